/*
 * Requests the next level of areas for the logged-in user through HttpUtils.getArea and maps the
 * reply onto a RequestUtils.GetRequestDataListener. parseNetworkResponse reads the body once,
 * decrypts it when encryption is switched on, and chooses the model class from the JSON field
 * result. onResponse then dispatches on the type of the object it receives. queryNetAddress is a
 * separate linear lookup over a list that is already loaded.
 */
package com.obbevex.awards_system_audit.utils.http_url;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.address.NotSubmittedAreaCodeModel;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 登录用户按区域编码逐级获取地址(DropDownListBind/GetNextArea)，数据为 NotSubmittedAreaCodeModel。
 * 与 RequestUtils.getNextArea(公开的区域接口，AddressNextDataModel)的结果处理相同
 */
public class AddressRequestUtils {

    /**
     * 请求下一级地址
     *
     * @param parentIndexCode 父级区域编码，空字符串时获取最上一级
     * @param TAG             tag
     * @param listener        请求监听：result 1 为 onResponseConfirm，0 为 onResponseFailure，其余为 onError
     */
    public static void getNextArea(String parentIndexCode, String TAG, RequestUtils.GetRequestDataListener listener) {
        // The user id is read from the current UserInfo model at the moment the request is built.
        HttpUtils.getArea(UserInfo.getInstance().getModel().getId(), parentIndexCode, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                LogUtil.e(TAG, "parseNetworkResponse");
                if (response != null) {
                    LogUtil.e(TAG, String.valueOf(response.code()));
                    ResponseBody body = response.body();
                    if (body != null) {
                        // body.string() consumes the body, so the text is kept in string and
                        // reused for logging, decrypting and both JSON parses.
                        String string = body.string();
                        LogUtil.e(TAG, string);
                        // This flag is false at present, so the raw text is parsed as it is. When
                        // it is on, an empty decrypt result, which is AESUtils's failure value, is
                        // thrown out of parseNetworkResponse instead of being parsed.
                        if (AESUtils.isEncryption) {
                            String decrypt = AESUtils.decrypt(string);
                            LogUtil.e(TAG, decrypt);
                            if (TextUtils.isEmpty(decrypt)) {
                                throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                            }
                            string = decrypt;
                        }
                        // optInt gives 0 for a missing or non-numeric result, so such a reply is
                        // parsed as an AnalyticalModel failure. A reply of {"result":2} matches
                        // neither branch. Text that is not JSON throws here.
                        int result = new JSONObject(string).optInt("result");
                        if (result == 1) {
                            return new Gson().fromJson(string, AnalyticalsModel.class);
                        } else if (result == 0) {
                            return new Gson().fromJson(string, AnalyticalModel.class);
                        }
                    }
                }
                // A null response, a null body, or a result other than 1 or 0 gives null, and
                // onResponse reports null as onError(null).
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                if (listener != null) {
                    listener.onError(e);
                }
            }

            @Override
            public void onResponse(Object o, int i) {
                LogUtil.e(TAG, "onResponse");
                // Without a listener the parsed result is dropped.
                if (listener == null) {
                    return;
                }
                if (o instanceof AnalyticalsModel) {
                    listener.onResponseConfirm((AnalyticalsModel) o);
                } else if (o instanceof AnalyticalModel) {
                    listener.onResponseFailure((AnalyticalModel) o);
                } else {
                    // Listeners must accept a null exception here. It marks an unexpected or
                    // missing reply rather than a failed request.
                    listener.onError(null);
                }
            }
        });
    }

    /**
     * 查询地址：返回区域编码相同的一项，没有时返回null
     */
    public static NotSubmittedAreaCodeModel queryNetAddress(ArrayList<NotSubmittedAreaCodeModel> datas, String code) {
        // A null list gives null. Otherwise items are compared by indexCode with equals, and the
        // first match wins if codes repeat.
        if (datas == null) return null;
        for (NotSubmittedAreaCodeModel data : datas) {
            if (data.getIndexCode().equals(code)) return data;
        }
        return null;
    }

    /**
     * 与 RequestUtils.GetRequestDataListener 是同一个监听
     */
    public interface GetRequestDataListener extends RequestUtils.GetRequestDataListener {
    }
}
