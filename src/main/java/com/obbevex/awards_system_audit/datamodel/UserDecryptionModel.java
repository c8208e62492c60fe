/*
 * Holds the user fields that sit inside the encrypted Code of a login response once it is
 * decrypted, every one a string and read only through getters. It mirrors UserModel's user fields
 * except Arealevel and Is_audit, which UserModel has no setters for, and carries no token fields,
 * so assigning its values into UserModel leaves the tokens and those two fields as they were. Of
 * the six codes AreaCodeSheng to AreaCodeZu, only the first three come with names: AreaShengName,
 * AreaShiName and AreaQuName.
 */
package com.obbevex.awards_system_audit.datamodel;

/**
 * 登录返回的 Code 解密后的用户字段，逐个赋值给 UserModel
 */
public class UserDecryptionModel {
    private String Areacode;
    private String Areaname;
    private String UserName;
    private String Telephone;
    private String Avatar;
    private String Id;
    private String Rolename;
    private String RoleLevel;
    private String AreaCodeSheng;
    private String AreaCodeShi;
    private String AreaCodeQu;
    private String AreaCodeZhen;
    private String AreaCodeCun;
    private String AreaCodeZu;
    private String AreaShengName;
    private String AreaShiName;
    private String AreaQuName;

    public String getAreacode() {
        return Areacode;
    }

    public String getAreaname() {
        return Areaname;
    }

    public String getUserName() {
        return UserName;
    }

    public String getTelephone() {
        return Telephone;
    }

    public String getAvatar() {
        return Avatar;
    }

    public String getId() {
        return Id;
    }

    public String getRolename() {
        return Rolename;
    }

    public String getRoleLevel() {
        return RoleLevel;
    }

    public String getAreaCodeSheng() {
        return AreaCodeSheng;
    }

    public String getAreaCodeShi() {
        return AreaCodeShi;
    }

    public String getAreaCodeQu() {
        return AreaCodeQu;
    }

    public String getAreaCodeZhen() {
        return AreaCodeZhen;
    }

    public String getAreaCodeCun() {
        return AreaCodeCun;
    }

    public String getAreaCodeZu() {
        return AreaCodeZu;
    }

    public String getAreaShengName() {
        return AreaShengName;
    }

    public String getAreaShiName() {
        return AreaShiName;
    }

    public String getAreaQuName() {
        return AreaQuName;
    }
}
