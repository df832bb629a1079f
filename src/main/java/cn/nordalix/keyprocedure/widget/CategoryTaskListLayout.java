/*
 * Shows a drill-down list of categories above a task list, with a clickable breadcrumb path.
 * reloadCategories and enterCategory each fetch a category list and its task counts on an IO
 * thread. Back on the main thread they update the shared navigation state and then the breadcrumb
 * and task list. selectedCategories holds the path and categoryStack holds the parent-level lists;
 * a breadcrumb click pops one level of each. initViews must run before any other public method,
 * because it creates the binding and both adapters. categoryTaskCountMap is handed to
 * CategoryAdapter at construction and is afterwards filled in place, never replaced.
 */
package cn.nordalix.keyprocedure.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.support.CategoryIconHelper;
import cn.nordalix.keyprocedure.filter.TaskCountLoader;
import cn.nordalix.keyprocedure.manager.CategoryManager;
import cn.nordalix.keyprocedure.manager.KeyProCategoryPropertyManager;
import cn.nordalix.keyprocedure.binding.CategoryPathBinding;
import cn.nordalix.keyprocedure.domain.biz.TaskFilterCondition;
import cn.nordalix.keyprocedure.adapter.CategoryAdapter;
import cn.nordalix.keyprocedure.adapter.KeyProTaskAdapter;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.dialog.LoadingDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class CategoryTaskListLayout extends LinearLayout {

    // category lists of the parent levels, restored when navigating back
    private Stack<List<Category>> categoryStack;
    /**
     * Breadcrumb path, root first; the last entry is the category whose children or tasks are
     * currently shown.
     */
    private List<Category> selectedCategories;
    private TaskFilterCondition filterCondition;
    /**
     * Counts from each load are merged into this same map instance. It is cleared only in
     * reloadCategories, so counts from entered levels accumulate until the next reload.
     */
    private HashMap<String, Integer> categoryTaskCountMap;
    private View rootView;
    private CategoryAdapter categoryAdapter;
    private KeyProTaskAdapter taskAdapter;
    private CategoryPathBinding binding;
    private CategoryTaskOpenListener categoryTaskOpenListener;
    /**
     * Position of the task last opened through the listener, or null; consumed once by
     * scrollToSelectedTask.
     */
    private Integer selectedTaskPosition;

    public CategoryTaskListLayout(Context context) {
        this(context, null);
    }

    public void setOnCategoryTaskOpenListener(CategoryTaskOpenListener categoryTaskOpenListener) {
        this.categoryTaskOpenListener = categoryTaskOpenListener;
    }

    /**
     * Only the collections are created here; binding and adapters stay null until initViews is
     * called.
     */
    public CategoryTaskListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        categoryStack = new Stack<>();
        selectedCategories = new LinkedList<>();
        categoryTaskCountMap = new HashMap<>();

    }

    // tasks are only shown for a selected category without sub categories
    private void loadTasks() {
        // An empty category adapter means the current level has no subcategories. For example,
        // with path A/B and B childless, a clone of filterCondition gets B's key. Cloning keeps
        // the shared condition free of a category key.
        if (categoryAdapter.getData().isEmpty()) {
            if (!selectedCategories.isEmpty()) {
                Category category = selectedCategories.get(selectedCategories.size() - 1);
                TaskFilterCondition condition = filterCondition.clone();
                condition.setCategoryKey(category.getKey());
                taskAdapter.setFilterCondition(condition);
            } else {
                taskAdapter.setList(null);
            }
        } else {
            taskAdapter.setList(null);
        }
    }

    private void updateBreadcrumb() {
        // 设置分类标记
        binding.viewCategoryTypeFlag.setFlagVisibility(false, false);
        if (selectedCategories.size() > 0) {
            Category category = selectedCategories.get(selectedCategories.size() - 1);
            binding.viewCategoryTypeFlag.setFlagVisibility(
                    KeyProCategoryPropertyManager.getInstance().isFigureProgressTen(category.getKey()),
                    KeyProCategoryPropertyManager.getInstance().isTypeTen(category.getKey()));

            binding.tvCategoryPath.requestLayout();
            binding.cvCategoryPathRoot.setVisibility(View.VISIBLE);
            // The text is rebuilt from scratch by appending spans. Path A, B, C yields "A/B/C",
            // with "/C" in the black-3 colour and "A" and "/B" in the secondary colour. The icon
            // is bound for the last category alone.
            binding.tvCategoryPath.setText("");
            for (int i = 0; i < selectedCategories.size(); i++) {
                Category c = selectedCategories.get(i);
                String text = c.getName();
                if (i != 0) {
                    text = "/" + text;
                }
                if (i == selectedCategories.size() - 1) {
                    Spannable standardNumber = new SpannableString(text);
                    standardNumber.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.base_text_black_3))
                            , 0
                            , standardNumber.length()
                            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    binding.tvCategoryPath.append(standardNumber);
                    CategoryIconHelper.bindCategoryIcon(getContext(),
                            binding.ivShowCategoryDescription, c);
                } else {
                    Spannable standardNumber = new SpannableString(text);
                    standardNumber.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.theme_secondary_text))
                            , 0
                            , standardNumber.length()
                            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    binding.tvCategoryPath.append(standardNumber);

                }
            }
        } else {
            binding.cvCategoryPathRoot.setVisibility(View.GONE);
        }
    }

    public void reloadCategories(TaskFilterCondition condition) {
        selectedTaskPosition = null;
        filterCondition = condition;
        // Count caches are cleared before the load so stale counts from the previous filter are
        // not merged into the new results.
        TaskCountLoader.INSTANCE.clearCountCache();
        categoryTaskCountMap.clear();
        // Filled on the IO thread and merged into categoryTaskCountMap only after observeOn, so
        // the adapter's map is touched on the main thread alone.
        final HashMap<String, Integer> loadedCounts = new HashMap<>();
        LoadingDialog.getInstance().show(getContext());
        Observable.create(new ObservableOnSubscribe<List<Category>>() {

            @Override
            public void subscribe(ObservableEmitter<List<Category>> emitter) throws Exception {
                // Emits a single list and no onComplete; the downstream consumers run once per
                // call.
                emitter.onNext(CategoryManager.getInstance().filterCategories(filterCondition));
            }
        }).subscribeOn(Schedulers.io()).doOnNext(new Consumer<List<Category>>() {
            @Override
            public void accept(List<Category> categories) throws Exception {
                CategoryManager.getInstance().fillTaskCounts(loadedCounts, categories, filterCondition);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Category>>() {
            @Override
            public void accept(List<Category> categories) throws Exception {
                categoryTaskCountMap.putAll(loadedCounts);
                categoryAdapter.setList(categories);
                categoryAdapter.setFilterCondition(filterCondition);
                // Navigation is reset after the new top-level list is set, so the breadcrumb hides
                // and loadTasks sees the top-level data.
                selectedCategories.clear();
                categoryStack.clear();
                updateBreadcrumb();
                loadTasks();
                LoadingDialog.getInstance().dismiss();

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                // On failure only the dialog is dismissed; lists, path and stack keep their
                // previous contents.
                LoadingDialog.getInstance().dismiss();
            }
        });
    }

    public void onBackPressed() {
        // Applies selectAllTasks to whichever list is in use: the category adapter when the level
        // has categories, otherwise the task adapter.
        if (!categoryAdapter.getData().isEmpty()) {
            categoryAdapter.selectAllTasks();
        } else {
            taskAdapter.selectAllTasks();
        }
    }

    public void initViews(TaskFilterCondition condition) {
        filterCondition = condition;
        // attachToParent is true, so the inflated layout becomes a child of this view.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.keyprocedure_layout_category_task_list, this, true);
        rootView = binding.getRoot();
        taskAdapter = new KeyProTaskAdapter(getContext(), null, false);
        binding.rvTask.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvTask.setAdapter(taskAdapter);
        taskAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // In select mode taps do nothing here. A task without a category shows a toast and
                // is not opened.
                if (taskAdapter.isSelectMode()) {
                    return;
                }
                KeyProTask task = (KeyProTask) taskAdapter.getItem(position);
                if (task.getCategory() == null) {
                    ToastUtil.showToast(getContext(), R.string.keyprocedure_no_related_category);
                    return;
                }
                if (categoryTaskOpenListener != null) {
                    // The position is recorded only when a listener is set, so
                    // scrollToSelectedTask has nothing to refresh otherwise.
                    selectedTaskPosition = position;
                    categoryTaskOpenListener.onTaskOpen(task.getId());

                }
            }
        });


        categoryAdapter = new CategoryAdapter(getContext(), null, categoryTaskCountMap, filterCondition);
        binding.rvCategory.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvCategory.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Category category = (Category) categoryAdapter.getItem(position);
                enterCategory(category);
            }
        });

        binding.cvCategoryPathRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes up one level: drops the last path entry and restores the parent list from
                // the stack. The task list is cleared because the restored level holds categories.
                // With an empty stack, only the breadcrumb is redrawn.
                if (!selectedCategories.isEmpty()) {
                    selectedCategories.remove(selectedCategories.size() - 1);
                }
                updateBreadcrumb();
                if (!categoryStack.isEmpty()) {
                    categoryAdapter.setList(categoryStack.pop());
                    taskAdapter.setList(null);
                }
            }
        });

    }

    public void scrollToSelectedTask() {
        if (selectedTaskPosition != null) {
            // Redraws the row of the last opened task, then clears the position so it happens once
            // per open.
            taskAdapter.notifyItemChanged(selectedTaskPosition);
            selectedTaskPosition = null;
        }
    }

    public void setCheckedTaskIds(Set<Long> ids) {
        // The same id set goes to both adapters so categories and tasks start selection together.
        categoryAdapter.startSelection(ids);
        taskAdapter.enterSelectMode(ids);
    }

    private void enterCategory(final Category category) {
        // Same background load as reloadCategories, but for the children of one category under the
        // current filter.
        final HashMap<String, Integer> loadedCounts = new HashMap<>();
        LoadingDialog.getInstance().show(getContext());
        Observable.create(new ObservableOnSubscribe<List<Category>>() {

            @Override
            public void subscribe(ObservableEmitter<List<Category>> emitter) throws Exception {
                emitter.onNext(CategoryManager.getInstance().filterChildren(category, filterCondition));
            }
        }).subscribeOn(Schedulers.io()).doOnNext(new Consumer<List<Category>>() {
            @Override
            public void accept(List<Category> categories) throws Exception {
                CategoryManager.getInstance().fillTaskCounts(loadedCounts, categories, filterCondition);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Category>>() {
            @Override
            public void accept(List<Category> categories) throws Exception {
                categoryTaskCountMap.putAll(loadedCounts);
                // The path grows and the stack is pushed only after a successful load. On error
                // the view stays at the current level.
                selectedCategories.add(category);
                updateBreadcrumb();
                // A copy of the current list is pushed so a breadcrumb click can restore it even
                // after the adapter's data is replaced.
                categoryStack.push(new ArrayList<>(categoryAdapter.getData()));
                if (categories.isEmpty()) {
                    // A childless category sets null, which empties the adapter data so loadTasks
                    // shows that category's tasks.
                    categoryAdapter.setList(null);
                } else {
                    categoryAdapter.setList(categories);
                }
                loadTasks();
                LoadingDialog.getInstance().dismiss();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                LoadingDialog.getInstance().dismiss();
            }
        });
    }

    public void resetCheckedTaskIds(Set<Long> ids) {
        // Only the task adapter is reset and re-entered; category selection is left unchanged.
        taskAdapter.resetSelection();
        taskAdapter.enterSelectMode(ids);
    }

    public void clearChecked() {
        // Clears selection in both adapters without reloading data.
        categoryAdapter.clearSelection();
        taskAdapter.resetSelection();
    }

    /**
     * Callback for a tapped task that has a category; it receives that task's id.
     */
    public interface CategoryTaskOpenListener {

        void onTaskOpen(Long taskId);
    }

}
