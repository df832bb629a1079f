/*
 * Publishes counts of related issues for relation types 0, 1 and 2, each through its own LiveData.
 * When online, the server counts are written to SharedPrefs and then read back; when offline, only
 * the cached values are read. The cache is therefore the only source the LiveData are filled from,
 * and a missing entry posts 0.
 */
package cn.nordalix.collaboration.biz.vm

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.collaboration.biz.sync.CollaborationSyncApi
import cn.nordalix.collaboration.entity.bo.RelatedIssueCount
import cn.nordalix.util.common.NetworkUtil
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class RelatedIssueCountViewModel : ViewModel() {

    val relatedCount1 = MutableLiveData<Int>()
    val relatedCount2 = MutableLiveData<Int>()
    val relatedCount0 = MutableLiveData<Int>()
    /**
     * The fixed set of types restored from the cache. Counts with any other key are cached but
     * never posted.
     */
    private val relatedTypes: List<Int> = ArrayList<Int>().apply {
        add(0)
        add(1)
        add(2)
    }

    fun loadRelatedIssueCount(context: Context, lifecycleOwner: LifecycleOwner, jobClsId: Long, projectId: Int) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            CollaborationSyncApi.getInstance()
                    .getRelatedIssueCount(jobClsId, projectId, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .bindToLifecycle(lifecycleOwner)
                    .doFinally {
                        // Runs after the success or error callback. On success the freshly cached
                        // counts are read back and posted; on failure the earlier cached values
                        // are shown.
                        restoreCachedCounts(jobClsId, projectId)
                    }
                    .subscribe(
                            { relatedIssueCounts ->
                                cacheRelatedCounts(jobClsId, projectId, relatedIssueCounts)
                            },
                            RelatedCountErrorPrinter
                    )
        } else {
            restoreCachedCounts(jobClsId, projectId)
        }
    }

    /**
     * Routes a count to the LiveData for its type. Any other type is ignored.
     */
    private fun postRelatedCount(type: Int, count: Int) {
        when (type) {
            0 -> relatedCount0.postValue(count)
            1 -> relatedCount1.postValue(count)
            2 -> relatedCount2.postValue(count)
        }
    }

    private fun restoreCachedCounts(jobClsId: Long, projectId: Int) {
        relatedTypes.forEach { type ->
            val cachedCount = SharedPrefs.getInstance().getUserInt(
                    buildCacheKey(jobClsId, projectId, type),
                    0
            )
            postRelatedCount(type, cachedCount)
        }
    }

    private fun cacheRelatedCounts(jobClsId: Long, projectId: Int, relatedIssueCounts: List<RelatedIssueCount>) {
        relatedIssueCounts.forEach { count ->
            SharedPrefs.getInstance().putUserInt(
                    buildCacheKey(jobClsId, projectId, count.key),
                    count.count
            )
        }
    }

    /**
     * The key combines job class, project and type. For example, jobClsId 5, projectId 3 and type
     * 1 give collaboration_related_issue_count_5_3_1.
     */
    private fun buildCacheKey(jobClsId: Long, projectId: Int, type: Int): String {
        return "collaboration_related_issue_count_" + jobClsId + "_" + projectId + "_" + type
    }
}
