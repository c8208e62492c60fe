// Stand-in for okhttputils (com.zhy:okhttputils): entry point that holds the shared OkHttpClient,
// hands out request builders and cancels calls by tag. Only the members this app calls.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static volatile OkHttpUtils instance;
    private final OkHttpClient client;

    private OkHttpUtils(OkHttpClient client) {
        this.client = client != null ? client : new OkHttpClient();
    }

    /** Makes every later request use this client (a default client is used when given null). */
    public static synchronized OkHttpUtils initClient(OkHttpClient client) {
        instance = new OkHttpUtils(client);
        return instance;
    }

    /** The shared instance; a default OkHttpClient is created if initClient was never called. */
    public static OkHttpUtils getInstance() {
        OkHttpUtils i = instance;
        if (i != null) return i;
        synchronized (OkHttpUtils.class) {
            if (instance == null) instance = new OkHttpUtils(null);
            return instance;
        }
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** Cancels queued and running calls whose request tag equals {@code tag}. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        Dispatcher d = client.dispatcher();
        for (Call c : d.queuedCalls()) if (tag.equals(c.request().tag())) c.cancel();
        for (Call c : d.runningCalls()) if (tag.equals(c.request().tag())) c.cancel();
    }
}
