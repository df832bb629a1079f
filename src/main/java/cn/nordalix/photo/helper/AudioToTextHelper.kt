/*
 * Saves and reads, per module, whether audio-to-text is switched on, under a user preference key
 * built from config.moduleAppName plus a fixed suffix; until it is first set, the read returns
 * true.
 */
package cn.nordalix.photo.helper

import cn.nordalix.bizbase.entity.TakePhotoConfig
import cn.nordalix.bizbase.util.SharedPrefs

/**
 * 描述：是否语音转文字的帮助类
 */
object AudioToTextHelper {

    fun setAudioToTextChecked(config: TakePhotoConfig, isChecked: Boolean) {
        val audioToTextCheckedKey = config.moduleAppName + "_is_audio_to_text_checked"
        SharedPrefs.getInstance().putUserBoolean(audioToTextCheckedKey, isChecked)
    }

    fun isAudioToTextChecked(config: TakePhotoConfig): Boolean {
        val audioToTextCheckedKey = config.moduleAppName + "_is_audio_to_text_checked"
        return SharedPrefs.getInstance().getUserBoolean(audioToTextCheckedKey, true)
    }
}
