/*
 * Draws a grey track with a red segment between two ring-shaped thumbs, with a text above each
 * thumb. Values map linearly between lineStart and lineEnd through valueToX and xToValue. A
 * gesture picks a thumb on down, moves it on each move, and ends on up or cancel. The listener
 * hears the start, every change and the stop. setValue and moveThumb both keep leftValue no
 * greater than rightValue.
 */
package com.ralnolix.cn.ui.uicomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two-thumb range bar over the price scale 0 to 1000. Each thumb has a description drawn above it,
 * set by the caller. A touch picks the nearer thumb and drags it without passing the other one;
 * drags report isFromUser true, setValue reports false.
 */
public class RangeSeekBar extends View {

    /**
     * Ends of the scale; clamp and both mapping methods depend on them.
     */
    private static final float MIN = 0;
    private static final float MAX = 1000;

    /**
     * Both thumbs start at the ends, so the full range is selected at first.
     */
    private float leftValue = MIN;
    private float rightValue = MAX;
    private String leftDescription = "";
    private String rightDescription = "";
    private OnRangeChangedListener listener;

    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float density;
    private float thumbRadius;
    /**
     * Chosen on ACTION_DOWN and kept for the whole gesture, including the stop callback.
     */
    private boolean touchLeft;
    /**
     * Set only by an accepted down, so move or up events without one do not move a thumb or fire
     * callbacks.
     */
    private boolean dragging;

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);

        void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

        void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // The thumb radius is 11dp, which is 33px at density 3.
        thumbRadius = 11 * density;
        linePaint.setStrokeWidth(3 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(13 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Moves both thumbs; values are kept within 0 to 1000 and min is never above max.
     */
    public void setValue(float min, float max) {
        // Swapped arguments are put in order: setValue(800, 200) gives left 200 and right 800. The
        // listener is called even when nothing changed.
        leftValue = clamp(Math.min(min, max));
        rightValue = clamp(Math.max(min, max));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, false);
        }
    }

    public void setLeftProgressDescription(String description) {
        // Null becomes the empty string, so onDraw always has text to measure and draw.
        leftDescription = description == null ? "" : description;
        invalidate();
    }

    public void setRightProgressDescription(String description) {
        rightDescription = description == null ? "" : description;
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is one text line, a 6dp gap, the thumb diameter and 4dp below. At density 2 the
        // non-text part is 12 + 44 + 8 = 64px, plus the padding.
        int wanted = (int) (textHeight() + 6 * density + thumbRadius * 2 + 4 * density)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float lineY = lineY();
        float start = lineStart();
        float end = lineEnd();
        float leftX = valueToX(leftValue);
        float rightX = valueToX(rightValue);

        // The grey full-length track is drawn before the red selected part, so the red part stays
        // on top.
        linePaint.setColor(0xFFDDDDDD);
        canvas.drawLine(start, lineY, end, lineY, linePaint);
        linePaint.setColor(0xFFE5383B);
        canvas.drawLine(leftX, lineY, rightX, lineY, linePaint);

        drawThumb(canvas, leftX, lineY);
        drawThumb(canvas, rightX, lineY);

        // ascent() is negative, so this puts the top of the text at the top padding.
        float textY = getPaddingTop() - textPaint.ascent();
        // Descriptions sit above their thumbs; when the thumbs are close they are pushed apart.
        float leftTextX = Math.max(leftX, start + textPaint.measureText(leftDescription) / 2 - thumbRadius);
        // Each text is kept from running past its end of the track, allowing it to overhang by one
        // thumb radius.
        float rightTextX = Math.min(rightX, end - textPaint.measureText(rightDescription) / 2 + thumbRadius);
        float gap = (textPaint.measureText(leftDescription) + textPaint.measureText(rightDescription)) / 2
                + 4 * density;
        // With texts 60px and 80px wide at density 2, the gap is 70 + 8 = 78. Positions 300 and
        // 330 are spread around their middle, 315, to 276 and 354.
        if (rightTextX - leftTextX < gap) {
            float middle = (leftTextX + rightTextX) / 2;
            leftTextX = middle - gap / 2;
            rightTextX = middle + gap / 2;
        }
        canvas.drawText(leftDescription, leftTextX, textY, textPaint);
        canvas.drawText(rightDescription, rightTextX, textY, textPaint);
    }

    private void drawThumb(Canvas canvas, float x, float y) {
        // One paint serves both the fill and the ring, so its style and colour are set again on
        // every call.
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(x, y, thumbRadius, thumbPaint);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(1.5f * density);
        thumbPaint.setColor(0xFFE5383B);
        canvas.drawCircle(x, y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar does not consume the touch, so it passes on to other views.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float leftX = valueToX(leftValue);
                float rightX = valueToX(rightValue);
                // With both thumbs at 1000, any touch takes the left thumb. With both at 0, a
                // touch to their right takes the right thumb.
                if (leftX == rightX) {
                    // Stacked thumbs: take the one that can move towards the touch.
                    touchLeft = x < leftX || rightValue >= MAX;
                } else {
                    // A touch exactly halfway between the thumbs goes to the left thumb.
                    touchLeft = Math.abs(x - leftX) <= Math.abs(x - rightX);
                }
                dragging = true;
                if (getParent() != null) {
                    // This stops a scrolling parent from taking the drag halfway through. It is
                    // released again on up or cancel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, touchLeft);
                }
                // The down event already moves the thumb, so a single tap makes the nearer thumb
                // jump to the touch.
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveThumb(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    if (listener != null) {
                        listener.onStopTrackingTouch(this, touchLeft);
                    }
                }
                return true;
        }
        // Other actions, such as a second pointer, get the default handling.
        return super.onTouchEvent(event);
    }

    private void moveThumb(float x) {
        float value = xToValue(x);
        if (touchLeft) {
            // A thumb dragged past the other one stops at that one's value, so the two can meet
            // but never cross.
            leftValue = Math.min(value, rightValue);
        } else {
            rightValue = Math.max(value, leftValue);
        }
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, true);
        }
    }

    private float textHeight() {
        return textPaint.descent() - textPaint.ascent();
    }

    private float lineY() {
        // The track runs through the thumb centres, one thumb radius below the text and its 6dp
        // gap.
        return getPaddingTop() + textHeight() + 6 * density + thumbRadius;
    }

    private float lineStart() {
        // The track is inset by the radius plus 1dp, so the thumb ring at either end stays inside
        // the view.
        return getPaddingLeft() + thumbRadius + density;
    }

    private float lineEnd() {
        return getWidth() - getPaddingRight() - thumbRadius - density;
    }

    private float valueToX(float value) {
        // With lineStart 34 and lineEnd 1046, the value 250 maps to 34 + 0.25 × 1012 = 287.
        return lineStart() + (value - MIN) / (MAX - MIN) * (lineEnd() - lineStart());
    }

    private float xToValue(float x) {
        float length = lineEnd() - lineStart();
        // Before layout the width can be 0, which would divide by zero, so the lowest value is
        // returned instead.
        if (length <= 0) {
            return MIN;
        }
        // The inverse of valueToX, clamped so that touches beyond either end pin the value to 0 or
        // 1000.
        return clamp(MIN + (x - lineStart()) / length * (MAX - MIN));
    }

    private float clamp(float value) {
        return Math.max(MIN, Math.min(MAX, value));
    }
}
