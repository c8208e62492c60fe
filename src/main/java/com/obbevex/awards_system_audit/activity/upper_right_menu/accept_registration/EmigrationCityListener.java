/*
 * Handles the reply listing the cities under the picked province in the emigration address picker.
 * A non-empty list goes into owner.emigrationCities, which EmigrationAreaListener later passes
 * back to the detail model, and becomes the next picker step. Any other outcome commits the
 * province alone as the address, stores its name and code in dataModel, updates the label and
 * closes emigrationDialog. emigrationProvinceModel must be set before the request, since each
 * failure path reads it.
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

class EmigrationCityListener implements RequestUtils.GetRequestDataListener {
  final ApplicantInformationActivity activity;

  EmigrationCityListener(ApplicantInformationActivity activity) {
    this.activity = activity;
  }
  
  /**
   * The detail model gets the province with a null child list. Without a detail model, the data is
   * reloaded from the province code alone, with the other five codes blank.
   */
  public void onError(Exception e) {
    if (this.activity.emigrationInfoDataModel != null) {
      this.activity.emigrationInfoDataModel.setProvinceModel(this.activity.emigrationProvinceModel, null);
    } else {
      this.activity.loadEmigrationAddressData(this.activity.emigrationProvinceModel.getIndexcode(), "", "", "", "", "", this.activity.layoutRelocatingAddress);
    } 
    // The address is built from the province name only, and the stored code is the province's
    // index code, so dataModel ends up holding a province-level address.
    String merge = this.activity.getAddressLongInfo(new String[] { this.activity.emigrationProvinceModel.getAreaname() });
    this.activity.dataModel.setEmigraAddressLangInfo(merge);
    this.activity.dataModel.setEmigraAddressCode(this.activity.emigrationProvinceModel.getIndexcode());
    this.activity.relocatingHouseholdRegistration.setText(merge.replace(",", " "));
    this.activity.relocatingHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
    this.activity.textTitleRelocatingAddress.setTextColor(ResUtil.getColor(R.color.title_color));
    // Only a real exception is reported; the empty-list and catch paths pass null.
    if (e != null)
      Utils.UMOnError(this.activity.activity, e); 
    DialogUIUtils.dismiss(this.activity.emigrationDialog);
  }
  
  public void onResponseConfirm(AnalyticalsModel response) {
    if (response != null && response.getMessage() != null) {
      try {
        // A fresh list is built for each reply, so cities from an earlier province never mix with
        // the new ones.
        this.activity.emigrationCities = new ArrayList<AddressNextDataModel>();
        for (LinkedTreeMap linkedTreeMap : (ArrayList<LinkedTreeMap>) response.getMessage()) {
          String res = (new Gson()).toJson(linkedTreeMap);
          LogUtil.e("MyInformationActivity", res);
          this.activity.emigrationCities.add((new Gson()).fromJson(res, AddressNextDataModel.class));
        } 
        // An empty list means the province has no cities, so the province is committed as the
        // final level.
        if (this.activity.emigrationCities.isEmpty()) {
          onError(null);
          return;
        }
        // Example: if the bar holds just one placeholder tab, the count is 1. Tab 0 takes the
        // province name, and a new "请选择" ("please select") tab is added and selected for the city
        // pick.
        TabLayout.Tab tab = this.activity.emigrationTb.getTabAt(this.activity.emigrationTb.getTabCount() - 1);
        if (tab != null)
          tab.setText(this.activity.emigrationProvinceModel.getAreaname()); 
        this.activity.emigrationTb.addTab(this.activity.emigrationTb.newTab().setText("请选择"), true);
        this.activity.emigrationCityAdapter.setData(this.activity.emigrationCities);
        // Only the city list stays shown. The dialog stays open for the next pick.
        this.activity.emigrationProvincesList.setVisibility(View.GONE);
        this.activity.emigrationCityList.setVisibility(View.VISIBLE);
        this.activity.emigrationAresList.setVisibility(View.GONE);
        this.activity.emigrationStreetList.setVisibility(View.GONE);
        this.activity.emigrationVillageList.setVisibility(View.GONE);
        this.activity.emigrationGroupList.setVisibility(View.GONE);
      } catch (Exception e) {
        // The province is committed before the message is reported as JSON, so the dialog is
        // already closed when the report runs.
        onError(null);
        Utils.UMOnError(this.activity.activity, (new Gson()).toJson(response.getMessage()));
      }  
    } else {
      // A reply without a message takes the same steps as onError but reports nothing.
      if (this.activity.emigrationInfoDataModel != null) {
        this.activity.emigrationInfoDataModel.setProvinceModel(this.activity.emigrationProvinceModel, null);
      } else {
        this.activity.loadEmigrationAddressData(this.activity.emigrationProvinceModel.getIndexcode(), "", "", "", "", "", this.activity.layoutRelocatingAddress);
      } 
      String merge = this.activity.getAddressLongInfo(new String[] { this.activity.emigrationProvinceModel.getAreaname() });
      this.activity.dataModel.setEmigraAddressLangInfo(merge);
      this.activity.dataModel.setEmigraAddressCode(this.activity.emigrationProvinceModel.getIndexcode());
      this.activity.relocatingHouseholdRegistration.setText(merge.replace(",", " "));
      this.activity.relocatingHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
      this.activity.textTitleRelocatingAddress.setTextColor(ResUtil.getColor(R.color.title_color));
      DialogUIUtils.dismiss(this.activity.emigrationDialog);
    }
  }
  
  /**
   * For a failure the server reports, the same province-level commit runs and nothing is reported.
   */
  public void onResponseFailure(AnalyticalModel response) {
    if (this.activity.emigrationInfoDataModel != null) {
      this.activity.emigrationInfoDataModel.setProvinceModel(this.activity.emigrationProvinceModel, null);
    } else {
      this.activity.loadEmigrationAddressData(this.activity.emigrationProvinceModel.getIndexcode(), "", "", "", "", "", this.activity.layoutRelocatingAddress);
    } 
    String merge = this.activity.getAddressLongInfo(new String[] { this.activity.emigrationProvinceModel.getAreaname() });
    this.activity.dataModel.setEmigraAddressLangInfo(merge);
    this.activity.dataModel.setEmigraAddressCode(this.activity.emigrationProvinceModel.getIndexcode());
    this.activity.relocatingHouseholdRegistration.setText(merge.replace(",", " "));
    this.activity.relocatingHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
    this.activity.textTitleRelocatingAddress.setTextColor(ResUtil.getColor(R.color.title_color));
    DialogUIUtils.dismiss(this.activity.emigrationDialog);
  }
}
