/*
 * Flat bank-card record with public fields that are set directly rather than through accessors,
 * all held as Strings.
 */
package com.ralnolix.cn.logic.response.bank;

public class EffectiveBankDetail extends BasicModelBean<EffectiveBankDetail> {

    public String bankCardHolder;
    public String bankCardNo;
    public String bankCardType;
    public String bankCode;
    public String bankName ;
    public String certNo;//	证件号码
    public String certType;
    public String id;
    public String isSigning;//	是否签约
    public String isVerified ;//	是否认证
    public String memberId;
    public String mobileNo;
    public String status;
    public String tmCreate;
    /**
     * Nested record of the same type; it stays null unless assigned, so readers must check it
     * before reading its fields.
     */
    public EffectiveBankDetail bankCard;

}
