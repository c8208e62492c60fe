/*
 * Lists the people under one area for a policy. When examineType is "0" it shows one fragment;
 * otherwise it shows two tabs, one for pass and one for not-pass. Each DismissPersonnelFragment is
 * built from the policy, area codes, menu and permissions forwarded by the area screen. A search
 * is started from the header through SearchActivity. The returned text is stored in message and
 * pushed to every fragment shown, and the cancel button clears it again. Because message also
 * serves as the search state, the search icon is hidden and the cancel button shown while it is
 * non-empty.
 */
package com.obbevex.awards_system_audit.activity.dismiss_pending;

import android.annotation.SuppressLint;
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
import com.obbevex.awards_system_audit.fragment.dismiss_pending.DismissPersonnelFragment;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.ResUtil;
import com.obbevex.awards_system_audit.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * describe：审核人员列表
 */
public class DismissPersonnelListActivity extends FragmentActivityBase implements View.OnClickListener {

    /**
     * These values are copied from the launching Intent and passed into each fragment or into the
     * operation-records screen.
     */
    private AuditPolicyModel policyModel;
    private String examineType;
    private String auditAreaCord;
    private String areaCode;
    private UserMenuLinkModel menuModel;
    private int roleLevel;
    private ArrayList<PermissionsModel> permissionsModels = new ArrayList<>();

    /**
     * Pass and not-pass counts from the area screen, used only once, on the first resume, to
     * choose the starting tab.
     */
    private int auditCountYes;
    private int auditCountNo;

    private ImageView imageRightButtonTwo;

    private ViewPager2 pager;
    private TabLayout tabs;

    private LinearLayout layoutYearCareful;
    private RelativeLayout layoutDeclare;

    /**
     * Used only in single-fragment mode. listTitles and fragments are used only in tab mode and
     * stay null when examineType is "0".
     */
    private Fragment personnelFragment;

    /**
     * Set at the end of initData and cleared on the first onResume, so the starting-tab choice
     * never overrides a tab the user picked later.
     */
    private boolean isFirst;

    private ActivityResultLauncher<Intent> searchActivity;

    private List<String> listTitles;
    private List<FragmentBase> fragments;

    /**
     * The active search text. An empty string means no search is applied, and both the search and
     * cancel buttons check this field.
     */
    private String message = "";

    /**
     * initData must follow initView because it reads the tabs and layouts. It also registers the
     * result launcher, which the activity-result API requires to happen before the activity is
     * started.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_personnel_list);
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    private void getIntentData() {
        policyModel = getIntent().getParcelableExtra("policyModel");
        examineType = getIntent().getStringExtra("examineType");
        auditAreaCord = getIntent().getStringExtra("auditAreaCord");
        areaCode = getIntent().getStringExtra("areaCode");
        menuModel = getIntent().getParcelableExtra("userMenu");
        // With no counts passed, both default to 0, which leaves the first tab selected.
        roleLevel = getIntent().getIntExtra("roleLevel", 5);
        auditCountYes = getIntent().getIntExtra("auditCountYes", 0);
        auditCountNo = getIntent().getIntExtra("auditCountNo", 0);
        permissionsModels = getIntent().getParcelableArrayListExtra("permissionsModels");
    }

    @Override
    public void initHeader() {
        super.initHeader();
        title.setText("驳回待审");

        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);

        // The cancel-search button starts hidden and only appears once a search result comes back.
        update.setVisibility(View.GONE);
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

    @SuppressLint("NonConstantResourceId")
    private void initData() {

        // The operation-records button is shown only when the permission list contains
        // OperatingLog.
        if (Utils.isHavePermission("OperatingLog", permissionsModels)) {
            imageRightButtonTwo.setVisibility(View.VISIBLE);
            imageRightButtonTwo.setBackground(ResUtil.getDrawable(R.drawable.icon_operation_records));
            imageRightButtonTwo.setOnClickListener(this);
        } else {
            imageRightButtonTwo.setVisibility(View.GONE);
        }

        // In single mode the fragment uses the all pass type and is placed into layout_declare,
        // while the tab area is hidden.
        if ("0".equals(examineType)) {
            layoutYearCareful.setVisibility(View.GONE);
            layoutDeclare.setVisibility(View.VISIBLE);
            personnelFragment = DismissPersonnelFragment.newInstance(0, DismissPersonnelListActivity.this, permissionsModels, policyModel, areaCode, examineType, auditAreaCord,
                    Constant.IS_REJECT_REJECT, Constant.PASS_TYPE_ALL, menuModel, roleLevel, "驳回待审");
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_declare, personnelFragment).commit();
        }
        else {
            layoutYearCareful.setVisibility(View.VISIBLE);
            layoutDeclare.setVisibility(View.GONE);

            listTitles = new ArrayList<>();
            fragments = new ArrayList<>();

                listTitles.add("通过驳回");
                // Index 0 is the pass tab and index 1 the not-pass tab. onResume and the
                // operation-records click both rely on this order.
                fragments.add(0, restoredOr(0, (FragmentBase) DismissPersonnelFragment.newInstance(0, DismissPersonnelListActivity.this, permissionsModels, policyModel, areaCode, examineType, auditAreaCord,
                        Constant.IS_REJECT_REJECT, Constant.PASS_TYPE_THROUGH, menuModel, roleLevel, "通过驳回")));
                listTitles.add("不通过驳回");
                fragments.add(1, restoredOr(1, (FragmentBase) DismissPersonnelFragment.newInstance(1, DismissPersonnelListActivity.this, permissionsModels, policyModel, areaCode, examineType, auditAreaCord,
                        Constant.IS_REJECT_REJECT, Constant.PASS_TYPE_NOT_THROUGH, menuModel, roleLevel, "不通过驳回")));

            tabs.setTabMode(TabLayout.MODE_FIXED);

            // The adapter returns the instances already held in fragments, so the search calls
            // that loop over that list reach the same objects the pager shows.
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

            // onConfigureTab 监听器中重写选项卡的显示
            pager.setAdapter(adapter);
            // Tab titles come from listTitles at the same index as the fragment.
            new TabLayoutMediator(tabs, pager, (tab, position) -> tab.setText(listTitles.get(position))).attach();
        }

        // A search is applied only when the result is RESULT_OK and carries data. In tab mode
        // every tab receives the same query.
        searchActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            int resultCode = result.getResultCode();
            Intent data = result.getData();
            // 判断 resultCode 是否为 -1 ( RESULT_OK ) 并检查 data 不是 null 的
            if (resultCode == RESULT_OK && data != null) {
                update.setVisibility(View.VISIBLE);
                rightSetting.setVisibility(View.GONE);
                message = data.getStringExtra("message");
                if ("0".equals(examineType)) {
                    if (personnelFragment instanceof DismissPersonnelFragment)
                        ((DismissPersonnelFragment)personnelFragment).search(message);
                }
                else {
                    for (FragmentBase fragment : fragments) {
                        fragment.search(message);
                    }
                }
            }
        });

        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once. With examineType "1", the not-pass tab is selected when the pass count is
        // zero or less and the not-pass count is positive: counts 0 and 5 open on tab 1, counts 2
        // and 5 stay on tab 0.
        if (isFirst) {
            isFirst = false;
            if ("1".equals(examineType)) {
                if (auditCountYes <= 0 && auditCountNo > 0) {
                    TabLayout.Tab tab = tabs.getTabAt(1);
                    if (tab != null)
                        tab.select();
                }
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        if (view.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (view.getId() == R.id.right_setting) {
            // Search opens only when no query is active. Its result arrives in the launcher
            // registered in initData.
            if (TextUtils.isEmpty(message)) {
                searchActivity.launch(new Intent(activity, SearchActivity.class));
            }
        } else if (view.getId() == R.id.update) {
            // Cancelling sets message to empty before passing it on, so the fragments receive an
            // empty string.
            if (!TextUtils.isEmpty(message)) {
                update.setVisibility(View.GONE);
                rightSetting.setVisibility(View.VISIBLE);
                message = "";
                if ("0".equals(examineType)) {
                    if (personnelFragment instanceof DismissPersonnelFragment) {
                        ((DismissPersonnelFragment)personnelFragment).cancelSearch(message);
                    }
                }
                else {
                    for (FragmentBase fragment : fragments) {
                        fragment.cancelSearch(message);
                    }
                }
            }
        } else if (view.getId() == R.id.image_right_button_two) {
            Intent intent = new Intent(activity, OperationRecordListActivity.class);
            intent.putExtra("examineType", examineType);
            intent.putExtra("policyId", String.valueOf(policyModel.getPolicyID()));
            // The record filter follows what is shown. Single mode uses the policy's own status
            // with the all pass type. Tab mode uses the selected tab: position 0 maps to the pass
            // status, and any other position maps to the not-pass status.
            if ("0".equals(examineType)) {
                intent.putExtra("processStatus", String.valueOf(policyModel.getProcessStatus()));
                intent.putExtra("passType", Constant.PASS_TYPE_ALL);
            } else {
                if (tabs.getSelectedTabPosition() == 0){
                    intent.putExtra("processStatus", String.valueOf(policyModel.getIsPassYes().getProcessStatus()));
                    intent.putExtra("passType", Constant.PASS_TYPE_THROUGH);
                }
                else {
                    intent.putExtra("processStatus", String.valueOf(policyModel.getIsPassNo().getProcessStatus()));
                    intent.putExtra("passType", Constant.PASS_TYPE_NOT_THROUGH);
                }
            }
            // Publicity and year selection are always turned off when the records screen is opened
            // from here.
            intent.putExtra("publicityState", 0);
            intent.putExtra("isPublicity", false);
            intent.putExtra("isShowSelectYear", false);

            intent.putParcelableArrayListExtra("permissionsModels", permissionsModels);
            startActivity(intent);
        }
    }
}
