/*
 * Lets the user pick an Area for a task by drilling down through an area tree, and returns the
 * chosen area to the calling activity. onCreate loads the task and builds the tree off the main
 * thread. setupAreaTree then wires up the list, a header holding recent history and a breadcrumb,
 * and the back handling. onAreaClicked either selects an area that has no children or saves the
 * current level on pathStack and shows the children. allAreas holds the level being shown, and the
 * search box filters it by name.
 */
package cn.nordalix.building.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.db.dataobject.building.BuildingAreaHistory;
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.building.R;
import cn.nordalix.building.biz.service.area.BuildingAreaHistoryService;
import cn.nordalix.building.data.area.AreaManager;
import cn.nordalix.building.data.area.TaskServiceHelper;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.structure.tree.CheckTree;
import cn.nordalix.widget.activity.LegacyTitleActivity;
import cn.nordalix.widget.dialog.LoadingDialog;
import cn.nordalix.widget.recyclerview.DividerItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import common.base.constant.BaseConstant;
import framework.service.core.api.locator.ServiceLocator;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * 选择地点
 */
@Deprecated
public class AreaSelectActivity extends LegacyTitleActivity {

    private BuildingTask task;
    /**
     * Built by AreaManager in onCreate and null until that succeeds. It is passed back to
     * AreaManager to look up child areas.
     */
    private CheckTree<Area, Long> areaTree;
    private List<Area> areaList;
    /**
     * Snapshot of the level shown before each drill-down. Popping one restores the parent level.
     */
    private Stack<List<Area>> pathStack = new Stack<>();
    /**
     * Clicked position for each drill-down, added and removed in step with pathStack.
     */
    private List<Integer> indexStack = new LinkedList<>();
    /**
     * Breadcrumb of the areas entered, outermost first. It grows and shrinks together with
     * pathStack, so both always have the same size.
     */
    private List<Area> pathAreas = new LinkedList<>();
    private AreaAdapter areaAdapter;
    /**
     * Areas of the level now on screen. Search filters this list, and showAreaList replaces its
     * contents.
     */
    private List<Area> allAreas = new ArrayList<>();

    private SearchView searchView;
    private LinearLayout pathRootLayout;

    private TextView rootAllView;// 全部视图
    private TextView recentUseView;// 最近使用视图文字
    private RecyclerView historyRecyclerView;// 最近使用列表
    private TextView currentPathView;

    private BuildingAreaHistoryService historyService;// 最近使用服务

    /**
     * Disposed in onDestroy so the tree-build callbacks do not touch a destroyed activity.
     */
    private io.reactivex.disposables.Disposable buildDisposable;

    public AreaSelectActivity() {
        historyService = ServiceLocator.getInstance().getService(BuildingAreaHistoryService.class);
    }

    private void initToolbar() {
        List<BuildingAreaHistory> list = this.historyService.getAreaHistories(task.getProject_id(), task.getTask_id());
        // Only the first three history entries are listed. The recent label is hidden when there
        // are none.
        if (list.size() > 3) {
            list = list.subList(0, 3);
        }

        if (list.isEmpty()) {
            recentUseView.setVisibility(View.GONE);
        }
        final BaseQuickAdapter<BuildingAreaHistory, BaseViewHolder> historyAdapter = new BaseQuickAdapter<BuildingAreaHistory, BaseViewHolder>(android.R.layout.simple_list_item_1, list) {
            @Override
            protected void convert(BaseViewHolder helper, BuildingAreaHistory item) {
                helper.setText(android.R.id.text1, item.getArea_path());
            }
        };
        historyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BuildingAreaHistory history = (BuildingAreaHistory) adapter.getItem(position);
                // A history tap goes through onAreaClicked like a list tap, so a history area with
                // children opens its children instead of being selected.
                AreaSelectActivity.this.onAreaClicked(history.getArea(), position);
            }
        });
        historyRecyclerView.setAdapter(historyAdapter);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.Companion.getDefaultOrientation()));
    }

    private void setupAreaTree() {

        RecyclerView recyclerView = findViewById(R.id.rv_list);

        // The header holds the all-areas label, the recent list and the breadcrumb row. It is
        // added as an adapter header so it scrolls with the areas.
        View headView = View.inflate(this, R.layout.building_activity_area_tree_recent, null);
        recentUseView = headView.findViewById(R.id.tv_recent_use);
        historyRecyclerView = headView.findViewById(R.id.rv_history_area);
        rootAllView = headView.findViewById(R.id.tv_root_all);
        rootAllView.setText(getResources().getString(R.string.building_all_area2));
        currentPathView = headView.findViewById(R.id.tv_current_path);

        pathRootLayout = headView.findViewById(R.id.ll_current_path_root);
        pathRootLayout.setVisibility(View.GONE);

        areaAdapter = new AreaAdapter(areaList, task.getAreaTypeList());
        areaAdapter.addHeaderView(headView);
        areaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Area area = areaAdapter.getItem(position);
                onAreaClicked(area, position);
            }
        });
        recyclerView.setAdapter(areaAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        pathRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back step: the last breadcrumb entry is dropped before refreshPathView so the
                // path shows the parent, then the parent list is restored. At the root, pathStack
                // is empty and only the refresh runs.
                if (!pathStack.isEmpty()) {
                    pathAreas.remove(pathAreas.size() - 1);
                }
                refreshPathView();
                if (!pathStack.isEmpty()) {
                    List<Area> list = pathStack.pop();
                    indexStack.remove(indexStack.size() - 1);
                    showAreaList(list);
                }
            }
        });
        // Runs last because it needs the header views inflated above.
        initToolbar();
    }

    private void refreshPathView() {
        // Below the root, the breadcrumb is shown and the root header parts are hidden. For a path
        // [A, B, C] the segments "A", "/B" and "/C" are appended; "/C" is coloured
        // base_text_black_3 and the others theme_secondary_text.
        if (pathAreas.size() > 0) {
            pathRootLayout.setVisibility(View.VISIBLE);
            currentPathView.setText("");
            rootAllView.setVisibility(View.GONE);
            recentUseView.setVisibility(View.GONE);
            historyRecyclerView.setVisibility(View.GONE);
            for (int i = 0; i < pathAreas.size(); i++) {
                String name = pathAreas.get(i).getName();
                if (i != 0) {
                    name = "/" + name;
                }
                if (i == pathAreas.size() - 1) {
                    Spannable spannable = new SpannableString(name);
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_text_black_3)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    currentPathView.append(spannable);
                } else {
                    Spannable spannable = new SpannableString(name);
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_secondary_text)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    currentPathView.append(spannable);
                }
            }
        } else {
            pathRootLayout.setVisibility(View.GONE);
            rootAllView.setVisibility(View.VISIBLE);
            historyRecyclerView.setVisibility(View.VISIBLE);
            // Back at the root, the recent label returns only if the history list has entries,
            // matching initToolbar.
            if (historyRecyclerView.getAdapter().getItemCount() > 0) {
                recentUseView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showAreaList(List<Area> list) {
        // The query is cleared first so a filter typed at one level does not carry over to the
        // next. searchView stays null until the options menu is created.
        if (searchView != null) searchView.setQuery("", false);
        allAreas.clear();
        allAreas.addAll(list);
        areaAdapter.setList(list);
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.building_activity_area_select);
        setToolbarTitleRes(R.string.building_title_activity_select_area);

        long taskId = getIntent().getLongExtra("TASK_ID", BaseConstant.DEFAULT_ID);
        task = TaskServiceHelper.getInstance().getTask(taskId);

        // The dialog stays up until the build succeeds or fails. The tree is built on the io
        // scheduler and delivered on the main thread, where views may be touched.
        LoadingDialog.getInstance().show(this);
        Single.create(new SingleOnSubscribe<CheckTree<Area, Long>>() {
            @Override
            public void subscribe(SingleEmitter<CheckTree<Area, Long>> emitter) throws Exception {
                emitter.onSuccess(AreaManager.getInstance().buildAreaTree(task));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<CheckTree<Area, Long>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        buildDisposable = d;
                    }

                    @Override
                    public void onSuccess(CheckTree<Area, Long> value) {
                        areaTree = value;
                        areaList = areaTree.getRootData();
                        allAreas.addAll(areaList);
                        // UI setup waits for the tree, because the adapter, the history and the
                        // click handlers all need areaTree and areaList.
                        setupAreaTree();
                        LoadingDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        LoadingDialog.getInstance().dismiss();
                        // A failed build closes the screen without calling setResult, so the
                        // caller gets RESULT_CANCELED.
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (buildDisposable != null) {
            buildDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_action, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setIconified(false);
        searchView.setQueryHint(getResources().getString(R.string.please_input_keyword));
        // Keeps areas whose name contains the query, with case-sensitive matching. Example: at a
        // level with "1栋" and "12栋", "1" keeps both and "12" keeps only "12栋". An empty query
        // restores the whole level.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.isEmpty()) {
                    areaAdapter.setList(allAreas);
                } else {
                    List<Area> results = new ArrayList<>();
                    for (Area area : allAreas) {
                        if (area.getName().contains(newText)) {
                            results.add(area);
                        }
                    }
                    areaAdapter.setList(results);
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        return true;
    }

    private void selectArea(Area area) {
        //处理最近使用逻辑
        historyService.saveAreaHistory(task.getProject_id(), task.getTask_id(), area.getId());

        Intent intent = new Intent();
        intent.putExtra("area", area);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 点击区域：没有下级区域则直接选中，否则进入下一级列表
     */
    private void onAreaClicked(Area area, int position) {
        // 查询下一级区域
        List<Area> children = AreaManager.getInstance().queryNextLevelAreas(task.getAreaTypeList(), area, areaTree);
        // An area with no next-level children is selected right away.
        if (ListUtils.isEmpty(children)) {
            selectArea(area);
        } else {
            if (!children.isEmpty()) {
                pathAreas.add(area);
                refreshPathView();
                // A copy is pushed because showAreaList clears and refills allAreas. Because
                // allAreas is saved rather than the filtered adapter list, going back restores the
                // full parent level.
                pathStack.push(new ArrayList<>(allAreas));
                indexStack.add(position);
                showAreaList(children);
            }
        }
    }

    public static void start(Activity activity, long taskId) {
        Intent intent = new Intent(activity, AreaSelectActivity.class);
        intent.putExtra("TASK_ID", taskId);
        // The caller receives the chosen area in onActivityResult under request code 12.
        activity.startActivityForResult(intent, 12);
    }

    /**
     * Rows for one level. areaTypeIds lists the area types that may be picked while they still
     * have children.
     */
    private class AreaAdapter extends BaseQuickAdapter<Area, BaseViewHolder> {
        private List<Integer> areaTypeIds;

        private AreaAdapter(List<Area> data, List<Integer> areaTypeIds) {
            super(R.layout.building_item_cardview_area_list, data);
            this.areaTypeIds = areaTypeIds;
        }

        @Override
        protected void convert(BaseViewHolder helper, final Area area) {
            TextView nameView = helper.getView(R.id.tv_area_name);
            TextView selectView = helper.getView(R.id.tv_select);
            nameView.setText(area.getName());

            //如果当前的区域类型被认定可以选择，并且区域树中该区域有下级区域，那么允许选择
            if (this.areaTypeIds.contains(area.getType()) &&
                    !ListUtils.isEmpty(AreaManager.getInstance().queryNextLevelAreas(AreaSelectActivity.this.task.getAreaTypeList(), area, AreaSelectActivity.this.areaTree))) {
                selectView.setVisibility(View.VISIBLE);
                selectView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectArea(area);
                    }
                });
            } else {
                selectView.setVisibility(View.GONE);
            }
        }
    }
}
