/*
 * Downloads one document over HTTP with RxJava and reports progress, completion, error and
 * cancellation through LiveData. startDownload builds the target file path from the directory, md5
 * and file name. It downloads on the io scheduler, observes on the main thread and binds the
 * stream to the caller's lifecycle. Each subscription is kept in a CompositeDisposable so
 * cancelDownload and clearDownloads can stop running downloads. When a download completes, its
 * md5, disk path and url are handed to FileResourceService, which getLocalPath also queries.
 */
package cn.nordalix.publicui.vm

import androidx.core.util.Pair
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import cn.nordalix.bizcore.db.dataobject.common.FileResource
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.bizcore.util.AppendedFileHelper
import cn.nordalix.network.entity.HttpDownloadResult
import cn.nordalix.util.common.NumberFormatter
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import framework.base.http.HttpFacade

/**
 * 文件下载ViewModel。
 */
class FileDownloadViewModel : ViewModel() {

    val downloadSuccess: MutableLiveData<Boolean> = MutableLiveData()
    val progressPercent: MutableLiveData<Double> = MutableLiveData()
    val progressHint: MutableLiveData<String> = MutableLiveData()
    val downloadError: MutableLiveData<Boolean> = MutableLiveData()
    val downloadCancelled: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Holds each download's subscription, added in onSubscribe. clear disposes them but, unlike
     * dispose, keeps the container usable for the next startDownload.
     */
    private val disposables = CompositeDisposable()

    /**
     * Resolved once per view model through ARouter by interface type.
     */
    private val fileResourceService: FileResourceService =
            com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService::class.java)

    fun cancelDownload() {
        disposables.clear()
        downloadCancelled.postValue(true)
    }

    /**
     * Stops running downloads without posting downloadCancelled; onError also calls it.
     */
    fun clearDownloads() {
        disposables.clear()
    }

    /**
     * Returns an empty string when no resource is found for md5.
     */
    fun getLocalPath(md5: String): String {
        return fileResourceService.getFileResourceByPath(md5)?.path ?: ""
    }

    private fun saveFileResource(md5: String, path: String, url: String) {
        fileResourceService.deleteFileResource(FileResource().apply {
            this.path = path
            this.md5 = md5
            this.url = url
        })
    }

    /**
     * 拼装进度信息文本。
     */
    private fun buildProgressHint(percent: Double, totalSize: Long): String {
        // Uses MB from 1 shl 20 bytes up, KB from 1 shl 10 bytes up, and bytes otherwise; a zero
        // or negative size shows as 0 B. For example, totalSize 3145728 at percent 0.5 is 3.0 MB,
        // giving "50%(" + formatOneDecimal(1.5) + "/" + formatOneDecimal(3.0) + "MB)".
        val formatSize: Pair<Float, String> = when {
            totalSize >= (1 shl 20) -> {
                Pair(totalSize / 1024F / 1024F, "MB")
            }
            totalSize >= 1 shl 10 -> {
                Pair(totalSize / 1024F, "KB")
            }
            totalSize > 0 -> {
                Pair(1F * totalSize, "B")
            }
            else -> Pair(0F, "B")
        }
        return "${(percent * 100).toInt()}%" +
                "(${NumberFormatter.formatOneDecimal(formatSize.first!! * percent)}" +
                "/${NumberFormatter.formatOneDecimal(formatSize.first.toDouble())}" +
                "${formatSize.second})"
    }

    fun startDownload(owner: LifecycleOwner, documentFileInfo: DocumentFileInfo, dir: String) {
        // Resets progress to zero before the request starts, so a previous run's value is not
        // shown.
        progressPercent.postValue(0.0)
        val filePathPrepared: String = AppendedFileHelper.buildFilePath(dir, documentFileInfo.md5, documentFileInfo.file_name)
        // Set from onNext whenever a result carries a diskPath. If none ever does, onComplete uses
        // the empty string.
        var downloadPath = ""
        HttpFacade(UserPreferences.getDefaultHost())
                .download(documentFileInfo.url, filePathPrepared, io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // 绑定到 owner 的生命周期
                .bindToLifecycle(owner)
                .subscribe(object : Observer<HttpDownloadResult> {
                    override fun onComplete() {
                        // 先记录下载记录，再触发UI刷新
                        val md5 = documentFileInfo.md5
                        val path = downloadPath
                        val url = documentFileInfo.url
                        saveFileResource(md5, path, url)
                        downloadSuccess.postValue(true)
                    }

                    override fun onNext(result: HttpDownloadResult) {
                        val path = result.diskPath
                        if (path != null) {
                            downloadPath = path
                        }
                        // result.percent is divided by 100 before it is posted and passed on;
                        // buildProgressHint multiplies it by 100 again for the percentage text.
                        progressPercent.postValue(result.percent / 100.0)
                        progressHint.postValue(buildProgressHint(
                                result.percent / 100.0,
                                result.totalLength))
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        downloadError.postValue(true)
                        // Removes the failed subscription from the container; downloadCancelled is
                        // not posted.
                        clearDownloads()
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }
                })
    }
}
