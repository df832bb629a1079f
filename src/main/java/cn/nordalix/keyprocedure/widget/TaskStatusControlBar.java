/*
 * Shows the current task's status for the user's role, plus one action button whose behaviour
 * depends on a status code. The task id is read from CurrentTaskState once, at construction.
 * refreshStatus then rebuilds a StatusInfo from the freshly loaded task and role, and onClick
 * switches on that StatusInfo's code. Each action calls TaskStatusHandler, either at once or after
 * a confirmation or check dialog. refreshAll then redraws the bar, tells the registered listener
 * and signals AutoUpdateManager.
 */
package cn.nordalix.keyprocedure.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.support.TaskStatusHelper;
import cn.nordalix.keyprocedure.manager.CompleteRecordManager;
import cn.nordalix.keyprocedure.manager.CurrentTaskState;
import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;
import cn.nordalix.keyprocedure.manager.TaskStatusHandler;
import cn.nordalix.keyprocedure.sync.auto.AutoUpdateManager;
import cn.nordalix.keyprocedure.ui.fragement.TaskCheckDialogFragment;
import cn.nordalix.util.common.ToastUtil;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class TaskStatusControlBar extends LinearLayout implements View.OnClickListener {

    private TextView statusForRoleView;
    private TextView actionButton;
    /**
     * Captured from the inflated layout before any setTextColor call, so refreshStatus can restore
     * the original colour state list after switching to the plain colour.
     */
    private ColorStateList actionTextColors;
    /**
     * Fixed at construction; a later change of the current task in CurrentTaskState does not reach
     * this bar.
     */
    private Long taskId;
    /**
     * Replaced on each refreshStatus; onClick reads it, so a click acts on the state from the last
     * refresh.
     */
    private TaskStatusHelper.StatusInfo statusInfo;
    /**
     * Optional; notifyStatusChanged skips the call when this is null.
     */
    private OnTaskStatusChangeListener statusChangeListener;

    public interface OnTaskStatusChangeListener {
        void onTaskStatusChanged();
    }

    public TaskStatusControlBar(Context context) {
        this(context, null);
    }

    public TaskStatusControlBar(Context context, AttributeSet attrs) {
        // Defaults the style attribute to 0 so that every constructor ends in initView.
        this(context, attrs, 0);
    }

    public TaskStatusControlBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflation must come first so the findViewById lookups below find the child views.
        LayoutInflater.from(getContext()).inflate(R.layout.keyprocedure_layout_task_status_control_bar, this);
        statusForRoleView = (TextView) findViewById(R.id.tv_task_status_for_role);
        actionButton = (TextView) findViewById(R.id.tv_task_action);
        actionButton.setOnClickListener(this);
        actionTextColors = actionButton.getTextColors();

        // taskId must be set before refreshStatus, which loads the task by this id.
        taskId = CurrentTaskState.getInstance().getCurrentTaskId();
        refreshStatus();
    }

    public void setOnTaskStatusChangeListener(OnTaskStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    private void notifyStatusChanged() {
        if (statusChangeListener != null) {
            statusChangeListener.onTaskStatusChanged();
        }
    }

    /**
     * Order: redraw this bar, let the host react, then notify AutoUpdateManager. Every onClick
     * path that reaches TaskStatusHandler ends here, including the check dialogs after a failed
     * completeness test.
     */
    public void refreshAll() {
        refreshStatus();
        notifyStatusChanged();
        AutoUpdateManager.getInstance().onDataSaved();
    }

    private void refreshStatus() {
        KeyProTask task = KeyProTaskService.getInstance().loadTask(taskId);
        int currentWorkRole = CurrentTaskState.getInstance().getRoleType();
        // The status text, action text and status code all come from this one StatusInfo, so label
        // and click behaviour always match the last loaded task and role.
        statusInfo = TaskStatusHelper.buildStatusInfo(getContext(), task, currentWorkRole);
        statusForRoleView.setText(statusInfo.getStatusText());
        actionButton.setText(statusInfo.getActionText());
        // A null status code means no action is available: the button gets the plain colour, and
        // onClick returns early.
        if (statusInfo.getStatusCode() == null) {
            actionButton.setTextColor(getResources().getColor(R.color.selectable_text_normal));
        } else {
            actionButton.setTextColor(actionTextColors);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Ignores clicks from any other view and clicks while no action is available.
        if (v.getId() != R.id.tv_task_action || statusInfo.getStatusCode() == null) {
            return;
        }
        switch (statusInfo.getStatusCode()) {
            // Code 10 completes the work directly, with no dialog.
            case 10:
                TaskStatusHandler.getInstance().completeWork(taskId);
                refreshAll();
                break;
            case 50:
                DialogFragment requestCheckDialogFragment = new TaskCheckDialogFragment(
                        20,
                        new TaskCheckDialogFragment.OnPassCheckListener() {
                            @Override
                            public void onCheckResult(boolean checkPassed) {
                                // The check status is reset before either outcome is applied, even
                                // when the completeness test then fails and only a toast is shown.
                                // refreshAll runs in every case.
                                TaskStatusHandler.getInstance().resetCheckStatus(taskId);
                                if (checkPassed) {
                                    // isAllChecked takes a different value per outcome: 30 when
                                    // passing, 40 when rejecting.
                                    if (CompleteRecordManager.getInstance().isAllChecked(taskId, 30)) {
                                        TaskStatusHandler.getInstance().passCheck(taskId);
                                    } else {
                                        ToastUtil.showToast(getContext(), R.string.keyprocedure_must_finish_all_require_must_check_item);
                                    }
                                } else {
                                    if (CompleteRecordManager.getInstance().isAllChecked(taskId, 40)) {
                                        TaskStatusHandler.getInstance().rejectCheck(taskId);
                                    } else {
                                        ToastUtil.showToast(getContext(), R.string.keyprocedure_must_finish_all_require_must_check_item);
                                    }
                                }
                                refreshAll();
                            }
                        }
                );
                FragmentTransaction requestCheckTransaction =
                        ((AppCompatActivity) getContext()).getSupportFragmentManager().beginTransaction();
                // show runs while the arguments are built, so the dialog is already committed when
                // VdsAgent is called.
                VdsAgent.showDialogFragment(requestCheckDialogFragment, requestCheckTransaction,
                        TaskCheckDialogFragment.class.getSimpleName(),
                        requestCheckDialogFragment.show(requestCheckTransaction,
                                TaskCheckDialogFragment.class.getSimpleName()));
                break;
            case 20:
                // The request dialog opens only when isAllChecked with 10 holds; otherwise a toast
                // is shown and the task is not changed.
                if (CompleteRecordManager.getInstance().isAllChecked(taskId, 10)) {
                    int uncheckedCount = CompleteRecordManager.getInstance().getUncheckedCount(taskId);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(getContext().getString(R.string.keyprocedure_dialog_title_request_check));
                    String message = getContext().getString(R.string.keyprocedure_dialog_message_request_check);
                    // The second line appears only when records are still unchecked. For example,
                    // uncheckedCount 3 adds a line formatted with the string "3", while 0 leaves
                    // the message as the base text.
                    if (uncheckedCount > 0) {
                        message += "\n" + getContext().getString(R.string.keyprocedure_dialog_message_request_check_not_complete_log_count, String.valueOf(uncheckedCount));
                    }
                    builder.setMessage(message);
                    // A null listener on Cancel just dismisses the dialog without touching the
                    // task.
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            // Runs only on OK, passing null as the second argument.
                            TaskStatusHandler.getInstance().handleTaskAction(taskId, null);
                            refreshAll();
                        }
                    });
                    builder.show();
                } else {
                    ToastUtil.showToast(getContext(), R.string.keyprocedure_must_finish_all_require_must_check_item);
                }
                break;
            case 80:
                // Spot-check dialog built with the value 30. Pass needs isAllChecked with 50 and
                // reject needs 60; unlike code 50, no reset is called first.
                DialogFragment checkDialogFragment = new TaskCheckDialogFragment(
                        30,
                        new TaskCheckDialogFragment.OnPassCheckListener() {
                            @Override
                            public void onCheckResult(boolean checkPassed) {
                                if (checkPassed) {
                                    if (CompleteRecordManager.getInstance().isAllChecked(taskId, 50)) {
                                        TaskStatusHandler.getInstance().spotCheckPass(taskId);
                                    } else {
                                        ToastUtil.showToast(getContext(), R.string.keyprocedure_must_finish_all_require_must_check_item);
                                    }
                                } else {
                                    if (CompleteRecordManager.getInstance().isAllChecked(taskId, 60)) {
                                        TaskStatusHandler.getInstance().spotCheckReject(taskId);
                                    } else {
                                        ToastUtil.showToast(getContext(), R.string.keyprocedure_must_finish_all_require_must_check_item);
                                    }
                                }
                                refreshAll();
                            }
                        }
                );
                FragmentTransaction checkTransaction =
                        ((AppCompatActivity) getContext()).getSupportFragmentManager().beginTransaction();
                VdsAgent.showDialogFragment(checkDialogFragment, checkTransaction,
                        TaskCheckDialogFragment.class.getSimpleName(),
                        checkDialogFragment.show(checkTransaction, TaskCheckDialogFragment.class.getSimpleName()));
                break;
            case 60:
                // Codes 60 and 90 share the same title and message text but call different handler
                // methods on OK: rejectCheckWrapper here, rejectSpotCheck for 90.
                AlertDialog.Builder checkRejectBuilder = new AlertDialog.Builder(getContext());
                checkRejectBuilder.setTitle(getContext().getString(R.string.keyprocedure_dialog_title_check_reject));
                checkRejectBuilder.setMessage(getContext().getString(R.string.keyprocedure_dialog_message_check_reject));
                checkRejectBuilder.setNegativeButton(R.string.cancel, null);
                checkRejectBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        TaskStatusHandler.getInstance().rejectCheckWrapper(taskId);
                        refreshAll();
                    }
                });
                checkRejectBuilder.show();
                break;
            case 90:
                AlertDialog.Builder spotRejectBuilder = new AlertDialog.Builder(getContext());
                spotRejectBuilder.setTitle(getContext().getString(R.string.keyprocedure_dialog_title_check_reject));
                spotRejectBuilder.setMessage(getContext().getString(R.string.keyprocedure_dialog_message_check_reject));
                spotRejectBuilder.setNegativeButton(R.string.cancel, null);
                spotRejectBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        // Cancel leaves the task unchanged and skips refreshAll; only OK applies
                        // the spot-check rejection and refreshes.
                        TaskStatusHandler.getInstance().rejectSpotCheck(taskId);
                        refreshAll();
                    }
                });
                spotRejectBuilder.show();
                break;
        }
    }
}
