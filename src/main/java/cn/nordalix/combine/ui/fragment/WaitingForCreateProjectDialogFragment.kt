/*
 * Builds a titled alert dialog around a waiting layout and makes it impossible to dismiss by back
 * press or by touching outside. Nothing in this class closes it, so whoever shows it must dismiss
 * it.
 */
package cn.nordalix.combine.ui.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import cn.nordalix.combine.R

class WaitingForCreateProjectDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // activity!! throws if the fragment is not attached when the dialog is created.
        val inflater = activity!!.layoutInflater
        val view = inflater.inflate(R.layout.combine_activity_waiting_for_create_project, null)

        // This sets the fragment-level flag, while the calls below set the same restriction on the
        // dialog itself.
        isCancelable = false

        return AlertDialog.Builder(activity!!).apply {
            setTitle(R.string.combine_create_project_waiting_title)
            setView(view)
        }.create().apply {
            //点击对话框之外的区域是否让对话框消失, 这里设置不消失
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    companion object {

        private val TAG = WaitingForCreateProjectDialogFragment::class.java.simpleName

        fun getTag() = TAG
    }
}
