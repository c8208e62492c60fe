/*
 * A checkbox list of areas, whose first row is a fixed "全部区域" entry followed by one row per
 * NotSubmittedAreaCodeModel. Selection is kept in three places: a map from model index to checked,
 * seeded from each model's isUnfold; the models' own unfold flags, which clicks update alongside
 * the map; and isCheckAll, meaning every area is selected. Clicking the first row copies its state
 * to every model and map entry. Clicking another row recomputes isCheckAll from the model flags.
 * getAreaCode then joins the index codes of the chosen areas for the caller.
 */
package com.obbevex.awards_system_audit.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.datamodel.address.NotSubmittedAreaCodeModel;
import com.obbevex.awards_system_audit.utils.LogUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NotSubmittedSelectAreaCodeAdapter extends BaseAdapter {
    private static final String TAG = "NotSubmittedSelectAreaCodeAdapter";
    private List<NotSubmittedAreaCodeModel> areaCodeModels;

    // 存放checkbox的状态
    private Map<Integer, Boolean> map = new LinkedHashMap<>();
    private boolean isCheckAll = false;
    private Activity activity;


    public NotSubmittedSelectAreaCodeAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * 按数据中各条目的选中状态初始化checkbox状态
     */
    private void init() {
        // Requires a non-null list; it overwrites keys 0 to size-1 without clearing the map first.
        for (int i = 0; i < areaCodeModels.size(); i++) {
            map.put(i, areaCodeModels.get(i).isUnfold());
        }

    }


    /**
     * Requires setAreaCodeModels first. Example: codes X, Y, Z with map {0: true, 1: false, 2:
     * true} and isCheckAll false give "X,Z"; with isCheckAll true the result is "X,Y,Z" whatever
     * the map holds. No selection gives "".
     */
    public String getAreaCode() {
        // 拼接选中区域的indexCode，以逗号分隔
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < areaCodeModels.size(); i++) {
            NotSubmittedAreaCodeModel notSubmittedAreaCodeModel = areaCodeModels.get(i);
            Boolean isUnfold = map.get(i);
            if (isCheckAll || (isUnfold !=null && isUnfold )) {
                if (code.length() > 0) {
                    code.append(",");
                }
                code.append(notSubmittedAreaCodeModel.getIndexCode());
            }

        }
        return code.toString();
    }

    /**
     * The isCheckAll passed in overrides the per-area flags, both for display and for getAreaCode,
     * until a click recomputes it.
     */
    public void setAreaCodeModels(List<NotSubmittedAreaCodeModel> areaCodeModels, boolean isCheckAll) {
        this.areaCodeModels = areaCodeModels;
        this.isCheckAll = isCheckAll;
        init();
        notifyDataSetChanged();
    }

    public boolean isCheckAll() {
        return isCheckAll;
    }

    /**
     * Returns the live map, so changes the caller makes show up in this adapter.
     */
    public Map<Integer, Boolean> getMap() {
        return map;
    }


    @Override
    public int getCount() {
        // 加一用于显示“全部区域”
        return areaCodeModels!=null?areaCodeModels.size() + 1:0;
    }


    @Override
    public NotSubmittedAreaCodeModel getItem(int position) {
        return areaCodeModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // A null parent is why InflateParams is suppressed.
            convertView = View.inflate(activity, R.layout.item_select_area, null);
            holder = new ViewHolder();
            holder.areaName = convertView.findViewById(R.id.area_name);
            // 设置标签
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Position 0 reads no model and uses only the fixed label. Other rows read model position -
        // 1.
        NotSubmittedAreaCodeModel areaCodeModel = position == 0 ? null : areaCodeModels.get(position - 1);
        // 判断 position是否等于0
        if (position == 0) {
            holder.areaName.setText("全部区域");
            // The first row mirrors isCheckAll only.
            holder.areaName.setChecked(isCheckAll);
        } else {

            holder.areaName.setText(areaCodeModel.getAreaName());
            Boolean isChecked = map.get(position - 1);
            // A row is checked if isCheckAll is set or its map entry is true; a missing entry
            // counts as unchecked.
            if (!isCheckAll && (isChecked==null || !isChecked)) {
                holder.areaName.setChecked(false);
            } else {
                holder.areaName.setChecked(true);
            }
        }
        // The lambda needs an effectively final reference to the holder.
        ViewHolder finalHolder = holder;
        // Set again on each bind with that bind's position. The CheckBox has already toggled, so
        // isChecked is its new state.
        holder.areaName.setOnClickListener(v -> {
            LogUtil.e(TAG, "onClick");
            // 位置为0表示“全部区域”
            if (position == 0) {
                isCheckAll = finalHolder.areaName.isChecked();
                for (int i = 0; i < areaCodeModels.size(); i++) {
                    areaCodeModels.get(i).setUnfold( finalHolder.areaName.isChecked());
                    map.put(i, finalHolder.areaName.isChecked());
                }
            } else {
                // Keeps the model flag and the map entry in step, because setCheck reads only the
                // models.
                areaCodeModels.get(position - 1).setUnfold( finalHolder.areaName.isChecked());
                map.put(position - 1, finalHolder.areaName.isChecked());
                isCheckAll = setCheck();
            }
            // Refreshes every row so the first row and the area rows reflect the new state.
            notifyDataSetChanged();
        });
        return convertView;
    }

    /**
     * True only when every model's unfold flag is set; an empty list also yields true. Example:
     * three areas with two checked; checking the third returns true and the first row shows
     * checked after the refresh.
     */
    private boolean setCheck() {
        for(NotSubmittedAreaCodeModel model: areaCodeModels) {
            if(!model.isUnfold()){
                return false;
            }
        }
        return true;
    }

    public final static class ViewHolder {
        CheckBox areaName;//辖区的名称

    }
}
