/*
 * Supplies area names to an AdapterView through BaseAdapter, with one text row per
 * AddressNextDataModel. getView reuses convertView and caches its holder in the view tag. setData
 * swaps the list and refreshes.
 */
package com.obbevex.awards_system_audit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.datamodel.address.AddressNextDataModel;

import java.util.ArrayList;

public class AddressNetAdapter extends BaseAdapter {

    private final Context context;

    ArrayList<AddressNextDataModel> data;

    public void setData(ArrayList<AddressNextDataModel> datas) {
        this.data = datas;
        notifyDataSetChanged();
    }

    public AddressNetAdapter(Context context, ArrayList<AddressNextDataModel> datas) {
        this.data = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public AddressNextDataModel getItem(int i) {
        // Returns null instead of failing when no list is set; the item id is simply the position.
        return data != null ? data.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder vh;
        // The holder is stored in the tag, so findViewById runs only when a new row view is
        // inflated.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_address, null);
            vh = new ViewHolder();
            vh.address = convertView.findViewById(R.id.address);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Not null-guarded, but with a null list getCount is 0, so this is never reached.
        AddressNextDataModel model = data.get(position);
        vh.address.setText(model.getAreaname());
        return convertView;
    }

    public static final class ViewHolder {
        public TextView address;
    }
}
