/*
 * LitePal row holding the app id and the page URL to return to after WeChat payment;
 * UserFragment's wxPay inserts the first row and afterwards only updates backurl.
 */
package com.zentanor.chaoshopping.litepalmodel;

import org.litepal.crud.DataSupport;

/**
 * 微信支付使用LitePal存储，微信的返回值
 */

public class WXPayModels extends DataSupport {
    private String appid;
    private String backurl;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getBackurl() {
        return backurl;
    }

    public void setBackurl(String backurl) {
        this.backurl = backurl;
    }
}
