/*
 * Manages locally stored measure tasks. It syncs a project's task list from incoming data, tracks
 * per-task update flags and last sync time, and resolves a task's root category and areas.
 * saveTasks is the core: it keeps incoming live tasks, takes over the stored sync state for each,
 * and deletes stored tasks that are flagged deleted or no longer present. Deleting a task first
 * clears its issues, zone results, squads, repairers and zones, then resets five per-task update
 * seconds through HttpPortService, and only then removes the task rows.
 */
package cn.nordalix.measure.biz.manager;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.MeasureTaskDao;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureTask;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.service.common.HttpPortService;
import framework.service.core.api.locator.ServiceLocator;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MeasureTaskManager {

    private static MeasureTaskManager instance = null;

    private MeasureTaskManager() {
    }

    public static MeasureTaskManager getInstance() {
        if (instance == null) {
            instance = new MeasureTaskManager();
        }
        return instance;
    }

    public MeasureTaskDao taskDao() {
        return DbManager.getInstance().getDaoSession().getMeasureTaskDao();
    }

    public MeasureTask getTask(Long taskId) {
        return taskDao().load(taskId);
    }


    public Category getRootCategory(long taskId) {
        MeasureTask task = getTask(taskId);
        // Assumes the task row exists; the key is passed to CategoryManager unchanged.
        String rootCategoryKey = task.getRoot_category_key();
        return CategoryManager.getInstance().getCategory(rootCategoryKey);
    }


    public List<MeasureTask> getTasksByProject(Long projectId) {
        QueryBuilder<MeasureTask> qb = taskDao().queryBuilder();
        qb.where(MeasureTaskDao.Properties.Project_id.eq(projectId));
        // Ordered by ascending update time.
        qb.orderAsc(MeasureTaskDao.Properties.Update_at);
        return qb.list();
    }

    public boolean needsUpdate(MeasureTask task) {
        // True when the task has never been updated or is flagged as needing an update.
        return !task.getHad_update() || task.getNeed_update();
    }

    public void updateLastSyncTime(Long taskId, long syncedServerTime) {
        MeasureTask task = getTask(taskId);
        saveLastSyncTime(task, syncedServerTime);
    }

    /**
     * The update* methods load the task by id and then delegate to the matching save* method,
     * which writes the whole entity back.
     */
    public void saveLastSyncTime(MeasureTask task, long syncedServerTime) {
        task.setLast_sync_time(syncedServerTime);
        taskDao().update(task);

    }




    public List<Area> getAreas(long taskId) {
        MeasureTask task = getTask(taskId);
        // A HashSet removes repeated areas as far as Area equality allows. The returned list
        // therefore has no guaranteed order.
        Set<Area> areas = new HashSet<>();
        if (TextUtils.isEmpty(task.getArea_ids())) {
            return new ArrayList<>(areas);
        }
        List<String> areaIdArray = Arrays.asList(task.getArea_ids().split(","));
        for (String sId : areaIdArray) {
            // Every entry must parse as a long, so ids like "4,7" load areas 4 and 7. Areas that
            // fail to load are skipped.
            Area area = AreaManager.getInstance().loadArea(Long.parseLong(sId));
            if (area != null) {
                areas.add(area);
            }
        }
        return new ArrayList<>(areas);
    }

    public void updateHadUpdate(Long taskId, boolean b) {
        MeasureTask task = getTask(taskId);
        saveHadUpdate(task, b);
    }

    public void saveHadUpdate(MeasureTask task, boolean b) {
        task.setHad_update(b);
        taskDao().update(task);
    }

    public void saveTasks(Long projectId, List<MeasureTask> tasks) {
        if (tasks == null) {
            // A null list counts as empty, which means every stored task of the project is then
            // treated as stale and deleted.
            tasks = new ArrayList<>();
        }
        List<Long> toBeDeletedTaskIds = new ArrayList<>();
        List<MeasureTask> toBeAddedTasks = new ArrayList<>();
        // Example: stored tasks 1, 2, 3 and incoming 1 (delete_at 0), 2 (delete_at > 0), 4. Task 2
        // is marked for deletion from the incoming list, and again as stale along with 3, giving
        // [2, 2, 3]. Tasks 1 and 4 are then saved.
        for (MeasureTask task : tasks) {
            if (task.getDelete_at() > 0) {
                toBeDeletedTaskIds.add(task.getId());
            } else {
                // keep value of fields regarding with updating.
                copyUpdateState(task);
                toBeAddedTasks.add(task);
            }
        }
        List<MeasureTask> measureTasks = getTasksByProject(projectId);
        for (MeasureTask measureTask : measureTasks) {
            boolean stale = true;
            for (MeasureTask task : toBeAddedTasks) {
                if (measureTask.getId().equals(task.getId())) {
                    stale = false;
                    break;
                }
            }
            if (stale) {
                toBeDeletedTaskIds.add(measureTask.getId());
            }
        }

        if (toBeDeletedTaskIds.size() > 0) {
            // Deletion runs before the insert, so tasks that are kept are written after the
            // cleanup.
            deleteTasks(toBeDeletedTaskIds);
        }
        if (toBeAddedTasks.size() > 0) {
            taskDao().insertOrReplaceInTx(toBeAddedTasks);
        }
    }

    public void updateNeedUpdate(Long taskId, boolean b) {
        MeasureTask task = getTask(taskId);
        saveNeedUpdate(task, b);
    }

    public void saveNeedUpdate(MeasureTask task, boolean b) {
        task.setNeed_update(b);
        taskDao().update(task);
    }

    private void copyUpdateState(MeasureTask task) {
        // Tasks not yet stored keep whatever sync fields they arrived with. Stored ones inherit
        // need_update, had_update and last_sync_time so the replace does not reset them.
        MeasureTask dbTask = getTask(task.getId());
        if (dbTask == null) {
            return;
        }
        task.setNeed_update(dbTask.getNeed_update());
        task.setHad_update(dbTask.getHad_update());
        task.setLast_sync_time(dbTask.getLast_sync_time());
    }

    private void deleteTasks(List<Long> taskIds) {
        // Dependent data is cleared for all ids before the task rows are deleted.
        IssueManager.getInstance().deleteIssuesByTaskIds(taskIds);
        MeasureZoneResultManager.getInstance().deleteByTaskIds(taskIds);
        MeasureSquadManager.getInstance().deleteByTaskIds(taskIds);
        MeasureRepairerManager.getInstance().deleteRepairersByTaskIds(taskIds);
        MeasureZoneManager.getInstance().deleteZonesByTaskIds(taskIds);

        HttpPortService httpPortService = ServiceLocator.getInstance().getService(HttpPortService.class);
        for (Long taskId : taskIds) {
            // Each of the five port keys has its stored update second set to 0 for this task id.
            httpPortService.saveUpdatedSecond("M08", 0L, String.valueOf(taskId));

            httpPortService.saveUpdatedSecond("M09", 0L, String.valueOf(taskId));

            httpPortService.saveUpdatedSecond("M07", 0L, String.valueOf(taskId));

            httpPortService.saveUpdatedSecond("M05", 0L, String.valueOf(taskId));

            httpPortService.saveUpdatedSecond("M06", 0L, String.valueOf(taskId));
        }
        taskDao().deleteByKeyInTx(taskIds);
    }
}
