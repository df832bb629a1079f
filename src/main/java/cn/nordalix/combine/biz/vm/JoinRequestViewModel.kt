/*
 * Loads the join requests for a screen and exposes them, along with a loading flag, as LiveData. A
 * load checks the network, raises the flag, fetches on the IO scheduler, delivers on the main
 * thread and clears the flag when the stream ends. A failure opens an error dialog whose confirm
 * button repeats the whole load.
 */
package cn.nordalix.combine.biz.vm

import android.app.Activity
import android.content.DialogInterface

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.entity.biz.JoinRequest
import cn.nordalix.combine.biz.sync.api.CombineApiService
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.dialog.AlertDialogs
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import common.ui.dialog.listener.ConfirmDialogListener

class JoinRequestViewModel : ViewModel() {
    val loadingLiveData = MutableLiveData<Boolean>()
    val joinRequestsLiveData = MutableLiveData<List<JoinRequest>>()

    /**
     * The activity must also implement LifecycleOwner, because it is cast for bindToLifecycle; an
     * activity that does not throws ClassCastException before any request is made. With no
     * network, only a dialog is shown and the loading flag is left untouched.
     */
    fun loadJoinRequests(activity: Activity) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            AlertDialogs.showNoNetworkDialog(activity)
            return
        }

        loadingLiveData.value = true
        // doFinally comes after observeOn, so the flag reset runs on the main thread, as
        // LiveData.value requires, after success, after an error, or after disposal by the
        // lifecycle binding.
        CombineApiService.getInstance(activity.applicationContext)
                .fetchJoinRequests(Schedulers.io())
                .bindToLifecycle(activity as LifecycleOwner)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { loadingLiveData.value = false }
                .subscribe(Consumer {
                    joinRequestsLiveData.value = it
                }, LoadErrorConsumer(activity))
    }

    private inner class LoadErrorConsumer(private val activity: Activity) : Consumer<Throwable> {

        override fun accept(e: Throwable) {
            e.printStackTrace()
            val bizException = BizExceptionHelper.toBizException(e, "A14")
            BizExceptionHelper.showExceptionDialog(activity, bizException, true, true, RetryDialogListener())
        }

        private inner class RetryDialogListener : ConfirmDialogListener {
            override fun onCancel(dialogInterface: DialogInterface) {
                dialogInterface.dismiss()
            }

            override fun onConfirm(dialogInterface: DialogInterface) {
                loadJoinRequests(activity)
            }
        }
    }
}
