package com.obbevex.awards_system_audit.activity.upper_right_menu.accept_registration;

import android.app.Dialog;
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

/**
 * Handles the reply for the city list under the selected province. Any outcome other than a parsed
 * list makes the province the final selection.
 */
class OtherInformationActivity$4 implements RequestUtils.GetRequestDataListener {
    final OtherInformationActivity outerActivity;
    final Dialog addressDialog;

    OtherInformationActivity$4(final OtherInformationActivity activity, final Dialog dialog) {
        this.outerActivity = activity;
        this.addressDialog = dialog;
    }

    @Override
    public void onError(Exception e) {
        // With no next level, the province alone becomes the chosen address. If the data model
        // exists, it gets the province with a null child list. Otherwise loadAddressData gets only
        // the province code, with the five lower codes empty.
        if (this.outerActivity.infoDataModel != null) {
            this.outerActivity.infoDataModel.setProvinceModel(this.outerActivity.provinceModel, null);
        } else {
            this.outerActivity.loadAddressData(this.outerActivity.provinceModel.getIndexcode(), "", "", "", "", "");
        }
        String str = this.outerActivity.getAddressLongInfo(this.outerActivity.provinceModel.getAreaname());
        this.outerActivity.otherModel.setUserDefaultAddressCode(this.outerActivity.provinceModel.getIndexcode());
        this.outerActivity.otherModel.setUserDefaultAddressLangInfo(str);
        this.outerActivity.addressLangInfo.setText(str.replace(",", " "));
        this.outerActivity.addressLangInfo.setTextColor(ResUtil.getColor(R.color.info_color));
        this.outerActivity.textTitleAddressLangInfo.setTextColor(ResUtil.getColor(R.color.title_color));
        // e is null when this is called from the parse catch below, and that path reports the raw
        // message instead.
        if (e != null) {
            Utils.UMOnError(this.outerActivity.activity, e);
        }
        this.outerActivity.isAddressClick = false;
        DialogUIUtils.dismiss(this.addressDialog);
    }

    @Override
    public void onResponseConfirm(AnalyticalsModel analyticalsModel) {
        // A null reply or a null message is handled like a failure, but no error is reported.
        if (analyticalsModel != null && analyticalsModel.getMessage() != null) {
            try {
                this.outerActivity.cities = new ArrayList<>();
                // The message arrives as a list of generic maps, so each one is written back to
                // JSON and read as AddressNextDataModel. cities is replaced before parsing, so a
                // failed parse can leave it partly filled. onError still passes null as the child
                // list.
                for (LinkedTreeMap linkedTreeMap : (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage()) {
                    String str = (new Gson()).toJson(linkedTreeMap);
                    LogUtil.e("OtherInformationActivity", str);
                    this.outerActivity.cities.add(new Gson().fromJson(str, AddressNextDataModel.class));
                }
                // The last tab holds the placeholder for the level just picked. It is renamed to
                // the province, and then a new selected placeholder tab is added. This keeps one
                // tab per chosen level plus one open tab.
                TabLayout.Tab tab = OtherInformationActivity$4.this.outerActivity.tb.getTabAt(OtherInformationActivity$4.this.outerActivity.tb.getTabCount() - 1);
                if (tab != null) {
                    tab.setText(OtherInformationActivity$4.this.outerActivity.provinceModel.getAreaname());
                }
                OtherInformationActivity$4.this.outerActivity.tb.addTab(OtherInformationActivity$4.this.outerActivity.tb.newTab().setText("请选择"), true);
                OtherInformationActivity$4.this.outerActivity.cityAdapter.setData(OtherInformationActivity$4.this.outerActivity.cities);
                // Only the city list stays visible.
                OtherInformationActivity$4.this.outerActivity.provincesList.setVisibility(View.GONE);
                OtherInformationActivity$4.this.outerActivity.cityList.setVisibility(View.VISIBLE);
                OtherInformationActivity$4.this.outerActivity.aresList.setVisibility(View.GONE);
            } catch (Exception exception) {
                onError(null);
                Utils.UMOnError(this.outerActivity.activity, (new Gson()).toJson(analyticalsModel.getMessage()));
            }
        } else {
            if (OtherInformationActivity$4.this.outerActivity.infoDataModel != null) {
                OtherInformationActivity$4.this.outerActivity.infoDataModel.setProvinceModel(OtherInformationActivity$4.this.outerActivity.provinceModel, null);
            } else {
                OtherInformationActivity$4.this.outerActivity.loadAddressData(OtherInformationActivity$4.this.outerActivity.provinceModel.getIndexcode(), "", "", "", "", "");
            }
            String str = OtherInformationActivity$4.this.outerActivity.getAddressLongInfo(OtherInformationActivity$4.this.outerActivity.provinceModel.getAreaname());
            OtherInformationActivity$4.this.outerActivity.otherModel.setUserDefaultAddressCode(OtherInformationActivity$4.this.outerActivity.provinceModel.getIndexcode());
            OtherInformationActivity$4.this.outerActivity.otherModel.setUserDefaultAddressLangInfo(str);
            OtherInformationActivity$4.this.outerActivity.addressLangInfo.setText(str.replace(",", " "));
            OtherInformationActivity$4.this.outerActivity.addressLangInfo.setTextColor(ResUtil.getColor(R.color.info_color));
            OtherInformationActivity$4.this.outerActivity.textTitleAddressLangInfo.setTextColor(ResUtil.getColor(R.color.title_color));
            // The dialog is dismissed only on paths where no next level is shown.
            DialogUIUtils.dismiss(OtherInformationActivity$4.this.addressDialog);
        }
        // The flag is cleared on every path through this method, so it never stays set after a
        // reply.
        OtherInformationActivity$4.this.outerActivity.isAddressClick = false;
    }

    @Override
    public void onResponseFailure(AnalyticalModel analyticalModel) {
        if (this.outerActivity.infoDataModel != null) {
            this.outerActivity.infoDataModel.setProvinceModel(this.outerActivity.provinceModel, null);
        } else {
            this.outerActivity.loadAddressData(this.outerActivity.provinceModel.getIndexcode(), "", "", "", "", "");
        }
        String str = this.outerActivity.getAddressLongInfo(this.outerActivity.provinceModel.getAreaname());
        this.outerActivity.otherModel.setUserDefaultAddressCode(this.outerActivity.provinceModel.getIndexcode());
        this.outerActivity.otherModel.setUserDefaultAddressLangInfo(str);
        this.outerActivity.addressLangInfo.setText(str.replace(",", " "));
        this.outerActivity.addressLangInfo.setTextColor(ResUtil.getColor(R.color.info_color));
        this.outerActivity.textTitleAddressLangInfo.setTextColor(ResUtil.getColor(R.color.title_color));
        this.outerActivity.isAddressClick = false;
        DialogUIUtils.dismiss(this.addressDialog);
    }
}
