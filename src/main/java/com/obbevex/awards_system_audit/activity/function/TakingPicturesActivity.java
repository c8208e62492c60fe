/*
 * Shows a camera preview, takes one photo, and writes it to the file path the caller passed in as
 * the "path" extra. The path comes back in the result Intent. onCreate picks a portrait or
 * landscape layout, binds the views and builds a CameraHelper whose callback is savePic. The
 * capture button clears safeToTakePicture so only one capture runs at a time. savePic downsamples,
 * rotates and, for the front camera, mirrors the image on a worker thread, then finishes on the UI
 * thread. Orientation changes release the camera and rebuild the views and helper, and path and
 * facing also survive activity recreation through saved state.
 */
package com.obbevex.awards_system_audit.activity.function;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.presenter.CameraHelper;
import com.obbevex.awards_system_audit.utils.Bimp;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.LogUtil;

import java.util.Locale;

/**
 * Describe : 拍照
 */
public class TakingPicturesActivity extends ActivityBase implements View.OnClickListener {
    private static final String TAG = "TakingPicturesActivity";

    private ImageView imageBack;
    private SurfaceView surfaceView;
    private ImageButton btnTakePic;
    private CameraHelper mCameraHelper;

    /**
     * Starts as the caller's "path" extra. savePic replaces it with the value returned by
     * Bimp.saveBitmapFile, and it is sent back in the result Intent.
     */
    private String path;
    /**
     * 标识是否安全拍照,true:安全;false:不安全
     */
    private boolean safeToTakePicture = true;
    /**
     * 相机正面还是反面
     */
    public int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * 标识横竖屏
     */
    private boolean isLandscape = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 根据传感器决定屏幕方向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        // 根据当前横竖屏加载布局
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_taking_pictures_landscape);
            // This flag is passed to CameraHelper in initData, so it must be set before initData
            // runs.
            isLandscape = true;
        } else {
            setContentView(R.layout.activity_taking_pictures);
            isLandscape = false;
        }
        // Order matters: initView must find the views of the layout just set before initData wires
        // the listeners and hands surfaceView to CameraHelper.
        getIntentData();
        initView();
        initData();
    }

    /**
     * 保存拍照中,横竖屏转换的状态数值
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onRestoreInstanceState.
        super.onSaveInstanceState(outState);
        // 图片的保存路径
        outState.putString("path", path);
        // 正面还是反面
        outState.putInt("mCameraFacing", mCameraFacing);
    }

    /**
     * 恢复拍照中,横竖屏转换的状态数值
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so a restored path replaces the intent extra read in getIntentData.
        // A missing facing falls back to the back camera.
        super.onRestoreInstanceState(savedInstanceState);
        // 图片的保存路径
        path = savedInstanceState.getString("path");
        // 正面还是反面
        mCameraFacing = savedInstanceState.getInt("mCameraFacing", Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Uses the same monitor as the capture click, so a layout rebuild and the start of a
        // capture do not interleave.
        synchronized (this) {
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    // 先释放摄像头,再按新布局重新初始化
                    mCameraHelper.releaseCamera();
                    // The camera is released before the new layout replaces the old SurfaceView.
                    // initView and initData then bind the new views and build a fresh
                    // CameraHelper.
                    setContentView(R.layout.activity_taking_pictures);

                    isLandscape = false;
                    initView();
                    initData();
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    // 先释放摄像头,再按新布局重新初始化
                    mCameraHelper.releaseCamera();

                    // Same rebuild with the landscape layout. With no break this case falls into
                    // default, which only breaks.
                    setContentView(R.layout.activity_taking_pictures_landscape);
                    isLandscape = true;
                    initView();
                    initData();
                default:
                    break;
            }
        }
    }

    // --------------------------------------初始化--------------------------------------

    private void getIntentData() {
        // This is null if the caller sent no extra, and savePic then takes its path-missing
        // branch.
        path = getIntent().getStringExtra("path");
    }

    private void initView() {
        surfaceView = findViewById(R.id.surface_view);
        imageBack = findViewById(R.id.iv_back);
        btnTakePic = findViewById(R.id.btn_take_pic);
    }

    private void initData() {
        imageBack.setOnClickListener(this);
        btnTakePic.setOnClickListener(this);
        // A new helper is built on every initData call, so the previous one must already be
        // released. savePic is registered as the callback that receives the captured bytes.
        mCameraHelper = new CameraHelper(surfaceView, mCameraFacing, activity, isLandscape);
        //回调
        mCameraHelper.addCallBack(this::savePic);
    }

    @Override
    public void onClick(View v) {
        // ButtonUtils debounces taps per view id, so a fast repeat tap is dropped.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.iv_back) {
            // The back arrow returns the current path with RESULT_CANCELED.
            Intent intent = new Intent();
            intent.putExtra("path", path);
            setResult(RESULT_CANCELED, intent);
            finish();

        } else if (v.getId() == R.id.btn_take_pic) {
            synchronized (this) {
                // The flag is cleared before takePic and set back only in savePic's UI-thread
                // outcomes, so more taps do nothing until that save succeeds or fails.
                if (safeToTakePicture) {
                    safeToTakePicture = false;
                    LogUtil.e(TAG, "保存时的方向是：" + getResources().getConfiguration().orientation);
                    mCameraHelper.takePic();
                }
            }
        }
    }

    /**
     * Receives the captured JPEG bytes from CameraHelper. Decoding and writing run on a new
     * thread, and every outcome goes back to the UI thread to dismiss the loading dialog.
     */
    private void savePic(final byte[] data) {
        // 弹出保存进度
        final Dialog dialog = DialogUIUtils.showLoading(this, "保存中...", true, false, false, true).show();
        // 耗时操作要放在异步线程
        new Thread(() -> {
            try {
                long time = System.currentTimeMillis();
                // Both a target path and image data are required. Otherwise the else branch
                // reports failure without decoding.
                if (!TextUtils.isEmpty(path) && data != null) {
                    // 图片信息
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // 获取宽高信息不获取Bitmap对象
                    options.inJustDecodeBounds = true;
                    // This bounds-only pass fills outWidth and outHeight without allocating
                    // pixels, so the sample size is known before the full decode.
                    BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    // 设置合理缩放比
                    options.inSampleSize = getFitInSampleSize(options);
                    // 解码图片
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    /* 保存和处理文件 */
                    // 前置摄像头的图片要左右镜像处理(保存前处理)
                    if (mCameraHelper.mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        // The image is rotated first, then mirrored for the front camera.
                        // saveBitmapFile's return value becomes the new path that is reported
                        // back.
                        path = Bimp.saveBitmapFile(Bimp.mirror(Bimp.toturn(bitmap, getDisplayOrientation(activity))), path);
                    } else {
                        path = Bimp.saveBitmapFile(Bimp.toturn(bitmap, getDisplayOrientation(activity)), path);
                    }
                    // The flag is reset before finish so that capture is unlocked once the result
                    // is set.
                    runOnUiThread(() -> {
                        // 关闭进度
                        DialogUIUtils.dismiss(dialog);

                        // 打印日志
                        LogUtil.e(TAG, String.format(Locale.CHINA, "图片已保存! 耗时：%d    路径：  %s", System.currentTimeMillis() - time, path));
                        // 返回父布局
                        Intent intent = new Intent();
                        intent.putExtra("path", path);
                        setResult(RESULT_OK, intent);
                        // 解锁拍照动作
                        safeToTakePicture = true;
                        finish();
                    });
                } else {
                    runOnUiThread(() -> {
                        // 关闭进度
                        DialogUIUtils.dismiss(dialog);

                        // With an empty path the screen closes with an empty path. Otherwise it
                        // stays open and retries with a freshly connected camera.
                        if (TextUtils.isEmpty(path)) {
                            toast("保存图片失败，保存路径不存在！");
                            // 返回父布局
                            Intent intent = new Intent();
                            intent.putExtra("path", "");
                            setResult(RESULT_CANCELED, intent);
                            // 退出
                            JiShengApplication.getInstance().finishActivity(activity);
                        } else {
                            toast("保存图片失败！");
                            // 拍摄失败,解锁拍照动作,重新连接摄像头
                            mCameraHelper.releaseCamera();
                            safeToTakePicture = true;
                            // A new helper with the same facing and layout flag replaces the
                            // released one. savePic is re-registered so the next capture reaches
                            // it.
                            mCameraHelper = new CameraHelper(surfaceView, mCameraFacing, activity, isLandscape);
                            mCameraHelper.addCallBack(this::savePic);
                        }
                    });
                }
            } catch (Exception e) {
                // Any exception during decoding or saving ends in the same two outcomes as the
                // else branch above.
                e.printStackTrace();
                runOnUiThread(() -> {
                    // 关闭进度
                    DialogUIUtils.dismiss(dialog);

                    // Same split as the else branch: a missing path closes the screen, any other
                    // failure reconnects the camera.
                    if (TextUtils.isEmpty(path)) {
                        toast("保存图片失败，保存路径不存在！");
                        // 返回父布局
                        Intent intent = new Intent();
                        intent.putExtra("path", "");
                        setResult(RESULT_CANCELED, intent);
                        // 退出
                        JiShengApplication.getInstance().finishActivity(activity);
                    } else {
                        toast("保存图片失败！");
                        // 拍摄失败,解锁拍照动作,重新连接摄像头
                        mCameraHelper.releaseCamera();
                        safeToTakePicture = true;
                        mCameraHelper = new CameraHelper(surfaceView, mCameraFacing, activity, isLandscape);
                        mCameraHelper.addCallBack(this::savePic);
                    }
                });
            }
        }).start();
    }

    /**
     * 获得适合的采样率，保证图片能在指定的屏幕分辩率下正常显示
     */
    private int getFitInSampleSize(BitmapFactory.Options options) {
        int inSampleSize = 1;
        // Downsamples only when a side exceeds 768 wide or 1280 high, using the smaller rounded
        // ratio. Example: 3000x4000 gives round(3.906)=4 and round(3.125)=3, so inSampleSize is 3.
        // 800x600 gives 1 and 0, so 0, which BitmapFactory treats as 1.
        if (options.outWidth > 768f || options.outHeight > 1280f) {
            final int widthRatio = Math.round(options.outWidth / 768f);
            final int heightRatio = Math.round(options.outHeight / 1280f);
            inSampleSize = Math.min(widthRatio, heightRatio);
        }
        return inSampleSize;
    }

    /**
     * 根据屏幕方向和相机的旋转角度,获取图片的角度
     *
     * @param activity activity
     * @return 返回的角度
     */
    private int getDisplayOrientation(Activity activity) {
        // Gets the sensor mounting orientation for mCameraFacing, which is then combined with the
        // display rotation.
        Camera.CameraInfo camInfo = new Camera.CameraInfo();
        // 第二个参数接收相机信息
        Camera.getCameraInfo(mCameraFacing, camInfo);

        // 获取屏幕反馈的旋转角度
        Display display = activity.getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        int degrees = 0;
        // Maps the Surface rotation constant to degrees. Any other value leaves 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }

        int result;
        // 前置摄像头要另做处理
        if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: add the two angles, then negate mod 360 to account for the mirrored
            // sensor. Example: orientation 270 with display 90 gives (270+90)%360=0, then
            // (360-0)%360=0.
            result = (camInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // Back camera: subtract the display angle, and the +360 keeps the value non-negative.
            // Example: orientation 90 with display 0 gives 90, and with display 90 gives 0.
            result = (camInfo.orientation - degrees + 360) % 360;
        }

        LogUtil.e(TAG, String.format(Locale.CHINA, "屏幕的旋转角度 : %d", rotation));
        LogUtil.e(TAG, String.format(Locale.CHINA, "图片旋转角度 : %d", result));
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back key returns RESULT_CANCELED with no data Intent, unlike the back arrow, which
        // sends the path.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Frees the camera held by whichever helper was built last, by initData or by a
        // failed-save retry.
        mCameraHelper.releaseCamera();
        super.onDestroy();
    }
}
