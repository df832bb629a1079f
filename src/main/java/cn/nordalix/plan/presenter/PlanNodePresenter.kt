/*
 * Loads plans, node counts and filtered node lists for a project. Each call chooses between the
 * HTTP service, when the network is available, and the local services otherwise. Every load runs
 * off the main thread, delivers its result on the main thread and is bound to the given lifecycle
 * owner. Online plan and node results are also written to the local services, which the offline
 * branches read back. loadNodesThen chains the manager and user fetches with latches on an io
 * thread before it runs the caller's callback, and all view calls go through a nullable reference
 * that onEvent clears.
 */
package cn.nordalix.plan.presenter

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import cn.nordalix.bizcore.db.dataobject.plan.Plan
import cn.nordalix.bizcore.db.dataobject.plan.PlanNode
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.plan.biz.service.NodeService
import cn.nordalix.plan.biz.service.PlanService
import cn.nordalix.plan.biz.service.PlanSettingService
import cn.nordalix.plan.biz.sync.api.PlanHttpService
import cn.nordalix.plan.domain.condition.NodeFilterCondition
import cn.nordalix.util.common.NetworkUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CountDownLatch

/**
 * view is nullable and reassignable so that it can be released, and every call on it is null-safe.
 */
class PlanNodePresenter(private val context: Context, private var view: PlanNodeView?) : PlanNodeLoader {
    /**
     * The services are looked up through ARouter once, when the presenter is constructed.
     */
    private val userService: UserService = ARouter.getInstance().navigation(UserService::class.java)
    private val planService: PlanService = ARouter.getInstance().navigation(PlanService::class.java)
    private val nodeService: NodeService = ARouter.getInstance().navigation(NodeService::class.java)
    private val planSettingService: PlanSettingService = ARouter.getInstance().navigation(PlanSettingService::class.java)

    override fun onEvent() {
        // After this, every view call below does nothing, but requests already running still
        // complete and still save to the local services.
        view = null
    }

    override fun loadChildNodes(owner: LifecycleOwner, projectId: Long) {
        // Online, fetched plans are saved locally before they are shown; a null result skips both
        // steps, but clearData still runs.
        if (NetworkUtil.isNetworkAvailable(context)) {
            view?.showLoading()
            PlanHttpService.getInstance().fetchPlanList(projectId, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .bindToLifecycle(owner)
                    .subscribe({ plans ->
                        if (plans != null) {
                            planService.savePlans(plans)
                            view?.showPlans(plans)
                        }
                        view?.clearData()
                    }) { throwable ->
                        throwable?.printStackTrace()
                        view?.clearData()
                    }
        } else {
            view?.showLoading()
            // Offline, plans come from the local service on an io thread, and a failure shows an
            // empty list instead.
            Observable.create<List<Plan>> { emitter ->
                val queryPlans = planService.getPlans(projectId)
                emitter.onNext(queryPlans)
                emitter.onComplete()
            }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .bindToLifecycle(owner)
                    .subscribe({ planList ->
                        view?.showPlans(planList)
                        view?.clearData()
                    }) { throwable ->
                        view?.showPlans(ArrayList())
                        view?.clearData()
                        throwable.printStackTrace()
                    }
        }
    }

    override fun loadNodes(owner: LifecycleOwner, projectId: Long, planId: Long) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // The response carries the total count and the two warning counts, which are passed to
            // the view in that order.
            PlanHttpService.getInstance().fetchNodeNumber(projectId, planId, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .bindToLifecycle(owner)
                    .subscribe({ response ->
                        view?.showNodeCounts(response.level_all_cnt, response.level_one_warning_cnt, response.level_two_warning_cnt)
                    }, PrintErrorConsumer)
        } else {
            // Offline, countNodes must return a non-null array of at least three values laid out
            // as total, level-one warnings and level-two warnings. A null result throws inside
            // create, and the error handler then shows zeros.
            Observable.create<LongArray> { emitter ->
                val nodeNumber = nodeService.countNodes(projectId, planId)!!
                emitter.onNext(nodeNumber)
                emitter.onComplete()
            }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .bindToLifecycle(owner)
                    .subscribe({ nodeNumber ->
                        view?.showNodeCounts(nodeNumber[0], nodeNumber[1], nodeNumber[2])
                    }) { throwable ->
                        view?.showNodeCounts(0L, 0L, 0L)
                        throwable.printStackTrace()
                    }
        }
    }

    override fun filterNodes(owner: LifecycleOwner, level: Int, nodeFilterCondition: NodeFilterCondition) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            view?.showLoading()
            // Online, both the level argument and the condition's own level are sent. clearData
            // runs before the nodes are shown, and only non-empty results are cached for offline
            // use.
            PlanHttpService.getInstance().fetchNodeList(nodeFilterCondition.project_id, nodeFilterCondition.plan_id, level,
                    nodeFilterCondition.level, nodeFilterCondition.plan_start_time, nodeFilterCondition.plan_end_time,
                    nodeFilterCondition.manager_id, nodeFilterCondition.status, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .bindToLifecycle(owner)
                    .subscribe({ response ->
                        view?.clearData()
                        view?.showNodes(response.nodes)
                        if (response.nodes.isNotEmpty()) {
                            nodeService.saveNodes(response.nodes)
                        }
                    }) { throwable ->
                        throwable?.printStackTrace()
                        view?.showNodes(ArrayList())
                        view?.clearData()
                    }
        } else {
            view?.showLoading()
            Observable.create<List<PlanNode>> { emitter ->
                val queryNodes = nodeService.queryNodes(nodeFilterCondition.project_id, nodeFilterCondition.plan_id, nodeFilterCondition, level - 1)
                emitter.onNext(queryNodes)
                emitter.onComplete()
            }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .bindToLifecycle(owner)
                    .subscribe({ nodeList ->
                        view?.showNodes(nodeList)
                        view?.clearData()
                    }) { throwable ->
                        view?.showNodes(ArrayList())
                        view?.clearData()
                        throwable.printStackTrace()
                    }
        }
    }

    override fun loadNodesThen(owner: LifecycleOwner, projectId: Long, planId: Long, callback: () -> Unit) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            view?.showLoading()
            // Managers and users are fetched one after the other, each awaited on the io thread
            Completable.create { emitter ->
                try {
                    // Each latch is counted down by either the success handler or the error
                    // handler of its request, so a failed fetch lets the chain move on instead of
                    // stalling.
                    val latch1 = CountDownLatch(1)
                    loadManagers(projectId, planId, latch1)
                    latch1.await()
                    val latch2 = CountDownLatch(1)
                    loadUsers(projectId, latch2)
                    latch2.await()
                    // Errors from the two fetches never reach this emitter, so the callback runs
                    // even when both requests fail.
                    emitter.onComplete()
                } catch (e: InterruptedException) {
                    // Disposal interrupts the wait; the error is only delivered while still subscribed.
                    emitter.tryOnError(e)
                }
            }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .bindToLifecycle(owner)
                    .subscribe({
                        view?.clearData()
                        callback()
                    }) { throwable ->
                        throwable.printStackTrace()
                    }
        } else {
            // Offline, nothing is refreshed and no loading state is shown, so the callback runs at
            // once on the calling thread.
            callback()
        }
    }

    /**
     * This subscription is not bound to a lifecycle and is not disposed with the owner; the latch
     * is what lets loadNodesThen wait for it.
     */
    private fun loadManagers(projectId: Long, planId: Long, latch: CountDownLatch?) {
        PlanHttpService.getInstance().fetchNodeManager(projectId, planId, Schedulers.io())
                .subscribe({ response ->
                    val managerIdList = response.managers.map { it.id }
                    // An empty manager list leaves the stored ids unchanged.
                    if (managerIdList.isNotEmpty()) {
                        planSettingService.saveManagerIds(projectId, planId, managerIdList)
                    }
                    latch?.countDown()
                }, ManagerLoadErrorHandler(latch))
    }

    private fun loadUsers(projectId: Long, latch: CountDownLatch?) {
        // The user list is requested with the project id in string form, and users are saved
        // before the latch is released.
        CommonBizHttpService.getInstance().getUserList(projectId.toString(), Schedulers.io())
                .subscribe({ users ->
                    userService.saveUsers(users)
                    latch?.countDown()
                }, UserLoadErrorHandler(latch))
    }

}
