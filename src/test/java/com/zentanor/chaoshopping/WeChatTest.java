/*
 * Exercises the WeChat login, share and pay paths of the app without the WeChat app installed.
 * fromWeChat serializes an SDK response into the intent that MMessageActV2 produces, points it at
 * WXEntryActivity or WXPayEntryActivity, and adds the token extra. The entry screens then handle
 * it as a real callback. auth and payResult build these responses, and the tests check the toasts,
 * started activities, cached login values and finishing state that follow. The share dialog, the
 * PNG thumbnail bytes, the pay request fields and the WXPayModels row that supplies the back URL
 * after payment are covered as well.
 */
package com.zentanor.chaoshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zentanor.chaoshopping.litepalmodel.WXPayModels;
import com.zentanor.chaoshopping.loginregister.LoginActivity;
import com.zentanor.chaoshopping.utils.BitmapUtil;
import com.zentanor.chaoshopping.utils.CacheUtils;
import com.zentanor.chaoshopping.utils.ShareUtil;
import com.zentanor.chaoshopping.utils.WXpayUtils;
import com.zentanor.chaoshopping.webview.ShopsWebViewActivity;
import com.zentanor.chaoshopping.wxapi.WXEntryActivity;
import com.zentanor.chaoshopping.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    /** An intent that the WeChat SDK accepts as sent by WeChat, carrying the response. */
    private static Intent fromWeChat(Class<? extends Activity> entry, BaseResp resp) {
        // A throwaway activity to act as sender, so the intent the SDK starts can be taken from
        // its shadow instead of being delivered.
        Activity sender = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        // The response is written into the bundle that the entry activity later reads back.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        // MMessageActV2.send starts an activity from the sender; Robolectric records that start
        // instead of performing it.
        MMessageActV2.send(sender, args);
        Intent intent = shadowOf(sender).getNextStartedActivity();
        // Adds the token extra that lets the SDK accept the intent as coming from WeChat, as the
        // doc comment above describes.
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // The intent is redirected to the entry class inside this app, so it can be passed to
        // Robolectric.buildActivity.
        return intent.setClassName(RuntimeEnvironment.getApplication(), entry.getName());
    }

    private static SendAuth.Resp auth(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        // A fixed code that the login test later expects to find in the "weixinCode" cache entry.
        resp.code = "AUTHCODE";
        resp.state = "cbh_wechat_sdk_yiwanhao";
        return resp;
    }

    @Test
    public void weChatLoginResultReachesTheUserTab() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no WeChat app present, the click shows a toast instead of starting the login.
        login.findViewById(R.id.iv_wechat_login).performClick();
        assertEquals("您未安装微信，请先安装微信再使用微信登录！", ShadowToast.getTextOfLatestToast());

        // An ERR_OK login response makes the entry screen finish at once. LoginActivity learns the
        // result later, so its finishing is awaited with waitFor.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, auth(BaseResp.ErrCode.ERR_OK))).setup().get();
        assertTrue(entry.isFinishing());
        TestSupport.waitFor("event delivered", () -> login.isFinishing());
        // A successful login leaves the code and the "weixinLogin" flag "1" in the cache.
        assertEquals("AUTHCODE", CacheUtils.getString(login, "weixinCode"));
        assertEquals("1", CacheUtils.getString(login, "weixinLogin"));
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // LoginActivity opens MainActivity with weixin=1, which MainScreenTest shows selects the
        // user tab.
        assertEquals(1, main.getIntExtra("weixin", 0));
    }

    @Test
    public void authResponseBranches() {
        // A cancelled login shows its toast, reopens LoginActivity and finishes the entry screen.
        WXEntryActivity cancelled = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, auth(BaseResp.ErrCode.ERR_USER_CANCEL))).setup().get();
        assertEquals("取消了登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(cancelled).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cancelled.isFinishing());

        // The raw codes -5 and -4 each lead to their own toast, and each finishes the entry
        // screen.
        WXEntryActivity failed = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, auth(-5))).setup().get();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isFinishing());

        WXEntryActivity denied = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, auth(-4))).setup().get();
        assertEquals("登录被拒绝", ShadowToast.getTextOfLatestToast());
        assertTrue(denied.isFinishing());
    }

    @Test
    public void shareDialogSendsToFriendsChecksMomentsAndCancels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A 300 x 300 bitmap given as the shared page's image.
        Bitmap image = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        ShareUtil.shareToWechat("web", activity, "http://pages.test/p", "title", "desc", image);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Choosing ll_1, the friends option, dismisses the dialog.
        dialog.findViewById(R.id.ll_1).performClick();
        assertFalse(dialog.isShowing());

        ShareUtil.shareToWechat("web", activity, "http://pages.test/p", "title", "desc", image);
        // The ll_2 option, moments, checks WeChat support first; with no WeChat app it only shows
        // a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_2).performClick();
        assertEquals("您的微信版本不支持发朋友圈，请先安装最新版微信再重试！", ShadowToast.getTextOfLatestToast());

        ShareUtil.shareToWechat("web", activity, "http://pages.test/p", "title", "desc", image);
        Dialog third = ShadowDialog.getLatestDialog();
        // Each call opens a new dialog, so the cancel check uses the latest one.
        third.findViewById(R.id.tv_cancel_dialog).performClick();
        assertFalse(third.isShowing());
    }

    @Test
    public void thumbnailBytesArePng() {
        byte[] bytes = BitmapUtil.bmpToByteArray(Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888), true);
        // A PNG file starts with the byte 0x89 followed by 'P', so these two bytes show the
        // thumbnail was encoded as PNG.
        assertEquals((byte) 0x89, bytes[0]);
        assertEquals('P', bytes[1]);
    }

    @Test
    public void payRequestKeepsEachValueInItsField() {
        // Every argument is distinct, so a value stored in the wrong PayReq field fails one of the
        // checks below.
        PayReq req = WXpayUtils.sendPayReq("app", "partner", "prepay", "nonce", "1700000000", "Sign=WXPay", "sig");
        assertEquals("app", req.appId);
        assertEquals("partner", req.partnerId);
        assertEquals("prepay", req.prepayId);
        assertEquals("nonce", req.nonceStr);
        assertEquals("1700000000", req.timeStamp);
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals("sig", req.sign);
    }

    private static WXPayEntryActivity payResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, resp)).setup().get();
    }

    @Test
    public void paySuccessOpensTheBackUrlAndOtherResultsReturnHome() {
        // The saved row is where the pay entry screen finds the URL to open after a successful
        // payment.
        WXPayModels row = new WXPayModels();
        row.setAppid("app");
        row.setBackurl("http://pages.test/paid");
        row.save();
        // errCode 0 opens ShopsWebViewActivity with the stored back URL as path_url.
        WXPayEntryActivity paid = payResult(0);
        Intent back = shadowOf(paid).getNextStartedActivity();
        assertEquals(ShopsWebViewActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("http://pages.test/paid", back.getStringExtra("path_url"));

        // -2 shows the cancel toast and returns to MainActivity with homeflag 1, the home tab.
        WXPayEntryActivity cancelled = payResult(-2);
        assertEquals("您已取消付款!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(cancelled).getNextStartedActivity().getIntExtra("homeflag", 0));

        // -1 shows its toast and only finishes the screen.
        WXPayEntryActivity failed = payResult(-1);
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isFinishing());
    }
}
