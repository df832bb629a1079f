/*
 * Shows a read-only list of check items in an alert dialog. The newInstance overloads put the
 * list, and optionally a flag, into the fragment arguments; onCreateDialog reads them back, picks
 * one of two adapters by the flag, and hides the list when it is missing or empty. The dialog
 * closes through its OK button or a tap outside.
 */
package cn.nordalix.collaboration.ui.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.ui.adapter.CheckItemAdapter
import cn.nordalix.collaboration.ui.adapter.CheckItemSelectAdapter
import cn.nordalix.util.common.ListUtils

class CheckItemDialogFragment : DialogFragment() {
    private var rootView: View? = null
    private var checkItemList: List<CheckItemInfo>? = null

    /**
     * Chooses the adapter: true gives CheckItemAdapter with editing off, while false or an absent
     * argument gives CheckItemSelectAdapter with select mode off.
     */
    private var pieNumTag: Boolean? = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity!!
        rootView = activity.layoutInflater.inflate(
                R.layout.collaboration_dialog_fragment_check_item, null)

        @Suppress("UNCHECKED_CAST")
        checkItemList = arguments?.getSerializable("check_item_info") as? List<CheckItemInfo>
        pieNumTag = arguments?.getBoolean("pie_num_tag", false)

        rootView?.findViewById<RecyclerView>(R.id.rv_check_item)?.let { rv ->
            if (checkItemList != null && !ListUtils.isEmpty(checkItemList)) {
                rv.let {
                    it.layoutManager = LinearLayoutManager(it.context)
                    val adapter = if (pieNumTag == true) {
                        // toMutableList hands the adapter a new list, so the adapter never works
                        // on the Bundle's list itself.
                        CheckItemAdapter(checkItemList!!.toMutableList(), null).apply {
                            this.editable = false
                        }
                    } else {
                        CheckItemSelectAdapter(checkItemList!!.toMutableList(), null).apply {
                            setSelectMode(false)
                        }
                    }
                    it.adapter = adapter
                }
                rv.visibility = View.VISIBLE
            } else {
                rv.visibility = View.GONE
            }
        }

        val builder = activity!!.let {
            AlertDialog.Builder(it).apply {
                setTitle(resources.getString(R.string.collaboration_issue_log_check_item))
                setView(rootView)
                // With a null listener the OK button only dismisses the dialog.
                setPositiveButton(R.string.ok, null)
            }
        }
        return builder.create().apply {
            setCanceledOnTouchOutside(true)
        }
    }

    companion object {
        private val TAG = CheckItemDialogFragment::class.java.simpleName

        fun getTag(): String {
            return TAG
        }

        fun newInstance(checkItemList: ArrayList<CheckItemInfo>): CheckItemDialogFragment {
            val bundle = Bundle()
            bundle.putSerializable("check_item_info", checkItemList)
            val result = CheckItemDialogFragment()
            result.arguments = bundle
            return result
        }

        /**
         * The one-argument overload leaves out "pie_num_tag", so onCreateDialog's default of false
         * applies and the select adapter is used.
         */
        fun newInstance(checkItemList: ArrayList<CheckItemInfo>, fromStatPie: Boolean): CheckItemDialogFragment {
            val bundle = Bundle()
            bundle.putSerializable("check_item_info", checkItemList)
            bundle.putBoolean("pie_num_tag", fromStatPie)
            val result = CheckItemDialogFragment()
            result.arguments = bundle
            return result
        }

    }

}
