/*
 * Lists month entries and highlights the one whose key matches the key given at construction. Taps
 * are reported through AdapterCallBack with the row position. Because selectMonthKey is final, the
 * highlight can change only if the caller builds a new adapter; a click does not move it.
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
import com.obbevex.awards_system_audit.datamodel.MonthModel;
import com.obbevex.awards_system_audit.utils.AdapterInterface;
import com.obbevex.awards_system_audit.utils.ButtonUtils;

import java.util.List;

/**
 * Lists MonthModel values and colours the entry whose key equals selectMonthKey. It reuses the
 * item_no_pass_reason row layout.
 */
public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.ViewHolder> {
    private final AdapterInterface.AdapterCallBack callBack;
    private final List<MonthModel> data;
    private final Activity activity;
    /**
     * Fixed for the life of this adapter; compared with each model's getKey() during binding.
     */
    private final int selectMonthKey;

    public MonthAdapter(Activity activity, List<MonthModel> data, int selectMonthKey, AdapterInterface.AdapterCallBack callBack) {
        this.data = data;
        this.callBack = callBack;
        this.activity = activity;
        this.selectMonthKey = selectMonthKey;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_pass_reason, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MonthModel model = data.get(position);
        holder.level.setText(model.getValue());
        // Compares int keys, so if several entries share the selected key, each of them is
        // coloured.
        if (model.getKey() == selectMonthKey) {
            holder.level.setTextColor(activity.getResources().getColor(R.color.app_theme_color));
        } else {
            holder.level.setTextColor(activity.getResources().getColor(R.color.title_color));
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return data != null ? data.size() : 0;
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
            // A tap is dropped without calling back when ButtonUtils reports a fast repeat for
            // this view's id.
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            if (callBack != null) {
                // Passes an empty string as the second argument; the receiver uses the position to
                // find the MonthModel.
                callBack.callBack(getAdapterPosition(), "");
            }
        }
    }

}
