/*
 * Runs a caller-supplied image preparation on an IO thread while a loading dialog is shown, then
 * on the main thread either saves the image to the album or passes its path to a share action. The
 * pipeline is bound to the caller's lifecycle, and the dialog is dismissed in doFinally on
 * success, error or disposal. Any failure, including a null path from the preparation lambda, is
 * printed and shown as a toast.
 */
package cn.nordalix.publicui.util

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import cn.nordalix.bizbase.util.share.SystemShare
import cn.nordalix.bizbase.util.share.UmengShare
import cn.nordalix.bizcore.util.MediaSaveHelper
import cn.nordalix.publicui.R
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.LoadingDialog
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object ShareHelper {

    /**
     * prepareImageFileAction runs off the main thread, so it must not touch views.
     */
    fun saveImage(context: Context, lifecycleOwner: LifecycleOwner, prepareImageFileAction: () -> String?) {
        LoadingDialog.getInstance().show(context)

        Single.create<String> { emitter ->
            val shareImageFile = prepareImageFileAction.invoke()
            // A null result throws here, and the error branch then shows save_failed.
            val imagePathInAlbum = MediaSaveHelper.savePhotoToAlbum(context, shareImageFile!!, false)
            emitter.onSuccess(imagePathInAlbum)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(lifecycleOwner)
                .doFinally { LoadingDialog.getInstance().dismiss() }
                .subscribe({ imagePathInAlbum ->
                    ToastUtil.showFormattedToast(context, R.string.photo_save_successfully_and_path_is, imagePathInAlbum)
                }) { throwable ->
                    throwable.printStackTrace()
                    ToastUtil.showToast(context, R.string.save_failed)
                }
    }

    /**
     * Same pipeline as shareImageBySystem; only the final share call differs.
     */
    fun shareImageByWeixin(activity: Activity, lifecycleOwner: LifecycleOwner, prepareImageFileAction: () -> String?) {
        prepareAndShareImage(activity, lifecycleOwner, prepareImageFileAction) { imageFileUrl ->
            UmengShare.shareImage(activity, imageFileUrl)
        }
    }

    fun shareImageBySystem(activity: Activity, lifecycleOwner: LifecycleOwner, prepareImageFileAction: () -> String?) {
        prepareAndShareImage(activity, lifecycleOwner, prepareImageFileAction) { imageFileUrl ->
            SystemShare.shareImage(activity, imageFileUrl)
        }
    }

    /**
     * The shared pipeline for both share methods: shareAction runs on the main thread with a
     * non-null path.
     */
    private fun prepareAndShareImage(context: Context,
                                     lifeCycleOwner: LifecycleOwner,
                                     prepareImageFileAction: () -> String?,
                                     shareAction: ((String) -> Unit)) {
        LoadingDialog.getInstance().show(context)

        Single.create<String> { emitter ->
            val shareImageFile = prepareImageFileAction.invoke()
            // A null path makes the !! throw inside create, so the error branch shows share_failed
            // instead of calling shareAction.
            emitter.onSuccess(shareImageFile!!)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(lifeCycleOwner)
                .doFinally { LoadingDialog.getInstance().dismiss() }
                .subscribe({ imageFileUrl -> shareAction.invoke(imageFileUrl) }
                ) { throwable ->
                    throwable.printStackTrace()
                    ToastUtil.showToast(context, R.string.share_failed)
                }
    }
}
