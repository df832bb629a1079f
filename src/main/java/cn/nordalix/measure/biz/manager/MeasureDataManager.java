/*
 * Turns measure zones into MeasureDataItem rows for a zone list and decides which rows a region
 * filter keeps. Zones come from MeasureZoneManager in one of two ways. queryZones builds
 * IssueQueryParams and drops zones whose region or category cannot be resolved; the other path
 * takes the zones with conflicting results. Each row wraps one ZoneDisplayItem plus an optional
 * area, category and category key. matchesFilter reads only the first display item and applies
 * category, squad, conflict, completion and issue-status checks, depending on which task types
 * MeasureTaskContext reports.
 */
package cn.nordalix.measure.biz.manager;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssue;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZone;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.measure.query.IssueQueryParams;
import cn.nordalix.measure.domain.comparator.MeasureZoneComparator;
import cn.nordalix.measure.domain.measure.MeasureDataItem;
import cn.nordalix.measure.domain.region.RegionFilterCondition;
import cn.nordalix.measure.domain.region.RegionIssueFilterStatus;
import cn.nordalix.measure.domain.region.RegionZoneFilterStatus;
import cn.nordalix.measure.domain.zone.ZoneDisplayItem;
import cn.nordalix.util.common.ListUtils;

import common.base.util.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MeasureDataManager {
    /**
     * Created lazily on the first getInstance call; the class has no other fields.
     */
    private static MeasureDataManager instance;

    public static MeasureDataManager getInstance() {
        if (instance == null) {
            instance = new MeasureDataManager();
        }
        return instance;
    }

    /**
     * Each item starts with a single ZoneDisplayItem built for the zone. Area, category and
     * category key are set only when they are non-null, so null arguments leave the item's
     * defaults in place; addByAreaEnable is always stored.
     */
    public MeasureDataItem buildDataItem(MeasureZone measureZone, Area area, Category category, String categoryKey, boolean addByAreaEnable) {
        MeasureDataItem item = new MeasureDataItem();
        List<ZoneDisplayItem> zoneItems = new ArrayList<>();
        zoneItems.add(MeasureZoneDisplayManager.getInstance().createZoneDisplayItem(measureZone));
        item.setZoneDisplayItemList(zoneItems);

        //按区域分类，area设置
        if (area != null) {
            item.setShowArea(area);
        }

        //有分类，设置分类信息
        if (category != null) {
            item.setShowCategory(category);
        }

        //按分类分类，设置分类key
        if (categoryKey != null) {
            item.setCategoryKey(categoryKey);
        }

        item.setAddByAreaEnable(addByAreaEnable);
        return item;
    }

    public List<MeasureDataItem> getDataItems(Long measureZoneId, String categoryKey) {
        List<MeasureZone> measureZones = queryZones(measureZoneId, categoryKey, null, null);
        // Zones are sorted with MeasureZoneComparator before items are built, so item order
        // follows that comparator. These items carry the zone's category but no area and no
        // category key.
        Collections.sort(measureZones, new MeasureZoneComparator());

        List<MeasureDataItem> items = new ArrayList<>();
        for (MeasureZone zone : measureZones) {
            items.add(buildDataItem(zone, null, zone.getCategory(), null, false));
        }
        return items;
    }

    public List<MeasureDataItem> getAllDataItems() {
        List<MeasureZone> measureZones = MeasureZoneManager.getInstance()
                .getZonesWithConflictResults();

        List<MeasureDataItem> ds = new ArrayList<>();
        for (MeasureZone z : measureZones) {
            // Items take their area from the zone's region and their category from the zone, with
            // no category key.
            ds.add(buildDataItem(z, z.getRegion().getArea(), z.getCategory(), null, false));
        }

        return ds;
    }

    public List<MeasureZone> queryZones(Long measureZoneId, String regionUuid, Long areaId, String categoryKey) {
        // Only non-null arguments narrow the query.
        IssueQueryParams issueQueryParams = new IssueQueryParams();
        if (measureZoneId != null) {
            issueQueryParams.setTaskId(measureZoneId);
        }
        if (regionUuid != null) {
            issueQueryParams.setRegionUuid(regionUuid);
        }
        // An area id takes precedence and is expanded to the uuids of its regions. Without an
        // area, a task id also adds the current project id from MeasureTaskContext; with neither,
        // no project or region-list constraint is set.
        if (areaId != null) {
            issueQueryParams.setRegionUuids(MeasureRegionManager.getInstance().getRegionUuids(areaId));
        } else if (measureZoneId != null) {
            issueQueryParams.setProjectId(MeasureTaskContext.getInstance().getProjectId());
        }

        if (categoryKey != null) {
            issueQueryParams.setCategoryKey(categoryKey);
        }

        List<MeasureZone> measureZones = MeasureZoneManager.getInstance()
                .queryZones(issueQueryParams);

        //过滤掉区域或分类缺失的错误测区
        Iterator<MeasureZone> iterator = measureZones.iterator();
        while (iterator.hasNext()) {
            MeasureZone z = iterator.next();
            String r_uuid = z.getRegion_uuid();
            Category category = z.getCategory();
            String cKey = z.getCategory_key();
            if (TextUtils.isEmpty(r_uuid)
                    || MeasureRegionManager.getInstance().getRegion(r_uuid) == null
                    || category == null
                    || TextUtils.isEmpty(cKey)) {
                iterator.remove();
                Logger.error("存在错误的测区数据");
            }
        }

        return measureZones;
    }

    public boolean isAllDataSaved(List<MeasureDataItem> measureDataItems) {
        // The result is true for a null or empty list and becomes false once any display item
        // reports changes after its last save. The break leaves only the inner loop, but the flag
        // never returns to true, so later items cannot change the answer.
        boolean allDataSaved = true;
        if (measureDataItems != null) {
            for (MeasureDataItem item : measureDataItems) {
                List<ZoneDisplayItem> zoneDisplayItems = item.getZoneDisplayItemList();
                for (ZoneDisplayItem zoneDisplayItem : zoneDisplayItems) {
                    if (zoneDisplayItem.isDataChangedAfterSave()) {
                        allDataSaved = false;
                        break;
                    }
                }
            }
        }
        return allDataSaved;
    }

    public boolean matchesFilter(MeasureDataItem item, RegionFilterCondition filterCondition) {
        boolean result = true;
        // A null condition and an item with no display items both pass.
        if (filterCondition == null) {
            return result;
        }

        if (item.getZoneDisplayItemList().size() == 0) {
            return result;
        }

        ZoneDisplayItem displayItem = item.getZoneDisplayItemList().get(0);
        //category 过滤
        if (!ListUtils.isEmpty(filterCondition.getCategoryKeyInPathList())) {
            Category category = displayItem.getMeasureZone().getCategory();
            //category 匹配
            result = false;
            for (String key : filterCondition.getCategoryKeyInPathList()) {
                if (category.getKey().equals(key)) {
                    result = true;
                    break;
                }
            }
            if (result) {
                return result;
            }
            //分类匹配
            for (String path : category.getPathNodeKeys()) {
                for (String key : filterCondition.getCategoryKeyInPathList()) {
                    if (path.equals(key)) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            // A squad filter rejects the zone when that squad has no result in it.
            if (filterCondition.getSquadId() != null && !MeasureZoneManager.getInstance()
                    .hasResultForSquad(displayItem.getMeasureZone().getUuid(), filterCondition.getSquadId())) {
                return false;
            }

            //仅显示异常测区
            if (filterCondition.isOnlyShowDifferentResult() && !MeasureZoneManager.getInstance()
                    .hasConflictingIssues(displayItem.getMeasureZone())) {
                return false;
            }

            //问题过滤
            List<MeasureIssue> issueList = IssueManager.getInstance().findIssuesByZone(displayItem.getMeasureZone());
            //项目包含类型二
            if (MeasureTaskContext.getInstance().containsTypeTwo()) {
                result = true;
                boolean hasIssue = false;
                boolean hasUndealtIssue = false;
                if (issueList != null && !issueList.isEmpty()) {
                    hasIssue = true;
                    for (MeasureIssue issue : issueList) {
                        if (!IssueHelper.getInstance().isIssueDone(issue)) {
                            hasUndealtIssue = true;
                            break;
                        }
                    }
                }

                //问题筛选
                List<RegionIssueFilterStatus> regionIssueFilterStatusList = filterCondition.getRegionIssueFilterStatusList();
                if (regionIssueFilterStatusList != null) {
                    if (!regionIssueFilterStatusList.contains(RegionIssueFilterStatus.ISSUE_NEED_DEAL) && hasIssue && hasUndealtIssue) {
                        result = false;
                    }
                    if (!regionIssueFilterStatusList.contains(RegionIssueFilterStatus.ISSUE_COMPLETE_DEAL) && hasIssue && !hasUndealtIssue) {
                        result = false;
                    }
                }
                if (!result) {
                    return result;
                }
            }

            if (MeasureTaskContext.getInstance().containsTypeOne()) {
                //状态过滤
                if (!ListUtils.isEmpty(filterCondition.getRegionZoneFilterStatusList())) {
                    List<RegionZoneFilterStatus> regionZoneFilterStatusList = filterCondition.getRegionZoneFilterStatusList();
                    if (regionZoneFilterStatusList != null) {
                        boolean finished = MeasureZoneManager.getInstance()
                                .isZoneDataCompleted(displayItem.getMeasureZone().getUuid());
                        if (!regionZoneFilterStatusList.contains(RegionZoneFilterStatus.MEASURE_UN_FINISHED) && !finished) {
                            result = false;
                        }
                        if (!regionZoneFilterStatusList.contains(RegionZoneFilterStatus.MEASURE_FINISHED) && finished) {
                            result = false;
                        }
                        if (!result) {
                            return result;
                        }
                    }
                }
                //问题过滤
                if (filterCondition.getRegionIssueFilterStatusList() != null) {
                    List<RegionIssueFilterStatus> regionIssueFilterStatusList = filterCondition.getRegionIssueFilterStatusList();
                    // For type one, only the single issue of the current user's squad in this task
                    // is checked. If the user has no squad in the task, or that squad has no issue
                    // in the zone, the zone passes this check.
                    Long squadId = MeasureSquadManager.getInstance().findSquadId(displayItem.getMeasureZone().getTask_id(),
                            (long) UserPreferences.getInstance().getUserId());
                    if (squadId != null) {
                        if (regionIssueFilterStatusList != null) {
                            MeasureIssue issue = IssueManager.getInstance()
                                    .findIssueByZone(displayItem.getMeasureZone(), squadId);
                            if (!regionIssueFilterStatusList.contains(RegionIssueFilterStatus.ISSUE_NEED_DEAL) && issue != null && !IssueHelper.getInstance().isIssueDone(issue)) {
                                result = false;
                            }
                            if (!regionIssueFilterStatusList.contains(RegionIssueFilterStatus.ISSUE_COMPLETE_DEAL) && issue != null && IssueHelper.getInstance().isIssueDone(issue)) {
                                result = false;
                            }
                            if (!result) {
                                return result;
                            }
                        }
                    }
                }
            }

            // For type three, only issues whose repairer is the current user count, under the same
            // need-deal and complete-deal rules as type two. Example: if a zone's only issue
            // belongs to another repairer, hasIssue stays false and the zone passes.
            if (MeasureTaskContext.getInstance().containsTypeThree()) {
                //问题筛选
                List<RegionIssueFilterStatus> regionIssueFilterStatusList = filterCondition.getRegionIssueFilterStatusList();
                if (regionIssueFilterStatusList != null) {
                    boolean hasIssue = false;
                    boolean hasUndealtIssue = false;
                    if (issueList != null && !issueList.isEmpty()) {
                        for (MeasureIssue issue : issueList) {
                            if (!issue.getRepairer_id().equals((long) UserPreferences.getInstance().getUserId())) {
                                continue;
                            }

                            hasIssue = true;
                            if (!IssueHelper.getInstance().isIssueDone(issue)) {
                                hasUndealtIssue = true;
                            }
                        }
                    }
                    if (!regionIssueFilterStatusList.contains(RegionIssueFilterStatus.ISSUE_NEED_DEAL) && hasIssue && hasUndealtIssue) {
                        result = false;
                    }
                    if (!regionIssueFilterStatusList.contains(RegionIssueFilterStatus.ISSUE_COMPLETE_DEAL) && hasIssue && !hasUndealtIssue) {
                        result = false;
                    }
                    if (!result) {
                        return result;
                    }
                }
            }
        }
        // Every failing check has already returned, so a zone that reaches this point passes.
        return result;
    }
}
