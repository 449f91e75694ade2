package com.ralnolix.cn.logic.response.my.coupon;

import java.io.Serializable;

/**
 * Description: 优惠券 kind: texts and the amount taken off an order.
 */
public class Coupon implements Serializable {

    /**
     * Short text shown where the amount goes, e.g. "￥20".
     */
    private String name;

    private String title;

    private String subTitle;

    /**
     * Amount taken off, in whole yuan.
     */
    private int cost;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }
}
