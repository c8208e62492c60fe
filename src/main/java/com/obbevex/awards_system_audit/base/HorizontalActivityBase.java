/*
 * Base activity for landscape screens, which fixes orientation, hides the title bar, colours the
 * navigation bar and registers each instance with the application object until destroyed. It runs
 * a VerifyLoginCountDownTimer that starts on resume and on every finger lift, and stops on pause
 * and on every other touch action, so it only runs while the user is idle. Tapping outside a
 * focused EditText hides the soft keyboard. Toasts go through a weakly referencing handler and are
 * only shown while the app is on top. getResources pins the font scale to 1.0 so system font size
 * does not change the layout.
 */
package com.obbevex.awards_system_audit.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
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

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.utils.PackageUtil;
import com.obbevex.awards_system_audit.utils.VerifyLoginCountDownTimer;

import java.lang.ref.WeakReference;

/**
 * @Description: 横屏Activity的基类
 **/
public abstract class HorizontalActivityBase extends AppCompatActivity {
  /**
   * Built with the instance, so it exists before onCreate; it holds the activity only weakly.
   */
  private final ToastHandler mToastHandler = new ToastHandler(this);
  protected Activity activity;
  protected TextView title;
  protected ImageView rightSetting;
  protected TextView back;
  protected TextView update;
  private Toast toast;
  /**
   * Created in onCreate, so onResume, onPause and dispatchTouchEvent assume onCreate has run.
   */
  private VerifyLoginCountDownTimer downTimer;

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before content is added, hence before super.onCreate.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setNavigationBarColor();
    super.onCreate(savedInstanceState);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    activity = this;
    // A single Toast on the application context is reused; each message only replaces its text.
    toast = Toast.makeText(JiShengApplication.getInstance(), "", Toast.LENGTH_SHORT);
    downTimer = new VerifyLoginCountDownTimer(activity);
    // Paired with finishActivity in onDestroy, which takes the activity off the application's
    // list.
    JiShengApplication.getInstance().addActivity(this);
  }

  @Override protected void onResume() {
    super.onResume();
    timeStart();
  }

  //通过主线程Handler开始计时
  private void timeStart() {
    // Posting to the main looper makes the timer start on the main thread after onResume returns.
    new Handler(getMainLooper()).post(() -> {
      downTimer.start();
    });
  }

  private void setNavigationBarColor() {
    //android版本是否不低于21
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Goes through the getResources override below, so the font scale is reset before the colour
      // is read.
      getWindow().setNavigationBarColor(getResources().getColor(R.color.custom_background));
    }
  }

  public void initHeader() {
    // Must be called after setContentView; any id missing from the layout leaves its field null.
    back = findViewById(R.id.back);
    rightSetting = findViewById(R.id.right_setting);
    title = findViewById(R.id.title);
    update = findViewById(R.id.update);
  }

  @Override protected void onPause() {
    super.onPause();
    // Stops the timer while the activity is not in the foreground; onResume starts it again.
    downTimer.cancel();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    JiShengApplication.getInstance().finishActivity(this);
  }

  public void toast(String msg) {
    // When the app is not in front the message is dropped rather than queued.
    if (PackageUtil.isTopApplication(activity)) {
      // What code 0 with the text as obj; handleMessage ignores what and only reads obj.
      Message message = mToastHandler.obtainMessage(0, msg);
      mToastHandler.sendMessage(message);
    }
  }

  @Override public boolean dispatchTouchEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      //获得当前获得焦点的View
      if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
        View view = getCurrentFocus();
        if (isShouldHideKeyboard(view, ev)) {
          hideKeyboard(view.getWindowToken());
        }
      }
    }
    //手指抬起时重新开始计时，其余操作时取消计时
    if (ev.getAction() == MotionEvent.ACTION_UP) {
      // Every action other than ACTION_UP cancels the timer, including MOVE and CANCEL, so after a
      // cancelled gesture it stays stopped until the next finger lift or onResume.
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
    // Non-EditText views return false, so the keyboard is never hidden for them.
    boolean shouldHide = false;
    if (view instanceof EditText) {
      int[] location = { 0, 0 };
      // Raw screen coordinates are used to match getRawX and getRawY of the event.
      view.getLocationOnScreen(location);
      int left = location[0];
      int top = location[1];
      //这是底部的y坐标轴的距离
      int bottom = top + view.getHeight();
      //这是右边的x坐标轴得距离
      int right = left + view.getWidth();
      //如果用户点击的不是EditText则返回true(意思是关闭键盘)，否则返回false
      if (!(event.getRawX() > left && event.getRawX() < right && event.getRawY() > top
          && event.getRawY() < bottom)) {
        shouldHide = true;
      }
    }
    return shouldHide;
  }

  private void hideKeyboard(IBinder token) {
    if (null == token)
      return;
    // Both null checks simply skip hiding the keyboard instead of failing.
    InputMethodManager inputMethodManager =
        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    if (null == inputMethodManager)
      return;
    //隐藏Android输入法窗口
    inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
  }

  /**
   * 禁止手机字体大小影响APP
   */
  @Override public Resources getResources() {
    // With the system font scale at 1.3, the configuration is set back to 1.0 so sp text sizes
    // render as at default size; the check skips the update when it is already 1.0.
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
    /**
     * A weak reference lets a destroyed activity be collected even while messages are still
     * queued.
     */
    WeakReference<HorizontalActivityBase> mActivity;

    ToastHandler(HorizontalActivityBase activity) {
      mActivity = new WeakReference<HorizontalActivityBase>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      HorizontalActivityBase activity = mActivity.get();
      if (activity != null) {
        String obj = (String) msg.obj;
        //为空或者为空字符串时不显示
        if (TextUtils.isEmpty(obj)) {
          return;
        }
        // Null only if a message arrives before onCreate has built the Toast.
        if (activity.toast == null) {
          return;
        }
        activity.toast.setText(obj);
        // Every message is shown centred on screen, whatever gravity the Toast had before.
        activity.toast.setGravity(Gravity.CENTER, 0, 0);
        activity.toast.show();
      }
    }
  }
}
