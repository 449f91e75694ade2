/*
 * Robolectric tests of the order detail and payment screens, each run against orders made fresh on
 * the server through the OrderTestBase helpers. A test creates an order by request and opens the
 * screen with the extras the order list passes. It waits for the content to show, then clicks
 * buttons and checks texts, started intents, result codes and the order's status as fetched back
 * from the server. Timing cases give the detail's handler a changed order, or advance the main
 * looper's clock, instead of waiting in real time.
 */
package com.ralnolix.cn.order;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.ralnolix.cn.R;
import com.ralnolix.cn.Wait;
import com.ralnolix.cn.logic.response.my.coupon.CouponPage;
import com.ralnolix.cn.logic.response.order.OrderRoomData;
import com.ralnolix.cn.ui.ms_reserve.order.OrderDetailActivity;
import com.ralnolix.cn.ui.ms_reserve.order.OrderPaymentActivity;
import com.ralnolix.cn.ui.my.orderlist.OrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest extends OrderTestBase {

    /** The detail as the order list opens it. */
    static OrderDetailActivity detail(String orderNo) throws InterruptedException {
        // Type 1 and the order number are the extras the detail reads; the countdown test builds
        // the same intent by hand so it can keep the controller.
        final OrderDetailActivity screen = open(OrderDetailActivity.class,
                new Intent().putExtra("type", 1).putExtra("orderNo", orderNo));
        // The order loads asynchronously, so callers get the screen only once the content
        // container is visible; reading texts earlier would race the load.
        Wait.until("the order", () -> screen.findViewById(R.id.rlt).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void detailShowsTheOrder() throws Exception {
        // The first coupon of the member's list from request 1034 is used, so the order carries a
        // real coupon id and newOrder also sends the "coupon" type.
        String coupon = ((CouponPage) call(entities().ChoiceEntity("0", "coupon", "h1", ""), 1034).obj)
                .getContent().get(0).getId();
        OrderRoomData order = newOrder("r1", 2, coupon);
        OrderDetailActivity screen = detail(order.getOrderNo());
        assertEquals("待付款", text(screen, R.id.txt_status));
        assertEquals("西湖边·栖云小院", text(screen, R.id.txt_house_name));
        assertEquals("湖景大床房", text(screen, R.id.txt_name));
        // newOrder books from tomorrow to three days out, so the stay is 2 nights; the dates
        // themselves are taken from the created order rather than computed here.
        assertEquals("入住：" + order.getBeginDate() + "|离店：" + order.getEndDate() + "  2晚", text(screen, R.id.txt_date));
        assertEquals("2间", text(screen, R.id.txt_rooms));
        assertEquals("王小栖", text(((LinearLayout) screen.findViewById(R.id.llt_occupant)).getChildAt(0), R.id.txt_occupant_view));
        // The total fits two rooms at the ￥796 a one-room order of r1 shows on the payment screen,
        // less the ￥50 coupon: 2 × 796 − 50 = 1542.
        assertEquals("￥1542", text(screen, R.id.txt_price_total));
        // The countdown depends on the clock, so only its shape is checked: two digits, a colon,
        // two digits.
        assertTrue(text(screen, R.id.txt_time).matches("\\d\\d:\\d\\d"));
        // The price row opens a popup with the breakdown; Robolectric's shadow application keeps
        // the latest popup, so its content view can be inspected.
        screen.findViewById(R.id.llt_house_price).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("- ￥50", text(popup, R.id.txt_coupon));
        // Two date rows, matching the two booked nights.
        assertEquals(2, ((LinearLayout) popup.findViewById(R.id.llt_date)).getChildCount());
    }

    /** The payment countdown: an order past its deadline closes the detail; a left detail stops ticking. */
    @Test
    public void countdownClosesAnExpiredOrderAndStopsWithThePage() throws Exception {
        // The order is made on the server; only the local copy then gets inTime 7200000 ms (two
        // hours) back and endTime 5400000 ms (an hour and a half) back.
        OrderRoomData late = fetch(newOrder(1).getOrderNo());
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        late.setInTime(f.format(new Date(System.currentTimeMillis() - 7200000)));
        late.setEndTime(f.format(new Date(System.currentTimeMillis() - 5400000)));
        OrderDetailActivity expired = detail(late.getOrderNo());
        // The changed order goes straight to the detail's handler with what 34, the code newOrder
        // and fetch expect from order requests, so the screen runs its countdown on these past
        // times without another request.
        expired.loginHandler.handleMessage(expired.loginHandler.obtainMessage(34, late));
        // Idling runs what the handler queued, so the finish is visible to the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(expired.isFinishing());

        // Built through a controller rather than open, so the test can drive the lifecycle down to
        // destroy afterwards.
        final ActivityController<OrderDetailActivity> page = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("type", 1).putExtra("orderNo", newOrder(1).getOrderNo())).setup();
        Wait.until("the order", () -> page.get().findViewById(R.id.rlt).getVisibility() == View.VISIBLE);
        // After destroy the countdown must not tick: the text is read once, the paused main-looper
        // clock is moved 3 seconds, and the text must still match.
        page.pause().stop().destroy();
        String shown = text(page.get(), R.id.txt_time);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, text(page.get(), R.id.txt_time));
    }

    @Test
    public void cancelFromTheDetailAndFromTheList() throws Exception {
        OrderRoomData first = newOrder(1);
        OrderDetailActivity screen = detail(first.getOrderNo());
        // The cancel button asks for confirmation; confirm presses the dialog's sure button, then
        // the detail finishes with result 888 and the server holds the order as "cancel".
        screen.findViewById(R.id.btn_quxiao).performClick();
        OrderListTest.confirm();
        Wait.until("the detail to close", () -> screen.isFinishing());
        assertEquals(888, shadowOf(screen).getResultCode());
        assertEquals("cancel", fetch(first.getOrderNo()).getStatus());

        OrderRoomData second = newOrder(1);
        // The "create" list shows unpaid orders; the first order was cancelled above, so only the
        // second one is expected.
        final OrderListActivity list = OrderListTest.list("create");
        OrderListTest.waitRows(list, 1);
        OrderListTest.row(list, 0).findViewById(R.id.txt_quxiao).performClick();
        OrderListTest.confirm();
        // The list refreshes after the cancel, so the test waits for row 0's status to change
        // instead of reading it at once.
        Wait.until("the cancelled row", () -> text(OrderListTest.row(list, 0), R.id.txt_status).equals("已取消"));
        assertEquals("cancel", fetch(second.getOrderNo()).getStatus());

        // A screen that cancels the order itself reports it with 666 and the order number.
        OrderRoomData third = newOrder(1);
        // The pending-payment tab reloads with the third order as its one row.
        list.findViewById(R.id.rlt_pending_payment).performClick();
        OrderListTest.waitRows(list, 1);
        OrderListTest.row(list, 0).findViewById(R.id.txt_pay).performClick();
        // next consumes the intent the pay button started, and result 666 is fed back for exactly
        // that request.
        shadowOf(list).receiveResult(next(list), 666, new Intent().putExtra("orderNo", third.getOrderNo()));
        // Read right after the result, with no wait for a reload.
        assertEquals("已取消", text(OrderListTest.row(list, 0), R.id.txt_status));
    }

    @Test
    public void payingSaysNotPaidAndTheOrderStaysUnpaid() throws Exception {
        OrderRoomData order = newOrder(1);
        OrderDetailActivity screen = detail(order.getOrderNo());
        // Reserve on the detail starts the payment screen; its intent is reused below, once as is
        // and once with another inTime.
        screen.findViewById(R.id.btn_reserve).performClick();
        Intent request = next(screen);
        OrderPaymentActivity pay = open(OrderPaymentActivity.class, request);
        // One room of r1 for two nights shows ￥796.
        assertEquals("￥796", text(pay, R.id.txt_price));
        // Each payment way is picked before pay is pressed, and the toast for each is awaited
        // before the next.
        pay.findViewById(R.id.rlt_zfb).performClick();
        pay.findViewById(R.id.btn_reserve).performClick();
        waitToast("支付失败");
        pay.findViewById(R.id.rlt_wx).performClick();
        pay.findViewById(R.id.btn_reserve).performClick();
        waitToast("微信版本过低!");
        // Another app's broadcast of the payment action does not close the screen as paid.
        PackageInfo other = new PackageInfo();
        // Installing this package lets createPackageContext succeed, so the broadcast is sent from
        // a context other than the app's own.
        other.packageName = "com.example.other";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
        RuntimeEnvironment.getApplication().createPackageContext("com.example.other", 0)
                .sendBroadcast(new Intent("myBroadcastReceiver"));
        // Idling delivers the broadcast before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pay.isFinishing());
        // Either status passes; neither counts as paid.
        assertTrue(fetch(order.getOrderNo()).getStatus().matches("create|inpayment"));

        // Opened after the payment time ran out, the screen closes at once.
        String twoHoursAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 7200000));
        // new Intent(request) copies the payment request and overrides only inTime, so every other
        // extra matches the real one.
        OrderPaymentActivity late = open(OrderPaymentActivity.class, new Intent(request).putExtra("inTime", twoHoursAgo));
        // Idling runs anything the screen posted while opening, before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(late.isFinishing());
    }
}
