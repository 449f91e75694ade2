/*
 * Callback with a failure path, which takes a reason code and message, and a success path.
 */
package com.ralnolix.cn.ui.uicomponent.callback;

public interface ICallBack {
    void postHandler(int reason,String ExceptionMessage);
    void postSuccese();
}
