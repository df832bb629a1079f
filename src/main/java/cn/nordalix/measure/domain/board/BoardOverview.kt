/*
 * Holds board statistics: two float rates, a count and a timestamp.
 */
package cn.nordalix.measure.domain.board

class BoardOverview {
    var okRate: Float = 0.0f
    var finishRate: Float = 0.0f
    var cnt: Int = 0
    var statTimestamp: Long = 0
}
