/*
 * Handles the reply to a request for the cities below the province picked in the current-address
 * picker. A non-empty reply is parsed into AddressNextDataModel entries. The last tab of nowTb is
 * renamed to the province, a new selected tab is added, and only the city list is shown. An empty,
 * failed or unparsable reply ends the choice at province level: the current-address model is
 * updated or loaded, recordModel gets the province code and long text, the text view shows it, and
 * nowDialog is closed. nowProvinceModel must be set before any callback runs.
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

    class NowCityListener implements RequestUtils.GetRequestDataListener {
        final ApplicantInformationActivity owner;

        NowCityListener(ApplicantInformationActivity applicantInformationActivity) {
            this.owner = applicantInformationActivity;
        }

        /**
         * No reply or no message means the province has no cities to offer, so the province alone
         * becomes the current address.
         */
        public void onResponseConfirm(AnalyticalsModel analyticalsModel) {
            if (analyticalsModel == null || analyticalsModel.getMessage() == null) {
                // An existing current-address model only gets its province selection replaced,
                // with null for the child list. Otherwise the address is loaded from the province
                // code, with empty strings for the five lower levels.
                if (owner.nowInfoDataModel != null) {
                    owner.nowInfoDataModel.setProvinceModel(owner.nowProvinceModel, null);
                } else {
                    owner.loadNowAddressData(owner.nowProvinceModel.getIndexcode(), "", "", "", "", "", owner.layoutNowHouseholdRegistration);
                }
                // The stored code is the province's indexcode. Commas in the long text are shown
                // as spaces, for example "A,B" becomes "A B".
                String addressLongInfo = owner.getAddressLongInfo(owner.nowProvinceModel.getAreaname());
                owner.recordModel.setUserTodayAddressCode(owner.nowProvinceModel.getIndexcode());
                owner.recordModel.setUserTodayAddressLangInfo(addressLongInfo);
                owner.nowHouseholdRegistration.setText(addressLongInfo.replace(",", " "));
                owner.nowHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
                DialogUIUtils.dismiss(owner.nowDialog);
            } else {
                try {
                    // A new city list is built for each reply, replacing any list from an earlier
                    // province.
                    owner.nowCities = new ArrayList();
                    Iterator it = analyticalsModel.getMessage().iterator();
                    while (it.hasNext()) {
                        // The JSON round trip converts each LinkedTreeMap into an
                        // AddressNextDataModel. An item of another type fails the cast and goes to
                        // the catch.
                        String json = new Gson().toJson((LinkedTreeMap) it.next());
                        LogUtil.e("MyInformationActivity", json);
                        owner.nowCities.add(new Gson().fromJson(json, AddressNextDataModel.class));
                    }
                    // Zero parsed cities is handled like a missing level: onError(null) ends the
                    // choice at province level and reports nothing.
                    if (owner.nowCities.isEmpty()) {
                        onError(null);
                        return;
                    }
                    // The prompting tab is relabeled with the province's name before a new
                    // selected tab is added for choosing a city.
                    TabLayout.Tab tabAt = owner.nowTb.getTabAt(owner.nowTb.getTabCount() - 1);
                    if (tabAt != null) {
                        tabAt.setText(owner.nowProvinceModel.getAreaname());
                    }
                    owner.nowTb.addTab(owner.nowTb.newTab().setText("请选择"), true);
                    owner.nowCityAdapter.setData(owner.nowCities);
                    // Only the city list is shown.
                    owner.nowProvincesList.setVisibility(View.GONE);
                    owner.nowCityList.setVisibility(View.VISIBLE);
                    owner.nowAresList.setVisibility(View.GONE);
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
         * The failure payload is ignored; the province becomes the final choice just as in the
         * no-message case.
         */
        public void onResponseFailure(AnalyticalModel analyticalModel) {
            if (owner.nowInfoDataModel != null) {
                owner.nowInfoDataModel.setProvinceModel(owner.nowProvinceModel, null);
            } else {
                owner.loadNowAddressData(owner.nowProvinceModel.getIndexcode(), "", "", "", "", "", owner.layoutNowHouseholdRegistration);
            }
            String addressLongInfo = owner.getAddressLongInfo(owner.nowProvinceModel.getAreaname());
            owner.recordModel.setUserTodayAddressCode(owner.nowProvinceModel.getIndexcode());
            owner.recordModel.setUserTodayAddressLangInfo(addressLongInfo);
            owner.nowHouseholdRegistration.setText(addressLongInfo.replace(",", " "));
            owner.nowHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
            DialogUIUtils.dismiss(owner.nowDialog);
        }

        /**
         * Reports the exception only when one is given. The province-level fallback itself runs on
         * every call, and the dialog is dismissed at the end.
         */
        public void onError(Exception exc) {
            if (owner.nowInfoDataModel != null) {
                owner.nowInfoDataModel.setProvinceModel(owner.nowProvinceModel, null);
            } else {
                owner.loadNowAddressData(owner.nowProvinceModel.getIndexcode(), "", "", "", "", "", owner.layoutNowHouseholdRegistration);
            }
            String addressLongInfo = owner.getAddressLongInfo(owner.nowProvinceModel.getAreaname());
            owner.recordModel.setUserTodayAddressCode(owner.nowProvinceModel.getIndexcode());
            owner.recordModel.setUserTodayAddressLangInfo(addressLongInfo);
            owner.nowHouseholdRegistration.setText(addressLongInfo.replace(",", " "));
            owner.nowHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
            if (exc != null) {
                Utils.UMOnError(owner.activity, exc);
            }
            DialogUIUtils.dismiss(owner.nowDialog);
        }
    }
