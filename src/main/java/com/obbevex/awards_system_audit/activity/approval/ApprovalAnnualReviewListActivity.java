/*
 * Shows the pending-approval screen for one policy: it fetches how many records are awaiting
 * approval as passed and as not passed in an area, and shows both counts. From there the user
 * either opens the per-record list or sends one whole group to batch approval. Intent extras are
 * read once in onCreate, while the fetch runs on every onResume, so the counts refresh after
 * returning from the screens it opens. A reply is decrypted when AESUtils.isEncryption is set,
 * then typed by its "result" field: 1 fills the two rows from a list, 0 toasts a server message. A
 * 401 error refreshes the token and repeats the fetch.
 */
package com.obbevex.awards_system_audit.activity.approval;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.AuditPolicyModel;
import com.obbevex.awards_system_audit.datamodel.PermissionsModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.approval_personnel.ApprovalPersonnelCountModel;
import com.obbevex.awards_system_audit.datamodel.user_menu.UserMenuLinkModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.StringUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ApprovalAnnualReviewListActivity extends ActivityBase implements View.OnClickListener{
    private static final String TAG = "NotSubmittedDeclareListActivity";
    private LinearLayout layout_through_review;//通过
    private LinearLayout layout_not_through_review;//未通过
    private CheckBox check_through_review;//通过
    private CheckBox check_not_through_review;//未通过
    private TextView text_through_review;//通过
    private TextView through_review_count;//通过数量
    private TextView text_not_through_review;//未通过
    private TextView not_through_review_count;//未通过数量
    private Button submit;
    /**
     * Not read here; forwarded unchanged to both screens opened from onClick.
     */
    private UserMenuLinkModel menuModel;
    /**
     * 政策
     */
    private AuditPolicyModel policyModel;
    /**
     * 评审类型
     */
    private String examineType;
    /**
     * Reused across fetches; it is cleared before each list reply is parsed, so it only ever holds
     * the latest reply's entries.
     */
    private final List<ApprovalPersonnelCountModel> data = new ArrayList<>();

    /**
     * Sent with the count request and forwarded to the per-record list; auditAreaCord below is
     * only forwarded to the next screens.
     */
    private String areaCode;
    private String auditAreaCord;
    /**
     * Taken from the intent with 5 as the default when the extra is missing, then forwarded as is.
     */
    private int roleLevel;//角色级别
    /**
     * getIntentData replaces this empty list with the intent extra, which is null when the caller
     * did not put one.
     */
    private ArrayList<PermissionsModel> permissionsModels = new ArrayList<>();//权限满足要求的条件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIntentData must run before initData, because initData reads permissionsModels to
        // decide what is visible; initView must run before initData, because initData uses the
        // views it finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_annual_review_list);
        getIntentData();
        initHeader();
        initView();
        initData();

    }

    /**
     * Every value here is later forwarded in onClick, so a key missing from the caller's intent
     * becomes a null or default value passed on to the next screen.
     */
    private void getIntentData() {
        policyModel = getIntent().getParcelableExtra("policyModel");
        examineType = getIntent().getStringExtra("examineType");
        auditAreaCord = getIntent().getStringExtra("auditAreaCord");
        areaCode = getIntent().getStringExtra("areaCode");
        menuModel = getIntent().getParcelableExtra("userMenu");
        roleLevel = getIntent().getIntExtra("roleLevel",5);
        permissionsModels = getIntent().getParcelableArrayListExtra("permissionsModels");
    }
    @Override
    public void initHeader() {
        // title, rightSetting, update and back come from ActivityBase; only back stays visible,
        // and its clicks reach onClick here.
        super.initHeader();
        title.setText("待审批");
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }
    private void initView() {
        layout_through_review = findViewById(R.id.layout_through_review);
        layout_not_through_review = findViewById(R.id.layout_not_through_review);

        check_through_review = findViewById(R.id.check_through_review);
        check_not_through_review = findViewById(R.id.check_not_through_review);

        text_through_review = findViewById(R.id.text_through_review);
        through_review_count = findViewById(R.id.through_review_count);
        text_not_through_review = findViewById(R.id.text_not_through_review);
        not_through_review_count = findViewById(R.id.not_through_review_count);

        submit = findViewById(R.id.submit);
    }

    /**
     * Without the "Examination" permission the checkboxes and submit are hidden, so the screen
     * only shows counts and opens lists. The checkboxes are made unclickable so their state
     * changes only through the row taps in onClick, which enforce a positive count and a single
     * choice.
     */
    private void initData() {
        if(Utils.isHavePermission("Examination",permissionsModels)){
            check_through_review.setVisibility(View.VISIBLE);
            check_not_through_review.setVisibility(View.VISIBLE);
            submit.setVisibility(View.VISIBLE);
        }else{
            check_through_review.setVisibility(View.GONE);
            check_not_through_review.setVisibility(View.GONE);
            submit.setVisibility(View.GONE);
        }
        check_through_review.setClickable(false);
        check_not_through_review.setClickable(false);
        layout_through_review.setOnClickListener(this);
        layout_not_through_review.setOnClickListener(this);
        through_review_count.setOnClickListener(this);
        not_through_review_count.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Fetching here rather than in onCreate makes counts reflect approvals done on screens
        // opened from this one.
        super.onResume();
        requestData();
    }

    /**
     * Sends the user id, the policy id, the examine type, the process statuses of the policy's
     * passed and not-passed branches, and areaCode; policyModel and its two branches must be
     * present or this throws before any request is sent.
     */
    private void requestData() {
        if(Utils.isHaveNetwork(activity)){
            // The dialog is captured by all callbacks below, and each of their paths dismisses it.
            Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            LogUtil.e(TAG,UserInfo.getInstance().getModel().getId());
            HttpUtils.getToSubmitDataCount(UserInfo.getInstance().getModel().getId(),
                    String.valueOf(policyModel.getPolicyID()),
                    examineType,
                    String.valueOf(policyModel.getIsPassYes().getProcessStatus()),
                    String.valueOf(policyModel.getIsPassNo().getProcessStatus()),
                    areaCode,new com.zhy.http.okhttp.callback.Callback(){
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG,"parseNetworkResponse");
                            if(response != null){
                                LogUtil.e(TAG,String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if(body != null){
                                    String string = body.string();
                                    LogUtil.e(TAG,string);
                                    // When encryption is on, an empty decryption result throws
                                    // instead of going on to parse, so the failure is not shown as
                                    // a normal reply.
                                    if(AESUtils.isEncryption){
                                        String decryptData = AESUtils.decrypt(string);
                                        LogUtil.e(TAG,decryptData);
                                        if(TextUtils.isEmpty(decryptData)){
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为："+string);
                                        }else{
                                            string = decryptData;
                                        }
                                    }

                                    JSONObject jsonObject = new JSONObject(string);
                                    // optInt gives 0 when "result" is missing or not a number, so
                                    // such a reply is parsed as the message model. For example,
                                    // {"result":1,...} yields AnalyticalsModel, {"result":0,...}
                                    // yields AnalyticalModel, and {"result":2,...} returns null,
                                    // which onResponse answers with the generic toast.
                                    int result = jsonObject.optInt("result");
                                    if(result == 1){
                                        return new Gson().fromJson(string,AnalyticalsModel.class);
                                    }else if(result == 0){
                                        return new Gson().fromJson(string,AnalyticalModel.class);
                                    }else{
                                        return null;
                                    }
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A 401 is detected only by the exception message ending in "401";
                            // every other error, including a null exception, takes the else
                            // branch.
                            if(e != null && e.getMessage() != null && e.getMessage().endsWith("401")){
                                Utils.UMOnError(activity,e);
                                // On success the new token is stored under "user", UserInfo
                                // reloads it, and requestData runs again, so each successful
                                // refresh starts a fresh request with its own dialog.
                                RequestUtils.refreshToken(TAG,
                                        UserInfo.getInstance().getModel().getRefresh_token(),
                                        new RequestUtils.TokenRequestListener() {
                                            @Override
                                            public void onResponseConfirm(String token) {
                                                //请求成功,保存新的token并执行原有请求操作
                                                DialogUIUtils.dismiss(dialog);
                                                PreferencesUtil.saveStringData("user",token);
                                                UserInfo.getInstance().initUserInfo();
                                                requestData();
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                DialogUIUtils.dismiss(dialog);
                                                // The error dialog is shown on the UI thread,
                                                // attached to the task's top activity, or to this
                                                // one when there is none.
                                                runOnUiThread(() -> {
                                                    Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                                    RequestUtils.showRefreshTokenErrorDialog(taskTop == null ? activity : taskTop);
                                                });
                                            }
                                        });
                            }else{
                                // Any other failure disables submit and shows zero counts, so no
                                // batch can be started from counts the server did not confirm.
                                DialogUIUtils.dismiss(dialog);
                                submit.setClickable(false);
                                submit.setBackgroundResource(R.drawable.button_un_click_background);
                                through_review_count.setText("0");
                                not_through_review_count.setText("0");
                                Utils.UMOnError(activity,e);
                                toast("网络错误，获取失败");
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            DialogUIUtils.dismiss(dialog);
                            LogUtil.e(TAG,"onResponse");
                            // Resets the button, selection and counts before parsing, so a failed
                            // or non-list reply never leaves stale counts or an enabled submit.
                            // Submit is enabled only after the whole list has parsed.
                            submit.setClickable(false);
                            submit.setBackgroundResource(R.drawable.button_un_click_background);
                            check_through_review.setChecked(false);
                            check_not_through_review.setChecked(false);
                            through_review_count.setText("0");
                            not_through_review_count.setText("0");
                            // Gson parses the untyped message field into a list of LinkedTreeMap,
                            // so each map is serialised back to JSON and parsed again to get a
                            // typed ApprovalPersonnelCountModel.
                            if(response instanceof AnalyticalsModel){
                                AnalyticalsModel analyticalsModel = (AnalyticalsModel)response;
                                data.clear();
                                try{
                                    ArrayList<LinkedTreeMap<String,Object>> arrayList =
                                            (ArrayList<LinkedTreeMap<String, Object>>) analyticalsModel.getMessage();
                                    for(LinkedTreeMap<String,Object> treeMap : arrayList){
                                        String json = new Gson().toJson(treeMap);
                                        LogUtil.e(TAG,json);
                                        ApprovalPersonnelCountModel model = new Gson().fromJson(json,ApprovalPersonnelCountModel.class);
                                        LogUtil.e(TAG,model.toString());
                                        data.add(model);
                                    }
                                    // An entry whose pass type equals PASS_TYPE_THROUGH fills the
                                    // passed row, and any other pass type fills the not-passed
                                    // row; if two entries map to the same row, the later one wins.
                                    // With a passed count of 3 and a not-passed count of 0, the
                                    // rows show "3" and "0".
                                    for(ApprovalPersonnelCountModel model : data){
                                        if(Constant.PASS_TYPE_THROUGH.equals(String.valueOf(model.getPassType()))){//通过
                                            text_through_review.setText(model.getPassName());
                                            through_review_count.setText(String.valueOf(model.getCount()));
                                        }else{
                                            text_not_through_review.setText(model.getPassName());
                                            not_through_review_count.setText(String.valueOf(model.getCount()));
                                        }
                                    }
                                    // Submit is enabled even when both counts are zero; a row can
                                    // still only be selected with a positive count, and submit
                                    // does nothing with no row selected.
                                    submit.setClickable(true);
                                    submit.setBackgroundResource(R.drawable.button_my_background);

                                }catch (Exception e){
                                    toast("网络错误，获取失败");
                                    Utils.UMOnError(activity,new Gson().toJson(analyticalsModel.getMessage()));
                                }
                            }else if(response instanceof AnalyticalModel){
                                AnalyticalModel analyticalModel = (AnalyticalModel)response;
                                // A server message is shown only when it is a string; any other
                                // message type gets the generic text.
                                if (analyticalModel.getMessage() instanceof String) {
                                    toast((String) analyticalModel.getMessage());
                                } else {
                                    toast("网络错误，获取失败");
                                }
                            }else{
                                toast("网络错误，获取失败");
                            }
                        }
                    });
        }else{
            toast("网络异常，请检查网络连接！");
        }


    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view within the guard's interval are ignored.
        if(ButtonUtils.isFastDoubleClick(v.getId())){
            return;
        }
        if(v.getId() == R.id.back){
            JiShengApplication.getInstance().finishActivity(activity);
        }else if(v.getId() == R.id.submit){//提交
            // Only one checkbox can be checked, because each row tap clears the other one.
            if (check_through_review.isChecked() ||
                    check_not_through_review.isChecked()) {
                // The permission is checked again here; an empty approval level stops the submit
                // even though the button is visible.
                String approvalLevel = Utils.getHavePermission("Examination", permissionsModels);
                if(TextUtils.isEmpty(approvalLevel)){
                    toast("您没有审批权限，请联系管理员！");
                    return;
                }
                // Opens batch approval with empty record ids and isMultiSelect true, and sends the
                // chosen pass type with its process status instead of a record selection.
                Intent intent = new Intent(activity, ExamineApproveActivity.class);
                intent.putExtra("examineType",examineType);
                intent.putExtra("auditAreaCord",auditAreaCord);
                intent.putExtra("actionType",approvalLevel);
                intent.putExtra("recordID","");
                intent.putExtra("policyId",String.valueOf(policyModel.getPolicyID()));
                intent.putExtra("recordIDs","");
                intent.putExtra("isMultiSelect",true);
                intent.putExtra("isAudit",-1);
                // The passed row takes precedence; the else branch runs only when the not-passed
                // box is the checked one.
                if(check_through_review.isChecked()){
                    intent.putExtra("passType", Constant.PASS_TYPE_THROUGH);//传递类型：1 通过，2 未通过
                    intent.putExtra("processStatus",String.valueOf(policyModel.getIsPassYes().getProcessStatus()));
                }else{
                    intent.putExtra("passType", Constant.PASS_TYPE_NOT_THROUGH);//传递类型：1 通过，2 未通过
                    intent.putExtra("processStatus",String.valueOf(policyModel.getIsPassNo().getProcessStatus()));
                }

                intent.putExtra("wheType", String.valueOf(Constant.WHE_TYPE_COMPLETE));
                intent.putExtra("userMenu",menuModel);
                intent.putExtra("roleLevel",roleLevel);
                startActivity(intent);
            } 
        }else if(v.getId() == R.id.through_review_count){//通过
            // Opens the per-record list with this screen's full context plus the pass type of the
            // tapped count, and does not depend on the approval permission.
            Intent intent = new Intent(activity,ApprovalPersonnelListActivity.class);
            intent.putExtra("policyModel",policyModel);
            intent.putExtra("examineType",examineType);
            intent.putExtra("auditAreaCord",auditAreaCord);
            intent.putExtra("areaCode",areaCode);
            intent.putExtra("passType", Constant.PASS_TYPE_THROUGH);
            intent.putExtra("userMenu",menuModel);
            intent.putExtra("roleLevel",roleLevel);
            intent.putParcelableArrayListExtra("permissionsModels",permissionsModels);
            startActivity(intent);
        }else if(v.getId() == R.id.not_through_review_count){//未通过
            Intent intent = new Intent(activity,ApprovalPersonnelListActivity.class);
            intent.putExtra("policyModel",policyModel);
            intent.putExtra("examineType",examineType);
            intent.putExtra("auditAreaCord",auditAreaCord);
            intent.putExtra("areaCode",areaCode);
            intent.putExtra("passType", Constant.PASS_TYPE_NOT_THROUGH);
            intent.putExtra("userMenu",menuModel);
            intent.putExtra("roleLevel",roleLevel);
            intent.putParcelableArrayListExtra("permissionsModels",permissionsModels);
            startActivity(intent);
        }else if(v.getId() == R.id.layout_through_review){//通过
            // The count is read back from the row's displayed text. With "3" shown, this row is
            // checked and the other cleared; with "0" shown, this row is cleared and the other
            // keeps its state.
            if(Utils.isHavePermission("Examination",permissionsModels)){
                int i = StringUtil.str2int(through_review_count.getText().toString().trim());
                if(i > 0){
                    check_through_review.setChecked(true);
                    check_not_through_review.setChecked(false);
                }else{
                    check_through_review.setChecked(false);
                    check_not_through_review.setChecked(check_not_through_review.isChecked());
                }
            }else{
                // Without the permission, a tap on the row behaves like a tap on its count and
                // opens the passed list.
                onClick(through_review_count);
            }
        }else if(v.getId() == R.id.layout_not_through_review){//未通过
            if(Utils.isHavePermission("Examination",permissionsModels)){
                // Mirrors the passed row: a positive count selects the not-passed row and clears
                // the passed one, and a count that is not positive only clears this row.
                int i = StringUtil.str2int(not_through_review_count.getText().toString().trim());
                if(i > 0){
                    check_through_review.setChecked(false);
                    check_not_through_review.setChecked(true);
                }else{
                    check_through_review.setChecked(check_through_review.isChecked());
                    check_not_through_review.setChecked(false);
                }
            }else{
                // Without the permission, a tap on the row opens the not-passed list, like a tap
                // on its count.
                onClick(not_through_review_count);
            }
        }
    }
}
