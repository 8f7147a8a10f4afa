/*
 * Data holder for the update-check response: a status code and message wrapping a DataBean with
 * the server's version number, the update notes and the download address. It has no logic beyond
 * getters and setters.
 */
package com.zentanor.chaoshopping.domain;


/**
 * 检查更新：服务器上的版本号、更新说明（{n}为换行）和下载地址
 */
public class CheckVersionBean {
    /**
     * An int field, so a response without a code reads as 0.
     */
    private int code;
    private String msg;
    /**
     * Null until set; nothing initializes it.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * An int, so versions compare as numbers: 10 is greater than 9, which would not hold for
         * the strings "10" and "9".
         */
        private int BrowserAppVersion;
        private String BrowserAppUpdateRemark;
        private String BroswerAppUpdateUrl;

        public int getBrowserAppVersion() {
            return BrowserAppVersion;
        }

        public void setBrowserAppVersion(int BrowserAppVersion) {
            this.BrowserAppVersion = BrowserAppVersion;
        }

        public String getBrowserAppUpdateRemark() {
            return BrowserAppUpdateRemark;
        }

        public void setBrowserAppUpdateRemark(String BrowserAppUpdateRemark) {
            this.BrowserAppUpdateRemark = BrowserAppUpdateRemark;
        }

        public String getBroswerAppUpdateUrl() {
            return BroswerAppUpdateUrl;
        }

        public void setBroswerAppUpdateUrl(String BroswerAppUpdateUrl) {
            this.BroswerAppUpdateUrl = BroswerAppUpdateUrl;
        }
    }
}
