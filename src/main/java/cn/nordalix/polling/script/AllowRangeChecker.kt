/*
 * Parses allow_range once, at construction, into an optional list of allowed values and optional
 * min and max bounds. isAllowed then tests entered text against them. When no config is built,
 * because the rule type is not 1 or 2 or allow_range is empty, every input passes.
 */
package cn.nordalix.polling.script

import android.text.TextUtils

import cn.nordalix.bizcore.db.dataobject.polling.PollingZonePointRule
import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneRule

import java.util.ArrayList

/**
 * Checks a value against the point's allow_range, written as "min~max",
 * as a comma-separated list of allowed values, or as a comma-separated mix of both.
 */
class AllowRangeChecker(zoneRule: PollingZoneRule, pointRule: PollingZonePointRule) {

    private val range: AllowRangeConfig?

    private class AllowRangeConfig {
        var list: List<Double>? = null
        var min: Double? = null
        var max: Double? = null
    }

    init {
        range = buildRange(zoneRule, pointRule)
    }

    private fun buildRange(zoneRule: PollingZoneRule, pointRule: PollingZonePointRule): AllowRangeConfig? {
        // allow_range applies only to rule types 1 and 2
        val isUse = zoneRule.rule_type.toInt() == 1 || zoneRule.rule_type.toInt() == 2
        if (!isUse) {
            return null
        }
        val range = pointRule.allow_range
        if (TextUtils.isEmpty(range)) {
            return null
        }
        val config = AllowRangeConfig()
        val indexOfList = TextUtils.indexOf(range, listSeparator)
        val indexOfRange = TextUtils.indexOf(range, rangeSeparator)
        // A separator counts only at an index above 0. With only '~', for example "3~5", the
        // result is min 3 and max 5.
        if (indexOfList < 0 && indexOfRange > 0) {
            parseMinMax(config, range)
        } else if (indexOfList > 0 && indexOfRange < 0) {
            parseListRange(config, range)
        } else if (indexOfList > 0 && indexOfRange > 0) {
            val list = ArrayList<Double>()
            for (item in TextUtils.split(range, listSeparator.toString())) {
                // An item without '~' is a listed value, so "2.5,3~5" keeps 2.5 in the list.
                if (item.indexOf(rangeSeparator) < 0) {
                    list.add(item.toDouble())
                } else {
                    // Each range item overwrites min and max, so with several ranges only the last
                    // one is kept.
                    parseMinMax(config, item)
                }
            }
            if (list.size > 0) {
                config.list = list
            }
        }
        // If no branch matched, for example "5" with no separator, the config has neither list nor
        // bounds, and isAllowed then accepts any number.
        return config
    }

    private fun parseListRange(config: AllowRangeConfig, value: String) {
        val valArr = TextUtils.split(value, listSeparator.toString())
        if (valArr.size > 1) {
            val list = ArrayList<Double>(valArr.size)
            for (i in valArr) {
                list.add(i.toDouble())
            }
            config.list = list
        }
    }

    private fun parseMinMax(config: AllowRangeConfig, minMax: String) {
        val min_max = TextUtils.split(minMax, rangeSeparator.toString())
        if (min_max.size > 1) {
            config.min = min_max[0].toDouble()
            config.max = min_max[1].toDouble()
        }
    }

    fun isAllowed(val_string: String): Boolean {
        // Empty input is accepted before the config is consulted.
        if (val_string.isEmpty()) {
            return true
        }

        return if (range == null) {
            true
        } else {
            // Once a config exists, text that is not a number is rejected.
            val value = val_string.toDoubleOrNull() ?: return false
            // A listed value passes even when it lies outside the bounds. With "2.5,3~5", 2.5
            // passes by the list, 4 passes by the bounds, and 6 fails.
            if (range.list?.contains(value) == true) return true
            // With a list but no bounds, any value that is not listed fails.
            if (range.list != null && range.min == null && range.max == null) return false
            // Both bounds are inclusive, so with "3~5" the values 3 and 5 pass.
            if (range.min != null && value < range.min!!) false
            else if (range.max != null && value > range.max!!) false
            else true
        }
    }

    companion object {
        private val listSeparator = ','
        private val rangeSeparator = '~'
    }
}
