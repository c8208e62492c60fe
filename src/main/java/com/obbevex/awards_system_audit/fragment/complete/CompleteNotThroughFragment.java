/*
 * Loads a paged list of personnel records that failed review from the server and shows it in a
 * pull-to-refresh list, with a count line and an empty-state hint. onResume and cancelSearch
 * reload page 1 behind a loading dialog, while pull-down reloads page 1 and pull-up fetches the
 * next page through the refresh layout's own indicators. Each response body is read off the main
 * thread, optionally AES-decrypted and parsed into AnalyticalModel, then merged into the shared
 * careful list that backs the adapter. The pageIndex counter is shared by every path and is rolled
 * back when a later page fails, and an expired token (401) triggers a token refresh followed by a
 * retry of the same page.
 */
package com.obbevex.awards_system_audit.fragment.complete;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.obbevex.awards_system_audit.activity.complete.CompletePersonnelDataActivity;
import com.obbevex.awards_system_audit.adapter.CompletePersonnelAdapter;
import com.obbevex.awards_system_audit.base.FragmentActivityBase;
import com.obbevex.awards_system_audit.base.FragmentBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.complete.CompletePersonnelDataModel;
import com.obbevex.awards_system_audit.datamodel.complete.CompletePersonnelModel;
import com.obbevex.awards_system_audit.datamodel.complete.CompletePolicyModel;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Arguments are written in newInstance and read back in onCreate, so a fragment recreated by the
 * system without the factory still gets its query parameters; the activity reference alone is
 * re-fetched from getActivity().
 */
public class CompleteNotThroughFragment extends FragmentBase {
    private FragmentActivityBase activity;
    private TextView notPassCount, textHint;
    //复核未通过数据
    private final List<CompletePersonnelModel> careful = new ArrayList<>();
    /**
     * Created in initData; receives the careful list after each successful load and opens the
     * detail screen when a row is clicked.
     */
    private CompletePersonnelAdapter adapter;
    //工作流实体
    private CompletePolicyModel policyModel;
    /**
     * Query filters passed unchanged to getCompletePersonList; auditTypeName is used only as the
     * label prefix of the count text.
     */
    private String year, areaCode, examineType, passType, auditTypeName;
    private RecyclerView notPassList;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page number of the last requested page; starts at 1, is reset to 1 by full reloads,
     * incremented by load-more and decremented again when that page fails, so the next pull-up
     * retries the same page.
     */
    private int pageIndex = 1; // 分页加载数据 第一页
    /**
     * Set only at the end of initData, so cancelSearch does nothing until the views, adapter and
     * listeners exist.
     */
    private boolean isInit;

    /**
     * pageNum is a field inherited from FragmentBase; every other value is both assigned directly
     * and stored in the argument bundle.
     */
    public static Fragment newInstance(int pageNum, FragmentActivityBase activity, CompletePolicyModel policyModel, String year
            , String areaCode, String examineType, String passType, String auditTypeName) {
        CompleteNotThroughFragment fragment = new CompleteNotThroughFragment();
        fragment.pageNum = pageNum;
        fragment.activity = activity;
        fragment.policyModel = policyModel;
        fragment.year = year;
        fragment.areaCode = areaCode;
        fragment.examineType = examineType;
        fragment.passType = passType;
        fragment.auditTypeName = auditTypeName;
        fragment.isInit = false;
        // The values also go into the arguments, so a fragment rebuilt by the system restores
        // them in onCreate.
        Bundle args = new Bundle();
        args.putInt("pageNum", pageNum);
        args.putParcelable("policyModel", policyModel);
        args.putString("year", year);
        args.putString("areaCode", areaCode);
        args.putString("examineType", examineType);
        args.putString("passType", passType);
        args.putString("auditTypeName", auditTypeName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites the activity passed to newInstance, which is lost when the system recreates
        // the fragment; the cast assumes the host extends FragmentActivityBase.
        activity = (FragmentActivityBase) getActivity();
        Bundle args = getArguments();
        // Arguments are absent only if the fragment was built without newInstance; then the fields
        // keep whatever was assigned directly.
        if (args != null) {
            pageNum = args.getInt("pageNum");
            policyModel = args.getParcelable("policyModel");
            year = args.getString("year");
            areaCode = args.getString("areaCode");
            examineType = args.getString("examineType");
            passType = args.getString("passType");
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
        // initView must run first because initData uses the list and refresh layout it looks up.
        initView(view);
        initData();
    }
    private void initView(View view){
        notPassCount = view.findViewById(R.id.not_pass_count);
        textHint = view.findViewById(R.id.text_hint);
        notPassList = view.findViewById(R.id.not_pass_list);
        refreshLayout = view.findViewById(R.id.swipe_ly);
    }
    private void initData(){
//        设置垂直布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        notPassList.setLayoutManager(manager);
        // The click position indexes careful, which is the same list handed to the adapter, so
        // positions line up as long as the adapter shows that list unchanged.
        adapter = new CompletePersonnelAdapter(activity, false, (position, v) -> {
            CompletePersonnelModel model = careful.get(position);
            Intent intent = new Intent(activity, CompletePersonnelDataActivity.class);
            intent.putExtra("model", model);
            intent.putExtra("examineType", String.valueOf(model.getExamineType()));
            // policyModel must be non-null here and in every load, since getPolicyID is called on
            // it without a check.
            intent.putExtra("policyID", String.valueOf(policyModel.getPolicyID()));
            startActivity(intent);
        });
        notPassList.setAdapter(adapter);
        // Refresh and load-more pass isClick=false, so no dialog is shown and the callbacks must
        // finish the refresh or load-more animation instead.
        refreshLayout.setOnRefreshListener(layout -> {
            // 从第一页开始刷新
            pageIndex = 1;
            loadingNotThroughData(pageIndex, false);
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            // 上拉加载下一页
            pageIndex++;
            loadingNotThroughData(pageIndex, false);
        });
        // Header and footer give pull-down and pull-up their visible indicators.
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));

        isInit = true;
    }
    @Override
    public void cancelSearch(String text) {
        super.cancelSearch(text);
        // Any cancelSearch before initData has run is ignored, because the list and refresh layout
        // are not ready yet.
        if (isInit){
            pageIndex = 1;
            loadingNotThroughData(pageIndex, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every return to the screen reloads from page 1 with a dialog, so rows changed on the
        // detail screen are fetched again.
        pageIndex = 1;
        loadingNotThroughData(pageIndex, true);

    }
    /**
     * @param page 要加载的页码
     * @param isClick true 显示加载对话框，false 由刷新控件触发
     */
    private void loadingNotThroughData(int page, boolean isClick){
        // With no network no request is made; the else branch only restores the list or hint state
        // and stops any running indicator.
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = null;
            if (isClick) {
                // The dialog is created only for isClick loads; it stays null otherwise, and every
                // dismiss call below is guarded by isClick.
                dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            }
            // A final copy is needed so the anonymous callbacks and the nested token listener can
            // capture the dialog.
            Dialog finalDialog = dialog;
            // The search text comes from the inherited message field and the page number is sent
            // as a string; the remaining literal arguments are fixed for this screen.
            HttpUtils.getCompletePersonList(UserInfo.getInstance().getModel().getId(), examineType, year, areaCode
                    , message, String.valueOf(policyModel.getPolicyID()), passType, "", String.valueOf(page), "0", "","", ""
                    , new com.zhy.http.okhttp.callback.Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            Object o = null;
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body != null) {
                                    // body.string() consumes the response stream, so resultData is
                                    // the only copy of the body used below.
                                    String resultData = body.string();
                                    LogUtil.e(TAG, resultData);
                                    // When AES mode is on, an empty decryption result is turned
                                    // into an exception that carries the raw text, so it reaches
                                    // onError rather than being parsed.
                                    if (AESUtils.isEncryption) {
                                        String decrypt = AESUtils.decrypt(resultData);
                                        LogUtil.e(TAG, decrypt);
                                        if (TextUtils.isEmpty(decrypt)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n" +
                                                    "解密前字符串为：" + resultData);
                                        }
                                        resultData = decrypt;
                                    }
                                    // Parsing happens in parseNetworkResponse, and the parsed
                                    // object becomes the argument o of onResponse; a null response
                                    // or body yields null, which onResponse treats as a failure.
                                    o = new Gson().fromJson(resultData, AnalyticalModel.class);
                                }
                            }
                            return o;
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // Only an exception message ending in 401 is treated as an expired
                            // token; every other error takes the plain failure branch.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity,e);
                                // On success the new user JSON is saved and UserInfo reloaded
                                // before the retry, so the retried request uses the refreshed
                                // credentials.
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String user) {
                                        if (isClick) {
                                            DialogUIUtils.dismiss(finalDialog);
                                        }
                                        PreferencesUtil.saveStringData("user", user);
                                        UserInfo.getInstance().initUserInfo();
                                        // Retries the same page with the same mode; for a pull
                                        // gesture the retry's own callbacks finish the refresh or
                                        // load-more indicator.
                                        loadingNotThroughData(page, isClick);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        if (isClick) {
                                            DialogUIUtils.dismiss(finalDialog);
                                        } else {
                                            // Page 1 means a pull-down refresh; any other page was
                                            // a load-more, so pageIndex is decremented back to the
                                            // last page that succeeded.
                                            if (page == 1) {
                                                refreshLayout.finishRefresh();
                                            } else {
                                                pageIndex--;
                                                refreshLayout.finishLoadMore();
                                            }
                                        }
                                        // Runs on the UI thread because the token listener may
                                        // call back on another thread; the dialog is shown on the
                                        // topmost activity, or this one if none is tracked.
                                        activity.runOnUiThread(() -> {
                                            Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
                                        });
                                    }
                                });
                            } else {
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
                                Utils.UMOnError(activity,e);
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
                        public void onResponse(Object o, int i) {
                            // The dialog or indicator is closed first, whatever the outcome, so
                            // neither stays on screen after an error return.
                            if (isClick) {
                                DialogUIUtils.dismiss(finalDialog);
                            } else {
                                if (page == 1) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                            LogUtil.e(TAG, "onResponse");
                            // A dialog load or page 1 starts from the empty state. Only a
                            // successful, non-empty result below switches back to the list; a
                            // failed later page keeps the rows loaded earlier.
                            if (isClick || page == 1) {
                                textHint.setVisibility(View.VISIBLE);
                                notPassList.setVisibility(View.GONE);
                                refreshLayout.setEnableLoadMore(false);
                            }
                            // o is null or another type when parseNetworkResponse produced nothing
                            // usable, which falls through to the generic error toast.
                            if (o instanceof AnalyticalModel) {
                                AnalyticalModel result = (AnalyticalModel) o;
                                // A result of 1 means success; a result of 0 with a string message
                                // means a server-side error whose text is shown as is.
                                if (result.getResult() == 1) {
                                    // Full reloads replace the list, while load-more appends; the
                                    // clear is skipped for later pages so earlier rows remain.
                                    if (isClick || page == 1) {
                                        careful.clear();
                                    }
                                    try {
                                        CompletePersonnelDataModel personnelDataModel
                                                = new Gson().fromJson(new Gson().toJson(result.getMessage()), CompletePersonnelDataModel.class);
                                        for (CompletePersonnelModel dataModel : personnelDataModel.getAuditList()) {
                                            //跳过列表中已有的数据
                                            if (!careful.contains(dataModel)) {
                                                careful.add(dataModel);
                                            }
                                        }
                                        // With an empty list the hint set above stays visible and
                                        // the count shows 0; the adapter is not updated in that
                                        // case.
                                        if (careful.size()>0) {
                                            textHint.setVisibility(View.GONE);
                                            notPassList.setVisibility(View.VISIBLE);
                                            // Load-more stays enabled only while fewer rows are
                                            // held than the server total, for example 20 of 25
                                            // keeps it on and 25 of 25 turns it off.
                                            refreshLayout.setEnableLoadMore(careful.size() < personnelDataModel.getAuditCount());
                                        } else {
                                            notPassCount.setText(String.format(Locale.CHINA, "%s数：%d", auditTypeName, 0));
                                            return;
                                        }
                                        // The count line shows the server total, not the number of
                                        // rows loaded so far.
                                        notPassCount.setText(String.format(Locale.CHINA, "%s数：%d", auditTypeName, personnelDataModel.getAuditCount()));
                                        adapter.setPersonnelModels(careful);
                                        return;
                                    } catch (Exception e) {
                                        Utils.UMOnError(activity,new Gson().toJson(result.getMessage()));
                                        toast("网络错误，获取失败");
                                    }
                                } else if (result.getResult() == 0 && result.getMessage() instanceof String) {
                                    toast((String) result.getMessage());
                                } else {
                                    toast("网络错误，获取失败");
                                }
                            } else {
                                toast("网络错误，获取失败");
                            }
                            // Reached only on failure, because the success paths return early; a
                            // failed later page is rolled back so the next pull-up asks for it
                            // again.
                            if (page != 1) {
                                pageIndex--;
                            }
                        }
                    });
        } else {
            // Offline, existing rows stay visible and load-more is re-enabled so the user can try
            // again once back online.
            if (careful.size()>0){
                textHint.setVisibility(View.GONE);
                notPassList.setVisibility(View.VISIBLE);
                refreshLayout.setEnableLoadMore(true);
            }else {
                textHint.setVisibility(View.VISIBLE);
                notPassList.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);
            }
            // A dialog was never shown on this path, so only pull gestures need their indicator
            // stopped and a failed later page rolled back.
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
