/*
 * Thin layer over OkHttpUtils. Each public method builds a GET or POST request and wraps the
 * caller's Callback in a StringCallback that forwards both outcomes unchanged. Callers depend only
 * on this Callback interface and okhttp3.Call, not on StringCallback.
 */
package com.zentanor.chaoshopping.utils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 网络请求，结果在主线程回调
 */
public class HttpNetUtils {

    /**
     * Its signatures match StringCallback's, so forwarding needs no conversion.
     */
    public interface Callback {
        void onError(Call call, Exception e, int id);

        void onResponse(String response, int id);
    }

    public static void getNet(String url, Callback callback) {
        OkHttpUtils.get().url(url).build().execute(wrap(callback));
    }

    public static void postNet(String url, Callback callback) {
        // A POST with no parameters.
        OkHttpUtils.post().url(url).build().execute(wrap(callback));
    }

    public static void postNet(String url, String key1, String value1, String key2, String value2, Callback callback) {
        // Sends exactly two form parameters as key and value pairs; a third would need another
        // overload.
        OkHttpUtils.post().url(url).addParams(key1, value1).addParams(key2, value2).build().execute(wrap(callback));
    }

    /**
     * The parameter is final so the anonymous class can capture it; the wrapper holds no other
     * state.
     */
    private static StringCallback wrap(final Callback callback) {
        return new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                callback.onResponse(response, id);
            }
        };
    }
}
