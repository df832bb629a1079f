package cn.nordalix.combine.entity.upload

// 上传消息阅读状态的请求体
data class UploadNoticeReadStatus(
        val message_id: Long,
        val status: Int,
        val read_at: Long
)
