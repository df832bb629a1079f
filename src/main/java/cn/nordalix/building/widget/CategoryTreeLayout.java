/*
 * Browses a category tree one level at a time: tapping a category pushes the list now on screen
 * onto categoryStack, appends the category to currentCategoryPath, and shows its children, or its
 * check items once a leaf is reached. The path bar draws the breadcrumb and also works as a back
 * button, stepping up one level or leaving a chosen check item. Issue counts for each row and for
 * the current leaf are computed on an IO thread from a clone of the filter given to setData, then
 * delivered on the main thread. setData must run before any interaction, because it supplies that
 * filter and the listener.
 */
package cn.nordalix.building.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.nordalix.bizcore.db.dataobject.building.BuildingTask;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.building.R;
import cn.nordalix.building.data.area.IssueManager;
import cn.nordalix.building.data.area.CheckItemManager;
import cn.nordalix.building.data.area.TaskRoleManager;
import cn.nordalix.building.domain.biz.IssueFilterCondition;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;
import common.ui.adapter.base.BaseListAdapter;

/**
 * @Description: 分类浏览器组件，显示并管理分类及树形结构，包含子分类、检查项、整改单计数显示
 */
public class CategoryTreeLayout extends LinearLayout {
    /**
     * Callbacks for the host. Each one receives the key of the category or check item involved,
     * and the layout checks for a null listener before every call.
     */
    public interface CategoryTreeListener {
        /**
         * Fired when a category is tapped, when the path bar steps back to a parent category, and
         * when the path bar returns from a chosen check item to the leaf's item list.
         */
        void onCategorySelected(String category_key);

        /**
         * Fired when a row in the check item list is tapped, just before that list is cleared and
         * the operation bar takes its place.
         */
        void onCheckItemSelected(String check_item_key);

        /**
         * Raised from a row's info icon, or from the operation bar's icon when the selected item
         * has a non-empty description.
         */
        void onShowCheckItemInfo(String check_item_key);

        /**
         * Raised from a row's add button or from the operation bar; neither is shown while
         * addIssueEnabled is false.
         */
        void onAddIssueByCheckItem(String check_item_key);

        /**
         * Fired when the path bar is tapped while only a top-level category is on the path, so
         * stepping back reaches the root list.
         */
        void onRootSelected();
    }

    /**
     * Holds, for each selected category, the list that was on screen when it was tapped; back
     * navigation pops it to restore that list.
     */
    private Stack<List<Category>> categoryStack = new Stack<>();
    /**
     * Categories chosen from the root down to the one now shown. The last entry is the current
     * leaf, used for the total count and the breadcrumb.
     */
    private List<Category> currentCategoryPath = new LinkedList<>();

    private LinearLayout pathRootLayout;
    private TextView currentPathText;

    private LinearLayout operationLayout;
    private ImageView infoIcon;
    private TextView addIssueByCheckItemView;
    private TextView issueTotalCountView;

    private ListView categoryListView;
    private CategoryAdapter categoryAdapter;
    private ListView checkItemListView;
    private CheckItemAdapter checkItemAdapter;

    private CategoryTreeListener listener;
    /**
     * Non-null while a check item is chosen. It turns the path bar click into a refresh, hides the
     * total count and appends the item name to the breadcrumb.
     */
    private CheckItem selectedCheckItem;
    private IssueFilterCondition issueFilterCondition;
    /**
     * Kept so that a new count request can dispose the previous one before it delivers counts for
     * a list that is no longer shown.
     */
    private Disposable categorySubscription;
    private Disposable checkItemSubscription;
    private Disposable totalSubscription;
    /**
     * Read at bind time by check item rows and by updateOperationView, so a change takes effect on
     * the next bind or selection.
     */
    private boolean addIssueEnabled = true;

    public CategoryTreeLayout(Context context) {
        super(context);
        initViews();
    }

    public CategoryTreeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CategoryTreeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.building_layout_category_tree, this);

        pathRootLayout = findViewById(R.id.ll_current_path_root);
        currentPathText = findViewById(R.id.tv_current_path);
        operationLayout = findViewById(R.id.ll_operation);
        infoIcon = findViewById(R.id.iv_show_info);
        addIssueByCheckItemView = findViewById(R.id.tv_add_issue_by_check_item);
        issueTotalCountView = findViewById(R.id.tv_issue_total_count);
        categoryListView = findViewById(R.id.lv_category);
        checkItemListView = findViewById(R.id.lv_check_item);

        categoryAdapter = new CategoryAdapter(getContext(), null);
        categoryListView.setAdapter(categoryAdapter);

        // Tapping a category drills into it first and reports it afterwards, so the listener sees
        // the path and lists already updated.
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Category category = categoryAdapter.getItem(position);
                selectCategory(category);

                if (null != listener) {
                    listener.onCategorySelected(category.getKey());
                }
            }
        });

        pathRootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a check item chosen, the path bar does not step back. It reloads the leaf
                // category's check items and drops the selection, leaving the stack untouched.
                if (null != selectedCheckItem) {
                    // 当前在检查项列表，只做刷新
                    int pos = currentCategoryPath.size() - 1;
                    Category category = currentCategoryPath.get(pos);

                    if (null != listener) {
                        listener.onCategorySelected(category.getKey());
                    }

                    // Items load synchronously here, and their counts are fetched again because
                    // the adapter's setData clears the old ones.
                    List<CheckItem> checkItems = CheckItemManager.getInstance().findCheckItemsByCategory(category.getKey());
                    checkItemAdapter.setData(checkItems);
                    refreshCheckItemCounts();

                    // Cleared before updatePathText so that the breadcrumb and total count are
                    // redrawn in the no-item state.
                    selectedCheckItem = null;
                    updatePathText();
                    return;
                }

                // Otherwise step back one level. For example, path A, B gives leaf 1 and next 0,
                // so A is reported; path A alone gives next -1, so onRootSelected is called.
                int leafCategoryPosition = currentCategoryPath.size() - 1;
                int nextPosition = leafCategoryPosition - 1;

                if (nextPosition >= 0) {
                    Category category = currentCategoryPath.get(nextPosition);
                    if (null != listener) {
                        listener.onCategorySelected(category.getKey());
                    }
                } else {
                    if (null != listener) {
                        listener.onRootSelected();
                    }
                }

                // 清空检查项列表
                checkItemAdapter.clearData();

                // 移除最后一个分类（叶子）
                if (!categoryStack.isEmpty()) {
                    // Path and stack are trimmed together, so they keep one entry per level.
                    currentCategoryPath.remove(leafCategoryPosition);
                }
                updatePathText();

                // The popped list is the one that was on screen when the removed category was
                // tapped, so the user lands back among its siblings; counts are refetched because
                // setData cleared them.
                if (!categoryStack.isEmpty()) {
                    categoryAdapter.setData(categoryStack.pop());
                    refreshCategoryCounts();
                }
            }
        });

        checkItemAdapter = new CheckItemAdapter(getContext(), null);

        checkItemListView.setAdapter(checkItemAdapter);
        checkItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before updatePathText so that the breadcrumb appends the item's name and
                // the total count stays hidden.
                selectedCheckItem = checkItemAdapter.getItem(position);

                if (null != listener) {
                    listener.onCheckItemSelected(selectedCheckItem.getKey());
                }
                updatePathText();

                // 清空检查项列表
                checkItemAdapter.clearData();
                // Shows the operation bar for the chosen item in place of the total count.
                updateOperationView();
            }
        });
    }

    public void setData(
            BuildingTask buildingTask,
            List<Category> categories,
            IssueFilterCondition issueFilterCondition,
            CategoryTreeListener listener) {

        // Listener and filter are replaced on every call. The filter is cloned for each count
        // query and is not modified directly.
        this.listener = listener;
        this.issueFilterCondition = issueFilterCondition;

        // Full reset of the navigation state, so the new tree starts at its root list.
        categoryStack.clear();
        currentCategoryPath.clear();
        categoryAdapter.clearData();
        checkItemAdapter.clearData();

        categoryAdapter.setData(categories);
        refreshCategoryCounts();

        // Hidden because the path is now empty; updatePathText shows it again after the first
        // selection.
        pathRootLayout.setVisibility(View.GONE);

        // Example: a single root with children opens automatically. A single root without children
        // stays in the list, so the user still taps it to reach its check items.
        if (1 == categories.size() && categories.get(0).getSortedChildren().size() > 0) {
            // 自动选中唯一的根分类
            categoryListView.post(new Runnable() {
                @Override
                public void run() {
                    // Posted so the click runs after the list has taken the new adapter data. The
                    // count is checked again in case the list changed before the post ran.
                    // performItemClick goes through the normal item listener, so the host also
                    // receives onCategorySelected.
                    if (1 == categoryListView.getCount()) {
                        categoryListView.performItemClick(categoryListView, 0, 0);
                    }
                }
            });
        }

        // The role lookup uses the stored user id and this task's id.
        boolean hasInspectorRole = TaskRoleManager.getInstance().hasRoleType10(
                UserPreferences.getInstance().getUserId(), buildingTask.getTask_id());
        // addIssueEnabled follows the inspector role for the task given to each setData call.
        if (!hasInspectorRole) {
            addIssueEnabled = false;
        } else {
            addIssueEnabled = true;
        }
    }

    /**
     * Counts the issues that match the setData filter, narrowed to this category's path. The clone
     * leaves the shared filter unchanged. It runs on the IO thread and needs setData to have set
     * the filter.
     */
    private int countIssuesInCategory(Category category) {
        IssueFilterCondition iFilter = issueFilterCondition.clone();
        iFilter.setCategoryKeyInPath(category.getKey());
        return IssueManager.getInstance().queryIssues(iFilter).size();
    }

    /**
     * Same as countIssuesInCategory, but narrowed to one check item key.
     */
    private int countIssuesForCheckItem(CheckItem checkItem) {
        IssueFilterCondition iFilter = issueFilterCondition.clone();
        iFilter.setCheckItemKey(checkItem.getKey());
        return IssueManager.getInstance().queryIssues(iFilter).size();
    }

    private void refreshCategoryCounts() {
        // A pending count for an earlier list is dropped, so its results cannot land on the list
        // shown now.
        if (null != categorySubscription && !categorySubscription.isDisposed()) {
            categorySubscription.dispose();
        }

        categorySubscription = Single.create(new SingleOnSubscribe<List<Integer>>() {
            @Override
            public void subscribe(SingleEmitter<List<Integer>> emitter) throws Exception {
                List<Integer> counts = new ArrayList<>();
                // Counts are collected in adapter order, so index i of the result belongs to row
                // i.
                for (Category category : categoryAdapter.getData()) {
                    int count = countIssuesInCategory(category);
                    counts.add(count);
                }
                emitter.onSuccess(counts);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Integer>>() {
                    @Override
                    public void accept(List<Integer> counts) throws Exception {
                        // Delivered on the main thread, where the adapter can redraw its rows.
                        categoryAdapter.setIssueCounts(counts);
                    }
                });
    }

    private void refreshCheckItemCounts() {
        if (null != checkItemSubscription && !checkItemSubscription.isDisposed()) {
            checkItemSubscription.dispose();
        }

        checkItemSubscription = Single.create(new SingleOnSubscribe<List<Integer>>() {
            @Override
            public void subscribe(SingleEmitter<List<Integer>> emitter) throws Exception {
                List<Integer> counts = new ArrayList<>();
                for (CheckItem checkItem : checkItemAdapter.getData()) {
                    int count = countIssuesForCheckItem(checkItem);
                    counts.add(count);
                }
                emitter.onSuccess(counts);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Integer>>() {
                    @Override
                    public void accept(List<Integer> counts) throws Exception {
                        checkItemAdapter.setIssueCounts(counts);
                    }
                });
    }

    /**
     * Refetches the leaf total and rebinds the visible rows, which picks up a changed
     * addIssueEnabled. Per-row counts are not queried again.
     */
    public void refresh() {
        updateIssueTotal();
        categoryAdapter.notifyDataSetChanged();
        checkItemAdapter.notifyDataSetChanged();
    }

    /**
     * Rows show a category name with an issue count badge. Counts arrive after the items and are
     * matched to them by position.
     */
    private class CategoryAdapter extends BaseListAdapter<Category> {

        private List<Integer> issueCounts = new ArrayList<>();

        public CategoryAdapter(Context ct, List<Category> categories) {
            super(ct, categories);
        }

        @Override
        public int getLayoutId() {
            return R.layout.building_item_cardview_category_list;
        }

        @Override
        public View bindView(int position, View convertView, ViewHolder holder) {

            TextView nameTextView = (TextView) holder.getView(R.id.tv_name);
            TextView issueCountView = (TextView) holder.getView(R.id.tv_issue_count);

            Category category = getItem(position);
            nameTextView.setText(category.getName());

            // Until counts arrive, the count list is shorter than the item list, so the badge
            // stays blank.
            if (issueCounts.size() > position) {
                int count = issueCounts.get(position);

                issueCountView.setText(String.valueOf(count));
                // A positive count uses the "exist" background and zero uses the "zero" one.
                if (0 < count) {
                    issueCountView.setBackgroundResource(R.drawable.building_shape_category_issue_num_exist);
                } else {
                    issueCountView.setBackgroundResource(R.drawable.building_shape_category_issue_num_zero);
                }

            } else {
                issueCountView.setText("");
            }

            return convertView;
        }

        public void setIssueCounts(List<Integer> counts) {
            issueCounts.addAll(counts);
            notifyDataSetChanged();
        }

        @Override
        public void setData(List<Category> categories) {
            // Counts belong to the old items, so they are dropped before the new data is set.
            issueCounts.clear();
            super.setData(categories);
        }

        /**
         * Exposed so that navigation can push the current list and the count task can iterate over
         * it.
         */
        @Override
        public List<Category> getData() {
            return dataList;
        }
    }

    /**
     * Rows for the leaf category's check items. Each row has an info icon, an optional add button
     * and an issue count badge matched by position.
     */
    private class CheckItemAdapter extends BaseListAdapter<CheckItem> {

        private List<Integer> issueCounts = new ArrayList<>();

        public CheckItemAdapter(Context ct, List<CheckItem> checkItems) {
            super(ct, checkItems);
        }

        @Override
        public int getLayoutId() {
            return R.layout.building_item_cardview_check_item_list;
        }

        @Override
        public View bindView(int position, View convertView, BaseListAdapter<CheckItem>.ViewHolder holder) {

            TextView nameTextView = (TextView) holder.getView(R.id.tv_name);
            ImageView infoIconView = (ImageView) holder.getView(R.id.iv_show_info);
            TextView addTextView = (TextView) holder.getView(R.id.tv_add_issue_by_check_item);
            TextView issueCountView = (TextView) holder.getView(R.id.tv_issue_count);


            final CheckItem checkItem = getItem(position);
            nameTextView.setText(checkItem.getName());

            if (issueCounts.size() > position) {
                int count = issueCounts.get(position);

                issueCountView.setText(String.valueOf(count));
                if (0 < count) {
                    issueCountView.setBackgroundResource(R.drawable.building_shape_category_issue_num_exist);
                } else {
                    issueCountView.setBackgroundResource(R.drawable.building_shape_category_issue_num_zero);
                }

            } else {
                issueCountView.setText("");
            }

            // The row icon is always the gray one, unlike the operation bar, which switches icon
            // according to the description.
            infoIconView.setImageDrawable(pathRootLayout.getResources().getDrawable(
                    R.drawable.ic_base_information_gray));
            infoIconView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onShowCheckItemInfo(checkItem.getKey());
                    }
                }
            });

            // Read at bind time, so rows bound before a change keep their old state until they are
            // rebound.
            if (addIssueEnabled) {
                addTextView.setVisibility(VISIBLE);
                addTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.onAddIssueByCheckItem(checkItem.getKey());
                        }
                    }
                });

            } else {
                addTextView.setVisibility(GONE);
            }

            return convertView;
        }

        public void setIssueCounts(List<Integer> counts) {
            // Replaces the counts rather than appending, so each delivery sets one count per row.
            issueCounts.clear();
            issueCounts.addAll(counts);
            notifyDataSetChanged();
        }

        @Override
        public void setData(List<CheckItem> checkItems) {
            issueCounts.clear();
            super.setData(checkItems);
        }
    }

    /**
     * Shows the issue count of the current leaf category in the path bar. The text is blanked
     * first so an old value never shows while a new count is pending. With a check item chosen,
     * the method stops there and the operation bar stays visible. With an empty path, no query
     * runs and the badge stays blank.
     */
    private void updateIssueTotal() {
        if (null != totalSubscription && !totalSubscription.isDisposed()) {
            totalSubscription.dispose();
        }
        issueTotalCountView.setText("");

        if (null != selectedCheckItem) {
            return;
        }

        issueTotalCountView.setVisibility(View.VISIBLE);
        operationLayout.setVisibility(View.GONE);

        if (0 < currentCategoryPath.size()) {
            int pos = currentCategoryPath.size() - 1;
            final Category category = currentCategoryPath.get(pos);

            totalSubscription = Single.create(new SingleOnSubscribe<Integer>() {
                @Override
                public void subscribe(final SingleEmitter<Integer> emitter) throws Exception {

                    // The category is captured as final, so the IO-thread task counts the leaf
                    // that was current when the call was made.
                    int count = countIssuesInCategory(category);
                    emitter.onSuccess(count);
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer count) throws Exception {
                            issueTotalCountView.setText(String.valueOf(count));
                            if (0 < count) {
                                issueTotalCountView.setBackgroundResource(R.drawable.building_shape_category_issue_num_exist);
                            } else {
                                issueTotalCountView.setBackgroundResource(R.drawable.building_shape_category_issue_num_zero);
                            }
                        }
                    });
        }
    }

    /**
     * Rebuilds the breadcrumb from currentCategoryPath and refreshes the total count. Every
     * segment after the first gets a leading slash. The last category is dark only when no check
     * item is chosen, and a chosen item is appended as a dark final segment. Example: path A, B
     * with item C gives "A/B/C" with only "/C" dark; without C, "/B" is dark.
     */
    private void updatePathText() {
        updateIssueTotal();

        if (0 < currentCategoryPath.size()) {
            pathRootLayout.setVisibility(View.VISIBLE);
            currentPathText.setText("");
            for (int i = 0; i < currentCategoryPath.size(); ++i) {
                Category category = currentCategoryPath.get(i);
                String catName = category.getName();

                if (0 != i) {
                    catName = "/" + catName;
                }

                if (i == currentCategoryPath.size() - 1) {
                    SpannableString spannableString = new SpannableString(catName);
                    if (null == selectedCheckItem) {
                        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.base_text_black_3)),
                                0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.theme_secondary_text)),
                                0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    currentPathText.append(spannableString);

                } else {
                    SpannableString spannableString = new SpannableString(catName);
                    spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.theme_secondary_text)),
                            0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    currentPathText.append(spannableString);
                }
            }

            if (null != selectedCheckItem) {
                String catName = "/" + selectedCheckItem.getName();
                SpannableString spannableString = new SpannableString(catName);
                spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.base_text_black_3)),
                        0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                currentPathText.append(spannableString);
            }

        } else {
            pathRootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Drills into a category: it joins the path, the list now on screen is saved for back
     * navigation, and the list area shows either its children or, for a leaf, its check items.
     */
    private void selectCategory(Category category) {

        currentCategoryPath.add(category);
        updatePathText();

        // Pushed before the adapter's list is replaced, so the stack keeps the list the user
        // tapped in.
        categoryStack.push(categoryAdapter.getData());

        List<Category> children = category.getSortedChildren();
        if (!children.isEmpty()) {
            categoryAdapter.setData(children);
            refreshCategoryCounts();
        } else {
            // A leaf empties the category list, so only the check item list shows.
            categoryAdapter.clearData();
            List<CheckItem> checkItems = CheckItemManager.getInstance().findCheckItemsByCategory(category.getKey());

            checkItemAdapter.setData(checkItems);
            refreshCheckItemCounts();
        }
    }

    /**
     * Fills the operation bar for the chosen check item and swaps it in for the total count. It
     * does nothing when no item is chosen.
     */
    private void updateOperationView() {
        if (null == selectedCheckItem) {
            return;
        }

        operationLayout.setVisibility(View.VISIBLE);
        issueTotalCountView.setVisibility(View.GONE);

        // The info action is wired only when the item has a description; otherwise the icon
        // switches to the negative drawable.
        if (!TextUtils.isEmpty(selectedCheckItem.getDesc())) {
            infoIcon.setImageDrawable(getContext().getResources().getDrawable(
                    R.drawable.ic_base_information_gray));

            infoIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onShowCheckItemInfo(selectedCheckItem.getKey());
                    }
                }
            });

        } else {
            infoIcon.setImageDrawable(getContext().getResources().getDrawable(
                    R.drawable.ic_informationn_negative));
        }
        if (addIssueEnabled) {
            addIssueByCheckItemView.setVisibility(VISIBLE);
            addIssueByCheckItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectedCheckItem is checked again because the path bar can clear it while
                    // this listener stays attached.
                    if (null != listener && null != selectedCheckItem) {
                        listener.onAddIssueByCheckItem(selectedCheckItem.getKey());
                    }
                }
            });

        } else {
            addIssueByCheckItemView.setVisibility(GONE);
        }
    }
}
