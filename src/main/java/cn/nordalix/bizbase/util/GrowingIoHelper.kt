/*
 * Wraps the GrowingIO SDK. init starts it with data collection disabled, then turns collection on
 * only if the privacy policy was already agreed; otherwise enableDataCollect has to be called
 * later. A boolean resource can keep init from starting the SDK, and the remaining methods pass
 * user ids, people variables and events to the SDK instance.
 */
package cn.nordalix.bizbase.util

import android.app.Application
import android.content.Context

import com.growingio.android.sdk.collection.AbstractGrowingIO
import com.growingio.android.sdk.collection.Configuration
import com.growingio.android.sdk.collection.GrowingIO
import com.nordalix.bizbase.R

import org.json.JSONObject

object GrowingIoHelper {

    fun init(application: Application, debugMode: Boolean) {
        // debugMode drives both the SDK's log output and its test mode.
        if (isGrowingEnabled(application)) {
            GrowingIO.startWithConfiguration(
                    application, Configuration()
                    .trackAllFragments() // 采集所有 Fragment 页面
                    .setUploadExceptionEnable(false) // 不采集 APP 的崩溃信息
                    .setDebugMode(debugMode) // 是否打开 SDK 的 Log 日志
                    .setTestMode(debugMode) // 是否以 Debug 模式启动 APP
                    .disableDataCollect()  // 不开启数据采集
            )
            // Because the SDK starts with collection off, nothing is collected until this flag or
            // a later enableDataCollect call turns it on.
            if (PolicyHelper.isAgreePolicyClicked()) { // 已经同意隐私政策
                GrowingIoHelper.enableDataCollect()
            }
        }
    }

    fun enableDataCollect() {
        // 开启数据采集
        AbstractGrowingIO.getInstance().enableDataCollect()
    }

    private fun isGrowingEnabled(context: Context): Boolean {
        return context.applicationContext.resources.getBoolean(R.bool.growingio_enable)
    }

    fun setUserId(userIdStr: String) {
        AbstractGrowingIO.getInstance().setUserId(userIdStr)
    }

    fun clearUserId() {
        AbstractGrowingIO.getInstance().clearUserId()
    }

    fun setPeopleVariable(key: String, value: String) {
        AbstractGrowingIO.getInstance().setPeopleVariable(key, value)
    }

    fun setPeopleVariable(key: String, value: Number) {
        AbstractGrowingIO.getInstance().setPeopleVariable(key, value)
    }

    fun setPeopleVariable(key: String, value: Boolean) {
        AbstractGrowingIO.getInstance().setPeopleVariable(key, value)
    }

    /**
     * A null properties object selects the name-only track overload instead of passing null.
     */
    fun track(eventName: String, properties: JSONObject?) {
        if (null != properties) {
            AbstractGrowingIO.getInstance().track(eventName, properties)
        } else {
            AbstractGrowingIO.getInstance().track(eventName)
        }
    }
}
