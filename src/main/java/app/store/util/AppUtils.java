/*
 * Static helpers over one private preference file, plus device and build facts. They cover typed
 * reads and writes of values, a per-device id kept in those preferences, MD5 and Base64 helpers,
 * and package version lookups. They also check for VPN interfaces, su binaries and a system proxy.
 * getValue and putValue pair up: a value must be read with a default of the same type it was
 * written with.
 */
package app.store.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import app.base.task.Scheduler;
import app.base.util.Logger;
import app.common.callback.Callback;

import java.io.File;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

/**
 * Preferences and device facts the SDK reads.
 */
public final class AppUtils {

    public static final String PREFS = "calnorex_sdk";

    /**
     * The application context means any caller, an activity included, reaches the same file.
     */
    public static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Reads a stored value of the default's type; the default when nothing is stored.
     */
    public static Object getValue(Context context, String key, Object defValue) {
        SharedPreferences sp = prefs(context);
        // A missing key returns defValue exactly as given, null included.
        if (!sp.contains(key)) {
            return defValue;
        }
        // The default's class picks the getter. A default of any other type, null included, falls
        // through to getString.
        if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        return sp.getString(key, (String) defValue);
    }

    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types are stored as their toString, so a Double, for example, comes back only
            // as a String. A null value makes putString remove the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static void log(String message) {
        Log.i(Logger.TAG, String.valueOf(message));
    }

    /**
     * The advertising id: kept in the preferences, made once on this device; answered on the
     * scheduler.
     */
    public static void requestGoogleId(final Context context, final Callback<String> callback) {
        Scheduler.executor.execute(new Runnable() {
            @Override
            public void run() {
                String id;
                // The lock keeps two concurrent first calls from each making and storing a
                // different UUID; the second one finds the id the first stored.
                synchronized (AppUtils.class) {
                    id = (String) getValue(context, "google_id", "");
                    if (TextUtils.isEmpty(id)) {
                        id = UUID.randomUUID().toString();
                        putValue(context, "google_id", id);
                    }
                }
                // The callback may be null. The id is delivered on the executor thread.
                if (callback != null) {
                    callback.onResult(id);
                }
            }
        });
    }

    public static String md5(String text) {
        try {
            // The 16 digest bytes become 32 lowercase hex characters. b & 0xff makes a negative
            // byte such as -1 print as "ff". Any failure yields "".
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String encodeData(String data) {
        // NO_WRAP keeps line breaks out of the output, and decodeData undoes this encoding for
        // UTF-8 text.
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decodeData(String data) {
        return new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // Gives 0 when the package info can't be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCountryCode(Context context) {
        // Upper-cases with Locale.US so that the device's own locale rules cannot change the
        // letters. The result is empty when the locale has no country.
        return context.getResources().getConfiguration().locale.getCountry().toUpperCase(Locale.US);
    }

    public static String getBatId(Context context) {
        // Gives "" in place of a null ANDROID_ID.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static boolean isVpn() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // An interface that is up and named with a tun or ppp prefix counts as a VPN. Any
                // exception while listing, such as a null interface list, gives false.
                if (ni.isUp() && (ni.getName().startsWith("tun") || ni.getName().startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static boolean isRoot() {
        // Only these two fixed paths are checked for an su binary.
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    public static boolean isAgency(Context context) {
        // True when the JVM property http.proxyHost holds a non-empty value.
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }
}
