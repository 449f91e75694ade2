/*
 * Wraps one MessagePage as its result over the ExcuteResult base; the result stays null until set.
 */
package com.ralnolix.cn.logic.response.my.message;

import com.ralnolix.cn.logic.response.ExcuteResult;

public class MessageResponse extends ExcuteResult{
	
	private MessagePage result;

	public MessagePage getResult() {
		return result;
	}

	public void setResult(MessagePage result) {
		this.result = result;
	}
}
