/*
 * A ListView adapter that shows the area name of each not-submitted area record. getView creates a
 * row once and stores its ViewHolder in the view tag, so reused rows skip the view lookup. setData
 * swaps the list and tells the ListView to redraw.
 */
package com.obbevex.awards_system_audit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.datamodel.address.NotSubmittedAreaCodeModel;

import java.util.ArrayList;

public class CompleteAuditAddressNetAdapter extends BaseAdapter {

    /**
     * May be null: getCount then returns 0 and getItem returns null.
     */
    ArrayList<NotSubmittedAreaCodeModel> data;

    private final Context context;

    public void setData(ArrayList<NotSubmittedAreaCodeModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public CompleteAuditAddressNetAdapter(Context context, ArrayList<NotSubmittedAreaCodeModel> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (data != null) {
            return data.size();
        }
        return 0;
    }

    @Override
    public NotSubmittedAreaCodeModel getItem(int position) {
        if (data != null) {
            return data.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // No parent is passed, so the root's layout params from the XML are not applied.
            convertView = View.inflate(context, R.layout.item_address, null);
            holder = new ViewHolder();
            holder.address = convertView.findViewById(R.id.address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the area name is shown; the other fields of the model are not used here.
        holder.address.setText(data.get(position).getAreaName());
        return convertView;
    }

    public static final class ViewHolder {
        public TextView address;
    }
}
