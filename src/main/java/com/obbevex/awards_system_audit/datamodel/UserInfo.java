package com.obbevex.awards_system_audit.datamodel;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;

/**
 * 当前登录用户：保存在偏好设置 "user" 中的登录(token)数据
 */
public class UserInfo {
    private static final String TAG = "UserInfo";
    private static UserInfo instance;
    private UserModel model;

    private UserInfo() {
    }

    /**
     * The first call loads the saved "user", so a stored session is restored on start.
     */
    public static synchronized UserInfo getInstance() {
        if (instance == null) {
            instance = new UserInfo();
            instance.initUserInfo();
        }
        return instance;
    }

    /**
     * Null while no user is logged in.
     */
    public UserModel getModel() {
        return model;
    }

    /**
     * 重新读取偏好设置中的 "user"；解析失败时视为未登录
     */
    public void initUserInfo() {
        String json = PreferencesUtil.getStringData("user", "");
        try {
            model = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserModel.class);
        } catch (Exception e) {
            LogUtil.e(TAG, "用户信息解析失败：" + e.getMessage());
            model = null;
        }
    }

    /**
     * 是否已登录：已读到带 access_token 的用户数据
     */
    public boolean isLogin() {
        return model != null && !TextUtils.isEmpty(model.getAccess_token());
    }

    /**
     * 退出登录：清除保存的用户数据
     */
    public void exitLogin() {
        PreferencesUtil.saveStringData("user", "");
        model = null;
    }
}
