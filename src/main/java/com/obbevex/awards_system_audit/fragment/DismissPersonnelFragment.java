/*
 * Fetches a paged list of personnel audit records for one policy, area and review filter from the
 * server, and shows it in a RecyclerView inside a pull-to-refresh layout. Every load goes through
 * loadingAuditPersonnelData. onResume and cancelSearch load page 1 behind a loading dialog.
 * Pull-to-refresh and load-more run without the dialog and close the layout's indicator instead.
 * Results collect in the shared careful list, which the adapter shows and the item click handler
 * indexes into to open DismissPersonnelDataActivity for one record. The shared pageIndex is raised
 * before a load-more and lowered again when that page fails.
 */
package com.obbevex.awards_system_audit.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.UserMenuModel;
import com.obbevex.awards_system_audit.datamodel.complete.CompletePersonnelDataModel;
import com.obbevex.awards_system_audit.datamodel.complete.CompletePersonnelModel;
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
 * Relies on pageNum, dialog, message, TAG and toast from FragmentBase or its parents; message is
 * sent as a request parameter on every load.
 */
public class DismissPersonnelFragment extends FragmentBase {

    /**
     * Host activity, used as the Context for the dialog, adapter, layout manager and network
     * check; onCreate sets it again from getActivity.
     */
    private FragmentActivityBase activity;
    private TextView notPassCount;//总数
    private TextView textHint;
    private RecyclerView notPassList;
    private SmartRefreshLayout refreshLayout;
    private AuditPersonnelAdapter adapter;
    private String auditTypeName;
    private String areaCode;//区域代码
    private String examineType;
    private String isReject;
    private String passType;
    private AuditPolicyModel policyModel;
    /**
     * Page last requested; 1 means a fresh load that replaces careful. Load-more raises it before
     * the request, and a failed later page lowers it again, so it names the last page that loaded.
     */
    private int pageIndex = 1;
    private UserMenuModel menuModel;
    /**
     * Records gathered across pages and handed to the adapter; click positions are looked up in
     * this list.
     */
    private List<CompletePersonnelModel> careful = new ArrayList<>();
    private boolean isInit;

    /**
     * Arguments are kept in fields and also in the arguments Bundle, which onCreate reads back.
     * isInit stays false until initData has wired the views, so cancelSearch cannot reach them
     * before that.
     */
    public static Fragment newInstance(int pageNum, FragmentActivityBase activity, AuditPolicyModel policyModel, String areaCode, String examineType, String isReject, String passType, UserMenuModel menuModel,String auditTypeName) {
        DismissPersonnelFragment fragment = new DismissPersonnelFragment();
        fragment.pageNum = pageNum;
        fragment.activity = activity;
        fragment.policyModel = policyModel;
        fragment.areaCode = areaCode;
        fragment.examineType = examineType;
        fragment.isReject = isReject;
        fragment.passType = passType;
        fragment.menuModel = menuModel;
        fragment.auditTypeName = auditTypeName;
        fragment.isInit = false;
        // The Intent is used only to build a Bundle, because getExtras returns its extras as one;
        // the two model objects therefore have to fit one of the Parcelable or Serializable
        // putExtra overloads.
        Intent extras = new Intent();
        extras.putExtra("pageNum", pageNum);
        extras.putExtra("policyModel", policyModel);
        extras.putExtra("areaCode", areaCode);
        extras.putExtra("examineType", examineType);
        extras.putExtra("isReject", isReject);
        extras.putExtra("passType", passType);
        extras.putExtra("menuModel", menuModel);
        extras.putExtra("auditTypeName", auditTypeName);
        fragment.setArguments(extras.getExtras());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the system recreates the fragment, only the arguments survive and the fields set in
        // newInstance do not, so the activity and every parameter are restored here.
        activity = (FragmentActivityBase) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            pageNum = args.getInt("pageNum");
            policyModel = (AuditPolicyModel) args.get("policyModel");
            areaCode = args.getString("areaCode");
            examineType = args.getString("examineType");
            isReject = args.getString("isReject");
            passType = args.getString("passType");
            menuModel = (UserMenuModel) args.get("menuModel");
            auditTypeName = args.getString("auditTypeName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_complete_not_through, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initData attaches the adapter and listeners to the
        // views it finds.
        initView(view);
        initData();
    }

    private void initView(View view) {
        notPassCount = view.findViewById(R.id.not_pass_count);
        textHint = view.findViewById(R.id.text_hint);
        notPassList = view.findViewById(R.id.not_pass_list);
        refreshLayout = view.findViewById(R.id.swipe_ly);
    }

    private void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        notPassList.setLayoutManager(manager);
        // The click position indexes careful, which is the list passed to the adapter on each
        // successful load; the key argument is not used. The detail screen gets the record, its
        // type, id and status, and this tab's policy and menu, with getImmigrEmigraState sent
        // under both isAudit and emigraState.
        adapter = new AuditPersonnelAdapter(activity, false, (position,key) -> {
            CompletePersonnelModel personnel = careful.get(position);
            Intent i = new Intent(activity, DismissPersonnelDataActivity.class);
            i.putExtra("model", personnel);
            i.putExtra("examineType", "" + personnel.getExamineType());
            i.putExtra("examineID", "" + personnel.getRecordID());
            i.putExtra("policyModel", policyModel);
            i.putExtra("isPass", passType);
            i.putExtra("isAudit", personnel.getImmigrEmigraState());
            i.putExtra("emigraState", personnel.getImmigrEmigraState());
            i.putExtra("userMenu", menuModel);
            i.putExtra("processStatus", String.valueOf(personnel.getProcessStatus()));
            startActivity(i);
        });
        notPassList.setAdapter(adapter);
        // Gestures load without the dialog (isClick false), so each request ends by calling
        // finishRefresh or finishLoadMore on this layout.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            loadingAuditPersonnelData(pageIndex, false);
        });
        // Example: with page 2 shown, the pull sets pageIndex to 3; if page 3 fails, the callbacks
        // set it back to 2, so the next pull asks for page 3 again.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex += 1;
            loadingAuditPersonnelData(pageIndex, false);
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        isInit = true;
    }

    @Override
    public void cancelSearch(String msg) {
        // Reloads page 1 with the dialog; the isInit check keeps it from touching views and the
        // adapter before onViewCreated has built them.
        super.cancelSearch(msg);
        if (isInit) {
            pageIndex = 1;
            loadingAuditPersonnelData(pageIndex, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the detail screen, so the list is
        // fetched again from page 1 and any load-more progress is dropped.
        pageIndex = 1;
        loadingAuditPersonnelData(pageIndex, true);
    }

    /**
     * i is the page to fetch, and the callbacks compare it with 1 rather than reading pageIndex.
     * isClick true means a dialog shows progress and the list starts fresh; false means the
     * refresh layout shows progress. A 401 retries this same call after a token refresh.
     */
    private void loadingAuditPersonnelData(final int i, final boolean isClick) {
        if (Utils.isHaveNetwork(activity)) {
            if (isClick) {
                // Kept in the inherited dialog field so the callbacks can dismiss it; only dialog
                // mode shows one.
                dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            }
            // policyModel and menuModel are dereferenced here, so they must not be null; the page
            // number is sent as a string, such as "2".
            HttpUtils.getCompletePersonList("" +
                            UserInfo.getInstance().getModel().getId(),
                    examineType, "", areaCode, message, String.valueOf(policyModel.getPolicyID()),
                    passType, "",
                    "" + i, policyModel.getProcessStatus(),
                    policyModel.getAuditName(), isReject, menuModel.getIsPublicity(), new Callback() {

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(TAG, "" + response.code());
                                ResponseBody body = response.body();
                                if (body != null) {
                                    // string() consumes the body, so it is read once and the text
                                    // is reused for both logging and parsing.
                                    String content = body.string();
                                    LogUtil.e(TAG, content);
                                    AnalyticalModel model = new Gson().fromJson(content, AnalyticalModel.class);
                                    return model;
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A 401 is recognised only by the exception message ending in 401. In
                            // that case the refresh token is exchanged; on success the stored user
                            // is replaced and the same page is requested again in the same mode.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity, e);
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String data) {
                                        if (isClick) {
                                            // Dismissed before the retry, because the retry shows
                                            // its own dialog in this mode.
                                            DialogUIUtils.dismiss(dialog);
                                        }
                                        PreferencesUtil.saveStringData("user", data);
                                        UserInfo.getInstance().initUserInfo();
                                        loadingAuditPersonnelData(i, isClick);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        if (isClick) {
                                            DialogUIUtils.dismiss(dialog);
                                        } else {
                                            if (i == 1) {
                                                refreshLayout.finishRefresh();
                                            } else {
                                                pageIndex = pageIndex - 1;
                                                refreshLayout.finishLoadMore();
                                            }
                                        }
                                        // Shown on the UI thread over the app's top activity, or
                                        // over this fragment's activity when there is none.
                                        activity.runOnUiThread(() -> {
                                            Activity ac = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog(ac == null ? activity : ac);
                                        });
                                    }
                                });
                            } else {
                                // Any other error settles the loading indicator and steps a later
                                // page back. For dialog and page-1 loads it then swaps to the
                                // empty hint with load-more off; a failed later page keeps the
                                // rows already shown.
                                if (isClick) {
                                    DialogUIUtils.dismiss(dialog);
                                } else {
                                    if (i == 1) {
                                        refreshLayout.finishRefresh();
                                    } else {
                                        pageIndex = pageIndex - 1;
                                        refreshLayout.finishLoadMore();
                                    }
                                }
                                Utils.UMOnError(activity, e);
                                toast("网络错误，获取失败");
                                if (isClick || i == 1) {
                                    textHint.setVisibility(View.VISIBLE);
                                    notPassList.setVisibility(View.GONE);
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // The indicator is settled first on every outcome. For later pages the
                            // page rollback waits until the end, because a success returns before
                            // reaching it.
                            if (isClick) {
                                DialogUIUtils.dismiss(dialog);
                            } else {
                                if (i == 1) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                            LogUtil.e(TAG, "onResponse");
                            // Dialog loads and page 1 start from the empty state. Only the branch
                            // that has records switches back to the list, so their failures leave
                            // the hint shown and load-more off.
                            if (isClick || i == 1) {
                                textHint.setVisibility(View.VISIBLE);
                                notPassList.setVisibility(View.GONE);
                                refreshLayout.setEnableLoadMore(false);
                            }
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel model = (AnalyticalModel) response;
                                if (model.getResult() == 1) {
                                    try {
                                        // model.getMessage() is written back to JSON and parsed
                                        // again to turn it into a CompletePersonnelDataModel; a
                                        // null result or a null audit list throws here and lands
                                        // in the catch.
                                        CompletePersonnelDataModel data = new Gson().fromJson(new Gson().toJson(model.getMessage()), CompletePersonnelDataModel.class);
                                        if (isClick || i == 1) {
                                            // Fresh loads replace the records; later pages append
                                            // to them.
                                            careful.clear();
                                        }
                                        for (CompletePersonnelModel personnel :
                                                data.getAuditList()) {
                                            // Skips records already held, as judged by
                                            // CompletePersonnelModel's equals, and any record with
                                            // a recordID of 0 or less.
                                            if (!careful.contains(personnel) && personnel.getRecordID() > 0) {
                                                careful.add(personnel);
                                            }
                                        }
                                        // With no usable record, the hint set above stays and the
                                        // count reads 0. Returning here counts the load as done,
                                        // so no rollback happens.
                                        if (careful.size() <= 0) {
                                            notPassCount.setText(String.format(Locale.CHINA, "%s数：%d", auditTypeName, 0));
                                            return;
                                        } else {
                                            adapter.setPersonnelModels(careful);
                                            // The count is the server's total, not the size of
                                            // careful. Example: auditTypeName "X" with an audit
                                            // count of 25 gives "X数：25".
                                            notPassCount.setText(String.format(Locale.CHINA, "%s数：%d", auditTypeName, data.getAuditCount()));
                                            textHint.setVisibility(View.GONE);
                                            notPassList.setVisibility(View.VISIBLE);
                                            refreshLayout.setEnableLoadMore(true);
                                            return;
                                        }
                                    } catch (Exception e) {
                                        Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                                        toast("网络错误，获取失败");
                                    }
                                } else if (model.getResult() == 0) {
                                    // Result 0 shows the server's message as the toast text. Other
                                    // results and a non-model response get the generic failure
                                    // toast and fall through to the rollback.
                                    toast((String) model.getMessage());
                                } else {
                                    toast("网络错误，获取失败");
                                }
                            } else {
                                toast("网络错误，获取失败");
                            }
                            // 加载失败时回退页码
                            if (i != 1) {
                                // Reached only when this page failed. Page 1 has nothing to
                                // step back to.
                                pageIndex = pageIndex - 1;
                            }
                        }
                    });
        } else {//如果网络已断开
            //显示已加载的数据
            if (careful.size() > 0) {
                // Offline, nothing is requested and the view shows whatever careful already holds.
                textHint.setVisibility(View.GONE);
                notPassList.setVisibility(View.VISIBLE);
                refreshLayout.setEnableLoadMore(true);
            } else {
                textHint.setVisibility(View.VISIBLE);
                notPassList.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);
            }
            // In dialog mode no dialog was shown, so nothing is dismissed; otherwise the layout's
            // indicator is settled and a later page is stepped back.
            if (!isClick) {
                if (i == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    pageIndex = pageIndex - 1;
                    refreshLayout.finishLoadMore();
                }
            }
            toast("网络异常，请检查网络连接！");
        }
    }
}
