/*
 * Shows a paged, pull-to-refresh list of personnel records for one audit policy and lets the user
 * pick some or all of them for a bulk approval. Each load goes through loadingAuditPersonnelData.
 * It calls HttpUtils.getCompletePersonList with the fragment's filter arguments, and its callback
 * merges the page into careful and switches the list, empty hint, load-more and approval button
 * together. Row taps, checkbox picks and the select-all box share careful, selectData,
 * selectNumber and isMultiSelect with that loader. initView must look up the views before initData
 * wires listeners, and onResume and cancelSearch reload page one.
 */
package com.obbevex.awards_system_audit.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.audit.AuditIsAllThroughActivity;
import com.obbevex.awards_system_audit.activity.audit.AuditPersonnelDataActivity;
import com.obbevex.awards_system_audit.adapter.AuditIsPersonnelAdapter;
import com.obbevex.awards_system_audit.base.FragmentActivityBase;
import com.obbevex.awards_system_audit.base.FragmentBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AuditPolicyModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.UserMenuModel;
import com.obbevex.awards_system_audit.datamodel.complete.CompletePersonnelDataModel;
import com.obbevex.awards_system_audit.datamodel.complete.CompletePersonnelModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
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

/**
 * Handles taps for both the select-all box and the approval button through a single onClick.
 */
public class AuditIsPersonnelFragment extends FragmentBase implements View.OnClickListener {

    /**
     * Replaced in onCreate by getActivity(), so the instance passed to newInstance is only used
     * until the fragment is created.
     */
    private FragmentActivityBase activity;

    private AuditIsPersonnelAdapter adapter;

    private AuditPolicyModel policyModel;
    private String areaCode;
    private String examineType;
    private String auditType;
    private String isReject;
    private String passType;
    private String auditTypeName;
    /**
     * Last successfully parsed page response. Its getAuditCount() is the server-side total, not
     * the number of rows loaded, and the selection logic compares against it.
     */
    private CompletePersonnelDataModel dataModel;

    private TextView notPassCount;
    private TextView textHint;
    private RecyclerView notPassList;
    private SmartRefreshLayout refreshLayout;
    private CheckBox selectAll;
    private Button approval;

    private UserMenuModel menuModel;

    /**
     * Rows loaded so far across all pages, in load order; adapter positions index into this list.
     */
    private List<CompletePersonnelModel> careful = new ArrayList<>();
    /**
     * Rows the user has picked. In select-all mode it holds every loaded row, not every record on
     * the server.
     */
    private List<CompletePersonnelModel> selectData = new ArrayList<>();
    /**
     * Count shown on the select-all label. After select-all it equals the server total, so it can
     * exceed selectData.size(); onUnSelect resyncs it.
     */
    private int selectNumber = 0;
    /**
     * True while select-all mode is on; approval then sends no IDs and asks for every record.
     */
    private boolean isMultiSelect = false;

    /**
     * Loading dialog, created only for loads with isClick true.
     */
    private Dialog dialog;
    /**
     * Guards cancelSearch so it cannot reload before initData has bound the listeners and the
     * adapter.
     */
    private boolean isInit;
    /**
     * Next page to request. The loader rolls it back by one when a later page fails, so the same
     * page is asked for again.
     */
    private int pageIndex = 1;

    /**
     * Arguments are kept in fields and also in the arguments Bundle, which onCreate reads back.
     * isInit starts false until initData has wired the views.
     */
    public static Fragment newInstance(int pageNum, FragmentActivityBase activity, AuditPolicyModel policyModel,
                                       String areaCode, String examineType, String auditType, String isReject, String passType,
                                       UserMenuModel menuModel, String auditTypeName) {
        AuditIsPersonnelFragment auditCarefulFragment = new AuditIsPersonnelFragment();
        auditCarefulFragment.pageNum = pageNum;
        auditCarefulFragment.activity = activity;
        auditCarefulFragment.policyModel = policyModel;
        auditCarefulFragment.areaCode = areaCode;
        auditCarefulFragment.examineType = examineType;
        auditCarefulFragment.auditType = auditType;
        auditCarefulFragment.isReject = isReject;
        auditCarefulFragment.passType = passType;
        auditCarefulFragment.menuModel = menuModel;
        auditCarefulFragment.auditTypeName = auditTypeName;
        auditCarefulFragment.isInit = false;
        Intent extras = new Intent();
        extras.putExtra("pageNum", pageNum);
        extras.putExtra("policyModel", policyModel);
        extras.putExtra("areaCode", areaCode);
        extras.putExtra("examineType", examineType);
        extras.putExtra("auditType", auditType);
        extras.putExtra("isReject", isReject);
        extras.putExtra("passType", passType);
        extras.putExtra("menuModel", menuModel);
        extras.putExtra("auditTypeName", auditTypeName);
        auditCarefulFragment.setArguments(extras.getExtras());
        return auditCarefulFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values read from the Bundle below override the fields set by newInstance; if the Bundle
        // is null, the fields keep whatever newInstance assigned.
        activity = (FragmentActivityBase) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            pageNum = args.getInt("pageNum");
            policyModel = (AuditPolicyModel) args.get("policyModel");
            areaCode = args.getString("areaCode");
            examineType = args.getString("examineType");
            auditType = args.getString("auditType");
            isReject = args.getString("isReject");
            passType = args.getString("passType");
            menuModel = (UserMenuModel) args.get("menuModel");
            auditTypeName = args.getString("auditTypeName");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_multi_select_personnel, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData attaches listeners and the adapter to views that initView must
        // already have looked up.
        initView(view);
        initData();
    }

    private void initView(@NonNull View view) {
        notPassCount = view.findViewById(R.id.not_pass_count);
        textHint = view.findViewById(R.id.text_hint);
        notPassList = view.findViewById(R.id.not_pass_list);
        refreshLayout = view.findViewById(R.id.swipe_ly);
        selectAll = view.findViewById(R.id.select_all);
        approval = view.findViewById(R.id.approval);
    }

    /**
     * Builds the list, the adapter callbacks and the refresh listeners, then sets isInit as the
     * last step.
     */
    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        notPassList.setLayoutManager(layoutManager);
        // The adapter reports positions into careful. Each selection callback updates the shared
        // selection state and pushes careful and selectData back into the adapter.
        adapter = new AuditIsPersonnelAdapter(activity, new AuditIsPersonnelAdapter.OnMultiSelectListener() {
            @Override
            public void onClick(int position) {
                // Opens the detail screen for the tapped row. isAudit is sent as -1, and the
                // record IDs travel as strings.
                CompletePersonnelModel model = careful.get(position);
                Intent intent = new Intent(activity, AuditPersonnelDataActivity.class);
                intent.putExtra("model", model);
                intent.putExtra("examineType", model.getExamineType() + "");
                intent.putExtra("examineID", model.getRecordID() + "");
                intent.putExtra("policyModel", policyModel);
                intent.putExtra("isPass", passType);
                intent.putExtra("isAudit", -1);
                intent.putExtra("emigraState", model.getImmigrEmigraState());
                intent.putExtra("userMenu", menuModel);
                intent.putExtra("processStatus", String.valueOf(model.getProcessStatus()));
                startActivity(intent);
            }

            @Override
            public void onSelect(int position) {
                // selectNumber is compared with the server total, so the select-all box only turns
                // on once every record on the server is picked. Example: with a total of 25 and 24
                // picked, picking one more gives 25, checks the box and enters select-all mode;
                // with a total of 30 it stays unchecked. dataModel is set by a successful load
                // before any rows reach the adapter.
                selectData.add(careful.get(position));
                selectNumber++;
                if (selectNumber == dataModel.getAuditCount()) {
                    selectAll.setChecked(true);
                    isMultiSelect = true;
                } else if (selectNumber < dataModel.getAuditCount()) {
                    selectAll.setChecked(false);
                    isMultiSelect = false;
                }
                selectAll.setText(String.format(Locale.CHINA, "已选（%d）", selectNumber));
                adapter.setPersonnelModels(careful, selectData);
            }

            @Override
            public void onUnSelect(int position) {
                // Leaving select-all mode. selectNumber held the server total, so it is first
                // reset to the loaded selection size. Example: with 50 in total, 20 rows loaded
                // and select-all on, the count is 50; unpicking one resets it to 20, and the
                // decrement below gives 19.
                if (isMultiSelect) {
                    isMultiSelect = false;
                    selectAll.setChecked(false);
                    selectNumber = selectData.size();
                }
                selectData.remove(careful.get(position));
                // Decrements only while picks remain, so the count never goes below zero.
                if (selectData.size() > 0) {
                    selectNumber--;
                } else {
                    selectNumber = 0;
                }
                selectAll.setText(String.format(Locale.CHINA, "已选（%d）", selectNumber));
                adapter.setPersonnelModels(careful, selectData);
            }
        });
        // Pull-to-refresh reloads page one without the dialog; the callback closes the refresh
        // indicator instead.
        refreshLayout.setOnRefreshListener((refreshLayout) -> {
            pageIndex = 1;
            loadingAuditPersonnelData(pageIndex, false);
        });
        // Load-more advances the page first. The failure paths decrement it back, so the same page
        // is retried next time.
        refreshLayout.setOnLoadMoreListener((refreshLayout) -> {
            pageIndex++;
            loadingAuditPersonnelData(pageIndex, false);
        });
        notPassList.setAdapter(adapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        selectAll.setOnClickListener(this);
        approval.setOnClickListener(this);
        isInit = true;
    }

    @Override
    public void cancelSearch(String s) {
        super.cancelSearch(s);
        // Skipped before initData has run, since onResume loads the data once the views exist.
        if (isInit) {
            pageIndex = 1;
            loadingAuditPersonnelData(pageIndex, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen, including coming back from the detail or approval screens,
        // reloads page one with the dialog. On success this also clears the current selection.
        pageIndex = 1;
        loadingAuditPersonnelData(pageIndex, true);
    }

    /**
     * The pageIndex parameter shadows the field: reads use the page being loaded, while rollbacks
     * write AuditIsPersonnelFragment.this.pageIndex. With isClick true the load shows and
     * dismisses a loading dialog and forces a list reset. With isClick false it comes from a pull
     * gesture, so the refresh or load-more indicator is closed instead.
     */
    private void loadingAuditPersonnelData(int pageIndex, boolean isClick) {
        if (Utils.isHaveNetwork(activity)) {
            if (isClick) {
                dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            }
            // message is an inherited field passed as one of the filters. The user ID, policy ID
            // and page number are all sent as strings.
            HttpUtils.getCompletePersonList("" + UserInfo.getInstance().getModel().getId(), examineType, "", areaCode,
                    message, String.valueOf(policyModel.getPolicyID()), passType, "", "" + pageIndex,
                    policyModel.getProcessStatus(), policyModel.getAuditName(), isReject, menuModel.getIsPublicity(),
                    new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            // Returns null when there is no response or body; onResponse treats
                            // any result that is not an AnalyticalModel as a failure.
                            if (response != null) {
                                LogUtil.e(TAG, response.code() + "");
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String responseStr = body.string();
                                    LogUtil.e(TAG, responseStr);
                                    AnalyticalModel analyticalModel;
                                    analyticalModel = new Gson().fromJson(responseStr, AnalyticalModel.class);
                                    return analyticalModel;
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // An error message ending in 401 triggers a token refresh and, if that
                            // succeeds, a retry of the same page with the same isClick. Any other
                            // error is shown as a load failure.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity, e);
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String response) {
                                        // The dialog is dismissed before the retry, because the
                                        // retry opens a new one when isClick is true.
                                        if (isClick) {
                                            DialogUIUtils.dismiss(dialog);
                                        }
                                        // Stores the refreshed user JSON and reinitialises
                                        // UserInfo, so the retry is sent with the new token.
                                        PreferencesUtil.saveStringData("user", response);
                                        UserInfo.getInstance().initUserInfo();
                                        loadingAuditPersonnelData(pageIndex, isClick);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        if (isClick) {
                                            DialogUIUtils.dismiss(dialog);
                                        } else {
                                            if (pageIndex == 1) {
                                                refreshLayout.finishRefresh();
                                            } else {
                                                AuditIsPersonnelFragment.this.pageIndex--;
                                                refreshLayout.finishLoadMore();
                                            }
                                        }
                                        // The error dialog is shown on the activity at the top of
                                        // the task, falling back to this fragment's activity when
                                        // there is none.
                                        activity.runOnUiThread(() -> {
                                            Activity activity = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog(activity == null ? AuditIsPersonnelFragment.this.activity : activity);
                                        });
                                    }
                                });
                            } else {
                                // Closes whichever indicator this load used and undoes the
                                // load-more page advance, so that page can be retried.
                                if (isClick) {
                                    DialogUIUtils.dismiss(dialog);
                                } else {
                                    if (pageIndex == 1) {
                                        refreshLayout.finishRefresh();
                                    } else {
                                        AuditIsPersonnelFragment.this.pageIndex--;
                                        refreshLayout.finishLoadMore();
                                    }
                                }
                                Utils.UMOnError(activity, e);
                                toast("网络错误，获取失败");
                                // A failure leaves the empty state: hint shown, list hidden,
                                // load-more off and the approval button disabled and greyed.
                                textHint.setVisibility(View.VISIBLE);
                                notPassList.setVisibility(View.GONE);
                                refreshLayout.setEnableLoadMore(false);
                                approval.setClickable(false);
                                approval.setBackgroundColor(activity.getResources().getColor(R.color.content_color));
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            if (isClick) {
                                DialogUIUtils.dismiss(dialog);
                            } else {
                                if (pageIndex == 1) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                            LogUtil.e(TAG, "onResponse");
                            // Starts from the empty state. Only the success branch with rows
                            // reverses it and returns, so every other outcome ends with the hint
                            // shown and the list hidden, even if earlier pages had rows.
                            textHint.setVisibility(View.VISIBLE);
                            notPassList.setVisibility(View.GONE);
                            refreshLayout.setEnableLoadMore(false);
                            approval.setClickable(false);
                            approval.setBackgroundColor(activity.getResources().getColor(R.color.content_color));

                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel model = (AnalyticalModel) response;
                                if (model.getResult() == 1) {
                                    try {
                                        // The message arrives as a generic object, so it is
                                        // written back to JSON and parsed again as
                                        // CompletePersonnelDataModel.
                                        dataModel = new Gson().fromJson(
                                                new Gson().toJson(model.getMessage()),
                                                CompletePersonnelDataModel.class);
                                        // A dialog load or a page-one load replaces the list and
                                        // drops every pick; later pages append to it.
                                        if (isClick || pageIndex == 1) {
                                            careful.clear();
                                            selectData.clear();
                                            selectNumber = selectData.size();
                                        }

                                        // Rows for which careful.contains() is already true are
                                        // skipped, so overlapping pages do not add duplicate
                                        // entries.
                                        for (CompletePersonnelModel object : dataModel.getAuditList()) {
                                            if (!careful.contains(object)) {
                                                careful.add(object);
                                            }
                                        }
                                        if (careful.size() > 0) {
                                            adapter.setPersonnelModels(careful, selectData);
                                            // A fresh list always starts with select-all off,
                                            // which keeps the checkbox, isMultiSelect and the
                                            // adapter in step.
                                            if (isClick || pageIndex == 1) {
                                                selectAll.setChecked(false);
                                                isMultiSelect = selectAll.isChecked();
                                                adapter.setMultiSelect(isMultiSelect);
                                            }
                                            // The header shows the server total, not
                                            // careful.size().
                                            notPassCount.setText(String.format(
                                                    Locale.CHINA, "%s数：%d", auditTypeName, dataModel.getAuditCount()));
                                            selectAll.setText(String.format(Locale.CHINA, "已选（%d）", selectNumber));
                                            textHint.setVisibility(View.GONE);
                                            notPassList.setVisibility(View.VISIBLE);
                                            refreshLayout.setEnableLoadMore(true);
                                            approval.setClickable(true);
                                            approval.setBackgroundColor(activity.getResources().getColor(R.color.app_theme_color));
                                            // Returning here skips the page rollback at the end of
                                            // the method.
                                            return;
                                        } else {
                                            // An empty result also returns early, so the page
                                            // counter is left unchanged.
                                            notPassCount.setText(String.format(Locale.CHINA, "%s数：%d", auditTypeName, 0));
                                            return;
                                        }
                                    } catch (Exception e) {
                                        // A parse failure is reported with the message JSON and
                                        // then falls through to the rollback below.
                                        Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                                        toast("网络错误，获取失败");
                                    }
                                } else if (model.getResult() == 0) {
                                    // A result of 0 carries a readable message string, which is
                                    // shown as the toast.
                                    toast((String) model.getMessage());
                                } else {
                                    toast("网络错误，获取失败");
                                }
                            } else {
                                toast("网络错误，获取失败");
                            }
                            // Undoes the load-more advance for any failure after page one.
                            if (pageIndex != 1) {
                                AuditIsPersonnelFragment.this.pageIndex--;
                            }
                        }
                    });
        } else {
            // Offline: the list stays visible only if rows were loaded earlier. No dialog is
            // opened on this path, so only the pull indicators need closing.
            if (careful.size() > 0) {
                textHint.setVisibility(View.GONE);
                notPassList.setVisibility(View.VISIBLE);
                refreshLayout.setEnableLoadMore(true);
            } else {
                textHint.setVisibility(View.VISIBLE);
                notPassList.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);
            }
            if (!isClick) {
                if (pageIndex == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    AuditIsPersonnelFragment.this.pageIndex--;
                    refreshLayout.finishLoadMore();
                }
            }
            toast("网络异常，请检查网络连接！");
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores a second tap that ButtonUtils treats as coming too quickly after the first.
        if (ButtonUtils.isFastDoubleClick(v)) return;

        switch (v.getId()) {
            case R.id.select_all://全选
                // By the time onClick runs, the CheckBox has already toggled, so isChecked() gives
                // the new state.
                isMultiSelect = selectAll.isChecked();
                if (isMultiSelect) {
                    selectData.clear();
                    selectData.addAll(careful);
                    // Select-all counts the server total when it is known, even though selectData
                    // only holds loaded rows. Example: with 12 of 40 rows loaded, the label shows
                    // 40 while selectData holds 12 entries.
                    selectNumber = dataModel == null ? selectData.size() : dataModel.getAuditCount();
                } else {
                    selectData.clear();
                    selectNumber = selectData.size();
                }
                selectAll.setText(String.format(Locale.CHINA, "已选（%d）", selectNumber));
                adapter.setMultiSelect(isMultiSelect);
                break;
            case R.id.approval://审核通过
                // Manual picks are capped at ten. Select-all mode has no cap because no IDs are
                // sent. Example: eleven rows picked by hand shows the limit toast and opens
                // nothing.
                if (selectData.size() > 0) {
                    if (!isMultiSelect && selectData.size() > 10) {
                        toast("您最多只能选择十个或全部");
                    } else {
                        Intent intent = new Intent(activity, AuditIsAllThroughActivity.class);
                        intent.putExtra("examineType", examineType);
                        intent.putExtra("policyID", String.valueOf(policyModel.getPolicyID()));
                        intent.putExtra("isPass", passType);
                        // Select-all sends empty IDs with type 2 and takes processStatus from the
                        // first loaded row. Manual picks send comma-joined IDs, with type 0 for
                        // one row or 1 for several, and use the first picked row's processStatus.
                        if (isMultiSelect) {
                            intent.putExtra("examineIDs", "");
                            intent.putExtra("processStatus", String.valueOf(careful.get(0).getProcessStatus()));
                            intent.putExtra("wheType", String.valueOf(2));//类型，0：单个，1：多个，2.全部
                        } else {
                            intent.putExtra("examineIDs", getExamineIDs(selectData));
                            intent.putExtra("processStatus", String.valueOf(selectData.get(0).getProcessStatus()));
                            intent.putExtra("wheType", selectData.size() == 1 ? String.valueOf(0) : String.valueOf(1));//类型，0：单个，1：多个，2.全部
                        }
                        intent.putExtra("userMenu", menuModel);
                        activity.startActivity(intent);
                    }
                } else {
                    toast("您还没有选择要操作的对象");
                }
                break;
        }
    }

    /**
     * Joins the record IDs with commas and no trailing comma. Example: IDs 7, 9 and 12 give
     * "7,9,12"; an empty list yields no IDs at all.
     */
    private String getExamineIDs(List<CompletePersonnelModel> choiceData) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < choiceData.size(); i++) {
            if (i != choiceData.size() - 1) {
                stringBuilder.append(choiceData.get(i).getRecordID()).append(",");
            } else {
                stringBuilder.append(choiceData.get(i).getRecordID());
            }
        }
        return stringBuilder.toString();
    }
}
