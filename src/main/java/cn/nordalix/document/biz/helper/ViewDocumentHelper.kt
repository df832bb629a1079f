/*
 * Classifies file extensions and hands documents to other apps. openDocument and shareDocument
 * both show a loading dialog, then on an IO thread copy the document into a freshly deleted
 * resource directory through prepareCacheFile. Back on the main thread they open a chooser or the
 * system share sheet for that copy, or show a toast when the copy does not exist. For classify-15
 * dwg files, findDwgFilePath locates the source inside the model folder, while shareUrl shares
 * plain text only.
 */
package cn.nordalix.document.biz.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.document.R
import cn.nordalix.document.biz.service.DocumentResourceLogService
import cn.nordalix.document.entity.extend.getFullFileName
import cn.nordalix.document.entity.extend.getLocalFilePath
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.LoadingDialog
import com.alibaba.android.arouter.launcher.ARouter
import gdut.bsx.share2.FileUtil
import gdut.bsx.share2.Share2
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

object ViewDocumentHelper {
    private val imageExtensions = listOf("jpg", "jpeg", "png")

    private val otherImageExtensions = listOf("webp", "bmp", "gif")

    /**
     * Six extensions, with the three from imageExtensions first; getAllImageExtensions hands out
     * this same list.
     */
    private val allImageExtension: List<String> by lazy {
        ArrayList<String>().apply {
            addAll(imageExtensions)
            addAll(otherImageExtensions)
        }
    }

    private val documentExtensions = listOf("doc", "docx", "ppt", "pptx", "xls", "xlsx", "txt", "pdf", "epub")

    fun getAllImageExtensions(): List<String> {
        return allImageExtension
    }

    /**
     * Matches are exact and case-sensitive, so "JPG" is not an image here; the same holds for the
     * checks below.
     */
    fun isImageExtension(extension: String): Boolean {
        return imageExtensions.contains(extension)
    }

    fun isAllImageExtension(extension: String): Boolean {
        return allImageExtension.contains(extension)
    }

    fun isDocumentExtension(extension: String): Boolean {
        return documentExtensions.contains(extension)
    }

    fun isDwgFile(extension: String): Boolean {
        return extension == "dwg"
    }

    /**
     * 把要打开的文件拷贝到缓存目录，这样无论哪个目录的文件都可以打开
     *
     * @param context 上下文
     * @param file    要打开的文件
     * @return 新的文件路径
     */
    private fun prepareCacheFile(context: Context, file: DocumentFile): String {
        // Each call deletes the resource directory recursively first, so only the latest prepared
        // copy remains there.
        val resourceDir = FileDirs.getResourceDir(context, "document", 5, 99)
        val dir = File(resourceDir)
        FileUtils.deleteRecursively(dir)
        var newPath = resourceDir + file.getFullFileName()
        // Classify 10 and 5 copy from the local path, and 15 copies only dwg files from the model
        // folder. For any other classify nothing is copied, yet the path is still returned;
        // callers catch this by checking that the file exists.
        if (file.file_classify == 10 || file.file_classify == 5) {
            FileUtils.copyFile(file.getLocalFilePath(), newPath)
        } else if (file.file_classify == 15) {
            if (isDwgFile(file.file_suffix)) {
                FileUtils.copyFile(findDwgFilePath(file), newPath)
            }
        }
        return newPath
    }

    /**
     * 找到 dwg 文件的原始路径
     *
     * @param file 文档的 DocumentFile 对象
     * @return dwg 文件的路径，如果文件不存在，返回空 String
     */
    private fun findDwgFilePath(file: DocumentFile): String {
        val modelService = ARouter.getInstance().navigation(DocumentResourceLogService::class.java)
        val model = modelService.findByFileUuid(file.file_uuid)
        if (model != null) {
            val modelFolder = File(DocumentFilePathHelper.getModelDirPath(model))
            if (modelFolder.exists()) {
                for (f in modelFolder.listFiles()) {
                    if (f.isDirectory && f.name != "jssdk") {
                        for (ff in f.listFiles()) {
                            if (ff.isDirectory && ff.name == "resource") {
                                for (fff in ff.listFiles()) {
                                    if (fff.isDirectory && fff.name == "dwg") {
                                        for (ffff in fff.listFiles()) {
                                            if (ffff.isFile && ffff.name.toLowerCase().endsWith(".dwg")) {
                                                return ffff.absolutePath
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return ""
    }

    fun openDocument(context: Context, docFile: DocumentFile) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // Lets the receiving app read the content URI that is set on this intent.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        val localFilePath = docFile.getLocalFilePath()
        val uri = FileUtil.getFileUri(context, null, File(localFilePath))
        // This first URI points at the original file only so the lookup below can test whether any
        // activity handles this type; the cached copy's URI replaces it later.
        if (uri != null) {
            intent.setDataAndType(uri, FileUtils.getMimeType(docFile.file_suffix))
        }
        val resolveInfos = context.packageManager.queryIntentActivities(intent, 0)
        // 系统没有可以打开文件的程序
        if (resolveInfos.isEmpty()) {
            ToastUtil.showToast(context, R.string.doc_can_not_find_app_to_view_this_file)
            return
        }
        LoadingDialog.getInstance().showWithResource(context, R.string.doc_preparing_file, false)
        // The copy runs on an IO thread. An exception thrown by prepareCacheFile reaches the error
        // handler, which still dismisses the dialog.
        Single
            .create<String> { emitter ->
                val newPath = prepareCacheFile(context, docFile)
                emitter.onSuccess(newPath)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { newPath ->
                    val newFile = File(newPath)
                    if (!newFile.exists()) {
                        ToastUtil.showToast(context, R.string.doc_file_not_exist)
                    } else {
                        // 打开文件
                        val newUri = FileUtil.getFileUri(context, null, newFile)
                        if (newUri != null) {
                            // If no URI can be made for the copy, the intent keeps the original
                            // file's URI.
                            intent.setDataAndType(newUri, FileUtils.getMimeType(docFile.file_suffix))
                        }
                        try {
                            // A failing start is caught and reported by a toast, so the dialog
                            // below is still dismissed.
                            context.startActivity(
                                Intent.createChooser(
                                    intent,
                                    context.getString(R.string.please_select)
                                )
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ToastUtil.showToast(context, R.string.doc_file_open_by_other_app_fail)
                        }
                    }
                    // The dialog is dismissed after either branch, so every outcome that reaches
                    // this handler closes it.
                    LoadingDialog.getInstance().dismiss()
                },
                { e ->
                    e.printStackTrace()
                    LoadingDialog.getInstance().dismiss()
                }
            )
    }

    /**
     * Unlike openDocument, this makes no check for a receiving app before copying.
     */
    fun shareDocument(activity: Activity, docFile: DocumentFile) {
        LoadingDialog.getInstance().showWithResource(activity, R.string.doc_preparing_file, false)
        Single
            .create<String> { emitter -> emitter.onSuccess(prepareCacheFile(activity, docFile)) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    val newFile = File(it)
                    if (!newFile.exists()) {
                        ToastUtil.showToast(activity, R.string.doc_file_not_exist)
                    } else {
                        val mimeType = if (isAllImageExtension(docFile.file_suffix)) "image/*" else "*/*"
                        val newUri = FileUtil.getFileUri(activity, mimeType, newFile)
                        Share2.Builder(activity)
                            .setContentType(mimeType)
                            .setShareFileUri(newUri)
                            // 设置分享标题
                            .setTitle(activity.getString(R.string.doc_share_title))
                            .build()
                            .shareBySystem()
                    }
                    LoadingDialog.getInstance().dismiss()
                },
                {
                    it.printStackTrace()
                    LoadingDialog.getInstance().dismiss()
                }
            )
    }

    /**
     * Shares the text directly, without copying a file or showing the loading dialog.
     */
    fun shareUrl(activity: Activity, previewUrl: String) {
        Share2.Builder(activity)
            .setContentType("text/plain")
            .setTextContent(previewUrl)
            .setTitle(activity.getString(R.string.doc_share_model_preview_url))
            .build()
            .shareBySystem()
    }
}
