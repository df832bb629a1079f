/*
 * Keeps measure regions in the local greenDAO database and works out the pin state that marks each
 * region on a drawing. Sync code saves server records, where a positive delete_at turns a save
 * into a delete, and later reads the regions still waiting for upload. refreshRegionPinStates sets
 * pin states in one of two ways. By measurement it sets 0, 1 or 2 from zones and this squad's zone
 * results; by issue it sets 7 or 8 and drops regions without issues. filterRegionsByStatus and
 * filterDifferentResultRegions then remove regions from that same list in place, so pin states
 * should be set before filtering. createRegion adds a client-made region with the next index and
 * upload flag 1.
 */
package cn.nordalix.measure.biz.manager;

import android.content.Context;
import android.graphics.Point;

import androidx.collection.ArrayMap;
import common.base.util.log.Logger;
import cn.nordalix.bizcore.db.dataobject.MeasureRegionDao;
import cn.nordalix.bizcore.db.dataobject.MeasureRegionRelationDao;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssue;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureRegion;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureRegionRelation;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureRule;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZone;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZoneResult;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.measure.R;
import cn.nordalix.measure.domain.db.DbIndexBO;
import cn.nordalix.measure.domain.region.RegionFilterCondition;
import cn.nordalix.measure.domain.region.RegionIssueFilterStatus;
import cn.nordalix.measure.domain.region.RegionZoneFilterStatus;
import cn.nordalix.measure.domain.upload.UploadRegion;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ObjectUtil;
import cn.nordalix.util.common.StringUtil;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 功能：区域（Region）数据库管理类
 */
public class MeasureRegionManager {
    /**
     * Single shared instance, created on the first getInstance call and reused by every later
     * call.
     */
    private static MeasureRegionManager instance;

    private MeasureRegionManager() {
    }

    public static MeasureRegionManager getInstance() {
        if (instance == null) {
            instance = new MeasureRegionManager();
        }
        return instance;
    }

    /**
     * Asks DbManager for the current session on each call instead of keeping the DAO in a field.
     */
    public MeasureRegionDao getRegionDao() {
        return DbManager.getInstance().getDaoSession().getMeasureRegionDao();
    }

    public MeasureRegionRelationDao getRegionRelationDao() {
        return DbManager.getInstance().getDaoSession().getMeasureRegionRelationDao();
    }

    /**
     * Declares one index, on the area id column of MEASURE_REGION, which the area-based queries
     * below filter on.
     */
    public List<DbIndexBO> getDbIndexList() {
        List<DbIndexBO> dbIndexList = new ArrayList<>();

        dbIndexList.add(new DbIndexBO("MEASURE_REGION", "index_region_area_id", MeasureRegionDao.Properties.Area_id.columnName));
        return dbIndexList;
    }

    public List<MeasureRegion> getUnuploadedRegions() {
        QueryBuilder<MeasureRegion> qb = getRegionDao().queryBuilder();
        // 上传标记为 1 或 2 的区域
        qb.whereOr(MeasureRegionDao.Properties.Upload_flag.eq(1),
                MeasureRegionDao.Properties.Upload_flag.eq(2));

        // Flag 0, which resetUploadState writes after a successful sync, is left out of this list.
        return qb.build().list();
    }

    /**
     * The uuid is the primary key of the region table.
     */
    public void deleteRegion(String uuid) {
        getRegionDao().deleteByKey(uuid);
    }

    /**
     * Gives null when no region has this uuid.
     */
    public MeasureRegion getRegion(String regionUuid) {
        return getRegionDao().load(regionUuid);
    }

    /**
     * Only createRegion calls this, and it passes a freshly generated uuid, so a plain insert is
     * used rather than insert-or-replace.
     */
    private void insertRegion(MeasureRegion region) {
        getRegionDao().insert(region);
    }

    /**
     * 获取区域图钉的状态
     *
     * @param region        待查询的区域
     * @param taskId        任务ID
     * @param projectId     项目ID
     * @param filterSetting 过滤条件
     * @param type          1 按测量结果，2 按问题
     * @return 返回区域图钉的状态
     */
    public Integer getRegionPinState(MeasureRegion region, Long taskId, Long projectId, RegionFilterCondition
            filterSetting, int type) {
        // Wraps the single region in a list so the bulk pin computation can be reused; the area id
        // is taken from the region itself.
        List<MeasureRegion> needFilterRegions = new ArrayList<>();
        needFilterRegions.add(region);

        List<MeasureRegion> measureRegions = refreshRegionPinStates(needFilterRegions, taskId, projectId,
                region.getArea_id(), filterSetting, type);

        // The list is empty only for type 2, when the region has no matching issue and
        // updatePinStateByIssues removed it. For any type other than 1 or 2 the region comes back
        // with its old pin state.
        if (measureRegions.isEmpty()) {
            return null;
        }
        return measureRegions.get(0).getPin_state();
    }

    /**
     * 获取当前区域中的所有区域uuid
     *
     * @param areaId 查询条件area id
     * @return 满足需求的所有区域uuid
     */
    public List<String> getRegionUuids(Long areaId) {
        // Gives only the uuids of the area's regions, in query order, and an empty list when the
        // area has none.
        List<String> uuids = new ArrayList<>();

        QueryBuilder<MeasureRegion> qb = getRegionDao().queryBuilder();
        qb.where(MeasureRegionDao.Properties.Area_id.eq(areaId));
        List<MeasureRegion> regions = qb.list();
        for (MeasureRegion region : regions) {
            uuids.add(region.getUuid());
        }

        return uuids;
    }

    /**
     * 获取当前区域中的所有区域
     *
     * @param areaId 查询条件area id
     * @return 满足需求的所有区域
     */
    public List<MeasureRegion> getRegionsByArea(Long areaId) {
        QueryBuilder<MeasureRegion> qb = getRegionDao().queryBuilder();
        qb.where(MeasureRegionDao.Properties.Area_id.eq(areaId));
        return qb.build().list();
    }

    /**
     * 保存区域关系
     */
    public void saveRegionRelations(List<MeasureRegionRelation> relations) {
        if (relations == null || relations.isEmpty()) {
            return;
        }

        List<MeasureRegionRelation> saveRelations = new ArrayList<>();
        List<Long> deleteRelationIds = new ArrayList<>();
        // A positive delete_at marks a record removed on the server. A relation with delete_at 0
        // is inserted or replaced, while one with any positive value is deleted by its id.
        for (MeasureRegionRelation r : relations) {
            if (r.getDelete_at() <= 0) {
                saveRelations.add(r);
            } else {
                deleteRelationIds.add(r.getId());
            }
        }

        // Writes run before deletes, each in its own transaction; an empty group is skipped so no
        // empty transaction is opened.
        if (saveRelations.size() > 0) {
            getRegionRelationDao().insertOrReplaceInTx(saveRelations);
        }

        if (deleteRelationIds.size() > 0) {
            getRegionRelationDao().deleteByKeyInTx(deleteRelationIds);
        }
    }

    /**
     * 重置上传标记并标记为已同步
     *
     * @param uuids UUID
     */
    public void resetUploadState(List<String> uuids) {
        // Uuids with no stored region are ignored. Setting sync_flag to true also makes
        // getRegionIndexText show the plain number without the client prefix.
        QueryBuilder<MeasureRegion> qb = getRegionDao().queryBuilder();
        qb.where(MeasureRegionDao.Properties.Uuid.in(uuids));
        List<MeasureRegion> regions = qb.build().list();
        for (MeasureRegion region : regions) {
            region.setUpload_flag(0);
            region.setSync_flag(true);
        }
        getRegionDao().updateInTx(regions);
    }

    /**
     * 区域Pin状态刷新
     *
     * @param filterRegions 需过滤的区域
     * @param filterSetting 过滤设置
     * @param type          1 按测量结果，2 按问题
     * @return 返回刷新后的区域
     */
    public List<MeasureRegion> refreshRegionPinStates(
            List<MeasureRegion> filterRegions,
            Long taskId,
            Long projectId,
            Long areaId,
            RegionFilterCondition filterSetting,
            int type) {
        // The start time is used only for the elapsed times in the log lines.
        long start = System.currentTimeMillis();
        Logger.log("Region - region size = " + filterRegions.size());

        if (type == 1) {  // 按测量结果
            // The squad of the logged-in user in this task decides which zone results count toward
            // completion.
            Long squadId = MeasureSquadManager.getInstance().findSquadId(taskId, UserPreferences.getInstance().getUserId());

            // Zones and zone results are read with the same task, project, area and filter, so
            // both counts in updatePinStateByZones cover the same set.
            List<MeasureZone> zones = MeasureZoneManager.getInstance().queryZonesByFilter(taskId, projectId, areaId, filterSetting);
            Logger.log("Region - zone size = " + zones.size() + " use time = " + (System.currentTimeMillis() - start) + "ms");
            List<MeasureZoneResult> zoneResults = MeasureZoneResultManager.getInstance().queryByRegionCondition(taskId, projectId, areaId, squadId, filterSetting);
            Logger.log("Region - zoneResult size = " + zoneResults.size() + " use time = " + (System.currentTimeMillis() - start) + "ms");

            // Writes pin states onto the regions passed in; no region is removed in this branch.
            updatePinStateByZones(filterRegions, squadId, zones, zoneResults);
        } else if (type == 2) {  // 按问题
            List<MeasureIssue> issues = IssueManager.getInstance().findIssuesByFilter(taskId, projectId, areaId, filterSetting);
            Logger.log("Region - issue size = " + issues.size() + " use time = " + (System.currentTimeMillis() - start) + "ms");

            // This branch removes regions without any counted issue from the caller's own list.
            updatePinStateByIssues(filterRegions, issues);
        }
        // Returns the same list object it was given, not a copy.
        return filterRegions;
    }

    /**
     * 保存区域
     *
     * @param regions 需保存的数据
     */
    public void saveRegions(List<MeasureRegion> regions) {
        if (regions == null || regions.isEmpty()) {
            return;
        }

        List<MeasureRegion> saveRegions = new ArrayList<>();
        List<String> deleteRegionIds = new ArrayList<>();
        for (MeasureRegion r : regions) {
            // Same split as saveRegionRelations, but deletes go by uuid, the region key.
            if (r.getDelete_at() <= 0) {
                saveRegions.add(r);
            } else {
                deleteRegionIds.add(r.getUuid());
            }
        }

        if (saveRegions.size() > 0) {
            getRegionDao().insertOrReplaceInTx(saveRegions);
        }

        if (deleteRegionIds.size() > 0) {
            getRegionDao().deleteByKeyInTx(deleteRegionIds);
        }
        // Clears the DAO's cached entities so later loads read the rows just written or deleted,
        // not stale cached objects.
        getRegionDao().detachAll();
    }

    /**
     * 按照状态对区域进行过滤
     *
     * @param regions       原始区域
     * @param filterSetting 过滤条件
     * @return 返回按状态过滤后的区域
     */
    public List<MeasureRegion> filterRegionsByStatus(List<MeasureRegion> regions, RegionFilterCondition filterSetting) {
        // Removes regions from the given list in place, so the list must be modifiable, and it is
        // returned as well.
        if (filterSetting == null) {
            return regions;
        }

        // A null or empty zone status list skips this block. Each status missing from the list
        // removes one pin state: UN_NEED_MEASURE removes 0, MEASURE_UN_FINISHED removes 1 and
        // MEASURE_FINISHED removes 2. For example, the list [MEASURE_FINISHED] keeps pins 2, 7 and
        // 8.
        if (!ListUtils.isEmpty(filterSetting.getRegionZoneFilterStatusList())) {
            List<RegionZoneFilterStatus> regionZoneFilterStatusList = filterSetting.getRegionZoneFilterStatusList();
            if (!regionZoneFilterStatusList.contains(RegionZoneFilterStatus.UN_NEED_MEASURE)) {
                for (Iterator<MeasureRegion> iterator = regions.iterator(); iterator.hasNext(); ) {
                    MeasureRegion r = iterator.next();
                    if (r.getPin_state().equals(0)) {
                        iterator.remove();
                    }
                }
            }
            if (!regionZoneFilterStatusList.contains(RegionZoneFilterStatus.MEASURE_UN_FINISHED)) {
                for (Iterator<MeasureRegion> iterator = regions.iterator(); iterator.hasNext(); ) {
                    MeasureRegion r = iterator.next();
                    if (r.getPin_state().equals(1)) {
                        iterator.remove();
                    }
                }
            }
            if (!regionZoneFilterStatusList.contains(RegionZoneFilterStatus.MEASURE_FINISHED)) {
                for (Iterator<MeasureRegion> iterator = regions.iterator(); iterator.hasNext(); ) {
                    MeasureRegion r = iterator.next();
                    if (r.getPin_state().equals(2)) {
                        iterator.remove();
                    }
                }
            }
        }
        // Only null skips this block. An empty issue list, unlike an empty zone list, removes both
        // pin 7 (ISSUE_NEED_DEAL missing) and pin 8 (ISSUE_COMPLETE_DEAL missing).
        if (filterSetting.getRegionIssueFilterStatusList() != null) {
            List<RegionIssueFilterStatus> regionIssueFilterStatusList = filterSetting.getRegionIssueFilterStatusList();
            if (!regionIssueFilterStatusList.contains(RegionIssueFilterStatus.ISSUE_NEED_DEAL)) {
                for (Iterator<MeasureRegion> iterator = regions.iterator(); iterator.hasNext(); ) {
                    MeasureRegion r = iterator.next();
                    if (r.getPin_state().equals(7)) {
                        iterator.remove();
                    }
                }
            }
            if (!regionIssueFilterStatusList.contains(RegionIssueFilterStatus.ISSUE_COMPLETE_DEAL)) {
                for (Iterator<MeasureRegion> iterator = regions.iterator(); iterator.hasNext(); ) {
                    MeasureRegion r = iterator.next();
                    if (r.getPin_state().equals(8)) {
                        iterator.remove();
                    }
                }
            }
        }
        return regions;
    }

    /**
     * 按照测量结果是否存在差异对区域进行过滤
     *
     * @param regions       原始区域
     * @param filterSetting 过滤条件
     * @return 返回按测量结果是否存在差异过滤后的区域
     */
    public List<MeasureRegion> filterDifferentResultRegions(
            List<MeasureRegion> regions, Long taskId, Long projectId, RegionFilterCondition filterSetting) {
        if (filterSetting == null) {
            return regions;
        }
        // Each remaining region costs one zone query plus a conflict check per zone. Regions
        // without a zone that has conflicting issues are removed in place.
        if (filterSetting.isOnlyShowDifferentResult()) {
            for (Iterator<MeasureRegion> iterator = regions.iterator(); iterator.hasNext(); ) {
                MeasureRegion region = iterator.next();
                boolean hasDifferentResult = hasDifferentResultZone(taskId, projectId, region);
                if (!hasDifferentResult) {
                    iterator.remove();
                }
            }
        }
        return regions;
    }

    /**
     * 检查区域内是否存在测量结果不同的测区
     */
    private boolean hasDifferentResultZone(Long taskId, Long projectId, MeasureRegion region) {
        // Stops at the first zone with conflicting issues; a region with no zones gives false and
        // is filtered out.
        List<MeasureZone> measureZones = MeasureZoneManager.getInstance().queryZonesByCategory(taskId, projectId, region.getUuid());
        for (MeasureZone measureZone : measureZones) {
            if (MeasureZoneManager.getInstance().hasConflictingIssues(measureZone)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 通过检查情况更新区域'图钉'状态
     *
     * @param filterRegions 原始区域
     * @param squadId       班组ID
     * @param zones         已过滤的Zone
     * @param zoneResults   已过滤的ZoneResult
     * @return 返回更新完区域图钉状态的区域
     */
    private List<MeasureRegion> updatePinStateByZones(List<MeasureRegion> filterRegions,
                                                      Long squadId,
                                                      List<MeasureZone> zones,
                                                      List<MeasureZoneResult> zoneResults) {
        // Holds the category keys that have a rule. Zones are first reduced to a set of distinct
        // keys so the rule table is queried once per key, not once per zone.
        ArrayMap<String, Boolean> categoryMap = new ArrayMap<>();

        Set<String> categoryKeys = new HashSet<>();
        for (MeasureZone q : zones) {
            categoryKeys.add(q.getCategory_key());
        }
        for (String categoryKey : categoryKeys) {
            MeasureRule rule = MeasureRuleManager.getInstance().getRuleByCategoryKey(categoryKey);
            if (rule != null) {
                categoryMap.put(categoryKey, true);
            }
        }

        // All three maps are keyed by region uuid: whether the region has any zone, how many of
        // its zones need a result, and how many usable results it has.
        ArrayMap<String, Boolean> regionHasZoneMap = new ArrayMap<>();
        ArrayMap<String, Integer> regionRuleCountMap = new ArrayMap<>();
        ArrayMap<String, Integer> regionResultCountMap = new ArrayMap<>();

        for (MeasureZone q : zones) {
            regionHasZoneMap.put(q.getRegion_uuid(), true);
            // A zone needs a result only when its category object is present and its category key
            // has a rule; other zones still make the region need a pin.
            boolean categoryHasRule = q.getCategory() != null && categoryMap.get(q.getCategory_key()) != null;
            if (categoryHasRule) {
                Integer count = regionRuleCountMap.get(q.getRegion_uuid());
                if (count != null) {
                    regionRuleCountMap.put(q.getRegion_uuid(), count + 1);
                } else {
                    regionRuleCountMap.put(q.getRegion_uuid(), 1);
                }
            }
        }

        for (MeasureZoneResult result : zoneResults) {
            // A result counts only for this squad, and only if it is not waiting for upload (flag
            // other than 1) or, when it is, its data is marked complete.
            if (ObjectUtil.isEqual(squadId, result.getSquad_id())
                    && (result.getUpload_flag() != 1
                    || (result.getUpload_flag() == 1 && result.getIs_data_completed()))) {
                Integer count = regionResultCountMap.get(result.getRegion_uuid());
                if (count != null) {
                    regionResultCountMap.put(result.getRegion_uuid(), count + 1);
                } else {
                    regionResultCountMap.put(result.getRegion_uuid(), 1);
                }
            }
        }

        for (MeasureRegion region : filterRegions) {
            Boolean needPin = regionHasZoneMap.get(region.getUuid());
            // Completion compares totals only, not which zone each result belongs to. Three rule
            // zones with three counted results give pin 2, three zones with two results give 1,
            // and a region with no zone in the list gives 0.
            Boolean complete = ObjectUtil.isEqual(regionRuleCountMap.get(region.getUuid()), regionResultCountMap.get(region
                    .getUuid()));
            region.setPin_state(ObjectUtil.isEqual(needPin, true) ? ObjectUtil.isEqual(complete, true) ? 2 : 1 : 0);
        }
        return filterRegions;
    }

    /**
     * 通过问题更新区域'图钉'状态
     *
     * @param filterRegions 原始区域
     * @param issues        已过滤的问题
     * @return 返回更新完区域图钉状态的区域
     */
    private List<MeasureRegion> updatePinStateByIssues(List<MeasureRegion> filterRegions, List<MeasureIssue> issues) {
        ArrayMap<String, Boolean> regionHasIssueMap = new ArrayMap<>();
        ArrayMap<String, Boolean> regionHasUndoneIssueMap = new ArrayMap<>();

        // When the task context reports type three only, issues assigned to another repairer are
        // ignored for every region.
        boolean isFixByRepairer = MeasureTaskContext.getInstance().isTypeThreeOnly();
        for (MeasureIssue issue : issues) {
            if (isFixByRepairer) {
                if (!issue.getRepairer_id().equals(UserPreferences.getInstance().getUserId())) {
                    continue;
                }
            }
            // The region comes from the issue's zone, so an issue without a zone marks no region.
            if (issue.getMeasureZone() != null) {
                regionHasIssueMap.put(issue.getMeasureZone().getRegion_uuid(), true);
                if (!IssueHelper.getInstance().isIssueDone(issue)) {
                    regionHasUndoneIssueMap.put(issue.getMeasureZone().getRegion_uuid(), true);
                }
            }
        }

        // One undone issue is enough for 7. For example, a region with one done and one undone
        // issue gets 7, a region whose issues are all done gets 8, and a region with none is
        // removed.
        for (Iterator<MeasureRegion> iterator = filterRegions.iterator(); iterator.hasNext(); ) {
            MeasureRegion region = iterator.next();
            Boolean hasIssue = regionHasIssueMap.get(region.getUuid());
            Boolean hasUndoneIssue = regionHasUndoneIssueMap.get(region.getUuid());
            if (ObjectUtil.isEqual(hasIssue, true)) {
                region.setPin_state(ObjectUtil.isEqual(hasUndoneIssue, true) ? 7 : 8);
            } else {
                iterator.remove();
            }
        }
        return filterRegions;
    }

    /**
     * 获取区域序号
     *
     * @param context 上下文
     * @param region  区域
     * @return 返回区域序号
     */
    public String getRegionIndexText(Context context, MeasureRegion region) {
        // A missing index is shown as 0. A synced region shows just the number, e.g. "5", while an
        // unsynced one gets the localized client prefix before the 5.
        int regionIndex = 0;
        if (region.getRegion_index() != null) {
            regionIndex = region.getRegion_index();
        }
        return region.getSync_flag() ? String.valueOf(regionIndex) : context.getString(R.string.measure_add_by_client)
                + regionIndex;
    }

    /**
     * 获取首个区域序号
     *
     * @param areaId 查询条件area id
     * @return 返回首个区域序号
     */
    public int getFirstRegionIndex(Long areaId) {
        // Despite its name, this returns the largest index in the area: rows are sorted descending
        // and only the first is read. Indexes 1, 2 and 7 give 7, and createRegion then assigns 8.
        // It gives 0 when the area has no regions or the top row has no index.
        QueryBuilder<MeasureRegion> qb = getRegionDao().queryBuilder();
        qb.where(MeasureRegionDao.Properties.Area_id.eq(areaId));
        qb.orderDesc(MeasureRegionDao.Properties.Region_index);
        qb.limit(1);
        List<MeasureRegion> regions = qb.list();

        if (regions.isEmpty()) {
            return 0;
        } else {
            MeasureRegion region = regions.get(0);
            return region.getRegion_index() != null ? region.getRegion_index() : 0;
        }
    }

    /**
     * 将区域转换为上传区域
     *
     * @param measureRegions 待转换的区域
     * @return 返回转换后的上传区域
     */
    public List<UploadRegion> toUploadRegions(List<MeasureRegion> measureRegions) {
        // Null or empty input gives an empty list, never null. Only uuid, project, area, drawing
        // checksum and polygon are copied.
        List<UploadRegion> uploadRegions = new ArrayList<>();
        if (measureRegions == null || measureRegions.isEmpty()) {
            return uploadRegions;
        }

        for (MeasureRegion region : measureRegions) {
            UploadRegion uploadRegion = new UploadRegion();
            uploadRegion.setUuid(region.getUuid());
            uploadRegion.setProject_id(region.getProject_id());
            uploadRegion.setArea_id(region.getArea_id());
            uploadRegion.setDrawing_md5(region.getDrawing_md5());
            uploadRegion.setPolygon(region.getPolygon());
            uploadRegions.add(uploadRegion);
        }
        return uploadRegions;
    }

    /**
     * 新增图钉时创建区域
     *
     * @param point 坐标
     * @return MeasureRegion
     */
    public MeasureRegion createRegion(Point point, Long areaId, Long projectId) {
        // The area must exist, because its drawing checksum is copied onto the new region.
        Area area = AreaManager.getInstance().loadArea(areaId);
        // 创建区域
        String uuid = StringUtil.generateUuid();
        MeasureRegion region = new MeasureRegion();
        region.setUuid(uuid);
        // Next number after the largest existing index in the area, or 1 for an area's first
        // region.
        region.setRegion_index(MeasureRegionManager.getInstance().getFirstRegionIndex(areaId) + 1);
        region.setProject_id(projectId);
        region.setArea_id(areaId);
        region.setSrc_type(2);
        region.setDrawing_md5(area.getDrawing_md5());

        // Update time comes from server time. Delete_at 0 keeps the record live under the delete
        // rule in saveRegions, and upload flag 1 places it in getUnuploadedRegions.
        long now = ServerTimeHelper.getServerTimeMillis();
        region.setUpdate_at(now);
        region.setDelete_at(0L);
        region.setUpload_flag(1);
        // The polygon is a single "x,y" point; a tap at (120, 45) is stored as "120,45".
        String polygon = point.x + "," + point.y;
        region.setPolygon(polygon);
        // Stored at once, so a following getFirstRegionIndex call already sees this index.
        insertRegion(region);

        return region;
    }

    public boolean isUploaded(MeasureRegion region) {
        // True only for flag 1; flags 0 and 2 both give false.
        if (region.getUpload_flag() == 1) {
            return true;
        }
        return false;
    }
}
