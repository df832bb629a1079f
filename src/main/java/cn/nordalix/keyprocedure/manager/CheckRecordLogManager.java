/*
 * Stores and reads the check record logs of key-procedure tasks through the greenDAO
 * KeyProCheckRecordLogDao, taken from DbManager on each call. Logs are written for the start of a
 * check (log type 3) and for acceptance or spot-check results (log types 1 and 2, set from role 20
 * or 30). Each new log is stamped with the server time and the current user, and is marked for
 * upload with upload_flag 1. Readers fetch the latest pass or reject time, page logs by filter,
 * turn a log into display text with its photos, and delete logs and their attachment files by big
 * task.
 */
package cn.nordalix.keyprocedure.manager;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.KeyProCheckRecordLogDao;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCheckRecordLog;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.service.file.FileDeleteService;
import cn.nordalix.keyprocedure.KeyProcedureConfig;
import cn.nordalix.keyprocedure.domain.biz.DataFilterCondition;
import cn.nordalix.keyprocedure.domain.biz.ShowDescInfo;
import cn.nordalix.util.common.StringUtil;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CheckRecordLogManager {

    private static CheckRecordLogManager instance;

    private CheckRecordLogManager() {
    }

    public static CheckRecordLogManager getInstance() {
        if (instance == null) {
            instance = new CheckRecordLogManager();
        }
        return instance;
    }

    private KeyProCheckRecordLogDao getRecordLogDao() {
        return DbManager.getInstance()
                .getDaoSession()
                .getKeyProCheckRecordLogDao();
    }

    /**
     * Takes the log with the newest update_at among the task's check_result 1 logs and returns its
     * client_create_at, not its update_at. Returns 0 when the task has none.
     */
    public Long getLastPassTime(KeyProTask task) {
        QueryBuilder<KeyProCheckRecordLog> qb = CheckRecordLogManager
                .getInstance()
                .getRecordLogDao()
                .queryBuilder();
        qb.where(KeyProCheckRecordLogDao.Properties.Task_id.eq(task.getId()));
        qb.where(KeyProCheckRecordLogDao.Properties.Check_result.eq(1));
        qb.orderDesc(KeyProCheckRecordLogDao.Properties.Update_at);
        List<KeyProCheckRecordLog> logList = qb.list();
        if (logList.size() > 0) {
            return logList.get(0).getClient_create_at();
        }
        return 0L;
    }

    /**
     * Same lookup as getLastPassTime, but for logs with check_result 2.
     */
    public Long getLastRejectTime(KeyProTask task) {
        QueryBuilder<KeyProCheckRecordLog> qb = CheckRecordLogManager
                .getInstance()
                .getRecordLogDao()
                .queryBuilder();
        qb.where(KeyProCheckRecordLogDao.Properties.Task_id.eq(task.getId()));
        qb.where(KeyProCheckRecordLogDao.Properties.Check_result.eq(2));
        qb.orderDesc(KeyProCheckRecordLogDao.Properties.Update_at);
        List<KeyProCheckRecordLog> logList = qb.list();
        if (logList.size() > 0) {
            return logList.get(0).getClient_create_at();
        }
        return 0L;
    }

    /**
     * Among the task's check_result 2 logs of log type 1 or 2, returns the one with the newest
     * create_at, or null when there is none. Start logs (type 3) are left out.
     */
    public KeyProCheckRecordLog findFirstLogByTaskId(Long taskId) {
        QueryBuilder<KeyProCheckRecordLog> qb = getRecordLogDao().queryBuilder();
        qb.where(KeyProCheckRecordLogDao.Properties.Task_id.eq(taskId));
        qb.where(KeyProCheckRecordLogDao.Properties.Check_result.eq(2));
        // whereOr adds one bracketed OR term, which is ANDed with the two conditions above.
        qb.whereOr(KeyProCheckRecordLogDao.Properties.Log_type.eq(1), KeyProCheckRecordLogDao.Properties.Log_type.eq(2));
        qb.orderDesc(KeyProCheckRecordLogDao.Properties.Create_at);
        List<KeyProCheckRecordLog> logList = qb.list();
        if (logList.size() > 0) {
            return logList.get(0);
        }
        return null;
    }

    /**
     * Writes a start-of-check entry: log type 3, role 20 and check_result 1, with no check_times.
     */
    public void insertStartLog(KeyProTask task) {
        KeyProCheckRecordLog log = new KeyProCheckRecordLog();
        log.setUuid(StringUtil.generateUuid());
        log.setProject_id(task.getProject_id());
        log.setBig_task_id(task.getBig_task_id());
        log.setTask_id(task.getId());
        log.setLog_type(3);
        log.setRole_type(20);
        log.setSender_id(UserPreferences.getInstance().getUserId());
        log.setCheck_result(1);
        // The two times come from separate reads of the server clock, so they can differ by the
        // time between the calls.
        log.setClient_create_at(ServerTimeHelper.getServerTimeMillis());
        log.setUpdate_at(ServerTimeHelper.getServerTimeMillis());
        log.setDelete_at(0L);
        log.setUpload_flag(1);
        getRecordLogDao().insert(log);
    }

    public void insertLog(KeyProTask task, Integer role, Integer checkResult) {
        KeyProCheckRecordLog log = new KeyProCheckRecordLog();
        log.setUuid(StringUtil.generateUuid());
        log.setProject_id(task.getProject_id());
        log.setBig_task_id(task.getBig_task_id());
        log.setTask_id(task.getId());
        // Counts this check as one more than all rejections so far: a task with 2 check rejections
        // and 1 spot-check rejection writes check_times 4.
        log.setCheck_times(task.getCheck_reject_count() + task.getSpot_check_reject_count() + 1);
        log.setRole_type(role);
        // Role 20 gives log type 1 and role 30 gives log type 2; any other role leaves the log
        // type unset.
        if (role.equals(20)) {
            log.setLog_type(1);
        } else if (role.equals(30)) {
            log.setLog_type(2);
        }
        log.setSender_id(UserPreferences.getInstance().getUserId());
        log.setCheck_result(checkResult);
        log.setClient_create_at(ServerTimeHelper.getServerTimeMillis());
        log.setUpdate_at(ServerTimeHelper.getServerTimeMillis());
        log.setDelete_at(0L);
        log.setUpload_flag(1);
        getRecordLogDao().insert(log);
    }

    /**
     * Any area filter yields an empty list without querying. Task and project filters are dropped
     * when null or equal to KeyProcedureConfig.DEFAULT_ID, and results come newest
     * client_create_at first.
     */
    public List<KeyProCheckRecordLog> queryLogs(DataFilterCondition filter) {
        if (filter.getAreaIdInPath() != null) {
            return new ArrayList<>();
        }
        QueryBuilder<KeyProCheckRecordLog> qb = getRecordLogDao().queryBuilder();
        if (filter.getTaskId() != null && !filter.getTaskId().equals(KeyProcedureConfig.DEFAULT_ID)) {
            qb.where(KeyProCheckRecordLogDao.Properties.Task_id.eq(filter.getTaskId()));
        }
        if (filter.getProjectId() != null && !filter.getProjectId().equals(KeyProcedureConfig.DEFAULT_ID)) {
            qb.where(KeyProCheckRecordLogDao.Properties.Project_id.eq(filter.getProjectId()));
        }
        qb.orderDesc(KeyProCheckRecordLogDao.Properties.Client_create_at);
        if (filter.getOffset() != null) qb.offset(filter.getOffset().intValue());
        // An offset needs a limit; SQLite reads a negative limit as no upper bound.
        if (filter.getLimit() != null) qb.limit(filter.getLimit().intValue());
        else if (filter.getOffset() != null) qb.limit(-1);
        return qb.list();
    }

    public KeyProCheckRecordLog getLogByUuid(String uuid) {
        return getRecordLogDao().load(uuid);
    }

    /**
     * Type 3 gives the start text whatever the result. For types 1 and 2, result 1 gives the
     * passed text and any other non-null result gives the failed text. A null type, a null result
     * on types 1 and 2, or any other type yields "".
     */
    public String describeResult(Integer logType, Integer checkResult) {
        if (logType != null && logType.equals(3)) {
            return "开始检查";
        } else if (logType != null && checkResult != null) {
            if (logType.equals(1)) {
                if (checkResult.equals(1)) {
                    return "验收合格";
                } else {
                    return "验收不合格";
                }
            } else if (logType.equals(2)) {
                if (checkResult.equals(1)) {
                    return "抽查合格";
                } else {
                    return "抽查不合格";
                }
            }
        }
        return "";
    }

    /**
     * Returns a list of one entry built from the log stored under parentUuid: its result text,
     * sender, update time, and the photo infos looked up from its attachment md5 list.
     */
    public List<ShowDescInfo> getShowDescList(String parentUuid) {
        KeyProCheckRecordLog log = getRecordLogDao().load(parentUuid);
        List<ShowDescInfo> descList = new ArrayList<>();
        ShowDescInfo showDescInfo = new ShowDescInfo();
        showDescInfo.setDesc(describeResult(log.getLog_type(),
                log.getCheck_result()));
        showDescInfo.setSender_id(log.getSender_id());
        showDescInfo.setUpdate_at(log.getUpdate_at());
        showDescInfo.setPhotoInfoList(IssuePhotoManager.getInstance()
                .getPhotoInfos(log.getAttachment_md5_list()));
        descList.add(showDescInfo);
        return descList;
    }

    /**
     * Collects the comma-separated attachment values of every log under the given big tasks, so a
     * list such as "a,b" adds two entries. It then deletes those logs in one transaction and
     * passes the collected values to FileDeleteService.
     */
    public void deleteByBigTaskIds(List<Long> bigTaskIdList) {
        KeyProCheckRecordLogDao logDao = getRecordLogDao();
        List<String> needDeleteMd5List = new ArrayList<>();
        List<KeyProCheckRecordLog> checkRecordLogList = logDao.queryBuilder()
                .where(KeyProCheckRecordLogDao.Properties.Big_task_id.in(bigTaskIdList)).list();
        for (KeyProCheckRecordLog checkRecordLog : checkRecordLogList) {
            if (!TextUtils.isEmpty(checkRecordLog.getAttachment_md5_list())) {
                needDeleteMd5List.addAll(Arrays.asList(checkRecordLog.getAttachment_md5_list().split(",")));
            }
        }
        logDao.deleteInTx(checkRecordLogList);
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileDeleteService.class).deleteResourcesByPaths(needDeleteMd5List);
    }

}
