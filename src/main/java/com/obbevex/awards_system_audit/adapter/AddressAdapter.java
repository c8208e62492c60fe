/*
 * Supplies rows for a list widget from AddressDataModel items, each row an item_address layout
 * whose single TextView shows the item's area name. The list can be given in the constructor or
 * replaced later through setData. A ViewHolder stored in each row's tag avoids repeating view
 * lookups when rows are recycled.
 */
package com.obbevex.awards_system_audit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.datamodel.address.AddressDataModel;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseAdapter {
    private Context context;
    List<AddressDataModel> data;

    /**
     * Keeps the given list reference and triggers a redraw; passing null makes getCount report
     * zero rows.
     */
    public void setData(ArrayList<AddressDataModel> addressDataModels) {
        this.data = addressDataModels;
        notifyDataSetChanged();
    }

    public AddressAdapter(Context context, ArrayList<AddressDataModel> addressDataModels) {
        this.data = addressDataModels;
        this.context = context;
    }

    //获取item大小
    @Override
    public int getCount() {
        if (data != null) {
            return data.size();
        }
        return 0;
    }

    //根据索引position获取当前的item对象
    @Override
    public AddressDataModel getItem(int position) {
        if (data != null) {
            return data.get(position);
        }
        return null;
    }

    //获取item对象的索引
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change when the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        //判断是否有缓存，如果没有缓存重新加载布局，再初始化viewHolder
        if (convertView == null) {
            //加载item布局
            convertView = View.inflate(context, R.layout.item_address, null);
            viewHolder = new ViewHolder();
            //将子布局中控件对象赋值给ViewHolder，以缓存下来
            viewHolder.address = convertView.findViewById(R.id.address);
            //将viewHolder存储在view中 用于下次复用缓存
            convertView.setTag(viewHolder);
        } else {
            //有缓存的话直接从缓存中获取
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every reused row has its text overwritten here, so no stale address remains.
        AddressDataModel dataModel = data.get(position);
        viewHolder.address.setText(dataModel.getAreaname());
        return convertView;
    }

    public static final class ViewHolder {
        public TextView address;
    }
}
