/*
 * Shows a drill-down browser of check-item categories with a path header and per-row issue counts.
 * Tapping a category saves the visible list on pathStack, appends the category to currentPath and
 * shows either its children or, for a leaf, its check items; tapping a check item hides the list
 * and switches the header to info and add-issue buttons. Tapping the header backs out one step,
 * either deselecting the check item or popping one level. Issue counts are computed on the io
 * scheduler and delivered on the main thread to the adapters by position. bindData must run before
 * use, because it sets the filter condition that every count reads and resets all navigation
 * state.
 */
package cn.nordalix.house.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue;
import cn.nordalix.bizcore.db.dataobject.house.HouseTask;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.house.R;
import cn.nordalix.house.biz.service.HouseCheckItemService;
import cn.nordalix.house.biz.service.HouseIssueService;
import cn.nordalix.house.biz.service.TaskRoleHelper;
import cn.nordalix.house.domain.condition.IssueFilterCondition;
import cn.nordalix.util.common.ListUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * 检查项分类树形控件
 */
public class CategoryTreeLayout extends LinearLayout {

    /**
     * Set by bindData; countIssuesInCategory works on a clone, while the other two counters pass
     * it straight to the service.
     */
    private IssueFilterCondition filterCondition;
    private CategoryTreeListener listener;
    private LinearLayout currentPathRoot;
    private TextView currentPathText;
    private TextView issueTotalCount;
    private ImageView infoIcon;
    private ImageView addIssueIcon;
    private LinearLayout operationLayout;
    private RecyclerView categoryList;
    private CategoryAdapter categoryAdapter;
    private CheckItemAdapter checkItemAdapter;
    /**
     * One saved category list per entered category, so its depth matches currentPath: entering
     * pushes and adds, backing out pops and removes.
     */
    private Stack<List<Category>> pathStack = new Stack<>();
    /**
     * Categories entered from the root in order; the last one is the category on screen.
     */
    private List<Category> currentPath = new LinkedList<>();
    /**
     * Non-null only while a check item is chosen; it switches the header from the total badge to
     * the operation buttons and adds the item's name to the path text.
     */
    private CheckItem selectedCheckItem;
    /**
     * Each refresh method disposes its previous subscription before starting a new one, so an
     * older, slower query can't overwrite newer counts.
     */
    private Disposable categoryDisposable;
    private Disposable checkItemDisposable;
    private Disposable totalDisposable;
    /**
     * Starts true; bindData sets it from the user's role on the task.
     */
    private boolean canAddIssue = true;

    /**
     * 分类树操作的回调接口
     */
    public interface CategoryTreeListener {

        void onRootSelected();

        void onCategorySelected(String categoryKey);

        void onCheckItemSelected(String checkItemKey);

        void onCheckItemInfoClick(String checkItemKey);

        void onAddIssueClick(String checkItemKey);

    }

    public CategoryTreeLayout(Context context) {
        super(context);

        initView();
    }

    public CategoryTreeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public CategoryTreeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.house_layout_category_tree, this);

        currentPathRoot = findViewById(R.id.ll_current_path_root);
        currentPathText = findViewById(R.id.tv_current_path);
        operationLayout = findViewById(R.id.ll_operation);
        infoIcon = findViewById(R.id.iv_show_info);
        addIssueIcon = findViewById(R.id.iv_add_issue_by_check_item);
        issueTotalCount = findViewById(R.id.tv_issue_total_count);
        categoryList = findViewById(R.id.rv_category);
        RecyclerView checkItemList = findViewById(R.id.rv_check_item);

        // 初始化分类列表
        categoryAdapter = new CategoryAdapter(null);
        categoryList.addItemDecoration(new DividerItemDecoration(this.getContext(), LinearLayoutManager.VERTICAL));
        categoryList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        categoryList.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // Navigates first so the path and list are updated before the listener hears the
                // selected key.
                Category category = categoryAdapter.getItem(i);
                enterCategory(category);
                if (listener != null) {
                    listener.onCategorySelected(category.getKey());
                }
            }
        });

        // 点击路径时导航
        currentPathRoot.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // With a check item chosen, a tap only deselects it and reloads the check items of
                // the current leaf category; the category level stays the same.
                if (selectedCheckItem != null) {
                    // 取消选中的检查项，回到当前分类的检查项列表
                    int lastIndex = currentPath.size() - 1;
                    Category category = currentPath.get(lastIndex);
                    if (listener != null) {
                        listener.onCategorySelected(category.getKey());
                    }
                    // Loaded synchronously on the main thread, unlike the counts, which are
                    // fetched in the background.
                    List<CheckItem> checkItems = HouseCheckItemService.getInstance().listItemsByCategory(category.getKey());
                    checkItemAdapter.setList(new ArrayList<>(checkItems));
                    refreshCheckItemCounts();
                    selectedCheckItem = null;
                    refreshPathText();

                } else {
                    // With no check item chosen, a tap goes up one level and reports the new
                    // current category, its parent, or the root when only one category was
                    // entered.
                    int lastIndex = currentPath.size() - 1;
                    int secondLastIndex = lastIndex - 1;
                    if (secondLastIndex >= 0) {
                        Category secondLastCategory = currentPath.get(secondLastIndex);
                        String secondLastCategoryKey = secondLastCategory.getKey();
                        if (listener != null) {
                            listener.onCategorySelected(secondLastCategoryKey);
                        }
                    } else {
                        if (listener != null) {
                            listener.onRootSelected();
                        }
                    }
                    // Backing out of a leaf leaves no check items to show, so the list is cleared
                    // before the parent categories return.
                    checkItemAdapter.getData().clear();
                    checkItemAdapter.notifyDataSetChanged();

                    // An empty stack means an empty path; removing at lastIndex -1 would throw.
                    if (!pathStack.isEmpty()) {
                        // 回退一级分类路径
                        currentPath.remove(lastIndex);
                    }
                    // Runs after the removal so the header shows the shortened path, or hides when
                    // it becomes empty. Example: roots [A,B], enter A, then tap: path [A] becomes
                    // [], [A,B] is popped and onRootSelected fires.
                    refreshPathText();

                    if (!pathStack.isEmpty()) {
                        // 恢复上一级分类列表
                        List<Category> categories = pathStack.pop();
                        categoryAdapter.setList(new ArrayList<>(categories));
                        refreshCategoryCounts();
                    }
                }
            }
        });

        // 初始化检查项列表
        checkItemAdapter = new CheckItemAdapter(null);
        checkItemList.addItemDecoration(new DividerItemDecoration(this.getContext(), LinearLayoutManager.VERTICAL));
        checkItemList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        checkItemList.setAdapter(checkItemAdapter);
        checkItemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // The chosen item leaves the list, whose rows are cleared; the header then carries
                // its name and buttons.
                selectedCheckItem = checkItemAdapter.getItem(i);
                if (listener != null) {
                    listener.onCheckItemSelected(selectedCheckItem.getKey());
                }

                refreshPathText();

                checkItemAdapter.getData().clear();
                checkItemAdapter.notifyDataSetChanged();
                refreshOperationView();
            }
        });
    }

    private void refreshCategoryCounts() {
        if (categoryDisposable != null && !categoryDisposable.isDisposed()) {
            categoryDisposable.dispose();
        }
        // Snapshot of the rows, because the adapter's data can change while the background query
        // runs and the counts must line up with these positions.
        final List<Category> categories = new ArrayList<>(categoryAdapter.getData());
        categoryDisposable = Single.create(new SingleOnSubscribe<List<Integer>>() {
            @Override
            public void subscribe(SingleEmitter<List<Integer>> emitter) throws Exception {
                // Counts are positional: entry i belongs to the category at position i of the list
                // copied above.
                emitter.onSuccess(countIssuesByCategory(categories));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Integer>>() {
            @Override
            public void accept(List<Integer> counts) throws Exception {
                // Applied in full and followed by a rebind, so row i shows counts.get(i).
                categoryAdapter.setIssueCounts(counts);
            }
        });
    }

    private void refreshCheckItemCounts() {
        if (checkItemDisposable != null && !checkItemDisposable.isDisposed()) {
            checkItemDisposable.dispose();
        }
        // Same positional snapshot as for categories: entry i of the result is the count for row
        // i.
        final List<CheckItem> checkItems = new ArrayList<>(checkItemAdapter.getData());
        checkItemDisposable = Single.create(new SingleOnSubscribe<List<Integer>>() {
            @Override
            public void subscribe(SingleEmitter<List<Integer>> emitter) throws Exception {
                emitter.onSuccess(countIssuesByCheckItem(checkItems));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Integer>>() {
            @Override
            public void accept(List<Integer> counts) throws Exception {
                checkItemAdapter.setIssueCounts(counts);
            }
        });
    }

    private void refreshIssueTotal() {
        if (totalDisposable != null && !totalDisposable.isDisposed()) {
            totalDisposable.dispose();
        }
        // Cleared first so a stale number never stays; with a check item chosen, the operation
        // buttons own the header instead.
        issueTotalCount.setText("");
        if (selectedCheckItem != null) {
            return;
        }

        issueTotalCount.setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(issueTotalCount, VISIBLE);
        operationLayout.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(operationLayout, GONE);
        // At the root there is no current category, so the badge stays visible but empty.
        if (currentPath.size() > 0) {
            totalDisposable = Single.create(new SingleOnSubscribe<Integer>() {
                @Override
                public void subscribe(SingleEmitter<Integer> emitter) throws Exception {
                    Category category = currentPath.get(currentPath.size() - 1);
                    emitter.onSuccess(countIssuesInCategory(category));
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer count) throws Exception {
                    issueTotalCount.setText(String.valueOf(count));
                    // The background style separates categories that have issues from those with
                    // none.
                    if (count > 0) {
                        issueTotalCount.setBackgroundResource(
                                R.drawable.house_shape_category_issue_num_exist);
                    } else {
                        issueTotalCount.setBackgroundResource(
                                R.drawable.house_shape_category_issue_num_zero);
                    }
                }
            });
        }
    }

    /**
     * 刷新路径文本
     */
    private void refreshPathText() {
        // Resets the header between the total badge and the operation layout before the path text
        // is rebuilt.
        refreshIssueTotal();

        if (currentPath.size() > 0) {
            currentPathRoot.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(currentPathRoot, VISIBLE);
            currentPathText.setText("");
            // Joins the names with "/". The last category is drawn in the emphasis color unless a
            // check item follows it; in that case the item's name is appended and takes the
            // emphasis instead. Example: path [Floor, Wall] with item Crack reads
            // "Floor/Wall/Crack", with Crack emphasized.
            for (int i = 0; i < currentPath.size(); i++) {
                String categoryDesc = currentPath.get(i).getName();
                if (i != 0) {
                    categoryDesc = "/" + categoryDesc;
                }

                if (i == currentPath.size() - 1) {
                    SpannableString categorySpan = new SpannableString(categoryDesc);
                    if (selectedCheckItem == null) {
                        categorySpan.setSpan(
                                new ForegroundColorSpan(
                                        this.getContext().getResources().getColor(R.color.base_text_black_3)),
                                0, categorySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        categorySpan.setSpan(
                                new ForegroundColorSpan(
                                        this.getContext().getResources().getColor(R.color.theme_secondary_text)),
                                0, categorySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    currentPathText.append(categorySpan);
                } else {
                    SpannableString categorySpan = new SpannableString(categoryDesc);
                    categorySpan.setSpan(
                            new ForegroundColorSpan(
                                    this.getContext().getResources().getColor(R.color.theme_secondary_text)),
                            0, categorySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    currentPathText.append(categorySpan);
                }
            }

            if (selectedCheckItem != null) {
                SpannableString checkItemSpan = new SpannableString("/" + selectedCheckItem.getName());
                checkItemSpan.setSpan(
                        new ForegroundColorSpan(
                                this.getContext().getResources().getColor(R.color.base_text_black_3)),
                        0, checkItemSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                currentPathText.append(checkItemSpan);
            }
        } else {
            currentPathRoot.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(currentPathRoot, GONE);
        }
    }

    private void refreshOperationView() {
        if (selectedCheckItem == null) {
            return;
        }
        operationLayout.setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(operationLayout, VISIBLE);
        issueTotalCount.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(issueTotalCount, GONE);

        // The header info button is active only when the item has a description; otherwise it
        // shows the inactive icon and its click listener is removed.
        if (!TextUtils.isEmpty(selectedCheckItem.getDesc())) {
            infoIcon.setImageDrawable(
                    this.getContext().getResources().getDrawable(R.mipmap.house_ic_info));
            infoIcon.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onCheckItemInfoClick(selectedCheckItem.getKey());
                    }
                }
            });
        } else {
            infoIcon.setImageDrawable(
                    this.getContext().getResources().getDrawable(R.drawable.ic_informationn_negative));
            infoIcon.setOnClickListener(null);
        }

        // canAddIssue comes from the role check in bindData.
        if (canAddIssue) {
            addIssueIcon.setVisibility(VISIBLE);
            addIssueIcon.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Rechecked because the click can arrive after the header has deselected the
                    // item.
                    if (listener != null && selectedCheckItem != null) {
                        listener.onAddIssueClick(selectedCheckItem.getKey());
                    }
                }
            });
        } else {
            addIssueIcon.setVisibility(GONE);
        }

    }

    private void enterCategory(Category category) {
        // The category is added before refreshPathText so the header shows it, and the old list is
        // pushed before being replaced so backing out can restore it.
        currentPath.add(category);
        refreshPathText();
        pathStack.push(new ArrayList<>(categoryAdapter.getData()));

        List<Category> children = category.getSortedChildren();
        // A category with children shows them; a leaf instead clears the category rows and lists
        // its check items.
        if (!children.isEmpty()) {
            categoryAdapter.setList(new ArrayList<>(children));
            refreshCategoryCounts();
        } else {
            categoryAdapter.getData().clear();
            categoryAdapter.notifyDataSetChanged();
            List<CheckItem> checkItems = HouseCheckItemService.getInstance().listItemsByCategory(category.getKey());
            checkItemAdapter.setList(new ArrayList<>(checkItems));
            refreshCheckItemCounts();
        }
    }

    private int countIssuesInCategory(Category category) {
        // Cloned so that setting the category key doesn't change the shared condition that the
        // other counts use.
        IssueFilterCondition filterCondition = this.filterCondition.clone();
        filterCondition.setCategoryKeyInPath(category.getKey());
        List<HouseIssue> issueList = HouseIssueService.getInstance().queryIssues(filterCondition);
        return issueList.size();
    }

    private List<Integer> countIssuesByCheckItem(List<CheckItem> checkItems) {
        // 统计每个检查项下的问题数
        List<Integer> counts = new ArrayList<>();
        // One query for all items, then a count of matching keys per item; an issue or item with a
        // null key is never counted.
        List<HouseIssue> issues = HouseIssueService.getInstance().queryCheckItemKeys(filterCondition);
        for (CheckItem checkItem : checkItems) {
            int count = 0;
            for (HouseIssue issue : issues) {
                if (issue.getCheck_item_key() != null && checkItem.getKey() != null
                        && issue.getCheck_item_key().equals(checkItem.getKey())) {
                    count++;
                }
            }
            counts.add(count);
        }
        return counts;
    }

    /**
     * Resets both lists, the path, the saved levels and the selection, then shows the given roots
     * with the header hidden.
     */
    public void bindData(HouseTask houseTask, List<Category> rootCategories, IssueFilterCondition filterCondition, CategoryTreeListener listener) {
        this.listener = listener;
        this.filterCondition = filterCondition;
        pathStack.clear();
        currentPath.clear();
        selectedCheckItem = null;
        categoryAdapter.getData().clear();
        categoryAdapter.notifyDataSetChanged();
        checkItemAdapter.getData().clear();
        checkItemAdapter.notifyDataSetChanged();
        categoryAdapter.setList(new ArrayList<>(rootCategories));
        currentPathRoot.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(currentPathRoot, GONE);

        // With exactly one root that has children, the first row is clicked once the list has laid
        // out, so the usual click path runs enterCategory and onCategorySelected.
        if (rootCategories.size() == 1 && rootCategories.get(0).getSortedChildren().size() > 0) {
            // 如果只有一个根类型，自动下钻
            categoryList.post(new Runnable() {
                @Override
                public void run() {
                    // Rechecked inside the posted task because the data may have changed, or the
                    // row may not be bound yet, by the time it runs.
                    if (categoryAdapter.getData().size() == 1) {
                        RecyclerView.ViewHolder viewHolder = categoryList.findViewHolderForAdapterPosition(0);
                        if (viewHolder != null) {
                            viewHolder.itemView.performClick();
                        }
                    }
                }
            });
        }

        // Set after the lists were cleared, so no check-item row has been bound with the old
        // value; the posted auto-drill runs later and sees the new one.
        this.canAddIssue = TaskRoleHelper.getInstance().hasPrimaryRole(UserPreferences.getInstance().getUserId(), houseTask.getTask_id());
    }

    /**
     * Recomputes the total and whichever list currently has rows, for example after the issue data
     * has changed.
     */
    public void refresh() {
        refreshIssueTotal();
        if (!ListUtils.isEmpty(categoryAdapter.getData())) {
            refreshCategoryCounts();
        }
        if (!ListUtils.isEmpty(checkItemAdapter.getData())) {
            refreshCheckItemCounts();
        }
    }

    private List<Integer> countIssuesByCategory(List<Category> categories) {
        // 统计每个分类下的问题数
        List<Integer> counts = new ArrayList<>();
        // Each issue carries a slash-delimited path, and an issue counts toward every category
        // whose key appears as a whole segment. Example: a path containing "/A/B/" adds one to
        // both A and B, while the slashes keep key "1" from matching "/12/".
        List<HouseIssue> issues = HouseIssueService.getInstance().queryCategoryAndCheckItemPaths(filterCondition);
        for (Category category : categories) {
            int count = 0;
            for (HouseIssue issue : issues) {
                if (issue.getCategory_path_and_key() != null && category.getKey() != null
                        && issue.getCategory_path_and_key().contains("/" + category.getKey() + "/")) {
                    count++;
                }
            }
            counts.add(count);
        }
        return counts;
    }

    /**
     * Counts are held separately from the rows and matched by adapter position.
     */
    private static class CategoryAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {

        private List<Integer> issueCounts = new ArrayList<>();

        public CategoryAdapter(List<Category> data) {
            super(R.layout.house_item_category_list, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, Category item) {
            TextView nameView = holder.getView(R.id.tv_name);
            TextView issueCountView = holder.getView(R.id.tv_issue_count);

            int position = holder.getAdapterPosition();

            nameView.setText(item.getName());
            // The counts arrive asynchronously and are cleared by setList, so a row without a
            // count yet shows an empty badge.
            if (issueCounts.size() > position) {
                int issueCount = issueCounts.get(holder.getAdapterPosition());
                issueCountView.setText(String.valueOf(issueCount));
                if (issueCount > 0) {
                    issueCountView.setBackgroundResource(R.drawable.house_shape_category_issue_num_exist);
                } else {
                    issueCountView.setBackgroundResource(R.drawable.house_shape_category_issue_num_zero);
                }
            } else {
                issueCountView.setText("");
            }
        }

        public void setIssueCounts(List<Integer> issueCounts) {
            this.issueCounts.clear();
            this.issueCounts.addAll(issueCounts);
            notifyDataSetChanged();
        }

        /**
         * Clears the counts so the previous list's numbers are never shown against new rows before
         * the fresh query returns.
         */
        @Override
        public void setList(Collection<? extends Category> newData) {
            super.setList(newData);
            this.issueCounts.clear();
        }
    }

    /**
     * Not static, because the rows read the outer listener and canAddIssue when they are bound.
     */
    private class CheckItemAdapter extends BaseQuickAdapter<CheckItem, BaseViewHolder> {

        private List<Integer> issueCounts = new ArrayList<>();

        public CheckItemAdapter(List<CheckItem> data) {
            super(R.layout.house_item_check_item_list, data);
        }

        @Override
        public void setList(Collection<? extends CheckItem> newData) {
            super.setList(newData);
            this.issueCounts.clear();
        }

        @Override
        protected void convert(BaseViewHolder holder, CheckItem item) {
            final CheckItem checkItem = item;
            TextView nameView = holder.getView(R.id.tv_name);
            ImageView infoIcon = holder.getView(R.id.iv_show_info);
            ImageView addIssueIcon = holder.getView(R.id.iv_add_issue_by_check_item);
            TextView issueCountView = holder.getView(R.id.tv_issue_count);

            nameView.setText(checkItem.getName());
            int position = holder.getAdapterPosition();
            // Same positional lookup as for categories; the badge stays blank until counts for
            // this list arrive.
            if (issueCounts.size() > position) {
                int issueCount = issueCounts.get(position);
                issueCountView.setText(String.valueOf(issueCount));
                if (issueCount > 0) {
                    issueCountView.setBackgroundResource(R.drawable.house_shape_category_issue_num_exist);
                } else {
                    issueCountView.setBackgroundResource(R.drawable.house_shape_category_issue_num_zero);
                }
            } else {
                issueCountView.setText("");
            }

            // In rows the info icon is always active, whether or not the item has a description,
            // unlike the header button.
            infoIcon.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.house_ic_info));
            infoIcon.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onCheckItemInfoClick(checkItem.getKey());
                    }
                }
            });
            // Read at bind time, so changes to canAddIssue show only on rows bound afterwards.
            if (canAddIssue) {
                addIssueIcon.setVisibility(VISIBLE);
                addIssueIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (listener != null) {
                            listener.onAddIssueClick(checkItem.getKey());
                        }
                    }
                });
            } else {
                addIssueIcon.setVisibility(GONE);
            }

        }


        public void setIssueCounts(List<Integer> issueCounts) {
            this.issueCounts.clear();
            this.issueCounts.addAll(issueCounts);
            notifyDataSetChanged();
        }
    }
}
