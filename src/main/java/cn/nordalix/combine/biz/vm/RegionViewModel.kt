/*
 * Loads the child regions of a region and creates a region group from up to three region strings.
 * Each method first checks the network, then raises loading around a CommonBizHttpService request
 * whose result is observed on the main thread. Neither request is bound to a lifecycle. On failure
 * the throwable becomes an exception dialog, and confirming it calls the same method again with
 * the same arguments. Region lists are delivered through the regions LiveData, while group
 * creation reports back only through a callback.
 */
package cn.nordalix.combine.biz.vm

import android.app.Activity
import io.reactivex.android.schedulers.AndroidSchedulers
import android.content.DialogInterface
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.entity.biz.GroupInfo
import cn.nordalix.bizcore.entity.biz.Region
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.dialog.AlertDialogs
import common.ui.dialog.listener.ConfirmDialogListener
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class RegionViewModel() : ViewModel() {
    /**
     * Raised before each request and lowered in doFinally, which runs after both success and
     * error.
     */
    val loading = MutableLiveData<Boolean>()
    /**
     * Holds the last loaded list, or null after an offline attempt, so observers must handle null.
     */
    val regions = MutableLiveData<List<Region>>()

    /**
     * A null regionId is sent as 0; for example, loadRegions(activity, null) requests
     * getRegionList(0).
     */
    fun loadRegions(activity: Activity, regionId: Int?) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            loading.postValue(true)
            CommonBizHttpService
                    .getInstance()
                    .getRegionList(regionId ?: 0)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(Action { loading.postValue(false) })
                    .subscribe(Consumer<List<Region>> {
                        regions.postValue(it)
                    }, Consumer<Throwable> {
                        it.printStackTrace()
                        // The throwable is wrapped with the code C37, which the dialog then shows.
                        val e = BizExceptionHelper.toBizException(it, "C37")
                        BizExceptionHelper.showExceptionDialog(activity, e, true, false, object : ConfirmDialogListener {
                            override fun onCancel(dialog: DialogInterface) {
                                dialog.dismiss()
                            }

                            override fun onConfirm(dialog: DialogInterface) {
                                // The retry reuses the original regionId, so a null id is again
                                // sent as 0.
                                loadRegions(activity, regionId)
                            }
                        })
                    })
        } else {
            AlertDialogs.showNoNetworkDialog(activity)
            // Posting null still notifies observers, so a screen waiting on regions is released
            // even though nothing was loaded.
            regions.postValue(null)
        }
    }

    /**
     * Positions 0 to 2 of regionStrList fill the three region arguments, and a missing position
     * becomes null; for example, ["A", "B"] sends ("A", "B", null), and any entries after the
     * third are ignored.
     */
    fun createRegionGroup(activity: Activity, groupName: String, regionStrList: List<String>, callback: () -> Unit) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            loading.postValue(true)
            CommonBizHttpService
                    .getInstance()
                    .createGroup(groupName,
                            regionStrList.getOrNull(0),
                            regionStrList.getOrNull(1),
                            regionStrList.getOrNull(2))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(Action { loading.postValue(false) })
                    .subscribe(Consumer<GroupInfo> {
                        // The returned GroupInfo is discarded, and callback runs only on success.
                        callback.invoke()
                    }, Consumer<Throwable> {
                        it.printStackTrace()
                        val e = BizExceptionHelper.toBizException(it, "C38")
                        BizExceptionHelper.showExceptionDialog(activity, e, true, false, object : ConfirmDialogListener {
                            override fun onCancel(dialog: DialogInterface) {
                                dialog.dismiss()
                            }

                            override fun onConfirm(dialog: DialogInterface) {
                                // The retry passes the same list and callback, so callback still
                                // fires only once the group is created.
                                createRegionGroup(activity, groupName, regionStrList, callback)
                            }
                        })
                    })
        } else {
            // When offline, callback is not called and loading is not raised.
            AlertDialogs.showNoNetworkDialog(activity)
        }
    }
}
