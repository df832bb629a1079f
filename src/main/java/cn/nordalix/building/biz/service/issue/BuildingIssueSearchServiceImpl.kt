/*
 * Runs text searches over building issues as raw SQL and maintains the building_issue_search cache
 * those searches partly read. search turns each text into a SELECT on building_issue filtered by
 * project and tasks, plus one condition chosen by target. Area, check-item and repairer conditions
 * look up uuids in the cache table, while description matches come from building_issue_log.
 * refreshSearchCache fills the cache with names from other services, so an issue must be cached
 * before those searches can find it.
 */
package cn.nordalix.building.biz.service.issue

import android.content.Context
import android.database.Cursor
import android.os.OperationCanceledException

import cn.nordalix.bizcore.db.dataobject.BuildingIssueDao
import cn.nordalix.bizcore.db.dataobject.BuildingIssueSearchDao
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueSearch
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.building.data.area.CheckItemManager
import cn.nordalix.building.domain.biz.issue.SearchIssueConfig
import cn.nordalix.building.domain.biz.issue.SearchIssueResult

import common.base.util.log.Logger

class BuildingIssueSearchServiceImpl : BuildingIssueSearchService {
    /**
     * Both services are looked up through ARouter once, when this instance is constructed, and
     * only refreshSearchCache uses them.
     */
    private val areaBaseService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaBaseService::class.java)
    private val userService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(UserService::class.java)

    /**
     * Read from DbManager on every access rather than stored, so each call uses the session
     * DbManager holds at that moment.
     */
    private val searchDao: BuildingIssueSearchDao
        get() = DbManager.getInstance().daoSession.buildingIssueSearchDao

    /**
     * Joins ids with commas, e.g. [3, 7] gives ' task_id in (3,7) '; the same clause is reused in
     * every subquery and in the outer query.
     */
    private fun buildTaskIdCondition(taskIds: List<Long>): String {
        return " task_id in (${taskIds.joinToString(",")}) "
    }

    /**
     * Matches issues whose cached area_path contains text anywhere; the subquery applies the
     * project and task filters again against the cache table.
     */
    private fun buildAreaPathCondition(projectId: Long, taskIds: List<Long>, text: String): String {
        return " uuid in (select uuid from building_issue_search" +
                " where area_path like '%$text%'" +
                " and project_id = $projectId" +
                " and ${buildTaskIdCondition(taskIds)})"
    }

    private fun buildCheckItemPathCondition(projectId: Long, taskIds: List<Long>, text: String): String {
        return " uuid in (select uuid from building_issue_search" +
                " where check_item_path like '%$text%'" +
                " and project_id = $projectId" +
                " and ${buildTaskIdCondition(taskIds)})"
    }

    /**
     * Unlike the other conditions this one searches building_issue_log rather than the cache, so
     * an issue matches when any of its logs has a desc containing text.
     */
    private fun buildDescCondition(projectId: Long, taskIds: List<Long>, text: String): String {
        return " uuid in (select issue_uuid from building_issue_log" +
                " where project_id = $projectId" +
                " and desc like '%$text%'" +
                " and ${buildTaskIdCondition(taskIds)})"
    }

    /**
     * An issue matches when either its repairer's name or the comma-joined follower names stored
     * by refreshSearchCache contain text.
     */
    private fun buildRepairerCondition(projectId: Long, taskIds: List<Long>, text: String): String {
        val repairerExist = " uuid in (select uuid from building_issue_search" +
                " where repairer_name like '%$text%'" +
                " and project_id = $projectId" +
                " and ${buildTaskIdCondition(taskIds)})"
        val followExist = " uuid in (select uuid from building_issue_search" +
                " where repairer_follower_name like '%$text%'" +
                " and project_id = $projectId" +
                " and ${buildTaskIdCondition(taskIds)})"
        return " ($repairerExist or $followExist) "
    }

    /**
     * The keyword must equal the whole id; unlike the other conditions it uses no wildcards.
     */
    private fun buildIdCondition(text: String): String {
        return " id = '$text' "
    }

    /**
     * Used when no specific target is chosen: an issue matches if the text hits its id, area path,
     * check item path, any log description, or a repairer or follower name.
     */
    private fun buildKeywordCondition(projectId: Long, taskIds: List<Long>, text: String): String {
        val idExist = " ${buildIdCondition(text)} "
        val areaPathExist = " ${buildAreaPathCondition(projectId, taskIds, text)} "
        val checkItemPathExist = " ${buildCheckItemPathCondition(projectId, taskIds, text)} "
        val descExist = " ${buildDescCondition(projectId, taskIds, text)} "
        val repairerExist = " ${buildRepairerCondition(projectId, taskIds, text)} "
        return "($idExist or $areaPathExist or $checkItemPathExist or $descExist or $repairerExist)"
    }

    /**
     * Yields one complete SELECT for a single text: project and task filters on building_issue,
     * then one condition picked by target. For example, target 3 with text 'pipe' appends the
     * repairer-or-follower condition, while 0 or any value outside 1..4 appends the combined
     * keyword condition.
     */
    private fun buildSearchSql(projectId: Long, taskIds: List<Long>, text: String, target: Int): String {
        val sql = StringBuilder()
        sql.append(" select * from building_issue")
        sql.append(" where project_id = $projectId" +
                " and ${buildTaskIdCondition(taskIds)} and ")
        // 1: area, 2: check item, 3: repairer, 4: log description, otherwise all fields
        when (target) {
            2 -> sql.append(buildCheckItemPathCondition(projectId, taskIds, text))
            1 -> sql.append(buildAreaPathCondition(projectId, taskIds, text))
            3 -> sql.append(buildRepairerCondition(projectId, taskIds, text))
            4 ->
                sql.append(buildDescCondition(projectId, taskIds, text))
            else -> sql.append(buildKeywordCondition(projectId, taskIds, text))
        }
        return sql.toString()
    }

    /**
     * Looks up each column index from the DAO's column names, so it does not depend on the column
     * order of select *; sync_flag is stored as an integer and any value above 0 becomes true.
     */
    private fun cursorToIssue(cursor: Cursor): BuildingIssue {
        val issue = BuildingIssue()
        issue.id = cursor.getLong(cursor.getColumnIndex(BuildingIssueDao.Properties.Id.columnName))
        issue.uuid = cursor.getString(cursor.getColumnIndex(BuildingIssueDao.Properties.Uuid.columnName))
        issue.project_id = cursor.getLong(cursor.getColumnIndex(BuildingIssueDao.Properties.Project_id.columnName))
        issue.task_id = cursor.getLong(cursor.getColumnIndex(BuildingIssueDao.Properties.Task_id.columnName))
        issue.sender_id = cursor.getLong(cursor.getColumnIndex(BuildingIssueDao.Properties.Sender_id.columnName))
        issue.plan_end_on = cursor.getLong(cursor.getColumnIndex(BuildingIssueDao.Properties.Plan_end_on.columnName))
        issue.end_on = cursor.getLong(cursor.getColumnIndex(BuildingIssueDao.Properties.End_on.columnName))
        issue.area_id = cursor.getLong(cursor.getColumnIndex(BuildingIssueDao.Properties.Area_id.columnName))
        issue.area_path_and_id = cursor.getString(cursor.getColumnIndex(BuildingIssueDao.Properties.Area_path_and_id.columnName))
        issue.category_cls = cursor.getInt(cursor.getColumnIndex(BuildingIssueDao.Properties.Category_cls.columnName))
        issue.category_key = cursor.getString(cursor.getColumnIndex(BuildingIssueDao.Properties.Category_key.columnName))
        issue.category_path_and_key = cursor.getString(cursor.getColumnIndex(BuildingIssueDao.Properties.Category_path_and_key.columnName))
        issue.check_item_key = cursor.getString(cursor.getColumnIndex(BuildingIssueDao.Properties.Check_item_key.columnName))
        issue.check_item_path_and_key = cursor.getString(cursor.getColumnIndex(BuildingIssueDao.Properties.Check_item_path_and_key.columnName))
        issue.status = cursor.getInt(cursor.getColumnIndex(BuildingIssueDao.Properties.Status.columnName))
        issue.content = cursor.getString(cursor.getColumnIndex(BuildingIssueDao.Properties.Content.columnName))
        issue.attachment_md5_list = cursor.getString(cursor.getColumnIndex(BuildingIssueDao.Properties.Attachment_md5_list.columnName))
        issue.repairer_id = cursor.getLong(cursor.getColumnIndex(BuildingIssueDao.Properties.Repairer_id.columnName))
        issue.repairer_follower_ids = cursor.getString(cursor.getColumnIndex(BuildingIssueDao.Properties.Repairer_follower_ids.columnName))
        issue.update_at = cursor.getLong(cursor.getColumnIndex(BuildingIssueDao.Properties.Update_at.columnName))
        issue.upload_flag = cursor.getInt(cursor.getColumnIndex(BuildingIssueDao.Properties.Upload_flag.columnName))
        issue.sync_flag = cursor.getInt(cursor.getColumnIndex(BuildingIssueDao.Properties.Sync_flag.columnName)) > 0
        return issue
    }

    override fun search(config: SearchIssueConfig): SearchIssueResult? {
        val projectId = config.projectId
        val taskIds = config.taskIds
        val target = config.target

        val startAt = System.currentTimeMillis()
        val sqlList = arrayListOf<String>()
        config.texts.forEach {
            // single quotes are doubled so the text stays inside its SQL literal
            sqlList.add(buildSearchSql(projectId, taskIds, it.replace("'", "''"), target))
        }
        // INTERSECT keeps only issues returned for every text, so texts ['A', 'B'] find issues
        // matching both; the 1000-row limit is applied after the intersection.
        val sql = " select * from (${sqlList.joinToString(" InterSect ")}) limit 1000"
        val tempIssues = linkedSetOf<BuildingIssue>()
        var cursor: Cursor? = null
        // A cancel while the query is prepared or rows are read is caught below and yields null
        // rather than a partial or empty result.
        try {
            cursor = DbManager.getInstance().database.rawQuery(sql, null, config.cancellationSignal)
            // moveToFirst returns false when there are no rows, which leaves tempIssues empty and
            // gives a result with total 0 rather than null.
            if (cursor.moveToFirst()) {
                do {
                    tempIssues.add(cursorToIssue(cursor))
                } while (cursor.moveToNext())
            }
        } catch (e: OperationCanceledException) {
            Logger.info("search_issue:中止搜索${config.texts}")
            return null
        } finally {
            // Runs on every path, including the cancel path that returns null.
            cursor?.close()
        }
        val result = SearchIssueResult(tempIssues.toList())
        // Stores elapsed seconds: 1500 ms gives 1.5, matching the 's' unit in the log line below.
        result.costMillisecond = (System.currentTimeMillis() - startAt) / 1000F
        result.total = result.issues.size
        // toList makes a new list, so the result does not share the config's collection.
        result.texts = config.texts.toList()
        Logger.info("search_issue:${config.texts} 总数${result.total} 耗时${result.costMillisecond}s")
        return result
    }

    override fun refreshIssueSearch(issue: BuildingIssue) {
        refreshSearchCache(listOf(issue))
    }

    /**
     * Builds one BuildingIssueSearch row per issue with display names resolved at call time, so
     * cached names stay as they were when this last ran for that issue.
     */
    override fun refreshSearchCache(issues: List<BuildingIssue>) {
        val startAt = System.currentTimeMillis()
        Logger.info("search_issue:更新搜索缓存_${issues.size}")
        val searchList = arrayListOf<BuildingIssueSearch>()
        issues.forEach {
            // Follower ids are parsed from the stored id string and resolved to real names in one
            // lookup; the names end up comma-joined in repairer_follower_name, which
            // buildRepairerCondition searches.
            val followerIds = SqlUtils.parseLongIds(it.repairer_follower_ids)
            val follwers = userService.queryUsersByIds(followerIds).map { it.real_name }

            val search = BuildingIssueSearch()
            search.uuid = it.uuid
            search.id = it.id
            search.project_id = it.project_id
            search.task_id = it.task_id
            search.area_id = it.area_id
            search.area_path = areaBaseService.getFullNameById(it.area_id)
            search.category_key = it.category_key
            search.check_item_key = it.check_item_key
            search.check_item_path = CheckItemManager.getInstance().getCheckItemFullName(it.check_item_key)
            search.repairer_id = it.repairer_id
            // A repairer id with no matching user stores an empty name, so repairer searches
            // cannot match that issue by repairer name.
            search.repairer_name = userService.getUser(it.repairer_id)?.real_name ?: ""
            search.repairer_follower_ids = it.repairer_follower_ids
            search.repairer_follower_name = follwers.joinToString(",")
            searchList.add(search)
        }
        // Rows with an existing key are replaced, so refreshing an issue again overwrites its
        // cache row; the whole batch is written in one transaction.
        searchDao.insertOrReplaceInTx(searchList)
        // Clears greenDAO's identity scope for this DAO, so later queries do not reuse the entity
        // objects built above.
        searchDao.detachAll()

        Logger.info("search_issue:更新搜索缓存数量${searchList.size}，耗时${(System.currentTimeMillis() - startAt) / 1000F}s")
    }

    /**
     * The uuid is the cache table's key, so this removes that issue's search row and leaves
     * building_issue untouched.
     */
    override fun deleteByUuid(uuid: String) {
        searchDao.deleteByKey(uuid)
    }

    override fun deleteByUuids(uuids: List<String>) {
        searchDao.deleteByKeyInTx(uuids)
    }

    /**
     * Counts cached search rows for the project, not rows in building_issue, so issues never
     * passed to refreshSearchCache are not counted.
     */
    override fun countByProjectId(projectId: Long): Long {
        val queryBuilder = searchDao.queryBuilder()
        queryBuilder.where(BuildingIssueSearchDao.Properties.Project_id.eq(projectId))
        return queryBuilder.buildCount().count()
    }

    /**
     * Nothing to set up here: both services are fetched when the instance is constructed.
     */
    override fun init(context: Context) {
    }
}
