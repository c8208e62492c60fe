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
import java.util.Locale;

/**
 * Handles the reply to the request for areas under the chosen city. A reply with a list opens an
 * area tab. Any other outcome ends the selection at the city and closes the address dialog.
 */
class AreaRequestListener implements AddressRequestUtils.GetRequestDataListener {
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
    AreaRequestListener(CompleteAuditActivity completeAuditActivity, Dialog addressDialog) {
        this.completeAuditActivity = completeAuditActivity;
        this.addressDialog = addressDialog;
    }

    @Override
    public void onResponseConfirm(AnalyticalsModel model) {
        // Only a null model or a null message counts as no areas. An empty list still adds a tab
        // and shows an empty area list.
        if (model != null && model.getMessage() != null) {//存在有数据的结果
            try {
                // A fresh list replaces the earlier areas. If parsing fails part-way, it keeps the
                // entries read so far.
                completeAuditActivity.areas = new ArrayList<>();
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
                    NotSubmittedAreaCodeModel area = new Gson().fromJson(mapStr, NotSubmittedAreaCodeModel.class);
                    completeAuditActivity.areas.add(area);
                }
                //修改tab头部名称，并添加一个新的tab
                TabLayout.Tab currentTabItem = completeAuditActivity.tb.getTabAt(completeAuditActivity.tb.getTabCount() - 1);
                // The last tab takes the city name, unless getTabAt gives null because there are
                // no tabs.
                if (currentTabItem != null)
                    currentTabItem.setText(completeAuditActivity.cityModel.getAreaName());
                // The true argument selects the new tab, so the area level becomes the active one.
                completeAuditActivity.tb.addTab(completeAuditActivity.tb.newTab()
                        .setText("请选择"), true);
                completeAuditActivity.areaAdapter.setData(completeAuditActivity.areas);
                //集合其他界面，隐藏
                completeAuditActivity.provincesList.setVisibility(View.GONE);
                completeAuditActivity.cityList.setVisibility(View.GONE);
                // Only the province, city and area lists are switched here.
                completeAuditActivity.aresList.setVisibility(View.VISIBLE);
            } catch (Exception exception) {
                // onError(null) applies the city-level result and dismisses the dialog. Null skips
                // its report, so the raw message is reported next.
                onError(null);
                Utils.UMOnError(completeAuditActivity.activity, new Gson().toJson(model.getMessage()));
            }
        } else {//不存在数据或者新修改的
            // No areas, so the province and city are kept and both models must be non-null.
            // infoDataModel gets the city list as the province's siblings and no area list.
            // loadAddressData gets both codes and four empty codes.
            if (completeAuditActivity.infoDataModel != null) {
                completeAuditActivity.infoDataModel.setProvinceModel(completeAuditActivity.provinceModel, completeAuditActivity.cities);
                completeAuditActivity.infoDataModel.setCityModel(completeAuditActivity.cityModel, null);
            } else
                completeAuditActivity.loadAddressData(completeAuditActivity.provinceModel.getIndexCode(), completeAuditActivity.cityModel.getIndexCode(), "",
                        "", "", "", completeAuditActivity.layoutRelocatingAddress);
            // Shows the two names joined by a comma, for example "A,B".
            completeAuditActivity.relocatingHouseholdRegistration.setText(String.format(Locale.CHINA, "%s,%s",
                    completeAuditActivity.provinceModel.getAreaName(), completeAuditActivity.cityModel.getAreaName()));
            completeAuditActivity.relocatingAddressSheng = completeAuditActivity.provinceModel.getIndexCode();
            completeAuditActivity.relocatingAddressShi = completeAuditActivity.cityModel.getIndexCode();
            // Codes below the city are cleared so no earlier, deeper choice remains.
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
     * The request was rejected. This gives the same city-level result as the no-data branch, then
     * the dialog is closed.
     */
    @Override
    public void onResponseFailure(AnalyticalModel model) {
        if (completeAuditActivity.infoDataModel != null) {
            completeAuditActivity.infoDataModel.setProvinceModel(completeAuditActivity.provinceModel, completeAuditActivity.cities);
            completeAuditActivity.infoDataModel.setCityModel(completeAuditActivity.cityModel, null);
        } else
            completeAuditActivity.loadAddressData(completeAuditActivity.provinceModel.getIndexCode(), completeAuditActivity.cityModel.getIndexCode(), "",
                    "", "", "", completeAuditActivity.layoutRelocatingAddress);
        completeAuditActivity.relocatingHouseholdRegistration.setText(String.format(Locale.CHINA, "%s,%s",
                completeAuditActivity.provinceModel.getAreaName(), completeAuditActivity.cityModel.getAreaName()));
        completeAuditActivity.relocatingAddressSheng = completeAuditActivity.provinceModel.getIndexCode();
        completeAuditActivity.relocatingAddressShi = completeAuditActivity.cityModel.getIndexCode();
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
            completeAuditActivity.infoDataModel.setProvinceModel(completeAuditActivity.provinceModel, completeAuditActivity.cities);
            completeAuditActivity.infoDataModel.setCityModel(completeAuditActivity.cityModel, null);
        } else
            completeAuditActivity.loadAddressData(completeAuditActivity.provinceModel.getIndexCode(), completeAuditActivity.cityModel.getIndexCode(), "",
                    "", "", "", completeAuditActivity.layoutRelocatingAddress);
        completeAuditActivity.relocatingHouseholdRegistration.setText(String.format(Locale.CHINA, "%s,%s",
                completeAuditActivity.provinceModel.getAreaName(), completeAuditActivity.cityModel.getAreaName()));
        completeAuditActivity.relocatingAddressSheng = completeAuditActivity.provinceModel.getIndexCode();
        completeAuditActivity.relocatingAddressShi = completeAuditActivity.cityModel.getIndexCode();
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
