/*
 * Handles the reply listing the areas under the chosen city in ApplicantInformationActivity's
 * address picker. A non-empty reply is turned into AddressNextDataModel entries in owner.areas.
 * The tab strip then gains a level, and only the area list is shown. Null, empty, failed or
 * unparseable replies show a toast and leave the view as it was. Every exit path sets
 * owner.isAddressClick back to false.
 */
package com.obbevex.awards_system_audit.activity.upper_right_menu.accept_registration;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.address.AddressNextDataModel;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;

import java.util.ArrayList;

class AreaListener implements RequestUtils.GetRequestDataListener {

    final ApplicantInformationActivity owner;

    AreaListener(ApplicantInformationActivity owner) {
        this.owner = owner;
    }

    @Override//RequestUtils.GetRequestDataListener
    public void onResponseConfirm(AnalyticalsModel analyticalsModel) {
        // A null model or message means the city has no sub-areas, so only the toast is shown and
        // the city list stays on screen.
        if (analyticalsModel == null || analyticalsModel.getMessage() == null) {
            owner.toast("没有下一级区域");
            owner.isAddressClick = false;
            return;
        }
        try {
            // A fresh list replaces the previous areas, so entries from an earlier city are never
            // mixed in.
            owner.areas = new ArrayList<>();
            // Gson leaves the untyped message as a list of LinkedTreeMap. Each map is written back
            // to JSON and parsed again into a typed AddressNextDataModel. A message that is not an
            // ArrayList throws here and lands in the catch.
            ArrayList<LinkedTreeMap> list = (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage();
            for (LinkedTreeMap map : list) {
                String json = new Gson().toJson(map);
                LogUtil.e("MyInformationActivity",json);
                owner.areas.add(new Gson().fromJson(json, AddressNextDataModel.class));
            }
            if (owner.areas.isEmpty()) {
                owner.toast("没有下一级区域");
                owner.isAddressClick = false;
                return;
            }
            // The last tab is the open placeholder. It is renamed to the chosen city before a new
            // placeholder is added and selected, so [ProvinceName, placeholder] becomes
            // [ProvinceName, CityName, placeholder].
            TabLayout.Tab tabAt = owner.tb.getTabAt(owner.tb.getTabCount()-1);
            if(tabAt != null){
                tabAt.setText(owner.cityModel.getAreaname());
            }
            owner.tb.addTab(owner.tb.newTab().setText("请选择"),true);

            owner.areaAdapter.setData(owner.areas);
            // Of the six level lists, only the area list stays visible.
            owner.provincesList.setVisibility(View.GONE);
            owner.cityList.setVisibility(View.GONE);
            owner.aresList.setVisibility(View.VISIBLE);
            owner.streetList.setVisibility(View.GONE);
            owner.villageList.setVisibility(View.GONE);
            owner.groupList.setVisibility(View.GONE);
        }catch (Exception e){
            // onError(null) shows the toast without passing an exception, and the raw message is
            // handed to Utils.UMOnError as JSON instead.
            onError(null);
            Utils.UMOnError(owner.activity,new Gson().toJson(analyticalsModel.getMessage()));
        }

        // Reached both after success and after the catch, so the flag is cleared whichever way the
        // try ends.
        owner.isAddressClick = false;

    }

    @Override
    public void onResponseFailure(AnalyticalModel analyticalModel) {
        owner.toast("没有下一级区域");

        owner.isAddressClick = false;

    }

    @Override
    public void onError(Exception e) {
        if(e != null){
            Utils.UMOnError(owner.activity,e);
        }
        owner.toast("没有下一级区域");

        owner.isAddressClick = false;

    }

}
