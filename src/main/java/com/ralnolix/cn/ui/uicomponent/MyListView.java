/*
 * Adds pull-to-refresh to a ListView through a header row that is not selectable. The header is
 * hidden by a negative top padding equal to its own height. onTouchEvent moves a small state
 * machine through DONE, PULL, RELEASE and REFRESHING. startPull decides whether a drag may begin,
 * and updateHead sets the header's padding and text for the current state. Touches are passed
 * straight to ListView when no listener is set or while refreshing. The owner must call
 * onRefreshComplete to return to DONE.
 */
package com.ralnolix.cn.ui.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnolix.cn.common.StaticValues;

/**
 * ListView with pull-to-refresh: dragging down while the list is at its top reveals a header, and
 * releasing once the header is fully shown calls OnRefreshListener.onRefresh. The header stays
 * until onRefreshComplete. A pull only starts while StaticValues.isShowHeadLoadView is true, which
 * the screens' scroll listeners set when the list is back at its top.
 */
public class MyListView extends ListView {

    /**
     * DONE means the header is hidden, and PULL means it is partly shown. RELEASE means it is
     * fully shown and will refresh on lift. REFRESHING means it is waiting for onRefreshComplete.
     */
    private static final int DONE = 0;
    private static final int PULL = 1;
    private static final int RELEASE = 2;
    private static final int REFRESHING = 3;

    private LinearLayout headView;
    private TextView headText;
    private ProgressBar headProgress;
    private int headHeight;
    private int state = DONE;
    private boolean tracking;
    private float startY;
    private OnRefreshListener refreshListener;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The header is 50dp in pixels; at density 2 that is 100 px.
        headHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        headView = new LinearLayout(context);
        headView.setGravity(Gravity.CENTER);
        headProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headProgress.setVisibility(GONE);
        headView.addView(headProgress);
        headText = new TextView(context);
        headText.setMinHeight(headHeight);
        headText.setGravity(Gravity.CENTER_VERTICAL);
        headText.setPadding(headHeight / 5, 0, 0, 0);
        headView.addView(headText);
        // A top padding of minus the header height pushes the whole header above the list's
        // visible top.
        headView.setPadding(0, -headHeight, 0, 0);
        addHeaderView(headView, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Hides the header after a refresh so the next pull can start one.
     */
    public void onRefreshComplete() {
        state = DONE;
        updateHead(-headHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While refreshing, events skip the state machine, so the list scrolls normally and no
        // second pull starts.
        if (refreshListener != null && state != REFRESHING) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startPull(ev.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!tracking) {
                        startPull(ev.getY());
                    }
                    if (tracking) {
                        // The header moves at half the finger's travel. With a 100 px header, a
                        // 200 px drag gives offset 100, so the state becomes RELEASE and the
                        // padding becomes 0.
                        int offset = (int) ((ev.getY() - startY) / 2);
                        if (offset > 0) {
                            state = offset >= headHeight ? RELEASE : PULL;
                            updateHead(offset - headHeight);
                            // The list is held at its top, and returning true consumes the move,
                            // so the drag grows the header instead of scrolling rows.
                            setSelection(0);
                            return true;
                        } else if (state != DONE) {
                            state = DONE;
                            updateHead(-headHeight);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // CANCEL ends a pull just like UP. A pull short of full height is dropped, and
                    // a full one starts the refresh.
                    tracking = false;
                    if (state == RELEASE) {
                        state = REFRESHING;
                        updateHead(0);
                        refreshListener.onRefresh();
                    } else if (state == PULL) {
                        state = DONE;
                        updateHead(-headHeight);
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Starts following a pull when the header row is at the very top of the list.
     */
    private void startPull(float y) {
        View first = getChildAt(0);
        if (StaticValues.isShowHeadLoadView && getFirstVisiblePosition() == 0
                && (first == null || first.getTop() >= getPaddingTop())) {
            tracking = true;
            startY = y;
        }
    }

    private void updateHead(int topPadding) {
        headView.setPadding(0, topPadding, 0, 0);
        // The text follows the state, so callers set the state before calling this.
        if (state == REFRESHING) {
            headProgress.setVisibility(VISIBLE);
            headText.setText("正在刷新...");
        } else {
            headProgress.setVisibility(GONE);
            headText.setText(state == RELEASE ? "松开刷新" : "下拉刷新");
        }
    }
}
