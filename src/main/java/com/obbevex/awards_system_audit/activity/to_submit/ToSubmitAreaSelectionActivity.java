/*
 * Shows one level of an area hierarchy for a policy's pending-submission records. On each resume
 * it fetches the current area and its child areas from the server, decrypts the reply when
 * encryption is on, and parses it. It then fills the header with the area name and audit count and
 * fills a two-column grid with the children. Tapping a child opens the personnel list when the
 * child's code has at least 12 characters, and otherwise opens another instance of this screen one
 * level down. Tapping the header opens the personnel list for the current area. Intent extras read
 * in onCreate are passed on to the next screen, and a 401 error triggers a token refresh and a
 * retry.
 */
package com.obbevex.awards_system_audit.activity.to_submit;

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
 * 待提交的区域选择
 *
 */
public class ToSubmitAreaSelectionActivity extends ActivityBase implements View.OnClickListener {
    private static final String TAG = "ToSubmitAreaSelectionActivity";
    private LinearLayout layoutAddress;
    private TextView address;
    private TextView addressCount;
    private RecyclerView addressChildList;
    //地区urlCode
    private String areaCode;

    /**
     * Supplies the policy id and the process status sent with every request; requestData
     * dereferences it without a check, so the launching intent must carry it.
     */
    private AuditPolicyModel policyModel;
    /**
     * "0" sends a single process status; any other value sends the fail and pass statuses joined
     * by a comma.
     */
    private String examineType;
    //是否有权限，权限列表
    private ArrayList<PermissionsModel> permissionsModels = new ArrayList<>();
    //适配器
    private AddressChildAdapter adapter;
    /**
     * Null until the first successful response; both click paths check it before navigating, and
     * the grid's tap index is looked up in its next-area list.
     */
    private SelectionAreaModel areaModel;
    //权限对应的菜单Model
    private UserMenuLinkModel menuModel;
    //审核级别
    private int roleLevel;
    /**
     * When equal to POLICY_DATA_TYPE_ALL, areas open even with a zero audit count; otherwise only
     * areas whose count is positive respond to taps. It is forwarded to deeper area screens but
     * not to the personnel list.
     */
    private int policyDataType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_selection);
        getIntentData();
        initHeader();
        initView();
    }

    private void getIntentData() {
        policyModel = getIntent().getParcelableExtra("policyModel");
        examineType = getIntent().getStringExtra("examineType");
        areaCode = getIntent().getStringExtra("areaCode");
        menuModel = getIntent().getParcelableExtra("userMenu");
        // Defaults to 5 when the extra is absent.
        roleLevel = getIntent().getIntExtra("roleLevel", 5);
        policyDataType = getIntent().getIntExtra("policyDataType", Constant.POLICY_DATA_TYPE_PENDING);
        permissionsModels = getIntent().getParcelableArrayListExtra("permissionsModels");
    }

    @Override
    public void initHeader() {
        super.initHeader();
        title.setText("待提交");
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

    /**
     * Called from onResume, so each resume installs a fresh layout manager and adapter before
     * requestData refills them.
     */
    private void initData() {
        layoutAddress.setOnClickListener(this);
        addressChildList.setLayoutManager(new GridLayoutManager(activity, 2));
        // The callback's index i is read from areaModel's next-area list, which is the same list
        // handed to adapter.setData, so positions line up; taps before data arrives do nothing.
        adapter = new AddressChildAdapter((i, ids) -> {
            if (areaModel != null && areaModel.getNextAreaList() != null) {
                SelectionAreaModel model = areaModel.getNextAreaList().get(i);
                if (policyDataType == Constant.POLICY_DATA_TYPE_ALL || model.getAuditCount() > 0) {
                    Intent intent;
                    // Code length decides the depth: a 12-character child code goes to
                    // ToSubmitPersonnelListActivity, while a shorter code reopens this screen with
                    // the child code as its areaCode.
                    if (model.getNextAreaCode().length() >= 12) {
                        intent = new Intent(activity, ToSubmitPersonnelListActivity.class);
                        intent.putExtra("areaName", model.getNextAreaName());
                        intent.putExtra("auditAreaCord", model.getNextAreaCode());
                    } else {
                        intent = new Intent(activity, ToSubmitAreaSelectionActivity.class);
                        intent.putExtra("policyDataType", policyDataType);
                    }
                    // These extras are common to both targets; the child's code always becomes the
                    // next screen's areaCode.
                    intent.putExtra("policyModel", policyModel);
                    intent.putExtra("examineType",examineType);
                    intent.putExtra("areaCode", model.getNextAreaCode());
                    intent.putExtra("userMenu", menuModel);
                    intent.putExtra("roleLevel", roleLevel);
                    // The pass and fail counts let the personnel list choose which tab to show
                    // first.
                    intent.putExtra("auditCountYes", model.getAuditCountYes());
                    intent.putExtra("auditCountNo", model.getAuditCountNo());
                    intent.putParcelableArrayListExtra("permissionsModels", permissionsModels);
                    startActivity(intent);
                }
            }
        });
        addressChildList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData must run before requestData because onResponse writes into the adapter it
        // creates.
        initData();
        requestData();
    }

    private void requestData() {
        //判断是否有网络
        if (Utils.isHaveNetwork(activity)) {
            // The loading dialog is dismissed on every outcome path: onResponse, a non-401 error,
            // and both token-refresh callbacks. A successful refresh calls requestData again,
            // which opens a new dialog.
            Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            LogUtil.e(TAG,UserInfo.getInstance().getModel().getId());
            String processStatus;
            // Example: with examineType "0" and a process status of 3, processStatus is "3";
            // otherwise a fail status of 4 and a pass status of 5 give "4,5".
            if ("0".equals(examineType)) {
                processStatus = String.valueOf(policyModel.getProcessStatus());
            } else {
                processStatus = policyModel.getIsPassNo().getProcessStatus() + "," + policyModel.getIsPassYes().getProcessStatus();
            }
                HttpUtils.getNextArea(UserInfo.getInstance().getModel().getId(), String.valueOf(policyModel.getPolicyID()),
                        examineType, processStatus, areaCode, String.valueOf(policyDataType), new Callback() {
                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                LogUtil.e(TAG,"parseNetworkResponse");
                                // Returns null when there is no response or body; onResponse
                                // treats a non-AnalyticalModel value as a failure.
                                if (response != null) {
                                    LogUtil.e(TAG,String.valueOf(response.code()));
                                    ResponseBody responseBody = response.body();
                                    if (responseBody != null) {
                                        String json = responseBody.string();
                                        LogUtil.e(TAG,json);
                                        // When AESUtils.isEncryption is set, the body is decrypted
                                        // before parsing; an empty result throws with the raw text
                                        // in the message.
                                        if (AESUtils.isEncryption) {
                                            String decrypted = AESUtils.decrypt(json);
                                            LogUtil.e(TAG,decrypted);
                                            if (TextUtils.isEmpty(decrypted)) {
                                                throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                            }
                                            json = decrypted;
                                        }
                                        return new Gson().fromJson(json, AnalyticalModel.class);
                                    }
                                }
                                return null;
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // Only errors whose message ends in "401" start a token refresh.
                                // If the retried request gets a 401 again, another refresh is
                                // attempted.
                                if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                    Utils.UMOnError(activity, e);
                                    RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                        @Override
                                        public void onResponseConfirm(String user) {
                                            DialogUIUtils.dismiss(dialog);
                                            // The refreshed user JSON is stored under "user" and
                                            // UserInfo is reloaded from it before the request is
                                            // repeated with the new credentials.
                                            PreferencesUtil.saveStringData("user", user);
                                            UserInfo.getInstance().initUserInfo();
                                            requestData();
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            DialogUIUtils.dismiss(dialog);
                                            // The failure dialog is posted to the UI thread. It is
                                            // attached to the task's top activity when the
                                            // application reports one, and to this activity
                                            // otherwise.
                                            runOnUiThread(() -> {
                                                Activity top = JiShengApplication.getInstance().getTaskTop();
                                                RequestUtils.showRefreshTokenErrorDialog(top == null ? activity : top);
                                            });
                                        }
                                    });
                                } else {
                                    DialogUIUtils.dismiss(dialog);
                                    Utils.UMOnError(activity, e);
                                    toast("网络错误，获取失败");
                                }
                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                DialogUIUtils.dismiss(dialog);
                                LogUtil.e(TAG,"onResponse");
                                if (response instanceof AnalyticalModel) {
                                    AnalyticalModel model = (AnalyticalModel) response;
                                    // The message arrives as a generically parsed object, so it is
                                    // written back to JSON and parsed again as SelectionAreaModel.
                                    // Any exception while parsing or filling the views is reported
                                    // and shown as a toast.
                                    if (model.getResult() == 1) {
                                        try {
                                            areaModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), SelectionAreaModel.class);
                                            address.setText(areaModel.getAreaName());
                                            addressCount.setText(String.format(Locale.CHINA,"%d",areaModel.getAuditCount()));
                                            adapter.setData(areaModel.getNextAreaList());
                                        } catch (Exception e) {
                                            Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                                            toast("网络错误，获取失败");
                                        }
                                    } else if (model.getResult() == 0 && model.getMessage() instanceof String) {
                                        toast((String) model.getMessage());
                                    } else {
                                        toast("网络错误，获取失败");
                                    }
                                } else {
                                    toast("网络错误，获取失败");
                                }
                            }
                        });
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view in quick succession are ignored.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.layout_address) {
            // 数据未加载完成时不响应点击
            if (areaModel != null && (policyDataType == Constant.POLICY_DATA_TYPE_ALL || areaModel.getAuditCount() > 0)) {
                Intent intent = new Intent(activity, ToSubmitPersonnelListActivity.class);
                // The header opens the current area itself, so its own code is sent as both
                // auditAreaCord and areaCode.
                intent.putExtra("auditAreaCord", areaModel.getAreaCode());
                intent.putExtra("areaName", areaModel.getAreaName());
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
