/*
 * Wraps a single OrderRoomData as its result over the ExcuteResult base; the result stays null
 * until set.
 */
package com.ralnolix.cn.logic.response.order;

import com.ralnolix.cn.logic.response.ExcuteResult;

public class OrderResponse extends ExcuteResult {


    private OrderRoomData result;

    public OrderRoomData getResult() {
        return result;
    }

    public void setResult(OrderRoomData result) {
        this.result = result;
    }
}
