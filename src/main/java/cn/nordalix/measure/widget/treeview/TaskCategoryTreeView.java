/*
 * Shows a level-by-level category tree limited to a given set of checked categories, each row with
 * its name and an issue count. loadCategories expands the checked set with ancestors, fills the
 * adapter with the first level under the common root, and registers the selection listener; deeper
 * levels come from loadChildren, which filters against that same expanded set. One filter
 * condition, built from the task and user ids at construction, is shared by every row and gets its
 * category key overwritten before each count request.
 */
package cn.nordalix.measure.widget.treeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.CategoryManager;
import cn.nordalix.measure.biz.manager.MeasureTaskContext;
import cn.nordalix.measure.domain.issue.FilterIssueCondition;
import cn.nordalix.measure.domain.issue.IssueConditionBuilder;
import cn.nordalix.measure.keyboard.IssueCountLoader;
import cn.nordalix.widget.tree.BaseLevelTreeView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskCategoryTreeView extends BaseLevelTreeView<Category> {

    /**
     * When false, loadChildren drops every child not in checkedCategories; loadCategories resets
     * it to false.
     */
    private boolean showAllChildren;
    /**
     * Null until loadCategories runs, so loadChildren must not be reached with showAllChildren
     * false before that.
     */
    private List<Category> checkedCategories;
    private FilterIssueCondition filterCondition;

    public TaskCategoryTreeView(@NonNull Context context) {
        // Delegates so both constructors build the filter condition; the task, user and project
        // ids are read once there, so later changes to the task context do not reach this view.
        this(context, null);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Starts empty; rows arrive through loadCategories.
        return new CategoryAdapter(null);
    }

    public TaskCategoryTreeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.filterCondition = IssueConditionBuilder.buildBaseIssueFilterCondition(MeasureTaskContext.getInstance().getTaskId(),
                UserPreferences.getInstance().getUserId());
        this.filterCondition.setTaskFilterId(MeasureTaskContext.getInstance().getProjectId());
    }

    @Override
    public List<Category> loadChildren(Category node) {
        List<Category> children = node.getChildren();
        if (showAllChildren) {
            return children;
        } else {
            // Only keep children that are among the checked categories
            List<Category> checkedChildren = new ArrayList<>(children);
            Iterator<Category> iterator = checkedChildren.iterator();
            while (iterator.hasNext()) {
                Category child = iterator.next();
                if (!checkedCategories.contains(child)) {
                    iterator.remove();
                }
            }
            return checkedChildren;
        }
    }

    public void loadCategories(List<Category> checkedCategories, OnNodeSelectListener mListener) {
        this.showAllChildren = false;
        // Ancestors are added so the intermediate levels leading to a checked category stay
        // visible in loadChildren.
        this.checkedCategories = CategoryManager.getInstance().addAncestorCategories(checkedCategories);
        Category root = CategoryManager.getInstance().findRootCategory(this.checkedCategories);
        // Receives the caller's original list, not the ancestor-expanded field, which only feeds
        // findRootCategory and loadChildren.
        List<Category> childCategories = CategoryManager.getInstance().filterChildCategories(root, checkedCategories);
        adapter.setList(childCategories);
        setOnNodeSelectListener(mListener);
    }

    @Override
    public String getNodeText(Category category) {
        return category.getName();
    }

    private class CategoryAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {

        public CategoryAdapter(@Nullable List<Category> list) {
            super(R.layout.measure_item_task_category, list);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Category category) {
            ((TextView) baseViewHolder.getView(R.id.tv_name)).setText(getNodeText(category));
            // Overwrites the shared condition's category key with this row's key, so the count
            // requested below is for this category's path.
            filterCondition.setCategoryKeyInPath(category.getKey());

            TextView textView = baseViewHolder.getView(R.id.tv_break_issue_count);
            // Tags the view with the same position that is handed to the loader.
            textView.setTag(baseViewHolder.getAdapterPosition());
            IssueCountLoader.getInstance().executeCount(baseViewHolder.getAdapterPosition(),
                    textView, filterCondition, R.string.measure_break_issue_count);
        }
    }
}
