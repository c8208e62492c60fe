/*
 * Shows one message passed in through the "message" intent extra, with its heading, send time and
 * body text. For six pending-work message types the body gets "去处理" appended, and that marker is
 * made tappable to open the matching audit, approval or rejection list screen. onCreate fills
 * messageModel first, and initHeader and loadData both read it, so the extra is required. Each
 * onResume fetches the user's menu into menuModel, and the tap handler searches it through
 * existsMenu. Until that fetch succeeds, tapping the marker does nothing. An HTTP 401 triggers a
 * token refresh and then a repeat of the fetch.
 */
package com.obbevex.awards_system_audit.activity.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.approval.ApprovalPolicyListActivity;
import com.obbevex.awards_system_audit.activity.audit.AuditPolicyListActivity;
import com.obbevex.awards_system_audit.activity.dismiss_pending.DismissPolicyListActivity;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.UserMessageModel;
import com.obbevex.awards_system_audit.datamodel.user_menu.UserMenuModel;
import com.obbevex.awards_system_audit.datamodel.user_menu.UserMenuNodeModel;
import com.obbevex.awards_system_audit.datamodel.user_menu.UserMenuNodeNewModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.StringUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.obbevex.awards_system_audit.widget.AutoLinkSpan;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DetailsActivity extends ActivityBase implements View.OnClickListener {
    private static final String TAG = "DetailsActivity";

    /**
     * Message being shown. Its content is rewritten once in getIntentData, and loadData later
     * relies on that rewritten text.
     */
    private UserMessageModel messageModel;

    private TextView newsTitle, timer, details;

    /**
     * Stays null until initMenu gets a successful reply, and is replaced by each later success.
     * existsMenu treats null as "no matching menu entry".
     */
    private UserMenuModel menuModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // The order matters: initHeader and loadData dereference messageModel without a null
        // check, and loadData needs the views found by initView.
        getIntentData();
        initHeader();
        initView();
        loadData();
    }

    private void getIntentData() {
        messageModel = getIntent().getParcelableExtra("message");
        if (messageModel != null) {
            // The content is stored back into the model, so loadData sees the text with the marker
            // already added.
            messageModel.setContent(setContent(messageModel.getMsgType(), messageModel.getContent()));
        }
    }

    /**
     * Appends the "去处理" marker for the six pending-work types and leaves every other type
     * unchanged. For example, content "申报材料待处理" of a declare-audit message becomes "申报材料待处理去处理".
     */
    private String setContent(int msgType, String content) {
        switch (msgType) {
            case Constant.NEWS_CATEGORY_DECLARE_AUDIT:
            case Constant.NEWS_CATEGORY_YEAR_CAREFUL_AUDIT:
            case Constant.NEWS_CATEGORY_DECLARE_APPROVAL:
            case Constant.NEWS_CATEGORY_YEAR_CAREFUL_APPROVAL:
            case Constant.NEWS_CATEGORY_DECLARE_REJECTED:
            case Constant.NEWS_CATEGORY_YEAR_CAREFUL_REJECTED:
                content += "去处理";
                break;
        }
        return content;
    }

    @Override
    public void initHeader() {
        super.initHeader();
        // The header uses the generic heading for the type from getTitle, never the message's own
        // title.
        title.setText(getTitle(messageModel.getMsgType()));
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    private void initView() {
        newsTitle = findViewById(R.id.news_title);
        timer = findViewById(R.id.timer);
        details = findViewById(R.id.details);
    }

    private void loadData() {
        // The branch is chosen by the text, not by the type. Any content containing the marker,
        // even one written that way by the server, gets the clickable treatment.
        if (messageModel.getContent().contains("去处理")) {
            //textView 局部文字点击
            String content = messageModel.getContent();
            SpannableStringBuilder style = new SpannableStringBuilder();
            style.append(content);
            //设置文字的单击事件
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    //去掉下划线
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    // The fast-double-click guard is only consulted while the menu has not loaded.
                    // Once menuModel is set, repeated taps are not filtered here.
                    if (menuModel == null) {
                        if (ButtonUtils.isFastDoubleClick(widget.getId())) {
                            return;
                        }
                    }
                    int msgType = messageModel.getMsgType();
                    // The role level is read from the logged-in user's model as a string and
                    // converted to an int for the next screen's extra.
                    int roleLevel = StringUtil.str2int(UserInfo.getInstance().getModel().getRoleLevel());
                    // Each pair of cases opens the same screen with the same menu node. The
                    // declare variant passes isDeclare true and the year-careful variant passes
                    // false. The keyword decides the screen: "审核" opens the audit list, "审批" the
                    // approval list and "驳回" the rejection list. When no node matches, the tap
                    // silently does nothing.
                    switch (msgType) {
                        case Constant.NEWS_CATEGORY_DECLARE_AUDIT:
                            UserMenuNodeNewModel declareAuditNode = existsMenu(menuModel, "审核");
                            if (declareAuditNode != null) {
                                Intent intent = new Intent(activity, AuditPolicyListActivity.class);
                                intent.putExtra("isDeclare", true);
                                intent.putExtra("userMenu", declareAuditNode);
                                intent.putExtra("roleLevel", roleLevel);
                                startActivity(intent);
                            }
                            break;
                        case Constant.NEWS_CATEGORY_YEAR_CAREFUL_AUDIT:
                            UserMenuNodeNewModel annualAuditNode = existsMenu(menuModel, "审核");
                            if (annualAuditNode != null) {
                                Intent intent = new Intent(activity, AuditPolicyListActivity.class);
                                intent.putExtra("isDeclare", false);
                                intent.putExtra("userMenu", annualAuditNode);
                                intent.putExtra("roleLevel", roleLevel);
                                startActivity(intent);
                            }
                            break;
                        case Constant.NEWS_CATEGORY_DECLARE_APPROVAL:
                            UserMenuNodeNewModel declareApprovalNode = existsMenu(menuModel, "审批");
                            if (declareApprovalNode != null) {
                                Intent intent = new Intent(activity, ApprovalPolicyListActivity.class);
                                intent.putExtra("isDeclare", true);
                                intent.putExtra("userMenu", declareApprovalNode);
                                intent.putExtra("roleLevel", roleLevel);
                                startActivity(intent);
                            }
                            break;
                        case Constant.NEWS_CATEGORY_YEAR_CAREFUL_APPROVAL:
                            UserMenuNodeNewModel annualApprovalNode = existsMenu(menuModel, "审批");
                            if (annualApprovalNode != null) {
                                Intent intent = new Intent(activity, ApprovalPolicyListActivity.class);
                                intent.putExtra("isDeclare", false);
                                intent.putExtra("userMenu", annualApprovalNode);
                                intent.putExtra("roleLevel", roleLevel);
                                startActivity(intent);
                            }
                            break;
                        case Constant.NEWS_CATEGORY_DECLARE_REJECTED:
                            UserMenuNodeNewModel declareDismissNode = existsMenu(menuModel, "驳回");
                            if (declareDismissNode != null) {
                                Intent intent = new Intent(activity, DismissPolicyListActivity.class);
                                intent.putExtra("isDeclare", true);
                                intent.putExtra("userMenu", declareDismissNode);
                                intent.putExtra("roleLevel", roleLevel);
                                startActivity(intent);
                            }
                            break;
                        case Constant.NEWS_CATEGORY_YEAR_CAREFUL_REJECTED:
                            UserMenuNodeNewModel annualDismissNode = existsMenu(menuModel, "驳回");
                            if (annualDismissNode != null) {
                                Intent intent = new Intent(activity, DismissPolicyListActivity.class);
                                intent.putExtra("isDeclare", false);
                                intent.putExtra("userMenu", annualDismissNode);
                                intent.putExtra("roleLevel", roleLevel);
                                startActivity(intent);
                            }
                            break;
                    }
                }
            };
            // Only the first occurrence of the marker is linked, and only when it is not at index
            // 0. The span length 3 equals the marker's character count. For example, "ABC去处理" gets
            // the span over 3..6.
            if (content.indexOf("去处理") > 0) {
                style.setSpan(clickableSpan, content.indexOf("去处理"), content.indexOf("去处理") + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            //配置给TextView
            details.setMovementMethod(LinkMovementMethod.getInstance());
            details.setText(style);
        } else {
            // Plain messages are shown as-is, and any URLSpans already on the view's text are then
            // swapped for AutoLinkSpan. If the text is not Spannable, the cast throws, the catch
            // logs it, and the plain text stays.
            details.setText(messageModel.getContent());
            try {
                Spannable spannable = (Spannable) details.getText();
                int end = spannable.length();
                URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
                for (URLSpan urlSpan : urlSpans) {
                    String url = urlSpan.getURL();
                    int start = spannable.toString().indexOf(url);
                    end = start + url.length();
                    if (start == -1) {
                        if (url.contains("http://")) {
                            url = url.replace("http://", "");
                        } else if (url.contains("https://")) {
                            url = url.replace("https://", "");
                        } else if (url.contains("rtsp://")) {
                            url = url.replace("rtsp://", "");
                        }
                        start = spannable.toString().indexOf(url);
                        end = start + url.length();
                    }
                    // When neither search finds the text, start stays -1 and the original URLSpan
                    // is left in place.
                    if (start != -1) {
                        spannable.removeSpan(urlSpan);
                        // The replacement keeps the span's full original URL, scheme included,
                        // even when the range was found through the stripped form.
                        spannable.setSpan(new AutoLinkSpan(urlSpan.getURL()), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e.toString());
            }
        }

        // The message's own title is shown unless it is empty or the message is one of the six
        // pending-work types. Those always show the generic heading, matching the header.
        if (!TextUtils.isEmpty(messageModel.getTitle()) &&
                messageModel.getMsgType() != Constant.NEWS_CATEGORY_DECLARE_AUDIT &&
                messageModel.getMsgType() != Constant.NEWS_CATEGORY_YEAR_CAREFUL_AUDIT &&
                messageModel.getMsgType() != Constant.NEWS_CATEGORY_DECLARE_APPROVAL &&
                messageModel.getMsgType() != Constant.NEWS_CATEGORY_YEAR_CAREFUL_APPROVAL &&
                messageModel.getMsgType() != Constant.NEWS_CATEGORY_DECLARE_REJECTED &&
                messageModel.getMsgType() != Constant.NEWS_CATEGORY_YEAR_CAREFUL_REJECTED) {
            newsTitle.setText(messageModel.getTitle());
        } else {
            newsTitle.setText(getTitle(messageModel.getMsgType()));
        }
        // The add time is formatted through StringUtil.splitTime before display.
        timer.setText(StringUtil.splitTime(messageModel.getAddTime()));
    }

    /**
     * Searches only the menu groups whose nodeLevel, as a string, equals the user's role level
     * string. Level 2 matches roleLevel "2". It returns the first child whose auditName contains
     * the keyword, or null when nothing matches.
     */
    private UserMenuNodeNewModel existsMenu(UserMenuModel menuModel, String function) {
        //菜单尚未加载成功
        if (menuModel == null) {
            return null;
        }
        for (UserMenuNodeModel nodeModel : menuModel.getNodeModels()) {
            if (UserInfo.getInstance().getModel().getRoleLevel().equals(String.valueOf(nodeModel.getNodeLevel()))) {
                for (UserMenuNodeNewModel newModel : nodeModel.getNodesNews()) {
                    if (newModel.getAuditName().contains(function)) {
                        return newModel;
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means the menu is fetched on first open and again when
        // returning from a list screen. It is skipped when no message arrived.
        if (messageModel != null) {
            //刷新菜单
            initMenu();
        }
    }

    private void initMenu() {
        // Without a network, only a toast is shown and menuModel keeps its previous value.
        if (Utils.isHaveNetwork(activity)) {
            // The loading dialog is dismissed on every path: success, other errors, refresh
            // success and refresh failure.
            final Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();

            HttpUtils.getAdminMenu(UserInfo.getInstance().getModel().getId(), new Callback() {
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
                                String decrypted = AESUtils.decrypt(string);
                                LogUtil.e(TAG, decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                                }
                                string = decrypted;
                            }
                            Gson gson = new Gson();
                            //自行转型
                            return gson.fromJson(string, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A token failure is detected only by the error message ending in "401". Every
                    // other error is dismissed, reported and shown as a network-error toast below.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        //token失效，刷新token
                        RequestUtils.refreshToken("DetailsActivity", UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String result) {
                                // After a refresh, the new user JSON is saved under "user" and
                                // UserInfo is reloaded before initMenu runs again. The old dialog
                                // is closed first because the retry opens its own.
                                DialogUIUtils.dismiss(dialog);
                                // 将更新的用户信息保存
                                PreferencesUtil.saveStringData("user", result);
                                //并马上更新UserInfo中存储的model
                                UserInfo.getInstance().initUserInfo();
                                //重新发起请求
                                initMenu();
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                // The refresh-failure dialog is built on the UI thread. It is
                                // attached to the task's top activity when one exists, otherwise
                                // to this one.
                                runOnUiThread(() -> {
                                    Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                    if (topActivity == null) {
                                        RequestUtils.showRefreshTokenErrorDialog(activity);
                                    } else {
                                        RequestUtils.showRefreshTokenErrorDialog(topActivity);
                                    }
                                });
                            }
                        });
                        return;
                    }
                    DialogUIUtils.dismiss(dialog);
                    Utils.UMOnError(activity, e);
                    toast("网络错误，获取失败");
                }

                @Override
                public void onResponse(Object response, int id) {
                    DialogUIUtils.dismiss(dialog);
                    LogUtil.e(TAG, "onResponse");
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel model = (AnalyticalModel) response;
                        // Result 1 means success. The message field arrives as a generic object,
                        // so it is re-serialized to JSON and parsed into UserMenuModel. A parse
                        // failure keeps the old menuModel, toasts, and reports the raw message.
                        // Result 0 shows the server's text when it is a string. Any other result
                        // only closes the dialog.
                        if (model.getResult() == 1) {
                            try {
                                Gson gson = new Gson();
                                String menu = gson.toJson(model.getMessage());
                                menuModel = new Gson().fromJson(menu, UserMenuModel.class);
                                LogUtil.e(TAG, menuModel.toString());
                            } catch (Exception e) {
                                toast("网络错误，获取失败");
                                Gson gson = new Gson();
                                Utils.UMOnError(activity, gson.toJson(model.getMessage()));
                            }
                        } else if (model.getResult() == 0) {
                            if (model.getMessage() instanceof String) {
                                toast((String) model.getMessage());
                            } else {
                                toast("网络错误，获取失败");
                            }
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

    @Override
    public void onClick(View view) {
        // Only the back button is handled here. It finishes this screen through the application's
        // activity tracking after the double-click guard.
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        if (view.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        }
    }

    /**
     * Maps a message type to a fixed heading. The six pending-work types share three headings in
     * declare/year-careful pairs, and any unlisted type falls back to "系统通知".
     */
    private String getTitle(int type) {
        String title;
        switch (type) {
            case Constant.NEWS_CATEGORY_SYSTEM_NOTICE:
                title = "系统公告";
                break;
            case Constant.NEWS_CATEGORY_MEETING_NOTICE:
                title = "会议通知";
                break;
            case Constant.NEWS_CATEGORY_TRAINING_NOTICE:
                title = "培训通知";
                break;
            case Constant.NEWS_CATEGORY_REPORTED_DATA_NOTICE:
                title = "上报数据资料通知";
                break;
            case Constant.NEWS_CATEGORY_DECLARE_AUDIT:
            case Constant.NEWS_CATEGORY_YEAR_CAREFUL_AUDIT:
                title = "待审核通知";
                break;
            case Constant.NEWS_CATEGORY_DECLARE_APPROVAL:
            case Constant.NEWS_CATEGORY_YEAR_CAREFUL_APPROVAL:
                title = "待审批通知";
                break;
            case Constant.NEWS_CATEGORY_DECLARE_REJECTED:
            case Constant.NEWS_CATEGORY_YEAR_CAREFUL_REJECTED:
                title = "驳回重审通知";
                break;
            default:
                title = "系统通知";
        }
        return title;
    }
}
