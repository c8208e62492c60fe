/*
 * Shows a fixed array of level labels and colors the entry at the preselected index with the theme
 * color, while the rest get the title color. The selection is set at construction and never
 * changed here, so tapping does not recolor rows. Taps pass the adapter position and an empty
 * string to the callback, after a double-tap guard.
 */
package com.obbevex.awards_system_audit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.utils.AdapterInterface;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.ResUtil;

public class DisabilityLevelAdapter extends RecyclerView.Adapter<DisabilityLevelAdapter.ViewHolder> {
    private final String[] data;
    /**
     * An index outside the array, such as -1, highlights no row.
     */
    private final int selectedPosition;
    private final AdapterInterface.AdapterCallBack callBack;

    public DisabilityLevelAdapter(String[] data, int selectedPosition, AdapterInterface.AdapterCallBack callBack) {
        this.data = data;
        this.selectedPosition = selectedPosition;
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_disability_level, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.level.setText(data[position]);
        // Both branches set a color because recycled holders would otherwise keep a highlight from
        // an earlier row.
        if (position == selectedPosition) {
            holder.level.setTextColor(ResUtil.getColor(R.color.app_theme_color));
        } else {
            holder.level.setTextColor(ResUtil.getColor(R.color.title_color));
        }
    }

    @Override
    public int getItemCount() {
        if (data != null) {
            return data.length;
        }
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView level;

        public ViewHolder(View itemView) {
            super(itemView);
            level = itemView.findViewById(R.id.level);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Repeated taps within the guard's window, keyed by view id, are dropped before
            // reaching the callback.
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            if (callBack != null) {
                callBack.callBack(getAdapterPosition(), "");
            }
        }
    }
}
