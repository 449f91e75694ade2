/*
 * Robolectric tests that drive the house detail screen and each screen it opens, against a
 * BackendServer started fresh for every test. openHouse puts a search row holding only an id (plus
 * optional dates) into the intent and waits until the room list has an adapter, which is the sign
 * that the server's answer has been applied. click performs a tap, drains the main looper and
 * returns the next started intent, which the test then builds into the next activity. The app-wide
 * statics RequestURL.base and StaticValues.token are shared with the app code, so setUp and
 * tearDown set and clear them around each test.
 */
package com.ralnolix.cn.house;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.ralnolix.cn.R;
import com.ralnolix.cn.Wait;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.request.RequestURL;
import com.ralnolix.cn.logic.response.login.LoginResponse;
import com.ralnolix.cn.logic.response.ms_reserve.search.HouseSearchData;
import com.ralnolix.cn.ui.login.LoginActivity;
import com.ralnolix.cn.ui.ms_reserve.HouseDetailActivity;
import com.ralnolix.cn.ui.ms_reserve.ReserveDetailActivity;
import com.ralnolix.cn.ui.ms_reserve.ReservePictureActivity;
import com.ralnolix.cn.ui.ms_reserve.comment.CommentActivity;
import com.ralnolix.cn.ui.ms_reserve.hotelcalendar.bean.HotelDayBean;
import com.ralnolix.cn.ui.ms_reserve.picture.PictureActivity;
import com.ralnolix.cn.ui.my.collection.CollectionActivity;
import com.ralnolix.cn.ui.uicomponent.baiduservice.BaiduMapActivity;
import com.ralnolix.cn.util.commonutil.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: a house's detail and rooms, favourite, album, comments, map and share, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailTest {

    /**
     * Replaced in every setUp, so favourites and comments that one test adds to the server cannot
     * reach another test.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = new BackendServer(0);
        server.start();
        // Sends the app's requests to this test's server; commentsListAndPage briefly points it
        // elsewhere to make one page fail.
        RequestURL.base = server.getBaseUrl();
        // Each test starts logged out, which favouriteNeedsLoginSurvivesReopenAndIsListed relies
        // on when its first tap opens the login screen.
        StaticValues.token = null;
    }

    @After
    public void tearDown() {
        // refusedRequestsShowTheErrorAndChangeNothing leaves the token as "stale", so it is
        // cleared here as well as in setUp.
        StaticValues.token = null;
        server.stop();
    }

    /** Opens a house as a result row does: the listing and, when given, the dates. */
    private ReserveDetailActivity openHouse(String id, HotelDayBean start, HotelDayBean end) throws Exception {
        // Only the id is set, so the name, address and rooms the tests check can only have come
        // from the server's detail reply.
        HouseSearchData row = new HouseSearchData();
        row.setId(id);
        // When no dates are given, the start and end extras are put as null.
        Intent intent = new Intent().putExtra("houseSearchData", row).putExtra("start", start).putExtra("end", end);
        // setup() runs create, start and resume, but the rooms reply is handled later on the main
        // looper, hence the wait below.
        final ReserveDetailActivity detail = Robolectric.buildActivity(ReserveDetailActivity.class, intent).setup().get();
        Wait.until("the house's rooms", new Wait.Condition() {
            public boolean holds() {
                ListView list = (ListView) detail.findViewById(R.id.listview);
                // The null check keeps the condition from failing while the layout is still being
                // built.
                return list != null && list.getAdapter() != null;
            }
        });
        return detail;
    }

    private ReserveDetailActivity openHouse(String id) throws Exception {
        return openHouse(id, null, null);
    }

    /** A real 1001 login of the demo member; its token is kept as LoginActivity keeps it. */
    private void logIn(ReserveDetailActivity a) throws Exception {
        // A one-element array lets the anonymous handler hand the reply object back to the waiting
        // test thread.
        final Object[] reply = new Object[1];
        a.StartNetRequest(RequestEntityFactory.getInstance().LoginEntity("device", "13800000000", "123456", "1.0"),
                1001, new Handler(Looper.getMainLooper()) {
                    public void handleMessage(Message msg) {
                        reply[0] = msg.obj;
                    }
                }, a);
        // The login reply arrives asynchronously, so the token can only be read once the handler
        // has stored it.
        Wait.until("the login", new Wait.Condition() {
            public boolean holds() {
                return reply[0] != null;
            }
        });
        new SharedPreferencesUtil().setToken(a, ((LoginResponse) reply[0]).getResult().getToken());
    }

    private static Intent click(Activity a, View v) {
        // The main looper is drained so that work posted by the click handler runs before the
        // started intent is read.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This is null when the tap started nothing, which mapShowsTheHouseAndItsMarker asserts
        // for the navigate button.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Walks the view tree depth first and prefixes each TextView's text with '|'; for example, tag
     * views "近西湖" and "可做饭" give "|近西湖|可做饭". An empty TextView still adds a bare '|'.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append('|').append(((TextView) view).getText());
        }
        // The instanceof test in the loop condition makes leaf views contribute nothing beyond
        // their own text.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /**
     * Reads which drawable resource the follow icon was created from, so the result can be
     * compared with R.drawable.xh_on (favourite) or R.drawable.xh (not favourite).
     */
    private static int heart(Activity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.img_follow)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Polls because the icon only changes after the favourite reply is handled.
     */
    private static void waitHeart(final Activity a, final int icon) throws Exception {
        Wait.until("the heart", new Wait.Condition() {
            public boolean holds() {
                return heart(a) == icon;
            }
        });
    }

    /**
     * getDeclaredField finds only fields declared on c itself, so the caller must pass the exact
     * declaring class, as AbsListView is passed for the scroll listener.
     */
    private static Object field(Class<?> c, Object o, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * month0 counts from zero: day(2030, 0, 31) is shown as 1月31日.
     */
    private static HotelDayBean day(int year, int month0, int day) {
        HotelDayBean d = new HotelDayBean();
        d.setData(year, month0, day);
        return d;
    }

    @Test
    public void houseShowsItsDetailsAndRoomsAndARoomOpens() throws Exception {
        // Jan 31 to Feb 2 crosses a month end and gives two nights, which is checked as 共2晚 and
        // doubles the room price below.
        ReserveDetailActivity detail = openHouse("h1", day(2030, 0, 31), day(2030, 1, 2));
        assertEquals("西湖边·栖云小院", text(detail, R.id.txt_name));
        assertEquals("杭州市西湖区龙井路18号", text(detail, R.id.txt_ms_address));
        assertEquals("2条", text(detail, R.id.txt_pj_item));
        assertEquals("入住：1月31日|离店：2月2日", text(detail, R.id.txt_date));
        assertEquals("共2晚", text(detail, R.id.txt_night));
        assertEquals("|近西湖|可做饭|免费停车", texts(detail.findViewById(R.id.flowlayout_historical_ms)));
        ListView rooms = (ListView) detail.findViewById(R.id.listview);
        String rows = texts(rooms);
        // The row texts are passed as the failure message so a mismatch shows what was actually
        // drawn.
        assertTrue(rows, rows.contains("湖景大床房|￥|398") && rows.contains("庭院双床房|￥|328"));

        Intent next = click(detail, rooms.getChildAt(0).findViewById(R.id.img));
        assertEquals(HouseDetailActivity.class.getName(), next.getComponent().getClassName());
        HouseDetailActivity room = Robolectric.buildActivity(HouseDetailActivity.class, next).setup().get();
        assertEquals("湖景大床房", text(room, R.id.title));
        // 796 is 398 × 2 nights, so the dates chosen on the house screen must travel with the room
        // intent.
        assertEquals("￥796", text(room, R.id.price));
        assertEquals("(398X2晚)", text(room, R.id.total_price));
        assertEquals(1, ((ViewGroup) room.findViewById(R.id.banner)).getChildCount());
    }

    @Test
    public void favouriteNeedsLoginSurvivesReopenAndIsListed() throws Exception {
        ReserveDetailActivity detail = openHouse("h2");
        // While logged out, the tap must open LoginActivity for result with request code 999
        // instead of sending a favourite.
        detail.findViewById(R.id.img_follow).performClick();
        assertEquals(999, shadowOf(detail).getNextStartedActivityForResult().requestCode);
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        logIn(detail);
        detail.findViewById(R.id.img_follow).performClick();
        waitHeart(detail, R.drawable.xh_on);
        // A new screen is opened to show that the favourite state comes back from the server
        // rather than from the first activity.
        ReserveDetailActivity reopened = openHouse("h2");
        assertEquals(R.drawable.xh_on, heart(reopened));
        final CollectionActivity favourites = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        Wait.until("the favourites list", new Wait.Condition() {
            public boolean holds() {
                // 灵隐·竹里民宿 is the name the server gives h2; the list is filled asynchronously, so
                // it is polled.
                return texts(favourites.findViewById(R.id.message_listview)).contains("灵隐·竹里民宿");
            }
        });

        reopened.findViewById(R.id.img_follow).performClick();
        waitHeart(reopened, R.drawable.xh);
        // The removal is checked the same way, on a newly opened screen.
        assertEquals(R.drawable.xh, heart(openHouse("h2")));
    }

    @Test
    public void refusedRequestsShowTheErrorAndChangeNothing() throws Exception {
        // A house the server does not know: the error is shown and no room list is built.
        HouseSearchData unknown = new HouseSearchData();
        unknown.setId("h99");
        ReserveDetailActivity gone = Robolectric.buildActivity(ReserveDetailActivity.class,
                new Intent().putExtra("houseSearchData", unknown)).setup().get();
        // The refusal is recognised by this string resource appearing as the latest toast.
        final String error = gone.getString(R.string.network_error_reuqest);
        Wait.until("the refusal", new Wait.Condition() {
            public boolean holds() {
                return error.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The room list's adapter stays null, so no rooms were built from the refused reply.
        assertNull(((ListView) gone.findViewById(R.id.listview)).getAdapter());

        // A favourite sent with a token the server does not know leaves the heart empty.
        ReserveDetailActivity detail = openHouse("h3");
        // Without this reset, the toast left by the first half would satisfy the next wait at
        // once.
        ShadowToast.reset();
        StaticValues.token = "stale";
        detail.findViewById(R.id.img_follow).performClick();
        Wait.until("the refusal", new Wait.Condition() {
            public boolean holds() {
                return error.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the refused favourite the icon is still the empty heart.
        assertEquals(R.drawable.xh, heart(detail));
    }

    @Test
    public void albumFiltersAndOpensAPictureFullSize() throws Exception {
        ReserveDetailActivity detail = openHouse("h1");
        Intent album = click(detail, detail.findViewById(R.id.llt_picture));
        ReservePictureActivity pictures = Robolectric.buildActivity(ReservePictureActivity.class, album).setup().get();
        ViewGroup tags = (ViewGroup) pictures.findViewById(R.id.flowlayout_historical_search);
        // One tag covers all pictures with the total count, followed by one tag per picture name
        // with its own count.
        assertEquals("|全部(2)|h1-1.png(1)|h1-2.png(1)", texts(tags));
        GridView grid = (GridView) pictures.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());

        // Tapping the second cell opens the full-size viewer at that position, shown as 2/2.
        final PictureActivity full = Robolectric.buildActivity(PictureActivity.class,
                click(pictures, grid.getChildAt(1))).setup().get();
        assertEquals("2/2", text(full, R.id.txt_ys));
        Wait.until("the full-size picture", new Wait.Condition() {
            public boolean holds() {
                ViewPager pager = (ViewPager) full.findViewById(R.id.iv_photo);
                // The viewer's last page gets its drawable asynchronously, so a non-null drawable
                // means the image has loaded.
                return ((ImageView) pager.getChildAt(pager.getChildCount() - 1)).getDrawable() != null;
            }
        });

        // Child 2 is the "h1-2.png(1)" tag, since child 0 is 全部 and child 1 is h1-1.png.
        tags.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getAdapter().getCount());
        PictureActivity one = Robolectric.buildActivity(PictureActivity.class, click(pictures, grid.getChildAt(0))).setup().get();
        assertEquals("1/1", text(one, R.id.txt_ys));
        // The filtered grid opens the viewer with only that one picture, so the position reads
        // 1/1.
        assertEquals("h1-2.png", text(one, R.id.txt_quyu));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void commentsListAndPage() throws Exception {
        // The seed gives no house more than a page of comments; 30 are put in the server's list.
        List<JsonObject> comments = (List<JsonObject>) field(BackendServer.class, server, "comments");
        for (int i = 0; i < 30; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("house", "h6");
            c.addProperty("nickname", "客人" + i);
            c.addProperty("content", "评价" + i);
            c.addProperty("inTime", "2024-01-01 00:00:00");
            // Only the first comment gets photos, so the row-reuse check below can compare a row
            // with photos against one without.
            if (i == 0) {
                c.add("photos", new com.google.gson.Gson().toJsonTree(new String[]{"c-1", "c-2"}));
            }
            comments.add(c);
        }
        ReserveDetailActivity detail = openHouse("h6");
        // The count on the house screen comes from the server, so it includes the 30 comments
        // added above.
        assertEquals("30条", text(detail, R.id.txt_pj_item));
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class,
                click(detail, detail.findViewById(R.id.rlt_pj))).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.message_listview);
        // Rows are the pull header, the comments and, while more are expected, the load-more footer.
        Wait.until("the first page", new Wait.Condition() {
            public boolean holds() {
                // The first page holds five comments; the second-page check at 1 + 10 follows from
                // the same page size.
                return list.getAdapter() != null && list.getAdapter().getCount() == 1 + 5 + 1;
            }
        });
        assertTrue(texts(list).contains("|客人0|2024-01-01 00:00:00|评价0"));
        // The first comment's two photos show in its grid.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals(2, ((ViewGroup) first.findViewById(R.id.llt_nine_grid)).getChildCount());
        // Reused for the next comment, which has none, the row shows no photos.
        View reused = list.getAdapter().getView(2, first, list);
        assertEquals(0, ((ViewGroup) reused.findViewById(R.id.llt_nine_grid)).getChildCount());

        // A page that fails to load (nothing answers) drops the footer; the next scroll asks for it again.
        RequestURL.base = "http://127.0.0.1:1/";
        // Selecting the last row and draining the looper puts the list at its end before the
        // scroll listener is called.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((AbsListView.OnScrollListener) field(AbsListView.class, list, "mOnScrollListener"))
                .onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Wait.until("the footer gone", new Wait.Condition() {
            public boolean holds() {
                return list.getAdapter().getCount() == 1 + 5;
            }
        });
        // Restored right after the failed page, so the next scroll reaches the server again.
        RequestURL.base = server.getBaseUrl();

        // Scrolling to the end asks for the next page.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((AbsListView.OnScrollListener) field(AbsListView.class, list, "mOnScrollListener"))
                .onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Wait.until("the second page", new Wait.Condition() {
            public boolean holds() {
                // This uses ">=" because with 30 comments more pages remain, so the footer may
                // still be counted.
                return list.getAdapter().getCount() >= 1 + 10;
            }
        });
        // Row 10 is the tenth comment, 客人9; selecting it brings that row into the laid-out
        // children that texts reads.
        list.setSelection(10);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(list).contains("|客人9|2024-01-01 00:00:00|评价9"));
    }

    @Test
    public void mapShowsTheHouseAndItsMarker() throws Exception {
        ReserveDetailActivity detail = openHouse("h1");
        BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class,
                click(detail, detail.findViewById(R.id.rlt_address))).setup().get();
        assertEquals("西湖边·栖云小院", text(map, R.id.title));
        BaiduMap m = ((MapView) map.findViewById(R.id.mmap)).getMap();
        // The map's centre is the house's latitude, and its location data carries the house's
        // longitude.
        assertEquals(30.2390, m.getMapStatus().target.latitude, 1e-9);
        assertEquals(120.1310, m.getLocationData().longitude, 1e-9);
        List<?> markers = (List<?>) field(BaiduMap.class, m, "overlays");
        // Exactly one overlay is expected: the house marker, whose private position is read next.
        assertEquals(1, markers.size());
        LatLng at = (LatLng) field(markers.get(0).getClass(), markers.get(0), "position");
        assertEquals(30.2390, at.latitude, 1e-9);
        assertEquals(120.1310, at.longitude, 1e-9);
        // The start point is the position the app's location service reported (the default
        // city's centre); navigation hands over to the map app only when it is installed, and
        // the stand-in has none.
        assertEquals("31.2304,121.4737", StaticValues.location);
        // click returns null here, so the navigate button started no activity.
        assertNull(click(map, map.findViewById(R.id.btn_ok)));
    }

    @Test
    public void shareButtonsReportThePlatformNotAvailable() throws Exception {
        ReserveDetailActivity detail = openHouse("h1");
        detail.findViewById(R.id.img_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The platform names line up by index with the buttons below and appear in each failure
        // toast.
        String[] platforms = {"WEIXIN", "WEIXIN_CIRCLE", "QQ", "QZONE", "SINA"};
        int[] buttons = {R.id.llt_wechat, R.id.llt_wxcircle, R.id.llt_qq, R.id.llt_qzone, R.id.llt_sina};
        for (int i = 0; i < buttons.length; i++) {
            dialog.findViewById(buttons[i]).performClick();
            // Each button is checked against the latest toast immediately, so every platform must
            // show its own failure message.
            assertEquals("失败" + platforms[i] + " 不可用（未安装）", ShadowToast.getTextOfLatestToast());
        }
    }
}
