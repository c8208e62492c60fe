/*
 * Lists the pending-submission personnel for one area. For examineType "0" it shows a single
 * fragment; otherwise it shows pass and fail fragments as two tabs in a ViewPager2. The search
 * button launches SearchActivity, and a returned "message" is passed to the search method of each
 * shown fragment. The cancel button clears that message and calls cancelSearch. On the first
 * resume with examineType "1", the fail tab is selected when there are no pass records but some
 * fail records. The operation-log icon appears only with the "OperatingLog" permission and opens
 * the record list for the current tab's status.
 */
package com.obbevex.awards_system_audit.activity.to_submit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.SearchActivity;
import com.obbevex.awards_system_audit.activity.operation_records.OperationRecordListActivity;
import com.obbevex.awards_system_audit.base.FragmentActivityBase;
import com.obbevex.awards_system_audit.base.FragmentBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AuditPolicyModel;
import com.obbevex.awards_system_audit.datamodel.PermissionsModel;
import com.obbevex.awards_system_audit.datamodel.user_menu.UserMenuLinkModel;
import com.obbevex.awards_system_audit.fragment.to_submit.ToSubmitPersonnelFragment;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.ResUtil;
import com.obbevex.awards_system_audit.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 待提交人员列表
 *
 */
public class ToSubmitPersonnelListActivity extends FragmentActivityBase implements View.OnClickListener {

    private LinearLayout layoutYearCareful;
    private RelativeLayout layoutDeclare;
    private TabLayout tabs;
    private ViewPager2 pager;
    /**
     * Titles are indexed in step with fragments; TabLayoutMediator reads them by tab position.
     */
    private List<String> listTitles;
    /**
     * Stays null when examineType is "0"; every loop over it sits behind the same examineType
     * check.
     */
    private List<FragmentBase> fragments;
    //是否有权限，权限列表
    private ArrayList<PermissionsModel> permissionsModels = new ArrayList<>();
    private ImageView imageRightButtonTwo;
    /**
     * Used only when examineType is "0", as the single fragment placed in layout_declare.
     */
    private Fragment personnelFragment;
    private String areaName;
    private String auditAreaCord;
    private String examineType;

    private AuditPolicyModel policyModel;
    private String areaCode;
    //权限对应的菜单Model
    private UserMenuLinkModel menuModel;
    private int roleLevel;
    private int auditCountYes;
    private int auditCountNo;

    private ActivityResultLauncher<Intent> searchActivity;
    /**
     * Set at the end of initData, so only the first onResume after creation adjusts the selected
     * tab.
     */
    private boolean isFirst;
    /**
     * An empty value means no search is active: the search button launches only when it is empty,
     * and cancel acts only when it is not.
     */
    private String message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_personnel_list);
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    private void getIntentData() {
        areaName = getIntent().getStringExtra("areaName");
        policyModel = getIntent().getParcelableExtra("policyModel");
        examineType = getIntent().getStringExtra("examineType");
        auditAreaCord = getIntent().getStringExtra("auditAreaCord");
        areaCode = getIntent().getStringExtra("areaCode");
        menuModel = getIntent().getParcelableExtra("userMenu");
        // roleLevel defaults to 5 and both counts default to 0 when the extras are absent.
        roleLevel = getIntent().getIntExtra("roleLevel", 5);
        auditCountYes = getIntent().getIntExtra("auditCountYes", 0);
        auditCountNo = getIntent().getIntExtra("auditCountNo", 0);
        permissionsModels = getIntent().getParcelableArrayListExtra("permissionsModels");
    }

    @Override
    public void initHeader() {
        super.initHeader();
        title.setText("待提交");
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        update.setVisibility(View.GONE);
        // The update button serves as "cancel search" and stays hidden until a search result
        // arrives.
        update.setText("取消搜索");
        update.setOnClickListener(this);
        rightSetting.setVisibility(View.VISIBLE);
        rightSetting.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.search_icon, null));
        rightSetting.setOnClickListener(this);
    }

    private void initView() {
        imageRightButtonTwo = findViewById(R.id.image_right_button_two);
        tabs = findViewById(R.id.tabs);
        pager = findViewById(R.id.pager);
        layoutYearCareful = findViewById(R.id.layout_year_careful);
        layoutDeclare = findViewById(R.id.layout_declare);
    }

    private void initData() {
        // The operation-log button is shown and wired only when the permission list grants
        // "OperatingLog".
        if (Utils.isHavePermission("OperatingLog", permissionsModels)) {
            imageRightButtonTwo.setVisibility(View.VISIBLE);
            imageRightButtonTwo.setBackground(ResUtil.getDrawable(R.drawable.icon_operation_records));
            imageRightButtonTwo.setOnClickListener(this);
        } else {
            imageRightButtonTwo.setVisibility(View.GONE);
        }
        // A single fragment with PASS_TYPE_ALL replaces the tabbed layout; the tabs and pager are
        // hidden and never given an adapter.
        if ("0".equals(examineType)) {
            layoutYearCareful.setVisibility(View.GONE);
            layoutDeclare.setVisibility(View.VISIBLE);
            personnelFragment = ToSubmitPersonnelFragment.newInstance(0, this, permissionsModels,
                    Constant.PASS_TYPE_ALL, areaName, policyModel, examineType, auditAreaCord, areaCode, menuModel,
                    roleLevel,"通过审核");
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_declare, personnelFragment).commit();
        } else {
            layoutYearCareful.setVisibility(View.VISIBLE);
            layoutDeclare.setVisibility(View.GONE);
            listTitles = new ArrayList<>();
            fragments = new ArrayList<>();
            listTitles.add("通过审核");
            // Index 0 holds the pass fragment and index 1 the fail fragment, matching the title
            // order and the tab positions used in onClick and onResume.
            fragments.add(0, restoredOr(0, (FragmentBase) ToSubmitPersonnelFragment.newInstance(0, this, permissionsModels
                    , Constant.PASS_TYPE_THROUGH, areaName, policyModel, examineType, auditAreaCord, areaCode, menuModel, roleLevel,"通过审核")));
            listTitles.add("不通过审核");
            fragments.add(1, restoredOr(1, (FragmentBase) ToSubmitPersonnelFragment.newInstance(1, this, permissionsModels,
                    Constant.PASS_TYPE_NOT_THROUGH, areaName, policyModel, examineType, auditAreaCord, areaCode, menuModel,
                    roleLevel,"不通过审核")));
            tabs.setTabMode(TabLayout.MODE_FIXED);
            // The adapter hands out the instances held in the list, so the search and cancel calls
            // below reach the same fragments the pager shows.
            pager.setAdapter(new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
                @NonNull
                @Override
                public Fragment createFragment(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getItemCount() {
                    return fragments.size();
                }
            });
            new TabLayoutMediator(tabs, pager, (tab, position) -> tab.setText(listTitles.get(position))).attach();

        }

        // Registered from onCreate because AndroidX requires result launchers to be registered
        // before the activity starts.
        searchActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            int resultCode = result.getResultCode();
            Intent data = result.getData();
            // A cancelled search or one returning no data changes nothing; otherwise the search
            // icon is swapped for the cancel button before the fragments are filtered.
            if (resultCode == RESULT_OK && data != null) {
                update.setVisibility(View.VISIBLE);
                rightSetting.setVisibility(View.GONE);
                message = data.getStringExtra("message");
                if ("0".equals(examineType)) {
                    if (personnelFragment instanceof ToSubmitPersonnelFragment) {
                        ((ToSubmitPersonnelFragment) personnelFragment).search(message);
                    }
                } else {
                    for (FragmentBase fragment : fragments) {
                        fragment.search(message);
                    }
                }
            }
        });
        isFirst = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            if ("1".equals(examineType)) {
                // Example: auditCountYes 0 and auditCountNo 3 select tab 1; with auditCountYes 2
                // the pass tab stays selected.
                if (auditCountYes <= 0 && auditCountNo > 0) {
                    TabLayout.Tab tabAt = tabs.getTabAt(1);
                    if (tabAt != null) {
                        tabAt.select();
                    }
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
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.right_setting) {
            if (TextUtils.isEmpty(message)) {
                searchActivity.launch(new Intent(activity, SearchActivity.class));
            }
        } else if (v.getId() == R.id.update) {
            if (!TextUtils.isEmpty(message)) {
                update.setVisibility(View.GONE);
                rightSetting.setVisibility(View.VISIBLE);
                // The message is cleared before cancelSearch runs, so the fragments receive an
                // empty string.
                message = "";
                if ("0".equals(examineType)) {
                    if (personnelFragment instanceof ToSubmitPersonnelFragment) {
                        ((ToSubmitPersonnelFragment) personnelFragment).cancelSearch(message);
                    }
                } else {
                    for (FragmentBase fragment : fragments) {
                        fragment.cancelSearch(message);
                    }
                }
            }
        } else if (v.getId() == R.id.image_right_button_two) {
            Intent intent1 = new Intent(activity, OperationRecordListActivity.class);
            intent1.putExtra("examineType", examineType);
            intent1.putExtra("policyId", String.valueOf(policyModel.getPolicyID()));
            if ("0".equals(examineType)) {
                intent1.putExtra("processStatus", String.valueOf(policyModel.getProcessStatus()));
                intent1.putExtra("passType", Constant.PASS_TYPE_ALL);
            } else {
                // The selected tab decides the status: position 0 sends the pass status and
                // PASS_TYPE_THROUGH, and any other position sends the fail status and
                // PASS_TYPE_NOT_THROUGH.
                int position = tabs.getSelectedTabPosition();
                if (position == 0) {
                    intent1.putExtra("processStatus", String.valueOf(policyModel.getIsPassYes().getProcessStatus()));
                    intent1.putExtra("passType", Constant.PASS_TYPE_THROUGH);
                } else {
                    intent1.putExtra("processStatus", String.valueOf(policyModel.getIsPassNo().getProcessStatus()));
                    intent1.putExtra("passType", Constant.PASS_TYPE_NOT_THROUGH);
                }
            }
            // The record list is always opened with publicity off and without year selection.
            intent1.putExtra("publicityState", 0);
            intent1.putExtra("isPublicity", false);
            intent1.putExtra("isShowSelectYear", false);
            startActivity(intent1);
        }
    }
}
