/*
 * Holds one house's data as plain fields, each with a getter and setter and no logic of its own.
 * It nests a CityData, a cover Avatar and a list of Photos. It is Serializable, so the whole
 * object can be passed between screens at once. Unset fields keep Java defaults: null for texts
 * and objects, 0 for minPrice and false for collect.
 */
package com.ralnolix.cn.logic.response.ms_reserve.search;

import com.ralnolix.cn.logic.response.login.Avatar;
import com.ralnolix.cn.logic.response.ms_reserve.city.CityData;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 房源 (one house as listed and shown in detail).
 */
public class HouseSearchData implements Serializable {

    private String id;

    private String name;

    private String address;

    private CityData city;

    /**
     * Latitude as text, parsed by the map screen.
     */
    private String lat;

    /**
     * Longitude as text.
     */
    private String lng;

    /**
     * Lowest room price, in whole yuan.
     */
    private int minPrice;

    private String remark;

    /**
     * Tag words in one text, comma separated.
     */
    private String tags;

    /**
     * Cover picture.
     */
    private Avatar picture;

    /**
     * All photos; may be null.
     */
    private List<Photos> photos;

    /**
     * True when the member collected the house.
     */
    private boolean collect;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Null when the reply had no city.
     */
    public CityData getCity() {
        return city;
    }

    public void setCity(CityData city) {
        this.city = city;
    }

    /**
     * Returns the raw text, so a value that cannot be read as a number fails only where it is
     * parsed.
     */
    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the whole text, and splitting at the commas is left to the caller.
     */
    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public Avatar getPicture() {
        return picture;
    }

    public void setPicture(Avatar picture) {
        this.picture = picture;
    }

    /**
     * Returns the stored list itself, so check for null before iterating.
     */
    public List<Photos> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photos> photos) {
        this.photos = photos;
    }

    public boolean isCollect() {
        return collect;
    }

    /**
     * Changes only this object's flag; nothing here sends the change anywhere.
     */
    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}
