/*
 * Robolectric tests that drive the home tab, the date, price, sort and filter pickers, the keyword
 * and title search screens and the results lists against a BackendServer started afresh for each
 * test. Each test builds activities, clicks or types into their views, polls with Wait.until until
 * the asynchronous replies have reached the adapters, and then checks row texts, result codes and
 * the intents the screens start. The tests share static state (StaticValues.cityName,
 * StaticValues.historyStr, RequestURL.base), which startServer resets before every test. The
 * helpers at the end turn adapters and flow layouts into plain string lists and hand picker
 * results back to the activity that asked for them.
 */
package com.ralnolix.cn.reserve;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.Wait;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.logic.request.RequestURL;
import com.ralnolix.cn.logic.response.ms_reserve.search.HouseSearchData;
import com.ralnolix.cn.ui.main.MainActivity;
import com.ralnolix.cn.ui.ms_reserve.QueryResultActivity;
import com.ralnolix.cn.ui.ms_reserve.ReserveDetailActivity;
import com.ralnolix.cn.ui.ms_reserve.ScreenActivity;
import com.ralnolix.cn.ui.ms_reserve.SelectPriceActivity;
import com.ralnolix.cn.ui.ms_reserve.SortActivity;
import com.ralnolix.cn.ui.ms_reserve.city.CityAdapter;
import com.ralnolix.cn.ui.ms_reserve.hotelcalendar.activity.PeroidSelectedActivity;
import com.ralnolix.cn.ui.ms_reserve.hotelcalendar.bean.HotelDayBean;
import com.ralnolix.cn.ui.ms_reserve.search.SearchActivity;
import com.ralnolix.cn.ui.ms_reserve.search.TitleSearchActivity;
import com.ralnolix.cn.ui.ms_reserve.search.TitleSearchDetailActivity;
import com.ralnolix.cn.ui.uicomponent.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tab, date picking, keyword suggestions, title search and the results list (issue 4). */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest {

    /**
     * Created and started in startServer and stopped in stopServer, so each test gets its own
     * server; its base URL is what the screens under test send their requests to.
     */
    private BackendServer server;

    @Before
    public void startServer() {
        server = new BackendServer(0);
        server.start();
        // RequestURL.base is static and is read by the screens when they make requests, so it must
        // be set before any activity is built. One test points it elsewhere for a while, and
        // resetting it here keeps that from reaching the next test.
        RequestURL.base = server.getBaseUrl();
        // The city is static and the tests change it, for example by picking 杭州 in the city dialog
        // or setting it to an empty string. Each test therefore starts from 上海市, and the search
        // history is emptied so that no earlier test's words carry over.
        StaticValues.cityName = "上海市";
        StaticValues.historyStr.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Job 1: city, keyword, price and dates chosen on the home tab give only the matching houses. */
    @Test
    public void homeTabSearchListsOnlyMatchingHouses() throws Exception {
        // setup() takes the activity through create, start and resume; the recommendation and
        // banner requests go out from there.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView recommend = (ListView) main.findViewById(R.id.list_recommend);
        // The banner view's first child is taken as its ViewPager, so the test can count carousel
        // pages through the pager's adapter.
        final ViewPager carousel = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // Both parts load asynchronously, so this polls until the two Shanghai recommendations and
        // the single carousel page are there.
        Wait.until("carousel and recommendations", () -> names(recommend).size() == 2
                && carousel.getAdapter() != null && carousel.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("外滩·云上老洋房", "朱家角·水乡客栈"), names(recommend));

        main.findViewById(R.id.txt_city).performClick();
        // The city picker is a dialog rather than an activity; cityList scans the dialogs that are
        // shown and returns the one whose list uses CityAdapter.
        Wait.until("the city list", () -> cityList() != null);
        ListView cities = cityList();
        assertEquals(Arrays.asList("杭州", "上海"), texts(cities, R.id.city_name));
        // row() builds a fresh row view and clicks it, so the selection is made by the row's own
        // click listener, which must set both StaticValues.cityName and the home tab's city label.
        row(cities, 0).performClick();
        assertEquals("杭州", StaticValues.cityName);
        assertEquals("杭州", ((TextView) main.findViewById(R.id.txt_city)).getText().toString());
        // Changing the city reloads the recommendations, and the list counts as reloaded once a
        // Hangzhou house appears in it.
        Wait.until("Hangzhou's recommendations", () -> names(recommend).contains("运河·拱宸桥旧宅"));

        // The keyword screen is built from the exact intent the home tab sent, so any extras it
        // carries reach the picker.
        Activity keyword = pick(main, R.id.txt_keyword, SearchActivity.class);
        final ViewGroup hot = (ViewGroup) keyword.findViewById(R.id.flowlayout_hot);
        Wait.until("hot words of Hangzhou", () -> hot.getChildCount() == 3);
        ((TextView) hot.getChildAt(0)).performClick();
        // answer() checks that the picker finished and feeds its result code and intent to the
        // home tab's onActivityResult.
        answer(main, keyword);
        assertEquals("西湖", ((TextView) main.findViewById(R.id.txt_keyword)).getText().toString());

        // Dragging the low thumb to 40% of the bar asks for about 400 to 1000 yuan.
        Activity price = pick(main, R.id.txt_price, SelectPriceActivity.class);
        // The touch events are dispatched straight to the bar's view in the order DOWN, MOVE, UP,
        // which is the sequence a real drag would produce.
        View bar = price.findViewById(R.id.seekbar2);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN lands at x = 0, where the low thumb sits, and MOVE and UP land at 40% of the
            // width, half-way down. On a 1000 px bar that is x = 400.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    action == MotionEvent.ACTION_DOWN ? 0 : bar.getWidth() * 0.4f, bar.getHeight() / 2f, 0));
        }
        price.findViewById(R.id.confirm_btn).performClick();
        answer(main, price);
        // The regex accepts any low price from 350 to 399 with 1000 as the top. For example,
        // ￥372-1000 passes, while ￥400-1000 and ￥372-900 fail.
        assertTrue(((TextView) main.findViewById(R.id.txt_price)).getText().toString().matches("￥3[5-9]\\d-1000"));
        // The open top tag picked after another tag has no upper bound.
        Activity top = Robolectric.buildActivity(SelectPriceActivity.class).setup().get();
        top.findViewById(R.id.txt1).performClick();
        top.findViewById(R.id.txt6).performClick();
        top.findViewById(R.id.confirm_btn).performClick();
        // Tapping txt1 and then txt6 must leave maxStr as an empty string, which is how the result
        // says there is no upper bound.
        assertEquals("", shadowOf(top).getResultIntent().getStringExtra("maxStr"));

        Activity dates = pick(main, R.id.txt_date, PeroidSelectedActivity.class);
        // The check-out day is set to today plus three days, which is day(4) in the helper's
        // terms.
        Calendar out = Calendar.getInstance();
        out.add(Calendar.DATE, 3);
        ((DatePicker) dates.findViewById(R.id.picker_end)).updateDate(out.get(Calendar.YEAR),
                out.get(Calendar.MONTH), out.get(Calendar.DAY_OF_MONTH));
        dates.findViewById(R.id.btn_confirm).performClick();
        answer(main, dates);
        // The date label must end with 共3晚 (three nights). That holds when check-in stayed on
        // today while only check-out was moved.
        assertTrue(((TextView) main.findViewById(R.id.txt_date)).getText().toString().endsWith("共3晚"));

        main.findViewById(R.id.btn_search).performClick();
        // getNextStartedActivity takes the search intent out of the shadow's queue, so the later
        // calls to it return the intents started after this one.
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(QueryResultActivity.class.getName(), search.getComponent().getClassName());
        // Only the day of the month is compared. The end date chosen above must travel in the
        // intent as a HotelDayBean under "end".
        assertEquals(out.get(Calendar.DAY_OF_MONTH), ((HotelDayBean) search.getSerializableExtra("end")).getDay());
        // The results screen is built from the home tab's own intent, so the keyword, price and
        // dates chosen above are the query it sends.
        QueryResultActivity results = Robolectric.buildActivity(QueryResultActivity.class, search).setup().get();
        final ListView list = (ListView) results.findViewById(R.id.message_listview);
        // The adapter is set only when the reply arrives, so waiting for a non-null adapter is the
        // same as waiting for the answer.
        Wait.until("the results", () -> list.getAdapter() != null);
        assertEquals(Arrays.asList("灵隐·竹里民宿"), names(list));

        // A recommended house opens its detail with the chosen stay; the title bar opens the title search.
        row(recommend, recommend.getHeaderViewsCount()).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ReserveDetailActivity.class.getName(), detail.getComponent().getClassName());
        // After the switch to 杭州, the first recommendation is 西湖边·栖云小院; the detail screen gets the
        // whole house object and the chosen check-out date.
        assertEquals("西湖边·栖云小院", ((HouseSearchData) detail.getSerializableExtra("houseSearchData")).getName());
        assertEquals(out.get(Calendar.DAY_OF_MONTH), ((HotelDayBean) detail.getSerializableExtra("end")).getDay());
        main.findViewById(R.id.txt_title_search).performClick();
        Intent title = shadowOf(main).getNextStartedActivity();
        assertEquals(TitleSearchActivity.class.getName(), title.getComponent().getClassName());
        // The title bar passes its hint text on as titleTxt.
        assertEquals("搜索民宿、地点", title.getStringExtra("titleTxt"));
    }

    /** Job 2: the date picker returns 888 with both days, and refuses a check-out not after check-in. */
    @Test
    public void datePickerRefusesCheckOutNotAfterCheckIn() {
        // day(1) is today, so the picker opens with check-in today and check-out tomorrow.
        HotelDayBean start = day(1);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), PeroidSelectedActivity.class)
                .putExtra("start", start).putExtra("end", day(2));
        PeroidSelectedActivity picker = Robolectric.buildActivity(PeroidSelectedActivity.class, in).setup().get();
        DatePicker checkIn = (DatePicker) picker.findViewById(R.id.picker_start);
        DatePicker checkOut = (DatePicker) picker.findViewById(R.id.picker_end);
        // The check-in picker must start on the date passed in as "start".
        assertEquals(start.getDay(), checkIn.getDayOfMonth());

        // Each pair is {check-in, check-out} in day() terms. {1, 1} is the same day and {3, 2} is
        // check-out before check-in, and both must keep the picker open and show the toast.
        for (int[] refused : new int[][]{{1, 1}, {3, 2}}) {
            set(checkIn, refused[0]);
            set(checkOut, refused[1]);
            picker.findViewById(R.id.btn_confirm).performClick();
            assertFalse(picker.isFinishing());
            assertEquals("离店日期须晚于入住日期", ShadowToast.getTextOfLatestToast());
        }
        set(checkOut, 5);
        picker.findViewById(R.id.btn_confirm).performClick();
        assertTrue(picker.isFinishing());
        // 888 is the result code this picker is expected to return on success; the two days come
        // back as HotelDayBean extras named start and end.
        assertEquals(888, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(day(3).getDay(), ((HotelDayBean) result.getSerializableExtra("start")).getDay());
        assertEquals(day(5).getDay(), ((HotelDayBean) result.getSerializableExtra("end")).getDay());
    }

    /** Job 3: both suggestion screens show the server's hot words, words and areas; typed text gets suggestions. */
    @Test
    public void suggestionScreensShowServerWords() throws Exception {
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The test waits only for the area tags and then reads the hot and word tags at once, so
        // those two flows must already be filled by the time the areas show.
        Wait.until("the area tags", () -> ((ViewGroup) search.findViewById(R.id.flowlayout_area)).getChildCount() > 0);
        assertEquals(Arrays.asList("外滩", "田子坊", "朱家角"), tags(search, R.id.flowlayout_hot));
        assertEquals(Arrays.asList("西湖", "外滩", "灵隐", "朱家角", "亲子", "老洋房"), tags(search, R.id.flowlayout_words));
        assertEquals(Arrays.asList("黄浦区", "徐汇区", "青浦区"), tags(search, R.id.flowlayout_area));

        ((EditText) search.findViewById(R.id.edt_search)).setText("洋房");
        Wait.until("the suggestions", () -> popupList() != null && popupList().getCount() > 0);
        final ListView suggestions = popupList();
        // Id 0 makes texts read each row view itself, since the suggestion rows are plain
        // TextViews.
        assertEquals(Arrays.asList("老洋房", "外滩·云上老洋房"), texts(suggestions, 0));
        // performItemClick goes through the list's item click listener with position 1, the second
        // suggestion. The screen must finish with code 995 and that text as "keyword".
        suggestions.performItemClick(row(suggestions, 1), 1, 1);
        assertEquals(995, shadowOf(search).getResultCode());
        assertEquals("外滩·云上老洋房", shadowOf(search).getResultIntent().getStringExtra("keyword"));

        // Text typed while the startup word list is on its way gets suggestions; words and areas still load.
        final SearchActivity early;
        // While the test holds the server's lock, the requests sent during setup() get no answer,
        // so the activity is built with all its startup replies still pending.
        synchronized (server) { // the server answers nothing while the test holds it
            early = Robolectric.buildActivity(SearchActivity.class).setup().get();
        }
        View earlyHot = early.findViewById(R.id.llt_hot);
        // The main looper is run one message at a time until the hot-word block becomes visible or
        // 15 seconds pass. This stops right after the hot reply is handled, with the other replies
        // not yet processed.
        for (long end = System.currentTimeMillis() + 15000; earlyHot.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // one message at a time, up to the hot reply
        }
        // The main looper is not run during the sleep, so the word list's reply arrives and waits
        // unhandled. Text is then typed while that reply is still pending, and both it and the
        // suggestions must still be handled.
        Thread.sleep(1000); // the word list's reply arrives meanwhile and waits in the queue
        ((EditText) early.findViewById(R.id.edt_search)).setText("洋房");
        Wait.until("the areas and suggestions", () -> ((ViewGroup) early.findViewById(R.id.flowlayout_area)).getChildCount() > 0
                && popupList() != null && texts(popupList(), 0).equals(Arrays.asList("老洋房", "外滩·云上老洋房")));
        // All six words must still appear even though typing began before their reply was handled.
        assertEquals(6, tags(early, R.id.flowlayout_words).size());

        Intent in = new Intent(RuntimeEnvironment.getApplication(), TitleSearchActivity.class)
                .putExtra("titleTxt", "搜索民宿、地点");
        final TitleSearchActivity title = Robolectric.buildActivity(TitleSearchActivity.class, in).setup().get();
        Wait.until("the title search areas", () -> ((ViewGroup) title.findViewById(R.id.flowlayout_area)).getChildCount() > 0);
        assertEquals(Arrays.asList("外滩", "田子坊", "朱家角"), tags(title, R.id.flowlayout_hot));
        assertEquals(6, tags(title, R.id.flowlayout_words).size());
        ((ViewGroup) title.findViewById(R.id.flowlayout_area)).getChildAt(2).performClick();
        Intent detail = shadowOf(title).getNextStartedActivity();
        assertEquals(TitleSearchDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("青浦区", detail.getStringExtra("keyword"));

        // Opened without a title, a search with an empty box still goes on.
        TitleSearchActivity bare = Robolectric.buildActivity(TitleSearchActivity.class).setup().get();
        EditText box = (EditText) bare.findViewById(R.id.edt_search);
        // The box is made the current focus, as it is while typing, before the keyboard's search
        // action is sent.
        shadowOf(bare).setCurrentFocus(box);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With neither a title extra nor any text, the search action must still finish the screen.
        assertTrue(bare.isFinishing());
    }

    /** Job 4: the title search shows matching houses and places; each opens its own page. A
     *  reloaded tab and a new keyword start again at the first page. */
    @Test
    public void titleSearchDetailOpensHousesAndPlaces() throws Exception {
        // An empty city together with an empty keyword searches every city, and that is what gives
        // more than one page.
        StaticValues.cityName = "";
        Intent in = new Intent(RuntimeEnvironment.getApplication(), TitleSearchDetailActivity.class)
                .putExtra("keyword", "");
        TitleSearchDetailActivity detail = Robolectric.buildActivity(TitleSearchDetailActivity.class, in).setup().get();
        final ListView houses = (ListView) detail.findViewById(R.id.query_listview);
        // A page holds five houses, so five rows are a full first page, and the scroll to the end
        // must add the sixth house.
        Wait.until("the first page", () -> names(houses).size() == 5);
        scrollToEnd(houses);
        Wait.until("the second page", () -> names(houses).size() == 6);
        // Tapping the houses tab reloads it. The list must drop back to the first page's five
        // rows, and paging must then work again from there.
        detail.findViewById(R.id.rlt_msreserve).performClick();
        Wait.until("the first page again", () -> names(houses).size() == 5);
        scrollToEnd(houses);
        Wait.until("the second page again", () -> names(houses).size() == 6);
        EditText search = (EditText) detail.findViewById(R.id.edt_search);
        search.setText("朱家角");
        shadowOf(detail).setCurrentFocus(search);
        // The keyboard's search action with a new keyword must replace the list with just the
        // matching house.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Wait.until("the houses", () -> names(houses).size() == 1);
        assertEquals(Arrays.asList("朱家角·水乡客栈"), names(houses));
        // The first house row is one header count in; its click must start the detail screen with
        // that house.
        row(houses, houses.getHeaderViewsCount()).performClick();
        Intent house = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReserveDetailActivity.class.getName(), house.getComponent().getClassName());
        assertEquals("朱家角·水乡客栈", ((HouseSearchData) house.getSerializableExtra("houseSearchData")).getName());

        // The places tab fills its own list. Each place row opens a web page whose URL is built
        // from the server's base URL.
        detail.findViewById(R.id.rlt_area).performClick();
        final ListView places = (ListView) detail.findViewById(R.id.area_listview);
        Wait.until("the places", () -> places.getAdapter() != null);
        assertEquals(Arrays.asList("朱家角水乡周末游"), texts(places, R.id.txt_title));
        row(places, places.getHeaderViewsCount()).performClick();
        Intent place = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), place.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "page/a2.html", place.getStringExtra("urlStr"));
    }

    /** Job 5: an empty keyword lists the city's houses; sort and price popups reload; a row opens its detail. */
    @Test
    public void resultsSortFilterAndOpenHouse() throws Exception {
        StaticValues.cityName = "杭州";
        // An empty keyword and empty price bounds list every house of the city; the stay is from
        // today to tomorrow.
        final QueryResultActivity results = results("", "", "");
        final ListView list = (ListView) results.findViewById(R.id.message_listview);
        // The pull-to-refresh header stays hidden until the list is pulled: once the rows are laid
        // out (a layout pass can still be on its way when they arrive), the first row is on top.
        Wait.until("the city's houses, the first on top", () -> names(list).size() == 3
                && list.getFirstVisiblePosition() == list.getHeaderViewsCount());
        // With the first row on top, its top edge sits one divider height below the list's top.
        assertEquals(list.getDividerHeight(), list.getChildAt(0).getTop());

        // Choice 1 (低价优先) sorts by price up, choice 0 (智能排序) down.
        for (final int choice : new int[]{1, 0}) {
            results.findViewById(R.id.btn_seqencing).performClick();
            // Each tap on the sort button shows a new popup, and latestPopup returns the newest
            // one.
            ListView sorts = (ListView) latestPopup().getContentView().findViewById(R.id.lv_year);
            sorts.performItemClick(row(sorts, choice), choice, choice);
            // want is built anew on each pass, with prices rising, and reversed for choice 0,
            // since Collections.reverse changes the list in place.
            final List<String> want = new ArrayList<>(Arrays.asList("运河·拱宸桥旧宅", "西湖边·栖云小院", "灵隐·竹里民宿"));
            if (choice == 0) {
                Collections.reverse(want);
            }
            Wait.until("the sorted list", () -> names(list).equals(want));
        }

        results.findViewById(R.id.btn_near).performClick();
        View popup = latestPopup().getContentView();
        // txt3 is the 301–450 band; of the three Hangzhou houses only 西湖边·栖云小院 falls inside it.
        popup.findViewById(R.id.txt3).performClick();
        popup.findViewById(R.id.confirm_btn).performClick();
        Wait.until("the 301-450 houses", () -> names(list).equals(Arrays.asList("西湖边·栖云小院")));
        // Closing the filter popup unconfirmed keeps the range for the next reload.
        results.findViewById(R.id.btn_near).performClick();
        latestPopup().getContentView().findViewById(R.id.img_close).performClick();
        // A one-element array lets the anonymous observer set a flag that the Wait lambda can
        // read.
        final boolean[] reloaded = {false};
        // The observer is registered after the popup is closed, so only the reload caused by the
        // sort below sets the flag.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                reloaded[0] = true;
            }
        });
        results.findViewById(R.id.btn_seqencing).performClick();
        ListView sorts = (ListView) latestPopup().getContentView().findViewById(R.id.lv_year);
        sorts.performItemClick(row(sorts, 1), 1, 1);
        Wait.until("the reload", () -> reloaded[0]);
        // The reloaded list still holds only the house in the 301–450 band, so closing the popup
        // with img_close kept the range.
        assertEquals(Arrays.asList("西湖边·栖云小院"), names(list));

        // The stand-alone sort and filter screens: sort shows both options; the open top tag
        // after another one has no upper bound.
        SortActivity sort = Robolectric.buildActivity(SortActivity.class).setup().get();
        ListView options = (ListView) sort.findViewById(R.id.lv_year);
        assertEquals(2, options.getAdapter().getCount());
        options.performItemClick(row(options, 1), 1, 1);
        // Option 1 of the sort screen must return ASC as sortType.
        assertEquals("ASC", shadowOf(sort).getResultIntent().getStringExtra("sortType"));
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        screen.findViewById(R.id.txt1).performClick();
        screen.findViewById(R.id.txt6).performClick();
        screen.findViewById(R.id.confirm_btn).performClick();
        // As on the price picker, txt1 and then txt6 must give an empty maxStr.
        assertEquals("", shadowOf(screen).getResultIntent().getStringExtra("maxStr"));

        row(list, list.getHeaderViewsCount()).performClick();
        Intent house = shadowOf(results).getNextStartedActivity();
        assertEquals(ReserveDetailActivity.class.getName(), house.getComponent().getClassName());
        assertEquals("西湖边·栖云小院", ((HouseSearchData) house.getSerializableExtra("houseSearchData")).getName());
        // The detail intent carries the stay the results screen was opened with, and day(1) is the
        // check-in that results() put in.
        assertEquals(day(1).getDay(), ((HotelDayBean) house.getSerializableExtra("start")).getDay());
    }

    /** Job 5: scrolling to the end of the first page loads the second; a band with no house shows the empty text. */
    @Test
    public void resultsLoadSecondPageAndShowEmptyBand() throws Exception {
        // The seed holds three houses a city, one page of five; all cities together fill two pages.
        StaticValues.cityName = "";
        // With an empty city, the search covers all cities; the first page is full at five rows.
        final QueryResultActivity results = results("", "", "");
        final ListView list = (ListView) results.findViewById(R.id.message_listview);
        Wait.until("the first page", () -> names(list).size() == 5);
        // A page that fails to load (nothing answers) is asked for again by the next scroll.
        RequestURL.base = "http://127.0.0.1:1/";
        scrollToEnd(list);
        Wait.until("the network error", () -> results.findViewById(R.id.no_news_text).getVisibility() == View.VISIBLE);
        RequestURL.base = server.getBaseUrl();
        // After the base URL is restored, a second scroll asks for the same page again and brings
        // the sixth house.
        scrollToEnd(list);
        Wait.until("the second page", () -> names(list).size() == 6);

        StaticValues.cityName = "杭州";
        // 601 to 1000 is a price band with no Hangzhou house, so the empty text must show 暂无相关民宿.
        final QueryResultActivity none = results("", "601", "1000");
        Wait.until("the empty text", () -> none.findViewById(R.id.no_news_text).getVisibility() == View.VISIBLE);
        assertEquals("暂无相关民宿", ((TextView) none.findViewById(R.id.no_news_text)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    /** Scrolls a list to its last row and lets it settle, as a fling to the end does. */
    private static void scrollToEnd(ListView list) {
        // setSelection jumps to the last position. idle() then runs the queued layout so that the
        // list really ends at its last row.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // State 0 is SCROLL_STATE_IDLE. The listener is called by hand so that the list's
        // end-of-scroll handling runs as it does when a fling stops.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, 0);
    }

    /** Clicks a home-tab picker field and starts the picker with the intent the tab sent. */
    private Activity pick(Activity main, int field, Class<? extends Activity> picker) {
        main.findViewById(field).performClick();
        // peekNextStartedActivity leaves the intent in the queue, so answer() can later take it
        // with getNextStartedActivity and pair it with the picker's result. pick and answer must
        // therefore alternate with no other start in between.
        Intent sent = shadowOf(main).peekNextStartedActivity();
        assertEquals(picker.getName(), sent.getComponent().getClassName());
        return Robolectric.buildActivity(picker, sent).setup().get();
    }

    /** Hands the finished picker's result back to the home tab that started it. */
    private void answer(Activity main, Activity picker) {
        assertTrue(picker.isFinishing());
        // receiveResult finds the matching request from the intent it is given and calls the home
        // tab's onActivityResult with the picker's code and intent.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(),
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Builds a results screen for the given keyword and price bounds. Empty strings mean no
     * filter, and the stay is day(1) to day(2), one night from today.
     */
    private QueryResultActivity results(String keyword, String priceBegin, String priceEnd) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), QueryResultActivity.class)
                .putExtra("keyword", keyword).putExtra("priceBegin", priceBegin).putExtra("priceEnd", priceEnd)
                .putExtra("start", day(1)).putExtra("end", day(2));
        return Robolectric.buildActivity(QueryResultActivity.class, in).setup().get();
    }

    private static HotelDayBean day(int fromToday) {
        Calendar c = Calendar.getInstance();
        // Adds fromToday - 1 days, so day(1) is today and day(3) is two days later. Calendar takes
        // care of month and year ends.
        c.add(Calendar.DATE, fromToday - 1);
        HotelDayBean day = new HotelDayBean();
        day.setData(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return day;
    }

    private static void set(DatePicker picker, int fromToday) {
        HotelDayBean d = day(fromToday);
        // Sets the picker to the same year, month and day that day() stored, with no change
        // between the bean's month and the picker's.
        picker.updateDate(d.getYear(), d.getMonth(), d.getDay());
    }

    private static PopupWindow latestPopup() {
        // Robolectric's most recent popup window of the application, or null if none has been
        // shown yet.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static ListView popupList() {
        PopupWindow popup = latestPopup();
        // This is the suggestion list only when the latest popup is the suggestion popup; before
        // any popup it returns null so polling can go on.
        return popup == null ? null : (ListView) popup.getContentView().findViewById(R.id.search_list_lv);
    }

    private static View row(ListView list, int position) {
        // Builds a new row view with no convertView instead of reading an on-screen child, so rows
        // that are scrolled out of sight can be read too. Positions include header views.
        return list.getAdapter().getView(position, null, list);
    }

    /** The house names of a result list, as its rows show them. */
    private static List<String> names(ListView list) {
        // Returns an empty list while the adapter is still unset, so Wait conditions can poll
        // before the first reply arrives.
        return list.getAdapter() == null ? new ArrayList<String>() : texts(list, R.id.txt_name);
    }

    /** The texts of the rows' views with the given id (0: the row itself); rows without one are left out. */
    private static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Header and footer rows are visited too, but they lack the id and are skipped by the
        // instanceof check.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = row(list, i);
            View view = id == 0 ? row : row.findViewById(id);
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    private static List<String> tags(Activity screen, int flow) {
        ViewGroup group = (ViewGroup) screen.findViewById(flow);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Every child of the flow layout is cast to TextView, so the tag layouts must hold
            // nothing else.
            tags.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return tags;
    }

    /** The list of the city dialog, once it shows. */
    private static ListView cityList() {
        // Checks every dialog that has been shown and returns the first one whose ListView uses
        // CityAdapter, or null until the city dialog appears.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
            if (list != null && list.getAdapter() instanceof CityAdapter) {
                return list;
            }
        }
        return null;
    }

    /**
     * Searches depth first, the view before its children and the children in order, and returns
     * the first view of the type, or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
