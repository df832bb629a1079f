/*
 * Implements NodeService on the greenDAO PlanNodeDao. Every query is scoped to one project and one
 * plan and first clears the DAO identity cache. queryNodes layers optional filters from a
 * NodeFilterCondition and returns one fixed-size page. countNodes runs three separate count
 * queries and packs them into an array.
 */
package cn.nordalix.plan.biz.service

import android.content.Context
import cn.nordalix.bizcore.db.dataobject.PlanNodeDao
import cn.nordalix.bizcore.db.dataobject.plan.PlanNode
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.plan.domain.condition.NodeFilterCondition

class NodeServiceImpl : NodeService {
    /**
     * 获取 PlanNodeDao
     */
    private val dao: PlanNodeDao
        get() = DbManager.getInstance().daoSession.planNodeDao

    override fun getNode(id: Long): PlanNode? {
        return dao.load(id)
    }

    /**
     * Every added where clause is ANDed with the others. loadCount is a zero-based page index:
     * with 10 rows per page, loadCount 2 yields rows 20 to 29.
     */
    override fun queryNodes(projectId: Long, planId: Long, condition: NodeFilterCondition?, loadCount: Int): List<PlanNode> {
        val COUNT_PER_PAGE = 10
        dao.detachAll()
        return dao.queryBuilder().run {
            where(PlanNodeDao.Properties.Project_id.eq(projectId))
            where(PlanNodeDao.Properties.Plan_id.eq(planId))
            // A null condition leaves only the project and plan filters.
            condition?.let {
                // 0 means "any level"; any other value must match exactly.
                if (it.level != 0) {
                    where(PlanNodeDao.Properties.Level.eq(it.level))
                }
                if (it.status != 0) {
                    // Status option 1 maps to stored status 10 and option 2 to 20, 30 or 40.
                    // Options 3 and 4 both need status 50, with Over_days equal to 0 or greater
                    // than 0 respectively. Option 5 takes status up to 50 with Over_days above 0.
                    // Any other nonzero option adds no filter.
                    when (it.status) {
                        1 -> where(PlanNodeDao.Properties.Status.eq(10))
                        2 -> where(PlanNodeDao.Properties.Status.`in`(listOf(20, 30, 40)))
                        3 -> {
                            where(PlanNodeDao.Properties.Status.eq(50))
                            where(PlanNodeDao.Properties.Over_days.eq(0))
                        }
                        4 -> {
                            where(PlanNodeDao.Properties.Status.eq(50))
                            where(PlanNodeDao.Properties.Over_days.gt(0))
                        }
                        5 -> {
                            where(PlanNodeDao.Properties.Status.le(50))
                            where(PlanNodeDao.Properties.Over_days.gt(0))
                        }
                        else -> {
                        }
                    }
                }
                // Elvis binds tighter than the comparison, so this reads (size ?: 0) > 1. A null
                // or one-element array skips the filter. Only the first two elements are used, as
                // an inclusive BETWEEN range.
                if (it.plan_start_time?.size ?: 0 > 1) {
                    val from = it.plan_start_time!![0]
                    val to = it.plan_start_time!![1]
                    where(PlanNodeDao.Properties.Plan_start_time.between(from, to))
                }
                // Same rule as the start-time range, applied to the plan end time.
                if (it.plan_end_time?.size ?: 0 > 1) {
                    val from = it.plan_end_time!![0]
                    val to = it.plan_end_time!![1]
                    where(PlanNodeDao.Properties.Plan_end_time.between(from, to))
                }
                // A manager id of 0L means no manager filter.
                if (it.manager_id != 0L) {
                    where(PlanNodeDao.Properties.Manager_id.eq(it.manager_id))
                }
            }
            // Example: loadCount 0 skips nothing and returns at most the first 10 matches.
            offset(loadCount * COUNT_PER_PAGE)
            limit(COUNT_PER_PAGE)
            build().list()
        }
    }

    /**
     * The nullable return type is never used as null here; the result is always [total nodes,
     * level-1 count, level-2 count]. Both level counts require status at most 50 and Over_days
     * above 0.
     */
    override fun countNodes(projectId: Long, planId: Long): LongArray? {
        dao.detachAll()
        val requestCount: Long
        // The run blocks only keep each query builder local to its own count.
        run {
            val requestBuilder = dao.queryBuilder()
            requestBuilder.where(PlanNodeDao.Properties.Project_id.eq(projectId))
            requestBuilder.where(PlanNodeDao.Properties.Plan_id.eq(planId))
            requestCount = requestBuilder.buildCount().count()
        }
        val firstLevelFinishedCount: Long
        run {
            val firstLevelFinishedBuilder = dao.queryBuilder()
            firstLevelFinishedBuilder.where(PlanNodeDao.Properties.Project_id.eq(projectId))
            firstLevelFinishedBuilder.where(PlanNodeDao.Properties.Plan_id.eq(planId))
            firstLevelFinishedBuilder.where(PlanNodeDao.Properties.Level.eq(1))
            firstLevelFinishedBuilder.where(PlanNodeDao.Properties.Status.le(50))
            firstLevelFinishedBuilder.where(PlanNodeDao.Properties.Over_days.gt(0))

            firstLevelFinishedCount = firstLevelFinishedBuilder.buildCount().count()
        }
        val secondLevelFinishedCount: Long
        run {
            val secondLevelFinishedBuilder = dao.queryBuilder()
            secondLevelFinishedBuilder.where(PlanNodeDao.Properties.Project_id.eq(projectId))
            secondLevelFinishedBuilder.where(PlanNodeDao.Properties.Plan_id.eq(planId))
            secondLevelFinishedBuilder.where(PlanNodeDao.Properties.Level.eq(2))
            secondLevelFinishedBuilder.where(PlanNodeDao.Properties.Status.le(50))
            secondLevelFinishedBuilder.where(PlanNodeDao.Properties.Over_days.gt(0))
            secondLevelFinishedCount = secondLevelFinishedBuilder.buildCount().count()
        }

        // Callers index this array by position: 0 is the total, 1 is level 1, 2 is level 2.
        return longArrayOf(requestCount, firstLevelFinishedCount, secondLevelFinishedCount)
    }

    /**
     * Replaces stored nodes with matching keys inside one transaction.
     */
    override fun saveNodes(nodeList: List<PlanNode>) {
        dao.insertOrReplaceInTx(nodeList)
    }

    override fun updateNode(node: PlanNode) {
        // Unlike saveNodes, this is an update only: it does not insert a new row.
        dao.updateInTx(node)
    }

    /**
     * Nothing to initialise; the DAO is fetched lazily per call.
     */
    override fun init(context: Context) {

    }
}
