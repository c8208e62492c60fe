/*
 * Drives the "other information" step of an application record: a contact phone, a residence
 * address picked through up to six area levels, a detail address and a server-configured list of
 * extra fields, which are checked and then submitted before the documents step opens with the
 * returned certificate data. The OtherInformationModel from the intent is the shared state that
 * the row editors, the two result launchers and the address picker write into, and that isAllWrite
 * and submitOtherData read back. Address lists come one level at a time from
 * RequestUtils.getNextArea, or as a whole chain from AddressInfoDataModel when a stored address
 * code is restored.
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

import com.dou361.dialogui.DialogUIUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.function.SettingDataActivity;
import com.obbevex.awards_system_audit.adapter.AddressNetAdapter;
import com.obbevex.awards_system_audit.adapter.OtherItemListAdapter;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.TieModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.ApplyPolicyListModel;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.ApplyPolicyAnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.certificate.CertificateInformationModel;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.other.OtherInformationModel;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.other.OtherParamModel;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.other.SubmitOtherModel;
import com.obbevex.awards_system_audit.datamodel.address.AddressInfoDataModel;
import com.obbevex.awards_system_audit.datamodel.address.AddressNextDataModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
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
 * One onClick serves the header back button, the phone, residence and detail-address rows and the
 * two footer buttons, switching on the view id. The address picker dialog registers its own
 * lambdas instead of going through this listener.
 */
public class OtherInformationActivity extends ActivityBase implements View.OnClickListener {
    private final static String TAG = "OtherInformationActivity";
    private Button fallback;
    private Button next;
    private RecyclerView otherItem;
    private LinearLayout layoutPhone;
    LinearLayout layoutAddressLangInfo;
    private LinearLayout layoutAddressInfo;
    private TextView textTitlePhone;
    private TextView phoneText;
    TextView textTitleAddressLangInfo;
    TextView addressLangInfo;
    private TextView addressInfo;
    private ActivityResultLauncher<Intent> startDataActivity;
    private ActivityResultLauncher<Intent> startItemDataActivity;
    /**
     * Holds the id of the row whose child input screen is open. startDataActivity sets it just
     * before launching, and the startDataActivity result callback compares it with
     * R.id.layout_phone and R.id.layout_address_info to decide which field gets the returned text.
     * The starting value -1 matches neither id, so a result arriving before any row was recorded
     * changes nothing.
     */
    private int selectedFlag = -1;
    /**
     * initDialogView recreates the six picker adapters and list views every time the dialog opens,
     * so they point at the newest dialog. initAddressProvince checks countriesAdapter for null
     * because it does not exist until the picker has been opened once.
     */
    private AddressNetAdapter countriesAdapter;
    AddressNetAdapter cityAdapter;
    AddressNetAdapter areaAdapter;
    AddressNetAdapter streetAdapter;
    AddressNetAdapter villageAdapter;
    AddressNetAdapter groupAdapter;
    ListView provincesList;
    ListView cityList;
    ListView aresList;
    ListView streetList;
    ListView villageList;
    ListView groupList;
    /**
     * The record being edited. It comes from the intent, is kept across recreation through
     * onSaveInstanceState, and every field editor writes into it. initData dereferences it without
     * a null check, so the launching intent must carry it under "otherModel".
     */
    OtherInformationModel otherModel;
    /**
     * Carried through unchanged. It is read from the intent, saved and restored with the instance
     * state, and handed to DocumentsDataActivity after a successful submit.
     */
    private ApplyPolicyListModel policyModel;
    /**
     * Child lists for each picker level, indexed by the tapped ListView position in the click
     * handlers. A level handler clears and refills its list in place. loadAddressData's onStop
     * replaces the lists with the restored chain and puts an empty list where a level failed.
     */
    public ArrayList<AddressNextDataModel> provinces = new ArrayList<>();
    public ArrayList<AddressNextDataModel> cities = new ArrayList<>();
    public ArrayList<AddressNextDataModel> areas = new ArrayList<>();
    public ArrayList<AddressNextDataModel> streets = new ArrayList<>();
    public ArrayList<AddressNextDataModel> villages = new ArrayList<>();
    public ArrayList<AddressNextDataModel> groups = new ArrayList<>();
    /**
     * Current pick per level. A level handler stores its own pick before sending the request. The
     * final-address branches read every higher pick, so those must already be set, either by
     * earlier taps or by loadAddressData's onStop.
     */
    public AddressNextDataModel provinceModel;
    public AddressNextDataModel cityModel;
    public AddressNextDataModel aresModel;
    public AddressNextDataModel street;
    public AddressNextDataModel village;
    public AddressNextDataModel group;
    /**
     * Whole address chain returned by AddressInfoDataModel.getDataModel. When it exists, a final
     * pick is written back into it level by level. When it is null, a final pick starts
     * loadAddressData, which builds a chain from the picked codes.
     */
    AddressInfoDataModel infoDataModel;
    /**
     * Lock that is held while one area request is in flight. Every level handler returns at once
     * while it is set, so rapid taps cannot start overlapping requests.
     */
    boolean isAddressClick = false;
    /**
     * localAddressCode is only forwarded to DocumentsDataActivity. examineType and applicationType
     * are forwarded too, and they are also sent with the submit request.
     */
    private String localAddressCode;
    private String examineType;
    private String applicationType;
    private OtherItemListAdapter adapter;
    /**
     * Tab strip of the newest picker dialog. Tab i names the pick made at level i (0 is province,
     * 4 is village), and the last tab is the selected placeholder for the level being chosen.
     */
    TabLayout tb;
    /**
     * The configured extra fields, taken from otherModel in initData. The adapter callback, the
     * three editors and the item result callback find a row by its adapter position in this list
     * and change its value in place.
     */
    private List<OtherParamModel> paramList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_information);
        // Registers this screen with the application object that onClick later calls for the back
        // and fallback buttons.
        JiShengApplication.getInstance().addYearActivity(activity);
        // Order matters here. getIntentData must load otherModel before initData reads it, and
        // initView must bind the views before initData sets their text, colours and listeners.
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    /**
     * Saves the record, the policy and the routing strings so a recreated screen can rebuild
     * itself. The picker's lists, selections and infoDataModel are not saved; initData rebuilds
     * them from the stored address code through initAddressData.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("otherModel", otherModel);
        outState.putParcelable("policyModel", policyModel);
        outState.putBoolean("isAddressClick", isAddressClick);
        outState.putInt("selectedFlag", selectedFlag);
        outState.putString("localAddressCode", localAddressCode);
        outState.putString("examineType", examineType);
        outState.putString("applicationType", applicationType);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onCreate has already run initData with the intent's values. The restored values replace
        // those, and the initData call at the end rebuilds the rows and the address chain from the
        // restored record.
        otherModel = savedInstanceState.getParcelable("otherModel");
        policyModel = savedInstanceState.getParcelable("policyModel");
        // The lock is reset instead of being read back, because a fresh instance has no area
        // request of its own in flight and a saved true would block every picker tap.
        isAddressClick = false;
        selectedFlag = savedInstanceState.getInt("selectedFlag");
        localAddressCode = savedInstanceState.getString("localAddressCode");
        examineType = savedInstanceState.getString("examineType");
        applicationType = savedInstanceState.getString("applicationType");
        //初始化数据
        initData();
    }

    //获取传递过来的Intent数据
    private void getIntentData() {
        // Reads the record, the policy and three routing strings from the launching intent.
        // getStringExtra gives null for a missing key, and onRestoreInstanceState overwrites all
        // five values when the screen is recreated.
        Intent intent = getIntent();
        otherModel = intent.getParcelableExtra("otherModel");
        policyModel = intent.getParcelableExtra("policyModel");
        localAddressCode = intent.getStringExtra("localAddressCode");
        examineType = intent.getStringExtra("examineType");
        applicationType = intent.getStringExtra("applicationType");
    }

    /**
     * Reuses the header views that the base class provides. The back view gets an icon with no
     * text and routes its clicks to onClick, and the settings and update views are hidden on this
     * screen.
     */
    @Override
    public void initHeader() {
        super.initHeader();
        back.setVisibility(View.VISIBLE);
        Drawable drawable = ResUtil.getDrawable(R.drawable.btn_declare_back_sel);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        back.setCompoundDrawables(drawable, null, null, null);
        back.setText("");
        back.setOnClickListener(this);
        title.setText("其他信息");
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    /**
     * Only binds views by id. All text, colours and listeners are set later in initData.
     */
    private void initView() {
        otherItem = findViewById(R.id.other_item);
        layoutPhone = findViewById(R.id.layout_phone);
        layoutAddressLangInfo = findViewById(R.id.layout_address_lang_info);
        layoutAddressInfo = findViewById(R.id.layout_address_info);
        textTitlePhone = findViewById(R.id.text_title_phone);
        phoneText = findViewById(R.id.phone_text);
        textTitleAddressLangInfo = findViewById(R.id.text_title_address_lang_info);
        addressLangInfo = findViewById(R.id.address_lang_info);
        addressInfo = findViewById(R.id.address_info);
        fallback = findViewById(R.id.fallback);
        next = findViewById(R.id.next);
    }

    /**
     * Builds the screen from otherModel and can run twice, from onCreate and again from
     * onRestoreInstanceState. Each step therefore either replaces its earlier result (adapter,
     * view text, listeners) or is guarded by a null check (the two result launchers). It also
     * starts the province request and, when a stored code exists, the background chain load.
     */
    private void initData() {
        //初始化省级收地址数据
        initAddressProvince();
        //初始化配置信息
        paramList = otherModel.getParamList();
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        otherItem.setLayoutManager(manager);
        // The adapter reports a tapped row by position, and the row's type picks the editor. Date
        // rows open a date picker, select rows open an options list built from dropValue, and type
        // 3 opens a separate text input screen whose answer returns through startItemDataActivity.
        // A row of any other type does nothing when tapped.
        adapter = new OtherItemListAdapter(paramList, position -> {
            OtherParamModel model = paramList.get(position);
            if (model.getType() == Constant.OTHER_ITEM_TYPE_DATE_PICKER) {
                //日期选择
                showDatePickerDialog(position);
            } else if (model.getType() == Constant.OTHER_ITEM_TYPE_ITEM_SELECT) {
                //下拉框选择
                showItemSelectDialog(position);
            } else if (model.getType() == 3) {
                //文本编辑框
                startItemDataActivity(position);
            }
        });
        otherItem.setAdapter(adapter);
        //联系电话
        layoutPhone.setOnClickListener(this);
        //居住地址
        layoutAddressLangInfo.setOnClickListener(this);
        //详细地址
        layoutAddressInfo.setOnClickListener(this);
        //上一步
        fallback.setOnClickListener(this);
        //下一步
        next.setOnClickListener(this);
        //初始化界面数据
        if (!TextUtils.isEmpty(otherModel.getPhone())) {
            // Each row shows its value in the info colour with its title in the title colour, or a
            // placeholder in the content colour. The empty branch leaves the title colour
            // untouched, so the title keeps the layout colour or the error colour that isAllWrite
            // set earlier.
            phoneText.setText(otherModel.getPhone());
            phoneText.setTextColor(ResUtil.getColor(R.color.info_color));
            textTitlePhone.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            phoneText.setText("请填写");
            phoneText.setTextColor(ResUtil.getColor(R.color.content_color));
        }
        // A code shorter than 6 characters skips both the chain load and the residence text, and
        // that row keeps its layout text until a pick is made. For example, "1234" is skipped,
        // while "123456" loads the province, city and area levels.
        if (!TextUtils.isEmpty(otherModel.getUserDefaultAddressCode()) && otherModel.getUserDefaultAddressCode().length() >= 6) {
            //初始户籍地区选择
            initAddressData(otherModel);
            // When a code exists but no name is stored, the placeholder is shown for now, and
            // loadAddressData's onStop fills the name later from the loaded chain.
            if (!TextUtils.isEmpty(otherModel.getUserDefaultAddressLangInfo())) {
                // Commas become spaces only in the view. The value stored in otherModel is left
                // unchanged.
                addressLangInfo.setText(otherModel.getUserDefaultAddressLangInfo().replace(",", " "));
                addressLangInfo.setTextColor(ResUtil.getColor(R.color.info_color));
                textTitleAddressLangInfo.setTextColor(ResUtil.getColor(R.color.title_color));
            } else {
                addressLangInfo.setText("请选择");
                addressLangInfo.setTextColor(ResUtil.getColor(R.color.content_color));
            }
        }
        // The detail address is shown whether or not the address-code check above passed.
        if (!TextUtils.isEmpty(otherModel.getUserDefaultAddressInfo())) {
            addressInfo.setText(otherModel.getUserDefaultAddressInfo());
            addressInfo.setTextColor(ResUtil.getColor(R.color.info_color));
        } else {
            addressInfo.setText("请填写");
            addressInfo.setTextColor(ResUtil.getColor(R.color.content_color));
        }
        // 结果回调只能注册一次（恢复状态时已处于 STARTED，再次注册会抛异常）
        if (startDataActivity == null) {
            // The child screen must return its text under "data". The trimmed text is written even
            // when it is empty, which clears the model field and brings back the placeholder, so
            // isAllWrite then flags an empty phone as missing.
            startDataActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                Intent intent = result.getData();
                if (result.getResultCode() == RESULT_OK && intent != null) {
                    String dataTitle = intent.getCharSequenceExtra("data").toString().trim();
                    // Both rows launch the same SettingDataActivity through this one launcher, and
                    // selectedFlag is the only thing that tells their results apart.
                    if (selectedFlag == R.id.layout_phone) {
                        otherModel.setPhone(dataTitle);
                        if (TextUtils.isEmpty(dataTitle)) {
                            phoneText.setText("请填写");
                            phoneText.setTextColor(ResUtil.getColor(R.color.content_color));
                        } else {
                            phoneText.setText(dataTitle);
                            phoneText.setTextColor(ResUtil.getColor(R.color.info_color));
                            textTitlePhone.setTextColor(ResUtil.getColor(R.color.title_color));
                        }
                    } else if (selectedFlag == R.id.layout_address_info) {
                        otherModel.setUserDefaultAddressInfo(dataTitle);
                        if (TextUtils.isEmpty(dataTitle)) {
                            addressInfo.setText("请填写");
                            addressInfo.setTextColor(ResUtil.getColor(R.color.content_color));
                        } else {
                            addressInfo.setText(dataTitle);
                            addressInfo.setTextColor(ResUtil.getColor(R.color.info_color));
                        }
                    }
                }
            });
        }
        if (startItemDataActivity == null) {
            // Results from OtherSettingDataActivity carry back the position that
            // startItemDataActivity sent. The Integer.MIN_VALUE default makes a result without
            // that extra fail the range check. The check also drops an out-of-range position, for
            // example position 5 when paramList holds 4 items.
            startItemDataActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                Intent intent = result.getData();
                if (result.getResultCode() == RESULT_OK && intent != null) {
                    String dataTitle = intent.getCharSequenceExtra("data").toString().trim();
                    int selectedPosition = intent.getIntExtra("selectedPosition", Integer.MIN_VALUE);
                    if (selectedPosition >= 0 && selectedPosition < paramList.size()) {
                        paramList.get(selectedPosition).setValue(dataTitle);
                        // Hands the list back to the adapter after the in-place edit, the same way
                        // the date and option editors do.
                        adapter.setParamList(paramList);
                    }
                }
            });
        }
    }

    /**
     * 初始化省级收地址数据
     */
    private void initAddressProvince() {
        // An empty parent code asks getNextArea for the top level, so this call fills the province
        // list. Gson delivers each entry as a LinkedTreeMap, which a JSON round trip turns back
        // into an AddressNextDataModel. The list is cleared first, so a repeated call from onClick
        // or a second initData does not duplicate entries.
        RequestUtils.getNextArea("", false, "OtherInformationActivity", new RequestUtils.GetRequestDataListener() {
            @Override
            public void onResponseConfirm(AnalyticalsModel analyticalsModel) {
                if (analyticalsModel == null || analyticalsModel.getMessage() == null) return;
                provinces.clear();
                ArrayList<LinkedTreeMap> dataList = (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage();
                for (LinkedTreeMap data : dataList) {
                    String json = new Gson().toJson(data);
                    LogUtil.e(TAG, json);
                    AddressNextDataModel dataModel = new Gson().fromJson(json, AddressNextDataModel.class);
                    provinces.add(dataModel);
                }
                // countriesAdapter exists only after the picker has been opened. Until then,
                // initDialogView picks up the filled list when it builds the dialog.
                if (countriesAdapter != null) countriesAdapter.setData(provinces);
            }

            @Override
            public void onResponseFailure(AnalyticalModel model) {
                // A server failure and an exception show the same toast, and the province list
                // keeps its previous contents, which are empty on the first call. onClick retries
                // the request when the list is still empty and no chain is loaded.
                toast("网络错误，请求地址失败！");
            }

            @Override
            public void onError(Exception e) {
                toast("网络错误，请求地址失败！");
            }
        });
    }

    /**
     * 初始化居住地址数据
     *
     * @param otherModel
     */
    private void initAddressData(OtherInformationModel otherModel) {
        // Repeats initData's length check so every substring below stays in range. Any code of 6
        // or more characters yields at least the province, city and area prefixes.
        if (TextUtils.isEmpty(otherModel.getUserDefaultAddressCode()) || otherModel.getUserDefaultAddressCode().length() < 6)
            return;
        // Builds one prefix per level, padding the province and city prefixes with zeros to six
        // characters, and uses an empty string for any level longer than the code. Example:
        // "123456789012345" gives "120000", "123400", "123456", "123456789", "123456789012" and
        // the whole code. "12345678" gives "120000", "123400", "123456" and three empty strings.
        String defaultProvince = otherModel.getUserDefaultAddressCode().substring(0, 2) + "0000";
        String defaultCity = otherModel.getUserDefaultAddressCode().substring(0, 4) + "00";
        String defaultArea = otherModel.getUserDefaultAddressCode().substring(0, 6);
        String defaultStreet = otherModel.getUserDefaultAddressCode().length() >= 9 ? otherModel.getUserDefaultAddressCode().substring(0, 9) : "";
        String defaultVillage = otherModel.getUserDefaultAddressCode().length() >= 12 ? otherModel.getUserDefaultAddressCode().substring(0, 12) : "";
        String defaultGroup = otherModel.getUserDefaultAddressCode().length() >= 15 ? otherModel.getUserDefaultAddressCode().substring(0, 15) : "";
        //地址数据
        loadAddressData(defaultProvince, defaultCity, defaultArea, defaultStreet, defaultVillage, defaultGroup);
    }

    /**
     * 加载地址数据
     *
     * @param provinceCode 省级代码
     * @param cityCode     市级代码
     * @param areaCode     区级代码
     * @param streetCode   街道代码
     * @param villageCode  乡镇代码
     * @param groupCode    村代码
     */
    final void loadAddressData(String provinceCode, String cityCode, String areaCode, String streetCode, String villageCode, String groupCode) {
        // The loading dialog stays up and the address row stays unclickable until the chain has
        // loaded (onStop). infoDataModel is assigned from this background thread, so it is null
        // until getDataModel returns.
        Dialog dialog = DialogUIUtils.showLoading(this, "加载中...", true, false, false, true).show();
        layoutAddressLangInfo.setClickable(false);
        // getDataModel runs on a plain thread, so every view change in its callbacks is posted
        // through runOnUiThread. onStart disables the row again on the UI thread for the same
        // reason.
        new Thread(() -> {
            infoDataModel = AddressInfoDataModel.getDataModel(provinceCode, cityCode, areaCode, streetCode, villageCode, groupCode, new AddressInfoDataModel.ViewControlListener() {
                @Override
                public void onStart() {
                    runOnUiThread(() -> layoutAddressLangInfo.setClickable(false));
                }

                @Override
                public void onStop(AddressInfoDataModel model) {
                    runOnUiThread(() -> {
                        DialogUIUtils.dismiss(dialog);
                        // The loaded lists and selections become the picker's own, so the click
                        // handlers of a reopened dialog work on the restored chain. A level whose
                        // request failed comes back null and is kept as an empty list, because the
                        // handlers refill these lists in place.
                        provinces = model.getProvinces() != null ? model.getProvinces() : new ArrayList<>();
                        cities = model.getCities() != null ? model.getCities() : new ArrayList<>();
                        areas = model.getAreas() != null ? model.getAreas() : new ArrayList<>();
                        streets = model.getStreets() != null ? model.getStreets() : new ArrayList<>();
                        villages = model.getVillages() != null ? model.getVillages() : new ArrayList<>();
                        groups = model.getGroups() != null ? model.getGroups() : new ArrayList<>();
                        // The picks are copied as they are. A level the chain did not reach leaves
                        // its field null, and the name built below falls back to an empty string
                        // for that level.
                        provinceModel = model.getProvinceModel();
                        cityModel = model.getCityModel();
                        aresModel = model.getAresModel();
                        street = model.getStreetModel();
                        village = model.getVillageModel();
                        group = model.getGroupModel();
                        // The toast checks the model's own lists, not the substituted fields, so
                        // any of the six lists being null shows it once even though the picker can
                        // still open with the levels that did load.
                        if (model.getProvinces() == null || model.getCities() == null || model.getAreas() == null
                                || model.getStreets() == null || model.getVillages() == null || model.getGroups() == null) {
                            toast("网络错误，请求地址失败！");
                        }
                        // A default address is filled in only when the other model has none yet, so
                        // an existing one is never overwritten. Levels the chain did not reach add
                        // no name. The stored string keeps its commas, and the view shows them as
                        // spaces, e.g. "A,B,C" as "A B C".
                        if (TextUtils.isEmpty(otherModel.getUserDefaultAddressLangInfo())) {
                            String str = getAddressLongInfo(provinceModel != null ? provinceModel.getAreaname() : "",
                                    cityModel != null ? cityModel.getAreaname() : "", aresModel != null ? aresModel.getAreaname() : "",
                                    street != null ? street.getAreaname() : "", village != null ? village.getAreaname() : "",
                                    group != null ? group.getAreaname() : "");
                            if (!TextUtils.isEmpty(str)) {
                                otherModel.setUserDefaultAddressLangInfo(str);
                                addressLangInfo.setText(str.replace(",", " "));
                                addressLangInfo.setTextColor(ResUtil.getColor(R.color.info_color));
                                textTitleAddressLangInfo.setTextColor(ResUtil.getColor(R.color.title_color));
                            } else {
                                addressLangInfo.setText("请选择");
                                addressLangInfo.setTextColor(ResUtil.getColor(R.color.content_color));
                            }
                        }
                        // The row is enabled again on every completion, including a partly failed
                        // one, so the picker always opens with whatever levels loaded.
                        layoutAddressLangInfo.setClickable(true);
                    });
                }
            });
        }).start();
    }

    /**
     * 获取地址中文名称，以 ” “分割；
     *
     * @param areaNames 地址中文.
     * @return
     */
    final String getAddressLongInfo(String... areaNames) {
        //最新地址中文名
        StringBuilder addressName = new StringBuilder();
        // Joins the non-empty names with single spaces and skips empty or null ones. For example,
        // ("A", "", "C") gives "A C". Input with no names gives an empty string, which
        // loadAddressData treats as no address and answers with the placeholder.
        for (int i = 0; i < areaNames.length; i++) {
            String name = areaNames[i];
            if (TextUtils.isEmpty(name)) continue;
            if (i != areaNames.length - 1) {
                addressName.append(name).append(" ");
            } else {
                addressName.append(name);
            }
        }
        return addressName.toString();
    }

    /**
     * Every branch first passes ButtonUtils.isFastDoubleClick for the view id, so a quick second
     * tap on the same view is dropped before any dialog or screen opens.
     */
    @Override
    public void onClick(View view) {
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        if (view.getId() == R.id.back) {
            // Back hands control to the application object's yearComplete, while fallback below
            // calls finishYearActivity with this activity.
            JiShengApplication.getInstance().yearComplete();
        } else if (view.getId() == R.id.layout_phone) {
            // A missing value is sent as an empty string so the input screen gets a non-null
            // message. The phone uses the number input type, and the detail address below uses the
            // no-limit type.
            String phoneNumber = otherModel.getPhone();
            if (TextUtils.isEmpty(phoneNumber)) {
                phoneNumber = "";
            }
            startDataActivity("联系电话", Constant.INPUT_TYPE_NUMBER, view, phoneNumber);
        } else if (view.getId() == R.id.layout_address_lang_info) {
            //地址选择
            if (infoDataModel == null && provinces.isEmpty()) {
                // The province request is retried only when neither a restored chain nor a
                // province list exists. The dialog opens at once either way, and a later reply
                // reaches the open dialog through countriesAdapter, which showAddressDialog
                // creates before it returns.
                initAddressProvince();
            }
            showAddressDialog();
        } else if (view.getId() == R.id.layout_address_info) {
            String addressInfo = otherModel.getUserDefaultAddressInfo();
            if (TextUtils.isEmpty(addressInfo)) {
                addressInfo = "";
            }
            startDataActivity("详细地址", Constant.INPUT_TYPE_NO_LIMIT, view, addressInfo);
        } else if (view.getId() == R.id.fallback) {
            JiShengApplication.getInstance().finishYearActivity(this);
        } else if (view.getId() == R.id.next) {
            // isAllWrite marks missing rows on their models and colours missing titles. On failure
            // the list goes back to the adapter so the flagged rows can be redrawn before the
            // toast.
            if (isAllWrite()) {
                submitOtherData();
            } else {
                adapter.setParamList(paramList);
                toast("请完善其他信息");
            }

        }
    }

    /**
     * 显示日期选择器
     *
     * @param position
     */
    private void showDatePickerDialog(int position) {
        // An empty value reaches StringUtil.splitTime as an empty string, and the picker opens on
        // the time it returns. A picked date is stored only when Utils.isPastDate accepts it;
        // otherwise the old value stays and a toast reports that the date is later than now.
        if (position >= 0 && position < paramList.size()) {
            OtherParamModel model = paramList.get(position);
            String timer = "";
            if (!TextUtils.isEmpty(model.getValue())) {
                timer = model.getValue();
            }
            String time = StringUtil.splitTime(timer);
            PublicDialogUtils.showTimerDialog(activity, time, (date, format) -> {
                if (Utils.isPastDate(date)) {
                    model.setValue(date);
                    adapter.setParamList(paramList);
                } else {
                    toast("所选时间大于当前时间");
                }
            });
        }
    }

    /**
     * 显示下拉列表
     *
     * @param position
     */
    private void showItemSelectDialog(int position) {
        // Options come from dropValue split on either an ASCII or a full-width comma, so "A,B，C"
        // gives A, B and C. Java's split drops trailing empty parts but keeps leading and inner
        // ones, so "A,,B," gives A, an empty option and B. dropValue must not be null here. The
        // current value, or an empty string, is the preselection, and the picked title replaces
        // the value.
        if (position >= 0 && position < paramList.size()) {
            OtherParamModel model = paramList.get(position);
            String dropValue = model.getDropValue();
            String[] values = dropValue.split("[,，]");
            ArrayList<TieModel> list = new ArrayList<>();
            for (String value : values) {
                list.add(new TieModel(value));
            }
            PublicDialogUtils.showOptionsDialog(activity,
                    list,
                    TextUtils.isEmpty(model.getValue()) ? "" : model.getValue(),
                    item -> {
                        model.setValue(item.getTitle());
                        adapter.setParamList(paramList);
                    });
        }
    }

    /**
     * 设置其他信息
     *
     * @param position current adapter position.
     */
    private void startItemDataActivity(int position) {
        // Sends the row's name, current value, text type, length limit and explanation to
        // OtherSettingDataActivity. It also sends the row's position, which the result callback
        // registered in initData uses to write the answer back into the same row.
        if (position >= 0 && position < paramList.size()) {
            OtherParamModel model = paramList.get(position);
            Intent intent = new Intent(activity, OtherSettingDataActivity.class);
            intent.putExtra("title", model.getName());
            intent.putExtra("message", TextUtils.isEmpty(model.getValue()) ? "" : model.getValue());
            intent.putExtra("selectedPosition", position);
            intent.putExtra("textType", model.getTextType());
            intent.putExtra("textLength", model.getTextLength());
            intent.putExtra("explain", model.getExplain());
            startItemDataActivity.launch(intent);
        }
    }

    /**
     * selectedFlag must be set before launching, because the shared startDataActivity callback
     * uses it to choose which field receives the result. It is saved with the instance state, so
     * the answer still reaches the right field if this screen is recreated while the child is
     * open.
     */
    private void startDataActivity(String title, int type, View view, String message) {
        Intent intent = new Intent(activity, SettingDataActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("message", message);
        selectedFlag = view.getId();
        startDataActivity.launch(intent);
    }

    /**
     * Builds a new picker dialog on every call. initDialogView fills the lists and opening tabs
     * from the current chain before the tab listener is added, so the tabs it adds and selects
     * during setup never trigger the listener that renames and trims tabs.
     */
    public void showAddressDialog() {
        View view = View.inflate(activity, R.layout.dialog_household_address, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Design_BottomSheetDialog);
        builder.setView(view);
        Dialog dialog = builder.create();
        // The dialog cannot be cancelled, so it closes only through the close button or a handler
        // that reaches a final level.
        dialog.setCancelable(false);
        tb = view.findViewById(R.id.tabs);
        tb.setTabMode(TabLayout.MODE_SCROLLABLE);
        tb.setTabGravity(TabLayout.GRAVITY_FILL);
        tb.setTabTextColors(ResourcesCompat.getColor(getResources(), R.color.title_color, null), ResUtil.getColor(R.color.app_theme_color));
        tb.setSelectedTabIndicatorColor(ResUtil.getColor(R.color.app_theme_color));
        //初始化界面
        initDialogView(view);
        //初始化界面数据
        initDialogData(dialog);
        //设置Tab点击事件，对界面和数据进行切换
        tb.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Tapping an earlier tab reopens that level: the tab becomes the placeholder again,
            // every deeper tab is removed and that level's list is shown. The picker handlers also
            // trigger this listener when they add and select the next placeholder. For example,
            // adding tab 2 after a city pick shows the area list here before the handler sets the
            // same visibility.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.setText("请选择");
                int position = tab.getPosition();
                for (int i = tb.getTabCount() - 1; i > position; i--) {
                    tb.removeTabAt(i);
                }
                switch (position) {
                    case 0:
                        // 设置不同的内容和数据
                        provincesList.setVisibility(View.VISIBLE);
                        cityList.setVisibility(View.GONE);
                        aresList.setVisibility(View.GONE);
                        streetList.setVisibility(View.GONE);
                        villageList.setVisibility(View.GONE);
                        groupList.setVisibility(View.GONE);
                        // Each case reloads the adapter from that level's field, so the list shown
                        // is the one that the last pick one level up fetched.
                        countriesAdapter.setData(provinces);
                        break;
                    case 1:
                        // 设置不同的内容和数据
                        provincesList.setVisibility(View.GONE);
                        cityList.setVisibility(View.VISIBLE);
                        aresList.setVisibility(View.GONE);
                        streetList.setVisibility(View.GONE);
                        villageList.setVisibility(View.GONE);
                        groupList.setVisibility(View.GONE);
                        cityAdapter.setData(cities);
                        break;
                    case 2:
                        // 设置不同的内容和数据
                        provincesList.setVisibility(View.GONE);
                        cityList.setVisibility(View.GONE);
                        aresList.setVisibility(View.VISIBLE);
                        streetList.setVisibility(View.GONE);
                        villageList.setVisibility(View.GONE);
                        groupList.setVisibility(View.GONE);
                        areaAdapter.setData(areas);
                        break;
                    case 3:
                        // 设置不同的内容和数据
                        provincesList.setVisibility(View.GONE);
                        cityList.setVisibility(View.GONE);
                        aresList.setVisibility(View.GONE);
                        streetList.setVisibility(View.VISIBLE);
                        villageList.setVisibility(View.GONE);
                        groupList.setVisibility(View.GONE);
                        streetAdapter.setData(streets);
                        break;
                    case 4:
                        // 设置不同的内容和数据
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
        // Closing keeps whatever the handlers have already written to otherModel; only a pick that
        // reaches a final level changes the stored address.
        view.findViewById(R.id.close).setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
        });
        dialog.show();

        // 设置窗口从底部弹出
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        // The window is widened to the display width in pixels, with its height left to wrap the
        // content, after show has been called.
        WindowManager manager = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = displayMetrics.widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * With a restored chain, the six adapters start from its lists. Without one, only the province
     * adapter gets data (the provinces field), and the others start from null until a pick fills
     * them through setData.
     */
    private void initDialogView(View view) {
        provincesList = view.findViewById(R.id.provinces);
        cityList = view.findViewById(R.id.city);
        aresList = view.findViewById(R.id.ares);
        streetList = view.findViewById(R.id.street);
        villageList = view.findViewById(R.id.village);
        groupList = view.findViewById(R.id.group);
        //初始化地址适配器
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
        //赋值并选中Tab
        if (this.infoDataModel != null && this.infoDataModel.getProvinceModel() != null && this.infoDataModel.getCities() != null && this.infoDataModel.getCities().size() > 0) {
            // This check and the ones around it each need the previous level's pick plus a
            // non-empty list for the next level. The dialog therefore opens at the deepest level
            // the chain can continue from, with one named tab per picked level and a selected
            // placeholder. Example: province, city and area picked, with a non-empty street list
            // but no street pick, opens the street list with tabs province, city, area and the
            // placeholder.
            if (this.infoDataModel.getCityModel() != null && this.infoDataModel.getAreas() != null && this.infoDataModel.getAreas().size() > 0) {
                if (this.infoDataModel.getAresModel() != null && this.infoDataModel.getStreets() != null && this.infoDataModel.getStreets().size() > 0) {
                    if (this.infoDataModel.getStreetModel() != null && this.infoDataModel.getVillages() != null && this.infoDataModel.getVillages().size() > 0) {
                        if (this.infoDataModel.getVillageModel() != null && this.infoDataModel.getGroups() != null && this.infoDataModel.getGroups().size() > 0) {
                            //设置其他页面不可见
                            provincesList.setVisibility(View.GONE);
                            cityList.setVisibility(View.GONE);
                            aresList.setVisibility(View.GONE);
                            streetList.setVisibility(View.GONE);
                            villageList.setVisibility(View.GONE);
                            //设置村委会页面可见，并赋值Tab
                            groupList.setVisibility(View.VISIBLE);
                            tb.addTab(tb.newTab().setText(this.infoDataModel.getProvinceModel().getAreaname()), false);
                            tb.addTab(tb.newTab().setText(this.infoDataModel.getCityModel().getAreaname()), false);
                            tb.addTab(tb.newTab().setText(this.infoDataModel.getAresModel().getAreaname()), false);
                            tb.addTab(tb.newTab().setText(this.infoDataModel.getStreetModel().getAreaname()), false);
                            tb.addTab(tb.newTab().setText(this.infoDataModel.getVillageModel().getAreaname()), false);
                            // The village name is the deepest named tab. A group tap always ends
                            // the dialog, so a group name never becomes a tab.
                            tb.addTab(tb.newTab().setText("请选择"), true);
                        } else {
                            //设置其他页面不可见
                            provincesList.setVisibility(View.GONE);
                            cityList.setVisibility(View.GONE);
                            aresList.setVisibility(View.GONE);
                            streetList.setVisibility(View.GONE);
                            groupList.setVisibility(View.GONE);
                            //设置乡镇页面可见，并赋值Tab
                            villageList.setVisibility(View.VISIBLE);
                            tb.addTab(tb.newTab().setText(this.infoDataModel.getProvinceModel().getAreaname()), false);
                            tb.addTab(tb.newTab().setText(this.infoDataModel.getCityModel().getAreaname()), false);
                            tb.addTab(tb.newTab().setText(this.infoDataModel.getAresModel().getAreaname()), false);
                            tb.addTab(tb.newTab().setText(this.infoDataModel.getStreetModel().getAreaname()), false);
                            tb.addTab(tb.newTab().setText("请选择"), true);
                        }
                    } else {
                        provincesList.setVisibility(View.GONE);
                        cityList.setVisibility(View.GONE);
                        aresList.setVisibility(View.GONE);
                        villageList.setVisibility(View.GONE);
                        groupList.setVisibility(View.GONE);
                        //设置街道页面可见，并赋值Tab
                        streetList.setVisibility(View.VISIBLE);
                        tb.addTab(tb.newTab().setText(this.infoDataModel.getProvinceModel().getAreaname()), false);
                        tb.addTab(tb.newTab().setText(this.infoDataModel.getCityModel().getAreaname()), false);
                        tb.addTab(tb.newTab().setText(this.infoDataModel.getAresModel().getAreaname()), false);
                        tb.addTab(tb.newTab().setText("请选择"), true);
                    }
                } else {
                    provincesList.setVisibility(View.GONE);
                    cityList.setVisibility(View.GONE);
                    streetList.setVisibility(View.GONE);
                    villageList.setVisibility(View.GONE);
                    groupList.setVisibility(View.GONE);
                    //设置地区页面可见，并赋值Tab
                    aresList.setVisibility(View.VISIBLE);
                    tb.addTab(tb.newTab().setText(this.infoDataModel.getProvinceModel().getAreaname()), false);
                    tb.addTab(tb.newTab().setText(this.infoDataModel.getCityModel().getAreaname()), false);
                    tb.addTab(tb.newTab().setText("请选择"), true);
                }
            } else {
                provincesList.setVisibility(View.GONE);
                aresList.setVisibility(View.GONE);
                streetList.setVisibility(View.GONE);
                villageList.setVisibility(View.GONE);
                groupList.setVisibility(View.GONE);
                //设置城市页面可见，并赋值Tab
                cityList.setVisibility(View.VISIBLE);
                tb.addTab(tb.newTab().setText(this.infoDataModel.getProvinceModel().getAreaname()), false);
                tb.addTab(tb.newTab().setText("请选择"), true);
            }
        } else {
            cityList.setVisibility(View.GONE);
            aresList.setVisibility(View.GONE);
            streetList.setVisibility(View.GONE);
            villageList.setVisibility(View.GONE);
            groupList.setVisibility(View.GONE);
            //设置省级页面可见，并赋值Tab
            provincesList.setVisibility(View.VISIBLE);
            tb.addTab(tb.newTab().setText("请选择"), true);
        }
        // The scroll offset is estimated from text length instead of being measured. The scroll
        // itself is posted to the tab strip, so it runs after the tabs just added.
        int offset = (int) (getOffsetWidth(tb, tb.getSelectedTabPosition()) * ResUtil.getDisplayMetrics().density);
        tb.post(() -> {
            tb.scrollTo(offset, 0);
        });
    }

    /**
     * Estimates in dp how far the strip must scroll to reach tab scrollToTab: 14 per character of
     * each earlier tab's trimmed text, plus 12 per earlier tab. Example: tabs "AB" and "CDE"
     * followed by the placeholder, with scrollToTab 2, give 5 × 14 + 2 × 12 = 94 dp. Callers
     * multiply that by the display density, so it becomes 282 px at density 3.
     */
    private int getOffsetWidth(TabLayout tabLayout, int scrollToTab) {
        StringBuilder sbWidth = new StringBuilder();
        List<String> tabTextList = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                CharSequence tabText = tab.getText();
                if (tabText != null) {
                    tabTextList.add(tabText.toString().trim());
                }
            }
        }
        for (int i = 0; i < scrollToTab; i++) {
            sbWidth.append(tabTextList.get(i));
        }
        return sbWidth.length() * 14 + 12 * scrollToTab;
    }

    private void initDialogData(Dialog dialog) {
        // isAddressClick lets only one area request run at a time; every path of the callback
        // clears it again. Each level handler follows the same steps: fetch the children of the
        // picked code, rename this level's tab, append a selected placeholder tab, and show the
        // next list. A reply with no lower level (no message, an empty list, or a failure) makes
        // the picked level the final address and closes the dialog.
        provincesList.setOnItemClickListener((adapterView, view, position, id) -> {
            if (isAddressClick) {
                return;
            }
            isAddressClick = true;
            // The pick is stored before the request so that both the failure branch and every
            // deeper level can read it.
            provinceModel = provinces.get(position);
            RequestUtils.getNextArea(provinceModel.getIndexcode(), false, "OtherInformationActivity", new RequestUtils.GetRequestDataListener() {
                @Override
                public void onResponseConfirm(AnalyticalsModel analyticalsModel) {
                    if (analyticalsModel == null || analyticalsModel.getMessage() == null || ((List<?>) analyticalsModel.getMessage()).isEmpty()) {
                        onResponseFailure(null);
                        return;
                    }
                    // Only this level's list is refilled here. Deeper lists keep their old entries
                    // until a pick at the new level refills them, and their tabs have already been
                    // removed.
                    cities.clear();
                    ArrayList<LinkedTreeMap> dataList = (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage();
                    for (LinkedTreeMap data : dataList) {
                        String json = new Gson().toJson(data);
                        LogUtil.e(TAG, json);
                        AddressNextDataModel dataModel = new Gson().fromJson(json, AddressNextDataModel.class);
                        cities.add(dataModel);
                    }
                    cityAdapter.setData(cities);
                    {
                        // Tab 0 is renamed only after children arrive, so a province without
                        // children ends the dialog without renaming any tab.
                        TabLayout.Tab tab = tb.getTabAt(0);
                        if (tab != null) {
                            tab.setText(provinceModel.getAreaname());
                        }
                    }
                    // position is the index the new placeholder takes, so the removal loop below
                    // keeps that placeholder as the last tab.
                    int position = tb.getTabCount();
                    tb.addTab(tb.newTab().setText("请选择"), true);
                    int offset = (int) (getOffsetWidth(tb, tb.getSelectedTabPosition()) * ResUtil.getDisplayMetrics().density);
                    tb.post(() -> {
                        tb.scrollTo(offset, 0);
                    });
                    for (int i = tb.getTabCount() - 1; i > position; i--) {
                        tb.removeTabAt(i);
                    }
                    provincesList.setVisibility(View.GONE);
                    cityList.setVisibility(View.VISIBLE);
                    aresList.setVisibility(View.GONE);
                    streetList.setVisibility(View.GONE);
                    villageList.setVisibility(View.GONE);
                    groupList.setVisibility(View.GONE);
                    // The lock is released only after the tabs and lists have switched to the new
                    // level.
                    isAddressClick = false;
                }

                @Override
                public void onResponseFailure(AnalyticalModel model) {
                    // No lower level, so the picked province is the final address.
                    if (infoDataModel != null) {
                        // With a chain, setProvinceModel records the pick with no child list.
                        // Without one, loadAddressData builds a chain from the province code in
                        // the background and shows its own loading dialog.
                        infoDataModel.setProvinceModel(provinceModel, null);
                    } else {
                        loadAddressData(provinceModel.getIndexcode(), "", "", "", "", "");
                    }
                    String usingAddress = getAddressLongInfo(provinceModel.getAreaname());
                    // The stored code becomes the picked level's own indexcode, and isAllWrite
                    // later checks that code's length.
                    otherModel.setUserDefaultAddressCode(provinceModel.getIndexcode());
                    otherModel.setUserDefaultAddressLangInfo(usingAddress);
                    addressLangInfo.setText(usingAddress.replace(",", " "));
                    addressLangInfo.setTextColor(ResUtil.getColor(R.color.info_color));
                    textTitleAddressLangInfo.setTextColor(ResUtil.getColor(R.color.title_color));
                    isAddressClick = false;
                    DialogUIUtils.dismiss(dialog);
                }

                @Override
                public void onError(Exception e) {
                    // A transport error only releases the lock. The dialog stays on the same level
                    // with no message, so the user can tap again.
                    isAddressClick = false;
                }
            });
        });
        cityList.setOnItemClickListener((adapterView, view, position, id) -> {
            if (isAddressClick) {
                return;
            }
            isAddressClick = true;
            // The city pick relies on provinceModel set by the province tap or by the restored
            // chain, because both branches below read it.
            cityModel = cities.get(position);
            RequestUtils.getNextArea(cityModel.getIndexcode(), false, "OtherInformationActivity", new RequestUtils.GetRequestDataListener() {
                @Override
                public void onResponseConfirm(AnalyticalsModel analyticalsModel) {
                    if (analyticalsModel == null || analyticalsModel.getMessage() == null || ((List<?>) analyticalsModel.getMessage()).isEmpty()) {
                        onResponseFailure(null);
                        return;
                    }
                    areas.clear();
                    ArrayList<LinkedTreeMap> dataList = (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage();
                    for (LinkedTreeMap data : dataList) {
                        String json = new Gson().toJson(data);
                        LogUtil.e(TAG, json);
                        AddressNextDataModel dataModel = new Gson().fromJson(json, AddressNextDataModel.class);
                        areas.add(dataModel);
                    }
                    areaAdapter.setData(areas);
                    // Tab 1 holds the city name. The province tab before it was named by the
                    // province pick or by initDialogView.
                    TabLayout.Tab tab = tb.getTabAt(1);
                    if (tab != null) {
                        tab.setText(cityModel.getAreaname());
                    }
                    int position = tb.getTabCount();
                    tb.addTab(tb.newTab().setText("请选择"), true);
                    int offset = (int) (getOffsetWidth(tb, tb.getSelectedTabPosition()) * ResUtil.getDisplayMetrics().density);
                    tb.post(() -> {
                        tb.scrollTo(offset, 0);
                    });
                    for (int i = tb.getTabCount() - 1; i > position; i--) {
                        tb.removeTabAt(i);
                    }
                    provincesList.setVisibility(View.GONE);
                    cityList.setVisibility(View.GONE);
                    aresList.setVisibility(View.VISIBLE);
                    streetList.setVisibility(View.GONE);
                    villageList.setVisibility(View.GONE);
                    groupList.setVisibility(View.GONE);
                    isAddressClick = false;
                }

                @Override
                public void onResponseFailure(AnalyticalModel model) {
                    // No lower level, so the picked city is the final address.
                    if (infoDataModel != null) {
                        // Each setter pairs a level's pick with the list of its children: the
                        // province with cities, and the final city with null because it has no
                        // children. Together they rewrite the chain up to this level.
                        infoDataModel.setProvinceModel(provinceModel, cities);
                        infoDataModel.setCityModel(cityModel, null);
                    } else {
                        // loadAddressData gets the picked codes for the levels reached and empty
                        // strings for the levels below, matching the shape initAddressData
                        // produces.
                        loadAddressData(provinceModel.getIndexcode(), cityModel.getIndexcode(), "", "", "", "");
                    }
                    String usingAddress = getAddressLongInfo(provinceModel.getAreaname(), cityModel.getAreaname());
                    otherModel.setUserDefaultAddressCode(cityModel.getIndexcode());
                    otherModel.setUserDefaultAddressLangInfo(usingAddress);
                    addressLangInfo.setText(usingAddress.replace(",", " "));
                    addressLangInfo.setTextColor(ResUtil.getColor(R.color.info_color));
                    textTitleAddressLangInfo.setTextColor(ResUtil.getColor(R.color.title_color));
                    isAddressClick = false;
                    DialogUIUtils.dismiss(dialog);
                }

                @Override
                public void onError(Exception e) {
                    isAddressClick = false;
                }
            });
        });
        aresList.setOnItemClickListener((adapterView, view, position, id) -> {
            if (isAddressClick) {
                return;
            }
            isAddressClick = true;
            // The area pick is stored first. The success branch fetches its streets, and the
            // failure branch makes it the final address.
            aresModel = areas.get(position);
            RequestUtils.getNextArea(aresModel.getIndexcode(), false, "OtherInformationActivity", new RequestUtils.GetRequestDataListener() {
                @Override
                public void onResponseConfirm(AnalyticalsModel analyticalsModel) {
                    if (analyticalsModel == null || analyticalsModel.getMessage() == null || ((List<?>) analyticalsModel.getMessage()).isEmpty()) {
                        onResponseFailure(null);
                        return;
                    }
                    streets.clear();
                    ArrayList<LinkedTreeMap> dataList = (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage();
                    for (LinkedTreeMap data : dataList) {
                        String json = new Gson().toJson(data);
                        LogUtil.e(TAG, json);
                        AddressNextDataModel dataModel = new Gson().fromJson(json, AddressNextDataModel.class);
                        streets.add(dataModel);
                    }
                    streetAdapter.setData(streets);
                    // Tab 2 is renamed to the area name once its streets arrive.
                    TabLayout.Tab tab = tb.getTabAt(2);
                    if (tab != null) {
                        tab.setText(aresModel.getAreaname());
                    }
                    int position = tb.getTabCount();
                    tb.addTab(tb.newTab().setText("请选择"), true);
                    int offset = (int) (getOffsetWidth(tb, tb.getSelectedTabPosition()) * ResUtil.getDisplayMetrics().density);
                    tb.post(() -> {
                        tb.scrollTo(offset, 0);
                    });
                    for (int i = tb.getTabCount() - 1; i > position; i--) {
                        tb.removeTabAt(i);
                    }
                    provincesList.setVisibility(View.GONE);
                    cityList.setVisibility(View.GONE);
                    aresList.setVisibility(View.GONE);
                    streetList.setVisibility(View.VISIBLE);
                    villageList.setVisibility(View.GONE);
                    groupList.setVisibility(View.GONE);
                    isAddressClick = false;
                }

                @Override
                public void onResponseFailure(AnalyticalModel model) {
                    // No lower level, so the picked area is the final address.
                    if (infoDataModel != null) {
                        infoDataModel.setProvinceModel(provinceModel, cities);
                        infoDataModel.setCityModel(cityModel, areas);
                        // Area is the third level, so three setters run and only the area pick
                        // carries no child list.
                        infoDataModel.setAresModel(aresModel, null);
                    } else {
                        loadAddressData(provinceModel.getIndexcode(), cityModel.getIndexcode(), aresModel.getIndexcode(), "", "", "");
                    }
                    String usingAddress = getAddressLongInfo(provinceModel.getAreaname(), cityModel.getAreaname(), aresModel.getAreaname());
                    otherModel.setUserDefaultAddressCode(aresModel.getIndexcode());
                    otherModel.setUserDefaultAddressLangInfo(usingAddress);
                    addressLangInfo.setText(usingAddress.replace(",", " "));
                    addressLangInfo.setTextColor(ResUtil.getColor(R.color.info_color));
                    textTitleAddressLangInfo.setTextColor(ResUtil.getColor(R.color.title_color));
                    isAddressClick = false;
                    DialogUIUtils.dismiss(dialog);
                }

                @Override
                public void onError(Exception e) {
                    isAddressClick = false;
                }
            });
        });
        streetList.setOnItemClickListener((adapterView, view, position, id) -> {
            if (isAddressClick) {
                return;
            }
            isAddressClick = true;
            // Street picks follow the same steps one level deeper, reading provinceModel,
            // cityModel and aresModel in the final branch.
            street = streets.get(position);
            RequestUtils.getNextArea(street.getIndexcode(), false, "OtherInformationActivity", new RequestUtils.GetRequestDataListener() {
                @Override
                public void onResponseConfirm(AnalyticalsModel analyticalsModel) {
                    if (analyticalsModel == null || analyticalsModel.getMessage() == null || ((List<?>) analyticalsModel.getMessage()).isEmpty()) {
                        onResponseFailure(null);
                        return;
                    }
                    villages.clear();
                    ArrayList<LinkedTreeMap> dataList = (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage();
                    for (LinkedTreeMap data : dataList) {
                        String json = new Gson().toJson(data);
                        LogUtil.e(TAG, json);
                        AddressNextDataModel dataModel = new Gson().fromJson(json, AddressNextDataModel.class);
                        villages.add(dataModel);
                    }
                    villageAdapter.setData(villages);
                    // Tab 3 holds the street name, and the village placeholder is added after it.
                    TabLayout.Tab tab = tb.getTabAt(3);
                    if (tab != null) {
                        tab.setText(street.getAreaname());
                    }
                    int position = tb.getTabCount();
                    tb.addTab(tb.newTab().setText("请选择"), true);
                    int offset = (int) (getOffsetWidth(tb, tb.getSelectedTabPosition()) * ResUtil.getDisplayMetrics().density);
                    tb.post(() -> {
                        tb.scrollTo(offset, 0);
                    });
                    for (int i = tb.getTabCount() - 1; i > position; i--) {
                        tb.removeTabAt(i);
                    }
                    provincesList.setVisibility(View.GONE);
                    cityList.setVisibility(View.GONE);
                    aresList.setVisibility(View.GONE);
                    streetList.setVisibility(View.GONE);
                    villageList.setVisibility(View.VISIBLE);
                    groupList.setVisibility(View.GONE);
                    isAddressClick = false;
                }

                @Override
                public void onResponseFailure(AnalyticalModel model) {
                    // No lower level, so the picked street is the final address.
                    if (infoDataModel != null) {
                        infoDataModel.setProvinceModel(provinceModel, cities);
                        infoDataModel.setCityModel(cityModel, areas);
                        infoDataModel.setAresModel(aresModel, streets);
                        // Four setters rebuild the chain, and the final street carries no child
                        // list.
                        infoDataModel.setStreet(street, null);
                    } else {
                        loadAddressData(provinceModel.getIndexcode(), cityModel.getIndexcode(), aresModel.getIndexcode(), street.getIndexcode(), "", "");
                    }
                    String usingAddress = getAddressLongInfo(provinceModel.getAreaname(), cityModel.getAreaname(), aresModel.getAreaname(), street.getAreaname());
                    otherModel.setUserDefaultAddressCode(street.getIndexcode());
                    otherModel.setUserDefaultAddressLangInfo(usingAddress);
                    addressLangInfo.setText(usingAddress.replace(",", " "));
                    addressLangInfo.setTextColor(ResUtil.getColor(R.color.info_color));
                    textTitleAddressLangInfo.setTextColor(ResUtil.getColor(R.color.title_color));
                    isAddressClick = false;
                    DialogUIUtils.dismiss(dialog);
                }

                @Override
                public void onError(Exception e) {
                    isAddressClick = false;
                }
            });
        });
        villageList.setOnItemClickListener((adapterView, view, position, id) -> {
            if (isAddressClick) {
                return;
            }
            isAddressClick = true;
            // Village picks fetch groups, the last level that has its own list.
            village = villages.get(position);
            RequestUtils.getNextArea(village.getIndexcode(), false, "OtherInformationActivity", new RequestUtils.GetRequestDataListener() {
                @Override
                public void onResponseConfirm(AnalyticalsModel analyticalsModel) {
                    if (analyticalsModel == null || analyticalsModel.getMessage() == null || ((List<?>) analyticalsModel.getMessage()).isEmpty()) {
                        onResponseFailure(null);
                        return;
                    }
                    groups.clear();
                    ArrayList<LinkedTreeMap> dataList = (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage();
                    for (LinkedTreeMap data : dataList) {
                        String json = new Gson().toJson(data);
                        LogUtil.e(TAG, json);
                        AddressNextDataModel dataModel = new Gson().fromJson(json, AddressNextDataModel.class);
                        groups.add(dataModel);
                    }
                    groupAdapter.setData(groups);
                    // Tab 4 holds the village name, and the group placeholder becomes tab 5.
                    TabLayout.Tab tab = tb.getTabAt(4);
                    if (tab != null) {
                        tab.setText(village.getAreaname());
                    }
                    int position = tb.getTabCount();
                    tb.addTab(tb.newTab().setText("请选择"), true);
                    int offset = (int) (getOffsetWidth(tb, tb.getSelectedTabPosition()) * ResUtil.getDisplayMetrics().density);
                    tb.post(() -> {
                        tb.scrollTo(offset, 0);
                    });
                    for (int i = tb.getTabCount() - 1; i > position; i--) {
                        tb.removeTabAt(i);
                    }
                    provincesList.setVisibility(View.GONE);
                    cityList.setVisibility(View.GONE);
                    aresList.setVisibility(View.GONE);
                    streetList.setVisibility(View.GONE);
                    villageList.setVisibility(View.GONE);
                    groupList.setVisibility(View.VISIBLE);
                    isAddressClick = false;
                }

                @Override
                public void onResponseFailure(AnalyticalModel model) {
                    // No lower level, so the picked village is the final address.
                    if (infoDataModel != null) {
                        infoDataModel.setProvinceModel(provinceModel, cities);
                        infoDataModel.setCityModel(cityModel, areas);
                        infoDataModel.setAresModel(aresModel, streets);
                        infoDataModel.setStreet(street, villages);
                        // All five setters run, and the village ends the chain with no child list.
                        infoDataModel.setVillage(village, null);
                    } else {
                        loadAddressData(provinceModel.getIndexcode(), cityModel.getIndexcode(), aresModel.getIndexcode(), street.getIndexcode(), village.getIndexcode(), "");
                    }
                    String usingAddress = getAddressLongInfo(provinceModel.getAreaname(), cityModel.getAreaname(), aresModel.getAreaname(), street.getAreaname(),
                            village.getAreaname());
                    otherModel.setUserDefaultAddressCode(village.getIndexcode());
                    otherModel.setUserDefaultAddressLangInfo(usingAddress);
                    addressLangInfo.setText(usingAddress.replace(",", " "));
                    addressLangInfo.setTextColor(ResUtil.getColor(R.color.info_color));
                    textTitleAddressLangInfo.setTextColor(ResUtil.getColor(R.color.title_color));
                    isAddressClick = false;
                    DialogUIUtils.dismiss(dialog);
                }

                @Override
                public void onError(Exception e) {
                    isAddressClick = false;
                }
            });
        });
        // Groups are the last level, so a group tap sends no request. The lock is taken and
        // released within this handler, and the dialog always closes here.
        groupList.setOnItemClickListener((adapterView, view, position, id) -> {
            if (isAddressClick) {
                return;
            }
            isAddressClick = true;
            group = groups.get(position);
            // This branch reads every pick from provinceModel through village, so all five must be
            // set, either by earlier taps or by loadAddressData's onStop.
            if (infoDataModel != null) {
                infoDataModel.setProvinceModel(provinceModel, cities);
                infoDataModel.setCityModel(cityModel, areas);
                infoDataModel.setAresModel(aresModel, streets);
                infoDataModel.setStreet(street, villages);
                infoDataModel.setVillage(village, groups);
                infoDataModel.setGroupModel(group);
            } else {
                loadAddressData(provinceModel.getIndexcode(), cityModel.getIndexcode(), aresModel.getIndexcode(), street.getIndexcode(), village.getIndexcode(), group.getIndexcode());
            }
            String usingAddress = getAddressLongInfo(provinceModel.getAreaname(), cityModel.getAreaname(), aresModel.getAreaname(), street.getAreaname(), village.getAreaname(), group.getAreaname());
            otherModel.setUserDefaultAddressCode(group.getIndexcode());
            otherModel.setUserDefaultAddressLangInfo(usingAddress);
            addressLangInfo.setText(usingAddress.replace(",", " "));
            addressLangInfo.setTextColor(ResUtil.getColor(R.color.info_color));
            textTitleAddressLangInfo.setTextColor(ResUtil.getColor(R.color.title_color));
            isAddressClick = false;
            DialogUIUtils.dismiss(dialog);
        });
    }

    /**
     * Every rule is checked without stopping at the first failure, so one press of next flags all
     * missing rows, the phone title and the address title together. Only required rows are checked
     * and have their hint flag set or cleared; optional rows keep their previous flag.
     */
    private boolean isAllWrite() {
        boolean isAllWrite = true;
        if (otherModel.getParamList() != null && !otherModel.getParamList().isEmpty()) {
            for (OtherParamModel model : otherModel.getParamList()) {
                if (model.getIsReq() == Constant.IS_REQUIRED_REQUIRED) {
                    if (model.getType() == Constant.OTHER_ITEM_TYPE_DATE_PICKER) {
                        // For a required date, an empty value or a value starting with
                        // "1800-01-01" counts as not filled, and any other text passes.
                        if (TextUtils.isEmpty(model.getValue()) || model.getValue().startsWith("1800-01-01")) {
                            isAllWrite = false;
                            model.setCompleteDataHint(true);
                        } else {
                            model.setCompleteDataHint(false);
                        }
                    } else {
                        if (TextUtils.isEmpty(model.getValue())) {
                            isAllWrite = false;
                            model.setCompleteDataHint(true);
                        } else {
                            model.setCompleteDataHint(false);
                        }
                    }
                }
            }
        }
        // An empty phone turns its title the error colour. A filled phone restores the title
        // colour, so the warning clears on a later pass.
        if (TextUtils.isEmpty(otherModel.getPhone())) {
            textTitlePhone.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
            isAllWrite = false;
        } else {
            textTitlePhone.setTextColor(ResUtil.getColor(R.color.title_color));
        }
        // The address code passes at exactly 6 or 9 characters or at 12 or more. Lengths 1 to 5,
        // 7, 8, 10 and 11 fail. Group, village, street and area codes (15, 12, 9 and 6
        // characters) all pass.
        if (TextUtils.isEmpty(otherModel.getUserDefaultAddressCode()) || (otherModel.getUserDefaultAddressCode().length() != 6 && otherModel.getUserDefaultAddressCode().length() != 9 && otherModel.getUserDefaultAddressCode().length() < 12)) {
            textTitleAddressLangInfo.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
            isAllWrite = false;
        } else {
            textTitleAddressLangInfo.setTextColor(ResUtil.getColor(R.color.title_color));
        }
        return isAllWrite;
    }

    /**
     * The loading dialog opens before the network check, and every path dismisses it: the
     * no-network branch, each error branch and onResponse. With no network, nothing is sent.
     */
    private void submitOtherData() {
        Dialog dialog = DialogUIUtils.showLoading(this, "保存中...", true, false, false, true).show();
        if (Utils.isHaveNetwork(activity)) {
            List<SubmitOtherModel> list = new ArrayList<>();
            if (otherModel.getParamList() != null) {
                // Every row is sent, required or not, with null strings turned into empty strings.
                // The remaining fields go through String.valueOf.
                for (OtherParamModel param : otherModel.getParamList()) {
                    SubmitOtherModel model = new SubmitOtherModel();
                    model.setUserGuid(otherModel.getUserGuid());
                    model.setName(TextUtils.isEmpty(param.getName()) ? "" : param.getName());
                    model.setId(String.valueOf(param.getId()));
                    model.setPrarmId(String.valueOf(param.getPrarmId()));
                    model.setDropValue(TextUtils.isEmpty(param.getDropValue()) ? "" : param.getDropValue());
                    model.setRecordName(TextUtils.isEmpty(param.getRecordName()) ? "" : param.getRecordName());
                    model.setRecordType(TextUtils.isEmpty(param.getRecordType()) ? "" : param.getRecordType());
                    model.setTriggerSelect(TextUtils.isEmpty(param.getTriggerSelect()) ? "" : param.getTriggerSelect());
                    model.setApplicationRecordId(String.valueOf(param.getApplicationRecordId()));
                    model.setAnnualreviewRecordId(String.valueOf(param.getAnnualreviewRecordId()));
                    model.setApplicationRecordIdNew(String.valueOf(param.getApplicationRecordIdNew()));
                    model.setAnnualreviewRecordIdNew(String.valueOf(param.getAnnualreviewRecordIdNew()));
                    model.setType(String.valueOf(param.getType()));
                    model.setSortId(String.valueOf(param.getSortId()));
                    model.setIsReq(String.valueOf(param.getIsReq()));
                    model.setValue(TextUtils.isEmpty(param.getValue()) ? "" : param.getValue());
                    list.add(model);
                }
            }

            // The rows travel as one JSON string among the form fields. The detail address
            // defaults to an empty string, while the address code and phone are sent as stored,
            // and isAllWrite has already required both to be non-empty.
            String paramsListJson = new Gson().toJson(list);
            LogUtil.e(TAG, "paramsListJson == " + paramsListJson);
            HttpUtils.submitOtherRecordAndGetCertificateData(UserInfo.getInstance().getModel().getId(),
                    String.valueOf(otherModel.getRecordId()), otherModel.getUserGuid(), examineType, applicationType, paramsListJson, TextUtils.isEmpty(otherModel.getUserDefaultAddressInfo()) ? "" : otherModel.getUserDefaultAddressInfo(), otherModel.getUserDefaultAddressCode(),
                    otherModel.getPhone(), Constant.IS_RESUBMIT_NO, "0", "0", new Callback() {
                        // Runs before onResponse and returns the parsed AnalyticalModel or null. A
                        // null response or body yields null, which onResponse reports as a failed
                        // save. When AESUtils.isEncryption is set, the body is decrypted first,
                        // and an empty decryption becomes an exception that carries the raw text
                        // instead of being parsed.
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (response == null) return null;
                            LogUtil.e(TAG, String.valueOf(response.code()));
                            ResponseBody body = response.body();
                            if (body == null) return null;
                            // body.string() consumes the body, so data is the single copy used for
                            // logging, decryption and parsing.
                            String data = body.string();
                            LogUtil.e(TAG, data);
                            if (AESUtils.isEncryption) {
                                String decrypted = AESUtils.decrypt(data);
                                LogUtil.e(TAG, decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + data);
                                }
                                data = decrypted;
                            }
                            return new Gson().fromJson(data, AnalyticalModel.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // An error whose message ends in "401" is treated as an expired token.
                            // The token is refreshed, and when the stored user is logged in again,
                            // submitOtherData restarts from the beginning with a fresh loading
                            // dialog. Any other error, including a null exception or message,
                            // takes the else branch.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity, e);
                                RequestUtils.refreshToken(
                                        "OtherInformationActivity",
                                        UserInfo.getInstance().getModel().getRefresh_token(),
                                        new RequestUtils.TokenRequestListener() {

                                            @Override
                                            public void onResponseConfirm(String json) {
                                                DialogUIUtils.dismiss(dialog);
                                                //存储用户信息
                                                PreferencesUtil.saveStringData("user", json);
                                                UserInfo.getInstance().initUserInfo();
                                                if (UserInfo.getInstance().isLogin()) {
                                                    submitOtherData();
                                                } else {
                                                    // This call resolves to the token listener's
                                                    // one-argument onError, not the request callback's,
                                                    // so a failed login parse ends in the refresh-error
                                                    // dialog.
                                                    onError(new IOException("登录接口返回JSON解析失败！JSON为：" + json));
                                                }
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                DialogUIUtils.dismiss(dialog);
                                                // The error dialog is shown through runOnUiThread on
                                                // the top activity the application reports, or on
                                                // this screen when there is none.
                                                runOnUiThread(() -> {
                                                    Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                                    RequestUtils.showRefreshTokenErrorDialog(topActivity != null ? topActivity : activity);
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
                        public void onResponse(Object response, int id) {
                            DialogUIUtils.dismiss(dialog);
                            LogUtil.e(TAG, "onResponse");
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel model = (AnalyticalModel) response;
                                // Result 1 means the save succeeded. The message goes through two
                                // Gson round trips, first into ApplyPolicyAnalyticalModel and then
                                // its body into CertificateInformationModel, and the documents
                                // step opens with it plus the context this screen carried. This
                                // screen is not finished, so it stays on the back stack.
                                if (model.getResult() == 1) {
                                    ApplyPolicyAnalyticalModel conmfirmModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), ApplyPolicyAnalyticalModel.class);
                                    CertificateInformationModel certificateModel = new Gson().fromJson(new Gson().toJson(conmfirmModel.getBody()), CertificateInformationModel.class);
                                    Intent intent = new Intent(activity, DocumentsDataActivity.class);
                                    intent.putExtra("certificateModel", certificateModel);
                                    intent.putExtra("policyModel", policyModel);
                                    intent.putExtra("localAddressCode", localAddressCode);
                                    intent.putExtra("examineType", examineType);
                                    intent.putExtra("applicationType", applicationType);
                                    intent.putExtra("recordId", String.valueOf(otherModel.getRecordId()));
                                    intent.putExtra("userGuid", otherModel.getUserGuid());
                                    startActivity(intent);
                                } else if (model.getResult() == 0) {
                                    if (model.getMessage() instanceof String) {
                                        toast((String) model.getMessage());
                                    } else {
                                        toast("网络错误，保存失败");
                                    }
                                }
                            } else {
                                // A null parse result, caused by a missing response or body, lands
                                // here.
                                toast("网络错误，保存失败");
                            }
                        }
                    });

        } else {
            DialogUIUtils.dismiss(dialog);
            toast("网络异常，请检查网络连接！");
        }
    }
}
