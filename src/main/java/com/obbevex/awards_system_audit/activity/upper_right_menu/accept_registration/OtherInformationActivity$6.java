package com.obbevex.awards_system_audit.activity.upper_right_menu.accept_registration;

import android.app.Dialog;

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
 * Handles the reply for the street list under the selected area. Any outcome other than a parsed
 * list makes the area the final selection.
 */
class OtherInformationActivity$6 implements RequestUtils.GetRequestDataListener {
    final OtherInformationActivity outerActivity;
    final Dialog addressDialog;

    OtherInformationActivity$6(final OtherInformationActivity activity, final Dialog dialog) {
        this.outerActivity = activity;
        this.addressDialog = dialog;
    }

    @Override
    public void onError(Exception e) {
        // The province and city keep their child lists, and the area gets a null child list.
        // Without a data model, loadAddressData gets the province, city and area codes, with the
        // three lower codes empty.
        if (this.outerActivity.infoDataModel != null) {
            this.outerActivity.infoDataModel.setProvinceModel(this.outerActivity.provinceModel, this.outerActivity.cities);
            this.outerActivity.infoDataModel.setCityModel(this.outerActivity.cityModel, this.outerActivity.areas);
            this.outerActivity.infoDataModel.setAresModel(this.outerActivity.aresModel, null);
        } else {
            this.outerActivity.loadAddressData(this.outerActivity.provinceModel.getIndexcode(), this.outerActivity.cityModel.getIndexcode(), this.outerActivity.aresModel.getIndexcode(), "", "", "");
        }
        String str = this.outerActivity.getAddressLongInfo(this.outerActivity.provinceModel.getAreaname(), this.outerActivity.cityModel.getAreaname(), this.outerActivity.aresModel.getAreaname());
        // The stored code is the area's, and the long text joins the province, city and area
        // names.
        this.outerActivity.otherModel.setUserDefaultAddressCode(this.outerActivity.aresModel.getIndexcode());
        this.outerActivity.otherModel.setUserDefaultAddressLangInfo(str);
        this.outerActivity.addressLangInfo.setText(str.replace(",", " "));
        this.outerActivity.addressLangInfo.setTextColor(ResUtil.getColor(R.color.info_color));
        this.outerActivity.textTitleAddressLangInfo.setTextColor(ResUtil.getColor(R.color.title_color));
        // e is null when this is called from the parse catch, which reports the raw message
        // itself.
        if (e != null) {
            Utils.UMOnError(this.outerActivity.activity, e);
        }
        this.outerActivity.isAddressClick = false;
        DialogUIUtils.dismiss(this.addressDialog);
    }

    @Override
    public void onResponseConfirm(AnalyticalsModel analyticalsModel) {
        // A null reply or a null message falls back like a failure, without an error report.
        if (analyticalsModel != null && analyticalsModel.getMessage() != null) {
            // streets is replaced before parsing starts, so a parse failure can leave partial
            // entries. onError passes null for the street level regardless.
            this.outerActivity.streets = new ArrayList<>();
            try {
                // The message holds generic maps, and each one is converted to JSON and read back
                // as AddressNextDataModel.
                for (LinkedTreeMap linkedTreeMap : (ArrayList<LinkedTreeMap>)analyticalsModel.getMessage()) {
                    String str = (new Gson()).toJson(linkedTreeMap);
                    LogUtil.e("OtherInformationActivity", str);
                    this.outerActivity.streets.add(new Gson().fromJson(str, AddressNextDataModel.class));
                }
                // The open placeholder tab is renamed to the chosen area, and a new selected
                // placeholder tab is added for the street level.
                TabLayout.Tab tabLayout = this.outerActivity.tb.getTabAt(this.outerActivity.tb.getTabCount() - 1);
                if (tabLayout != null)
                    tabLayout.setText(this.outerActivity.aresModel.getAreaname());
                this.outerActivity.tb.addTab(this.outerActivity.tb.newTab().setText("请选择"), true);
                this.outerActivity.streetAdapter.setData(this.outerActivity.streets);
                // Visibility 8 is View.GONE and 0 is View.VISIBLE. Of all six lists, only the
                // street list is shown.
                this.outerActivity.provincesList.setVisibility(8);
                this.outerActivity.cityList.setVisibility(8);
                this.outerActivity.aresList.setVisibility(8);
                this.outerActivity.streetList.setVisibility(0);
                this.outerActivity.villageList.setVisibility(8);
                this.outerActivity.groupList.setVisibility(8);
            } catch (Exception exception) {
                onError(null);
                Utils.UMOnError(this.outerActivity.activity, (new Gson()).toJson(analyticalsModel.getMessage()));
            }
        } else {
            if (this.outerActivity.infoDataModel != null) {
                this.outerActivity.infoDataModel.setProvinceModel(this.outerActivity.provinceModel, this.outerActivity.cities);
                this.outerActivity.infoDataModel.setCityModel(this.outerActivity.cityModel, this.outerActivity.areas);
                this.outerActivity.infoDataModel.setAresModel(this.outerActivity.aresModel, null);
            } else {
                this.outerActivity.loadAddressData(this.outerActivity.provinceModel.getIndexcode(), this.outerActivity.cityModel.getIndexcode(), this.outerActivity.aresModel.getIndexcode(), "", "", "");
            }
            String str = this.outerActivity.getAddressLongInfo(this.outerActivity.provinceModel.getAreaname(), this.outerActivity.cityModel.getAreaname(), this.outerActivity.aresModel.getAreaname());
            this.outerActivity.otherModel.setUserDefaultAddressCode(this.outerActivity.aresModel.getIndexcode());
            this.outerActivity.otherModel.setUserDefaultAddressLangInfo(str);
            this.outerActivity.addressLangInfo.setText(str.replace(",", " "));
            this.outerActivity.addressLangInfo.setTextColor(ResUtil.getColor(R.color.info_color));
            this.outerActivity.textTitleAddressLangInfo.setTextColor(ResUtil.getColor(R.color.title_color));
            // The dialog is dismissed only where the selection ends at the area.
            DialogUIUtils.dismiss(this.addressDialog);
        }
        // Cleared on every path, including success.
        this.outerActivity.isAddressClick = false;
    }

    @Override
    public void onResponseFailure(AnalyticalModel analyticalModel) {
        if (this.outerActivity.infoDataModel != null) {
            this.outerActivity.infoDataModel.setProvinceModel(this.outerActivity.provinceModel, this.outerActivity.cities);
            this.outerActivity.infoDataModel.setCityModel(this.outerActivity.cityModel, this.outerActivity.areas);
            this.outerActivity.infoDataModel.setAresModel(this.outerActivity.aresModel, null);
        } else {
            this.outerActivity.loadAddressData(this.outerActivity.provinceModel.getIndexcode(), this.outerActivity.cityModel.getIndexcode(), this.outerActivity.aresModel.getIndexcode(), "", "", "");
        }
        String str = this.outerActivity.getAddressLongInfo(this.outerActivity.provinceModel.getAreaname(), this.outerActivity.cityModel.getAreaname(), this.outerActivity.aresModel.getAreaname());
        this.outerActivity.otherModel.setUserDefaultAddressCode(this.outerActivity.aresModel.getIndexcode());
        this.outerActivity.otherModel.setUserDefaultAddressLangInfo(str);
        this.outerActivity.addressLangInfo.setText(str.replace(",", " "));
        this.outerActivity.addressLangInfo.setTextColor(ResUtil.getColor(R.color.info_color));
        this.outerActivity.textTitleAddressLangInfo.setTextColor(ResUtil.getColor(R.color.title_color));
        this.outerActivity.isAddressClick = false;
        DialogUIUtils.dismiss(this.addressDialog);
    }
}
