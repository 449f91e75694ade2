package com.ralnolix.cn.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.Wait;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.request.RequestURL;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.ui.login.LoginActivity;
import com.ralnolix.cn.util.commonutil.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The backend stand-in, the demo member signed in through LoginActivity, and screen helpers. */
public abstract class SignedIn {

    protected BackendServer server;

    @Before
    public void startServer() {
        server = new BackendServer(0);
        server.start();
        RequestURL.base = server.getBaseUrl();
        new SharedPreferencesUtil().ClearData(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Login (1001, then the profile 1006) through LoginActivity, which closes when signed in. */
    protected void loginDemo() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.edit_username)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("123456");
        login.findViewById(R.id.loginBtn).performClick();
        Wait.until("login", login::isFinishing);
    }

    /** Registers a newcomer with an invitation code through the app's requests (1005, 1007, 1003). */
    protected void register(String phone, String invitationCode) throws Exception {
        RequestEntityFactory f = RequestEntityFactory.getInstance();
        assertEquals(16, send(f.SmsEntity(phone, "register"), 1005).what);
        assertEquals(57, send(f.ExistEntity(phone, server.lastSmsCode(phone)), 1007).what);
        assertEquals(6, send(f.RegistEntity(phone, "abc123", invitationCode, "", "", "", "", "", ""), 1003).what);
    }

    /** Sends one request through the app's own request path; returns the message it posts. */
    protected static Message send(String json, int code) throws Exception {
        List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        };
        new ProgressActivity().StartNetRequest(json, code, handler, RuntimeEnvironment.getApplication());
        Wait.until("reply to " + code, () -> !got.isEmpty());
        return got.get(0);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen the activity started last, with the intent it sent. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of each row the list's adapter gives (header and footer rows included). */
    protected static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            StringBuilder b = new StringBuilder();
            texts(list.getAdapter().getView(i, null, list), b);
            rows.add(b.toString());
        }
        return rows;
    }

    private static void texts(View view, StringBuilder b) {
        if (view instanceof TextView) {
            b.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), b);
        }
    }

    /** The view of the first row whose texts contain the text. */
    protected static View row(ListView list, String text) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError(text + " not in " + rows);
    }

    /** Shows the list's last row and ends the scroll there, as a finger does at the bottom. */
    protected static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Scrolls to the end while the server refuses the session, then again signed in. */
    protected static void scrollToEndRefusedThenAgain(Activity screen, ListView list) throws Exception {
        String token = StaticValues.token;
        StaticValues.token = "expired";
        scrollToEnd(list);
        Wait.until("the refusal", () -> screen.getString(R.string.network_error_reuqest).equals(ShadowToast.getTextOfLatestToast()));
        StaticValues.token = token;
        scrollToEnd(list);
    }

    protected static Wait.Condition rowsContain(ListView list, String text) {
        return () -> rows(list).toString().contains(text);
    }
}
