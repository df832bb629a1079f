/*
 * Shows the current project's key-procedure tasks in one of four views: by category, by date, by
 * area list or by area plan. The sort bar picks the view, and one TaskFilterCondition object is
 * handed to every view and mutated in place. getPageName reloads the page: it stamps the current
 * user id as project id, checks off the main thread whether any task matches, reapplies the chosen
 * sort, and then shows or hides the batch bar. Batch-bar callbacks drive multi-select by
 * refiltering tasks, masking the screen outside the list, pushing the selected id set into every
 * view, and on confirm starting a batch check-item screen or a batch action dialog. Flags set when
 * a task is opened are consumed on resume to restore that view or reload the page.
 */
package cn.nordalix.keyprocedure.ui.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import common.base.util.display.DensityUtil;
import cn.nordalix.bizbase.util.RxBus;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.binding.TaskListBinding;
import cn.nordalix.keyprocedure.filter.TaskCountLoader;
import cn.nordalix.keyprocedure.manager.CurrentTaskState;
import cn.nordalix.keyprocedure.manager.TaskFilter;
import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;
import cn.nordalix.keyprocedure.domain.biz.TaskFilterCondition;
import cn.nordalix.keyprocedure.domain.rxbus.BatchSelectCountEvent;
import cn.nordalix.keyprocedure.ui.activity.biz.AreaDetailActivity;
import cn.nordalix.keyprocedure.ui.activity.biz.BatchCheckItemActivity;
import cn.nordalix.keyprocedure.ui.activity.biz.CheckActivity;
import cn.nordalix.keyprocedure.ui.fragement.dialog.BatchTaskActionDialogFragment;
import cn.nordalix.keyprocedure.adapter.KeyProTaskAdapter;
import cn.nordalix.keyprocedure.widget.AreaTaskListLayout;
import cn.nordalix.keyprocedure.widget.BatchControlBar;
import cn.nordalix.keyprocedure.widget.CategoryTaskListLayout;
import cn.nordalix.keyprocedure.widget.PlanTaskListLayout;
import cn.nordalix.keyprocedure.widget.biz.CategoryTaskSortAndFilterBar;
import cn.nordalix.keyprocedure.widget.filter.TaskFilterView;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.activity.LegacyTitleActivity;
import cn.nordalix.widget.bar.MultilayerTabAndFilterBar;
import cn.nordalix.widget.dialog.LoadingDialog;
import cn.nordalix.widget.filter.BaseFilterView;
import cn.nordalix.widget.fragment.BaseFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides the page-event callback, whose onCompleted reloads the page, it intercepts back presses
 * so an open filter panel closes before the page does.
 */
public class CategoryTaskListFragment extends BaseFragment implements BaseFragment.PageEventCallback, BaseFragment.BackPressInterceptor {
    @Override
    public boolean shouldIntercept() {
        // No filter view exists until the filter button is first clicked, so back is not
        // intercepted before then; afterwards back is consumed only when dismissIfShowing reports
        // that it closed a panel.
        if (filterView != null) {
            return filterView.dismissIfShowing();
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation, so binding, listener wiring and the first
        // load happen only once per fragment instance; later calls return the same view.
        if (rootView == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.keyprocedure_fragment_category_task_list, container, false);
            rootView = binding.getRoot();
            initListeners();
            getPageName();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // batchCheckPending is set when the batch check-item screen is started, and trackPage is
        // inherited. Either one causes a single full reload on return, and both are then reset.
        if (batchCheckPending || trackPage) {
            onCompleted();
            batchCheckPending = false;
            trackPage = false;
        }
        // Runs on every resume after any reload, so the view a task was opened from can restore
        // its state.
        reportPageView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Because the count cache is cleared on every stop, counts shown after returning are not
        // taken from the cache filled before leaving.
        TaskCountLoader.INSTANCE.clearCountCache();
    }

    /**
     * Each flag records which view a task was opened from. Only the first set flag, in this order,
     * is handled and cleared per call. A tap in the date list leads to a full reload instead of
     * restoring a single view.
     */
    public void reportPageView() {
        if (categoryTaskOpened) {
            binding.layoutCategoryTaskList.scrollToSelectedTask();
            categoryTaskOpened = false;
        } else if (clickedPosition != null) {
            getPageName();
            clickedPosition = null;
        } else if (areaTaskOpened) {
            binding.layoutAreaTaskList.notifySelectedTask();
            areaTaskOpened = false;
        } else if (planTaskOpened) {
            binding.layoutPlanTaskList.clearTaskSelection();
            planTaskOpened = false;
        }
    }

    /**
     * Returns without doing anything when there is no current user id. Otherwise it writes that id
     * into the shared condition as project id, with update-time sorting, before the query runs.
     */
    public void getPageName() {
        Long projectId = CurrentTaskState.getInstance().getCurrentUserId();
        if (projectId == null) {
            return;
        }
        filterCondition.setProjectId(projectId);
        filterCondition.setSortByUpdateAt(true);
        // hasTask runs on an io thread, and the view updates in the consumer run on the main
        // thread.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                boolean hasTask = KeyProTaskService.getInstance().hasTask(filterCondition);
                e.onNext(hasTask);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean hasTask) throws Exception {
                // onSortTypeChanged already sets the batch bar's visibility; the branch below then
                // overrides it based on whether any task matched. Example: sort BY_DATE with no
                // matching task leaves the bar GONE, although onSortTypeChanged had made it
                // VISIBLE.
                onSortTypeChanged(binding.layoutTaskSortBar.getCheckedRadioTabTag());
                if (hasTask && !binding.layoutTaskSortBar.getCheckedRadioTabTag().equals("BY_AREA_PLAN")) {
                    binding.layoutBatchControlBar.setVisibility(View.VISIBLE);
                    binding.layoutBatchControlBar.clearSelection();
                } else {
                    binding.layoutBatchControlBar.setVisibility(View.GONE);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Query errors are only printed, and the views keep their previous state.
                throwable.printStackTrace();
            }
        });
    }

    public void markPageStart() {
        // Dropping the filter view makes the next filter click build a new one bound to the
        // current condition; until then back presses are not intercepted.
        filterView = null;
    }

    @Override
    public void onCompleted() {
        // Page-event completion triggers the same full reload that resume uses.
        getPageName();
    }

    /**
     * Inflated once and reused; showMaskViews also measures it to place the bottom mask right
     * below this fragment.
     */
    private View rootView;

    private TaskListBinding binding;

    /**
     * The same object goes to the category, area and plan lists, the date adapter and the filter
     * view, so setters called here change the condition that each of them was given.
     */
    private TaskFilterCondition filterCondition = new TaskFilterCondition();

    private KeyProTaskAdapter adapter;

    private boolean categoryTaskOpened = false;

    /**
     * Non-null after a date-list item is tapped; reportPageView uses it only as a reload flag and
     * never reads the position.
     */
    private Integer clickedPosition = null;

    private TaskFilterView filterView;

    /**
     * Overlays added to the activity's root layout while select mode is active; kept so
     * removeMaskViews can take them off again.
     */
    private View topMaskView;

    private View bottomMaskView;

    private boolean areaTaskOpened = false;

    private boolean planTaskOpened = false;

    private boolean batchCheckPending = false;

    private List<KeyProTask> tasks;

    /**
     * Written on an io thread by filterTasks.
     */
    private List<KeyProTask> filteredTasks;

    /**
     * Wires every child view once: the sort bar, the filter button, the batch bar, and the open or
     * click callbacks of the four task views, each of which gets the shared filterCondition.
     */
    private void initListeners() {
        // The batch check-item action starts disabled; only the BY_CATEGORY sort enables it.
        binding.layoutBatchControlBar.setBatchCheckItemActionEnable(false);
        binding.layoutBatchControlBar.clearSelection();
        binding.layoutTaskSortBar.setOnSortTypeChangeListener(new CategoryTaskSortAndFilterBar.OnSortTypeChangeListener() {
            @Override
            public void onSortTypeChanged(String sortType) {
                CategoryTaskListFragment.this.onSortTypeChanged(sortType);
            }
        });
        binding.layoutTaskSortBar.setOnFilterBtnClickListener(new MultilayerTabAndFilterBar.OnFilterClickListener() {
            @Override
            public void onFilterClick() {
                // The filter view is built lazily and then reused, so the condition's project id
                // is refreshed here only when the view is created.
                if (filterView == null) {
                    filterView = new TaskFilterView(hostActivity);
                    filterView.setFilterViewChangeListener(new BaseFilterView.FilterCallback() {
                        @Override
                        public void onShown() {
                        }

                        @Override
                        public void onHidden(final boolean hasFilterApplied) {
                            // Closing the panel highlights the filter button when a filter is
                            // applied, then reloads the page with the updated condition.
                            binding.layoutTaskSortBar.setFilterHighlight(hasFilterApplied);
                            getPageName();
                        }
                    });
                    filterCondition.setProjectId(CurrentTaskState.getInstance().getCurrentUserId());
                    filterView.bindCondition(filterCondition);
                }
                filterView.show();
            }
        });
        binding.layoutBatchControlBar.clearSelection();
        binding.layoutBatchControlBar.setBatchEventListener(new BatchControlBar.BatchEventListener() {
            @Override
            public void onActionTypeChanged(Integer actionType) {
                super.onActionTypeChanged(actionType);
                // A null action type is ignored; any other value refilters the tasks by role for
                // that action.
                if (actionType == null) return;
                filterTasks(false, actionType);
            }

            @Override
            public void onSelectAll() {
                super.onSelectAll();
                onBatchSelectionChanged();
            }

            @Override
            public void onSelectionCleared() {
                super.onSelectionCleared();
                // Clearing the selection leaves select mode entirely, taking masks and checks off,
                // and then reloads the page.
                exitBatchMode();
                getPageName();
            }

            @Override
            public void onEnterSelectMode() {
                super.onEnterSelectMode();
                // Entering select mode uses the task list unfiltered, with no action.
                filterTasks(true, null);
            }

            @Override
            public void onSelectModeChanged(boolean isSelectAll) {
                super.onSelectModeChanged(isSelectAll);
                onSelectAllChanged(isSelectAll);
            }

            @Override
            public void onConfirmSelection(boolean isBatchCheckItem, Integer action, List<Long> taskIds) {
                super.onConfirmSelection(isBatchCheckItem, action, taskIds);
                // An empty selection only shows a prompt, and select mode stays on.
                if (taskIds.size() == 0) {
                    ToastUtil.showToast(getActivity(), R.string.keyprocedure_please_select_task);
                    return;
                }
                if (isBatchCheckItem) {
                    // The ids are copied into a new ArrayList for the screen start.
                    // batchCheckPending then makes onResume reload the page when the user comes
                    // back.
                    BatchCheckItemActivity.start(getContext(), new ArrayList<>(taskIds));
                    exitBatchMode();
                    binding.layoutBatchControlBar.clearSelection();
                    batchCheckPending = true;
                } else {
                    // Other actions run in a dialog; select mode is left and the page reloaded
                    // only from its finish callback.
                    BatchTaskActionDialogFragment batchTaskActionFragment = new BatchTaskActionDialogFragment(action, taskIds, new BatchTaskActionDialogFragment.OnActionFinishedListener() {
                        @Override
                        public void onActionFinished() {
                            exitBatchMode();
                            binding.layoutBatchControlBar.clearSelection();
                            getPageName();
                        }
                    });
                    batchTaskActionFragment.show(getChildFragmentManager(), BatchTaskActionDialogFragment.class.getSimpleName());
                }
            }
        });
        binding.layoutCategoryTaskList.initViews(filterCondition);
        binding.layoutCategoryTaskList.setOnCategoryTaskOpenListener(new CategoryTaskListLayout.CategoryTaskOpenListener() {
            @Override
            public void onTaskOpen(Long taskId) {
                // Lets reportPageView scroll the category list back to the opened task on return.
                categoryTaskOpened = true;
                CheckActivity.start(hostActivity, taskId);
            }
        });

        adapter = new KeyProTaskAdapter(getContext(), null, true);
        binding.rvTaskByDate.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rvTaskByDate.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Taps are ignored in select mode, so tapping rows there never opens a task.
                if (CategoryTaskListFragment.this.adapter.isSelectMode()) {
                    return;
                }
                clickedPosition = position;
                KeyProTask task = CategoryTaskListFragment.this.adapter.getItem(position);
                // clickedPosition is already set at this point, so even a task without a category
                // leads to a reload on the next resume.
                if (task.getCategory() == null) {
                    ToastUtil.showToast(getContext(), R.string.keyprocedure_no_related_category);
                    return;
                }
                CheckActivity.start(hostActivity, task.getId());
            }
        });
        binding.layoutAreaTaskList.initViews(filterCondition);
        binding.layoutAreaTaskList.setOnAreaTaskOpenListener(new AreaTaskListLayout.OnAreaTaskOpenListener() {
            @Override
            public void onTaskOpened(Long taskId) {
                areaTaskOpened = true;
                CheckActivity.start(hostActivity, taskId);
            }

            @Override
            public void onSelfAreaClicked(Long areaServerId) {
                AreaDetailActivity.start(hostActivity, areaServerId);
            }
        });
        binding.layoutPlanTaskList.setFilterCondition(filterCondition);
        binding.layoutPlanTaskList.setOnAreaTaskOpenListener(new PlanTaskListLayout.OnAreaTaskOpenListener() {
            @Override
            public void onTaskOpen(Long taskId) {
                planTaskOpened = true;
                CheckActivity.start(hostActivity, taskId);
            }
        });
    }

    /**
     * Undoes select mode in the UI: removes the masks, resets the date adapter's selection, clears
     * the category checks and refreshes the area list adapters. It does not clear the batch bar,
     * so callers that need that call clearSelection themselves.
     */
    private void exitBatchMode() {
        removeMaskViews();
        adapter.resetSelection();
        binding.layoutCategoryTaskList.clearChecked();
        binding.layoutAreaTaskList.refreshAdapters();
    }

    /**
     * Select-all acts only on the views that are currently visible, and then posts a
     * BatchSelectCountEvent on the RxBus.
     */
    private void onBatchSelectionChanged() {
        if (binding.rvTaskByDate.getVisibility() == View.VISIBLE) {
            adapter.selectAllTasks();
        }
        if (binding.layoutCategoryTaskList.getVisibility() == View.VISIBLE) {
            binding.layoutCategoryTaskList.onBackPressed();
        }
        if (binding.layoutAreaTaskList.getVisibility() == View.VISIBLE) {
            binding.layoutAreaTaskList.loadMore();
        }
        RxBus.getInstance().post(new BatchSelectCountEvent());
    }

    private void onSelectAllChanged(boolean isSelectMode) {
        // Old masks are removed before new ones are added, so repeated mode changes do not stack
        // overlays.
        removeMaskViews();
        showMaskViews();
        // The select-all flag decides whether the category list's checked ids are reset to, or set
        // from, the bar's selected id set; the date adapter and the area list get the same set
        // either way.
        if (isSelectMode) {
            binding.layoutCategoryTaskList.resetCheckedTaskIds(binding.layoutBatchControlBar.getSelectedTaskIdSet());
        } else {
            binding.layoutCategoryTaskList.setCheckedTaskIds(binding.layoutBatchControlBar.getSelectedTaskIdSet());
        }
        adapter.enterSelectMode(binding.layoutBatchControlBar.getSelectedTaskIdSet());
        binding.layoutAreaTaskList.setSelectedTaskIds(binding.layoutBatchControlBar.getSelectedTaskIdSet());
    }

    // Covers the screen above the sort bar and below this fragment so that only the task list reacts during multi-select.
    private void showMaskViews() {
        // The masks are added to the FrameLayout returned by getRootLayout. removeMaskViews
        // removes them from the same call's result, so both calls must return the same container.
        FrameLayout contentFrameLayout = ((LegacyTitleActivity) getActivity()).getRootLayout();
        topMaskView = new View(getContext());
        topMaskView.setBackgroundColor(getResources().getColor(R.color.translucence));
        // A view has no layout params until it is added, so it is added first and its default
        // params are edited afterwards.
        contentFrameLayout.addView(topMaskView);
        ViewGroup.LayoutParams layoutParams = topMaskView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int[] loca = new int[2];
        binding.layoutTaskSortBar.getLocationOnScreen(loca);
        // Height runs down to the bottom of the sort bar in content-frame coordinates: the bar's
        // screen y plus its height, minus the status bar. Example: bar at y 300, height 120,
        // status bar 60 gives a 360 px mask.
        layoutParams.height = (loca[1] + binding.layoutTaskSortBar.getHeight()) - DensityUtil.getStatusBarHeight(getContext());
        topMaskView.setLayoutParams(layoutParams);
        topMaskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch is consumed, so nothing under the mask reacts; only the initial down
                // shows the hint, which avoids one toast per move event.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ToastUtil.showToast(getContext(), getContext().getString(R.string.keyprocedure_please_cancel_multi_choice_model));
                }
                return true;
            }
        });
        bottomMaskView = new View(getContext());
        bottomMaskView.setBackgroundColor(getResources().getColor(R.color.translucence));
        int[] bottomLocation = new int[2];
        rootView.getLocationOnScreen(bottomLocation);
        // Adding to the FrameLayout first gives the view FrameLayout.LayoutParams, which the cast
        // below relies on.
        contentFrameLayout.addView(bottomMaskView);
        FrameLayout.LayoutParams bottomLp = (FrameLayout.LayoutParams) bottomMaskView.getLayoutParams();
        // The mask starts right under this fragment's root and fills the rest of the screen.
        // Example: root at y 400, height 1200, screen 2000, status bar 60 gives topMargin 1540 and
        // height 400.
        bottomLp.topMargin = (bottomLocation[1] + rootView.getHeight()) - DensityUtil.getStatusBarHeight(getContext());
        bottomLp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        bottomLp.height = DensityUtil.getScreenHeight(getContext()) - bottomLocation[1] - rootView.getHeight();
        bottomMaskView.setLayoutParams(bottomLp);
        bottomMaskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ToastUtil.showToast(getContext(), getContext().getString(R.string.keyprocedure_please_cancel_multi_choice_model));
                }
                return true;
            }
        });
    }

    private void removeMaskViews() {
        FrameLayout contentFrameLayout = ((LegacyTitleActivity) getActivity()).getRootLayout();
        // The null checks cover calls made before any mask was created.
        if (topMaskView != null) {
            contentFrameLayout.removeView(topMaskView);
        }
        if (bottomMaskView != null) {
            contentFrameLayout.removeView(bottomMaskView);
        }
    }

    /**
     * Each known tag shows exactly one of the four views and sets up the batch bar; an unknown tag
     * changes no view, but the selection is still cleared. Only BY_CATEGORY enables the check-item
     * action, and BY_AREA_PLAN hides the bar and leaves that setting as it was.
     */
    private void onSortTypeChanged(String sortType) {
        if (sortType.equals("BY_CATEGORY")) {
            showCategoryView();
            binding.layoutBatchControlBar.setVisibility(View.VISIBLE);
            binding.layoutBatchControlBar.setBatchCheckItemActionEnable(true);
        } else if (sortType.equals("BY_DATE")) {
            showDateView();
            binding.layoutBatchControlBar.setVisibility(View.VISIBLE);
            binding.layoutBatchControlBar.setBatchCheckItemActionEnable(false);
        } else if (sortType.equals("BY_AREA_LIST")) {
            showAreaListView();
            binding.layoutBatchControlBar.setVisibility(View.VISIBLE);
            binding.layoutBatchControlBar.setBatchCheckItemActionEnable(false);
        } else if (sortType.equals("BY_AREA_PLAN")) {
            showAreaPlanView();
            binding.layoutBatchControlBar.setVisibility(View.GONE);
        }
        binding.layoutBatchControlBar.clearSelection();
    }

    /**
     * Each show method hides the other three views and reloads only the one it makes visible,
     * using the shared condition.
     */
    private void showAreaListView() {
        binding.layoutCategoryTaskList.setVisibility(View.GONE);
        binding.rvTaskByDate.setVisibility(View.GONE);
        binding.layoutAreaTaskList.setVisibility(View.VISIBLE);
        binding.layoutPlanTaskList.setVisibility(View.GONE);
        binding.layoutAreaTaskList.loadAreas(filterCondition);
    }

    private void showAreaPlanView() {
        binding.layoutCategoryTaskList.setVisibility(View.GONE);
        binding.rvTaskByDate.setVisibility(View.GONE);
        binding.layoutAreaTaskList.setVisibility(View.GONE);
        binding.layoutPlanTaskList.setVisibility(View.VISIBLE);
        binding.layoutPlanTaskList.loadAreas(filterCondition);
    }

    private void showDateView() {
        binding.layoutCategoryTaskList.setVisibility(View.GONE);
        binding.rvTaskByDate.setVisibility(View.VISIBLE);
        binding.layoutAreaTaskList.setVisibility(View.GONE);
        binding.layoutPlanTaskList.setVisibility(View.GONE);
        adapter.setFilterCondition(filterCondition);
    }

    private void showCategoryView() {
        binding.layoutCategoryTaskList.setVisibility(View.VISIBLE);
        binding.rvTaskByDate.setVisibility(View.GONE);
        binding.layoutAreaTaskList.setVisibility(View.GONE);
        binding.layoutPlanTaskList.setVisibility(View.GONE);
        binding.layoutCategoryTaskList.reloadCategories(filterCondition);
    }

    /**
     * Shows the loading dialog and computes filteredTasks on an io thread. Then, on the main
     * thread, it reloads all four views, visible or not, and dismisses the dialog on success or on
     * error. In select mode the list is taken unfiltered; otherwise it is filtered by role for the
     * given action.
     */
    public void filterTasks(final boolean isSelectMode, Integer action) {
        LoadingDialog.getInstance().show(hostActivity);
        Completable completable = Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter completableEmitter) throws Exception {
                if (isSelectMode) {
                    filteredTasks = tasks;
                } else {
                    filteredTasks = TaskFilter.getInstance().filterTasksByRole(tasks, action);
                }
                completableEmitter.onComplete();
            }
        });
        completable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onComplete() {
                        binding.layoutCategoryTaskList.reloadCategories(filterCondition);
                        adapter.setFilterCondition(filterCondition);
                        binding.layoutAreaTaskList.loadAreas(filterCondition);
                        binding.layoutPlanTaskList.loadAreas(filterCondition);
                        LoadingDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the views are not reloaded, and only the dialog is dismissed.
                        e.printStackTrace();
                        LoadingDialog.getInstance().dismiss();
                    }
                });

    }
}
