/*
 * Loads the description and photo entries for one check item and publishes them through
 * attachmentsLiveData, while loadingLiveData marks the online load. With network, an io-thread
 * Completable first reads type-2 attachments from the local service. If none are stored, it
 * fetches them from the server, which saves them, and then turns them into ShowDescAndPhotoInfo
 * entries. Two CountDownLatches make these callback-based steps run in order on that thread.
 * Without network, only stored records and files already on disk are used. A failed fetch shows an
 * error dialog whose confirm action fetches again and rebuilds the list.
 */
package cn.nordalix.publicui.vm

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.bizbase.entity.ShowDescAndPhotoInfo
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.common.CategoryAttachment
import cn.nordalix.bizcore.service.base.CategoryAttachmentService
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.bizcore.util.FileResourceUtils
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.CountDownLatch
import common.ui.dialog.listener.ConfirmDialogListener
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

class CheckItemViewModel : ViewModel() {
    /**
     * Both services are looked up through ARouter once, when the view model is constructed.
     */
    private val categoryAttachmentService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryAttachmentService::class.java)
    private val fileResourceService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService::class.java)
    /**
     * Set to true when the online load starts and to false in doFinally, whether the load
     * completes or fails; the offline path never touches it.
     */
    val loadingLiveData = MutableLiveData<Boolean>()
    val attachmentsLiveData = MutableLiveData<ArrayList<ShowDescAndPhotoInfo>>()

    @SuppressLint("CheckResult")
    fun loadAttachmentInfo(activity: Activity, checkItemKey: String, lifecycleOwner: LifecycleOwner) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            loadingLiveData.postValue(true)
            // Because of subscribeOn, this block runs on an io thread, so the awaits below block
            // that thread and not the main thread.
            val completable = Completable.create { subscriber ->
                var checkItemAttachmentList: List<CategoryAttachment>? = null
                // Block the io thread until the attachment list has been loaded, then until the infos are built
                val firstCountDownLatch = CountDownLatch(1)
                // The callback runs at once when local records exist, or later in the fetch's
                // success handler; the latch is counted down only after the list is stored, so the
                // await below sees it.
                loadAttachmentsWithCallback(activity, checkItemKey, firstCountDownLatch) {
                    checkItemAttachmentList = it
                }
                // When the fetch fails, LoadErrorConsumer counts down without calling back, so the
                // list stays null and buildAttachmentInfos posts an empty list.
                firstCountDownLatch.await()
                val secondCountDownLatch = CountDownLatch(1)
                buildAttachmentInfos(activity, checkItemAttachmentList, secondCountDownLatch)
                secondCountDownLatch.await()
                subscriber.onComplete()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            // The subscription is tied to lifecycleOwner through RxLifecycle, so it is disposed
            // together with that owner.
            completable.bindToLifecycle(lifecycleOwner)
                    .doFinally {
                        loadingLiveData.postValue(false)
                    }.subscribe(EmptyAction, PrintErrorConsumer)
        } else {
            loadLocalAttachmentInfos(checkItemKey)
        }
    }

    /**
     * Stored records take priority, and the server is asked only when none are stored; on every
     * path the latch is counted down once, by this method, the fetch success handler or
     * LoadErrorConsumer.
     */
    private fun loadAttachmentsWithCallback(activity: Activity, checkItemKey: String, countDownLatch: CountDownLatch?
                                            , callback: (List<CategoryAttachment>) -> Unit) {
        val categoryAttachmentList = categoryAttachmentService
                .listByItemKeyAndType(checkItemKey, 2)

        if (ListUtils.isEmpty(categoryAttachmentList)) {
            fetchAttachments(activity, listOf(checkItemKey), countDownLatch, callback)
        } else {
            callback(categoryAttachmentList)
            countDownLatch?.countDown()
        }
    }

    fun buildAttachmentInfos(context: Context, categoryAttachmentList: List<CategoryAttachment>?, countDownLatch: CountDownLatch?) {
        if (ListUtils.isEmpty(categoryAttachmentList)) {
            attachmentsLiveData.postValue(ArrayList())
            countDownLatch?.countDown()
            return
        }
        val infoList = ArrayList<ShowDescAndPhotoInfo>()
        categoryAttachmentList!!.forEach {
            if (it.delete_at <= 0 && !TextUtils.isEmpty(it.file_uuid)) {
                var uri = fileResourceService.getResourcePath(it.file_uuid)
                val desc = it.desc
                var hasLocalPic = false
                if (!TextUtils.isEmpty(uri) && File(uri).exists()) {
                    uri = "file://$uri"
                    hasLocalPic = true
                } else if (NetworkUtil.isNetworkAvailable(context)) {
                    val checkItemPath = FileDirs.getResourceDir(context, "common", 1, 4)
                    val uriList = FileResourceUtils.resolveFilePaths(listOf(it.file_uuid), checkItemPath, true)
                    if (uriList.isNotEmpty() && !TextUtils.isEmpty(uriList[0]) && File(uriList[0]).exists()) {
                        uri = "file://${uriList[0]}"
                        hasLocalPic = true
                    }
                }
                infoList.add(ShowDescAndPhotoInfo(desc, uri, hasLocalPic))
            }
        }

        // postValue is used because this runs on the io thread or in a network callback, not on
        // the main thread.
        attachmentsLiveData.postValue(infoList)
        countDownLatch?.countDown()
    }

    @SuppressLint("CheckResult")
    fun fetchAttachments(activity: Activity, checkItemKeyList: List<String>, countDownLatch: CountDownLatch?, callback: (List<CategoryAttachment>) -> Unit) {
        CommonBizHttpService.getInstance().getCheckItemAttachmentList(60, checkItemKeyList, Schedulers.io())
            .subscribe({
                categoryAttachmentService.saveOrDelete(it)
                callback(it)
                countDownLatch?.countDown()
            }, LoadErrorConsumer("C29", activity, checkItemKeyList, countDownLatch))
    }

    /**
     * Turns the failure into a BizException carrying errorCode and shows a dialog with a retry
     * option. It also releases the latch so the waiting load does not block forever.
     */
    private inner class LoadErrorConsumer(
        private val errorCode: String,
        private val activity: Activity,
        private val checkItemKeyList: List<String>,
        private val countDownLatch: CountDownLatch?) : io.reactivex.functions.Consumer<Throwable> {

        override fun accept(t: Throwable) {
            t.printStackTrace()
            val exception = BizExceptionHelper.toBizException(t, errorCode)
            BizExceptionHelper.showExceptionDialog(activity, exception, true, false, RetryDialogCallback())
            countDownLatch?.countDown()
        }

        private inner class RetryDialogCallback : ConfirmDialogListener {

            override fun onCancel(dialog: DialogInterface) {
                dialog.dismiss()
            }

            override fun onConfirm(dialog: DialogInterface) {
                // A retry reuses the same latch. countDown() on a latch already at zero has no
                // effect.
                // The waiting load has gone on already, so the fetched list is built here.
                fetchAttachments(activity, checkItemKeyList, countDownLatch) {
                    buildAttachmentInfos(activity, it, null)
                }
            }
        }
    }


    /**
     * Nothing to do on completion, since results reach the UI through attachmentsLiveData.
     */
    private object EmptyAction : Action{
        override fun run() {
        }
    }

    /**
     * Errors from the online load are only printed; loadingLiveData is still reset by doFinally.
     */
    private object PrintErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            t?.printStackTrace()
        }
    }

    /**
     * Offline path that runs synchronously on the caller's thread and posts the result directly.
     */
    private fun loadLocalAttachmentInfos(checkItemKey: String) {
        val categoryAttachmentList = categoryAttachmentService
                .listByItemKeyAndType(checkItemKey, 2)

        val infoList = ArrayList<ShowDescAndPhotoInfo>()
        // Unlike buildAttachmentInfos, this path filters only by delete_at, not by file_uuid, and
        // downloads nothing.
        categoryAttachmentList.forEach {
            if (it.delete_at > 0) return@forEach
            val desc = it.desc
            var uri = fileResourceService.getResourcePath(it.file_uuid)
            var hasLocalPic = false
            // When the file is missing, the raw path is kept as uri and hasLocalPic stays false.
            if (!TextUtils.isEmpty(uri) && File(uri).exists()) {
                uri = "file://$uri"
                hasLocalPic = true
            }
            infoList.add(ShowDescAndPhotoInfo(desc, uri, hasLocalPic))
        }

        attachmentsLiveData.postValue(infoList)
    }
}
