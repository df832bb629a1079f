/*
 * Mutable counts, rate and timestamp for one board summary, all starting at zero.
 */
package cn.nordalix.keyprocedure.domain.board

class BoardOverview {
    var passCnt: Int = 0
    var reportCnt: Int = 0
    var oncePassRate: Float = 0.toFloat()
    var statTimestamp: Long = 0
}
