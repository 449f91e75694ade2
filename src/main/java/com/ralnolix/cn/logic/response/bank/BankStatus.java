/*
 * Holds a single int status code for a bank card.
 */
package com.ralnolix.cn.logic.response.bank;

public class BankStatus extends BasicModelBean<BankStatus> {
    public int status;//状态(0:未绑定或者失效卡;1:未验证;2:已验证)
}
