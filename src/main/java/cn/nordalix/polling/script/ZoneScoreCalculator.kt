/*
 * calculateZoneResults keeps only the groups that pass ZoneGroupHelper's value-count check and
 * PointHelper's design-value check, and then scores each of them in place. For one group, the
 * input object holds the texture plus every point serialized under its key. Its string is passed
 * through JsRunner to the function "calc" in the rule's formula. The returned JSON is parsed and
 * read for "score" and for one object per point key.
 */
package cn.nordalix.polling.script

import cn.nordalix.bizbase.util.JsonUtils
import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneGroupResult
import cn.nordalix.bizcore.db.dataobject.polling.PollingZonePointResult
import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneResult
import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneRule
import cn.nordalix.polling.biz.helper.display.PointHelper
import cn.nordalix.polling.biz.helper.display.ZoneGroupHelper

import com.google.gson.JsonObject

import common.base.util.log.Logger

/**
 * Runs the zone rule's JS formula on a group's point data and writes back
 * the group score and the per-point totals.
 */
object ZoneScoreCalculator {
    private val calcFunction = "calc"
    private val scoreKey = "score"

    private fun runFormula(zoneRule: PollingZoneRule, zoneGroupResult: PollingZoneGroupResult): JsonObject {
        val formula = zoneRule.getFormula()
        val input = buildInputJson(zoneGroupResult)
        val jsResult = JsRunner.getInstance().callFunction(formula, calcFunction, input.toString())
        return JsonUtils.parseJsonObject(jsResult)
    }

    fun calculateZoneResults(zoneRule: PollingZoneRule, zoneResult: PollingZoneResult) {
        // Groups that fail either check keep whatever score and totals they already had.
        val validGroupResultList = zoneResult.data.filter {
            ZoneGroupHelper.checkValueCounts(zoneRule, it)
                    && PointHelper.checkGroupResultDesignValues(it)
        }
        for (zoneGroupResult in validGroupResultList) {
            calculateGroupScore(zoneRule, zoneGroupResult)
        }
    }

    fun calculateGroupScore(zoneRule: PollingZoneRule, zoneGroupResult: PollingZoneGroupResult) {
        // Any exception, such as a key missing from the JS result, is logged and swallowed. Fields
        // written before the failure stay changed, and the rest keep their old values.
        try {
            val calcResult = runFormula(zoneRule, zoneGroupResult)
            val score = calcResult.get(scoreKey)
            zoneGroupResult.score = score.asDouble
            zoneGroupResult.data.forEach {
                val pointResultJson = calcResult.getAsJsonObject(it.key)
                val pointResult = JsonUtils.getGson().fromJson(pointResultJson, PollingZonePointResult::class.java)
                // Only ok_total, total and seq are copied back; the point's other fields stay as
                // they were.
                it.ok_total = pointResult.ok_total
                it.total = pointResult.total
                it.seq = pointResult.seq
            }
        } catch (e: Exception) {
            Logger.error("执行JS公式出错")
            e.printStackTrace()
        }
    }

    private fun buildInputJson(result: PollingZoneGroupResult): JsonObject {
        val input = JsonObject()
        input.addProperty("texture", result.texture)
        result.data.forEach {
            // Each point goes through Gson into a JsonObject nested under its key, so a point with
            // key "p1" appears as input.p1 to the formula.
            input.add(it.key, JsonUtils.parseJsonObject(JsonUtils.getGson().toJson(it)))
        }
        return input
    }
}
