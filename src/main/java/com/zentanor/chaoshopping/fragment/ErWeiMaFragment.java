/*
 * Hosts a web page in a WebView and exposes native actions to its scripts under the name cbhApp.
 * initData reads the page address from the first stored ButtomUrlModels row, configures the
 * WebView, and caches device details and coordinates that later JavaScript calls return as JSON.
 * The bridge methods use that cached state and the locally stored rows: they read or clear login
 * tokens, record payment return links, open the login screen, start sharing and payment, and send
 * broadcasts to the host carrying first, open or hide.
 */
package com.zentanor.chaoshopping.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.webkit.JavascriptInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.zentanor.chaoshopping.R;
import com.zentanor.chaoshopping.base.BaseFragment;
import com.zentanor.chaoshopping.javatojson.DevInfoToJson;
import com.zentanor.chaoshopping.javatojson.LocationToJson;
import com.zentanor.chaoshopping.javatojson.LoginStateToKenToJson;
import com.zentanor.chaoshopping.litepalmodel.ButtomUrlModels;
import com.zentanor.chaoshopping.litepalmodel.UserToKenModel;
import com.zentanor.chaoshopping.litepalmodel.WXPayModels;
import com.zentanor.chaoshopping.loginregister.LoginActivity;
import com.zentanor.chaoshopping.utils.DevInfoUtils;
import com.zentanor.chaoshopping.utils.ShareUtil;
import com.zentanor.chaoshopping.utils.WXpayUtils;
import com.zentanor.chaoshopping.utils.WebViewUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

public class ErWeiMaFragment extends BaseFragment {
    /**
     * 用于intent 接收fragment
     */
    public static final String actionfragment = "jason.broadcast.action";
    private WebView mWebView;
    /**
     * Stays null when no ButtomUrlModels row exists, because initData swallows the lookup failure
     * and WebViewUtils then receives null.
     */
    private String path_url;
    private SpinKitView progressbar;

    /**
     * 跳转Data
     */
    private String mIP;
    private String deviceId;
    private String modelType;
    private String networkOperatorName;
    private int versionCode;
    private double longitude;
    private double latitude;


    @Override
    protected void initView() {
        // initView has to run before initData, which uses mWebView and progressbar without null
        // checks.
        mWebView = (WebView) findView(R.id.webView);
        progressbar = (SpinKitView) findView(R.id.progressbar);
    }

    @Override
    protected void initData() {
        try {
            // Only the first row is used. With an empty table, get(0) throws
            // IndexOutOfBoundsException, which the catch below absorbs.
            List<ButtomUrlModels> urlModels = DataSupport.findAll(ButtomUrlModels.class);
            path_url = urlModels.get(0).getQrCode();
        } catch (Exception e) {
            e.printStackTrace();
        }


        //更新WebView配置
        new WebViewUtils(getActivity(), mWebView, progressbar, path_url).initSetting();

        //获取设备信息
        DevInfoUtils utils = new DevInfoUtils(getActivity());
        // Device details and coordinates are read once here, and getTargetInfo and getLocation
        // report these cached values rather than fresh ones; the JavaScript bridge is registered
        // only after the WebView is configured.
        mIP = utils.getIP();
        deviceId = utils.initDevInfo();
        modelType = utils.initmodelType();
        networkOperatorName = utils.initnetworkOperatorName();
        versionCode = utils.initVersion();

        //设备经纬
        longitude = utils.initLongitude();
        latitude = utils.initLatitude();
        //JS 跳转
        mWebView.addJavascriptInterface(new JSCallJavaInterface(), "cbhApp");
    }

    @Override
    public boolean onBackPressed() {
        if (mWebView.canGoBack()) {
            // Switches to cache-first loading so the previous page comes from cache when it can.
            // The mode is not reset afterwards, so later loads in this WebView also prefer the
            // cache.
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        // No history to go back to, so the host handles the back press itself.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_erweima;
    }

    /**
     * 供网页JS调用的原生接口
     */
    class JSCallJavaInterface {
        /**
         * 二维码微信分享
         */
        @JavascriptInterface
        public void wxShare(String title, String iconurl, String content, String linkurl) {
            // Loads the icon at its original size without transformation and shares only once the
            // bitmap arrives; if the load fails, nothing is shared and the page is not told.
            Glide.with(mContext)
                    .load(iconurl)
                    .asBitmap()
                    .dontTransform()
                    .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {

                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            ShareUtil.shareToWechat("web", getActivity(), linkurl, title, content, bitmap);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                        }
                    });
        }

        @JavascriptInterface
        public void wxPay(String appid, String partnerid, String prepayid, String noncestr, String timestamp, String packageValue, String sign, String backurl) {
            // The arguments are passed reordered, with timestamp and packageValue ahead of
            // noncestr, and the request goes out before the return link is stored.
            WXpayUtils.sendPayReq(appid, partnerid, prepayid, timestamp, packageValue, noncestr, sign);
            // Keeps a stored payment record: the first call inserts appid and backurl, and later
            // calls overwrite backurl on every row and leave appid as first saved. findAll sits
            // outside the try, so its failure reaches the caller, while storage errors below are
            // ignored.
            List<WXPayModels> wxPayModelsList = DataSupport.findAll(WXPayModels.class);
            try {
                if (wxPayModelsList == null || wxPayModelsList.size() == 0) {
                    WXPayModels pay = new WXPayModels();
                    pay.setAppid(appid);
                    pay.setBackurl(backurl);
                    pay.save();
                } else {
                    ContentValues values = new ContentValues();
                    values.put("backurl",backurl);
                    DataSupport.updateAll(WXPayModels.class, values);
                }
            } catch (Exception e) {

            }

        }

        /**
         * 获取地理位置信息
         */
        @JavascriptInterface
        public String getLocation() {
            String json = null;
            try {
                // Returns null if building or serializing the JSON throws.
                LocationToJson locationToJson = new LocationToJson(longitude, latitude);
                json = new Gson().toJson(locationToJson);
            } catch (Exception e) {
            }
            return json;
        }

        /**
         * 返回主页
         */
        @JavascriptInterface
        public void GoHome() {
            // A receiver registered for actionfragment reads the data extra; first, open and hide
            // are the three values this bridge sends.
            Intent intent = new Intent(actionfragment);
            intent.putExtra("data", "first");
            getActivity().sendBroadcast(intent);
        }

        /**
         * 登录判断
         */
        @JavascriptInterface
        public String getUserInfo() {
            // Only the first token row counts. State 1 yields that state and its token; any other
            // state, or no row at all, yields state 0 with a null token, which Gson's default
            // settings leave out of the JSON.
            List<UserToKenModel> tokenModels = DataSupport.findAll(UserToKenModel.class);
            String json = null;
            try {
                if (tokenModels != null && tokenModels.size() > 0) {
                    int state = tokenModels.get(0).getState();
                    String token = tokenModels.get(0).getToken();
                    if (state == 1) {
                        LoginStateToKenToJson loginState = new LoginStateToKenToJson(state, token);
                        json = new Gson().toJson(loginState);
                    } else {
                        LoginStateToKenToJson loginState = new LoginStateToKenToJson(0, null);
                        json = new Gson().toJson(loginState);
                    }
                } else {
                    LoginStateToKenToJson loginState = new LoginStateToKenToJson(0, null);
                    json = new Gson().toJson(loginState);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return json;

        }

        @JavascriptInterface
        public void Login(String backurl) {
            // Passes the page's return link and a marker naming this screen, then finishes the
            // host activity so the login screen replaces it.
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("intentbuttom", "erweima");
            intent.putExtra("backUrl", backurl);
            startActivity(intent);
           getActivity().finish();
        }

        /**
         * 退出登录
         */
        @JavascriptInterface
        public void LoginOut() {
            // Deleting every token row makes a later getUserInfo report state 0.
            DataSupport.deleteAll(UserToKenModel.class);
            Intent mIntent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(mIntent);
            getActivity().finish();

        }

        /**
         * 返回上一级
         */
        @JavascriptInterface
        public void GoHistory() {
            // Bridge calls arrive off the main thread, so the back navigation and its history
            // check are posted to run on the WebView's own thread.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack(); // 后退
                    }
                }
            });

        }

        /**
         * 获取设备信息
         */
        @JavascriptInterface
        public String getTargetInfo() {
            String json = null;
            try {
                // The platform is always the literal Android, and the other values are those
                // cached in initData; null is returned if serialization throws.
                DevInfoToJson devInfoToJson = new DevInfoToJson(versionCode, "Android", modelType, networkOperatorName, mIP, deviceId);
                json = new Gson().toJson(devInfoToJson);
            } catch (Exception e) {
            }

            return json;
        }

        /**
         * 打开底部导航
         */
        @JavascriptInterface
        public void OpenFootNav() {
            Intent intent = new Intent(actionfragment);
            intent.putExtra("data", "open");
            getActivity().sendBroadcast(intent);
        }

        /**
         * 隐藏底部导航
         */
        @JavascriptInterface
        public void hideFootNav() {
            Intent intent = new Intent(actionfragment);
            intent.putExtra("data", "hide");
            getActivity().sendBroadcast(intent);
        }
    }
}
