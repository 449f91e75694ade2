package com.ralnolix.cn.logic.response;

import java.io.Serializable;

/**
 * Latest app version: the update dialog shows when versionCode is above the installed one.
 */
public class DownData implements Serializable {

    /**
     * Compared with the installed version code.
     */
    private int versionCode;

    /**
     * Version name shown in the dialog, e.g. "1.2.0".
     */
    private String version;

    /**
     * Where the new package is downloaded from.
     */
    private String url;

    /**
     * What changed, shown in the dialog.
     */
    private String desc;

    /**
     * True when the update may not be skipped.
     */
    private boolean compel;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isCompel() {
        return compel;
    }

    public void setCompel(boolean compel) {
        this.compel = compel;
    }
}
