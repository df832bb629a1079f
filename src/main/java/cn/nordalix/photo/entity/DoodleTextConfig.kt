/*
 * Serializable snapshot of a text doodle's fill flag, picked color and text.
 */
package cn.nordalix.photo.entity

import java.io.Serializable

data class DoodleTextConfig(
        val isFillBackground: Boolean,
        val selectedColor: Int,
        val commentText: String
) : Serializable
