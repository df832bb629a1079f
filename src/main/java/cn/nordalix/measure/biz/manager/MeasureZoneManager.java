/*
 * Keeps the local greenDAO store of measure zones, each tying a task, a region, an area and a
 * check-item category, in step with editing, upload and server sync. Zones are created locally
 * with a pending upload flag, later cleared after upload, or bulk saved and deleted from server
 * lists. Queries combine optional task, region, category, area and squad filters into one greenDAO
 * builder. Upload rejections mark zones and their results as conflicting; resolveConflicts then
 * folds each conflicting zone into a matching uploaded zone, moving its result and issue. Every
 * DAO access goes through the shared DbManager session, and result and issue rows are kept
 * consistent through the result and issue managers.
 */
package cn.nordalix.measure.biz.manager;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.MeasureZoneDao;
import cn.nordalix.bizcore.db.dataobject.MeasureZoneResultDao;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssue;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureRegion;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureTask;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZone;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZoneResult;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.session.SqlUtils;
import cn.nordalix.bizcore.entity.response.ReportDroppedResponse;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.measure.query.IssueQueryParams;
import cn.nordalix.measure.domain.db.DbIndexBO;
import cn.nordalix.measure.domain.issue.FilterIssueCondition;
import cn.nordalix.measure.domain.issue.IssueConditionBuilder;
import cn.nordalix.measure.domain.region.RegionFilterCondition;
import cn.nordalix.measure.domain.upload.UploadZone;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.StringUtil;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance holds no state of its own; every method reads and writes through DAOs from
 * the current DbManager session.
 */
public class MeasureZoneManager {
    private static MeasureZoneManager instance;

    private MeasureZoneManager() {

    }

    /**
     * Created on the first call and reused by every later call.
     */
    public static MeasureZoneManager getInstance() {
        if (instance == null) {
            instance = new MeasureZoneManager();
        }
        return instance;
    }

    /**
     * Requires a region whose getArea() is non-null. The zone is inserted at once and the task is
     * then flagged as needing an update, so callers need not save either.
     */
    public MeasureZone createZone(MeasureTask task, MeasureRegion region, Category category) {
        MeasureZone zone = new MeasureZone();
        zone.setUuid(StringUtil.generateUuid());
        zone.setProject_id(task.getProject_id());
        zone.setTask_id(task.getId());
        zone.setRegion_uuid(region.getUuid());
        zone.setArea_id(region.getArea_id());
        // Path fields append the own id and a trailing slash to the parent path, e.g. an area path
        // "1/5/" with area id 9 stores "1/5/9/"; the category path is built the same way.
        zone.setArea_path_and_id(region.getArea().getPath() + region.getArea_id() + "/");
        zone.setCategory_key(category.getKey());
        zone.setCategory_path_and_key(category.getPath() + category.getKey() + "/");
        zone.setSrc_type(2);
        zone.setUpdate_at(ServerTimeHelper.getServerTimeMillis());
        // Delete_at 0 keeps the zone on the save side of saveOrDeleteZones, and upload flag 1
        // makes getUploadPendingZones return it.
        zone.setDelete_at(0L);
        zone.setUpload_flag(1);
        getMeasureZoneDao().insert(zone);
        MeasureTaskManager.getInstance().saveNeedUpdate(task, true);
        return zone;
    }

    /**
     * Fetched from the session on every call rather than stored in a field.
     */
    public MeasureZoneDao getMeasureZoneDao() {
        return DbManager.getInstance().getDaoSession().getMeasureZoneDao();
    }

    /**
     * Primary-key lookup; greenDAO returns null when no row has this uuid.
     */
    public MeasureZone getZoneByUuid(String uuid) {
        return getMeasureZoneDao().load(uuid);
    }


    /**
     * Uuids with no stored zone are skipped; the matching zones get flag 0 in a single
     * transaction, which later lets findZone pick them as merge targets.
     */
    public void clearUploadFlag(List<String> uuidList) {
        QueryBuilder<MeasureZone> qb = getMeasureZoneDao().queryBuilder();
        qb.where(MeasureZoneDao.Properties.Uuid.in(uuidList));
        List<MeasureZone> list = qb.build().list();
        for (MeasureZone zone : list) {
            zone.setUpload_flag(0);
        }
        getMeasureZoneDao().updateInTx(list);
    }

    /**
     * Both conditions are ANDed, so only conflicts of type 13 are returned and handled by
     * resolveConflicts; other conflict types stay flagged.
     */
    public List<MeasureZone> getConflictZones() {
        QueryBuilder<MeasureZone> qb = getMeasureZoneDao().queryBuilder();
        qb.where(MeasureZoneDao.Properties.Conflict_flag.eq(true));
        qb.where(MeasureZoneDao.Properties.Conflict_type.eq(13));
        return qb.list();
    }

    /**
     * Results are removed before the zone row itself; issues pointing at the zone are not touched
     * here.
     */
    public void deleteZone(String zoneUuid) {
        MeasureZoneResultManager.getInstance().deleteByZoneUuid(zoneUuid);
        getMeasureZoneDao().deleteByKey(zoneUuid);
    }

    /**
     * Only describes four single-column indexes on the MEASURE_ZONE table; nothing is created in
     * the database here.
     */
    public List<DbIndexBO> getDbIndexes() {
        List<DbIndexBO> dbIndexBOS = new ArrayList<>();
        dbIndexBOS.add(new DbIndexBO("MEASURE_ZONE", "index_zone_task_id", MeasureZoneDao.Properties.Task_id.columnName));
        dbIndexBOS.add(new DbIndexBO("MEASURE_ZONE", "index_zone_region_uuid", MeasureZoneDao.Properties.Region_uuid.columnName));
        dbIndexBOS.add(new DbIndexBO("MEASURE_ZONE", "index_zone_area_id", MeasureZoneDao.Properties.Area_id.columnName));
        dbIndexBOS.add(new DbIndexBO("MEASURE_ZONE", "index_zone_category_key", MeasureZoneDao.Properties.Category_key.columnName));
        return dbIndexBOS;
    }

    /**
     * A null or empty input gives an empty list; the zone's task id is sent in the list_id field.
     */
    public List<UploadZone> convertToUploadZones(List<MeasureZone> zones) {
        List<UploadZone> uploadZones = new ArrayList<>();
        if (zones != null && !zones.isEmpty()) {
            for (MeasureZone zone : zones) {
                UploadZone uploadZone = new UploadZone();
                uploadZone.setUuid(zone.getUuid());
                uploadZone.setProject_id(zone.getProject_id());
                uploadZone.setList_id(zone.getTask_id());
                uploadZone.setRegion_uuid(zone.getRegion_uuid());
                uploadZone.setCategory_key(zone.getCategory_key());
                uploadZones.add(uploadZone);
            }
        }
        return uploadZones;
    }

    /**
     * Inner join on the result's zone uuid: a zone is returned only if at least one of its results
     * is flagged conflicting.
     */
    public List<MeasureZone> getZonesWithConflictResults() {
        QueryBuilder<MeasureZone> qb = getMeasureZoneDao().queryBuilder();
        qb.join(MeasureZoneDao.Properties.Uuid, MeasureZoneResult.class, MeasureZoneResultDao.Properties.Zone_uuid)
                .where(MeasureZoneResultDao.Properties.Conflict_flag.eq(true));
        return qb.list();
    }

    /*
     * 将上传错误的独立 zone 处理为相应的冲突 zone
     */
    public void handleDroppedInfos(List<ReportDroppedResponse.DroppedInfo> droppedInfos) {
        // Entries without a reason type are ignored, and a uuid with no stored zone loads null,
        // which updateConflictState skips. The reason type becomes the zone's conflict type.
        for (ReportDroppedResponse.DroppedInfo droppedInfo : droppedInfos) {
            if (droppedInfo.getReason_type() != null) {
                MeasureZone zone = getMeasureZoneDao().load(droppedInfo.getUuid());
                updateConflictState(zone, true, droppedInfo);
            }
        }
    }

    /**
     * A result found by the lookup with true counts as completed by itself; otherwise the result
     * from the lookup with false decides through its data-completed flag, and no result at all
     * means not completed.
     */
    public boolean isZoneDataCompleted(String zoneUuid) {
        MeasureZoneResult result = MeasureZoneResultManager.getInstance().findZoneResult(zoneUuid, true);
        if (result != null) {
            return true;
        }
        result = MeasureZoneResultManager.getInstance().findZoneResult(zoneUuid, false);
        if (result == null) {
            return false;
        }
        if (result.getIs_data_completed()) {
            return true;
        }
        return false;
    }

    /**
     * Existence check: limit 1 stops at the first conflicting result of the zone.
     */
    public boolean hasConflictResult(String zoneUuid) {
        QueryBuilder<MeasureZoneResult> qb = MeasureZoneResultManager.getInstance().getResultDao().queryBuilder();
        qb.where(MeasureZoneResultDao.Properties.Zone_uuid.eq(zoneUuid));
        qb.where(MeasureZoneResultDao.Properties.Conflict_flag.eq(true));
        qb.limit(1);
        return qb.list().size() > 0;
    }

    /**
     * Zones with delete_at 0 or less are upserted and those with a positive value are deleted by
     * key, each group in its own transaction; only zone rows are written. detachAll then clears
     * greenDAO's cached entities so later loads read the stored rows.
     */
    public void saveOrDeleteZones(List<MeasureZone> zones) {
        if (zones == null || zones.isEmpty()) {
            return;
        }
        List<MeasureZone> needSaveZones = new ArrayList<>();
        List<String> needDeleteZones = new ArrayList<>();
        for (MeasureZone zone : zones) {
            if (zone.getDelete_at() <= 0) {
                needSaveZones.add(zone);
            } else {
                needDeleteZones.add(zone.getUuid());
            }
        }
        if (needSaveZones.size() > 0) {
            getMeasureZoneDao().insertOrReplaceInTx(needSaveZones);
        }
        if (needDeleteZones.size() > 0) {
            getMeasureZoneDao().deleteByKeyInTx(needDeleteZones);
        }
        getMeasureZoneDao().detachAll();
    }

    /**
     * Each set field adds an ANDed condition and unset fields add none, so empty params return
     * every zone. A single region uuid and a region list both apply when both are set.
     */
    public List<MeasureZone> queryZones(IssueQueryParams queryParams) {
        QueryBuilder<MeasureZone> qb = getMeasureZoneDao().queryBuilder();
        if (queryParams.getTaskId() != null) {
            qb.where(MeasureZoneDao.Properties.Task_id.eq(queryParams.getTaskId()));
        }
        if (!TextUtils.isEmpty(queryParams.getRegionUuid())) {
            qb.where(MeasureZoneDao.Properties.Region_uuid.eq(queryParams.getRegionUuid()));
        }
        if (queryParams.getRegionUuids() != null && !queryParams.getRegionUuids().isEmpty()) {
            qb.where(MeasureZoneDao.Properties.Region_uuid.in(queryParams.getRegionUuids()));
        }
        if (!TextUtils.isEmpty(queryParams.getCategoryKey())) {
            qb.where(MeasureZoneDao.Properties.Category_key.eq(queryParams.getCategoryKey()));
        }
        // One LIKE condition per category path, built by SqlUtils.likePattern, ORed together and
        // ANDed with the rest. whereOr takes two conditions plus varargs, so the list is split by
        // size.
        if (!ListUtils.isEmpty(queryParams.getCategoryKeyPaths())) {
            List<WhereCondition> criteria = new ArrayList<>();
            for (String path : queryParams.getCategoryKeyPaths()) {
                criteria.add(MeasureZoneDao.Properties.Category_path_and_key.like(SqlUtils.likePattern(path, "/")));
            }
            if (criteria.size() == 1) {
                qb.where(criteria.get(0));
            } else if (criteria.size() == 2) {
                qb.whereOr(criteria.get(0), criteria.get(1));
            } else {
                WhereCondition firstCondition = criteria.get(0);
                WhereCondition secondCondition = criteria.get(1);
                // Holds every condition after the first two, e.g. four paths give an array of two
                // with conditions 2 and 3.
                WhereCondition[] others = new WhereCondition[criteria.size() - 2];
                for (int i = 2; i < criteria.size(); i++) {
                    others[i - 2] = criteria.get(i);
                }
                qb.whereOr(firstCondition, secondCondition, others);
            }
        }
        // Area and category limits apply only when both the task and the project are set. A null
        // list from either manager adds no limit.
        if (queryParams.getTaskId() != null && queryParams.getProjectId() != null) {
            List<Area> areaList = AreaManager.getInstance().getAreas(queryParams.getTaskId(), queryParams.getProjectId());
            if (areaList != null) {
                List<Long> areaIds = new ArrayList<>();
                for (Area area : areaList) {
                    areaIds.add(area.getId());
                }
                qb.where(MeasureZoneDao.Properties.Area_id.in(areaIds));
            }
            List<Category> categories = CategoryManager.getInstance().getCategoryList(queryParams.getTaskId(), queryParams.getProjectId());
            if (categories != null) {
                List<String> categoryKeys = CategoryManager.getInstance().extractKeys(categories);
                qb.where(MeasureZoneDao.Properties.Category_key.in(categoryKeys));
            }
        }
        // Joins the zone's results and keeps zones with a result whose squad id is in this list.
        if (queryParams.getUuids() != null) {
            qb.join(MeasureZoneDao.Properties.Uuid, MeasureZoneResult.class, MeasureZoneResultDao.Properties.Zone_uuid)
                    .where(MeasureZoneResultDao.Properties.Squad_id.in(queryParams.getUuids()));
        }
        if (queryParams.getAreaId() != null) {
            qb.where(MeasureZoneDao.Properties.Area_id.eq(queryParams.getAreaId()));
        }
        return qb.build().list();
    }

    /**
     * Fills the params from the arguments and delegates to queryZones; when the first two
     * arguments are both non-null, the area and category limits of queryZones apply too.
     */
    public List<MeasureZone> queryZonesByFilter(Long taskId, Long squadId, Long allSquadId, RegionFilterCondition regionFilterCondition) {
        IssueQueryParams queryParams = new IssueQueryParams();
        queryParams.setTaskId(taskId);
        queryParams.setProjectId(squadId);
        queryParams.setAreaId(allSquadId);
        // A region filter also restricts the zones to its check items.
        if (regionFilterCondition != null) {
            queryParams.setCategoryKeyPaths(regionFilterCondition.getCategoryKeyInPathList());
        }
        return queryZones(queryParams);
    }

    /**
     * No task is set, so matching zones of every task are deleted, one by one through deleteZone
     * so their results go too.
     */
    public void deleteZonesByCategoryKey(String categoryKey) {
        IssueQueryParams queryParams = new IssueQueryParams();
        queryParams.setCategoryKey(categoryKey);
        List<MeasureZone> zones = queryZones(queryParams);
        for (MeasureZone zone : zones) {
            deleteZone(zone.getUuid());
        }
    }

    /**
     * Bulk SQL delete of zone rows only; since it leaves cached entities attached, detachAll
     * follows so no deleted zone is served from the cache.
     */
    public void deleteZonesByTaskIds(List<Long> taskIds) {
        QueryBuilder<MeasureZone> qb = getMeasureZoneDao().queryBuilder();
        qb.where(MeasureZoneDao.Properties.Task_id.in(taskIds));
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
        getMeasureZoneDao().detachAll();
    }

    /*
     * Zones of the task whose upload flag is 1 or 2
     */
    public List<MeasureZone> getUploadPendingZones(Long taskId) {
        // The OR of the two flag values is ANDed with the task condition: task matches and the
        // flag is 1 or 2.
        QueryBuilder<MeasureZone> qb = getMeasureZoneDao().queryBuilder();
        qb.where(MeasureZoneDao.Properties.Task_id.eq(taskId));
        qb.whereOr(MeasureZoneDao.Properties.Upload_flag.eq(1),
                MeasureZoneDao.Properties.Upload_flag.eq(2));
        return qb.build().list();
    }

    /**
     * A null zone is a no-op. Clearing passes no dropped info, so the conflict type is reset to 0.
     * The zone row is updated first, then the same state is applied to its result, if any.
     */
    private void updateConflictState(MeasureZone zone, boolean conflict, ReportDroppedResponse.DroppedInfo droppedInfo) {
        if (zone != null) {
            zone.setConflict_flag(conflict);
            if (droppedInfo != null && droppedInfo.getReason_type() != null) {
                zone.setConflict_type(droppedInfo.getReason_type());
            } else {
                zone.setConflict_type(0);
            }
            MeasureZoneManager.getInstance().getMeasureZoneDao().update(zone);

            MeasureZoneResult zoneResult = MeasureZoneResultManager.getInstance().findZoneResult(zone.getUuid(), false);
            if (zoneResult != null) {
                MeasureZoneResultManager.getInstance().applyConflict(zoneResult, conflict, droppedInfo);
            }
        }
    }

    /**
     * Each type-13 conflict zone first has its conflict cleared. If an uploaded zone with the same
     * category and region exists, the result and issue move to it and the conflict zone row is
     * deleted; otherwise the zone stays as a normal zone. Returns whether any conflict zone was
     * processed.
     */
    public boolean resolveConflicts() {
        List<MeasureZone> zones = getConflictZones();
        for (MeasureZone zone : zones) {
            MeasureZone existingZone = findZone(zone.getCategory_key(), zone.getRegion_uuid());
            if (existingZone != null) {
                updateConflictState(zone, false, null);
                // Must run before the delete below, since the issue lookup uses the conflict zone.
                mergeZoneResults(zone, existingZone);
                getMeasureZoneDao().delete(zone);
            } else {
                updateConflictState(zone, false, null);
            }
        }
        return zones.size() > 0 ? true : false;
    }

    /**
     * The result is re-pointed and saved first. The current user's squad for the result's task
     * then selects the issue recorded on the conflict zone, which is re-pointed to the surviving
     * zone. With no result, nothing moves.
     */
    private void mergeZoneResults(MeasureZone conflictZone, MeasureZone newZone) {
        MeasureZoneResult conflictZoneResult = MeasureZoneResultManager.getInstance().findZoneResult(conflictZone.getUuid(), false);
        if (conflictZoneResult != null) {
            conflictZoneResult.setZone_uuid(newZone.getUuid());
            MeasureZoneResultManager.getInstance().saveZoneResult(conflictZoneResult);
            Long squadId = MeasureSquadManager.getInstance().findSquadId(conflictZoneResult.getTask_id(), Long.valueOf(UserPreferences.getInstance().getUserId()));
            MeasureIssue existIssue = IssueManager.getInstance().findIssueByZone(conflictZone, squadId);
            if (existIssue != null) {
                existIssue.setZone_uuid(newZone.getUuid());
                IssueManager.getInstance().getIssueDao().update(existIssue);
            }
        }
    }

    /**
     * Only zones with upload flag 0, set by clearUploadFlag, qualify; returns the first match or
     * null.
     */
    public MeasureZone findZone(String categoryKey, String regionUuid) {
        QueryBuilder<MeasureZone> qb = getMeasureZoneDao().queryBuilder();
        qb.where(MeasureZoneDao.Properties.Category_key.eq(categoryKey));
        qb.where(MeasureZoneDao.Properties.Region_uuid.eq(regionUuid));
        qb.where(
                MeasureZoneDao.Properties.Upload_flag.eq(
                        0)
        );
        qb.limit(1);
        List<MeasureZone> results = qb.list();
        if (results.size() > 0) {
            return results.get(0);
        }
        return null;
    }

    /**
     * Builds query params from the arguments and delegates to queryZones, so the task's area and
     * category limits apply when both ids are non-null.
     */
    public List<MeasureZone> queryZonesByCategory(Long taskId, Long squadId, String categoryKey) {
        IssueQueryParams queryParams = new IssueQueryParams();
        queryParams.setTaskId(taskId);
        queryParams.setProjectId(squadId);
        queryParams.setRegionUuid(categoryKey);
        return queryZones(queryParams);
    }

    /**
     * Existence check limited to one row.
     */
    public boolean hasResultForSquad(String zoneUuid, Long squadId) {
        QueryBuilder<MeasureZoneResult> qb = MeasureZoneResultManager.getInstance().getResultDao().queryBuilder();
        qb.where(MeasureZoneResultDao.Properties.Zone_uuid.eq(zoneUuid));
        qb.where(MeasureZoneResultDao.Properties.Squad_id.eq(squadId));
        qb.limit(1);
        return qb.list().size() > 0;
    }

    /**
     * Fewer than two results never count as conflicting. Otherwise the zone's issues are counted
     * and the result is true only when issues exist and their count differs from the result count,
     * e.g. 3 results with 2 issues gives true, while 3 with 3 or 3 with 0 gives false.
     */
    public boolean hasConflictingIssues(MeasureZone zone) {
        int zoneResultCount = MeasureZoneResultManager.getInstance().countByZoneUuid(zone.getUuid());
        if (zoneResultCount < 2) {
            return false;
        }
        FilterIssueCondition filterIssueCondition = IssueConditionBuilder.buildEmptyIssueFilterCondition();
        filterIssueCondition.setZoneUuid(zone.getUuid());
        int issueCount = IssueManager.getInstance().countIssues(filterIssueCondition);
        if (zoneResultCount == issueCount || issueCount == 0) {
            return false;
        } else {
            return true;
        }
    }
}
