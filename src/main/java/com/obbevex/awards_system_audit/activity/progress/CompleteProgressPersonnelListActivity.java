/*
 * Shows reviewed personnel for one year, policy, area and examine type, split into a passed list
 * and a not-passed pager, with two header tabs to switch between them. The passed side is a paged
 * RecyclerView filled by loadingThroughList. That method posts the user id, page, filters and
 * search keyword, decrypts and parses the reply, and merges the rows into the declares list behind
 * the adapter. The not-passed side is a ViewPager2 of two ProgressPersonnelListFragment pages, one
 * per node id, and this screen passes the search keyword on to them. onCreate must read the intent
 * extras before initData, since the adapter, the fragments and the starting tab all use them;
 * isDeclare, message and pageIndex are the state that every handler reads and changes.
 */
package com.obbevex.awards_system_audit.activity.progress;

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
import com.obbevex.awards_system_audit.adapter.ProgressPersonnelAdapter;
import com.obbevex.awards_system_audit.base.FragmentActivityBase;
import com.obbevex.awards_system_audit.base.FragmentBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.progress.ProgressPersonnelDataModel;
import com.obbevex.awards_system_audit.datamodel.progress.ProgressPersonnelModel;
import com.obbevex.awards_system_audit.fragment.progress.ProgressPersonnelListFragment;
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

public class CompleteProgressPersonnelListActivity extends FragmentActivityBase implements View.OnClickListener {
    private static final String TAG = "CompleteProgressPersonnelListActivity";
    // 通过人员列表
    private LinearLayout layoutPassData;
    private TextView passCount;
    private RecyclerView passList;

    // 返回
    private TextView back;

    // 搜索
    private ImageView search;
    private TextView cancelSearch;

    // 审核状态
    private TextView tvDeclare;
    private TextView tvCareful;

    private ProgressPersonnelAdapter adapter;
    /**
     * The row click reads this list by adapter position, so it must stay in the order last handed
     * to setPersonnelModels.
     */
    private final List<ProgressPersonnelModel> declares = new ArrayList<>();
    /**
     * Current search keyword, where empty means no search. It is sent with every passed-list
     * request, and the search and cancel buttons each act in only one of the two states.
     */
    private String message = "";
    private SmartRefreshLayout refreshLayout;
    /**
     * True while the passed side is shown. initData sets it from the starting node id, and only
     * the two header tabs change it afterwards.
     */
    private boolean isDeclare = true;
    /**
     * 1-based page. Load-more increments it before its request, and each failed later page
     * decrements it again, so the next attempt asks for the same page.
     */
    private int pageIndex = 1;// 当前请求页码
    private String year;
    private String examineType;
    private String policyId;
    private String areaCode;
    /**
     * Node the screen was opened for, or -1 when the extra is absent. It picks the starting side
     * and, for the incomplete-data node, the starting not-passed tab.
     */
    private int nodeId;

    private LinearLayout layoutNoPass;
    // 未通过人员类型
    private TabLayout noPassTabs;
    private ViewPager2 noPassPager;

    private FragmentStateAdapter pagerAdapter;
    private List<FragmentBase> fragments;
    private List<String> listTitles;

    private ActivityResultLauncher<Intent> searchActivity;
    /**
     * Last loading dialog. Each request captures its own copy, because a later dialog load
     * replaces this field.
     */
    Dialog dialog;

    private TextView textHint;

    /**
     * Set in initData and cleared on the first resume that shows the not-passed side, so the tab
     * preselection happens once.
     */
    private boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_personnel_list);
        // Extras are read first because initData builds the adapter and fragments from nodeId,
        // examineType and the other filters.
        getIntentData();
        initView();
        initData();
    }

    private void getIntentData() {
        year = getIntent().getStringExtra("year");
        examineType = getIntent().getStringExtra("examineType");
        policyId = getIntent().getStringExtra("policyId");
        areaCode = getIntent().getStringExtra("areaCode");
        nodeId = getIntent().getIntExtra("nodeId", -1);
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
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        passList.setLayoutManager(layoutManager);
        // A row tap opens the detail screen with the model at that position in declares and the
        // examine type.
        adapter = new ProgressPersonnelAdapter(activity, nodeId, examineType, (position, datum) -> {
            ProgressPersonnelModel model = declares.get(position);
            Intent intent = new Intent(activity, ProgressPersonnelDataActivity.class);
            intent.putExtra("model", model);
            intent.putExtra("examineType", examineType);
            startActivity(intent);
        });
        passList.setAdapter(adapter);
        // Pull-to-refresh restarts at page 1 without the dialog; the callbacks close it with
        // finishRefresh on every outcome.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            loadingThroughList(pageIndex,false);
        });
        // Load-more advances the page before requesting it; the callbacks close it with
        // finishLoadMore and undo the increment on failure.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            ++pageIndex;
            loadingThroughList(pageIndex,false);
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        // Opening on the passed node shows the passed list; any other node id, including -1, opens
        // the not-passed pager.
        isDeclare = nodeId == Constant.NODE_ID_THROUGH;
        search.setVisibility(View.VISIBLE);
        cancelSearch.setVisibility(View.GONE);
        tvDeclare.setOnClickListener(this);
        tvCareful.setOnClickListener(this);
        back.setOnClickListener(this);
        search.setOnClickListener(this);
        cancelSearch.setOnClickListener(this);
        isFirst = true;
        // The fragments and pagerAdapter are built here, before any resume, because onResume, the
        // tab clicks and the search callbacks all use them.
        loadingNotThroughList();
        changeView();
        // Registered during onCreate, because the AndroidX result API requires registration before
        // the activity is started.
        searchActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            int resultCode = result.getResultCode();
            Intent data = result.getData();
            // A canceled search, or one that returns no data, changes nothing. Otherwise the
            // keyword is stored and pushed to both not-passed fragments, and the passed list uses
            // it on its next load.
            if (resultCode == RESULT_OK && data != null) {
                search.setVisibility(View.GONE);
                cancelSearch.setVisibility(View.VISIBLE);
                message = data.getStringExtra("message");
                for (FragmentBase fragment : fragments){
                    fragment.search(message);
                }
            }
        });
    }

    private void loadingNotThroughList() {
        //VP+TabLayout设置TabLayout标题
        listTitles = new ArrayList<>();
        fragments = new ArrayList<>();
        listTitles.add("不符合政策");
        listTitles.add("信息不符");

        noPassTabs.setTabMode(TabLayout.MODE_FIXED);//设置TabLayout模式，TabLayout.MODE_SCROLLABLE可滑动,TabLayout.MODE_FIXED固定
        // Index 0 holds the policy-mismatch node and index 1 the incomplete-data node, matching
        // the title order above. onResume relies on index 1 being the incomplete-data tab.
        fragments.add(0, restoredOr(0, ProgressPersonnelListFragment.newInstance(0, this,year,examineType,policyId,areaCode,Constant.NODE_ID_INCONFORMITY,-1)));
        fragments.add(1, restoredOr(1, ProgressPersonnelListFragment.newInstance(1, this,year,examineType,policyId,areaCode,Constant.NODE_ID_INCOMPLETE_DATA,-1)));
        // createFragment returns the instances already held in fragments rather than new ones, so
        // the search calls made from this activity reach the same fragment objects.
        pagerAdapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };
        noPassPager.setAdapter(pagerAdapter);
        //关联TabLayout和ViewPager2
        new TabLayoutMediator(noPassTabs, noPassPager, (tab, position) -> tab.setText(listTitles.get(position))).attach();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume of the passed side reloads page 1 with the dialog, so returning from the
        // detail or search screen shows a fresh first page.
        if (isDeclare) {
            changeView();
            pageIndex = 1;
            loadingThroughList(pageIndex,true);
        } else {
            changeView();
            // The not-passed side makes no request here; it only rebinds the pager.
            pagerAdapter.notifyDataSetChanged();
            // On the first such resume only, a screen opened for the incomplete-data node jumps to
            // the second tab. getTabAt returns null for an index outside the tab count.
            if (isFirst){
                isFirst = false;
                if (nodeId == Constant.NODE_ID_INCOMPLETE_DATA){
                    TabLayout.Tab tabAt = noPassTabs.getTabAt(1);
                    if (tabAt != null) {
                        tabAt.select();
                    }
                }
            }
        }
    }

    /**
     * 加载通过人员列表
     */
    private void loadingThroughList(final int page, final boolean isClick) {
        // isClick marks loads from resume, a tab click or a search cancel: these show a dialog and
        // replace the list from page 1. Other calls come from the refresh layout and must finish
        // its refresh or load-more animation on every path.
        if (Utils.isHaveNetwork(activity)) {
            if (isClick){
                dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            }
            // Captured so that this request's callbacks dismiss this request's dialog, even if a
            // later dialog load reassigns the field.
            final Dialog finalDialog = dialog;
            // Requests the passed node with the current keyword; the page number and node ids are
            // sent as text.
            HttpUtils.getProgressPersonnelData(UserInfo.getInstance().getModel().getId(),String.valueOf(page),examineType, policyId, year,areaCode,
                    String.valueOf(Constant.NODE_ID_THROUGH),String.valueOf(-1), message, new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody responseBody = response.body();
                                if (responseBody != null) {
                                    String body = responseBody.string();
                                    LogUtil.e(TAG, body);
                                    String json = body;
                                    // When replies are encrypted, an empty decryption result
                                    // throws instead of being parsed, so the call counts as
                                    // failed.
                                    if (AESUtils.isEncryption) {// 判断是否加密
                                        String decrypt = AESUtils.decrypt(body);
                                        LogUtil.e(TAG, decrypt);
                                        json = decrypt;
                                        if (TextUtils.isEmpty(json)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + body);
                                        }
                                    }
                                    // The body is read into the generic reply wrapper; onResponse
                                    // later re-reads its message as the page model.
                                    return new Gson().fromJson(json, AnalyticalModel.class);
                                }
                            }
                            // A missing response or body yields null, which onResponse reports as
                            // a failure.
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // An error message ending in 401 is treated as an expired token. The
                            // token is refreshed, the new user JSON is saved and UserInfo
                            // reloaded, and then the same page and mode are requested again. The
                            // dialog is dismissed first because a repeated dialog load opens a new
                            // one.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity, e);
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String response) {
                                        if (isClick) {
                                            DialogUIUtils.dismiss(finalDialog);
                                        }
                                        PreferencesUtil.saveStringData("user", response);// 保存新Token
                                        UserInfo.getInstance().initUserInfo();
                                        loadingThroughList(page, isClick);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        // If the refresh fails, the code closes whatever this
                                        // request started and undoes a load-more page. It then
                                        // shows the token error dialog over the topmost activity,
                                        // or over this one when none is tracked.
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
                                        runOnUiThread(() ->{
                                            Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog(taskTop == null ? CompleteProgressPersonnelListActivity.this.activity : taskTop);
                                        });
                                    }
                                });
                            } else {
                                // Any other error gets the same cleanup. A first-page or dialog
                                // load also switches to the empty hint and disables load-more,
                                // while a failed later page leaves the loaded rows on screen.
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
                                if (isClick || page == 1) {
                                    textHint.setVisibility(View.VISIBLE);
                                    passList.setVisibility(View.GONE);
                                    refreshLayout.setEnableLoadMore(false);
                                    textHint.setText("未获取到通过人员列表");
                                }
                            }
                        }

                        @Override
                        public void onResponse(Object o, int i) {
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
                            // For page 1 and dialog-driven loads the empty state is set first.
                            // Only a successful parse replaces it, then returns before the page
                            // rollback at the end. A failed later page keeps the loaded rows.
                            if (isClick || page == 1) {
                                textHint.setVisibility(View.VISIBLE);
                                passList.setVisibility(View.GONE);
                                refreshLayout.setEnableLoadMore(false);
                                textHint.setText("未获取到通过人员列表");
                            }
                            // Result 1 is success; a first-page or dialog load then clears the old
                            // rows before merging.
                            if (o instanceof AnalyticalModel) {
                                AnalyticalModel analyticalModel = (AnalyticalModel) o;
                                if (analyticalModel.getResult() == 1) {
                                    if (isClick || page == 1) {
                                        declares.clear();
                                    }

                                    try {
                                        // message arrives as an untyped object, so it is
                                        // serialized back to JSON and read as the page model. Any
                                        // exception here, such as a null data list, falls through
                                        // to the toast and the page rollback.
                                        String data = new Gson().toJson(analyticalModel.getMessage());
                                        ProgressPersonnelDataModel dataModel = new Gson().fromJson(data, ProgressPersonnelDataModel.class);
                                        List<ProgressPersonnelModel> models = dataModel.getData();
                                        // contains compares with equals, so a row already held is
                                        // skipped and an overlapping page adds no duplicates.
                                        for (ProgressPersonnelModel model : models){
                                            if (!declares.contains(model)){
                                                declares.add(model);
                                            }
                                        }
                                        if (declares.size() > 0){
                                            textHint.setVisibility(View.GONE);
                                            passList.setVisibility(View.VISIBLE);
                                            // Load-more stays on while fewer rows are held than
                                            // the server total: with 20 of 35 it is enabled, with
                                            // 35 of 35 it is off. The count label shows the server
                                            // total, not the list size.
                                            refreshLayout.setEnableLoadMore(declares.size() < dataModel.getCount());
                                            passCount.setText(String.format(Locale.CHINA, "已通过数：%d", dataModel.getCount()));
                                            adapter.setPersonnelModels(declares,nodeId);
                                        } else {
                                            passCount.setText(String.format(Locale.CHINA, "已通过数：%d", 0));
                                        }
                                        return;
                                    } catch (Exception e) {
                                        Utils.UMOnError(activity, new Gson().toJson(analyticalModel.getMessage()));
                                        toast("网络错误，获取失败");
                                    }
                                } else if (analyticalModel.getResult() == 0 && analyticalModel.getMessage() instanceof String) {
                                    toast((String) analyticalModel.getMessage());
                                } else {
                                    toast("网络错误，获取失败");
                                }
                            } else {
                                toast("网络错误，获取失败");
                            }
                            // For example, a failed page 3 leaves pageIndex at 2, so the next
                            // load-more asks for page 3 again.
                            if (page != 1) {
                                pageIndex--;
                            }
                        }
                    });
        } else {
            // When offline, no request is made. The list stays visible with load-more on if rows
            // exist; otherwise the hint is shown. The refresh animation is closed and a load-more
            // page is undone, as in the error paths.
            if (declares.size() > 0){
                textHint.setVisibility(View.GONE);
                passList.setVisibility(View.VISIBLE);
                refreshLayout.setEnableLoadMore(true);
            }else{
                textHint.setVisibility(View.VISIBLE);
                passList.setVisibility(View.GONE);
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

    @Override
    public void onClick(View view) {
        // Rapid repeat taps on the same view are ignored.
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        if (view.getId() == R.id.tv_declare) {
            // Each tab acts only when it switches sides. Switching to passed reloads page 1 with
            // the dialog, and switching to not-passed only rebinds the pager.
            if (!isDeclare) {
                isDeclare = true;
                changeView();
                pageIndex = 1;
                loadingThroughList(pageIndex,true);
            }
        } else if (view.getId() == R.id.tv_careful) {
            if (isDeclare) {
                isDeclare = false;
                changeView();
                pagerAdapter.notifyDataSetChanged();
            }
        } else if (view.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (view.getId() == R.id.search) {
            // Search opens only when no keyword is active.
            if (TextUtils.isEmpty(message)) {
                Intent searchIntent = new Intent(activity, SearchActivity.class);
                searchActivity.launch(searchIntent);
            }
        } else if (view.getId() == R.id.cancel_search) {
            // Cancel acts only while a keyword is active. It clears the keyword, reloads passed
            // page 1 with the dialog, and passes the now empty keyword to each fragment's
            // cancelSearch.
            if (!TextUtils.isEmpty(message)) {
                search.setVisibility(View.VISIBLE);
                cancelSearch.setVisibility(View.GONE);
                message = "";
                pageIndex = 1;
                loadingThroughList(pageIndex,true);
                for (FragmentBase fragment : fragments){
                    fragment.cancelSearch(message);
                }
            }
        }
    }

    /**
     * Styles the selected header tab and shows only the matching layout; it changes no data.
     */
    private void changeView() {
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
