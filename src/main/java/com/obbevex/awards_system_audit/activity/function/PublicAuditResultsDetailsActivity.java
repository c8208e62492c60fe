/*
 * Shows the details of one audit result in two tabs, success and failure. Each tab is a
 * PublicAuditResultsDetailsFragment built from the same AuditResultsModel. The ViewPager2 adapter
 * returns the fragments from a list, so a keyword returned by SearchActivity can be passed to both
 * through search, and the header's cancel button clears it through cancelSearch. The header shows
 * either the search icon or the cancel button, depending on whether message holds a keyword. On
 * the first resume, the failure tab is selected when there are no successes but at least one
 * failure.
 */
package com.obbevex.awards_system_audit.activity.function;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.SearchActivity;
import com.obbevex.awards_system_audit.base.FragmentActivityBase;
import com.obbevex.awards_system_audit.base.FragmentBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AuditResultsModel;
import com.obbevex.awards_system_audit.fragment.PublicAuditResultsDetailsFragment;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 公示结果的详情
 */

public class PublicAuditResultsDetailsActivity extends FragmentActivityBase implements View.OnClickListener {
    private TabLayout tabApplyListTitle;
    private ViewPager2 pagerApplyListContent;
    private AuditResultsModel resultsModel;
    private List<String> listTitles;
    private List<FragmentBase> fragments;
    /**
     * Registered in initData during onCreate, because androidx requires registration before the
     * activity is started.
     */
    private ActivityResultLauncher<Intent> searchActivity;
    /**
     * Current search keyword; empty means no search is active, and this decides whether the search
     * icon or the cancel button responds.
     */
    private String message = "";
    /**
     * Set at the end of initData so onResume picks the starting tab only once.
     */
    private boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_audit_results_details);

        getIntentData();

        initHeader();

        initView();

        initData();
    }

    /**
     * 获取上一个Activity传递过来的数据
     */
    private void getIntentData() {
        resultsModel = getIntent().getParcelableExtra("resultsModel");
    }

    @Override
    public void initHeader() {
        super.initHeader();
        title.setText("详情");
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        // The cancel button stays hidden until a search result arrives; its text and listener are
        // set here.
        update.setVisibility(View.GONE);
        update.setText("取消搜索");
        update.setOnClickListener(this);
        rightSetting.setVisibility(View.VISIBLE);
        rightSetting.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.search_icon, null));
        rightSetting.setOnClickListener(this);
    }

    private void initView() {
        tabApplyListTitle = findViewById(R.id.tab_apply_list_title);
        pagerApplyListContent = findViewById(R.id.pager_apply_list_content);
    }

    private void initData() {
        listTitles = new ArrayList<>();
        fragments = new ArrayList<>();
        listTitles.add("成功");
        // Index 0 is success (AUDIT_RESULTS_CONFIRM) and index 1 is failure. listTitles and
        // fragments must keep the same order, because the mediator labels each tab position from
        // listTitles.
        fragments.add(0, restoredOr(0, (FragmentBase) PublicAuditResultsDetailsFragment.newInstance(0, Constant.AUDIT_RESULTS_CONFIRM, resultsModel)));
        listTitles.add("失败");
        fragments.add(1, restoredOr(1, (FragmentBase) PublicAuditResultsDetailsFragment.newInstance(1, Constant.AUDIT_RESULTS_FAILURE, resultsModel)));
        // In fixed mode the two tabs share the bar's width instead of scrolling.
        tabApplyListTitle.setTabMode(TabLayout.MODE_FIXED);
        FragmentStateAdapter adapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Returns the instances held in the list, so the same objects that are shown also
                // receive search and cancelSearch.
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                // The page count comes from fragments, so listTitles needs at least as many
                // entries for the mediator's labels.
                return fragments.size();
            }
        };
        pagerApplyListContent.setAdapter(adapter);
        // 将 TabLayout 和 ViewPager2 关联
        new TabLayoutMediator(tabApplyListTitle, pagerApplyListContent, (tab, position) -> tab.setText(listTitles.get(position))).attach();
        searchActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    int resultCode = result.getResultCode();
                    Intent data = result.getData();
                    // Only RESULT_OK with data starts a search; the header then swaps to the
                    // cancel button and every fragment receives the keyword.
                    if (resultCode == RESULT_OK && data != null) {
                        update.setVisibility(View.VISIBLE);
                        rightSetting.setVisibility(View.GONE);
                        message = data.getStringExtra("message");
                        for (FragmentBase fragment : fragments) {
                            fragment.search(message);
                        }
                    }
                });
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            // Example: sucNum 0 and failNum 3 selects tab 1; sucNum 2 leaves the success tab
            // selected.
            if (resultsModel.getSucNum() <= 0 && resultsModel.getFailNum() > 0) {
                TabLayout.Tab tab = tabApplyListTitle.getTabAt(1);
                if (tab != null) tab.select();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (ButtonUtils.isFastDoubleClick(v.getId())) return;
        if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.right_setting) {
            // A new search is launched only while no keyword is active.
            if (TextUtils.isEmpty(message)) searchActivity.launch(new Intent(activity, SearchActivity.class));
        } else if (v.getId() == R.id.update) {
            if (!TextUtils.isEmpty(message)) {
                update.setVisibility(View.GONE);
                rightSetting.setVisibility(View.VISIBLE);
                // Cleared before the loop, so each fragment's cancelSearch receives an empty
                // string.
                message = "";
                for (FragmentBase fragment : fragments) {
                    fragment.cancelSearch(message);
                }
            }
        }
    }
}
