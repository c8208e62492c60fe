/*
 * Lets a user review and edit the applicant's own record for a policy application, then saves it
 * and opens the spouse or child screen. Data comes in through intent extras or the saved-state
 * bundle and is bound into the layout's rows. Edits from option pickers, date dialogs, cascading
 * address dialogs and the SettingDataActivity text editor are written into the
 * ImmigrationDataModel and UserRecordModel held in dataModel and recordModel. Three address
 * pickers (emigration, household and current household) each keep their own level lists, chosen
 * models, adapters and loaded AddressInfoDataModel. These are fed level by level through
 * RequestUtils.getNextArea, or in one go by AddressInfoDataModel.getDataModel on a worker thread.
 * Saving checks completeness, colors the titles of missing fields, posts every field through
 * HttpUtils and, on success, starts the next screen chosen by marital status.
 */
package com.obbevex.awards_system_audit.activity.upper_right_menu.accept_registration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dou361.dialogui.DialogUIUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.function.SettingDataActivity;
import com.obbevex.awards_system_audit.adapter.AddressNetAdapter;
import com.obbevex.awards_system_audit.adapter.SelectYearAdapter;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.TieModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.ApplyPolicyListModel;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.ApplyPolicyAnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.applicant.ApplicantInformationModel;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.applicant.ImmigrationDataModel;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.applicant.UserRecordModel;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.children.ChildInformationModel;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.spouse.SpouseInformationModel;
import com.obbevex.awards_system_audit.datamodel.address.AddressInfoDataModel;
import com.obbevex.awards_system_audit.datamodel.address.AddressNextDataModel;
import com.obbevex.awards_system_audit.datamodel.complete.RecordYearModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.IdCardUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.PublicDialogUtils;
import com.obbevex.awards_system_audit.utils.ResUtil;
import com.obbevex.awards_system_audit.utils.StringUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 本人信息
 */
public class ApplicantInformationActivity extends ActivityBase implements View.OnClickListener {
    /**
     * Used both as the log tag and as the request tag handed to RequestUtils calls.
     */
    private static final String TAG = "MyInformationActivity";
    /**
     * Read from the intent, or from the bundle on restore. initData dereferences it without a null
     * check, so the screen needs this extra to open. Its emigration part and user record are where
     * every edit on the screen is written.
     */
    private ApplicantInformationModel applicantModel;
    /**
     * Supplies the ID sent on save, which must be positive or saving stops. Also supplies the
     * start and end times that removeCurrentYear uses to filter the year list, and is forwarded to
     * the next screen.
     */
    private ApplyPolicyListModel policyModel;
    /**
     * Used as quCode when the household picker is preloaded. Its first 2 and 4 characters, padded
     * with zeros, give the province and city codes, so it must be non-null and at least 4
     * characters long. It is also sent on save and forwarded.
     */
    private String localAddressCode;
    /**
     * Shown as the household address, with commas turned into spaces, when examineType is "0" and
     * the stored address lies outside the local code.
     */
    private String localAddressName;
    /**
     * ID number from the intent. It fills IDCardNo only when the record has none, and it is the
     * only source used to derive a missing sex and birthday.
     */
    private String idCard;
    /**
     * "0" makes the household picker preload the local chain and lock its first three tabs. "1"
     * together with applicationType "0" turns on the emigration checks and sends the emigration
     * fields on save.
     */
    String examineType;
    /**
     * "0" shows the relocating section and wires its rows. Any other value hides the section.
     */
    String applicationType;

    LinearLayout layoutRelocatingInfo, layoutEmigrationTime, layoutBringIntoYear, layoutRelocatingAddress, layoutRelocatingDetailedAddress;
    private LinearLayout issueCycleStartTime, issueCycleEndTime;
    TextView textTitleEmigrationTime, emigrationTime, textTitleBringIntoYear, bringIntoYear, textTitleRelocatingAddress, relocatingHouseholdRegistration, relocatingDetailedAddress;
    private TextView startTimeText, endTimeText;

    TextView textTitleName, textTitleNature, textTitleMarriage, marriageTime, textMarriageTime, textHouseholdRegistration,
            name, nameArrow, sex, birthday, textIdCard, nature, marriage, householdRegistration, detailedAddress,
            nowHouseholdRegistration, nowDetailedAddress, units;
    LinearLayout layoutName, layoutNature, layoutMarriage, viewGroupMarriageTime, layoutMarriageTime, layoutHouseholdRegistration, layoutDetailedAddress,
            viewGroupNowHouseholdRegistration, layoutNowHouseholdRegistration, layoutNowDetailedAddress, layoutUnits;
    private Button fallback, next;
    /**
     * Set in initData from applicantModel, after that method has made sure an emigration model
     * exists. Every emigration edit and check goes through this reference.
     */
    ImmigrationDataModel dataModel;
    /**
     * The user record from applicantModel. Name, sex, birthday, nature, marriage, addresses and
     * work unit are read from it and written back into it.
     */
    UserRecordModel recordModel;

    /**
     * Placeholder shown while no household code of at least 6 characters is stored. Both branches
     * of the IsDomicTrans check set it to 请选择.
     */
    private String householdRegistrationHint = "请选择";
    /**
     * Placeholder shown in the current household row while no current code of at least 6
     * characters is stored.
     */
    private String nowHouseholdRegistrationHint = "外省户籍请选择现户籍地";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applicant_information);
        // Adds this activity to the application's year-activity group. The back button later calls
        // yearComplete on it and the fallback button calls finishYearActivity with this activity.
        JiShengApplication.getInstance().addYearActivity(activity);
        // Must run before initData, because initData reads applicantModel, localAddressCode,
        // idCard and the type strings set here. initView must also come first, because binding
        // writes into the views.
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The two models are Parcelables, so the edits made so far travel with them through
        // recreation.
        outState.putParcelable("applicantModel", applicantModel);
        outState.putParcelable("policyModel", policyModel);
        // selectedFlag is kept so that the pending edit target survives recreation. isAddressClick
        // is written too, but a new instance starts with it cleared, since a pending level
        // request still reports to the old instance.
        outState.putInt("selectedFlag", selectedFlag);
        outState.putInt("oldMaritalStatus", oldMaritalStatus);
        outState.putBoolean("isAddressClick", isAddressClick);
        outState.putString("localAddressCode", localAddressCode);
        outState.putString("localAddressName", localAddressName);
        outState.putString("idCard", idCard);
        outState.putString("examineType", examineType);
        outState.putString("applicationType", applicationType);
        outState.putString("householdRegistrationHint", householdRegistrationHint);
        outState.putString("nowHouseholdRegistrationHint", nowHouseholdRegistrationHint);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // These restored values overwrite the ones onCreate took from the intent.
        applicantModel = savedInstanceState.getParcelable("applicantModel");
        policyModel = savedInstanceState.getParcelable("policyModel");
        selectedFlag = savedInstanceState.getInt("selectedFlag");
        oldMaritalStatus = savedInstanceState.getInt("oldMaritalStatus");
        // Cleared rather than restored; see the note on the saving side.
        isAddressClick = false;
        localAddressCode = savedInstanceState.getString("localAddressCode");
        localAddressName = savedInstanceState.getString("localAddressName");
        idCard = savedInstanceState.getString("idCard");
        examineType = savedInstanceState.getString("examineType");
        applicationType = savedInstanceState.getString("applicationType");
        householdRegistrationHint = savedInstanceState.getString("householdRegistrationHint");
        nowHouseholdRegistrationHint = savedInstanceState.getString("nowHouseholdRegistrationHint");
        // onCreate has already bound the intent data once. This second pass rebinds every row from
        // the restored copies, sends the province and year requests again and starts the stored
        // address chains loading again. The launcher is not registered twice because of the null
        // check inside initData.
        initData();
    }

    /**
     * 获取传递过来的数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        // No extra is null-checked here. A missing applicantModel or localAddressCode fails later,
        // when initData or initUserRecordData dereference them.
        applicantModel = intent.getParcelableExtra("applicantModel");
        policyModel = intent.getParcelableExtra("policyModel");
        localAddressCode = intent.getStringExtra("localAddressCode");
        localAddressName = intent.getStringExtra("localAddressName");
        idCard = intent.getStringExtra("idCard");
        examineType = intent.getStringExtra("examineType");
        applicationType = intent.getStringExtra("applicationType");
    }

    @Override
    public void initHeader() {
        super.initHeader();
        back.setVisibility(View.VISIBLE);
        // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set to
        // the intrinsic size first. Without this the back icon would have empty bounds and not
        // appear. The button text is cleared so only the icon shows.
        Drawable drawable = ResUtil.getDrawable(R.drawable.btn_declare_back_sel);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        back.setCompoundDrawables(drawable, null, null, null);
        back.setText("");
        back.setOnClickListener(this);
        title.setText("本人信息");
        // The shared header's right-hand setting and update controls are hidden on this screen.
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    private void initView() {
        // Only looks views up. Click listeners and displayed text come later from
        // initImmigrationData and initUserRecordData, which depend on these fields being set.
        layoutRelocatingInfo = findViewById(R.id.layout_relocating_info);
        layoutEmigrationTime = findViewById(R.id.layout_emigration_time);
        layoutBringIntoYear = findViewById(R.id.layout_bring_into_year);
        layoutRelocatingAddress = findViewById(R.id.layout_relocating_address);
        layoutRelocatingDetailedAddress = findViewById(R.id.layout_relocating_detailed_address);
        issueCycleStartTime = findViewById(R.id.issue_cycle_start_time);
        issueCycleEndTime = findViewById(R.id.issue_cycle_end_time);
        textTitleEmigrationTime = findViewById(R.id.text_title_emigration_time);
        emigrationTime = findViewById(R.id.emigration_time);
        textTitleBringIntoYear = findViewById(R.id.text_title_bring_into_year);
        bringIntoYear = findViewById(R.id.bring_into_year);
        textTitleRelocatingAddress = findViewById(R.id.text_title_relocating_address);
        relocatingHouseholdRegistration = findViewById(R.id.relocating_household_registration);
        relocatingDetailedAddress = findViewById(R.id.relocating_detailed_address);
        startTimeText = findViewById(R.id.start_time_text);
        endTimeText = findViewById(R.id.end_time_text);
        layoutName = findViewById(R.id.layout_name);
        layoutNature = findViewById(R.id.layout_nature);
        layoutMarriage = findViewById(R.id.layout_marriage);
        viewGroupMarriageTime = findViewById(R.id.view_group_marriage_time);
        layoutMarriageTime = findViewById(R.id.layout_marriage_time);
        layoutHouseholdRegistration = findViewById(R.id.layout_household_registration);
        layoutDetailedAddress = findViewById(R.id.layout_detailed_address);
        viewGroupNowHouseholdRegistration = findViewById(R.id.view_group_now_household_registration);
        layoutNowHouseholdRegistration = findViewById(R.id.layout_now_household_registration);
        layoutNowDetailedAddress = findViewById(R.id.layout_now_detailed_address);
        layoutUnits = findViewById(R.id.layout_units);

        textTitleName = findViewById(R.id.text_title_name);
        name = findViewById(R.id.name);
        nameArrow = findViewById(R.id.name_arrow);
        sex = findViewById(R.id.sex);
        birthday = findViewById(R.id.birthday);
        textIdCard = findViewById(R.id.text_idCard);
        textTitleNature = findViewById(R.id.text_title_nature);
        nature = findViewById(R.id.nature);
        textTitleMarriage = findViewById(R.id.text_title_marriage);
        marriage = findViewById(R.id.marriage);
        textMarriageTime = findViewById(R.id.text_marriage_time);
        marriageTime = findViewById(R.id.marriage_time);
        textHouseholdRegistration = findViewById(R.id.text_household_registration);
        householdRegistration = findViewById(R.id.household_registration);
        detailedAddress = findViewById(R.id.detailed_address);
        nowHouseholdRegistration = findViewById(R.id.now_household_registration);
        nowDetailedAddress = findViewById(R.id.now_detailed_address);
        units = findViewById(R.id.units);

        fallback = findViewById(R.id.fallback);
        next = findViewById(R.id.next);
    }

    private void initData() {
        // The province request is asynchronous. Its result refills the three province lists and
        // any address adapter already created, so it may land before or after the dialogs are
        // built.
        initAddressProvince();
        // Creates an empty emigration model when none came with the applicant, so the setters in
        // the pickers and the editor callback have an object to write into. The getter is then
        // read back into dataModel.
        if (applicantModel.getEmigraEmigra() == null)
            applicantModel.setEmigraEmigra(new ImmigrationDataModel());
        dataModel = applicantModel.getEmigraEmigra();
        recordModel = applicantModel.getUserRecordInfo();

        // Only the "0" application type shows the relocating block and attaches its listeners. For
        // other types its rows never get click handlers.
        if ("0".equals(applicationType)) {
            layoutRelocatingInfo.setVisibility(View.VISIBLE);
            initImmigrationData();
        } else {
            layoutRelocatingInfo.setVisibility(View.GONE);
        }
        initUserRecordData();
        // Starts the year request, which keeps the bring-into-year row unclickable until a usable
        // list arrives. The two option lists are rebuilt from scratch each time, so a second
        // initData pass does not duplicate entries.
        initYearData();
        initNatureOptions();
        initMarriageOptions();

        // 只能在界面启动前注册一次，恢复状态时再次调用本方法不再注册
        if (startDataActivity == null) {
            // Result callback for the text editor. It uses selectedFlag to decide which field the
            // returned text belongs to, so the flag must be set before each launch, as
            // startDataActivity does.
            startDataActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                Intent data = result.getData();
                if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                    // The editor returns a CharSequence under "data". It is trimmed, so
                    // whitespace-only input counts as empty and brings back the placeholder text
                    // and gray color.
                    String dataStr = data.getCharSequenceExtra("data").toString().trim();
                    // selectedFlag holds the view id of the row that opened the editor. A result
                    // for an id with no branch here changes nothing.
                    if (selectedFlag == R.id.layout_relocating_detailed_address) {
                        dataModel.setEmigraAddressInfo(dataStr);
                        if (TextUtils.isEmpty(dataStr)) {
                            relocatingDetailedAddress.setText("请填写迁出户籍地详细地址");
                            relocatingDetailedAddress.setTextColor(ResUtil.getColor(R.color.content_color));
                        } else {
                            relocatingDetailedAddress.setText(dataStr);
                            relocatingDetailedAddress.setTextColor(ResUtil.getColor(R.color.info_color));
                        }
                    } else if (selectedFlag == R.id.layout_name) {
                        recordModel.setName(dataStr);
                        if (TextUtils.isEmpty(dataStr)) {
                            name.setText("请填写");
                            name.setTextColor(ResUtil.getColor(R.color.content_color));
                        } else {
                            name.setText(dataStr);
                            name.setTextColor(ResUtil.getColor(R.color.info_color));
                            textTitleName.setTextColor(ResUtil.getColor(R.color.title_color));
                        }
                    } else if (selectedFlag == R.id.layout_detailed_address) {
                        recordModel.setUserAcoountAddressInfo(dataStr);
                        if (TextUtils.isEmpty(dataStr)) {
                            detailedAddress.setText("请填写");
                            detailedAddress.setTextColor(ResUtil.getColor(R.color.content_color));
                        } else {
                            detailedAddress.setText(dataStr);
                            detailedAddress.setTextColor(ResUtil.getColor(R.color.info_color));
                        }
                    } else if (selectedFlag == R.id.layout_now_detailed_address) {
                        recordModel.setUserTodayAddressInfo(dataStr);
                        if (TextUtils.isEmpty(dataStr)) {
                            nowDetailedAddress.setText("请填写");
                            nowDetailedAddress.setTextColor(ResUtil.getColor(R.color.content_color));
                        } else {
                            nowDetailedAddress.setText(dataStr);
                            nowDetailedAddress.setTextColor(ResUtil.getColor(R.color.info_color));
                        }
                    } else if (selectedFlag == R.id.layout_units) {
                        recordModel.setUserWorkUnits(dataStr);
                        if (TextUtils.isEmpty(dataStr)) {
                            units.setText("请填写");
                            units.setTextColor(ResUtil.getColor(R.color.content_color));
                        } else {
                            units.setText(dataStr);
                            units.setTextColor(ResUtil.getColor(R.color.info_color));
                        }
                    }
                }
            });
        }
    }

    private void initAddressProvince() {
        // The empty parent code requests the top level, whose items fill all three province lists.
        // Failure and error responses leave those lists as they were and show a toast; opening a
        // picker with no provinces asks again.
        RequestUtils.getNextArea("", false, TAG, new RequestUtils.GetRequestDataListener() {
            @Override
            public void onResponseConfirm(AnalyticalsModel response) {
                if (response != null && response.getMessage() != null) {
                    emigrationProvinces.clear();
                    provinces.clear();
                    nowProvinces.clear();
                    // Each server item is turned back into JSON and parsed three times. Each of
                    // the three lists therefore holds its own AddressNextDataModel instances, and
                    // a picker that changes an item does not touch the other two lists.
                    for (Object mess : response.getMessage()) {
                        String json = new Gson().toJson(mess);
                        LogUtil.e(TAG, json);
                        emigrationProvinces.add(new Gson().fromJson(json, AddressNextDataModel.class));
                        provinces.add(new Gson().fromJson(json, AddressNextDataModel.class));
                        nowProvinces.add(new Gson().fromJson(json, AddressNextDataModel.class));
                    }
                    // An adapter exists only once its picker dialog has been opened. Before that
                    // the null checks skip it, and the dialog later takes the filled list when it
                    // builds its adapter.
                    if (emigrationCountriesAdapter != null) emigrationCountriesAdapter.setData(emigrationProvinces);
                    if (countriesAdapter != null) countriesAdapter.setData(provinces);
                    if (nowCountriesAdapter != null) nowCountriesAdapter.setData(nowProvinces);
                }
            }

            @Override
            public void onResponseFailure(AnalyticalModel response) {
                toast("网络错误，请求地址失败！");
            }

            @Override
            public void onError(Exception e) {
                toast("网络错误，请求地址失败！");
            }
        });
    }

    private void initImmigrationData() {
        // ========== 迁入信息（开始） ==========
        layoutEmigrationTime.setOnClickListener(this);
        layoutBringIntoYear.setOnClickListener(this);
        layoutRelocatingAddress.setOnClickListener(this);
        layoutRelocatingDetailedAddress.setOnClickListener(this);
        issueCycleStartTime.setOnClickListener(this);
        issueCycleEndTime.setOnClickListener(this);

        // A stored time is shown through StringUtil.splitTime. The title is recolored so an
        // earlier error color is cleared.
        if (!TextUtils.isEmpty(dataModel.getEmigrationTime())) {
            emigrationTime.setText(StringUtil.splitTime(dataModel.getEmigrationTime()));
            emigrationTime.setTextColor(ResUtil.getColor(R.color.info_color));
            textTitleEmigrationTime.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            emigrationTime.setText("请选择迁出时间");
            emigrationTime.setTextColor(ResUtil.getColor(R.color.content_color));
        }

        // An apply year of 0 means unset. Any other value is shown with the 年 suffix, so 2023
        // becomes "2023年".
        if (recordModel.getApplyYear() != 0) {
            bringIntoYear.setText(String.format(Locale.CHINA, "%d年", recordModel.getApplyYear()));
            bringIntoYear.setTextColor(ResUtil.getColor(R.color.info_color));
            textTitleBringIntoYear.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            bringIntoYear.setText("请选择纳入年度");
            bringIntoYear.setTextColor(ResUtil.getColor(R.color.content_color));
        }

        // A stored code of at least 6 characters counts as chosen. Its six level codes are loaded
        // in the background so the picker can reopen at that depth, while the row text comes at
        // once from the stored long info, with commas shown as spaces.
        if (!TextUtils.isEmpty(dataModel.getEmigraAddressCode()) && dataModel.getEmigraAddressCode().length() >= 6) {
            loadEmigrationAddressData(dataModel.getEmigraAreaCodeSheng(), dataModel.getEmigraAreaCodeShi(), dataModel.getEmigraAreaCodeQu(), dataModel.getEmigraAreaCodeZhen(), dataModel.getEmigraAreaCodeCun(),
                    dataModel.getEmigraAreaCodeZu(), layoutRelocatingAddress);
            relocatingHouseholdRegistration.setText(dataModel.getEmigraAddressLangInfo().replace(",", " "));
            relocatingHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
            textTitleRelocatingAddress.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            relocatingHouseholdRegistration.setText("请选择迁出地户籍");
            relocatingHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.content_color));
        }

        if (!TextUtils.isEmpty(dataModel.getEmigraAddressInfo())) {
            relocatingDetailedAddress.setText(dataModel.getEmigraAddressInfo());
            relocatingDetailedAddress.setTextColor(ResUtil.getColor(R.color.info_color));
        } else {
            relocatingDetailedAddress.setText("请填写迁出户籍地详细地址");
            relocatingDetailedAddress.setTextColor(ResUtil.getColor(R.color.content_color));
        }

        // The issue period dates follow the same rule: a stored date is shown via splitTime in the
        // info color, and a missing one shows the 请选择 placeholder.
        if (!TextUtils.isEmpty(dataModel.getIssuePeriodBegin())) {
            startTimeText.setText(StringUtil.splitTime(dataModel.getIssuePeriodBegin()));
            startTimeText.setTextColor(ResUtil.getColor(R.color.info_color));
        } else {
            startTimeText.setText("请选择");
            startTimeText.setTextColor(ResUtil.getColor(R.color.content_color));
        }

        if (!TextUtils.isEmpty(dataModel.getIssuePeriodEnd())) {
            endTimeText.setText(StringUtil.splitTime(dataModel.getIssuePeriodEnd()));
            endTimeText.setTextColor(ResUtil.getColor(R.color.info_color));
        } else {
            endTimeText.setText("请选择");
            endTimeText.setTextColor(ResUtil.getColor(R.color.content_color));
        }
        // ========== 迁入信息（结束） ==========
    }

    /**
     * Null until the worker thread started by loadEmigrationAddressData assigns getDataModel's
     * return value. The row click treats null as "no chain loaded" and may ask for provinces
     * again. The dialog builder falls back to the plain province list.
     */
    AddressInfoDataModel emigrationInfoDataModel;

    /**
     * 加载迁出户籍地址信息
     */
    final void loadEmigrationAddressData(final String shengCode, final String shiCode, final String quCode, final String zhenCode,
                                         final String cunCode, final String zuCode, final LinearLayout viewGroup) {
        // The row is disabled while loading. EmigrationAddressListener dismisses the dialog and
        // re-enables the row when the chain ends.
        final Dialog dialog = DialogUIUtils.showLoading(this, "加载中...", true, false, false, true).show();
        // getDataModel receives all six codes, so a stored chain is resolved down to the group
        // level in one call.
        viewGroup.setClickable(false);
        // getDataModel is called on a new thread. The listener switches to the UI thread with
        // runOnUiThread before touching the views.
        new Thread(() -> {
            emigrationInfoDataModel = AddressInfoDataModel.getDataModel(shengCode, shiCode, quCode, zhenCode, cunCode, zuCode, new EmigrationAddressListener(this, viewGroup, dialog));
        }).start();
    }

    private void initUserRecordData() {
        // ========== 本人信息（开始） ==========
        layoutName.setOnClickListener(this);
        // The name arrow is shown here, so the name row looks editable like the other rows that
        // open the editor.
        nameArrow.setVisibility(View.VISIBLE);
        // All of these rows, the fallback button and the next button get listeners for every
        // application type.
        layoutNature.setOnClickListener(this);
        layoutMarriage.setOnClickListener(this);
        layoutMarriageTime.setOnClickListener(this);
        layoutHouseholdRegistration.setOnClickListener(this);
        layoutDetailedAddress.setOnClickListener(this);
        layoutNowHouseholdRegistration.setOnClickListener(this);
        layoutNowDetailedAddress.setOnClickListener(this);
        layoutUnits.setOnClickListener(this);
        fallback.setOnClickListener(this);
        next.setOnClickListener(this);

        // Same display rule as the other text rows: stored text in the info color with a normal
        // title, otherwise the 请选择-style placeholder 请填写 in the content color.
        if (!TextUtils.isEmpty(recordModel.getName())) {
            name.setText(recordModel.getName());
            name.setTextColor(ResUtil.getColor(R.color.info_color));
            textTitleName.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            name.setText("请填写");
            name.setTextColor(ResUtil.getColor(R.color.content_color));
        }

        // The intent's ID number is used only when the record carries none. A record that already
        // has one keeps it, and it is what gets shown and submitted.
        if (TextUtils.isEmpty(recordModel.getIDCardNo())) {
            recordModel.setIDCardNo(idCard);
        }
        // IdCardUtil is built from the idCard extra, not from the stored IDCardNo. Derived sex and
        // birthday therefore come from the intent's number even when the record holds a different
        // one.
        IdCardUtil idCardUtil = new IdCardUtil(idCard);
        // A negative sex means unset and is replaced by the value derived from the ID. The label
        // shows 男 only for Constant.SEX_MAN; any other value is shown as 女.
        if (recordModel.getSex() < 0)
            recordModel.setSex(idCardUtil.getSex(false));
        sex.setText(recordModel.getSex() == Constant.SEX_MAN ? "男" : "女");
        sex.setTextColor(ResUtil.getColor(R.color.info_color));

        // A missing birthday is built as year-month-day from the ID parts. SimpleDateFormat is
        // lenient by default, so "1990-5-7" parses as well as "1990-05-07", and Utils.getTime then
        // formats the date. If parsing fails, the raw joined string is stored instead.
        if (TextUtils.isEmpty(recordModel.getBirthday())) {
            String birthdayDateStr = idCardUtil.getYear() + "-" + idCardUtil.getMonth() + "-" + idCardUtil.getDay();
            String formatStr = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(formatStr, Locale.CHINA);
            try {
                Date date = sdf.parse(birthdayDateStr);
                String time = Utils.getTime(date);
                recordModel.setBirthday(time);
            } catch (ParseException e) {
                e.printStackTrace();
                recordModel.setBirthday(birthdayDateStr);
            }
        }
        // The stored birthday always goes through splitTime for display, whichever of the two
        // forms above was stored.
        birthday.setText(StringUtil.splitTime(recordModel.getBirthday()));
        birthday.setTextColor(ResUtil.getColor(R.color.info_color));

        textIdCard.setText(recordModel.getIDCardNo());
        textIdCard.setTextColor(ResUtil.getColor(R.color.info_color));

        // 户籍性质：0农业；1非农业；2~6其他
        String natureText = initAccountType(recordModel);
        if (natureText.equals("请选择")) {
            nature.setTextColor(ResUtil.getColor(R.color.content_color));
        } else {
            nature.setTextColor(ResUtil.getColor(R.color.info_color));
            textTitleNature.setTextColor(ResUtil.getColor(R.color.title_color));
        }
        nature.setText(natureText);

        // 修改前婚姻状态：0初婚；1再婚；2复婚；3离异；4丧偶
        String marriageText = initMaritalStatus(recordModel);
        if (marriageText.equals("请选择")) {
            marriage.setTextColor(ResUtil.getColor(R.color.content_color));
            viewGroupMarriageTime.setVisibility(View.GONE);
        } else {
            marriage.setTextColor(ResUtil.getColor(R.color.info_color));
            textTitleMarriage.setTextColor(ResUtil.getColor(R.color.title_color));
            viewGroupMarriageTime.setVisibility(View.VISIBLE);
            initTextMaritalStatusTime(textMarriageTime, recordModel);
            // The hint depends on the status: the divorced constant asks for the divorce
            // certificate date, status 4 shows plain 请选择, and every other status asks for the
            // marriage certificate date. The marriage picker sets the same hints.
            if (TextUtils.isEmpty(recordModel.getSettingFamilyTime())) {
                if (Constant.MARITAL_STATUS_DIVORCED == recordModel.getMaritalStatus()) {
                    marriageTime.setText("请选择离婚证登记时间");
                } else if (4 == recordModel.getMaritalStatus()) {
                    marriageTime.setText("请选择");
                } else {
                    marriageTime.setText("请选择结婚证登记时间");
                }
                marriageTime.setTextColor(ResUtil.getColor(R.color.content_color));
            } else {
                marriageTime.setText(StringUtil.splitTime(recordModel.getSettingFamilyTime()));
                marriageTime.setTextColor(ResUtil.getColor(R.color.info_color));
                textMarriageTime.setTextColor(ResUtil.getColor(R.color.title_color));
            }
        }
        marriage.setText(marriageText);

        // IsDomicTrans equal to 1 shows the current-household block and relabels the household row
        // as 享受地户籍. Any other value hides that block and keeps the 户籍地址 label.
        if (recordModel.getIsDomicTrans() == 1) {
            viewGroupNowHouseholdRegistration.setVisibility(View.VISIBLE);
            textHouseholdRegistration.setText("享受地户籍:");
            householdRegistrationHint = "请选择";
            // A current code of at least 6 characters counts as chosen. Its chain loads without a
            // loading dialog, and the text comes at once from the stored long info.
            if (!TextUtils.isEmpty(recordModel.getUserTodayAddressCode()) && recordModel.getUserTodayAddressCode().length() >= 6) {
                loadNowAddressData(recordModel.getTodayAreaCodeSheng(), recordModel.getTodayAreaCodeShi(), recordModel.getTodayAreaCodeQu(),
                        recordModel.getTodayAreaCodeZhen(), recordModel.getTodayAreaCodeCun(), recordModel.getTodayAreaCodeZu(), layoutNowHouseholdRegistration);
                nowHouseholdRegistration.setText(recordModel.getUserTodayAddressLangInfo().replace(",", " "));
                nowHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
            } else {
                nowHouseholdRegistration.setText(nowHouseholdRegistrationHint);
                nowHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.content_color));
            }

            if (!TextUtils.isEmpty(recordModel.getUserTodayAddressInfo())) {
                nowDetailedAddress.setText(recordModel.getUserTodayAddressInfo());
                nowDetailedAddress.setTextColor(ResUtil.getColor(R.color.info_color));
            } else {
                nowDetailedAddress.setText("请填写");
                nowDetailedAddress.setTextColor(ResUtil.getColor(R.color.content_color));
            }
        } else {
            viewGroupNowHouseholdRegistration.setVisibility(View.GONE);
            textHouseholdRegistration.setText("户籍地址:");
            householdRegistrationHint = "请选择";
        }

        // Builds the province, city and district codes from localAddressCode. For example "123456"
        // gives shengCode "120000", shiCode "123400" and quCode "123456". A null or shorter value
        // throws here, before any household row is bound.
        String quCode = localAddressCode;
        String shengCode = localAddressCode.substring(0, 2) + "0000";
        String shiCode = localAddressCode.substring(0, 4) + "00";

        // A household code of at least 6 characters counts as stored. With examineType "0", a
        // stored address whose province, city or district code does not equal quCode is replaced
        // on screen by the local chain and localAddressName. recordModel itself is not changed at
        // this point.
        if (!TextUtils.isEmpty(recordModel.getUserAcoountAddressCode()) && recordModel.getUserAcoountAddressCode().length() >= 6) {
            if ("0".equals(examineType) && !(quCode.equals(recordModel.getAreaCodeSheng()) || quCode.equals(recordModel.getAreaCodeShi()) || quCode.equals(recordModel.getAreaCodeQu()))) {
                loadAddressData(shengCode, shiCode, quCode, "", "", "", layoutHouseholdRegistration);
                householdRegistration.setText(localAddressName.replace(",", " "));
            } else {
                // Otherwise the stored six-level chain is loaded, so the picker reopens where the
                // user left off, and the stored long info is shown.
                loadAddressData(recordModel.getAreaCodeSheng(), recordModel.getAreaCodeShi(), recordModel.getAreaCodeQu(), recordModel.getAreaCodeZhen(),
                        recordModel.getAreaCodeCun(), recordModel.getAreaCodeZu(), layoutHouseholdRegistration);
                householdRegistration.setText(recordModel.getUserAcoountAddressLangInfo().replace(",", " "));
            }
            householdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
            textHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            // With nothing stored, the local province, city and district chain is still preloaded,
            // with empty lower codes. The picker therefore opens below the district, matching the
            // tabs the household dialog locks.
            loadAddressData(shengCode, shiCode, quCode, "", "", "", layoutHouseholdRegistration);
            householdRegistration.setText(householdRegistrationHint);
            householdRegistration.setTextColor(ResUtil.getColor(R.color.content_color));
        }

        // The detailed address and work unit rows follow the same display rule as the name row.
        if (!TextUtils.isEmpty(recordModel.getUserAcoountAddressInfo())) {
            detailedAddress.setText(recordModel.getUserAcoountAddressInfo());
            detailedAddress.setTextColor(ResUtil.getColor(R.color.info_color));
        } else {
            detailedAddress.setText("请填写");
            detailedAddress.setTextColor(ResUtil.getColor(R.color.content_color));
        }

        if (!TextUtils.isEmpty(recordModel.getUserWorkUnits())) {
            units.setText(recordModel.getUserWorkUnits());
            units.setTextColor(ResUtil.getColor(R.color.info_color));
        } else {
            units.setText("请填写");
            units.setTextColor(ResUtil.getColor(R.color.content_color));
        }
        // ========== 本人信息（结束） ==========
    }

    /**
     * 0农业；1非农业；2其他；3其他；4其他；5其他；6其他
     */
    private String initAccountType(UserRecordModel recordModel) {
        String value;
        // Codes 2 to 6 are all shown as 其他. The picker's 其他 option writes 2, so choosing it again
        // turns a stored 3 to 6 into 2. A code of -1, or any unlisted code, yields the placeholder
        // that callers compare against.
        switch (recordModel.getAccountType()) {
            case Constant.ACCOUNT_TYPE_AGRICULTURAL:
                value = "农业";
                break;
            case Constant.ACCOUNT_TYPE_NON_AGRICULTURAL:
                value = "非农业";
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                value = "其他";
                break;
            case -1:
            default:
                value = "请选择";
                break;
        }
        return value;
    }

    private int oldMaritalStatus;

    /**
     * 初始化婚姻状态信息：0初婚；1再婚；2复婚；3离异；4丧偶
     */
    private String initMaritalStatus(UserRecordModel recordModel) {
        String value;
        // The ids in marriageOptions are 0 to 4, in the same order as these cases. The divorced
        // constant takes the case that option list writes for 离异.
        switch (recordModel.getMaritalStatus()) {
            case 0:
                value = "初婚";
                break;
            case 1:
                value = "再婚";
                break;
            case 2:
                value = "复婚";
                break;
            case Constant.MARITAL_STATUS_DIVORCED:
                value = "离异";
                break;
            case 4:
                value = "丧偶";
                break;
            case -1:
            default:
                value = "请选择";
                break;
        }
        // Runs on every call, including the -1 placeholder case. The preference always ends up
        // holding the raw status last bound, independent of the oldMaritalStatus field that is
        // kept in the bundle.
        PreferencesUtil.saveIntData("oldMaritalStatus", recordModel.getMaritalStatus());
        return value;
    }

    private void initTextMaritalStatusTime(TextView textStatusTime, UserRecordModel recordModel) {
        // Sets the time label for the current status. For -1 and unlisted codes the label is left
        // with whatever text it already had.
        switch (recordModel.getMaritalStatus()) {
            case 0:
                textStatusTime.setText("结婚时间:");
                break;
            case 1:
                textStatusTime.setText("再婚时间:");
                break;
            case 2:
                textStatusTime.setText("复婚时间:");
                break;
            case Constant.MARITAL_STATUS_DIVORCED:
                textStatusTime.setText("离异时间:");
                break;
            case 4:
                textStatusTime.setText("丧偶时间:");
                break;
            case -1:
            default:
                break;
        }
    }

    /**
     * 加载户籍地址信息
     */
    private void loadAddressData(final String shengCode, final String shiCode, final String quCode, final String zhenCode,
                                 final String cunCode, final String zuCode, final LinearLayout viewGroup) {
        // A loading dialog is shown and the household row is disabled while getDataModel runs on a
        // new thread. HouseholdAddressListener receives the dialog, the row and the six codes, the
        // same arguments showAddressHintDialog needs to repeat this load.
        final Dialog dialog = DialogUIUtils.showLoading(this, "加载中...", true, false, false, true).show();
        viewGroup.setClickable(false);
        new Thread(() -> infoDataModel = AddressInfoDataModel.getDataModel(shengCode, shiCode, quCode, zhenCode, cunCode, zuCode, new HouseholdAddressListener(this, viewGroup, dialog,
                shengCode, shiCode, quCode, zhenCode, cunCode, zuCode))).start();
    }

    final void showAddressHintDialog(final String shengCode, final String shiCode, final String quCode, final String zhenCode,
                                     final String cunCode, final String zuCode, final LinearLayout viewGroup){
        // Shows a prompt with the 网络延迟，请重试 text. Its close button dismisses the prompt and always
        // starts loadAddressData again with the same codes and row; there is no separate cancel
        // path. Fast double taps are ignored.
        View hintView = View.inflate(activity, R.layout.dialog_prompt, null);
        final AlertDialog hintDialog = new AlertDialog.Builder(activity).setView(hintView).create();
        final TextView prompt = hintView.findViewById(R.id.prompt);
        prompt.setText("网络延迟，请重试");
        Window window = hintDialog.getWindow();
        if (window != null)
            window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
        hintDialog.show();
        final View close = hintView.findViewById(R.id.close);
        close.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId()))
                return;
            DialogUIUtils.dismiss(hintDialog);
            loadAddressData(shengCode, shiCode, quCode, zhenCode, cunCode, zuCode, viewGroup);
        });
    }

    /**
     * 加载现户籍地址信息
     */
    final void loadNowAddressData(final String shengCode, final String shiCode, final String quCode, final String zhenCode,
                                  final String cunCode, final String zuCode, final LinearLayout viewGroup) {
        // No loading dialog is shown here. The row is disabled until NowAddressListener has copied
        // the loaded chain.
        viewGroup.setClickable(false);
        // The worker thread assigns getDataModel's result to nowInfoDataModel. The
        // current-household click handler and dialog builder read that field to decide whether a
        // chain is loaded.
        new Thread(() -> nowInfoDataModel = AddressInfoDataModel.getDataModel(shengCode, shiCode, quCode, zhenCode, cunCode, zuCode, new NowAddressListener(this, viewGroup))).start();
    }

    /**
     * 请求年度
     */
    private void initYearData() {
        // The year row stays unclickable until onResponse has built and filtered a year list. A
        // failed or result-0 response leaves it disabled.
        layoutBringIntoYear.setClickable(false);
        HttpUtils.getYear(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                LogUtil.e(TAG, "parseNetworkResponse");
                Object dataModel = null;
                if (response != null) {
                    LogUtil.e(TAG, String.valueOf(response.code()));
                    ResponseBody body = response.body();
                    if (body != null) {
                        String string = body.string();
                        LogUtil.e(TAG, string);
                        // 判断是否需要解密
                        if (AESUtils.isEncryption) {
                            String decrypt = AESUtils.decrypt(string);
                            LogUtil.e(TAG, decrypt);
                            if (!TextUtils.isEmpty(decrypt)) {
                                string = decrypt;
                            } else {
                                throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                            }
                        }
                        JSONObject jsonObject = new JSONObject(string);
                        // optInt returns 0 when "result" is missing or not numeric, so such a body
                        // is parsed into the failure model AnalyticalModel. Any value other than 0
                        // or 1 returns null.
                        int result = jsonObject.optInt("result");
                        if (result == 1) {
                            Gson gson = new Gson();
                            dataModel = gson.fromJson(string, AnalyticalsModel.class);
                        } else if (result == 0) {
                            Gson gson = new Gson();
                            dataModel = gson.fromJson(string, AnalyticalModel.class);
                        }
                    }
                }
                return dataModel;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // An error whose message ends in "401" is handled as an expired token. Any other
                // error is only reported through Utils.UMOnError.
                if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                    Utils.UMOnError(activity, e);
                    RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                        @Override
                        public void onResponseConfirm(String result) {
                            // The refreshed user JSON is stored and reloaded before the login
                            // check. If login holds, the whole year request runs again; otherwise
                            // the listener's own onError shows the refresh-token error dialog.
                            PreferencesUtil.saveStringData("user", result);
                            UserInfo.getInstance().initUserInfo();
                            if (UserInfo.getInstance().isLogin()) {
                                initYearData();
                            } else {
                                onError(new IOException("登录接口返回JSON解析失败！JSON为：" + result));
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            // The error dialog is shown on the UI thread, over the application's
                            // top activity when there is one, or over this activity otherwise.
                            runOnUiThread(() -> {
                                Activity activity = JiShengApplication.getInstance().getTaskTop();
                                RequestUtils.showRefreshTokenErrorDialog(activity == null ? ApplicantInformationActivity.this.activity : activity);
                            });
                        }
                    });
                } else {
                    Utils.UMOnError(activity, e);
                }
            }

            @Override
            public void onResponse(Object response, int id) {
                LogUtil.e(TAG, "onResponse");
                // Only the success model is used. A result-0 AnalyticalModel or a null parse is
                // dropped, leaving the row unclickable and the earlier list unchanged.
                if (response != null && response instanceof AnalyticalsModel) {
                    AnalyticalsModel dataModel = (AnalyticalsModel) response;
                    // The list is cleared before refilling, so a retry after a token refresh does
                    // not duplicate years.
                    yearModels.clear();
                    try {
                        // Each message item is converted with fastjson into a RecordYearModel. An
                        // exception partway through reports the raw message, leaves the row
                        // disabled and may leave yearModels partly filled.
                        for (Object mess : dataModel.getMessage()) {
                            String jsonStr = JSON.toJSONString(mess);
                            LogUtil.e(TAG, jsonStr);
                            RecordYearModel recordYearModel = JSON.parseObject(jsonStr, RecordYearModel.class);
                            LogUtil.e(TAG, recordYearModel.toString());
                            yearModels.add(recordYearModel);
                        }
                        // The filtered list replaces the field, and the year dialog reads this
                        // field for its items and for the picked position.
                        yearModels = removeCurrentYear(yearModels);
                        layoutBringIntoYear.setClickable(true);
                    } catch (Exception e) {
                        Utils.UMOnError(activity, JSON.toJSONString(dataModel.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * Year options shown by showSelectYearDialog. It is empty, and the row stays unclickable,
     * until initYearData succeeds.
     */
    private List<RecordYearModel> yearModels = new ArrayList<>();

    /**
     * 当前日期在政策起止月日内时去掉当前年度，否则保留到当前年度
     */
    private List<RecordYearModel> removeCurrentYear(List<RecordYearModel> yearList) {
        // Empty policy times skip filtering altogether. After splitTime, the second and third "-"
        // parts are read as month and day, and the month is made zero-based to match
        // Calendar.MONTH.
        String startTime = policyModel.getStartTime();
        String endTime = policyModel.getEndTime();
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime))
            return yearList;
        startTime = StringUtil.splitTime(startTime);
        endTime = StringUtil.splitTime(endTime);
        int startMonth = StringUtil.str2int(startTime.split("-")[1]) - 1;
        int startDate = StringUtil.str2int(startTime.split("-")[2]);
        int endMonth = StringUtil.str2int(endTime.split("-")[1]) - 1;
        int endDate = StringUtil.str2int(endTime.split("-")[2]);
        // A month part that parses to 0 or below, or a day part below 0, returns the list
        // unfiltered. This covers parse results of -1 from StringUtil.str2int for bad parts.
        if (startMonth <= -1 || startDate <= -1 || endMonth <= -1 || endDate <= -1)
            return yearList;
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDate = calendar.get(Calendar.DAY_OF_MONTH);
        LogUtil.e(TAG, "startMonth = " + startMonth + ";startDate = " + startDate
                + ";endMonth = " + endMonth + ";endDate = " + endDate
                + ";currentYear = " + currentYear + ";currentMonth = " + currentMonth + ";currentDate = " + currentDate);
        // The window is checked by month and day only. Example: start 03-01 and end 06-30 give
        // months 2 and 5. On April 10 the current month 3 lies strictly between them, so years
        // before the current year are kept. On July 1 years up to and including the current year
        // are kept.
        List<RecordYearModel> keptYears = new ArrayList<>();
        // Branches in order: a month strictly inside the window; the start month on or after the
        // start day; the end month on or before the end day; and start and end in the same month.
        // The months are not compared across a year end, so a start month after the end month
        // matches only on those two boundary months.
        if ((currentMonth > startMonth && currentMonth < endMonth)
                || (currentMonth == startMonth && currentMonth != endMonth && currentDate >= startDate)
                || (currentMonth == endMonth && currentMonth != startMonth && currentDate <= endDate)
                || (currentMonth == startMonth && currentMonth == endMonth && currentDate >= startDate && currentDate <= endDate)) {
            for (RecordYearModel yearModel : yearList) {
                if (yearModel.getKey() < currentYear)
                    keptYears.add(yearModel);
            }
        } else {
            for (RecordYearModel yearModel : yearList) {
                if (yearModel.getKey() <= currentYear)
                    keptYears.add(yearModel);
            }
        }
        LogUtil.e(TAG, "yearList = " + new Gson().toJson(keptYears));
        return keptYears;
    }

    /**
     * Options offered by the nature picker. 其他 is offered with code 2 only.
     */
    private final ArrayList<TieModel> natureOptions = new ArrayList<>();

    private void initNatureOptions() {
        natureOptions.clear();
        natureOptions.add(new TieModel("农业", Constant.ACCOUNT_TYPE_AGRICULTURAL));
        natureOptions.add(new TieModel("非农业", Constant.ACCOUNT_TYPE_NON_AGRICULTURAL));
        natureOptions.add(new TieModel("其他", 2));
    }

    /**
     * The ids 0 to 4 match the codes initMaritalStatus and isCompleteData accept.
     */
    private final ArrayList<TieModel> marriageOptions = new ArrayList<>();

    private void initMarriageOptions() {
        marriageOptions.clear();
        marriageOptions.add(new TieModel("初婚", 0));
        marriageOptions.add(new TieModel("再婚", 1));
        marriageOptions.add(new TieModel("复婚", 2));
        marriageOptions.add(new TieModel("离异", 3));
        marriageOptions.add(new TieModel("丧偶", 4));
    }

    /**
     * Id of the row that last launched the text editor. It stays -1 until the first launch and is
     * kept in the bundle so a result after recreation is routed to the right field.
     */
    private int selectedFlag = -1;

    @Override
    public void onClick(View v) {
        // Taps repeated quickly on the same view id are ignored, so a double tap cannot open two
        // dialogs or two editor screens.
        if (ButtonUtils.isFastDoubleClick(v.getId()))
            return;
        if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().yearComplete();
        } else if (v.getId() == R.id.layout_emigration_time) {
            String splitTime = StringUtil.splitTime(TextUtils.isEmpty(dataModel.getEmigrationTime()) ? "" : dataModel.getEmigrationTime());
            PublicDialogUtils.showTimerDialog(activity, splitTime, (date, sdf) -> {
                // Only a date Utils.isPastDate accepts is stored. The stored value is the dialog's
                // date string, shown as is and not run through splitTime.
                if (Utils.isPastDate(date)) {
                    dataModel.setEmigrationTime(date);
                    emigrationTime.setText(date);
                    emigrationTime.setTextColor(ResUtil.getColor(R.color.info_color));
                    textTitleEmigrationTime.setTextColor(ResUtil.getColor(R.color.title_color));
                } else {
                    toast("所选时间晚于当前时间");
                }
            });
        } else if (v.getId() == R.id.layout_bring_into_year) {
            showSelectYearDialog(recordModel.getApplyYear());
        } else if (v.getId() == R.id.layout_relocating_address) {
            // With no loaded chain and no provinces yet, provinces are requested again. The dialog
            // opens at once anyway and gets the list when the response refreshes its adapter.
            if (emigrationInfoDataModel == null && emigrationProvinces.isEmpty()) {
                initAddressProvince();
            }
            showEmigrationAddressDialog();
        } else if (v.getId() == R.id.layout_relocating_detailed_address) {
            String text = TextUtils.isEmpty(dataModel.getEmigraAddressInfo()) ? "" : dataModel.getEmigraAddressInfo();
            startDataActivity("详细地址", v, text);
        } else if (v.getId() == R.id.issue_cycle_start_time) {
            String splitTime = StringUtil.splitTime(TextUtils.isEmpty(dataModel.getIssuePeriodBegin()) ? "" : dataModel.getIssuePeriodBegin());
            PublicDialogUtils.showUnlimitedTimerDialog(activity, splitTime, (date, sdf) -> {
                // With no end date, any start is accepted. Otherwise the start must be strictly
                // before the end, so an equal date is refused with a toast. An end that cannot be
                // parsed lets the start through.
                if (TextUtils.isEmpty(dataModel.getIssuePeriodEnd())) {
                    dataModel.setIssuePeriodBegin(date);
                    startTimeText.setText(date);
                    startTimeText.setTextColor(ResUtil.getColor(R.color.info_color));
                } else {
                    try {
                        Date begin = sdf.parse(date);
                        Date end = sdf.parse(dataModel.getIssuePeriodEnd());
                        if (begin.before(end)) {
                            dataModel.setIssuePeriodBegin(date);
                            startTimeText.setText(date);
                            startTimeText.setTextColor(ResUtil.getColor(R.color.info_color));
                        } else {
                            toast("开始时间晚于结束时间");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        dataModel.setIssuePeriodBegin(date);
                        startTimeText.setText(date);
                        startTimeText.setTextColor(ResUtil.getColor(R.color.info_color));
                    }
                }
            });
        } else if (v.getId() == R.id.issue_cycle_end_time) {
            String splitTime = StringUtil.splitTime(TextUtils.isEmpty(dataModel.getIssuePeriodEnd()) ? "" : dataModel.getIssuePeriodEnd());
            PublicDialogUtils.showUnlimitedTimerDialog(activity, splitTime, (date, sdf) -> {
                // Mirror of the start check: the stored start must be strictly before the new end.
                // An empty start, or a parse failure, accepts the new value.
                if (TextUtils.isEmpty(dataModel.getIssuePeriodBegin())) {
                    dataModel.setIssuePeriodEnd(date);
                    endTimeText.setText(date);
                    endTimeText.setTextColor(ResUtil.getColor(R.color.info_color));
                } else {
                    try {
                        Date begin = sdf.parse(dataModel.getIssuePeriodBegin());
                        Date end = sdf.parse(date);
                        if (begin.before(end)) {
                            dataModel.setIssuePeriodEnd(date);
                            endTimeText.setText(date);
                            endTimeText.setTextColor(ResUtil.getColor(R.color.info_color));
                        } else {
                            toast("开始时间晚于结束时间");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        dataModel.setIssuePeriodEnd(date);
                        endTimeText.setText(date);
                        endTimeText.setTextColor(ResUtil.getColor(R.color.info_color));
                    }
                }
            });
        } else if (v.getId() == R.id.layout_name) {
            String text = TextUtils.isEmpty(recordModel.getName()) ? "" : recordModel.getName();
            startDataActivity("申请人姓名", v, text);
        } else if (v.getId() == R.id.layout_nature) {
            // The current account type preselects the matching option. Picking one writes its id
            // and recolors the row and its title.
            PublicDialogUtils.showOptionsDialog(activity, natureOptions, recordModel.getAccountType(), model -> {
                nature.setText(model.getTitle());
                nature.setTextColor(ResUtil.getColor(R.color.info_color));
                textTitleNature.setTextColor(ResUtil.getColor(R.color.title_color));
                recordModel.setAccountType(model.getId());
            });
        } else if (v.getId() == R.id.layout_marriage) {
            // Picking a status clears the stored family time, because the time label and hint
            // depend on the status. The user must choose the date again before saving passes.
            PublicDialogUtils.showOptionsDialog(activity, marriageOptions, recordModel.getMaritalStatus(), model -> {
                marriage.setText(model.getTitle());
                marriage.setTextColor(ResUtil.getColor(R.color.info_color));
                textTitleMarriage.setTextColor(ResUtil.getColor(R.color.title_color));
                recordModel.setMaritalStatus(model.getId());
                if (viewGroupMarriageTime.getVisibility() != View.VISIBLE)
                    viewGroupMarriageTime.setVisibility(View.VISIBLE);
                initTextMaritalStatusTime(textMarriageTime, recordModel);
                // 婚姻状态变更后需重新选择时间
                recordModel.setSettingFamilyTime("");
                marriageTime.setTextColor(ResUtil.getColor(R.color.content_color));
                if (recordModel.getMaritalStatus() == Constant.MARITAL_STATUS_DIVORCED) {
                    marriageTime.setText("请选择离婚证登记时间");
                } else if (recordModel.getMaritalStatus() == 4) {
                    marriageTime.setText("请选择");
                } else {
                    marriageTime.setText("请选择结婚证登记时间");
                }
            });
        } else if (v.getId() == R.id.layout_marriage_time) {
            String splitTime = StringUtil.splitTime(TextUtils.isEmpty(recordModel.getSettingFamilyTime()) ? "" : recordModel.getSettingFamilyTime());
            PublicDialogUtils.showTimerDialog(activity, splitTime, (date, sdf) -> {
                try {
                    // The birthday goes through splitTime before parsing, so it is compared in the
                    // dialog's format. The new date must be strictly after it; an equal date is
                    // refused. If either value cannot be parsed, the date is accepted as chosen.
                    Date birthdayDate = sdf.parse(StringUtil.splitTime(recordModel.getBirthday()));
                    Date marriageDate = sdf.parse(date);
                    if (marriageDate.after(birthdayDate)) {
                        recordModel.setSettingFamilyTime(date);
                        marriageTime.setText(StringUtil.splitTime(date));
                        marriageTime.setTextColor(ResUtil.getColor(R.color.info_color));
                        textMarriageTime.setTextColor(ResUtil.getColor(R.color.title_color));
                    } else {
                        toast("结婚日期不能早于或等于出生日期");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    recordModel.setSettingFamilyTime(date);
                    marriageTime.setText(StringUtil.splitTime(date));
                    marriageTime.setTextColor(ResUtil.getColor(R.color.info_color));
                    textMarriageTime.setTextColor(ResUtil.getColor(R.color.title_color));
                }
            });
        } else if (v.getId() == R.id.layout_household_registration) {
            // Same rule as the emigration row, using the household picker's loaded chain and
            // province list.
            if (infoDataModel == null && provinces.isEmpty()) {
                initAddressProvince();
            }
            showAddressDialog();
        } else if (v.getId() == R.id.layout_detailed_address) {
            String text = TextUtils.isEmpty(recordModel.getUserAcoountAddressInfo()) ? "" : recordModel.getUserAcoountAddressInfo();
            startDataActivity("详细地址", v, text);
        } else if (v.getId() == R.id.layout_now_household_registration) {
            // Same rule again for the current-household picker.
            if (nowInfoDataModel == null && nowProvinces.isEmpty()) {
                initAddressProvince();
            }
            showNowAddressDialog();
        } else if (v.getId() == R.id.layout_now_detailed_address) {
            String text = TextUtils.isEmpty(recordModel.getUserTodayAddressInfo()) ? "" : recordModel.getUserTodayAddressInfo();
            startDataActivity("详细地址", v, text);
        } else if (v.getId() == R.id.layout_units) {
            String text = TextUtils.isEmpty(recordModel.getUserWorkUnits()) ? "" : recordModel.getUserWorkUnits();
            startDataActivity("工作单位", v, text);
        } else if (v.getId() == R.id.fallback) {
            // Leaves through the application's year-activity handling instead of a plain finish.
            JiShengApplication.getInstance().finishYearActivity(activity);
        } else if (v.getId() == R.id.next) {
            // Saving runs the completeness check and the network call. Any navigation happens in
            // its response.
            SubmitApplicantData();
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside; it closes by picking a year or through
     * the close button. The current apply year is passed as a string so the adapter can mark the
     * chosen entry.
     */
    private void showSelectYearDialog(int selectYearId) {
        View view = View.inflate(activity, R.layout.dialog_roller, null);
        final Dialog dialog = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_Design_BottomSheetDialog).setView(view).create();
        dialog.setCancelable(false);

        TextView title = view.findViewById(R.id.title);
        title.setText("选择年份");
        RecyclerView listData = view.findViewById(R.id.list_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        listData.setLayoutManager(layoutManager);
        SelectYearAdapter adapter = new SelectYearAdapter(activity, yearModels, String.valueOf(selectYearId),
                (position, content) -> {
                    DialogUIUtils.dismiss(dialog);
                    // The position indexes the yearModels field as it is when the user taps. Only
                    // the year's key is stored on the record; the row shows the entry's value
                    // text.
                    RecordYearModel yearModel = yearModels.get(position);
                    recordModel.setApplyYear(yearModel.getKey());
                    bringIntoYear.setText(yearModel.getValue());
                    bringIntoYear.setTextColor(ResUtil.getColor(R.color.info_color));
                    textTitleBringIntoYear.setTextColor(ResUtil.getColor(R.color.title_color));
                });
        listData.setAdapter(adapter);

        final View close = view.findViewById(R.id.close);
        close.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId()))
                return;
            DialogUIUtils.dismiss(dialog);
        });
        dialog.show();
        // Once shown, the window is moved to the bottom and stretched to the full display width,
        // with wrap-content height.
        Window window = dialog.getWindow();
        if (window != null)
            window.setGravity(Gravity.BOTTOM);
        WindowManager wm = getWindowManager();
        DisplayMetrics outDisplayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outDisplayMetrics);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = outDisplayMetrics.widthPixels;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
    }

    // ========== 迁入信息（开始） ==========
    AlertDialog emigrationDialog;

    /**
     * One ListView per level: province, city, district, street, village and group. Only one is
     * visible at a time, and the tab position picks which.
     */
    ListView emigrationProvincesList;
    ListView emigrationCityList;
    ListView emigrationAresList;
    ListView emigrationStreetList;
    ListView emigrationVillageList;
    ListView emigrationGroupList;
    /**
     * Entries picked at each level of the emigration dialog. The group handler reads all six to
     * build the code and long text, so they must be set level by level before a group is picked.
     */
    public AddressNextDataModel emigrationProvinceModel;
    public AddressNextDataModel emigrationCityModel;
    public AddressNextDataModel emigrationAresModel;
    public AddressNextDataModel emigrationVillage;
    public AddressNextDataModel emigrationStreet;
    public AddressNextDataModel emigrationGroup;
    /**
     * Items for each level. Provinces come from initAddressProvince; the deeper lists are filled
     * by the per-level listeners started from item clicks.
     */
    public ArrayList<AddressNextDataModel> emigrationProvinces = new ArrayList<>();
    public ArrayList<AddressNextDataModel> emigrationCities = new ArrayList<>();
    public ArrayList<AddressNextDataModel> emigrationAreas = new ArrayList<>();
    public ArrayList<AddressNextDataModel> emigrationStreets = new ArrayList<>();
    public ArrayList<AddressNextDataModel> emigrationVillages = new ArrayList<>();
    public ArrayList<AddressNextDataModel> emigrationGroups = new ArrayList<>();
    TabLayout emigrationTb;
    /**
     * Adapters are created when the dialog is built. Before that they are null, which
     * initAddressProvince checks for.
     */
    private AddressNetAdapter emigrationCountriesAdapter;
    AddressNetAdapter emigrationCityAdapter;
    AddressNetAdapter emigrationAreaAdapter;
    AddressNetAdapter emigrationVillageAdapter;
    AddressNetAdapter emigrationStreetAdapter;
    AddressNetAdapter emigrationGroupAdapter;

    /**
     * Builds a new dialog on each open. A loaded emigration chain decides which level and tabs it
     * starts on.
     */
    private void showEmigrationAddressDialog() {
        View view = View.inflate(activity, R.layout.dialog_household_address, null);
        emigrationDialog = new AlertDialog.Builder(activity, R.style.Theme_Design_BottomSheetDialog).setView(view).create();
        emigrationDialog.setCancelable(false);

        emigrationTb = view.findViewById(R.id.tabs);
        emigrationTb.setTabMode(TabLayout.MODE_SCROLLABLE);
        emigrationTb.setTabGravity(TabLayout.GRAVITY_FILL);
        int colorTitle = ResourcesCompat.getColor(getResources(), R.color.title_color,null);
        emigrationTb.setTabTextColors(colorTitle, ResUtil.getColor(R.color.app_theme_color));
        emigrationTb.setSelectedTabIndicatorColor(ResUtil.getColor(R.color.app_theme_color));

        // The views and their initial tab must be set up before the tab listener is added below.
        // Selecting the starting tab then does not trigger the listener, which would rename it,
        // trim the tabs and replace the chain-seeded adapter data with the level lists.
        initEmigrationDialogView(view);
        initEmigrationDialogData();

        emigrationTb.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Picking an earlier tab resets its text to 请选择 and removes every tab after it.
                // For example, with five tabs, picking tab 1 removes tabs 4, 3 and 2 and shows the
                // city list refilled from emigrationCities.
                tab.setText("请选择");
                int position = tab.getPosition();
                for (int i = emigrationTb.getTabCount() - 1; i > position; i--) {
                    emigrationTb.removeTabAt(i);
                }
                // Positions 0 to 4 each show their own list. There is no group case, so landing on
                // position 5 changes no list.
                switch (position) {
                    case 0:
                        emigrationProvincesList.setVisibility(View.VISIBLE);
                        emigrationCityList.setVisibility(View.GONE);
                        emigrationAresList.setVisibility(View.GONE);
                        emigrationStreetList.setVisibility(View.GONE);
                        emigrationVillageList.setVisibility(View.GONE);
                        emigrationGroupList.setVisibility(View.GONE);
                        emigrationCountriesAdapter.setData(emigrationProvinces);
                        break;
                    case 1:
                        emigrationProvincesList.setVisibility(View.GONE);
                        emigrationCityList.setVisibility(View.VISIBLE);
                        emigrationAresList.setVisibility(View.GONE);
                        emigrationStreetList.setVisibility(View.GONE);
                        emigrationVillageList.setVisibility(View.GONE);
                        emigrationGroupList.setVisibility(View.GONE);
                        emigrationCityAdapter.setData(emigrationCities);
                        break;
                    case 2:
                        emigrationProvincesList.setVisibility(View.GONE);
                        emigrationCityList.setVisibility(View.GONE);
                        emigrationAresList.setVisibility(View.VISIBLE);
                        emigrationStreetList.setVisibility(View.GONE);
                        emigrationVillageList.setVisibility(View.GONE);
                        emigrationGroupList.setVisibility(View.GONE);
                        emigrationAreaAdapter.setData(emigrationAreas);
                        break;
                    case 3:
                        emigrationProvincesList.setVisibility(View.GONE);
                        emigrationCityList.setVisibility(View.GONE);
                        emigrationAresList.setVisibility(View.GONE);
                        emigrationStreetList.setVisibility(View.VISIBLE);
                        emigrationVillageList.setVisibility(View.GONE);
                        emigrationGroupList.setVisibility(View.GONE);
                        emigrationStreetAdapter.setData(emigrationStreets);
                        break;
                    case 4:
                        emigrationProvincesList.setVisibility(View.GONE);
                        emigrationCityList.setVisibility(View.GONE);
                        emigrationAresList.setVisibility(View.GONE);
                        emigrationStreetList.setVisibility(View.GONE);
                        emigrationVillageList.setVisibility(View.VISIBLE);
                        emigrationGroupList.setVisibility(View.GONE);
                        emigrationVillageAdapter.setData(emigrationVillages);
                        break;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The close button only dismisses; whatever was picked at earlier levels stays in the
        // selection fields.
        final View close = view.findViewById(R.id.close);
        close.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId()))
                return;
            DialogUIUtils.dismiss(emigrationDialog);
        });
        emigrationDialog.show();
        Window window = emigrationDialog.getWindow();
        if (window != null)
            window.setGravity(Gravity.BOTTOM);
        WindowManager wm = getWindowManager();
        DisplayMetrics outDisplayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outDisplayMetrics);
        WindowManager.LayoutParams lp = emigrationDialog.getWindow().getAttributes();
        lp.width = outDisplayMetrics.widthPixels;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        emigrationDialog.getWindow().setAttributes(lp);
    }

    private void initEmigrationDialogView(View view) {
        emigrationProvincesList = view.findViewById(R.id.provinces);
        emigrationCityList = view.findViewById(R.id.city);
        emigrationAresList = view.findViewById(R.id.ares);
        emigrationStreetList = view.findViewById(R.id.street);
        emigrationVillageList = view.findViewById(R.id.village);
        emigrationGroupList = view.findViewById(R.id.group);

        // With a loaded chain, each adapter is seeded from that chain's level lists. Without one,
        // only the province adapter gets data, from emigrationProvinces, and the deeper adapters
        // start with null.
        emigrationCountriesAdapter = new AddressNetAdapter(activity, emigrationInfoDataModel != null ? emigrationInfoDataModel.getProvinces() : emigrationProvinces);
        emigrationCityAdapter = new AddressNetAdapter(activity, emigrationInfoDataModel != null ? emigrationInfoDataModel.getCities() : null);
        emigrationAreaAdapter = new AddressNetAdapter(activity, emigrationInfoDataModel != null ? emigrationInfoDataModel.getAreas() : null);
        emigrationStreetAdapter = new AddressNetAdapter(activity, emigrationInfoDataModel != null ? emigrationInfoDataModel.getStreets() : null);
        emigrationVillageAdapter = new AddressNetAdapter(activity, emigrationInfoDataModel != null ? emigrationInfoDataModel.getVillages() : null);
        emigrationGroupAdapter = new AddressNetAdapter(activity, emigrationInfoDataModel != null ? emigrationInfoDataModel.getGroups() : null);
        emigrationProvincesList.setAdapter(emigrationCountriesAdapter);
        emigrationCityList.setAdapter(emigrationCityAdapter);
        emigrationAresList.setAdapter(emigrationAreaAdapter);
        emigrationStreetList.setAdapter(emigrationStreetAdapter);
        emigrationVillageList.setAdapter(emigrationVillageAdapter);
        emigrationGroupList.setAdapter(emigrationGroupAdapter);

        // The deepest level that has both a chosen parent and a non-empty list decides the start.
        // Example: province and city chosen, areas non-empty, no district chosen. The district
        // list is shown, with tabs for the province name, the city name and a selected 请选择, three
        // tabs in all.
        if (emigrationInfoDataModel != null && emigrationInfoDataModel.getProvinceModel() != null && emigrationInfoDataModel.getCities() != null && emigrationInfoDataModel.getCities().size() > 0) {
            if (emigrationInfoDataModel.getCityModel() != null && emigrationInfoDataModel.getAreas() != null && emigrationInfoDataModel.getAreas().size() > 0) {
                if (emigrationInfoDataModel.getAresModel() != null && emigrationInfoDataModel.getStreets() != null && emigrationInfoDataModel.getStreets().size() > 0) {
                    if (emigrationInfoDataModel.getStreetModel() != null && emigrationInfoDataModel.getVillages() != null && emigrationInfoDataModel.getVillages().size() > 0) {
                        if (emigrationInfoDataModel.getVillageModel() != null && emigrationInfoDataModel.getGroups() != null && emigrationInfoDataModel.getGroups().size() > 0) {
                            emigrationProvincesList.setVisibility(View.GONE);
                            emigrationCityList.setVisibility(View.GONE);
                            emigrationAresList.setVisibility(View.GONE);
                            emigrationStreetList.setVisibility(View.GONE);
                            emigrationVillageList.setVisibility(View.GONE);
                            emigrationGroupList.setVisibility(View.VISIBLE);
                            emigrationTb.addTab(emigrationTb.newTab().setText(emigrationInfoDataModel.getProvinceModel().getAreaname()), false);
                            emigrationTb.addTab(emigrationTb.newTab().setText(emigrationInfoDataModel.getCityModel().getAreaname()), false);
                            emigrationTb.addTab(emigrationTb.newTab().setText(emigrationInfoDataModel.getAresModel().getAreaname()), false);
                            emigrationTb.addTab(emigrationTb.newTab().setText(emigrationInfoDataModel.getStreetModel().getAreaname()), false);
                            emigrationTb.addTab(emigrationTb.newTab().setText(emigrationInfoDataModel.getVillageModel().getAreaname()), false);
                            emigrationTb.addTab(emigrationTb.newTab().setText("请选择"), true);
                        } else {
                            emigrationProvincesList.setVisibility(View.GONE);
                            emigrationCityList.setVisibility(View.GONE);
                            emigrationAresList.setVisibility(View.GONE);
                            emigrationStreetList.setVisibility(View.GONE);
                            emigrationVillageList.setVisibility(View.VISIBLE);
                            emigrationGroupList.setVisibility(View.GONE);
                            emigrationTb.addTab(emigrationTb.newTab().setText(emigrationInfoDataModel.getProvinceModel().getAreaname()), false);
                            emigrationTb.addTab(emigrationTb.newTab().setText(emigrationInfoDataModel.getCityModel().getAreaname()), false);
                            emigrationTb.addTab(emigrationTb.newTab().setText(emigrationInfoDataModel.getAresModel().getAreaname()), false);
                            emigrationTb.addTab(emigrationTb.newTab().setText(emigrationInfoDataModel.getStreetModel().getAreaname()), false);
                            emigrationTb.addTab(emigrationTb.newTab().setText("请选择"), true);
                        }
                    } else {
                        emigrationProvincesList.setVisibility(View.GONE);
                        emigrationCityList.setVisibility(View.GONE);
                        emigrationAresList.setVisibility(View.GONE);
                        emigrationStreetList.setVisibility(View.VISIBLE);
                        emigrationVillageList.setVisibility(View.GONE);
                        emigrationGroupList.setVisibility(View.GONE);
                        emigrationTb.addTab(emigrationTb.newTab().setText(emigrationInfoDataModel.getProvinceModel().getAreaname()), false);
                        emigrationTb.addTab(emigrationTb.newTab().setText(emigrationInfoDataModel.getCityModel().getAreaname()), false);
                        emigrationTb.addTab(emigrationTb.newTab().setText(emigrationInfoDataModel.getAresModel().getAreaname()), false);
                        emigrationTb.addTab(emigrationTb.newTab().setText("请选择"), true);
                    }
                } else {
                    emigrationProvincesList.setVisibility(View.GONE);
                    emigrationCityList.setVisibility(View.GONE);
                    emigrationAresList.setVisibility(View.VISIBLE);
                    emigrationStreetList.setVisibility(View.GONE);
                    emigrationVillageList.setVisibility(View.GONE);
                    emigrationGroupList.setVisibility(View.GONE);
                    emigrationTb.addTab(emigrationTb.newTab().setText(emigrationInfoDataModel.getProvinceModel().getAreaname()), false);
                    emigrationTb.addTab(emigrationTb.newTab().setText(emigrationInfoDataModel.getCityModel().getAreaname()), false);
                    emigrationTb.addTab(emigrationTb.newTab().setText("请选择"), true);
                }
            } else {
                emigrationProvincesList.setVisibility(View.GONE);
                emigrationCityList.setVisibility(View.VISIBLE);
                emigrationAresList.setVisibility(View.GONE);
                emigrationStreetList.setVisibility(View.GONE);
                emigrationVillageList.setVisibility(View.GONE);
                emigrationGroupList.setVisibility(View.GONE);
                emigrationTb.addTab(emigrationTb.newTab().setText(emigrationInfoDataModel.getProvinceModel().getAreaname()), false);
                emigrationTb.addTab(emigrationTb.newTab().setText("请选择"), true);
            }
        } else {
            // With no usable chain, only a single selected 请选择 tab and the province list are
            // shown.
            emigrationProvincesList.setVisibility(View.VISIBLE);
            emigrationCityList.setVisibility(View.GONE);
            emigrationAresList.setVisibility(View.GONE);
            emigrationStreetList.setVisibility(View.GONE);
            emigrationVillageList.setVisibility(View.GONE);
            emigrationGroupList.setVisibility(View.GONE);
            emigrationTb.addTab(emigrationTb.newTab().setText("请选择"), true);
        }
        // 将估算的偏移换算为像素后滚动到选中的标签
        int offset = (int) (getOffsetWidth(emigrationTb, emigrationTb.getSelectedTabPosition()) * ResUtil.getDisplayMetrics().density);
        emigrationTb.post(() -> emigrationTb.scrollTo(offset, 0));
    }

    /**
     * 按选中标签前的文字数和标签数估算横向偏移
     */
    private int getOffsetWidth(TabLayout tabLayout, int selectedTab) {
        // Estimates how far the strip must scroll to bring the selected tab into view. It counts
        // the characters in the tab titles before it and adds a fixed gap per tab.
        StringBuilder stringBuilder = new StringBuilder();
        List<String> stringList = new ArrayList<>();
        // Titles are trimmed. Tabs whose text is null are skipped.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                CharSequence tabTitle = tabAt.getText();
                if (tabTitle != null) {
                    String title = tabTitle.toString().trim();
                    stringList.add(title);
                }
            }
        }
        for (int i = 0; i < selectedTab; i++) {
            stringBuilder.append(stringList.get(i));
        }
        // Example: two chosen tabs with 3-character titles and selected index 2 give 6 × 14 + 2 ×
        // 12 = 108. With a density of 3 that becomes a 324-pixel scroll.
        int charSize = 14;
        int charPadding = 12;
        int wordsCount = stringBuilder.length();
        return wordsCount * charSize + selectedTab * charPadding;
    }

    private void initEmigrationDialogData() {
        // Each level click stores the picked item and requests its children. The matching listener
        // then handles the response for the next level.
        emigrationProvincesList.setOnItemClickListener((parent, view, position, id) -> {
            if (ButtonUtils.isFastDoubleClick(view.getId()))
                return;

            // The position indexes the field list, so it must hold the same items in the same
            // order as the adapter the user sees.
            emigrationProvinceModel = emigrationProvinces.get(position);

            RequestUtils.getNextArea(emigrationProvinceModel.getIndexcode(), false, TAG, new EmigrationCityListener(this));
        });

        emigrationCityList.setOnItemClickListener((parent, view, position, id) -> {
            if (ButtonUtils.isFastDoubleClick(view.getId()))
                return;

            emigrationCityModel = emigrationCities.get(position);

            RequestUtils.getNextArea(emigrationCityModel.getIndexcode(), false, TAG, new EmigrationAreaListener(this));
        });

        emigrationAresList.setOnItemClickListener((parent, view, position, id) -> {
            if (ButtonUtils.isFastDoubleClick(view.getId()))
                return;

            emigrationAresModel = emigrationAreas.get(position);

            RequestUtils.getNextArea(emigrationAresModel.getIndexcode(), false, TAG, new EmigrationStreetListener(this));
        });

        emigrationStreetList.setOnItemClickListener((parent, view, position, id) -> {
            if (ButtonUtils.isFastDoubleClick(view.getId()))
                return;

            emigrationStreet = emigrationStreets.get(position);

            RequestUtils.getNextArea(emigrationStreet.getIndexcode(), false, TAG, new EmigrationVillageListener(this));


        });

        emigrationVillageList.setOnItemClickListener((parent, view, position, id) -> {
            if (ButtonUtils.isFastDoubleClick(view.getId()))
                return;

            emigrationVillage = emigrationVillages.get(position);

            RequestUtils.getNextArea(emigrationVillage.getIndexcode(), false, TAG, new EmigrationGroupListener(this));
        });

        emigrationGroupList.setOnItemClickListener((parent, view, position, id) -> {
            if (ButtonUtils.isFastDoubleClick(view.getId()))
                return;

            emigrationGroup = emigrationGroups.get(position);

            // With a loaded chain, the whole new selection, each level paired with its child list,
            // is written into it, so reopening starts at the group level. Without one, a full
            // background load is started from the six picked codes.
            if (emigrationInfoDataModel != null) {
                emigrationInfoDataModel.setProvinceModel(emigrationProvinceModel, emigrationCities);
                emigrationInfoDataModel.setCityModel(emigrationCityModel, emigrationAreas);
                emigrationInfoDataModel.setAresModel(emigrationAresModel, emigrationStreets);
                emigrationInfoDataModel.setStreet(emigrationStreet, emigrationVillages);
                emigrationInfoDataModel.setVillage(emigrationVillage, emigrationGroups);
                emigrationInfoDataModel.setGroupModel(emigrationGroup);
            } else {
                loadEmigrationAddressData(emigrationProvinceModel.getIndexcode(), emigrationCityModel.getIndexcode(),
                        emigrationAresModel.getIndexcode(), emigrationStreet.getIndexcode(), emigrationVillage.getIndexcode(),
                        emigrationGroup.getIndexcode(), layoutRelocatingAddress);
            }
            // The long text is joined from the six level names. Only the group's code is stored as
            // the emigration address code, and saving requires it to be at least 6 characters
            // long.
            String longInfo = getAddressLongInfo(emigrationProvinceModel.getAreaname(), emigrationCityModel.getAreaname(),
                    emigrationAresModel.getAreaname(), emigrationStreet.getAreaname(), emigrationVillage.getAreaname(),
                    emigrationGroup.getAreaname());
            dataModel.setEmigraAddressLangInfo(longInfo);
            dataModel.setEmigraAddressCode(emigrationGroup.getIndexcode());

            relocatingHouseholdRegistration.setText(longInfo.replace(",", " "));
            relocatingHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
            textTitleRelocatingAddress.setTextColor(ResUtil.getColor(R.color.title_color));
            DialogUIUtils.dismiss(emigrationDialog);
        });
    }

    /**
     * Joins the non-empty parts with single spaces. Example: ("A", "", "C") gives "A C". An empty
     * last part leaves the space written after the previous part, so ("A", "B", "") gives "A B ".
     */
    final String getAddressLongInfo(String... address) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < address.length; i++) {
            String item = address[i];
            if (!TextUtils.isEmpty(item)) {
                if (i != address.length - 1) {
                    stringBuilder.append(item);
                    stringBuilder.append(" ");
                } else {
                    stringBuilder.append(item);
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Registered once inside initData. startDataActivity below must not run before that, or launch
     * hits a null launcher.
     */
    private ActivityResultLauncher<Intent> startDataActivity;

    /**
     * Opens SettingDataActivity with a title, the no-limit input type and the current text.
     * selectedFlag is set before the launch so the result callback knows which field to update.
     */
    private void startDataActivity(String title, View v, String data) {
        Intent intent = new Intent(activity, SettingDataActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", Constant.INPUT_TYPE_NO_LIMIT);
        intent.putExtra("message", data);
        selectedFlag = v.getId();
        startDataActivity.launch(intent);
    }

    // ========== 迁入信息（结束） ==========

    // ========== 本人信息（开始） ==========

    /**
     * 户籍地址
     */
    private AlertDialog dialog;
    /**
     * Views, picked entries, level lists and adapters of the household picker, with the same
     * layout and roles as the emigration set.
     */
    ListView provincesList;
    ListView cityList;
    ListView aresList;
    ListView streetList;
    ListView villageList;
    ListView groupList;
    public AddressNextDataModel provinceModel;
    public AddressNextDataModel cityModel;
    public AddressNextDataModel aresModel;
    public AddressNextDataModel village;
    public AddressNextDataModel street;
    public AddressNextDataModel group;
    public ArrayList<AddressNextDataModel> provinces = new ArrayList<>();
    public ArrayList<AddressNextDataModel> cities = new ArrayList<>();
    public ArrayList<AddressNextDataModel> areas = new ArrayList<>();
    public ArrayList<AddressNextDataModel> streets = new ArrayList<>();
    public ArrayList<AddressNextDataModel> villages = new ArrayList<>();
    public ArrayList<AddressNextDataModel> groups = new ArrayList<>();
    TabLayout tb;
    private AddressNetAdapter countriesAdapter;
    AddressNetAdapter cityAdapter;
    AddressNetAdapter areaAdapter;
    AddressNetAdapter villageAdapter;
    AddressNetAdapter streetAdapter;
    AddressNetAdapter groupAdapter;

    /**
     * Set when a household level item is tapped and checked before the next tap is handled, so
     * only one level request is in flight. In this class it is cleared at the end of the group
     * handler and when state is restored.
     */
    boolean isAddressClick = false;

    /**
     * Same construction as the emigration dialog, with one difference: its tab listener refuses
     * the locked upper levels.
     */
    private void showAddressDialog() {
        View view = View.inflate(activity, R.layout.dialog_household_address, null);
        dialog = new AlertDialog.Builder(activity, R.style.Theme_Design_BottomSheetDialog).setView(view).create();
        dialog.setCancelable(false);

        tb = view.findViewById(R.id.tabs);
        tb.setTabMode(TabLayout.MODE_SCROLLABLE);
        tb.setTabGravity(TabLayout.GRAVITY_FILL);
        int colorTitle = ResourcesCompat.getColor(getResources(), R.color.title_color,null);
        tb.setTabTextColors(colorTitle, ResUtil.getColor(R.color.app_theme_color));
        tb.setSelectedTabIndicatorColor(ResUtil.getColor(R.color.app_theme_color));

        initDialogView(view);
        initDialogData();

        tb.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 低于该层级的标签不可重选，跳回最后一个标签
                int lockedTabCount = "0".equals(examineType) ? 3 : 5;
                if (tab.getPosition() < lockedTabCount) {
                    TabLayout.Tab tabAt = tb.getTabAt(tb.getTabCount() - 1);
                    if (tabAt != null)
                        tabAt.select();
                    return;
                }
                tab.setText("请选择");
                int position = tab.getPosition();
                for (int i = tb.getTabCount() - 1; i > position; i--) {
                    tb.removeTabAt(i);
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
            }
        });

        final View close = view.findViewById(R.id.close);
        close.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId()))
                return;
            DialogUIUtils.dismiss(dialog);
        });
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null)
            window.setGravity(Gravity.BOTTOM);
        WindowManager wm = getWindowManager();
        DisplayMetrics outDisplayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outDisplayMetrics);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = outDisplayMetrics.widthPixels;//设置宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Chain loaded by loadAddressData on a worker thread. It stays null until that thread returns,
     * and the dialog builder and group handler branch on it.
     */
    private AddressInfoDataModel infoDataModel;

    private void initDialogView(View view) {
        provincesList = view.findViewById(R.id.provinces);
        cityList = view.findViewById(R.id.city);
        aresList = view.findViewById(R.id.ares);
        streetList = view.findViewById(R.id.street);
        villageList = view.findViewById(R.id.village);
        groupList = view.findViewById(R.id.group);

        countriesAdapter = new AddressNetAdapter(activity, infoDataModel != null ? infoDataModel.getProvinces() : provinces);
        cityAdapter = new AddressNetAdapter(activity, infoDataModel != null ? infoDataModel.getCities() : null);
        areaAdapter = new AddressNetAdapter(activity, infoDataModel != null ? infoDataModel.getAreas() : null);
        streetAdapter = new AddressNetAdapter(activity, infoDataModel != null ? infoDataModel.getStreets() : null);
        villageAdapter = new AddressNetAdapter(activity, infoDataModel != null ? infoDataModel.getVillages() : null);
        groupAdapter = new AddressNetAdapter(activity, infoDataModel != null ? infoDataModel.getGroups() : null);
        provincesList.setAdapter(countriesAdapter);
        cityList.setAdapter(cityAdapter);
        aresList.setAdapter(areaAdapter);
        streetList.setAdapter(streetAdapter);
        villageList.setAdapter(villageAdapter);
        groupList.setAdapter(groupAdapter);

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
                            tb.addTab(tb.newTab().setText(infoDataModel.getProvinceModel().getAreaname()), false);
                            tb.addTab(tb.newTab().setText(infoDataModel.getCityModel().getAreaname()), false);
                            tb.addTab(tb.newTab().setText(infoDataModel.getAresModel().getAreaname()), false);
                            tb.addTab(tb.newTab().setText(infoDataModel.getStreetModel().getAreaname()), false);
                            tb.addTab(tb.newTab().setText(infoDataModel.getVillageModel().getAreaname()), false);
                            tb.addTab(tb.newTab().setText("请选择"), true);
                        } else {
                            provincesList.setVisibility(View.GONE);
                            cityList.setVisibility(View.GONE);
                            aresList.setVisibility(View.GONE);
                            streetList.setVisibility(View.GONE);
                            villageList.setVisibility(View.VISIBLE);
                            groupList.setVisibility(View.GONE);
                            tb.addTab(tb.newTab().setText(infoDataModel.getProvinceModel().getAreaname()), false);
                            tb.addTab(tb.newTab().setText(infoDataModel.getCityModel().getAreaname()), false);
                            tb.addTab(tb.newTab().setText(infoDataModel.getAresModel().getAreaname()), false);
                            tb.addTab(tb.newTab().setText(infoDataModel.getStreetModel().getAreaname()), false);
                            tb.addTab(tb.newTab().setText("请选择"), true);
                        }
                    } else {
                        provincesList.setVisibility(View.GONE);
                        cityList.setVisibility(View.GONE);
                        aresList.setVisibility(View.GONE);
                        streetList.setVisibility(View.VISIBLE);
                        villageList.setVisibility(View.GONE);
                        groupList.setVisibility(View.GONE);
                        tb.addTab(tb.newTab().setText(infoDataModel.getProvinceModel().getAreaname()), false);
                        tb.addTab(tb.newTab().setText(infoDataModel.getCityModel().getAreaname()), false);
                        tb.addTab(tb.newTab().setText(infoDataModel.getAresModel().getAreaname()), false);
                        tb.addTab(tb.newTab().setText("请选择"), true);
                    }
                } else {
                    provincesList.setVisibility(View.GONE);
                    cityList.setVisibility(View.GONE);
                    aresList.setVisibility(View.VISIBLE);
                    streetList.setVisibility(View.GONE);
                    villageList.setVisibility(View.GONE);
                    groupList.setVisibility(View.GONE);
                    tb.addTab(tb.newTab().setText(infoDataModel.getProvinceModel().getAreaname()), false);
                    tb.addTab(tb.newTab().setText(infoDataModel.getCityModel().getAreaname()), false);
                    tb.addTab(tb.newTab().setText("请选择"), true);
                }
            } else {
                provincesList.setVisibility(View.GONE);
                cityList.setVisibility(View.VISIBLE);
                aresList.setVisibility(View.GONE);
                streetList.setVisibility(View.GONE);
                villageList.setVisibility(View.GONE);
                groupList.setVisibility(View.GONE);
                tb.addTab(tb.newTab().setText(infoDataModel.getProvinceModel().getAreaname()), false);
                tb.addTab(tb.newTab().setText("请选择"), true);
            }
        } else {
            provincesList.setVisibility(View.VISIBLE);
            cityList.setVisibility(View.GONE);
            aresList.setVisibility(View.GONE);
            streetList.setVisibility(View.GONE);
            villageList.setVisibility(View.GONE);
            groupList.setVisibility(View.GONE);
            tb.addTab(tb.newTab().setText("请选择"), true);
        }
        // The first two tabs are also made unclickable on their views, whatever the examineType,
        // so they react to no taps at all. The lock in the tab listener is the check that covers
        // the deeper locked tabs.
        TabLayout.Tab tabAt = tb.getTabAt(0);
        if (tabAt != null)
            setTabUnClickable(tabAt);
        tabAt = tb.getTabAt(1);
        if (tabAt != null)
            setTabUnClickable(tabAt);
        // 将估算的偏移换算为像素后滚动到选中的标签
        int offset = (int) (getOffsetWidth(tb, tb.getSelectedTabPosition()) * ResUtil.getDisplayMetrics().density);
        tb.post(() -> tb.scrollTo(offset, 0));
    }

    /**
     * 通过反射取得标签的视图并禁止点击
     */
    private void setTabUnClickable(TabLayout.Tab tab) {
        // Reads the tab's private mView field by reflection and disables clicks on it. If the
        // field is missing or not a View, the exception is printed and the tab stays clickable.
        View view;
        try {
            Class<?> aClass = tab.getClass();
            Field field = aClass.getDeclaredField("mView");
            field.setAccessible(true);
            view = (View) field.get(tab);
            view.setClickable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDialogData() {
        // Unlike the other two pickers, household level taps use isAddressClick instead of the
        // per-view double-click check. A tap while the flag is set is ignored entirely.
        provincesList.setOnItemClickListener((parent, view, position, id) -> {
            if (isAddressClick)
                return;
            isAddressClick = true;

            provinceModel = provinces.get(position);

            RequestUtils.getNextArea(provinceModel.getIndexcode(), false, TAG, new CityListener(this));
        });

        cityList.setOnItemClickListener((parent, view, position, id) -> {
            if (isAddressClick)
                return;
            isAddressClick = true;

            cityModel = cities.get(position);

            RequestUtils.getNextArea(cityModel.getIndexcode(), false, TAG, new AreaListener(this));
        });

        aresList.setOnItemClickListener((parent, view, position, id) -> {
            if (isAddressClick)
                return;
            isAddressClick = true;

            aresModel = areas.get(position);

            RequestUtils.getNextArea(aresModel.getIndexcode(), false, TAG, new StreetListener(this));
        });

        streetList.setOnItemClickListener((parent, view, position, id) -> {
            if (isAddressClick)
                return;
            isAddressClick = true;

            street = streets.get(position);

            RequestUtils.getNextArea(street.getIndexcode(), false, TAG, new VillageListener(this));


        });

        villageList.setOnItemClickListener((parent, view, position, id) -> {
            if (isAddressClick)
                return;
            isAddressClick = true;

            village = villages.get(position);

            RequestUtils.getNextArea(village.getIndexcode(), false, TAG, new GroupListener(this));
        });

        groupList.setOnItemClickListener((parent, view, position, id) -> {
            if (isAddressClick)
                return;
            isAddressClick = true;

            group = groups.get(position);

            // Same update-or-reload choice as the emigration picker, using the household chain and
            // loadAddressData.
            if (infoDataModel != null) {
                infoDataModel.setProvinceModel(provinceModel, cities);
                infoDataModel.setCityModel(cityModel, areas);
                infoDataModel.setAresModel(aresModel, streets);
                infoDataModel.setStreet(street, villages);
                infoDataModel.setVillage(village, groups);
                infoDataModel.setGroupModel(group);
            } else {
                // With no loaded model, a full load from the chosen codes is started; if the loaded
                // chain is incomplete, HouseholdAddressListener may offer the retry dialog.
                loadAddressData(provinceModel.getIndexcode(), cityModel.getIndexcode(), aresModel.getIndexcode(),
                        street.getIndexcode(), village.getIndexcode(), group.getIndexcode(), layoutHouseholdRegistration);
            }

            String longInfo = getAddressLongInfo(provinceModel.getAreaname(), cityModel.getAreaname(),
                    aresModel.getAreaname(), street.getAreaname(), village.getAreaname(), group.getAreaname());
            // Stores the long text, the group code and the province, city and district codes.
            // Those three codes are what the examineType "0" check in initUserRecordData compares
            // with quCode.
            recordModel.setUserAcoountAddressLangInfo(longInfo);
            recordModel.setUserAcoountAddressCode(group.getIndexcode());
            recordModel.setAreaCodeSheng(provinceModel.getIndexcode());
            recordModel.setAreaCodeShi(cityModel.getIndexcode());
            recordModel.setAreaCodeQu(aresModel.getIndexcode());

            householdRegistration.setText(longInfo.replace(",", " "));
            householdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
            textHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.title_color));
            // Clearing the flag here lets a later reopening of the dialog accept taps again.
            isAddressClick = false;
            DialogUIUtils.dismiss(dialog);
        });
    }

    /**
     * 现户籍地址
     */
    AlertDialog nowDialog;
    /**
     * Views, picked entries, level lists and adapters of the current-household picker, mirroring
     * the other two sets.
     */
    ListView nowProvincesList;
    ListView nowCityList;
    ListView nowAresList;
    ListView nowStreetList;
    ListView nowVillageList;
    ListView nowGroupList;
    public AddressNextDataModel nowProvinceModel;
    public AddressNextDataModel nowCityModel;
    public AddressNextDataModel nowAresModel;
    public AddressNextDataModel nowVillage;
    public AddressNextDataModel nowStreet;
    public AddressNextDataModel nowGroup;
    public ArrayList<AddressNextDataModel> nowProvinces = new ArrayList<>();
    public ArrayList<AddressNextDataModel> nowCities = new ArrayList<>();
    public ArrayList<AddressNextDataModel> nowAreas = new ArrayList<>();
    public ArrayList<AddressNextDataModel> nowStreets = new ArrayList<>();
    public ArrayList<AddressNextDataModel> nowVillages = new ArrayList<>();
    public ArrayList<AddressNextDataModel> nowGroups = new ArrayList<>();
    TabLayout nowTb;
    private AddressNetAdapter nowCountriesAdapter;
    AddressNetAdapter nowCityAdapter;
    AddressNetAdapter nowAreaAdapter;
    AddressNetAdapter nowVillageAdapter;
    AddressNetAdapter nowStreetAdapter;
    AddressNetAdapter nowGroupAdapter;

    /**
     * Filled by loadNowAddressData on a worker thread; null until then.
     */
    AddressInfoDataModel nowInfoDataModel;

    /**
     * Same construction as the emigration dialog. No tab is locked, and taps use the per-view
     * double-click check.
     */
    private void showNowAddressDialog() {
        View view = View.inflate(activity, R.layout.dialog_household_address, null);
        nowDialog = new AlertDialog.Builder(activity, R.style.Theme_Design_BottomSheetDialog).setView(view).create();
        nowDialog.setCancelable(false);

        nowTb = view.findViewById(R.id.tabs);
        nowTb.setTabMode(TabLayout.MODE_SCROLLABLE);
        nowTb.setTabGravity(TabLayout.GRAVITY_FILL);
        int colorTitle = ResourcesCompat.getColor(getResources(), R.color.title_color,null);
        nowTb.setTabTextColors(colorTitle, ResUtil.getColor(R.color.app_theme_color));
        nowTb.setSelectedTabIndicatorColor(ResUtil.getColor(R.color.app_theme_color));

        initNowDialogView(view);
        initNowDialogData();

        nowTb.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.setText("请选择");
                int position = tab.getPosition();
                for (int i = nowTb.getTabCount() - 1; i > position; i--) {
                    nowTb.removeTabAt(i);
                }
                switch (position) {
                    case 0:
                        nowProvincesList.setVisibility(View.VISIBLE);
                        nowCityList.setVisibility(View.GONE);
                        nowAresList.setVisibility(View.GONE);
                        nowStreetList.setVisibility(View.GONE);
                        nowVillageList.setVisibility(View.GONE);
                        nowGroupList.setVisibility(View.GONE);
                        nowCountriesAdapter.setData(nowProvinces);
                        break;
                    case 1:
                        nowProvincesList.setVisibility(View.GONE);
                        nowCityList.setVisibility(View.VISIBLE);
                        nowAresList.setVisibility(View.GONE);
                        nowStreetList.setVisibility(View.GONE);
                        nowVillageList.setVisibility(View.GONE);
                        nowGroupList.setVisibility(View.GONE);
                        nowCityAdapter.setData(nowCities);
                        break;
                    case 2:
                        nowProvincesList.setVisibility(View.GONE);
                        nowCityList.setVisibility(View.GONE);
                        nowAresList.setVisibility(View.VISIBLE);
                        nowStreetList.setVisibility(View.GONE);
                        nowVillageList.setVisibility(View.GONE);
                        nowGroupList.setVisibility(View.GONE);
                        nowAreaAdapter.setData(nowAreas);
                        break;
                    case 3:
                        nowProvincesList.setVisibility(View.GONE);
                        nowCityList.setVisibility(View.GONE);
                        nowAresList.setVisibility(View.GONE);
                        nowStreetList.setVisibility(View.VISIBLE);
                        nowVillageList.setVisibility(View.GONE);
                        nowGroupList.setVisibility(View.GONE);
                        nowStreetAdapter.setData(nowStreets);
                        break;
                    case 4:
                        nowProvincesList.setVisibility(View.GONE);
                        nowCityList.setVisibility(View.GONE);
                        nowAresList.setVisibility(View.GONE);
                        nowStreetList.setVisibility(View.GONE);
                        nowVillageList.setVisibility(View.VISIBLE);
                        nowGroupList.setVisibility(View.GONE);
                        nowVillageAdapter.setData(nowVillages);
                        break;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        final View close = view.findViewById(R.id.close);
        close.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId()))
                return;
            DialogUIUtils.dismiss(nowDialog);
        });
        nowDialog.show();
        Window window = nowDialog.getWindow();
        if (window != null)
            window.setGravity(Gravity.BOTTOM);
        WindowManager wm = getWindowManager();
        DisplayMetrics outDisplayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outDisplayMetrics);
        WindowManager.LayoutParams lp = nowDialog.getWindow().getAttributes();
        lp.width = outDisplayMetrics.widthPixels;//设置宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        nowDialog.getWindow().setAttributes(lp);
    }

    private void initNowDialogView(View view) {
        nowProvincesList = view.findViewById(R.id.provinces);
        nowCityList = view.findViewById(R.id.city);
        nowAresList = view.findViewById(R.id.ares);
        nowStreetList = view.findViewById(R.id.street);
        nowVillageList = view.findViewById(R.id.village);
        nowGroupList = view.findViewById(R.id.group);

        nowCountriesAdapter = new AddressNetAdapter(activity, nowInfoDataModel != null ? nowInfoDataModel.getProvinces() : nowProvinces);
        nowCityAdapter = new AddressNetAdapter(activity, nowInfoDataModel != null ? nowInfoDataModel.getCities() : null);
        nowAreaAdapter = new AddressNetAdapter(activity, nowInfoDataModel != null ? nowInfoDataModel.getAreas() : null);
        nowStreetAdapter = new AddressNetAdapter(activity, nowInfoDataModel != null ? nowInfoDataModel.getStreets() : null);
        nowVillageAdapter = new AddressNetAdapter(activity, nowInfoDataModel != null ? nowInfoDataModel.getVillages() : null);
        nowGroupAdapter = new AddressNetAdapter(activity, nowInfoDataModel != null ? nowInfoDataModel.getGroups() : null);
        nowProvincesList.setAdapter(nowCountriesAdapter);
        nowCityList.setAdapter(nowCityAdapter);
        nowAresList.setAdapter(nowAreaAdapter);
        nowStreetList.setAdapter(nowStreetAdapter);
        nowVillageList.setAdapter(nowVillageAdapter);
        nowGroupList.setAdapter(nowGroupAdapter);

        if (nowInfoDataModel != null && nowInfoDataModel.getProvinceModel() != null && nowInfoDataModel.getCities() != null && nowInfoDataModel.getCities().size() > 0) {
            if (nowInfoDataModel.getCityModel() != null && nowInfoDataModel.getAreas() != null && nowInfoDataModel.getAreas().size() > 0) {
                if (nowInfoDataModel.getAresModel() != null && nowInfoDataModel.getStreets() != null && nowInfoDataModel.getStreets().size() > 0) {
                    if (nowInfoDataModel.getStreetModel() != null && nowInfoDataModel.getVillages() != null && nowInfoDataModel.getVillages().size() > 0) {
                        if (nowInfoDataModel.getVillageModel() != null && nowInfoDataModel.getGroups() != null && nowInfoDataModel.getGroups().size() > 0) {
                            nowProvincesList.setVisibility(View.GONE);
                            nowCityList.setVisibility(View.GONE);
                            nowAresList.setVisibility(View.GONE);
                            nowStreetList.setVisibility(View.GONE);
                            nowVillageList.setVisibility(View.GONE);
                            nowGroupList.setVisibility(View.VISIBLE);
                            nowTb.addTab(nowTb.newTab().setText(nowInfoDataModel.getProvinceModel().getAreaname()), false);
                            nowTb.addTab(nowTb.newTab().setText(nowInfoDataModel.getCityModel().getAreaname()), false);
                            nowTb.addTab(nowTb.newTab().setText(nowInfoDataModel.getAresModel().getAreaname()), false);
                            nowTb.addTab(nowTb.newTab().setText(nowInfoDataModel.getStreetModel().getAreaname()), false);
                            nowTb.addTab(nowTb.newTab().setText(nowInfoDataModel.getVillageModel().getAreaname()), false);
                            nowTb.addTab(nowTb.newTab().setText("请选择"), true);
                        } else {
                            nowProvincesList.setVisibility(View.GONE);
                            nowCityList.setVisibility(View.GONE);
                            nowAresList.setVisibility(View.GONE);
                            nowStreetList.setVisibility(View.GONE);
                            nowVillageList.setVisibility(View.VISIBLE);
                            nowGroupList.setVisibility(View.GONE);
                            nowTb.addTab(nowTb.newTab().setText(nowInfoDataModel.getProvinceModel().getAreaname()), false);
                            nowTb.addTab(nowTb.newTab().setText(nowInfoDataModel.getCityModel().getAreaname()), false);
                            nowTb.addTab(nowTb.newTab().setText(nowInfoDataModel.getAresModel().getAreaname()), false);
                            nowTb.addTab(nowTb.newTab().setText(nowInfoDataModel.getStreetModel().getAreaname()), false);
                            nowTb.addTab(nowTb.newTab().setText("请选择"), true);
                        }
                    } else {
                        nowProvincesList.setVisibility(View.GONE);
                        nowCityList.setVisibility(View.GONE);
                        nowAresList.setVisibility(View.GONE);
                        nowStreetList.setVisibility(View.VISIBLE);
                        nowVillageList.setVisibility(View.GONE);
                        nowGroupList.setVisibility(View.GONE);
                        nowTb.addTab(nowTb.newTab().setText(nowInfoDataModel.getProvinceModel().getAreaname()), false);
                        nowTb.addTab(nowTb.newTab().setText(nowInfoDataModel.getCityModel().getAreaname()), false);
                        nowTb.addTab(nowTb.newTab().setText(nowInfoDataModel.getAresModel().getAreaname()), false);
                        nowTb.addTab(nowTb.newTab().setText("请选择"), true);
                    }
                } else {
                    nowProvincesList.setVisibility(View.GONE);
                    nowCityList.setVisibility(View.GONE);
                    nowAresList.setVisibility(View.VISIBLE);
                    nowStreetList.setVisibility(View.GONE);
                    nowVillageList.setVisibility(View.GONE);
                    nowGroupList.setVisibility(View.GONE);
                    nowTb.addTab(nowTb.newTab().setText(nowInfoDataModel.getProvinceModel().getAreaname()), false);
                    nowTb.addTab(nowTb.newTab().setText(nowInfoDataModel.getCityModel().getAreaname()), false);
                    nowTb.addTab(nowTb.newTab().setText("请选择"), true);
                }
            } else {
                nowProvincesList.setVisibility(View.GONE);
                nowCityList.setVisibility(View.VISIBLE);
                nowAresList.setVisibility(View.GONE);
                nowStreetList.setVisibility(View.GONE);
                nowVillageList.setVisibility(View.GONE);
                nowGroupList.setVisibility(View.GONE);
                nowTb.addTab(nowTb.newTab().setText(nowInfoDataModel.getProvinceModel().getAreaname()), false);
                nowTb.addTab(nowTb.newTab().setText("请选择"), true);
            }
        } else {
            nowProvincesList.setVisibility(View.VISIBLE);
            nowCityList.setVisibility(View.GONE);
            nowAresList.setVisibility(View.GONE);
            nowStreetList.setVisibility(View.GONE);
            nowVillageList.setVisibility(View.GONE);
            nowGroupList.setVisibility(View.GONE);
            nowTb.addTab(nowTb.newTab().setText("请选择"), true);
        }
        // 将估算的偏移换算为像素后滚动到选中的标签
        int offset = (int) (getOffsetWidth(nowTb, nowTb.getSelectedTabPosition()) * ResUtil.getDisplayMetrics().density);
        nowTb.post(() -> nowTb.scrollTo(offset, 0));
    }

    private void initNowDialogData() {
        // Each level tap stores the item and requests the next level through the matching Now
        // listener.
        nowProvincesList.setOnItemClickListener((parent, view, position, id) -> {
            if (ButtonUtils.isFastDoubleClick(view.getId()))
                return;

            nowProvinceModel = nowProvinces.get(position);

            RequestUtils.getNextArea(nowProvinceModel.getIndexcode(), false, TAG, new NowCityListener(this));

        });

        nowCityList.setOnItemClickListener((parent, view, position, id) -> {
            if (ButtonUtils.isFastDoubleClick(view.getId()))
                return;

            nowCityModel = nowCities.get(position);

            RequestUtils.getNextArea(nowCityModel.getIndexcode(), false, TAG, new NowAreaListener(this));

        });

        nowAresList.setOnItemClickListener((parent, view, position, id) -> {
            if (ButtonUtils.isFastDoubleClick(view.getId()))
                return;

            nowAresModel = nowAreas.get(position);

            RequestUtils.getNextArea(nowAresModel.getIndexcode(), false, TAG, new NowStreetListener(this));

        });

        nowStreetList.setOnItemClickListener((parent, view, position, id) -> {
            if (ButtonUtils.isFastDoubleClick(view.getId()))
                return;

            nowStreet = nowStreets.get(position);

            RequestUtils.getNextArea(nowStreet.getIndexcode(), false, TAG, new NowVillageListener(this));


        });

        nowVillageList.setOnItemClickListener((parent, view, position, id) -> {
            if (ButtonUtils.isFastDoubleClick(view.getId()))
                return;

            nowVillage = nowVillages.get(position);

            RequestUtils.getNextArea(nowVillage.getIndexcode(), false, TAG, new NowGroupListener(this));
        });

        nowGroupList.setOnItemClickListener((parent, view, position, id) -> {
            if (ButtonUtils.isFastDoubleClick(view.getId()))
                return;

            nowGroup = nowGroups.get(position);

            // Same update-or-reload choice, using nowInfoDataModel and loadNowAddressData.
            if (nowInfoDataModel != null) {
                nowInfoDataModel.setProvinceModel(nowProvinceModel, nowCities);
                nowInfoDataModel.setCityModel(nowCityModel, nowAreas);
                nowInfoDataModel.setAresModel(nowAresModel, nowStreets);
                nowInfoDataModel.setStreet(nowStreet, nowVillages);
                nowInfoDataModel.setVillage(nowVillage, nowGroups);
                nowInfoDataModel.setGroupModel(nowGroup);
            } else {
                loadNowAddressData(nowProvinceModel.getIndexcode(), nowCityModel.getIndexcode(),
                        nowAresModel.getIndexcode(), nowStreet.getIndexcode(), nowVillage.getIndexcode(),
                        nowGroup.getIndexcode(), layoutNowHouseholdRegistration);
            }
            String longInfo = getAddressLongInfo(nowProvinceModel.getAreaname(), nowCityModel.getAreaname(),
                    nowAresModel.getAreaname(), nowStreet.getAreaname(), nowVillage.getAreaname(), nowGroup.getAreaname());
            // Only the group code and long text are stored for the current address. The per-level
            // today codes on the record are not updated here.
            recordModel.setUserTodayAddressCode(nowGroup.getIndexcode());
            recordModel.setUserTodayAddressLangInfo(longInfo);

            nowHouseholdRegistration.setText(longInfo.replace(",", " "));
            nowHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
            DialogUIUtils.dismiss(nowDialog);
        });
    }

    // ========== 本人信息（结束） ==========

    /**
     * 保存本人信息，迁入信息等
     */
    private void SubmitApplicantData() {
        // The saving dialog is shown before any check. Each exit path below dismisses it.
        final Dialog dialog = DialogUIUtils.showLoading(this, "保存中...", true, false, false, true).show();

        if (Utils.isHaveNetwork(activity)) {

            // A policy ID of 0 or below stops the save with only a log entry; the user sees the
            // dialog close and nothing else.
            if (policyModel.getID() <= 0) {
                DialogUIUtils.dismiss(dialog);
                LogUtil.e(TAG, "网络错误，保存失败");
                return;
            }

            // The emigration fields are sent and checked only when examineType is "1" and
            // applicationType is "0". For other combinations they are sent as empty strings, and
            // the apply year as "0".
            boolean isEmigration = "1".equals(examineType) && "0".equals(applicationType);

            // Every check runs, so all missing fields are colored in one pass before the single
            // 请完善个人信息 toast.
            boolean isComplete = isCompleteData(isEmigration, dataModel, recordModel);
            if (!isComplete) {
                DialogUIUtils.dismiss(dialog);
                toast("请完善个人信息");
                return;
            }

            // The empty-string fallbacks keep null optional text out of the request. Name, ID,
            // birthday, family time and household code are sent as stored, because the
            // completeness check has already required them.
            HttpUtils.submitUserRecordAndGetNextData("0", localAddressCode, String.valueOf(policyModel.getID()),
                    TextUtils.isEmpty(recordModel.getUserGUID()) ? "" : recordModel.getUserGUID(),
                    examineType, applicationType,
                    isEmigration ? dataModel.getEmigrationTime() : "",
                    isEmigration ? String.valueOf(recordModel.getApplyYear()) : "0",
                    isEmigration && !TextUtils.isEmpty(dataModel.getEmigraAddressInfo()) ? dataModel.getEmigraAddressInfo() : "",
                    isEmigration ? dataModel.getEmigraAddressCode() : "",
                    isEmigration && !TextUtils.isEmpty(dataModel.getIssuePeriodBegin()) ? dataModel.getIssuePeriodBegin() : "",
                    isEmigration && !TextUtils.isEmpty(dataModel.getIssuePeriodEnd()) ? dataModel.getIssuePeriodEnd() : "",
                    recordModel.getName(), String.valueOf(recordModel.getSex()), recordModel.getIDCardNo(), recordModel.getBirthday(),
                    String.valueOf(recordModel.getAccountType()), String.valueOf(recordModel.getMaritalStatus()), recordModel.getSettingFamilyTime(),
                    recordModel.getUserAcoountAddressCode(), TextUtils.isEmpty(recordModel.getUserAcoountAddressInfo()) ? "" : recordModel.getUserAcoountAddressInfo(),
                    TextUtils.isEmpty(recordModel.getUserWorkUnits()) ? "" : recordModel.getUserWorkUnits(),
                    TextUtils.isEmpty(recordModel.getUserTodayAddressCode()) ? "" : recordModel.getUserTodayAddressCode(),
                    TextUtils.isEmpty(recordModel.getUserTodayAddressInfo()) ? "" : recordModel.getUserTodayAddressInfo(),
                    String.valueOf(0), Constant.IS_RESUBMIT_NO, new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            // The body is decrypted when encryption is on and parsed into
                            // AnalyticalModel whatever its result code. onResponse then branches
                            // on getResult.
                            AnalyticalModel dataModel = null;
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String string = body.string();
                                    LogUtil.e(TAG, string);
                                    // 判断是否需要解密
                                    if (AESUtils.isEncryption) {
                                        String decrypt = AESUtils.decrypt(string);
                                        LogUtil.e(TAG, decrypt);
                                        if (!TextUtils.isEmpty(decrypt)) {
                                            string = decrypt;
                                        } else {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                                        }
                                    }
                                    Gson gson = new Gson();
                                    dataModel = gson.fromJson(string, AnalyticalModel.class);
                                }
                            }
                            return dataModel;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Same 401 handling as the year request. On success the dialog is
                            // dismissed before SubmitApplicantData runs again, because the retry
                            // shows its own dialog.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity, e);
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String result) {
                                        DialogUIUtils.dismiss(dialog);
                                        PreferencesUtil.saveStringData("user", result);
                                        UserInfo.getInstance().initUserInfo();
                                        if (UserInfo.getInstance().isLogin()) {
                                            SubmitApplicantData();
                                        } else {
                                            onError(new IOException("登录接口返回JSON解析失败！JSON为：" + result));
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        DialogUIUtils.dismiss(dialog);
                                        runOnUiThread(() -> {
                                            Activity activity = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog(activity == null ? ApplicantInformationActivity.this.activity : activity);
                                        });
                                    }
                                });
                            } else {
                                // Any non-401 error closes the dialog, reports the error and shows
                                // the save-failed toast.
                                DialogUIUtils.dismiss(dialog);
                                Utils.UMOnError(activity, e);
                                toast("网络错误，保存失败");
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // The dialog is dismissed first, so every branch below leaves the
                            // screen unblocked.
                            DialogUIUtils.dismiss(dialog);
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel dataModel = (AnalyticalModel) response;
                                if (dataModel.getResult() == 1) {
                                    try {
                                        Gson gson = new Gson();
                                        // The message is re-serialized with Gson into
                                        // ApplyPolicyAnalyticalModel, and its body is converted
                                        // again into the model for the next screen. A conversion
                                        // failure ends in the save-failed toast and a report of
                                        // the raw message.
                                        ApplyPolicyAnalyticalModel analyticalModel = gson.fromJson(gson.toJson(dataModel.getMessage()), ApplyPolicyAnalyticalModel.class);
                                        Intent intent;
                                        // The divorced constant and status 4 lead to the child
                                        // screen with a ChildInformationModel. Every other status
                                        // leads to the spouse screen, together with the
                                        // applicant's sex and family time.
                                        if (recordModel.getMaritalStatus() == Constant.MARITAL_STATUS_DIVORCED || recordModel.getMaritalStatus() == 4) {
                                            ChildInformationModel childModel = gson.fromJson(gson.toJson(analyticalModel.getBody()), ChildInformationModel.class);
                                            intent = new Intent(activity, ChildInformationActivity.class);
                                            intent.putExtra("childModel", childModel);
                                        } else {
                                            SpouseInformationModel spouseModel = gson.fromJson(gson.toJson(analyticalModel.getBody()), SpouseInformationModel.class);
                                            // The new status is written to preferences on the
                                            // spouse path only.
                                            PreferencesUtil.saveIntData("newMaritalStatus", recordModel.getMaritalStatus());
                                            intent = new Intent(activity, SpouseInformationActivity.class);
                                            intent.putExtra("spouseModel", spouseModel);
                                            intent.putExtra("sex", recordModel.getSex());
                                            intent.putExtra("settingFamilyTime", recordModel.getSettingFamilyTime());
                                        }
                                        // Both screens get the same policy, local code and type
                                        // extras, so the rest of the flow keeps the context of
                                        // this screen.
                                        intent.putExtra("policyModel", policyModel);
                                        intent.putExtra("localAddressCode", localAddressCode);
                                        intent.putExtra("examineType", examineType);
                                        intent.putExtra("applicationType", applicationType);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        toast("网络错误，保存失败");
                                        Utils.UMOnError(activity, new Gson().toJson(dataModel.getMessage()));
                                    }
                                } else if (dataModel.getResult() == 0 && dataModel.getMessage() instanceof String) {
                                    toast((String) dataModel.getMessage());
                                } else {
                                    toast("网络错误，保存失败");
                                }
                            } else {
                                toast("网络错误，保存失败");
                            }
                        }
                    });
        } else {
            DialogUIUtils.dismiss(dialog);
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Each check sets its own title color, error or normal, and the result is false if any check
     * fails. Passing fields are recolored, so errors from an earlier attempt clear.
     */
    private boolean isCompleteData(boolean isEmigration, ImmigrationDataModel dataModel, UserRecordModel recordModel) {
        boolean result = true;
        if (isEmigration) {
            // The emigration time counts as missing when empty or when it starts with the
            // 1800-01-01 prefix. The same prefix rule applies to the family time below.
            if (TextUtils.isEmpty(dataModel.getEmigrationTime()) || dataModel.getEmigrationTime().startsWith("1800-01-01")) {
                textTitleEmigrationTime.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
                result = false;
            } else {
                textTitleEmigrationTime.setTextColor(ResUtil.getColor(R.color.title_color));
            }

            // An apply year of 0 is unset. The emigration address code needs at least 6
            // characters, the same length the display uses to treat a code as stored.
            if (recordModel.getApplyYear() == 0) {
                textTitleBringIntoYear.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
                result = false;
            } else {
                textTitleBringIntoYear.setTextColor(ResUtil.getColor(R.color.title_color));
            }

            if (TextUtils.isEmpty(dataModel.getEmigraAddressCode()) || dataModel.getEmigraAddressCode().length() < 6) {
                textTitleRelocatingAddress.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
                result = false;
            } else {
                textTitleRelocatingAddress.setTextColor(ResUtil.getColor(R.color.title_color));
            }
        }

        if (!TextUtils.isEmpty(recordModel.getName())) {
            textTitleName.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            textTitleName.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
            result = false;
        }

        // Any account type above -1 passes, including 3 to 6.
        if (recordModel.getAccountType() > -1) {
            textTitleNature.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            textTitleNature.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
            result = false;
        }

        // Only marital codes 0 to 4 pass, the range marriageOptions can write.
        if (recordModel.getMaritalStatus() > -1 && recordModel.getMaritalStatus() <= 4) {
            textTitleMarriage.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            textTitleMarriage.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
            result = false;
        }

        // A family time is required for every marital status, including 4, so the time row must be
        // filled whatever status is picked.
        if (TextUtils.isEmpty(recordModel.getSettingFamilyTime()) || recordModel.getSettingFamilyTime().startsWith("1800-01-01")) {
            textMarriageTime.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
            result = false;
        } else {
            textMarriageTime.setTextColor(ResUtil.getColor(R.color.title_color));
        }

        // The household code must be longer than 12 characters to pass, which is stricter than the
        // 6 characters the display uses to treat a code as stored. A stored short code can
        // therefore show as chosen yet still fail here.
        if (TextUtils.isEmpty(recordModel.getUserAcoountAddressCode()) || recordModel.getUserAcoountAddressCode().length() <= 12) {
            textHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
            result = false;
        } else {
            textHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.title_color));
        }
        return result;
    }
}
