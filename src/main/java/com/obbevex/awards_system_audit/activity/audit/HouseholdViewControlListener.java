/*
 * Reacts to the start and end of an address-info load for the audit screen, doing its work on the
 * UI thread. onStart makes the household-registration layout unclickable. onStop copies the loaded
 * region lists and selected region models into the activity's fields when a model is given, then
 * makes the layout clickable again, so taps on it are blocked between the two callbacks.
 */
package com.obbevex.awards_system_audit.activity.audit;

import android.widget.LinearLayout;

import com.obbevex.awards_system_audit.datamodel.address.CompleteAuditAddressInfoDataModel;

class HouseholdViewControlListener implements CompleteAuditAddressInfoDataModel.ViewControlListener {
    /**
     * 最顶层引用
     */
    private final CompleteAuditActivity completeAuditActivity;
    /**
     * 目前本户口所在地
     */
    private final LinearLayout layoutNowHouseholdRegistration;

    /**
     * @param completeAuditActivity            最顶层引用
     * @param layoutNowHouseholdRegistration 目前本户口所在地
     */
    HouseholdViewControlListener(CompleteAuditActivity completeAuditActivity, LinearLayout layoutNowHouseholdRegistration) {
        this.completeAuditActivity = completeAuditActivity;
        this.layoutNowHouseholdRegistration = layoutNowHouseholdRegistration;
    }


    @Override
    public void onStart() {
        // Posted through runOnUiThread because Android views may only be changed on the main
        // thread.
        completeAuditActivity.runOnUiThread(() -> {
            //不能再点击
            layoutNowHouseholdRegistration.setClickable(false);
        });
    }

    @Override
    public void onStop(CompleteAuditAddressInfoDataModel model) {
        // The layout is made clickable again even when model is null, and in that case the
        // activity's lists and selections keep their earlier values.
        completeAuditActivity.runOnUiThread(() -> {
            //给顶层数据赋值
            if (model != null) {
                completeAuditActivity.provinces = model.getProvinces();
                completeAuditActivity.cities = model.getCities();
                completeAuditActivity.areas = model.getAreas();
                completeAuditActivity.streets = model.getStreets();
                completeAuditActivity.villages = model.getVillages();
                completeAuditActivity.groups = model.getGroups();

                // The selected model for each level is copied right after the lists, so both come
                // from the same loaded model.
                completeAuditActivity.provinceModel = model.getProvinceModel();
                completeAuditActivity.cityModel = model.getCityModel();
                completeAuditActivity.aresModel = model.getAresModel();
                completeAuditActivity.street = model.getStreetModel();
                completeAuditActivity.village = model.getVillageModel();
                completeAuditActivity.group = model.getGroupModel();
            }
            //可以再点击
            layoutNowHouseholdRegistration.setClickable(true);
        });
    }
}
