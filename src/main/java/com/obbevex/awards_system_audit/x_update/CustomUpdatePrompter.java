/*
 * Shows the XUpdate prompt as AlertDialogs and drives the download. showPrompt opens the upgrade
 * dialog, and accepting it starts the download at once on Wi-Fi, or first asks through a second
 * dialog otherwise. startDownload then mirrors download progress in a horizontal progress dialog.
 * The negative button depends on the entity: ignorable updates can be skipped and remembered,
 * forced ones exit the application, and others are simply cancelled. The optional
 * SelectNotUpdateListener is told whenever the user declines without exiting.
 */
package com.obbevex.awards_system_audit.x_update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.x_update.update_utils.HProgressDialogUtils;
import com.xuexiang.xupdate._XUpdate;
import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;
import com.xuexiang.xupdate.service.OnFileDownloadListener;
import com.xuexiang.xupdate.utils.UpdateUtils;

import java.io.File;

/**
 * AlertDialog 更新提示框
 */
public class CustomUpdatePrompter implements IUpdatePrompter {
    private final Context mContext;
    /**
     * May be null; every call through it is null-checked first.
     */
    private final SelectNotUpdateListener listener;
    public CustomUpdatePrompter(Context context, SelectNotUpdateListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    private void showUpdatePrompt(final UpdateEntity updateEntity, final IUpdateProxy updateProxy) {
        // The size wording from the library is rewritten to MB. The longer "兆字节" is replaced
        // first, because otherwise the second replace would leave "MB字节".
        String updateInfo = UpdateUtils.getDisplayUpdateInfo(mContext, updateEntity).replace("兆字节","MB").replace("兆","MB");
        // Dialogs are not cancelable, so the user must pick a button, and each path ends in a
        // download, an exit or the listener.
        AlertDialog.Builder builder =  new AlertDialog.Builder(mContext)
                .setTitle(String.format("是否升级到%s版本？", updateEntity.getVersionName()))
                .setMessage(updateInfo)
                .setCancelable(false)
                .setPositiveButton("升级", (dialog, which) -> { DialogUIUtils.dismiss(new DialogInterface[]{dialog});
                    if (UpdateUtils.checkWifi(mContext)) {
                        startDownload(updateEntity, updateProxy);
                    } else {
                        showWifiHintDialog(updateEntity, updateProxy);
                    }
                });
        // Ignorable is checked before force, so an entity flagged both ways gets the skip button,
        // which saves its version name as ignored, and not the exit button.
        if(updateEntity.isIgnorable()) {
            builder.setNegativeButton("暂不升级", (dialog, which) -> { DialogUIUtils.dismiss(new DialogInterface[]{dialog});
                UpdateUtils.saveIgnoreVersion(mContext, updateEntity.getVersionName());
                if(listener != null) {
                    listener.notUpdate();
                }
            });
        } else if(updateEntity.isForce()) {
            builder.setNegativeButton("退出", (dialog, which) -> { DialogUIUtils.dismiss(new DialogInterface[]{dialog});
                JiShengApplication.getInstance().exit();
            });
        } else {
            builder.setNegativeButton("取消", (dialog, which) -> { DialogUIUtils.dismiss(new DialogInterface[]{dialog});
                if(listener != null) {
                    listener.notUpdate();
                }
            });
        }
        builder.create().show();
    }


    /**
     * Shown only when the upgrade was accepted off Wi-Fi; it repeats the force or cancel choice
     * but offers no ignore option.
     */
    private void showWifiHintDialog(final UpdateEntity updateEntity, final IUpdateProxy updateProxy) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setMessage("检测到当前未连接WIFI，是否继续下载升级？")
                .setCancelable(false)
                .setPositiveButton("升级", (dialog, which) -> { DialogUIUtils.dismiss(new DialogInterface[]{dialog});
                     startDownload(updateEntity, updateProxy);
                });
        if(updateEntity.isForce()) {
            builder.setNegativeButton("退出", (dialog,which) -> { DialogUIUtils.dismiss(new DialogInterface[]{dialog});
                JiShengApplication.getInstance().exit();
            });
        } else {
            builder.setNegativeButton("取消", (dialog, which) -> { DialogUIUtils.dismiss(new DialogInterface[]{dialog});
                if(listener != null) {
                    listener.notUpdate();
                }
            });
        }
        builder.create().show();
    }



    private void startDownload(UpdateEntity updateEntity, IUpdateProxy updateProxy) {
        updateProxy.startDownload(updateEntity, new OnFileDownloadListener() {
            @Override
            public void onStart() {
                HProgressDialogUtils.showHorizontalProgressDialog(mContext, "下载进度", false);
            }

            @Override
            public void onProgress(float progress, long total) {
                // Progress is treated as a 0 to 1 fraction and scaled to a whole percentage; for
                // example, 0.456 becomes 46.
                HProgressDialogUtils.setProgress(Math.round(progress * 100));
            }

            @Override
            public boolean onCompleted(File file) {
                HProgressDialogUtils.cancel();
                return true;
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure the progress dialog is closed before the error is reported to XUpdate
                // as DOWNLOAD_FAILED.
                HProgressDialogUtils.cancel();
                // 下载失败错误码
                _XUpdate.onUpdateError(UpdateError.ERROR.DOWNLOAD_FAILED);
            }
        });
    }

    @Override
    public void showPrompt(UpdateEntity updateEntity, IUpdateProxy updateProxy, PromptEntity promptEntity) {
        // The PromptEntity is not used; only the update entity and the proxy reach the dialog.
        showUpdatePrompt(updateEntity, updateProxy);
    }

    public interface SelectNotUpdateListener {
        void notUpdate();
    }
}
