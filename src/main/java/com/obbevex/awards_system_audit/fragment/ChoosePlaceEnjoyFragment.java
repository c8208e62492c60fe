/*
 * Lists the child areas of parentCode, loaded through RequestUtils.getNextArea, and reports the
 * area the user taps to the host activity through OnFragmentInteractionListener. onAttach requires
 * the host to implement that listener, and onDetach clears it. If a loaded area's name contains
 * "河南", that area is reported at once and the list is not shown. When there is no data, the
 * request fails or the device is offline, a top-level call (empty parentCode) shows an error text,
 * and a child-level call reports null to the host.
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
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;

import java.util.ArrayList;

/**
 * 选择地区
 */
public class ChoosePlaceEnjoyFragment extends FragmentBase {

    private static final String KEY = "parentCode";
    private RecyclerView placeEnjoyList;
    private TextView textHint;
    private PlaceEnjoyAdapter adapter;
    /**
     * Set in onAttach and cleared in onDetach; every call on it first checks for null.
     */
    private OnFragmentInteractionListener listener;
    private Activity activity;
    private String parentCode; //父级地区编码
    /**
     * Rebuilt from scratch on each successful response before it is handed to the adapter.
     */
    private final ArrayList<AddressNextDataModel> placeEnjoys = new ArrayList<>();

    public ChoosePlaceEnjoyFragment() {
    }

    /**
     * pageNum is set only on the instance field; only parentCode goes into the arguments Bundle.
     */
    public static Fragment newInstance(int pageNum,String parentCode) {
        Fragment fragment = new ChoosePlaceEnjoyFragment();
        ((ChoosePlaceEnjoyFragment) fragment).pageNum = pageNum;
        Bundle arg = new Bundle();
        arg.putString(KEY, parentCode);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener fails immediately with a
        // RuntimeException.
        if (context instanceof ChoosePlaceEnjoyFragment.OnFragmentInteractionListener) {
            listener = (ChoosePlaceEnjoyFragment.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_place_enjoy, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives ""; with no Bundle at all, parentCode stays null.
            // TextUtils.isEmpty treats both as a top-level request.
            parentCode = bundle.getString(KEY, "");
        }
        placeEnjoyList = view.findViewById(R.id.place_enjoy_list);
        textHint = view.findViewById(R.id.text_hint);
        initData();
    }

    private void initData() {
        placeEnjoyList.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new PlaceEnjoyAdapter(model -> {
            if (listener != null && model != null) {
                listener.onFragmentInteraction(model);
            }
        });
        placeEnjoyList.setAdapter(adapter);
        requestData();
    }

    /**
     * 获取下级地区数据
     */
    private void requestData() {
        // The hint stays visible until a successful response fills the list.
        textHint.setVisibility(View.VISIBLE);
        placeEnjoyList.setVisibility(View.GONE);
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            RequestUtils.getNextArea(parentCode, true, TAG, new RequestUtils.GetRequestDataListener() {
                @Override
                public void onResponseConfirm(AnalyticalsModel analyticalsModel) {
                    DialogUIUtils.dismiss(dialog);
                    if (analyticalsModel != null && analyticalsModel.getMessage() != null) {
                        try {
                            placeEnjoys.clear();
                            // message arrives as Gson's generic list of LinkedTreeMap. Each map is
                            // written back to JSON and parsed as AddressNextDataModel, and a cast
                            // or parse failure is caught below.
                            ArrayList<LinkedTreeMap> list = (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage();
                            for (LinkedTreeMap map : list) {
                                String json = new Gson().toJson(map);
                                LogUtil.e(TAG, json);
                                AddressNextDataModel model = new Gson().fromJson(json, AddressNextDataModel.class);
                                // The first area whose name contains "河南" is reported and ends the
                                // loop, so the entries collected before it are never handed to the
                                // adapter.
                                if (listener != null && model.getAreaname().contains("河南")) {
                                    listener.onFragmentInteraction(model);
                                    return;
                                }
                                placeEnjoys.add(model);
                            }
                            adapter.setData(placeEnjoys);
                            textHint.setVisibility(View.GONE);
                            placeEnjoyList.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            // Parse failures reuse the onError path: top level shows the error
                            // text, and child level reports null to the host.
                            onError(null);
                            Utils.UMOnError(activity, new Gson().toJson(analyticalsModel.getMessage()));
                        }
                    } else {
                        // No data at child level is reported to the host as null, so the host can
                        // treat the parent area as the final choice.
                        if (TextUtils.isEmpty(parentCode)) {
                            textHint.setText("网络错误，获取失败");
                        } else if (listener != null) {
                            listener.onFragmentInteraction(null);
                        }
                    }
                }

                @Override
                public void onResponseFailure(AnalyticalModel analyticalModel) {
                    DialogUIUtils.dismiss(dialog);
                    if (TextUtils.isEmpty(parentCode)) {
                        textHint.setText("网络错误，获取失败");
                    } else if (listener != null) {
                        listener.onFragmentInteraction(null);
                    }
                }

                @Override
                public void onError(Exception e) {
                    DialogUIUtils.dismiss(dialog);
                    Utils.UMOnError(activity, e);
                    if (TextUtils.isEmpty(parentCode)) {
                        textHint.setText("网络错误，获取失败");
                    } else if (listener != null) {
                        listener.onFragmentInteraction(null);
                    }
                }
            });
        } else {
            if (TextUtils.isEmpty(parentCode)) {
                textHint.setText("网络异常，请检查网络连接！");
            } else if (listener != null) {
                listener.onFragmentInteraction(null);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once the fragment is detached, late request callbacks skip the listener.
        listener = null;
    }

    /**
     * 这个接口由活动包含此Fragment来实现与活动通信
     */
    public interface OnFragmentInteractionListener {

        /**
         * model is null when the child areas of a non-empty parentCode could not be loaded or are
         * absent; otherwise it is the tapped or automatically matched area.
         */
        void onFragmentInteraction(AddressNextDataModel model);

    }
}
