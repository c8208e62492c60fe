/*
 * Loads the sub-areas of a parent area code over the network, lists them, and reports the chosen
 * area to the host activity. The parent code goes from newInstance into the argument bundle, and
 * onViewCreated reads it back. Each onResume fetches again, keeps level-3 or use-system entries,
 * sorts them and passes them to the adapter. The attached listener receives three things: a
 * clicked use-system entry, the first loaded entry whose name contains 河南, and null when a load
 * fails while a parent code is set. onAttach requires that listener and onDetach clears it.
 */
package com.obbevex.awards_system_audit.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.adapter.PlaceEnjoyAdapter;
import com.obbevex.awards_system_audit.base.FragmentBase;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.address.AddressNextDataModel;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.StringUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;

import java.util.ArrayList;
import java.util.TreeSet;

@Deprecated
public class DeprecatedChoosePlaceEnjoyFragment extends FragmentBase {
    /**
     * Set in onAttach and cleared in onDetach, so every listener call checks for null first.
     */
    private OnFragmentInteractionListener listener;
    private static final String ADDRESS_KEY = "parentCode";
    private RecyclerView placeEnjoyList;
    private TextView addressNotAvailableHint, textHint;
    private LinearLayout mainContext;
    private Activity activity;
    /**
     * The same list is reused for every load: it is cleared before it is refilled, then rewritten
     * in sorted order.
     */
    private final ArrayList<AddressNextDataModel> placeEnjoys = new ArrayList<>();
    private String parentCode;
    private PlaceEnjoyAdapter adapter;

    public DeprecatedChoosePlaceEnjoyFragment() {
    }

    /**
     * The parent code is stored in the argument bundle under ADDRESS_KEY so that onViewCreated can
     * read it back.
     */
    public static Fragment newInstance(int page, String parentCode) {
        DeprecatedChoosePlaceEnjoyFragment fragment = new DeprecatedChoosePlaceEnjoyFragment();
        fragment.pageNum = page;
        Bundle args = new Bundle();
        args.putString(ADDRESS_KEY, parentCode);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener fails at once with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_deprecated_choose_place_enjoy, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing key gives an empty string, and a missing bundle leaves the field null.
            // TextUtils.isEmpty treats both as the top-level case, which shows error text instead
            // of calling the listener with null.
            parentCode = args.getString(ADDRESS_KEY, "");
        }
        mainContext = view.findViewById(R.id.main_context);
        addressNotAvailableHint = view.findViewById(R.id.address_not_available_hint);
        textHint = view.findViewById(R.id.text_hint);
        placeEnjoyList = view.findViewById(R.id.place_enjoy_list);
        // This must run after the views are found, because initData configures placeEnjoyList.
        initData();
    }

    private void initData() {
        placeEnjoyList.setLayoutManager(new LinearLayoutManager(activity));
        // Null entries and entries that are not use-system are ignored, so a click reports only
        // use-system areas.
        adapter = new PlaceEnjoyAdapter(model -> {
            if (model == null) {
                return;
            }
            if (!model.isIsUseSystem()) {
                return;
            }
            if (listener != null) {
                listener.onFragmentInteraction(model);
            }
        });
        placeEnjoyList.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is requested on every resume, so returning to the fragment reloads it.
        requestData();
    }

    /***
     * 下属区域数据
     */
    private  void requestData() {
        // The hint stays visible and the list hidden until a load succeeds.
        textHint.setVisibility(View.VISIBLE);
        mainContext.setVisibility(View.GONE);
        if(Utils.isHaveNetwork(activity)){
            // Each of the three callbacks below dismisses this dialog.
            final Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            RequestUtils.getNextArea(parentCode, false,TAG, new RequestUtils.GetRequestDataListener() {
                @Override
                public void onResponseConfirm(AnalyticalsModel analyticalsModel) {
                    DialogUIUtils.dismiss(dialog);
                    if(null!=analyticalsModel&&null!=analyticalsModel.getMessage()){
                        try {
                            placeEnjoys.clear();
                            // The message arrives as a list of maps. Each map is serialized back
                            // to JSON and parsed as an AddressNextDataModel, and a failed cast or
                            // parse falls into the catch below.
                            for (LinkedTreeMap o : (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage()) {
                                String json = new Gson().toJson(o);
                                LogUtil.e(TAG,json);
                                AddressNextDataModel key = new Gson().fromJson(json, AddressNextDataModel.class);
                                if (key.getLevel() == 3 || key.isIsUseSystem()) {
                                    placeEnjoys.add(key);
                                }
                            }
                            // The not-available hint appears only when the first kept entry has
                            // this fixed parent code. If the filter kept no entries, get(0)
                            // throws, and the catch handles that as an error.
                            if ("410300".equals(placeEnjoys.get(0).getParentcode())) {
                                addressNotAvailableHint.setVisibility(View.VISIBLE);
                            } else {
                                addressNotAvailableHint.setVisibility(View.GONE);
                            }
                            dataSort(placeEnjoys);
                            adapter.setData(placeEnjoys);
                            textHint.setVisibility(View.GONE);
                            mainContext.setVisibility(View.VISIBLE);
                            // This runs after the list is shown, so an automatic selection follows
                            // every successful load.
                            initAddress(placeEnjoys);
                        } catch (Exception e) {
                            // This calls the callback's own onError, which dismisses the dialog
                            // and then takes the empty-parent or null-listener path.
                            onError(null);
                            Utils.UMOnError(activity,new Gson().toJson(analyticalsModel.getMessage()));
                        }
                    }else if(TextUtils.isEmpty(parentCode)){
                        textHint.setText("网络错误，获取失败");
                    }else if(null!=listener){
                        listener.onFragmentInteraction(null);
                    }
                }

                @Override
                public void onResponseFailure(AnalyticalModel analyticalModel) {
                    DialogUIUtils.dismiss(dialog);
                    if(TextUtils.isEmpty(parentCode)){
                        textHint.setText("网络错误，获取失败");
                    }else if(null!=listener){
                        listener.onFragmentInteraction(null);
                    }
                }

                @Override
                public void onError(Exception e) {
                    DialogUIUtils.dismiss(dialog);
                    Utils.UMOnError(activity,e);
                    if(TextUtils.isEmpty(parentCode)){
                        textHint.setText("网络错误，获取失败");
                    }else if(null!=listener){
                        listener.onFragmentInteraction(null);
                    }
                }
            });
        }else {
            // With no network the same split applies with different text, and no request is sent.
            if (TextUtils.isEmpty(parentCode)) {
                textHint.setText("网络异常，请检查网络连接！");
            } else if (null != listener) {
                listener.onFragmentInteraction(null);
            }
        }
    }

    private void dataSort(ArrayList<AddressNextDataModel> data){
        // Use-system entries come first, then each group is ordered by numeric indexcode, so "2"
        // comes before "10". Entries with the same indexcode are then ordered by their content, so
        // only entries with identical content are dropped as duplicates by the TreeSet.
        TreeSet<AddressNextDataModel> treeSet = new TreeSet<>((o1, o2) -> {
            if((o1.isIsUseSystem()&&o2.isIsUseSystem())||(!o1.isIsUseSystem()&&!o2.isIsUseSystem())){
                int byIndex = StringUtil.str2int(o1.getIndexcode()) - StringUtil.str2int(o2.getIndexcode());
                return byIndex != 0 ? byIndex : new Gson().toJson(o1).compareTo(new Gson().toJson(o2));
            }else {
                return o1.isIsUseSystem()?-1:1;
            }
        });
        // Rebuilding the list in place keeps the same placeEnjoys object, so the caller and the
        // adapter see the sorted order.
        treeSet.addAll(data);
        data.clear();
        data.addAll(treeSet);
    }
    /**
     * Scans in sorted order, so a use-system match wins over others. Only the first entry whose
     * name contains 河南 is reported, and the loop stops there.
     */
    private void initAddress(ArrayList<AddressNextDataModel> placeEnjoys){
        for (AddressNextDataModel addressModel:placeEnjoys){
           if(listener!=null&&addressModel.getAreaname().contains("河南")){
               listener.onFragmentInteraction(addressModel);
               break;
           }
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Receives the chosen area, or null when a sub-level load fails or there is no network.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(AddressNextDataModel addressNextDataModel);
    }
}
