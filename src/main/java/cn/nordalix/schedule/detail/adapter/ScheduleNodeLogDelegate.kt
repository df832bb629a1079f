/*
 * Binds task log entries into two row layouts. BIND_NO_IMAGE rows show the approver's name.
 * BIND_IMAGE rows show an attachment photo grid and a title whose colour compares the logged
 * progress with the progress expected from the days elapsed since the task's planned start. Both
 * layouts are registered in init, and bindItem picks the branch from the view type at the item's
 * position in data.
 */
package cn.nordalix.schedule.detail.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import androidx.databinding.ViewDataBinding
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.schedule.R
import cn.nordalix.schedule.base.BaseMultiTypeBindingAdapter
import cn.nordalix.schedule.binding.TaskLogGridBaseBinding
import cn.nordalix.schedule.binding.TaskLogItemBaseBinding
import cn.nordalix.schedule.entity.TaskLog
import cn.nordalix.schedule.query.ScheduleTaskQuery
import cn.nordalix.schedule.query.getColor2
import cn.nordalix.schedule.query.getDaysBetween
import cn.nordalix.schedule.query.getFormattedString
import cn.nordalix.util.common.DateUtil
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.photo.PhotoAdapter
import cn.nordalix.widget.photo.PhotoOptions

class ScheduleNodeLogDelegate(private val activity: Activity, layoutId: Int, private val dayStartOffset: Long, private val taskId: Long)
    : BaseMultiTypeBindingAdapter<TaskLog, ViewDataBinding>(layoutId) {

    init {
        registerItemType(BIND_IMAGE, R.layout.schedule_item_node_log)
        registerItemType(BIND_NO_IMAGE, R.layout.schedule_item_node_log_approvel)
    }

    companion object {
        const val BIND_IMAGE = 11
        const val BIND_NO_IMAGE = 22
    }

    fun getActivity(): Activity {
        return activity
    }


    override fun bindItem(binding: ViewDataBinding, item: TaskLog) {
        // indexOf matches by equality and returns the first hit, so equal log entries resolve to
        // the first one's position.
        when (getItemViewType(data.indexOf(item))) {
            // The approver is looked up by auditor_id. An unknown user puts an empty name into the
            // formatted string.
            BIND_NO_IMAGE ->
                (binding as TaskLogItemBaseBinding).textApprovalName.text = getFormattedString(R.string.schedule_node_log_tv_approval_personal, context, ScheduleTaskQuery.findUserById(item.scheduleTaskLog.auditor_id)?.real_name
                        ?: "")
            BIND_IMAGE -> {
                val gridBinding = binding as TaskLogGridBaseBinding
                // A null or empty attachment list hides the photo grid.
                if (TextUtils.isEmpty(item.scheduleTaskLog.attachment_md5_list)) {
                    gridBinding.gvPhoto.visibility = View.GONE
                } else {
                    gridBinding.gvPhoto.visibility = View.VISIBLE
                    val options = PhotoOptions()
                    options.isDeletable = false
                    options.maxCount = 50

                    val photoInfoList = ArrayList<PhotoInfo>()
                    // Each image string becomes a PhotoInfo with show type 2 and that string as
                    // its URL. map's result is ignored, and a null list leaves photoInfoList
                    // empty.
                    item.scheduleTaskLog.getImageList()?.map {
                        val photoInfo = PhotoInfo()
                        photoInfo.setShowType(2)
                        photoInfo.setUrl(it)
                        photoInfoList.add(photoInfo)
                    }

                    val adapter = PhotoAdapter(context, photoInfoList, options)
                    adapter.setOnPhotoClickListener(object : PhotoAdapter.OnPhotoClickListener {

                        override fun onPhotoClick(adapter: PhotoAdapter, whichPosition: Int) {
                            // On click the image list is read from the log again and the gallery
                            // opens at the clicked index. The cast needs getImageList to return an
                            // ArrayList.
                            val attachment_md5_list = item.scheduleTaskLog.getImageList() as ArrayList<String>
                            TakePhotoHelper.openPhotoGallery(getActivity(), true, whichPosition, attachment_md5_list)
                        }
                    })

                    gridBinding.gvPhoto.adapter = adapter
                }

                // The task is resolved from this adapter's taskId together with the log's task_id.
                // With no match the title colour is not set.
                val task = ScheduleTaskQuery.findTaskById(taskId, item.scheduleTaskLog.task_id)
                if (task != null) {
                    // A task whose planned start is still ahead keeps a green title.
                    if (task.plan_start_time < ServerTimeHelper.getServerTimeMillis()) {
                        var day = getDaysBetween(ServerTimeHelper.getServerTimeMillis(), task.plan_start_time)
                        // Today only counts once the configured offset into the day has passed
                        if (ServerTimeHelper.getServerTimeMillis() - DateUtil.getStartOfDayMillis(ServerTimeHelper.getServerTimeMillis()) < dayStartOffset) {
                            day -= 1
                        }
                        // Expected progress in percent. For example, day 3 of a 10-unit duration
                        // gives 30.0. It is capped at 100 so that overdue tasks compare against
                        // completion.
                        var p = day.toDouble() / task.duration * 100.0

                        if (p > 100.0) {
                            p = 100.0
                        }

                        // Notice colour when the task ended after its planned end, or when this
                        // log was written after the planned end while status is not 2.
                        if (task.real_end_time != 0L && task.real_end_time > task.plan_end_time) {
                            gridBinding.tvTitle.setTextColor(getColor2(R.color.schedule_progress_notice, context))
                        } else if (task.plan_end_time < item.scheduleTaskLog.log_time && task.status != 2) {
                            gridBinding.tvTitle.setTextColor(getColor2(R.color.schedule_progress_notice, context))

                        } else {
                            // Green when the logged progress meets the expected value: 40 against
                            // 30.0 is green, while 20 is yellow.
                            if (item.scheduleTaskLog.progress_value >= p) {
                                gridBinding.tvTitle.setTextColor(getColor2(R.color.schedule_text_green, context))
                            } else {
                                gridBinding.tvTitle.setTextColor(getColor2(R.color.schedule_yellow, context))
                            }
                        }
                    } else {
                        gridBinding.tvTitle.setTextColor(getColor2(R.color.schedule_text_green, context))
                    }
                }
            }
        }
    }
}
