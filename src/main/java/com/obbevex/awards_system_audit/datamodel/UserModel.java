/*
 * Holds everything the login response returns for the current user: the OAuth tokens, the
 * encrypted Code, and the user and area fields. It is the type Gson rebuilds from the saved "user"
 * string. The user fields that UserDecryptionModel also carries all have setters, so they can be
 * filled after Code is decrypted, while the tokens, Code, Arealevel and Is_audit have only getters
 * and keep the values they were parsed with. Every field is a string, Id and RoleLevel included,
 * so numeric comparisons need parsing first.
 */
package com.obbevex.awards_system_audit.datamodel;

/**
 * 登录(/token)返回的用户数据，整串保存在偏好设置 "user" 中。
 * access_token/refresh_token 为 OAuth 字段；加密时用户字段在密文 Code 中，解密后由 UserDecryptionModel 赋值回来
 */
public class UserModel {
    private String access_token;
    private String refresh_token;
    private String Code;
    private String Areacode;
    private String Areaname;
    private String UserName;
    private String Telephone;
    private String Avatar;
    private String Id;
    private String Rolename;
    private String RoleLevel;
    private String Arealevel;
    private String Is_audit;
    private String AreaCodeSheng;
    private String AreaCodeShi;
    private String AreaCodeQu;
    private String AreaCodeZhen;
    private String AreaCodeCun;
    private String AreaCodeZu;
    private String AreaShengName;
    private String AreaShiName;
    private String AreaQuName;

    /**
     * UserInfo.isLogin treats a null or empty value here as logged out.
     */
    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getCode() {
        return Code;
    }

    public String getAreacode() {
        return Areacode;
    }

    public void setAreacode(String Areacode) {
        this.Areacode = Areacode;
    }

    public String getAreaname() {
        return Areaname;
    }

    public void setAreaname(String Areaname) {
        this.Areaname = Areaname;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String Telephone) {
        this.Telephone = Telephone;
    }

    public void setAvatar(String Avatar) {
        this.Avatar = Avatar;
    }

    /**
     * Id is a string here but an int in UserAccountModel, so comparing the two needs a conversion.
     */
    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getRolename() {
        return Rolename;
    }

    public void setRolename(String Rolename) {
        this.Rolename = Rolename;
    }

    /**
     * RoleLevel is a string here while UserAccountModel keeps its role level as an int, so the two
     * cannot be compared directly.
     */
    public String getRoleLevel() {
        return RoleLevel;
    }

    public void setRoleLevel(String RoleLevel) {
        this.RoleLevel = RoleLevel;
    }

    public String getArealevel() {
        return Arealevel;
    }

    public String getIs_audit() {
        return Is_audit;
    }

    public void setAreaCodeSheng(String AreaCodeSheng) {
        this.AreaCodeSheng = AreaCodeSheng;
    }

    public void setAreaCodeShi(String AreaCodeShi) {
        this.AreaCodeShi = AreaCodeShi;
    }

    public String getAreaCodeQu() {
        return AreaCodeQu;
    }

    public void setAreaCodeQu(String AreaCodeQu) {
        this.AreaCodeQu = AreaCodeQu;
    }

    public void setAreaCodeZhen(String AreaCodeZhen) {
        this.AreaCodeZhen = AreaCodeZhen;
    }

    public void setAreaCodeCun(String AreaCodeCun) {
        this.AreaCodeCun = AreaCodeCun;
    }

    public void setAreaCodeZu(String AreaCodeZu) {
        this.AreaCodeZu = AreaCodeZu;
    }

    public void setAreaShengName(String AreaShengName) {
        this.AreaShengName = AreaShengName;
    }

    public void setAreaShiName(String AreaShiName) {
        this.AreaShiName = AreaShiName;
    }

    public String getAreaQuName() {
        return AreaQuName;
    }

    public void setAreaQuName(String AreaQuName) {
        this.AreaQuName = AreaQuName;
    }
}
