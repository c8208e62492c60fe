/*
 * Handles the reply for the streets below the chosen area in the current-address picker, reading
 * and writing the owning activity's fields. If streets come back, the street list is filled and
 * shown, and a new tab is opened so the user can keep choosing. Any other outcome settles the
 * address at the area level: the three chosen levels are stored, the area code and long address go
 * into the record, the label is updated and the dialog closes. That settling needs the province,
 * city and area selections to be set, because it reads them without null checks.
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

class NowStreetListener implements RequestUtils.GetRequestDataListener {

    /**
     * The activity whose fields this listener reads and replaces; nothing is kept locally.
     */
    final ApplicantInformationActivity owner;


    NowStreetListener(ApplicantInformationActivity owner) { this.owner = owner; }

    @Override
    public void onResponseConfirm(AnalyticalsModel analyticalsModel) {
        // A null reply or message means the area has no streets, so the address stops at three
        // levels.
        if (analyticalsModel == null || analyticalsModel.getMessage() == null) {
            // The province and city are stored with their lower-level lists, and the area gets
            // null because it has no loaded streets. Without nowInfoDataModel, loadNowAddressData
            // gets three codes and blanks for street, village and group.
            if (owner.nowInfoDataModel != null) {
                owner.nowInfoDataModel.setProvinceModel(owner.nowProvinceModel, owner.nowCities);
                owner.nowInfoDataModel.setCityModel(owner.nowCityModel, owner.nowAreas);
                owner.nowInfoDataModel.setAresModel(owner.nowAresModel, null);
            } else {
                owner.loadNowAddressData(owner.nowProvinceModel.getIndexcode(), owner.nowCityModel.getIndexcode(), owner.nowAresModel.getIndexcode(), "", "", "", owner.layoutNowHouseholdRegistration);
            }
            // Only three names go into the long address, because nothing below the area was
            // chosen.
            String houseAddress = owner.getAddressLongInfo(
                    owner.nowProvinceModel.getAreaname(),
                    owner.nowCityModel.getAreaname(),
                    owner.nowAresModel.getAreaname()
            );
            // The area code is stored as the address code, since it is the deepest chosen level
            // here.
            owner.recordModel.setUserTodayAddressCode(owner.nowAresModel.getIndexcode());
            owner.recordModel.setUserTodayAddressLangInfo(houseAddress);
            // The commas become spaces only in the label, so the record keeps the original string.
            owner.nowHouseholdRegistration.setText(houseAddress.replace(",", " "));
            owner.nowHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));

            // Closing the dialog comes after the label update. The success path below leaves the
            // dialog open.
            DialogUIUtils.dismiss(owner.nowDialog);
            return;
        }

        try {

            owner.nowStreets = new ArrayList<>();
            AddressNextDataModel addressNextDataModel;
            // Each map is written back to JSON and read as an address model. The street list is
            // replaced first, so streets from an earlier area don't carry over. An empty list
            // ends the selection at the area level.
            for (LinkedTreeMap linkedTreeMap : (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage()) {
                String jsonData = new Gson().toJson(linkedTreeMap);
                LogUtil.e("MyInformationActivity", jsonData);
                addressNextDataModel = new Gson().fromJson(jsonData, AddressNextDataModel.class);
                owner.nowStreets.add(addressNextDataModel);
            }
            if (owner.nowStreets.isEmpty()) {
                // An empty street list settles at the area through onError; the null argument
                // keeps it from being reported.
                onError(null);
                return;
            }

            //获取第四级地址
            TabLayout.Tab tab = owner.nowTb.getTabAt(owner.nowTb.getTabCount() - 1);
            // The last tab is found by count minus one, and a null result skips the relabel. The
            // tab then shows the area name.
            if (tab != null)
                tab.setText(owner.nowAresModel.getAreaname());
            // A new prompt tab is added, and true makes it the selected tab.
            owner.nowTb.addTab(owner.nowTb.newTab().setText("请选择"), true);

            // The new streets are bound, and only the street list remains visible.
            owner.nowStreetAdapter.setData(owner.nowStreets);
            owner.nowProvincesList.setVisibility(View.GONE);
            owner.nowCityList.setVisibility(View.GONE);
            owner.nowAresList.setVisibility(View.GONE);
            owner.nowStreetList.setVisibility(View.VISIBLE);
            owner.nowVillageList.setVisibility(View.GONE);
            owner.nowGroupList.setVisibility(View.GONE);

        } catch (Exception e) {
            // A parse failure settles at the area and then reports the message as JSON. nowStreets
            // may be partly filled, but the settling code doesn't read it.
            onError(null);
            Utils.UMOnError(owner.activity, new Gson().toJson(analyticalsModel.getMessage()));
        }
    }

    /**
     * A failure response settles at the area just as an empty reply does; its argument is not
     * read.
     */
    @Override
    public void onResponseFailure(AnalyticalModel analyticalModel) {
        if (owner.nowInfoDataModel != null) {
            owner.nowInfoDataModel.setProvinceModel(owner.nowProvinceModel, owner.nowCities);
            owner.nowInfoDataModel.setCityModel(owner.nowCityModel, owner.nowAreas);
            owner.nowInfoDataModel.setAresModel(owner.nowAresModel, null);
        } else {
            owner.loadNowAddressData(owner.nowProvinceModel.getIndexcode(), owner.nowCityModel.getIndexcode(), owner.nowAresModel.getIndexcode(), "", "", "", owner.layoutNowHouseholdRegistration);
        }
        String houseAddress = owner.getAddressLongInfo(
                owner.nowProvinceModel.getAreaname(),
                owner.nowCityModel.getAreaname(),
                owner.nowAresModel.getAreaname()
        );
        owner.recordModel.setUserTodayAddressCode(owner.nowAresModel.getIndexcode());
        owner.recordModel.setUserTodayAddressLangInfo(houseAddress);
        owner.nowHouseholdRegistration.setText(houseAddress.replace(",", " "));
        owner.nowHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));

        DialogUIUtils.dismiss(owner.nowDialog);
    }

    /**
     * This fallback is also used with null by onResponseConfirm, and it repeats the area-level
     * settling.
     */
    @Override
    public void onError(Exception error) {
        if (owner.nowInfoDataModel != null) {
            owner.nowInfoDataModel.setProvinceModel(owner.nowProvinceModel, owner.nowCities);
            owner.nowInfoDataModel.setCityModel(owner.nowCityModel, owner.nowAreas);
            owner.nowInfoDataModel.setAresModel(owner.nowAresModel, null);
        } else {
            owner.loadNowAddressData(owner.nowProvinceModel.getIndexcode(), owner.nowCityModel.getIndexcode(), owner.nowAresModel.getIndexcode(), "", "", "", owner.layoutNowHouseholdRegistration);
        }
        String houseAddress = owner.getAddressLongInfo(
                owner.nowProvinceModel.getAreaname(),
                owner.nowCityModel.getAreaname(),
                owner.nowAresModel.getAreaname()
        );
        owner.recordModel.setUserTodayAddressCode(owner.nowAresModel.getIndexcode());
        owner.recordModel.setUserTodayAddressLangInfo(houseAddress);
        owner.nowHouseholdRegistration.setText(houseAddress.replace(",", " "));
        owner.nowHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));


        // Only a non-null error is reported, after the UI is updated and before the dialog closes.
        if (error != null)
            Utils.UMOnError(owner.activity, error);


        DialogUIUtils.dismiss(owner.nowDialog);
    }
}
