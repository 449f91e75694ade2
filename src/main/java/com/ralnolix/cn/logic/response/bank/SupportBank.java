/*
 * Bank code and name pair, with credit and debit lists of the same type.
 */
package com.ralnolix.cn.logic.response.bank;

import java.util.List;

public class SupportBank extends BasicModelBean<SupportBank> {

    public String bankCode;
    public String bankName;

    public List<SupportBank> credit;
    public List<SupportBank> debit;
}
