/*
 * Lists check items for a batch of selected tasks and lets the user record completion of an item
 * across all of them at once. The tasks are loaded from their ids at construction.
 * loadItemStatuses then computes, on an io thread, the user's role types, a per-item report flag
 * and a per-item record status, and rebinds the rows on the main thread. Checking an unrecorded
 * item's box opens a description dialog; saving it writes a completion record for each task that
 * lacks one. Until loadItemStatuses completes, every item binds with its flag off and its box
 * unchecked and enabled.
 */
package cn.nordalix.keyprocedure.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCompleteRecord;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.support.CategoryIconHelper;
import cn.nordalix.keyprocedure.manager.CheckItemStatusHelper;
import cn.nordalix.keyprocedure.manager.CompleteRecordManager;
import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;
import cn.nordalix.keyprocedure.manager.TaskRoleHelper;
import cn.nordalix.keyprocedure.domain.biz.CheckItemRecordStatus;
import cn.nordalix.keyprocedure.domain.biz.DataFilterCondition;
import cn.nordalix.keyprocedure.domain.biz.SaveDescInfo;
import cn.nordalix.keyprocedure.ui.activity.biz.IssueActivity;
import cn.nordalix.keyprocedure.ui.fragement.AddDescDialogFragment;
import cn.nordalix.keyprocedure.widget.CheckItemTypeFlagView;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.widget.dialog.LoadingDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import common.base.constant.BizConstant;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckItemAdapter extends BaseQuickAdapter<CheckItem, BaseViewHolder> {
    private Context context;

    /**
     * Role types the user holds across the tasks, set by loadItemStatuses. They decide which
     * requirements the completion dialog asks for.
     */
    private List<Integer> roleTypes = Collections.emptyList();
    private List<Long> taskIds = Collections.emptyList();
    private List<KeyProTask> tasks = Collections.emptyList();

    /**
     * Keyed by check item key. A missing or false entry shows the item's type flag as off.
     */
    private Map<String, Boolean> itemFlags = new HashMap<>();
    /**
     * Record status per check item key. An item is shown as done only when its entry reports a
     * record.
     */
    private Map<String, CheckItemRecordStatus> itemStatuses = new HashMap<>();
    /**
     * Read once at construction and used as the sender and role owner of every saved record.
     */
    private long userId;

    public CheckItemAdapter(Context context, List<Long> selectedTaskIds, List<CheckItem> models) {
        super(R.layout.keyprocedure_item_cardview_check_item_list, models);
        this.context = context;

        this.taskIds = selectedTaskIds;
        // The task list stays fixed for the adapter's life; status loading, saving and the
        // dialog's project id all read it.
        this.tasks = KeyProTaskService.getInstance().queryTasksByIds(this.taskIds);
        this.userId = UserPreferences.getInstance().getUserId();
    }

    /**
     * LoadingDialog 放在这里
     */
    public void loadItemStatuses() {


        // The dialog is shown before subscribing and dismissed in both onComplete and onError, so
        // it closes whether or not the computation fails.
        LoadingDialog.getInstance().show(context);
        Completable.create(new CompletableOnSubscribe() {

            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {

                // These three fields are reassigned on the io thread. The notifyDataSetChanged in
                // onComplete makes the rows pick up the new values.
                roleTypes = CheckItemStatusHelper.getInstance().getDistinctRoleTypes(
                        UserPreferences.getInstance().getUserId(), tasks);
                itemFlags = CheckItemStatusHelper.getInstance()
                        .mapItemsByRole(getData(), roleTypes);

                itemStatuses = CheckItemStatusHelper.getInstance()
                        .getItemRecordStatusMap(UserPreferences.getInstance().getUserId(),
                                tasks,
                                getData(),
                                null);
                emitter.onComplete();

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        notifyDataSetChanged();
                        LoadingDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the maps keep their previous contents, so on a first load every
                        // item stays unmarked.
                        e.printStackTrace();
                        LoadingDialog.getInstance().dismiss();
                    }

                });

    }


    @Override
    protected void convert(final BaseViewHolder holder, final CheckItem item) {

        final CheckItemTypeFlagView typeFlagView = holder.getView(R.id.view_check_item_type_flag);
        Boolean isReportItem = itemFlags.get(item.getKey());
        // A null entry counts as false, so items absent from the map show as non-report items.
        typeFlagView.setTypeFlagStatus(isReportItem != null && isReportItem);

        holder.setText(R.id.tv_check_item_name, item.getName());

        ImageView ivShowCategory = holder.getView(R.id.iv_show_info);
        CategoryIconHelper.bindCheckItemIcon(context, ivShowCategory, item);

        final CheckBox cbFinish = holder.getView(R.id.cb_finish);
        // Cleared before setChecked, so restoring the recorded state does not open the completion
        // dialog.
        cbFinish.setOnCheckedChangeListener(null);

        CheckItemRecordStatus itemStatus = itemStatuses.get(item.getKey());
        Boolean mRecorded = itemStatus != null ? itemStatus.getHasRecord() : null;
        // A recorded item is checked and locked so it cannot be completed twice. Other items are
        // reset to unchecked and enabled, because the view may be recycled from a recorded item.
        if (mRecorded != null && mRecorded) {
            cbFinish.setChecked(true);
            cbFinish.setEnabled(false);
        } else {
            cbFinish.setChecked(false);
            cbFinish.setEnabled(true);
        }
        cbFinish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Only a change to checked acts. The uncheck caused by cancelling the dialog
                // passes through here without effect.
                if (isChecked) {
                    showCompleteDialog(cbFinish, item, new OnFinishListener() {
                        @Override
                        public void onFinish() {
                            // Replaces the item's status with one built from two true flags, so
                            // later binds use it instead of the loaded status without a full
                            // reload.
                            itemStatuses.put(item.getKey(), new CheckItemRecordStatus(true, true));
                        }
                    });
                }
            }
        });

        holder.getView(R.id.iv_add_issue_or_record).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openRecordPage(item.getKey());
            }
        });

        // 隐藏默认显示的view
        holder.setGone(R.id.view_divider, true);
        holder.setGone(R.id.ll_issue_count_root, true);
        holder.setGone(R.id.tv_check_item_task_status, true);

    }

    /**
     * Opens the issue page in batch form for one item key, with RECORD as the only issue type and
     * a copy of the selected task ids.
     */
    private void openRecordPage(String itemKey) {
        ArrayList<String> issueTypes = new ArrayList<>();
        issueTypes.add("RECORD");
        IssueActivity.startIssueActivityWithBatch(context, null, issueTypes,
                null, new ArrayList<Long>(taskIds), itemKey);

    }

    private void showCompleteDialog(final CheckBox checkBox, final CheckItem item,
                                    final CheckItemAdapter.OnFinishListener listener) {
        String title = context.getString(R.string.keyprocedure_batch_check_item_complete_record);
        String description = context.getString(R.string.keyprocedure_batch_check_item_complete_record);

        // Falls back to BizConstant.BaseConstant when there are no tasks; otherwise the first
        // task's project goes to the dialog.
        Long projectId = BizConstant.BaseConstant;
        if (!ListUtils.isEmpty(tasks)) {
            projectId = tasks.get(0).getProject_id();
        }
        AddDescDialogFragment descDialogFragment = new AddDescDialogFragment(title, description,
                projectId,
                new AddDescDialogFragment.DescListener() {
                    @Override
                    public void onCancel() {
                        // Cancel unchecks the box. The check listener ignores unchecked changes,
                        // so the dialog does not reopen.
                        checkBox.setChecked(false);
                    }

                    @Override
                    public void onSave(SaveDescInfo descInfo) {
                        // The box is disabled before saving so it cannot be toggled while records
                        // are written. saveRecords runs on whichever thread delivers onSave.
                        checkBox.setEnabled(false);
                        saveRecords(item, descInfo, listener);
                    }

                    @Override
                    public void onStart() {
                    }
                });

        // The dialog's requirements follow the checker, fixer and report roles the user holds for
        // this item among the loaded role types.
        boolean hasCheckRole = CheckItemStatusHelper.getInstance().hasAnyCheckerRole(item.getKey(), roleTypes);
        boolean hasRectifyRole = CheckItemStatusHelper.getInstance().hasAnyFixerRole(item.getKey(), roleTypes);
        boolean hasRecordRole = CheckItemStatusHelper.getInstance().hasAnyReportRole(item.getKey(), roleTypes);
        descDialogFragment.setRequirements(hasCheckRole, hasRectifyRole, hasRecordRole);

        // context must be a FragmentActivity; the cast throws a ClassCastException otherwise.
        FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        // show runs while the argument list is evaluated, before VdsAgent receives the transaction
        // and the result of show.
        VdsAgent.showDialogFragment(descDialogFragment, ft, "AddDescDialogFragment",
                descDialogFragment.show(ft, "AddDescDialogFragment"));
    }


    /**
     * Writes at most one record per task. For each task it looks up the user's highest role there,
     * then skips the task when a record for that task, role and item key already exists. For
     * example, with three tasks of which one already has a record, two records are saved. The
     * finish callback runs after the loop even when every task was skipped.
     */
    private void saveRecords(CheckItem item, SaveDescInfo descInfo, OnFinishListener filishListener) {

        for (KeyProTask task : tasks) {

            Integer roleType = TaskRoleHelper.getInstance().getHighestRoleType(userId, task.getId());
            DataFilterCondition conditions = new DataFilterCondition();
            conditions.setTaskId(task.getId());
            conditions.setRoleType(roleType);
            conditions.setCheckItemKey(item.getKey());

            List<KeyProCompleteRecord> previousRecords = CompleteRecordManager.getInstance().queryRecords(conditions);
            if (!previousRecords.isEmpty()) {
                continue;
            }

            KeyProCompleteRecord record = new KeyProCompleteRecord();
            record.setBig_task_id(task.getBig_task_id());
            record.setTask_id(task.getId());
            record.setProject_id(task.getProject_id());
            record.setCheck_item_code(item.getKey());
            record.setSender_id(userId);
            // The saved role is the one used for the duplicate lookup, so a later save for this
            // item finds this record and skips the task.
            record.setRole_type(roleType);
            record.setCategory_key(task.getCategory_key());

            CompleteRecordManager.getInstance().saveRecord(record, descInfo);
        }

        if (filishListener != null) {
            filishListener.onFinish();
        }
    }

    /**
     * Called by saveRecords once every task has been processed, and used to update the item's
     * cached status.
     */
    private interface OnFinishListener {
        void onFinish();
    }


}
