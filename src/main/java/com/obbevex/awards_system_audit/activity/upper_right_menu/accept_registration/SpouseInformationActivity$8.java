package com.obbevex.awards_system_audit.activity.upper_right_menu.accept_registration;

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
 * 请求户籍地址组级数据的回调
 */
class SpouseInformationActivity$8 implements RequestUtils.GetRequestDataListener {

    /**
     * Owning activity; the callbacks here also need its village field set, on top of the street
     * level.
     */
    final SpouseInformationActivity spouseInformationActivity;

    SpouseInformationActivity$8(SpouseInformationActivity privateInit_innerClasseSpouse) {
        this.spouseInformationActivity = privateInit_innerClasseSpouse;
    }

    /**
     * 请求成功后的回调
     */
    @Override
    public void onResponseConfirm(AnalyticalsModel data) {

        // A null data or message means the village has no group level. The village is then the
        // final selection and its code, not the street's, becomes the saved address code.
        if (null == data || null == data.getMessage()) {
            //没有下一级数据时，将已选地址回传给infoDataModel
            if (null != spouseInformationActivity.infoDataModel) {
                spouseInformationActivity.infoDataModel.setProvinceModel(spouseInformationActivity.provinceModel,
                        spouseInformationActivity.cities);
                spouseInformationActivity.infoDataModel.setCityModel(spouseInformationActivity.cityModel,
                        spouseInformationActivity.areas);
                spouseInformationActivity.infoDataModel.setAresModel(spouseInformationActivity.aresModel,
                        spouseInformationActivity.streets);
                // The street now carries its loaded village list. The village gets a null
                // next-level list because no groups exist.
                spouseInformationActivity.infoDataModel.setStreet(spouseInformationActivity.street, spouseInformationActivity.villages);
                spouseInformationActivity.infoDataModel.setVillage(spouseInformationActivity.village, null);
            } else {//否则按已选地址加载户籍地址数据
                // Without infoDataModel the address is reloaded down to the village. The empty
                // string stands for the absent group level.
                spouseInformationActivity.loadAddressData(spouseInformationActivity.provinceModel.getIndexcode(),
                        spouseInformationActivity.cityModel.getIndexcode(), spouseInformationActivity.aresModel.getIndexcode(),
                        spouseInformationActivity.street.getIndexcode(), spouseInformationActivity.village.getIndexcode(),
                        "", spouseInformationActivity.layoutHouseholdRegistration);
            }
            //拼接完整地址信息
            String houseHoldLongAddress = spouseInformationActivity. getAddressLongInfo(spouseInformationActivity.provinceModel.getAreaname(),
                    spouseInformationActivity.cityModel.getAreaname(), spouseInformationActivity.aresModel.getAreaname(),
                    spouseInformationActivity.street.getAreaname(), spouseInformationActivity.village.getAreaname());
            //将村级地址信息设置到数据模型
            spouseInformationActivity.recordModel.setSpouseAccountAddressCode(spouseInformationActivity.village.getIndexcode());
            spouseInformationActivity.recordModel.setSpouseAccountAddressLangInfo(houseHoldLongAddress);
            // Commas are replaced by spaces only for display; the stored long address keeps them.
            // For example "A,B,C" is shown as "A B C".
            spouseInformationActivity.householdRegistration.setText(houseHoldLongAddress.replace(",", " "));
            //设置为有编辑后的文本颜色
            spouseInformationActivity.householdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
            //设置编辑后的标题颜色
            spouseInformationActivity.textTitleHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.title_color));

            // Dismissed only here, so the dialog stays open when groups are returned for the user
            // to choose from.
            DialogUIUtils.dismiss(spouseInformationActivity.dialog);

        } else {
            try {
                // Elements must be LinkedTreeMap; any other shape throws into the catch below.
                ArrayList<LinkedTreeMap> datas = (ArrayList<LinkedTreeMap>) data.getMessage();

                // A fresh list per response keeps groups from an earlier village out.
                spouseInformationActivity.groups = new ArrayList<>();
                for (LinkedTreeMap linkedTreeMap : datas) {
                    // Map to JSON to typed model gives AddressNextDataModel fields by name.
                    String toJson = new Gson().toJson(linkedTreeMap);
                    LogUtil.e("SpouseInformationActivity", toJson);

                    AddressNextDataModel gsonData =
                            new Gson().fromJson(toJson, AddressNextDataModel.class);

                    spouseInformationActivity.groups.add(gsonData);
                }

                // The last tab stands for the village level. It is renamed to the chosen village
                // before a new selected placeholder tab is added. getTabAt returns null when there
                // are no tabs.
                TabLayout.Tab groupTab = spouseInformationActivity.tb.getTabAt(spouseInformationActivity.tb.getTabCount()-1);

                if (null != groupTab) {
                    groupTab.setText(spouseInformationActivity.village.getAreaname());
                }

                spouseInformationActivity.tb.addTab(spouseInformationActivity.tb.newTab().setText("请选择"), true);

                spouseInformationActivity.groupAdapter.setData(spouseInformationActivity.groups);

                // Only the group list remains visible.
                spouseInformationActivity.provincesList.setVisibility(View.GONE);
                spouseInformationActivity.cityList.setVisibility(View.GONE);
                spouseInformationActivity.aresList.setVisibility(View.GONE);
                spouseInformationActivity.streetList.setVisibility(View.GONE);
                spouseInformationActivity.villageList.setVisibility(View.GONE);
                spouseInformationActivity.groupList.setVisibility(View.VISIBLE);
            } catch (Exception e) {

                // A malformed group list falls back to onError(null): the village becomes the
                // final selection and the dialog closes. The raw message is reported on the next
                // line rather than by onError.
                onError(null);
                Utils.UMOnError(spouseInformationActivity.activity, new Gson().toJson(data.getMessage()));
            }
        }
        // Cleared on every outcome so a later address click is not blocked.
        spouseInformationActivity.isAddressClick = false;
    }

    /**
     * 请求数据失败后的回调
     */
    @Override
    public void onResponseFailure(AnalyticalModel data) {
        //将已选地址回传给infoDataModel
        if (null != spouseInformationActivity.infoDataModel) {
            spouseInformationActivity.infoDataModel.setProvinceModel(spouseInformationActivity.provinceModel,
                    spouseInformationActivity.cities);
            spouseInformationActivity.infoDataModel.setCityModel(spouseInformationActivity.cityModel,
                    spouseInformationActivity.areas);
            spouseInformationActivity.infoDataModel.setAresModel(spouseInformationActivity.aresModel,
                    spouseInformationActivity.streets);
            spouseInformationActivity.infoDataModel.setStreet(spouseInformationActivity.street, spouseInformationActivity.villages);
            spouseInformationActivity.infoDataModel.setVillage(spouseInformationActivity.village, null);
        } else {//否则按已选地址加载户籍地址数据
            spouseInformationActivity.loadAddressData(spouseInformationActivity.provinceModel.getIndexcode(),
                    spouseInformationActivity.cityModel.getIndexcode(), spouseInformationActivity.aresModel.getIndexcode(),
                    spouseInformationActivity.street.getIndexcode(), spouseInformationActivity.village.getIndexcode(),
                    "", spouseInformationActivity.layoutHouseholdRegistration);
        }
        //拼接完整地址信息
        String houseHoldLongAddress = spouseInformationActivity. getAddressLongInfo(spouseInformationActivity.provinceModel.getAreaname(),
                spouseInformationActivity.cityModel.getAreaname(), spouseInformationActivity.aresModel.getAreaname(),
                spouseInformationActivity.street.getAreaname(), spouseInformationActivity.village.getAreaname());
        //将村级地址信息设置到数据模型
        spouseInformationActivity.recordModel.setSpouseAccountAddressCode(spouseInformationActivity.village.getIndexcode());
        spouseInformationActivity.recordModel.setSpouseAccountAddressLangInfo(houseHoldLongAddress);
        spouseInformationActivity.householdRegistration.setText(houseHoldLongAddress.replace(",", " "));
        //设置为有编辑后的文本颜色
        spouseInformationActivity.householdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
        //设置编辑后的标题颜色
        spouseInformationActivity.textTitleHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.title_color));

        // Reset before the dialog closes so another pick can begin.
        spouseInformationActivity.isAddressClick = false;

        DialogUIUtils.dismiss(spouseInformationActivity.dialog);
    }

    /**
     * 请求出错时的回调
     */
    @Override
    public void onError(Exception e) {
        //将已选地址回传给infoDataModel
        if (null != spouseInformationActivity.infoDataModel) {
            spouseInformationActivity.infoDataModel.setProvinceModel(spouseInformationActivity.provinceModel,
                    spouseInformationActivity.cities);
            spouseInformationActivity.infoDataModel.setCityModel(spouseInformationActivity.cityModel,
                    spouseInformationActivity.areas);
            spouseInformationActivity.infoDataModel.setAresModel(spouseInformationActivity.aresModel,
                    spouseInformationActivity.streets);
            spouseInformationActivity.infoDataModel.setStreet(spouseInformationActivity.street, spouseInformationActivity.villages);
            spouseInformationActivity.infoDataModel.setVillage(spouseInformationActivity.village, null);
        } else {//否则按已选地址加载户籍地址数据
            spouseInformationActivity.loadAddressData(spouseInformationActivity.provinceModel.getIndexcode(),
                    spouseInformationActivity.cityModel.getIndexcode(), spouseInformationActivity.aresModel.getIndexcode(),
                    spouseInformationActivity.street.getIndexcode(), spouseInformationActivity.village.getIndexcode(),
                    "", spouseInformationActivity.layoutHouseholdRegistration);
        }
        //拼接完整地址信息
        String houseHoldLongAddress = spouseInformationActivity. getAddressLongInfo(spouseInformationActivity.provinceModel.getAreaname(),
                spouseInformationActivity.cityModel.getAreaname(), spouseInformationActivity.aresModel.getAreaname(),
                spouseInformationActivity.street.getAreaname(), spouseInformationActivity.village.getAreaname());
        //将村级地址信息设置到数据模型
        spouseInformationActivity.recordModel.setSpouseAccountAddressCode(spouseInformationActivity.village.getIndexcode());
        spouseInformationActivity.recordModel.setSpouseAccountAddressLangInfo(houseHoldLongAddress);
        spouseInformationActivity.householdRegistration.setText(houseHoldLongAddress.replace(",", " "));
        //设置为有编辑后的文本颜色
        spouseInformationActivity.householdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
        //设置编辑后的标题颜色
        spouseInformationActivity.textTitleHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.title_color));

        // A null e comes from the parse fallback, which reports on its own.
        if (null != e) {
            Utils.UMOnError(spouseInformationActivity.activity, e);
        }

        spouseInformationActivity.isAddressClick = false;

        DialogUIUtils.dismiss(spouseInformationActivity.dialog);
    }
}
