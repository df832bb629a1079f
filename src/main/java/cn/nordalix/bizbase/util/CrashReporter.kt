/*
 * Forwards caught throwables and a crash callback to UMCrash. The network and camera reporters
 * call reportCustomError with the fixed tags NETWORK and CAMERA.
 */
package cn.nordalix.bizbase.util

import com.umeng.umcrash.UMCrash
import com.umeng.umcrash.UMCrashCallback

object CrashReporter {

    fun registerCallback(callback: UMCrashCallback) {
        UMCrash.registerUMCrashCallback(callback)
    }

    fun reportNetworkError(e: Throwable) {
        reportCustomError(e, "NETWORK")
    }

    fun reportCustomError(e: Throwable, tag: String) {
        UMCrash.generateCustomLog(e, tag)
    }

    fun reportCameraError(e: Throwable) {
        reportCustomError(e, "CAMERA")
    }
}
