/*
 * Shows publicity progress personnel in two tabs, a publicity-list tab and a publicity-complete
 * tab, each a ProgressPersonnelListFragment built from the same filter extras with a different
 * status constant. The activity owns the search header: a search result is pushed at once to every
 * fragment through search, and cancelling pushes the cleared text through cancelSearch, so the
 * fragments do their own loading. On the first resume after creation it opens the second tab when
 * the extras report no pending but some completed publicity.
 */
package com.obbevex.awards_system_audit.activity.progress.declare_progress;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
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
import com.obbevex.awards_system_audit.fragment.progress.ProgressPersonnelListFragment;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;

import java.util.ArrayList;
import java.util.List;

public class DeclareToPublicityProgressPersonnelActivity extends FragmentActivityBase implements View.OnClickListener {

    private TabLayout tabs;
    private ViewPager2 pager;
    private List<String> listTitles;
    private List<FragmentBase> fragments;

    private ActivityResultLauncher<Intent> searchActivity;

    private String year;
    private String examineType;
    private String policyId;
    private String areaCode;
    private int nodeId;
    /**
     * Counts read from the Intent, defaulting to 0, used only to choose the starting tab.
     */
    private int publicityUndone;
    private int publicityDone;

    private String titleTest;
    private String message = "";
    /**
     * Set at the end of initData so only the first onResume after creation can switch tabs; later
     * resumes keep whichever tab the user picked.
     */
    private boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_personnel_viewpager);
        // Extras must be read before initData because they are passed into each fragment.
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    private void getIntentData() {
        year = getIntent().getStringExtra("year");
        examineType = getIntent().getStringExtra("examineType");
        policyId = getIntent().getStringExtra("policyId");
        areaCode = getIntent().getStringExtra("areaCode");
        nodeId = getIntent().getIntExtra("nodeId", -1);
        publicityUndone = getIntent().getIntExtra("publicityUndone", 0);
        publicityDone = getIntent().getIntExtra("publicityDone", 0);
        titleTest = getIntent().getStringExtra("title");
    }

    @Override
    public void initHeader() {
        super.initHeader();

        title.setText(titleTest);

        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);

        update.setVisibility(View.GONE);
        update.setText("取消搜索");
        update.setOnClickListener(this);

        rightSetting.setVisibility(View.VISIBLE);
        rightSetting.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.search_icon, null));
        rightSetting.setOnClickListener(this);
    }

    private void initView() {
        tabs = findViewById(R.id.tabs);
        pager = findViewById(R.id.pager);
    }

    private void initData() {
        listTitles = new ArrayList<>();
        fragments = new ArrayList<>();

        // Titles and fragments are added in matching order; the pager and the tab mediator both
        // index by position, so the two lists must keep the same length and order.
        listTitles.add("公示名单");
        fragments.add(0, restoredOr(0, ProgressPersonnelListFragment.newInstance(0, this, year, examineType,
                policyId, areaCode, nodeId, Constant.PUBLICITY_STATUS_FORMULA_LIST)));

        listTitles.add("公示完成");
        fragments.add(1, restoredOr(1, ProgressPersonnelListFragment.newInstance(1, this, year, examineType,
                policyId, areaCode, nodeId, Constant.PUBLICITY_STATUS_PUBLIC_COMPLETE)));
        tabs.setTabMode(TabLayout.MODE_FIXED);

        // The adapter returns the instances held in fragments rather than building new ones, so
        // search and cancelSearch reach the same objects this adapter hands to the pager.
        FragmentStateAdapter fragmentStateAdapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };

        pager.setAdapter(fragmentStateAdapter);
        new TabLayoutMediator(tabs, pager, (tab, position) -> tab.setText(listTitles.get(position))).attach();

        // The search text is applied immediately by forwarding it to every fragment, rather than
        // waiting for a reload.
        searchActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            int resultCode = result.getResultCode();
            Intent data = result.getData();

            if (resultCode == RESULT_OK && data != null) {
                update.setVisibility(View.VISIBLE);
                rightSetting.setVisibility(View.GONE);

                message = data.getStringExtra("message");

                for (FragmentBase fragmentBase : fragments) {
                    fragmentBase.search(message);
                }
            }
        });

        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst){
            isFirst = false;

            // Example: 0 pending and 3 completed selects the publicity-complete tab; 0 and 0 stays
            // on the first tab.
            if (publicityUndone == 0 && publicityDone > 0){
                TabLayout.Tab tabAt = tabs.getTabAt(1);
                if (tabAt != null){
                    tabAt.select();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }

        if (v.getId() == R.id.back) {
            // 返回事件
            JiShengApplication.getInstance().finishActivity(activity);

        } else if (v.getId() == R.id.right_setting) {
            // The search screen opens only while no search is active.
            if (TextUtils.isEmpty(message)) {
                Intent intent = new Intent(activity, SearchActivity.class);
                searchActivity.launch(intent);
            }
        }

        if (v.getId() == R.id.update) {
            // Cancelling resets the header, clears message, then passes the now-empty text to each
            // fragment's cancelSearch.
            if (!TextUtils.isEmpty(message)) {
                update.setVisibility(View.GONE);
                rightSetting.setVisibility(View.VISIBLE);

                message = "";

                for (FragmentBase fragmentBase : fragments) {
                    fragmentBase.cancelSearch(message);
                }
            }
        }
    }
}
