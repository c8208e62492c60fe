/*
 * Each constant pairs an area code with URL getters. All constants read the same server_address
 * string, so only selectAddress tells them apart. The getters read the resource again on every
 * call.
 */
package com.obbevex.awards_system_audit.utils.http_url;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.utils.ResUtil;

/**
 * 各地区的服务地址。服务器地址来自字符串资源 server_address，在拼接URL时读取(枚举加载时ResUtil还没有上下文)
 */
public enum HttpUrlEnum {
    /*三门峡市*/
    SAM_MEN_XIA("411200"),
    /*洛阳市洛龙区*/
    LUO_LONG("410311");

    /*选择地区时匹配的区域编码*/
    private final String selectAddress;

    HttpUrlEnum(String selectAddress) {
        this.selectAddress = selectAddress;
    }

    /**
     * 接口地址，以 "/" 结尾，接口路径直接拼在后面
     */
    public String getAPPROVAL_BASE_URL() {
        // For example, a server_address of X gives X/api/, and a path such as Login is appended
        // directly after it.
        return getAPPROVAL_BASE() + "/api/";
    }

    /**
     * 服务器根地址(不以 "/" 结尾)，用于 "/token" 与相对下载地址
     */
    public String getAPPROVAL_BASE() {
        return ResUtil.getString(R.string.server_address);
    }

    /**
     * 图片与文件相对路径的前缀
     */
    public String getWEB_BASE() {
        return ResUtil.getString(R.string.server_address);
    }

    public String getSelectAddress() {
        return selectAddress;
    }
}
