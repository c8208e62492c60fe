/*
 * Handles the reply to a request for the villages below the chosen street in the household address
 * picker. A non-empty reply fills villages and villageAdapter, renames the last tab of tb to the
 * chosen street, adds a new selected tab, and leaves only the village list visible. A null, empty,
 * failed or unparsable reply only shows the no-lower-level toast and leaves the selection
 * unchanged. Every path ends with owner.isAddressClick set to false.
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

    class VillageListener implements RequestUtils.GetRequestDataListener {
        final ApplicantInformationActivity owner;

        VillageListener(ApplicantInformationActivity applicantInformationActivity) {
            this.owner = applicantInformationActivity;
        }

        /**
         * No reply or no message just shows the toast; the street stays selected and nothing is
         * stored.
         */
        public void onResponseConfirm(AnalyticalsModel analyticalsModel) {
            if (analyticalsModel == null || analyticalsModel.getMessage() == null) {
                owner.toast("没有下一级区域");
            } else {
                try {
                    // The previous villages are replaced by a new list. Each LinkedTreeMap is
                    // written to JSON and read back as an AddressNextDataModel, and a non-map item
                    // throws into the catch.
                    owner.villages = new ArrayList();
                    Iterator it = analyticalsModel.getMessage().iterator();
                    while (it.hasNext()) {
                        String json = new Gson().toJson((LinkedTreeMap) it.next());
                        LogUtil.e("MyInformationActivity", json);
                        owner.villages.add(new Gson().fromJson(json, AddressNextDataModel.class));
                    }
                    // Returning here skips the final flag reset, which is safe because onError
                    // resets it.
                    if (owner.villages.isEmpty()) {
                        onError(null);
                        return;
                    }
                    // The prompting tab takes the chosen street's name (owner.street) before the
                    // new tab for picking a village is added and selected.
                    TabLayout.Tab tabAt = owner.tb.getTabAt(owner.tb.getTabCount() - 1);
                    if (tabAt != null) {
                        tabAt.setText(owner.street.getAreaname());
                    }
                    owner.tb.addTab(owner.tb.newTab().setText("请选择"), true);
                    owner.villageAdapter.setData(owner.villages);
                    owner.provincesList.setVisibility(View.GONE);
                    owner.cityList.setVisibility(View.GONE);
                    owner.aresList.setVisibility(View.GONE);
                    owner.streetList.setVisibility(View.GONE);
                    owner.villageList.setVisibility(View.VISIBLE);
                    owner.groupList.setVisibility(View.GONE);
                } catch (Exception unused) {
                    // The fallback toast and flag reset come from onError, and the raw message is
                    // then reported as JSON.
                    onError(null);
                    Utils.UMOnError(owner.activity, new Gson().toJson(analyticalsModel.getMessage()));
                }
            }
            // Runs after the null, success and parse-failure paths, so the flag ends false in each
            // of them.
            owner.isAddressClick = false;
        }

        public void onResponseFailure(AnalyticalModel analyticalModel) {
            owner.toast("没有下一级区域");
            owner.isAddressClick = false;
        }

        /**
         * Called with null from the empty-list and parse-failure paths. Only a real exception is
         * reported, but the toast and flag reset always happen.
         */
        public void onError(Exception exc) {
            if (exc != null) {
                Utils.UMOnError(owner.activity, exc);
            }
            owner.toast("没有下一级区域");
            owner.isAddressClick = false;
        }
    }
