/*
 * Hosts two personnel list fragments, a publicity list and a publicity-complete list, as tabs in a
 * ViewPager2 under a through/not-through toggle and a search icon. The activity loads no data
 * itself. It holds the intent parameters, the toggle state and the search keyword, and pushes
 * changes to every fragment: a node id through switchNodeId when the toggle changes, and search or
 * cancelSearch when the keyword changes. On the first resume it may move to the second tab, based
 * on two counts passed in the intent.
 */
package com.obbevex.awards_system_audit.activity.progress.annual_review_progress;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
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

public class AnnualToPublicityProgressPersonnelActivity extends FragmentActivityBase implements View.OnClickListener {
    //从上个页面传过来的年份
    private String year;
    //从上个页面传过来的审核类型
    private String examineType;
    //从上个页面传过来的类型ID
    private String policyId;
    //从上个页面传过来地区code
    private String areaCode;
    //从上个页面传过来的通过的审核节点id
    private int throughNodeId;
    //从上个页面传过来的未通过的审核节点id
    private int notThroughNodeId;
    //从上个页面传过来的能进行公示的数量
    private int publicityUndone;
    //从上个页面传过来的已公示的数量
    private int publicityDone;
    //标志位，是否是通过
    private boolean isThrough = true;
    private TextView tvThrough, tvNotThrough, back, cancelSearch;
    private TabLayout tabs;
    private ViewPager2 pager;
    private ImageView search;
    private List<FragmentBase> fragments;
    private List<String> listTitles;
    private ActivityResultLauncher<Intent> searchActivity;
    private String message = "";
    /**
     * Set in initData and cleared on the first onResume, so the tab jump happens only once for
     * each activity instance.
     */
    private boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switchable_progress_personnel_viewpager);
        getIntentData();
        initView();
        initData();
    }

    private void getIntentData() {
        year = getIntent().getStringExtra("year");
        examineType = getIntent().getStringExtra("examineType");
        policyId = getIntent().getStringExtra("policyId");
        areaCode = getIntent().getStringExtra("areaCode");
        throughNodeId = getIntent().getIntExtra("throughNodeId", -1);
        notThroughNodeId = getIntent().getIntExtra("notThroughNodeId", -2);
        isThrough = getIntent().getBooleanExtra("isPass", isThrough);
        // Both counts default to 0, so when the extras are missing the tab jump in onResume never
        // happens.
        publicityUndone = getIntent().getIntExtra("publicityUndone", 0);
        publicityDone = getIntent().getIntExtra("publicityDone", 0);
    }

    private void initView() {
        tvThrough = findViewById(R.id.tv_through);
        tvNotThrough = findViewById(R.id.tv_not_through);
        back = findViewById(R.id.back);
        search = findViewById(R.id.search);
        tabs = findViewById(R.id.tabs);
        pager = findViewById(R.id.pager);
        cancelSearch = findViewById(R.id.cancel_search);
    }

    private void initData() {
        back.setOnClickListener(this);
        tvThrough.setOnClickListener(this);
        tvNotThrough.setOnClickListener(this);
        search.setOnClickListener(this);
        cancelSearch.setOnClickListener(this);

        listTitles = new ArrayList<>();
        fragments = new ArrayList<>();

        // Titles and fragments are added in the same order, so listTitles.get(i) labels
        // fragments.get(i) and the index passed to each fragment matches its tab.
        listTitles.add("公示名单");
        // Each fragment gets the node id of the starting toggle, and changeView later sends it the
        // current one.
        fragments.add(0, restoredOr(0, ProgressPersonnelListFragment.newInstance(0, this, year, examineType, policyId, areaCode, (isThrough ? throughNodeId : notThroughNodeId), Constant.PUBLICITY_STATUS_FORMULA_LIST)));

        listTitles.add("公示完成");
        fragments.add(1, restoredOr(1, ProgressPersonnelListFragment.newInstance(1, this, year, examineType, policyId, areaCode, (isThrough ? throughNodeId : notThroughNodeId), Constant.PUBLICITY_STATUS_PUBLIC_COMPLETE)));

        tabs.setTabMode(TabLayout.MODE_FIXED);


        // createFragment returns the instances held in fragments, so the calls this activity makes
        // on that list reach the pages being shown.
        FragmentStateAdapter adapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };

        pager.setAdapter(adapter);

        // Tab labels come from listTitles by position.
        new TabLayoutMediator(tabs, pager, (tab, position) -> tab.setText(listTitles.get(position))).attach();

        // A search result stores the keyword, swaps the icons and sends the keyword to every
        // fragment, which then runs the search itself.
        searchActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            int resultCode = result.getResultCode();
            Intent data = result.getData();
            if (resultCode == RESULT_OK && data != null) {
                search.setVisibility(View.GONE);
                cancelSearch.setVisibility(View.VISIBLE);
                message = data.getStringExtra("message");
                for (FragmentBase base : fragments) {
                    base.search(message);
                }
            }
        });
        isFirst = true;
        // It must run after the fragments list is filled, because changeView loops over it to send
        // the node id.
        changeView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //首次显示时，若没有待公示人员而有已公示人员，则切换到公示完成标签
        if (isFirst) {
            isFirst = false;
            // For example, 0 undone and 5 done selects the second tab, while 3 undone keeps the
            // first tab.
            if (publicityUndone <= 0 && publicityDone > 0) {
                TabLayout.Tab tab = tabs.getTabAt(1);
                if (tab != null) {
                    tab.select();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        // Unlike the list-only screen, toggling here starts no request; changeView only passes the
        // new node id on to the fragments.
        if (v.getId() == R.id.tv_through) {
            if (!isThrough) {
                isThrough = true;
                changeView();
            }
        } else if (v.getId() == R.id.tv_not_through) {
            if (isThrough) {
                isThrough = false;
                changeView();
            }
        } else if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.search) {
            // Search opens only while no keyword is set, and cancel acts only while one is.
            if (TextUtils.isEmpty(message)) {
                Intent intent = new Intent(activity, SearchActivity.class);
                searchActivity.launch(intent);
            }
        } else if (v.getId() == R.id.cancel_search) {
            if (!TextUtils.isEmpty(message)) {
                search.setVisibility(View.VISIBLE);
                cancelSearch.setVisibility(View.GONE);
                message = "";
                for (FragmentBase base : fragments) {
                    // Each fragment receives the now-empty keyword.
                    base.cancelSearch(message);
                }
            }
        }
    }

    private void changeView() {
        if (isThrough) {
            tvThrough.setBackgroundResource(R.drawable.l_bg7);
            tvThrough.setTextColor(getResources().getColor(R.color.app_theme_color));
            tvNotThrough.setBackground(null);
            tvNotThrough.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvNotThrough.setBackgroundResource(R.drawable.l_bg8);
            tvNotThrough.setTextColor(getResources().getColor(R.color.app_theme_color));
            tvThrough.setBackground(null);
            tvThrough.setTextColor(getResources().getColor(R.color.white));
        }
        // Only ProgressPersonnelListFragment pages take a node id; any other FragmentBase in the
        // list is skipped.
        for (FragmentBase base : fragments) {
            if (base instanceof ProgressPersonnelListFragment) {
                ((ProgressPersonnelListFragment) base).switchNodeId(isThrough ? throughNodeId : notThroughNodeId);
            }
        }
    }
}
