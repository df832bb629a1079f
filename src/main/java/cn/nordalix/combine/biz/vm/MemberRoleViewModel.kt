/*
 * Caches the role list from its first successful fetch, and sends member role updates and
 * removals. Each request checks the network first, raises loading, and clears it in doFinally.
 * Results arrive as flags: rolesLoaded, updateSuccess or removeSuccess. An observer of rolesLoaded
 * reads the roles property itself, since the flag does not tell whether the fetch succeeded.
 */
package cn.nordalix.combine.biz.vm

import android.app.Activity
import android.content.DialogInterface
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import common.ui.dialog.listener.ConfirmDialogListener
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.combine.biz.sync.api.CombineApiService
import cn.nordalix.combine.entity.OrgRole
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MemberRoleViewModel : ViewModel() {
    val rolesLoaded = MutableLiveData<Boolean>()
    var roles: List<OrgRole> = emptyList()
    val loading = MutableLiveData<Boolean>()
    val removeSuccess = MutableLiveData<Boolean>()
    val updateSuccess = MutableLiveData<Boolean>()

    fun loadRoles(activity: Activity, type: Int) {
        // Once a fetch has stored a non-empty list, no new fetch is made. An empty result leaves
        // roles empty, so the next call fetches again.
        if (roles.isNotEmpty()) {
            rolesLoaded.postValue(true)
            return
        }

        if (!NetworkUtil.isNetworkAvailable(activity)) {
            AlertDialogs.showNoNetworkDialog(activity)
            return
        }

        loading.postValue(true)
        CombineApiService.getInstance(activity.applicationContext)
            .fetchRoles(toPageSize(type), Schedulers.io())
            .bindToLifecycle(activity as LifecycleOwner)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                loading.postValue(false)
                rolesLoaded.postValue(true)
            }
            .subscribe(
                { roles = it },
                RoleLoadErrorHandler(activity, type)
            )
    }

    /**
     * Stores activity and type so that confirming the dialog calls loadRoles again with the same
     * arguments.
     */
    private inner class RoleLoadErrorHandler(
        private val activity: Activity,
        private val type: Int
    ) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            e.printStackTrace()
            // Passes "A10" as the second argument to toBizException.
            val bizEx = BizExceptionHelper.toBizException(e, "A10")
            BizExceptionHelper.showExceptionDialog(
                activity,
                bizEx,
                true,
                false,
                RoleRetryDialogListener()
            )
        }

        private inner class RoleRetryDialogListener : ConfirmDialogListener {
            override fun onCancel(dialog: DialogInterface) {
                dialog.dismiss()
            }

            override fun onConfirm(dialog: DialogInterface) {
                loadRoles(activity, type)
            }
        }
    }

    /**
     * Maps 1, 2 and 99 to 10, 20 and 30. Any other type passes through unchanged, so 5 stays 5.
     */
    private fun toPageSize(type: Int): Int {
        return when (type) {
            1 -> 10
            2 -> 20
            99 -> 30
            else -> type
        }
    }

    /**
     * The roles parameter shadows the cached roles property, and this call leaves the cached list
     * unchanged.
     */
    fun updateRoles(activity: Activity, memberId: Long, roles: List<OrgRole>, orgId: Long, type: Int) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            AlertDialogs.showNoNetworkDialog(activity)
            return
        }

        loading.postValue(true)
        // The role ids are sent in the same order as the roles given.
        val roleIds = MutableList(roles.size) { index -> roles[index].role_id }
        CombineApiService.getInstance(activity.applicationContext)
            .updateUserRole(memberId, roleIds, orgId, type, Schedulers.io())
            .bindToLifecycle(activity as LifecycleOwner)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { loading.postValue(false) }
            .subscribe(
                { updateSuccess.postValue(true) },
                { e ->
                    e.printStackTrace()
                    updateSuccess.postValue(false)
                }
            )
    }

    fun removeMember(activity: Activity, memberId: Long, orgId: Long, type: Int) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            AlertDialogs.showNoNetworkDialog(activity)
            return
        }

        loading.postValue(true)
        // Removal sends a null role list through the same updateUserRole call that updateRoles
        // uses.
        CombineApiService.getInstance(activity.applicationContext)
            .updateUserRole(memberId, null, orgId, type, Schedulers.io())
            .bindToLifecycle(activity as LifecycleOwner)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { loading.postValue(false) }
            .subscribe(
                { removeSuccess.postValue(true) },
                { e ->
                    e.printStackTrace()
                    removeSuccess.postValue(false)
                }
            )
    }
}
