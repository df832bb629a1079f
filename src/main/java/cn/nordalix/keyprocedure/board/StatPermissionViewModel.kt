/*
 * Checks whether the current user holds one named project permission and publishes the answer in
 * statPermission. The request runs on the io scheduler, its result is observed on the main thread,
 * and the subscription is tied to the caller's lifecycle. A failed request posts false. With no
 * network nothing is posted, so the value stays as it was, null before any check.
 */
package cn.nordalix.keyprocedure.board

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.util.common.NetworkUtil
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class StatPermissionViewModel : ViewModel() {

    val statPermission = MutableLiveData<Boolean?>()

    fun checkStatPermission(context: Context, lifecycleOwner: LifecycleOwner, projectId: Long) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return
        }
        CommonBizHttpService.getInstance().checkProjectPermissions(projectId, listOf("\u9879\u76ee.\u5de5\u5e8f\u7ba1\u7406.\u7edf\u8ba1.\u67e5\u770b"), Schedulers.io())
            .bindToLifecycle(lifecycleOwner)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<List<String>> {
                // True only when the returned list contains the same permission string that was
                // requested.
                statPermission.postValue(it.contains("\u9879\u76ee.\u5de5\u5e8f\u7ba1\u7406.\u7edf\u8ba1.\u67e5\u770b"))

            }, Consumer<Throwable> {
                it.printStackTrace()
                statPermission.postValue(false)
            })
    }
}
