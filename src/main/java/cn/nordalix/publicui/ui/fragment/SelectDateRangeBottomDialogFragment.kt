/*
 * Shows a range-picking calendar in a bottom sheet and reports the picked range through a
 * listener. onCreateDialog supplies the sheet dialog, onCreateView inflates the layout, and
 * onViewCreated then wires the calendar and buttons, since those views exist only after inflation.
 * onStart stretches the sheet to full screen height. beginMillis and endMillis are updated by
 * confirm and clear, so reopening the same instance preselects the last result.
 */
package cn.nordalix.publicui.ui.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatDialogFragment

import cn.nordalix.publicui.R
import common.base.util.display.DensityUtil

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.squareup.timessquare.CalendarPickerView

import kotlinx.android.synthetic.main.fragment_select_date_range_bottom_dialog.*

import java.util.Calendar
import java.util.Date

/**
 * Bottom sheet with a calendar in range mode. Confirm reports the first and the last picked day (each
 * at 00:00) and closes; clear, shown when isShowClear is set, reports 0 for both. Without rangeStart and
 * rangeEnd the calendar runs from one year before today to one year after. beginMillis and endMillis
 * preselect a range when both are set and inside the calendar.
 */
class SelectDateRangeBottomDialogFragment @JvmOverloads constructor(var listener: DateRangeListener? = null,
                                                                    private val rangeStart: Long? = null,
                                                                    private val rangeEnd: Long? = null,
                                                                    var beginMillis: Long = 0,
                                                                    var endMillis: Long = 0,
                                                                    private val isShowClear: Boolean = false) : AppCompatDialogFragment() {

    companion object {
        val TAG: String = SelectDateRangeBottomDialogFragment::class.java.simpleName
    }

    /**
     * After confirm or clear, onDateRangeSelected comes first and onDismiss follows. Cancel, or
     * any other dismissal, gives only onDismiss.
     */
    interface DateRangeListener {
        fun onDateRangeSelected(beginMillis: Long, endMillis: Long)
        fun onDismiss()
    }

    private fun setupCalendar() {
        // Truncating today to midnight puts the default bounds, one year back and one year ahead,
        // on day boundaries.
        val today = Calendar.getInstance()
        today.set(Calendar.HOUR_OF_DAY, 0)
        today.set(Calendar.MINUTE, 0)
        today.set(Calendar.SECOND, 0)
        today.set(Calendar.MILLISECOND, 0)
        // The custom bounds apply only when both are given; a lone rangeStart or rangeEnd is
        // ignored, and the default two-year window is used.
        val minDate = if (rangeStart != null && rangeEnd != null) Date(rangeStart) else Calendar.getInstance().apply {
            time = today.time
            add(Calendar.YEAR, -1)
        }.time
        val maxDate = if (rangeStart != null && rangeEnd != null) Date(rangeEnd) else Calendar.getInstance().apply {
            time = today.time
            add(Calendar.YEAR, 1)
        }.time
        val initializer = calendar_view.init(minDate, maxDate).inMode(CalendarPickerView.SelectionMode.RANGE)
        // The calendar refuses days outside [minDate, maxDate), so such a preselection is left out.
        if (beginMillis != 0L && endMillis != 0L && beginMillis >= minDate.time && endMillis < maxDate.time) {
            // Passing the two ends in range mode preselects every day from the begin day to the
            // end day.
            initializer.withSelectedDates(listOf(Date(beginMillis), Date(endMillis)))
        }

        // Cancel reports nothing, and the fields keep their values.
        btn_cancel.setOnClickListener { dialog?.dismiss() }
        btn_confirm.setOnClickListener {
            val dates = calendar_view.selectedDates
            // With nothing picked, confirm only closes, and the previous beginMillis and endMillis
            // stay.
            if (dates.isNotEmpty()) {
                // The first and last entries are the ends of the range; with a single picked day
                // both are the same date.
                beginMillis = dates.first().time
                endMillis = dates.last().time
                listener?.onDateRangeSelected(beginMillis, endMillis)
            }
            dialog?.dismiss()
        }
        tv_clear_date.visibility = if (isShowClear) View.VISIBLE else View.GONE
        tv_clear_date.setOnClickListener {
            // Zeroing the fields also stops a reopened instance from preselecting a range, because
            // the preselection is skipped when either value is 0.
            beginMillis = 0
            endMillis = 0
            listener?.onDateRangeSelected(0, 0)
            dialog?.dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_select_date_range_bottom_dialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupCalendar()
    }

    override fun onStart() {
        super.onStart()
        // design_bottom_sheet is the container inside BottomSheetDialog; without a dialog or that
        // view, the default sheet size stays.
        val bottomSheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet) ?: return
        bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // A peek height of the full screen plus the expanded state shows the whole calendar at
        // once, without dragging.
        behavior.peekHeight = DensityUtil.getScreenHeight(context)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireActivity(), R.style.BottomSheetDialogCorner)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for every way the sheet closes, so the listener always hears about dismissal.
        listener?.onDismiss()
    }
}
