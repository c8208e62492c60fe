/*
 * Collects and edits the list of children for an application record, uploads it, and opens the
 * next screen with what the server returns. The starting data comes from the intent or from saved
 * state. initData copies it into recordModels and sorts each child not marked deceased into
 * boyModels or girlModels, and initChildRecordData then builds the adapter and the option lists.
 * The public show/set methods work on one row by list position: each edits that ChildRecordModel,
 * keeps the boy and girl lists and their counters in step, and refreshes the row. The next button
 * runs isChildFillComplete before submitChildrenData posts the JSON from getChildJson.
 */
package com.obbevex.awards_system_audit.activity.upper_right_menu.accept_registration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.function.SettingDataActivity;
import com.obbevex.awards_system_audit.adapter.ChildesListAdapter;
import com.obbevex.awards_system_audit.adapter.DisabilityLevelAdapter;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.TieModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.ApplyPolicyListModel;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.ApplyPolicyAnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.children.ChildInformationModel;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.children.ChildRecordModel;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.children.SubmitChildModel;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.other.OtherInformationModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.NumberFormatUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.PublicDialogUtils;
import com.obbevex.awards_system_audit.utils.ResUtil;
import com.obbevex.awards_system_audit.utils.StringUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.obbevex.awards_system_audit.widget.cancel_time_picker.CancelOnTimeSelectListener;
import com.obbevex.awards_system_audit.widget.cancel_time_picker.CancelTimePickerBuilder;
import com.obbevex.awards_system_audit.widget.cancel_time_picker.CancelTimePickerView;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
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

/**
 * 录入受理内容中的“子女信息”
 */
public class ChildInformationActivity extends ActivityBase implements View.OnClickListener {
    private static final String TAG = "ChildInformationActivity";//日志标识
    private Button increase, delete, fallback, next;
    private RecyclerView childList;
    private ChildInformationModel childModel;
    /**
     * Every child row on screen. It is handed to the adapter and to setChildData after each edit,
     * and it is the list that getChildJson serializes for upload.
     */
    private ArrayList<ChildRecordModel> recordModels = new ArrayList<>();
    /**
     * Children counted as boys. Only records not marked deceased belong here, and addBoys keeps
     * duplicates out. Its size is the number shown in boysCount.
     */
    private ArrayList<ChildRecordModel> boyModels = new ArrayList<>();
    /**
     * Girl counterpart of boyModels. It also receives any non-deceased record whose sex is not
     * SEX_MAN. Its size is shown in girlsCount.
     */
    private ArrayList<ChildRecordModel> girlModels = new ArrayList<>();
    private TextView count, boysCount, girlsCount;
    /**
     * Options for the selection dialogs. Each pairs a label with the Constant value written to the
     * record. All three lists are filled in initChildRecordData.
     */
    private ArrayList<TieModel> sexOptions = new ArrayList<>();
    private ArrayList<TieModel> physicalConditionOptions = new ArrayList<>();
    private ArrayList<TieModel> relationshipParentsOptions = new ArrayList<>();
    /**
     * Ten labels for the disability-level picker. Picking index i stores level i + 1, so index 3
     * stores level 4. A stored level of 0 means no level has been chosen, and the picker then
     * opens with index -1.
     */
    private String[] disabilityLevel = {"一级", "二级", "三级", "四级",
            "五级", "六级", "七级", "八级",
            "九级", "十级"};
    /**
     * Rebuilt on every initChildRecordData call, so a state restore replaces it with a new
     * instance.
     */
    private ChildesListAdapter adapter;
    private ApplyPolicyListModel policyModel;
    /**
     * Not used on this screen; forwarded unchanged to OtherInformationActivity.
     */
    private String localAddressCode;
    /**
     * examineType and applicationType are sent with the upload request and also forwarded to the
     * next screen.
     */
    private String examineType;
    private String applicationType;
    /**
     * Both launchers open SettingDataActivity and write the returned text into the record at the
     * returned selectedPosition. They are registered only by the first initData call.
     */
    private ActivityResultLauncher<Intent> setChildNameActivity;//获取SettingDataActivity回传数据
    private ActivityResultLauncher<Intent> setChildIdCardActivity;//获取SettingDataActivity回传数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_information);
        // Registers this screen with the application object, the same object the back and fallback
        // buttons call later in onClick.
        JiShengApplication.getInstance().addYearActivity(activity);
        // The order matters: the intent data and the views must exist before initData runs,
        // because it reads childModel and writes the count text views.
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArray("disabilityLevel", disabilityLevel);
        // The working list is copied back into childModel so a restore rebuilds the same rows,
        // including rows added or edited since launch. The boy and girl lists are not saved
        // because initData derives them again.
        childModel.setChildrenList(new ArrayList<>(recordModels));
        outState.putParcelable("childModel", childModel);
        outState.putParcelable("policyModel", policyModel);
        outState.putString("localAddressCode", localAddressCode);
        outState.putString("examineType", examineType);
        outState.putString("applicationType", applicationType);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        disabilityLevel = savedInstanceState.getStringArray("disabilityLevel");
        childModel = savedInstanceState.getParcelable("childModel");
        policyModel = savedInstanceState.getParcelable("policyModel");
        localAddressCode = savedInstanceState.getString("localAddressCode");
        examineType = savedInstanceState.getString("examineType");
        applicationType = savedInstanceState.getString("applicationType");
        // initData rebuilds the three lists and a new adapter from the restored model. The result
        // launchers already exist from onCreate, so their null checks skip registration.
        initData();
    }

    /**
     * 获取上一个界面传过来的数据
     */
    private void getIntentData() {
        // Precondition: the intent must carry childModel, because initData calls its
        // getChildrenList straight away.
        childModel = getIntent().getParcelableExtra("childModel");
        policyModel = getIntent().getParcelableExtra("policyModel");
        localAddressCode = getIntent().getStringExtra("localAddressCode");
        examineType = getIntent().getStringExtra("examineType");
        applicationType = getIntent().getStringExtra("applicationType");
    }

    @Override
    public void initHeader() {
        super.initHeader();
        // The back control shows only the drawable, sized to its intrinsic bounds, with its text
        // cleared. Its clicks reach the R.id.back branch of onClick.
        back.setVisibility(View.VISIBLE);
        Drawable drawable = ResUtil.getDrawable(R.drawable.btn_declare_back_sel);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        back.setCompoundDrawables(drawable, null, null, null);
        back.setText("");
        back.setOnClickListener(this);
        title.setText("子女信息");
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    /**
     * 初始化按钮
     */
    private void initView() {
        increase = findViewById(R.id.increase);
        delete = findViewById(R.id.delete);
        fallback = findViewById(R.id.fallback);
        next = findViewById(R.id.next);
        childList = findViewById(R.id.child_list);
        count = findViewById(R.id.count);
        boysCount = findViewById(R.id.boys_count);
        girlsCount = findViewById(R.id.girls_count);
    }

    /**
     * 对接口传过来的数据进行赋值
     */
    private void initData() {
        // Clearing first lets this method run again on restore without doubling any entries.
        recordModels.clear();
        boyModels.clear();
        girlModels.clear();
        // When there are no saved children, the screen starts with one blank record so there is
        // always a row to fill in.
        if (childModel.getChildrenList() == null || childModel.getChildrenList().isEmpty()) {
            addChildes(new ChildRecordModel());
        } else {
            for (ChildRecordModel model : childModel.getChildrenList()) {
                recordModels.add(model);
                // Deceased children stay in recordModels but are left out of both sex lists. Any
                // sex other than SEX_MAN lands in girlModels.
                if (model.getPhysicalco() != Constant.CHILD_DEATH) {
                    if (model.getSex() == Constant.SEX_MAN) {
                        boyModels.add(model);
                    } else {
                        girlModels.add(model);
                    }
                }
            }
        }
        // This must follow the loop, because it reads the list sizes to set the counters.
        initChildRecordData();//对子女信息数量，男女孩孩子信息进行赋值

        // 回传结果的注册只能在界面启动前进行一次，恢复状态时不再重复注册
        if (setChildNameActivity == null) {
            // Result of the name editor. It is applied only on RESULT_OK with data. The echoed
            // position is checked against the current list size, since rows may have been removed
            // meanwhile; the default Integer.MIN_VALUE fails that check.
            setChildNameActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                Intent data = result.getData();
                if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                    CharSequence text = data.getCharSequenceExtra("data");//得到设置数据
                    // The text is used without a null check, so any RESULT_OK reply must include
                    // the data extra.
                    String  childName = text.toString().trim();
                    int selectedPosition = data.getIntExtra("selectedPosition", Integer.MIN_VALUE);
                    if (selectedPosition >= 0 && selectedPosition < recordModels.size()) {
                        recordModels.get(selectedPosition).setName(childName);
                        adapter.setChildData(recordModels, selectedPosition);
                    }
                }
            });
        }
        if (setChildIdCardActivity == null) {
            // Same flow as the name result, except the trimmed text becomes the ID card number.
            setChildIdCardActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                Intent data = result.getData();
                if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                    CharSequence text = data.getCharSequenceExtra("data");//得到设置数据
                    String  childId = text.toString().trim();
                    int selectedPosition = data.getIntExtra("selectedPosition", Integer.MIN_VALUE);
                    if (selectedPosition >= 0 && selectedPosition < recordModels.size()) {
                        recordModels.get(selectedPosition).setIDCardNo(childId);
                        adapter.setChildData(recordModels, selectedPosition);
                    }
                }
            });
        }
    }

    /**
     * 设置子女信息数量界面内容
     */
    private void initChildRecordData(){
        increase.setOnClickListener(this);
        delete.setOnClickListener(this);
        fallback.setOnClickListener(this);
        next.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        childList.setLayoutManager(manager);
        // SpreadListener handles expanding a row and deleting a row. Both handlers ignore taps
        // that ButtonUtils reports as too fast.
        adapter = new ChildesListAdapter(recordModels, this, new ChildesListAdapter.SpreadListener() {
            @Override
            public void isSpread(int position) {
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                adapter.setClickPosition(position, true);
            }

            @Override
            public void delete(int position) {
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                // Confirmation dialog. The message names the child by its 1-based number,
                // formatted through NumberFormatUtil.
                View view = View.inflate(activity, R.layout.dialog_not_title, null);
                TextView first_line = view.findViewById(R.id.first_line);
                StringBuffer buffer = new StringBuffer("您确定要删除子女");
                buffer.append(NumberFormatUtil.formatInteger(position + 1)).append("的信息吗？");
                first_line.setText(buffer);
                AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
                Window dialogWindow = dialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
                }
                dialog.show();
                // On confirm, the record is taken at the position captured when the dialog opened.
                // It is removed from its sex list only if not deceased, the only case in which it
                // was counted, and then from recordModels. Afterwards delete mode ends and the
                // delete button gets its icon and text back.
                view.findViewById(R.id.submit).setOnClickListener(sub -> {
                    if (ButtonUtils.isFastDoubleClick(sub.getId())) return;
                    DialogUIUtils.dismiss(dialog);
                    ChildRecordModel model = recordModels.get(position);
                    if (model.getPhysicalco() != Constant.CHILD_DEATH) {//此为排除死亡子女数量计算的方法
                        if (model.getSex() == Constant.SEX_MAN) {
                            removeBoys(model);//移除男孩
                        } else {
                            removeGirls(model);//移除女孩
                        }
                    }
                    removeChildes(model);//移除子女集合
                    adapter.setDelete(false, false);
                    Drawable drawable = ResUtil.getDrawable(R.drawable.del_icon);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    delete.setCompoundDrawables(drawable, null, null, null);
                    delete.setText("删除");
                    adapter.setChildData(recordModels);
                });
                // Cancel only closes the dialog; delete mode stays on.
                view.findViewById(R.id.close).setOnClickListener(cancel -> {
                    if (ButtonUtils.isFastDoubleClick(cancel.getId())) return;
                    DialogUIUtils.dismiss(dialog);
                });
            }
        });
        childList.setAdapter(adapter);
        // The counters are set directly here because initData filled the sex lists without going
        // through the add methods.
        count.setText(String.valueOf(recordModels.size()));
        boysCount.setText(String.valueOf(boyModels.size()));
        girlsCount.setText(String.valueOf(girlModels.size()));
        // Each option list is cleared before it is filled, so repeated calls do not duplicate
        // entries.
        initSexOptions();
        initPhysicalConditionOptions();
        initRelationshipParentsOptions();
    }

    /**
     * 性别选项内容设置
     */
    private void initSexOptions() {
        sexOptions.clear();
        // The id of each option is what gets stored on the record. The dialog receives the
        // record's current value as its preselection.
        sexOptions.add(new TieModel("女", Constant.SEX_WOMAN));
        sexOptions.add(new TieModel("男", Constant.SEX_MAN));
    }

    /**
     * 身体状况选项内容设置
     */
    private void initPhysicalConditionOptions() {
        physicalConditionOptions.clear();
        physicalConditionOptions.add(new TieModel("健康", Constant.CHILD_HEALTH));
        physicalConditionOptions.add(new TieModel("伤残", Constant.CHILD_DISABILITY));
        physicalConditionOptions.add(new TieModel("死亡", Constant.CHILD_DEATH));
    }

    /**
     * 与配偶关系选项内容设置
     */
    private void initRelationshipParentsOptions() {
        relationshipParentsOptions.clear();
        relationshipParentsOptions.add(new TieModel("本人及配偶亲生", Constant.RELATION_SHIP_BIOLOGICAL));
        relationshipParentsOptions.add(new TieModel("本人亲生", Constant.RELATION_SHIP_MY_OWN));
        relationshipParentsOptions.add(new TieModel("配偶亲生", Constant.RELATION_SHIP_SPOUSE_BIOLOGICAL));
        relationshipParentsOptions.add(new TieModel("抱养", Constant.RELATION_SHIP_ADOPT));
    }

    /**
     * 处理按钮点击
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        // A fast repeat on the same control id is dropped before any branch runs.
        if(ButtonUtils.isFastDoubleClick(v.getId()))
            return;
        if(v.getId() == R.id.back){
            JiShengApplication.getInstance().yearComplete();
        } else if (v.getId() == R.id.increase) {
            // Adding is ignored in delete mode. It is also blocked until every existing record
            // passes the completeness check, which marks the incomplete rows.
            if(!adapter.isDelete()){
                if (!isChildFillComplete())
                    return;
                addChildes(new ChildRecordModel());
                adapter.setChildData(recordModels);
            }
        }else if(v.getId() == R.id.delete){
            if(!adapter.isDelete()){
                // The delete button toggles delete mode. Entering it needs at least two records,
                // so the last child cannot be removed. Leaving it restores the icon and text and
                // refreshes the list.
                if(recordModels.size() > 1){
                    delete.setText("取消");
                    delete.setCompoundDrawables(null, null, null, null);
                    adapter.setDelete(true, true);
                }else{
                    toast("您不能删除您的最后一个子女");
                }
            }else{
                adapter.setDelete(false, false);
                Drawable drawable = ResUtil.getDrawable(R.drawable.del_icon);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                delete.setCompoundDrawables(drawable, null, null, null);
                delete.setText("删除");
                adapter.setChildData(recordModels);
            }
        }else if(v.getId() == R.id.fallback){
            JiShengApplication.getInstance().finishYearActivity(this);
        }else if(v.getId() == R.id.next){
            // Upload happens only when the completeness check passes; otherwise that check has
            // already shown its hint.
            if(isChildFillComplete()){
                submitChildrenData();
            }
        }
    }

    /**
     * 设置子女姓名
     * @param position 子女列表集合的选择下标
     */
    public void setUserChildName(int position){
        // Out-of-range positions are ignored. The position travels in the intent as
        // selectedPosition and comes back in the result, which is how the launcher callback finds
        // the row.
        if (position >= 0 && position < recordModels.size()) {
            ChildRecordModel model = recordModels.get(position);
            Intent intent = new Intent(activity, SettingDataActivity.class);
            intent.putExtra("title", "姓名");
            intent.putExtra("type", Constant.INPUT_TYPE_NO_LIMIT);
            intent.putExtra("message", TextUtils.isEmpty(model.getName()) ? "" : model.getName());
            intent.putExtra("selectedPosition", position);
            setChildNameActivity.launch(intent);
        }
    }

    /**
     * 弹出性别选择框，并对性别进行来选择
     * @param position 子女列表集合的选择下标
     */
    public void showSexDialog(int position){
        if (position >= 0 && position < recordModels.size()) {
            ChildRecordModel model = recordModels.get(position);
            PublicDialogUtils.showOptionsDialog(activity, sexOptions, model.getSex(), option -> {
                model.setSex(option.getId());
                // The counts move between the lists only when the physical condition value is
                // below 2. Adding to one list and removing from the other leaves the record in at
                // most one list, whatever its earlier sex was.
                if(model.getPhysicalco() < 2){//此步骤为性别选择项更改之后进行的相关处理，用于统计子女中男女孩数量
                    if(model.getSex() == Constant.SEX_MAN){
                        addBoys(model);
                        removeGirls(model);
                    }else{
                        addGirls(model);
                        removeBoys(model);
                    }
                }
                adapter.setChildData(recordModels, position);
            });
        }
    }

    /**
     * 弹出出生年月选择框，并对出生年月进行来选择
     * @param position 子女列表集合的选择下标
     */
    public void showBirthdayDialog(int position){
        if (position >= 0 && position < recordModels.size()) {
            ChildRecordModel model = recordModels.get(position);
            PublicDialogUtils.showTimerDialog(activity, TextUtils.isEmpty(model.getBirthday()) ? "" : model.getBirthday(), (date, sdf) -> {
                // A future date is rejected with a toast, and nothing is stored.
                if (!Utils.isPastDate(date)) {
                    activity.toast("所选时间晚于当前时间");
                    return;
                }

                // For a deceased child with a death time, the birthday must not be after the
                // death. The stored death time goes through StringUtil.splitTime before the
                // dialog's formatter parses it. If parsing fails, the trace is printed and the
                // date is still stored.
                if (model.getPhysicalco() == Constant.CHILD_DEATH) {
                    if (!TextUtils.isEmpty(model.getDeathTime())) {
                        try {
                            if (sdf.parse(date).after(sdf.parse(StringUtil.splitTime(model.getDeathTime())))) {
                                activity.toast("出生日期不能晚于死亡时间");
                                return;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
                model.setBirthday(date);
                adapter.setChildData(recordModels, position);
            });
        }
    }

    /**
     * 弹出身体状况选择框，对身体状况进行选择
     * @param position 子女列表集合的选择下标
     */
    public void showPhysicalCondition(int position){
        if (position >= 0 && position < recordModels.size()) {
            ChildRecordModel model = recordModels.get(position);
            PublicDialogUtils.showOptionsDialog(activity, physicalConditionOptions, model.getPhysicalco(), option -> {
                // Choosing healthy resets the level to 0 and the death time to empty. It also puts
                // the record into the list for its sex, which counts a child again if it was
                // marked deceased before.
                if(option.getId() == Constant.CHILD_HEALTH){
                    model.setPhysicalco(Constant.CHILD_HEALTH);
                    model.setDisabilevel(0);
                    model.setDeathTime("");
                    if(model.getSex() == Constant.SEX_MAN){
                        addBoys(model);
                        removeGirls(model);
                    }else{
                        addGirls(model);
                        removeBoys(model);
                    }
                    adapter.setChildData(recordModels, position);
                }else if (option.getId() == Constant.CHILD_DISABILITY) {
                    showDisabilityLevel(position);
                }else {
                    showDeathTimerDialog(position);
                }
            });
        }
    }

    /**
     * 选择身体状况为伤残时弹出该框，进行具体伤残等级的选择
     * @param position 子女列表集合的选择下标
     */
    public void showDisabilityLevel(int position){
        if (position >= 0 && position < recordModels.size()) {
            ChildRecordModel model = recordModels.get(position);
            View view = View.inflate(activity, R.layout.dialog_roller, null);
            // The dialog is not cancelable, so it closes only through a level pick or the close
            // button.
            Dialog disabilityDialog = new AlertDialog.Builder(activity, R.style.Theme_Design_BottomSheetDialog).setView(view).create();
            disabilityDialog.setCancelable(false);
            TextView title = view.findViewById(R.id.title);
            title.setText("伤残等级");
            RecyclerView list = view.findViewById(R.id.list_data);
            LinearLayoutManager disabilityManager = new LinearLayoutManager(activity);
            list.setLayoutManager(disabilityManager);
            // The current level minus one is the preselected index. The callback's index plus one
            // becomes the stored level.
            DisabilityLevelAdapter disabilityAdapter = new DisabilityLevelAdapter(disabilityLevel, model.getDisabilevel() - 1, (postions, level) -> {
                DialogUIUtils.dismiss(disabilityDialog);
                // Moving the record into its sex list also covers a change from deceased, when it
                // was not counted.
                if(model.getSex() == Constant.SEX_MAN){//进行残疾等级选择的时候就将该子女记录添加在男孩或者女孩中
                    addBoys(model);
                    removeGirls(model);
                }else{
                    addGirls(model);
                    removeBoys(model);
                }
                model.setDeathTime("");
                model.setPhysicalco(Constant.CHILD_DISABILITY);
                model.setDisabilevel(postions + 1 );
                adapter.setChildData(recordModels, position);
            });
            list.setAdapter(disabilityAdapter);
            // Closing without a pick still marks the record disabled and clears the death time,
            // but it keeps the old level. A record coming from healthy therefore keeps level 0,
            // which isChildFillComplete will flag. The sex lists are not changed on this path.
            view.findViewById(R.id.close).setOnClickListener(v -> {
                if (ButtonUtils.isFastDoubleClick(v.getId()))
                    return;
                DialogUIUtils.dismiss(disabilityDialog);
                model.setPhysicalco(Constant.CHILD_DISABILITY);
                model.setDeathTime("");
                adapter.setChildData(recordModels, position);
            });
            disabilityDialog.show();
            // The gravity and size are applied after show(). The dialog is aligned to the bottom
            // and stretched to the full display width, with its height wrapping the content.
            Window dialogWindow = disabilityDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
            WindowManager m = getWindowManager();
            Display d;
            d = m.getDefaultDisplay();  //获取屏幕宽高
            DisplayMetrics dm = new DisplayMetrics();
            d.getMetrics(dm);
            WindowManager.LayoutParams p = disabilityDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            p.width = dm.widthPixels; //宽度设置为全屏
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            disabilityDialog.getWindow().setAttributes(p);
        }
    }

    /**
     * 选择显示选择死亡日期
     * @param position 子女列表集合的选择下标
     */
    public void showDeathTimerDialog(int position){
        // Out-of-range positions return at once.
        if (position < 0  || position >= recordModels.size())
            return;
        // 选中的死亡日期
        ChildRecordModel model = recordModels.get(position);
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the stored death time only when it is present, passes
        // Utils.isValidDate, and does not start with the excluded prefix. Otherwise it opens on
        // the current date.
        if (!TextUtils.isEmpty(model.getDeathTime()) && Utils.isValidDate(model.getDeathTime()) && !model.getDeathTime().startsWith("1800-01-01")) {
            String time = StringUtil.splitTime(model.getDeathTime());
            LogUtil.e(TAG, time);
            // The text from splitTime is split on '-' into year, month and day. The month is
            // reduced by one because Calendar months start at 0, so month 5 becomes index 4. Any
            // negative result, including month 0, skips the preset.
            int year = StringUtil.str2int(time.split("-")[0]);
            int month = StringUtil.str2int(time.split("-")[1]) - 1;
            int day = StringUtil.str2int(time.split("-")[2]);
            if (year > -1 && month > -1 && day > -1) {
                calendar.set(year, month, day);
            }
        }
        // Only the first three of the six column flags are on. The range sets no lower bound and
        // caps selection at the current moment.
        CancelTimePickerView pvTime = new CancelTimePickerBuilder(activity, new CancelOnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // A future date, or one earlier than the stored birthday, is rejected with a toast
                // and changes nothing.
                if(ButtonUtils.isFastDoubleClick()) return;
                String deathTime = Utils.getTime(date);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                if (!Utils.isPastDate(deathTime)) {
                    activity.toast("所选时间晚于当前时间");
                    return;
                }

                if (!TextUtils.isEmpty(model.getBirthday())) {
                    try {
                        if (sdf.parse(StringUtil.splitTime(model.getBirthday())).after(sdf.parse(deathTime))) {
                            activity.toast("出生日期晚于死亡时间");
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Removal follows the record's sex. The remove methods do nothing for a list that
                // does not hold the record.
                if (model.getSex() > -1) {
                    //在集合中没有添加就不移除
                    if (model.getSex() == Constant.SEX_MAN) {
                        removeBoys(model);
                    } else {
                        removeGirls(model);
                    }
                }
                // The death time, deceased condition and level 0 are stored together, so the
                // record leaves any disabled state.
                model.setDeathTime(deathTime);
                model.setPhysicalco(Constant.CHILD_DEATH);
                model.setDisabilevel(0);
                adapter.setChildData(recordModels, position);
            }

            @Override
            public void onCancelSelect() {
                // Cancelling still marks the child deceased with level 0 and drops it from both
                // sex lists, but keeps any earlier death time. With none stored,
                // isChildFillComplete will flag the record.
                if (ButtonUtils.isFastDoubleClick())
                    return;
                // 死亡日期选择取消回调
                removeBoys(model);
                removeGirls(model);
                model.setPhysicalco(Constant.CHILD_DEATH);
                model.setDisabilevel(0);
                adapter.setChildData(recordModels, position);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTextColorCenter(ResourcesCompat.getColor(getResources(), R.color.app_theme_color, null))
                .setTitleColor(ResourcesCompat.getColor(getResources(), R.color.title_color, null))
                .setSubmitColor(ResourcesCompat.getColor(getResources(), R.color.app_theme_color, null))
                .setCancelColor(ResourcesCompat.getColor(getResources(), R.color.content_color, null))
                .setRangDate(null, Calendar.getInstance())
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();
        // The calendar chosen above sets the picker's starting position.
        pvTime.setDate(calendar);
        pvTime.show();
    }

    /**
     * 弹出与配偶关系选择框，并对与配偶关系进行择
     * @param position 子女列表集合的选择下标
     */
    public void showBiologicalDialog(int position){
        if (position >= 0 && position < recordModels.size()) {
            ChildRecordModel model = recordModels.get(position);
            // Stores the chosen relation id. The relation does not affect the boy and girl counts.
            PublicDialogUtils.showOptionsDialog(activity, relationshipParentsOptions, model.getRelations(), option -> {
                model.setRelations(option.getId());
                adapter.setChildData(recordModels, position);
            });
        }
    }

    /**
     * 设置子女身份证号
     * @param position 子女列表集合的选择下标
     */
    public void setUserChildIdCard(int position){
        if (position >= 0 && position < recordModels.size()) {
            ChildRecordModel model = recordModels.get(position);
            Intent intent = new Intent(activity, SettingDataActivity.class);
            intent.putExtra("title", "身份证号");
            // Same hand-off as setUserChildName, but input is limited to the number-and-letter
            // type and results go to the ID card launcher. The ID card number is optional:
            // isChildFillComplete does not check it, and getChildJson sends an empty string when
            // it is unset.
            intent.putExtra("type", Constant.INPUT_TYPE_NUMBER_AND_LETTER);
            intent.putExtra("message", TextUtils.isEmpty(model.getIDCardNo()) ? "" : model.getIDCardNo());
            intent.putExtra("selectedPosition", position);
            setChildIdCardActivity.launch(intent);
        }
    }

    /**
     * 检查所有子女的记录是否填写完整
     * @return 全部填写完整时为true
     */
    private boolean isChildFillComplete(){
        // The first pass flags every record, so each incomplete row can show its hint, not only
        // the first. A record is incomplete when any of these holds: the name, sex, birthday,
        // condition or relation is missing; a deceased child has no death time; a disabled child
        // has level 0.
        for(ChildRecordModel model: recordModels){
            boolean isNull = TextUtils.isEmpty(model.getName()) || model.getSex() < 0 || TextUtils.isEmpty(model.getBirthday()) || model.getPhysicalco() < 0 ||
                    (model.getPhysicalco() == Constant.CHILD_DEATH && TextUtils.isEmpty(model.getDeathTime())) || (model.getPhysicalco() == Constant.CHILD_DISABILITY && model.getDisabilevel() == 0) ||
                    model.getRelations() < 0;
            // The flag is written both ways, so rows that have been fixed lose their hint.
            model.setCompleteDataHint(isNull);
        }
        // The second pass stops at the first flagged record, refreshes that row and returns false.
        // An empty list passes.
        for(int i = 0; i < recordModels.size(); i++){
            ChildRecordModel model = recordModels.get(i);
            if(model.isCompleteDataHint()){
                toast("请完善子女信息");
                adapter.setChildData(recordModels, i);
                return false;
            }
        }
        return true;
    }

    /**
     * 上传子女的信息的接口，用于录入信息
     * 子女姓名（name）、性别（sex）、出生年月（birthday）、死亡时间（deathTime）、
     * 与配偶关系（relations）、伤残等级（disabilevel）、身体状况（physicalco）、身份证号（IDCardNo）
     */
    private void submitChildrenData(){
        // The loading dialog opens before the network check, so each path below dismisses it.
        Dialog dialog = DialogUIUtils.showLoading(activity, "保存中...", true, false, false, true).show();
        if (!Utils.isHaveNetwork(activity)) {
            DialogUIUtils.dismiss(dialog);
            toast("网络异常，请检查网络连接！");
            return;
        }
        // The serialized text has its BirthdayStr and DeathTimeStr key names rewritten to Birthday
        // and DeathTime before sending.
        String childJson = getChildJson(recordModels);
        childJson = childJson.replace("BirthdayStr","Birthday").replace("DeathTimeStr","DeathTime").replace("null","");
        LogUtil.e(TAG, childJson);
        // The record id and user guid come from childModel. The resubmit flag is fixed to
        // IS_RESUBMIT_NO.
        HttpUtils.submitChildRecordAndGetOtherData(String.valueOf(childModel.getRecordId()), childModel.getUserGuid(),
                examineType, applicationType, childJson, Constant.IS_RESUBMIT_NO, new Callback<AnalyticalModel>() {
                    @Override
                    public AnalyticalModel parseNetworkResponse(Response response, int id) throws Exception {
                        LogUtil.e(TAG, "parseNetworkResponse");
                        if (response != null) {
                            LogUtil.e(TAG, String.valueOf(response.code()));
                            ResponseBody body = response.body();
                            if (body != null) {
                                String data = body.string();
                                LogUtil.e(TAG, data);
                                // When AESUtils.isEncryption is set, the body is decrypted first.
                                // An empty result throws, with the raw text attached, instead of
                                // passing an empty string to Gson.
                                if (AESUtils.isEncryption) {
                                    String decrypted = AESUtils.decrypt(data);
                                    LogUtil.e(TAG, decrypted);
                                    if (TextUtils.isEmpty(decrypted)) {
                                        throw new Exception("解密失败，解密后字符串为空！" + "\n解密前字符串为：" + data);
                                    }
                                    data = decrypted;
                                }
                                return new Gson().fromJson(data, AnalyticalModel.class);
                            }
                        }
                        // A missing response or body yields null, which onResponse reports as a
                        // network error.
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // An error whose message ends in 401 starts a token refresh instead of
                        // showing the plain failure toast.
                        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                            Utils.UMOnError(activity, e);
                            RequestUtils.refreshToken("ChildInformationActivity", UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                @Override
                                public void onResponseConfirm(String json) {
                                    // When the refresh succeeds, the user JSON is saved and
                                    // UserInfo is reloaded. If the user is logged in, the whole
                                    // upload runs again with a new loading dialog. Otherwise the
                                    // listener's own onError shows the refresh-error dialog.
                                    DialogUIUtils.dismiss(dialog);
                                    PreferencesUtil.saveStringData("user", json);
                                    UserInfo.getInstance().initUserInfo();
                                    if (UserInfo.getInstance().isLogin()) {
                                        submitChildrenData();
                                    } else {
                                        onError(new IOException("登录接口返回JSON解析失败！JSON为：" + json));
                                    }
                                }

                                @Override
                                public void onError(Exception ee) {
                                    DialogUIUtils.dismiss(dialog);
                                    // The error dialog is posted to the UI thread and attached to
                                    // the application's top activity, falling back to this screen.
                                    runOnUiThread(() -> {
                                        Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                        RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
                                    });
                                }
                            });
                        } else {
                            DialogUIUtils.dismiss(dialog);
                            Utils.UMOnError(activity, e);
                            toast("网络错误，请稍后重试");
                        }
                    }

                    @Override
                    public void onResponse(AnalyticalModel model, int id) {
                        DialogUIUtils.dismiss(dialog);
                        LogUtil.e(TAG, "onResponse");
                        if (model != null) {
                            // Result 1 is success. Result 0 shows the server's message when that
                            // message is a string. Every other case shows the generic network
                            // toast.
                            if (model.getResult() == 1) {
                                try {
                                    // The message is serialized and parsed again so that the
                                    // untyped value becomes a typed model. Its body goes through
                                    // the same round trip.
                                    ApplyPolicyAnalyticalModel analytical = new Gson().fromJson(new Gson().toJson(model.getMessage()), ApplyPolicyAnalyticalModel.class);
                                    // This local otherModel is the next screen's
                                    // OtherInformationModel and has nothing to do with the child
                                    // data.
                                    OtherInformationModel otherModel = new Gson().fromJson(new Gson().toJson(analytical.getBody()), OtherInformationModel.class);
                                    // The next screen receives the server's other-information data
                                    // plus the values this screen got from its intent.
                                    Intent intent = new Intent(activity, OtherInformationActivity.class);//跳转到其他信息界面
                                    intent.putExtra("otherModel", otherModel);
                                    intent.putExtra("policyModel", policyModel);
                                    intent.putExtra("localAddressCode", localAddressCode);
                                    intent.putExtra("examineType", examineType);
                                    intent.putExtra("applicationType", applicationType);
                                    startActivity(intent);
                                } catch (Exception ex) {
                                    // Any parse failure is reported through Utils.UMOnError with
                                    // the message JSON and shown as a failed save. No navigation
                                    // happens in that case.
                                    ex.printStackTrace();
                                    Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                                    toast("网络错误，保存失败");
                                }
                            } else if (model.getResult() == 0) {
                                //显示接口返回的错误信息
                                if (model.getMessage() instanceof String) {
                                    toast((String) model.getMessage());
                                } else {
                                    toast("网络错误，请稍后重试");
                                }
                            } else {
                                toast("网络错误，请稍后重试");
                            }
                        } else {
                            toast("网络错误，请稍后重试");
                        }
                    }
                });
    }

    /**
     * Builds the upload payload. Each record becomes a SubmitChildModel whose numeric fields are
     * sent as decimal strings, and a missing death time or ID card number becomes an empty string.
     * serializeNulls keeps a null name or birthday as an explicit JSON null instead of dropping
     * the key.
     */
    private String getChildJson(ArrayList<ChildRecordModel> children) {
        List<SubmitChildModel> list = new ArrayList<>();
        for (ChildRecordModel child : children) {
            SubmitChildModel model = new SubmitChildModel();
            model.setName(child.getName());
            model.setSex(String.valueOf(child.getSex()));
            model.setBirthday(child.getBirthday());
            model.setDeathTime(TextUtils.isEmpty(child.getDeathTime()) ? "" : child.getDeathTime());
            model.setRelations(String.valueOf(child.getRelations()));
            model.setDisabilevel(String.valueOf(child.getDisabilevel()));
            model.setPhysicalco(String.valueOf(child.getPhysicalco()));
            model.setIDCardNo(TextUtils.isEmpty(child.getIDCardNo()) ? "" : child.getIDCardNo());
            list.add(model);
        }

        GsonBuilder jsonBuilder = new GsonBuilder();
        jsonBuilder.serializeNulls();
        return jsonBuilder.create().toJson(list);
    }

    /**
     * 子女集合添加子女数据的方法
     * @param model 从界面传过来的子女实体类数据
     */
    public void addChildes(ChildRecordModel model){
        // The contains check, which uses equals, keeps a record from being listed twice. The count
        // text changes only when something was added.
        if(!recordModels.contains(model)){
            recordModels.add(model);
            count.setText(String.valueOf(recordModels.size()));
        }
    }

    /**
     * 子女集合移除子女数据的方法
     * @param model 移除的子女实体类数据
     */
    public void removeChildes(ChildRecordModel model){
        // remove takes out the first equal element and does nothing when none is found. The count
        // text is refreshed either way.
        recordModels.remove(model);
        count.setText(String.valueOf(recordModels.size()));
    }

    /**
     * 男孩集合中添加男孩数据的方法
     * @param model 要添加的记录实体类
     */
    public void addBoys(ChildRecordModel model){
        // Same duplicate guard as addChildes, applied to the boy list and its counter.
        if(!boyModels.contains(model)){
            boyModels.add(model);
            boysCount.setText(String.valueOf(boyModels.size()));
        }
    }

    /**
     * 男孩集合中移除男孩数据的方法
     * @param model 要移除的记录实体类
     */
    public void removeBoys(ChildRecordModel model){
        // Safe to call for a record that is not a boy; it then only rewrites the counter.
        boyModels.remove(model);
        boysCount.setText(String.valueOf(boyModels.size()));
    }

    /**
     * 女孩集合中添加女孩数据的方法
     * @param model 要添加的记录实体类
     */
    public void addGirls(ChildRecordModel model){
        // Same duplicate guard as addChildes, applied to the girl list and its counter.
        if(!girlModels.contains(model)){
            girlModels.add(model);
            girlsCount.setText(String.valueOf(girlModels.size()));
        }
    }

    /**
     * 女孩集合中移除女孩数据的方法
     * @param model 要移除的记录实体类
     */
    public void removeGirls(ChildRecordModel model){
        // Safe to call for a record that is not in the girl list; it then only rewrites the
        // counter.
        girlModels.remove(model);
        girlsCount.setText(String.valueOf(girlModels.size()));
    }
}
