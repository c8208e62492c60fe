package com.obbevex.awards_system_audit.widget;

import com.obbevex.awards_system_audit.base.ActivityBase;

import java.io.File;
import java.io.Serializable;

/**
 * 图片上传监听。由选图、预览界面通过 Intent 传递（所以必须可序列化），
 * 用户确认图片后在预览界面回调，由各上传界面实现具体上传
 */
public interface OnUploadImageListener extends Serializable {

    /**
     * @param activity 当前界面（预览界面），上传时的提示与对话框都挂在它上面
     * @param tag      日志 TAG
     * @param isCamera 图片是否来自拍照
     * @param file     要上传的图片文件
     */
    void onUploadImage(ActivityBase activity, String tag, boolean isCamera, File file);
}
