package com.ralnolix.cn.logic.response.bank;

import java.util.List;

/**
 * One class serves as a card and as a container, with the cards held in list.
 */
public class EffectiveBank extends BasicModelBean<EffectiveBank> {
    public String bankCardHolder;//持卡人
    public String bankCardNo;//银行卡号
    public String bankCardType;//卡类型 DC:储蓄卡，CC:信用卡
    public String bankCode;//银行编码
    public String bankName;//银行名称
    public String certNo;//证件号码
    public String certType;//证件类型
    public String id;//绑卡id
    /**
     * Flags are strings such as "0" and "1", so compare them as text, not as numbers.
     */
    public String isSigning;//是否签约:0:未签约;1:已签约
    public String isVerified;//是否验证（鉴权）:0:未验证;1:已验证
    public String memberId;//用户ID
    public String mobileNo;//手机号
    public String status;//绑卡状状态
    public String tmCreate;//创建时间
    public List<EffectiveBank> list;
}
