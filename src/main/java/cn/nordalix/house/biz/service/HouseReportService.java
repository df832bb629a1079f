/*
 * Keeps local records of house handover reports and their meter readings, and turns user edits
 * into pending upload logs and back into a synced state. Each update method stamps a time,
 * recomputes the report status from the project's receive condition, saves the report, and then
 * writes a typed log through saveReportLog, which also marks the report and task as needing
 * upload. buildUploadInfos reads pending logs and meter records into upload payloads,
 * uploadReportFiles queues their referenced files, and deleteUploaded clears what was sent.
 * applyBatchChanges and downloadReportFiles handle data coming from the server. A single shared
 * instance holds the routed services, and all storage goes through the DAOs of DbManager's
 * session.
 */
package cn.nordalix.house.biz.service;

import android.text.TextUtils;

import cn.nordalix.bizbase.entity.bo.FileDownloadLogBO;
import cn.nordalix.bizbase.entity.bo.FileUploadLogBO;
import cn.nordalix.bizbase.util.FileDirs;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.dataobject.HouseReportDao;
import cn.nordalix.bizcore.db.dataobject.HouseReportLogDao;
import cn.nordalix.bizcore.db.dataobject.HouseReportMeterRecordDao;
import cn.nordalix.bizcore.db.dataobject.TeamSettingDao;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.common.ProjectSettingV2;
import cn.nordalix.bizcore.db.dataobject.common.TeamSetting;
import cn.nordalix.bizcore.db.dataobject.house.HouseAcceptanceItem;
import cn.nordalix.bizcore.db.dataobject.house.HouseReport;
import cn.nordalix.bizcore.db.dataobject.house.HouseReportLog;
import cn.nordalix.bizcore.db.dataobject.house.HouseReportMeterRecord;
import cn.nordalix.bizcore.db.dataobject.house.HouseTask;
import cn.nordalix.bizcore.entity.biz.HouseReceiveCondition;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.bizcore.service.base.area.AreaBaseService;
import cn.nordalix.bizcore.service.base.setting.ProjectSettingService;
import cn.nordalix.bizcore.service.file.FileDownloadService;
import cn.nordalix.bizcore.service.file.FileUploadService;
import cn.nordalix.house.biz.service.task.TaskService;
import cn.nordalix.house.domain.condition.ReportFilterCondition;
import cn.nordalix.house.domain.upload.UploadMeterRecord;
import cn.nordalix.house.domain.upload.UploadRepossessionInfo;
import cn.nordalix.house.domain.vo.MeterRecordShowVO;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ObjectUtil;
import cn.nordalix.util.common.StringUtil;
import com.google.gson.Gson;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import common.base.app.BaseApplication;
import common.base.util.log.Logger;

/**
 * Lazily created singleton; every method reaches the database through DAO getters that look up the
 * current session on each call rather than caching it.
 */
public class HouseReportService {
    private static HouseReportService instance;
    /**
     * The three routed services are looked up once, when the singleton is constructed, and are
     * reused for its lifetime.
     */
    private FileDownloadService fileDownloadService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileDownloadService.class);
    private AreaBaseService areaBaseService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaBaseService.class);
    private TaskService taskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskService.class);

    /**
     * The instance is built on the first call and the same one is returned afterwards; callers
     * must go through here because the constructor is private.
     */
    public static HouseReportService getInstance() {
        if (instance == null) {
            instance = new HouseReportService();
        }
        return instance;
    }

    private HouseReportService() {
    }

    public HouseReportDao getHouseReportDao() {
        return DbManager.getInstance().getDaoSession().getHouseReportDao();
    }

    public HouseReportLogDao getHouseReportLogDao() {
        return DbManager.getInstance().getDaoSession().getHouseReportLogDao();
    }

    public HouseReportMeterRecordDao getHouseReportMeterRecordDao() {
        return DbManager.getInstance().getDaoSession().getHouseReportMeterRecordDao();
    }

    public TeamSettingDao getTeamSettingDao() {
        return DbManager.getInstance().getDaoSession().getTeamSettingDao();
    }

    /**
     * A report counts as completed only when its status is exactly 2, the highest value
     * calcStatusByCondition and calcDefaultStatus produce; a null report or null status gives
     * false.
     */
    public boolean isCompleted(HouseReport report) {
        if (report == null) {
            return false;
        }
        return ObjectUtil.isEqual(report.getStatus(), 2);
    }

    public boolean isNotCompleted(HouseReport report) {
        return !isCompleted(report);
    }

    /**
     * Signed means sign_status equals 2; the status calculators below treat a sign_status of 1 as
     * the owner-signed check instead.
     */
    public boolean isSigned(HouseReport report) {
        if (report == null) {
            return false;
        }
        if (report.getSign_status() == null) {
            return false;
        } else if (report.getSign_status().equals(2)) {
            return true;
        }
        return false;
    }

    /**
     * Uses the project's receive condition when one is configured and the simple default rule
     * otherwise, then persists the report, so callers need not save it again.
     */
    private void refreshStatus(HouseReport report) {
        HouseReceiveCondition condition = getReceiveCondition(report);
        if (condition != null) {
            int status = calcStatusByCondition(condition, report);
            report.setStatus(status);
        } else {
            report.setStatus(calcDefaultStatus(report));
        }
        saveReport(report);
    }

    /**
     * Returns 2 when the configured checks are met, 1 when at least one check is done but the rule
     * is not met, and 0 when none is done. A check setting of 10 means that check is required.
     * Example: condition 20 with only owner_sign at 10, and a report with sign_status 1, makes
     * flag2 true while the other flags are true because their settings are not 10, so the result
     * is 2. The same report with sign_status null but has_take_key true gives 1.
     */
    private int calcStatusByCondition(HouseReceiveCondition condition, HouseReport report) {
        // In the all-of mode, each flag is true either because its check is not required or
        // because the report satisfies it.
        if (condition.getCondition() == 20) {
            // 同时满足所有条件
            boolean flag1 = condition.getRepossession_confirm() != 10
                    || (report.getRepossession_check_status() != null
                        && report.getRepossession_check_status().equals(2));

            boolean flag2 = condition.getOwner_sign() != 10
                    || (report.getSign_status() != null && report.getSign_status().equals(1));

            boolean flag3 = condition.getAccompany_sign() != 10
                    || !TextUtils.isEmpty(report.getAccompany_sign_md5_list());

            boolean flag4 = condition.getReceived_key() != 10
                    || report.getHas_take_key();

            if (flag1 && flag2 && flag3 && flag4) {
                // Reached only when every required check passes; if none is required, the report
                // is complete at once.
                return 2;
            }
        } else if (condition.getCondition() == 10) {
            // 满足任意条件
            if (condition.getRepossession_confirm() == 10
                    && report.getRepossession_check_status() != null
                    && report.getRepossession_check_status().equals(2)) {
                return 2;
            }
            if (condition.getOwner_sign() == 10
                    && report.getSign_status() != null
                    && report.getSign_status().equals(1)) {
                return 2;
            }
            if (condition.getAccompany_sign() == 10
                    && !TextUtils.isEmpty(report.getAccompany_sign_md5_list())) {
                return 2;
            }
            if (condition.getReceived_key() == 10
                    && report.getHas_take_key()) {
                return 2;
            }
        }

        // 至少有 1 个 check 被标记完成
        if (ObjectUtil.isEqual(report.getRepossession_check_status(), 2)
                || ObjectUtil.isEqual(report.getSign_status(), 1)
                || !TextUtils.isEmpty(report.getAccompany_sign_md5_list())
                || report.getHas_take_key()) {
            return 1;
        }

        return 0;
    }

    /**
     * Used when no receive condition is configured. Only the repossession check (status 2) or the
     * owner signature (status 1) counts, and either one alone completes the report; this path
     * never returns 1.
     */
    private int calcDefaultStatus(HouseReport report) {
        if (report.getRepossession_check_status() != null
                && report.getRepossession_check_status().equals(2)) {
            return 2;
        }
        if (report.getSign_status() != null
                && report.getSign_status().equals(1)) {
            return 2;
        }
        return 0;
    }

    public void saveReport(HouseReport report) {
        getHouseReportDao().insertOrReplace(report);
    }

    /**
     * Loads by primary key, which is the report id; returns null when no row exists.
     */
    public HouseReport loadReportById(Long report_id) {
        return getHouseReportDao().load(report_id);
    }

    /**
     * detachAll clears the DAO's identity scope, so the query returns freshly read entities rather
     * than cached instances that callers may have changed. With several matches, only the first
     * row is returned.
     */
    public HouseReport loadReportByTaskAndArea(Long task_id, Long area_id) {
        getHouseReportDao().detachAll();
        QueryBuilder<HouseReport> reportQueryBuilder = getHouseReportDao().queryBuilder();
        reportQueryBuilder.where(HouseReportDao.Properties.Task_id.eq(task_id));
        reportQueryBuilder.where(HouseReportDao.Properties.Area_id.eq(area_id));
        List<HouseReport> reports = reportQueryBuilder.build().list();
        if (reports != null && !reports.isEmpty()) {
            return reports.get(0);
        } else {
            return null;
        }

    }

    /**
     * Each update method follows the same order: stamp the changed part's time, refresh the status
     * (which saves the report), then write a log of a fixed type carrying only the fields of that
     * part. The log must come after the save because saveReportLog reloads the report by id.
     */
    public void updateKey(HouseReport report) {
        report.setKey_client_update_at(ServerTimeHelper.getServerTimeMillis());
        refreshStatus(report);
        // Type 1 logs carry the key fields.
        HouseReportLog log = buildReportLog(report, 1);
        log.setHas_take_key(report.getHas_take_key());
        log.setTrust_key_count(report.getTrust_key_count());
        log.setKey_client_update_at(report.getKey_client_update_at());
        saveReportLog(log);
    }

    public void updateAccompanySign(HouseReport report) {
        report.setAccompany_sign_client_update_at(ServerTimeHelper.getServerTimeMillis());

        refreshStatus(report);

        // Type 2 logs carry the accompanying signature list and its time.
        HouseReportLog log = getInstance().buildReportLog(report, 2);
        log.setAccompany_sign_md5_list(report.getAccompany_sign_md5_list());
        log.setAccompany_sign_client_update_at(report.getAccompany_sign_client_update_at());
        getInstance().saveReportLog(log);
    }

    public void updateSign(HouseReport report) {
        report.setSign_client_update_at(ServerTimeHelper.getServerTimeMillis());
        refreshStatus(report);

        // Type 3 logs carry the owner signature status, comment, file list and time.
        HouseReportLog log = getInstance().buildReportLog(report, 3);
        log.setSign_comment(report.getSign_comment());
        log.setSign_md5_list(report.getSign_md5_list());
        log.setSign_status(report.getSign_status());
        log.setSign_client_update_at(report.getSign_client_update_at());
        getInstance().saveReportLog(log);
    }

    /**
     * Repair uses the device clock instead of server time, and does not recompute the status,
     * because repair fields take no part in it; it saves directly and logs as type 4.
     */
    public void updateRepair(HouseReport report) {
        report.setRepair_client_update_at(System.currentTimeMillis());
        saveReport(report);

        HouseReportLog repair = getInstance().buildReportLog(report, 4);
        repair.setRepair_sign_md5_list(report.getRepair_sign_md5_list());
        repair.setRepair_client_update_at(report.getRepair_client_update_at());
        repair.setRepair_status(report.getRepair_status());
        getInstance().saveReportLog(repair);
    }

    /**
     * The remark and expected date do not affect the status and get no timestamp of their own;
     * they are logged as type 5.
     */
    public void updateRemark(HouseReport report) {
        saveReport(report);
        HouseReportLog log = buildReportLog(report, 5);
        log.setRemark(report.getRemark());
        log.setExpect_date(report.getExpect_date());
        saveReportLog(log);
    }

    /**
     * The only update that sets the tracked value itself. A status of 2 is what the calculators
     * count as the check being confirmed; it is logged as type 7.
     */
    public void updateRepossessionCheckStatus(HouseReport report, int status) {
        report.setRepossession_check_status(status);
        report.setRepossession_check_status_client_update_at(ServerTimeHelper.getServerTimeMillis());
        refreshStatus(report);

        HouseReportLog log = buildReportLog(report, 7);
        log.setRepossession_status(report.getRepossession_check_status());
        log.setStatus_client_update_at(report.getRepossession_check_status_client_update_at());
        saveReportLog(log);
    }

    /**
     * Returns the logs still waiting for upload, meaning upload_flag 1 or 2, for a task; a null
     * area_id widens the query to the whole task.
     */
    public List<HouseReportLog> queryReportLogs(Long task_id, Long area_id) {
        QueryBuilder<HouseReportLog> logQueryBuilder = getHouseReportLogDao().queryBuilder();
        logQueryBuilder.where(HouseReportLogDao.Properties.Task_id.eq(task_id));
        logQueryBuilder.whereOr(HouseReportLogDao.Properties.Upload_flag.eq(1),
                HouseReportLogDao.Properties.Upload_flag.eq(2));
        if (area_id != null) {
            logQueryBuilder.where(HouseReportLogDao.Properties.Area_id.eq(area_id));
        }
        return logQueryBuilder.build().list();
    }

    /**
     * Returns true when the report has no signature files, and also when a not-yet-uploaded (flag
     * 1) log for this report carries exactly the same comma-joined signature list, compared as a
     * whole string.
     */
    public boolean hasUnuploadedSignLog(HouseReport report) {

        if (TextUtils.isEmpty(report.getSign_md5_list())) {
            return true;
        }

        QueryBuilder<HouseReportLog> logQueryBuilder = getHouseReportLogDao().queryBuilder();
        logQueryBuilder.where(HouseReportLogDao.Properties.Repossession_id.eq(report.getId()));
        logQueryBuilder.where(HouseReportLogDao.Properties.Sign_md5_list.eq(report.getSign_md5_list()));
        logQueryBuilder.where(HouseReportLogDao.Properties.Upload_flag.eq(1));
        List<HouseReportLog> logs = logQueryBuilder.list();
        if (logs.size() > 0) {
            return true;
        }
        return false;
    }


    /**
     * Reads the content of one meter record by uuid after clearing cached entities, and gives an
     * empty string rather than null when the record is missing.
     */
    public String loadMeterRecordContent(String uuid) {
        getHouseReportMeterRecordDao().detachAll();
        HouseReportMeterRecord record = getHouseReportMeterRecordDao().load(uuid);
        if (record != null) {
            return record.getContent();
        }
        return "";
    }

    /**
     * Pending meter records (flag 1 or 2) sorted by area, then by write time; buildUploadInfos
     * depends on this order to group the records of one area into adjacent runs.
     */
    public List<HouseReportMeterRecord> queryMeterRecords(Long task_id, Long area_id) {
        QueryBuilder<HouseReportMeterRecord> recordQueryBuilder = getHouseReportMeterRecordDao().queryBuilder();
        recordQueryBuilder.where(HouseReportMeterRecordDao.Properties.Task_id.eq(task_id));
        if (area_id != null) {
            recordQueryBuilder.where(HouseReportMeterRecordDao.Properties.Area_id.eq(area_id));
        }
        recordQueryBuilder.whereOr(HouseReportMeterRecordDao.Properties.Upload_flag.eq(1),
                HouseReportMeterRecordDao.Properties.Upload_flag.eq(2));
        recordQueryBuilder.orderAsc(HouseReportMeterRecordDao.Properties.Area_id, HouseReportMeterRecordDao.Properties.Client_write_at);
        return recordQueryBuilder.build().list();
    }

    /**
     * All meter records of one report regardless of upload flag, ordered by item id.
     */
    public List<HouseReportMeterRecord> queryMeterRecordsByReport(Long repossession_id) {
        QueryBuilder<HouseReportMeterRecord> recordQueryBuilder = getHouseReportMeterRecordDao().queryBuilder();
        recordQueryBuilder.where(HouseReportMeterRecordDao.Properties.Repossession_id.eq(repossession_id));
        recordQueryBuilder.orderAsc(HouseReportMeterRecordDao.Properties.Item_id);
        return recordQueryBuilder.build().list();
    }

    /**
     * A new report's id is the current device time in milliseconds. Every optional field starts
     * null, and the key flag starts false so status checks can read it. Upload flag 1 marks it as
     * new, which saveReportLog preserves, and deleted is 0 so batch logic keeps it.
     */
    public HouseReport createReport(HouseTask task, Area area) {
        HouseReport report = new HouseReport();
        report.setId(System.currentTimeMillis());
        report.setProject_id(task.getProject_id());
        report.setTask_id(task.getTask_id());
        report.setArea_id(area.getId());
        report.setArea_path_and_id(areaBaseService.getAreaPath(area));
        report.setHouse_owner_name(null);
        report.setHouse_owner_phone(null);
        report.setStatus(null);
        report.setHas_take_key(false);
        report.setTrust_key_count(null);
        report.setKey_client_update_at(null);
        report.setSign_status(null);
        report.setSign_md5_list(null);
        report.setSign_client_update_at(null);
        report.setAccompany_sign_md5_list(null);
        report.setAccompany_sign_client_update_at(null);
        report.setRepair_status(null);
        report.setRepair_sign_md5_list(null);
        report.setRepair_client_update_at(null);
        report.setRemark(null);
        report.setUpdated(ServerTimeHelper.getServerTimeMillis());
        report.setDeleted(0L);
        report.setUpload_flag(1);
        getInstance().saveReport(report);

        return report;
    }

    /**
     * Reads the "RECEIVE_CONDITION" project setting for the report's project and task and parses
     * its JSON value with Gson; returns null when no setting exists, which makes refreshStatus
     * fall back to calcDefaultStatus.
     */
    public HouseReceiveCondition getReceiveCondition(HouseReport report) {
        HouseReceiveCondition condition = null;
        ProjectSettingV2 setting = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectSettingService.class).getProjectSetting("RECEIVE_CONDITION", report.getProject_id(), report.getTask_id());
        if (setting != null) {
            condition = new Gson().fromJson(setting.getValue(), HouseReceiveCondition.class);
        }
        return condition;
    }

    /**
     * Both filters are optional; with neither set, all reports are returned. The area filter is a
     * substring match on the stored path, so an id of 23 matches any path containing /23/, at any
     * depth.
     */
    public List<HouseReport> queryReports(ReportFilterCondition filter) {
        QueryBuilder<HouseReport> reportQueryBuilder = getHouseReportDao().queryBuilder();
        if (filter.getTaskId() != null) {
            reportQueryBuilder.where(HouseReportDao.Properties.Task_id.eq(filter.getTaskId()));
        }
        if (filter.getAreaIdInPath() != null) {
            reportQueryBuilder.where(HouseReportDao.Properties.Area_path_and_id.like("%/" + filter.getAreaIdInPath() + "/%"));
        }
        return reportQueryBuilder.build().list();
    }

    /**
     * Builds one upload entry per pending log, followed by one type 6 entry per run of same-area
     * pending meter records. Every stored millisecond time is divided by 1000, so 12345 ms is sent
     * as 12 seconds.
     */
    public List<UploadRepossessionInfo> buildUploadInfos(HouseTask task, Long area_id) {
        Long task_id = task.getTask_id();
        List<UploadRepossessionInfo> uploadInfos = new ArrayList<>();
        List<HouseReportLog> logs = queryReportLogs(task_id, area_id);
        for (HouseReportLog log : logs) {
            UploadRepossessionInfo info = new UploadRepossessionInfo();
            info.setUuid(log.getUuid());
            info.setRepossessionId(log.getRepossession_id());
            info.setProject_id(log.getProject_id());
            info.setTask_id(log.getTask_id());
            info.setArea_id(log.getArea_id());
            info.setArea_path_and_id(log.getArea_path_and_id());
            info.setReport_type(log.getReport_type());

            // The key flag is copied unconditionally, while every other field is copied only when
            // present, so absent values stay at the payload's defaults.
            info.setHas_take_key(log.getHas_take_key());
            if (log.getTrust_key_count() != null) {
                info.setTrust_key_count(log.getTrust_key_count());
            }
            if (log.getKey_client_update_at() != null) {
                info.setKey_client_update_at(log.getKey_client_update_at() / 1000);
            }

            if (!TextUtils.isEmpty(log.getAccompany_sign_md5_list())) {
                info.setAccompany_sign_md5_list(log.getAccompany_sign_md5_list());
            }
            if (log.getAccompany_sign_client_update_at() != null) {
                info.setAccompany_sign_client_update_at(log.getAccompany_sign_client_update_at() / 1000);
            }

            if (log.getSign_status() != null) {
                info.setSign_status(log.getSign_status());
            }
            if (!TextUtils.isEmpty(log.getSign_comment())) {
                info.setSign_comment(log.getSign_comment());
            }
            if (!TextUtils.isEmpty(log.getSign_md5_list())) {
                info.setSign_md5_list(log.getSign_md5_list());
            }
            if (log.getSign_client_update_at() != null) {
                info.setSign_client_update_at(log.getSign_client_update_at() / 1000);
            }

            if (log.getRepair_status() != null) {
                info.setRepair_status(log.getRepair_status());
            }
            if (!TextUtils.isEmpty(log.getRepair_sign_md5_list())) {
                info.setRepair_sign_md5_list(log.getRepair_sign_md5_list());
            }
            if (log.getRepair_client_update_at() != null) {
                info.setRepair_client_update_at(log.getRepair_client_update_at() / 1000);
            }

            if (!TextUtils.isEmpty(log.getRemark())) {
                info.setRemark(log.getRemark());
            }
            if (log.getExpect_date() != null) {
                info.setExpect_date(log.getExpect_date() / 1000);
            }

            if (log.getRepossession_status() != null) {
                info.setRepossession_status(log.getRepossession_status());
            }
            if (log.getStatus_client_update_at() != null) {
                info.setStatus_client_update_at(log.getStatus_client_update_at() / 1000);
            }

            // The category class comes from the task passed in, not from the log.
            info.setCategory_cls(task.getCategory_cls());
            uploadInfos.add(info);
        }

        // add meter
        List<HouseReportMeterRecord> records = queryMeterRecords(task_id, area_id);
        // Records arrive sorted by area, so the inner loop collects the following records of the
        // same area and moves i to the last one it took; the outer increment then starts the next
        // area. Example: areas [5, 5, 7] give the group [0, 1], i becomes 1, and the next pass
        // groups [2].
        for (int i = 0; i < records.size(); i++) {
            List<HouseReportMeterRecord> list = new ArrayList<>();
            HouseReportMeterRecord record = records.get(i);
            list.add(record);
            for (int j = i + 1; j < records.size(); j++) {
                HouseReportMeterRecord r2 = records.get(j);
                if (r2.getArea_id() == record.getArea_id()) {
                    list.add(r2);
                    i = j;
                } else {
                    break;
                }
            }
            Long repossession_id = record.getRepossession_id();
            // The report is loaded through the first record of the group, and its id, project and
            // area path are used for the whole group entry.
            HouseReport report = getInstance().loadReportById(repossession_id);

            UploadRepossessionInfo info = new UploadRepossessionInfo();
            // Meter entries get a fresh uuid because they have no log row; deleteUploaded
            // therefore identifies them by their record uuids instead.
            info.setUuid(StringUtil.generateUuid());
            info.setRepossessionId(report.getId());
            info.setProject_id(report.getProject_id());
            info.setTask_id(record.getTask_id());
            info.setArea_id(record.getArea_id());
            info.setArea_path_and_id(report.getArea_path_and_id());
            info.setReport_type(6);

            List<UploadMeterRecord> uploadMeterRecords = new ArrayList<>();
            for (HouseReportMeterRecord r : list) {
                UploadMeterRecord meter = new UploadMeterRecord();
                // Flag 1 records are sent as new and flag 2 records as existing; any other flag
                // leaves is_new unset, though the query only returns 1 and 2.
                if (r.getUpload_flag() == 1) {
                    meter.setIs_new(1);
                } else if (r.getUpload_flag() == 2) {
                    meter.setIs_new(0);
                }
                meter.setUuid(r.getUuid());
                meter.setItem_id(r.getItem_id());
                meter.setContent(r.getContent());
                meter.setDrawing_md5_list(r.getDrawing_md5_list());
                meter.setClient_write_at(r.getClient_write_at() / 1000);
                uploadMeterRecords.add(meter);
            }

            info.setMeter_record(uploadMeterRecords);
            uploadInfos.add(info);
        }
        return uploadInfos;
    }

    /**
     * Run after a successful upload with the same list buildUploadInfos returned. Log entries are
     * deleted by uuid, meter records are reset instead of deleted, and every report id touched,
     * including those of meter entries, is removed from the local report table.
     */
    public void deleteUploaded(List<UploadRepossessionInfo> uploadInfos) {
        List<String> reportLogUuids = new ArrayList<>();
        Set<Long> reportIds = new HashSet<>();
        List<String> meterRecordUuids = new ArrayList<>();
        for (UploadRepossessionInfo uploadInfo : uploadInfos) {
            reportIds.add(uploadInfo.getRepossessionId());
            // Type 6 entries are meter groups whose own uuid is generated and matches no log row,
            // so their record uuids are collected instead.
            if (uploadInfo.getReport_type().equals(6)) {
                List<UploadMeterRecord> meterRecords = uploadInfo.getMeter_record();
                if (meterRecords != null) {
                    for (UploadMeterRecord meterRecord : meterRecords) {
                        meterRecordUuids.add(meterRecord.getUuid());
                    }
                }
            } else {
                reportLogUuids.add(uploadInfo.getUuid());
            }
        }
        getHouseReportLogDao().deleteByKeyInTx(reportLogUuids);
        resetMeterRecordUpload(meterRecordUuids);
        getHouseReportDao().deleteByKeyInTx(reportIds);
    }

    /**
     * Queues downloads for the signature files of non-deleted reports and the drawing files of
     * non-deleted meter records. Each comma-separated list is split and merged into a set so each
     * hash is queued once per call. Report files and drawings use separate resource folders and
     * download log settings, both tagged with the task id.
     */
    public void downloadReportFiles(Long task_id, List<HouseReport> reportList, List<HouseReportMeterRecord> recordList) {
        if (reportList != null) {
            Set<String> md5List = new HashSet<>();
            for (HouseReport report : reportList) {
                if (report.getDeleted() > 0) continue;
                md5List.addAll(Arrays.asList(report.getSign_md5_list().split(",")));
                md5List.addAll(Arrays.asList(report.getAccompany_sign_md5_list().split(",")));
                md5List.addAll(Arrays.asList(report.getRepair_sign_md5_list().split(",")));
            }
            String biz_key = "yanfang";
            String folder_name = FileDirs.getResourceDir(BaseApplication.getContext(), biz_key, 1, 2);
            FileDownloadLogBO fileDownloadLogBO = new FileDownloadLogBO(folder_name, biz_key, 1, 2);
            fileDownloadLogBO.setTarget1(task_id.toString());
            fileDownloadLogBO.setExtension(2);
            fileDownloadService.insertDownloadLogs(new ArrayList<>(md5List), fileDownloadLogBO);
        }
        if (recordList != null) {
            Set<String> md5List = new HashSet<>();
            for (HouseReportMeterRecord record : recordList) {
                if (record.getDeleted() > 0) continue;
                md5List.addAll(Arrays.asList(record.getDrawing_md5_list().split(",")));
            }
            String biz_key = "yanfang";
            String folder_name = FileDirs.getResourceDir(BaseApplication.getContext(), biz_key, 1, 3);
            FileDownloadLogBO fileDownloadLogBO = new FileDownloadLogBO(folder_name, biz_key, 1, 3);
            fileDownloadLogBO.setTarget1(task_id.toString());
            fileDownloadLogBO.setExtension(2);
            fileDownloadService.insertDownloadLogs(new ArrayList<>(md5List), fileDownloadLogBO);
        }
    }

    /**
     * Collects every signature and drawing file hash named in the upload entries, deduplicated by
     * the set, and registers them for upload under the task id; empty lists are skipped and
     * nothing is registered when no hash is found.
     */
    public void uploadReportFiles(Long taskId, List<UploadRepossessionInfo> uploadInfos) {
        Set<String> md5List = new HashSet<>();
        for (UploadRepossessionInfo info : uploadInfos) {
            String accompany_sign_md5_list = info.getAccompany_sign_md5_list();
            if (!TextUtils.isEmpty(accompany_sign_md5_list)) {
                md5List.addAll(Arrays.asList(accompany_sign_md5_list.split(",")));
            }
            String sign_md5_list = info.getSign_md5_list();
            if (!TextUtils.isEmpty(sign_md5_list)) {
                md5List.addAll(Arrays.asList(sign_md5_list.split(",")));
            }
            String repair_sign_md5_list = info.getRepair_sign_md5_list();
            if (!TextUtils.isEmpty(repair_sign_md5_list)) {
                md5List.addAll(Arrays.asList(repair_sign_md5_list.split(",")));
            }
            List<UploadMeterRecord> meterRecordList = info.getMeter_record();
            if (meterRecordList != null) {
                for (UploadMeterRecord record : meterRecordList) {
                    String drawing_md5_list = record.getDrawing_md5_list();
                    if (!TextUtils.isEmpty(drawing_md5_list)) {
                        md5List.addAll(Arrays.asList(drawing_md5_list.split(",")));
                    }
                }
            }
        }
        if (md5List.size() > 0) {
            FileUploadLogBO fileUploadLogBO = new FileUploadLogBO("yanfang");
            fileUploadLogBO.setTarget1(String.valueOf(taskId));
            com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileUploadService.class).saveUploadLogsByMd5(new ArrayList<>(md5List), fileUploadLogBO);
        }
    }

    /**
     * Applies a server batch: rows with a positive deleted value are removed by key and the rest
     * are inserted or replaced. Each of the four steps runs in its own transaction, and a step is
     * skipped when its list is empty.
     */
    public void applyBatchChanges(List<HouseReport> reportList, List<HouseReportMeterRecord> meterRecords) {
        List<HouseReport> reportsToSave = new ArrayList<>();
        List<Long> reportsToDelete = new ArrayList<>();
        if (reportList != null && !reportList.isEmpty()) {
            for (HouseReport report : reportList) {
                if (report.getDeleted() > 0) {
                    reportsToDelete.add(report.getId());
                } else {
                    reportsToSave.add(report);
                }
            }
        }
        List<HouseReportMeterRecord> recordsToSave = new ArrayList<>();
        List<String> recordsToDelete = new ArrayList<>();
        if (meterRecords != null && !meterRecords.isEmpty()) {
            for (HouseReportMeterRecord record : meterRecords) {
                if (record.getDeleted() > 0) {
                    recordsToDelete.add(record.getUuid());
                } else {
                    recordsToSave.add(record);
                }
            }
        }
        if (reportsToSave.size() > 0) {
            getHouseReportDao().insertOrReplaceInTx(reportsToSave);
        }
        if (reportsToDelete.size() > 0) {
            getHouseReportDao().deleteByKeyInTx(reportsToDelete);
        }
        if (recordsToSave.size() > 0) {
            getHouseReportMeterRecordDao().insertOrReplaceInTx(recordsToSave);
        }
        if (recordsToDelete.size() > 0) {
            getHouseReportMeterRecordDao().deleteByKeyInTx(recordsToDelete);
        }
    }

    public void saveMeterRecord(HouseReportMeterRecord record) {
        getHouseReportMeterRecordDao().insertOrReplace(record);
    }

    /**
     * Besides storing the log, marks its report as modified (flag 2) unless it is still new (flag
     * 1), and flags the log's task as needing an update. The report must already exist, since it
     * is loaded by the log's report id.
     */
    public void saveReportLog(HouseReportLog log) {
        getHouseReportLogDao().insertOrReplace(log);
        HouseReport report = getInstance().loadReportById(log.getRepossession_id());
        if (report.getUpload_flag() != 1) {
            report.setUpload_flag(2);
            saveReport(report);
        }
        List<Long> taskIds = new ArrayList<>();
        taskIds.add(log.getTask_id());
        taskService.updateNeedUpdate(taskIds, true);
    }

    /**
     * Returns the team's settings stored under the key "refused_accept_build_cause", one row per
     * entry.
     */
    public List<TeamSetting> getRefusedAcceptBuildCauses(long team_id) {
        QueryBuilder<TeamSetting> settingQueryBuilder = getTeamSettingDao().queryBuilder();
        settingQueryBuilder.where(TeamSettingDao.Properties.Team_id.eq(team_id));
        settingQueryBuilder.where(TeamSettingDao.Properties.Key.eq("refused_accept_build_cause"));
        return settingQueryBuilder.list();
    }

    /**
     * Fills the fields shared by all log types: a new uuid, the report id, the type, upload flag 1
     * (pending), and the project, task and area copied from the report.
     */
    private HouseReportLog buildReportLog(HouseReport report, int type) {
        HouseReportLog log = new HouseReportLog();
        log.setUuid(StringUtil.generateUuid());
        log.setRepossession_id(report.getId());
        log.setReport_type(type);
        log.setUpload_flag(1);
        log.setProject_id(report.getProject_id());
        log.setTask_id(report.getTask_id());
        log.setArea_id(report.getArea_id());
        log.setArea_path_and_id(report.getArea_path_and_id());
        return log;
    }

    /**
     * True when this report has at least one pending (flag 1) log of type 7, the type written by
     * updateRepossessionCheckStatus.
     */
    public boolean hasRepossessionLog(HouseReport report) {
        QueryBuilder<HouseReportLog> builder = getHouseReportLogDao().queryBuilder();
        builder.where(HouseReportLogDao.Properties.Repossession_id.eq(report.getId()));
        builder.where(HouseReportLogDao.Properties.Report_type.eq(7));
        builder.where(HouseReportLogDao.Properties.Upload_flag.eq(1));
        builder.limit(1);
        return builder.count() > 0;
    }

    /**
     * After upload, meter records are kept locally with upload flag 0, which drops them from
     * queryMeterRecords, and with sync flag true; all of them are written back in one transaction.
     */
    private void resetMeterRecordUpload(List<String> meterRecordUuids) {
        QueryBuilder<HouseReportMeterRecord> recordQueryBuilder = getHouseReportMeterRecordDao().queryBuilder();
        recordQueryBuilder.where(HouseReportMeterRecordDao.Properties.Uuid.in(meterRecordUuids));
        List<HouseReportMeterRecord> meterRecordList = recordQueryBuilder.list();
        for (HouseReportMeterRecord meterRecord : meterRecordList) {
            meterRecord.setUpload_flag(0);
            meterRecord.setSync_flag(true);
        }
        getHouseReportMeterRecordDao().updateInTx(meterRecordList);
    }

    /**
     * Removes the report of a task and area only when nothing was ever entered on it: no meter
     * records for that task and area, whatever their flag, no remark, no expected date, no
     * confirmed repossession check, and no key, signature, accompany or repair time. Any one of
     * these present keeps the report.
     */
    public void deleteEmptyReport(Long task_id, Long area_id) {
        HouseReport report = loadReportByTaskAndArea(task_id, area_id);
        if (report == null) {
            return;
        }
        QueryBuilder<HouseReportMeterRecord> builder = getHouseReportMeterRecordDao().queryBuilder();
        builder.where(HouseReportMeterRecordDao.Properties.Task_id.eq(task_id));
        if (area_id != null) {
            builder.where(HouseReportMeterRecordDao.Properties.Area_id.eq(area_id));
        }
        List<HouseReportMeterRecord> records = builder.build().list();
        if (!records.isEmpty()) {
            return;
        }
        if (report.getKey_client_update_at() != null && report.getKey_client_update_at() != 0) {
            return;
        }
        if (!TextUtils.isEmpty(report.getRemark())) {
            return;
        }
        if (report.getExpect_date() != null && report.getExpect_date() != 0) {
            return;
        }
        if (report.getRepossession_check_status() != null && report.getRepossession_check_status() == 2) {
            return;
        }
        if (report.getSign_client_update_at() != null && report.getSign_client_update_at() != 0) {
            return;
        }
        if (report.getAccompany_sign_client_update_at() != null && report.getAccompany_sign_client_update_at() != 0) {
            return;
        }
        if (report.getRepair_client_update_at() != null && report.getRepair_client_update_at() != 0) {
            return;
        }
        Logger.info("删除空验房报告:taskId:" + task_id + ",areaId:" + area_id);
        getHouseReportDao().deleteInTx(report);
    }

    /**
     * Builds one view entry per acceptance item of the report's project and task, in item order.
     * When several meter records share an item id, the last one with non-empty content wins,
     * because the loop keeps overwriting. An empty item list returns an empty list without reading
     * records.
     */
    public List<MeterRecordShowVO> buildMeterRecordShowList(HouseReport report) {
        List<MeterRecordShowVO> voList = new ArrayList<>();
        List<HouseAcceptanceItem> itemList = HouseAcceptanceItemService.getInstance().queryItems(report.getProject_id(), report.getTask_id());
        if (ListUtils.isEmpty(itemList)) {
            return voList;
        }
        List<HouseReportMeterRecord> meterList = HouseReportService.getInstance().queryMeterRecordsByReport(report.getId());
        for (HouseAcceptanceItem item : itemList) {
            MeterRecordShowVO vo = new MeterRecordShowVO(item);
            for (HouseReportMeterRecord record : meterList) {
                if (record.getItem_id() == item.getItem_id() && !TextUtils.isEmpty(record.getContent())) {
                    vo.setRecord(record);
                }
            }
            voList.add(vo);
        }
        return voList;
    }
}
