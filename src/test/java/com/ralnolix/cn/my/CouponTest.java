package com.ralnolix.cn.my;

import android.content.Intent;
import android.widget.ListView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.Wait;
import com.ralnolix.cn.ui.my.coupon.CouponActivity;
import com.ralnolix.cn.ui.my.coupon.CouponInstructionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CouponTest extends SignedIn {

    @Test
    public void countsThenEachTabsList() throws Exception {
        loginDemo();
        CouponActivity screen = start(CouponActivity.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.message_listview);
        Wait.until("usable coupons", rowsContain(list, "住满立减券"));
        assertEquals("可使用(3)", text(screen, R.id.txt_available));
        assertEquals("不可用(1)", text(screen, R.id.txt_unavailable));
        assertEquals("已使用(0)", text(screen, R.id.txt_already_used));
        assertEquals(4, rows(list).size()); // the pull header and three coupons

        screen.findViewById(R.id.rlt_unavailable).performClick();
        Wait.until("expired coupons", () -> rows(list).size() == 2);
        assertTrue(rows(list).get(1).contains("新人优惠券"));

        screen.findViewById(R.id.rlt_already_used).performClick();
        Wait.until("no used coupons", () -> text(screen, R.id.no_news_text).equals("没有已使用优惠券"));

        screen.findViewById(R.id.img_title_right).performClick();
        assertEquals("优惠券使用说明", text(follow(screen, CouponInstructionsActivity.class), R.id.title));
    }
}
