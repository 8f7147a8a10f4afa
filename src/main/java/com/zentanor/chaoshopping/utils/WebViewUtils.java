/*
 * Sets up one WebView for its Activity. It enables scripts, script-opened windows, file and
 * location access and wide-viewport overview layout, keeps link navigation inside the view, and
 * gives a MyWebChromeClient the spinner. initSetting must be called once after construction,
 * because nothing is configured or loaded before it.
 */
package com.zentanor.chaoshopping.utils;

import android.app.Activity;

import com.github.ybq.android.spinkit.SpinKitView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zentanor.chaoshopping.webview.MyWebChromeClient;

/**
 * WebView的统一设置：开启JS和DOM存储，http和https链接在本WebView内打开，加载时显示进度
 */
public class WebViewUtils {
    private Activity mActivity;
    private WebView mWebView;
    private SpinKitView mProgressbar;
    private String mUrl;

    public WebViewUtils(Activity activity, WebView webView, SpinKitView progressbar, String url) {
        mActivity = activity;
        mWebView = webView;
        mProgressbar = progressbar;
        mUrl = url;
    }

    /**
     * Both clients are attached before loadUrl, so the first page already reports progress to the
     * spinner; a null url leaves the view configured but empty.
     */
    public void initSetting() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL means the view never follows a link on its own:
                // http and https are loaded again here, and any other scheme is dropped without
                // effect.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        mWebView.setWebChromeClient(new MyWebChromeClient(mActivity, mProgressbar));
        if (mUrl != null) {
            mWebView.loadUrl(mUrl);
        }
    }
}
