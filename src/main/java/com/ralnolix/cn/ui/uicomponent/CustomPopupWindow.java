package com.ralnolix.cn.ui.uicomponent;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Popup built from a layout through a Builder. While it shows, the activity window is dimmed to
 * the builder's background alpha; dismissing restores full opacity. The popup does not take
 * focus, so an edit field under it keeps receiving typed text.
 */
public class CustomPopupWindow {
    private PopupWindow mPopupWindow;
    private View contentView;
    private Activity activity;
    private float backgroundAlpha;

    private CustomPopupWindow(Builder builder) {
        activity = builder.activity;
        backgroundAlpha = builder.backgroundAlpha;
        contentView = LayoutInflater.from(activity).inflate(builder.layoutId, null);
        mPopupWindow = new PopupWindow(contentView, builder.width, builder.height, false);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    /**
     * Finds a view inside the popup's content.
     */
    public View getItemView(int id) {
        return contentView.findViewById(id);
    }

    /**
     * Shows the popup under the anchor; does nothing when it is already showing or the activity
     * is finishing.
     */
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (mPopupWindow.isShowing() || activity.isFinishing()) {
            return;
        }
        setWindowAlpha(backgroundAlpha);
        mPopupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public void dismiss() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public static class Builder {
        private Activity activity;
        private int layoutId;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private float backgroundAlpha = 1f;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentView(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setwidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setheight(int height) {
            this.height = height;
            return this;
        }

        /**
         * Alpha of the activity window while the popup shows, from 0 (clear) to 1 (unchanged).
         */
        public Builder setBackgroundAlpha(float backgroundAlpha) {
            this.backgroundAlpha = backgroundAlpha;
            return this;
        }

        public CustomPopupWindow build() {
            return new CustomPopupWindow(this);
        }
    }
}
