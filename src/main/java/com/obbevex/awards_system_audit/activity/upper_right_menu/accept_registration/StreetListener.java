/*
 * Handles the reply to a request for the streets below the chosen area in the household address
 * picker, which uses tb and the non-prefixed lists. A non-empty reply fills streets and
 * streetAdapter, renames the last tab to the area, adds a new selected tab, and leaves only the
 * street list visible. Otherwise the user gets the no-lower-level toast and the current selection
 * stays as it is. Every path ends with owner.isAddressClick set to false.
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
import java.util.Iterator;

    class StreetListener implements RequestUtils.GetRequestDataListener {
        final ApplicantInformationActivity owner;

        StreetListener(ApplicantInformationActivity applicantInformationActivity) {
            this.owner = applicantInformationActivity;
        }

        /**
         * A null reply or null message only shows the toast; unlike the current-address listeners,
         * it records nothing.
         */
        public void onResponseConfirm(AnalyticalsModel analyticalsModel) {
            if (analyticalsModel == null || analyticalsModel.getMessage() == null) {
                owner.toast("没有下一级区域");
            } else {
                try {
                    // A new list replaces the previous streets, and each LinkedTreeMap item is
                    // converted by a JSON round trip. A non-map item throws and goes to the catch.
                    owner.streets = new ArrayList();
                    Iterator it = analyticalsModel.getMessage().iterator();
                    while (it.hasNext()) {
                        String json = new Gson().toJson((LinkedTreeMap) it.next());
                        LogUtil.e("MyInformationActivity", json);
                        owner.streets.add(new Gson().fromJson(json, AddressNextDataModel.class));
                    }
                    // The early return skips the flag reset at the end of this method, but onError
                    // clears the flag itself.
                    if (owner.streets.isEmpty()) {
                        onError(null);
                        return;
                    }
                    // The tab that asked for a choice now shows the chosen area's name
                    // (aresModel), and the new selected tab asks for a street.
                    TabLayout.Tab tabAt = owner.tb.getTabAt(owner.tb.getTabCount() - 1);
                    if (tabAt != null) {
                        tabAt.setText(owner.aresModel.getAreaname());
                    }
                    owner.tb.addTab(owner.tb.newTab().setText("请选择"), true);
                    owner.streetAdapter.setData(owner.streets);
                    owner.provincesList.setVisibility(View.GONE);
                    owner.cityList.setVisibility(View.GONE);
                    owner.aresList.setVisibility(View.GONE);
                    owner.streetList.setVisibility(View.VISIBLE);
                    owner.villageList.setVisibility(View.GONE);
                    owner.groupList.setVisibility(View.GONE);
                } catch (Exception unused) {
                    // onError already clears the flag and shows the toast; the message is then
                    // reported as JSON.
                    onError(null);
                    Utils.UMOnError(owner.activity, new Gson().toJson(analyticalsModel.getMessage()));
                }
            }
            // Reached after the null, success and parse-failure paths, so the flag is cleared
            // whatever the reply held.
            owner.isAddressClick = false;
        }

        public void onResponseFailure(AnalyticalModel analyticalModel) {
            owner.toast("没有下一级区域");
            owner.isAddressClick = false;
        }

        /**
         * Shared by the empty-list and parse-failure paths with a null argument, which skip the
         * report but still toast and clear the flag.
         */
        public void onError(Exception exc) {
            if (exc != null) {
                Utils.UMOnError(owner.activity, exc);
            }
            owner.toast("没有下一级区域");
            owner.isAddressClick = false;
        }
    }
