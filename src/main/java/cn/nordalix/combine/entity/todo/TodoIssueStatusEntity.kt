package cn.nordalix.combine.entity.todo

/**
 * 应用中某个状态及其个数
 */
data class TodoIssueStatusEntity(
    val status: Int,
    val count: Int)
