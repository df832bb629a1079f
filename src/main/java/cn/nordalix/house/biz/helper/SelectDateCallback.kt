/*
 * Confirms the date picked in SelectDateBottomDialogFragment before passing it on. onSelected
 * treats 0 as clearing the appointment time and any other value as a date moved to the end of its
 * day. It then shows a confirmation naming the issue count and, on OK, hands the issue list and
 * that time to the callback. Cancel, or dismissing the sheet, does nothing.
 */
package cn.nordalix.house.biz.helper

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import cn.nordalix.house.R
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment
import cn.nordalix.util.common.DateUtil
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

class SelectDateCallback(private val context: Context, private val list: MutableList<String>, private val callback: ((MutableList<String>, Long) -> Unit)?) : SelectDateBottomDialogFragment.DateSelectCallback {
    override fun onSelected(selectTime: Long) {
        var selectedTime = selectTime
        if (selectedTime != 0L) {
            // A picked time of 0 stays 0 so it still selects the clearing message below.
            selectedTime = DateUtil.getEndOfDayMillis(selectedTime)
        }

        val message = if (selectedTime == 0L)
            context.getString(R.string.building_confirm_cancel_appoint_time, "" + list.size)
        else
            context.getString(R.string.building_confirm_appoint_time, "" + list.size, DateUtil.formatDate(selectedTime))

        val builder = AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
        builder.setTitle(context.getString(R.string.hint))
        builder.setMessage(message)
        builder.setPositiveButton(R.string.ok, object : DialogInterface.OnClickListener {
            @Instrumented
            override fun onClick(dialog: DialogInterface, which: Int) {
                VdsAgent.onClick(this, dialog, which)
                callback?.invoke(list, selectedTime)
            }
        })
        // A null listener still closes the dialog, so Cancel drops the choice without calling the
        // callback.
        builder.setNegativeButton(R.string.cancel, null)
        builder.show()
    }

    override fun onDismiss() {}
}
