/*
 * Shows a month calendar strip and adds itself to the hosting activity's decor view, pushed down
 * by the status-bar height plus 44dp. The context must be an Activity. Tapping a day turns it into
 * epoch milliseconds and passes them to mDateListener. Paging to another month rewrites the
 * year/month header. Expanding or collapsing the calendar layout flips the arrow icon and reports
 * the content translation and the expanded state to topViewHeightChange. Callers assign both
 * listeners after construction and mark task days through setSchemeDates.
 */
package cn.nordalix.schedule.completed.ui

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import cn.nordalix.bizbase.util.TaskDate
import cn.nordalix.schedule.R
import cn.nordalix.schedule.query.DensityUtil
import cn.nordalix.schedule.query.getColor2
import com.squareup.timessquare.calendarview.Calendar
import com.squareup.timessquare.calendarview.CalendarLayout
import com.squareup.timessquare.calendarview.CalendarView
import com.squareup.timessquare.calendarview.CustomAnimateEndListener
import kotlinx.android.synthetic.main.schedule_calendar_select_view.view.*
import java.util.ArrayList

class CalendarFilterView : LinearLayout {

    /**
     * Constructing the view has side effects: initView attaches it to the activity window straight
     * away.
     */
    constructor(context: Context) : super(context)
    {
        initView()
    }

    interface DateListener {
        fun onDateChange(dateTime: Long)
    }

    interface HeightChangeListener {
        fun onHeightChanged(translateY: Int, isExpand: Boolean)
    }

    private lateinit var rootView: View

    var mDateListener: DateListener? = null

    var topViewHeightChange: HeightChangeListener? = null

    private fun refreshExpandIcon() {
        if (calendar_layout.isExpand) {
            iv_expand_calendar.setImageDrawable(context.getResources().getDrawable(R.drawable.calendar_layout_expand_up))
        } else {
            iv_expand_calendar.setImageDrawable(context.getResources().getDrawable(R.drawable.calendar_layout_expand_down))
        }
    }

    private fun initView() {
        rootView = LayoutInflater.from(context).inflate(
            R.layout.schedule_calendar_select_view, this
        )
        // If the context is not an Activity, this cast throws ClassCastException.
        val activity = context as Activity
        activity.window.decorView.let {
            (it as ViewGroup).addView(this)
            // The cast depends on the decor view being a FrameLayout, so the addView call just
            // above gave this view FrameLayout.LayoutParams.
            val params = layoutParams as FrameLayout.LayoutParams
            // Place the view below the status bar and a 44dp title bar
            params.topMargin = common.base.util.display.DensityUtil.getStatusBarHeight(activity) + DensityUtil.dpToPx(44f, context)
        }

        iv_expand_calendar.setOnClickListener {
            toggleCalendar()
        }
        calendarView.setOnDateSelectedListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                // getInstance starts from the current moment, so the result is the chosen day at
                // the current time of day, not at midnight.
                val c = java.util.Calendar.getInstance()
                // calendar!! throws if the library ever passes a null day.
                c.set(java.util.Calendar.YEAR, calendar!!.year)
                // The library's month is 1-based, while java.util.Calendar's is 0-based, so a
                // library month of 3 becomes MONTH 2.
                c.set(java.util.Calendar.MONTH, calendar.month - 1)
                c.set(java.util.Calendar.DAY_OF_MONTH, calendar.day)
                mDateListener?.onDateChange(c.timeInMillis)
            }

        })
        // Until the first month change, the header shows the calendar's current year and month.
        tv_date.text = String.format(
            context.getString(R.string.schedule_current_month),
            calendarView.curYear,
            calendarView.curMonth
        )
        calendarView.setOnMonthChangeListener { year, month ->
            tv_date.text = String.format(context.getString(R.string.schedule_current_month), year, month)
        }

        calendar_layout.setCustomAnimateEndListener(object : CustomAnimateEndListener {})
        calendar_layout.setOnMonthVisibleChangeListener(object : CalendarLayout.OnMonthVisibleChangeListener {

            // Runs each time the month view is shown or hidden, so the icon and the listener see
            // the state after the change.
            override fun onMonthVisibleChange() {
                refreshExpandIcon()
                topViewHeightChange?.onHeightChanged(calendar_layout.contentViewTranslateY, calendar_layout.isExpand)
            }
        })
    }

    fun isExpanded() = calendar_layout.isExpand

    fun toggleCalendar() {
        calendar_layout.toggle()
    }

    /**
     * The whole list goes to setSchemeDate in one call, all with the primary color and empty
     * scheme text; an empty list passes an empty scheme list.
     */
    fun setSchemeDates(taskDateList: List<TaskDate>) {
        val schemes: MutableList<Calendar> = ArrayList()
        taskDateList.forEach {
            schemes.add(
                Calendar().withScheme(
                    it.year,
                    it.month,
                    it.day,
                    getColor2(R.color.schedule_colorPrimary, context),
                    ""
                )
            )
        }
        calendarView.setSchemeDate(schemes)
    }
}
