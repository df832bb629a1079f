/*
 * Area picker for one building task, driven by AreaSelectPresenterImpl through the AreaSelectView
 * callbacks that this activity implements. onCreate reads the task, area and earlier path from the
 * intent and builds the presenter from them, then initViews sets up the list. If the task is
 * missing or the presenter has no area type list, only the title is set. Up to three recent picks
 * appear in the header while no path is open. A pick finishes with result code 18, AREA_ID and the
 * comma-joined ids of the presenter's selected path. "All areas" sends the invalid id and an empty
 * path.
 */
package cn.nordalix.building.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.db.dataobject.building.BuildingAreaHistory;
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.building.R;
import cn.nordalix.building.data.area.TaskServiceHelper;
import cn.nordalix.building.mvp.select.AreaSelectPresenter;
import cn.nordalix.building.mvp.select.AreaSelectPresenterImpl;
import cn.nordalix.building.mvp.select.AreaSelectView;
import cn.nordalix.building.domain.biz.AreaSelectInfo;
import cn.nordalix.widget.activity.LegacyTitleActivity;
import cn.nordalix.widget.dialog.LoadingDialog;
import cn.nordalix.widget.recyclerview.DividerItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import common.base.constant.BizConstant;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@Deprecated
public class AreaTreeActivity extends LegacyTitleActivity implements AreaSelectView {

    private SearchView searchView;
    private AreaSelectPresenter presenter;
    private AreaTreeAdapter treeAdapter;
    private TextView recentUseText;
    private TextView currentPathText;
    private TextView rootAllText;
    private RecyclerView historyRecyclerView;
    private LinearLayout currentPathLayout;
    /**
     * Null when TaskServiceHelper has no task for the id; initViews then builds no list.
     */
    private BuildingTask buildingTask;
    private Long areaId;
    /**
     * Comma-joined ids from an earlier pick, given to presenter.restoreSelection to reopen that
     * path.
     */
    private String areaIdsExtra;
    /**
     * The level now on screen: the base for search and the live list returned by
     * getAreaSelectInfos.
     */
    private List<AreaSelectInfo> selectableInfos = new ArrayList<>();

    /**
     * Reads the intent only. It must run before the presenter is built, since areaId and
     * buildingTask are constructor arguments.
     */
    private void initToolbar() {
        Intent intent = getIntent();
        long taskId = intent.getLongExtra("TASK_ID", BizConstant.INVALID_ID);
        this.buildingTask = TaskServiceHelper.getInstance().getTask(taskId);
        this.areaId = intent.getLongExtra("AREA_ID", BizConstant.INVALID_ID);
        areaIdsExtra = intent.getStringExtra("AREA_IDS");
    }

    /**
     * 显示历史选择
     */
    private void showHistory() {
        List<BuildingAreaHistory> historys = presenter.getHistories();

        // Keeps the first three entries; subList is a view over the presenter's list, not a copy.
        if (historys.size() > 3) {
            historys = historys.subList(0, 3);
        }
        if (historys.isEmpty()) {
            recentUseText.setVisibility(View.GONE);
        }

        BaseQuickAdapter<BuildingAreaHistory, BaseViewHolder> historyAdapter = new
                BaseQuickAdapter<BuildingAreaHistory, BaseViewHolder>(android.R.layout.simple_list_item_1, historys) {

            @Override
            protected void convert(BaseViewHolder helper, BuildingAreaHistory item) {
                helper.setText(android.R.id.text1, item.getArea_path());
            }
        };
        historyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BuildingAreaHistory historyItem = (BuildingAreaHistory) adapter.getItem(position);
                // A history row returns its area directly through showLeafArea, skipping the
                // drill-down.
                showLeafArea(historyItem.getArea());
            }
        });
        historyRecyclerView.setAdapter(historyAdapter);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.Companion.getDefaultOrientation()));
    }

    private void initViews() {
        setToolbarTitleText(getResources().getString(R.string.building_area_select));

        // With this early return the adapter and header views stay null; the search listener
        // checks treeAdapter for this case.
        if (buildingTask == null || presenter.isAreaTypeListNull()) {
            return;
        }

        RecyclerView recyclerView = this.findViewById(R.id.rv_list);
        View headView = View.inflate(this, R.layout.building_activity_area_tree_recent, null);
        recentUseText = headView.findViewById(R.id.tv_recent_use);
        historyRecyclerView = headView.findViewById(R.id.rv_history_area);

        rootAllText = headView.findViewById(R.id.tv_root_all);
        rootAllText.setText(getResources().getString(R.string.building_all_area2));
        currentPathText = headView.findViewById(R.id.tv_current_path);
        currentPathLayout = headView.findViewById(R.id.ll_current_path_root);

        // Starts empty and is filled by the presenter through showSelectInfos; isLoadAllowed reads
        // this emptiness.
        treeAdapter = new AreaTreeAdapter(new ArrayList<AreaSelectInfo>());
        treeAdapter.addHeaderView(headView);
        recyclerView.setAdapter(treeAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        treeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AreaSelectInfo itemInfo;
                itemInfo = treeAdapter.getItem(position);
                Area itemArea = itemInfo.getArea();
                if (itemArea == null) {
                    return;
                }
                // The row matching the last breadcrumb is the area whose children are shown, so
                // tapping it picks it; other rows go to the presenter to drill down.
                if (isCurrentArea(itemArea)) {
                    showLeafArea(itemArea);
                } else {
                    presenter.selectArea(itemArea);
                }
            }
        });
        currentPathLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回上一级
                if (!presenter.getAreaStack().isEmpty()) {
                    // The last breadcrumb is dropped only when a stacked level exists. The path is
                    // then redrawn and the previous level popped and shown.
                    presenter.getSelectedAreas().remove(presenter.getSelectedAreas().size() - 1);
                }
                showBreadcrumb(presenter.getSelectedAreas());
                if (!presenter.getAreaStack().isEmpty()) {
                    presenter.showAreaList(presenter.getAreaStack().pop());
                }
            }
        });
        rootAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRootAllClicked();
            }
        });
        showHistory();
        // Must follow showHistory, because showBreadcrumb reads the history list's adapter when
        // the restored path is empty.
        presenter.restoreSelection(areaIdsExtra);
    }

    /**
     * Code 18 with the invalid id and an empty AREA_IDS tells the caller that no single area was
     * picked.
     */
    private void onRootAllClicked() {
        Intent intent = new Intent();
        intent.putExtra("AREA_ID", BizConstant.INVALID_ID);
        intent.putExtra("AREA_IDS", "");
        setResult(18, intent);
        super.finish();
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }

    /**
     * The current area and areas with children get the primary color with the indicator hidden.
     * Other rows show the indicator in the normal text color, and the second line shows the
     * wait_repair and wait_audit counts.
     */
    private class AreaTreeAdapter extends BaseQuickAdapter<AreaSelectInfo, BaseViewHolder> {

        private AreaTreeAdapter(List<AreaSelectInfo> data) {
            super(R.layout.building_item_area_tree, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AreaSelectInfo item) {
            TextView title = helper.getView(R.id.tv_title);
            TextView content = helper.getView(R.id.tv_content);
            Area area = item.getArea();
            ImageView indicatorImg = helper.getView(R.id.iv_indicator);
            if (isCurrentArea(area)) {
                indicatorImg.setVisibility(View.GONE);
                title.setTextColor(getResources().getColor(R.color.theme_primary));
            } else if (item.isHasChildren()) {
                indicatorImg.setVisibility(View.GONE);
                title.setTextColor(getResources().getColor(R.color.theme_primary));
            } else {
                indicatorImg.setVisibility(View.VISIBLE);
                title.setTextColor(getResources().getColor(R.color.primary_text_color));
            }

            title.setText(area.getName());
            content.setText(getResources().getString(R.string.building_area_issue_count, item.getWait_repair(),
                    item.getWait_audit()));
        }
    }

    /**
     * Compares ids with equals, as Long objects, against the last selected area. Example: with
     * breadcrumbs [Block 1, Floor 3], an item with Floor 3's id gives true, and an empty path
     * gives false.
     */
    private boolean isCurrentArea(Area item) {
        LinkedList<Area> breadcrumbList = presenter.getSelectedAreas();
        if (breadcrumbList.size() > 0 && breadcrumbList.get(breadcrumbList.size() - 1).getId().equals(item.getId())) {
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout before any view lookup, the intent read before the presenter,
        // and the presenter before initViews, which queries it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.building_activity_area_tree);
        initToolbar();
        presenter = new AreaSelectPresenterImpl(getString(R.string.building_area_self), areaId, buildingTask, this);
        initViews();
    }

    /**
     * Same filtering as the other picker, by a case-sensitive name match over selectableInfos; the
     * null check covers the case where initViews built no list.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_action, menu);
        MenuItem searchMenu = menu.findItem(R.id.action_search);
        searchView = (SearchView) androidx.core.view.MenuItemCompat.getActionView(searchMenu);
        searchView.setIconified(false);
        searchView.setQueryHint(getResources().getString(R.string.please_input_keyword));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                if (treeAdapter == null) {
                    return false;
                }
                if (s.isEmpty()) {
                    treeAdapter.setList(selectableInfos);
                } else {
                    List<AreaSelectInfo> selectAreaList = new ArrayList<>();
                    for (AreaSelectInfo areaSelectInfo : selectableInfos) {
                        if (areaSelectInfo.getArea().getName().contains(s)) {
                            selectAreaList.add(areaSelectInfo);
                        }
                    }
                    treeAdapter.setList(selectAreaList);
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
        });


        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void showBreadcrumb(List<? extends Area> breadcrumbList) {
        // A non-empty path hides the root text and the history and draws names like "Block 1/Floor
        // 3" with the last one in black. A null entry stops the loop and leaves the text drawn so
        // far.
        if (breadcrumbList.size() > 0) {
            currentPathLayout.setVisibility(View.VISIBLE);
            rootAllText.setVisibility(View.GONE);
            recentUseText.setVisibility(View.GONE);
            historyRecyclerView.setVisibility(View.GONE);
            currentPathText.setText("");
            int size = breadcrumbList.size();
            for (int i = 0; i < size; i++) {
                Area area = breadcrumbList.get(i);
                if (area == null) {
                    return;
                }
                String areaName = area.getName();
                if (i != 0) {
                    areaName = "/" + areaName;
                }
                if (i == size - 1) {
                    SpannableString areaNameSpan = new SpannableString(areaName);
                    areaNameSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R
                            .color.base_text_black_3)), 0, areaNameSpan.length(), Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    currentPathText.append(areaNameSpan);
                } else {
                    SpannableString areaNameSpan = new SpannableString(areaName);
                    areaNameSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color
                                    .theme_secondary_text)), 0, areaNameSpan.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    currentPathText.append(areaNameSpan);
                }

            }
        } else {
            // The "recent" label comes back only when history rows exist, while the history list
            // itself is made visible anyway.
            if (historyRecyclerView.getAdapter().getItemCount() > 0) {
                recentUseText.setVisibility(View.VISIBLE);
            }
            historyRecyclerView.setVisibility(View.VISIBLE);
            currentPathLayout.setVisibility(View.GONE);
            rootAllText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the picked area on the presenter and records it in history with the task's project and
     * task ids. It then joins the ids of the presenter's selected areas after that call, e.g. [12,
     * 45, 78] gives "12,45,78". buildingTask is known to be non-null here because rows exist only
     * when initViews got past its check.
     */
    @Override
    public void showLeafArea(Area leafArea) {
        if (leafArea == null) {
            return;
        }

        presenter.setCurrentArea(leafArea);
        presenter.recordHistory(buildingTask.getProject_id(), buildingTask.getTask_id(), leafArea.getId());
        Intent intent = new Intent();
        intent.putExtra("AREA_ID", leafArea.getId());
        StringBuilder builder = new StringBuilder();
        boolean isFirstItem = true;
        for (Area area : presenter.getSelectedAreas()) {
            if (isFirstItem) {
                isFirstItem = false;
            } else {
                builder.append(",");
            }
            builder.append(area.getId());
        }
        intent.putExtra("AREA_IDS", builder.toString());
        setResult(18, intent);
        super.finish();
    }

    /**
     * True while the adapter holds no rows, so the presenter's load can tell whether the list is
     * still unfilled.
     */
    @Override
    public boolean isLoadAllowed() {
        return treeAdapter.getData().isEmpty();
    }

    @Override
    public void hideLoading() {
        LoadingDialog.getInstance().dismiss();
    }

    /**
     * Clears the query first so its listener runs before selectableInfos changes. The copy then
     * becomes the search base, while the adapter gets the passed list itself.
     */
    @Override
    public void showSelectInfos(ArrayList<AreaSelectInfo> selectInfos) {
        if (searchView != null) {
            searchView.setQuery("", false);
        }
        selectableInfos.clear();
        selectableInfos.addAll(selectInfos);
        treeAdapter.setList(selectInfos);
    }

    @Override
    public List<AreaSelectInfo> getAreaSelectInfos() {
        return selectableInfos;
    }

    @Override
    public void showLoading() {
        LoadingDialog.getInstance().show(this);
    }

    /**
     * Shows or hides the path row; its clicks go back one level as set up in initViews.
     */
    @Override
    public void setLoadMoreEnabled(boolean status) {
        if (status) {
            currentPathLayout.setVisibility(View.VISIBLE);
        } else {
            currentPathLayout.setVisibility(View.GONE);
        }
    }
}
