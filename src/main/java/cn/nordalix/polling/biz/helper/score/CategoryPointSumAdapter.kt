/*
 * A RecyclerItemTask for a measured-area row: loadData reads task, category and area ids from the
 * Bundle and asks the MeasureAreaView for a point sum, and showResult later receives that sum and
 * writes it into the row's TextView.
 */
package cn.nordalix.polling.biz.helper.score

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.nordalix.polling.category.MeasureAreaView
import cn.nordalix.polling.entity.bo.score.measure.CategoryPointSumBO
import cn.nordalix.widget.recyclerview.RecyclerItemTask

class CategoryPointSumAdapter(recyclerView: RecyclerView,
                              viewHolderId: Int,
                              position: Int,
                              private val presenter: MeasureAreaView)
    : RecyclerItemTask<CategoryPointSumBO>(recyclerView, viewHolderId, position) {

    override fun loadData(bundle: Bundle): CategoryPointSumBO {
        val taskId = bundle.getLong("TASK_ID")
        // A missing category key becomes an empty string, and missing ids read as 0 from
        // Bundle.getLong.
        val categoryKey = bundle.getString("CATEGORY_KEY", "")
        val areaId = bundle.getLong("AREA_ID")
        return presenter.getPointSum(taskId, categoryKey, areaId)
    }

    override fun showResult(textView: TextView, result: CategoryPointSumBO, bundle: Bundle) {
        // Passing false leaves out the top-category weight.
        ScoreTextHelper.setPointSumText(result, textView, false)
    }
}
