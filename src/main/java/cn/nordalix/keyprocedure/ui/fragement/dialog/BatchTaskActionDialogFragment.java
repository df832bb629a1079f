/*
 * Confirms, then runs, one status action over a list of task ids. onCreateDialog maps actionType
 * to a title string and builds a message with the selected count. The OK button marks the dialog
 * non-dismissible, shows the shared loading dialog and runs performBatchAction on the io
 * scheduler. performBatchAction loops over the ids and calls the TaskStatusHandler method paired
 * with the same actionType, so the two switches must stay in step. Back on the main thread, the
 * loading dialog is dismissed and this dialog is made dismissible and closed, whether the batch
 * completed or failed.
 */
package cn.nordalix.keyprocedure.ui.fragement.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.TaskStatusHandler;
import cn.nordalix.keyprocedure.sync.auto.AutoUpdateManager;
import cn.nordalix.widget.dialog.LoadingDialog;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import common.base.util.dialog.DialogStateHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.CompletableObserver;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class BatchTaskActionDialogFragment extends DialogFragment {
    /**
     * Only 20, 10, 51, 52, 81 and 82 are handled. Any other value, including the 0 left by the
     * no-arg constructor, gives an empty title and a loop that changes nothing.
     */
    private int actionType;
    /**
     * Holds the caller's list as passed; its size when the dialog is created is the count shown in
     * the message.
     */
    private List<Long> taskIds = new ArrayList<>();
    private OnActionFinishedListener actionListener;

    /**
     * Used when the system re-creates the fragment: no ids, type 0 and no listener are restored,
     * so the message shows a count of 0.
     */
    public BatchTaskActionDialogFragment() {
    }

    public BatchTaskActionDialogFragment(int actionType,
                                         List<Long> taskIds,
                                         OnActionFinishedListener actionListener) {
        this.actionType = actionType;
        this.taskIds = taskIds;
        this.actionListener = actionListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        // Example: three ids with actionType 51 give the check-pass string as title and a message
        // formatted with "3" and that title.
        int taskSelectedCount = taskIds.size();
        String actionName = "";
        switch (actionType) {
            case 20:
                actionName = getString(R.string.keyprocedure_batch_request_check);
                break;
            case 10:
                actionName = getString(R.string.keyprocedure_batch_start_work);
                break;
            case 51:
                actionName = getString(R.string.keyprocedure_batch_check_pass);
                break;
            case 52:
                actionName = getString(R.string.keyprocedure_batch_check_not_pass);
                break;
            case 81:
                actionName = getString(R.string.keyprocedure_batch_spot_check_pass);
                break;
            case 82:
                actionName = getString(R.string.keyprocedure_batch_spot_check_not_pass);
                break;
            default:
                break;
        }
        String message = getString(R.string.keyprocedure_batch_action_dialog_message,
                String.valueOf(taskSelectedCount), actionName);
        builder.setTitle(actionName);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                // Captured before the async work so both callbacks dismiss this same dialog
                // instance.
                final Dialog batchDialog = getDialog();
                // Set back to dismissible in both onComplete and onError before the dialog is
                // dismissed.
                DialogStateHelper.setDismissible(batchDialog, false);
                LoadingDialog.getInstance().show(getContext());
                io.reactivex.Completable.create(new io.reactivex.CompletableOnSubscribe() {
                    @Override
                    public void subscribe(io.reactivex.CompletableEmitter emitter) throws Exception {
                        // Ids are handled one at a time. If a call throws, the remaining ids are
                        // skipped and onError runs, and the ids processed before it keep their new
                        // state.
                        performBatchAction();
                        emitter.onComplete();
                    }
                })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CompletableObserver() {
                            // The disposable is not kept, so a running batch continues after the
                            // dialog goes away.
                            @Override
                            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                            }

                            // Only a completed batch starts auto update and notifies
                            // actionListener, when one is set.
                            @Override
                            public void onComplete() {
                                AutoUpdateManager.getInstance().onDataSaved();
                                LoadingDialog.getInstance().dismiss();
                                DialogStateHelper.setDismissible(batchDialog, true);
                                batchDialog.dismiss();
                                if (actionListener != null) {
                                    actionListener.onActionFinished();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                LoadingDialog.getInstance().dismiss();
                                DialogStateHelper.setDismissible(batchDialog, true);
                                batchDialog.dismiss();
                            }
                        });
            }
        });
        // Cancel closes without running anything. Outside touches are ignored by the line below.
        builder.setNegativeButton(R.string.cancel, null);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    /**
     * Runs on the io thread. Each case must match the title chosen for the same actionType in
     * onCreateDialog; type 20 passes null as the second argument of assignTask.
     */
    private void performBatchAction() {
        for (Long taskId : taskIds) {
            switch (actionType) {
                case 20:
                    TaskStatusHandler.getInstance().assignTask(taskId, null);
                    break;
                case 10:
                    TaskStatusHandler.getInstance().completeWork(taskId);
                    break;
                case 51:
                    TaskStatusHandler.getInstance().passCheck(taskId);
                    break;
                case 52:
                    TaskStatusHandler.getInstance().rejectCheck(taskId);
                    break;
                case 81:
                    TaskStatusHandler.getInstance().spotCheckPass(taskId);
                    break;
                case 82:
                    TaskStatusHandler.getInstance().spotCheckReject(taskId);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Invoked on the main thread after a completed batch.
     */
    public interface OnActionFinishedListener {
        public void onActionFinished();
    }
}
