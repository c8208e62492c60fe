package com.obbevex.awards_system_audit.activity.upper_right_menu.accept_registration;

import android.view.View;

import com.dou361.dialogui.DialogUIUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.address.AddressNextDataModel;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.ResUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;

import java.util.ArrayList;

/**
 * Handles the street request sent after an area is picked. A message that parses opens the street
 * level. A null model or message makes the area the final selection.
 */
class SpouseInformationActivity$6 implements RequestUtils.GetRequestDataListener {
    final  SpouseInformationActivity spouseActivity;

    SpouseInformationActivity$6(SpouseInformationActivity tracelessActivity) {
        this.spouseActivity = tracelessActivity;
    }

    @Override
    public void onResponseConfirm(AnalyticalsModel model) {
        if (model != null && model.getMessage() != null) {
            // A fresh list each time, so streets of an earlier area never mix in.
            spouseActivity.streets = new ArrayList<>();
            try {
                // Gson gives the message as untyped maps. Each is written back to JSON and read as
                // AddressNextDataModel. A message of another shape throws and falls into the
                // catch.
                ArrayList<LinkedTreeMap> objects = (ArrayList<LinkedTreeMap>) model.getMessage();
                for (LinkedTreeMap map : objects) {
                    String json = new Gson().toJson(map);
                    LogUtil.e("SpouseInformationActivity", json);
                    spouseActivity.streets.add(new Gson().fromJson(json, AddressNextDataModel.class));
                }

                // The placeholder tab takes the area name and a new selected placeholder follows:
                // [province, city, placeholder] becomes [province, city, area, placeholder].
                TabLayout.Tab tab = spouseActivity.tb.getTabAt(spouseActivity.tb.getTabCount() - 1);
                if (tab != null) {
                    tab.setText(spouseActivity.aresModel.getAreaname());
                }
                spouseActivity.tb.addTab(spouseActivity.tb.newTab().setText("请选择"), true);
                spouseActivity.streetAdapter.setData(spouseActivity.streets);
                // Only the street list stays visible.
                spouseActivity.provincesList.setVisibility(View.GONE);
                spouseActivity.cityList.setVisibility(View.GONE);
                spouseActivity.aresList.setVisibility(View.GONE);
                spouseActivity.streetList.setVisibility(View.VISIBLE);
                spouseActivity.villageList.setVisibility(View.GONE);
                spouseActivity.groupList.setVisibility(View.GONE);
            } catch (Exception e) {
                // onError(null) closes the selection at area level without its own report. The raw
                // message is reported next.
                onError(null);
                Utils.UMOnError(spouseActivity.activity, new Gson().toJson(model.getMessage()));
            }
        } else {
            // Province and city keep their loaded child lists. The area, now the deepest level,
            // gets none. The order runs from top level down.
            if (spouseActivity.infoDataModel != null) {
                spouseActivity.infoDataModel.setProvinceModel(spouseActivity.provinceModel, spouseActivity.cities);
                spouseActivity.infoDataModel.setCityModel(spouseActivity.cityModel, spouseActivity.areas);
                spouseActivity.infoDataModel.setAresModel(spouseActivity.aresModel, null);
            } else {
                // Without infoDataModel, address data reloads from the province, city and area
                // codes, with blanks below.
                spouseActivity.loadAddressData(spouseActivity.provinceModel.getIndexcode(), spouseActivity.cityModel.getIndexcode(), spouseActivity.aresModel.getIndexcode(), "", "", "", spouseActivity.layoutHouseholdRegistration);
            }

            //得到当前选择的地址标准地址，用“，”分隔
            String province = spouseActivity.getAddressLongInfo(spouseActivity.provinceModel.getAreaname(), spouseActivity.cityModel.getAreaname(), spouseActivity.aresModel.getAreaname());
            // The record keeps the area's code, the deepest level chosen.
            spouseActivity.recordModel.setSpouseAccountAddressCode(spouseActivity.aresModel.getIndexcode());
            spouseActivity.recordModel.setSpouseAccountAddressLangInfo(province);

            //设置显示标准地址，用“ ”分隔
            String addressInfo = province.replace(",", " ");
            // Only commas are swapped: stored "P,C,A" shows as "P C A".
            spouseActivity.householdRegistration.setText(addressInfo);
            spouseActivity.householdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
            spouseActivity.textTitleHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.title_color));

            DialogUIUtils.dismiss(spouseActivity.dialog);
        }
        // Cleared on every path, the catch included.
        spouseActivity.isAddressClick = false;
    }

    /**
     * A failed response ends the selection at the area, with the same steps as a null message.
     */
    @Override
    public void onResponseFailure(AnalyticalModel model) {
        if (spouseActivity.infoDataModel != null) {
            spouseActivity.infoDataModel.setProvinceModel(spouseActivity.provinceModel, spouseActivity.cities);
            spouseActivity.infoDataModel.setCityModel(spouseActivity.cityModel, spouseActivity.areas);
            spouseActivity.infoDataModel.setAresModel(spouseActivity.aresModel, null);
        } else {
            spouseActivity.loadAddressData(spouseActivity.provinceModel.getIndexcode(), spouseActivity.cityModel.getIndexcode(), spouseActivity.aresModel.getIndexcode(), "", "", "", spouseActivity.layoutHouseholdRegistration);
        }

        //得到当前选择的地址标准地址，用“，”分隔
        String province = spouseActivity.getAddressLongInfo(spouseActivity.provinceModel.getAreaname(), spouseActivity.cityModel.getAreaname(), spouseActivity.aresModel.getAreaname());
        spouseActivity.recordModel.setSpouseAccountAddressCode(spouseActivity.aresModel.getIndexcode());
        spouseActivity.recordModel.setSpouseAccountAddressLangInfo(province);

        //设置显示标准地址，用“ ”分隔
        String addressInfo = province.replace(",", " ");
        spouseActivity.householdRegistration.setText(addressInfo);
        spouseActivity.householdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
        spouseActivity.textTitleHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.title_color));

        spouseActivity.isAddressClick = false;
        DialogUIUtils.dismiss(spouseActivity.dialog);
    }

    /**
     * Same closing steps as a failure. e is reported only when non-null, because the catch above
     * passes null.
     */
    @Override
    public void onError(Exception e) {
        if (spouseActivity.infoDataModel != null) {
            spouseActivity.infoDataModel.setProvinceModel(spouseActivity.provinceModel, spouseActivity.cities);
            spouseActivity.infoDataModel.setCityModel(spouseActivity.cityModel, spouseActivity.areas);
            spouseActivity.infoDataModel.setAresModel(spouseActivity.aresModel, null);
        } else {
            spouseActivity.loadAddressData(spouseActivity.provinceModel.getIndexcode(), spouseActivity.cityModel.getIndexcode(), spouseActivity.aresModel.getIndexcode(), "", "", "", spouseActivity.layoutHouseholdRegistration);
        }

        //得到当前选择的地址标准地址，用“，”分隔
        String province = spouseActivity.getAddressLongInfo(spouseActivity.provinceModel.getAreaname(), spouseActivity.cityModel.getAreaname(), spouseActivity.aresModel.getAreaname());
        spouseActivity.recordModel.setSpouseAccountAddressCode(spouseActivity.aresModel.getIndexcode());
        spouseActivity.recordModel.setSpouseAccountAddressLangInfo(province);

        //设置显示标准地址，用“ ”分隔
        String addressInfo = province.replace(",", " ");
        spouseActivity.householdRegistration.setText(addressInfo);
        spouseActivity.householdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
        spouseActivity.textTitleHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.title_color));

        if (e != null) {
            Utils.UMOnError(spouseActivity.activity, e);
        }
        spouseActivity.isAddressClick = false;
        DialogUIUtils.dismiss(spouseActivity.dialog);
    }
}
