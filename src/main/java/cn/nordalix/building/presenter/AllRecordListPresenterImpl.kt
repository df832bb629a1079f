/*
 * Checks for a network, then fetches all records for one project, category, inspection object and
 * task timestamp over HTTP. It passes the records, the inspection object name and the field data
 * from the response to a nullable view on the main thread. With no network it shows a no-network
 * dialog and never calls the service.
 */
package cn.nordalix.building.presenter

import android.annotation.SuppressLint
import android.content.Context
import cn.nordalix.building.biz.sync.api.SafetyHttpService
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import common.base.util.log.Logger

class AllRecordListPresenterImpl(private val context:Context,private var view: AllRecordListView?) : AllRecordListPresenter {
    override fun onEvent() {
        view=null
    }

    /**
     * The Disposable is not kept; after onEvent() the callbacks still run but reach no view.
     */
    @SuppressLint("CheckResult")
    override fun loadAllRecordList(
            projectId: Long,
            category_id: Long,
            inspection_object_id: Long,
            task_timestamp: Long
    ) {
        // Loading is shown before the network check, so the offline branch has to hide it as well.
        view?.showLoading()
        if (NetworkUtil.isNetworkAvailable(context)) {
            SafetyHttpService.getInstance().getAllRecordListByInspectionObject(
                            projectId,
                            category_id,
                            inspection_object_id,
                            task_timestamp,
                            Schedulers.io()
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                // One response supplies all three arguments, read through its
                                // getters in the order the view expects.
                                view?.showAllRecordList(it.getRecords(), it.getInspection_object_name(), it.getField_data())
                                view?.hideLoading()
                            },
                            {
                                // The view has no error callback, so a failure only hides loading
                                // and logs the message.
                                view?.hideLoading()
                                Logger.error(it.message)
                            }
                    )
        } else {
            // The dialog uses the context this presenter holds. onEvent() releases only the view,
            // so the dialog can still appear after it.
            AlertDialogs.showNoNetworkDialog(context)
            view?.hideLoading()
        }
    }

}
