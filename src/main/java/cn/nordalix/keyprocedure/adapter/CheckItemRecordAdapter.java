/*
 * Binds one row per check item, made of a type flag, a name, an icon, a completion checkbox, the
 * saved record's text and photos, and, when isShowData is set, issue counts and links. loadData()
 * fills the per-item maps keyed by check item key on an I/O thread and then rebinds everything.
 * The checkbox listeners and saveRecord() update single entries in those maps and rebind a single
 * row. clickedPosition remembers which row opened another screen, so that refreshItem() can reload
 * just that row on return. Role type 10 switches several labels and choices from the checking
 * wording to the working wording.
 */
package cn.nordalix.keyprocedure.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCompleteRecord;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.biz.presenter.issue.CheckItemPresenter;
import cn.nordalix.keyprocedure.biz.presenter.issue.CheckItemView;
import cn.nordalix.keyprocedure.biz.presenter.issue.CheckItemWithNewestDatalPresenter;
import cn.nordalix.keyprocedure.support.CategoryIconHelper;
import cn.nordalix.keyprocedure.support.TaskStatusHelper;
import cn.nordalix.keyprocedure.manager.TaskRoleHelper;
import cn.nordalix.keyprocedure.manager.CheckItemStatusHelper;
import cn.nordalix.keyprocedure.manager.CompleteRecordManager;
import cn.nordalix.keyprocedure.manager.IssueManager;
import cn.nordalix.keyprocedure.manager.ShowDataRepository;
import cn.nordalix.keyprocedure.domain.biz.CheckItemRecordStatus;
import cn.nordalix.keyprocedure.domain.biz.DataFilterCondition;
import cn.nordalix.keyprocedure.domain.biz.SaveDescInfo;
import cn.nordalix.keyprocedure.domain.biz.ShowData;
import cn.nordalix.keyprocedure.ui.activity.biz.CheckItemShowDataListActivity;
import cn.nordalix.keyprocedure.ui.activity.biz.IssueActivity;
import cn.nordalix.keyprocedure.ui.fragement.AddDescDialogFragment;
import cn.nordalix.keyprocedure.widget.CheckItemTypeFlagView;
import cn.nordalix.widget.gridview.NoScrollNoTouchGridView;
import cn.nordalix.widget.TakePhotoHelper;
import cn.nordalix.widget.dialog.AlertDialogs;
import cn.nordalix.widget.dialog.LoadingDialog;
import cn.nordalix.widget.photo.PhotoAdapter;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ToastUtil;
import common.base.constant.BizConstant;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckItemRecordAdapter extends BaseQuickAdapter<CheckItem, BaseViewHolder> implements CheckItemView {

    /**
     * Holds the single status code that loadData() derives from the first task and the role, and
     * it is used for the role checks on items.
     */
    private List<Integer> roleKeys = Collections.emptyList();
    /**
     * Each item key maps to whether its type flag is shown, and a missing entry is treated as
     * false in convert().
     */
    private Map<String, Boolean> typeFlagStatus = new HashMap<>();
    private CheckItemPresenter presenter;
    Context context;
    Long taskId;

    List<KeyProTask> tasks = Collections.emptyList();

    /**
     * Drives whether each row's box is ticked and whether it can be changed.
     */
    Map<String, CheckItemRecordStatus> recordStatusMap = new HashMap<>();
    /**
     * Records saved in this session, keyed by item, are shown when isShowData is off.
     */
    Map<String, KeyProCompleteRecord> pendingRecords = new HashMap<>();
    Map<String, ShowData> showDataMap = new HashMap<>();
    /**
     * Per-item record totals decide whether the "more records" link appears, which needs more than
     * one record.
     */
    Map<String, Integer> recordCountMap = new HashMap<>();
    boolean isShowData = false;
    long senderId;
    int roleType;
    /**
     * An adapter position, including any header rows, of the last row that opened the issue screen
     * or the record list.
     */
    private int clickedPosition = 0;
    // Set while the checkbox state is changed from code, so the change listener ignores it
    boolean isUpdatingChecked = false;

    /**
     * The tasks list must not be empty, because its first task supplies taskId and, in loadData(),
     * the status code.
     */
    public CheckItemRecordAdapter(Context context, List<KeyProTask> tasks, List<CheckItem> checkItems, boolean isShowData, Integer roleType) {
        super(R.layout.keyprocedure_item_check_item_with_record, checkItems);
        this.context = context;
        this.tasks = tasks;
        // taskId has to be set before loadRoleType(), which reads it when no role type is passed
        // in.
        this.taskId = tasks.get(0).getId();
        senderId = UserPreferences.getInstance().getUserId();
        this.isShowData = isShowData;
        if (roleType != null) {
            this.roleType = roleType;
        } else {
            loadRoleType();
        }
        presenter = new CheckItemWithNewestDatalPresenter(this);
    }

    public void loadData() {
        // Every map is rebuilt off the main thread, and the new maps only reach the screen through
        // notifyDataSetChanged() in onComplete.
        Completable.create(e -> {
            roleKeys = new ArrayList<>();
            roleKeys.add(TaskStatusHelper.getStatusCode(tasks.get(0), roleType));
            // The type flags are computed for all items in the list against the single role key
            // added just above.
            typeFlagStatus = CheckItemStatusHelper.getInstance().mapItemsByRole(getData(), roleKeys);
            recordStatusMap = CheckItemStatusHelper.getInstance().getItemRecordStatusMap(UserPreferences.getInstance().getUserId(), tasks, getData(), roleType);
            if (isShowData) {
                // Shown data and record counts are only loaded when isShowData is set. Otherwise
                // the two maps keep their earlier contents.
                showDataMap = ShowDataRepository.getInstance().getShowDataByCheckItems(taskId, getData());
                recordCountMap = ShowDataRepository.getInstance().countByCheckItems(taskId, getData());
            }
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading dialog opens on subscription and is dismissed on both
                        // success and error.
                        LoadingDialog.getInstance().show(context);
                    }

                    @Override
                    public void onComplete() {
                        notifyDataSetChanged();
                        LoadingDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        LoadingDialog.getInstance().dismiss();
                    }
                });
    }

    public void refreshItem() {
        // Header rows are subtracted to get a data index. For example, with one header and
        // clickedPosition 3, item 2 is reloaded. An out-of-range index skips the reload but still
        // rebinds the position.
        int position = clickedPosition - getHeaderLayoutCount();
        if (position >= 0 && position < getData().size()) {
            CheckItem checkItem = getItem(clickedPosition - getHeaderLayoutCount());
            showDataMap.put(checkItem.getKey(), ShowDataRepository.getInstance().getShowDataByCheckItem(taskId, checkItem.getKey()));
            recordCountMap.put(checkItem.getKey(), ShowDataRepository.getInstance().countByCheckItem(taskId, checkItem.getKey()));
        }
        notifyItemChanged(clickedPosition);
    }

    public void loadRoleType() {
        roleType = TaskRoleHelper.getInstance().getTaskRoleType(taskId, UserPreferences.getInstance().getUserId());
    }

    /**
     * When isShowData is set, the record comes from the cached showDataMap. Otherwise the record
     * saved in this session is converted, and a sync hint is shown while it is flagged for upload.
     */
    private void bindRecordSection(final BaseViewHolder helper, final CheckItem item) {
        LinearLayout recordLayout = (LinearLayout) helper.getView(R.id.ll_complete_record_root);
        ShowData showData;
        if (isShowData) {
            showData = showDataMap.get(item.getKey());
        } else {
            KeyProCompleteRecord record = pendingRecords.get(item.getKey());
            showData = ShowDataRepository.getInstance().completeRecordToShowData(record);
            if (record != null) {
                TextView tvRecordSyncHint = recordLayout.findViewById(R.id.tv_record_sync_hint);
                // Role type 10 gets the work-record wording, and every other role gets the
                // check-record wording.
                if (record.getRole_type() == 10) {
                    tvRecordSyncHint.setText(R.string.keyprocedure_work_record_had_save_wait_sync);
                } else {
                    tvRecordSyncHint.setText(R.string.keyprocedure_check_record_had_save_wait_sync);
                }
                if (record.getUpload_flag() == 1) {
                    tvRecordSyncHint.setVisibility(View.VISIBLE);
                } else {
                    tvRecordSyncHint.setVisibility(View.GONE);
                }
            }
        }
        // Without show data the whole record section is hidden, so a recycled row never shows
        // another item's text or photos.
        if (showData == null) {
            recordLayout.setVisibility(View.GONE);
        } else {
            recordLayout.setVisibility(View.VISIBLE);
            TextView tvDesc = recordLayout.findViewById(R.id.tv_desc);
            GridView recordGvPhotos = (NoScrollNoTouchGridView) recordLayout.findViewById(R.id.gv_photos);
            if (!TextUtils.isEmpty(showData.getDesc())) {
                tvDesc.setText(showData.getDesc());
                tvDesc.setVisibility(View.VISIBLE);
            } else {
                tvDesc.setVisibility(View.GONE);
            }
            if (showData.getPhotoInfoList() != null && showData.getPhotoInfoList().size() > 0) {
                PhotoAdapter photoAdapter = new PhotoAdapter(context, showData.getPhotoInfoList());
                recordGvPhotos.setAdapter(photoAdapter);
                recordGvPhotos.setVisibility(View.VISIBLE);
                photoAdapter.setOnPhotoClickListener((adapter, position) -> {
                    // When only photo digests are known, the presenter resolves them to paths and
                    // calls back showPhotoPaths() with the tapped position. Otherwise the gallery
                    // opens on the paths already held.
                    if (adapter.getPaths().size() == 0) {
                        presenter.loadPhotoPaths(context, adapter.getMd5s(), position);
                    } else {
                        TakePhotoHelper.openPhotoGallery((Activity) context, false, position, adapter.getPaths());
                    }
                });
            } else {
                recordGvPhotos.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CheckItem item) {
        CheckItemTypeFlagView cityvTypeFlag = (CheckItemTypeFlagView) helper.getView(R.id.view_check_item_type_flag);
        Boolean status = typeFlagStatus.get(item.getKey());
        boolean hasStatus = status != null && status;
        cityvTypeFlag.setTypeFlagStatus(hasStatus);
        helper.setText(R.id.tv_check_item_name, item.getName());
        ImageView ivShowInfo = (ImageView) helper.getView(R.id.iv_show_info);
        CategoryIconHelper.bindCheckItemIcon(context, ivShowInfo, item);
        CheckBox cbFinish = (CheckBox) helper.getView(R.id.cb_finish);
        // The old listener is removed first, so that setting the box state for this item does not
        // fire the listener that a recycled view holds for a different item.
        cbFinish.setOnCheckedChangeListener(null);

        CheckItemRecordStatus itemRecordStatus = recordStatusMap.get(item.getKey());
        // A ticked item stays editable only while a record of it still needs uploading, and a box
        // with no record is always unticked and editable.
        if (itemRecordStatus != null && itemRecordStatus.getHasRecord()) {
            cbFinish.setChecked(true);

            //判断这个当前的操作是否可继续勾选或者取消
            if (itemRecordStatus.isExistNeedUploadRecord()) {
                cbFinish.setEnabled(true);
            } else {
                cbFinish.setEnabled(false);
            }
        } else {
            cbFinish.setChecked(false);
            cbFinish.setEnabled(true);
        }
        // The new listener is only attached after the box state is set, so binding itself never
        // opens a dialog.
        cbFinish.setOnCheckedChangeListener(new CheckChangeListener(this, cbFinish, item, helper));
        bindRecordSection(helper, item);
        if (!isShowData) {
            View llIssueOperation = helper.getView(R.id.ll_issue_operation_root);
            llIssueOperation.setVisibility(View.GONE);
        } else {
            View llIssueOperation = helper.getView(R.id.ll_issue_operation_root);
            llIssueOperation.setVisibility(View.VISIBLE);
            // The open-issue count is read from IssueManager on every bind of the row.
            int openIssueCount = IssueManager.getInstance().countOpenIssues(taskId, item.getKey());
            helper.setText(R.id.tv_wait_deal_issue_count, context.getString(R.string.keyprocedure_wait_repair_issue, openIssueCount));
            // Role type 10 labels the button as submitting a record, and every other role labels
            // it as submitting an issue.
            if (roleType == 10) {
                helper.setText(R.id.tv_submit_issue_or_record, R.string.keyprocedure_submit_record);
            } else {
                helper.setText(R.id.tv_submit_issue_or_record, R.string.keyprocedure_submit_issue);
            }
            helper.getView(R.id.tv_submit_issue_or_record).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    openIssueOrRecord(helper.getAdapterPosition(), item.getKey());
                }
            });

            Integer totalCount = recordCountMap.get(item.getKey());
            if (totalCount != null && totalCount > 1) {
                helper.getView(R.id.tv_more_record).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_more_record).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is saved so that refreshItem() can reload this row after
                        // the record list screen closes.
                        clickedPosition = helper.getAdapterPosition();
                        String checkItemKey = item.getKey();
                        CheckItemShowDataListActivity.start(context, taskId, checkItemKey);
                    }
                });
            } else {
                helper.getView(R.id.tv_more_record).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void hideLoading() {
        LoadingDialog.getInstance().dismiss();
    }

    private void openIssueOrRecord(int adapterPosition, String checkItemKey) {
        // The position is saved so that refreshItem() can reload this row on return from the issue
        // screen.
        clickedPosition = adapterPosition;
        ArrayList<String> issueTypeList = new ArrayList<>();
        // Role type 10 may only create records, and other roles may create issues or records.
        if (roleType == 10) {
            issueTypeList.add("RECORD");
        } else {
            issueTypeList.add("ISSUE");
            issueTypeList.add("RECORD");
        }
        IssueActivity.startIssueActivityWithBatch(context, null, issueTypeList, taskId, null, checkItemKey);
    }

    /**
     * Called on the main thread after a record has been saved.
     */
    interface FinishCallback {
        void onFinish();
    }

    /**
     * The context must be a FragmentActivity for the dialog to be shown. Saving goes through
     * saveRecord(), and cancelling unticks the box again.
     */
    void showAddDescDialog(final CheckBox cbFinish, final CheckItem item, final FinishCallback callback) {
        String dialogTitle;
        String photoResName;
        // The title and the photo resource name use the same string, chosen by role.
        if (roleType == 10) {
            dialogTitle = context.getString(R.string.keyprocedure_finish_check_item);
            photoResName = context.getString(R.string.keyprocedure_finish_check_item);
        } else {
            dialogTitle = context.getString(R.string.keyprocedure_pass_check_item);
            photoResName = context.getString(R.string.keyprocedure_pass_check_item);
        }
        // The fallback project id is only used when there are no tasks.
        Long projectId = BizConstant.BaseConstant;
        if (!ListUtils.isEmpty(this.tasks)) {
            projectId = this.tasks.get(0).getProject_id();
        }
        AddDescDialogFragment fragment = new AddDescDialogFragment(dialogTitle, photoResName, projectId, new AddDescDialogFragment.DescListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSave(SaveDescInfo info) {
                saveRecord(item, info, callback);
            }

            @Override
            public void onCancel() {
                // The flag stops CheckChangeListener from treating this reset as a user untick and
                // asking for confirmation.
                isUpdatingChecked = true;
                cbFinish.setChecked(false);
                isUpdatingChecked = false;
            }
        });

        // The dialog's requirements come from whether the item has a checker, fixer or report role
        // among roleKeys.
        fragment.setRequirements(CheckItemStatusHelper.getInstance().hasAnyCheckerRole(item.getKey(), roleKeys),
                CheckItemStatusHelper.getInstance().hasAnyFixerRole(item.getKey(), roleKeys),
                CheckItemStatusHelper.getInstance().hasAnyReportRole(item.getKey(), roleKeys));

        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        fragment.show(fragmentTransaction, "AddDescDialogFragment");
    }

    /**
     * Saves one record per task in the background, then runs the callback on the main thread. On
     * error the callback is skipped, and the rows are rebound instead.
     */
    private void saveRecord(final CheckItem item, final SaveDescInfo saveDescInfo, final FinishCallback callback) {
        Completable.create(e -> {
            for (KeyProTask task : tasks) {
                DataFilterCondition filterCondition = new DataFilterCondition();
                filterCondition.setTaskId(task.getId());
                filterCondition.setRoleType(roleType);
                filterCondition.setCheckItemKey(item.getKey());
                // Existing records are looked up by task, role type and item key.
                List<KeyProCompleteRecord> records = CompleteRecordManager.getInstance().queryRecords(filterCondition);

                // A record is only created when that task has none for this role and item, so
                // repeated saves do not make duplicates.
                if (records.isEmpty()) {
                    KeyProCompleteRecord record = new KeyProCompleteRecord();
                    record.setBig_task_id(task.getBig_task_id());
                    record.setTask_id(task.getId());
                    record.setProject_id(task.getProject_id());
                    record.setCheck_item_code(item.getKey());
                    record.setSender_id(senderId);
                    record.setRole_type(roleType);
                    record.setCategory_key(task.getCategory_key());
                    CompleteRecordManager.getInstance().saveRecord(record, saveDescInfo);
                    // When several tasks get a new record, the record from the last such task is
                    // the one kept for the item.
                    pendingRecords.put(item.getKey(), record);
                }
            }
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The saving dialog stays up until onComplete or onError dismisses it.
                        LoadingDialog.getInstance().showWithResource(context, R.string.keyprocedure_saving, true);
                    }

                    @Override
                    public void onComplete() {
                        // The callback runs before the dialog is dismissed. A null callback just
                        // skips the map updates.
                        if (callback != null) {
                            callback.onFinish();
                        }
                        LoadingDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Rebinding shows each box as recordStatusMap holds it, so an item whose
                        // record was not saved is unticked again.
                        notifyDataSetChanged();
                        ToastUtil.showToast(context, R.string.save_failed);
                        LoadingDialog.getInstance().dismiss();
                    }
                });
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // true rebinds every row. false asks the presenter to fill photo paths into the cached
        // show data.
        if (refreshing) {
            notifyDataSetChanged();
        } else {
            presenter.fillPhotoPaths(showDataMap);
        }
    }

    @Override
    public void showLoading() {
        LoadingDialog.getInstance().show(context);
    }

    @Override
    public void showPhotoPaths(List<String> paths, int position) {
        // The paths are copied into a new ArrayList before being handed to the gallery.
        TakePhotoHelper.openPhotoGallery((Activity) context, false, position, new ArrayList<>(paths));
    }
}
