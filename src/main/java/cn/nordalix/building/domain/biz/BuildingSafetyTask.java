/*
 * Carries a building task and a safety task, along with an id, a name and an item type, as one
 * entry of a multi-item list. Unlike BuildingFigureRecord, the item type is not chosen here:
 * callers must set it, and until they do getItemType returns 0.
 */
package cn.nordalix.building.domain.biz;

import cn.nordalix.bizcore.db.dataobject.building.BuildingTask;
import cn.nordalix.bizcore.db.dataobject.safety.SafetyTask;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BuildingSafetyTask implements MultiItemEntity {
    /**
     * Both task references can be set together; nothing here keeps only one of them.
     */
    private BuildingTask buildingTask;
    private SafetyTask safetyTask;
    /**
     * A primitive long, so an id that was never set reads as 0, not null.
     */
    private long taskId;
    private String taskName;
    private int itemType;

    public BuildingTask getBuildingTask() {
        return buildingTask;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public SafetyTask getSafetyTask() {
        return safetyTask;
    }

    public long getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setBuildingTask(BuildingTask buildingTask) {
        this.buildingTask = buildingTask;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setSafetyTask(SafetyTask safetyTask) {
        this.safetyTask = safetyTask;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
}
