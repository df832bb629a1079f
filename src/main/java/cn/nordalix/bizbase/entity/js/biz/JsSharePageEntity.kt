/*
 * Turns JSON strings into page-navigation, share and statistics parameter objects, returning null
 * after printing the stack trace whenever parsing throws. The floor-page and task-page converters
 * expect the payload nested in a JsData envelope, so they parse with a new Gson instance and
 * return its data field. The other converters map the whole string onto the target class with the
 * Gson from JsonUtils.getGson().
 */
package cn.nordalix.bizbase.entity.js.biz

import cn.nordalix.bizbase.entity.JsData
import cn.nordalix.bizbase.util.JsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * 参数转为选择楼层页面
 */
fun convertToSelectFloorPageData(jsonData: String): SelectFloorPage? {
    return try {
        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds data as a
        // SelectFloorPage rather than a generic map.
        val type: Type = object : TypeToken<JsData<SelectFloorPage>>() {}.type
        val jsDataSelectFloorPage: JsData<SelectFloorPage> = Gson().fromJson(jsonData, type)
        jsDataSelectFloorPage.data
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * 转换为分享文件数据
 */
fun convertToShareFileData(jsonData: String): ShareFileData? {
    return try {
        JsonUtils.getGson().fromJson(jsonData, ShareFileData::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * 转换为分享页面数据
 */
fun convertToSharePageData(jsonData: String): SharePageData? {
    return try {
        JsonUtils.getGson().fromJson(jsonData, SharePageData::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun convertToSpecificTaskPageData(jsonData: String): SpecificTaskPage? {
    return try {
        // Same envelope unwrapping as the floor-page converter; a missing data field yields null.
        val type: Type = object : TypeToken<JsData<SpecificTaskPage>>() {}.type
        val jsDataSpecificTaskPage: JsData<SpecificTaskPage> = Gson().fromJson(jsonData, type)
        jsDataSpecificTaskPage.data
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Parsed at the top level, with no JsData envelope.
 */
fun convertToStatisticPersonIssueData(jsonData: String): StatisticsPersonalIssue? {
    return try {
        JsonUtils.getGson().fromJson(jsonData, StatisticsPersonalIssue::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
