/*
 * Makes every HTTP response, whatever its status code, reach parseNetworkResponse. Subclasses must
 * then tell success from failure themselves.
 */
package com.obbevex.awards_system_audit.utils.net;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * 不按状态码判定失败的回调：非2xx(如登录失败的400)也交给 parseNetworkResponse 自行处理
 */
public abstract class ErrorCallBack extends Callback<Object> {

    @Override
    public boolean validateReponse(Response response, int id) {
        return true;
    }
}
