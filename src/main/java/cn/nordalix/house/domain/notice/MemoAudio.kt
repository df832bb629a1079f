package cn.nordalix.house.domain.notice

/**
 * 声音备忘：音频地址及创建时间
 */
data class MemoAudio(
    var url: String,
    var create_at: Long
)
