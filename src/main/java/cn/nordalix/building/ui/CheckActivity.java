/*
 * Runs a building task's inspection screen: a three-page pager (plan check, issue list, check
 * items), a two-tab switch between the dynamic list and the to-do ("CARE") list, a status spinner,
 * a toolbar area picker and a condition filter panel that is built only when first opened.
 * onCreate reads the task, area and category class from the intent, works out the user's role from
 * the task role types, then builds all views in initViews. The shared state (filterCondition,
 * area, listType, careType, statusId) is exposed through public getters and buildFilterCondition.
 * Most UI changes end in refreshCurrentFragment, which reloads only the visible page. Selector
 * screens report back through onActivityResult by request code, and a sync connection opened in
 * onStart and closed in onDestroy triggers a refresh when the sync status becomes 2.
 */
package cn.nordalix.building.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.nordalix.bizbase.util.SharedPrefs;
import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.entity.biz.BasicStatusItemEntity;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizsync.entity.SyncProgress;
import cn.nordalix.bizsync.entity.SyncState;
import cn.nordalix.bizsync.util.SyncConnection;
import cn.nordalix.building.R;
import cn.nordalix.building.biz.helper.IssueFilterHelper;
import cn.nordalix.building.biz.helper.PageNavigator;
import cn.nordalix.building.biz.service.task.BuildingTaskService;
import cn.nordalix.building.data.area.AreaManager;
import cn.nordalix.building.data.area.CategoryManager;
import cn.nordalix.building.data.area.TaskRoleManager;
import cn.nordalix.building.domain.biz.IssueFilterCondition;
import cn.nordalix.building.ui.activity.issue.SearchIssueActivity;
import cn.nordalix.building.ui.fragment.CheckItemListFragment;
import cn.nordalix.building.ui.fragment.PlanCheckFragment;
import cn.nordalix.building.ui.fragment.TaskIssueListFragment;
import cn.nordalix.building.widget.IssueStatusSpinner;
import cn.nordalix.building.widget.filter.IssueConditionFilterView;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.activity.BaseTitleActivity;
import cn.nordalix.widget.filter.BaseConditionFilterView;
import cn.nordalix.widget.filter.OnClearListener;
import cn.nordalix.widget.spinner.BaseStatusSpinner;
import cn.nordalix.widget.tooltip.TooltipHelper;

import com.google.android.material.tabs.TabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import common.base.constant.BizConstant;
import common.base.util.display.DensityUtil;

import io.reactivex.functions.Consumer;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CheckActivity extends BaseTitleActivity {
    public static final String TAG = CheckActivity.class.getSimpleName();
    private IssueConditionFilterView conditionFilterView;
    private ViewPager viewPager;
    private CheckPagerAdapter pagerAdapter;
    private TabLayout modelTabLayout;
    private TabLayout multiTabLayout;
    private TextView areaTextView;
    private ImageView filterIcon;
    private ImageView searchIcon;
    private LinearLayout todoFilterLayout;
    private IssueStatusSpinner statusSpinner;
    private RadioGroup issueRadioGroup;

    private BuildingTask buildingTask;
    private Area area;
    private int userRole;
    /**
     * Base issue filter shared by the filter panel and buildFilterCondition; project and task are
     * set in initFilterCondition, and the area path fields are set in setArea.
     */
    private IssueFilterCondition filterCondition = new IssueFilterCondition();
    /**
     * Area id passed in by the launching intent. It stays fixed for the activity's life and is
     * sent to the area selector as part of its query arguments, unlike the user's current choice,
     * which is held in area.
     */
    private Long areaId;
    /**
     * Either "DYNAMIC" (first category tab) or "CARE" (to-do tab). buildFilterCondition only adds
     * role status lists, counts and the status key when this is "CARE".
     */
    private String listType = "DYNAMIC";
    private Integer categoryCls;
    /**
     * Status keys that match the role-specific spinner items added in initStatusSpinner; they are
     * handed to the per-filter issue count in buildFilterCondition.
     */
    private List<String> careStatusKeys = new ArrayList<>();
    /**
     * Id of the spinner item the user picked; the empty id is the "all states" entry added first
     * in initStatusSpinner.
     */
    private String statusId = "";
    /**
     * Records which person selector was opened last (1 checker, 2 repairer, 3 repair followers),
     * so the shared USER_IDS result can be applied to the right role in filterUsers.
     */
    private int userSelectType = 2;
    /**
     * Set to 1 by the rb_care radio button and 2 by rb_all_issue; it stays 0 until one of them is
     * checked, and is passed to both the issue count and the status-key filter.
     */
    private int careType = 0;
    /**
     * Area id last returned by the area selector; it is sent back to the selector as
     * "selected_area_id" so the selector can show the current choice.
     */
    private Long selectedAreaId;
    private BuildingTaskService buildingTaskService = com.alibaba.android.arouter.launcher.ARouter.getInstance()
        .navigation(BuildingTaskService.class);
    /**
     * Spinner entries in display order, with the "all" entry at index 0. updateStatusNames
     * rewrites their labels in place with counts.
     */
    private List<BasicStatusItemEntity> statusItems = new ArrayList<>();
    private SyncConnection syncConnection = new SyncConnection();
    /**
     * Only state changes are acted on here: when the sync status is 2, the visible page reloads.
     * Progress, error and message callbacks are left empty.
     */
    private final SyncConnection.Listener syncListener = new SyncConnection.Listener() {
        @Override
        public void onStateChanged(SyncState syncState) {
            if (syncState.getStatus() == 2) {
                refreshCurrentFragment();
            }
        }

        @Override
        public void onProgress(List<? extends SyncProgress> list) {

        }

        @Override
        public void onError(BizException e, SyncState syncState, Bundle bundle) {

        }

        @Override
        public void onMessage(Bundle bundle) {

        }

    };

    @Override
    protected boolean isStatisticsDisabled() {
        return true;
    }

    /**
     * Loads the task named by TASK_ID. When it cannot be found, the activity shows an error toast
     * and finishes before any view is built, so every later method can assume buildingTask is not
     * null.
     */
    private void initTaskData() {
        long taskId = getIntent().getLongExtra("TASK_ID", BizConstant.BaseConstant);
        buildingTask = buildingTaskService.getTask(taskId);
        if (buildingTask == null) {
            ToastUtil.showToast(this, R.string.load_data_error);
            finish();
            return;
        }

        areaId = getIntent().getLongExtra("AREA_ID",
            BizConstant.BaseConstant);

        // An AREA_ID equal to the default constant means no area was passed, and the area stays
        // null (all areas).
        if (!areaId.equals(BizConstant.BaseConstant)) {
            area = AreaManager.getInstance().loadArea(areaId);
        }
        Long userId = UserPreferences.getInstance().getUserId();
        // Role types 10 and 20 are folded into one code: both give 3, only 10 gives 1, only 20
        // gives 2, and neither gives 0. This code controls both the spinner items and the status
        // lists used by buildFilterCondition.
        List<Integer> roleList = TaskRoleManager.getInstance().getRoleTypes(userId, Long.valueOf(taskId));
        if (roleList.contains(10) && roleList.contains(20)) {
            userRole = 3;
        } else if (roleList.contains(10)) {
            userRole = 1;
        } else if (roleList.contains(20)) {
            userRole = 2;
        } else {
            userRole = 0;
        }
        // userRole and categoryCls must be known before initViews, because initViewPager writes
        // both into the fragment arguments.
        initFilterCondition();
        categoryCls = getIntent().getIntExtra("CATEGORY_CLS",
            BizConstant.DEFAULT_CATEGORY_CLS);

        initViews();
    }

    /**
     * Builds the filter panel once and keeps reusing it. Each selector listener opens a picker
     * whose result comes back through onActivityResult. The person listeners store userSelectType
     * before the picker returns, so filterUsers knows which role the ids belong to.
     */
    private void showFilterView() {
        if (conditionFilterView == null) {
            conditionFilterView = new IssueConditionFilterView(this, getSupportFragmentManager(),
                new IssueConditionFilterView.SearchClickListener() {
                    @Override
                    public void onSearchClick() {
                        openSearchIssue();
                    }
                });
            conditionFilterView.setAreaResultListener(new OnClearListener() {
                @Override
                public void onClear() {
                    PageNavigator.INSTANCE.openSelectArea(
                        CheckActivity.this,
                        buildingTask.getTask_id(),
                        false,
                        buildingTask.getProject_id(),
                        area != null ? area.getId() : null);
                }
            });

            conditionFilterView
                .setCategoryResultListener(new OnClearListener() {
                    @Override
                    public void onClear() {
                        // Collects the keys of every category available to this task and sends
                        // them to the single-category picker; request code 129 routes the chosen
                        // key back to filterCategory or filterCheckItem.
                        List<Category> categoryList = CategoryManager.getInstance()
                            .getCategoriesForTasks(
                                buildingTask.getProject_id(),
                                buildingTask);
                        ArrayList<String> stateKeyList = new ArrayList<>();
                        for (Category category : categoryList) {
                            stateKeyList.add(category.getKey());
                        }
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("CATEGORY_KEY_ARRAY_LIST", stateKeyList);
                        bundle.putBoolean("IS_SELECT_LEAF_ONLY", false);
                        com.alibaba.android.arouter.facade.Postcard postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/select_single_category");
                        postcard.with(bundle);
                        postcard.navigation(CheckActivity.this, 129);
                    }
                });

            conditionFilterView
                .setRepairerResultListener(new OnClearListener() {
                    @Override
                    public void onClear() {
                        String userIdStr = conditionFilterView.getUserIdsStr();
                        String title = getString(R.string.building_point_repairer);
                        PageNavigator.INSTANCE.openSelectRepairer(
                            CheckActivity.this,
                            buildingTask.getProject_id(),
                            buildingTask.getTask_id(),
                            true, title, userIdStr);
                        userSelectType = 2;
                    }
                });

            conditionFilterView
                .setRepairFollowersResultListener(new OnClearListener() {
                    @Override
                    public void onClear() {
                        String userIdStr = conditionFilterView.getFollowersUserIdsStr();
                        String title = getString(R.string.building_point_repairer);
                        PageNavigator.INSTANCE.openSelectRepairer(
                            CheckActivity.this,
                            buildingTask.getProject_id(),
                            buildingTask.getTask_id(),
                            true, title, userIdStr);
                        userSelectType = 3;
                    }
                });

            conditionFilterView
                .setCheckerResultListener(new OnClearListener() {
                    @Override
                    public void onClear() {
                        String userIdStr = conditionFilterView
                            .getCheckerUserIdsStr();
                        String title = getString(R.string.building_select_checker);
                        PageNavigator.INSTANCE.openSelectPerson(CheckActivity.this, buildingTask.getProject_id(),
                            buildingTask.getTask_id(), true, title,
                            userIdStr);
                        userSelectType = 1;
                    }
                });

            // When the panel hides, the visible page reloads so the new conditions take effect.
            conditionFilterView
                .setFilterViewChangeListener(new BaseConditionFilterView.ConditionFilterChangeListener() {
                    @Override
                    public void onHide(boolean hide) {
                        if (hide) {
                            refreshCurrentFragment();
                        }
                    }
                });
            conditionFilterView.setShowArea(false);
            // When a navigation bar is shown, the panel height is limited to the content height.
            if (DensityUtil.isNavigationBarVisible(this)) {
                conditionFilterView.setFilterViewHeight(DensityUtil.getContentHeight(this));
            }
            // The area is passed as null when none is chosen, and setShowArea(false) hides the
            // panel's own area section, so area choice stays with the toolbar picker.
            conditionFilterView.setCondition(filterCondition, area != null ? area.getId() : null, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every attached fragment gets each result first, including cancelled or empty ones,
        // before the early return for a null intent below.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, intent);
            }
        }
        if (intent == null) {
            return;
        }
        switch (requestCode) {
            // Result of the toolbar area picker. Both 0 and the default constant clear the area
            // (all areas); any other id loads that area. For example, an id of 0 gives
            // setArea(null) and the toolbar shows the "all areas" text.
            case 17:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        selectedAreaId = extras.getLong("AREA_ID", BizConstant.BaseConstant);
                        if (!selectedAreaId.equals(BizConstant.BaseConstant)) {
                            if (Long.valueOf(0).equals(selectedAreaId)) {
                                setArea(null);
                            } else {
                                setArea(AreaManager.getInstance().loadArea(selectedAreaId));
                            }
                        } else {
                            setArea(null);
                        }
                        // Updates the search icon, because its visibility depends on whether an
                        // area is now chosen.
                        String tabTitle = pagerAdapter.getTitle(viewPager.getCurrentItem());
                        updateSearchVisibility(tabTitle);
                    }
                }
                break;
            case 129:
                // A category key takes priority over a check item key when both are present.
                String categoryKey = intent.getStringExtra("CATEGORY_KEY");
                String checkItemKey = intent.getStringExtra("CHECK_ITEM_KEY");
                if (categoryKey != null) {
                    filterCategory(categoryKey);
                } else if (checkItemKey != null) {
                    filterCheckItem(checkItemKey);
                }
                break;
            // USER_IDS is applied to the role stored in userSelectType by the listener that opened
            // the picker.
            case 2:
                filterUsers(intent.getStringExtra("USER_IDS"));
                break;
            case 131:
                filterArea(intent.getLongExtra("AREA_ID", BizConstant.BaseConstant));
                break;
        }
    }

    /**
     * These helpers forward picker results to the filter panel, which is only created by
     * showFilterView, so they rely on the panel having been opened before its picker returned.
     */
    private void filterCategory(String categoryKey) {
        conditionFilterView.setCategoryKeys(categoryKey);
    }

    private void filterCheckItem(String checkItemKey) {
        conditionFilterView.setCategoryKeysSilently(checkItemKey);
    }

    private void filterUsers(String userIds) {
        conditionFilterView.setUsersForRole(userIds, userSelectType);
    }

    private void filterArea(Long areaId) {
        conditionFilterView.setAreaId(areaId);
    }

    private void setFilterClickListener() {
        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // showFilterView must run before show(), because conditionFilterView is null until
                // the first click.
                showFilterView();
                conditionFilterView.show();
            }
        });
    }

    /**
     * Adds a search button at the right end of the toolbar, 16dp from the edge; it opens the issue
     * search scoped to this task.
     */
    private void addSearchIcon() {
        searchIcon = new ImageView(this);
        searchIcon.setImageResource(R.drawable.ic_search);
        Toolbar.LayoutParams searchParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
        searchParams.setMargins(0, 0, DensityUtil.dp2px(this, 16f), 0);

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openSearchIssue();
            }
        });
        getToolbar().addView(searchIcon, searchParams);
    }

    /**
     * Fills the status spinner by role: code 2 gets time-bucket keys, code 1 gets statuses 20 and
     * 50, code 3 gets 20, 30 and 50, and code 0 keeps only "all". The same keys go into
     * careStatusKeys so the counts line up with the items.
     */
    private void initStatusSpinner() {
        //全部
        statusItems.add(new BasicStatusItemEntity("", getResources()
            .getString(R.string.building_all_state)));
        if (userRole == 2) {
            statusItems.add(new BasicStatusItemEntity("EXCEED", getResources().getString(R.string.exceed)));
            statusItems.add(new BasicStatusItemEntity("RECENT", getResources().getString(R.string.recent)));
            statusItems.add(new BasicStatusItemEntity("THREE_TO_SEVEN", getResources().getString(R.string.three_to_seven)));
            statusItems.add(new BasicStatusItemEntity("LONG", getResources().getString(R.string.longer)));
            statusItems.add(new BasicStatusItemEntity("NO_TIME", getResources().getString(R.string.uncertain)));
            careStatusKeys.add("EXCEED");
            careStatusKeys.add("RECENT");
            careStatusKeys.add("THREE_TO_SEVEN");
            careStatusKeys.add("LONG");
            careStatusKeys.add("NO_TIME");
        } else if (userRole == 1) {
            statusItems.add(new BasicStatusItemEntity(String.valueOf(20), getResources().getString(R.string.wait_appoint)));
            statusItems.add(new BasicStatusItemEntity(String.valueOf(50), getResources().getString(R.string.wait_audit)));
            careStatusKeys.add(String.valueOf(20));
            careStatusKeys.add(String.valueOf(50));
        } else if (userRole == 3) {
            statusItems.add(new BasicStatusItemEntity(String.valueOf(20), getResources().getString(R.string.wait_appoint)));
            statusItems.add(new BasicStatusItemEntity(String.valueOf(30), getResources().getString(R.string.wait_repair)));
            statusItems.add(new BasicStatusItemEntity(String.valueOf(50), getResources().getString(R.string.wait_audit)));
            careStatusKeys.add(String.valueOf(20));
            careStatusKeys.add(String.valueOf(30));
            careStatusKeys.add(String.valueOf(50));
        }
        statusSpinner = new IssueStatusSpinner(this);
        statusSpinner.setData(statusItems);
        // Shows the first item, "all states", at the start. Choosing an item stores its id in
        // statusId and reloads the page.
        statusSpinner.setStatusName(statusItems.get(0));
        LinearLayout statusLayout = findViewById(R.id.ll_issue_status);
        statusLayout.addView(statusSpinner);
        statusSpinner.setOnOperationSpinnerListener(new BaseStatusSpinner.StatusOperationListener<BasicStatusItemEntity>() {
            @Override
            public void onOpen() {
                statusSpinner.show();
            }

            @Override
            public void onItemSelected(BasicStatusItemEntity entity, int position) {
                statusSpinner.setStatusName(entity);
                statusId = entity.getId();
                refreshCurrentFragment();
            }
        });
    }

    private void setupRadioGroup() {
        // Bolds the checked button, sets careType (1 for rb_care, 2 for rb_all_issue) and reloads
        // the visible page.
        issueRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                ((RadioButton) findViewById(R.id.rb_care)).getPaint().setFakeBoldText(checkedId == R.id.rb_care);
                ((RadioButton) findViewById(R.id.rb_all_issue)).getPaint().setFakeBoldText(checkedId == R.id.rb_all_issue);
                if (checkedId == R.id.rb_care) {
                    setCareType(1);
                    refreshCurrentFragment();
                } else if (checkedId == R.id.rb_all_issue) {
                    setCareType(2);
                    refreshCurrentFragment();
                }
            }
        });
    }

    /**
     * The order matters: the pager and its adapter must exist before the saved tab is restored,
     * the search icon before updateSearchVisibility, and the area text view before the tooltip is
     * attached to it.
     */
    private void initViews() {
        viewPager = findViewById(R.id.viewpager);
        modelTabLayout = findViewById(R.id.tl_model);
        multiTabLayout = findViewById(R.id.tl_multi);
        filterIcon = findViewById(R.id.iv_filter);
        issueRadioGroup = findViewById(R.id.rg_issue_list);
        todoFilterLayout = findViewById(R.id.ll_todo_filter);

        setToolbarTitleText("");
        initViewPager();
        initCategoryTabs();
        setFilterClickListener();
        addSearchIcon();
        initAreaView();
        setupRadioGroup();
        initStatusSpinner();

        // 还原上次选中的标签页
        String tabTitle = SharedPrefs.getInstance().getUserString(
            "task_select_model",
            TaskIssueListFragment.TAG);
        // The saved title is mapped back to a page index; an unknown or missing title falls back
        // to page 0 (see getTabPosition).
        int index = pagerAdapter.getTabPosition(tabTitle);
        viewPager.setCurrentItem(index, false);

        // 更新搜索图标显示状态
        updateSearchVisibility(tabTitle);

        showAreaTooltip();
    }

    /**
     * Reloads only the visible page, and only once it is attached. The plan page reloads its
     * issues. The issue list page leaves edit mode and refreshes. The check item page clears its
     * filter keys before refreshing, so any selection of keys on that page is lost on every
     * refresh.
     */
    private void refreshCurrentFragment() {
        Fragment fragment = pagerAdapter.getItem(
            viewPager.getCurrentItem());
        if (fragment != null && fragment.isAdded()) {
            if (fragment instanceof PlanCheckFragment) {
                PlanCheckFragment planCheckFragment = (PlanCheckFragment) fragment;
                planCheckFragment.loadIssues();
            } else if (fragment instanceof TaskIssueListFragment) {
                TaskIssueListFragment issueListFragment = (TaskIssueListFragment) fragment;
                issueListFragment.setEditMode(false);
                issueListFragment.refreshData();
            }
            if (fragment instanceof CheckItemListFragment) {
                CheckItemListFragment checkItemListFragment = (CheckItemListFragment) fragment;
                checkItemListFragment.clearFilterKeys();
                checkItemListFragment.refreshData();
            }
        }
    }

    /**
     * Shows the select-area hint under the toolbar area title through TooltipHelper; the first
     * argument identifies this tooltip to the helper.
     */
    private void showAreaTooltip() {
        TooltipHelper.INSTANCE.showTooltip(1013, areaTextView,
            R.string.building_toolbar_tip_select_area,
            Tooltip.Gravity.BOTTOM, true, false, null,
            R.style.Base_ToolTipLayoutCustomStyle);
    }

    /**
     * Writes project, task and the include-followers flag into the shared condition. setArea calls
     * it again before changing the area fields.
     */
    private void initFilterCondition() {
        filterCondition.setProjectId(buildingTask.getProject_id());
        filterCondition.setTaskId(buildingTask.getTask_id());
        filterCondition.setContaineFollowers(true);
    }

    /**
     * The plan and check-item pages share the base arguments (task id and role). The issue list
     * page gets a copy with extra flags and the category class, so those extras do not leak into
     * the other two bundles.
     */
    private void initViewPager() {
        Bundle bundle = new Bundle();
        bundle.putLong("TASK_ID", buildingTask.getTask_id());
        bundle.putInt("USER_ROLE", userRole);

        Bundle listBundle = (Bundle) bundle.clone();
        listBundle.putBoolean("SHOW_BOTTOM_BAR", true);
        listBundle.putBoolean("SHOW_WHOLE_AREA_PATH", true);
        listBundle.putInt("CATEGORY_CLS", categoryCls);

        List<Fragment> planCheckFragmentList = new ArrayList<>();
        Fragment planCheckFragment = new PlanCheckFragment();
        planCheckFragment.setArguments(bundle);

        Fragment taskIssueListFragment = new TaskIssueListFragment();
        taskIssueListFragment.setArguments(listBundle);

        Fragment checkItemListFragment = new CheckItemListFragment();
        checkItemListFragment.setArguments(bundle);

        planCheckFragmentList.add(planCheckFragment);
        planCheckFragmentList.add(taskIssueListFragment);
        planCheckFragmentList.add(checkItemListFragment);

        // The fragment tags act as page titles; they are the values saved to preferences and
        // compared in updateSearchVisibility, not the visible tab labels.
        List<String> titles = new ArrayList<>();
        titles.add(PlanCheckFragment.TAG);
        titles.add(TaskIssueListFragment.TAG);
        titles.add(CheckItemListFragment.Companion.getFragmentTag());
        pagerAdapter = new CheckPagerAdapter(
            getSupportFragmentManager(), planCheckFragmentList,
            titles);
        viewPager.setAdapter(pagerAdapter);

        modelTabLayout.setupWithViewPager(viewPager);
        modelTabLayout.setTabIndicatorFullWidth(true);

        List<String> modelIndex = new ArrayList<>();
        modelIndex.add(getString(R.string.building_plan_photo_model));
        modelIndex.add(getString(R.string.building_inventory_model));
        modelIndex.add(getString(R.string.building_check_item_model));

        // setupWithViewPager creates one tab per page, and here each tab gets a custom view with
        // its visible label. The first tab is styled as selected by hand, because the selection
        // listener is only added further down.
        for (int index = 0; index < pagerAdapter.getCount(); index++) {
            TabLayout.Tab tab = modelTabLayout.getTabAt(index);

            if (tab != null) {
                tab.setCustomView(R.layout.layout_base_tab_view);
                TextView modelTextView = tab.getCustomView().findViewById(R.id.tv_tab_title);
                modelTextView.setText(modelIndex.get(index));
                modelTextView.setSelected(false);
                if (index == 0) {  //设置第一个标签默认被显示并且字体加粗，其余默认字体正常大小
                    modelTextView.setBackgroundResource(R.drawable.base_tab_selected_layout_bg);
                    modelTextView.getPaint().setFakeBoldText(true);
                    modelTextView.setSelected(true);
                }
            }
        }

        for (int i = 0; i < modelTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = modelTabLayout.getTabAt(i);
            if (tab != null) {
                tab.view.setPadding(DensityUtil.dp2px(this, 2f), DensityUtil.dp2px(this, 2f),
                    DensityUtil.dp2px(this, 2f), DensityUtil.dp2px(this, 2f));
            }
        }

        // Selecting a model tab restyles it, moves the pager, saves the tab's title under
        // "task_select_model" (read back by initViews on the next launch), reloads the page and
        // updates the search icon.
        modelTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Handle tab select
                updateTabBackground(tab, true);
                viewPager.setCurrentItem(tab.getPosition(), false);
                String modelName = pagerAdapter.getTitle(tab.getPosition());
                pagerAdapter.getItem(tab.getPosition());
                // 保存当前的选项卡
                SharedPrefs.getInstance().putUserString("task_select_model", modelName);

                refreshCurrentFragment();

                updateSearchVisibility(modelName);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabBackground(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Builds the two category tabs. The listener is added before the tabs, so adding the first tab
     * as selected fires onTabSelected, which sets "DYNAMIC" and asks for a refresh that the
     * isAdded check skips while no page is attached yet.
     */
    private void initCategoryTabs() {
        List<String> modelIndex = new ArrayList<>();
        modelIndex.add(getString(R.string.building_issue_and_record));
        modelIndex.add(getString(R.string.wait_deal_matter));

        multiTabLayout.setTabIndicatorFullWidth(false);
        multiTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Handle tab select
                updateTabTextStyle(tab, true);
                // On the to-do tab, a RadioGroup only reports a change when the checked button
                // changes. If rb_all_issue is already checked, the page is refreshed here;
                // otherwise checking it lets the radio listener set careType 2 and refresh.
                if (tab.getPosition() == 1) {
                    listType = "CARE";
                    todoFilterLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(todoFilterLayout, View.VISIBLE);
                    if (issueRadioGroup.getCheckedRadioButtonId() == R.id.rb_all_issue) {
                        refreshCurrentFragment();
                    } else {
                        ((RadioButton) findViewById(R.id.rb_all_issue)).setChecked(true);
                    }
                } else {
                    listType = "DYNAMIC";
                    todoFilterLayout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(todoFilterLayout, View.GONE);
                    refreshCurrentFragment();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        for (int index = 0; index < modelIndex.size(); index++) {
            TabLayout.Tab tab = multiTabLayout.newTab();
            tab.setCustomView(R.layout.layout_tab_view);
            TextView modelTextView = tab.getCustomView().findViewById(R.id.tv_tab_title);
            modelTextView.setText(modelIndex.get(index));
            modelTextView.setTextSize(14);
            modelTextView.setTextColor(getResources().getColor(R.color.base_text_black_3));
            modelTextView.setSelected(false);
            modelTextView.getPaint().setFakeBoldText(index == 0);    //默认加粗
            multiTabLayout.addTab(tab, index == 0);
        }
    }

    /**
     * Puts a tappable area title in the middle of the toolbar. A tap opens the area picker with
     * request code 17; QUERY_ARGS carries the task, the project and the launch areaId, and the
     * current choice is added only once one exists.
     */
    private void initAreaView() {
        Toolbar.LayoutParams areaParams = new Toolbar.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        areaTextView = new TextView(this);
        areaTextView.setText(getResources()
            .getString(R.string.building_all_area2));
        areaTextView.setTextSize(16);
        areaTextView.setTextColor(getResources().getColor(R.color.white));
        Drawable drawable = getResources().getDrawable(
            R.drawable.ic_white_expand_down);
        drawable.setBounds(0, 0, DensityUtil.dp2px(
            this, 14), DensityUtil.dp2px(this, 8));
        areaTextView.setCompoundDrawables(null, null, drawable, null);
        int padding = getResources()
            .getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        areaTextView.setPadding(padding, padding, padding, padding);
        areaTextView.setMaxLines(1);
        areaTextView.setEllipsize(TextUtils.TruncateAt.END);
        getToolbar().addView(areaTextView, areaParams);
        areaTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_SELECT_LEAF_ONLY", false);
                bundle.putString("SERVICE_PATH", "/building/service/select/area");
                bundle.putBoolean("IS_SHOW_ALL_AREA", true);
                bundle.putBoolean("IS_SHOW_AREA_SUBTITLE", true);
                if (selectedAreaId != null) {
                    bundle.putLong("selected_area_id", selectedAreaId);
                }
                Bundle queryBundle = new Bundle();
                queryBundle.putLong("TASK_ID", buildingTask.getTask_id());
                queryBundle.putLong("PROJECT_ID", buildingTask.getProject_id());
                queryBundle.putLong("AREA_ID", areaId);
                // 当前区域
                bundle.putBundle("QUERY_ARGS", queryBundle);
                com.alibaba.android.arouter.facade.Postcard postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/select_area");
                postcard.with(bundle);
                postcard.navigation(CheckActivity.this, 17);
            }
        });
    }

    /**
     * The search icon is shown only on the issue list page and only while no area is chosen; for
     * example, choosing any area on that page hides it.
     */
    private void updateSearchVisibility(String tabTitle) {
        if (TaskIssueListFragment.TAG.equals(tabTitle)
            && getAreaId() == null) {
            searchIcon.setVisibility(View.VISIBLE);
        } else {
            searchIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Used for the category tabs: the selected tab turns blue and bold, and the others go back to
     * the default dark text.
     */
    private void updateTabTextStyle(TabLayout.Tab tab, boolean selected) {
        View mCustomView = tab.getCustomView();
        if (mCustomView != null) {
            TextView modelTextView = mCustomView.findViewById(R.id.tv_tab_title);
            modelTextView.setTextColor(selected ? getResources().getColor(R.color.base_blue_1) : getResources().getColor(R.color.base_text_black_3));
            modelTextView.setSelected(selected);
            modelTextView.getPaint().setFakeBoldText(selected);
        }
    }

    /**
     * Used for the model tabs: the selected tab gets the highlighted background and bold text, and
     * the others turn transparent.
     */
    private void updateTabBackground(TabLayout.Tab tab, boolean selected) {
        View mCustomView = tab.getCustomView();
        if (mCustomView != null) {
            TextView modelTextView = mCustomView.findViewById(R.id.tv_tab_title);
            modelTextView.setBackgroundResource(selected ? R.drawable.base_tab_selected_layout_bg : android.R.color.transparent);
            modelTextView.setSelected(selected);
            modelTextView.getPaint().setFakeBoldText(selected);
        }
    }

    /**
     * Replaces the current area and rebuilds the area part of the shared condition: null clears
     * both area path fields and shows "all areas", while an area sets its id as the path filter
     * and shows its full name. Then the filter panel is re-initialised if it exists, the plan page
     * is told to show the new area's plan, and the page reloads.
     */
    private void setArea(Area paramArea) {
        area = paramArea;
        initFilterCondition();
        if (paramArea == null) {
            areaTextView.setText(getResources().getString(
                R.string.building_all_area2));
            filterCondition.setAreaIdInPath(null);
            filterCondition.setAreaIdInPathList(null);
        } else {
            areaTextView.setText(AreaManager.getInstance().getFullAreaName(paramArea));
            filterCondition.setAreaIdInPath(area.getId());
        }
        if (conditionFilterView != null) {
            conditionFilterView.initViews();
        }

        Fragment fragment = pagerAdapter.getItem(
            viewPager.getCurrentItem());
        if (fragment != null) {
            if (fragment instanceof PlanCheckFragment) {
                PlanCheckFragment planCheckFragment = (PlanCheckFragment) fragment;
                planCheckFragment.showPlan(paramArea);
            }
        }

        refreshCurrentFragment();
    }

    public void openSearchIssue() {
        List<Long> taskIdList = new ArrayList<>();
        taskIdList.add(buildingTask.getTask_id());
        SearchIssueActivity.Companion.start(
            CheckActivity.this,
            buildingTask.getProject_id(),
            taskIdList,
            0f);
    }

    /**
     * Returns a fresh condition for the fragments without changing the shared one. The current
     * area is filled in if the clone has no area path. In "CARE" mode, role statuses are merged in
     * (role 2: 30; role 1: 20 and 50; role 3: 20, 30 and 50), counts are requested, and the
     * selected status key is applied.
     */
    public IssueFilterCondition buildFilterCondition() {
        IssueFilterCondition filterConditionClone = filterCondition.clone();
        if (area != null && filterConditionClone.getAreaIdInPath() == null) {
            filterConditionClone.setAreaIdInPath(area.getId());
        }
        filterConditionClone.setProjectId(buildingTask.getProject_id());
        filterConditionClone.setTaskId(buildingTask.getTask_id());
        List<Integer> statusList = new ArrayList<>();
        if (listType.equals("CARE")) {
            if (userRole == 2) {
                statusList.add(30);
            } else if (userRole == 1) {
                statusList.add(20);
                statusList.add(50);
            } else if (userRole == 3) {
                statusList.add(20);
                statusList.add(30);
                statusList.add(50);
            }
        }
        // 隐患状态
        IssueFilterCondition issueFilterCondition =
            IssueFilterHelper.mergeStatusFilter(
                statusList, filterConditionClone);
        // The count gets its own clone, so the later applyFilterKey changes to the returned
        // condition are separate from it. Its callback adds up all counts for the to-do tab and
        // the spinner labels; for example {"20":3,"50":2} gives a total of 5.
        if (listType.equals("CARE")) {
            IssueFilterHelper.countIssuesPerFilter(
                issueFilterCondition.clone(), careType, careStatusKeys,
                new Consumer<Map<String, Integer>>() {
                    @Override
                    public void accept(Map<String, Integer> totalMap) {
                        int allIssueCount = 0;
                        for (Map.Entry<String, Integer> entry : totalMap.entrySet()) {
                            allIssueCount += entry.getValue();
                        }
                        updateTodoTabCount(allIssueCount);
                        updateStatusNames(totalMap, allIssueCount);
                    }
                }
            );
            IssueFilterHelper.applyFilterKey(
                issueFilterCondition, statusId, careType);
        }
        return issueFilterCondition;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter panel. Otherwise, when an area is chosen, its id is
        // returned as RESULT_OK data to the caller.
        if (conditionFilterView != null && conditionFilterView.dismissIfShowing()) {
            return;
        }
        if (area != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("AREA_ID", area.getId());
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // The toolbar home button behaves like back, so the area result is returned the same way.
        if (v.getId() == android.R.id.home) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.building_activity_check);
        // The layout must be set before initTaskData, because initViews looks up its views with
        // findViewById.
        activityContext = this;
        initTaskData();
    }

    public Area getArea() {
        return area;
    }

    /**
     * Returns null when no area is chosen, which means all areas, for example in
     * updateSearchVisibility.
     */
    public Long getAreaId() {
        Long areaId = null;
        if (area != null) {
            areaId = area.getId();
        }
        return areaId;
    }

    public String getListType() {
        return listType;
    }

    public View getAreaView() {
        return areaTextView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        syncConnection.disconnect(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connects to sync with each start, passing 1 as the connection argument; the listener
        // reloads the page when the sync status reaches 2.
        syncConnection.connect(this, 1, syncListener, null);
    }


    public void setCareType(int carType) {
        this.careType = carType;
    }

    /**
     * Writes the total into the to-do tab label, for example "<to-do label>(5)". It returns
     * quietly when the second tab or its custom view is missing.
     */
    private void updateTodoTabCount(int allIssueCount) {
        //更新Tab显示的number
        TabLayout.Tab tab = multiTabLayout.getTabAt(1);
        if (tab == null) {
            return;
        }
        View mCustomView = tab.getCustomView();
        if (mCustomView == null) {
            return;
        }
        TextView tabTitle = mCustomView.findViewById(R.id.tv_tab_title);
        String tabText = getResources().getString(R.string.wait_deal_matter) + "(" + allIssueCount + ")";
        tabTitle.setText(tabText);
    }

    /**
     * Rebuilds each spinner label as name plus count. Ids not in the map count as 0. The "all"
     * entry shows the summed total instead of a map value, and unknown ids get an empty name. The
     * spinner then redraws, keeping its current item selected.
     */
    private void updateStatusNames(Map<String, Integer> totalMap, int allIssueCount) {
        for (BasicStatusItemEntity entity : statusItems) {
            String statusId = entity.getId();
            String statusName;
            String num;
            num = totalMap.get(statusId) != null ? totalMap.get(statusId).toString() : "0";
            switch (entity.getId()) {
                case "":
                    statusName = getResources().getString(R.string.building_all_state);
                    num = allIssueCount + "";
                    break;
                case "EXCEED":
                    statusName = getResources().getString(R.string.exceed);
                    break;
                case "RECENT":
                    statusName = getResources().getString(R.string.recent);
                    break;
                case "THREE_TO_SEVEN":
                    statusName = getResources().getString(R.string.three_to_seven);
                    break;
                case "LONG":
                    statusName = getResources().getString(R.string.longer);
                    break;
                case "NO_TIME":
                    statusName = getResources().getString(R.string.uncertain);
                    break;
                case "20":
                    statusName = getResources().getString(R.string.wait_appoint);
                    break;
                case "30":
                    statusName = getResources().getString(R.string.wait_repair);
                    break;
                case "50":
                    statusName = getResources().getString(R.string.wait_audit);
                    break;
                default:
                    statusName = "";
            }
            entity.setValue(statusName + String.format(
                getResources().getString(R.string.building_num), num));
        }
        statusSpinner.setData(statusItems);
        statusSpinner.setStatusName(statusSpinner.getCurrentItem());
    }

    /**
     * Serves a fixed list of fragment instances with parallel titles. getItem returns the held
     * instance, which lets refreshCurrentFragment and setArea call methods on the page.
     */
    public static class CheckPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private List<String> titles;

        public CheckPagerAdapter(androidx.fragment.app.FragmentManager fm, List<Fragment> fragments,
                                 List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public String getTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Maps a saved title to its page. A title that is not found, or whose index has no
         * fragment, gives page 0.
         */
        public int getTabPosition(String param) {
            int index = titles.indexOf(param);
            if (index != -1 && index < fragments.size()) {
                return index;
            } else {
                return 0;
            }
        }
    }

    /**
     * Starts this screen for a task. AREA_ID and CATEGORY_CLS are added only when not null, so the
     * defaults in initTaskData apply otherwise. A non-null requestCode starts for result, so the
     * caller gets the area set in onBackPressed.
     */
    public static void launch(Activity activity, Long taskId,
                              Long areaId, Integer requestCode, Integer categoryCls) {
        Intent intent = new Intent(activity, CheckActivity.class);
        intent.putExtra("TASK_ID", taskId);
        if (areaId != null) {
            intent.putExtra("AREA_ID", areaId);
        }
        if (categoryCls != null) {
            intent.putExtra("CATEGORY_CLS", categoryCls);
        }
        if (requestCode != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
