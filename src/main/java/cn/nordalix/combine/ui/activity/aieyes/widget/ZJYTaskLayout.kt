/*
 * Shows a vertical list of task rows, one inflated row per ZJYTask with its logo and name and,
 * when it has sub tasks, a nested non-scrolling list of them. setData rebuilds all rows from the
 * given list and hides the whole layout when that list is empty. A tap on a sub task is passed to
 * onItemClick with the parent task and that sub task's id.
 */
package cn.nordalix.combine.ui.activity.aieyes.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.combine.R
import cn.nordalix.combine.entity.response.Task
import cn.nordalix.combine.entity.response.ZJYTask
import cn.nordalix.combine.ui.activity.adapter.SubTaskAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ZJYTaskLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * This is read when a sub task is tapped, so a callback set after setData still receives the
     * taps.
     */
    var onItemClick: ((ZJYTask, Int) -> Unit)? = null
        set(value) { field = value }

    init {
        orientation = VERTICAL
    }

    fun setData(list: List<ZJYTask>) {
        // Clears the earlier rows, so a repeated call replaces the list instead of appending to
        // it.
        removeAllViews()
        list.forEach { task ->
            val view = View.inflate(context, R.layout.combine_item_zjy_task_layout, null)
            val ivLogo = view.findViewById<ImageView>(R.id.ivLogo)
            ImageLoader.loadUrl(context, task.logo, ivLogo, false)
            view.findViewById<TextView>(R.id.tvZJYTaskTitle).text = task.name
            if (task.tasks != null) {
                // Sub tasks are shown inside this layout, the nested list does not scroll on its own
                view.findViewById<RecyclerView>(R.id.rvSubTask).layoutManager =
                    object : LinearLayoutManager (context) {
                        override fun canScrollVertically(): Boolean {
                            return false
                        }
                    }
                val dataAdapter: BaseQuickAdapter<Task, BaseViewHolder> =
                    SubTaskAdapter(task.tasks!!.toMutableList())
                dataAdapter.setList(task.tasks)
                // The second argument is the tapped sub task's id, not its position: with sub task
                // ids 7 and 9, tapping the second row calls onItemClick(task, 9).
                dataAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
                    onItemClick?.invoke(task, task.tasks!![position].id)
                })
                view.findViewById<RecyclerView>(R.id.rvSubTask).adapter = dataAdapter
            }
            addView(view)
        }
        visibility = if (list.isEmpty()) {View.GONE} else {View.VISIBLE}
    }
}
