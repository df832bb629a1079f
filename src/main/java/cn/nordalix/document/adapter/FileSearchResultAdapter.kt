/*
 * Binds a DocumentFile to a search-result row showing its type icon, an optional status mark, its
 * name and its directory path. It mirrors the file-list row binding, except that the path replaces
 * size and time and there is no more icon.
 */
package cn.nordalix.document.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.document.R
import cn.nordalix.document.entity.extend.getDirPath
import cn.nordalix.document.entity.extend.getFileIconResourceId
import cn.nordalix.document.entity.extend.getFileMarkResourceId
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FileSearchResultAdapter(data: MutableList<DocumentFile>) :
    BaseQuickAdapter<DocumentFile, BaseViewHolder>(
        R.layout.doc_item_file_search_result_list,
        data
    ) {
    override fun convert(holder: BaseViewHolder, item: DocumentFile) {
        val ivFileIcon = holder.getView<ImageView>(R.id.iv_file_icon)
        val fileIconResId = item.getFileIconResourceId()
        ImageLoader.loadResource(ivFileIcon.context, fileIconResId, ivFileIcon)

        val ivDownloadIconMark = holder.getView<ImageView>(R.id.iv_download_icon_mark)
        val fileMarkResId = item.getFileMarkResourceId()
        // Visibility is set on both branches so a reused row never keeps the previous file's mark.
        if (fileMarkResId != null) {
            ivDownloadIconMark.visibility = View.VISIBLE
            ImageLoader.loadResource(ivDownloadIconMark.context, fileMarkResId, ivDownloadIconMark)
        } else {
            ivDownloadIconMark.visibility = View.INVISIBLE
        }

        holder.setText(R.id.tv_file_name, item.file_name)

        val tvFilePath = holder.getView<TextView>(R.id.tv_file_path)
        tvFilePath.text = item.getDirPath()
    }
}
