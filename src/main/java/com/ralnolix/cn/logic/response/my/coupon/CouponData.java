package com.ralnolix.cn.logic.response.my.coupon;

import java.io.Serializable;

/**
 * Description: 会员优惠券 (a coupon the member holds).
 */
public class CouponData implements Serializable {

    private String id;

    /**
     * What the coupon is worth and says.
     */
    private Coupon coupon;

    /**
     * First day of use, raw text.
     */
    private String begin;

    /**
     * Last day of use, raw text.
     */
    private String end;

    /**
     * Selection state on the select screen; not sent by the server.
     */
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public String getBegin() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
