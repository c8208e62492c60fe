/*
 * Holds one nested callback interface that reports an integer status and a message.
 */
package com.obbevex.awards_system_audit.utils;

/**
 * 适配器通用接口
 */
public class AdapterInterface {

    /**
     * 通用回调
     */
    public interface AdapterCallBack {
        void callBack(int status, String msg);
    }
}
