/*
 * Holds one to-do issue as a data class whose equality and copy cover all fifteen fields;
 * issueUuid, moduleAppName and status are the only read-only ones.
 */
package cn.nordalix.bizcore.entity.biz

data class CombineTodoIssue(
    val issueUuid: String,
    val moduleAppName: String,
    var taskId: Long? = null,
    var taskName: String?,
    var update_at: Long?,
    val status: Int,
    var categoryPathName: String?,
    var areaPathName: String?,
    var attachmentMd5List: String = "",
    var planEndOn: Long? = null,
    var projectId: Long? = null,
    var projectName: String? = "",
    var teamId: Long? = null,
    var teamName: String? = "",
    var issueName: String? = null
)
