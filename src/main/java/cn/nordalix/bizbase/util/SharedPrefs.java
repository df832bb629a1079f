/*
 * Wraps encrypted MMKV stores behind a SharedPreferences-like API in three scopes: a default
 * store, one store for the current user, and named custom stores for the current user. init must
 * run once before getInstance, because the constructor initializes MMKV, fetches the encryption
 * key and opens the default store. The current user id is itself kept in the default store, and
 * every user or custom call reads it again to pick its store, so changing it with setCurrentUserId
 * redirects later calls. Each put commits at once and returns the commit result.
 */
package cn.nordalix.bizbase.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import java.io.File;

public class SharedPrefs {
    private static SharedPrefs instance = null;
    private static MMKV defaultMmkv;
    private static String cryptKey = "";

    /**
     * MMKV.initialize must come before any mmkvWithID call. The key is kept in a static field so
     * the user and custom stores open later with the same key.
     */
    private SharedPrefs(Context context) {
        MMKV.initialize(context.getApplicationContext());
        cryptKey = AesKeyStore.INSTANCE.getAesKey(context.getApplicationContext());
        defaultMmkv = MMKV.mmkvWithID("default_sp", MMKV.MULTI_PROCESS_MODE, cryptKey);
    }

    public static void init(Context context) {
        // Only the first call builds the instance, and later calls with another context are
        // ignored.
        if (instance == null) {
            instance = new SharedPrefs(context.getApplicationContext());
        }
    }

    public static SharedPrefs getInstance() {
        if (instance == null) {
            throw new IllegalStateException(SharedPrefs.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) method first.");
        }

        return instance;
    }

    public void setCurrentUserId(Long currentUserId) {
        this.putLong("current_user_id", currentUserId);
    }

    /**
     * Example: with current user 42 the prefix is u_custom_42_. When no user id is saved, getLong
     * returns -1 and the prefix becomes u_custom_-1_.
     */
    private String getUserPrefix() {
        return "u_custom_" + this.getLong("current_user_id") + "_";
    }

    /**
     * The store is opened again on every call and is named u_ plus the current user id, for
     * example u_42.
     */
    private MMKV getUserMmkv() {
        return MMKV.mmkvWithID("u_" + this.getLong("current_user_id"),
                MMKV.MULTI_PROCESS_MODE, cryptKey);
    }

    /**
     * The store id is the user prefix followed by prefix, for example u_custom_42_orders for user
     * 42 and the name orders.
     */
    private MMKV getCustomMmkv(String prefix) {
        return MMKV.mmkvWithID(getUserPrefix() + prefix,
                MMKV.MULTI_PROCESS_MODE, cryptKey);
    }

    public boolean putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = defaultMmkv.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public boolean getBoolean(String key) {
        return this.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return defaultMmkv.getBoolean(key, defaultValue);
    }

    public boolean putInt(String key, int value) {
        SharedPreferences.Editor editor = defaultMmkv.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * Missing ints and longs read as -1, missing strings as null and missing booleans as false.
     */
    public int getInt(String key) {
        return this.getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return defaultMmkv.getInt(key, defaultValue);
    }

    public boolean putLong(String key, long value) {
        SharedPreferences.Editor editor = defaultMmkv.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public long getLong(String key) {
        return this.getLong(key, -1);
    }

    public long getLong(String key, long defaultValue) {
        return defaultMmkv.getLong(key, defaultValue);
    }

    public boolean putString(String key, String value) {
        SharedPreferences.Editor editor = defaultMmkv.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public String getString(String key) {
        return this.getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return defaultMmkv.getString(key, defaultValue);
    }

    public boolean putUserBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getUserMmkv().edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public boolean getUserBoolean(String key) {
        return getUserBoolean(key, false);
    }

    public boolean getUserBoolean(String key, boolean defaultValue) {
        return getUserMmkv().getBoolean(key, defaultValue);
    }

    public boolean putUserInt(String key, int value) {
        SharedPreferences.Editor editor = getUserMmkv().edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public int getUserInt(String key, int defaultValue) {
        return getUserMmkv().getInt(key, defaultValue);
    }

    public boolean putUserLong(String key, long value) {
        SharedPreferences.Editor editor = getUserMmkv().edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public long getUserLong(String key) {
        return getUserLong(key, -1);
    }

    public long getUserLong(String key, long defaultValue) {
        return getUserMmkv().getLong(key, defaultValue);
    }

    public boolean putUserString(String key, String value) {
        SharedPreferences.Editor editor = getUserMmkv().edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public String getUserString(String key) {
        return getUserString(key, null);
    }

    public String getUserString(String key, String defaultValue) {
        return getUserMmkv().getString(key, defaultValue);
    }

    /**
     * Clears only the current user's u_ store; the custom stores are cleared by clearAllUserMmkv.
     */
    public void clearUserData() {
        getUserMmkv().edit().clear().commit();
    }

    public boolean putCustomInt(String prefsName, String key, int value) {
        SharedPreferences.Editor editor = getCustomMmkv(prefsName).edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * The default here is fixed at -1, and no overload accepts a different default.
     */
    public int getCustomInt(String prefsName, String key) {
        return getCustomMmkv(prefsName).getInt(key, -1);
    }

    public boolean putCustomLong(String prefsName, String key, long value) {
        SharedPreferences.Editor editor = getCustomMmkv(prefsName).edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public long getCustomLong(String prefsName, String key) {
        return getCustomLong(prefsName, key, -1);
    }

    public long getCustomLong(String prefsName, String key, long defaultValue) {
        return getCustomMmkv(prefsName).getLong(key, defaultValue);
    }

    public boolean putCustomString(String prefsName, String key, String value) {
        SharedPreferences.Editor editor = getCustomMmkv(prefsName).edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public String getCustomString(String prefsName, String key) {
        return getCustomString(prefsName, key, null);
    }

    public String getCustomString(String prefsName, String key, String defaultValue) {
        return getCustomMmkv(prefsName).getString(key, defaultValue);
    }

    /**
     * 清理当前用户的所有自定义MMKV
     */
    public void clearAllUserMmkv() {
        // Finds the custom stores by scanning file names in the MMKV root directory for the
        // current user prefix, because the class keeps no record of which names were used. Any
        // failure while scanning or clearing is printed, and the remaining files are skipped.
        try {
            File mmkvRootDir = new File(MMKV.getRootDir());
            if (mmkvRootDir.exists() && mmkvRootDir.isDirectory()) {
                for (File file : mmkvRootDir.listFiles()) {
                    // getUserPrefix reads the current user id, so this method must run before that
                    // id changes in order to clear the right user's stores.
                    if (file.getName().startsWith(getUserPrefix())) {
                        MMKV mmkv = MMKV.mmkvWithID(file.getName(), MMKV.MULTI_PROCESS_MODE, cryptKey);
                        mmkv.clearAll();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the old SharedPreferences file named default_sp into the default MMKV store, then
     * clears the old file so that a repeat call copies nothing. init must run first, because
     * defaultMmkv is set by the constructor.
     */
    public void importSharedPreferences(Context context) {
        SharedPreferences prefsOri = context.getSharedPreferences("default_sp", Context.MODE_PRIVATE);
        defaultMmkv.importFromSharedPreferences(prefsOri);

        prefsOri.edit().clear().commit();
    }
}
