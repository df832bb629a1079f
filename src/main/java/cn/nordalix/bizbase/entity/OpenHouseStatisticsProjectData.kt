/*
 * Mutable holder of group, team and project ids defaulting to -1, plus a source.
 */
package cn.nordalix.bizbase.entity

class OpenHouseStatisticsProjectData {

    var group_id: Long = -1
    var team_id: Long = -1
    var project_id: Long = -1
    var source: String = ""
}
