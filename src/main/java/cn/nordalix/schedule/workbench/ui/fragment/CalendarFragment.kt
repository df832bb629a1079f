/*
 * Shows a dialog where the user picks a date range for a task and returns the result as start and
 * end millis. onCreateDialog first reads the arguments, which fill two observable dates that the
 * layout is bound to. Calendar selections update those dates. When OK is pressed, the picked days
 * get the original time of day back, and a range whose start is not before its end is rejected
 * with a toast. A valid range is passed to the listener and the dialog is dismissed.
 */
package cn.nordalix.schedule.workbench.ui.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import androidx.fragment.app.DialogFragment
import cn.nordalix.bizbase.util.TaskDate
import cn.nordalix.bizbase.util.getCurrentYear
import cn.nordalix.bizbase.util.toTaskDate
import cn.nordalix.schedule.R
import cn.nordalix.schedule.binding.CalendarPickerBinding
import cn.nordalix.schedule.entity.TaskChange
import cn.nordalix.schedule.query.getFormattedString
import cn.nordalix.schedule.query.getStringOrEmpty
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ToastUtil
import com.squareup.timessquare.VerticalCalendarViewPager
import java.util.Calendar
import java.util.Date

//选择日期的弹出窗口
class CalendarFragment : DialogFragment() {

    /**
     * These fields are filled by loadArguments, changed by the selection callback and read by the
     * OK handler, which assumes they are non-null.
     */
    private val startDate = ObservableField<TaskDate>()
    private val endDate = ObservableField<TaskDate>()

    private lateinit var binding: CalendarPickerBinding
    private var listener: DateRangeListener? = null
    private lateinit var taskChange: TaskChange
    private var dialog: Dialog? = null
    private var workDay: String = ""

    private fun loadArguments() {
        // The "CHANGE_TASK" argument must be present, since a missing one makes this non-null cast
        // throw.
        taskChange = arguments?.getSerializable("CHANGE_TASK") as TaskChange
        workDay = arguments?.getString("work_day") ?: getStringOrEmpty(R.string.default_workday, context)

        // When both change times are 0, the task's plan times seed the range, and otherwise the
        // change times do.
        if (taskChange.change_start_time == 0L && taskChange.change_end_time == 0L) {
            startDate.set(taskChange.task.plan_start_time.toTaskDate())
            endDate.set(taskChange.task.plan_end_time.toTaskDate())
        } else {
            startDate.set(taskChange.change_start_time.toTaskDate())
            endDate.set(taskChange.change_end_time.toTaskDate())
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        loadArguments()

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.schedule_frg_calendar, null, false)
        binding.setStartDate(startDate)
        binding.setEndDate(endDate)
        binding.calendarView.setWorkDay(workDay)

        val nextYear = Calendar.getInstance()
        val lastYear = Calendar.getInstance()
        // These offsets pad the calendar by a year on each side. If the end is two years past the
        // current year, nextYear moves ahead 3 years. If the start is in the current year,
        // lastYear moves back 1 year.
        nextYear.add(Calendar.YEAR, endDate.get()!!.year - getCurrentYear().toInt() + 1)
        lastYear.add(Calendar.YEAR, -(getCurrentYear().toInt() - startDate.get()!!.year) - 1)

        // This uses the same source as loadArguments, so the days shown as selected match the
        // bound dates.
        val highlightedDate: List<Date> = if (taskChange.change_start_time == 0L && taskChange.change_end_time == 0L) {
            listOf(Date(taskChange.task.plan_start_time), Date(taskChange.task.plan_end_time))
        } else {
            listOf(Date(taskChange.change_start_time), Date(taskChange.change_end_time))
        }

        binding.calendarView.selectDateRange(lastYear.time, nextYear.time).apply {
            inMode(VerticalCalendarViewPager.SelectionMode.RANGE)
            withSelectedDates(highlightedDate)
        }

        binding.calendarView.setOnDateSelectedListener(object : VerticalCalendarViewPager.DateSelectedListener {
            override fun onDateSelected(date: Date) {
                val listDate = binding.calendarView.selectedCals
                // SINGLE mode only moves endDate. RANGE mode sets startDate from the first
                // selected day and endDate from the second.
                when (binding.calendarView.selectionMode) {
                    VerticalCalendarViewPager.SelectionMode.SINGLE -> {
                        listDate?.get(0)?.let {
                            endDate.set(it.timeInMillis.toTaskDate())
                        }
                    }
                    VerticalCalendarViewPager.SelectionMode.RANGE -> {
                        listDate?.get(0)?.let {
                            startDate.set(it.timeInMillis.toTaskDate())
                        }
                        // endDate changes only once two days are selected, so one tap leaves the
                        // old end in place.
                        if (listDate.size > 1 && listDate != null) {
                            listDate[1]?.let {
                                endDate.set(it.timeInMillis.toTaskDate())
                            }
                        }
                    }
                    else -> {
                    }
                }
            }

            override fun onDateUnselected(date: Date) {

            }
        })

        val builder = AlertDialog.Builder(activity)
        builder.setTitle(taskChange.task.task_name)
        builder.setView(binding.root)
        builder.setPositiveButton(R.string.ok) { dialog, which ->
            val originBeginDayStartTime = DateUtil.getStartOfDayMillis(taskChange.task.plan_start_time)
            val beginTimeHasHourAndMinuteMillis = taskChange.task.plan_start_time - originBeginDayStartTime

            val originEndDayStartTime = DateUtil.getStartOfDayMillis(taskChange.task.plan_end_time)
            val endTimeHasHourAndMinuteMillis = taskChange.task.plan_end_time - originEndDayStartTime


            // An unchanged start keeps its exact plan time. A different day gets the original time
            // of day added to its timestamp.
            val beginTimeMills = if (startDate.get()!!.timestamp == taskChange.task.plan_start_time) {
                startDate.get()!!.timestamp
            } else {
                startDate.get()!!.timestamp + beginTimeHasHourAndMinuteMillis
            }

            val endTimeMills = if (endDate.get()!!.timestamp == taskChange.task.plan_end_time) {
                endDate.get()!!.timestamp
            } else {
                endDate.get()!!.timestamp + endTimeHasHourAndMinuteMillis
            }

            // Equal or reversed times show a 3000 ms toast with both formatted times, and the
            // dialog stays open.
            if (beginTimeMills >= endTimeMills) {
                ToastUtil.showToastWithDuration(context, getFormattedString(R.string.schedule_calendar_unable, context, DateUtil.formatDateTime(endTimeMills), DateUtil.formatDateTime(beginTimeMills)), 3000)
            } else {
                // With no listener set, the dialog still closes but no callback runs.
                listener?.onTimeRangeSelected(beginTimeMills, endTimeMills)
                dialog.dismiss()
            }
        }
        builder.setNegativeButton(R.string.cancel, DismissClickListener)
        dialog = builder.create()
        return dialog!!
    }

    /**
     * This receives the chosen range in epoch millis, with start before end.
     */
    interface DateRangeListener {
        fun onTimeRangeSelected(startTime: Long, endTime: Long)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun getListener(): DateRangeListener? {
        return listener
    }

    /**
     * The listener is only read when OK is pressed with a valid range.
     */
    fun setListener(listener: DateRangeListener?) {
        this.listener = listener
    }
}
