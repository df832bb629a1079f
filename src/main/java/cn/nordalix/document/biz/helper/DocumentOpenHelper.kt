/*
 * Opens a document in the screen that fits its classification and answers small questions for
 * document lists: whether a local copy exists, how to show a byte size, and whether a type and
 * mark type pair matches. isLocalFileExists finds the resource log through the ARouter service and
 * checks the recorded path.
 */
package cn.nordalix.document.biz.helper

import android.app.Activity
import androidx.core.util.Pair
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.document.biz.service.DocumentResourceLogService
import cn.nordalix.document.ui.activity.file.SheetActivity
import cn.nordalix.document.ui.activity.file.ViewDocumentActivity
import cn.nordalix.document.ui.activity.file.online.BimOnlineModelActivity
import cn.nordalix.util.common.FileUtils

object DocumentOpenHelper {
    fun openDocument(activity: Activity, documentFile: DocumentFile) {
        // Classifications other than 5, 10 and 15 open nothing.
        when (documentFile.file_classify) {
            10 -> {
                SheetActivity.start(activity, documentFile.file_uuid)
            }
            5 -> {
                ViewDocumentActivity.start(activity, documentFile.file_uuid)
            }
            15 -> {
                BimOnlineModelActivity.launch(activity, documentFile.file_uuid)
            }
        }
    }

    fun isLocalFileExists(fileUuid: String): Boolean {
        // If there is no log for the UUID, the method returns false before any file check.
        val log = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(DocumentResourceLogService::class.java)
            .findByFileUuid(fileUuid) ?: return false

        return FileUtils.isRegularFile(log.local_path)
    }

    fun formatFileSize(size: Int): Pair<Float, String> {
        // For example, 1536 gives (1.5, "KB"), and 0 or a negative size gives (0, "B").
        return when {
            size >= 1048576 -> Pair(size / 1024f / 1024f, "MB")
            size >= 1024 -> Pair(size / 1024f, "KB")
            size > 0 -> Pair(size.toFloat(), "B")
            else -> Pair(0f, "B")
        }
    }

    // 类型为 1、2、9 之一且标记类型为 13 时匹配
    fun isMarkTypeMatch(type: Int, mark_type:Int):Boolean{
        return (type == 2 || type == 1 || type == 9)&&(mark_type == 13)
    }
}
