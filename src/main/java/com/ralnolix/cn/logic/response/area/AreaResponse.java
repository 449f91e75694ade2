/*
 * Extends ExcuteResult with one AreaPage result; the getter returns null until setResult is
 * called.
 */
package com.ralnolix.cn.logic.response.area;

import com.ralnolix.cn.logic.response.ExcuteResult;

public class AreaResponse extends ExcuteResult {
    private AreaPage result;

    public AreaPage getResult() {
        return result;
    }

    public void setResult(AreaPage result) {
        this.result = result;
    }
}
