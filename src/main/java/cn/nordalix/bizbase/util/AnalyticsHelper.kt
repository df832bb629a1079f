/*
 * Wraps the Umeng analytics SDK. init always runs preInit with the app key and channel, but runs
 * the full init (initPush) only once the stored policy-agreement flag is set; it then sets the
 * event and page modes and the share platform. startEvent and endEvent share the eventStartTimes
 * map, so endEvent reports a duration only after a matching startEvent. The other methods forward
 * straight to MobclickAgent.
 */
package cn.nordalix.bizbase.util

import android.content.Context
import com.nordalix.bizbase.R
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import cn.nordalix.bizbase.util.share.UmengShare
import cn.nordalix.util.common.AppInfoUtil
import java.util.HashMap

object AnalyticsHelper {

    /**
     * Keyed by event id and holding one pending start per id, so a second startEvent before
     * endEvent replaces the earlier time.
     */
    private val eventStartTimes = HashMap<String, Long>()

    fun init(context: Context) {
        UMConfigure.preInit(
            context, context.getString(R.string.umeng_appkey),
            AppInfoUtil.getMetaData(context, "UMENG_CHANNEL")
        )

        // Before agreement only preInit has run. PolicyHelper.agreePolicy saves the flag and then
        // calls init again, and that second call reaches initPush.
        if (PolicyHelper.isAgreePolicyClicked()) {
            initPush(context)
        }

        UMConfigure.setProcessEvent(true)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL)
        UmengShare.configurePlatform(context)
    }

    fun initPush(context: Context) {
        UMConfigure.init(
            context, UMConfigure.DEVICE_TYPE_PHONE,
            context.getString(R.string.umeng_message_secret)
        )
    }

    fun onKillProcess(context: Context) {
        MobclickAgent.onKillProcess(context)
    }

    fun onProfileSignIn(userIdStr: String) {
        MobclickAgent.onProfileSignIn(userIdStr)
    }

    fun onProfileSignOff() {
        MobclickAgent.onProfileSignOff()
    }

    fun startEvent(eventId: String) {
        eventStartTimes[eventId] = System.currentTimeMillis()
    }

    fun endEvent(context: Context, eventId: String, valuesMap: Map<String, String>? = null) {
        // An end with no recorded start does nothing. Example: a start at 1000 ms and an end at
        // 3500 ms reports 2500. The Long is narrowed with toInt before it is passed on.
        eventStartTimes[eventId]?.let { startTime ->
            val value = System.currentTimeMillis() - startTime
            MobclickAgent.onEventValue(context, eventId, valuesMap, value.toInt())

            // With the entry removed, a repeated endEvent for the same id is ignored until
            // startEvent runs again.
            eventStartTimes.remove(eventId)
        }
    }

    @JvmOverloads
    fun recordEventWithLabel(context: Context?, eventId: String, label: String? = null) {
        context?.let {
            if (label == null) {
                MobclickAgent.onEvent(it, eventId)
            } else {
                MobclickAgent.onEvent(it, eventId, label)
            }
        }
    }
}
