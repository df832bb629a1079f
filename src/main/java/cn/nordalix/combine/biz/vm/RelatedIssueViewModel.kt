/*
 * Builds the issue sections shown for an issue type and publishes them, with a loading flag,
 * through LiveData. When the network is up, loadSectionList runs a Single on the io scheduler that
 * starts loadFlowIssues and loadRelatedIssues, waits on a shared CountDownLatch until both have
 * called back, and emits their merged list. Related issues pass through RelatedIssueCache, which
 * is the only source when offline.
 */
package cn.nordalix.combine.biz.vm

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.combine.biz.sync.api.CombineApiService
import cn.nordalix.combine.biz.util.RelatedIssueCache
import cn.nordalix.combine.entity.todo.RelationIssueSection
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CountDownLatch

class RelatedIssueViewModel : ViewModel() {

    private val teamService: TeamService = com.alibaba.android.arouter.launcher.ARouter.getInstance()
        .navigation(TeamService::class.java)

    /**
     * Read on every access; the !! throws NullPointerException when TeamService has no current
     * team.
     */
    val teamId: Long
        get() = teamService.currentTeam!!.id

    val sectionListLiveData = MutableLiveData<List<RelationIssueSection>>()
    val loadingLiveData = MutableLiveData<Boolean>()

    fun loadSectionList(context: Context, issueType: Int) {
        loadingLiveData.postValue(true)
        if (NetworkUtil.isNetworkAvailable(context)) {
            Single.create<MutableList<RelationIssueSection>> {
                val list = mutableListOf<RelationIssueSection>()
                // One count per loader, so await returns only after both callbacks have run.
                val countDownLatch = CountDownLatch(2)
                // Both loaders deliver their callbacks on the main thread, so the two addAll calls
                // never run at the same time on the shared list.
                loadFlowIssues(context, issueType, countDownLatch) {
                    if (!ListUtils.isEmpty(it)) {
                        list.addAll(it)
                    }
                }
                loadRelatedIssues(context, issueType, countDownLatch) {
                    if (!ListUtils.isEmpty(it)) {
                        list.addAll(it)
                    }
                }
                // Blocks the io thread, not the caller; the latch also makes the main-thread
                // writes to list visible here.
                countDownLatch.await()
                // 返回流合并之后的结果
                it.onSuccess(list)
            }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate { loadingLiveData.postValue(false) }
                    .subscribe({ sectionList ->
                        sectionListLiveData.postValue(sectionList)
                    }, { it.printStackTrace() })
        } else {
            // Offline, only cached related issues for this type are shown and flow issues are left
            // out.
            sectionListLiveData.postValue(
                    RelatedIssueCache.toRelatedIssueSections(RelatedIssueCache.getRelatedIssues(issueType)))
            loadingLiveData.postValue(false)
        }
    }

    /**
     * 加载当前团队的流程问题，失败时回调空列表
     */
    private fun loadFlowIssues(context: Context, issueType: Int, latch: CountDownLatch?,
                               l: (List<RelationIssueSection>) -> Unit) {
        val userType = getFlowTypeKey(issueType)
        CombineApiService.getInstance(context).fetchTodoAppFlowStats(userType, "group", teamId, null, null, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    val list = result.map { RelationIssueSection(it) }
                    l.invoke(list)
                    latch?.countDown()
                }, {
                    it.printStackTrace()
                    // An error still reports an empty list and counts down, so the waiting Single
                    // is not left blocked.
                    l.invoke(ArrayList())
                    latch?.countDown()
                })
    }

    /**
     * 拉取相关问题并写入缓存，结束后从缓存回调结果
     */
    private fun loadRelatedIssues(context: Context, relatedType: Int,
                                  latch: CountDownLatch?, l: (List<RelationIssueSection>) -> Unit) {
        CombineApiService.getInstance(context).fetchRelatedIssues(relatedType, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate {
                    // Runs after success or error, so a failed fetch yields whatever was cached
                    // earlier for this type.
                    l.invoke(RelatedIssueCache.toRelatedIssueSections(RelatedIssueCache.getRelatedIssues(relatedType)))
                    latch?.countDown()
                }
                .subscribe({
                    RelatedIssueCache.saveRelatedIssues(relatedType, it)
                }, {
                    it.printStackTrace()
                })
    }

    fun getFlowTypeKey(type: Int): String {
        // For example, 20 maps to "i_created", and any other value, including 0, maps to "cc_me".
        return if (type == 20) {
            "i_created"
        } else {
            "cc_me"
        }
    }
}
