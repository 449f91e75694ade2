/*
 * Callback told when a bitmap for a view and URL is ready.
 */
package com.ralnolix.cn.logic.handler;

/**
 * 回掉接口事件
 **/

public interface IBitmapLoad
{
    public void LoadFinished(BitmapData bitmapData);
}
