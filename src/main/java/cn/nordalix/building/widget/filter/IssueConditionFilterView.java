/*
 * Gathers the issue filter sub views into one panel that edits a shared IssueFilterCondition and
 * shows how many issues match it. Each sub view's change listener copies its selection into
 * filterCondition and calls initViews. initViews counts the matching issues off the main thread
 * and passes the result to setFilterCount. The constructor wires the listeners, so setCondition
 * must supply filterCondition before any sub view reports a change, and setShowArea must be called
 * before setCondition for the area view to be hidden. onReset returns every sub view to its
 * default, and each sub view that notifies starts its own recount.
 */
package cn.nordalix.building.widget.filter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.session.SqlUtils;
import cn.nordalix.bizcore.entity.biz.TimeScope;
import cn.nordalix.bizcore.entity.condition.UserFilterCondition;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.service.base.UserService;
import cn.nordalix.building.R;
import cn.nordalix.building.data.area.IssueManager;
import cn.nordalix.building.data.area.TaskRoleManager;
import cn.nordalix.building.data.area.UserHelper;
import cn.nordalix.building.data.area.UserSessionManager;
import cn.nordalix.bizcore.entity.biz.CategoryCheckItemNode;
import cn.nordalix.building.domain.biz.IssueFilterCondition;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.widget.filter.BaseConditionFilterView;
import cn.nordalix.widget.filter.OnClearListener;
import cn.nordalix.widget.filter.OnSelectionChangedListener;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class IssueConditionFilterView extends BaseConditionFilterView {

    private IssueStatusFilterView statusFilterView;
    private CategoryCheckItemListFilterView categoryFilterView;
    private AreaListFilterView areaFilterView;
    private RepairerFilterView repairerFilterView;
    private RepairFollowersFilterView repairFollowersFilterView;
    private RepairTimeFilterView repairTimeFilterView;
    private CheckerFilterView checkerFilterView;
    private CheckTimeFilterView checkTimeFilterView;
    private RepairFinishTimeFilterView repairFinishTimeFilterView;
    private DestroyTimeFilterView destroyTimeFilterView;
    private TaskFilterView taskFilterView;
    /**
     * Shared with the caller and changed in place by the listeners. It is null until setCondition
     * runs.
     */
    private IssueFilterCondition filterCondition;
    private Long currentUserId;
    private SearchClickListener searchClickListener;
    private FragmentManager fragmentManager;
    /**
     * Area scope built from setCondition's userId argument. It stays null when that argument is
     * null, and it is put back into the condition whenever the area selection is emptied.
     */
    private List<Long> areaIdPath;

    /**
     * When one of these flags is false, the matching listener ignores changes. setCondition also
     * hides the status, repair time and area views when their flags are false. repairerEnabled
     * gates both the repairer listener and the follower listener. Only taskEnabled and areaEnabled
     * are assigned outside these initializers.
     */
    private boolean statusEnabled = true;
    private boolean repairTimeEnabled = true;
    private boolean taskEnabled = true;
    private boolean repairerEnabled = true;
    private boolean areaEnabled = true;

    /**
     * Resolved through ARouter when the view is constructed. It is used to query users and to join
     * checker ids.
     */
    private UserService userService = ARouter.getInstance().navigation(UserService.class);

    public IssueConditionFilterView(Context context, FragmentManager fragmentManager, SearchClickListener searchClickListener) {
        super(context);
        this.searchClickListener = searchClickListener;
        this.fragmentManager = fragmentManager;
        initFilterViews();
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.building_layout_issue_condition_filter_view;
    }

    @Override
    protected void initContent() {
    }

    private void initFilterViews() {
        statusFilterView = findViewById(R.id.issue_status_filter_view);
        statusFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                if (!statusEnabled) return;
                filterCondition.setStatusList(statusFilterView.getSelectedItems());
                initViews();
            }
        });

        categoryFilterView = findViewById(R.id.category_check_item_list_filter_view);
        categoryFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                List<CategoryCheckItemNode> selectedNodes = categoryFilterView.getSelectedItems();
                List<String> categoryKeys = new ArrayList<>();
                List<String> checkItemKeys = new ArrayList<>();
                // Nodes that carry a category become category keys, and the rest become check item
                // keys. An empty list is stored as null rather than as an empty list.
                for (CategoryCheckItemNode node : selectedNodes) {
                    if (node.getCategory() != null) {
                        categoryKeys.add(node.getKey());
                    } else {
                        checkItemKeys.add(node.getKey());
                    }
                }
                filterCondition.setCategoryKeyList(categoryKeys.isEmpty() ? null : categoryKeys);
                filterCondition.setCheckItemKeyList(checkItemKeys.isEmpty() ? null : checkItemKeys);
                initViews();
            }
        });

        areaFilterView = findViewById(R.id.area_list_filter_view);
        areaFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                if (!areaEnabled) return;
                List<Long> selectedAreaIds = areaFilterView.getSelectedItems();
                // An empty area selection falls back to areaIdPath, the scope given to
                // setCondition, instead of clearing the area condition.
                if (ListUtils.isEmpty(selectedAreaIds)) {
                    filterCondition.setAreaIdInPathList(areaIdPath);
                } else {
                    filterCondition.setAreaIdInPathList(selectedAreaIds);
                }
                initViews();
            }
        });

        repairerFilterView = findViewById(R.id.repairer_filter_view);
        repairerFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                if (!repairerEnabled) return;
                // The unassigned flag and the id list are written together on each change, so
                // deselecting unassigned also takes it out of the condition.
                filterCondition.setQueryUnassignedRepairer(repairerFilterView.isUnassignedSelected());
                filterCondition.setRepairerIdList(repairerFilterView.getSelectedItems());
                initViews();
            }
        });
        repairFollowersFilterView = findViewById(R.id.repair_followers_filter_view);
        repairFollowersFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                if (!repairerEnabled) return;
                filterCondition.setQueryUnassignedRepairFollowers(repairFollowersFilterView.isUnassignedSelected());
                filterCondition.setRepairFollowersIdList(repairFollowersFilterView.getSelectedItems());
                initViews();
            }
        });

        repairTimeFilterView = findViewById(R.id.repair_time_filter_view);
        repairTimeFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                if (!repairTimeEnabled) return;
                List<TimeScope> timeScopeList = repairTimeFilterView.getSelectedItems();
                // A null list means no repair time is chosen, so both the time scopes and
                // repairEmpty are cleared. A non-null list leaves repairEmpty as it was.
                if (timeScopeList != null) {
                    filterCondition.setTimeScopeList(timeScopeList);
                } else {
                    filterCondition.setTimeScopeList(null);
                    filterCondition.setRepairEmpty(null);
                }
                initViews();
            }
        });

        checkerFilterView = findViewById(R.id.checker_filter_view);
        checkerFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                filterCondition.setCheckerIdList(checkerFilterView.getSelectedItems());
                initViews();
            }
        });

        checkTimeFilterView = findViewById(R.id.check_time_filter_view);
        checkTimeFilterView.setup(fragmentManager);
        checkTimeFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                filterCondition.setCheckTime(checkTimeFilterView.getSelectedItem());
                initViews();
            }
        });
        repairFinishTimeFilterView = findViewById(R.id.repair_finish_time_filter_view);
        repairFinishTimeFilterView.initView(fragmentManager);
        repairFinishTimeFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                filterCondition.setRepairFinishTime(repairFinishTimeFilterView.getSelectedItem());
                initViews();
            }
        });
        destroyTimeFilterView = findViewById(R.id.destroy_time_filter_view);
        // setupView must come before the listener is set and before onReset. It creates the choice
        // state that initView uses, and it selects the default row without notifying.
        destroyTimeFilterView.setupView(fragmentManager);
        destroyTimeFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                filterCondition.setDestroyTime(destroyTimeFilterView.getSelectedItem());
                initViews();
            }
        });

        taskFilterView = findViewById(R.id.check_squad_filter_view);
        taskFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                if (!taskEnabled) return;
                filterCondition.setTaskIds(taskFilterView.getSelectedItems());
                initViews();
            }
        });
        // The search button only forwards to the callback. The listeners have already brought the
        // condition up to date.
        TextView tvSearch = findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchClickListener != null) {
                    searchClickListener.onSearchClick();
                }
            }
        });
    }

    @Override
    protected void onReset() {
        // The repairer and follower views are reset with resetSelection and the others with
        // initView. Each view that notifies runs its listener, so one reset can start several
        // count queries through initViews.
        statusFilterView.initView();
        categoryFilterView.initView();
        areaFilterView.initView();
        repairerFilterView.resetSelection();
        repairFollowersFilterView.resetSelection();
        repairTimeFilterView.initView();
        checkerFilterView.initView();
        checkTimeFilterView.initView();
        repairFinishTimeFilterView.initView();
        destroyTimeFilterView.initView();
        taskFilterView.initView();
    }

    public void setCondition(IssueFilterCondition filterCondition, Long userId, boolean isCheckSquadFilter) {
        this.filterCondition = filterCondition;
        this.taskEnabled = isCheckSquadFilter;
        // userId becomes the only entry of the area scope and is written straight into the
        // condition.
        if (userId != null) {
            areaIdPath = new ArrayList<>();
            areaIdPath.add(userId);
            this.filterCondition.setAreaIdInPathList(areaIdPath);
        }
        // currentUserId receives the session's project id. The role check below pairs it with the
        // user id kept in preferences.
        currentUserId = UserSessionManager.getInstance().getProjectId();
        // The checker view is hidden first, so a repeated call re-evaluates its visibility from
        // the current roles.
        checkerFilterView.setVisibility(View.GONE);
        Long weChatUserId = UserPreferences.getInstance().getUserId();
        // the checker filter is only shown for role type 10
        if (currentUserId != null && TaskRoleManager.getInstance().getProjectRoleTypes(weChatUserId, currentUserId).contains(10)) {
            checkerFilterView.setVisibility(View.VISIBLE);
        }
        if (isCheckSquadFilter) {
            taskFilterView.setVisibility(View.VISIBLE);
        } else {
            taskFilterView.setVisibility(View.GONE);
        }
        if (!statusEnabled) {
            statusFilterView.setVisibility(View.GONE);
        }
        if (!repairTimeEnabled) {
            repairTimeFilterView.setVisibility(View.GONE);
        }
        if (!areaEnabled) {
            areaFilterView.setVisibility(GONE);
        }
        // Counts once right away, so the panel shows a total for the initial condition.
        initViews();
    }

    public void initViews() {
        // The query runs on an io thread and reads filterCondition when it is subscribed. Only the
        // result is posted to the main thread, where setFilterCount updates the view. Each call
        // starts a separate one-shot query.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                Integer count = IssueManager.getInstance().countIssues(IssueConditionFilterView.this.filterCondition);
                emitter.onNext(count);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer count) throws Exception {
                IssueConditionFilterView.this.setFilterCount(count);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The count could not be read, so the previous count stays shown.
            }
        });
    }

    public void setAreaId(Long areaId) {
        areaFilterView.addArea(areaId);
    }

    /**
     * The two category setters differ only in the boolean they pass to addNode.
     */
    public void setCategoryKeys(String categoryKeys) {
        categoryFilterView.addNode(categoryKeys, true);
    }

    public void setCategoryKeysSilently(String categoryKeys) {
        categoryFilterView.addNode(categoryKeys, false);
    }

    public void setRepairerResultListener(OnClearListener onClearListener) {
        repairerFilterView.setResultListener(onClearListener);
    }

    public void setRepairFollowersResultListener(OnClearListener onClearListener) {
        repairFollowersFilterView.setResultListener(onClearListener);
    }

    public void setCheckerResultListener(OnClearListener onClearListener) {
        checkerFilterView.setResultListener(onClearListener);
    }

    public void setAreaResultListener(OnClearListener onClearListener) {
        areaFilterView.setResultListener(onClearListener);
    }

    public void setCategoryResultListener(OnClearListener onClearListener) {
        categoryFilterView.setResultListener(onClearListener);
    }

    public void setUsersForRole(String userIds, int roleType) {
        UserFilterCondition condition = new UserFilterCondition();
        // The ids are parsed and the users queried before roleType is checked, so an unmatched
        // roleType still runs the query and then changes nothing.
        condition.setIdList(SqlUtils.parseLongIds(userIds));
        List<User> users = userService.queryUsers(condition);
        // 1: checker, 2: repairer, 3: repair followers
        switch (roleType) {
            case 1: {
                checkerFilterView.setUsers(users);
                break;
            }
            case 2: {
                repairerFilterView.setUsers(users);
                break;
            }
            case 3: {
                repairFollowersFilterView.setUsers(users);
                break;
            }
            default:
                break;
        }
    }

    public String getCheckerUserIdsStr() {
        // Returns null, not an empty string, when no checker is chosen. Checker ids are joined
        // through UserService, while the repairer and follower getters below use UserHelper's
        // sorted join.
        if (!checkerFilterView.getNodeList().isEmpty()) {
            return userService.joinUserIds(checkerFilterView.getNodeList());
        }
        return null;
    }

    public String getUserIdsStr() {
        if (!repairerFilterView.getNodeList().isEmpty()) {
            return UserHelper.getInstance().joinSortedUserIds(repairerFilterView.getNodeList());
        }
        return null;
    }

    public String getFollowersUserIdsStr() {
        if (!repairFollowersFilterView.getNodeList().isEmpty()) {
            return UserHelper.getInstance().joinSortedUserIds(repairFollowersFilterView.getNodeList());
        }
        return null;
    }

    public void setFilterViewHeight(Rect content) {
        // The height is bottom minus top and is applied only when positive. For example, top 200
        // and bottom 1400 give a view 1200 high with a top margin of 200. Otherwise the layout is
        // left unchanged.
        if (content.bottom - content.top > 0) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, content.bottom - content.top);
            params.setMargins(0, content.top, 0, 0);
            setLayoutParams(params);
        }
    }

    /**
     * The view is hidden only if this is called before setCondition. The area listener, however,
     * reads the flag on every change.
     */
    public void setShowArea(boolean showArea) {
        this.areaEnabled = showArea;
    }

    public interface SearchClickListener {
        void onSearchClick();
    }
}
