/*
 * Routes a setting, by its exact key string, to the helper that persists that switch for the given
 * config; any other key is ignored.
 */
package cn.nordalix.photo.helper

import cn.nordalix.bizbase.entity.TakePhotoConfig
import cn.nordalix.photo.entity.ConfigSetting

/**
 * 描述：拍照、选照配置项事件分发
 */
object TakePhotoConfigDispatcher {

    fun dispatch(takePhotoConfig: TakePhotoConfig, configSetting: ConfigSetting) {
        when (configSetting.key) {
            "KEY_SKIP_DIY_OPTION" -> {
                TakePhotoProcessor.setSkipDiySwitchChecked(
                    takePhotoConfig, configSetting.isSwitchEnabled)
            }
            "KEY_AUDIO_TO_TEXT" -> {
                AudioToTextHelper.setAudioToTextChecked(takePhotoConfig, configSetting.isSwitchEnabled)
            }
            else -> { }
        }
    }
}
