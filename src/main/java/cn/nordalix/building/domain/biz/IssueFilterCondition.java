/*
 * Collects the criteria for filtering and paging building issues: status, task, area, category and
 * check-item keys, several groups of user ids, time ranges, sort order and user care scopes. Every
 * field is nullable and stays null until it is set. clone gives a copy whose id and key lists are
 * new ArrayLists, so editing a list on the copy leaves the original unchanged. The scalar values,
 * the TimeScope objects, the Property and the care-scope list are shared between the two.
 */
package cn.nordalix.building.domain.biz;

import cn.nordalix.bizcore.db.dataobject.building.BuildingUserCareScope;
import cn.nordalix.bizcore.entity.biz.TimeScope;
import cn.nordalix.util.common.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;

public class IssueFilterCondition implements Cloneable {

    /**
     * Both the single status and the status list can be set; nothing here keeps them consistent
     * with each other.
     */
    private List<Integer> statusList;
    private Integer status;
    private Long taskId;
    private List<Long> taskIds;
    private Integer categoryCls;
    private Long projectId;
    /**
     * Each area and key criterion has a single form and a list form stored side by side, and
     * setting one does not clear the other.
     */
    private Long areaIdInPath;
    private Long areaId;
    private List<Long> areaIdInPathList;
    private String checkItemKey;
    private List<String> checkItemKeyList;
    private String categoryKeyInPath;
    private List<String> categoryKeyList;

    /**
     * Three lists of user ids; clone copies each one into a new list, or leaves it null when it is
     * empty.
     */
    private List<Long> repairerIdList;
    private List<Long> repairFollowersIdList;
    private List<Long> squadUserIdList;

    /**
     * The repair time range is kept as two separate Longs, unlike the TimeScope fields below, and
     * nothing checks that the begin comes before the end.
     */
    private Long repairTimeBegin;
    private Long repairTimeEnd;
    private Long senderId;
    private Long checkSquadId;
    private Boolean checkCanAudit;
    private List<Long> checkerIdList;

    /**
     * Paging values are boxed and start as null, so "not set" can be told apart from an offset or
     * limit of 0.
     */
    private Integer offset = null;
    private Integer limit = null;

    /**
     * The sort direction is a free string kept next to the greenDAO Property to sort on; neither
     * is checked against the other here.
     */
    private String orderAscOrDesc;
    private Property orderProperty;

    /**
     * The flags are boxed Booleans, so each has three states: true, false, or null when it was
     * never set.
     */
    private Boolean isContaineFollowers;

    private Boolean isRepairEmpty;

    private Boolean isQueryAllMineTodo;
    private Boolean isQueryUnassignedRepairer;
    private Boolean isQueryUnassignedRepairFollowers;

    /**
     * Single ids for including or excluding one repairer, kept next to the repairer lists above
     * and independent of them.
     */
    private Long repairerId;
    private Long notRepairerId;
    private Long notFollowRepairerId;

    /**
     * Ranges held as TimeScope objects; clone shares these objects with the copy instead of
     * duplicating them.
     */
    private TimeScope checkTime;
    private TimeScope destroyTime;
    private TimeScope repairFinishTime;
    private List<TimeScope> timeScopeList;

    /**
     * clone does not copy this list, so the copy and the original hold the same list object, and
     * adding or removing scopes through either one shows in both.
     */
    private List<BuildingUserCareScope> userCareScopeList;

    public Long getAreaId() {
        return areaId;
    }

    public Long getAreaIdInPath() {
        return areaIdInPath;
    }

    public List<Long> getAreaIdInPathList() {
        return areaIdInPathList;
    }

    public Integer getCategoryCls() {
        return categoryCls;
    }

    public String getCategoryKeyInPath() {
        return categoryKeyInPath;
    }

    public List<String> getCategoryKeyList() {
        return categoryKeyList;
    }

    public Boolean getCheckCanAudit() {
        return checkCanAudit;
    }

    public String getCheckItemKey() {
        return checkItemKey;
    }

    public List<String> getCheckItemKeyList() {
        return checkItemKeyList;
    }

    public Long getCheckSquadId() {
        return checkSquadId;
    }

    public TimeScope getCheckTime() {
        return checkTime;
    }

    public List<Long> getCheckerIdList() {
        return checkerIdList;
    }

    /**
     * Getters and setters for the is-prefixed fields drop the prefix: getContaineFollowers returns
     * isContaineFollowers.
     */
    public Boolean getContaineFollowers() {
        return isContaineFollowers;
    }

    public TimeScope getDestroyTime() {
        return destroyTime;
    }

    public Integer getLimit() {
        return limit;
    }

    public Long getNotFollowRepairerId() {
        return notFollowRepairerId;
    }

    public Long getNotRepairerId() {
        return notRepairerId;
    }

    public Integer getOffset() {
        return offset;
    }

    public String getOrderAscOrDesc() {
        return orderAscOrDesc;
    }

    /**
     * Returns the greenDAO Property stored by setOrderProperty, or null when none was set.
     */
    public Property getOrderProperty() {
        return orderProperty;
    }

    public Long getProjectId() {
        return projectId;
    }

    public Boolean getQueryAllMineTodo() {
        return isQueryAllMineTodo;
    }

    public Boolean getQueryUnassignedRepairFollowers() {
        return isQueryUnassignedRepairFollowers;
    }

    public Boolean getQueryUnassignedRepairer() {
        return isQueryUnassignedRepairer;
    }

    public Boolean getRepairEmpty() {
        return isRepairEmpty;
    }

    public TimeScope getRepairFinishTime() {
        return repairFinishTime;
    }

    public List<Long> getRepairFollowersIdList() {
        return repairFollowersIdList;
    }

    public Long getRepairTimeBegin() {
        return repairTimeBegin;
    }

    public Long getRepairTimeEnd() {
        return repairTimeEnd;
    }

    public Long getRepairerId() {
        return repairerId;
    }

    public List<Long> getRepairerIdList() {
        return repairerIdList;
    }

    public Long getSenderId() {
        return senderId;
    }

    public List<Long> getSquadUserIdList() {
        return squadUserIdList;
    }

    public Integer getStatus() {
        return status;
    }

    public List<Integer> getStatusList() {
        return statusList;
    }

    public Long getTaskId() {
        return taskId;
    }

    public List<Long> getTaskIds() {
        return taskIds;
    }

    public List<TimeScope> getTimeScopeList() {
        return timeScopeList;
    }

    public List<BuildingUserCareScope> getUserCareScopeList() {
        return userCareScopeList;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public void setAreaIdInPath(Long areaIdInPath) {
        this.areaIdInPath = areaIdInPath;
    }

    public void setAreaIdInPathList(List<Long> areaIdInPathList) {
        this.areaIdInPathList = areaIdInPathList;
    }

    public void setCategoryCls(Integer categoryCls) {
        this.categoryCls = categoryCls;
    }

    public void setCategoryKeyInPath(String categoryKeyInPath) {
        this.categoryKeyInPath = categoryKeyInPath;
    }

    public void setCategoryKeyList(List<String> categoryKeyList) {
        this.categoryKeyList = categoryKeyList;
    }

    public void setCheckCanAudit(Boolean checkCanAudit) {
        this.checkCanAudit = checkCanAudit;
    }

    public void setCheckItemKey(String checkItemKey) {
        this.checkItemKey = checkItemKey;
    }

    public void setCheckItemKeyList(List<String> checkItemKeyList) {
        this.checkItemKeyList = checkItemKeyList;
    }

    public void setCheckSquadId(Long checkSquadId) {
        this.checkSquadId = checkSquadId;
    }

    public void setCheckTime(TimeScope checkTime) {
        this.checkTime = checkTime;
    }

    public void setCheckerIdList(List<Long> checkerIdList) {
        this.checkerIdList = checkerIdList;
    }

    public void setContaineFollowers(Boolean containeFollowers) {
        isContaineFollowers = containeFollowers;
    }

    public void setDestroyTime(TimeScope destroyTime) {
        this.destroyTime = destroyTime;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setNotFollowRepairerId(Long notFollowRepairerId) {
        this.notFollowRepairerId = notFollowRepairerId;
    }

    public void setNotRepairerId(Long notRepairerId) {
        this.notRepairerId = notRepairerId;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public void setOrderAscOrDesc(String orderAscOrDesc) {
        this.orderAscOrDesc = orderAscOrDesc;
    }

    public void setOrderProperty(Property orderProperty) {
        this.orderProperty = orderProperty;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public void setQueryAllMineTodo(Boolean queryAllMineTodo) {
        isQueryAllMineTodo = queryAllMineTodo;
    }

    public void setQueryUnassignedRepairFollowers(Boolean queryUnassignedRepairFollowers) {
        isQueryUnassignedRepairFollowers = queryUnassignedRepairFollowers;
    }

    public void setQueryUnassignedRepairer(Boolean queryUnassignedRepairer) {
        isQueryUnassignedRepairer = queryUnassignedRepairer;
    }

    public void setRepairEmpty(Boolean repairEmpty) {
        isRepairEmpty = repairEmpty;
    }

    public void setRepairFinishTime(TimeScope repairFinishTime) {
        this.repairFinishTime = repairFinishTime;
    }

    public void setRepairFollowersIdList(List<Long> repairFollowersIdList) {
        this.repairFollowersIdList = repairFollowersIdList;
    }

    public void setRepairTimeBegin(Long repairTimeBegin) {
        this.repairTimeBegin = repairTimeBegin;
    }

    public void setRepairTimeEnd(Long repairTimeEnd) {
        this.repairTimeEnd = repairTimeEnd;
    }

    public void setRepairerId(Long repairerId) {
        this.repairerId = repairerId;
    }

    public void setRepairerIdList(List<Long> repairerIdList) {
        this.repairerIdList = repairerIdList;
    }

    public void setSenderId(Long senderId) {
        this.senderId = senderId;
    }

    public void setSquadUserIdList(List<Long> squadUserIdList) {
        this.squadUserIdList = squadUserIdList;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStatusList(List<Integer> statusList) {
        this.statusList = statusList;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public void setTaskIds(List<Long> taskIds) {
        this.taskIds = taskIds;
    }

    public void setTimeScopeList(List<TimeScope> timeScopeList) {
        this.timeScopeList = timeScopeList;
    }

    public void setUserCareScopeList(List<BuildingUserCareScope> userCareScopeList) {
        this.userCareScopeList = userCareScopeList;
    }

    /**
     * Builds a new ArrayList for each non-empty list before calling super.clone, then places these
     * copies on the clone. A list that is empty goes to the clone as null: for example, statusList
     * = [] clones to statusList = null, so code working on a copy must treat null and empty alike.
     */
    @Override
    public IssueFilterCondition clone() {
        try {
            List<Integer> statusList = null;
            List<Long> taskIds = null;
            List<Long> areaIdInPathList = null;
            List<String> categoryKeyList = null;
            List<String> checkItemKeyList = null;
            List<Long> repairerIdList = null;
            List<Long> repairFollowersIdList = null;
            List<Long> squadUserIdList = null;
            List<Long> checkerIdList = null;
            List<TimeScope> timeScopeList = null;
            // The copy is made only when ListUtils.isEmpty reports that the list has content;
            // otherwise the local variable stays null and that null is what gets set on the clone.
            if (!ListUtils.isEmpty(this.statusList)) {
                statusList = new ArrayList<>();
                statusList.addAll(this.statusList);
            }
            if (!ListUtils.isEmpty(this.taskIds)) {
                taskIds = new ArrayList<>();
                taskIds.addAll(this.taskIds);
            }
            if (!ListUtils.isEmpty(this.areaIdInPathList)) {
                areaIdInPathList = new ArrayList<>();
                areaIdInPathList.addAll(this.areaIdInPathList);
            }
            if (!ListUtils.isEmpty(this.categoryKeyList)) {
                categoryKeyList = new ArrayList<>();
                categoryKeyList.addAll(this.categoryKeyList);
            }
            if (!ListUtils.isEmpty(this.checkItemKeyList)) {
                checkItemKeyList = new ArrayList<>();
                checkItemKeyList.addAll(this.checkItemKeyList);
            }
            if (!ListUtils.isEmpty(this.repairerIdList)) {
                repairerIdList = new ArrayList<>();
                repairerIdList.addAll(this.repairerIdList);
            }
            if (!ListUtils.isEmpty(this.repairFollowersIdList)) {
                repairFollowersIdList = new ArrayList<>();
                repairFollowersIdList.addAll(this.repairFollowersIdList);
            }
            if (!ListUtils.isEmpty(this.squadUserIdList)) {
                squadUserIdList = new ArrayList<>();
                squadUserIdList.addAll(this.squadUserIdList);
            }
            if (!ListUtils.isEmpty(this.checkerIdList)) {
                checkerIdList = new ArrayList<>();
                checkerIdList.addAll(this.checkerIdList);
            }
            // Copies only the list; the TimeScope objects inside it are the same objects as in the
            // original.
            if (!ListUtils.isEmpty(this.timeScopeList)) {
                timeScopeList = new ArrayList<>();
                timeScopeList.addAll(this.timeScopeList);
            }
            // super.clone copies every field by reference, including the original lists. The
            // setters below then replace those ten list references with the copies or nulls built
            // above.
            IssueFilterCondition issueFilterCondition  = (IssueFilterCondition) super.clone();
            issueFilterCondition.setStatusList(statusList);
            issueFilterCondition.setTaskIds(taskIds);
            issueFilterCondition.setAreaIdInPathList(areaIdInPathList);
            issueFilterCondition.setCategoryKeyList(categoryKeyList);
            issueFilterCondition.setCheckItemKeyList(checkItemKeyList);
            issueFilterCondition.setRepairerIdList(repairerIdList);
            issueFilterCondition.setRepairFollowersIdList(repairFollowersIdList);
            issueFilterCondition.setSquadUserIdList(squadUserIdList);
            issueFilterCondition.setCheckerIdList(checkerIdList);
            issueFilterCondition.setTimeScopeList(timeScopeList);
            return issueFilterCondition;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
