/*
 * Turns JSON strings into camera-launch parameters, a single photo id or a list of photo ids. Each
 * converter catches any exception, prints its stack trace and returns null, or an empty list for
 * the id list.
 */
package cn.nordalix.bizbase.entity.js.biz

import cn.nordalix.bizbase.util.JsonUtils
import com.google.gson.reflect.TypeToken
import java.util.Collections

/**
 * 唤起相机
 */
fun convertToArouseCameraData(jsonData: String): ArouseCameraData? {
    return try {
        JsonUtils.getGson().fromJson(jsonData, ArouseCameraData::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * 获取照片唯一ID
 */
fun convertToPhotoId(jsonData: String): Long? {
    return try {
        // If Gson yields null, reading .id throws, and the catch turns that into null.
        return JsonUtils.getGson().fromJson(jsonData, JsPhotoId::class.java).id
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun convertToPhotoIdList(jsonData: String): MutableList<Long> {
    // A parse failure returns an empty mutable list.
    return try {
        val mutableListOf = mutableListOf<Long>()
        // When ids is absent or null, nothing is added and the list stays empty.
        val jsPhotoIdArray: JsPhotoIdArray = JsonUtils.getGson().fromJson(jsonData, object : TypeToken<JsPhotoIdArray>() {}.type)
        jsPhotoIdArray.ids?.let {
            mutableListOf.addAll(it)
        }
        mutableListOf
    } catch (e: Exception) {
        e.printStackTrace()
        mutableListOf()
    }
}
