/*
 * Holds one scoring condition row: its slider index, text, allowed issue-count range, actual issue
 * count and score.
 */
package cn.nordalix.polling.entity.bo.score.notmeasure

class CategoryScoreItemBO {
    //滑块真正的位置
    var conditionIndex: Int = 0

    var conditionText: String? = null

    //实际问题数
    var issueNum: Int = 0

    //最小问题数
    var minIssueRange: Int = 0

    //最大问题数
    var maxIssueRange: Int = 0

    //实际得分
    var score: Float = 0.toFloat()
}
