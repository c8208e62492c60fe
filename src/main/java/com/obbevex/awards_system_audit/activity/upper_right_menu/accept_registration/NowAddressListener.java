/*
 * Loads the present-address chain while keeping its row blocked. onStart makes the row
 * unclickable. onStop copies each level's list and selected model from the loaded data into the
 * activity's now* fields, then makes the row clickable again. Both post their work through
 * runOnUiThread, so either may be called from any thread.
 */
package com.obbevex.awards_system_audit.activity.upper_right_menu.accept_registration;

import android.widget.LinearLayout;

import com.obbevex.awards_system_audit.datamodel.address.AddressInfoDataModel;

/**
 * Listener for the current-address chain. Unlike HouseholdAddressListener, it dismisses no
 * dialog and shows no hint.
 */
class NowAddressListener implements AddressInfoDataModel.ViewControlListener {
  final ApplicantInformationActivity activity;
  /**
   * The row that onStart blocks and onStop releases.
   */
  final LinearLayout householdRegistration;

  NowAddressListener(ApplicantInformationActivity activity, LinearLayout householdRegistration) {
    this.activity = activity;
    this.householdRegistration = householdRegistration;
  }
  
  public void onStart() {
    this.activity.runOnUiThread(new Runnable() {
          public void run() {
            householdRegistration.setClickable(false);
          }
        });
  }
  
  /**
   * The row is re-enabled even when dataModel is null. In that case the now* fields keep their
   * earlier values.
   */
  public void onStop(final AddressInfoDataModel dataModel) {
    this.activity.runOnUiThread(new Runnable() {
          public void run() {
            if (dataModel != null) {
              // Every getter result is assigned directly, so a null from dataModel replaces the
              // earlier now* value for that level.
              activity.nowProvinces = dataModel.getProvinces();
              activity.nowCities = dataModel.getCities();
              activity.nowAreas = dataModel.getAreas();
              activity.nowStreets = dataModel.getStreets();
              activity.nowVillages = dataModel.getVillages();
              activity.nowGroups = dataModel.getGroups();
              activity.nowProvinceModel = dataModel.getProvinceModel();
              activity.nowCityModel = dataModel.getCityModel();
              activity.nowAresModel = dataModel.getAresModel();
              activity.nowStreet = dataModel.getStreetModel();
              activity.nowVillage = dataModel.getVillageModel();
              activity.nowGroup = dataModel.getGroupModel();
            } 
            // This runs after the copy in the same runnable, so any tap it allows sees the new
            // now* fields.
            householdRegistration.setClickable(true);
          }
        });
  }
}
