package com.ralnolix.cn.logic.response.order;

import com.ralnolix.cn.logic.response.Page;

/**
 * One page of orders.
 */
public class OrderRoomPage extends Page<OrderRoomData> {
}
