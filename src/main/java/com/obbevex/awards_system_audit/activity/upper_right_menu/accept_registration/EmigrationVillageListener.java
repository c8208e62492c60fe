/*
 * Handles the reply for the villages under the chosen street in ApplicantInformationActivity's
 * relocation address dialog. A non-empty reply fills owner.emigrationVillages, adds a tab level
 * and shows only the village list, leaving the dialog open. Otherwise the street becomes the final
 * level: the province through street choices are saved, the address text and street code go into
 * owner.dataModel and the form field, and the dialog closes. That covers a null message, an empty
 * list, a failed request and an error. owner.isAddressClick is not touched here.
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

class EmigrationVillageListener implements RequestUtils.GetRequestDataListener {

    final ApplicantInformationActivity owner;

    EmigrationVillageListener(ApplicantInformationActivity owner) {
        this.owner = owner;
    }

    @Override//RequestUtils.GetRequestDataListener
    public void onResponseConfirm(AnalyticalsModel analyticalsModel) {
        // No village level exists below this street, so the address is completed at the street.
        if (analyticalsModel == null || analyticalsModel.getMessage() == null) {
            // Province, city and area are each stored with the child list loaded for them. The
            // street gets null as its child list because no villages were loaded.
            if (owner.emigrationInfoDataModel != null) {
                owner.emigrationInfoDataModel.setProvinceModel(owner.emigrationProvinceModel, owner.emigrationCities);
                owner.emigrationInfoDataModel.setCityModel(owner.emigrationCityModel, owner.emigrationAreas);
                owner.emigrationInfoDataModel.setAresModel(owner.emigrationAresModel, owner.emigrationStreets);
                owner.emigrationInfoDataModel.setStreet(owner.emigrationStreet, null);
            } else {
                // With no info model, loadEmigrationAddressData receives the four chosen codes,
                // with empty strings in both the village and group positions.
                owner.loadEmigrationAddressData(owner.emigrationProvinceModel.getIndexcode(), owner.emigrationCityModel.getIndexcode(), owner.emigrationAresModel.getIndexcode(), owner.emigrationStreet.getIndexcode(), "", "", owner.layoutRelocatingAddress);
            }

            // Only four names are combined here, and province, city, area and street must all be
            // set, since each is dereferenced.
            String addressInfo = owner.getAddressLongInfo(owner.emigrationProvinceModel.getAreaname()
                    , owner.emigrationCityModel.getAreaname()
                    , owner.emigrationAresModel.getAreaname()
                    , owner.emigrationStreet.getAreaname()
            );
            owner.dataModel.setEmigraAddressLangInfo(addressInfo);
            // The street's indexcode, the deepest chosen level on this path, becomes the stored
            // address code.
            owner.dataModel.setEmigraAddressCode(owner.emigrationStreet.getIndexcode());

            // The stored string keeps its commas, while the field shows them as spaces, so
            // "P,C,A,S" would display as "P C A S".
            owner.relocatingHouseholdRegistration.setText(addressInfo.replace(",", " "));

            owner.relocatingHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
            owner.textTitleRelocatingAddress.setTextColor(ResUtil.getColor(R.color.title_color));

            // The dialog closes here, and the return keeps the parsing below from running on a
            // null message.
            DialogUIUtils.dismiss(owner.emigrationDialog);
            return;
        }
        try {
            // A new list replaces the villages of any earlier street.
            owner.emigrationVillages = new ArrayList<>();
            // Each LinkedTreeMap that Gson produced is written back to JSON and parsed as
            // AddressNextDataModel. A message that is not an ArrayList throws here and is handled
            // by the catch.
            ArrayList<LinkedTreeMap> list = (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage();
            for (LinkedTreeMap map : list) {
                String json = new Gson().toJson(map);
                LogUtil.e("MyInformationActivity",json);
                owner.emigrationVillages.add(new Gson().fromJson(json, AddressNextDataModel.class));
            }
            // An empty village list is treated as no data, and onError(null) completes the address
            // at the street and closes the dialog.
            if (owner.emigrationVillages.isEmpty()) {
                onError(null);
                return;
            }
            // The placeholder tab takes the street's name, and a new selected placeholder is added
            // for the village level.
            TabLayout.Tab tabAt = owner.emigrationTb.getTabAt(owner.emigrationTb.getTabCount()-1);
            if(tabAt != null){
                tabAt.setText(owner.emigrationStreet.getAreaname());
            }
            owner.emigrationTb.addTab(owner.emigrationTb.newTab().setText("请选择"),true);

            // Only the village list stays visible, and the dialog stays open for the next pick.
            owner.emigrationVillageAdapter.setData(owner.emigrationVillages);
            owner.emigrationProvincesList.setVisibility(View.GONE);
            owner.emigrationCityList.setVisibility(View.GONE);
            owner.emigrationAresList.setVisibility(View.GONE);
            owner.emigrationStreetList.setVisibility(View.GONE);
            owner.emigrationVillageList.setVisibility(View.VISIBLE);
            owner.emigrationGroupList.setVisibility(View.GONE);
        }catch (Exception e){
            // onError(null) completes the address at the street and dismisses the dialog, then the
            // raw message is passed to Utils.UMOnError as JSON.
            onError(null);
            Utils.UMOnError(owner.activity,new Gson().toJson(analyticalsModel.getMessage()));
        }

    }

    /**
     * A failed request also completes the address at the street, using the same steps as the
     * null-message branch.
     */
    @Override
    public void onResponseFailure(AnalyticalModel analyticalModel) {
        if (owner.emigrationInfoDataModel != null) {
            owner.emigrationInfoDataModel.setProvinceModel(owner.emigrationProvinceModel, owner.emigrationCities);
            owner.emigrationInfoDataModel.setCityModel(owner.emigrationCityModel, owner.emigrationAreas);
            owner.emigrationInfoDataModel.setAresModel(owner.emigrationAresModel, owner.emigrationStreets);
            owner.emigrationInfoDataModel.setStreet(owner.emigrationStreet, null);
        } else {
            owner.loadEmigrationAddressData(owner.emigrationProvinceModel.getIndexcode(), owner.emigrationCityModel.getIndexcode(), owner.emigrationAresModel.getIndexcode(), owner.emigrationStreet.getIndexcode(), "", "", owner.layoutRelocatingAddress);
        }

        String addressInfo = owner.getAddressLongInfo(owner.emigrationProvinceModel.getAreaname()
                , owner.emigrationCityModel.getAreaname()
                , owner.emigrationAresModel.getAreaname()
                , owner.emigrationStreet.getAreaname()
        );
        owner.dataModel.setEmigraAddressLangInfo(addressInfo);
        owner.dataModel.setEmigraAddressCode(owner.emigrationStreet.getIndexcode());

        owner.relocatingHouseholdRegistration.setText(addressInfo.replace(",", " "));

        owner.relocatingHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
        owner.textTitleRelocatingAddress.setTextColor(ResUtil.getColor(R.color.title_color));

        DialogUIUtils.dismiss(owner.emigrationDialog);
    }

    /**
     * Completes the address at the street, just as a failed request does. It is also called with
     * null from the empty-list and catch paths above.
     */
    @Override
    public void onError(Exception e) {
        if (owner.emigrationInfoDataModel != null) {
            owner.emigrationInfoDataModel.setProvinceModel(owner.emigrationProvinceModel, owner.emigrationCities);
            owner.emigrationInfoDataModel.setCityModel(owner.emigrationCityModel, owner.emigrationAreas);
            owner.emigrationInfoDataModel.setAresModel(owner.emigrationAresModel, owner.emigrationStreets);
            owner.emigrationInfoDataModel.setStreet(owner.emigrationStreet, null);
        } else {
            owner.loadEmigrationAddressData(owner.emigrationProvinceModel.getIndexcode(), owner.emigrationCityModel.getIndexcode(), owner.emigrationAresModel.getIndexcode(), owner.emigrationStreet.getIndexcode(), "", "", owner.layoutRelocatingAddress);
        }

        String addressInfo = owner.getAddressLongInfo(owner.emigrationProvinceModel.getAreaname()
                , owner.emigrationCityModel.getAreaname()
                , owner.emigrationAresModel.getAreaname()
                , owner.emigrationStreet.getAreaname()
        );
        owner.dataModel.setEmigraAddressLangInfo(addressInfo);
        owner.dataModel.setEmigraAddressCode(owner.emigrationStreet.getIndexcode());

        owner.relocatingHouseholdRegistration.setText(addressInfo.replace(",", " "));

        owner.relocatingHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
        owner.textTitleRelocatingAddress.setTextColor(ResUtil.getColor(R.color.title_color));

        // A non-null exception is passed on only after the field has been updated, and before the
        // dialog is dismissed.
        if(e != null){
            Utils.UMOnError(owner.activity,e);
        }

        DialogUIUtils.dismiss(owner.emigrationDialog);
    }

}
