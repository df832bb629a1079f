/*
 * Stores and queries key-procedure issue records and their log entries in the local greenDAO
 * database. saveIssue builds a new record or reloads a stored one through buildRecord, stamps it,
 * writes it, and then appends a log entry carrying the description and attachment data.
 * queryRecords turns a filter condition into a sorted, paged query, and getDescInfoList turns a
 * record's logs into display entries with resolved photos. The delete methods remove records and
 * logs and pass the collected attachment md5 values to FileDeleteService.
 */
package cn.nordalix.keyprocedure.manager;

import android.text.TextUtils;

import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizcore.db.dataobject.KeyProRecordDao;
import cn.nordalix.bizcore.db.dataobject.KeyProRecordLogDao;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProRecord;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProRecordLog;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.session.SqlUtils;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.service.file.FileDeleteService;
import cn.nordalix.keyprocedure.KeyProcedureConfig;
import cn.nordalix.keyprocedure.domain.biz.DataFilterCondition;
import cn.nordalix.keyprocedure.domain.biz.SaveDescInfo;
import cn.nordalix.keyprocedure.domain.biz.SaveIssueInfo;
import cn.nordalix.keyprocedure.domain.biz.ShowDescInfo;
import cn.nordalix.util.common.StringUtil;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lazily created singleton whose DAO getters fetch a fresh DAO from the shared session on every
 * call.
 */
public class KeyProRecordManager {
    private static KeyProRecordManager instance;

    private KeyProRecordManager() {
    }

    public static KeyProRecordManager getInstance() {
        if (instance == null) {
            instance = new KeyProRecordManager();
        }

        return instance;
    }

    public KeyProRecordDao getRecordDao() {
        return DbManager.getInstance().getDaoSession().getKeyProRecordDao();
    }

    public KeyProRecordLogDao getRecordLogDao() {
        return DbManager.getInstance().getDaoSession().getKeyProRecordLogDao();
    }

    /**
     * Each filter is added only when its field is set, and a project or task id equal to
     * DEFAULT_ID means no filter. Results are ordered newest first by client creation time.
     */
    public List<KeyProRecord> queryRecords(DataFilterCondition filterCondition) {
        QueryBuilder<KeyProRecord> qb = getRecordDao().queryBuilder();

        if (filterCondition.getProjectId() != null
                && !filterCondition.getProjectId().equals(KeyProcedureConfig.DEFAULT_ID)) {
            qb.where(KeyProRecordDao.Properties.Project_id.in(new Object[]{filterCondition.getProjectId()}));
        }
        if (filterCondition.getTaskId() != null
                && !filterCondition.getTaskId().equals(KeyProcedureConfig.DEFAULT_ID)) {
            qb.where(KeyProRecordDao.Properties.Task_id.eq(filterCondition.getTaskId()));
        }
        if (!TextUtils.isEmpty(filterCondition.getCheckItemKey())) {
            qb.where(KeyProRecordDao.Properties.Check_item_code.eq(filterCondition.getCheckItemKey()));
        }
        if (filterCondition.getCategoryCheckItemNode() != null) {
            // Node type 1 matches the category path and type 2 matches the check-item path.
            // Wrapping the key in slashes matches whole path segments, so key 12 matches "/3/12/"
            // but not "/3/123/".
            if (filterCondition.getCategoryCheckItemNode().getType().equals(1)) {
                qb.where(KeyProRecordDao.Properties.Category_path_and_key.like("%/" + filterCondition.getCategoryCheckItemNode().getKey() + "/%"));
            } else if (filterCondition.getCategoryCheckItemNode().getType().equals(2)) {
                qb.where(KeyProRecordDao.Properties.Check_item_path_and_code.like("%/" + filterCondition.getCategoryCheckItemNode().getKey() + "/%"));
            }
        }
        if (filterCondition.getTyp() != null) {
            qb.where(KeyProRecordDao.Properties.Typ.eq(filterCondition.getTyp()));
        }
        if (filterCondition.getAreaIdInPath() != null) {
            qb.where(KeyProRecordDao.Properties.Area_path_and_id.like(SqlUtils.likePattern(filterCondition.getAreaIdInPath().toString(), "/")));
        }

        qb.orderDesc(KeyProRecordDao.Properties.Client_create_at);
        if (filterCondition.getOffset() != null) {
            qb.offset(filterCondition.getOffset().intValue());
        }
        if (filterCondition.getLimit() != null) {
            qb.limit(filterCondition.getLimit().intValue());
        } else if (filterCondition.getOffset() != null) {
            // SQLite reads a negative limit as no limit, which lets the offset apply alone.
            qb.limit(-1);
        }

        return qb.build().list();
    }

    public KeyProRecord loadRecord(String uuid) {
        return getRecordDao().load(uuid);
    }

    /**
     * The logs are read with no sort order. Only logs that have an attachment list or a
     * description become display entries, and each entry's photos are resolved from the log's md5
     * list.
     */
    public List<ShowDescInfo> getDescInfoList(String recordUuid) {
        QueryBuilder<KeyProRecordLog> qb = getRecordLogDao().queryBuilder();
        qb.where(KeyProRecordLogDao.Properties.Record_uuid.eq(recordUuid));

        List<KeyProRecordLog> recordLogList = qb.build().list();

        List<KeyProRecordLog> filterRecordLogList = new ArrayList<>();
        for (int i = 0; i < recordLogList.size(); i++) {
            KeyProRecordLog recordLog = recordLogList.get(i);
            if (!TextUtils.isEmpty(recordLog.getAttachment_md5_list()) || !TextUtils.isEmpty(recordLog.getDesc())) {
                filterRecordLogList.add(recordLog);
            }
        }

        List<ShowDescInfo> showDescInfoList = new ArrayList<>();
        for (KeyProRecordLog recordLog : filterRecordLogList) {
            ShowDescInfo descInfo = new ShowDescInfo();
            descInfo.setDesc(recordLog.getDesc());
            descInfo.setSender_id(recordLog.getSender_id());
            descInfo.setUpdate_at(recordLog.getUpdate_at());
            descInfo.setPhotoInfoList(IssuePhotoManager.getInstance().getPhotoInfos(recordLog.getAttachment_md5_list()));
            showDescInfoList.add(descInfo);
        }

        return showDescInfoList;
    }

    /**
     * Every save writes the record and then inserts one new log. attachmentInfo[0] is the md5 list
     * stored on both the record and the log, and attachmentInfo[1] is the photo info stored on the
     * log.
     */
    public void saveIssue(SaveIssueInfo localIssueInfo,
                          SaveDescInfo descInfo) {
        KeyProRecord record = buildRecord(localIssueInfo);
        String[] attachmentInfo = AttachmentHelper.getInstance().buildPhotoData(descInfo);
        String md5List = attachmentInfo[0];
        String report_desc_photo_info = attachmentInfo[1];
        String uuid;

        // An empty uuid marks a new record. It gets a fresh uuid, upload flag 1, an unsynced state
        // and a creation time, and only in this branch is TaskStatusHandler told about the task
        // action.
        if (TextUtils.isEmpty(record.getUuid())) {
            uuid = StringUtil.generateUuid();
            record.setUuid(uuid);
            record.setUpload_flag(1);
            record.setSync_flag(false);
            record.setClient_create_at(ServerTimeHelper.getServerTimeMillis());

            record.setAttachment_md5_list(md5List);
            record.setDesc(report_desc_photo_info);
            record.setDesc(descInfo.getDesc());

            TaskStatusHandler.getInstance().handleTaskAction(record.getTask_id(), record.getSender_id());
        } else {
            // Clearing the session's identity cache makes the following load read the stored row
            // rather than a cached entity.
            DbManager.getInstance().getDaoSession().clear();
            KeyProRecord savedRecord = getRecordDao().load(record.getUuid());
            uuid = savedRecord.getUuid();
            // A record still flagged 1 keeps that flag; any other stored record is flagged 2.
            if (record.getUpload_flag() != 1) {
                record.setUpload_flag(2);
            }
        }
        // Both paths are recomputed from the current keys on every save, so the LIKE filters in
        // queryRecords stay consistent with any key change.
        record.setCheck_item_path_and_code(CheckItemManager.getInstance().getPathByKey(record.getCheck_item_code()));
        record.setCategory_path_and_key(CategoryManager.getInstance().getCategoryPathPrefix(record.getCategory_key()));
        record.setUpdate_at(ServerTimeHelper.getServerTimeMillis());
        record.setDelete_at(0L);
        // insertOrReplace writes new and existing records the same way, keyed by uuid.
        getRecordDao().insertOrReplace(record);

        KeyProRecordLog recordLog = new KeyProRecordLog();
        recordLog.setUuid(StringUtil.generateUuid());
        recordLog.setBig_task_id(record.getBig_task_id());
        recordLog.setTask_id(record.getTask_id());
        recordLog.setTyp(record.getTyp());
        // Each log gets its own uuid and is tied to the record only through record_uuid; its
        // sender is the current user, not the record's sender.
        recordLog.setStatus(-1);
        recordLog.setSender_id(UserPreferences.getInstance().getUserId());
        recordLog.setDesc(descInfo.getDesc());
        recordLog.setAttachment_md5_list(md5List);
        recordLog.setClient_create_at(ServerTimeHelper.getServerTimeMillis());
        recordLog.setUpdate_at(ServerTimeHelper.getServerTimeMillis());
        recordLog.setUpload_flag(1);
        recordLog.setPhoto_info(report_desc_photo_info);
        recordLog.setRecord_uuid(uuid);
        getRecordLogDao().insert(recordLog);
    }

    /**
     * A SaveIssueInfo without a uuid needs a task, and the new record copies its ids and category.
     * With a uuid the stored record is loaded and then changed only where the input gives a value.
     */
    private KeyProRecord buildRecord(SaveIssueInfo saveIssueInfo) {
        KeyProRecord record = new KeyProRecord();

        if (TextUtils.isEmpty(saveIssueInfo.getUuid())) {
            KeyProTask task = saveIssueInfo.getTask();
            record.setBig_task_id(task.getBig_task_id());
            record.setTask_id(task.getId());
            record.setProject_id(task.getProject_id());
            record.setTyp(saveIssueInfo.getTyp());
            record.setCategory_key(task.getCategory_key());
            record.setSender_id(UserPreferences.getInstance().getUserId());
        } else {
            record = getInstance().loadRecord(saveIssueInfo.getUuid());
        }

        if (saveIssueInfo.getPosX() != null) {
            record.setPos_x(saveIssueInfo.getPosX());
        }

        if (saveIssueInfo.getPosY() != null) {
            record.setPos_y(saveIssueInfo.getPosY());
        }

        // Choosing an area also copies that area's path and drawing md5 onto the record, so the
        // area filter in queryRecords and the drawing stay aligned with the area id.
        if (saveIssueInfo.getAreaId() != null) {
            Area area = AreaManager.getInstance().loadArea(saveIssueInfo.getAreaId());
            record.setArea_id(saveIssueInfo.getAreaId());
            record.setArea_path_and_id(area.getPath());
            record.setDrawing_md5(AreaManager.getInstance().getDrawingMd5(saveIssueInfo.getAreaId()));

        }
        if (!TextUtils.isEmpty(saveIssueInfo.getCheckItemKey())) {
            record.setCheck_item_code(saveIssueInfo.getCheckItemKey());
        }


        //清除上次关闭数据
        record.setClose_at(null);
        record.setClose_user(null);
        return record;
    }

    public boolean isUnsynced(KeyProRecord record) {
        return !record.getSync_flag();
    }

    /**
     * Collects md5 values only from photos that have a non-empty path. Logs whose photo info
     * parses to null are skipped. The logs are deleted in one transaction, then the md5 list goes
     * to FileDeleteService, and the record is deleted last.
     */
    public void deleteRecord(String recordUuid) {
        KeyProRecord keyProRecord = getRecordDao().load(recordUuid);
        List<String> md5List = new ArrayList<>();
        List<KeyProRecordLog> recordLogs = keyProRecord.getRecordLogs();
        if (recordLogs != null && !recordLogs.isEmpty()) {
            for (int i = 0; i < recordLogs.size(); i++) {
                KeyProRecordLog keyProRecordLog = recordLogs.get(i);
                String photoInfo = keyProRecordLog.getPhoto_info();
                // Gson returns null for null or empty JSON input, which the next check handles.
                List<PhotoInfo> photoInfoList = new Gson().fromJson(photoInfo, new TypeToken<List<PhotoInfo>>() {
                }.getType());
                if (photoInfoList == null) {
                    continue;
                }
                for (PhotoInfo photoInfo1 : photoInfoList) {
                    if (!TextUtils.isEmpty(photoInfo1.getPath())) {
                        md5List.add(photoInfo1.getMd5());
                    }
                }
            }
            getRecordLogDao().deleteInTx(recordLogs);
        }
        ARouter.getInstance().navigation(FileDeleteService.class).deleteResourcesByPaths(md5List);
        getRecordDao().delete(keyProRecord);
    }

    /**
     * Bulk deletes bypass greenDAO's entity cache, so detachAll drops any cached records that
     * would otherwise still be returned by load.
     */
    public void deleteByBigTaskIds(List<Long> bigTaskIds) {
        QueryBuilder<KeyProRecord> qb = getRecordDao().queryBuilder();
        qb.where(KeyProRecordDao.Properties.Big_task_id.in(bigTaskIds));
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
        getRecordDao().detachAll();

        // 删除媒体缓存图片
        List<String> md5List = new ArrayList<>();
        QueryBuilder<KeyProRecordLog> recordLogQueryBuilder = getRecordLogDao().queryBuilder();
        recordLogQueryBuilder.where(KeyProRecordLogDao.Properties.Big_task_id.in(bigTaskIds));
        List<KeyProRecordLog> logList = recordLogQueryBuilder.list();
        for (KeyProRecordLog log : logList) {
            // Attachment lists are comma-separated; for example "a,b" adds "a" and "b" to the md5
            // list.
            if (!TextUtils.isEmpty(log.getAttachment_md5_list())) {
                md5List.addAll(Arrays.asList(log.getAttachment_md5_list().split(",")));
            }
        }
        // The logs are selected by big task id on their own, so they are removed even though their
        // records were already deleted above.
        getRecordLogDao().deleteInTx(logList);
        ARouter.getInstance().navigation(FileDeleteService.class).deleteResourcesByPaths(md5List);
    }
}
