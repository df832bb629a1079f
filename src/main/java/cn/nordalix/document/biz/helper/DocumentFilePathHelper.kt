/*
 * Works out where document files and model resources live locally, all under FileDirs' "document"
 * resource directory with resource type 5. Document paths nest the file under its UUID in a
 * sub-directory chosen by classification, and model paths point to the classification-15 root or a
 * per-version folder.
 */
package cn.nordalix.document.biz.helper

import android.content.Context
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.bizcore.db.dataobject.document.DocumentResourceLog
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.util.common.FileUtils
import java.io.File
import common.base.app.BaseApplication

object DocumentFilePathHelper {
    fun getDocumentFilePath(context: Context, documentFile: DocumentFile): String {
        // 按文件分类选择存放目录类型
        val bizType = when (documentFile.file_classify) {
            5 -> 1
            10 -> 2
            15 -> 3
            else -> 1
        }
        val documentDir = FileDirs.getResourceDir(context, "document", 5, bizType)
        FileUtils.createNoMediaFile(documentDir)
        // For uuid "abc" and suffix "pdf" this yields documentDir + "a/abc/abc.pdf". The first
        // character is read, so file_uuid must not be empty.
        val fileDir = StringBuilder()
                .append(documentDir)
                .append(documentFile.file_uuid[0])
                .append(File.separator)
                .append(documentFile.file_uuid)
                .append(File.separator)
                .append(documentFile.file_uuid)
                .append(".")
        // Classification 15 is always stored with a zip extension, whatever file_suffix holds.
        if (documentFile.file_classify == 15) {
            fileDir.append("zip")
        } else {
            fileDir.append(documentFile.file_suffix)
        }
        return fileDir.toString()
    }

    fun getModelRootPath(): String {
        return FileDirs.getResourceDir(BaseApplication.getContext(), "document", 5, 3)
    }

    fun getModelDirPath(zipResourceLog: DocumentResourceLog): String {
        // The result is a folder named version_hash beside the zip at local_path, so each version
        // gets its own directory.
        return File(File(FileUtils.getParentPath(zipResourceLog.local_path)), zipResourceLog.version_hash).absolutePath
    }
}
