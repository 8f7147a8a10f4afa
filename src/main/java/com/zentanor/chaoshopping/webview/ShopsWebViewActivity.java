/*
 * Hosts web pages in an X5 web view and exposes a JavaScript bridge named cbhApp through which
 * pages share to WeChat, start WeChat Pay, read device, location and login data as JSON, open the
 * login or home screens, and show or hide the native bottom navigation by broadcast. onCreate
 * chooses the URL, hands view setup to WebViewUtils and fills the device fields that the bridge's
 * getters later read. The back key, GoHome and GoHistory all return to MainActivity with homeflag
 * 1 when they leave. onActivityResult passes file-chooser results back to MyWebChromeClient's
 * static callbacks.
 */
package com.zentanor.chaoshopping.webview;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;
import com.zentanor.chaoshopping.MainActivity;
import com.zentanor.chaoshopping.R;
import com.zentanor.chaoshopping.javatojson.DevInfoToJson;
import com.zentanor.chaoshopping.javatojson.LocationToJson;
import com.zentanor.chaoshopping.javatojson.LoginStateToKenToJson;
import com.zentanor.chaoshopping.litepalmodel.UserToKenModel;
import com.zentanor.chaoshopping.litepalmodel.WXPayModels;
import com.zentanor.chaoshopping.loginregister.LoginActivity;
import com.zentanor.chaoshopping.utils.DevInfoUtils;
import com.zentanor.chaoshopping.utils.ShareUtil;
import com.zentanor.chaoshopping.utils.WXpayUtils;
import com.zentanor.chaoshopping.utils.WebViewUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

public class ShopsWebViewActivity extends Activity {
    private String path_url;
    private WebView mWebView;
    private WebViewUtils webViewUtils = null;
    private SpinKitView progressbar;
    /**
     * Action of the broadcasts sent by OpenFootNav and hideFootNav; the "data" extra is "open" or
     * "hide".
     */
    public static final String action = "jason.broadcast.action";
    /**
     * ip
     */
    private String mIP;
    /**
     * 设备id
     */
    private String deviceId;
    /**
     * 设备型号
     */
    private String modelType;
    /**
     * 网络运营商名称
     */
    private String networkOperatorName;
    /**
     * 手机APP版本
     */
    private int versionCode;
    /**
     * 经度
     */
    private double longitude;
    /**
     * 纬度
     */
    private double latitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        // 接收首页发送过来的数据
        path_url = getIntent().getStringExtra("path_url");
        // A non-empty pushValue extra replaces path_url as the page to open.
        String pushvalue = getIntent().getStringExtra("pushValue");
        if (!TextUtils.isEmpty(pushvalue)) {
            path_url = pushvalue;
        }
        mWebView = (WebView) findViewById(R.id.webView);
        progressbar = (SpinKitView) findViewById(R.id.progressbar);
        webViewUtils = new WebViewUtils(this, mWebView, progressbar, path_url);
        webViewUtils.initSetting();
        // Device and location values are read once here, so the bridge later returns what was true
        // at creation; location is not refreshed.
        DevInfoUtils devInfoUtils = new DevInfoUtils(ShopsWebViewActivity.this);
        mIP = devInfoUtils.getIP();
        deviceId = devInfoUtils.initDevInfo();
        modelType = devInfoUtils.initmodelType();
        networkOperatorName = devInfoUtils.initnetworkOperatorName();
        versionCode = devInfoUtils.initVersion();
        longitude = devInfoUtils.initLongitude();
        latitude = devInfoUtils.initLatitude();
        // Pages call the bridge through the global object cbhApp, e.g. cbhApp.getUserInfo().
        mWebView.addJavascriptInterface(new JSCallAndroidInterface(), "cbhApp");
    }

    class JSCallAndroidInterface {
        // 微信WebView分享到好友和朋友圈。
        @JavascriptInterface
        public void wxShare(final String title, final String imgUrl, final String desc, final String url) {
            // Loads imgUrl as a bitmap at its original size with no transformation; only after it
            // arrives does the share dialog open with that bitmap as the thumbnail source.
            Glide.with(ShopsWebViewActivity.this)
                    .load(imgUrl)
                    .asBitmap()
                    .dontTransform()
                    .into(new SimpleTarget<Bitmap>(
                            Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                            ShareUtil.shareToWechat("web", ShopsWebViewActivity.this, url, title, desc, bitmap);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // On failure only the default handling runs, so no dialog or message
                            // appears.
                            super.onLoadFailed(e, errorDrawable);
                        }
                    });
        }

        // 微信支付
        // 参数分别为appid、partnerid、prepayid、packageStr、nonceStr、timeStamp、sign、backurl
        @JavascriptInterface
        public void wxPay(String appid, String partnerid, String prepayid, String packageStr, String nonceStr, String timeStamp, String sign, String backurl) {
            // Arguments go in sendPayReq's order, where nonceStr and timeStamp come before
            // packageStr, unlike this method's own parameter order.
            WXpayUtils.sendPayReq(appid, partnerid, prepayid, nonceStr, timeStamp, packageStr, sign);
            // The back URL is kept in WXPayModels: the first call inserts a row with appid and
            // backurl; later calls update backurl on every row and leave the stored appid. Any
            // storage error is swallowed.
            List<WXPayModels> lists = DataSupport.findAll(WXPayModels.class);

            try {
                if (lists == null || lists.size() == 0) {
                    WXPayModels wxp = new WXPayModels();
                    wxp.setAppid(appid);
                    wxp.setBackurl(backurl);
                    wxp.save();
                } else {
                    ContentValues values = new ContentValues();
                    values.put("backurl", backurl);
                    DataSupport.updateAll(WXPayModels.class, values);
                }
            } catch (Exception e) {
            }

        }

        // 手机经度纬度
        @JavascriptInterface
        public String getLocation() {
            // Returns null if building or serializing the location throws.
            String strLocation = null;

            try {
                LocationToJson location = new LocationToJson(longitude, latitude);
                Gson gson = new Gson();
                strLocation = gson.toJson(location);
            } catch (Exception e) {
            }

            return strLocation;
        }

        // 跳转到主页
        @JavascriptInterface
        public void GoHome() {
            // homeflag 1 is the extra that every route back to MainActivity in this class sets.
            Intent intent = new Intent(ShopsWebViewActivity.this, MainActivity.class);
            intent.putExtra("homeflag", 1);
            startActivity(intent);
            finish();

        }

        // 手机APP与设备的信息，以json字符串返回
        @JavascriptInterface
        public String getTargetInfo() {
            String strTargetInfo = null;

            try {
                // The platform field is always "Android"; the other values come from the fields
                // filled in onCreate.
                DevInfoToJson targetInfo = new DevInfoToJson(versionCode,
                        "Android", modelType, networkOperatorName, mIP,
                        deviceId);
                Gson gson = new Gson();
                strTargetInfo = gson.toJson(targetInfo);
            } catch (Exception e) {
            }

            return strTargetInfo;
        }

        // 获取AppToken,是否登录
        @JavascriptInterface
        public String getUserInfo() {
            List<UserToKenModel> listUserToken = DataSupport
                    .findAll(UserToKenModel.class);
            String strUserInfo = null;

            try {
                // Only the first stored row is read. State 1 returns that row's state and token;
                // any other state, or an empty table, returns state 0 with a null token. Example:
                // a row with state 2 reports 0.
                if (listUserToken != null && listUserToken.size() > 0) {
                    int state = listUserToken.get(0).getState();
                    String token = listUserToken.get(0).getToken();

                    if (state == 1) {
                        LoginStateToKenToJson loginInfo = new LoginStateToKenToJson(
                                state, token);
                        Gson gson = new Gson();
                        strUserInfo = gson.toJson(loginInfo);
                    } else {
                        LoginStateToKenToJson loginInfo = new LoginStateToKenToJson(
                                0, null);
                        Gson gson = new Gson();
                        strUserInfo = gson.toJson(loginInfo);
                    }

                } else {
                    LoginStateToKenToJson loginInfo = new LoginStateToKenToJson(0,
                            null);
                    Gson gson = new Gson();
                    strUserInfo = gson.toJson(loginInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // null only if an exception was caught.
            return strUserInfo;
        }

        // 进入登录界面
        @JavascriptInterface
        public void Login(String backUrl) {

            // backUrl travels to LoginActivity and this screen finishes, so it is not kept on the
            // back stack.
            Intent i = new Intent(ShopsWebViewActivity.this, LoginActivity.class);
            i.putExtra("backUrl", backUrl);
            startActivity(i);
            finish();
        }

        // 退出登录
        @JavascriptInterface
        public void LoginOut() {
            // Deletes every token row, so getUserInfo reports state 0 afterwards.
            DataSupport.deleteAll(UserToKenModel.class);
        }

        // 打开底部导航栏
        @JavascriptInterface
        public void OpenFootNav() {
            Intent intent = new Intent(action);
            intent.putExtra("data", "open");
            sendBroadcast(intent);
        }

        // 隐藏底部导航栏
        @JavascriptInterface
        public void hideFootNav() {
            Intent intent = new Intent(action);
            intent.putExtra("data", "hide");
            sendBroadcast(intent);
        }

        //返回上一级，到了首页就回到原生页面
        @JavascriptInterface
        public void GoHistory() {

            // Web view calls are posted to the view's thread; with no history left the app goes
            // home to MainActivity instead.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        Intent intent = new Intent(ShopsWebViewActivity.this, MainActivity.class);
                        intent.putExtra("homeflag", 1);
                        startActivity(intent);
                        finish();
                    }
                }
            });

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // At the first page, back opens MainActivity with homeflag 1 rather than just closing;
            // the key is still passed on to the base class.
            Intent intent = new Intent(ShopsWebViewActivity.this, MainActivity.class);
            intent.putExtra("homeflag", 1);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 文件选择结果回传给网页
        if (requestCode == MyWebChromeClient.FILE_CHOOSER_REQUEST_CODE && intent != null && resultCode == RESULT_OK) {
            MyWebChromeClient.update(new Uri[]{intent.getData()});
        } else if (resultCode != RESULT_OK) {
            if (MyWebChromeClient.uriValueCallback != null) MyWebChromeClient.uriValueCallback.onReceiveValue(null);
            if (MyWebChromeClient.valueCallbacks != null) MyWebChromeClient.valueCallbacks.onReceiveValue(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released together with the activity.
        mWebView.destroy();
    }
}
