/*
 * Holds a board screen's state as LiveData: the root category list with one selected category, and
 * four overview figures. Both fetch methods take the same path. With no network they read the last
 * saved JSON from the board's SharedPrefs file. Otherwise they call the HTTP service, observe on
 * the main thread bound to the caller's lifecycle, save the response as JSON under a key built
 * from the request arguments, then publish it. A failed request falls back to the cache, so write
 * and read must build the key through the same helper.
 */
package cn.nordalix.keyprocedure.board

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.bizbase.util.JsonUtils
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.entity.biz.RootCategoryInfo
import cn.nordalix.bizcore.entity.biz.TimeSpan
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.keyprocedure.biz.sync.api.KeyProcedureHttpService
import cn.nordalix.keyprocedure.domain.board.BoardOverview
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.NetworkUtil
import com.google.gson.reflect.TypeToken
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class BoardViewModel : ViewModel() {

    /**
     * Starts as an empty list rather than null, so observers can read it before any fetch has
     * finished.
     */
    val rootCategoryList: MutableLiveData<List<RootCategoryInfo>> = MutableLiveData<List<RootCategoryInfo>>().apply {
        this.value = listOf()
    }
    /**
     * Null until updateRootCategories picks the first category of a non-empty list; once set,
     * later list updates do not replace it.
     */
    val selectedRootCategory: MutableLiveData<RootCategoryInfo?> = MutableLiveData<RootCategoryInfo?>().apply {
        this.value = null
    }
    /**
     * This and the next three start null and are filled together by updateOverviewData.
     */
    val oncePassRate: MutableLiveData<Float?> = MutableLiveData<Float?>().apply {
        this.value = null
    }
    val reportCount: MutableLiveData<Int?> = MutableLiveData<Int?>().apply {
        this.value = null
    }
    val passCount: MutableLiveData<Int?> = MutableLiveData<Int?>().apply {
        this.value = null
    }
    /**
     * Held in milliseconds, converted with DateUtil.secondsToMillis from the overview's
     * statTimestamp.
     */
    val statTimestamp: MutableLiveData<Long?> = MutableLiveData<Long?>().apply {
        this.value = null
    }

    /**
     * The response is cached before it is published, so a later offline call sees the most recent
     * list.
     */
    fun fetchRootCategories(context: Context, lifecycleOwner: LifecycleOwner, projectId: Long) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            loadRootCategoriesFromCache(projectId)
            return
        }
        CommonBizHttpService.getInstance().getRootCategoryInfo(projectId, listOf(1))
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(lifecycleOwner)
                .subscribe(Consumer<List<RootCategoryInfo>> { rootCategoryInfos ->
                    SharedPrefs.getInstance().putCustomString(KEY_BOARD_SHARED_PREFS, buildRootCategoryKey(projectId), JsonUtils.toJson(rootCategoryInfos))
                    updateRootCategories(rootCategoryInfos)
                }, Consumer<Throwable> { throwable ->
                    throwable.printStackTrace()
                    // Any request error, including a connection lost after the availability check,
                    // falls back to the cached list.
                    loadRootCategoriesFromCache(projectId)
                })
    }

    /**
     * Any exception while reading or parsing the cached JSON is caught and an empty list is
     * published, so observers always receive a list.
     */
    private fun loadRootCategoriesFromCache(projectId: Long) {
        try {
            val json = SharedPrefs.getInstance().getCustomString(KEY_BOARD_SHARED_PREFS, buildRootCategoryKey(projectId), "")
            val rootCategoryInfoList: List<RootCategoryInfo> = JsonUtils.getGson().fromJson(json, object : TypeToken<List<RootCategoryInfo>>() {

            }.type)
            updateRootCategories(rootCategoryInfoList)
        } catch (e: Exception) {
            e.printStackTrace()
            updateRootCategories(listOf())
        }
    }

    /**
     * Uses postValue, so the new values reach observers on the main thread later. Example: with
     * nothing selected and the list [A, B], A becomes selected; a later list [C] leaves A
     * selected.
     */
    private fun updateRootCategories(rootCategoryInfos: List<RootCategoryInfo>) {
        rootCategoryList.postValue(rootCategoryInfos)
        if (selectedRootCategory.value == null && rootCategoryInfos.isNotEmpty()) {
            selectedRootCategory.postValue(rootCategoryInfos[0])
        }
    }

    /**
     * For project 42 the key is root_category_42_.
     */
    private fun buildRootCategoryKey(projectId: Long): String {
        return "root_category_" + projectId + "_"
    }

    /**
     * Same online, offline and fallback flow as fetchRootCategories, for one project, team, user
     * and root category key. The request sends the span's start and end times, but the cache key
     * holds only its spanType.
     */
    fun fetchOverview(context: Context, lifecycleOwner: LifecycleOwner, projectId: Long, teamId: Long, userId: Long, rootCategoryKey: String, timeSpan: TimeSpan) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            loadOverviewFromCache(projectId, teamId, userId, rootCategoryKey, timeSpan)
            return
        }
        KeyProcedureHttpService.getInstance().fetchBoardOverview(projectId, teamId, userId, rootCategoryKey, timeSpan.startTime, timeSpan.endTime)
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(lifecycleOwner)
                .subscribe(Consumer<BoardOverview> { boardOverview ->
                    SharedPrefs.getInstance().putCustomString(KEY_BOARD_SHARED_PREFS, buildOverviewKey(projectId, teamId, userId, rootCategoryKey, timeSpan), JsonUtils.toJson(boardOverview))
                    // The response is cached before this null check; a null overview leaves the
                    // current figures unchanged.
                    boardOverview?.let { updateOverviewData(it) }
                }, Consumer<Throwable> { throwable ->
                    throwable.printStackTrace()
                    loadOverviewFromCache(projectId, teamId, userId, rootCategoryKey, timeSpan)
                })
    }

    /**
     * Posts all four figures at once; a default BoardOverview() from the cache fallback is
     * published field by field as it is.
     */
    private fun updateOverviewData(boardOverview: BoardOverview) {
        oncePassRate.postValue(boardOverview.oncePassRate)
        reportCount.postValue(boardOverview.reportCnt)
        passCount.postValue(boardOverview.passCnt)
        statTimestamp.postValue(DateUtil.secondsToMillis(boardOverview.statTimestamp))
    }

    /**
     * Unlike the root category read, no default is passed to getCustomString here. Any exception
     * while reading, parsing or posting is caught and a default BoardOverview() is published
     * instead.
     */
    private fun loadOverviewFromCache(projectId: Long, teamId: Long, userId: Long, rootCategoryKey: String, timeSpan: TimeSpan) {
        try {
            val json = SharedPrefs.getInstance().getCustomString(KEY_BOARD_SHARED_PREFS, buildOverviewKey(projectId, teamId, userId, rootCategoryKey, timeSpan))
            val boardOverview = JsonUtils.getGson().fromJson(json, BoardOverview::class.java)
            updateOverviewData(boardOverview)
        } catch (e: Exception) {
            e.printStackTrace()
            updateOverviewData(BoardOverview())
        }
    }

    /**
     * Example: project 1, team 2, user 3, key k and spanType T give overview_1_2_3_k_T. Two spans
     * with the same spanType but different dates share one cache entry.
     */
    private fun buildOverviewKey(projectId: Long, teamId: Long, userId: Long, rootCategoryKey: String, timeSpan: TimeSpan): String {
        return "overview_" + projectId + "_" + teamId + "_" + userId + "_" +
                rootCategoryKey + "_" + timeSpan.spanType
    }

    companion object {
        /**
         * Name of the SharedPrefs file holding both the root category and the overview entries.
         */
        private const val KEY_BOARD_SHARED_PREFS = "key_pro_board_sp"
    }
}
