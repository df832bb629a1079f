package com.teldaro.core

import android.content.Context
import android.content.SharedPreferences

/**
 * Keeps the visitor and the survey locale across starts, in the SDK's own shared preferences.
 * checkStorage opens them and must run first.
 */
internal object LocalStorage {

    private var preferences: SharedPreferences? = null

    /**
     * Opens the store and proves it can write and read back; returns the failure, or null.
     */
    fun checkStorage(context: Context): Exception? {
        return try {
            val prefs = context.getSharedPreferences("teldaro_storage", Context.MODE_PRIVATE)
            prefs.edit().putBoolean("check", true).commit()
            if (!prefs.getBoolean("check", false)) throw IllegalStateException("storage not writable")
            preferences = prefs
            null
        } catch (e: Exception) {
            e
        }
    }

    fun saveLocale(locale: String) {
        preferences?.edit()?.putString("locale", locale)?.apply()
    }

    fun saveVisitor(visitor: VisitorData) {
        preferences?.edit()
            ?.putString("token", visitor.token)
            ?.putString("vid", visitor.vid)
            ?.putString("uid", visitor.uid)
            ?.apply()
    }

    fun loadVisitor(): VisitorData? {
        val prefs = preferences ?: return null
        return VisitorData(prefs.getString("token", null), prefs.getString("vid", null), prefs.getString("uid", null))
    }

    fun clear() {
        preferences?.edit()?.clear()?.apply()
    }
}
