/*
 * Shows a progress record's households in a dialog and opens a detail dialog for any household
 * that has been checked. onCreateDialog inflates the layout itself, reads the RECORD, PROJECT_ID
 * and SHOW_DATE arguments written by newInstance, fills the list and wraps the view in an
 * AlertDialog. That AlertDialog is kept in a field so the detail dialog's onDismiss callback can
 * close this one too. onDetach drops that reference.
 */
package cn.nordalix.building.ui.fragment.figureprogress

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.building.R
import cn.nordalix.building.domain.biz.progresssummary.ProgressHouseHold
import cn.nordalix.building.domain.biz.progresssummary.ProgressRecord
import cn.nordalix.building.ui.adapter.figure.ProgressHouseholdAdapter
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.widget.TakePhotoHelper
import common.base.constant.BizConstant
import java.util.ArrayList

class FigureHouseHoldFragment : DialogFragment() {

    private lateinit var rootView: View
    private var projectId: Long = 0
    private var record: ProgressRecord? = null
    private var adapter: ProgressHouseholdAdapter? = null
    /**
     * Passed to the adapter when the list is built.
     */
    private var showDate = false
    private var alertDialog: Dialog? = null

    private fun initRecyclerView() {
        rootView.findViewById<TextView>(R.id.tv_title)?.apply {
            setOnClickListener { dismiss() }
        }

        rootView.findViewById<RecyclerView>(R.id.rv_house_hold)?.apply {
            // A missing record yields an empty list. The adapter gets a mutable copy, while clicks
            // index into the record's own list.
            val houseHoldList: List<ProgressHouseHold> = record?.house_hold_list ?: ArrayList()
            // Inside apply, a plain adapter refers to the RecyclerView's property, so setting the
            // fragment field needs the qualified this.
            this@FigureHouseHoldFragment.adapter = ProgressHouseholdAdapter(houseHoldList.toMutableList(), showDate)
            this.adapter = this@FigureHouseHoldFragment.adapter
            layoutManager = LinearLayoutManager(context)
            this@FigureHouseHoldFragment.adapter?.setOnItemClickListener { _, _, position ->
                if (ClickThrottle.isFastClick()) return@setOnItemClickListener
                val rec = record ?: return@setOnItemClickListener
                // getOrNull turns a position outside the record's list into an ignored click
                // instead of an exception.
                val houseHold = this@FigureHouseHoldFragment.record?.house_hold_list?.getOrNull(position)
                        ?: return@setOnItemClickListener
                // households that were never checked have nothing to show
                if (houseHold.check_status != 0) {
                    val detailDialog = FigureLatestHouseHoldDialogFragment.newInstance(projectId, rec, houseHold)
                    detailDialog.apply {
                                listener = object : FigureLatestHouseHoldDialogFragment.Callback {
                                    override fun onAttachmentSelected(position: Int, urlList: List<String>) {
                                        // Opens the gallery at the tapped attachment, copying the
                                        // URLs into an ArrayList for the helper.
                                        TakePhotoHelper.openPhotoGallery(detailDialog.activity, true, position, urlList.toCollection(ArrayList()))
                                    }

                                    override fun onDismiss() {
                                        // Closes this household dialog too when the detail dialog
                                        // goes away.
                                        this@FigureHouseHoldFragment.alertDialog?.dismiss()
                                    }
                                }
                            }.show(activity?.supportFragmentManager!!,
                                    FigureLatestHouseHoldDialogFragment.TAG)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // onCreateDialog has already run by this point, so the dialog window exists and its
        // background can be made transparent.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDetach() {
        super.onDetach()
        // With the reference cleared, a late onDismiss from the detail dialog finds nothing to
        // dismiss.
        alertDialog = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        rootView = LayoutInflater.from(context).inflate(R.layout.building_dialog_figure_progress_house_hold, null)
        val context = rootView.context
        // If there is no bundle, these fall back to no dates and the invalid project id; a bundle
        // without PROJECT_ID gives 0 from getLong.
        showDate = arguments?.getBoolean("SHOW_DATE") ?: false
        record = arguments?.getSerializable("RECORD") as? ProgressRecord
        projectId = arguments?.getLong("PROJECT_ID") ?: BizConstant.LONG_INVALID_NUMBER
        // Must come after the arguments are read, since the adapter is built from record and
        // showDate.
        initRecyclerView()

        val builder = AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
        builder.setView(rootView)
        this.alertDialog = builder.create()
        return this.alertDialog!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * The simple class name, for use as a fragment tag.
         */
        val TAG = FigureHouseHoldFragment::class.java.simpleName!!

        /**
         * Writes the same keys that onCreateDialog reads; the record is stored with
         * putSerializable, so ProgressRecord must be Serializable.
         */
        fun newInstance(projectId: Long, record: ProgressRecord, showDate: Boolean): FigureHouseHoldFragment {
            val args = Bundle()
            args.putSerializable("RECORD", record)
            args.putLong("PROJECT_ID", projectId)
            args.putBoolean("SHOW_DATE", showDate)
            val dialog = FigureHouseHoldFragment()
            dialog.arguments = args
            return dialog
        }
    }
}
