/*
 * Shows the signed-in user's messages in a paged pull-to-refresh list and lets the user open, mark
 * as read, delete or clear them through server calls. Every request checks for a network, sends
 * through HttpUtils and decrypts the body with AESUtils when AESUtils.isEncryption is set. It then
 * maps the body to a result model with Gson. On a 401 it refreshes the token, saves the new user
 * data and repeats the same call. The shared models list feeds LayoutMessageAdapter, and
 * isThereMessage switches between the list and the empty image after each change. The msgType and
 * model extras name a message to open on its own once its page loads; while the application's
 * needVerify flag is set, onStart sends them to VerifyLandingActivity instead of loading.
 */
package com.obbevex.awards_system_audit.activity.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.VerifyLandingActivity;
import com.obbevex.awards_system_audit.adapter.LayoutMessageAdapter;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.UserMessageModel;
import com.obbevex.awards_system_audit.datamodel.push.PushModel;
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
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Handles clicks for the header's back button and its clear-all button, which is the reused update
 * button.
 */
public class MessageActivity extends ActivityBase implements View.OnClickListener {

    private static final String TAG = "MessageActivity";
    private RecyclerView userMessage;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page last asked of the server. A pull-to-refresh sets it to 1 and load-more raises it before
     * the request. A failed load-more lowers it again, so the next attempt asks for the same page:
     * from 3, a failed load-more asks for 4 and then falls back to 3.
     */
    private int pageIndex = 0;
    /**
     * Single list owned here and handed to the adapter. Click positions from the adapter index
     * straight into it, so it must hold the same order the adapter shows.
     */
    private final ArrayList<UserMessageModel> models = new ArrayList<>();
    private LayoutMessageAdapter adapter;
    private ImageView emptyMessage;
    /**
     * Pending-category type to open on its own, or -1 when the intent has none. It is reset to -1
     * after the first match so later pages and refreshes don't open the details again.
     */
    private int msgType;
    /**
     * Null unless the screen was opened with a push model; its notice ID is compared against each
     * loaded message. It is cleared once the matching message is opened.
     */
    private PushModel pushModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Extras must be read before initData, because the first load compares each message
        // against msgType and pushModel.
        getIntentData(getIntent());
        initHeader();
        initView();
        // Added only in onCreate. onNewIntent runs initView again without calling setContentView,
        // so it finds the same RecyclerView that already has this listener.
        userMessage.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(activity));
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reused instance: the new extras replace the old target, and initData builds a new
        // adapter and reloads page 1 so the new target can be matched.
        super.onNewIntent(intent);
        getIntentData(intent);
        initHeader();
        initView();
        initData();
    }

    /**
     * 获取前一个界面传递的数据
     */
    private void getIntentData(Intent intent) {
        // -1 is the "no category target" value checked in onStart and during loading.
        msgType = intent.getIntExtra("msgType", -1);
        pushModel = intent.getParcelableExtra("model");
    }

    @Override
    public void initHeader() {
        super.initHeader();
        title.setText("消息中心");
        rightSetting.setVisibility(View.GONE);
        // The update view becomes the clear-all button; onClick tells it apart from back by view
        // id.
        update.setVisibility(View.VISIBLE);
        update.setText("清空");
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        update.setOnClickListener(this);
    }

    private void initView() {
        emptyMessage = findViewById(R.id.empty_message);
        userMessage = findViewById(R.id.message);
        refreshLayout = findViewById(R.id.swipe_ly);
    }

    private void initData() {
        // Runs on create and on each new intent, so each call replaces the layout manager, adapter
        // and refresh listeners rather than adding to them.
        userMessage.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new LayoutMessageAdapter(activity, new LayoutMessageAdapter.OnMessageClickListener() {
            @Override
            public void onClick(int pos, boolean isRead) {
                // The shared double-click guard drops a second tap that would open the details
                // twice.
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                UserMessageModel message = models.get(pos);
                // Only unread messages go to the server. The details screen opens at once, without
                // waiting for the read call to finish.
                if (!message.isRead()) {
                    setRead(message);
                }
                Intent intent = new Intent(activity, DetailsActivity.class);
                intent.putExtra("message", message);
                activity.startActivity(intent);
            }

            @Override
            public void delete(int pos, boolean isDel) {
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                // Deletion goes straight to the server with no confirm; the list is updated only
                // when the server reports success.
                UserMessageModel message = models.get(pos);
                messageDelete(message);
            }
        });
        userMessage.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // A refresh always restarts at page 1, so onResponse clears models before adding the
            // new items.
            pageIndex = 1;
            initNews(pageIndex, true);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Raised before the request. The error and failure paths lower it back when the page
            // doesn't arrive.
            pageIndex++;
            initNews(pageIndex, true);
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        // While verification is pending no data is fetched; onStart sends the user to the
        // verification screen instead.
        if (!JiShengApplication.getInstance().needVerify) {
            pageIndex = 1;
            initNews(pageIndex, false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Passes msgType and pushModel on, so the verification screen can carry the target
        // forward. This screen is finished only when it was opened with a target; with no target
        // it stays behind the verification screen.
        if (JiShengApplication.getInstance().needVerify) {
            Intent intent = new Intent(activity, VerifyLandingActivity.class);
            intent.putExtra("msgType", msgType);
            intent.putExtra("model", pushModel);
            JiShengApplication.getInstance().needVerify = true;
            activity.startActivity(intent);
            if (msgType != -1 || pushModel != null){
                JiShengApplication.getInstance().finishActivity(activity);
            }
        }
    }

    /**
     * 初始化消息数据
     *
     * @param page 请求的页码
     * @param mode true：上拉或下拉  false：不是上拉或下拉
     */
    private void initNews(int page, boolean mode) {
        // mode false is the first load and shows a blocking loading dialog. mode true is a pull
        // gesture, whose own header or footer must be stopped with finishRefresh or
        // finishLoadMore.
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = null;
            if (!mode) {
                dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            }
            // Final copy for the callbacks. It stays null in mode true, which is why every dismiss
            // is guarded by !mode.
            final Dialog finalDialog = dialog;
            // The result field picks the model type: 1 gives AnalyticalsModel carrying the message
            // list, 0 gives AnalyticalModel carrying an error message, and any other value or a
            // missing body gives null.
            HttpUtils.getMessageList(UserInfo.getInstance().getModel().getId(), String.valueOf(page), new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            String string = body.string();
                            LogUtil.e(TAG, string);
                            if (AESUtils.isEncryption) {
                                //判断是否需要加密
                                String decrypt = AESUtils.decrypt(string);
                                LogUtil.e(TAG, decrypt);
                                // An empty decryption result stops parsing with an exception that
                                // carries the raw body, instead of handing an empty string to
                                // JSONObject.
                                if (TextUtils.isEmpty(decrypt)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                                } else {
                                    string = decrypt;
                                }
                            }
                            JSONObject json = new JSONObject(string);
                            int result = json.optInt("result");
                            if (result == 1) {
                                return new Gson().fromJson(string, AnalyticalsModel.class);
                            } else if (result == 0) {
                                return new Gson().fromJson(string, AnalyticalModel.class);
                            }
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A 401 is detected only by the exception message ending in "401". Other
                    // errors take the plain failure path below.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String refreshData) {
                                // The dialog is dismissed before the retry because a retried
                                // mode-false call opens a new one.
                                if (!mode) {
                                    DialogUIUtils.dismiss(finalDialog);
                                }
                                // The refreshed user JSON is stored under "user" and UserInfo
                                // reloads from it, so the retried request uses the new token and
                                // id.
                                PreferencesUtil.saveStringData("user", refreshData);
                                UserInfo.getInstance().initUserInfo();
                                // Retries with the same page and mode. pageIndex is unchanged, so
                                // a load-more that got a 401 and then succeeds keeps its page.
                                initNews(page, mode);
                            }

                            @Override
                            public void onError(Exception refreshError) {
                                if (!mode) {
                                    DialogUIUtils.dismiss(finalDialog);
                                } else {
                                    // When the token refresh fails, the pull indicator must still
                                    // be stopped. For load-more the page index is rolled back, the
                                    // same as on a network error.
                                    if (page == 1) {
                                        refreshLayout.finishRefresh();
                                    } else {
                                        pageIndex--;
                                        refreshLayout.finishLoadMore();
                                    }
                                }
                                // Wrapped in runOnUiThread because the dialog is shown from the
                                // token listener. It prefers the task's top activity so the dialog
                                // appears even if this screen is no longer in front.
                                runOnUiThread(() -> {
                                    Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(topActivity != null ? topActivity : activity);
                                });
                            }
                        });
                    } else {
                        if (!mode) {
                            DialogUIUtils.dismiss(finalDialog);
                        } else {
                            if (page == 1) {
                                refreshLayout.finishRefresh();
                            } else {
                                pageIndex--;
                                refreshLayout.finishLoadMore();
                            }
                        }
                        // Updates the empty image even on failure, so a first load that fails
                        // shows the empty state instead of a blank list.
                        isThereMessage();
                        toast("网络错误，获取失败");
                        Utils.UMOnError(activity, e);
                    }
                }

                @Override
                public void onResponse(Object o, int id) {
                    // The dialog or pull indicator is stopped first, whatever the outcome.
                    if (!mode) {
                        DialogUIUtils.dismiss(finalDialog);
                    } else {
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                    LogUtil.e(TAG, "onResponse");
                    if (o != null) {
                        if (o instanceof AnalyticalsModel) {
                            AnalyticalsModel data = (AnalyticalsModel) o;
                            try {
                                // Page 1 replaces the list; later pages append to it.
                                if (page == 1) {
                                    models.clear();
                                }
                                // Gson reads message generically as a list of LinkedTreeMap. Each
                                // map is written back to JSON and parsed again to get a typed
                                // UserMessageModel.
                                ArrayList<LinkedTreeMap> treeMaps = (ArrayList<LinkedTreeMap>) data.getMessage();
                                for (LinkedTreeMap map : treeMaps) {
                                    String json = new Gson().toJson(map);
                                    LogUtil.e(TAG, json);
                                    UserMessageModel model = new Gson().fromJson(json, UserMessageModel.class);
                                    // Entries the server flags as deleted are skipped and never
                                    // reach models.
                                    if (model.isDel()) {
                                        continue;
                                    }
                                    // The six pending, approval and rejection categories are
                                    // matched by type against msgType. All other messages are
                                    // matched by notice ID against pushModel.
                                    if (model.getMsgType() == Constant.NEWS_CATEGORY_DECLARE_AUDIT ||
                                            model.getMsgType() == Constant.NEWS_CATEGORY_YEAR_CAREFUL_AUDIT ||
                                            model.getMsgType() == Constant.NEWS_CATEGORY_DECLARE_APPROVAL ||
                                            model.getMsgType() == Constant.NEWS_CATEGORY_YEAR_CAREFUL_APPROVAL ||
                                            model.getMsgType() == Constant.NEWS_CATEGORY_DECLARE_REJECTED ||
                                            model.getMsgType() == Constant.NEWS_CATEGORY_YEAR_CAREFUL_REJECTED) {
                                        // Example: opened with msgType equal to
                                        // NEWS_CATEGORY_DECLARE_AUDIT. The first loaded message of
                                        // that type opens its details, and msgType becomes -1, so
                                        // a second message of the same type or a later page does
                                        // not open again.
                                        if (model.getMsgType() == msgType) {
                                            msgType = -1;
                                            if (!model.isRead()){
                                                setRead(model);
                                                // The flag is set locally at once so the list drawn
                                                // below shows it read. setRead sets it again when
                                                // the server confirms.
                                                model.setRead(true);
                                            }
                                            Intent intent = new Intent(activity, DetailsActivity.class);
                                            intent.putExtra("message", model);
                                            activity.startActivity(intent);
                                        }
                                    } else {
                                        if (pushModel != null){
                                            // Only the first message whose notice ID equals the
                                            // push model's is opened, because pushModel is set to
                                            // null right after.
                                            if (pushModel.getNoticeId() == model.getNoticeId()) {
                                                pushModel = null;
                                                if (!model.isRead()){
                                                    setRead(model);
                                                    model.setRead(true);
                                                }
                                                Intent intent = new Intent(activity, DetailsActivity.class);
                                                intent.putExtra("message", model);
                                                activity.startActivity(intent);
                                            }
                                        }
                                    }
                                    // contains uses UserMessageModel's equals, so an item equal to
                                    // one already in the list, for example from overlapping pages,
                                    // is not added twice.
                                    if (!models.contains(model)) {
                                        models.add(model);
                                    }
                                }
                                // The whole list is passed again after each page, not only the new
                                // items.
                                adapter.setModels(models);
                                isThereMessage();
                                // The return on success skips the shared page rollback and
                                // empty-state update at the end of onResponse.
                                return;
                            } catch (Exception e) {
                                // Any exception while converting items reports the raw message
                                // payload and shows the error toast. Items already added stay in
                                // models, but the adapter is not refreshed with them.
                                Utils.UMOnError(activity, new Gson().toJson(data.getMessage()));
                                toast("网络错误，获取失败");
                            }
                        } else if (o instanceof AnalyticalModel) {
                            AnalyticalModel data = (AnalyticalModel) o;
                            // A result 0 with a text message shows the server's own text;
                            // otherwise the generic error toast is shown.
                            if (data.getMessage() instanceof String) {
                                toast((String) data.getMessage());
                            } else {
                                toast("网络错误，获取失败");
                            }
                        } else {
                            toast("网络错误，获取失败");
                        }
                    } else {
                        toast("网络错误，获取失败");
                    }
                    // Only failures reach this point, so a failed load-more goes back one page: a
                    // failed request for page 4 leaves pageIndex at 3.
                    if (page != 1) {
                        pageIndex--;
                    }
                    isThereMessage();
                }
            });
        } else {
            // With no network a pull must still stop its indicator, and a load-more gives back the
            // page it had added.
            if (mode) {
                if (page != 1) {
                    pageIndex--;
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
            toast("网络异常，请检查网络连接！");
            isThereMessage();
        }
    }

    /**
     * 判断当前是否有消息
     */
    private void isThereMessage() {
        // The list view is hidden whenever models is empty, so after clearing or deleting the last
        // message only the empty image remains.
        if (models.size() != 0) {
            emptyMessage.setVisibility(View.GONE);
            userMessage.setVisibility(View.VISIBLE);
        } else {
            emptyMessage.setVisibility(View.VISIBLE);
            userMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The guard is keyed by view id, so a quick tap on back is not blocked by a recent tap on
        // clear.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.update) {
            // Clearing asks for confirmation first. submit closes the dialog and calls empty;
            // close only closes it.
            View view = View.inflate(activity, R.layout.dialog_not_title, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            AlertDialog dialog = builder.setView(view).create();
            TextView firstLine = view.findViewById(R.id.first_line);
            firstLine.setText("确定清除全部消息吗？");
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
            }
            dialog.show();
            view.findViewById(R.id.submit).setOnClickListener(v1 -> {
                // Each dialog button has its own id-keyed double-click guard, so a double tap on
                // submit sends only one clear request.
                if (ButtonUtils.isFastDoubleClick(v1.getId())) {
                    return;
                }
                dialog.dismiss();
                empty();
            });
            view.findViewById(R.id.close).setOnClickListener(v1 -> {
                if (ButtonUtils.isFastDoubleClick(v1.getId())) {
                    return;
                }
                dialog.dismiss();
            });
        } else if (v.getId() == R.id.back) {
            // Back closes this screen through the application's finishActivity.
            JiShengApplication.getInstance().finishActivity(activity);
        }
    }

    /**
     * 将消息设置为已读
     */
    private void setRead(UserMessageModel model) {
        // Pending categories are marked read for a whole category by msgType through
        // setPendingRead; every other message is marked read by its own ID through setRead. With
        // no network the message is only marked read on the device.
        if (Utils.isHaveNetwork(activity)) {
            if (model.getMsgType() == Constant.NEWS_CATEGORY_DECLARE_AUDIT ||
                    model.getMsgType() == Constant.NEWS_CATEGORY_YEAR_CAREFUL_AUDIT ||
                    model.getMsgType() == Constant.NEWS_CATEGORY_DECLARE_APPROVAL ||
                    model.getMsgType() == Constant.NEWS_CATEGORY_YEAR_CAREFUL_APPROVAL ||
                    model.getMsgType() == Constant.NEWS_CATEGORY_DECLARE_REJECTED ||
                    model.getMsgType() == Constant.NEWS_CATEGORY_YEAR_CAREFUL_REJECTED) {
                HttpUtils.setPendingRead(UserInfo.getInstance().getModel().getId(), String.valueOf(model.getMsgType()), new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        LogUtil.e(TAG, "parseNetworkResponse");
                        if (response != null) {
                            LogUtil.e(TAG, String.valueOf(response.code()));
                            ResponseBody body = response.body();
                            if (body != null) {
                                String string = body.string();
                                LogUtil.e(TAG, string);
                                if (AESUtils.isEncryption) {
                                    //判断是否需要加密
                                    String decrypt = AESUtils.decrypt(string);
                                    LogUtil.e(TAG, decrypt);
                                    if (TextUtils.isEmpty(decrypt)) {
                                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                                    } else {
                                        string = decrypt;
                                    }
                                }
                                return new Gson().fromJson(string, AnalyticalModel.class);
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a 401 the token is refreshed and setRead runs again for the same
                        // message. Other errors are only reported; no toast is shown and the local
                        // read flag is left as it is.
                        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                            Utils.UMOnError(activity, e);
                            RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                @Override
                                public void onResponseConfirm(String refreshData) {
                                    PreferencesUtil.saveStringData("user", refreshData);
                                    UserInfo.getInstance().initUserInfo();
                                    // The retry goes through the network check and category choice
                                    // again, so it takes the same branch with the new token.
                                    setRead(model);
                                }

                                @Override
                                public void onError(Exception refreshError) {
                                    runOnUiThread(() -> {
                                        Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                        RequestUtils.showRefreshTokenErrorDialog(topActivity != null ? topActivity : activity);
                                    });
                                }
                            });
                        } else {
                            Utils.UMOnError(activity, e);
                        }
                    }

                    @Override
                    public void onResponse(Object o, int id) {
                        LogUtil.e(TAG, "onResponse");
                        if (o instanceof AnalyticalModel) {
                            AnalyticalModel data = (AnalyticalModel) o;
                            // Only result 1 marks the message read and redraws the list; any other
                            // result leaves the view unchanged.
                            if (data.getResult() == 1) {
                                model.setRead(true);
                                adapter.setModels(models);
                                isThereMessage();
                            }
                        }
                    }
                });
            } else {
                // Messages outside the six categories are marked read one at a time by ID.
                HttpUtils.setRead(UserInfo.getInstance().getModel().getId(), String.valueOf(model.getID()), new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        LogUtil.e(TAG, "parseNetworkResponse");
                        if (response != null) {
                            LogUtil.e(TAG, String.valueOf(response.code()));
                            ResponseBody body = response.body();
                            if (body != null) {
                                String string = body.string();
                                LogUtil.e(TAG, string);
                                if (AESUtils.isEncryption) {
                                    //判断是否需要加密
                                    String decrypt = AESUtils.decrypt(string);
                                    LogUtil.e(TAG, decrypt);
                                    if (TextUtils.isEmpty(decrypt)) {
                                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                                    } else {
                                        string = decrypt;
                                    }
                                }
                                return new Gson().fromJson(string, AnalyticalModel.class);
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                            Utils.UMOnError(activity, e);
                            RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                @Override
                                public void onResponseConfirm(String refreshData) {
                                    PreferencesUtil.saveStringData("user", refreshData);
                                    UserInfo.getInstance().initUserInfo();
                                    setRead(model);
                                }

                                @Override
                                public void onError(Exception refreshError) {
                                    runOnUiThread(() -> {
                                        Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                        RequestUtils.showRefreshTokenErrorDialog(topActivity != null ? topActivity : activity);
                                    });
                                }
                            });
                        } else {
                            Utils.UMOnError(activity, e);
                        }
                    }

                    @Override
                    public void onResponse(Object o, int id) {
                        LogUtil.e(TAG, "onResponse");
                        if (o instanceof AnalyticalModel) {
                            AnalyticalModel data = (AnalyticalModel) o;
                            // The same model object is held in models, so setting its flag and
                            // passing models again updates the row without a search.
                            if (data.getResult() == 1) {
                                model.setRead(true);
                                adapter.setModels(models);
                                isThereMessage();
                            }
                        }
                    }
                });
            }
        } else {
            // Offline, the read state changes only on the device; nothing is queued to send to the
            // server later.
            model.setRead(true);
            adapter.setModels(models);
            isThereMessage();
        }
    }

    /**
     * 删除单条消息
     */
    private void messageDelete(UserMessageModel model) {
        // Works like setRead: the six pending categories are deleted by type through
        // deletePendingMessage and all others by ID through deleteMessage. A loading dialog stays
        // up until the callback ends.
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(activity, "删除中...", true, false, false, true).show();
            if (model.getMsgType() == Constant.NEWS_CATEGORY_DECLARE_AUDIT ||
                    model.getMsgType() == Constant.NEWS_CATEGORY_YEAR_CAREFUL_AUDIT ||
                    model.getMsgType() == Constant.NEWS_CATEGORY_DECLARE_APPROVAL ||
                    model.getMsgType() == Constant.NEWS_CATEGORY_YEAR_CAREFUL_APPROVAL ||
                    model.getMsgType() == Constant.NEWS_CATEGORY_DECLARE_REJECTED ||
                    model.getMsgType() == Constant.NEWS_CATEGORY_YEAR_CAREFUL_REJECTED) {
                HttpUtils.deletePendingMessage(UserInfo.getInstance().getModel().getId(), String.valueOf(model.getMsgType()), new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        LogUtil.e(TAG, "parseNetworkResponse");
                        if (response != null) {
                            LogUtil.e(TAG, String.valueOf(response.code()));
                            ResponseBody body = response.body();
                            if (body != null) {
                                String string = body.string();
                                LogUtil.e(TAG, string);
                                if (AESUtils.isEncryption) {
                                    //判断是否需要加密
                                    String decrypt = AESUtils.decrypt(string);
                                    LogUtil.e(TAG, decrypt);
                                    if (TextUtils.isEmpty(decrypt)) {
                                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                                    } else {
                                        string = decrypt;
                                    }
                                }
                                return new Gson().fromJson(string, AnalyticalModel.class);
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                            Utils.UMOnError(activity, e);
                            RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                @Override
                                public void onResponseConfirm(String refreshData) {
                                    // The dialog is dismissed before the retry, since the retried
                                    // messageDelete opens its own.
                                    DialogUIUtils.dismiss(dialog);
                                    PreferencesUtil.saveStringData("user", refreshData);
                                    UserInfo.getInstance().initUserInfo();
                                    messageDelete(model);
                                }

                                @Override
                                public void onError(Exception refreshError) {
                                    DialogUIUtils.dismiss(dialog);
                                    runOnUiThread(() -> {
                                        Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                        RequestUtils.showRefreshTokenErrorDialog(topActivity != null ? topActivity : activity);
                                    });
                                }
                            });
                        } else {
                            DialogUIUtils.dismiss(dialog);
                            Utils.UMOnError(activity, e);
                            toast("网络错误，删除失败");
                        }
                    }

                    @Override
                    public void onResponse(Object o, int id) {
                        LogUtil.e(TAG, "onResponse");
                        // Dismissed before the result is checked, so no outcome leaves the dialog
                        // up.
                        DialogUIUtils.dismiss(dialog);
                        if (o instanceof AnalyticalModel) {
                            AnalyticalModel data = (AnalyticalModel) o;
                            if (data.getResult() == 1) {
                                // remove uses UserMessageModel's equals to find the entry to drop,
                                // then the adapter and empty state are refreshed.
                                models.remove(model);
                                adapter.setModels(models);
                                isThereMessage();
                            } else if (data.getResult() == 0) {
                                // Result 0 shows the server's text when message is a String.
                                // Results other than 0 and 1 close the dialog without any toast.
                                if (data.getMessage() instanceof String) {
                                    toast((String) data.getMessage());
                                } else {
                                    toast("网络错误，删除失败");
                                }
                            }
                        } else {
                            toast("网络错误，删除失败");
                        }
                    }
                });
            } else {
                // Non-category messages are deleted by their own ID.
                HttpUtils.deleteMessage(UserInfo.getInstance().getModel().getId(), String.valueOf(model.getID()), new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        LogUtil.e(TAG, "parseNetworkResponse");
                        if (response != null) {
                            LogUtil.e(TAG, String.valueOf(response.code()));
                            ResponseBody body = response.body();
                            if (body != null) {
                                String string = body.string();
                                LogUtil.e(TAG, string);
                                if (AESUtils.isEncryption) {
                                    //判断是否需要加密
                                    String decrypt = AESUtils.decrypt(string);
                                    LogUtil.e(TAG, decrypt);
                                    if (TextUtils.isEmpty(decrypt)) {
                                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                                    } else {
                                        string = decrypt;
                                    }
                                }
                                return new Gson().fromJson(string, AnalyticalModel.class);
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                            Utils.UMOnError(activity, e);
                            RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                @Override
                                public void onResponseConfirm(String refreshData) {
                                    DialogUIUtils.dismiss(dialog);
                                    PreferencesUtil.saveStringData("user", refreshData);
                                    UserInfo.getInstance().initUserInfo();
                                    messageDelete(model);
                                }

                                @Override
                                public void onError(Exception refreshError) {
                                    DialogUIUtils.dismiss(dialog);
                                    runOnUiThread(() -> {
                                        Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                        RequestUtils.showRefreshTokenErrorDialog(topActivity != null ? topActivity : activity);
                                    });
                                }
                            });
                        } else {
                            DialogUIUtils.dismiss(dialog);
                            Utils.UMOnError(activity, e);
                            toast("网络错误，删除失败");
                        }
                    }

                    @Override
                    public void onResponse(Object o, int id) {
                        LogUtil.e(TAG, "onResponse");
                        DialogUIUtils.dismiss(dialog);
                        if (o instanceof AnalyticalModel) {
                            AnalyticalModel data = (AnalyticalModel) o;
                            if (data.getResult() == 1) {
                                models.remove(model);
                                adapter.setModels(models);
                                isThereMessage();
                            } else if (data.getResult() == 0) {
                                if (data.getMessage() instanceof String) {
                                    toast((String) data.getMessage());
                                } else {
                                    toast("网络错误，删除失败");
                                }
                            }
                        } else {
                            toast("网络错误，删除失败");
                        }
                    }
                });
            }
        } else {
            toast("网络异常，请检查网络连接！");
            isThereMessage();
        }
    }

    /**
     * 清空消息
     */
    private void empty() {
        // Clears every message for the user on the server; the local list is emptied only after
        // the server returns result 1.
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(activity, "删除中...", true, false, false, true).show();
            HttpUtils.emptyMessage(UserInfo.getInstance().getModel().getId(), new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            String string = body.string();
                            LogUtil.e(TAG, string);
                            if (AESUtils.isEncryption) {
                                //判断是否需要加密
                                String decrypt = AESUtils.decrypt(string);
                                LogUtil.e(TAG, decrypt);
                                if (TextUtils.isEmpty(decrypt)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                                } else {
                                    string = decrypt;
                                }
                            }
                            return new Gson().fromJson(string, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String refreshData) {
                                // Dismissed before the retry, because the retried empty call shows
                                // a new loading dialog.
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", refreshData);
                                UserInfo.getInstance().initUserInfo();
                                empty();
                            }

                            @Override
                            public void onError(Exception refreshError) {
                                DialogUIUtils.dismiss(dialog);
                                runOnUiThread(() -> {
                                    Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(topActivity != null ? topActivity : activity);
                                });
                            }
                        });
                    } else {
                        DialogUIUtils.dismiss(dialog);
                        Utils.UMOnError(activity, e);
                        toast("网络错误，删除失败");
                    }
                }

                @Override
                public void onResponse(Object o, int id) {
                    LogUtil.e(TAG, "onResponse");
                    DialogUIUtils.dismiss(dialog);
                    if (o instanceof AnalyticalModel) {
                        AnalyticalModel data = (AnalyticalModel) o;
                        // Clearing models and passing it to the adapter empties the list, and
                        // isThereMessage then shows the empty image.
                        if (data.getResult() == 1) {
                            models.clear();
                            adapter.setModels(models);
                            isThereMessage();
                        } else if (data.getResult() == 0) {
                            if (data.getMessage() instanceof String) {
                                toast((String) data.getMessage());
                            } else {
                                toast("网络错误，删除失败");
                            }
                        }
                    } else {
                        toast("网络错误，删除失败");
                    }
                }
            });
        } else {
            // Offline, nothing is sent and the list is left as it was; the empty state is only
            // checked again.
            toast("网络异常，请检查网络连接！");
            isThereMessage();
        }
    }
}
