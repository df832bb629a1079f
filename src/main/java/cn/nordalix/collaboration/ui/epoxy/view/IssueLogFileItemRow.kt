/*
 * Shows a titled section listing files attached to an issue log, with a "see detail" action on
 * each file. The file adapter is created once in init with an empty list, and setLogAppendFiles
 * later replaces its data or hides the whole section. A tap on an item's action view is throttled
 * and then passed to listener with that item's DocumentFileInfo. If no listener is set, the tap
 * does nothing.
 */
package cn.nordalix.collaboration.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import cn.nordalix.collaboration.R
import cn.nordalix.publicui.ui.adapter.AppendFileAdapter
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ListUtils
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.growingio.android.sdk.autoburry.VdsAgent
import kotlinx.android.synthetic.main.collaboration_view_issule_log_file.view.*

class IssueLogFileItemRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnFileClickListener {
        fun onFileClick(fileInfo: DocumentFileInfo)
    }

    // Read at click time, so it can be set or replaced after the row is built.
    var listener: OnFileClickListener? = null
    init {
        inflate(context, R.layout.collaboration_view_issule_log_file, this)
        orientation = VERTICAL
        setBackgroundResource(R.color.theme_widget_background)

        val fileAdapter = AppendFileAdapter(
            ArrayList<DocumentFileInfo>(),
            true,
            resources.getString(R.string.collaboration_see_detail)
        )
        rv_file.layoutManager = LinearLayoutManager(context)
        rv_file.adapter = fileAdapter
        // The adapter only reports child clicks for view ids registered here, so the tv_action
        // check in the handler relies on this call.
        fileAdapter.addChildClickViewIds(R.id.tv_action)
        fileAdapter.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tv_action) {
                // Repeated taps within the throttle window are dropped, so a file is not opened
                // twice.
                if (ClickThrottle.isFastClick()) return@OnItemChildClickListener
                // The position comes from the adapter and indexes its current data, which
                // setLogAppendFiles may have replaced.
                val fileInfo = fileAdapter.data[position] as DocumentFileInfo
                listener?.onFileClick(fileInfo)
            }
        })
    }

    fun setLogAppendFiles(logAppendFiles: List<DocumentFileInfo>?) {
        // Null or empty input hides ll_log_file without clearing the adapter, so the old files
        // stay in it until a non-empty list arrives.
        if (!ListUtils.isEmpty(logAppendFiles)) {
            (rv_file.adapter as? AppendFileAdapter)?.setList(logAppendFiles)
            ll_log_file.visibility = View.VISIBLE
            VdsAgent.onSetViewVisibility(ll_log_file, View.VISIBLE)
        } else {
            ll_log_file.visibility = View.GONE
            VdsAgent.onSetViewVisibility(ll_log_file, View.GONE)
        }
    }

    fun setTitle(title: CharSequence?) {
        // A null title is shown as an empty string.
        tv_log_file_title.text = title ?: ""
    }
}
