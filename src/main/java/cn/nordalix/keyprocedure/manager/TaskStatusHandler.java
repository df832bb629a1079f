/*
 * Moves a task through its work, check and spot-check states. Each action loads the task through
 * KeyProTaskService, writes a check log or a work-record change, sets the status fields and saves
 * the task. Where a log is written, it comes before the task update. Reject actions also increment
 * the matching reject count, which TaskRoleHelper reads together with work status 2 when choosing
 * a role.
 */
package cn.nordalix.keyprocedure.manager;

import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;

public class TaskStatusHandler {
    private static TaskStatusHandler instance;

    public static TaskStatusHandler getInstance() {
        if (instance == null) {
            instance = new TaskStatusHandler();
        }
        return instance;
    }

    private TaskStatusHandler() {
    }

    /**
     * Acts only for the user's highest role. Role 10 with work status 1 completes the work, and
     * role 20 with check status 1 resets the check status. Any other role changes nothing.
     */
    public void handleTaskAction(Long taskId, Long userId) {
        KeyProTask task = KeyProTaskService.getInstance().loadTask(taskId);
        int roleType = TaskRoleHelper.getInstance().getHighestRoleType(userId, task.getId());
        switch (roleType) {
            case 10:
                if (task.getWork_status().equals(1)) {
                    completeWork(taskId);
                }
                break;
            case 20:
                if (task.getCheck_status().equals(1)) {
                    resetCheckStatus(taskId);
                }
                break;

        }
    }

    public void rejectCheckWrapper(Long taskId) {
        rejectCheck(taskId);
    }

    /**
     * Re-reads the check status from the loaded task, so a task not in check status 1 gets no
     * start log and no update.
     */
    public void resetCheckStatus(Long taskId) {
        KeyProTask task = KeyProTaskService.getInstance().loadTask(taskId);
        if (task.getCheck_status().equals(1)) {
            CheckRecordLogManager.getInstance().insertStartLog(task);
            task.setCheck_status(2);
            KeyProTaskService.getInstance().updateTask(task);
        }
    }

    /**
     * Logs role 30 with result code 2, then sets spot-check status 1 and work and check status 2.
     * A null reject count counts as 0, so the first reject stores 1.
     */
    public void spotCheckReject(Long taskId) {
        KeyProTask task = KeyProTaskService.getInstance().loadTask(taskId);
        CheckRecordLogManager.getInstance().insertLog(task, 30, 2);
        task.setSpot_check_status(1);
        task.setWork_status(2);
        task.setCheck_status(2);
        Integer spotCheckRejectCount = task.getSpot_check_reject_count() == null ? 0 : task.getSpot_check_reject_count();
        task.setSpot_check_reject_count(spotCheckRejectCount + 1);
        KeyProTaskService.getInstance().updateTask(task);
    }

    /**
     * Logs role 30 with result code 1 and sets spot-check status 3; work and check status are left
     * as they are.
     */
    public void spotCheckPass(Long taskId) {
        KeyProTask task = KeyProTaskService.getInstance().loadTask(taskId);
        CheckRecordLogManager.getInstance().insertLog(task, 30, 1);
        task.setSpot_check_status(3);
        KeyProTaskService.getInstance().updateTask(task);
    }

    public void rejectSpotCheck(Long taskId) {
        spotCheckReject(taskId);
    }

    public void revokeWork(Long taskId) {
        KeyProTask task = KeyProTaskService.getInstance().loadTask(taskId);
        WorkRecordHelper.getInstance().deleteFinishedWorkTasks(task);
        task.setWork_status(2);
        KeyProTaskService.getInstance().updateTask(task);
    }

    public void completeWork(Long taskId) {
        KeyProTask task = KeyProTaskService.getInstance().loadTask(taskId);
        WorkRecordHelper.getInstance().startWork(task);
        task.setWork_status(2);
        KeyProTaskService.getInstance().updateTask(task);

    }

    /**
     * Finishes the work record for the given user and sets work status 3, the state in which
     * getTaskRoleType prefers the checker role.
     */
    public void assignTask(Long taskId, Long userId) {
        KeyProTask task = KeyProTaskService.getInstance().loadTask(taskId);
        WorkRecordHelper.getInstance().finishWork(task, userId);
        task.setWork_status(3);
        KeyProTaskService.getInstance().updateTask(task);
    }

    /**
     * Logs role 20 with result code 2, sends work and check status back to 2 and increments the
     * check reject count, treating null as 0.
     */
    public void rejectCheck(Long taskId) {
        KeyProTask task = KeyProTaskService.getInstance().loadTask(taskId);

        CheckRecordLogManager.getInstance().insertLog(task, 20, 2);
        task.setCheck_status(2);
        task.setWork_status(2);
        Integer checkRejectCount = task.getCheck_reject_count() == null ? 0 : task.getCheck_reject_count();
        task.setCheck_reject_count(checkRejectCount + 1);
        KeyProTaskService.getInstance().updateTask(task);
    }

    /**
     * Logs role 20 with result code 1 and moves work status to 4, where getTaskRoleType prefers
     * the spot-checker role.
     */
    public void passCheck(Long taskId) {
        KeyProTask task = KeyProTaskService.getInstance().loadTask(taskId);
        CheckRecordLogManager.getInstance().insertLog(task, 20, 1);
        task.setCheck_status(3);
        task.setWork_status(4);
        KeyProTaskService.getInstance().updateTask(task);
    }
}
