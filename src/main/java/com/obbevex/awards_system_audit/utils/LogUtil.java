/*
 * Mirrors Android log calls into an on-screen overlay list, with every call gated by the constant
 * isDebug flag, which is false, so each method returns before logging anything. When enabled, a
 * logging method writes to Log and hands the tag and message to LogWindow.addMsgToList, which
 * keeps at most thirty lines and asks the window's Handler to refresh. LogWindow.init must run
 * first, with a host view already attached to a window: until then addMsgToList drops messages,
 * and exit expects the Handler and window that init creates. The Handler removes the oldest line
 * three seconds after the last refresh and then every three seconds after that.
 */
package com.obbevex.awards_system_audit.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.LinkedList;

public class LogUtil {

    /**
     * Being static final and false, this makes every guarded body below unreachable; setting it to
     * true turns on both Log output and the overlay.
     */
    public static final boolean isDebug = false;
    public static void v(String tag, String msg) {
        if (!isDebug) {
            return;
        }
        Log.v(tag, msg);
        // addMsgToList ignores the call until LogWindow.init has created the list.
        LogWindow.addMsgToList(tag, msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (!isDebug) {
            return;
        }
        Log.v(tag, msg, tr);
        // Only the tag and message reach the overlay; the Throwable goes to Log alone.
        LogWindow.addMsgToList(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (!isDebug) {
            return;
        }
        Log.i(tag, msg);
        LogWindow.addMsgToList(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (!isDebug) {
            return;
        }
        Log.i(tag, msg, tr);
        LogWindow.addMsgToList(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (!isDebug) {
            return;
        }
        Log.d(tag, msg);
        LogWindow.addMsgToList(tag, msg);
    }
    /**
     * Private along with both w overloads, so outside callers have only the two-argument d and no
     * w at all.
     */
    private static void d(String tag, String msg, Throwable tr) {
        if (!isDebug) {
            return;
        }
        Log.d(tag, msg, tr);
        LogWindow.addMsgToList(tag, msg);
    }
    private static void w(String tag, String msg) {
        if (!isDebug) {
            return;
        }
        Log.w(tag, msg);
        LogWindow.addMsgToList(tag, msg);
    }
    private static void w(String tag, String msg, Throwable tr) {
        if (!isDebug) {
            return;
        }
        Log.w(tag, msg, tr);
        LogWindow.addMsgToList(tag, msg);
    }
    public static void e(String tag, String msg, Throwable tr) {
        if (!isDebug) {
            return;
        }
        Log.e(tag, msg, tr);
        LogWindow.addMsgToList(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (!isDebug) {
            return;
        }
        Log.e(tag, msg);
        LogWindow.addMsgToList(tag, msg);
    }
    public static void log(String tag, String msg) {
        // log routes through v, so it logs at verbose level and obeys the same isDebug guard.
        LogUtil.v(tag, msg);
    }
    public static void log(String tag, String msg, Throwable tr) {
        LogUtil.v(tag, msg, tr);
    }
    /**
     * Keeps the overlay's state in static fields, so there is at most one overlay per process; the
     * private constructor leaves only the static methods.
     */
    public static class LogWindow {
        private LogWindow() {}

        private static WindowManager wm;
        private static ListView listView;
        private static BaseAdapter stringAdapter;
        private static LinkedList<String> strings;
        private static void removeMsg() {
            // Drops any pending removal and schedules one three seconds from now, so each call
            // postpones the next trim.
            logHandler.removeMessages(REMOVE_MSG);
            logHandler.sendEmptyMessageDelayed(REMOVE_MSG, REMOVE_WINDOW_TIME);//3秒后删除日志
        }
        static void refreshLog(){
            // Null before init and after exit, when refreshing is skipped.
            if (logHandler == null) {
                return;
            }
            logHandler.sendEmptyMessage(REFRESH_MSG);
        }

        static void addMsgToList(String tag, String msg){
            if (null == strings) {
                return;
            }
            msg = tag + ":" + msg;
            strings.addLast(msg);
            // Example: with thirty lines held, a thirty-first line pushes out the oldest, so the
            // size stays at MAX_NUMS.
            if (strings.size() > MAX_NUMS) {
                strings.removeFirst();
            }
            refreshLog();
        }
        /**
         * Must follow init, since it dereferences the Handler, window manager and list without
         * null checks. Nulling logHandler turns later refreshLog calls into no-ops, and nulling
         * strings makes addMsgToList drop messages again.
         */
        public static void exit(){
            logHandler.removeCallbacksAndMessages(null);
            logHandler = null;
            wm.removeView(listView);
            wm = null;
            strings.clear();
            stringAdapter = null;
            listView = null;
            strings = null;
        }
        static final int REFRESH_MSG = 1999875021;
        private static final int MAX_NUMS = 30;
        private static final int REMOVE_MSG = -827510191;

        private static final int REMOVE_WINDOW_TIME = 3*1000;
        private static Handler logHandler;
        /**
         * False until the first timed removal runs; while false, every handled message reschedules
         * removal, and after that only REMOVE_MSG does.
         */
        private static boolean isLoop;
        public static boolean isOpen() {
            // wm is set before addView is attempted, so this reports true even if adding the
            // overlay failed.
            return null != wm;
        }

        public static void init(Activity context, View hostView) {

            // A second init while open is ignored, keeping the first window and list.
            if (wm != null) return;
            isLoop = false;
            wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.gravity = Gravity.TOP;

            params.width = ViewGroup.LayoutParams.MATCH_PARENT;

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Overrides the MATCH_PARENT height just set, leaving the overlay at half the screen's
            // pixel height, e.g. 960 on a 1920-pixel-tall display.
            params.height = metrics.heightPixels / 2;
            // Not focusable and not touchable, so input passes through the overlay to the app
            // underneath.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

            params.format = PixelFormat.RGBA_8888;
            // Toast-type windows below API 24 (N), system-alert type from N on.
            params.type = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? WindowManager.LayoutParams.TYPE_TOAST : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            // The token comes from hostView, so it must already be attached to a window.
            params.token = hostView.getWindowToken();

            listView = new ListView(context);
            strings = new LinkedList<>();
            stringAdapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return strings.size();
                }

                @Override
                public Object getItem(int position) {
                    return strings.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Styling is applied only when a row is first built; recycled rows keep it and
                    // only get new text. Red at alpha 180 over black at alpha 50 keeps text
                    // legible while the app shows through.
                    if (convertView == null) {
                        TextView textView = new TextView(parent.getContext());
                        convertView = textView;
                        textView.setTextColor(Color.argb(180, 255, 0, 0));
                        textView.setBackgroundColor(Color.argb(50, 0, 0, 0));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6);
                        textView.setMaxLines(2);

                    }
                    TextView textView = (TextView) convertView;
                    textView.setText(strings.get(position));

                    return convertView;
                }
            };
            listView.setAdapter(stringAdapter);
            // Color.alpha(0) is 0, giving a fully transparent background.
            listView.setBackground(new ColorDrawable(Color.alpha(0)));
            try {
                wm.addView(listView, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The no-argument Handler binds to the calling thread's Looper, so messages are
            // handled on the thread that called init.
            logHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == REFRESH_MSG) {
                        stringAdapter.notifyDataSetChanged();
                    }
                    // Trace: while lines arrive, each refresh pushes removal back; three seconds
                    // after the last one, REMOVE_MSG drops the oldest line, sets isLoop and
                    // reschedules itself, so one line disappears every three seconds and the timer
                    // keeps firing even once the list is empty.
                    if (!isLoop) {
                        removeMsg();
                    }
                    switch (msg.what) {
                        case REMOVE_MSG:
                            isLoop = true;
                            if (strings.size() > 0) {
                                strings.removeFirst();
                                stringAdapter.notifyDataSetChanged();
                            }
                            removeMsg();
                            break;
                    }
                }
            };
        }
    }
}
