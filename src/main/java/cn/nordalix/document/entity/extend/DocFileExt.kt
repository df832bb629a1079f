/*
 * Extension functions that derive display and local-state details from a DocumentFile: its name,
 * size and time text, first directory segment, type icon and status mark. The local checks fetch
 * the resource log and file services through ARouter on each call. They compare the log's
 * version_hash with the file's file_hash to decide whether the local copy is current.
 */
package cn.nordalix.document.entity.extend

import android.content.Context
import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.document.R
import cn.nordalix.document.biz.helper.DocumentOpenHelper
import cn.nordalix.document.biz.helper.ViewDocumentHelper
import cn.nordalix.document.biz.service.DocumentFileService
import cn.nordalix.document.biz.service.DocumentResourceLogService
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.NumberFormatter
import com.alibaba.android.arouter.launcher.ARouter
import java.util.Date

fun DocumentFile.isNeedCheckSyncConfig(): Boolean {
    return this.file_classify == 5
}

/**
 * Returns false when no log exists for the file_uuid; otherwise it returns true when the logged
 * version_hash differs from file_hash.
 */
fun DocumentFile.isLocalFileNeedUpdate(): Boolean {
    val documentResourceLog = ARouter.getInstance().navigation(
            DocumentResourceLogService::class.java
    ).findByFileUuid(this.file_uuid)
    documentResourceLog?.apply {
        return version_hash != this@isLocalFileNeedUpdate.file_hash
    }
    return false
}

/**
 * Returns an empty string when no log is found for this file.
 */
fun DocumentFile.getLocalFilePath(): String {
    val documentResourceLog = ARouter.getInstance().navigation(
            DocumentResourceLogService::class.java
    ).findByFileUuid(this.file_uuid)
    documentResourceLog?.let {
        return it.local_path
    }
    return ""
}

fun DocumentFile.getFullFileName(): String {
    return "${this.file_name}.${this.file_suffix}"
}

fun DocumentFile.getFileSizeStr(): String {
    if (this.is_dir) {
        return ""
    }

    // The helper returns a pair whose number is rounded to one decimal; the second element is
    // appended directly, with no space.
    val formatResult = DocumentOpenHelper.formatFileSize(this.file_size)
    return NumberFormatter.formatOneDecimal(formatResult.first.toDouble()) + formatResult.second
}

fun DocumentFile.getFileSizeAndUpdateTime(context: Context): String {
    // The time part is the relative date from ServerTimeHelper plus the update_at time as HH:mm;
    // for a directory, the size part is empty.
    return context.getString(
            R.string.doc_item_file_size_and_update_time,
            this.getFileSizeStr(),
            ServerTimeHelper.formatRelativeDate(context, Date(this.update_at)) + " " +
                    DateUtil.formatMillisWithPattern(this.update_at, "HH:mm")
    )
}

fun DocumentFile.getFileMarkResourceId(): Int? {
    val documentFileService = ARouter.getInstance().navigation(
            DocumentFileService::class.java
    )
    val documentResourceLogService = ARouter.getInstance().navigation(
            DocumentResourceLogService::class.java
    )

    // For a directory, this gives the need-update mark when hasFile is true, else the succeed mark
    // when nothing is pending, else null.
    if (this.is_dir) {
        var imageResId: Int? = null
        if (documentFileService.hasFile(this)) {
            imageResId = R.drawable.doc_file_mark_need_update
        } else if (!documentResourceLogService.hasPendingUpdate(this)) {
            imageResId = R.drawable.doc_file_mark_succeed
        }
        return imageResId
    }

    val documentResourceLog = documentResourceLogService.findByFileUuid(this.file_uuid)
    documentResourceLog?.let {
        // With a log, a regular file at local_path gives succeed or need-update according to the
        // hash match; otherwise it gives need-update only if isLocalValid, else null.
        return if (FileUtils.isRegularFile(it.local_path)) {
            if (it.version_hash == this.file_hash) {
                R.drawable.doc_file_mark_succeed
            } else {
                R.drawable.doc_file_mark_need_update
            }
        } else {
            if (documentFileService.isLocalValid(this)) {
                R.drawable.doc_file_mark_need_update
            } else {
                null
            }
        }
    }
    return null
}

fun DocumentFile.getDirPath(): String {
    var dirPath = "/"
    if (!TextUtils.isEmpty(this.parent_file_uuid) && !TextUtils.isEmpty(this.path)) {
        // Only the first segment is kept, so a/b/c.pdf gives a; a leading or missing slash, or an
        // empty parent_file_uuid, leaves "/".
        val firstDirIndex = this.path.indexOf("/")
        if (firstDirIndex > 0) {
            dirPath = this.path.substring(0, firstDirIndex)
        }
    }
    return dirPath
}

fun DocumentFile.getFileIconResourceId(): Int {
    if (this.is_dir) {
        return R.drawable.doc_file_icon_dir
    }
    return when (this.file_classify) {
        // Classify 15 is checked before any suffix. Other suffixes are exact string matches, with
        // image extensions tried first.
        15 -> if (this.file_suffix == "dwg") R.drawable.doc_file_icon_dwg else R.drawable.doc_file_icon_3d_model
        else -> when (val fileSuffix = this.file_suffix) {
            in ViewDocumentHelper.getAllImageExtensions() -> R.drawable.doc_file_icon_image
            "pdf" -> R.drawable.doc_file_icon_pdf
            "doc", "docx" -> R.drawable.doc_file_icon_word
            "ppt", "pptx" -> R.drawable.doc_file_icon_ppt
            "xls", "xlsx" -> R.drawable.doc_file_icon_excel
            else -> R.drawable.doc_file_icon_unknown
        }
    }
}
