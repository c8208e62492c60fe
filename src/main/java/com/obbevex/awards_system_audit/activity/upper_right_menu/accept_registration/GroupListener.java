/*
 * Handles the reply listing the groups under the picked village, in the owner's picker whose tabs
 * and lists carry no emigration prefix. A non-empty list fills owner.groups and opens it as the
 * next tab step. Every other outcome only shows the "没有下一级区域" ("no next-level area") toast and
 * commits nothing. Every path ends with owner.isAddressClick set back to false.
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

    class GroupListener implements RequestUtils.GetRequestDataListener {
        final ApplicantInformationActivity owner;

        GroupListener(ApplicantInformationActivity applicantInformationActivity) {
            this.owner = applicantInformationActivity;
        }

        public void onResponseConfirm(AnalyticalsModel analyticalsModel) {
            if (analyticalsModel == null || analyticalsModel.getMessage() == null) {
                owner.toast("没有下一级区域");
            } else {
                try {
                    owner.groups = new ArrayList();
                    Iterator it = analyticalsModel.getMessage().iterator();
                    while (it.hasNext()) {
                        String json = new Gson().toJson((LinkedTreeMap) it.next());
                        LogUtil.e("MyInformationActivity", json);
                        owner.groups.add(new Gson().fromJson(json, AddressNextDataModel.class));
                    }
                    // For an empty list, onError(null) shows the toast and clears the flag itself,
                    // so the early return that skips the last line loses nothing.
                    if (owner.groups.isEmpty()) {
                        onError(null);
                        return;
                    }
                    // Example: with five tabs, tab 4 takes the village name, and a sixth
                    // placeholder tab is added, selected, to open the group pick.
                    TabLayout.Tab tabAt = owner.tb.getTabAt(owner.tb.getTabCount() - 1);
                    if (tabAt != null) {
                        tabAt.setText(owner.village.getAreaname());
                    }
                    owner.tb.addTab(owner.tb.newTab().setText("请选择"), true);
                    owner.groupAdapter.setData(owner.groups);
                    owner.provincesList.setVisibility(View.GONE);
                    owner.cityList.setVisibility(View.GONE);
                    owner.aresList.setVisibility(View.GONE);
                    owner.streetList.setVisibility(View.GONE);
                    owner.villageList.setVisibility(View.GONE);
                    owner.groupList.setVisibility(View.VISIBLE);
                } catch (Exception unused) {
                    // A parse error shows the toast, then the message is reported as JSON, and
                    // control falls through to clear the flag again.
                    onError(null);
                    Utils.UMOnError(owner.activity, new Gson().toJson(analyticalsModel.getMessage()));
                }
            }
            owner.isAddressClick = false;
        }

        public void onResponseFailure(AnalyticalModel analyticalModel) {
            owner.toast("没有下一级区域");
            owner.isAddressClick = false;
        }

        /**
         * Only a real exception is reported; the toast and the flag reset run on every call.
         */
        public void onError(Exception exc) {
            if (exc != null) {
                Utils.UMOnError(owner.activity, exc);
            }
            owner.toast("没有下一级区域");
            owner.isAddressClick = false;
        }
    }
