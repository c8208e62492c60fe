/*
 * Runs the pending-audit ("待审核") personnel list screen for one policy. It reads the policy, area
 * codes, menu entry, role level and permission list from the launching intent, sets up the header
 * and views, then places one list fragment in the declare container. The menu's batch flag decides
 * which fragment type is used. A search result switches the header from the search icon to a
 * cancel-search button, and the shared message field records whether a search is active. An
 * operation-records icon appears only with the OperatingLog permission and opens the records
 * screen with details of this policy.
 */
package com.obbevex.awards_system_audit.activity.audit;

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

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.SearchActivity;
import com.obbevex.awards_system_audit.activity.operation_records.OperationRecordListActivity;
import com.obbevex.awards_system_audit.base.FragmentActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AuditPolicyModel;
import com.obbevex.awards_system_audit.datamodel.PermissionsModel;
import com.obbevex.awards_system_audit.datamodel.user_menu.UserMenuLinkModel;
import com.obbevex.awards_system_audit.fragment.audit.AuditIsPersonnelFragment;
import com.obbevex.awards_system_audit.fragment.audit.AuditPersonnelFragment;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.ResUtil;
import com.obbevex.awards_system_audit.utils.Utils;

import java.util.ArrayList;

public class AuditPersonnelListActivity extends FragmentActivityBase implements View.OnClickListener {

    private ImageView imageRightButtonTwo;
    private LinearLayout layoutYearCareful;
    private RelativeLayout layoutDeclare;
    private Fragment personnelFragment;
    /**
     * Overwritten in getIntentData by the intent extra, so it is null when the launcher did not
     * put the list in the intent.
     */
    private ArrayList<PermissionsModel> permissionsModels = new ArrayList<>();
    /**
     * Current search text; an empty string means no search is active, and onClick uses this to
     * decide whether search or cancel does anything.
     */
    private String message = "";

    private ActivityResultLauncher<Intent> searchActivity;

    private AuditPolicyModel policyModel;
    private String auditAreaCord;       // 政策适用区域判断
    private String areaCode;            // 所属人事关系、所在单位行政区划代码
    private String examineType;         // 已审数据列表审核类型（0：全部审核记录  1：我的审核记录）
    private UserMenuLinkModel menuModel;
    private int roleLevel;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_personnel_list);
        // Order matters: initData reads menuModel and permissionsModels from getIntentData and
        // uses the views found in initView.
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    private void getIntentData(){
        policyModel = getIntent().getParcelableExtra("policyModel");
        examineType = getIntent().getStringExtra("examineType");
        auditAreaCord = getIntent().getStringExtra("auditAreaCord");
        areaCode = getIntent().getStringExtra("areaCode");
        menuModel = getIntent().getParcelableExtra("userMenu");
        // Falls back to role level 5 when the intent carries no value.
        roleLevel = getIntent().getIntExtra("roleLevel", 5);
        permissionsModels = getIntent().getParcelableArrayListExtra("permissionsModels");
    }

    @Override
    public void initHeader() {
        super.initHeader();
        title.setText("待审核");
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        update.setVisibility(View.GONE);
        // The update button is reused as the cancel-search button and stays hidden until a search
        // result arrives.
        update.setText("取消搜索");
        update.setOnClickListener(this);
        rightSetting.setVisibility(View.VISIBLE);
        rightSetting.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.search_icon, null));
        rightSetting.setOnClickListener(this);
    }

    private void initView(){
        imageRightButtonTwo = findViewById(R.id.image_right_button_two);
        layoutYearCareful = findViewById(R.id.layout_year_careful);
        layoutDeclare = findViewById(R.id.layout_declare);
    }

    private void initData() {
        // 是否有操作记录筛选功能权限
        if(Utils.isHavePermission("OperatingLog", permissionsModels)){
            imageRightButtonTwo.setVisibility(View.VISIBLE);
            imageRightButtonTwo.setBackground(ResUtil.getDrawable(R.drawable.icon_operation_records));
            imageRightButtonTwo.setOnClickListener(this);
        }else {
            imageRightButtonTwo.setVisibility(View.GONE);
        }

        layoutYearCareful.setVisibility(View.GONE);
        layoutDeclare.setVisibility(View.VISIBLE);

        // A batch flag of 1 picks AuditIsPersonnelFragment with an extra true argument, and any
        // other value picks AuditPersonnelFragment. Both start at index 0 with the not-rejected
        // and pass-through constants. menuModel must be present in the intent.
        if (menuModel.getIsBatch() == 1){
            personnelFragment = AuditIsPersonnelFragment.newInstance(0, this, permissionsModels,
                    policyModel, areaCode, examineType, auditAreaCord, Constant.IS_REJECT_NOT_REJECT, Constant.PASS_TYPE_THROUGH, menuModel, roleLevel, "待审核", true);
        }else {
            personnelFragment = AuditPersonnelFragment.newInstance(0, this, permissionsModels,
                    policyModel, areaCode, examineType, auditAreaCord, Constant.IS_REJECT_NOT_REJECT, Constant.PASS_TYPE_THROUGH, menuModel, roleLevel, "待审核");
        }

        // Fills layout_declare, which was made visible just above, replacing any fragment already
        // in it.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_declare, personnelFragment).commit();

        // Registration runs during onCreate, which the activity result API requires before the
        // activity is started.
        searchActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            int resultCode = result.getResultCode();
            Intent data = result.getData();
            // A cancelled search or one with no data leaves the header and list unchanged.
            if (resultCode == RESULT_OK && null != data){
                update.setVisibility(View.VISIBLE);
                rightSetting.setVisibility(View.GONE);
                message = data.getStringExtra("message");
                // The search text reaches only the AuditPersonnelFragment type; with the batch
                // fragment, only the header buttons change.
                if (personnelFragment instanceof AuditPersonnelFragment){
                    ((AuditPersonnelFragment) personnelFragment).search(message);
                }

            }
        });

    }

    @Override
    public void onClick(View view) {

        // A rapid repeat tap on the same view id is ignored, so the search or records screen is
        // not opened twice.
        if (ButtonUtils.isFastDoubleClick(view.getId())){
            return;
        }

        if (view.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        }else if (view.getId() == R.id.right_setting){
            // Search opens only while no search is active; during a search this icon is hidden and
            // the cancel button is shown instead.
            if (TextUtils.isEmpty(message)){
                // 跳转到搜索页面
                searchActivity.launch(new Intent(activity, SearchActivity.class));
            }
        }else if (view.getId() == R.id.update){
            if (!TextUtils.isEmpty(message)){
                update.setVisibility(View.GONE);
                rightSetting.setVisibility(View.VISIBLE);
                // The message is cleared before it is passed on, so cancelSearch always receives
                // an empty string.
                message = "";
                if (personnelFragment instanceof AuditPersonnelFragment){
                    ((AuditPersonnelFragment) personnelFragment).cancelSearch(message);
                }

            }
        }else if (view.getId() == R.id.image_right_button_two){
            // 跳转到操作记录页面
            String processSata = "";

            // Type "0" takes the status straight from the policy. Any other value, including null,
            // takes it from getIsPassAll(); for example, "1" uses that object's process status.
            if ("0".equals(examineType)){
                processSata = String.valueOf(policyModel.getProcessStatus());
            }else {
                processSata = String.valueOf(policyModel.getIsPassAll().getProcessStatus());
            }

            Intent operationRecord = new Intent(activity, OperationRecordListActivity.class);
            operationRecord.putExtra("examineType", examineType);
            operationRecord.putExtra("policyId", String.valueOf(policyModel.getPolicyID()));
            operationRecord.putExtra("processStatus", processSata);
            // The remaining extras are fixed: pass type all, publicity state 0, not in publicity,
            // and no year selector.
            operationRecord.putExtra("passType", Constant.PASS_TYPE_ALL);
            operationRecord.putExtra("publicityState", 0);
            operationRecord.putExtra("isPublicity", false);
            operationRecord.putExtra("isShowSelectYear", false);
            operationRecord.putParcelableArrayListExtra("permissionsModels", permissionsModels);
            startActivity(operationRecord);
        }
    }

}
