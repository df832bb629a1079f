/*
 * Loads a board. When the network is reachable it fetches fresh data, caches it in SharedPrefs
 * under a per-board key prefix and pushes it to the view. When offline, or when the request fails,
 * it replays the last cached copy instead. Both paths end in the same three view calls: showNodes,
 * showUpdateTime and showOverview. Every view call goes through ?., so after onEvent clears the
 * view those calls do nothing.
 */
package cn.nordalix.plan.presenter

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import common.base.constant.Constant
import cn.nordalix.bizbase.util.JsonUtils
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.db.dataobject.plan.PlanNode
import cn.nordalix.plan.biz.sync.api.PlanHttpService
import cn.nordalix.plan.domain.dto.NodeOverviewDTO
import cn.nordalix.plan.domain.response.NodeBoardResponse
import cn.nordalix.util.common.NetworkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 拉取仪表盘数据，网络不可用或请求失败时使用离线缓存数据
 */
class NodeBoardPresenter(private val context: Context, private var view: NodeBoardView?) :
    NodeBoardLoader {

    /**
     * Drops the view reference; a response arriving later still writes the cache but reaches no
     * view.
     */
    override fun onEvent() {
        this.view = null
    }

    /**
     * The request runs on a new thread and its result is observed on the main thread.
     * bindToLifecycle ends the subscription with the owner's lifecycle. nodeListId and projectId
     * pick the cache prefix, and source is appended to it.
     */
    override fun loadBoard(
        owner: LifecycleOwner,
        planId: Long,
        nodeListId: Long,
        projectId: Long,
        source: String      // 仪表盘所拼接的SharedPrefs Key
    ) {
        // 若网络是可用的，以后台数据为准
        if (NetworkUtil.isNetworkAvailable(context)) {

            // 网络请求
            PlanHttpService.getInstance()
                .fetchNodeBoard(
                    planId,
                    nodeListId,
                    projectId,
                    1,
                    Schedulers.newThread()
                )
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(owner)
                .subscribe(Consumer<NodeBoardResponse> { response ->
                    // A response without nodes is cached and shown as an empty list.
                    val nodes: MutableList<PlanNode> = response.nodes ?: mutableListOf()

                    // 【仪表盘流程点】缓存所有数据
                    if (response != null) {
                        // All three cache entries share the prefix from sharePrefsKey and differ
                        // only in their sub-key. This one holds a NodeOverviewDTO of the two
                        // warning counts and the finish rate, serialized with Gson.
                        SharedPrefs.getInstance().putCustomString(
                            sharePrefsKey(nodeListId, projectId, source),
                            "module_plan_board_overview",
                            Gson().toJson(
                                NodeOverviewDTO(
                                    response.level_one_warning_cnt,
                                    response.level_two_warning_cnt,
                                    response.finish_rate
                                )
                            ).toString()
                        )

                        // The node list is stored even when empty, so a later replay parses "[]"
                        // and shows an empty list rather than older nodes.
                        SharedPrefs.getInstance().putCustomString(
                            sharePrefsKey(nodeListId, projectId, source),
                            "module_plan_board_recent_node",
                            Gson().toJson(nodes).toString()
                        )

                        // The server's stat_timestamp is cached as-is; pushCachedData later shows
                        // it as the update time.
                        SharedPrefs.getInstance().putCustomLong(
                            sharePrefsKey(nodeListId, projectId, source),
                            "module_plan_board_update_at",
                            response.stat_timestamp
                        )
                    }

                    // 【仪表盘流程点】使用最新的数据刷新
                    view?.showNodes(nodes)
                    view?.showUpdateTime(response.stat_timestamp)
                    view?.showOverview(
                        response.level_one_warning_cnt,
                        response.level_two_warning_cnt,
                        response.finish_rate
                    )

                }, Consumer<Throwable> {

                    // Failures are only logged; the screen then falls back to whatever is cached
                    // for the same key, which may be nothing.
                    it?.printStackTrace()

                    // 【仪表盘流程点】 网络错误，使用上一次缓存的数据
                    pushCachedData(nodeListId, projectId, source)
                })

        } else {

            // 【仪表盘流程点】没有网络，使用上一次缓存的数据
            pushCachedData(nodeListId, projectId, source)
        }
    }


    // 缓存Key：projectId 与 COMBINE_CURRENT_PROJECT_ID 相同时用 nodeListId 拼接，否则用 projectId
    private fun sharePrefsKey(nodeListId: Long, projectId: Long, viewId: String): String {

        // Example: with nodeListId 42, projectId 7 and viewId "home", a regular project gives
        // "board_7_home_". When projectId equals the combine constant, the key is "board_42_home_"
        // instead.
        if (Constant.COMBINE_CURRENT_PROJECT_ID == projectId) {
            return "board_${nodeListId}_${viewId}_"

        } else {
            return "board_${projectId}_${viewId}_"
        }
    }


    // 将缓存的数据通知给UI层，这里的缓存数据由两部分组成
    // 1、顶部总览数据（牵扯KEY1和KEY3）
    // 2、最近走动的工作项（牵扯KEY2和KEY3）
    // 【SharePreference数据块】K1=module_plan_board_overview   存 NodeOverviewDTO
    // 【SharePreference数据块】K2=module_plan_board_recent_node 存 List<PlanNode>
    // 【SharePreference数据块】K3=module_plan_board_update_at   存 stat_timestamp
    private fun pushCachedData(nodeListId: Long, projectId: Long, viewId: String) {

        // 从sharePRefs中读取缓存的数据
        val overviewStr = SharedPrefs.getInstance().getCustomString(
            sharePrefsKey(nodeListId, projectId, viewId),
            "module_plan_board_overview",
            ""
        )

        val nodeStr = SharedPrefs.getInstance().getCustomString(
            sharePrefsKey(nodeListId, projectId, viewId),
            "module_plan_board_recent_node"
        )

        // Defaults to 0 when nothing was cached, and that 0 still reaches showUpdateTime.
        val updateAt = SharedPrefs.getInstance().getCustomLong(
            sharePrefsKey(nodeListId, projectId, viewId),
            "module_plan_board_update_at",
            0L
        )

        // 将缓存的数据，展示到UI层
        try {

            // An empty overview string means nothing was cached, so zero counts and a 0.0 finish
            // rate are shown.
            if (overviewStr.length > 0) {
                val overviewObj = JsonUtils.getGson()
                    .fromJson(overviewStr, NodeOverviewDTO::class.java)
                view?.showOverview(
                    overviewObj.level_one_warning_cnt,
                    overviewObj.level_two_warning_cnt,
                    overviewObj.finish_rate
                )

            } else {
                view?.showOverview(
                    0,
                    0,
                    0.0f
                )
            }


            if (nodeStr.length > 0) {
                // The TypeToken keeps PlanNode as the element type; without it Gson would build
                // untyped maps. The copy into a mutable list is needed because showNodes takes a
                // MutableList.
                val nodeObj: MutableList<PlanNode> =
                    JsonUtils.getGson().fromJson<List<PlanNode>>(
                        nodeStr,
                        object : TypeToken<List<PlanNode>>() {}.type
                    ).toMutableList()
                view?.showNodes(nodeObj)

            } else {
                view?.showNodes(mutableListOf<PlanNode>())
            }

        } catch (ex: Exception) {
            // A parse failure in either block resets both views to empty. If the overview had
            // already been shown from cache, showOverview is called a second time, this time with
            // zeros.
            ex.printStackTrace()
            view?.showNodes(mutableListOf<PlanNode>())
            view?.showOverview(0, 0, 0f)
        }

        // This sits outside the try, so the cached timestamp is shown even when parsing failed.
        view?.showUpdateTime(updateAt)
    }
}
