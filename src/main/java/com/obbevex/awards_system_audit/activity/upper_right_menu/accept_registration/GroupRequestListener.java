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
 * Callback for the group-level request, one level below village. A non-null result opens a group
 * tab. A null result, a failure or an error makes the chosen village the final address.
 */
class GroupRequestListener implements RequestUtils.GetRequestDataListener {
    private final OtherInformationActivity outer;
    private final Dialog addressDialog;

    GroupRequestListener(OtherInformationActivity outer, Dialog addressDialog) {
        this.outer = outer;
        this.addressDialog = addressDialog;
    }

    @Override
    public void onResponseConfirm(AnalyticalsModel model) {
        // A null model or null message means this village has no groups, so the village is
        // finalized. An empty list still opens an empty group tab.
        if (model != null && model.getMessage() != null) {
            try {
                outer.groups = new ArrayList<>();
                // Gson maps are serialized and parsed again into typed models. A message that is
                // not a list of maps fails the cast and is handled in the catch.
                for (LinkedTreeMap object : (ArrayList<LinkedTreeMap>) model.getMessage()) {
                    String resultJson = new Gson().toJson(object);
                    LogUtil.e("OtherInformationActivity", resultJson);
                    AddressNextDataModel orgModel = new Gson().fromJson(resultJson, AddressNextDataModel.class);
                    outer.groups.add(orgModel);
                }
                //网络请求完成切换类型
                TabLayout.Tab tab = outer.tb.getTabAt(outer.tb.getTabCount() - 1);
                if (tab != null) {
                    tab.setText(outer.village.getAreaname());
                }
                outer.tb.addTab(outer.tb.newTab().setText("请选择"), true);
                outer.groupAdapter.setData(outer.groups);
                outer.provincesList.setVisibility(View.GONE);
                outer.cityList.setVisibility(View.GONE);
                outer.aresList.setVisibility(View.GONE);
                outer.streetList.setVisibility(View.GONE);
                outer.villageList.setVisibility(View.GONE);
                outer.groupList.setVisibility(View.VISIBLE);

            } catch (Exception error) {
                // Finalizes at village level without reporting an exception; the raw message is
                // reported instead.
                onError(null);
                Utils.UMOnError(outer.activity, new Gson().toJson(model.getMessage()));
            }

        } else {
            // The street now keeps its village list and the village gets null, one level deeper
            // than in VillageRequestListener. Without infoDataModel, only the group code is passed
            // empty.
            if (outer.infoDataModel != null) {
                outer.infoDataModel.setProvinceModel(outer.provinceModel, outer.cities);
                outer.infoDataModel.setCityModel(outer.cityModel, outer.areas);
                outer.infoDataModel.setAresModel(outer.aresModel, outer.streets);
                outer.infoDataModel.setStreet(outer.street, outer.villages);
                outer.infoDataModel.setVillage(outer.village, null);
            } else {
                outer.loadAddressData(outer.provinceModel.getIndexcode(), outer.cityModel.getIndexcode(), outer.aresModel.getIndexcode(), outer.street.getIndexcode(), outer.village.getIndexcode(), "");
            }
            String addressLongInfo = outer.getAddressLongInfo(outer.provinceModel.getAreaname(), outer.cityModel.getAreaname(), outer.aresModel.getAreaname(), outer.street.getAreaname(), outer.village.getAreaname());
            // The village code, not the street code, becomes the default address code.
            outer.otherModel.setUserDefaultAddressCode(outer.village.getIndexcode());
            outer.otherModel.setUserDefaultAddressLangInfo(addressLongInfo);
            outer.addressLangInfo.setText(addressLongInfo.replace(",", " "));
            outer.addressLangInfo.setTextColor(ResUtil.getColor(com.obbevex.awards_system_audit.R.color.info_color));
            outer.textTitleAddressLangInfo.setTextColor(ResUtil.getColor(com.obbevex.awards_system_audit.R.color.title_color));
            DialogUIUtils.dismiss(addressDialog);
        }
        // Cleared on every path so the picker accepts the next tap.
        outer.isAddressClick = false;
    }


    /**
     * Same village-level finalization as a null result in onResponseConfirm.
     */
    @Override
    public void onResponseFailure(AnalyticalModel model) {
        if (outer.infoDataModel != null) {
            outer.infoDataModel.setProvinceModel(outer.provinceModel, outer.cities);
            outer.infoDataModel.setCityModel(outer.cityModel, outer.areas);
            outer.infoDataModel.setAresModel(outer.aresModel, outer.streets);
            outer.infoDataModel.setStreet(outer.street, outer.villages);
            outer.infoDataModel.setVillage(outer.village, null);
        } else {
            outer.loadAddressData(outer.provinceModel.getIndexcode(), outer.cityModel.getIndexcode(), outer.aresModel.getIndexcode(), outer.street.getIndexcode(), outer.village.getIndexcode(), "");
        }
        String addressLongInfo = outer.getAddressLongInfo(outer.provinceModel.getAreaname(), outer.cityModel.getAreaname(), outer.aresModel.getAreaname(), outer.street.getAreaname(), outer.village.getAreaname());
        outer.otherModel.setUserDefaultAddressCode(outer.village.getIndexcode());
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
            outer.infoDataModel.setStreet(outer.street, outer.villages);
            outer.infoDataModel.setVillage(outer.village, null);
        } else {
            outer.loadAddressData(outer.provinceModel.getIndexcode(), outer.cityModel.getIndexcode(), outer.aresModel.getIndexcode(), outer.street.getIndexcode(), outer.village.getIndexcode(), "");
        }
        String addressLongInfo = outer.getAddressLongInfo(outer.provinceModel.getAreaname(), outer.cityModel.getAreaname(), outer.aresModel.getAreaname(), outer.street.getAreaname(), outer.village.getAreaname());
        outer.otherModel.setUserDefaultAddressCode(outer.village.getIndexcode());
        outer.otherModel.setUserDefaultAddressLangInfo(addressLongInfo);
        outer.addressLangInfo.setText(addressLongInfo.replace(",", " "));
        outer.addressLangInfo.setTextColor(ResUtil.getColor(com.obbevex.awards_system_audit.R.color.info_color));
        outer.textTitleAddressLangInfo.setTextColor(ResUtil.getColor(com.obbevex.awards_system_audit.R.color.title_color));
        // Reported only for a real exception; the catch in onResponseConfirm passes null.
        if (e != null)
            Utils.UMOnError(outer.activity, e);
        outer.isAddressClick = false;
        DialogUIUtils.dismiss(addressDialog);
    }
}
