/*
 * Shows the list of common approval opinions fetched from the server, split into the user's own
 * entries and built-in system entries, and lets the user pick, add, edit or delete them. onCreate
 * reads the launch mode, builds the header and views, wires the adapter and two result launchers,
 * and onResume triggers the first load. In pick mode a tapped opinion's title is returned to the
 * caller. In edit mode, add and edit open ApprovalSettingDataActivity and pass the entered text to
 * saveApproval, and a swipe delete calls deleteApproval. A successful save or delete reloads the
 * list through loadingData, and each of these three requests shares the same decrypt, parse and
 * token-refresh retry handling.
 */
package com.obbevex.awards_system_audit.activity.setting.approval;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.adapter.UserApprovalAdapter;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.approval_opinion.ApprovalOpinionModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.obbevex.awards_system_audit.widget.recyclerview.SwipeItemLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 常用审批意见
 */

public class ApprovalOpinionActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Log tag passed to every LogUtil call in this screen.
     */
    private static final String TAG = "ApprovalOpinionActivity";

    /**
     * Launch mode read in getIntentData: true makes a tapped item return its title as the activity
     * result, false opens it for editing.
     */
    private boolean opinion;


    /**
     * Pull-to-refresh container; its listener calls loadingData(true), which shows no loading
     * dialog and ends the refresh animation instead.
     */
    private SmartRefreshLayout refreshLayout;
    private RecyclerView userApproval;
    /**
     * Shown while the list is empty or a load failed; onResponse toggles it against the
     * RecyclerView.
     */
    private TextView textHint;

    private UserApprovalAdapter userApprovalAdapter;
    /**
     * Entries whose type is APPROVAL_COMMENTS_TYPE_PART_APPROVAL; the only list that can be edited
     * or deleted. Adapter positions with isSystem false index into it.
     */
    private final List<ApprovalOpinionModel> userApprovalData = new ArrayList<>();

    /**
     * Entries whose type is APPROVAL_COMMENTS_TYPE_SYSTEM; adapter positions with isSystem true
     * index into it, and they can only be picked.
     */
    private final List<ApprovalOpinionModel> systemApprovalDta = new ArrayList<>();

    /**
     * Opens the input screen for a new opinion; its result is saved with ID 0.
     */
    private ActivityResultLauncher<Intent> addApprovalActivity;

    private int selectedOpinionId;
    /**
     * Opens the input screen prefilled with an existing title; must be registered in initData
     * before any item click can launch it.
     */
    private ActivityResultLauncher<Intent> editApprovalActivity;

    /**
     * Set in initData and cleared on the first onResume, so the list loads once on start rather
     * than on every return from the input screens.
     */
    private boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_opinion);

        // The mode flag has to be read before initData, because the click listener built there
        // branches on it.
        getIntentData();

        initHeader();
        initView();
        initData();
    }

    /**
     * The extra defaults to false, so a launch without it opens the screen in edit mode.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        //true == 选择意见后返回结果 | false == 编辑意见
        opinion = intent.getBooleanExtra("opinion", false);
    }

    @Override
    public void initHeader() {
        super.initHeader();

        title.setText("常用审批意见");

        // title, rightSetting, update and back are header views set up by ActivityBase.initHeader;
        // the update button is reused as the add button here.
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.VISIBLE);
        update.setText("添加");
        back.setVisibility(View.VISIBLE);

        back.setOnClickListener(this);
        update.setOnClickListener(this);
    }

    private void initView() {
        userApproval = findViewById(R.id.user_approval);
        textHint = findViewById(R.id.text_hint);
        refreshLayout = findViewById(R.id.swipe_ly);
    }

    /**
     * Must run after initView, because it configures the views found there and registers both
     * result launchers.
     */
    private void initData() {
        userApproval.setLayoutManager(new LinearLayoutManager(activity));
        // Lets rows be swiped open to show the delete action that calls the listener's delete
        // method.
        userApproval.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(activity));
        // The adapter reports a position together with an isSystem flag, and every lookup below
        // uses that flag to choose between the two lists.
        userApprovalAdapter = new UserApprovalAdapter(activity, new UserApprovalAdapter.OnUserApprovalClickListener() {
            @Override
            public void onClick(int position, boolean isSystem) {
                // Drops repeated taps so a double tap cannot finish the activity twice or launch
                // the editor twice.
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }

                if (opinion) {
                    Intent intent = new Intent();
                    // Returns only the title text under the key "data"; the caller receives no ID
                    // or type.
                    intent.putExtra("data",
                            (isSystem ? systemApprovalDta : userApprovalData).get(position).getTitle());
                    setResult(RESULT_OK, intent);
                    JiShengApplication.getInstance().finishActivity(activity);
                } else {
                    //系统自带的不支持编辑
                    if (isSystem) {
                        return;
                    }

                    // position is relative to userApprovalData, because system rows returned
                    // above.
                    ApprovalOpinionModel opinionModel = userApprovalData.get(position);
                    // selectedOpinionId holds the opinion's server ID, not its index in the list.
                    // The edit result callback passes it straight to saveApproval as the record
                    // ID.
                    selectedOpinionId = opinionModel.getID();
                    // The current title is passed as "message" so the input screen opens with it;
                    // the add path passes a "hint" instead.
                    Intent intent = new Intent(activity, ApprovalSettingDataActivity.class);
                    intent.putExtra("message", opinionModel.getTitle());
                    intent.putExtra("type", Constant.INPUT_TYPE_NO_LIMIT);
                    editApprovalActivity.launch(intent);
                }
            }

            @Override
            public void delete(int position, boolean isSystem) {
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }

                //系统自带的不支持删除
                if (isSystem) {
                    return;
                }

                // The model object is passed rather than the position, so a retry after a token
                // refresh still targets the same record.
                deleteApproval(userApprovalData.get(position));
            }
        });
        userApproval.setAdapter(userApprovalAdapter);
        // isRefresh true means no loading dialog is created and the request's callbacks end the
        // refresh animation instead of dismissing one.
        refreshLayout.setOnRefreshListener(layout -> loadingData(true));
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        addApprovalActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    int resultCode = result.getResultCode();
                    Intent data = result.getData();
                    if (resultCode == RESULT_OK && data != null) {
                        // ID 0 is sent for a newly added opinion, while the edit path sends the
                        // existing record's ID; the text is trimmed before saving.
                        saveApproval(0, data.getCharSequenceExtra("data").toString().trim());
                    }
                });

        // The edit result is saved under the ID kept in selectedOpinionId when the editor was
        // launched, so the right server record is updated. If the editor returns nothing or is
        // cancelled, nothing is saved.
        editApprovalActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    int resultCode = result.getResultCode();
                    Intent data = result.getData();
                    if (resultCode == RESULT_OK && data != null) {
                        String message = data.getCharSequenceExtra("data").toString().trim();
                        saveApproval(selectedOpinionId, message);
                    }
                });

        // Consumed by onResume so that the first load runs only after the launchers and adapter
        // exist.
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes, such as returning from the input screen, do not reload; a save or delete
        // reloads the list itself on success.
        if (isFirst) {
            isFirst = false;
            loadingData(false);
        }
    }

    /**
     * Fetches all approval opinions for the current user and rebuilds both lists. With no network
     * it only ends any running pull refresh and shows a toast.
     */
    private void loadingData(boolean isRefresh) {
        if (Utils.isHaveNetwork(activity)) {
            //正在加载
            final Dialog dialog = isRefresh ?
                    null
                    :
                    DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            // The same user ID from UserInfo is logged and then sent as the request parameter.
            LogUtil.e(TAG, UserInfo.getInstance().getModel().getId());
            HttpUtils.getAdminApprovalList(UserInfo.getInstance().getModel().getId(),
                    new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (null != response) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody responseBody = response.body();
                                if (null != responseBody) {
                                    // The body is read once into a string; it is kept in
                                    // responseText so the exception below can include the
                                    // undecrypted text.
                                    String responseText = responseBody.string();
                                    LogUtil.e(TAG, responseText);
                                    //数据是否加密
                                    if (AESUtils.isEncryption) {
                                        String decryptText = AESUtils.decrypt(responseText);
                                        LogUtil.e(TAG, decryptText);
                                        // An empty decryption result is treated as a failure and
                                        // thrown, instead of handing an empty string to the JSON
                                        // parser.
                                        if (TextUtils.isEmpty(decryptText)) {
                                            throw new Exception("解密失败，解密后字符串为空！"
                                                    + "\n解密前字符串为：" + responseText);
                                        }
                                        responseText = decryptText;
                                    }
                                    JSONObject object = new JSONObject(responseText);
                                    //1 成功  0 失败
                                    int result = object.optInt("result");
                                    // result 1 yields AnalyticalsModel, whose message is the list
                                    // of opinions; result 0 yields AnalyticalModel, whose message
                                    // may be an error string. Any other value falls through to
                                    // null.
                                    if (result == 1) {
                                        return new Gson().fromJson(responseText, AnalyticalsModel.class);
                                    } else if (result == 0) {
                                        return new Gson().fromJson(responseText, AnalyticalModel.class);
                                    }
                                }
                            }
                            // A missing response, missing body or unknown result code returns
                            // null, which onResponse reports as a network error.
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // An exception message ending in 401 is handled as an expired token:
                            // it is refreshed and the same request is run again, instead of
                            // showing the error UI.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity, e);
                                RequestUtils.refreshToken("ApprovalOpinionActivity",
                                        UserInfo.getInstance().getModel().getRefresh_token(),
                                        new RequestUtils.TokenRequestListener() {
                                            @Override
                                            public void onResponseConfirm(String tokenStr) {
                                                // dialog is null for pull refresh, so it is only
                                                // dismissed in the non-refresh case. On the refresh
                                                // path the animation keeps running until the retried
                                                // loadingData(true) finishes it.
                                                if (!isRefresh)
                                                    DialogUIUtils.dismiss(dialog);
                                                //将值保存到本地
                                                PreferencesUtil.saveStringData("user", tokenStr);
                                                //重新请求网络
                                                UserInfo.getInstance().initUserInfo();
                                                // The retry uses the same isRefresh value, so a new
                                                // loading dialog appears only if the first call
                                                // showed one.
                                                loadingData(isRefresh);
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                // The token could not be refreshed: the indicator is
                                                // closed and no retry happens.
                                                if (!isRefresh)
                                                    DialogUIUtils.dismiss(dialog);
                                                else
                                                    refreshLayout.finishRefresh();
                                                // Shows the token error on whichever activity is on
                                                // top of the task, falling back to this one when
                                                // getTaskTop returns null.
                                                runOnUiThread(() -> {
                                                    Activity taskTopActivity = JiShengApplication.getInstance().getTaskTop();
                                                    RequestUtils.showRefreshTokenErrorDialog(taskTopActivity == null ?
                                                            activity : taskTopActivity);
                                                });
                                            }
                                        });
                                return;
                            }

                            // Any other error closes whichever indicator this call used, then
                            // shows the empty hint instead of the list.
                            if (!isRefresh)
                                DialogUIUtils.dismiss(dialog);
                            else
                                refreshLayout.finishRefresh();

                            textHint.setVisibility(View.VISIBLE);
                            userApproval.setVisibility(View.GONE);

                            Utils.UMOnError(activity, e);
                            toast("网络错误，获取失败");
                        }

                        @Override
                        public void onResponse(Object response, int id) {

                            // The indicator is closed first, so every branch below leaves no
                            // dialog or refresh animation running.
                            if (!isRefresh)
                                DialogUIUtils.dismiss(dialog);
                            else
                                refreshLayout.finishRefresh();

                            LogUtil.e(TAG, "onResponse");

                            // The hint is shown up front and only swapped back for the list once
                            // parsing has fully succeeded, so every failure branch leaves the hint
                            // visible.
                            textHint.setVisibility(View.VISIBLE);
                            userApproval.setVisibility(View.GONE);

                            if (response != null) {
                                if (response instanceof AnalyticalsModel) {
                                    AnalyticalsModel analyticalsModel = (AnalyticalsModel) response;
                                    // Both lists are cleared before filling, so a reload replaces
                                    // the old entries instead of appending duplicates.
                                    userApprovalData.clear();
                                    systemApprovalDta.clear();
                                    try {
                                        // Gson gives the generic message field as LinkedTreeMap
                                        // entries; each one is written back to JSON and parsed
                                        // again into an ApprovalOpinionModel.
                                        ArrayList<LinkedTreeMap> messageModels = (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage();
                                        for (LinkedTreeMap treeMap : messageModels) {
                                            String json = new Gson().toJson(treeMap);
                                            LogUtil.e(TAG, json);
                                            ApprovalOpinionModel model = new Gson().fromJson(json, ApprovalOpinionModel.class);
                                            LogUtil.e(TAG, model.toString());
                                            // Entries of any other type are left out of both
                                            // lists.
                                            if (model.getApprovalCommentsType() == Constant.APPROVAL_COMMENTS_TYPE_PART_APPROVAL) {
                                                userApprovalData.add(model);
                                            } else if (model.getApprovalCommentsType() == Constant.APPROVAL_COMMENTS_TYPE_SYSTEM) {
                                                systemApprovalDta.add(model);
                                            }
                                        }
                                        // The adapter gets the lists only after the whole loop has
                                        // finished; an exception in the loop skips this call and
                                        // the list swap below.
                                        userApprovalAdapter.setData(userApprovalData, systemApprovalDta);

                                        textHint.setVisibility(View.GONE);
                                        userApproval.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {
                                        //上传到友盟
                                        toast("网络错误，获取失败");
                                        // Reports the message content that failed to convert,
                                        // serialized back to JSON.
                                        Utils.UMOnError(activity, new Gson().toJson(analyticalsModel.getMessage()));
                                    }
                                } else if (response instanceof AnalyticalModel) {
                                    // A result-0 response shows the server's message when it is a
                                    // string, and a generic network error otherwise.
                                    AnalyticalModel analyticalModel = (AnalyticalModel) response;
                                    if (analyticalModel.getMessage() instanceof String) {
                                        toast((String) analyticalModel.getMessage());
                                    } else {
                                        toast("网络错误，获取失败");
                                    }
                                } else {
                                    toast("网络错误，获取失败");
                                }
                            } else {
                                toast("网络错误，获取失败");
                            }
                        }
                    });
        } else {
            // Without a network no request is made; only a running pull refresh needs closing,
            // since no dialog was created.
            if (isRefresh)
                refreshLayout.finishRefresh();
            toast("网络异常，请检查网络连接！");
        }
    }


    @Override
    public void onClick(View view) {
        // The debounce is keyed on the view ID, so quick taps on back and add are checked
        // separately.
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }

        //返回
        if (view.getId() == R.id.back) {
            // Closes the screen through the application object; no result is set, so in pick mode
            // the caller gets no data.
            JiShengApplication.getInstance().finishActivity(activity);
        }

        //添加
        else if (view.getId() == R.id.update) {
            // Opens the empty input screen with a hint; the text it returns is passed to
            // saveApproval with ID 0 by addApprovalActivity's callback.
            Intent intent = new Intent(activity, ApprovalSettingDataActivity.class);
            intent.putExtra("hint", "请输入您的审批意见");
            intent.putExtra("type", Constant.INPUT_TYPE_NO_LIMIT);
            addApprovalActivity.launch(intent);
        }
    }

    /**
     * 保存常用审批意见
     */
    private void saveApproval(int id, String message) {
        // Sends id and message for the current user; on result 1 it reloads the list with a
        // loading dialog, and on result 0 with a string message it shows that message.
        if (Utils.isHaveNetwork(activity)) {
            //正在加载
            final Dialog dialog = DialogUIUtils.showLoading(activity, "保存中...", true, false, false, true).show();
            LogUtil.e(TAG, UserInfo.getInstance().getModel().getId());
            // The numeric ID is sent as a string, so both a new entry (0) and an edited one go
            // through this same request.
            HttpUtils.saveAdminApproval(UserInfo.getInstance().getModel().getId(),
                    String.valueOf(id), message,
                    new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int requestId) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (null != response) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody responseBody = response.body();
                                if (null != responseBody) {
                                    String responseText = responseBody.string();
                                    LogUtil.e(TAG, responseText);
                                    //数据是否加密
                                    if (AESUtils.isEncryption) {
                                        String decryptText = AESUtils.decrypt(responseText);
                                        LogUtil.e(TAG, decryptText);
                                        if (TextUtils.isEmpty(decryptText)) {
                                            throw new Exception("解密失败，解密后字符串为空！"
                                                    + "\n解密前字符串为：" + responseText);
                                        }
                                        responseText = decryptText;
                                    }
                                    // Unlike the list request, any decrypted body is parsed
                                    // straight into AnalyticalModel; the result code is checked
                                    // later in onResponse.
                                    return new Gson().fromJson(responseText, AnalyticalModel.class);
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int requestId) {
                            // On a 401 the token is refreshed and saveApproval is called again
                            // with the same id and message, which shows a new loading dialog of
                            // its own.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity, e);
                                RequestUtils.refreshToken("ApprovalOpinionActivity",
                                        UserInfo.getInstance().getModel().getRefresh_token(),
                                        new RequestUtils.TokenRequestListener() {
                                            @Override
                                            public void onResponseConfirm(String tokenStr) {
                                                DialogUIUtils.dismiss(dialog);
                                                //将值保存到本地
                                                PreferencesUtil.saveStringData("user", tokenStr);
                                                //重新请求网络
                                                UserInfo.getInstance().initUserInfo();
                                                saveApproval(id, message);
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                DialogUIUtils.dismiss(dialog);
                                                runOnUiThread(() -> {
                                                    Activity taskTopActivity = JiShengApplication.getInstance().getTaskTop();
                                                    RequestUtils.showRefreshTokenErrorDialog(taskTopActivity == null ?
                                                            activity : taskTopActivity);
                                                });
                                            }
                                        });
                                return;
                            }


                            // Errors other than 401 only close the dialog and show a save failure;
                            // the list is not reloaded.
                            DialogUIUtils.dismiss(dialog);

                            Utils.UMOnError(activity, e);
                            toast("网络错误，保存失败");
                        }

                        @Override
                        public void onResponse(Object response, int requestId) {

                            // The dialog is closed before the success reload, so
                            // loadingData(false) opens its own loading dialog for the refresh.
                            DialogUIUtils.dismiss(dialog);

                            LogUtil.e(TAG, "onResponse");

                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel analyticalModel = (AnalyticalModel) response;
                                // Only result 1 counts as success; result 0 without a string
                                // message, or any other value, shows the generic save failure.
                                if (analyticalModel.getResult() == 1) {
                                    //刷新界面
                                    loadingData(false);
                                } else if (analyticalModel.getResult() == 0 && analyticalModel.getMessage() instanceof String) {
                                    toast((String) analyticalModel.getMessage());
                                } else {
                                    toast("网络错误，保存失败");
                                }
                            } else {
                                toast("网络错误，保存失败");
                            }
                        }
                    });
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * 删除常用审批意见
     */
    private void deleteApproval(ApprovalOpinionModel model) {
        // Deletes one user opinion by its server ID and reloads the list on success; errors and
        // retries follow the same pattern as saveApproval.
        if (Utils.isHaveNetwork(activity)) {
            //正在加载
            final Dialog dialog = DialogUIUtils.showLoading(activity, "删除中...", true, false, false, true).show();
            LogUtil.e(TAG, UserInfo.getInstance().getModel().getId());
            // Only the record ID is sent, unlike the list and save requests, which also send the
            // current user's ID.
            HttpUtils.deleteAdminApproval(String.valueOf(model.getID()),
                    new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (null != response) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody responseBody = response.body();
                                if (null != responseBody) {
                                    String responseText = responseBody.string();
                                    LogUtil.e(TAG, responseText);
                                    //数据是否加密
                                    if (AESUtils.isEncryption) {
                                        String decryptText = AESUtils.decrypt(responseText);
                                        LogUtil.e(TAG, decryptText);
                                        if (TextUtils.isEmpty(decryptText)) {
                                            throw new Exception("解密失败，解密后字符串为空！"
                                                    + "\n解密前字符串为：" + responseText);
                                        }
                                        responseText = decryptText;
                                    }
                                    // Parsed the same way as the save response; the result code is
                                    // checked in onResponse.
                                    return new Gson().fromJson(responseText, AnalyticalModel.class);
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity, e);
                                RequestUtils.refreshToken("ApprovalOpinionActivity",
                                        UserInfo.getInstance().getModel().getRefresh_token(),
                                        new RequestUtils.TokenRequestListener() {
                                            @Override
                                            public void onResponseConfirm(String tokenStr) {
                                                DialogUIUtils.dismiss(dialog);
                                                //将值保存到本地
                                                PreferencesUtil.saveStringData("user", tokenStr);
                                                //重新请求网络
                                                UserInfo.getInstance().initUserInfo();
                                                // The retry after a successful token refresh deletes
                                                // the same model object captured by the first call.
                                                deleteApproval(model);
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                DialogUIUtils.dismiss(dialog);
                                                runOnUiThread(() -> {
                                                    Activity taskTopActivity = JiShengApplication.getInstance().getTaskTop();
                                                    RequestUtils.showRefreshTokenErrorDialog(taskTopActivity == null ?
                                                            activity : taskTopActivity);
                                                });
                                            }
                                        });
                                return;
                            }
                            // Errors other than 401 close the dialog and show a delete failure,
                            // leaving the current list as it is.
                            DialogUIUtils.dismiss(dialog);

                            Utils.UMOnError(activity, e);
                            toast("网络错误，删除失败");
                        }

                        @Override
                        public void onResponse(Object response, int id) {

                            DialogUIUtils.dismiss(dialog);

                            LogUtil.e(TAG, "onResponse");

                            // A successful delete reloads the whole list from the server rather
                            // than removing the row locally.
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel analyticalModel = (AnalyticalModel) response;
                                if (analyticalModel.getResult() == 1) {
                                    //刷新界面
                                    loadingData(false);
                                } else if (analyticalModel.getResult() == 0 && analyticalModel.getMessage() instanceof String) {
                                    toast((String) analyticalModel.getMessage());
                                } else {
                                    toast("网络错误，删除失败");
                                }
                            } else {
                                toast("网络错误，删除失败");
                            }
                        }
                    });
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

}
