/*
 * Receives a computed, non-null score total to display.
 */
package cn.nordalix.polling.category

import cn.nordalix.polling.entity.bo.score.notmeasure.CategoryScoreTotalBO

interface CategoryScoreView {

    fun showScoreTotal(bo: CategoryScoreTotalBO)
}
