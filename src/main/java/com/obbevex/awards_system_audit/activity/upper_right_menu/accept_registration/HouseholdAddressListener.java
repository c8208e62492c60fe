/*
 * Reacts to the start and end of loading the household registration address. When loading starts,
 * the row is made unclickable. When it ends, the loading dialog is closed and the loaded lists and
 * selected models are copied onto the activity; the row becomes clickable again only if the result
 * passes the completeness check, and otherwise the activity's address hint dialog is shown with
 * the six area codes held here. Both callbacks post their work through runOnUiThread, so the
 * loader may call them from any thread.
 */
package com.obbevex.awards_system_audit.activity.upper_right_menu.accept_registration;

import android.app.Dialog;
import android.widget.LinearLayout;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_audit.datamodel.address.AddressInfoDataModel;

class HouseholdAddressListener implements
    AddressInfoDataModel.ViewControlListener {
  final ApplicantInformationActivity activity;
  final LinearLayout householdRegistration;
  final Dialog dialog;
  /**
   * Area codes from province down to group. They are kept only to be handed back to
   * showAddressHintDialog when the loaded address is null or incomplete.
   */
  final String areaCodeProvince;
  final String areaCodeCity;
  final String areaCodeDistrict;
  final String areaCodeStreet;
  final String areaCodeVillage;
  final String areaCodeGroup;

  HouseholdAddressListener(
      ApplicantInformationActivity activity,
      LinearLayout householdRegistration, Dialog dialog, String areaCodeProvince, String areaCodeCity, String areaCodeDistrict, String areaCodeStreet, String areaCodeVillage, String areaCodeGroup) {
    this.activity = activity;
    this.householdRegistration = householdRegistration;
    this.dialog = dialog;
    this.areaCodeProvince = areaCodeProvince;
    this.areaCodeCity = areaCodeCity;
    this.areaCodeDistrict = areaCodeDistrict;
    this.areaCodeStreet = areaCodeStreet;
    this.areaCodeVillage = areaCodeVillage;
    this.areaCodeGroup = areaCodeGroup;
  }
  
  /**
   * Blocks taps on the row while a load runs; only the usable-result branch of onStop turns them
   * back on.
   */
  public void onStart() {
    this.activity.runOnUiThread(new Runnable() {
          public void run() {
            householdRegistration.setClickable(false);
          }
        });
  }
  
  public void onStop(final AddressInfoDataModel dataModel) {
    this.activity.runOnUiThread(new Runnable() {
          public void run() {
            // The dialog is dismissed first on every outcome, before the result is judged.
            DialogUIUtils.dismiss(dialog);
            if (dataModel != null) {
              activity.provinces = dataModel.getProvinces();
              activity.cities = dataModel.getCities();
              activity.areas = dataModel.getAreas();
              activity.streets = dataModel.getStreets();
              activity.villages = dataModel.getVillages();
              activity.groups = dataModel.getGroups();
              activity.provinceModel = dataModel.getProvinceModel();
              activity.cityModel = dataModel.getCityModel();
              activity.aresModel = dataModel.getAresModel();
              activity.street = dataModel.getStreetModel();
              activity.village = dataModel.getVillageModel();
              activity.group = dataModel.getGroupModel();
              // The completeness check applies only when examineType is "1" and applicationType is
              // not "0". Then a null or empty list at any of the six levels, or a missing selected
              // province, city, area, street or village model, leads to the hint dialog. For
              // example, examineType "1", applicationType "2" and an empty streets list shows the
              // hint, while examineType "0" re-enables the row whatever was loaded.
              if ("1".equals(activity.examineType) && !"0".equals(activity.applicationType) && (activity.provinces == null || activity.provinces
                .isEmpty() || activity.provinceModel == null || activity.cities == null || activity.cities
                .isEmpty() || activity.cityModel == null || activity.areas == null || activity.areas
                .isEmpty() || activity.aresModel == null || activity.streets == null || activity.streets
                .isEmpty() || activity.street == null || activity.villages == null || activity.villages
                .isEmpty() || activity.village == null || activity.groups == null || activity.groups
                .isEmpty())) {
                // On this branch the row is left unclickable by this listener.
                activity.showAddressHintDialog(areaCodeProvince, areaCodeCity, areaCodeDistrict, areaCodeStreet, areaCodeVillage, areaCodeGroup, householdRegistration);
              } else {
                householdRegistration.setClickable(true);
              } 
            } else {
              // A null result is handled like an incomplete one, with the same hint dialog and
              // stored codes.
              activity.showAddressHintDialog(areaCodeProvince, areaCodeCity, areaCodeDistrict, areaCodeStreet, areaCodeVillage, areaCodeGroup, householdRegistration);
            } 
          }
        });
  }
}
