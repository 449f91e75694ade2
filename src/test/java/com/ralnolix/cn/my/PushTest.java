/*
 * Simulates tapping push notifications by passing messages with `type` and `value` extras to the
 * click handler the app registered with the push SDK. It then checks which screen each message
 * opens. The `push` helper runs the queued main-thread work and returns the started intent,
 * skipping the main screen the app starts first when none of its tasks is alive. Some returned
 * intents are started as real screens to check that they load the pushed house or follow on to the
 * message list.
 */
package com.ralnolix.cn.my;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ralnolix.cn.R;
import com.ralnolix.cn.Wait;
import com.ralnolix.cn.ui.main.MainActivity;
import com.ralnolix.cn.ui.ms_reserve.ReserveDetailActivity;
import com.ralnolix.cn.ui.my.message.MessageActivity;
import com.ralnolix.cn.ui.my.message.MsActivity;
import com.ralnolix.cn.ui.uicomponent.webview.WebViewActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends SignedIn {

    /** Hands a tapped notification to the handler App registered; returns the screen it opens. */
    private static Intent push(String type, String value) {
        // Builds the message by hand and calls the handler's custom-action hook, as the SDK would
        // on a tap.
        Application app = RuntimeEnvironment.getApplication();
        UMessage msg = new UMessage();
        msg.extra.put("type", type);
        msg.extra.put("value", value);
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, msg);
        // Runs the work the handler posted to the main looper, so the start it asks for is
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        // With no task of the app alive, the main screen is started under it first.
        return next.getComponent().getClassName().equals(MainActivity.class.getName())
                ? shadowOf(app).getNextStartedActivity() : next;
    }

    @Test
    public void pushedLinksOpenTheHouseThePageOrTheMessages() throws Exception {
        loginDemo();
        // Extras without a type open the message list; a link without a value is let be.
        assertEquals(MsActivity.class.getName(), push(null, "sys").getComponent().getClassName());
        // Only checks that a link with no value is handled without error; nothing it might start
        // is asserted.
        UMessage bare = new UMessage();
        bare.extra.put("type", "url");
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).getNotificationClickHandler()
                .dealWithCustomAction(RuntimeEnvironment.getApplication(), bare);
        shadowOf(Looper.getMainLooper()).idle();
        // The pushed custom-scheme link carries a house id, and the detail screen started from it
        // must load that house's name.
        ReserveDetailActivity house = start(ReserveDetailActivity.class, push("url", "aiyominshuku://house?id=h4"));
        Wait.until("the pushed house", () -> text(house, R.id.txt_name).equals("外滩·云上老洋房"));

        String page = server.getBaseUrl() + "page/a1.html";
        // A web link passes its `target` URL through unchanged as the `urlStr` extra.
        Intent web = push("url", "aiyominshuku://web?target=" + page);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("urlStr"));

        MsActivity ms = start(MsActivity.class, push("message", "sys"));
        // The message list screen goes on to the message screen with the pushed value as its
        // `type`.
        assertEquals("sys", follow(ms, MessageActivity.class).getIntent().getStringExtra("type"));
        // Extras with neither type nor value open the system messages.
        MsActivity bareMs = start(MsActivity.class, push(null, null));
        assertEquals("sys", follow(bareMs, MessageActivity.class).getIntent().getStringExtra("type"));
    }
}
