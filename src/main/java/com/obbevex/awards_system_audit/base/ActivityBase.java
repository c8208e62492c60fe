package com.obbevex.awards_system_audit.base;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.utils.PackageUtil;
import com.obbevex.awards_system_audit.utils.VerifyLoginCountDownTimer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.ref.WeakReference;

/**
 * @Description: 竖屏Activity的基类
 **/
public abstract class ActivityBase extends AppCompatActivity {
    private final ToastHandler mToastHandler = new ToastHandler(this);
    /**
     * Public because helpers outside the hierarchy (CameraHelper, adapters, upload listeners) are
     * handed this activity and read it.
     */
    public ActivityBase activity;
    protected TextView title;
    protected ImageView rightSetting;
    protected TextView back;
    protected TextView update;
    /*加载中对话框*/
    protected Dialog dialog;
    private Toast toast;
    private VerifyLoginCountDownTimer downTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before any content is set. Calling it after setContentView throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setNavigationBarColor();
        super.onCreate(savedInstanceState);
        // Portrait by default; a subclass may set another orientation after super.onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity = this;
        // One toast on the application context is reused, so a new message replaces the text.
        toast = Toast.makeText(JiShengApplication.getInstance(), "", Toast.LENGTH_SHORT);
        // Idle countdown: started in onResume and on ACTION_UP, cancelled in onPause and on every
        // other touch action.
        downTimer = new VerifyLoginCountDownTimer(activity);
        JiShengApplication.getInstance().addActivity(this);
    }

    /**
     * Binds the title bar views whenever content is set, so a subclass that never calls
     * initHeader() still finds them.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        bindHeader();
    }

    @Override
    protected void onResume() {
        super.onResume();
        timeStart();
    }

    //通过主线程Handler开始计时
    private void timeStart() {
        // Posting defers the start until onResume has returned.
        new Handler(getMainLooper()).post(() -> downTimer.start());
    }

    private void setNavigationBarColor() {
        //android版本是否不低于21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.custom_background));
        }
    }

    /**
     * 初始化标题栏；子类重写时先调用 super.initHeader()
     */
    public void initHeader() {
        bindHeader();
    }

    /**
     * True when a newer load has started since the load numbered loadId: that stale load then only
     * closes its own loading dialog, or for a pull-to-refresh load the refresh header.
     */
    protected boolean isStaleLoad(int loadId, int latestLoadId, boolean isClick, Dialog dialog,
                                  SmartRefreshLayout refreshLayout) {
        if (loadId == latestLoadId) {
            return false;
        }
        if (isClick) {
            DialogUIUtils.dismiss(dialog);
        } else {
            refreshLayout.finishRefresh();
        }
        return true;
    }

    private void bindHeader() {
        back = findViewById(R.id.back);
        rightSetting = findViewById(R.id.right_setting);
        title = findViewById(R.id.title);
        update = findViewById(R.id.update);
    }

    @Override
    protected void onPause() {
        super.onPause();
        downTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JiShengApplication.getInstance().finishActivity(this);
    }

    /**
     * Messages are dropped when the app is not in front. The handler belongs to the main thread,
     * so this may be called from background threads.
     */
    public void toast(String msg) {
        if (PackageUtil.isTopApplication(activity)) {
            Message message = mToastHandler.obtainMessage(0, msg);
            mToastHandler.sendMessage(message);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获得当前获得焦点的View
            View view = getCurrentFocus();
            if (view != null && view.getWindowToken() != null && isShouldHideKeyboard(view, ev)) {
                hideKeyboard(view.getWindowToken());
            }
        }
        //手指抬起时重新开始计时，其余操作时取消计时
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            downTimer.start();
        } else {
            downTimer.cancel();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private boolean isShouldHideKeyboard(View view, MotionEvent event) {
        if (!(view instanceof EditText)) {
            return false;
        }
        int[] location = {0, 0};
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();
        //点击的不是EditText时返回true(关闭键盘)
        return !(event.getRawX() > left && event.getRawX() < right
                && event.getRawY() > top && event.getRawY() < bottom);
    }

    private void hideKeyboard(IBinder token) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            //隐藏Android输入法窗口
            inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 禁止手机字体大小影响APP
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1.0f) {
            Configuration config = res.getConfiguration();
            config.fontScale = 1.0f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * 弱引用Handler
     */
    static class ToastHandler extends Handler {
        private final WeakReference<ActivityBase> mActivity;

        ToastHandler(ActivityBase activity) {
            super(Looper.getMainLooper());
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ActivityBase activity = mActivity.get();
            String obj = (String) msg.obj;
            //为空或者为空字符串时不显示；Toast在onCreate之前为空
            if (activity == null || TextUtils.isEmpty(obj) || activity.toast == null) {
                return;
            }
            activity.toast.setText(obj);
            activity.toast.setGravity(Gravity.CENTER, 0, 0);
            activity.toast.show();
        }
    }
}
