/*
 * Records construction progress for key-procedure tasks as work-task rows, each with a chain of
 * log rows that carry descriptions and photo attachments. startWork and finishWork build a new row
 * from a task, with status 2 or 3, and hand it to saveWorkTask, which upserts the row and appends
 * one log. Upload flags set here mark rows for a later upload. Queries read the latest finished
 * record, pending uploads and senders. Deletion removes rows and logs per task or per big task,
 * and for big tasks also the attachment files.
 */
package cn.nordalix.keyprocedure.manager;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.KeyProWorkTaskDao;
import cn.nordalix.bizcore.db.dataobject.KeyProWorkTaskLogDao;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProWorkTask;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProWorkTaskLog;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.service.file.FileDeleteService;
import cn.nordalix.keyprocedure.KeyProcedureConfig;
import cn.nordalix.keyprocedure.domain.biz.DataFilterCondition;
import cn.nordalix.keyprocedure.domain.biz.SaveDescInfo;
import cn.nordalix.keyprocedure.domain.biz.ShowDescInfo;
import cn.nordalix.util.common.StringUtil;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WorkRecordHelper {
    private static WorkRecordHelper instance;

    private WorkRecordHelper() {

    }

    private KeyProWorkTaskDao getWorkTaskDao() {
        return DbManager.getInstance().getDaoSession().getKeyProWorkTaskDao();
    }

    private KeyProWorkTaskLogDao getWorkTaskLogDao() {
        return DbManager.getInstance().getDaoSession().getKeyProWorkTaskLogDao();
    }

    private KeyProWorkTask buildWorkTask(KeyProTask keyProTask) {
        KeyProWorkTask workTask = new KeyProWorkTask();
        // The uuid is cleared so saveWorkTask treats the record as new and gives it a fresh uuid.
        workTask.setUuid(null);
        workTask.setBig_task_id(keyProTask.getBig_task_id());
        workTask.setTask_id(keyProTask.getId());
        workTask.setProject_id(keyProTask.getProject_id());
        workTask.setSender_id(UserPreferences.getInstance().getUserId());

        return workTask;
    }

    public void startWork(KeyProTask keyProTask) {
        KeyProWorkTask workTask = buildWorkTask(keyProTask);
        workTask.setStatus(2);
        SaveDescInfo saveDescInfo = new SaveDescInfo();
        saveDescInfo.setDesc("开始施工");
        saveDescInfo.setPhotoInfoList(new ArrayList<>());
        saveWorkTask(workTask, saveDescInfo, null);
    }

    public Long getFinishedCreateAt(KeyProTask keyProTask) {
        QueryBuilder<KeyProWorkTask> queryBuilder = getWorkTaskDao().queryBuilder();
        queryBuilder.where(
                KeyProWorkTaskDao.Properties.Task_id.eq(keyProTask.getId()));
        queryBuilder.where(
                KeyProWorkTaskDao.Properties.Status.eq(3));
        // Rows are ordered by update time, newest first, but the value returned is the client
        // creation time of that newest row; 0 when the task has no status-3 row.
        queryBuilder.orderDesc(KeyProWorkTaskDao.Properties.Update_at);
        List<KeyProWorkTask> workTasks = queryBuilder.list();
        if (workTasks.size() > 0) {
            return workTasks.get(0).getClient_create_at();
        } else {
            return 0L;
        }
    }

    public static WorkRecordHelper getInstance() {
        if (instance == null) {
            instance = new WorkRecordHelper();
        }

        return instance;
    }

    public KeyProWorkTask loadWorkTask(String uuid) {
        return getWorkTaskDao().load(uuid);
    }

    public List<KeyProWorkTask> queryWorkTasks(DataFilterCondition filterCondition) {
        // A filter with an area id gets an empty list, because work-task rows are not filtered by
        // area here.
        if (filterCondition.getAreaIdInPath() != null) {
            return new ArrayList<>();
        } else {
            QueryBuilder<KeyProWorkTask> queryBuilder = getWorkTaskDao().queryBuilder();
            if (filterCondition.getTaskId() != null && !filterCondition.getTaskId().equals(KeyProcedureConfig.DEFAULT_ID)) {
                queryBuilder.where(
                        KeyProWorkTaskDao.Properties.Task_id.eq(filterCondition.getTaskId()));
            }
            if (filterCondition.getProjectId() != null && !filterCondition.getProjectId().equals(KeyProcedureConfig.DEFAULT_ID)) {
                queryBuilder.where(
                        KeyProWorkTaskDao.Properties.Project_id.in(new Object[]{filterCondition.getProjectId()}));
            }
            queryBuilder.orderDesc(KeyProWorkTaskDao.Properties.Client_create_at);
            if (filterCondition.getOffset() != null) {
                queryBuilder.offset(filterCondition.getOffset());
            }
            if (filterCondition.getLimit() != null) {
                queryBuilder.limit(filterCondition.getLimit());
            } else if (filterCondition.getOffset() != null) {
                // SQLite reads a negative limit as no limit, which lets the offset apply alone.
                queryBuilder.limit(-1);
            }

            return queryBuilder.build().list();
        }
    }

    public List<ShowDescInfo> getDescInfoList(String parentUuid) {
        QueryBuilder<KeyProWorkTaskLog> queryBuilder = getWorkTaskLogDao().queryBuilder();
        queryBuilder.where(
                KeyProWorkTaskLogDao.Properties.Parent_uuid.eq(parentUuid));
        List<KeyProWorkTaskLog> workTaskLogLogs = queryBuilder.build().list();

        List<KeyProWorkTaskLog> descInfoLogs = new ArrayList<>();
        for (int i = 0; i < workTaskLogLogs.size(); i++) {
            KeyProWorkTaskLog log = workTaskLogLogs.get(i);
            // Logs with neither attachments nor a description are skipped, so only entries with
            // something to show become ShowDescInfo items.
            if (TextUtils.isEmpty(log.getAttachment_md5_list()) && TextUtils.isEmpty(log.getDesc())) {
                continue;
            }
            descInfoLogs.add(log);
        }

        List<ShowDescInfo> descInfoList = new ArrayList<>();
        ShowDescInfo descInfo;
        for (KeyProWorkTaskLog log : descInfoLogs) {
            descInfo = new ShowDescInfo();
            descInfo.setDesc(log.getDesc());
            descInfo.setSender_id(log.getSender_id());
            descInfo.setUpdate_at(log.getUpdate_at());
            descInfo.setPhotoInfoList(IssuePhotoManager.getInstance().getPhotoInfos(log.getAttachment_md5_list()));
            descInfoList.add(descInfo);
        }

        return descInfoList;
    }

    public boolean hasPendingUpload(Long taskId) {
        QueryBuilder<KeyProWorkTask> queryBuilder = getWorkTaskDao().queryBuilder();
        queryBuilder.where(
                KeyProWorkTaskDao.Properties.Task_id.eq(taskId));
        queryBuilder.where(
                KeyProWorkTaskDao.Properties.Status.eq(3));
        // A status-3 row whose upload flag is still 1, the value saveWorkTask gives new rows,
        // counts as pending.
        queryBuilder.where(
                KeyProWorkTaskDao.Properties.Upload_flag.eq(1));

        return queryBuilder.list().size() > 0;
    }

    public List<Long> getSenderIds(List<Long> taskIds) {
        QueryBuilder queryBuilder = getWorkTaskDao().queryBuilder();
        queryBuilder.where(
                KeyProWorkTaskDao.Properties.Task_id.in(taskIds));
        queryBuilder.where(
                KeyProWorkTaskDao.Properties.Status.eq(3));
        // 按提交人分组，每个提交人只取一条记录
        queryBuilder.where(new WhereCondition.StringCondition("1 GROUP BY " +
                KeyProWorkTaskDao.Properties.Sender_id.columnName));

        List<KeyProWorkTask> workTasks = queryBuilder.list();
        List<Long> senderIds = new ArrayList<>();
        for (KeyProWorkTask workTask : workTasks) {
            senderIds.add(workTask.getSender_id());
        }

        return senderIds;
    }

    public void saveWorkTask(KeyProWorkTask workTask, SaveDescInfo saveDescInfo, Long createAt) {
        // A null createAt falls back to the current server time, which then serves as both
        // creation and update time.
        Long now = ServerTimeHelper.getServerTimeMillis();
        if (createAt == null) {
            createAt = now;
        }

        // Element 0 holds the attachment md5 list stored on the log, and element 1 the local photo
        // paths.
        String[] attachmentInfo = AttachmentHelper.getInstance().buildPhotoData(saveDescInfo);
        String attachmentMd5List = attachmentInfo[0];
        String attachmentPathList = attachmentInfo[1];

        String uuid = StringUtil.generateUuid();
        String workTaskLogUuid = StringUtil.generateUuid();
        Long finalCreateAt = createAt;
        String parentUuid;
        // A new record and its first log share one uuid, the log pointing to itself as parent. For
        // an existing record the log gets its own fresh uuid, with the stored row's uuid as
        // parent.
        if (TextUtils.isEmpty(workTask.getUuid())) {
            workTask.setUuid(uuid);
            workTask.setUpload_flag(1);
            workTask.setSync_flag(false);
            workTask.setClient_create_at(finalCreateAt);
            parentUuid = uuid;
        } else {
            KeyProWorkTask realTask = getWorkTaskDao().load(workTask.getUuid());
            parentUuid = realTask.getUuid();
            // An edit of a record that is still flagged 1 keeps that flag, while any other flag
            // becomes 2.
            if (workTask.getUpload_flag() != 1) {
                workTask.setUpload_flag(2);
            }
            uuid = workTaskLogUuid;
        }
        workTask.setUpdate_at(finalCreateAt);
        workTask.setDelete_at(0L);
        getWorkTaskDao().insertOrReplace(workTask);

        KeyProWorkTaskLog workTaskLog = new KeyProWorkTaskLog();
        workTaskLog.setUuid(uuid);
        workTaskLog.setParent_uuid(parentUuid);
        workTaskLog.setBig_task_id(workTask.getBig_task_id());
        workTaskLog.setTask_id(workTask.getTask_id());
        workTaskLog.setProject_id(workTask.getProject_id());
        workTaskLog.setSender_id(UserPreferences.getInstance().getUserId());
        workTaskLog.setStatus(workTask.getStatus());
        workTaskLog.setDesc(saveDescInfo.getDesc());
        workTaskLog.setAttachment_md5_list(attachmentMd5List);
        workTaskLog.setClient_create_at(finalCreateAt);
        workTaskLog.setUpdate_at(finalCreateAt);
        workTaskLog.setUpload_flag(1);
        workTaskLog.setPhoto_info(attachmentPathList);
        // Every save appends a new log row with upload flag 1; earlier logs are never replaced.
        getWorkTaskLogDao().insert(workTaskLog);
    }

    private void deleteWorkTask(KeyProWorkTask workTask) {
        if (workTask == null) {
            return;
        }
        List<KeyProWorkTaskLog> workTaskLogs = workTask.getWorkTaskLogs();
        // The record's logs are deleted before the record itself.
        getWorkTaskLogDao().deleteInTx(workTaskLogs);
        getWorkTaskDao().delete(workTask);
    }

    public void finishWork(KeyProTask keyProTask, Long createAt) {
        KeyProWorkTask workTask = buildWorkTask(keyProTask);
        workTask.setStatus(3);
        SaveDescInfo saveDescInfo = new SaveDescInfo();
        saveDescInfo.setDesc("施工完成,提交报验");
        saveDescInfo.setPhotoInfoList(new ArrayList<>());
        saveWorkTask(workTask, saveDescInfo, createAt);
    }

    public void deleteFinishedWorkTasks(final KeyProTask keyProTask) {
        // The query and all deletions run in one session transaction, so the finished, unuploaded
        // records of the task are removed together or not at all.
        DbManager.getInstance().getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                QueryBuilder<KeyProWorkTask> queryBuilder = getWorkTaskDao().queryBuilder();
                queryBuilder.where(
                        KeyProWorkTaskDao.Properties.Task_id.eq(keyProTask.getId()));
                queryBuilder.where(
                        KeyProWorkTaskDao.Properties.Status.eq(3));
                queryBuilder.where(
                        KeyProWorkTaskDao.Properties.Upload_flag.eq(1));
                List<KeyProWorkTask> workTasks = queryBuilder.list();
                for (KeyProWorkTask workTask : workTasks) {
                    deleteWorkTask(workTask);
                }
            }
        });
    }

    public void deleteByBigTaskIds(List<Long> bigTaskIds) {
        // 删除任务
        QueryBuilder<KeyProWorkTask> queryBuilder = getWorkTaskDao().queryBuilder();
        queryBuilder.where(KeyProWorkTaskDao.Properties.Big_task_id.in(bigTaskIds));
        // The bulk delete bypasses the identity scope, so detachAll drops cached work tasks that
        // would otherwise still be returned by later loads.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        getWorkTaskDao().detachAll();

        // 删除任务日志并删除图片
        List<String> deletePathList = new ArrayList<>();

        QueryBuilder<KeyProWorkTaskLog> logQB = getWorkTaskLogDao().queryBuilder();
        logQB.where(KeyProWorkTaskLogDao.Properties.Big_task_id.in(bigTaskIds));
        List<KeyProWorkTaskLog> workTaskLogs = logQB.list();
        for (KeyProWorkTaskLog log : workTaskLogs) {
            if (!TextUtils.isEmpty(log.getAttachment_md5_list())) {
                // Each log's comma-separated attachment list is split into single entries.
                // Example: "a,b" adds "a" and "b"; empty lists add nothing.
                deletePathList.addAll(Arrays.asList(log.getAttachment_md5_list().split(",")));
            }
        }
        getWorkTaskLogDao().deleteInTx(workTaskLogs);

        // 删除图片文件
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileDeleteService.class).deleteResourcesByPaths(deletePathList);
    }
}
