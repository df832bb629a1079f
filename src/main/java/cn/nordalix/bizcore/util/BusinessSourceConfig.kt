/*
 * Stores configuration strings in the user-scoped SharedPrefs store, keeping app and user settings
 * apart by a key prefix. saveAppConfigs writes both lists, but the getters read only app-prefixed
 * keys, so they see a value only after it arrives in the appConfigs list.
 */
package cn.nordalix.bizcore.util

import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.entity.biz.AppConfig

object BusinessSourceConfig {
    private fun prefixAppKey(key: String): String {
        return "app_" + key
    }

    private fun prefixUserKey(key: String): String {
        return "user_" + key
    }

    /**
     * True only when the stored value is exactly "1"; a missing key falls back to "0" and yields
     * false.
     */
    fun isBusinessSourceShown(): Boolean {
        val result = getAppPreference("business_source_show", "0")
        return result == "1"
    }

    private fun getAppPreference(key: String, defaultValue: String): String {
        return SharedPrefs.getInstance().getUserString(prefixAppKey(key), defaultValue)
    }

    fun getBusinessSourceUrl(): String {
        return getAppPreference("business_source_url", "")
    }

    fun getBusinessSourceMenuText(): String {
        return getAppPreference("business_source_menu_text", "")
    }

    fun saveAppConfigs(
        appConfigs: List<AppConfig>?,
        userConfigs: List<AppConfig>?
    ) {
        // Either list may be null and is then skipped.
        if (appConfigs != null) {
            for (config in appConfigs) {
                SharedPrefs.getInstance().putUserString(prefixAppKey(config.key), config.value)
            }
        }
        if (userConfigs != null) {
            for (config in userConfigs) {
                SharedPrefs.getInstance().putUserString(prefixUserKey(config.key), config.value)
            }
        }
    }
}
