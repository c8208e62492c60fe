/*
 * Receives JPush broadcast intents and branches on the action string; only custom messages and
 * opened notifications lead to action, and the other handled actions are just logged. A custom
 * message whose JSON extras carry the password-change or other-device-login type either shows a
 * non-cancelable prompt on the top activity or stores the prompt text in the application's message
 * field. An opened notification has its extras parsed with Gson into a PushModel, and getIntent
 * picks the activity to launch from its message status. State is shared through the application
 * singleton: isDesktop, the top activity, message and hintMessageDialog.
 */
package com.obbevex.awards_system_audit.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.HomeActivity;
import com.obbevex.awards_system_audit.activity.LandingActivity;
import com.obbevex.awards_system_audit.activity.VerifyLandingActivity;
import com.obbevex.awards_system_audit.activity.message.MessageActivity;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.push.PushModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.IntentUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.Utils;

import org.json.JSONObject;

public class PushBroadcast extends BroadcastReceiver {
    private static final String TAG = "PushBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtil.e(TAG, "onReceive - " + intent.getAction());
        // Every branch reads its data from the extras bundle, so an intent without extras is
        // dropped after logging its action.
        if (bundle == null) {
            return;
        }
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            LogUtil.e(TAG, "[MyReceiver] 接收 Registration Id : " + regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            LogUtil.e(TAG, "收到了自定义消息。消息内容是：" + bundle.getString("cn.jpush.android.MESSAGE"));
            String title = bundle.getString("cn.jpush.android.TITLE");
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            LogUtil.e(TAG, "title = " + title + "---message = " + message + "---extras = " +extras);
            try {
                // Null or malformed extras, or a missing CustomMessageType key, throw here; the
                // catch at the end of this branch reports the exception, and no dialog or message
                // is set.
                JSONObject jsonObject = new JSONObject(extras);
                String type = jsonObject.getString("CustomMessageType");
                Activity activity = JiShengApplication.getInstance().getTaskTop();
                // Only these two types are acted on; any other CustomMessageType is ignored.
                if (Constant.CUSTOM_MESSAGE_TYPE_EDIT_PASSWORD.equals(type) || Constant.CUSTOM_MESSAGE_TYPE_OTHER_DEVICE_LOGIN.equals(type)) {
                    // The prompt is shown only when isDesktop is set, a top activity exists and it
                    // is not LandingActivity; in every other case the text is only stored in
                    // message.
                    if (JiShengApplication.getInstance().isDesktop && activity != null && !(activity instanceof LandingActivity)) {
                        // The stored message is cleared because the prompt is being shown right
                        // away.
                        JiShengApplication.getInstance().message = "";
                        // A prompt that is still showing is dismissed before the field is
                        // replaced, so two prompts never stack.
                        if (JiShengApplication.getInstance().hintMessageDialog != null && JiShengApplication.getInstance().hintMessageDialog.isShowing()) {
                            DialogUIUtils.dismiss(JiShengApplication.getInstance().hintMessageDialog);
                        }
                        // The layout is inflated and the dialog built with the top activity as its
                        // context.
                        View inflate = View.inflate(activity, R.layout.dialog_prompt, null);
                        JiShengApplication.getInstance().hintMessageDialog = new AlertDialog.Builder(activity).setView(inflate).create();
                        //将提示信息添加到控件上
                        TextView prompt = inflate.findViewById(R.id.prompt);
                        // A non-empty pushed message wins; a null or empty one falls back to the
                        // fixed text for the type from getDialogMessage.
                        String promptText = TextUtils.isEmpty(message) ? getDialogMessage(type) : message;
                        prompt.setText(promptText);
                        Window dialogWindow = JiShengApplication.getInstance().hintMessageDialog.getWindow();
                        if (dialogWindow != null) {
                            dialogWindow.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
                        }
                        // Back and outside taps cannot close the dialog, so the close button is
                        // the only way out.
                        JiShengApplication.getInstance().hintMessageDialog.setCancelable(false);
                        JiShengApplication.getInstance().hintMessageDialog.show();
                        inflate.findViewById(R.id.close).setOnClickListener(v -> {
                            // Clicks that ButtonUtils reports as a fast double click are ignored,
                            // so one tap cannot trigger the navigation twice.
                            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                                return;
                            }
                            DialogUIUtils.dismiss(JiShengApplication.getInstance().hintMessageDialog);
                            // The top activity is read again at click time because it may have
                            // changed since the dialog appeared; VerifyLandingActivity is started
                            // only if it is not already on top.
                            Activity act = JiShengApplication.getInstance().getTaskTop();
                            if (!(act instanceof VerifyLandingActivity)) {
                                IntentUtil.startActivity(act, VerifyLandingActivity.class);
                            }
                        });
                    } else {
                        JiShengApplication.getInstance().message = TextUtils.isEmpty(message) ? getDialogMessage(type) : message;
                    }
                }
            } catch (Exception e) {
                Utils.UMOnError(context, e);
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            LogUtil.e(TAG, "收到了通知");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            LogUtil.e(TAG, extras);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            LogUtil.e(TAG, "用户点击打开了通知");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            LogUtil.e(TAG, extras);
            //打开自定义的Activity
            try {
                // Gson returns null for null or empty extras, so nothing is opened; malformed JSON
                // throws and is reported by the catch below.
                PushModel pushModel = new Gson().fromJson(extras, PushModel.class);
                if (pushModel == null) {
                    return;
                }
                Intent i = getIntent(context, pushModel);
                // The start comes from the receiver's context rather than an activity, so the
                // new-task flag is needed.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } catch (Exception e) {
                Utils.UMOnError(context, e);
            }
        } else {
            LogUtil.e(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Maps the type to a fixed re-login prompt: one for a password changed by an administrator,
     * one for a login on another terminal, and a generic user-information error for any other
     * value.
     */
    private String getDialogMessage(String type){
        String msg = "";
        switch (type) {
            case Constant.CUSTOM_MESSAGE_TYPE_EDIT_PASSWORD:
                msg = "您的密码已被管理员修改，请重新登录";
                break;
            case Constant.CUSTOM_MESSAGE_TYPE_OTHER_DEVICE_LOGIN:
                msg = "您的账号已在其他终端登录,请重新登录";
                break;
            default:
                msg =  "您的用户信息错误，请重新登录";
                break;
        }
        return  msg;
    }

    private Intent getIntent(Context context,PushModel pushModel){
        Intent intent;
        // These message statuses open the message page, any other opens the home page
        int messageStatus = pushModel.getMessageStatus();
        switch (messageStatus) {
            case 1:
            case 2:
            case 9:
            case 10:
            case 11:
                intent = new Intent(context, MessageActivity.class);
                // MessageActivity receives the parsed push model under the key "model"; the home
                // page gets no extras.
                intent.putExtra("model",pushModel);
                break;
            default:
                intent = new Intent(context, HomeActivity.class);
                break;
        }
        return  intent;
    }
}
