/*
 * Lists the personnel records still waiting to be submitted under one audit policy. The user can
 * page through them, filter them by region, check rows, and then submit the checked rows or all of
 * them. onViewCreated binds the views and the row adapter and fetches the top area list; onResume,
 * cancelSearch, a region choice and a successful submit reload page 1 behind a loading dialog,
 * while pull-to-refresh and load-more page through results. Loaded rows live in careful and
 * checked rows in selectData, with selectNumber, isMultiSelect and dataModel's count driving the
 * select-all box; a dialog load or a page 1 load resets them. Every request that fails with a
 * message ending in 401 refreshes the token and repeats itself when the refresh succeeds.
 */
package com.obbevex.awards_system_audit.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.to_submit.ToSubmitPersonnelDataActivity;
import com.obbevex.awards_system_audit.adapter.NotSubmittedPersonnelAdapter;
import com.obbevex.awards_system_audit.adapter.NotSubmittedSelectAreaAdapter;
import com.obbevex.awards_system_audit.adapter.NotSubmittedSelectAreaCodeAdapter;
import com.obbevex.awards_system_audit.base.FragmentActivityBase;
import com.obbevex.awards_system_audit.base.FragmentBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.AuditPolicyModel;
import com.obbevex.awards_system_audit.datamodel.ButtonInfoModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.UserMenuModel;
import com.obbevex.awards_system_audit.datamodel.address.NotSubmittedAreaCodeModel;
import com.obbevex.awards_system_audit.datamodel.complete.CompletePersonnelDataModel;
import com.obbevex.awards_system_audit.datamodel.complete.CompletePersonnelModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.ResUtil;
import com.obbevex.awards_system_audit.utils.Utils;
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

import org.json.JSONObject;

/**
 * Acts as the click listener for three views: the select-all box, the region filter text and the
 * submit button; onClick routes on the view id.
 */
public class ToSubmitPersonnelFragment extends FragmentBase implements View.OnClickListener {

    /**
     * Used both as the log tag and as the tag passed to RequestUtils.refreshToken.
     */
    private static final String TAG = "ToSubmitDeclarePersonnelListActivity";
    private UserMenuModel menuModel;
    private String examineType;
    /**
     * Last parsed list page. Its audit count is what selectNumber is compared with and what the
     * count label shows. It stays null until the first successful load, so the select callbacks
     * and select-all read it only after rows exist.
     */
    private CompletePersonnelDataModel dataModel;
    /**
     * One-based page sent with the list request. Load-more raises it before the request, and every
     * failed later-page path lowers it again so the next load-more asks for the same page.
     */
    private int pageIndex = 1;
    private AuditPolicyModel policyModel;
    private SmartRefreshLayout refreshLayout;
    private TextView regionalScreening, textHint;
    private NotSubmittedPersonnelAdapter adapter;

    /**
     * Rows loaded so far across pages, with no duplicates and only rows whose recordID is above
     * zero. The adapter is given this list, so its positions index straight into it.
     */
    private final List<CompletePersonnelModel> careful  = new ArrayList<>();
    /**
     * Rows the user has checked. Outside select-all mode their record IDs are joined and sent on
     * submit; in select-all mode they hold every loaded row.
     */
    private final List<CompletePersonnelModel> selectData  = new ArrayList<>();
    private String passType, auditTypeName;
    /**
     * False until initData has run, so cancelSearch does not reload before the views and adapter
     * exist.
     */
    private boolean isInit;
    private CheckBox selectAll;
    /**
     * Copy of a group-level area list, taken when the user steps back up the tabs. Closing the
     * dialog restores it so the next opening starts at group level.
     */
    private final List<NotSubmittedAreaCodeModel> selectGroupModels = new ArrayList<>();
    /**
     * Area entries currently shown in the region dialog. Each getArea response replaces it, and
     * the level of its first entry decides which adapter and which submit rule apply.
     */
    private final List<NotSubmittedAreaCodeModel> areaCodeModels = new ArrayList<>();
    public static final int SELECT_SEARCH = 1;
    private Button publicityComplete;
    /**
     * Area filter sent with every list request. It starts equal to areaCode and changes only when
     * a group choice is confirmed in the region dialog.
     */
    private String selectAreaCode, areaName, areaCode;
    /**
     * Number shown in the selected-count label. In select-all mode it holds dataModel's audit
     * count, not the number of loaded rows.
     */
    private int selectNumber = 0;
    /**
     * isMultiSelect marks select-all mode; isCheckAll keeps the group adapter's check-all state
     * from one dialog opening to the next.
     */
    private boolean  isMultiSelect = false, isCheckAll = false;
    private RecyclerView publicityList;
    /**
     * Loading dialog shared by list and area loads; a newer load overwrites it, and the callbacks
     * dismiss whatever it holds at that time.
     */
    private Dialog dialog;
    /**
     * Tab strip of the region dialog; initTabs sets it each time the dialog is built, and the item
     * and tab listeners read it later.
     */
    private TabLayout tb;
    private NotSubmittedSelectAreaCodeAdapter areaCodeAdapter;
    private NotSubmittedSelectAreaAdapter areaAdapter;
    //街道
    private NotSubmittedAreaCodeModel selectStreetModel;
    //村委会
    private NotSubmittedAreaCodeModel selectVillageModel;
    /**
     * List view of the currently open region dialog; getNextArea swaps its adapter when a new
     * level arrives.
     */
    private ListView listData;
    private TextView publicityCount;

    /**
     * Sets the fields directly for immediate use and also copies each value into the arguments, so
     * onCreate can restore them after the system recreates the fragment.
     */
    public static Fragment newInstance(int num, FragmentActivityBase activity, String passType, String areaName, AuditPolicyModel policyModel, String examineType, String areaCode, UserMenuModel menuModel, String auditTypeName){
        ToSubmitPersonnelFragment fragment = new ToSubmitPersonnelFragment();
        fragment.pageNum = num;
        fragment.activity = activity;
        fragment.passType = passType;
        fragment.areaName = areaName;
        fragment.policyModel = policyModel;
        fragment.examineType = examineType;
        fragment.areaCode = areaCode;
        fragment.menuModel = menuModel;
        // Starting the filter at the fragment's own area makes the first list and area loads cover
        // that whole area.
        fragment.selectAreaCode = areaCode;
        fragment.auditTypeName = auditTypeName;
        fragment.isInit = false;
        // The Intent serves only to collect the extras; getExtras hands them over as the argument
        // Bundle.
        Intent extras = new Intent();
        extras.putExtra("pageNum", num);
        extras.putExtra("passType", passType);
        extras.putExtra("areaName", areaName);
        extras.putExtra("policyModel", policyModel);
        extras.putExtra("examineType", examineType);
        extras.putExtra("areaCode", areaCode);
        extras.putExtra("menuModel", menuModel);
        extras.putExtra("auditTypeName", auditTypeName);
        fragment.setArguments(extras.getExtras());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the activity passed to newInstance with the current host, and restores the
        // fields from the arguments, so a fragment rebuilt by the system has them too.
        activity = (FragmentActivityBase) getActivity();
        Bundle args = getArguments();
        // Arguments are missing only if the fragment was not built through newInstance; the fields
        // then keep whatever was set directly.
        if (args != null) {
            pageNum = args.getInt("pageNum");
            passType = args.getString("passType");
            areaName = args.getString("areaName");
            policyModel = (AuditPolicyModel) args.get("policyModel");
            examineType = args.getString("examineType");
            areaCode = args.getString("areaCode");
            menuModel = (UserMenuModel) args.get("menuModel");
            selectAreaCode = areaCode;
            auditTypeName = args.getString("auditTypeName");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here because the fragment manager adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_area_select_multi_select_personnel, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because initData reads every view it finds; the personnel list
        // itself is loaded by onResume, which comes after this.
        initView(view);
        initData();
    }

    private void initView(View rootView) {
        publicityCount = rootView.findViewById(R.id.publicity_count);
        publicityList = rootView.findViewById(R.id.publicity_list);
        publicityComplete = rootView.findViewById(R.id.publicity_complete);
        selectAll =  rootView.findViewById(R.id.select_all);
        regionalScreening = rootView.findViewById(R.id.regional_screening);
        refreshLayout = rootView.findViewById(R.id.swipe_ly);
        textHint = rootView.findViewById(R.id.text_hint);
    }


    /**
     * Builds the row adapter and its three callbacks, wires the refresh gestures and the click
     * listeners, marks the fragment ready, and fetches the top area list for the region filter.
     */
    private void initData() {
        publicityList.setLayoutManager(new LinearLayoutManager(activity));

        adapter = new NotSubmittedPersonnelAdapter(activity, false, new NotSubmittedPersonnelAdapter.OnMultiSelectListener() {


            // Opens the detail screen for the tapped row. Leaving for that screen and coming back
            // triggers onResume, which reloads page 1.
            @Override
            public void onClick(int position) {
                CompletePersonnelModel model = careful.get(position);
                Intent intent = new Intent(activity, ToSubmitPersonnelDataActivity.class);
                intent.putExtra("model", model);
                // The examine type comes from the row itself, not from the fragment's examineType
                // field.
                intent.putExtra("examineType", "" + model.getExamineType());
                intent.putExtra("policyModel", policyModel);
                intent.putExtra("isPass", passType);
                // IsRetrial and emigraState both carry the row's immigr/emigra state value.
                intent.putExtra("IsRetrial", model.getImmigrEmigraState());
                intent.putExtra("emigraState", model.getImmigrEmigraState());
                intent.putExtra("userMenu", menuModel);
                intent.putExtra("processStatus", String.valueOf(model.getProcessStatus()));
                startActivity(intent);
            }

            // Adds the row to selectData and bumps the count. The box turns on only when the count
            // equals the audit count, for example the third check with a count of 3. When more
            // rows remain unloaded, the count stays below it and the box stays off.
            @Override
            public void onSelect(int position) {
                selectData.add(careful.get(position));
                selectNumber ++;
                if (selectNumber == dataModel.getAuditCount()) {
                    selectAll.setChecked(true);
                    isMultiSelect = true;
                } else if (selectNumber < dataModel.getAuditCount()) {
                    selectAll.setChecked(false);
                    isMultiSelect = false;
                }

                selectAll.setText(String.format(Locale.CHINA,"已选（%d）",selectNumber));
                // Passing both lists lets the adapter redraw each row's check state from
                // selectData.
                adapter.setPersonnelModels(careful, selectData);
            }

            // Drops the row from selectData and lowers the count, first leaving select-all mode if
            // it was on.
            @Override
            public void onUnSelect(int position) {
                // In select-all mode the count held the audit count. It is reset to the number of
                // loaded rows first, so with a count of 25 and 10 loaded rows, one uncheck shows
                // 9.
                if (isMultiSelect) {
                    isMultiSelect = false;
                    selectAll.setChecked(false);
                    selectNumber = selectData.size();
                }
                selectData.remove(careful.get(position));
                // Lowers the count while rows remain checked and pins it at 0 once selectData is
                // empty, so it never goes negative.
                if(selectData.size()>0){
                    selectNumber --;
                }else{
                    selectNumber = 0;
                }

                selectAll.setText(String.format(Locale.CHINA,"已选（%d）",selectNumber));
                adapter.setPersonnelModels(careful, selectData);
            }
            
        });
        publicityList.setAdapter(adapter);

        // A pull refresh reloads page 1 without the dialog, so the callback ends the gesture with
        // finishRefresh.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            loadingAuditPersonnelData(pageIndex, false);
        });
        // The page is raised before the request; the failure paths in loadingAuditPersonnelData
        // lower it back.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex ++;
            loadingAuditPersonnelData(pageIndex, false);
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));

        // This caption is also what initButton looks for in the server's button names.
        publicityComplete.setText("提交");
        publicityComplete.setOnClickListener(this);
        regionalScreening.setOnClickListener(this);
        selectAll.setOnClickListener(this);

        // Set before loadingArea so a cancelSearch arriving from here on reloads the list.
        isInit = true;
        loadingArea();
    }

    /**
     * Fetches the first level of areas under selectAreaCode into areaCodeModels, which the region
     * dialog needs.
     */
    private void loadingArea() {
        // The filter stays unclickable until a non-empty area list has been parsed; without a
        // network it stays off and no message is shown.
        regionalScreening.setClickable(false);

        if (Utils.isHaveNetwork(activity)) {

            HttpUtils.getArea(UserInfo.getInstance().getModel().getId() + "", selectAreaCode, new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, response.code() + "");
                        ResponseBody body = response.body();
                        if (body != null) {
                            String json = body.string();
                            LogUtil.e(TAG, json);
                            JSONObject jsonObject = new JSONObject(json);
                            // optInt returns 0 when the field is absent, so a body without result
                            // is parsed as an AnalyticalModel.
                            int result = jsonObject.optInt("result");
                            if (result == 1) {
                                return new Gson().fromJson(json, AnalyticalsModel.class);
                            } else {
                                if (result == 0) {
                                    return new Gson().fromJson(json, AnalyticalModel.class);
                                }
                            }
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // Only a message ending in 401 triggers a token refresh; every other error is
                    // just reported through UMOnError.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String responseInfo) {
                                // The refreshed user JSON is stored and reloaded into UserInfo
                                // before the retry, so the repeated request reads the new token.
                                PreferencesUtil.saveStringData("user", responseInfo);
                                UserInfo.getInstance().initUserInfo();
                                loadingArea();
                            }

                            @Override
                            public void onError(Exception e) {
                                activity.runOnUiThread(() -> {
                                    // The refresh-failure dialog goes on the activity at the top
                                    // of the task, falling back to the host; runOnUiThread keeps
                                    // it on the main thread.
                                    Activity activity = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(activity!=null?activity:ToSubmitPersonnelFragment.this.activity);
                                });
                            }
                        });
                    } else {
                        Utils.UMOnError(activity, e);
                    }

                }

                @Override
                public void onResponse(Object response, int id) {
                    LogUtil.e(TAG, "onResponse");
                    // A result of 0 or an unparsed body is dropped here without a message, and the
                    // filter stays unclickable.
                    if (response == null ||!(response instanceof AnalyticalsModel)) {return;}
                    AnalyticalsModel analyticalsModel = (AnalyticalsModel) response;
                    // Cleared before parsing, so a failure inside the try leaves an empty list
                    // rather than a stale one.
                    areaCodeModels.clear();
                    try {
                        // Gson leaves the message as a list of LinkedTreeMap; each map is written
                        // back to JSON and read as a typed area model. A non-list message throws
                        // and is caught below.
                        ArrayList<LinkedTreeMap> treeMapArrayList = (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage();
                        for (LinkedTreeMap linkedTreeMap : treeMapArrayList) {
                            String json = new Gson().toJson(linkedTreeMap);
                            LogUtil.e(TAG, json);
                            NotSubmittedAreaCodeModel notSubmittedAreaCodeModel = new Gson().fromJson(json, NotSubmittedAreaCodeModel.class);
                            LogUtil.e(TAG, notSubmittedAreaCodeModel.toString());
                            areaCodeModels.add(notSubmittedAreaCodeModel);
                        }
                        // Enabled only after every entry has converted and at least one exists.
                        regionalScreening.setClickable(!areaCodeModels.isEmpty());
                    } catch (Exception e) {
                        Utils.UMOnError(activity, new Gson().toJson(analyticalsModel.getMessage()));
                    }
                }
            });
        }
    }

    /**
     * Reloads page 1 behind the dialog, but only once initData has run, because before that the
     * views and adapter are null.
     */
    @Override
    public void cancelSearch(String searchContext) {
        super.cancelSearch(searchContext);
        if (isInit) {
            pageIndex = 1;
            loadingAuditPersonnelData(pageIndex, true);
        }
    }

    /**
     * Runs on first display and on each return, for example from the detail screen, so the list
     * always restarts at page 1 with the selection cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageIndex = 1;
        loadingAuditPersonnelData(pageIndex, true);
    }

    /**
     * With isClick true, a dialog covers the load and the lists are replaced. Otherwise a refresh
     * gesture is running: page 1 replaces the lists, and a later page appends to careful. Every
     * outcome ends either the dialog or the gesture.
     */
    private void loadingAuditPersonnelData(int page, boolean isClick) {

        if (Utils.isHaveNetwork(activity)) {

            // Only click-driven loads show the dialog; gesture loads rely on the refresh header
            // and footer.
            if (isClick) {
                dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            }

            // The request carries the user id, examine type, selectAreaCode, the base class
            // message, the policy's ID, process status and audit name, the pass type, the page and
            // the menu's publicity flag.
            HttpUtils.getCompletePersonList(UserInfo.getInstance().getModel().getId() + "", examineType, "", selectAreaCode, message, String.valueOf(policyModel.getPolicyID()), passType, "", page + "", policyModel.getProcessStatus(), policyModel.getAuditName(), "", menuModel.getIsPublicity(), new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, response.code() + "");
                        ResponseBody body = response.body();
                        if (body != null) {
                            String json = body.string();
                            LogUtil.e(TAG, json);
                            return new Gson().fromJson(json, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String responseInfo) {
                                // Dismissed before the retry because the repeated call shows a new
                                // dialog when isClick is true.
                                if (isClick) {DialogUIUtils.dismiss(dialog);}
                                PreferencesUtil.saveStringData("user", responseInfo);
                                UserInfo.getInstance().initUserInfo();
                                loadingAuditPersonnelData(page, isClick);
                            }

                            @Override
                            public void onError(Exception e) {
                                if (isClick) {
                                    DialogUIUtils.dismiss(dialog);
                                }else{
                                    // A failed page 1 only ends the refresh; a failed later page
                                    // also lowers pageIndex so the same page is asked for again.
                                    if (page == 1) {
                                        refreshLayout.finishRefresh();
                                    }else {
                                        pageIndex --;
                                        refreshLayout.finishLoadMore();
                                    }
                                }

                                activity.runOnUiThread(() -> {
                                    Activity activity = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(activity!=null?activity:ToSubmitPersonnelFragment.this.activity);
                                });
                            }
                        });
                    } else {
                        // Ends the dialog or the gesture the same way as the token-failure path
                        // before reporting the error.
                        if (isClick) {
                            DialogUIUtils.dismiss(dialog);
                        }else{
                            if (page == 1) {
                                refreshLayout.finishRefresh();
                            }else {
                                pageIndex --;
                                refreshLayout.finishLoadMore();
                            }
                        }
                        Utils.UMOnError(activity, e);
                        toast("网络错误，获取失败");
                        // A failed later page keeps the rows already loaded.
                        if (isClick || page == 1) {
                            textHint.setVisibility(View.VISIBLE);
                            publicityList.setVisibility(View.GONE);
                            refreshLayout.setEnableLoadMore(false);
                            publicityComplete.setClickable(false);
                            publicityComplete.setBackgroundColor(activity.getResources().getColor(R.color.content_color));
                        }
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    // The dialog or gesture is ended first, whatever the response turns out to be.
                    if (isClick) {
                        DialogUIUtils.dismiss(dialog);
                    }else{
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                        }else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                    LogUtil.e(TAG, "onResponse");
                    // For a dialog load or page 1 the empty-state look is applied first. Only a
                    // parsed, non-empty page below turns the list back on and re-enables submit,
                    // so every such failure leaves submit disabled; a failed later page keeps the
                    // rows already loaded.
                    if (isClick || page == 1) {
                        textHint.setVisibility(View.VISIBLE);
                        publicityList.setVisibility(View.GONE);
                        refreshLayout.setEnableLoadMore(false);
                        publicityComplete.setClickable(false);
                        publicityComplete.setBackgroundColor(activity.getResources().getColor(R.color.content_color));
                    }

                    // Null or any non-AnalyticalModel response counts as a network failure and
                    // falls through to the page rollback at the end.
                    if (response == null || !(response instanceof AnalyticalModel)) {
                        toast("网络错误，获取失败");
                    }else {
                        AnalyticalModel analyticalModel = (AnalyticalModel) response;
                        if (analyticalModel.getResult() == 1) {
                            try {
                                // The message object is written back to JSON and read as
                                // CompletePersonnelDataModel; a shape mismatch throws and is
                                // caught below.
                                dataModel = new Gson().fromJson(new Gson().toJson(analyticalModel.getMessage()), CompletePersonnelDataModel.class);

                                // 刷新和选择筛选刷新是，重置 careful 和 管理选择人员数量
                                if (isClick || page == 1)  {
                                    // Clearing the selection here means rows checked before a
                                    // reload never survive it.
                                    careful.clear();
                                    selectData.clear();
                                    // Equals 0, since selectData was just cleared.
                                    selectNumber = selectData.size();
                                }
                                for (CompletePersonnelModel data : dataModel.getAuditList()) {
                                    // contains relies on the model's equals, so a row already
                                    // loaded from an earlier page is skipped. Rows with recordID 0
                                    // or below are never shown.
                                    if (!careful.contains(data) && data.getRecordID() >0) {
                                        careful.add(data);
                                    }
                                }
                                // With no rows at all, the count label shows 0 and the empty look
                                // applied above stays in place.
                                if (careful.size() <= 0){
                                    publicityCount.setText(String.format(Locale.CHINA,"%s数（%d）", auditTypeName, 0));
                                    return;
                                }
                                adapter.setPersonnelModels(careful, selectData);

                                // Only a full reload turns the select box and adapter multi-select
                                // off; appending a page keeps the current mode.
                                if (isClick || page == 1) {
                                    selectAll.setChecked(false);
                                    isMultiSelect = selectAll.isChecked();
                                    adapter.setMultiSelect(isMultiSelect);
                                }

                                // The count label shows dataModel's audit count, not the number of
                                // loaded rows.
                                publicityCount.setText(String.format(Locale.CHINA,"%s数（%d）", auditTypeName, dataModel.getAuditCount()));
                                selectAll.setText(String.format(Locale.CHINA,"已选（%d）",selectNumber));

                                textHint.setVisibility(View.GONE);
                                publicityList.setVisibility(View.VISIBLE);
                                refreshLayout.setEnableLoadMore(true);

                                publicityComplete.setClickable(true);
                                publicityComplete.setBackgroundColor(activity.getResources().getColor(R.color.app_theme_color));
                                // Returning skips the page rollback below, so only successful
                                // loads keep pageIndex raised.
                                return;
                            } catch (Exception e) {
                                Utils.UMOnError(activity, new Gson().toJson(analyticalModel.getMessage()));
                                toast("网络错误，获取失败");
                            }
                        } else {
                            // A result of 0 carries a text message that is shown as is; any other
                            // result gets the generic failure text.
                            if (analyticalModel.getResult() == 0) {
                                toast((String) analyticalModel.getMessage());
                            } else {
                                toast("网络错误，获取失败");
                            }
                        }
                    }
                    // Reached on every failure path after the request; a failed later page lowers
                    // pageIndex so load-more repeats it.
                    if (page != 1) pageIndex --;
                }
            });
        } else {
            // Without a network, the list stays visible if rows are already loaded; otherwise the
            // empty hint shows.
            if (careful.size() > 0) {
                textHint.setVisibility(View.GONE);
                publicityList.setVisibility(View.VISIBLE);
                refreshLayout.setEnableLoadMore(true);
            }else{
                textHint.setVisibility(View.VISIBLE);
                publicityList.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);
            }
            // No dialog was opened on this path, so a click-driven call has nothing to end; a
            // gesture is finished and a later page is rolled back.
            if (isClick) {
            }else {
                if (page == 1) {
                    refreshLayout.finishRefresh();
                }else {
                    pageIndex --;
                    refreshLayout.finishLoadMore();
                }
            }
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * A fast second click on any of the three views is ignored.
     */
    @Override
    public void onClick(View v) {
        if (ButtonUtils.isFastDoubleClick(v)) {

        } else {
            switch (v.getId()) {
                case R.id.select_all:{
                    // The click has already toggled the box, so isChecked gives the new mode.
                    isMultiSelect = selectAll.isChecked();
                    if (isMultiSelect) {
                        selectData.clear();
                        selectData.addAll(careful);
                        // Select-all copies every loaded row into selectData but shows the audit
                        // count. For example, a count of 25 with 10 rows loaded shows 25 selected.
                        selectNumber = dataModel.getAuditCount();
                    }else{
                        selectData.clear();
                        selectNumber = selectData.size();
                    }

                    selectAll.setText(String.format(Locale.CHINA,"已选（%d）",selectNumber));
                    adapter.setMultiSelect(isMultiSelect);
                }break;
                case R.id.regional_screening:{
                    //地域筛选
                    showNextAreaCodeDialog();
                }break;
                // Submit requires at least one checked row. Select-all mode allows any number,
                // while manual picks are capped at ten; for example, 11 picked by hand gets the
                // limit message.
                case R.id.publicity_complete:{
                    //提交
                    if (selectData.size() <= 0) {
                        toast("您还没有选择要操作的对象");
                    } else if (isMultiSelect || (!isMultiSelect && selectData.size() <= 10)) {
                        // Outside select-all mode, the submit is blocked when any checked row
                        // fails isHavePhoto.
                        if (!isMultiSelect && !isHavePhoto(selectData)) {
                            toast("您选择的对象中还存在没有公示证明的用户，请生成公示证明后在完成公示");
                        }else {
                            // Confirmation dialog; only its submit button leads on to initButton.
                            View view = View.inflate(activity, R.layout.dialog_not_title, null);
                            AlertDialog alertDialog = new AlertDialog.Builder(activity).setView(view).create();
                            Window window = alertDialog.getWindow();
                            if (window != null) { window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background); }
                            alertDialog.show();

                            TextView contentText = view.findViewById(R.id.first_line);
                            contentText.setText("本操作将提交选中的审核数据,是否继续？");

                            view.findViewById(R.id.submit).setOnClickListener(v1 -> {
                                alertDialog.dismiss();
                                // Manual picks send their joined record IDs. The process status
                                // comes from the first checked row.
                                if (!isMultiSelect) {
                                    String recordId = getRecordIds(selectData);
                                    // wheType is 0 for a single record and 1 for several.
                                    // Select-all below sends 2 with an empty ID list.
                                    String wheType = (selectData.size() == 1?String.valueOf(0):String.valueOf(1));
                                    initButton(String.valueOf(selectData.get(0).getProcessStatus()), recordId, wheType);
                                }else {
                                    String wheType = String.valueOf(2);
                                    // careful is not empty here because selectData was filled from
                                    // it; its first row gives the process status.
                                    initButton(String.valueOf(careful.get(0).getProcessStatus()), "", wheType);
                                }
                            });

                            view.findViewById(R.id.close).setOnClickListener(v1 -> alertDialog.dismiss());
                        }
                    }else {
                        toast("您最多只能选择十个或全部");
                    }
                }break;
            }
        }

    }

    /**
     * Builds the bottom region picker from areaCodeModels, which is non-empty because the filter
     * is clickable only after a non-empty load. Level 6 lists use the checkable group adapter, and
     * other levels use the drill-down adapter.
     */
    private void showNextAreaCodeDialog() {
        View view = View.inflate(activity, R.layout.dialog_address_list, null);
        Dialog dialog = new AlertDialog.Builder(activity, R.style.Theme_Design_BottomSheetDialog).setView(view).create();
        // Not cancelable, so it closes only through its close or submit buttons, which run the
        // restore and reload logic.
        dialog.setCancelable(false);
        TextView titleText = view.findViewById(R.id.title);
        titleText.setText("所在地区");
        listData = view.findViewById(R.id.list_data);
        // New adapters are made on each opening; the group check-all state carries over through
        // isCheckAll.
        areaCodeAdapter = new NotSubmittedSelectAreaCodeAdapter(activity);
        areaAdapter = new NotSubmittedSelectAreaAdapter(activity);
        if (areaCodeModels.get(0).getAreaLevel() == 6) {
            areaCodeAdapter.setAreaCodeModels(areaCodeModels, isCheckAll);
            listData.setAdapter(areaCodeAdapter);
        }else {
            areaAdapter.setData(areaCodeModels,"");
            listData.setAdapter(areaAdapter);
        }
        // On a drill-down list, a tap names the current last tab after the chosen area, adds a
        // selected placeholder tab, remembers a level 4 or 5 choice, and loads that area's
        // children. On a group list, it only redraws the checks.
        listData.setOnItemClickListener((parent, view1, position, id) -> {
            LogUtil.e(TAG, "setOnItemClickListener");
            ListAdapter listAdapter =  listData.getAdapter();
            if (listAdapter instanceof NotSubmittedSelectAreaAdapter) {

                // The drill-down adapter was given areaCodeModels, so the tapped position indexes
                // it directly.
                NotSubmittedAreaCodeModel model = areaCodeModels.get(position);
                TabLayout.Tab tab = tb.getTabAt(tb.getTabCount() - 1);
                if (tab != null) {
                    tab.setText(model.getAreaName());
                }
                // Selecting the new last tab fires onTabSelected, which returns at once because it
                // is the last tab.
                tb.addTab(tb.newTab().setText("请选择"), true);
                // Level 4 is stored as the street and level 5 as the village; other levels leave
                // both unchanged.
                switch (model.getAreaLevel()) {
                    case 4:{selectStreetModel = model;} break;
                    case 5: {selectVillageModel = model;}break;
                }
                getNextArea(model.getIndexCode());
            }else if (listAdapter instanceof NotSubmittedSelectAreaCodeAdapter) {
                areaCodeAdapter.notifyDataSetChanged();
            }
        });

        view.findViewById(R.id.submit).setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            // Submit is accepted only at group level, level 6. An empty code from the adapter
            // keeps the dialog open without a message.
            if (areaCodeModels.get(0).getAreaLevel() ==6) {
                selectAreaCode = areaCodeAdapter.getAreaCode();
                if(!TextUtils.isEmpty(selectAreaCode)){
                    dialog.dismiss();
                    // The check-all state is kept for the next opening, and the list reloads page
                    // 1 under the new filter.
                    isCheckAll = areaCodeAdapter.isCheckAll();
                    pageIndex = 1;
                    loadingAuditPersonnelData(pageIndex, true);
                }
            }else {
                toast("请选择到组");
            }
        });
        view.findViewById(R.id.close).setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) { return; }
            dialog.dismiss();
            // When the user stepped away from a group list, the stored group snapshot replaces the
            // current list, so the next opening starts at group level again.
            if (selectGroupModels!=null && selectGroupModels.size()>0 && areaCodeModels.get(0).getAreaLevel() !=6) {
                areaCodeModels.clear();
                areaCodeModels.addAll(selectGroupModels);
            }
        });
        // The tabs must exist before show, because any item tap reads tb.
        initTabs(view);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) { window.setGravity(Gravity.BOTTOM); }

        // Stretches the bottom dialog to the full screen width with a height that wraps its
        // content.
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = outMetrics.widthPixels;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Rebuilds the tab path: a root tab for areaName, then the remembered street and village
     * names, then a selected placeholder tab.
     */
    private void initTabs(View view) {
        tb = view.findViewById(R.id.tabs);//获取Tabs对象
        tb.setTabMode(TabLayout.MODE_SCROLLABLE);
        tb.setTabGravity(TabLayout.GRAVITY_FILL);
        tb.setTabTextColors(Color.BLACK, ResUtil.getColor(R.color.app_theme_color));
        tb.setSelectedTabIndicatorColor(ResUtil.getColor(R.color.app_theme_color));
        // The root tab is added unselected; only the placeholder added last is selected.
        tb.addTab(tb.newTab().setText(areaName), false);
        if (selectStreetModel != null) {
            if (selectVillageModel != null) {
                tb.addTab(tb.newTab().setText(selectStreetModel.getAreaName()), false);
                tb.addTab(tb.newTab().setText(selectVillageModel.getAreaName()), false);
                tb.addTab(tb.newTab().setText("请选择"), true);
            }else {
                tb.addTab(tb.newTab().setText(selectStreetModel.getAreaName()), false);
                tb.addTab(tb.newTab().setText("请选择"), true);
            }
        }else {
            if (selectVillageModel != null) {
                tb.addTab(tb.newTab().setText(selectVillageModel.getAreaName()), false);
            }
            tb.addTab(tb.newTab().setText("请选择"), true);
        }

        // The listener is attached after the initial tabs, so building them does not trigger any
        // loads.
        tb.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {//被选择到
                // The last tab is the placeholder for the current level, so selecting it does
                // nothing.
                if(tab.getPosition() == tb.getTabCount() -1){
                    return;
                }
                // The root tab cannot be chosen; selecting it jumps back to the last tab.
                if (tab.getPosition() == 0) {
                    TabLayout.Tab tab0 = tb.getTabAt(tb.getTabCount()-1);
                    if (tab0 != null) {
                        tab0.select();
                    }
                }else {
                    // The chosen tab becomes the placeholder and every tab after it is removed.
                    // For example, tapping the street tab in root, street, village, placeholder
                    // leaves root, placeholder.
                    tab.setText("请选择");
                    int pos = tab.getPosition();
                    // Tabs are removed from the end backwards so the remaining indexes stay valid.
                    for (int i = tb.getTabCount() -1; i>pos;i--) {
                        tb.removeTabAt(i);
                    }
                    // Leaving a group list saves it for restoring on close and resets check-all.
                    if (areaCodeModels.get(0).getAreaLevel() == 6) {
                        isCheckAll = false;
                        selectGroupModels.clear();
                        selectGroupModels.addAll(areaCodeModels);
                    }

                    // Position 1 reloads the children of the fragment's own areaCode; position 2
                    // reloads the children of the remembered street.
                    switch (pos) {
                        case 1:{
                            getNextArea(areaCode);
                        }break;
                        case 2:{
                            getNextArea(selectStreetModel.getIndexCode());
                        }break;
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }
        });
    }

    /**
     * Loads the child areas of the given code into areaCodeModels and puts the matching adapter on
     * the open dialog's list. The parameter shadows the areaCode field.
     */
    private void getNextArea(String areaCode) {
        if (Utils.isHaveNetwork(activity)) {
            // Stored in the shared dialog field, which the callbacks below dismiss.
            dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            HttpUtils.getArea(UserInfo.getInstance().getModel().getId() + "", areaCode, new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, response.code() + "");
                        ResponseBody body = response.body();
                        if (body != null) {
                            String json = body.string();
                            LogUtil.e(TAG, json);
                            JSONObject jsonObject = new JSONObject(json);
                            int result = jsonObject.optInt("result");
                            if (result == 1) {
                                return new Gson().fromJson(json, AnalyticalsModel.class);
                            } else {
                                if (result == 0) {
                                    return new Gson().fromJson(json, AnalyticalModel.class);
                                }
                            }
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String responseInfo) {
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", responseInfo);
                                UserInfo.getInstance().initUserInfo();
                                // The retry reuses the code passed in, not the areaCode field.
                                getNextArea(areaCode);
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                activity.runOnUiThread(() -> {
                                    Activity activity = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(activity!=null?activity:ToSubmitPersonnelFragment.this.activity);
                                });
                            }
                        });
                    } else {
                        toast("网络错误，获取失败");
                        Utils.UMOnError(activity, e);
                        DialogUIUtils.dismiss(dialog);
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    // The dialog is dismissed before any parsing so it closes on every outcome.
                    DialogUIUtils.dismiss(dialog);
                    LogUtil.e(TAG, "onResponse");
                    if (response != null) {
                        if (response instanceof AnalyticalsModel) {
                            AnalyticalsModel analyticalsModel = (AnalyticalsModel) response;
                            // Cleared before parsing. An empty result makes get(0) below throw,
                            // which is caught and shown as a failure.
                            areaCodeModels.clear();
                            try {
                                ArrayList<LinkedTreeMap> treeMapArrayList = (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage();
                                for (LinkedTreeMap linkedTreeMap : treeMapArrayList) {
                                    String json = new Gson().toJson(linkedTreeMap);
                                    LogUtil.e(TAG, json);
                                    NotSubmittedAreaCodeModel notSubmittedAreaCodeModel = new Gson().fromJson(json, NotSubmittedAreaCodeModel.class);
                                    LogUtil.e(TAG, notSubmittedAreaCodeModel.toString());
                                    areaCodeModels.add(notSubmittedAreaCodeModel);
                                }

                                // The adapter is chosen by the first entry's level: level 6 lists
                                // get the checkable group adapter, others the drill-down adapter.
                                if (areaCodeModels.get(0).getAreaLevel() == 6) {
                                    listData.setAdapter(areaCodeAdapter);
                                    areaCodeAdapter.setAreaCodeModels(areaCodeModels, isCheckAll);
                                }else {
                                    listData.setAdapter(areaAdapter);
                                    areaAdapter.setData(areaCodeModels,"");
                                }
                            } catch (Exception e) {
                                toast("网络错误，获取失败");
                                Utils.UMOnError(activity, new Gson().toJson(analyticalsModel.getMessage()));
                            }
                        }else {
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel analyticalModel = (AnalyticalModel) response;
                                // A result of 0 carries a text message that is shown as is.
                                toast((String) analyticalModel.getMessage());
                            }else {
                                toast("网络错误，获取失败");
                            }
                        }
                    } else {
                        toast("网络错误，获取失败");
                    }
                }
            });
        }else {
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Returns false when any row's audit type reads "6", and true otherwise, including for an
     * empty list.
     */
    private boolean isHavePhoto(List<CompletePersonnelModel> selectData) {
        boolean isHave = true;
        for (CompletePersonnelModel model : selectData) {
            String auditType = String.valueOf(model.getAuditType());
            // The value is compared as a string, so both numeric and text audit types are handled
            // by the same check.
            if (auditType.equals("6")) {
                isHave = false;
                break;
            }
        }
        return isHave;
    }

    /**
     * Joins record IDs with commas and no trailing comma; for example, IDs 12 and 15 give "12,15",
     * and an empty list gives "".
     */
    private String getRecordIds(List<CompletePersonnelModel> selectData) {
        StringBuilder recordId = new StringBuilder();
        for (int i = 0; i < selectData.size(); i++) {
            if (i != (selectData.size() -1)) {
                recordId.append(selectData.get(i).getRecordID()).append(",");
            }else {
                recordId.append(selectData.get(i).getRecordID());
            }
        }
        return recordId.toString();
    }

    /**
     * Asks the server for the review buttons of a process status, then calls submitAudit for each
     * returned button whose name contains the submit caption.
     */
    private void initButton(String processStatus, String recordId, String wheType) {
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            // The result is parsed as in loadingArea: 1 means a list of buttons, 0 means a text
            // message.
            HttpUtils.getReviewButton(UserInfo.getInstance().getModel().getId(), processStatus, new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, response.code() + "");
                        ResponseBody body = response.body();
                        if (body != null) {
                            String json = body.string();
                            LogUtil.e(TAG, json);
                            JSONObject jsonObject = new JSONObject(json);
                            int result = jsonObject.optInt("result");
                            if (result == 1) {
                                return new Gson().fromJson(json, AnalyticalsModel.class);
                            } else {
                                if (result == 0) {
                                    return new Gson().fromJson(json, AnalyticalModel.class);
                                }
                            }
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String responseInfo) {
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", responseInfo);
                                UserInfo.getInstance().initUserInfo();
                                initButton(processStatus, recordId, wheType);
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                activity.runOnUiThread(() -> {
                                    Activity activity = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(activity!=null?activity:ToSubmitPersonnelFragment.this.activity);
                                });
                            }
                        });
                    } else {
                        DialogUIUtils.dismiss(dialog);
                        Utils.UMOnError(activity, e);
                        publicityComplete.setClickable(false);
                        publicityComplete.setBackgroundColor(activity.getResources().getColor(R.color.content_color));
                        toast("网络错误，获取失败");
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    LogUtil.e(TAG, "onResponse");
                    DialogUIUtils.dismiss(dialog);
                    // Submit is disabled as soon as the response arrives and re-enabled only when
                    // a matching button is found.
                    publicityComplete.setClickable(false);
                    publicityComplete.setBackgroundColor(activity.getResources().getColor(R.color.content_color));
                    if (response instanceof AnalyticalsModel) {
                        AnalyticalsModel analyticalsModel = (AnalyticalsModel) response;
                        try {
                            ArrayList<LinkedTreeMap> treeMapArrayList = (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage();
                            for (LinkedTreeMap linkedTreeMap : treeMapArrayList) {
                                String json = new Gson().toJson(linkedTreeMap);
                                LogUtil.e(TAG, json);
                                ButtonInfoModel buttonInfoModel = new Gson().fromJson(json, ButtonInfoModel.class);
                                // The match is on the caption set in initData, so a button named
                                // otherwise is skipped.
                                if (buttonInfoModel.getConditionName().contains("提交")) {
                                    publicityComplete.setClickable(true);
                                    publicityComplete.setBackgroundColor(activity.getResources().getColor(R.color.app_theme_color));
                                    submitAudit(buttonInfoModel, recordId, examineType, passType, processStatus, wheType );
                                }
                            }
                        } catch (Exception e) {
                            toast("网络错误，获取失败");
                            Utils.UMOnError(activity, new Gson().toJson(analyticalsModel.getMessage()));
                        }
                    } else {
                        if (response instanceof AnalyticalModel) {
                            AnalyticalModel analyticalModel = (AnalyticalModel) response;
                            toast((String) analyticalModel.getMessage());
                        } else {
                            toast("网络错误，获取失败");
                        }
                    }
                }
            });
        } else {
            toast("网络异常，请检查网络连接！");
            // Without a network the submit button is disabled and grey, and no request is made.
            publicityComplete.setClickable(false);
            publicityComplete.setBackgroundColor(getResources().getColor(R.color.content_color));
        }
    }

    /**
     * Sends the submission with the button's condition code and name, the record IDs and wheType,
     * then reloads page 1 on success.
     */
    private void submitAudit(ButtonInfoModel buttonInfoModel, String recordId, String examineType, String passType, String processStatus, String wheType) {
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(activity, "保存中...", true, false, false, true).show();
            LogUtil.e(TAG, UserInfo.getInstance().getModel().getId() + "");
            // The remaining slots are sent empty, except one sent as "0".
            HttpUtils.submitAudit(UserInfo.getInstance().getModel().getId(), recordId, buttonInfoModel.getConditionCode(), buttonInfoModel.getConditionName(), examineType, menuModel.getIsPublicity(), passType, String.valueOf(policyModel.getPolicyID()), processStatus, "", "", "", "", wheType, "", "", "", "", "", "", "", "", "", "", "0", "", new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, response.code() + "");
                        ResponseBody body = response.body();
                        if (body != null) {
                            String json = body.string();
                            LogUtil.e(TAG, json);
                            return new Gson().fromJson(json, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String responseInfo) {
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", responseInfo);
                                UserInfo.getInstance().initUserInfo();
                                submitAudit(buttonInfoModel, recordId, examineType, passType, processStatus, wheType);
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                activity.runOnUiThread(() -> {
                                    Activity activity = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(activity!=null?activity:ToSubmitPersonnelFragment.this.activity);
                                });
                            }
                        });
                    } else {
                        DialogUIUtils.dismiss(dialog);
                        Utils.UMOnError(activity, e);
                        toast("网络错误，保存失败");
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    DialogUIUtils.dismiss(dialog);
                    LogUtil.e(TAG, "onResponse");
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel analyticalModel = (AnalyticalModel) response;
                        if (analyticalModel.getResult() == 1) {
                            if (analyticalModel.getMessage() instanceof String) {
                                toast((String) analyticalModel.getMessage());
                            } else {
                                toast("提交成功");
                            }
                            // On success, reloading page 1 with the dialog also clears the
                            // selection and the select-all mode.
                            pageIndex = 1;
                            loadingAuditPersonnelData(pageIndex, true);

                        } else {
                            // A result of 0 with a text message shows that text; anything else
                            // gets the generic save-failure text.
                            if (analyticalModel.getResult() == 0 && (analyticalModel.getMessage() instanceof String)) {
                                toast((String) analyticalModel.getMessage());
                            } else {
                                toast("网络错误，保存失败");
                            }
                        }
                    } else {
                        toast("网络错误，保存失败");
                    }
                }
            });
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

}
