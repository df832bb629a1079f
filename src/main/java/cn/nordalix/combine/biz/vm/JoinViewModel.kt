/*
 * Sends a status update for a join request, with optional project ids, and reports the outcome
 * through two LiveData fields that the UI observes. loading is set to true before the call and
 * back to false in doFinally, on success or failure. joinRequest receives the returned request on
 * success and null on failure. The call runs on the io scheduler, is bound to the activity's
 * lifecycle, and its result is handled on the main thread.
 */
package cn.nordalix.combine.biz.vm

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.entity.biz.JoinRequest
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.sync.api.CombineApiService
import cn.nordalix.combine.entity.response.RequestResponse
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class JoinViewModel : ViewModel() {
    val loading = MutableLiveData<Boolean>()
    val joinRequest = MutableLiveData<JoinRequest>()

    /**
     * activity must also implement LifecycleOwner, because the cast in this chain throws
     * ClassCastException otherwise.
     */
    fun joinProject(activity: Activity, requestId: Long, status: Int, projectIds: List<Long>?) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            loading.postValue(true)
            CombineApiService.getInstance(activity.applicationContext)
                .updateRequest(requestId, status, projectIds, Schedulers.io())
                .bindToLifecycle(activity as LifecycleOwner)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    loading.postValue(false)
                }
                .subscribe({ response: RequestResponse ->
                    joinRequest.postValue(response.request)
                    ToastUtil.showFormattedToast(activity, response.msg)
                }) { throwable ->
                    throwable.printStackTrace()
                    // A null value lets observers tell a failed update apart from one that
                    // returned a request.
                    joinRequest.postValue(null as JoinRequest?)
                    val e = BizExceptionHelper.toBizException(throwable, "A15")
                    // If the converted exception has no hint message, the generic
                    // do_unsuccessfully string is shown instead.
                    if (TextUtils.isEmpty(e.hintMsg)) {
                        ToastUtil.showToast(activity, R.string.do_unsuccessfully)
                    } else {
                        ToastUtil.showFormattedToast(activity, e.hintMsg)
                    }
                }
        } else {
            // No request is made here, so loading and joinRequest stay unchanged.
            AlertDialogs.showNoNetworkDialog(activity)
        }
    }

}
