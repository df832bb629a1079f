/*
 * Both coordinates start null, so an issue that has not been placed carries no position.
 */
package cn.nordalix.collaboration.entity.bo

/**
 * 问题在图纸上的位置（设计坐标）
 */
class IssuePosition {
    var pos_x: Int? = null
    var pos_y: Int? = null
}
