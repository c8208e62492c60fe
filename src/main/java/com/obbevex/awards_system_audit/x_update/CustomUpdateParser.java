/*
 * Turns the update-check response into an XUpdate UpdateEntity. When AESUtils.isEncryption is set,
 * the raw text is decrypted first. The outer AnalyticalModel is then read, its message is re-read
 * as an UpdateModel, and the server version code is compared with the installed one. Both
 * parseJson variants run the same steps: the first returns the entity and the second hands it to a
 * callback. Each call that finds an update also writes the force flag into the shared
 * JiShengApplication isForcedUpdate field, and isAsyncParser returns false, marking the parser as
 * synchronous.
 */
package com.obbevex.awards_system_audit.x_update;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.UpdateModel;
import com.obbevex.awards_system_audit.utils.DeviceInfoUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.StringUtil;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;
import com.xuexiang.xupdate.proxy.IUpdateParser;

/**
 * 自定义解析数据
 */
public class CustomUpdateParser implements IUpdateParser {
    private static final String TAG = "CustomUpdateParser";
    @Override
    public UpdateEntity parseJson(String json) throws Exception {
        // 传入的为正常json时
        if (!TextUtils.isEmpty(json)) {
            // Decryption happens only when the global AESUtils.isEncryption switch is on;
            // otherwise the text is parsed as plain JSON.
            if(AESUtils.isEncryption) {
                // 将传过来的字符串AES解密并转化为新的字符串
                String str = AESUtils.decrypt(json);
                LogUtil.e(TAG, str);
                // An empty decryption result stops parsing with an exception that carries the
                // original input, so Gson never sees an empty string.
                if(TextUtils.isEmpty(str)) {
                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                } else {
                    // 解密成功，进行下一步解析
                    json = str;
                }
            }
            // 解析最初始等json数据
            AnalyticalModel analyticalModel = new Gson().fromJson(json,AnalyticalModel.class);
            // Parsing goes on only for a non-null model whose result code is exactly 1; any other
            // code falls through to the final exception.
            if (analyticalModel != null) {
                if(analyticalModel.getResult() == 1) {
                    // The message is serialized back to JSON and parsed again, so whatever object
                    // Gson produced for it can be read as a typed UpdateModel.
                    String message = new Gson().toJson(analyticalModel.getMessage());
                    // 解析更新信息
                    UpdateModel updateModel = new Gson().fromJson(message, UpdateModel.class);
                    if (updateModel != null) {
                        UpdateEntity updateEntity = new UpdateEntity();
                        // There is an update only when the server version code is strictly
                        // greater: server "12" against installed 11 gives hasUpdate true, while
                        // "11" against 11 gives false.
                        if ((long) StringUtil.str2int(updateModel.getVersionCode()) >
                                DeviceInfoUtil.getVersionCode(JiShengApplication.getInstance())) {
                            // The force flag is true exactly when the parsed update status equals
                            // 0x02, the same value given to str2int as its second argument. It is
                            // stored on the application so other code can read it after parsing.
                            JiShengApplication.getInstance().isForcedUpdate = (StringUtil.str2int(updateModel.getUpdateStatus(), 0x02) == 0x02);
                            updateEntity.setForce(JiShengApplication.getInstance().isForcedUpdate);
                            // The version code is parsed again from its string for the entity,
                            // while the name, URL, size and MD5 are copied through unchanged.
                            updateEntity.setHasUpdate(true)
                                    .setUpdateContent(updateModel.getModifyContent())
                                    .setVersionCode(StringUtil.str2int(updateModel.getVersionCode()))
                                    .setVersionName(updateModel.getVersionName())
                                    .setDownloadUrl(updateModel.getDownloadUrl())
                                    .setSize(updateModel.getApkSize())
                                    .setMd5(updateModel.getApkMd5());

                        } else {
                            updateEntity.setHasUpdate(false);
                        }
                        return updateEntity;
                    }
                }
            }
        }
        // Every path that does not return ends here, so an empty input, a non-1 result or a null
        // UpdateModel all surface as this same exception.
        throw new Exception("Json is empty");
    }

    /**
     * Runs the same steps as the synchronous variant, but delivers the entity through the callback
     * instead of returning it.
     */
    @Override
    public void parseJson(String json,IUpdateParseCallback callback) throws Exception {
        // 传入的为正常json时
        if (!TextUtils.isEmpty(json)) {
            if(AESUtils.isEncryption) {
                // 将传过来的字符串AES解密并转化为新的字符串
                String str = AESUtils.decrypt(json);
                LogUtil.e(TAG, str);
                if(TextUtils.isEmpty(str)) {
                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                } else {
                    // 解密成功，进行下一步解析
                    json = str;
                }
            }
            // 解析最初始等json数据
            AnalyticalModel analyticalModel = new Gson().fromJson(json,AnalyticalModel.class);
            if (analyticalModel != null) {
                if(analyticalModel.getResult() == 1) {
                    String message = new Gson().toJson(analyticalModel.getMessage());
                    // 解析更新信息
                    UpdateModel updateModel = new Gson().fromJson(message, UpdateModel.class);
                    if (updateModel != null) {
                        UpdateEntity updateEntity = new UpdateEntity();
                        if ((long) StringUtil.str2int(updateModel.getVersionCode()) >
                                DeviceInfoUtil.getVersionCode(JiShengApplication.getInstance())) {
                            JiShengApplication.getInstance().isForcedUpdate = (StringUtil.str2int(updateModel.getUpdateStatus(), 0x02) == 0x02);
                            updateEntity.setForce(JiShengApplication.getInstance().isForcedUpdate);
                            updateEntity.setHasUpdate(true)
                                    .setUpdateContent(updateModel.getModifyContent())
                                    .setVersionCode(StringUtil.str2int(updateModel.getVersionCode()))
                                    .setVersionName(updateModel.getVersionName())
                                    .setDownloadUrl(updateModel.getDownloadUrl())
                                    .setSize(updateModel.getApkSize())
                                    .setMd5(updateModel.getApkMd5());

                        } else {
                            updateEntity.setHasUpdate(false);
                        }
                        // With a null callback the method does not return here, and it ends in the
                        // exception below even though parsing succeeded.
                        if(callback != null) {
                            callback.onParseResult(updateEntity);
                            return;
                        }
                    }
                }
            }
        }
        throw new Exception("Json is empty");
    }

    @Override
    public boolean isAsyncParser() {
        return false;
    }

    public interface NoUpdateListener {
        void noUpdate();
    }
}
