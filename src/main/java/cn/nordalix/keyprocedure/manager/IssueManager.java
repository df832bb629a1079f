/*
 * Stores, queries and deletes key-procedure issues and their change logs in the local greenDAO
 * database. saveIssue is the write path. buildIssue either creates a new issue from a task or
 * loads the stored one and overlays the supplied fields. saveIssue then sets upload state, lookup
 * paths and timestamps, and insertIssueLog writes a log that keeps only the fields that changed
 * from the stored copy. queryIssues turns a DataFilterCondition into AND-ed query conditions and
 * also serves both counting helpers. The delete methods remove issues and logs and pass attachment
 * identifiers to FileDeleteService.
 */
package cn.nordalix.keyprocedure.manager;

import android.text.TextUtils;

import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizcore.db.dataobject.KeyProIssueDao;
import cn.nordalix.bizcore.db.dataobject.KeyProIssueLogDao;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProIssue;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProIssueLog;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.session.SqlUtils;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.service.base.SettingService;
import cn.nordalix.bizcore.service.file.FileDeleteService;
import cn.nordalix.keyprocedure.KeyProcedureConfig;
import cn.nordalix.keyprocedure.domain.biz.DataFilterCondition;
import cn.nordalix.keyprocedure.domain.biz.SaveDescInfo;
import cn.nordalix.keyprocedure.domain.biz.SaveIssueInfo;
import cn.nordalix.keyprocedure.domain.biz.ShowDescInfo;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ObjectUtil;
import cn.nordalix.util.common.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import framework.service.core.api.locator.ServiceLocator;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IssueManager {

    private static IssueManager instance;

    private IssueManager() {
    }

    public static IssueManager getInstance() {
        if (instance == null) {
            instance = new IssueManager();
        }
        return instance;
    }

    private KeyProIssueDao getIssueDao() {
        return DbManager.getInstance().getDaoSession().getKeyProIssueDao();
    }

    private KeyProIssueLogDao getIssueLogDao() {
        return DbManager.getInstance().getDaoSession().getKeyProIssueLogDao();
    }

    public KeyProIssue getIssueByUuid(String uuid) {
        // Loads by primary key, so the uuid is the issue's key; greenDAO returns null when no row
        // has that key.
        return getIssueDao().load(uuid);
    }

    /**
     * Builds the history shown for one issue: one ShowDescInfo per log that has a description or
     * attachments, in the order the query returns the logs. Photos are resolved through
     * IssuePhotoManager.
     */
    public List<ShowDescInfo> getDescInfoList(String issueUuid) {
        QueryBuilder<KeyProIssueLog> queryBuilder = getIssueLogDao().queryBuilder();
        queryBuilder.where(KeyProIssueLogDao.Properties.Issue_uuid.eq(issueUuid));
        List<KeyProIssueLog> issueLogList = queryBuilder.build().list();

        List<KeyProIssueLog> logList = new ArrayList<>();
        for (int i = 0; i < issueLogList.size(); i++) {
            KeyProIssueLog log = issueLogList.get(i);
            // Logs that only record field changes, with no text and no attachments, are left out
            // of the displayed history.
            if (!TextUtils.isEmpty(log.getAttachment_md5_list()) || !TextUtils.isEmpty(log.getDesc())) {
                logList.add(log);
            }
        }

        List<ShowDescInfo> showDescInfoList = new ArrayList<>();
        for (KeyProIssueLog keyProIssueLog : logList) {
            ShowDescInfo showDescInfo = new ShowDescInfo();
            showDescInfo.setDesc(keyProIssueLog.getDesc());
            showDescInfo.setSender_id(keyProIssueLog.getSender_id());
            showDescInfo.setUpdate_at(keyProIssueLog.getUpdate_at());
            // This is null when the log has no attachments, so the ShowDescInfo may carry a null
            // photo list rather than an empty one.
            List<PhotoInfo> photoInfos = IssuePhotoManager.getInstance().getPhotoInfos(keyProIssueLog.getAttachment_md5_list());
            showDescInfo.setPhotoInfoList(photoInfos);
            showDescInfoList.add(showDescInfo);
        }
        return showDescInfoList;
    }

    /**
     * Each criterion that is set adds one more AND condition, so a condition with nothing set
     * returns every stored issue. Offset, limit and ordering are applied last.
     */
    public List<KeyProIssue> queryIssues(DataFilterCondition filterCondition) {
        QueryBuilder<KeyProIssue> queryBuilder = getIssueDao().queryBuilder();
        // A project or task id equal to DEFAULT_ID is treated the same as no filter.
        if (filterCondition.getProjectId() != null  && !filterCondition.getProjectId().equals(KeyProcedureConfig.DEFAULT_ID)) {
            queryBuilder.where(KeyProIssueDao.Properties.Project_id.eq(filterCondition.getProjectId()));
        }
        if (filterCondition.getTaskId() != null && !filterCondition.getTaskId().equals(KeyProcedureConfig.DEFAULT_ID)) {
            queryBuilder.where(KeyProIssueDao.Properties.Task_id.eq(filterCondition.getTaskId()));
        }
        if (!TextUtils.isEmpty(filterCondition.getCheckItemKey())) {
            queryBuilder.where(KeyProIssueDao.Properties.Check_item_code.eq(filterCondition.getCheckItemKey()));
        }
        // A node of type 1 filters on the category path and a node of type 2 on the check item
        // path; any other type adds no filter. The slashes around the key make key 12 match a path
        // such as "/1/12/" but not "/1/123/".
        if (filterCondition.getCategoryCheckItemNode() != null) {
            if (filterCondition.getCategoryCheckItemNode().getType().equals(1)) {
                queryBuilder.where(KeyProIssueDao.Properties.Category_path_and_key.like("%/" + filterCondition.getCategoryCheckItemNode().getKey() + "/%"));
            } else if (filterCondition.getCategoryCheckItemNode().getType().equals(2)) {
                queryBuilder.where(KeyProIssueDao.Properties.Check_item_path_and_code.like("%/" + filterCondition.getCategoryCheckItemNode().getKey() + "/%"));
            }
        }
        if (filterCondition.getTyp() != null) {
            queryBuilder.where(KeyProIssueDao.Properties.Typ.eq(filterCondition.getTyp()));
        }
        if (filterCondition.getStatus() != null) {
            queryBuilder.where(KeyProIssueDao.Properties.Status.eq(filterCondition.getStatus()));
        }
        // This can be combined with the single status above; both conditions must then hold.
        if (!ListUtils.isEmpty(filterCondition.getStatusList())) {
            queryBuilder.where(KeyProIssueDao.Properties.Status.in(filterCondition.getStatusList()));
        }
        if (filterCondition.getAreaId() != null) {
            queryBuilder.where(KeyProIssueDao.Properties.Area_id.eq(filterCondition.getAreaId()));
        }
        if (filterCondition.getAreaIdInPath() != null) {
            // The area id is turned into a LIKE pattern by SqlUtils with "/" as its second
            // argument, and this pattern is matched against the issue's stored area path.
            String areaIdInPathStr = SqlUtils.likePattern(filterCondition.getAreaIdInPath().toString(), "/");
            queryBuilder.where(KeyProIssueDao.Properties.Area_path_and_id.like(areaIdInPathStr));
        }
        if (filterCondition.getRepairerId() != null) {
            queryBuilder.where(KeyProIssueDao.Properties.Repairer_id.eq(filterCondition.getRepairerId()));
        }
        if (filterCondition.getRepairTimeBegin() != null) {
            queryBuilder.where(KeyProIssueDao.Properties.Plan_end_on.ge(filterCondition.getRepairTimeBegin()));
        }
        if (filterCondition.getRepairTimeEnd() != null) {
            queryBuilder.where(KeyProIssueDao.Properties.Plan_end_on.le(filterCondition.getRepairTimeEnd()));
        }
        // When true, an issue matches if its plan end is null or 0; the whereOr group is AND-ed
        // with the other criteria. When false, the plan end must be neither null nor 0.
        if (filterCondition.getRepairEmpty() != null) {
            if (filterCondition.getRepairEmpty()) {
                queryBuilder.whereOr(KeyProIssueDao.Properties.Plan_end_on.isNull(), KeyProIssueDao.Properties.Plan_end_on.eq(0));
            } else {
                queryBuilder.where(KeyProIssueDao.Properties.Plan_end_on.isNotNull());
                queryBuilder.where(KeyProIssueDao.Properties.Plan_end_on.notEq(0));
            }
        }
        // greenDAO will not build a query that has an offset but no limit, which is why the
        // fallback limit below exists.
        if (filterCondition.getOffset() != null) {
            queryBuilder.offset(filterCondition.getOffset());
        }
        if (filterCondition.getLimit() != null) {
            queryBuilder.limit(filterCondition.getLimit());
        } else if (filterCondition.getOffset() != null) {
            // SQLite reads a negative limit as no limit, which lets the offset apply alone.
            queryBuilder.limit(-1);
        }
        // Ordering is applied only when both the property and the direction are set. "asc" in any
        // letter case sorts ascending, and any other text sorts descending.
        if (filterCondition.getOrderProperty() != null && !TextUtils.isEmpty(filterCondition.getOrderAscOrDesc())) {
            if (filterCondition.getOrderAscOrDesc().toUpperCase().equals("ASC")) {
                queryBuilder.orderAsc(filterCondition.getOrderProperty());
            } else {
                queryBuilder.orderDesc(filterCondition.getOrderProperty());
            }
        }
        return queryBuilder.build().list();
    }

    /**
     * For a new issue, buildIssue starts from the task. For an existing one, it starts from the
     * stored row and keeps that row's upload flag unless it was 1. The issue is written first and
     * the log after it, with the previous values so the log can record what changed.
     */
    public void saveIssue(final SaveIssueInfo saveIssueInfo, SaveDescInfo saveDescInfo) {
        KeyProIssue issue = buildIssue(saveIssueInfo);
        // buildPhotoData returns two strings: index 0 is the attachment list and index 1 is the
        // photo info.
        String[] objects = AttachmentHelper.getInstance().buildPhotoData(saveDescInfo);
        String attachmentListJsonStr = objects[0];
        String photoInfoJsonStr = objects[1];
        String desc = saveDescInfo.getDesc();
        String issueLogUuid = StringUtil.generateUuid();

        KeyProIssue oldIssue = null;
        if (TextUtils.isEmpty(issue.getUuid())) {
            // The freshly generated uuid becomes the new issue's key; insertIssueLog gives the log
            // its own separate uuid.
            issue.setUuid(issueLogUuid);
            issue.setUpload_flag(1);
            issue.setSync_flag(false);
            issue.setClient_create_at(ServerTimeHelper.getServerTimeMillis());
            // Attachments and description are stored on the issue only when it is created. Later
            // edits put them only on the new log.
            issue.setAttachment_md5_list(attachmentListJsonStr);
            issue.setPhoto_info(photoInfoJsonStr);
            issue.setDesc(desc);
            // Only creating an issue, not editing one, notifies TaskStatusHandler for the issue's
            // task and sender.
            TaskStatusHandler.getInstance().handleTaskAction(issue.getTask_id(), issue.getSender_id());
        } else {
            // buildIssue loaded and changed the issue through this same session. Clearing the
            // session cache makes the next load read the stored row again, so oldIssue holds the
            // values from before the edit. Without the clear, oldIssue would be the same edited
            // object, and every field would compare as unchanged.
            DbManager.getInstance().getDaoSession().clear();
            oldIssue = getIssueDao().load(issue.getUuid());
            // An issue still flagged 1 stays 1; any other flag becomes 2.
            if (issue.getUpload_flag() != 1) {
                issue.setUpload_flag(2);
            }
        }

        // Both paths are recomputed on every save from the current codes, because queryIssues
        // filters on them with LIKE.
        String checkItemPathAndKey = CheckItemManager.getInstance().getPathByKey(issue.getCheck_item_code());
        issue.setCheck_item_path_and_code(checkItemPathAndKey);
        String categoryPathAndKey = CategoryManager.getInstance().getCategoryPathName(issue.getCategory_key());
        issue.setCategory_path_and_key(categoryPathAndKey);
        issue.setUpdate_at(ServerTimeHelper.getServerTimeMillis());
        // Saving always clears the delete time, so a saved issue counts as live.
        issue.setDelete_at(0L);
        getIssueDao().insertOrReplace(issue);

        // For a new issue oldIssue is null, so the log records every field.
        insertIssueLog(issue, oldIssue, attachmentListJsonStr, photoInfoJsonStr, desc);
    }

    /**
     * Returns a new issue filled from the task and the current user when info has no uuid; the
     * task must then be non-null. Otherwise the uuid must name a stored issue, which is loaded.
     * Any field that info sets overwrites the issue, and end_on is reset to 0 in both cases.
     */
    private KeyProIssue buildIssue(SaveIssueInfo info) {
        KeyProIssue issue;
        if (TextUtils.isEmpty(info.getUuid())) {
            KeyProTask task = info.getTask();
            issue = new KeyProIssue();
            issue.setBig_task_id(task.getBig_task_id());
            issue.setTask_id(task.getId());
            issue.setProject_id(task.getProject_id());
            issue.setCategory_key(task.getCategory_key());
            issue.setInspection_lot_id(task.getInspection_lot_id());
            issue.setSender_id(UserPreferences.getInstance().getUserId());
            if (!TextUtils.isEmpty(info.getCheckItemKey())) {
                issue.setCheck_item_code(info.getCheckItemKey());
            }
        } else {
            issue = IssueManager.getInstance().getIssueByUuid(info.getUuid());
        }
        if (info.getRepairerId() != null) {
            issue.setRepairer_id(info.getRepairerId());
        }
        if (info.getAreaId() != null) {
            // The area is loaded to copy its path, which queryIssues later matches, and the
            // drawing hash is taken from AreaManager for the same area id.
            Area area = AreaManager.getInstance().loadArea(info.getAreaId());
            issue.setArea_id(info.getAreaId());
            issue.setArea_path_and_id(area.getPath());
            issue.setDrawing_md5(AreaManager.getInstance().getDrawingMd5(info.getAreaId()));
        }
        if (info.getPlanEndOnTime() != null) {
            issue.setPlan_end_on(info.getPlanEndOnTime());
        }
        if (info.getCondition() != null) {
            issue.setCondition(info.getCondition());
        }
        if (info.getPosX() != null) {
            issue.setPos_x(info.getPosX());
        }
        if (info.getPosY() != null) {
            issue.setPos_y(info.getPosY());
        }
        if (info.getTyp() != null) {
            issue.setTyp(info.getTyp());
        }
        if (info.getStatus() != null) {
            issue.setStatus(info.getStatus());
        }
        issue.setEnd_on(0L);
        return issue;
    }

    /**
     * Builds a log that copies the issue's current state and then marks each field that matches
     * oldIssue as unchanged.
     */
    private void insertIssueLog(KeyProIssue newIssue, KeyProIssue oldIssue, String attachmentListJsonStr, String photoInfoJsonStr, String desc) {
        KeyProIssueLog log = new KeyProIssueLog();
        log.setUuid(StringUtil.generateUuid());
        log.setBig_task_id(newIssue.getBig_task_id());
        log.setTask_id(newIssue.getTask_id());
        log.setIssue_uuid(newIssue.getUuid());
        log.setSender_id(UserPreferences.getInstance().getUserId());
        log.setDesc(desc);
        log.setAttachment_md5_list(attachmentListJsonStr);
        log.setInspection_lot_id(newIssue.getInspection_lot_id());
        log.setCheck_item_code(newIssue.getCheck_item_code());
        log.setClient_create_at(ServerTimeHelper.getServerTimeMillis());
        log.setUpdate_at(ServerTimeHelper.getServerTimeMillis());
        log.setUpload_flag(1);
        log.setPhoto_info(photoInfoJsonStr);
        log.setStatus(newIssue.getStatus());
        log.setRepairer_id(newIssue.getRepairer_id());
        log.setPlan_end_on(newIssue.getPlan_end_on());
        log.setEnd_on(newIssue.getEnd_on());
        log.setCondition(newIssue.getCondition());
        log.setCheck_item_code(newIssue.getCheck_item_code());
        log.setArea_id(newIssue.getArea_id());
        log.setPos_x(newIssue.getPos_x());
        log.setPos_y(newIssue.getPos_y());
        log.setTyp(newIssue.getTyp());
        // fields unchanged from the stored issue are marked with -1 (or an empty code)
        if (oldIssue != null) {
            // Example: if only the status moved from 1 to 2, the log keeps status 2 and holds -1
            // for type, repairer, plan end, end, condition, area and both positions, and an empty
            // check item code.
            if (oldIssue.getTyp().equals(newIssue.getTyp())) {
                log.setTyp(-1);
            }
            if (ObjectUtil.isEqual(oldIssue.getRepairer_id(), newIssue.getRepairer_id())) {
                log.setRepairer_id(-1L);
            }
            if (ObjectUtil.isEqual(oldIssue.getPlan_end_on(), newIssue.getPlan_end_on())) {
                log.setPlan_end_on(-1L);
            }
            if (oldIssue.getEnd_on().equals(newIssue.getEnd_on())) {
                log.setEnd_on(-1L);
            }
            if (oldIssue.getStatus().equals(newIssue.getStatus())) {
                log.setStatus(-1);
            }
            if (oldIssue.getCondition().equals(newIssue.getCondition())) {
                log.setCondition(-1);
            }
            if (ObjectUtil.isEqual(oldIssue.getArea_id(), newIssue.getArea_id())) {
                log.setArea_id(-1L);
            }
            if (oldIssue.getPos_x().equals(newIssue.getPos_x())) {
                log.setPos_x(-1);
            }
            if (oldIssue.getPos_y().equals(newIssue.getPos_y())) {
                log.setPos_y(-1);
            }
            if (ObjectUtil.isEqual(oldIssue.getCheck_item_code(), newIssue.getCheck_item_code())) {
                log.setCheck_item_code("");
            }
        }
        // A plain insert is enough because the log's uuid was generated above.
        getIssueLogDao().insert(log);
    }

    public boolean isUnsynced(KeyProIssue issue) {
        // New issues are saved with the sync flag false, so they count as unsynced until that flag
        // is set elsewhere.
        return !issue.getSync_flag();
    }

    /**
     * The issue must exist. For each of its logs, the photo info JSON is parsed. Each photo that
     * has a path and is not referenced by another log of the same task with upload flag 1 is
     * queued for file deletion. Then the logs, the queued files and finally the issue are removed.
     */
    public void deleteIssue(String issueUuid) {
        KeyProIssue issue = getIssueDao().load(issueUuid);
        List<String> pathList = new ArrayList<>();
        List<KeyProIssueLog> issueLogList = issue.getIssueLogs();
        if (issueLogList != null && !issueLogList.isEmpty()) {
            for (int i = 0; i < issueLogList.size(); i++) {
                KeyProIssueLog log = issueLogList.get(i);
                Gson gson = new Gson();
                // A null or empty photo info string parses to null, and that log contributes no
                // files.
                List<PhotoInfo> list = gson.fromJson(log.getPhoto_info(), new TypeToken<List<PhotoInfo>>() {
                }.getType());
                if (list == null) {
                    continue;
                }
                for (PhotoInfo photoInfo : list) {
                    if (!TextUtils.isEmpty(photoInfo.getPath())) {
                        boolean inUseBySomeone = hasUploadedAttachment(log, photoInfo.getMd5());
                        if (!inUseBySomeone) {
                            pathList.add(photoInfo.getMd5());
                        }
                    }
                }
            }
            getIssueLogDao().deleteInTx(issueLogList);
        }
        // Called even when nothing was collected; the list may be empty.
        ServiceLocator.getInstance().getService(FileDeleteService.class).deleteResourcesByPaths(pathList);
        getIssueDao().delete(issue);
    }

    /**
     * Looks for any other log of the same task, with upload flag 1, whose attachment list matches
     * the hash. limit(1) suffices because only existence matters.
     */
    private boolean hasUploadedAttachment(KeyProIssueLog sourceLog, String photoInfoMd5) {
        QueryBuilder<KeyProIssueLog> queryBuilder = getIssueLogDao().queryBuilder();
        queryBuilder.where(KeyProIssueLogDao.Properties.Uuid.notEq(sourceLog.getUuid()));
        queryBuilder.where(KeyProIssueLogDao.Properties.Task_id.eq(sourceLog.getTask_id()));
        queryBuilder.where(KeyProIssueLogDao.Properties.Upload_flag.eq(1));
        String likeParam = SqlUtils.likePattern(photoInfoMd5, "");
        queryBuilder.where(KeyProIssueLogDao.Properties.Attachment_md5_list.like(likeParam));
        queryBuilder.limit(1);
        List<KeyProIssueLog> list = queryBuilder.list();
        return list.size() > 0 ? true : false;
    }

    /**
     * Loads every issue of the task and check item and counts them in memory. Status argument 10
     * counts issues with stored status 2. Arguments 20 and 30 count status 1, plus status 3 with
     * type 1 or 3. Any other argument gives 0. For example, statuses 2, 1, 3 with type 1, and 3
     * with type 2 give 1 for 10 and 2 for 20.
     */
    public int countIssuesByStatus(Long taskId, String checkItemKey, int status) {
        DataFilterCondition filterCondition = new DataFilterCondition();
        filterCondition.setTaskId(taskId);
        filterCondition.setCheckItemKey(checkItemKey);
        List<KeyProIssue> issueList = IssueManager.getInstance().queryIssues(filterCondition);
        int count = 0;
        switch (status) {
            case 10:
                for (KeyProIssue issue : issueList) {
                    if (issue.getStatus().equals(2)) {
                        count++;
                    }
                }
                break;
            case 20:
            case 30:
                for(KeyProIssue issue : issueList) {
                    if (issue.getStatus().equals(1)) {
                        count++;
                    }
                    if (issue.getStatus().equals(3)
                            && (issue.getTyp().equals(1) || issue.getTyp().equals(3))) {
                        count++;
                    }
                }
                break;
        }
        return count;
    }

    /**
     * Counts issues whose status is 2 or 1. A null or empty check item key leaves the check item
     * filter off, so the count covers the whole task.
     */
    public int countOpenIssues(Long taskId, String checkItemKey) {
        List<Integer> list = new ArrayList<>();
        list.add(2);
        list.add(1);
        DataFilterCondition filterCondition = new DataFilterCondition();
        filterCondition.setTaskId(taskId);
        if (null != checkItemKey) {
            filterCondition.setCheckItemKey(checkItemKey);
        }
        filterCondition.setStatusList(list);
        List<KeyProIssue> issueList = IssueManager.getInstance().queryIssues(filterCondition);
        return issueList.size();
    }

    /**
     * Issues are removed with a bulk delete and a cache detach. Logs are loaded first instead,
     * because their attachment lists are needed to find the files to delete.
     */
    public void deleteByBigTaskIds(List<Long> bigTaskIds) {
        QueryBuilder<KeyProIssue> queryBuilder = getIssueDao().queryBuilder();
        queryBuilder.where(KeyProIssueDao.Properties.Big_task_id.in(bigTaskIds));
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        getIssueDao().detachAll();

        List<String> attachmentList = new ArrayList<>();
        QueryBuilder<KeyProIssueLog> logQueryBuilder = getIssueLogDao().queryBuilder();
        logQueryBuilder.where(KeyProIssueLogDao.Properties.Big_task_id.in(bigTaskIds));
        List<KeyProIssueLog> logList = logQueryBuilder.list();
        for (KeyProIssueLog log : logList) {
            if (!TextUtils.isEmpty(log.getAttachment_md5_list())) {
                // Splits on commas with no de-duplication, so a hash shared by several logs is
                // passed more than once.
                attachmentList.addAll(Arrays.asList(log.getAttachment_md5_list().split(",")));
            }
        }
        getIssueLogDao().deleteInTx(logList);
        ServiceLocator.getInstance().getService(FileDeleteService.class).deleteResourcesByPaths(attachmentList);
    }

    /**
     * True only when the group's setting text equals YES_TEXT; any other value gives false.
     */
    public boolean isFixingPresetDayLimited(Long bizGroupId) {
        SettingService settingService = ServiceLocator.getInstance().getService(SettingService.class);
        String text = settingService.getSettingValue(bizGroupId, "KEY_PROCEDURE_CAN_NOT_CHANGE_FIXING_PRESET_DAY_LIMIT");
        return ObjectUtil.isEqual(text, KeyProcedureConfig.YES_TEXT);
    }
}
