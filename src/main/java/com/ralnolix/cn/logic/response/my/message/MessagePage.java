package com.ralnolix.cn.logic.response.my.message;

import com.ralnolix.cn.logic.response.Page;

/**
 * One page of messages.
 */
public class MessagePage extends Page<MessageData> {
}
