/*
 * Robolectric tests that send requests through ProgressActivity.StartNetRequest to a BackendServer
 * and check the what code and object each parser posts. A main-looper handler appends both to
 * received, and reply waits until something has arrived and takes the oldest entry. Beyond JSON
 * and form requests, the tests cover UpdateAppManager's update offer and package download, using a
 * JDK HttpServer for a chunked reply. They also call JsonParseManager directly with unreadable and
 * refusing replies. startServer clears the token before each test.
 */
package com.ralnolix.cn.request;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.Wait;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.request.RequestURL;
import com.ralnolix.cn.logic.response.DownData;
import com.ralnolix.cn.logic.response.ExcuteResult;
import com.ralnolix.cn.logic.response.login.LoginResponse;
import com.ralnolix.cn.logic.response.ms_reserve.search.HouseSearchPage;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.ui.main.MainActivity;
import com.ralnolix.cn.ui.uicomponent.version.UpdateAppManager;
import com.ralnolix.cn.util.json.JsonParseManager;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Requests through the app's own classes to the backend stand-in, and the replies' parsing. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    private BackendServer server;
    /** The what codes and objects the handler received, in order. */
    private final List<Object[]> received = new ArrayList<>();
    /**
     * Records what and obj in arrival order, with obj kept as the message carried it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            received.add(new Object[]{msg.what, msg.obj});
        }
    };

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(0);
        server.start();
        RequestURL.base = server.getBaseUrl();
        // Each test starts with no token, so its first requests go out without one.
        StaticValues.token = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The request number only names the wait; the oldest entry is taken whichever request it
     * answers.
     */
    private Object[] reply(int request) throws InterruptedException {
        Wait.until("the reply to " + request, new Wait.Condition() {
            public boolean holds() {
                return !received.isEmpty();
            }
        });
        return received.remove(0);
    }

    @Test
    public void jsonRequestLogsInAndGetsTheServersFailureTexts() throws Exception {
        RequestEntityFactory factory = RequestEntityFactory.getInstance();
        // The login goes out with a null context; the checks rely only on what reaches the
        // handler.
        new ProgressActivity().StartNetRequest(factory.LoginEntity("", "13800000000", "123456", "1.0"), 1001, handler, null);
        Object[] ok = reply(1001);
        // A login comes back as what 5, with a LoginResponse whose token is non-empty.
        assertEquals(5, ok[0]);
        String token = ((LoginResponse) ok[1]).getResult().getToken();
        assertFalse(token.isEmpty());

        // A refused request's text reaches the screen through the screen's own handler.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Given the screen's own allNewsHandler, the wrong password ends in a toast with the
        // server's text.
        new ProgressActivity().StartNetRequest(factory.LoginEntity("", "13800000000", "wrong", "1.0"), 1001,
                main.allNewsHandler, main);
        Wait.until("the refusal on screen", new Wait.Condition() {
            public boolean holds() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertTrue(ShadowToast.getTextOfLatestToast().contains("密码"));

        // A token the server does not know ends the session: 60.
        StaticValues.token = "not-a-token";
        // With a token the server does not know, request 1039 comes back as what 60.
        new ProgressActivity().StartNetRequest(factory.CouponCountsEntity(), 1039, handler, null);
        assertEquals(60, reply(1039)[0]);

        // Two requests in flight from one screen: each reply goes through its own request's parser.
        StaticValues.token = null;
        ProgressActivity screen = new ProgressActivity();
        // Both requests are in flight before either reply is read, and the arrival order is not
        // fixed, so codes 5 and 55 are compared as a set.
        screen.StartNetRequest(factory.LoginEntity("", "13800000000", "123456", "1.0"), 1001, handler, null);
        screen.StartNetRequest(factory.carouselEntity(), 1054, handler, null);
        assertEquals(new HashSet<Object>(Arrays.asList(5, 55)), new HashSet<Object>(Arrays.asList(reply(1001)[0], reply(1054)[0])));

        // A reply with an error status reaches the handler as a failed request.
        RequestURL.base = server.getBaseUrl() + "none/";
        // The base now points under "none/", so the reply comes back with an error status and
        // posts what 2.
        new ProgressActivity().StartNetRequest(factory.carouselEntity(), 1054, handler, null);
        assertEquals(2, reply(1054)[0]);
    }

    @Test
    public void formRequestSearchesHouses() throws Exception {
        // A form of name-value pairs: empty keyword, page 0, 5 per page; the search parser posts
        // 20 with a non-empty page.
        List<NameValuePair> form = Arrays.<NameValuePair>asList(new BasicNameValuePair("keyword", ""),
                new BasicNameValuePair("pageNo", "0"), new BasicNameValuePair("pageSize", "5"));
        new ProgressActivity().StartNetRequest(form, 1011, handler, null);
        Object[] page = reply(1011);
        assertEquals(20, page[0]);
        assertFalse(((HouseSearchPage) page[1]).getContent().isEmpty());
    }

    @Test
    public void newerServerVersionOffersTheUpdateAndDownloadsIt() throws Exception {
        // Starting MainActivity checks the server's version and shows the update dialog, whose
        // text must name 1.1.0.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until("the update dialog", new Wait.Condition() {
            public boolean holds() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.txt_dialog_msg)).getText().toString().contains("1.1.0"));
        // Sure starts the download and then an ACTION_VIEW with the package archive type to
        // install it.
        dialog.findViewById(R.id.btn_sure).performClick();
        Wait.until("the installer", new Wait.Condition() {
            public boolean holds() {
                Intent next = shadowOf(main).peekNextStartedActivity();
                return next != null && Intent.ACTION_VIEW.equals(next.getAction());
            }
        });
        assertEquals("application/vnd.android.package-archive", shadowOf(main).getNextStartedActivity().getType());

        // A package sent without its length, in two pieces, is kept whole.
        final byte[] half = new byte[4096];
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", ex -> {
            // A length of 0 makes the JDK server send the body chunked, with no length header; the
            // two 4096-byte halves are flushed 300 ms apart, so the client gets them in separate
            // pieces.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(half);
            ex.getResponseBody().flush();
            LockSupport.parkNanos(300_000_000L);
            ex.getResponseBody().write(half);
            ex.close();
        });
        chunked.start();
        new UpdateAppManager(main).showDownloadDialog("http://127.0.0.1:" + chunked.getAddress().getPort() + "/a.apk");
        Wait.until("the second installer", () -> shadowOf(main).peekNextStartedActivity() != null);
        chunked.stop(0);
        // The installer's data is the saved file, which must hold both halves: 2 × 4096 = 8192
        // bytes.
        File apk = new File(shadowOf(main).getNextStartedActivity().getData().getPath());
        assertEquals(2 * half.length, apk.length());

        // A failed download installs nothing, not even the package left from before.
        new UpdateAppManager(main).showDownloadDialog(server.getBaseUrl() + "download/missing.zip");
        // The earlier installer intent was already consumed, so a null next intent shows that the
        // failed download started nothing.
        Wait.until("the failed download", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        // An app already at the server's version is offered no update.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionCode = 4;
        // The installed version code and the DownData sent with what 61 are both 4, so no new
        // dialog may appear and the latest dialog stays the same object.
        Dialog before = ShadowDialog.getLatestDialog();
        DownData latest = new DownData();
        latest.setVersionCode(4);
        main.allNewsHandler.handleMessage(main.allNewsHandler.obtainMessage(61, latest));
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void parsersPostTheFailureTheScreensHandle() throws Exception {
        JsonParseManager parser = JsonParseManager.getInstance();
        // Each parser posts straight to the handler, and reply takes the messages in posting
        // order. Unreadable text gives 9 with some description; code 100001 gives 9 with the
        // server's message; code 100102 gives 60; the last two messages both carry 100.
        parser.LoginResponse("not json", handler);
        parser.LoginResponse("{\"code\":\"100001\",\"message\":\"密码错误\"}", handler);
        parser.OrderListResponse("{\"code\":\"100102\",\"message\":\"请重新登录\"}", handler);
        parser.HouseSearchResponse("{\"code\":\"1\",\"result\":[1]}", handler);
        // The 0 only labels the wait.
        Object[] unreadable = reply(0);
        assertEquals(9, unreadable[0]);
        assertNotNull(((ExcuteResult) unreadable[1]).getDescription());
        Object[] refused = reply(0);
        assertEquals(9, refused[0]);
        assertEquals("密码错误", ((ExcuteResult) refused[1]).getDescription());
        assertEquals(60, reply(0)[0]);
        assertEquals(100, reply(0)[0]);
        assertEquals(100, reply(0)[0]);
    }
}
