/*
 * Extends ExcuteResult and carries one OrderRoomPage as its result, which is null until a setter
 * assigns it.
 */
package com.ralnolix.cn.logic.response.order;

import com.ralnolix.cn.logic.response.ExcuteResult;

public class OrderListResponse extends ExcuteResult{

    private OrderRoomPage result;

    public OrderRoomPage getResult() {
        return result;
    }

    public void setResult(OrderRoomPage result) {
        this.result = result;
    }
}
