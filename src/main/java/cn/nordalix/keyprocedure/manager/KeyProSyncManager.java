/*
 * Keeps local greenDAO tables of key-procedure records, issues, work tasks, completion records,
 * check records and their log rows in step with a server. Incoming lists are written with their
 * deletions applied, pending rows are found by upload flag and turned into upload beans, and those
 * beans are later passed back to be marked done. Most entity types follow a fixed order of calls:
 * a getUnuploaded query picks a project's parent rows with flag 1 or 2, a build method expands
 * each parent into one bean per log row with flag 1, and the matching mark method takes those
 * beans and sets flag 0 and sync_flag true on both the logs and their parents. Check record logs
 * have no parent, so they are queried, converted and marked directly. Every DAO is fetched fresh
 * from the DbManager session, and the class keeps no state apart from its singleton.
 */
package cn.nordalix.keyprocedure.manager;

import cn.nordalix.bizcore.db.dataobject.KeyProCheckRecordLogDao;
import cn.nordalix.bizcore.db.dataobject.KeyProCompleteRecordDao;
import cn.nordalix.bizcore.db.dataobject.KeyProCompleteRecordLogDao;
import cn.nordalix.bizcore.db.dataobject.KeyProIssueDao;
import cn.nordalix.bizcore.db.dataobject.KeyProIssueLogDao;
import cn.nordalix.bizcore.db.dataobject.KeyProRecordDao;
import cn.nordalix.bizcore.db.dataobject.KeyProRecordLogDao;
import cn.nordalix.bizcore.db.dataobject.KeyProWorkTaskDao;
import cn.nordalix.bizcore.db.dataobject.KeyProWorkTaskLogDao;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCheckRecordLog;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCompleteRecord;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCompleteRecordLog;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProIssue;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProIssueLog;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProRecord;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProRecordLog;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProWorkTask;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProWorkTaskLog;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.session.SqlUtils;
import cn.nordalix.keyprocedure.domain.upload.UploadCheckRecordLog;
import cn.nordalix.keyprocedure.domain.upload.UploadCompleteRecord;
import cn.nordalix.keyprocedure.domain.upload.UploadIssue;
import cn.nordalix.keyprocedure.domain.upload.UploadRecord;
import cn.nordalix.keyprocedure.domain.upload.UploadWorkTask;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KeyProSyncManager {

    /**
     * The one shared instance. The constructor is private, so getInstance is the only way to
     * obtain it.
     */
    private static KeyProSyncManager instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static KeyProSyncManager getInstance() {
        if (instance == null) {
            instance = new KeyProSyncManager();
        }
        return instance;
    }

    private KeyProSyncManager() {
    }

    /**
     * Each DAO getter asks DbManager for the current session's DAO on every call rather than
     * caching it, so whatever session DbManager holds at the time is the one used. This getter is
     * private, while the other eight are public.
     */
    private KeyProWorkTaskDao getWorkTaskDao() {
        return DbManager.getInstance().getDaoSession().getKeyProWorkTaskDao();
    }

    public KeyProCheckRecordLogDao getCheckRecordLogDao() {
        return DbManager.getInstance().getDaoSession().getKeyProCheckRecordLogDao();
    }

    public KeyProCompleteRecordDao getCompleteRecordDao() {
        return DbManager.getInstance().getDaoSession().getKeyProCompleteRecordDao();
    }

    public KeyProCompleteRecordLogDao getCompleteRecordLogDao() {
        return DbManager.getInstance().getDaoSession().getKeyProCompleteRecordLogDao();
    }

    public KeyProIssueDao getIssueDao() {
        return DbManager.getInstance().getDaoSession().getKeyProIssueDao();
    }

    public KeyProIssueLogDao getIssueLogDao() {
        return DbManager.getInstance().getDaoSession().getKeyProIssueLogDao();
    }

    public KeyProRecordDao getRecordDao() {
        return DbManager.getInstance().getDaoSession().getKeyProRecordDao();
    }

    public KeyProRecordLogDao getRecordLogDao() {
        return DbManager.getInstance().getDaoSession().getKeyProRecordLogDao();
    }

    public KeyProWorkTaskLogDao getWorkTaskLogDao() {
        return DbManager.getInstance().getDaoSession().getKeyProWorkTaskLogDao();
    }

    // Entries with a positive delete time are removed by uuid; the rest are inserted or replaced.
    public void saveCheckRecordLogs(List<KeyProCheckRecordLog> checkRecordLogList) {
        // Null or empty input returns at once without touching the database.
        if (checkRecordLogList == null || checkRecordLogList.isEmpty()) {
            return;
        }

        List<KeyProCheckRecordLog> checkRecordLogSaveList = new ArrayList<>();
        List<String> checkRecordLogUuidDeleteList = new ArrayList<>();
        for (KeyProCheckRecordLog log : checkRecordLogList) {
            if (log.getDelete_at() <= 0) {
                checkRecordLogSaveList.add(log);
            } else {
                checkRecordLogUuidDeleteList.add(log.getUuid());
            }
        }

        // Saves run before deletes. If the same uuid appears twice, once with delete_at 0 and once
        // with delete_at 5, the row is first inserted and then removed, so it ends up absent. The
        // uuid is the table key, because deleteByKeyInTx receives the uuids.
        if (checkRecordLogSaveList.size() > 0) {
            getCheckRecordLogDao().insertOrReplaceInTx(checkRecordLogSaveList);
        }
        // The two batches are separate transaction calls. Unless a caller wraps both in an outer
        // transaction, a failure in the delete batch leaves the saved rows in place.
        if (checkRecordLogUuidDeleteList.size() > 0) {
            getCheckRecordLogDao().deleteByKeyInTx(checkRecordLogUuidDeleteList);
        }
    }

    /**
     * Uses the same split as saveCheckRecordLogs: delete_at of zero or less means insert or
     * replace, and any positive value means delete by uuid, with saves applied first.
     */
    public void saveCompleteRecords(List<KeyProCompleteRecord> completeRecordList) {
        if (completeRecordList == null || completeRecordList.isEmpty()) {
            return;
        }

        // Entities go whole into the save list, but only their uuid goes into the delete list,
        // because deleteByKeyInTx works on keys.
        List<KeyProCompleteRecord> completeRecordSaveList = new ArrayList<>();
        List<String> completeRecordUuidDeleteList = new ArrayList<>();
        for (KeyProCompleteRecord completeRecord : completeRecordList) {
            if (completeRecord.getDelete_at() <= 0) {
                completeRecordSaveList.add(completeRecord);
            } else {
                completeRecordUuidDeleteList.add(completeRecord.getUuid());
            }
        }

        if (completeRecordSaveList.size() > 0) {
            getCompleteRecordDao().insertOrReplaceInTx(completeRecordSaveList);
        }
        if (completeRecordUuidDeleteList.size() > 0) {
            getCompleteRecordDao().deleteByKeyInTx(completeRecordUuidDeleteList);
        }
    }

    /**
     * Uses the same save-then-delete split, applied to completion record log rows.
     */
    public void saveCompleteRecordLogs(List<KeyProCompleteRecordLog> completeRecordLogList) {
        if (completeRecordLogList == null || completeRecordLogList.isEmpty()) {
            return;
        }

        List<KeyProCompleteRecordLog> completeRecordLogSaveList = new ArrayList<>();
        List<String> completeRecordLogUuidDeleteList = new ArrayList<>();
        for (KeyProCompleteRecordLog log : completeRecordLogList) {
            if (log.getDelete_at() <= 0) {
                completeRecordLogSaveList.add(log);
            } else {
                completeRecordLogUuidDeleteList.add(log.getUuid());
            }
        }

        if (completeRecordLogSaveList.size() > 0) {
            getCompleteRecordLogDao().insertOrReplaceInTx(completeRecordLogSaveList);
        }
        if (completeRecordLogUuidDeleteList.size() > 0) {
            getCompleteRecordLogDao().deleteByKeyInTx(completeRecordLogUuidDeleteList);
        }
    }

    /**
     * Uses the same split for issues. An issue arriving with a positive delete_at is removed by
     * uuid, and none of its fields are written first.
     */
    public void saveIssues(List<KeyProIssue> issueList) {
        if (issueList == null || issueList.isEmpty()) {
            return;
        }

        List<KeyProIssue> issueSaveList = new ArrayList<>();
        List<String> issueUuidDeleteList = new ArrayList<>();
        for (KeyProIssue issue : issueList) {
            if (issue.getDelete_at() <= 0) {
                issueSaveList.add(issue);
            } else {
                issueUuidDeleteList.add(issue.getUuid());
            }
        }

        if (issueSaveList.size() > 0) {
            getIssueDao().insertOrReplaceInTx(issueSaveList);
        }
        if (issueUuidDeleteList.size() > 0) {
            getIssueDao().deleteByKeyInTx(issueUuidDeleteList);
        }
    }

    /**
     * Uses the same save-then-delete split for issue log rows, each batch skipped when it is
     * empty.
     */
    public void saveIssueLogs(List<KeyProIssueLog> issueLogList) {
        if (issueLogList == null || issueLogList.isEmpty()) {
            return;
        }

        List<KeyProIssueLog> issueLogSaveList = new ArrayList<>();
        List<String> issueLogUuidDeleteList = new ArrayList<>();
        for (KeyProIssueLog log : issueLogList) {
            if (log.getDelete_at() <= 0) {
                issueLogSaveList.add(log);
            } else {
                issueLogUuidDeleteList.add(log.getUuid());
            }
        }

        if (issueLogSaveList.size() > 0) {
            getIssueLogDao().insertOrReplaceInTx(issueLogSaveList);
        }
        if (issueLogUuidDeleteList.size() > 0) {
            getIssueLogDao().deleteByKeyInTx(issueLogUuidDeleteList);
        }
    }

    /**
     * Uses the same split for records. A delete of a uuid that has no local row matches nothing
     * and removes nothing.
     */
    public void saveRecords(List<KeyProRecord> recordList) {
        if (recordList == null || recordList.isEmpty()) {
            return;
        }

        List<KeyProRecord> recordSaveList = new ArrayList<>();
        List<String> recordUuidDeleteList = new ArrayList<>();
        for (KeyProRecord record : recordList) {
            if (record.getDelete_at() <= 0) {
                recordSaveList.add(record);
            } else {
                recordUuidDeleteList.add(record.getUuid());
            }
        }

        if (recordSaveList.size() > 0) {
            getRecordDao().insertOrReplaceInTx(recordSaveList);
        }
        if (recordUuidDeleteList.size() > 0) {
            getRecordDao().deleteByKeyInTx(recordUuidDeleteList);
        }
    }

    /**
     * Uses the same save-then-delete split for record log rows.
     */
    public void saveRecordLogs(List<KeyProRecordLog> recordLogList) {
        if (recordLogList == null || recordLogList.isEmpty()) {
            return;
        }

        List<KeyProRecordLog> recordLogSaveList = new ArrayList<>();
        List<String> recordLogUuidDeleteList = new ArrayList<>();
        for (KeyProRecordLog log : recordLogList) {
            if (log.getDelete_at() <= 0) {
                recordLogSaveList.add(log);
            } else {
                recordLogUuidDeleteList.add(log.getUuid());
            }
        }

        if (recordLogSaveList.size() > 0) {
            getRecordLogDao().insertOrReplaceInTx(recordLogSaveList);
        }
        if (recordLogUuidDeleteList.size() > 0) {
            getRecordLogDao().deleteByKeyInTx(recordLogUuidDeleteList);
        }
    }

    /**
     * Uses the same split for work tasks, written through the private work task DAO getter.
     */
    public void saveWorkTasks(List<KeyProWorkTask> workTaskList) {
        if (workTaskList == null || workTaskList.isEmpty()) {
            return;
        }

        List<KeyProWorkTask> workTaskSaveList = new ArrayList<>();
        List<String> workTaskUuidDeleteList = new ArrayList<>();
        for (KeyProWorkTask workTask : workTaskList) {
            if (workTask.getDelete_at() <= 0) {
                workTaskSaveList.add(workTask);
            } else {
                workTaskUuidDeleteList.add(workTask.getUuid());
            }
        }

        if (workTaskSaveList.size() > 0) {
            getWorkTaskDao().insertOrReplaceInTx(workTaskSaveList);
        }
        if (workTaskUuidDeleteList.size() > 0) {
            getWorkTaskDao().deleteByKeyInTx(workTaskUuidDeleteList);
        }
    }

    /**
     * Uses the same save-then-delete split for work task log rows.
     */
    public void saveWorkTaskLogs(List<KeyProWorkTaskLog> workTaskLogList) {
        if (workTaskLogList == null || workTaskLogList.isEmpty()) {
            return;
        }

        List<KeyProWorkTaskLog> workTaskLogSaveList = new ArrayList<>();
        List<String> workTaskLogUuidDeleteList = new ArrayList<>();
        for (KeyProWorkTaskLog log : workTaskLogList) {
            if (log.getDelete_at() <= 0) {
                workTaskLogSaveList.add(log);
            } else {
                workTaskLogUuidDeleteList.add(log.getUuid());
            }
        }

        if (workTaskLogSaveList.size() > 0) {
            getWorkTaskLogDao().insertOrReplaceInTx(workTaskLogSaveList);
        }
        if (workTaskLogUuidDeleteList.size() > 0) {
            getWorkTaskLogDao().deleteByKeyInTx(workTaskLogUuidDeleteList);
        }
    }

    /**
     * Calls hasUnuploadedCount with a threshold of 1, so it returns true as soon as a single
     * pending row turns up in any of the five log tables that method checks.
     */
    public boolean hasUnuploadedData(Long projectId) {
        return hasUnuploadedCount(projectId, 1);
    }

    /**
     * The where and whereOr conditions are ANDed together, giving project_id = ? AND (upload_flag
     * = 1 OR upload_flag = 2). Results are sorted by oldest client creation time first.
     */
    public List<KeyProCheckRecordLog> getUnuploadedCheckRecordLogs(Long projectId) {
        QueryBuilder<KeyProCheckRecordLog> query = getCheckRecordLogDao().queryBuilder();
        query.where(KeyProCheckRecordLogDao.Properties.Project_id.eq(projectId));
        query.whereOr(KeyProCheckRecordLogDao.Properties.Upload_flag.eq(1),
                KeyProCheckRecordLogDao.Properties.Upload_flag.eq(2));
        query.orderAsc(KeyProCheckRecordLogDao.Properties.Client_create_at);
        return query.build().list();
    }

    /**
     * Uses the same project and flag filter with no ordering, so rows come back in whatever order
     * the database yields.
     */
    public List<KeyProCompleteRecord> getUnuploadedCompleteRecords(Long projectId) {
        QueryBuilder<KeyProCompleteRecord> query = getCompleteRecordDao().queryBuilder();
        query.where(KeyProCompleteRecordDao.Properties.Project_id.eq(projectId));
        query.whereOr(KeyProCompleteRecordDao.Properties.Upload_flag.eq(1),
                KeyProCompleteRecordDao.Properties.Upload_flag.eq(2));
        return query.build().list();
    }

    /**
     * Uses the same unordered filter for issues. The result feeds buildUploadIssues, which keeps
     * this parent order in its output.
     */
    public List<KeyProIssue> getUnuploadedIssues(Long projectId) {
        QueryBuilder<KeyProIssue> issueQuery = getIssueDao().queryBuilder();
        issueQuery.where(KeyProIssueDao.Properties.Project_id.eq(projectId));
        issueQuery.whereOr(KeyProIssueDao.Properties.Upload_flag.eq(1),
                KeyProIssueDao.Properties.Upload_flag.eq(2));
        return issueQuery.build().list();
    }

    /**
     * Uses the same unordered filter for records. A record whose own flag is 1 or 2 is returned
     * even if none of its logs has flag 1.
     */
    public List<KeyProRecord> getUnuploadedRecords(Long projectId) {
        QueryBuilder<KeyProRecord> recordQuery = getRecordDao().queryBuilder();
        recordQuery.where(KeyProRecordDao.Properties.Project_id.eq(projectId));
        recordQuery.whereOr(KeyProRecordDao.Properties.Upload_flag.eq(1),
                KeyProRecordDao.Properties.Upload_flag.eq(2));
        return recordQuery.build().list();
    }

    /**
     * Work tasks are sorted by client creation time, like check record logs, so
     * buildUploadWorkTasks emits older tasks' logs first.
     */
    public List<KeyProWorkTask> getUnuploadedWorkTasks(Long projectId) {
        QueryBuilder<KeyProWorkTask> query = getWorkTaskDao().queryBuilder();
        query.where(KeyProWorkTaskDao.Properties.Project_id.eq(projectId));
        query.whereOr(KeyProWorkTaskDao.Properties.Upload_flag.eq(1),
                KeyProWorkTaskDao.Properties.Upload_flag.eq(2));
        query.orderAsc(KeyProWorkTaskDao.Properties.Client_create_at);
        return query.build().list();
    }

    /**
     * Produces one UploadRecord per pending log, not one per record, at the cost of one query per
     * record. Only logs with flag 1 are taken, even though getUnuploadedRecords also accepts
     * parents with flag 2. For example, record R1 with logs at times 30 and 10 and record R2 with
     * no such logs gives [R1 log at 10, R1 log at 30]. Null or empty input yields an empty list.
     */
    public List<UploadRecord> buildUploadRecords(List<KeyProRecord> recordList) {
        List<UploadRecord> list = new ArrayList<>();
        if (recordList != null && !recordList.isEmpty()) {
            for (KeyProRecord record : recordList) {
                QueryBuilder<KeyProRecordLog> query = KeyProSyncManager.getInstance().getRecordLogDao().queryBuilder();
                query.where(KeyProRecordLogDao.Properties.Record_uuid.eq(record.getUuid()));
                query.where(KeyProRecordLogDao.Properties.Upload_flag.eq(1));
                query.orderAsc(KeyProRecordLogDao.Properties.Client_create_at);
                for (KeyProRecordLog log : query.build().list()) {
                    UploadRecord item = new UploadRecord();
                    item.setUuid(log.getUuid());
                    // Project, type, area, drawing, position and check item come from the parent
                    // record. Sender, description, status, attachments and photo info come from
                    // the log.
                    item.setProject_id(record.getProject_id());
                    item.setBig_task_id(log.getBig_task_id());
                    item.setTask_id(log.getTask_id());
                    item.setRecord_uuid(log.getRecord_uuid());
                    item.setSender_id(log.getSender_id());
                    item.setDesc(log.getDesc());
                    item.setTyp(record.getTyp());
                    item.setStatus(log.getStatus());
                    item.setArea_id(record.getArea_id());
                    item.setDrawing_md5(record.getDrawing_md5());
                    item.setPos_x(record.getPos_x());
                    item.setPos_y(record.getPos_y());
                    item.setCheck_item_code(record.getCheck_item_code());
                    item.setAttachment_md5_list(log.getAttachment_md5_list());
                    item.setPhoto_info(log.getPhoto_info());
                    // Integer division by 1000 drops the remainder, so 1234567 becomes 1234. The
                    // stored value is left unchanged.
                    item.setClient_create_at(log.getClient_create_at() / 1000L);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Marks both the logs behind the given beans and their parent records as uploaded. The sets
     * drop duplicates, so three beans from one record give one parent uuid and three log uuids. A
     * parent is marked even if it has other logs that are not in the list. The for-each
     * dereferences uploadList, so it must not be null.
     */
    public void markRecordsUploaded(List<UploadRecord> uploadList) {
        final Set<String> recordUuidSet = new HashSet<>();
        final Set<String> recordLogUuidSet = new HashSet<>();
        for (UploadRecord uploadRecord : uploadList) {
            recordUuidSet.add(uploadRecord.getRecord_uuid());
            recordLogUuidSet.add(uploadRecord.getUuid());
        }

        QueryBuilder<KeyProRecord> recordQuery = KeyProSyncManager.getInstance().getRecordDao().queryBuilder();
        recordQuery.where(SqlUtils.buildInClause(recordQuery, KeyProRecordDao.Properties.Uuid, recordUuidSet));
        // Only the rows this query returns are changed. A uuid in the set that matches no local
        // row adds nothing.
        List<KeyProRecord> recordList = recordQuery.list();
        for (KeyProRecord record : recordList) {
            record.setUpload_flag(0);
            record.setSync_flag(true);
        }
        // Parents are updated in one transaction call and logs in a second one. A failure between
        // the two leaves the parents marked while their logs still show a pending flag.
        KeyProSyncManager.getInstance().getRecordDao().updateInTx(recordList);

        QueryBuilder<KeyProRecordLog> recordLogQuery = KeyProSyncManager.getInstance().getRecordLogDao().queryBuilder();
        recordLogQuery.where(SqlUtils.buildInClause(recordLogQuery, KeyProRecordLogDao.Properties.Uuid, recordLogUuidSet));
        List<KeyProRecordLog> recordLogList = recordLogQuery.list();
        for (KeyProRecordLog recordLog : recordLogList) {
            recordLog.setUpload_flag(0);
            recordLog.setSync_flag(true);
        }
        KeyProSyncManager.getInstance().getRecordLogDao().updateInTx(recordLogList);
    }

    /**
     * Uses the same two-step marking as markRecordsUploaded. Parents are found through each bean's
     * parent_uuid and logs through the bean's own uuid.
     */
    public void markWorkTasksUploaded(List<UploadWorkTask> uploadList) {
        final Set<String> workTaskUuidSet = new HashSet<>();
        final Set<String> workTaskLogUuidSet = new HashSet<>();
        for (UploadWorkTask uploadWorkTask : uploadList) {
            workTaskUuidSet.add(uploadWorkTask.getParent_uuid());
            workTaskLogUuidSet.add(uploadWorkTask.getUuid());
        }

        QueryBuilder<KeyProWorkTask> workTaskQuery = KeyProSyncManager.getInstance().getWorkTaskDao().queryBuilder();
        workTaskQuery.where(SqlUtils.buildInClause(workTaskQuery, KeyProWorkTaskDao.Properties.Uuid, workTaskUuidSet));
        List<KeyProWorkTask> workTaskList = workTaskQuery.list();
        for (KeyProWorkTask workTask : workTaskList) {
            workTask.setUpload_flag(0);
            workTask.setSync_flag(true);
        }
        KeyProSyncManager.getInstance().getWorkTaskDao().updateInTx(workTaskList);

        QueryBuilder<KeyProWorkTaskLog> workTaskLogQuery = KeyProSyncManager.getInstance().getWorkTaskLogDao().queryBuilder();
        workTaskLogQuery.where(SqlUtils.buildInClause(workTaskLogQuery, KeyProWorkTaskLogDao.Properties.Uuid, workTaskLogUuidSet));
        List<KeyProWorkTaskLog> workTaskLogList = workTaskLogQuery.list();
        for (KeyProWorkTaskLog workTaskLog : workTaskLogList) {
            workTaskLog.setUpload_flag(0);
            workTaskLog.setSync_flag(true);
        }
        KeyProSyncManager.getInstance().getWorkTaskLogDao().updateInTx(workTaskLogList);
    }

    // Adds up pending logs (upload flag 1 or 2) type by type, stopping as soon as minCount is reached.
    public boolean hasUnuploadedCount(Long projectId, int minCount) {
        int count = 0;
        // Issue and record logs are matched against the big task ids returned for the project.
        // Work task, completion record and check record logs are matched by project id directly.
        List<Long> bigTaskIdList = BigTaskManager.getInstance().getBigTaskIds(projectId);

        QueryBuilder<KeyProIssueLog> issueLogQuery = getIssueLogDao().queryBuilder();
        issueLogQuery.where(KeyProIssueLogDao.Properties.Big_task_id.in(bigTaskIdList));
        issueLogQuery.whereOr(KeyProIssueLogDao.Properties.Upload_flag.eq(1), KeyProIssueLogDao.Properties.Upload_flag.eq(2));
        // Each query's count is added to a running total. Once the total reaches minCount, the
        // remaining tables are not queried. For example, minCount 1 with 0 issue logs and 3 record
        // logs returns true after the second query.
        count += issueLogQuery.count();
        // A minCount of zero or less is met here right after the first count, whatever that count
        // is.
        if (count >= minCount) {
            return true;
        }
        QueryBuilder<KeyProRecordLog> recordLogQuery = getRecordLogDao().queryBuilder();
        recordLogQuery.where(KeyProRecordLogDao.Properties.Big_task_id.in(bigTaskIdList));
        recordLogQuery.whereOr(KeyProRecordLogDao.Properties.Upload_flag.eq(1), KeyProRecordLogDao.Properties.Upload_flag.eq(2));
        count += recordLogQuery.count();
        if (count >= minCount) {
            return true;
        }
        QueryBuilder<KeyProWorkTaskLog> workTaskLogQuery = getWorkTaskLogDao().queryBuilder();
        workTaskLogQuery.where(KeyProWorkTaskLogDao.Properties.Project_id.eq(projectId));
        workTaskLogQuery.whereOr(KeyProWorkTaskLogDao.Properties.Upload_flag.eq(1), KeyProWorkTaskLogDao.Properties.Upload_flag.eq(2));
        count += workTaskLogQuery.count();
        if (count >= minCount) {
            return true;
        }
        QueryBuilder<KeyProCompleteRecordLog> completeRecordLogQuery = getCompleteRecordLogDao().queryBuilder();
        completeRecordLogQuery.where(KeyProCompleteRecordLogDao.Properties.Project_id.eq(projectId));
        completeRecordLogQuery.whereOr(KeyProCompleteRecordLogDao.Properties.Upload_flag.eq(1), KeyProCompleteRecordLogDao.Properties.Upload_flag.eq(2));
        count += completeRecordLogQuery.count();
        if (count >= minCount) {
            return true;
        }

        QueryBuilder<KeyProCheckRecordLog> checkRecordLogQuery = getCheckRecordLogDao().queryBuilder();
        checkRecordLogQuery.where(KeyProCheckRecordLogDao.Properties.Project_id.eq(projectId));
        checkRecordLogQuery.whereOr(KeyProCheckRecordLogDao.Properties.Upload_flag.eq(1), KeyProCheckRecordLogDao.Properties.Upload_flag.eq(2));
        // The last table has no early return of its own; the final comparison decides the result.
        count += checkRecordLogQuery.count();

        return count >= minCount;
    }

    /**
     * Expands each work task into its flag-1 logs, ordered by client creation time. Every bean
     * field comes from the log, and the parent supplies only the uuid used to find them.
     */
    public List<UploadWorkTask> buildUploadWorkTasks(List<KeyProWorkTask> workTaskList) {
        List<UploadWorkTask> list = new ArrayList<>();
        if (workTaskList != null && !workTaskList.isEmpty()) {
            for (KeyProWorkTask workTask : workTaskList) {
                QueryBuilder<KeyProWorkTaskLog> query = getWorkTaskLogDao().queryBuilder();
                query.where(KeyProWorkTaskLogDao.Properties.Parent_uuid.eq(workTask.getUuid()));
                query.where(KeyProWorkTaskLogDao.Properties.Upload_flag.eq(1));
                query.orderAsc(KeyProWorkTaskLogDao.Properties.Client_create_at);
                for (KeyProWorkTaskLog log : query.build().list()) {
                    UploadWorkTask task = new UploadWorkTask();
                    task.setUuid(log.getUuid());
                    // The parent_uuid copied here is what markWorkTasksUploaded later uses to find
                    // and mark the parent task.
                    task.setParent_uuid(log.getParent_uuid());
                    task.setProject_id(log.getProject_id());
                    task.setBig_task_id(log.getBig_task_id());
                    task.setTask_id(log.getTask_id());
                    task.setSender_id(log.getSender_id());
                    task.setDesc(log.getDesc());
                    task.setStatus(log.getStatus());
                    task.setAttachment_md5_list(log.getAttachment_md5_list());
                    task.setPhoto_info(log.getPhoto_info());
                    // Divides by 1000 with integer division, so 2500 becomes 2.
                    task.setClient_create_at(log.getClient_create_at() / 1000L);
                    list.add(task);
                }
            }
        }
        return list;
    }

    /**
     * Expands each completion record into its flag-1 logs, linked by parent_uuid and oldest first.
     * As with work tasks, all bean fields come from the log row.
     */
    public List<UploadCompleteRecord> buildUploadCompleteRecords(List<KeyProCompleteRecord> completeRecordList) {
        List<UploadCompleteRecord> list = new ArrayList<>();
        if (completeRecordList != null && !completeRecordList.isEmpty()) {
            for (KeyProCompleteRecord completeRecord : completeRecordList) {
                QueryBuilder<KeyProCompleteRecordLog> query = KeyProSyncManager.getInstance().getCompleteRecordLogDao().queryBuilder();
                query.where(KeyProCompleteRecordLogDao.Properties.Parent_uuid.eq(completeRecord.getUuid()));
                query.where(KeyProCompleteRecordLogDao.Properties.Upload_flag.eq(1));
                query.orderAsc(KeyProCompleteRecordLogDao.Properties.Client_create_at);
                for (KeyProCompleteRecordLog log : query.build().list()) {
                    UploadCompleteRecord uploadBean = new UploadCompleteRecord();
                    uploadBean.setProject_id(log.getProject_id());
                    uploadBean.setUuid(log.getUuid());
                    uploadBean.setParent_uuid(log.getParent_uuid());
                    uploadBean.setBig_task_id(log.getBig_task_id());
                    uploadBean.setTask_id(log.getTask_id());
                    uploadBean.setCheck_item_code(log.getCheck_item_code());
                    uploadBean.setCategory_key(log.getCategory_key());
                    uploadBean.setRole_type(log.getRole_type());
                    uploadBean.setSender_id(log.getSender_id());
                    uploadBean.setDesc(log.getDesc());
                    uploadBean.setAttachment_md5_list(log.getAttachment_md5_list());
                    uploadBean.setPhoto_info(log.getPhoto_info());
                    // Uses the same division by 1000 on the creation time, for example 999 becomes
                    // 0.
                    uploadBean.setClient_create_at(log.getClient_create_at() / 1000L);
                    list.add(uploadBean);
                }
            }
        }
        return list;
    }

    /**
     * Marks completion records and their logs the same way markRecordsUploaded does, with parents
     * found through the beans' parent_uuid values.
     */
    public void markCompleteRecordsUploaded(List<UploadCompleteRecord> uploadList) {
        final Set<String> completeRecordUuidSet = new HashSet<>();
        final Set<String> completeRecordLogUuidSet = new HashSet<>();
        for (UploadCompleteRecord uploadCompleteRecord : uploadList) {
            completeRecordUuidSet.add(uploadCompleteRecord.getParent_uuid());
            completeRecordLogUuidSet.add(uploadCompleteRecord.getUuid());
        }

        QueryBuilder<KeyProCompleteRecord> completeRecordQuery = getCompleteRecordDao().queryBuilder();
        completeRecordQuery.where(SqlUtils.buildInClause(completeRecordQuery, KeyProCompleteRecordDao.Properties.Uuid, completeRecordUuidSet));
        List<KeyProCompleteRecord> completeRecordList = completeRecordQuery.list();
        for (KeyProCompleteRecord completeRecord : completeRecordList) {
            completeRecord.setUpload_flag(0);
            completeRecord.setSync_flag(true);
        }
        getCompleteRecordDao().updateInTx(completeRecordList);

        QueryBuilder<KeyProCompleteRecordLog> completeRecordLogQuery = getCompleteRecordLogDao().queryBuilder();
        completeRecordLogQuery.where(SqlUtils.buildInClause(completeRecordLogQuery, KeyProCompleteRecordLogDao.Properties.Uuid, completeRecordLogUuidSet));
        List<KeyProCompleteRecordLog> completeRecordLogList = completeRecordLogQuery.list();
        for (KeyProCompleteRecordLog completeRecordLog : completeRecordLogList) {
            completeRecordLog.setUpload_flag(0);
            completeRecordLog.setSync_flag(true);
        }
        getCompleteRecordLogDao().updateInTx(completeRecordLogList);
    }

    /**
     * Expands each issue into its flag-1 logs, linked by issue_uuid and oldest first. The parent
     * issue supplies project, drawing, position, type and area. The log supplies status, end
     * dates, repairer, condition and check item.
     */
    public List<UploadIssue> buildUploadIssues(List<KeyProIssue> issueList) {
        List<UploadIssue> list = new ArrayList<>();
        if (issueList != null && !issueList.isEmpty()) {
            for (KeyProIssue issue : issueList) {
                QueryBuilder<KeyProIssueLog> query = getIssueLogDao().queryBuilder();
                query.where(KeyProIssueLogDao.Properties.Issue_uuid.eq(issue.getUuid()));
                query.where(KeyProIssueLogDao.Properties.Upload_flag.eq(1));
                query.orderAsc(KeyProIssueLogDao.Properties.Client_create_at);
                for (KeyProIssueLog log : query.build().list()) {
                    UploadIssue uploadBean = new UploadIssue();
                    uploadBean.setUuid(log.getUuid());
                    uploadBean.setProject_id(issue.getProject_id());
                    uploadBean.setBig_task_id(log.getBig_task_id());
                    uploadBean.setTask_id(log.getTask_id());
                    uploadBean.setIssue_uuid(log.getIssue_uuid());
                    uploadBean.setSender_id(log.getSender_id());
                    uploadBean.setDesc(log.getDesc());
                    uploadBean.setDrawing_md5(issue.getDrawing_md5());
                    uploadBean.setPos_x(issue.getPos_x());
                    uploadBean.setPos_y(issue.getPos_y());
                    uploadBean.setTyp(issue.getTyp());
                    uploadBean.setStatus(log.getStatus());
                    uploadBean.setAttachment_md5_list(log.getAttachment_md5_list());
                    uploadBean.setPhoto_info(log.getPhoto_info());
                    uploadBean.setEnd_on(log.getEnd_on());
                    uploadBean.setRepairer_id(log.getRepairer_id());
                    uploadBean.setCondition(log.getCondition());
                    uploadBean.setCheck_item_code(log.getCheck_item_code());
                    uploadBean.setArea_id(issue.getArea_id());
                    uploadBean.setClient_create_at(log.getClient_create_at() / 1000L);
                    // A plan end of -1 is passed through unchanged, and any other value is divided
                    // by 1000, so 5000 becomes 5. Because equals is called on the returned object,
                    // getPlan_end_on must not return null here.
                    uploadBean.setPlan_end_on(log.getPlan_end_on().equals(-1L) ? -1L : log.getPlan_end_on() / 1000L);
                    list.add(uploadBean);
                }
            }
        }
        return list;
    }

    /**
     * Check record logs have no parent row, so only the logs themselves get flag 0 and sync_flag
     * true. Duplicate uuids in uploadList collapse in the set.
     */
    public void markCheckRecordLogsUploaded(List<UploadCheckRecordLog> uploadList) {
        final Set<String> checkRecordLogUuidSet = new HashSet<>();
        for (UploadCheckRecordLog uploadCheckRecordLog : uploadList) {
            checkRecordLogUuidSet.add(uploadCheckRecordLog.getUuid());
        }
        QueryBuilder<KeyProCheckRecordLog> checkRecordLogQuery = getCheckRecordLogDao().queryBuilder();
        checkRecordLogQuery.where(SqlUtils.buildInClause(checkRecordLogQuery, KeyProCheckRecordLogDao.Properties.Uuid, checkRecordLogUuidSet));
        List<KeyProCheckRecordLog> checkRecordLogList = checkRecordLogQuery.list();
        for (KeyProCheckRecordLog checkRecordLog : checkRecordLogList) {
            checkRecordLog.setUpload_flag(0);
            checkRecordLog.setSync_flag(true);
        }
        getCheckRecordLogDao().updateInTx(checkRecordLogList);
    }

    /**
     * Issues are found through each bean's issue_uuid and their logs through the bean's uuid. Both
     * groups are marked, issues first, in separate transaction calls.
     */
    public void markIssuesUploaded(List<UploadIssue> uploadList) {
        final Set<String> issueUuidSet = new HashSet<>();
        final Set<String> issueLogUuidSet = new HashSet<>();
        for (UploadIssue uploadIssue : uploadList) {
            issueUuidSet.add(uploadIssue.getIssue_uuid());
            issueLogUuidSet.add(uploadIssue.getUuid());
        }

        QueryBuilder<KeyProIssue> issueDaoQuery = getIssueDao().queryBuilder();
        issueDaoQuery.where(SqlUtils.buildInClause(issueDaoQuery, KeyProIssueDao.Properties.Uuid, issueUuidSet));
        List<KeyProIssue> issueList = issueDaoQuery.list();
        for (KeyProIssue issue : issueList) {
            issue.setUpload_flag(0);
            issue.setSync_flag(true);
        }
        getIssueDao().updateInTx(issueList);

        QueryBuilder<KeyProIssueLog> issueLogQuery = getIssueLogDao().queryBuilder();
        issueLogQuery.where(SqlUtils.buildInClause(issueLogQuery, KeyProIssueLogDao.Properties.Uuid, issueLogUuidSet));
        List<KeyProIssueLog> issueLogList = issueLogQuery.list();
        for (KeyProIssueLog issueLog : issueLogList) {
            issueLog.setUpload_flag(0);
            issueLog.setSync_flag(true);
        }
        getIssueLogDao().updateInTx(issueLogList);
    }

    /**
     * Converts each given check record log directly into one bean, with no further query and no
     * flag filter, keeping input order. The caller's list alone decides what is sent; a list from
     * getUnuploadedCheckRecordLogs includes rows with flag 2.
     */
    public List<UploadCheckRecordLog> buildUploadCheckRecordLogs(List<KeyProCheckRecordLog> checkRecordLogList) {
        List<UploadCheckRecordLog> list = new ArrayList<>();
        if (checkRecordLogList != null && !checkRecordLogList.isEmpty()) {
            for (KeyProCheckRecordLog log : checkRecordLogList) {
                UploadCheckRecordLog uploadBean = new UploadCheckRecordLog();
                uploadBean.setUuid(log.getUuid());
                uploadBean.setProject_id(log.getProject_id());
                uploadBean.setBig_task_id(log.getBig_task_id());
                uploadBean.setTask_id(log.getTask_id());
                uploadBean.setCheck_times(log.getCheck_times());
                uploadBean.setLog_type(log.getLog_type());
                uploadBean.setRole_type(log.getRole_type());
                uploadBean.setSender_id(log.getSender_id());
                uploadBean.setCheck_result(log.getCheck_result());
                // Uses the same integer division by 1000 as the other builders, so 1234567 becomes
                // 1234.
                uploadBean.setClient_create_at(log.getClient_create_at() / 1000L);
                list.add(uploadBean);
            }
        }
        return list;
    }
}
