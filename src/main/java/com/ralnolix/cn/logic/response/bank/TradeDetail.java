/*
 * Flat trade-order record with public fields for parties, fees, result codes and timestamps.
 * Amounts and times are all held as Strings, so callers parse them themselves.
 */
package com.ralnolix.cn.logic.response.bank;

public class TradeDetail extends BasicModelBean<TradeDetail> {
    public String buyerId;//	买家会员号
    public String buyerName;//	买家会员名
    public String extension;//	扩展信息
    public String memberId;//	商户Id
    public String memberName;//	商户名称
    public String memo;//	备注
    public String orderSource;
    public String payeeFee;//	收款方手续费
    public String payerFee;//	付款方手续费
    public String plateformFee;//	平台费
    public String rstCode;//	交易结果码
    public String rstMsg;//	交易结果信息
    public String sellerId;//	卖家会员号
    public String sellerName;//	卖家会员名
    public String status;
    public String tmClosed;
    public String tmCreate;
    public String tmExpired;
    public String tmFinished;
    public String tmPaid;
    public String tmSubmit;
    public String tmUpdate;
    public String tradeAmount;//	交易订单金额
    /**
     * Nested record of the same type that is null unless assigned, so check it before reading its
     * fields.
     */
    public TradeDetail tradeOrder;
    public String tradeOrderNo;
    public String tradeType;
}
