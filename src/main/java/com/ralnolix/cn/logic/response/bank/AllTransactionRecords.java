package com.ralnolix.cn.logic.response.bank;

import java.util.List;

/**
 * The same type serves both as one record and as a page, with nested records held in list.
 */
public class AllTransactionRecords extends BasicModelBean<AllTransactionRecords> {
    public String bank;
    public String bankNo;
    public String payMode;
    public String prodDesc;
    public String product;
    public String status;
    public String tmCreate;
    public String tradeAmount;
    public String tradeOrderNo;

    /**
     * The list holds the records of a page; a single record will usually leave it null.
     */
    public List<AllTransactionRecords> list;

}
//tradeOrderNo	商户订单号
//        tmCreate	创建时间
//        tradeAmount	交易金额
//        prodDesc	交易信息
//        bank	银行名称
//        bankNo	卡号
//        status	交易状态,收到通知2、0等待处理、1收到通知1
