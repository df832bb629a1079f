/*
 * Turns the current network type and the chosen homepage into fixed labels and records them as
 * analytics events through AnalyticsHelper. It keeps no state of its own.
 */
package cn.nordalix.combine.biz.util

import android.content.Context
import cn.nordalix.bizbase.util.AnalyticsHelper
import cn.nordalix.combine.ui.fragment.WorkbenchFragment
import cn.nordalix.combine.ui.fragment.column.TodoFragment
import cn.nordalix.util.common.NetworkUtil

object SettingsUtil {

    fun saveNetworkStatus(context: Context) {
        var networkStatus: String
        // "2g" and "3g" share one label, and any type not listed here falls to the unknown-state
        // label.
        when (NetworkUtil.getNetworkType(context)) {
            "wifi" -> {
                networkStatus = "wifi"
            }
            "2g" -> {
                networkStatus = "3g/2g"
            }
            "3g" -> {
                networkStatus = "3g/2g"
            }
            "4g" -> {
                networkStatus = "4g"
            }
            "disconnect" -> {
                networkStatus = "无网络"
            }
            else -> {
                networkStatus = "未知网络状态"
            }
        }
        AnalyticsHelper.recordEventWithLabel(context, "USE_NETWORK_STATUS", networkStatus)
    }

    fun saveHomepageSetting(context: Context, fragmentTag: String) {
        when (fragmentTag) {
            WorkbenchFragment.TAG -> {
                AnalyticsHelper.recordEventWithLabel(context, "SETTING_HOMEPAGE", "应用页为首页")
            }
            TodoFragment.getTodoTag() -> {
                AnalyticsHelper.recordEventWithLabel(context, "SETTING_HOMEPAGE", "代办页为首页")
            }
        }
    }

}
