/*
 * Handles the reply for the groups under the chosen village in ApplicantInformationActivity's
 * relocation address dialog. If groups come back, they are parsed into owner.emigrationGroups, a
 * tab level is added, and only the group list is shown, so the dialog stays open for the next
 * pick. If none come back, the village becomes the final level. That covers a null message, an
 * empty list, a failed request and an error. In those cases the chosen province through village
 * are saved, the address text and code are written to owner.dataModel and the form field, and the
 * dialog is dismissed. Unlike the registration picker listeners, this one never touches
 * owner.isAddressClick.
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

class EmigrationGroupListener implements RequestUtils.GetRequestDataListener {

    final ApplicantInformationActivity owner;

    EmigrationGroupListener(ApplicantInformationActivity owner) {
        this.owner = owner;
    }

    @Override//RequestUtils.GetRequestDataListener
    public void onResponseConfirm(AnalyticalsModel analyticalsModel) {
        // No group level exists below this village, so the selection is completed at the village.
        if (analyticalsModel == null || analyticalsModel.getMessage() == null) {
            // With an info model present, each chosen level is stored together with the child list
            // that was loaded for it (province with cities, city with areas, and so on). The
            // village gets null because no group list exists.
            if (owner.emigrationInfoDataModel != null) {
                owner.emigrationInfoDataModel.setProvinceModel(owner.emigrationProvinceModel, owner.emigrationCities);
                owner.emigrationInfoDataModel.setCityModel(owner.emigrationCityModel, owner.emigrationAreas);
                owner.emigrationInfoDataModel.setAresModel(owner.emigrationAresModel, owner.emigrationStreets);
                owner.emigrationInfoDataModel.setStreet(owner.emigrationStreet, owner.emigrationVillages);
                owner.emigrationInfoDataModel.setVillage(owner.emigrationVillage, null);
            } else {
                // Without an info model, the five chosen codes are passed to
                // loadEmigrationAddressData, with an empty string in the group position.
                owner.loadEmigrationAddressData(owner.emigrationProvinceModel.getIndexcode(), owner.emigrationCityModel.getIndexcode(), owner.emigrationAresModel.getIndexcode(), owner.emigrationStreet.getIndexcode(), owner.emigrationVillage.getIndexcode(), "", owner.layoutRelocatingAddress);
            }

            // All five models are dereferenced on this path, so province, city, area, street and
            // village must all be set before the group request is sent.
            String addressInfo = owner.getAddressLongInfo(owner.emigrationProvinceModel.getAreaname()
                    , owner.emigrationCityModel.getAreaname()
                    , owner.emigrationAresModel.getAreaname()
                    , owner.emigrationStreet.getAreaname()
                    , owner.emigrationVillage.getAreaname()
            );
            owner.dataModel.setEmigraAddressLangInfo(addressInfo);
            // The village's indexcode, the deepest chosen level, becomes the stored address code.
            owner.dataModel.setEmigraAddressCode(owner.emigrationVillage.getIndexcode());

            // The stored string keeps its commas, while the field shows each comma as a space. For
            // example, "P,C,A,S,V" would display as "P C A S V".
            owner.relocatingHouseholdRegistration.setText(addressInfo.replace(",", " "));

            owner.relocatingHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
            owner.textTitleRelocatingAddress.setTextColor(ResUtil.getColor(R.color.title_color));

            // Closing the dialog ends the pick, and the return keeps the parsing below from
            // running on a null message.
            DialogUIUtils.dismiss(owner.emigrationDialog);
            return;
        }
        try {
            // A new list replaces the groups of any earlier village.
            owner.emigrationGroups = new ArrayList<>();
            // The untyped Gson list of LinkedTreeMap is re-serialized map by map into
            // AddressNextDataModel. A message that is not an ArrayList throws and reaches the
            // catch.
            ArrayList<LinkedTreeMap> list = (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage();
            for (LinkedTreeMap map : list) {
                String json = new Gson().toJson(map);
                LogUtil.e("MyInformationActivity",json);
                owner.emigrationGroups.add(new Gson().fromJson(json, AddressNextDataModel.class));
            }
            // An empty group list counts as no data. onError(null) completes the address at the
            // village and closes the dialog, without passing on any exception.
            if (owner.emigrationGroups.isEmpty()) {
                onError(null);
                return;
            }
            // The open placeholder tab is renamed to the village, and a new selected placeholder
            // is appended for the group level.
            TabLayout.Tab tabAt = owner.emigrationTb.getTabAt(owner.emigrationTb.getTabCount()-1);
            if(tabAt != null){
                tabAt.setText(owner.emigrationVillage.getAreaname());
            }
            owner.emigrationTb.addTab(owner.emigrationTb.newTab().setText("请选择"),true);

            // Only the group list stays visible, and the dialog is left open so a group can be
            // picked.
            owner.emigrationGroupAdapter.setData(owner.emigrationGroups);
            owner.emigrationProvincesList.setVisibility(View.GONE);
            owner.emigrationCityList.setVisibility(View.GONE);
            owner.emigrationAresList.setVisibility(View.GONE);
            owner.emigrationStreetList.setVisibility(View.GONE);
            owner.emigrationVillageList.setVisibility(View.GONE);
            owner.emigrationGroupList.setVisibility(View.VISIBLE);
        }catch (Exception e){
            // onError(null) completes the address at the village and dismisses the dialog first.
            // The raw message is then passed to Utils.UMOnError as JSON.
            onError(null);
            Utils.UMOnError(owner.activity,new Gson().toJson(analyticalsModel.getMessage()));
        }

    }

    /**
     * A failed request also completes the address at the village, running the same steps as the
     * null-message branch.
     */
    @Override
    public void onResponseFailure(AnalyticalModel analyticalModel) {
        if (owner.emigrationInfoDataModel != null) {
            owner.emigrationInfoDataModel.setProvinceModel(owner.emigrationProvinceModel, owner.emigrationCities);
            owner.emigrationInfoDataModel.setCityModel(owner.emigrationCityModel, owner.emigrationAreas);
            owner.emigrationInfoDataModel.setAresModel(owner.emigrationAresModel, owner.emigrationStreets);
            owner.emigrationInfoDataModel.setStreet(owner.emigrationStreet, owner.emigrationVillages);
            owner.emigrationInfoDataModel.setVillage(owner.emigrationVillage, null);
        } else {
            owner.loadEmigrationAddressData(owner.emigrationProvinceModel.getIndexcode(), owner.emigrationCityModel.getIndexcode(), owner.emigrationAresModel.getIndexcode(), owner.emigrationStreet.getIndexcode(), owner.emigrationVillage.getIndexcode(), "", owner.layoutRelocatingAddress);
        }

        String addressInfo = owner.getAddressLongInfo(owner.emigrationProvinceModel.getAreaname()
                , owner.emigrationCityModel.getAreaname()
                , owner.emigrationAresModel.getAreaname()
                , owner.emigrationStreet.getAreaname()
                , owner.emigrationVillage.getAreaname()
        );
        owner.dataModel.setEmigraAddressLangInfo(addressInfo);
        owner.dataModel.setEmigraAddressCode(owner.emigrationVillage.getIndexcode());

        owner.relocatingHouseholdRegistration.setText(addressInfo.replace(",", " "));

        owner.relocatingHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
        owner.textTitleRelocatingAddress.setTextColor(ResUtil.getColor(R.color.title_color));

        DialogUIUtils.dismiss(owner.emigrationDialog);
    }

    /**
     * Runs the same village-level completion. It is also called with null from the empty-list and
     * catch paths above.
     */
    @Override
    public void onError(Exception e) {
        if (owner.emigrationInfoDataModel != null) {
            owner.emigrationInfoDataModel.setProvinceModel(owner.emigrationProvinceModel, owner.emigrationCities);
            owner.emigrationInfoDataModel.setCityModel(owner.emigrationCityModel, owner.emigrationAreas);
            owner.emigrationInfoDataModel.setAresModel(owner.emigrationAresModel, owner.emigrationStreets);
            owner.emigrationInfoDataModel.setStreet(owner.emigrationStreet, owner.emigrationVillages);
            owner.emigrationInfoDataModel.setVillage(owner.emigrationVillage, null);
        } else {
            owner.loadEmigrationAddressData(owner.emigrationProvinceModel.getIndexcode(), owner.emigrationCityModel.getIndexcode(), owner.emigrationAresModel.getIndexcode(), owner.emigrationStreet.getIndexcode(), owner.emigrationVillage.getIndexcode(), "", owner.layoutRelocatingAddress);
        }

        String addressInfo = owner.getAddressLongInfo(owner.emigrationProvinceModel.getAreaname()
                , owner.emigrationCityModel.getAreaname()
                , owner.emigrationAresModel.getAreaname()
                , owner.emigrationStreet.getAreaname()
                , owner.emigrationVillage.getAreaname()
        );
        owner.dataModel.setEmigraAddressLangInfo(addressInfo);
        owner.dataModel.setEmigraAddressCode(owner.emigrationVillage.getIndexcode());

        owner.relocatingHouseholdRegistration.setText(addressInfo.replace(",", " "));

        owner.relocatingHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
        owner.textTitleRelocatingAddress.setTextColor(ResUtil.getColor(R.color.title_color));

        // A non-null exception is passed on after the field has been updated and before the dialog
        // closes.
        if(e != null){
            Utils.UMOnError(owner.activity,e);
        }

        DialogUIUtils.dismiss(owner.emigrationDialog);
    }

}
