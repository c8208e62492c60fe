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
 * Handles the reply to the request made after a street is picked. A non-null message fills and
 * shows the village list. Otherwise the address ends at the street level, with four codes and four
 * names.
 */
class CompleteAuditActivity$9 implements AddressRequestUtils.GetRequestDataListener {

    final /* synthetic */ CompleteAuditActivity this$0;
    final /* synthetic */ Dialog val$addressDialog;

    CompleteAuditActivity$9(CompleteAuditActivity completeAuditActivity, Dialog dialog) {
        this.this$0 = completeAuditActivity;
        this.val$addressDialog = dialog;
    }

    @Override
    public void onResponseConfirm(AnalyticalsModel analyticalModel) {
        if (analyticalModel != null && analyticalModel.getMessage() != null) {
            try {
                // Here the list is replaced inside the try, so a throw before this line leaves the
                // previous villages in place.
                this.this$0.villages = new ArrayList();
                // Entries that are not maps, or a message that is not a list, throw and fall to
                // the catch. The catch then completes the address at the street.
                for (LinkedTreeMap map : (ArrayList<LinkedTreeMap>) analyticalModel.getMessage()) {
                    String json = new Gson().toJson(map);
                    LogUtil.e("CompleteAuditActivity", json);
                    this.this$0.villages.add(new Gson().fromJson(json, NotSubmittedAreaCodeModel.class));
                }
                // The current prompt tab takes the street name, then a new selected prompt tab is
                // added for the village level.
                TabLayout.Tab tabAt = this.this$0.tb.getTabAt(this.this$0.tb.getTabCount() - 1);
                if (tabAt != null) {
                    tabAt.setText(this.this$0.street.getAreaName());
                }
                this.this$0.tb.addTab(this.this$0.tb.newTab().setText("请选择"), true);
                this.this$0.villageAdapter.setData(this.this$0.villages);
                // Only the village list stays visible: 0 is View.VISIBLE and 8 is View.GONE.
                this.this$0.provincesList.setVisibility(8);
                this.this$0.cityList.setVisibility(8);
                this.this$0.aresList.setVisibility(8);
                this.this$0.streetList.setVisibility(8);
                this.this$0.villageList.setVisibility(0);
                this.this$0.groupList.setVisibility(8);
            } catch (Exception e) {
                // The null argument stops onError from reporting an exception, because the raw
                // message is reported just after.
                onError(null);
                Utils.UMOnError(this.this$0.activity, new Gson().toJson(analyticalModel.getMessage()));
            }
        } else {
            // Unlike the area-level fallback, the street list is passed with the area, so it is
            // kept. The street gets null because no village list applies.
            if (this.this$0.infoDataModel != null) {
                this.this$0.infoDataModel.setProvinceModel(this.this$0.provinceModel, this.this$0.cities);
                this.this$0.infoDataModel.setCityModel(this.this$0.cityModel, this.this$0.areas);
                this.this$0.infoDataModel.setAresModel(this.this$0.aresModel, this.this$0.streets);
                this.this$0.infoDataModel.setStreet(this.this$0.street, null);
            } else {
                this.this$0.loadAddressData(
                        this.this$0.provinceModel.getIndexCode(),
                        this.this$0.cityModel.getIndexCode(),
                        this.this$0.aresModel.getIndexCode(),
                        this.this$0.street.getIndexCode(), "", "", this.this$0.layoutRelocatingAddress);
            }
            // Four comma-separated names, for example "P,C,A,S".
            this.this$0.relocatingHouseholdRegistration.setText(String.format(Locale.CHINA, "%s,%s,%s,%s",
                    this.this$0.provinceModel.getAreaName(),
                    this.this$0.cityModel.getAreaName(),
                    this.this$0.aresModel.getAreaName(),
                    this.this$0.street.getAreaName()));
            this.this$0.relocatingAddressSheng = this.this$0.provinceModel.getIndexCode();
            this.this$0.relocatingAddressShi = this.this$0.cityModel.getIndexCode();
            this.this$0.relocatingAddressQu = this.this$0.aresModel.getIndexCode();
            // The street code fills this field. The two lower codes are emptied so earlier village
            // or group picks do not remain.
            this.this$0.relocatingAddressXiang = this.this$0.street.getIndexCode();
            this.this$0.relocatingAddressCun = "";
            this.this$0.relocatingAddressZu = "";
            DialogUIUtils.dismiss(this.val$addressDialog);
        }
        // Reset on every path, including after the catch's call to onError.
        this.this$0.isAddressClick = false;
    }

    @Override
    public void onResponseFailure(AnalyticalModel analyticalModel) {
        if (this.this$0.infoDataModel != null) {
            this.this$0.infoDataModel.setProvinceModel(this.this$0.provinceModel, this.this$0.cities);
            this.this$0.infoDataModel.setCityModel(this.this$0.cityModel, this.this$0.areas);
            this.this$0.infoDataModel.setAresModel(this.this$0.aresModel, this.this$0.streets);
            this.this$0.infoDataModel.setStreet(this.this$0.street, null);
        } else {
            this.this$0.loadAddressData(
                    this.this$0.provinceModel.getIndexCode(),
                    this.this$0.cityModel.getIndexCode(),
                    this.this$0.aresModel.getIndexCode(),
                    this.this$0.street.getIndexCode(), "", "", this.this$0.layoutRelocatingAddress);
        }
        this.this$0.relocatingHouseholdRegistration.setText(String.format(Locale.CHINA, "%s,%s,%s,%s",
                this.this$0.provinceModel.getAreaName(),
                this.this$0.cityModel.getAreaName(),
                this.this$0.aresModel.getAreaName(),
                this.this$0.street.getAreaName()));
        this.this$0.relocatingAddressSheng = this.this$0.provinceModel.getIndexCode();
        this.this$0.relocatingAddressShi = this.this$0.cityModel.getIndexCode();
        this.this$0.relocatingAddressQu = this.this$0.aresModel.getIndexCode();
        this.this$0.relocatingAddressXiang = this.this$0.street.getIndexCode();
        this.this$0.relocatingAddressCun = "";
        this.this$0.relocatingAddressZu = "";
        this.this$0.isAddressClick = false;
        // The dialog is closed only on fallback paths. A successful list load leaves it open for
        // the next pick.
        DialogUIUtils.dismiss(this.val$addressDialog);
    }

    @Override
    public void onError(Exception exception) {
        if (this.this$0.infoDataModel != null) {
            this.this$0.infoDataModel.setProvinceModel(this.this$0.provinceModel, this.this$0.cities);
            this.this$0.infoDataModel.setCityModel(this.this$0.cityModel, this.this$0.areas);
            this.this$0.infoDataModel.setAresModel(this.this$0.aresModel, this.this$0.streets);
            this.this$0.infoDataModel.setStreet(this.this$0.street, null);
        } else {
            this.this$0.loadAddressData(
                    this.this$0.provinceModel.getIndexCode(),
                    this.this$0.cityModel.getIndexCode(),
                    this.this$0.aresModel.getIndexCode(),
                    this.this$0.street.getIndexCode(), "", "", this.this$0.layoutRelocatingAddress);
        }
        this.this$0.relocatingHouseholdRegistration.setText(String.format(Locale.CHINA, "%s,%s,%s,%s",
                this.this$0.provinceModel.getAreaName(),
                this.this$0.cityModel.getAreaName(),
                this.this$0.aresModel.getAreaName(),
                this.this$0.street.getAreaName()));
        this.this$0.relocatingAddressSheng = this.this$0.provinceModel.getIndexCode();
        this.this$0.relocatingAddressShi = this.this$0.cityModel.getIndexCode();
        this.this$0.relocatingAddressQu = this.this$0.aresModel.getIndexCode();
        this.this$0.relocatingAddressXiang = this.this$0.street.getIndexCode();
        this.this$0.relocatingAddressCun = "";
        this.this$0.relocatingAddressZu = "";
        // Null is passed only by the parse-failure path above, which reports separately.
        if (exception != null) {
            Utils.UMOnError(this.this$0.activity, exception);
        }
        this.this$0.isAddressClick = false;
        DialogUIUtils.dismiss(this.val$addressDialog);
    }
}
