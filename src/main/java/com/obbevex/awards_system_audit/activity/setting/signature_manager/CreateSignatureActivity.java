/*
 * Lets the user draw a signature in landscape on a LinePathView, saves it as a PNG, uploads it,
 * then links the returned image path to the current user and hands that path back to the calling
 * screen. Touches are caught on the whole main layout, filtered against the pad's on-screen
 * rectangle and shifted into pad coordinates before reaching the pad. Submit runs in order:
 * storage permission check, saveSignature writes the file, uploadSignatureImage posts it, and on
 * result 1 saveSignatureImage records the server path. Both network steps refresh the token and
 * repeat themselves when the error message ends in "401". The loading dialog opened by the upload
 * is passed on to the second step, which dismisses it.
 */
package com.obbevex.awards_system_audit.activity.setting.signature_manager;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.base.HorizontalActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.FileUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.obbevex.awards_system_audit.widget.LinePathView;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Create Signature（创建签名）
 * Describe: It is used to create signature.
 * -----------
 * 用于画签名图片
 */

public class CreateSignatureActivity extends HorizontalActivityBase implements
        EasyPermissions.PermissionCallbacks, View.OnClickListener {

    private static final String TAG = "CreateSignatureActivity";

    private static final int REQUEST_PERMISSIONS = 01;

    private LinearLayout mainLayout;
    private LinePathView pathView;
    private Button clear, submit;

    /**
     * Existing signature passed in the "signature" extra; null or empty makes the title read as
     * adding a signature, anything else as changing one.
     */
    private String signatureUrl = "";
    /**
     * DCIM folder under external storage, ending in a separator, where the PNG is written before
     * upload.
     */
    private String mFilePath;

    //光标最近一次按键的坐标
    private float lastX, lastY;
    //画板相对于屏幕的显示区域
    private Rect pathViewRect;
    //用于全局屏幕滤除画笔轨迹Y轴偏移量
    private int topOffset;
    //用于全局屏幕滤除画笔轨迹X轴偏移量
    private int leftOffset;

    /**
     * True only while the current stroke began inside pathViewRect and has neither left it nor
     * been lifted; MOVE and UP events are ignored while it is false.
     */
    private boolean startDetection = false;

    /**
     * Set once storage permission is confirmed, so later submits skip the permission check and
     * save straight away.
     */
    private boolean isCreateSignaturePermissions = false;
    /**
     * Latest hint dialog, kept so its close button can dismiss it; the loading dialogs in the
     * upload methods are separate locals.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIntentData must run before initHeader because the title depends on signatureUrl, and
        // initView must run before initData because initData sets listeners on the views that
        // initView finds.
        super.onCreate(savedInstanceState);

        //activity强制横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_create_signature);
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        signatureUrl = intent.getStringExtra("signature");
    }

    @Override
    public void initHeader() {
        // back, title, rightSetting and update come from the base class; back is routed to onClick
        // here.
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(signatureUrl)) {
            title.setText("添加签名");
        } else {
            title.setText("修改签名");
        }
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    private void initView() {
        mainLayout = findViewById(R.id.main_layout);
        pathView = findViewById(R.id.path_view);
        clear = findViewById(R.id.clear);
        submit = findViewById(R.id.submit);
    }

    private void initData() {
        // The file name is appended later in saveSignature, so this path ends with a separator.
        mFilePath = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DCIM + File.separator;

        clear.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen re-registers the layout listener,
        // resets the pen and clears any drawing.
        initLinePath();
    }

    /*
初始化画板
 */
    private void initLinePath() {

        // Waits for layout, then measures the pad's screen rectangle and its offset inside
        // mainLayout. If either screen coordinate is not positive, the listener stays registered
        // and tries again on the next layout pass. Example: pad at screen (120, 200) and
        // mainLayout at (0, 80) give leftOffset 120 and topOffset 120.
        pathView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                pathView.getLocationOnScreen(location);
                if (location[0] > 0 && location[1] > 0) {
                    pathViewRect = new Rect(location[0], location[1], location[0] + pathView.getWidth(), location[1] + pathView.getHeight());
                    //获取MainLayout的相对于屏幕的坐标
                    int[] main_location = new int[2];
                    mainLayout.getLocationOnScreen(main_location);

                    leftOffset = pathViewRect.left - main_location[0];
                    topOffset = pathViewRect.top - main_location[1];

                    Utils.UMOnError(activity, "pathViewRect = " + pathViewRect.toString() + ";leftOffset = " + leftOffset + ";topOffset = " + topOffset);
                    //只需要触发一次，在触发完成后记得将监听绑定移除。
                    pathView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                }
            }


        });


        // Transparent background, 10-pixel black pen, and an empty pad before drawing starts.
        pathView.setBackColor(Color.TRANSPARENT);
        pathView.setPaintWidth(10);
        pathView.setPenColor(Color.BLACK);
        pathView.clear();

        //防止误触
        mainLayout.setOnTouchListener((view, event) -> {

            float rawX = event.getRawX();
            float rawY = event.getRawY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press outside the rectangle (edges count as inside) leaves startDetection
                    // false, so the whole gesture is ignored. Example: rectangle left 120, right
                    // 920, rawX 100 gives no stroke.
                    if (rawX < pathViewRect.left || rawX > pathViewRect.right
                            || rawY < pathViewRect.top || rawY > pathViewRect.bottom) {
                        break;
                    }
                    startDetection = true;
                    //坐标减去偏移量，换算为相对画板的位置
                    LogUtil.e(TAG, "触摸事件：ACTION_DOWN；X坐标：" + rawX + "；Y坐标：" + rawY);
                    pathView.touchDown(event.getX() - leftOffset, event.getY() - topOffset);
                    // lastX and lastY keep raw screen coordinates, because the movement filter
                    // below compares them with raw values.
                    lastX = rawX;
                    lastY = rawY;
                    break;

                case MotionEvent.ACTION_MOVE:
                    //按住开始检测
                    if (startDetection) {
                        //如果超出绑定的view，将上一次的路径缓存进画板
                        if (rawX < pathViewRect.left || rawX > pathViewRect.right
                                || rawY < pathViewRect.top || rawY > pathViewRect.bottom) {
                            // Leaving the rectangle mid-stroke commits the drawn part to the cache
                            // canvas and empties the path. The hint is shown and the stroke ends,
                            // so further moves do nothing until a new press inside.
                            pathView.cacheCanvas.drawPath(pathView.mPath, pathView.mGesturePaint);
                            pathView.mPath.reset();
                            //超出虚线区域提示
                            showHintDialog();
                            startDetection = false;

                        } else {
                            //移动距离小于8时不处理，防止重复绘制
                            if (Math.abs(rawX - lastX) < 8 && Math.abs(rawY - lastY) < 8) {
                                break;
                            }
                            // Set only by a move that passes the filter, so a press without
                            // movement does not mark the pad as drawn here.
                            pathView.isTouched = true;
                            LogUtil.e(TAG, "触摸事件：ACTION_MOVE；X坐标：" + rawX + "；Y坐标：" + rawY);
                            pathView.touchMove(event.getX() - leftOffset, event.getY() - topOffset);
                            lastX = rawX;
                            lastY = rawY;
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    //按住开始检测
                    if (startDetection) {
                        LogUtil.e(TAG, "触摸事件：ACTION_UP；X坐标：" + rawX + "；Y坐标：" + rawY);
                        //将本次路径缓存进画板
                        pathView.cacheCanvas.drawPath(pathView.mPath, pathView.mGesturePaint);
                        pathView.mPath.reset();
                        startDetection = false;//重置标识
                    }
                    break;
            }
            //重绘pathView的onDraw
            pathView.invalidate();

            // Every event is consumed, including ignored ones, so mainLayout keeps getting the
            // rest of each gesture.
            return true;//返回true表示消费该触摸事件
        });


    }

    /*
签名时请勿超出虚线范围！
 */
    private void showHintDialog() {
        // Builds a new non-cancelable dialog on each call and replaces the field. Only its close
        // button dismisses it, and that also clears the whole pad, so the user must draw again.
        View dialogView = View.inflate(activity, R.layout.dialog_prompt, null);
        dialog = new AlertDialog.Builder(activity)
                .setView(dialogView)
                .create();
        TextView prompt = dialogView.findViewById(R.id.prompt);
        prompt.setText("签名时请勿超出虚线范围！");

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
        }

        dialog.setCancelable(false);
        dialog.show();

        View close = dialogView.findViewById(R.id.close);
        close.setOnClickListener(view -> {
            if (ButtonUtils.isFastDoubleClick(view.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
            pathView.clear();
        });
    }

    @Override
    public void onClick(View view) {
        // Clicks of the same view id in quick succession are dropped before dispatch.
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        if (view.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (view.getId() == R.id.clear) {
            // With nothing drawn, Clear leaves the screen just like Back; otherwise it only wipes
            // the pad.
            if (pathView.getTouched()) {
                pathView.clear();
            } else {
                JiShengApplication.getInstance().finishActivity(activity);
            }
        } else if (view.getId() == R.id.submit) {
            //动态权限
            if (!isCreateSignaturePermissions) {
                // The first submit goes through the permission check, which calls saveSignature
                // itself once permission is held.
                requestCodePermissions();
            } else {
                saveSignature();
            }
        }
    }

    private void saveSignature() {
        // Always writes to the fixed name signatureFile.png in mFilePath, replacing the previous
        // file. The upload starts only from the pad's confirm callback.
        if (pathView.getTouched()) {
            final File file = new File(mFilePath, "signatureFile.png");
            FileUtil.prepareFile(mFilePath);
            pathView.save(this, file.getAbsolutePath(), true, 10, new LinePathView.OnSaveLinePathListener() {
                @Override
                public void onConfirm() {
                    uploadSignatureImage(file.getAbsolutePath());
                }

                @Override
                public void onFailure() {
                    toast("签名保存失败，请重试");
                }
            });
        } else {
            toast("您还没有签名!");
        }

    }

    private void uploadSignatureImage(String path) {
        File file = new File(path);
        // Missing file, no network and the request itself each end differently; only the request
        // path opens the loading dialog, which stays open until a callback dismisses it or hands
        // it on.
        if (file.exists()) {
            if (Utils.isHaveNetwork(activity)) {
                Dialog dialog = DialogUIUtils.showLoading(this, "保存中...", true, false, false, true).show();

                HttpUtils.uploadSignatureImage(file, new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        LogUtil.e(TAG, "parseNetworkResponse");
                        // Reads the body, decrypts it when AESUtils.isEncryption is on (an empty
                        // result throws), and parses JSON into AnalyticalModel. A missing response
                        // or body returns null, which onResponse reports as a network error.
                        if (response != null) {
                            LogUtil.e(TAG, String.valueOf(response.code()));
                            ResponseBody body = response.body();
                            if (body != null) {
                                String res = body.string();
                                LogUtil.e(TAG, res);
                                //若结果需要解密则将字符串解密后在解析，否则直接解析
                                if (AESUtils.isEncryption) {
                                    String decrypt = AESUtils.decrypt(res);
                                    LogUtil.e(TAG, decrypt);
                                    if (TextUtils.isEmpty(decrypt)) {
                                        throw new Exception("解密失败，解密后字符串为空！" + "\n解密前字符串为：" + res);
                                    }
                                    res = decrypt;
                                }
                                return new Gson().fromJson(res, AnalyticalModel.class);
                            }
                        }

                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // An error whose message ends in "401" refreshes the token from the stored
                        // refresh token. On success it stores the new user JSON under "user",
                        // reloads UserInfo, closes this dialog and calls the upload again, which
                        // opens a new one. If the refresh fails, the error dialog is shown on the
                        // UI thread over the task's top activity, or this one if there is none.
                        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                            Utils.UMOnError(activity, e);

                            RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                @Override
                                public void onResponseConfirm(String response) {
                                    DialogUIUtils.dismiss(dialog);
                                    PreferencesUtil.saveStringData("user", response);
                                    UserInfo.getInstance().initUserInfo();

                                    uploadSignatureImage(path);
                                }

                                @Override
                                public void onError(Exception e) {
                                    DialogUIUtils.dismiss(dialog);
                                    runOnUiThread(() -> {
                                        Activity top = JiShengApplication.getInstance().getTaskTop();
                                        RequestUtils.showRefreshTokenErrorDialog(top == null ? activity : top);
                                    });
                                }
                            });
                        } else {
                            DialogUIUtils.dismiss(dialog);
                            Utils.UMOnError(activity, e);
                            toast("网络错误，保存失败");
                        }

                    }

                    @Override
                    public void onResponse(Object response, int i) {
                        LogUtil.e(TAG, "onResponse");
                        if (response instanceof AnalyticalModel) {
                            AnalyticalModel analyticalModel = (AnalyticalModel) response;
                            // Result 1 means the message holds the uploaded image path. The
                            // still-open dialog goes to the second step, and the local file is
                            // deleted right after that call, without waiting for its outcome.
                            if (analyticalModel.getResult() == 1) {
                                saveSignatureImage((String) analyticalModel.getMessage(), dialog);
                                //图片上传成功后，删除原图片文件
                                FileUtil.delete(file);
                            } else {
                                DialogUIUtils.dismiss(dialog);
                                // Any other result closes the dialog and shows the server message
                                // if it is a string, or a generic error otherwise.
                                if (analyticalModel.getMessage() instanceof String) {
                                    toast((String) analyticalModel.getMessage());
                                } else {
                                    toast("网络错误，保存失败");
                                }
                            }
                        } else {
                            DialogUIUtils.dismiss(dialog);
                            toast("网络错误，保存失败");
                        }
                    }
                });
            } else {
                toast("网络异常，请检查网络连接！");
            }
        } else {
            toast("保存失败");
        }
    }

    private void saveSignatureImage(String path, Dialog dialog) {
        // Links the uploaded path to the current user's id. Parsing matches the upload: optional
        // decryption, then JSON into AnalyticalModel.
        HttpUtils.setAdminSignatureImage(path, UserInfo.getInstance().getModel().getId(), new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                LogUtil.e(TAG, "parseNetworkResponse");
                if (response != null) {
                    LogUtil.e(TAG, String.valueOf(response.code()));
                    ResponseBody body = response.body();
                    if (body != null) {
                        String res = body.string();
                        LogUtil.e(TAG, res);
                        //若结果需要解密则将字符串解密后在解析，否则直接解析
                        if (AESUtils.isEncryption) {
                            String decrypt = AESUtils.decrypt(res);
                            LogUtil.e(TAG, decrypt);
                            if (TextUtils.isEmpty(decrypt)) {
                                throw new Exception("解密失败，解密后字符串为空！" + "\n解密前字符串为：" + res);
                            }
                            res = decrypt;
                        }
                        return new Gson().fromJson(res, AnalyticalModel.class);
                    }
                }

                return null;
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // On a "401" message the dialog stays open during the token refresh, and the same
                // path and dialog are reused for the retry; only a failed refresh dismisses it.
                if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                    Utils.UMOnError(activity, e);
                    RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                        @Override
                        public void onResponseConfirm(String response) {
                            PreferencesUtil.saveStringData("user", response);
                            UserInfo.getInstance().initUserInfo();

                            saveSignatureImage(path, dialog);
                        }

                        @Override
                        public void onError(Exception e) {
                            DialogUIUtils.dismiss(dialog);
                            runOnUiThread(() -> {
                                Activity top = JiShengApplication.getInstance().getTaskTop();
                                RequestUtils.showRefreshTokenErrorDialog(top == null ? activity : top);
                            });
                        }
                    });
                } else {
                    DialogUIUtils.dismiss(dialog);
                    Utils.UMOnError(activity, e);
                    toast("网络错误，保存失败");
                }
            }

            @Override
            public void onResponse(Object response, int i) {
                // The dialog is closed before the result is checked. Result 1 returns the path in
                // the "signatureUrl" extra with RESULT_OK and finishes; result 0 shows the
                // message; any other result shows nothing.
                DialogUIUtils.dismiss(dialog);
                LogUtil.e(TAG, "onResponse");
                if (response instanceof AnalyticalModel) {
                    AnalyticalModel analyticalModel = (AnalyticalModel) response;
                    if (analyticalModel.getResult() == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("signatureUrl", path);
                        setResult(Activity.RESULT_OK, intent);
                        JiShengApplication.getInstance().finishActivity(activity);
                    } else if (analyticalModel.getResult() == 0) {
                        if (analyticalModel.getMessage() instanceof String) {
                            toast((String) analyticalModel.getMessage());
                        } else {
                            toast("网络错误，保存失败");
                        }
                    }
                } else {
                    toast("网络错误，保存失败");
                }
            }
        });
    }

    /**
     * EasyPermissions calls this method again after request code 1 is granted. That second run
     * finds the permission present, sets the flag and saves.
     */
    @AfterPermissionGranted(REQUEST_PERMISSIONS)//requestCode = 1
    private void requestCodePermissions() {
        LogUtil.e(TAG, "requestCodePermissions");
        //尝试请求权限
        if (!EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(activity, REQUEST_PERMISSIONS, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .setRationale(R.string.create_signature_permissions_hint)
                            .setPositiveButtonText(R.string.permissions_hint_confirm)
                            .setNegativeButtonText(R.string.permissions_hint_exit)
                            .build());
        } else {
            //已有权限，直接保存
            isCreateSignaturePermissions = true;
            saveSignature();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.e(TAG, "onRequestPermissionsResult");
        // Hands the system result to EasyPermissions, which calls the callbacks below and the
        // annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Nothing to do here; a grant is handled by the annotated requestCodePermissions.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * A refusal gives no feedback; the next submit asks again because the flag stays false.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
