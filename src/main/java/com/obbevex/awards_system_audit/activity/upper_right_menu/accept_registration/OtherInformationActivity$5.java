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
 * Handles the reply for the area list under the selected city. Any outcome other than a parsed
 * list makes the city the final selection.
 */
class OtherInformationActivity$5 implements RequestUtils.GetRequestDataListener {
    final OtherInformationActivity outerActivity;
    final Dialog addressDialog;

    OtherInformationActivity$5(final OtherInformationActivity activity, final Dialog dialog) {
        this.outerActivity = activity;
        this.addressDialog = dialog;
    }

    @Override
    public void onError(Exception e) {
        // The province keeps its city list so that level can still be browsed, and the city gets a
        // null child list. Without a data model, loadAddressData gets the province and city codes,
        // with the four lower codes empty.
        if (this.outerActivity.infoDataModel != null) {
            this.outerActivity.infoDataModel.setProvinceModel(this.outerActivity.provinceModel, this.outerActivity.cities);
            this.outerActivity.infoDataModel.setCityModel(this.outerActivity.cityModel, null);
        } else {
            this.outerActivity.loadAddressData(this.outerActivity.provinceModel.getIndexcode(), this.outerActivity.cityModel.getIndexcode(), "", "", "", "");
        }
        String str = this.outerActivity.getAddressLongInfo(this.outerActivity.provinceModel.getAreaname(), this.outerActivity.cityModel.getAreaname());
        // The stored code is the city's, the deepest level chosen. The long text joins the
        // province and city names.
        this.outerActivity.otherModel.setUserDefaultAddressCode(this.outerActivity.cityModel.getIndexcode());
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
        // A null reply or a null message falls back the same way as a failure, with no error
        // report.
        if (analyticalsModel != null && analyticalsModel.getMessage() != null) {
            try {
                this.outerActivity.areas = new ArrayList<>();
                // Each generic map is turned back into JSON and read as AddressNextDataModel.
                // areas is replaced first, so a failed parse may leave partial entries. onError
                // passes null for the area level anyway.
                for (LinkedTreeMap linkedTreeMap : (ArrayList<LinkedTreeMap>)analyticalsModel.getMessage()) {
                    String str = (new Gson()).toJson(linkedTreeMap);
                    LogUtil.e("OtherInformationActivity", str);
                    this.outerActivity.areas.add(new Gson().fromJson(str, AddressNextDataModel.class));
                }
                // The open placeholder tab is renamed to the chosen city, and a new placeholder
                // tab is added and selected for the area level.
                TabLayout.Tab tabLayout = this.outerActivity.tb.getTabAt(this.outerActivity.tb.getTabCount() - 1);
                if (tabLayout != null)
                    tabLayout.setText(this.outerActivity.cityModel.getAreaname());
                this.outerActivity.tb.addTab(this.outerActivity.tb.newTab().setText("请选择"), true);
                this.outerActivity.areaAdapter.setData(this.outerActivity.areas);
                // Visibility 8 is View.GONE and 0 is View.VISIBLE, so only the area list is shown.
                this.outerActivity.provincesList.setVisibility(8);
                this.outerActivity.cityList.setVisibility(8);
                this.outerActivity.aresList.setVisibility(0);
            } catch (Exception exception) {
                onError(null);
                Utils.UMOnError(this.outerActivity.activity, (new Gson()).toJson(analyticalsModel.getMessage()));
            }
        } else {
            if (this.outerActivity.infoDataModel != null) {
                this.outerActivity.infoDataModel.setProvinceModel(this.outerActivity.provinceModel, this.outerActivity.cities);
                this.outerActivity.infoDataModel.setCityModel(this.outerActivity.cityModel, null);
            } else {
                this.outerActivity.loadAddressData(this.outerActivity.provinceModel.getIndexcode(), this.outerActivity.cityModel.getIndexcode(), "", "", "", "");
            }
            String str = this.outerActivity.getAddressLongInfo(this.outerActivity.provinceModel.getAreaname(), this.outerActivity.cityModel.getAreaname());
            this.outerActivity.otherModel.setUserDefaultAddressCode(this.outerActivity.cityModel.getIndexcode());
            this.outerActivity.otherModel.setUserDefaultAddressLangInfo(str);
            this.outerActivity.addressLangInfo.setText(str.replace(",", " "));
            this.outerActivity.addressLangInfo.setTextColor(ResUtil.getColor(R.color.info_color));
            this.outerActivity.textTitleAddressLangInfo.setTextColor(ResUtil.getColor(R.color.title_color));
            // The dialog is dismissed only where the selection ends at the city.
            DialogUIUtils.dismiss(this.addressDialog);
        }
        // Cleared on every path, including success.
        this.outerActivity.isAddressClick = false;
    }

    @Override
    public void onResponseFailure(AnalyticalModel analyticalModel) {
        if (this.outerActivity.infoDataModel != null) {
            this.outerActivity.infoDataModel.setProvinceModel(this.outerActivity.provinceModel, this.outerActivity.cities);
            this.outerActivity.infoDataModel.setCityModel(this.outerActivity.cityModel, null);
        } else {
            this.outerActivity.loadAddressData(this.outerActivity.provinceModel.getIndexcode(), this.outerActivity.cityModel.getIndexcode(), "", "", "", "");
        }
        String str = this.outerActivity.getAddressLongInfo(this.outerActivity.provinceModel.getAreaname(), this.outerActivity.cityModel.getAreaname());
        this.outerActivity.otherModel.setUserDefaultAddressCode(this.outerActivity.cityModel.getIndexcode());
        this.outerActivity.otherModel.setUserDefaultAddressLangInfo(str);
        this.outerActivity.addressLangInfo.setText(str.replace(",", " "));
        this.outerActivity.addressLangInfo.setTextColor(ResUtil.getColor(R.color.info_color));
        this.outerActivity.textTitleAddressLangInfo.setTextColor(ResUtil.getColor(R.color.title_color));
        this.outerActivity.isAddressClick = false;
        DialogUIUtils.dismiss(this.addressDialog);
    }
}
