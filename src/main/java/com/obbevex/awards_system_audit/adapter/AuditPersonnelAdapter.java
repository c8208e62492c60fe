/*
 * Shows personnel application records as cards in a RecyclerView, one card per record, with
 * applicant, optional student name, time, address and a row of status badges. The list arrives
 * through setPersonnelModels, which replaces it and redraws every row; until then getItemCount
 * reports zero, so onBindViewHolder is never reached with a null list. The constructor flags
 * isAudit and passType apply to all rows alike and choose whether a card shows neither, the
 * influence-time block or the failure-reason block, and which state label it shows. Tapping a card
 * sends its adapter position to the callback.
 */
package com.obbevex.awards_system_audit.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class AuditPersonnelAdapter extends RecyclerView.Adapter<AuditPersonnelAdapter.ViewHolder> {

    private final Activity activity;
    /**
     * Held by reference, not copied, and null until setPersonnelModels is called.
     */
    private List<CompletePersonnelModel> personnelModels;
    /**
     * Fixed for the adapter's lifetime; read only when isAudit is false.
     */
    private final String passType;
    private final boolean isAudit;
    private final AdapterInterface.AdapterCallBack callBack;

    public AuditPersonnelAdapter(Activity activity, String passType, boolean isAudit, AdapterInterface.AdapterCallBack callBack) {
        this.activity = activity;
        this.passType = passType;
        this.isAudit = isAudit;
        this.callBack = callBack;
    }

    /**
     * 当RecyclerView需要一个新的ViewHolder的时候，这个方法会执行。
     * 一般用于加载一个新的布局。这个方法并未与数据进行绑定，只是单纯的创造ViewHolder的实例。
     */
    @Override
    public AuditPersonnelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the item
        // RecyclerView.LayoutParams, which the margin code in onBindViewHolder casts to.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon_personnel, parent, false);
        return new AuditPersonnelAdapter.ViewHolder(view);
    }

    /**
     * onBindViewHolder会发生在绘制这个Item的时候，这个方法进行数据的绑定。
     * 这个方法提供一个ViewHolder，你需要将你当前要绘制的Item所对应的数据填充到viewHolder的视图中。
     */
    @Override
    public void onBindViewHolder(AuditPersonnelAdapter.ViewHolder holder, int position) {
        CompletePersonnelModel personnelModel = personnelModels.get(position);
        //申请人
        holder.applicant.setText(personnelModel.getUserName());
        //申请人是否显示小红点
        if (!"0".equals(String.valueOf(personnelModel.getExamineType())) && personnelModel.getIsUpdateLog() != 0) {
            Drawable drawable = ResUtil.getDrawable(R.drawable.red_dot);
            // setCompoundDrawables draws using the bounds already on the drawable, so they are set
            // to its intrinsic size first, otherwise the dot would not appear.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.applicant.setCompoundDrawables(drawable, null, null, null);
        } else {
            holder.applicant.setCompoundDrawables(null, null, null, null);
        }
        // A null or empty student name hides the whole row instead of showing a blank label.
        if (!TextUtils.isEmpty(personnelModel.getStudentName())) {
            holder.layoutStudentName.setVisibility(View.VISIBLE);
            holder.textStudentName.setText(personnelModel.getStudentName());
        } else {
            holder.layoutStudentName.setVisibility(View.GONE);
        }
        //申请时间
        holder.processingTime.setText(personnelModel.getAddTime());
        //户劳动关系所在地
        holder.address.setText(personnelModel.getAcoountAddress());
        // Pending audit hides both blocks; otherwise PASS_TYPE_THROUGH shows the influence time,
        // and any other passType, null included, shows the failure reason with its title.
        if (isAudit) {
            //待审核
            //不通过原因
            holder.layoutReasonsFailure.setVisibility(View.GONE);
            //影响缴存时间
            holder.layoutInfluenceTime.setVisibility(View.GONE);
        } else {
            if (Constant.PASS_TYPE_THROUGH.equals(passType)) {
                //不通过原因
                holder.layoutReasonsFailure.setVisibility(View.GONE);
                //影响缴存时间
                holder.layoutInfluenceTime.setVisibility(View.VISIBLE);
                // String.valueOf turns the value into text whatever its type, so setText never
                // gets a bare int, which it would read as a resource id.
                holder.textInfluenceTime.setText(String.valueOf(personnelModel.getInfluenceTime()));
            } else {
                //影响缴存时间
                holder.layoutInfluenceTime.setVisibility(View.GONE);
                //不通过原因
                holder.layoutReasonsFailure.setVisibility(View.VISIBLE);
                holder.reasonsFailure.setText(personnelModel.getMsgContent());
                holder.reasonsFailureTitle.setText(personnelModel.getMsgName());
            }
        }
        //申请年份
        if ("1".equals(String.valueOf(personnelModel.getExamineType()))) {
            holder.layoutApplyYear.setVisibility(View.VISIBLE);
            holder.applyYear.setText(String.format(Locale.CHINA, "%d年", personnelModel.getApplyYear()));
        } else {
            holder.layoutApplyYear.setVisibility(View.GONE);
        }
        //是否有不良记录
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
        // The info badge appears only for SHIFT_POLICY_STATE_INTO; every other state hides it.
        if (personnelModel.getShiftPolicyState() == Constant.SHIFT_POLICY_STATE_INTO) {
            holder.info.setVisibility(View.VISIBLE);
        } else {
            holder.info.setVisibility(View.GONE);
        }
        //是否有转入转出缴存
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
        // The special-audit and declare-beforehand badges are exclusive; an unmatched type hides
        // both.
        if (personnelModel.getSpecialAuditType() == Constant.ADVANCE_OR_SPECIAL_SPECIAL_AUDIT) {
            holder.specialAudit.setVisibility(View.VISIBLE);
            holder.declareBeforehand.setVisibility(View.GONE);
        } else if (personnelModel.getSpecialAuditType() == Constant.ADVANCE_OR_SPECIAL_DECLARE_BEFOREHAND) {
            holder.specialAudit.setVisibility(View.GONE);
            holder.declareBeforehand.setVisibility(View.VISIBLE);
        } else {
            holder.specialAudit.setVisibility(View.GONE);
            holder.declareBeforehand.setVisibility(View.GONE);
        }
        //公示截至始终隐藏
        holder.layoutPublicCertificate.setVisibility(View.GONE);
        // Every card gets the same pending-review icon and colour; only the label text depends on
        // isAudit.
        setStateType(holder.imageState, holder.textState, isAudit ? "待审核" : "驳回待审");
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The last card gets a 45dp bottom margin and all others 10dp; both are set every time
        // because a holder moved away from the last position would otherwise keep the larger
        // margin.
        if (personnelModels.size() - 1 == position) {
            //最后一项留出更大的底部间距
            params.setMargins(0, 0, 0, DensityUtil.dip2px(JiShengApplication.getInstance(), 45f));
        } else {
            params.setMargins(0, 0, 0, DensityUtil.dip2px(JiShengApplication.getInstance(), 10f));
        }
        // Reassigning the params asks the view to lay out again so the new margin takes effect.
        holder.itemView.setLayoutParams(params);
    }

    /**
     * 状态类型设置
     */
    private void setStateType(ImageView imageState, TextView textState, String text) {
        imageState.setBackground(ResUtil.getDrawable(R.drawable.state_pendingreview));
        textState.setTextColor(activity.getResources().getColor(R.color.color_state_pending_review));
        textState.setText(text);
    }

    /**
     * RecyclerView能够显示多少个Item，就会调用多少次onCreateViewHolder。
     * 例如你屏幕上能显示10个Item，那么就会进入onCreateViewHolder十次，去创建十个视图。
     * 反复滑动的时候，并不会一直调用onCreateViewHolder
     * getItemCount便是你要显示多少个Item。这里我直接返回数据源的长度
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound before data arrives.
        return personnelModels != null ? personnelModels.size() : 0;
    }

    /**
     * The list is stored as given and notifyDataSetChanged rebinds every visible row; changing the
     * list later without calling this again is not announced to the RecyclerView.
     */
    public void setPersonnelModels(List<CompletePersonnelModel> personnelModels) {
        this.personnelModels = personnelModels;
        notifyDataSetChanged();
    }

    /**
     * ViewHolder 可以理解为就是你的一个Item视图。
     * 他用于存放一个Item的对象，Holder中的views，或内部数据
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView applicant;//申请人
        TextView processingTime;//申请时间
        TextView address;//户劳动关系所在地
        TextView reasonsFailureTitle;//不通过原因标题
        TextView reasonsFailure;//不通过原因
        TextView textInfluenceTime;//影响缴存时间
        TextView applyYear;//申请年份
        TextView publicCertificate;//公示截至
        TextView textState;//状态
        LinearLayout layoutReasonsFailure;//不通过原因
        LinearLayout layoutInfluenceTime;//影响缴存时间
        LinearLayout layoutApplyYear;//申请年份
        LinearLayout layoutPublicCertificate;//公示截至
        ImageView imageState;//状态图
        ImageView includedBreach, liftFaithless;//不良记录
        ImageView info;
        ImageView specialAudit, declareBeforehand;//特殊提取审核与预申请公示
        ImageView toMoveIn, outOf;//是否有转入转出缴存
        TextView textStudentName;
        LinearLayout layoutStudentName;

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

            // The whole card is the click target, handled by onClick below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (callBack != null) {
                // The position is read at click time, so it reflects moves made since binding; the
                // second argument is always an empty string.
                callBack.callBack(getAdapterPosition(), "");
            }
        }
    }
}
