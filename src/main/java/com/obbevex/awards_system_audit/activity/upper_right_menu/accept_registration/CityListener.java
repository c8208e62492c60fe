/*
 * Handles the reply listing the cities of the chosen province in ApplicantInformationActivity's
 * address picker. A non-empty reply fills owner.cities with AddressNextDataModel entries. The open
 * tab is renamed to the province, a new placeholder tab is added, and the view switches so that
 * only the city list shows. Null, empty, failed or unparseable replies end in a toast, and
 * owner.isAddressClick is set to false on every path.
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
import java.util.List;

class CityListener implements RequestUtils.GetRequestDataListener {

    final ApplicantInformationActivity owner;

    CityListener(ApplicantInformationActivity owner) {
        this.owner = owner;
    }

    @Override//RequestUtils.GetRequestDataListener
    public void onResponseConfirm(AnalyticalsModel analyticalsModel) {
        // Unlike the area handler, emptiness is checked on the raw message before parsing, so an
        // empty list never reaches the try. A message that is not a List passes this check and
        // fails at the cast below instead.
        if (analyticalsModel == null || analyticalsModel.getMessage() == null
                || (analyticalsModel.getMessage() instanceof List
                        && ((List<?>) analyticalsModel.getMessage()).isEmpty())) {
            owner.toast("没有下一级区域");
            owner.isAddressClick = false;
            return;
        }
        try {
            // The list is rebuilt from scratch on each reply, so a previous province's cities are
            // dropped.
            owner.cities = new ArrayList<>();
            ArrayList<LinkedTreeMap> list = (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage();
            for (LinkedTreeMap map : list) {
                String json = new Gson().toJson(map);
                LogUtil.e("MyInformationActivity",json);
                owner.cities.add(new Gson().fromJson(json, AddressNextDataModel.class));
            }
            // The placeholder tab takes the province's name and a new selected placeholder follows
            // it, for example [placeholder] becomes [ProvinceName, placeholder].
            TabLayout.Tab tabAt = owner.tb.getTabAt(owner.tb.getTabCount()-1);
            if(tabAt != null){
                tabAt.setText(owner.provinceModel.getAreaname());
            }
            owner.tb.addTab(owner.tb.newTab().setText("请选择"),true);

            // The adapter receives the new cities, and of the six level lists only the city list
            // stays visible.
            owner.cityAdapter.setData(owner.cities);
            owner.provincesList.setVisibility(View.GONE);
            owner.cityList.setVisibility(View.VISIBLE);
            owner.aresList.setVisibility(View.GONE);
            owner.streetList.setVisibility(View.GONE);
            owner.villageList.setVisibility(View.GONE);
            owner.groupList.setVisibility(View.GONE);
        }catch (Exception e){
            // A parse or cast failure shows the toast through onError(null), and the raw message
            // is passed to Utils.UMOnError as JSON.
            onError(null);
            Utils.UMOnError(owner.activity,new Gson().toJson(analyticalsModel.getMessage()));
        }

        // Reached after both success and the catch, so the flag is cleared in either case.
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
