/*
 * Lets an auditor record one decision on an examination record: a pass with a number of benefit
 * months, a rejection for incomplete data, or a rejection for not matching policy, which may add a
 * relocation address, an issue period and one attachment. onCreate reads the intent extras and
 * onResume runs requestData once. The decision buttons it returns decide which panels exist, and
 * then initData wires the listeners and starts the province, month and policy-info requests.
 * onClick dispatches taps and reads shared fields (recipient, months, selected reasons, relocation
 * codes, fileModel) to build a submitAudit call.
 */
package com.obbevex.awards_system_audit.activity.audit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.function.PublicAuditResultsDetailsActivity;
import com.obbevex.awards_system_audit.adapter.CancelListAdapter;
import com.obbevex.awards_system_audit.adapter.CompleteAuditAddressNetAdapter;
import com.obbevex.awards_system_audit.adapter.MonthAdapter;
import com.obbevex.awards_system_audit.adapter.NoPassReasonAdapter;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.AuditResultsModel;
import com.obbevex.awards_system_audit.datamodel.ButtonInfoModel;
import com.obbevex.awards_system_audit.datamodel.MonthModel;
import com.obbevex.awards_system_audit.datamodel.NoPassReasonModel;
import com.obbevex.awards_system_audit.datamodel.PolicyInfoModel;
import com.obbevex.awards_system_audit.datamodel.TieModel;
import com.obbevex.awards_system_audit.datamodel.UploadAttachmentsFileModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.address.CompleteAuditAddressInfoDataModel;
import com.obbevex.awards_system_audit.datamodel.address.NotSubmittedAreaCodeModel;
import com.obbevex.awards_system_audit.datamodel.user_menu.UserMenuLinkModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.DensityUtil;
import com.obbevex.awards_system_audit.utils.FileUtil;
import com.obbevex.awards_system_audit.utils.GetFileUtils;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.PublicDialogUtils;
import com.obbevex.awards_system_audit.utils.ResUtil;
import com.obbevex.awards_system_audit.utils.StringUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.AddressRequestUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Acts as the single click dispatcher for the header back button, the three decision buttons, the
 * recipient, month, address and date rows, the two reason labels, the two determine buttons, save
 * and the upload button. Dialog buttons created later attach their own lambda listeners instead of
 * coming through here.
 */
public class CompleteAuditActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Used both as the log tag and as the request tag handed to AddressRequestUtils.getNextArea
     * for every address level.
     */
    private static final String TAG = "CompleteAuditActivity";
    /**
     * Set to true at the end of initView and cleared on the first onResume. This way requestData
     * runs once per activity instance, and coming back from the file picker or the results screen
     * does not reload the decision buttons or reset what the user already chose.
     */
    private boolean isFirst;
    private ScrollView layoutReviewButton;
    private UserMenuLinkModel menuModel;
    private LinearLayout layoutAgreed;
    private LinearLayout layoutDisagreeIncompleteData;
    private LinearLayout layoutDisagreeNoncompliance;
    private LinearLayout layoutRelocatingInfo;
    private LinearLayout issueCycleStartTime;
    private LinearLayout issueCycleEndTime;
    private LinearLayout updateFileList;
    private ImageButton buttonUpdateFile;
    private Button agreed;
    private Button disagreeIncompleteData;
    private Button disagreeNoncompliance;
    private Button save;
    private Button determineIncompleteData;
    private Button determineNoncompliance;
    private TextView textHint;
    private TextView startTimeText;
    private TextView endTimeText;
    /**
     * Holds the condition definitions from the last decision-button response, in server order. The
     * submit branches search it by substring of the condition name and take the first match. The
     * matched condition's code and name are sent with the decision, so an empty list makes every
     * submit show the "return and retry" toast.
     */
    private final List<ButtonInfoModel> infoModels = new ArrayList<>();
    /**
     * Compared against "1" to enable the relocation ("迁出") and transfer-in ("转入") reason handling.
     * It is also sent with the submission and, unless a special audit was requested, used as the
     * examine type when fetching rejection reasons.
     */
    private String examineType;
    private String auditAreaCord;
    private String actionType;

    /**
     * Holds the reason chosen for an incomplete-data rejection. Key 0 belongs to the placeholder
     * entry that getNoPassReason inserts, so the determine branch needs a key above 0 and a
     * non-empty value before it submits anything.
     */
    private NoPassReasonModel selectDataReasonModel;
    /**
     * Holds the reason chosen for a policy rejection, with the same key rules as the
     * incomplete-data reason. If its value contains "迁出", the relocation section is shown and its
     * fields are sent. If it contains "转入", the related-policy rows appear.
     */
    private NoPassReasonModel selectPolicyReasonModel;
    private TextView textDataIncomplete;
    private TextView textDiscrepancyPolicy;
    private EditText dataIncompleteReason;
    private EditText discrepancyPolicyReason;

    /**
     * Each month count starts at 12, and initData shows it as "12月". showMonthDialog replaces one
     * of the three with the key of the picked MonthModel, and the save branch refuses a relevant
     * value of 0 or less.
     */
    private int selectManMonth = 12;
    private int selectWomanMonth = 12;
    private int selectBatchMonth = 12;
    /**
     * Read from the "sex" extra, with -1 when the extra is absent, which leaves the recipient
     * undecided. Only Constant.SEX_MAN and Constant.SEX_WOMAN count as chosen in the month-row and
     * save checks.
     */
    private int selectSex = -1;
    /**
     * When this equals Constant.ADVANCE_OR_SPECIAL_SPECIAL_AUDIT, getNoPassReason asks for the
     * special-audit reason list instead of the list for examineType.
     */
    private int specialAuditType;
    /**
     * Holds how many records this decision covers, 1 by default. In batch mode (wheType not the
     * single constant), a value above 1 puts a confirmation dialog showing the count in front of
     * every submit and blocks relocation reasons.
     */
    private int operationNumber;
    /**
     * Defaults to -1. A value of 1 locks the screen to the policy rejection, with the first
     * relocation reason picked automatically. A value of 0 removes relocation reasons from the
     * list. Any other value lists all reasons.
     */
    private int emigraState;

    private TextView enjoyObject;
    private TextView enjoyObjectArrow;
    private TextView manMonths;
    private TextView manMonthsArrow;
    private TextView womanMonths;
    private TextView womanMonthsArrow;
    private TextView batchMonths;
    private TextView batchMonthsArrow;
    private LinearLayout layoutEnjoyObject;
    private LinearLayout layoutManMonths;
    private LinearLayout layoutWomanMonths;
    private LinearLayout layoutBatchMonths;
    private TextView restsPolicyName;
    private TextView restsPolicyHintTitle;
    private TextView restsPolicyHint;
    /**
     * Holds the related policy name from getPolicyInfo. It stays null until that request succeeds;
     * while it is empty, picking a transfer-in reason shows the no-policy hint instead of a name.
     */
    private String restsPolicyTitle;

    private View manLine;
    private View womanLine;

    private String policyId;
    private String examineID;
    private String processStatus;
    private String wheType;
    private String areaCode;

    /**
     * These are the candidate areas for each of the six address levels, from province down to
     * group. Each successful child fetch assigns a new list to the next level's field. The tab
     * handler pushes these fields back into the adapters with setData when the user steps back.
     */
    public ArrayList<NotSubmittedAreaCodeModel> provinces = new ArrayList<>();
    public ArrayList<NotSubmittedAreaCodeModel> cities = new ArrayList<>();
    public ArrayList<NotSubmittedAreaCodeModel> areas = new ArrayList<>();
    public ArrayList<NotSubmittedAreaCodeModel> streets = new ArrayList<>();
    public ArrayList<NotSubmittedAreaCodeModel> villages = new ArrayList<>();
    public ArrayList<NotSubmittedAreaCodeModel> groups = new ArrayList<>();

    TabLayout tabLayout;

    ListView provincesList;
    ListView cityList;
    ListView aresList;
    ListView streetList;
    ListView villageList;
    ListView groupList;
    /**
     * All six adapters are rebuilt in initDialogView each time the address dialog opens, so they
     * always start from the saved chain or the province list.
     */
    private CompleteAuditAddressNetAdapter countriesAdapter;
    CompleteAuditAddressNetAdapter cityAdapter;
    CompleteAuditAddressNetAdapter areaAdapter;
    CompleteAuditAddressNetAdapter streetAdapter;
    CompleteAuditAddressNetAdapter villageAdapter;
    CompleteAuditAddressNetAdapter groupAdapter;

    /**
     * Holds the item chosen at each level during the current dialog session. Deeper levels read
     * these to build the comma-joined display text and the code fields once a leaf is reached.
     */
    public NotSubmittedAreaCodeModel aresModel;
    public NotSubmittedAreaCodeModel cityModel;
    public NotSubmittedAreaCodeModel provinceModel;
    public NotSubmittedAreaCodeModel street;
    public NotSubmittedAreaCodeModel village;
    public NotSubmittedAreaCodeModel group;

    LinearLayout layoutRelocatingAddress;
    TextView relocatingHouseholdRegistration;
    private EditText relocatingDetailedAddress;
    /**
     * These are the area codes of the last completed address pick, one per level. Levels below the
     * picked leaf are set to "", and all of them stay null until a pick completes. The policy
     * determine branch needs the province code to be non-empty whenever relocation details are
     * required.
     */
    String relocatingAddressSheng;
    String relocatingAddressShi;
    String relocatingAddressQu;
    String relocatingAddressXiang;
    String relocatingAddressCun;
    String relocatingAddressZu;
    /**
     * Holds the saved chain of selections and sibling lists that lets the dialog reopen at the
     * previous depth. loadAddressData creates it on a background thread, and later picks update it
     * through its setters instead of reloading.
     */
    CompleteAuditAddressInfoDataModel infoDataModel;

    private final List<MonthModel> monthModels = new ArrayList<>();
    private final List<NoPassReasonModel> passReasonModels = new ArrayList<>();

    /**
     * An empty string means no date has been picked. The two date pickers use this to skip the
     * start-before-end comparison, and the strings are sent as they are (possibly empty) with a
     * relocation rejection.
     */
    private String startTime = "";
    private String endTime = "";

    /**
     * Holds the one uploaded attachment, or null when there is none. A new upload replaces it. The
     * delete icon and choosing a relocation reason clear it. submitAudit sends it as a one-element
     * JSON list.
     */
    private UploadAttachmentsFileModel fileModel;
    /**
     * Registered inside initView, which runs from onCreate. AndroidX requires a result launcher to
     * be registered before the activity is started, so this cannot move into a click handler.
     */
    private ActivityResultLauncher<String> selectFileActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_audit);
        JiShengApplication.getInstance().addYearActivity(this);
        getIntentData();
        initHeader();
        initView();
    }

    /**
     * Absent extras fall back to sex -1, emigraState -1, specialAuditType 0 and operationNumber 1,
     * and absent strings become null. The "userMenu" parcelable supplies the publicity flag that
     * submitAudit reads, and areaCode is what the village picker compares against.
     */
    private void getIntentData() {
        examineType = getIntent().getStringExtra("examineType");
        auditAreaCord = getIntent().getStringExtra("auditAreaCord");
        actionType = getIntent().getStringExtra("actionType");
        examineID = getIntent().getStringExtra("examineID");
        selectSex = getIntent().getIntExtra("sex", -1);
        policyId = getIntent().getStringExtra("policyId");
        emigraState = getIntent().getIntExtra("emigraState", -1);
        specialAuditType = getIntent().getIntExtra("specialAuditType", 0);
        operationNumber = getIntent().getIntExtra("operationNumber", 1);
        processStatus = getIntent().getStringExtra("processStatus");
        wheType = getIntent().getStringExtra("wheType");
        menuModel = getIntent().getParcelableExtra("userMenu");
        areaCode = getIntent().getStringExtra("areaCode");
    }

    @Override
    public void initHeader() {
        super.initHeader();
        title.setText("审核");
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    /**
     * Only looks up views and registers the file picker. Listeners for the decision controls are
     * attached later by initData, once the server has said which decisions are allowed.
     */
    private void initView() {
        layoutReviewButton = findViewById(R.id.layout_review_button);
        layoutAgreed = findViewById(R.id.layout_agreed);
        layoutEnjoyObject = findViewById(R.id.layout_enjoy_object);
        layoutManMonths = findViewById(R.id.layout_man_months);
        layoutWomanMonths = findViewById(R.id.layout_woman_months);
        layoutBatchMonths = findViewById(R.id.layout_batch_months);
        layoutDisagreeIncompleteData = findViewById(R.id.layout_disagree_incomplete_data);
        layoutDisagreeNoncompliance = findViewById(R.id.layout_disagree_noncompliance);
        layoutRelocatingInfo = findViewById(R.id.layout_relocating_info);
        layoutRelocatingAddress = findViewById(R.id.layout_relocating_address);
        issueCycleStartTime = findViewById(R.id.issue_cycle_start_time);
        issueCycleEndTime = findViewById(R.id.issue_cycle_end_time);
        updateFileList = findViewById(R.id.update_file_list);
        agreed = findViewById(R.id.agreed);
        disagreeIncompleteData = findViewById(R.id.disagree_incomplete_data);
        disagreeNoncompliance = findViewById(R.id.disagree_noncompliance);
        save = findViewById(R.id.save);
        determineIncompleteData = findViewById(R.id.determine_incomplete_data);
        determineNoncompliance = findViewById(R.id.determine_noncompliance);
        enjoyObject = findViewById(R.id.enjoy_object);
        enjoyObjectArrow = findViewById(R.id.enjoy_object_arrow);
        manMonths = findViewById(R.id.man_months);
        manMonthsArrow = findViewById(R.id.man_months_arrow);
        womanMonths = findViewById(R.id.woman_months);
        womanMonthsArrow = findViewById(R.id.woman_months_arrow);
        batchMonths = findViewById(R.id.batch_months);
        batchMonthsArrow = findViewById(R.id.batch_months_arrow);
        textDataIncomplete = findViewById(R.id.text_data_incomplete);
        textDiscrepancyPolicy = findViewById(R.id.text_discrepancy_policy);
        restsPolicyName = findViewById(R.id.rests_policy_name);
        restsPolicyHintTitle = findViewById(R.id.rests_policy_hint_title);
        restsPolicyHint = findViewById(R.id.rests_policy_hint);
        relocatingHouseholdRegistration = findViewById(R.id.relocating_household_registration);
        startTimeText = findViewById(R.id.start_time_text);
        endTimeText = findViewById(R.id.end_time_text);
        textHint = findViewById(R.id.text_hint);
        manLine = findViewById(R.id.man_line);
        womanLine = findViewById(R.id.woman_line);
        dataIncompleteReason = findViewById(R.id.data_incomplete_reason);
        discrepancyPolicyReason = findViewById(R.id.discrepancy_policy_reason);
        relocatingDetailedAddress = findViewById(R.id.relocating_detailed_address);
        buttonUpdateFile = findViewById(R.id.button_update_file);

        // Prefers the path taken from the Uri itself when it names an existing file. Otherwise
        // GetFileUtils resolves the content Uri to a file path. A null Uri (picker cancelled) or a
        // null path ends the flow without a message.
        selectFileActivity = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
            if (uri != null) {
                String path = uri.getPath();
                LogUtil.e(TAG, "获取的附件Uri路径为：" + path);
                if (!FileUtil.isFileExist(path)) {
                    path = GetFileUtils.getPath(CompleteAuditActivity.this.activity, uri);//根据Uri获取路径
                }
                LogUtil.e(TAG, "通过GetFileUtils转换后为：" + GetFileUtils.getPath(CompleteAuditActivity.this.activity, uri));
                if (path != null) {
                    try {
                        File file = new File(path);
                        // The limit is 10485760 bytes, which is 10 × 1024 × 1024. A
                        // 10,000,000-byte file is uploaded, while an 11,000,000-byte file is
                        // refused with the 10MB toast. Any exception while reading the file is
                        // reported through Utils.UMOnError rather than shown.
                        if (10485760 > file.length()) {
                            uploadFile(file);
                        } else {
                            toast("附件大小不能大于10MB");
                        }
                    } catch (Exception e) {
                        Utils.UMOnError(activity, e);
                    }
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
            requestData();
        }
    }

    /**
     * Fetches the decision buttons allowed for the current user and processStatus. While it runs,
     * the hint text is shown and the button area hidden. Only a list response that parses reverses
     * that, and initData hides the area again when no known decision is allowed. Without a
     * network, the hint stays and a toast is shown.
     */
    private void requestData() {
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            textHint.setVisibility(View.VISIBLE);
            layoutReviewButton.setVisibility(View.GONE);
            HttpUtils.getReviewButton(UserInfo.getInstance().getModel().getId(), processStatus, new Callback<Object>() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        if (response.body() != null) {
                            String json = response.body().string();
                            LogUtil.e(TAG, json);
                            // When encryption is on, the body is decrypted first. An empty result
                            // throws, so no model is built from the undecrypted text.
                            if (AESUtils.isEncryption) {
                                String aesJson = AESUtils.decrypt(json);
                                LogUtil.e(TAG, aesJson);
                                if (TextUtils.isEmpty(aesJson)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                } else {
                                    json = aesJson;
                                }
                            }
                            // The "result" field picks the model: 1 gives a list-carrying
                            // AnalyticalsModel and 0 an AnalyticalModel whose message is usually
                            // text. Any other value, or a missing body, returns null, which
                            // onResponse reports as a network error.
                            int result = new JSONObject(json).optInt("result");
                            if (result == 1) {
                                return new Gson().fromJson(json, AnalyticalsModel.class);
                            } else if (result == 0) {
                                return new Gson().fromJson(json, AnalyticalModel.class);
                            }
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // An error message ending in "401" starts a token refresh. On success, the new
                    // user JSON is stored, UserInfo reloaded and requestData called again, after
                    // closing this loading dialog because the retry opens its own. A failed
                    // refresh shows the refresh-error dialog on the top activity, or on this one
                    // when there is none.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(CompleteAuditActivity.this.activity, e);
                        RequestUtils.refreshToken("CompleteAuditActivity", UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String response) {
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", response);
                                UserInfo.getInstance().initUserInfo();
                                requestData();
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                activity.runOnUiThread(() -> {
                                    Activity top = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(top == null ? activity : top);
                                });
                            }
                        });
                    } else {
                        DialogUIUtils.dismiss(dialog);
                        Utils.UMOnError(CompleteAuditActivity.this.activity, e);
                        toast("网络错误，获取失败");
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    LogUtil.e(TAG, "onResponse");
                    DialogUIUtils.dismiss(dialog);
                    // Starts by hiding every decision button and panel, so only the conditions in
                    // this response reappear.
                    if (response instanceof AnalyticalsModel) {
                        AnalyticalsModel model = (AnalyticalsModel) response;
                        try {
                            infoModels.clear();
                            agreed.setVisibility(View.GONE);
                            disagreeIncompleteData.setVisibility(View.GONE);
                            disagreeNoncompliance.setVisibility(View.GONE);
                            layoutAgreed.setVisibility(View.GONE);
                            layoutDisagreeIncompleteData.setVisibility(View.GONE);
                            layoutDisagreeNoncompliance.setVisibility(View.GONE);
                            // Gson reads the message as untyped maps, so each map is turned back
                            // into JSON and read as ButtonInfoModel.
                            ArrayList<LinkedTreeMap> arrayList = (ArrayList<LinkedTreeMap>) model.getMessage();
                            for (LinkedTreeMap linkedTreeMap : arrayList) {
                                String json = new Gson().toJson(linkedTreeMap);
                                LogUtil.e(TAG, json);
                                ButtonInfoModel infoModel = new Gson().fromJson(json, ButtonInfoModel.class);
                                // The order matters because the labels overlap. A name such as
                                // "资料不全不通过" contains "通过" but is caught here as incomplete data;
                                // "信息不符" selects the same button. Names matching none of the three
                                // labels still go into infoModels.
                                if (infoModel.getConditionName().contains("资料不全") || infoModel.getConditionName().contains("信息不符")) {
                                    disagreeIncompleteData.setVisibility(View.VISIBLE);
                                    layoutDisagreeIncompleteData.setVisibility(View.VISIBLE);
                                } else if (infoModel.getConditionName().contains("不符合政策")) {
                                    disagreeNoncompliance.setVisibility(View.VISIBLE);
                                    layoutDisagreeNoncompliance.setVisibility(View.VISIBLE);
                                } else if (infoModel.getConditionName().contains("通过")) {
                                    agreed.setVisibility(View.VISIBLE);
                                    layoutAgreed.setVisibility(View.VISIBLE);
                                }
                                infoModels.add(infoModel);
                            }
                            // initData runs only after every condition has been parsed, so its
                            // default selection sees the final button visibility.
                            initData();
                            textHint.setVisibility(View.GONE);
                            layoutReviewButton.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            toast("网络错误，获取失败");
                            Utils.UMOnError(CompleteAuditActivity.this.activity, new Gson().toJson(model.getMessage()));
                        }
                    } else if (response instanceof AnalyticalModel) {
                        AnalyticalModel model = (AnalyticalModel) response;
                        // A result-0 reply carries a text message, which is shown as it is; any
                        // other message type falls back to the generic error.
                        if (model.getMessage() instanceof String) {
                            toast((String) model.getMessage());
                        } else {
                            toast("网络错误，获取失败");
                        }
                    } else {
                        toast("网络错误，获取失败");
                    }
                }
            });
        } else {
            toast("网络异常，请检查网络连接！");
            textHint.setVisibility(View.VISIBLE);
            layoutReviewButton.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the default decision by simulating a click on the first visible button, in the order
     * pass, incomplete data, noncompliance. That click applies the panel and colour switch in
     * onClick. With no button visible, the button area is hidden again and the hint shown.
     */
    private void initData() {
        if (agreed.getVisibility() == View.VISIBLE) {
            onClick(agreed);
        } else if (disagreeIncompleteData.getVisibility() == View.VISIBLE) {
            onClick(disagreeIncompleteData);
        } else if (disagreeNoncompliance.getVisibility() == View.VISIBLE) {
            onClick(disagreeNoncompliance);
        } else if (agreed.getVisibility() != View.VISIBLE && disagreeIncompleteData.getVisibility() != View.VISIBLE && disagreeNoncompliance.getVisibility() != View.VISIBLE) {
            layoutReviewButton.setVisibility(View.GONE);
            textHint.setVisibility(View.VISIBLE);
        }

        // These rows get their listener before the month data arrives, but initBasicData makes
        // them unclickable until months or policy info load.
        layoutEnjoyObject.setOnClickListener(this);
        layoutManMonths.setOnClickListener(this);
        layoutWomanMonths.setOnClickListener(this);
        layoutBatchMonths.setOnClickListener(this);

        // wheType arrives as a string, so the constant is converted before comparing. Single mode
        // shows per-person month rows. Any other value shows only the batch month row and hides
        // the recipient row.
        if (String.valueOf(Constant.WHE_TYPE_SINGLE).equals(wheType)) {
            layoutBatchMonths.setVisibility(View.GONE);
            // A recipient fixed by the intent hides the other person's row and divider, makes the
            // recipient row unclickable and hides its arrow. With sex -1, both rows show and the
            // recipient can be chosen through showSexDialog.
            if (selectSex == Constant.SEX_WOMAN) {
                layoutManMonths.setVisibility(View.GONE);
                layoutWomanMonths.setVisibility(View.VISIBLE);
                enjoyObject.setText("女方");

                manLine.setVisibility(View.GONE);
                womanLine.setVisibility(View.VISIBLE);
                layoutEnjoyObject.setClickable(false);
                enjoyObjectArrow.setVisibility(View.INVISIBLE);
            } else if (selectSex == Constant.SEX_MAN) {
                layoutManMonths.setVisibility(View.VISIBLE);
                layoutWomanMonths.setVisibility(View.GONE);
                enjoyObject.setText("男方");

                manLine.setVisibility(View.VISIBLE);
                womanLine.setVisibility(View.GONE);
                layoutEnjoyObject.setClickable(false);
                enjoyObjectArrow.setVisibility(View.INVISIBLE);
            } else {
                layoutManMonths.setVisibility(View.VISIBLE);
                layoutWomanMonths.setVisibility(View.VISIBLE);
                enjoyObject.setText("请选择");

                manLine.setVisibility(View.VISIBLE);
                womanLine.setVisibility(View.VISIBLE);
                layoutEnjoyObject.setClickable(true);
                enjoyObjectArrow.setVisibility(View.VISIBLE);
            }
        } else {
            layoutEnjoyObject.setVisibility(View.GONE);
            layoutManMonths.setVisibility(View.GONE);
            layoutWomanMonths.setVisibility(View.GONE);

            manLine.setVisibility(View.GONE);
            womanLine.setVisibility(View.GONE);
            layoutBatchMonths.setVisibility(View.VISIBLE);

        }

        // emigraState 1 forces the policy rejection: only its panel is visible and styled as
        // selected. Only the determine and upload buttons get listeners, so the other decision
        // buttons do nothing. The relocation section stays hidden, and getNoPassReason selects the
        // first relocation reason without opening a dialog.
        if (emigraState == 1) {
            layoutAgreed.setVisibility(View.GONE);
            layoutDisagreeIncompleteData.setVisibility(View.GONE);
            layoutDisagreeNoncompliance.setVisibility(View.VISIBLE);
            layoutRelocatingInfo.setVisibility(View.GONE);

            agreed.setBackgroundResource(R.drawable.button_item_disagree_background);
            agreed.setTextColor(getResources().getColor(R.color.title_color));
            disagreeIncompleteData.setBackgroundResource(R.drawable.button_item_disagree_background);
            disagreeIncompleteData.setTextColor(getResources().getColor(R.color.title_color));
            disagreeNoncompliance.setBackgroundResource(R.drawable.button_item_agreed_background);
            disagreeNoncompliance.setTextColor(getResources().getColor(R.color.white));

            determineNoncompliance.setOnClickListener(this);
            buttonUpdateFile.setOnClickListener(this);
            getNoPassReason("不符合政策", Constant.DISAGREE_TYPE_DISCREPANCY_POLICY);
        } else {
            // On the first run selectPolicyReasonModel is still null, so the relocation section
            // starts hidden. It opens later through the reason dialog or the noncompliance button.
            if ("1".equals(examineType) && selectPolicyReasonModel != null && selectPolicyReasonModel.getKey() > 0 && !TextUtils.isEmpty(selectPolicyReasonModel.getValue()) && selectPolicyReasonModel.getValue().contains("迁出")) {
                layoutRelocatingInfo.setVisibility(View.VISIBLE);
            } else {
                layoutRelocatingInfo.setVisibility(View.GONE);
            }
            // All interactive controls are wired only in this branch. The locked emigraState 1
            // branch above leaves these without listeners.
            layoutRelocatingAddress.setOnClickListener(this);
            issueCycleStartTime.setOnClickListener(this);
            issueCycleEndTime.setOnClickListener(this);
            agreed.setOnClickListener(this);
            disagreeIncompleteData.setOnClickListener(this);
            disagreeNoncompliance.setOnClickListener(this);
            save.setOnClickListener(this);
            determineIncompleteData.setOnClickListener(this);
            determineNoncompliance.setOnClickListener(this);

            // Writes the starting month values, 12 each unless already changed, in the "N月" format
            // the month dialog also uses.
            manMonths.setText(String.format(Locale.CHINA, "%d月", selectManMonth));
            womanMonths.setText(String.format(Locale.CHINA, "%d月", selectWomanMonth));
            batchMonths.setText(String.format(Locale.CHINA, "%d月", selectBatchMonth));

            textDataIncomplete.setOnClickListener(this);
            textDiscrepancyPolicy.setOnClickListener(this);
            buttonUpdateFile.setOnClickListener(this);
        }

        // The three related-policy rows stay hidden until a transfer-in reason is picked in
        // showNoPassReasonDialog.
        restsPolicyName.setVisibility(View.GONE);
        restsPolicyHintTitle.setVisibility(View.GONE);
        restsPolicyHint.setVisibility(View.GONE);
        // Provinces load ahead of time so the address dialog's first level is ready when opened.
        // initBasicData then starts the month and policy-info requests.
        initAddressProvince();
        initBasicData();
    }

    /**
     * Fetches top-level areas with an empty parent code. A failure is reported by a toast and
     * leaves the province list empty.
     */
    private void initAddressProvince() {
        AddressRequestUtils.getNextArea("", TAG, new AddressRequestUtils.GetRequestDataListener() {

            @Override
            public void onResponseConfirm(AnalyticalsModel response) {
                // A null message leaves the previous province list in place. Otherwise a new list
                // is built from the maps, each round-tripped through JSON into
                // NotSubmittedAreaCodeModel because Gson read them as untyped maps.
                if (response != null && response.getMessage() != null) {
                    provinces = new ArrayList<>();
                    ArrayList<LinkedTreeMap> data = (ArrayList<LinkedTreeMap>) response.getMessage();
                    for (LinkedTreeMap datum : data) {
                        String json = new Gson().toJson(datum);
                        LogUtil.e(TAG, json);
                        NotSubmittedAreaCodeModel municipalityProvinceModel = new Gson().fromJson(json, NotSubmittedAreaCodeModel.class);
                        provinces.add(municipalityProvinceModel);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                Utils.UMOnError(CompleteAuditActivity.this.activity, e);
                toast("网络错误，获取失败");
            }

            @Override
            public void onResponseFailure(AnalyticalModel response) {
                if (response != null && response.getMessage() instanceof String) {
                    toast((String) response.getMessage());
                } else {
                    toast("网络错误，获取失败");
                }
            }
        });
    }

    /**
     * The month rows stay unclickable and without arrows until either the month list or the policy
     * info arrives, and whichever succeeds first unlocks them. A 401 on either call reruns this
     * whole method, so both requests are sent again, not just the one that failed.
     */
    private void initBasicData() {
        layoutManMonths.setClickable(false);
        layoutWomanMonths.setClickable(false);
        layoutBatchMonths.setClickable(false);
        manMonthsArrow.setVisibility(View.INVISIBLE);
        womanMonthsArrow.setVisibility(View.INVISIBLE);
        batchMonthsArrow.setVisibility(View.INVISIBLE);

        HttpUtils.getMonth(new Callback<Object>() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                LogUtil.e(TAG, "parseNetworkResponse");
                if (response != null) {
                    LogUtil.e(TAG, String.valueOf(response.code()));
                    if (response.body() != null) {
                        String json = response.body().string();
                        LogUtil.e(TAG, json);
                        if (AESUtils.isEncryption) {
                            String aesJson = AESUtils.decrypt(json);
                            LogUtil.e(TAG, aesJson);
                            if (TextUtils.isEmpty(aesJson)) {
                                throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                            } else {
                                json = aesJson;
                            }
                        }
                        // Same result-based choice of model as the decision-button request: 1 for
                        // a list, 0 for a message, anything else null.
                        int result = new JSONObject(json).optInt("result");
                        if (result == 1) {
                            return new Gson().fromJson(json, AnalyticalsModel.class);
                        } else if (result == 0) {
                            return new Gson().fromJson(json, AnalyticalModel.class);
                        }
                    }
                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                    Utils.UMOnError(CompleteAuditActivity.this.activity, e);
                    RequestUtils.refreshToken("CompleteAuditActivity", UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                        @Override
                        public void onResponseConfirm(String response) {
                            PreferencesUtil.saveStringData("user", response);
                            UserInfo.getInstance().initUserInfo();
                            initBasicData();
                        }

                        @Override
                        public void onError(Exception e) {
                            runOnUiThread(() -> {
                                Activity top = JiShengApplication.getInstance().getTaskTop();
                                RequestUtils.showRefreshTokenErrorDialog(top == null ? activity : top);
                            });
                        }
                    });
                } else {
                    Utils.UMOnError(CompleteAuditActivity.this.activity, e);
                }
            }

            @Override
            public void onResponse(Object response, int id) {
                LogUtil.e(TAG, "onResponse");
                if (response != null) {
                    if (response instanceof AnalyticalsModel) {
                        AnalyticalsModel model = (AnalyticalsModel) response;
                        // The list is cleared before parsing. If parsing throws partway through,
                        // it keeps the months read so far, and this callback does not unlock the
                        // rows.
                        monthModels.clear();
                        try {
                            ArrayList<LinkedTreeMap> data = (ArrayList<LinkedTreeMap>) model.getMessage();
                            for (LinkedTreeMap datum : data) {
                                String json = new Gson().toJson(datum);
                                LogUtil.e(TAG, json);
                                MonthModel monthModel = new Gson().fromJson(json, MonthModel.class);
                                LogUtil.e(TAG, monthModel.toString());
                                monthModels.add(monthModel);
                            }
                            layoutManMonths.setClickable(true);
                            layoutWomanMonths.setClickable(true);
                            layoutBatchMonths.setClickable(true);
                            manMonthsArrow.setVisibility(View.VISIBLE);
                            womanMonthsArrow.setVisibility(View.VISIBLE);
                            batchMonthsArrow.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            Utils.UMOnError(CompleteAuditActivity.this.activity, new Gson().toJson(model.getMessage()));
                        }
                    }
                }
            }
        });

        // This response is always parsed as AnalyticalModel, and onResponse checks it for result
        // 1. Only the related policy name is kept, for the transfer-in reason text.
        HttpUtils.getPolicyInfo(policyId, new Callback<Object>() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                LogUtil.e(TAG, "parseNetworkResponse");
                if (response != null) {
                    LogUtil.e(TAG, String.valueOf(response.code()));
                    if (response.body() != null) {
                        String json = response.body().string();
                        LogUtil.e(TAG, json);
                        if (AESUtils.isEncryption) {
                            String aesJson = AESUtils.decrypt(json);
                            LogUtil.e(TAG, aesJson);
                            if (TextUtils.isEmpty(aesJson)) {
                                throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                            } else {
                                json = aesJson;
                            }
                        }
                        return new Gson().fromJson(json, AnalyticalModel.class);
                    }
                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                    Utils.UMOnError(CompleteAuditActivity.this.activity, e);
                    RequestUtils.refreshToken("CompleteAuditActivity", UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                        @Override
                        public void onResponseConfirm(String response) {
                            PreferencesUtil.saveStringData("user", response);
                            UserInfo.getInstance().initUserInfo();
                            initBasicData();
                        }

                        @Override
                        public void onError(Exception e) {
                            runOnUiThread(() -> {
                                Activity top = JiShengApplication.getInstance().getTaskTop();
                                RequestUtils.showRefreshTokenErrorDialog(top == null ? activity : top);
                            });
                        }
                    });
                } else {
                    Utils.UMOnError(CompleteAuditActivity.this.activity, e);
                }
            }

            @Override
            public void onResponse(Object response, int id) {
                LogUtil.e(TAG, "onResponse");
                if (response instanceof AnalyticalModel) {
                    AnalyticalModel model = (AnalyticalModel) response;
                    if (model.getResult() == 1) {
                        try {
                            // The message object is converted to JSON and read as PolicyInfoModel.
                            // A parse failure only reports the raw message, leaving
                            // restsPolicyTitle as it was.
                            PolicyInfoModel infoModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), PolicyInfoModel.class);
                            restsPolicyTitle = infoModel.getRelevaPolicyName();
                            layoutManMonths.setClickable(true);
                            layoutWomanMonths.setClickable(true);
                            layoutBatchMonths.setClickable(true);
                            manMonthsArrow.setVisibility(View.VISIBLE);
                            womanMonthsArrow.setVisibility(View.VISIBLE);
                            batchMonthsArrow.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            Utils.UMOnError(CompleteAuditActivity.this.activity, new Gson().toJson(model.getMessage()));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Returns early when ButtonUtils.isFastDoubleClick flags a repeat for this view id. The
        // synthetic clicks made by initData pass through the same check.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }

        if (v.getId() == R.id.back) {
            // Back finishes through the application object, which registered this activity in
            // onCreate.
            JiShengApplication.getInstance().finishYearActivity(activity);
        } else if (v.getId() == R.id.layout_enjoy_object) {
            showSexDialog();
        } else if (v.getId() == R.id.layout_man_months) {
            // The per-person month rows need a chosen recipient. When sex came from the intent,
            // this check passes straight away.
            if (selectSex == Constant.SEX_MAN || selectSex == Constant.SEX_WOMAN) {
                showMonthDialog("男方发放月数", wheType, Constant.SEX_MAN, selectManMonth);
            } else {
                toast("请选择享受对象");
            }
        } else if (v.getId() == R.id.layout_woman_months) {
            if (selectSex == Constant.SEX_MAN || selectSex == Constant.SEX_WOMAN) {
                showMonthDialog("女方发放月数", wheType, Constant.SEX_WOMAN, selectWomanMonth);
            } else {
                toast("请选择享受对象");
            }
        } else if (v.getId() == R.id.layout_batch_months) {
            // The batch picker is given selectSex, but showMonthDialog ignores sex outside single
            // mode and writes selectBatchMonth.
            showMonthDialog("发放月数", wheType, selectSex, selectBatchMonth);
        } else if (v.getId() == R.id.layout_relocating_address) {
            showAddressDialog();
        } else if (v.getId() == R.id.issue_cycle_start_time) {
            // The start date must pass Utils.isPastDate. When an end date is set, the start must
            // also fall strictly before it, so picking the same day as the end is refused. If
            // either string fails to parse with the picker's format, the pick is accepted without
            // the ordering check.
            PublicDialogUtils.showUnlimitedTimerDialog(activity, StringUtil.splitTime(TextUtils.isEmpty(startTime) ? "" : startTime), (startTime, simpleDateFormat) -> {
                if (Utils.isPastDate(startTime)) {
                    if (TextUtils.isEmpty(endTime)) {
                        this.startTime = startTime;
                        startTimeText.setText(this.startTime);
                    } else {
                        try {
                            Date start = simpleDateFormat.parse(startTime);
                            Date end = simpleDateFormat.parse(endTime);
                            if (start.before(end)) {
                                this.startTime = startTime;
                                startTimeText.setText(this.startTime);
                            } else {
                                toast("开始时间晚于结束时间");
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                            this.startTime = startTime;
                            startTimeText.setText(this.startTime);
                        }
                    }
                } else {
                    toast("所选时间晚于当前时间");
                }

            });
        } else if (v.getId() == R.id.issue_cycle_end_time) {
            // The end date has no past-date check, only the same strict ordering rule against a
            // set start date and the same accept-on-parse-failure fallback.
            PublicDialogUtils.showUnlimitedTimerDialog(activity, StringUtil.splitTime(TextUtils.isEmpty(endTime) ? "" : endTime), (endTime, simpleDateFormat) -> {
                if (TextUtils.isEmpty(startTime)) {
                    this.endTime = endTime;
                    endTimeText.setText(this.endTime);
                } else {
                    try {
                        Date start = simpleDateFormat.parse(startTime);
                        Date end = simpleDateFormat.parse(endTime);
                        if (start.before(end)) {
                            this.endTime = endTime;
                            endTimeText.setText(this.endTime);
                        } else {
                            toast("开始时间晚于结束时间");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        this.endTime = endTime;
                        endTimeText.setText(this.endTime);
                    }
                }
            });
        } else if (v.getId() == R.id.agreed) {
            // Each decision button shows its own panel and puts the selected background and white
            // text on itself. The other two get the unselected background and the title colour.
            layoutAgreed.setVisibility(View.VISIBLE);
            layoutDisagreeIncompleteData.setVisibility(View.GONE);
            layoutDisagreeNoncompliance.setVisibility(View.GONE);

            agreed.setBackgroundResource(R.drawable.button_item_agreed_background);
            agreed.setTextColor(getResources().getColor(R.color.white));
            disagreeIncompleteData.setBackgroundResource(R.drawable.button_item_disagree_background);
            disagreeIncompleteData.setTextColor(getResources().getColor(R.color.title_color));
            disagreeNoncompliance.setBackgroundResource(R.drawable.button_item_disagree_background);
            disagreeNoncompliance.setTextColor(getResources().getColor(R.color.title_color));
        } else if (v.getId() == R.id.disagree_incomplete_data) {
            layoutAgreed.setVisibility(View.GONE);
            layoutDisagreeIncompleteData.setVisibility(View.VISIBLE);
            layoutDisagreeNoncompliance.setVisibility(View.GONE);

            agreed.setBackgroundResource(R.drawable.button_item_disagree_background);
            agreed.setTextColor(getResources().getColor(R.color.title_color));
            disagreeIncompleteData.setBackgroundResource(R.drawable.button_item_agreed_background);
            disagreeIncompleteData.setTextColor(getResources().getColor(R.color.white));
            disagreeNoncompliance.setBackgroundResource(R.drawable.button_item_disagree_background);
            disagreeNoncompliance.setTextColor(getResources().getColor(R.color.title_color));
        } else if (v.getId() == R.id.disagree_noncompliance) {
            layoutAgreed.setVisibility(View.GONE);
            layoutDisagreeIncompleteData.setVisibility(View.GONE);
            layoutDisagreeNoncompliance.setVisibility(View.VISIBLE);
            // The relocation section reappears only for examineType "1" with a real reason (key
            // above 0) containing "迁出". A previously chosen relocation reason therefore brings it
            // back when the user returns to this decision.
            if ("1".equals(examineType) && selectPolicyReasonModel != null && selectPolicyReasonModel.getKey() > 0 && !TextUtils.isEmpty(selectPolicyReasonModel.getValue()) && selectPolicyReasonModel.getValue().contains("迁出")) {
                layoutRelocatingInfo.setVisibility(View.VISIBLE);
            } else {
                layoutRelocatingInfo.setVisibility(View.GONE);
            }

            agreed.setBackgroundResource(R.drawable.button_item_disagree_background);
            agreed.setTextColor(getResources().getColor(R.color.title_color));
            disagreeIncompleteData.setBackgroundResource(R.drawable.button_item_disagree_background);
            disagreeIncompleteData.setTextColor(getResources().getColor(R.color.title_color));
            disagreeNoncompliance.setBackgroundResource(R.drawable.button_item_agreed_background);
            disagreeNoncompliance.setTextColor(getResources().getColor(R.color.white));
        } else if (v.getId() == R.id.save) {
            // In single mode a recipient must be chosen and that person's month must be above 0.
            // In batch mode the batch month must be above 0. With the defaults of 12, this passes
            // as soon as a recipient is known.
            if (String.valueOf(Constant.WHE_TYPE_SINGLE).equals(wheType)) {
                if (selectSex == Constant.SEX_MAN || selectSex == Constant.SEX_WOMAN) {
                    if ((selectSex == Constant.SEX_MAN && selectManMonth <= 0) || (selectSex == Constant.SEX_WOMAN && selectWomanMonth <= 0)) {
                        toast("请选择享受月份");
                        return;
                    }
                } else {
                    toast("请选择享受对象");
                    return;
                }
            } else {
                if (selectBatchMonth <= 0) {
                    toast("请选择享受月份");
                    return;
                }
            }
            // Finds the pass condition: the first name that contains "通过" and none of the three
            // rejection labels. A name like "不符合政策不通过" is skipped even though it contains "通过".
            ButtonInfoModel infoModel = null;
            for (ButtonInfoModel model : infoModels) {
                if (!model.getConditionName().contains("不符合政策") &&
                        !model.getConditionName().contains("信息不符") &&
                        !model.getConditionName().contains("资料不全") &&
                        model.getConditionName().contains("通过")) {
                    infoModel = model;
                    break;
                }
            }
            if (infoModel != null) {
                // Single mode sends the chosen person's months and batch mode the batch months.
                // For example, single mode with a woman recipient and selectWomanMonth 6 sends
                // "6".
                int month = String.valueOf(Constant.WHE_TYPE_SINGLE).equals(wheType) ? (selectSex == Constant.SEX_MAN ? selectManMonth : selectWomanMonth) : selectBatchMonth;
                // Batch submissions covering more than one record need confirmation first.
                // infoModel is reassigned in the loop above, so it is copied into a final local
                // for the lambda.
                if (!String.valueOf(Constant.WHE_TYPE_SINGLE).equals(wheType) && operationNumber > 1) {
                    View inflate = View.inflate(activity, R.layout.dialog_not_title, null);
                    AlertDialog dialog = new AlertDialog.Builder(activity).setView(inflate).create();
                    TextView firstLine = inflate.findViewById(R.id.first_line);
                    firstLine.setText(String.format(Locale.CHINA, "您当前已选中%d人数据进行审核，审核结果为：通过，是否确认提交？", operationNumber));
                    Window window = dialog.getWindow();
                    if (window != null) {
                        window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
                    }
                    // The dialog cannot be cancelled with back or an outside tap, so the user has
                    // to choose submit or close.
                    dialog.setCancelable(false);
                    dialog.show();

                    ButtonInfoModel finalInfoModel = infoModel;
                    int finalMonth = month;
                    inflate.findViewById(R.id.submit).setOnClickListener(v1 -> {
                        if (ButtonUtils.isFastDoubleClick(v1.getId())) {
                            return;
                        }
                        DialogUIUtils.dismiss(dialog);
                        // A pass sends PASS_TYPE_THROUGH, the month as influenceMonth, and empty
                        // strings for the reason id, the reason text and every relocation field.
                        submitAudit(finalInfoModel, examineType, Constant.PASS_TYPE_THROUGH, "", "",
                                String.valueOf(finalMonth), "", "", "", "", "", "",
                                "", "", "", "");
                    });
                    inflate.findViewById(R.id.close).setOnClickListener(v1 -> {
                        if (ButtonUtils.isFastDoubleClick(v1.getId())) {
                            return;
                        }
                        DialogUIUtils.dismiss(dialog);
                    });
                } else {
                    submitAudit(infoModel, examineType, Constant.PASS_TYPE_THROUGH, "", "",
                            String.valueOf(month), "", "", "",
                            "", "", "", "",
                            "", "", "");
                }
            } else {
                // No condition without a rejection label passed the search, so there is nothing
                // valid to submit.
                toast("获取错误，请返回重试");
            }
        } else if (v.getId() == R.id.determine_incomplete_data) {
            // Requires a real reason. The placeholder has key 0 and gets the same "choose a
            // reason" toast as having no selection at all.
            if (selectDataReasonModel != null && selectDataReasonModel.getKey() > 0 && !TextUtils.isEmpty(selectDataReasonModel.getValue())) {

                // The reason text joins the label, the chosen reason and the free text with "|". A
                // reason "R" with an empty text box gives "信息不符|R|".
                String failReason = "信息不符|" + selectDataReasonModel.getValue() + "|" + dataIncompleteReason.getText().toString();
                ButtonInfoModel incompleteDataModel = null;
                for (ButtonInfoModel model : infoModels) {
                    // Either incomplete-data label matches, and the first match in server order is
                    // used.
                    if (model.getConditionName().contains("信息不符") || model.getConditionName().contains("资料不全")) {
                        incompleteDataModel = model;
                        break;
                    }
                }
                if (incompleteDataModel != null) {
                    if (!String.valueOf(Constant.WHE_TYPE_SINGLE).equals(wheType) && operationNumber > 1) {
                        View dialogView = View.inflate(activity, R.layout.dialog_not_title, null);
                        AlertDialog dialog = new AlertDialog.Builder(activity).setView(dialogView).create();
                        TextView inviteTextView = dialogView.findViewById(R.id.first_line);
                        // The confirmation shows the record count and the joined reason text,
                        // separators included.
                        inviteTextView.setText(String.format(Locale.CHINA, "您当前已选中%d人数据进行审核，审核结果为：%s" + "，是否确认提交？", operationNumber, failReason));
                        Window window = dialog.getWindow();
                        if (window != null) {
                            window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
                        }
                        dialog.setCancelable(false);
                        dialog.show();
                        View submit = dialogView.findViewById(R.id.submit);
                        ButtonInfoModel finalIncompleteDataModel = incompleteDataModel;
                        submit.setOnClickListener(v1 -> {
                            if (ButtonUtils.isFastDoubleClick(v1.getId())) {
                                return;
                            }
                            DialogUIUtils.dismiss(dialog);
                            // The reason key goes as failID and the joined text as failReason. No
                            // months and no relocation data are sent with this decision.
                            submitAudit(finalIncompleteDataModel, examineType, Constant.PASS_TYPE_INCOMPLETE_DATA, String.valueOf(selectDataReasonModel.getKey()), failReason, "", "", "",
                                    "", "", "", "", "",
                                    "", "", "");
                        });
                        View close = dialogView.findViewById(R.id.close);
                        close.setOnClickListener(v1 -> {
                            if (ButtonUtils.isFastDoubleClick(v1.getId())) {
                                return;
                            }
                            DialogUIUtils.dismiss(dialog);
                        });
                    } else {
                        submitAudit(incompleteDataModel, examineType, Constant.PASS_TYPE_INCOMPLETE_DATA, String.valueOf(selectDataReasonModel.getKey()),
                                failReason, "", "", "",
                                "", "", "", "", "",
                                "", "", "");
                    }
                } else {
                    toast("获取错误，请返回重试");
                }

            } else {
                toast("请选择不通过原因");
            }
        } else if (v.getId() == R.id.determine_noncompliance) {
            if (selectPolicyReasonModel != null && selectPolicyReasonModel.getKey() > 0 && !TextUtils.isEmpty(selectPolicyReasonModel.getValue())) {
                // Uses the same "label|reason|free text" format as the incomplete-data rejection.
                String failReason = "不符合政策|" + selectPolicyReasonModel.getValue() + "|" + discrepancyPolicyReason.getText().toString();
                String emigraAreaCodeSheng = "";
                String emigraAreaCodeShi = "";
                String emigraAreaCodeQu = "";
                String emigraAreaCodeZhen = "";
                String emigraAreaCodeCun = "";
                String emigraAreaCodeZu = "";
                String addressInfo = "";
                String emigraAddressCode = "";
                String issuePeriodBegin = "";
                String issuePeriodEnd = "";
                // Relocation details are gathered only when the screen is not locked by
                // emigraState 1 and the reason mentions "迁出"; otherwise all these fields are sent
                // as empty strings. An address is required, and for the two hard-coded codes it
                // must reach the group level.
                if (emigraState != 1 && selectPolicyReasonModel.getValue().contains("迁出")) {
                    if (TextUtils.isEmpty(relocatingAddressSheng)) {
                        toast("请选择迁入地");
                        return;
                    } else {
                        if (("411200".equals(relocatingAddressShi) || "410311".equals(relocatingAddressQu)) && TextUtils.isEmpty(relocatingAddressZu)) {
                            toast("请将迁入地选择到组");
                            return;
                        }
                    }
                    emigraAreaCodeSheng = relocatingAddressSheng;
                    emigraAreaCodeShi = relocatingAddressShi;
                    emigraAreaCodeQu = relocatingAddressQu;
                    emigraAreaCodeZhen = relocatingAddressXiang;
                    emigraAreaCodeCun = relocatingAddressCun;
                    emigraAreaCodeZu = relocatingAddressZu;
                    addressInfo = relocatingDetailedAddress.getText().toString().trim();
                    // The submitted address code is the deepest level picked, as chosen by
                    // getAddressCode. The issue period is sent as picked, possibly empty. The
                    // detailed address is trimmed.
                    emigraAddressCode = getAddressCode();
                    issuePeriodBegin = startTime;
                    issuePeriodEnd = endTime;
                }
                ButtonInfoModel noncomplianceModel = null;
                for (ButtonInfoModel model : infoModels) {
                    // The first condition containing "不符合政策" carries the policy rejection.
                    if (model.getConditionName().contains("不符合政策")) {
                        noncomplianceModel = model;
                        break;
                    }
                }
                if (noncomplianceModel != null) {
                    if (!String.valueOf(Constant.WHE_TYPE_SINGLE).equals(wheType) && operationNumber > 1) {
                        View dialogView = View.inflate(activity, R.layout.dialog_not_title, null);
                        AlertDialog dialog = new AlertDialog.Builder(activity).setView(dialogView).create();
                        TextView inviteTextView = dialogView.findViewById(R.id.first_line);
                        inviteTextView.setText(String.format(Locale.CHINA, "您当前已选中%d人数据进行审核，审核结果为：%s" + "，是否确认提交？", operationNumber, failReason));
                        Window window = dialog.getWindow();
                        if (window != null) {
                            window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
                        }
                        dialog.setCancelable(false);
                        dialog.show();
                        View submit = dialogView.findViewById(R.id.submit);
                        // The address locals are reassigned in the relocation block, so final
                        // copies are needed for the dialog's submit lambda.
                        ButtonInfoModel finalNoncomplianceModel = noncomplianceModel;
                        String finalEmigraAreaCodeSheng = emigraAreaCodeSheng;
                        String finalEmigraAreaCodeShi = emigraAreaCodeShi;
                        String finalEmigraAreaCodeQu = emigraAreaCodeQu;
                        String finalEmigraAreaCodeZhen = emigraAreaCodeZhen;
                        String finalEmigraAreaCodeCun = emigraAreaCodeCun;
                        String finalEmigraAreaCodeZu = emigraAreaCodeZu;
                        String finalAddressInfo = addressInfo;
                        String finalEmigraAddressCode = emigraAddressCode;
                        String finalIssuePeriodBegin = issuePeriodBegin;
                        String finalIssuePeriodEnd = issuePeriodEnd;
                        submit.setOnClickListener(v1 -> {
                            if (ButtonUtils.isFastDoubleClick(v1.getId())) {
                                return;
                            }
                            DialogUIUtils.dismiss(dialog);
                            // A policy rejection sends PASS_TYPE_NOT_THROUGH with the reason key,
                            // the joined text and all relocation fields, and no months.
                            submitAudit(finalNoncomplianceModel, examineType, Constant.PASS_TYPE_NOT_THROUGH,
                                    String.valueOf(selectPolicyReasonModel.getKey()), failReason, "", finalEmigraAreaCodeSheng, finalEmigraAreaCodeShi,
                                    finalEmigraAreaCodeQu, finalEmigraAreaCodeZhen, finalEmigraAreaCodeCun, finalEmigraAreaCodeZu,
                                    finalAddressInfo, finalEmigraAddressCode, finalIssuePeriodBegin, finalIssuePeriodEnd);
                        });
                        View close = dialogView.findViewById(R.id.close);
                        close.setOnClickListener(v1 -> {
                            if (ButtonUtils.isFastDoubleClick(v1.getId())) {
                                return;
                            }
                            DialogUIUtils.dismiss(dialog);
                        });
                    } else {
                        submitAudit(noncomplianceModel, examineType, Constant.PASS_TYPE_NOT_THROUGH,
                                String.valueOf(selectPolicyReasonModel.getKey()), failReason, "", emigraAreaCodeSheng, emigraAreaCodeShi,
                                emigraAreaCodeQu, emigraAreaCodeZhen, emigraAreaCodeCun, emigraAreaCodeZu,
                                addressInfo, emigraAddressCode, issuePeriodBegin, issuePeriodEnd);
                    }
                } else {
                    toast("获取错误，请返回重试");
                }

            } else {
                toast("请选择不通过原因");
            }
        } else if (v.getId() == R.id.text_data_incomplete) {
            // Opening one reason picker resets only the other picker's label. The other selection
            // field keeps its value, which the matching determine button still reads.
            textDiscrepancyPolicy.setText("请选择不通过原因");
            getNoPassReason("信息不符", Constant.DISAGREE_TYPE_DATA_INCOMPLETE);
        } else if (v.getId() == R.id.text_discrepancy_policy) {
            textDataIncomplete.setText("请选择不通过原因");
            getNoPassReason("不符合政策", Constant.DISAGREE_TYPE_DISCREPANCY_POLICY);
        } else if (v.getId() == R.id.button_update_file) {
            selectFile();
        }
    }

    /**
     * Lists the two recipients, with the current one marked. A pick stores its id, shows only that
     * person's month row and divider, and puts the title on the recipient row.
     */
    public void showSexDialog() {
        List<TieModel> items = new ArrayList<>();
        items.add(new TieModel("女方", Constant.SEX_WOMAN).setSelect(selectSex == Constant.SEX_WOMAN));
        items.add(new TieModel("男方", Constant.SEX_MAN).setSelect(selectSex == Constant.SEX_MAN));

        View view = View.inflate(activity, R.layout.dialog_cancel_popup, null);
        final Dialog dialog = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_Design_BottomSheetDialog).setView(view).create();
        dialog.setCancelable(false);

        RecyclerView recyclerView = view.findViewById(R.id.cancel_dialog_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        CancelListAdapter adapter = new CancelListAdapter(activity, items, (view1, position) -> {
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
            selectSex = items.get(position).getId();
            if (selectSex == Constant.SEX_WOMAN) {
                layoutManMonths.setVisibility(View.GONE);
                manLine.setVisibility(View.GONE);
                layoutWomanMonths.setVisibility(View.VISIBLE);
                womanLine.setVisibility(View.VISIBLE);
            } else if (selectSex == Constant.SEX_MAN) {
                layoutManMonths.setVisibility(View.VISIBLE);
                manLine.setVisibility(View.VISIBLE);
                layoutWomanMonths.setVisibility(View.GONE);
                womanLine.setVisibility(View.GONE);
            } else {
                layoutManMonths.setVisibility(View.VISIBLE);
                manLine.setVisibility(View.VISIBLE);
                layoutWomanMonths.setVisibility(View.VISIBLE);
                womanLine.setVisibility(View.VISIBLE);
            }
            enjoyObject.setText(items.get(position).getTitle());
        });

        recyclerView.setAdapter(adapter);

        Button close = view.findViewById(R.id.btn_bottom);
        close.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
        });
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
        }

        // The width is the screen width minus 10 dp on each side. If dip2px turns 10 dp into 30 px
        // on a 1080 px screen, the dialog is 1080 − 60 = 1020 px wide.
        WindowManager windowManager = getWindowManager();
        DisplayMetrics d = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        int padding = DensityUtil.dip2px(activity, 10) * 2;
        attributes.width = d.widthPixels - padding;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);
    }

    /**
     * Uses the wheType and sex parameters, not the fields. Single mode writes the woman's months
     * for SEX_WOMAN and the man's months for anything else. Any other mode writes the batch
     * months.
     */
    private void showMonthDialog(String title, String wheType, int sex, int month) {

        View view = View.inflate(activity, R.layout.dialog_roller, null);
        final Dialog dialog = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_Design_BottomSheetDialog).setView(view).create();
        dialog.setCancelable(false);

        TextView dialogTitle = view.findViewById(R.id.title);
        dialogTitle.setText(title);

        RecyclerView recyclerView = view.findViewById(R.id.list_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The value stored is the key of the picked MonthModel, not its position in the list.
        MonthAdapter adapter = new MonthAdapter(activity, monthModels, month, (position, item) -> {
            dialog.dismiss();
            if (String.valueOf(Constant.WHE_TYPE_SINGLE).equals(wheType)) {
                if (sex == Constant.SEX_WOMAN) {
                    selectWomanMonth = monthModels.get(position).getKey();
                    womanMonths.setText(String.format(Locale.CHINA, "%d月", selectWomanMonth));
                } else {
                    selectManMonth = monthModels.get(position).getKey();
                    manMonths.setText(String.format(Locale.CHINA, "%d月", selectManMonth));
                }
            } else {
                selectBatchMonth = monthModels.get(position).getKey();
                batchMonths.setText(String.format(Locale.CHINA, "%d月", selectBatchMonth));
            }
        });
        recyclerView.setAdapter(adapter);

        // Scrolls to the entry whose key equals the current month. With keys 1 to 24 and month 12,
        // position 11 is shown. No match leaves the list at its top.
        int scrollToPosition = -1;
        for (int i = 0; i < monthModels.size(); i++) {
            if (monthModels.get(i).getKey() == month) {
                scrollToPosition = i;
                break;
            }
        }
        if (scrollToPosition >= 0 && scrollToPosition < monthModels.size()) {
            linearLayoutManager.scrollToPosition(scrollToPosition);
        }

        View close = view.findViewById(R.id.close);
        close.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            dialog.dismiss();
        });

        dialog.show();

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
        }

        WindowManager windowManager = getWindowManager();
        DisplayMetrics d = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // The month and reason dialogs span the full screen width and sit at the bottom, unlike
        // the recipient dialog, which keeps side margins.
        attributes.width = d.widthPixels;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);
    }

    /**
     * Opens the cascading address picker. initDialogView adds the restored tabs before the tab
     * listener is attached, so adding them does not trigger the listener's truncation.
     */
    private void showAddressDialog() {

        View view = View.inflate(activity, R.layout.dialog_household_address, null);
        final Dialog dialog = new AlertDialog.Builder(activity, R.style.Theme_Design_BottomSheetDialog).setView(view).create();
        dialog.setCancelable(false);

        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);//填充

        int not_title_color = ResourcesCompat.getColor(getResources(), R.color.title_color, null);
        tabLayout.setTabTextColors(not_title_color, ResUtil.getColor(R.color.app_theme_color));//设置默认颜色和选中时颜色

        tabLayout.setSelectedTabIndicatorColor(ResUtil.getColor(R.color.app_theme_color));//选中指示器颜色

        initDialogView(view);

        initDialogData(dialog);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab resets its label and removes every tab to its right. With four
                // tabs, selecting tab 1 removes tabs 3 and 2 and shows the city list. The switch
                // covers positions 0 to 4, so the group tab at position 5 only changes its label.
                tab.setText("请选择");
                int position = tab.getPosition();
                for (int i = tabLayout.getTabCount() - 1; i > position; i--) {
                    tabLayout.removeTabAt(i);
                }
                switch (position) {
                    case 0:
                        provincesList.setVisibility(View.VISIBLE);

                        cityList.setVisibility(View.GONE);
                        aresList.setVisibility(View.GONE);
                        streetList.setVisibility(View.GONE);
                        villageList.setVisibility(View.GONE);
                        groupList.setVisibility(View.GONE);
                        countriesAdapter.setData(provinces);
                        break;
                    case 1:

                        provincesList.setVisibility(View.GONE);

                        cityList.setVisibility(View.VISIBLE);
                        aresList.setVisibility(View.GONE);
                        streetList.setVisibility(View.GONE);
                        villageList.setVisibility(View.GONE);
                        groupList.setVisibility(View.GONE);
                        cityAdapter.setData(cities);
                        break;
                    case 2:

                        provincesList.setVisibility(View.GONE);

                        cityList.setVisibility(View.GONE);
                        aresList.setVisibility(View.VISIBLE);
                        streetList.setVisibility(View.GONE);
                        villageList.setVisibility(View.GONE);
                        groupList.setVisibility(View.GONE);
                        areaAdapter.setData(areas);
                        break;
                    case 3:

                        provincesList.setVisibility(View.GONE);

                        cityList.setVisibility(View.GONE);
                        aresList.setVisibility(View.GONE);
                        streetList.setVisibility(View.VISIBLE);
                        villageList.setVisibility(View.GONE);
                        groupList.setVisibility(View.GONE);
                        streetAdapter.setData(streets);
                        break;
                    case 4:
                        provincesList.setVisibility(View.GONE);

                        cityList.setVisibility(View.GONE);
                        aresList.setVisibility(View.GONE);
                        streetList.setVisibility(View.GONE);
                        villageList.setVisibility(View.VISIBLE);
                        groupList.setVisibility(View.GONE);
                        villageAdapter.setData(villages);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the current tab runs the same reset, so it also discards the deeper
                // tabs.
                onTabSelected(tab);
            }
        });

        View close = view.findViewById(R.id.close);
        close.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            dialog.dismiss();
        });

        dialog.show();

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
        WindowManager windowManager = getWindowManager();
        DisplayMetrics d = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = d.widthPixels;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);
    }

    /**
     * Rebuilds all six adapters: from the saved chain when infoDataModel exists, otherwise with
     * the province list and null for the lower levels.
     */
    private void initDialogView(View view) {
        provincesList = view.findViewById(R.id.provinces);
        cityList = view.findViewById(R.id.city);
        aresList = view.findViewById(R.id.ares);
        streetList = view.findViewById(R.id.street);
        villageList = view.findViewById(R.id.village);
        groupList = view.findViewById(R.id.group);

        countriesAdapter = new CompleteAuditAddressNetAdapter(activity, infoDataModel != null ? infoDataModel.getProvinces() : provinces);
        cityAdapter = new CompleteAuditAddressNetAdapter(activity, infoDataModel != null ? infoDataModel.getCities() : null);
        areaAdapter = new CompleteAuditAddressNetAdapter(activity, infoDataModel != null ? infoDataModel.getAreas() : null);
        streetAdapter = new CompleteAuditAddressNetAdapter(activity, infoDataModel != null ? infoDataModel.getStreets() : null);
        villageAdapter = new CompleteAuditAddressNetAdapter(activity, infoDataModel != null ? infoDataModel.getVillages() : null);
        groupAdapter = new CompleteAuditAddressNetAdapter(activity, infoDataModel != null ? infoDataModel.getGroups() : null);

        provincesList.setAdapter(countriesAdapter);
        cityList.setAdapter(cityAdapter);
        aresList.setAdapter(areaAdapter);
        streetList.setAdapter(streetAdapter);
        villageList.setAdapter(villageAdapter);
        groupList.setAdapter(groupAdapter);

        // Each nested check goes one level deeper while a selection exists and its child list is
        // non-empty, and the deepest level that passes decides which list is visible. For example,
        // a saved province and city with areas but no area selection gives the tabs [province,
        // city, 请选择] with the area list shown.
        if (infoDataModel != null && infoDataModel.getProvinceModel() != null && infoDataModel.getCities() != null && infoDataModel.getCities().size() > 0) {
            if (infoDataModel.getCityModel() != null && infoDataModel.getAreas() != null && infoDataModel.getAreas().size() > 0) {
                if (infoDataModel.getAresModel() != null && infoDataModel.getStreets() != null && infoDataModel.getStreets().size() > 0) {
                    if (infoDataModel.getStreetModel() != null && infoDataModel.getVillages() != null && infoDataModel.getVillages().size() > 0) {
                        if (infoDataModel.getVillageModel() != null && infoDataModel.getGroups() != null && infoDataModel.getGroups().size() > 0) {
                            provincesList.setVisibility(View.GONE);
                            cityList.setVisibility(View.GONE);
                            aresList.setVisibility(View.GONE);
                            streetList.setVisibility(View.GONE);
                            villageList.setVisibility(View.GONE);
                            groupList.setVisibility(View.VISIBLE);

                            tabLayout.addTab(tabLayout.newTab().setText(infoDataModel.getProvinceModel().getAreaName()), false);
                            tabLayout.addTab(tabLayout.newTab().setText(infoDataModel.getCityModel().getAreaName()), false);
                            tabLayout.addTab(tabLayout.newTab().setText(infoDataModel.getAresModel().getAreaName()), false);
                            tabLayout.addTab(tabLayout.newTab().setText(infoDataModel.getStreetModel().getAreaName()), false);
                            tabLayout.addTab(tabLayout.newTab().setText(infoDataModel.getVillageModel().getAreaName()), false);
                            // The trailing placeholder tab is the only one added as selected, so
                            // the strip opens on the level still to be chosen.
                            tabLayout.addTab(tabLayout.newTab().setText("请选择"), true);
                        } else {
                            provincesList.setVisibility(View.GONE);
                            cityList.setVisibility(View.GONE);
                            aresList.setVisibility(View.GONE);
                            streetList.setVisibility(View.GONE);
                            villageList.setVisibility(View.VISIBLE);
                            groupList.setVisibility(View.GONE);

                            tabLayout.addTab(tabLayout.newTab().setText(infoDataModel.getProvinceModel().getAreaName()), false);
                            tabLayout.addTab(tabLayout.newTab().setText(infoDataModel.getCityModel().getAreaName()), false);
                            tabLayout.addTab(tabLayout.newTab().setText(infoDataModel.getAresModel().getAreaName()), false);
                            tabLayout.addTab(tabLayout.newTab().setText(infoDataModel.getStreetModel().getAreaName()), false);

                            tabLayout.addTab(tabLayout.newTab().setText("请选择"), true);
                        }
                    } else {
                        provincesList.setVisibility(View.GONE);
                        cityList.setVisibility(View.GONE);
                        aresList.setVisibility(View.GONE);
                        streetList.setVisibility(View.VISIBLE);
                        villageList.setVisibility(View.GONE);
                        groupList.setVisibility(View.GONE);

                        tabLayout.addTab(tabLayout.newTab().setText(infoDataModel.getProvinceModel().getAreaName()), false);
                        tabLayout.addTab(tabLayout.newTab().setText(infoDataModel.getCityModel().getAreaName()), false);
                        tabLayout.addTab(tabLayout.newTab().setText(infoDataModel.getAresModel().getAreaName()), false);

                        tabLayout.addTab(tabLayout.newTab().setText("请选择"), true);
                    }
                } else {
                    provincesList.setVisibility(View.GONE);
                    cityList.setVisibility(View.GONE);
                    aresList.setVisibility(View.VISIBLE);
                    streetList.setVisibility(View.GONE);
                    villageList.setVisibility(View.GONE);
                    groupList.setVisibility(View.GONE);

                    tabLayout.addTab(tabLayout.newTab().setText(infoDataModel.getProvinceModel().getAreaName()), false);
                    tabLayout.addTab(tabLayout.newTab().setText(infoDataModel.getCityModel().getAreaName()), false);

                    tabLayout.addTab(tabLayout.newTab().setText("请选择"), true);
                }
            } else {
                provincesList.setVisibility(View.GONE);
                cityList.setVisibility(View.VISIBLE);
                aresList.setVisibility(View.GONE);
                streetList.setVisibility(View.GONE);
                villageList.setVisibility(View.GONE);
                groupList.setVisibility(View.GONE);

                tabLayout.addTab(tabLayout.newTab().setText(infoDataModel.getProvinceModel().getAreaName()), false);

                tabLayout.addTab(tabLayout.newTab().setText("请选择"), true);
            }
        } else {
            provincesList.setVisibility(View.VISIBLE);
            cityList.setVisibility(View.GONE);
            aresList.setVisibility(View.GONE);
            streetList.setVisibility(View.GONE);
            villageList.setVisibility(View.GONE);
            groupList.setVisibility(View.GONE);

            tabLayout.addTab(tabLayout.newTab().setText("请选择"), true);
        }

        // Scrolls the tab strip toward the selected tab. The estimated offset is scaled by screen
        // density and posted, so it runs after the new tabs are laid out.
        int selectedPosition = tabLayout.getSelectedTabPosition();
        int offset = getOffsetWidth(tabLayout, selectedPosition);
        int i = (int) (offset * ResUtil.getDisplayMetrics().density);
        tabLayout.post(() -> tabLayout.scrollTo(i, 0));
    }

    /**
     * Blocks further list clicks while one level's request is in flight. Each of the three request
     * callbacks clears it, and the village and group handlers clear it on their early paths.
     */
    boolean isAddressClick = false;

    /**
     * Wires one click handler per level. Each fetches the picked item's children: a non-empty list
     * fills the next level and adds a "请选择" tab. From the city level down, an empty list completes
     * the address at that level and closes the dialog.
     */
    private void initDialogData(Dialog dialog) {

        // At the province level, the city list is shown even when it comes back empty; there is no
        // leaf handling here.
        provincesList.setOnItemClickListener((adapterView, view1, i, l) -> {
            if (isAddressClick) {
                return;
            }
            isAddressClick = true;
            provinceModel = provinces.get(i);
            AddressRequestUtils.getNextArea(provinceModel.getIndexCode(), TAG, new AddressRequestUtils.GetRequestDataListener() {
                @Override
                public void onResponseConfirm(AnalyticalsModel response) {
                    if (response != null && response.getMessage() != null) {
                        cities = new ArrayList<>();
                        ArrayList<LinkedTreeMap> data = (ArrayList<LinkedTreeMap>) response.getMessage();
                        for (LinkedTreeMap datum : data) {
                            String json = new Gson().toJson(datum);
                            LogUtil.e(TAG, json);
                            NotSubmittedAreaCodeModel municipalityProvinceModel = new Gson().fromJson(json, NotSubmittedAreaCodeModel.class);
                            cities.add(municipalityProvinceModel);
                        }

                        provincesList.setVisibility(View.GONE);

                        cityList.setVisibility(View.VISIBLE);
                        aresList.setVisibility(View.GONE);
                        streetList.setVisibility(View.GONE);
                        villageList.setVisibility(View.GONE);
                        groupList.setVisibility(View.GONE);
                        cityAdapter.setData(cities);

                        // Tab 0 takes the province name, and the new tab is added unselected, so
                        // the selection stays on the tab it was on and the scroll offset is
                        // measured for that tab.
                        TabLayout.Tab tabAt = tabLayout.getTabAt(0);
                        assert tabAt != null;
                        tabAt.setText(provinceModel.getAreaName());
                        TabLayout.Tab newTab = tabLayout.newTab();
                        newTab.setText("请选择");
                        tabLayout.addTab(newTab, false);

                        int selectedPosition = tabLayout.getSelectedTabPosition();
                        int offset = getOffsetWidth(tabLayout, selectedPosition);
                        int i = (int) (offset * ResUtil.getDisplayMetrics().density);
                        tabLayout.post(() -> tabLayout.scrollTo(i, 0));
                    }
                    isAddressClick = false;
                }

                @Override
                public void onError(Exception e) {
                    isAddressClick = false;
                }

                @Override
                public void onResponseFailure(AnalyticalModel response) {
                    isAddressClick = false;
                }
            });
        });

        cityList.setOnItemClickListener((adapterView, view1, i, l) -> {
            if (isAddressClick) {
                return;
            }
            isAddressClick = true;
            cityModel = cities.get(i);
            AddressRequestUtils.getNextArea(cityModel.getIndexCode(), TAG, new AddressRequestUtils.GetRequestDataListener() {
                @Override
                public void onResponseConfirm(AnalyticalsModel response) {
                    if (response != null && response.getMessage() != null) {

                        // A city with no children becomes the leaf. The display text lists the
                        // names joined by commas, the lower codes are blanked, and the chain is
                        // either saved into the existing model or loaded into a new one.
                        if (((ArrayList<LinkedTreeMap>) response.getMessage()).size() <= 0) {
                            relocatingHouseholdRegistration.setText(String.format(Locale.CHINA, "%s,%s", provinceModel.getAreaName(), cityModel.getAreaName()));
                            relocatingAddressSheng = provinceModel.getIndexCode();
                            relocatingAddressShi = cityModel.getIndexCode();
                            relocatingAddressQu = "";
                            relocatingAddressXiang = "";
                            relocatingAddressCun = "";
                            relocatingAddressZu = "";
                            if (infoDataModel != null) {
                                // Each setter pairs the chosen item with the sibling list it came
                                // from, which initDialogView later uses to reopen the dialog at
                                // this depth.
                                infoDataModel.setProvinceModel(provinceModel, cities);
                                infoDataModel.setCityModel(cityModel, areas);
                            } else {
                                loadAddressData(provinceModel.getIndexCode(), cityModel.getIndexCode(), "", "", "", "", layoutRelocatingAddress);
                            }
                            DialogUIUtils.dismiss(dialog);
                        } else {
                            areas = new ArrayList<>();
                            ArrayList<LinkedTreeMap> data = (ArrayList<LinkedTreeMap>) response.getMessage();
                            for (LinkedTreeMap datum : data) {
                                String json = new Gson().toJson(datum);
                                LogUtil.e(TAG, json);
                                NotSubmittedAreaCodeModel municipalityProvinceModel = new Gson().fromJson(json, NotSubmittedAreaCodeModel.class);
                                areas.add(municipalityProvinceModel);
                            }

                            provincesList.setVisibility(View.GONE);

                            cityList.setVisibility(View.GONE);
                            aresList.setVisibility(View.VISIBLE);
                            streetList.setVisibility(View.GONE);
                            villageList.setVisibility(View.GONE);
                            groupList.setVisibility(View.GONE);
                            areaAdapter.setData(areas);

                            // Tab 1 takes the city name. The tab index matches the level, so
                            // levels must be completed in order for getTabAt to find the tab.
                            TabLayout.Tab tabAt = tabLayout.getTabAt(1);
                            assert tabAt != null;
                            tabAt.setText(cityModel.getAreaName());
                            TabLayout.Tab newTab = tabLayout.newTab();
                            newTab.setText("请选择");
                            tabLayout.addTab(newTab, false);

                            int selectedPosition = tabLayout.getSelectedTabPosition();
                            int offset = getOffsetWidth(tabLayout, selectedPosition);
                            int i = (int) (offset * ResUtil.getDisplayMetrics().density);
                            tabLayout.post(() -> tabLayout.scrollTo(i, 0));
                        }

                    }
                    isAddressClick = false;
                }

                @Override
                public void onError(Exception e) {
                    isAddressClick = false;
                }

                @Override
                public void onResponseFailure(AnalyticalModel response) {
                    isAddressClick = false;
                }
            });
        });

        aresList.setOnItemClickListener((adapterView, view1, i, l) -> {
            if (isAddressClick) {
                return;
            }
            isAddressClick = true;
            aresModel = areas.get(i);

            AddressRequestUtils.getNextArea(aresModel.getIndexCode(), TAG, new AddressRequestUtils.GetRequestDataListener() {
                @Override
                public void onResponseConfirm(AnalyticalsModel response) {
                    if (response != null && response.getMessage() != null) {

                        // This is the same leaf handling one level down: the area code is kept and
                        // the township, village and group codes are blanked.
                        if (((ArrayList<LinkedTreeMap>) response.getMessage()).size() <= 0) {
                            relocatingHouseholdRegistration.setText(String.format(Locale.CHINA, "%s,%s,%s", provinceModel.getAreaName(), cityModel.getAreaName(), aresModel.getAreaName()));
                            relocatingAddressSheng = provinceModel.getIndexCode();
                            relocatingAddressShi = cityModel.getIndexCode();
                            relocatingAddressQu = aresModel.getIndexCode();
                            relocatingAddressXiang = "";
                            relocatingAddressCun = "";
                            relocatingAddressZu = "";
                            if (infoDataModel != null) {
                                infoDataModel.setProvinceModel(provinceModel, cities);
                                infoDataModel.setCityModel(cityModel, areas);
                                infoDataModel.setAresModel(aresModel, streets);
                            } else {
                                loadAddressData(provinceModel.getIndexCode(), cityModel.getIndexCode(), aresModel.getIndexCode(), "", "", "", layoutRelocatingAddress);
                            }
                            DialogUIUtils.dismiss(dialog);
                        } else {
                            streets = new ArrayList<>();
                            ArrayList<LinkedTreeMap> data = (ArrayList<LinkedTreeMap>) response.getMessage();
                            for (LinkedTreeMap datum : data) {
                                String json = new Gson().toJson(datum);
                                LogUtil.e(TAG, json);
                                NotSubmittedAreaCodeModel municipalityProvinceModel = new Gson().fromJson(json, NotSubmittedAreaCodeModel.class);
                                streets.add(municipalityProvinceModel);
                            }

                            provincesList.setVisibility(View.GONE);

                            cityList.setVisibility(View.GONE);
                            aresList.setVisibility(View.GONE);
                            streetList.setVisibility(View.VISIBLE);
                            villageList.setVisibility(View.GONE);
                            groupList.setVisibility(View.GONE);
                            streetAdapter.setData(streets);

                            TabLayout.Tab tabAt = tabLayout.getTabAt(2);
                            assert tabAt != null;
                            tabAt.setText(aresModel.getAreaName());
                            TabLayout.Tab newTab = tabLayout.newTab();
                            newTab.setText("请选择");
                            tabLayout.addTab(newTab, false);

                            int selectedPosition = tabLayout.getSelectedTabPosition();
                            int offset = getOffsetWidth(tabLayout, selectedPosition);
                            int i = (int) (offset * ResUtil.getDisplayMetrics().density);
                            tabLayout.post(() -> tabLayout.scrollTo(i, 0));
                        }

                    }
                    isAddressClick = false;
                }

                @Override
                public void onError(Exception e) {
                    isAddressClick = false;
                }

                @Override
                public void onResponseFailure(AnalyticalModel response) {
                    isAddressClick = false;
                }
            });
        });

        streetList.setOnItemClickListener((adapterView, view1, i, l) -> {
            if (isAddressClick) {
                return;
            }
            isAddressClick = true;
            street = streets.get(i);
            AddressRequestUtils.getNextArea(street.getIndexCode(), TAG, new AddressRequestUtils.GetRequestDataListener() {
                @Override
                public void onResponseConfirm(AnalyticalsModel response) {
                    if (response != null && response.getMessage() != null) {

                        // A street without children completes the address with four levels filled
                        // and the village and group codes blank.
                        if (((ArrayList<LinkedTreeMap>) response.getMessage()).size() <= 0) {
                            relocatingHouseholdRegistration.setText(String.format(Locale.CHINA, "%s,%s,%s,%s", provinceModel.getAreaName(), cityModel.getAreaName(), aresModel.getAreaName(), street.getAreaName()));
                            relocatingAddressSheng = provinceModel.getIndexCode();
                            relocatingAddressShi = cityModel.getIndexCode();
                            relocatingAddressQu = aresModel.getIndexCode();
                            relocatingAddressXiang = street.getIndexCode();
                            relocatingAddressCun = "";
                            relocatingAddressZu = "";
                            if (infoDataModel != null) {
                                infoDataModel.setProvinceModel(provinceModel, cities);
                                infoDataModel.setCityModel(cityModel, areas);
                                infoDataModel.setAresModel(aresModel, streets);
                                infoDataModel.setStreet(street, villages);
                            } else {
                                loadAddressData(provinceModel.getIndexCode(), cityModel.getIndexCode(), aresModel.getIndexCode(), street.getIndexCode(), "", "", layoutRelocatingAddress);
                            }
                            DialogUIUtils.dismiss(dialog);
                        } else {
                            villages = new ArrayList<>();
                            ArrayList<LinkedTreeMap> data = (ArrayList<LinkedTreeMap>) response.getMessage();
                            for (LinkedTreeMap datum : data) {
                                String json = new Gson().toJson(datum);
                                LogUtil.e(TAG, json);
                                NotSubmittedAreaCodeModel municipalityProvinceModel = new Gson().fromJson(json, NotSubmittedAreaCodeModel.class);
                                villages.add(municipalityProvinceModel);
                            }

                            provincesList.setVisibility(View.GONE);

                            cityList.setVisibility(View.GONE);
                            aresList.setVisibility(View.GONE);
                            streetList.setVisibility(View.GONE);
                            villageList.setVisibility(View.VISIBLE);
                            groupList.setVisibility(View.GONE);
                            villageAdapter.setData(villages);

                            TabLayout.Tab tabAt = tabLayout.getTabAt(3);
                            assert tabAt != null;
                            tabAt.setText(street.getAreaName());
                            TabLayout.Tab newTab = tabLayout.newTab();
                            newTab.setText("请选择");
                            tabLayout.addTab(newTab, false);

                            int selectedPosition = tabLayout.getSelectedTabPosition();
                            int offset = getOffsetWidth(tabLayout, selectedPosition);
                            int i = (int) (offset * ResUtil.getDisplayMetrics().density);
                            tabLayout.post(() -> tabLayout.scrollTo(i, 0));

                        }

                    }
                    isAddressClick = false;
                }

                @Override
                public void onError(Exception e) {
                    isAddressClick = false;
                }

                @Override
                public void onResponseFailure(AnalyticalModel response) {
                    isAddressClick = false;
                }
            });
        });

        villageList.setOnItemClickListener((adapterView, view1, i, l) -> {
            if (isAddressClick) {
                return;
            }
            isAddressClick = true;
            // Only at the village level is the pick compared with areaCode. Choosing the record's
            // own area is refused, and the click gate is reopened straight away because no request
            // is made.
            if (villages.get(i).getIndexCode().equals(areaCode)) {
                toast("迁入地户籍不能与迁出地一致");
                isAddressClick = false;
                return;
            }
            village = villages.get(i);
            AddressRequestUtils.getNextArea(village.getIndexCode(), TAG, new AddressRequestUtils.GetRequestDataListener() {
                @Override
                public void onResponseConfirm(AnalyticalsModel response) {
                    if (response != null && response.getMessage() != null) {

                        // A village without children completes five levels. Otherwise its groups
                        // fill the last list and tab 4 takes the village name.
                        if (((ArrayList<LinkedTreeMap>) response.getMessage()).size() <= 0) {
                            relocatingHouseholdRegistration.setText(String.format(Locale.CHINA, "%s,%s,%s,%s,%s", provinceModel.getAreaName(), cityModel.getAreaName(), aresModel.getAreaName(), street.getAreaName(), village.getAreaName()));
                            relocatingAddressSheng = provinceModel.getIndexCode();
                            relocatingAddressShi = cityModel.getIndexCode();
                            relocatingAddressQu = aresModel.getIndexCode();
                            relocatingAddressXiang = street.getIndexCode();
                            relocatingAddressCun = village.getIndexCode();
                            relocatingAddressZu = "";
                            if (infoDataModel != null) {
                                infoDataModel.setProvinceModel(provinceModel, cities);
                                infoDataModel.setCityModel(cityModel, areas);
                                infoDataModel.setAresModel(aresModel, streets);
                                infoDataModel.setStreet(street, villages);
                                infoDataModel.setVillage(village, groups);
                            } else {
                                loadAddressData(provinceModel.getIndexCode(), cityModel.getIndexCode(), aresModel.getIndexCode(), street.getIndexCode(), village.getIndexCode(), "", layoutRelocatingAddress);
                            }
                            DialogUIUtils.dismiss(dialog);
                        } else {
                            groups = new ArrayList<>();
                            ArrayList<LinkedTreeMap> data = (ArrayList<LinkedTreeMap>) response.getMessage();
                            for (LinkedTreeMap datum : data) {
                                String json = new Gson().toJson(datum);
                                LogUtil.e(TAG, json);
                                NotSubmittedAreaCodeModel municipalityProvinceModel = new Gson().fromJson(json, NotSubmittedAreaCodeModel.class);
                                groups.add(municipalityProvinceModel);
                            }

                            provincesList.setVisibility(View.GONE);

                            cityList.setVisibility(View.GONE);
                            aresList.setVisibility(View.GONE);
                            streetList.setVisibility(View.GONE);
                            villageList.setVisibility(View.GONE);
                            groupList.setVisibility(View.VISIBLE);
                            groupAdapter.setData(groups);

                            TabLayout.Tab tabAt = tabLayout.getTabAt(4);
                            assert tabAt != null;
                            tabAt.setText(village.getAreaName());
                            TabLayout.Tab newTab = tabLayout.newTab();
                            newTab.setText("请选择");
                            tabLayout.addTab(newTab, false);

                            int selectedPosition = tabLayout.getSelectedTabPosition();
                            int offset = getOffsetWidth(tabLayout, selectedPosition);
                            int i = (int) (offset * ResUtil.getDisplayMetrics().density);
                            tabLayout.post(() -> tabLayout.scrollTo(i, 0));
                        }

                    }
                    isAddressClick = false;
                }

                @Override
                public void onError(Exception e) {
                    isAddressClick = false;
                }

                @Override
                public void onResponseFailure(AnalyticalModel response) {
                    isAddressClick = false;
                }
            });
        });

        // Groups are the deepest level, so no request is made. The full six-level chain is saved,
        // shown and the dialog closed, all in this handler.
        groupList.setOnItemClickListener((adapterView, view1, i, l) -> {
            if (isAddressClick) {
                return;
            }
            isAddressClick = true;
            group = groups.get(i);
            if (infoDataModel != null) {
                infoDataModel.setProvinceModel(provinceModel, cities);
                infoDataModel.setCityModel(cityModel, areas);
                infoDataModel.setAresModel(aresModel, streets);
                infoDataModel.setStreet(street, villages);
                infoDataModel.setVillage(village, groups);
                infoDataModel.setGroupModel(group);
            } else {
                loadAddressData(provinceModel.getIndexCode(), cityModel.getIndexCode(), aresModel.getIndexCode(), street.getIndexCode(), village.getIndexCode(), group.getIndexCode(), layoutRelocatingAddress);
            }
            relocatingHouseholdRegistration.setText(String.format(Locale.CHINA, "%s,%s,%s,%s,%s,%s", provinceModel.getAreaName(), cityModel.getAreaName(), aresModel.getAreaName(), street.getAreaName(), village.getAreaName(), group.getAreaName()));
            relocatingAddressSheng = provinceModel.getIndexCode();
            relocatingAddressShi = cityModel.getIndexCode();
            relocatingAddressQu = aresModel.getIndexCode();
            relocatingAddressXiang = street.getIndexCode();
            relocatingAddressCun = village.getIndexCode();
            relocatingAddressZu = group.getIndexCode();
            isAddressClick = false;
            DialogUIUtils.dismiss(dialog);
        });
    }

    /**
     * Estimates the scroll offset from the tab text: 14 per character in the labels before pos,
     * plus 12 per tab. With labels of 3 and 2 characters before pos 2 it gives 5 × 14 + 2 × 12 =
     * 94, which the callers multiply by density. Tabs whose text is null are left out of the label
     * list.
     */
    private int getOffsetWidth(TabLayout tabs, int pos) {
        StringBuilder offsetText = new StringBuilder();
        List<String> tabLabels = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            if (tab != null) {
                CharSequence text = tab.getText();
                if (text != null) {
                    tabLabels.add(text.toString().trim());
                }
            }
        }

        for (int i = 0; i < pos; i++) {
            offsetText.append(tabLabels.get(i));
        }

        return offsetText.length() * 14 + pos * 12;
    }

    /**
     * Called only while infoDataModel is still null, so the first completed address creates the
     * model, and later picks update it through its setters.
     */
    final void loadAddressData(String province, String city, String area, String street, String village, String group, LinearLayout relocatingAddress) {
        // infoDataModel is assigned from the background thread when getDataModel returns. The
        // listener keeps the row unclickable until the chain has loaded, then copies its lists and
        // selections into this activity.
        new Thread(() -> infoDataModel = CompleteAuditAddressInfoDataModel.getDataModel(province, city, area, street, village, group,
                new HouseholdViewControlListener(this, relocatingAddress))).start();
    }

    /**
     * Sends one decision with every field passed by position. Callers pass empty strings for
     * whatever does not apply to the decision type. The area level is derived from auditAreaCord
     * by Utils.getAuditAreaLevel, and menuModel supplies the publicity flag.
     */
    private void submitAudit(ButtonInfoModel infoModel, String examineType, String isPass,
                             String failID, String failReason, String influenceMonth,
                             String emigraAreaCodeSheng, String emigraAreaCodeShi, String emigraAreaCodeQu,
                             String emigraAreaCodeZhen, String emigraAreaCodeCun, String emigraAreaCodeZu,
                             String addressInfo, String emigraAddressCode, String issuePeriodBegin,
                             String issuePeriodEnd) {

        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(activity, "保存中...", true, false, false, true).show();
            LogUtil.e(TAG, UserInfo.getInstance().getModel().getId());
            String listJson = "";
            // With no attachment, an empty string is sent. With one attachment, a one-element JSON
            // array built from fileModel is sent.
            if (fileModel != null) {
                listJson = new Gson().toJson(Collections.singletonList(fileModel));
            }
            LogUtil.e(TAG, listJson);
            HttpUtils.submitAudit(UserInfo.getInstance().getModel().getId(), examineID, infoModel.getConditionCode(), infoModel.getConditionName(),
                    actionType,
                    examineType,
                    String.valueOf(1),
                    String.valueOf(menuModel.getIsPublicity()),
                    "0",
                    isPass, policyId, processStatus,
                    "",
                    failID,
                    failReason,
                    influenceMonth, wheType, auditAreaCord, Utils.getAuditAreaLevel(auditAreaCord), emigraAreaCodeSheng, emigraAreaCodeShi, emigraAreaCodeQu, emigraAreaCodeZhen, emigraAreaCodeCun, emigraAreaCodeZu, addressInfo, emigraAddressCode, issuePeriodBegin, issuePeriodEnd,
                    "1",
                    listJson, new Callback<Object>() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                if (response.body() != null) {
                                    String json = response.body().string();
                                    LogUtil.e(TAG, json);
                                    if (AESUtils.isEncryption) {
                                        String aesJson = AESUtils.decrypt(json);
                                        LogUtil.e(TAG, aesJson);
                                        if (TextUtils.isEmpty(aesJson)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                        } else {
                                            json = aesJson;
                                        }
                                    }
                                    // Unlike the list requests, this reply is always parsed as
                                    // AnalyticalModel, and onResponse checks the result.
                                    return new Gson().fromJson(json, AnalyticalModel.class);
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On a 401, a successful refresh closes this loading dialog and calls
                            // submitAudit again with the same arguments, which opens a new dialog.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(CompleteAuditActivity.this.activity, e);
                                RequestUtils.refreshToken("CompleteAuditActivity", UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String response) {
                                        DialogUIUtils.dismiss(dialog);
                                        PreferencesUtil.saveStringData("user", response);
                                        UserInfo.getInstance().initUserInfo();
                                        submitAudit(infoModel, examineType, isPass, failID, failReason,
                                                influenceMonth, emigraAreaCodeSheng, emigraAreaCodeShi, emigraAreaCodeQu,
                                                emigraAreaCodeZhen, emigraAreaCodeCun, emigraAreaCodeZu, addressInfo,
                                                emigraAddressCode, issuePeriodBegin, issuePeriodEnd);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        DialogUIUtils.dismiss(dialog);
                                        runOnUiThread(() -> {
                                            Activity top = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog(top == null ? activity : top);
                                        });
                                    }
                                });
                            } else {
                                DialogUIUtils.dismiss(dialog);
                                Utils.UMOnError(CompleteAuditActivity.this.activity, e);
                                toast("网络错误，保存失败");
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // The loading dialog is closed before any result is examined, so every
                            // outcome below leaves the screen interactive.
                            DialogUIUtils.dismiss(dialog);
                            LogUtil.e(TAG, "onResponse");
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel model = (AnalyticalModel) response;
                                if (model.getResult() == 1) {
                                    try {
                                        AuditResultsModel resultsModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), AuditResultsModel.class);
                                        // A logId of 0 ends with a toast. Otherwise a dialog
                                        // offers to open the result details with the parsed model.
                                        // The logId-0 path and both dialog buttons call
                                        // yearComplete afterwards.
                                        if (resultsModel.getLogId() == 0) {
                                            toast(resultsModel.getMessage());
                                            JiShengApplication.getInstance().yearComplete();
                                        } else {
                                            PublicDialogUtils.showNotTitleDialog(activity, resultsModel.getMessage(), "查看详情", "确定", new PublicDialogUtils.OnNotTitleListener() {
                                                @Override
                                                public void onLeftButton() {
                                                    Intent intent = new Intent(activity, PublicAuditResultsDetailsActivity.class);
                                                    intent.putExtra("resultsModel", resultsModel);
                                                    CompleteAuditActivity.this.startActivity(intent);
                                                    JiShengApplication.getInstance().yearComplete();
                                                }

                                                @Override
                                                public void onRightButton() {
                                                    JiShengApplication.getInstance().yearComplete();
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        Utils.UMOnError(CompleteAuditActivity.this.activity, new Gson().toJson(model.getMessage()));
                                        toast("网络错误，审核结果解析失败");
                                    }
                                } else if (model.getResult() == 0 && model.getMessage() instanceof String) {
                                    toast((String) model.getMessage());
                                } else {
                                    toast("网络错误，保存失败");
                                }
                            } else {
                                toast("网络错误，保存失败");
                            }
                        }
                    });
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Returns the deepest non-empty level, checking from group upward. A pick that stopped at the
     * village has an empty group code, so the village code is returned. With nothing picked, it
     * returns "".
     */
    private String getAddressCode() {
        if (!TextUtils.isEmpty(relocatingAddressZu)) {
            return relocatingAddressZu;
        } else if (!TextUtils.isEmpty(relocatingAddressCun)) {
            return relocatingAddressCun;
        } else if (!TextUtils.isEmpty(relocatingAddressXiang)) {
            return relocatingAddressXiang;
        } else if (!TextUtils.isEmpty(relocatingAddressQu)) {
            return relocatingAddressQu;
        } else if (!TextUtils.isEmpty(relocatingAddressShi)) {
            return relocatingAddressShi;
        } else if (!TextUtils.isEmpty(relocatingAddressSheng)) {
            return relocatingAddressSheng;
        } else {
            return "";
        }
    }

    /**
     * Loads the rejection reasons for one disagree type into the shared passReasonModels list and
     * then opens the picker. Outside a special audit, the reasons are requested for examineType.
     */
    private void getNoPassReason(String title, String noPassId) {
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(activity, "获取中...", true, false, false, true).show();
            HttpUtils.getNoPassReason(noPassId, "0", specialAuditType == Constant.ADVANCE_OR_SPECIAL_SPECIAL_AUDIT ? Constant.EXAMINE_TYPE_SPECIAL_AUDIT : examineType, new Callback<Object>() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        if (response.body() != null) {
                            String json = response.body().string();
                            LogUtil.e(TAG, json);
                            if (AESUtils.isEncryption) {
                                String aesJson = AESUtils.decrypt(json);
                                LogUtil.e(TAG, aesJson);
                                if (TextUtils.isEmpty(aesJson)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                } else {
                                    json = aesJson;
                                }
                            }
                            int result = new JSONObject(json).optInt("result");
                            if (result == 1) {
                                return new Gson().fromJson(json, AnalyticalsModel.class);
                            } else if (result == 0) {
                                return new Gson().fromJson(json, AnalyticalModel.class);
                            }
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(CompleteAuditActivity.this.activity, e);
                        RequestUtils.refreshToken("CompleteAuditActivity", UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String response) {
                                // The retry repeats the same title and disagree type, after
                                // closing this dialog.
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", response);
                                UserInfo.getInstance().initUserInfo();
                                //重新请求原有数据
                                getNoPassReason(title, noPassId);
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                runOnUiThread(() -> {
                                    Activity top = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(top == null ? activity : top);
                                });
                            }
                        });
                    } else {
                        DialogUIUtils.dismiss(dialog);
                        toast("网络错误，获取失败");
                        Utils.UMOnError(CompleteAuditActivity.this.activity, e);
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    DialogUIUtils.dismiss(dialog);
                    LogUtil.e(TAG, "onResponse");
                    if (response != null) {
                        if (response instanceof AnalyticalsModel) {
                            AnalyticalsModel model = (AnalyticalsModel) response;
                            // The shared list is cleared on each load, so the two reason types
                            // never mix even though they share one list.
                            passReasonModels.clear();
                            try {
                                ArrayList<LinkedTreeMap> arrayList = (ArrayList<LinkedTreeMap>) model.getMessage();
                                for (LinkedTreeMap linkedTreeMap : arrayList) {
                                    String json = new Gson().toJson(linkedTreeMap);
                                    LogUtil.e(TAG, json);
                                    NoPassReasonModel passReasonModel = new Gson().fromJson(json, NoPassReasonModel.class);
                                    LogUtil.e(TAG, passReasonModel.toString());
                                    // emigraState decides the filtering. With 1, the first reason
                                    // containing "迁出" becomes the policy selection, and the method
                                    // returns before the placeholder and the dialog. With 0, such
                                    // reasons are dropped. Otherwise all are kept, and contains
                                    // skips reasons already in the list.
                                    if (emigraState == 1) {
                                        if (passReasonModel.getValue().contains("迁出")) {
                                            selectPolicyReasonModel = passReasonModel;
                                            textDiscrepancyPolicy.setText(selectPolicyReasonModel.getValue());
                                            return;
                                        }
                                        continue;
                                    } else if (emigraState == 0 && passReasonModel.getValue().contains("迁出")) {
                                        continue;
                                    }
                                    if (!passReasonModels.contains(passReasonModel)) {
                                        passReasonModels.add(passReasonModel);
                                    }
                                }
                                // A key-0 placeholder goes to the front, so the list opens with an
                                // unselected entry. It becomes the selection only when nothing was
                                // chosen for this type before, so an earlier choice survives
                                // reopening.
                                NoPassReasonModel defaultNoPassReasonModel = new NoPassReasonModel("请选择不通过原因", 0);
                                if (!passReasonModels.contains(defaultNoPassReasonModel)) {
                                    passReasonModels.add(0, defaultNoPassReasonModel);
                                }
                                if (Constant.DISAGREE_TYPE_DATA_INCOMPLETE.equals(noPassId)) {
                                    if (selectDataReasonModel == null) {
                                        selectDataReasonModel = passReasonModels.get(0);
                                    }
                                } else {
                                    if (selectPolicyReasonModel == null) {
                                        selectPolicyReasonModel = passReasonModels.get(0);
                                    }
                                }
                                // The label shows the current selection for the requested type,
                                // which is the placeholder text on first use.
                                if (Constant.DISAGREE_TYPE_DATA_INCOMPLETE.equals(noPassId)) {
                                    textDataIncomplete.setText(selectDataReasonModel.getValue());
                                } else {
                                    textDiscrepancyPolicy.setText(selectPolicyReasonModel.getValue());
                                }
                                showNoPassReasonDialog(title, noPassId);
                            } catch (Exception e) {
                                toast("网络错误，获取失败");
                                Utils.UMOnError(CompleteAuditActivity.this.activity, e);
                                Utils.UMOnError(CompleteAuditActivity.this.activity, new Gson().toJson(model.getMessage()));
                            }
                        } else if (response instanceof AnalyticalModel) {
                            AnalyticalModel model = (AnalyticalModel) response;
                            if (model.getMessage() instanceof String) {
                                toast((String) model.getMessage());
                            } else {
                                toast("网络错误，获取失败");
                            }
                        } else {
                            toast("网络错误，获取失败");
                        }
                    } else {
                        toast("网络错误，获取失败");
                    }
                }
            });
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Shows the shared reason list, with the current selection for the given type passed to the
     * adapter.
     */
    private void showNoPassReasonDialog(String title, String noPassId) {

        View view = View.inflate(activity, R.layout.dialog_roller, null);
        final Dialog dialog = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_Design_BottomSheetDialog).setView(view).create();
        dialog.setCancelable(false);

        TextView dialogTitle = view.findViewById(R.id.title);
        dialogTitle.setText(title);

        RecyclerView recyclerView = view.findViewById(R.id.list_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Picking the placeholder stores it, since its value is non-empty. The determine button
        // then refuses it because its key is 0.
        NoPassReasonAdapter adapter = new NoPassReasonAdapter(activity, passReasonModels, Constant.DISAGREE_TYPE_DATA_INCOMPLETE.equals(noPassId) ? selectDataReasonModel : selectPolicyReasonModel, (position, item) -> {
            DialogUIUtils.dismiss(dialog);
            NoPassReasonModel model = passReasonModels.get(position);
            if (Constant.DISAGREE_TYPE_DATA_INCOMPLETE.equals(noPassId)) {
                if (model != null) {
                    if (model != null && !TextUtils.isEmpty(model.getValue())) {
                        selectDataReasonModel = model;
                        textDataIncomplete.setText(selectDataReasonModel.getValue());
                    }
                }
            } else {
                if (model != null) {
                    if (model != null && !TextUtils.isEmpty(model.getValue())) {
                        // A relocation reason for examineType "1" is refused in batch mode with a
                        // hint dialog, and the selection stays unchanged. In single mode it opens
                        // the relocation section and discards any attachment already uploaded.
                        if ("1".equals(examineType) && model.getKey() > 0 && model.getValue().contains("迁出")) {
                            if (!String.valueOf(Constant.WHE_TYPE_SINGLE).equals(wheType)) {
                                //提示不能批量操作该类人员
                                showHintDialog(model.getValue());
                                return;
                            } else {
                                layoutRelocatingInfo.setVisibility(View.VISIBLE);
                                updateFileList.removeAllViews();
                                fileModel = null;
                            }
                        } else {
                            layoutRelocatingInfo.setVisibility(View.GONE);
                        }
                        // A transfer-in reason shows the related-policy rows. With a policy name,
                        // the free text is prefilled as "转入“name”". Without one, the hint changes
                        // and the text is cleared.
                        if ("1".equals(examineType) && model.getKey() > 0 && model.getValue().contains("转入")) {
                            restsPolicyName.setVisibility(View.VISIBLE);
                            restsPolicyHintTitle.setVisibility(View.VISIBLE);
                            restsPolicyHint.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(restsPolicyTitle)) {
                                restsPolicyName.setText(String.format("转入政策：%s", restsPolicyTitle));
                                restsPolicyHint.setText("已绑定转入政策，点击确定后将自动创建转入政策申报待审核数据，用户无需重新申请。");
                                discrepancyPolicyReason.setText(String.format("转入“%s”", restsPolicyTitle));
                            } else {
                                restsPolicyName.setVisibility(View.GONE);
                                restsPolicyHint.setText("未绑定可转入政策，用户需自己申报待转入的政策");
                                discrepancyPolicyReason.setText("");
                            }
                        } else {
                            restsPolicyName.setVisibility(View.GONE);
                            restsPolicyHintTitle.setVisibility(View.GONE);
                            restsPolicyHint.setVisibility(View.GONE);
                            discrepancyPolicyReason.setText("");
                        }
                        // The selection is stored only after the rules above, so the batch refusal
                        // returns before anything changes. The cursor moves to the end of the
                        // possibly prefilled text.
                        selectPolicyReasonModel = model;
                        discrepancyPolicyReason.setSelection(discrepancyPolicyReason.getText().toString().length());
                        textDiscrepancyPolicy.setText(selectPolicyReasonModel.getValue());
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);

        View close = view.findViewById(R.id.close);
        close.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            dialog.dismiss();
        });

        dialog.show();

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
        WindowManager windowManager = getWindowManager();
        DisplayMetrics d = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = d.widthPixels;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);
    }

    /**
     * Tells the user the picked reason cannot be applied to a batch. Closing it leaves the
     * previous reason selected.
     */
    private void showHintDialog(String title) {
        View inflate = View.inflate(activity, R.layout.dialog_prompt, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(inflate).create();
        TextView prompt = inflate.findViewById(R.id.prompt);
        prompt.setText(String.format(Locale.CHINA, "批量操作不支持审核为：%s", title));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
        }
        dialog.setCancelable(false);
        dialog.show();

        View close = inflate.findViewById(R.id.close);
        close.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
        });
    }

    public void selectFile() {
        JiShengApplication.getInstance().isVerify = false;
        try {
            selectFileActivity.launch("*/*");
        } catch (ActivityNotFoundException ex) {
            toast("请安装一个文件管理器.");
        }
    }

    /**
     * Uploads the file against examineID. On result 1, the returned model is tagged with
     * examineID, stored in fileModel and shown, and a later upload replaces both. A file that no
     * longer exists shows a toast.
     */
    private void uploadFile(File file) {
        if (file.exists()) {
            if (Utils.isHaveNetwork(activity)) {
                Dialog dialog = DialogUIUtils.showLoading(this, "保存中...", true, false, false, true).show();
                HttpUtils.uploadAttachmentsFile(file, examineID, new Callback<Object>() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        LogUtil.e(TAG, "parseNetworkResponse");
                        if (response != null) {
                            LogUtil.e(TAG, String.valueOf(response.code()));
                            if (response.body() != null) {
                                String json = response.body().string();
                                LogUtil.e(TAG, json);
                                if (AESUtils.isEncryption) {
                                    String aesJson = AESUtils.decrypt(json);
                                    LogUtil.e(TAG, aesJson);
                                    if (TextUtils.isEmpty(aesJson)) {
                                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                    } else {
                                        json = aesJson;
                                    }
                                }
                                return new Gson().fromJson(json, AnalyticalModel.class);
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The verify flags are restored at the start of both callbacks, before any
                        // retry or error handling.
                        JiShengApplication.getInstance().isVerify = true;
                        JiShengApplication.getInstance().needVerify = false;
                        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                            Utils.UMOnError(CompleteAuditActivity.this.activity, e);
                            RequestUtils.refreshToken("CompleteAuditActivity", UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                @Override
                                public void onResponseConfirm(String response) {
                                    DialogUIUtils.dismiss(dialog);
                                    PreferencesUtil.saveStringData("user", response);
                                    UserInfo.getInstance().initUserInfo();
                                    uploadFile(file);
                                }

                                @Override
                                public void onError(Exception e) {
                                    DialogUIUtils.dismiss(dialog);
                                    runOnUiThread(() -> {
                                        Activity top = JiShengApplication.getInstance().getTaskTop();
                                        RequestUtils.showRefreshTokenErrorDialog(top == null ? activity : top);
                                    });
                                }
                            });
                        } else {
                            DialogUIUtils.dismiss(dialog);
                            Utils.UMOnError(CompleteAuditActivity.this.activity, e);
                            toast("网络错误，保存失败");
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        JiShengApplication.getInstance().isVerify = true;
                        JiShengApplication.getInstance().needVerify = false;
                        LogUtil.e(TAG, "onResponse");
                        DialogUIUtils.dismiss(dialog);
                        if (response instanceof AnalyticalModel) {
                            AnalyticalModel model = (AnalyticalModel) response;
                            if (model.getResult() == 1) {
                                try {
                                    // The message object is converted to JSON and read as
                                    // UploadAttachmentsFileModel. The record id is set here
                                    // because submitAudit sends this model as it is.
                                    fileModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), UploadAttachmentsFileModel.class);
                                    fileModel.setRecordId(examineID);
                                    initFileList(fileModel);
                                } catch (Exception e) {
                                    Utils.UMOnError(CompleteAuditActivity.this.activity, "解析上传附件后返回JSON失败，JSON为：" + new Gson().toJson(response));
                                    Utils.UMOnError(CompleteAuditActivity.this.activity, e);
                                    toast("网络错误，保存失败");
                                }
                            } else if (model.getResult() == 0) {
                                if (model.getMessage() instanceof String) {
                                    toast((String) model.getMessage());
                                } else {
                                    toast("网络错误，保存失败");
                                    Utils.UMOnError(CompleteAuditActivity.this.activity, "上传附件后返回错误信息，且错误信息非字符串类型，接口返回JSON为：" + new Gson().toJson(response));
                                }
                            }
                        } else {
                            Utils.UMOnError(CompleteAuditActivity.this.activity, "上传附件后返回的model非默认类型，接口返回JSON为：" + new Gson().toJson(response));
                            toast("网络错误，保存失败");
                        }
                    }
                });
            } else {
                toast("网络异常，请检查网络连接！");
            }
        } else {
            toast("获取失败");
        }
    }

    /**
     * Renders exactly one row for the attachment, clearing any previous row first. Its delete icon
     * removes the row and drops fileModel, so submitAudit then sends no attachment.
     */
    private void initFileList(UploadAttachmentsFileModel fileModel) {
        updateFileList.removeAllViews();
        View itemView = LayoutInflater.from(updateFileList.getContext()).inflate(R.layout.item_update_file, updateFileList, false);

        TextView fileTitle = itemView.findViewById(R.id.file_title);
        fileTitle.setText(fileModel.getUploadFileName());

        View deleteFile = itemView.findViewById(R.id.delete_file);
        deleteFile.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            updateFileList.removeAllViews();
            CompleteAuditActivity.this.fileModel = null;
        });

        updateFileList.addView(itemView);
    }
}
