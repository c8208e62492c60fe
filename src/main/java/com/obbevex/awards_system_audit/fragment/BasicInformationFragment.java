/*
 * Shows one audit subject's basic details as read-only sections (relocation record, applicant,
 * spouse, children and other parameters), all filled from a single AuditObjectInfoModel.
 * newInstance sets the model, record id and update-log flag as fields and also stores them as
 * arguments, which onCreate reads back. onViewCreated finds the section containers and shows the
 * empty image. onResume then runs initData once per view; each step clears its container and
 * inflates a fresh sub-layout into it. Each field shows its value in the title colour, or a
 * placeholder in the content colour when it is empty.
 */
package com.obbevex.awards_system_audit.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.obbevex.awards_system_audit.utils.ResUtil;
import com.obbevex.awards_system_audit.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 基本信息
 */
public class BasicInformationFragment extends FragmentBase implements View.OnClickListener {
    /**
     * Each of these LinearLayouts is a container in fragment_basic_info. The init methods remove
     * its children before adding one freshly inflated sub-layout, so a rebuild never stacks
     * duplicates.
     */
    private LinearLayout relocatingInfo;
    private LinearLayout spouseTitle;
    private LinearLayout spouseInfo;
    private LinearLayout otherInfo;
    private LinearLayout userInfo;
    private LinearLayout childrenInfo;
    /**
     * The whole details scroll area, kept GONE until data is bound while noData is shown in its
     * place.
     */
    private ScrollView basicInfo;
    private LinearLayout layoutRelocating;
    private ImageView noData;
    /**
     * Context for inflating the sections and for the RecyclerView layout managers; onCreate
     * replaces it with getActivity().
     */
    private FragmentActivityBase activity;
    private AuditObjectInfoModel infoModel;
    private String recordID;
    private TextView relocatingTitle;
    private ImageButton relocatingChangeButton;
    private ImageButton proposerChangeButton;
    private AuditObjectChildrenInfoAdapter adapter;
    /**
     * Starts empty, so the children count reads 0 when the model carries no list. initChildrenInfo
     * replaces it with the model's list, and initOtherInfo filters it afterwards.
     */
    private List<AuditObjectChildrenModel> childsList = new ArrayList<>();
    /**
     * Reused across rebuilds and cleared first, so counts never accumulate. It holds only children
     * whose physical code is not 2.
     */
    private final List<AuditObjectChildrenModel> boys = new ArrayList<>();
    private final List<AuditObjectChildrenModel> girls = new ArrayList<>();
    private List<AuditObjectJsonParamModel> paramModels = new ArrayList<>();
    // 标记数据是否被加载过
    private boolean isLoaded = false;
    /**
     * Controls whether the change buttons may appear at all; initRelocatingInfo and initUserInfo
     * decide which one.
     */
    private boolean isUpdateLog;

    /**
     * The fields are set directly for immediate use, and the same values also go into the
     * arguments bundle. A fragment the framework recreates from its arguments therefore gets them
     * back in onCreate. The activity reference is not put in the arguments; onCreate takes it from
     * getActivity() instead.
     */
    public static Fragment newInstance(int pageNum, FragmentActivityBase activity, AuditObjectInfoModel infoModel, String recordID, boolean isUpdateLog) {
        BasicInformationFragment fragment = new BasicInformationFragment();
        fragment.pageNum = pageNum;
        fragment.activity = activity;
        fragment.infoModel = infoModel;
        fragment.recordID = recordID;
        fragment.isUpdateLog = isUpdateLog;
        // This Intent only serves as a builder for the extras bundle and is never started;
        // infoModel travels as a Serializable or Parcelable extra.
        Intent extras = new Intent();
        extras.putExtra("pageNum", pageNum);
        extras.putExtra("infoModel", infoModel);
        extras.putExtra("recordID", recordID);
        extras.putExtra("isUpdateLog", isUpdateLog);
        fragment.setArguments(extras.getExtras());
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to extend FragmentActivityBase; any other host throws
        // ClassCastException here.
        activity = (FragmentActivityBase) getActivity();
        Bundle args = getArguments();
        // Without arguments, whatever newInstance assigned to the fields stays in place.
        if (args != null) {
            pageNum = args.getInt("pageNum");
            // args.get returns the stored object untyped, hence the cast back to
            // AuditObjectInfoModel.
            infoModel = (AuditObjectInfoModel) args.get("infoModel");
            recordID = args.getString("recordID");
            isUpdateLog = args.getBoolean("isUpdateLog");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_basic_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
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
        // Details start hidden behind the empty image until onResume binds data.
        basicInfo.setVisibility(View.GONE);
        relocatingChangeButton.setOnClickListener(this);
        proposerChangeButton.setOnClickListener(this);

        noData.setVisibility(View.VISIBLE);
        // A new view hierarchy has never been filled, so the flag is reset here. Otherwise a
        // fragment whose view was destroyed and recreated would keep isLoaded true, and onResume
        // would leave the new views blank.
        isLoaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding runs at most once per view because of isLoaded, so returning from
        // UpdateLogActivity keeps the existing views. A null model shows the empty image and a
        // toast on every resume instead.
        if (infoModel != null) {
            if (!isLoaded) {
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
     * Order matters: initChildrenInfo sets childsList, which initOtherInfo then filters for the
     * child ID rows. isLoaded is set only after all four sections are built, so an exception part
     * way through leaves it false.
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

    private void initRelocatingInfo() {
        // The relocation section exists only for state 0 or 1, and any other state hides it. State
        // 0 uses the move-in title with move-out field labels; state 1 uses the reverse. In
        // update-log mode its change button is shown.
        if (infoModel.getImmigrEmigraState() == 0 || infoModel.getImmigrEmigraState() == 1) {
            layoutRelocating.setVisibility(View.VISIBLE);
            if (isUpdateLog) {
                relocatingChangeButton.setVisibility(View.VISIBLE);
            } else {
                relocatingChangeButton.setVisibility(View.GONE);
            }
            relocatingInfo.removeAllViews();
            View relocating = LayoutInflater.from(activity).inflate(R.layout.layout_relocating_information, relocatingInfo, false);
            TextView address_title = relocating.findViewById(R.id.relocating_address_title);
            TextView time_title = relocating.findViewById(R.id.relocating_time_title);
            if (infoModel.getImmigrEmigraState() == 0) {
                relocatingTitle.setText("迁入信息");
                address_title.setText("迁出地:");
                time_title.setText("迁出时间:");
            } else {
                relocatingTitle.setText("迁出信息");
                address_title.setText("迁入地:");
                time_title.setText("迁入时间:");
            }
            // 迁出地/迁入地
            TextView relocatingAddressInfo = relocating.findViewById(R.id.relocating_address_info);
            if (!TextUtils.isEmpty(infoModel.getImmigrEmigraAddressLangInfo())) {
                relocatingAddressInfo.setText(infoModel.getImmigrEmigraAddressLangInfo());
                relocatingAddressInfo.setTextColor(ResUtil.getColor(R.color.title_color));
            } else {
                relocatingAddressInfo.setText("未填写");
                relocatingAddressInfo.setTextColor(ResUtil.getColor(R.color.content_color));
            }
            // 迁出时间/迁入时间
            TextView time = relocating.findViewById(R.id.relocating_time_info);
            if (!TextUtils.isEmpty(infoModel.getImmigrEmigraTime())) {
                time.setText(infoModel.getImmigrEmigraTime());
                time.setTextColor(ResUtil.getColor(R.color.title_color));
            } else {
                time.setText("未填写");
                time.setTextColor(ResUtil.getColor(R.color.content_color));
            }
            // 保障时间
            TextView issue_cycle = relocating.findViewById(R.id.issue_cycle);
            // The period is shown only when both ends are non-empty and neither starts with one of
            // the two placeholder date prefixes checked here; those prefixes count as unset. For
            // example, a valid begin with an end starting with a placeholder prefix gives the
            // not-filled text rather than half a range.
            if (!TextUtils.isEmpty(infoModel.getIssuePeriodBegin()) && !infoModel.getIssuePeriodBegin().startsWith("1800-01-01") && !infoModel.getIssuePeriodBegin().startsWith("1900-01-01") && !TextUtils.isEmpty(infoModel.getIssuePeriodEnd()) && !infoModel.getIssuePeriodEnd().startsWith("1800-01-01") && !infoModel.getIssuePeriodEnd().startsWith("1900-01-01")) {
                issue_cycle.setText(String.format(Locale.CHINA, "%s 至 %s", infoModel.getIssuePeriodBegin(), infoModel.getIssuePeriodEnd()));
                issue_cycle.setTextColor(ResUtil.getColor(R.color.title_color));
            } else {
                issue_cycle.setText("未填写");
                issue_cycle.setTextColor(ResUtil.getColor(R.color.content_color));
            }
            // 申请年度
            TextView apply_year = relocating.findViewById(R.id.apply_year);
            if (!TextUtils.isEmpty(infoModel.getApplyYear())) {
                // Parsing as float and casting to int drops the fraction, so "5.0" shows as "5"
                // and "5.9" also as "5". A non-numeric string throws NumberFormatException.
                apply_year.setText(String.valueOf((int) Float.valueOf(infoModel.getApplyYear()).floatValue()));
                apply_year.setTextColor(ResUtil.getColor(R.color.title_color));
            } else {
                apply_year.setText("未填写");
                apply_year.setTextColor(ResUtil.getColor(R.color.content_color));
            }
            relocatingInfo.addView(relocating);
        } else {
            layoutRelocating.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the applicant block and decides whether the spouse block is shown.
     * getUserMaritalStatus must be non-null, since it is switched on and compared with equals
     * below.
     */
    private void initUserInfo() {


        // In update-log mode exactly one change button shows across the two sections. It is the
        // relocation one for state 0 or 1 (set in initRelocatingInfo) and this one for any other
        // state. Outside update-log mode both stay hidden.
        if (isUpdateLog) {
            if (infoModel.getImmigrEmigraState() == 0 || infoModel.getImmigrEmigraState() == 1) {
                proposerChangeButton.setVisibility(View.GONE);
            } else {
                proposerChangeButton.setVisibility(View.VISIBLE);
            }
        } else {
            proposerChangeButton.setVisibility(View.GONE);
        }
        userInfo.removeAllViews();
        View user = LayoutInflater.from(activity).inflate(R.layout.layout_user_information, userInfo, false);
        // 姓名
        TextView name = user.findViewById(R.id.name);
        if (!TextUtils.isEmpty(infoModel.getUserName())) {
            name.setText(infoModel.getUserName());
            name.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            name.setText("未填写");
            name.setTextColor(ResUtil.getColor(R.color.content_color));
        }
        // 性别
        TextView sex = user.findViewById(R.id.sex);
        if (!TextUtils.isEmpty(infoModel.getUserSex())) {
            // Only "1" reads as male; every other non-empty code, unknown ones included, reads as
            // female.
            sex.setText(infoModel.getUserSex().equals("1") ? "男" : "女");
            sex.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            sex.setText("未填写");
            sex.setTextColor(ResUtil.getColor(R.color.content_color));
        }
        // 出生日期
        TextView birthday = user.findViewById(R.id.birthday);
        if (!TextUtils.isEmpty(infoModel.getUserBirthday())) {
            birthday.setText(StringUtil.splitTime(infoModel.getUserBirthday()));
            birthday.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            birthday.setText("未填写");
            birthday.setTextColor(ResUtil.getColor(R.color.content_color));
        }
        // 身份证
        TextView idcard = user.findViewById(R.id.idcard);
        if (!TextUtils.isEmpty(infoModel.getIDCardNo())) {
            idcard.setText(infoModel.getIDCardNo());
            idcard.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            idcard.setText("未填写");
            idcard.setTextColor(ResUtil.getColor(R.color.content_color));
        }
        // 户口性质
        TextView nature = user.findViewById(R.id.nature);
        // initAccountType returns "未选择" for unmatched codes, and that exact string is the signal
        // to grey the text.
        String natureText = initAccountType(infoModel.getUserAccountType());
        if (natureText.equals("未选择")) {
            nature.setTextColor(ResUtil.getColor(R.color.content_color));
        } else {
            nature.setTextColor(ResUtil.getColor(R.color.title_color));
        }
        nature.setText(natureText);
        // 婚姻状况
        TextView marriage = user.findViewById(R.id.marriage);
        TextView text_marriage_time = user.findViewById(R.id.text_marriage_time);
        TextView marriage_time = user.findViewById(R.id.marriage_time);
        String marriageText = initMaritalStatus(infoModel.getUserMaritalStatus());
        // The time-row label follows the marital code even when the code is unknown, falling back
        // to a generic label.
        text_marriage_time.setText(initTextMaritalStatusTime(infoModel.getUserMaritalStatus()));
        if (marriageText.equals("未选择")) {
            marriage_time.setText("未选择");
            marriage_time.setTextColor(ResUtil.getColor(R.color.content_color));
            marriage.setTextColor(ResUtil.getColor(R.color.content_color));
        } else {
            marriage.setTextColor(ResUtil.getColor(R.color.title_color));
            // A known status is certain here, because unknown codes took the first branch. With no
            // time recorded, "3" asks for the divorce certificate time, "4" shows the plain
            // placeholder, and "0" to "2" ask for the marriage certificate time.
            if (TextUtils.isEmpty(infoModel.getSettingFamilyTime())) {
                switch (infoModel.getUserMaritalStatus()) {
                    case "3":
                        marriage_time.setText("未选择离婚证登记时间");
                        break;
                    case "4":
                        marriage_time.setText("未选择");
                        break;
                    default:
                        marriage_time.setText("未选择结婚证登记时间");
                        break;
                }
                marriage_time.setTextColor(ResUtil.getColor(R.color.content_color));
            } else {
                marriage_time.setText(StringUtil.splitTime(infoModel.getSettingFamilyTime()));
                marriage_time.setTextColor(ResUtil.getColor(R.color.title_color));
            }
        }
        marriage.setText(marriageText);
        // 现在户口登记地址
        LinearLayout layoutNowHouseholdRegistration = user.findViewById(R.id.view_group_now_household_registration);
        TextView textHouseholdRegistration = user.findViewById(R.id.text_household_registration);
        TextView nowHouseholdRegistration = user.findViewById(R.id.now_household_registration);
        // Only codes 1 and 0 are handled. For any other value the row keeps the visibility and
        // label it has in the layout.
        if (infoModel.getIsDomicTrans() == 1) {
            layoutNowHouseholdRegistration.setVisibility(View.VISIBLE);
            textHouseholdRegistration.setText("享受地户籍:");
            if (!TextUtils.isEmpty(infoModel.getUserTodayAddressInfo())) {
                // All commas are stripped from the address, so "A,B,C" shows as "ABC".
                nowHouseholdRegistration.setText(infoModel.getUserTodayAddressInfo().replace(",", ""));
                nowHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.title_color));
            } else {
                nowHouseholdRegistration.setText("未选择");
                nowHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.content_color));
            }
        } else if (infoModel.getIsDomicTrans() == 0) {
            layoutNowHouseholdRegistration.setVisibility(View.GONE);
            textHouseholdRegistration.setText("户籍地址:");
        }
        // 户籍登记地址
        TextView householdRegistration = user.findViewById(R.id.household_registration);
        if (!TextUtils.isEmpty(infoModel.getUserAcoountAddressInfo())) {
            householdRegistration.setText(infoModel.getUserAcoountAddressInfo().replace(",", ""));
            householdRegistration.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            householdRegistration.setText("未选择");
            householdRegistration.setTextColor(ResUtil.getColor(R.color.content_color));
        }
        // 工作单位
        TextView units = user.findViewById(R.id.units);
        if (!TextUtils.isEmpty(infoModel.getUserWorkUnits())) {
            units.setText(infoModel.getUserWorkUnits());
            units.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            units.setText("未填写");
            units.setTextColor(ResUtil.getColor(R.color.content_color));
        }
        // Codes "3" and "4" hide both spouse sections and skip initSpouseInfo entirely. Every
        // other code, unknown ones included, shows both sections and rebuilds them.
        if (infoModel.getUserMaritalStatus().equals("3") || infoModel.getUserMaritalStatus().equals("4")) {
            spouseTitle.setVisibility(View.GONE);
            spouseInfo.setVisibility(View.GONE);
        } else {
            spouseTitle.setVisibility(View.VISIBLE);
            spouseInfo.setVisibility(View.VISIBLE);
            initSpouseInfo();
        }


        userInfo.addView(user);
    }

    /**
     * Fills the spouse container from the spouse fields of the same model. The certificate type
     * string is converted by StringUtil.str2int, with 0 as its second argument, and then mapped by
     * initDocumentType.
     */
    private void initSpouseInfo() {
        spouseInfo.removeAllViews();
        View spouse = LayoutInflater.from(activity).inflate(R.layout.layout_spouse_info, spouseInfo, false);
        String documentTypeText = initDocumentType(StringUtil.str2int(infoModel.getSpouseCertificateType(), 0));
        // 证件类型
        TextView documentType = spouse.findViewById(R.id.document_type);
        if (documentTypeText.equals("未选择")) {
            documentType.setTextColor(ResUtil.getColor(R.color.content_color));
        } else {
            documentType.setTextColor(ResUtil.getColor(R.color.title_color));
        }
        documentType.setText(documentTypeText);
        // 证件号
        TextView idcard = spouse.findViewById(R.id.idcard);
        if (!TextUtils.isEmpty(infoModel.getSpouseIDCardNo())) {
            idcard.setText(infoModel.getSpouseIDCardNo());
            idcard.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            idcard.setText("未填写");
            idcard.setTextColor(ResUtil.getColor(R.color.content_color));
        }
        // 姓名
        TextView name = spouse.findViewById(R.id.name);
        if (!TextUtils.isEmpty(infoModel.getSpouseName())) {
            name.setText(infoModel.getSpouseName());
            name.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            name.setText("未填写");
            name.setTextColor(ResUtil.getColor(R.color.content_color));
        }
        // 性别
        TextView sex = spouse.findViewById(R.id.sex);
        // Any parsed value above -1 counts as filled; 1 shows male, and any other non-negative
        // value shows female. The string is parsed twice, once for the check and once for the
        // label.
        if (StringUtil.str2int(infoModel.getSpouseSex()) > -1) {
            sex.setText(StringUtil.str2int(infoModel.getSpouseSex()) == 1 ? "男" : "女");
            sex.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            sex.setText("未填写");
            sex.setTextColor(ResUtil.getColor(R.color.content_color));
        }
        // 出生日期
        TextView birthday = spouse.findViewById(R.id.birthday);
        if (!TextUtils.isEmpty(infoModel.getSpouseBirthday())) {
            birthday.setText(StringUtil.splitTime(infoModel.getSpouseBirthday()));
            birthday.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            // An empty spouse birthday shows the not-selected text, while the applicant's empty
            // birthday shows the not-filled text.
            birthday.setText("未选择");
            birthday.setTextColor(ResUtil.getColor(R.color.content_color));
        }
        // 户口性质
        String accountType = initAccountType(infoModel.getSpouseAccountType());
        TextView nature = spouse.findViewById(R.id.nature);
        if (accountType.equals("未选择")) {
            nature.setTextColor(ResUtil.getColor(R.color.content_color));
        } else {
            nature.setTextColor(ResUtil.getColor(R.color.title_color));
        }
        nature.setText(accountType);
        // 婚姻状况
        String marriageText = initMaritalStatus(infoModel.getSpouseMaritalStatus());
        TextView marriage = spouse.findViewById(R.id.marriage);
        if (marriageText.equals("未选择")) {
            marriage.setTextColor(ResUtil.getColor(R.color.content_color));
        } else {
            marriage.setTextColor(ResUtil.getColor(R.color.title_color));
        }
        marriage.setText(marriageText);
        // 户籍登记地址
        TextView householdRegistration = spouse.findViewById(R.id.household_registration);
        if (!TextUtils.isEmpty(infoModel.getSpouseAccountAddressInfo())) {
            householdRegistration.setText(infoModel.getSpouseAccountAddressInfo().replace(",", ""));
            householdRegistration.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            householdRegistration.setText("未选择");
            householdRegistration.setTextColor(ResUtil.getColor(R.color.content_color));
        }
        // 工作单位
        TextView units = spouse.findViewById(R.id.units);
        if (!TextUtils.isEmpty(infoModel.getSpouseWorkUnits())) {
            units.setText(infoModel.getSpouseWorkUnits());
            units.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            units.setText("未填写");
            units.setTextColor(ResUtil.getColor(R.color.content_color));
        }

        spouseInfo.addView(spouse);
    }

    /**
     * The total counts every child in the list, while the boy and girl counts leave out children
     * whose physical code is 2, so the total can exceed boys plus girls. Example: three children,
     * one with code 2 and sex 1, the others sex 1 and sex 0, show 3 in total, 1 boy and 1 girl. A
     * null list from the model keeps the previous childsList.
     */
    private void initChildrenInfo() {
        // 子女信息
        childrenInfo.removeAllViews();
        View children = LayoutInflater.from(activity).inflate(R.layout.layout_children_infomation, childrenInfo, false);
        if (infoModel.getChildrenList() != null) {
            childsList = infoModel.getChildrenList();
        }
        TextView count = children.findViewById(R.id.count);
        count.setText(String.valueOf(childsList.size()));
        boys.clear();
        girls.clear();
        for (AuditObjectChildrenModel info : childsList) {
            // Sex 1 counts as a boy; any other sex value is counted as a girl.
            if (info.getChildPhysicalco() != 2) {
                if (info.getChildSex() == 1) {
                    boys.add(info);
                } else {
                    girls.add(info);
                }
            }
        }
        TextView boys_count = children.findViewById(R.id.boys_count);
        boys_count.setText(String.valueOf(boys.size()));
        TextView girls_count = children.findViewById(R.id.girls_count);
        girls_count.setText(String.valueOf(girls.size()));
        RecyclerView clildrenInfo = children.findViewById(R.id.children_infos);
        clildrenInfo.setLayoutManager(new LinearLayoutManager(activity));
        // The callback reads the adapter field, which this same statement assigns before any click
        // can arrive. It records the clicked position and redraws the whole list so the adapter
        // can mark that row. Each build replaces the previous adapter.
        adapter = new AuditObjectChildrenInfoAdapter((position, morePeisonBean) -> {
            adapter.isClick = true;
            adapter.clickPosition = position;
            adapter.notifyDataSetChanged();
        });
        clildrenInfo.setAdapter(adapter);
        // Turning nested scrolling off keeps the list from claiming scroll gestures inside the
        // outer ScrollView.
        clildrenInfo.setNestedScrollingEnabled(false);
        adapter.setData(childsList);

        childrenInfo.addView(children);
    }

    /**
     * Lists the model's extra parameters plus phone and current address, then one ID row per child
     * whose physical code is not 2. It reads childsList, so initChildrenInfo must run before it.
     */
    private void initOtherInfo() {
        // 其他信息
        otherInfo.removeAllViews();
        View other = LayoutInflater.from(activity).inflate(R.layout.layout_other_info, otherInfo, false);
        RecyclerView other_item = other.findViewById(R.id.other_itme);
        LinearLayout supplement = other.findViewById(R.id.supplement);
        LinearLayout layout_child_info = other.findViewById(R.id.child_info);

        // The model's list is copied, and the two contact rows below are appended to that copy.
        paramModels = new ArrayList<>();
        if (infoModel.getJsonParamList() != null) {
            paramModels.addAll(infoModel.getJsonParamList());
        }

        // These two rows always come after the model's own parameters and are added even when the
        // phone or address is empty or null.
        paramModels.add(new AuditObjectJsonParamModel("联系电话", 3, infoModel.getUserPhone(), 0, 1));
        paramModels.add(new AuditObjectJsonParamModel("现居住地", 4, infoModel.getUserDefaultAddressInfo(), 0, 1));

        other_item.setLayoutManager(new LinearLayoutManager(activity));
        other_item.setAdapter(new AuditObjectOtherInfoAdapter(paramModels));

        List<AuditObjectChildrenModel> childs = new ArrayList<>();
        for (AuditObjectChildrenModel child : childsList) {
            if (child.getChildPhysicalco() != 2) {
                childs.add(child);
            }
        }

        // With no qualifying child the whole child-info block is hidden. Otherwise supplement is
        // cleared and gets one row per child in list order.
        if (childs.size() > 0) {
            supplement.removeAllViews();
            for (int i = 0; i < childs.size(); i++) {
                View child = surviveChildIdCardView(activity, childs.get(i));
                supplement.addView(child);
            }
        } else {
            layout_child_info.setVisibility(View.GONE);
        }

        otherInfo.addView(other);
    }

    /**
     * 婚姻情况
     */
    private String initMaritalStatus(String type) {
        // Codes outside "0" to "4" yield "未选择", and callers compare against that string to choose
        // the grey colour. A null code throws NullPointerException from the String switch.
        String statusTxt = "";
        switch (type) {
            case "0": {
                statusTxt = "初婚";
                break;
            }
            case "1": {
                statusTxt = "再婚";
                break;
            }
            case "2": {
                statusTxt = "复婚";
                break;
            }
            case "3": {
                statusTxt = "离异";
                break;
            }
            case "4": {
                statusTxt = "丧偶";
                break;
            }
            default: {
                statusTxt = "未选择";
                break;
            }
        }
        return statusTxt;
    }

    /**
     * 户口性质
     */
    private String initAccountType(String type) {
        // Codes "2" through "6" all collapse into the same other label, so the text cannot tell
        // them apart. Unknown codes give "未选择", and null throws NullPointerException.
        String accountType = "";
        switch (type) {
            case "0": {
                accountType = "农业户口";
                break;
            }
            case "1": {
                accountType = "非农业户口";
                break;
            }
            case "2":
            case "3":
            case "4":
            case "5":
            case "6": {
                accountType = "其他";
                break;
            }
            default: {
                accountType = "未选择";
                break;
            }
        }
        return accountType;
    }

    /**
     * 婚姻状态对应时间
     */
    private String initTextMaritalStatusTime(String status) {
        // Gives the label for the time row beside the marital status. The fallback label has no
        // trailing colon, unlike the five matched labels.
        String statusTime = "";
        switch (status) {
            case "0": {
                statusTime = "结婚时间:";
                break;
            }
            case "1": {
                statusTime = "再婚时间:";
                break;
            }
            case "2": {
                statusTime = "复婚时间:";
                break;
            }
            case "3": {
                statusTime = "离异时间:";
                break;
            }
            case "4": {
                statusTime = "丧偶时间:";
                break;
            }
            default: {
                statusTime = "婚姻变动年月";
                break;
            }
        }
        return statusTime;
    }

    /**
     * 子女的身份证
     */
    private static View surviveChildIdCardView(Activity activity, AuditObjectChildrenModel bean) {
        // Inflated without a parent, so the root's layout attributes are not applied; the
        // annotation silences the lint check for that. The method is static and reads only the
        // bean passed in.
        @SuppressLint("InflateParams") View surviveChild = View.inflate(activity, R.layout.layout_child_id, null);

        TextView child = surviveChild.findViewById(R.id.name);
        // The name is set as-is with no placeholder, unlike the ID number below.
        child.setText(bean.getChildName());
        TextView idcard = surviveChild.findViewById(R.id.id_card);
        if (!TextUtils.isEmpty(bean.getChildIDCardNo())) {
            idcard.setText(bean.getChildIDCardNo());
            idcard.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            idcard.setText("未填写");
            idcard.setTextColor(ResUtil.getColor(R.color.content_color));
        }

        return surviveChild;
    }

    @Override
    public void onClick(View v) {
        // ButtonUtils decides, per view id, whether this tap came too soon after the previous one;
        // if so, the tap is dropped.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }

        // Both change buttons open the same screen with only the record id, so which section was
        // tapped is not passed on.
        if (v.getId() == R.id.relocating_change_button || v.getId() == R.id.proposer_change_button) {
            Intent intent = new Intent(activity, UpdateLogActivity.class);
            intent.putExtra("recordID", recordID);
            startActivity(intent);
        }
    }

    /**
     * 证件类型
     * 0、身份证 1、军官证 2、港澳通行证 3、护照
     */
    private String initDocumentType(int type) {
        // Callers pass the integer parsed from the spouse certificate type. Any value other than 0
        // to 3, negatives included, gives "未选择", which callers use to grey the text.
        String documentType = "";
        switch (type) {
            case 0: {
                documentType = "身份证";
                break;
            }
            case 1: {
                documentType = "军官证";
                break;
            }
            case 2: {
                documentType = "港澳通行证";
                break;
            }
            case 3: {
                documentType = "护照";
                break;
            }
            default: {
                documentType = "未选择";
                break;
            }
        }
        return documentType;
    }
}
