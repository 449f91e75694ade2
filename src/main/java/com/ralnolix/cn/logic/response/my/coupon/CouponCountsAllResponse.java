package com.ralnolix.cn.logic.response.my.coupon;

import com.ralnolix.cn.logic.response.ExcuteResult;

/**
 * Reply of the all-coupons count; the count itself is read from "result" by the parser.
 */
public class CouponCountsAllResponse extends ExcuteResult {
}
