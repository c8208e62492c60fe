/*
 * Lists TieModel titles as a pick list: a title is drawn in the theme colour when its model
 * reports isSelect and in black otherwise, and the divider is hidden under the last row. The list
 * is taken in the constructor by reference and the adapter offers no way to replace it. A tap on a
 * row reports that row's title and position to the OnItemListener.
 */
package com.obbevex.awards_system_audit.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.datamodel.TieModel;

import java.util.List;

public class CancelListAdapter extends RecyclerView.Adapter<CancelListAdapter.ViewHolder> {

    private final List<TieModel> data;
    private final Activity activity;
    private final OnItemListener listener;

    public CancelListAdapter(Activity activity, List<TieModel> data, OnItemListener listener) {
        this.data = data;
        this.activity = activity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CancelListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cancel_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CancelListAdapter.ViewHolder holder, int position) {
        TieModel tieModel = data.get(position);
        holder.title.setText(tieModel.getTitle());
        // Both colours are set explicitly because a reused holder would otherwise keep the
        // selection colour of the row it showed before.
        if (tieModel.isSelect()) {
            holder.title.setTextColor(activity.getResources().getColor(R.color.app_theme_color));
        } else {
            holder.title.setTextColor(activity.getResources().getColor(R.color.color_text_black));
        }
        // Only the final row, judged against the list size at bind time, loses its divider.
        if (data.size() - 1 == position) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout item;
        View line;


        public ViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            title = itemView.findViewById(R.id.tv_title);
            line = itemView.findViewById(R.id.line);
            // The listener sits on the inner item layout rather than on itemView, so only that
            // area responds.
            item.setOnClickListener((v) -> {
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    // Passes the title and position at click time. Clicks while the position is -1
                    // during removal are ignored.
                    listener.onItemClick(data.get(position).getTitle(), position);

                }
            });
        }

    }

    public interface OnItemListener {
        /**
         * Receives the title of the tapped row and its current adapter position.
         */
        void onItemClick(CharSequence text, int position);
    }
}
