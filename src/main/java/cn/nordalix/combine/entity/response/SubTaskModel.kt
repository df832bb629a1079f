/*
 * Groups an application's details, such as its name, logo, URLs, type and source, with its SubTask
 * entries; that list may be null rather than empty.
 */
package cn.nordalix.combine.entity.response

data class SubTaskModel(
        val appCompanyUrl: String,
        val appId: Int,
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
        val tasks: List<SubTask>?,
        val updateAt: Int
)
