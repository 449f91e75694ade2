/*
 * An event object that carries a source and an arbitrary payload to E_Listener handlers.
 */
package com.ralnolix.cn.util;

import java.util.EventObject;

public class E_Event extends EventObject {
	
	private static final long serialVersionUID = 1L;
	/**
	 * 用来封装事件源
	 */
	private Object source;
	/**
	 * 用来封装传递的数据
	 */
	private Object object;

	/**
	 * Returns this class's own source field, which setSource can replace. The source held by
	 * EventObject stays the constructor value.
	 */
	@Override
	public Object getSource() {
		return source;
	}

	public void setSource(Object source) {
		this.source = source;
	}

	public E_Event(Object source, Object obj) {
		super(source);
		this.source = source;
		this.setObject(obj);
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object obj) {
		this.object = obj;
	}
}
