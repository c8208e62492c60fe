/*
 * Handles the start and stop callbacks of an AddressInfoDataModel that loads a saved emigration
 * address, and keeps the householdRegistration layout unclickable while the load runs. onStart
 * disables the layout and onStop enables it again. onStop also copies the loaded lists and picked
 * models into the owner activity, where the emigration listeners in this package later read them
 * when they commit a pick.
 */
package com.obbevex.awards_system_audit.activity.upper_right_menu.accept_registration;

import android.app.Dialog;
import android.widget.LinearLayout;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_audit.datamodel.address.AddressInfoDataModel;

    class EmigrationAddressListener implements AddressInfoDataModel.ViewControlListener {
        final ApplicantInformationActivity owner;
        final Dialog dialog;
        final LinearLayout householdRegistration;

        EmigrationAddressListener(ApplicantInformationActivity applicantInformationActivity, LinearLayout linearLayout, Dialog dialog) {
            this.owner = applicantInformationActivity;
            this.householdRegistration = linearLayout;
            this.dialog = dialog;
        }

        /**
         * Disables taps on the layout so the picker cannot be opened while the address data loads.
         * The change is posted to the UI thread because views may only be touched there.
         */
        public void onStart() {
            owner.runOnUiThread(new Runnable() {
                public void run() {
                    householdRegistration.setClickable(false);
                }
            });
        }

        public void onStop(final AddressInfoDataModel addressInfoDataModel) {
            DialogUIUtils.dismiss(this.dialog);
            owner.runOnUiThread(new Runnable() {
                public void run() {
                    // A null model leaves all twelve owner fields as they were, but the layout
                    // below is still made clickable again.
                    if (addressInfoDataModel != null) {
                        owner.emigrationProvinces = addressInfoDataModel.getProvinces();
                        owner.emigrationCities = addressInfoDataModel.getCities();
                        owner.emigrationAreas = addressInfoDataModel.getAreas();
                        owner.emigrationStreets = addressInfoDataModel.getStreets();
                        owner.emigrationVillages = addressInfoDataModel.getVillages();
                        owner.emigrationGroups = addressInfoDataModel.getGroups();
                        owner.emigrationProvinceModel = addressInfoDataModel.getProvinceModel();
                        owner.emigrationCityModel = addressInfoDataModel.getCityModel();
                        owner.emigrationAresModel = addressInfoDataModel.getAresModel();
                        owner.emigrationStreet = addressInfoDataModel.getStreetModel();
                        owner.emigrationVillage = addressInfoDataModel.getVillageModel();
                        owner.emigrationGroup = addressInfoDataModel.getGroupModel();
                    }
                    householdRegistration.setClickable(true);
                }
            });
        }
    }
