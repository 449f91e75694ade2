package com.ralnolix.cn.logic.response.order;

import com.ralnolix.cn.logic.response.ms_reserve.HouseRoomData;
import com.ralnolix.cn.logic.response.my.coupon.OrderCoupon;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 订单.
 * status is one of create, inpayment, paid, travel, comment, success, cancel, close,
 * refund, refunding, refunded, refund_fail.
 */
public class OrderRoomData implements Serializable {

    private String orderNo;

    private String status;

    /**
     * The booked room, with its house.
     */
    private HouseRoomData room;

    /**
     * Check-in day, yyyy-MM-dd.
     */
    private String beginDate;

    /**
     * Check-out day, yyyy-MM-dd.
     */
    private String endDate;

    /**
     * Number of nights.
     */
    private int days;

    /**
     * Number of rooms booked.
     */
    private int countRooms;

    /**
     * Room price x nights x rooms less the coupons used, in whole yuan: the amount to pay.
     */
    private int totalCost;

    private String mobile;

    /**
     * When the order was made, yyyy-MM-dd HH:mm:ss.
     */
    private String inTime;

    /**
     * Payment deadline, yyyy-MM-dd HH:mm:ss.
     */
    private String endTime;

    private List<Occupants> occupants;

    /**
     * Coupons used; may be null.
     */
    private List<OrderCoupon> coupons;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public HouseRoomData getRoom() {
        return room;
    }

    public void setRoom(HouseRoomData room) {
        this.room = room;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getCountRooms() {
        return countRooms;
    }

    public void setCountRooms(int countRooms) {
        this.countRooms = countRooms;
    }

    public int getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(int totalCost) {
        this.totalCost = totalCost;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<Occupants> getOccupants() {
        return occupants;
    }

    public void setOccupants(List<Occupants> occupants) {
        this.occupants = occupants;
    }

    public List<OrderCoupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<OrderCoupon> coupons) {
        this.coupons = coupons;
    }
}
