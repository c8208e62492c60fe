package com.obbevex.awards_system_audit.datamodel;

/**
 * 登录(/token)失败时 HTTP 400 返回的 OAuth 错误信息
 */
public class LandingErrorModel {
    private String error_description;

    public String getError_description() {
        return error_description;
    }
}
