/*
 * Collects request parameters in insertion order and turns them into one AES-encrypted JSON
 * string. Calls to addParams chain before generatePostParamsEncrypt.
 */
package com.obbevex.awards_system_audit.utils.http_url;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 加密请求参数：收集键值对，整体转为JSON后AES加密，作为表单字段 code 提交
 */
public class EncryptParamsMapUtils {
    private final Map<String, String> params = new LinkedHashMap<>();

    /**
     * A repeated key replaces the earlier value but keeps its first position.
     */
    public EncryptParamsMapUtils addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * 参数JSON的密文；加密失败时为空字符串(调用方改为逐个提交明文参数)
     */
    public String generatePostParamsEncrypt() {
        return AESUtils.encrypt(new Gson().toJson(params));
    }
}
