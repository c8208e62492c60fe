/*
 * Binds one applicant record per row: name, optional student name, time, address, pass or fail
 * state and a set of status icons, each shown or hidden from a field of the record. The isThrough
 * flag is fixed at construction and picks one mode for the whole list, either a passed layout
 * showing influence time or a failed layout showing the failure reason. Holders are recycled, so
 * every visibility, drawable, title and margin is set on every bind and no state from an earlier
 * row carries over. setPersonnelModels replaces the list, and a row tap reports only its position.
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
import com.obbevex.awards_system_audit.datamodel.complete.CompletePersonnelModel;
import com.obbevex.awards_system_audit.utils.AdapterInterface;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.DensityUtil;
import com.obbevex.awards_system_audit.utils.ResUtil;

import java.util.List;
import java.util.Locale;

/**
 * 提交记录人员
 */
public class CompletePersonnelAdapter extends RecyclerView.Adapter<CompletePersonnelAdapter.ViewHolder> {

    private final Activity activity;

    /**
     * True shows every row as passed with the influence time; false shows every row as failed with
     * the reason block, whatever the individual record says.
     */
    private final boolean isThrough;

    private List<CompletePersonnelModel> personnelModels;

    private final AdapterInterface.AdapterCallBack callBack;

    public CompletePersonnelAdapter(Activity activity, boolean isThrough, AdapterInterface.AdapterCallBack callBack) {
        this.activity = activity;
        this.isThrough = isThrough;
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_complete_personnel, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        CompletePersonnelModel completePersonnelModel = personnelModels.get(position);

        holder.applicant.setText(completePersonnelModel.getUserName());

        // The red dot needs both a non-zero examine type and a non-zero update-log flag; the type
        // is compared as text, so it works whatever numeric type the getter returns.
        if (!"0".equals(String.valueOf(completePersonnelModel.getExamineType())) &&
                completePersonnelModel.getIsUpdateLog() != 0) {
            Drawable drawable = ResUtil.getDrawable(R.drawable.red_dot);
            // setCompoundDrawables draws using the drawable's bounds, so without setting them to
            // its intrinsic size the dot would have empty bounds and not appear.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.applicant.setCompoundDrawables(drawable, null, null, null);
        } else {
            // A recycled holder may still carry the dot from a previous row, so it is cleared
            // explicitly here.
            holder.applicant.setCompoundDrawables(null, null, null, null);
        }

        // 学生姓名不为空，才展示姓名这一项
        if (!TextUtils.isEmpty(completePersonnelModel.getStudentName())) {
            holder.layoutStudentName.setVisibility(View.VISIBLE);

            holder.textStudentName.setText(completePersonnelModel.getStudentName());

        } else {
            holder.layoutStudentName.setVisibility(View.GONE);
        }

        holder.processingTime.setText(completePersonnelModel.getAddTime());
        holder.address.setText(completePersonnelModel.getAcoountAddress());

        // Both branches set the state icon, the colour and both layouts, so a holder can move
        // between a passed and a failed list without leftover views.
        if (isThrough) {
            setStateType(holder.imageState, holder.textState, "审核通过", R.drawable.state_complete,
                    activity.getResources().getColor(R.color.color_state_complete));

            holder.layoutReasonsFailure.setVisibility(View.GONE);
            holder.layoutInfluenceTime.setVisibility(View.VISIBLE);

            holder.textInfluenceTime.setText(String.valueOf(completePersonnelModel.getInfluenceTime()));

        } else {
            setStateType(holder.imageState, holder.textState, "审核不通过", R.drawable.state_fail,
                    activity.getResources().getColor(R.color.color_state_fail));

            holder.layoutReasonsFailure.setVisibility(View.VISIBLE);
            holder.layoutInfluenceTime.setVisibility(View.GONE);

            holder.reasonsFailure.setText(completePersonnelModel.getMsgContent());

            // When the name is empty, the title goes back to the layout's original text.
            if (!TextUtils.isEmpty(completePersonnelModel.getMsgName())) {
                holder.reasonsFailureTitle.setText(completePersonnelModel.getMsgName());
            } else {
                // The original text was saved in the holder's constructor before any bind could
                // overwrite it.
                holder.reasonsFailureTitle.setText(holder.defaultReasonsFailureTitle);
            }

        }
        // 审核类型为 1 时展示申报年份
        if ("1".equals(String.valueOf(completePersonnelModel.getExamineType()))) {
            holder.layoutApplyYear.setVisibility(View.VISIBLE);
            // The year is shown as the number followed by 年, formatted under the Chinese locale.
            holder.applyYear.setText(String.format(Locale.CHINA, "%d年", completePersonnelModel.getApplyYear()));

        } else {
            holder.layoutApplyYear.setVisibility(View.GONE);

        }

        // 失信状态：1 列入失信，2 解除失信
        if (completePersonnelModel.getNoIntegrity() == Constant.NO_INTEGRITY_INCLUDED_BREACH) {
            holder.includedBreach.setVisibility(View.VISIBLE);
            holder.liftFaithless.setVisibility(View.GONE);

        } else if (completePersonnelModel.getNoIntegrity() == Constant.NO_INTEGRITY_LIFT_FAITHLESS) {
            holder.includedBreach.setVisibility(View.GONE);
            holder.liftFaithless.setVisibility(View.VISIBLE);

        } else {
            // Any noIntegrity value other than the two constants hides both icons.
            holder.includedBreach.setVisibility(View.GONE);
            holder.liftFaithless.setVisibility(View.GONE);

        }

        // The info icon appears only when the shift-policy state equals SHIFT_POLICY_STATE_INTO.
        if (completePersonnelModel.getShiftPolicyState() == Constant.SHIFT_POLICY_STATE_INTO) {
            holder.info.setVisibility(View.VISIBLE);

        } else {
            holder.info.setVisibility(View.GONE);
        }

        // A state of 0 shows only toMoveIn, 1 shows only outOf, and any other value shows neither.
        if (completePersonnelModel.getImmigrEmigraState() == 0) {
            holder.toMoveIn.setVisibility(View.VISIBLE);
            holder.outOf.setVisibility(View.GONE);

        } else if (completePersonnelModel.getImmigrEmigraState() == 1) {
            holder.toMoveIn.setVisibility(View.GONE);
            holder.outOf.setVisibility(View.VISIBLE);

        } else {
            holder.toMoveIn.setVisibility(View.GONE);
            holder.outOf.setVisibility(View.GONE);

        }

        // Special audit and declare-beforehand are mutually exclusive, and any other type hides
        // both.
        if (completePersonnelModel.getSpecialAuditType() == Constant.ADVANCE_OR_SPECIAL_SPECIAL_AUDIT) {
            holder.specialAudit.setVisibility(View.VISIBLE);
            holder.declareBeforehand.setVisibility(View.GONE);

        } else if (completePersonnelModel.getSpecialAuditType() == Constant.ADVANCE_OR_SPECIAL_DECLARE_BEFOREHAND) {
            holder.specialAudit.setVisibility(View.GONE);
            holder.declareBeforehand.setVisibility(View.VISIBLE);

        } else {
            holder.specialAudit.setVisibility(View.GONE);
            holder.declareBeforehand.setVisibility(View.GONE);

        }

        //公示证书
        holder.layoutPublicCertificate.setVisibility(View.GONE);

        // The upload-form label is hidden only for UPLOAD_FORM_NOT; every other value shows it.
        if (completePersonnelModel.getIsUpdExaTable() == Constant.UPLOAD_FORM_NOT) {
            holder.uploadForm.setVisibility(View.GONE);

        } else {
            holder.uploadForm.setVisibility(View.VISIBLE);

        }

        /*====================底部间距===========================*/
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The last row gets a 45dp bottom margin and every other row 10dp, each converted to
        // pixels. Both cases are set on every bind because a holder that was once the last row can
        // later be reused for a middle row.
        if (personnelModels.size() - 1 == position) {
            params.setMargins(0, 0, 0, DensityUtil.dip2px(JiShengApplication.getInstance(), 45));
        } else {
            params.setMargins(0, 0, 0, DensityUtil.dip2px(JiShengApplication.getInstance(), 10));
        }

        holder.itemView.setLayoutParams(params);

    }

    /**
     * Applies the state icon as the image's background, along with the text and colour of the
     * state label, so both modes style the state the same way.
     */
    private void setStateType(ImageView imageView, TextView textView, String text, int drawable, int color){
        imageView.setBackground(ResUtil.getDrawable(drawable));
        textView.setTextColor(color);
        textView.setText(text);
    }

    @Override
    public int getItemCount() {
        // A null list, before setPersonnelModels is called, reports zero rows.
        if (personnelModels != null) {
            return personnelModels.size();
        }
        return 0;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setPersonnelModels(List<CompletePersonnelModel> models) {
        // The given list becomes the source for both binding and the last-row margin check.
        this.personnelModels = models;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView applicant, textStudentName, processingTime, applyYear, address,
                reasonsFailureTitle, reasonsFailure, textInfluenceTime,
                publicCertificate, uploadForm,
                textState;

        LinearLayout layoutStudentName, layoutApplyYear, layoutReasonsFailure,
                layoutInfluenceTime, layoutPublicCertificate;

        ImageView imageState, includedBreach, liftFaithless, info, specialAudit, declareBeforehand, toMoveIn, outOf;

        /**
         * Holds the layout's original failure-reason title, so rows without a message name can
         * restore it after another row has replaced it.
         */
        CharSequence defaultReasonsFailureTitle;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            applicant = itemView.findViewById(R.id.applicant);
            textStudentName = itemView.findViewById(R.id.text_student_name);
            processingTime = itemView.findViewById(R.id.processing_time);
            applyYear = itemView.findViewById(R.id.apply_year);
            address = itemView.findViewById(R.id.address);
            reasonsFailureTitle = itemView.findViewById(R.id.reasons_failure_title);
            // This is read straight after lookup, before any bind has called setText on the view.
            defaultReasonsFailureTitle = reasonsFailureTitle.getText();
            reasonsFailure = itemView.findViewById(R.id.reasons_failure);
            textInfluenceTime = itemView.findViewById(R.id.text_influence_time);
            publicCertificate = itemView.findViewById(R.id.public_certificate);
            uploadForm = itemView.findViewById(R.id.upload_form);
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

            // The whole row is the click target, and it reports its position with an empty string
            // as the second argument.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (callBack != null) {
                callBack.callBack(getAdapterPosition(), "");
            }
        }


    }

}
