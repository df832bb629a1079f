/*
 * Shows a drill-down list of areas with task counts that ends in one area's own tasks, driven by a
 * TaskFilterCondition. initViews must run first, since the constructors inflate nothing; loadAreas
 * then fetches the top-level areas off the main thread and resets navigation. Tapping an area row
 * fetches its children the same way and either descends a level or, with no children, shows the
 * area's own tasks; tapping a row's own-task count shows them too. pathAreas, areaStack and
 * currentAreas hold the breadcrumb, the lists of the levels above and the shown list, while
 * selfArea marks task mode. The breadcrumb card steps back, leaving task mode first.
 */
package cn.nordalix.keyprocedure.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.filter.TaskCountLoader;
import cn.nordalix.keyprocedure.manager.AreaManager;
import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;
import cn.nordalix.keyprocedure.binding.AreaPathBinding;
import cn.nordalix.keyprocedure.domain.biz.TaskFilterCondition;
import cn.nordalix.keyprocedure.adapter.AreaTaskCountAdapter;
import cn.nordalix.keyprocedure.adapter.KeyProTaskAdapter;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.dialog.LoadingDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class AreaTaskListLayout extends LinearLayout {
    /**
     * Snapshots of the shown area list, one per level descended; each is pushed with a pathAreas
     * entry and popped with it on back.
     */
    private Stack<List<Area>> areaStack = new Stack<>();
    private List<Area> pathAreas = new LinkedList<>();
    private View rootView;
    private AreaPathBinding binding;
    private AreaTaskCountAdapter areaAdapter;
    private KeyProTaskAdapter taskAdapter;

    /**
     * Non-null while the task list shows this area's own tasks; it also ends the breadcrumb and
     * takes precedence over the path for the info icon.
     */
    private Area selfArea = null;
    private OnAreaTaskOpenListener openListener;
    /**
     * Adapter position of the last task handed to the listener, kept until notifySelectedTask
     * rebinds that row.
     */
    private Integer selectedTaskPosition = null;
    private List<Area> currentAreas = new ArrayList<>();
    private TaskFilterCondition filterCondition;

    public AreaTaskListLayout(Context context) {
        this(context, null);
    }

    /**
     * Nothing is inflated here; binding and both adapters stay null until initViews is called.
     */
    public AreaTaskListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rebinds only the area adapter; the task list is driven separately through selectSelfArea.
     */
    private void refreshAreaData() {
        areaAdapter.setList(currentAreas);
    }

    /**
     * Gives the area the info icon refers to: selfArea when set, otherwise the last breadcrumb
     * entry, or null at the root. With path [A, B] and selfArea C it returns C; without selfArea
     * it returns B.
     */
    private Area getPathLastAreaNode() {
        if (pathAreas.isEmpty() && selfArea == null) {
            return null;
        }
        Area curSelfArea = selfArea;
        if (curSelfArea != null) {
            return curSelfArea;
        }
        return pathAreas.get(pathAreas.size() - 1);
    }

    /**
     * Rebuilds the breadcrumb: path names joined by "/", the last one in base_text_black_3 and
     * earlier ones in the secondary color, then in task mode a dash and the self area's label once
     * its task count arrives. The card is hidden at the root.
     */
    private void refreshPathLabel() {
        if (pathAreas.size() <= 0 && selfArea == null) {
            binding.cvAreaPathRoot.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(binding.cvAreaPathRoot, View.GONE);
        } else {
            binding.cvAreaPathRoot.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(binding.cvAreaPathRoot, View.VISIBLE);
            binding.tvAreaPath.setText("");
            // The icon listener is reattached on each refresh and resolves the area at tap time,
            // so it follows later navigation.
            binding.ivAreaInfo.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (openListener != null) {
                        Area area = getPathLastAreaNode();
                        if (area != null) {
                            openListener.onSelfAreaClicked(area.getId());
                        }
                    }
                }
            });
            for (int i = 0; i < pathAreas.size(); i++) {
                String text = pathAreas.get(i).getName();
                if (i != 0) {
                    text = "/" + text;
                }
                if (i == pathAreas.size() - 1) {
                    SpannableString span = new SpannableString(text);
                    int color = getContext().getResources().getColor(R.color.base_text_black_3);
                    span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    binding.tvAreaPath.append(span);
                } else {
                    SpannableString span = new SpannableString(text);
                    int color = getContext().getResources().getColor(R.color.theme_secondary_text);
                    span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    binding.tvAreaPath.append(span);
                }
            }
            if (selfArea != null) {
                // Captured so the asynchronous count can be checked against the self area that is
                // current when it arrives.
                final Area requestedArea = selfArea;
                // Counts are cached under a key per area; loadAreas clears that cache before
                // reloading.
                String cacheKey = "AREA_SELF_" + selfArea.getId();
                TaskFilterCondition conditionForArea = KeyProTaskService.getInstance().copyConditionForArea(selfArea.getId(), filterCondition, false);
                // The count comes back through this callback, so the self-area label is appended
                // after the path text and possibly after this method has returned.
                TaskCountLoader.INSTANCE.loadTaskCount(cacheKey, binding.tvAreaPath, conditionForArea, new TaskCountLoader.LoadCallback() {

                    @Override
                    public void onLoadStarted(TextView destView) {
                    }

                    @Override
                    public void onLoadFinished(TextView destView, int taskCount) {
                        // Drops a stale count: if task mode was left or another area chosen
                        // meanwhile, the reference no longer matches and nothing is appended.
                        if (selfArea != requestedArea) {
                            return;
                        }
                        // E.g. area "B" with count 4 gives "B-" followed by
                        // keyprocedure_self_area_task_count formatted with "4".
                        String selfAreaLabel = requestedArea.getName() + "-" + getContext().getString(R.string.keyprocedure_self_area_task_count, "" + taskCount);
                        // With path [A] and self area B the card reads "A-B-" plus that count
                        // text; with an empty path the dash is left out.
                        if (pathAreas.size() > 0) {
                            binding.tvAreaPath.append("-");
                        }
                        binding.tvAreaPath.append(selfAreaLabel);
                    }
                });
            }
        }
    }

    /**
     * Enters or leaves task mode. Null empties the task list; otherwise the task adapter gets a
     * clone of the page filter narrowed to the area's id. List visibility and the breadcrumb are
     * left to the caller.
     */
    private void selectSelfArea(Area area) {
        selfArea = area;
        if (area == null) {
            taskAdapter.setList(Collections.emptyList());
        } else {
            TaskFilterCondition condition = filterCondition.clone();
            condition.setAreaId(area.getId());
            taskAdapter.setFilterCondition(condition);
        }
    }

    /**
     * Shows exactly one of the two lists: tasks when true, areas when false.
     */
    private void setTaskRecyclerViewVisible(boolean isTask) {
        if (isTask) {
            binding.rvTask.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(binding.rvTask, View.VISIBLE);
            binding.rvArea.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(binding.rvArea, View.GONE);
        } else {
            binding.rvTask.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(binding.rvTask, View.GONE);
            binding.rvArea.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(binding.rvArea, View.VISIBLE);
        }
    }

    /**
     * Calls selectAllTasks on the adapter behind whichever list is showing, judged by the area
     * list's visibility.
     */
    public void loadMore() {
        if (binding.rvArea.getVisibility() == View.VISIBLE) {
            areaAdapter.selectAllTasks();
        } else {
            taskAdapter.selectAllTasks();
        }
    }

    public void setOnAreaTaskOpenListener(OnAreaTaskOpenListener listener) {
        this.openListener = listener;
    }

    /**
     * Must be called once before the other public methods: stores the filter, inflates the layout
     * into this view, and builds both adapters and their listeners.
     */
    public void initViews(TaskFilterCondition condition) {
        this.filterCondition = condition;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        binding = DataBindingUtil.inflate(inflater, R.layout.keyprocedure_layout_area_task_list, this, true);
        rootView = binding.getRoot();
        // Back navigation: one tap leaves task mode if active, otherwise pops one drill level.
        binding.cvAreaPathRoot.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 先退出本区域任务，否则返回上一级区域
                if (selfArea != null) {
                    selectSelfArea(null);
                    setTaskRecyclerViewVisible(false);
                    refreshPathLabel();
                    refreshAreaData();
                } else {
                    if (pathAreas.size() > 0) {
                        pathAreas.remove(pathAreas.size() - 1);
                        selectSelfArea(null);
                    }
                    refreshPathLabel();
                    // The path and stack pops are guarded separately; each drill pushes onto both
                    // together, so they stay paired.
                    if (!areaStack.isEmpty()) {
                        currentAreas.clear();
                        currentAreas.addAll(areaStack.pop());
                    }
                    refreshAreaData();
                }
            }
        });

        areaAdapter = new AreaTaskCountAdapter(getContext(), null, condition);
        binding.rvArea.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvArea.setAdapter(areaAdapter);
        areaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Area area = areaAdapter.getData().get(position);
                drillIntoArea(area);
            }
        });
        // Both the own-task count and the selection checkbox go to the child-click listener
        // instead of the row click; only the count is handled below.
        areaAdapter.addChildClickViewIds(new int[]{R.id.tv_self_task_count, R.id.cb_select});
        areaAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_self_task_count) {
                    // Task mode is entered only for an area the adapter reports as having tasks;
                    // the path and stack stay unchanged.
                    if (areaAdapter.hasTasks(position)) {
                        Area area = areaAdapter.getItem(position);
                        selectSelfArea(area);
                        refreshPathLabel();
                        setTaskRecyclerViewVisible(true);
                    }
                }
            }
        });

        taskAdapter = new KeyProTaskAdapter(getContext(), null, true);
        binding.rvTask.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvTask.setAdapter(taskAdapter);
        taskAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // In select mode a row tap opens nothing here.
                if (taskAdapter.isSelectMode()) {
                    return;
                }
                KeyProTask task = taskAdapter.getData().get(position);
                // A task without a category is not opened; a toast tells the user why.
                if (task.getCategory() == null) {
                    ToastUtil.showToast(getContext(), R.string.keyprocedure_no_related_category);
                    return;
                }
                if (openListener != null) {
                    openListener.onTaskOpened(task.getId());
                    // The position is recorded only when a listener took the task, so
                    // notifySelectedTask has a row to rebind.
                    selectedTaskPosition = position;
                }
            }
        });
    }

    /**
     * Resets to the root for a new filter. The count cache is cleared first so old counts are not
     * reused, and the loading dialog covers the background query.
     */
    public void loadAreas(final TaskFilterCondition condition) {
        this.filterCondition = condition;
        TaskCountLoader.INSTANCE.clearCountCache();
        LoadingDialog.getInstance().show(getContext());
        Observable.create(new ObservableOnSubscribe<List<Area>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Area>> e) throws Exception {
                // Runs on an io thread and reads the field assigned above, not the parameter.
                e.onNext(AreaManager.getInstance().findAreasForTask(filterCondition));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Area>>() {
                    @Override
                    public void accept(List<Area> areas) throws Exception {
                        // Back on the main thread every navigation state is reset and the area
                        // list is shown before the dialog is dismissed.
                        areaAdapter.setFilterCondition(filterCondition);
                        currentAreas.clear();
                        currentAreas.addAll(areas);
                        areaStack.clear();
                        pathAreas.clear();
                        selfArea = null;
                        refreshPathLabel();
                        refreshAreaData();
                        selectSelfArea(null);
                        setTaskRecyclerViewVisible(false);
                        LoadingDialog.getInstance().dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure only the dialog is dismissed; the previous areas and path
                        // stay as they were.
                        throwable.printStackTrace();
                        LoadingDialog.getInstance().dismiss();
                    }
                });
    }

    /**
     * Rebinds the last opened task row once; does nothing unless task mode is active and a
     * position was recorded.
     */
    public void notifySelectedTask() {
        if (selfArea == null || selectedTaskPosition == null) {
            return;
        }

        int position = selectedTaskPosition;
        taskAdapter.notifyItemChanged(position);
        selectedTaskPosition = null;
    }

    /**
     * Fetches the area's children on an io thread with the page filter, then on the main thread
     * either shows the area's own tasks or descends one level.
     */
    private void drillIntoArea(final Area area) {
        LoadingDialog.getInstance().show(getContext());
        Observable.create(new ObservableOnSubscribe<List<Area>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Area>> e) throws Exception {
                e.onNext(AreaManager.getInstance().findChildAreasForTask(area, filterCondition));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Area>>() {
                    @Override
                    public void accept(List<Area> children) throws Exception {
                        // 没有子区域时直接展示本区域的任务
                        if (children.isEmpty()) {
                            // A leaf becomes the self area without joining the path, so one back
                            // tap returns to the list it was tapped in.
                            selectSelfArea(area);
                            refreshPathLabel();
                            setTaskRecyclerViewVisible(true);
                            LoadingDialog.getInstance().dismiss();
                        } else {
                            pathAreas.add(area);
                            refreshPathLabel();
                            // A copy is pushed because currentAreas is cleared and refilled in
                            // place next.
                            areaStack.push(new ArrayList<>(currentAreas));

                            if (!children.isEmpty()) {
                                currentAreas.clear();
                                currentAreas.addAll(children);
                            }

                            selectSelfArea(null);
                            refreshAreaData();
                            LoadingDialog.getInstance().dismiss();
                        }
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
     * Both adapters enter selection with the same set of task ids.
     */
    public void setSelectedTaskIds(Set<Long> selectedTaskIds) {
        areaAdapter.enterBatchMode(selectedTaskIds);
        taskAdapter.enterSelectMode(selectedTaskIds);
    }

    /**
     * Leaves batch mode in the area adapter and resets the task adapter's selection.
     */
    public void refreshAdapters() {
        areaAdapter.exitBatchMode();
        taskAdapter.resetSelection();
    }

    /**
     * onTaskOpened gets the id of a tapped task; onSelfAreaClicked gets the id from
     * getPathLastAreaNode when the breadcrumb's info icon is tapped.
     */
    public interface OnAreaTaskOpenListener {
        void onTaskOpened(Long taskId);

        void onSelfAreaClicked(Long areaId);
    }

}
