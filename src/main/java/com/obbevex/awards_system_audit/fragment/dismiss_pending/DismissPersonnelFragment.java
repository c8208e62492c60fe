/*
 * Shows a paged, pull-to-refresh list of personnel records for one audit step, fetched from the
 * server, and opens a detail activity when a row is tapped. newInstance stores its settings both
 * in fields and in the arguments, and onCreate restores them. onViewCreated wires up the list,
 * adapter and refresh layout, and onResume or cancelSearch then start a first-page load.
 * loadingAuditPersonnelData picks a process status from the policy, requests one page, decodes and
 * parses the reply, and merges the rows into careful, the list the adapter shows and the tap
 * handler indexes. pageIndex is advanced before each load-more and rolled back when that later
 * page fails, is skipped or cannot be fetched.
 */
package com.obbevex.awards_system_audit.fragment.dismiss_pending;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.dismiss_pending.DismissPersonnelDataActivity;
import com.obbevex.awards_system_audit.adapter.AuditPersonnelAdapter;
import com.obbevex.awards_system_audit.base.FragmentActivityBase;
import com.obbevex.awards_system_audit.base.FragmentBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AuditPolicyModel;
import com.obbevex.awards_system_audit.datamodel.PermissionsModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.complete.CompletePersonnelDataModel;
import com.obbevex.awards_system_audit.datamodel.complete.CompletePersonnelModel;
import com.obbevex.awards_system_audit.datamodel.user_menu.UserMenuLinkModel;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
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

public class DismissPersonnelFragment extends FragmentBase {

    /**
     * Rows loaded so far across all pages. The adapter is given this same list and the tap handler
     * reads careful.get(position), so positions must stay in step with what the adapter shows.
     */
    private final List<CompletePersonnelModel> careful = new ArrayList<>();
    private FragmentActivityBase activity;
    private TextView notPassCount;
    private TextView textHint;
    private RecyclerView notPassList;
    private AuditPersonnelAdapter adapter;
    private ArrayList<PermissionsModel> permissionsModels = new ArrayList<>();
    /**
     * Number of the last requested page, starting at 1. Load-more increments it before requesting,
     * and failure paths decrement it so the next load-more asks for the same page again: if page 3
     * fails, pageIndex returns to 2 and the next pull requests 3.
     */
    private int pageIndex = 1;
    private SmartRefreshLayout refreshLayout;
    private AuditPolicyModel policyModel;
    private String areaCode;
    private String examineType;
    private String auditAreaCord;
    private String isReject;
    private String passType;
    private UserMenuLinkModel menuModel;
    private int roleLevel;
    private String auditTypeName;
    /**
     * Set only at the end of initData, so cancelSearch does nothing until the list, adapter and
     * refresh layout exist.
     */
    private boolean isInit;

    /**
     * The values are stored as plain fields and also in the argument Bundle, so a fragment rebuilt
     * by the system restores them in onCreate.
     */
    public static Fragment newInstance(int pageNum, FragmentActivityBase fragmentActivity, ArrayList<PermissionsModel> permissionsModels,
                                       AuditPolicyModel policyModel, String areaCode, String examineType, String auditAreaCord,
                                       String isReject, String passType, UserMenuLinkModel menuModel, int roleLevel,
                                       String auditTypeName) {
        DismissPersonnelFragment fragment = new DismissPersonnelFragment();
        fragment.pageNum = pageNum;
        fragment.activity = fragmentActivity;
        fragment.permissionsModels = permissionsModels;
        fragment.policyModel = policyModel;
        fragment.areaCode = areaCode;
        fragment.examineType = examineType;
        fragment.auditAreaCord = auditAreaCord;
        fragment.isReject = isReject;
        fragment.passType = passType;
        fragment.menuModel = menuModel;
        fragment.roleLevel = roleLevel;
        fragment.auditTypeName = auditTypeName;
        fragment.isInit = false;
        // An Intent is used only as a builder for the Bundle returned by getExtras. The activity
        // reference is not put into it.
        Intent extras = new Intent();
        extras.putExtra("pageNum", pageNum);
        extras.putParcelableArrayListExtra("permissionsModels", permissionsModels);
        extras.putExtra("policyModel", policyModel);
        extras.putExtra("areaCode", areaCode);
        extras.putExtra("examineType", examineType);
        extras.putExtra("auditAreaCord", auditAreaCord);
        extras.putExtra("isReject", isReject);
        extras.putExtra("passType", passType);
        extras.putExtra("menuModel", menuModel);
        extras.putExtra("roleLevel", roleLevel);
        extras.putExtra("auditTypeName", auditTypeName);
        fragment.setArguments(extras.getExtras());

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance sets plain fields and arguments. The fields are restored from the arguments
        // here, and activity is refreshed from the host.
        activity = (FragmentActivityBase) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            pageNum = args.getInt("pageNum");
            permissionsModels = args.getParcelableArrayList("permissionsModels");
            policyModel = (AuditPolicyModel) args.get("policyModel");
            areaCode = args.getString("areaCode");
            examineType = args.getString("examineType");
            auditAreaCord = args.getString("auditAreaCord");
            isReject = args.getString("isReject");
            passType = args.getString("passType");
            menuModel = (UserMenuLinkModel) args.get("menuModel");
            roleLevel = args.getInt("roleLevel");
            auditTypeName = args.getString("auditTypeName");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_complete_not_through, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    /**
     * 初始化View
     *
     * @param view view
     */
    private void initView(View view) {
        notPassCount = view.findViewById(R.id.not_pass_count);
        textHint = view.findViewById(R.id.text_hint);
        notPassList = view.findViewById(R.id.not_pass_list);
        refreshLayout = view.findViewById(R.id.swipe_ly);
    }

    /**
     * 初始化Data
     */
    private void initData() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        notPassList.setLayoutManager(layoutManager);
        // The tap handler refuses to open anything without the ViewInfo permission. Otherwise it
        // opens DismissPersonnelDataActivity for the row at that position in careful. It passes
        // the row's own examine type, record ID and process status rather than this fragment's
        // values, plus the shared policy, menu and permissions.
        adapter = new AuditPersonnelAdapter(activity, passType, false, (position, item) -> {
            if (!Utils.isHavePermission("ViewInfo", permissionsModels)) {
                toast("您没有查看资料的权限，请联系管理员");
                return;
            }
            CompletePersonnelModel model = careful.get(position);
            Intent intent = new Intent(activity, DismissPersonnelDataActivity.class);
            intent.putExtra("model", model);
            intent.putExtra("examineType", String.valueOf(model.getExamineType()));
            intent.putExtra("auditAreaCord", auditAreaCord);
            intent.putExtra("examineID", String.valueOf(model.getRecordID()));
            intent.putExtra("policyModel", policyModel);
            intent.putExtra("isPass", passType);
            // Both isAudit and emigraState carry the row's immigrEmigraState value.
            intent.putExtra("isAudit", model.getImmigrEmigraState());
            intent.putExtra("emigraState", model.getImmigrEmigraState());
            intent.putExtra("userMenu", menuModel);
            intent.putExtra("processStatus", String.valueOf(model.getProcessStatus()));
            intent.putExtra("roleLevel", roleLevel);
            intent.putParcelableArrayListExtra("permissionsModels", permissionsModels);
            startActivity(intent);
        });
        notPassList.setAdapter(adapter);

        // Pull-to-refresh and load-more use the refresh layout's own indicators instead of the
        // loading dialog, so they pass isClick as false.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            loadingAuditPersonnelData(pageIndex, false);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            loadingAuditPersonnelData(pageIndex, false);
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));

        isInit = true;
    }

    @Override
    public void cancelSearch(String text) {
        // Reloads page 1 with the loading dialog, but only once initData has run; before that
        // there are no views or adapter to update.
        super.cancelSearch(text);
        if (isInit) {
            pageIndex = 1;
            loadingAuditPersonnelData(pageIndex, true);
        }
    }

    @Override
    public void onResume() {
        // Runs after onViewCreated on first show and again each time the fragment resumes, for
        // example on return from the detail activity, so the list is reloaded from page 1 every
        // time.
        super.onResume();

        pageIndex = 1;
        loadingAuditPersonnelData(pageIndex, true);
    }

    /**
     * 获取审核人员信息列表
     *
     * @param page     当前页码
     * @param isClick  是否点击加载
     */
    private void loadingAuditPersonnelData(int page, boolean isClick) {
        // Every path must close the indicator it started: the dialog when isClick is true,
        // otherwise finishRefresh for page 1, or finishLoadMore with pageIndex rolled back for
        // later pages.
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = null;
            if (isClick) {
                dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            }

            // The status comes from the policy itself when examineType is "0". Otherwise it comes
            // from getIsPassYes() when passType equals Constant.PASS_TYPE_THROUGH, and from
            // getIsPassNo() for any other pass type.
            String processStatus;
            if ("0".equals(examineType)) {
                processStatus = String.valueOf(policyModel.getProcessStatus());
            } else {
                if (Constant.PASS_TYPE_THROUGH.equals(passType)) {
                    processStatus = String.valueOf(policyModel.getIsPassYes().getProcessStatus());
                } else {
                    processStatus = String.valueOf(policyModel.getIsPassNo().getProcessStatus());
                }
            }
            // When the chosen status is "0", no request is sent. The indicator is closed, the
            // empty hint is shown and load-more is disabled, while careful itself is left
            // unchanged.
            if ("0".equals(processStatus)) {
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

                toast("当前环节暂无数据");
                textHint.setVisibility(View.VISIBLE);
                notPassList.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);
                return;
            }

            // The callbacks need an effectively final copy of the dialog, which is null whenever
            // isClick is false.
            final Dialog finalDialog = dialog;
            // Page and process status are sent as strings, the user ID comes from the UserInfo
            // singleton, and two arguments are fixed empty strings.
            HttpUtils.getCompletePersonList(UserInfo.getInstance().getModel().getId(), examineType, "", areaCode, message, String.valueOf(policyModel.getPolicyID()),
                    passType, "", String.valueOf(page), processStatus, policyModel.getAuditName(), isReject,
                    String.valueOf(menuModel.getIsPublicity()), new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body != null) {
                                    // The body is read once into string, which is then both logged
                                    // and used as the input to decryption.
                                    String string = body.string();
                                    LogUtil.e(TAG, string);

                                    String json = string;
                                    // When AESUtils.isEncryption is set, the body is decrypted
                                    // first, and an empty decryption result throws instead of
                                    // being handed to Gson.
                                    if (AESUtils.isEncryption) {
                                        json = AESUtils.decrypt(string);
                                        LogUtil.e(TAG, json);

                                        if (TextUtils.isEmpty(json)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                                        }
                                    }

                                    return new Gson().fromJson(json, AnalyticalModel.class);
                                }
                            }

                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            //判断401，执行刷新token
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity, e);

                                // On a successful token refresh, the old dialog is closed first so
                                // the retry can open its own. The new token is then saved,
                                // UserInfo is reloaded, and the same page is requested again with
                                // the same isClick value.
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String token) {
                                        if (isClick) {
                                            DialogUIUtils.dismiss(finalDialog);
                                        }

                                        //刷新token成功后保存并重新请求接口
                                        PreferencesUtil.saveStringData("user", token);
                                        UserInfo.getInstance().initUserInfo();
                                        loadingAuditPersonnelData(page, isClick);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        //取消加载弹窗
                                        if (isClick) {
                                            DialogUIUtils.dismiss(finalDialog);
                                        } else {
                                            if (page == 1) {
                                                refreshLayout.finishRefresh();
                                            } else {
                                                pageIndex--;
                                                refreshLayout.finishLoadMore();
                                            }
                                        }

                                        // The token error dialog is posted to the UI thread and
                                        // shown on the task's top activity if one is known,
                                        // otherwise on the host activity.
                                        activity.runOnUiThread(() -> {
                                            Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog(taskTop != null ? taskTop : activity);
                                        });
                                    }
                                });
                            } else {
                                //取消加载弹窗
                                if (isClick) {
                                    DialogUIUtils.dismiss(finalDialog);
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
                                }
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            //取消加载弹窗
                            if (isClick) {
                                DialogUIUtils.dismiss(finalDialog);
                            } else {
                                if (page == 1) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    // pageIndex is not rolled back here; that happens at the end
                                    // of this method, and only if the page was not accepted.
                                    refreshLayout.finishLoadMore();
                                }
                            }

                            LogUtil.e(TAG, "onResponse");
                            // For a dialog load or page 1 the empty state is set before parsing,
                            // and only a successful parse with at least one entry switches the
                            // list back on. Any other outcome leaves the hint showing and
                            // load-more disabled; a failed later page keeps the rows already
                            // loaded.
                            if (isClick || page == 1) {
                                textHint.setVisibility(View.VISIBLE);
                                notPassList.setVisibility(View.GONE);
                                refreshLayout.setEnableLoadMore(false);
                            }
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel model = (AnalyticalModel) response;
                                if (model.getResult() == 1) {
                                    try {
                                        // The message is parsed as a loosely typed value, so it is
                                        // written back to JSON and read again as
                                        // CompletePersonnelDataModel. Any exception here goes to
                                        // the catch block and then to the failure tail below.
                                        CompletePersonnelDataModel dataModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), CompletePersonnelDataModel.class);
                                        // Only a dialog load or page 1 replaces the rows; a later
                                        // page is appended.
                                        if (isClick || page == 1) {
                                            careful.clear();
                                        }
                                        //判断add防止重复
                                        for (CompletePersonnelModel personnelModel : dataModel.getAuditList()) {
                                            // Rows already in careful (by equals) and rows with a
                                            // record ID of 0 or less are skipped, so an
                                            // overlapping page does not duplicate entries.
                                            if (!careful.contains(personnelModel) && personnelModel.getRecordID() > 0) {
                                                careful.add(personnelModel);
                                            }
                                        }
                                        // If careful is empty after merging, the count shows 0 and
                                        // the empty state set above stays. Returning here also
                                        // skips the pageIndex rollback.
                                        if (careful.size() <= 0) {
                                            notPassCount.setText(String.format(Locale.CHINA, "%s数：%d", auditTypeName, 0));
                                            return;
                                        }
                                        adapter.setPersonnelModels(careful);

                                        // The count shows the server's total rather than
                                        // careful.size(): a name X with auditCount 12 gives
                                        // "X数：12".
                                        notPassCount.setText(String.format(Locale.CHINA, "%s数：%d", auditTypeName, dataModel.getAuditCount()));
                                        textHint.setVisibility(View.GONE);
                                        notPassList.setVisibility(View.VISIBLE);
                                        // Load-more stays on while fewer rows are held than the
                                        // total: 20 of 45 enables it, 45 of 45 disables it.
                                        refreshLayout.setEnableLoadMore(careful.size() < dataModel.getAuditCount());
                                        return;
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

                            // Reached only when the page was not accepted. A later page is rolled
                            // back here so that the next load-more retries it.
                            if (page != 1) {
                                pageIndex--;
                            }
                        }
                    });
        } else {
            // Without a network, no request is made and no dialog was opened. Rows already in
            // careful stay visible with load-more on; otherwise the empty hint is shown.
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
}
