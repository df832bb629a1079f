/*
 * Decides whether a watermark should appear and configures the shared WaterMarkManager.
 * isWatermarkEnabled needs both a logged-in user and a per-user preference flag that defaults to
 * false. setupWatermark stores style and text in the manager before getWatermarkView asks it for a
 * view for an activity.
 */
package cn.nordalix.widget.image

import android.app.Activity
import android.content.Context
import android.graphics.Color
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.util.common.DateUtil
import me.aurelion.x.ui.view.watermark.WaterMarkManager
import me.aurelion.x.ui.view.watermark.WaterMarkView
import common.base.util.display.DensityUtil

object WatermarkHelper {

    fun isWatermarkEnabled(): Boolean {
        val userPreferences = UserPreferences.getInstance()
        if (!userPreferences.isUserLogin) {
            return false
        }

        return SharedPrefs.getInstance().getUserBoolean("is_app_watermark_enable", false)
    }

    fun setupWatermark(context: Context) {
        val builder = me.aurelion.x.ui.view.watermark.WaterMarkInfo.create()
        // Text is tilted -20 degrees, and size and 140 dp spacing are converted to pixels for the
        // device density.
        builder.setDegrees(-20)
        builder.setTextSize(DensityUtil.dp2px(context, 13f))
        builder.setTextColor(Color.parseColor("#1F000000"))
        builder.setDx(DensityUtil.dp2px(context, 140f))
        builder.setDy(DensityUtil.dp2px(context, 140f))
        WaterMarkManager.setInfo(builder.generate())

        val waterMaskTestArray = arrayOfNulls<String>(1)
        val userPreferences = UserPreferences.getInstance()
        // One line: the display name, a space, then today's date; it is fixed when setup runs, so
        // the date only changes on the next call.
        waterMaskTestArray[0] = ("${userPreferences.getDisplayName()} ${DateUtil.getToday()}")
        WaterMarkManager.setText(*waterMaskTestArray)
    }

    fun getWatermarkView(activity: Activity): WaterMarkView {
        return WaterMarkManager.getView(activity)
    }
}
