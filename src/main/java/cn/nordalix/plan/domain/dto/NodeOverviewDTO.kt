/*
 * Holds two warning counts and a completion rate for one node overview.
 */
package cn.nordalix.plan.domain.dto

data class NodeOverviewDTO(
    var level_one_warning_cnt: Int,
    var level_two_warning_cnt: Int,
    var finish_rate: Float
)
