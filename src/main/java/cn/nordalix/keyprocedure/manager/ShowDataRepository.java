/*
 * Gathers issues, point records, completion confirmations, work tasks and check-result logs from
 * their managers into one list of ShowData rows, each tagged with a type key string. loadShowData
 * picks the types named in a DataFilterCondition and queries each type on its own clone of the
 * filter. It converts the rows through the matching convertX method, then sorts them newest first
 * by update time and keeps at most 20. The count and per-check-item lookups reuse the same
 * converters with the three default types. refreshData reloads one row by uuid and rebuilds it
 * through the single-item wrappers.
 */
package cn.nordalix.keyprocedure.manager;

import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;

import android.util.ArrayMap;

import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCheckRecordLog;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCompleteRecord;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCompleteRecordLog;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProIssue;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProRecord;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProWorkTask;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProWorkTaskLog;
import cn.nordalix.keyprocedure.domain.biz.DataFilterCondition;
import cn.nordalix.keyprocedure.domain.biz.ShowData;
import cn.nordalix.util.common.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import common.base.util.log.Logger;

public class ShowDataRepository {
    /**
     * Created on the first getInstance call and reused after that. The class keeps no other state,
     * so every method works only on its arguments and the managers it calls.
     */
    private static ShowDataRepository instance;
    private ShowDataRepository() {
    }

    public static ShowDataRepository getInstance() {
        if (instance == null) {
            instance = new ShowDataRepository();
        }
        return instance;
    }
    /**
     * When offsets is non-null, it maps each type key to the row offset for that type's own query,
     * and it also caps each of those queries at 20 rows. When offsets is null, each query runs
     * with whatever offset and limit the caller's filter already holds. Up to five types can each
     * supply 20 rows, so as many as 100 rows may be merged before the final cut. When more than 20
     * arrive, the returned list is a subList view of the merged list.
     */
    public List<ShowData> loadShowData(DataFilterCondition filterCondition, ArrayMap<String,Integer> offsets){
        List<ShowData> showDatas = new ArrayList<>();
    // An empty type list, or one containing ALL, selects all five types. Otherwise only the listed
    // keys are queried, and unknown keys are ignored.
    boolean loadAll = filterCondition.getDataTypeList().isEmpty() || filterCondition.getDataTypeList().contains("ALL");
        // 问题
        if (loadAll || filterCondition.getDataTypeList().contains("ISSUE")) {
            // Cloning keeps this type's offset and limit off the caller's filter and off the other
            // types' queries.
            DataFilterCondition issueCondition = filterCondition.clone();
            if (offsets != null) {
                issueCondition.setOffset(offsets.get("ISSUE"));
                // Twenty per type matches the final cut, so each type can supply every row that
                // could still reach the top 20 after that type's offset.
                issueCondition.setLimit(20);
                Logger.info("total data offset = " + issueCondition.getOffset() + " limit = " + issueCondition.getLimit());
            }
            List<KeyProIssue> issues = IssueManager.getInstance().queryIssues(issueCondition);
            showDatas.addAll(convertIssues(issues));
    }
        // 采点
        if (loadAll || filterCondition.getDataTypeList().contains("RECORD")) {
            DataFilterCondition recordCondition = filterCondition.clone();
            if (offsets != null) {
                recordCondition.setOffset(offsets.get("RECORD"));
                recordCondition.setLimit(20);
            }
            List<KeyProRecord> records = KeyProRecordManager.getInstance().queryRecords(recordCondition);
            showDatas.addAll(convertRecords(records));
        }
        // 完成确认
        if (loadAll || filterCondition.getDataTypeList().contains("COMPLETE_RECORD")) {
            DataFilterCondition completeRecordCondition = filterCondition.clone();
            if (offsets != null) {
                completeRecordCondition.setOffset(offsets.get("COMPLETE_RECORD"));
                completeRecordCondition.setLimit(20);
            }
            List<KeyProCompleteRecord> completeRecords = CompleteRecordManager.getInstance().queryRecords(completeRecordCondition);
            showDatas.addAll(convertCompleteRecords(completeRecords));
        }
        // 工作任务
        if (loadAll || filterCondition.getDataTypeList().contains("WORK_TASK")) {
            DataFilterCondition workTaskCondition = filterCondition.clone();
            if (offsets != null) {
                workTaskCondition.setOffset(offsets.get("WORK_TASK"));
                workTaskCondition.setLimit(20);
            }
            List<KeyProWorkTask> workTasks = WorkRecordHelper.getInstance().queryWorkTasks(workTaskCondition);
            showDatas.addAll(convertWorkTasks(workTasks));
        }
        // 通过不通过
        if (loadAll || filterCondition.getDataTypeList().contains("CHECK_RECORD")) {
            DataFilterCondition checkRecordCondition = filterCondition.clone();
            if (offsets != null) {
                checkRecordCondition.setOffset(offsets.get("CHECK_RECORD"));
                checkRecordCondition.setLimit(20);
            }
            List<KeyProCheckRecordLog> logs = CheckRecordLogManager.getInstance().queryLogs(checkRecordCondition);
            showDatas.addAll(convertCheckRecords(logs));
        }

        // Sorts descending by updateAt, so the newest rows come first. Collections.sort is stable,
        // so rows with equal times keep their merge order: issues, records, completions, work
        // tasks, then check logs. For example, issues at 500 and 300 and a record at 400 sort as
        // 500, 400, 300.
        Collections.sort(showDatas, new Comparator<ShowData>() {
            @Override
            public int compare(ShowData showData, ShowData other) {
                if (showData.getUpdateAt() > other.getUpdateAt()) {
                    return -1;
                } else if (showData.getUpdateAt().longValue() == other.getUpdateAt().longValue()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        // 截取 20 条
        return showDatas.size() > 20 ? showDatas.subList(0, 20) : showDatas;
    }


    /**
     * Null or empty input yields a new empty list, never null. Each issue becomes one row tagged
     * ISSUE. Its task is resolved through KeyProTaskService separately for every row, and its
     * photo infos are looked up from the attachment md5 list. The plan end time becomes the row's
     * repair time.
     */
    public List<ShowData> convertIssues(List<KeyProIssue> issues) {
        List<ShowData> showDatas = new ArrayList<>();
        if (issues == null || issues.isEmpty()) {
            return showDatas;
        }
        for (KeyProIssue dataObject : issues) {
            ShowData showData = new ShowData();
            showData.setId(dataObject.getId());
            showData.setUuid(dataObject.getUuid());
            showData.setDataType("ISSUE");
            showData.setStatus(dataObject.getStatus());
            showData.setTyp(dataObject.getTyp());
            showData.setAreaId(dataObject.getArea_id());
            showData.setTask(KeyProTaskService.getInstance().loadTask(dataObject.getTask_id()));
            showData.setCheckItemKey(dataObject.getCheck_item_code());
            showData.setUpdateAt(dataObject.getUpdate_at());
            showData.setSenderId(dataObject.getSender_id());
            showData.setUploadFlag(dataObject.getUpload_flag());
            showData.setRepairTime(dataObject.getPlan_end_on());
            // 图片
            showData.setPhotoInfoList(IssuePhotoManager.getInstance().getPhotoInfos(dataObject.getAttachment_md5_list()));
            // 问题描述
            showData.setDesc(dataObject.getDesc());
            showDatas.add(showData);
        }
        return showDatas;
    }

    /**
     * Builds rows the same way as convertIssues, but tags them RECORD and sets no status or repair
     * time.
     */
    public List<ShowData> convertRecords(List<KeyProRecord> records) {
        List<ShowData> showDatas = new ArrayList<>();
        if (records == null || records.isEmpty()) {
            return showDatas;
        }
        for (KeyProRecord record : records) {
            ShowData showData = new ShowData();
            showData.setId(record.getId());
            showData.setUuid(record.getUuid());
            showData.setDataType("RECORD");
            showData.setTyp(record.getTyp());
            showData.setAreaId(record.getArea_id());
            showData.setTask(KeyProTaskService.getInstance().loadTask(record.getTask_id()));
            showData.setCheckItemKey(record.getCheck_item_code());
            showData.setUpdateAt(record.getUpdate_at());
            showData.setSenderId(record.getSender_id());
            showData.setUploadFlag(record.getUpload_flag());
            // 图片
            showData.setPhotoInfoList(IssuePhotoManager.getInstance().getPhotoInfos(record.getAttachment_md5_list()));
            // 采点内容描述
            showData.setDesc(record.getDesc());
            showDatas.add(showData);
        }
        return showDatas;
    }

    /**
     * Sets the row's id, task and sender fields before checking for logs, so the task lookup still
     * runs for tasks that are later skipped. The output can therefore be shorter than the input.
     */
    public List<ShowData> convertWorkTasks(List<KeyProWorkTask> workTasks) {
        List<ShowData> showDatas = new ArrayList<>();
        if (workTasks == null || workTasks.isEmpty()) {
            return showDatas;
        }
        for (KeyProWorkTask item : workTasks) {
            ShowData showData = new ShowData();
            showData.setId(item.getId());
            showData.setUuid(item.getUuid());
            showData.setDataType("WORK_TASK");
            showData.setTask(KeyProTaskService.getInstance().loadTask(item.getTask_id()));
            showData.setUpdateAt(item.getUpdate_at());
            showData.setSenderId(item.getSender_id());
            showData.setUploadFlag(item.getUpload_flag());
            List<KeyProWorkTaskLog> logs = item.getWorkTaskLogs();
            if (ListUtils.isEmpty(logs)) {
                // 没有log的任务不展示
                continue;
            }
            // Only the first log in the list supplies photos and description; later logs are
            // ignored.
            KeyProWorkTaskLog workTaskLog = logs.get(0);
            // 图片
            showData.setPhotoInfoList(IssuePhotoManager.getInstance().getPhotoInfos(workTaskLog.getAttachment_md5_list()));
            // 描述取第一个log描述
            showData.setDesc(workTaskLog.getDesc());
            showDatas.add(showData);
    }
        return showDatas;
}

    /**
     * Tags rows COMPLETE_RECORD and carries the role type. As with work tasks, a record whose log
     * list is null or empty is dropped, and the first log supplies the photos and description.
     */
    public List<ShowData> convertCompleteRecords(List<KeyProCompleteRecord> completeRecords) {
        List<ShowData> showDatas = new ArrayList<>();
        if (completeRecords == null || completeRecords.isEmpty()) {
            return showDatas;
        }
        for (KeyProCompleteRecord record : completeRecords) {
            ShowData showData = new ShowData();
            showData.setId(record.getId());
            showData.setUuid(record.getUuid());
            showData.setDataType("COMPLETE_RECORD");
            showData.setRoleType(record.getRole_type());
            showData.setTask(KeyProTaskService.getInstance().loadTask(record.getTask_id()));
            showData.setCheckItemKey(record.getCheck_item_code());
            showData.setUpdateAt(record.getUpdate_at());
            showData.setSenderId(record.getSender_id());
            showData.setUploadFlag(record.getUpload_flag());
            List<KeyProCompleteRecordLog> records = record.getCompleteRecordList();
            if (records == null || records.isEmpty()) {
                continue;
            }
            KeyProCompleteRecordLog completeRecord = records.get(0);
            // 图片
            showData.setPhotoInfoList(IssuePhotoManager.getInstance().getPhotoInfos(completeRecord.getAttachment_md5_list()));

            showData.setDesc(completeRecord.getDesc());
            showDatas.add(showData);
        }

        return showDatas;
        }

    /**
     * Runs one count per check item. Work tasks and check records are never counted.
     */
    public Map<String, Integer> countByCheckItems(Long taskId, List<CheckItem> checkItems) {
        Map<String, Integer> counts = new HashMap<>();
        for (CheckItem item : checkItems) {
            counts.put(item.getKey(), countByCheckItem(taskId, item.getKey()));
    }
        return counts;
    }

    /**
     * Only the default types are counted. Each type is queried on its own clone of the filter,
     * without the 20-row cut applied by loadShowData.
     */
    public int countByCheckItem(Long taskId, String checkItemKey) {
        // The new filter carries only the task id, the check item key and the default types; no
        // offset or limit is set here.
        DataFilterCondition filterCondition = new DataFilterCondition();
        filterCondition.setTaskId(taskId);
        filterCondition.setCheckItemKey(checkItemKey);
        filterCondition.setDataTypeList(getDefaultDataTypes());

        // Counting after conversion excludes completion records that have no log. For example, 3
        // issues, 2 records and 4 completion records, one of them without a log, count as 3 + 2 +
        // 3 = 8.
        int count = convertIssues(IssueManager.getInstance().queryIssues(filterCondition.clone())).size();
        count += convertRecords(KeyProRecordManager.getInstance().queryRecords(filterCondition.clone())).size();
        count += convertCompleteRecords(CompleteRecordManager.getInstance().queryRecords(filterCondition.clone())).size();
        return count;
    }

    /**
     * Reloads the row by uuid from the manager that matches its type and rebuilds it. The caller
     * gets a new object rather than an updated one. The result is null when the uuid no longer
     * resolves, and the argument itself when the type matches no case.
     */
    public ShowData refreshData(ShowData showData) {
        String type = showData.getDataType();

        switch (type) {
            case "ISSUE":
                showData = issueToShowData(IssueManager.getInstance().getIssueByUuid(showData.getUuid()));
                break;
            case "WORK_TASK":
                showData = workTaskToShowData(WorkRecordHelper.getInstance().loadWorkTask(showData.getUuid()));
                break;
            case "RECORD":
                showData = recordToShowData(KeyProRecordManager.getInstance().loadRecord(showData.getUuid()));
                break;
            case "COMPLETE_RECORD":
                showData = completeRecordToShowData(CompleteRecordManager.getInstance().getRecordByUuid(showData.getUuid()));
                break;
            case "CHECK_RECORD":
                showData = checkRecordToShowData(CheckRecordLogManager.getInstance().getLogByUuid(showData.getUuid()));
                break;
    }

        return showData;
        }

    /**
     * Wraps one issue in a list so the row is built exactly as in the list path; a null issue
     * returns null.
     */
    private ShowData issueToShowData(KeyProIssue keyProIssue) {
        if (keyProIssue == null) {
            return null;
        }
        List<KeyProIssue> issues = new ArrayList<>();
        issues.add(keyProIssue);
        List<ShowData> showDatas = convertIssues(issues);
        return showDatas.get(0);
    }

    /**
     * Uses the same single-item pattern as issueToShowData, applied to point records.
     */
    private ShowData recordToShowData(KeyProRecord keyProRecord) {
        if (keyProRecord == null) {
            return null;
        }
        List<KeyProRecord> records = new ArrayList<>();
        records.add(keyProRecord);
        List<ShowData> showDatas = convertRecords(records);
        return showDatas.get(0);
    }

    public ShowData completeRecordToShowData(KeyProCompleteRecord keyProCompleteRecord) {
        if (keyProCompleteRecord == null) {
            return null;
        }
        List<KeyProCompleteRecord> completeRecords = new ArrayList<>();
        completeRecords.add(keyProCompleteRecord);
        List<ShowData> showDatas = convertCompleteRecords(completeRecords);
        return showDatas.get(0);
    }

    /**
     * Uses the same single-item pattern, but the task passes through convertWorkTasks and its log
     * check.
     */
    private ShowData workTaskToShowData(KeyProWorkTask keyProWorkTask) {
        if (keyProWorkTask == null) {
            return null;
        }
        List<KeyProWorkTask> workTasks = new ArrayList<>();
        workTasks.add(keyProWorkTask);
        List<ShowData> showDatas = convertWorkTasks(workTasks);
        return showDatas.get(0);
    }
    
    /**
     * Check logs get no photos, check item key or type. Their description is not stored text:
     * CheckRecordLogManager.describeResult builds it from the log type and the check result.
     */
    public List<ShowData> convertCheckRecords(List<KeyProCheckRecordLog> logs) {
        List<ShowData> showDatas = new ArrayList<>();
        if (logs == null || logs.isEmpty()) {
            return showDatas;
        }
        for (KeyProCheckRecordLog log : logs) {
            ShowData showData = new ShowData();
            showData.setId(log.getId());
            showData.setUuid(log.getUuid());
            showData.setDataType("CHECK_RECORD");
            showData.setTask(KeyProTaskService.getInstance().loadTask(log.getTask_id()));
            showData.setUpdateAt(log.getUpdate_at());
            String desc = CheckRecordLogManager.getInstance().describeResult(log.getLog_type(), log.getCheck_result());
            showData.setDesc(desc);
            showData.setSenderId(log.getSender_id());
            showData.setUploadFlag(log.getUpload_flag());

            showDatas.add(showData);
        }

        return showDatas;
    }
    
    private ShowData checkRecordToShowData(KeyProCheckRecordLog log) {
        if (log == null) {
            return null;
        }
        List<KeyProCheckRecordLog> logs = new ArrayList<>();
        logs.add(log);
        List<ShowData> showDatas = convertCheckRecords(logs);
        return showDatas.get(0);
    }

    /**
     * Builds a new list on each call, so callers can modify it freely. ALL, WORK_TASK and
     * CHECK_RECORD are left out, which keeps work tasks and check logs out of the counts and the
     * per-item lookups.
     */
    public List<String> getDefaultDataTypes() {
        List<String> types = new ArrayList<>();
        types.add("ISSUE");
        types.add("RECORD");
        types.add("COMPLETE_RECORD");
        return types;
    }

    /**
     * Despite its name, the counts map holds one ShowData row per check item key. A value is null
     * when that item has no matching data.
     */
    public Map<String, ShowData> getShowDataByCheckItems(Long taskId, List<CheckItem> checkItems) {
        Map<String, ShowData> counts = new HashMap<>();
        for (CheckItem item : checkItems) {
            counts.put(item.getKey(), getShowDataByCheckItem(taskId, item.getKey()));
        }
        return counts;
    }

    public ShowData getShowDataByCheckItem(Long taskId, String checkItemCode) {
        DataFilterCondition filterCondition = new DataFilterCondition();
        filterCondition.setTaskId(taskId);
        filterCondition.setCheckItemKey(checkItemCode);
        filterCondition.setDataTypeList(getDefaultDataTypes());

        // Null offsets mean no per-type limit is applied, so every matching row of the three types
        // is loaded and sorted only to take the newest one.
        List<ShowData> showDatas = loadShowData(filterCondition, null);

        // Returns null when nothing matches; otherwise returns the row with the highest updateAt.
        if (showDatas.isEmpty()) {
            return null;
        }
        return showDatas.get(0);
    }
}
