/*
 * Lists child areas, each with its name and audit count. A tap reports the item's position to the
 * AdapterCallBack with an empty string, and the caller maps that position back to its own list.
 * setData replaces the list and refreshes every row.
 */
package com.obbevex.awards_system_audit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.datamodel.address.SelectionAreaModel;
import com.obbevex.awards_system_audit.utils.AdapterInterface;
import com.obbevex.awards_system_audit.utils.ButtonUtils;

import java.util.List;
import java.util.Locale;

public class AddressChildAdapter extends RecyclerView.Adapter<AddressChildAdapter.ViewHolder> {
    private final AdapterInterface.AdapterCallBack callBack;

    public AddressChildAdapter(AdapterInterface.AdapterCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Null until setData is called; getItemCount then returns 0.
     */
    private List<SelectionAreaModel> data;

    public void setData(List<SelectionAreaModel> datas) {
        this.data = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_child, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SelectionAreaModel model = data.get(position);
        holder.address.setText(model.getNextAreaName());
        // The audit count is formatted with Locale.CHINA so the digits render the same on every
        // device locale.
        holder.count.setText(String.format(Locale.CHINA, "%d", model.getAuditCount()));
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView address;
        TextView count;

        ViewHolder(View itemView) {
            super(itemView);
            address = itemView.findViewById(R.id.address);
            count = itemView.findViewById(R.id.count);
            // The listener is set once per holder and reads getAdapterPosition at tap time, so it
            // reports the row's current position after rebinding.
            itemView.setOnClickListener((View v) -> {
                if (ButtonUtils.isFastDoubleClick(v.getId())) {
                    return;
                }
                if (null != callBack) {
                    callBack.callBack(getAdapterPosition(), "");
                }
            });
        }
    }
}
