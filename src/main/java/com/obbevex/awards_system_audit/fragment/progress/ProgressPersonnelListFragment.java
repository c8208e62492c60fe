/*
 * Shows a paged, pull-to-refresh list of award-personnel progress records filtered by year,
 * examine type, policy, area, node id and publicity status, and opens a detail screen when a row
 * is tapped. newInstance and onCreate fill the filter fields, onViewCreated binds the views and
 * adapter, and onResume, cancelSearch, switchNodeId, pull-to-refresh and load-more all lead into
 * loadingAuditPersonnelData with a page number. That method sends the request, decodes the reply
 * (decrypting first when AESUtils.isEncryption is set), merges records into the shared data list
 * and switches between the list and the empty hint. pageIndex is shared state: load-more advances
 * it before requesting and every failed later page moves it back, so the next load-more asks for
 * the same page again.
 */
package com.obbevex.awards_system_audit.fragment.progress;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.progress.ProgressPersonnelDataActivity;
import com.obbevex.awards_system_audit.adapter.ProgressPersonnelAdapter;
import com.obbevex.awards_system_audit.base.FragmentActivityBase;
import com.obbevex.awards_system_audit.base.FragmentBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.progress.ProgressPersonnelDataModel;
import com.obbevex.awards_system_audit.datamodel.progress.ProgressPersonnelModel;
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

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 名称：全部获奖人员进度列表界面
 */
public class ProgressPersonnelListFragment extends FragmentBase {
    /**
     * Set in newInstance, then replaced in onCreate with getActivity(), so after the system
     * rebuilds the fragment it still refers to the current host; used as the context for views,
     * dialogs and the network check.
     */
    private FragmentActivityBase activity;
    /*List 数据--------------------------*/
    private final List<ProgressPersonnelModel> data = new ArrayList<>();
    /**
     * Receives the whole data list through setPersonnelModels after each load that leaves rows;
     * the click handler reads rows back from data by position, so both must keep the same order.
     */
    private ProgressPersonnelAdapter adapter;
    /*页码索引--------------------------*/
    private int pageIndex = 1;
    /*是否初始化完成--------------------*/
    private boolean isInit;
    /*基础参数--------------------------*/
    private String year;//年份
    private String examineType;//审核类型
    private String policyId;//政策id
    private String areaCode;//地区代码
    /**
     * Sent as text with every request and also given to the adapter, both at construction and on
     * each refresh, so a switchNodeId value reaches both on the next successful load.
     */
    private int nodeId;//审核状态id
    private int publicityStatus;//公示状态
    /*控件------------------------------*/
    private TextView textHint;
    private RecyclerView progressPersonnelList;
    private SmartRefreshLayout refreshLayout;

    /**
     * 初始化数据
     */
    public static FragmentBase newInstance(int pageNum, FragmentActivityBase activity, String year, String examineType,
                                       String policyId, String areaCode, int nodeId, int publicityStatus) {
        ProgressPersonnelListFragment fragment = new ProgressPersonnelListFragment();
        fragment.pageNum = pageNum;
        // Only a first value; onCreate overwrites it with the attached activity.
        fragment.activity = activity;
        fragment.year = year;
        fragment.examineType = examineType;
        fragment.policyId = policyId;
        fragment.areaCode = areaCode;
        fragment.nodeId = nodeId;
        fragment.publicityStatus = publicityStatus;
        // Stays false until initData has bound the views; cancelSearch does nothing before that.
        fragment.isInit = false;
        // The values also go into the arguments, so a fragment rebuilt by the system restores
        // them in onCreate.
        Bundle args = new Bundle();
        // Keys must match those read in onCreate; a missing int key would come back as 0 there.
        args.putInt("pageNum", pageNum);
        args.putString("year", year);
        args.putString("examineType", examineType);
        args.putString("policyId", policyId);
        args.putString("areaCode", areaCode);
        args.putInt("nodeId", nodeId);
        args.putInt("publicityStatus", publicityStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the host is a FragmentActivityBase; any other host makes this cast throw.
        this.activity = (FragmentActivityBase) getActivity();
        Bundle args = getArguments();
        // Without arguments the fields keep whatever newInstance set directly.
        if (args != null) {
            pageNum = args.getInt("pageNum");
            year = args.getString("year");
            examineType = args.getString("examineType");
            policyId = args.getString("policyId");
            areaCode = args.getString("areaCode");
            nodeId = args.getInt("nodeId");
            publicityStatus = args.getInt("publicityStatus");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //根据布局文件fragment_progress_personnel_list.xml生成view
        return inflater.inflate(R.layout.fragment_progress_personnel_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initData uses the list and refresh layout it looks up.
        initView(view);
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        textHint = view.findViewById(R.id.text_hint);
        progressPersonnelList = view.findViewById(R.id.progress_personnel_list);
        refreshLayout = view.findViewById(R.id.swipe_ly);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //1.绑定布局
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        progressPersonnelList.setLayoutManager(manager);
        //2.设置adapter
        adapter = new ProgressPersonnelAdapter(activity, nodeId, examineType, (position, text) -> {
            // The text argument is ignored; the row at the clicked position is passed to
            // ProgressPersonnelDataActivity as "model", along with examineType.
            ProgressPersonnelModel model = data.get(position);
            Intent intent;
            intent = new Intent(activity, ProgressPersonnelDataActivity.class);
            intent.putExtra("model", model);
            intent.putExtra("examineType", examineType);
            startActivity(intent);
        });
        progressPersonnelList.setAdapter(adapter);
        //3.刷新和加载
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // Pull-to-refresh restarts at page 1 with isClick false, so no dialog is shown and the
            // header animation is finished in the callbacks instead.
            pageIndex = 1;
            loadingAuditPersonnelData(pageIndex, false);
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // Advanced before the request; e.g. with pageIndex 2, load-more asks for page 3, and
            // if that fails pageIndex drops back to 2 so the next load-more asks for page 3 again.
            pageIndex++;
            loadingAuditPersonnelData(pageIndex, false);
        });
        //6.subTitle刷新头布局
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        //7.subTitle加载尾布局
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        //8.初始化完成
        isInit = true;

    }

    @Override
    public void cancelSearch(String searcheText) {
        super.cancelSearch(searcheText);
        // The search text is not used here; cancelling a search just reloads page 1 with the
        // loading dialog once views are bound.
        if (isInit) {
            pageIndex = 1;
            loadingAuditPersonnelData(pageIndex, true);
        }
    }

    /**
     * 切换查询条件的id
     */
    public void switchNodeId(int nodeId) {
        // Before init the new id is only stored; the first load in onResume uses it.
        this.nodeId = nodeId;
        if (isInit) {
            //开启对话框
            pageIndex = 1;
            loadingAuditPersonnelData(pageIndex, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //重新请求
        pageIndex = 1;
        // Runs on every resume, including the first show and return from the detail screen, so
        // page 1 is fetched again and the list is replaced.
        loadingAuditPersonnelData(pageIndex, true);
    }

    /**
     * 加载获奖人员进度数据
     */
    private void loadingAuditPersonnelData(int page, boolean isClick) {
        // When offline, no request is sent and only the view state and refresh animations are
        // updated.
        if (Utils.isHaveNetwork(activity)) {
            // A modal loading dialog only for direct actions; refresh and load-more rely on the
            // SmartRefreshLayout animation, which the callbacks finish.
            Dialog finalDialog = isClick
                    ? DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show()
                    : null;
            HttpUtils.getProgressPersonnelData(
                    UserInfo.getInstance().getModel().getId(),
                    String.valueOf(page),
                    examineType,
                    policyId,
                    year,
                    areaCode,
                    String.valueOf(nodeId),
                    String.valueOf(publicityStatus),
                    message,
                    new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            // A missing response or body yields null, which onResponse treats as a
                            // failed fetch.
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody responseBody = response.body();
                                if (responseBody != null) {
                                    // OkHttp's string() consumes the body, so the text is kept in
                                    // content and reused for logging, decryption and parsing.
                                    String content = responseBody.string();
                                    LogUtil.e(TAG, content);
                                    if (AESUtils.isEncryption) {
                                        String decrypt = AESUtils.decrypt(content);
                                        LogUtil.e(TAG, decrypt);
                                        // An empty decryption result counts as a failure; the
                                        // exception carries the raw text for logging.
                                        if (TextUtils.isEmpty(decrypt)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + content);
                                        }
                                        content = decrypt;
                                    }
                                    // getMessage stays an untyped value: onResponse later expects
                                    // the record page when result is 1 and a plain string when
                                    // result is 0.
                                    return new Gson().fromJson(content, AnalyticalModel.class);
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Errors whose message does not end in "401", including a null
                            // exception or message, are plain failures; e.g. a message ending
                            // "code 401" instead goes to the token refresh below.
                            if (e == null || e.getMessage() == null || !e.getMessage().endsWith("401")) {
                                //取消对话框
                                if (isClick) {
                                    DialogUIUtils.dismiss(finalDialog);
                                } else {
                                    if (page == 1) {
                                        refreshLayout.finishRefresh();
                                    } else {
                                        // Undoes the load-more increment so the same page is
                                        // retried.
                                        pageIndex--;
                                        refreshLayout.finishLoadMore();
                                    }
                                }
                                Utils.UMOnError(activity, e);
                                toast("网络错误，获取失败");
                                // After a plain failure of page 1 load-more stays off until a
                                // later load brings data; a failed later page keeps the rows.
                                if (page == 1) {
                                    textHint.setVisibility(View.VISIBLE);
                                    progressPersonnelList.setVisibility(View.GONE);
                                    refreshLayout.setEnableLoadMore(false);
                                }
                                return;
                            }
                            Utils.UMOnError(activity, e);
                            // Uses the stored refresh token; on success the new token is saved
                            // under "user", UserInfo is reloaded from it and the same page is
                            // requested again with the same isClick.
                            RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(),
                                    new RequestUtils.TokenRequestListener() {
                                        @Override
                                        public void onResponseConfirm(String token) {
                                            // The old dialog is closed because the retry opens its
                                            // own; in the refresh case the animation is left
                                            // running and the retry's callbacks finish it, with
                                            // pageIndex unchanged.
                                            if (isClick) {
                                                DialogUIUtils.dismiss(finalDialog);
                                            }
                                            //保存用户信息至本地；
                                            PreferencesUtil.saveStringData("user", token);
                                            //设置用户信息
                                            UserInfo.getInstance().initUserInfo();
                                            //发送网络请求
                                            loadingAuditPersonnelData(page, isClick);
                                        }

                                        @Override
                                        public void onError(Exception e) {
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
                                            //刷新Token错误
                                            activity.runOnUiThread(() -> {
                                                Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                                RequestUtils.showRefreshTokenErrorDialog(taskTop == null ? activity : taskTop);
                                            });
                                        }
                                    });
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            //取消对话框
                            if (isClick) {
                                // Dismissed or finished before any parsing, so the indicator stops
                                // even when the reply is unusable.
                                DialogUIUtils.dismiss(finalDialog);
                            } else {
                                if (page == 1) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                            LogUtil.e(TAG, "onResponse");
                            // For page 1 the empty state is shown first and only switched back to
                            // the list when data ends up non-empty, so every failure path leaves the
                            // hint visible; a failed later page keeps the loaded rows.
                            if (page == 1) {
                                textHint.setVisibility(View.VISIBLE);
                                progressPersonnelList.setVisibility(View.GONE);
                                refreshLayout.setEnableLoadMore(false);
                            }
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel analyticalModel = (AnalyticalModel) response;
                                if (analyticalModel.getResult() == 1) {
                                    try {
                                        //获取内部数据，并转化为Model<List></>类
                                        String json = new Gson().toJson(analyticalModel.getMessage());
                                        ProgressPersonnelDataModel model = new Gson().fromJson(json, ProgressPersonnelDataModel.class);
                                        //刷新
                                        if (page == 1) {
                                            // Page 1 replaces the list; later pages append to it.
                                            data.clear();
                                        }
                                        for (ProgressPersonnelModel personnelModel : model.getData()
                                        ) {
                                            // contains relies on ProgressPersonnelModel's equals,
                                            // so a record that compares equal to one already
                                            // loaded, e.g. repeated on two pages, is added only
                                            // once.
                                            if (!data.contains(personnelModel)) {
                                                data.add(personnelModel);
                                            }
                                        }
                                        // An empty page 1 leaves the hint shown; an empty later
                                        // page still refreshes the adapter with the rows already
                                        // held.
                                        if (data.size() > 0) {
                                            adapter.setPersonnelModels(data, nodeId);
                                            textHint.setVisibility(View.GONE);
                                            progressPersonnelList.setVisibility(View.VISIBLE);
                                            // Load-more stays on only while fewer rows are held
                                            // than the server count; e.g. count 25 with 10 rows
                                            // keeps it on, and at 25 rows it turns off. Records
                                            // dropped as duplicates keep the size below the count.
                                            refreshLayout.setEnableLoadMore(data.size() < model.getCount());
                                        }
                                        // Returning here skips the pageIndex rollback below, so a
                                        // parsed page is kept as fetched even when it adds
                                        // nothing.
                                        return;
                                    } catch (Exception e) {
                                        Utils.UMOnError(activity, new Gson().toJson(analyticalModel.getMessage()));
                                        toast("暂无数据");
                                    }
                                } else if (analyticalModel.getResult() == 0 && analyticalModel.getMessage() instanceof String) {
                                    toast((String) analyticalModel.getMessage());
                                } else {
                                    toast("网络错误，获取失败");
                                }
                            } else {
                                toast("网络错误，获取失败");
                            }
                            // Every failure path above ends here, moving pageIndex back for later
                            // pages as in onError.
                            if (page != 1) {
                                pageIndex--;
                            }
                        }
                    });

        } else {
            //数据更改显示
            if (data.size() > 0) {
                textHint.setVisibility(View.GONE);
                progressPersonnelList.setVisibility(View.VISIBLE);
                refreshLayout.setEnableLoadMore(true);
            } else {
                textHint.setVisibility(View.VISIBLE);
                progressPersonnelList.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);
            }
            //刷新出错时归位
            if (!isClick) {
                // Stops the refresh or load-more animation and moves pageIndex back after a
                // load-more, just as a failed request does.
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    pageIndex--;
                    refreshLayout.finishLoadMore();
                }
            }
            // Shown on every offline attempt, including the automatic reload in onResume.
            toast("网络异常，请检查网络连接！");
        }
    }
}
