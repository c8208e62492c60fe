/*
 * Lets the user pick a province, then a city, then a county or district, each shown in a
 * DeprecatedChoosePlaceEnjoyFragment, and collects the picks in one map. The fragments report each
 * pick through onFragmentInteraction, which hides the current level and adds the next one; a
 * level-3 pick ends the flow. The isAccept intent extra is read before the header is built and
 * decides both the title and the ending. accessPolicyEnjoyment returns the deepest chosen code and
 * name as an activity result, while next stores a server selection in the application and in
 * preferences. Back presses pop the fragment back stack first and close the activity only when the
 * stack is empty.
 */
package com.obbevex.awards_system_audit.activity.function;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.base.FragmentActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.address.AddressNextDataModel;
import com.obbevex.awards_system_audit.fragment.DeprecatedChoosePlaceEnjoyFragment;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.http_url.HttpUrlEnum;

import java.util.HashMap;

@Deprecated
public class DeprecatedChoosePlaceEnjoyActivity extends FragmentActivityBase implements View.OnClickListener, DeprecatedChoosePlaceEnjoyFragment.OnFragmentInteractionListener{

    /**
     * Level-0 fragment, tagged "province"; it is kept so that a level-1 pick can hide it.
     */
    private Fragment provinceFragment;
    /**
     * Level-1 fragment, tagged "city"; a level-2 pick hides it when it adds the third level.
     */
    private Fragment cityFragment;
    /**
     * Comes from the intent extra of the same name and is kept across recreation; true sends the
     * final pick to accessPolicyEnjoyment, false sends it to next.
     */
    private boolean isAccept;
    /**
     * Holds provinceId/Name, cityId/Name and aresId/Name as each level is picked; a later pick at
     * the same level overwrites the earlier one.
     */
    private final HashMap<String, String> selectAddress = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initHeader, because the title depends on isAccept.
        getIntentData();
        setContentView(R.layout.activity_deprecated_choose_enjoy);
        initHeader();
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The mode is saved with the map so that the chosen ending and the earlier picks survive
        // recreation.
        outState.putBoolean("isAccept",isAccept);
        outState.putSerializable("selectAddress",selectAddress);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isAccept = savedInstanceState.getBoolean("isAccept");
        @SuppressWarnings("unchecked")
        HashMap<String, String> saved = (HashMap<String, String>) savedInstanceState.getSerializable("selectAddress");
        if (saved != null){
            // Merged into the final field instead of replacing it; for keys present in both, the
            // saved values win.
            selectAddress.putAll(saved);
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        isAccept = intent.getBooleanExtra("isAccept",false);
    }

    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        // The two modes differ here only in the title text.
        if (isAccept){
            title.setText("选择政策享受地");
        }else {
            title.setText("选择管辖地县区");
        }
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    private void initView(){
        FragmentManager manager = getSupportFragmentManager();
        provinceFragment = manager.findFragmentByTag("province");
        cityFragment = manager.findFragmentByTag("city");
        // On recreation the FragmentManager restores the tagged fragments itself, so adding a new
        // province fragment here would stack a duplicate.
        if (provinceFragment != null){
            return;
        }
        // The first level starts with an empty parent code; each later level gets the index code
        // of the area picked above it.
        provinceFragment = DeprecatedChoosePlaceEnjoyFragment.newInstance(0,"");
        manager.beginTransaction().replace(R.id.address_fragment,provinceFragment,"province").commit();
    }

    @Override
    public void onClick(View v) {
        if (ButtonUtils.isFastDoubleClick(v.getId()))
            return;

        if (v.getId() == R.id.back){
            FragmentManager manager = getSupportFragmentManager();
            int count = manager.getBackStackEntryCount();
            // Only the level-2 step is added to the back stack, so a pop returns from the third
            // list to the city list; while the city list is showing the count is 0 and the
            // activity closes.
            if (count > 0){
                manager.popBackStack();
            }else {
                JiShengApplication.getInstance().finishActivity(activity);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled like the header back button; it returns true so the default back handling never
        // runs for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            FragmentManager manager = getSupportFragmentManager();
            int count = manager.getBackStackEntryCount();
            if (count > 0){
                manager.popBackStack();
            }else {
                JiShengApplication.getInstance().finishActivity(activity);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 地址选择之后的回调
     * @param dataModel 所选区域信息
     */
    @Override
    public void onFragmentInteraction(AddressNextDataModel dataModel) {
        //返回 null 就是需要取消显示当前 fragment
        if (dataModel == null){
            // A null pick pops one entry; when nothing is on the back stack it is ignored and the
            // current list stays.
            FragmentManager manager = getSupportFragmentManager();
            int count = manager.getBackStackEntryCount();
            if (count > 0){
                manager.popBackStack();
            }
            return;
        }
        // Levels 1 and 2 commit this transaction; level 3 finishes the activity instead, and any
        // other level changes nothing.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        //根据 level 判断下一级别 fragment
        switch (dataModel.getLevel()){
            case 1:
                selectAddress.put("provinceId",dataModel.getIndexcode());
                selectAddress.put("provinceName",dataModel.getAreaname());
                // The province list is hidden rather than removed, and the city fragment is not
                // put on the back stack, so back from the city list closes the activity.
                transaction.hide(provinceFragment);
                cityFragment = DeprecatedChoosePlaceEnjoyFragment.newInstance(1,dataModel.getIndexcode());
                transaction.add(R.id.address_fragment,cityFragment,"city").commit();
                break;
            case 2:
                selectAddress.put("cityId",dataModel.getIndexcode());
                selectAddress.put("cityName",dataModel.getAreaname());
                transaction.hide(cityFragment);
                // This third-level fragment has no tag; only this step goes on the back stack, and
                // popping it also undoes the hide of the city list.
                transaction.add(R.id.address_fragment, DeprecatedChoosePlaceEnjoyFragment.newInstance(2,dataModel.getIndexcode())).addToBackStack(null).commit();
                break;
            case 3:
                selectAddress.put("aresId",dataModel.getIndexcode());
                selectAddress.put("aresName",dataModel.getAreaname());
                if (isAccept){
                    accessPolicyEnjoyment();
                }else {
                    next();
                }
                break;
        }
    }

    /**
     * 区域选择之后返回上一级操作
     */
    private void accessPolicyEnjoyment(){
        String provinceId = selectAddress.get("provinceId");
        String provinceName = selectAddress.get("provinceName");

        String cityId = selectAddress.get("cityId");
        String cityName = selectAddress.get("cityName");

        String aresId = selectAddress.get("aresId");
        String aresName = selectAddress.get("aresName");

        // Picks the deepest level whose id and name are both set, area before city before
        // province. Example: province P and city C are chosen and the area id is empty, so the
        // result is C's code and name.
        if (!TextUtils.isEmpty(aresId) && !TextUtils.isEmpty(aresName)){
            provinceId = aresId;
            provinceName = aresName;
        }else if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(cityName)){
            provinceId = cityId;
            provinceName = cityName;
        }

        // The caller reads the chosen area from the localAddressCode and localAddressName extras.
        Intent intent = new Intent();
        intent.putExtra("localAddressCode",provinceId);
        intent.putExtra("localAddressName",provinceName);
        setResult(RESULT_OK,intent);

        JiShengApplication.getInstance().finishActivity(activity);
    }

    private void next(){
        // Only the display name falls back through the levels; the checks below use the raw city
        // and area ids.
        String provinceName = selectAddress.get("provinceName");

        String cityId = selectAddress.get("cityId");
        String cityName = selectAddress.get("cityName");

        String aresId = selectAddress.get("aresId");
        String aresName = selectAddress.get("aresName");

        if (!TextUtils.isEmpty(aresId) && !TextUtils.isEmpty(aresName)){
            provinceName = aresName;
        }else if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(cityName)){
            provinceName = cityName;
        }
        // The area match is checked first, so the area entry wins when both match; with no match
        // nothing is stored and the activity just closes.
        if (aresId != null && aresId.equals(HttpUrlEnum.LUO_LONG.getSelectAddress())){
            // Sets the application-wide selection and persists the matched id and the display name
            // under selectHttpUrl and selectHttpUrlName.
            JiShengApplication.getInstance().selectHttpUrl = HttpUrlEnum.LUO_LONG;
            PreferencesUtil.saveStringData("selectHttpUrl",aresId);
            PreferencesUtil.saveStringData("selectHttpUrlName",provinceName);
        }else if (cityId != null && cityId.equals(HttpUrlEnum.SAM_MEN_XIA.getSelectAddress())){
            JiShengApplication.getInstance().selectHttpUrl = HttpUrlEnum.SAM_MEN_XIA;
            PreferencesUtil.saveStringData("selectHttpUrl",cityId);
            PreferencesUtil.saveStringData("selectHttpUrlName",provinceName);
        }
        JiShengApplication.getInstance().finishActivity(activity);
    }
}
