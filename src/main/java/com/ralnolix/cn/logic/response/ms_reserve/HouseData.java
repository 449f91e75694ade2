/*
 * Holds the body of a house detail or collection reply: a comment count, the house itself as a
 * HouseSearchData, an inTime string and a list of HouseRoomData rooms. Because it extends
 * ApiResponse, it also carries the base response fields.
 */
package com.ralnolix.cn.logic.response.ms_reserve;

import com.ralnolix.cn.logic.response.ApiResponse;
import com.ralnolix.cn.logic.response.ms_reserve.search.HouseSearchData;

import java.util.List;

/**
 * Description: 房源详情，收藏请求返回结果
 */
public class HouseData extends ApiResponse {

    /**
     * A primitive int defaults to 0, so a count that was never set reads the same as zero
     * comments.
     */
    private int comments;

    private HouseSearchData house;

    private String inTime;
    private List<HouseRoomData> rooms;

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public HouseSearchData getHouse() {
        return house;
    }

    public void setHouse(HouseSearchData house) {
        this.house = house;
    }

    public List<HouseRoomData> getRooms() {
        return rooms;
    }

    public void setRooms(List<HouseRoomData> rooms) {
        this.rooms = rooms;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }
}
