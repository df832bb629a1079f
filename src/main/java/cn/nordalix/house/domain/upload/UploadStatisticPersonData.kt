package cn.nordalix.house.domain.upload

/**
 * The body of the people statistics issue list: whose issues (checker or repairer), in which tasks and
 * time range, and which page.
 */
data class UploadStatisticPersonData(
    val project_id: Long,
    val source: String,
    val task_ids: List<Long>,
    val start_time: String?,
    val end_time: String?,
    val metric: String,
    val checker_id: Long,
    val repairer_id: Long,
    val page: Int,
    val page_size: Int
)
