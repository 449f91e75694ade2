/*
 * Runs the app under Robolectric as a device would. The start test runs a local BackendServer and
 * points the static RequestURL.base at it. It then follows the launch intent through at most two
 * screens to MainActivity and waits for the recommended list. After that it switches tabs, prints
 * the visible texts, saves a screenshot and checks that a key reaches the focused view. The
 * advertisement test fills SplashActivity.mBitmap directly and checks that nothing is started once
 * back ends the countdown. Wait.until pumps the main looper so replies from network threads get
 * handled.
 */
package com.ralnolix.cn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnolix.cn.logic.request.RequestURL;
import com.ralnolix.cn.ui.login.AdvertisementActivity;
import com.ralnolix.cn.ui.login.SplashActivity;
import com.ralnolix.cn.ui.main.MainActivity;
import com.ralnolix.cn.ui.my.MyFragment;

import org.junit.Test;
import server.BackendServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: with the backend stand-in running, the launcher activity goes on to the main screen, whose texts are printed
 * and whose picture is written to target/main-screen.png; every tab can then be selected.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherReachesMainScreen() throws Exception {
        BackendServer server = new BackendServer(0);
        server.start();
        // RequestURL.base is a static that the app's requests read, so it is set from the running
        // server before any screen is built.
        RequestURL.base = server.getBaseUrl();
        // The finally block stops the server even when an assertion inside start() fails.
        try {
            start();
        } finally {
            server.stop();
        }
    }

    @Test
    public void advertisementWithoutExtrasIsTappedThenLeft() throws Exception {
        // The static picture is set before setup, so AdvertisementActivity has a 400 by 40 bitmap
        // without SplashActivity having run.
        SplashActivity.mBitmap = Bitmap.createBitmap(400, 40, Bitmap.Config.ARGB_8888);
        ActivityController<AdvertisementActivity> ad = Robolectric.buildActivity(AdvertisementActivity.class).setup();
        // A picture shorter than the view, once scaled, is shown whole.
        View bg = ad.get().findViewById(R.id.rlt_bg);
        AdvertisementActivity.scaleImage(ad.get(), bg);
        // Robolectric does not lay out and draw on its own, so the pre-draw pass is dispatched by
        // hand after scaleImage.
        bg.getViewTreeObserver().dispatchOnPreDraw();
        // With no link to open the tap on the picture does nothing; back ends the countdown.
        ad.get().findViewById(R.id.img_logo).performClick();
        ad.get().onBackPressed();
        // The activity is torn down, then 3.5 s pass and the looper is idled, so any countdown
        // still pending has had its chance to start a screen; none may have been started.
        ad.pause().stop().destroy();
        Thread.sleep(3500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(ad.get()).getNextStartedActivity());
    }

    private void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ralnolix.cn");
        assertNotNull(launch);
        // The launcher shows the server's open-screen picture through AdvertisementActivity,
        // which moves on to the main screen when its countdown ends.
        Intent next = launch;
        // Follows started intents at most twice, launcher then advertisement, and stops early once
        // the intent names MainActivity; the assertion after the loop fails if two hops did not
        // reach it.
        for (int i = 0; i < 2 && !next.getComponent().getClassName().equals(MainActivity.class.getName()); i++) {
            // Each screen is built from the intent that started it so its extras arrive;
            // Class.forName with asSubclass turns the component name into a buildable Activity
            // class.
            final Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below
            // can still take it.
            Wait.until("the screen after " + screen, new Wait.Condition() {
                public boolean holds() {
                    return shadowOf(screen).peekNextStartedActivity() != null;
                }
            });
            next = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A missing view or adapter only means the list is not loaded yet; the list counts as
        // filled once it holds at least two entries.
        Wait.until("the recommended houses", new Wait.Condition() {
            public boolean holds() {
                ListView list = (ListView) main.findViewById(R.id.list_recommend);
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 1;
            }
        });
        // My is selected twice with another tab in between, and the looper is idled after each
        // click so fragment transactions run before the count below.
        for (int tab : new int[]{R.id.my_rlt, R.id.hdzq_rlt, R.id.my_rlt, R.id.msyd_rlt}) {
            main.findViewById(tab).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // The My tab selected twice leaves one MyFragment.
        int mine = 0;
        // A second MyFragment here would mean that reselecting the tab built a new fragment
        // instead of reusing the first.
        for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
            mine += f instanceof MyFragment ? 1 : 0;
        }
        assertEquals(1, mine);
        View root = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("On screen:" + texts);
        // The bitmap takes the decor view's laid-out size; the NATIVE graphics mode on the class
        // is what lets draw() produce real pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // mkdirs is harmless when target already exists, and FileOutputStream overwrites the
        // previous picture on each run.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Keys other than back reach the focused view.
        View tab = main.findViewById(R.id.msyd_rlt);
        // Focusable in touch mode lets requestFocus succeed while in touch mode; without it the
        // key would not reach this view's listener.
        tab.setFocusableInTouchMode(true);
        tab.requestFocus();
        // The one-element array lets the anonymous listener set a flag the test reads afterwards;
        // returning true also consumes the key.
        final boolean[] keyed = {false};
        tab.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return keyed[0] = true;
            }
        });
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(keyed[0]);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Invisible and gone subtrees are skipped whole, so hidden screens add no text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their texts are collected; empty texts are
        // left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        // Depth-first in child order, so the printed texts follow the view tree from top to
        // bottom.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
