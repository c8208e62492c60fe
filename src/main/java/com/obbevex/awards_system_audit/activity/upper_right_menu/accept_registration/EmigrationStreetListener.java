/*
 * Handles the reply listing the streets under the picked district, the third level of the
 * emigration address picker. A non-empty list is parsed into owner.emigrationStreets and shown as
 * the next step with a new tab. An empty list, a missing message, a parse error, a server failure
 * or a request error instead commits the district as the final level. That commit hands the
 * province, city and district to the detail model or reloads from their codes, then writes
 * dataModel, updates the label and closes emigrationDialog. All three models must be set
 * beforehand.
 */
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

class EmigrationStreetListener implements RequestUtils.GetRequestDataListener {

    /**
     * Shared picker state lives on this activity; the listener keeps no state of its own.
     */
    final ApplicantInformationActivity owner;

    EmigrationStreetListener(ApplicantInformationActivity activity) {
        owner = activity;
    }

    @Override
    public void onResponseConfirm(AnalyticalsModel analyticalsModel) {
        if (analyticalsModel != null && analyticalsModel.getMessage() != null) {
            try {
                // The list is replaced, not cleared, before parsing. If an entry throws, the
                // entries parsed so far stay in the list while the catch commits the district.
                owner.emigrationStreets = new ArrayList<>();
                for (LinkedTreeMap map : (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage()) {
                    String json = new Gson().toJson(map);
                    LogUtil.e("MyInformationActivity", json);
                    owner.emigrationStreets.add(new Gson().fromJson(json, AddressNextDataModel.class));
                }
                // An empty list means the district has no streets, so onError(null) commits it
                // without reporting.
                if (owner.emigrationStreets.isEmpty()) {
                    onError(null);
                    return;
                }
                // Example: with tabs [province, city, placeholder] the count is 3. Tab 2 takes the
                // district name, and a fourth placeholder tab is added, selected, to open the
                // street pick.
                TabLayout.Tab tabAt = owner.emigrationTb.getTabAt(owner.emigrationTb.getTabCount() - 1);
                if (tabAt != null) tabAt.setText(owner.emigrationAresModel.getAreaname());
                owner.emigrationTb.addTab(owner.emigrationTb.newTab().setText("请选择"), true);
                owner.emigrationStreetAdapter.setData(owner.emigrationStreets);
                // Only the street list is left visible, and the dialog is not dismissed so the
                // user can go on to pick a street.
                owner.emigrationProvincesList.setVisibility(View.GONE);
                owner.emigrationCityList.setVisibility(View.GONE);
                owner.emigrationAresList.setVisibility(View.GONE);
                owner.emigrationStreetList.setVisibility(View.VISIBLE);
                owner.emigrationVillageList.setVisibility(View.GONE);
                owner.emigrationGroupList.setVisibility(View.GONE);
            } catch (Exception e) {
                this.onError(null);
                Utils.UMOnError(owner.activity, new Gson().toJson(analyticalsModel.getMessage()));
            }
        } else {
            // A missing message commits the district. The detail model gets each level with the
            // child list stored for it, from emigrationCities and emigrationAreas, and a null list
            // under the district.
            if (owner.emigrationInfoDataModel != null) {
                owner.emigrationInfoDataModel.setProvinceModel(owner.emigrationProvinceModel, owner.emigrationCities);
                owner.emigrationInfoDataModel.setCityModel(owner.emigrationCityModel, owner.emigrationAreas);
                owner.emigrationInfoDataModel.setAresModel(owner.emigrationAresModel, null);
            } else {
                // Without a detail model, the data is reloaded from the three codes with the three
                // lower codes blank.
                owner.loadEmigrationAddressData(
                        owner.emigrationProvinceModel.getIndexcode(),
                        owner.emigrationCityModel.getIndexcode(),
                        owner.emigrationAresModel.getIndexcode(),
                        "", "", "",
                        owner.layoutRelocatingAddress);
            }

            String addressLongInfo = owner.getAddressLongInfo(
                    owner.emigrationProvinceModel.getAreaname(),
                    owner.emigrationCityModel.getAreaname(),
                    owner.emigrationAresModel.getAreaname()
            );
            owner.dataModel.setEmigraAddressLangInfo(addressLongInfo);
            // The stored code is the district's, the deepest level picked.
            owner.dataModel.setEmigraAddressCode(owner.emigrationAresModel.getIndexcode());
            // 显示出户地址户籍地
            owner.relocatingHouseholdRegistration.setText(addressLongInfo.replace(",", " "));
            // 地址字体颜色
            owner.relocatingHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
            owner.textTitleRelocatingAddress.setTextColor(ResUtil.getColor(R.color.title_color));

            DialogUIUtils.dismiss(owner.emigrationDialog);
        }
    }

    /**
     * Runs the same district-level commit for a reply the server marks as failed, reporting
     * nothing.
     */
    @Override
    public void onResponseFailure(AnalyticalModel analyticalModel) {
        if (owner.emigrationInfoDataModel != null) {
            owner.emigrationInfoDataModel.setProvinceModel(owner.emigrationProvinceModel, owner.emigrationCities);
            owner.emigrationInfoDataModel.setCityModel(owner.emigrationCityModel, owner.emigrationAreas);
            owner.emigrationInfoDataModel.setAresModel(owner.emigrationAresModel, null);
        } else {
            owner.loadEmigrationAddressData(
                    owner.emigrationProvinceModel.getIndexcode(),
                    owner.emigrationCityModel.getIndexcode(),
                    owner.emigrationAresModel.getIndexcode(),
                    "", "", "",
                    owner.layoutRelocatingAddress);
        }

        String addressLongInfo = owner.getAddressLongInfo(
                owner.emigrationProvinceModel.getAreaname(),
                owner.emigrationCityModel.getAreaname(),
                owner.emigrationAresModel.getAreaname()
        );
        owner.dataModel.setEmigraAddressLangInfo(addressLongInfo);
        owner.dataModel.setEmigraAddressCode(owner.emigrationAresModel.getIndexcode());
        // 显示出户地址户籍地
        owner.relocatingHouseholdRegistration.setText(addressLongInfo.replace(",", " "));
        // 地址字体颜色
        owner.relocatingHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
        owner.textTitleRelocatingAddress.setTextColor(ResUtil.getColor(R.color.title_color));

        DialogUIUtils.dismiss(owner.emigrationDialog);
    }

    /**
     * Runs the same commit. A non-null exception is reported after the label is updated and before
     * the dialog closes; the empty-list and catch paths pass null.
     */
    @Override
    public void onError(Exception e) {
        if (owner.emigrationInfoDataModel != null) {
            owner.emigrationInfoDataModel.setProvinceModel(owner.emigrationProvinceModel, owner.emigrationCities);
            owner.emigrationInfoDataModel.setCityModel(owner.emigrationCityModel, owner.emigrationAreas);
            owner.emigrationInfoDataModel.setAresModel(owner.emigrationAresModel, null);
        } else {
            owner.loadEmigrationAddressData(
                    owner.emigrationProvinceModel.getIndexcode(),
                    owner.emigrationCityModel.getIndexcode(),
                    owner.emigrationAresModel.getIndexcode(),
                    "", "", "",
                    owner.layoutRelocatingAddress);
        }

        // getAddressLongInfo takes the three names as varargs here; the other listeners make the
        // same call with an explicit array.
        String addressLongInfo = owner.getAddressLongInfo(
                owner.emigrationProvinceModel.getAreaname(),
                owner.emigrationCityModel.getAreaname(),
                owner.emigrationAresModel.getAreaname()
        );
        owner.dataModel.setEmigraAddressLangInfo(addressLongInfo);
        owner.dataModel.setEmigraAddressCode(owner.emigrationAresModel.getIndexcode());
        // 显示出户地址户籍地
        owner.relocatingHouseholdRegistration.setText(addressLongInfo.replace(",", " "));
        // 地址字体颜色
        owner.relocatingHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
        owner.textTitleRelocatingAddress.setTextColor(ResUtil.getColor(R.color.title_color));

        if (e != null) {
            Utils.UMOnError(owner.activity, e);
        }
        DialogUIUtils.dismiss(owner.emigrationDialog);
    }
}
