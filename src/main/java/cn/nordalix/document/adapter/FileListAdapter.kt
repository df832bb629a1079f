/*
 * Binds each DocumentFile to a file-list row showing a type icon, an optional status mark, the
 * name, a size-and-update-time line and a trailing more icon. Every value comes from DocumentFile
 * extension functions. The adapter's only own state is the flag that can hide the more icon for
 * all rows.
 */
package cn.nordalix.document.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.document.R
import cn.nordalix.document.entity.extend.getFileIconResourceId
import cn.nordalix.document.entity.extend.getFileMarkResourceId
import cn.nordalix.document.entity.extend.getFileSizeAndUpdateTime
import cn.nordalix.document.entity.extend.isNeedCheckSyncConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FileListAdapter(data: MutableList<DocumentFile>) :
    BaseQuickAdapter<DocumentFile, BaseViewHolder>(
        R.layout.doc_item_document_file_list,
        data
    ) {

    // 默认显示更多
    private var moreIconEnabled = true

    /**
     * Only rows bound after this call see the new value, because nothing here asks the adapter to
     * rebind.
     */
    fun setMoreIconEnabled(enabled: Boolean) {
        moreIconEnabled = enabled
    }

    override fun convert(helper: BaseViewHolder, item: DocumentFile) {
        val ivFileIcon = helper.getView<ImageView>(R.id.iv_file_icon)
        val fileIconResId = item.getFileIconResourceId()
        ImageLoader.loadResource(ivFileIcon.context, fileIconResId, ivFileIcon)

        val ivDownloadIconMark = helper.getView<ImageView>(R.id.iv_download_icon_mark)
        val fileMarkResId = item.getFileMarkResourceId()
        // Both branches set visibility because row views are reused. INVISIBLE rather than GONE
        // keeps the mark's space, so the row layout does not shift.
        if (fileMarkResId != null) {
            ivDownloadIconMark.visibility = View.VISIBLE
            ImageLoader.loadResource(ivDownloadIconMark.context, fileMarkResId, ivDownloadIconMark)
        } else {
            ivDownloadIconMark.visibility = View.INVISIBLE
        }

        helper.setText(R.id.tv_file_name, item.file_name)

        val tvFileInfo = helper.getView<TextView>(R.id.tv_file_info)
        tvFileInfo.text = item.getFileSizeAndUpdateTime(tvFileInfo.context)

        // The more icon shows only when the flag is on and the file also passes
        // isNeedCheckSyncConfig.
        helper.setVisible(
            R.id.iv_file_more,
            if (moreIconEnabled && item.isNeedCheckSyncConfig()) true else false
        )
    }
}
