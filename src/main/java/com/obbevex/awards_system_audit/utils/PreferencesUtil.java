/*
 * Stores and reads values in one private SharedPreferences file, opened lazily from the
 * application instance on the first access through any method and then reused. The primitive and
 * string setters write with apply, which updates memory at once and saves in the background.
 * saveObject turns an object into Java-serialized bytes, stores them as Base64 text and writes
 * with commit so its return value reports success; getObject reverses those steps.
 */
package com.obbevex.awards_system_audit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obbevex.awards_system_audit.base.JiShengApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.mina.util.Base64;

public class PreferencesUtil {

    /**
     * Shared by every method; null only before the first call.
     */
    private static SharedPreferences mPreference;

    private static void ensureInit(Context context) {
        if (null == mPreference) {
            mPreference = context.getSharedPreferences("hnsc_audit_info", Context.MODE_PRIVATE);
        }
    }

    public static void saveBooleanData(String dataName, boolean data) {
        ensureInit(JiShengApplication.getInstance());
        SharedPreferences.Editor editor = mPreference.edit();
        // Reading a key with a getter of a different type than it was saved with makes
        // SharedPreferences throw ClassCastException.
        editor.putBoolean(dataName, data);
        editor.apply();
    }

    public static void saveFloatData(String dataName, float data) {
        ensureInit(JiShengApplication.getInstance());
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putFloat(dataName, data);
        editor.apply();
    }

    public static void saveStringData(String dataName, String data) {
        ensureInit(JiShengApplication.getInstance());
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putString(dataName, data);
        editor.apply();
    }

    public static void saveIntData(String dataName, int data) {
        ensureInit(JiShengApplication.getInstance());
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putInt(dataName, data);
        editor.apply();
    }

    public static String getStringData(String dataName, String defaultData) {
        ensureInit(JiShengApplication.getInstance());
        // defaultData comes back only when the key is absent.
        return mPreference.getString(dataName, defaultData);
    }

    public static float getFloatData(String dataName, float defaultData) {
        ensureInit(JiShengApplication.getInstance());
        return mPreference.getFloat(dataName, defaultData);
    }

    public static boolean getBooleanData(String dataName, boolean defaultData) {
        ensureInit(JiShengApplication.getInstance());
        return mPreference.getBoolean(dataName, defaultData);
    }

    public static int getIntData(String dataName, int defaultData) {
        ensureInit(JiShengApplication.getInstance());
        return mPreference.getInt(dataName, defaultData);
    }

    /**
     * 保存对象 ，主要是base64
     */
    public static boolean saveObject(String key, Object obj) {
        // A null object returns false without touching the file.
        boolean res = false;
        if (obj == null)
            return res;
        ensureInit(JiShengApplication.getInstance());
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(byteArrayOutputStream);
            // A non-Serializable object throws NotSerializableException, an IOException, so the
            // method returns false and nothing is stored.
            out.writeObject(obj);
            String objectVal = new String(Base64.encodeBase64(byteArrayOutputStream
                    .toByteArray()));
            SharedPreferences.Editor editor = mPreference.edit();
            editor.putString(key, objectVal);
            // commit writes synchronously and reports whether the write succeeded, unlike the
            // apply used by the other setters.
            res = editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                byteArrayOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return res;
    }

    /**
     * 获取对象
     */
    public static Object getObject(String key) {
        ensureInit(JiShengApplication.getInstance());
        // An absent key is read as empty text; the resulting empty byte stream has no
        // serialization header, so the ObjectInputStream constructor throws inside the try and
        // null is returned.
        byte[] base64Bytes = Base64.decodeBase64(mPreference.getString(
                key, "").getBytes());
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(base64Bytes);

        ObjectInputStream in = null;
        Object obj = null;
        try {
            in = new ObjectInputStream(byteArrayInputStream);
            obj = in.readObject();
        } catch (Exception e) {
            // Every failure here, including bytes that no longer match their class, is only
            // printed, so callers must be ready for null.
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                byteArrayInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }
}
