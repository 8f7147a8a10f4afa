/*
 * Copies the seven page-supplied strings into a PayReq without checking them, registers appId on a
 * new IWXAPI built from the application instance, sends the request and returns it. Nothing here
 * waits for an answer.
 */
package com.zentanor.chaoshopping.utils;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zentanor.chaoshopping.CbhShoppingApplication;

/**
 * 微信支付：按网页给的参数发起支付，结果回到WXPayEntryActivity
 */
public class WXpayUtils {

    public static PayReq sendPayReq(String appId, String partnerId, String prepayId, String nonceStr,
                                    String timeStamp, String packageValue, String sign) {
        IWXAPI api = WXAPIFactory.createWXAPI(CbhShoppingApplication.getInstance(), null);
        // Registration comes before sendReq, and every call creates and registers a new API
        // instance.
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = packageValue;
        req.sign = sign;
        api.sendReq(req);
        return req;
    }
}
