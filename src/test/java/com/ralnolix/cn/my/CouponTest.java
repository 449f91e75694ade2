/*
 * Robolectric tests for the coupon list and the coupon chooser. chooser fetches h1's rooms with
 * request 1012 and opens the chooser for the first room and a kind; confirm taps the title button
 * and reads the chosen coupons from the result intent. Extra vouchers come from registering
 * invitees with the demo member's invitation code, and the tests check paging, keeping a selection
 * across a failed page, returning an earlier choice unchanged, and the tab counts.
 */
package com.ralnolix.cn.my;

import android.content.Intent;
import android.widget.ListView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.Wait;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.ms_reserve.HouseRoomData;
import com.ralnolix.cn.logic.response.my.coupon.CouponData;
import com.ralnolix.cn.logic.response.my.coupon.CouponPage;
import com.ralnolix.cn.ui.my.coupon.CouponActivity;
import com.ralnolix.cn.ui.my.coupon.CouponInstructionsActivity;
import com.ralnolix.cn.ui.my.coupon.CouponYhqActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CouponTest extends SignedIn {

    /** Opens the chooser of the kind for a room of h1. */
    private static CouponYhqActivity chooser(String typeStr, Intent extras) throws Exception {
        // The empty strings are passed as the request's last two arguments; only the first room in
        // the reply is used.
        HouseRoomData room = ((List<HouseRoomData>) send(RequestEntityFactory.getInstance().HouseRoomEntity("h1", "", ""), 1012).obj).get(0);
        return start(CouponYhqActivity.class, extras.putExtra("typeStr", typeStr).putExtra("houseRoomData", room));
    }

    /** Taps the chooser's confirm button; returns the coupons it hands back. */
    private static List<CouponData> confirm(CouponYhqActivity chooser) {
        chooser.findViewById(R.id.txt_title_right).performClick();
        // The chosen coupons come back under "stringList" in the intent the chooser passed to
        // setResult.
        return (List<CouponData>) shadowOf(chooser).getResultIntent().getSerializableExtra("stringList");
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        loginDemo();
        for (int i = 1; i <= 3; i++) {
            // Six usable coupons are one more than a page, giving header, 5 and footer first, then
            // header and 6.
            register("1390000000" + i, "QY2024"); // each invitee gives the member a voucher: six usable
        }
        CouponActivity screen = start(CouponActivity.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.message_listview);
        Wait.until("the first page", () -> list.getFooterViewsCount() == 1);
        assertEquals(7, rows(list).size()); // header, 5 coupons, footer
        scrollToEndRefusedThenAgain(screen, list); // a refused page is asked for again
        Wait.until("the second page", () -> list.getFooterViewsCount() == 0);
        assertEquals(7, rows(list).size()); // header, 6 coupons
    }

    @Test
    public void chosenVoucherOutlivesAFailedPageAndTheNext() throws Exception {
        loginDemo();
        for (int i = 1; i <= 5; i++) {
            register("1390000000" + i, "QY2024"); // six vouchers
        }
        CouponYhqActivity yhq = chooser("voucher", new Intent());
        ListView list = (ListView) yhq.findViewById(R.id.message_listview);
        Wait.until("the first page", () -> list.getFooterViewsCount() == 1);
        // The row at the header count is the first voucher; tapping it selects that voucher before
        // the pages reload.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        scrollToEndRefusedThenAgain(yhq, list); // a refused page is asked for again
        Wait.until("the second page", () -> list.getFooterViewsCount() == 0);
        assertEquals(7, rows(list).size()); // header, 6 vouchers
        // One coupon is still returned after the failed page and the second page, so the selection
        // was not lost.
        assertEquals(1, confirm(yhq).size());
    }

    @Test
    public void anEarlierCouponComesBackUnchanged() throws Exception {
        loginDemo();
        // The first coupon from a 1034 query for h1 stands for a coupon chosen on an earlier
        // visit.
        CouponData earlier = ((CouponPage) send(RequestEntityFactory.getInstance().ChoiceEntity("0", "coupon", "h1", ""), 1034).obj).getContent().get(0);
        // The earlier choice is passed as an ArrayList so it can travel as a serializable extra.
        CouponYhqActivity yhq = chooser("coupon", new Intent().putExtra("couponType", "coupon")
                .putExtra("couponDataList", new ArrayList<>(Arrays.asList(earlier))));
        ListView list = (ListView) yhq.findViewById(R.id.message_listview);
        Wait.until("the coupons", () -> list.getAdapter() != null);
        // Confirming without tapping anything must hand back exactly the coupon that was passed
        // in, matched by id.
        List<CouponData> chosen = confirm(yhq);
        assertEquals(1, chosen.size());
        assertEquals(earlier.getId(), chosen.get(0).getId());
    }

    @Test
    public void countsThenEachTabsList() throws Exception {
        loginDemo();
        CouponActivity screen = start(CouponActivity.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.message_listview);
        Wait.until("usable coupons", rowsContain(list, "住满立减券"));
        // The demo member starts with three usable coupons, one unusable and none used.
        assertEquals("可使用(3)", text(screen, R.id.txt_available));
        assertEquals("不可用(1)", text(screen, R.id.txt_unavailable));
        assertEquals("已使用(0)", text(screen, R.id.txt_already_used));
        assertEquals(4, rows(list).size()); // the pull header and three coupons

        screen.findViewById(R.id.rlt_unavailable).performClick();
        // The unusable tab shows the pull header and one coupon, so row 1 is that coupon.
        Wait.until("expired coupons", () -> rows(list).size() == 2);
        assertTrue(rows(list).get(1).contains("新人优惠券"));

        screen.findViewById(R.id.rlt_already_used).performClick();
        // With no used coupons, the list shows its empty-state text instead of rows.
        Wait.until("no used coupons", () -> text(screen, R.id.no_news_text).equals("没有已使用优惠券"));

        screen.findViewById(R.id.img_title_right).performClick();
        assertEquals("优惠券使用说明", text(follow(screen, CouponInstructionsActivity.class), R.id.title));
    }
}
