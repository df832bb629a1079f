/*
 * Loads a plan node, its records and the project setting into NodeDetailState. It prefers the
 * server when the network is available and falls back to local services otherwise. Online, a
 * Completable on the io scheduler runs three steps in order: node detail, attachment caching, then
 * project setting. Each step gets its own CountDownLatch(1), which it counts down on success or
 * error, so the io thread blocks until that step ends. Fetched data is saved locally as it
 * arrives, and the caller's callback runs on the main thread.
 */
package cn.nordalix.plan.ui.epoxy.vm

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.db.dataobject.plan.PlanNodeRecord
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.bizcore.util.FileResourceUtils
import cn.nordalix.plan.biz.service.NodeRecordService
import cn.nordalix.plan.biz.service.NodeService
import cn.nordalix.plan.biz.service.PlanProjectSettingService
import cn.nordalix.plan.biz.sync.api.PlanHttpService
import cn.nordalix.plan.domain.response.NodeDetailResponse
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.epoxy.BaseEpoxyViewModel

import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.ViewModelContext

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.CountDownLatch
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

class NodeDetailViewModel(initialState: NodeDetailState) : BaseEpoxyViewModel<NodeDetailState>(initialState) {

    private val nodeService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(NodeService::class.java)
    private val nodeRecordService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(NodeRecordService::class.java)
    private val fileResourceService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService::class.java)
    private val planProjectSettingService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(PlanProjectSettingService::class.java)

    /**
     * MvRx builds the view model only from the given state; the services are looked up through
     * ARouter when the instance is constructed.
     */
    companion object MvRxFactory : MvRxViewModelFactory<NodeDetailViewModel, NodeDetailState> {
        override fun create(viewModelContext: ViewModelContext, state: NodeDetailState): NodeDetailViewModel =
            NodeDetailViewModel(state)
    }

    /**
     * The callback runs after loading ends on both paths: from either Rx handler on the main
     * thread when online, or synchronously after the local reads when offline.
     */
    fun getNodeDetail(
        context: Context,
        owner: LifecycleOwner,
        projectId: Long,
        planId: Long,
        nodeId: Long,
        callback: () -> Unit
    ) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            val observable = Completable.create { emitter ->
                val fileKeyList = ArrayList<String>()
                // Filled from the response callback and read after the latch wait; falls back to
                // the locally stored records when no response arrived.
                var records: ArrayList<PlanNodeRecord>? = null
                // Set only by a successful response, so it tells success apart from an error that
                // also released the latch.
                var responded = false

                val countDownLatch1 = CountDownLatch(1)
                getNodeDetailInfo(
                    owner, projectId, planId, nodeId, countDownLatch1,
                    onResponse = { response ->
                        responded = true
                        response.records?.forEach { record ->
                            if (!record.attachment_md5s.isNullOrEmpty()) {
                                /**
                                 * Example: records with md5 lists [a, b] and [c] give fileKeyList
                                 * [a, b, c]; keys repeated across records are kept.
                                 */
                                fileKeyList.addAll(record.attachment_md5s)
                            }
                        }
                        records = response.records?.let { ArrayList(it) }
                    },
                )
                // When the response arrives, onResponse fills fileKeyList and records before the
                // latch is released. On a request error the wait still ends and the node and
                // records are read from the local services instead.
                countDownLatch1.await()
                if (!responded) {
                    records = ArrayList(nodeRecordService.getRecordsByNode(projectId, nodeId))
                    val localNode = nodeService.getNode(nodeId)
                    setState { copy(node = localNode) }
                }

                val countDownLatch2 = CountDownLatch(1)
                // After a request error fileKeyList is still empty, so the local fallback caches
                // no attachments.
                cacheMissingAttachments(context, fileKeyList, countDownLatch2)
                countDownLatch2.await()

                val countDownLatch3 = CountDownLatch(1)
                getProjectSetting(owner, projectId, countDownLatch3)
                countDownLatch3.await()

                // Records are published only after the setting step, so the node can reach the
                // state before its records do.
                setState { copy(records = records) }
                emitter.onComplete()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            // The subscription is tied to the owner's lifecycle, and the error handler also
            // invokes the callback so the caller is not left waiting.
            observable.bindToLifecycle(owner)
                .subscribe({ callback() }, { e -> e?.printStackTrace(); callback() })
        } else {
            // Offline, both reads run on the calling thread.
            val node = nodeService.getNode(nodeId)
            val records = nodeRecordService.getRecordsByNode(projectId, nodeId)
            setState { copy(node = node, records = ArrayList(records)) }

            // The stored setting is read when the state update runs
            setState { copy(projectSetting = planProjectSettingService.getSetting(projectId)) }
            callback()
        }
    }

    private fun getNodeDetailInfo(
        owner: LifecycleOwner,
        projectId: Long,
        planId: Long,
        nodeId: Long,
        countDownLatch: CountDownLatch,
        onResponse: (NodeDetailResponse) -> Unit
    ) {
        val request = PlanHttpService.getInstance().fetchNodeDetail(projectId, planId, nodeId, Schedulers.io())
        // Subscribed from the io thread of getNodeDetail, where no lifecycle observer can be added;
        // the outer Completable is the one bound to the owner.
        request.subscribe({ response ->
            if (response.node != null) {
                // The single node is wrapped in a list for the batch save.
                nodeService.saveNodes(listOf(response.node))
            }
            if (response.records != null) {
                nodeRecordService.saveRecords(response.records)
            }
            // Replaces the node in state even when the response node is null.
            setState { copy(node = response.node) }
            onResponse(response)
            // Counted down after onResponse, so fileKeyList and records are filled before the
            // waiting thread resumes.
            countDownLatch.countDown()
        }, { e ->
            e?.printStackTrace()
            // Releases the wait without calling onResponse, which leaves responded false and
            // triggers the local fallback.
            countDownLatch.countDown()
        })
    }

    private fun getProjectSetting(
        owner: LifecycleOwner,
        projectId: Long,
        countDownLatch: CountDownLatch
    ) {
        val request = PlanHttpService.getInstance().fetchProjectSetting(projectId, Schedulers.io())
        request.subscribe({ response ->
            if (response != null) {
                // A null setting leaves the state and local store unchanged, but the latch is
                // still released.
                setState { copy(projectSetting = response) }
                planProjectSettingService.saveSetting(response)
            }
            countDownLatch.countDown()
        }, { e ->
            e?.printStackTrace()
            countDownLatch.countDown()
        })
    }

    private fun cacheMissingAttachments(
        context: Context,
        fileKeyList: List<String>,
        countDownLatch: CountDownLatch
    ) {
        val fileKeyToCacheList = ArrayList<String>()
        fileKeyList.forEach { if (fileResourceService.getResourcePath(it) == "") fileKeyToCacheList.add(it) }
        // With nothing to fetch the latch is released at once, so the waiting thread moves on to
        // the setting request.
        if (fileKeyToCacheList.isEmpty()) {
            countDownLatch.countDown()
            return
        }

        val cachePath = FileDirs.getResourceDir(context, "plan", 1, 5)
        // The download runs synchronously on the io thread, and the latch is released only after
        // it returns.
        FileResourceUtils.resolveFilePaths(fileKeyToCacheList, cachePath, true)
        countDownLatch.countDown()
    }
}
