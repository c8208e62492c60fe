/*
 * Drives the acceptance-registration query screen, where the user picks a region, an
 * examine/application type pair and a policy, enters an ID card number, and then fetches the
 * applicant's record. The fields localAddressCode/Name, examineType, applicationType and
 * policyModel hold the current choices. Changing the region, the type pair or the ID card text
 * clears policyModel, so a chosen policy always matches the other inputs. initView must run before
 * initData, which uses the views and registers both result launchers. The query posts through
 * HttpUtils, decrypts and parses the reply, retries once after a token refresh on a 401, and opens
 * ApplicantInformationActivity on success.
 */
package com.obbevex.awards_system_audit.activity.upper_right_menu.accept_registration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.function.ChoosePlaceEnjoyActivity;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.ApplyPolicyListModel;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.ExamineApplicationTypeModel;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.ApplyPolicyAnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.applicant.ApplicantInformationModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Handles clicks on the back button, the three selection rows and the query button in one onClick,
 * dispatched by view id.
 */
public class RegistrationQueryActivity extends ActivityBase implements View.OnClickListener{
    private static final String TAG = "RegistrationQueryActivity";

    private ScrollView mainPage;
    private LinearLayout layoutRegion;                                       // 地区选择
    private LinearLayout layoutApplicationType;                              // 审批类型
    private LinearLayout layoutPolicyTitle;                                  // 政策标题
    private TextView textRegion;
    private TextView textApplicationType;
    private TextView textPolicyTitle;
    private EditText editIdCard;                                             // 身份证
    private Button queryPolicyData;                                          // 查询政策

    private ActivityResultLauncher<Intent> selectedAreaActivity;            // 选择区域页面
    private ActivityResultLauncher<Intent> selectedPolicyActivity;          // 选择政策页面

    /**
     * Null means no policy is chosen. Region, type and ID-card changes set it back to null, and
     * the query button refuses to run while it is null.
     */
    private ApplyPolicyListModel policyModel;                       // 政策Model
    private String localAddressCode;                                // 政策地区Code
    private String localAddressName;                                // 政策地区名称
    /**
     * Holds "0" for 新增申报 or "1" for 参加年审, matching the parent codes built in
     * initApplicationTypeArray; null until the user confirms the type dialog.
     */
    private String examineType;                                     // 审批主题
    /**
     * Holds "-1" under examine type "0", or Constant.APPLICATION_TYPE_CONVENTIONAL or "0" under
     * examine type "1"; only these three pairs pass validation in onClick.
     */
    private String applicationType;                                 // 审批类型

    /**
     * Two-level tree of examine types and their application types; its selected flags are the
     * working state of the type dialog's wheels.
     */
    private final ArrayList<ExamineApplicationTypeModel> typeModelArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_query);
        JiShengApplication.getInstance().addYearActivity(activity);

        initHeader();
        initView();
        // initData runs after initView because it reads and writes the views found there.
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the five selection fields so that onRestoreInstanceState can rebuild the region,
        // type and policy texts when the activity is recreated.
        outState.putParcelable("policyModel", policyModel);
        outState.putString("localAddressCode", localAddressCode);
        outState.putString("localAddressName", localAddressName);
        outState.putString("examineType", examineType);
        outState.putString("applicationType", applicationType);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.policyModel = savedInstanceState.getParcelable("policyModel");
        localAddressCode = savedInstanceState.getString("localAddressCode");
        localAddressName = savedInstanceState.getString("localAddressName");
        examineType = savedInstanceState.getString("examineType");
        applicationType = savedInstanceState.getString("applicationType");
        // Re-runs initData so the region and type labels reflect the restored fields; the
        // launchers are already non-null, so they are not registered again.
        initData();
        // initData never writes a policy title, so a restored policy has to be shown here.
        if (policyModel != null) {
            textPolicyTitle.setText(getPolicyText(policyModel));
            textPolicyTitle.setTextColor(ResourcesCompat.getColor(getResources(), R.color.info_color, null));
        }
    }

    @Override
    public void initHeader() {
        super.initHeader();
        title.setText("受理登记");
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    private void initView() {
        mainPage = findViewById(R.id.main_page);
        layoutRegion = findViewById(R.id.layout_region);
        layoutApplicationType = findViewById(R.id.layout_application_type);
        layoutPolicyTitle = findViewById(R.id.layout_policy_title);
        textRegion = findViewById(R.id.text_region);
        textApplicationType = findViewById(R.id.text_application_type);
        textPolicyTitle = findViewById(R.id.text_policy_title);
        editIdCard = findViewById(R.id.edit_id_card);
        queryPolicyData = findViewById(R.id.query_policy_data);
    }

    private void initData() {
        // 未选择地区时使用用户所属区县
        if (TextUtils.isEmpty(localAddressName) || TextUtils.isEmpty(localAddressCode)) {
            localAddressName = UserInfo.getInstance().getModel().getAreaQuName();
            localAddressCode = UserInfo.getInstance().getModel().getAreaCodeQu();
        }

        // Both values can still be empty if the logged-in user's model has no district, and the
        // row then prompts for a choice.
        if (TextUtils.isEmpty(localAddressName) || TextUtils.isEmpty(localAddressCode)) {
            // 焦点交给页面本身，避免输入框自动获取焦点
            mainPage.setFocusable(true);
            mainPage.setFocusableInTouchMode(true);
            mainPage.requestFocus();
            mainPage.requestFocusFromTouch();

            textRegion.setText("请选择");
            textRegion.setTextColor(ResourcesCompat.getColor(getResources(), R.color.content_color, null));
        } else {
            textRegion.setText(localAddressName);
            textRegion.setTextColor(ResourcesCompat.getColor(getResources(), R.color.info_color, null));
        }

        // The tree is rebuilt before the label is drawn; the label depends only on examineType and
        // applicationType, which may come from a restored bundle.
        initApplicationTypeArray();
        initApplicationTypeText();


        layoutRegion.setOnClickListener(this);
        layoutApplicationType.setOnClickListener(this);
        layoutPolicyTitle.setOnClickListener(this);

        editIdCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                // The policy list is fetched for a specific ID card (see getApplicantPolicy), so
                // any edit to the number invalidates the chosen policy.
                policyModel = null;

                textPolicyTitle.setText("请选择");
                textPolicyTitle.setTextColor(ResourcesCompat.getColor(getResources(), R.color.content_color, null));
            }
        });

        queryPolicyData.setOnClickListener(this);


        // 初始化可选择区域页面（页面启动后不能再注册，仅首次初始化时注册）
        if (selectedAreaActivity == null) {
            selectedAreaActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                Intent intent = result.getData();
                if (result.getResultCode() == Activity.RESULT_OK && intent != null) {
                    String newLocalAddressCode = intent.getStringExtra("localAddressCode");
                    String newLocalAddressName = intent.getStringExtra("localAddressName");

                    // 区域发生变化——重置政策
                    if ((!TextUtils.isEmpty(localAddressCode) && !localAddressCode.equals(newLocalAddressCode))
                            || (!TextUtils.isEmpty(localAddressName) && !localAddressName.equals(newLocalAddressName))) {
                        policyModel = null;

                        textPolicyTitle.setText("请选择");
                        textPolicyTitle.setTextColor(ResourcesCompat.getColor(getResources(), R.color.content_color, null));
                    }

                    // Missing extras give null values here, and the row then falls back to 请选择.
                    localAddressCode = newLocalAddressCode;
                    localAddressName = newLocalAddressName;
                    if (TextUtils.isEmpty(localAddressCode) || TextUtils.isEmpty(localAddressName)) {
                        textRegion.setText("请选择");
                        textRegion.setTextColor(ResourcesCompat.getColor(getResources(), R.color.content_color, null));
                    } else {
                        textRegion.setText(localAddressName);
                        textRegion.setTextColor(ResourcesCompat.getColor(getResources(), R.color.info_color, null));
                    }

                }
            });
        }


        // 初始化可选择政策页面
        if (selectedPolicyActivity == null) {
            selectedPolicyActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                Intent intent = result.getData();
                if (result.getResultCode() == Activity.RESULT_OK && intent != null) {
                    // A missing "policy" extra leaves policyModel null, so the title reverts to
                    // the prompt.
                    policyModel = intent.getParcelableExtra("policy");

                    if (policyModel == null) {
                        textPolicyTitle.setText("请选择");
                        textPolicyTitle.setTextColor(ResourcesCompat.getColor(getResources(), R.color.content_color, null));
                    } else {
                        textPolicyTitle.setText(getPolicyText(policyModel));
                        textPolicyTitle.setTextColor(ResourcesCompat.getColor(getResources(), R.color.info_color, null));
                    }

                }
            });
        }
    }

    private void initApplicationTypeArray() {
        // Clearing first keeps the tree at exactly two parents when initData runs again after a
        // restore.
        typeModelArray.clear();

        // Parent "0" (新增申报) gets a single child "-1" (新增). Parent "1" (参加年审) gets children
        // CONVENTIONAL (常发) and "0" (迁入). All flags start unselected.
        ExamineApplicationTypeModel typeModel1 = new ExamineApplicationTypeModel("0", "新增申报", false);
        ArrayList<ExamineApplicationTypeModel> models1 = new ArrayList<>();
        ExamineApplicationTypeModel model1 = new ExamineApplicationTypeModel("-1", "新增", false);
        models1.add(model1);
        typeModel1.setTypeModels(models1);
        typeModelArray.add(typeModel1);

        ExamineApplicationTypeModel typeModel2 = new ExamineApplicationTypeModel("1", "参加年审", false);
        ArrayList<ExamineApplicationTypeModel> models2 = new ArrayList<>();
        ExamineApplicationTypeModel model2 = new ExamineApplicationTypeModel(Constant.APPLICATION_TYPE_CONVENTIONAL, "常发", false);
        models2.add(model2);
        ExamineApplicationTypeModel model3 = new ExamineApplicationTypeModel("0", "迁入", false);
        models2.add(model3);
        typeModel2.setTypeModels(models2);
        typeModelArray.add(typeModel2);
    }

    private void initApplicationTypeText() {
        // The constant is compared against the field, so null fields fail every branch and the
        // label shows 请选择.
        if ("0".equals(examineType) && "-1".equals(applicationType)) {
            textApplicationType.setText("新增申报-新增");
            textApplicationType.setTextColor(ResourcesCompat.getColor(getResources(), R.color.info_color, null));
        } else if ("1".equals(examineType) && Constant.APPLICATION_TYPE_CONVENTIONAL.equals(applicationType)) {
            textApplicationType.setText("参加年审-常发");
            textApplicationType.setTextColor(ResourcesCompat.getColor(getResources(), R.color.info_color, null));
        } else if ("1".equals(examineType) && "0".equals(applicationType)) {
            textApplicationType.setText("参加年审-迁入");
            textApplicationType.setTextColor(ResourcesCompat.getColor(getResources(), R.color.info_color, null));
        } else {
            textApplicationType.setText("请选择");
            textApplicationType.setTextColor(ResourcesCompat.getColor(getResources(), R.color.content_color, null));
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id within the utility's interval are ignored, so one tap
        // cannot open two pages or send two requests.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }

        // The ID card is read and trimmed once, because both the policy row and the query button
        // check it.
        String idCard = editIdCard.getText().toString().trim();
        if (v.getId() == R.id.back) {
            // 返回键
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.layout_region) {
            // 选择地区
            Intent intent = new Intent(activity, ChoosePlaceEnjoyActivity.class);
            intent.putExtra("isAccept", true);
            selectedAreaActivity.launch(intent);
        } else if (v.getId() == R.id.layout_application_type) {
            showApplicationTypeDialog();    // 选择申请类型
        } else if (v.getId() == R.id.layout_policy_title) {
            // 选择政策
            if (TextUtils.isEmpty(localAddressCode) || TextUtils.isEmpty(localAddressName)) {
                toast("请选择地区");
            } else if (!("0".equals(examineType) && "-1".equals(applicationType))
                    && !("1".equals(examineType) && (Constant.APPLICATION_TYPE_CONVENTIONAL.equals(applicationType) || "0".equals(applicationType)))) {
                toast("请选择受理类型");
            } else if (TextUtils.isEmpty(idCard)) {
                toast("请填写身份证号");
            } else if (!Utils.isRealIDCard(idCard)) {
                toast("请输入正确的身份证号码！");
            } else {
                // 跳转到政策选择页面
                getApplicantPolicy(idCard);
            }
        } else if (v.getId() == R.id.query_policy_data) {
            // 查询人员数据
            if (TextUtils.isEmpty(localAddressCode) || TextUtils.isEmpty(localAddressName)) {
                toast("请选择地区");
            } else if (!("0".equals(examineType) && "-1".equals(applicationType))
                    && !("1".equals(examineType) && (Constant.APPLICATION_TYPE_CONVENTIONAL.equals(applicationType) || "0".equals(applicationType)))) {
                toast("请选择受理类型");
            } else if (TextUtils.isEmpty(idCard)) {
                toast("请填写身份证号");
            } else if (!Utils.isRealIDCard(idCard)) {
                toast("请输入正确的身份证号码！");
            } else if (policyModel == null) {
                toast("请选择政策");
            } else {
                getApplicantData(idCard);
            }
        }
    }

    /**
     * Builds a bottom sheet with two linked wheels. The parent wheel holds examine types and the
     * child wheel holds the application types of the selected parent. Nothing is committed to the
     * fields until submit is tapped.
     */
    private void showApplicationTypeDialog() {
        // 加载布局
        View view = View.inflate(activity, R.layout.dialog_application_type, null);

        // 创建对话框
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Theme_Design_BottomSheetDialog).setView(view).create();
        dialog.setCancelable(false);


        // Syncs the tree's flags with the committed fields before the adapters are built, and
        // defaults to the first parent when none matches. This lets getApplicantType and the
        // positioning loop below find a selected parent.
        initDataSelected(true);
        Button close = view.findViewById(R.id.close);
        Button submit = view.findViewById(R.id.submit);
        WheelView wheelExamineType = view.findViewById(R.id.wheel_examine_type);
        WheelView wheelApplicationType = view.findViewById(R.id.wheel_application_type);
        close.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_theme_color, null));
        close.setOnClickListener(view1 -> {
            if (ButtonUtils.isFastDoubleClick(view1.getId())) {
                return;
            }

            DialogUIUtils.dismiss(dialog);
            // Re-syncs the flags without the default, so scrolling done in the dialog is discarded
            // and the tree again reflects only the committed fields.
            initDataSelected(false);
        });
        submit.setTextColor(ResourcesCompat.getColor(getResources(), R.color.app_theme_color, null));
        submit.setOnClickListener(view1 -> {
            if (ButtonUtils.isFastDoubleClick(view1.getId())) {
                return;
            }

            ExamineApplicationTypeModel examineTypeModel = null;
            // The loop keeps the last flagged parent. The wheel listener and
            // initDataSelected(true) leave exactly one parent flagged while the dialog is open.
            for (ExamineApplicationTypeModel model : typeModelArray) {
                if (model.isSelected()) {
                    examineTypeModel = model;
                }
            }
            if (examineTypeModel != null) {
                DialogUIUtils.dismiss(dialog);

                String newExamineType = examineTypeModel.getExamineApplicationType();
                // The child wheel's index maps straight into this parent's child list, because the
                // parent-wheel listener swaps the child adapter to that same list on every parent
                // change.
                int index = wheelApplicationType.getCurrentItem();
                ExamineApplicationTypeModel applicationTypeModel = examineTypeModel.getTypeModels().get(index);
                applicationTypeModel.setSelected(true);
                String newApplicationType = applicationTypeModel.getExamineApplicationType();

                // Uses the same reset rule as for the region. For example, moving from ("1","0")
                // to ("1",CONVENTIONAL) clears the policy, while a first choice made from null
                // fields does not.
                if ((!TextUtils.isEmpty(examineType) && !examineType.equals(newExamineType))
                        || (!TextUtils.isEmpty(applicationType) && !applicationType.equals(newApplicationType))) {
                    policyModel = null;
                    textPolicyTitle.setText("请选择");
                    textPolicyTitle.setTextColor(ResourcesCompat.getColor(getResources(), R.color.content_color, null));
                }

                examineType = newExamineType;
                applicationType = newApplicationType;

                initApplicationTypeText();
            }

        });
        wheelExamineType.setCyclic(false);
        wheelExamineType.setTextColorCenter(ResourcesCompat.getColor(getResources(), R.color.app_theme_color, null));
        wheelExamineType.setAdapter(new ArrayWheelAdapter<>(typeModelArray));
        wheelApplicationType.setCyclic(false);
        wheelApplicationType.setTextColorCenter(ResourcesCompat.getColor(getResources(), R.color.app_theme_color, null));
        wheelApplicationType.setAdapter(new ArrayWheelAdapter<>(getApplicantType()));

        // Keeps exactly one parent flagged and resets the child wheel to its first entry.
        // Scrolling to index 1, for example, loads 常发/迁入 and shows 常发.
        wheelExamineType.setOnItemSelectedListener(index -> {
            for (int i = 0; i < typeModelArray.size(); i++) {
                if (i == index) {
                    ExamineApplicationTypeModel model = typeModelArray.get(i);

                    typeModelArray.get(i).setSelected(true);
                    wheelApplicationType.setAdapter(new ArrayWheelAdapter<>(model.getTypeModels()));
                    wheelApplicationType.setCurrentItem(0);
                } else {
                    typeModelArray.get(i).setSelected(false);
                }
            }
        });

        // Moves both wheels to the committed pair. If nothing was committed, parent 0 was flagged
        // by default but no child is flagged, so the child wheel keeps its initial position.
        for (int i = 0; i < typeModelArray.size(); i++) {
            ExamineApplicationTypeModel model = typeModelArray.get(i);
            if (model.isSelected()) {
                // 显示该级信息
                wheelExamineType.setCurrentItem(i);

                ArrayList<ExamineApplicationTypeModel> models = model.getTypeModels();
                for (int j = 0; j < models.size(); j++) {
                    if (models.get(j).isSelected()) {
                        wheelApplicationType.setCurrentItem(j);
                    }
                }
            }
        }


        dialog.show();

        // The dialog is pinned to the bottom of the screen and, below, widened to the full display
        // width.
        Window win = dialog.getWindow();
        if (win != null) {
            win.setGravity(Gravity.BOTTOM);
        }
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = dm.widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Derives the flags from the fields. A parent is flagged when its code equals examineType, and
     * a child when its parent matches and its own code equals applicationType. For example,
     * ("1","0") flags 参加年审 and 迁入. A null field matches nothing; with condition true, parent 0 is
     * then flagged.
     */
    private void initDataSelected(boolean condition) {
        for (ExamineApplicationTypeModel model : typeModelArray) {
            model.setSelected(model.getExamineApplicationType().equals(examineType));

            for (ExamineApplicationTypeModel typeModel : model.getTypeModels()) {
                typeModel.setSelected(model.getExamineApplicationType().equals(examineType) && typeModel.getExamineApplicationType().equals(applicationType));
            }
        }

        if (condition) {
            // 没有选中的审批主题时默认选中第一项
            for (ExamineApplicationTypeModel model : typeModelArray) {
                if (model.isSelected()) {
                    return;
                }
            }
            typeModelArray.get(0).setSelected(true);
        }
    }

    /**
     * Returns the children of the first flagged parent, or parent 0's children when none is
     * flagged, to fill the child wheel before any scrolling.
     */
    private List<ExamineApplicationTypeModel> getApplicantType() {
        for (ExamineApplicationTypeModel model : typeModelArray) {
            if (model.isSelected()) {
                return model.getTypeModels();
            }
        }

        return typeModelArray.get(0).getTypeModels();
    }

    private void getApplicantPolicy(String idCard) {
        Intent intent = new Intent(activity, ApplyPolicyActivity.class);
        // Sends -1 when no policy is chosen. The page's result comes back through
        // selectedPolicyActivity and replaces policyModel.
        intent.putExtra("policyID", policyModel == null ? -1 : policyModel.getID());
        intent.putExtra("localAddressCode", localAddressCode);
        intent.putExtra("idCard", idCard);
        intent.putExtra("examineType", examineType);
        intent.putExtra("applicationType", applicationType);

        selectedPolicyActivity.launch(intent);
    }

    /**
     * Prefixes the title with a bracketed level tag. The numeric level is turned into a string to
     * match the constants, and an unmatched level gives the bare title. For example, a city-level
     * policy titled X becomes 【市级】X.
     */
    private String getPolicyText(ApplyPolicyListModel model) {
        String title = "";

        switch (String.valueOf(model.getPolicyLevel())) {
            case Constant.POLICY_LEVEL_NATIONAL:
                title += "【国家级】";
                break;
            case Constant.POLICY_LEVEL_PROVINCIAL:
                title += "【省级】";
                break;
            case Constant.POLICY_LEVEL_CITY:
                title += "【市级】";
                break;
            case Constant.POLICY_LEVEL_DISTRICT:
                title += "【县区级】";
                break;
        }
        title += model.getTitle();

        return title;
    }

    /**
     * Fetches the applicant record for the current selections and ID card. onClick calls it only
     * after every input, including policyModel, has been validated, and the token-refresh path
     * calls it again.
     */
    private void getApplicantData(String idCard) {
        if (!Utils.isHaveNetwork(activity)) {
            // 无网络连接，提示用户网络异常
            toast("网络异常，请检查网络连接！");
            return;
        }

        // 弹出加载框
        Dialog dialog = DialogUIUtils.showLoading(this, "加载中...", true, false, false, true).show();

        // policyModel is non-null here because onClick rejects a query without a policy before
        // calling this method.
        HttpUtils.getUserRecord(examineType, applicationType, String.valueOf(policyModel.getID()), "", idCard, Constant.IS_RESUBMIT_NO, String.valueOf(0), new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                LogUtil.e(TAG, "parseNetworkResponse");

                if (response != null) {
                    LogUtil.e(TAG, String.valueOf(response.code()));
                    ResponseBody body = response.body();
                    if (body != null) {
                        String bodyStr = body.string();
                        LogUtil.e(TAG, bodyStr);

                        if (AESUtils.isEncryption) {
                            String decrypt = AESUtils.decrypt(bodyStr);
                            LogUtil.e(TAG, decrypt);
                            if (!TextUtils.isEmpty(decrypt)) {
                                bodyStr = decrypt;
                            } else {
                                throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + bodyStr);
                            }
                        }

                        return new Gson().fromJson(bodyStr, AnalyticalModel.class);
                    }
                }

                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // An expired token is recognised by a message ending in "401". The token is
                // refreshed, the new user JSON is stored and reloaded, and the whole request is
                // repeated, which shows a fresh loading dialog.
                if (e!= null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                    Utils.UMOnError(activity, e);
                    RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                        @Override
                        public void onResponseConfirm(String strJson) {
                            // The current loading dialog is closed before the retry opens its own.
                            DialogUIUtils.dismiss(dialog);
                            PreferencesUtil.saveStringData("user", strJson);
                            UserInfo.getInstance().initUserInfo();
                            if (UserInfo.getInstance().isLogin()) {
                                getApplicantData(idCard);
                            } else {
                                // Inside the listener, this one-argument call resolves to the
                                // listener's own onError, so a failed login reload ends in the
                                // refresh-error dialog below.
                                onError(new IOException("登录接口返回JSON解析失败！JSON为：" + strJson));
                            }
                        }
                        @Override
                        public void onError(Exception e) {
                            DialogUIUtils.dismiss(dialog);
                            runOnUiThread(() -> {
                                // The refresh-error dialog goes on the top activity of the task
                                // when one is known, otherwise on this screen.
                                Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
                            });
                        }
                    });
                } else {
                    DialogUIUtils.dismiss(dialog);
                    Utils.UMOnError(activity, e);
                    toast("网络错误，获取失败");
                }
            }

            @Override
            public void onResponse(Object response, int id) {
                // The loading dialog is closed first, so every branch below leaves the screen
                // usable.
                DialogUIUtils.dismiss(dialog);

                LogUtil.e(TAG, "onResponse");

                if (response instanceof AnalyticalModel) {
                    AnalyticalModel model = (AnalyticalModel) response;
                    // Result 1 means success. Gson reads message as a generic Object, so it is
                    // written back to JSON and parsed into the typed wrapper. The wrapper's body
                    // goes through the same round trip to become ApplicantInformationModel.
                    if (model.getResult() == 1) {
                        try {
                            // 解析申请人信息并跳转
                            Gson gson = new Gson();
                            String message = gson.toJson(model.getMessage());
                            ApplyPolicyAnalyticalModel applicantModel = gson.fromJson(message, ApplyPolicyAnalyticalModel.class);
                            ApplicantInformationModel informationModel = gson.fromJson(gson.toJson(applicantModel.getBody()), ApplicantInformationModel.class);

                            Intent intent = new Intent(activity, ApplicantInformationActivity.class);

                            // All current selections travel with the applicant model so that the
                            // next screen works from the same inputs.
                            intent.putExtra("applicantModel", informationModel);
                            intent.putExtra("policyModel", policyModel);
                            intent.putExtra("localAddressCode", localAddressCode);
                            intent.putExtra("localAddressName", localAddressName);
                            intent.putExtra("idCard", idCard);
                            intent.putExtra("examineType", examineType);
                            intent.putExtra("applicationType", applicationType);

                            startActivity(intent);
                        } catch (Exception e) {
                            Utils.UMOnError(activity, "获取本人信息时JSON解析失败，JSON为：" + new Gson().toJson(response));
                            Utils.UMOnError(activity, e);
                            toast("网络错误，获取失败");
                        }

                    } else if (model.getResult() == 0 && model.getMessage() instanceof String) {
                        // 错误信息
                        String errorMessage = (String) model.getMessage();
                        toast(errorMessage);
                    } else {
                        Utils.UMOnError(activity, "获取本人信息时返回错误信息，且错误信息非字符串类型，接口返回JSON为：" + new Gson().toJson(response));
                        toast("网络错误，获取失败");
                    }
                } else {
                    // Reached when parseNetworkResponse returned null or an object of another
                    // type.
                    Utils.UMOnError(activity, "获取本人信息时返回的model非默认类型，接口返回JSON为：" + new Gson().toJson(response));
                    toast("网络错误，获取失败");
                }
            }
        });
    }


}
