/*
 * Adds a cancellable loading dialog on top of StartRequestActivity. ShowDialog builds and shows a
 * fresh dialog, and the back key dismisses it, first cancelling the current jsRequest when
 * isLoading is set. DismissDialog clears isLoading and hides the dialog, and onDestroy calls it so
 * the dialog does not outlive the activity.
 */
package com.ralnolix.cn.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.ralnolix.cn.R;

public class ProgressActivity extends StartRequestActivity {

    public boolean isLoading = false;
    public Dialog dialog;

    public void ShowDialog(Context mContext) {

        // Each call creates a new Dialog and replaces the field, so DismissDialog can only reach
        // the most recent one.
        dialog = new Dialog(mContext, R.style.loading);
        //通过LayoutInflater(布局解析器)获取loading布局
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.loading, null);
        dialog.setContentView(contentView);

        dialog.setCancelable(true);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first back-key event counts; key repeats are ignored.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    if (isLoading) {
                        isLoading = false;
                        if (jsRequest != null) {
                            jsRequest.cancelRequestTask();
                        }
                    }
                    dialog.dismiss();
                }
                // Returning false lets the dialog's default key handling run as well.
                return false;
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void DismissDialog() {
        isLoading = false;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        DismissDialog();
    }

}
