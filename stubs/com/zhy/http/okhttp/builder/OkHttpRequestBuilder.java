// Stand-in for okhttputils (com.zhy:okhttputils): shared part of the GET and POST builders
// (url, tag, headers, parameters). Each setter returns the concrete builder type.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

public abstract class OkHttpRequestBuilder<B extends OkHttpRequestBuilder<B>> {
    protected String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B url(String url) {
        this.url = url;
        return self();
    }

    public B tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public B addHeader(String name, String value) {
        headers.put(name, value);
        return self();
    }

    public B addParams(String name, String value) {
        params.put(name, value);
        return self();
    }

    /** Replaces all parameters added so far with the entries of {@code params}. */
    public B params(Map<String, String> params) {
        this.params.clear();
        if (params != null) this.params.putAll(params);
        return self();
    }

    /** Starts an okhttp request with the final URL, the headers and the tag (the URL when unset). */
    protected Request.Builder requestBuilder(String finalUrl) {
        if (url == null) throw new IllegalArgumentException("url can not be null.");
        Request.Builder b = new Request.Builder().url(finalUrl).tag(tag != null ? tag : url);
        for (Map.Entry<String, String> h : headers.entrySet()) b.addHeader(h.getKey(), h.getValue());
        return b;
    }

    public abstract RequestCall build();
}
