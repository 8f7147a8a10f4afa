/*
 * Hosts the user page in a WebView and exposes a JavaScript bridge named cbhApp. Through it the
 * page can share to WeChat, start WeChat payment, read location, device and login data, log in or
 * out, and show or hide the bottom navigation. initData picks the start URL from a cached
 * WeChat-login flag or from the first stored ButtomUrlModels row. It then configures the WebView,
 * copies device details into fields and registers the bridge. The bridge getters return those
 * copied fields as JSON. Navigation requests leave the page by broadcasting actionfragment, or by
 * starting LoginActivity and finishing the host activity.
 */
package com.zentanor.chaoshopping.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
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
import com.zentanor.chaoshopping.utils.CacheUtils;
import com.zentanor.chaoshopping.utils.DevInfoUtils;
import com.zentanor.chaoshopping.utils.ShareUtil;
import com.zentanor.chaoshopping.utils.WXpayUtils;
import com.zentanor.chaoshopping.utils.WebViewUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 用户信息界面
 */

public class UserFragment extends BaseFragment {

    private WebView mWebView;
    private SpinKitView mProgressbar;
    /**
     * Set in initData, together with the fields after it, as a one-time copy of device details
     * that getTargetInfo and getLocation serialize; nothing updates them later, so a changed IP or
     * position does not show up.
     */
    private DevInfoUtils devInfoUtils;
    private String mIP;
    private String deviceId;
    private String modelType;
    private String networkOperatorName;
    private double latitude;
    private double longitude;
    private int versionCode;
    /**
     * URL handed to WebViewUtils in initData; it stays null if no branch there assigns it, for
     * example when the URL table has no rows.
     */
    private String path_url;

    @Override
    protected void initView() {
        mWebView = (WebView) findView(R.id.webView);
        mProgressbar = (SpinKitView) findView(R.id.progressbar);
    }

    @Override
    protected void initData() {
        //首先判断是否使用微信登录
        String weixinLogin = CacheUtils.getString(mContext, "weixinLogin");
        // An empty flag and any value other than "1" both lead to the same result: the user index
        // URL from the first stored ButtomUrlModels row.
        if (TextUtils.isEmpty(weixinLogin)) {
            //获取地址
            try {
                // With no stored rows, get(0) throws IndexOutOfBoundsException, which is caught
                // and logged, leaving path_url unassigned.
                List<ButtomUrlModels> buttomurls = DataSupport.findAll(ButtomUrlModels.class);
                path_url = buttomurls.get(0).getUserIndex();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //跳转授权界面，获取code
            if (weixinLogin.equals("1")) {
                String weixinCode = CacheUtils.getString(mContext, "weixinCode");
                String shouquanUrl = CacheUtils.getString(mContext, "WXAuthURL");
                // The cached authorization URL template gets its {0} placeholder replaced by the
                // cached code, e.g. template "a?c={0}" with code "xyz" gives "a?c=xyz".
                path_url = shouquanUrl.replace("{0}", weixinCode);
                // Resetting the flag to "0" makes the next initData take the stored user index URL
                // instead of repeating the authorization.
                CacheUtils.putString(mContext, "weixinLogin", "0");
            } else {
                try {
                    List<ButtomUrlModels> buttomurls = DataSupport.findAll(ButtomUrlModels.class);
                    path_url = buttomurls.get(0).getUserIndex();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        // WebViewUtils receives the URL chosen above, so the branch has to finish before this
        // call.
        new WebViewUtils(getActivity(), mWebView, mProgressbar, path_url).initSetting();
        devInfoUtils = new DevInfoUtils(getActivity());
        mIP = devInfoUtils.getIP();
        deviceId = devInfoUtils.initDevInfo();
        modelType = devInfoUtils.initmodelType();
        networkOperatorName = devInfoUtils.initnetworkOperatorName();
        versionCode = devInfoUtils.initVersion();
        longitude = devInfoUtils.initLongitude();
        latitude = devInfoUtils.initLatitude();

        //webView与java交互
        mWebView.addJavascriptInterface(new JSCallJavaInterface(), "cbhApp");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    //返回键监听
    @Override
    public boolean onBackPressed() {
        // Returns true when the WebView consumed the back press by going back one page, and false
        // so the caller handles it.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return false;
        }
    }


    /**
     * webView与java交互
     */
    class JSCallJavaInterface {

        /**
         * js调用，微信分享类
         *
         * @param title
         * @param imgurl
         * @param desc
         * @param link
         */
        @JavascriptInterface
        public void wxShare(final String title, final String imgurl, final String desc, final String link) {
            // Glide loads the image at its original size with no transformation. Sharing happens
            // only once the bitmap arrives, so a failed load shares nothing.
            Glide.with(mContext).load(imgurl).asBitmap().dontTransform().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    ShareUtil.shareToWechat("web", getActivity(), link, title, desc, resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                }
            });
        }

        /**
         * js调用 微信支付
         *
         * @param appId
         * @param partnerId
         * @param prepayId
         * @param packageValue
         * @param nonceStr
         * @param timeStamp
         * @param sign
         * @param backUrl
         */
        @JavascriptInterface
        public void wxPay(String appId, String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign, String backUrl) {
            // The arguments go out in a different order from this method's parameters:
            // packageValue is passed after timeStamp.
            WXpayUtils.sendPayReq(appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign);

            //存储返回支付运行时存储的页面Url
            List<WXPayModels> wxPayModels = DataSupport.findAll(WXPayModels.class);
            try {
                // Keeps the return URL in the WXPayModels table. The first call inserts a row with
                // appid and backurl; later calls overwrite backurl on every row and keep the first
                // stored appid. Any exception here is swallowed, so the navigation below still
                // runs.
                if (wxPayModels == null || wxPayModels.size() == 0) {

                    final WXPayModels wxpayModels = new WXPayModels();
                    wxpayModels.setAppid(appId);
                    wxpayModels.setBackurl(backUrl);
                    wxpayModels.save();
                } else {
                    ContentValues values = new ContentValues();
                    values.put("backurl", backUrl);

                    DataSupport.updateAll(WXPayModels.class, values);
                }
            } catch (Exception e) {

            }

            //处理支付完成后的返回操作
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // Runs through post on the view's UI thread and steps the page back once, only
                    // if it has history.
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    }
                }
            });
        }

        /**
         * js调用，获取位置
         *
         * @return
         */
        @JavascriptInterface
        public String getLocation() {
            // Stays null, and null goes back to the page, if building or serializing the JSON
            // throws.
            String mLocation = null;
            try {
                LocationToJson locationjson = new LocationToJson(longitude, latitude);
                Gson gson = new Gson();
                mLocation = gson.toJson(locationjson);
            } catch (Exception e) {

            }

            return mLocation;
        }

        /**
         * js调用有，直接返回首页
         */
        @JavascriptInterface
        public void GoHome() {
            // Broadcasts actionfragment with data "first". OpenFootNav and hideFootNav send the
            // same action with "open" and "hide", so a receiver tells them apart only by this
            // extra.
            Intent intent = new Intent(actionfragment);
            intent.putExtra("data", "first");//向首页发送Action
            getActivity().sendBroadcast(intent);

        }

        /**
         * js调用有，登陆
         *
         * @param backUrl
         */
        @JavascriptInterface
        public void Login(String backUrl) {
            // backUrl is forwarded to LoginActivity, and intentbuttom "user" marks the user tab as
            // the origin. The host activity is finished right after, so leaving the login screen
            // does not return to this instance.
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("backUrl", backUrl);
            //标记从底部按钮界面跳转到登录界面
            intent.putExtra("intentbuttom", "user");
            startActivity(intent);
            getActivity().finish();

        }

        /**
         * js调用，返回用户信息
         * @return
         */
        @JavascriptInterface
        public String getUserInfo() {
            String mLoginUserInfo = null;
            // Only the first stored token row is read.
            List<UserToKenModel> userTokenmodel = DataSupport.findAll(UserToKenModel.class);
            try {
                if (userTokenmodel != null && userTokenmodel.size() > 0) {
                    int State = userTokenmodel.get(0).getState();
                    String Token = userTokenmodel.get(0).getToken();
                    // Only state 1 reports the stored token. Any other state, and an empty table,
                    // both yield state 0 with a null token, which Gson leaves out of the JSON by
                    // default.
                    if (State == 1) {
                        LoginStateToKenToJson logintokenjson = new LoginStateToKenToJson(State, Token);
                        Gson gson = new Gson();
                        mLoginUserInfo = gson.toJson(logintokenjson);
                    } else {
                        LoginStateToKenToJson logintokenjson = new LoginStateToKenToJson(0, null);
                        Gson gson = new Gson();
                        mLoginUserInfo = gson.toJson(logintokenjson);
                    }
                } else {
                    LoginStateToKenToJson logintokenjson = new LoginStateToKenToJson(0, null);
                    Gson gson = new Gson();
                    mLoginUserInfo = gson.toJson(logintokenjson);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mLoginUserInfo;
        }

        /**
         * js调用，退出登陆
         */
        @JavascriptInterface
        public void LoginOut() {
            // Every stored token row is deleted before login opens, so a later getUserInfo reports
            // state 0.
            DataSupport.deleteAll(UserToKenModel.class);
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            getActivity().finish();
        }

        /**
         * js调用，获取设备信息
         * @return
         */
        @JavascriptInterface
        public String getTargetInfo() {
            String mTargetInfo = null;
            try {
                // "Android" is fixed as the system name. The other values come from the initData
                // copy, with deviceId filling the IMEI slot.
                DevInfoToJson devjson = new DevInfoToJson(versionCode, "Android", modelType, networkOperatorName, mIP, deviceId);
                Gson gson = new Gson();
                mTargetInfo = gson.toJson(devjson);
            } catch (Exception e) {
            }
            return mTargetInfo;
        }

        /**
         * 开启底部导航
         */
        @JavascriptInterface
        public void OpenFootNav() {
            Intent intent = new Intent(actionfragment);
            intent.putExtra("data", "open");//向首页发送Action
            getActivity().sendBroadcast(intent);
        }

        /**
         * 隐藏底部导航
         */
        @JavascriptInterface
        public void hideFootNav() {
            Intent intent = new Intent(actionfragment);
            intent.putExtra("data", "hide");//向首页发送Action
            getActivity().sendBroadcast(intent);
        }

        /**
         * 返回上一界面
         */
        @JavascriptInterface
        public void  GoHistory() {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    }
                }
            });
        }
    }

    /**
     * Action string shared by the GoHome, OpenFootNav and hideFootNav broadcasts.
     */
    public static final String actionfragment = "jason.broadcast.action";
}
