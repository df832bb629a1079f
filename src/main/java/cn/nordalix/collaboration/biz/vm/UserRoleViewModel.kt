/*
 * Fetches the user roles of a project and caches them in userRoles, posting true to roleLoaded
 * once they are available. A call made while roles are cached posts true at once and sends no
 * request. Otherwise the roles are fetched on an IO thread and stored on the main thread. A
 * failure shows an exception dialog whose confirm button calls loadUserRoles again with the same
 * arguments.
 */
package cn.nordalix.collaboration.biz.vm

import android.app.Activity
import android.content.DialogInterface
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import common.ui.dialog.listener.ConfirmDialogListener
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.entity.biz.UserRoleInProject
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

class UserRoleViewModel : ViewModel() {

    /**
     * This class only ever posts true, both after a fetch and on a cached call.
     */
    val roleLoaded = androidx.lifecycle.MutableLiveData<Boolean>()
    var userRoles: List<UserRoleInProject> = emptyList()
    /**
     * This class only posts false, from doFinally, when the request succeeds, fails or is
     * disposed.
     */
    val loading = androidx.lifecycle.MutableLiveData<Boolean>()

    fun loadUserRoles(activity: Activity, lifecycleOwner: LifecycleOwner, projectId: Long) {
        // An empty list counts as not loaded, so a project with no roles is fetched again on every
        // call.
        if (userRoles.isNotEmpty()) {
            roleLoaded.postValue(true)
            return
        }

        if (NetworkUtil.isNetworkAvailable(activity)) {
            (CommonBizHttpService.getInstance().getUserRolesInProject(projectId, Schedulers.io())).bindToLifecycle(lifecycleOwner)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(Action { loading.postValue(false) })
                    .subscribe(Consumer<List<UserRoleInProject>> {
                        this.userRoles = it
                        roleLoaded.postValue(true)
                    }, RoleLoadErrorHandler("C31", activity, lifecycleOwner, projectId))
        } else {
            // Without a network roleLoaded is not posted; only the no-network dialog appears.
            AlertDialogs.showNoNetworkDialog(activity)
        }
    }

    /**
     * Declared inner so that the retry can call loadUserRoles on the enclosing ViewModel.
     */
    private inner class RoleLoadErrorHandler(
            private val tag: String,
            private val activity: Activity,
            private val lifecycleOwner: LifecycleOwner,
            private val projectId: Long
    ) : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
            val bizException = BizExceptionHelper.toBizException(throwable, tag)
            BizExceptionHelper.showExceptionDialog(activity, bizException, true, false, RetryDialogListener())
        }

        private inner class RetryDialogListener : ConfirmDialogListener {

            override fun onCancel(dialog: DialogInterface) {
                dialog.dismiss()
            }

            override fun onConfirm(dialog: DialogInterface) {
                // If roles were cached in the meantime, this retry returns at once.
                loadUserRoles(activity, lifecycleOwner, projectId)
            }
        }
    }
}
