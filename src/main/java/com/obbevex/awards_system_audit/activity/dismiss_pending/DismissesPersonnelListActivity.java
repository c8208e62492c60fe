/*
 * Shows the rejected-pending list for one policy, using intent extras as fragment arguments. When
 * examineType is empty or "0" it shows a single DismissesPersonnelFragment in a container. Any
 * other value gives two tabbed fragments in a ViewPager. The search button opens SearchActivity,
 * and the returned text is stored in message and forwarded to whichever fragments are in use. The
 * cancel button clears message and tells the same fragments to cancel. The examineType test is
 * repeated in initData, onClick and onActivityResult, so all three must stay in agreement.
 */
package com.obbevex.awards_system_audit.activity.dismiss_pending;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.SearchActivity;
import com.obbevex.awards_system_audit.base.FragmentActivityBase;
import com.obbevex.awards_system_audit.base.FragmentBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AuditPolicyModel;
import com.obbevex.awards_system_audit.datamodel.UserMenuModel;
import com.obbevex.awards_system_audit.fragment.DismissesPersonnelFragment;
import com.obbevex.awards_system_audit.utils.ButtonUtils;

import java.util.ArrayList;
import java.util.List;

/****
 * description 驳回待审页面
 ****/

public class DismissesPersonnelListActivity extends FragmentActivityBase implements View.OnClickListener {
    /**
     * 启动搜索的requestCode
     */
    public static final int SELECT_SEARCH = 1;

    /**
     * 搜索参数
     */
    private String message = "";

    private AuditPolicyModel policyModel;
    /**
     * Empty or "0" selects the single-fragment layout and any other value selects the tabbed
     * layout; it is read only from the intent and never changes afterwards.
     */
    private String examineType;
    private String areaCode;
    private UserMenuModel menuModel;
    /**
     * Created only in the tabbed branch of initData and null otherwise, so every loop over
     * fragments sits behind the same examineType test.
     */
    private List<String> listTitles;
    private List<FragmentBase> fragments;
    private TabLayout tabs;
    private ViewPager pager;
    private LinearLayout layoutYearCareful;
    private RelativeLayout layoutDeclare;
    /**
     * Assigned only in the single-fragment branch; the tabbed branch leaves it null.
     */
    private Fragment personnelFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_personnel_list);

        // Order matters: initData reads examineType and the views, so getIntentData and initView
        // must both run before it.
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    private void getIntentData() {
        policyModel = getIntent().getParcelableExtra("policyModel");
        examineType = getIntent().getStringExtra("examineType");
        areaCode = getIntent().getStringExtra("areaCode");
        menuModel = getIntent().getParcelableExtra("userMenu");
    }

    @Override
    public void initHeader() {
        // The header views title, back, update and rightSetting are set up by the base class, so
        // the super call comes first.
        super.initHeader();
        title.setText("驳回待审");
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);

        // update acts as the cancel-search button; it and rightSetting swap visibility, with only
        // update showing while a search is active.
        update.setVisibility(View.GONE);
        update.setText("取消搜索");
        update.setOnClickListener(this);

        rightSetting.setVisibility(View.VISIBLE);
        rightSetting.setBackground(getResources().getDrawable(R.drawable.search_icon));
        rightSetting.setOnClickListener(this);
    }

    private void initView() {
        tabs = findViewById(R.id.tabs);
        pager = findViewById(R.id.pager);
        layoutYearCareful = findViewById(R.id.layout_year_careful);
        layoutDeclare = findViewById(R.id.layout_declare);
    }

    private void initData() {
        if (TextUtils.isEmpty(examineType) || examineType.equals("0")) { // 申报人员
            layoutYearCareful.setVisibility(View.GONE);
            layoutDeclare.setVisibility(View.VISIBLE);
            // The tabbed branch passes "13"/"1"/"1" and "14"/"1"/"2" in these positions instead of
            // "13"/"1"/"0", together with its own page title.
            personnelFragment = DismissesPersonnelFragment.newInstance(0, this, policyModel, areaCode,
                    examineType, "13", "1", "0", menuModel, "驳回待审");
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_declare , personnelFragment).commit();
        } else { // 年检
            layoutYearCareful.setVisibility(View.VISIBLE);
            layoutDeclare.setVisibility(View.GONE);
            /**
             * 页面标题
             */
            listTitles = new ArrayList<>();
            /**
             * fragment集合
             */
            fragments = new ArrayList<>();
            listTitles.add("通过驳回");
            // Tab titles are looked up through each fragment's pageNum, so that value must be a
            // valid index into listTitles, 0 or 1 here.
            fragments.add(0, (FragmentBase) DismissesPersonnelFragment.newInstance(0, this, policyModel, areaCode,
                    examineType, "13", "1", "1", menuModel, "通过驳回"));
            listTitles.add("不通过驳回");
            fragments.add(1, (FragmentBase) DismissesPersonnelFragment.newInstance(1, this, policyModel, areaCode,
                    examineType, "14", "1", "2", menuModel, "不通过驳回"));
            // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page's
            // fragment reaches the resumed state.
            FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), 1) {
                @Override
                public CharSequence getPageTitle(int position) {
                    return listTitles.get(fragments.get(position).pageNum);
                }

                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // The pager may hand back a restored fragment; keep the list pointing at it.
                    Object item = super.instantiateItem(container, position);
                    // Without this replacement, after recreation the search and cancel loops would
                    // call fragment instances that are not the ones attached to the pager.
                    fragments.set(position, (FragmentBase) item);
                    return item;
                }
            };
            // Fixed mode shares the bar width between the two tabs instead of scrolling.
            tabs.setTabMode(TabLayout.MODE_FIXED);
            pager.setAdapter(adapter);
            // Tabs are built from the adapter's getCount and getPageTitle, so the adapter must be
            // set on the pager first.
            tabs.setupWithViewPager(pager);
        }
    }

    @Override
    public void onClick(View v) {
        // A repeated tap on the same view id within the utility's interval is dropped.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                // Closes the screen through the application's finishActivity instead of a plain
                // finish().
                JiShengApplication.getInstance().finishActivity(activity);
                break;
            case R.id.right_setting:
                // A new search is not started while one is active; it must be cancelled first.
                if (!TextUtils.isEmpty(message)) {
                    return;
                }
                /*启动搜索页面*/
                startActivityForResult(new Intent(activity, SearchActivity.class), SELECT_SEARCH);
                break;
            case R.id.update:
                // Cancelling does nothing when no search is active.
                if (TextUtils.isEmpty(message)) {
                    return;
                }
                update.setVisibility(View.GONE);
                rightSetting.setVisibility(View.VISIBLE);
                // Cleared before forwarding, so the fragments receive an empty string in
                // cancelSearch.
                message = "";
                if (!TextUtils.isEmpty(examineType) && !examineType.equals("0")) {
                    for (FragmentBase fragment : fragments) {
                        fragment.cancelSearch(message);
                    }
                } else {
                    if (personnelFragment instanceof DismissesPersonnelFragment) {
                        ((DismissesPersonnelFragment) personnelFragment).cancelSearch(message);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK changes anything; a cancelled search leaves the buttons and message as
        // they were.
        switch (resultCode){
            case Activity.RESULT_OK:
                switch (requestCode){
                    case SELECT_SEARCH:
                        // With no result intent the buttons are not swapped, so the screen keeps
                        // its non-search state.
                        if(data == null){
                            return;
                        }
                        /*修改搜索按钮*/
                        update.setVisibility(View.VISIBLE);
                        rightSetting.setVisibility(View.GONE);
                        // For example, a returned "abc" is stored here, which later makes the
                        // cancel branch in onClick proceed and the search branch return early.
                        message = data.getStringExtra("message");
                        // The same test as in initData, so the text goes to both tabs or to the
                        // single fragment, matching what was built.
                        if (!TextUtils.isEmpty(examineType) && !examineType.equals("0")) {
                            for (FragmentBase fragment : fragments) {
                                fragment.search(message);
                            }
                        } else {
                            if (personnelFragment instanceof DismissesPersonnelFragment) {
                                ((DismissesPersonnelFragment) personnelFragment).search(message);
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case Activity.RESULT_CANCELED:
                break;
            default:
                break;
        }
    }

}
