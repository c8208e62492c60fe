/*
 * Shows an audit subject's basic details (relocation, applicant, spouse, children and extra
 * fields) read from an AuditObjectInfoModel, and opens UpdateLogActivity for the record from
 * either of two change buttons. The model arrives through newInstance and the arguments Bundle.
 * onViewCreated binds the views and leaves the placeholder image showing, then onResume builds
 * every section once through initData and swaps the scroll view in. The isLoaded flag is reset
 * whenever the view is recreated, so a resume on the same view does not rebuild it. Each section
 * clears its container, inflates a sub-layout, fills it and adds it back, and an empty field gets
 * placeholder text in the content colour instead of the title colour.
 */
package com.obbevex.awards_system_audit.fragment.user_data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.function.UpdateLogActivity;
import com.obbevex.awards_system_audit.adapter.AuditObjectChildrenInfoAdapter;
import com.obbevex.awards_system_audit.adapter.AuditObjectOtherInfoAdapter;
import com.obbevex.awards_system_audit.base.FragmentActivityBase;
import com.obbevex.awards_system_audit.base.FragmentBase;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.AuditObjectChildrenModel;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.AuditObjectInfoModel;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.AuditObjectJsonParamModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.ResUtil;
import com.obbevex.awards_system_audit.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as the click listener for both change buttons, so onClick has to tell them
 * apart by view id.
 */
public class BasicInformationFragment extends FragmentBase implements View.OnClickListener {

    /**
     * Host activity, used as the context for inflating sub-layouts and creating layout managers;
     * whatever newInstance stores here is replaced in onCreate by getActivity().
     */
    private FragmentActivityBase activity;
    /**
     * Source of every displayed value; when it is null, onResume shows the placeholder and a toast
     * instead of building any section.
     */
    private AuditObjectInfoModel infoModel;
    /**
     * Controls the change buttons: when false, neither is shown; when true, only one of them is
     * shown, chosen by the relocation state.
     */
    private boolean isUpdateLog;

    private ScrollView basicInfo;
    private ImageView noData;
    private LinearLayout layoutRelocating;
    private LinearLayout relocatingInfo;
    private TextView relocatingTitle;
    private LinearLayout userInfo;
    private LinearLayout spouseTitle;
    private LinearLayout spouseInfo;
    private LinearLayout childrenInfo;
    private LinearLayout otherInfo;

    private ImageButton relocatingChangeButton;
    private ImageButton proposerChangeButton;

    private AuditObjectChildrenInfoAdapter adapter;
    /**
     * Children handed to the adapter; replaced by the model's list when that is non-null,
     * otherwise it keeps its previous contents, which start as an empty list.
     */
    private List<AuditObjectChildrenModel> childsList = new ArrayList<>();
    /**
     * The boy and girl lists are rebuilt on each call to initChildrenInfo and are used only for
     * their sizes.
     */
    private final List<AuditObjectChildrenModel> boys = new ArrayList<>();
    private final List<AuditObjectChildrenModel> girls = new ArrayList<>();
    /**
     * Rows of the other-information list, recreated as a new list on each call to initOtherInfo.
     */
    private List<AuditObjectJsonParamModel> paramModels = new ArrayList<>();

    /**
     * Passed as the recordID extra to UpdateLogActivity.
     */
    private String recordID;

    /**
     * True once initData has finished all four sections for the current view; onViewCreated resets
     * it so a new view hierarchy is filled again.
     */
    private boolean isLoaded = false;

    /**
     * Values are stored directly on the instance and also in the arguments Bundle, which onCreate
     * reads back for a fragment rebuilt by the system. pageNum is a field inherited from
     * FragmentBase.
     */
    public static FragmentBase newInstance(int pageNum, FragmentActivityBase activity, AuditObjectInfoModel infoModel,
                                       String recordID, boolean isUpdateLog) {
        BasicInformationFragment fragment = new BasicInformationFragment();
        fragment.pageNum = pageNum;
        fragment.activity = activity;
        fragment.infoModel = infoModel;
        fragment.recordID = recordID;
        fragment.isUpdateLog = isUpdateLog;
        Bundle args = new Bundle();
        args.putInt("pageNum", pageNum);
        // putParcelable requires AuditObjectInfoModel to be Parcelable; onCreate reads the model
        // back from this entry.
        args.putParcelable("infoModel", infoModel);
        args.putString("recordID", recordID);
        args.putBoolean("isUpdateLog", isUpdateLog);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Restores the model, record id, page number and update-log flag from the arguments, which
     * survive the system recreating the fragment, unlike the fields set in newInstance; with no
     * arguments, the fields keep whatever they already held.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is not a FragmentActivityBase.
        activity = (FragmentActivityBase) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            pageNum = args.getInt("pageNum");
            infoModel = args.getParcelable("infoModel");
            recordID = args.getString("recordID");
            isUpdateLog = args.getBoolean("isUpdateLog");
        }
    }

    /**
     * attachToRoot is false because the fragment framework adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_basic_info, container, false);
    }

    /**
     * Binds every view the section builders use, so it must run before onResume calls initData. It
     * wires both change buttons to onClick and starts in the empty state, with the scroll view
     * hidden and the placeholder image shown.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        basicInfo = view.findViewById(R.id.basic_info);
        layoutRelocating = view.findViewById(R.id.layout_relocating);
        relocatingInfo = view.findViewById(R.id.relocating_info);
        userInfo = view.findViewById(R.id.user_info);
        spouseTitle = view.findViewById(R.id.spouse_title);
        spouseInfo = view.findViewById(R.id.spouse_info);
        childrenInfo = view.findViewById(R.id.children_info);
        otherInfo = view.findViewById(R.id.other_info);
        relocatingTitle = view.findViewById(R.id.relocating_title);
        relocatingChangeButton = view.findViewById(R.id.relocating_change_button);
        proposerChangeButton = view.findViewById(R.id.proposer_change_button);


        noData = view.findViewById(R.id.no_data);

        basicInfo.setVisibility(View.GONE);

        relocatingChangeButton.setOnClickListener(this);
        proposerChangeButton.setOnClickListener(this);

        noData.setVisibility(View.VISIBLE);
        // Reset so that a view recreated when the fragment returns from the back stack is filled
        // again, since the old views it was built into are gone.
        isLoaded = false;

    }

    /**
     * Fills the sections the first time the fragment resumes with this view and a model; later
     * resumes, such as returning from UpdateLogActivity, leave the built views as they are.
     * Without a model, it shows the placeholder and toasts on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (infoModel != null) {
            if (!isLoaded){
                // initData runs before the visibility swap, so if a parse inside it throws, the
                // scroll view is never shown.
                initData();
                noData.setVisibility(View.GONE);
                basicInfo.setVisibility(View.VISIBLE);
            }
        } else {
            noData.setVisibility(View.VISIBLE);
            basicInfo.setVisibility(View.GONE);
            toast("未获取到基本信息");
        }
    }

    /**
     * Runs the four builders in order and sets isLoaded only after all of them return; a
     * NumberFormatException from any of them leaves isLoaded false.
     */
    private void initData() {
        if (infoModel != null) {
            initRelocatingInfo();
            initUserInfo();
            initChildrenInfo();
            initOtherInfo();
            isLoaded = true;
        }
    }

    /**
     * Shows the relocation block only for states 0 and 1 and hides it for any other value. The
     * title names the direction and the field labels name the other end: state 0 reads as a
     * move-in with the move-out place and time, and state 1 the reverse.
     */
    private void initRelocatingInfo() {
        if (infoModel.getImmigrEmigraState() == 0 || infoModel.getImmigrEmigraState() == 1) {
            layoutRelocating.setVisibility(View.VISIBLE);
            if (isUpdateLog) {
                relocatingChangeButton.setVisibility(View.VISIBLE);
            } else {
                relocatingChangeButton.setVisibility(View.GONE);
            }
            // Cleared first so that a rebuild does not stack a second copy of the block.
            relocatingInfo.removeAllViews();
            // Inflated with attachToRoot false so the parent's layout params are applied, then
            // added with addView once every field is set.
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_relocating_information, relocatingInfo, false);

            TextView addressTitle = view.findViewById(R.id.relocating_address_title);
            TextView timeTitle = view.findViewById(R.id.relocating_time_title);

            if (infoModel.getImmigrEmigraState() == 0) {
                relocatingTitle.setText("迁入信息");
                addressTitle.setText("迁出地:");
                timeTitle.setText("迁出时间:");
            } else {
                relocatingTitle.setText("迁出信息");
                addressTitle.setText("迁入地:");
                timeTitle.setText("迁入时间:");
            }

            TextView relocatingAddressInfo = view.findViewById(R.id.relocating_address_info);
            if (!TextUtils.isEmpty(infoModel.getImmigrEmigraAddressLangInfo())) {
                relocatingAddressInfo.setText(infoModel.getImmigrEmigraAddressLangInfo());
                relocatingAddressInfo.setTextColor(ResUtil.getColor(R.color.title_color));
            } else {
                relocatingAddressInfo.setText("未填写");
                relocatingAddressInfo.setTextColor(ResUtil.getColor(R.color.content_color));
            }

            TextView relocatingTimeInfo = view.findViewById(R.id.relocating_time_info);
            if (!TextUtils.isEmpty(infoModel.getImmigrEmigraTime())) {
                relocatingTimeInfo.setText(infoModel.getImmigrEmigraTime());
                relocatingTimeInfo.setTextColor(ResUtil.getColor(R.color.title_color));
            } else {
                relocatingTimeInfo.setText("未填写");
                relocatingTimeInfo.setTextColor(ResUtil.getColor(R.color.content_color));
            }

            TextView issueCycle = view.findViewById(R.id.issue_cycle);
            // The issue period is shown only when both ends are non-empty and neither starts with
            // one of the two listed prefixes; a value with either prefix counts as unset, like an
            // empty one. When shown, it reads "begin 至 end" with the model strings as they are.
            if (!(TextUtils.isEmpty(infoModel.getIssuePeriodBegin()) || infoModel.getIssuePeriodBegin().startsWith("1800-01-01") ||
                    infoModel.getIssuePeriodBegin().startsWith("1900-01-01") || TextUtils.isEmpty(infoModel.getIssuePeriodEnd()) ||
                    infoModel.getIssuePeriodEnd().startsWith("1800-01-01") || infoModel.getIssuePeriodEnd().startsWith("1900-01-01"))) {
                issueCycle.setText(String.format(Locale.CHINA,"%s 至 %s",infoModel.getIssuePeriodBegin(),infoModel.getIssuePeriodEnd()));
                issueCycle.setTextColor(ResUtil.getColor(R.color.title_color));
            } else {
                issueCycle.setText("未填写");
                issueCycle.setTextColor(ResUtil.getColor(R.color.content_color));
            }

            TextView applyYear = view.findViewById(R.id.apply_year);
            if (infoModel.getApplyYear() != 0) {
                // The value goes through Float and is truncated by intValue, so any fractional
                // part is dropped and no decimal point appears; for example, 3.7 shows as 3.
                applyYear.setText(String.valueOf((Float.valueOf(infoModel.getApplyYear()).intValue())));
                applyYear.setTextColor(ResUtil.getColor(R.color.title_color));
            } else {
                applyYear.setText("未填写");
                applyYear.setTextColor(ResUtil.getColor(R.color.content_color));
            }
            relocatingInfo.addView(view);
        } else {
            layoutRelocating.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the applicant block. The proposer change button appears only in update-log mode and
     * only when the relocation block, which has its own button, is hidden. Account type and
     * marital status go through the lookup helpers below, and the spouse block is built only for
     * marital statuses other than divorced and 4.
     */
    private void initUserInfo() {

        if (isUpdateLog && infoModel.getImmigrEmigraState() != 0 && infoModel.getImmigrEmigraState() != 1) {
            proposerChangeButton.setVisibility(View.VISIBLE);
        } else {
            proposerChangeButton.setVisibility(View.GONE);
        }
        userInfo.removeAllViews();
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_user_information, userInfo, false);

        TextView name = view.findViewById(R.id.name);
        if (!TextUtils.isEmpty(infoModel.getUserName())) {
            name.setText(infoModel.getUserName());
            name.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            name.setText("未填写");
            name.setTextColor(ResUtil.getColor(R.color.content_color));
        }

        TextView sex = view.findViewById(R.id.sex);
        if (!TextUtils.isEmpty(infoModel.getUserSex())) {
            // Any non-empty value other than "1", such as "0" or "2", is shown as 女.
            sex.setText(infoModel.getUserSex().equals("1") ? "男" : "女");
            sex.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            sex.setText("未填写");
            sex.setTextColor(ResUtil.getColor(R.color.content_color));
        }

        TextView birthday = view.findViewById(R.id.birthday);
        if (!TextUtils.isEmpty(infoModel.getUserBirthday())) {
            birthday.setText(StringUtil.splitTime(infoModel.getUserBirthday()));
            birthday.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            birthday.setText("未填写");
            birthday.setTextColor(ResUtil.getColor(R.color.content_color));
        }

        TextView idcard = view.findViewById(R.id.idcard);
        if (!TextUtils.isEmpty(infoModel.getIDCardNo())) {
            idcard.setText(infoModel.getIDCardNo());
            idcard.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            idcard.setText("未填写");
            idcard.setTextColor(ResUtil.getColor(R.color.content_color));
        }

        TextView nature = view.findViewById(R.id.nature);
        // Integer.parseInt throws NumberFormatException for a null or non-numeric account type,
        // which aborts the whole build.
        String sAccountType = initAccountType(Integer.parseInt(infoModel.getUserAccountType()));
        if (sAccountType.equals("未选择")) {
            nature.setTextColor(ResUtil.getColor(R.color.content_color));
        } else {
            nature.setTextColor(ResUtil.getColor(R.color.title_color));
        }
        nature.setText(sAccountType);

        TextView marriage = view.findViewById(R.id.marriage);
        TextView textMarriageTime = view.findViewById(R.id.text_marriage_time);
        TextView marriageTime = view.findViewById(R.id.marriage_time);
        String sMaritalStatus = initMaritalStatus(Integer.parseInt(infoModel.getUserMaritalStatus()));
        // The time label follows the status even when no status is chosen; in that case the
        // default label from initTextMaritalStatusTime is used.
        textMarriageTime.setText(initTextMaritalStatusTime(Integer.parseInt(infoModel.getUserMaritalStatus())));
        if (sMaritalStatus.equals("未选择")) {
            marriageTime.setText("未选择");
            marriageTime.setTextColor(ResUtil.getColor(R.color.content_color));
            marriage.setTextColor(ResUtil.getColor(R.color.content_color));
        } else {
            marriage.setTextColor(ResUtil.getColor(R.color.title_color));

            // When a status is chosen but there is no registration time, the prompt depends on the
            // status: divorced asks for the divorce certificate date, 4 shows plain 未选择, and every
            // other chosen status asks for the marriage certificate date.
            if (TextUtils.isEmpty(infoModel.getSettingFamilyTime())) {
                switch (Integer.parseInt(infoModel.getUserMaritalStatus())) {
                    case Constant.MARITAL_STATUS_DIVORCED:
                        marriageTime.setText("未选择离婚证登记时间");
                        break;
                    case 4:
                        marriageTime.setText("未选择");
                        break;
                    default:
                        marriageTime.setText("未选择结婚证登记时间");
                        break;
                }
                marriageTime.setTextColor(ResUtil.getColor(R.color.content_color));
            } else {
                marriageTime.setText(StringUtil.splitTime(infoModel.getSettingFamilyTime()));
                marriageTime.setTextColor(ResUtil.getColor(R.color.title_color));
            }
        }
        marriage.setText(sMaritalStatus);

        LinearLayout nowHouseholdRegistrationLayout = view.findViewById(R.id.view_group_now_household_registration);
        TextView textHouseholdRegistration = view.findViewById(R.id.text_household_registration);
        TextView nowHouseholdRegistration = view.findViewById(R.id.now_household_registration);
        // Value 1 shows the second household row with its own address and relabels the first row;
        // 0 hides that row and uses the plain label; any other value leaves both as the layout
        // defines them.
        if (infoModel.getIsDomicTrans() == 1) {
            nowHouseholdRegistrationLayout.setVisibility(View.VISIBLE);
            textHouseholdRegistration.setText("享受地户籍:");
            if (!TextUtils.isEmpty(infoModel.getUserTodayAddressInfo())) {
                // Commas are removed rather than replaced, so an address stored as "A,B,C"
                // displays as "ABC".
                nowHouseholdRegistration.setText(infoModel.getUserTodayAddressInfo().replace(",", ""));
                nowHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.title_color));
            } else {
                nowHouseholdRegistration.setText("未选择");
                nowHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.content_color));
            }
        } else if (infoModel.getIsDomicTrans() == 0) {
            nowHouseholdRegistrationLayout.setVisibility(View.GONE);
            textHouseholdRegistration.setText("户籍地址:");
        }

        TextView householdReigstration = view.findViewById(R.id.household_registration);
        if (!TextUtils.isEmpty(infoModel.getUserAcoountAddressInfo())) {
            householdReigstration.setText(infoModel.getUserAcoountAddressInfo().replace(",", ""));
            householdReigstration.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            householdReigstration.setText("未选择");
            householdReigstration.setTextColor(ResUtil.getColor(R.color.content_color));
        }

        TextView units = view.findViewById(R.id.units);
        if (!TextUtils.isEmpty(infoModel.getUserWorkUnits())) {
            units.setText(infoModel.getUserWorkUnits());
            units.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            units.setText("未填写");
            units.setTextColor(ResUtil.getColor(R.color.content_color));
        }
        // Statuses divorced and 4 hide both spouse views and skip initSpouseInfo, so spouseInfo
        // keeps whatever it last held but stays hidden.
        if (Integer.parseInt(infoModel.getUserMaritalStatus()) == Constant.MARITAL_STATUS_DIVORCED || Integer.parseInt(infoModel.getUserMaritalStatus()) == 4) {
            spouseTitle.setVisibility(View.GONE);
            spouseInfo.setVisibility(View.GONE);
        } else {
            spouseTitle.setVisibility(View.VISIBLE);
            spouseInfo.setVisibility(View.VISIBLE);
            initSpouseInfo();
        }
        // Added only after all fields are set; if a parse above throws, userInfo stays empty
        // because it was cleared at the start.
        userInfo.addView(view);
    }

    /**
     * Builds the spouse block into spouseInfo, clearing it first. It mirrors the applicant block
     * but reads the document type and sex through StringUtil.str2int, while account type and
     * marital status still go through Integer.parseInt and so need numeric strings.
     */
    private void initSpouseInfo() {
        spouseInfo.removeAllViews();
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_spouse_info, spouseInfo, false);


        String sDocumentType = initDocumentType(StringUtil.str2int(infoModel.getSpouseCertificateType(), 0));
        TextView documentType = view.findViewById(R.id.document_type);
        if (sDocumentType.equals("未选择")) {
            documentType.setTextColor(ResUtil.getColor(R.color.content_color));
        } else {
            documentType.setTextColor(ResUtil.getColor(R.color.title_color));
        }
        documentType.setText(sDocumentType);

        TextView spouseIdcard = view.findViewById(R.id.idcard);
        if (!TextUtils.isEmpty(infoModel.getSpouseIDCardNo())) {
            spouseIdcard.setText(infoModel.getSpouseIDCardNo());
            spouseIdcard.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            spouseIdcard.setText("未填写");
            spouseIdcard.setTextColor(ResUtil.getColor(R.color.content_color));
        }

        TextView name = view.findViewById(R.id.name);
        if (!TextUtils.isEmpty(infoModel.getSpouseName())) {
            name.setText(infoModel.getSpouseName());
            name.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            name.setText("未填写");
            name.setTextColor(ResUtil.getColor(R.color.content_color));
        }

        TextView sex = view.findViewById(R.id.sex);
        // Sex is shown only when the converted value is above -1; any such value other than
        // Constant.SEX_MAN displays as 女.
        if (StringUtil.str2int(infoModel.getSpouseSex()) > -1) {
            sex.setText(StringUtil.str2int(infoModel.getSpouseSex()) == Constant.SEX_MAN ? "男" : "女");
            sex.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            sex.setText("未填写");
            sex.setTextColor(ResUtil.getColor(R.color.content_color));
        }

        TextView spouseBirthday = view.findViewById(R.id.birthday);
        if (!TextUtils.isEmpty(infoModel.getSpouseBirthday())) {
            spouseBirthday.setText(StringUtil.splitTime(infoModel.getSpouseBirthday()));
            spouseBirthday.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            spouseBirthday.setText("未选择");
            spouseBirthday.setTextColor(ResUtil.getColor(R.color.content_color));
        }

        String sAccountType = initAccountType(Integer.parseInt(infoModel.getSpouseAccountType()));
        TextView nature = view.findViewById(R.id.nature);
        if (sAccountType.equals("未选择")) {
            nature.setTextColor(ResUtil.getColor(R.color.content_color));
        } else {
            nature.setTextColor(ResUtil.getColor(R.color.title_color));
        }
        nature.setText(sAccountType);

        // Only the status text is shown for the spouse; there is no time row in this block.
        String sMaritalStatus = initMaritalStatus(Integer.parseInt(infoModel.getSpouseMaritalStatus()));
        TextView marriage = view.findViewById(R.id.marriage);
        if (sMaritalStatus.equals("未选择")) {
            marriage.setTextColor(ResUtil.getColor(R.color.content_color));
        } else {
            marriage.setTextColor(ResUtil.getColor(R.color.title_color));
        }
        marriage.setText(sMaritalStatus);

        TextView householdReigstration = view.findViewById(R.id.household_registration);
        if (!TextUtils.isEmpty(infoModel.getSpouseAccountAddressInfo())) {
            householdReigstration.setText(infoModel.getSpouseAccountAddressInfo().replace(",", ""));
            householdReigstration.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            householdReigstration.setText("未选择");
            householdReigstration.setTextColor(ResUtil.getColor(R.color.content_color));
        }

        TextView units = view.findViewById(R.id.units);
        if (!TextUtils.isEmpty(infoModel.getSpouseWorkUnits())) {
            units.setText(infoModel.getSpouseWorkUnits());
            units.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            units.setText("未填写");
            units.setTextColor(ResUtil.getColor(R.color.content_color));
        }

        spouseInfo.addView(view);
    }

    /**
     * Builds the children block. The total count covers every child in the list, while the boy and
     * girl counts leave out children whose physical condition equals Constant.CHILD_DEATH. For
     * example, three children where one has that condition, one is SEX_MAN and one has another sex
     * show 3, 1 and 1. The adapter receives the full list, including those left out of the counts.
     */
    private void initChildrenInfo() {
        childrenInfo.removeAllViews();
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_children_infomation, childrenInfo, false);
        if (infoModel.getChildrenList() != null) {
            childsList = infoModel.getChildrenList();
        }
        TextView count = view.findViewById(R.id.count);
        count.setText(String.valueOf(childsList.size()));
        boys.clear();
        girls.clear();
        for (AuditObjectChildrenModel model : childsList) {
            // Both getChildPhysicalco and getChildSex must hold integer strings, or parseInt
            // throws and the build stops here.
            if (Integer.parseInt(model.getChildPhysicalco()) == Constant.CHILD_DEATH) {
                continue;
            }
            if (Integer.parseInt(model.getChildSex()) == Constant.SEX_MAN) {
                boys.add(model);
            } else {
                // Any sex value other than Constant.SEX_MAN is counted as a girl.
                girls.add(model);
            }
        }

        TextView boysCount = view.findViewById(R.id.boys_count);
        boysCount.setText(String.valueOf(boys.size()));

        TextView girlsCount = view.findViewById(R.id.girls_count);
        girlsCount.setText(String.valueOf(girls.size()));
        RecyclerView childrenInfos = view.findViewById(R.id.children_infos);
        childrenInfos.setLayoutManager(new LinearLayoutManager(activity));
        // The lambda reads the adapter field when a click happens, so it reaches the adapter
        // created by the latest build and passes it the clicked position with true.
        adapter = new AuditObjectChildrenInfoAdapter((position, name) -> adapter.setClickPosition(position,true));
        childrenInfos.setAdapter(adapter);
        // Nested scrolling is turned off so the list moves with the enclosing ScrollView instead
        // of scrolling on its own.
        childrenInfos.setNestedScrollingEnabled(false);
        adapter.setData(childsList);
        childrenInfo.addView(view);
    }

    /**
     * Builds the other-information list from a fresh copy of the model's parameter list plus two
     * rows made from the applicant's phone and default address, then hands the list to a new
     * adapter.
     */
    private void initOtherInfo() {
        otherInfo.removeAllViews();
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_other_info, otherInfo, false);
        RecyclerView otherItem = view.findViewById(R.id.other_item);
        paramModels = new ArrayList<>();
        if (infoModel.getJsonParamList() != null) {
            // The phone and address rows below are appended to whatever list paramModels holds.
            // When the model supplies a list, its entries are copied in first, and the two rows
            // come after them.
            paramModels.addAll(infoModel.getJsonParamList());
        }
        // These two rows are added on every build, even when the phone or address is null or
        // empty; the adapter receives the values as they are.
        paramModels.add(new AuditObjectJsonParamModel(1, "联系电话", 3, infoModel.getUserPhone(), 0));
        paramModels.add(new AuditObjectJsonParamModel(1, "现居住地", 4, infoModel.getUserDefaultAddressInfo(), 0));
        otherItem.setLayoutManager(new LinearLayoutManager(activity));
        AuditObjectOtherInfoAdapter otherInfoAdapter = new AuditObjectOtherInfoAdapter(paramModels);
        otherItem.setAdapter(otherInfoAdapter);
        otherInfo.addView(view);

    }

    /**
     * Ignores rapid repeat taps, as judged by ButtonUtils for the view's id. Both change buttons
     * open UpdateLogActivity with the same record id, and clicks from any other view do nothing.
     */
    @Override
    public void onClick(View v) {
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.relocating_change_button || v.getId() == R.id.proposer_change_button) {
            Intent intent = new Intent(activity, UpdateLogActivity.class);
            intent.putExtra("recordID", recordID);
            startActivity(intent);
        }
    }

    /**
     * Maps an account-type code to its label: the two constant codes get their own labels, codes 2
     * to 6 all read 其他, and any other code reads 未选择, which callers use to pick the content
     * colour. Because switch labels must be distinct, neither constant equals any of 2 to 6.
     */
    private String initAccountType(int type) {
        String sType;
        switch (type) {
            case Constant.ACCOUNT_TYPE_AGRICULTURAL:
                sType = "农业户口";
                break;
            case Constant.ACCOUNT_TYPE_NON_AGRICULTURAL:
                sType = "非农业户口";
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                sType = "其他";
                break;
            default:
                sType = "未选择";
        }
        return sType;
    }

    /**
     * Tests in order and returns the first match: the ID-card constant, then 1, then 2, then the
     * passport constant; anything else reads 未选择, which the caller shows in the content colour.
     */
    private String initDocumentType(int type) {
        return type == Constant.DOCUMENT_ID_CARD ? "身份证" : type == 1 ? "军官证" : type == 2 ? "港澳通行证" : type == Constant.DOCUMENT_PASSPORT ? "护照" : "未选择";
    }

    /**
     * Codes 0, 1, 2, the divorced constant and 4 each have a label; any other value reads 未选择,
     * which initUserInfo treats as no status chosen.
     */
    private String initMaritalStatus(int status) {
        String sStatus;
        switch (status) {
            case 0:
                sStatus = "初婚";
                break;

            case 1:
                sStatus = "再婚";
                break;

            case 2:
                sStatus = "复婚";
                break;
            case Constant.MARITAL_STATUS_DIVORCED:
                sStatus = "离异";
                break;
            case 4:
                sStatus = "丧偶";
                break;
            default:
                sStatus = "未选择";
                break;
        }
        return sStatus;
    }

    /**
     * Uses the same codes as initMaritalStatus to label the time row; an unknown code gives a
     * generic label without a trailing colon.
     */
    private String initTextMaritalStatusTime(int status) {
        String sTextStatus;
        switch (status) {
            case 0:
                sTextStatus = "结婚时间:";
                break;

            case 1:
                sTextStatus = "再婚时间:";
                break;

            case 2:
                sTextStatus = "复婚时间:";
                break;
            case Constant.MARITAL_STATUS_DIVORCED:
                sTextStatus = "离异时间:";
                break;
            case 4:
                sTextStatus = "丧偶时间:";
                break;
            default:
                sTextStatus = "婚姻变动年月";
                break;
        }
        return sTextStatus;
    }
}
