package com.ralnolix.cn.logic.response.cashflow;

import java.io.Serializable;

/**
 * Holds one cash-flow entry as Serializable strings behind getters and setters. Every field has
 * exactly one getter and one setter, and no accessor converts, validates or derives a value. The
 * fields fall into three sets: a t-prefixed trade group, a dd-prefixed group with its own fees,
 * times and status, and a set of plain identifiers. Amounts, fees, codes and flags all stay text,
 * so callers compare strings such as "0" or "1" rather than numbers, and parse amounts themselves.
 */
public class CashFlowData implements Serializable {
    private String isRead;//0是未读 1是已读
    private String checkingStatus;
    /**
     * What tTime and tFee mean depends on tType: an entry with tType "2" holds the withdrawal
     * amount and withdrawal fee, while tType "1" gives the trade amount and trade fee.
     */
    private String tTime;//type=1,交易金额.  type=2,提现金额.
    private String tFee;//type=1,交易手续费.  type=2,提现手续费.
    private String tStatus;//0:等待第三方回调、2:第三方回调成功、3:交易失败
    private String tChannel;//支付渠道. CCB
    private String tNo;//平台订单号.
    /**
     * tCode and tType name the same two business actions, so they go together: tType "1" pairs
     * with tCode "80" and tType "2" pairs with "50"; keep them matched when building an entry by
     * hand.
     */
    private String tCode;//80(access.business.pay),50(access.business.difpayentry.combine)
    private String tInfo;//交易信息
    private String tType;//1:access.business.pay,2:access.business.difpayentry.combine
    private String tCreateTime;
    private String tCreateDate;


    /**
     * processFee, allFee and lastFee are stored independently; nothing here keeps any sum or
     * difference between them, so changing one does not update the others.
     */
    private String processFee;
    private String allFee;
    private String lastFee;
    /**
     * Spelled ddCreatetime with a lower-case t, unlike tCreateTime, and its accessor follows that
     * spelling, so property-based mapping expects the key ddCreatetime.
     */
    private String ddCreatetime;
    private String ddCreateDate;
    private String ddTime;
    private String ddStatus;//普通提现      0：等待处理

    /**
     * These identifier fields are carried through as given; no code in this class reads or
     * combines them.
     */
    private String bCode;
    private String brCode;
    private String cCode;
    private String t02id;
    private String t01id;
    private String productInfo;
    private String moneySrc;
    private String dateMoney;

    /**
     * The accessors for the t-prefixed, bCode and cCode fields keep the field's lower-case first
     * letter, as in gettFee; bean introspection turns gettFee back into the property tFee, so the
     * property name matches the field name.
     */
    public String gettFee() {
        return tFee;
    }

    public void settFee(String tFee) {
        this.tFee = tFee;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getT02id() {
        return t02id;
    }

    public void setT02id(String t02id) {
        this.t02id = t02id;
    }

    public String gettType() {
        return tType;
    }

    public void settType(String tType) {
        this.tType = tType;
    }

    public String gettTime() {
        return tTime;
    }

    public void settTime(String tTime) {
        this.tTime = tTime;
    }

    public String gettStatus() {
        return tStatus;
    }

    public void settStatus(String tStatus) {
        this.tStatus = tStatus;
    }


    public String gettCreateTime() {
        return tCreateTime;
    }

    public void settCreateTime(String tCreateTime) {
        this.tCreateTime = tCreateTime;
    }

    public String getCheckingStatus() {
        return checkingStatus;
    }

    public void setCheckingStatus(String checkingStatus) {
        this.checkingStatus = checkingStatus;
    }

    public String gettCreateDate() {
        return tCreateDate;
    }

    public void settCreateDate(String tCreateDate) {
        this.tCreateDate = tCreateDate;
    }

    public String getT01id() {
        return t01id;
    }

    public void setT01id(String t01id) {
        this.t01id = t01id;
    }

    public String getbCode() {
        return bCode;
    }

    public void setbCode(String bCode) {
        this.bCode = bCode;
    }

    public String getBrCode() {
        return brCode;
    }

    public void setBrCode(String brCode) {
        this.brCode = brCode;
    }

    public String getcCode() {
        return cCode;
    }

    public void setcCode(String cCode) {
        this.cCode = cCode;
    }

    public String gettChannel() {
        return tChannel;
    }

    public void settChannel(String tChannel) {
        this.tChannel = tChannel;
    }

    public String gettNo() {
        return tNo;
    }

    public void settNo(String tNo) {
        this.tNo = tNo;
    }

    public String gettCode() {
        return tCode;
    }

    public void settCode(String tCode) {
        this.tCode = tCode;
    }

    public String getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }

    public String getMoneySrc() {
        return moneySrc;
    }

    public void setMoneySrc(String moneySrc) {
        this.moneySrc = moneySrc;
    }

    public String gettInfo() {
        return tInfo;
    }

    public void settInfo(String tInfo) {
        this.tInfo = tInfo;
    }

    public String getAllFee() {
        return allFee;
    }

    public void setAllFee(String allFee) {
        this.allFee = allFee;
    }

    public String getProcessFee() {
        return processFee;
    }

    public void setProcessFee(String processFee) {
        this.processFee = processFee;
    }

    public String getLastFee() {
        return lastFee;
    }

    public void setLastFee(String lastFee) {
        this.lastFee = lastFee;
    }

    public String getDdTime() {
        return ddTime;
    }

    public void setDdTime(String ddTime) {
        this.ddTime = ddTime;
    }

    public String getDdCreatetime() {
        return ddCreatetime;
    }

    public void setDdCreatetime(String ddCreatetime) {
        this.ddCreatetime = ddCreatetime;
    }

    public String getDdStatus() {
        return ddStatus;
    }

    public void setDdStatus(String ddStatus) {
        this.ddStatus = ddStatus;
    }

    public String getDdCreateDate() {
        return ddCreateDate;
    }

    public void setDdCreateDate(String ddCreateDate) {
        this.ddCreateDate = ddCreateDate;
    }

    public String getDateMoney() {
        return dateMoney;
    }

    public void setDateMoney(String dateMoney) {
        this.dateMoney = dateMoney;
    }
}
