/*
 * Serializable pair of two String codes with plain accessors; the field comments show sample
 * values in the JSON shape it maps to.
 */
package com.ralnolix.cn.logic.response.data;

import java.io.Serializable;

public class BrcodeData implements Serializable{

    private String b01id;//"b01id": "ABC",
    private String brCode;//"brCode": "农业"

    public String getB01id() {
        return b01id;
    }

    public void setB01id(String b01id) {
        this.b01id = b01id;
    }

    public String getBrCode() {
        return brCode;
    }

    public void setBrCode(String brCode) {
        this.brCode = brCode;
    }
}
