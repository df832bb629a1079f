/*
 * onCreate reads the extras, loads the task when a task id came, creates the presenter and finds
 * the views, then branches on uuid to setupNew or setupSaved. A new item collects a record type,
 * plan positions and a repairer in fields; a saved one has its descriptions loaded by data type,
 * and the presenter calls back into the IssueDescView methods to fill the list and the deadline
 * text. Both paths end in save, reached through the add-description or audit dialog, which builds
 * a SaveIssueInfo, hands it to one of three presenter calls, sets the result and finishes. Results
 * this screen gets are either the repairer choice or passed on to the dialog named by
 * currentFragmentTag.
 */
package cn.nordalix.keyprocedure.ui.activity.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProIssue;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.keyprocedure.KeyProcedureConfig;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.adapter.PhotoDescAdapter;
import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;
import cn.nordalix.keyprocedure.biz.presenter.issue.IssueDescPresenter;
import cn.nordalix.keyprocedure.biz.presenter.issue.IssueDescPresenterImpl;
import cn.nordalix.keyprocedure.biz.presenter.issue.IssueDescView;
import cn.nordalix.keyprocedure.domain.biz.RecordType;
import cn.nordalix.keyprocedure.domain.biz.SaveDescInfo;
import cn.nordalix.keyprocedure.domain.biz.SaveIssueInfo;
import cn.nordalix.keyprocedure.domain.biz.ShowDescInfo;
import cn.nordalix.keyprocedure.manager.AreaManager;
import cn.nordalix.keyprocedure.manager.CurrentTaskState;
import cn.nordalix.keyprocedure.manager.IssueManager;
import cn.nordalix.keyprocedure.manager.UserQueryHelper;
import cn.nordalix.keyprocedure.support.RecordTypeFactory;
import cn.nordalix.keyprocedure.ui.fragement.AddDescDialogFragment;
import cn.nordalix.keyprocedure.ui.fragement.AuditIssueDialogFragment;
import cn.nordalix.keyprocedure.ui.fragement.RecordTypeDialogFragment;
import cn.nordalix.keyprocedure.ui.fragement.dialog.PlanLayerDialogFragment;
import cn.nordalix.widget.TakePhotoHelper;
import cn.nordalix.widget.activity.LegacyTitleActivity;
import cn.nordalix.widget.dialog.LoadingDialog;
import cn.nordalix.widget.photo.PhotoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An issue or record of a key-procedure task. Opened with a uuid it shows the saved item's descriptions
 * and photos (and, for an issue waiting for audit, lets the user audit it); opened without one it adds a
 * new issue or record of one of the given data types ("ISSUE", "RECORD") to the task, or a record to each
 * of a batch of tasks. The caller gets result 11 for a new item, 10 for a changed one, 12 for a deleted one.
 */
public class IssueActivity extends LegacyTitleActivity implements IssueDescView {
    /**
     * Every start goes through start(), which uses this code whenever a result can be returned, so
     * callers match it in their own onActivityResult.
     */
    public static final int REQUEST_CODE = 13;
    /**
     * These are set just before finish(): RESULT_DELETED by the delete button, and RESULT_CREATED
     * or RESULT_UPDATED by save, depending on whether a uuid was given.
     */
    public static final int RESULT_UPDATED = 10;
    public static final int RESULT_CREATED = 11;
    public static final int RESULT_DELETED = 12;

    /**
     * For a saved item only index 0 is read, and it decides the title, the loading call and
     * deletion. For a new item the whole list feeds RecordTypeFactory and the record-type dialog,
     * and containing "ISSUE" switches on the issue title and the repairer field.
     */
    private ArrayList<String> dataTypes;
    /**
     * Null means a new item. This is the one switch between setupNew and setupSaved, and between
     * create and update in save.
     */
    private String uuid;
    /**
     * task is loaded only when this is non-null, so task itself may stay null.
     */
    private Long taskId;
    /**
     * Non-null only for a batch start. It hides the position field and sends a new non-issue save
     * to saveIssueForTasks.
     */
    private ArrayList<Long> taskIds;
    private String checkItemKey;
    private KeyProTask task;
    /**
     * For a new item this starts as the first type RecordTypeFactory builds and is then replaced
     * by the user's choice. It is null when the factory returns none, and then save returns
     * without saving. Its single data type decides isIssue for a new item.
     */
    private RecordType recordType;
    /**
     * Replaced as a whole on each selection from the plan, never appended to; empty means no
     * position was marked.
     */
    private List<Point> positions = new ArrayList<>();
    /** The repairer chosen for a new issue (SelectPersonActivity); 0: none. */
    private Long repairerId = 0L;
    private TextView repairerText;
    /**
     * Results are passed on only if a fragment is found under this tag, so it must name the dialog
     * in front.
     */
    private String currentFragmentTag = "";

    private IssueDescPresenter presenter;
    private TextView typeText;
    private TextView statusText;
    private TextView positionText;
    private TextView auditButton;
    private TextView deleteButton;
    private ExpandableListView descListView;

    /**
     * Opens a saved issue or record (its data type first in dataTypes) of a task.
     */
    public static void startIssueActivity(Context context, Fragment fragment, ArrayList<String> dataTypes, String uuid, Long taskId) {
        Intent intent = new Intent(context, IssueActivity.class);
        intent.putStringArrayListExtra("DATA_TYPE_LIST", dataTypes);
        intent.putExtra("UUID", uuid);
        intent.putExtra("TASK_ID", taskId);
        start(context, fragment, intent);
    }

    /**
     * Adds a new issue or record to a task, or a record to each task of taskIds (then taskId is not
     * read), for a check item when checkItemKey is given.
     */
    public static void startIssueActivityWithBatch(Context context, Fragment fragment, ArrayList<String> dataTypes, Long taskId,
                                                   ArrayList<Long> taskIds, String checkItemKey) {
        Intent intent = new Intent(context, IssueActivity.class);
        intent.putStringArrayListExtra("DATA_TYPE_LIST", dataTypes);
        intent.putExtra("TASK_ID", taskId);
        intent.putExtra("TASK_ID_LIST", taskIds);
        intent.putExtra("CHECK_ITEM_KEY", checkItemKey);
        start(context, fragment, intent);
    }

    /**
     * The fragment is preferred so that its own onActivityResult gets the result; an Activity
     * context comes next. Otherwise no result can come back, and a context that is not an Activity
     * needs FLAG_ACTIVITY_NEW_TASK to start an activity at all.
     */
    private static void start(Context context, Fragment fragment, Intent intent) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_CODE);
        } else if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The dialog fragment in front, which gets the camera results this activity receives.
     */
    public void setCurrentFragmentTag(String fragmentTag) {
        this.currentFragmentTag = fragmentTag;
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyprocedure_activity_issue);
        Intent intent = getIntent();
        dataTypes = intent.getStringArrayListExtra("DATA_TYPE_LIST");
        uuid = intent.getStringExtra("UUID");
        // putExtra with a boxed Long resolves to the Serializable overload, so it is read back as
        // Serializable; a missing extra gives null rather than a default such as 0.
        taskId = (Long) intent.getSerializableExtra("TASK_ID");
        // The list was put through the Serializable overload as an ArrayList, so the unchecked
        // cast matches what was stored; null when no list was passed.
        taskIds = (ArrayList<Long>) intent.getSerializableExtra("TASK_ID_LIST");
        checkItemKey = intent.getStringExtra("CHECK_ITEM_KEY");
        if (taskId != null) {
            task = KeyProTaskService.getInstance().loadTask(taskId);
        }
        // The presenter reports back through the IssueDescView methods below, which use the views
        // found next. Loading starts only in setupSaved, after those views are set.
        presenter = new IssueDescPresenterImpl(this);

        typeText = findViewById(R.id.tv_record_type);
        statusText = findViewById(R.id.tv_issue_status);
        positionText = findViewById(R.id.tv_issue_position);
        repairerText = findViewById(R.id.tv_repair_person_result);
        auditButton = findViewById(R.id.tv_audit_issue);
        deleteButton = findViewById(R.id.tv_delete);
        descListView = findViewById(R.id.elv_desc_list);
        ((TextView) findViewById(R.id.tv_task_name)).setText(KeyProTaskService.getInstance().getTaskDisplayName(task));
        findViewById(R.id.tv_add_desc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDescDialog();
            }
        });

        if (uuid == null) {
            setupNew();
        } else {
            setupSaved();
        }
    }

    private boolean isIssue() {
        // For a new item this follows the chosen record type; for a saved one, the first data type
        // decides. Example: with dataTypes [ISSUE, RECORD] and a chosen type whose single data
        // type is RECORD, the result is false, so save takes the record path.
        return uuid == null ? recordType != null && "ISSUE".equals(recordType.getSingleDataType()) : "ISSUE".equals(dataTypes.get(0));
    }

    private void setupNew() {
        // The title follows whether the list contains ISSUE, not the chosen type, so [ISSUE,
        // RECORD] shows the submit-issue title even while a record type is selected.
        setToolbarTitleRes(dataTypes.contains("ISSUE") ? R.string.keyprocedure_submit_issue : R.string.keyprocedure_submit_record);
        List<RecordType> recordTypes = RecordTypeFactory.buildRecordTypes(dataTypes, CurrentTaskState.getInstance().getRoleType(), false);
        recordType = recordTypes.isEmpty() ? null : recordTypes.get(0);
        showRecordType();
        typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the current type; a null selection keeps that type
                // unchanged.
                new RecordTypeDialogFragment(dataTypes, CurrentTaskState.getInstance().getRoleType(), recordType,
                        new RecordTypeDialogFragment.OnRecordTypeSelectedListener() {
                            @Override
                            public void onRecordTypeSelected(RecordType selected) {
                                if (selected != null) {
                                    recordType = selected;
                                    showRecordType();
                                }
                            }
                        }).show(getSupportFragmentManager(), RecordTypeDialogFragment.class.getSimpleName());
            }
        });
        // A position is marked on the plan of the task's area; a batch of tasks has no single plan.
        final Area area = task == null || task.getInspectionLot() == null ? null
                : AreaManager.getInstance().loadArea(task.getInspectionLot().getAreaIdsList().get(0));
        if (taskIds == null && area != null) {
            positionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The plan opens with the current positions, so earlier marks stay visible
                    // when it is reopened.
                    new PlanLayerDialogFragment(area, true, 0, 0, true, new PlanLayerDialogFragment.OnPositionSelectedListener() {
                        @Override
                        public void onPositionSelected(Point position) {
                            // A single pick replaces every earlier mark with just this point.
                            positions = new ArrayList<>();
                            positions.add(position);
                            showPositions();
                        }

                        @Override
                        public void onPositionsSelected(List<Point> selected) {
                            // The selection is copied into a new list, so later changes to the
                            // dialog's list do not reach positions.
                            positions = new ArrayList<>(selected);
                            showPositions();
                        }
                    }, positions).show(getSupportFragmentManager(), PlanLayerDialogFragment.class.getSimpleName());
                }
            });
        } else {
            positionText.setVisibility(View.GONE);
        }
        // A new issue is given to a repairer among the task's workers.
        if (dataTypes.contains("ISSUE") && task != null) {
            repairerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without an area, KeyProcedureConfig.DEFAULT_ID is passed in its place.
                    SelectPersonActivity.start(IssueActivity.this, task.getId(),
                            area == null ? KeyProcedureConfig.DEFAULT_ID : area.getId(), checkItemKey);
                }
            });
        } else {
            repairerText.setVisibility(View.GONE);
        }
        // A new item has no status yet and nothing to audit or delete.
        statusText.setVisibility(View.GONE);
        auditButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
    }

    private void showRecordType() {
        typeText.setText(recordType == null ? "" : recordType.getName());
    }

    private void showPositions() {
        // Shows the count, not the coordinates: three marks give the string formatted with 3.
        positionText.setText(getString(R.string.keyprocedure_marked_position_count, positions.size()));
    }

    private void setupSaved() {
        String dataType = dataTypes.get(0);
        setToolbarTitleRes("ISSUE".equals(dataType) ? R.string.keyprocedure_issue_list : R.string.keyprocedure_record_list);
        positionText.setVisibility(View.GONE);
        repairerText.setVisibility(View.GONE);
        typeText.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        auditButton.setVisibility(View.GONE);
        // Only issues and records take further descriptions and can be deleted before their upload.
        boolean editable = "ISSUE".equals(dataType) || "RECORD".equals(dataType);
        findViewById(R.id.tv_add_desc).setVisibility(editable ? View.VISIBLE : View.GONE);
        // The click listener below is attached either way, but the button only shows when the item
        // is editable and isDeletable holds.
        deleteButton.setVisibility(editable && isDeletable() ? View.VISIBLE : View.GONE);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a saved item isIssue follows dataTypes[0], so the same first data type that
                // built the screen picks the delete call.
                if (isIssue()) {
                    presenter.deleteIssue(uuid);
                } else {
                    presenter.deleteRecord(uuid);
                }
                // The result is set right after the presenter call, and the screen closes without
                // waiting for any callback.
                setResult(RESULT_DELETED);
                finish();
            }
        });
        if ("ISSUE".equals(dataType)) {
            final KeyProIssue issue = IssueManager.getInstance().getIssueByUuid(uuid);
            // A missing plan_end_on is passed as 0 when resolving the status.
            Integer status = presenter.resolveStatus(issue.getStatus(), issue.getPlan_end_on() == null ? 0L : issue.getPlan_end_on());
            statusText.setVisibility(View.VISIBLE);
            // The deadline appears only for a positive plan_end_on; the presenter answers through
            // showDeadlineText and setOverdue.
            if (issue.getPlan_end_on() != null && issue.getPlan_end_on() > 0L) {
                presenter.showDeadline(this, status, issue.getPlan_end_on());
            }
            // An issue waiting for its audit is passed or sent back to repair by the checkers.
            if (status == 3 && CurrentTaskState.getInstance().getRoleType() != 10) {
                auditButton.setVisibility(View.VISIBLE);
                auditButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAuditDialog();
                    }
                });
            }
        }
        loadDescList();
    }

    private boolean isDeletable() {
        return isIssue() ? presenter.isIssueDeleted(uuid) : presenter.isRecordDeleted(uuid);
    }

    private void loadDescList() {
        String dataType = dataTypes.get(0);
        // Any data type not named here falls through to loadIssueLogList.
        if ("ISSUE".equals(dataType)) {
            presenter.loadIssueList(uuid);
        } else if ("RECORD".equals(dataType)) {
            presenter.loadRecordList(uuid);
        } else if ("COMPLETE_RECORD".equals(dataType)) {
            presenter.loadCompleteRecordList(uuid);
        } else if ("WORK_TASK".equals(dataType)) {
            presenter.loadDescList(uuid);
        } else {
            presenter.loadIssueLogList(uuid);
        }
    }

    private void showAddDescDialog() {
        Long projectId = task == null ? CurrentTaskState.getInstance().getCurrentUserId() : task.getProject_id();
        AddDescDialogFragment dialog = new AddDescDialogFragment(getString(R.string.keyprocedure_add_desc), "", projectId,
                new AddDescDialogFragment.DescListener() {
                    @Override
                    public void onSave(SaveDescInfo saveDescInfo) {
                        save(saveDescInfo, null);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onStart() {
                        // Recording the tag when the dialog starts routes later results through
                        // onActivityResult to this dialog.
                        setCurrentFragmentTag(AddDescDialogFragment.class.getSimpleName());
                    }
                });
        // A new item needs a description; a photo may come with it.
        dialog.setRequirements(false, false, uuid == null);
        dialog.show(getSupportFragmentManager(), AddDescDialogFragment.class.getSimpleName());
    }

    private void showAuditDialog() {
        new AuditIssueDialogFragment(task.getProject_id(), new AuditIssueDialogFragment.AuditListener() {
            @Override
            public void onPass(SaveDescInfo saveDescInfo) {
                // Pass saves status 4 and fail saves status 2, both as a log of the open issue,
                // because uuid is set on this path.
                save(saveDescInfo, 4);
            }

            @Override
            public void onFail(SaveDescInfo saveDescInfo) {
                save(saveDescInfo, 2);
            }
        }).show(getSupportFragmentManager(), AuditIssueDialogFragment.class.getSimpleName());
    }

    /**
     * Saves the description as a new item or as a log of the open one (with the issue's new status, if
     * any), then closes with the result for the caller.
     */
    private void save(SaveDescInfo saveDescInfo, Integer status) {
        SaveIssueInfo info = new SaveIssueInfo();
        info.setUuid(uuid);
        // status is null for a plain description and 4 or 2 from the audit; for a new issue it is
        // overwritten below.
        info.setStatus(status);
        if (uuid == null) {
            if (recordType == null) {
                // Returning here skips setResult and finish, so the screen stays open with nothing
                // saved.
                return;
            }
            info.setTask(task);
            info.setCheckItemKey(checkItemKey);
            info.setTyp(recordType.getTyp());
            info.setRoleType(CurrentTaskState.getInstance().getRoleType());
            if (task != null && task.getInspectionLot() != null) {
                // Only the first area id of the inspection lot is stored, the same area whose plan
                // the positions were marked on.
                info.setAreaId(task.getInspectionLot().getAreaIdsList().get(0));
            }
            if (isIssue()) {
                // A new issue's status comes from resolveStatus with no status and a zero
                // deadline.
                info.setStatus(presenter.resolveStatus(null, 0L));
                // no deadline and no condition are given here (0); the upload sends them
                info.setRepairerId(repairerId);
                info.setPlanEndOnTime(0L);
                info.setCondition(0);
            }
        }
        // The item is saved at the first position marked; every further position gets an item of its own.
        List<Point> morePositions = new ArrayList<>();
        if (uuid == null && !positions.isEmpty()) {
            info.setPosX(positions.get(0).x);
            info.setPosY(positions.get(0).y);
            // subList is a view of positions that is used at once and never changed afterwards.
            // With three marks, the item takes the first point and morePositions holds the other
            // two, each of which gets its own item.
            morePositions = positions.subList(1, positions.size());
        }
        // Issues, new or saved, go to saveIssueWithPoints. A new non-issue batch goes to
        // saveIssueForTasks, which takes no extra positions because the position field is hidden
        // for batches. Everything else goes to saveLocalIssueWithPoints. For a saved item
        // morePositions is always empty.
        if (isIssue()) {
            presenter.saveIssueWithPoints(info, saveDescInfo, morePositions);
        } else if (uuid == null && taskIds != null) {
            presenter.saveIssueForTasks(taskIds, info, saveDescInfo);
        } else {
            presenter.saveLocalIssueWithPoints(info, saveDescInfo, morePositions);
        }
        setResult(uuid == null ? RESULT_CREATED : RESULT_UPDATED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK and data is read as the person choice from the repairer
        // field; it is handled here and not passed on.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // the person chosen (0: cleared)
            repairerId = data.getLongExtra("USER_ID", 0L);
            // The text falls back to the selection prompt when the id is 0; any other id is looked
            // up for its real name.
            repairerText.setText(repairerId == 0L ? getString(R.string.keyprocedure_select_corrective_person)
                    : UserQueryHelper.getInstance().getUser(repairerId).getReal_name());
            return;
        }
        // Any other result, such as a camera result, goes to the dialog that last reported its
        // start.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showLoading() {
        LoadingDialog.getInstance().show(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.getInstance().dismiss();
    }

    @Override
    public void showDescList(List<ShowDescInfo> list) {
        // A tap on a photo opens the gallery at that index, over the same adapter's paths.
        descListView.setAdapter(new PhotoDescAdapter(this, list, new PhotoAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(PhotoAdapter photoAdapter, int position) {
                TakePhotoHelper.openPhotoGallery(IssueActivity.this, false, position, photoAdapter.getPaths());
            }
        }));
        // Every group is expanded so that all descriptions and their photos show at once.
        for (int i = 0; i < list.size(); i++) {
            descListView.expandGroup(i);
        }
    }

    @Override
    public void showPhotos(List<String> path, int requestCode) {
        TakePhotoHelper.openPhotoGallery(this, false, requestCode, new ArrayList<>(path));
    }

    @Override
    public void showDeadlineText(String date) {
        statusText.setText(date);
    }

    @Override
    public void setOverdue(boolean overdue) {
        // Overdue deadlines take the issue_status_wait_appoint color; others take the default dark
        // text color.
        statusText.setTextColor(getResources().getColor(overdue ? R.color.issue_status_wait_appoint : R.color.base_text_black_3));
    }

    @Override
    public void showDescListWithPhotos(List<ShowDescInfo> showDescInfoList) {
        showDescList(showDescInfoList);
    }
}
