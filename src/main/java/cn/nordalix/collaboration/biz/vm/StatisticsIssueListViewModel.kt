/*
 * Loads paged issue lists for several statistics views, where a route string picks how the JSON
 * payload is parsed and which API call is made. Results go to `issues`, and `loading` is true
 * while a request runs. Only the "collaboration/elevation" route supports the extra helpers. These
 * check whether the current user may create issues, store fresh job class info, and parse or look
 * up that route's data. `page` moves forward after each successful load and is never reset here.
 */
package cn.nordalix.collaboration.biz.vm

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import common.base.constant.BizConstant
import cn.nordalix.bizbase.entity.JsData
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsInfo
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.collaboration.biz.service.IssueGroupService
import cn.nordalix.collaboration.biz.service.JobClsInfoService
import cn.nordalix.collaboration.biz.sync.CollaborationSyncApi
import cn.nordalix.collaboration.entity.bo.DoubleDimensionIssueListData
import cn.nordalix.collaboration.entity.bo.ElevationIssueListData
import cn.nordalix.collaboration.entity.bo.MultiDimensionIssueListData
import cn.nordalix.collaboration.entity.bo.PassRateIssueListData
import cn.nordalix.collaboration.entity.bo.WorkloadIssueListData
import cn.nordalix.collaboration.entity.response.IssueListResponse
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class StatisticsIssueListViewModel : ViewModel() {

    val issues = MutableLiveData<List<CollaborationIssue>>().apply {
        value = emptyList()
    }
    /**
     * Set to true when a request starts and to false in `doFinally`, which runs after success,
     * error or disposal.
     */
    val loading = MutableLiveData<Boolean>()

    private val pageSize = 10
    var page = 1

    /**
     * Both services are looked up through ARouter when the view model is constructed.
     */
    private val issueGroupService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IssueGroupService::class.java)
    private val jobClsInfoService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(JobClsInfoService::class.java)

    fun loadIssues(
            context: Context,
            lifecycleOwner: LifecycleOwner,
            path: String,
            jsonData: String,
            loadFailCallback: () -> Unit
    ) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            loading.postValue(true)
            // `fetchIssueList` returns null for an unknown route, and the safe calls then make
            // this chain do nothing.
            fetchIssueList(path, jsonData)?.observeOn(AndroidSchedulers.mainThread())
                    ?.bindToLifecycle(lifecycleOwner)?.doFinally {
                        loading.postValue(false)
                    }?.subscribe({
                        // The page's issues replace the list without filtering. `page` is
                        // incremented only after this succeeds, so a failed load retries the same
                        // page.
                        setIssues(it.issue_list)
                        page++
                    }, {
                        it.printStackTrace()
                        loadFailCallback.invoke()
                    })
        } else {
            // When offline, only a dialog is shown, and `loadFailCallback` is not called.
            AlertDialogs.showNoNetworkDialog(context)
        }
    }

    /**
     * Returns false for any route other than elevation, and also when parsing or a service call
     * throws.
     */
    fun checkCreateIssueUsers(path: String, jsonData: String): Boolean {
        if (path == "collaboration/elevation") {
                return try {
                    val data = Gson().fromJson(jsonData, ElevationIssueListData::class.java)
                    // With a specific group id, only membership in that group's create-issue users
                    // counts. Otherwise, it checks whether any group of the project and job class
                    // passes `canCreateIssueInGroup`.
                    if (data.issue_grp_id != BizConstant.LONG_DEFAULT) {
                        // A given issue group only needs the current user among its create-issue users
                        val group = issueGroupService.getIssueGroup(data.issue_grp_id)
                        // A missing group or missing config gives an empty list, so the result is
                        // false.
                        val createIssueUsers = group?.config_info?.create_issue_users ?: emptyList<Long>()
                        createIssueUsers.find { it == UserPreferences.getInstance().userId } != null
                    } else {
                        val groups = issueGroupService.listIssueGroups(data.project_id, data.job_cls_id)
                        val canCreateIssueGroups = groups.filter {
                            canCreateIssueInGroup(it, data)
                        }
                        !ListUtils.isEmpty(canCreateIssueGroups)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
        }
        return false
    }

    /**
     * Returns the first non-empty segment of `category_path`, or `category_key` when there is
     * none. For example, "/12/34/" splits into "", "12", "34", "", so the result is "12".
     */
    private fun getTopCategory(data: ElevationIssueListData): String? {
        var topCategory = data.category_key
        val paths = TextUtils.split(data.category_path, "/")
        val validPaths = mutableListOf<String>()
        for (p in paths) {
            if (!TextUtils.isEmpty(p)) {
                validPaths.add(p)
            }
        }
        if (validPaths.isNotEmpty()) {
            topCategory = validPaths[0]
        }
        return topCategory
    }

    /**
     * The current user may create issues in the group only when three things all hold: they are a
     * create-issue user, the group's root category matches the data's top category, and the
     * location falls within one of the group's areas.
     */
    fun canCreateIssueInGroup(issueGroup: CollaborationIssueGroup, data: ElevationIssueListData): Boolean {
        val isCreateIssueUser = issueGroup.config_info.create_issue_users.contains(
                UserPreferences.getInstance().userId)
        //标识是否是高程关联的问题分类
        val sameCategory = issueGroup.root_category_id.toString() == getTopCategory(data)
        //精细化位置判断
        val sameArea = if (ListUtils.isEmpty(issueGroup.area)) {
            // A group with no areas places no limit on location.
            true
        } else {
            // Builds a slash-wrapped location path, skipping any id that is 0 or `LONG_DEFAULT`.
            // For example, building 5, floor 7 and no house give "/5/7/". With no building, floor
            // 7 alone gives "/7/".
            val sb = StringBuilder()
            if (data.building_id != BizConstant.LONG_DEFAULT && data.building_id != 0L) {
                sb.append("/").append(data.building_id).append("/")
            } else {
                sb.append("/")
            }
            if (data.floor_id != BizConstant.LONG_DEFAULT && data.floor_id != 0L) {
                sb.append(data.floor_id).append("/")
            }
            if (data.house_id != BizConstant.LONG_DEFAULT && data.house_id != 0L) {
                sb.append(data.house_id).append("/")
            }
            val curIssueItemPath = sb.toString()
            // Each area becomes its "path and id" + "/", e.g. "/5/7" gives "/5/7/". A plain
            // substring match means an area also matches every location beneath it.
            issueGroup.area.map { it.area_path_and_id + "/" }.any {
                curIssueItemPath.contains(it)
            }
        }
        return isCreateIssueUser && sameCategory && sameArea
    }

    /**
     * Applies only to the elevation route. A parse failure is printed and ignored.
     */
    @SuppressLint("CheckResult")
    fun refreshJobClsInfo(context: Context, path: String, jsonData: String) {
        if (path == "collaboration/elevation") {
            try {
                val data = Gson().fromJson(jsonData, ElevationIssueListData::class.java)
                fetchJobClsInfo(context, data.job_cls_id)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The elevation payload is parsed directly. The other four routes wrap their payload in
     * `JsData`, and a null `data` is thrown so the catch replaces it. On any parse failure, a
     * default-constructed payload is used and the request is still sent. Unknown routes return
     * null.
     */
    private fun fetchIssueList(path: String, jsonData: String): Single<IssueListResponse>? {
        return when (path) {
            "collaboration/elevation" -> {
                val data: ElevationIssueListData = try {
                    Gson().fromJson(jsonData, ElevationIssueListData::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ElevationIssueListData()
                }
                CollaborationSyncApi.getInstance().getElevationIssueList(data, page, pageSize, Schedulers.io())
            }
            "collaboration/multi" -> {
                val data = try {
                    // The anonymous `TypeToken` keeps the generic `JsData` type for Gson at
                    // runtime.
                    Gson().fromJson<JsData<MultiDimensionIssueListData>>(jsonData, object : TypeToken<JsData<MultiDimensionIssueListData>>() {}.type).data
                            ?: throw NullPointerException()
                } catch (e: Exception) {
                    e.printStackTrace()
                    MultiDimensionIssueListData()
                }
                CollaborationSyncApi.getInstance().getMultiDimensionIssueList(data, page, pageSize, Schedulers.io())
            }
            "collaboration/double" -> {
                val data = try {
                    Gson().fromJson<JsData<DoubleDimensionIssueListData>>(jsonData, object : TypeToken<JsData<DoubleDimensionIssueListData>>() {}.type).data
                            ?: throw NullPointerException()
                } catch (e: Exception) {
                    e.printStackTrace()
                    DoubleDimensionIssueListData()
                }
                CollaborationSyncApi.getInstance().getDoubleDimensionIssueList(data, page, pageSize, Schedulers.io())
            }
            "collaboration/pass_rate" -> {
                val data = try {
                    Gson().fromJson<JsData<PassRateIssueListData>>(jsonData, object : TypeToken<JsData<PassRateIssueListData>>() {}.type).data
                            ?: throw NullPointerException()
                } catch (e: Exception) {
                    e.printStackTrace()
                    PassRateIssueListData()
                }
                CollaborationSyncApi.getInstance().getPassRateIssueList(data, page, pageSize, Schedulers.io())
            }
            "collaboration/work" -> {
                val data = try {
                    Gson().fromJson<JsData<WorkloadIssueListData>>(jsonData, object : TypeToken<JsData<WorkloadIssueListData>>() {}.type).data
                            ?: throw NullPointerException()
                } catch (e: Exception) {
                    e.printStackTrace()
                    WorkloadIssueListData()
                }
                CollaborationSyncApi.getInstance().getWorkloadIssueList(data, page, pageSize, Schedulers.io())
            }
            else -> null
        }
    }

    @SuppressLint("CheckResult")
    private fun fetchJobClsInfo(context: Context, jobClsId: Long) {
        // The cast below throws for a context that is not a `LifecycleOwner`. When called from
        // `refreshJobClsInfo`, that exception is caught there.
        CollaborationSyncApi.getInstance().getJobClsInfo(jobClsId, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(context as LifecycleOwner)
                .subscribe({
                    if (it != null) {
                        // Only a non-null result is saved locally. Errors are printed and nothing
                        // else.
                        jobClsInfoService.saveJobClsInfo(it)
                    }
                }, {
                    it.printStackTrace()
                })
    }

    /**
     * Returns null for any route other than elevation, and also when parsing throws.
     */
    fun parseElevationData(path: String, jsonData: String): ElevationIssueListData? {
        return if (path == "collaboration/elevation") {
            try {
                Gson().fromJson(jsonData, ElevationIssueListData::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else {
            null
        }
    }

    /**
     * Looks up the job class only in local storage, by the `job_cls_id` parsed from the elevation
     * payload.
     */
    fun findJobClsInfo(path: String, jsonData: String): CollaborationJobClsInfo? {
        val elevationIssueListData = parseElevationData(path, jsonData)
        return if (elevationIssueListData != null) {
            jobClsInfoService.getJobClsInfo(elevationIssueListData.job_cls_id)
        } else {
            null
        }
    }

    private fun setIssues(list: List<CollaborationIssue>) {
        issues.postValue(list)
    }

}
