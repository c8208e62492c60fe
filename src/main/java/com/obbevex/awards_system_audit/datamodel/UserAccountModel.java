/*
 * Describes one linked account in the switch-account list: id, user name, stored password, role
 * level and name, and area name. It has only getters, so nothing here changes the values once set.
 */
package com.obbevex.awards_system_audit.datamodel;

/**
 * 关联账号(切换账号列表)的一项
 */
public class UserAccountModel {
    private int Id;
    private String UserName;
    /*服务端返回的已加盐密码，切换账号时原样用于登录*/
    private String PassWord;
    private int RoleLevel;
    private String RoleName;
    private String AreaName;

    public int getId() {
        return Id;
    }

    public String getUserName() {
        return UserName;
    }

    public String getPassWord() {
        return PassWord;
    }

    public int getRoleLevel() {
        return RoleLevel;
    }

    public String getRoleName() {
        return RoleName;
    }

    public String getAreaName() {
        return AreaName;
    }
}
