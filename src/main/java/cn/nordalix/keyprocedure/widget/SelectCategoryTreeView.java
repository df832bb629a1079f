/*
 * Shows a category tree for selection, starting from the root categories of rootId and filtered by
 * permission at each level. loadCategoryTree must run first: it stores rootId, fills the adapter
 * with the top level and sets the listener. loadChildren later reuses that rootId to filter each
 * node's sorted children when the base tree asks for them.
 */
package cn.nordalix.keyprocedure.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.keyprocedure.manager.CategoryManager;
import cn.nordalix.keyprocedure.adapter.CategoryTypeAdapter;
import cn.nordalix.widget.tree.BaseLevelTreeView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class SelectCategoryTreeView extends BaseLevelTreeView<Category> {

    private Long rootId;

    public SelectCategoryTreeView(Context context) {
        super(context);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The adapter starts with no data; loadCategoryTree fills it with setList.
        return new CategoryTypeAdapter(null);
    }

    public SelectCategoryTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadCategoryTree(Long rootId, OnNodeSelectListener<Category> listener) {
        this.rootId = rootId;
        final List<Category> categoryTree = CategoryManager.getInstance().getRootCategories(this.rootId);
        List<Category> filterCategoryTree = CategoryManager.getInstance().filterByPermission(this.rootId, categoryTree);
        adapter.setList(filterCategoryTree);
        setOnNodeSelectListener(listener);
    }

    @Override
    public List<Category> loadChildren(Category category) {
        // Children keep the order of getSortedChildren and are filtered with the same rootId as
        // the top level.
        return CategoryManager.getInstance().filterByPermission(rootId, category.getSortedChildren());
    }

    @Override
    public String getNodeText(Category category) {
        return category.getName();
    }
}
