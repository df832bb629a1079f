/*
 * Holds one settings entry: a key, a display name and its on/off state.
 */
package cn.nordalix.photo.entity

data class ConfigSetting(
        var key: String,
        var name: String,
        var isSwitchEnabled: Boolean
)
