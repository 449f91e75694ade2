package com.ralnolix.cn.logic.response.ms_reserve.search;

import java.io.Serializable;

/**
 * Description: 热门/区域 entry; value is the text shown and searched for.
 */
public class HotAreaData implements Serializable {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
