package com.obbevex.awards_system_audit.utils;

import android.app.Activity;
import android.os.CountDownTimer;

import com.obbevex.awards_system_audit.activity.LandingActivity;
import com.obbevex.awards_system_audit.activity.VerifyLandingActivity;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.UserInfo;

/**
 * 无操作计时：页面在前台且长时间未被触摸时，要求重新验证登录(同应用从后台返回时的验证)
 */
public class VerifyLoginCountDownTimer extends CountDownTimer {
    /*无操作多久后需要验证(毫秒)*/
    private static final long IDLE_TIME = 10 * 60 * 1000;
    private static final long INTERVAL = 1000;
    private final Activity activity;

    public VerifyLoginCountDownTimer(Activity activity) {
        super(IDLE_TIME, INTERVAL);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    /**
     * Only a logged-in user with verification enabled is sent to the unlock screen, and not from
     * the login screens themselves or while a verification is already pending.
     */
    @Override
    public void onFinish() {
        JiShengApplication application = JiShengApplication.getInstance();
        if (!UserInfo.getInstance().isLogin() || !application.isVerify || application.needVerify
                || activity.isFinishing()
                || activity instanceof LandingActivity || activity instanceof VerifyLandingActivity) {
            return;
        }
        application.needVerify = true;
        IntentUtil.startActivity(activity, VerifyLandingActivity.class);
    }
}
