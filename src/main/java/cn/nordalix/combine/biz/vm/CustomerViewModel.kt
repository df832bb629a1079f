/*
 * Runs the customer-related network calls for a screen: loading the customer list, submitting a
 * map of selections, and fetching a template project. All three go through
 * CommonBizHttpService.getInstance(), but they report results in different ways. The first two set
 * loading to true before the request and back to false in doFinally, then report the outcome
 * through a Boolean LiveData. loadTemplateProject leaves loading alone and reports through the
 * caller's callbacks instead, with a dialog that can retry it.
 */
package cn.nordalix.combine.biz.vm

import android.app.Activity
import android.content.DialogInterface
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.entity.biz.CustomerInfo
import cn.nordalix.bizcore.entity.response.TemplateProjectResponse
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.network.response.EmptyResponse
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.dialog.AlertDialogs
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import common.ui.dialog.listener.ConfirmDialogListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.HashMap

class CustomerViewModel : ViewModel() {
    /**
     * Set to true just before a request and to false in doFinally, so it drops after success,
     * after error, or when the lifecycle binding ends the stream.
     */
    val loading = MutableLiveData<Boolean>()
    /**
     * Posted true only after customers has been assigned, so observers can read customers when
     * they see true; posted false on error.
     */
    val customerSyncSuccess = MutableLiveData<Boolean>()
    /**
     * Null until the first successful load; a failed load keeps the previous list.
     */
    var customers: List<CustomerInfo>? = null
    val saveSuccess = MutableLiveData<Boolean>()


    /**
     * No network check is made here; the subscription is tied to lifecycleOwner, so the stream
     * ends when its lifecycle ends.
     */
    fun loadCustomers(lifecycleOwner: LifecycleOwner) {
        loading.postValue(true)
        CommonBizHttpService
                .getInstance()
                .getCustomerInfoList()
                .bindToLifecycle(lifecycleOwner)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(Action { loading.postValue(false) })
                .subscribe(Consumer<List<CustomerInfo>> {
                    // Assigned before the flag is posted so that an observer reacting to true
                    // already finds the new list.
                    customers = it
                    customerSyncSuccess.postValue(true)
                }, Consumer<Throwable> {
                    it.printStackTrace()
                    customerSyncSuccess.postValue(false)
                })
    }


    /**
     * The activity is cast to LifecycleOwner, so it must implement it or the cast throws.
     */
    fun saveResultMap(activity: Activity, resultMap: HashMap<String, List<Int>>) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            loading.postValue(true)
            CommonBizHttpService
                    .getInstance()
                    .addCustomerInfo(resultMap)
                    .bindToLifecycle(activity as LifecycleOwner)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(Action { loading.postValue(false) })
                    .subscribe(Consumer<EmptyResponse> {
                        saveSuccess.postValue(true)
                    }, Consumer<Throwable> {
                        it.printStackTrace()
                        saveSuccess.postValue(false)
                    })
        } else {
            // When offline, no request is sent, loading is untouched and saveSuccess is not
            // posted, so its observers get no signal.
            AlertDialogs.showNoNetworkDialog(activity)
        }
    }

    /**
     * There is no observeOn and no lifecycle binding, so the callbacks run on whatever thread the
     * service's stream emits on; the response body is discarded and only success or failure is
     * passed on.
     */
    fun loadTemplateProject(activity: Activity, successCallback: () -> Unit, errorCallback: () -> Unit) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            CommonBizHttpService
                    .getInstance()
                    .fetchTemplateProject()
                    .subscribe(Consumer<TemplateProjectResponse> { successCallback.invoke() },
                            Consumer<Throwable> {
                                it.printStackTrace()
                                // errorCallback runs before the dialog, and each failed retry
                                // calls it again.
                                errorCallback.invoke()
                                val e = BizExceptionHelper.toBizException(it, "C39")
                                BizExceptionHelper.showExceptionDialog(activity, e, true, false, object : ConfirmDialogListener {
                                    override fun onCancel(dialog: DialogInterface) {
                                        dialog.dismiss()
                                    }

                                    override fun onConfirm(dialog: DialogInterface) {
                                        // A retry re-enters the method, so the network check is
                                        // repeated and a new request is sent.
                                        loadTemplateProject(activity, successCallback, errorCallback)
                                    }
                                })
                            })
        } else {
            // The offline path also calls errorCallback, so callers see failure the same way as in
            // the request error case.
            errorCallback.invoke()
            AlertDialogs.showNoNetworkDialog(activity)
        }
    }
}
