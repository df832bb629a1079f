/*
 * Holds the board's root categories and overview figures as LiveData. Each loads from the server
 * when the network is up and from a string cache in SharedPrefs otherwise. Every successful
 * response is written as JSON to that cache under a key built from the request parameters, and a
 * network error or offline call reads the same key back. Both paths end in one update method that
 * posts to the LiveData, so observers get the same values whatever the source.
 */
package cn.nordalix.measure.biz.vm

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.bizbase.util.JsonUtils
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.entity.biz.RootCategoryInfo
import cn.nordalix.bizcore.entity.biz.TimeSpan
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.measure.biz.sync.api.MeasureHttpService
import cn.nordalix.measure.domain.board.BoardOverview
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.NetworkUtil
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

class BoardViewModel : ViewModel() {

    /**
     * Starts as an empty list, so observers never get null before the first load.
     */
    val rootCategoryList = MutableLiveData<List<RootCategoryInfo>>().apply { value = emptyList() }

    /**
     * Stays null until updateRootCategories sees a non-empty list, and that method never replaces
     * a selection once one exists.
     */
    val selectedRootCategory = MutableLiveData<RootCategoryInfo>().apply { value = null }

    /**
     * This and the next three figures stay null until the first overview load, whether it comes
     * from the server or the cache.
     */
    val okRate = MutableLiveData<Float>().apply { value = null }

    val issueCount = MutableLiveData<Int>().apply { value = null }

    val finishRate = MutableLiveData<Float>().apply { value = null }

    val statTimestamp = MutableLiveData<Long>().apply { value = null }

    // Fetches from the server when online and caches the result; falls back to the cache otherwise.
    fun loadRootCategories(context: Context, lifecycleOwner: LifecycleOwner, projectId: Long) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            val request = CommonBizHttpService.getInstance().getRootCategoryInfo(projectId, listOf(102))
                    .observeOn(AndroidSchedulers.mainThread())
            // bindToLifecycle ends the subscription with the owner's lifecycle, and observeOn runs
            // both callbacks on the main thread.
            request.bindToLifecycle(lifecycleOwner)
                    .subscribe({
                        // Caches before publishing, so a later offline call for the same project
                        // gets this response.
                        SharedPrefs.getInstance().putCustomString(MEASURE_PRO_BOARD_SP, rootCategoryKey(projectId), JsonUtils.toJson(it))
                        updateRootCategories(it)
                    }, {
                        it.printStackTrace()
                        // Any request error falls back to the cache, the same as being offline.
                        loadRootCategoriesFromCache(projectId)
                    })
        } else {
            loadRootCategoriesFromCache(projectId)
        }
    }

    private fun loadRootCategoriesFromCache(projectId: Long) {
        try {
            val cache = SharedPrefs.getInstance().getCustomString(MEASURE_PRO_BOARD_SP, rootCategoryKey(projectId), "")
            // The anonymous TypeToken keeps the generic element type, so Gson builds
            // RootCategoryInfo objects rather than untyped maps.
            val categories: List<RootCategoryInfo> = JsonUtils.getGson().fromJson(cache, object : TypeToken<List<RootCategoryInfo>>() {}.type)
            updateRootCategories(categories)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure reading or parsing the cache publishes an empty list, so observers still
            // get a value.
            updateRootCategories(emptyList())
        }
    }

    private fun updateRootCategories(list: List<RootCategoryInfo>) {
        rootCategoryList.postValue(list)
        // Only the first non-empty list sets a selection, so a selection already made is kept
        // across reloads.
        if (selectedRootCategory.value == null && list.isNotEmpty()) {
            selectedRootCategory.postValue(list[0])
        }
    }

    // Fetches from the server when online and caches the result; falls back to the cache otherwise.
    fun loadOverview(context: Context, lifecycleOwner: LifecycleOwner, projectId: Long, squadId: Long, zoneUserId: Long, rootCategoryKey: String, timeSpan: TimeSpan) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            val request = MeasureHttpService.getInstance().getBoardOverview(projectId, squadId, zoneUserId, rootCategoryKey, timeSpan.startTime, timeSpan.endTime)
                    .observeOn(AndroidSchedulers.mainThread())
            request.bindToLifecycle(lifecycleOwner)
                    .subscribe({
                        SharedPrefs.getInstance().putCustomString(MEASURE_PRO_BOARD_SP, overviewCacheKey(projectId, squadId, zoneUserId, rootCategoryKey, timeSpan), JsonUtils.toJson(it))
                        // The result is cached first, and publishing is skipped when the body is
                        // null.
                        it?.let { updateOverviewLiveData(it) }
                    }, {
                        it.printStackTrace()
                        loadOverviewFromCache(projectId, squadId, zoneUserId, rootCategoryKey, timeSpan)
                    })
        } else {
            loadOverviewFromCache(projectId, squadId, zoneUserId, rootCategoryKey, timeSpan)
        }
    }

    private fun loadOverviewFromCache(projectId: Long, squadId: Long, zoneUserId: Long, rootCategoryKey: String, timeSpan: TimeSpan) {
        try {
            val cache = SharedPrefs.getInstance().getString(MEASURE_PRO_BOARD_SP, overviewCacheKey(projectId, squadId, zoneUserId, rootCategoryKey, timeSpan))
            val overview: BoardOverview = JsonUtils.getGson().fromJson(cache, BoardOverview::class.java)
            updateOverviewLiveData(overview)
        } catch (e: Exception) {
            e.printStackTrace()
            // A failed read or parse publishes a default BoardOverview, which replaces the figures
            // from any earlier load.
            updateOverviewLiveData(BoardOverview())
        }
    }

    private fun updateOverviewLiveData(overview: BoardOverview) {
        okRate.postValue(overview.okRate)
        issueCount.postValue(overview.cnt)
        finishRate.postValue(overview.finishRate)
        // The raw statTimestamp goes through DateUtil.secondsToMillis before it is posted.
        statTimestamp.postValue(DateUtil.secondsToMillis(overview.statTimestamp))
    }

    private fun rootCategoryKey(projectId: Long): String {
        // For example, project 5 gives "root_category_5_".
        return "${ROOT_CATEGORY_CACHE_PREFIX}${projectId}_"
    }

    private fun overviewCacheKey(projectId: Long, squadId: Long, zoneUserId: Long, rootCategoryKey: String,
                                 timeSpan: TimeSpan): String {
        // For example, (1, 2, 3, "k") with span type T gives "overview_1_2_3_k_T". Only spanType
        // goes into the key, so two spans of the same type with different start or end times share
        // one cache entry.
        return "${OVERVIEW_CACHE_PREFIX}${projectId}_${squadId}_${zoneUserId}_${rootCategoryKey}_${timeSpan.spanType}"
    }

    companion object {
        /**
         * Name of the preference store that holds both caches.
         */
        const val MEASURE_PRO_BOARD_SP = "measure_pro_board_sp"
        const val ROOT_CATEGORY_CACHE_PREFIX = "root_category_"
        const val OVERVIEW_CACHE_PREFIX = "overview_"
    }
}
