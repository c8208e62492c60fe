/*
 * Collects facts about the device and the app into one JSON object: a device identifier,
 * NetUtil.HOST_IP, model, version code, OS name and release, carrier, the first CPU line and the
 * package name. Most lookups catch their exceptions locally and fall back to an empty string, -1
 * or null, so one failed read does not stop the others. The identifier comes from the telephony
 * IMEI when the phone-state permission is granted, otherwise from the Wi-Fi MAC address. Separate
 * public helpers return the screen resolution, the version name and an int version code.
 */
package com.obbevex.awards_system_audit.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONObject;

public class DeviceInfoUtil {

    private static final String TAG = "DeviceInfo";
    /**
     * Buffer size, in chars, for reading /proc/cpuinfo; readLine still returns a line longer than
     * this.
     */
    private static final int BUFFER_SIZE = 1024;

    /**
     * Returns null, not a partial object, if anything outside the inner carrier try throws; the
     * carrier read has its own catch, so a telephony failure only drops that key.
     */
    public static JSONObject getDeviceInfo(Context context) {
        JSONObject header = new JSONObject();
        try {
            // The service may be null on devices without telephony; in that case the carrier line
            // writes an empty string.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // 获取设备号
            header.put("DeviceId", getDeviceId(context));

            header.put("HostIP", NetUtil.HOST_IP);
            //获取手机硬件信息
            header.put("DeviceModel", Build.MODEL);

            //获取版本号
            header.put("VersionCode", getVersionCode(context));

            //获取操作系统信息
            header.put("OS", "Android");
            //获取操作系统版本号
            header.put("OSVersion", Build.VERSION.RELEASE);
            //获取分辨率（结果未写入header）
            getResolution(context);

            try {
                //运营商
                header.put("Carrier", telephonyManager != null ? telephonyManager.getNetworkOperatorName() : "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            header.put("Cpu", getCupInfo());
            header.put("Package", context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Logs the full header at error level on every successful call.
        LogUtil.e(TAG, "getDeviceInfo header:" + header.toString());
        return header;
    }

    //获取设备号
    private static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "";
        try {
            // Asks for the IMEI only when READ_PHONE_STATE is granted and the service exists; the
            // catch stops a throwing getDeviceId from escaping.
            if ((PackageUtil.checkPermission(context, Manifest.permission.READ_PHONE_STATE) && telephonyManager != null)) {
                deviceId = telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both a null and an empty IMEI fall back to the MAC address, and the returned value can
        // still be null.
        if (TextUtils.isEmpty(deviceId)) {
            LogUtil.e(TAG, "No IMEI.");
            deviceId = getMacAddress(context);
            if (deviceId == null) {
                LogUtil.e(TAG, "Failed to take mac as IMEI.");
            }
        }
        return deviceId;
    }

    //获取mac地址
    private static String getMacAddress(Context context) {
        String macAddress = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // Any exception in this block leaves macAddress null, which getDeviceId then logs
                // as a failed fallback.
                macAddress = wifiInfo.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "不能读mac地址");
        }
        return macAddress;
    }

    //获取CPU信息（/proc/cpuinfo 第一行）
    private static String getCupInfo() {
        String cup = "";
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            try {
                BufferedReader br = new BufferedReader(fr, BUFFER_SIZE);
                // Only the first line is kept, and it is trimmed on return.
                cup = br.readLine();
                br.close();
                fr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return cup.trim();
    }

    //获取版本号
    public static long getVersionCode(Context context) {
        long versionCode = -1;
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // API 28 added getLongVersionCode, which also carries the major-version bits; older
            // releases only have the int field. The value stays -1 if the package lookup fails.
            if (Build.VERSION.SDK_INT >= 28) {
                versionCode = pi.getLongVersionCode();
            } else {
                versionCode = pi.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @SuppressLint("WrongConstant")
    public static String getResolution(Context context) {
        String resolution = "";
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // Uses the literal service name, which equals Context.WINDOW_SERVICE; the
            // WrongConstant suppression on the method covers this call.
            WindowManager wm = (WindowManager) context.getSystemService("window");
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(displayMetrics);
                int widthPixels = displayMetrics.widthPixels;
                int heightPixels = displayMetrics.heightPixels;
                // Puts the smaller side first, so a 1920×1080 landscape reading and a 1080×1920
                // portrait reading both give "1080,1920".
                if (widthPixels > heightPixels){
                    resolution = heightPixels + "," + widthPixels;
                }else{
                    resolution =  widthPixels + "," + heightPixels;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resolution;
    }

    public static String getVersionName(Context context) {
        // Stays the empty string if the package lookup throws.
        String versionName = "";
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    //获取应用版本号
    public static int getAppVersionCode(Context context) {
        // Reads the int versionCode on every API level, unlike getVersionCode. A failure is
        // reported through Utils.UMOnError and yields 0, and a non-positive code is also returned
        // as 0.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            if (versionCode <= 0) {
                return 0;
            }
        } catch (Exception e) {
            Utils.UMOnError(context, "getAppVersionName Exception = " + e.getMessage());
        }
        return versionCode;
    }
}
