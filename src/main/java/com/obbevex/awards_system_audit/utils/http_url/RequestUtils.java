/*
 * Static helpers that start HttpUtils requests and turn their replies into listener callbacks. For
 * area and audit-permission queries, the parse step reads the body, decrypts it with AESUtils when
 * isEncryption is set, and picks AnalyticalsModel when the JSON "result" is 1 or AnalyticalModel
 * when it is 0; onResponse then routes by that type to onResponseConfirm, onResponseFailure or
 * onError(null). Token refresh passes the raw body on, merges the decrypted user details into a
 * UserModel when encryption is on, and reports success only if the final JSON has an access token.
 * A shared static dialog asks the user to log in again and opens VerifyLandingActivity.
 */
package com.obbevex.awards_system_audit.utils.http_url;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.LandingActivity;
import com.obbevex.awards_system_audit.activity.VerifyLandingActivity;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.UserDecryptionModel;
import com.obbevex.awards_system_audit.datamodel.UserModel;
import com.obbevex.awards_system_audit.datamodel.address.AddressNextDataModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.IntentUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Holds only static members, so its methods are called without an instance; the shared token
 * dialog is the only state.
 */
public class RequestUtils {
    /**
     * Static so repeated token failures from any screen share one dialog. It keeps a reference to
     * the Activity it was built with until it is dismissed.
     */
    private static AlertDialog tokenDialog;

    /**
     * 请求网络获取地址
     *
     * @param parentCi 父地址
     * @param areaQry  是否子孙级联
     * @param TAG      tag
     * @param listener 请求监听
     */
    public static void getNextArea(String parentCi, boolean areaQry, String TAG, GetRequestDataListener listener) {
        // TextUtils.isEmpty is true for both null and "", so either value fetches the top-level
        // province list, while any other code fetches the children of that code.
        if (TextUtils.isEmpty(parentCi)) {
            HttpUtils.getProvince(areaQry, new Callback() {

                // Whatever this returns reaches onResponse as o, and onResponse tells the outcomes
                // apart only by the runtime type of that object.
                @Override
                public Object parseNetworkResponse(Response response, int i) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            // OkHttp lets a body be read only once, so the text is kept in this
                            // variable and reused for decryption, logging and both parses.
                            String string = body.string();
                            LogUtil.e(TAG, string);
                            // Decryption depends on the global AESUtils.isEncryption flag, not on
                            // the reply; an empty decryption result throws with the undecrypted
                            // text in the message.
                            if (AESUtils.isEncryption) {
                                String decrypt = AESUtils.decrypt(string);
                                LogUtil.e(TAG, decrypt);
                                if (TextUtils.isEmpty(decrypt)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                                }
                                string = decrypt;
                            }
                            JSONObject jsonObject = new JSONObject(string);
                            // optInt yields 0 when "result" is missing or not numeric, so a reply
                            // such as {} is parsed as an AnalyticalModel failure, while
                            // {"result":2} matches neither branch and returns null.
                            int result = jsonObject.optInt("result");
                            if (result == 1) {
                                return new Gson().fromJson(string, AnalyticalsModel.class);
                            } else if (result == 0) {
                                return new Gson().fromJson(string, AnalyticalModel.class);
                            }
                        }
                    }
                    // Null is returned when the response or its body is absent or "result" is
                    // neither 0 nor 1; onResponse turns this into onError(null).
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
                    // Each branch checks the listener for null, so passing no listener just runs
                    // the request and discards the outcome.
                    if (o instanceof AnalyticalsModel) {
                        AnalyticalsModel analyticalsModel = (AnalyticalsModel) o;
                        if (listener != null) {
                            listener.onResponseConfirm(analyticalsModel);
                        }
                    } else if (o instanceof AnalyticalModel) {
                        AnalyticalModel analyticalModel = (AnalyticalModel) o;
                        if (listener != null) {
                            listener.onResponseFailure(analyticalModel);
                        }
                    } else {
                        // Listeners must accept a null exception, because this branch and the
                        // matching ones in the other methods pass null here.
                        if (listener != null) {
                            listener.onError(null);
                        }
                    }
                }
            });
        } else {
            // Same decryption, result-based parsing and dispatch as the province branch, differing
            // only in the request sent.
            HttpUtils.getNextArea(parentCi, areaQry, new Callback() {

                @Override
                public Object parseNetworkResponse(Response response, int i) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            String string = body.string();
                            LogUtil.e(TAG, string);
                            if (AESUtils.isEncryption) {
                                String decrypt = AESUtils.decrypt(string);
                                LogUtil.e(TAG, decrypt);
                                if (TextUtils.isEmpty(decrypt)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                                }
                                string = decrypt;
                            }
                            JSONObject jsonObject = new JSONObject(string);
                            int result = jsonObject.optInt("result");
                            if (result == 1) {
                                return new Gson().fromJson(string, AnalyticalsModel.class);
                            } else if (result == 0) {
                                return new Gson().fromJson(string, AnalyticalModel.class);
                            }
                        }
                    }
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
                    if (o instanceof AnalyticalsModel) {
                        AnalyticalsModel analyticalsModel = (AnalyticalsModel) o;
                        if (listener != null) {
                            listener.onResponseConfirm(analyticalsModel);
                        }
                    } else if (o instanceof AnalyticalModel) {
                        AnalyticalModel analyticalModel = (AnalyticalModel) o;
                        if (listener != null) {
                            listener.onResponseFailure(analyticalModel);
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(null);
                        }
                    }
                }
            });
        }
    }

    /**
     * onResponseConfirm receives replies with result 1, onResponseFailure replies with result 0,
     * and onError receives a request or parse exception or null when the reply could not be
     * classified.
     */
    public interface GetRequestDataListener {
        void onResponseConfirm(AnalyticalsModel analyticalsModel);

        void onResponseFailure(AnalyticalModel analyticalModel);

        void onError(Exception e);
    }

    /**
     * 查询网络地址
     *
     * @param datas 地址数据
     * @param code  地址 code
     * @return 地址数据
     */
    public static AddressNextDataModel queryNetAddress(ArrayList<AddressNextDataModel> datas, String code) {
        // Linear search that returns the first element whose index code equals code; a null list,
        // a null code or no match gives null.
        if (datas == null) return null;
        for (AddressNextDataModel data : datas) {
            if (data.getIndexcode().equals(code)) return data;
        }
        return null;
    }

    /**
     * 刷新 token
     *
     * @param token token
     * @param TAG   tag
     */
    public static void refreshToken(String TAG, String token, TokenRequestListener listener) {
        // Unlike the area requests, the parse step here only returns the raw body text, and all
        // decryption and checking happens in onResponse.
        HttpUtils.refreshToken(token, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                LogUtil.e(TAG, "parseNetworkResponse");
                if (response != null) {
                    LogUtil.e(TAG, String.valueOf(response.code()));
                    ResponseBody body = response.body();
                    if (body != null) {
                        return body.string();
                    }
                }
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
                if (o instanceof String) {
                    String data = (String) o;
                    // In encrypted mode the outer JSON parses as a UserModel whose code field
                    // holds the encrypted user details; the rest of the reply is read as plain
                    // fields.
                    if (AESUtils.isEncryption) {
                        UserModel userModel;
                        try {
                            userModel = new Gson().fromJson(data, UserModel.class);
                        } catch (JsonParseException e) {
                            if (listener != null) {
                                listener.onError(e);
                            }
                            return;
                        }
                        // The decrypted text is expected to be a UserDecryptionModel JSON; an
                        // empty result is reported through Utils.UMOnError as well as to the
                        // listener.
                        String decrypt = AESUtils.decrypt(userModel.getCode());
                        LogUtil.e(TAG, decrypt);
                        if (TextUtils.isEmpty(decrypt)) {
                            Exception e = new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + userModel.getCode());
                            Utils.UMOnError("用户信息初始化失败！报错为：", e);
                            if (listener != null) {
                                listener.onError(e);
                            }
                            return;
                        }
                        UserDecryptionModel userDecryptionModel;
                        try {
                            userDecryptionModel = new Gson().fromJson(decrypt, UserDecryptionModel.class);
                        } catch (JsonParseException e) {
                            if (listener != null) {
                                listener.onError(e);
                            }
                            return;
                        }
                        // Only the user and area fields are copied from the decrypted model; every
                        // other field of the outer UserModel keeps its value from the reply.
                        userModel.setAreacode(userDecryptionModel.getAreacode());
                        userModel.setAreaname(userDecryptionModel.getAreaname());
                        userModel.setUserName(userDecryptionModel.getUserName());
                        userModel.setTelephone(userDecryptionModel.getTelephone());
                        userModel.setAvatar(userDecryptionModel.getAvatar());
                        userModel.setId(userDecryptionModel.getId());
                        userModel.setRolename(userDecryptionModel.getRolename());
                        userModel.setRoleLevel(userDecryptionModel.getRoleLevel());
                        userModel.setAreaCodeSheng(userDecryptionModel.getAreaCodeSheng());
                        userModel.setAreaCodeShi(userDecryptionModel.getAreaCodeShi());
                        userModel.setAreaCodeQu(userDecryptionModel.getAreaCodeQu());
                        userModel.setAreaCodeZhen(userDecryptionModel.getAreaCodeZhen());
                        userModel.setAreaCodeCun(userDecryptionModel.getAreaCodeCun());
                        userModel.setAreaCodeZu(userDecryptionModel.getAreaCodeZu());
                        userModel.setAreaShengName(userDecryptionModel.getAreaShengName());
                        userModel.setAreaShiName(userDecryptionModel.getAreaShiName());
                        userModel.setAreaQuName(userDecryptionModel.getAreaQuName());
                        // Re-serialising the merged model means the encrypted and plain paths both
                        // hand the same plain UserModel JSON to the check below.
                        data = new Gson().toJson(userModel);
                    }
                    // The reply is parsed again in both modes; a JsonParseException becomes null
                    // so it fails through the same access-token check as a reply without a token.
                    UserModel refreshed;
                    try {
                        refreshed = new Gson().fromJson(data, UserModel.class);
                    } catch (JsonParseException e) {
                        refreshed = null;
                    }
                    if (refreshed == null || TextUtils.isEmpty(refreshed.getAccess_token())) {
                        // A reply that logs no user in fails the refresh, so no caller retries
                        // its request without a login.
                        if (listener != null) {
                            listener.onError(new IOException("登录接口返回JSON解析失败！JSON为：" + data));
                        }
                        return;
                    }
                    if (listener != null) {
                        // The listener receives the JSON text, not the parsed model, so it must
                        // parse UserModel again itself.
                        listener.onResponseConfirm(data);
                    }
                } else {
                    // Reached when the parse step returned null because the response or its body
                    // was missing.
                    if (listener != null) {
                        listener.onError(new IOException("response = null"));
                    }
                }
            }
        });
    }

    public interface TokenRequestListener {
        void onResponseConfirm(String userModelJson);

        void onError(Exception e);
    }

    /**
     * 刷新 token 错误弹窗
     *
     * @param activity 活动界面
     */
    public static void showRefreshTokenErrorDialog(Activity activity) {
        // Nothing is shown for a null activity or while a LandingActivity or VerifyLandingActivity
        // is in front, so those two screens never get this dialog.
        if (activity != null && !(activity instanceof LandingActivity)) {
            if (!(activity instanceof VerifyLandingActivity)) {
                // A dialog that is already showing is left as it is, so repeated token failures
                // while it is up do not stack dialogs; a new one is built only when none exists or
                // the old one is no longer showing.
                if (tokenDialog == null || !tokenDialog.isShowing()) {
                    @SuppressLint("InflateParams") View tokenView = View.inflate(activity, R.layout.dialog_prompt, null);
                    // The dialog is bound to this activity, and the click handler below also
                    // captures it to start the login screen.
                    tokenDialog = new AlertDialog.Builder(activity).setView(tokenView).create();
                    TextView prompt = tokenView.findViewById(R.id.prompt);
                    prompt.setText("账号信息错误，请重新登录");
                    Window window = tokenDialog.getWindow();
                    if (window != null) {
                        window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
                    }
                    // Not cancelable, so back presses and outside touches cannot close it; only
                    // the close button dismisses it.
                    tokenDialog.setCancelable(false);
                    tokenDialog.setOnDismissListener(d -> {
                        // The field is cleared only if it still points to the dialog being
                        // dismissed, so dismissing an older dialog never drops a newer one.
                        if (tokenDialog == d) tokenDialog = null;
                    });
                    tokenDialog.show();
                    tokenView.findViewById(R.id.close).setOnClickListener(view -> {
                        // The fast-double-click guard stops a rapid second tap from opening
                        // VerifyLandingActivity twice.
                        if (ButtonUtils.isFastDoubleClick(view.getId())) return;
                        // Dismissing first fires the listener above, which clears tokenDialog
                        // before the login screen starts.
                        DialogUIUtils.dismiss(tokenDialog);
                        IntentUtil.startActivity(activity, VerifyLandingActivity.class);
                    });
                }
            }
        }
    }

    /**
     * 获取审核权限组
     *
     * @param userId    用户 id
     * @param linkUrl   菜单链接
     * @param TAG       TAG
     * @param listener  请求监听
     */
    public static void getAuditPermissionsGroup(String userId,String linkUrl,String TAG,GetRequestDataListener listener){
        // Uses the same decryption, result-based parsing and listener dispatch as getNextArea, so
        // one GetRequestDataListener implementation can serve both.
        HttpUtils.getAuditPermissions(userId, linkUrl, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                LogUtil.e(TAG, "parseNetworkResponse");
                if (response != null) {
                    LogUtil.e(TAG, String.valueOf(response.code()));
                    ResponseBody body = response.body();
                    if (body != null) {
                        String string = body.string();
                        LogUtil.e(TAG, string);
                        if (AESUtils.isEncryption) {
                            String decrypt = AESUtils.decrypt(string);
                            LogUtil.e(TAG, decrypt);
                            if (TextUtils.isEmpty(decrypt)) {
                                throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                            }
                            string = decrypt;
                        }
                        JSONObject jsonObject = new JSONObject(string);
                        int result = jsonObject.optInt("result");
                        // A result of 1 produces the success model and 0 the failure model; any
                        // other value falls through to null and then to onError(null).
                        if (result == 1) {
                            return new Gson().fromJson(string, AnalyticalsModel.class);
                        } else if (result == 0) {
                            return new Gson().fromJson(string, AnalyticalModel.class);
                        }
                    }
                }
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
                if (o instanceof AnalyticalsModel) {
                    AnalyticalsModel analyticalsModel = (AnalyticalsModel) o;
                    if (listener != null) {
                        listener.onResponseConfirm(analyticalsModel);
                    }
                } else if (o instanceof AnalyticalModel) {
                    AnalyticalModel analyticalModel = (AnalyticalModel) o;
                    if (listener != null) {
                        listener.onResponseFailure(analyticalModel);
                    }
                } else {
                    if (listener != null) {
                        // As in the area requests, an unclassified or missing reply reaches the
                        // listener as a null exception.
                        listener.onError(null);
                    }
                }
            }
        });
    }
}
