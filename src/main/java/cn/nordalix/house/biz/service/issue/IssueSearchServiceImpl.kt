/*
 * Runs keyword search over local issues with raw SQL and maintains the house_issue_search table
 * that the search reads from. updateSearchCache flattens each issue into a search row, with area
 * path, check item path and repairer and follower names resolved through other services, so it
 * must run after issues change for search to see those values. search builds one query per keyword
 * on the chosen field and intersects them so every keyword must match. It caps the result at 1000
 * rows and maps cursor rows back to HouseIssue. Log description matches read house_issue_log
 * directly instead of the cache.
 */
package cn.nordalix.house.biz.service.issue

import android.content.Context
import android.database.Cursor
import android.os.OperationCanceledException

import cn.nordalix.bizcore.db.dataobject.HouseIssueDao
import cn.nordalix.bizcore.db.dataobject.HouseIssueSearchDao
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueSearch
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.house.biz.service.HouseCheckItemService
import cn.nordalix.house.domain.biz.issue.SearchIssueConfig
import cn.nordalix.house.domain.biz.issue.SearchIssueResult

import common.base.util.log.Logger
import framework.service.core.api.locator.ServiceLocator

class IssueSearchServiceImpl : IssueSearchService {
    /**
     * Both services are resolved once, when the instance is created.
     */
    private val areaService: AreaBaseService = ServiceLocator.getInstance().getService(AreaBaseService::class.java)
    private val userService: UserService = ServiceLocator.getInstance().getService(
        UserService::class.java
    )

    private fun getSearchDao(): HouseIssueSearchDao {
        return DbManager.getInstance().daoSession.houseIssueSearchDao
    }

    /**
     * Example: task ids [3, 7] give " task_id in (3,7) "; the ids are joined unquoted.
     */
    private fun buildTaskIdClause(taskIds: List<Long>): String {
        return " task_id in (${taskIds.joinToString(",")}) "
    }

    private fun buildAreaPathClause(
        projectId: Long,
        taskIds: List<Long>,
        keyword: String
    ): String {
        // Substring match on the cached area path, limited to the same project and tasks; it
        // returns a uuid IN subquery so it can be ORed with the other field clauses.
        return " uuid in (select uuid from house_issue_search where area_path like '%${keyword}%' and project_id = $projectId and ${
            buildTaskIdClause(
                taskIds
            )
        })"
    }

    private fun buildCheckItemPathClause(
        projectId: Long,
        taskIds: List<Long>,
        keyword: String
    ): String {
        // Same pattern as the area path clause, applied to the cached check item display path.
        return " uuid in (select uuid from house_issue_search where check_item_path like '%${keyword}%' and project_id = $projectId and ${
            buildTaskIdClause(
                taskIds
            )
        })"
    }

    /**项目下 任务下 描述整句匹配*/
    private fun buildLogDescClause(
        projectId: Long,
        taskIds: List<Long>,
        keyword: String
    ): String {
        // Reads house_issue_log rather than the cache and selects issue_uuid, so an issue matches
        // if any of its logs contains the text.
        return " uuid in (select issue_uuid from house_issue_log where project_id = $projectId and desc like '%${keyword}%' and ${
            buildTaskIdClause(
                taskIds
            )
        })"
    }

    private fun buildRepairerNameClause(
        projectId: Long,
        taskIds: List<Long>,
        keyword: String
    ): String {
        val repairerClause =
            " uuid in (select uuid from house_issue_search where repairer_name like '%${keyword}%' and project_id = $projectId and ${
                buildTaskIdClause(
                    taskIds
                )
            })"
        val followerClause =
            " uuid in (select uuid from house_issue_search where repairer_follower_name like '%${keyword}%' and project_id = $projectId and ${
                buildTaskIdClause(
                    taskIds
                )
            })"
        // Parenthesised so the OR between repairer and follower names stays grouped when it is
        // ANDed into the outer query.
        return " ($repairerClause or $followerClause) "
    }

    private fun buildIdClause(id: String): String {
        // The keyword is compared with id as a quoted string literal, so only an exact id match
        // counts.
        return " id = '$id' "
    }

    private fun buildAnyFieldClause(
        projectId: Long,
        taskIds: List<Long>,
        keyword: String
    ): String {
        val idClause = " ${buildIdClause(keyword)} "
        val areaPathClause = " ${buildAreaPathClause(projectId, taskIds, keyword)} "
        val checkItemPathClause = " ${buildCheckItemPathClause(projectId, taskIds, keyword)} "
        val descClause = " ${buildLogDescClause(projectId, taskIds, keyword)} "
        val repairerClause = " ${buildRepairerNameClause(projectId, taskIds, keyword)} "
        // Used for any unrecognised target: an issue matches on exact id or on any of the four
        // text fields.
        return "($idClause or $areaPathClause or $checkItemPathClause or $descClause or $repairerClause)"
    }

    private fun buildSearchSql(
        projectId: Long,
        taskIds: List<Long>,
        keyword: String,
        target: Int
    ): String {
        val sql = StringBuilder()
        // Each per-keyword query repeats the project and task filters on house_issue before adding
        // the field clause.
        sql.append(" select * from house_issue where project_id = $projectId and ${buildTaskIdClause(taskIds)} and ")
        // Target 1 searches area path, 2 check item path, 3 repairer or follower name and 4 log
        // description; any other value searches all fields.
        when (target) {
            4 -> sql.append(buildLogDescClause(projectId, taskIds, keyword))
            3 -> sql.append(
                buildRepairerNameClause(
                    projectId,
                    taskIds,
                    keyword
                )
            )
            2 -> sql.append(
                buildCheckItemPathClause(
                    projectId,
                    taskIds,
                    keyword
                )
            )
            1 -> sql.append(
                buildAreaPathClause(
                    projectId,
                    taskIds,
                    keyword
                )
            )
            else -> sql.append(buildAnyFieldClause(projectId, taskIds, keyword))
        }
        return sql.toString()
    }

    override fun updateSearchCache(issues: List<HouseIssue>) {
        val pre = System.currentTimeMillis()
        Logger.log("search_issue:更新搜索缓存_${issues.size}")
        val newList = arrayListOf<HouseIssueSearch>()
        // Builds one search row per issue from lookups. A missing repairer user gives an empty
        // name, and follower names are joined with commas in the order queryUsersByIds returns
        // them.
        issues.forEach { oldIssue ->
            val follower = userService.queryUsersByIds(
                SqlUtils.parseLongIds(
                    oldIssue.repairer_follower_ids
                )
            )
            val followerNames = follower.map { it.real_name }

            val newIssue = HouseIssueSearch().apply {
                uuid = oldIssue.uuid
                id = oldIssue.id
                project_id = oldIssue.project_id
                task_id = oldIssue.task_id
                area_id = oldIssue.area_id
                area_path = areaService.getFullNameById(oldIssue.area_id)
                category_key = oldIssue.category_key
                check_item_key = oldIssue.check_item_key
                check_item_path = HouseCheckItemService.getInstance().getItemDisplayName(oldIssue.check_item_key)
                repairer_id = oldIssue.repairer_id
                repairer_name = userService.getUser(
                    oldIssue.repairer_id
                )?.real_name ?: ""
                repairer_follower_ids = oldIssue.repairer_follower_ids
                repairer_follower_name = followerNames.joinToString(",")
            }
            newList.add(newIssue)
        }
        // Insert-or-replace overwrites any cached row with the same key; detachAll then drops the
        // cached entities.
        getSearchDao().insertOrReplaceInTx(newList)
        getSearchDao().detachAll()
        // Elapsed time in seconds, logged together with the row count.
        val duration = (System.currentTimeMillis() - pre) / 1000F
        Logger.log("search_issue:更新搜索缓存数量${newList.size}，耗时${duration}s")
    }

    override fun updateSearchCacheForIssue(issue: HouseIssue) {
        // Reuses the batch path, so a single issue also gets its own transaction and detachAll.
        updateSearchCache(listOf(issue))
    }

    /**
     * These remove cache rows only; house_issue rows are left untouched.
     */
    override fun deleteSearchByUuids(uuids: List<String>) {
        getSearchDao().deleteByKeyInTx(uuids)
    }

    override fun deleteSearchByUuid(uuid: String) {
        getSearchDao().deleteByKey(uuid)
    }

    override fun countByProjectId(projectId: Long): Long {
        val sql = getSearchDao().queryBuilder().apply {
            where(HouseIssueSearchDao.Properties.Project_id.eq(projectId))
        }
        // Counts cache rows for the project, not house_issue rows, so the value reflects only what
        // updateSearchCache has written.
        return sql.buildCount().count()
    }

    /**
     * Fills only the columns listed here, looking each one up by its DAO column name. Fields not
     * read keep their HouseIssue defaults, and a nonzero sync_flag becomes true.
     */
    private fun cursorToIssue(cursor: Cursor): HouseIssue {
        val issue = HouseIssue()
        issue.id =
            cursor.getLong(cursor.getColumnIndex(HouseIssueDao.Properties.Id.columnName))
        issue.uuid =
            cursor.getString(cursor.getColumnIndex(HouseIssueDao.Properties.Uuid.columnName))
        issue.project_id =
            cursor.getLong(cursor.getColumnIndex(HouseIssueDao.Properties.Project_id.columnName))
        issue.task_id =
            cursor.getLong(cursor.getColumnIndex(HouseIssueDao.Properties.Task_id.columnName))
        issue.sender_id =
            cursor.getLong(cursor.getColumnIndex(HouseIssueDao.Properties.Sender_id.columnName))
        issue.plan_end_on =
            cursor.getLong(cursor.getColumnIndex(HouseIssueDao.Properties.Plan_end_on.columnName))
        issue.end_on =
            cursor.getLong(cursor.getColumnIndex(HouseIssueDao.Properties.End_on.columnName))
        issue.area_id =
            cursor.getLong(cursor.getColumnIndex(HouseIssueDao.Properties.Area_id.columnName))
        issue.area_path_and_id =
            cursor.getString(cursor.getColumnIndex(HouseIssueDao.Properties.Area_path_and_id.columnName))
        issue.category_cls =
            cursor.getInt(cursor.getColumnIndex(HouseIssueDao.Properties.Category_cls.columnName))
        issue.category_key =
            cursor.getString(cursor.getColumnIndex(HouseIssueDao.Properties.Category_key.columnName))
        issue.category_path_and_key =
            cursor.getString(cursor.getColumnIndex(HouseIssueDao.Properties.Category_path_and_key.columnName))
        issue.check_item_key =
            cursor.getString(cursor.getColumnIndex(HouseIssueDao.Properties.Check_item_key.columnName))
        issue.check_item_path_and_key =
            cursor.getString(cursor.getColumnIndex(HouseIssueDao.Properties.Check_item_path_and_key.columnName))
        issue.status =
            cursor.getInt(cursor.getColumnIndex(HouseIssueDao.Properties.Status.columnName))
        issue.content =
            cursor.getString(cursor.getColumnIndex(HouseIssueDao.Properties.Content.columnName))
        issue.attachment_md5_list =
            cursor.getString(cursor.getColumnIndex(HouseIssueDao.Properties.Attachment_md5_list.columnName))
        issue.repairer_id =
            cursor.getLong(cursor.getColumnIndex(HouseIssueDao.Properties.Repairer_id.columnName))
        issue.repairer_follower_ids =
            cursor.getString(cursor.getColumnIndex(HouseIssueDao.Properties.Repairer_follower_ids.columnName))
        issue.update_at =
            cursor.getLong(cursor.getColumnIndex(HouseIssueDao.Properties.Update_at.columnName))
        issue.upload_flag =
            cursor.getInt(cursor.getColumnIndex(HouseIssueDao.Properties.Upload_flag.columnName))
        issue.sync_flag =
            cursor.getInt(cursor.getColumnIndex(HouseIssueDao.Properties.Sync_flag.columnName)) > 0
        return issue
    }

    override fun search(config: SearchIssueConfig): SearchIssueResult? {
        val projectId = config.projectId
        val taskIds = config.taskIds
        val target = config.target

        val pre = System.currentTimeMillis()
        // 为每个关键词构建单独的 SQL
        val searchTerms = config.texts.map { keyword ->
            buildSearchSql(projectId, taskIds, keyword.replace("'", "''"), target)
        }
        // InterSect keeps only rows returned for every keyword. For example, texts ["A", "B"] give
        // two queries, and an issue must match both. The limit applies after the intersection.
        val sql = " select * from (${searchTerms.joinToString(" InterSect ")}) limit 1000"

        // LinkedHashSet keeps rows in cursor order.
        val houseIssues = LinkedHashSet<HouseIssue>()
        var cursor: Cursor? = null
        try {
            // The cancellation signal lets the caller abort the query, which then throws
            // OperationCanceledException.
            cursor = DbManager.getInstance().database.rawQuery(sql, null, config.cancellationSignal)
            if (cursor.moveToFirst()) {
                do {
                    houseIssues.add(cursorToIssue(cursor))
                } while (cursor.moveToNext())
            }
        } catch (e: OperationCanceledException) {
            Logger.log("search_issue:中止搜索${config.texts}")
            // A cancelled search returns null instead of a partial result; the finally block still
            // closes the cursor.
            return null
        } finally {
            cursor?.close()
        }

        val result = SearchIssueResult(houseIssues.toList()).apply {
            // Stored in seconds: elapsed milliseconds divided by 1000.
            costMillisecond = (System.currentTimeMillis() - pre) / 1000F
            // total counts the returned issues, so it is at most 1000.
            total = issues.size
            texts = config.texts.toList()
        }
        Logger.log("search_issue:${config.texts} 总数${result.total} 耗时${result.costMillisecond}s")
        return result
    }

    override fun init(context: Context) {}
}
