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
 * 请求户籍地址村级数据的回调
 */
class SpouseInformationActivity$7 implements RequestUtils.GetRequestDataListener {

    /**
     * Owning activity; every callback reads and writes its address selection fields, which must be
     * set down to the street level before any of them runs.
     */
    final SpouseInformationActivity spouseInformationActivity;

    SpouseInformationActivity$7(SpouseInformationActivity privateInit_innerClasseSpouse) {
        this.spouseInformationActivity = privateInit_innerClasseSpouse;
    }

    /**
     * 请求成功后的回调
     */
    @Override
    public void onResponseConfirm(AnalyticalsModel data) {

        // A null data or message means the street has no village level, so the street is the final
        // selection and its code becomes the saved address code.
        if (null == data || null == data.getMessage()) {
            //没有下一级数据时，将已选地址回传给infoDataModel
            if (null != spouseInformationActivity.infoDataModel) {
                // Hands the chosen levels and their sibling lists back. The street gets a null
                // next-level list because no villages exist.
                spouseInformationActivity.infoDataModel.setProvinceModel(spouseInformationActivity.provinceModel,
                        spouseInformationActivity.cities);
                spouseInformationActivity.infoDataModel.setCityModel(spouseInformationActivity.cityModel,
                        spouseInformationActivity.areas);
                spouseInformationActivity.infoDataModel.setAresModel(spouseInformationActivity.aresModel,
                        spouseInformationActivity.streets);
                spouseInformationActivity.infoDataModel.setStreet(spouseInformationActivity.street, null);
            } else {//否则按已选地址加载户籍地址数据
                // Without infoDataModel the address is reloaded from the chosen codes. The empty
                // strings stand for the village and group levels, which are absent here.
                spouseInformationActivity.loadAddressData(spouseInformationActivity.provinceModel.getIndexcode(),
                        spouseInformationActivity.cityModel.getIndexcode(), spouseInformationActivity.aresModel.getIndexcode(),
                        spouseInformationActivity.street.getIndexcode(), "", "",
                        spouseInformationActivity.layoutHouseholdRegistration);
            }
            //拼接完整地址信息
            String houseHoldLongAddress = spouseInformationActivity. getAddressLongInfo(spouseInformationActivity.provinceModel.getAreaname(),
                    spouseInformationActivity.cityModel.getAreaname(), spouseInformationActivity.aresModel.getAreaname(),
                    spouseInformationActivity.street.getAreaname());
            //将街道地址信息设置到数据模型
            spouseInformationActivity.recordModel.setSpouseAccountAddressCode(spouseInformationActivity.street.getIndexcode());
            spouseInformationActivity.recordModel.setSpouseAccountAddressLangInfo(houseHoldLongAddress);
            // Commas become spaces only for display; the stored long address keeps them. For
            // example "A,B" is shown as "A B".
            spouseInformationActivity.householdRegistration.setText(houseHoldLongAddress.replace(",", " "));
            //设置为有编辑后的文本颜色
            spouseInformationActivity.householdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
            //设置编辑后的标题颜色
            spouseInformationActivity.textTitleHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.title_color));

            // The dialog is dismissed only here, so it stays open when villages are returned and
            // the user can pick one.
            DialogUIUtils.dismiss(spouseInformationActivity.dialog);

        } else {
            try {
                // Each element must be a LinkedTreeMap. Any other shape throws, and the catch
                // below handles it.
                ArrayList<LinkedTreeMap> datas = (ArrayList<LinkedTreeMap>) data.getMessage();

                // Replaced rather than appended, so villages from an earlier street never mix in.
                spouseInformationActivity.villages = new ArrayList<>();
                for (LinkedTreeMap linkedTreeMap : datas) {
                    // Each map is round-tripped through JSON to get a typed AddressNextDataModel.
                    String toJson = new Gson().toJson(linkedTreeMap);
                    LogUtil.e("SpouseInformationActivity", toJson);

                    AddressNextDataModel gsonData =
                            new Gson().fromJson(toJson, AddressNextDataModel.class);

                    spouseInformationActivity.villages.add(gsonData);
                }

                // The last tab stands for the street level. It is renamed to the chosen street
                // before a new placeholder tab is appended. getTabAt returns null for an empty tab
                // bar, hence the check.
                TabLayout.Tab villageTab = spouseInformationActivity.tb.getTabAt(spouseInformationActivity.tb.getTabCount() - 1);

                if (null != villageTab) {
                    villageTab.setText(spouseInformationActivity.street.getAreaname());
                }

                spouseInformationActivity.tb.addTab(spouseInformationActivity.tb.newTab().setText("请选择"), true);

                spouseInformationActivity.villageAdapter.setData(spouseInformationActivity.villages);

                // Only the village list stays visible, so the user picks at the new level.
                spouseInformationActivity.provincesList.setVisibility(View.GONE);
                spouseInformationActivity.cityList.setVisibility(View.GONE);
                spouseInformationActivity.aresList.setVisibility(View.GONE);
                spouseInformationActivity.streetList.setVisibility(View.GONE);
                spouseInformationActivity.villageList.setVisibility(View.VISIBLE);
                spouseInformationActivity.groupList.setVisibility(View.GONE);

            } catch (Exception e) {
                // A malformed village list falls back to onError(null), so the street becomes the
                // final selection and the dialog closes. Passing null skips onError's own report;
                // the raw message is reported on the next line instead.
                onError(null);
                Utils.UMOnError(spouseInformationActivity.activity, new Gson().toJson(data.getMessage()));
            }
        }
        // Cleared on every outcome so the next address click is accepted.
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
            spouseInformationActivity.infoDataModel.setStreet(spouseInformationActivity.street, null);
        } else {//否则按已选地址加载户籍地址数据
            spouseInformationActivity.loadAddressData(spouseInformationActivity.provinceModel.getIndexcode(),
                    spouseInformationActivity.cityModel.getIndexcode(), spouseInformationActivity.aresModel.getIndexcode(),
                    spouseInformationActivity.street.getIndexcode(), "", "",
                    spouseInformationActivity.layoutHouseholdRegistration);
        }
        //拼接完整地址信息
        String houseHoldLongAddress = spouseInformationActivity. getAddressLongInfo(spouseInformationActivity.provinceModel.getAreaname(),
                spouseInformationActivity.cityModel.getAreaname(), spouseInformationActivity.aresModel.getAreaname(),
                spouseInformationActivity.street.getAreaname());
        //将街道地址信息设置到数据模型
        spouseInformationActivity.recordModel.setSpouseAccountAddressCode(spouseInformationActivity.street.getIndexcode());
        spouseInformationActivity.recordModel.setSpouseAccountAddressLangInfo(houseHoldLongAddress);
        spouseInformationActivity.householdRegistration.setText(houseHoldLongAddress.replace(",", " "));
        //设置为有编辑后的文本颜色
        spouseInformationActivity.householdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
        //设置编辑后的标题颜色
        spouseInformationActivity.textTitleHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.title_color));

        // Reset before closing the dialog so another address pick can start.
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
            spouseInformationActivity.infoDataModel.setStreet(spouseInformationActivity.street, null);
        } else {//否则按已选地址加载户籍地址数据
            spouseInformationActivity.loadAddressData(spouseInformationActivity.provinceModel.getIndexcode(),
                    spouseInformationActivity.cityModel.getIndexcode(), spouseInformationActivity.aresModel.getIndexcode(),
                    spouseInformationActivity.street.getIndexcode(), "", "",
                    spouseInformationActivity.layoutHouseholdRegistration);
        }
        //拼接完整地址信息
        String houseHoldLongAddress = spouseInformationActivity. getAddressLongInfo(spouseInformationActivity.provinceModel.getAreaname(),
                spouseInformationActivity.cityModel.getAreaname(), spouseInformationActivity.aresModel.getAreaname(),
                spouseInformationActivity.street.getAreaname());
        //将街道地址信息设置到数据模型
        spouseInformationActivity.recordModel.setSpouseAccountAddressCode(spouseInformationActivity.street.getIndexcode());
        spouseInformationActivity.recordModel.setSpouseAccountAddressLangInfo(houseHoldLongAddress);
        spouseInformationActivity.householdRegistration.setText(houseHoldLongAddress.replace(",", " "));
        //设置为有编辑后的文本颜色
        spouseInformationActivity.householdRegistration.setTextColor(ResUtil.getColor(R.color.info_color));
        //设置编辑后的标题颜色
        spouseInformationActivity.textTitleHouseholdRegistration.setTextColor(ResUtil.getColor(R.color.title_color));

        // onError(null) comes from the parse fallback, which reports the raw message itself.
        if (null != e) {
            Utils.UMOnError(spouseInformationActivity.activity, e);
        }

        spouseInformationActivity.isAddressClick = false;

        DialogUIUtils.dismiss(spouseInformationActivity.dialog);
    }
}
