/*
 * Lists the areas of a jurisdiction behind a fixed first row, "全部区域", so row n shows area n-1 and
 * the list has one row more than the data. The selected area code stored by setData colours the
 * matching row with the theme colour. A tap passes an area model and the row position to the
 * listener, and row 0 passes the first area.
 */
package com.obbevex.awards_system_audit.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.datamodel.address.CompleteUserAreaModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;

import java.util.List;

/**
 * 管辖范围列表
 *
 */

public class CompleteSelectAreaAdapter extends RecyclerView.Adapter<CompleteSelectAreaAdapter.ViewHolder> {

    private final OnSelectAreaListener callBack;

    private final Activity activity;

    private List<CompleteUserAreaModel> data;

    /**
     * Compared with each row's index code to choose that row's text colour.
     */
    private String selectedAreaCode;    // 已选地区编码

    public CompleteSelectAreaAdapter(Activity activity, OnSelectAreaListener callBack) {
        this.callBack = callBack;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_pass_reason, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // 第 0 项为“全部区域”，不对应任何地区
        CompleteUserAreaModel val;
        // With three areas there are four rows: row 0 is the fixed entry and rows 1 to 3 show
        // areas 0 to 2.
        if (position == 0) {
            val = null;
        } else {
            val = data.get(position - 1);
        }

        holder.level.setGravity(Gravity.CENTER_VERTICAL);

        if (position == 0) {
            holder.level.setText("全部区域");
        } else {
            holder.level.setText(val.getAreaName());
        }

        // Row 0 always uses the normal colour; another row is highlighted only when its index code
        // equals the selected code exactly, so a null selection highlights nothing.
        if (position == 0 || !val.getIndexCode().equals(selectedAreaCode)) {
            holder.level.setTextColor(activity.getResources().getColor(R.color.title_color));
        } else {
            holder.level.setTextColor(activity.getResources().getColor(R.color.app_theme_color));
        }

    }

    @Override
    public int getItemCount() {
        if (data != null) {
            // The extra row exists only when a list has been set; a null list shows nothing, not
            // even "全部区域".
            return data.size() + 1;
        }
        return 0;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<CompleteUserAreaModel> models, String areaCode) {
        // The list and selection are replaced together, then every row is redrawn so the highlight
        // follows the new code.
        this.data = models;
        this.selectedAreaCode = areaCode;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView level;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            level = itemView.findViewById(R.id.no_pass);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            // Row 0 passes the first area, whose level and parent code the caller reads, so an
            // empty list has nothing to pass.
            if (callBack != null && !data.isEmpty()) {
                CompleteUserAreaModel val;
                if (getAdapterPosition() == 0) {
                    val = data.get(getAdapterPosition());
                } else {
                    // Rows after the first are shifted by one to undo the fixed first row.
                    val = data.get(getAdapterPosition() - 1);
                }
                callBack.callBack(val, getAdapterPosition(), "");
            }
        }
    }

    public interface OnSelectAreaListener {
        void callBack(CompleteUserAreaModel model, int position, String orgId);
    }
}
