/*
 * Places orders through the order screen with real server data. `orderScreen` fetches a house's
 * rooms and opens the order form for the chosen room and stay. `pickOccupant` and `pickCoupon`
 * walk the select screens and pass each screen's result back up the chain by hand, since
 * Robolectric delivers no results itself. One test fills two rooms over two nights with a coupon
 * and checks that the total matches the server's stored order. The other checks the form's
 * refusals, one of them the server's rejection of a coupon that doesn't meet its condition.
 */
package com.ralnolix.cn.order;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.Wait;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.logic.response.ms_reserve.HouseRoomData;
import com.ralnolix.cn.ui.ms_reserve.order.OrderActivity;
import com.ralnolix.cn.ui.ms_reserve.order.OrderDetailActivity;
import com.ralnolix.cn.ui.my.coupon.CouponSelectActivity;
import com.ralnolix.cn.ui.my.coupon.CouponYhqActivity;
import com.ralnolix.cn.ui.my.occupant.OccupantSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderCreateTest extends OrderTestBase {

    /** The room as ReserveDetailActivity hands it to OrderActivity, from the server's room list. */
    private OrderActivity orderScreen(String roomId, int nights) throws Exception {
        // Keeps the last room whose id matches; with no match, `room` stays null and the order
        // screen gets no room.
        HouseRoomData room = null;
        for (HouseRoomData r : (List<HouseRoomData>) call(entities().HouseRoomEntity("h1", "", ""), 1012).obj) {
            room = r.getId().equals(roomId) ? r : room;
        }
        // The stay runs from day 1 to day 1 plus the number of nights, so two nights gives day 1
        // to day 3.
        Intent intent = new Intent().putExtra("houseRoomData", room)
                .putExtra("start", day(1)).putExtra("end", day(1 + nights));
        return open(OrderActivity.class, intent);
    }

    /** Picks the first offered occupant for the row through OccupantSelectActivity. */
    private void pickOccupant(OrderActivity order, int row) throws Exception {
        ((LinearLayout) order.findViewById(R.id.llt_occupant)).getChildAt(row)
                .findViewById(R.id.rlt_occupant_view).performClick();
        // The intent the order screen just started serves both to open the pick screen and as the
        // request its result answers.
        Intent request = next(order);
        final OccupantSelectActivity select = open(OccupantSelectActivity.class, request);
        // Waits until the pick screen lists at least one occupant, since confirming an empty list
        // keeps it open.
        Wait.until("the occupants", () -> ((ListView) select.findViewById(R.id.lv_occupant)).getAdapter().getCount() > 0);
        select.findViewById(R.id.btn_ok).performClick();
        shadowOf(order).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /** Chooses an offered coupon of the kind "coupon" through CouponSelectActivity -> CouponYhqActivity. */
    private void pickCoupon(OrderActivity order, int index) throws Exception {
        order.findViewById(R.id.rlt_coupon).performClick();
        Intent request = next(order);
        final CouponSelectActivity kinds = open(CouponSelectActivity.class, request);
        // The panel turns visible once the counts arrive, and the wait ends only when the first
        // count reads "1张可用".
        Wait.until("the coupon counts", () -> kinds.findViewById(R.id.llt).getVisibility() == View.VISIBLE
                && text(kinds, R.id.txt_yqlq).equals("1张可用"));
        assertEquals("2张可用", text(kinds, R.id.txt_yhq));
        kinds.findViewById(R.id.llt_yhq).performClick();
        Intent yhqRequest = next(kinds);
        final CouponYhqActivity coupons = open(CouponYhqActivity.class, yhqRequest);
        final ListView list = (ListView) coupons.findViewById(R.id.message_listview);
        Wait.until("the coupons", () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        ListAdapter rows = list.getAdapter();
        // Coupon rows start after the header views, so index 0 is the first coupon, not the
        // header.
        rows.getView(list.getHeaderViewsCount() + index, null, list).performClick();
        coupons.findViewById(R.id.txt_title_right).performClick();
        // Results go back in reverse order: coupon list to kind screen, then kind screen to order
        // screen, each with its own request intent.
        shadowOf(kinds).receiveResult(yhqRequest, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        shadowOf(order).receiveResult(request, shadowOf(kinds).getResultCode(), shadowOf(kinds).getResultIntent());
    }

    @Test
    public void twoRoomsTwoNightsWithOneCouponShowTheServersTotal() throws Exception {
        // Adds a second occupant for the member before the order screen opens.
        call(entities().OccupantAddEntity(StaticValues.token, "李同行", "110101199001011234"), 1015);
        OrderActivity order = orderScreen("r1", 2);
        assertEquals("共2晚", text(order, R.id.txt_night));
        // The plus button adds a second room, giving the second occupant row that is picked next.
        order.findViewById(R.id.img_jia).performClick();
        pickOccupant(order, 0);
        pickOccupant(order, 1);
        pickCoupon(order, 0);
        assertEquals("2间", text(order, R.id.txt_rooms));
        // 398 × 2 rooms × 2 nights is 1592, and minus the 50 coupon gives 1542.
        assertEquals("￥" + (398 * 2 * 2 - 50), text(order, R.id.txt_price));

        order.findViewById(R.id.llt_house_price).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        LinearLayout nights = (LinearLayout) popup.findViewById(R.id.llt_date);
        assertEquals(2, nights.getChildCount());
        // The price popup has one row per night, and the second night's price equals 398 × 2.
        assertEquals("￥796", text(nights.getChildAt(1), R.id.price));

        order.findViewById(R.id.btn_reserve).performClick();
        Intent detail = next(order);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The server's stored total for the new order matches the shown 1542, so the screen and
        // the server agree.
        assertEquals(398 * 2 * 2 - 50, fetch(detail.getStringExtra("orderNo")).getTotalCost());
        final OrderDetailActivity screen = open(OrderDetailActivity.class, detail);
        Wait.until("the order", () -> screen.findViewById(R.id.rlt).getVisibility() == View.VISIBLE);
        // The detail screen loaded from the server shows that same 1542 total.
        assertEquals("￥1542", text(screen, R.id.txt_price_total));
        assertEquals(2, ((LinearLayout) screen.findViewById(R.id.llt_occupant)).getChildCount());
    }

    @Test
    public void emptyFieldsAndRefusedCouponAreShown() throws Exception {
        OrderActivity order = orderScreen("r1", 2);
        order.findViewById(R.id.btn_reserve).performClick();
        // The checks run in order: first occupant, then an empty phone, then a malformed phone;
        // each refusal stops the reserve.
        assertEquals("入住人不能为空", ShadowToast.getTextOfLatestToast());
        pickOccupant(order, 0);
        EditText phone = (EditText) order.findViewById(R.id.edit_phone);
        phone.setText("");
        order.findViewById(R.id.btn_reserve).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        phone.setText("1380000");
        order.findViewById(R.id.btn_reserve).performClick();
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        // The coupon list offers the 100 yuan coupon for any price; the server holds it to 800 yuan.
        phone.setText("13800000000");
        // Index 1 picks the second listed coupon, the one the server refuses below its condition.
        pickCoupon(order, 1);
        order.findViewById(R.id.btn_reserve).performClick();
        waitToast("优惠券住满立减券不满足使用条件");
        // After the refusal no next screen is started.
        assertNull(shadowOf(order).getNextStartedActivity());
    }
}
