/*
 * Shows a check-item tree one level at a time as a list, with a tappable breadcrumb card for
 * stepping back up a level. Tapping a row either goes down into its sorted children or, for a
 * leaf, selects it and shows the finish checkbox, issue button and icon. openItem and the path
 * card's click handler keep pathItems and pathStack at equal depth, and refreshPathText redraws
 * the breadcrumb from pathItems. Ticking a finish checkbox opens a description dialog. Saving it
 * stores a complete record, reloads the task's records into the adapter and tells the
 * CheckItemTreeListener.
 */
package cn.nordalix.keyprocedure.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCompleteRecord;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.support.CategoryIconHelper;
import cn.nordalix.keyprocedure.support.TaskStatusHelper;
import cn.nordalix.keyprocedure.manager.CurrentTaskState;
import cn.nordalix.keyprocedure.manager.CheckItemManager;
import cn.nordalix.keyprocedure.manager.KeyProCheckItemRuleManager;
import cn.nordalix.keyprocedure.manager.CompleteRecordManager;
import cn.nordalix.keyprocedure.manager.IssueManager;
import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;
import cn.nordalix.keyprocedure.domain.biz.DataFilterCondition;
import cn.nordalix.keyprocedure.domain.biz.SaveDescInfo;
import cn.nordalix.keyprocedure.ui.activity.biz.CheckActivity;
import cn.nordalix.keyprocedure.ui.fragement.AddDescDialogFragment;
import cn.nordalix.util.common.ToastUtil;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import common.ui.adapter.base.BaseListAdapter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class CheckItemTreeLayout extends LinearLayout {

    private CardView pathRootCard;

    private TextView pathText;

    private LinearLayout operationLayout;

    private ImageView infoIcon;

    private ImageView addIssueIcon;

    private CheckBox finishCheckBox;

    private ListView itemListView;

    /**
     * Holds the list shown at each level above the current one. openItem pushes one and the path
     * card pops one, so its depth matches pathItems.
     */
    private Stack<List<CheckItem>> pathStack = new Stack<>();

    /**
     * Breadcrumb of opened items from the top down, so the last entry is the item currently open.
     */
    private List<CheckItem> pathItems = new LinkedList<>();

    private CheckItemTreeListener listener;

    private CheckItemTypeFlagView typeFlagView;

    /**
     * Every complete record for the current task. The adapter's notifyDataSetChanged reloads it,
     * and showOperations and bindView read it.
     */
    private List<KeyProCompleteRecord> completeRecords;

    private CheckItemAdapter adapter;

    /**
     * Leaf item opened through openItem. It is reset to null when the path card steps back.
     */
    private CheckItem selectedItem;

    private KeyProTask task;

    /**
     * Raw role type from CurrentTaskState, used for record matching, issue counts and dialog
     * wording.
     */
    private int roleType;

    /**
     * Status code from TaskStatusHelper, passed to every KeyProCheckItemRuleManager lookup.
     */
    private Integer roleTypeId;

    private Context context;

    /**
     * Receives the record that saveRecord has just stored. The lambdas take it under the name key.
     */
    private interface RecordSaveCallback {

        void onRecordAdded(KeyProCompleteRecord record);
    }

    /**
     * Leaves roleTypeId at its earlier value (null before the first success) when no StatusInfo is
     * built. It needs task to be loaded first.
     */
    private void updateRoleType() {
        TaskStatusHelper.StatusInfo statusInfo = TaskStatusHelper.buildStatusInfo(getContext(), task, roleType);
        if (statusInfo != null) {
            this.roleTypeId = statusInfo.getStatusCode();
        }
    }

    /**
     * 指定对当前检查项的额外UI操作
     */
    public interface CheckItemTreeListener {

        /**
         * 检查项选中
         *
         * @param key 检查项Key
         */
        void onItemSelected(String key);

        /**
         * 对检查项指派问题
         *
         * @param key 检查项Key
         */
        void onItemOperation(String key);

        /**
         * Fired after the path card steps back a level. It fires once more in the same click if a
         * leaf was selected.
         */
        void onLayoutChanged();

        /**
         * 完成记录保存成功
         */
        void onRecordSaved();
    }

    /**
     * Each constructor keeps the context because the dialog code casts it to CheckActivity and
     * FragmentActivity.
     */
    public CheckItemTreeLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CheckItemTreeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public CheckItemTreeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void notifyItemSelected(CheckItem item) {
        if (listener != null) {
            listener.onItemSelected(item.getKey());
        }
    }

    /**
     * Inflates the layout, binds the views and starts the list with an empty adapter. Row taps go
     * down through openItem, and taps on the path card go back up one level.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.keyprocedure_layout_check_item_tree, this);

        pathRootCard = findViewById(R.id.cv_current_check_item_path_root);
        typeFlagView = findViewById(R.id.view_check_item_type_flag);
        pathText = findViewById(R.id.tv_current_check_item_path);
        operationLayout = findViewById(R.id.ll_check_item_operation);
        infoIcon = findViewById(R.id.iv_show_info);
        addIssueIcon = findViewById(R.id.iv_add_issue_or_record);
        finishCheckBox = findViewById(R.id.cb_finish);
        itemListView = findViewById(R.id.lv_check_item);
        adapter = new CheckItemAdapter(getContext(), null);
        itemListView.setAdapter(adapter);
        itemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                CheckItem item = (CheckItem) adapter.getItem(position);
                // The row's CheckItem decides whether we go down a level or select a leaf.
                openItem(item);
            }
        });
        pathRootCard.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only drops the last breadcrumb while a saved level exists, which keeps pathItems
                // and pathStack the same size.
                if (!pathStack.isEmpty()) {
                    pathItems.remove(pathItems.size() - 1);
                }
                refreshPathText();
                if (!pathStack.isEmpty()) {
                    // Restores the list that was shown before the last openItem. For example,
                    // going back from leaf A1 under A brings back A's children.
                    adapter.setData(pathStack.pop());
                }
                if (listener != null) {
                    listener.onLayoutChanged();
                }
                if (selectedItem != null) {
                    if (listener != null) {
                        listener.onLayoutChanged();
                    }
                    selectedItem = null;
                }
            }
        });
    }

    /**
     * 设置检查项树，数据更新方法
     *
     * @param treeItems 要显示的树根节点或节点列表
     */
    public void setCheckItems(List<CheckItem> treeItems, CheckItemTreeListener listener) {
        // Loads the task and role from CurrentTaskState before any row is bound, because bindView
        // and the rules need task and roleTypeId.
        this.listener = listener;
        roleType = CurrentTaskState.getInstance().getRoleType();
        Long taskId = CurrentTaskState.getInstance().getCurrentTaskId();
        task = KeyProTaskService.getInstance().loadTask(taskId);
        updateRoleType();

        // A new tree drops all navigation state, so the breadcrumb is hidden and the list starts
        // at treeItems.
        pathStack.clear();
        pathItems.clear();
        adapter.setData(treeItems);

        pathRootCard.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(pathRootCard, GONE);

        // A single root that has children is opened at once. For example, [Root] with three
        // children shows those children and the breadcrumb "Root".
        if (treeItems.size() == 1) {
            CheckItem node = treeItems.get(0);
            int size = CheckItemManager.getInstance().getSortedChildren(node).size();
            if (size > 0) {
                // Posted so the click runs after the list has laid out its first row.
                // performItemClick goes through the item listener to openItem.
                itemListView.post(() -> itemListView.performItemClick(itemListView, 0, 0));
            }
        }
    }

    /**
     * Re-reads the status code, then reloads the records through the adapter's overridden
     * notifyDataSetChanged.
     */
    public void refresh() {
        updateRoleType();
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the breadcrumb from pathItems. For example, [A, A1] becomes "A/A1", with "A" in
     * theme_secondary_text and the last segment "/A1" in base_text_black_3. It hides the card when
     * pathItems is empty.
     */
    private void refreshPathText() {
        typeFlagView.setTypeFlagStatus(false);
        if (pathItems.size() > 0) {
            pathRootCard.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(pathRootCard, VISIBLE);
            pathText.setText("");
            for (int i = 0; i < pathItems.size(); i++) {
                String name = pathItems.get(i).getName();
                if (i != 0) {
                    name = "/" + name;
                }
                if (i == pathItems.size() - 1) {
                    Spannable span = new SpannableString(name);
                    span.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.base_text_black_3)),
                            0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pathText.append(span);
                } else {
                    Spannable span = new SpannableString(name);
                    span.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.theme_secondary_text)),
                            0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pathText.append(span);
                }
            }
            CheckItem item = pathItems.get(pathItems.size() - 1);
            // The must-check flag reflects only the last item, with rules looked up by its key and
            // roleTypeId.
            typeFlagView.setTypeFlagStatus(KeyProCheckItemRuleManager.getInstance().hasAnyRule(item.getKey(), roleTypeId));
            // The operation row is shown only when the current item has no direct children.
            if (item.getChildren().isEmpty()) {
                operationLayout.setVisibility(VISIBLE);
                VdsAgent.onSetViewVisibility(operationLayout, VISIBLE);
            } else {
                operationLayout.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(operationLayout, GONE);
            }

        } else {
            pathRootCard.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(pathRootCard, GONE);
        }
    }

    /**
     * 点击单个检查项事件，弹出对该检查项的操作入口
     */
    private void openItem(CheckItem item) {
        // The breadcrumb is extended before the current list is saved, so both grow by one in
        // every call.
        pathItems.add(item);
        refreshPathText();
        // getData returns the adapter's dataList field itself, so the stack holds that list
        // object.
        pathStack.push(adapter.getData());
        List<CheckItem> children = CheckItemManager.getInstance().getSortedChildren(item);
        if (!children.isEmpty()) {
            adapter.setData(children);
        } else {
            selectedItem = item;
            adapter.clearData();
            showOperations();
        }
    }

    /**
     * Wires the operation row for selectedItem and does nothing when no leaf is selected.
     */
    private void showOperations() {
        if (selectedItem == null) {
            return;
        }
        operationLayout.setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(operationLayout, VISIBLE);
        CategoryIconHelper.bindCheckItemIcon(getContext(), infoIcon, selectedItem);
        addIssueIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                listener.onItemOperation(selectedItem.getKey());
            }
        });
        finishCheckBox.setEnabled(true);
        boolean isComplete = false;
        // The checkbox starts checked and disabled when any record for this key matches roleType
        // under isRoleMatch. completeRecords must already be loaded by the adapter.
        for (KeyProCompleteRecord record : completeRecords) {
            if (record.getCheck_item_code().equals(selectedItem.getKey())) {
                if (CompleteRecordManager.getInstance().isRoleMatch(roleType, record)) {
                    finishCheckBox.setEnabled(false);
                    isComplete = true;
                    break;
                }
            }
        }

        finishCheckBox.setChecked(isComplete);
        finishCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only a tick opens the dialog. Clicking it to unchecked saves nothing.
                if (finishCheckBox.isChecked()) {
                    showAddDescDialog(finishCheckBox, selectedItem, key -> {
                        notifyItemSelected(selectedItem);
                        if (listener != null) {
                            listener.onRecordSaved();
                        }
                    });
                }
            }
        });

        // Tells the listener which leaf is open whenever the operations are shown.
        notifyItemSelected(selectedItem);
    }


    /**
     * Role type 10 gets the finish_check_item strings and any other role gets pass_check_item.
     * Both the title and the description use the same string.
     */
    private void showAddDescDialog(CheckBox checkBox, CheckItem item, RecordSaveCallback callback) {
        String dialogTitle;
        String desc;
        if (roleType == 10) {
            dialogTitle = context.getString(R.string.keyprocedure_finish_check_item);
            desc = context.getString(R.string.keyprocedure_finish_check_item);
        } else {
            dialogTitle = context.getString(R.string.keyprocedure_pass_check_item);
            desc = context.getString(R.string.keyprocedure_pass_check_item);
        }
        AddDescDialogFragment addDescDialogFragment = new AddDescDialogFragment(dialogTitle, desc,
                task.getProject_id(), new AddDescDialogFragment.DescListener() {
            // Needs the view's context to be a CheckActivity here and a FragmentActivity for the
            // transaction below.
            @Override
            public void onStart() {
                ((CheckActivity) context).setActiveFragmentTag("AddDescDialogFragment");
            }

            @Override
            public void onCancel() {
                // Cancelling reverts the tick because nothing was saved.
                checkBox.setChecked(false);
            }

            @Override
            public void onSave(SaveDescInfo saveDescInfo) {
                // The box is disabled before saving so it cannot start a second dialog. It stays
                // disabled even if saveRecord finds an existing record.
                checkBox.setEnabled(false);
                saveRecord(item, saveDescInfo, callback);
            }
        });
        // Three required-input flags for this item and roleTypeId, passed in order 101000, 101001,
        // 102000.
        addDescDialogFragment.setRequirements(KeyProCheckItemRuleManager.getInstance().hasRequireLimit101000(item.getKey(), roleTypeId), KeyProCheckItemRuleManager.getInstance().hasRequireLimit101001(item.getKey(), roleTypeId), KeyProCheckItemRuleManager.getInstance().hasRequireLimit102000(item.getKey(), roleTypeId));
        FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        VdsAgent.showDialogFragment(addDescDialogFragment, ft, "AddDescDialogFragment", addDescDialogFragment.show(ft, "AddDescDialogFragment"));
    }

    /**
     * Refuses to save when a record already exists for this task, role type and item key. It then
     * shows a toast chosen by the first match's role type (10 or another) and returns without
     * calling the callback.
     */
    private void saveRecord(CheckItem item, SaveDescInfo saveDescInfo, RecordSaveCallback callback) {
        DataFilterCondition condition = new DataFilterCondition();
        condition.setTaskId(task.getId());
        condition.setRoleType(roleType);
        condition.setCheckItemKey(item.getKey());
        List<KeyProCompleteRecord> records = CompleteRecordManager.getInstance()
                .queryRecords(condition);
        if (!records.isEmpty()) {
            if (records.get(0).getRole_type().equals(10)) {
                ToastUtil.showToast(context,
                        getResources().getString(R.string.keyprocedure_exist_complete_check_item_finish_hint));
            } else {
                ToastUtil.showToast(context,
                        getResources().getString(R.string.keyprocedure_exist_complete_check_item_pass_hint));
            }
            return;
        }
        // Copies project, category and task ids from the loaded task, and the sender id from
        // UserPreferences.
        KeyProCompleteRecord checkRecord = new KeyProCompleteRecord();
        checkRecord.setBig_task_id(task.getBig_task_id());
        checkRecord.setTask_id(task.getId());
        checkRecord.setProject_id(task.getProject_id());
        checkRecord.setCheck_item_code(item.getKey());
        checkRecord.setSender_id(cn.nordalix.bizcore.helper.preference.UserPreferences.getInstance().getUserId());
        checkRecord.setRole_type(roleType);
        checkRecord.setCategory_key(task.getCategory_key());
        CompleteRecordManager.getInstance().saveRecord(checkRecord, saveDescInfo);
        // Reloads completeRecords and recordsByPosition so that rows and showOperations see the
        // new record.
        adapter.notifyDataSetChanged();

        // Runs after the reload, so callers that change recordsByPosition are not overwritten.
        if (callback != null) {
            callback.onRecordAdded(checkRecord);
        }
    }

    /**
     * Binds one card per CheckItem at the current level. Rows for items with children show only
     * name and flag, while leaf rows also get the complete and issue controls.
     */
    private class CheckItemAdapter extends BaseListAdapter<CheckItem> {

        /**
         * For each row position, the first role-matching record for that row's key, or null.
         * Because it is keyed by position, it is rebuilt whenever the data is refreshed.
         */
        private Map<Integer, KeyProCompleteRecord> recordsByPosition = new HashMap<>();

        public CheckItemAdapter(Context context, List<CheckItem> items) {
            super(context, items);
        }

        @Override
        public int getLayoutId() {
            return R.layout.keyprocedure_item_cardview_check_item_list;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        /**
         * Reloads every record for the task before rebinding, which makes a refresh cost one
         * query.
         */
        @Override
        public void notifyDataSetChanged() {
            DataFilterCondition condition = new DataFilterCondition();
            condition.setTaskId(task.getId());
            completeRecords = CompleteRecordManager.getInstance().queryRecords(condition);

            recordsByPosition.clear();

            List<CheckItem> currentItems = getData();
            for (int i = 0; i < currentItems.size(); i++) {
                CheckItem item = currentItems.get(i);
                KeyProCompleteRecord recordForItem = null;
                // Takes the first record with this key that isRoleMatch accepts. If none match,
                // null is stored for position i.
                for (KeyProCompleteRecord record : completeRecords) {
                    if (record.getCheck_item_code().equals(item.getKey())) {
                        if (CompleteRecordManager.getInstance().isRoleMatch(roleType, record)) {
                            recordForItem = record;
                            break;
                        }
                    }
                }
                recordsByPosition.put(i, recordForItem);
            }
            super.notifyDataSetChanged();
        }

        /**
         * Row views are reused, so every visibility, text and listener is set again on each bind.
         */
        @Override
        public View bindView(int position, View convertView, BaseListAdapter<CheckItem>.ViewHolder holder) {
            CheckItemTypeFlagView typeFlagView = (CheckItemTypeFlagView) holder.getView(R.id.view_check_item_type_flag);
            TextView checkItemName = (TextView) holder.getView(R.id.tv_check_item_name);
            LinearLayout operationLayout = (LinearLayout) holder.getView(R.id.ll_check_item_operation);
            ImageView infoIcon = (ImageView) holder.getView(R.id.iv_show_info);
            ImageView addIssueIcon = (ImageView) holder.getView(R.id.iv_add_issue_or_record);
            CheckBox finishCheckBox = (CheckBox) holder.getView(R.id.cb_finish);
            View viewDivider = holder.getView(R.id.view_divider);
            LinearLayout llIssueCountRoot = (LinearLayout) holder.getView(R.id.ll_issue_count_root);
            TextView tvIssueCount = (TextView) holder.getView(R.id.tv_issue_count);
            TextView tvCheckItemTaskStatus = (TextView) holder.getView(R.id.tv_check_item_task_status);

            CheckItem item = (CheckItem) getItem(position);

            typeFlagView.setTypeFlagStatus(KeyProCheckItemRuleManager.getInstance().hasAnyRule(item.getKey(), roleTypeId));
            checkItemName.setText(item.getName());
            // Here "parent" is judged by getChildren, while openItem uses getSortedChildren.
            if (!item.getChildren().isEmpty()) {
                operationLayout.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(operationLayout, GONE);
                viewDivider.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(viewDivider, GONE);
                llIssueCountRoot.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(llIssueCountRoot, GONE);
                tvCheckItemTaskStatus.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(tvCheckItemTaskStatus, GONE);
            } else {
                operationLayout.setVisibility(VISIBLE);
                VdsAgent.onSetViewVisibility(operationLayout, VISIBLE);
                viewDivider.setVisibility(VISIBLE);
                VdsAgent.onSetViewVisibility(viewDivider, VISIBLE);
                llIssueCountRoot.setVisibility(VISIBLE);
                VdsAgent.onSetViewVisibility(llIssueCountRoot, VISIBLE);
                tvCheckItemTaskStatus.setVisibility(VISIBLE);
                VdsAgent.onSetViewVisibility(tvCheckItemTaskStatus, VISIBLE);
                CategoryIconHelper.bindCheckItemIcon(CheckItemTreeLayout.this.getContext(), infoIcon, item);

                // The issue count is looked up by task id, item key and roleType.
                int issueCount = IssueManager.getInstance().countIssuesByStatus(task.getId(), item.getKey(), roleType);
                tvIssueCount.setText(String.valueOf(issueCount));

                addIssueIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (listener != null) {
                            listener.onItemOperation(item.getKey());
                        }
                    }
                });

                KeyProCompleteRecord record = recordsByPosition.get(position);

                // A matched record locks the box as checked. Otherwise it is enabled and
                // unchecked.
                finishCheckBox.setEnabled(record == null);
                finishCheckBox.setChecked(record != null);
                finishCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (finishCheckBox.isChecked()) {
                            showAddDescDialog(finishCheckBox, item, key -> {
                                // Stores the new record at this position so a later rebind keeps
                                // the box locked.
                                recordsByPosition.put(position, key);
                                if (listener != null) {
                                    listener.onRecordSaved();
                                }
                            });
                        }
                    }
                });

                boolean isShow = false;
                boolean isChecker = false;
                boolean isWorker = false;
                // Scans all records for this key, whatever their role. Role 10 sets isChecker, and
                // role 20 or 30 sets isWorker.
                for (KeyProCompleteRecord completeRecord : completeRecords) {
                    if (completeRecord.getCheck_item_code().equals(item.getKey())) {
                        if (completeRecord.getRole_type().equals(10)) {
                            isChecker = true;
                        } else if (completeRecord.getRole_type().equals(30) ||
                                completeRecord.getRole_type().equals(20)) {
                            isWorker = true;
                        }
                    }
                }
                // Shows a status only when the other side has a record. For example, a role 20
                // record with roleType 10 shows checker_pass_check_item. If both cases apply, the
                // worker_finish text is set last and wins.
                if (isWorker && roleType == 10) {
                    tvCheckItemTaskStatus.setText(context.getString(R.string.keyprocedure_checker_pass_check_item));
                    isShow = true;
                }
                if (isChecker && (roleType == 20 || roleType == 30)) {
                    tvCheckItemTaskStatus.setText(context.getString(R.string.keyprocedure_worker_finish_check_item));
                    isShow = true;
                }
                if (isShow) {
                    tvCheckItemTaskStatus.setVisibility(VISIBLE);
                    VdsAgent.onSetViewVisibility(tvCheckItemTaskStatus, VISIBLE);
                } else {
                    tvCheckItemTaskStatus.setVisibility(GONE);
                    VdsAgent.onSetViewVisibility(tvCheckItemTaskStatus, GONE);
                }
            }
            return convertView;
        }

        @Override
        public void setData(List<CheckItem> items) {
            super.setData(items);
        }

        /**
         * Returns the backing dataList field itself, not a copy.
         */
        @Override
        public List<CheckItem> getData() {
            return dataList;
        }
    }

}
