/*
 * Lists areas by name, shows those not marked as in use in a greyer colour, and reports a tapped
 * area's model to a listener. setData replaces the list and redraws it. The click handler is set
 * once per holder and looks the area up by the holder's current position at tap time.
 */
package com.obbevex.awards_system_audit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.datamodel.address.AddressNextDataModel;
import com.obbevex.awards_system_audit.utils.ResUtil;

import java.util.ArrayList;

public class PlaceEnjoyAdapter extends RecyclerView.Adapter<PlaceEnjoyAdapter.ViewHolder> {
    /**
     * Null until setData is called, so getItemCount returns 0 and taps are ignored until data
     * arrives.
     */
    private ArrayList<AddressNextDataModel> placeEnjoys;
    private final PlaceEnjoyListener listener;

    public PlaceEnjoyAdapter(PlaceEnjoyListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place_enjoy, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AddressNextDataModel nextDataModel = placeEnjoys.get(position);
        holder.areaName.setText(nextDataModel.getAreaname());
        // Colour is set in both branches so a recycled row does not keep the previous area's
        // colour.
        if (nextDataModel.isIsUseSystem()){//使用中
            holder.areaName.setTextColor(ResUtil.getColor(R.color.title_color));
        }else {//已使用
            holder.areaName.setTextColor(ResUtil.getColor(R.color.content_color));
        }
    }

    @Override
    public int getItemCount() {
        if (placeEnjoys != null){
            return placeEnjoys.size();
        }else {
            return 0;
        }
    }

    public void setData(ArrayList<AddressNextDataModel> placeEnjoys){
        this.placeEnjoys = placeEnjoys;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        final TextView areaName;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            areaName = itemView.findViewById(R.id.area_name);
            // Set once in the holder rather than on each bind, so it reads the list at tap time.
            // The null and NO_POSITION checks skip taps before any data is set or on rows being
            // removed.
            itemView.setOnClickListener( view -> {
                int position = getAdapterPosition();
                if (listener != null && placeEnjoys != null && position != RecyclerView.NO_POSITION){
                    listener.onClick(placeEnjoys.get(position));
                }
            });
        }
    }

    /**
     * onClick receives the AddressNextDataModel at the tapped position in the list last passed to
     * setData.
     */
    public interface PlaceEnjoyListener{
       void onClick(AddressNextDataModel nextDataModel);
    }
}
