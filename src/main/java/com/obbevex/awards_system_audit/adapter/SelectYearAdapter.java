/*
 * Presents a list of year options in a RecyclerView and reports taps through a callback. The
 * option whose key matches the selected year passed at construction is highlighted. The list and
 * the selection are fixed for the adapter's lifetime; there is no setter, so a new selection needs
 * a new adapter.
 */
package com.obbevex.awards_system_audit.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.datamodel.complete.RecordYearModel;
import com.obbevex.awards_system_audit.utils.AdapterInterface;
import com.obbevex.awards_system_audit.utils.ButtonUtils;

import java.util.List;

public class SelectYearAdapter extends RecyclerView.Adapter<SelectYearAdapter.ViewHolder> {

    private final List<RecordYearModel> data;
    private final AdapterInterface.AdapterCallBack callBack;
    private final Activity activity;
    private final String selectedYear;

    public SelectYearAdapter(Activity activity,
                             List<RecordYearModel> data,String selectedYear,
                             AdapterInterface.AdapterCallBack callBack) {
        this.data = data;
        this.callBack = callBack;
        this.activity = activity;
        this.selectedYear = selectedYear;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the item_no_pass_reason layout; its no_pass text view carries the year label.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_pass_reason, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        RecordYearModel yearModel = data.get(position);
        holder.level.setText(yearModel.getValue());

        // The key is compared in its String.valueOf form, so selectedYear must be in that same
        // form to match; a null selectedYear matches no row.
        if ((String.valueOf(yearModel.getKey())).equals(selectedYear)) {
            // A colour is set on both branches so recycled rows lose an earlier highlight.
            holder.level.setTextColor(activity.getResources().getColor(R.color.app_theme_color));
        } else {
            holder.level.setTextColor(activity.getResources().getColor(R.color.title_color));
        }
    }

    @Override
    public int getItemCount() {
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView level;

        public ViewHolder(View itemView) {
            super(itemView);

            level = itemView.findViewById(R.id.no_pass);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps that ButtonUtils reports as a fast double click on this view id are dropped
            // before they reach the callback.
            if (ButtonUtils.isFastDoubleClick(view.getId())) {
                return;
            }
            if (callBack!=null){
                callBack.callBack(getAdapterPosition(),"");
            }
        }
    }
}
