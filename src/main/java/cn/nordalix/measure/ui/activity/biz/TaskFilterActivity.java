/*
 * Edits a task filter: a name plus which areas and which categories of a task to keep. initToolbar
 * has the presenter load the task and filter, turns the stored comma-separated lists into the
 * checks of two trees, and then either shows an existing filter or saves a new one at once to
 * number its default name. Each tree and its tri-state keep-all box update each other. The
 * isAreaUpdating and isCategoryUpdating flags stop a box change made by a tree from being sent
 * back to that same tree. The done action checks the input and writes the checked lists back
 * through the presenter, and a confirmed delete removes the filter.
 */
package cn.nordalix.measure.ui.activity.biz;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureTask;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureTaskFilter;
import cn.nordalix.measure.MeasureDefaults;
import cn.nordalix.measure.R;
import cn.nordalix.measure.task.edit.TaskEditorView;
import cn.nordalix.measure.task.edit.TaskFilterEditor;
import cn.nordalix.measure.databinding.BaseTaskFilterBinding;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.util.structure.tree.CheckTree;
import cn.nordalix.widget.activity.LegacyTitleActivity;

import com.buildware.widget.indeterm.IndeterminateCheckBox;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaskFilterActivity extends LegacyTitleActivity implements TaskEditorView, IndeterminateCheckBox.OnStateChangedListener {

    /**
     * Holds the task and filter of this screen. loadTask has to run before getTask or getFilter
     * are read.
     */
    private TaskFilterEditor presenter;
    /**
     * True only while the area tree's onAllChecked sets the keep-all box, so onStateChanged drops
     * that echo.
     */
    private boolean isAreaUpdating;
    /**
     * Same guard for the category tree and its keep-all box.
     */
    private boolean isCategoryUpdating;
    private BaseTaskFilterBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and then set as the content view, so the binding's views are the
        // ones on screen.
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.measure_activity_task_filter, null, false);
        setContentView(binding.getRoot());

        presenter = new TaskFilterEditor(this);
        initToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the done item, which onOptionsItemSelected turns into saveFilter.
        getMenuInflater().inflate(R.menu.menu_save_action, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        // Returns true even when saveFilter stops on a validation toast and the screen stays open.
        if (item.getItemId() == R.id.action_done) {
            saveFilter();
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }
        // Other items go to the base class, and the tracking call gets the handled flag either
        // way.
        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    private void initToolbar() {
        // Both ids fall back to NO_ID. The filter id is passed to the presenter first.
        long taskId = getIntent().getLongExtra("EXTRA_TASK_ID", MeasureDefaults.NO_ID);
        long filterId = getIntent().getLongExtra("EXTRA_TASK_FILTER_ID", MeasureDefaults.NO_ID);
        presenter.loadTask(filterId, taskId);

        MeasureTask task = presenter.getTask();
        final MeasureTaskFilter filter = presenter.getFilter();

        List<Long> keepAreaIds = new ArrayList<>();
        // Stored area ids are trimmed and parsed: for example, "12, 15" gives [12, 15]. An empty
        // or null string leaves the list empty, and a piece that is not a number makes
        // Long.parseLong throw NumberFormatException.
        if (!TextUtils.isEmpty(filter.getKeepAreaIds())) {
            for (String areaId : Arrays.asList(filter.getKeepAreaIds().split(","))) {
                keepAreaIds.add(Long.parseLong(areaId.trim()));
            }
        }
        setupAreaSelector(taskId, keepAreaIds);
        binding.keepAreaLayout.setOnClickListener(this);
        binding.keepAllAreaCheckBox.setOnStateChangedListener(this);

        List<String> keepAreaKeys_test = new ArrayList<>();
        if (!TextUtils.isEmpty(filter.getKeepCategoryKeys())) {
            // Category keys are split as they are, with no trim: for example, "a,b" gives [a, b].
            keepAreaKeys_test = Arrays.asList(filter.getKeepCategoryKeys().split(","));
        }
        setupCategorySelector(taskId, keepAreaKeys_test);
        binding.keepCategoryLayout.setOnClickListener(this);
        binding.keepAllCategoryCheckBox.setOnStateChangedListener(this);

        // A null id marks a filter that is not yet stored. For a stored filter, the title is
        // "filter name-task name", the card view is shown and given this click listener, and both
        // keep-all boxes take the saved states. Because the listeners are already set, any state
        // change raised here goes through onStateChanged.
        if (filter.getId() != null) {
            setToolbarTitleText(filter.getName() + "-" + task.getName());
            binding.taskNameEdit.setText(filter.getName());
            binding.cardView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(binding.cardView, View.VISIBLE);

            binding.cardView.setOnClickListener(this);
            binding.keepAllAreaCheckBox.setState(filter.getKeepAllArea());
            binding.keepAllCategoryCheckBox.setState(filter.getKeepAllCategory());
        } else {
            setToolbarTitleText(task.getName());
            // A new filter is saved right away, and the returned order plus one numbers the
            // default name. For example, order 2 gives the entry text followed by 3.
            long filterOrder = presenter.saveFilter(task.getId());
            binding.taskNameEdit.setText(getString(R.string.measure_task_filter_entry) + (filterOrder + 1));
            binding.cardView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(binding.cardView, View.GONE);

            // New filters start with every area and category kept.
            binding.keepAllAreaCheckBox.setChecked(true);
            binding.keepAllCategoryCheckBox.setChecked(true);
        }
    }

    private void setupAreaSelector(Long taskId, List<Long> keepAreaIds) {
        // A partial change shows the checked count and puts the keep-all box in the indeterminate
        // state. A change to all or none sets the matching text, and sets the box state inside the
        // isAreaUpdating guard.
        binding.areaTreeView.loadAreas(taskId, keepAreaIds, new CheckTree.CheckListener() {
            @Override
            public void onChanged() {
                int count = binding.areaTreeView.getCheckedList().size();
                binding.keepAreaInfoText.setText(getString(R.string.measure_keep_n_area, count));
                binding.keepAllAreaCheckBox.setIndeterminate(true);
            }

            @Override
            public void onAllChecked(boolean checked) {
                if (checked) {
                    binding.keepAreaInfoText.setText(getString(R.string.measure_keep_all_area));
                } else {
                    binding.keepAreaInfoText.setText(getString(R.string.measure_keep_no_area));
                }
                isAreaUpdating = true;
                binding.keepAllAreaCheckBox.setState(checked);
                isAreaUpdating = false;
            }
        });
    }

    private void setupCategorySelector(Long taskId, List<String> keepCategoryKeys) {
        // Mirrors the area selector for categories, with the box set through setChecked under
        // isCategoryUpdating.
        binding.categoryTreeView.loadCategories(taskId, keepCategoryKeys, new CheckTree.CheckListener() {
            @Override
            public void onChanged() {
                int count = binding.categoryTreeView.getCheckedList().size();
                binding.keepCategoryInfoText.setText(getString(R.string.measure_keep_n_area, count));
                binding.keepAllCategoryCheckBox.setIndeterminate(true);
            }

            @Override
            public void onAllChecked(boolean checked) {
                if (checked) {
                    binding.keepCategoryInfoText.setText(getString(R.string.measure_keep_all_category));
                } else {
                    binding.keepCategoryInfoText.setText(getString(R.string.measure_keep_no_category));
                }
                isCategoryUpdating = true;
                binding.keepAllCategoryCheckBox.setChecked(checked);
                isCategoryUpdating = false;
            }
        });
    }

    @Override
    public void onStateChanged(IndeterminateCheckBox view, Boolean state) {
        int id = view.getId();
        if (id == R.id.cb_keep_all_area) {
            // Ignore changes made while the tree updates the check box
            if (isAreaUpdating || state == null) {
                return;
            }
            binding.areaTreeView.setAllChecked(state);
        } else if (id == R.id.cb_keep_all_category && !isCategoryUpdating && state != null) {
            binding.categoryTreeView.setAllChecked(state);
        }
    }

    private void saveFilter() {
        String taskName = binding.taskNameEdit.getText().toString();
        if (TextUtils.isEmpty(taskName)) {
            ToastUtil.showToast(this, getString(R.string.measure_please_input_task_pre_filter_name));
            return;
        }
        // The boxes are tri-state: true keeps all, null keeps the checked part, and false keeps
        // nothing. False is refused with a toast before anything is saved.
        Boolean keepAllArea = binding.keepAllAreaCheckBox.getState();
        Boolean keepAllCategory = binding.keepAllCategoryCheckBox.getState();
        if (keepAllArea != null && !keepAllArea) {
            ToastUtil.showToast(this, getString(R.string.measure_msg_must_have_keep_area));
            return;
        }
        if (keepAllCategory != null && !keepAllCategory) {
            ToastUtil.showToast(this, getString(R.string.measure_msg_must_have_keep_category));
            return;
        }
        // Checked tree items are joined with commas: for example, ids 12 and 15 become "12,15",
        // the same form initToolbar parses back.
        Boolean isKeepAllArea = binding.keepAllAreaCheckBox.getState();
        String keepAreaIds = TextUtils.join(",", binding.areaTreeView.getCheckedList());
        Boolean isKeepAllCategory = binding.keepAllCategoryCheckBox.getState();
        String keepCategoryKeys = TextUtils.join(",", binding.categoryTreeView.getCheckedList());
        presenter.updateFilter(taskName, isKeepAllArea, keepAreaIds, isKeepAllCategory, keepCategoryKeys);
        ToastUtil.showToast(this, R.string.save_success);
        finish();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        int id = v.getId();
        // Each header toggles its tree. When the tree is shown, the title turns the primary colour
        // with the up arrow; when it is hidden, the title turns grey with the down arrow.
        if (id == R.id.ll_keep_area) {
            if (binding.areaTreeView.getVisibility() == View.VISIBLE) {
                binding.keepAreaTitleText.setTextColor(getResources().getColor(R.color.base_text_black_3));
                binding.keepAreaIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_expanddown1));
                binding.areaTreeView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(binding.areaTreeView, View.GONE);
            } else {
                binding.keepAreaTitleText.setTextColor(getResources().getColor(R.color.theme_primary));
                binding.keepAreaIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_expandup1));
                binding.areaTreeView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(binding.areaTreeView, View.VISIBLE);
            }
        } else if (id == R.id.ll_keep_category) {
            if (binding.categoryTreeView.getVisibility() == View.VISIBLE) {
                binding.keepCategoryTitleText.setTextColor(getResources().getColor(R.color.base_text_black_3));
                binding.keepCategoryIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_expanddown1));
                binding.categoryTreeView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(binding.categoryTreeView, View.GONE);
            } else {
                binding.keepCategoryTitleText.setTextColor(getResources().getColor(R.color.theme_primary));
                binding.keepCategoryIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_expandup1));
                binding.categoryTreeView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(binding.categoryTreeView, View.VISIBLE);
            }
        } else if (id == R.id.btn_delete) {
            // Deleting asks for confirmation first. Only the positive button calls deleteFilter
            // and closes the screen, while cancel just dismisses the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.hint);
            builder.setMessage(R.string.measure_confirm_delete);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    presenter.deleteFilter();
                    finish();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }
}
