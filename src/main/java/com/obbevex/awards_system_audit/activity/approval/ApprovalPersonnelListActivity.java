/*
 * Shows the records awaiting approval for one audit policy and lets the user open a record, pick
 * records and send the picks to the approval screen. onResume reloads the first page with a
 * loading dialog. Pull-to-refresh and load-more reload or extend the list through the same loader.
 * Each response is optionally AES-decrypted and parsed twice: first into an AnalyticalModel
 * envelope, then into a CompletePersonnelDataModel page. Loaded rows go into careful and picked
 * rows into selectData; the adapter callbacks and the click handler edit these two lists along
 * with the selection counters. A search result sets message, and later loads send it as a filter.
 */
package com.obbevex.awards_system_audit.activity.approval;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.SearchActivity;
import com.obbevex.awards_system_audit.activity.operation_records.OperationRecordListActivity;
import com.obbevex.awards_system_audit.adapter.ApprovalPersonnelAdapter;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AuditPolicyModel;
import com.obbevex.awards_system_audit.datamodel.PermissionsModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.complete.CompletePersonnelDataModel;
import com.obbevex.awards_system_audit.datamodel.complete.CompletePersonnelModel;
import com.obbevex.awards_system_audit.datamodel.user_menu.UserMenuLinkModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.ResUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 待审批Activity
 */
public class ApprovalPersonnelListActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Tag for log lines, also passed to the token refresh request.
     */
    private static final String TAG = "ApprovalPersonnelListActivity";
    /**
     * Supplies the policy id, audit name, process statuses and last level used by requests and by
     * the screens opened from here.
     */
    private AuditPolicyModel policyModel;
    private ImageView imageRightButtonTwo;
    private SmartRefreshLayout refreshLayout;
    private TextView publicityCount;
    private TextView regionalScreening;
    private TextView textHint;
    private RecyclerView publicityList;
    private CheckBox selectAll;
    private Button publicityComplete;
    /**
     * Rows shown in the list. Later pages append to it and list-replacing loads clear it first.
     * Only rows whose msgName matches the pass type are kept. Adapter positions index into this
     * list.
     */
    private final List<CompletePersonnelModel> careful = new ArrayList<>();
    /**
     * Rows the user has picked. It is always handed to the adapter together with careful so the
     * adapter can mark picked rows.
     */
    private final List<CompletePersonnelModel> selectData = new ArrayList<>();
    /**
     * "0" takes the process status straight from the policy; any other value picks it from the
     * pass or no-pass branch chosen by passType.
     */
    private String examineType;
    private String auditAreaCord;
    /**
     * When equal to Constant.PASS_TYPE_THROUGH, only rows with an empty msgName are listed;
     * otherwise only rows with a non-empty msgName are listed.
     */
    private String passType;
    /**
     * Last successfully parsed page, and null until then. Its auditCount is the server-side total
     * used for select-all, the header count and enabling load-more.
     */
    private CompletePersonnelDataModel dataModel;
    private ApprovalPersonnelAdapter adapter;
    /**
     * Replaced by the intent extra. Permissions are checked by name ("OperatingLog",
     * "Examination", "ViewInfo").
     */
    private ArrayList<PermissionsModel> permissionsModels = new ArrayList<>();
    private UserMenuLinkModel menuModel;
    /**
     * Defaults to 5 when the caller passes no roleLevel. It is forwarded to child screens and
     * compared with the policy's last level.
     */
    private int roleLevel;
    private LinearLayout layoutApprovalOperationItem;

    /**
     * Current search keyword, sent with every list request. Empty means no search is active, and
     * it decides which header button (search or cancel search) can act.
     */
    private String message = "";

    private String areaCode;

    /**
     * The order matters: intent extras must be read before initData checks permissions, and the
     * views must be bound before initData wires them. The first data load happens in onResume,
     * which runs after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_personnel_list);
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    private void getIntentData() {
        policyModel = getIntent().getParcelableExtra("policyModel");
        examineType = getIntent().getStringExtra("examineType");
        auditAreaCord = getIntent().getStringExtra("auditAreaCord");
        areaCode = getIntent().getStringExtra("areaCode");
        passType = getIntent().getStringExtra("passType");
        menuModel = getIntent().getParcelableExtra("userMenu");
        roleLevel = getIntent().getIntExtra("roleLevel", 5);
        permissionsModels = getIntent().getParcelableArrayListExtra("permissionsModels");
    }

    /**
     * The update button is reused as a "cancel search" button. It starts hidden and only appears
     * after a search returns a keyword; rightSetting opens the search screen.
     */
    @Override
    public void initHeader() {
        super.initHeader();
        title.setText("待审批");
        update.setVisibility(View.GONE);
        update.setText("取消搜索");
        update.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        rightSetting.setVisibility(View.VISIBLE);
        rightSetting.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.search_icon, null));
        rightSetting.setOnClickListener(this);
    }

    private void initView() {
        imageRightButtonTwo = findViewById(R.id.image_right_button_two);
        refreshLayout = findViewById(R.id.swipe_ly);
        publicityCount = findViewById(R.id.publicity_count);
        regionalScreening = findViewById(R.id.regional_screening);
        textHint = findViewById(R.id.text_hint);
        publicityList = findViewById(R.id.publicity_list);
        layoutApprovalOperationItem = findViewById(R.id.layout_approval_operation_item);
        selectAll = findViewById(R.id.select_all);
        publicityComplete = findViewById(R.id.publicity_complete);
    }

    /**
     * Load-more increments this before requesting. Every failed or skipped later-page load
     * decrements it again, so the next load-more asks for the same page.
     */
    private int pageIndex = 1;//页码
    /**
     * True when the select-all box is checked or when single picks reach the server total. While
     * true, the approval screen receives no explicit record ids.
     */
    private boolean isMultiSelect = false;// 是否为全选
    /**
     * Count shown on the select-all box. Under select-all it holds the server total rather than
     * the number of loaded rows, so it can exceed selectData.size().
     */
    private int selectNumber = 0; //已选数量
    /**
     * Registered in initData, which runs from onCreate, so registration happens before the
     * activity starts, as the Activity Result API requires.
     */
    private ActivityResultLauncher<Intent> searchActivity;

    /**
     * The operation-records button and the approval bar are shown only when the matching
     * permissions are present.
     */
    private void initData() {
        if (Utils.isHavePermission("OperatingLog", permissionsModels)) {
            imageRightButtonTwo.setVisibility(View.VISIBLE);
            imageRightButtonTwo.setBackground(ResUtil.getDrawable(R.drawable.icon_operation_records));
            imageRightButtonTwo.setOnClickListener(this);
        } else {
            imageRightButtonTwo.setVisibility(View.GONE);
        }
        // The same Examination check both shows the approval bar and tells the adapter whether
        // rows can be picked.
        boolean isHavePermission = Utils.isHavePermission("Examination", permissionsModels);
        if (isHavePermission) {
            layoutApprovalOperationItem.setVisibility(View.VISIBLE);
        } else {
            layoutApprovalOperationItem.setVisibility(View.GONE);
        }
        publicityComplete.setOnClickListener(this);
        regionalScreening.setOnClickListener(this);
        selectAll.setOnClickListener(this);
        publicityList.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ApprovalPersonnelAdapter(isHavePermission, activity, passType,
                new ApprovalPersonnelAdapter.OnMultiSelectListener() {
                    @Override
                    public void onClick(int position) {
                        // Opening a record's details needs the separate ViewInfo permission,
                        // checked again on every tap.
                        if (!Utils.isHavePermission("ViewInfo", permissionsModels)) {
                            toast("您没有查看资料的权限，请联系管理员");
                            return;
                        }
                        CompletePersonnelModel data = careful.get(position);
                        Intent intent = new Intent(activity, ApprovalPersonnelDataActivity.class);
                        intent.putExtra("model", data);
                        // The row's own examineType and processStatus are sent, not the screen's,
                        // so each record opens at its own stage.
                        intent.putExtra("examineType", String.valueOf(data.getExamineType()));
                        intent.putExtra("auditAreaCord", auditAreaCord);
                        intent.putExtra("passType", passType);
                        intent.putExtra("policyId", String.valueOf(policyModel.getPolicyID()));
                        intent.putExtra("isAudit", data.getImmigrEmigraState());
                        intent.putExtra("userMenu", menuModel);
                        intent.putExtra("processStatus", String.valueOf(data.getProcessStatus()));
                        intent.putExtra("roleLevel", roleLevel);
                        intent.putParcelableArrayListExtra("permissionsModels", permissionsModels);
                        startActivity(intent);
                    }

                    @Override
                    public void onSelect(int position) {
                        // Example: with auditCount 3 and two rows already picked, picking a third
                        // makes selectNumber 3, which checks the select-all box and sets
                        // isMultiSelect. Below the total the box is unchecked; above it neither
                        // branch runs.
                        selectData.add(careful.get(position));
                        selectNumber = ++selectNumber;
                        if (selectNumber == dataModel.getAuditCount()) {
                            selectAll.setChecked(true);
                            isMultiSelect = true;
                        } else if (selectNumber < dataModel.getAuditCount()) {
                            selectAll.setChecked(false);
                            isMultiSelect = false;
                        }
                        selectAll.setText(String.format(Locale.CHINA, "已选（%d）", selectNumber));
                        // The adapter receives both lists again so it can redraw the picked marks.
                        adapter.setPersonnelModels(careful, selectData);
                    }

                    @Override
                    public void onUnSelect(int position) {
                        // Under select-all, selectNumber holds the server total, so it is first
                        // reset to the loaded selection size before one is subtracted. Example:
                        // total 45, 20 loaded and all picked; unpicking one sets 20, the removal
                        // leaves 19, and the decrement shows 19.
                        if (isMultiSelect) {
                            isMultiSelect = false;
                            selectAll.setChecked(false);
                            selectNumber = selectData.size();
                        }
                        selectData.remove(careful.get(position));
                        // Removing the last picked row always shows 0, whatever the counter held
                        // before.
                        if (selectData.size() > 0) {
                            selectNumber = --selectNumber;
                        } else {
                            selectNumber = 0;
                        }
                        selectAll.setText(String.format(Locale.CHINA, "已选（%d）", selectNumber));
                        adapter.setPersonnelModels(careful, selectData);
                    }
                });
        publicityList.setAdapter(adapter);
        // Refresh restarts at page 1 without the dialog. The loader finishes the refresh animation
        // itself, and a page-1 success replaces the list.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            loadingAuditPersonnelData(pageIndex, false);
        });
        // The page is advanced before the request, and the loader rolls it back if that page
        // cannot be loaded.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            loadingAuditPersonnelData(pageIndex, false);
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        // Only an OK result with data sets the keyword and swaps the header buttons. Returning
        // here runs onResume, which reloads page 1 with that keyword.
        searchActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    Intent data = result.getData();
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        if (data != null) {
                            update.setVisibility(View.VISIBLE);
                            rightSetting.setVisibility(View.GONE);
                            message = data.getStringExtra("message");
                        }
                    }
                });
    }

    /**
     * Runs on first display and on every return from a child screen such as the approval screen,
     * so the list always restarts from page 1 with the dialog and drops the previous selection.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pageIndex = 1;
        loadingAuditPersonnelData(pageIndex, true);
    }

    /**
     * With isLoading true, progress is shown by a dialog. With false, the call came from the
     * refresh layout, whose refresh or load-more animation must be finished on every outcome.
     * isLoading or page 1 both mean the list is replaced.
     */
    private void loadingAuditPersonnelData(int page, boolean isLoading) {
        if (Utils.isHaveNetwork(activity)) {
            Dialog mLoadingDialog = null;
            if (isLoading) {
                mLoadingDialog = DialogUIUtils.showLoading(activity, "加载中...", true,
                        false, false, true).show();
            }
            String processStatus;
            // Example: examineType "1" with passType equal to Constant.PASS_TYPE_THROUGH reads the
            // status from getIsPassYes().
            if ("0".equals(examineType)) {
                processStatus = String.valueOf(policyModel.getProcessStatus());
            } else {
                if (Constant.PASS_TYPE_THROUGH.equals(passType)) {
                    processStatus = String.valueOf(policyModel.getIsPassYes().getProcessStatus());
                } else {
                    processStatus = String.valueOf(policyModel.getIsPassNo().getProcessStatus());
                }
            }
            // A process status of "0" means the current stage has no data. No request is sent, the
            // progress state is closed, the page is rolled back for load-more, and the empty state
            // is shown with the approve button disabled.
            if ("0".equals(processStatus)) {
                if (isLoading) {
                    DialogUIUtils.dismiss(mLoadingDialog);
                } else {
                    if (page == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        pageIndex--;
                        refreshLayout.finishLoadMore();
                    }
                }
                toast("当前环节暂无数据");
                textHint.setVisibility(View.VISIBLE);
                publicityList.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);
                publicityComplete.setClickable(false);
                publicityComplete.setBackgroundColor(getResources().getColor(R.color.content_color));
                return;
            }
            // The callbacks below capture this effectively final copy, because mLoadingDialog is
            // reassigned above.
            Dialog finalMLoadingDialog = mLoadingDialog;
            // The current page and search keyword are sent as strings; menuModel decides the
            // publicity flag sent with the request.
            HttpUtils.getCompletePersonList(String.valueOf(UserInfo.getInstance().getModel().getId()),
                    examineType, "", areaCode, message, String.valueOf(policyModel.getPolicyID()), passType,
                    "", String.valueOf(page), processStatus, policyModel.getAuditName(),
                    "", String.valueOf(menuModel.getIsPublicity()), new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body == null) {
                                    return null;
                                }
                                String dataStr = body.string();
                                LogUtil.e(TAG, dataStr);
                                // A global flag decides whether the body is AES-encrypted and must
                                // be decrypted before JSON parsing.
                                if (AESUtils.isEncryption) {
                                    String decrypted = AESUtils.decrypt(dataStr);
                                    LogUtil.e(TAG, decrypted);
                                    if (TextUtils.isEmpty(decrypted)) {
                                        throw new Exception("解密失败，解密后字符串为空！\n" +
                                                "解密前字符串为：" + dataStr);
                                    }
                                    dataStr = decrypted;
                                }
                                return new Gson().fromJson(dataStr, AnalyticalModel.class);
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // An expired token is recognised only by an error message ending in
                            // "401". It triggers a token refresh instead of the normal error
                            // handling.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity, e);
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String result) {
                                        // The dialog is dismissed before the retry because the
                                        // retry opens a fresh one when isLoading is true. The new
                                        // token is stored and reloaded into UserInfo first, so the
                                        // retried request uses it.
                                        if (isLoading) {
                                            DialogUIUtils.dismiss(finalMLoadingDialog);
                                        }
                                        //存储新的access_token
                                        PreferencesUtil.saveStringData("user", result);
                                        UserInfo.getInstance().initUserInfo();
                                        loadingAuditPersonnelData(page, isLoading);
                                    }

                                    @Override
                                    public void onError(Exception error) {
                                        if (isLoading) {
                                            DialogUIUtils.dismiss(finalMLoadingDialog);
                                        } else {
                                            if (page == 1) {
                                                refreshLayout.finishRefresh();
                                            } else {
                                                pageIndex--;
                                                refreshLayout.finishLoadMore();
                                            }
                                        }
                                        runOnUiThread(() -> {
                                            Activity currentActivity = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog(currentActivity == null ? activity : currentActivity);
                                        });
                                    }
                                });
                            } else {
                                if (isLoading) {
                                    DialogUIUtils.dismiss(finalMLoadingDialog);
                                } else {
                                    if (page == 1) {
                                        refreshLayout.finishRefresh();
                                    } else {
                                        pageIndex--;
                                        refreshLayout.finishLoadMore();
                                    }
                                }
                                Utils.UMOnError(activity, e);
                                toast("网络错误，获取失败");
                                // The empty state is set only for list-replacing loads; a failed
                                // later page leaves the rows already shown in place.
                                if (isLoading || page == 1) {
                                    textHint.setVisibility(View.VISIBLE);
                                    publicityList.setVisibility(View.GONE);
                                    refreshLayout.setEnableLoadMore(false);
                                    publicityComplete.setClickable(false);
                                    publicityComplete.setBackgroundColor(getResources().getColor(R.color.content_color));
                                }
                            }
                        }

                        @Override
                        public void onResponse(Object o, int i) {
                            if (isLoading) {
                                DialogUIUtils.dismiss(finalMLoadingDialog);
                            } else {
                                if (page == 1) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                            LogUtil.e(TAG, "onResponse");
                            // For a list-replacing load the empty state is set first, and only the
                            // success path below reverses it. Every error, empty or unparsable
                            // response to such a load leaves the list hidden and the approve
                            // button disabled; a failed later page keeps the loaded rows.
                            if (isLoading || page == 1) {
                                textHint.setVisibility(View.VISIBLE);
                                publicityList.setVisibility(View.GONE);
                                refreshLayout.setEnableLoadMore(false);
                                publicityComplete.setClickable(false);
                                publicityComplete.setBackgroundColor(getResources().getColor(R.color.content_color));
                            }
                            if (o instanceof AnalyticalModel) {
                                AnalyticalModel data = (AnalyticalModel) o;
                                if (data.getResult() == 1) {
                                    try {
                                        // The payload is typed loosely in the envelope, so it is
                                        // turned back into JSON and parsed again into the typed
                                        // page model. Any failure here lands in the catch below.
                                        dataModel = new Gson().fromJson(new Gson().toJson(data.getMessage()),
                                                CompletePersonnelDataModel.class);
                                        // A list-replacing load also drops the selection, because
                                        // the rows it pointed to are gone.
                                        if (isLoading || page == 1) {
                                            careful.clear();
                                            selectData.clear();
                                            selectNumber = 0;
                                        }
                                        // Rows already present (by equals) are skipped so
                                        // overlapping pages add no duplicates. Example: on the
                                        // pass tab, a row with msgName "x" is dropped and a row
                                        // with an empty msgName is kept.
                                        for (CompletePersonnelModel model : dataModel.getAuditList()) {
                                            if (!careful.contains(model)) {
                                                if (Constant.PASS_TYPE_THROUGH.equals(passType)) {
                                                    if (TextUtils.isEmpty(model.getMsgName())) {
                                                        careful.add(model);
                                                    }
                                                } else {
                                                    if (!TextUtils.isEmpty(model.getMsgName())) {
                                                        careful.add(model);
                                                    }
                                                }
                                            }
                                        }
                                        // If filtering left no rows, the count shows 0 and the
                                        // empty state set at the start stays in place.
                                        if (careful.size() <= 0) {
                                            if (Constant.PASS_TYPE_THROUGH.equals(passType)) {
                                                publicityCount.setText(String.format(Locale.CHINA, "通过审核（%d）", 0));
                                            } else {
                                                publicityCount.setText(String.format(Locale.CHINA, "未通过审核（%d）", 0));
                                            }
                                            return;
                                        }
                                        adapter.setPersonnelModels(careful, selectData);
                                        // A list-replacing load unchecks select-all and tells the
                                        // adapter to leave multi-select mode.
                                        if (isLoading || page == 1) {
                                            selectAll.setChecked(false);
                                            isMultiSelect = selectAll.isChecked();
                                            adapter.setMultiSelect(isMultiSelect);
                                        }
                                        // The header shows the server total, not the number of
                                        // rows kept after filtering.
                                        if (Constant.PASS_TYPE_THROUGH.equals(passType)) {
                                            publicityCount.setText(String.format(Locale.CHINA,
                                                    "通过审核（%d）", dataModel.getAuditCount()));
                                        } else {
                                            publicityCount.setText(String.format(Locale.CHINA,
                                                    "未通过审核（%d）", dataModel.getAuditCount()));
                                        }
                                        selectAll.setText(String.format(Locale.CHINA, "已选（%d）", selectNumber));
                                        textHint.setVisibility(View.GONE);
                                        publicityList.setVisibility(View.VISIBLE);
                                        // Load-more stays on while fewer rows are loaded than the
                                        // server reports. Example: 20 of 45 loaded enables it, and
                                        // 45 of 45 disables it.
                                        refreshLayout.setEnableLoadMore(careful.size() < dataModel.getAuditCount());
                                        publicityComplete.setClickable(true);
                                        publicityComplete.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
                                        return;
                                    } catch (Exception e) {
                                        // A page that cannot be parsed is reported with the raw
                                        // payload and shown as a network error.
                                        Utils.UMOnError(activity, new Gson().toJson(data.getMessage()));
                                        toast("网络错误，获取失败");
                                    }
                                } else if (data.getResult() == 0 && data.getMessage() instanceof String) {
                                    toast((String) data.getMessage());
                                } else {
                                    toast("网络错误，获取失败");
                                }
                            } else {
                                toast("网络错误，获取失败");
                            }
                            // Any outcome other than the success return rolls back a load-more
                            // page so it can be retried.
                            if (page != 1) {
                                pageIndex--;
                            }
                        }
                    });
        } else {
            // Without a network no request is sent. Rows already loaded stay visible with
            // load-more enabled, and an empty list shows the hint. No dialog was opened on this
            // path, so only the refresh layout needs finishing.
            if (careful.size() > 0) {
                textHint.setVisibility(View.GONE);
                publicityList.setVisibility(View.VISIBLE);
                refreshLayout.setEnableLoadMore(true);
            } else {
                textHint.setVisibility(View.VISIBLE);
                publicityList.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);
            }
            if (!isLoading) {
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    pageIndex--;
                    refreshLayout.finishLoadMore();
                }
            }
            toast("网络异常，请检查网络连接！");
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps on the same view are ignored.
        if (ButtonUtils.isFastDoubleClick(v)) {
            return;
        }
        if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.publicity_complete) {
            // Approval needs at least one pick, and either select-all or at most ten picked rows.
            // Example: 11 single picks are refused, while select-all over 40 rows is accepted.
            if (selectData.size() > 0) {
                if (isMultiSelect || selectData.size() <= 10) {
                    String wheType;
                    // The Examination permission yields an action type string; an empty result
                    // means the user cannot approve.
                    String actionType = Utils.getHavePermission("Examination", permissionsModels);
                    if (TextUtils.isEmpty(actionType)) {
                        toast("您没有审批权限，请联系管理员！");
                    } else {
                        Intent intent = new Intent(activity, ExamineApproveActivity.class);
                        intent.putExtra("examineType", examineType);
                        intent.putExtra("auditAreaCord", auditAreaCord);
                        intent.putExtra("actionType", actionType);
                        intent.putExtra("policyId", String.valueOf(policyModel.getPolicyID()));
                        // With a server total of 1, the request is always sent as an explicit
                        // selection, never as select-all.
                        intent.putExtra("isMultiSelect", dataModel.getAuditCount() == 1 ? false : isMultiSelect);
                        intent.putExtra("isAudit", -1);
                        intent.putExtra("passType", passType);
                        // Explicit picks send comma-joined ids. Select-all over more than one
                        // record sends an empty id string, and the status is then taken from the
                        // first loaded row.
                        intent.putExtra("recordID", dataModel.getAuditCount() == 1 || !isMultiSelect ? getRecordIds(selectData) : "");
                        intent.putExtra("processStatus", dataModel.getAuditCount() == 1 || !isMultiSelect ? String.valueOf(selectData.get(0).getProcessStatus()) : String.valueOf(careful.get(0).getProcessStatus()));
                        // Example: one picked row gives WHE_TYPE_SINGLE, three picked rows give
                        // WHE_TYPE_MULTIPLE, and select-all over 40 records gives
                        // WHE_TYPE_COMPLETE.
                        if (dataModel.getAuditCount() == 1 || !isMultiSelect) {
                            if (selectData.size() == 1) {
                                wheType = String.valueOf(Constant.WHE_TYPE_SINGLE);
                            } else {
                                wheType = String.valueOf(Constant.WHE_TYPE_MULTIPLE);
                            }
                        } else {
                            wheType = String.valueOf(Constant.WHE_TYPE_COMPLETE);
                        }
                        intent.putExtra("wheType", wheType);
                        intent.putExtra("userMenu", menuModel);
                        intent.putExtra("roleLevel", roleLevel);
                        startActivity(intent);
                    }
                } else {
                    toast("您最多只能选择十个或全部");
                }
            } else {
                toast("您还没有选择要操作的对象");
            }
        } else if (v.getId() == R.id.select_all) {// 全选
            // The checkbox has already toggled by the time its click listener runs, so isChecked
            // gives the new state.
            isMultiSelect = selectAll.isChecked();
            if (isMultiSelect) {
                selectData.clear();
                selectData.addAll(careful);
                // Select-all counts the server total when a page is known. Example: 20 of 45
                // loaded shows 45, while selectData holds 20.
                selectNumber = dataModel == null ? selectData.size() : dataModel.getAuditCount();
            } else {
                selectData.clear();
                selectNumber = 0;
            }
            selectAll.setText(String.format(Locale.CHINA, "已选（%d）", selectNumber));
            adapter.setMultiSelect(isMultiSelect);
        } else if (v.getId() == R.id.right_setting) {
            // The search screen opens only while no search is active. An active search must be
            // cancelled first.
            if (TextUtils.isEmpty(message)) {
                Intent intent = new Intent(activity, SearchActivity.class);
                searchActivity.launch(intent);
            }
        } else if (v.getId() == R.id.update) {
            // Cancelling clears the keyword, swaps the header buttons back and reloads page 1
            // without the filter.
            if (!TextUtils.isEmpty(message)) {
                update.setVisibility(View.GONE);
                rightSetting.setVisibility(View.VISIBLE);
                message = "";
                pageIndex = 1;
                loadingAuditPersonnelData(pageIndex, true);
            }
        } else if (v.getId() == R.id.image_right_button_two) {//操作记录
            Intent intent = new Intent(activity, OperationRecordListActivity.class);
            intent.putExtra("examineType", examineType);
            intent.putExtra("policyId", String.valueOf(policyModel.getPolicyID()));
            // The status and pass type follow the same choice as the list request. For examineType
            // "0", all pass types are requested.
            if ("0".equals(examineType)) {
                intent.putExtra("processStatus", String.valueOf(policyModel.getProcessStatus()));
                intent.putExtra("passType", Constant.PASS_TYPE_ALL);
            } else {
                if (Constant.PASS_TYPE_THROUGH.equals(passType)) {
                    intent.putExtra("processStatus", String.valueOf(policyModel.getIsPassYes().getProcessStatus()));
                    intent.putExtra("passType", Constant.PASS_TYPE_THROUGH);
                } else {
                    intent.putExtra("processStatus", String.valueOf(policyModel.getIsPassNo().getProcessStatus()));
                    intent.putExtra("passType", Constant.PASS_TYPE_NOT_THROUGH);
                }
            }
            intent.putExtra("publicityState", 0);
            intent.putExtra("isPublicity", false);
            // The year picker is offered only when the user's role level equals the policy's last
            // level.
            intent.putExtra("isShowSelectYear", roleLevel == policyModel.getLastLevel());
            intent.putParcelableArrayListExtra("permissionsModels", permissionsModels);
            startActivity(intent);
        }
    }

    /**
     * 以逗号拼接所选记录的id
     */
    private String getRecordIds(List<CompletePersonnelModel> selectData) {
        // Joins the record ids with commas and no trailing comma. Example: ids 7, 9 and 12 give
        // "7,9,12", one id gives "7", and an empty list gives "".
        StringBuilder recordIDs = new StringBuilder();
        for (int i = 0; i < selectData.size(); i++) {
            if (i != selectData.size() - 1) {
                recordIDs.append(selectData.get(i).getRecordID()).append(",");
            } else {
                recordIDs.append(selectData.get(i).getRecordID());
            }
        }
        return recordIDs.toString();
    }
}
