/*
 * Shows the registration agreement. On create it requests Constants.USER_XIEYI. When the
 * response's code is 200, it passes the data string, used as the page address, to WebViewUtils
 * together with the web view and spinner. A failed request or any other code leaves the page
 * empty, because onError does nothing.
 */
package com.zentanor.chaoshopping.loginregister;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.ybq.android.spinkit.SpinKitView;
import com.tencent.smtt.sdk.WebView;
import com.zentanor.chaoshopping.R;
import com.zentanor.chaoshopping.utils.Constants;
import com.zentanor.chaoshopping.utils.HttpNetUtils;
import com.zentanor.chaoshopping.utils.WebViewUtils;

import okhttp3.Call;

/**
 * 注册协议：向服务器要协议页面的地址，然后显示该页面
 */
public class RegAgreementActivity extends Activity {
    private WebView mWebView;
    private SpinKitView progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        mWebView = (WebView) findViewById(R.id.webView);
        progressbar = (SpinKitView) findViewById(R.id.progressbar);
        // Relies on HttpNetUtils delivering callbacks on the main thread, so the web view can be
        // set up directly from onResponse.
        HttpNetUtils.getNet(Constants.USER_XIEYI, new HttpNetUtils.Callback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject json = JSON.parseObject(response);
                // getIntValue yields 0 when the key is missing, so a response without a code takes
                // the same path as a failure.
                if (json.getIntValue("code") == 200) {
                    // RegAgreementActivity.this is needed here because a plain this would refer to
                    // the anonymous callback.
                    new WebViewUtils(RegAgreementActivity.this, mWebView, progressbar, json.getString("data")).initSetting();
                }
            }
        });
    }
}
