package com.obbevex.awards_system_audit.activity.upper_right_menu.accept_registration;

import android.app.Dialog;
import android.view.View;

import com.dou361.dialogui.DialogUIUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.address.AddressNextDataModel;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.ResUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;

import java.util.ArrayList;

/**
 * Callback for the village-level request of the address picker. A non-null result opens a village
 * tab. A null result, a failure or an error makes the chosen street the final address.
 */
class VillageRequestListener implements RequestUtils.GetRequestDataListener {
    private final OtherInformationActivity outer;
    private final Dialog addressDialog;

    VillageRequestListener(OtherInformationActivity outer, Dialog addressDialog) {
        this.outer = outer;
        this.addressDialog = addressDialog;
    }

    @Override
    public void onResponseConfirm(AnalyticalsModel model) {
        // A null model or null message means there is no village level below this street, so the
        // street is finalized. An empty list still opens an empty village tab.
        if (model != null && model.getMessage() != null) {
            try {
                outer.villages = new ArrayList<>();
                // Each entry is a Gson map, so it is serialized and parsed again to get a typed
                // model. Any other message shape fails the cast and is handled in the catch.
                for (LinkedTreeMap object : (ArrayList<LinkedTreeMap>) model.getMessage()) {
                    String resultJson = new Gson().toJson(object);
                    LogUtil.e("OtherInformationActivity", resultJson);
                    AddressNextDataModel orgModel = new Gson().fromJson(resultJson, AddressNextDataModel.class);
                    outer.villages.add(orgModel);
                }
                //网络请求完成切换类型
                TabLayout.Tab tab = outer.tb.getTabAt(outer.tb.getTabCount() - 1);
                if (tab != null) {
                    tab.setText(outer.street.getAreaname());
                }
                outer.tb.addTab(outer.tb.newTab().setText("请选择"), true);
                outer.villageAdapter.setData(outer.villages);
                outer.provincesList.setVisibility(View.GONE);
                outer.cityList.setVisibility(View.GONE);
                outer.aresList.setVisibility(View.GONE);
                outer.streetList.setVisibility(View.GONE);
                outer.villageList.setVisibility(View.VISIBLE);
                outer.groupList.setVisibility(View.GONE);

            } catch (Exception error) {
                // Finalizes at street level without reporting the exception. The raw message is
                // reported on the next line instead.
                onError(null);
                Utils.UMOnError(outer.activity, new Gson().toJson(model.getMessage()));
            }

        } else {
            // Saves each level with its sibling list. The street gets null because it has no
            // village list. Without infoDataModel, loadAddressData is given empty village and
            // group codes.
            if (outer.infoDataModel != null) {
                outer.infoDataModel.setProvinceModel(outer.provinceModel, outer.cities);
                outer.infoDataModel.setCityModel(outer.cityModel, outer.areas);
                outer.infoDataModel.setAresModel(outer.aresModel, outer.streets);
                outer.infoDataModel.setStreet(outer.street, null);
            } else {
                outer.loadAddressData(outer.provinceModel.getIndexcode(), outer.cityModel.getIndexcode(), outer.aresModel.getIndexcode(), outer.street.getIndexcode(), "", "");
            }
            String addressLongInfo = outer.getAddressLongInfo(outer.provinceModel.getAreaname(), outer.cityModel.getAreaname(), outer.aresModel.getAreaname(), outer.street.getAreaname());
            // The street's code becomes the default address code. Commas in the stored text are
            // shown as spaces.
            outer.otherModel.setUserDefaultAddressCode(outer.street.getIndexcode());
            outer.otherModel.setUserDefaultAddressLangInfo(addressLongInfo);
            outer.addressLangInfo.setText(addressLongInfo.replace(",", " "));
            outer.addressLangInfo.setTextColor(ResUtil.getColor(com.obbevex.awards_system_audit.R.color.info_color));
            outer.textTitleAddressLangInfo.setTextColor(ResUtil.getColor(com.obbevex.awards_system_audit.R.color.title_color));
            DialogUIUtils.dismiss(addressDialog);
        }
        // Cleared on every path so the next address tap is accepted.
        outer.isAddressClick = false;
    }

    /**
     * Same street-level finalization as a null result in onResponseConfirm.
     */
    @Override
    public void onResponseFailure(AnalyticalModel model) {
        if (outer.infoDataModel != null) {
            outer.infoDataModel.setProvinceModel(outer.provinceModel, outer.cities);
            outer.infoDataModel.setCityModel(outer.cityModel, outer.areas);
            outer.infoDataModel.setAresModel(outer.aresModel, outer.streets);
            outer.infoDataModel.setStreet(outer.street, null);
        } else {
            outer.loadAddressData(outer.provinceModel.getIndexcode(), outer.cityModel.getIndexcode(), outer.aresModel.getIndexcode(), outer.street.getIndexcode(), "", "");
        }
        String addressLongInfo = outer.getAddressLongInfo(outer.provinceModel.getAreaname(), outer.cityModel.getAreaname(), outer.aresModel.getAreaname(), outer.street.getAreaname());
        outer.otherModel.setUserDefaultAddressCode(outer.street.getIndexcode());
        outer.otherModel.setUserDefaultAddressLangInfo(addressLongInfo);
        outer.addressLangInfo.setText(addressLongInfo.replace(",", " "));
        outer.addressLangInfo.setTextColor(ResUtil.getColor(com.obbevex.awards_system_audit.R.color.info_color));
        outer.textTitleAddressLangInfo.setTextColor(ResUtil.getColor(com.obbevex.awards_system_audit.R.color.title_color));
        outer.isAddressClick = false;
        DialogUIUtils.dismiss(addressDialog);
    }

    @Override
    public void onError(Exception e) {
        if (outer.infoDataModel != null) {
            outer.infoDataModel.setProvinceModel(outer.provinceModel, outer.cities);
            outer.infoDataModel.setCityModel(outer.cityModel, outer.areas);
            outer.infoDataModel.setAresModel(outer.aresModel, outer.streets);
            outer.infoDataModel.setStreet(outer.street, null);
        } else {
            outer.loadAddressData(outer.provinceModel.getIndexcode(), outer.cityModel.getIndexcode(), outer.aresModel.getIndexcode(), outer.street.getIndexcode(), "", "");
        }
        String addressLongInfo = outer.getAddressLongInfo(outer.provinceModel.getAreaname(), outer.cityModel.getAreaname(), outer.aresModel.getAreaname(), outer.street.getAreaname());
        outer.otherModel.setUserDefaultAddressCode(outer.street.getIndexcode());
        outer.otherModel.setUserDefaultAddressLangInfo(addressLongInfo);
        outer.addressLangInfo.setText(addressLongInfo.replace(",", " "));
        outer.addressLangInfo.setTextColor(ResUtil.getColor(com.obbevex.awards_system_audit.R.color.info_color));
        outer.textTitleAddressLangInfo.setTextColor(ResUtil.getColor(com.obbevex.awards_system_audit.R.color.title_color));
        // Reported only when an exception is passed; the catch in onResponseConfirm passes null.
        if (e != null)
            Utils.UMOnError(outer.activity, e);
        outer.isAddressClick = false;
        DialogUIUtils.dismiss(addressDialog);
    }
}
