/*
 * Lets the user step down from province to city to county. Each level's list comes from
 * RequestUtils.getNextArea, keyed by the parent code of the chosen entry. The first load in
 * onResume asks for provinces with auto-selection on, so initAddress can pick a province and start
 * the city request without a tap. currentAreaLevel, parentCode, selectAddress and the three
 * per-level lists are shared by the request callbacks, the tap handler and back navigation. A
 * county pick ends in one of two ways, set by isAccept: the chosen code and name are returned as
 * the activity result, or the application's server selection is switched and saved to preferences.
 */
package com.obbevex.awards_system_audit.activity.function;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.adapter.PlaceEnjoyAdapter;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.address.AddressNextDataModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.StringUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUrlEnum;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

/**
 * Description：政策享受地
 */
public class ChoosePlaceEnjoyActivity extends ActivityBase implements View.OnClickListener {

    private static final String TAG = "ChoosePlaceEnjoyActivity";
    private SmartRefreshLayout refreshLayout;
    private LinearLayout mainContext;
    private TextView addressNotAvailableHint;
    private TextView textHint;
    private RecyclerView placeEnjoyList;
    private PlaceEnjoyAdapter adapter;
    /**
     * Per-level lists. Each response clears and refills only the list for its own level, and back
     * navigation reads cityArea to return to the city list.
     */
    private final ArrayList<AddressNextDataModel> provinceArea = new ArrayList<>();
    private final ArrayList<AddressNextDataModel> cityArea = new ArrayList<>();
    private final ArrayList<AddressNextDataModel> aresArea = new ArrayList<>();

    /**
     * Makes sure the first request runs on the first onResume only, and not again on later
     * resumes.
     */
    private boolean isFirst;
    /**
     * Picks the title and what a county pick does: return a result, or switch the server. Only
     * this field is saved across instance state; initData resets the rest.
     */
    private boolean isAccept;
    /**
     * Keys are provinceId/Name, cityId/Name and aresId/Name. Entries are overwritten as the user
     * picks and never removed, so after going back the earlier picks stay in the map.
     */
    private final HashMap<String, String> selectAddress = new HashMap<>();
    /**
     * Level of the list being shown or loaded. It becomes AREA_LEVEL_TOWNSHIP after a county pick,
     * and no list is loaded for that level.
     */
    private int currentAreaLevel;
    /**
     * Parent code sent with the request for currentAreaLevel. It is empty for the province list.
     */
    private String parentCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is read before initHeader because the title depends on isAccept.
        getIntentData();
        setContentView(R.layout.activity_choose_enjoy);
        initHeader();
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isAccept", isAccept);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isAccept = savedInstanceState.getBoolean("isAccept");
    }

    private void getIntentData() {
        isAccept = getIntent().getBooleanExtra("isAccept", false);
    }

    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        if (isAccept) {
            title.setText("选择政策享受地");
        } else {
            title.setText("选择管辖地县区");
        }
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    private void initView() {
        refreshLayout = findViewById(R.id.swipe_ly);
        mainContext = findViewById(R.id.main_context);
        addressNotAvailableHint = findViewById(R.id.address_not_available_hint);
        textHint = findViewById(R.id.text_hint);
        placeEnjoyList = findViewById(R.id.place_enjoy_list);
    }

    private void initData() {
        // Pull-to-refresh reloads the current level without a dialog and without auto-selection.
        refreshLayout.setOnRefreshListener(refreshLayout -> requestData(false, false, parentCode, currentAreaLevel));
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setEnableLoadMore(false);

        placeEnjoyList.setLayoutManager(new LinearLayoutManager(activity));
        // Taps on entries without isIsUseSystem are ignored.
        adapter = new PlaceEnjoyAdapter(model -> {
            if (null != model && model.isIsUseSystem()) {
                onAddressInteraction(false, model);
            }
        });
        placeEnjoyList.setAdapter(adapter);

        currentAreaLevel = Constant.AREA_LEVEL_PROVINCIAL;
        parentCode = "";
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            // The first load uses the dialog path, so its errors appear as full-page text, and it
            // turns auto-selection on.
            requestData(true, true, parentCode, currentAreaLevel);
        }
    }

    /**
     * isDialog chooses the feedback style: a loading dialog with errors shown in textHint while
     * the list is hidden, or the refresh spinner with toasts. The parameters shadow the fields,
     * and the callbacks use the values captured here.
     */
    private void requestData(boolean isDialog, boolean isInitAddress, String parentCode, int currentAreaLevel) {
        // The whole list area is hidden while a province load runs, so a stale list is never
        // shown.
        if (Constant.AREA_LEVEL_PROVINCIAL == currentAreaLevel) {
            textHint.setVisibility(View.VISIBLE);
            mainContext.setVisibility(View.GONE);
        }
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = null;
            if (isDialog) {
                dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
                // Pull-to-refresh is disabled while the dialog is up. Every callback turns it back
                // on on the dialog path.
                refreshLayout.setEnabled(false);
            }
            Dialog finalDialog = dialog;
            RequestUtils.getNextArea(parentCode, false, TAG, new RequestUtils.GetRequestDataListener() {
                @Override
                public void onResponseConfirm(AnalyticalsModel analyticalsModel) {
                    if (isDialog) {
                        DialogUIUtils.dismiss(finalDialog);
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    // A missing body or message counts as a network error, and the old list for
                    // this level is kept.
                    if (null == analyticalsModel || null == analyticalsModel.getMessage()) {
                        if (isDialog) {
                            textHint.setText("网络错误，获取失败");
                            textHint.setVisibility(View.VISIBLE);
                            mainContext.setVisibility(View.GONE);
                        } else {
                            toast("网络错误，获取失败");
                        }
                        return;
                    }
                    try {
                        if (Constant.AREA_LEVEL_PROVINCIAL == currentAreaLevel) {
                            // Only the list for the requested level is cleared. The other levels
                            // keep their data for back navigation.
                            provinceArea.clear();
                        } else if (Constant.AREA_LEVEL_CITY == currentAreaLevel) {
                            cityArea.clear();
                        } else if (Constant.AREA_LEVEL_AREA == currentAreaLevel) {
                            aresArea.clear();
                        }
                        // Gson gives the message as LinkedTreeMap items. Each one is turned back
                        // into JSON and parsed into AddressNextDataModel. A cast or parse failure
                        // drops into the catch block below.
                        ArrayList<LinkedTreeMap> dataList = (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage();
                        for (LinkedTreeMap item : dataList) {
                            String json = new Gson().toJson(item);
                            LogUtil.e(TAG, json);
                            AddressNextDataModel model = new Gson().fromJson(json, AddressNextDataModel.class);
                            // Province and city lists drop entries that are not isIsUseSystem,
                            // while the county list keeps them all.
                            if (Constant.AREA_LEVEL_PROVINCIAL == currentAreaLevel) {
                                if (model.isIsUseSystem())
                                    provinceArea.add(model);
                            } else if (Constant.AREA_LEVEL_CITY == currentAreaLevel) {
                                if (model.isIsUseSystem())
                                    cityArea.add(model);
                            } else if (Constant.AREA_LEVEL_AREA == currentAreaLevel) {
                                aresArea.add(model);
                            }
                        }
                        // The notice is shown only for the county list whose parent code is
                        // "410300", and hidden for every other list.
                        if (Constant.AREA_LEVEL_AREA == currentAreaLevel && "410300".equals(parentCode)) {
                            addressNotAvailableHint.setVisibility(View.VISIBLE);
                        } else {
                            addressNotAvailableHint.setVisibility(View.GONE);
                        }
                        if (Constant.AREA_LEVEL_PROVINCIAL == currentAreaLevel) {
                            dataSort(provinceArea);
                            adapter.setData(provinceArea);
                            // Auto-selection runs only after sorting, so it scans the final order.
                            if (isInitAddress) {
                                initAddress(provinceArea);
                            }
                        } else if (Constant.AREA_LEVEL_CITY == currentAreaLevel) {
                            dataSort(cityArea);
                            adapter.setData(cityArea);
                            if (isInitAddress) {
                                initAddress(cityArea);
                            }
                        } else if (Constant.AREA_LEVEL_AREA == currentAreaLevel) {
                            dataSort(aresArea);
                            adapter.setData(aresArea);
                            if (isInitAddress) {
                                initAddress(aresArea);
                            }
                        }
                        textHint.setVisibility(View.GONE);
                        mainContext.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        // A parse failure goes through this callback's own onError, which resets
                        // the dialog or spinner and shows the error, and then the raw message is
                        // reported too.
                        onError(e);
                        Utils.UMOnError(activity, new Gson().toJson(analyticalsModel.getMessage()));
                    }
                }

                @Override
                public void onResponseFailure(AnalyticalModel responseModel) {
                    if (isDialog) {
                        DialogUIUtils.dismiss(finalDialog);
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    // A server message is shown only when it is a String. Anything else falls back
                    // to the generic text.
                    if (null != responseModel && responseModel.getMessage() instanceof String) {
                        if (isDialog) {
                            textHint.setText((String) responseModel.getMessage());
                        } else {
                            toast((String) responseModel.getMessage());
                        }
                    } else {
                        if (isDialog) {
                            textHint.setText("网络错误，获取失败");
                        } else {
                            toast("网络错误，获取失败");
                        }
                    }
                    if (isDialog) {
                        textHint.setVisibility(View.VISIBLE);
                        mainContext.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (isDialog) {
                        DialogUIUtils.dismiss(finalDialog);
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    Utils.UMOnError(activity, e);
                    if (isDialog) {
                        textHint.setText("网络错误，获取失败");
                        textHint.setVisibility(View.VISIBLE);
                        mainContext.setVisibility(View.GONE);
                    } else {
                        toast("网络错误，获取失败");
                    }
                }
            });
        } else {
            // Without a network no request is made; only the spinner is stopped or the error text
            // is shown.
            if (!isDialog) {
                refreshLayout.finishRefresh();
                toast("网络异常，请检查网络连接！");
            } else {
                textHint.setText("网络异常，请检查网络连接！");
                textHint.setVisibility(View.VISIBLE);
                mainContext.setVisibility(View.GONE);
            }
        }
    }

    private void dataSort(ArrayList<AddressNextDataModel> dataList) {
        // Usable entries sort before unusable ones, and each group is ordered by numeric index
        // code. E.g. usable 410300, unusable 410100, usable 410200 sort as 410200, 410300, 410100.
        // Entries with the same usability and the same numeric code are then ordered by their
        // content, so the TreeSet drops only entries with identical content.
        TreeSet<AddressNextDataModel> set = new TreeSet<>((o1, o2) -> {
            if (o1.isIsUseSystem() && o2.isIsUseSystem() || (!o1.isIsUseSystem() && !o2.isIsUseSystem())) {
                int byCode = StringUtil.str2int(o1.getIndexcode()) - StringUtil.str2int(o2.getIndexcode());
                return byCode != 0 ? byCode : new Gson().toJson(o1).compareTo(new Gson().toJson(o2));
            } else {
                return o1.isIsUseSystem() ? -1 : 1;
            }
        });
        // The list is rewritten in place, so the field and the adapter's data, both set from it,
        // end up in sorted order without duplicates.
        set.addAll(dataList);
        dataList.clear();
        dataList.addAll(set);
    }

    /**
     * Uses the first entry at provincial level whose name contains the fixed text and handles it
     * like a tap with auto-selection on, which requests that province's cities. Entries at any
     * other level never match.
     */
    private void initAddress(ArrayList<AddressNextDataModel> dataList) {
        for (AddressNextDataModel item : dataList) {
            if (Constant.AREA_LEVEL_PROVINCIAL == item.getLevel() && item.getAreaname().contains("河南")) {
                onAddressInteraction(true, item);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.back) {
            // On the province or city list, back closes the page. On a lower level it reloads the
            // city list: it takes the first cached city's level and parent code, e.g. level CITY
            // and parent P, and calls requestData(true, false, P, CITY). With no cached cities it
            // closes.
            if (Constant.AREA_LEVEL_PROVINCIAL == currentAreaLevel || Constant.AREA_LEVEL_CITY == currentAreaLevel) {
                JiShengApplication.getInstance().finishActivity(activity);
            } else {
                if (cityArea.size() > 0) {
                    AddressNextDataModel item = cityArea.get(0);
                    currentAreaLevel = item.getLevel();
                    if (TextUtils.isEmpty(item.getParentcode())) {
                        parentCode = "";
                    } else {
                        parentCode = item.getParentcode();
                    }
                    requestData(true, false, parentCode, currentAreaLevel);
                } else {
                    JiShengApplication.getInstance().finishActivity(activity);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same navigation as the back button. Returning true consumes the key, so the default
            // finish does not also run.
            if (Constant.AREA_LEVEL_PROVINCIAL == currentAreaLevel || Constant.AREA_LEVEL_CITY == currentAreaLevel) {
                JiShengApplication.getInstance().finishActivity(activity);
            } else {
                if (cityArea.size() > 0) {
                    AddressNextDataModel item = cityArea.get(0);
                    currentAreaLevel = item.getLevel();
                    if (TextUtils.isEmpty(item.getParentcode())) {
                        parentCode = "";
                    } else {
                        parentCode = item.getParentcode();
                    }
                    requestData(true, false, parentCode, currentAreaLevel);
                } else {
                    JiShengApplication.getInstance().finishActivity(activity);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses the tapped entry's code as the next parent, moves one level down and records the pick.
     * A province pick loads cities, a city pick loads counties, and a county pick loads nothing
     * and ends the flow.
     */
    public void onAddressInteraction(boolean isInitAddress, AddressNextDataModel item) {
        if (TextUtils.isEmpty(item.getIndexcode())) {
            parentCode = "";
        } else {
            parentCode = item.getIndexcode();
        }
        if (Constant.AREA_LEVEL_PROVINCIAL == item.getLevel()) {
            currentAreaLevel = Constant.AREA_LEVEL_CITY;
            selectAddress.put("provinceId", item.getIndexcode());
            selectAddress.put("provinceName", item.getAreaname());
            requestData(true, isInitAddress, parentCode, currentAreaLevel);
        } else if (Constant.AREA_LEVEL_CITY == item.getLevel()) {
            currentAreaLevel = Constant.AREA_LEVEL_AREA;
            selectAddress.put("cityId", item.getIndexcode());
            selectAddress.put("cityName", item.getAreaname());
            requestData(true, isInitAddress, parentCode, currentAreaLevel);
        } else if (Constant.AREA_LEVEL_AREA == item.getLevel()) {
            currentAreaLevel = Constant.AREA_LEVEL_TOWNSHIP;
            selectAddress.put("aresId", item.getIndexcode());
            selectAddress.put("aresName", item.getAreaname());
            if (isAccept) {
                accessPolicyEnjoyment();
            } else {
                next();
            }
        }
    }

    /**
     * Returns the most specific level whose id and name are both non-empty: county first, then
     * city, then province.
     */
    private void accessPolicyEnjoyment() {
        String provinceId = selectAddress.get("provinceId");
        String provinceName = selectAddress.get("provinceName");
        String cityId = selectAddress.get("cityId");
        String cityName = selectAddress.get("cityName");
        String aresId = selectAddress.get("aresId");
        String aresName = selectAddress.get("aresName");
        String localAddressCode;
        String localAddressName;
        if (!TextUtils.isEmpty(aresId) && !TextUtils.isEmpty(aresName)) {
            localAddressCode = aresId;
            localAddressName = aresName;
        } else if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(cityName)) {
            localAddressCode = cityId;
            localAddressName = cityName;
        } else {
            localAddressCode = provinceId;
            localAddressName = provinceName;
        }
        Intent intent = new Intent();
        intent.putExtra("localAddressCode", localAddressCode);
        intent.putExtra("localAddressName", localAddressName);
        // The result is set before finishing so the caller receives it.
        setResult(RESULT_OK, intent);
        JiShengApplication.getInstance().finishActivity(activity);
    }

    /**
     * The saved display name is the most specific non-empty name. The county code is matched
     * against LUO_LONG first, then the city code against SAM_MEN_XIA. The matched code and the
     * name are stored under "selectHttpUrl" and "selectHttpUrlName". With no match, the page
     * closes and the server selection is left as it was.
     */
    private void next() {
        String httpWebName = selectAddress.get("provinceName");
        String cityId = selectAddress.get("cityId");
        String cityName = selectAddress.get("cityName");
        String aresId = selectAddress.get("aresId");
        String aresName = selectAddress.get("aresName");
        if (!TextUtils.isEmpty(aresId) && !TextUtils.isEmpty(aresName)) {
            httpWebName = aresName;
        } else if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(cityName)) {
            httpWebName = cityName;
        }
        if (aresId != null && aresId.equals(HttpUrlEnum.LUO_LONG.getSelectAddress())) {
            JiShengApplication.getInstance().selectHttpUrl = HttpUrlEnum.LUO_LONG;
            PreferencesUtil.saveStringData("selectHttpUrl", aresId);
            PreferencesUtil.saveStringData("selectHttpUrlName", httpWebName);
        } else if (cityId != null && cityId.equals(HttpUrlEnum.SAM_MEN_XIA.getSelectAddress())) {
            JiShengApplication.getInstance().selectHttpUrl = HttpUrlEnum.SAM_MEN_XIA;
            PreferencesUtil.saveStringData("selectHttpUrl", cityId);
            PreferencesUtil.saveStringData("selectHttpUrlName", httpWebName);
        }
        JiShengApplication.getInstance().finishActivity(activity);
    }
}
