/*
 * Shows the latest check of one household in a dialog: a status label and colour, a description,
 * the check time, the first attachment image and a link to the full record history. newInstance
 * packs the record, household and project id into the arguments. onCreateDialog reads them back,
 * fills the inflated layout and wraps it in an AlertDialog. Two nested click listeners keep the
 * household and a reference to the fragment. The image listener forwards the attachment list to
 * the host's Callback, and the other opens MoreRecordActivity, then notifies the host and
 * dismisses the dialog.
 */
package cn.nordalix.building.ui.fragment.figureprogress

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import common.base.constant.BizConstant
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.building.R
import cn.nordalix.building.domain.biz.progresssummary.ProgressHouseHold
import cn.nordalix.building.domain.biz.progresssummary.ProgressRecord
import cn.nordalix.building.ui.activity.figureprogress.MoreRecordActivity
import cn.nordalix.util.common.DateUtil

class FigureLatestHouseHoldDialogFragment : DialogFragment() {
    /**
     * Set in onCreateDialog from the inflated view, and read later by MoreRecordClickListener, so
     * that listener relies on the dialog having been created.
     */
    private lateinit var mContext: Context
    private lateinit var mView: View

    private var record: ProgressRecord? = null
    private var houseHold: ProgressHouseHold? = null
    /**
     * If arguments is null this falls back to BizConstant.LONG_INVALID_NUMBER, but a bundle
     * without the key yields 0 from getLong.
     */
    private var projectId: Long = 0
    
    /**
     * Not stored in the arguments bundle, so it holds only what the host assigns to this instance;
     * while it is null, clicks reach no host.
     */
    var listener: Callback? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Let the dialog's own layout define the visible background
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with no parent because the AlertDialog supplies the container through setView.
        mView = LayoutInflater.from(context).inflate(R.layout.building_dialog_figure_progress_latest_record, null)
        mContext = mView.context

        record = arguments?.getSerializable("RECORD") as? ProgressRecord
        houseHold = arguments?.getSerializable("HOUSE_HOLD") as? ProgressHouseHold
        projectId = arguments?.getLong("PROJECT_ID") ?: BizConstant.LONG_INVALID_NUMBER
        // Without a household, the dialog shows the bare layout with no text filled in and no
        // click handlers.
        if (houseHold != null) {
            val titleView = mView.findViewById<View>(R.id.tv_title) as TextView?
            titleView?.setOnClickListener { dismiss() }
            
            val statusView = mView.findViewById<View>(R.id.tv_status) as TextView?
            if (statusView != null) {
                // 1: in progress, 2: delayed, 3: finished
                when (houseHold!!.check_status) {
                    1 -> {
                        statusView.text = mContext.resources.getString(R.string.building_figure_status_doing)
                        statusView.setTextColor(ContextCompat.getColor(mContext, R.color.building_figure_progress_status_doing))
                    }
                    2 -> {
                        statusView.text = mContext.resources.getString(R.string.building_figure_status_delay)
                        statusView.setTextColor(ContextCompat.getColor(mContext, R.color.building_figure_progress_status_delay))
                    }
                    3 -> {
                        statusView.text = mContext.resources.getString(R.string.building_figure_status_finish)
                        statusView.setTextColor(ContextCompat.getColor(mContext, R.color.building_figure_progress_status_finish))
                    }
                }
            }
            
            val descView = mView.findViewById<View>(R.id.tv_desc) as TextView?
            descView?.text = houseHold!!.desc ?: ""
            
            // check_at is in seconds, so it is converted to milliseconds before formatting with
            // the pattern from resources.
            val timeView = mView.findViewById<View>(R.id.tv_time) as TextView?
            timeView?.text = DateUtil.formatMillisWithPattern(DateUtil.secondsToMillis(houseHold!!.check_at), 
                    resources.getString(R.string.building_figure_progress_data_format))
            
            val picView = mView.findViewById<View>(R.id.image_pic) as ImageView?
            if (picView != null) {
                // Only the first address is displayed; a null or empty list hides the image.
                val attachments = houseHold!!.attachment_addr_list
                if (attachments != null) {
                    if (!attachments.isEmpty()) {
                        picView.visibility = View.VISIBLE
                        ImageLoader.loadUrl(mContext, attachments[0], picView)
                    } else {
                        picView.visibility = View.GONE
                    }
                } else {
                    picView.visibility = View.GONE
                }
                // Attached even when the image is GONE, but a hidden view receives no clicks, so
                // the callback only fires when an image is shown.
                picView.setOnClickListener(AttachmentClickListener(houseHold!!, this))
            }
            
            val moreRecordView = mView.findViewById<TextView>(R.id.tv_more_record)
            moreRecordView?.setOnClickListener(MoreRecordClickListener(houseHold!!, this))
        }
        
        val builder = AlertDialog.Builder(mContext, R.style.Theme_AppCompat_Light_Dialog_Alert)
        builder.setView(mView)
        return builder.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private class AttachmentClickListener(
            private val houseHold: ProgressHouseHold, 
            private val fragment: FigureLatestHouseHoldDialogFragment) : View.OnClickListener {

        /**
         * Index 0 matches the single image the dialog displays.
         */
        override fun onClick(v: View) {
            fragment.listener?.onAttachmentSelected(0, houseHold.attachment_addr_list)
        }
    }

    private class MoreRecordClickListener(
            private val houseHold: ProgressHouseHold, 
            private val fragment: FigureLatestHouseHoldDialogFragment) : View.OnClickListener {

        override fun onClick(v: View) {
            // With no record, no activity is started, but the host is still notified and the
            // dialog is still dismissed.
            fragment.record?.let { MoreRecordActivity.start(fragment.mContext, fragment.projectId,
                    it.check_item_key, it.building_id, it.floor_id, houseHold.household_id) }

            // The activity is started before dismissing, while fragment.mContext is still the
            // dialog's context.
            fragment.listener?.onDismiss()
            fragment.dismiss()
        }
    }

    companion object Factory {
        val TAG: String = FigureLatestHouseHoldDialogFragment::class.java.simpleName

        /**
         * The keys written here must match the ones onCreateDialog reads; both record and
         * household are Serializable extras.
         */
        fun newInstance(projectId: Long, record: ProgressRecord, houseHold: ProgressHouseHold): FigureLatestHouseHoldDialogFragment {
            val bundle = Bundle()
            bundle.putSerializable("RECORD", record)
            bundle.putSerializable("HOUSE_HOLD", houseHold)
            bundle.putLong("PROJECT_ID", projectId)

            val fragment = FigureLatestHouseHoldDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The host implements this to receive attachment taps, with the start index and full address
     * list, and dismissal after the more-records link.
     */
    interface Callback {
        fun onAttachmentSelected(attachmentIndex: Int, attachmentAddrList: List<String>)
        fun onDismiss()
    }
}
