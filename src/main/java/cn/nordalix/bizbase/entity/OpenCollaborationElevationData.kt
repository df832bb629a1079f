package cn.nordalix.bizbase.entity

/**
 * A statistics page's request to open the collaboration issue list of one job class, group,
 * project, issue group, area and category.
 */
class OpenCollaborationElevationData {
    val jobClsId: Long = -1
    val groupId: Long = -1
    val projectId: Long = -1
    val issueGrpId: Long = -1
    val areaId: Long = -1
    val categoryKey: String = ""
}
