/*
 * Carries the recognized speech text, which defaults to empty.
 */
package cn.nordalix.bizbase.entity.js.biz

class SpeechResultData {
    /**
     * 语音识别结果
     */
    var text: String = ""
}
