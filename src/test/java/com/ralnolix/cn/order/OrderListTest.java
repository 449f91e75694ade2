/*
 * Robolectric tests of the order list and of the order badges on the main screen's my tab, run
 * against orders on the server. The static helpers here are shared with the detail and review
 * tests. list opens the list on a status type, count and row read the ListView through its adapter
 * while skipping header and footer views, waitRows waits for a number of orders, and confirm
 * presses the sure button of the latest dialog. Failed loads are caused by swapping
 * StaticValues.token for an unknown value, then restoring it.
 */
package com.ralnolix.cn.order;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.Wait;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.logic.response.order.OrderRoomData;
import com.ralnolix.cn.logic.response.order.OrderRoomPage;
import com.ralnolix.cn.ui.main.MainActivity;
import com.ralnolix.cn.ui.ms_reserve.ReserveDetailActivity;
import com.ralnolix.cn.ui.ms_reserve.order.OrderDetailActivity;
import com.ralnolix.cn.ui.my.orderlist.OrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends OrderTestBase {

    /**
     * The type extra picks the opening tab; these tests use "all", "create" and "comment".
     */
    static OrderListActivity list(String type) {
        return open(OrderListActivity.class, new Intent().putExtra("type", type));
    }

    static ListView rows(OrderListActivity screen) {
        return (ListView) screen.findViewById(R.id.message_listview);
    }

    /**
     * Gives -1 while the list has no adapter or is not visible, so waiting for 0 rows never passes
     * on a hidden or unloaded list; otherwise an adapter of 7 with one header and one footer
     * counts 5 orders.
     */
    static int count(OrderListActivity screen) {
        ListView l = rows(screen);
        return l.getAdapter() == null || l.getVisibility() != View.VISIBLE ? -1
                : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    static void waitRows(final OrderListActivity screen, final int n) throws InterruptedException {
        Wait.until(n + " orders", () -> count(screen) == n);
    }

    /** Row i as the list binds it. */
    static View row(OrderListActivity screen, int i) {
        ListView l = rows(screen);
        // A null convertView makes the adapter build a fresh view on every call, so a row read
        // after a change shows the data bound at that moment.
        return l.getAdapter().getView(l.getHeaderViewsCount() + i, null, l);
    }

    static void confirm() {
        // Only the latest dialog is used, so it must be the confirmation opened by the click just
        // before.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
    }

    @Test
    public void listsByStatusWithItsButtonsAndDeletes() throws Exception {
        OrderRoomData mine = newOrder(1);
        OrderListActivity screen = list("all");
        // Two rows: the new unpaid order first, then the order already on the server for this
        // member.
        waitRows(screen, 2);
        View unpaid = row(screen, 0);
        assertEquals(mine.getOrderNo(), text(unpaid, R.id.txt_order_no));
        assertEquals("待付款", text(unpaid, R.id.txt_status));
        assertEquals("共2晚1间", text(unpaid, R.id.txt_night));
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.txt_pay).getVisibility());
        assertEquals(View.GONE, unpaid.findViewById(R.id.txt_delete).getVisibility());
        // Pay on a list row opens the order detail with the order number, not the payment screen.
        unpaid.findViewById(R.id.txt_pay).performClick();
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(mine.getOrderNo(), pay.getStringExtra("orderNo"));

        View done = row(screen, 1);
        assertEquals("待点评", text(done, R.id.txt_status));
        // The ok button of the second row starts ReserveDetailActivity.
        done.findViewById(R.id.txt_ok).performClick();
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReserveDetailActivity.class.getName(), again.getComponent().getClassName());
        // Deleting asks for confirmation; afterwards the list shows one row, and the server's
        // "all" list from page 0 (request 1029) also holds one.
        done.findViewById(R.id.txt_delete).performClick();
        confirm();
        waitRows(screen, 1);
        assertEquals(1, ((OrderRoomPage) call(entities().OrderListEntity("0", "all"), 1029).obj).getContent().size());

        // Each tab tap reloads: pending payment shows the unpaid order, and the comment tab ends
        // empty because its one order was deleted above.
        screen.findViewById(R.id.rlt_pending_payment).performClick();
        waitRows(screen, 1);
        screen.findViewById(R.id.rlt_comment).performClick();
        Wait.until("no order to review", () -> screen.findViewById(R.id.no_news_text).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aTabTappedAfterAFailedFirstLoadLoadsItsOrders() throws Exception {
        // One order exists so the tab has something to show once the token is back.
        newOrder(1);
        String token = StaticValues.token;
        // An unknown token makes the first load fail with the network error toast; the token is
        // restored before the tab tap, so only that later load can fill the list.
        StaticValues.token = "expired";
        OrderListActivity screen = list("all");
        waitToast(screen.getString(R.string.network_error_reuqest));
        StaticValues.token = token;
        screen.findViewById(R.id.rlt_pending_payment).performClick();
        waitRows(screen, 1);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // Five new orders plus the one already on the server make six, and the first page shows
        // five of them.
        for (String room : new String[]{"r1", "r1", "r2", "r2", "r3"}) {
            newOrder(room, 1);
        }
        final OrderListActivity screen = list("all");
        waitRows(screen, 5);
        ListView l = rows(screen);
        // A refused next page is asked for again at the next scroll to the end.
        String token = StaticValues.token;
        StaticValues.token = "expired";
        // The touch sequence drags the list from y 400 up to 100 within 30 ms, scrolling toward
        // the end while the token is unknown, so the next page is refused.
        long t = SystemClock.uptimeMillis();
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 100, 0));
        waitToast(screen.getString(R.string.network_error_reuqest));
        StaticValues.token = token;
        // The last row is selected and the scroll listener is called by hand with
        // SCROLL_STATE_IDLE, so the list sees a stop at its end; the sixth order must then load.
        l.setSelection(l.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(l).getOnScrollListener().onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitRows(screen, 6);
    }

    @Test
    public void myTabShowsOrderBadges() throws Exception {
        // With one new unpaid order beside the order already on the server, the qbdd, dfk and ddp
        // badges show and the wcx badge does not.
        newOrder(1);
        final MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.my_rlt).performClick();
        // The tab's views exist only after the click, so the badge is checked for null before its
        // visibility.
        Wait.until("the badges", () -> main.findViewById(R.id.ddp_dian) != null
                && main.findViewById(R.id.ddp_dian).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.qbdd_dian).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.dfk_dian).getVisibility());
        assertFalse(main.findViewById(R.id.wcx_dian).getVisibility() == View.VISIBLE);
        // The tab's view made anew checks every order type again, from the first.
        Fragment my = main.getFragmentManager().findFragmentById(R.id.content);
        // Detach and attach with commitNow recreate the fragment's view at once; the test then
        // waits for the first badge to show on the new view.
        main.getFragmentManager().beginTransaction().detach(my).commitNow();
        main.getFragmentManager().beginTransaction().attach(my).commitNow();
        Wait.until("the first badge again", () -> main.findViewById(R.id.qbdd_dian).getVisibility() == View.VISIBLE);
    }
}
