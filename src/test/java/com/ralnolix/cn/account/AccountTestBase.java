package com.ralnolix.cn.account;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.Wait;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.request.RequestURL;
import com.ralnolix.cn.logic.response.login.LoginResponse;
import com.ralnolix.cn.logic.response.login.ProfileResponse;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.ui.main.MainActivity;
import com.ralnolix.cn.ui.my.MyFragment;
import com.ralnolix.cn.util.commonutil.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Backend stand-in, screen driving and result passing shared by the account tests. */
public abstract class AccountTestBase {

    static final String DEMO = "13800000000";

    BackendServer server;
    Application app;
    /** Each screen opened by open(): the screen that started it and the intent it sent. */
    private final Map<Activity, Object[]> startedBy = new HashMap<>();

    @Before
    public void startServer() {
        server = new BackendServer(0);
        server.start();
        RequestURL.base = server.getBaseUrl();
        app = RuntimeEnvironment.getApplication();
        new SharedPreferencesUtil().ClearData(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static <T extends Activity> T build(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** The next screen the parent starts, checked and built as the system would. */
    <T extends Activity> T open(Activity parent, Class<T> cls) throws InterruptedException {
        Wait.until(cls.getSimpleName(), () -> shadowOf(parent).peekNextStartedActivity() != null);
        Intent intent = shadowOf(parent).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        startedBy.put(screen, new Object[]{parent, intent});
        return screen;
    }

    /** Waits for the screen to finish, hands its result to the screen that opened it. */
    Activity close(Activity screen, int expectedResult) throws InterruptedException {
        Wait.until(screen + " to finish", screen::isFinishing);
        assertEquals(expectedResult, shadowOf(screen).getResultCode());
        Object[] by = startedBy.get(screen);
        shadowOf((Activity) by[0]).receiveResult((Intent) by[1], expectedResult, shadowOf(screen).getResultIntent());
        idle();
        return (Activity) by[0];
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view of the My tab's newest MyFragment. */
    static View myTab(MainActivity main) {
        View view = null;
        for (Fragment f : main.getFragmentManager().getFragments()) {
            view = f instanceof MyFragment ? f.getView() : view;
        }
        return view;
    }

    static void toast(String text) throws InterruptedException {
        Wait.until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Asks for an SMS code by tapping the screen's code label; returns the code the server sent. */
    String sms(Activity a, String phone) throws InterruptedException {
        click(a, R.id.txt_smscode);
        toast("验证码已发送");
        return server.lastSmsCode(phone);
    }

    static String wrong(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    /** One request through the app's own request path; the first message its parser posts. */
    static Message call(String body, int code) throws InterruptedException {
        Message[] got = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (got[0] == null) {
                    got[0] = Message.obtain(msg);
                }
            }
        };
        new ProgressActivity().StartNetRequest(body, code, handler, RuntimeEnvironment.getApplication());
        Wait.until("reply to " + code, () -> got[0] != null);
        return got[0];
    }

    /** The what code a 1001 login with these values gets. */
    static int loginWhat(String name, String password) throws InterruptedException {
        return call(RequestEntityFactory.getInstance().LoginEntity("", name, password, ""), 1001).what;
    }

    /** Signs in as LoginActivity does: token from 1001, then the 1006 profile is stored. */
    void signIn(String name, String password) throws InterruptedException {
        Message login = call(RequestEntityFactory.getInstance().LoginEntity("", name, password, ""), 1001);
        assertEquals(5, login.what);
        keep(((LoginResponse) login.obj).getResult().getToken());
    }

    /** Signs in a member the server made from a third-party login: no phone is bound. */
    void signInThirdParty(String uid, String nickname) throws InterruptedException {
        Message login = call(RequestEntityFactory.getInstance().ThridLoginEntity("qq", uid, "", nickname, "",
                "", "", "", ""), 1047);
        assertEquals(50, login.what);
        keep(((LoginResponse) login.obj).getResult().getToken());
    }

    void keep(String token) throws InterruptedException {
        new SharedPreferencesUtil().setToken(app, token);
        Message profile = call(RequestEntityFactory.getInstance().MemberProfileEntity(), 1006);
        assertEquals(17, profile.what);
        new SharedPreferencesUtil().setProfile((ProfileResponse) profile.obj, app);
    }

    /** The profile the server holds for the signed-in member. */
    static ProfileResponse serverProfile() throws InterruptedException {
        return (ProfileResponse) call(RequestEntityFactory.getInstance().MemberProfileEntity(), 1006).obj;
    }

    /** A restart: the process loses StaticValues, MainActivity starts and shows the My tab. */
    static MainActivity restart() {
        StaticValues.token = null;
        StaticValues.nickname = null;
        StaticValues.loginName = null;
        StaticValues.isPhone = false;
        StaticValues.code = null;
        StaticValues.sex = null;
        StaticValues.brith = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.my_rlt);
        return main;
    }
}
