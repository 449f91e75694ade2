/*
 * Carries one room's details as plain fields, each with a getter and setter and no logic between
 * them. Besides its own texts and price, it nests the HouseSearchData of its house and the room's
 * Photos, so one object holds what a room screen needs. It is Serializable, so the whole graph,
 * house and photos included, can be passed or stored at once. Fields the reply leaves out stay at
 * Java defaults: null for texts, objects and the list, and 0 for price.
 */
package com.ralnolix.cn.logic.response.ms_reserve;

import com.ralnolix.cn.logic.response.ms_reserve.search.HouseSearchData;
import com.ralnolix.cn.logic.response.ms_reserve.search.Photos;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 房间 (one room of a house).
 * Text fields are shown as sent; price is per night in whole yuan.
 */
public class HouseRoomData implements Serializable {

    private String id;

    private String name;

    /**
     * Price of one night, in whole yuan.
     */
    private int price;

    /**
     * Floor space; shown followed by unit.
     */
    private String area;

    private String unit;

    /**
     * 可住人数 text.
     */
    private String carLive;

    /**
     * These description texts, floor through costPolicy, are kept as sent, with no parsing or
     * check, and are null when absent.
     */
    private String floor;

    private String bedType;

    private String smokeless;

    private String broadband;

    private String window;

    private String breakfast;

    private String sight;

    private String bathroom;

    private String costPolicy;

    /**
     * Kept as text; nothing here limits or interprets its values.
     */
    private String status;

    /**
     * The house the room belongs to.
     */
    private HouseSearchData house;

    /**
     * May be null as well as empty.
     */
    private List<Photos> photos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns 0 when the price was never set, since that is the int default, so an unset price and
     * a price of 0 look the same.
     */
    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCarLive() {
        return carLive;
    }

    public void setCarLive(String carLive) {
        this.carLive = carLive;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getBedType() {
        return bedType;
    }

    public void setBedType(String bedType) {
        this.bedType = bedType;
    }

    public String getSmokeless() {
        return smokeless;
    }

    public void setSmokeless(String smokeless) {
        this.smokeless = smokeless;
    }

    public String getBroadband() {
        return broadband;
    }

    public void setBroadband(String broadband) {
        this.broadband = broadband;
    }

    public String getWindow() {
        return window;
    }

    public void setWindow(String window) {
        this.window = window;
    }

    public String getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
    }

    public String getSight() {
        return sight;
    }

    public void setSight(String sight) {
        this.sight = sight;
    }

    public String getBathroom() {
        return bathroom;
    }

    public void setBathroom(String bathroom) {
        this.bathroom = bathroom;
    }

    public String getCostPolicy() {
        return costPolicy;
    }

    public void setCostPolicy(String costPolicy) {
        this.costPolicy = costPolicy;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the nested house object itself, not a copy, so changes made through it also show in
     * this room.
     */
    public HouseSearchData getHouse() {
        return house;
    }

    public void setHouse(HouseSearchData house) {
        this.house = house;
    }

    /**
     * Returns the stored list itself, so callers must check for null before iterating, and edits
     * to the list change this room.
     */
    public List<Photos> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photos> photos) {
        this.photos = photos;
    }
}
