/*
 * Shows an alert dialog with a multi-select category tree for a task and reports the chosen
 * category keys to a listener. The listener is looked up in onAttach, first on the parent fragment
 * and then on the host context. onCreateDialog reads the task id and optional filter id from the
 * arguments, loads the tree, and sets OK to send the keys of the checked nodes. OK starts disabled
 * in onStart, and the tree's check callback enables it only while at least one node is checked.
 */
package cn.nordalix.measure.ui.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import cn.nordalix.measure.R
import cn.nordalix.measure.widget.treeview.MultiLeafCategoryTreeView
import common.base.constant.BaseConstant

class SelectMultiCategoryDialogFragment : DialogFragment() {

    /**
     * Stays null when neither the parent fragment nor the host implements the interface, and OK
     * then closes the dialog without reporting anything.
     */
    var listener: onCategorySelectedListener? = null
        private set

    interface onCategorySelectedListener {
        fun onCategoriesSelected(categories: List<String>)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = (parentFragment as? onCategorySelectedListener) ?: (context as? onCategorySelectedListener)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(activity).inflate(R.layout.measure_fragment_dialog_select_multi_category, null)
        val categorySubFilterView = view.findViewById(R.id.category_sub_filter_view) as MultiLeafCategoryTreeView
        // Arguments must be set, or the !! throws, and a missing TASK_ID reads as 0.
        val taskId = arguments!!.getLong("TASK_ID")
        var taskFilterId: Long? = arguments!!.getLong("TASK_FILTER_ID", BaseConstant.LONG_INVALID_NUMBER)
        // An unset filter id means no filter
        if (taskFilterId == BaseConstant.LONG_INVALID_NUMBER) {
            taskFilterId = null
        }
        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle(R.string.measure_select_measure_category)
        builder.setView(view)
        builder.setNegativeButton(R.string.cancel, null)
        builder.setPositiveButton(R.string.ok) { _, _ ->
            listener?.let {
                val checkedNodes = categorySubFilterView.getCheckedNodes()
                it.onCategoriesSelected(checkedNodes.map { category -> category.key })
            }
        }
        // The callback runs with the current checked list, so an empty list disables OK and one
        // checked node enables it.
        categorySubFilterView.loadCategories(taskId, taskFilterId) { checkedList ->
            val positiveButton = (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
            positiveButton.isEnabled = checkedList.isNotEmpty()
        }

        return builder.create()
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            // super.onStart has shown the dialog by this point, so the button exists.
            val positiveButton = (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
            positiveButton.isEnabled = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private val TAG: String = SelectMultiCategoryDialogFragment::class.java.simpleName
    }
}
