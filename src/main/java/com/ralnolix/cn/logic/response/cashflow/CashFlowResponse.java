package com.ralnolix.cn.logic.response.cashflow;

import com.ralnolix.cn.logic.response.ExcuteResult;

import java.util.List;

/**
 * Cash flow records, read from the key "data".
 */
public class CashFlowResponse extends ExcuteResult {

    private List<CashFlowData> data;

    public List<CashFlowData> getData() {
        return data;
    }

    public void setData(List<CashFlowData> data) {
        this.data = data;
    }
}
