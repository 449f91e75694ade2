package com.ralnolix.cn.logic.response.my.coupon;

import com.ralnolix.cn.logic.response.Page;

/**
 * One page of coupons.
 */
public class CouponPage extends Page<CouponData> {
}
