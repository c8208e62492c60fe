// Stand-in for okhttputils (com.zhy:okhttputils): GET request builder. Parameters are appended
// to the URL as-is (url?k=v&k2=v2, not encoded here).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        return new RequestCall(requestBuilder(appendParams()).get().build());
    }

    private String appendParams() {
        if (url == null || params.isEmpty()) return url;
        StringBuilder sb = new StringBuilder(url).append(url.indexOf('?') < 0 ? '?' : '&');
        for (Map.Entry<String, String> p : params.entrySet()) {
            sb.append(p.getKey()).append('=').append(p.getValue()).append('&');
        }
        return sb.substring(0, sb.length() - 1);
    }
}
