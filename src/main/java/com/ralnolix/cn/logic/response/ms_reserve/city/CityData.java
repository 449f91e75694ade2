/*
 * Holds one city's name, its only field, which is read and set through its accessor pair.
 */
package com.ralnolix.cn.logic.response.ms_reserve.city;

import java.io.Serializable;

/**
 * Description: 城市.
 */
public class CityData implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
