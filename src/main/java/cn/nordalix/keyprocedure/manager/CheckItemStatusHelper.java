/*
 * Answers per-check-item questions for a user's tasks. It finds which role codes the user's tasks
 * currently expose, whether each check item has rules for any of those roles, and whether each
 * item has role-matching and uploaded completion records across the tasks. Rule lookups go through
 * KeyProCheckItemRuleManager, role resolution through TaskRoleHelper and TaskStatusHelper, and
 * record access through CompleteRecordManager. getDistinctRoleTypes produces a role list in the
 * shape that the role-list methods here take. The helper keeps no state beyond its lazily created
 * singleton.
 */
package cn.nordalix.keyprocedure.manager;

import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCompleteRecord;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.keyprocedure.domain.biz.CheckItemRecordStatus;
import cn.nordalix.keyprocedure.domain.biz.DataFilterCondition;
import cn.nordalix.keyprocedure.support.TaskStatusHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CheckItemStatusHelper {
    /**
     * Created on the first getInstance call; the outer null check lets later calls return without
     * taking the class lock, and the inner check stops two threads from both creating an instance.
     */
    private static CheckItemStatusHelper instance;

    private CheckItemStatusHelper() {
    }

    public static CheckItemStatusHelper getInstance() {
        if (instance == null) {
            synchronized (CheckItemStatusHelper.class) {
                if (instance == null) {
                    instance = new CheckItemStatusHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true at the first role type that has any rule for the item, and false for an empty
     * role list. Example: roles [10, 20] with rules only for 20 return true on the second
     * iteration.
     */
    private boolean hasAnyPassedRole(String checkItemKey, List<Integer> passedRoleTypes) {
        for (Integer roleType : passedRoleTypes) {
            if (KeyProCheckItemRuleManager.getInstance().hasAnyRule(checkItemKey, roleType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same short-circuit scan as hasAnyPassedRole, but it uses the hasRequireLimit101000 rule
     * check; an empty list gives false.
     */
    public boolean hasAnyCheckerRole(String checkItemKey, List<Integer> passedRoleTypes) {
        for (Integer roleType : passedRoleTypes) {
            if (KeyProCheckItemRuleManager.getInstance().hasRequireLimit101000(checkItemKey, roleType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Short-circuit scan using the hasRequireLimit101001 rule check; an empty list gives false.
     */
    public boolean hasAnyFixerRole(String checkItemKey, List<Integer> passedRoleTypes) {
        for (Integer roleType : passedRoleTypes) {
            if (KeyProCheckItemRuleManager.getInstance().hasRequireLimit101001(checkItemKey, roleType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * For each task it takes the user's highest role from TaskRoleHelper and turns it into a
     * status code with TaskStatusHelper. Null codes are dropped and the set collapses duplicates,
     * so the list has no repeats and no fixed order. Example: tasks giving codes 10, null and 10
     * yield [10].
     */
    public List<Integer> getDistinctRoleTypes(Long userId, List<KeyProTask> tasks) {
        Set<Integer> passedRoleTypes = new HashSet<>();
        Integer buttonType;
        for (KeyProTask task : tasks) {
            Integer realRoleType = TaskRoleHelper.getInstance().getHighestRoleType(userId, task.getId());
            buttonType = TaskStatusHelper.getStatusCode(task, realRoleType);
            if (buttonType != null) {
                passedRoleTypes.add(buttonType);
            }
        }
        return new ArrayList<>(passedRoleTypes);
    }

    /**
     * Maps each item key to whether any passed role has a rule for it. A repeated key is simply
     * overwritten with the same value, because the result depends only on the key.
     */
    public Map<String, Boolean> mapItemsByRole(List<CheckItem> checkItems, List<Integer> passedRoleTypes) {
        Map<String, Boolean> checkItemKeyRoleStatusMap = new HashMap<>();
        for (CheckItem checkItem : checkItems) {
            boolean hasPassedRole = hasAnyPassedRole(checkItem.getKey(), passedRoleTypes);
            checkItemKeyRoleStatusMap.put(checkItem.getKey(), hasPassedRole);
        }
        return checkItemKeyRoleStatusMap;
    }

    /**
     * An item's hasRecord stays true only if every task has at least one record for the item that
     * matches the task's role. hasUploaded turns true if any task has any record with upload flag
     * 1. With an empty task list, every item reports (true, false). A non-null specifiedRole
     * replaces the per-task role lookup for all tasks.
     */
    public Map<String, CheckItemRecordStatus> getItemRecordStatusMap(Long userId, List<KeyProTask> tasks,
                                                                     List<CheckItem> checkItems, Integer specifiedRole) {
        Map<String, CheckItemRecordStatus> checkItemKeyRecordStatusMap = new HashMap<>();
        for (CheckItem checkItem : checkItems) {
            boolean hasRecord = true;
            boolean hasUploaded = false;
            for (KeyProTask task : tasks) {
                Integer realRoleType;
                if (specifiedRole != null) {
                    realRoleType = specifiedRole;
                } else {
                    realRoleType = TaskRoleHelper.getInstance().getTaskRoleType(task.getId(), userId);
                }
                // 根据条件查询所有记录
                DataFilterCondition dataFilterCondition = new DataFilterCondition();
                dataFilterCondition.setTaskId(task.getId());
                dataFilterCondition.setCheckItemKey(checkItem.getKey());
                List<KeyProCompleteRecord> realRecords = CompleteRecordManager.getInstance().queryRecords(dataFilterCondition);
                boolean isChecked = false;
                for (KeyProCompleteRecord record : realRecords) {
                    if (CompleteRecordManager.getInstance().isRoleMatch(realRoleType, record)) {
                        isChecked = true;
                        break; // early exit if matched
                    }
                }
                // One task without a matching record clears hasRecord for the item, and later
                // tasks never set it back.
                if (!isChecked) {
                    hasRecord = false;
                }
                // The upload check scans all of the task's records, whatever their role, so an
                // upload by another role still counts.
                for (KeyProCompleteRecord record : realRecords) {
                    if (record.getUpload_flag() == 1) {
                        hasUploaded = true;
                        break;
                    }
                }
            }
            CheckItemRecordStatus status = new CheckItemRecordStatus(hasRecord, hasUploaded);
            checkItemKeyRecordStatusMap.put(checkItem.getKey(), status);
        }
        return checkItemKeyRecordStatusMap;
    }

    /**
     * For every task, deletes the item's completion records for the resolved role. It uses
     * specifiedRole when given, otherwise the user's role on that task from getTaskRoleType.
     */
    public void updateItemRecords(Long userId, List<KeyProTask> keyProTasks, CheckItem checkItem, Integer specifiedRole) {
        for (KeyProTask task : keyProTasks) {
            Integer realRoleType2;
            if (specifiedRole != null) {
                realRoleType2 = specifiedRole;
            } else {
                realRoleType2 = TaskRoleHelper.getInstance().getTaskRoleType(task.getId(), userId);
            }
            CompleteRecordManager.getInstance().deleteRecords(task, checkItem, realRoleType2);
        }
    }

    /**
     * Short-circuit scan using the hasRequireLimit102000 rule check; an empty list gives false.
     */
    public boolean hasAnyReportRole(String checkItemKey, List<Integer> roleTypes) {
        for (Integer roleType : roleTypes) {
            if (KeyProCheckItemRuleManager.getInstance().hasRequireLimit102000(checkItemKey, roleType)) {
                return true;
            }
        }
        return false;
    }
}
