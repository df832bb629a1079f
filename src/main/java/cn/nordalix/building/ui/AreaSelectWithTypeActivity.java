/*
 * Lets the user walk down one project's area hierarchy and return a chosen area to the caller as
 * an activity result. onCreate reads the project id, the wanted area types and a JSON list of ids
 * to leave out. It loads the matching areas with their ancestors on an io thread and builds the
 * list only after the root areas reach the main thread. Tapping an area that has children saves
 * the shown level on pathStack and shows the sorted children, and tapping the path header goes
 * back one level. A tap on an area without children returns it, and the search box filters the
 * current level by name.
 */
package cn.nordalix.building.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.sort.AreaHierarchyComparator;
import cn.nordalix.building.R;
import cn.nordalix.building.data.area.AreaManager;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.widget.activity.LegacyTitleActivity;
import cn.nordalix.widget.dialog.LoadingDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import common.base.constant.BizConstant;

import io.reactivex.functions.Consumer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class AreaSelectWithTypeActivity extends LegacyTitleActivity {
    /**
     * Each saved list is the level that was shown before a drill-down; pathAreas holds the tapped
     * parent for the same step, so both grow and shrink together, and pathIndexStack keeps the
     * tapped positions in step with them.
     */
    private Stack<List<Area>> pathStack = new Stack<>();
    private List<Integer> pathIndexStack = new LinkedList<>();
    private List<Area> pathAreas = new LinkedList<>();
    /**
     * Every area from the load, filled on the io thread and scanned by onAreaClicked to find
     * children.
     */
    private List<Area> allAreas = new ArrayList<>();
    /**
     * Root list from the load; it stays null until the success callback sets it, before
     * initToolbar hands it to the adapter.
     */
    private List<Area> areas;
    private SearchView searchView;
    private TextView recentUseText;
    private TextView currentPathText;
    private TextView rootAllText;
    private LinearLayout currentPathLayout;
    private RecyclerView historyRecyclerView;
    private AreaSelectAdapter areaAdapter;
    /**
     * The level now on screen: the base for search filtering and the list copied onto pathStack on
     * drill-down.
     */
    private List<Area> displayedAreas = new ArrayList<>();
    /**
     * Filled from the intent and given to the adapter by reference, so both see the same types.
     */
    private List<Integer> areaTypes = new ArrayList<>();
    private Disposable loadDisposable;

    /**
     * Runs from the load success callback, so areas is already set. The header's recent-use label
     * and history list are hidden for good, and the path row stays hidden until a level below the
     * roots is shown.
     */
    private void initToolbar() {
        RecyclerView recyclerView = this.findViewById(R.id.rv_list);
        View headView = View.inflate(this, R.layout.building_activity_area_tree_recent, null);
        recentUseText = headView.findViewById(R.id.tv_recent_use);
        historyRecyclerView = headView.findViewById(R.id.rv_history_area);
        recentUseText.setVisibility(View.GONE);
        historyRecyclerView.setVisibility(View.GONE);
        rootAllText = headView.findViewById(R.id.tv_root_all);
        rootAllText.setText(getResources().getString(R.string.building_all_area2));
        currentPathText = headView.findViewById(R.id.tv_current_path);
        currentPathLayout = headView.findViewById(R.id.ll_current_path_root);
        currentPathLayout.setVisibility(View.GONE);
        areaAdapter = new AreaSelectAdapter(areas, areaTypes);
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
        currentPathLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回上一级
                if (!pathStack.isEmpty()) {
                    pathAreas.remove(pathAreas.size() - 1);
                }
                updatePathText();
                // Example: with path [Block 1, Floor 3], a tap drops Floor 3 and pops the list of
                // Block 1's children. At the root, pathAreas is left alone, so the tap only
                // redraws the root text.
                if (!pathStack.isEmpty()) {
                    List<Area> areas = pathStack.pop();
                    pathIndexStack.remove(pathIndexStack.size() - 1);
                    showAreas(areas);
                }
            }
        });
    }

    /**
     * Joins pathAreas names with "/", e.g. [Block 1, Floor 3] gives "Block 1/Floor 3". The last
     * name gets the black color and earlier ones the secondary color, and an empty path shows the
     * root "all areas" text in place of the path row.
     */
    private void updatePathText() {
        if (pathAreas.size() > 0) {
            currentPathLayout.setVisibility(View.VISIBLE);
            // Cleared first because the loop appends; without it, names from the last redraw would
            // stay in front.
            currentPathText.setText("");
            rootAllText.setVisibility(View.GONE);
            for (int i = 0; i < pathAreas.size(); i++) {
                String areaName = pathAreas.get(i).getName();
                if (i != 0) {
                    areaName = "/" + areaName;
                }
                if (i == pathAreas.size() - 1) {
                    SpannableString areaNameSpan = new SpannableString(areaName);
                    areaNameSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_text_black_3)), 0, areaNameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    currentPathText.append(areaNameSpan);
                } else {
                    SpannableString areaNameSpan = new SpannableString(areaName);
                    areaNameSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_secondary_text)), 0, areaNameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    currentPathText.append(areaNameSpan);
                }
            }
        } else {
            currentPathLayout.setVisibility(View.GONE);
            rootAllText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Clearing the query makes the listener reset the adapter to the old displayedAreas. Then
     * displayedAreas is replaced and the adapter gets the new list, so later searches filter the
     * right level.
     */
    private void showAreas(List<Area> areas) {
        if (searchView != null) {
            searchView.setQuery("", false);
        }
        displayedAreas.clear();
        displayedAreas.addAll(areas);
        areaAdapter.setList(areas);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.building_activity_area_select);
        setToolbarTitleRes(R.string.building_title_activity_select_area);
        Intent intent = getIntent();
        ArrayList<Integer> areaTypeList = intent.getIntegerArrayListExtra("AREA_TYPE");
        long projectId = intent.getLongExtra("PROJECT_ID", BizConstant.INVALID_ID);
        String ignoreIdsStr = intent.getStringExtra("IGNORE_AREA_IDS");
        Type type = new com.google.gson.reflect.TypeToken<List<Long>>() {
        }.getType();
        // Parsed as a JSON array of ids, e.g. "[3,7]", as sent by start.
        List<Long> ignoreIds = JsonUtils.getGson().fromJson(ignoreIdsStr, type);
        areaTypes.addAll(areaTypeList);
        // Shown before the load and dismissed in both the success and the error callback.
        LoadingDialog.getInstance().show(this);
        // The query runs in the emitter off the main thread, and the result is handled on
        // Android's main thread. On error the stack trace is printed and the dialog is dismissed,
        // but no list is built.
        loadDisposable = Single.create(new SingleOnSubscribe<List<Area>>() {
            @Override
            public void subscribe(SingleEmitter<List<Area>> x) throws Exception {
                // allAreas must be filled before the roots are computed from it. The main thread
                // reads it only after the success callback is delivered.
                allAreas.addAll(AreaManager.getInstance().queryAreasWithAncestors(projectId,areaTypes));
                x.onSuccess(AreaManager.getInstance().getRootAreasExcludingIds(allAreas, ignoreIds));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Area>>() {
                    @Override
                    public void accept(List<Area> result) throws Exception {
                        // Set before initToolbar so the adapter is built on the loaded roots, and
                        // displayedAreas gets the same roots so searching works before any tap.
                        areas = result;
                        displayedAreas.addAll(areas);
                        initToolbar();
                        LoadingDialog.getInstance().dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        e.printStackTrace();
                        LoadingDialog.getInstance().dismiss();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the callbacks, so initToolbar and the dialog calls do not run after the
        // activity is destroyed.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }

    /**
     * The search box opens expanded. Each text change filters displayedAreas with a case-sensitive
     * String.contains, an empty query restores the whole level, and returning false leaves the
     * SearchView's own handling in place.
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
                if (s.isEmpty()) {
                    areaAdapter.setList(displayedAreas);
                } else {
                    List<Area> areas = new ArrayList<>();
                    for (Area area : displayedAreas) {
                        if (area.getName().contains(s)) {
                            areas.add(area);
                        }
                    }
                    areaAdapter.setList(areas);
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

    /**
     * Sends the area under the "area" extra with RESULT_OK and closes the screen.
     */
    private void returnSelectedArea(Area area) {
        Intent intent = new Intent();
        intent.putExtra("area", area);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Row adapter showing the area name and a "select" label, which lets an area that has children
     * be returned instead of drilled into.
     */
    private class AreaSelectAdapter extends BaseQuickAdapter<Area, BaseViewHolder> {
        private List<Integer> selectableTypes;

        private AreaSelectAdapter(List<Area> data, List<Integer> selectableTypes) {
            super(R.layout.building_item_cardview_area_list, data);
            this.selectableTypes = selectableTypes;
        }

        @Override
        protected void convert(BaseViewHolder helper, final Area area) {
            TextView areaNameText = helper.getView(R.id.tv_area_name);
            TextView selectText = helper.getView(R.id.tv_select);
            areaNameText.setText(area.getName());
            // The label shows only when the area's type is among the requested ones and
            // AreaManager finds children for it. Example: with types [2], a type-2 area with
            // children gets the label. A type-2 area without children gets none but is returned by
            // a row tap. This check runs a child query for each bound row.
            if (selectableTypes.contains(area.getType()) && !ListUtils.isEmpty(AreaManager.getInstance().queryChildAreas(area.getId()))) {
                selectText.setVisibility(View.VISIBLE);
                selectText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        returnSelectedArea(area);
                    }
                });
            } else {
                selectText.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Finds children by a linear scan of allAreas, matching father_id to the tapped id. With none,
     * the area is returned at once. Otherwise the children are sorted with
     * AreaHierarchyComparator, the area is added to the path and the current level is saved before
     * the children are shown.
     */
    private void onAreaClicked(Area area, int position) {
        List<Area> childAreas = new ArrayList<>();
        for (Area allArea : allAreas) {
            if (allArea.getFather_id() == area.getId().longValue()) {
                childAreas.add(allArea);
            }
        }
        if (ListUtils.isEmpty(childAreas)) {
            returnSelectedArea(area);
        } else {
            if (!childAreas.isEmpty()) {
                Collections.sort(childAreas, new AreaHierarchyComparator());
                pathAreas.add(area);
                updatePathText();
                // Copied so later changes to displayedAreas do not alter the saved level. It
                // must be pushed before showAreas replaces the shown list.
                pathStack.push(new ArrayList<>(displayedAreas));
                pathIndexStack.add(position);
                showAreas(childAreas);
            }
        }
    }

    /**
     * Opens the picker with request code 12, so the caller's onActivityResult sees that code.
     * ignoreAreaId must be a JSON array of ids for onCreate to parse.
     */
    public static void start(Activity activity, long projectId, ArrayList<Integer> areaType, String ignoreAreaId) {
        Intent intent = new Intent(activity, AreaSelectWithTypeActivity.class);
        intent.putExtra("PROJECT_ID", projectId);
        intent.putExtra("IGNORE_AREA_IDS", ignoreAreaId);
        intent.putIntegerArrayListExtra("AREA_TYPE", areaType);
        activity.startActivityForResult(intent, 12);
    }
}
