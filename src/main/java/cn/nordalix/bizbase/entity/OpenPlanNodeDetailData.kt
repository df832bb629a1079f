/*
 * Mutable holder of project, team and plan ids, each defaulting to -1.
 */
package cn.nordalix.bizbase.entity

class OpenPlanNodeDetailData {
    var project_id: Long = -1
    var teamId: Long = -1
    var planId: Long = -1
}
