/*
 * Filter settings held as project ids, a category cls list and two nullable Boolean flags, with a
 * clone that gives the copy its own category cls list.
 */
package cn.nordalix.building.domain.biz;

import cn.nordalix.util.common.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskFilterCondition implements Cloneable {

    private List<Long> projectIds;

    /**
     * Boolean objects, so each of these two flags has three states: null, true and false.
     */
    private Boolean outOfData;

    private Boolean forbiddenByUser;

    private List<Integer> categoryClsList;


    public List<Integer> getCategoryClsList() {
        return categoryClsList;
    }

    public Boolean getForbiddenByUser() {
        return forbiddenByUser;
    }

    public Boolean getOutOfData() {
        return outOfData;
    }

    public List<Long> getProjectIds() {
        return projectIds;
    }

    public void setCategoryClsList(List<Integer> categoryClsList) {
        this.categoryClsList = categoryClsList;
    }

    public void setForbiddenByUser(Boolean forbiddenByUser) {
        this.forbiddenByUser = forbiddenByUser;
    }

    public void setOutOfData(Boolean outOfData) {
        this.outOfData = outOfData;
    }

    /**
     * A non-null id replaces projectIds with a new one-element list; a null id leaves any existing
     * projectIds unchanged rather than clearing them.
     */
    public void setProjectId(Long projectId) {
        if (projectId != null) {
            projectIds = new ArrayList<>();
            projectIds.add(projectId);
        }
    }

    public void setProjectIds(List<Long> projectIds) {
        this.projectIds = projectIds;
    }

    /**
     * super.clone copies fields shallowly, so only categoryClsList is rebuilt; projectIds stays
     * the same list object in both copies and changes through one show in the other. On any
     * exception the stack trace is printed and null is returned.
     */
    @Override
    public TaskFilterCondition clone() {
        List<Integer> categoryClsList = null;
        if (this.categoryClsList != null) {
            categoryClsList = new ArrayList<>();
            categoryClsList.addAll(this.categoryClsList);
        }
        TaskFilterCondition clonecondition = null;
        try {
            clonecondition = (TaskFilterCondition) super.clone();
            clonecondition.setCategoryClsList(categoryClsList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return clonecondition;
    }

}
