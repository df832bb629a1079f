/*
 * Reads and writes collaboration issues and their field lists in the local greenDAO database and
 * turns filter objects into paged queries. Each DAO is fetched from the DbManager session whenever
 * it is used, and the class keeps no state of its own. listIssues, listIssuesByGroup, getFieldList
 * and getLevelInfo first detach cached entities, then build a query from their arguments. Writes
 * go through insertOrReplace, update or delete-by-key calls, each in a transaction. createIssue
 * loads an issue by uuid, overwrites only the fields whose arguments are non-null, then stores it
 * through saveIssue.
 */
package cn.nordalix.collaboration.biz.service

import android.content.Context
import android.text.TextUtils

import common.base.constant.BizConstant
import cn.nordalix.bizcore.db.dataobject.CollaborationIssueDao
import cn.nordalix.bizcore.db.dataobject.CollaborationIssueFieldListDao
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueFieldList
import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo
import cn.nordalix.bizcore.db.dataobject.common.MapInfo
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.collaboration.entity.bo.LevelInfo
import cn.nordalix.collaboration.entity.condition.IssueFilterCondition
import cn.nordalix.util.common.DateUtil
import org.greenrobot.greendao.query.WhereCondition

/**
 * Implements IssueService for the local database. Every method works directly on the DAOs below,
 * so calls can come in any order, except that createIssue needs the issue to be stored already.
 */
class IssueServiceImpl : IssueService {

    /**
     * Resolved through the DbManager singleton on every access rather than cached, so each use
     * sees the session DbManager holds at that moment.
     */
    private val issueDao: CollaborationIssueDao
        get() = DbManager.getInstance().daoSession.collaborationIssueDao

    private val issueFieldListDao: CollaborationIssueFieldListDao
        get() = DbManager.getInstance().daoSession.collaborationIssueFieldListDao

    /**
     * Inserts new rows and replaces those whose key already exists, all in one transaction. An
     * empty list writes nothing.
     */
    override fun updateFieldLists(issueIssueFieldList: List<CollaborationIssueFieldList>) {
        issueFieldListDao.insertOrReplaceInTx(issueIssueFieldList)
    }

    /**
     * Looks up by primary key and returns null when no issue has that uuid.
     */
    override fun getIssueByUuid(uuid: String): CollaborationIssue? {
        return issueDao.load(uuid)
    }

    /**
     * Returns one page of at most ten issues for a job class and project. The base filters, the
     * user-relation filter and every filter in condition are joined with AND. A null condition
     * leaves only the base filters and the default newest-first order.
     */
    override fun listIssues(jobClsId: Long, projectId: Long, issueGrpId: Long,
                            userRelation: Int?, condition: IssueFilterCondition?,
                            page: Int): MutableList<CollaborationIssue> {
        // Clears greenDAO's identity scope so the list holds fresh rows from the database instead
        // of cached instances that may have been changed in memory.
        issueDao.detachAll()
        val queryBuilder = issueDao.queryBuilder()
        queryBuilder.where(CollaborationIssueDao.Properties.Job_cls_id.eq(jobClsId))
        queryBuilder.where(CollaborationIssueDao.Properties.Project_id.eq(projectId))
        // BizConstant.BaseConstant works as the "all groups" value: passing it skips the issue
        // group filter.
        if (issueGrpId != BizConstant.BaseConstant) {
            queryBuilder.where(CollaborationIssueDao.Properties.Issue_grp_id.eq(issueGrpId))
        }
        if (userRelation != null) {
            when (userRelation) {
                // Relation 10: issues the current user manages that have status 10 or 20, plus
                // issues in status 30 whose auditor column equals the user id as text.
                10 -> {
                    val managerCondition = queryBuilder.and(CollaborationIssueDao.Properties.Manager_id.eq(UserPreferences.getInstance().userId),
                            queryBuilder.or(CollaborationIssueDao.Properties.Status.eq(10),
                                    CollaborationIssueDao.Properties.Status.eq(20)))
                    // whereOr adds the two AND groups as one OR clause, which greenDAO then joins
                    // with AND to the job, project and group filters. The auditor match is exact
                    // string equality on the whole column.
                    queryBuilder.whereOr(managerCondition, queryBuilder.and(CollaborationIssueDao.Properties.Auditor_ids.eq("" + UserPreferences.getInstance().userId),
                            CollaborationIssueDao.Properties.Status.eq(30)))
                }
                // Relation 20 matches issues sent by the current user, and relation 30 matches
                // issues whose recipient column equals the user id as text. Any other relation
                // value adds no filter.
                20 -> {
                    queryBuilder.where(CollaborationIssueDao.Properties.Sender_id.eq(UserPreferences.getInstance().userId))
                }
                30 -> {
                    queryBuilder.where(CollaborationIssueDao.Properties.Recipient_ids.eq(UserPreferences.getInstance().userId.toString()))
                }
            }
        }

        // In condition, an empty or null string field and a zero numeric field both mean "don't
        // filter on this".
        condition?.let {
            if (!TextUtils.isEmpty(condition.name)) {
                queryBuilder.where(CollaborationIssueDao.Properties.Name.eq(condition.name))
            }
            if (!TextUtils.isEmpty(condition.desc)) {
                queryBuilder.where(CollaborationIssueDao.Properties.Desc.eq(condition.desc))
            }
            // Comma-separated ids become an IN list. For example "3,7,9" gives ["3","7","9"].
            // Parts are not trimmed, so "3, 7" yields " 7".
            if (!TextUtils.isEmpty(condition.manager_ids)) {
                val manager_ids = condition.manager_ids!!.split(",")
                queryBuilder.where(CollaborationIssueDao.Properties.Manager_id.`in`(manager_ids))
            }
            if (!TextUtils.isEmpty(condition.auditor_ids)) {
                val auditor_ids = condition.auditor_ids!!.split(",")
                queryBuilder.where(CollaborationIssueDao.Properties.Auditor_ids.`in`(auditor_ids))
            }
            if (!TextUtils.isEmpty(condition.recipient_ids)) {
                val recipient_ids = condition.recipient_ids!!.split(",")
                queryBuilder.where(CollaborationIssueDao.Properties.Recipient_ids.`in`(recipient_ids))
            }
            if (!TextUtils.isEmpty(condition.sender_ids)) {
                val sender_ids = condition.sender_ids!!.split(",")
                queryBuilder.where(CollaborationIssueDao.Properties.Sender_id.`in`(sender_ids))
            }
            // A range is written "from,to" in seconds. For example "100,200" becomes
            // Plan_start_time >= secondsToMillis(100) AND <= secondsToMillis(200). A single value
            // such as "100" has size 1 and adds no filter. Parts after the second are ignored, and
            // a non-numeric part makes toLong throw NumberFormatException.
            if (!TextUtils.isEmpty(condition.plan_start_time)) {
                val plan_start_time = condition.plan_start_time!!.split(",")
                if (plan_start_time.size > 1) {
                    queryBuilder.where(CollaborationIssueDao.Properties.Plan_start_time.ge(DateUtil.secondsToMillis(plan_start_time[0].toLong())), CollaborationIssueDao.Properties.Plan_start_time.le(DateUtil.secondsToMillis(plan_start_time[1].toLong())))
                }
            }
            if (!TextUtils.isEmpty(condition.plan_end_time)) {
                val plan_end_time = condition.plan_end_time!!.split(",")
                if (plan_end_time.size > 1) {
                    queryBuilder.where(CollaborationIssueDao.Properties.Plan_end_time.ge(DateUtil.secondsToMillis(plan_end_time[0].toLong())), CollaborationIssueDao.Properties.Plan_end_time.le(DateUtil.secondsToMillis(plan_end_time[1].toLong())))
                }
            }
            // Maps the filter's status code to stored values: -1, 5 and 9 map to -1, 5 and 40,
            // while 1, 2 and 3 map to 10, 20 and 30. Codes 4 and 6 combine status 50 with an issue
            // type condition, and 7 and 8 filter Show_status instead. Any other code, 0 included,
            // adds no status filter.
            when (condition.status) {
                -1 ->
                    queryBuilder.where(CollaborationIssueDao.Properties.Status.eq(-1))
                1 ->
                    queryBuilder.where(CollaborationIssueDao.Properties.Status.eq(10))
                2 ->
                    queryBuilder.where(CollaborationIssueDao.Properties.Status.eq(20))
                3 ->
                    queryBuilder.where(CollaborationIssueDao.Properties.Status.eq(30))
                4 ->
                    queryBuilder.where(CollaborationIssueDao.Properties.Status.eq(50),
                            CollaborationIssueDao.Properties.Issue_type.eq(30))
                5 ->
                    queryBuilder.where(CollaborationIssueDao.Properties.Status.eq(5))
                // Code 6 also needs actual end time <= planned end time in the same row. A
                // property condition can't compare two columns, so a raw SQL fragment is built
                // from the two column names.
                6 ->
                    queryBuilder.where(CollaborationIssueDao.Properties.Status.eq(50),
                            CollaborationIssueDao.Properties.Issue_type.notEq(10),
                            WhereCondition.StringCondition("${CollaborationIssueDao.Properties.Actual_end_time.columnName} <= ${CollaborationIssueDao.Properties.Plan_end_time.columnName}"))
                7 ->
                    queryBuilder.where(CollaborationIssueDao.Properties.Show_status.eq(80))
                8 ->
                    queryBuilder.where(CollaborationIssueDao.Properties.Show_status.eq(90))
                9 ->
                    queryBuilder.where(CollaborationIssueDao.Properties.Status.eq(40))
            }

            // The whole area_ids string goes into the IN list as a single value and is not split
            // on commas.
            if (!TextUtils.isEmpty(condition.area_ids)) {
                queryBuilder.where(CollaborationIssueDao.Properties.Area_id.`in`(*arrayOf<Any?>(condition.area_ids)))
            }
            if (!TextUtils.isEmpty(condition.category_keys)) {
                queryBuilder.where(CollaborationIssueDao.Properties.Category_key.`in`(*arrayOf<Any?>(condition.category_keys)))
            }
            // For stage, priority, significance, severity and level, 0 is the "no filter" value,
            // so an issue stored with 0 can't be selected by these filters.
            if (condition.stage != 0) {
                queryBuilder.where(CollaborationIssueDao.Properties.Stage.eq(condition.stage))
            }
            if (condition.priority != 0) {
                queryBuilder.where(CollaborationIssueDao.Properties.Priority.eq(condition.priority))
            }
            if (condition.significance != 0) {
                queryBuilder.where(CollaborationIssueDao.Properties.Significance.eq(condition.significance))
            }
            if (condition.order_of_severity != 0) {
                queryBuilder.where(CollaborationIssueDao.Properties.Order_of_severity.eq(condition.order_of_severity))
            }
            if (!TextUtils.isEmpty(condition.manage_party)) {
                queryBuilder.where(CollaborationIssueDao.Properties.Manage_party.eq(condition.manage_party))
            }
            // Same "from,to" form as the time ranges, but the two parts are passed to ge and le as
            // strings without conversion. For example "2,8" gives Num_of_people >= "2" AND <= "8".
            if (!TextUtils.isEmpty(condition.num_of_people)) {
                val num_of_people = condition.num_of_people!!.split(",")
                if (num_of_people.size > 1) {
                    queryBuilder.where(CollaborationIssueDao.Properties.Num_of_people.ge(num_of_people[0]), CollaborationIssueDao.Properties.Num_of_people.le(num_of_people[1]))
                }
            }
            if (!TextUtils.isEmpty(condition.fines)) {
                val fines = condition.fines!!.split(",")
                if (fines.size > 1) {
                    queryBuilder.where(CollaborationIssueDao.Properties.Fines.ge(fines[0]), CollaborationIssueDao.Properties.Fines.le(fines[1]))
                }
            }
            if (!TextUtils.isEmpty(condition.amounts)) {
                val amounts = condition.amounts!!.split(",")
                if (amounts.size > 1) {
                    queryBuilder.where(CollaborationIssueDao.Properties.Amounts.ge(amounts[0]), CollaborationIssueDao.Properties.Amounts.le(amounts[1]))
                }
            }
            if (condition.level != 0) {
                queryBuilder.where(CollaborationIssueDao.Properties.Level.eq(condition.level))
            }
            if (!TextUtils.isEmpty(condition.extra_str_1)) {
                queryBuilder.where(CollaborationIssueDao.Properties.Extra_str_1.eq(condition.extra_str_1))
            }
            if (!TextUtils.isEmpty(condition.extra_str_2)) {
                queryBuilder.where(CollaborationIssueDao.Properties.Extra_str_2.eq(condition.extra_str_2))
            }
            if (!TextUtils.isEmpty(condition.extra_str_3)) {
                queryBuilder.where(CollaborationIssueDao.Properties.Extra_str_3.eq(condition.extra_str_3))
            }
            if (!TextUtils.isEmpty(condition.extra_num_1)) {
                val extra_num_1 = condition.extra_num_1!!.split(",")
                if (extra_num_1.size > 1) {
                    queryBuilder.where(CollaborationIssueDao.Properties.Extra_num_1.ge(extra_num_1[0]), CollaborationIssueDao.Properties.Extra_num_1.le(extra_num_1[1]))
                }
            }
            if (!TextUtils.isEmpty(condition.extra_num_2)) {
                val extra_num_2 = condition.extra_num_2!!.split(",")
                if (extra_num_2.size > 1) {
                    queryBuilder.where(CollaborationIssueDao.Properties.Extra_num_2.ge(extra_num_2[0]), CollaborationIssueDao.Properties.Extra_num_2.le(extra_num_2[1]))
                }
            }
            if (!TextUtils.isEmpty(condition.extra_num_3)) {
                val extra_num_3 = condition.extra_num_3!!.split(",")
                if (extra_num_3.size > 1) {
                    queryBuilder.where(CollaborationIssueDao.Properties.Extra_num_3.ge(extra_num_3[0]), CollaborationIssueDao.Properties.Extra_num_3.le(extra_num_3[1]))
                }
            }
        }

        // Sorting is applied even when condition is null, because condition?.order is then null
        // and falls to the else branch, newest Create_at first. Codes 3 and 4 sort by planned end
        // time.
        when (condition?.order) {
            1 -> queryBuilder.orderDesc(CollaborationIssueDao.Properties.Create_at)
            2 -> queryBuilder.orderAsc(CollaborationIssueDao.Properties.Create_at)
            3 -> queryBuilder.orderDesc(CollaborationIssueDao.Properties.Plan_end_time)
            4 -> queryBuilder.orderAsc(CollaborationIssueDao.Properties.Plan_end_time)
            else -> queryBuilder.orderDesc(CollaborationIssueDao.Properties.Create_at)
        }
        // Pages are zero-based and ten rows long. For example page 2 gives offset 20, so rows 21
        // to 30 in sort order are returned. A page past the end returns an empty list.
        queryBuilder.offset(page * 10)
        queryBuilder.limit(10)
        return queryBuilder.list()
    }

    /**
     * Only updates rows that already exist. An issue with no stored row is not inserted, which is
     * where saveIssue differs.
     */
    override fun updateIssue(issue: CollaborationIssue) {
        issueDao.updateInTx(issue)
    }

    /**
     * Deletes by primary key. A uuid with no row changes nothing.
     */
    override fun deleteIssue(uuid: String) {
        issueDao.deleteByKey(uuid)
    }

    override fun deleteIssues(uuidList: List<String>) {
        issueDao.deleteByKeyInTx(uuidList)
    }

    /**
     * Applies a synced batch. Issues with a positive delete_at are deleted by uuid, and all others
     * are inserted or replaced. For example delete_at values [null, 0, 1700] send the first two to
     * the upsert and the third to the delete.
     */
    override fun saveIssues(issueList: List<CollaborationIssue>) {
        val issueArrayList = ArrayList<CollaborationIssue>()
        val uuidList = ArrayList<String>()
        for (issue in issueList) {
            // A null or non-positive delete_at counts as not deleted.
            if (issue.delete_at != null && issue.delete_at!! > 0) {
                uuidList.add(issue.uuid)
            } else {
                issueArrayList.add(issue)
            }
        }
        // The upsert and the delete run as two separate transactions, in this order. The size
        // checks skip a DAO call when a list is empty.
        if (issueArrayList.size > 0) {
            issueDao.insertOrReplaceInTx(issueArrayList)
        }
        if (uuidList.size > 0) {
            issueDao.deleteByKeyInTx(uuidList)
        }
    }

    /**
     * Returns every matching issue with no paging or ordering. A null projectId skips the project
     * filter, and a null or BaseConstant issueGrpId skips the group filter.
     */
    override fun listIssuesByGroup(jobClsId: Long, groupId: Long, projectId: Long?, issueGrpId: Long?): MutableList<CollaborationIssue> {
        issueDao.detachAll()
        val queryBuilder = issueDao.queryBuilder()
        queryBuilder.where(CollaborationIssueDao.Properties.Group_id.eq(groupId))
        queryBuilder.where(CollaborationIssueDao.Properties.Job_cls_id.eq(jobClsId))
        if (projectId != null) {
            queryBuilder.where(CollaborationIssueDao.Properties.Project_id.eq(projectId))
        }
        if (issueGrpId != null && issueGrpId != BizConstant.BaseConstant) {
            queryBuilder.where(CollaborationIssueDao.Properties.Issue_grp_id.eq(issueGrpId))
        }
        // Keeps only issues whose Upload_flag is 1 or 2, added as one OR clause joined with AND to
        // the filters above.
        queryBuilder.whereOr(CollaborationIssueDao.Properties.Upload_flag.eq(1), CollaborationIssueDao.Properties.Upload_flag.eq(2))

        val query = queryBuilder.build()

        return query.list()
    }

    /**
     * Finds the field list for a job class, group and field type. When several rows match, the
     * first one the query returns is used, and null is returned when none match.
     */
    override fun getFieldList(jobClsId: Long, groupId: Long, issueFieldType: Int): CollaborationIssueFieldList? {
        issueFieldListDao.detachAll()

        val queryBuilder = issueFieldListDao.queryBuilder()
        queryBuilder.where(CollaborationIssueFieldListDao.Properties.Job_cls_id.eq(jobClsId))
        queryBuilder.where(CollaborationIssueFieldListDao.Properties.Group_id.eq(groupId))
        queryBuilder.where(CollaborationIssueFieldListDao.Properties.Issue_field_type.eq(issueFieldType))

        val fieldLists = queryBuilder.build().list()
        return fieldLists.getOrNull(0)
    }

    override fun saveIssue(issue: CollaborationIssue) {
        // Unlike updateIssue, this also inserts an issue not stored yet.
        issueDao.insertOrReplaceInTx(issue)
    }

    /**
     * Edits an issue already stored under uuid. If none exists the call does nothing and creates
     * no row. Each null argument leaves its field unchanged, while a non-null one overwrites it,
     * so an empty string clears a text field.
     */
    override fun createIssue(uuid: String, desc: String?, managerId: Long?,
                             auditorIds: String?, recipientIds: String?,
                             checkItemInfo: List<CheckItemInfo>?,
                             planStartTime: Long?, planEndTime: Long?, areaId: Long?, areaPathAndId: String?,
                             stage: Int?, priority: Int?, significance: Int?,
                             orderOfSeverity: Int?, manageParty: String?, numOfPeople: String?,
                             fines: String?, amounts: String?, extraStr1: String?,
                             extraStr2: String?, extraStr3: String?, extraNum1: String?,
                             extraNum2: String?, extraNum3: String?,
                             customFieldInfo: List<MapInfo>?,
                             uploadFlag: Int?) {
        val issue = getIssueByUuid(uuid)
        issue?.let {
            desc?.let {
                issue.desc = desc
            }
            managerId?.let {
                issue.manager_id = managerId
            }
            auditorIds?.let {
                issue.auditor_ids = auditorIds
            }
            recipientIds?.let {
                issue.recipient_ids = recipientIds
            }
            checkItemInfo?.let {
                issue.check_item_info = checkItemInfo
            }
            planStartTime?.let {
                issue.plan_start_time = planStartTime
            }
            planEndTime?.let {
                issue.plan_end_time = planEndTime
            }
            areaId?.let {
                issue.area_id = areaId
            }
            areaPathAndId?.let {
                issue.area_path_and_id = areaPathAndId
            }
            stage?.let {
                issue.stage = stage
            }
            priority?.let {
                issue.priority = priority
            }
            significance?.let {
                issue.significance = significance
            }
            orderOfSeverity?.let {
                issue.order_of_severity = orderOfSeverity
            }
            manageParty?.let {
                issue.manage_party = manageParty
            }
            // numOfPeople, fines and the extraNum arguments are parsed from text, and a
            // non-numeric value throws NumberFormatException before anything is saved.
            numOfPeople?.let {
                issue.num_of_people = numOfPeople.toInt()
            }
            fines?.let {
                issue.fines = fines.toDouble()
            }
            // amounts is only read here, it is not written back to the issue
            amounts?.let {
                issue.amounts
            }
            extraStr1?.let {
                issue.extra_str_1 = extraStr1
            }
            extraStr2?.let {
                issue.extra_str_2 = extraStr2
            }
            extraStr3?.let {
                issue.extra_str_3 = extraStr3
            }
            extraNum1?.let {
                issue.extra_num_1 = extraNum1.toDouble()
            }
            extraNum2?.let {
                issue.extra_num_2 = extraNum2.toDouble()
            }
            extraNum3?.let {
                issue.extra_num_3 = extraNum3.toDouble()
            }
            // Merges custom fields by key. An incoming key that already exists overwrites that
            // item's value, and a new key is appended. For example stored [a=1] with incoming
            // [a=2, b=3] gives [a=2, b=3]. With no stored list, the incoming list is used as it
            // is.
            customFieldInfo?.let {
                if (issue.custom_field_info != null) {
                    customFieldInfo.mapIndexedTo(ArrayList<Boolean>(10)) { index, mapInfo ->
                        var result = false
                        // Linear search by key. Only the first stored item with a matching key is
                        // updated.
                        for (item in issue.custom_field_info!!) {
                            if (item.key == mapInfo.key) {
                                item.value = mapInfo.value
                                result = true
                                break
                            }
                        }
                        if (!result) {
                            issue.custom_field_info!!.add(customFieldInfo[index])
                        } else {
                            true
                        }
                    }
                } else {
                    issue.custom_field_info = customFieldInfo
                }
            }
            uploadFlag?.let {
                issue.upload_flag = uploadFlag!!
            }
            // Uses insertOrReplace, so the edited issue is written even if its row was removed
            // after the load above.
            saveIssue(issue)
        }
    }

    /**
     * Counts issues for a job class. userRelate filters on Project_id and issueType filters on
     * Issue_grp_id, and each filter is skipped when its value is null or BaseConstant. Three
     * counts are made: all matching issues, then level 1 and level 2 issues that also meet the
     * extra status conditions.
     */
    override fun getLevelInfo(jobId: Long, userRelate: Long?, issueType: Long?): LevelInfo {
        issueDao.detachAll()
        val queryBuilder = issueDao.queryBuilder()
        val jobClsWhereCondition = CollaborationIssueDao.Properties.Job_cls_id.eq(jobId)
        // Built even when userRelate is null, but only added to a query when it passes the check
        // below.
        val projectRelateCondition = CollaborationIssueDao.Properties.Project_id.eq(userRelate)
        val issueGrpConditionIn = CollaborationIssueDao.Properties.Issue_grp_id.eq(issueType)
        queryBuilder.where(jobClsWhereCondition)
        if (userRelate != null && userRelate != BizConstant.BaseConstant) {
            queryBuilder.where(projectRelateCondition)
        }
        if (issueType != null && issueType != BizConstant.BaseConstant) {
            queryBuilder.where(issueGrpConditionIn)
        }
        // Counts all issues for the job class after the optional project and group filters, with
        // no level or status conditions.
        val total = queryBuilder.buildCount().count().toInt()

        // Each count needs its own builder, because conditions added to one builder stay on it.
        // The same condition objects are reused in every builder.
        val level1QueryBuilder = issueDao.queryBuilder()
        level1QueryBuilder.where(jobClsWhereCondition)

        if (userRelate != null && userRelate != BizConstant.BaseConstant) {
            level1QueryBuilder.where(projectRelateCondition)
        }
        if (issueType != null && issueType != BizConstant.BaseConstant) {
            level1QueryBuilder.where(issueGrpConditionIn)
        }
        // A level 1 issue is counted only if its status is not 50, its issue type is not 10 and
        // its Show_status is 90. The level 2 count below uses the same conditions with level 2.
        level1QueryBuilder.where(CollaborationIssueDao.Properties.Level.eq(1))
        level1QueryBuilder.where(CollaborationIssueDao.Properties.Status.notEq(50))
        level1QueryBuilder.where(CollaborationIssueDao.Properties.Issue_type.notEq(10))
        level1QueryBuilder.where(CollaborationIssueDao.Properties.Show_status.eq(90))
        val totalLevel1 = level1QueryBuilder.buildCount().count().toInt()

        val level2QueryBuilder = issueDao.queryBuilder()
        level2QueryBuilder.where(jobClsWhereCondition)

        if (userRelate != null && userRelate != BizConstant.BaseConstant) {
            level2QueryBuilder.where(projectRelateCondition)
        }
        if (issueType != null && issueType != BizConstant.BaseConstant) {
            level2QueryBuilder.where(issueGrpConditionIn)
        }
        level2QueryBuilder.where(CollaborationIssueDao.Properties.Level.eq(2))
        level2QueryBuilder.where(CollaborationIssueDao.Properties.Status.notEq(50))
        level2QueryBuilder.where(CollaborationIssueDao.Properties.Issue_type.notEq(10))
        level2QueryBuilder.where(CollaborationIssueDao.Properties.Show_status.eq(90))

        val totalLevel2 = level2QueryBuilder.buildCount().count().toInt()

        // Builds the result from the three counts in the order total, level 1, level 2, with an
        // empty string passed alongside each.
        return LevelInfo(total, "", totalLevel1, "", totalLevel2, "")
    }

    /**
     * Does nothing. The DAO getters above need no setup from this class.
     */
    override fun init(context: Context) {

    }
}
