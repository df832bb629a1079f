/*
 * Builds an issue filter panel from a fixed set of child filter views plus category-label views
 * added at run time, and keeps a count of matching issues up to date. Every child's selection
 * listener copies its selection into one shared IssueFilterCondition and then calls initViews(),
 * which counts matching issues on an IO thread and shows the number through setFilterCount on the
 * main thread. The constructor only finds and wires the children. setIssueCondition must run
 * before any selection change, because the listeners call setters on the condition field directly.
 * Category types and label classes are queried in the background and pushed into their views on
 * the main thread.
 */
package cn.nordalix.house.widget.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import cn.nordalix.bizcore.db.session.SqlUtils;
import cn.nordalix.bizcore.db.dataobject.common.CategoryLabelCls;
import cn.nordalix.bizcore.db.dataobject.common.CategoryType;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.dataobject.house.HouseTask;
import cn.nordalix.bizcore.entity.biz.TimeScope;
import cn.nordalix.bizcore.entity.condition.UserFilterCondition;
import cn.nordalix.bizcore.service.base.CategoryLabelService;
import cn.nordalix.bizcore.service.base.CategoryTypeService;
import cn.nordalix.bizcore.service.base.TeamService;
import cn.nordalix.bizcore.service.base.UserService;
import cn.nordalix.house.R;
import cn.nordalix.house.biz.helper.AppointHelper;
import cn.nordalix.house.biz.service.HouseIssueService;
import cn.nordalix.house.biz.service.task.TaskService;
import cn.nordalix.house.category.TaskTypeMapper;
import cn.nordalix.house.domain.condition.IssueFilterCondition;
import cn.nordalix.house.domain.condition.TaskFilterCondition;
import cn.nordalix.house.domain.config.IssueFilterViewConfig;
import cn.nordalix.house.ui.activity.issue.SearchIssueActivity;
import cn.nordalix.house.widget.filter.property.CategoryLabelFilterView;
import cn.nordalix.house.widget.filter.property.CategoryTypeFilterView;
import cn.nordalix.house.widget.filter.property.CheckTimeFilterView;
import cn.nordalix.house.widget.filter.property.CheckerFilterView;
import cn.nordalix.house.widget.filter.property.DestroyTimeFilterView;
import cn.nordalix.house.widget.filter.property.RefundFilterView;
import cn.nordalix.house.widget.filter.property.RepairFinishTimeFilterView;
import cn.nordalix.house.widget.filter.property.RepairTimeFilterView;
import cn.nordalix.house.widget.filter.property.RepairerFilterView;
import cn.nordalix.house.widget.filter.property.RepairerFollowersFilterView;
import cn.nordalix.house.widget.filter.property.ReturnDownFilterView;
import cn.nordalix.house.widget.filter.property.SeriousLevelFilterView;
import cn.nordalix.house.widget.filter.property.TaskFilterView;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.widget.filter.BaseConditionFilterView;
import cn.nordalix.widget.filter.OnClearListener;
import cn.nordalix.widget.filter.OnSelectionChangedListener;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds references to each child filter view so that setIssueCondition, onReset and the user-id
 * getters can reach them after the constructor has wired them.
 */
public class IssueFilterView extends BaseConditionFilterView {
    private CategoryTypeFilterView categoryTypeFilterView;
    private LinearLayout labelLayout;
    private RepairerFilterView repairerFilterView;
    private RepairerFollowersFilterView repairerFollowersFilterView;
    private RepairTimeFilterView repairTimeFilterView;
    private CheckerFilterView checkerFilterView;
    private CheckTimeFilterView checkTimeFilterView;
    private RepairFinishTimeFilterView repairFinishTimeFilterView;
    private DestroyTimeFilterView destroyTimeFilterView;
    private SeriousLevelFilterView seriousLevelFilterView;
    private TaskFilterView taskFilterView;
    private RefundFilterView refundFilterView;
    private ReturnDownFilterView returnDownFilterView;
    private TextView searchView;

    /**
     * The one condition object that every selection listener writes into and that initViews()
     * counts against. It is null until one of the setIssueCondition overloads assigns it.
     */
    private IssueFilterCondition issueFilterCondition;
    /**
     * These services are looked up through ARouter once, when the view is constructed, and then
     * reused for every query.
     */
    private TaskService taskService = ARouter.getInstance().navigation(TaskService.class);
    private UserService userService = ARouter.getInstance().navigation(UserService.class);
    private TeamService teamService = ARouter.getInstance().navigation(TeamService.class);
    private CategoryTypeService categoryTypeService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryTypeService.class);
    private CategoryLabelService categoryLabelService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryLabelService.class);

    private FragmentManager fragmentManager;

    /**
     * Passed unchanged, together with care, to AppointHelper.buildFilterCondition on each recount.
     * Only the three-argument setIssueCondition assigns it.
     */
    private List<Integer> selectedIds;
    /**
     * Also goes into AppointHelper.buildFilterCondition, so changing it through setCare changes
     * the count that is shown.
     */
    private boolean care;
    /**
     * Holds the latest label-loading subscription so that a reload can dispose it before clearing
     * labelLayout. Without this, a slower earlier load could still append its views after the
     * layout has been cleared.
     */
    private Disposable labelLoadDisposable;

    /**
     * Uses the three-argument constructor with the repairer and follower views shown.
     */
    public IssueFilterView(Context context, FragmentManager fragmentManager) {
        this(context, fragmentManager, true);
    }

    /**
     * isShowRepairer is a Boolean but is unboxed when initViews(boolean) is called, so passing
     * null throws a NullPointerException. This constructor does not run a count.
     */
    public IssueFilterView(Context context, FragmentManager fragmentManager, Boolean isShowRepairer) {
        super(context);

        this.fragmentManager = fragmentManager;

        initViews(isShowRepairer);
    }

    /**
     * Stores the flag first and then recounts, so the next count is built with the new value.
     */
    public void setCare(boolean care) {
        this.care = care;
        initViews();
    }

    /**
     * Returns null, not an empty string, when no checker is selected; otherwise the selected nodes
     * are joined by userService. The two getters below follow the same rule for repairers and
     * followers.
     */
    public String getCheckerUserIdsStr() {
        String checkerUserIds = null;
        if (!checkerFilterView.getNodeList().isEmpty()) {
            checkerUserIds = userService.joinUserIds(checkerFilterView.getNodeList());
        }
        return checkerUserIds;
    }

    public String getUserIdsStr() {
        String ids = null;
        if (!repairerFilterView.getNodeList().isEmpty()) {
            ids = userService.joinUserIds(repairerFilterView.getNodeList());
        }
        return ids;
    }

    public String getFollowerUserIdsStr() {
        String ids = null;
        if (!repairerFollowersFilterView.getNodeList().isEmpty()) {
            ids = userService.joinUserIds(repairerFollowersFilterView.getNodeList());
        }
        return ids;
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.house_layout_issue_condition_filter_view;
    }

    /**
     * Left empty because all child lookup and wiring happens in initViews(boolean), which the
     * constructor calls.
     */
    @Override
    protected void initContent() {

    }

    /**
     * Forwards the listener to the checker child. It must be called after construction, since the
     * child is found in the constructor.
     */
    public void setCheckerResultListener(OnClearListener listener) {
        checkerFilterView.setResultListener(listener);
    }

    public void setRepairerFollowersResultListener(OnClearListener listener) {
        repairerFollowersFilterView.setResultListener(listener);
    }

    public void setRepairerResultListener(OnClearListener listener) {
        repairerFilterView.setResultListener(listener);
    }

    /**
     * Height is bottom minus top, and the top edge becomes the top margin. For example, top 200
     * and bottom 1400 give a 1200-pixel-high, full-width view placed 200 pixels down. A zero or
     * negative height leaves the current layout params as they are.
     */
    public void setFilterViewHeight(Rect rect) {
        if (rect.bottom - rect.top > 0) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    rect.bottom - rect.top);
            lp.setMargins(0, rect.top, 0, 0);
            setLayoutParams(lp);
        }
    }

    /**
     * Finds each child by id and attaches a listener. Every listener follows the same order: read
     * the child's selection, store it in issueFilterCondition, then call initViews() to recount.
     * The recount has to come after the store so that the count reflects the new selection.
     */
    private void initViews(boolean isShowRepairer) {
        searchView = findViewById(R.id.tv_search);

        categoryTypeFilterView = findViewById(R.id.category_type_filter_view);
        categoryTypeFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                // The value returned by initView() is stored as the flag for querying issues with
                // no category type, and the selected items are stored as the type list.
                issueFilterCondition.setQueryUnassignedCategoryType(categoryTypeFilterView.initView());
                issueFilterCondition.setCategoryTypeList(categoryTypeFilterView.getSelectedItems());
                initViews();
            }
        });

        labelLayout = findViewById(R.id.layout_label);

        repairerFilterView = findViewById(R.id.repairer_filter_view);
        // Only the constructor argument can show this view. setIssueCondition may hide it later
        // but never makes it visible again.
        repairerFilterView.setVisibility(isShowRepairer ? View.VISIBLE : View.GONE);
        repairerFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                issueFilterCondition.setQueryUnassignedRepairer(repairerFilterView.initView());
                issueFilterCondition.setRepairerIdList(repairerFilterView.getSelectedItems());
                initViews();
            }
        });

        repairerFollowersFilterView = findViewById(R.id.repairer_followers_filter_view);
        repairerFollowersFilterView.setVisibility(isShowRepairer ? View.VISIBLE : View.GONE);
        repairerFollowersFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                issueFilterCondition.setQueryUnassignedRepairerFollowers(repairerFollowersFilterView.initView());
                issueFilterCondition.setRepairerFollowersIdList(repairerFollowersFilterView.getSelectedItems());
                initViews();
            }
        });

        repairTimeFilterView = findViewById(R.id.repair_time_filter_view);
        repairTimeFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                // A non-null selection replaces only the time-scope list. A null selection clears
                // both the list and the repair-empty flag.
                List<TimeScope> timeScopes = repairTimeFilterView.getSelectedItems();
                if (timeScopes != null) {
                    issueFilterCondition.setTimeScopeList(timeScopes);
                } else {
                    issueFilterCondition.setTimeScopeList(null);
                    issueFilterCondition.setRepairEmpty(null);
                }
                initViews();
            }
        });

        checkerFilterView = findViewById(R.id.checker_filter_view);
        checkerFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                issueFilterCondition.setCheckerIdList(checkerFilterView.getSelectedItems());
                initViews();
            }
        });

        checkTimeFilterView = findViewById(R.id.check_time_filter_view);
        // Each time-picker child receives the fragment manager from the constructor before its
        // listener is attached.
        checkTimeFilterView.setup(fragmentManager);
        checkTimeFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                issueFilterCondition.setCheckTime(checkTimeFilterView.getSelectedItem());
                initViews();
            }
        });

        repairFinishTimeFilterView = findViewById(R.id.repair_finish_time_filter_view);
        repairFinishTimeFilterView.setup(fragmentManager);
        repairFinishTimeFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                issueFilterCondition.setRepairFinishTime(repairFinishTimeFilterView.getSelectedItem());
                initViews();
            }
        });

        destroyTimeFilterView = findViewById(R.id.destroy_time_filter_view);
        destroyTimeFilterView.setup(fragmentManager);
        destroyTimeFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                issueFilterCondition.setDestroyTime(destroyTimeFilterView.getSelectedItem());
                initViews();
            }
        });

        seriousLevelFilterView = findViewById(R.id.serious_level_filter_view);
        seriousLevelFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                // The selected levels are stored as the serious-level list. The refund and
                // return-down listeners below do the same with their own lists.
                List<Integer> issueLevels = seriousLevelFilterView.getSelectedItems();
                issueFilterCondition.setSeriousList(issueLevels);
                initViews();
            }
        });

        taskFilterView = findViewById(R.id.task_filter_view);
        taskFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                issueFilterCondition.setTaskIds(taskFilterView.getSelectedItems());
                initViews();
            }
        });

        refundFilterView = findViewById(R.id.refund_filter_view);
        refundFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                List<Integer> refundList = refundFilterView.getSelectedItems();
                issueFilterCondition.setRefundList(refundList);
                initViews();
            }
        });
        returnDownFilterView = findViewById(R.id.return_down_filter_view);
        returnDownFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                List<Integer> returnDownList = returnDownFilterView.getSelectedItems();
                issueFilterCondition.setReturnDownList(returnDownList);
                initViews();
            }
        });
    }

    /**
     * Runs on the IO thread while labels load. It first gathers root category keys. With no task
     * id, these come from every task of the current task types in the project; with a task id,
     * they come from that single task only. It then keeps the current team's label classes that
     * are visible for the project and have at least one mapping under those roots. If the service
     * returns null, or the task id matches no task, the result is empty.
     */
    private List<CategoryLabelCls> findCategoryLabels(IssueFilterCondition issueFilterCondition) {
        long groupId = teamService.getCurrentTeamId();
        List<CategoryLabelCls> categoryLabelClsList = categoryLabelService.getLabelClassesByGroupId(groupId);
        List<CategoryLabelCls> returnList = new ArrayList();
        List<String> rootCategoryList = new ArrayList<>();
        // The project id is wrapped in a one-element list because TaskFilterCondition takes a list
        // of project ids.
        if (issueFilterCondition.getTaskId() == null) {
            TaskFilterCondition build = new TaskFilterCondition();
            List<Long> projectIds = new ArrayList<>();
            projectIds.add(issueFilterCondition.getProjectId());
            build.setProjectIds(projectIds);
            build.setCategoryClsList(TaskTypeMapper.getCurrentTypeIds());
            List<HouseTask> list = taskService.queryTasks(build);
            for (HouseTask task : list) {
                rootCategoryList.add(task.getRoot_category_key());
            }
        } else {
            HouseTask currentTask = taskService.getTaskById(issueFilterCondition.getTaskId());
            if (currentTask != null) {
                rootCategoryList.add(currentTask.getRoot_category_key());
            }
        }
        if (categoryLabelClsList != null) {
            List<Long> visibleLabelClsIds = HouseIssueService.getInstance().getVisibleLabelClsIds(issueFilterCondition.getProjectId());
            for (CategoryLabelCls cate : categoryLabelClsList) {
                // Both tests must pass: the class id must be among the project's visible ids, and
                // a non-empty mapping must exist for the collected root keys.
                if (visibleLabelClsIds.contains(cate.getId()) &&
                        !ListUtils.isEmpty(categoryLabelService.findMapsByRootMapped(rootCategoryList, cate.getId()))) {
                    returnList.add(cate);
                }
            }
        }
        return returnList;
    }

    /**
     * Disposes any earlier load and clears labelLayout right away on the calling thread. It then
     * queries label classes and their labels on the IO thread. Back on the main thread, it adds
     * one CategoryLabelFilterView per class in the order the classes came back.
     */
    private void loadCategoryLabelViews(final IssueFilterCondition issueFilterCondition) {
        if (labelLoadDisposable != null) {
            labelLoadDisposable.dispose();
        }
        labelLayout.removeAllViews();
        // Filled on the IO thread and read on the main thread only after onNext has delivered the
        // class list, so every class in that list already has its entry.
        final Map<Long, List> labelMap = new HashMap<>();


        labelLoadDisposable = Observable.create(new ObservableOnSubscribe<List<CategoryLabelCls>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CategoryLabelCls>> emitter) throws Exception {
                List<CategoryLabelCls> labelClasses = findCategoryLabels(issueFilterCondition);
                for (CategoryLabelCls categoryLabelCls : labelClasses) {
                    labelMap.put(categoryLabelCls.getId(), categoryLabelService.getLabelsByClsId(categoryLabelCls.getId()));
                }
                emitter.onNext(labelClasses);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CategoryLabelCls>>() {
                    @Override
                    public void accept(List<CategoryLabelCls> categoryLabelClses) throws Exception {
                        for (CategoryLabelCls categoryLabelCls : categoryLabelClses) {
                            // Copied into a final local so the listener below keeps this class's
                            // id after the loop moves on.
                            final long labelClsId = categoryLabelCls.getId();
                            CategoryLabelFilterView labelFilterView = new CategoryLabelFilterView(getContext(), categoryLabelCls.getName());
                            labelFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
                                @Override
                                public void onSelectionChanged() {
                                    // The listener writes to the field issueFilterCondition, so if
                                    // the condition is replaced later, label changes go to the new
                                    // object. The prefill at refreshItems below uses the parameter
                                    // passed at load time.
                                    IssueFilterView.this.issueFilterCondition.updateIsQueryUnassignedCategoryLabel(labelClsId,
                                            labelFilterView.initView());
                                    IssueFilterView.this.issueFilterCondition.updateCategoryLabelList(labelClsId,
                                            labelFilterView.getSelectedItems());
                                    initViews();
                                }
                            });
                            // Prefills the view with this class's labels, its saved selection and
                            // its unassigned flag, each looked up by class id. If no entry exists
                            // for that id, Map.get returns null.
                            labelFilterView.refreshItems(labelMap.get(categoryLabelCls.getId()),
                                    issueFilterCondition.getCategoryLabelList().get(labelClsId),
                                    issueFilterCondition.getIsQueryUnassignedCategoryLabel().get(labelClsId));

                            labelLayout.addView(labelFilterView);
                        }
                    }
                });
    }

    /**
     * Queries the team's category types on the IO thread and refreshes the type view on the main
     * thread with the saved selection and unassigned flag. No disposable is kept, so each call
     * starts an independent subscription.
     */
    private void loadCategoryTypes(final IssueFilterCondition issueFilterCondition) {
        Observable.create(new ObservableOnSubscribe<List<CategoryType>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CategoryType>> emitter) throws Exception {
                emitter.onNext(
                        categoryTypeService.listByGroupId(
                                teamService.getCurrentTeamId()));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CategoryType>>() {
                    @Override
                    public void accept(List<CategoryType> categoryTypeList) throws Exception {
                        categoryTypeFilterView.refreshItems(categoryTypeList,
                                issueFilterCondition.getCategoryTypeList(),
                                issueFilterCondition.getQueryUnassignedCategoryType());
                    }
                });
    }

    /**
     * Resets only the children that are CategoryLabelFilterView instances, checking each child of
     * labelLayout by index.
     */
    private void resetCategoryLabelViews() {
        for (int i = 0; i < labelLayout.getChildCount(); i++) {
            if (labelLayout.getChildAt(i) instanceof CategoryLabelFilterView) {
                ((CategoryLabelFilterView) labelLayout.getChildAt(i)).resetSelection();
            }
        }
    }

    /**
     * Resets every child. The type and label views use resetSelection, the repairer and follower
     * views use clearSelection, and the rest use initView. This method does not write to
     * issueFilterCondition itself.
     */
    @Override
    protected void onReset() {
        categoryTypeFilterView.resetSelection();
        resetCategoryLabelViews();
        repairerFilterView.clearSelection();
        repairerFollowersFilterView.clearSelection();
        repairTimeFilterView.initView();
        checkerFilterView.initView();
        checkTimeFilterView.initView();
        repairFinishTimeFilterView.initView();
        destroyTimeFilterView.initView();
        seriousLevelFilterView.initView();
        taskFilterView.initView();
        refundFilterView.initView();
        returnDownFilterView.initView();
    }

    // type: 1 = checker, 2 = repairer, 3 = repairer followers
    public void setUsersByType(String ids, int type) {
        // Parses the id string into a list of longs and queries those users. The list then goes to
        // the view chosen by type. Any other type still runs the query and then drops the result.
        UserFilterCondition build = new UserFilterCondition();
        build.setIdList(SqlUtils.parseLongIds(ids));
        List<User> userList = userService.queryUsers(build);
        switch (type) {
            case 1:
                checkerFilterView.setNodeList(userList);
                break;
            case 2:
                repairerFilterView.setUsers(userList);
                break;
            case 3:
                repairerFollowersFilterView.setUsers(userList);
                break;
            default:
                break;
        }
    }

    /**
     * Order matters here. It stores the condition and selectedIds, queries the project's tasks,
     * applies the config's visibility, starts the type and label loads, recounts, and finally sets
     * the search click action. tasksIds is captured by the click lambda, so the search uses the
     * task list from this call.
     */
    public void setIssueCondition(IssueFilterCondition filterCondition, IssueFilterViewConfig config, List<Integer> selectedIds) {
        issueFilterCondition = filterCondition;
        this.selectedIds = selectedIds;

        List<Long> projectIds = new ArrayList<>();
        projectIds.add(filterCondition.getProjectId());
        TaskFilterCondition build = new TaskFilterCondition();
        build.setProjectIds(projectIds);
        build.setCategoryClsList(TaskTypeMapper.getCurrentTypeIds());
        List<HouseTask> houseTasks = taskService.queryTasks(build);
        List<Long> tasksIds = new ArrayList<>();
        for (HouseTask houseTask : houseTasks) {
            tasksIds.add(houseTask.getTask_id());
        }

        if (config.isShowTaskFilter()) {
            // Fills the task view only if it holds no tasks yet. updateTaskFilter, by contrast,
            // replaces the tasks unconditionally.
            taskFilterView.setTasksIfEmpty(houseTasks);
        } else {
            taskFilterView.setVisibility(View.GONE);
        }

        // The checker is the only child this method can make visible again. The repairer,
        // repair-time and search views are only ever hidden here.
        if (!config.isShowChecker()) {
            checkerFilterView.setVisibility(View.GONE);
        } else {
            checkerFilterView.setVisibility(View.VISIBLE);
        }

        if (!config.isShowRepairer()) {
            repairerFilterView.setVisibility(View.GONE);
        }

        if (!config.isShowRepairTime()) {
            repairTimeFilterView.setVisibility(View.GONE);
        }

        if (!config.isShowSearch()) {
            searchView.setVisibility(View.GONE);
        }

        loadCategoryTypes(filterCondition);
        loadCategoryLabelViews(filterCondition);
        initViews();

        // The context is cast to Activity, so the view must be built with an Activity context;
        // otherwise a click throws ClassCastException.
        searchView.setOnClickListener(v ->
        {
            Long projectId = filterCondition.getProjectId();
            SearchIssueActivity.Companion.start((Activity) getContext(), projectId, tasksIds);
        });

    }

    /**
     * Builds the effective condition from care, selectedIds and issueFilterCondition, counts
     * matching issues on the IO thread, and passes the number to setFilterCount on the main
     * thread. Each call starts its own subscription and none is disposed.
     */
    public void initViews() {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                IssueFilterCondition filterCondition = AppointHelper.buildFilterCondition(care, selectedIds, issueFilterCondition);
                emitter.onNext(HouseIssueService.getInstance().countIssues(filterCondition));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        setFilterCount(integer);
                    }
                });
    }

    /**
     * Re-queries the project's tasks of the current task types and replaces the task view's list,
     * whether or not it was empty.
     */
    public void updateTaskFilter(IssueFilterCondition filterCondition) {
        List<Long> projectIds = new ArrayList<>();
        projectIds.add(filterCondition.getProjectId());
        TaskFilterCondition build = new TaskFilterCondition();
        build.setProjectIds(projectIds);
        build.setCategoryClsList(TaskTypeMapper.getCurrentTypeIds());
        List<HouseTask> houseTasks = taskService.queryTasks(build);
        List<Long> tasksIds = new ArrayList<>();
        for (HouseTask houseTask : houseTasks) {
            tasksIds.add(houseTask.getTask_id());
        }
        taskFilterView.setTasks(houseTasks);
    }

    /**
     * Only swaps the condition object. It does not reload types or labels, change visibility,
     * touch selectedIds or recount.
     */
    public void setIssueCondition(IssueFilterCondition issueCondition) {
        issueFilterCondition = issueCondition;
    }

}
