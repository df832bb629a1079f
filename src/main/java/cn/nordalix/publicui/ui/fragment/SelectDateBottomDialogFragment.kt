/*
 * Shows a bottom sheet where the user picks a day from a calendar and, in some modes, a time of
 * day, then reports the result as epoch milliseconds through DateSelectCallback. onCreateDialog
 * builds the sheet. onViewCreated calls setupCalendar, which sets the calendar's range and
 * listeners and ends with initTime. initTime seeds hour and minute and, in modes 3 to 5, calls
 * setupViews to wire the time picker and the confirm button. The calendar listener overwrites
 * timeMillis with the chosen day, and confirm joins that day with hour and minute.
 */
package cn.nordalix.publicui.ui.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.TimePicker

import androidx.appcompat.app.AppCompatDialogFragment

import cn.nordalix.publicui.R
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.DateUtil
import common.base.util.display.DensityUtil

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.squareup.timessquare.CalendarPickerView

import kotlinx.android.synthetic.main.fragment_select_date_bottom_dialog.*

import java.util.Calendar
import java.util.Date

/**
 * mode   1：只选日期，选中日期后立即回调并关闭
 * mode   2：同 mode 1
 * mode   3：日期下方显示时间选择器，隐藏分钟设置控件，只能选择小时，分钟固定为 00
 * mode   4：日期下方显示时间选择器，可选择小时和分钟
 * mode   5：同 mode 4
 */
class SelectDateBottomDialogFragment @JvmOverloads constructor(var timeMillis: Long = 0,
                                     var callback: DateSelectCallback? = null,
                                     private val rangeStart: Long? = null,
                                     private val rangeEnd: Long? = null,
                                     var mode: Int? = 2) : AppCompatDialogFragment() {
    /**
     * The pending time of day shown in tv_selected_time; confirm writes these into the chosen day.
     */
    private var hour: Int = 0
    private var minute: Int = 0

    companion object {
        val TAG: String = SelectDateBottomDialogFragment::class.java.simpleName
    }

    /**
     * Hides the minute column by its platform id, then hides the second child of the second child
     * of the picker's first child; any exception from a different view layout is only printed,
     * leaving the picker unchanged.
     */
    private fun hideMinutePicker() {
        try {
            val idMinute = Resources.getSystem().getIdentifier("minute", "id", "android")
            timePicker.findViewById<NumberPicker>(idMinute)?.let {
                it.visibility = View.GONE
            }
            val tvStartTime = timePicker.getChildAt(0) as ViewGroup
            val tvParentTime = tvStartTime.getChildAt(1) as ViewGroup
            tvParentTime.getChildAt(1).visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupViews() {
        val paramsSelectDate = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // The 120dp bottom margin on the date block leaves room for the time row shown below it.
        paramsSelectDate.setMargins(0, 0, 0, DensityUtil.dp2px(context, 120f))
        ll_select_date.layoutParams = paramsSelectDate

        ll_select_time.visibility = View.VISIBLE
        timePicker.setIs24HourView(true)
        timePicker.descendantFocusability = TimePicker.FOCUS_BLOCK_DESCENDANTS
        timePicker.currentHour = hour
        timePicker.currentMinute = minute
        timePicker.setOnTimeChangedListener { _, hourOfDay, minute ->
            hour = hourOfDay
            // In mode 3 the minute is not updated from the picker, so it stays at the 0 set by
            // initTime.
            if (mode == null || mode != 3) {
                this.minute = minute
            }
            // Zero-padded, so hour 7 and minute 5 show as "07:05".
            tv_selected_time.text = "${String.format("%02d", hour)}:${String.format("%02d", this.minute)}"
        }
        tv_selected_time.text = "${String.format("%02d", hour)}:${String.format("%02d", this.minute)}"
        ll_expand.setOnClickListener {
            if (ClickThrottle.isFastClick()) {
                return@setOnClickListener
            }
            if (timePicker.visibility == View.VISIBLE) {
                timePicker.visibility = View.GONE
                iv_expand.setImageResource(R.drawable.ic_black_expand_up)
            } else {
                timePicker.visibility = View.VISIBLE
                iv_expand.setImageResource(R.drawable.ic_black_expand_down)
            }
        }
        btn_cancel.setOnClickListener {
            dialog?.dismiss()
        }
        btn_confirm.setOnClickListener {
            val c = Calendar.getInstance()
            // With no day chosen and no initial value, timeMillis is 0 and today's date is used;
            // seconds and milliseconds are cleared, so the result falls on a whole minute.
            c.time = if (timeMillis != 0L) Date(timeMillis) else Date()
            c.set(Calendar.HOUR_OF_DAY, hour)
            c.set(Calendar.MINUTE, minute)
            c.set(Calendar.SECOND, 0)
            c.set(Calendar.MILLISECOND, 0)
            callback?.onSelected(c.timeInMillis)
            dialog?.dismiss()
        }
    }

    private fun initTime() {
        // A nonzero timeMillis supplies the starting hour and minute; otherwise they come from the
        // picker's current values.
        this.hour = if (timeMillis != 0L) DateUtil.getHourOfDay(timeMillis) else timePicker.currentHour
        this.minute = if (timeMillis != 0L) DateUtil.getMinuteOfHour(timeMillis) else timePicker.currentMinute
        // Modes 1 and 2 zero the time and close on tap, so the callback gets the calendar's date
        // unchanged. Mode 3 zeroes the minute before setupViews, so the picker starts at :00.
        // Other values run no setup.
        if (mode != null) {
            when (mode) {
                1 -> {
                    hour = 0
                    minute = 0
                }
                2 -> {
                    hour = 0
                    minute = 0
                }
                3 -> {
                    minute = 0
                    setupViews()
                    hideMinutePicker()
                }
                4 -> {
                    setupViews()
                }
                5 -> {
                    setupViews()
                }
            }
        }
    }

    private fun setupCalendar() {
        // Both calendars start at tomorrow midnight; the second is moved one year on and ends the
        // default range. For example, if today is the 10th, the range ends on the 11th of the same
        // month a year later.
        val calendarStart = Calendar.getInstance()
        calendarStart.set(Calendar.HOUR_OF_DAY, 0)
        calendarStart.set(Calendar.MINUTE, 0)
        calendarStart.set(Calendar.SECOND, 0)
        calendarStart.set(Calendar.MILLISECOND, 0)
        calendarStart.add(Calendar.DATE, 1)
        val calendar = Calendar.getInstance()
        calendar.time = calendarStart.time
        calendar.add(Calendar.YEAR, 1)
        if (timeMillis != 0L) {
            // The explicit range is used only when both bounds are given.
            if (rangeStart != null && rangeEnd != null) {
                calendar_view.init(Date(rangeStart), Date(rangeEnd))
                        .inMode(CalendarPickerView.SelectionMode.SINGLE)
                        .withSelectedDate(Date(timeMillis))
            } else {
                // A past timeMillis becomes the range start, so the preselected day lies inside
                // the range; otherwise the range starts now.
                if (timeMillis < DateUtil.now()) {
                    calendar_view.init(Date(timeMillis), calendar.time)
                            .inMode(CalendarPickerView.SelectionMode.SINGLE)
                            .withSelectedDate(Date(timeMillis))
                } else {
                    calendar_view.init(Calendar.getInstance().time, calendar.time)
                            .inMode(CalendarPickerView.SelectionMode.SINGLE)
                            .withSelectedDate(Date(timeMillis))
                }
            }
        } else {
            if (rangeStart != null && rangeEnd != null) {
                calendar_view.init(Date(rangeStart), Date(rangeEnd))
                        .inMode(CalendarPickerView.SelectionMode.SINGLE)
            } else {
                calendar_view.init(Calendar.getInstance().time, calendar.time)
                        .inMode(CalendarPickerView.SelectionMode.SINGLE)
            }
        }
        calendar_view.setOnDateSelectedListener(object : CalendarPickerView.OnDateSelectedListener {
            override fun onDateSelected(date: Date) {
                // The picked day replaces timeMillis; in modes 3 to 5 nothing is reported until
                // confirm.
                timeMillis = date.time
                if (mode == 1) {
                    callback?.onSelected(timeMillis)
                    dialog?.dismiss()
                } else if (mode == 2) {
                    callback?.onSelected(timeMillis)
                    dialog?.dismiss()
                }
            }

            override fun onDateUnselected(date: Date) {

            }

        })
        tv_clear_date.setOnClickListener {
            // Clearing reports 0, the same value that means "no date" for timeMillis.
            callback?.onSelected(0)
            dialog?.dismiss()
        }
        // Runs last, after the calendar is set up, so the time controls are prepared from the same
        // timeMillis.
        initTime()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_select_date_bottom_dialog,container)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs after every dismissal path (cancel, confirm, clear or a date tap in modes 1 and 2),
        // so onDismiss follows any onSelected call.
        super.onDismiss(dialog)
        callback?.onDismiss()
    }

    override fun onStart() {
        super.onStart()
        // The sheet frame is made full height and its peek height set to the screen height, so it
        // opens fully expanded; the !! throws if the frame is not found.
        val bottomSheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.peekHeight = DensityUtil.getScreenHeight(context)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupCalendar()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached to an activity.
        return BottomSheetDialog(activity!!, R.style.BottomSheetDialogCorner)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * onSelected receives epoch milliseconds, or 0 when the date is cleared.
     */
    interface DateSelectCallback {
        fun onSelected(timeMillis: Long)
        fun onDismiss()
    }

}
