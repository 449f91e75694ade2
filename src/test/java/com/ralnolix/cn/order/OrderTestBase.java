/*
 * Gives each order test its own BackendServer, with the app's request base pointed at it, and logs
 * the member in through the login screen before the test body runs. The server is stopped
 * afterwards. The static helpers send requests the way screens do and return the first message the
 * parser posts. They also build and fetch orders, open activities through Robolectric, and wait
 * for started screens or toasts. Helpers that reach the server rely on logIn having run first.
 */
package com.ralnolix.cn.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.Wait;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.request.RequestURL;
import com.ralnolix.cn.logic.response.order.Occupants;
import com.ralnolix.cn.logic.response.order.OrderRoomData;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.ui.login.LoginActivity;
import com.ralnolix.cn.ui.ms_reserve.hotelcalendar.bean.HotelDayBean;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The backend stand-in with the demo member logged in through LoginActivity. */
public abstract class OrderTestBase {

    BackendServer server;

    @Before
    public void logIn() throws Exception {
        server = new BackendServer(0);
        server.start();
        // The base is set before the login screen sends anything, so every request of the test
        // goes to this server.
        RequestURL.base = server.getBaseUrl();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_username)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("123456");
        login.findViewById(R.id.loginBtn).performClick();
        // The login screen finishes only after logging in, so waiting for that leaves the session
        // in place for the test's requests.
        Wait.until("the login", () -> login.isFinishing());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Sends a request the way the screens do and returns what the app's parser posts. */
    static Message call(String body, int code) throws InterruptedException {
        // A one-element array lets the handler and the wait condition share the reply while the
        // variable stays effectively final.
        final Message[] got = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only the first message is kept; Message.obtain copies it, because the looper
                // recycles the original once handleMessage returns.
                if (got[0] == null) {
                    got[0] = Message.obtain(msg);
                }
            }
        };
        // A ProgressActivity that is never started is enough to send the request, with the
        // application as context.
        new ProgressActivity().StartNetRequest(body, code, handler, RuntimeEnvironment.getApplication());
        Wait.until("the reply to " + code, () -> got[0] != null);
        return got[0];
    }

    static RequestEntityFactory entities() {
        return RequestEntityFactory.getInstance();
    }

    /** Day today + offset as the calendar screens hand it on (month from 0). */
    static HotelDayBean day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        HotelDayBean d = new HotelDayBean();
        // Calendar months start at 0, and the bean keeps them that way.
        d.setData(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return d;
    }

    static String text(HotelDayBean d) {
        // Adds 1 to the month and pads nothing: month index 0 prints as 1, and single-digit days
        // stay one digit.
        return d.getYear() + "-" + (d.getMonth() + 1) + "-" + d.getDay();
    }

    static OrderRoomData newOrder(int rooms) throws InterruptedException {
        // r1 is the room used when a test names none.
        return newOrder("r1", rooms);
    }

    /** An unpaid order of the room for two nights from tomorrow, made through request 1026. */
    static OrderRoomData newOrder(String room, int rooms, String... couponIds) throws InterruptedException {
        Occupants guest = new Occupants();
        guest.setRealname("王小栖");
        guest.setIdentityCard("330106199206180029");
        // Tomorrow to three days out gives 2 nights; the type is "coupon" only when coupon ids are
        // passed, and otherwise empty.
        Message m = call(entities().OrderCreateEntity(room, text(day(1)), text(day(3)), "" + rooms,
                couponIds.length > 0 ? "coupon" : "", "13800000000", Arrays.asList(guest), Arrays.asList(couponIds)), 1026);
        // Any what other than 34 fails here, before obj is cast.
        assertEquals(34, m.what);
        return (OrderRoomData) m.obj;
    }

    static OrderRoomData fetch(String orderNo) throws InterruptedException {
        Message m = call(entities().OrderDetailEntity(orderNo), 1037);
        assertEquals(34, m.what);
        return (OrderRoomData) m.obj;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen the activity started, after waiting for it. */
    static Intent next(final Activity from) throws InterruptedException {
        // peek leaves the intent in place while waiting; get then consumes it, so a second call
        // waits for a later start.
        Wait.until("a screen started by " + from, () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void waitToast(final String text) throws InterruptedException {
        // Only the latest toast is compared, so a newer toast with other text hides an older
        // match.
        Wait.until("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
