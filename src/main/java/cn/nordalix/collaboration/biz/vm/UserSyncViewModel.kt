/*
 * Fetches a group's user list over the network, stores it through the routed user service, and
 * exposes a loading flag for the UI. syncUsers posts true before the request and false when it
 * ends either way. Failures go to SyncErrorHandler, whose dialog can call syncUsers again with the
 * same activity and group.
 */
package cn.nordalix.collaboration.biz.vm

import android.app.Activity
import android.content.DialogInterface
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.util.common.NetworkUtil
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import common.ui.dialog.listener.ConfirmDialogListener

class UserSyncViewModel : ViewModel() {

    private val userService: UserService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(UserService::class.java)

    val loading: MutableLiveData<Boolean> = MutableLiveData()

    fun syncUsers(activity: Activity, groupId: Long) {
        // With no network the call returns before loading is set, so no request, no dialog and no
        // loading change happen.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            return
        }
        this.loading.postValue(true)

        CommonBizHttpService.getInstance()
                .getUserList(groupId.toString(), Schedulers.io())
                .doFinally({
                    loading.postValue(false)
                })
                .subscribe(Consumer<List<User>> {
                    userService.saveUsers(it)
                }, SyncErrorHandler<Any>("C11", activity, groupId))

    }

    private inner class SyncErrorHandler<T> internal constructor(private val tag: String, private val activity: Activity, private val id: Long)
        : Consumer<Throwable> {

        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
            val bizException = BizExceptionHelper.toBizException(throwable, tag)
            // accept may run off the main thread, so the dialog is posted to the activity's UI
            // thread.
            activity.runOnUiThread {
                BizExceptionHelper.showExceptionDialog(activity, bizException, true, false,
                        RetryDialogListener())
            }
        }

        // Dismisses the dialog on cancel, runs the sync again on confirm
        private inner class RetryDialogListener : ConfirmDialogListener {

            override fun onCancel(dialog: DialogInterface) {
                dialog.dismiss()
            }

            override fun onConfirm(dialog: DialogInterface) {
                // Runs the whole sync again for the same group, which re-checks the network and
                // sets loading again; the dialog is not dismissed here.
                syncUsers(activity, id)
            }
        }
    }
}
