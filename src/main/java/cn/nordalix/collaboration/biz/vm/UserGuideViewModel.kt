/*
 * Fetches the user guide status on each call and publishes it through `userGuideStatus`. The
 * request runs on io and its result is observed on the main thread, so `value` can be set
 * directly. The subscription is bound to the given lifecycle owner. Errors are only printed, so
 * the LiveData keeps its previous value and no retry is offered.
 */
package cn.nordalix.collaboration.biz.vm

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.collaboration.biz.sync.CollaborationSyncApi
import cn.nordalix.collaboration.entity.response.UserGuideStatusResponse
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class UserGuideViewModel : ViewModel() {

    val userGuideStatus = MutableLiveData<UserGuideStatusResponse>()

    fun loadUserGuideStatus(lifecycleOwner: LifecycleOwner) {
        CollaborationSyncApi.getInstance().getUserGuideStatus(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(lifecycleOwner)
                .subscribe(Consumer {
                    userGuideStatus.value = it
                }, UserGuideErrorConsumer)
    }

    /**
     * An object with no state, so one instance serves every subscription.
     */
    private object UserGuideErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

}
