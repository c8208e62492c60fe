/*
 * Drives the legacy android.hardware.Camera API from the lifecycle of a SurfaceView's surface. The
 * constructor registers surface callbacks: creation opens the camera if needed, sets preview size,
 * picture size and focus mode, and starts the preview; destruction releases it. mCamera is the
 * shared state, and takePic, startPreview and releaseCamera check it for null, so calls made while
 * no camera is open do nothing. takePic hands the JPEG bytes to the callback set by addCallBack.
 * Failures are caught and reported by toast on the host activity.
 */
package com.obbevex.awards_system_audit.presenter;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.utils.LogUtil;

import java.util.List;
import java.util.Locale;

public class CameraHelper {
    private static final String TAG = "CameraHelper";
    private Camera mCamera = null;
    private final SurfaceHolder mSurfaceHolder;
    private final SurfaceView mSurfaceView;
    private final ActivityBase mActivity;
    private Camera.Parameters mParameters;
    private CallBack mCallBack;
    /**
     * Compared with CameraInfo.facing in supportCameraFacing, and also passed as the camera id to
     * Camera.open and Camera.getCameraInfo.
     */
    public int mCameraFacing;

    public CameraHelper(SurfaceView surfaceView, int cameraFacing, ActivityBase activity, boolean isLandScape) {
        this.mSurfaceView = surfaceView;
        this.mCameraFacing = cameraFacing;
        this.mActivity = activity;
        this.mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The camera opens here, after the surface exists, so initParameters can read the
                // SurfaceView's laid-out size for the preview size.
                if (mCamera == null) openCamera(mCameraFacing, isLandScape);
                startPreview();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Releasing here sets mCamera to null, so the next surfaceCreated opens and
                // configures the camera again.
                releaseCamera();
            }
        });
    }

    public void takePic() {
        if (mCamera != null) {
            // Only the JPEG callback is given; the shutter and raw callbacks are null.
            mCamera.takePicture(null, null, (data, camera) -> {
                if (mCallBack != null) {
                    mCallBack.onTakePic(data);
                }
            });
        }
    }

    private void openCamera(int facing, boolean isLandScape) {
        // With no camera of this facing, mCamera stays null and no toast is shown; later calls
        // then do nothing.
        if (supportCameraFacing(facing)) {
            try {
                mCamera = Camera.open(facing);
                initParameters(mCamera, isLandScape);
            } catch (Exception e) {
                e.printStackTrace();
                toast("打开相机失败!");
            }
        }
    }

    private void initParameters(Camera camera, boolean isLandScape) {
        try {
            mParameters = camera.getParameters();
            mParameters.setPreviewFormat(ImageFormat.NV21);
            LogUtil.e(TAG, "预览");
            Camera.Size bestSize = getBestSize(mSurfaceView.getWidth(), mSurfaceView.getHeight(), mParameters.getSupportedPreviewSizes(), isLandScape);
            if (bestSize != null) {
                mParameters.setPreviewSize(bestSize.width, bestSize.height);
            }
            // Target picture size is 3840x2160, or 2160x3840 in portrait; getBestSize picks the
            // supported size closest to that in aspect ratio, or an exact swapped match.
            int width = 3840;
            int height = 2160;
            if (!isLandScape) {
                width = 2160;
                height = 3840;
            }
            LogUtil.e(TAG, "保存");
            Camera.Size savedSize = getBestSize(width, height, mParameters.getSupportedPictureSizes(), isLandScape);
            if (savedSize != null) {
                mParameters.setPictureSize(savedSize.width, savedSize.height);
            }
            if (isSupportFocus()) {
                mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            // All settings are applied in one call; if a setter or this call throws, the camera
            // stays open with its default parameters and a toast is shown.
            camera.setParameters(mParameters);
        } catch (Exception e) {
            e.printStackTrace();
            toast("相机初始化失败!");
        }
    }

    private void startPreview() {
        if (mCamera != null) {
            try {
                // The holder must be attached and the orientation set before startPreview.
                mCamera.setPreviewDisplay(mSurfaceHolder);
                setCameraDisplayOrientation(mActivity);
                mCamera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
                toast("打开相机失败!");
            }
        }
    }

    // 判断是否支持对焦模式
    private boolean isSupportFocus() {
        // Reads mParameters, so it is only valid after initParameters has filled it; the loop runs
        // to the end so that every mode is logged.
        List<String> focusModes = mParameters.getSupportedFocusModes();
        //持续对焦模式
        boolean supportPictureModes = false;
        for (String focusMode : focusModes) {
            if (focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                supportPictureModes = true;
            }
            LogUtil.e(TAG, String.format(Locale.CHINA, "相机支持的对焦模式： %s", focusMode));
        }
        return supportPictureModes;
    }

    //释放相机资源
    public void releaseCamera() {
        if (mCamera != null) {
            // Preview is stopped and its callback cleared before release; nulling the field makes
            // takePic and startPreview no-ops and lets surfaceCreated reopen.
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    //得到最好尺寸
    private Camera.Size getBestSize(int targetWidth, int targetHeight, List<Camera.Size> sizes, boolean isLadScape) {
        // 使用一个最小值来逐一比较可能的尺寸。
        float screenRatio = isLadScape ? (float) targetWidth / targetHeight : (float) targetHeight / targetWidth;
        // The target ratio is width/height in landscape and height/width in portrait, and it is
        // compared with each size's width/height; a portrait 1080x1920 target gives 1920/1080 ≈
        // 1.78.
        float newScreenRatio = screenRatio;
        Camera.Size bestSize = null;
        for (Camera.Size size : sizes) {
            float newSizeRatio = (float) size.width / size.height;
            LogUtil.e(TAG, String.format(Locale.CHINA, "系统支持的尺寸:%d * %d ,比例:%.2f", size.width, size.height, newSizeRatio));
        }
        // minDiff starts at the target ratio, so a size is taken only if its ratio difference is
        // smaller than that; ties keep the earlier size, and an empty list returns null so the
        // caller keeps the camera's default.
        float minDiff = newScreenRatio;
        for (Camera.Size size : sizes) {
            float newSizeRatio = (float) size.width / size.height;
            float currentScreenRatio = newSizeRatio - newScreenRatio;
            //宽高互换后与目标尺寸完全一致，则直接选用
            if (size.width == targetHeight && size.height == targetWidth) {
                bestSize = size;
                break;
            }
            // 找到最接近的尺寸。
            if (Math.abs(currentScreenRatio) < minDiff) {
                bestSize = size;
                minDiff = Math.abs(currentScreenRatio);
            }
        }
        LogUtil.e(TAG, String.format(Locale.CHINA, "目标尺寸 ：%d * %d ,比例:%.2f", targetWidth, targetHeight, newScreenRatio));
        if (bestSize != null) {
            LogUtil.e(TAG, String.format(Locale.CHINA, "最优尺寸 ：%d * %d", bestSize.height, bestSize.width));
        }
        return bestSize;
    }

    /**
     * Sets the preview rotation from the sensor orientation and screen rotation: a back sensor at
     * 90 with ROTATION_0 gives (90-0+360)%360 = 90; a front sensor at 270 with ROTATION_90 gives
     * (270+90)%360 = 0, then (360-0)%360 = 0, which undoes the mirroring.
     */
    private void setCameraDisplayOrientation(Activity activity) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraFacing, info);
        WindowManager windowManager = activity.getWindowManager();
        int rotation = windowManager.getDefaultDisplay().getRotation();
        int degrees = 0;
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
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        mCamera.setDisplayOrientation(result);
        LogUtil.e(TAG, String.format(Locale.CHINA, "屏幕的旋转角度 : %d", rotation));
        LogUtil.e(TAG, String.format(Locale.CHINA, "setDisplayOrientation(result) : %d", result));
    }

    // 是否支持相机镜头
    private boolean supportCameraFacing(int cameraFacing) {
        // True as soon as any camera has the requested facing; which index matched is not kept.
        int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                return true;
            }
        }
        return false;
    }

    //显示Toast
    private void toast(String msg) {
        mActivity.toast(msg);
    }

    /**
     * Null before the surface is created, after release, or when opening failed.
     */
    public Camera getCamera() {
        return mCamera;
    }

    //添加回调
    public void addCallBack(CallBack callBack) {
        // Keeps a single callback and replaces any earlier one; takePic skips a null callback.
        this.mCallBack = callBack;
    }

    public interface CallBack {
        void onTakePic(byte[] data);
    }
}
