/*
 * Groups the daily check rows of one task under a category key, with an expand flag that starts
 * collapsed.
 */
package cn.nordalix.bizcore.db.dataobject.common;

import java.util.ArrayList;
import java.util.List;

public class BuildingTaskDailyCheck {

    private String taskId;
    private String category_key;
    private List<DailyCheckRow> dailyCheckRows;
    //默认折叠
    private boolean isExpand = false;

    public List<DailyCheckRow> getDailyCheckRows() {
        // Returns a fresh empty list when none was set, without storing it, so rows added to that
        // list are lost; call setDailyCheckRows to keep them.
        return dailyCheckRows == null ? new ArrayList<>() : dailyCheckRows;
    }

    public String getCategory_key() {
        return category_key;
    }

    public String getTaskId() {
        return taskId;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setDailyCheckRows(List<DailyCheckRow> dailyCheckRows) {
        this.dailyCheckRows = dailyCheckRows;
    }

    public void setCategory_key(String category_key) {
        this.category_key = category_key;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
