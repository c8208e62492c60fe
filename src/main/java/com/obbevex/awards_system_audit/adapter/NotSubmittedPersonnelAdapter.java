/*
 * Binds a list of CompletePersonnelModel records into RecyclerView rows built from
 * item_select_icon_personnel, turning each record's status codes into badges that are shown or
 * hidden, text labels and a state icon. The constructor fixes three things: whether rows show a
 * checkbox, the pass type that chooses between the influence-time row and the failure-reason row,
 * and whether examine-type "0" rows show the public certificate row. Until setPersonnelModels is
 * called the list is null and getItemCount reports zero rows. Checked state comes from stored
 * positions or from the select-all flag set by setMultiSelect. Checkbox and row clicks go to
 * OnMultiSelectListener as positions, and the caller decides what selection changes follow.
 */
package com.obbevex.awards_system_audit.adapter;

import android.annotation.SuppressLint;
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
 * 未提交人员录列表适配器
 */
public class NotSubmittedPersonnelAdapter extends RecyclerView.Adapter<NotSubmittedPersonnelAdapter.ViewHolder> {
    private final Activity activity;
    private final boolean isSelectable;//是否展示勾选样式
    private List<CompletePersonnelModel> personnelModels;
    private final String passType;
    /**
     * Holds indexes into personnelModels, rebuilt by setPersonnelModels with indexOf. A chosen
     * model that is not in the list adds -1, which matches no row. Checkbox clicks never change
     * this list; only setPersonnelModels and setMultiSelect(false) do.
     */
    private final List<Integer> selectDataNumber = new ArrayList<>();//以就绪状态的已经被勾选的数据，即此刻的已选数据
    /**
     * When true, every row binds as checked whatever selectDataNumber holds. Unchecking any single
     * row resets it to false, but rows already on screen keep their boxes until they are bound
     * again.
     */
    private boolean isMultiSelect = false;//全选按钮
    private final OnMultiSelectListener callBack;
    /**
     * Read only for examine type "0": true shows the certificate row, and the state icon then
     * depends on the publicity content.
     */
    private final boolean isComplete;

    /**
     * canMultiSelect is stored as isSelectable. callBack may be null, and then checkbox and row
     * clicks do nothing beyond their fast-click check.
     */
    public NotSubmittedPersonnelAdapter(boolean canMultiSelect, Activity activity, String passType, boolean isComplete, OnMultiSelectListener callBack) {
        this.isSelectable = canMultiSelect;
        this.activity = activity;
        this.passType = passType;
        this.callBack = callBack;
        this.isComplete = isComplete;
    }

    /**
     * Looks up every child view once per inflated row, so a bind only sets values. Each bind must
     * set the visibility of every optional view, because a recycled holder keeps whatever the
     * previous record left.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layoutItem;
        LinearLayout personnelData;//人员数据根布局
        LinearLayout layoutStudentName;//学生姓名
        LinearLayout layoutReasonsFailure;
        LinearLayout layoutPublicCertificate;
        LinearLayout layoutInfluenceTime;
        LinearLayout layoutApplyYear;
        CheckBox selectSingle;//单选
        ImageView imageState;
        ImageView includedBreach;//涉及失信
        ImageView liftFaithless;//解除失信
        ImageView info;//信息中心
        ImageView specialAudit; //特殊审核
        ImageView declareBeforehand;
        ImageView toMoveIn;
        ImageView outOf;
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

        public ViewHolder(View view) {
            super(view);
            selectSingle = view.findViewById(R.id.select_single);
            layoutItem = view.findViewById(R.id.layout_item);
            personnelData = view.findViewById(R.id.personnel_data);
            layoutStudentName = view.findViewById(R.id.layout_student_name);
            layoutApplyYear = view.findViewById(R.id.layout_apply_year);
            layoutReasonsFailure = view.findViewById(R.id.layout_reasons_failure);
            layoutInfluenceTime = view.findViewById(R.id.layout_influence_time);
            layoutPublicCertificate = view.findViewById(R.id.layout_public_certificate);
            applicant = view.findViewById(R.id.applicant);
            textStudentName = view.findViewById(R.id.text_student_name);
            processingTime = view.findViewById(R.id.processing_time);
            applyYear = view.findViewById(R.id.apply_year);
            address = view.findViewById(R.id.address);
            reasonsFailureTitle = view.findViewById(R.id.reasons_failure_title);
            reasonsFailure = view.findViewById(R.id.reasons_failure);
            textInfluenceTime = view.findViewById(R.id.text_influence_time);
            publicCertificate = view.findViewById(R.id.public_certificate);
            textState = view.findViewById(R.id.text_state);
            imageState = view.findViewById(R.id.image_state);
            includedBreach = view.findViewById(R.id.included_breach);
            liftFaithless = view.findViewById(R.id.lift_faithless);
            info = view.findViewById(R.id.info);
            specialAudit = view.findViewById(R.id.special_audit);
            declareBeforehand = view.findViewById(R.id.declare_beforehand);
            toMoveIn = view.findViewById(R.id.to_move_in);
            outOf = view.findViewById(R.id.out_of);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_icon_personnel, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The click lambdas capture this copy. Each bind installs fresh listeners, so a recycled
        // holder reports the position it was last bound at.
        final int i = position;
        CompletePersonnelModel personnelModel = personnelModels.get(position);
        holder.applicant.setText(personnelModel.getUserName());
        //0是待审核，1是待处理
        if ("0".equals(String.valueOf(personnelModel.getExamineType())) || personnelModel.getIsUpdateLog() == 0) {
            //待审核或者更新事由为0的时候不需要显示更新事由
            holder.applicant.setCompoundDrawables(null, null, null, null);
        } else {
            // The red dot goes left of the applicant name only when the examine type is not "0"
            // and getIsUpdateLog is nonzero. setCompoundDrawables draws nothing unless the bounds
            // are set first, hence setBounds with the drawable's own size.
            Drawable drawable = ResUtil.getDrawable(R.drawable.red_dot);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.applicant.setCompoundDrawables(drawable, null, null, null);
        }
        // TextUtils.isEmpty treats null and "" alike, so either one hides the student-name row.
        if (!TextUtils.isEmpty(personnelModel.getStudentName())) {
            holder.layoutStudentName.setVisibility(View.VISIBLE);
            holder.textStudentName.setText(personnelModel.getStudentName());
        } else {
            holder.layoutStudentName.setVisibility(View.GONE);
        }
        holder.processingTime.setText(personnelModel.getAddTime());
        holder.address.setText(personnelModel.getAcoountAddress());
        // Only PASS_TYPE_THROUGH shows the influence time. Any other passType, null included,
        // shows the failure reason text under the title from getMsgName.
        if (Constant.PASS_TYPE_THROUGH.equals(passType)) {
            holder.layoutReasonsFailure.setVisibility(View.GONE);
            holder.layoutInfluenceTime.setVisibility(View.VISIBLE);
            holder.textInfluenceTime.setText(String.valueOf(personnelModel.getInfluenceTime()));
        } else {  //不通过原因
            holder.layoutReasonsFailure.setVisibility(View.VISIBLE);
            holder.layoutInfluenceTime.setVisibility(View.GONE);
            holder.reasonsFailure.setText(personnelModel.getMsgContent());
            holder.reasonsFailureTitle.setText(personnelModel.getMsgName());
        }

        //1是核验个人信息
        if ("1".equals(String.valueOf(personnelModel.getExamineType()))) {
            // Shown only for examine type "1". %d needs an integral year value, which prints as
            // that number followed by 年.
            holder.layoutApplyYear.setVisibility(View.VISIBLE);
            holder.applyYear.setText(String.format(Locale.CHINA, "%d年", personnelModel.getApplyYear()));
        } else {
            holder.layoutApplyYear.setVisibility(View.GONE);
        }
        //是否涉及失信
        if (personnelModel.getNoIntegrity() == Constant.NO_INTEGRITY_INCLUDED_BREACH) {
            // Two known integrity codes each show one of two badges; any other value hides both.
            holder.includedBreach.setVisibility(View.VISIBLE);
            holder.liftFaithless.setVisibility(View.GONE);
        } else if (personnelModel.getNoIntegrity() == Constant.NO_INTEGRITY_LIFT_FAITHLESS) {
            holder.includedBreach.setVisibility(View.GONE);
            holder.liftFaithless.setVisibility(View.VISIBLE);
        } else {
            holder.includedBreach.setVisibility(View.GONE);
            holder.liftFaithless.setVisibility(View.GONE);
        }
        //信息中心
        if (personnelModel.getShiftPolicyState() == Constant.SHIFT_POLICY_STATE_INTO) {
            // The info-centre badge appears only for SHIFT_POLICY_STATE_INTO.
            holder.info.setVisibility(View.VISIBLE);
        } else {
            holder.info.setVisibility(View.GONE);
        }
        //是否是迁入
        if (personnelModel.getImmigrEmigraState() == 0) {
            // State 0 shows the move-in badge, 1 shows the move-out badge, and any other value
            // hides both.
            holder.toMoveIn.setVisibility(View.VISIBLE);
            holder.outOf.setVisibility(View.GONE);
        } else if (personnelModel.getImmigrEmigraState() == 1) {
            holder.toMoveIn.setVisibility(View.GONE);
            holder.outOf.setVisibility(View.VISIBLE);
        } else {
            holder.toMoveIn.setVisibility(View.GONE);
            holder.outOf.setVisibility(View.GONE);
        }

        //是否是特殊审核 3是特殊审核
        if (personnelModel.getSpecialAuditType() == Constant.ADVANCE_OR_SPECIAL_SPECIAL_AUDIT) {
            // Special audit and declare-beforehand are exclusive badges; any other type hides
            // both.
            holder.specialAudit.setVisibility(View.VISIBLE);
            holder.declareBeforehand.setVisibility(View.GONE);
        } else if (personnelModel.getSpecialAuditType() == Constant.ADVANCE_OR_SPECIAL_DECLARE_BEFOREHAND) {
            holder.specialAudit.setVisibility(View.GONE);
            holder.declareBeforehand.setVisibility(View.VISIBLE);
        } else {
            holder.specialAudit.setVisibility(View.GONE);
            holder.declareBeforehand.setVisibility(View.GONE);
        }
        // The state text is always getAuditTypeName; only the icon, colour and certificate row
        // vary. For examine type "0" with isComplete set, non-empty publicity content gives "未生成"
        // with the pending icon, and empty content gives "已生成" with the complete icon. Every other
        // case hides the certificate row and uses the pending icon.
        if ("0".equals(String.valueOf(personnelModel.getExamineType()))) {
            if (isComplete) {
                //流程是否结束   已生成公示证明   未生成公示证明
                if (!TextUtils.isEmpty(personnelModel.getPublicityContent())) {
                    holder.publicCertificate.setText("未生成");
                    setStateType(holder.imageState, holder.textState, personnelModel.getAuditTypeName()
                            , R.drawable.state_pendingreview, activity.getResources().getColor(R.color.color_state_pending_review));
                } else {
                    holder.publicCertificate.setText("已生成");
                    setStateType(holder.imageState, holder.textState, personnelModel.getAuditTypeName()
                            , R.drawable.state_complete, activity.getResources().getColor(R.color.color_state_complete));
                }
                holder.layoutPublicCertificate.setVisibility(View.VISIBLE);
            } else {
                holder.layoutPublicCertificate.setVisibility(View.GONE);
                setStateType(holder.imageState, holder.textState, personnelModel.getAuditTypeName()
                        , R.drawable.state_pendingreview, activity.getResources().getColor(R.color.color_state_pending_review));
            }
        } else {
            holder.layoutPublicCertificate.setVisibility(View.GONE);
            setStateType(holder.imageState, holder.textState, personnelModel.getAuditTypeName()
                    , R.drawable.state_pendingreview, activity.getResources().getColor(R.color.color_state_pending_review));
        }
        if (isSelectable) {
            holder.selectSingle.setVisibility(View.VISIBLE);//是否状态可处理
            // A row is checked if select-all is on or its position is in selectDataNumber. Setting
            // the box on every bind clears any checked state left on a recycled holder.
            holder.selectSingle.setChecked(isMultiSelect || selectDataNumber.contains(position));   //是否被选中
            // CheckBox toggles itself before onClick runs, so isChecked here reads the new state.
            holder.selectSingle.setOnClickListener(view -> {
                // A click that ButtonUtils.isFastDoubleClick flags returns before any callback.
                if (ButtonUtils.isFastDoubleClick(view)) {
                    return;
                }
                if (callBack != null) {//内部事件触发后，外部需要有处理方式
                    if (holder.selectSingle.isChecked()) {
                        callBack.onSelect(i);
                    } else {
                        // Clearing select-all stops a later rebind from checking every row again.
                        // selectDataNumber is not touched here.
                        isMultiSelect = false;
                        callBack.onUnSelect(i);
                    }
                }
            });
        } else {
            // Without selection mode the checkbox is hidden and no listener is set on it.
            holder.selectSingle.setVisibility(View.GONE);
        }
        //点击item事件
        holder.layoutItem.setOnClickListener(view -> {
            // This check passes the view id, unlike the checkbox check, which passes the view
            // itself.
            if (ButtonUtils.isFastDoubleClick(view.getId())) {
                return;
            }
            if (callBack != null) {   //内部事件触发后，外部需要有处理方式
                callBack.onClick(i);
            }

        });


    }

    /**
     * 修改状态文本和图标
     *
     * @param imageView 图标
     * @param textView  文本
     * @param name      文本内容
     * @param resId     图标id
     * @param color     字体对应的颜色
     */
    private void setStateType(ImageView imageView, TextView textView, String name, int resId, int color) {
        // The icon is applied as the ImageView background, not its image source.
        imageView.setBackground(ResUtil.getDrawable(resId));
        textView.setTextColor(color);
        textView.setText(name);
    }

    @Override
    public int getItemCount() {
        // Zero rows until setPersonnelModels supplies a list.
        return personnelModels != null ? personnelModels.size() : 0;
    }

    /**
     * 设置数据
     *
     * @param models     需要展示的人员列表
     * @param showModels 已经选择的人员列表
     */
    public void setPersonnelModels(List<CompletePersonnelModel> models, List<CompletePersonnelModel> showModels) {
        // The list reference is kept as given. Selected models are matched with indexOf, so equals
        // decides matches, duplicates map to the first index, and a null showModels throws.
        // Example: models [A, B, C] with showModels [C, A] gives selectDataNumber [2, 0].
        this.personnelModels = models;
        this.selectDataNumber.clear();
        for (CompletePersonnelModel personnelModel : showModels) {
            this.selectDataNumber.add(this.personnelModels.indexOf(personnelModel));
        }
        // Rebinds all visible rows so checkbox states follow the new positions.
        notifyDataSetChanged();
    }

    /**
     * 全选
     *
     * @param multiSelect 是否全选
     */
    public void setMultiSelect(boolean multiSelect) {
        // True keeps the stored positions, but every row binds as checked anyway. False drops
        // them, so afterwards no row is checked.
        isMultiSelect = multiSelect;
        if (!multiSelect) {
            this.selectDataNumber.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Each method receives the position that was captured when the row was last bound.
     */
    public interface OnMultiSelectListener {
        void onSelect(int position);

        void onUnSelect(int position);

        void onClick(int position);

    }
}
