package cn.nordalix.bizcore.helper

import cn.nordalix.bizcore.entity.biz.BoardFeature
import cn.nordalix.bizcore.entity.biz.TimeSpan
import cn.nordalix.util.common.DateUtil

/**
 * Looks up a board feature's custom switch by name and builds a TimeSpan for a named range type.
 * The rolling ranges run from the start of an earlier day to the end of today.
 */
object TimeSpanHelper {

    fun isCustomFeatureEnabled(featureName: String, featureList: List<BoardFeature>): Boolean {
        // The first entry whose name matches decides the result; if no name matches, the result is
        // false.
        for (boardFeature in featureList) {
            if (featureName == boardFeature.feature_name) {
                return boardFeature.custom_switch
            }
        }
        return false
    }

    fun createTimeSpan(timeSpanType: String): TimeSpan {
        val timeSpan = TimeSpan()

        timeSpan.spanType = timeSpanType
        when (timeSpanType) {
            "last_30_days" -> {
                timeSpan.endTime = DateUtil.getEndOfDayMillis(DateUtil.now())
                // The end of today plus a start 29 days back gives a 30-day window when counted
                // inclusively; 6 days back in the same way gives 7 days.
                timeSpan.startTime = DateUtil.startOfDaysAgo(29)
            }
            "last_7_days" -> {
                timeSpan.endTime = DateUtil.getEndOfDayMillis(DateUtil.now())
                timeSpan.startTime = DateUtil.startOfDaysAgo(6)
            }
            "accumulate" -> {
                // "accumulate" sets both bounds to 0; any other type string sets only spanType and
                // leaves the times at TimeSpan's defaults.
                timeSpan.startTime = 0
                timeSpan.endTime = 0
            }
        }
        return timeSpan
    }
}
