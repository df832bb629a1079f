/*
 * Shows a bar of batch actions for a list of task ids and applies the chosen action to every id.
 * bindTasks stores the ids and a completion callback, picks the visible action group from the
 * first task's work status and the current user's role value, then attaches click handlers. Most
 * handlers first test a role rule over all ids through TaskFilter. On success they call the
 * matching TaskStatusHandler method for each id, recompute visibility and invoke the callback. If
 * the rule fails they only show a toast; revoke has no rule.
 */
package cn.nordalix.keyprocedure.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.binding.TaskOperationBarBinding;
import cn.nordalix.keyprocedure.manager.TaskFilter;
import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;
import cn.nordalix.keyprocedure.manager.TaskRoleHelper;
import cn.nordalix.keyprocedure.manager.TaskStatusHandler;
import cn.nordalix.keyprocedure.manager.WorkRecordHelper;
import cn.nordalix.keyprocedure.ui.fragement.TaskCheckDialogFragment;
import cn.nordalix.util.common.ToastUtil;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class TaskOperationBar extends LinearLayout {

    /**
     * Inflated once in the two-argument constructor and attached to this view, so every child view
     * lookup goes through it.
     */
    private TaskOperationBarBinding binding;
    /**
     * Set only by bindTasks and null until then, so updateActionButtons and the handlers must not
     * run before the first bind. The handlers read this field when clicked, not when attached.
     */
    private List<Long> taskIds;
    /**
     * Invoked with no null check after each action that reaches TaskStatusHandler, so bindTasks
     * needs a non-null listener before any button is pressed.
     */
    private OperationDoneListener listener;

    /**
     * Tells the host that task states changed so it can reload its own data; it is not called when
     * a role check fails and only a toast is shown.
     */
    public interface OperationDoneListener {
        void onOperationDone();
    }

    public TaskOperationBar(Context context) {
        // Delegates so that inflation happens in one place.
        this(context, null);
    }

    public TaskOperationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot true adds the layout's views as children of this LinearLayout rather than
        // returning a detached tree.
        binding = DataBindingUtil.inflate(inflater, R.layout.keyprocedure_view_task_operation_bar, this, true);
    }

    /**
     * Only the first id is used to load the task and the role, so the whole batch is shown with
     * the first task's state. taskIds must hold at least one element or get(0) throws.
     */
    private void updateActionButtons() {
        // Hide every action group, then show the one matching the task status and the user's role
        binding.workActionLayout.setVisibility(View.GONE);
        // Each visibility change is repeated to VdsAgent with the same value so its tracking sees
        // the same view state.
        VdsAgent.onSetViewVisibility(binding.workActionLayout, View.GONE);
        binding.checkActionLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(binding.checkActionLayout, View.GONE);
        binding.spotCheckActionLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(binding.spotCheckActionLayout, View.GONE);
        binding.rejectedActionLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(binding.rejectedActionLayout, View.GONE);

        Long taskId = taskIds.get(0);
        KeyProTask task = KeyProTaskService.getInstance().loadTask(taskId);
        // The branches below compare this role value with 10, 20 and 30; any other value leaves
        // work status 3 with every group hidden.
        int workRole = TaskRoleHelper.getInstance().getTaskRoleType(
                taskIds.get(0), UserPreferences.getInstance().getUserId());
        switch (task.getWork_status()) {
            case 3:
                if (workRole == 10) {
                    binding.workActionLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(binding.workActionLayout, View.VISIBLE);
                    // The revoke button keeps its space (INVISIBLE rather than GONE) and for role
                    // 10 appears only when WorkRecordHelper reports a pending upload for this task
                    // id.
                    if (!WorkRecordHelper.getInstance().hasPendingUpload(taskId)) {
                        binding.tvRevokeWork.setVisibility(View.INVISIBLE);
                        VdsAgent.onSetViewVisibility(binding.tvRevokeWork, View.INVISIBLE);
                    } else {
                        binding.tvRevokeWork.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(binding.tvRevokeWork, View.VISIBLE);
                    }
                } else if (workRole == 20) {
                    binding.checkActionLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(binding.checkActionLayout, View.VISIBLE);
                } else if (workRole == 30) {
                    binding.workActionLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(binding.workActionLayout, View.VISIBLE);
                    // Role 30 gets the same work group as role 10 but never the revoke button.
                    binding.tvRevokeWork.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(binding.tvRevokeWork, View.INVISIBLE);
                }
                break;
            case 4:
                binding.spotCheckActionLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(binding.spotCheckActionLayout, View.VISIBLE);
                // Spot-check status 3 selects the repeat labels; any other value selects the
                // first-round labels.
                if (task.getSpot_check_status() == 3) {
                    binding.tvCheckResult.setText(R.string.keyprocedure_check_pass_and_spot_check_pass);
                    binding.tvSpotCheck.setText(R.string.keyprocedure_spot_check_again);
                } else {
                    binding.tvCheckResult.setText(R.string.keyprocedure_batch_check_pass);
                    binding.tvSpotCheck.setText(R.string.keyprocedure_task_action_spot_checker_check);
                }
                // Only role 30 sees the spot-check button; for other roles it stays in the layout
                // but invisible.
                if (workRole == 30) {
                    binding.tvSpotCheck.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(binding.tvSpotCheck, View.VISIBLE);
                } else {
                    binding.tvSpotCheck.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(binding.tvSpotCheck, View.INVISIBLE);
                }
                break;
            case 2:
                // The rejected group needs at least one earlier rejection in check or spot check.
                // For example, check_reject_count 0 and spot_check_reject_count 1 passes, while
                // both at 0 leaves work status 2 with nothing shown.
                if (task.getCheck_reject_count() > 0 || task.getSpot_check_reject_count() > 0) {
                    binding.rejectedActionLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(binding.rejectedActionLayout, View.VISIBLE);
                    if (workRole == 10) {
                        binding.tvRequestCheck.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(binding.tvRequestCheck, View.VISIBLE);
                    } else {
                        binding.tvRequestCheck.setVisibility(View.INVISIBLE);
                        VdsAgent.onSetViewVisibility(binding.tvRequestCheck, View.INVISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * Buttons are refreshed before handlers are wired. Calling this again replaces the data and
     * every click listener, because bindClickListeners creates new listener objects each time.
     */
    public void bindTasks(List<Long> taskIds, OperationDoneListener listener) {
        this.taskIds = taskIds;
        this.listener = listener;
        updateActionButtons();
        bindClickListeners();
    }

    private void bindClickListeners() {
        binding.tvRevokeWork.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Revoke has no role check: it runs for each id, then visibility is recomputed
                // from the first id's new state.
                for (Long taskId : taskIds) {
                    TaskStatusHandler.getInstance().revokeWork(taskId);
                }
                updateActionButtons();
                listener.onOperationDone();
            }
        });
        binding.tvRejectCheck.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // allUsersHaveRole receives the whole list, so the batch either proceeds for every
                // id or, when the rule fails, no id is changed.
                if (TaskFilter.getInstance().allUsersHaveRole(taskIds, 40)) {
                    for (Long taskId : taskIds) {
                        TaskStatusHandler.getInstance().rejectCheck(taskId);
                    }
                    updateActionButtons();
                    listener.onOperationDone();
                } else {
                    ToastUtil.showToast(getContext(), R.string.keyprocedure_must_finish_all_require_must_check_item);
                }
            }
        });
        binding.tvPassCheck.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (TaskFilter.getInstance().allUsersHaveRole(taskIds, 30)) {
                    for (Long taskId : taskIds) {
                        TaskStatusHandler.getInstance().passCheck(taskId);
                    }
                    updateActionButtons();
                    listener.onOperationDone();
                } else {
                    ToastUtil.showToast(getContext(), R.string.keyprocedure_must_finish_all_require_must_check_item);
                }
            }
        });
        binding.tvSpotCheck.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The dialog is built with the value 30 and reports pass or fail through the
                // callback. Each outcome has its own role rule: 50 for pass, 60 for reject.
                DialogFragment dialogFragment = new TaskCheckDialogFragment(
                        30,
                        new TaskCheckDialogFragment.OnPassCheckListener() {
                            @Override
                            public void onCheckResult(boolean checkPassed) {
                                if (checkPassed) {
                                    if (TaskFilter.getInstance().allUsersHaveRole(taskIds, 50)) {
                                        for (Long taskId : taskIds) {
                                            TaskStatusHandler.getInstance().spotCheckPass(taskId);
                                        }
                                        updateActionButtons();
                                        listener.onOperationDone();
                                    } else {
                                        ToastUtil.showToast(getContext(), R.string.keyprocedure_must_finish_all_require_must_check_item);
                                    }
                                } else {
                                    if (TaskFilter.getInstance().allUsersHaveRole(taskIds, 60)) {
                                        for (Long taskId : taskIds) {
                                            TaskStatusHandler.getInstance().spotCheckReject(taskId);
                                        }
                                        updateActionButtons();
                                        listener.onOperationDone();
                                    } else {
                                        ToastUtil.showToast(getContext(), R.string.keyprocedure_must_finish_all_require_must_check_item);
                                    }
                                }
                            }
                        }
                );
                // The cast requires this view's context to be an AppCompatActivity; any other
                // context type throws ClassCastException here.
                FragmentTransaction transaction =
                        ((AppCompatActivity) getContext()).getSupportFragmentManager().beginTransaction();
                // show is evaluated as an argument, so the dialog is committed first and VdsAgent
                // receives the commit id that show returns.
                VdsAgent.showDialogFragment(dialogFragment, transaction,
                        TaskCheckDialogFragment.class.getSimpleName(),
                        dialogFragment.show(transaction, TaskCheckDialogFragment.class.getSimpleName()));
            }
        });
        binding.tvRequestCheck.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (TaskFilter.getInstance().allUsersHaveRole(taskIds, 10)) {
                    for (Long taskId : taskIds) {
                        // The second argument is null for every id in the batch.
                        TaskStatusHandler.getInstance().handleTaskAction(taskId, null);
                    }
                    updateActionButtons();
                    listener.onOperationDone();
                } else {
                    ToastUtil.showToast(getContext(), R.string.keyprocedure_must_finish_all_require_must_check_item);
                }
            }
        });
    }
}
