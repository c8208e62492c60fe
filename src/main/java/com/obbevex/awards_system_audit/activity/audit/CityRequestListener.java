package com.obbevex.awards_system_audit.activity.audit;

import android.app.Dialog;
import android.view.View;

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

/**
 * Handles the reply to the request for cities under the chosen province. A reply with a list opens
 * a city tab. Any other outcome ends the selection at the province and closes the address dialog.
 */
class CityRequestListener implements AddressRequestUtils.GetRequestDataListener {
    /**
     * 顶层引用
     */
    private final CompleteAuditActivity completeAuditActivity;
    /**
     * 地点选择弹框
     */
    private final Dialog addressDialog;

    /**
     * 构造函数
     *
     * @param completeAuditActivity 顶层引用
     * @param addressDialog         地点选择弹框
     */
    CityRequestListener(CompleteAuditActivity completeAuditActivity, Dialog addressDialog) {
        this.completeAuditActivity = completeAuditActivity;
        this.addressDialog = addressDialog;
    }

    @Override
    public void onResponseConfirm(AnalyticalsModel model) {
        // Only a null model or a null message counts as no cities. An empty list still adds a tab
        // and shows an empty city list.
        if (model != null && model.getMessage() != null) {//存在有数据的结果
            try {
                completeAuditActivity.cities = new ArrayList<>();
                // Gson reads untyped JSON objects as LinkedTreeMap. Any other shape throws inside
                // the try, and the catch below handles it.
                @SuppressWarnings("unchecked")
                ArrayList<LinkedTreeMap<String, String>> list = (ArrayList<LinkedTreeMap<String, String>>) model.getMessage();
                for (LinkedTreeMap<String, String> map : list) {
                    // The JSON round-trip maps each entry's keys onto NotSubmittedAreaCodeModel
                    // fields.
                    String mapStr = new Gson().toJson(map);
                    LogUtil.e("CompleteAuditActivity", mapStr);
                    //根据指定key获取
                    NotSubmittedAreaCodeModel city = new Gson().fromJson(mapStr, NotSubmittedAreaCodeModel.class);
                    completeAuditActivity.cities.add(city);
                }
                //修改tab头部名称，并添加一个新的tab
                TabLayout.Tab currentTabItem = completeAuditActivity.tb.getTabAt(completeAuditActivity.tb.getTabCount() - 1);
                // The last tab takes the province name before a new, selected tab is appended
                // after it.
                if (currentTabItem != null)
                    currentTabItem.setText(completeAuditActivity.provinceModel.getAreaName());
                completeAuditActivity.tb.addTab(completeAuditActivity.tb.newTab()
                        .setText("请选择"), true);
                completeAuditActivity.cityAdapter.setData(completeAuditActivity.cities);
                //集合其他界面，隐藏
                completeAuditActivity.provincesList.setVisibility(View.GONE);
                // Only the province, city and area lists are switched here.
                completeAuditActivity.cityList.setVisibility(View.VISIBLE);
                completeAuditActivity.aresList.setVisibility(View.GONE);
            } catch (Exception exception) {
                // onError(null) applies the province-level result and dismisses the dialog. Null
                // skips its report, so the raw message is reported next.
                onError(null);
                Utils.UMOnError(completeAuditActivity.activity, new Gson().toJson(model.getMessage()));
            }
        } else {//不存在数据或者新修改的
            // No cities, so only the province is kept and provinceModel must be non-null.
            // infoDataModel gets no city list. loadAddressData gets empty codes for the five lower
            // levels.
            if (completeAuditActivity.infoDataModel != null) {
                completeAuditActivity.infoDataModel.setProvinceModel(completeAuditActivity.provinceModel, null);
            } else
                completeAuditActivity.loadAddressData(completeAuditActivity.provinceModel.getIndexCode(), "", "",
                        "", "", "", completeAuditActivity.layoutRelocatingAddress);
            completeAuditActivity.relocatingHouseholdRegistration.setText(completeAuditActivity.provinceModel.getAreaName());
            completeAuditActivity.relocatingAddressSheng = completeAuditActivity.provinceModel.getIndexCode();
            // Lower codes are cleared so no earlier, deeper choice remains.
            completeAuditActivity.relocatingAddressShi = "";
            completeAuditActivity.relocatingAddressQu = "";
            completeAuditActivity.relocatingAddressXiang = "";
            completeAuditActivity.relocatingAddressCun = "";
            completeAuditActivity.relocatingAddressZu = "";

            DialogUIUtils.dismiss(addressDialog);
        }
        // Cleared on every outcome, including after the catch.
        completeAuditActivity.isAddressClick = false;
    }

    /**
     * The request was rejected. This gives the same province-level result as the no-data branch,
     * then the dialog is closed.
     */
    @Override
    public void onResponseFailure(AnalyticalModel model) {
        if (completeAuditActivity.infoDataModel != null) {
            completeAuditActivity.infoDataModel.setProvinceModel(completeAuditActivity.provinceModel, null);
        } else
            completeAuditActivity.loadAddressData(completeAuditActivity.provinceModel.getIndexCode(), "", "",
                    "", "", "", completeAuditActivity.layoutRelocatingAddress);
        completeAuditActivity.relocatingHouseholdRegistration.setText(completeAuditActivity.provinceModel.getAreaName());
        completeAuditActivity.relocatingAddressSheng = completeAuditActivity.provinceModel.getIndexCode();
        completeAuditActivity.relocatingAddressShi = "";
        completeAuditActivity.relocatingAddressQu = "";
        completeAuditActivity.relocatingAddressXiang = "";
        completeAuditActivity.relocatingAddressCun = "";
        completeAuditActivity.relocatingAddressZu = "";

        completeAuditActivity.isAddressClick = false;
        DialogUIUtils.dismiss(addressDialog);
    }

    /**
     * Also reached with e == null from the parse failure. Only a non-null e is reported.
     */
    @Override
    public void onError(Exception e) {
        if (completeAuditActivity.infoDataModel != null) {
            completeAuditActivity.infoDataModel.setProvinceModel(completeAuditActivity.provinceModel, null);
        } else
            completeAuditActivity.loadAddressData(completeAuditActivity.provinceModel.getIndexCode(), "", "",
                    "", "", "", completeAuditActivity.layoutRelocatingAddress);
        completeAuditActivity.relocatingHouseholdRegistration.setText(completeAuditActivity.provinceModel.getAreaName());
        completeAuditActivity.relocatingAddressSheng = completeAuditActivity.provinceModel.getIndexCode();
        completeAuditActivity.relocatingAddressShi = "";
        completeAuditActivity.relocatingAddressQu = "";
        completeAuditActivity.relocatingAddressXiang = "";
        completeAuditActivity.relocatingAddressCun = "";
        completeAuditActivity.relocatingAddressZu = "";

        if (e != null)
            Utils.UMOnError(completeAuditActivity.activity, e);
        completeAuditActivity.isAddressClick = false;
        DialogUIUtils.dismiss(addressDialog);
    }
}
