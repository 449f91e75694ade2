/*
 * Extends ExcuteResult with a list of BrcodeData entries held under data; the list is null until
 * it is set.
 */
package com.ralnolix.cn.logic.response.data;

import com.ralnolix.cn.logic.response.ExcuteResult;

import java.util.List;

public class BrcodeResponse extends ExcuteResult {
    private List<BrcodeData> data;

    public List<BrcodeData> getData() {
        return data;
    }

    public void setData(List<BrcodeData> data) {
        this.data = data;
    }
}
