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
 * Handles the reply to the request for groups under the chosen village. A reply with a list opens
 * a new group tab. Any other outcome ends the selection at the village, stores the five chosen
 * codes and closes the address dialog.
 */
class GroupRequestListener implements AddressRequestUtils.GetRequestDataListener {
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
    GroupRequestListener(CompleteAuditActivity completeAuditActivity, Dialog addressDialog) {
        this.completeAuditActivity = completeAuditActivity;
        this.addressDialog = addressDialog;
    }

    @Override
    public void onResponseConfirm(AnalyticalsModel model) {
        // Only a null model or a null message counts as no further level. An empty list still
        // takes this branch: it adds a tab and shows an empty group list.
        if (model != null && model.getMessage() != null) {//存在有数据的结果
            try {
                // A fresh list replaces the earlier groups before parsing. If parsing fails
                // part-way, it keeps only the entries read so far.
                completeAuditActivity.groups = new ArrayList<>();
                // Gson reads untyped JSON objects as LinkedTreeMap. A message of any other shape
                // throws here or in the loop, and the catch below handles it.
                @SuppressWarnings("unchecked")
                ArrayList<LinkedTreeMap<String, String>> list = (ArrayList<LinkedTreeMap<String, String>>) model.getMessage();
                for (LinkedTreeMap<String, String> map : list) {
                    // Each map is written back to JSON and read into NotSubmittedAreaCodeModel, so
                    // its keys land on the model's fields.
                    String mapStr = new Gson().toJson(map);
                    LogUtil.e("CompleteAuditActivity", mapStr);
                    //根据指定key获取
                    NotSubmittedAreaCodeModel group = new Gson().fromJson(mapStr, NotSubmittedAreaCodeModel.class);
                    completeAuditActivity.groups.add(group);
                }
                //修改tab头部名称，并添加一个新的tab
                TabLayout.Tab currentTabItem = completeAuditActivity.tb.getTabAt(completeAuditActivity.tb.getTabCount() - 1);
                // getTabAt gives null when there are no tabs (index -1), and then the rename is
                // skipped. Otherwise the last tab takes the village name.
                if (currentTabItem != null)
                    currentTabItem.setText(completeAuditActivity.village.getAreaName());
                // The true argument selects the new tab, so the group level becomes the active
                // one.
                completeAuditActivity.tb.addTab(completeAuditActivity.tb.newTab()
                        .setText("请选择"), true);
                completeAuditActivity.groupAdapter.setData(completeAuditActivity.groups);
                //集合其他界面，隐藏
                completeAuditActivity.provincesList.setVisibility(View.GONE);
                // Only the group list stays visible; the five upper lists are hidden.
                completeAuditActivity.cityList.setVisibility(View.GONE);
                completeAuditActivity.aresList.setVisibility(View.GONE);
                completeAuditActivity.streetList.setVisibility(View.GONE);
                completeAuditActivity.villageList.setVisibility(View.GONE);
                completeAuditActivity.groupList.setVisibility(View.VISIBLE);
            } catch (Exception exception) {
                // Parsing failed. onError(null) applies the village-level result, resets the click
                // flag and dismisses the dialog. Passing null skips its exception report, so the
                // raw message is reported on the next line instead. getMessage() is non-null here,
                // as checked above.
                onError(null);
                Utils.UMOnError(completeAuditActivity.activity, new Gson().toJson(model.getMessage()));
            }
        } else {//不存在数据或者新修改的
            // No groups, so the selection ends at the village. The five selected models must be
            // non-null here. When infoDataModel exists, it gets each chosen model with its sibling
            // list and no group list. Otherwise loadAddressData gets the five codes and an empty
            // group code.
            if (completeAuditActivity.infoDataModel != null) {
                completeAuditActivity.infoDataModel.setProvinceModel(completeAuditActivity.provinceModel, completeAuditActivity.cities);
                completeAuditActivity.infoDataModel.setCityModel(completeAuditActivity.cityModel, completeAuditActivity.areas);
                completeAuditActivity.infoDataModel.setAresModel(completeAuditActivity.aresModel, completeAuditActivity.streets);
                completeAuditActivity.infoDataModel.setStreet(completeAuditActivity.street, completeAuditActivity.villages);
                completeAuditActivity.infoDataModel.setVillage(completeAuditActivity.village, null);
            } else
                completeAuditActivity.loadAddressData(completeAuditActivity.provinceModel.getIndexCode(), completeAuditActivity.cityModel.getIndexCode(),
                        completeAuditActivity.aresModel.getIndexCode(), completeAuditActivity.street.getIndexCode(), completeAuditActivity.village.getIndexCode(),
                        "", completeAuditActivity.layoutRelocatingAddress);
            // Shows the five names joined by commas without spaces, for example "A,B,C,D,E".
            completeAuditActivity.relocatingHouseholdRegistration.setText(String.format(Locale.CHINA,
                    "%s,%s,%s,%s,%s", completeAuditActivity.provinceModel.getAreaName(), completeAuditActivity.cityModel.getAreaName(),
                    completeAuditActivity.aresModel.getAreaName(), completeAuditActivity.street.getAreaName(), completeAuditActivity.village.getAreaName()));
            completeAuditActivity.relocatingAddressSheng = completeAuditActivity.provinceModel.getIndexCode();
            completeAuditActivity.relocatingAddressShi = completeAuditActivity.cityModel.getIndexCode();
            completeAuditActivity.relocatingAddressQu = completeAuditActivity.aresModel.getIndexCode();
            completeAuditActivity.relocatingAddressXiang = completeAuditActivity.street.getIndexCode();
            completeAuditActivity.relocatingAddressCun = completeAuditActivity.village.getIndexCode();
            // The group code is cleared because no group was chosen.
            completeAuditActivity.relocatingAddressZu = "";

            DialogUIUtils.dismiss(addressDialog);
        }
        // Cleared on every outcome, including after the catch, where onError has already cleared
        // it.
        completeAuditActivity.isAddressClick = false;
    }

    /**
     * The request was rejected. This gives the same village-level result as the no-data branch and
     * then closes the dialog.
     */
    @Override
    public void onResponseFailure(AnalyticalModel model) {
        if (completeAuditActivity.infoDataModel != null) {
            completeAuditActivity.infoDataModel.setProvinceModel(completeAuditActivity.provinceModel, completeAuditActivity.cities);
            completeAuditActivity.infoDataModel.setCityModel(completeAuditActivity.cityModel, completeAuditActivity.areas);
            completeAuditActivity.infoDataModel.setAresModel(completeAuditActivity.aresModel, completeAuditActivity.streets);
            completeAuditActivity.infoDataModel.setStreet(completeAuditActivity.street, completeAuditActivity.villages);
            completeAuditActivity.infoDataModel.setVillage(completeAuditActivity.village, null);
        } else
            completeAuditActivity.loadAddressData(completeAuditActivity.provinceModel.getIndexCode(), completeAuditActivity.cityModel.getIndexCode(),
                    completeAuditActivity.aresModel.getIndexCode(), completeAuditActivity.street.getIndexCode(), completeAuditActivity.village.getIndexCode(),
                    "", completeAuditActivity.layoutRelocatingAddress);
        completeAuditActivity.relocatingHouseholdRegistration.setText(String.format(Locale.CHINA, "%s,%s,%s,%s,%s",
                completeAuditActivity.provinceModel.getAreaName(), completeAuditActivity.cityModel.getAreaName(),
                completeAuditActivity.aresModel.getAreaName(), completeAuditActivity.street.getAreaName(), completeAuditActivity.village.getAreaName()));
        completeAuditActivity.relocatingAddressSheng = completeAuditActivity.provinceModel.getIndexCode();
        completeAuditActivity.relocatingAddressShi = completeAuditActivity.cityModel.getIndexCode();
        completeAuditActivity.relocatingAddressQu = completeAuditActivity.aresModel.getIndexCode();
        completeAuditActivity.relocatingAddressXiang = completeAuditActivity.street.getIndexCode();
        completeAuditActivity.relocatingAddressCun = completeAuditActivity.village.getIndexCode();
        completeAuditActivity.relocatingAddressZu = "";

        completeAuditActivity.isAddressClick = false;
        DialogUIUtils.dismiss(addressDialog);
    }

    /**
     * Also reached with e == null from the parse failure above. Only a non-null e is reported.
     */
    @Override
    public void onError(Exception e) {
        if (completeAuditActivity.infoDataModel != null) {
            completeAuditActivity.infoDataModel.setProvinceModel(completeAuditActivity.provinceModel, completeAuditActivity.cities);
            completeAuditActivity.infoDataModel.setCityModel(completeAuditActivity.cityModel, completeAuditActivity.areas);
            completeAuditActivity.infoDataModel.setAresModel(completeAuditActivity.aresModel, completeAuditActivity.streets);
            completeAuditActivity.infoDataModel.setStreet(completeAuditActivity.street, completeAuditActivity.villages);
            completeAuditActivity.infoDataModel.setVillage(completeAuditActivity.village, null);
        } else
            completeAuditActivity.loadAddressData(completeAuditActivity.provinceModel.getIndexCode(), completeAuditActivity.cityModel.getIndexCode(),
                    completeAuditActivity.aresModel.getIndexCode(), completeAuditActivity.street.getIndexCode(), completeAuditActivity.village.getIndexCode(),
                    "", completeAuditActivity.layoutRelocatingAddress);
        completeAuditActivity.relocatingHouseholdRegistration.setText(String.format(Locale.CHINA, "%s,%s,%s,%s,%s",
                completeAuditActivity.provinceModel.getAreaName(), completeAuditActivity.cityModel.getAreaName(), completeAuditActivity.aresModel.getAreaName(),
                completeAuditActivity.street.getAreaName(), completeAuditActivity.village.getAreaName()));
        completeAuditActivity.relocatingAddressSheng = completeAuditActivity.provinceModel.getIndexCode();
        completeAuditActivity.relocatingAddressShi = completeAuditActivity.cityModel.getIndexCode();
        completeAuditActivity.relocatingAddressQu = completeAuditActivity.aresModel.getIndexCode();
        completeAuditActivity.relocatingAddressXiang = completeAuditActivity.street.getIndexCode();
        completeAuditActivity.relocatingAddressCun = completeAuditActivity.village.getIndexCode();
        completeAuditActivity.relocatingAddressZu = "";

        if (e != null)
            Utils.UMOnError(completeAuditActivity.activity, e);
        completeAuditActivity.isAddressClick = false;
        DialogUIUtils.dismiss(addressDialog);
    }
}
