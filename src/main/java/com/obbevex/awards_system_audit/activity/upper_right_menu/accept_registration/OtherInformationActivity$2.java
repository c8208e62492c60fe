package com.obbevex.awards_system_audit.activity.upper_right_menu.accept_registration;

import android.app.Dialog;
import android.text.TextUtils;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.datamodel.address.AddressInfoDataModel;
import com.obbevex.awards_system_audit.utils.ResUtil;

/**
 * Receives the result of loading the whole address chain and copies each level's list and selected
 * model into the activity.
 */
class OtherInformationActivity$2 implements AddressInfoDataModel.ViewControlListener {
    final OtherInformationActivity outerActivity;
    final Dialog dialog;

    OtherInformationActivity$2(final OtherInformationActivity activity, final Dialog dialog) {
        this.outerActivity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        // Taps on the address row stay blocked from here until onStop finishes. runOnUiThread
        // keeps the view change on the main thread, whatever thread calls this.
        this.outerActivity.runOnUiThread(() -> OtherInformationActivity$2.this.outerActivity.layoutAddressLangInfo.setClickable(false));
    }

    @Override
    public void onStop(AddressInfoDataModel model) {
        // The dialog is dismissed first and the row is re-enabled last. Both happen even when
        // model is null, so a load that returns nothing never leaves the row locked.
        this.outerActivity.runOnUiThread(() -> {
            DialogUIUtils.dismiss(OtherInformationActivity$2.this.dialog);
            if (model != null) {
                OtherInformationActivity$2.this.outerActivity.provinces = model.getProvinces();
                OtherInformationActivity$2.this.outerActivity.cities = model.getCities();
                OtherInformationActivity$2.this.outerActivity.areas = model.getAreas();
                OtherInformationActivity$2.this.outerActivity.streets = model.getStreets();
                OtherInformationActivity$2.this.outerActivity.villages = model.getVillages();
                OtherInformationActivity$2.this.outerActivity.groups = model.getGroups();
                OtherInformationActivity$2.this.outerActivity.provinceModel = model.getProvinceModel();
                OtherInformationActivity$2.this.outerActivity.cityModel = model.getCityModel();
                OtherInformationActivity$2.this.outerActivity.aresModel = model.getAresModel();
                OtherInformationActivity$2.this.outerActivity.street = model.getStreetModel();
                OtherInformationActivity$2.this.outerActivity.village = model.getVillageModel();
                OtherInformationActivity$2.this.outerActivity.group = model.getGroupModel();
                // A default address is filled in only when the other model has none yet, so an
                // existing one is never overwritten. The stored string keeps its commas, and the
                // view shows them as spaces, e.g. "A,B,C" as "A B C".
                if (TextUtils.isEmpty(OtherInformationActivity$2.this.outerActivity.otherModel.getUserDefaultAddressLangInfo())) {
                    String str = OtherInformationActivity$2.this.outerActivity.getAddressLongInfo(OtherInformationActivity$2.this.outerActivity.provinceModel.getAreaname(), OtherInformationActivity$2.this.outerActivity.cityModel.getAreaname(), OtherInformationActivity$2.this.outerActivity.aresModel.getAreaname(), OtherInformationActivity$2.this.outerActivity.street.getAreaname(), OtherInformationActivity$2.this.outerActivity.village.getAreaname(), OtherInformationActivity$2.this.outerActivity.group.getAreaname());
                    if (!TextUtils.isEmpty(str)) {
                        OtherInformationActivity$2.this.outerActivity.otherModel.setUserDefaultAddressLangInfo(str);
                        OtherInformationActivity$2.this.outerActivity.addressLangInfo.setText(str.replace(",", " "));
                        OtherInformationActivity$2.this.outerActivity.addressLangInfo.setTextColor(ResUtil.getColor(R.color.info_color));
                        OtherInformationActivity$2.this.outerActivity.textTitleAddressLangInfo.setTextColor(ResUtil.getColor(R.color.title_color));
                    } else {
                        // When no name could be built, the placeholder is shown in the content
                        // color and nothing is stored.
                        OtherInformationActivity$2.this.outerActivity.addressLangInfo.setText("请选择");
                        OtherInformationActivity$2.this.outerActivity.addressLangInfo.setTextColor(ResUtil.getColor(R.color.content_color));
                    }
                }
            }
            OtherInformationActivity$2.this.outerActivity.layoutAddressLangInfo.setClickable(true);
        });
    }
}
