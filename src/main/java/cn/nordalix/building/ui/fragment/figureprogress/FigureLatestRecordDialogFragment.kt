/*
 * Shows one progress record in a dialog and lets the user open its picture or a screen with more
 * records. `newInstance` stores the record and project id in the arguments bundle, and
 * `onCreateDialog` reads them back under the same keys. It then fills the status, description,
 * time and picture views of a custom layout and hands that layout to an AppCompat `AlertDialog`.
 * Picture taps go to an optional listener, which the host must set with `setListener` before the
 * user taps.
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
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import common.base.constant.BizConstant
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.building.R
import cn.nordalix.building.domain.biz.progresssummary.ProgressRecord
import cn.nordalix.building.ui.activity.figureprogress.MoreRecordActivity
import cn.nordalix.util.common.DateUtil

class FigureLatestRecordDialogFragment : DialogFragment() {
    private var progressRecord: ProgressRecord? = null
    private var projectId: Long = 0
    private var listener: OnAttachmentClickListener? = null

    //UI 元素
    private lateinit var mView: View
    private lateinit var mContext: Context
    /**
     * 获取资源图片 Listener
     */
    fun getListener(): OnAttachmentClickListener? {
        return listener
    }

    /**
     * `onCreateDialog` has already run by this point, so the dialog exists and its window
     * background can be made transparent. The base call returns no view here, so the dialog's
     * content comes only from the view given to the builder.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * 设置获取资源图片 Listener
     */
    fun setListener(listener: OnAttachmentClickListener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with no parent because the `AlertDialog` builder attaches it later through
        // `setView`.
        mView = LayoutInflater.from(context).inflate(R.layout.building_dialog_figure_progress_latest_record, null)
        mContext = mView.context
        progressRecord = arguments?.getSerializable("RECORD") as? ProgressRecord
        // `Bundle.getLong` returns 0 for a missing key, so the fallback constant applies only when
        // there is no arguments bundle at all.
        projectId = arguments?.getLong("PROJECT_ID") ?: BizConstant.LONG_INVALID_NUMBER
        // With no record, every view keeps its layout defaults and no click handlers are set, not
        // even on the title.
        progressRecord?.let { record ->

            mView.findViewById<TextView>(R.id.tv_title)?.setOnClickListener { dismiss() }

            mView.findViewById<TextView>(R.id.tv_status)?.apply {
                // Status codes other than 1, 2 and 3 leave the text and colour from the layout
                // unchanged.
                when (record.floor_check_status) {
                    1 -> {
                        text = mContext.resources.getString(R.string.building_figure_status_doing)
                        setTextColor(ContextCompat.getColor(mContext, R.color.building_figure_progress_status_doing))
                    }
                    2 -> {
                        text = mContext.resources.getString(R.string.building_figure_status_delay)
                        setTextColor(ContextCompat.getColor(mContext, R.color.building_figure_progress_status_delay))

                    }
                    3 -> {
                        text = mContext.resources.getString(R.string.building_figure_status_finish)
                        setTextColor(ContextCompat.getColor(mContext, R.color.building_figure_progress_status_finish))

                    }
                }
            }

            mView.findViewById<TextView>(R.id.tv_desc)?.apply {
                text = record.desc ?: ""
            }

            mView.findViewById<TextView>(R.id.tv_time)?.apply {
                // `check_at` is in seconds, so it is converted to milliseconds before being
                // formatted with the pattern from resources.
                text = DateUtil.formatMillisWithPattern(DateUtil.secondsToMillis(record.check_at), this@FigureLatestRecordDialogFragment.resources.getString(R.string.building_figure_progress_data_format))
            }

            mView.findViewById<ImageView>(R.id.image_pic)?.apply {
                // Only the first picture is shown as a preview; with a null or empty list the view
                // is hidden, and a gone view receives no taps.
                if (!record.attachment_addr_list.isNullOrEmpty()) {
                    visibility = View.VISIBLE
                    ImageLoader.loadUrl(mContext, record.attachment_addr_list[0], this)

                } else {
                    visibility = View.GONE
                }
                // Always reports index 0 with the whole list, because only the first picture is
                // displayed.
                setOnClickListener { listener?.onAttachmentsClick(0, record.attachment_addr_list) }
            }

            mView.findViewById<TextView>(R.id.tv_more_record)?.setOnClickListener {
                // Dismissed right after starting the activity so the dialog does not remain behind
                // it.
                MoreRecordActivity.start(mContext, projectId, record.check_item_key, record.building_id, record.floor_id)
                dismiss()
            }
        }

        val builder = androidx.appcompat.app.AlertDialog.Builder(mContext, R.style.Theme_AppCompat_Light_Dialog_Alert)
        builder.setView(mView)

        return builder.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    interface OnAttachmentClickListener {
        /**
         * 点击图片中资源图片事件，点击的某一个图片，根据点击的图片下标 index 将全部图片集合集合传递给外部
         */
        fun onAttachmentsClick(index: Int, imageUrls: List<String>)
    }

    companion object {
        val tag: String = FigureLatestRecordDialogFragment::class.java.simpleName

        /**
         * 创建 FigureLatestRecordDialogFragment
         */
        fun newInstance(projectId: Long, record: ProgressRecord): FigureLatestRecordDialogFragment {
            // These keys must match the ones read in `onCreateDialog`, or the dialog shows
            // defaults.
            val args = Bundle().apply {
                putSerializable("RECORD", record)
                putLong("PROJECT_ID", projectId)
            }
            return FigureLatestRecordDialogFragment().apply {
                arguments = args
            }
        }
    }
}
