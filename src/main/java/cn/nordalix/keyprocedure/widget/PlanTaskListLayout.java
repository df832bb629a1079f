/*
 * Lets the user drill down through a hierarchy of areas shown in a grid, shows the deepest entered
 * area's plan drawing, and lists the tasks of an area that match the current filter. loadAreas
 * fetches the top level off the main thread and resets navigation. Each tap on an area name calls
 * enterArea, which either pushes a level (a path entry plus the saved sibling list on areaStack)
 * or, for an area with no children, opens that area's task list. Tapping cvRoot undoes one step:
 * it closes an open task list first, and otherwise pops areaStack and pathAreas together.
 * setFilterCondition creates the binding and every listener, so it must run before any other
 * method that touches the views.
 */
package cn.nordalix.keyprocedure.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.collection.LongSparseArray;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.AreaManager;
import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;
import cn.nordalix.keyprocedure.binding.PlanTaskBinding;
import cn.nordalix.keyprocedure.domain.biz.TaskFilterCondition;
import cn.nordalix.keyprocedure.adapter.AreaEnabledAdapter;
import cn.nordalix.keyprocedure.adapter.KeyProTaskAdapter;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.dialog.LoadingDialog;
import cn.nordalix.widget.planview.BasePlanView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;
import common.base.util.display.DensityUtil;

public class PlanTaskListLayout extends LinearLayout {
    /**
     * Stays null until setFilterCondition inflates the layout.
     */
    private PlanTaskBinding binding;
    private Context context;
    private View rootView;
    /**
     * Task rows for one area; attached to rvArea, not to rvTaskList.
     */
    private KeyProTaskAdapter taskAdapter;
    /**
     * Area grid; attached to rvTaskList.
     */
    private AreaEnabledAdapter planAreaAdapter;
    private OnAreaTaskOpenListener areaTaskOpenListener;
    /**
     * Sibling lists of the levels above the current one. enterArea pushes to it before replacing
     * currentAreas, and the cvRoot click pops from it, so its depth follows pathAreas.
     */
    private Stack<List<Area>> areaStack = new Stack<>();
    /**
     * Areas entered so far, root first; the last entry is the area whose plan and task count are
     * shown.
     */
    private List<Area> pathAreas = new LinkedList<>();
    /**
     * Non-null exactly while a task list is open; holds the text shown after the breadcrumb.
     */
    private String selectedAreaTitle = null;
    /**
     * Row of the task last opened through the listener, used by clearTaskSelection.
     */
    private Integer selectedTaskPosition = null;
    /**
     * Areas listed in the grid; refreshAreaList hands them to planAreaAdapter.
     */
    private List<Area> currentAreas = new ArrayList<>();
    /**
     * Map handed to AreaEnabledAdapter at construction. loadAreas clears it, and both loaders
     * merge in the entries that fillAreaTaskCache produced on the worker thread.
     */
    private LongSparseArray<Boolean> refreshSubject = new LongSparseArray<>();
    /**
     * Base filter; loadTasksForArea clones it for each area, so it must be non-null before any
     * area is opened.
     */
    private TaskFilterCondition filterCondition;

    public PlanTaskListLayout(Context context) {
        this(context, null);
    }

    public PlanTaskListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Returns the deepest entered area, or null at the top level.
     */
    private Area getPathLastAreaNode() {
        if (pathAreas.isEmpty()) {
            return null;
        }
        return pathAreas.get(pathAreas.size() - 1);
    }

    /**
     * true shows the task list (rvArea) and hides the area grid (rvTaskList); false does the
     * reverse.
     */
    private void setTaskRecyclerViewVisible(boolean isListShow) {
        if (isListShow) {
            binding.rvArea.setVisibility(View.VISIBLE);
            binding.rvTaskList.setVisibility(View.GONE);
        } else {
            binding.rvArea.setVisibility(View.GONE);
            binding.rvTaskList.setVisibility(View.VISIBLE);
        }
    }

    public void setOnAreaTaskOpenListener(OnAreaTaskOpenListener areaTaskOpenListener) {
        this.areaTaskOpenListener = areaTaskOpenListener;
    }

    /**
     * Gives the area grid a fixed height of 80dp only when the area has a drawing md5 and more
     * than 10 areas are listed; otherwise it uses wrap_content. For example, 12 areas under an
     * area with a drawing give 80dp, while 10 areas give wrap_content.
     */
    private void adjustListHeight(Area area) {
        ViewGroup.LayoutParams params = binding.rvTaskList.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (area == null || TextUtils.isEmpty(area.getDrawing_md5())
                || currentAreas.size() <= 10) {
        } else {
            params.height = DensityUtil.dp2px(getContext(), 80.0F);
        }
        binding.rvTaskList.setLayoutParams(params);
    }

    /**
     * Resets the plan view, then either shows tvPlanBeginOnDate in its place (no area, or no
     * drawing md5) or starts loading the area's drawing. From then on, pbLoading is driven by the
     * plan view's load callbacks.
     */
    private void loadPlanForArea(Area area) {
        adjustListHeight(area);
        binding.tvPlanBeginOnDate.setVisibility(View.GONE);
        binding.pbLoading.setVisibility(View.GONE);
        // The previous drawing is cleared before the check, so a level without a drawing never
        // keeps showing the parent's plan.
        binding.pvPlan.resetView();

        if (area == null || TextUtils.isEmpty(area.getDrawing_md5())) {
            binding.tvPlanBeginOnDate.setVisibility(View.VISIBLE);
            return;
        }

        binding.pvPlan.setDrawingArea(area);
    }

    /**
     * Rebuilds the breadcrumb in tvNoPlanSetHint from pathAreas and selectedAreaTitle, then
     * refreshes the task-count text for the deepest area. For example, path [A, B] with title T
     * gives A in theme_secondary_text, then /B in base_text_black_3, then -T.
     */
    private void updatePathView() {
        if (pathAreas.size() > 0 || selectedAreaTitle != null) {
            binding.cvRoot.setVisibility(View.VISIBLE);
            // Cleared first because the segments below are appended.
            binding.tvNoPlanSetHint.setText("");
            for (int i = 0; i < pathAreas.size(); i++) {
                String areaName = pathAreas.get(i).getName();
                if (i != 0) {
                    areaName = "/" + areaName;
                }
                // Only the last segment gets the darker color.
                if (i == (pathAreas.size() - 1)) {
                    SpannableString colorSpannable = new SpannableString(areaName);
                    int blackIndex = getContext().getResources().getColor(R.color.base_text_black_3);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(blackIndex);
                    colorSpannable.setSpan(colorSpan, 0, colorSpannable.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    binding.tvNoPlanSetHint.append(colorSpannable);
                } else {
                    SpannableString colorSpannable = new SpannableString(areaName);
                    int blackIndex = getContext().getResources().getColor(R.color.theme_secondary_text);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(blackIndex);
                    colorSpannable.setSpan(colorSpan, 0, colorSpannable.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    binding.tvNoPlanSetHint.append(colorSpannable);
                }
            }
            if (selectedAreaTitle != null) {
                if (pathAreas.size() > 0) {
                    binding.tvNoPlanSetHint.append("-");
                }
                binding.tvNoPlanSetHint.append(selectedAreaTitle);
            }
        } else {
            binding.cvRoot.setVisibility(View.GONE);
        }
        // The count row is hidden while a task list is open.
        if (selectedAreaTitle == null) {
            binding.tvPlanEndOnDate.setVisibility(View.VISIBLE);
        } else {
            binding.tvPlanEndOnDate.setVisibility(View.GONE);
        }

        // At the top level there is no area to count, so the old count text is left as it is.
        Area lastAreaNode = getPathLastAreaNode();
        if (lastAreaNode == null) {
            return;
        }
        binding.tvPlanEndOnDate.setText(getContext().getString(R.string.keyprocedure_self_area_task_count,
                KeyProTaskService.getInstance().countTasksInArea(lastAreaNode.getId(), filterCondition, false) + ""));
    }

    /**
     * Stores the filter and builds the whole view: inflates the layout into this view and wires
     * the back action, both adapters and the plan view. Must run before loadAreas and every other
     * view access, because binding is created here.
     */
    public void setFilterCondition(TaskFilterCondition filterCondition) {
        this.filterCondition = filterCondition;
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.keyprocedure_layout_plan_task_list, this, true);
        rootView = binding.getRoot();
        // Back step. With a task list open, it only returns to the area grid of the same level.
        // Otherwise it restores the parent level's areas from areaStack and drops the last path
        // entry.
        binding.cvRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedAreaTitle != null) {
                    setTaskRecyclerViewVisible(false);
                    selectedAreaTitle = null;
                    updatePathView();
                    refreshAreaList();
                } else {
                    // areaStack is empty at the top level, in which case the grid keeps its areas.
                    if (!areaStack.isEmpty()) {
                        currentAreas.clear();
                        currentAreas.addAll(areaStack.pop());
                    }

                    if (pathAreas.size() > 0) {
                        pathAreas.remove(pathAreas.size() - 1);
                        // Back at the top level the task list is emptied. The plan is reset by
                        // refreshAreaList when the restored areas have father_id 0.
                        if (pathAreas.isEmpty()) {
                            loadTasksForArea(null);
                        } else {
                            Area lastArea = pathAreas.get(pathAreas.size() - 1);
                            loadTasksForArea(lastArea);
                            loadPlanForArea(lastArea);
                        }
                    }

                    updatePathView();
                    refreshAreaList();
                }
            }
        });
        // Tasks go in rvArea as a vertical list.
        taskAdapter = new KeyProTaskAdapter(getContext(), null, true);
        binding.rvArea.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvArea.setAdapter(taskAdapter);
        taskAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Clicks are ignored while the empty view is shown, so getData().get(position) is
                // reached only when real task rows exist.
                if (taskAdapter.hasEmptyView()) {
                    return;
                }
                KeyProTask task = taskAdapter.getData().get(position);
                if (task.getCategory() == null) {
                    //任务所在区域相关联的分类不存在
                    ToastUtil.showToast(getContext(), R.string.keyprocedure_no_related_category);
                    return;
                }
                // The position is remembered only when a listener actually opened the task.
                if (areaTaskOpenListener != null) {
                    areaTaskOpenListener.onTaskOpen(task.getId());
                    selectedTaskPosition = position;
                }
            }
        });

        planAreaAdapter = new AreaEnabledAdapter(context, new ArrayList<>(), refreshSubject);
        // Four-column grid of areas; only taps on the name view tb_area_name enter an area.
        binding.rvTaskList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        binding.rvTaskList.setAdapter(planAreaAdapter);
        planAreaAdapter.addChildClickViewIds(new int[]{R.id.tb_area_name});
        planAreaAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tb_area_name) {
                    Area area = (Area) planAreaAdapter.getItem(position);
                    enterArea(area);
                }
            }
        });

        // The plan is view-only here, so taps and long presses place no pins.
        binding.pvPlan.setEditPositionEnable(false);
        // The callbacks only toggle pbLoading; the two failure callbacks also show a toast.
        binding.pvPlan.setLoadPlanListener(new BasePlanView.LoadPlanListener() {
            @Override
            public void onLoadFailed() {
                ToastUtil.showToast(getContext(), R.string.keyprocedure_can_not_find_plan_file);
                binding.pbLoading.setVisibility(View.GONE);
            }

            @Override
            public void onImageError() {
                ToastUtil.showToast(getContext(), R.string.keyprocedure_load_plan_error);
                binding.pbLoading.setVisibility(View.GONE);
            }

            @Override
            public void onLoadStarted() {
                binding.pbLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadSucceeded() {
                binding.pbLoading.setVisibility(View.GONE);
            }
        });

        // Opens the task list for the deepest path area and reuses the count text as the title.
        // Does nothing at the top level or when the area has no tasks under the filter.
        binding.tvPlanEndOnDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Area lastAreaNode = getPathLastAreaNode();
                if (lastAreaNode == null) {
                    return;
                }
                //该区域下无任务
                if (!KeyProTaskService.getInstance().hasTaskInArea(lastAreaNode.getId(), filterCondition, false)) {
                    return;
                }
                loadTasksForArea(lastAreaNode);
                selectedAreaTitle = binding.tvPlanEndOnDate.getText().toString();
                updatePathView();
                setTaskRecyclerViewVisible(true);
            }
        });
    }

    /**
     * Shows currentAreas and picks the header from the first area's father_id: 0 means top-level
     * areas, and for those the plan is reset to its no-drawing state. An empty list only updates
     * the grid and keeps the old header.
     */
    private void refreshAreaList() {
        if (!ListUtils.isEmpty(currentAreas)) {
            if (currentAreas.get(0).getFather_id() == 0L) {
                binding.tvPersonInCharge.setText(R.string.keyprocedure_all_area_distribution);
                loadPlanForArea((Area) null);
            } else {
                binding.tvPersonInCharge.setText(R.string.keyprocedure_sub_area_distribution);
            }
        }
        planAreaAdapter.setList(currentAreas);
    }

    /**
     * Loads the top-level areas for the filter on an io thread and fills the task cache there.
     * Then, on the main thread, it resets all navigation state and shows the grid. On error the
     * dialog is dismissed and the previous state stays.
     */
    public void loadAreas(final TaskFilterCondition filterCondition) {
        this.filterCondition = filterCondition;
        // Cleared at once; entries come back only when the load succeeds.
        refreshSubject.clear();
        LoadingDialog.getInstance().show(getContext());
        // Written only on the worker thread and merged into refreshSubject on the main thread.
        final LongSparseArray<Boolean> loadedCache = new LongSparseArray<>();
        Observable
                .create(new ObservableOnSubscribe<List<Area>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<Area>> emitter) throws Exception {
                        emitter.onNext(AreaManager.getInstance().findAreasForTask(PlanTaskListLayout.this.filterCondition));
                    }
                }).subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<List<Area>>() {
                    @Override
                    public void accept(List<Area> areas) throws Exception {
                        KeyProTaskService.getInstance().fillAreaTaskCache(loadedCache, areas,
                                PlanTaskListLayout.this.filterCondition, true);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Area>>() {
                    @Override
                    public void accept(List<Area> areas) throws Exception {
                        refreshSubject.putAll(loadedCache);
                        currentAreas.clear();
                        currentAreas.addAll(areas);
                        // Any drill-down is discarded, since the new list is the top level again.
                        areaStack.clear();
                        pathAreas.clear();
                        selectedAreaTitle = null;
                        updatePathView();
                        refreshAreaList();
                        loadTasksForArea((Area) null);
                        setTaskRecyclerViewVisible(false);
                        LoadingDialog.getInstance().dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        LoadingDialog.getInstance().dismiss();
                    }
                });
    }

    /**
     * Fetches the tapped area's children off the main thread. With no children, the area is
     * treated as a leaf: its task list opens directly and the path stays unchanged. Otherwise the
     * area joins pathAreas, the current siblings are saved on areaStack, and the children become
     * the grid.
     */
    private void enterArea(final Area area) {
        LoadingDialog.getInstance().show(getContext());
        final LongSparseArray<Boolean> loadedCache = new LongSparseArray<>();
        Observable
                .create(new ObservableOnSubscribe<List<Area>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<Area>> emitter) throws Exception {
                        emitter.onNext(AreaManager.getInstance().findChildAreas(area.getId()));
                    }
                }).subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<List<Area>>() {
                    @Override
                    public void accept(List<Area> areas) throws Exception {
                        KeyProTaskService.getInstance().fillAreaTaskCache(loadedCache, areas, filterCondition,
                                true);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Area>>() {
                    @Override
                    public void accept(List<Area> areas) throws Exception {
                        refreshSubject.putAll(loadedCache);
                        if (areas.isEmpty()) {
                            loadTasksForArea(area);
                            // The leaf is not added to pathAreas, so updatePathView shows it only
                            // through this title.
                            selectedAreaTitle = area.getName() + "-" + getContext().getString(R.string.keyprocedure_self_area_task_count,
                                    KeyProTaskService.getInstance().countTasksInArea(area.getId(), filterCondition, false) + "");
                            updatePathView();
                            setTaskRecyclerViewVisible(true);
                            LoadingDialog.getInstance().dismiss();
                            return;
                        }
                        pathAreas.add(area);
                        updatePathView();
                        // A copy is pushed because currentAreas is cleared and refilled just
                        // below.
                        areaStack.push(new ArrayList<>(currentAreas));
                        if (!areas.isEmpty()) {
                            currentAreas.clear();
                            currentAreas.addAll(areas);
                        }

                        // currentAreas already holds the children here, so adjustListHeight inside
                        // loadPlanForArea uses the new child count.
                        loadTasksForArea(area);
                        refreshAreaList();
                        loadPlanForArea(area);
                        LoadingDialog.getInstance().dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        LoadingDialog.getInstance().dismiss();
                    }
                });
    }

    /**
     * While a task list is open, re-binds the row of the last opened task and then forgets it;
     * otherwise it does nothing.
     */
    public void clearTaskSelection() {
        if (selectedAreaTitle != null && selectedTaskPosition != null) {
            taskAdapter.notifyItemChanged(selectedTaskPosition);
            selectedTaskPosition = null;
        }
    }

    /**
     * null empties the task list. An area hands the adapter a clone of filterCondition narrowed to
     * that area's id, and this call leaves the shared filter's area id unset.
     */
    private void loadTasksForArea(Area area) {
        if (area == null) {
            taskAdapter.setList(Collections.<KeyProTask>emptyList());
        } else {
            TaskFilterCondition realCondition = filterCondition.clone();
            realCondition.setAreaId(area.getId());
            taskAdapter.setFilterCondition(realCondition);

        }
    }

    /**
     * Receives the id of a task tapped in the list.
     */
    public interface OnAreaTaskOpenListener {
        void onTaskOpen(Long taskId);
    }
}
