/*
 * Shows one card per child of the audited person, built from AuditObjectChildrenModel fields that
 * arrive as strings and are parsed to int codes while binding. Each field with no value shows a
 * hint word in the hint colour; filled fields use the title colour. Expansion is driven by
 * notifyDataSetChanged: setData or setClickPosition sets clickPosition and isClick, and the next
 * bind pass flips the matching row's expandedPosition. A click on a card's header does not expand
 * it directly; it reports the adapter position through the callback, and the row changes only once
 * setClickPosition or setData is called.
 */
package com.obbevex.awards_system_audit.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.AuditObjectChildrenModel;
import com.obbevex.awards_system_audit.utils.AdapterInterface;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.NumberFormatUtil;
import com.obbevex.awards_system_audit.utils.ResUtil;
import com.obbevex.awards_system_audit.utils.StringUtil;

import java.util.List;

/**
 * Shows one card per child, either as a collapsed summary line or as the expanded detail block.
 * At most one row, expandedPosition, is expanded; clickPosition and isClick toggle it during a
 * rebind.
 */
public class AuditObjectChildrenInfoAdapter extends RecyclerView.Adapter<AuditObjectChildrenInfoAdapter.ViewHolder> {

    /**
     * Null until setData; after that it must stay non-null, because setData reads its size.
     */
    private List<AuditObjectChildrenModel> data;
    /**
     * Receives header clicks; may be null, in which case clicks do nothing.
     */
    private final AdapterInterface.AdapterCallBack callBack;
    /**
     * clickPosition is the row to toggle on the next bind pass; -1 means no row. isClick marks a
     * pass in which the toggle is applied.
     */
    private int clickPosition = -1;
    private boolean isClick = false;
    /** The row that shows its details; -1 means none. */
    private int expandedPosition = -1;

    public AuditObjectChildrenInfoAdapter(AdapterInterface.AdapterCallBack callBack) {
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated from the parent's context, so no Activity is kept by this adapter.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_children_info, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // Every code field read below goes through Integer.parseInt, so a null or non-numeric sex,
        // health, disability-level or relation string throws NumberFormatException during binding.
        AuditObjectChildrenModel auditObjectChildrenModel = data.get(position);

        // The label counts from one: position 0 gives "子女" followed by formatInteger(1).
        holder.childLabel.setText(new StringBuffer("子女").append(NumberFormatUtil.formatInteger(position + 1)));
        holder.showName.setText(new StringBuffer("姓名:").append(auditObjectChildrenModel.getChildName()));
        // The summary sex is empty for a negative code, "男" when the code equals SEX_MAN, and "女"
        // for any other value, so an unknown code shows as female.
        holder.showSex.setText(new StringBuffer("性别:").append(
                (Integer.parseInt(auditObjectChildrenModel.getChildSex()) < 0) ? "" :
                        ((Integer.parseInt(auditObjectChildrenModel.getChildSex()) == Constant.SEX_MAN) ? "男" : "女")));

        //姓名
        if (!TextUtils.isEmpty(auditObjectChildrenModel.getChildName())) {
            // The same name also feeds the collapsed summary line above, which shows no hint text
            // when the name is empty.
            holder.name.setText(auditObjectChildrenModel.getChildName());
            holder.name.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {//如果未填写内容文字颜色变为提示色
            holder.name.setText("未填写");
            holder.name.setTextColor(ResUtil.getColor(R.color.content_color));
        }

        //性别
        if (Integer.parseInt(auditObjectChildrenModel.getChildSex()) < 0) {
            // A negative sex code means nothing was chosen; zero and above go to the male/female
            // test.
            holder.sex.setText("未选择");
            holder.sex.setTextColor(ResUtil.getColor(R.color.content_color));
        } else {
            if (Integer.parseInt(auditObjectChildrenModel.getChildSex()) == Constant.SEX_MAN) {
                holder.sex.setText("男");
            } else {
                holder.sex.setText("女");
            }
            holder.sex.setTextColor(ResUtil.getColor(R.color.title_color));
        }

        //出生年月
        if (!TextUtils.isEmpty(auditObjectChildrenModel.getChildBirthday()) && !auditObjectChildrenModel.getChildBirthday().startsWith("1800-01-01")) {
            // A birthday is shown only when it is non-empty and does not start with the fixed
            // prefix tested above; that prefix marks an unset date, which shows as "未选择".
            holder.birthday.setText(StringUtil.splitTime(auditObjectChildrenModel.getChildBirthday()));
            holder.birthday.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            holder.birthday.setText("未选择");
            holder.birthday.setTextColor(ResUtil.getColor(R.color.content_color));
        }

        //身份证号
        if (!TextUtils.isEmpty(auditObjectChildrenModel.getChildIDCardNo())) {
            holder.idCard.setText(auditObjectChildrenModel.getChildIDCardNo());
            holder.idCard.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {//如果未填写内容文字颜色变为提示色
            holder.idCard.setText("未填写");
            holder.idCard.setTextColor(ResUtil.getColor(R.color.content_color));
        }

        //是否健康
        if(Integer.parseInt(auditObjectChildrenModel.getChildPhysicalco())==Constant.CHILD_HEALTH){
            // The health code decides which extra row is visible: disability shows the level row,
            // death shows the death-time row, and every other code hides both.
            holder.disableDeath.setText("健康");
            holder.disableDeath.setTextColor(ResUtil.getColor(R.color.title_color));
            holder.layoutDisable.setVisibility(View.GONE);
            holder.layoutDeathTimer.setVisibility(View.GONE);
        }else if(Integer.parseInt(auditObjectChildrenModel.getChildPhysicalco())==Constant.CHILD_DISABILITY){
            holder.disableDeath.setText("伤残");
            holder.disableDeath.setTextColor(ResUtil.getColor(R.color.title_color));
            holder.layoutDisable.setVisibility(View.VISIBLE);
            holder.layoutDeathTimer.setVisibility(View.GONE);

            // Level 0 means unselected. Level 10 is written out as "十级"; any other level is
            // formatInteger of the number followed by "级".
            if (Integer.parseInt(auditObjectChildrenModel.getChildDisabilevel()) == 0) {//伤残等级
                holder.disable.setText("未选择");
                holder.disable.setTextColor(ResUtil.getColor(R.color.content_color));
            } else {
                if (Integer.parseInt(auditObjectChildrenModel.getChildDisabilevel()) == 10) {
                    holder.disable.setText("十级");
                } else {
                    holder.disable.setText(String.format("%s级", NumberFormatUtil.formatInteger(Integer.parseInt(auditObjectChildrenModel.getChildDisabilevel()))));
                }
                holder.disable.setTextColor(ResUtil.getColor(R.color.title_color));
            }
        }else if(Integer.parseInt(auditObjectChildrenModel.getChildPhysicalco())==Constant.CHILD_DEATH){
            holder.disableDeath.setText("死亡");
            holder.disableDeath.setTextColor(ResUtil.getColor(R.color.title_color));
            holder.layoutDisable.setVisibility(View.GONE);
            holder.layoutDeathTimer.setVisibility(View.VISIBLE);

            // The death time uses the same empty-or-prefix test as the birthday.
            if (!TextUtils.isEmpty(auditObjectChildrenModel.getChildDeathTime()) && !auditObjectChildrenModel.getChildDeathTime().startsWith("1800-01-01")) {//如果有数据
                holder.deathTimer.setText(StringUtil.splitTime(auditObjectChildrenModel.getChildDeathTime()));
                holder.deathTimer.setTextColor(ResUtil.getColor(R.color.title_color));
            } else {//如果没有数据则提示未选择
                holder.deathTimer.setText("未选择");
                holder.deathTimer.setTextColor(ResUtil.getColor(R.color.content_color));
            }
        }else{
            // Any health code other than the three constants counts as unselected, and both extra
            // rows stay hidden.
            holder.disableDeath.setText("未选择");
            holder.disableDeath.setTextColor(ResUtil.getColor(R.color.content_color));
            holder.layoutDisable.setVisibility(View.GONE);
            holder.layoutDeathTimer.setVisibility(View.GONE);
        }

        //关系
        String relation = initRelationShip(Integer.parseInt(auditObjectChildrenModel.getChildRelations()));
        if (relation.equals("未填写")){
            holder.biological.setTextColor(ResUtil.getColor(R.color.content_color));
        }else {
            holder.biological.setTextColor(ResUtil.getColor(R.color.title_color));
        }
        holder.biological.setText(relation);

        if (isClick) {// 刷新
            // Binding the last position ends the pass, so later binds from scrolling do not toggle
            // again.
            if (data.size() - 1 == position) {
                isClick = false;
            }
            // The clicked row flips: the expanded row collapses, any other row expands.
            if (clickPosition == position) {
                LogUtil.e("listview", "调用了----------------------------------------" + position);
                expandedPosition = expandedPosition == position ? -1 : position;
                // Clearing clickPosition keeps the same row from flipping again if it is bound a
                // second time within the same pass.
                clickPosition = -1;
            }
        }
        // Every bind, also of a holder reused for another row, shows that row's own state, so at
        // most one row shows its details.
        if (expandedPosition != position) {
            // Collapsed state: unfold icon, white card, summary line shown and the detail block
            // and child label hidden.
            Drawable leftDrawable = ResUtil.getDrawable(R.drawable.unfold);
            holder.itemView.setBackgroundColor(ResUtil.getColor(R.color.white));
            holder.show.setBackgroundColor(ResUtil.getColor(R.color.white));
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set first
            // or the icon has no size.
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
                    leftDrawable.getMinimumHeight());
            holder.putDown.setCompoundDrawables(null, null, leftDrawable, null);
            holder.childInfo.setVisibility(View.GONE);
            holder.showInfo.setVisibility(View.VISIBLE);
            holder.childLabel.setVisibility(View.GONE);
            LogUtil.e("listview", "if执行");
        } else {
            Drawable leftDrawable = ResUtil.getDrawable(R.drawable.put_away);
            // Expanded state: the card takes the child-unselected colour, the header stays white,
            // and the icon switches to put_away.
            holder.itemView.setBackgroundColor(ResUtil.getColor(R.color.color_child_unselected));
            holder.show.setBackgroundColor(ResUtil.getColor(R.color.white));
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
                    leftDrawable.getMinimumHeight());
            holder.putDown.setCompoundDrawables(null, null, leftDrawable, null);
            holder.childInfo.setVisibility(View.VISIBLE);
            holder.showInfo.setVisibility(View.GONE);
            holder.childLabel.setVisibility(View.VISIBLE);
            LogUtil.e("listview", "else执行");
        }
    }

    @Override
    public int getItemCount() {
        // Zero until setData, so no bind happens before a list is set.
        return data != null ? data.size() : 0;
    }

    /**
     * mDatas must not be null because its size is read. The last child is marked for toggling,
     * which expands it unless it is the expanded row already.
     */
    public void setData(List<AuditObjectChildrenModel> mDatas) {
        // Example: with three children and nothing expanded, clickPosition becomes 2 and row 2
        // expands on the redraw. With an empty list clickPosition is -1, no row binds, and isClick
        // stays true until a later pass binds the last row.
        this.data = mDatas;
        isClick = true;
        clickPosition = mDatas.size() - 1;// 标记最后一项为需要展开的位置
        notifyDataSetChanged();
    }

    /**
     * Passing a row with isClick true flips that row on the redraw. Because the whole list is
     * rebound, the row that was expanded before collapses in the same pass.
     */
    public void setClickPosition(int position, boolean isClick) {
        this.clickPosition = position;
        this.isClick = isClick;
        notifyDataSetChanged();
    }


    /**
     * RecyclerView上面展示的内容控件
     */
    public final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView putDown, childLabel, showName, showSex;
        /**
         * 子女状态的展开和合并
         */
        LinearLayout show, showInfo, childInfo, layoutDisable, layoutDeathTimer;

        /**
         * 姓名、性别、出生年月、身份证一行 和 伤残等级、死亡时间一行
         */
        TextView name, sex, birthday, idCard, disableDeath, disable, deathTimer;


        //子女关系
        TextView biological;

        public ViewHolder(View itemView) {
            super(itemView);
            putDown = itemView.findViewById(R.id.put_down);
            showInfo = itemView.findViewById(R.id.show_info);
            childLabel = itemView.findViewById(R.id.child_label);
            showName = itemView.findViewById(R.id.show_name);
            showSex = itemView.findViewById(R.id.show_sex);
            name = itemView.findViewById(R.id.name);
            sex = itemView.findViewById(R.id.sex);
            birthday = itemView.findViewById(R.id.birthday);
            idCard = itemView.findViewById(R.id.id_card);
            disableDeath = itemView.findViewById(R.id.disable_death);
            biological = itemView.findViewById(R.id.biological);
            childInfo = itemView.findViewById(R.id.child_info);
            show = itemView.findViewById(R.id.show);//展开
            // Only the header view listens for clicks; the rest of the card takes none.
            show.setOnClickListener(this);

            layoutDisable = itemView.findViewById(R.id.layout_disable);
            layoutDeathTimer = itemView.findViewById(R.id.layout_death_timer);
            disable = itemView.findViewById(R.id.disable);
            deathTimer = itemView.findViewById(R.id.death_timer);
        }

        @Override
        public void onClick(View v) {
            // Repeated taps on the same view id inside ButtonUtils' fast-click window are dropped.
            if (ButtonUtils.isFastDoubleClick(v.getId())) return;
            int id = v.getId();
            if (id == R.id.show) {
                if (callBack != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the layout is
                    // being updated, and it is passed on unchanged; the second argument is always
                    // empty.
                    callBack.callBack(this.getAdapterPosition(), "");
                }
            }
        }
    }

    /**
     * 根据传入来区分关系
     *
     * @param biological 0:本人及配偶亲生；1：本人亲生；2：非本人亲生；3：非配偶亲生；4：配偶亲生；5：抱养；6：其他；其余：未填写
     */

    private String initRelationShip(int biological) {
        String relation;
        // Codes 2 and 3 are literals; the others come from Constant, and all case values must be
        // distinct constants for the switch to compile.
        switch (biological) {
            case Constant.RELATION_SHIP_BIOLOGICAL:
                relation = "本人及配偶亲生";
                break;
            case Constant.RELATION_SHIP_MY_OWN:
                relation = "本人亲生";
                break;
            case 2:
                relation = "非本人亲生";
                break;
            case 3:
                relation = "非配偶亲生";
                break;
            case Constant.RELATION_SHIP_SPOUSE_BIOLOGICAL:
                relation = "配偶亲生";
                break;
            case Constant.RELATION_SHIP_ADOPT:
                relation = "抱养";
                break;
            case Constant.RELATION_SHIP_OTHER:
                relation = "其他";
                break;
            default:
                relation = "未填写";
                break;
        }
        // Never null, so callers can compare the result with equals directly.
        return relation;
    }

}
