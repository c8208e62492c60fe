/*
 * Binds a list of personnel progress records into cards in a RecyclerView, one card per
 * ProgressPersonnelModel. The host creates the adapter with an examine type and a callback, then
 * supplies rows and a node ID together through setPersonnelModels, which triggers a full rebind.
 * onBindViewHolder fills the text fields and toggles badges and sections from the model's numeric
 * states. It hands the status icon, colour and label to selectState, which picks them from the
 * shared nodeID for every row. Taps on a card are reported through the callback with the tapped
 * position.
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
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.progress.ProgressPersonnelModel;
import com.obbevex.awards_system_audit.utils.AdapterInterface;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.DensityUtil;
import com.obbevex.awards_system_audit.utils.ResUtil;

import java.util.List;
import java.util.Locale;

public class ProgressPersonnelAdapter extends RecyclerView.Adapter<ProgressPersonnelAdapter.ViewHolder> {

    /**
     * Null until setPersonnelModels is first called; getItemCount then reports 0, so no bind reads
     * it.
     */
    private List<ProgressPersonnelModel> personnelModels;
    private final AdapterInterface.AdapterCallBack callBack;
    private final Activity activity;
    /**
     * Not final: setPersonnelModels overwrites it along with the list, and every row's status
     * styling follows the latest value rather than the one given at construction.
     */
    private int nodeID;
    /**
     * Compared only against the strings "0" (suppresses the red dot) and "1" (shows the apply-year
     * row). Any other value, null included, leaves the red dot to the model and hides the year
     * row.
     */
    private final String examineType;

    public ProgressPersonnelAdapter(Activity activity, int nodeID, String examineType, AdapterInterface.AdapterCallBack callBack) {
        this.activity = activity;
        this.nodeID = nodeID;
        this.examineType = examineType;
        this.callBack = callBack;
    }

    @SuppressLint("DefaultLocale")
    @NonNull
    @Override
    public ProgressPersonnelAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_icon_personnel, parent, false);
        return new ProgressPersonnelAdapter.ViewHolder(view);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull ProgressPersonnelAdapter.ViewHolder holder, int position) {
        // Every visibility below is set on both branches because holders are recycled; a branch
        // that only showed a view would leave it visible on a later row that should hide it.
        ProgressPersonnelModel personnelModel = personnelModels.get(position);
        holder.applicant.setText(personnelModel.getUserNameValue());

        // The red dot is suppressed for examine type "0" whatever the model says; otherwise it
        // appears for any non-zero update-log flag, such as 1.
        if ("0".equals(examineType) || personnelModel.getIsUpdateLog() == 0) {
            holder.applicant.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = ResUtil.getDrawable(R.drawable.red_dot);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic
            // size is set first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.applicant.setCompoundDrawables(drawable, null, null, null);
        }

        if (!TextUtils.isEmpty(personnelModel.getStudentName())) {
            holder.layoutStudentName.setVisibility(View.VISIBLE);
            holder.textStudentName.setText(personnelModel.getStudentName());
        } else {
            holder.layoutStudentName.setVisibility(View.GONE);
        }
        holder.processingTime.setText(personnelModel.getProcessTimeName());
        holder.address.setText(personnelModel.getAcoountAddressValue());
        // Reason and influence time share one slot. A reason needs both its title and its value
        // non-empty, and then hides the influence-time row. If either is empty, the influence time
        // shows only when positive, so 0 or a negative value hides both.
        if (!TextUtils.isEmpty(personnelModel.getReasonText()) && !TextUtils.isEmpty(personnelModel.getReasonValue())) {
            holder.layoutReasonsFailure.setVisibility(View.VISIBLE);
            holder.layoutInfluenceTime.setVisibility(View.GONE);
            holder.reasonsFailure.setText(personnelModel.getReasonValue());
            holder.reasonsFailureTitle.setText(personnelModel.getReasonText());
        } else {
            holder.layoutReasonsFailure.setVisibility(View.GONE);
            if (personnelModel.getInfluenceTime() > 0) {
                holder.layoutInfluenceTime.setVisibility(View.VISIBLE);
                holder.textInfluenceTime.setText(String.valueOf(personnelModel.getInfluenceTime()));
            } else {
                holder.layoutInfluenceTime.setVisibility(View.GONE);
            }
        }

        if ("1".equals(examineType)) {
            holder.layoutApplyYear.setVisibility(View.VISIBLE);
            // %d under Locale.CHINA prints the year as a plain integer followed by the year
            // character.
            holder.applyYear.setText(String.format(Locale.CHINA, "%d年", personnelModel.getApplyYear()));
        } else {
            holder.layoutApplyYear.setVisibility(View.GONE);
        }

        // At most one of the two integrity badges is shown; a value matching neither constant
        // hides both.
        if (personnelModel.getNoIntegrity() == Constant.NO_INTEGRITY_INCLUDED_BREACH) {
            holder.includedBreach.setVisibility(View.VISIBLE);
            holder.liftFaithless.setVisibility(View.GONE);
        } else if (personnelModel.getNoIntegrity() == Constant.NO_INTEGRITY_LIFT_FAITHLESS) {
            holder.includedBreach.setVisibility(View.GONE);
            holder.liftFaithless.setVisibility(View.VISIBLE);
        } else {
            holder.includedBreach.setVisibility(View.GONE);
            holder.liftFaithless.setVisibility(View.GONE);
        }
        if (personnelModel.getShiftPolicyState() == Constant.SHIFT_POLICY_STATE_INTO) {
            holder.info.setVisibility(View.VISIBLE);
        } else {
            holder.info.setVisibility(View.GONE);
        }
        // Move-in and move-out badges are keyed on the raw values 0 and 1; any other state, such
        // as 2, hides both.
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

        // Hidden for every row on each bind.
        holder.layoutPublicCertificate.setVisibility(View.GONE);

        // Passes the adapter-wide nodeID, so all rows share one status style; only the label text
        // comes from each model.
        selectState(holder, nodeID, personnelModel.getAuditTypeName());

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The last row gets a 45 dp bottom margin and every other row gets 10 dp; with 3 rows,
        // position 2 gets 45 dp. The margin is reset on every bind, so a recycled former last row
        // returns to 10 dp.
        if ((personnelModels.size() - 1) == position) {
            layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(JiShengApplication.getInstance(), 45));
        } else {
            layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(JiShengApplication.getInstance(), 10));
        }

        // Reassigning the params requests a new layout so the changed margin takes effect.
        holder.itemView.setLayoutParams(layoutParams);
    }

    /**
     * Maps the node ID to a status drawable and colour. The incomplete-data and inconformity nodes
     * use the fail style, the through node uses the complete style, and any other ID uses pending
     * review.
     */
    private void selectState(@NonNull ProgressPersonnelAdapter.ViewHolder holder, int nodeID, String auditTypeName) {
        if (nodeID == Constant.NODE_ID_INCOMPLETE_DATA || nodeID == Constant.NODE_ID_INCONFORMITY) {
            setStateType(holder.imageState, holder.textState, auditTypeName, R.drawable.state_fail, activity.getResources().getColor(R.color.color_state_fail));
        } else if (nodeID == Constant.NODE_ID_THROUGH) {
            setStateType(holder.imageState, holder.textState, auditTypeName, R.drawable.state_complete, activity.getResources().getColor(R.color.color_state_complete));
        } else {
            setStateType(holder.imageState, holder.textState, auditTypeName, R.drawable.state_pendingreview, activity.getResources().getColor(R.color.color_state_pending_review));
        }
    }

    /**
     * Applies one status style: the drawable becomes the image's background, and the label takes
     * the given colour and the audit-type name.
     */
    private void setStateType(ImageView imageState, TextView textState, String auditTypeName, int resId, int color) {
        imageState.setBackground(ResUtil.getDrawable(resId));
        textState.setTextColor(color);
        textState.setText(auditTypeName);
    }

    @Override
    public int getItemCount() {
        if (personnelModels != null) {
            return personnelModels.size();
        } else {
            return 0;
        }
    }

    /**
     * Replaces the list and node ID together and rebinds every row, since nodeID changes the
     * styling of all rows and not just new ones. The list is held by reference.
     */
    public void setPersonnelModels(List<ProgressPersonnelModel> personnelModels, int nodeID) {
        this.personnelModels = personnelModels;
        this.nodeID = nodeID;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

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
        LinearLayout layoutStudentName;
        LinearLayout layoutApplyYear;
        LinearLayout layoutReasonsFailure;
        LinearLayout layoutInfluenceTime;
        LinearLayout layoutPublicCertificate;
        ImageView imageState;
        ImageView includedBreach;
        ImageView liftFaithless;
        ImageView info;
        ImageView specialAudit;
        ImageView declareBeforehand;
        ImageView toMoveIn;
        ImageView outOf;

        /**
         * Looks up each child view once per holder so later binds reuse the references instead of
         * searching the view tree.
         */
        public ViewHolder(View itemView) {
            super(itemView);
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
            layoutStudentName = itemView.findViewById(R.id.layout_student_name);
            layoutApplyYear = itemView.findViewById(R.id.layout_apply_year);
            layoutReasonsFailure = itemView.findViewById(R.id.layout_reasons_failure);
            layoutInfluenceTime = itemView.findViewById(R.id.layout_influence_time);
            layoutPublicCertificate = itemView.findViewById(R.id.layout_public_certificate);
            imageState = itemView.findViewById(R.id.image_state);
            includedBreach = itemView.findViewById(R.id.included_breach);
            liftFaithless = itemView.findViewById(R.id.lift_faithless);
            info = itemView.findViewById(R.id.info);
            specialAudit = itemView.findViewById(R.id.special_audit);
            declareBeforehand = itemView.findViewById(R.id.declare_beforehand);
            toMoveIn = itemView.findViewById(R.id.to_move_in);
            outOf = itemView.findViewById(R.id.out_of);

            // The whole card is the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (callBack != null) {
                // getAdapterPosition gives RecyclerView.NO_POSITION (-1) if the row was removed or
                // a change is pending layout, and that value is passed on unchanged. The second
                // argument is always an empty string.
                callBack.callBack(getAdapterPosition(), "");
            }
        }
    }

}
