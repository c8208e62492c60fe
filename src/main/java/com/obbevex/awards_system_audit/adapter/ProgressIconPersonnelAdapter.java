/*
 * Binds a list of ProgressPersonnelModel records into RecyclerView rows inflated from
 * item_icon_personnel. Each row shows the applicant, an optional student name, the processing time
 * and address, an optional failure reason and apply year, and move-in/out and
 * special-audit/advance-declare icons. The audit status is held once for the whole adapter, so
 * selectState gives every row the same status label, icon and colour. setPersonnelModels must be
 * called to supply data, and until then getItemCount reports zero. Row taps go through the
 * ViewHolder to the optional AdapterCallBack with the tapped position.
 */
package com.obbevex.awards_system_audit.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.progress.ProgressPersonnelModel;
import com.obbevex.awards_system_audit.utils.AdapterInterface;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.DensityUtil;

import java.util.List;
import java.util.Locale;

public class ProgressIconPersonnelAdapter extends RecyclerView.Adapter<ProgressIconPersonnelAdapter.ViewHolder> {
    /**
     * Used for resources in setStateType and selectState; the margin size comes from the
     * application instance instead.
     */
    private final Activity activity;
    private final AdapterInterface.AdapterCallBack callBack;
    private List<ProgressPersonnelModel> personnelModels;
    /**
     * One status shared by all rows. It is replaced in setPersonnelModels together with the list
     * and switched on in selectState on every bind.
     */
    private String auditStatus;
    /**
     * Fixed at construction; only the value "1" reveals the apply-year row.
     */
    private final String examineType;

    public ProgressIconPersonnelAdapter(Activity activity, String auditStatus, String examineType, AdapterInterface.AdapterCallBack callBack) {
        this.activity = activity;
        this.auditStatus = auditStatus;
        this.examineType = examineType;
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public ProgressIconPersonnelAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon_personnel, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ProgressIconPersonnelAdapter.ViewHolder holder, int position) {
        // Every optional block below is set both ways, shown or GONE, because the holder may be
        // recycled from a row whose data differed. Dropping an else branch would carry the old
        // row's visibility over.
        ProgressPersonnelModel personnelModel = personnelModels.get(position);
        holder.applicant.setText(personnelModel.getUserNameValue());

        if (!TextUtils.isEmpty(personnelModel.getStudentName())) {
            holder.layoutStudentName.setVisibility(View.VISIBLE);
            holder.textStudentName.setText(personnelModel.getStudentName());
        } else {
            holder.layoutStudentName.setVisibility(View.GONE);
        }

        holder.processingTime.setText(personnelModel.getProcessTimeName());
        holder.address.setText(personnelModel.getAcoountAddressValue());

        // The failure-reason block needs both the title and the value to be non-empty; if either
        // is missing the whole block is hidden rather than showing a half-filled line.
        if (!TextUtils.isEmpty(personnelModel.getReasonText()) && !TextUtils.isEmpty(personnelModel.getReasonValue())) {
            holder.layoutReasonsFailure.setVisibility(View.VISIBLE);
            holder.reasonsFailure.setText(personnelModel.getReasonValue());
            holder.reasonsFailureTitle.setText(personnelModel.getReasonText());
        } else {
            holder.layoutReasonsFailure.setVisibility(View.GONE);
        }

        // String.valueOf turns a null examineType into the text "null", so a null type hides the
        // year row instead of failing.
        if (String.valueOf(examineType).equals("1")) {
            holder.layoutApplyYear.setVisibility(View.VISIBLE);
            // The year is printed with a trailing 年; for example, 2021 becomes 2021年.
            holder.applyYear.setText(String.format(Locale.CHINA, "%d年", personnelModel.getApplyYear()));
        } else {
            holder.layoutApplyYear.setVisibility(View.GONE);
        }

        // State 0 shows only the move-in icon, 1 only the move-out icon, and any other value hides
        // both.
        if (personnelModel.getImmigrEmigraState() == 0) {
            holder.toMoveIn.setVisibility(View.VISIBLE);
            holder.outOf.setVisibility(View.GONE);
        } else if (personnelModel.getImmigrEmigraState() == 1) {
            holder.toMoveIn.setVisibility(View.GONE);
            holder.outOf.setVisibility(View.VISIBLE);
        } else {
            holder.toMoveIn.setVisibility(View.GONE);
            holder.outOf.setVisibility(View.GONE);
        }

        // Special audit and advance declaration are exclusive: at most one icon shows, and a value
        // matching neither constant hides both.
        if (personnelModel.getOtherStates() == Constant.ADVANCE_OR_SPECIAL_SPECIAL_AUDIT) {
            holder.specialAudit.setVisibility(View.VISIBLE);
            holder.declareBeforehand.setVisibility(View.GONE);
        } else if (personnelModel.getOtherStates() == Constant.ADVANCE_OR_SPECIAL_DECLARE_BEFOREHAND) {
            holder.specialAudit.setVisibility(View.GONE);
            holder.declareBeforehand.setVisibility(View.VISIBLE);
        } else {
            holder.specialAudit.setVisibility(View.GONE);
            holder.declareBeforehand.setVisibility(View.GONE);
        }

        // The public-certificate block is hidden for every row in this adapter.
        holder.layoutPublicCertificate.setVisibility(View.GONE);

        // Uses the adapter-wide auditStatus, not a field of the row's model.
        selectState(holder, auditStatus);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The last row gets a 45 dp bottom margin and every other row 10 dp, with dp converted to
        // pixels through DensityUtil. Both branches set the margin so that a recycled former last
        // row returns to 10 dp. With five rows, position 4 gets 45 dp and positions 0 to 3 get 10
        // dp.
        if (personnelModels.size() - 1 == position) {
            layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(JiShengApplication.getInstance(), 45));
        } else {
            layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(JiShengApplication.getInstance(), 10));
        }
        holder.itemView.setLayoutParams(layoutParams);

    }

    private void selectState(ViewHolder holder, String stateType) {
        // Maps each status constant to a label, drawable and colour. Only AUDIT_STATUS_THROUGH
        // uses the complete style, and only the not-conform-policy and incomplete-data statuses
        // use the fail style. All other listed statuses share the pending-review drawable and
        // colour. Paired cases share a label; for example, both pending-check constants show 待审核.
        // A status matching no case leaves the state view as it was last set.
        switch (stateType) {
            case Constant.AUDIT_STATUS_CHECK_PENDING:
            case Constant.AUDIT_STATUS_CHECK_FAIL_PENDING:
                setStateType(holder.state, "待审核", R.drawable.state_pendingreview, activity.getResources().getColor(R.color.color_state_pending_review));
                break;
            case Constant.AUDIT_STATUS_DISMISS_PENDING://驳回待审
                setStateType(holder.state, "驳回待审", R.drawable.state_pendingreview, activity.getResources().getColor(R.color.color_state_pending_review));
                break;
            case Constant.AUDIT_STATUS_THROUGH_REVIEW://审核通过
                setStateType(holder.state, "审核通过", R.drawable.state_pendingreview, activity.getResources().getColor(R.color.color_state_pending_review));
                break;
            case Constant.AUDIT_STATUS_WAITING_PUBLICITY://待公示
                setStateType(holder.state, "待公示", R.drawable.state_pendingreview, activity.getResources().getColor(R.color.color_state_pending_review));
                break;
            case Constant.AUDIT_STATUS_IN_PUBLICITY://公示中
                setStateType(holder.state, "公示中", R.drawable.state_pendingreview, activity.getResources().getColor(R.color.color_state_pending_review));
                break;
            case Constant.AUDIT_STATUS_PUBLICITY_COMPLETE:
            case Constant.AUDIT_STATUS_PUBLICITY_COMPLETE_NOT_PROVE:
                setStateType(holder.state, "公示完成", R.drawable.state_pendingreview, activity.getResources().getColor(R.color.color_state_pending_review));
                break;
            case Constant.AUDIT_STATUS_WAITING_APPROVAL:
            case Constant.AUDIT_STATUS_WAITING_FAIL_APPROVAL:
                setStateType(holder.state, "待审批", R.drawable.state_pendingreview, activity.getResources().getColor(R.color.color_state_pending_review));
                break;
            case Constant.AUDIT_STATUS_THROUGH:
                setStateType(holder.state, "审核通过", R.drawable.state_complete, activity.getResources().getColor(R.color.color_state_complete));
                break;
            case Constant.AUDIT_STATUS_NOT_CONFORM_POLICY:
            case Constant.AUDIT_STATUS_INCOMPLETE_DATA:
                setStateType(holder.state, "审核不通过", R.drawable.state_fail, activity.getResources().getColor(R.color.color_state_fail));
                break;
            case Constant.AUDIT_STATUS_THROUGH_REJECTED:
                setStateType(holder.state, "通过驳回", R.drawable.state_pendingreview, activity.getResources().getColor(R.color.color_state_pending_review));
                break;
            case Constant.AUDIT_STATUS_NOT_THROUGH_REJECTED:
                setStateType(holder.state, "不通过驳回", R.drawable.state_pendingreview, activity.getResources().getColor(R.color.color_state_pending_review));
                break;
        }
    }

    /**
     * Puts the drawable above the text of the given TextView and applies the colour and label.
     */
    private void setStateType(TextView textView, String text, int drawable, int textColor) {
        Drawable drawableType = ResourcesCompat.getDrawable(activity.getResources(), drawable, null);
        // setCompoundDrawables draws only within the drawable's bounds, so they are set here to
        // its intrinsic size; without this the icon would not appear.
        drawableType.setBounds(0, 0, drawableType.getIntrinsicWidth(), drawableType.getIntrinsicHeight());
        textView.setCompoundDrawables(null, drawableType, null, null);
        textView.setTextColor(textColor);
        textView.setText(text);
    }

    @Override
    public int getItemCount() {
        if (personnelModels != null) {
            return personnelModels.size();
        }
        return 0;
    }

    /**
     * Replaces the list reference and the shared status together and redraws every row, since the
     * status affects all labels.
     */
    public void setPersonnelModels(List<ProgressPersonnelModel> personnelModels, String auditStatus) {
        this.personnelModels = personnelModels;
        this.auditStatus = auditStatus;
        notifyDataSetChanged();
    }

    /**
     * Inner (non-static) so that onClick can reach the adapter's callBack; it looks up all child
     * views once, when the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView applicant;
        TextView textStudentName;
        TextView processingTime;
        TextView applyYear;
        TextView address;
        TextView reasonsFailureTitle;
        TextView reasonsFailure;
        TextView publicCertificate;
        TextView state;
        LinearLayout layoutStudentName;
        LinearLayout layoutApplyYear;
        LinearLayout layoutReasonsFailure;
        LinearLayout layoutPublicCertificate;
        ImageView includedBreach;
        ImageView liftFaithless;
        ImageView info;
        ImageView specialAudit;
        ImageView declareBeforehand;
        ImageView toMoveIn;
        ImageView outOf;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            applicant = itemView.findViewById(R.id.applicant);
            textStudentName = itemView.findViewById(R.id.text_student_name);
            processingTime = itemView.findViewById(R.id.processing_time);
            applyYear = itemView.findViewById(R.id.apply_year);
            address = itemView.findViewById(R.id.address);
            reasonsFailureTitle = itemView.findViewById(R.id.reasons_failure_title);
            reasonsFailure = itemView.findViewById(R.id.reasons_failure);
            publicCertificate = itemView.findViewById(R.id.public_certificate);
            state = itemView.findViewById(R.id.state);
            layoutStudentName = itemView.findViewById(R.id.layout_student_name);
            layoutApplyYear = itemView.findViewById(R.id.layout_apply_year);
            layoutReasonsFailure = itemView.findViewById(R.id.layout_reasons_failure);
            layoutPublicCertificate = itemView.findViewById(R.id.layout_public_certificate);
            includedBreach = itemView.findViewById(R.id.included_breach);
            liftFaithless = itemView.findViewById(R.id.lift_faithless);
            info = itemView.findViewById(R.id.info);
            specialAudit = itemView.findViewById(R.id.special_audit);
            declareBeforehand = itemView.findViewById(R.id.declare_beforehand);
            toMoveIn = itemView.findViewById(R.id.to_move_in);
            outOf = itemView.findViewById(R.id.out_of);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (callBack != null) {
                // getAdapterPosition may return RecyclerView.NO_POSITION (-1) while an update is
                // still pending; the second argument is always an empty string.
                callBack.callBack(getAdapterPosition(), "");
            }
        }
    }
}
