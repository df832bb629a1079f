/*
 * Maps the default locale's country to a lowercase code: HK and TW give "hk", CN, US and JP give
 * their own codes, and any other country gives "cn".
 */
package cn.nordalix.bizbase.util

import java.util.Locale

object LocaleUtils {
    fun getCountry() = Locale.getDefault().country

    fun getLanguageCode(): String {
        val code: String
        when (getCountry()) {
            "HK", "TW" -> code = "HK".toLowerCase()
            "CN" -> code = "CN".toLowerCase()
            "US" -> code = "US".toLowerCase()
            "JP" -> code = "JP".toLowerCase()
            else -> code = "CN".toLowerCase()
        }
        return code
    }
}
