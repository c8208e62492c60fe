/*
 * Shows the people awaiting audit for one policy, either as a single embedded list or as two tabs
 * for passed and not-passed results. The examineType extra picks the layout: "0" gives the single
 * list, any other value gives the tabs. onCreate reads the intent extras, sets up the header,
 * binds the views and builds the fragments. A search screen launched from the header returns a
 * message that is pushed to every list fragment, and the cancel button clears it again. The
 * operation-record icon opens the log for whichever list is showing.
 */
package com.obbevex.awards_system_audit.activity.audit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.obbevex.awards_system_audit.activity.operation_records.OperationRecordListActivity;
import com.obbevex.awards_system_audit.base.FragmentActivityBase;
import com.obbevex.awards_system_audit.base.FragmentBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AuditPolicyModel;
import com.obbevex.awards_system_audit.datamodel.PermissionsModel;
import com.obbevex.awards_system_audit.datamodel.user_menu.UserMenuLinkModel;
import com.obbevex.awards_system_audit.fragment.audit.AuditIsPersonnelFragment;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.ResUtil;
import com.obbevex.awards_system_audit.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AuditIsPersonnelListActivity extends FragmentActivityBase implements View.OnClickListener {

    private ImageView imageRightButtonTwo;
    private LinearLayout layoutYearCareful;
    private RelativeLayout layoutDeclare;
    private TabLayout tabs;
    private ViewPager2 pager;

    private List<String> listTitles;
    private List<FragmentBase> fragments;
    private ActivityResultLauncher<Intent> searchActivity;

    /**
     * Starts as an empty list but is replaced in getIntentData by the caller's extra, which the
     * Android API returns as null when absent.
     */
    private ArrayList<PermissionsModel> permissionsModels = new ArrayList<>();
    private AuditPolicyModel policyModel;
    private String examineType;
    private String auditAreaCord;
    private String areaCode;
    /**
     * Acts as the search state: an empty string means no search is applied, and a non-empty one is
     * the text currently filtering the lists.
     */
    private String message = "";
    private UserMenuLinkModel menuModel;
    private int roleLevel;

    /**
     * Only set in single-list mode, while listTitles and fragments are only filled in tab mode, so
     * every later branch must test examineType the same way initData did.
     */
    private Fragment personnelFragment;

    /**
     * Result counts passed in by the caller; they are read only once, in onResume, to choose the
     * starting tab.
     */
    private int auditCountYes, auditCountNo;
    /**
     * Set at the end of initData so that only the first onResume runs the initial tab choice, not
     * later returns to this screen.
     */
    private boolean isFirst;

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
        policyModel = getIntent().getParcelableExtra("policyModel");
        examineType = getIntent().getStringExtra("examineType");
        auditAreaCord = getIntent().getStringExtra("auditAreaCord");
        areaCode = getIntent().getStringExtra("areaCode");
        menuModel = getIntent().getParcelableExtra("userMenu");
        // Falls back to 5 when the caller sends no role level.
        roleLevel = getIntent().getIntExtra("roleLevel", 5);

        auditCountYes = getIntent().getIntExtra("auditCountYes", 0);
        auditCountNo = getIntent().getIntExtra("auditCountNo", 0);

        permissionsModels = getIntent().getParcelableArrayListExtra("permissionsModels");
    }

    @Override
    public void initHeader() {
        super.initHeader();

        title.setText("待审核");
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        // The update button is reused as the "cancel search" button and stays hidden until a
        // search result comes back.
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

    private void initData() {
        // The operation-log icon is shown and clickable only when the OperatingLog permission is
        // in the passed list.
        if (Utils.isHavePermission("OperatingLog", permissionsModels)) {
            imageRightButtonTwo.setVisibility(View.VISIBLE);
            imageRightButtonTwo.setBackground(ResUtil.getDrawable(R.drawable.icon_operation_records));
            imageRightButtonTwo.setOnClickListener(this);
        } else {
            imageRightButtonTwo.setVisibility(View.GONE);
        }

        // Only the exact string "0" selects the single list; null or any other value falls into
        // the tab branch.
        if ("0".equals(examineType)) {//single list
            layoutYearCareful.setVisibility(View.GONE);
            layoutDeclare.setVisibility(View.VISIBLE);

            personnelFragment = AuditIsPersonnelFragment.newInstance(
                    0, this, permissionsModels, policyModel, areaCode, examineType, auditAreaCord, Constant.IS_REJECT_NOT_REJECT, Constant.PASS_TYPE_THROUGH, menuModel, roleLevel, "待审核", false);
            // The single list goes into the layout_declare container, which was made visible just
            // above.
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_declare, personnelFragment).commit();
        } else {//passed / not passed tabs

            layoutYearCareful.setVisibility(View.VISIBLE);
            layoutDeclare.setVisibility(View.GONE);

            listTitles = new ArrayList<>();
            fragments = new ArrayList<>();
            // Tab order is fixed: index 0 is PASS_TYPE_THROUGH and index 1 is
            // PASS_TYPE_NOT_THROUGH. onResume and the operation-record click rely on this mapping.
            listTitles.add("审核通过");
            fragments.add(0, restoredOr(0, (FragmentBase) AuditIsPersonnelFragment.newInstance(0, this, permissionsModels, policyModel,
                    areaCode, examineType, auditAreaCord, Constant.IS_REJECT_NOT_REJECT, Constant.PASS_TYPE_THROUGH, menuModel, roleLevel, "审核通过", false)));
            listTitles.add("审核不通过");
            fragments.add(1, restoredOr(1, (FragmentBase) AuditIsPersonnelFragment.newInstance(1, this, permissionsModels, policyModel,
                    areaCode, examineType, auditAreaCord, Constant.IS_REJECT_NOT_REJECT, Constant.PASS_TYPE_NOT_THROUGH, menuModel, roleLevel, "审核不通过", false)));
            tabs.setTabMode(TabLayout.MODE_FIXED);

            // createFragment hands back the prebuilt instances in fragments rather than new ones,
            // so these are the same objects the search loop later calls.
            FragmentStateAdapter adapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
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

            // Each tab takes its label from listTitles at the same position as its fragment.
            new TabLayoutMediator(tabs, pager, (tab, position) -> tab.setText(listTitles.get(position))).attach();
        }

        // Registered during onCreate, before the activity starts, as the Activity Result API
        // requires.
        searchActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            int resultCode = result.getResultCode();
            Intent data = result.getData();
            // A cancelled search or a result without data leaves the buttons and message
            // unchanged.
            if (resultCode == Activity.RESULT_OK && data != null) {
                update.setVisibility(View.VISIBLE);
                rightSetting.setVisibility(View.GONE);
                // Hides the search icon and shows cancel, then stores the returned text so later
                // clicks know a search is active.
                message = data.getStringExtra("message");

                if ("0".equals(examineType)) {
                    if (personnelFragment instanceof AuditIsPersonnelFragment) {
                        ((AuditIsPersonnelFragment) personnelFragment).search(message);
                    }
                } else {
                    // In tab mode both lists are filtered, so switching tabs keeps the same
                    // search.
                    for (FragmentBase fragmentBase : fragments)
                        fragmentBase.search(message);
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

            // Only runs for examineType "1". For example, auditCountYes 0 and auditCountNo 3 opens
            // on the "not passed" tab, while 2 and 3 stay on tab 0.
            if ("1".equals(examineType)) {
                //open on the "not passed" tab when only that one has entries
                if (auditCountYes <= 0 && auditCountNo > 0) {
                    // getTabAt returns null if the tab does not exist, hence the check before
                    // select.
                    TabLayout.Tab tabAt = tabs.getTabAt(1);
                    if (null != tabAt) tabAt.select();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps on the same view id are dropped so a screen is not opened twice.
        if (ButtonUtils.isFastDoubleClick(v.getId()))
            return;

        if (v.getId() == R.id.back) {
            // Closes through the application's own finishActivity instead of calling finish
            // directly.
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.right_setting) {
            // The search icon is hidden while a search is applied, and this check also blocks a
            // second search until the current one is cancelled.
            if (!TextUtils.isEmpty(message))//已输入信息
                return;
            //搜索人员
            searchActivity.launch(new Intent(activity, SearchActivity.class));
        } else if (v.getId() == R.id.update) {
            // Nothing to cancel when no search text is stored.
            if (TextUtils.isEmpty(message))
                return;
            update.setVisibility(View.GONE);
            rightSetting.setVisibility(View.VISIBLE);

            // The message is cleared before the call, so the fragments receive an empty string.
            message = "";//清空原本输入信息
            if ("0".equals(examineType)) {
                if (personnelFragment instanceof AuditIsPersonnelFragment) {
                    ((AuditIsPersonnelFragment) personnelFragment).cancelSearch(message);
                }
            } else {
                for (FragmentBase fragmentBase : fragments)
                    fragmentBase.cancelSearch(message);
            }
        } else if (v.getId() == R.id.image_right_button_two) {
            Intent intent = new Intent(activity, OperationRecordListActivity.class);
            intent.putExtra("examineType", examineType);
            // Needs policyModel from the intent; the policy id is sent as a string.
            intent.putExtra("policyId", String.valueOf(policyModel.getPolicyID()));

            if ("0".equals(examineType)) {
                intent.putExtra("processStatus", String.valueOf(policyModel.getProcessStatus()));
                intent.putExtra("passType", Constant.PASS_TYPE_ALL);
            } else {
                // In tab mode the record list follows the selected tab: tab 0 uses the process
                // status from getIsPassYes with PASS_TYPE_THROUGH, and tab 1 uses getIsPassNo with
                // PASS_TYPE_NOT_THROUGH.
                if (tabs.getSelectedTabPosition() == 0) {
                    intent.putExtra("processStatus", String.valueOf(policyModel.getIsPassYes().getProcessStatus()));
                    intent.putExtra("passType", Constant.PASS_TYPE_THROUGH);
                } else {
                    intent.putExtra("processStatus", String.valueOf(policyModel.getIsPassNo().getProcessStatus()));
                    intent.putExtra("passType", Constant.PASS_TYPE_NOT_THROUGH);
                }
            }
            // The record screen is always opened without publicity and without the year selector.
            intent.putExtra("publicityState", 0);
            intent.putExtra("isPublicity", false);
            intent.putExtra("isShowSelectYear", false);
            intent.putParcelableArrayListExtra("permissionsModels",permissionsModels);
            startActivity(intent);
        }
    }

}
