/*
 * Per-category result: completion score, nullable deduction rate, and whether the user joins the
 * task.
 */
package cn.nordalix.polling.entity.bo.task

class TopCategoryScoreBO() {
    /**
    分类完成比例
     */
    var score: Float = 0.0F

    /**
    扣分率 缺陷/总
     */
    var scorePercent: Float? = null

    /**
     * 是否自己要参与本次任务
     */
    var join: Boolean = false
}
