/*
 * Declares the splash-page and app-config loads, extending EventListener.
 */
package cn.nordalix.login.splash

import android.content.Context
import app.events.EventListener

interface SplashContract: EventListener {

    fun loadSplashPage(context: Context)

    fun loadAppConfig(context: Context)

}
