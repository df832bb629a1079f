/*
 * Shows quality statistics for the id read from CurrentTaskState: a first-pass rate figure and a
 * list with three tabs. Tabs 1 and 2 fetch a flat category list and sort it by pass rate, up or
 * down. Tab 3 builds a category tree, fetched one level at a time and flattened into
 * visibleCategoryStats. Each tree row carries an index path, which is its position among its
 * siblings at each level from the root, and expandPath and categoryKey pass the acted-on row from
 * the adapter listener to the fetch and insert steps. A load clears the tree state, fetches the
 * project rate and then reloads the current tab, and each failed request offers a retry.
 */
package cn.nordalix.keyprocedure.ui.fragement;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import common.ui.dialog.listener.ConfirmDialogListener;
import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.biz.sync.api.KeyProcedureHttpService;
import cn.nordalix.keyprocedure.binding.AreaListBinding;
import cn.nordalix.keyprocedure.manager.CurrentTaskState;
import cn.nordalix.keyprocedure.domain.response.StatisticsCategoryStatResponse;
import cn.nordalix.keyprocedure.domain.response.StatisticsQualityProjectStatResponse;
import cn.nordalix.keyprocedure.domain.statistics.QualityCategoryStat;
import cn.nordalix.keyprocedure.domain.statistics.QualityProjectStat;
import cn.nordalix.keyprocedure.adapter.StatCategoryTreeAdapter;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.NetworkUtil;
import cn.nordalix.widget.dialog.AlertDialogs;
import cn.nordalix.widget.dialog.LoadingDialog;
import cn.nordalix.widget.fragment.BaseFragment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class StatisticsProcedureFragment extends BaseFragment implements BaseFragment.PageEventCallback {

    private AreaListBinding binding;
    /**
     * Holds the displayed rows; on the tree tab its positions are taken from visibleCategoryStats,
     * so both must list rows in the same order.
     */
    private StatCategoryTreeAdapter adapter;

    /**
     * Id sent with every stats request; it is read again on each reset, and null means nothing is
     * loaded.
     */
    private Long projectId;
    /**
     * Sort direction read by sortAndShowStats; true puts the lowest pass rate first. Tabs 1 and 2
     * set it.
     */
    private boolean ascending;
    /**
     * Key of the category whose children the next tree fetch asks for; null asks for the top
     * level, and it is cleared once children are inserted.
     */
    private String categoryKey;
    TextView tabAscending, tabDescending, tabCategory;

    /**
     * Project first-pass rate as a fraction, or -1 when the response had no item; it is also
     * handed to the adapter as a threshold.
     */
    private double passRate;

    /**
     * Root level of the loaded tree; deeper levels hang off it through setSubItems and are reached
     * by findParentStat.
     */
    private List<QualityCategoryStat> topCategoryStats = new ArrayList<>();
    //当前显示的stat
    private List<QualityCategoryStat> visibleCategoryStats = new ArrayList<>();
    /**
     * Flat list for tabs 1 and 2, refilled in place on every sort.
     */
    private List<QualityCategoryStat> sortedCategoryStats = new ArrayList<>();
    private TextView filterView;
    /**
     * Index path of the row being expanded, collapsed or loaded, e.g. [2, 0] is the first child of
     * the third top-level category; empty means the top level.
     */
    private List<Integer> expandPath = new ArrayList<>();

    /**
     * 1 is ascending, 2 descending and 3 the category tree; the tree tab is current at start.
     */
    private int currentTab = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.keyprocedure_fragment_statistics_procedure,
                container, false);
        View v = binding.getRoot();
        // Must run before the adapter is used below, since initViews creates it.
        initViews(v);
        this.projectId = CurrentTaskState.getInstance().getCurrentUserId();
        // With no id the list is only emptied and no request is sent; reportPageView also returns
        // early in this case.
        if (this.projectId == null) {
            adapter.setNewData(Collections.<QualityCategoryStat>emptyList());
            reportPageView();
        } else {
            // Clears the tree state before loadProjectStat fills it again.
            reportPageView();
            loadProjectStat();
        }

        return v;
    }

    @Override
    public void onCompleted() {
        // Same reset and reload as a fresh view, keeping whichever tab is current.
        reportPageView();
        loadProjectStat();
    }

    /**
     * Rebuilds the current tab after the pass rate arrives: the tree tab starts again from the top
     * level, because reportPageView cleared the path and key, while the sort tabs fetch the flat
     * list again.
     */
    private void reloadCurrentTab() {
        if (currentTab == 3) {
            markPageStart();
        } else {
            loadCategoryStats();
        }
    }

    private void loadProjectStat() {
        // Without network only a dialog is shown and no request is made.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            AlertDialogs.showNoNetworkDialog(getContext());
        } else {
            LoadingDialog.getInstance().show(getActivity());
            KeyProcedureHttpService.getInstance()
                    .fetchProjectQualityStat(this.projectId, (String) null)
                    .subscribe(new Consumer<StatisticsQualityProjectStatResponse>() {
                        @Override
                        public void accept(StatisticsQualityProjectStatResponse response) throws Exception {
                            QualityProjectStat stat = response.getItem();
                            // A missing item maps to -1, which updatePassRateText shows as "--".
                            passRate = stat != null ? stat.getTaskOnePassRate() : -1;
                            updatePassRateText();
                            reloadCurrentTab();
                            LoadingDialog.getInstance().dismiss();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LoadingDialog.getInstance().dismiss();
                            // Any error becomes a BizException tagged "K52" for the shared error
                            // dialog; confirm reruns this whole load, cancel only closes the
                            // dialog.
                            BizException e = BizExceptionHelper.toBizException(throwable, "K52");
                            BizExceptionHelper.showExceptionDialog(getActivity(), e, new ConfirmDialogListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onConfirm(DialogInterface dialog) {
                                    loadProjectStat();
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Shows the rate as a percentage with two decimals, e.g. 0.8734 becomes "87.34%", and passes
     * the raw value, including -1, to the adapter as its threshold.
     */
    private void updatePassRateText() {
        adapter.setPassRateThreshold(passRate);
        if (passRate != -1) {
            binding.tvPassRate.setText(String.format("%.2f", passRate * 100) + "%");
        } else {
            binding.tvPassRate.setText("--");
        }
    }

    /**
     * Fetches the flat category list for the sort tabs; unlike the tree fetch it sends no
     * categoryKey.
     */
    private void loadCategoryStats() {
        LoadingDialog.getInstance().show(getActivity());
        KeyProcedureHttpService.getInstance().fetchCategoryStats(projectId, null, null, null, true)
                .subscribe(new Consumer<StatisticsCategoryStatResponse>() {
                    @Override
                    public void accept(StatisticsCategoryStatResponse response) throws Exception {
                        // A null or empty response leaves the current rows unchanged.
                        if (response != null && !ListUtils.isEmpty(response.getCategoryStatList())) {
                            sortAndShowStats(response.getCategoryStatList());
                        }
                        LoadingDialog.getInstance().dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LoadingDialog.getInstance().dismiss();
                        BizException e = BizExceptionHelper.toBizException(throwable, "K52");
                        BizExceptionHelper.showExceptionDialog(getActivity(), e, new ConfirmDialogListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                loadCategoryStats();
                                dialog.dismiss();
                            }
                        });
                    }
                });
    }

    /**
     * Places a fetched or cached child level under the row found at expandPath and marks that row
     * expanded. With an empty path there is no parent row, so the whole top level is shown
     * instead.
     */
    private void insertSubItems(List<QualityCategoryStat> response) {
        // An empty level returns before categoryKey and expandPath are reset.
        if (ListUtils.isEmpty(response)) {
            return;
        }
        int insertIndex = indexOfPath(expandPath);
        if (insertIndex != -1) {
            (visibleCategoryStats.get(insertIndex)).setExpanded(true);
            // When the parent is the last row the children are appended; otherwise they go right
            // after it, e.g. a parent at row 4 puts its first child at row 5.
            if (insertIndex == visibleCategoryStats.size() - 1) {
                adapter.addData(response);
            } else {
                adapter.addData(insertIndex + 1, response);
            }
        } else {
            adapter.setNewData(visibleCategoryStats);
        }
        // Clearing these makes the next plain tree fetch ask for the top level.
        this.categoryKey = null;
        expandPath.clear();
    }

    /**
     * Reads the id again and, if one is set, drops the whole tree and empties the list, so a later
     * load starts from nothing.
     */
    private void reportPageView() {
        this.projectId = CurrentTaskState.getInstance().getCurrentUserId();
        if (this.projectId == null) {
            return;
        }
        this.expandPath.clear();
        this.categoryKey = null;
        visibleCategoryStats.clear();
        topCategoryStats.clear();
        adapter.setNewData(Collections.<QualityCategoryStat>emptyList());
    }

    /**
     * Fetches one tree level: the top level when categoryKey and expandPath are empty, or the
     * children of the row at expandPath otherwise.
     */
    private void markPageStart() {
        LoadingDialog.getInstance().show(getActivity());
        KeyProcedureHttpService.getInstance().fetchCategoryStats(this.projectId, null, null, this.categoryKey, false)
                .subscribe(new Consumer<StatisticsCategoryStatResponse>() {
                    @Override
                    public void accept(StatisticsCategoryStatResponse response) throws Exception {
                        List<QualityCategoryStat> list = response.getCategoryStatList();
                        if (!ListUtils.isEmpty(list)) {
                            // Siblings are ordered before they get their positions, so a child's
                            // position in its parent's subItems equals the last number of its
                            // path.
                            Collections.sort(list, new CategoryOrderComparator());
                            // Each child's path is the parent path plus its own position, and its
                            // level and item type equal the parent path length; under [2, 0] the
                            // children get [2, 0, 0], [2, 0, 1] at level 2. Top-level items get
                            // only their position appended.
                            for (int i = 0; i < list.size(); i++) {
                                List<Integer> indexList = (list.get(i)).getIndexList();
                                if (!ListUtils.isEmpty(expandPath)) {
                                    indexList.addAll(0, expandPath);
                                    (list.get(i)).setLevel(expandPath.size());
                                    (list.get(i)).setItemType(expandPath.size());
                                }
                                indexList.add(i);
                            }

                            // Children are cached on their parent so onExpand can show them again
                            // without a request; with no parent found, this level becomes the new
                            // root and its rows become visible.
                            QualityCategoryStat parentStat = findParentStat();
                            if (parentStat != null) {
                                parentStat.setSubItems(list);
                            } else {
                                topCategoryStats = list;
                                visibleCategoryStats.addAll(topCategoryStats);
                            }
                            insertSubItems(list);
                        }
                        LoadingDialog.getInstance().dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LoadingDialog.getInstance().dismiss();
                        BizException e = BizExceptionHelper.toBizException(throwable, "K52");
                        BizExceptionHelper.showExceptionDialog(getActivity(), e, new ConfirmDialogListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                markPageStart();
                                dialog.dismiss();
                            }
                        });
                    }
                });
    }

    /**
     * Sorts a copy by first-pass rate in the direction of the field, e.g. rates 0.9, 0.5, 0.7 show
     * as 0.5, 0.7, 0.9 on tab 1. Equal rates compare as 0, and Collections.sort is stable, so they
     * keep the response order.
     */
    private void sortAndShowStats(List<QualityCategoryStat> statList) {
        ArrayList<QualityCategoryStat> sortableStats = new ArrayList<>(statList);
        Collections.sort(sortableStats, new Comparator<QualityCategoryStat>() {
            @Override
            public int compare(QualityCategoryStat o1, QualityCategoryStat o2) {
                int ascending = 0;
                double d1 = o1.getTaskOnePassRate();
                double d2 = o2.getTaskOnePassRate();
                if (d1 > d2) {
                    ascending = 1;
                } else if (d1 < d2) {
                    ascending = -1;
                }

                if (!StatisticsProcedureFragment.this.ascending) {
                    // Negating the result reverses the order for the descending tab.
                    ascending = -ascending;
                }
                return ascending;
            }
        });

        this.sortedCategoryStats.clear();
        this.sortedCategoryStats.addAll(sortableStats);
        this.adapter.setNewData(sortedCategoryStats);
    }

    private void initViews(View v) {
        this.filterView = v.findViewById(R.id.tv_filter);
        // 8 is View.GONE, so the filter view is hidden on this page; the same change is passed to
        // the GrowingIO agent.
        this.filterView.setVisibility(8);
        VdsAgent.onSetViewVisibility(this.filterView, 8);
        tabAscending = v.findViewById(R.id.tv1);
        tabDescending = v.findViewById(R.id.tv2);
        tabCategory = v.findViewById(R.id.tv3);
        tabAscending.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clicking the tab already shown does nothing. Otherwise the old tab loses its
                // highlight, the direction is set before the fetch result reads it, and the new
                // tab is highlighted.
                if (currentTab == 1) {
                    return;
                }
                setTabSelected(currentTab, false);
                ascending = true;
                loadCategoryStats();
                currentTab = 1;
                setTabSelected(currentTab, true);

            }
        });
        tabDescending.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (currentTab == 2) {
                    return;
                }
                setTabSelected(currentTab, false);
                // Same steps as tab 1, with descending order.
                ascending = false;
                loadCategoryStats();
                currentTab = 2;
                setTabSelected(currentTab, true);
            }
        });

        tabCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (currentTab == 3) {
                    return;
                }
                setTabSelected(currentTab, false);
                // Coming back to the tree reuses the loaded rows without a request; only when none
                // are loaded is the top level fetched with a reset path and key.
                if (ListUtils.isEmpty(visibleCategoryStats)) {
                    categoryKey = null;
                    expandPath.clear();
                    markPageStart();
                } else {
                    adapter.setNewData(visibleCategoryStats);
                }
                currentTab = 3;
                setTabSelected(currentTab, true);
            }
        });

        // The adapter starts empty; the listener below turns row actions into path-based edits of
        // the flat row list.
        this.adapter = new StatCategoryTreeAdapter(getContext(), new ArrayList<QualityCategoryStat>());
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setListener(new StatCategoryTreeAdapter.OnCategoryActionListener() {
            @Override
            public void onCollapse(QualityCategoryStat statistics) {
                expandPath.clear();
                expandPath.addAll(statistics.getIndexList());

                int index = indexOfPath(expandPath);
                List<Integer> path = new ArrayList<>();
                path.addAll(expandPath);
                path.set(path.size() - 1, path.get(path.size() - 1) + 1);// 兄弟元素索引
                // The next sibling's row marks where the subtree ends, e.g. collapsing [1] at row
                // 3 with [2] at row 7 removes rows 4 to 6; if there is no such sibling the search
                // moves up a level.
                int posOfSibling = findNextSiblingIndex(path);

                if (index != -1) {
                    visibleCategoryStats.get(index).setExpanded(false);
                    if (posOfSibling != -1) {
                        // Each removal shifts the following rows up, so position index + 1 is
                        // removed posOfSibling - index - 1 times.
                        for (int i = index + 1; i < posOfSibling; i++) {
                            adapter.remove(index + 1);
                        }
                    } else {
                        // With no later sibling at any level, every row after the collapsed one is
                        // in its subtree; the size is read once, before the removals start.
                        int size = visibleCategoryStats.size();
                        for (int i = index + 1; i < size; i++)
                            adapter.remove(index + 1);
                    }

                }
            }

            @Override
            public void onExpand(QualityCategoryStat statistics) {
                expandPath.clear();
                expandPath.addAll(statistics.getIndexList());

                List<QualityCategoryStat> subItems = statistics.getSubItems();
                for (int i = 0; i < subItems.size(); i++) {
                    (subItems.get(i)).setExpanded(false);
                }
                insertSubItems(subItems);
            }

            @Override
            public void onLoadChildren(QualityCategoryStat statistics) {
                // Records which row to load under; markPageStart fetches that level and
                // insertSubItems places it.
                categoryKey = statistics.getCategoryKey();
                expandPath.clear();
                expandPath.addAll(statistics.getIndexList());

                markPageStart();
            }
        });
        // Highlights the starting tab.
        setTabSelected(currentTab, true);

    }

    /**
     * Colours tab 1, 2 or 3 as selected or normal; any other number is ignored.
     */
    private void setTabSelected(int index, boolean selected) {
        TextView txt = null;
        switch (index) {
            case 1:
                txt = tabAscending;
                break;
            case 2:
                txt = tabDescending;
                break;
            case 3:
                txt = tabCategory;
                break;
        }
        if (txt == null) {
            return;
        }
        if (selected) {
            txt.setTextColor(getResources().getColor(R.color.selectable_text_selected));
        } else {
            txt.setTextColor(getResources().getColor(R.color.selectable_text_normal));
        }
    }

    /**
     * Orders categories by their dotted categoryOrder, comparing each part as a number, so "1.9"
     * sorts before "1.10". Each part must parse as an int, or Integer.parseInt throws. A null or
     * empty order counts as no parts and sorts before any non-empty order.
     */
    class CategoryOrderComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            QualityCategoryStat q1 = (QualityCategoryStat) lhs;
            QualityCategoryStat q2 = (QualityCategoryStat) rhs;
            int result = 0;
            String[] order1 = TextUtils.isEmpty(q1.getCategoryOrder()) ? new String[0] :
                    q1.getCategoryOrder().split("\\.");
            String[] order2 = TextUtils.isEmpty(q2.getCategoryOrder()) ? new String[0] :
                    q2.getCategoryOrder().split("\\.");
            int length1 = order1.length;
            int length2 = order2.length;
            int min = Math.min(length1, length2);
            for (int i = 0; i < min; i++) {
                if (Integer.parseInt(order1[i]) > Integer.parseInt(order2[i])) {
                    result = 1;
                    break;
                }
                if (Integer.parseInt(order1[i]) < Integer.parseInt(order2[i])) {
                    result = -1;
                    break;
                }
            }
            //如果两个的前min个一样，则层级大的靠后
            if (result == 0) {
                if (length1 == length2) {
                    result = 0;
                } else if (length1 > length2) {
                    result = 1;
                } else {
                    result = -1;
                }
            }
            return result;
        }
    }

    /**
     * Finds the row of the sibling that follows a subtree. If the path matches no row, its last
     * part is dropped and the new last part is incremented, moving to the parent's next sibling:
     * [1, 3] becomes [2]. Returns -1 once the path runs out. The list passed in is changed.
     */
    private int findNextSiblingIndex(List<Integer> path) {
        if (ListUtils.isEmpty(path)) {
            return -1;
        }
        int siblingIndex = -1;
        for (int i = 0; i < visibleCategoryStats.size(); i++) {
            if (pathEquals(path, visibleCategoryStats.get(i).getIndexList())) {
                siblingIndex = i;
                break;
            }
        }
        if (siblingIndex == -1) {//path无效
            path.remove(path.size() - 1);
            if (path.size() > 0) {
                path.set(path.size() - 1, path.get(path.size() - 1) + 1);
                siblingIndex = findNextSiblingIndex(path);
            }
        }
        return siblingIndex;
    }

    /**
     * Row position of the item whose index list equals the path, or -1. An empty path gives -1,
     * which insertSubItems reads as the top level.
     */
    private int indexOfPath(List<Integer> path) {
        if (!ListUtils.isEmpty(path)) {
            for (int i = 0; i < visibleCategoryStats.size(); i++) {
                if (pathEquals(path, visibleCategoryStats.get(i).getIndexList())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Compares element by element with Objects.equals, so boxed Integers match by value rather
     * than by identity.
     */
    private boolean pathEquals(List<Integer> path1, List<Integer> path2) {
        if (path1.size() != path2.size()) {
            return false;
        }
        for (int i = 0; i < path1.size(); i++) {
            if (!Objects.equals(path1.get(i), path2.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Walks expandPath from the root through each level's subItems, e.g. [2, 0] gives
     * topCategoryStats[2] and then its subItems[0]. Returns null when no tree is loaded or the
     * path is empty. Each step needs that level's subItems to be loaded and long enough.
     */
    private QualityCategoryStat findParentStat() {
        if (ListUtils.isEmpty(topCategoryStats)) {
            return null;
        }
        QualityCategoryStat parent = null;
        if (!ListUtils.isEmpty(expandPath)) {
            List<QualityCategoryStat> stats = topCategoryStats;
            for (int i = 0; i < expandPath.size(); i++) {
                parent = stats.get(expandPath.get(i));
                stats = parent.getSubItems();
            }
        }
        return parent;
    }

}
