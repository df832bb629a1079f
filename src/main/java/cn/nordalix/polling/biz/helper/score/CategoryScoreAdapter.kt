/*
 * Loads and shows a top category's score for one list row, and the task type picks how. Type 0
 * expects a CategoryScoreTotalBO, and any other type expects a CategoryPointSumBO. Because
 * loadData returns Any, showResult must read the same TASK_TYPE to cast the result. It then hands
 * a TopCategoryScoreBO back to the TopCategoryDataSource for this row's position.
 */
package cn.nordalix.polling.biz.helper.score

import android.os.Bundle
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.nordalix.polling.R
import cn.nordalix.polling.category.TopCategoryDataSource
import cn.nordalix.polling.entity.bo.score.measure.CategoryPointSumBO
import cn.nordalix.polling.entity.bo.score.notmeasure.CategoryScoreTotalBO
import cn.nordalix.polling.entity.bo.task.TopCategoryScoreBO
import cn.nordalix.widget.recyclerview.RecyclerItemTask

class CategoryScoreAdapter(recyclerView: RecyclerView,
                           viewHolderId: Int,
                           position: Int,
                           private val presenter: TopCategoryDataSource)
    : RecyclerItemTask<Any>(recyclerView, viewHolderId, position) {

    override fun loadData(bundle: Bundle): Any {
        val taskId = bundle.getLong("TASK_ID")
        val categoryKey = bundle.getString("CATEGORY_KEY", "")
        // A missing TASK_TYPE reads as 0, which selects the category-total branch in showResult.
        val taskType = bundle.getInt("TASK_TYPE")
        return presenter.getCategoryValue(taskId, taskType, categoryKey)
    }

    override fun showResult(textView: TextView, result: Any, bundle: Bundle) {
        val taskType = bundle.getInt("TASK_TYPE")
        val data = TopCategoryScoreBO()
        // Task type 0 is scored by category totals, other types by measured points
        if (taskType == 0) {
            // This cast relies on getCategoryValue returning a CategoryScoreTotalBO whenever the
            // task type is 0.
            result as CategoryScoreTotalBO
            data.score = result.realScore
            data.scorePercent = result.scorePercent
            data.join = isStatusValid(result)
            ScoreTextHelper.setScoreText(result, textView, scorePercent = true, scoreWeight = true)
        } else {
            result as CategoryPointSumBO
            // Example: 3 ok points of 4 give score 75.0 and scorePercent 0.75.
            data.score = ScoreTextHelper.getOkPercent(result)
            data.scorePercent = ScoreTextHelper.getOkRatio(result)
            data.join = true
            ScoreTextHelper.setPointSumText(result, textView, true)
        }
        textView.setTextColor(ContextCompat.getColor(textView.context, R.color.second_text_color))
        // The score is stored under this row's adapter position.
        presenter.saveScore(position, data)
    }

    // checkStatus -1: not checked, 0: no check needed
    private fun isStatusValid(result: CategoryScoreTotalBO): Boolean {
        // Only a status other than -1 and 0 counts as joined.
        return result.checkStatus != -1
                && result.checkStatus != 0
    }
}
