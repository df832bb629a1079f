/*
 * Loads the data behind an issue-tracking screen and publishes it through LiveData: a level
 * summary, pages of issues, job class info and a check on whether the current user may create
 * issues. When the network is up, refreshIssues runs on an io thread and makes two asynchronous
 * requests in turn: first the level info, then one page of issues. Each request counts down a
 * CountDownLatch from its callbacks, and the io thread waits on that latch before it moves on.
 * When the network is down, the level info is built and the issues are read through the local
 * IssueService. The mutable page counter is shared by the remote and local paths. Each load moves
 * it forward, and nothing in this class sets it back.
 */
package cn.nordalix.collaboration.biz.vm

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import common.base.constant.BizConstant
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueFieldList
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsInfo
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.service.IssueGroupService
import cn.nordalix.collaboration.biz.service.IssueService
import cn.nordalix.collaboration.biz.service.JobClsInfoService
import cn.nordalix.collaboration.biz.sync.CollaborationSyncApi
import cn.nordalix.collaboration.entity.bo.LevelInfo
import cn.nordalix.collaboration.entity.condition.IssueFilterCondition
import cn.nordalix.collaboration.entity.response.IssueListResponse
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import io.reactivex.Completable
import io.reactivex.CompletableOnSubscribe
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CountDownLatch
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

class TrackIssueViewModel : ViewModel() {

    /**
     * Set to true when a network load starts. It goes back to false in postIssues, in the error
     * branches, or in the doFinally of refreshIssues.
     */
    val loading = MutableLiveData<Boolean>()
    val levelInfo = MutableLiveData<LevelInfo>()
    val issues = MutableLiveData<List<CollaborationIssue>>()
    val jobClsInfo = MutableLiveData<CollaborationJobClsInfo>()
    val issueFieldList = MutableLiveData<CollaborationIssueFieldList>()

    /**
     * Each service is looked up once through ARouter navigation by its interface when the
     * ViewModel is built.
     */
    private val issueService: IssueService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IssueService::class.java)
    private val issueGroupService: IssueGroupService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IssueGroupService::class.java)
    private val jobClsInfoService: JobClsInfoService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(JobClsInfoService::class.java)

    /**
     * Size of each remote page. page starts at 1 and is public, so putting it back to 1 for a
     * fresh list is left to the caller.
     */
    private val pageSize = 10
    /**
     * Holds only the latest issue-list request. The level-info and job-class requests are tied to
     * the lifecycle owner instead.
     */
    private var disposable: Disposable? = null
    var page = 1

    /**
     * Gives observers a defined starting value. setValue must run on the main thread, unlike the
     * postValue calls used everywhere else.
     */
    init {
        loading.setValue(false)
        levelInfo.setValue(null)
        issues.setValue(emptyList())
        jobClsInfo.setValue(null)
        issueFieldList.setValue(null)
    }

    /**
     * Disposing the issue-list request fires its doOnDispose hook. That releases the latch, so a
     * refresh waiting in latch2.await can go on.
     */
    fun cancelRequest() {
        disposable?.dispose()
    }

    override fun onCleared() {
        disposable?.dispose()
        super.onCleared()
    }

    fun refreshIssues(
        context: Context?, owner: LifecycleOwner,
        companyId: Long,
        condition: IssueFilterCondition, loadFailCallback: () -> Unit
    ) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            loading.postValue(true)

            // Waiting on the latches blocks, which is why this body runs on Schedulers.io. Doing
            // the requests in this order means the level info is posted before the issue request
            // is made.
            val refreshObservable = Completable.create(CompletableOnSubscribe {
                // 获取等级数据
                val latch = CountDownLatch(1)
                // requestLevelInfo counts the latch down in both its success and error callbacks.
                // So await returns once level info has been posted from the server or from the
                // local fallback.
                requestLevelInfo(context, owner, companyId, condition, latch)
                latch.await()
                // 获取问题列表数据
                val latch2 = CountDownLatch(1)
                loadIssues(context, owner, condition, latch2, loadFailCallback)
                latch2.await()
                it.onComplete()
            })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            // doFinally clears loading whether the refresh completes, fails or is disposed when
            // the owner's lifecycle ends.
            refreshObservable.bindToLifecycle(owner)
                .doFinally(Action { loading.postValue(false) })
                .subscribe(Action { }, Consumer { t: Throwable? ->
                    t?.printStackTrace()
                    loadFailCallback.invoke()
                    loading.postValue(false)
                })
        } else {
            // Offline path: both results come from local data. page is advanced here because
            // queryLocalIssues does not advance it itself.
            buildLevelTitles(context, companyId, condition.job_cls_id, condition.project_id, condition.issue_grp_id)
            queryLocalIssues(condition.job_cls_id, condition.project_id, condition.issue_grp_id, condition.issue_related_type, condition)
            page++
        }
    }

    private fun requestLevelInfo(
        context: Context?, lifecycleOwner: LifecycleOwner,
        companyId: Long,
        condition: IssueFilterCondition, latch: CountDownLatch
    ) {
        val levelInfoObservable = CollaborationSyncApi.getInstance().getIssueLevelInfo(condition.job_cls_id, condition.project_id, condition.issue_grp_id, Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        levelInfoObservable.bindToLifecycle(lifecycleOwner)
            .subscribe(Consumer<LevelInfo> { levelInfo ->
                if (levelInfo != null) {
                    this.levelInfo.postValue(levelInfo)
                } else {
                    buildLevelTitles(context, companyId, condition.job_cls_id, condition.project_id, condition.issue_grp_id)
                }
                latch.countDown()
            }, Consumer { throwable: Throwable ->
                throwable.printStackTrace()
                buildLevelTitles(context, companyId, condition.job_cls_id, condition.project_id, condition.issue_grp_id)
                latch.countDown()
            })
    }

    /**
     * Reads the field whose key is "level" from the job class field list. Its value_set entries
     * with keys 1 and 2 provide the names put into the warning-level format string. If context is
     * null, every title is an empty string. If an entry is missing, the format gets an empty name.
     */
    private fun buildLevelTitles(context: Context?, companyId: Long, jobClsId: Long, projectId: Long, issueGroupId: Long) {
        // 获取等级列表
        val fieldList = issueService.getFieldList(jobClsId, companyId, 0)
        val valueSet = fieldList?.issue_fields?.firstOrNull { it.key == "level" }?.extra?.value_set

        // 获取等级信息
        val levelInfo = issueService.getLevelInfo(jobClsId, projectId, issueGroupId)
        // 为等级信息设置标题
        levelInfo.level0_title = (context?.resources?.getString(R.string.collaboration_all_level) ?: "")
        levelInfo.level1_warning_title = String.format(context?.resources?.getString(R.string.collaboration_warning_level)
                ?: "", (valueSet?.firstOrNull { it.key == 1 }?.name ?: ""))
        levelInfo.level2_warning_title = String.format(context?.resources?.getString(R.string.collaboration_warning_level)
                ?: "", (valueSet?.firstOrNull { it.key == 2 }?.name ?: ""))
        // postValue works from any thread. This method is reached both from main-thread callbacks
        // and from callers of refreshIssues.
        this.levelInfo.postValue(levelInfo)
    }

    /**
     * The latch is only passed by refreshIssues. Whichever way the load ends, it is counted down
     * exactly once, so the waiting thread is released.
     */
    fun loadIssues(context: Context?, lifecycleOwner: LifecycleOwner, condition: IssueFilterCondition, latch: CountDownLatch? = null, loadFailCallback: () -> Unit) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            loading.postValue(true)
            // Only one page request is in flight at a time. Disposing the previous one also
            // releases that request's latch.
            disposable?.dispose()
            CollaborationSyncApi.getInstance().getIssueList(condition, page, pageSize, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose { latch?.countDown() }
                .subscribe(object : SingleObserver<IssueListResponse> {
                    override fun onSuccess(data: IssueListResponse) {
                        // page moves forward before the result is checked, so an empty or fully
                        // deleted page still counts as loaded.
                        page++
                        if (data.issue_list.isEmpty()) {
                            postIssues(data.issue_list)
                            latch?.countDown()
                        } else {
                            // Every returned issue is stored locally, deleted ones included. Only
                            // issues whose delete_at is null or not positive are shown. For
                            // example, a page of 10 issues that all have delete_at > 0 gives an
                            // empty newList, and the next page is fetched instead.
                            issueService.saveIssues(data.issue_list)
                            val newList = data.issue_list.filter { (it.delete_at ?: 0) <= 0 }.toList()
                            if (ListUtils.isEmpty(newList)) {
                                // 过滤掉已删除后列表为空，则获取下一页
                                disposable = null
                                loadIssues(context, lifecycleOwner, condition, latch, loadFailCallback)
                            } else {
                                postIssues(newList)
                                latch?.countDown()
                            }
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        throwable.printStackTrace()
                        // A failure on the first page falls back to the local first page and moves
                        // page forward. A failure on any later page reports to loadFailCallback
                        // instead.
                        if (page == 1) {
                            queryLocalIssues(condition.job_cls_id, condition.project_id,
                                condition.issue_grp_id, condition.issue_related_type, condition)
                            page++
                        } else {
                            loadFailCallback.invoke()
                            loading.postValue(false)
                        }
                        latch?.countDown()
                    }

                    // The subscription is kept so that cancelRequest, onCleared and the next
                    // loadIssues can dispose it.
                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }
                })
        } else {
            // Offline, the local page is used and the latch is released right away, because no
            // asynchronous work is started.
            queryLocalIssues(condition.job_cls_id, condition.project_id, condition.issue_grp_id, condition.issue_related_type, condition)
            page++
            latch?.countDown()
        }
    }

    /**
     * Posting a list is also the moment loading ends for the issue path.
     */
    private fun postIssues(issueList: List<CollaborationIssue>) {
        issues.postValue(issueList)
        loading.postValue(false)
    }

    private fun queryLocalIssues(jobClsId: Long, projectId: Long, issueGroupId: Long, relatedType: Int, condition: IssueFilterCondition) {
        // The local query is given page - 1. For example, with page = 1 it asks for 0, and the
        // caller then moves page to 2.
        val issueList = issueService.listIssues(jobClsId, projectId, issueGroupId, relatedType, condition, page - 1)
        postIssues(issueList)
    }

    /**
     * A remote result is saved first and then read back through jobClsInfoService, so the posted
     * value is always the stored record. On error or when offline, the record already stored is
     * posted.
     */
    fun loadJobClsInfo(context: Context?, lifecycleOwner: LifecycleOwner, jobClsId: Long) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            (CollaborationSyncApi.getInstance().getJobClsInfo(jobClsId, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())).bindToLifecycle(lifecycleOwner)
                .subscribe(Consumer<CollaborationJobClsInfo> {
                    if (it != null) {
                        jobClsInfoService.saveJobClsInfo(it)
                    }
                    postDefaultJobClsInfo(jobClsId)
                }, Consumer { throwable: Throwable ->
                    throwable.printStackTrace()
                    postDefaultJobClsInfo(jobClsId)
                })
        } else {
            postDefaultJobClsInfo(jobClsId)
        }
    }

    private fun postDefaultJobClsInfo(jobClsId: Long) {
        val result = jobClsInfoService.getJobClsInfo(jobClsId)
        jobClsInfo.postValue(result)
    }

    /**
     * For the all-groups id, the answer is true if the current user is in the create list of any
     * issue group of that company and job class. Otherwise only the given group is checked, and a
     * missing group or missing config gives false.
     */
    fun isCurrentUserAllowedToCreate(companyId: Long, jobClsId: Long, issueGroupId: Long): Boolean {
        if (BizConstant.ALL_GROUP_ID == issueGroupId) {
            val allAllowedToCreate = issueGroupService.listIssueGroups(companyId, jobClsId).any { issueGroup ->
                issueGroup.config_info.create_issue_users.any { userId ->
                    userId == UserPreferences.getInstance().userId
                }
            }
            return allAllowedToCreate
        } else {
            val allAllowedToCreate = issueGroupService.getIssueGroup(issueGroupId)?.config_info?.create_issue_users?.any { userId ->
                userId == UserPreferences.getInstance().userId
            } ?: false
            return allAllowedToCreate
        }
    }
}
