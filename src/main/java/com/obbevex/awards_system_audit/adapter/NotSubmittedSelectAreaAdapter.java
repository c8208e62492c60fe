/*
 * Shows NotSubmittedAreaCodeModel area names in item_no_pass_reason rows for a list-style
 * BaseAdapter. The row whose index code equals the area code given to setData uses the app theme
 * colour; all others use the title colour. setData replaces both the list and the highlighted code
 * together, then refreshes every row.
 */
package com.obbevex.awards_system_audit.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.datamodel.address.NotSubmittedAreaCodeModel;

import java.util.List;

public class NotSubmittedSelectAreaAdapter extends BaseAdapter {

    private final Activity activity;
    private List<NotSubmittedAreaCodeModel> data;
    private String areaCode;

    public NotSubmittedSelectAreaAdapter(Activity activity) {
        this.activity=activity;
    }

    /**
     * A null areaCode matches no row, since equals(null) is false, so nothing is highlighted.
     */
    public void setData(List<NotSubmittedAreaCodeModel> data,String areaCode) {
        this.data = data;
        this.areaCode=areaCode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero rows until setData supplies a list.
        return data!=null?data.size():0;
    }

    @Override
    public NotSubmittedAreaCodeModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is only the position, so it is not stable across data changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no view to recycle; its TextView is cached in
        // the view tag for reuse.
        if (convertView == null) {
            // Inflating with a null parent is why InflateParams is suppressed.
            convertView = View.inflate(activity, R.layout.item_no_pass_reason, null);
            holder = new ViewHolder();
            holder.level = convertView.findViewById(R.id.no_pass);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NotSubmittedAreaCodeModel areaCodeModel = data.get(position);

        // Gravity is set again on every bind, so recycled rows keep it.
        holder.level.setGravity(Gravity.CENTER_VERTICAL);
        holder.level.setText(areaCodeModel.getAreaName());
        // The colour is set in both branches because rows are recycled.
        if(areaCodeModel.getIndexCode().equals(areaCode)){
            holder.level.setTextColor(activity.getResources().getColor(R.color.app_theme_color));
        } else {
            holder.level.setTextColor(activity.getResources().getColor(R.color.title_color));
        }
        return convertView;
    }

    public final static class ViewHolder {
        TextView level;//辖区的名称

    }
}
