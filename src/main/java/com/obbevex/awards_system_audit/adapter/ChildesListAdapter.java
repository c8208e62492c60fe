/*
 * A RecyclerView adapter that shows each child record as a card with a short summary (label, name,
 * sex) and an expandable form of field rows. onBindViewHolder fills every field and colours it as
 * filled, unfilled, or (when the model's completeDataHint is set) unfilled and flagged with the
 * error colour. Taps on field rows go to the ChildInformationActivity with the row position; the
 * fold toggle and delete icon go to SpreadListener. The constructor and setters write shared state
 * (clickPosition, isUnfold, isClick, isDelete) and then refresh every row, and that state decides
 * which single row is shown expanded.
 */
package com.obbevex.awards_system_audit.adapter;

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
import com.obbevex.awards_system_audit.activity.upper_right_menu.accept_registration.ChildInformationActivity;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.children.ChildRecordModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.NumberFormatUtil;
import com.obbevex.awards_system_audit.utils.ResUtil;
import com.obbevex.awards_system_audit.utils.StringUtil;

import java.util.ArrayList;

/**
 * Tracks one expanded row through clickPosition and isUnfold, and applies that state to views only
 * while isClick is set.
 */
public class ChildesListAdapter extends RecyclerView.Adapter<ChildesListAdapter.ViewHolder> {

    /**
     * Backs the rows by index and is replaced through setChildData. The constructor reads its
     * size, so it must not be null there, although getItemCount handles null.
     */
    private ArrayList<ChildRecordModel> childData;

    /**
     * Receives the row position for every field-row tap, and opens the matching editor or dialog.
     */
    private final ChildInformationActivity activity;

    /**
     * 点击位置
     */
    private int clickPosition;

    /**
     * 控制是否删除
     */
    private boolean isDelete = false;

    /**
     * 是否为点开状态
     */
    private boolean isUnfold;

    /**
     * When true, onBindViewHolder rewrites the expanded or collapsed look of each row it binds.
     * When false, a bound row keeps whatever fold look its recycled view last had.
     */
    private boolean isClick;

    /**
     * May be null; taps on the fold toggle or delete icon then do nothing.
     */
    private final SpreadListener listener;

    /**
     * Inflates with the parent for layout params but does not attach, because the RecyclerView
     * adds the view itself.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //加载item视图
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_child_list, parent, false);

        //创建ViewHolder
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChildesListAdapter.ViewHolder holder, int position) {
        ChildRecordModel model = childData.get(position);
        // Label number is one-based: position 0 is shown as 子女 followed by formatInteger(1).
        holder.childLabel.setText(new StringBuffer("子女").append(NumberFormatUtil.formatInteger(position + 1)));
        holder.showName.setText(new StringBuffer("姓名:").append(model.getName()));
        // A negative sex value means unset and shows nothing after the prefix. SEX_MAN shows 男 and
        // any other non-negative value shows 女.
        holder.showSex.setText(new StringBuffer("性别:").append((model.getSex() < 0) ? "" : model.getSex() == Constant.SEX_MAN ? "男" : "女"));

        /*****************姓名****************************/
        if (!TextUtils.isEmpty(model.getName())) {
            // Name, sex, birthday, health, disability level, death time and relationship share one
            // rule. A set value uses info_color with a normal title. An unset value shows a prompt
            // in content_color, and its title turns to the error colour only when
            // isCompleteDataHint is true.
            holder.name.setText(model.getName());
            holder.name.setTextColor(ResUtil.getColor(R.color.info_color));
            holder.textTitleName.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            holder.name.setText("请填写");
            holder.name.setTextColor(ResUtil.getColor(R.color.content_color));
            if (model.isCompleteDataHint()) {
                holder.textTitleName.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
            } else {
                holder.textTitleName.setTextColor(ResUtil.getColor(R.color.title_color));
            }
        }
        /*******************性别******************************/
        if (model.getSex() < 0) {
            // Sex below zero is the unset state, matching the summary line above.
            holder.sex.setText("请选择");
            holder.sex.setTextColor(ResUtil.getColor(R.color.content_color));
            if (model.isCompleteDataHint()) {
                holder.textTitleSex.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
            } else {
                holder.textTitleSex.setTextColor(ResUtil.getColor(R.color.title_color));
            }
        } else {
            if (model.getSex() == Constant.SEX_MAN) holder.sex.setText("男");
            else holder.sex.setText("女");
            holder.sex.setTextColor(ResUtil.getColor(R.color.info_color));
            holder.textTitleSex.setTextColor(ResUtil.getColor(R.color.title_color));
        }
        /****************生日****************************/

        if (!TextUtils.isEmpty(model.getBirthday())) {
            // The stored birthday goes through StringUtil.splitTime before display; the empty case
            // shows the prompt instead.
            holder.birthday.setText(StringUtil.splitTime(model.getBirthday()));
            holder.birthday.setTextColor(ResUtil.getColor(R.color.info_color));
            holder.textTitleBirthday.setTextColor(ResUtil.getColor(R.color.title_color));
        } else {
            holder.birthday.setText("请选择");
            holder.birthday.setTextColor(ResUtil.getColor(R.color.content_color));
            if (model.isCompleteDataHint()) {
                holder.textTitleBirthday.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
            } else {
                holder.textTitleBirthday.setTextColor(ResUtil.getColor(R.color.title_color));
            }
        }
        /*****************************身份证号****************************/
        if (!TextUtils.isEmpty(model.getIDCardNo())) {

            // The ID card row has no separate title view to recolour, so it is never flagged, even
            // with completeDataHint set.
            holder.textIdCard.setText(model.getIDCardNo());
            holder.textIdCard.setTextColor(ResUtil.getColor(R.color.info_color));

        } else {
            holder.textIdCard.setText("请填写");
            holder.textIdCard.setTextColor(ResUtil.getColor(R.color.content_color));
        }
        /**********************健康状况****************************/
        if (model.getPhysicalco() == Constant.CHILD_HEALTH) {
            //健康
            holder.physicalCondition.setText("健康");
            holder.physicalCondition.setTextColor(ResUtil.getColor(R.color.info_color));
            holder.textTitlePhysicalCondition.setTextColor(ResUtil.getColor(R.color.title_color));
            // A healthy child needs neither the disability-level row nor the death-time row, so
            // both are hidden.
            holder.layoutDisableLevel.setVisibility(View.GONE);
            holder.layoutDeathTimer.setVisibility(View.GONE);
        } else if (model.getPhysicalco() == Constant.CHILD_DISABILITY) {
            //残疾
            holder.physicalCondition.setText("伤残");
            holder.physicalCondition.setTextColor(ResUtil.getColor(R.color.info_color));
            holder.textTitlePhysicalCondition.setTextColor(ResUtil.getColor(R.color.title_color));
            // Only the disability case shows the level row; the death row stays hidden.
            holder.layoutDisableLevel.setVisibility(View.VISIBLE);
            holder.layoutDeathTimer.setVisibility(View.GONE);
            // Level 0 is the unchosen state.
            if (model.getDisabilevel() == 0) {
                //请选择
                holder.disableLevel.setText("请选择");
                holder.disableLevel.setTextColor(ResUtil.getColor(R.color.content_color));
                if (model.isCompleteDataHint()) {
                    holder.textTitleDisableLevel.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
                } else {
                    holder.textTitleDisableLevel.setTextColor(ResUtil.getColor(R.color.title_color));
                }
            } else {
                // Level 10 is written out directly. Other levels go through formatInteger plus 级,
                // so 3 becomes formatInteger(3) followed by 级.
                if (model.getDisabilevel() == 10) {
                    holder.disableLevel.setText("十级");
                } else {
                    holder.disableLevel.setText(String.format("%s级", NumberFormatUtil.formatInteger(model.getDisabilevel())));
                }
                holder.disableLevel.setTextColor(ResUtil.getColor(R.color.info_color));
                holder.textTitleDisableLevel.setTextColor(ResUtil.getColor(R.color.title_color));
            }
        } else if (model.getPhysicalco() == Constant.CHILD_DEATH) {
            //死亡
            holder.physicalCondition.setText("死亡");
            holder.physicalCondition.setTextColor(ResUtil.getColor(R.color.info_color));
            holder.textTitlePhysicalCondition.setTextColor(ResUtil.getColor(R.color.title_color));
            holder.layoutDisableLevel.setVisibility(View.GONE);
            holder.layoutDeathTimer.setVisibility(View.VISIBLE);
            // A death time counts as unset when it is empty or starts with the fixed placeholder
            // prefix tested here, so that prefix shows the prompt and not a date.
            if (!TextUtils.isEmpty(model.getDeathTime()) && !model.getDeathTime().startsWith("1800-01-01")) {
                holder.deathTimer.setText(StringUtil.splitTime(model.getDeathTime()));
                holder.deathTimer.setTextColor(ResUtil.getColor(R.color.info_color));
                holder.textTitleDeathTimer.setTextColor(ResUtil.getColor(R.color.title_color));
            } else {
                holder.deathTimer.setText("请选择");
                holder.deathTimer.setTextColor(ResUtil.getColor(R.color.content_color));
                if (model.isCompleteDataHint()) {
                    holder.textTitleDeathTimer.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
                } else {
                    holder.textTitleDeathTimer.setTextColor(ResUtil.getColor(R.color.title_color));
                }
            }
        } else {
            //请选择
            holder.physicalCondition.setText("请选择");
            // Any physicalco value other than the three known constants is treated as unset, and
            // both dependent rows are hidden.
            holder.physicalCondition.setTextColor(ResUtil.getColor(R.color.content_color));
            if (model.isCompleteDataHint()) {
                holder.textTitlePhysicalCondition.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
            } else {
                holder.textTitlePhysicalCondition.setTextColor(ResUtil.getColor(R.color.title_color));
            }
            holder.layoutDisableLevel.setVisibility(View.GONE);
            holder.layoutDeathTimer.setVisibility(View.GONE);
        }

        /***************************与配偶是否为亲生子女关系****************************/

        String relationship = initRelationShip(model);

        // Unset detection compares against the default text returned by initRelationShip, so both
        // strings must stay identical.
        if (relationship.equals("请选择")) {

            holder.biological.setTextColor(ResUtil.getColor(R.color.content_color));
            if (model.isCompleteDataHint()) {
                holder.textTitleBiological.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
            } else {
                holder.textTitleBiological.setTextColor(ResUtil.getColor(R.color.title_color));
            }
        } else {
            holder.biological.setTextColor(ResUtil.getColor(R.color.info_color));
            holder.textTitleBiological.setTextColor(ResUtil.getColor(R.color.title_color));
        }
        holder.biological.setText(relationship);
        // Delete mode shows the delete icon in place of the fold toggle. On every bind it also
        // forces isClick true and isUnfold false, so each bound row is drawn collapsed. Because
        // isUnfold stays false afterwards, the next setClickPosition on the same position expands
        // that row.
        if (isDelete) {
            holder.delIcon.setVisibility(View.VISIBLE);
            holder.putDown.setVisibility(View.GONE);
            isClick = true;
            isUnfold = false;
            // The fold toggle stops taking taps in delete mode so only the delete icon reacts.
            holder.layoutPutDown.setClickable(false);
            holder.delIcon.setClickable(true);
        } else {
            // Normal mode restores the toggle and disables the delete icon's clicks.
            holder.delIcon.setVisibility(View.GONE);
            holder.putDown.setVisibility(View.VISIBLE);
            holder.layoutPutDown.setClickable(true);
            holder.delIcon.setClickable(false);
        }
        // Fold views are only rewritten during the refresh pass opened by a setter or the
        // constructor.
        if (isClick) {
            //绑定到最后一项后点击状态设置为false
            if (childData.size() - 1 == position) {
                // Binding the last index ends the pass: with 3 children, binding position 2 clears
                // the flag after that row is drawn.
                isClick = false;
            }
            // Only the row at clickPosition can be expanded; each other bound row falls to the
            // collapsed branch below.
            if (clickPosition == position) {
                LogUtil.e("listView", "调用了----------------------------------------" + position);
                // Expanded means put_away icon, highlighted backgrounds, detail form visible,
                // summary hidden and label shown; the else branch is the exact reverse.
                if (isUnfold) {
                    //展开
                    Drawable drawable = ResUtil.getDrawable(R.drawable.put_away);
                    // setCompoundDrawables draws using the drawable's own bounds, so without this
                    // setBounds the icon would have zero size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.itemView.setBackgroundColor(ResUtil.getColor(R.color.color_child_unselected));
                    holder.show.setBackgroundColor(ResUtil.getColor(R.color.color_child_selected));
                    holder.putDown.setCompoundDrawables(null, null, drawable, null);
                    holder.childInfo.setVisibility(View.VISIBLE);
                    holder.showInfo.setVisibility(View.GONE);
                    holder.childLabel.setVisibility(View.VISIBLE);
                    LogUtil.e("listView", "if执行");
                } else {
                    //折叠
                    Drawable drawable = ResUtil.getDrawable(R.drawable.unfold);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.itemView.setBackgroundColor(ResUtil.getColor(R.color.white));
                    holder.show.setBackgroundColor(ResUtil.getColor(R.color.white));
                    holder.putDown.setCompoundDrawables(null, null, drawable, null);
                    holder.childInfo.setVisibility(View.GONE);
                    holder.showInfo.setVisibility(View.VISIBLE);
                    holder.childLabel.setVisibility(View.GONE);

                    LogUtil.e("listView", "else执行");
                }
            } else {
                // Rows other than clickPosition get the same collapsed look as the else branch
                // above.
                Drawable drawable = ResUtil.getDrawable(R.drawable.unfold);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.itemView.setBackgroundColor(ResUtil.getColor(R.color.white));
                holder.show.setBackgroundColor(ResUtil.getColor(R.color.white));
                holder.putDown.setCompoundDrawables(null, null, drawable, null);
                holder.childInfo.setVisibility(View.GONE);
                holder.showInfo.setVisibility(View.VISIBLE);
                holder.childLabel.setVisibility(View.GONE);
                LogUtil.e("listView", "状态改变");
            }
        }
    }

    /**
     * Maps the relations code to its label. Any unknown code returns the prompt text that
     * onBindViewHolder tests for.
     */
    private String initRelationShip(ChildRecordModel model) {
        switch (model.getRelations()) {
            case Constant.RELATION_SHIP_MY_OWN:
                return "本人亲生";
            case Constant.RELATION_SHIP_BIOLOGICAL:
                return "本人及配偶亲生";
            case Constant.RELATION_SHIP_ADOPT:
                return "抱养";
            case Constant.RELATION_SHIP_SPOUSE_BIOLOGICAL:
                return "配偶亲生";
            default:
                return "请选择";
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        if (childData != null) {
            return childData.size();
        }
        return 0;
    }

    /**
     * Starts with the last row expanded and a refresh pass pending. With an empty list,
     * clickPosition becomes -1, which matches no row, so every row is collapsed.
     */
    public ChildesListAdapter(ArrayList<ChildRecordModel> childData, ChildInformationActivity activity, SpreadListener listener) {
        this.childData = childData;
        this.activity = activity;
        this.listener = listener;
        isUnfold = true;
        isClick = true;
        clickPosition = this.childData.size() - 1;
    }

    /**
     * Replaces the list and expands its last row: a list of 4 expands position 3. The refresh then
     * redraws every row.
     */
    public void setChildData(ArrayList<ChildRecordModel> childData) {
        this.childData = childData;
        isUnfold = true;
        clickPosition = childData.size() - 1;
        isClick = true;
        notifyDataSetChanged();
    }

    /**
     * Same as the one-argument form, except the caller chooses which row is expanded.
     */
    public void setChildData(ArrayList<ChildRecordModel> childData, int clickPosition) {
        this.childData = childData;
        isUnfold = true;
        this.clickPosition = clickPosition;
        isClick = true;
        notifyDataSetChanged();
    }

    /**
     * 点击位置
     */
    public void setClickPosition(int clickPosition, boolean isClick) {
        // Tapping the already-current row flips it between expanded and collapsed; tapping another
        // row expands that row. For example, with row 1 expanded, tapping 1 collapses it, while
        // tapping 2 expands 2 and collapses 1.
        if (this.clickPosition == clickPosition) {
            isUnfold = !isUnfold;
        } else {
            isUnfold = true;
        }
        this.clickPosition = clickPosition;
        // If the caller passes false, the refresh leaves all fold views as they are.
        this.isClick = isClick;
        notifyDataSetChanged();
    }

    /**
     * needRefresh false lets the caller change the mode now and redraw later.
     */
    public void setDelete(boolean delete, boolean needRefresh) {
        isDelete = delete;
        if (needRefresh) {
            notifyDataSetChanged();
        }
    }

    public boolean isDelete() {
        return isDelete;
    }

    /**
     * 自定义监听层接口,用于传递点击位置
     */
    public interface SpreadListener {
        /**
         * Gets the tapped row's position. The adapter changes no fold state by itself; fold state
         * moves only through setClickPosition or setChildData.
         */
        void isSpread(int position);

        /**
         * Gets the position of the row whose delete icon was tapped; the adapter itself does not
         * remove anything from childData.
         */
        void delete(int position);
    }

    /**
     * Looks up all row views once and registers itself as the one click handler for the fold
     * toggle, the eight field rows and the delete icon.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout show;
        LinearLayout layoutPutDown;
        LinearLayout showInfo;
        LinearLayout childInfo;
        LinearLayout layoutName;
        LinearLayout layoutSex;
        LinearLayout layoutBirthday;
        LinearLayout layoutIdCard;
        LinearLayout layoutPhysicalCondition;
        LinearLayout layoutDisableLevel;
        LinearLayout layoutDeathTimer;
        LinearLayout layoutBiological;
        ImageView delIcon;
        TextView childLabel;
        TextView showName;
        TextView showSex;
        TextView putDown;
        TextView textTitleName;
        TextView name;
        TextView textTitleSex;
        TextView sex;
        TextView textTitleBirthday;
        TextView birthday;
        TextView textIdCard;
        TextView textTitlePhysicalCondition;
        TextView physicalCondition;
        TextView textTitleDisableLevel;
        TextView disableLevel;
        TextView textTitleDeathTimer;
        TextView deathTimer;
        TextView textTitleBiological;
        TextView biological;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            show = itemView.findViewById(R.id.show);
            this.layoutPutDown = itemView.findViewById(R.id.layout_put_down);
            this.showInfo = itemView.findViewById(R.id.show_info);
            this.childInfo = itemView.findViewById(R.id.child_info);
            this.layoutName = itemView.findViewById(R.id.layout_name);
            this.layoutSex = itemView.findViewById(R.id.layout_sex);
            this.layoutBirthday = itemView.findViewById(R.id.layout_birthday);
            this.layoutIdCard = itemView.findViewById(R.id.layout_idCard);
            this.layoutPhysicalCondition = itemView.findViewById(R.id.layout_physical_condition);
            this.layoutDisableLevel = itemView.findViewById(R.id.layout_disable_level);
            this.layoutDeathTimer = itemView.findViewById(R.id.layout_death_timer);
            this.layoutBiological = itemView.findViewById(R.id.layout_biological);
            delIcon = itemView.findViewById(R.id.del_icon);
            childLabel = itemView.findViewById(R.id.child_label);
            showName = itemView.findViewById(R.id.show_name);
            showSex = itemView.findViewById(R.id.show_sex);
            putDown = itemView.findViewById(R.id.put_down);
            textTitleName = itemView.findViewById(R.id.text_title_name);
            name = itemView.findViewById(R.id.name);
            textTitleSex = itemView.findViewById(R.id.text_title_sex);
            sex = itemView.findViewById(R.id.sex);
            textTitleBirthday = itemView.findViewById(R.id.text_title_birthday);
            birthday = itemView.findViewById(R.id.birthday);
            textIdCard = itemView.findViewById(R.id.text_idCard);
            textTitlePhysicalCondition = itemView.findViewById(R.id.text_title_physical_condition);
            physicalCondition = itemView.findViewById(R.id.physical_condition);
            textTitleDisableLevel = itemView.findViewById(R.id.text_title_disable_level);
            disableLevel = itemView.findViewById(R.id.disable_level);
            textTitleDeathTimer = itemView.findViewById(R.id.text_title_death_timer);
            deathTimer = itemView.findViewById(R.id.death_timer);
            textTitleBiological = itemView.findViewById(R.id.text_title_biological);
            biological = itemView.findViewById(R.id.biological);
            // Whole row containers, not just their text views, take the taps, so a touch anywhere
            // on a field row counts.
            this.layoutPutDown.setOnClickListener(this);
            this.layoutName.setOnClickListener(this);
            this.layoutSex.setOnClickListener(this);
            this.layoutBirthday.setOnClickListener(this);
            this.layoutIdCard.setOnClickListener(this);
            this.layoutPhysicalCondition.setOnClickListener(this);
            this.layoutDisableLevel.setOnClickListener(this);
            this.layoutDeathTimer.setOnClickListener(this);
            this.layoutBiological.setOnClickListener(this);
            delIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Repeated taps on the same view id within ButtonUtils' interval are dropped.
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            // getAdapterPosition returns NO_POSITION while an update is pending, and that value is
            // passed through unchanged.
            int position = getAdapterPosition();
            if (v.getId() == R.id.layout_put_down) {
                //点击后的回调(辅助判断子女list哪个位置被点击了)
                if (listener != null) listener.isSpread(getAdapterPosition());
            } else if (v.getId() == R.id.layout_name) {
                // 姓名
                activity.setUserChildName(position);
            } else if (v.getId() == R.id.layout_sex) {
                // 性别
                activity.showSexDialog(position);
            } else if (v.getId() == R.id.layout_birthday) {
                // 出生日期
                activity.showBirthdayDialog(position);
            }  else if (v.getId() == R.id.layout_idCard) {
                // 身份证
                activity.setUserChildIdCard(position);
            } else if (v.getId() == R.id.layout_physical_condition) {
                // 健康状况
                activity.showPhysicalCondition(position);
            } else if (v.getId() == R.id.layout_disable_level) {
                // 残疾等级
                activity.showDisabilityLevel(position);
            } else if (v.getId() == R.id.layout_death_timer) {
                // 去世时间
                activity.showDeathTimerDialog(position);
            } else if (v.getId() == R.id.layout_biological) {
                // 与配偶关系
                activity.showBiologicalDialog(position);
            } else if (v.getId() == R.id.del_icon) {
                //删除
                if (listener != null) {
                    // The position is read again at tap time, so it reflects any earlier removals.
                    listener.delete(getAdapterPosition());
                }
            }
        }
    }
}
