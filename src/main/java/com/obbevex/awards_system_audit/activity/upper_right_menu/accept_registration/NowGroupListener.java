/*
 * Handles the server reply for the groups below the chosen village in the current-address picker,
 * working directly on fields of the owning ApplicantInformationActivity. If the reply holds
 * groups, it fills the group list, relabels the tabs and leaves the dialog open for one more
 * choice. Every other outcome settles the address at the village level: a null reply, an empty or
 * unreadable list, a failure response or an error. Settling stores the chosen path, writes the
 * village code and long address into the record, shows the address and closes the dialog. The
 * province, city, area, street and village selections must be set first, because this settling
 * reads them without null checks.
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

class NowGroupListener implements RequestUtils.GetRequestDataListener {


    /**
     * The activity whose package-visible selections, lists, adapters and views all three callbacks
     * read and replace in place.
     */
    final ApplicantInformationActivity owner;

    NowGroupListener(ApplicantInformationActivity owner) { this.owner = owner; }

    @Override
    public void onResponseConfirm(AnalyticalsModel analyticalsModel) {
        // A null reply or null message means the village has no groups, so the selection stops at
        // the village.
        if (analyticalsModel == null || analyticalsModel.getMessage() == null) {
            // If nowInfoDataModel exists, each chosen level is stored with the list of the level
            // below it, and the village gets null because no groups were loaded. Otherwise
            // loadNowAddressData gets the five codes and an empty group code.
            if (owner.nowInfoDataModel != null) {
                owner.nowInfoDataModel.setProvinceModel(owner.nowProvinceModel, owner.nowCities);
                owner.nowInfoDataModel.setCityModel(owner.nowCityModel, owner.nowAreas);
                owner.nowInfoDataModel.setAresModel(owner.nowAresModel, owner.nowStreets);
                owner.nowInfoDataModel.setStreet(owner.nowStreet, owner.nowVillages);
                owner.nowInfoDataModel.setVillage(owner.nowVillage, null);
            } else {
                owner.loadNowAddressData(owner.nowProvinceModel.getIndexcode(), owner.nowCityModel.getIndexcode(), owner.nowAresModel.getIndexcode(), owner.nowStreet.getIndexcode(), owner.nowVillage.getIndexcode(), "", owner.layoutNowHouseholdRegistration);
            }
            // The long address is built from the five chosen names, in order from province to
            // village.
            String houseAddress = owner.getAddressLongInfo(
                    owner.nowProvinceModel.getAreaname(),
                    owner.nowCityModel.getAreaname(),
                    owner.nowAresModel.getAreaname(),
                    owner.nowStreet.getAreaname(),
                    owner.nowVillage.getAreaname()
            );
            // The record's address code is the village code, the deepest level chosen.
            owner.recordModel.setUserTodayAddressCode(owner.nowVillage.getIndexcode());
            owner.recordModel.setUserTodayAddressLangInfo(houseAddress);
            // Only the label swaps commas for spaces, and the record keeps the string as built.
            // For example, "A,B" is stored but shown as "A B".
            owner.nowHouseholdRegistration.setText(houseAddress.replace(",", " "));
            owner.nowHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));

            // The dialog is closed last. The success path below never reaches a dismiss, so the
            // dialog stays open for the group choice.
            DialogUIUtils.dismiss(owner.nowDialog);
            return;
        }

        try {

            owner.nowGroups = new ArrayList<>();
            AddressNextDataModel addressNextDataModel;
            // The untyped message is read as a list of maps, and each map becomes an address model
            // through JSON. The group list is rebuilt from scratch so groups of another village
            // don't remain. An empty list ends the selection at the village level.
            for (LinkedTreeMap linkedTreeMap : (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage()) {
                String jsonData = new Gson().toJson(linkedTreeMap);
                LogUtil.e("MyInformationActivity", jsonData);
                addressNextDataModel = new Gson().fromJson(jsonData, AddressNextDataModel.class);
                owner.nowGroups.add(addressNextDataModel);
            }
            if (owner.nowGroups.isEmpty()) {
                // With a null error, onError settles at the village level but reports nothing.
                onError(null);
                return;
            }

            //获取第六级地址
            TabLayout.Tab tab = owner.nowTb.getTabAt(owner.nowTb.getTabCount() - 1);
            // The index is the tab count minus one. With no tabs that index is -1, getTabAt
            // returns null, and the relabel is skipped.
            if (tab != null)
                tab.setText(owner.nowVillage.getAreaname());
            // The old last tab now shows the village name, and a new prompt tab is added; passing
            // true selects it.
            owner.nowTb.addTab(owner.nowTb.newTab().setText("请选择"), true);

            // Only the group list stays visible, so the five lists for the higher levels are
            // hidden.
            owner.nowGroupAdapter.setData(owner.nowGroups);
            owner.nowProvincesList.setVisibility(View.GONE);
            owner.nowCityList.setVisibility(View.GONE);
            owner.nowAresList.setVisibility(View.GONE);
            owner.nowStreetList.setVisibility(View.GONE);
            owner.nowVillageList.setVisibility(View.GONE);
            owner.nowGroupList.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            // A message that isn't a list of maps throws in the loop and ends up here. The address
            // is settled at the village first, and then the raw message is reported as JSON.
            // nowGroups may be left partly filled, but the settling code doesn't read it.
            onError(null);
            Utils.UMOnError(owner.activity, new Gson().toJson(analyticalsModel.getMessage()));
        }
    }

    /**
     * A failure response settles the address just like an empty reply. The analyticalModel
     * argument is not read.
     */
    @Override
    public void onResponseFailure(AnalyticalModel analyticalModel) {
        if (owner.nowInfoDataModel != null) {
            owner.nowInfoDataModel.setProvinceModel(owner.nowProvinceModel, owner.nowCities);
            owner.nowInfoDataModel.setCityModel(owner.nowCityModel, owner.nowAreas);
            owner.nowInfoDataModel.setAresModel(owner.nowAresModel, owner.nowStreets);
            owner.nowInfoDataModel.setStreet(owner.nowStreet, owner.nowVillages);
            owner.nowInfoDataModel.setVillage(owner.nowVillage, null);
        } else {
            owner.loadNowAddressData(owner.nowProvinceModel.getIndexcode(), owner.nowCityModel.getIndexcode(), owner.nowAresModel.getIndexcode(), owner.nowStreet.getIndexcode(), owner.nowVillage.getIndexcode(), "", owner.layoutNowHouseholdRegistration);
        }
        String houseAddress = owner.getAddressLongInfo(
                owner.nowProvinceModel.getAreaname(),
                owner.nowCityModel.getAreaname(),
                owner.nowAresModel.getAreaname(),
                owner.nowStreet.getAreaname(),
                owner.nowVillage.getAreaname()
        );
        owner.recordModel.setUserTodayAddressCode(owner.nowVillage.getIndexcode());
        owner.recordModel.setUserTodayAddressLangInfo(houseAddress);
        owner.nowHouseholdRegistration.setText(houseAddress.replace(",", " "));
        owner.nowHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));

        DialogUIUtils.dismiss(owner.nowDialog);
    }

    /**
     * This fallback is also called with null from onResponseConfirm, and it repeats the
     * village-level settling.
     */
    @Override
    public void onError(Exception error) {
        if (owner.nowInfoDataModel != null) {
            owner.nowInfoDataModel.setProvinceModel(owner.nowProvinceModel, owner.nowCities);
            owner.nowInfoDataModel.setCityModel(owner.nowCityModel, owner.nowAreas);
            owner.nowInfoDataModel.setAresModel(owner.nowAresModel, owner.nowStreets);
            owner.nowInfoDataModel.setStreet(owner.nowStreet, owner.nowVillages);
            owner.nowInfoDataModel.setVillage(owner.nowVillage, null);
        } else {
            owner.loadNowAddressData(owner.nowProvinceModel.getIndexcode(), owner.nowCityModel.getIndexcode(), owner.nowAresModel.getIndexcode(), owner.nowStreet.getIndexcode(), owner.nowVillage.getIndexcode(), "", owner.layoutNowHouseholdRegistration);
        }
        String houseAddress = owner.getAddressLongInfo(
                owner.nowProvinceModel.getAreaname(),
                owner.nowCityModel.getAreaname(),
                owner.nowAresModel.getAreaname(),
                owner.nowStreet.getAreaname(),
                owner.nowVillage.getAreaname()
        );
        owner.recordModel.setUserTodayAddressCode(owner.nowVillage.getIndexcode());
        owner.recordModel.setUserTodayAddressLangInfo(houseAddress);
        owner.nowHouseholdRegistration.setText(houseAddress.replace(",", " "));
        owner.nowHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));

        // Only a real exception is reported, so the null calls from onResponseConfirm add no
        // report.
        if (error != null)
            Utils.UMOnError(owner.activity, error);

        DialogUIUtils.dismiss(owner.nowDialog);
    }
}
