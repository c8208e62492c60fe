package com.obbevex.awards_system_audit.activity.audit;

import android.app.Dialog;

import com.dou361.dialogui.DialogUIUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.address.NotSubmittedAreaCodeModel;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AddressRequestUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Handles the reply to the request made after an area is picked. A non-null message fills and
 * shows the street list. A null model or message, a failure or an error each end the address at
 * the area level.
 */
class CompleteAuditActivity$8 implements AddressRequestUtils.GetRequestDataListener {

    final /* synthetic */ CompleteAuditActivity this$0;
    final /* synthetic */ Dialog val$addressDialog;

    CompleteAuditActivity$8(CompleteAuditActivity completeAuditActivity, Dialog dialog) {
        this.this$0 = completeAuditActivity;
        this.val$addressDialog = dialog;
    }

    @Override
    public void onResponseConfirm(AnalyticalsModel analyticalModel) {
        if (analyticalModel != null && analyticalModel.getMessage() != null) {
            // Replaced before parsing, so if parsing fails part-way, streets keeps only the
            // entries read so far.
            this.this$0.streets = new ArrayList();
            try {
                // Each entry is turned back into JSON and parsed as NotSubmittedAreaCodeModel. A
                // message that is not a list of maps throws here and ends in the catch.
                for (LinkedTreeMap map : (ArrayList<LinkedTreeMap>) analyticalModel.getMessage()) {
                    String json = new Gson().toJson(map);
                    LogUtil.e("CompleteAuditActivity", json);
                    this.this$0.streets.add(new Gson().fromJson(json, NotSubmittedAreaCodeModel.class));
                }
                // The last tab, the current prompt, is renamed to the chosen area before a new
                // selected prompt tab is appended. Reversing the order would rename the new tab
                // instead.
                TabLayout.Tab tabAt = this.this$0.tb.getTabAt(this.this$0.tb.getTabCount() - 1);
                if (tabAt != null) {
                    tabAt.setText(this.this$0.aresModel.getAreaName());
                }
                this.this$0.tb.addTab(this.this$0.tb.newTab().setText("请选择"), true);
                this.this$0.streetAdapter.setData(this.this$0.streets);
                // 8 is View.GONE and 0 is View.VISIBLE, so only the street list stays shown.
                this.this$0.provincesList.setVisibility(8);
                this.this$0.cityList.setVisibility(8);
                this.this$0.aresList.setVisibility(8);
                this.this$0.streetList.setVisibility(0);
                this.this$0.villageList.setVisibility(8);
                this.this$0.groupList.setVisibility(8);
            } catch (Exception e) {
                // Passing null runs the area-level fallback and skips its exception report. The
                // raw message is reported on the next line instead. onError also clears
                // isAddressClick and dismisses the dialog.
                onError(null);
                Utils.UMOnError(this.this$0.activity, new Gson().toJson(analyticalModel.getMessage()));
            }
        } else {
            // No lower level came back, so the address is completed at province, city and area.
            // The null passed with the area means no list is kept below it.
            if (this.this$0.infoDataModel != null) {
                this.this$0.infoDataModel.setProvinceModel(this.this$0.provinceModel, this.this$0.cities);
                this.this$0.infoDataModel.setCityModel(this.this$0.cityModel, this.this$0.areas);
                this.this$0.infoDataModel.setAresModel(this.this$0.aresModel, null);
            } else {
                this.this$0.loadAddressData(
                        this.this$0.provinceModel.getIndexCode(),
                        this.this$0.cityModel.getIndexCode(),
                        this.this$0.aresModel.getIndexCode(), "", "", "", this.this$0.layoutRelocatingAddress);
            }
            // Joins three names with commas, for example "P,C,A".
            this.this$0.relocatingHouseholdRegistration.setText(String.format(Locale.CHINA, "%s,%s,%s",
                    this.this$0.provinceModel.getAreaName(),
                    this.this$0.cityModel.getAreaName(),
                    this.this$0.aresModel.getAreaName()));
            this.this$0.relocatingAddressSheng = this.this$0.provinceModel.getIndexCode();
            this.this$0.relocatingAddressShi = this.this$0.cityModel.getIndexCode();
            this.this$0.relocatingAddressQu = this.this$0.aresModel.getIndexCode();
            // Lower-level codes are cleared so that a deeper earlier choice cannot stay attached
            // to the new area.
            this.this$0.relocatingAddressXiang = "";
            this.this$0.relocatingAddressCun = "";
            this.this$0.relocatingAddressZu = "";
            DialogUIUtils.dismiss(this.val$addressDialog);
        }
        // Cleared on every path through this method, including the catch.
        this.this$0.isAddressClick = false;
    }

    @Override
    public void onResponseFailure(AnalyticalModel analyticalModel) {
        if (this.this$0.infoDataModel != null) {
            this.this$0.infoDataModel.setProvinceModel(this.this$0.provinceModel, this.this$0.cities);
            this.this$0.infoDataModel.setCityModel(this.this$0.cityModel, this.this$0.areas);
            this.this$0.infoDataModel.setAresModel(this.this$0.aresModel, null);
        } else {
            this.this$0.loadAddressData(
                    this.this$0.provinceModel.getIndexCode(),
                    this.this$0.cityModel.getIndexCode(),
                    this.this$0.aresModel.getIndexCode(), "", "", "", this.this$0.layoutRelocatingAddress);
        }
        this.this$0.relocatingHouseholdRegistration.setText(String.format(Locale.CHINA, "%s,%s,%s",
                this.this$0.provinceModel.getAreaName(),
                this.this$0.cityModel.getAreaName(),
                this.this$0.aresModel.getAreaName()));
        this.this$0.relocatingAddressSheng = this.this$0.provinceModel.getIndexCode();
        this.this$0.relocatingAddressShi = this.this$0.cityModel.getIndexCode();
        this.this$0.relocatingAddressQu = this.this$0.aresModel.getIndexCode();
        this.this$0.relocatingAddressXiang = "";
        this.this$0.relocatingAddressCun = "";
        this.this$0.relocatingAddressZu = "";
        this.this$0.isAddressClick = false;
        DialogUIUtils.dismiss(this.val$addressDialog);
    }

    @Override
    public void onError(Exception exception) {
        if (this.this$0.infoDataModel != null) {
            this.this$0.infoDataModel.setProvinceModel(this.this$0.provinceModel, this.this$0.cities);
            this.this$0.infoDataModel.setCityModel(this.this$0.cityModel, this.this$0.areas);
            this.this$0.infoDataModel.setAresModel(this.this$0.aresModel, null);
        } else {
            this.this$0.loadAddressData(
                    this.this$0.provinceModel.getIndexCode(),
                    this.this$0.cityModel.getIndexCode(),
                    this.this$0.aresModel.getIndexCode(), "", "", "", this.this$0.layoutRelocatingAddress);
        }
        this.this$0.relocatingHouseholdRegistration.setText(String.format(Locale.CHINA, "%s,%s,%s",
                this.this$0.provinceModel.getAreaName(),
                this.this$0.cityModel.getAreaName(),
                this.this$0.aresModel.getAreaName()));
        this.this$0.relocatingAddressSheng = this.this$0.provinceModel.getIndexCode();
        this.this$0.relocatingAddressShi = this.this$0.cityModel.getIndexCode();
        this.this$0.relocatingAddressQu = this.this$0.aresModel.getIndexCode();
        this.this$0.relocatingAddressXiang = "";
        this.this$0.relocatingAddressCun = "";
        this.this$0.relocatingAddressZu = "";
        // A null exception comes from the parse-failure path, which reports the message itself.
        if (exception != null) {
            Utils.UMOnError(this.this$0.activity, exception);
        }
        this.this$0.isAddressClick = false;
        DialogUIUtils.dismiss(this.val$addressDialog);
    }
}
