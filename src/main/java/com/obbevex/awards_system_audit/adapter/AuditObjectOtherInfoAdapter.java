/*
 * Shows a read-only list of extra parameters, each as a label and a value whose formatting depends
 * on the parameter's numeric type. The label goes through setTitle, which appends a grey "(选填)"
 * suffix when the item is not required. An empty value is replaced by a grey placeholder, while a
 * filled one is shown in the title color. setData swaps the list and refreshes all rows.
 */
package com.obbevex.awards_system_audit.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.AuditObjectJsonParamModel;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.ResUtil;
import com.obbevex.awards_system_audit.utils.StringUtil;

import java.util.List;

public class AuditObjectOtherInfoAdapter extends RecyclerView.Adapter<AuditObjectOtherInfoAdapter.ViewHolder> {
    /**
     * May be null, from the constructor or setData; getItemCount then reports 0.
     */
    private List<AuditObjectJsonParamModel> data;

    /**
     * The list may be given here or later through setData.
     */
    public AuditObjectOtherInfoAdapter(List<AuditObjectJsonParamModel> data) {
        this.data = data;
    }

    public void setData(List<AuditObjectJsonParamModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建ViewHolder,绑定加载子项布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_info, parent, false);
        return new ViewHolder(view);
    }

    /**
     * bindViewHolder() 方法是用来对 RecyclerView 子项的数据进行赋值的，
     * 会在每个子项被滚动到屏幕内的时候执行，这里我们通过 position 参数得到当前项的实例，
     * 然后再将数据设置到 ViewHolder 的 TextView 中即可。
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        //为 RecyclerView 的子项绑定数据
        AuditObjectJsonParamModel auditObjectJsonParamModel = data.get(position);
        // Type 1 holds a date-time: empty values and values starting with either of the two fixed
        // dates count as unset and show the not-selected placeholder, and other values are
        // shortened by StringUtil.splitTime.
        if (auditObjectJsonParamModel.getParamType() == 1) {//时间字段
            setTitle(auditObjectJsonParamModel.getParamName() + ":", holder.title, auditObjectJsonParamModel.getIsReq() == Constant.IS_REQUIRED_REQUIRED);
            if (TextUtils.isEmpty(auditObjectJsonParamModel.getParamValue()) || auditObjectJsonParamModel.getParamValue().startsWith("1800-01-01") || auditObjectJsonParamModel.getParamValue().startsWith("1900-01-01")) {
                holder.message.setText("未选择");
                holder.message.setTextColor(ResUtil.getColor(R.color.content_color));
            } else {
                holder.message.setText(StringUtil.splitTime(auditObjectJsonParamModel.getParamValue()));
                holder.message.setTextColor(ResUtil.getColor(R.color.title_color));
            }
        } else if (auditObjectJsonParamModel.getParamType() == 2) {
            // Type 2 shows the stored value unchanged, with the not-selected placeholder when
            // empty.
            setTitle(auditObjectJsonParamModel.getParamName() + ":", holder.title, auditObjectJsonParamModel.getIsReq() == Constant.IS_REQUIRED_REQUIRED);
            holder.message.setText(TextUtils.isEmpty(auditObjectJsonParamModel.getParamValue()) ? "未选择" : auditObjectJsonParamModel.getParamValue());
            holder.message.setTextColor(TextUtils.isEmpty(auditObjectJsonParamModel.getParamValue()) ? ResUtil.getColor(R.color.content_color) : ResUtil.getColor(R.color.title_color));
        } else if (auditObjectJsonParamModel.getParamType() == 3) {
            // Type 3 is the only type whose empty placeholder is "未填写" rather than "未选择".
            setTitle(auditObjectJsonParamModel.getParamName() + ":", holder.title, auditObjectJsonParamModel.getIsReq() == Constant.IS_REQUIRED_REQUIRED);
            holder.message.setText(TextUtils.isEmpty(auditObjectJsonParamModel.getParamValue()) ? "未填写" : auditObjectJsonParamModel.getParamValue());
            holder.message.setTextColor(TextUtils.isEmpty(auditObjectJsonParamModel.getParamValue()) ? ResUtil.getColor(R.color.content_color) : ResUtil.getColor(R.color.title_color));
        } else if (auditObjectJsonParamModel.getParamType() == 4) {
            // Type 4 holds comma-separated values and shows them separated by spaces, so "a,b"
            // becomes "a b". A type outside 1 to 4 sets nothing, leaving whatever the inflated or
            // recycled view already held.
            setTitle(auditObjectJsonParamModel.getParamName() + ":", holder.title, auditObjectJsonParamModel.getIsReq() == Constant.IS_REQUIRED_REQUIRED);
            holder.message.setText(TextUtils.isEmpty(auditObjectJsonParamModel.getParamValue()) ? "未选择" : auditObjectJsonParamModel.getParamValue().replace(",", " "));
            holder.message.setTextColor(TextUtils.isEmpty(auditObjectJsonParamModel.getParamValue()) ? ResUtil.getColor(R.color.content_color) : ResUtil.getColor(R.color.title_color));
        }
    }

    /**
     * 设置控件标题，如果判断是必填，则只显示键值，如果不是，则拼接“(选填)”
     * @param text 键值
     * @param left_hint 控件TextView
     * @param flag 键值是否必填，用来判断“(选填)”
     */
    private void setTitle(String text, TextView left_hint, boolean flag) {
        // Required labels are shown exactly as given; here getIsReq is an int compared with the
        // constant directly.
        if (flag) {
            left_hint.setText(text);
        } else {
            // For an optional label such as "名称:" of length 3, the span covers positions 3 to 7,
            // so only the suffix takes the content color.
            SpannableString styledText = new SpannableString(text + "(选填)");
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge outside the color.
            styledText.setSpan(new ForegroundColorSpan(ResUtil.getColor(R.color.content_color)), text.length(), styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            left_hint.setText(styledText);
        }
    }

    /**
     * Returning 0 for a null list lets the adapter be attached before any data is set.
     */
    @Override
    public int getItemCount() {
        if (data != null) {
            return data.size();//返回子项的总个数
        } else {
            return 0;
        }
    }

    /**
     * 在内部类中获取子项的实例，可以提高程序的运行效率，
     * 否则每次执行 bindViewHolder() 方法的时候都要重新获取一次子项的实例。
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;//子项名称（键)
        TextView message;//子项值
        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            message = view.findViewById(R.id.message);
        }
    }
}
