package cn.nordalix.bizcore.db.dataobject.common;

import java.util.ArrayList;
import java.util.List;

public class BuildingTaskDailyCheck {

    private String taskId;
    private String category_key;
    private List<Category2> category2List;
    //默认折叠
    private boolean isExpand = false;

    public List<Category2> getCategory2List() {
        // When the list is unset, a fresh empty list is returned but not stored, so elements added
        // to it are lost.
        return category2List == null ? new ArrayList<>() : category2List;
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

    public void setCategory2List(List<Category2> category2List) {
        this.category2List = category2List;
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
