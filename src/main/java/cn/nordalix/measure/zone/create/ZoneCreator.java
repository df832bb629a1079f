/*
 * Coordinates zone work for a task and region: it creates one zone per category and hands the
 * zones to the view, saves edited zone results, checks whether data item lists are all saved, and
 * finds leaf categories that still lack a zone. Persistence and lookups go through the manager
 * singletons, and results reach the view through CategoryZoneView callbacks.
 */
package cn.nordalix.measure.zone.create;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureRegion;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureTask;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZone;
import cn.nordalix.measure.biz.manager.CategoryManager;
import cn.nordalix.measure.biz.manager.MeasureDataManager;
import cn.nordalix.measure.biz.manager.MeasureRegionManager;
import cn.nordalix.measure.biz.manager.MeasureZoneDisplayManager;
import cn.nordalix.measure.biz.manager.MeasureZoneManager;
import cn.nordalix.measure.query.IssueQueryParams;
import cn.nordalix.measure.domain.measure.MeasureDataItem;
import cn.nordalix.measure.domain.zone.ZoneDisplayItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ZoneCreator {

    private CategoryZoneView view;

    public ZoneCreator(CategoryZoneView view) {
        this.view = view;
    }

    /**
     * True when the zone query for this task, region uuid and category key returns at least one
     * zone.
     */
    public boolean hasZones(Long taskId, String regionId, String categoryKey) {
        IssueQueryParams params = new IssueQueryParams();
        params.setTaskId(taskId);
        params.setRegionUuid(regionId);
        params.setCategoryKey(categoryKey);
        return !MeasureZoneManager.getInstance().queryZones(params).isEmpty();
    }

    public void createZone(MeasureTask task, MeasureRegion region, Category category) {
        List<Category> categoryList = new ArrayList<>();
        categoryList.add(category);
        createZones(task, region, categoryList);
    }

    /**
     * Only display items changed since their last save are touched. An item whose local result is
     * empty is cleared instead of saved. Otherwise the texture check runs once, and its result is
     * passed to both the result save and the issue update, in that order.
     */
    public void saveDataItems(List<MeasureDataItem>... dataItemLists) {
        for (List<MeasureDataItem> dataItemList : dataItemLists) {
            for (MeasureDataItem item : dataItemList) {
                List<ZoneDisplayItem> zoneResultDisplayItems = item.getZoneDisplayItemList();
                for (ZoneDisplayItem zoneDisplayItem : zoneResultDisplayItems) {
                    if (!zoneDisplayItem.isDataChangedAfterSave()) {
                        continue;
                    }
                    if (MeasureZoneDisplayManager.getInstance().isDataEmpty(zoneDisplayItem.getLocalZoneResultDisplay())) {
                        MeasureZoneDisplayManager.getInstance().clearZoneResult(zoneDisplayItem.getLocalZoneResultDisplay());
                        continue;
                    }
                    boolean hasTextureFile = MeasureZoneDisplayManager.getInstance().hasValidTexture(zoneDisplayItem.getLocalZoneResultDisplay());
                    MeasureZoneDisplayManager.getInstance().saveZoneResult(zoneDisplayItem, hasTextureFile);
                    MeasureZoneDisplayManager.getInstance().updateIssue(zoneDisplayItem, hasTextureFile);
                }
            }
        }
    }

    public MeasureZone getZone(MeasureTask task, MeasureRegion region, Category category) {
        return MeasureZoneManager.getInstance().createZone(task, region, category);
    }

    /**
     * Zones are built in category order and shown together in one call, even when the list is
     * empty.
     */
    public void createZones(MeasureTask task, MeasureRegion region, List<Category> categoryList) {
        List<MeasureZone> zones = new ArrayList<>();
        for (Category category : categoryList) {
            MeasureZone zone = getZone(task, region, category);
            zones.add(zone);
        }
        view.showZones(zones);
    }

    /**
     * Stops checking at the first list that is not fully saved. Example: with lists A saved, B not
     * saved and C, list C is never checked and the view gets false; with no lists at all, the view
     * gets true.
     */
    public void validateDataItems(List<MeasureDataItem>... dataItemLists) {
        boolean allSaved = true;
        for (List<MeasureDataItem> dataItemList : dataItemLists) {
            if (!allSaved) {
                break;
            }
            allSaved = MeasureDataManager.getInstance().isAllDataSaved(dataItemList);
        }
        view.onValidated(allSaved);
    }

    /**
     * A null key list loads every category of the task and area; otherwise only the categories for
     * the given keys are loaded.
     */
    public void createMissingZones(Long taskId, Long areaId, String regionId, List<String> keys) {
        List<Category> categories = new ArrayList<>();
        if (keys == null) {
            categories.addAll(CategoryManager.getInstance().getCategoryList(taskId, areaId));
        } else {
            categories.addAll(CategoryManager.getInstance().getCategoriesByKeys(keys));
        }
        // No category key is set, unlike in hasZones, so the query is not narrowed to one
        // category.
        IssueQueryParams params = new IssueQueryParams();
        params.setTaskId(taskId);
        params.setRegionUuid(regionId);
        List<MeasureZone> zones = MeasureZoneManager.getInstance().queryZones(params);
        List<String> existKeys = new ArrayList<>();
        for (MeasureZone zone : zones) {
            existKeys.add(zone.getCategory_key());
        }
        // Drops categories that have children and categories that already hold a zone. Example: a
        // leaf a, a category b with children, and a leaf c with an existing zone leave only a.
        Iterator<Category> iterator = categories.iterator();
        while (iterator.hasNext()) {
            Category category = iterator.next();
            if (!category.getChildren().isEmpty()) {
                iterator.remove();
            } else if (existKeys.contains(category.getKey())) {
                iterator.remove();
            }
        }
        // The view is called only when something is missing; the region is then loaded, and its
        // uploaded state becomes the read-only flag.
        if (!categories.isEmpty()) {
            MeasureRegion region = MeasureRegionManager.getInstance().getRegion(regionId);
            boolean isReadOnly = MeasureRegionManager.getInstance().isUploaded(region);
            view.onCategoriesLoaded(isReadOnly, taskId, region, categories);
        }
    }
}
