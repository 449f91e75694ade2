/*
 * Wraps one CouponPage as its result on top of the ApiResponse fields; the result is null until
 * assigned.
 */
package com.ralnolix.cn.logic.response.my.coupon;

import com.ralnolix.cn.logic.response.ApiResponse;

public class CouponResponse extends ApiResponse {
    private CouponPage result ;

    public CouponPage getResult() {
        return result;
    }

    public void setResult(CouponPage result) {
        this.result = result;
    }
}
