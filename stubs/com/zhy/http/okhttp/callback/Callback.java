// Stand-in for okhttputils (com.zhy:okhttputils): the request callback. parseNetworkResponse runs
// on the okhttp worker thread; onBefore on the caller's thread; onError/onResponse on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {
    /** Called synchronously by execute(), before the call is enqueued. */
    public void onBefore(Request request, int id) {
    }

    /** Progress hook for subclasses (e.g. file downloads); never called by RequestCall itself. */
    public void inProgress(float progress, long total, int id) {
    }

    /** A response for which this returns false is reported to onError with an IOException. */
    public boolean validateReponse(Response response, int id) {
        return response.isSuccessful();
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
