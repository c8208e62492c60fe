/*
 * Shows the people under one policy in two views: a paged list of those who passed, loaded from
 * the server, and a two-tab pager of fragments for those who did not pass. onCreate reads the
 * intent extras, binds the views and then builds the list adapter, the refresh handlers and the
 * pager. isDeclare picks the active view, and changeView swaps the layouts to match. onResume and
 * the tab clicks reload the passed list through loadingThroughList, which checks the network,
 * decrypts and parses the response, and retries once a token refresh succeeds after a 401. A
 * keyword returned from SearchActivity is kept in message, sent as the filter on each passed-list
 * request and forwarded to both fragments.
 */
package com.obbevex.awards_system_audit.activity.complete;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.dou361.dialogui.DialogUIUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.SearchActivity;
import com.obbevex.awards_system_audit.adapter.CompletePersonnelAdapter;
import com.obbevex.awards_system_audit.base.FragmentActivityBase;
import com.obbevex.awards_system_audit.base.FragmentBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.complete.CompletePersonnelDataModel;
import com.obbevex.awards_system_audit.datamodel.complete.CompletePersonnelModel;
import com.obbevex.awards_system_audit.datamodel.complete.CompletePolicyModel;
import com.obbevex.awards_system_audit.fragment.complete.CompleteNotThroughFragment;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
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

/**
 * 人员完成情况列表
 */
public class CompletePersonnelListActivity extends FragmentActivityBase implements View.OnClickListener {
    /**
     * Used as the log tag and as the tag passed to RequestUtils.refreshToken.
     */
    private static final String TAG = "CompletePersonnelListActivity";
    /**
     * Loading dialog, shown only for loads with isClick true; each request copies it into
     * finalDialog so its callbacks dismiss the dialog that request opened.
     */
    Dialog dialog;
    /**
     * 申报情况
     */
    private final List<CompletePersonnelModel> declares = new ArrayList<>();
    /**
     * 传回来的政策数据
     */
    private CompletePolicyModel policyModel;

    /**
     * 页面操作类型
     */
    private String operationType;
    /**
     * 年度
     */
    private String year;
    /**
     * 地区
     */
    private String areaCode;
    /**
     * 分类
     */
    private String examineType;
    /**
     * Bound in initView; tvDeclare and tvCareful act as the two view switches, and textHint is the
     * empty-state message for the passed list.
     */
    private TextView tvDeclare, tvCareful, passCount, back, textHint, cancelSearch;

    private ImageView search;
    private LinearLayout layoutPassData, layoutNoPass;
    private RecyclerView passList;
    private SmartRefreshLayout refreshLayout;
    private CompletePersonnelAdapter adapter;
    /**
     * Registered in initData during onCreate; the Activity Result API requires registration before
     * the activity is started.
     */
    private ActivityResultLauncher<Intent> searchActivity;
    /**
     * Current search keyword, with empty meaning no search; it goes out as a filter on every
     * passed-list request, the search button only launches when it is empty, and cancel only acts
     * when it is not.
     */
    private String message = "";
    private TabLayout noPassTabs;
    private ViewPager2 noPassPager;
    /**
     * Parallel to fragments: the title at index i labels the tab for the fragment at index i.
     */
    private List<String> listTitles;
    private List<FragmentBase> fragments;
    private FragmentStateAdapter pagerAdapter;

    /**
     * 是否申报页面
     */
    private boolean isDeclare = true;
    /**
     * 1-based page number for the passed list; load-more increments it before the request and
     * every failure path for a page above 1 decrements it, so the next load-more asks for the same
     * page again.
     */
    private int pageIndex = 1;
    /**
     * Set at the end of initData and cleared by the first onResume, so the automatic tab choice
     * there happens only once.
     */
    private boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the extras must be read before initData, which dereferences policyModel
        // and operationType, and the views must be bound before initData configures them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_personnel_list);
        getIntentData();
        initView();
        initData();
    }

    private void getIntentData() {
        // policyModel is expected to be non-null, since initData, onResume and every request
        // dereference it without a check.
        policyModel = getIntent().getParcelableExtra("policyModel");
        operationType = getIntent().getStringExtra("operationType");
        year = getIntent().getStringExtra("year");
        areaCode = getIntent().getStringExtra("areaCode");
        examineType = getIntent().getStringExtra("examineType");
    }

    private void initView() {
        tvDeclare = findViewById(R.id.tv_declare);
        tvCareful = findViewById(R.id.tv_careful);
        passCount = findViewById(R.id.pass_count);
        back = findViewById(R.id.back);
        search = findViewById(R.id.search);
        cancelSearch = findViewById(R.id.cancel_search);
        layoutPassData = findViewById(R.id.layout_pass_data);
        layoutNoPass = findViewById(R.id.layout_no_pass);
        passList = findViewById(R.id.pass_list);
        refreshLayout = findViewById(R.id.swipe_ly);

        noPassTabs = findViewById(R.id.no_pass_tabs);
        noPassPager = findViewById(R.id.no_pass_pager);
        textHint = findViewById(R.id.text_hint);

    }

    private void initData() {
        // The passed list uses a vertical linear layout with CompletePersonnelAdapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        passList.setLayoutManager(linearLayoutManager);
        // The row click uses position as an index into declares, so the adapter's rows must stay
        // in the same order as declares; it opens CompletePersonnelDataActivity with that person
        // and their examine type.
        adapter = new CompletePersonnelAdapter(activity, true, (position, tag) -> {
            CompletePersonnelModel declare = declares.get(position);
            Intent intent = new Intent(activity, CompletePersonnelDataActivity.class);
            intent.putExtra("model", declare);
            intent.putExtra("examineType", String.valueOf(declare.getExamineType()));
            startActivity(intent);
        });

        passList.setAdapter(adapter);
        // Pull-to-refresh restarts at page 1 with isClick false, so the request ends by calling
        // finishRefresh instead of dismissing a dialog.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            loadingThroughList(pageIndex, false);
        });
        // Load-more asks for the next page; on failure loadingThroughList rolls pageIndex back.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            loadingThroughList(pageIndex, false);
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        // The starting view comes from the intent: an operationType equal to the policy's pass id
        // opens the passed view, any other non-null value opens the not-passed view, and null
        // defaults to passed.
        if (operationType != null) {
            isDeclare = operationType.equals(policyModel.getPassId());
        } else {
            isDeclare = true;
        }

        // Both switch labels come from the policy model rather than fixed strings.
        tvDeclare.setText(policyModel.getPassName());
        tvCareful.setText(policyModel.getNoPassName());
        search.setVisibility(View.VISIBLE);
        cancelSearch.setVisibility(View.GONE);

        tvDeclare.setOnClickListener(this);
        tvCareful.setOnClickListener(this);
        back.setOnClickListener(this);
        search.setOnClickListener(this);
        cancelSearch.setOnClickListener(this);

        // The pager and fragments are built here, before the search callback is registered,
        // because that callback iterates fragments.
        loadingNotThroughList();
        changeView();
        // On RESULT_OK with data, the search icon turns into a cancel button, the keyword is
        // stored and passed to each fragment; the passed list is reloaded by onResume, which runs
        // after the result is delivered, and only when the passed view is active.
        searchActivity = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    int resultCode = result.getResultCode();
                    Intent data = result.getData();
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        search.setVisibility(View.GONE);
                        cancelSearch.setVisibility(View.VISIBLE);
                        message = data.getStringExtra("message");
                        for (FragmentBase fragment : fragments) {
                            fragment.search(message);
                        }
                    }
                });
        isFirst = true;
    }

    /**
     * 页签情况
     */
    private void loadingNotThroughList() {
        // Fixed order: index 0 is the mismatched-information tab and index 1 is the
        // policy-mismatch tab.
        listTitles = new ArrayList<>();
        fragments = new ArrayList<>();
        listTitles.add("信息不符");
        listTitles.add("不符合政策");
        noPassTabs.setTabMode(TabLayout.MODE_FIXED);
        // Position 0 carries PASS_TYPE_INCOMPLETE_DATA and position 1 carries
        // PASS_TYPE_NOT_THROUGH; these positions must match listTitles and the tab index that
        // onResume selects.
        fragments.add(0, restoredOr(0, (FragmentBase) CompleteNotThroughFragment.newInstance(0,
                CompletePersonnelListActivity.this, policyModel, year, areaCode,
                examineType, Constant.PASS_TYPE_INCOMPLETE_DATA, "信息不符")));
        fragments.add(1, restoredOr(1, (FragmentBase) CompleteNotThroughFragment.newInstance(1,
                CompletePersonnelListActivity.this, policyModel, year, areaCode,
                examineType, Constant.PASS_TYPE_NOT_THROUGH, "不符合政策")));
        pagerAdapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Returns the instances held in the list rather than creating new ones.
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                // Always 2, since loadingNotThroughList adds exactly two fragments.
                return fragments.size();
            }
        };
        noPassPager.setAdapter(pagerAdapter);
        // The mediator names each tab from listTitles by position and keeps the tab strip and
        // pager in sync.
        new TabLayoutMediator(noPassTabs, noPassPager,
                (tab, position) -> tab.setText(listTitles.get(position))
        ).attach();
    }

    @Override
    protected void onResume() {
        // In the passed view every resume reloads page 1 with a loading dialog, including
        // returning from the detail screen or from search; the not-passed view only refreshes its
        // appearance.
        super.onResume();
        if (isDeclare) {
            changeView();
            pageIndex = 1;
            loadingThroughList(pageIndex, true);
        } else {
            changeView();
        }
        if (isFirst) {
            isFirst = false;
            if (!isDeclare) {
                // On the first resume in the not-passed view, the second tab opens when the first
                // has no people and the second has some; for example, counts 0 and 3 select tab 1,
                // while counts 2 and 3 leave tab 0.
                if (policyModel.getNoPassCountNoXingxi() <= 0 && policyModel.getNoPassCountNoZhengce() > 0) {
                    TabLayout.Tab tab = noPassTabs.getTabAt(1);
                    if (tab != null) {
                        tab.select();
                    }
                }
            }
        }
    }

    /**
     * pageSize is the page number, not a size. With isClick true the load shows a dialog; with
     * false it ends the refresh-layout animation, finishRefresh for page 1 and finishLoadMore
     * otherwise.
     */
    private void loadingThroughList(int pageSize, boolean isClick) {
        if (Utils.isHaveNetwork(activity)) {
            if (isClick) {
                dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            }
            // Captured so callbacks dismiss the dialog opened for this request even if dialog is
            // later reassigned.
            final Dialog finalDialog = dialog;
            // Requests passed people for the current user, examine type, year, area, keyword and
            // policy, with the page number sent as a string.
            HttpUtils.getCompletePersonList(UserInfo.getInstance().getModel().getId(),
                    examineType, year,
                    areaCode, message,
                    String.valueOf(policyModel.getPolicyID()),
                    Constant.PASS_TYPE_THROUGH, "", String.valueOf(pageSize), "0",
                    "", "", "", new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Reads the body once; when AESUtils.isEncryption is set, the text is
                            // decrypted first, and an empty decryption throws instead of parsing.
                            // A missing response or body returns null, which onResponse treats as
                            // a failure.
                            LogUtil.e(TAG,"parseNetworkResponse");
                            String string = null;
                            if (response != null){
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body != null) {
                                    string = body.string();
                                    LogUtil.e(TAG,string);
                                    if (AESUtils.isEncryption) {
                                        String decrypt = AESUtils.decrypt(string);
                                        LogUtil.e(TAG,decrypt);
                                        if (TextUtils.isEmpty(decrypt)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                                        }
                                        string = decrypt;
                                    }
                                }
                            }
                            if (string != null) {
                                Gson gson = new Gson();
                                return gson.fromJson(string, AnalyticalModel.class);
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A 401 is detected only by the exception message ending in "401"; it
                            // triggers a token refresh, saves the new user data, reloads UserInfo
                            // and retries the same page with the same isClick.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")){
                                Utils.UMOnError(activity,e);
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(),
                                        new RequestUtils.TokenRequestListener() {
                                            @Override
                                            public void onResponseConfirm(String responseText) {
                                                // Dismissed before the retry, because a retry with
                                                // isClick true opens its own dialog.
                                                if (isClick) {
                                                    DialogUIUtils.dismiss(finalDialog);
                                                }
                                                PreferencesUtil.saveStringData("user",responseText);
                                                UserInfo.getInstance().initUserInfo();
                                                loadingThroughList(pageSize,isClick);
                                            }

                                            @Override
                                            public void onError(Exception refreshError) {
                                                // A failed refresh undoes the pending state the same
                                                // way as other errors, then shows the refresh-token
                                                // error dialog on the UI thread over the top
                                                // activity, or over this one when there is none.
                                                if (isClick) {
                                                    DialogUIUtils.dismiss(finalDialog);
                                                } else {
                                                    if (pageSize == 1) {
                                                        refreshLayout.finishRefresh();
                                                    } else {
                                                        pageIndex--;
                                                        refreshLayout.finishLoadMore();
                                                    }
                                                }
                                                runOnUiThread(()->{
                                                    Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                                    if (topActivity == null){
                                                        topActivity = activity;
                                                    }
                                                    RequestUtils.showRefreshTokenErrorDialog(topActivity);
                                                });
                                            }
                                        });
                            } else {
                                // Any other error stops the dialog or animation and rolls back a
                                // load-more page; a dialog load or page 1 also shows the empty
                                // state.
                                if (isClick) {
                                    DialogUIUtils.dismiss(finalDialog);
                                } else {
                                    if (pageSize == 1) {
                                        refreshLayout.finishRefresh();
                                    } else {
                                        pageIndex--;
                                        refreshLayout.finishLoadMore();
                                    }
                                }
                                Utils.UMOnError(activity,e);
                                toast("网络错误，获取失败");
                                if (isClick || pageSize == 1) {
                                    textHint.setVisibility(View.VISIBLE);
                                    passList.setVisibility(View.GONE);
                                    refreshLayout.setEnableLoadMore(false);
                                    textHint.setText("未获取到通过人员列表");
                                }
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // A successful load-more keeps the advanced pageIndex; only the
                            // failure branches below roll it back.
                            if (isClick) {
                                DialogUIUtils.dismiss(finalDialog);
                            } else {
                                if (pageSize == 1) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                            LogUtil.e(TAG,"onResponse");
                            // A dialog load or a first page starts from the empty state. Only a
                            // successful parse with at least one person switches to the list and
                            // enables load-more.
                            if (isClick || pageSize == 1) {
                                textHint.setVisibility(View.VISIBLE);
                                passList.setVisibility(View.GONE);
                                refreshLayout.setEnableLoadMore(false);
                                textHint.setText("未获取到通过人员列表");
                            }
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel response1 = (AnalyticalModel) response;
                                // A result of 1 is success: message is re-serialized to JSON and
                                // parsed as CompletePersonnelDataModel. A result of 0 with a
                                // string message shows that text.
                                if (response1.getResult() == 1) {
                                    if (isClick || pageSize == 1) {
                                        // A dialog load or page 1 replaces the list; later pages
                                        // append to it.
                                        declares.clear();
                                    }
                                    try {
                                        Gson gson = new Gson();
                                        CompletePersonnelDataModel completePersonnelDataModel = gson.fromJson(new Gson().toJson(response1.getMessage()), CompletePersonnelDataModel.class);
                                        for (CompletePersonnelModel declare : completePersonnelDataModel.getAuditList()) {
                                            // Duplicates are skipped using the model's equals, so
                                            // overlapping pages do not add the same person twice.
                                            if (!declares.contains(declare)) {
                                                declares.add(declare);
                                            }
                                        }
                                        // With no people, the count shows 0 and the empty state
                                        // set above stays visible.
                                        if (declares.size() <= 0) {
                                            passCount.setText(String.format(Locale.CHINA, "已通过数：%d", 0));
                                        } else {
                                            textHint.setVisibility(View.GONE);
                                            passList.setVisibility(View.VISIBLE);
                                            // Load-more stays on while fewer than the server's
                                            // total are loaded; for example, 20 loaded of 45
                                            // enables it, 45 of 45 disables it.
                                            refreshLayout.setEnableLoadMore(declares.size() < completePersonnelDataModel.getAuditCount());
                                            passCount.setText(String.format(Locale.CHINA, "已通过数：%d", completePersonnelDataModel.getAuditCount()));
                                            adapter.setPersonnelModels(declares);
                                        }
                                        // Returning here skips the page rollback below, which only
                                        // failed responses reach.
                                        return;
                                    } catch (Exception e) {
                                        Utils.UMOnError(activity,new Gson().toJson(response1.getMessage()));
                                        toast("网络错误，获取失败");
                                    }

                                } else if (response1.getResult() == 0 && response1.getMessage() instanceof String) {
                                    toast((String) response1.getMessage());
                                } else {
                                    toast("网络错误，获取失败");
                                }
                            } else {
                                toast("网络错误，获取失败");
                            }
                            // A failed response for a later page undoes the increment; for
                            // example, a load-more from page 2 to 3 that fails leaves pageIndex at
                            // 2.
                            if (pageSize != 1) {
                                pageIndex--;
                            }
                        }
                    });
        } else {
            // Offline, no request is sent: any rows already loaded stay visible with load-more on,
            // otherwise the empty state shows.
            if (declares.size() > 0) {
                textHint.setVisibility(View.GONE);
                passList.setVisibility(View.VISIBLE);
                refreshLayout.setEnableLoadMore(true);
            } else {
                textHint.setVisibility(View.VISIBLE);
                passList.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);
            }
            if (!isClick) {
                if (pageSize == 1) {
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
        // Repeated taps on the same view in quick succession are ignored.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }

        if (v.getId() == R.id.tv_declare) {
            // Switching to the passed view reloads page 1 with a dialog; tapping the view that is
            // already active does nothing.
            if (!isDeclare) {
                isDeclare = true;
                changeView();
                pageIndex = 1;
                loadingThroughList(pageIndex, true);
            }
        } else if (v.getId() == R.id.tv_careful) {
            // Switching to the not-passed view notifies the pager so it rebinds its two fragments.
            if (isDeclare) {
                isDeclare = false;
                changeView();
                pagerAdapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.search) {
            // A new search can only start once any active search has been cancelled.
            if (TextUtils.isEmpty(message)) {
                searchActivity.launch(new Intent(activity, SearchActivity.class));
            }
        } else if (v.getId() == R.id.cancel_search) {
            // Cancelling clears the keyword, reloads page 1 of the passed list without a filter
            // and passes the empty keyword to both fragments.
            if (!TextUtils.isEmpty(message)) {
                search.setVisibility(View.VISIBLE);
                cancelSearch.setVisibility(View.GONE);
                message = "";
                pageIndex = 1;
                loadingThroughList(pageIndex, true);
                for (FragmentBase fragment : fragments) {
                    fragment.cancelSearch(message);
                }
            }
        }
    }

    /**
     * 界面改变
     */
    private void changeView() {
        // Highlights the active switch with its background and theme text color, resets the other
        // to white text with no background, and shows only the matching layout.
        if (isDeclare) {
            tvDeclare.setBackgroundResource(R.drawable.l_bg7);
            tvDeclare.setTextColor(getResources().getColor(R.color.app_theme_color));
            tvCareful.setBackground(null);
            tvCareful.setTextColor(getResources().getColor(R.color.white));
            layoutPassData.setVisibility(View.VISIBLE);
            layoutNoPass.setVisibility(View.GONE);
        } else {
            tvCareful.setBackgroundResource(R.drawable.l_bg8);
            tvCareful.setTextColor(getResources().getColor(R.color.app_theme_color));
            tvDeclare.setBackground(null);
            tvDeclare.setTextColor(getResources().getColor(R.color.white));
            layoutPassData.setVisibility(View.GONE);
            layoutNoPass.setVisibility(View.VISIBLE);
        }
    }

}
