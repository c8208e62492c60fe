/*
 * Shows the installed app's version and, on opening, fetches the latest release notes with
 * HttpUtils.getUpdateInfo while a loading dialog is up. The callback's parse step optionally
 * AES-decrypts the response body and turns it into an AnalyticalModel. onResponse then unwraps
 * that model's message into an UpdateModel to fill the changelog views. If the server's version
 * code is higher than the installed one, or the header update button is tapped, updateAPK resets
 * the update state shared on the JiShengApplication instance and starts an XUpdate check with a
 * custom parser and prompter.
 */
package com.obbevex.awards_system_audit.activity.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.UpdateModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.DeviceInfoUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.StringUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.x_update.CustomUpdateParser;
import com.obbevex.awards_system_audit.x_update.CustomUpdatePrompter;
import com.obbevex.awards_system_audit.x_update.update_utils.CProgressDialogUtils;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.proxy.impl.DefaultUpdateChecker;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AboutActivity extends ActivityBase implements View.OnClickListener {

    private static final String TAG = "AboutActivity";

    private TextView version;
    private TextView updateTitle;
    private TextView updateContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initHeader();
        initView();
        initData();
    }

    /**
     * Reuses the base header views and turns the update slot into a manual trigger whose clicks go
     * through onClick.
     */
    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText("关于");
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.VISIBLE);
        update.setText("更新");
        update.setOnClickListener(this);
    }

    private void initView() {
        version = findViewById(R.id.version);
        updateTitle = findViewById(R.id.update_title);
        updateContext = findViewById(R.id.update_context);
    }

    private void initData() {
        // The version name is read from the installed package through DeviceInfoUtil, not taken
        // from the server reply.
        version.setText(String.format("当前版本V%s", DeviceInfoUtil.getVersionName(activity)));
        requestData();
    }

    private void requestData() {
        // The changelog views stay hidden until a parsed UpdateModel fills them, so on every error
        // path they remain invisible.
        updateTitle.setVisibility(View.INVISIBLE);
        updateContext.setVisibility(View.INVISIBLE);
        // The dialog is held in a final local so each exit path can dismiss it: the no-network
        // branch, onError and onResponse.
        final Dialog dialog = DialogUIUtils.showLoading(this, "查询中...", true, false, false, true).show();
        if (Utils.isHaveNetwork(activity)) {
            HttpUtils.getUpdateInfo(new Callback() {
                // Whatever this method returns is what onResponse receives as its argument.
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            String string = body.string();
                            LogUtil.e(TAG, string);
                            // AESUtils.isEncryption decides whether the body is decrypted first.
                            // An empty decryption result is thrown as an exception carrying the
                            // raw body instead of being parsed.
                            if (AESUtils.isEncryption) {
                                String decrypted = AESUtils.decrypt(string);
                                LogUtil.e(TAG, decrypted);
                                if (!TextUtils.isEmpty(decrypted)) {
                                    return new Gson().fromJson(decrypted, AnalyticalModel.class);
                                } else {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                                }
                            } else {
                                return new Gson().fromJson(string, AnalyticalModel.class);
                            }
                        }
                    }
                    // A null response or body yields null, which fails the instanceof check in
                    // onResponse and shows the generic error toast.
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    DialogUIUtils.dismiss(dialog);
                    Utils.UMOnError(activity, e);
                    toast("网络错误，检测失败");
                }

                @Override
                public void onResponse(Object response, int id) {
                    LogUtil.e(TAG, "onResponse");
                    DialogUIUtils.dismiss(dialog);
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel res = (AnalyticalModel) response;
                        // The message field is an untyped object, so it is serialized back to JSON
                        // and parsed again as UpdateModel.
                        if (res.getResult() == 1) {
                            try {
                                UpdateModel resultModel = new Gson().fromJson(new Gson().toJson(res.getMessage()), UpdateModel.class);
                                updateTitle.setText(String.format("V%s版本更新日志：", resultModel.getVersionName()));
                                updateContext.setText(resultModel.getModifyContent());
                                updateTitle.setVisibility(View.VISIBLE);
                                updateContext.setVisibility(View.VISIBLE);
                                // The server sends the version code as a string, which is compared
                                // as an int with the installed code. For example, "12" against an
                                // installed 11 starts updateAPK without a tap.
                                if (StringUtil.str2int(resultModel.getVersionCode()) > DeviceInfoUtil.getVersionCode(JiShengApplication.getInstance())) {
                                    updateAPK();
                                }
                            } catch (Exception e) {
                                toast("网络错误，检测失败");
                                Utils.UMOnError(activity, "Exception:" + e.getMessage() + "\nJson:" + new Gson().toJson(res.getMessage()));
                            }
                        } else if (res.getResult() == 0) {
                            if (res.getMessage() instanceof String) {
                                toast((String) res.getMessage());
                            } else {
                                toast("网络错误，检测失败");
                            }
                        }
                    } else {
                        toast("网络错误，检测失败");
                    }
                }
            });
        } else {
            DialogUIUtils.dismiss(dialog);
            toast("网络异常，请检查网络连接！");
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps on the same view id are ignored, so one burst of taps starts only one
        // update check.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.back://返回到上一层
                JiShengApplication.getInstance().finishActivity(this);
                break;
            case R.id.update://检查更新
                updateAPK();
                break;
        }
    }

    /**
     * Each check first resets the update state shared on the application object, so values left by
     * another caller do not carry over. As a result the prompter below always receives a null
     * updateListener.
     */
    private void updateAPK() {
        JiShengApplication.getInstance().isSilentCheck = false;
        JiShengApplication.getInstance().toastContext = activity;
        JiShengApplication.getInstance().nowUpdateFrequency = 0;
        JiShengApplication.getInstance().listener = null;
        JiShengApplication.getInstance().updateListener = null;
        // The update URL is the selected approval base URL plus "Version/GetNewVersion". The
        // checker override shows a progress dialog before the check and cancels it afterwards.
        XUpdate.newBuild(activity).updateUrl(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "Version/GetNewVersion")
                .updateChecker(new DefaultUpdateChecker() {
                    @Override
                    public void onBeforeCheck() {
                        super.onBeforeCheck();
                        CProgressDialogUtils.showProgressDialog(activity, "查询中...");
                    }

                    @Override
                    public void onAfterCheck() {
                        super.onAfterCheck();
                        CProgressDialogUtils.cancelProgressDialog(activity);
                    }
                })
                .updateParser(new CustomUpdateParser())
                .updatePrompter(new CustomUpdatePrompter(activity, JiShengApplication.getInstance().updateListener))
                .update();
    }

}
