/*
 * Keeps the local database rows of zone measurement results in step with the server and the user's
 * edits, all through one greenDAO DAO taken from the shared session in DbManager. Upload runs from
 * getUploadableByTaskId, which picks pending rows, into buildUploadZoneResults, which turns each
 * row into a nested upload object. After upload, handleDroppedInfos reads the server's drop list
 * and either deletes rows or marks them in conflict through applyConflict. Every save made with
 * saveZoneResult stamps update_at and flags the owning task. Deletes made with deleteResult first
 * remove the current squad's issue for the zone, but the bulk task delete does not.
 */
package cn.nordalix.measure.biz.manager;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.MeasureZoneResultDao;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssue;
import cn.nordalix.bizcore.db.dataobject.measure.MeasurePointResultData;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZone;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZoneGroupResult;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZoneResult;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.session.SqlUtils;
import cn.nordalix.bizcore.entity.response.ReportDroppedResponse;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.measure.query.IssueGroupParams;
import cn.nordalix.measure.domain.db.DbIndexBO;
import cn.nordalix.measure.domain.region.RegionFilterCondition;
import cn.nordalix.measure.domain.upload.result.UploadGroupData;
import cn.nordalix.measure.domain.upload.result.UploadPointData;
import cn.nordalix.measure.domain.upload.result.UploadZoneResult;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.StringUtil;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * 量测区域检查结果管理类
 */
public class MeasureZoneResultManager {

    /**
     * Built on the first getInstance call and reused after that; the class keeps no other state.
     */
    private static MeasureZoneResultManager instance = null;

    private MeasureZoneResultManager() {

    }

    public static MeasureZoneResultManager getInstance() {
        if (instance == null) {
            instance = new MeasureZoneResultManager();
        }
        return instance;
    }

    /**
     * Looked up from the DbManager session on each call rather than stored in a field.
     */
    public MeasureZoneResultDao getResultDao() {
        return DbManager.getInstance().getDaoSession().getMeasureZoneResultDao();
    }

    /**
     * 封装上传参数
     */
    public List<UploadZoneResult> buildUploadZoneResults(List<MeasureZoneResult> results) {
        // A null or empty input gives an empty list, never null; otherwise there is one upload
        // object per row, in input order.
        List<UploadZoneResult> uploadZoneResults = new ArrayList<>();
        if (results == null || results.isEmpty()) {
            return uploadZoneResults;
        }
        for (MeasureZoneResult result : results) {
            uploadZoneResults.add(toUploadZoneResult(result));
        }
        return uploadZoneResults;
    }


    /**
     * One index per column that this class filters on: task id, zone uuid, region uuid, area id
     * and category key. Each entry pairs the table name, an index name and the DAO column name.
     */
    public List<DbIndexBO> buildDbIndexes() {
        List<DbIndexBO> indexes = new ArrayList<>();
        indexes.add(new DbIndexBO("MEASURE_ZONE_RESULT", "index_zone_result_task_id", MeasureZoneResultDao.Properties.Task_id.columnName));
        indexes.add(new DbIndexBO("MEASURE_ZONE_RESULT", "index_zone_result_zone_uuid", MeasureZoneResultDao.Properties.Zone_uuid.columnName));
        indexes.add(new DbIndexBO("MEASURE_ZONE_RESULT", "index_zone_result_region_uuid", MeasureZoneResultDao.Properties.Region_uuid.columnName));
        indexes.add(new DbIndexBO("MEASURE_ZONE_RESULT", "index_zone_result_area_id", MeasureZoneResultDao.Properties.Area_id.columnName));
        indexes.add(new DbIndexBO("MEASURE_ZONE_RESULT", "index_zone_result_category_key", MeasureZoneResultDao.Properties.Category_key.columnName));
        return indexes;
    }

    /**
     * Splits a synced batch by delete_at: for example, rows A with 0 and B with 5 lead to A being
     * inserted or replaced and B's uuid being deleted. A row that is absent locally and has
     * delete_at > 0 is simply not created.
     */
    public void saveOrDeleteZoneResults(List<MeasureZoneResult> zoneResults) {
        if (zoneResults == null || zoneResults.isEmpty()) {
            return;
        }
        List<MeasureZoneResult> needCreateResults = new ArrayList<>();
        List<String> needDeleteResultUuids = new ArrayList<>();
        for (MeasureZoneResult result : zoneResults) {
            if (result.getDelete_at() > 0) {
                needDeleteResultUuids.add(result.getUuid());
                continue;
            }
            needCreateResults.add(result);
        }
        if (needCreateResults.size() > 0) {
            // Writes and deletes each run in their own transaction, so a failure in the delete
            // step leaves the writes committed.
            getResultDao().insertOrReplaceInTx(needCreateResults);
        }
        if (needDeleteResultUuids.size() > 0) {
            getResultDao().deleteByKeyInTx(needDeleteResultUuids);
        }
        // Clears the DAO identity scope so later loads read the rows as now stored instead of
        // entities cached before this batch.
        getResultDao().detachAll();
    }

    /**
     * 获取需要上传的任务记录
     *
     * @param taskId 任务ID
     * @return 任务修改记录
     */
    public List<MeasureZoneResult> getUploadableByTaskId(Long taskId) {
        // Only rows of the given task whose upload_flag and conflict state make them ready to
        // send.
        QueryBuilder<MeasureZoneResult> resultQueryBuilder = getResultDao().queryBuilder();
        resultQueryBuilder.where(MeasureZoneResultDao.Properties.Task_id.eq(taskId));
        // Three OR'd cases. First, completed rows with flag 1 and no conflict. Second, completed
        // rows with flag 1 in conflict where resolveConflict has set conflict_upload_flag. Third,
        // any row with flag 2, whether complete or in conflict. Completed rows with flag 1 that
        // are in conflict but not yet resolved stay behind.
        resultQueryBuilder.whereOr(
                resultQueryBuilder.and(
                        MeasureZoneResultDao.Properties.Upload_flag.eq(1),
                        MeasureZoneResultDao.Properties.Is_data_completed.eq(true),
                        MeasureZoneResultDao.Properties.Conflict_flag.eq(false)
                ),
                resultQueryBuilder.and(
                        MeasureZoneResultDao.Properties.Upload_flag.eq(1),
                        MeasureZoneResultDao.Properties.Is_data_completed.eq(true),
                        MeasureZoneResultDao.Properties.Conflict_flag.eq(true),
                        MeasureZoneResultDao.Properties.Conflict_upload_flag.eq(true)
                ),
                MeasureZoneResultDao.Properties.Upload_flag.eq(2)
        );
        return resultQueryBuilder.build().list();
    }

    /**
     * 将数据库量测结果转换为上传对象
     *
     * @param result 量测结果
     * @return UploadZoneResult
     */
    private UploadZoneResult toUploadZoneResult(MeasureZoneResult result) {
        // The task id goes out in the list_id field. Region, area and category columns are not
        // sent.
        UploadZoneResult uploadResult = new UploadZoneResult();
        uploadResult.setUuid(result.getUuid());
        uploadResult.setProject_id(result.getProject_id());
        uploadResult.setList_id(result.getTask_id());
        uploadResult.setZone_uuid(result.getZone_uuid());
        uploadResult.setSquad_id(result.getSquad_id());
        uploadResult.setRule_id(result.getRule_id());
        List<UploadGroupData> uploadGroupResults = new ArrayList<>();
        // getData() is looped over directly, so each result and each group must have a non-null
        // data list.
        for (MeasureZoneGroupResult groupResult : result.getData()) {
            UploadGroupData uploadGroupResult = new UploadGroupData();
            uploadGroupResult.setRecorder_id(groupResult.getRecorder_id());
            // The group's update_at is divided by 1000 before sending, so a stored 1234567 is sent
            // as 1234 when the value is integral.
            uploadGroupResult.setUpdate_at(groupResult.getUpdate_at() / 1000);
            uploadGroupResult.setTexture(groupResult.getTexture());
            List<UploadPointData> uploadPointResults = new ArrayList<>();
            for (MeasurePointResultData pointResult : groupResult.getData()) {
                UploadPointData uploadPointResult = new UploadPointData();
                uploadPointResult.setKey(pointResult.getKey());
                uploadPointResult.setData_type(pointResult.getData_type());
                uploadPointResult.setData(pointResult.getData());
                uploadPointResult.setDesign_value_reqd(pointResult.getDesign_value_reqd());
                uploadPointResult.setDesign_value(pointResult.getDesign_value());
                uploadPointResults.add(uploadPointResult);
            }
            uploadGroupResult.setData(uploadPointResults);
            uploadGroupResults.add(uploadGroupResult);
        }
        uploadResult.setData(uploadGroupResults);
        return uploadResult;
    }


    /**
     * 判断是否存在量测冲突数据
     */
    public boolean hasConflict() {
        // Checks every task and squad; limit 1 is enough because only existence matters.
        QueryBuilder<MeasureZoneResult> queryBuilder = getResultDao().queryBuilder();
        queryBuilder.where(MeasureZoneResultDao.Properties.Conflict_flag.eq(true));
        queryBuilder.limit(1);
        return queryBuilder.list().size() > 0;
    }

    /**
     * 处理返回的丢弃结果
     *
     * @param droppedInfos 丢弃数据列表
     */
    public void handleDroppedInfos(List<ReportDroppedResponse.DroppedInfo> droppedInfos) {
        // Handles the server's report of rows it would not accept, matching each by uuid against
        // the local table.
        if (droppedInfos == null || droppedInfos.isEmpty()) {
            return;
        }
        for (ReportDroppedResponse.DroppedInfo droppedInfo : droppedInfos) {
            if (TextUtils.isEmpty(droppedInfo.getUuid())) {
                continue;
            }
            // Entries with an empty uuid, and uuids with no local row, are skipped without error.
            MeasureZoneResult result = MeasureZoneResultManager.getInstance().getResultDao().load(droppedInfo.getUuid());
            if (result == null) {
                continue;
            }
            // Reason 22 removes the row outright and records no conflict; its issue is left as it
            // is.
            if (droppedInfo.getReason_type() == 22) {
                getResultDao().deleteByKey(droppedInfo.getUuid());
            } else {
                // Any other reason marks the row and its issue in conflict and saves it. Reason 61
                // then also deletes the row and the current squad's issue for the zone, so only
                // the issue-side effects of applyConflict remain.
                applyConflict(result, true, droppedInfo);
                if (droppedInfo.getReason_type() == 61) {
                    MeasureZoneResultManager.getInstance().deleteResult(result);
                }
            }
        }
    }

    /**
     * 根据测区uuid统计量测结果
     *
     * @param zoneUuid 测区uuid
     */
    public int countByZoneUuid(String zoneUuid) {
        // Counts rows of every squad and upload state for the zone.
        QueryBuilder<MeasureZoneResult> queryBuilder = getResultDao().queryBuilder();
        queryBuilder.where(MeasureZoneResultDao.Properties.Zone_uuid.eq(zoneUuid));
        return (int) queryBuilder.count();
    }

    /**
     * 解决冲突
     *
     * @param zoneResult 测区检查结果
     */
    public void resolveConflict(MeasureZoneResult zoneResult) {
        // With conflict_flag still true, this flag lets the row match the second case in
        // getUploadableByTaskId so it is sent on the next upload.
        zoneResult.setConflict_upload_flag(true);
        saveZoneResult(zoneResult);
        // The squad may be null if the user has no squad in the task; it is passed on unchanged to
        // the issue lookup.
        Long squadId = MeasureSquadManager.getInstance().findSquadId(zoneResult.getTask_id(), UserPreferences.getInstance().getUserId());
        MeasureZone zone = MeasureZoneManager.getInstance().getZoneByUuid(zoneResult.getZone_uuid());
        MeasureIssue issue = IssueManager.getInstance().findIssueByZone(zone, squadId);
        // Clears only the issue's conflict state; the result row keeps conflict_flag true.
        if (issue != null) {
            issue.setConflict_flag(false);
            issue.setConflict_type(0);
            IssueManager.getInstance().getIssueDao().update(issue);
        }
    }

    /**
     * 保存量测结果信息
     */
    public void saveZoneResult(MeasureZoneResult result) {
        // Millisecond timestamp; findZoneResult relies on it to pick the newest row.
        result.setUpdate_at(System.currentTimeMillis());
        getResultDao().insertOrReplace(result);
        // Every save, conflict marking included, flags the owning task as needing update.
        MeasureTaskManager.getInstance().updateNeedUpdate(result.getTask_id(), true);
    }

    /**
     * 设置测区检查结果和问题的冲突状态
     *
     * @param result 测区检查结果
     * @param flag   冲突标记
     */
    public void applyConflict(MeasureZoneResult result, boolean flag, ReportDroppedResponse.DroppedInfo droppedInfo) {
        result.setConflict_flag(flag);
        // A missing drop record or a null reason type resets the conflict type to 0 and the reason
        // to an empty string, which is how a conflict is cleared when flag is false.
        if (droppedInfo != null && droppedInfo.getReason_type() != null) {
            result.setConflict_type(droppedInfo.getReason_type());
            result.setConflict_reason(droppedInfo.getReason());
        } else {
            result.setConflict_type(0);
            result.setConflict_reason("");
        }
        // Saved through saveZoneResult, so update_at changes and the task is flagged before the
        // issue is updated.
        MeasureZoneResultManager.getInstance().saveZoneResult(result);
        IssueManager.getInstance().updateConflictFlag(result, flag, droppedInfo);
    }

    /**
     * 根据测区uuid获取量测结果
     *
     * @param zoneUuid 测区uuid
     * @param isUpload 是否已上传
     */
    public MeasureZoneResult findZoneResult(String zoneUuid, boolean isUpload) {
        // Returns the newest matching row by update_at, or null if none matches.
        QueryBuilder<MeasureZoneResult> queryBuilder = getResultDao().queryBuilder();
        queryBuilder.where(MeasureZoneResultDao.Properties.Zone_uuid.eq(zoneUuid));
        // isUpload true matches every flag except 1, including 0 and 2. False matches only flag 1,
        // the value createFromZone gives new rows.
        if (isUpload) {
            queryBuilder.where(MeasureZoneResultDao.Properties.Upload_flag.notEq(1));
        } else {
            queryBuilder.where(MeasureZoneResultDao.Properties.Upload_flag.eq(1));
        }
        queryBuilder.orderDesc(MeasureZoneResultDao.Properties.Update_at);
        queryBuilder.limit(1);
        // The zone must exist locally; its task id is needed to find the user's squad.
        MeasureZone zone = MeasureZoneManager.getInstance().getZoneByUuid(zoneUuid);
        Long squadId = MeasureSquadManager.getInstance().findSquadId(zone.getTask_id(), UserPreferences.getInstance().getUserId());
        // With no squad for the user in that task, rows of any squad can be returned.
        if (squadId != null) {
            queryBuilder.where(MeasureZoneResultDao.Properties.Squad_id.eq(squadId));
        }
        List<MeasureZoneResult> list = queryBuilder.list();
        if (list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * 重置量测结果的上传标记和冲突标记
     *
     * @param resultUuids 量测结果uuid列表
     */
    public void resetUploadFlags(List<String> resultUuids) {
        // Uuids with no local row are ignored. All matches are updated in one transaction.
        QueryBuilder<MeasureZoneResult> queryBuilder = getResultDao().queryBuilder();
        queryBuilder.where(SqlUtils.buildInClause(queryBuilder, MeasureZoneResultDao.Properties.Uuid, resultUuids));
        List<MeasureZoneResult> results = queryBuilder.list();
        for (MeasureZoneResult result : results) {
            // Flag 0 takes the row out of getUploadableByTaskId. conflict_upload_flag is left as
            // it was.
            result.setUpload_flag(0);
            result.setConflict_flag(false);
        }
        getResultDao().updateInTx(results);
    }

    /**
     * 条件查询测区结果
     *
     * @param queryParams 查询条件
     * @return 测区结果
     */
    public List<MeasureZoneResult> queryByCondition(IssueGroupParams queryParams) {
        // Each parameter that is present adds an AND condition, so a params object with nothing
        // set returns every row.
        QueryBuilder<MeasureZoneResult> queryBuilder = getResultDao().queryBuilder();
        if (queryParams.getTaskId() != null) {
            queryBuilder.where(MeasureZoneResultDao.Properties.Task_id.eq(queryParams.getTaskId()));
        }
        if (!TextUtils.isEmpty(queryParams.getRegionUuid())) {
            queryBuilder.where(MeasureZoneResultDao.Properties.Region_uuid.eq(queryParams.getRegionUuid()));
        }
        if (!TextUtils.isEmpty(queryParams.getCategoryKey())) {
            queryBuilder.where(MeasureZoneResultDao.Properties.Category_key.eq(queryParams.getCategoryKey()));
        }
        // Matches any of the given keys against the slash-separated category path. whereOr takes
        // two conditions plus varargs, so one key uses where. With three keys p0 and p1 are passed
        // directly and p2 goes in the varargs array.
        if (!ListUtils.isEmpty(queryParams.getCategoryKeys())) {
            List<WhereCondition> p = new ArrayList<>();
            for (String categoryKey : queryParams.getCategoryKeys()) {
                p.add(MeasureZoneResultDao.Properties.Category_path_and_key.like(SqlUtils.likePattern(categoryKey, "/")));
            }
            if (p.size() == 1) {
                queryBuilder.where(p.get(0));
            } else if (p.size() == 2) {
                queryBuilder.whereOr(p.get(0), p.get(1));
            } else {
                queryBuilder.whereOr(p.get(0), p.get(1), p.subList(2, p.size()).toArray(new WhereCondition[]{}));
            }
        }
        // Used only when both task and project are given. It limits results to the areas and
        // categories of that task and project, and a null list from either manager skips that
        // limit.
        if (queryParams.getTaskId() != null && queryParams.getProjectId() != null) {
            List<Area> areaList = AreaManager.getInstance().getAreas(queryParams.getTaskId(), queryParams.getProjectId());
            if (areaList != null) {
                List<Long> areaIds = new ArrayList<>();
                for (Area area : areaList) {
                    areaIds.add(area.getId());
                }
                queryBuilder.where(MeasureZoneResultDao.Properties.Area_id.in(areaIds));
            }
            List<Category> categories = CategoryManager.getInstance().getCategoryList(queryParams.getTaskId(), queryParams.getProjectId());
            if (categories != null) {
                List<String> categoryKeys = CategoryManager.getInstance().extractKeys(categories);
                queryBuilder.where(MeasureZoneResultDao.Properties.Category_key.in(categoryKeys));
            }
        }
        if (queryParams.getSquadId() != null) {
            queryBuilder.where(MeasureZoneResultDao.Properties.Squad_id.eq(queryParams.getSquadId()));
        }
        if (queryParams.getAreaId() != null) {
            // Applies on top of the area list above, so the row must satisfy both.
            queryBuilder.where(MeasureZoneResultDao.Properties.Area_id.eq(queryParams.getAreaId()));
        }
        if (queryParams.getZoneUuid() != null) {
            queryBuilder.where(MeasureZoneResultDao.Properties.Zone_uuid.eq(queryParams.getZoneUuid()));
        }
        return queryBuilder.build().list();
    }

    /**
     * 通过区域筛选条件查询测区结果
     *
     * @param taskId          任务ID
     * @param projectId       项目ID
     * @param areaId          区域ID
     * @param squadId         小组ID
     * @param filterCondition 筛选条件
     * @return 测区结果
     */
    public List<MeasureZoneResult> queryByRegionCondition(Long taskId, Long projectId, Long areaId, Long squadId, RegionFilterCondition filterCondition) {
        // Region uuid and the single category key are never set here, so those filters are not
        // used.
        IssueGroupParams queryParams = new IssueGroupParams();
        queryParams.setTaskId(taskId);
        queryParams.setProjectId(projectId);
        queryParams.setAreaId(areaId);
        queryParams.setSquadId(squadId);
        if (filterCondition != null) {
            queryParams.setCategoryKeys(filterCondition.getCategoryKeyInPathList());
            // When a filter is given, its squad id replaces the squadId argument, even with null,
            // which drops the squad filter.
            queryParams.setSquadId(filterCondition.getSquadId());
        }
        return queryByCondition(queryParams);
    }


    /**
     * 创建测区检查结果
     *
     * @param zone 测区
     */
    public MeasureZoneResult createFromZone(MeasureZone zone) {
        // Builds an unsaved row; the caller must save it. squadId may be null when the user has no
        // squad in the task.
        Long userId = UserPreferences.getInstance().getUserId();
        Long squadId = MeasureSquadManager.getInstance().findSquadId(zone.getTask_id(), userId);
        MeasureZoneResult result = new MeasureZoneResult();
        result.setUuid(StringUtil.generateUuid());
        result.setProject_id(zone.getProject_id());
        result.setTask_id(zone.getTask_id());
        result.setZone_uuid(zone.getUuid());
        result.setRegion_uuid(zone.getRegion_uuid());
        result.setArea_id(zone.getArea_id());
        result.setArea_path_and_id(zone.getArea_path_and_id());
        result.setCategory_key(zone.getCategory_key());
        result.setCategory_path_and_key(zone.getCategory_path_and_key());
        result.setSquad_id(squadId);
        // A rule must exist for the zone's category key, since getId is called on the lookup
        // result directly.
        result.setRule_id(MeasureRuleManager.getInstance().getRuleByCategoryKey(zone.getCategory_key()).getId());
        // Flag 1 marks it as pending, matching the first case of getUploadableByTaskId once
        // completed.
        result.setUpload_flag(1);
        return result;
    }

    /**
     * 删除量测结果
     *
     * @param result 量测结果
     */
    public void deleteResult(MeasureZoneResult result) {
        // The key is the uuid; a row without one cannot be stored, so nothing is deleted.
        String key = MeasureZoneResultManager.getInstance().getResultDao().getKey(result);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The issue goes first, and only when the user has a squad in the task; the row itself is
        // always deleted.
        Long squadId = MeasureSquadManager.getInstance().findSquadId(result.getTask_id(), UserPreferences.getInstance().getUserId());
        if (squadId != null) {
            IssueManager.getInstance().deleteIssueByZone(result.getZone_uuid(), squadId);
        }
        getResultDao().delete(result);
    }

    /**
     * 删除与zone关联的结果
     */
    public void deleteByZoneUuid(String zoneUuid) {
        // Each row goes through deleteResult, so its squad's issue is removed too, all within one
        // transaction.
        QueryBuilder<MeasureZoneResult> queryBuilder = getResultDao().queryBuilder();
        queryBuilder.where(MeasureZoneResultDao.Properties.Zone_uuid.eq(zoneUuid));
        final List<MeasureZoneResult> results = queryBuilder.list();
        if (results.size() > 0) {
            // results is final because the anonymous Runnable reads it.
            DbManager.getInstance().getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (MeasureZoneResult result : results) {
                        deleteResult(result);
                    }
                }
            });
        }
    }

    /**
     * 根据任务id列表删除结果
     */
    public void deleteByTaskIds(List<Long> taskIdList) {
        // Bulk delete done in SQL; related issues are not removed.
        QueryBuilder<MeasureZoneResult> queryBuilder = getResultDao().queryBuilder();
        queryBuilder.where(MeasureZoneResultDao.Properties.Task_id.in(taskIdList));
        // This delete leaves cached entities attached, so detachAll follows to keep deleted rows
        // from being served from the identity scope.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        getResultDao().detachAll();
    }

}
