/*
 * Lists download directories by name and hands the tapped directory's model to a
 * `PlaceEnjoyListener`. The list is null until `setData`, and the item count is 0 until then. Each
 * holder installs its click listener once and looks up the row when tapped.
 */
package com.obbevex.awards_system_audit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.datamodel.DownloadDirectoryModel;

import java.util.ArrayList;

public class DownloadPathAdapter extends RecyclerView.Adapter<DownloadPathAdapter.ViewHolder> {

    /**
     * Held by reference; the click handler reads it at tap time, so replacing it through `setData`
     * changes what later taps deliver.
     */
    private ArrayList<DownloadDirectoryModel> directories;
    private final PlaceEnjoyListener listener;

    public DownloadPathAdapter(PlaceEnjoyListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_path, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DownloadDirectoryModel directory = directories.get(position);
        holder.areaName.setText(directory.getDirName());
    }


    @Override
    public int getItemCount() {
        if (directories != null) {
            return directories.size();
        }
        return 0;
    }

    /**
     * Swaps in the new list and redraws all rows.
     */
    public void setData(ArrayList<DownloadDirectoryModel> data) {
        this.directories = data;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView areaName;

        public ViewHolder(View itemView) {
            super(itemView);
            this.areaName = itemView.findViewById(R.id.area_name);
            // The listener is set once per holder. The position is read at click time, so it
            // matches the row bound at that moment. The null check covers taps before setData, and
            // taps while the list is being reset (position -1) are ignored.
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (listener != null && directories != null && position != RecyclerView.NO_POSITION) {
                    listener.onClick(directories.get(position));
                }
            });
        }
    }

    /**
     * Receives the whole directory model, not just its name, for the tapped row.
     */
    public interface PlaceEnjoyListener {
        void onClick(DownloadDirectoryModel area);
    }


}
