/*
 * Keeps the completion records of a task's check items and the description logs under them, in two
 * greenDAO tables reached through DbManager. saveRecord writes or overwrites a record and appends
 * a log carrying the text and photos from SaveDescInfo, with the photo strings made by
 * AttachmentHelper; getRecordDescList reads those logs back for display. Other methods filter and
 * page records, delete unuploaded or whole-big-task data, and compare the number of distinct
 * checked items with the items CheckItemManager lists. Roles 20 and 30 are treated as one group
 * when matching records, while other roles match only themselves.
 */
package cn.nordalix.keyprocedure.manager;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.KeyProCompleteRecordDao;
import cn.nordalix.bizcore.db.dataobject.KeyProCompleteRecordLogDao;
import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCompleteRecord;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCompleteRecordLog;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.keyprocedure.KeyProcedureConfig;
import cn.nordalix.keyprocedure.domain.biz.DataFilterCondition;
import cn.nordalix.keyprocedure.domain.biz.SaveDescInfo;
import cn.nordalix.keyprocedure.domain.biz.ShowDescInfo;
import cn.nordalix.util.common.StringUtil;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class CompleteRecordManager {

    private static CompleteRecordManager instance;

    private CompleteRecordManager() {
    }

    public static CompleteRecordManager getInstance() {
        if (instance == null) {
            instance = new CompleteRecordManager();
        }
        return instance;
    }

    /**
     * Looks up the DAO afresh on each call; it is public so callers can query records directly.
     */
    public KeyProCompleteRecordDao getRecordDao() {
        return DbManager.getInstance()
                .getDaoSession()
                .getKeyProCompleteRecordDao();
    }

    public KeyProCompleteRecordLogDao getRecordLogDao() {
        return DbManager.getInstance()
                .getDaoSession()
                .getKeyProCompleteRecordLogDao();
    }

    public KeyProCompleteRecord getRecordByUuid(String uuid) {
        return getRecordDao().load(uuid);
    }

    /**
     * @param parentUuid 主记录uuid
     */
    public List<ShowDescInfo> getRecordDescList(String parentUuid) {
        //获取主记录的所有描述记录
        QueryBuilder<KeyProCompleteRecordLog> qb = getRecordLogDao().queryBuilder();
        qb.where(KeyProCompleteRecordLogDao.Properties.Parent_uuid.eq(parentUuid));
        List<KeyProCompleteRecordLog> recordLogList = qb.build().list();
        List<KeyProCompleteRecordLog> descRecordLog = new ArrayList<>();
        //筛选出有照片或文字的描述记录
        for (int i = 0; i < recordLogList.size(); i++) {
            KeyProCompleteRecordLog log = recordLogList.get(i);
            if (!TextUtils.isEmpty(log.getAttachment_md5_list()) || !TextUtils.isEmpty(log.getDesc())) {
                descRecordLog.add(log);
            }
        }
        List<ShowDescInfo> showDescInfoList = new ArrayList<>();
        for (KeyProCompleteRecordLog keyProCompleteRecordLog : descRecordLog) {
            ShowDescInfo showDescInfo = new ShowDescInfo();
            showDescInfo.setDesc(keyProCompleteRecordLog.getDesc());
            showDescInfo.setSender_id(keyProCompleteRecordLog.getSender_id());
            showDescInfo.setUpdate_at(keyProCompleteRecordLog.getUpdate_at());
            // Each entry copies the log's text, sender and update time, and resolves photos from
            // the log's attachment md5 list.
            showDescInfo.setPhotoInfoList(IssuePhotoManager.getInstance()
                    .getPhotoInfos(keyProCompleteRecordLog.getAttachment_md5_list()));
            showDescInfoList.add(showDescInfo);
        }
        return showDescInfoList;
    }

    /**
     * Returns an empty list for any area filter without querying. Every other filter is added only
     * when set: project and task ids equal to KeyProcedureConfig.DEFAULT_ID count as unset, and
     * unUpload limits results to upload_flag 1.
     */
    public List<KeyProCompleteRecord> queryRecords(DataFilterCondition filter) {
        if (filter.getAreaIdInPath() != null) {
            return new ArrayList<>();
        }
        QueryBuilder qb = getRecordDao()
                .queryBuilder();
        if (filter.getRoleTypeList() != null && !filter.getRoleTypeList().isEmpty()) {
            qb.where(KeyProCompleteRecordDao.Properties.Role_type.in(filter.getRoleTypeList()));
        }
        if (filter.getProjectId() != null && !filter.getProjectId().equals(KeyProcedureConfig.DEFAULT_ID)) {
            qb.where(KeyProCompleteRecordDao.Properties.Project_id.eq(filter.getProjectId()));
        }
        if (filter.getTaskId() != null && !filter.getTaskId().equals(KeyProcedureConfig.DEFAULT_ID)) {
            qb.where(KeyProCompleteRecordDao.Properties.Task_id.eq(filter.getTaskId()));
        }
        if (!TextUtils.isEmpty(filter.getCheckItemKey())) {
            qb.where(KeyProCompleteRecordDao.Properties.Check_item_code.eq(filter.getCheckItemKey()));
        }
        // A category node of type 1 matches on the category path and type 2 on the check item
        // path; other types add no condition. The LIKE pattern wraps the key in slashes, so key A1
        // matches a path containing "/A1/" but not one containing "/A10/".
        if (filter.getCategoryCheckItemNode() != null) {
            if (filter.getCategoryCheckItemNode().getType().equals(1)) {
                qb.where(KeyProCompleteRecordDao.Properties.Category_path_and_key.like("%/" + filter.getCategoryCheckItemNode().getKey() + "/%"));
            } else if (filter.getCategoryCheckItemNode().getType().equals(2)) {
                qb.where(KeyProCompleteRecordDao.Properties.Check_item_path_and_code.like("%/" + filter.getCategoryCheckItemNode().getKey() + "/%"));
            }
        }
        if (filter.getUnUpload() != null && filter.getUnUpload()) {
            qb.where(KeyProCompleteRecordDao.Properties.Upload_flag.eq(1));
        }
        qb.orderDesc(KeyProCompleteRecordDao.Properties.Client_create_at);
        if (filter.getOffset() != null) qb.offset(filter.getOffset().intValue());
        // An offset needs a limit; SQLite reads a negative limit as no upper bound.
        if (filter.getLimit() != null) qb.limit(filter.getLimit().intValue());
        else if (filter.getOffset() != null) qb.limit(-1);
        return qb.build().list();
    }

    /**
     * @param record 待保存主记录数据
     *               保存主记录，并创建一条描述记录，如果待保存主记录已经存在，则覆盖主记录并添加一条描述记录
     */
    public void saveRecord(KeyProCompleteRecord record, SaveDescInfo saveDescInfo) {
        // The photo strings are built first, and buildPhotoData also updates the file service's
        // photo infos before anything is saved here.
        String[] photoData = AttachmentHelper.getInstance().buildPhotoData(saveDescInfo);
        String attachIds = photoData[0];
        String photoInfo = photoData[1];
        String parentUuid = StringUtil.generateUuid();
        String logUuid = StringUtil.generateUuid();
        // An empty uuid marks a new record. It gets a fresh uuid, upload_flag 1, sync_flag false
        // and a creation time, the task status handler is told of the action, and the log reuses
        // the record's uuid.
        if (TextUtils.isEmpty(record.getUuid())) {
            record.setUuid(parentUuid);
            record.setUpload_flag(1);
            record.setSync_flag(false);
            record.setClient_create_at(ServerTimeHelper.getServerTimeMillis());
            TaskStatusHandler.getInstance().handleTaskAction(record.getTask_id(),
                    record.getSender_id());
            //新建主记录时，描述记录使用与主记录相同的uuid
            logUuid = parentUuid;
        } else {
            // For an existing record, the parent uuid is read back from the stored row, which must
            // exist, and the log keeps its own fresh uuid. An upload_flag of 1 stays 1 and any
            // other value becomes 2, so 0 and 2 both give 2.
            parentUuid = getRecordDao().load(record.getUuid()).getUuid();
            if (record.getUpload_flag() != 1) {
                record.setUpload_flag(2);
            }
        }
        // The paths are recomputed on every save from the current check item code and category
        // key, which keeps the LIKE filters in queryRecords in step with them.
        record.setCheck_item_path_and_code(CheckItemManager.getInstance()
                .getPathByKey(record.getCheck_item_code()));
        record.setCategory_path_and_key(CategoryManager.getInstance()
                .getCategoryPathPrefix(record.getCategory_key()));
        // update_at is refreshed and delete_at reset to 0 on every save.
        record.setUpdate_at(ServerTimeHelper.getServerTimeMillis());
        record.setDelete_at(0L);
        //保存主记录，覆盖旧的记录
        getRecordDao().insertOrReplace(record);
        //创建一条描述记录
        KeyProCompleteRecordLog log = new KeyProCompleteRecordLog();
        log.setUuid(logUuid);
        log.setBig_task_id(record.getBig_task_id());
        log.setTask_id(record.getTask_id());
        log.setProject_id(record.getProject_id());
        log.setRole_type(record.getRole_type());
        log.setParent_uuid(parentUuid);
        // The log's sender is the current user, while the record keeps its own sender_id.
        log.setSender_id(UserPreferences.getInstance().getUserId());
        log.setDesc(saveDescInfo.getDesc());
        log.setAttachment_md5_list(attachIds);
        log.setCategory_key(record.getCategory_key());
        log.setCheck_item_code(record.getCheck_item_code());
        log.setClient_create_at(ServerTimeHelper.getServerTimeMillis());
        log.setUpdate_at(ServerTimeHelper.getServerTimeMillis());
        log.setUpload_flag(1);
        log.setPhoto_info(photoInfo);
        //保存描述记录
        getRecordLogDao().insert(log);
    }

    /**
     * Deletes the records of a task's check item that match the role and are still at upload_flag
     * 1, together with each record's log list. Logs are deleted before their records, and each
     * batch runs in its own transaction.
     */
    public void deleteRecords(KeyProTask task, CheckItem checkItem, int roleType) {
        DataFilterCondition filter = new DataFilterCondition();
        filter.setRoleType(roleType);
        filter.setTaskId(task.getId());
        filter.setCheckItemKey(checkItem.getKey());
        filter.setUnUpload(true);
        List<KeyProCompleteRecord> recordList = queryRecords(filter);
        List<KeyProCompleteRecordLog> logList = new ArrayList<>();
        for (KeyProCompleteRecord record : recordList) {
            logList.addAll(record.getCompleteRecordList());
        }
        getRecordLogDao().deleteInTx(logList);
        getRecordDao().deleteInTx(recordList);
    }

    /**
     * Returns the project's check item count (listAllItemsByProject is given the task id) minus
     * the number of role-10 records of the task grouped by check item code, never below 0.
     * Example: 8 items and 5 grouped codes give 3, while 8 items and 9 codes give 0.
     */
    public int getUncheckedCount(Long taskId) {
        List<CheckItem> checkItemList = CheckItemManager
                .getInstance()
                .listAllItemsByProject(taskId);
        QueryBuilder<KeyProCompleteRecord> qb = getRecordDao().queryBuilder();
        qb.where(KeyProCompleteRecordDao.Properties.Task_id.eq(taskId));
        qb.where(KeyProCompleteRecordDao.Properties.Role_type.eq(10));
        // StringCondition appends "1 GROUP BY column" to the where clause, so the AND chain ends
        // in a true term and the query returns one row per check item code.
        qb.where(new WhereCondition.StringCondition("1 GROUP BY "
                + KeyProCompleteRecordLogDao.Properties.Check_item_code.columnName));
        List<KeyProCompleteRecord> recordList = qb.list();
        int count = checkItemList.size() - recordList.size();
        return (count > 0 ? count : 0);
    }

    /**
     * Task status 30 or 40 maps to role 20, status 50 or 60 to role 30, and every other status to
     * role 10.
     */
    private int mapRoleType(Integer taskStatus) {
        int roleType;
        switch (taskStatus) {
            case 30:
            case 40:
                roleType = 20;
                break;
            case 50:
            case 60:
                roleType = 30;
                break;
            default:
                roleType = 10;
                break;
        }
        return roleType;
    }

    /**
     * Takes the check items for the task status's rule action and returns true when the records
     * for their keys, grouped by check item code, number at least as many as the items. Under
     * roles 20 and 30 a record of either role counts, so status 50 also accepts role-20 records.
     */
    public boolean isAllChecked(Long taskId, Integer taskStatus) {
        List<CheckItem> checkItemList = CheckItemManager.getInstance().listItemsByRuleAction(taskId, taskStatus);
        List<String> checkItemKeyList = new ArrayList<>();
        for (CheckItem checkItem : checkItemList) {
            checkItemKeyList.add(checkItem.getKey());
        }
        QueryBuilder<KeyProCompleteRecord> qb = getRecordDao().queryBuilder();
        qb.where(KeyProCompleteRecordDao.Properties.Task_id.eq(taskId));
        qb.where(KeyProCompleteRecordDao.Properties.Check_item_code.in(checkItemKeyList));
        int roleType = mapRoleType(taskStatus);
        if (roleType == 20 || roleType == 30) {
            qb.where(KeyProCompleteRecordDao.Properties.Role_type.in(new Object[]{20, 30}));
        } else {
            qb.where(KeyProCompleteRecordDao.Properties.Role_type.eq(roleType));
        }
        qb.where(new WhereCondition.StringCondition("1 GROUP BY "
                + KeyProCompleteRecordLogDao.Properties.Check_item_code.columnName));
        List<KeyProCompleteRecord> recordList = qb.list();
        return recordList.size() >= checkItemList.size();
    }

    /**
     * Applies the same role rule as isAllChecked to one record: 20 and 30 match each other, and
     * any other role matches only itself.
     */
    public boolean isRoleMatch(int roleType, KeyProCompleteRecord completeRecord) {
        if (roleType == 20 || roleType == 30) {
            if (completeRecord.getRole_type() == 20 || completeRecord.getRole_type() == 30) {
                return true;
            }
        } else if (roleType == completeRecord.getRole_type()) {
            return true;
        }
        return false;
    }

    /**
     * Bulk deletes bypass the identity scope, so detachAll follows each one to drop cached
     * entities that load would otherwise still return. Records are deleted before logs, without a
     * shared transaction.
     */
    public void deleteByBigTaskIds(List<Long> bigTaskIdList) {
        KeyProCompleteRecordDao recordDao = getRecordDao();
        QueryBuilder<KeyProCompleteRecord> recordHV = recordDao.queryBuilder();
        recordHV.where(KeyProCompleteRecordDao.Properties.Big_task_id.in(bigTaskIdList));
        recordHV.buildDelete().executeDeleteWithoutDetachingEntities();
        recordDao.detachAll();

        KeyProCompleteRecordLogDao logDao = getRecordLogDao();
        QueryBuilder<KeyProCompleteRecordLog> logHV = logDao.queryBuilder();
        logHV.where(KeyProCompleteRecordLogDao.Properties.Big_task_id.in(bigTaskIdList));
        logHV.buildDelete().executeDeleteWithoutDetachingEntities();
        logDao.detachAll();
    }

}
