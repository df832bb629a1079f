/*
 * Binds each ScheduleTask row of a notice list and nests a second list, built from the task's
 * effectList, inside that row. bindItem turns task_path into crumb text and attaches a
 * ScheduleDelayNodeDelegate to the row's effectRangeRecyclerView on the first bind. On later binds
 * of a recycled row it refreshes that delegate with setList. It also exposes the user's privilege
 * as the delayState binding variable, and LoadMoreModule and UpFetchModule add the quick-adapter
 * library's paging modules.
 */
package cn.nordalix.schedule.notice.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.schedule.R
import cn.nordalix.schedule.ScheduleBindingIds
import cn.nordalix.schedule.base.BaseBindingAdapter
import cn.nordalix.schedule.binding.TaskItemBaseBinding
import cn.nordalix.schedule.detail.adapter.ScheduleDelayNodeDelegate
import cn.nordalix.schedule.query.hasUserPrivilege
import cn.nordalix.schedule.widget.CrumbArrowSpan
import cn.nordalix.schedule.workbench.ui.activity.NodeDetailAct
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.module.UpFetchModule
import java.util.regex.Matcher
import java.util.regex.Pattern

class NoticeDelayNodeAdapter(private val mContext: Context, val projectId: Long) :
        BaseBindingAdapter<ScheduleTask, TaskItemBaseBinding>(ScheduleBindingIds.task, R.layout.schedule_item_notice_delay_node),
        LoadMoreModule, UpFetchModule {


    override fun bindItem(binding: TaskItemBaseBinding?, item: ScheduleTask?) {
        // The subtitle is rewritten only for a non-null item with a non-empty path; otherwise the
        // view keeps the text it already had.
        if (item != null && item.task_path?.isNotEmpty() == true && binding != null) {
            binding.subtitleText?.let {
                it.text = buildCrumbText(mContext, item.task_path)
            }
        }
        // When effectList is null or empty, the nested list is left untouched.
        if (item?.effectList != null && item.effectList?.size != 0) {
            val adapter: RecyclerView.Adapter<*>? = binding?.effectRangeRecyclerView?.adapter
            // A missing adapter means this row view has never held an effect list, so the
            // delegate, layout manager and click listener are set up once per view; later binds of
            // the same recycled view reuse them.
            if (adapter == null) {
                val delegate = ScheduleDelayNodeDelegate()
                delegate.setList(item.effectList)
                binding?.let {
                    it.effectRangeRecyclerView?.adapter = delegate
                }
                val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(mContext)
                layoutManager.setAutoMeasureEnabled(true)
                binding?.let {
                    it.effectRangeRecyclerView?.layoutManager = layoutManager
                }
                delegate.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // The position is looked up in delegate.data at tap time, so it follows
                        // whatever list was most recently passed to setList.
                        NodeDetailAct.start(mContext, delegate.data[position] as ScheduleTask, projectId)
                    }
                })

            } else {
                (binding?.let {
                    it.effectRangeRecyclerView.adapter as? ScheduleDelayNodeDelegate
                })?.setList(item.effectList)
            }

        }

        val hasPrivilege: Boolean = hasUserPrivilege(projectId, item)
        // A new ObservableBoolean is made on each bind, so the layout reads the privilege of the
        // task now bound, not of a task the view held earlier.
        val hasPrivilegeField: ObservableBoolean = ObservableBoolean(hasPrivilege)
        binding?.setVariable(ScheduleBindingIds.delayState, hasPrivilegeField)
    }

    private fun buildCrumbText(context: Context, taskPath: String): SpannableStringBuilder {
        val builder: SpannableStringBuilder = SpannableStringBuilder(taskPath)
        // Each "/" in the path, such as both in "A / B / C", gets its own CrumbArrowSpan over that
        // single character; the text itself is unchanged.
        val matcher: Matcher = Pattern.compile("/").matcher(taskPath)
        while (matcher.find()) {
            builder.setSpan(CrumbArrowSpan(context, R.drawable.crumb_arrow), matcher.start(), matcher.end(), 1)
        }
        return builder
    }


}
