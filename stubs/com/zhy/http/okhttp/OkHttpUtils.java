/*
 * Stand-in for okhttputils (com.zhy.http.okhttp), which no registry serves: request builders over
 * the served OkHttp client; callbacks run on the main thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static OkHttpUtils sInstance;
    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpUtils getInstance() {
        if (sInstance == null) {
            sInstance = new OkHttpUtils();
        }
        return sInstance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    /** Cancels every queued or running request built with this tag. */
    public void cancelTag(Object tag) {
        List<Call> calls = new ArrayList<>(mOkHttpClient.dispatcher().queuedCalls());
        calls.addAll(mOkHttpClient.dispatcher().runningCalls());
        for (Call call : calls) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
