/*
 * Holds speech request parameters; src keeps "speechToText" when the JSON omits it.
 */
package cn.nordalix.bizbase.entity.js.biz

class ArouseSpeechData {
    /**
     * 来源(speechToText：是否能够进行语音转文字)
     */
    var src: String = "speechToText"
}
