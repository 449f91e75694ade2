/*
 * Extends ExcuteResult with one CashFlowData entry held in a field named data, not result.
 */
package com.ralnolix.cn.logic.response.cashflow;

import com.ralnolix.cn.logic.response.ExcuteResult;

public class CashFlowDataResponse extends ExcuteResult {
    private CashFlowData data;

    public CashFlowData getData() {
        return data;
    }

    public void setData(CashFlowData data) {
        this.data = data;
    }
}
