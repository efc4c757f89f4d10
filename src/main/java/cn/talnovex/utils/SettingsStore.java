/*
 * Stores and reads app settings in one private SharedPreferences file named "config", reached
 * through the application context. Generic typed put and get helpers sit under named setters for
 * audio, focus, recording and login data. Every write is committed synchronously, so a value is
 * stored by the time its setter returns, and getters supply fixed defaults for keys never written.
 */
package cn.talnovex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.talnovex.VcameraApp;
import cn.talnovex.domain.LoginInfo;

public class SettingsStore {
    public static void putBoolean(String key, boolean value) {
        SharedPreferences sharedPreferences = VcameraApp.getAppContext().getSharedPreferences("config", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        // commit blocks until the write finishes and returns false on failure, a result that is
        // ignored here.
        editor.commit();
        editor.clear();
    }

    public static void putString(String key, String value) {
        SharedPreferences sp = VcameraApp.getAppContext().getSharedPreferences("config", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
        editor.clear();
    }

    public static void putInt(String key, int value) {
        SharedPreferences sp = VcameraApp.getAppContext().getSharedPreferences("config", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
        editor.clear();
    }

    /**
     * These plain getters return null, 0 or false for a missing key, which can't be told apart
     * from a stored value equal to it; use getIntWithDefault when absence matters.
     */
    public static String getString(String key) {
        SharedPreferences sp = VcameraApp.getAppContext().getSharedPreferences("config", 0);
        return sp.getString(key, null);
    }

    public static int getInt(String key) {
        SharedPreferences sp = VcameraApp.getAppContext().getSharedPreferences("config", 0);
        return sp.getInt(key, 0);
    }

    public static boolean getBoolean(String key) {
        SharedPreferences sp = VcameraApp.getAppContext().getSharedPreferences("config", 0);
        return sp.getBoolean(key, false);
    }

    public static int getIntWithDefault(String key, int defValue) {
        SharedPreferences sp = VcameraApp.getAppContext().getSharedPreferences("config", 0);
        return sp.getInt(key, defValue);
    }

    /**
     * Synchronized on the class together with isAutoFocus, so the two focus accessors never
     * interleave; the other setters are not synchronized.
     */
    public static synchronized void setAutoFocus(boolean autoFocus) {
        Context appContext = VcameraApp.getAppContext();
        SharedPreferences sp = appContext.getSharedPreferences("config", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("auto_focus", autoFocus);
        editor.commit();
        editor.clear();
    }
    public static void setSampleRate(int sampleRate) {
        putInt("key_sample_rate", sampleRate);
    }

    public static int getSampleRate() {
        // Falls back to 8000 when no rate has been stored.
        return getIntWithDefault("key_sample_rate", 8000);
    }

    public static void setAudioChannel(int audioChannel) {
        putInt("key_audio_channel", audioChannel);
    }

    public static int getAudioChannel() {
        return getIntWithDefault("key_audio_channel", 16);
    }
    public static void setAudioFormat(int format) {
        // The key string must stay spelled as it is; changing it would orphan values already
        // saved.
        putInt("key_audio_fromat", format);
    }

    public static int getAudioFormat() {
        return getIntWithDefault("key_audio_fromat", 2);
    }

    public static synchronized boolean isAutoFocus() {
        Context appContext = VcameraApp.getAppContext();
        SharedPreferences sp = appContext.getSharedPreferences("config", 0);
        return sp.getBoolean("auto_focus", false);
    }

    /**
     * Writes uid, token and expiry in one editor, so a single commit stores all three together.
     */
    public static void saveLoginInfo(LoginInfo loginInfo) {
        Context appContext = VcameraApp.getAppContext();
        SharedPreferences sp = appContext.getSharedPreferences("config", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("uid", loginInfo.getUID());
        editor.putString("access_token", loginInfo.getAccessToken());
        editor.putLong("expires_time", loginInfo.getExpiresTime());
        editor.commit();
        editor.clear();
    }

    /**
     * Reads from the given context rather than the app context; fields are null or 0 when nothing
     * has been saved.
     */
    public static LoginInfo loadLoginInfo(Context context) {
        LoginInfo loginInfo = new LoginInfo();
        SharedPreferences sp = context.getSharedPreferences("config", 0);
        loginInfo.setAccessToken(sp.getString("access_token", null));
        loginInfo.setExpiresTime(sp.getLong("expires_time", 0));
        loginInfo.setUID(sp.getString("uid", null));
        return loginInfo; 
    }

    public static void setCanRecord(boolean canRecord) {
        putBoolean("key_can_record", canRecord);
    }

    /**
     * Defaults to false until setCanRecord stores a value.
     */
    public static boolean canRecord() {
        return getBoolean("key_can_record");
    }
}
