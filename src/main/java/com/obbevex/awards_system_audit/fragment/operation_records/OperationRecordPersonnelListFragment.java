/*
 * Shows one page-by-page list of operation records for a fixed set of filters, in either a submit
 * mode or a withdraw mode picked by operationType. On every resume, cancelled search or year
 * change, loadingAuditPersonnelData requests page 1. Pull-to-refresh also requests page 1, and
 * load-more requests the next page. Each response is decrypted when AESUtils.isEncryption is set,
 * then parsed into AnalyticalModel and then into the list model. The rows go into personnelModels,
 * which is the list shared with the active adapter. Row taps open a details activity or a withdraw
 * or restore dialog, and each of these sends a request and then reloads page 1. A 401 error
 * refreshes the token and repeats the same request.
 */
package com.obbevex.awards_system_audit.fragment.operation_records;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.operation_records.OperationRecordsPersonnelDataActivity;
import com.obbevex.awards_system_audit.adapter.OperationRecordSubmitAdapter;
import com.obbevex.awards_system_audit.adapter.OperationRecordWithdrawAdapter;
import com.obbevex.awards_system_audit.base.FragmentActivityBase;
import com.obbevex.awards_system_audit.base.FragmentBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.OperationRecordPersonnelListModel;
import com.obbevex.awards_system_audit.datamodel.OperationRecordPersonnelModel;
import com.obbevex.awards_system_audit.datamodel.PermissionsModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.StringUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 业务记录
 */
public class OperationRecordPersonnelListFragment extends FragmentBase {

    /**
     * Host activity, used as the Context for dialogs, adapters and intents. It is set in
     * newInstance and set again from getActivity in onCreate.
     */
    private FragmentActivityBase activity;
    private OperationRecordSubmitAdapter submitAdapter;
    /**
     * The one list instance shown by whichever adapter is active. Loads clear it or append to it
     * in place and then hand it to the adapter with setData, so adapter positions index straight
     * into it.
     */
    private final ArrayList<OperationRecordPersonnelModel> personnelModels = new ArrayList<>();
    /**
     * Permission entries checked by name through Utils.isHavePermission, using "Withdrawal",
     * "Recovery" and "ViewInfo". They are also forwarded to the details activity.
     */
    private ArrayList<PermissionsModel> permissionsModels = new ArrayList<>();

    private SmartRefreshLayout refreshLayout;
    private RecyclerView listOperationPersonnel;
    private TextView textHint;
    /**
     * The filter values from here to isPublicity are all sent with each list request.
     * operationType also decides which adapter and which row actions are used.
     */
    private String examineType;
    private String policyId;
    private String processStatus;
    private String passType;
    private int publicityState;
    private int operationType;
    private boolean isPublicity;

    /**
     * Used only when operationType is not Constant.OPERATION_TYPE_SUBMIT, and submitAdapter only
     * when it is. The other adapter stays null.
     */
    private OperationRecordWithdrawAdapter withdrawAdapter;
    /**
     * Sent unchanged as the year filter until searchYear replaces it.
     */
    private String year = "0";
    /**
     * One-based page of the most recent list request. Load-more increments it before sending, and
     * failed later pages decrement it again, so the same page is asked for next time.
     */
    private int pageIndex = 1;
    /**
     * Becomes true only at the end of initData. Until then cancelSearch and searchYear do not
     * load, because the views and adapters do not exist yet.
     */
    private boolean isInit;

    /**
     * Sets the fields directly and also copies them into the arguments Bundle. The pageNum field
     * is declared outside this class.
     */
    public static OperationRecordPersonnelListFragment newInstance(int pageNum, FragmentActivityBase activity, ArrayList<PermissionsModel> permissionsModels, String examineType, String policyId, String processStatus, String passType, int publicityState, int operationType, boolean isPublicity) {
        OperationRecordPersonnelListFragment fragment = new OperationRecordPersonnelListFragment();
        fragment.pageNum = pageNum;
        fragment.activity = activity;
        fragment.permissionsModels = permissionsModels;
        fragment.examineType = examineType;
        fragment.policyId = policyId;
        fragment.processStatus = processStatus;
        fragment.passType = passType;
        fragment.publicityState = publicityState;
        fragment.operationType = operationType;
        fragment.isPublicity = isPublicity;
        fragment.isInit = false;
        // The values also go into the arguments, so a fragment rebuilt by the system restores
        // them in onCreate.
        Bundle args = new Bundle();
        args.putInt("pageNum", pageNum);
        args.putParcelableArrayList("permissionsModels", permissionsModels);
        args.putString("examineType", examineType);
        args.putString("policyId", policyId);
        args.putString("processStatus", processStatus);
        args.putString("passType", passType);
        args.putInt("publicityState", publicityState);
        args.putInt("operationType", operationType);
        args.putBoolean("isPublicity", isPublicity);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads every value back from the arguments, overwriting what newInstance set, so a recreated
     * fragment gets the same filters. If the arguments are missing, the fields keep their current
     * values.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (FragmentActivityBase) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            pageNum = args.getInt("pageNum");
            permissionsModels = args.getParcelableArrayList("permissionsModels");
            examineType = args.getString("examineType");
            policyId = args.getString("policyId");
            processStatus = args.getString("processStatus");
            passType = args.getString("passType");
            publicityState = args.getInt("publicityState");
            operationType = args.getInt("operationType");
            isPublicity = args.getBoolean("isPublicity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_operation_record_personnel_list, container, false);
    }

    /**
     * initView must run before initData, because initData attaches the adapter and listeners to
     * the views it finds. No data is loaded here; onResume does that.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    private void initView(View view) {
        refreshLayout = view.findViewById(R.id.swipe_ly);
        listOperationPersonnel = view.findViewById(R.id.list_operation_personnel);
        textHint = view.findViewById(R.id.text_hint);
    }

    /**
     * Builds the list with an empty personnelModels. The adapter gets the list, the result of a
     * permission check, and a listener whose positions refer to personnelModels.
     */
    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        listOperationPersonnel.setLayoutManager(layoutManager);
        if (operationType == Constant.OPERATION_TYPE_SUBMIT) {
            // The first argument tells the adapter whether the "Withdrawal" permission is held.
            submitAdapter = new OperationRecordSubmitAdapter(Utils.isHavePermission("Withdrawal", permissionsModels), personnelModels, new OperationRecordSubmitAdapter.OnClickSubmitListener() {
                @Override
                public void onClickSubmit(int position) {
                    // Opening the details needs the "ViewInfo" permission. Without it only a toast
                    // is shown and no activity starts.
                    if (!Utils.isHavePermission("ViewInfo", permissionsModels)) {
                        toast("您没有查看资料的权限，请联系管理员");
                        return;
                    }
                    OperationRecordPersonnelModel recordPersonnelModel = personnelModels.get(position);
                    Intent intent = new Intent(activity, OperationRecordsPersonnelDataActivity.class);
                    intent.putExtra("model", recordPersonnelModel);
                    intent.putExtra("examineType", examineType);
                    // operationType goes to the details activity as a String, not an int.
                    intent.putExtra("operationType", String.valueOf(operationType));
                    intent.putParcelableArrayListExtra("permissionsModels", permissionsModels);
                    startActivity(intent);
                }

                @Override
                public void onClickSubmitWithdraw(int position) {
                    OperationRecordPersonnelModel recordPersonnelModel = personnelModels.get(position);
                    // Withdrawing always goes through the reason dialog first; the request is sent
                    // only from its submit button.
                    showWithdrawDialog(recordPersonnelModel);
                }
            });
            listOperationPersonnel.setAdapter(submitAdapter);
        } else {
            // This mode passes the "Recovery" permission to the adapter instead of "Withdrawal".
            withdrawAdapter = new OperationRecordWithdrawAdapter(Utils.isHavePermission("Recovery", permissionsModels), personnelModels, new OperationRecordWithdrawAdapter.OnClickWithdrawListener() {
                @Override
                public void onClickWithdraw(int position) {
                    if (!Utils.isHavePermission("ViewInfo", permissionsModels)) {
                        toast("您没有查看资料的权限，请联系管理员");
                        return;
                    }
                    OperationRecordPersonnelModel recordPersonnelModel = personnelModels.get(position);
                    Intent intent = new Intent(activity, OperationRecordsPersonnelDataActivity.class);
                    intent.putExtra("model", recordPersonnelModel);
                    intent.putExtra("examineType", examineType);
                    intent.putExtra("operationType", String.valueOf(operationType));
                    intent.putParcelableArrayListExtra("permissionsModels", permissionsModels);
                    startActivity(intent);
                }

                @Override
                public void onClickWithdrawRestore(int position) {
                    OperationRecordPersonnelModel recordPersonnelModel = personnelModels.get(position);
                    // Restoring asks for confirmation in a dialog before restoreRecord is called.
                    showRestoreDialog(recordPersonnelModel);
                }
            });
            listOperationPersonnel.setAdapter(withdrawAdapter);
        }

        // Pull-to-refresh uses isClick false, so the refresh header is the only progress
        // indicator. The load must end with finishRefresh.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            loadingAuditPersonnelData(pageIndex, false);
        });
        // The page is advanced before the request. Every failure path for a later page rolls it
        // back.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            loadingAuditPersonnelData(pageIndex, false);
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));

        isInit = true;
    }

    /**
     * Reloads page 1 with a modal loading dialog once the views exist.
     */
    @Override
    public void cancelSearch(String message) {
        super.cancelSearch(message);
        if (isInit) {
            pageIndex = 1;
            loadingAuditPersonnelData(pageIndex, true);
        }
    }

    /**
     * 根据年份查询数据的接口
     *
     * @param year 年份
     */
    public void searchYear(String year) {
        // The year is stored even before initialisation, so the first load in onResume already
        // uses it.
        this.year = year;
        if (isInit) {
            pageIndex = 1;
            loadingAuditPersonnelData(pageIndex, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pageIndex = 1;
        loadingAuditPersonnelData(pageIndex, true);
    }

    /**
     * 获取人员列表
     */
    private void loadingAuditPersonnelData(int page, boolean isClick) {
        if (Utils.isHaveNetwork(activity)) {
            Dialog loadingDialog = null;
            if (isClick) {
                loadingDialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            }
            // The dialog is copied to a final local so the anonymous callbacks below can dismiss
            // it.
            Dialog finalLoadingDialog = loadingDialog;
            // A processStatus of "0" sends no request. The progress ends at once, the hint is
            // shown, and load-more is switched off.
            if ("0".equals(processStatus)) {
                if (isClick) {
                    DialogUIUtils.dismiss(finalLoadingDialog);
                } else {
                    if (page == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        // Rolls back the increment from load-more so the next load-more asks for
                        // the same page again.
                        pageIndex--;
                        refreshLayout.finishLoadMore();
                    }
                }
                toast("当前环节暂无数据");
                textHint.setVisibility(View.VISIBLE);
                listOperationPersonnel.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);
                return;
            }
            HttpUtils.getOperationRecordList(UserInfo.getInstance().getModel().getId(), examineType, policyId, year, String.valueOf(page), message, isPublicity, String.valueOf(publicityState), processStatus, passType, String.valueOf(operationType), String.valueOf(0), new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    // The value returned here becomes the response argument of onResponse. An
                    // exception thrown here, such as an empty decryption result, ends in onError
                    // instead.
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            String response_body = body.string();
                            LogUtil.e(TAG, response_body);
                            if (AESUtils.isEncryption) {//如果加密
                                String decrypted = AESUtils.decrypt(response_body);
                                LogUtil.e(TAG, decrypted);
                                // An empty decrypted string is treated as a failure and is not
                                // parsed as JSON.
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + response_body);
                                }
                                response_body = decrypted;
                            }
                            return new Gson().fromJson(response_body, AnalyticalModel.class);
                        }
                    }
                    // With no response or no body, onResponse receives null, which is not an
                    // AnalyticalModel, and reports a failure.
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A 401 is recognised only by the exception message ending in "401". The token
                    // is refreshed, and the same page is requested again with the same isClick.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String response_body) {
                                // The old dialog is closed before the retry, because a click retry
                                // opens a new loading dialog of its own.
                                if (isClick) {
                                    DialogUIUtils.dismiss(finalLoadingDialog);
                                }
                                // The refreshed user JSON is saved first, and initUserInfo then
                                // rebuilds the UserInfo state from it. After that, isLogin decides
                                // whether a retry is possible.
                                PreferencesUtil.saveStringData("user", response_body);
                                UserInfo.getInstance().initUserInfo();
                                if (UserInfo.getInstance().isLogin()) {
                                    loadingAuditPersonnelData(page, isClick);
                                } else {
                                    // Calls this listener's own onError, so an unusable refresh
                                    // result shows the same token error dialog as a failed
                                    // refresh.
                                    onError(new IOException("登录接口返回JSON解析失败！JSON为：" + response_body));
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                if (isClick) {
                                    DialogUIUtils.dismiss(finalLoadingDialog);
                                } else {
                                    if (page == 1) {
                                        refreshLayout.finishRefresh();
                                    } else {
                                        pageIndex--;
                                        refreshLayout.finishLoadMore();
                                    }
                                }
                                // The token error dialog is shown on the UI thread. It uses the
                                // activity at the top of the task when there is one, and this
                                // fragment's activity otherwise.
                                activity.runOnUiThread(() -> {
                                    Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(taskTop == null ? activity : taskTop);
                                });
                            }
                        });
                    } else {
                        // Any other error closes the progress and rolls back a later page. Page 1
                        // and click loads also switch to the empty state.
                        if (isClick) {
                            DialogUIUtils.dismiss(finalLoadingDialog);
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
                            listOperationPersonnel.setVisibility(View.GONE);
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    // Reached when parseNetworkResponse returned without throwing. The progress is
                    // closed first, for success and failure alike.
                    if (isClick) {
                        DialogUIUtils.dismiss(finalLoadingDialog);
                    } else {
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                    LogUtil.e(TAG, "onResponse");
                    // A click-triggered load or page 1 starts from the empty state, and only a
                    // successful parse below switches the list back on. Every such failure
                    // therefore ends with the hint shown and load-more off; a failed later page
                    // keeps the rows already loaded.
                    if (isClick || page == 1) {
                        textHint.setVisibility(View.VISIBLE);
                        listOperationPersonnel.setVisibility(View.GONE);
                        refreshLayout.setEnableLoadMore(false);
                    }
                    // The result field must be 1 for success. Any other value, or a response that
                    // is not an AnalyticalModel, only shows a toast.
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel analyticalModel = (AnalyticalModel) response;
                        if (analyticalModel.getResult() == 1) {
                            try {
                                // getMessage is turned back into JSON and parsed again, so
                                // whatever generic form Gson gave the message becomes
                                // OperationRecordPersonnelListModel.
                                OperationRecordPersonnelListModel recordPersonnelListModel = new Gson().fromJson(new Gson().toJson(analyticalModel.getMessage()), OperationRecordPersonnelListModel.class);
                                // Only a fresh load clears the list. A later page appends to the
                                // rows already shown.
                                if (isClick || page == 1) {
                                    personnelModels.clear();
                                }
                                for (OperationRecordPersonnelModel model : recordPersonnelListModel.getOperatingList()) {
                                    // Rows already in the list, as judged by contains and so by
                                    // the model's equals, are skipped. Of the rest, only those
                                    // whose recordId converts to more than zero are kept. For
                                    // example, "15" is added and "0" is dropped.
                                    if (!personnelModels.contains(model)) {
                                        if (StringUtil.str2int(model.getRecordId()) > 0) {
                                            personnelModels.add(model);
                                        }
                                    }
                                }
                                // The same shared list is handed to whichever adapter this mode
                                // created.
                                if (operationType == Constant.OPERATION_TYPE_SUBMIT) {
                                    submitAdapter.setData(personnelModels);
                                } else {
                                    withdrawAdapter.setData(personnelModels);
                                }
                                // Load-more stays on only while at least one row is shown.
                                if (personnelModels.size() > 0) {
                                    textHint.setVisibility(View.GONE);
                                    listOperationPersonnel.setVisibility(View.VISIBLE);
                                    refreshLayout.setEnableLoadMore(true);
                                } else {
                                    textHint.setVisibility(View.VISIBLE);
                                    listOperationPersonnel.setVisibility(View.GONE);
                                    refreshLayout.setEnableLoadMore(false);
                                }
                                // A successful parse returns here, so the page rollback below runs
                                // only on failure paths.
                                return;
                            } catch (Exception e) {
                                Utils.UMOnError(activity, new Gson().toJson(analyticalModel.getMessage()));
                                toast("网络错误，获取失败");
                            }
                        } else {
                            toast("网络错误，获取失败");
                        }
                    } else {
                        toast("网络错误，获取失败");
                    }
                    // Undoes the load-more increment after a failed later page. For example, if
                    // loading page 3 fails, pageIndex goes back to 2, and the next load-more asks
                    // for page 3 again.
                    if (page != 1) {
                        pageIndex--;
                    }
                }
            });
        } else {
            // With no network, no request is sent and the rows already loaded stay. Visibility and
            // load-more are reset to match the current list size.
            if (personnelModels.size() > 0) {
                textHint.setVisibility(View.GONE);
                listOperationPersonnel.setVisibility(View.VISIBLE);
                refreshLayout.setEnableLoadMore(true);
            } else {
                textHint.setVisibility(View.VISIBLE);
                listOperationPersonnel.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);
            }
            // A click load opened no dialog on this path, so only the refresh layout needs to be
            // finished.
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

    /*============================================================================================撤回操作============================================================================================*/
    private int beforeLength;
    /**
     * This field and beforeLength carry values from the earlier watcher callbacks of the reason
     * box to afterTextChanged.
     */
    private int cursor;

    /**
     * Shows a dialog for the withdrawal reason. The reason is limited to 20 characters by trimming
     * the part of each edit that goes over the limit.
     */
    private void showWithdrawDialog(OperationRecordPersonnelModel recordPersonnelModel) {
        View view = View.inflate(activity, R.layout.dialog_withdraw_reasons, null);
        Dialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        EditText editWithdrawReasons = view.findViewById(R.id.edit_withdraw_reasons);
        editWithdrawReasons.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {//从start开始的count个字符即将被长度为after的新文本替换
                //s 在没有发生改变之前的字符序列
                beforeLength = s.length() - count;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {//start是发生改变的起始位置， before是刚被替换掉的字符长度，count是刚输入的字符长度
                // Records where the latest edit began, so afterTextChanged knows where the
                // inserted text starts.
                cursor = start;
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.e("此时你已经输入了", "" + s.length());
                // Trim example: with 18 characters and 5 pasted at position 18, beforeLength is
                // 18, cursor is 18 and after is 23. That gives inputCount 5 and cursorStart 18 +
                // (5 - 3) = 20. The delete of 20 to 23 leaves 20 characters, with the cursor at
                // 20.
                int after = s.length();
                if (after > 20) {
                    int inputCount = after - beforeLength;
                    int cursorStart = cursor + (inputCount - (after - 20));
                    Editable editable = s.delete(cursorStart, cursor + inputCount);
                    // setText makes the watcher run again, but the text is now exactly 20
                    // characters, so nothing more is cut.
                    editWithdrawReasons.setText(editable.toString());
                    editWithdrawReasons.setSelection(cursorStart);
                    toast("已超出最大字数限制");
                }
            }
        });

        // The dialog can be closed only with its submit or close button, not with back or a touch
        // outside.
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
        }
        // The fast double-click guard stops a second tap from sending the withdrawal twice. The
        // dialog closes before the request, and the trimmed reason may be empty.
        view.findViewById(R.id.submit).setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
            String withdrawReasons = editWithdrawReasons.getText().toString().trim();
            withdrawRecord(recordPersonnelModel, withdrawReasons);
        });
        view.findViewById(R.id.close).setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
        });
    }

    /**
     * Sends the withdrawal for the record's id. After any response or any error other than 401, it
     * shows the outcome and reloads page 1 with a loading dialog. A 401 refreshes the token and
     * sends the same withdrawal again.
     */
    private void withdrawRecord(OperationRecordPersonnelModel recordPersonnelModel, String withdrawReasons) {
        if (Utils.isHaveNetwork(activity)) {
            Dialog loadingDialog = DialogUIUtils.showLoading(activity, "撤回中...", true, false, false, true).show();
            HttpUtils.withdrawOperationRecord(UserInfo.getInstance().getModel().getId(), recordPersonnelModel.getId(), withdrawReasons, new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            String response_body = body.string();
                            LogUtil.e(TAG, response_body);
                            if (AESUtils.isEncryption) {//如果加密
                                String decrypted = AESUtils.decrypt(response_body);
                                LogUtil.e(TAG, decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + response_body);
                                }
                                response_body = decrypted;
                            }
                            return new Gson().fromJson(response_body, AnalyticalModel.class);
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
                            public void onResponseConfirm(String response_body) {
                                // Closed before the retry, because the retry opens its own loading
                                // dialog.
                                DialogUIUtils.dismiss(loadingDialog);
                                PreferencesUtil.saveStringData("user", response_body);
                                UserInfo.getInstance().initUserInfo();
                                if (UserInfo.getInstance().isLogin()) {
                                    withdrawRecord(recordPersonnelModel, withdrawReasons);
                                } else {
                                    onError(new IOException("登录接口返回JSON解析失败！JSON为：" + response_body));
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(loadingDialog);
                                activity.runOnUiThread(() -> {
                                    Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(taskTop == null ? activity : taskTop);
                                });
                            }
                        });
                    } else {
                        DialogUIUtils.dismiss(loadingDialog);
                        Utils.UMOnError(activity, e);
                        toast("网络错误，撤回失败");
                        // The list is reloaded even after a failed withdrawal, so it shows the
                        // server's current state.
                        pageIndex = 1;
                        loadingAuditPersonnelData(pageIndex, true);
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    DialogUIUtils.dismiss(loadingDialog);
                    LogUtil.e(TAG, "onResponse");
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel analyticalModel = (AnalyticalModel) response;
                        if (analyticalModel.getResult() == 1) {
                            toast("撤回成功");
                        } else if (analyticalModel.getResult() == 0 && analyticalModel.getMessage() instanceof String) {
                            toast((String) analyticalModel.getMessage());
                        } else {
                            toast("网络错误，撤回失败");
                        }
                    } else {
                        toast("网络错误，撤回失败");
                    }

                    // After every response, success or not, the list is rebuilt from page 1.
                    pageIndex = 1;
                    loadingAuditPersonnelData(pageIndex, true);
                }
            });
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Asks for confirmation before restoring a withdrawn record. Only the submit button goes on to
     * restoreRecord.
     */
    private void showRestoreDialog(OperationRecordPersonnelModel recordPersonnelModel) {
        View view = View.inflate(activity, R.layout.dialog_not_title, null);
        Dialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        TextView firstLine = view.findViewById(R.id.first_line);
        firstLine.setText("您确定将撤回数据重新恢复到下一审批环节吗？");

        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
        }
        // Guarded against fast double taps. The dialog closes before the restore request is sent.
        view.findViewById(R.id.submit).setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
            restoreRecord(recordPersonnelModel);
        });
        view.findViewById(R.id.close).setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
        });
    }

    /**
     * Works the same way as withdrawRecord, but sends the restore request with only the user and
     * record ids. Afterwards it reloads page 1.
     */
    private void restoreRecord(OperationRecordPersonnelModel recordPersonnelModel) {
        if (Utils.isHaveNetwork(activity)) {
            Dialog loadingDialog = DialogUIUtils.showLoading(activity, "恢复中...", true, false, false, true).show();
            HttpUtils.restoreOperationRecord(UserInfo.getInstance().getModel().getId(), recordPersonnelModel.getId(), new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            String response_body = body.string();
                            LogUtil.e(TAG, response_body);
                            if (AESUtils.isEncryption) {//如果加密
                                String decrypted = AESUtils.decrypt(response_body);
                                LogUtil.e(TAG, decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + response_body);
                                }
                                response_body = decrypted;
                            }
                            return new Gson().fromJson(response_body, AnalyticalModel.class);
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
                            public void onResponseConfirm(String response_body) {
                                // Closed before the retry, because the retry shows a new loading
                                // dialog.
                                DialogUIUtils.dismiss(loadingDialog);
                                PreferencesUtil.saveStringData("user", response_body);
                                UserInfo.getInstance().initUserInfo();
                                if (UserInfo.getInstance().isLogin()) {
                                    restoreRecord(recordPersonnelModel);
                                } else {
                                    onError(new IOException("登录接口返回JSON解析失败！JSON为：" + response_body));
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(loadingDialog);
                                activity.runOnUiThread(() -> {
                                    Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(taskTop == null ? activity : taskTop);
                                });
                            }
                        });
                    } else {
                        DialogUIUtils.dismiss(loadingDialog);
                        Utils.UMOnError(activity, e);
                        toast("网络错误，恢复失败");
                        // The list is reloaded even though the restore failed.
                        pageIndex = 1;
                        loadingAuditPersonnelData(pageIndex, true);
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    DialogUIUtils.dismiss(loadingDialog);
                    LogUtil.e(TAG, "onResponse");
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel analyticalModel = (AnalyticalModel) response;
                        if (analyticalModel.getResult() == 1) {
                            toast("恢复成功");
                        } else if (analyticalModel.getResult() == 0 && analyticalModel.getMessage() instanceof String) {
                            toast((String) analyticalModel.getMessage());
                        } else {
                            toast("网络错误，恢复失败");
                        }
                    } else {
                        toast("网络错误，恢复失败");
                    }

                    // After every response the list restarts at page 1, so the restored record's
                    // new state is shown.
                    pageIndex = 1;
                    loadingAuditPersonnelData(pageIndex, true);
                }
            });
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }
}
