/*
 * Handles the reply for the villages below the chosen street in the current-address picker, acting
 * directly on fields of the owning activity. If villages come back, the village list is filled,
 * the tabs move on one step and the dialog stays open. A null reply, an empty or unreadable list,
 * a failure response or an error all settle the address at the street level instead. Settling
 * stores the four choices, writes the street code and long address into the record, shows the
 * address and dismisses the dialog. The province, city, area and street selections must be set
 * first, since they are read without null checks.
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

class NowVillageListener implements RequestUtils.GetRequestDataListener {


    /**
     * The activity that owns the shared selections, lists and views that this listener updates.
     */
    final ApplicantInformationActivity owner;

    NowVillageListener(ApplicantInformationActivity owner) { this.owner = owner; }

    @Override
    public void onResponseConfirm(AnalyticalsModel analyticalsModel) {
        // A null reply or message is treated as a street without villages, so the address ends at
        // the street.
        if (analyticalsModel == null || analyticalsModel.getMessage() == null) {
            // Each of the upper levels is stored with the list one level below it. The street gets
            // null because no villages were loaded. Without nowInfoDataModel, loadNowAddressData
            // gets four codes and blanks for village and group.
            if (owner.nowInfoDataModel != null) {
                owner.nowInfoDataModel.setProvinceModel(owner.nowProvinceModel, owner.nowCities);
                owner.nowInfoDataModel.setCityModel(owner.nowCityModel, owner.nowAreas);
                owner.nowInfoDataModel.setAresModel(owner.nowAresModel, owner.nowStreets);
                owner.nowInfoDataModel.setStreet(owner.nowStreet, null);
            } else {
                owner.loadNowAddressData(owner.nowProvinceModel.getIndexcode(), owner.nowCityModel.getIndexcode(), owner.nowAresModel.getIndexcode(), owner.nowStreet.getIndexcode(), "", "", owner.layoutNowHouseholdRegistration);
            }
            // The long address uses the four chosen names, from province down to street.
            String houseAddress = owner.getAddressLongInfo(
                    owner.nowProvinceModel.getAreaname(),
                    owner.nowCityModel.getAreaname(),
                    owner.nowAresModel.getAreaname(),
                    owner.nowStreet.getAreaname()
            );
            // The street code becomes the record's address code, as the deepest level reached.
            owner.recordModel.setUserTodayAddressCode(owner.nowStreet.getIndexcode());
            owner.recordModel.setUserTodayAddressLangInfo(houseAddress);
            // Spaces replace commas only on screen. For example, a stored "A,B,C,D" shows as "A B
            // C D".
            owner.nowHouseholdRegistration.setText(houseAddress.replace(",", " "));
            owner.nowHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));

            // The dialog is closed only on this settling path; the success branch keeps it open.
            DialogUIUtils.dismiss(owner.nowDialog);
            return;
        }

        try {

            owner.nowVillages = new ArrayList<>();
            AddressNextDataModel addressNextDataModel;
            // Each map is turned into an address model through a JSON round trip. The village list
            // is replaced, not appended, so villages of another street don't remain. An empty list
            // ends the selection at the street level.
            for (LinkedTreeMap linkedTreeMap : (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage()) {
                String jsonData = new Gson().toJson(linkedTreeMap);
                LogUtil.e("MyInformationActivity", jsonData);
                addressNextDataModel = new Gson().fromJson(jsonData, AddressNextDataModel.class);
                owner.nowVillages.add(addressNextDataModel);
            }
            if (owner.nowVillages.isEmpty()) {
                // onError(null) settles at the street without sending a report.
                onError(null);
                return;
            }

            //获取第五级地址
            TabLayout.Tab tab = owner.nowTb.getTabAt(owner.nowTb.getTabCount() - 1);
            // getTabAt returns null when the bar is empty, since the index would be -1, and then
            // the relabel is skipped. Otherwise the last tab takes the street name.
            if (tab != null)
                tab.setText(owner.nowStreet.getAreaname());
            // A fresh prompt tab is appended and selected through the true argument.
            owner.nowTb.addTab(owner.nowTb.newTab().setText("请选择"), true);

            // The new villages are bound, and only the village list stays visible.
            owner.nowVillageAdapter.setData(owner.nowVillages);
            owner.nowProvincesList.setVisibility(View.GONE);
            owner.nowCityList.setVisibility(View.GONE);
            owner.nowAresList.setVisibility(View.GONE);
            owner.nowStreetList.setVisibility(View.GONE);
            owner.nowVillageList.setVisibility(View.VISIBLE);
            owner.nowGroupList.setVisibility(View.GONE);

        } catch (Exception e) {
            // A parse failure settles at the street first and then reports the raw message as
            // JSON. nowVillages may be left partly filled, but the settling code doesn't read it.
            onError(null);
            Utils.UMOnError(owner.activity, new Gson().toJson(analyticalsModel.getMessage()));
        }
    }

    /**
     * A failure response settles at the street exactly as an empty reply does; the argument is
     * unused.
     */
    @Override
    public void onResponseFailure(AnalyticalModel analyticalModel) {
        if (owner.nowInfoDataModel != null) {
            owner.nowInfoDataModel.setProvinceModel(owner.nowProvinceModel, owner.nowCities);
            owner.nowInfoDataModel.setCityModel(owner.nowCityModel, owner.nowAreas);
            owner.nowInfoDataModel.setAresModel(owner.nowAresModel, owner.nowStreets);
            owner.nowInfoDataModel.setStreet(owner.nowStreet, null);
        } else {
            owner.loadNowAddressData(owner.nowProvinceModel.getIndexcode(), owner.nowCityModel.getIndexcode(), owner.nowAresModel.getIndexcode(), owner.nowStreet.getIndexcode(), "", "", owner.layoutNowHouseholdRegistration);
        }
        String houseAddress = owner.getAddressLongInfo(
                owner.nowProvinceModel.getAreaname(),
                owner.nowCityModel.getAreaname(),
                owner.nowAresModel.getAreaname(),
                owner.nowStreet.getAreaname()
        );
        owner.recordModel.setUserTodayAddressCode(owner.nowStreet.getIndexcode());
        owner.recordModel.setUserTodayAddressLangInfo(houseAddress);
        owner.nowHouseholdRegistration.setText(houseAddress.replace(",", " "));
        owner.nowHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));

        DialogUIUtils.dismiss(owner.nowDialog);
    }

    /**
     * This fallback is called with null from onResponseConfirm as well, and it repeats the
     * street-level settling.
     */
    @Override
    public void onError(Exception error) {
        if (owner.nowInfoDataModel != null) {
            owner.nowInfoDataModel.setProvinceModel(owner.nowProvinceModel, owner.nowCities);
            owner.nowInfoDataModel.setCityModel(owner.nowCityModel, owner.nowAreas);
            owner.nowInfoDataModel.setAresModel(owner.nowAresModel, owner.nowStreets);
            owner.nowInfoDataModel.setStreet(owner.nowStreet, null);
        } else {
            owner.loadNowAddressData(owner.nowProvinceModel.getIndexcode(), owner.nowCityModel.getIndexcode(), owner.nowAresModel.getIndexcode(), owner.nowStreet.getIndexcode(), "", "", owner.layoutNowHouseholdRegistration);
        }
        String houseAddress = owner.getAddressLongInfo(
                owner.nowProvinceModel.getAreaname(),
                owner.nowCityModel.getAreaname(),
                owner.nowAresModel.getAreaname(),
                owner.nowStreet.getAreaname()
        );
        owner.recordModel.setUserTodayAddressCode(owner.nowStreet.getIndexcode());
        owner.recordModel.setUserTodayAddressLangInfo(houseAddress);
        owner.nowHouseholdRegistration.setText(houseAddress.replace(",", " "));
        owner.nowHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));

        // A report is sent only when an actual exception was passed in.
        if (error != null)
            Utils.UMOnError(owner.activity, error);

        DialogUIUtils.dismiss(owner.nowDialog);
    }
}
