/*
 * Shows and edits the spouse part of an application record, then saves it and moves on to the
 * child step. The spouse and policy models and several pass-through strings come from the
 * launching intent, and two marital-status values come from preferences. initSpouseRecordData
 * fills the rows from recordModel. Edits are written straight into recordModel by option dialogs,
 * a date picker, a text-input screen reached through an activity-result launcher, and a six-level
 * household-address picker that fetches one level per request. submitSpouseData checks
 * completeness, sex and ID-card consistency, posts the record, and on success starts
 * ChildInformationActivity with the returned child model. Row titles switch to the error color
 * when a check fails and back to the title color when it passes.
 */
package com.obbevex.awards_system_audit.activity.upper_right_menu.accept_registration;

import android.annotation.SuppressLint;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.dou361.dialogui.DialogUIUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.function.SettingDataActivity;
import com.obbevex.awards_system_audit.adapter.AddressNetAdapter;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.TieModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.ApplyPolicyListModel;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.ApplyPolicyAnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.children.ChildInformationModel;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.spouse.SpouseInformationModel;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.spouse.SpouseRecordModel;
import com.obbevex.awards_system_audit.datamodel.address.AddressInfoDataModel;
import com.obbevex.awards_system_audit.datamodel.address.AddressNextDataModel;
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
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One listener serves every row, the header back button and the two bottom buttons; onClick
 * dispatches on the view id.
 */
public class SpouseInformationActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Used as the LogUtil tag and passed as the tag argument of every RequestUtils call.
     */
    private static final String TAG = "SpouseInformationActivity";
    /**
     * Each row has a title view, a value view and sometimes an arrow view. Validation recolors the
     * title. The value shows a placeholder in content_color or a real value in info_color. The
     * arrow is visible only while the row can be edited.
     */
    private TextView textTitleDocumentType, documentType, documentArrow;
    private TextView textTitleIdCard, textIdCard, idCardArrow;
    private TextView textTitleName, name, nameArrow;
    private TextView textTitleSex, sex;
    private TextView textTitleBirthday, birthday, birthdayArrow;
    private TextView textTitleNature, nature;
    private TextView textTitleMarriage, marriage, marriageArrow;
    TextView textTitleHouseholdRegistration, householdRegistration;
    private TextView detailedAddress;
    private TextView units;
    private Button fallback, next;
    /**
     * Clickable rows. Some are locked with setClickable(false) in initSpouseRecordData, depending
     * on the examine type, application type and marital status.
     */
    private LinearLayout layoutDocumentType, layoutIdCard, layoutName, layoutSex, layoutBirthday, layoutNature, layoutMarriage,
            layoutDetailedAddress, layoutUnits;
    LinearLayout layoutHouseholdRegistration;
    /**
     * Both strings come from the intent. They take part in the rule that locks the ID rows, are
     * sent with the save request and are forwarded to the child step.
     */
    private String applicationType, examineType;
    /**
     * Taken from spouseModel on each initData call. Every edit on this screen is written into it,
     * and submitSpouseData reads the request fields from it.
     */
    SpouseRecordModel recordModel;
    private SpouseInformationModel spouseModel;
    private ApplyPolicyListModel policyModel;
    /**
     * The marital values come from preferences with -1 as the default. newMaritalStatus 2 forces
     * and locks the marriage row, and 0 or 2 is part of the ID-lock rule. userSex decides the
     * spouse sex. oldCertificateType is the document type held at entry.
     */
    private int oldMaritalStatus, newMaritalStatus, userSex, oldCertificateType;
    private String oldSpouseGUID, oldIdCard; // 旧的配偶用户GUID和配偶身份证

    /**
     * Option lists for the choice dialogs. Each init method clears its list before adding, so the
     * second initData call after a restore does not duplicate the entries.
     */
    private final ArrayList<TieModel> certificateOptions = new ArrayList<>();
    private final ArrayList<TieModel> sexOptions = new ArrayList<>();
    private final ArrayList<TieModel> natureOptions = new ArrayList<>();
    private final ArrayList<TieModel> marriageOptions = new ArrayList<>();
    /**
     * Passed through unchanged into the save request; localAddressCode is also forwarded to the
     * child step.
     */
    private String settingFamilyTime;
    private String localAddressCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spouse_information);
        // Registers this screen through addYearActivity. The back button later calls yearComplete,
        // and the fallback button calls finishYearActivity with this activity.
        JiShengApplication.getInstance().addYearActivity(activity);
        // Intent data must be read first because initData dereferences spouseModel, and initView
        // must bind the views before initData writes into them.
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved state holds the models, the pending text-input target, the status values, the
        // pass-through strings and the current address hint, so a recreated screen can rebuild its
        // rows.
        outState.putParcelable("spouseModel", spouseModel);
        outState.putParcelable("policyModel", policyModel);

        // Kept so that a text-input result launched before recreation is still routed to the right
        // field.
        outState.putInt("selectedFlag", selectedFlag);
        outState.putInt("oldMaritalStatus", oldMaritalStatus);
        outState.putInt("newMaritalStatus", newMaritalStatus);
        outState.putInt("userSex", userSex);
        outState.putInt("oldCertificateType", oldCertificateType);
        outState.putBoolean("isAddressClick", isAddressClick);

        outState.putString("settingFamilyTime", settingFamilyTime);
        outState.putString("localAddressCode", localAddressCode);
        outState.putString("examineType", examineType);
        outState.putString("applicationType", applicationType);
        outState.putString("oldSpouseGUID", oldSpouseGUID);
        outState.putString("oldIdCard", oldIdCard);
        outState.putString("householdRegistrationHint", householdRegistrationHint);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate and onStart, so these values replace the ones getIntentData read.
        // The initData call below then redraws every row from them.
        spouseModel = savedInstanceState.getParcelable("spouseModel");
        policyModel = savedInstanceState.getParcelable("policyModel");
        selectedFlag = savedInstanceState.getInt("selectedFlag");
        oldMaritalStatus = savedInstanceState.getInt("oldMaritalStatus");
        newMaritalStatus = savedInstanceState.getInt("newMaritalStatus");
        // Reset to false rather than read back, so the address picker accepts taps again after
        // recreation.
        isAddressClick = false;
        settingFamilyTime = savedInstanceState.getString("settingFamilyTime");
        localAddressCode = savedInstanceState.getString("localAddressCode");
        examineType = savedInstanceState.getString("examineType");
        applicationType = savedInstanceState.getString("applicationType");
        oldSpouseGUID = savedInstanceState.getString("oldSpouseGUID");
        oldIdCard = savedInstanceState.getString("oldIdCard");
        householdRegistrationHint = savedInstanceState.getString("householdRegistrationHint");
        // The second initData call reissues the province request and rebuilds the rows and option
        // lists. The launcher registered in onCreate is kept by the guard inside initData.
        initData();
    }

    private void getIntentData() {
        // The intent must carry spouseModel with a spouse record, since the record is read below
        // without a null check.
        spouseModel = getIntent().getParcelableExtra("spouseModel");
        policyModel = getIntent().getParcelableExtra("policyModel");
        // Absent keys give -1, which matches neither 0 nor 2 in the lock and marriage rules, so
        // those rows stay editable.
        oldMaritalStatus = PreferencesUtil.getIntData("oldMaritalStatus", -1);
        newMaritalStatus = PreferencesUtil.getIntData("newMaritalStatus", -1);
        // Defaults to 0 when the extra is missing; initSpouseRecordData derives the spouse sex
        // from this value.
        userSex = getIntent().getIntExtra("sex", 0);
        // Certificate type, GUID and ID number are snapshotted from the incoming record before the
        // user can change them.
        oldCertificateType = spouseModel.getSpouseRecordModel().getSpouseCertificatetype();
        settingFamilyTime = getIntent().getStringExtra("settingFamilyTime");
        localAddressCode = getIntent().getStringExtra("localAddressCode");
        examineType = getIntent().getStringExtra("examineType");
        applicationType = getIntent().getStringExtra("applicationType");
        oldSpouseGUID = spouseModel.getSpouseRecordModel().getUserGUID();
        oldIdCard = spouseModel.getSpouseRecordModel().getSpouseIDCardNo();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void initHeader() {
        super.initHeader();
        back.setVisibility(View.VISIBLE);
        // setCompoundDrawables draws nothing without bounds, so the drawable is given its
        // intrinsic size first; the text is cleared so only the icon shows.
        Drawable drawable = ResUtil.getDrawable(R.drawable.btn_declare_back_sel);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        back.setCompoundDrawables(drawable, null, null, null);
        back.setText("");
        back.setOnClickListener(this);
        title.setText("配偶信息");
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    @SuppressLint("WrongViewCast")
    private void initView() {
        // Binding only. initData relies on every one of these fields being set.
        layoutDocumentType = findViewById(R.id.layout_document_type);
        layoutIdCard = findViewById(R.id.layout_idCard);
        layoutName = findViewById(R.id.layout_name);
        layoutSex = findViewById(R.id.layout_sex);
        layoutBirthday = findViewById(R.id.layout_birthday);
        layoutNature = findViewById(R.id.layout_nature);
        layoutMarriage = findViewById(R.id.layout_marriage);
        layoutHouseholdRegistration = findViewById(R.id.layout_household_registration);
        layoutDetailedAddress = findViewById(R.id.layout_detailed_address);
        layoutUnits = findViewById(R.id.layout_units);

        textTitleDocumentType = findViewById(R.id.text_title_document_type);
        documentType = findViewById(R.id.document_type);
        documentArrow = findViewById(R.id.document_arrow);
        textTitleIdCard = findViewById(R.id.text_title_idCard);
        textIdCard = findViewById(R.id.text_idCard);
        idCardArrow = findViewById(R.id.idCard_arrow);
        textTitleName = findViewById(R.id.text_title_name);
        name = findViewById(R.id.name);
        nameArrow = findViewById(R.id.name_arrow);
        textTitleSex = findViewById(R.id.text_title_sex);
        sex = findViewById(R.id.sex);
        textTitleBirthday = findViewById(R.id.text_title_birthday);
        birthday = findViewById(R.id.birthday);
        birthdayArrow = findViewById(R.id.birthday_arrow);
        textTitleNature = findViewById(R.id.text_title_nature);
        nature = findViewById(R.id.nature);
        textTitleMarriage = findViewById(R.id.text_title_marriage);
        marriage = findViewById(R.id.marriage);
        marriageArrow = findViewById(R.id.marriage_arrow);
        textTitleHouseholdRegistration = findViewById(R.id.text_title_household_registration);
        householdRegistration = findViewById(R.id.household_registration);
        detailedAddress = findViewById(R.id.detailed_address);
        units = findViewById(R.id.units);
        fallback = findViewById(R.id.fallback);
        next = findViewById(R.id.next);
    }

    private void initData() {
        // The top-level address request starts before the rows are drawn; its answer arrives
        // asynchronously and fills provinces.
        initAddressProvince();
        // Reassigned on every call, so after a restore it points into the restored spouseModel.
        recordModel = spouseModel.getSpouseRecordModel();
        initSpouseRecordData();
        initCertificateOptions();// 初始化证件种类选项列表
        initSexOptions();// 初始化性别选项列表
        initNatureOptions();// 初始化户口性质选项列表
        initMarriageOptions();// 初始化婚姻状况选项列表
        if (startDataActivity != null) {
            return;// 恢复状态时启动器已注册，不能在启动后重复注册
        }
        // Handles the text-input screen's reply only for RESULT_OK with data. The returned text is
        // trimmed, and selectedFlag, set when the screen was launched, picks which field receives
        // it. An empty value restores the placeholder but leaves the row title's color as it was.
        startDataActivity = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    Intent data = result.getData();
                    if (result.getResultCode() == RESULT_OK && data != null) {
                        String value = data.getCharSequenceExtra("data").toString().trim();
                        if (selectedFlag == R.id.layout_name) {
                            recordModel.setSpouseName(value);
                            if (TextUtils.isEmpty(value)) {
                                name.setText("请填写");
                                name.setTextColor(ResUtil.getColor(R.color.content_color));
                            } else {
                                name.setText(value);
                                name.setTextColor(ResUtil.getColor(R.color.info_color));
                                textTitleName.setTextColor(ResUtil.getColor(R.color.title_color));
                            }
                        } else if (selectedFlag == R.id.layout_idCard) {
                            // The number is stored before validation, so an invalid entry still
                            // stays in the record and is rejected again at submit.
                            recordModel.setSpouseIDCardNo(value);
                            if (TextUtils.isEmpty(value)) {
                                textIdCard.setText("请填写");
                                textIdCard.setTextColor(ResUtil.getColor(R.color.content_color));
                            } else {
                                textIdCard.setText(value);
                                textIdCard.setTextColor(ResUtil.getColor(R.color.info_color));
                                textTitleIdCard.setTextColor(ResUtil.getColor(R.color.title_color));
                                // Only for the ID-card type: an invalid number turns the title red
                                // and stops. A valid number clears the sex and birthday error
                                // colors when those fields agree with the card.
                                if (recordModel.getSpouseCertificatetype() == Constant.DOCUMENT_ID_CARD) {
                                    if (!Utils.isRealIDCard(recordModel.getSpouseIDCardNo())) {
                                        textTitleIdCard.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
                                        toast("请填写正确的身份证号！");
                                        return;
                                    }
                                    IdCardUtil cardUtil = new IdCardUtil(recordModel.getSpouseIDCardNo());
                                    if (recordModel.getSpouseSex() == cardUtil.getSex(false)) {
                                        textTitleSex.setTextColor(ResUtil.getColor(R.color.title_color));
                                    }
                                    // Year, month and day from the card are joined with "-" and
                                    // compared as strings with StringUtil.splitTime of the stored
                                    // birthday, so both sides must use the same digit format.
                                    String idcardBirthday = cardUtil.getYear() + "-" + cardUtil.getMonth() + "-" + cardUtil.getDay();
                                    if (!TextUtils.isEmpty(recordModel.getSpouseBirthday()) && StringUtil.splitTime(recordModel.getSpouseBirthday()).equals(idcardBirthday)) {
                                        textTitleBirthday.setTextColor(ResUtil.getColor(R.color.title_color));
                                    }
                                }
                            }
                        } else if (selectedFlag == R.id.layout_detailed_address) {
                            // Detailed address and work unit are optional. isCompleteData does not
                            // check them, and their titles are never recolored.
                            recordModel.setSpouseAccountAddressInfo(value);
                            if (TextUtils.isEmpty(value)) {
                                detailedAddress.setText("请填写");
                                detailedAddress.setTextColor(ResUtil.getColor(R.color.content_color));
                            } else {
                                detailedAddress.setText(value);
                                detailedAddress.setTextColor(ResUtil.getColor(R.color.info_color));
                            }
                        } else if (selectedFlag == R.id.layout_units) {
                            recordModel.setSpouseWorkUnits(value);
                            if (TextUtils.isEmpty(value)) {
                                units.setText("请填写");
                                units.setTextColor(ResUtil.getColor(R.color.content_color));
                            } else {
                                units.setText(value);
                                units.setTextColor(ResUtil.getColor(R.color.info_color));
                            }
                        }
                    }
                });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initAddressProvince() {
        // An empty code requests the top level. Failure and error leave provinces unchanged and
        // show a toast; opening the picker with no provinces asks again.
        RequestUtils.getNextArea("", false, TAG, new RequestUtils.GetRequestDataListener() {
            @Override
            public void onResponseFailure(AnalyticalModel analytical) {
                toast("网络错误，请求地址失败！");
            }

            @Override
            public void onResponseConfirm(AnalyticalsModel model) {
                if (model != null && model.getMessage() != null) {
                    // The list is cleared before refilling so that a repeat call does not
                    // duplicate entries. An open dialog's province adapter is given the list.
                    provinces.clear();
                    @SuppressWarnings("unchecked")
                    ArrayList<LinkedTreeMap<String, String>> message = (ArrayList<LinkedTreeMap<String, String>>) model.getMessage();
                    for (LinkedTreeMap<String, String> map : message) {
                        // Each entry arrives as a Gson LinkedTreeMap. It is written back to JSON
                        // and parsed as AddressNextDataModel to get a typed object; every level
                        // handler below does the same.
                        String json = new Gson().toJson(map);
                        LogUtil.e(TAG, json);
                        provinces.add(new Gson().fromJson(json, AddressNextDataModel.class));
                    }
                    if (countriesAdapter != null) countriesAdapter.setData(provinces);
                }
            }

            @Override
            public void onError(Exception error) {
                toast("网络错误，请求地址失败！");
            }
        });
    }

    private void initSpouseRecordData() {
        // Every row gets the listener first. Registering a click listener makes a view clickable,
        // so the setClickable(false) calls below must come after these lines.
        layoutDocumentType.setOnClickListener(this);
        layoutIdCard.setOnClickListener(this);
        layoutName.setOnClickListener(this);
        nameArrow.setVisibility(View.VISIBLE);
        layoutSex.setOnClickListener(this);
        layoutBirthday.setOnClickListener(this);
        layoutNature.setOnClickListener(this);
        layoutMarriage.setOnClickListener(this);
        layoutHouseholdRegistration.setOnClickListener(this);
        layoutDetailedAddress.setOnClickListener(this);
        layoutUnits.setOnClickListener(this);
        fallback.setOnClickListener(this);
        next.setOnClickListener(this);
        layoutBirthday.setClickable(true);
        birthdayArrow.setVisibility(View.VISIBLE);
        // Locks the document-type and ID rows when all of these hold. Example: examineType "1", a
        // conventional application, newMaritalStatus 0, an entry document type of ID card and a
        // stored number lock both rows. With newMaritalStatus 1, or with an empty number, both
        // rows stay editable.
        if ("1".equals(examineType) && Constant.APPLICATION_TYPE_CONVENTIONAL.equals(applicationType) && (0 == newMaritalStatus || 2 == newMaritalStatus) &&
                Constant.DOCUMENT_ID_CARD == oldCertificateType && !TextUtils.isEmpty(recordModel.getSpouseIDCardNo())) {
            layoutDocumentType.setClickable(false);
            documentArrow.setVisibility(View.INVISIBLE);
            layoutIdCard.setClickable(false);
            idCardArrow.setVisibility(View.INVISIBLE);
        } else {
            layoutDocumentType.setClickable(true);
            documentArrow.setVisibility(View.VISIBLE);
            layoutIdCard.setClickable(true);
            idCardArrow.setVisibility(View.VISIBLE);
        }
        // "请选择" is the sentinel label shared by the three label methods; callers compare against
        // it to choose the placeholder color.
        String certificateName = initDocumentType(recordModel);
        if (certificateName.equals("请选择")) {
            documentType.setTextColor(ResUtil.getColor(R.color.content_color));
        } else {
            documentType.setTextColor(ResUtil.getColor(R.color.info_color));
            textTitleDocumentType.setTextColor(ResUtil.getColor(R.color.title_color));
        }
        documentType.setText(certificateName);

        if (!TextUtils.isEmpty(recordModel.getSpouseIDCardNo())) {
            textIdCard.setText(recordModel.getSpouseIDCardNo());
            textIdCard.setTextColor(ResUtil.getColor(R.color.info_color));
            textTitleIdCard.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            textIdCard.setText("请填写");
            textIdCard.setTextColor(ResUtil.getColor(R.color.content_color));
        }

        if (!TextUtils.isEmpty(recordModel.getSpouseName())) {
            name.setText(recordModel.getSpouseName());
            name.setTextColor(ResUtil.getColor(R.color.info_color));
            textTitleName.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            name.setText("请填写");
            name.setTextColor(ResUtil.getColor(R.color.content_color));
        }

        // Overwrites the record's sex on every call, including after a restore. userSex equal to
        // SEX_MAN gives SEX_WOMAN, and any other value gives SEX_MAN.
        recordModel.setSpouseSex((userSex == Constant.SEX_MAN) ? Constant.SEX_WOMAN : Constant.SEX_MAN);
        if (recordModel.getSpouseSex() == Constant.SEX_WOMAN) {
            sex.setText("女");
            sex.setTextColor(ResUtil.getColor(R.color.info_color));
        } else if (recordModel.getSpouseSex() == Constant.SEX_MAN) {
            sex.setText("男");
            sex.setTextColor(ResUtil.getColor(R.color.info_color));
        } else {
            sex.setText("请选择");
            sex.setTextColor(ResUtil.getColor(R.color.content_color));
        }

        // The sex title returns to normal only when the spouse sex is opposite to the applicant's.
        // For an ID card it must also match the sex encoded in a valid number; other documents
        // need no card check.
        if ((userSex == Constant.SEX_WOMAN && recordModel.getSpouseSex() == Constant.SEX_MAN) || (userSex == Constant.SEX_MAN && recordModel.getSpouseSex() == Constant.SEX_WOMAN)) {
            if (recordModel.getSpouseCertificatetype() == Constant.DOCUMENT_ID_CARD) {
                if (!TextUtils.isEmpty(recordModel.getSpouseIDCardNo())) {
                    if (Utils.isRealIDCard(recordModel.getSpouseIDCardNo())) {
                        IdCardUtil cardUtil = new IdCardUtil(recordModel.getSpouseIDCardNo());
                        if (recordModel.getSpouseSex() == cardUtil.getSex(false)) {
                            textTitleSex.setTextColor(ResUtil.getColor(R.color.title_color));
                        }
                    }
                }
            } else {
                textTitleSex.setTextColor(ResUtil.getColor(R.color.title_color));
            }
        }

        // A stored birthday is shown through StringUtil.splitTime, the same form the picker writes
        // and the card comparison uses.
        if (!TextUtils.isEmpty(recordModel.getSpouseBirthday())) {
            birthday.setText(StringUtil.splitTime(recordModel.getSpouseBirthday()));
            birthday.setTextColor(ResUtil.getColor(R.color.info_color));
            textTitleBirthday.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            birthday.setText("请选择");
            birthday.setTextColor(ResUtil.getColor(R.color.content_color));
        }

        String accountTypeName = initAccountType(recordModel);
        if (accountTypeName.equals("请选择")) {
            nature.setTextColor(ResUtil.getColor(R.color.content_color));
        } else {
            nature.setTextColor(ResUtil.getColor(R.color.info_color));
            textTitleNature.setTextColor(ResUtil.getColor(R.color.title_color));
        }
        nature.setText(accountTypeName);

        String maritalStatusName;
        // A newMaritalStatus of 2 forces the record to 2 ("复婚") and locks the row.
        // initMarriageOptions then offers only that option.
        if (2 == this.newMaritalStatus) {
            recordModel.setSpouseMaritalStatus(2);
            maritalStatusName = "复婚";
            layoutMarriage.setClickable(false);
            marriageArrow.setVisibility(View.INVISIBLE);
        } else {
            maritalStatusName = initMaritalStatus(recordModel);
            layoutMarriage.setClickable(true);
            marriageArrow.setVisibility(View.VISIBLE);
        }
        if (maritalStatusName.equals("请选择")) {
            marriage.setTextColor(ResUtil.getColor(R.color.content_color));
        } else {
            marriage.setTextColor(ResUtil.getColor(R.color.info_color));
            textTitleMarriage.setTextColor(ResUtil.getColor(R.color.title_color));
        }
        marriage.setText(maritalStatusName);

        // A code of at least six characters counts as a chosen address, the same test
        // isCompleteData applies. The six stored area codes are handed to loadAddressData so the
        // picker can reopen at that chain.
        if (!TextUtils.isEmpty(recordModel.getSpouseAccountAddressCode()) && recordModel.getSpouseAccountAddressCode().length() >= 6) {
            loadAddressData(recordModel.getSpouseAreaCodeSheng(), recordModel.getSpouseAreaCodeShi(), recordModel.getSpouseAreaCodeQu(),
                    recordModel.getSpouseAreaCodeZhen(), recordModel.getSpouseAreaCodeCun(), recordModel.getSpouseAreaCodeZu(), layoutHouseholdRegistration);
            // The stored long address may hold commas; they are shown as spaces.
            householdRegistration.setText(recordModel.getSpouseAccountAddressLangInfo().replace(",", " "));
            householdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
            textTitleHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            // Empty codes still start a background load. The row shows the current hint, which the
            // load's onStop may change for the next time this method runs.
            loadAddressData("", "", "", "", "", "", layoutHouseholdRegistration);
            householdRegistration.setText(householdRegistrationHint);
            householdRegistration.setTextColor(ResUtil.getColor(R.color.content_color));
        }

        if (!TextUtils.isEmpty(recordModel.getSpouseAccountAddressInfo())) {
            detailedAddress.setText(recordModel.getSpouseAccountAddressInfo());
            detailedAddress.setTextColor(ResUtil.getColor(R.color.info_color));
        } else {
            detailedAddress.setText("请填写");
            detailedAddress.setTextColor(ResUtil.getColor(R.color.content_color));
        }

        if (!TextUtils.isEmpty(recordModel.getSpouseWorkUnits())) {
            units.setText(recordModel.getSpouseWorkUnits());
            units.setTextColor(ResUtil.getColor(R.color.info_color));
        } else {
            units.setText("请填写");
            units.setTextColor(ResUtil.getColor(R.color.content_color));
        }
    }

    /**
     * Maps the stored certificate type to its label. The label also becomes the input-screen title
     * for non-ID documents in onClick, and any unknown type returns the "请选择" sentinel.
     */
    private String initDocumentType(SpouseRecordModel model) {
        int spouseCertificatetype = model.getSpouseCertificatetype();
        switch (spouseCertificatetype) {
            case Constant.DOCUMENT_ID_CARD:
                return "身份证";
            case 1:
                return "军官证";
            case 2:
                return "港澳通行证";
            case Constant.DOCUMENT_PASSPORT:
                return "护照";
            case Constant.DOCUMENT_TAIWAN_ID_CARD:
                return "台湾身份证";
            default:    // 未选择
                return "请选择";
        }
    }

    /**
     * Types 2 through 6 all display as "其他". The option list offers only 2 for that label, so
     * picking it stores 2.
     */
    private String initAccountType(SpouseRecordModel model) {
        switch (model.getSpouseAccountType()) {
            case Constant.ACCOUNT_TYPE_AGRICULTURAL:
                return "农业";
            case Constant.ACCOUNT_TYPE_NON_AGRICULTURAL:
                return "非农业";
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return "其他";
            default:    // 未选择
                return "请选择";
        }
    }

    /**
     * Only 0, 1 and 2 have labels; isCompleteData accepts the same 0–2 range.
     */
    private String initMaritalStatus(SpouseRecordModel model) {
        int spouseMaritalStatus = model.getSpouseMaritalStatus();
        switch (spouseMaritalStatus) {
            case 0:
                return "初婚";
            case 1:
                return "再婚";
            case 2:
                return "复婚";
            default:    // 未选择
                return "请选择";
        }
    }

    /**
     * The parameter householdRegistration is the address row (a LinearLayout) and shadows the
     * TextView field of the same name. The row stays unclickable while the chain loads on a
     * background thread, and it is made clickable again on the UI thread when the chain ends.
     */
    final void loadAddressData(String provinceCode, String cityCode, String aresCode, String streetCode, String villageCode,
                               String groupCode, LinearLayout householdRegistration) {
        householdRegistration.setClickable(false);
        // Each call starts its own thread. infoDataModel is assigned from getDataModel's return
        // value on that thread, while the listener callbacks switch to the UI thread before
        // touching views.
        new Thread(() -> infoDataModel = AddressInfoDataModel.getDataModel(provinceCode, cityCode, aresCode, streetCode, villageCode, groupCode,
                new AddressInfoDataModel.ViewControlListener() {
                    @Override
                    public void onStart() {
                        // Keeps the row locked while the chain loads, in case it became clickable
                        // between the call and this callback.
                        runOnUiThread(() -> householdRegistration.setClickable(false));
                    }

                    @Override
                    public void onStop(AddressInfoDataModel infoModel) {
                        runOnUiThread(() -> {
                            // The loaded lists and selections become the picker's own, so the click
                            // handlers of a reopened dialog work on the restored chain. A level
                            // whose request failed comes back null and is kept as an empty list,
                            // because the handlers refill these lists in place.
                            provinces = infoModel.getProvinces() != null ? infoModel.getProvinces() : new ArrayList<>();
                            cities = infoModel.getCities() != null ? infoModel.getCities() : new ArrayList<>();
                            areas = infoModel.getAreas() != null ? infoModel.getAreas() : new ArrayList<>();
                            streets = infoModel.getStreets() != null ? infoModel.getStreets() : new ArrayList<>();
                            villages = infoModel.getVillages() != null ? infoModel.getVillages() : new ArrayList<>();
                            groups = infoModel.getGroups() != null ? infoModel.getGroups() : new ArrayList<>();
                            provinceModel = infoModel.getProvinceModel();
                            cityModel = infoModel.getCityModel();
                            aresModel = infoModel.getAresModel();
                            street = infoModel.getStreetModel();
                            village = infoModel.getVillageModel();
                            group = infoModel.getGroupModel();
                            householdRegistration.setClickable(true);
                            // A failed request gets the connection hint. A chain without a group
                            // model stops before the last level, so the hint asks for a full
                            // selection. Either hint only appears the next time
                            // initSpouseRecordData writes it into the row.
                            if (infoModel.getProvinces() == null || infoModel.getCities() == null || infoModel.getAreas() == null
                                    || infoModel.getStreets() == null || infoModel.getVillages() == null || infoModel.getGroups() == null) {
                                householdRegistrationHint = "网络异常，请检查网络连接！";
                            } else if (group == null) {
                                householdRegistrationHint = "请选择家庭居住户口本地址";
                            }
                        });
                    }
                })).start();
    }

    /**
     * The ids match the cases in initDocumentType, and showOptionsDialog receives the current id,
     * so the stored type is the one preselected.
     */
    private void initCertificateOptions() {
        certificateOptions.clear();
        certificateOptions.add(new TieModel("身份证", Constant.DOCUMENT_ID_CARD));
        certificateOptions.add(new TieModel("军官证", 1));
        certificateOptions.add(new TieModel("港澳通行证", 2));
        certificateOptions.add(new TieModel("护照", Constant.DOCUMENT_PASSPORT));
        certificateOptions.add(new TieModel("台湾身份证", Constant.DOCUMENT_TAIWAN_ID_CARD));
    }

    /**
     * Options follow the same sex constants that initSpouseRecordData and submitSpouseData compare
     * against.
     */
    private void initSexOptions() {
        sexOptions.clear();
        sexOptions.add(new TieModel("女", Constant.SEX_WOMAN));
        sexOptions.add(new TieModel("男", Constant.SEX_MAN));
    }

    private void initNatureOptions() {
        natureOptions.clear();
        natureOptions.add(new TieModel("农业", Constant.ACCOUNT_TYPE_AGRICULTURAL));
        natureOptions.add(new TieModel("非农业", Constant.ACCOUNT_TYPE_NON_AGRICULTURAL));
        natureOptions.add(new TieModel("其他", 2));
    }

    /**
     * Rebuilt from newMaritalStatus on each initData call. With 2 the list holds only "复婚";
     * otherwise it holds 0 and 1.
     */
    private void initMarriageOptions() {
        marriageOptions.clear();
        if (2 == newMaritalStatus) {
            marriageOptions.add(new TieModel("复婚", 2));
        } else {
            marriageOptions.add(new TieModel("初婚", 0));
            marriageOptions.add(new TieModel("再婚", 1));
        }
    }

    AddressInfoDataModel infoDataModel;

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id are dropped when ButtonUtils.isFastDoubleClick reports
        // true.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().yearComplete();
        } else if (v.getId() == R.id.layout_document_type) {//证件种类选择
            // Choosing the current type again does nothing. A change stores the new id but keeps
            // the existing number, so switching to ID card makes submit validate that number as an
            // ID card.
            PublicDialogUtils.showOptionsDialog(activity, certificateOptions, recordModel.getSpouseCertificatetype(), resultCallback -> {
                if (recordModel.getSpouseCertificatetype() == resultCallback.getId()) {
                    return;
                }
                documentType.setText(resultCallback.getTitle());
                documentType.setTextColor(ResUtil.getColor(R.color.info_color));
                recordModel.setSpouseCertificatetype(resultCallback.getId());
                textTitleDocumentType.setTextColor(ResUtil.getColor(R.color.title_color));
            });
        } else if (v.getId() == R.id.layout_idCard) {//证件号码
            // An ID card gets the "身份证号" title with number-and-letter input. Other documents use
            // their own label from initDocumentType with unrestricted input. The current number is
            // prefilled in both cases.
            if (recordModel.getSpouseCertificatetype() == Constant.DOCUMENT_ID_CARD) {
                startDataActivity("身份证号", Constant.INPUT_TYPE_NUMBER_AND_LETTER, v, !TextUtils.isEmpty(recordModel.getSpouseIDCardNo()) ? recordModel.getSpouseIDCardNo() : "");
            } else {
                startDataActivity(initDocumentType(recordModel), Constant.INPUT_TYPE_NO_LIMIT, v, !TextUtils.isEmpty(recordModel.getSpouseIDCardNo()) ? recordModel.getSpouseIDCardNo() : "");
            }
        } else if (v.getId() == R.id.layout_name) {//姓名
            startDataActivity("配偶姓名", Constant.INPUT_TYPE_NO_LIMIT, v, !TextUtils.isEmpty(recordModel.getSpouseName()) ? recordModel.getSpouseName() : "");
        } else if (v.getId() == R.id.layout_sex) {//性别
            // After a sex change, the ID title is cleared of error only when a valid ID-card
            // number encodes the chosen sex; a mismatch leaves the ID title as it was.
            PublicDialogUtils.showOptionsDialog(activity, sexOptions, recordModel.getSpouseSex(), resultCallback -> {
                if (recordModel.getSpouseSex() == resultCallback.getId()) {
                    return;
                }
                sex.setText(resultCallback.getTitle());
                sex.setTextColor(ResUtil.getColor(R.color.info_color));
                recordModel.setSpouseSex(resultCallback.getId());
                textTitleSex.setTextColor(ResUtil.getColor(R.color.title_color));
                if (recordModel.getSpouseCertificatetype() == Constant.DOCUMENT_ID_CARD && !TextUtils.isEmpty(recordModel.getSpouseIDCardNo())) {
                    if (Utils.isRealIDCard(recordModel.getSpouseIDCardNo())) {
                        IdCardUtil cardUtil = new IdCardUtil(recordModel.getSpouseIDCardNo());
                        if (recordModel.getSpouseSex() == cardUtil.getSex(false)) {
                            textTitleIdCard.setTextColor(ResUtil.getColor(R.color.title_color));
                        }
                    }
                }
            });
        } else if (v.getId() == R.id.layout_birthday) {//出生年月
            // The picker is seeded with the stored birthday or "". The chosen date is normalized
            // by splitTime before storing, and the ID title is cleared when the date matches a
            // valid card's birth date.
            PublicDialogUtils.showTimerDialog(activity, (!TextUtils.isEmpty(recordModel.getSpouseBirthday()) ? recordModel.getSpouseBirthday() : ""), (date, s) -> {
                recordModel.setSpouseBirthday(StringUtil.splitTime(date));
                birthday.setText(StringUtil.splitTime(date));
                birthday.setTextColor(ResUtil.getColor(R.color.info_color));
                textTitleBirthday.setTextColor(ResUtil.getColor(R.color.title_color));
                if (recordModel.getSpouseCertificatetype() == Constant.DOCUMENT_ID_CARD && !TextUtils.isEmpty(recordModel.getSpouseIDCardNo())) {
                    if (Utils.isRealIDCard(recordModel.getSpouseIDCardNo())) {
                        IdCardUtil cardUtil = new IdCardUtil(recordModel.getSpouseIDCardNo());
                        String idcardBirthday = cardUtil.getYear() + "-" + cardUtil.getMonth() + "-" + cardUtil.getDay();
                        if (StringUtil.splitTime(recordModel.getSpouseBirthday()).equals(idcardBirthday)) {
                            textTitleIdCard.setTextColor(ResUtil.getColor(R.color.title_color));
                        }
                    }
                }
            });
        } else if (v.getId() == R.id.layout_nature) {//户口性质
            // A changed nature is stored before the row text is updated; choosing the stored value
            // again returns early.
            PublicDialogUtils.showOptionsDialog(activity, natureOptions, recordModel.getSpouseAccountType(), resultCallback -> {
                if (recordModel.getSpouseAccountType() == resultCallback.getId()) {
                    return;
                }
                recordModel.setSpouseAccountType(resultCallback.getId());
                nature.setText(resultCallback.getTitle());
                nature.setTextColor(ResUtil.getColor(R.color.info_color));
                textTitleNature.setTextColor(ResUtil.getColor(R.color.title_color));
            });
        } else if (v.getId() == R.id.layout_marriage) {//初婚、再婚
            // Offers only the entries from marriageOptions, so with newMaritalStatus 2 the single
            // choice equals the stored value and returns early.
            PublicDialogUtils.showOptionsDialog(activity, marriageOptions, recordModel.getSpouseMaritalStatus(), resultCallback -> {
                if (recordModel.getSpouseMaritalStatus() == resultCallback.getId()) {
                    return;
                }
                recordModel.setSpouseMaritalStatus(resultCallback.getId());
                marriage.setText(resultCallback.getTitle());
                marriage.setTextColor(ResUtil.getColor(R.color.info_color));
                textTitleMarriage.setTextColor(ResUtil.getColor(R.color.title_color));
            });
        } else if (v.getId() == R.id.layout_household_registration) {//户口所在地地址
            // Reissues the province request when nothing is loaded yet. The dialog still opens at
            // once with the current list, and the response fills the dialog's province adapter
            // when it arrives.
            if (infoDataModel == null && provinces.isEmpty()) {
                initAddressProvince();
            }
            showAddressDialog();
        } else if (v.getId() == R.id.layout_detailed_address) {//详细地址
            startDataActivity("详细地址", Constant.INPUT_TYPE_NO_LIMIT, v, !TextUtils.isEmpty(recordModel.getSpouseAccountAddressInfo()) ? recordModel.getSpouseAccountAddressInfo() : "");
        } else if (v.getId() == R.id.layout_units) {//工作单位
            startDataActivity("工作单位", Constant.INPUT_TYPE_NO_LIMIT, v, !TextUtils.isEmpty(recordModel.getSpouseWorkUnits()) ? recordModel.getSpouseWorkUnits() : "");
        } else if (v.getId() == R.id.fallback) {//返回上一步
            JiShengApplication.getInstance().finishYearActivity(activity);
        } else if (v.getId() == R.id.next) {//下一步
            submitSpouseData();
        }
    }

    @SuppressLint("QueryPermissionsNeeded")
    private void startDataActivity(String titleName, int typeFormat, View view, String content) {
        Intent intent = new Intent(activity, SettingDataActivity.class);
        intent.putExtra("title", titleName);
        intent.putExtra("type", typeFormat);
        intent.putExtra("message", content);
        selectedFlag = view.getId();
        startDataActivity.launch(intent);
    }

    private void showAddressDialog() {
        // A new dialog and new tab, list and adapter objects are built on every open. The level
        // lists and the selected models persist in fields between opens.
        @SuppressLint("InflateParams") View view = View.inflate(activity, R.layout.dialog_household_address, null);
        dialog = new AlertDialog.Builder(activity, R.style.Theme_Design_BottomSheetDialog).setView(view).create();
        // Back key and outside taps do not dismiss it; it closes only through the close button or
        // after a final selection in initDialogData.
        dialog.setCancelable(false);
        tb = view.findViewById(R.id.tabs);
        tb.setTabMode(TabLayout.MODE_SCROLLABLE);
        tb.setTabGravity(TabLayout.GRAVITY_FILL);
        // Unselected tabs use the title color and the selected tab uses the theme color, matching
        // the indicator.
        int tabTextLight = ResourcesCompat.getColor(getResources(), R.color.title_color, null);
        int tabTextSelect = ResUtil.getColor(R.color.app_theme_color);
        tb.setTabTextColors(tabTextLight, tabTextSelect);
        tb.setSelectedTabIndicatorColor(ResUtil.getColor(R.color.app_theme_color));

        // initDialogView adds the restored tabs before the tab listener is attached below, so
        // those initial selections do not run onTabSelected.
        initDialogView(view);   //初始化控件
        initDialogData();       //初始化控件数据

        // Tapping tab p relabels it "请选择", removes every tab to its right and shows level p with
        // its stored list. Example: with tabs [province, city, 请选择], tapping tab 0 removes tabs 1
        // and 2 and shows the province list. The lower lists are not cleared here, only hidden. An
        // addTab with selection true in the item handlers also runs this code.
        tb.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.setText("请选择");
                int toPosition = tab.getPosition();
                for (int i = tb.getTabCount() - 1; i > toPosition; i--) {
                    tb.removeTabAt(i);
                }
                switch (toPosition) {
                    case 0: //0省
                        provincesList.setVisibility(View.VISIBLE);
                        cityList.setVisibility(View.GONE);
                        aresList.setVisibility(View.GONE);
                        streetList.setVisibility(View.GONE);
                        villageList.setVisibility(View.GONE);
                        groupList.setVisibility(View.GONE);
                        countriesAdapter.setData(provinces);
                        break;
                    case 1: //1市
                        provincesList.setVisibility(View.GONE);
                        cityList.setVisibility(View.VISIBLE);
                        aresList.setVisibility(View.GONE);
                        streetList.setVisibility(View.GONE);
                        villageList.setVisibility(View.GONE);
                        groupList.setVisibility(View.GONE);
                        cityAdapter.setData(cities);
                        break;
                    case 2: //2区
                        provincesList.setVisibility(View.GONE);
                        cityList.setVisibility(View.GONE);
                        aresList.setVisibility(View.VISIBLE);
                        streetList.setVisibility(View.GONE);
                        villageList.setVisibility(View.GONE);
                        groupList.setVisibility(View.GONE);
                        areaAdapter.setData(areas);
                        break;
                    case 3: //3街道
                        provincesList.setVisibility(View.GONE);
                        cityList.setVisibility(View.GONE);
                        aresList.setVisibility(View.GONE);
                        streetList.setVisibility(View.VISIBLE);
                        villageList.setVisibility(View.GONE);
                        groupList.setVisibility(View.GONE);
                        streetAdapter.setData(streets);
                        break;
                    case 4: //4村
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
        view.findViewById(R.id.close).setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
        });
        // The width and gravity changes are applied after show; the dialog spans the full display
        // width and wraps its content height.
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        //获取当前窗口的宽
        WindowManager wm = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // Sizes the dialog to the display's pixel width with wrapping height.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();//获取对话框窗体属性
        layoutParams.width = displayMetrics.widthPixels;//宽度设置为全屏
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度自适应
        dialog.getWindow().setAttributes(layoutParams);    //设置生效
    }

    /**
     * Replaced on every showAddressDialog call; the item handlers reach the current dialog's views
     * through these fields.
     */
    ListView provincesList, cityList, aresList, streetList, villageList, groupList;//获取控件
    TabLayout tb;
    private AddressNetAdapter countriesAdapter;//控件自定义适配器
    AddressNetAdapter cityAdapter, areaAdapter, streetAdapter, villageAdapter, groupAdapter;
    /**
     * Builds one adapter per level. When infoDataModel exists, the adapters use its lists;
     * otherwise only the province adapter gets the provinces field and the rest start with null.
     * The chain below then opens the picker at the first level whose parent selection or list is
     * missing.
     */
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
        // Each test checks a parent model and the list beneath it. Example: with province and city
        // models set, a non-empty area list and no area model, the third branch shows the area
        // list under the tabs [province, city, 请选择].
        if (infoDataModel == null || infoDataModel.getProvinceModel() == null || infoDataModel.getCities() == null || infoDataModel.getCities().size() <= 0) {
            provincesList.setVisibility(View.VISIBLE);
            cityList.setVisibility(View.GONE);
            aresList.setVisibility(View.GONE);
            streetList.setVisibility(View.GONE);
            villageList.setVisibility(View.GONE);
            groupList.setVisibility(View.GONE);
            tb.addTab(tb.newTab().setText("请选择"), true);
        } else if (infoDataModel.getCityModel() == null || infoDataModel.getAreas() == null || infoDataModel.getAreas().size() <= 0) {
            provincesList.setVisibility(View.GONE);
            cityList.setVisibility(View.VISIBLE);
            aresList.setVisibility(View.GONE);
            streetList.setVisibility(View.GONE);
            villageList.setVisibility(View.GONE);
            groupList.setVisibility(View.GONE);
            tb.addTab(tb.newTab().setText(infoDataModel.getProvinceModel().getAreaname()), false);
            tb.addTab(tb.newTab().setText("请选择"), true);
        } else if (infoDataModel.getAresModel() == null || infoDataModel.getStreets() == null || infoDataModel.getStreets().size() <= 0) {
            provincesList.setVisibility(View.GONE);
            cityList.setVisibility(View.GONE);
            aresList.setVisibility(View.VISIBLE);
            streetList.setVisibility(View.GONE);
            villageList.setVisibility(View.GONE);
            groupList.setVisibility(View.GONE);
            tb.addTab(tb.newTab().setText(infoDataModel.getProvinceModel().getAreaname()), false);
            tb.addTab(tb.newTab().setText(infoDataModel.getCityModel().getAreaname()), false);
            tb.addTab(tb.newTab().setText("请选择"), true);
        } else if (infoDataModel.getStreetModel() == null || infoDataModel.getVillages() == null || infoDataModel.getVillages().size() <= 0) {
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
        } else if (infoDataModel.getVillageModel() == null || infoDataModel.getGroups() == null || infoDataModel.getGroups().size() <= 0) {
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
        } else {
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
        }
        // Scrolls the tab strip so the selected tab is in view. The offset is computed in dp and
        // scaled by density, and the scroll is posted so it runs after the tabs are laid out.
        int offsetX = (int) (getOffsetWidth(tb, tb.getSelectedTabPosition()) * ResUtil.getDisplayMetrics().density);
        tb.post(() -> tb.scrollTo(offsetX, 0));
    }

    /**
     * Estimates the horizontal distance to the tab at currentPosition from the texts of the tabs
     * before it. Tabs whose text is null are skipped when collecting the texts, so later indices
     * shift.
     */
    private int getOffsetWidth(TabLayout tabLayout, int currentPosition) {
        StringBuilder builder = new StringBuilder();
        List<String> tabTextArray = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                CharSequence text = tabAt.getText();
                if (text != null) {
                    tabTextArray.add(text.toString().trim());
                }
            }
        }
        for (int i = 0; i < currentPosition; i++) {
            builder.append(tabTextArray.get(i));
        }
        // 14 dp per character and 12 dp per preceding tab. Example: two earlier tabs of three
        // characters each at position 2 give 6 × 14 + 2 × 12 = 108 dp, which is 216 px at density
        // 2.0.
        return builder.length() * 14 + currentPosition * 12;
    }

    /**
     * The address dialog currently shown; the item handlers dismiss it after a final selection.
     */
    AlertDialog dialog;
    /**
     * Per-level lists shared by the dialog's adapters, the item handlers and loadAddressData's
     * onStop. The handlers refill them in place and pass them into infoDataModel as parent lists.
     */
    public ArrayList<AddressNextDataModel> provinces = new ArrayList<>();
    public ArrayList<AddressNextDataModel> cities = new ArrayList<>();
    public ArrayList<AddressNextDataModel> areas = new ArrayList<>();
    public ArrayList<AddressNextDataModel> streets = new ArrayList<>();
    public ArrayList<AddressNextDataModel> villages = new ArrayList<>();
    public ArrayList<AddressNextDataModel> groups = new ArrayList<>();
    /**
     * The chosen entry at each level. The handlers read these to rebuild the tabs, compose the
     * long address and write the deepest code into the record.
     */
    public AddressNextDataModel provinceModel, cityModel, aresModel, street, village, group;
    /**
     * Set while a level request is in flight so further taps in any list are ignored; every
     * completion path clears it.
     */
    boolean isAddressClick = false;
    /**
     * Text shown in the address row when no address is stored; loadAddressData's onStop may
     * replace it.
     */
    private String householdRegistrationHint = "请选择户口本户籍地址";
    /**
     * Registered once in initData; the guard there keeps it from being registered a second time
     * after a restore.
     */
    private ActivityResultLauncher<Intent> startDataActivity;
    /**
     * -1 until a text-input screen is launched; afterwards it holds the id of the row that
     * launched it.
     */
    private int selectedFlag = -1;

    private void initDialogData() {
        // Each list follows the same pattern: the tapped entry becomes the selection and its
        // children are requested. A non-empty answer opens the next level, while an empty or
        // missing answer makes the tapped entry the final address.
        provincesList.setOnItemClickListener((parent, view, position, id) -> {
            if (isAddressClick) {
                return;
            }
            isAddressClick = true;
            provinceModel = provinces.get(position);
            RequestUtils.getNextArea(provinceModel.getIndexcode(), false, TAG, new RequestUtils.GetRequestDataListener() {
                @Override
                public void onResponseConfirm(AnalyticalsModel model) {
                    // A null model, a null message or an empty list means the province has no
                    // lower level and is handled as the final choice.
                    if (model == null || model.getMessage() == null || ((List<?>) model.getMessage()).isEmpty()) {
                        onResponseFailure(null);
                        return;
                    }
                    cities.clear();
                    @SuppressWarnings("unchecked")
                    ArrayList<LinkedTreeMap<String, String>> message = (ArrayList<LinkedTreeMap<String, String>>) model.getMessage();
                    for (LinkedTreeMap<String, String> map : message) {
                        String json = new Gson().toJson(map);
                        LogUtil.e(TAG, json);
                        cities.add(new Gson().fromJson(json, AddressNextDataModel.class));
                    }
                    // Levels below the new city list are cleared, so a later final selection does
                    // not pass stale lists to infoDataModel.
                    areas.clear();
                    streets.clear();
                    villages.clear();
                    groups.clear();
                    // Tabs are rebuilt from scratch: the chosen name, then a selected "请选择" tab,
                    // whose selection also runs onTabSelected for position 1.
                    runOnUiThread(() -> {
                        tb.removeAllTabs();
                        tb.addTab(tb.newTab().setText(provinceModel.getAreaname()), false);
                        tb.addTab(tb.newTab().setText("请选择"), true);
                        cityAdapter.setData(cities);
                        areaAdapter.setData(null);
                        streetAdapter.setData(null);
                        villageAdapter.setData(null);
                        groupAdapter.setData(null);
                        provincesList.setVisibility(View.GONE);
                        cityList.setVisibility(View.VISIBLE);
                        aresList.setVisibility(View.GONE);
                        streetList.setVisibility(View.GONE);
                        villageList.setVisibility(View.GONE);
                        groupList.setVisibility(View.GONE);
                        int offsetX = (int) (getOffsetWidth(tb, tb.getSelectedTabPosition()) * ResUtil.getDisplayMetrics().density);
                        tb.post(() -> tb.scrollTo(offsetX, 0));
                        // Cleared only after the new list is visible, so a second tap during the
                        // request is ignored.
                        isAddressClick = false;
                    });
                }

                @Override
                public void onResponseFailure(AnalyticalModel analytical) {
                    // No lower level (a failure, no message or an empty list), so the province is
                    // the final selection. An existing infoDataModel gets it with no child list;
                    // otherwise the chain is loaded from the province code.
                    if (infoDataModel != null) {
                        // An existing infoDataModel gets the province with no child list; without
                        // one, loadAddressData rebuilds the chain from the province code.
                        infoDataModel.setProvinceModel(provinceModel, null);
                    } else {
                        loadAddressData(provinceModel.getIndexcode(), "", "", "", "", "", layoutHouseholdRegistration);
                    }
                    // The record stores the code of the deepest chosen level and the joined names
                    // of every level up to it.
                    String address = getAddressLongInfo(provinceModel.getAreaname());
                    recordModel.setSpouseAccountAddressCode(provinceModel.getIndexcode());
                    recordModel.setSpouseAccountAddressLangInfo(address);
                    householdRegistration.setText(address.replace(",", " "));
                    householdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
                    textTitleHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.title_color));
                    isAddressClick = false;
                    DialogUIUtils.dismiss(dialog);
                }

                @Override
                public void onError(Exception error) {
                    // The flag is cleared so the user can retry. provinceModel already holds the
                    // tapped entry, but the tabs and lists stay as they were.
                    isAddressClick = false;
                    runOnUiThread(() -> toast("网络异常！"));
                }
            });
        });
        // Same pattern one level down. The tabs are rebuilt from provinceModel and the tapped
        // city, and the levels below the areas are cleared.
        cityList.setOnItemClickListener((parent, view, position, id) -> {
            if (isAddressClick) {
                return;
            }
            isAddressClick = true;
            cityModel = cities.get(position);
            RequestUtils.getNextArea(cityModel.getIndexcode(), false, TAG, new RequestUtils.GetRequestDataListener() {
                @Override
                public void onResponseConfirm(AnalyticalsModel model) {
                    if (model == null || model.getMessage() == null || ((List<?>) model.getMessage()).isEmpty()) {
                        onResponseFailure(null);
                        return;
                    }
                    areas.clear();
                    @SuppressWarnings("unchecked")
                    ArrayList<LinkedTreeMap<String, String>> message = (ArrayList<LinkedTreeMap<String, String>>) model.getMessage();
                    for (LinkedTreeMap<String, String> map : message) {
                        String json = new Gson().toJson(map);
                        LogUtil.e(TAG, json);
                        areas.add(new Gson().fromJson(json, AddressNextDataModel.class));
                    }
                    streets.clear();
                    villages.clear();
                    groups.clear();
                    runOnUiThread(() -> {
                        tb.removeAllTabs();
                        tb.addTab(tb.newTab().setText(provinceModel.getAreaname()), false);
                        tb.addTab(tb.newTab().setText(cityModel.getAreaname()), false);
                        tb.addTab(tb.newTab().setText("请选择"), true);
                        areaAdapter.setData(areas);
                        streetAdapter.setData(null);
                        villageAdapter.setData(null);
                        groupAdapter.setData(null);
                        provincesList.setVisibility(View.GONE);
                        cityList.setVisibility(View.GONE);
                        aresList.setVisibility(View.VISIBLE);
                        streetList.setVisibility(View.GONE);
                        villageList.setVisibility(View.GONE);
                        groupList.setVisibility(View.GONE);
                        int offsetX = (int) (getOffsetWidth(tb, tb.getSelectedTabPosition()) * ResUtil.getDisplayMetrics().density);
                        tb.post(() -> tb.scrollTo(offsetX, 0));
                        isAddressClick = false;
                    });
                }

                @Override
                public void onResponseFailure(AnalyticalModel analytical) {
                    // No lower level, so the city is the final selection.
                    if (infoDataModel != null) {
                        // Parent levels are written with their child lists and the final level
                        // with null, so a reopened dialog's initDialogView stops at this city.
                        infoDataModel.setProvinceModel(provinceModel, cities);
                        infoDataModel.setCityModel(cityModel, null);
                    } else {
                        loadAddressData(provinceModel.getIndexcode(), cityModel.getIndexcode(), "", "", "", "", layoutHouseholdRegistration);
                    }
                    String address = getAddressLongInfo(provinceModel.getAreaname(), cityModel.getAreaname());
                    recordModel.setSpouseAccountAddressCode(cityModel.getIndexcode());
                    recordModel.setSpouseAccountAddressLangInfo(address);
                    householdRegistration.setText(address.replace(",", " "));
                    householdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
                    textTitleHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.title_color));
                    isAddressClick = false;
                    DialogUIUtils.dismiss(dialog);
                }

                @Override
                public void onError(Exception error) {
                    isAddressClick = false;
                    runOnUiThread(() -> toast("网络异常！"));
                }
            });
        });
        // Same pattern for an area: the streets are requested, and an empty answer makes the area
        // final.
        aresList.setOnItemClickListener((parent, view, position, id) -> {
            if (isAddressClick) {
                return;
            }
            isAddressClick = true;
            aresModel = areas.get(position);
            RequestUtils.getNextArea(aresModel.getIndexcode(), false, TAG, new RequestUtils.GetRequestDataListener() {
                @Override
                public void onResponseConfirm(AnalyticalsModel model) {
                    if (model == null || model.getMessage() == null || ((List<?>) model.getMessage()).isEmpty()) {
                        onResponseFailure(null);
                        return;
                    }
                    streets.clear();
                    @SuppressWarnings("unchecked")
                    ArrayList<LinkedTreeMap<String, String>> message = (ArrayList<LinkedTreeMap<String, String>>) model.getMessage();
                    for (LinkedTreeMap<String, String> map : message) {
                        String json = new Gson().toJson(map);
                        LogUtil.e(TAG, json);
                        streets.add(new Gson().fromJson(json, AddressNextDataModel.class));
                    }
                    villages.clear();
                    groups.clear();
                    runOnUiThread(() -> {
                        tb.removeAllTabs();
                        tb.addTab(tb.newTab().setText(provinceModel.getAreaname()), false);
                        tb.addTab(tb.newTab().setText(cityModel.getAreaname()), false);
                        tb.addTab(tb.newTab().setText(aresModel.getAreaname()), false);
                        tb.addTab(tb.newTab().setText("请选择"), true);
                        streetAdapter.setData(streets);
                        villageAdapter.setData(null);
                        groupAdapter.setData(null);
                        provincesList.setVisibility(View.GONE);
                        cityList.setVisibility(View.GONE);
                        aresList.setVisibility(View.GONE);
                        streetList.setVisibility(View.VISIBLE);
                        villageList.setVisibility(View.GONE);
                        groupList.setVisibility(View.GONE);
                        int offsetX = (int) (getOffsetWidth(tb, tb.getSelectedTabPosition()) * ResUtil.getDisplayMetrics().density);
                        tb.post(() -> tb.scrollTo(offsetX, 0));
                        isAddressClick = false;
                    });
                }

                @Override
                public void onResponseFailure(AnalyticalModel analytical) {
                    // No lower level, so the area is the final selection.
                    if (infoDataModel != null) {
                        // The province and city are stored with their child lists; the area has no
                        // children.
                        infoDataModel.setProvinceModel(provinceModel, cities);
                        infoDataModel.setCityModel(cityModel, areas);
                        infoDataModel.setAresModel(aresModel, null);
                    } else {
                        loadAddressData(provinceModel.getIndexcode(), cityModel.getIndexcode(), aresModel.getIndexcode(), "", "", "", layoutHouseholdRegistration);
                    }
                    String address = getAddressLongInfo(provinceModel.getAreaname(), cityModel.getAreaname(), aresModel.getAreaname());
                    recordModel.setSpouseAccountAddressCode(aresModel.getIndexcode());
                    recordModel.setSpouseAccountAddressLangInfo(address);
                    householdRegistration.setText(address.replace(",", " "));
                    householdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
                    textTitleHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.title_color));
                    isAddressClick = false;
                    DialogUIUtils.dismiss(dialog);
                }

                @Override
                public void onError(Exception error) {
                    isAddressClick = false;
                    runOnUiThread(() -> toast("网络异常！"));
                }
            });
        });
        // Same pattern for a street: villages are requested, and an empty answer makes the street
        // final.
        streetList.setOnItemClickListener((parent, view, position, id) -> {
            if (isAddressClick) {
                return;
            }
            isAddressClick = true;
            street = streets.get(position);
            RequestUtils.getNextArea(street.getIndexcode(), false, TAG, new RequestUtils.GetRequestDataListener() {
                @Override
                public void onResponseConfirm(AnalyticalsModel model) {
                    if (model == null || model.getMessage() == null || ((List<?>) model.getMessage()).isEmpty()) {
                        onResponseFailure(null);
                        return;
                    }
                    villages.clear();
                    @SuppressWarnings("unchecked")
                    ArrayList<LinkedTreeMap<String, String>> message = (ArrayList<LinkedTreeMap<String, String>>) model.getMessage();
                    for (LinkedTreeMap<String, String> map : message) {
                        String json = new Gson().toJson(map);
                        LogUtil.e(TAG, json);
                        villages.add(new Gson().fromJson(json, AddressNextDataModel.class));
                    }
                    groups.clear();
                    runOnUiThread(() -> {
                        tb.removeAllTabs();
                        tb.addTab(tb.newTab().setText(provinceModel.getAreaname()), false);
                        tb.addTab(tb.newTab().setText(cityModel.getAreaname()), false);
                        tb.addTab(tb.newTab().setText(aresModel.getAreaname()), false);
                        tb.addTab(tb.newTab().setText(street.getAreaname()), false);
                        tb.addTab(tb.newTab().setText("请选择"), true);
                        villageAdapter.setData(villages);
                        groupAdapter.setData(null);
                        provincesList.setVisibility(View.GONE);
                        cityList.setVisibility(View.GONE);
                        aresList.setVisibility(View.GONE);
                        streetList.setVisibility(View.GONE);
                        villageList.setVisibility(View.VISIBLE);
                        groupList.setVisibility(View.GONE);
                        int offsetX = (int) (getOffsetWidth(tb, tb.getSelectedTabPosition()) * ResUtil.getDisplayMetrics().density);
                        tb.post(() -> tb.scrollTo(offsetX, 0));
                        isAddressClick = false;
                    });
                }

                @Override
                public void onResponseFailure(AnalyticalModel analytical) {
                    // No lower level, so the street is the final selection.
                    if (infoDataModel != null) {
                        // The street is the last level stored, and it gets no child list.
                        infoDataModel.setProvinceModel(provinceModel, cities);
                        infoDataModel.setCityModel(cityModel, areas);
                        infoDataModel.setAresModel(aresModel, streets);
                        infoDataModel.setStreet(street, null);
                    } else {
                        loadAddressData(provinceModel.getIndexcode(), cityModel.getIndexcode(), aresModel.getIndexcode(), street.getIndexcode(),
                                "", "", layoutHouseholdRegistration);
                    }
                    String address = getAddressLongInfo(provinceModel.getAreaname(), cityModel.getAreaname(), aresModel.getAreaname(),
                            street.getAreaname());
                    recordModel.setSpouseAccountAddressCode(street.getIndexcode());
                    recordModel.setSpouseAccountAddressLangInfo(address);
                    householdRegistration.setText(address.replace(",", " "));
                    householdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
                    textTitleHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.title_color));
                    isAddressClick = false;
                    DialogUIUtils.dismiss(dialog);
                }

                @Override
                public void onError(Exception error) {
                    isAddressClick = false;
                    runOnUiThread(() -> toast("网络异常！"));
                }
            });
        });
        // Same pattern for a village: groups are requested, and an empty answer makes the village
        // final.
        villageList.setOnItemClickListener((parent, view, position, id) -> {
            if (isAddressClick) {
                return;
            }
            isAddressClick = true;
            village = villages.get(position);
            RequestUtils.getNextArea(village.getIndexcode(), false, TAG, new RequestUtils.GetRequestDataListener() {
                @Override
                public void onResponseConfirm(AnalyticalsModel model) {
                    if (model == null || model.getMessage() == null || ((List<?>) model.getMessage()).isEmpty()) {
                        onResponseFailure(null);
                        return;
                    }
                    groups.clear();
                    @SuppressWarnings("unchecked")
                    ArrayList<LinkedTreeMap<String, String>> message = (ArrayList<LinkedTreeMap<String, String>>) model.getMessage();
                    for (LinkedTreeMap<String, String> map : message) {
                        String json = new Gson().toJson(map);
                        LogUtil.e(TAG, json);
                        groups.add(new Gson().fromJson(json, AddressNextDataModel.class));
                    }
                    runOnUiThread(() -> {
                        tb.removeAllTabs();
                        tb.addTab(tb.newTab().setText(provinceModel.getAreaname()), false);
                        tb.addTab(tb.newTab().setText(cityModel.getAreaname()), false);
                        tb.addTab(tb.newTab().setText(aresModel.getAreaname()), false);
                        tb.addTab(tb.newTab().setText(street.getAreaname()), false);
                        tb.addTab(tb.newTab().setText(village.getAreaname()), false);
                        tb.addTab(tb.newTab().setText("请选择"), true);
                        groupAdapter.setData(groups);
                        provincesList.setVisibility(View.GONE);
                        cityList.setVisibility(View.GONE);
                        aresList.setVisibility(View.GONE);
                        streetList.setVisibility(View.GONE);
                        villageList.setVisibility(View.GONE);
                        groupList.setVisibility(View.VISIBLE);
                        int offsetX = (int) (getOffsetWidth(tb, tb.getSelectedTabPosition()) * ResUtil.getDisplayMetrics().density);
                        tb.post(() -> tb.scrollTo(offsetX, 0));
                        isAddressClick = false;
                    });
                }

                @Override
                public void onResponseFailure(AnalyticalModel analytical) {
                    // No lower level, so the village is the final selection.
                    if (infoDataModel != null) {
                        // All five levels are stored, the last with no child list.
                        infoDataModel.setProvinceModel(provinceModel, cities);
                        infoDataModel.setCityModel(cityModel, areas);
                        infoDataModel.setAresModel(aresModel, streets);
                        infoDataModel.setStreet(street, villages);
                        infoDataModel.setVillage(village, null);
                    } else {
                        loadAddressData(provinceModel.getIndexcode(), cityModel.getIndexcode(), aresModel.getIndexcode(), street.getIndexcode(),
                                village.getIndexcode(), "", layoutHouseholdRegistration);
                    }
                    String address = getAddressLongInfo(provinceModel.getAreaname(), cityModel.getAreaname(), aresModel.getAreaname(),
                            street.getAreaname(), village.getAreaname());
                    recordModel.setSpouseAccountAddressCode(village.getIndexcode());
                    recordModel.setSpouseAccountAddressLangInfo(address);
                    householdRegistration.setText(address.replace(",", " "));
                    householdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
                    textTitleHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.title_color));
                    isAddressClick = false;
                    DialogUIUtils.dismiss(dialog);
                }

                @Override
                public void onError(Exception error) {
                    isAddressClick = false;
                    runOnUiThread(() -> toast("网络异常！"));
                }
            });
        });
        // Groups are the deepest level, so a tap finishes the selection directly without a
        // request.
        groupList.setOnItemClickListener((parent, view, position, id) -> {
            if (isAddressClick) {
                return;
            }
            isAddressClick = true;
            group = groups.get(position);
            // The full chain is stored, each parent with its list. Without infoDataModel,
            // loadAddressData rebuilds the chain from all six codes.
            if (infoDataModel != null) {
                infoDataModel.setProvinceModel(provinceModel, cities);
                infoDataModel.setCityModel(cityModel, areas);
                infoDataModel.setAresModel(aresModel, streets);
                infoDataModel.setStreet(street, villages);
                infoDataModel.setVillage(village, groups);
                infoDataModel.setGroupModel(group);
            } else {
                loadAddressData(provinceModel.getIndexcode(), cityModel.getIndexcode(), aresModel.getIndexcode(), street.getIndexcode(),
                        village.getIndexcode(), group.getIndexcode(), layoutHouseholdRegistration);
            }
            String address = getAddressLongInfo(provinceModel.getAreaname(), cityModel.getAreaname(), aresModel.getAreaname(),
                    street.getAreaname(), village.getAreaname(), group.getAreaname());
            recordModel.setSpouseAccountAddressCode(group.getIndexcode());
            recordModel.setSpouseAccountAddressLangInfo(address);
            householdRegistration.setText(address.replace(",", " "));
            householdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
            textTitleHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.title_color));
            isAddressClick = false;
            DialogUIUtils.dismiss(dialog);
        });
    }

    /**
     * Joins the non-empty parts with single spaces and adds no space after the final argument.
     * Example: ("A", "B", "C") gives "A B C", and ("A", "", "C") gives "A C".
     */
    final String getAddressLongInfo(String... addressInfo) {
        StringBuilder address = new StringBuilder();
        for (int i = 0; i < addressInfo.length; i++) {
            String s = addressInfo[i];
            if (!TextUtils.isEmpty(s)) {
                if (i != addressInfo.length - 1) {
                    address.append(s).append(" ");
                } else {
                    address.append(s);
                }
            }
        }
        return address.toString();
    }

    /**
     * Validates in a fixed order: network, record id, completeness, applicant-versus-spouse sex,
     * then ID-card format, sex and birthday. Each failure dismisses the loading dialog, marks the
     * relevant titles and returns before the request is sent.
     */
    private void submitSpouseData() {
        // Shown before any check, so every early return below dismisses it explicitly.
        Dialog dialog = DialogUIUtils.showLoading(this, "保存中...", true, false, false, true).show();
        if (Utils.isHaveNetwork(activity)) {
            // String.valueOf turns the record id into text; an empty result ends the method with
            // only a log entry and no toast.
            String recordId = String.valueOf(spouseModel.getRecordId());
            if (TextUtils.isEmpty(recordId)) {
                DialogUIUtils.dismiss(dialog);
                LogUtil.e(TAG, "网络错误，保存失败");
                return;
            }
            if (isCompleteData(recordModel)) { // 完整性
                // The spouse must have the opposite sex. Example: an applicant of SEX_WOMAN
                // requires SEX_MAN, and anything else turns the sex title red.
                if ((userSex == Constant.SEX_WOMAN && recordModel.getSpouseSex() != Constant.SEX_MAN) || (userSex == Constant.SEX_MAN && recordModel.getSpouseSex() != Constant.SEX_WOMAN)) {
                    DialogUIUtils.dismiss(dialog);
                    textTitleSex.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
                    toast("申请人和配偶性别选择错误，请确认！");
                    return;
                } else {
                    textTitleSex.setTextColor(ResUtil.getColor(R.color.title_color));
                }
                // Card consistency is checked only for the ID-card type with a number; other
                // documents go straight to the request.
                if (recordModel.getSpouseCertificatetype() == Constant.DOCUMENT_ID_CARD && !TextUtils.isEmpty(recordModel.getSpouseIDCardNo())) {
                    if (!Utils.isRealIDCard(recordModel.getSpouseIDCardNo())) {
                        DialogUIUtils.dismiss(dialog);
                        textTitleIdCard.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
                        toast("请填写正确的身份证号！");
                        return;
                    }
                    IdCardUtil cardUtil = new IdCardUtil(recordModel.getSpouseIDCardNo());
                    if (recordModel.getSpouseSex() != cardUtil.getSex(false)) {
                        DialogUIUtils.dismiss(dialog);
                        textTitleSex.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
                        textTitleIdCard.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
                        toast("性别与身份证号码不相符！");
                        return;
                    }
                    textTitleSex.setTextColor(ResUtil.getColor(R.color.title_color));
                    textTitleIdCard.setTextColor(ResUtil.getColor(R.color.title_color));
                    String idcardBirthday = cardUtil.getYear() + "-" + cardUtil.getMonth() + "-" + cardUtil.getDay();
                    // isCompleteData already required a non-empty birthday, so splitTime receives
                    // a value here.
                    if (StringUtil.splitTime(recordModel.getSpouseBirthday()).equals(idcardBirthday)) {
                        textTitleBirthday.setTextColor(ResUtil.getColor(R.color.title_color));
                        textTitleIdCard.setTextColor(ResUtil.getColor(R.color.title_color));
                    } else {
                        DialogUIUtils.dismiss(dialog);
                        textTitleBirthday.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
                        textTitleIdCard.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
                        toast("出生年月与身份证号码不相符！");
                        return;
                    }
                }
                // Optional detail address and work unit are sent as "" when empty; the sex,
                // account type, marital status and certificate type go as their string values.
                HttpUtils.submitSpouseRecordAndGetChildData(recordId, localAddressCode, String.valueOf(policyModel.getID()),
                        spouseModel.getUserGuid(), examineType, applicationType, recordModel.getSpouseName(), String.valueOf(recordModel.getSpouseSex()),
                        recordModel.getSpouseIDCardNo(), recordModel.getSpouseBirthday(), String.valueOf(recordModel.getSpouseAccountType()), String.valueOf(recordModel.getSpouseMaritalStatus()), settingFamilyTime,
                        TextUtils.isEmpty(recordModel.getSpouseAccountAddressInfo()) ? "" : recordModel.getSpouseAccountAddressInfo(), recordModel.getSpouseAccountAddressCode(),
                        TextUtils.isEmpty(recordModel.getSpouseWorkUnits()) ? "" : recordModel.getSpouseWorkUnits(),
                        String.valueOf(recordModel.getSpouseCertificatetype()), Constant.IS_RESUBMIT_NO,
                        new Callback() {
                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                LogUtil.e(TAG, "parseNetworkResponse");
                                if (response != null) {
                                    LogUtil.e(TAG, String.valueOf(response.code()));
                                    ResponseBody body = response.body();
                                    if (body != null) {
                                        String result = body.string();
                                        LogUtil.e(TAG, result);
                                        //如果开启了加密，需要解密后转实体
                                        if (AESUtils.isEncryption) {
                                            //解密
                                            String decrypt = AESUtils.decrypt(result);
                                            LogUtil.e(TAG, decrypt);
                                            if (TextUtils.isEmpty(decrypt)) {
                                                // An empty decryption result aborts parsing, with
                                                // the undecrypted text included in the exception
                                                // message.
                                                throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + result);
                                            }
                                            result = decrypt;//解密成功时将真实数据替换原有数据
                                        }
                                        return new Gson().fromJson(result, AnalyticalModel.class);
                                    }
                                }
                                return null;
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A 401 is recognized by the exception message ending in "401".
                                // The token is then refreshed, and on success the whole submit,
                                // checks included, runs again with a new loading dialog.
                                if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                    Utils.UMOnError(activity, e);
                                    RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                        @Override
                                        public void onResponseConfirm(String json) {
                                            DialogUIUtils.dismiss(dialog);
                                            // The refreshed login JSON is saved under "user" and
                                            // reloaded into UserInfo before the login check.
                                            PreferencesUtil.saveStringData("user", json);
                                            UserInfo.getInstance().initUserInfo();
                                            if (UserInfo.getInstance().isLogin()) {
                                                submitSpouseData();
                                            } else {
                                                // Resolves to this listener's own onError, so a
                                                // failed login parse ends in the refresh-token error
                                                // dialog.
                                                onError(new IOException("登录接口返回JSON解析失败！JSON为：" + json));
                                            }
                                        }

                                        @Override
                                        public void onError(Exception error) {
                                            DialogUIUtils.dismiss(dialog);
                                            runOnUiThread(() -> {
                                                // The error dialog goes to the top activity reported
                                                // by the application, or to this screen when there
                                                // is none.
                                                final Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                                RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
                                            });
                                        }
                                    });
                                } else {
                                    DialogUIUtils.dismiss(dialog);
                                    Utils.UMOnError(activity, e);
                                    toast("网络错误，保存失败");
                                }
                            }

                            @Override
                            public void onResponse(Object o, int id) {
                                DialogUIUtils.dismiss(dialog);
                                LogUtil.e(TAG, "onResponse");
                                if (o instanceof AnalyticalModel) {
                                    AnalyticalModel model = (AnalyticalModel) o;
                                    if (model.getResult() == 1) {
                                        try {
                                            // The message is reserialized and parsed twice: first
                                            // into ApplyPolicyAnalyticalModel, then its body into
                                            // ChildInformationModel. Any exception in either step
                                            // is reported through Utils.UMOnError and shown as a
                                            // save error.
                                            String json = new Gson().toJson(model.getMessage());
                                            ApplyPolicyAnalyticalModel applyPolicyAnalyticalModel = new Gson().fromJson(json, ApplyPolicyAnalyticalModel.class);
                                            String childJson = new Gson().toJson(applyPolicyAnalyticalModel.getBody());
                                            ChildInformationModel childInformationModel = new Gson().fromJson(childJson, ChildInformationModel.class);
                                            // This screen is not finished here, so it stays below
                                            // the child step in the back stack.
                                            Intent intent = new Intent(activity, ChildInformationActivity.class);
                                            intent.putExtra("childModel", childInformationModel);
                                            intent.putExtra("policyModel", policyModel);
                                            intent.putExtra("localAddressCode", localAddressCode);
                                            intent.putExtra("examineType", examineType);
                                            intent.putExtra("applicationType", applicationType);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                                            toast("网络错误，保存失败");
                                        }
                                    } else if (model.getResult() == 0 && (model.getMessage() instanceof String)) {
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
                DialogUIUtils.dismiss(dialog);
                toast("请完善配偶信息");
            }
        } else {
            DialogUIUtils.dismiss(dialog);
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Checks the required fields and recolors each title without stopping at the first failure, so
     * every missing field is marked at once. Detailed address and work unit are not checked.
     * Example: an empty name and a marital status of 3 turn both titles red and return false.
     */
    private boolean isCompleteData(SpouseRecordModel model) {
        boolean isComplete = true;
        // Any non-negative type passes, including ids that initDocumentType has no label for.
        if (model.getSpouseCertificatetype() > -1) {
            textTitleDocumentType.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            textTitleDocumentType.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
            isComplete = false;
        }

        if (!TextUtils.isEmpty(model.getSpouseIDCardNo())) {
            textTitleIdCard.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            textTitleIdCard.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
            isComplete = false;
        }

        if (!TextUtils.isEmpty(model.getSpouseName())) {
            textTitleName.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            textTitleName.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
            isComplete = false;
        }

        if (!TextUtils.isEmpty(model.getSpouseBirthday())) {
            textTitleBirthday.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            textTitleBirthday.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
            isComplete = false;
        }

        if (model.getSpouseAccountType() > -1) {
            textTitleNature.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            textTitleNature.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
            isComplete = false;
        }

        // Only 0, 1 and 2 pass, the same values initMaritalStatus can label.
        if (model.getSpouseMaritalStatus() > -1 && model.getSpouseMaritalStatus() <= 2) {
            textTitleMarriage.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            textTitleMarriage.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
            isComplete = false;
        }

        // Uses the same six-character test as initSpouseRecordData, so a restored address that
        // shows a value also passes here.
        if (!TextUtils.isEmpty(model.getSpouseAccountAddressCode()) && model.getSpouseAccountAddressCode().length() >= 6) {
            textTitleHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            textTitleHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
            isComplete = false;
        }

        return isComplete;
    }

}
