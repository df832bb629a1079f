/*
 * Turns a task's work, check and spot-check states into the status text, action text and action
 * code shown to a user in a given role. buildStatusInfo picks a builder by role 10, 20 or 30, and
 * each builder switches on work status 1 to 4. At work status 2 the builders ask TaskRoleHelper
 * which role rejected the task, and at status 4 the checker and spot-checker builders may ask for
 * the user's own role on the task. Text is looked up only when a Context is given, so
 * getStatusCode passes null to get the code without reading resources. A null statusCode means the
 * role has no action in that state.
 */
package cn.nordalix.keyprocedure.support;

import android.content.Context;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.TaskRoleHelper;

public class TaskStatusHelper {

    /**
     * Text fields default to empty strings and statusCode to null, so a field a builder leaves
     * unset reads as no text or no action.
     */
    public static class StatusInfo {
        String statusText = "";
        String actionText = "";
        Integer statusCode;

        public String getActionText() {
            return actionText;
        }

        public Integer getStatusCode() {
            return statusCode;
        }

        public String getStatusText() {
            return statusText;
        }
    }

    /**
     * Runs the same branches as the display path. With a null context every string stays empty and
     * only statusCode is used.
     */
    public static Integer getStatusCode(KeyProTask task, int userRole) {
        return buildStatusInfo(null, task, userRole).getStatusCode();
    }

    public static StatusInfo buildStatusInfo(Context context, KeyProTask task, int userRole) {
        if (userRole == 10) {
            return buildWorkerStatus(context, task);
        } else if (userRole == 20) {
            return buildCheckerStatus(context, task);
        } else if (userRole == 30) {
            return buildSpotCheckerStatus(context, task);
        }
        // Any role other than 10, 20 or 30 gets an empty StatusInfo with a null code.
        return new StatusInfo();
    }

    private static StatusInfo buildWorkerStatus(Context context, KeyProTask task) {
        StatusInfo statusInfo = new StatusInfo();
        // Only work statuses 1 and 2 give the worker an action, code 10 at status 1 and code 20 at
        // status 2. Statuses 3 and 4 set text only.
        switch (task.getWork_status()) {
            case 1:
                statusInfo.statusText = getStringOrEmpty(context, R.string.keyprocedure_task_status_work_not_start);
                statusInfo.statusCode = 10;
                statusInfo.actionText = getStringOrEmpty(context, R.string.keyprocedure_task_action_worker_start);
                break;
            case 2:
                // A rejecting role other than 20 or 30 leaves statusText empty, while code 20 and
                // its action text are still set below.
                Integer rejectedRole = TaskRoleHelper.getInstance().getRejectedRoleType(task);
                if (rejectedRole != null) {
                    if (rejectedRole.equals(20)) {
                        statusInfo.statusText = getStringOrEmpty(context, R.string.keyprocedure_task_status_check_not_pass);
                    } else if (rejectedRole.equals(30)) {
                        statusInfo.statusText = getStringOrEmpty(context, R.string.keyprocedure_task_status_spot_check_not_pass);
                    }
                } else {
                    statusInfo.statusText = getStringOrEmpty(context, R.string.keyprocedure_task_status_working);
                }
                statusInfo.statusCode = 20;
                statusInfo.actionText = getStringOrEmpty(context, R.string.keyprocedure_task_action_worker_request_check);
                break;
            case 3:
                statusInfo.statusText = getStringOrEmpty(context, R.string.keyprocedure_task_status_wait_check);
                break;
            case 4:
                // Spot-check state 3 is tested before check state 3, so a task passed by both
                // shows the spot-check pass text. If neither is 3, the text stays empty.
                if (task.getSpot_check_status().equals(3)) {
                    statusInfo.statusText = getStringOrEmpty(context, R.string.keyprocedure_task_status_spot_check_pass);
                } else if (task.getCheck_status().equals(3)) {
                    statusInfo.statusText = getStringOrEmpty(context, R.string.keyprocedure_task_status_check_pass);
                }
                break;
            default:
                break;
        }
        return statusInfo;
    }

    private static StatusInfo buildCheckerStatus(Context context, KeyProTask task) {
        StatusInfo statusInfo = new StatusInfo();
        switch (task.getWork_status()) {
            case 1:
                statusInfo.statusText = getStringOrEmpty(context, R.string.keyprocedure_task_status_work_not_start);
                break;
            case 2:
                Integer rejectedRole = TaskRoleHelper.getInstance().getRejectedRoleType(task);
                if (rejectedRole != null) {
                    if (rejectedRole.equals(20)) {
                        statusInfo.statusText = getStringOrEmpty(context, R.string.keyprocedure_task_status_check_not_pass);
                    } else if (rejectedRole.equals(30)) {
                        statusInfo.statusText = getStringOrEmpty(context, R.string.keyprocedure_task_status_spot_check_not_pass);
                    }
                } else {
                    statusInfo.statusText = getStringOrEmpty(context, R.string.keyprocedure_task_status_working);
                }
                break;
            case 3:
                statusInfo.statusText = getStringOrEmpty(context, R.string.keyprocedure_task_status_wait_check);
                // The checker's only action while the task waits at work status 3 is code 50.
                statusInfo.statusCode = 50;
                statusInfo.actionText = getStringOrEmpty(context, R.string.keyprocedure_task_action_checker_check);
                break;
            case 4:
                if (task.getSpot_check_status().equals(3)) {
                    statusInfo.statusText = getStringOrEmpty(context, R.string.keyprocedure_task_status_spot_check_pass);
                } else if (task.getCheck_status().equals(3)) {
                    statusInfo.statusText = getStringOrEmpty(context, R.string.keyprocedure_task_status_check_pass);
                    // Code 60 and its action are given only when TaskRoleHelper reports the user's
                    // role on this task as 20. A task already passed by spot check gives the
                    // checker no action, because the earlier branch catches it.
                    if (20 == TaskRoleHelper.getInstance().getUserRoleType(task)) {
                        statusInfo.statusCode = 60;
                        statusInfo.actionText = getStringOrEmpty(context, R.string.keyprocedure_task_action_checker_reject);
                    }
                }
                break;
            default:
                break;
        }
        return statusInfo;
    }

    private static StatusInfo buildSpotCheckerStatus(Context context, KeyProTask task) {
        StatusInfo statusInfo = new StatusInfo();
        switch (task.getWork_status()) {
            case 1:
                statusInfo.statusText = getStringOrEmpty(context, R.string.keyprocedure_task_status_work_not_start);
                break;
            case 2:
                Integer rejectedRole = TaskRoleHelper.getInstance().getRejectedRoleType(task);
                if (rejectedRole != null) {
                    if (rejectedRole.equals(20)) {
                        statusInfo.statusText = getStringOrEmpty(context, R.string.keyprocedure_task_status_check_not_pass);
                    } else if (rejectedRole.equals(30)) {
                        statusInfo.statusText = getStringOrEmpty(context, R.string.keyprocedure_task_status_spot_check_not_pass);
                    }
                } else {
                    statusInfo.statusText = getStringOrEmpty(context, R.string.keyprocedure_task_status_working);
                }
                break;
            case 3:
                statusInfo.statusText = getStringOrEmpty(context, R.string.keyprocedure_task_status_wait_check);
                break;
            case 4:
                if (task.getSpot_check_status().equals(3)) {
                    statusInfo.statusText = getStringOrEmpty(context, R.string.keyprocedure_task_status_spot_check_pass);
                    // A spot-check pass offers code 90 only if the user's role on this task is 30.
                    // Otherwise it sets text only.
                    if (30 == TaskRoleHelper.getInstance().getUserRoleType(task)) {
                        statusInfo.statusCode = 90;
                        statusInfo.actionText = getStringOrEmpty(context, R.string.keyprocedure_task_action_spot_checker_reject);
                    }
                } else if (task.getCheck_status().equals(3)) {
                    // When the check has passed but the spot check has not, any spot checker gets
                    // code 80 here, with no role check against the task as 60 and 90 have.
                    statusInfo.statusText = getStringOrEmpty(context, R.string.keyprocedure_task_status_check_pass);
                    statusInfo.statusCode = 80;
                    statusInfo.actionText = getStringOrEmpty(context, R.string.keyprocedure_task_action_spot_checker_check);
                }
                break;
            default:
                break;
        }
        return statusInfo;
    }

    /**
     * A null context returns an empty string instead of looking up a resource, which lets
     * getStatusCode run without a Context.
     */
    private static String getStringOrEmpty(Context context, int stringResId) {
        if (context == null) {
            return "";
        } else {
            return context.getString(stringResId);
        }
    }
}
