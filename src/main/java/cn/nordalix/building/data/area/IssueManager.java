/*
 * Stores building inspection issues and their change logs in the local greenDAO database, and
 * reads them back. saveIssue is the main write path. It stores the attached files through
 * FileResourceManager, builds a new issue or clones the stored one, and merges the request through
 * fillIssueFields. It then writes the row, adds logs from buildIssueLog and buildAudioLogs, marks
 * the task for update and starts auto sync and a search refresh. queryIssues and countIssues share
 * applyFilterCondition, which ANDs each set filter onto one QueryBuilder, with buildTaskFilters
 * and applyCareScopeFilters supplying grouped OR conditions. The delete methods gather file md5s
 * from the logs before they remove logs, files and issues.
 */
package cn.nordalix.building.data.area;

import android.text.TextUtils;

import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizcore.db.dataobject.BuildingIssueDao;
import cn.nordalix.bizcore.db.dataobject.BuildingIssueFieldDao;
import cn.nordalix.bizcore.db.dataobject.BuildingIssueLogDao;
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue;
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueDetail;
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueField;
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueLog;
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueLogDetail;
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask;
import cn.nordalix.bizcore.db.dataobject.building.BuildingUserCareScope;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.common.FileResource;
import cn.nordalix.bizcore.db.dataobject.common.IssueSpeechInfo;
import cn.nordalix.bizcore.db.dataobject.common.MediaMd5;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.session.SqlUtils;
import cn.nordalix.bizcore.entity.biz.TimeScope;
import cn.nordalix.bizcore.helper.MediaConverter;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.service.file.FileDeleteService;
import cn.nordalix.bizcore.service.file.FileResourceService;
import cn.nordalix.bizcore.util.IssueSpeechHelper;
import cn.nordalix.building.BuildingConstants;
import cn.nordalix.building.biz.service.issue.BuildingIssueSearchService;
import cn.nordalix.building.biz.service.issue.BuildingIssueUpdateService;
import cn.nordalix.building.biz.service.task.BuildingTaskService;
import cn.nordalix.building.domain.biz.IssueFilterCondition;
import cn.nordalix.building.domain.biz.SaveDescInfo;
import cn.nordalix.building.domain.biz.SaveIssueInfo;
import cn.nordalix.building.domain.biz.TaskFilterCondition;
import cn.nordalix.building.notice.TaskTypeHelper;

import cn.nordalix.util.common.FileMd5Util;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ObjectUtil;
import cn.nordalix.util.common.StringUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.nordalix.audiorecordsdk.domain.AudioInfo;

import common.base.constant.BizConstant;
import common.base.util.log.Logger;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lazy singleton: getInstance builds the single instance on its first call, with no
 * synchronization, and every later call returns that same object. The instance keeps only the task
 * service; each DAO is fetched per call.
 */
public class IssueManager {

    /**
     * Resolved through ARouter once, when the singleton is built. It is used to mark tasks as
     * needing update, to list task ids for approver filters and to load the task after a delete.
     */
    BuildingTaskService taskService = ARouter.getInstance().navigation(BuildingTaskService.class);

    private static IssueManager instance;

    private IssueManager() {
    }

    public static IssueManager getInstance() {

        if (instance == null) {
            instance = new IssueManager();
        }

        return instance;
    }

    /**
     * Each DAO getter asks DbManager for its session at call time, so every call works on whatever
     * session DbManager holds at that moment.
     */
    private BuildingIssueDao getIssueDao() {
        return DbManager.getInstance().getDaoSession().getBuildingIssueDao();
    }

    private BuildingIssueFieldDao getIssueFieldDao() {
        return DbManager.getInstance().getDaoSession().getBuildingIssueFieldDao();
    }

    private BuildingIssueLogDao getIssueLogDao() {
        return DbManager.getInstance().getDaoSession().getBuildingIssueLogDao();
    }

    /**
     * Flattens the comma-separated attachment, audio and memo-audio md5 fields of every log into
     * one list, keeping their order and any duplicates. Empty fields are skipped. Example:
     * attachment "a,b", audio "" and memo "c" give [a, b, c]. deleteIssue and deleteIssuesByTasks
     * use the result to look up the file resources to delete.
     */
    private List<String> getMd5ListFromLogs(List<BuildingIssueLog> logs) {
        List<String> md5List = new ArrayList<>();
        for (BuildingIssueLog log : logs) {

            if (!TextUtils.isEmpty(log.getAttachment_md5_list())) {
                List<String> tempList = Arrays.asList(log.getAttachment_md5_list().split(","));
                for (String str : tempList) {
                    md5List.add(str);
                }
            }

            if (!TextUtils.isEmpty(log.getAudio_md5_list())) {
                String[] testList = log.getAudio_md5_list().split(",");
                for (String str : testList) {
                    md5List.add(str);
                }
            }

            if (!TextUtils.isEmpty(log.getMemo_audio_md5_list())) {
                String[] testList = log.getMemo_audio_md5_list().split(",");
                for (String str : testList) {
                    md5List.add(str);
                }
            }
        }

        return md5List;
    }

    /**
     * Loads by the uuid primary key. greenDAO returns null when no row matches, and the edit path
     * of saveIssue and addMemoAudioLogs both dereference the result.
     */
    public BuildingIssue loadIssue(String issue_uuid) {
        return getIssueDao().load(issue_uuid);
    }

    /**
     * Replaces the whole field table with the given rows. A null or empty list returns early and
     * keeps the stored rows, so the table can't be emptied through this method.
     */
    public void saveIssueFields(List<BuildingIssueField> fields) {

        if (ListUtils.isEmpty(fields)) {
            return;
        }

        getIssueFieldDao().deleteAll();
        getIssueFieldDao().insertInTx(fields);
    }

    /**
     * Builds a single log with buildIssueLog and inserts it. serverTime becomes both
     * client_create_at and update_at of that log.
     */
    private void insertIssueLog(BuildingIssue issue,
                                BuildingIssue oldIssue, String attachMd5List, List<MediaMd5> mediaMd5List,
                                String desc, String audio_md5_list, Long serverTime, boolean modifyCheckItem, SaveDescInfo descInfo) {

        BuildingIssueLog log = buildIssueLog(issue, oldIssue, attachMd5List, mediaMd5List, desc, audio_md5_list, serverTime, modifyCheckItem, descInfo);

        getIssueLogDao().insert(log);
    }

    /**
     * 包括记录的保存
     */
    public void saveIssue(SaveIssueInfo issueWrap, SaveDescInfo descInfo) {

        // oldIssue stays null on a first save and holds the stored row on an edit. buildIssueLog
        // compares the two to decide which fields the log records.
        BuildingIssue issue;
        BuildingIssue oldIssue = null;
        // 首次保存检查问题, 还是编辑
        boolean isFirstSaveIssue = TextUtils.isEmpty(issueWrap.getUuid());

        // Saves the files of descInfo and returns three md5 strings: index 0 for the new
        // attachments, index 1 for the base photos and index 2 for the audio. This must run first,
        // because both the issue and its log store these strings.
        String[] md5ss = FileResourceManager.getInstance().saveDescInfoResources(descInfo);
        String attachment_md5_list = md5ss[0];
        String basePhotoMd5 = md5ss[1];
        String audio_md5_list = md5ss[2];
        // Each conversion yields an empty list when the source photo list is null, so the setters
        // below never receive null.
        List<MediaMd5> photoMediaMd5List = toMediaMd5List(descInfo.getPhotoInfoList());

        List<MediaMd5> basePhotoMd5List = toMediaMd5List(descInfo.getBasePhotoInfoList());

        String desc = descInfo.getDesc();

        String uuid = issueWrap.getUuid();
        // First save: a new uuid is made, and the task is loaded by the id from
        // issueWrap.getTask(). A new issue therefore needs a task in the request that exists
        // locally; it supplies the task, project and category_cls.
        if (TextUtils.isEmpty(uuid)) {
            uuid = StringUtil.generateUuid();
            BuildingTask task = TaskServiceHelper.getInstance().getTask(issueWrap.getTask().getTask_id());
            issue = new BuildingIssue();

            long now = System.currentTimeMillis();
            // The row id comes from the local clock, while client_create_at below comes from
            // server time.
            issue.setId(now);
            issue.setUuid(uuid);
            issue.setTask_id(task.getTask_id());
            issue.setProject_id(task.getProject_id());
            issue.setCategory_cls(task.getCategory_cls());
            issue.setSender_id(UserPreferences.getInstance().getUserId());
            issue.setEnd_on(0L);
            issue.setDelete_at(0L);
            issue.setClient_create_at(ServerTimeHelper.getServerTimeMillis());
            issue.setSync_flag(false);
            issue.setUpload_flag(1);

            // A new issue needs a non-null status, since the Integer is unboxed for this
            // comparison. Status 10 gives type 99 and any other status gives type 1.
            // fillIssueFields may still overwrite the type when issueWrap carries one.
            if (issueWrap.getStatus() == 10) {
                issue.setType(99);
            } else {
                issue.setType(1);
            }

            // 设置初始问题描述和照片
            issue.setAttachment_md5_list(attachment_md5_list);
            issue.setMedia_md5_list(photoMediaMd5List);
            issue.setContent(desc);
            issue.setLevel(issueWrap.getLevel());

            // The new detail starts with a null reason and empty text fields. A score is kept only
            // when it is non-null and at least 0, so a negative score leaves it unset. Control
            // stage and level are copied even when null.
            BuildingIssueDetail detail = new BuildingIssueDetail();
            detail.setIssue_reason(null);
            detail.setIssue_reason_detail("");
            detail.setIssue_suggest("");
            detail.setPotential_risk("");
            detail.setPreventive_action_detail("");
            if (issueWrap.getScore() != null && issueWrap.getScore() >= 0) {
                detail.setScore(issueWrap.getScore());
            }
            detail.setControl_stage(issueWrap.getControl_stage());
            detail.setLevel(issueWrap.getLevel());

            issue.setDetail(detail);
        } else {
            // Edit: the stored row must exist. The edits go onto a clone, while oldIssue keeps the
            // stored values as the reference for buildIssueLog's comparisons.
            oldIssue = loadIssue(uuid);
            issue = oldIssue.clone();
            // A non-empty base description replaces the content.
            if (!TextUtils.isEmpty(descInfo.getBaseDesc())) {
                issue.setContent(descInfo.getBaseDesc());
            }
            // A non-null base photo list replaces the attachment and media lists with the base
            // photo md5s; a non-null but empty list replaces them too.
            if (!(descInfo.getBasePhotoInfoList() == null)) {
                issue.setAttachment_md5_list(basePhotoMd5);
                issue.setMedia_md5_list(basePhotoMd5List);
            }
            // The upload flag is 2 on an edit and 1 on a first save.
            issue.setUpload_flag(2);
        }
        // After either branch, fillIssueFields lays only the non-null or non-empty fields of
        // issueWrap over the issue.
        Long serverTime = ServerTimeHelper.getServerTimeMillis();
        issue.setUpdate_at(serverTime);
        fillIssueFields(issueWrap, issue, oldIssue);

        // The issue is written before any log, because addMemoAudioLogs reloads it by uuid to get
        // its project and task.
        getIssueDao().insertOrReplace(issue);

        List<AudioInfo> memoAudioInfoList = descInfo.getAddMemoAudioInfoList();

        Long issueLogDate = ServerTimeHelper.getServerTimeMillis();

        // 首次保存检查问题时，问题记录的时间要早于所有备注录音的时间
        if (isFirstSaveIssue && !ListUtils.isEmpty(memoAudioInfoList)) {
            // The loop compares each recording with the running value. Example: the time now is
            // 100000 and the recordings are at 90000 and 95000. 90000 is earlier, so the value
            // becomes 89000; 95000 is not earlier than 89000, so 89000 stays. The main log ends up
            // one second before the earliest recording.
            for (AudioInfo oneAudioInfo : memoAudioInfoList) {
                if (oneAudioInfo.getCreateTime() < issueLogDate) {
                    issueLogDate = oneAudioInfo.getCreateTime() - 1000L;
                }
            }
        }
        // Speech infos are added only when the request carries a task and no base description was
        // edited.
        if (issueWrap.getTask() != null && TextUtils.isEmpty(descInfo.getBaseDesc())) {
            addIssueSpeechInfos(issueWrap.getTask().getCategory_cls(), uuid, desc, descInfo);
        }
        // When only memo audio changed, no main log is written; the memo logs below are still
        // added.
        if (!issueWrap.isOnlyModifyMemoAudio()) {
            insertIssueLog(issue, oldIssue, attachment_md5_list, photoMediaMd5List, desc, audio_md5_list, issueLogDate, issueWrap.isModifyCheckItem(), descInfo);
        }

        // 将本地录制的备注保存成各自独立的Log
        if (!ListUtils.isEmpty(memoAudioInfoList)) {
            // Each memo recording becomes its own log, stamped with its recording time. On a first
            // save those times all fall after issueLogDate.
            addMemoAudioLogs(uuid, descInfo.getAddMemoAudioInfoList());
        }

        // This runs after the log is built, so the log still records status 80 and its revoke
        // reason. The issue row is then written again with status 50.
        if (issue.getStatus() == 80) {
            issue.setStatus(50);
            getIssueDao().insertOrReplace(issue);
        }

        // Marks the issue's task as needing update, then starts the post-update auto sync and
        // refreshes the search entry for the saved issue.
        List<Long> taskIds = new ArrayList<>();
        taskIds.add(issue.getTask_id());
        taskService.setNeedUpdate(taskIds, true);

        // 修改问题后自动同步
        BuildingIssueUpdateService syncService = ARouter.getInstance().navigation(BuildingIssueUpdateService.class);
        syncService.runAutoSyncAfterUpdateIssue();

        BuildingIssueSearchService searchService = ARouter.getInstance().navigation(BuildingIssueSearchService.class);
        searchService.refreshIssueSearch(issue);
    }

    /**
     * Chooses which photos to describe: new photos win over base photos when both have entries.
     * When neither has entries, the method returns without saving anything. The speech infos are
     * built for this uuid and saved through IssueSpeechHelper.
     */
    private void addIssueSpeechInfos(int category_cls, String issue_uuid, String desc, SaveDescInfo saveDescInfo) {

        List<PhotoInfo> photoInfoList = null;
        if (!ListUtils.isEmpty(saveDescInfo.getBasePhotoInfoList())) {
            photoInfoList = saveDescInfo.getBasePhotoInfoList();
        }
        if (!ListUtils.isEmpty(saveDescInfo.getPhotoInfoList())) {
            photoInfoList = saveDescInfo.getPhotoInfoList();
        }
        if (ListUtils.isEmpty(photoInfoList)) {
            return;
        }

        List<IssueSpeechInfo> infoList = IssueSpeechHelper.INSTANCE.buildSpeechInfoForUuid(category_cls, photoInfoList, desc, issue_uuid);

        IssueSpeechHelper.INSTANCE.saveSpeechInfos(infoList);

    }

    /**
     * Gives one MediaMd5 per PhotoInfo, in order. A null input gives an empty list, never null.
     */
    public List<MediaMd5> toMediaMd5List(List<PhotoInfo> photoInfoList) {

        List<MediaMd5> mediaMd5List = new ArrayList<>();
        if (photoInfoList != null) {
            for (PhotoInfo photoInfo : photoInfoList) {
                MediaMd5 mediaMd5 = MediaConverter.convertToMediaMd5(photoInfo);
                mediaMd5List.add(mediaMd5);
            }
        }
        return mediaMd5List;
    }

    // 把SaveIssueInfo裡不为空的字段，设置到BuildingIssue物件裡
    public void fillIssueFields(SaveIssueInfo issueWrap, BuildingIssue issue, BuildingIssue oldIssue) {

        // The area must exist, since loadArea's result is dereferenced. The stored area path is
        // what the Area_path_and_id LIKE filters in applyFilterCondition match against.
        if (issueWrap.getAreaId() != null) {

            Area area = AreaManager.getInstance().loadArea(issueWrap.getAreaId());
            issue.setArea_id(area.getId());
            String areaPath = AreaManager.getInstance().getAreaPath(area);
            issue.setArea_path_and_id(areaPath);

            String drawing_md5;
            // When TaskTypeHelper reports support for the current type, the drawing md5 always
            // comes from getParentDrawingMd5. Otherwise the area's own drawing md5 is used if it
            // is non-empty, and the parent's if it is not. The chosen value is then written by the
            // final setDrawing_md5.
            if (TaskTypeHelper.isCurrentTypeSupported()) {
                drawing_md5 = AreaManager.getInstance().getParentDrawingMd5(issueWrap.getAreaId());
            } else {
                drawing_md5 = AreaManager.getInstance().loadArea(issueWrap.getAreaId()).getDrawing_md5();
                if (!TextUtils.isEmpty(drawing_md5)) {
                    issue.setDrawing_md5(drawing_md5);
                } else {
                    drawing_md5 = AreaManager.getInstance().getParentDrawingMd5(issueWrap.getAreaId());
                }
            }
            issue.setDrawing_md5(drawing_md5);
        }

        if (!TextUtils.isEmpty(issueWrap.getCategoryKey())) {
            issue.setCategory_key(issueWrap.getCategoryKey());

            // Stores the category path prefix from CategoryManager beside the key; the category
            // LIKE filters search this path column.
            String categoryPathPrefix = CategoryManager.getInstance().getCategoryPathPrefix(issueWrap.getCategoryKey());
            issue.setCategory_path_and_key(categoryPathPrefix);
        }

        if (!TextUtils.isEmpty(issueWrap.getCheckItemKey())) {
            issue.setCheck_item_key(issueWrap.getCheckItemKey());
        }

        // From here on, a field is copied only when it is non-null, or non-empty for strings. A
        // caller therefore can't clear a stored value to null or "" through this method.
        if (issueWrap.getRepairerId() != null) {
            issue.setRepairer_id(issueWrap.getRepairerId());
        }

        if (issueWrap.getRepairerFollowerIds() != null) {
            issue.setRepairer_follower_ids(issueWrap.getRepairerFollowerIds());
        }

        // The repair time is stored as plan_end_on, which the repair-time filters in
        // applyFilterCondition query.
        if (issueWrap.getRepairTime() != null) {
            issue.setPlan_end_on(issueWrap.getRepairTime());
        }

        if (issueWrap.getCondition() != null) {
            issue.setCondition(issueWrap.getCondition());
        }

        if (issueWrap.getType() != null) {
            issue.setType(issueWrap.getType());
        }

        if (issueWrap.getStatus() != null) {
            issue.setStatus(issueWrap.getStatus());
        }

        if (issueWrap.getPos_x() != null) {
            issue.setPos_x(issueWrap.getPos_x());
        }

        if (issueWrap.getPos_y() != null) {
            issue.setPos_y(issueWrap.getPos_y());
        }

        // issue reason
        if (issueWrap.getIssue_reason() != null) {
            // These detail fields are written into the detail object held by the issue, which
            // buildIssueLog later diffs against the old issue's detail.
            issue.getDetail().setIssue_reason(issueWrap.getIssue_reason());
        }

        // This uses the same score rule as the first save: null or negative scores leave the
        // stored score unchanged.
        if (issueWrap.getScore() != null && issueWrap.getScore() >= 0) {
            issue.getDetail().setScore(issueWrap.getScore());
        }

        if (!TextUtils.isEmpty(issueWrap.getIssue_reason_detail())) {
            issue.getDetail().setIssue_reason_detail(issueWrap.getIssue_reason_detail());
        }
        if (!TextUtils.isEmpty(issueWrap.getIssue_suggest())) {
            issue.getDetail().setIssue_suggest(issueWrap.getIssue_suggest());
        }
        if (!TextUtils.isEmpty(issueWrap.getPotential_risk())) {
            issue.getDetail().setPotential_risk(issueWrap.getPotential_risk());
        }
        if (!TextUtils.isEmpty(issueWrap.getPreventive_action_detail())) {
            issue.getDetail().setPreventive_action_detail(issueWrap.getPreventive_action_detail());
        }
        if (!TextUtils.isEmpty(issueWrap.getControl_stage())) {
            issue.getDetail().setControl_stage(issueWrap.getControl_stage());
        }
        if (issueWrap.getLevel() != null) {
            issue.getDetail().setLevel(issueWrap.getLevel());
        }
    }

    /**
     * Reloads the issue to get its project and task ids, so it must run after the issue row is
     * written. All memo logs go in one insertInTx call.
     */
    private void addMemoAudioLogs(String issue_uuid, List<AudioInfo> audioInfos) {

        BuildingIssue issue = loadIssue(issue_uuid);
        List<BuildingIssueLog> issueLogList = buildAudioLogs(issue_uuid, issue.getProject_id(), issue.getTask_id(), audioInfos);

        getIssueLogDao().insertInTx(issueLogList);
    }

    /**
     * Makes one log per recording, each with a fresh uuid and status 990. The recording's md5 goes
     * in memo_audio_md5_list and its create time in client_create_at. Every detail field gets the
     * -1 or "-1" value that buildIssueLog uses for a field equal to the old issue's. An empty
     * input gives an empty list.
     */
    public List<BuildingIssueLog> buildAudioLogs(String issue_uuid, Long project_id, Long task_id, List<AudioInfo> audioInfos) {

        List<BuildingIssueLog> issueLogs = new ArrayList<>();
        BuildingIssueLog issueLog;
        BuildingIssueLogDetail logDetail;
        for (AudioInfo audioInfo : audioInfos) {
            issueLog = new BuildingIssueLog();
            issueLog.setUuid(StringUtil.generateUuid());
            issueLog.setProject_id(project_id);
            issueLog.setTask_id(task_id);
            issueLog.setSender_id(UserPreferences.getInstance().getUserId());
            issueLog.setDesc("");
            issueLog.setAttachment_md5_list("");

            issueLog.setPhoto_info(null);
            issueLog.setUpdate_at(ServerTimeHelper.getServerTimeMillis());
            issueLog.setUpload_flag(1);
            issueLog.setIssue_uuid(issue_uuid);
            issueLog.setAudio_md5_list("");
            issueLog.setMemo_audio_md5_list(audioInfo.getMd5());
            issueLog.setClient_create_at(audioInfo.getCreateTime());
            issueLog.setStatus(990);

            logDetail = new BuildingIssueLogDetail();

            logDetail.setArea_id(-1L);
            logDetail.setPos_x(-1);
            logDetail.setPos_y(-1);
            logDetail.setType(-1);
            logDetail.setPlan_end_on(-1L);
            logDetail.setEnd_on(-1L);
            logDetail.setCondition(-1);
            logDetail.setCategory_cls(-1);
            logDetail.setRepairer_id(-1L);
            logDetail.setRepairer_follower_ids("-1");
            logDetail.setCategory_key("-1");
            logDetail.setDrawing_md5("-1");
            logDetail.setCheck_item_key("-1");
            logDetail.setIssue_reason(-1L);
            logDetail.setIssue_reason_detail("-1");
            logDetail.setIssue_suggest("-1");
            logDetail.setPotential_risk("-1");
            logDetail.setPreventive_action_detail("-1");
            // "-1-1" is the two "-1" fallbacks joined, which is the same text buildIssueLog hashes
            // when neither the issue nor the old issue has a category key or a check item key.
            logDetail.setCheck_item_md5(FileMd5Util.getStringMd5("-1-1"));
            logDetail.setRevoke_reason("-1");

            logDetail.setDesc("-1");
            logDetail.setMedia_info(new ArrayList<>());
            logDetail.setMedia_md5_list("-1");

            issueLog.setDetail(logDetail);

            issueLogs.add(issueLog);
        }

        return issueLogs;
    }

    /**
     * Builds the log for one save. For most fields the detail holds the new value when oldIssue is
     * null or the value differs, and -1 or "-1" when it is unchanged, so a first save logs
     * everything. Score, control stage and level are copied every time. Status and the three md5
     * or media arguments go on the log itself.
     */
    public BuildingIssueLog buildIssueLog(BuildingIssue issue,
                                          BuildingIssue oldIssue, String attachment_md5_list, List<MediaMd5> media_md5_list,
                                          String desc, String audio_md5_list, Long serverTime, boolean isModifyCheckItem, SaveDescInfo descInfo) {

        BuildingIssueLog issueLog = new BuildingIssueLog();

        issueLog.setUuid(StringUtil.generateUuid());
        issueLog.setProject_id(issue.getProject_id());
        issueLog.setTask_id(issue.getTask_id());
        issueLog.setSender_id(UserPreferences.getInstance().getUserId());

        issueLog.setDesc(desc);
        issueLog.setAttachment_md5_list(attachment_md5_list);
        issueLog.setMedia_md5_list(media_md5_list);

        issueLog.setClient_create_at(serverTime);
        issueLog.setUpdate_at(serverTime);

        issueLog.setUpload_flag(1);

        issueLog.setIssue_uuid(issue.getUuid());
        issueLog.setAudio_md5_list(audio_md5_list);
        issueLog.setMemo_audio_md5_list("");

        // A new issue or a status change logs the new status. An unchanged status logs 990.
        if (oldIssue == null || !oldIssue.getStatus().equals(issue.getStatus())) {
            issueLog.setStatus(issue.getStatus());
        } else {
            issueLog.setStatus(990);
        }

        //****************************************** detail ******************************************

        BuildingIssueLogDetail detail = new BuildingIssueLogDetail();

        // Example: old area 5 and new area 5 give -1; a new area 7 gives 7. The Long values are
        // compared with equals, so the old value must be non-null.
        detail.setArea_id(oldIssue == null || !oldIssue.getArea_id().equals(issue.getArea_id()) ?
                issue.getArea_id() : -1L);

        detail.setPos_x(oldIssue == null || !oldIssue.getPos_x().equals(issue.getPos_x()) ?
                issue.getPos_x() : -1);
        detail.setPos_y(oldIssue == null || !oldIssue.getPos_y().equals(issue.getPos_y()) ?
                issue.getPos_y() : -1);

        detail.setType(oldIssue == null || oldIssue.getType() != issue.getType() ?
                issue.getType() : -1);

        detail.setPlan_end_on(oldIssue == null || !oldIssue.getPlan_end_on().equals(issue.getPlan_end_on()) ?
                issue.getPlan_end_on() : -1L);
        detail.setEnd_on(oldIssue == null || !oldIssue.getEnd_on().equals(issue.getEnd_on()) ?
                issue.getEnd_on() : -1L);
        detail.setCondition(oldIssue == null || !oldIssue.getCondition().equals(issue.getCondition()) ?
                issue.getCondition() : -1);
        detail.setCategory_cls(oldIssue == null || !oldIssue.getCategory_cls().equals(issue.getCategory_cls()) ?
                issue.getCategory_cls() : -1);

        // 修改检查项时，要保存repairer信息
        if (oldIssue == null
                || !oldIssue.getRepairer_id().equals(issue.getRepairer_id())
                || !SqlUtils.isSameIdList(oldIssue.getRepairer_follower_ids(), issue.getRepairer_follower_ids())) {
            detail.setRepairer_id(issue.getRepairer_id());
            detail.setRepairer_follower_ids(issue.getRepairer_follower_ids());
        } else {
            // The repairer id and follower ids are logged together. Both are logged when either
            // one differs; follower lists are compared with SqlUtils.isSameIdList, not as text.
            // When nothing changed, they are logged only if the caller flags a check item edit,
            // and otherwise both are -1.
            if (isModifyCheckItem) {
                detail.setRepairer_id(issue.getRepairer_id());
                detail.setRepairer_follower_ids(issue.getRepairer_follower_ids());
            } else {
                detail.setRepairer_id(-1L);
                detail.setRepairer_follower_ids("-1");
            }
        }

        // The key fields use the opposite test. "-1" is logged when an old issue exists and its
        // value is empty or equal to the new one; otherwise the new value is logged. Example: old
        // "K1" and new "K2" log "K2"; old "K1" and new "K1" log "-1".
        detail.setCategory_key(oldIssue != null && (TextUtils.isEmpty(oldIssue.getCategory_key()) || oldIssue.getCategory_key().equals(issue.getCategory_key())) ?
                "-1" : issue.getCategory_key());

        detail.setDrawing_md5(oldIssue != null && (TextUtils.isEmpty(oldIssue.getDrawing_md5()) || oldIssue.getDrawing_md5().equals(issue.getDrawing_md5())) ?
                "-1" : issue.getDrawing_md5());
        detail.setCheck_item_key(oldIssue != null && (TextUtils.isEmpty(oldIssue.getCheck_item_key()) || oldIssue.getCheck_item_key().equals(issue.getCheck_item_key())) ?
                "-1" : issue.getCheck_item_key());

        // 旧问题的detail可能为空
        boolean detailExist = oldIssue != null && oldIssue.getDetail() != null;
        // Long.valueOf keeps both branches of the conditional typed as Long, so a null new reason
        // is passed on as null instead of being unboxed, which would throw.
        detail.setIssue_reason(detailExist
                        && (oldIssue.getDetail().getIssue_reason() == null
                        || oldIssue.getDetail().getIssue_reason().equals(issue.getDetail().getIssue_reason())) ?
                Long.valueOf(-1L) : issue.getDetail().getIssue_reason());

        detail.setIssue_reason_detail(detailExist
                        && (oldIssue.getDetail().getIssue_reason_detail() == null
                        || oldIssue.getDetail().getIssue_reason_detail().equals(issue.getDetail().getIssue_reason_detail())) ?
                "-1" : issue.getDetail().getIssue_reason_detail());
        detail.setIssue_suggest(detailExist
                        && (oldIssue.getDetail().getIssue_suggest() == null
                        || oldIssue.getDetail().getIssue_suggest().equals(issue.getDetail().getIssue_suggest())) ?
                "-1" : issue.getDetail().getIssue_suggest());

        detail.setPotential_risk(detailExist
                        && (oldIssue.getDetail().getPotential_risk() == null
                        || oldIssue.getDetail().getPotential_risk().equals(issue.getDetail().getPotential_risk())) ?
                "-1" : issue.getDetail().getPotential_risk());
        detail.setPreventive_action_detail(detailExist
                        && (oldIssue.getDetail().getPreventive_action_detail() == null
                        || oldIssue.getDetail().getPreventive_action_detail().equals(issue.getDetail().getPreventive_action_detail())) ?
                "-1" : issue.getDetail().getPreventive_action_detail());

        // The md5 of the category key followed by the check item key. Each falls back to the old
        // issue's value, then to "-1". Example: category "C1", an empty check item key and an old
        // check item "I9" hash "C1I9"; with nothing set anywhere it is "-1-1".
        detail.setCheck_item_md5(FileMd5Util.getStringMd5((!TextUtils.isEmpty(issue.getCategory_key()) ? issue.getCategory_key() :
                oldIssue != null && !TextUtils.isEmpty(oldIssue.getCategory_key()) ? oldIssue.getCategory_key() :
                        "-1") + (!TextUtils.isEmpty(issue.getCheck_item_key()) ? issue.getCheck_item_key() :
                oldIssue != null && !TextUtils.isEmpty(oldIssue.getCheck_item_key()) ? oldIssue.getCheck_item_key() :
                        "-1")));

        // Status 80 logs desc as the revoke reason. saveIssue changes 80 to 50 only after this log
        // is built.
        detail.setRevoke_reason(issue.getStatus() == 80 ?
                desc : "-1");

        // The detail desc is the issue content only when a base description was given, which is
        // when saveIssue's edit branch replaced the content.
        detail.setDesc(!TextUtils.isEmpty(descInfo.getBaseDesc()) ?
                issue.getContent() : "-1");

        // A non-null base photo list logs the issue's media list both as objects and as a Gson
        // JSON string. Otherwise the media info is an empty list and the md5 text is "-1".
        if (descInfo.getBasePhotoInfoList() != null) {
            detail.setMedia_info(issue.getMedia_md5_list());
            Gson gson = new Gson();
            detail.setMedia_md5_list(gson.toJson(issue.getMedia_md5_list()));
        } else {
            detail.setMedia_info(new ArrayList<MediaMd5>());
            detail.setMedia_md5_list("-1");
        }

        // These three are copied whether or not they changed; the level comes from the issue, not
        // its detail.
        detail.setScore(issue.getDetail().getScore());
        detail.setControl_stage(issue.getDetail().getControl_stage());
        detail.setLevel(issue.getLevel());
        issueLog.setDetail(detail);

        return issueLog;
    }

    /**
     * Builds a log that records only a status. Every detail field holds its -1 placeholder,
     * client_create_at is 0 and the memo md5 list is null, whereas buildAudioLogs uses "" and the
     * recording time.
     */
    public BuildingIssueLog buildStatusLog(String issue_uuid, Long project_id, Long task_id, int status) {

        BuildingIssueLog issueLog = new BuildingIssueLog();

        issueLog.setUuid(StringUtil.generateUuid());
        issueLog.setProject_id(project_id);
        issueLog.setTask_id(task_id);
        issueLog.setSender_id(UserPreferences.getInstance().getUserId());

        issueLog.setDesc("");
        issueLog.setAttachment_md5_list("");

        long updateAt = ServerTimeHelper.getServerTimeMillis();
        issueLog.setUpdate_at(updateAt);

        issueLog.setUpload_flag(1);

        issueLog.setIssue_uuid(issue_uuid);
        issueLog.setAudio_md5_list("");
        issueLog.setMemo_audio_md5_list(null);
        issueLog.setClient_create_at(0L);
        issueLog.setStatus(status);

        //****************************************** detail ******************************************

        BuildingIssueLogDetail detail = new BuildingIssueLogDetail();

        detail.setArea_id(-1L);

        detail.setPos_x(-1);
        detail.setPos_y(-1);

        detail.setType(-1);

        detail.setPlan_end_on(-1L);
        detail.setEnd_on(-1L);
        detail.setCondition(-1);
        detail.setCategory_cls(-1);

        detail.setRepairer_id(-1L);
        detail.setRepairer_follower_ids("-1");

        detail.setCategory_key("-1");
        detail.setDrawing_md5("-1");
        detail.setCheck_item_key("-1");

        detail.setIssue_reason(-1L);
        detail.setIssue_reason_detail("-1");
        detail.setIssue_suggest("-1");

        detail.setPotential_risk("-1");
        detail.setPreventive_action_detail("-1");

        detail.setCheck_item_md5(FileMd5Util.getStringMd5("-1-1"));

        detail.setDesc("-1");

        detail.setMedia_info(new ArrayList<MediaMd5>());

        detail.setMedia_md5_list("-1");

        issueLog.setDetail(detail);

        return issueLog;
    }

    //更新计划完成时间
    public void updateRepairTime(List<String> issue_uuids, Long plan_repair_time) {
        // Issues not found by their uuid are skipped. Each found issue goes through saveIssue on
        // its own, with just the uuid and the repair time, so each gets its own log, task update
        // mark, sync run and search refresh.
        if (ListUtils.isEmpty(issue_uuids)) {
            return;
        }

        List<BuildingIssue> issueList = loadIssuesByUuids(issue_uuids);

        for (BuildingIssue issue : issueList) {
            SaveIssueInfo issueWrap = new SaveIssueInfo();
            issueWrap.setUuid(issue.getUuid());
            issueWrap.setRepairTime(plan_repair_time);

            saveIssue(issueWrap, new SaveDescInfo());

        }
    }

    /**
     * Above 900 uuids, the list is split by SqlUtils.partitionList and one IN query runs per
     * chunk, because SQLite limits the number of bound parameters per statement. Results are
     * concatenated chunk by chunk, and uuids with no row are simply missing.
     */
    public List<BuildingIssue> loadIssuesByUuids(List<String> _uuids) {

        List<BuildingIssue> issueList;

        // uuid过多时分批查询
        if (_uuids.size() > 900) {
            issueList = new ArrayList<>();
            List<String> _uuidList = new ArrayList<>(_uuids);

            List<List<String>> _uuidListList = SqlUtils.partitionList(_uuidList);

            for (List<String> _uuidList_inner : _uuidListList) {

                QueryBuilder<BuildingIssue> query = getIssueDao().queryBuilder();
                query.where(BuildingIssueDao.Properties.Uuid.in(_uuidList_inner));

                List<BuildingIssue> issuesInner = query.build().list();

                issueList.addAll(issuesInner);
            }
        } else {
            QueryBuilder<BuildingIssue> query = getIssueDao().queryBuilder();
            query.where(BuildingIssueDao.Properties.Uuid.in(_uuids));

            issueList = query.build().list();
        }

        return issueList;
    }

    /**
     * Sets the offset on the caller's condition object, so the offset stays on that object after
     * the call.
     */
    public List<BuildingIssue> queryIssuesPage(IssueFilterCondition condition, Integer pageOffset) {

        condition.setOffset(pageOffset);
        return queryIssues(condition);
    }

    /**
     * 根据过滤条件获取问题列表
     */
    public List<BuildingIssue> queryIssues(IssueFilterCondition condition) {
        // detachAll clears greenDAO's identity scope, so the query returns entities read fresh
        // from the database instead of cached instances changed in memory.
        getIssueDao().detachAll();

        long t = System.currentTimeMillis();

        QueryBuilder<BuildingIssue> query = getIssueDao().queryBuilder();
        applyFilterCondition(query, condition);

        List<BuildingIssue> list = query.build().list();

        // Logs the number of rows and the elapsed milliseconds.
        Logger.log(String.format("根据过滤条件获取问题%d个,耗时:%dms", list.size(), System.currentTimeMillis() - t));

        return list;
    }

    /**
     * Each where call ANDs its condition onto the query, and each whereOr adds one OR group that
     * is ANDed with the rest. greenDAO's whereOr and or take two conditions plus an array of
     * extras, which is why every group below switches on its size. A null condition leaves only
     * distinct, so every row matches.
     */
    private void applyFilterCondition(QueryBuilder<BuildingIssue> query, IssueFilterCondition condition) {

        query.distinct();

        if (condition == null) {
            return;
        }

        if (condition.getProjectId() != null) {
            query.where(BuildingIssueDao.Properties.Project_id.eq(condition.getProjectId()));
        }

        if (condition.getTaskId() != null) {
            query.where(BuildingIssueDao.Properties.Task_id.eq(condition.getTaskId()));
        }

        if (condition.getTaskIds() != null && condition.getTaskIds().size() > 0) {
            query.where(BuildingIssueDao.Properties.Task_id.in(condition.getTaskIds()));
        }

        if (condition.getCheckItemKey() != null) {
            query.where(BuildingIssueDao.Properties.Check_item_key.eq(condition.getCheckItemKey()));
        }

        // A category_cls of 0 counts as no filter.
        if (condition.getCategoryCls() != null && condition.getCategoryCls() != 0) {
            query.where(BuildingIssueDao.Properties.Category_cls.eq(condition.getCategoryCls()));
        }

        if (condition.getSenderId() != null) {
            query.where(BuildingIssueDao.Properties.Sender_id.eq(condition.getSenderId()));
        }

        List<String> categoryKeyList = condition.getCategoryKeyList();
        List<String> checkItemKeyList = condition.getCheckItemKeyList();

        // Category keys and check item keys together form a single OR group. Example: one category
        // and two check items give whereNum 3, so the call is whereOr(c0, i0, [i1]). Two non-null
        // but empty lists give 0 and add no filter.
        if (categoryKeyList != null || checkItemKeyList != null) {

            int categoryKeyNum = categoryKeyList == null ? 0 : categoryKeyList.size();
            int checkItemKeyNum = checkItemKeyList == null ? 0 : checkItemKeyList.size();

            // 类别和检查项的条件之间为"或"
            int whereNum = categoryKeyNum + checkItemKeyNum;
            WhereCondition[] whereConArray = new WhereCondition[whereNum];

            for (int i = 0; i < categoryKeyNum; i++) {
                String categoryKey = categoryKeyList.get(i);
                whereConArray[i] = BuildingIssueDao.Properties.Category_path_and_key.like(SqlUtils.likePattern(categoryKey, "/"));
            }
            for (int i = 0; i < checkItemKeyNum; i++) {
                String checkItemKey = checkItemKeyList.get(i);
                whereConArray[categoryKeyNum + i] = BuildingIssueDao.Properties.Check_item_path_and_key.like(SqlUtils.likePattern(checkItemKey, "/"));
            }
            switch (whereNum) {
                case 0:
                    break;
                case 1:
                    query.where(whereConArray[0]);
                    break;
                case 2:
                    query.whereOr(whereConArray[0], whereConArray[1]);
                    break;
                default:
                    WhereCondition[] conOther = new WhereCondition[whereNum - 2];
                    for (int j = 2; j < whereNum; j++) {
                        conOther[j - 2] = whereConArray[j];
                    }
                    query.whereOr(whereConArray[0], whereConArray[1], conOther);
                    break;
            }
        }


        if (condition.getRepairerId() != null) {
            if (condition.getRepairerId().equals(BuildingConstants.defaultId)) {
                // 未指派整改人且没有跟进人
                query.where(
                        query.or(
                                BuildingIssueDao.Properties.Repairer_id.isNull(),
                                BuildingIssueDao.Properties.Repairer_id.eq(BizConstant.INVALID_ID),
                                BuildingIssueDao.Properties.Repairer_id.eq(0)
                        ),
                        new WhereCondition[]{query.or(
                                BuildingIssueDao.Properties.Repairer_follower_ids.isNull(),
                                BuildingIssueDao.Properties.Repairer_follower_ids.eq("")
                        )});

            } else {
                // Any other repairer id matches issues where it is the repairer, or where the
                // follower id text matches it through SqlUtils.likePattern.
                query.whereOr(
                        BuildingIssueDao.Properties.Repairer_id.eq(condition.getRepairerId()),
                        BuildingIssueDao.Properties.Repairer_follower_ids.like(SqlUtils.likePattern(
                                String.valueOf(condition.getRepairerId()), "")));
            }
        }

        // Only non-null is checked, so the unassigned flag adds its branch even when it is false.
        // The unassigned branch and the repairer id IN branch are ORed together.
        if (condition.getQueryUnassignedRepairer() != null || condition.getRepairerIdList() != null) {

            WhereCondition[] orCons = null;

            List<WhereCondition> orConsList = new ArrayList<>();
            if (condition.getQueryUnassignedRepairer() != null) {
                orConsList.add(

                        query.or(BuildingIssueDao.Properties.Repairer_id.isNull(),
                                BuildingIssueDao.Properties.Repairer_id.eq(BizConstant.INVALID_ID),
                                BuildingIssueDao.Properties.Repairer_id.eq(0))

                );
            }

            if (condition.getRepairerIdList() != null) {
                orConsList.add(BuildingIssueDao.Properties.Repairer_id.in(condition.getRepairerIdList()));
            }

            int len = orConsList.size();

            switch (len) {
                case 1:
                    query.where(orConsList.get(0));
                    break;
                case 2:
                    query.whereOr(orConsList.get(0), orConsList.get(1));
                    break;
                default:
                    orCons = new WhereCondition[orConsList.size() - 2];
                    for (int i = 2; i < orConsList.size(); i++) {
                        orCons[i - 2] = orConsList.get(i);
                    }
                    query.whereOr(orConsList.get(0), orConsList.get(1), orCons);
            }
        }

        // The unassigned-follower branch and one LIKE per follower id are ORed together. Example:
        // the flag plus two ids gives three conditions, so whereOr(c0, c1, [c2]). An empty id list
        // with no flag adds nothing.
        if (condition.getQueryUnassignedRepairFollowers() != null || condition.getRepairFollowersIdList() != null) {

            WhereCondition[] orCons = null;

            List<WhereCondition> orConsList = new ArrayList<>();
            if (condition.getQueryUnassignedRepairFollowers() != null) {
                // 没有跟进人
                orConsList.add(

                        query.or(BuildingIssueDao.Properties.Repairer_follower_ids.isNull(),
                                BuildingIssueDao.Properties.Repairer_follower_ids.eq(""))

                );
            }

            if (condition.getRepairFollowersIdList() != null) {
                for (Long userId : condition.getRepairFollowersIdList()) {
                    orConsList.add(BuildingIssueDao.Properties.Repairer_follower_ids.like(SqlUtils.likePattern(String.valueOf(userId), "")));
                }
            }

            int len = orConsList.size();

            switch (len) {
                case 0:
                    break;
                case 1:
                    query.where(orConsList.get(0));
                    break;
                case 2:
                    query.whereOr(orConsList.get(0), orConsList.get(1));
                    break;
                default:
                    orCons = new WhereCondition[orConsList.size() - 2];
                    for (int i = 2; i < orConsList.size(); i++) {
                        orCons[i - 2] = orConsList.get(i);
                    }
                    query.whereOr(orConsList.get(0), orConsList.get(1), orCons);
            }
        }

        if (condition.getNotRepairerId() != null) {
            query.where(BuildingIssueDao.Properties.Repairer_id.notEq(condition.getNotRepairerId()));
        }

        if (condition.getNotFollowRepairerId() != null) {
            // Raw SQL text with the id placed between % wildcards, so it excludes rows whose
            // follower column text contains those digits anywhere.
            WhereCondition followCon = new WhereCondition.StringCondition(BuildingIssueDao.Properties.Repairer_follower_ids.columnName + " NOT LIKE \"%"
                    + condition.getNotFollowRepairerId() + "%\" ");
            query.where(followCon);

        }


        if (!ListUtils.isEmpty(condition.getUserCareScopeList())) {
            applyCareScopeFilters(query, condition.getUserCareScopeList());
        }

        if (condition.getCategoryKeyInPath() != null) {
            query.where(BuildingIssueDao.Properties.Category_path_and_key.like(SqlUtils.likePattern(condition.getCategoryKeyInPath(), "/")));
        }

        // Each area id matches the area path through SqlUtils.likePattern, and all of them are
        // ORed together into one group.
        if (!ListUtils.isEmpty(condition.getAreaIdInPathList())) {
            int len;
            List<WhereCondition> condList = new ArrayList<>();
            WhereCondition conDur_1;
            WhereCondition conDur_2;
            for (Long id : condition.getAreaIdInPathList()) {

                condList.add(BuildingIssueDao.Properties.Area_path_and_id.like(SqlUtils.likePattern(String.valueOf(id), "/")));
            }
            len = condList.size();
            switch (len) {
                case 1:
                    query.where(condList.get(0));
                    break;
                case 2:
                    conDur_1 = condList.get(0);
                    conDur_2 = condList.get(1);
                    query.whereOr(conDur_1, conDur_2);
                    break;
                default:
                    conDur_1 = condList.get(0);
                    conDur_2 = condList.get(1);
                    WhereCondition[] conOther = new WhereCondition[condList.size() - 2];
                    for (int i = 2; i < condList.size(); i++) {
                        conOther[i - 2] = condList.get(i);
                    }
                    query.whereOr(conDur_1, conDur_2, conOther);
                    break;
            }
        }

        if (condition.getAreaId() != null) {
            query.where(BuildingIssueDao.Properties.Area_id.eq(condition.getAreaId()));
        }

        if (condition.getAreaIdInPath() != null) {
            query.where(BuildingIssueDao.Properties.Area_path_and_id.like(SqlUtils.likePattern(condition.getAreaIdInPath().toString(), "/")));
        }

        if (condition.getStatus() != null) {
            // 601: 查询状态既不是60也不是10的问题
            if (condition.getStatus().equals(601)) {
                query.where(BuildingIssueDao.Properties.Status.notEq(60));
                query.where(BuildingIssueDao.Properties.Status.notEq(10));
            } else {
                query.where(BuildingIssueDao.Properties.Status.eq(condition.getStatus()));
            }
        }

        // When 601 appears in the list, the rest of the list is ignored. Example: [20, 601] gives
        // status not 60 and not 10, which also matches 30 or 50.
        if (!ListUtils.isEmpty(condition.getStatusList())) {
            if (condition.getStatusList().contains(601)) {
                query.where(BuildingIssueDao.Properties.Status.notEq(60));
                query.where(BuildingIssueDao.Properties.Status.notEq(10));
            } else {
                query.where(BuildingIssueDao.Properties.Status.in(condition.getStatusList()));
            }
        }

        if (condition.getRepairTimeBegin() != null) {
            query.where(BuildingIssueDao.Properties.Plan_end_on.ge(condition.getRepairTimeBegin()));
        }

        if (condition.getRepairTimeEnd() != null) {
            query.where(BuildingIssueDao.Properties.Plan_end_on.le(condition.getRepairTimeEnd()));
        }

        // Each scope becomes one branch, the branches are ORed, and the whole group is ANDed with
        // type equal to 1. Example: scopes (null, null) and (1000, 2000) give plan_end_on = 0 OR
        // plan_end_on between 1000 and 2000. An end-only scope also excludes 0, since 0 is at or
        // below any end.
        if (condition.getTimeScopeList() != null) {
            List<TimeScope> timeScopeList = condition.getTimeScopeList();
            int whereNum = timeScopeList.size();
            WhereCondition[] whereConArray = new WhereCondition[whereNum];

            TimeScope timeScope;
            WhereCondition predicate_0;
            WhereCondition predicate_1;
            for (int i = 0; i < timeScopeList.size(); i++) {
                timeScope = timeScopeList.get(i);
                if (timeScope.getBegin() == null && timeScope.getEnd() == null) {
                    // 起止时间都为空时，匹配没有计划完成时间的问题
                    whereConArray[i] = BuildingIssueDao.Properties.Plan_end_on.eq(0);
                } else if (timeScope.getBegin() != null && timeScope.getEnd() != null) {
                    whereConArray[i] = query.and(BuildingIssueDao.Properties.Plan_end_on.ge(timeScope.getBegin()),
                            BuildingIssueDao.Properties.Plan_end_on.le(timeScope.getEnd()));
                } else if (timeScope.getBegin() != null) {
                    whereConArray[i] = BuildingIssueDao.Properties.Plan_end_on.ge(timeScope.getBegin());
                } else if (timeScope.getEnd() != null) {
                    predicate_0 = BuildingIssueDao.Properties.Plan_end_on.le(timeScope.getEnd());
                    predicate_1 = BuildingIssueDao.Properties.Plan_end_on.notEq(0);
                    whereConArray[i] = query.and(predicate_0, predicate_1);
                }
            }
            WhereCondition con = null;
            if (whereNum == 1) {
                con = whereConArray[0];
            } else if (whereNum == 2) {
                con = query.or(whereConArray[0], whereConArray[1]);
            } else if (whereNum > 2) {
                WhereCondition[] conOther = new WhereCondition[whereNum - 2];
                for (int i = 2; i < whereNum; i++) {
                    conOther[i - 2] = whereConArray[i];
                }
                con = query.or(whereConArray[0], whereConArray[1], conOther);
            }
            query.where(con, new WhereCondition[]{BuildingIssueDao.Properties.Type.eq(1)});
        }

        // True matches a null or 0 plan_end_on; false requires a value that is neither null nor 0.
        if (condition.getRepairEmpty() != null) {
            if (condition.getRepairEmpty()) {
                query.whereOr(BuildingIssueDao.Properties.Plan_end_on.isNull(), BuildingIssueDao.Properties.Plan_end_on.eq(0));
            } else {
                query.where(BuildingIssueDao.Properties.Plan_end_on.isNotNull());
                query.where(BuildingIssueDao.Properties.Plan_end_on.notEq(0));
            }
        }

        // Keeps only issues that the current user approves, with one ORed branch per task from
        // buildTaskFilters.
        if (ObjectUtil.isEqual(condition.getCheckCanAudit(), true)) {

            int len;
            List<WhereCondition> condList = buildTaskFilters(query, condition);
            len = condList.size();
            switch (len) {
                case 0:
                    // No task to approve in: no status is -1, so nothing matches.
                    query.where(BuildingIssueDao.Properties.Status.eq(-1));
                    break;
                case 1:
                    query.where(condList.get(0));
                    break;
                case 2:
                    query.whereOr(condList.get(0), condList.get(1));
                    break;
                default:

                    WhereCondition conDur_1 = condList.get(0);
                    WhereCondition conDur_2 = condList.get(1);
                    WhereCondition[] conOther = new WhereCondition[condList.size() - 2];
                    for (int i = 2; i < condList.size(); i++) {
                        conOther[i - 2] = condList.get(i);
                    }
                    query.whereOr(conDur_1, conDur_2, conOther);
                    break;
            }
        }

        // The task filter is added only when the squad maps to a task. The sender filter always
        // applies, with the squad's user ids.
        if (condition.getCheckSquadId() != null) {
            Long task_id = SquadHelper.getInstance().getSquadTaskId(condition.getCheckSquadId());
            if (task_id != null) {
                query.where(BuildingIssueDao.Properties.Task_id.eq(task_id));
            }
            List<Long> senderIdList = SquadHelper.getInstance().getUserIdsInSquad(condition.getCheckSquadId());
            query.where(BuildingIssueDao.Properties.Sender_id.in(senderIdList));
        }
        if (condition.getSquadUserIdList() != null) {
            query.where(BuildingIssueDao.Properties.Sender_id.in(condition.getSquadUserIdList()));
        }
        if (condition.getCheckerIdList() != null) {
            query.where(BuildingIssueDao.Properties.Sender_id.in(condition.getCheckerIdList()));
        }

        // Each time range uses both bounds of the TimeScope, so both begin and end are expected to
        // be set.
        if (condition.getCheckTime() != null) {
            TimeScope timeScope = condition.getCheckTime();
            query.where(BuildingIssueDao.Properties.Client_create_at.ge(timeScope.getBegin()));
            query.where(BuildingIssueDao.Properties.Client_create_at.le(timeScope.getEnd()));
        }

        if (condition.getRepairFinishTime() != null) {
            TimeScope timeScope = condition.getRepairFinishTime();
            query.where(BuildingIssueDao.Properties.End_on.ge(timeScope.getBegin()));
            query.where(BuildingIssueDao.Properties.End_on.le(timeScope.getEnd()));
        }

        if (condition.getDestroyTime() != null) {
            TimeScope timeScope = condition.getDestroyTime();
            query.where(BuildingIssueDao.Properties.Destroy_at.ge(timeScope.getBegin()));
            query.where(BuildingIssueDao.Properties.Destroy_at.le(timeScope.getEnd()));
        }

        // When greenDAO builds the query, it rejects an offset that has no limit, so an offset
        // needs a limit on the same condition.
        if (condition.getLimit() != null) {
            Integer maxRow = condition.getLimit();
            query.limit(maxRow);
        }

        if (condition.getOffset() != null) {
            Integer count = condition.getOffset();
            query.offset(count);
        }

        // Only "ASC", matched ignoring case, sorts ascending; any other non-empty text sorts
        // descending.
        if (condition.getOrderProperty() != null && !TextUtils.isEmpty(condition.getOrderAscOrDesc())) {
            if (condition.getOrderAscOrDesc().toUpperCase().equals("ASC")) {
                query.orderAsc(condition.getOrderProperty());
            } else {
                query.orderDesc(condition.getOrderProperty());
            }
        }

        // These branches are ANDed with everything above, including the status IN filter that the
        // same list produced earlier.
        if (condition.getQueryAllMineTodo() != null && condition.getQueryAllMineTodo()) {
            // 按状态列表组合出当前用户待处理问题的条件，各条件之间为"或"
            List<WhereCondition> conditionList = new ArrayList<>();
            // Status 20 counts as the user's own to-do when the user sent the issue.
            if (!ListUtils.isEmpty(condition.getStatusList()) && condition.getStatusList().contains(20)) {
                WhereCondition predicate = query.and(
                        BuildingIssueDao.Properties.Status.eq(20),
                        BuildingIssueDao.Properties.Sender_id.eq(UserPreferences.getInstance().getUserId()));
                conditionList.add(predicate);
            }

            int len;
            WhereCondition status_in_fix;
            // Status 50 counts when the user sent the issue and it falls within a task where the
            // user approves that sender. With no tasks, this branch is left out.
            if (!ListUtils.isEmpty(condition.getStatusList()) && condition.getStatusList().contains(50)) {
                WhereCondition predicate_status_in_fixed_and_send_check_in_myself = query.and(
                        BuildingIssueDao.Properties.Status.eq(50),
                        BuildingIssueDao.Properties.Sender_id.eq(UserPreferences.getInstance().getUserId()));

                List<WhereCondition> predicates_checkerId_after_filtered = buildTaskFilters(query, condition);
                len = predicates_checkerId_after_filtered.size();
                switch (len) {
                    case 0:
                        break;
                    case 1:
                        conditionList.add(query.and(predicate_status_in_fixed_and_send_check_in_myself,
                                predicates_checkerId_after_filtered.get(0)));
                        break;
                    case 2:
                        conditionList.add(query.and(predicate_status_in_fixed_and_send_check_in_myself,
                                query.or(predicates_checkerId_after_filtered.get(0), predicates_checkerId_after_filtered.get(1))));
                        break;
                    default:
                        WhereCondition conDur_1 = predicates_checkerId_after_filtered.get(0);
                        WhereCondition conDur_2 = predicates_checkerId_after_filtered.get(1);
                        WhereCondition[] conOther = new WhereCondition[predicates_checkerId_after_filtered.size() - 2];
                        for (int i = 2; i < predicates_checkerId_after_filtered.size(); i++) {
                            conOther[i - 2] = predicates_checkerId_after_filtered.get(i);
                        }
                        conditionList.add(query.and(predicate_status_in_fixed_and_send_check_in_myself,
                                query.or(conDur_1, conDur_2, conOther)));
                        break;
                }

                // The user's care scopes are applied to the whole query, not only to the status 50
                // branch, so they narrow the other to-do branches as well.
                List<BuildingUserCareScope> careScopeList = UserCareScopeHelper.getInstance()
                        .queryUserCareScopes(condition.getProjectId(), UserPreferences.getInstance().getUserId());
                if (!ListUtils.isEmpty(careScopeList)) {
                    applyCareScopeFilters(query, careScopeList);
                }
            }

            // Status 30 counts when the user is the repairer or the follower text matches the
            // user's id.
            if (!ListUtils.isEmpty(condition.getStatusList()) && condition.getStatusList().contains(30)) {
                status_in_fix = BuildingIssueDao.Properties.Status.eq(30);
                WhereCondition repaire_login_id_status = BuildingIssueDao.Properties.Repairer_id.eq(UserPreferences.getInstance().getUserId());

                WhereCondition repaire_follow_status = query.or(repaire_login_id_status,
                        BuildingIssueDao.Properties.Repairer_follower_ids.like(SqlUtils.likePattern(String.valueOf(UserPreferences.getInstance().getUserId()), "")));

                WhereCondition predicate_for_my_FixingIssue_cond = query.and(status_in_fix, repaire_follow_status);

                conditionList.add(predicate_for_my_FixingIssue_cond);
            }


            len = conditionList.size();
            switch (len) {
                case 0:
                    // No status of the user's own to-dos: no status is -1, so nothing matches.
                    query.where(BuildingIssueDao.Properties.Status.eq(-1));
                    break;
                case 1:
                    query.where(conditionList.get(0));
                    break;
                case 2:
                    query.whereOr(conditionList.get(0), conditionList.get(1));
                    break;
                default:
                    WhereCondition conDur_1 = conditionList.get(0);
                    WhereCondition conDur_2 = conditionList.get(1);
                    WhereCondition[] conOther = new WhereCondition[conditionList.size() - 2];
                    for (int i = 2; i < conditionList.size(); i++) {
                        conOther[i - 2] = conditionList.get(i);
                    }
                    query.whereOr(conDur_1, conDur_2, conOther);
                    break;
            }
        }
    }

    /**
     * Takes task ids from the single task id, then from the task id list, then from every task of
     * the project, then from every task. Each task gives one condition: its task id plus the
     * senders whose issues the current user approves. An empty task set returns an empty list.
     */
    private List<WhereCondition> buildTaskFilters(QueryBuilder<BuildingIssue> qb, IssueFilterCondition condition) {

        List<Long> taskIdList = new ArrayList<>();
        if (condition.getTaskId() != null) {
            taskIdList.add(condition.getTaskId());
        } else if (condition.getTaskIds() != null && condition.getTaskIds().size() > 0) {
            taskIdList.addAll(condition.getTaskIds());
        } else if (condition.getProjectId() != null) {
            TaskFilterCondition filterCondition = new TaskFilterCondition();
            filterCondition.setProjectId(condition.getProjectId());
            // With only a project id, the approver filters cover every task of that project; with
            // no task or project, the next branch covers every task.
            taskIdList.addAll(taskService.queryTaskIds(filterCondition));
        } else {
            taskIdList.addAll(taskService.queryTaskIds(new TaskFilterCondition()));
        }

        if (taskIdList.isEmpty()) {
            return new ArrayList<>();
        }

        TaskRoleManager roleManager = TaskRoleManager.getInstance();
        Long userId = UserPreferences.getInstance().getUserId();
        List<WhereCondition> predicateList = new ArrayList<>();
        for (Long taskId : taskIdList) {
            // Each task yields one condition: the sender is among the users this user approves for
            // that task, AND the task id matches. Callers OR the list together.
            List<Long> senderIdList = roleManager.getApproverUserIds(taskId, userId);
            WhereCondition senderCond = BuildingIssueDao.Properties.Sender_id.in(senderIdList);
            WhereCondition predicate = qb.and(senderCond, BuildingIssueDao.Properties.Task_id.eq(taskId));
            predicateList.add(predicate);
        }
        return predicateList;
    }

    /**
     * Each scope gives (area path matches any of its areas) AND (category path matches any of its
     * keys). The scopes are ORed together and the group is ANDed onto the query. Example: areas
     * [1, 2] and key K give (area 1 OR area 2) AND K. Callers pass a non-empty list.
     */
    private void applyCareScopeFilters(QueryBuilder<BuildingIssue> query, List<BuildingUserCareScope> userCareScopeList) {

        WhereCondition conCur;
        List<WhereCondition> conList = new ArrayList<>();
        for (BuildingUserCareScope careScope : userCareScopeList) {
            List<Long> careAreaIdList = careScope.getCareAreaIdList();
            List<String> careCategoryKeyList = careScope.getCareCategoryKeyList();
            if (ListUtils.isEmpty(careAreaIdList)
                    || ListUtils.isEmpty(careCategoryKeyList)) {
                // A scope with no areas or no categories makes the method return at once, and any
                // conditions already built for earlier scopes are dropped.
                return;
            }

            List<WhereCondition> areaCondList = new ArrayList<>();

            for (Long id : careAreaIdList) {
                areaCondList.add(BuildingIssueDao.Properties.Area_path_and_id.like(SqlUtils.likePattern(id.toString(), "/")));
            }
            int len = areaCondList.size();
            switch (len) {
                case 1:
                    conCur = areaCondList.get(0);
                    break;
                case 2:
                    conCur = query.or(areaCondList.get(0), areaCondList.get(1));
                    break;
                default:
                    WhereCondition conDur_1 = areaCondList.get(0);
                    WhereCondition conDur_2 = areaCondList.get(1);
                    WhereCondition[] conOther = new WhereCondition[areaCondList.size() - 2];
                    for (int i = 2; i < areaCondList.size(); i++) {
                        conOther[i - 2] = areaCondList.get(i);
                    }
                    conCur = query.or(conDur_1, conDur_2, conOther);
                    break;
            }
            List<WhereCondition> cateCondList = new ArrayList<>();

            for (String key : careCategoryKeyList) {

                cateCondList.add(BuildingIssueDao.Properties.Category_path_and_key.like(SqlUtils.likePattern(key, "/")));
            }
            int size = cateCondList.size();
            WhereCondition conDur;
            switch (size) {
                case 1:
                    conDur = cateCondList.get(0);
                    break;
                case 2:
                    conDur = query.or(cateCondList.get(0), cateCondList.get(1));
                    break;
                default:
                    WhereCondition conDur_1 = cateCondList.get(0);
                    WhereCondition conDur_2 = cateCondList.get(1);
                    WhereCondition[] conOther = new WhereCondition[cateCondList.size() - 2];
                    for (int i = 2; i < cateCondList.size(); i++) {
                        conOther[i - 2] = cateCondList.get(i);
                    }
                    conDur = query.or(conDur_1, conDur_2, conOther);
                    break;
            }
            WhereCondition con = query.and(conCur, conDur);
            conList.add(con);
        }
        int len = conList.size();
        switch (len) {
            case 1:
                query.where(conList.get(0));
                break;
            case 2:
                query.whereOr(conList.get(0), conList.get(1));
                break;
            default:
                WhereCondition conDur_1 = conList.get(0);
                WhereCondition conDur_2 = conList.get(1);
                WhereCondition[] conOther = new WhereCondition[conList.size() - 2];
                for (int i = 2; i < conList.size(); i++) {
                    conOther[i - 2] = conList.get(i);
                }
                query.whereOr(conDur_1, conDur_2, conOther);
                break;
        }
    }

    /**
     * Uses the same filter as queryIssues and runs it as a count query; the long count is narrowed
     * to int.
     */
    public int countIssues(IssueFilterCondition condition) {
        getIssueDao().detachAll();
        QueryBuilder<BuildingIssue> query = getIssueDao().queryBuilder();

        this.applyFilterCondition(query, condition);
        return (int) query.buildCount().count();
    }

    /**
     * Only issues in status 30 or 20 change. A repairer id of 0 sets status 20 and any other id
     * sets status 30. The id must be non-null, since it is unboxed here. Example: an issue in
     * status 20 given repairer 15 is saved with status 30, and its log records the status change.
     */
    public void updateRepairer(List<String> issue_uuids, Long repairer_id) {

        if (issue_uuids == null || issue_uuids.isEmpty()) {
            return;
        }

        List<BuildingIssue> issueList = loadIssuesByUuids(issue_uuids);

        for (BuildingIssue issue : issueList) {

            if (issue.getStatus() == 30
                    || issue.getStatus() == 20
                    ) {
                SaveIssueInfo issueWrap = new SaveIssueInfo();
                issueWrap.setUuid(issue.getUuid());
                issueWrap.setRepairerId(repairer_id);
                issueWrap.setStatus(repairer_id == 0 ? 20 : 30);

                saveIssue(issueWrap, new SaveDescInfo());

            }
        }
    }

    /**
     * Returns without changes when the uuid is unknown or when IssueHelper reports the issue as
     * synced.
     */
    public void deleteIssue(String uuid) {
        BuildingIssue issue = getIssueDao().load(uuid);
        if (issue == null) {
            return;
        }

        // 只删除未同步的问题
        if (!IssueHelper.getInstance().isNotSynced(issue)) {
            return;
        }

        List<BuildingIssueLog> logs = issue.getIssueLogs();
        // The md5s are read from the logs before the logs are deleted, since the logs are the only
        // record of which files to remove.
        List<String> md5List = getMd5ListFromLogs(logs);

        getIssueLogDao().deleteInTx(logs);

        // Looks up the file resources by those md5s and deletes them for the current user.
        List<FileResource> fileRes = ARouter.getInstance().navigation(FileResourceService.class).getFileResourcesByPaths(md5List);
        ARouter.getInstance().navigation(FileDeleteService.class).deleteFileResources(UserPreferences.getInstance().getUserId(), fileRes);

        getIssueDao().delete(issue);

        BuildingIssueSearchService searchService = ARouter.getInstance().navigation(BuildingIssueSearchService.class);
        searchService.deleteByUuid(issue.getUuid());

        // The task is checked after the issue row is gone, so hasUnuploadedIssues no longer counts
        // it. The need-update mark is cleared only when nothing unuploaded remains.
        BuildingTask task = taskService.getTask(issue.getTask_id());

        // 任务下没有未上传的问题时，取消任务的待更新标记
        if (!BuildingIssueManager.getInstance().hasUnuploadedIssues(task)) {
            List<Long> taskIdList = new ArrayList<>();
            taskIdList.add(task.getTask_id());
            taskService.setNeedUpdate(taskIdList, false);
        }
    }

    /**
     * The sync state is not checked. Only task ids are set on the condition, and an empty or null
     * task list adds no task filter, so every issue matches and gets deleted.
     */
    public void deleteIssuesByTasks(Long user_id, List<Long> task_ids) {
        IssueFilterCondition condition = new IssueFilterCondition();
        condition.setTaskIds(task_ids);
        List<BuildingIssue> issues = queryIssues(condition);

        // 收集所有需删除的BuildingIssueLog
        List<BuildingIssueLog> logs = new ArrayList<>();
        for (BuildingIssue issue : issues) {
            if (issue.getIssueLogs() != null && !issue.getIssueLogs().isEmpty()) {

                logs.addAll(issue.getIssueLogs());
            }

        }

        List<String> md5List = getMd5ListFromLogs(logs);

        List<FileResource> fileRes = ARouter.getInstance().navigation(FileResourceService.class).getFileResourcesByPaths(md5List);
        // The files are deleted under the given user id, not the current user's id.
        ARouter.getInstance().navigation(FileDeleteService.class).deleteFileResources(user_id, fileRes);


        Logger.log("should delete issues size = " + issues.size());
        getIssueDao().deleteInTx(issues);

        getIssueLogDao().deleteInTx(logs);
    }

    /**
     * Uses the first field row for the project and field id. The field counts as shown when its
     * required or display status equals the default value, and also when no row exists.
     */
    public boolean isFieldShown(long project_id, int field_id) {

        QueryBuilder<BuildingIssueField> query = getIssueFieldDao().queryBuilder();
        query.where(BuildingIssueFieldDao.Properties.Project_id.eq(project_id));
        query.where(BuildingIssueFieldDao.Properties.Field_id.eq(field_id));

        List<BuildingIssueField> fields = query.list();

        if (!ListUtils.isEmpty(fields)) {
            BuildingIssueField field = fields.get(0);
            return (field.getRequired_status() == BuildingConstants.Defaults.defaultValue ||
                    field.getDisplay_status() == BuildingConstants.Defaults.defaultValue);

        }

        //默认为显示
        return true;
    }


}
