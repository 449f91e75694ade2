/*
 * Pairs a House with an inTime string as one serializable entry; because it declares no
 * serialVersionUID, the stream id is computed from the shape of the class.
 */
package com.ralnolix.cn.logic.response.my.collection;

import java.io.Serializable;

/**
 * Description: 房源收藏
 */
public class CollectionData implements Serializable {

    private House house;

    private String inTime;

    public House getHouse() {
        return house;
    }

    public void setHouse(House house) {
        this.house = house;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }
}
