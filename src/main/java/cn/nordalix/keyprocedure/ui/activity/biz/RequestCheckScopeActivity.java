/*
 * Runs the request-check scope screen. The user picks a category, then a root area, through two
 * child activities, and the matching check areas are loaded into a selectable list and then
 * submitted. initToolbar wires the listeners and posts an immediate launch of the category picker.
 * onActivityResult sends the returned key or id to onCategorySelected or onAreaSelected, which
 * store the scope and call loadCheckItems. That method builds the item list off the main thread,
 * fills the two selection maps it shares with the adapter, and hands both to the adapter.
 * requestCheck checks category, area and selection, resolves task ids and starts
 * DoRequestCheckActivity.
 */
package cn.nordalix.keyprocedure.ui.activity.biz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.collection.LongSparseArray;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.keyprocedure.KeyProcedureConfig;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.binding.SelectBinding;
import cn.nordalix.keyprocedure.manager.AreaManager;
import cn.nordalix.keyprocedure.manager.CategoryManager;
import cn.nordalix.keyprocedure.manager.CheckAreaItemManager;
import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;
import cn.nordalix.keyprocedure.domain.biz.CheckAreaItem;
import cn.nordalix.keyprocedure.ui.fragement.dialog.RequestCheckAreaPlanDialogFragment;
import cn.nordalix.keyprocedure.adapter.CheckAreaAdapter;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.activity.LegacyTitleActivity;
import cn.nordalix.widget.dialog.LoadingDialog;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import io.reactivex.CompletableObserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class RequestCheckScopeActivity extends LegacyTitleActivity {
    /**
     * Read from the intent in initToolbar, with KeyProcedureConfig.DEFAULT_ID when the extra is
     * absent.
     */
    private Long projectId;
    /**
     * Stays null until a category comes back from the picker; requestCheck refuses to go on while
     * it is null.
     */
    private String categoryKey;
    /**
     * Null until an area is chosen, and reset to null when a newly chosen category has no task in
     * it.
     */
    private Long areaId;
    /**
     * Written on an io thread in loadCheckItems and read on the main thread only after the
     * completable finishes.
     */
    private List<CheckAreaItem> checkAreaItems;
    private SelectBinding binding;
    private CheckAreaAdapter checkAreaAdapter;
    /**
     * Same instance is handed to the adapter and to the plan dialog, and fillStatusCounts fills
     * it, so all three see one shared state.
     */
    private LongSparseArray<Integer> planSelectionMap = new LongSparseArray<>();
    /**
     * Shared the same way as planSelectionMap: adapter, dialog and fillStatusCounts all use this
     * one instance.
     */
    private LongSparseArray<Integer> subAreaSelectionMap = new LongSparseArray<>();


    /**
     * Uses plain startActivity, so this screen hands no result back to the caller.
     */
    public static void start(Context context, Long projectId) {
        Intent intent = new Intent(context, RequestCheckScopeActivity.class);
        intent.putExtra("PROJECT_ID", projectId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated through the binding before setContentView, and initToolbar has to
        // come after both because it reaches views through the binding.
        binding = (SelectBinding) androidx.databinding.DataBindingUtil.inflate(getLayoutInflater(), R.layout.keyprocedure_activity_request_check_scope, null, false);
        setContentView(binding.getRoot());
        initToolbar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 14 and 15 are the request codes used by SelectCategoryActivity.start and SelectRootAreaActivity.start
        if (requestCode == 14 && resultCode == RESULT_OK) {
            String categoryKey = data.getStringExtra("CATEGORY_KEY");
            onCategorySelected(categoryKey);
        }
        if (requestCode == 15 && resultCode == RESULT_OK) {
            // A missing extra yields DEFAULT_ID rather than null.
            Long areaId = data.getLongExtra("AREA_ID", KeyProcedureConfig.DEFAULT_ID);
            onAreaSelected(areaId);
        }
        // Request code 16 only reloads the list; its result intent is not read.
        if (requestCode == 16 && resultCode == RESULT_OK) {
            loadCheckItems();
        }
    }

    /**
     * Shows the chosen area's name, then reloads the list for the new scope.
     */
    private void onAreaSelected(Long selectedAreaId) {
        areaId = selectedAreaId;
        Area closestArea = AreaManager.getInstance()
                .loadArea(areaId);
        binding.titleArea.setText(closestArea.getName());
        loadCheckItems();
    }

    /**
     * Example: a category chosen while an area is already set keeps that area only if
     * hasTaskForCategory reports a task for the pair. Otherwise areaId becomes null and the label
     * resets, and the area picker then opens by itself.
     */
    private void onCategorySelected(String key) {
        categoryKey = key;
        Category category = CategoryManager.getInstance()
                .loadCategory(categoryKey);
        binding.resultCategory.setText(category.getName());
        if (areaId != null) {
            boolean hasAnyTask = KeyProTaskService.getInstance()
                    .hasTaskForCategory(projectId, areaId, categoryKey, true);
            if (!hasAnyTask) {
                areaId = null;
                binding.titleArea.setText(getString(R.string.please_select));
            }
        }
        if (areaId == null) {
            // A zero-delay post runs the launch on a later pass of the main looper, after
            // onActivityResult has returned.
            binding.resultCategory.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SelectRootAreaActivity
                            .start(RequestCheckScopeActivity.this, projectId, categoryKey);
                }
            }, 0);
        } else {
            loadCheckItems();
        }
    }

    /**
     * projectId must be read first, since every listener and the posted launch below pass it on.
     */
    private void initToolbar() {
        projectId = getIntent().getLongExtra("PROJECT_ID", KeyProcedureConfig.DEFAULT_ID);
        setToolbarTitleRes(R.string.keyprocedure_do_request_check);
        // Tapping this row opens the category picker with request code 14, passing the current key
        // so the picker can restore the tree path.
        binding.layoutAreaRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                SelectCategoryActivity.start(RequestCheckScopeActivity.this, projectId, categoryKey);
            }
        });
        // Tapping this row opens the root-area picker with request code 15, filtered by the
        // current category.
        binding.layoutCategoryRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                SelectRootAreaActivity.start(RequestCheckScopeActivity.this, projectId, categoryKey);
            }
        });
        // The category picker opens on its own when the screen first shows; categoryKey is still
        // null here, so no path is restored.
        binding.resultCategory.postDelayed(new Runnable() {
            @Override
            public void run() {
                SelectCategoryActivity.start(RequestCheckScopeActivity.this, projectId, categoryKey);
            }
        }, 0);
        // The adapter starts empty and is filled only by setData in loadCheckItems.
        checkAreaAdapter = new CheckAreaAdapter(this, null, 0, null);
        binding.areaList.setAdapter(checkAreaAdapter);
        binding.areaList.setLayoutManager(new LinearLayoutManager(this));
        // Only taps on tv_show_by_plan are routed to the child-click listener below.
        checkAreaAdapter.addChildClickViewIds(new int[]{R.id.tv_show_by_plan});
        checkAreaAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_show_by_plan) {
                    CheckAreaItem checkAreaItem = checkAreaAdapter.getData()
                            .get(position);
                    Area area = checkAreaItem.getTitleArea();
                    // The dialog gets the adapter's current selected-id set and both shared maps.
                    // onAreaSetSelected replaces the adapter selection and redraws it, and
                    // onAreaIdsSelected submits at once through requestCheck.
                    DialogFragment dialogFragment = new RequestCheckAreaPlanDialogFragment(
                            area, planSelectionMap, checkAreaAdapter.getSelectedIds(), checkAreaItem
                            .getHasTaskSubAreaIdList(), subAreaSelectionMap,
                            new RequestCheckAreaPlanDialogFragment.OnAreasSelectedListener() {
                                @Override
                                public void onAreaSetSelected(HashSet<Long> ids) {
                                    checkAreaAdapter.setSelectedIds(ids);
                                    checkAreaAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onAreaIdsSelected(List<Long> areaIds) {
                                    requestCheck(areaIds);
                                }
                            });
                    androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
                    String tag = RequestCheckAreaPlanDialogFragment.class.getSimpleName();
                    dialogFragment.show(fm, tag);
                    VdsAgent.showDialogFragment(dialogFragment, fm, tag);
                }
            }
        });
        binding.btnDoRequestCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The selected-id set is copied into a list because requestCheck takes a List.
                requestCheck(new ArrayList<Long>(checkAreaAdapter.getSelectedIds()));
            }
        });
    }

    /**
     * The query runs on Schedulers.io and the result is applied on the main thread. The loading
     * dialog appears in onSubscribe and closes in both onError and onComplete, so a failure leaves
     * the previous list data in place.
     */
    private void loadCheckItems() {
        io.reactivex.Completable.create(new io.reactivex.CompletableOnSubscribe() {
            @Override
            public void subscribe(io.reactivex.CompletableEmitter emitter) throws Exception {
                // Reads projectId, areaId and categoryKey as they stand when the io thread runs.
                List<KeyProTask> taskList = KeyProTaskService.getInstance()
                        .queryTasksForCategory(projectId, areaId, categoryKey, true);
                checkAreaItems = CheckAreaItemManager.getInstance()
                        .queryCheckAreaItems(categoryKey, areaId, taskList);
                CheckAreaItemManager.getInstance()
                        .fillStatusCounts(checkAreaItems, taskList, planSelectionMap, subAreaSelectionMap);
                emitter.onComplete();
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        LoadingDialog.getInstance().show(RequestCheckScopeActivity.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        LoadingDialog.getInstance()
                                .dismiss();
                    }

                    @Override
                    public void onComplete() {
                        checkAreaAdapter.setData(checkAreaItems, planSelectionMap, subAreaSelectionMap);
                        LoadingDialog.getInstance()
                                .dismiss();
                    }
                });
    }

    /**
     * Checks run in order: category, then area, then a non-empty selection. Each failure shows its
     * own toast and returns.
     */
    private void requestCheck(List<Long> selectedAreaIds) {
        if (categoryKey == null) {
            ToastUtil.showToast(this, getString(R.string.keyprocedure_please_select_category));
            return;
        }
        if (areaId == null) {
            ToastUtil.showToast(this, getString(R.string.keyprocedure_please_select_area));
            return;
        }
        if (selectedAreaIds.isEmpty()) {
            ToastUtil.showToast(this,
                    getString(R.string.keyprocedure_at_least_select_one_request_check_area));
            return;
        }
        List<Long> taskIds = KeyProTaskService.getInstance()
                .getTaskIdsForAreas(projectId, categoryKey, selectedAreaIds);
        // When the selected areas resolve to no task ids, the list is reloaded after the toast so
        // it shows the current task state.
        if (taskIds.isEmpty()) {
            ToastUtil.showToast(this, getString(R.string.keyprocedure_has_no_task_can_operator));
            loadCheckItems();
            return;
        }
        // The lists are copied into ArrayLists before being handed to
        // DoRequestCheckActivity.start.
        DoRequestCheckActivity
                .start(this, categoryKey, new ArrayList<Long>(selectedAreaIds), new ArrayList<Long>(taskIds));
    }

    @Override
    protected boolean isStatisticsDisabled() {
        // Returns false, so statistics stay enabled for this screen.
        return false;
    }
}
