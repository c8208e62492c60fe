/*
 * Static helpers used across the app: error reports through MobclickAgent, network and in-app
 * permission checks, area-level mapping, date formatting and validation, 18-digit ID number
 * validation, MD5 hashing, camera detection and a download directory. The date checks share
 * parseDate. isRealIDCard builds a yyyy-MM-dd string from the number and reuses isPastDate, so an
 * ID needs both a valid calendar date and a birthday that is not in the future. No helper keeps
 * state, and each SimpleDateFormat is created per call, so no formatter is shared between threads.
 */
package com.obbevex.awards_system_audit.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.PermissionsModel;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具：错误上报、网络、权限、日期、身份证号与MD5
 */
public class Utils {
    private static final String TAG = "Utils";
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    /*身份证号前17位的加权因子与校验码*/
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11 in isRealIDCard.
     */
    private static final char[] ID_CARD_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 友盟发送错误日志
     */
    public static void UMOnError(Context context, Throwable e) {
        MobclickAgent.reportError(context, e);
    }

    /**
     * 友盟发送错误日志
     */
    public static void UMOnError(Context context, String error) {
        MobclickAgent.reportError(context, error);
    }

    /**
     * 友盟发送错误日志(无上下文时使用应用上下文)
     */
    public static void UMOnError(String message, Exception e) {
        // The stack trace text is appended directly after the message, with no separator.
        MobclickAgent.reportError(JiShengApplication.getInstance(), message + Log.getStackTraceString(e));
    }

    /**
     * 是否有可用网络
     */
    public static boolean isHaveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Requires a connected network: one that is still connecting gives false.
        return info != null && info.isConnected();
    }

    /**
     * 权限列表中是否有该权限
     */
    public static boolean isHavePermission(String key, ArrayList<PermissionsModel> permissions) {
        return findPermission(key, permissions) != null;
    }

    /**
     * 权限的值(操作类型)；没有该权限时返回空字符串
     */
    public static String getHavePermission(String key, ArrayList<PermissionsModel> permissions) {
        PermissionsModel model = findPermission(key, permissions);
        // A found entry with a null value also yields the empty string.
        return model == null || model.getValue() == null ? "" : model.getValue();
    }

    private static PermissionsModel findPermission(String key, ArrayList<PermissionsModel> permissions) {
        if (permissions != null) {
            for (PermissionsModel model : permissions) {
                // The first entry with a matching key wins; null entries are skipped, and a null
                // list gives no match.
                if (model != null && key.equals(model.getKey())) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * 两个区域级别中较大(较低一级)的那个
     */
    public static int getMaxAreaLevel(int level1, int level2) {
        // A larger number means a lower level, so this picks the finer of the two.
        return Math.max(level1, level2);
    }

    /**
     * 由区域编码长度得出区域级别：省2位、市4位、区县6位、乡镇9位、村12位，更长为组(6级)
     */
    public static String getAuditAreaLevel(String areaCode) {
        if (TextUtils.isEmpty(areaCode)) {
            return "";
        }
        // Example: "3301" gives "2", a 15-digit code gives "6", and lengths such as 3 or 5 give
        // the empty string.
        switch (areaCode.length()) {
            case 2:
                return "1";
            case 4:
                return "2";
            case 6:
                return "3";
            case 9:
                return "4";
            case 12:
                return "5";
            default:
                return areaCode.length() > 12 ? "6" : "";
        }
    }

    /**
     * 表单日期 yyyy-MM-dd
     */
    public static String getSheetFormatTime(Date date) {
        // Same output as getTime.
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(date);
    }

    /**
     * 显示用日期 yyyy年MM月dd日
     */
    public static String getTextFormatTime(Date date) {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(date);
    }

    /**
     * 日期 yyyy-MM-dd
     */
    public static String getTime(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(date);
    }

    /**
     * 日期(可带时间部分)是否不晚于今天
     */
    public static boolean isPastDate(String date) {
        Date day = parseDate(date);
        if (day == null) {
            return false;
        }
        // Midnight today is the cutoff, so a date equal to today counts as past and tomorrow does
        // not.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return !day.after(today.getTime());
    }

    /**
     * 是否为有效日期 yyyy-MM-dd，可带时间部分(如 2020-05-17T08:30:00)
     */
    public static boolean isValidDate(String date) {
        return parseDate(date) != null;
    }

    /**
     * Parses the yyyy-MM-dd part strictly; null when the text is not such a date.
     */
    private static Date parseDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        // StringUtil.splitTime is applied to the trimmed text, and only its result has to look
        // like a date.
        String day = StringUtil.splitTime(date.trim());
        // Allows one- or two-digit month and day, so "2020-5-7" also passes this check.
        if (!day.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
        // Strict parsing rejects out-of-range values such as 2021-02-30 instead of rolling them
        // into March.
        format.setLenient(false);
        try {
            return format.parse(day);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 18位身份证号校验：出生日期有效、校验码正确
     */
    public static boolean isRealIDCard(String idCard) {
        // Requires exactly 17 digits followed by a digit or an X in either case, so 15-digit
        // numbers fail here.
        if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        String birthday = idCard.substring(6, 10) + "-" + idCard.substring(10, 12) + "-" + idCard.substring(12, 14);
        // Rejects impossible dates and birthdays after today.
        if (!isPastDate(birthday)) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        // Example: a weighted sum of 100 gives 100 % 11 = 1, so the last character must be '0'. A
        // lowercase x is upper-cased before comparing.
        return Character.toUpperCase(idCard.charAt(17)) == ID_CARD_CHECK_CODES[sum % 11];
    }

    /**
     * UTF-8 文本的MD5，小写十六进制
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking makes the byte unsigned: byte -1 becomes 255 and prints "ff", always two
                // digits.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // The empty string is returned when the platform has no MD5 implementation.
            LogUtil.e(TAG, "MD5不可用：" + e.getMessage());
            return "";
        }
    }

    /**
     * 设备是否有相机
     */
    public static boolean hasCamera(Context context) {
        // FEATURE_CAMERA_ANY is true for a front, back or external camera.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * 应用下载目录(外部存储不可用时为内部目录)
     */
    public static String getSystemFilePath(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalFilesDir can still return null, so the internal files dir is the fallback
            // in either case.
            dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
