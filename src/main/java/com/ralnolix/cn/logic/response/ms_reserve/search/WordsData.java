package com.ralnolix.cn.logic.response.ms_reserve.search;

import java.io.Serializable;

/**
 * Description: 搜索词; value is the word shown and searched for.
 */
public class WordsData implements Serializable {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
