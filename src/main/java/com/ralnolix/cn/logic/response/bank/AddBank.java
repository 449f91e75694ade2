/*
 * Bank-card binding record whose four public fields are set directly, with no accessors.
 */
package com.ralnolix.cn.logic.response.bank;

public class AddBank extends BasicModelBean<AddBank> {
    public String bankCardNo;
    public String bankCode;
    public String id;
    public String memberId;


    /**
     * The id field is printed under the label bindId, so log output does not match the field name.
     */
    @Override
    public String toString() {
        return "AddBank{" +
                "bankCardNo='" + bankCardNo + '\'' +
                ", bankCode='" + bankCode + '\'' +
                ", bindId='" + id + '\'' +
                ", memberId='" + memberId + '\'' +
                '}';
    }
}
