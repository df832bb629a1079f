/*
 * Holds the settings of an issue query: project, task, area, category and check item, people, time
 * ranges, integer status-like lists, paging and ordering. Most fields are plain bean properties.
 * The two label maps also have update helpers that add, replace or remove a single key. clone
 * builds a new object whose lists and maps are fresh containers, so a copy can be changed without
 * altering the filter it came from. toString prints every field.
 */
package cn.nordalix.house.domain.condition;

import cn.nordalix.bizcore.entity.biz.TimeScope;
import cn.nordalix.bizcore.entity.condition.FilterCondition;
import cn.nordalix.util.common.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.Property;

/**
 * clone is overridden with a public covariant return and returns null instead of throwing.
 */
public class IssueFilterCondition extends FilterCondition implements Cloneable{
    private Long projectId;

    private Integer status;

    /**
     * status and statusList are separate fields; setting one does not touch the other.
     */
    private List<Integer> statusList;
    //是否查询未分配任务类型
    private Boolean isQueryUnassignedCategoryType;
    //问题类型相关
    private List<Long> categoryTypeList;
    //是否查询未分配标签
    private Map<Long, Boolean> isQueryUnassignedCategoryLabel = new HashMap<>();
    /**
     * Keyed by category type id, as updateCategoryLabelList uses it. Like the map above, it starts
     * empty rather than null, while every list field starts null.
     */
    private Map<Long,List<Long>> categoryLabelList = new HashMap<>();
    //相关任务
    private Long taskId;
    private List<Long> taskIds;
    private Long areaId;
    /**
     * areaId, areaIdInPath and areaIdInPathList are independent values; nothing here keeps them
     * consistent with one another.
     */
    private  Long areaIdInPath;
    private List<Long> areaIdInPathList;
    private String categoryKeyInPath;
    private String checkItemKey;
    private List<String> categoryKeyList;
    private List<String> checkItemKeyList;
    private Long senderId;
    private Boolean isCareIssue;
    /**
     * Both stay null until set.
     */
    private Integer limit = null;
    private Integer offset = null;
    /**
     * A greenDAO Property naming the column to order by; orderAscOrDesc is a free string and is
     * not checked here.
     */
    private Property orderProperty;
    private String orderAscOrDesc;
    /**
     * Plain Long bounds, separate from the TimeScope fields below.
     */
    private Long repairTimeBegin;
    private Long repairTimeEnd;
    private Boolean isRepairEmpty;
    //检查班组
    private Long checkSquadId;
    //班组人员
    private List<Long> squadUserIdList;
    //整改人
    private Boolean isQueryUnassignedRepairer;

    private List<Long> repairerIdList;
    //是否查询未分配抄送人
    private Boolean isQueryUnassignedRepairerFollowers;
    private List<Long> repairerFollowersIdList;
    //是否包含抄送人
    private Boolean isContaineFollowers;
    //检查人
    private List<Long> checkerIdList;
    //时间范围
    private List<TimeScope> timeScopeList;
    /**
     * clone does not copy these single TimeScope values itself.
     */
    private TimeScope checkTime;
    private TimeScope repairFinishTime;
    private TimeScope destroyTime;
    //非整改人员查询
    private Long notRepairerId;
    private Long notFollowRepairerId;
    //上传状态
    private List<Integer> uploadStatusList;
    //是否严重问题
    private List<Integer> seriousList;
    //退改
    private List<Integer> refundList;
    //修补
    private List<Integer> returnDownList;

    public Long getAreaId() {
        return areaId;
    }

    public Long getAreaIdInPath() {
        return areaIdInPath;
    }

    public List<Long> getAreaIdInPathList() {
        return areaIdInPathList;
    }

    public String getCategoryKeyInPath() {
        return categoryKeyInPath;
    }

    public List<String> getCategoryKeyList() {
        return categoryKeyList;
    }

    /**
     * Returns the live map, so a caller's put or remove changes this filter; every list getter
     * likewise returns the field itself.
     */
    public Map<Long,List<Long>> getCategoryLabelList() {
        return categoryLabelList;
    }

    public List<Long> getCategoryTypeList() {
        return categoryTypeList;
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
     * Returns the Boolean wrapper, so null is a third state besides true and false; the other
     * Boolean getters behave the same.
     */
    public Boolean getContaineFollowers() {
        return isContaineFollowers;
    }

    public TimeScope getDestroyTime() {
        return destroyTime;
    }

    public Boolean getIsCareIssue() {
        return isCareIssue;
    }

    /**
     * Live map, as with getCategoryLabelList.
     */
    public Map<Long, Boolean> getIsQueryUnassignedCategoryLabel() {
        return isQueryUnassignedCategoryLabel;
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

    public Property getOrderProperty() {
        return orderProperty;
    }

    public Long getProjectId() {
        return projectId;
    }

    /**
     * The getter drops the "is" of the field name; getQueryUnassignedRepairer,
     * getQueryUnassignedRepairerFollowers and getRepairEmpty follow the same pattern.
     */
    public Boolean getQueryUnassignedCategoryType() {
        return isQueryUnassignedCategoryType;
    }

    public Boolean getQueryUnassignedRepairer() {
        return isQueryUnassignedRepairer;
    }

    public Boolean getQueryUnassignedRepairerFollowers() {
        return isQueryUnassignedRepairerFollowers;
    }

    public List<Integer> getRefundList() {
        return refundList;
    }

    public Boolean getRepairEmpty() {
        return isRepairEmpty;
    }

    public TimeScope getRepairFinishTime() {
        return repairFinishTime;
    }

    public Long getRepairTimeBegin() {
        return repairTimeBegin;
    }

    public Long getRepairTimeEnd() {
        return repairTimeEnd;
    }

    public List<Long> getRepairerFollowersIdList() {
        return repairerFollowersIdList;
    }

    public List<Long> getRepairerIdList() {
        return repairerIdList;
    }

    public List<Integer> getReturnDownList() {
        return returnDownList;
    }

    public Long getSenderId() {
        return senderId;
    }

    public List<Integer> getSeriousList() {
        return seriousList;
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

    public List<Integer> getUploadStatusList() {
        return uploadStatusList;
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

    public void setCategoryKeyInPath(String categoryKeyInPath) {
        this.categoryKeyInPath = categoryKeyInPath;
    }

    public void setCategoryKeyList(List<String> categoryKeyList) {
        this.categoryKeyList = categoryKeyList;
    }

    /**
     * Stores the given map as is, including null; updateCategoryLabelList creates a new empty map
     * if it finds null.
     */
    public void setCategoryLabelList(Map<Long,List<Long>> categoryLabelList) {
        this.categoryLabelList = categoryLabelList;
    }

    /**
     * Like every list setter, this keeps the caller's list, so later changes the caller makes show
     * up in this filter.
     */
    public void setCategoryTypeList(List<Long> categoryTypeList) {
        this.categoryTypeList = categoryTypeList;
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

    public void setIsCareIssue(Boolean isCareIssue) {
        this.isCareIssue = isCareIssue;
    }

    /**
     * Null is accepted here too; updateIsQueryUnassignedCategoryLabel recreates the map when
     * needed.
     */
    public void setIsQueryUnassignedCategoryLabel(Map<Long, Boolean> isQueryUnassignedCategoryLabel) {
        this.isQueryUnassignedCategoryLabel = isQueryUnassignedCategoryLabel;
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

    public void setQueryUnassignedCategoryType(Boolean queryUnassignedCategoryType) {
        isQueryUnassignedCategoryType = queryUnassignedCategoryType;
    }

    public void setQueryUnassignedRepairer(Boolean queryUnassignedRepairer) {
        isQueryUnassignedRepairer = queryUnassignedRepairer;
    }

    public void setQueryUnassignedRepairerFollowers(Boolean queryUnassignedRepairerFollowers) {
        isQueryUnassignedRepairerFollowers = queryUnassignedRepairerFollowers;
    }

    public void setRefundList(List<Integer> refundList) {
        this.refundList = refundList;
    }

    public void setRepairEmpty(Boolean repairEmpty) {
        isRepairEmpty = repairEmpty;
    }

    public void setRepairFinishTime(TimeScope repairFinishTime) {
        this.repairFinishTime = repairFinishTime;
    }

    public void setRepairTimeBegin(Long repairTimeBegin) {
        this.repairTimeBegin = repairTimeBegin;
    }

    public void setRepairTimeEnd(Long repairTimeEnd) {
        this.repairTimeEnd = repairTimeEnd;
    }

    public void setRepairerFollowersIdList(List<Long> repairerFollowersIdList) {
        this.repairerFollowersIdList = repairerFollowersIdList;
    }

    public void setRepairerIdList(List<Long> repairerIdList) {
        this.repairerIdList = repairerIdList;
    }

    public void setReturnDownList(List<Integer> returnDownList) {
        this.returnDownList = returnDownList;
    }

    public void setSenderId(Long senderId) {
        this.senderId = senderId;
    }

    public void setSeriousList(List<Integer> seriousList) {
        this.seriousList = seriousList;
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

    public void setUploadStatusList(List<Integer> uploadStatusList) {
        this.uploadStatusList = uploadStatusList;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order. The String fields are wrapped in single quotes,
        // while lists, maps, TimeScope and Property values print through their own toString, and
        // null prints as null.
        return "IssueFilterCondition{" +
                "projectId=" + projectId +
                ", status=" + status +
                ", statusList=" + statusList +
                ", isQueryUnassignedCategoryType=" + isQueryUnassignedCategoryType +
                ", categoryTypeList=" + categoryTypeList +
                ", isQueryUnassignedCategoryLabel=" + isQueryUnassignedCategoryLabel +
                ", categoryLabelList=" + categoryLabelList +
                ", taskId=" + taskId +
                ", taskIds=" + taskIds +
                ", areaId=" + areaId +
                ", areaIdInPath=" + areaIdInPath +
                ", areaIdInPathList=" + areaIdInPathList +
                ", categoryKeyInPath='" + categoryKeyInPath + '\'' +
                ", checkItemKey='" + checkItemKey + '\'' +
                ", categoryKeyList=" + categoryKeyList +
                ", checkItemKeyList=" + checkItemKeyList +
                ", senderId=" + senderId +
                ", isCareIssue=" + isCareIssue +
                ", limit=" + limit +
                ", offset=" + offset +
                ", orderProperty=" + orderProperty +
                ", orderAscOrDesc='" + orderAscOrDesc + '\'' +
                ", repairTimeBegin=" + repairTimeBegin +
                ", repairTimeEnd=" + repairTimeEnd +
                ", isRepairEmpty=" + isRepairEmpty +
                ", checkSquadId=" + checkSquadId +
                ", squadUserIdList=" + squadUserIdList +
                ", isQueryUnassignedRepairer=" + isQueryUnassignedRepairer +
                ", repairerIdList=" + repairerIdList +
                ", isQueryUnassignedRepairerFollowers=" + isQueryUnassignedRepairerFollowers +
                ", repairerFollowersIdList=" + repairerFollowersIdList +
                ", isContaineFollowers=" + isContaineFollowers +
                ", checkerIdList=" + checkerIdList +
                ", timeScopeList=" + timeScopeList +
                ", checkTime=" + checkTime +
                ", repairFinishTime=" + repairFinishTime +
                ", destroyTime=" + destroyTime +
                ", notRepairerId=" + notRepairerId +
                ", notFollowRepairerId=" + notFollowRepairerId +
                ", uploadStatusList=" + uploadStatusList +
                ", seriousList=" + seriousList +
                ", refundList=" + refundList +
                ", returnDownList=" + returnDownList +
                '}';
    }

    /**
     * Adds, replaces or removes the label ids of one category type. Example: update(3, [8, 9]) and
     * then update(3, [8]) leaves 3 mapped to [8], and update(3, null) removes key 3. An empty list
     * is stored rather than removed, so an empty entry and a missing key stay distinct.
     */
    public void updateCategoryLabelList(Long categoryTypeId, List<Long> categoryLabelIdList) {
        // Needed because setCategoryLabelList(null) or a clone of a filter with an empty map
        // leaves this field null.
        if (categoryLabelList == null) {
            categoryLabelList = new HashMap<>();
        }

        if(categoryLabelIdList == null) {
            this.categoryLabelList.remove(categoryTypeId);

        }else {
            // The list is stored by reference, not copied.
            this.categoryLabelList.put(categoryTypeId, categoryLabelIdList);
        }

    }



    /**
     * Same add-or-remove rule for the unassigned flag of one key: false is kept as an entry, and
     * only null removes the key.
     */
    public void updateIsQueryUnassignedCategoryLabel(Long categoryLabelId, Boolean isQueryUnassignedCategoryLabel) {
        // Needed for the same reason as above, since clone turns an empty map into null.
        if (this.isQueryUnassignedCategoryLabel == null) {
            this.isQueryUnassignedCategoryLabel = new HashMap<>();
        }
        if(isQueryUnassignedCategoryLabel == null) {
            this.isQueryUnassignedCategoryLabel.remove(categoryLabelId);
        } else {
            this.isQueryUnassignedCategoryLabel.put(categoryLabelId, isQueryUnassignedCategoryLabel);
        }

    }



    @Override
    public IssueFilterCondition clone(){
        // Builds fresh containers for every list and map first, then takes super.clone and swaps
        // them in. Any exception is printed and null is returned, so callers must check for null.
        try{
            List<Integer> statusListCopy = null;
            // An empty list and a null list both produce null here, so a clone of a filter with an
            // empty statusList has a null statusList; every list and map below follows this rule.
            if (!ListUtils.isEmpty(statusList)) {
                statusListCopy = new ArrayList<>();
                statusListCopy.addAll(statusList);
            }
            List<Long> categoryTypeListCopy = null;
            if (!ListUtils.isEmpty(categoryTypeList)) {
                categoryTypeListCopy = new ArrayList<>();
                categoryTypeListCopy.addAll(categoryTypeList);
            }
            Map<Long, Boolean> isQueryUnassignedCategoryLabelCopy = null;
            if (isQueryUnassignedCategoryLabel != null && !isQueryUnassignedCategoryLabel.isEmpty()) {
                isQueryUnassignedCategoryLabelCopy = new HashMap<>();
                // Keys and Boolean values go into a new map, and since Boolean is immutable the
                // copy does not depend on the original.
                for (Map.Entry<Long, Boolean> entry : isQueryUnassignedCategoryLabel.entrySet()) {
                    isQueryUnassignedCategoryLabelCopy.put(entry.getKey(), entry.getValue());
                }
            }
            Map<Long,List<Long>> categoryLabelListCopy = null;
            if(categoryLabelList != null && !categoryLabelList.isEmpty()) {
                categoryLabelListCopy = new HashMap<>();
                // Only the outer map is new; each value list is the same object as in the
                // original. Example: for an original {4: [6]}, adding 7 to the clone's list under
                // 4 makes the original read [6, 7], while putting key 5 into the clone's map
                // leaves the original alone.
                for(Map.Entry<Long,List<Long>> entry: categoryLabelList.entrySet()) {
                    categoryLabelListCopy.put(entry.getKey(),entry.getValue());
                }
            }
            List<Long> taskIdsCopy = null;
            if(!ListUtils.isEmpty(taskIds)) {
                taskIdsCopy =new ArrayList<>();
                taskIdsCopy.addAll(taskIds);
            }

            List<Long> areaIdInPathListCopy = null;
            if(!ListUtils.isEmpty(areaIdInPathList)) {
                areaIdInPathListCopy =new ArrayList<>();
                areaIdInPathListCopy.addAll(areaIdInPathList);
            }
            List<String> categoryKeyListCopy = null;
            if(!ListUtils.isEmpty(categoryKeyList)) {
                categoryKeyListCopy =new ArrayList<>();
                categoryKeyListCopy.addAll(categoryKeyList);
            }
            List<String> checkItemKeyListCopy = null;
            if(!ListUtils.isEmpty(checkItemKeyList)) {
                checkItemKeyListCopy =new ArrayList<>();
                checkItemKeyListCopy.addAll(checkItemKeyList);
            }
            List<Long> repairerIdListCopy = null;
            if(!ListUtils.isEmpty(repairerIdList)) {
                repairerIdListCopy =new ArrayList<>();
                repairerIdListCopy.addAll(repairerIdList);
            }
            List<Long> repairerFollowersIdListCopy = null;
            if(!ListUtils.isEmpty(repairerFollowersIdList)) {
                repairerFollowersIdListCopy =new ArrayList<>();
                repairerFollowersIdListCopy.addAll(repairerFollowersIdList);
            }
            List<Long> squadUserIdListCopy = null;
            if(!ListUtils.isEmpty(squadUserIdList)) {
                squadUserIdListCopy =new ArrayList<>();
                squadUserIdListCopy.addAll(squadUserIdList);
            }
            List<Long> checkerIdListCopy = null;
            if(!ListUtils.isEmpty(checkerIdList)) {
                checkerIdListCopy =new ArrayList<>();
                checkerIdListCopy.addAll(checkerIdList);
            }
            List<TimeScope> timeScopeListCopy = null;
            if(!ListUtils.isEmpty(timeScopeList)) {
                timeScopeListCopy =new ArrayList<>();
                // The TimeScope objects themselves are shared; only the list holding them is new.
                timeScopeListCopy.addAll(timeScopeList);
            }
            List<Integer> uploadStatusListCopy = null;
            if(!ListUtils.isEmpty(uploadStatusList)) {
                uploadStatusListCopy =new ArrayList<>();
                uploadStatusListCopy.addAll(uploadStatusList);
            }
            List<Integer> seriousListCopy = null;
            if(!ListUtils.isEmpty(seriousList)) {
                seriousListCopy =new ArrayList<>();
                seriousListCopy.addAll(seriousList);
            }

            List<Integer> refundListCopy = null;
            if(!ListUtils.isEmpty(refundList)) {
                refundListCopy =new ArrayList<>();
                refundListCopy.addAll(refundList);
            }
            List<Integer> returnDownListCopy = null;
            if(!ListUtils.isEmpty(returnDownList)) {
                returnDownListCopy =new ArrayList<>();
                returnDownListCopy.addAll(returnDownList);
            }

            // Fields not set below, such as the ids, flags, paging, ordering and single TimeScope
            // values, come as super.clone returns them; the setters then replace each collection
            // reference with its copy.
            IssueFilterCondition issueFilterCondition = (IssueFilterCondition) super.clone();
            // Example: statusList [1, 2] gives the clone a new [1, 2]; adding 3 to the clone's
            // list leaves the original at [1, 2].
            issueFilterCondition.setStatusList(statusListCopy);
            issueFilterCondition.setCategoryTypeList(categoryTypeListCopy);
            issueFilterCondition.setIsQueryUnassignedCategoryLabel(isQueryUnassignedCategoryLabelCopy);
            issueFilterCondition.setCategoryLabelList(categoryLabelListCopy);
            issueFilterCondition.setTaskIds(taskIdsCopy);
            issueFilterCondition.setAreaIdInPathList(areaIdInPathListCopy);
            issueFilterCondition.setCategoryKeyList(categoryKeyListCopy);
            issueFilterCondition.setCheckItemKeyList(checkItemKeyListCopy);
            issueFilterCondition.setRepairerIdList(repairerIdListCopy);
            issueFilterCondition.setRepairerFollowersIdList(repairerFollowersIdListCopy);
            issueFilterCondition.setSquadUserIdList(squadUserIdListCopy);
            issueFilterCondition.setCheckerIdList(checkerIdListCopy);
            issueFilterCondition.setTimeScopeList(timeScopeListCopy);
            issueFilterCondition.setUploadStatusList(uploadStatusListCopy);
            issueFilterCondition.setSeriousList(seriousListCopy);
            issueFilterCondition.setRefundList(refundListCopy);
            issueFilterCondition.setReturnDownList(returnDownListCopy);
            return issueFilterCondition;
        }catch (Exception e){
            // Every exception from the copy steps or super.clone ends here, with a printed stack
            // trace and a null result.
            e.printStackTrace();
            return null;
        }
    }
}
