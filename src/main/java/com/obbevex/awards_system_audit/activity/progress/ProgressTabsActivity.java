/*
 * Shows review progress grouped by area. It reads year, examine type, policy id and area code from
 * the launching intent, then loads the area list from the server. For role level 5 it instead
 * builds one entry for the user's own area without a request. The areas go into the shared data
 * list, which ProgressLineAdapter renders and fills with each area's progress line. The adapter
 * reports taps and load results back through ProgressLineListener: node taps open a personnel list
 * screen chosen by node type, and the "next" button opens this same activity for the tapped child
 * area. The header button expands or collapses every area, and isUnfold keeps its label in step.
 */
package com.obbevex.awards_system_audit.activity.progress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.progress.annual_review_progress.AnnualProgressPersonnelActivity;
import com.obbevex.awards_system_audit.activity.progress.annual_review_progress.AnnualToPublicityProgressPersonnelActivity;
import com.obbevex.awards_system_audit.activity.progress.declare_progress.DeclareProgressPersonnelActivity;
import com.obbevex.awards_system_audit.activity.progress.declare_progress.DeclareToPublicityProgressPersonnelActivity;
import com.obbevex.awards_system_audit.adapter.ProgressLineAdapter;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.progress.InnerModelListModel;
import com.obbevex.awards_system_audit.datamodel.progress.NodeModelListModel;
import com.obbevex.awards_system_audit.datamodel.progress.ProgressAreaModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ProgressTabsActivity extends ActivityBase implements View.OnClickListener{

    private static final String TAG = "ProgressTabsActivity";
    /**
     * Set to this in initView and used as the Context for intents, dialogs and the adapter,
     * including inside anonymous callbacks.
     */
    private ActivityBase activity;
    private RecyclerView progressData;
    private ProgressLineAdapter adapter;
    private TextView textHint;

    private String year;
    private String examineType;
    private String policyId;
    private String areaCode;

    /**
     * Shared with the adapter by reference: it is cleared and refilled in place, and each area's
     * isUnfold flag is changed directly before the adapter is told to redraw.
     */
    private final List<ProgressAreaModel> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_tabs);
        // Must run before initView, because the adapter is built with year, policyId and
        // examineType; initView must in turn precede initData, which uses the adapter and the
        // views.
        getIntentData();
        initHeader();

        initView();
        initData();
    }

    private void getIntentData() {
        // Any extra the caller did not supply is left null and passed on as null to the request
        // and to child screens.
        year = getIntent().getStringExtra("year");
        examineType = getIntent().getStringExtra("examineType");
        policyId = getIntent().getStringExtra("policyId");
        areaCode = getIntent().getStringExtra("areaCode");
    }

    @Override
    public void initHeader() {
        // The header views used below come from the base class, so the super call has to come
        // first.
        super.initHeader();
        title.setText("进度查询");
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);

        update.setVisibility(View.VISIBLE);
        update.setText("全部展开");
        update.setOnClickListener(this);

        rightSetting.setVisibility(View.GONE);
    }

    /**
     * True while the header button reads "collapse all" (全部收起); every path that changes the label
     * also sets this flag so onClick toggles in the right direction.
     */
    private boolean isUnfold = false;
    private void initView() {
        activity = this;
        progressData = findViewById(R.id.progress_data);
        textHint = findViewById(R.id.text_hint);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        progressData.setLayoutManager(layoutManager);
        // The listener is passed in at construction, so all of the adapter's callbacks below run
        // against this activity's fields.
        adapter = new ProgressLineAdapter(activity, year, policyId, examineType, new ProgressLineAdapter.ProgressLineListener() {
            @Override
            public void onLineModelsOfNull(String indexCode, List<ProgressAreaModel> data) {
                // When the adapter finds no line models for an area, it asks again for that area's
                // progress line using the same shared list.
                adapter.getProgressLineData(indexCode, data, false);
            }

            @Override
            public void onLinkShaftClick(String areaCode, int publicityUndone, int publicityDone, InnerModelListModel innerModelListModel, NodeModelListModel nodeModelListModel) {
                // Every target screen receives the same filter extras, so the personnel lists
                // query the same year, policy and area as this screen.
                Intent intent = new Intent();
                intent.putExtra("policyId", policyId);
                intent.putExtra("examineType", examineType);
                intent.putExtra("year", year);
                intent.putExtra("areaCode", areaCode);

                // A negative node id marks a finished node, which goes to the completed-personnel
                // list with only the node id.
                if (nodeModelListModel.getNodeId() < 0) {//完成
                    intent.setClass(activity, CompleteProgressPersonnelListActivity.class);
                    intent.putExtra("nodeId", nodeModelListModel.getNodeId());
                } else {
                    // A single node in the group is treated as the declaration flow; a node whose
                    // name contains "公示" gets the publicity screen along with the done and undone
                    // publicity counts.
                    if (innerModelListModel.getNodeModelList().size() == 1) {//申报
                        if (nodeModelListModel.getNodeName().contains("公示")) {//公示
                            intent.setClass(activity, DeclareToPublicityProgressPersonnelActivity.class);
                            intent.putExtra("publicityUndone", publicityUndone);
                            intent.putExtra("publicityDone", publicityDone);
                        } else {
                            intent.setClass(activity, DeclareProgressPersonnelActivity.class);
                        }

                        intent.putExtra("nodeId", nodeModelListModel.getNodeId());
                        intent.putExtra("title", nodeModelListModel.getNodeName());
                    } else {//年度
                        // Otherwise the group holds a pass / not-pass pair. For example, tapping
                        // node 7 named "...不通过" with partner node 6 gives throughNodeId 6,
                        // notThroughNodeId 7 and isPass false; tapping node 6 gives the same ids
                        // with isPass true.
                        NodeModelListModel otherNodeModelListModel = getOtherNodeModel(innerModelListModel, nodeModelListModel);
                        // If no partner node exists, no target class is set and the check below
                        // stops the launch.
                        if (otherNodeModelListModel != null) {
                            boolean isPass = true;
                            int throughNodeId;
                            int notThroughNodeId;
                            if (nodeModelListModel.getNodeName().contains("不通过")) {//不通过
                                isPass = false;
                                throughNodeId = otherNodeModelListModel.getNodeId();
                                notThroughNodeId = nodeModelListModel.getNodeId();
                            } else {
                                throughNodeId = nodeModelListModel.getNodeId();
                                notThroughNodeId = otherNodeModelListModel.getNodeId();
                            }

                            if (nodeModelListModel.getNodeName().contains("公示")) {//公示
                                intent.setClass(activity, AnnualToPublicityProgressPersonnelActivity.class);
                                intent.putExtra("publicityUndone", publicityUndone);
                                intent.putExtra("publicityDone", publicityDone);
                            } else {
                                intent.setClass(activity, AnnualProgressPersonnelActivity.class);
                            }

                            intent.putExtra("throughNodeId", throughNodeId);
                            intent.putExtra("notThroughNodeId", notThroughNodeId);
                            intent.putExtra("isPass", isPass);
                        }
                    }
                }

                // Starts the intent only if one of the branches above gave it a target component.
                if (intent.getComponent() != null && !TextUtils.isEmpty(intent.getComponent().getShortClassName()))
                    startActivity(intent);
            }

            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the shared list, which is the list the adapter displays.
                ProgressAreaModel processAreaModel = data.get(position);
                if (view.getId() == R.id.layout_title) {
                    processAreaModel.setUnfold(!processAreaModel.isUnfold());

                    // The header label follows the tapped change: it turns to "collapse all" only
                    // once every area is expanded.
                    if (isDeclarationAllUnfold(data)) {//全部展开或者全部收起
                        isUnfold = true;
                        update.setText("全部收起");
                    } else {
                        isUnfold = false;
                        update.setText("全部展开");
                    }

                    // Reloads the tapped area's line so the adapter redraws it in its new folded
                    // or unfolded state.
                    adapter.getProgressLineData(processAreaModel.getIndexCode(), data, false);
                } else if (view.getId() == R.id.progress_next) {
                    //下一级
                    Intent intent;
                    // Drills down by opening a new instance of this screen, with the tapped area's
                    // index code as the new area code and the other filters kept.
                    intent = new Intent(activity, ProgressTabsActivity.class);
                    intent.putExtra("policyId", policyId);
                    intent.putExtra("examineType", examineType);
                    intent.putExtra("year", year);
                    intent.putExtra("areaCode", processAreaModel.getIndexCode());

                    startActivity(intent);
                }
            }

            @Override
            public void requestFailed(String msg) {
                // On failure the empty-state hint replaces the list.
                toast(msg);
                textHint.setVisibility(View.VISIBLE);
                progressData.setVisibility(View.GONE);
            }

            @Override
            public void requestSuccessful() {
                textHint.setVisibility(View.GONE);
                progressData.setVisibility(View.VISIBLE);
            }
        });
        progressData.setAdapter(adapter);
    }

    /**
     * Returns the first node in the group that is not equal to the given node, or null if the
     * group is empty or holds only equal nodes. With more than two nodes, only the first
     * non-matching one is ever used.
     */
    private NodeModelListModel getOtherNodeModel(InnerModelListModel innerModelListModel, NodeModelListModel nodeModelListModel) {
        List<NodeModelListModel> nodeModelList = innerModelListModel.getNodeModelList();

        for (NodeModelListModel model : nodeModelList) {
            if (!model.equals(nodeModelListModel)) {
                return model;
            }
        }

        return null;
    }

    private void initData() {
        // Role level is compared as the string "5". At that level the screen shows only the user's
        // own area, builds it locally as level 5, expands it, and returns without fetching the
        // area list.
        if ((String.valueOf(5)).equals(UserInfo.getInstance().getModel().getRoleLevel())) {//第5级只显示本区域
            data.clear();
            data.add(new ProgressAreaModel(UserInfo.getInstance().getModel().getAreacode(), 5, UserInfo.getInstance().getModel().getAreaname()));
            data.get(0).setUnfold(true);
            adapter.getProgressLineData(data.get(0).getIndexCode(), data, false);
            isUnfold = true;
            update.setText("全部收起");
            textHint.setVisibility(View.GONE);
            progressData.setVisibility(View.VISIBLE);

            return;
        }

        // Without a network the screen only shows a toast; the list and hint keep whatever
        // visibility they had.
        if (Utils.isHaveNetwork(activity)) {
            // This loading dialog is dismissed on every callback path, including both outcomes of
            // the token refresh.
            final Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();

            HttpUtils.getProgressDataList(UserInfo.getInstance().getModel().getId(), year, policyId, examineType, areaCode, new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    // A null response or body yields null, which onResponse reports as a network
                    // error.
                    if (response == null)
                        return null;

                    LogUtil.e(TAG, String.valueOf(response.code()));

                    ResponseBody responseBody = response.body();
                    if (responseBody == null)
                        return null;

                    String jsonString = responseBody.string();
                    LogUtil.e(TAG, jsonString);
                    // When encryption is on, the body is decrypted first; an empty result throws,
                    // so the failure reaches onError with the raw text in the message.
                    if (AESUtils.isEncryption) {//加密
                        String decipher = AESUtils.decrypt(jsonString);
                        LogUtil.e(TAG, decipher);

                        if (TextUtils.isEmpty(decipher))
                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + jsonString);

                        jsonString = decipher;
                    }

                    JSONObject jsonObject = new JSONObject(jsonString);
                    // The result field selects the model: 1 parses the success shape with a list
                    // message, 0 parses the plain-message shape, and any other value yields null.
                    int result = jsonObject.optInt("result");
                    if (result == 1) {
                        return new Gson().fromJson(jsonString, AnalyticalsModel.class);
                    } else if (result == 0) {
                        return new Gson().fromJson(jsonString, AnalyticalModel.class);
                    }

                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // An authorization failure is detected by an error message ending in "401".
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {

                        Utils.UMOnError(activity, e);
                        //更新用户token,然后再次请求
                        RequestUtils.refreshToken("ProgressTabsActivity", UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String newToken) {
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", newToken);
                                UserInfo.getInstance().initUserInfo();
                                //刷新数据
                                initData();
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                // The token error dialog is shown on the topmost activity, or on
                                // this one if there is none.
                                runOnUiThread(() -> {
                                    Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                    if (topActivity == null)
                                        topActivity = activity;
                                    RequestUtils.showRefreshTokenErrorDialog(topActivity);
                                });
                            }
                        });
                    } else {
                        // For other errors the hint replaces the list.
                        DialogUIUtils.dismiss(dialog);

                        textHint.setVisibility(View.VISIBLE);
                        progressData.setVisibility(View.GONE);

                        Utils.UMOnError(activity, e);
                        toast("网络错误，获取失败");
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    DialogUIUtils.dismiss(dialog);
                    LogUtil.e(TAG, "onResponse");

                    // The hint is shown first so that any path not reaching the success branch
                    // leaves the empty state on screen.
                    textHint.setVisibility(View.VISIBLE);
                    progressData.setVisibility(View.GONE);

                    if (response instanceof AnalyticalsModel) {
                        final AnalyticalsModel declarationProcessModel = (AnalyticalsModel) response;
                        data.clear();
                        try {
                            // Gson parses the untyped message as a list of maps, so each map is
                            // serialised back to JSON and parsed again as ProgressAreaModel. A
                            // wrong cast or an empty list, where get(0) throws, lands in the
                            // catch, which reports the raw message.
                            for (LinkedTreeMap<String, Object> linkedTreeMap : (ArrayList<LinkedTreeMap<String, Object>>) declarationProcessModel.getMessage()) {
                                // This local name shadows the field, so the field is reached
                                // through ProgressTabsActivity.this.
                                String data = new Gson().toJson(linkedTreeMap);
                                LogUtil.e(TAG, data);
                                ProgressAreaModel processAreaModel = new Gson().fromJson(data, ProgressAreaModel.class);
                                LogUtil.e(TAG, processAreaModel.toString());
                                ProgressTabsActivity.this.data.add(processAreaModel);
                            }

                            //自动展开第一个
                            ProgressTabsActivity.this.data.get(0).setUnfold(true);
                            // Only the first area's line is requested here; other areas load when
                            // they are expanded.
                            adapter.getProgressLineData(ProgressTabsActivity.this.data.get(0).getIndexCode(), ProgressTabsActivity.this.data, false);
                            isUnfold = true;
                            update.setText("全部收起");
                            textHint.setVisibility(View.GONE);
                            progressData.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            toast("网络错误，获取失败");
                            Utils.UMOnError(activity, new Gson().toJson(declarationProcessModel.getMessage()));
                        }
                    } else if (response instanceof AnalyticalModel) {
                        AnalyticalModel baseModel = (AnalyticalModel) response;
                        // A string message from the server is shown as is; anything else gets the
                        // generic error text.
                        if (baseModel.getMessage() instanceof String) {
                            toast((String) baseModel.getMessage());
                        } else {
                            toast("网络错误，获取失败");
                        }
                    } else {
                        toast("网络错误，获取失败");
                    }
                }
            });
        } else {
            toast("网络异常，请检查网络连接！");
        }

    }

    /**
     * Returns true for an empty list, since there is no folded area to find.
     */
    private boolean isDeclarationAllUnfold(List<ProgressAreaModel> data) {
        for (final ProgressAreaModel processAreaModel : data) {
            if (!processAreaModel.isUnfold())
                return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        // Repeated clicks on the same view within the utility's interval are ignored.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }

        if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.update) {
            if (isUnfold) {
                // Collapsing all clears every flag and hands the whole list back to the adapter.
                // Unlike a single tap, it does not request any progress line.
                for (final ProgressAreaModel processAreaModel : data) {
                    processAreaModel.setUnfold(false);
                }
                adapter.setDataCycle(data);
                isUnfold = false;
                update.setText("全部展开");
            } else {
                // Expanding all sets every flag and passes the list through the same adapter call.
                for (final ProgressAreaModel processAreaModel : data) {
                    processAreaModel.setUnfold(true);
                }
                adapter.setDataCycle(data);
                isUnfold = true;
                update.setText("全部收起");
            }
        }
    }

}
