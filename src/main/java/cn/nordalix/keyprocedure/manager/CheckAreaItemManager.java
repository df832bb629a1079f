/*
 * Builds the check-area list for a top-level area and works out per-area status codes, both from a
 * caller-supplied task list. queryCheckAreaItems keeps only the areas that tasks touch: the top
 * area itself and one item per direct child whose path holds a task. fillStatusCounts then walks
 * the area lists of those items and fills two maps keyed by area id. One map holds a coarse status
 * of 0, 1 or 2. The other holds a filter code of -1, 1, 2 or 3 derived from rejection counts. All
 * area lookups go through AreaManager, and task matching goes through KeyProTaskService.
 */
package cn.nordalix.keyprocedure.manager;

import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;

import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.keyprocedure.domain.biz.CheckAreaItem;
import cn.nordalix.util.common.ListUtils;
import common.base.util.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Lazily created singleton with no state of its own, so every call depends only on its arguments
 * and the area store.
 */
public class CheckAreaItemManager {
    private static CheckAreaItemManager instance;

    private CheckAreaItemManager() {
    }

    /**
     * Double-checked locking makes concurrent first calls create a single instance; calls after
     * that skip the lock.
     */
    public static CheckAreaItemManager getInstance() {
        if(instance == null) {
            synchronized (CheckAreaItemManager.class) {
                if(instance == null) {
                    instance = new CheckAreaItemManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns an immutable empty list when the text is empty or no top area is given. Otherwise it
     * returns a new mutable list. The top area's item comes first if that area has a task of its
     * own, followed by one item per qualifying child in the order findChildAreas returns them.
     */
    public List<CheckAreaItem> queryCheckAreaItems(String queryText, Long topAreaIdInQuery, List<KeyProTask> keyProTaskList) {
        long t1 = System.currentTimeMillis();
        if(TextUtils.isEmpty(queryText) || topAreaIdInQuery == null) {
            return Collections.emptyList();
        }
        List<CheckAreaItem> checkAreaItemList = new ArrayList<>();

        Area area = AreaManager.getInstance().loadArea(topAreaIdInQuery);
        // Only the top area itself goes in its item's area list; its direct children with tasks
        // are recorded separately as sub-area ids.
        if (KeyProTaskService.getInstance().hasTaskWithAreaId(topAreaIdInQuery, keyProTaskList)) {
            CheckAreaItem item = new CheckAreaItem();
            item.setTitleArea(area);
            item.setHasTaskSubAreaIdList(getSubAreaIdList(area, keyProTaskList));
            List<Area> areaList = new ArrayList<>();
            areaList.add(area);
            item.setAreaList(areaList);
            checkAreaItemList.add(item);
        }
        List<Area> childAreaList = AreaManager.getInstance().findChildAreas(topAreaIdInQuery);
        if (childAreaList.size() > 0) {
            for (Area childArea : childAreaList) {
                // Children are skipped entirely unless containsPathId reports a task on their
                // path, so a child whose subtree has no tasks produces no item.
                if (KeyProTaskService.getInstance().containsPathId(childArea.getId(), keyProTaskList)) {
                    List<Area> areaList = new ArrayList<>();
                    // The child itself is listed first, but only when a task names it directly; it
                    // may still head an item when only its descendants have tasks.
                    if (KeyProTaskService.getInstance().hasTaskWithAreaId(childArea.getId(), keyProTaskList)) {
                        areaList.add(childArea);
                    }
                    List<Area> subAreaList = AreaManager.getInstance().findAreasInPath(childArea.getId());
                    // Removal goes through the iterator so the path list can be pruned in place
                    // while it is walked. Removing through the list inside a for-each would throw
                    // ConcurrentModificationException.
                    for (Iterator<Area> it = subAreaList.iterator(); it.hasNext(); ) {
                        Area subArea = it.next();
                        if (!KeyProTaskService.getInstance().hasTaskWithAreaId(subArea.getId(), keyProTaskList)) {
                            it.remove();
                        }
                    }
                    areaList.addAll(subAreaList);
                    CheckAreaItem item = new CheckAreaItem();
                    item.setTitleArea(childArea);
                    item.setHasTaskSubAreaIdList(getSubAreaIdList(childArea, keyProTaskList));
                    item.setAreaList(areaList);
                    checkAreaItemList.add(item);
                }
            }
        }
        long t2 = System.currentTimeMillis();
        Logger.info("queryCheckAreaItemList()= " + (t2 - t1) + "ms");
        return checkAreaItemList;
    }

    /**
     * Checks only the direct children of the area, not deeper descendants, and keeps the ids of
     * those that some task names directly.
     */
    private List<Long> getSubAreaIdList(Area area, List<KeyProTask> keyProTaskList) {
        List<Long> subAreaIdList = new ArrayList<>();
        List<Area> childAreaList = AreaManager.getInstance().findChildAreas(area.getId());
        for (Area childArea : childAreaList) {
            if (KeyProTaskService.getInstance().hasTaskWithAreaId(childArea.getId(), keyProTaskList)) {
                subAreaIdList.add(childArea.getId());
            }
        }
        return subAreaIdList;
    }

    /**
     * Both maps are cleared first, so they reflect only the given items. An area that appears in
     * several items is simply written again with the same values.
     */
    public void fillStatusCounts(List<CheckAreaItem> checkAreaItemList, List<KeyProTask> keyProTaskList, LongSparseArray<Integer> statusMap, LongSparseArray<Integer> statusFilterMap) {
        statusMap.clear();
        statusFilterMap.clear();
        for (CheckAreaItem item : checkAreaItemList) {
            List<Area> areaList = item.getAreaList();
            if (!ListUtils.isEmpty(areaList)) {
                for (Area area : areaList) {
                    int status = getAreaStatus(area.getId(), keyProTaskList);
                    statusMap.put(area.getId(), status);
                    int filterStatus = getFilteredStatus(area.getId(), status, keyProTaskList);
                    statusFilterMap.put(area.getId(), filterStatus);
                }
            }
        }
    }

    /**
     * Takes the work status of the first task in list order whose inspection lot lists the area,
     * then folds it to 0, 1 or 2. Work status 3 gives 1, 4 gives 2, and anything else gives 0,
     * including the default of 1 used when no task matches.
     */
    private int getAreaStatus(Long areaId, List<KeyProTask> keyProTaskList) {
        // an area without any task is treated like work status 1
        int status = 1;
        for (KeyProTask t : keyProTaskList) {
            if (t.getInspectionLot().getAreaIdsList().contains(areaId)) {
                status = t.getWork_status();
                break;
            }
        }
        switch (status) {
            case 3:
                status = 1;
                break;
            case 4:
                status = 2;
                break;
            default:
                status = 0;
                break;
        }
        return status;
    }

    /**
     * The coarse status selects the matching tasks: 0 keeps work status 1 or 2, 1 keeps 3, and 2
     * keeps 4. With no matching task the result is -1.
     */
    private int getFilteredStatus(Long areaId, Integer status, List<KeyProTask> keyProTaskList) {
        List<KeyProTask> checkTasks = new ArrayList<>();
        for (KeyProTask t : keyProTaskList) {
            if (t.getInspectionLot().getAreaIdsList().contains(areaId)) {
                switch (status) {
                    case 0:
                        if (t.getWork_status() == 1
                                || t.getWork_status() == 2) {
                            checkTasks.add(t);
                        }
                        break;
                    case 1:
                        if (t.getWork_status() == 3) {
                            checkTasks.add(t);
                        }
                        break;
                    case 2:
                        if (t.getWork_status() == 4) {
                            checkTasks.add(t);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        // Any single matching task with no relevant rejection ends the check with -1. For example,
        // at status 1 one task with a spot-check reject count of 0 gives -1, even if other tasks
        // have rejections.
        for (KeyProTask c : checkTasks) {
            switch (status) {
                case 0:
                    if (c.getCheck_reject_count() == 0 && c.getSpot_check_reject_count() == 0) {
                        return -1;
                    }
                    break;
                case 1:
                    if (c.getSpot_check_reject_count() == 0) {
                        return -1;
                    }
                    break;
                case 2:
                    if (c.getSpot_check_status() != 3 && c.getSpot_check_reject_count() == 0) {
                        return -1;
                    }
                    break;
                default:
                    break;
            }
        }

        // The argument is reused as the result, and the checks run in priority order. A
        // work-status-2 task with any rejection gives 1, otherwise any spot-check rejection gives
        // 3, otherwise a spot-check status of 3 gives 2. For example, at status 1 every task that
        // reaches here has work status 3 and a spot-check rejection, so the result is 3.
        status = -1;
        for (KeyProTask c : checkTasks) {
            if (c.getWork_status() == 2
                    && (c.getCheck_reject_count() > 0 || c.getSpot_check_reject_count() > 0)) {
                status = 1;
                break;
            }
        }

        if (status == -1) {
            for (KeyProTask c : checkTasks) {
                if (c.getSpot_check_reject_count() > 0) {
                    status = 3;
                    break;
                }
            }
        }

        if (status == -1) {
            for (KeyProTask c : checkTasks) {
                if (c.getSpot_check_status() == 3) {
                    status = 2;
                    break;
                }
            }
        }

        return status;
    }
}
