/*
 * Static helpers that each show a short toast on the given context; four read a fixed
 * network-related message from the string resources, and ShowToast shows the caller's own text.
 */
package com.ralnolix.cn.log;

import android.content.Context;
import android.widget.Toast;

import com.ralnolix.cn.R;

public class ToastManager
{
    public static void TimeutToast(Context mContext){
        Toast.makeText(mContext, mContext.getString(R.string.network_timeout), Toast.LENGTH_SHORT).show();
    }
    public static void NetWorkErrorToast(Context mContext){
        Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }
    public static void ErrorRequestToast(Context mContext){
        Toast.makeText(mContext, mContext.getString(R.string.network_error_reuqest), Toast.LENGTH_SHORT).show();
    }
    public static void TokenDisableToast(Context mContext){
        Toast.makeText(mContext, mContext.getString(R.string.network_tokendisable), Toast.LENGTH_SHORT).show();
    }
    /**
     * Unlike the others this needs no resource lookup, so the given text is shown as it is.
     */
    public static void ShowToast(Context mContext,String toastString){
        Toast.makeText(mContext, toastString, Toast.LENGTH_SHORT).show();
    }

}
