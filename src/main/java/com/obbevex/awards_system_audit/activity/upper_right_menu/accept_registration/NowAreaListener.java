/*
 * Handles the reply to a request for the areas below the city picked in the current-address
 * picker. A non-empty reply becomes a list of AddressNextDataModel. The last tab of nowTb takes
 * the city's name, a new selected tab is added, and only the area list is shown, so the picker
 * moves one level down. An empty, failed or unparsable reply instead ends the choice at city
 * level: the current-address model is updated or loaded, recordModel gets the city code and long
 * address text, the text view shows that text, and nowDialog is closed. nowProvinceModel and
 * nowCityModel must be set before any callback runs.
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
import java.util.Iterator;

    class NowAreaListener implements RequestUtils.GetRequestDataListener {
        final ApplicantInformationActivity owner;

        NowAreaListener(ApplicantInformationActivity applicantInformationActivity) {
            this.owner = applicantInformationActivity;
        }

        /**
         * A null reply or null message means there is no lower level, so the chosen city becomes
         * the final current address. onResponseFailure and onError repeat the same steps.
         */
        public void onResponseConfirm(AnalyticalsModel analyticalsModel) {
            if (analyticalsModel == null || analyticalsModel.getMessage() == null) {
                // With an existing current-address model, its province selection is reset with the
                // current city list, and its city selection gets null for the children. Without
                // one, the whole current address is loaded from the province and city codes, with
                // empty strings for the four lower levels.
                if (owner.nowInfoDataModel != null) {
                    owner.nowInfoDataModel.setProvinceModel(owner.nowProvinceModel, owner.nowCities);
                    owner.nowInfoDataModel.setCityModel(owner.nowCityModel, null);
                } else {
                    owner.loadNowAddressData(owner.nowProvinceModel.getIndexcode(), owner.nowCityModel.getIndexcode(), "", "", "", "", owner.layoutNowHouseholdRegistration);
                }
                // The stored code is the city's indexcode, the deepest level chosen. The display
                // turns every comma into a space, so a long text of "A,B" appears as "A B".
                String addressLongInfo = owner.getAddressLongInfo(owner.nowProvinceModel.getAreaname(), owner.nowCityModel.getAreaname());
                owner.recordModel.setUserTodayAddressCode(owner.nowCityModel.getIndexcode());
                owner.recordModel.setUserTodayAddressLangInfo(addressLongInfo);
                owner.nowHouseholdRegistration.setText(addressLongInfo.replace(",", " "));
                owner.nowHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
                DialogUIUtils.dismiss(owner.nowDialog);
            } else {
                try {
                    // A new list replaces the previous areas before parsing, so entries from an
                    // earlier city are not kept.
                    owner.nowAreas = new ArrayList();
                    Iterator it = analyticalsModel.getMessage().iterator();
                    while (it.hasNext()) {
                        // Each item arrives as a Gson LinkedTreeMap. Writing it back to JSON and
                        // parsing it again turns it into an AddressNextDataModel. Any item that is
                        // not a map makes the cast throw and ends in the catch.
                        String json = new Gson().toJson((LinkedTreeMap) it.next());
                        LogUtil.e("MyInformationActivity", json);
                        owner.nowAreas.add(new Gson().fromJson(json, AddressNextDataModel.class));
                    }
                    // An empty list is treated as no lower level. onError(null) finishes at city
                    // level without reporting anything.
                    if (owner.nowAreas.isEmpty()) {
                        onError(null);
                        return;
                    }
                    // The tab that was asking for a choice now names the chosen city, and the new
                    // selected tab asks for the area.
                    TabLayout.Tab tabAt = owner.nowTb.getTabAt(owner.nowTb.getTabCount() - 1);
                    if (tabAt != null) {
                        tabAt.setText(owner.nowCityModel.getAreaname());
                    }
                    owner.nowTb.addTab(owner.nowTb.newTab().setText("请选择"), true);
                    owner.nowAreaAdapter.setData(owner.nowAreas);
                    // Only the area list is visible.
                    owner.nowProvincesList.setVisibility(View.GONE);
                    owner.nowCityList.setVisibility(View.GONE);
                    owner.nowAresList.setVisibility(View.VISIBLE);
                    owner.nowStreetList.setVisibility(View.GONE);
                    owner.nowVillageList.setVisibility(View.GONE);
                    owner.nowGroupList.setVisibility(View.GONE);
                } catch (Exception unused) {
                    onError(null);
                    Utils.UMOnError(owner.activity, new Gson().toJson(analyticalsModel.getMessage()));
                }
            }
        }

        /**
         * The failure reply's content is not read; any server failure simply finishes the choice
         * at city level.
         */
        public void onResponseFailure(AnalyticalModel analyticalModel) {
            if (owner.nowInfoDataModel != null) {
                owner.nowInfoDataModel.setProvinceModel(owner.nowProvinceModel, owner.nowCities);
                owner.nowInfoDataModel.setCityModel(owner.nowCityModel, null);
            } else {
                owner.loadNowAddressData(owner.nowProvinceModel.getIndexcode(), owner.nowCityModel.getIndexcode(), "", "", "", "", owner.layoutNowHouseholdRegistration);
            }
            String addressLongInfo = owner.getAddressLongInfo(owner.nowProvinceModel.getAreaname(), owner.nowCityModel.getAreaname());
            owner.recordModel.setUserTodayAddressCode(owner.nowCityModel.getIndexcode());
            owner.recordModel.setUserTodayAddressLangInfo(addressLongInfo);
            owner.nowHouseholdRegistration.setText(addressLongInfo.replace(",", " "));
            owner.nowHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
            DialogUIUtils.dismiss(owner.nowDialog);
        }

        /**
         * Only a non-null exception is reported, so the empty-list and parse-failure paths, which
         * pass null, add no report here. The dialog is dismissed last, after the address is
         * recorded and shown.
         */
        public void onError(Exception exc) {
            if (owner.nowInfoDataModel != null) {
                owner.nowInfoDataModel.setProvinceModel(owner.nowProvinceModel, owner.nowCities);
                owner.nowInfoDataModel.setCityModel(owner.nowCityModel, null);
            } else {
                owner.loadNowAddressData(owner.nowProvinceModel.getIndexcode(), owner.nowCityModel.getIndexcode(), "", "", "", "", owner.layoutNowHouseholdRegistration);
            }
            String addressLongInfo = owner.getAddressLongInfo(owner.nowProvinceModel.getAreaname(), owner.nowCityModel.getAreaname());
            owner.recordModel.setUserTodayAddressCode(owner.nowCityModel.getIndexcode());
            owner.recordModel.setUserTodayAddressLangInfo(addressLongInfo);
            owner.nowHouseholdRegistration.setText(addressLongInfo.replace(",", " "));
            owner.nowHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
            if (exc != null) {
                Utils.UMOnError(owner.activity, exc);
            }
            DialogUIUtils.dismiss(owner.nowDialog);
        }
    }
