/* Part of the okhttputils stand-in (see OkHttpUtils): what a request hands its result to. */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    /** Called on the main thread while a body is read; progress runs from 0 to 1. */
    public void inProgress(float progress, long total, int id) {
    }

    /** Runs on a background thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
