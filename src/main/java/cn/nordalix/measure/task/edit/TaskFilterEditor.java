/*
 * Holds one task and one of its filters for editing. loadTask must run first to set both; after
 * that, updateFilter writes the edited fields and deleteFilter removes the filter by its id.
 */
package cn.nordalix.measure.task.edit;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureTask;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureTaskFilter;
import cn.nordalix.measure.MeasureDefaults;
import cn.nordalix.measure.biz.manager.MeasureTaskFilterManager;
import cn.nordalix.measure.biz.manager.MeasureTaskManager;

public class TaskFilterEditor {
    private MeasureTaskFilter filter;
    private MeasureTask task;

    public TaskFilterEditor(TaskEditorView view) {

    }

    /**
     * With NO_ID, a new filter bound to the task is created in memory only; it is stored when
     * updateFilter saves it.
     */
    public void loadTask(long taskFilterId, long taskId) {
        task = MeasureTaskManager.getInstance().getTask(taskId);
        if (taskFilterId != MeasureDefaults.NO_ID) {
            filter = MeasureTaskFilterManager.getInstance().getFilter(taskFilterId);
        } else {
            filter = new MeasureTaskFilter();
            filter.setTask_id(taskId);

        }
    }

    public MeasureTaskFilter getFilter() {
        return filter;
    }

    public MeasureTask getTask() {
        return task;
    }

    /**
     * Writes nothing; it returns the filter count the manager reports for the task id.
     */
    public long saveFilter(Long taskId) {
        return MeasureTaskFilterManager.getInstance().countByTaskId(taskId);
    }

    public void deleteFilter() {
        MeasureTaskFilterManager.getInstance().deleteFilter(filter.getId());
    }


    /**
     * All five fields are set before the single save call, so the stored filter never holds a
     * partly applied edit.
     */
    public void updateFilter(String name, Boolean isKeepAllArea, String keepAreaIds, Boolean
            isKeepAllCategory, String keepCategoryKeys) {
        filter.setName(name);
        filter.setKeepAllArea(isKeepAllArea);
        filter.setKeepAllCategory(isKeepAllCategory);
        filter.setKeepAreaIds(keepAreaIds);
        filter.setKeepCategoryKeys(keepCategoryKeys);
        MeasureTaskFilterManager.getInstance().saveFilter(filter);
    }
}
