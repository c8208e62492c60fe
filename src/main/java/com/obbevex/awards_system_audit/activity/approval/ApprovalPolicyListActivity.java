/*
 * Shows an approver's policy list under two tabs, flagged "0" and "1", and opens the next approval
 * screen when an item is tapped. onResume, tab switches, the title menu and pull-to-refresh all
 * call loadingAuditPolicyData. That method picks the tab's link URL from the intent's menu model
 * and starts two requests in parallel: the policy list and the permission group. The callbacks
 * share isLoaded, so whichever finishes second closes the loading dialog or refresh header and
 * redraws the tab. loadSerial numbers each load so replies from a superseded load are handed to
 * isStaleLoad. A tapped item is checked against the loaded permissions and forwarded with its menu
 * link, permissions and role level.
 */
package com.obbevex.awards_system_audit.activity.approval;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.adapter.DeclareListAdapter;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.AuditPolicyModel;
import com.obbevex.awards_system_audit.datamodel.PermissionsModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.user_menu.UserMenuLinkModel;
import com.obbevex.awards_system_audit.datamodel.user_menu.UserMenuNodeNewModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.DensityUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.ResUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * One onClick handles the four views registered in initData; they are told apart by view id.
 */
public class ApprovalPolicyListActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Besides tagging logs and being passed to RequestUtils, this constant is the monitor every
     * callback locks around isLoaded, so all handshakes share one lock.
     */
    private static final String TAG = "PendingPolicyListActivity";

    /**
     * Items of tab "0"; a successful list reply clears this list and refills it only when the
     * load's flag is "0".
     */
    private final ArrayList<AuditPolicyModel> declares = new ArrayList<>();
    /**
     * Items of tab "1", filled the same way when the flag is anything but "0"; any reply clears
     * both lists, so only the current tab's data survives a load.
     */
    private final ArrayList<AuditPolicyModel> careful = new ArrayList<>();
    /**
     * Refilled by the permission-group reply of each load; the item click checks it for "View" and
     * passes it on to the next screen.
     */
    private final ArrayList<PermissionsModel> permissionsModels = new ArrayList<>();
    private TextView tvDeclare, tvCareful, back;
    private TextView textPolicyDataTypeTitle;
    private ImageButton imageButtonTitleMenu;
    private RecyclerView declareList;
    /**
     * Selects the active tab: true means flag "0" and the declares list, false means flag "1" and
     * the careful list; redrawing sets it from the flag of the load that finished.
     */
    private boolean isDeclare = true;
    private TextView textHint;
    private DeclareListAdapter adapter;
    private SmartRefreshLayout refreshLayout;// 刷新控件布局
    private UserMenuNodeNewModel menuModel;
    /**
     * Read from the intent with a default of 5 when the extra is absent, and passed unchanged to
     * the next screen.
     */
    private int roleLevel; //用户角色等级
    /**
     * 0 为待办，1为全部
     */
    private int policyDataType;
    /**
     * Handshake flag between the two parallel requests of one load: reset to false before they
     * start, set true by the first callback to finish, and seen as true by the second, which then
     * does the redraw.
     */
    private boolean isLoaded;
    /**
     * Numbers each load; callbacks of an earlier load only close their own dialog or header.
     */
    private int loadSerial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent extras are read before the views are bound, and the views are bound before
        // initData wires them; no load starts here because onResume runs next and loads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_policy_list);
        getIntentData();
        initView();
        initData();
    }

    /**
     * Reads the starting tab (default true), the menu model whose link list drives every URL
     * lookup, and the role level.
     */
    private void getIntentData() {
        isDeclare = getIntent().getBooleanExtra("isDeclare", true);
        menuModel = getIntent().getParcelableExtra("userMenu");
        roleLevel = getIntent().getIntExtra("roleLevel", 5);
    }

    private void initView() {
        tvDeclare = findViewById(R.id.tv_declare);
        tvCareful = findViewById(R.id.tv_careful);
        back = findViewById(R.id.back);
        textPolicyDataTypeTitle = findViewById(R.id.text_policy_data_type_title);
        textHint = findViewById(R.id.text_hint);
        imageButtonTitleMenu = findViewById(R.id.image_button_title_menu);
        refreshLayout = findViewById(R.id.swipe_ly);
        declareList = findViewById(R.id.declare_list);
    }

    /**
     * Builds the list, adapter and listeners, sets the default pending filter and highlights the
     * starting tab; data arrives only through loadingAuditPolicyData.
     */
    private void initData() {
        textHint.setText("未获取到待审批信息");
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        declareList.setLayoutManager(layoutManager);
        // i indexes whichever list the active tab shows, so it must match the models the adapter
        // was last given by setModels.
        adapter = new DeclareListAdapter(Constant.AUDIT_TYPE_APPROVAL, (i, v) -> {
            // The permission check comes first; if the permission request of the last load failed,
            // the list may be empty and every tap stops here.
            if (!Utils.isHavePermission("View", permissionsModels)) {
                toast("您没有查看详情的权限，请联系管理员");
                return;
            }
            AuditPolicyModel model;
            String examineType;
            if (isDeclare) {
                model = declares.get(i);
                examineType = "0";
            } else {
                model = careful.get(i);
                examineType = "1";
            }

            UserMenuLinkModel userMenu = null;
            // The first link whose examine type equals "0" or "1" wins here, because the loop
            // breaks on a match.
            for (UserMenuLinkModel linkModel : menuModel.getLinkModels()) {
                if (examineType.equals(String.valueOf(linkModel.getExamineType()))) {
                    userMenu = linkModel;
                    break;
                }
            }
            // A missing link, or a first level of 0 or -1, stops navigation with a toast instead
            // of opening a screen with incomplete flow data.
            if (userMenu == null || model.getFristLevel() == 0 || model.getFristLevel() == -1) {
                toast("该政策流程配置获取失败，请联系管理员");
                return;
            }

            Intent intent;
            // The logged-in user's role level, a string, is compared with "5". That case goes
            // straight to the personnel list (tab "0") or the annual review list (tab "1") with
            // the user's own area code. Every other level goes to area selection, which also
            // receives the current filter.
            if (String.valueOf(5).equals(UserInfo.getInstance().getModel().getRoleLevel())) {
                if (isDeclare) {
                    intent = new Intent(activity, ApprovalPersonnelListActivity.class);
                    intent.putExtra("passType", Constant.PASS_TYPE_THROUGH);
                } else {
                    intent = new Intent(activity, ApprovalAnnualReviewListActivity.class);
                }
                intent.putExtra("auditAreaCord", UserInfo.getInstance().getModel().getAreacode());
            } else {
                intent = new Intent(activity, ApprovalAreaSelectionActivity.class);
                intent.putExtra("policyDataType", policyDataType);
            }
            // These extras are common to all three targets and are added after the target is
            // chosen.
            intent.putExtra("policyModel", model);
            intent.putExtra("examineType", examineType);
            intent.putExtra("areaCode", UserInfo.getInstance().getModel().getAreacode());
            intent.putExtra("userMenu", userMenu);
            intent.putExtra("roleLevel", roleLevel);
            intent.putParcelableArrayListExtra("permissionsModels", permissionsModels);
            startActivity(intent);
        });
        declareList.setAdapter(adapter);
        // Pull-to-refresh reloads the current tab with isClick false, so completion closes the
        // refresh header rather than a dialog.
        refreshLayout.setOnRefreshListener(refreshLayout -> loadingAuditPolicyData(isDeclare ? "0" : "1", false));
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        tvDeclare.setOnClickListener(this);
        tvCareful.setOnClickListener(this);
        back.setOnClickListener(this);
        imageButtonTitleMenu.setOnClickListener(this);

        // 默认展示待办数据
        policyDataType = Constant.POLICY_DATA_TYPE_PENDING;
        textPolicyDataTypeTitle.setText("待办政策");

        // Only the tab highlight is set here; the lists stay empty until the first load from
        // onResume completes.
        changeView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen returns to the front, for example after a detail screen
        // closes, so the tab is reloaded with a loading dialog each time.
        loadingAuditPolicyData(isDeclare ? "0" : "1", true);
    }

    /**
     * flag is the tab to load ("0" or "1"). isClick chooses the progress UI: true shows a dialog
     * created here, false means the pull-to-refresh header is already spinning.
     */
    private void loadingAuditPolicyData(String flag, boolean isClick) {
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = null;
            if (isClick) {
                // The dialog exists only for isClick loads; every later close path checks isClick
                // before dismissing it.
                dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            }
            LogUtil.e(TAG, UserInfo.getInstance().getModel().getId());

            // Unlike the item click, this loop has no break, so the last link with a matching
            // examine type supplies the URL; with no match the URL stays empty.
            String linkUrl = "";
            for (UserMenuLinkModel linkModel : menuModel.getLinkModels()) {
                if (flag.equals(String.valueOf(linkModel.getExamineType()))) {
                    linkUrl = linkModel.getLinkUrl();
                }
            }

            // Any filter value other than the two known constants falls back to pending, and the
            // title is reset to match.
            if (policyDataType != Constant.POLICY_DATA_TYPE_PENDING && policyDataType != Constant.POLICY_DATA_TYPE_ALL) {
                policyDataType = Constant.POLICY_DATA_TYPE_PENDING;
                textPolicyDataTypeTitle.setText("待办政策");
            }

            // Without a link URL no request is sent. The progress UI is closed, and the requested
            // tab is redrawn from whatever its list still holds from earlier loads.
            if (TextUtils.isEmpty(linkUrl)) {
                toast("数据获取异常，请联系技术人员！");
                if (isClick) {
                    DialogUIUtils.dismiss(dialog);
                } else {
                    refreshLayout.finishRefresh();
                }
                if ("0".equals(flag)) {
                    isDeclare = true;
                    changeView();
                    if (declares.size() > 0) {
                        adapter.setModels(declares);
                        textHint.setVisibility(View.GONE);
                        declareList.setVisibility(View.VISIBLE);
                    } else {
                        textHint.setVisibility(View.VISIBLE);
                        declareList.setVisibility(View.GONE);
                    }
                } else {
                    isDeclare = false;
                    changeView();
                    if (careful.size() > 0) {
                        adapter.setModels(careful);
                        textHint.setVisibility(View.GONE);
                        declareList.setVisibility(View.VISIBLE);
                    } else {
                        textHint.setVisibility(View.VISIBLE);
                        declareList.setVisibility(View.GONE);
                    }
                }
                return;
            }
            // Cleared before either request starts; if it kept its old value, the first reply of
            // the new load would redraw before the second arrived.
            isLoaded = false;
            // Example: the first load gets 1. A tab switch then starts load 2, so replies of load
            // 1 pass 1 alongside the current value 2 to isStaleLoad.
            final int loadId = ++loadSerial;
            // Copied into a final local because the anonymous callbacks below capture it, and
            // dialog itself is reassigned above.
            Dialog finalDialog = dialog;
            // Requests the list for the user id, tab flag, link URL, the menu's audit name and the
            // filter sent as its number in string form.
            HttpUtils.getAuditList(UserInfo.getInstance().getModel().getId(), flag, linkUrl,
                            menuModel.getAuditName(), String.valueOf(policyDataType), new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody responseBody = response.body();
                                if (responseBody != null) {
                                    String result = responseBody.string();
                                    LogUtil.e(TAG, result);
                                    if (AESUtils.isEncryption) {
                                        String decrypted = AESUtils.decrypt(result);
                                        LogUtil.e(TAG, decrypted);
                                        if (TextUtils.isEmpty(decrypted)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + result);
                                        }
                                        result = decrypted;
                                    }
                                    JSONObject object = new JSONObject(result);
                                    int resultCode = object.optInt("result");
                                    if (resultCode == 1) {
                                        return new Gson().fromJson(result, AnalyticalsModel.class);
                                    } else if (resultCode == 0) {
                                        return new Gson().fromJson(result, AnalyticalModel.class);
                                    }
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (isStaleLoad(loadId, loadSerial, isClick, finalDialog, refreshLayout)) {
                                return;
                            }
                            // Only an error whose message ends in "401" takes the token-refresh
                            // path. That path does not touch isLoaded; it relies on the new load
                            // started after a successful refresh.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity, e);
                                // token失效
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String string) {
                                        if (isClick) {
                                            DialogUIUtils.dismiss(finalDialog);
                                        }

                                        // 保存新的信息
                                        PreferencesUtil.saveStringData("user", string);
                                        UserInfo.getInstance().initUserInfo();
                                        loadingAuditPolicyData(flag, isClick);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        if (isClick) {
                                            DialogUIUtils.dismiss(finalDialog);
                                        } else {
                                            refreshLayout.finishRefresh();
                                        }
                                        // The refresh-failure dialog is posted to the UI thread
                                        // and shown on the application's top activity, falling
                                        // back to this one when there is none.
                                        runOnUiThread(() -> {
                                            Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
                                        });
                                    }
                                });
                            } else {
                                // 两个请求都结束后才关闭加载框并刷新界面
                                synchronized (TAG) {
                                    // Example: the list request fails first, so this only sets
                                    // isLoaded. When the permission callback then finishes, it
                                    // closes the progress UI and redraws from the lists as they
                                    // stood, which this error path did not clear.
                                    if (isLoaded) {
                                        if (isClick) {
                                            DialogUIUtils.dismiss(finalDialog);
                                        } else {
                                            refreshLayout.finishRefresh();
                                        }
                                        textHint.setVisibility(View.VISIBLE);
                                        declareList.setVisibility(View.GONE);
                                    } else {
                                        isLoaded = true;
                                    }
                                }
                                Utils.UMOnError(activity, e);
                                toast("网络错误，政策获取失败");
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            LogUtil.e(TAG, "onResponse");
                            if (isStaleLoad(loadId, loadSerial, isClick, finalDialog, refreshLayout)) {
                                return;
                            }
                            // Only AnalyticalsModel carries policy rows; AnalyticalModel carries a
                            // server message, and null (an unknown result code or no body) falls
                            // to the generic toast.
                            if (response instanceof AnalyticalsModel) {
                                AnalyticalsModel model = (AnalyticalsModel) response;
                                declares.clear();
                                careful.clear();

                                try {
                                    // Gson decodes the untyped message into a list of
                                    // LinkedTreeMap. Each map is written back to JSON and parsed
                                    // again as AuditPolicyModel. A message of another shape throws
                                    // the ClassCastException caught below.
                                    for (LinkedTreeMap<Object, Object> map : (ArrayList<LinkedTreeMap<Object, Object>>) model.getMessage()) {
                                        String mapToString = new Gson().toJson(map);
                                        LogUtil.e(TAG, mapToString);
                                        AuditPolicyModel policyModel = new Gson().fromJson(mapToString, AuditPolicyModel.class);
                                        LogUtil.e(TAG, policyModel.toString());
                                        // Rows go to the list of the tab that was requested, not
                                        // the tab shown at reply time.
                                        if ("0".equals(flag)) {
                                            declares.add(policyModel);
                                        } else {
                                            careful.add(policyModel);
                                        }
                                    }
                                } catch (Exception e) {
                                    toast("网络错误，政策获取失败");
                                    Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                                }
                            } else if (response instanceof AnalyticalModel) {
                                AnalyticalModel model = (AnalyticalModel) response;
                                declares.clear();
                                careful.clear();
                                // The server's text is shown only when the message is a string;
                                // both lists were already emptied, so the tab redraws with the
                                // empty hint.
                                if (model.getMessage() instanceof String) {
                                    toast((String) model.getMessage());
                                } else {
                                    toast("网络错误，政策获取失败");
                                }
                            } else {
                                toast("网络错误，政策获取失败");
                            }

                            // 两个请求都结束后才关闭加载框并刷新列表
                            synchronized (TAG) {
                                if (isLoaded) {
                                    if (isClick) {
                                        DialogUIUtils.dismiss(finalDialog);
                                    } else {
                                        refreshLayout.finishRefresh();
                                    }
                                    // The list is hidden first so that a branch which finds no
                                    // rows leaves the hint showing.
                                    textHint.setVisibility(View.VISIBLE);
                                    declareList.setVisibility(View.GONE);

                                    // The tab is set from the load's flag, so a load started for
                                    // "1" always ends with tab "1" highlighted and shown, whatever
                                    // was active in between.
                                    if ("0".equals(flag)) {
                                        isDeclare = true;
                                        changeView();
                                        if (declares.size() > 0) {
                                            adapter.setModels(declares);
                                            textHint.setVisibility(View.GONE);
                                            declareList.setVisibility(View.VISIBLE);
                                        } else {
                                            textHint.setVisibility(View.VISIBLE);
                                            declareList.setVisibility(View.GONE);
                                        }
                                    } else {
                                        isDeclare = false;
                                        changeView();
                                        if (careful.size() > 0) {
                                            adapter.setModels(careful);
                                            textHint.setVisibility(View.GONE);
                                            declareList.setVisibility(View.VISIBLE);
                                        } else {
                                            textHint.setVisibility(View.VISIBLE);
                                            declareList.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    isLoaded = true;
                                }
                            }
                        }
                    });

            // Runs in parallel with the list request for the same link URL; each of its three
            // outcomes ends in the same handshake as the list callbacks.
            RequestUtils.getAuditPermissionsGroup(UserInfo.getInstance().getModel().getId(), linkUrl, TAG, new RequestUtils.GetRequestDataListener() {
                @Override
                public void onResponseConfirm(AnalyticalsModel analyticalModel) {
                    if (isStaleLoad(loadId, loadSerial, isClick, finalDialog, refreshLayout)) {
                        return;
                    }
                    // A reply with no message leaves the previous permissions in place, because
                    // the clear happens only inside this branch.
                    if (analyticalModel != null && analyticalModel.getMessage() != null) {
                        try {
                            // Cleared just before refilling, so a reply whose message cannot be
                            // cast leaves the list empty or partly filled, and later item taps
                            // fail the "View" check.
                            permissionsModels.clear();
                            for (LinkedTreeMap<Object, Object> map : (ArrayList<LinkedTreeMap<Object, Object>>) analyticalModel.getMessage()) {
                                String mapToString = new Gson().toJson(map);
                                LogUtil.e(TAG, mapToString);
                                PermissionsModel permissionsModel = new Gson().fromJson(mapToString, PermissionsModel.class);
                                permissionsModels.add(permissionsModel);
                            }
                        } catch (Exception e) {
                            // The failure is only reported here; the handshake below then runs
                            // once for this request.
                            Utils.UMOnError(activity, e);
                            toast("网络错误，权限获取失败");
                            Utils.UMOnError(activity, new Gson().toJson(analyticalModel.getMessage()));
                        }
                    } else {
                        toast("网络错误，权限获取失败");
                    }

                    // 两个请求都结束后才关闭加载框并刷新列表
                    synchronized (TAG) {
                        if (isLoaded) {
                            if (isClick) {
                                DialogUIUtils.dismiss(finalDialog);
                            } else {
                                refreshLayout.finishRefresh();
                            }
                            textHint.setVisibility(View.VISIBLE);
                            declareList.setVisibility(View.GONE);

                            if ("0".equals(flag)) {
                                isDeclare = true;
                                changeView();
                                if (declares.size() > 0) {
                                    adapter.setModels(declares);
                                    textHint.setVisibility(View.GONE);
                                    declareList.setVisibility(View.VISIBLE);
                                } else {
                                    textHint.setVisibility(View.VISIBLE);
                                    declareList.setVisibility(View.GONE);
                                }
                            } else {
                                isDeclare = false;
                                changeView();
                                if (careful.size() > 0) {
                                    adapter.setModels(careful);
                                    textHint.setVisibility(View.GONE);
                                    declareList.setVisibility(View.VISIBLE);
                                } else {
                                    textHint.setVisibility(View.VISIBLE);
                                    declareList.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            isLoaded = true;
                        }
                    }
                }

                @Override
                public void onResponseFailure(AnalyticalModel analyticalModel) {
                    if (isStaleLoad(loadId, loadSerial, isClick, finalDialog, refreshLayout)) {
                        return;
                    }
                    // Failure replies show the server's message when it is a string, otherwise a
                    // generic permissions toast; the stored permissions are left as they were.
                    if (analyticalModel != null && analyticalModel.getMessage() instanceof String) {
                        toast((String) analyticalModel.getMessage());
                    } else {
                        toast("网络错误，权限获取失败");
                    }

                    // 两个请求都结束后才关闭加载框并刷新列表
                    synchronized (TAG) {
                        if (isLoaded) {
                            if (isClick) {
                                DialogUIUtils.dismiss(finalDialog);
                            } else {
                                refreshLayout.finishRefresh();
                            }
                            textHint.setVisibility(View.VISIBLE);
                            declareList.setVisibility(View.GONE);

                            if ("0".equals(flag)) {
                                isDeclare = true;
                                changeView();
                                if (declares.size() > 0) {
                                    adapter.setModels(declares);
                                    textHint.setVisibility(View.GONE);
                                    declareList.setVisibility(View.VISIBLE);
                                } else {
                                    textHint.setVisibility(View.VISIBLE);
                                    declareList.setVisibility(View.GONE);
                                }
                            } else {
                                isDeclare = false;
                                changeView();
                                if (careful.size() > 0) {
                                    adapter.setModels(careful);
                                    textHint.setVisibility(View.GONE);
                                    declareList.setVisibility(View.VISIBLE);
                                } else {
                                    textHint.setVisibility(View.VISIBLE);
                                    declareList.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            isLoaded = true;
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (isStaleLoad(loadId, loadSerial, isClick, finalDialog, refreshLayout)) {
                        return;
                    }
                    // A transport error here is reported and toasted, but still counts as this
                    // request finishing, so the list reply can complete the redraw.
                    Utils.UMOnError(activity, e);
                    toast("网络错误，权限获取失败");

                    // 两个请求都结束后才关闭加载框并刷新列表
                    synchronized (TAG) {
                        if (isLoaded) {
                            if (isClick) {
                                DialogUIUtils.dismiss(finalDialog);
                            } else {
                                refreshLayout.finishRefresh();
                            }
                            textHint.setVisibility(View.VISIBLE);
                            declareList.setVisibility(View.GONE);

                            if ("0".equals(flag)) {
                                isDeclare = true;
                                changeView();
                                if (declares.size() > 0) {
                                    adapter.setModels(declares);
                                    textHint.setVisibility(View.GONE);
                                    declareList.setVisibility(View.VISIBLE);
                                } else {
                                    textHint.setVisibility(View.VISIBLE);
                                    declareList.setVisibility(View.GONE);
                                }
                            } else {
                                isDeclare = false;
                                changeView();
                                if (careful.size() > 0) {
                                    adapter.setModels(careful);
                                    textHint.setVisibility(View.GONE);
                                    declareList.setVisibility(View.VISIBLE);
                                } else {
                                    textHint.setVisibility(View.VISIBLE);
                                    declareList.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            isLoaded = true;
                        }
                    }
                }
            });
        } else {
            // No dialog was shown on this path, so only a pull-to-refresh has progress UI left to
            // close.
            if (!isClick) {
                refreshLayout.finishRefresh();
            }
            toast("网络异常，请检查网络连接！");
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view within the ButtonUtils interval are ignored.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.tv_declare) {
            // Tapping the tab already shown does nothing; only a switch triggers a load, and the
            // highlight changes when that load redraws.
            if (!isDeclare) {
                loadingAuditPolicyData("0", true);
            }
        } else if (v.getId() == R.id.tv_careful) {
            if (isDeclare) {
                loadingAuditPolicyData("1", true);
            }
        } else if (v.getId() == R.id.back) {
            // Closes through the application rather than finish(), letting it handle its own
            // activity bookkeeping.
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.image_button_title_menu) {
            showTitleMenu(v);
        }
    }

    /**
     * Builds a fresh filter popup on every tap. Its icons mark the current filter, and choosing
     * the other filter reloads the current tab.
     */
    private void showTitleMenu(View v) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_policy_title_menu, null, false);

        LinearLayout menuMain = contentView.findViewById(R.id.menu_main);
        TextView textAllPolicies = contentView.findViewById(R.id.text_all_policies);
        TextView textPendingPolicies = contentView.findViewById(R.id.text_pending_policies);

        Drawable iconAllPolicies;
        Drawable iconPendingPolicies;

        // 选中全部政策
        if (Constant.POLICY_DATA_TYPE_ALL == policyDataType) {
            iconAllPolicies = ResUtil.getDrawable(R.drawable.icon_all_policies_selected);
            iconPendingPolicies = ResUtil.getDrawable(R.drawable.icon_pending_policies_unselected);
        } else {
            iconAllPolicies = ResUtil.getDrawable(R.drawable.icon_all_policies_unselected);
            iconPendingPolicies = ResUtil.getDrawable(R.drawable.icon_pending_policies_selected);
        }

        // setCompoundDrawables draws nothing for a drawable without bounds, so each icon is given
        // its intrinsic size first.
        iconAllPolicies.setBounds(0, 0, iconAllPolicies.getIntrinsicWidth(), iconAllPolicies.getIntrinsicHeight());
        iconPendingPolicies.setBounds(0, 0, iconPendingPolicies.getIntrinsicWidth(), iconPendingPolicies.getIntrinsicHeight());

        textAllPolicies.setCompoundDrawables(iconAllPolicies, null, null, null);
        textPendingPolicies.setCompoundDrawables(iconPendingPolicies, null, null, null);

        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A transparent background is set together with outside-touchable, so a tap outside the
        // popup dismisses it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        // UNSPECIFIED specs let the views report their natural size, since nothing is laid out
        // before the popup is shown.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // 测量菜单布局的宽高
        int paddingLeft = contentView.getPaddingLeft();
        int paddingRight = contentView.getPaddingRight();
        contentView.measure(width, height);
        menuMain.measure(width, height);

        // 菜单显示在按钮左下方
        popupWindow.showAsDropDown(v, -(menuMain.getMeasuredWidth() + paddingLeft + paddingRight + 22), DensityUtil.dip2px(activity, 5.0F));

        textAllPolicies.setOnClickListener(view -> {
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            popupWindow.dismiss();
            // Picking the filter already active only closes the menu; a change updates the title
            // and reloads the current tab with a dialog.
            if (Constant.POLICY_DATA_TYPE_ALL != policyDataType) {
                policyDataType = Constant.POLICY_DATA_TYPE_ALL;
                textPolicyDataTypeTitle.setText("全部政策");
                loadingAuditPolicyData(isDeclare ? "0" : "1", true);
            }
        });


        textPendingPolicies.setOnClickListener(view -> {
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            popupWindow.dismiss();
            if (Constant.POLICY_DATA_TYPE_PENDING != policyDataType) {
                policyDataType = Constant.POLICY_DATA_TYPE_PENDING;
                textPolicyDataTypeTitle.setText("待办政策");
                loadingAuditPolicyData(isDeclare ? "0" : "1", true);
            }
        });
    }

    /**
     * Only the highlight changes here: the active tab gets its background and the theme color, the
     * other is cleared to white text. Callers choose which list to show.
     */
    private void changeView() {
        if (isDeclare) {
            tvDeclare.setBackgroundResource(R.drawable.l_bg7);
            tvDeclare.setTextColor(getResources().getColor(R.color.app_theme_color));
            tvCareful.setBackground(null);
            tvCareful.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvCareful.setBackgroundResource(R.drawable.l_bg8);
            tvCareful.setTextColor(getResources().getColor(R.color.app_theme_color));
            tvDeclare.setBackground(null);
            tvDeclare.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
