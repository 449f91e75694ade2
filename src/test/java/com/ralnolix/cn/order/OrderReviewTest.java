/*
 * Robolectric tests of writing a review for a stayed order through ReleaseNewActivity. The review
 * screen is opened with the intent the list or detail started, and send types the text and presses
 * release. The result is checked in the house's comments on the server (request 1031), and in the
 * list once the screen's result is fed back. Whitespace-only text is refused on the screen; an
 * unpaid order's refusal arrives later as a toast.
 */
package com.ralnolix.cn.order;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.ralnolix.cn.R;
import com.ralnolix.cn.Wait;
import com.ralnolix.cn.logic.response.ms_reserve.comment.CommentData;
import com.ralnolix.cn.logic.response.ms_reserve.comment.CommentListPage;
import com.ralnolix.cn.logic.response.order.OrderRoomData;
import com.ralnolix.cn.logic.response.order.OrderRoomPage;
import com.ralnolix.cn.ui.ms_reserve.order.OrderDetailActivity;
import com.ralnolix.cn.ui.my.orderlist.OrderListActivity;
import com.ralnolix.cn.ui.my.release.ReleaseNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderReviewTest extends OrderTestBase {

    static void send(ReleaseNewActivity screen, String content) {
        ((EditText) screen.findViewById(R.id.edit_content)).setText(content);
        screen.findViewById(R.id.btn_release).performClick();
    }

    @Test
    public void reviewFromTheListShowsAmongTheHousesComments() throws Exception {
        // The comment list starts with the one order on the server that can be reviewed.
        OrderListActivity list = OrderListTest.list("comment");
        OrderListTest.waitRows(list, 1);
        OrderListTest.row(list, 0).findViewById(R.id.txt_release).performClick();
        Intent request = next(list);
        final ReleaseNewActivity review = open(ReleaseNewActivity.class, request);
        assertEquals("田子坊·石库门小楼 庭院大床房", text(review, R.id.txt_house_name));
        // All five stars show on the default 320 dp screen: the bar is as wide as it asks to be.
        RatingBar stars = (RatingBar) review.findViewById(R.id.rating_score);
        // The laid-out width is compared with what the bar measures with no limit, so a bar
        // squeezed narrower than it asks fails.
        int width = stars.getWidth();
        stars.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(stars.getMeasuredWidth(), width);
        assertFalse(stars.isIndicator());
        send(review, "弄堂里很安静，下次还来。");
        Wait.until("the review to be sent", () -> review.isFinishing());
        // The screen finishes with result 888 once the review is sent.
        assertEquals(888, shadowOf(review).getResultCode());

        boolean shown = false;
        // House h5's comments from page 0 must include the sent text.
        for (CommentData c : ((CommentListPage) call(entities().HouseCommentEntity("h5", "0"), 1031).obj).getContent()) {
            shown |= c.getContent().equals("弄堂里很安静，下次还来。");
        }
        assertTrue(shown);
        // Feeding 888 back for the request the list started makes it reload; the reviewed order is
        // gone, so the empty text shows.
        shadowOf(list).receiveResult(request, 888, null);
        Wait.until("the reviewed order to leave the list", () -> list.findViewById(R.id.no_news_text).getVisibility() == View.VISIBLE);
    }

    @Test
    public void emptyTextAndOrdersNotStayedAreRefused() throws Exception {
        OrderRoomData stayed = ((OrderRoomPage)
                call(entities().OrderListEntity("0", "comment"), 1029).obj).getContent().get(0);
        final OrderDetailActivity detail = OrderDetailTest.detail(stayed.getOrderNo());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llt_btn).getVisibility());
        detail.findViewById(R.id.btn_dp).performClick();
        ReleaseNewActivity review = open(ReleaseNewActivity.class, next(detail));
        // The toast is read at once with no wait, so whitespace is refused before any request goes
        // out.
        send(review, "  ");
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        assertFalse(review.isFinishing());

        OrderRoomData unpaid = newOrder(1);
        // The unpaid order goes in as the orderRoomData extra, the way the review screen receives
        // its order.
        review = open(ReleaseNewActivity.class, new Intent().putExtra("orderRoomData", unpaid));
        send(review, "还没住");
        waitToast("该订单暂不能评价");
        assertFalse(review.isFinishing());
    }
}
