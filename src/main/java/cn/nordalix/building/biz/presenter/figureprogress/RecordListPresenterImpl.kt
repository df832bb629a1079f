/*
 * Shows a list of figure records, fetching them over HTTP when online. The last non-empty list is
 * cached with its stat timestamp in SharedPrefs, under a key built from group, project and source.
 * When offline, or when the request fails, showCachedRecords reads the cached JSON and timestamp
 * back and shows them, falling back to an empty list and a zero timestamp. Network results arrive
 * on the main thread and are disposed with the owner's lifecycle; onEvent detaches the view.
 */
package cn.nordalix.building.biz.presenter.figureprogress

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureRecord
import cn.nordalix.building.biz.sync.api.FigureHttpService
import cn.nordalix.util.common.NetworkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import common.base.constant.BizConstant

class RecordListPresenterImpl(private val context: Context, private var view: RecordListView?) : RecordListPresenter {


    /**
     * For groupId 7, projectId 42 and recordId "a" this gives "board_42_a_". It gives "board_7_a_"
     * when projectId equals BizConstant.LONG_INVALID_NUMBER.
     */
    private fun buildCacheKey(groupId: Long, projectId: Long, recordId: String): String {
        val builder = StringBuilder()
        // The nullable constant is compared as a Long; if it is null the comparison is false and
        // projectId goes into the key.
        if (BizConstant.LONG_INVALID_NUMBER?.toLong() == projectId) {
            builder.append("board_").append(groupId)
        } else {
            builder.append("board_").append(projectId)
        }
        builder.append("_").append(recordId).append("_")
        return builder.toString()
    }

    override fun onEvent() {
        view = null
    }

    @SuppressLint("CheckResult")
    override fun loadRecords(owner: LifecycleOwner, groupId: Long, projectId: Long, source: String) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // Of the method's arguments, only projectId goes into the request; groupId and source
            // serve only the cache key.
            FigureHttpService.getInstance().getRecordList(0, 0, projectId, "", 0, 0, "", "", 0, null, 0, 3, 1, 3, 1, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .bindToLifecycle(owner)
                    .subscribe(
                            {
                                view?.showRecords(it.records)
                                view?.setStatTimestamp(it.stat_timestamp)
                                // Save
                                if (it.records != null && it.records.size > 0) {
                                    // A null or empty list leaves the previously cached list in
                                    // place, while the timestamp below is written on every
                                    // success.
                                    SharedPrefs.getInstance().putCustomString(buildCacheKey(groupId, projectId, source), "module_figure_board_latest_record", Gson().toJson(it.records).toString())
                                }
                                SharedPrefs.getInstance().putCustomLong(buildCacheKey(groupId, projectId, source), "module_figure_board_update_at", it.stat_timestamp)
                            },
                            {
                                it.printStackTrace()
                                // A failed request falls back to whatever was cached last.
                                showCachedRecords(groupId, projectId, source)
                            }
                    )
        } else {
            showCachedRecords(groupId, projectId, source)
        }
    }

    private fun showCachedRecords(groupId: Long, projectId: Long, source: String) {
        // Load
        val json = SharedPrefs.getInstance().getCustomString(buildCacheKey(groupId, projectId, source), "module_figure_board_latest_record", "")
        val timestamp = SharedPrefs.getInstance().getCustomLong(buildCacheKey(groupId, projectId, source), "module_figure_board_update_at", 0)
        // The default empty string makes Gson return null, which becomes an empty list.
        val records = Gson().fromJson<List<FigureRecord>>(json, object : TypeToken<List<FigureRecord>>() {}.type) ?: emptyList()
        view?.showRecords(records)
        view?.setStatTimestamp(timestamp)
    }
}
