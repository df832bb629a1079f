/*
 * Builds score text for TextViews from two result kinds. A total-score result shows a not-checked
 * or no-check message, or else the score with an optional percentage and weight. A point-sum
 * result shows the ok-point percentage and ratio. Both share one two-decimal score formatter and
 * one percent formatter. Weights come from TaskTopCategoryService, looked up through ARouter on
 * each call that asks for them.
 */
package cn.nordalix.polling.biz.helper.score

import android.widget.TextView

import cn.nordalix.polling.R
import cn.nordalix.polling.biz.service.category.TaskTopCategoryService
import cn.nordalix.polling.entity.bo.score.measure.CategoryPointSumBO
import cn.nordalix.polling.entity.bo.score.notmeasure.CategoryScoreTotalBO

import java.text.DecimalFormat
import java.text.NumberFormat

object ScoreTextHelper {

    /**
     * Always two decimals and at least one integer digit, so 7.5 becomes 7.50.
     */
    private val scoreFormat = DecimalFormat("#0.00")
    /**
     * Uses the default locale's percent style with up to two fraction digits, so 0.7567 formats as
     * about 75.67%.
     */
    private val percentFormat = NumberFormat.getPercentInstance().apply {
        maximumFractionDigits = 2
    }

    fun getOkPercent(pointSum: CategoryPointSumBO): Float {
        // Example: okTotal 3 of total 4 gives 75.0; a total of 0 or below gives 0 instead of
        // dividing by zero.
        return if (pointSum.total > 0) pointSum.okTotal.toFloat() / pointSum.total * 100 else 0f
    }

    fun getOkRatio(pointSum: CategoryPointSumBO): Float {
        // Same as getOkPercent without the factor 100, so 3 of 4 gives 0.75.
        return if (pointSum.total > 0) pointSum.okTotal.toFloat() / pointSum.total else 0f
    }

    fun setScoreText(scoreData: CategoryScoreTotalBO,
                     textView: TextView,
                     scorePercent: Boolean = false,
                     scoreWeight: Boolean = false) {
        val context = textView.context
        // checkStatus -1: not checked, 0: no check needed
        textView.text = when (scoreData.checkStatus) {
            -1 -> context.getString(R.string.polling_not_check)
            0 -> textView.context.getString(R.string.polling_no_need_check)
            else -> {
                val score = scoreFormat.format(scoreData.realScore)
                // A null scorePercent shows " - " instead of a percentage.
                val percent = scoreData.scorePercent?.let { percentFormat.format(it) } ?: " - "
                StringBuilder().apply {
                    append(context.getString(R.string.polling_get_score, score))
                    if (scorePercent) {
                        append(" ").append(context.getString(R.string.polling_score_percentage, percent))
                    }
                    if (scoreWeight) {
                        // The weight is cut to an integer, so 33.9 shows as 33, and nothing is
                        // appended when no top category is found.
                        val topCategory = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskTopCategoryService::class.java)
                                .loadTopCategory(scoreData.taskId, scoreData.categoryKey)
                        topCategory?.let { category ->
                            append(" ").append(context.getString(R.string.polling_weight, category.weight.toInt().toString())).append("%")
                        }
                    }
                }.toString()
            }
        }
    }

    fun setPointSumText(pointSum: CategoryPointSumBO, textView: TextView, showWeight: Boolean = false) {
        val score = scoreFormat.format(getOkPercent(pointSum))
        // The ratio is passed here because the percent formatter itself multiplies by 100.
        val percent = percentFormat.format(getOkRatio(pointSum))
        textView.text = StringBuilder().apply {
            append(textView.context.getString(R.string.polling_get_score, score))
            append(" ").append(textView.context.getString(R.string.polling_score_percentage, percent))
            if (showWeight) {
                val topCategory = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskTopCategoryService::class.java)
                        .loadTopCategory(pointSum.taskId, pointSum.categoryKey)
                topCategory?.let { category ->
                    append(" ").append(textView.context.getString(R.string.polling_weight, category.weight.toInt().toString())).append("%")
                }
            }
        }.toString()
    }
}
