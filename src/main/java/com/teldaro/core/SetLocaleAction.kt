/*
 * Passes its locale string to the shared LocaleSettings instance when run.
 */
package com.teldaro.core

import com.teldaro.internal.network.LocaleSettings

internal class SetLocaleAction(private val locale: String) {
    suspend fun run() {
        LocaleSettings.instance.setLocale(locale)
    }
}
