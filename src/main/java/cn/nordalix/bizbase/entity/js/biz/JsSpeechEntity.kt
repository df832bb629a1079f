/*
 * Parses a speech-recognition launch request into ArouseSpeechData, or returns null when parsing
 * throws.
 */
package cn.nordalix.bizbase.entity.js.biz

import cn.nordalix.bizbase.util.JsonUtils

/**
 * 唤起语音识别
 */
fun convertToArouseSpeechData(jsonData: String): ArouseSpeechData? {
    return try {
        JsonUtils.getGson().fromJson(jsonData, ArouseSpeechData::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
