/*
 * Element type of the list in ZJYModelTask, holding one app's URLs, ids and nested tasks; unlike
 * its container it is not a BaseBizResponse.
 */
package cn.nordalix.combine.entity.response

data class ZJYTask(
    val appCompanyUrl: String,
    val appId: Long,
    val appName: String,
    val appOrgUrl: String,
    val appProjectUrl: String,
    val appType: String,
    val followUrl: String,
    val logo: String,
    val name: String,
    val order: Int,
    val source: Int,
    val sourceId: Int,
    val tasks: List<Task>?,
    val updateAt: Int
)
