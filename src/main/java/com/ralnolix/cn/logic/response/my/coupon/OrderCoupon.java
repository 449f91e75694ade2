/*
 * Serializable bean that pairs an id string with a CouponData memberCoupon; both start null and
 * are set separately through their own setters, so neither implies the other.
 */
package com.ralnolix.cn.logic.response.my.coupon;

import java.io.Serializable;

public class OrderCoupon implements Serializable {

    private CouponData memberCoupon ;

    public CouponData getMemberCoupon() {
        return memberCoupon;
    }

    public void setMemberCoupon(CouponData memberCoupon) {
        this.memberCoupon = memberCoupon;
    }
    private String id ;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
