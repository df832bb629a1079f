/*
 * Presents a task's category hierarchy as a level-by-level checkbox tree for choosing filter
 * categories. loadCategories finds the task's root category for an area, builds a CheckTree from
 * its direct children and all its descendants, applies the given selection, and lists the first
 * level. The adapter from getAdapter reads the current level's states from that tree and forwards
 * clicks into it, while deeper levels are each category's full child list with no filtering.
 */
package cn.nordalix.measure.widget.treeview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import common.base.util.log.Logger;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.CategoryManager;
import cn.nordalix.measure.biz.manager.MeasureTaskManager;
import cn.nordalix.measure.adapter.CategoryTreeAdapter;
import cn.nordalix.util.structure.tree.CheckTree;
import cn.nordalix.widget.tree.BaseLevelTreeView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;
import java.util.Map;

public class TaskFilterCategoryTreeView extends BaseLevelTreeView<Category> {

    /**
     * Null until loadCategories runs; the adapter's getCheckedStates, its check listener,
     * getCheckedList and setAllChecked all dereference it.
     */
    private CheckTree<Category, String> categoryTree;
    private Category parentCategory;
    private CategoryTreeAdapter categoryAdapter;

    public TaskFilterCategoryTreeView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        categoryAdapter = new CategoryTreeAdapter(null) {

            @Override
            public Map<String, Boolean> getCheckedStates() {
                // At the top level currentNode is null, so the tree is asked for the first level's
                // states with a null key.
                String currentCategoryKey = currentNode != null ? currentNode.getKey() : null;
                return categoryTree.getChildState(currentCategoryKey);
            }
        };

        categoryAdapter.setCheckListener(new CategoryTreeAdapter.CategoryCheckListener() {
            @Override
            public void onCategoryChecked(String key, boolean checked) {
                // Passes true as the third argument, where the area view passes false.
                categoryTree.setChecked(key, checked, true);
            }
        });
        return categoryAdapter;
    }

    public List<String> getCheckedList() {
        return categoryTree.getCheckedKeys();
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.measure_layout_tree_no_scorll_list;
    }

    public TaskFilterCategoryTreeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadCategories(Long rootAreaId, List<String> selectedCategoryKeys, CheckTree.CheckListener checkListener) {
        long startTime = System.currentTimeMillis();
        // The next line dereferences the result, so an area with no root category stops loading
        // with a NullPointerException.
        parentCategory = MeasureTaskManager.getInstance().getRootCategory(rootAreaId);
        List<Category> rootCategories = parentCategory.getChildren();
        // Every descendant of the root forms the node set, while the root's direct children are
        // the tree's top nodes.
        List<Category> categories = CategoryManager.getInstance().getAllDescendants(parentCategory.getKey());

        categoryTree = new CheckTree<Category, String>() {
            @Override
            public String getParentKey(Category node) {
                return node.getFather_key();
            }

            @Override
            public String keyToString(String key) {
                return CategoryManager.getInstance().getCategory(key).getName();
            }

            @Override
            public String getKey(Category node) {
                return node.getKey();
            }
        };

        categoryTree.setListener(checkListener);
        categoryTree.initTree(rootCategories, categories);
        categoryTree.checkKeys(selectedCategoryKeys);
        // Lists the same first level that was given to initTree.
        adapter.setList(parentCategory.getChildren());
        setLastLevelAddToPath(false);
        Logger.info("构建CategoryTree时间：" + (System.currentTimeMillis() - startTime) + "ms");
    }

    @Override
    public List<Category> loadChildren(Category parentCategory) {
        // The parameter shadows the field of the same name; children are returned unfiltered, just
        // as the category object holds them.
        return parentCategory.getChildren();
    }

    @Override
    public String getNodeText(Category category) {
        return category.getName();
    }

    public void setAllChecked(boolean bool) {
        categoryTree.setAllChecked(bool);
        // Refreshes the adapter so rows redraw from the changed tree.
        categoryAdapter.refreshCheckedStates();
    }
}
