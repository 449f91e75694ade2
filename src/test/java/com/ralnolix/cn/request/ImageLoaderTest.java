package com.ralnolix.cn.request;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.ralnolix.cn.Wait;
import com.ralnolix.cn.bitmapCache.AsyncImageLoader;
import com.ralnolix.cn.util.commonutil.BitmapUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Pictures loaded into views through the shared loader from the backend stand-in, and saved to storage. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    private BackendServer server;
    private Activity screen;
    private AsyncImageLoader loader;

    @Before
    public void start() {
        server = new BackendServer(0);
        server.start();
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        loader = AsyncImageLoader.getInstance(screen);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static Bitmap shown(ImageView view) {
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void recycledViewKeepsItsLatestPicture() throws Exception {
        final String first = server.getBaseUrl() + "pic/first.png", second = server.getBaseUrl() + "pic/second.png";
        final ImageView other = new ImageView(screen), view = new ImageView(screen);
        loader.displayBitmap(screen, other, second, true);
        Wait.until("the second picture", () -> shown(other) != null);

        // The view, once tagged by the memory-only lookup, starts loading the first picture and is
        // then given the second from memory before the first arrives.
        loader.displayBitmap(first, view);
        loader.displayBitmap(screen, view, first, true);
        loader.displayBitmap(screen, view, second, true);

        // A later load closes its dialog and calls back; loads run one at a time, so the first has ended too.
        final Dialog dialog = new Dialog(screen);
        dialog.show();
        final List<String> loaded = new ArrayList<>();
        final String third = server.getBaseUrl() + "pic/third.png";
        loader.displayBitmap(screen, new ImageView(screen), third, true, dialog, (bitmap, url, image) -> loaded.add(url));
        Wait.until("the dialog closed and the callback", () -> !dialog.isShowing() && !loaded.isEmpty());
        assertEquals(third, loaded.get(0));
        assertSame(loader.getMemCacheBitmap(second), shown(view));
    }

    @Test
    public void pictureSavedOnAFreshStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new BitmapUtil().SaveToSDcard(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), "p1");
        assertTrue(new File(Environment.getExternalStorageDirectory(), "carasistant/a1/p1.cheshell").isFile());
    }
}
