/*
 * Turns the server's reply for the districts under the picked city into either a new picker step
 * or a committed address. All state is shared through the owner activity. The reply fills
 * owner.emigrationAreas, and on success this listener changes the tabs and list visibility. Every
 * other outcome writes the province and city into the detail model or reloads it, fills dataModel
 * and the label, and closes emigrationDialog.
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

/**
 * Handles the district-list request made after a city is picked. It mirrors
 * EmigrationCityListener one level down, and every failure path commits the city as the
 * final level.
 */
class EmigrationAreaListener implements RequestUtils.GetRequestDataListener {
  /**
   * Every failure path reads emigrationProvinceModel and emigrationCityModel on this activity, so
   * both must be set before the request is sent.
   */
  final ApplicantInformationActivity activity;

  EmigrationAreaListener(ApplicantInformationActivity activity) {
    this.activity = activity;
  }
  
  /**
   * The existing detail model gets the province with the stored city list, and the city with a
   * null child list. Without a detail model, the data is reloaded from the province and city codes
   * with the four lower codes blank.
   */
  public void onError(Exception e) {
    if (this.activity.emigrationInfoDataModel != null) {
      this.activity.emigrationInfoDataModel.setProvinceModel(this.activity.emigrationProvinceModel, this.activity.emigrationCities);
      this.activity.emigrationInfoDataModel.setCityModel(this.activity.emigrationCityModel, null);
    } else {
      this.activity.loadEmigrationAddressData(this.activity.emigrationProvinceModel.getIndexcode(), this.activity.emigrationCityModel.getIndexcode(), "", "", "", "", this.activity.layoutRelocatingAddress);
    } 
    // merge is built from the two names. dataModel keeps it as is, the label shows its commas as
    // spaces, and the stored code is the city's index code.
    String merge = this.activity.getAddressLongInfo(new String[] { this.activity.emigrationProvinceModel.getAreaname(), this.activity.emigrationCityModel.getAreaname() });
    this.activity.dataModel.setEmigraAddressLangInfo(merge);
    this.activity.dataModel.setEmigraAddressCode(this.activity.emigrationCityModel.getIndexcode());
    this.activity.relocatingHouseholdRegistration.setText(merge.replace(",", " "));
    this.activity.relocatingHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
    this.activity.textTitleRelocatingAddress.setTextColor(ResUtil.getColor(R.color.title_color));
    // e is null when this is called from the empty-list or parse-failure paths, so only real
    // exceptions are reported.
    if (e != null)
      Utils.UMOnError(this.activity.activity, e); 
    DialogUIUtils.dismiss(this.activity.emigrationDialog);
  }
  
  public void onResponseConfirm(AnalyticalsModel response) {
    if (response != null && response.getMessage() != null) {
      try {
        // The list is replaced before parsing. If a later entry throws, emigrationAreas keeps the
        // entries added so far while the catch commits the city.
        this.activity.emigrationAreas = new ArrayList<AddressNextDataModel>();
        // Each untyped map in the reply is written back to JSON and read again as an
        // AddressNextDataModel.
        for (LinkedTreeMap linkedTreeMap : (ArrayList<LinkedTreeMap>) response.getMessage()) {
          String res = (new Gson()).toJson(linkedTreeMap);
          LogUtil.e("MyInformationActivity", res);
          this.activity.emigrationAreas.add((new Gson()).fromJson(res, AddressNextDataModel.class));
        } 
        if (this.activity.emigrationAreas.isEmpty()) {
          onError(null);
          return;
        }
        // Example: with tabs [province name, "请选择" placeholder] the count is 2. Tab 1, the
        // placeholder, takes the city's name, and a third "请选择" ("please select") tab is added and
        // selected for the district pick.
        TabLayout.Tab tab = this.activity.emigrationTb.getTabAt(this.activity.emigrationTb.getTabCount() - 1);
        if (tab != null)
          tab.setText(this.activity.emigrationCityModel.getAreaname()); 
        this.activity.emigrationTb.addTab(this.activity.emigrationTb.newTab().setText("请选择"), true);
        this.activity.emigrationAreaAdapter.setData(this.activity.emigrationAreas);
        // Only the district list stays shown. The dialog stays open for the next pick.
        this.activity.emigrationProvincesList.setVisibility(View.GONE);
        this.activity.emigrationCityList.setVisibility(View.GONE);
        this.activity.emigrationAresList.setVisibility(View.VISIBLE);
        this.activity.emigrationStreetList.setVisibility(View.GONE);
        this.activity.emigrationVillageList.setVisibility(View.GONE);
        this.activity.emigrationGroupList.setVisibility(View.GONE);
      } catch (Exception e) {
        // The city is committed first, then the raw message is reported as JSON.
        onError(null);
        Utils.UMOnError(this.activity.activity, (new Gson()).toJson(response.getMessage()));
      }  
    } else {
      // A reply with no message takes the same steps as onError but reports nothing, leaving the
      // city as the final level.
      if (this.activity.emigrationInfoDataModel != null) {
        this.activity.emigrationInfoDataModel.setProvinceModel(this.activity.emigrationProvinceModel, this.activity.emigrationCities);
        this.activity.emigrationInfoDataModel.setCityModel(this.activity.emigrationCityModel, null);
      } else {
        this.activity.loadEmigrationAddressData(this.activity.emigrationProvinceModel.getIndexcode(), this.activity.emigrationCityModel.getIndexcode(), "", "", "", "", this.activity.layoutRelocatingAddress);
      } 
      String merge = this.activity.getAddressLongInfo(new String[] { this.activity.emigrationProvinceModel.getAreaname(), this.activity.emigrationCityModel.getAreaname() });
      this.activity.dataModel.setEmigraAddressLangInfo(merge);
      this.activity.dataModel.setEmigraAddressCode(this.activity.emigrationCityModel.getIndexcode());
      this.activity.relocatingHouseholdRegistration.setText(merge.replace(",", " "));
      this.activity.relocatingHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
      this.activity.textTitleRelocatingAddress.setTextColor(ResUtil.getColor(R.color.title_color));
      DialogUIUtils.dismiss(this.activity.emigrationDialog);
    }
  }
  
  /**
   * Runs the same city-level commit as onError for a reply the server marks as failed, reporting
   * nothing.
   */
  public void onResponseFailure(AnalyticalModel response) {
    if (this.activity.emigrationInfoDataModel != null) {
      this.activity.emigrationInfoDataModel.setProvinceModel(this.activity.emigrationProvinceModel, this.activity.emigrationCities);
      this.activity.emigrationInfoDataModel.setCityModel(this.activity.emigrationCityModel, null);
    } else {
      this.activity.loadEmigrationAddressData(this.activity.emigrationProvinceModel.getIndexcode(), this.activity.emigrationCityModel.getIndexcode(), "", "", "", "", this.activity.layoutRelocatingAddress);
    } 
    String merge = this.activity.getAddressLongInfo(new String[] { this.activity.emigrationProvinceModel.getAreaname(), this.activity.emigrationCityModel.getAreaname() });
    this.activity.dataModel.setEmigraAddressLangInfo(merge);
    this.activity.dataModel.setEmigraAddressCode(this.activity.emigrationCityModel.getIndexcode());
    this.activity.relocatingHouseholdRegistration.setText(merge.replace(",", " "));
    this.activity.relocatingHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
    this.activity.textTitleRelocatingAddress.setTextColor(ResUtil.getColor(R.color.title_color));
    DialogUIUtils.dismiss(this.activity.emigrationDialog);
  }
}
