/*
 * Shows one level of an area tree for a single policy. It reads the policy, examine type and area
 * code from the launching Intent, asks the server for that area's counts and child areas each time
 * the screen resumes, and fills a two-column grid with the children. Tapping a child opens either
 * another instance of this screen for the child's code or, once the code is long enough,
 * DismissPersonnelListActivity. Tapping the header row opens the personnel list for the current
 * area itself. The areaModel field holds the state both click paths share: it stays null until the
 * first successful response, and both paths check it before navigating.
 */
package com.obbevex.awards_system_audit.activity.dismiss_pending;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.adapter.AddressChildAdapter;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AuditPolicyModel;
import com.obbevex.awards_system_audit.datamodel.PermissionsModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.address.SelectionAreaModel;
import com.obbevex.awards_system_audit.datamodel.user_menu.UserMenuLinkModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * describe：审核地区选择页面
 */
public class DismissAreaSelectionActivity extends ActivityBase implements View.OnClickListener {

    private final static String TAG = "AuditAreaSelectionActivity";

    /**
     * Everything from policyModel through permissionsModels, plus roleLevel and policyDataType, is
     * copied from the launching Intent and forwarded unchanged to the next screen. Only areaCode
     * is swapped for the chosen area's code.
     */
    private AuditPolicyModel policyModel;
    private String examineType;
    private String areaCode;
    private UserMenuLinkModel menuModel;
    private ArrayList<PermissionsModel> permissionsModels = new ArrayList<>();

    private LinearLayout layoutAddress;
    private TextView address;
    private TextView addressCount;
    private RecyclerView addressChildList;

    /**
     * Last parsed server response for areaCode. It stays null until onResponse succeeds, so taps
     * before the first load do nothing, and it is replaced on every successful reload.
     */
    private SelectionAreaModel areaModel;

    private AddressChildAdapter adapter;
    private int roleLevel;
    private int policyDataType;

    /**
     * getIntentData must run before initData because the click handlers read the fields it fills.
     * No data is fetched here; onResume does the loading, so returning from a deeper screen
     * reloads the counts.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_selection);
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    private void getIntentData() {
        policyModel = getIntent().getParcelableExtra("policyModel");
        examineType = getIntent().getStringExtra("examineType");
        areaCode = getIntent().getStringExtra("areaCode");
        menuModel = getIntent().getParcelableExtra("userMenu");
        // roleLevel falls back to 5 when the caller omits it. policyDataType falls back to the
        // pending type, which makes areas with zero counts not clickable.
        roleLevel = getIntent().getIntExtra("roleLevel", 5);
        policyDataType = getIntent().getIntExtra("policyDataType", Constant.POLICY_DATA_TYPE_PENDING);
        permissionsModels = getIntent().getParcelableArrayListExtra("permissionsModels");
    }

    @Override
    public void initHeader() {
        super.initHeader();
        title.setText("驳回待审");
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    private void initView() {
        layoutAddress = findViewById(R.id.layout_address);
        address = findViewById(R.id.address);
        addressCount = findViewById(R.id.address_count);
        addressChildList = findViewById(R.id.address_child);
    }

    private void initData() {
        layoutAddress.setOnClickListener(this);

        // Two columns. The adapter reports the clicked position, which indexes areaModel's
        // nextAreaList, the same list last passed to adapter.setData.
        addressChildList.setLayoutManager(new GridLayoutManager(activity, 2));
        adapter = new AddressChildAdapter((position, item) -> {
            if (areaModel == null || areaModel.getNextAreaList() == null){ // 为空什么也不做
                return;
            }
            SelectionAreaModel model = areaModel.getNextAreaList().get(position);
            // In the all-data mode every child can be opened. Otherwise a child is ignored unless
            // its auditCount is positive: a count of 3 navigates, a count of 0 does nothing.
            if (policyDataType == Constant.POLICY_DATA_TYPE_ALL || model.getAuditCount() > 0) {
                Intent intent;
                // Code length picks the target: a 6-character code opens another area selection
                // one level down, while a 12-character code opens the personnel list. Only the
                // recursive branch forwards policyDataType, and only the list branch sets
                // auditAreaCord.
                if (model.getNextAreaCode().length() >= 12) {
                    intent = new Intent(activity, DismissPersonnelListActivity.class);
                    intent.putExtra("auditAreaCord", model.getNextAreaCode());

                } else {
                    intent = new Intent(activity, DismissAreaSelectionActivity.class);
                    intent.putExtra("policyDataType", policyDataType);
                }
                intent.putExtra("policyModel", policyModel);
                intent.putExtra("examineType", examineType);
                intent.putExtra("areaCode", model.getNextAreaCode());
                intent.putExtra("userMenu", menuModel);
                intent.putExtra("roleLevel", roleLevel);
                intent.putExtra("auditCountYes", model.getAuditCountYes());
                intent.putExtra("auditCountNo", model.getAuditCountNo());
                intent.putParcelableArrayListExtra("permissionsModels", permissionsModels);
                startActivity(intent);
            }
        });
        addressChildList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the counts current after the user comes back from a
        // deeper screen, so a request is also sent on each return.
        requestData();
    }

    private void requestData() {
        if (Utils.isHaveNetwork(activity)) {

            // The dialog is dismissed in onResponse, in the non-401 error branch, or by one of the
            // token-refresh listener callbacks.
            Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            LogUtil.e(TAG,UserInfo.getInstance().getModel().getId());
            String isPass;
            // Examine type "0" sends the policy's single processStatus. Any other value sends two
            // statuses joined by a comma, not-pass first and pass second, so statuses 3 and 4 give
            // "3,4".
            if ("0".equals(examineType)) {
                isPass = String.valueOf(policyModel.getProcessStatus());
            }
            else {
                isPass = policyModel.getIsPassNo().getProcessStatus() + "," + policyModel.getIsPassYes().getProcessStatus();
            }
            HttpUtils.getNextArea(UserInfo.getInstance().getModel().getId(),
                    String.valueOf((policyModel.getPolicyID())),
                    examineType, isPass,
                    areaCode,
                    String.valueOf(policyDataType),
                    new Callback() {

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG,"parseNetworkResponse");
                            // A null response or body yields null, which onResponse treats as a
                            // failure because it is not an AnalyticalModel.
                            if (response == null) return null;
                            LogUtil.e(TAG,String.valueOf(response.code()));
                            ResponseBody responseBody = response.body();
                            if (responseBody == null) return null;
                            String str = responseBody.string();

                            //数据解密
                            LogUtil.e(TAG,str);
                            // When the global encryption flag is on, the body is decrypted before
                            // parsing. An empty decryption result is thrown as an exception that
                            // carries the raw text, instead of being parsed.
                            if (AESUtils.isEncryption) {
                                String decrypted = AESUtils.decrypt(str);
                                LogUtil.e(TAG,decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！" + "\n解密前字符串为：" + str);
                                }
                                str = decrypted;
                            }

                            // Only the envelope is parsed here. The message payload stays an
                            // untyped object and is converted to its real type in onResponse.
                            return new Gson().fromJson(str, AnalyticalModel.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Only an error message ending in 401 triggers a token refresh, and
                            // the loading dialog stays up until the refresh finishes.
                            if (e != null && // 刷洗token
                                    e.getMessage() != null &&
                                    e.getMessage().endsWith("401")) {

                                Utils.UMOnError(activity, e);
                                RequestUtils.refreshToken(TAG,
                                        UserInfo.getInstance().getModel().getRefresh_token(),
                                        new RequestUtils.TokenRequestListener() {
                                            @Override
                                            public void onResponseConfirm(String user) {
                                                DialogUIUtils.dismiss(dialog);
                                                PreferencesUtil.saveStringData("user", user);
                                                // After the refreshed user is stored and reloaded,
                                                // the whole request runs again, using the new user
                                                // data and a new loading dialog.
                                                UserInfo.getInstance().initUserInfo();

                                                requestData();
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                DialogUIUtils.dismiss(dialog);
                                                // The error dialog is shown on the UI thread over
                                                // whichever activity the application reports on top,
                                                // or over this one when none is reported.
                                                runOnUiThread(() -> {
                                                    Activity act = JiShengApplication.getInstance().getTaskTop();
                                                    RequestUtils.showRefreshTokenErrorDialog((act == null) ? activity : act);
                                                });
                                            }
                                        });

                            } else { // 取消加载弹窗，异常提示
                                DialogUIUtils.dismiss(dialog);
                                Utils.UMOnError(activity, e);
                                toast("网络错误，获取失败");
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            DialogUIUtils.dismiss(dialog);
                            LogUtil.e(TAG, "onResponse");
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel resultModel = (AnalyticalModel) response;
                                // Result 1 is success. Result 0 with a string message shows that
                                // text. Any other shape shows the generic network error.
                                if (resultModel.getResult() == 1) {
                                    try {
                                        // The message is serialized back to JSON and reparsed
                                        // because the envelope holds it as an untyped object. If
                                        // parsing throws, areaModel keeps its earlier value and
                                        // the failure is reported.
                                        areaModel = new Gson().fromJson(new Gson().toJson(resultModel.getMessage()), SelectionAreaModel.class);
                                        address.setText(areaModel.getAreaName());
                                        addressCount.setText(String.format(Locale.CHINA, "%d", areaModel.getAuditCount()));

                                        adapter.setData(areaModel.getNextAreaList());
                                    } catch (Exception e) {
                                        Utils.UMOnError(activity, new Gson().toJson(resultModel.getMessage()));
                                        toast("网络错误，获取失败");
                                    }
                                } else if (resultModel.getResult() == 0 && resultModel.getMessage() instanceof String) {
                                    toast((String) resultModel.getMessage());
                                } else {
                                    toast("网络错误，获取失败");
                                }
                            } else {
                                toast("网络错误，获取失败");
                            }
                        }
                    });
        }
        else {
            toast("网络异常，请检查网络连接！");
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Repeated taps on the same view within ButtonUtils' window are dropped, so one tap cannot
        // open two screens.
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        if (view.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (view.getId() == R.id.layout_address) {
            // The header row opens the personnel list for the current area whatever its code
            // length, under the same count rule as the grid. Both auditAreaCord and areaCode carry
            // the current code.
            if (areaModel != null && (policyDataType == Constant.POLICY_DATA_TYPE_ALL || areaModel.getAuditCount() > 0)) {
                Intent intent = new Intent(activity, DismissPersonnelListActivity.class);
                intent.putExtra("auditAreaCord", areaModel.getAreaCode());
                intent.putExtra("policyModel", policyModel);
                intent.putExtra("examineType", examineType);
                intent.putExtra("areaCode", areaModel.getAreaCode());
                intent.putExtra("userMenu", menuModel);
                intent.putExtra("roleLevel", roleLevel);
                intent.putExtra("auditCountYes", areaModel.getAuditCountYes());
                intent.putExtra("auditCountNo", areaModel.getAuditCountNo());
                intent.putParcelableArrayListExtra("permissionsModels", permissionsModels);
                startActivity(intent);
            }
        }
    }
}
