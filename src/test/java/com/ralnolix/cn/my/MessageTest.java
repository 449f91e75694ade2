/*
 * Robolectric tests for the message centre, using SignedIn's helpers. order places a one-night
 * booking through request 1026, after which the server writes an order message; registering an
 * invitee writes a coupon message. waitUnread polls the unread count with request 1039, and read
 * opens a group's list and taps a message to see which screen it starts. The tests check the
 * latest message in each group, that reading lowers the unread count, and that the message list
 * pages.
 */
package com.ralnolix.cn.my;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.Wait;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.order.Occupants;
import com.ralnolix.cn.logic.response.order.OrderRoomData;
import com.ralnolix.cn.ui.main.MainActivity;
import com.ralnolix.cn.ui.ms_reserve.order.OrderDetailActivity;
import com.ralnolix.cn.ui.my.coupon.CouponActivity;
import com.ralnolix.cn.ui.my.message.MessageActivity;
import com.ralnolix.cn.ui.my.message.MsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageTest extends SignedIn {

    /** A one-night order through the app's request path (1026); the server writes an order message. */
    private String order(int daysAhead) throws Exception {
        Occupants guest = new Occupants();
        guest.setRealname("王小栖");
        guest.setIdentityCard("330106199206180029");
        // The pattern has no zero padding, so for example the ninth of March is written as
        // 2030-3-9.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-M-d");
        // d is one day in milliseconds; check-in is daysAhead days from now and check-out one day
        // later, so each order is one night and different daysAhead values give different dates.
        long now = System.currentTimeMillis(), d = 24L * 3600 * 1000;
        String json = RequestEntityFactory.getInstance().OrderCreateEntity("r1", day.format(new Date(now + daysAhead * d)),
                day.format(new Date(now + (daysAhead + 1) * d)), "1", "", "13800000000", Collections.singletonList(guest), null);
        // The order number is returned so the test can find it in the message text and the detail
        // intent.
        return ((OrderRoomData) send(json, 1026).obj).getOrderNo();
    }

    /** The server's unread count as the app reads it (1039). */
    private void waitUnread(int count) throws Exception {
        Wait.until(count + " unread", () -> {
            try {
                // The reply's Integer is unboxed and compared with the int count; the count is
                // asked for again on every poll.
                return (Integer) send(RequestEntityFactory.getInstance().CouponCountsEntity(), 1039).obj == count;
            } catch (Exception e) {
                // A failed request is rethrown unchecked, so it ends the wait with an error
                // instead of being treated as not yet.
                throw new RuntimeException(e);
            }
        });
    }

    /** Opens a group's list from the message centre, taps its message, returns what that starts. */
    private Intent read(MsActivity ms, int group, String title) throws Exception {
        ms.findViewById(group).performClick();
        MessageActivity messages = follow(ms, MessageActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.message_listview);
        Wait.until(title, rowsContain(list, title));
        // The row is found by its title and tapped; the screen the message leads to is read from
        // the next started intent.
        row(list, title).performClick();
        return shadowOf(messages).getNextStartedActivity();
    }

    private static boolean shown(View view) {
        // A view that is missing counts as not shown, so the waits stay false until the view
        // exists.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    @Test
    public void latestPerGroupThenReadingFollowsAndLowersTheCount() throws Exception {
        loginDemo();
        register("13900000002", "QY2024"); // the inviter gets a coupon message
        String orderNo = order(1);

        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.my_rlt).performClick();
        // The dot on the My tab shows once the unread messages are known.
        Wait.until("the unread dot", () -> shown(main.findViewById(R.id.img_dian)));
        main.findViewById(R.id.img_message).performClick();
        MsActivity ms = follow(main, MsActivity.class);
        Wait.until("both groups", () -> shown(ms.findViewById(R.id.rlt_dd)) && shown(ms.findViewById(R.id.rlt_xt)));
        assertTrue(text(ms, R.id.txt_dd_remark).contains(orderNo));
        assertEquals("好友139****0002已注册，邀请礼券已到账", text(ms, R.id.txt_xt_remark));
        // Two unread: the order message and the invitation message.
        waitUnread(2);

        // Reading the order message opens that order's detail with its number and lowers the
        // unread count by one.
        Intent detail = read(ms, R.id.rlt_dd, "订单已提交");
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderNo, detail.getStringExtra("orderNo"));
        waitUnread(1);
        // Reading the invitation message leads to the coupon list, and the count reaches zero.
        assertEquals(CouponActivity.class.getName(), read(ms, R.id.rlt_xt, "邀请成功").getComponent().getClassName());
        waitUnread(0);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        loginDemo();
        // 26 orders produce 26 order messages, enough that the second page still ends with a
        // footer: header, 10 messages and footer make 12 rows.
        for (int i = 1; i <= 26; i++) {
            order(i);
        }
        MessageActivity messages = start(MessageActivity.class, new Intent().putExtra("type", "order"));
        ListView list = (ListView) messages.findViewById(R.id.message_listview);
        Wait.until("the first page", () -> rows(list).size() == 7); // header, 5 messages, footer

        scrollToEndRefusedThenAgain(messages, list); // a refused page is asked for again
        Wait.until("the second page", () -> rows(list).size() == 12); // header, 10 messages, footer
    }
}
