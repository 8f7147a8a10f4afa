/*
 * Shows a bottom dialog with two WeChat share targets and, when one is tapped, sends a webpage
 * message through the WeChat open SDK. shareToWechat captures the share data in its click
 * listeners; each listener closes the dialog and, for type "web" only, calls webWXSessionTimeline
 * with the chat or timeline scene, the timeline path first checking isSupportWX. These methods
 * share the static api handle: isSupportWX creates it lazily, while each send replaces it with a
 * newly created and registered one. buildTransaction tags every request with its kind plus the
 * current time.
 */
package com.zentanor.chaoshopping.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zentanor.chaoshopping.CbhShoppingApplication;
import com.zentanor.chaoshopping.R;

public class ShareUtil {
    /**
     * The same id is used to create the WeChat API handle and to register the app with it.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * Shared between isSupportWX and webWXSessionTimeline; null until one of them creates it.
     */
    private static IWXAPI api;

    /**
     * Only type "web" leads to a send; any other or empty type just closes the dialog. ImgBitmap
     * is the source for the 150×150 thumbnail.
     */
    public static void shareToWechat(final String type, Activity activity,
                                     final String webUrl, final String webTile,
                                     final String Description, final Bitmap ImgBitmap) {

        final Dialog customDialog = new Dialog(activity, R.style.Dialog);
        View mView = LayoutInflater.from(activity).inflate(R.layout.dialog_shop_share1, null);
        LinearLayout qs = (LinearLayout) mView.findViewById(R.id.ll_1);
        LinearLayout wx = (LinearLayout) mView.findViewById(R.id.ll_2);
        TextView cancel_dialog = (TextView) mView.findViewById(R.id.tv_cancel_dialog);
        customDialog.setContentView(mView);
        cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.cancel();
            }
        });
        // The first option shares into a chat (WXSceneSession) with no version check.
        qs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.cancel();
                if (!TextUtils.isEmpty(type)) {
                    if (type.equals("web")) {
                        webWXSessionTimeline(webUrl, webTile, Description, SendMessageToWX.Req.WXSceneSession, ImgBitmap);
                    }
                }
            }
        });
        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.cancel();
                // Timeline posts need a WeChat client whose supported API level is at least
                // TIMELINE_SUPPORTED_SDK_INT; otherwise the user is asked to update and nothing is
                // sent.
                if (!isSupportWX()) {
                    ToastUtil.show("您的微信版本不支持发朋友圈，请先安装最新版微信再重试！");
                    return;
                }
                if (!TextUtils.isEmpty(type)) {
                    if (type.equals("web")) {
                        webWXSessionTimeline(webUrl, webTile, Description, SendMessageToWX.Req.WXSceneTimeline, ImgBitmap);
                    }
                }
            }
        });
        customDialog.setCancelable(true);
        customDialog.show();
        // The window is set up after show(): it slides in with styleAnim, sits at the bottom,
        // spans the full width and wraps its height.
        Window dialogWindow = customDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.styleAnim);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams all = dialogWindow
                .getAttributes();
        all.height = WindowManager.LayoutParams.WRAP_CONTENT;
        all.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(all);
    }


    /**
     * Creates the shared handle on first use, without registering it, and compares the installed
     * WeChat's reported API level against the timeline minimum.
     */
    public static boolean isSupportWX() {
        // api 仅在分享时创建，未创建时先初始化
        if (api == null) {
            api = WXAPIFactory.createWXAPI(CbhShoppingApplication.getInstance(), WX_APP_ID);
        }
        return api.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT;
    }

    /**
     * Sends a bitmap as an image message with a 150×150 thumbnail; the source bitmap is recycled
     * as soon as the thumbnail is scaled, so callers must not draw it afterwards.
     */
    private static void imgWXSessionTimeline(Bitmap bitmap, IWXAPI api, int sdShareType) {

        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        bitmap.recycle();
        msg.thumbData = BitmapUtil.bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = sdShareType;
        api.sendReq(req);
    }

    /**
     * @param webUrl
     * @param title
     * @param Description
     * @param sdShareType 发送好友0  or  发送朋友圈1
     * @param ImgBitmap   图片
     */
    private static void webWXSessionTimeline(String webUrl, String title, String Description, int sdShareType, Bitmap ImgBitmap) {
        // A fresh handle is created and registered on every send, replacing whatever isSupportWX
        // stored.
        api = WXAPIFactory.createWXAPI(CbhShoppingApplication.getInstance(), WX_APP_ID);
        api.registerApp(WX_APP_ID);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = Description;
        //先创建一个与微信缩略图大小尺寸一样的bitmap对象
        Bitmap thumbBmp = Bitmap.createScaledBitmap(ImgBitmap, 150, 150, true);
        if (ImgBitmap != null && ImgBitmap.isRecycled()) {
            ImgBitmap.recycle();
        }
        msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true);
        if (thumbBmp != null && thumbBmp.isRecycled()) {
            thumbBmp.recycle();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = sdShareType;
        api.sendReq(req);
    }

    private static String buildTransaction(final String type) {
        // Example: type "webpage" at 12345 ms gives "webpage12345"; a null type gives just
        // "12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
