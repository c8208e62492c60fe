/*
 * Shows a pageable list of personnel records fetched by HttpUtils.getCompletePersonList and lets
 * the user pick records one at a time or all at once. Tapping a row opens its detail screen. The
 * approval button sends the picked record IDs on to AuditIsAllThroughActivity. newInstance stores
 * the filter arguments, onCreate restores them, and onViewCreated wires the views through initView
 * and then initData. Pull-to-refresh, load-more, onResume and cancelSearch all load through
 * loadingAuditPersonnelData, which fills the shared careful list; the adapter callbacks and
 * onClick read that list together with selectData, selectNumber and isMultiSelect.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.audit.AuditIsAllThroughActivity;
import com.obbevex.awards_system_audit.activity.dismiss_pending.DismissPersonnelDataActivity;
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
 * Implements OnClickListener so that one onClick serves both the select-all checkbox and the
 * approval button. pageNum, message and TAG are not declared here and are inherited.
 */
public class DismissesPersonnelFragment extends FragmentBase implements View.OnClickListener {

    /**
     * Loading dialog, shown only for loads with isClick true. Every callback branch dismisses it
     * under the same condition.
     */
    private Dialog dialog;

    private TextView notPassCount, textHint;

    private RecyclerView notPassList;

    private SmartRefreshLayout refreshLayout;

    private CheckBox selectAll;

    private Button approval;

    private AuditIsPersonnelAdapter adapter;

    /**
     * Last successfully parsed response. Its getAuditCount is the server's total, which may exceed
     * the rows loaded so far. It stays null until the first successful load.
     */
    private CompletePersonnelDataModel dataModel;

    /**
     * Rows loaded so far across pages, and the list that adapter positions index into. Only
     * records with a positive RecordID that are not already present by equals are kept. The list
     * is cleared on a dialog load or a page-1 load, and later pages append to it.
     */
    private List<CompletePersonnelModel> careful = new ArrayList<>();

    /**
     * Rows the user has picked. In select-all mode it holds a copy of every loaded row.
     */
    private List<CompletePersonnelModel> selectData = new ArrayList<>();

    private FragmentActivityBase activity;

    //政策模型
    private AuditPolicyModel policyModel;

    //区县code
    private String areaCode;

    //审核身份
    private String examineType;

    /**
     * auditTypeName prefixes the count label, so a name N with a total of 12 shows as "N数（12）".
     */
    private String auditType, auditTypeName;

    //是否驳回
    private String isReject;

    //是否通过
    private String passType;

    //当前选择了多少
    private int selectNumber = 0;

    //是否全选
    private boolean isMultiSelect = false;

    //是否初始化
    private boolean isInit;

    /**
     * One-based page last requested. Load-more increments it before the request, and every failure
     * path for a page above 1 decrements it again, so the next load-more retries the same page: at
     * 2, load-more asks for 3, and a failure puts it back to 2.
     */
    private int pageIndex = 1;

    /**
     * Supplies getIsPublicity for the list request and is forwarded to both activities this
     * fragment opens.
     */
    private UserMenuModel menuModel;


    /**
     * Arguments are kept in plain fields and also in the arguments Bundle, which onCreate reads
     * back. isInit stays false until initData has wired the views, so cancelSearch does nothing
     * before then.
     */
    public static Fragment newInstance(int pageNum, FragmentActivityBase activityBase,
                                       AuditPolicyModel policyModel, String areaCode, String examineType,
                                       String auditType, String isReject, String passType,
                                       UserMenuModel userMenuModel, String auditTypeName) {
        DismissesPersonnelFragment pagerFragment = new DismissesPersonnelFragment();
        pagerFragment.pageNum = pageNum;
        pagerFragment.activity = activityBase;
        pagerFragment.policyModel = policyModel;
        pagerFragment.areaCode = areaCode;
        pagerFragment.examineType = examineType;
        pagerFragment.auditType = auditType;
        pagerFragment.isReject = isReject;
        pagerFragment.passType = passType;
        pagerFragment.menuModel = userMenuModel;
        pagerFragment.auditTypeName = auditTypeName;
        pagerFragment.isInit = false;
        // The Intent serves only to build the Bundle handed to setArguments. putExtra accepts the
        // two model objects only because they are Serializable or Parcelable.
        Intent extras = new Intent();
        extras.putExtra("pageNum", pageNum);
        extras.putExtra("policyModel", policyModel);
        extras.putExtra("areaCode", areaCode);
        extras.putExtra("examineType", examineType);
        extras.putExtra("auditType", auditType);
        extras.putExtra("isReject", isReject);
        extras.putExtra("passType", passType);
        extras.putExtra("menuModel", userMenuModel);
        extras.putExtra("auditTypeName", auditTypeName);
        pagerFragment.setArguments(extras.getExtras());
        return pagerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, this takes the hosting activity from getActivity instead of the one
        // passed to newInstance. The cast throws ClassCastException if the host is not a
        // FragmentActivityBase.
        activity = (FragmentActivityBase) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            pageNum = args.getInt("pageNum");
            // Bundle.get returns Object, so both model objects are cast back to their types.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_multi_select_personnel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initData uses the views it looks up.
        initView(view);
        initData();
    }

    private void initView(View view) {
        notPassCount = view.findViewById(R.id.not_pass_count);
        textHint = view.findViewById(R.id.text_hint);
        notPassList = view.findViewById(R.id.not_pass_list);
        refreshLayout = view.findViewById(R.id.swipe_ly);
        selectAll = view.findViewById(R.id.select_all);
        approval = view.findViewById(R.id.approval);
    }

    private void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        notPassList.setLayoutManager(linearLayoutManager);
        // Each callback position is an index into careful, the same list passed to
        // setPersonnelModels.
        adapter = new AuditIsPersonnelAdapter(activity, new AuditIsPersonnelAdapter.OnMultiSelectListener() {
            @Override
            public void onClick(int position) {
                CompletePersonnelModel completePersonnelModel = careful.get(position);
                Intent intent = new Intent(activity, DismissPersonnelDataActivity.class);
                intent.putExtra("model", completePersonnelModel);
                // The numeric examineType and record ID are turned into strings by concatenating
                // with "". The next extras send the same ImmigrEmigraState value under both
                // isAudit and emigraState.
                intent.putExtra("examineType", completePersonnelModel.getExamineType() + "");
                intent.putExtra("examineID", completePersonnelModel.getRecordID() + "");
                intent.putExtra("policyModel", policyModel);
                intent.putExtra("isPass", passType);
                intent.putExtra("isAudit", completePersonnelModel.getImmigrEmigraState());
                intent.putExtra("emigraState", completePersonnelModel.getImmigrEmigraState());
                intent.putExtra("userMenu", menuModel);
                intent.putExtra("processStatus",String.valueOf(completePersonnelModel.getProcessStatus()));
                startActivity(intent);
            }

            @Override
            public void onSelect(int position) {
                // Compares the running count with the server total rather than with the loaded
                // rows. With a total of 3, the third pick checks select-all and sets
                // isMultiSelect. If the count somehow exceeds the total, neither branch runs and
                // the checkbox is left as it is.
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
                // In select-all mode, selectNumber holds the server total. It is reset to the real
                // selection size before decrementing: with 50 total and 20 loaded, unpicking one
                // row gives 20 and then 19, not 49.
                if (isMultiSelect) {
                    isMultiSelect = false;
                    selectAll.setChecked(false);
                    selectNumber = selectData.size();
                }
                selectData.remove(careful.get(position));
                // When the last pick is removed, the count is forced to 0 instead of decremented,
                // so it cannot drift below zero.
                if (selectData.size() > 0) {
                    selectNumber--;
                } else {
                    selectNumber = 0;
                }
                selectAll.setText(String.format(Locale.CHINA, "已选（%d）", selectNumber));
                adapter.setPersonnelModels(careful, selectData);
            }
        });
        // A gesture load passes isClick false, so the refresh header is finished instead of a
        // dialog being shown.
        refreshLayout.setOnRefreshListener((refreshLayout) -> {
            pageIndex = 1;
            loadingAuditPersonnelData(pageIndex, false);
        });
        // The page is advanced before loading, and the failure paths in loadingAuditPersonnelData
        // undo the increment.
        refreshLayout.setOnLoadMoreListener((refreshLayout) -> {
            pageIndex++;
            loadingAuditPersonnelData(pageIndex, false);
        });
        notPassList.setAdapter(adapter);

        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));

        selectAll.setOnClickListener(this);
        approval.setOnClickListener(this);

        // Marks the views as wired. Before this, cancelSearch must not trigger a load, because the
        // views it touches would still be null.
        isInit = true;
    }

    @Override
    public void cancelSearch(String areaCode) {
        super.cancelSearch(areaCode);
        if (isInit) {
            pageIndex = 1;
            loadingAuditPersonnelData(pageIndex, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pageIndex = 1;
        // Runs on every resume, including a return from the detail or approval screen. Page 1 is
        // reloaded and every selection is cleared.
        loadingAuditPersonnelData(pageIndex, true);
    }

    /**
     * page is the page requested. isClick chooses the feedback: true shows the modal loading
     * dialog, and false means a refresh or load-more gesture whose indicator must be finished.
     * Offline, no request is sent and only the list visibility is restored.
     */
    private void loadingAuditPersonnelData(final int page, final boolean isClick) {
        if (Utils.isHaveNetwork(activity)) {
            if (isClick) {
                dialog = DialogUIUtils.showLoading(activity, "加载中...", true,
                        false, false, true).show();
            }
            // Sends the current user ID, filters and page as strings. message is the inherited
            // field, and several positions are passed as empty strings.
            HttpUtils.getCompletePersonList(UserInfo.getInstance().getModel().getId() + "",
                    examineType, "", areaCode, message,
                    String.valueOf(policyModel.getPolicyID()), passType,
                    "", page + "", policyModel.getProcessStatus(),policyModel.getAuditName(),
                    isReject, menuModel.getIsPublicity(), new Callback() {

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Returns an AnalyticalModel, or null when the response or body is
                            // missing. A null result falls through to the generic failure toast in
                            // onResponse. The body can be read only once, so the same string is
                            // logged and then parsed.
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(TAG, response.code() + "");
                                final ResponseBody body = response.body();
                                if (body != null) {
                                    String result = body.string();
                                    LogUtil.e(TAG, result);
                                    return new Gson().fromJson(result, AnalyticalModel.class);
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // An unauthorised call is recognised by the exception message ending
                            // in "401". The token is refreshed and the same page is retried with
                            // the same isClick.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity, e);
                                RequestUtils.refreshToken(TAG,
                                        UserInfo.getInstance().getModel().getRefresh_token(),
                                        new RequestUtils.TokenRequestListener() {
                                            @Override
                                            public void onResponseConfirm(String userModel) {
                                                // The old dialog is dismissed before the retry,
                                                // because a retry with isClick true shows a new one
                                                // and overwrites the dialog field.
                                                if (isClick) {
                                                    DialogUIUtils.dismiss(dialog);
                                                }
                                                // Saves the refreshed user and reloads UserInfo, so
                                                // the retry sends the new user ID.
                                                PreferencesUtil.saveStringData("user", userModel);
                                                UserInfo.getInstance().initUserInfo();
                                                // pageIndex is left alone because the same page is
                                                // requested again.
                                                loadingAuditPersonnelData(page, isClick);
                                            }

                                            @Override
                                            public void onError(Exception error) {
                                                // The token refresh failed. This branch finishes the
                                                // indicator or dialog and undoes a load-more
                                                // increment, just like a plain network error.
                                                if (isClick) {
                                                    DialogUIUtils.dismiss(dialog);
                                                } else {
                                                    if (page == 1) {
                                                        refreshLayout.finishRefresh();
                                                    } else {
                                                        pageIndex--;
                                                        refreshLayout.finishLoadMore();
                                                    }
                                                }
                                                // The error dialog is shown on the UI thread over
                                                // the application's top activity, or over this
                                                // fragment's activity when the application reports
                                                // none.
                                                activity.runOnUiThread(() -> {
                                                    Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                                    if (topActivity == null)
                                                        topActivity = activity;
                                                    RequestUtils.showRefreshTokenErrorDialog(topActivity);
                                                });
                                            }
                                        });
                            } else {
                                // Handles any failure other than 401: it finishes the feedback,
                                // undoes a load-more increment, reports the error and shows a
                                // toast.
                                if (isClick) {
                                    DialogUIUtils.dismiss(dialog);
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
                                // A failed later page keeps the rows already loaded.
                                if (isClick || page == 1) {
                                    textHint.setVisibility(View.VISIBLE);
                                    notPassList.setVisibility(View.GONE);
                                    refreshLayout.setEnableLoadMore(false);
                                    approval.setClickable(false);
                                    approval.setBackgroundColor(activity.getResources().getColor(R.color.content_color));
                                }
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // On success the indicator is finished but pageIndex is kept, so a
                            // later page becomes the new current page.
                            if (isClick) {
                                DialogUIUtils.dismiss(dialog);
                            } else {
                                if (page == 1) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                            LogUtil.e(TAG, "onResponse");
                            // For a dialog load or page 1 the empty state is set first and left
                            // in place unless at least one record survives the filter below.
                            // Success with no usable rows therefore still shows the hint and a
                            // disabled approval button; a failed later page keeps the rows already
                            // loaded.
                            if (isClick || page == 1) {
                                textHint.setVisibility(View.VISIBLE);
                                notPassList.setVisibility(View.GONE);
                                refreshLayout.setEnableLoadMore(false);
                                approval.setClickable(false);
                                approval.setBackgroundColor(activity.getResources().getColor(R.color.content_color));
                            }
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel analytical = (AnalyticalModel) response;
                                // A result of 1 means success. getMessage is turned back into JSON
                                // and parsed again to get a typed CompletePersonnelDataModel. Any
                                // exception here, including a null audit list, lands in the catch
                                // below.
                                if (analytical.getResult() == 1) {
                                    try {
                                        dataModel = new Gson().fromJson(new Gson().
                                                toJson(analytical.getMessage()), CompletePersonnelDataModel.class);
                                        // A fresh load replaces the rows and clears every pick,
                                        // while a later page only appends.
                                        if (isClick || page == 1) {
                                            careful.clear();
                                            selectData.clear();
                                            selectNumber = selectData.size();
                                        }
                                        List<CompletePersonnelModel> auditList = dataModel.getAuditList();
                                        // Skips duplicates and records whose RecordID is 0 or
                                        // below, so a page of only such records leaves the list
                                        // unchanged.
                                        for (CompletePersonnelModel model : auditList) {
                                            if (!careful.contains(model) && model.getRecordID() > 0)
                                                careful.add(model);
                                        }
                                        if (careful.size() > 0) {
                                            adapter.setPersonnelModels(careful, selectData);
                                            if (isClick || page == 1) {
                                                // A fresh load always leaves select-all off.
                                                // isMultiSelect is read back from the checkbox so
                                                // that the two agree.
                                                selectAll.setChecked(false);
                                                isMultiSelect = selectAll.isChecked();
                                                adapter.setMultiSelect(isMultiSelect);
                                            }
                                            // Shows the server total, not the number of loaded
                                            // rows: 37 pending records with 20 loaded still show
                                            // 37.
                                            notPassCount.setText(String.format(Locale.CHINA, "%s数（%d）",
                                                    auditTypeName, dataModel.getAuditCount()));
                                            selectAll.setText(String.format(Locale.CHINA, "已选（%d）", selectNumber));
                                            textHint.setVisibility(View.GONE);
                                            notPassList.setVisibility(View.VISIBLE);
                                            refreshLayout.setEnableLoadMore(true);
                                            approval.setClickable(true);
                                            approval.setBackgroundColor(activity.getResources().getColor(R.color.app_theme_color));
                                        } else {
                                            notPassCount.setText(String.format(Locale.CHINA, "%s数（%d）",
                                                    auditTypeName, 0));
                                        }
                                        // a successful parse keeps the page index as it is
                                        return;
                                    } catch (Exception e) {
                                        // Reports the raw message JSON that failed to parse, then
                                        // falls through to the page rollback below.
                                        Utils.UMOnError(activity, new Gson().toJson(analytical.getMessage()));
                                        toast("网络错误，获取失败");
                                    }
                                } else if (analytical.getResult() == 0) {
                                    toast((String) analytical.getMessage());
                                } else {
                                    toast("网络错误，获取失败");
                                }
                            } else {
                                toast("网络错误，获取失败");
                            }
                            // Reached only by the failure paths, because a successful parse
                            // returns early. For a later page the increment is undone.
                            if (page != 1)
                                pageIndex--;
                        }
                    });
        } else {
            // Offline, the list is shown or hidden according to the rows already loaded, and no
            // loading dialog is shown.
            if (careful.size() > 0) {
                textHint.setVisibility(View.GONE);
                notPassList.setVisibility(View.VISIBLE);
                refreshLayout.setEnableLoadMore(true);
            } else {
                textHint.setVisibility(View.VISIBLE);
                notPassList.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);
            }
            // A gesture load must still end its refresh or load-more animation, and a load-more
            // undoes its page increment.
            if (!isClick) {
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
    public void onClick(View view) {
        // Ignores rapid repeated taps on either button.
        if (ButtonUtils.isFastDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.select_all:
                // The checkbox has already toggled by the time onClick runs, so its new state
                // drives the mode. Select-all copies every loaded row but shows the server total,
                // so 20 loaded out of 50 displays 50. Before any load it shows the copied size.
                isMultiSelect = selectAll.isChecked();
                if (isMultiSelect) {
                    selectData.clear();
                    selectData.addAll(careful);
                    selectNumber = dataModel == null ? selectData.size() : dataModel.getAuditCount();
                } else {
                    selectData.clear();
                    selectNumber = selectData.size();
                }
                selectAll.setText(String.format(Locale.CHINA, "已选（%d）", selectNumber));
                adapter.setMultiSelect(isMultiSelect);
                break;
            case R.id.approval:
                // At least one pick is needed. Without select-all, at most ten individual picks
                // are allowed, so 11 manual picks are refused. Picking rows until the count
                // reaches the server total turns select-all on in onSelect and lifts the limit.
                if (selectData.size() <= 0) {
                    toast("您还没有选择要操作的对象");
                    return;
                }
                if (!isMultiSelect && selectData.size() > 10) {
                    toast("您最多只能选择十个或全部");
                    return;
                }
                Intent intent = new Intent(activity, AuditIsAllThroughActivity.class);
                intent.putExtra("examineType", examineType);
                intent.putExtra("policyID", String.valueOf(policyModel.getPolicyID()));
                intent.putExtra("isPass", passType);
                // Select-all sends no IDs and wheType "2". It takes processStatus from the first
                // loaded row, which exists because selectData was copied from careful.
                if (isMultiSelect) {
                    intent.putExtra("examineIDs", "");
                    intent.putExtra("processStatus",String.valueOf(careful.get(0).getProcessStatus()));
                    intent.putExtra("wheType", String.valueOf(2));
                } else {
                    // Explicit picks send their IDs, with wheType "0" for one record and "1" for
                    // several. processStatus is taken from the first pick.
                    intent.putExtra("examineIDs", getExamineIDs(selectData));
                    intent.putExtra("processStatus", String.valueOf(selectData.get(0).getProcessStatus()));
                    intent.putExtra("wheType", selectData.size() == 1 ? String.valueOf(0) : String.valueOf(1));
                }
                intent.putExtra("userMenu", menuModel);
                activity.startActivity(intent);
                break;
        }
    }

    /**
     * Joins record IDs with commas and no trailing comma: IDs 12, 7 and 30 give "12,7,30", and an
     * empty list gives an empty string.
     */
    private String getExamineIDs(List<CompletePersonnelModel> dataModels) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < dataModels.size(); i++) {
            if (i != dataModels.size() - 1) {
                builder.append(dataModels.get(i).getRecordID());
                builder.append(",");
            } else {
                builder.append(dataModels.get(i).getRecordID());
            }
        }
        return builder.toString();
    }
}
