package cn.nordalix.bizcore.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.FileProviderHelper
import cn.nordalix.bizcore.R
import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import java.io.File
import java.util.Locale

/**
 * Files appended to issues and logs: picking one, keeping it under the upload folder, its type,
 * and handing it (or a list of photos and videos) to other apps to open or share.
 *
 * File types (DocumentFileInfo.type): 0 image, 1 video, 2 spreadsheet, 3 pdf, 4 text document,
 * 5 presentation, 6 rar, 7 a type that cannot be appended, 8 zip, 9 drawing.
 */
object AppendedFileHelper {

    private const val TEMP_DIR = "appended_files"

    private val IMAGES = listOf("jpg", "jpeg", "png", "gif", "bmp", "webp")
    private val SCALABLE_IMAGES = listOf("jpg", "jpeg", "png", "bmp", "webp")
    private val TYPES = mapOf(
            "mp4" to 1, "3gp" to 1, "mov" to 1, "avi" to 1,
            "xls" to 2, "xlsx" to 2, "pdf" to 3, "doc" to 4, "docx" to 4, "txt" to 4,
            "ppt" to 5, "pptx" to 5, "rar" to 6, "zip" to 8, "7z" to 8, "dwg" to 9)

    /** Lets the user pick a file; the result comes back to the activity under requestCode. */
    @JvmStatic
    fun selectFile(activity: Activity?, requestCode: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
                .setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
        activity?.startActivityForResult(intent, requestCode)
    }

    /**
     * The path of a picked file: a file uri's own path, else a copy of the content in a temporary
     * folder (removed by clearTempFiles); null when it cannot be read.
     */
    @JvmStatic
    fun getFilePathFromUri(context: Context?, uri: Uri): String? {
        if (context == null) {
            return null
        }
        if (uri.scheme == null || uri.scheme == "file") {
            return uri.path
        }
        val target = File(File(context.cacheDir, TEMP_DIR), File(displayName(context, uri)).name)
        target.parentFile?.mkdirs()
        return try {
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { source -> target.outputStream().use { source.copyTo(it) } }
            target.path
        } catch (e: Exception) {
            null
        }
    }

    /** Removes the copies getFilePathFromUri made. */
    @JvmStatic
    fun clearTempFiles(context: Context?) {
        context ?: return
        File(context.cacheDir, TEMP_DIR).deleteRecursively()
    }

    /** Where an appended file is kept: the file's own name in a folder named by its md5. */
    @JvmStatic
    fun buildFilePath(dir: String, md5: String, fileName: String): String {
        val folder = File(dir, md5)
        folder.mkdirs()
        return File(folder, fileName).path
    }

    @JvmStatic
    fun getFileExtension(path: String): String = path.substringAfterLast('/').substringAfterLast('.', "")
            .toLowerCase(Locale.ROOT)

    @JvmStatic
    fun getFileType(path: String): Int {
        val extension = getFileExtension(path)
        return if (extension in IMAGES) 0 else TYPES[extension] ?: 7
    }

    @JvmStatic
    fun isImageType(type: Int): Boolean = type == 0

    /** Spreadsheets, pdf, text documents and presentations, which the document viewer shows. */
    @JvmStatic
    fun isCommonDocType(type: Int): Boolean = type in 2..5

    /** Images the zoomable view can show. */
    @JvmStatic
    fun isScalableImage(extension: String): Boolean = extension.toLowerCase(Locale.ROOT) in SCALABLE_IMAGES

    /**
     * Opens the file with an app that shows its type; callback(false, 0) when done, or with the
     * message of a file that is not on the device.
     */
    @JvmStatic
    fun openFileByOtherApp(activity: Activity, info: DocumentFileInfo?, callback: (Boolean, Int) -> Unit) {
        val file = localFile(info, callback) ?: return
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(contentUri(activity, file), mimeType(file.path))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, info?.file_name))
        callback(false, 0)
    }

    /** Hands the file to the share sheet; callback as openFileByOtherApp. */
    @JvmStatic
    fun shareFile(activity: Activity, info: DocumentFileInfo?, callback: (Boolean, Int) -> Unit) {
        val file = localFile(info, callback) ?: return
        val intent = Intent(Intent.ACTION_SEND).setType(mimeType(file.path))
                .putExtra(Intent.EXTRA_STREAM, contentUri(activity, file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, info?.file_name))
        callback(false, 0)
    }

    /**
     * Hands the photos and videos on their local paths to the share sheet in one intent. The callback
     * gets (true, a message) while the list is made and (false, 0) once the sheet is open; with no
     * file on the device it gets (false, the download-error message) and nothing is shared.
     */
    @JvmStatic
    fun shareFileList(activity: Activity, photos: List<PhotoInfo>?, callback: (Boolean, Int) -> Unit) {
        callback(true, R.string.loading)
        val files = photos.orEmpty().mapNotNull { it.path }.map { File(it) }.filter { it.isFile }
        if (files.isEmpty()) {
            callback(false, R.string.download_error_please_try_again_later)
            return
        }
        val uris = ArrayList(files.map { contentUri(activity, it) })
        val types = files.map { mimeType(it.path) }.distinct()
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
                .setType(if (types.size == 1) types[0] else "*/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, null))
        callback(false, 0)
    }

    /** The app's FileProvider uri of the file. */
    private fun contentUri(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, FileProviderHelper.getAuthority(context), file)

    private fun localFile(info: DocumentFileInfo?, callback: (Boolean, Int) -> Unit): File? {
        val path = info?.path
        if (path == null || !File(path).isFile) {
            callback(false, R.string.download_error_please_try_again_later)
            return null
        }
        return File(path)
    }

    private fun mimeType(path: String): String =
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(path)) ?: "*/*"

    private fun displayName(context: Context, uri: Uri): String {
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst() && !it.isNull(0)) {
                return it.getString(0)
            }
        }
        return uri.lastPathSegment?.substringAfterLast('/') ?: "file"
    }
}
