/*
 * Shows one level of an area hierarchy for an audit policy and lets the user drill down through
 * child areas to the list of people to audit. The values read from the launching intent in
 * onCreate feed requestData, which runs on every onResume and fetches the current area, its
 * pending count and its child areas. The fetched SelectionAreaModel is held in areaModel and
 * shared by the grid's click handler and onClick. Both decide where to go next from the child area
 * code length and from whether roleLevel matches the policy's first level. Every screen they open
 * receives the same policy, menu and permission extras that came in.
 */
package com.obbevex.awards_system_audit.activity.audit;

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

public class AuditAreaSelectionActivity extends ActivityBase implements View.OnClickListener {

    private static final String TAG = "AuditAreaSelectionActivity";
    private LinearLayout layoutAddress;
    private TextView address;
    private TextView addressCount;
    private RecyclerView addressChildList;
    private AddressChildAdapter adapter;

    /**
     * Policy being audited; its first level and process statuses decide which request filter and
     * which personnel screen are used.
     */
    private AuditPolicyModel policyModel;
    private String examineType;
    private String areaCode;
    private UserMenuLinkModel menuModel;
    private ArrayList<PermissionsModel> permissionsModels = new ArrayList<>();
    /**
     * Last area loaded by requestData; stays null until the first successful response, and both
     * click paths return early while it is null.
     */
    private SelectionAreaModel areaModel;
    /**
     * Defaults to 5 when the extra is absent. It is compared with the policy's first level in
     * three places, and only the values 3, 4 and 5 can match.
     */
    private int roleLevel;
    private int policyDataType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_selection);
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    /**
     * Collects the extras that every screen in this drill-down passes on to the next one.
     */
    private void getIntentData() {
        policyModel = getIntent().getParcelableExtra("policyModel");
        examineType = getIntent().getStringExtra("examineType");
        areaCode = getIntent().getStringExtra("areaCode");
        menuModel = getIntent().getParcelableExtra("userMenu");
        roleLevel = getIntent().getIntExtra("roleLevel", 5);
        // Without this extra the screen works in pending mode, where areas with no audit count
        // cannot be opened.
        policyDataType = getIntent().getIntExtra("policyDataType", Constant.POLICY_DATA_TYPE_PENDING);
        permissionsModels = getIntent().getParcelableArrayListExtra("permissionsModels");
    }

    @Override
    public void initHeader() {
        super.initHeader();
        title.setText("待审核");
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
     * Sets up a two-column grid whose click handler opens either another level of this screen or a
     * personnel list for the chosen child area.
     */
    private void initData() {
        layoutAddress.setOnClickListener(this);
        addressChildList.setLayoutManager(new GridLayoutManager(activity, 2));
        adapter = new AddressChildAdapter((position, s) -> {
            // The adapter gets its rows from areaModel.getNextAreaList(), so a click position
            // indexes the same list the rows were built from.
            if (areaModel == null || areaModel.getNextAreaList() == null)
                return;
            SelectionAreaModel model = areaModel.getNextAreaList().get(position);
            // Outside all-data mode, a child whose audit count is zero or less ignores the click.
            if(policyDataType != Constant.POLICY_DATA_TYPE_ALL && !(model.getAuditCount() > 0))
                return;
            Intent intent;
            // An area code of 12 or more characters counts as the deepest level and goes straight
            // to a personnel list. A shorter code opens this activity again, one level down.
            if (model.getNextAreaCode().length() >= 12) {
                // The first screen is used only when the role level equals the policy's first
                // level and that level is 3, 4 or 5. For example, role 4 with first level 4 opens
                // AuditPersonnelListActivity, while role 4 with first level 5 opens
                // AuditIsPersonnelListActivity.
                if (
                     5 == roleLevel && 5 == policyModel.getFristLevel() ||
                                4 == roleLevel && 4 == policyModel.getFristLevel() ||
                                3 == roleLevel && 3 == policyModel.getFristLevel()
                        ) {
                    intent = new Intent(activity, AuditPersonnelListActivity.class);

                } else {
                    intent = new Intent(activity, AuditIsPersonnelListActivity.class);
                }
                intent.putExtra("auditAreaCord", model.getNextAreaCode());
            } else {
                intent = new Intent(activity, AuditAreaSelectionActivity.class);
                // Only the recursive screen needs the data type; the personnel lists are not given
                // it.
                intent.putExtra("policyDataType", policyDataType);
            }
            intent.putExtra("policyModel", policyModel);
            intent.putExtra("examineType", examineType);
            intent.putExtra("areaCode", model.getNextAreaCode());
            intent.putExtra("userMenu", menuModel);
            intent.putExtra("roleLevel", roleLevel);
            // The child's approved and rejected counts are passed along so the next screen can
            // show them without loading them again.
            intent.putExtra("auditCountYes", model.getAuditCountYes());
            intent.putExtra("auditCountNo", model.getAuditCountNo());
            intent.putParcelableArrayListExtra("permissionsModels", permissionsModels);
            startActivity(intent);
        });
        addressChildList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the counts after the user returns from a deeper
        // screen.
        requestData();
    }

    /**
     * Skips the request when there is no network. Otherwise it shows a cancel-disabled loading
     * dialog that each callback path must dismiss.
     */
    private void requestData() {
        if (Utils.isHaveNetwork(activity)) {
            //弹出加载数据等待框
            final Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            String firstProcess;
            LogUtil.e(TAG, UserInfo.getInstance().getModel().getId());
            // The process filter is chosen by examine type and role. Type "0" uses the policy's
            // own process status. A matching role level uses the pass-all status. Any other case
            // sends the rejected and approved statuses joined by a comma, for example 2 and 3
            // become "2,3".
            if ("0".equals(examineType)) {
                firstProcess = String.valueOf(policyModel.getProcessStatus());
            } else {
                if(
                        (5 == roleLevel && 5 == policyModel.getFristLevel() ||
                                4 == roleLevel && 4 == policyModel.getFristLevel() ||
                                3 == roleLevel && 3 == policyModel.getFristLevel())
                )
                    firstProcess = String.valueOf(policyModel.getIsPassAll().getProcessStatus());
                else
                    firstProcess = policyModel.getIsPassNo().getProcessStatus() + "," + policyModel.getIsPassYes().getProcessStatus() ;
            }
            HttpUtils.getNextArea(
                    UserInfo.getInstance().getModel().getId(),
                    String.valueOf(policyModel.getPolicyID()),
                    examineType,
                    firstProcess,
                    areaCode,
                    String.valueOf(policyDataType),
                    new Callback<AnalyticalModel>() {

                        @Override
                        public AnalyticalModel parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            // Returns null when there is no response or body. onResponse then
                            // treats that as a failed request, because the instanceof check fails
                            // for null.
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String string = body.string();
                                    LogUtil.e(TAG, string);
                                    // When the global encryption flag is set, the body is
                                    // decrypted before parsing. An empty result throws an
                                    // exception carrying the raw text, so an empty string is never
                                    // handed to Gson.
                                    if (AESUtils.isEncryption) {
                                        String result = AESUtils.decrypt(string);
                                        LogUtil.e(TAG, result);
                                        if (TextUtils.isEmpty(result)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                                        }
                                        string = result;
                                    }
                                    return new Gson().fromJson(string, AnalyticalModel.class);
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Only an error message ending in "401" starts a token refresh; every
                            // other error closes the dialog and shows a generic network toast.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {//认证过期
                                Utils.UMOnError(activity, e);
                                // On success the fresh user JSON is stored and reloaded, then
                                // requestData runs again and opens a new loading dialog. The old
                                // dialog is dismissed first so two do not stack.
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String json) {
                                        //token 刷新成功，重新请求
                                        DialogUIUtils.dismiss(dialog);
                                        PreferencesUtil.saveStringData("user", json);//保存最新用户信息
                                        UserInfo.getInstance().initUserInfo();//重新给用户 token 赋值
                                        requestData();//重新请求数据
                                    }
                                    @Override
                                    public void onError(Exception e) {
                                        DialogUIUtils.dismiss(dialog);
                                        // The expiry dialog is posted to the UI thread and
                                        // attached to the task's top activity, falling back to
                                        // this one when there is none.
                                        runOnUiThread(() -> {
                                            Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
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
                        public void onResponse(AnalyticalModel response, int id) {
                            // The dialog is closed before the result is checked, so every branch
                            // below leaves it dismissed.
                            DialogUIUtils.dismiss(dialog);
                            LogUtil.e(TAG, "onResponse");
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel model = response;
                                if (model.getResult() == 1) {//请求并解析成功
                                    try {
                                        // The message arrives as an untyped object, so it is
                                        // serialized back to JSON and parsed as
                                        // SelectionAreaModel. If the message is null, parsing
                                        // yields null and the next line throws, which lands in the
                                        // catch below.
                                        areaModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), SelectionAreaModel.class);
                                        address.setText(areaModel.getAreaName());
                                        // Formatting with a fixed locale keeps the count in plain
                                        // ASCII digits whatever the device language.
                                        addressCount.setText(String.format(Locale.CHINA, "%d", areaModel.getAuditCount()));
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
                            } else {//网络请求失败
                                toast("网络错误，获取失败");
                            }
                        }
                    });

        } else {
            //网络异常，请检查网络连接！
            toast("网络异常，请检查网络连接！");
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view within the utility's double-click window are ignored.
        if (ButtonUtils.isFastDoubleClick(v.getId()))
            return;
        if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.layout_address) {
            // Tapping the header opens the personnel list for the current area itself. This needs
            // loaded data and, outside all-data mode, a positive audit count.
            if(areaModel != null && (policyDataType == Constant.POLICY_DATA_TYPE_ALL || areaModel.getAuditCount() > 0)) {
                Intent intent;
                if (
                        5 == roleLevel && 5 == policyModel.getFristLevel() ||
                                4 == roleLevel && 4 == policyModel.getFristLevel() ||
                                3 == roleLevel && 3 == policyModel.getFristLevel()
                ) {
                    intent = new Intent(activity, AuditPersonnelListActivity.class);

                } else {
                    intent = new Intent(activity, AuditIsPersonnelListActivity.class);
                }
                // Both auditAreaCord and areaCode carry the current area code here, as in the grid
                // handler's deepest-level branch.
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
