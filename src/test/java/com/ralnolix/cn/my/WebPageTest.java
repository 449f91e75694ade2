/*
 * Checks screens that show web content. It covers the activities tab, whose list opens pages in
 * the web view screen and recovers from a failed first load when scrolled to the end. It also
 * covers a JavaScript bridge that opens the dialer, and the agreement page with its back button
 * stepping through page history before closing. `page` reaches the shadow of the WebView that the
 * `web_view` layout holds as its first child, so loaded URLs, history and bridges can be read.
 */
package com.ralnolix.cn.my;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.Wait;
import com.ralnolix.cn.logic.request.RequestURL;
import com.ralnolix.cn.ui.login.LoginActivity;
import com.ralnolix.cn.ui.main.MainActivity;
import com.ralnolix.cn.ui.uicomponent.webview.LJWebView;
import com.ralnolix.cn.ui.uicomponent.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Field;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends SignedIn {

    private static ShadowWebView page(WebViewActivity screen) {
        // The `web_view` id names a container, and the WebView itself is its child at index 0.
        return shadowOf((WebView) ((ViewGroup) screen.findViewById(R.id.web_view)).getChildAt(0));
    }

    @Test
    public void activitiesTabListsAndOpensActivityPages() throws Exception {
        // Runs without signing in; the activities tab loads with no session.
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.hdzq_rlt).performClick();
        Wait.until("the activities", () -> main.findViewById(R.id.area_listview) != null
                && rows((ListView) main.findViewById(R.id.area_listview)).toString().contains("朱家角水乡周末游"));
        ListView list = (ListView) main.findViewById(R.id.area_listview);
        assertEquals(3, rows(list).size()); // the pull header and two activities
        row(list, "春季赏花").performClick();
        // Tapping an activity row starts the web view screen, which loads that activity's page
        // from the server.
        assertEquals(server.getBaseUrl() + "page/a1.html",
                page(follow(main, WebViewActivity.class)).getLastLoadedUrl());

        // A failed first load still sets up the list; scrolling to its end then asks for the first
        // page again, not the second.
        RequestURL.base = server.getBaseUrl() + "none/";
        MainActivity failing = start(MainActivity.class, new Intent());
        failing.findViewById(R.id.hdzq_rlt).performClick();
        Wait.until("the list after the failure", () -> failing.findViewById(R.id.area_listview) != null
                && ((ListView) failing.findViewById(R.id.area_listview)).getAdapter() != null);
        ListView empty = (ListView) failing.findViewById(R.id.area_listview);
        RequestURL.base = server.getBaseUrl();
        // Reads the listener the list registered from `AbsListView`'s private field, then calls it
        // directly with the idle state, as at the end of a scroll.
        Field scroll = AbsListView.class.getDeclaredField("mOnScrollListener");
        scroll.setAccessible(true);
        ((AbsListView.OnScrollListener) scroll.get(empty)).onScrollStateChanged(empty, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Seeing the first activities after that call shows the retry asked for the first page.
        Wait.until("the activities", () -> rows(empty).toString().contains("朱家角水乡周末游"));
    }

    @Test
    public void pageBridgeOpensTheDialerWithTheHotline() throws Exception {
        WebViewActivity web = start(WebViewActivity.class, new Intent());
        ((LJWebView) web.findViewById(R.id.web_view)).addJavascriptInterface("contact");
        Object bridge = page(web).getJavascriptInterface("contact");
        Method telphone = bridge.getClass().getMethod("telphone");
        // The method must be public and annotated, or a page could not call it.
        assertNotNull(telphone.getAnnotation(JavascriptInterface.class));
        telphone.setAccessible(true);
        telphone.invoke(bridge);
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The bridge starts a dial intent carrying the hotline number, not a direct call.
        assertEquals("tel:021-00000000", dial.getDataString());
    }

    @Test
    public void agreementPageThenBackThroughHistory() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        login.findViewById(R.id.txt_service_agreement).performClick();
        WebViewActivity web = follow(login, WebViewActivity.class);
        String url = page(web).getLastLoadedUrl();
        // The agreement is a bundled asset loaded by its file URL.
        assertEquals("file:///android_asset/UseActivity.html", url);
        try (InputStream in = web.getAssets().open("UseActivity.html")) {
            // A Scanner with the `\A` delimiter reads the whole asset as one token, so the title
            // check sees the full page.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<title>用户协议</title>"));
        }

        // After a link followed in the page, back returns to the agreement, then closes the screen.
        page(web).pushEntryToHistory(url);
        // Two history entries mean the screen can go back once before it has nothing to return to.
        page(web).pushEntryToHistory(server.getBaseUrl() + "page/a2.html");
        web.findViewById(R.id.txt_back).performClick();
        assertFalse(web.isFinishing());
        // The first back calls the WebView's `goBack` and keeps the screen open.
        assertEquals(1, page(web).getGoBackInvocations());
        web.findViewById(R.id.txt_back).performClick();
        // The second back finishes the screen instead.
        assertTrue(web.isFinishing());
    }
}
