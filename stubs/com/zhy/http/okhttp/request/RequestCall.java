// Stand-in for okhttputils (com.zhy:okhttputils): a built request that runs asynchronously on the
// shared OkHttpClient and reports to a Callback on the Android main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private static final int ID = 0;
    private static Handler mainHandler;
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * Calls onBefore on the calling thread, then enqueues the call. parseNetworkResponse runs on
     * the okhttp worker thread; onResponse / onError are posted to the main thread.
     */
    public void execute(Callback<?> callback) {
        enqueue(callback);
    }

    private <T> void enqueue(final Callback<T> cb) {
        cb.onBefore(request, ID);
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(cb, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        fail(cb, call, new IOException("Canceled!"));
                    } else if (!cb.validateReponse(response, ID)) {
                        fail(cb, call, new IOException("request failed , reponse's code is : " + response.code()));
                    } else {
                        final T result = cb.parseNetworkResponse(response, ID);
                        runOnMain(() -> cb.onResponse(result, ID));
                    }
                } catch (Exception e) {
                    fail(cb, call, e);
                } finally {
                    if (response.body() != null) response.body().close();
                }
            }
        });
    }

    private static void fail(Callback<?> cb, Call call, Exception e) {
        runOnMain(() -> cb.onError(call, e, ID));
    }

    private static synchronized void runOnMain(Runnable r) {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(r);
    }
}
