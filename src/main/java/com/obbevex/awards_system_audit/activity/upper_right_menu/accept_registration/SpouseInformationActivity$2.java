package com.obbevex.awards_system_audit.activity.upper_right_menu.accept_registration;

import android.widget.LinearLayout;

import com.obbevex.awards_system_audit.datamodel.address.AddressInfoDataModel;

/**
 * Watches an address data load and locks the current household-registration row until the load
 * ends.
 */
class SpouseInformationActivity$2 implements AddressInfoDataModel.ViewControlListener {
    final  SpouseInformationActivity spouseActivity;
    final LinearLayout layoutNowHouseholdRegistration;

    SpouseInformationActivity$2(SpouseInformationActivity tracelessActivity, LinearLayout layoutNowHouseholdRegistration) {
        this.spouseActivity = tracelessActivity;
        this.layoutNowHouseholdRegistration = layoutNowHouseholdRegistration;
    }

    @Override
    public void onStart() {
        // View changes go through runOnUiThread, so this works whichever thread calls back.
        spouseActivity.runOnUiThread(() -> layoutNowHouseholdRegistration.setClickable(false));
    }

    @Override
    public void onStop(AddressInfoDataModel dataModel) {
        spouseActivity.runOnUiThread(() -> {
            // A null model keeps the activity's current lists and selections. The row is
            // re-enabled either way, so it never stays locked.
            if (dataModel != null) {
                spouseActivity.provinces = dataModel.getProvinces();
                spouseActivity.cities = dataModel.getCities();
                spouseActivity.areas = dataModel.getAreas();
                spouseActivity.streets = dataModel.getStreets();
                spouseActivity.villages = dataModel.getVillages();
                spouseActivity.groups = dataModel.getGroups();
                spouseActivity.provinceModel = dataModel.getProvinceModel();
                spouseActivity.cityModel = dataModel.getCityModel();
                spouseActivity.aresModel = dataModel.getAresModel();
                spouseActivity.street = dataModel.getStreetModel();
                spouseActivity.village = dataModel.getVillageModel();
                spouseActivity.group = dataModel.getGroupModel();
            }

            layoutNowHouseholdRegistration.setClickable(true);
        });
    }
}
