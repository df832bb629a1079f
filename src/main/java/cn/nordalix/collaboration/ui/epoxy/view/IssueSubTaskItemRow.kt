/*
 * Shows a titled sub-task list that can be collapsed. The init block creates a SubTaskAdapter,
 * attaches it to rv_sub_task with a LinearLayoutManager, a divider and an empty-state text, and
 * wires up item and expand clicks. Callers fill the row through setTitle and setSubTaskList and
 * set listener to receive taps. A tap reaches the listener only if ClickThrottle does not flag it
 * as a fast click and the current user's id is in that item's st_view_job_cls_users.
 */
package cn.nordalix.collaboration.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.entity.bo.SubTaskInfo
import cn.nordalix.collaboration.ui.adapter.SubTaskAdapter
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.widget.recyclerview.DividerItemDecoration
import common.base.util.display.DensityUtil

class IssueSubTaskItemRow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Called with the adapter's item at the tapped position, after the throttle and membership
     * checks pass.
     */
    interface OnSubTaskClickListener {
        fun onSubTaskClick(subTaskInfo: SubTaskInfo)
    }

    /**
     * When this is null, taps are still checked but nothing is notified.
     */
    var listener: OnSubTaskClickListener? = null

    init {
        View.inflate(context, R.layout.collaboration_view_issule_sub_task, this)
        orientation = VERTICAL
        setBackgroundResource(R.color.theme_widget_background)
        // The adapter starts empty and is held only by the RecyclerView, so setSubTaskList reaches
        // it again through rv_sub_task.adapter.
        val subTaskAdapter = SubTaskAdapter(arrayListOf())

        findViewById<RecyclerView>(R.id.rv_sub_task).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_sub_task).adapter = subTaskAdapter
        subTaskAdapter.setOnItemClickListener { _, _, position ->
            if (!ClickThrottle.isFastClick()) {
                // getOrNull returns null for a position outside the current data, and a null user
                // list also yields null. For example, with users [3, 7] and a logged-in id of 7,
                // find returns 7 and the callback fires; with id 5 it returns null and nothing
                // happens.
                val userId = subTaskAdapter.data.getOrNull(position)?.st_view_job_cls_users?.find { it == UserPreferences.getInstance().userId }
                // 当前用户在查看人员列表中才会回调
                if (null != userId) {
                    // The index here is used only after getOrNull has found an item at this
                    // position.
                    listener?.onSubTaskClick(subTaskAdapter.data[position])
                }
            }
        }
        findViewById<RecyclerView>(R.id.rv_sub_task).addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.defaultOrientation))
        // The adapter shows this grey, centered 14sp text, padded 17dp above and below, while its
        // data is empty.
        val emptyView = TextView(context)
        emptyView.text = context.resources.getString(R.string.collaboration_subtask_list_empty)
        emptyView.setTextColor(context.resources.getColor(R.color.base_text_grey_2))
        emptyView.textSize = 14f
        emptyView.setPadding(0, DensityUtil.dp2px(context, 17f), 0, DensityUtil.dp2px(context, 17f))
        emptyView.gravity = Gravity.CENTER
        subTaskAdapter.setEmptyView(emptyView)
        findViewById<ImageView>(R.id.iv_expand).setOnClickListener {
            if (!ClickThrottle.isFastClick()) {
                val rv = findViewById<RecyclerView>(R.id.rv_sub_task)
                // Only VISIBLE and GONE are toggled, so a list that is INVISIBLE ignores the tap.
                // The arrow points down when the list is collapsed and up when it is expanded.
                if (rv.visibility == View.VISIBLE) {
                    rv.visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_expand).setImageResource(R.drawable.ic_round_expand_down)
                } else if (rv.visibility == View.GONE) {
                    rv.visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_expand).setImageResource(R.drawable.ic_round_expand_up)
                }
            }
        }


    }

    fun setTitle(subTitle: CharSequence?){
        // A null title is shown as an empty string, clearing any previous text.
        findViewById<TextView>(R.id.tv_sub_task_title).text = subTitle ?: ""
    }

    fun setSubTaskList(subTaskInfoList: MutableList<SubTaskInfo>?) {
        // If the adapter is not a SubTaskAdapter, the call does nothing. A null list becomes an
        // empty list, which brings up the empty-state text.
        if (findViewById<RecyclerView>(R.id.rv_sub_task).adapter is SubTaskAdapter) {
            (findViewById<RecyclerView>(R.id.rv_sub_task).adapter as SubTaskAdapter).setList(subTaskInfoList
                    ?: emptyList())
        }
    }

}
