package com.ralnolix.cn.util;

import java.util.EventListener;

public interface E_Listener extends EventListener {
	/**
	 * 事件处理器
	 * @param event
	 * 		事件对象
	 */
	public void demoEvent(E_Event event);
}
