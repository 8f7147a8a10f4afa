/*
 * Shows a bundled local HTML page in an X5 web view and lets http and https links open inside the
 * same view. initView must run before initData, since initSetting uses the web view found there;
 * initSetting sets options, loads the asset page and attaches the client. The client holds back
 * network images while a page loads and closes the activity when a main-frame load fails.
 */
package com.zentanor.chaoshopping.webview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zentanor.chaoshopping.R;
import com.zentanor.chaoshopping.base.BaseActivity;

public class NullWebActivity extends BaseActivity {
    private WebView mWebView;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.webview_null);
        mWebView=(WebView) findViewById(R.id.webView);
    }
    @Override
    protected void initData() {
        initSetting();
    }

    private void initSetting(){
        WebSettings mSettings = mWebView.getSettings();
        mSettings.setJavaScriptEnabled(true);
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mSettings.setAllowFileAccess(true);
        mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置可以支持缩放
        mSettings.setSupportZoom(true);
        mSettings.setBuiltInZoomControls(true);
        mSettings.setUseWideViewPort(true);
        mSettings.setSupportMultipleWindows(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setGeolocationEnabled(true);
        // The X5 extension may be null, so the scroll-bar option is applied only when it exists.
        IX5WebViewExtension ix5 = mWebView.getX5WebViewExtension();
        if (ix5 != null) {
            ix5.setScrollBarFadingEnabled(false);
        }
        // Returning true consumes every long press, so the view's own long-press handling does not
        // run.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        mWebView.loadUrl("file:///android_asset/nullweb.html");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Web links load in this view; any other scheme returns true, which marks it
                // handled, so it is dropped.
                if(url.startsWith("http:") || url.startsWith("https:") ) {
                    webView.loadUrl(url);
                    return false;
                }else{
                    return true;
                }
            }
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // Network images stay blocked from page start until onPageFinished lifts the
                // block.
                mWebView.getSettings().setBlockNetworkImage(true);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mWebView.getSettings().setBlockNetworkImage(false);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Only a main-frame failure closes the screen; failed images or scripts are
                // ignored.
                if (webResourceRequest.isForMainFrame()) {
                    finish();
                }
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web history first; at the first page it finishes the activity and still
        // passes the key to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed with the activity to release it.
        mWebView.destroy();
    }
}
