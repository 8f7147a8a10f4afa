/*
 * Holds the page's file-request callback in a static field, starts the system picker through the
 * Activity, and leaves the answer to update. Update is called from outside with the chosen Uris.
 * Because both callback fields are static, one pending request is held across all instances, and a
 * new request replaces one that has not been answered. The spinner follows progress on every
 * change.
 */
package com.zentanor.chaoshopping.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.github.ybq.android.spinkit.SpinKitView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 加载进度：加载中显示SpinKitView，完成后隐藏；
 * 网页选择文件：打开系统文件选择器(请求码5173)，结果由Activity的onActivityResult经update交回网页
 */
public class MyWebChromeClient extends WebChromeClient {

    public static final int FILE_CHOOSER_REQUEST_CODE = 5173;
    /**
     * These are static so update can reach them without a reference to this client; null means no
     * page is waiting.
     */
    public static ValueCallback<Uri> uriValueCallback;
    public static ValueCallback<Uri[]> valueCallbacks;

    private Activity mActivity;
    private SpinKitView mProgressbar;

    public MyWebChromeClient(Activity activity, SpinKitView progressbar) {
        mActivity = activity;
        mProgressbar = progressbar;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        // Example: 99 keeps the spinner visible, and 100 hides it.
        mProgressbar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        uriValueCallback = callback;
        openPicker();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        valueCallbacks = callback;
        openPicker();
        // True tells the WebView the callback will be answered later, through update.
        return true;
    }

    private void openPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        mActivity.startActivityForResult(Intent.createChooser(intent, "选择文件"), FILE_CHOOSER_REQUEST_CODE);
    }

    /**
     * 把选中的文件交给等待中的网页回调，然后清空回调
     */
    public static void update(Uri[] uris) {
        // Both fields are checked, so either style of request gets answered; a null array reaches
        // the array callback unchanged.
        if (valueCallbacks != null) {
            valueCallbacks.onReceiveValue(uris);
            valueCallbacks = null;
        }
        if (uriValueCallback != null) {
            // The single-file callback gets the first Uri, or null for a null or empty array,
            // which the page receives as nothing chosen.
            uriValueCallback.onReceiveValue(uris == null || uris.length == 0 ? null : uris[0]);
            uriValueCallback = null;
        }
    }
}
