/*
 * Data class pairing an audio URL with its creation timestamp.
 */
package cn.nordalix.building.domain.notice

data class MemoAudio(
    var url: String,
    var create_at: Long
)
