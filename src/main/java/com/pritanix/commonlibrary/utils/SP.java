package com.pritanix.commonlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Description: SharedPreferences存储，文件名 sp_config
 */
public class SP {

    private static final String FILE_NAME = "sp_config";

    private final SharedPreferences preferences;

    private SP(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The platform keeps one SharedPreferences per file, so every SP reads and writes the same data.
     */
    public static SP getInstance(Context context) {
        return new SP(context);
    }

    /**
     * Returns "" when the key is not stored.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns 0 when the key is not stored.
     */
    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Removes what a login stores (see the web page's loginSave bridge).
     */
    public void clearLogin() {
        preferences.edit().remove("login_json").remove("phone").remove("mail").remove("token").apply();
    }
}
