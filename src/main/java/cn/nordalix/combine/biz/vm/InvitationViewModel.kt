/*
 * Runs two invitation requests, generating and updating, each bound to the given activity's
 * lifecycle and observed on the main thread. Each request posts true to loading first and false
 * when it ends. On success it stores the result in invitation, and in invitationUrl when
 * generating, then posts the active flag and true to generating or fetched. Observers should read
 * the stored fields after that flag arrives. The activity must also be a LifecycleOwner, or the
 * cast throws ClassCastException before any request is made.
 */
package cn.nordalix.combine.biz.vm

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.bizcore.entity.biz.Invitation
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.combine.biz.sync.api.CombineApiService
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class InvitationViewModel : ViewModel() {
    val loading = MutableLiveData<Boolean>()
    val invitationActive = MutableLiveData<Boolean>()
    val generating = MutableLiveData<Boolean>()
    val fetched = MutableLiveData<Boolean>()

    var invitation: Invitation? = null
    var invitationUrl: String? = null

    // State 1 means the invitation is active
    private fun postState(state: Int) {
        invitationActive.postValue(state == 1)
    }

    fun generateInvitation(activity: Activity, pid: Long, type: Int) {
        loading.postValue(true)
        CommonBizHttpService.getInstance().generateInvitation(pid, type, Schedulers.io())
                .bindToLifecycle(activity as LifecycleOwner)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    // doFinally runs after success, after error, and on disposal when the
                    // lifecycle ends, so loading never stays true.
                    loading.postValue(false)
                }
                .subscribe({
                    invitation = it.invitation
                    invitationUrl = it.gen_invitation_url
                    postState(it.invitation.state)
                    generating.postValue(true)
                }, {
                    it.printStackTrace()
                    // On failure, invitation and invitationUrl keep their previous values.
                    generating.postValue(false)
                })
    }

    fun fetchInvitation(activity: Activity, id: Long, generate: Boolean) {
        loading.postValue(true)
        CombineApiService.getInstance(activity.applicationContext)
                .updateInvitation(id, if (generate) 1 else 0, Schedulers.io())
                .bindToLifecycle(activity as LifecycleOwner)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    loading.postValue(false)
                }
                .subscribe({
                    invitation = it
                    postState(it.state)
                    fetched.postValue(true)
                }, {
                    it.printStackTrace()
                    // On failure the active flag is set to the opposite of what was asked, so a
                    // failed request with generate = true posts false.
                    invitationActive.postValue(!generate)
                    fetched.postValue(false)
                })
    }
}
