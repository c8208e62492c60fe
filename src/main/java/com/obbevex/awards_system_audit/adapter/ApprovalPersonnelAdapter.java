/*
 * Binds a list of CompletePersonnelModel records into rows of the item_select_icon_personnel
 * layout, showing or hiding each badge and info row based on the record's fields. passType picks
 * the row variant: the through value shows the effective time, a complete icon and a complete
 * colour, and any other value shows the message title and content, a pending-review icon and a
 * pending-review colour. Checkbox state comes from two shared fields, isMultiSelect (every box
 * checked) and selectDataNumber (positions of checked rows). setPersonnelModels and setMultiSelect
 * update these and then rebind every row. Clicks reach the caller only as positions through
 * OnMultiSelectListener.
 */
package com.obbevex.awards_system_audit.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.datamodel.complete.CompletePersonnelModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 审批已完成的人员适配器
 */
public class ApprovalPersonnelAdapter extends RecyclerView.Adapter<ApprovalPersonnelAdapter.ViewHolder> {

    /**
     * Stays null until setPersonnelModels is called, and getItemCount reports 0 in that state, so
     * no row is bound. The list reference is stored as given, not copied.
     */
    private List<CompletePersonnelModel> personnelModels;
    /**
     * Indexes into personnelModels of the rows to draw as checked, rebuilt by setPersonnelModels.
     * A selected model that is not in the list is stored as -1, which matches no position.
     */
    private final List<Integer> selectDataNumber = new ArrayList<>();
    /**
     * When true, every visible checkbox is drawn checked whatever selectDataNumber holds.
     * Unchecking any single box sets it back to false.
     */
    private boolean isMultiSelect = false;
    /**
     * Decides whether rows show the checkbox at all; rows still report plain clicks without it.
     */
    private final boolean isHaveApprovalPermission;
    private final Activity activity;
    /**
     * Compared with Constant.PASS_TYPE_THROUGH on every bind; any other value, null included,
     * takes the reason-for-failure branch.
     */
    private final String passType;
    /**
     * May be null; checkbox and row clicks are then ignored.
     */
    private final OnMultiSelectListener callBack;

    public ApprovalPersonnelAdapter(boolean isHaveApprovalPermission, Activity activity, String passType, OnMultiSelectListener callBack) {
        this.isHaveApprovalPermission = isHaveApprovalPermission;
        this.activity = activity;
        this.passType = passType;
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached (false), so the parent's layout params apply
        // and RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_icon_personnel, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CompletePersonnelModel model = personnelModels.get(position);
        holder.applicant.setText(model.getUserName());
        // examineType is turned into a string before comparing. For example, examineType 1 with
        // isUpdateLog 1 shows the dot, while examineType 0 never does, whatever isUpdateLog holds.
        if (!"0".equals(String.valueOf(model.getExamineType())) && model.getIsUpdateLog() != 0) {
            Drawable flag = ResUtil.getDrawable(R.drawable.red_dot);
            // setCompoundDrawables draws using the drawable's current bounds, so without this the
            // dot would have empty bounds and not appear.
            flag.setBounds(0, 0, flag.getIntrinsicWidth(), flag.getIntrinsicHeight());
            holder.applicant.setCompoundDrawables(flag, null, null, null);
        } else {
            // Holders are recycled, so a dot left by an earlier row has to be cleared here; every
            // other visibility branch below resets its views for the same reason.
            holder.applicant.setCompoundDrawables(null, null, null, null);
        }
        // 设置学生姓名
        if (!TextUtils.isEmpty(model.getStudentName())) {
            holder.layoutStudentName.setVisibility(View.VISIBLE);
            holder.textStudentName.setText(model.getStudentName());
        } else {
            holder.layoutStudentName.setVisibility(View.GONE);
        }
        holder.processingTime.setText(model.getAddTime());
        holder.address.setText(model.getAcoountAddress());
        // 非驳回数据才显示有效时间，已驳回数据需要显示驳回原因
        if (Constant.PASS_TYPE_THROUGH.equals(passType)) {
            holder.layoutReasonsFailure.setVisibility(View.GONE);
            holder.layoutInfluenceTime.setVisibility(View.VISIBLE);
            // Wrapped in String.valueOf because setText(int) would treat the number as a string
            // resource id.
            holder.textInfluenceTime.setText(String.valueOf(model.getInfluenceTime()));
        } else {
            holder.layoutReasonsFailure.setVisibility(View.VISIBLE);
            holder.layoutInfluenceTime.setVisibility(View.GONE);
            holder.reasonsFailure.setText(model.getMsgContent());
            holder.reasonsFailureTitle.setText(model.getMsgName());
        }
        // 只有申请（审核）数据才显示截止年限
        if ("1".equals(String.valueOf(model.getExamineType()))) {
            holder.layoutApplyYear.setVisibility(View.VISIBLE);
            // %d needs an integral value, so getApplyYear must return an integer type. For
            // example, 5 renders as "5年".
            holder.applyYear.setText(String.format(Locale.CHINA, "%d年", model.getApplyYear()));
        } else {
            holder.layoutApplyYear.setVisibility(View.GONE);
        }
        // 是否设置诚信失信的红绿点
        if (model.getNoIntegrity() == Constant.NO_INTEGRITY_INCLUDED_BREACH) {
            holder.includedBreach.setVisibility(View.VISIBLE);
            holder.liftFaithless.setVisibility(View.GONE);
        } else if (model.getNoIntegrity() == Constant.NO_INTEGRITY_LIFT_FAITHLESS) {
            holder.includedBreach.setVisibility(View.GONE);
            holder.liftFaithless.setVisibility(View.VISIBLE);
        } else {
            holder.includedBreach.setVisibility(View.GONE);
            holder.liftFaithless.setVisibility(View.GONE);
        }
        // 设置是否调档状态 （0否  1是）
        if (model.getShiftPolicyState() == Constant.SHIFT_POLICY_STATE_INTO) {
            holder.info.setVisibility(View.VISIBLE);
        } else {
            holder.info.setVisibility(View.GONE);
        }
        // 设置迁入迁出状态
        if (model.getImmigrEmigraState() == 0) {
            // 迁入
            holder.toMoveIn.setVisibility(View.VISIBLE);
            holder.outOf.setVisibility(View.GONE);
        } else if (model.getImmigrEmigraState() == 1) {
            holder.toMoveIn.setVisibility(View.GONE);
            holder.outOf.setVisibility(View.VISIBLE);
        } else {
            holder.toMoveIn.setVisibility(View.GONE);
            holder.outOf.setVisibility(View.GONE);
        }
        // 设置特殊审核（3）or提前申报状态（1）
        if (model.getSpecialAuditType() == Constant.ADVANCE_OR_SPECIAL_SPECIAL_AUDIT) {
            // 特殊审核
            holder.specialAudit.setVisibility(View.VISIBLE);
            holder.declareBeforehand.setVisibility(View.GONE);
        } else if (model.getSpecialAuditType() == Constant.ADVANCE_OR_SPECIAL_DECLARE_BEFOREHAND) {
            // 提前申报
            holder.specialAudit.setVisibility(View.GONE);
            holder.declareBeforehand.setVisibility(View.VISIBLE);
        } else {
            holder.specialAudit.setVisibility(View.GONE);
            holder.declareBeforehand.setVisibility(View.GONE);
        }
        // The public-certificate row is hidden for every record in this adapter.
        holder.layoutPublicCertificate.setVisibility(View.GONE);
        // The status text is always the record's audit type name; only the icon and text colour
        // depend on passType.
        if (Constant.PASS_TYPE_THROUGH.equals(passType)) {
            setStateType(holder.imageState, holder.textState, model.getAuditTypeName(), R.drawable.state_complete, activity.getResources().getColor(R.color.color_state_complete));
        } else {
            setStateType(holder.imageState, holder.textState, model.getAuditTypeName(), R.drawable.state_pendingreview, activity.getResources().getColor(R.color.color_state_pending_review));
        }
        // Without approval permission the checkbox is gone and only the row click below stays
        // active.
        if (isHaveApprovalPermission) {
            holder.selectSingle.setVisibility(View.VISIBLE);
            // Set before the listener is attached; an OnClickListener is not fired by setChecked,
            // so rebinding never triggers callbacks.
            holder.selectSingle.setChecked(isMultiSelect || selectDataNumber.contains(position));
            // The lambda captures the position from this bind; each notifyDataSetChanged rebinds
            // and replaces it.
            holder.selectSingle.setOnClickListener(view -> {
                // 屏蔽连续点击
                if (ButtonUtils.isFastDoubleClick(view)) {
                    return;
                }
                if (callBack != null) {
                    // Read after the click has already toggled the box, so true means the user
                    // just checked this row.
                    if (holder.selectSingle.isChecked()) {
                        callBack.onSelect(position);
                    } else {
                        // Leaving multi-select is done without a rebind, so other rows keep
                        // showing checked until they are bound again. After that they follow
                        // selectDataNumber only.
                        isMultiSelect = false;
                        callBack.onUnSelect(position);
                    }
                }
            });
        } else {
            holder.selectSingle.setVisibility(View.GONE);
        }
        // The row click is reported whether or not the user has approval permission.
        holder.layoutItem.setOnClickListener(view -> {
            // 屏蔽连续点击
            if (ButtonUtils.isFastDoubleClick(view.getId())) {
                return;
            }
            if (callBack != null) {
                callBack.onClick(position);
            }
        });
    }

    /**
     * The icon is applied as the ImageView background, not its image source. The colour must be a
     * resolved colour value, not a resource id.
     */
    private void setStateType(ImageView imageView, TextView textView, String auditTypeName, int src, int color) {
        imageView.setBackground(ResUtil.getDrawable(src));
        textView.setTextColor(color);
        textView.setText(auditTypeName);
    }

    @Override
    public int getItemCount() {
        if (personnelModels != null) {
            return personnelModels.size();
        }
        return 0;
    }

    /**
     * selectedModels must not be null, since the loop iterates it directly. Positions are found
     * with indexOf, so matching uses equals. For example, list [A, B, C] with selected [C, X]
     * gives [2, -1].
     */
    public void setPersonnelModels(List<CompletePersonnelModel> personnelModels, List<CompletePersonnelModel> selectedModels) {
        this.personnelModels = personnelModels;
        selectDataNumber.clear();
        for (CompletePersonnelModel model : selectedModels) {
            selectDataNumber.add(this.personnelModels.indexOf(model));
        }

        // Rebinds everything, because both the rows and the checked positions may have changed.
        notifyDataSetChanged();
    }

    /**
     * Turning multi-select off also drops the individual selections. Turning it on keeps them,
     * though every row shows checked anyway.
     */
    public void setMultiSelect(boolean multiSelect) {
        isMultiSelect = multiSelect;
        if (!isMultiSelect) {
            selectDataNumber.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Every method receives the adapter position captured when the row was last bound.
     */
    public interface OnMultiSelectListener {
        void onSelect(int position);

        void onUnSelect(int position);

        void onClick(int position);
    }

    /**
     * Looks up each child view once per inflated row, so binding does no view searches.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox selectSingle;
        RelativeLayout layoutItem;
        LinearLayout personnelData;
        LinearLayout layoutStudentName;
        LinearLayout layoutApplyYear;
        LinearLayout layoutReasonsFailure;
        LinearLayout layoutInfluenceTime;
        LinearLayout layoutPublicCertificate;
        TextView applicant;
        TextView textStudentName;
        TextView processingTime;
        TextView applyYear;
        TextView address;
        TextView reasonsFailureTitle;
        TextView reasonsFailure;
        TextView textInfluenceTime;
        TextView publicCertificate;
        TextView textState;
        ImageView imageState;
        ImageView includedBreach;//诚信
        ImageView liftFaithless;//失信
        ImageView info;//调档
        ImageView specialAudit;//特殊审核
        ImageView declareBeforehand;//提前申报
        ImageView toMoveIn;//迁入
        ImageView outOf;//迁出

        /**
         * findViewById returns null for an id missing from the layout, and binding would then fail
         * on that field.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            selectSingle = itemView.findViewById(R.id.select_single);
            layoutItem = itemView.findViewById(R.id.layout_item);
            personnelData = itemView.findViewById(R.id.personnel_data);
            layoutStudentName = itemView.findViewById(R.id.layout_student_name);
            layoutApplyYear = itemView.findViewById(R.id.layout_apply_year);
            layoutReasonsFailure = itemView.findViewById(R.id.layout_reasons_failure);
            layoutInfluenceTime = itemView.findViewById(R.id.layout_influence_time);
            layoutPublicCertificate = itemView.findViewById(R.id.layout_public_certificate);
            applicant = itemView.findViewById(R.id.applicant);
            textStudentName = itemView.findViewById(R.id.text_student_name);
            processingTime = itemView.findViewById(R.id.processing_time);
            applyYear = itemView.findViewById(R.id.apply_year);
            address = itemView.findViewById(R.id.address);
            reasonsFailureTitle = itemView.findViewById(R.id.reasons_failure_title);
            reasonsFailure = itemView.findViewById(R.id.reasons_failure);
            textInfluenceTime = itemView.findViewById(R.id.text_influence_time);
            publicCertificate = itemView.findViewById(R.id.public_certificate);
            textState = itemView.findViewById(R.id.text_state);
            imageState = itemView.findViewById(R.id.image_state);
            includedBreach = itemView.findViewById(R.id.included_breach);
            liftFaithless = itemView.findViewById(R.id.lift_faithless);
            info = itemView.findViewById(R.id.info);
            specialAudit = itemView.findViewById(R.id.special_audit);
            declareBeforehand = itemView.findViewById(R.id.declare_beforehand);
            toMoveIn = itemView.findViewById(R.id.to_move_in);
            outOf = itemView.findViewById(R.id.out_of);
        }
    }
}
