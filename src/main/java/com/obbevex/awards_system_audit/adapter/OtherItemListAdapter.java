/*
 * Renders a list of extra form fields, each a label with a current value, and reports a tapped row
 * so it can be edited. onBindViewHolder branches on the field type: a date picker type, a
 * drop-down select type, type 3 shown as typed text, and type 4, whose comma-separated value is
 * shown space-separated. Each branch sets the label through setTitle, the value text and colour,
 * and the arrow. A final step colours the label as an error only for a required field with no real
 * value while the model's completeDataHint flag is set. The select branch can write a value back
 * into the model, so binding alone can change the data the caller later reads.
 */
package com.obbevex.awards_system_audit.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.other.OtherParamModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.ResUtil;
import com.obbevex.awards_system_audit.utils.StringUtil;

import java.util.List;

public class OtherItemListAdapter extends RecyclerView.Adapter<OtherItemListAdapter.ViewHolder> {
    private List<OtherParamModel> paramList;
    private final OnOtherItemClickListener listener;

    public OtherItemListAdapter(List<OtherParamModel> paramList, OnOtherItemClickListener listener) {
        this.paramList = paramList;
        this.listener = listener;
    }

    public void setParamList(List<OtherParamModel> paramList) {
        this.paramList = paramList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OtherItemListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_info_declare, parent, false);
        return new OtherItemListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OtherItemListAdapter.ViewHolder holder, int position) {
        OtherParamModel paramModel = paramList.get(position);
        // Reset on every bind because the single-option select branch turns clicking off; without
        // this, a recycled holder could stay unclickable.
        holder.layoutItem.setClickable(true);
        if (paramModel.getType() == Constant.OTHER_ITEM_TYPE_DATE_PICKER) {
            setTitle(paramModel.getName() + ":",holder.title,paramModel.getIsReq() == Constant.IS_REQUIRED_REQUIRED);
            // A date starting with 1800-01-01 is treated like an empty value, so the placeholder
            // is shown in the placeholder colour.
            if (TextUtils.isEmpty(paramModel.getValue()) || paramModel.getValue().startsWith("1800-01-01")) {
                holder.message.setText("请选择");
                holder.message.setTextColor(ResUtil.getColor(R.color.content_color));
            } else {
                holder.message.setText(StringUtil.splitTime(paramModel.getValue()));
                holder.message.setTextColor(ResUtil.getColor(R.color.info_color));
            }
            holder.messageArrow.setVisibility(View.VISIBLE);
        } else if (paramModel.getType() == Constant.OTHER_ITEM_TYPE_ITEM_SELECT) {
            setTitle(paramModel.getName() + ":",holder.title,paramModel.getIsReq() == Constant.IS_REQUIRED_REQUIRED);
            //只有一个数据，直接默认赋值
            String[] split = paramModel.getDropValue().split("[,，]");
            // With exactly one option, that option is stored in the model as the value, and the
            // row is made unclickable with the arrow hidden but still taking up its space.
            if (split.length == 1){
                paramModel.setValue(split[0]);
                holder.message.setText(split[0]);
                holder.message.setTextColor(ResUtil.getColor(R.color.info_color));
                holder.layoutItem.setClickable(false);
                holder.messageArrow.setVisibility(View.INVISIBLE);
            }else {
                holder.layoutItem.setClickable(true);
                // Checks the label text that setTitle has just set, so any field whose name
                // contains 受奖人 gets its own placeholder instead of the generic one.
                if (holder.title.getText().toString().contains("受奖人")){
                    holder.message.setText(TextUtils.isEmpty(paramModel.getValue()) ? "请选择银行卡开户人姓名" : paramModel.getValue());
                }else {
                    // When the options include 无, an empty value defaults to 无 and is stored in
                    // the model. From then on the field counts as filled, including for the colour
                    // set just below and the title check after the branches.
                    if (isHaveNot(split)){
                        if (TextUtils.isEmpty(paramModel.getValue())){
                            holder.message.setText("无");
                            paramModel.setValue("无");
                        }else {
                            holder.message.setText(paramModel.getValue());
                        }
                    }else {
                        holder.message.setText(!TextUtils.isEmpty(paramModel.getValue()) ? paramModel.getValue() : "请选择");
                    }
                }
                holder.message.setTextColor(TextUtils.isEmpty(paramModel.getValue()) ? ResUtil.getColor(R.color.content_color) : ResUtil.getColor(R.color.info_color));
                holder.messageArrow.setVisibility(View.VISIBLE);
            }
        } else if (paramModel.getType() == 3) {
            setTitle(paramModel.getName() + ":",holder.title,paramModel.getIsReq() == Constant.IS_REQUIRED_REQUIRED);
            holder.message.setText(TextUtils.isEmpty(paramModel.getValue()) ? "请填写" : paramModel.getValue());
            holder.message.setTextColor(TextUtils.isEmpty(paramModel.getValue()) ? ResUtil.getColor(R.color.content_color) : ResUtil.getColor(R.color.info_color));
            holder.messageArrow.setVisibility(View.VISIBLE);
        } else if (paramModel.getType() == 4) {
            setTitle(paramModel.getName() + ":",holder.title,paramModel.getIsReq() == Constant.IS_REQUIRED_REQUIRED);
            // Only ASCII commas are replaced, so "a,b" shows as "a b", while full-width commas are
            // left as they are. The stored value itself is not changed.
            holder.message.setText(!TextUtils.isEmpty(paramModel.getValue()) ? paramModel.getValue().replace(",", " ") : "请选择");
            holder.message.setTextColor(TextUtils.isEmpty(paramModel.getValue()) ? ResUtil.getColor(R.color.content_color) : ResUtil.getColor(R.color.info_color));
            holder.messageArrow.setVisibility(View.VISIBLE);
        }

        //数据发生更变，颜色也更换
        if (!TextUtils.isEmpty(paramModel.getValue()) && !(paramModel.getType() == Constant.OTHER_ITEM_TYPE_DATE_PICKER && paramModel.getValue().startsWith("1800-01-01"))){
            holder.title.setTextColor(ResUtil.getColor(R.color.title_color));
        }else {//数据没有发生改变
            //数据没有发生改变,判断日志审核的的必填项状态
            if (paramModel.getIsReq() == Constant.IS_REQUIRED_REQUIRED && paramModel.isCompleteDataHint()){
                holder.title.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
            }else {
                holder.title.setTextColor(ResUtil.getColor(R.color.title_color));
            }
        }
    }
    //类型2中是否有“无”选项
    private boolean isHaveNot(String[] split){
        for (String s : split) {
            if ("无".equals(s)){
                return true;
            }
        }
        return false;
    }
    //设置标题
    private void setTitle(String title,TextView titleView,boolean isNecessary) {
        if (isNecessary) {
            titleView.setText(title);
        } else {
            SpannableString spannableString = new SpannableString(title + "(选填)");
            spannableString.setSpan(new ForegroundColorSpan(ResUtil.getColor(R.color.content_color)), title.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(spannableString);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound until setParamList supplies data.
        if (paramList != null) {
            return paramList.size();
        }
        return 0;
    }

    final class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout layoutItem;//事项布局
        TextView title;//标题
        TextView message;//内容
        TextView messageArrow;//箭头

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            layoutItem = itemView.findViewById(R.id.layout_item);
            title = itemView.findViewById(R.id.title);
            message = itemView.findViewById(R.id.message);
            messageArrow = itemView.findViewById(R.id.message_arrow);

            // 点击事项
            layoutItem.setOnClickListener( view -> {
                if (ButtonUtils.isFastDoubleClick(view.getId())) {
                    return;
                }

                if (listener != null){
                    listener.onOtherItemClick(getAdapterPosition());
                }
            });
        }
    }

    public interface OnOtherItemClickListener {
        void onOtherItemClick(int position);
    }
}
