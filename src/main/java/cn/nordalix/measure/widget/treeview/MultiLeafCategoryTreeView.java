/*
 * Shows a multi-choice category tree limited to the categories CategoryManager returns for an app
 * and project. loadCategories fills the top level and keeps the leaf list with all ancestors
 * added. loadChildren later uses that list to keep only matching children when a level is opened.
 * Node labels are category names.
 */
package cn.nordalix.measure.widget.treeview;

import android.content.Context;
import android.util.AttributeSet;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.measure.biz.manager.CategoryManager;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.widget.tree.BaseTreeMultiLeafChoiceView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MultiLeafCategoryTreeView extends BaseTreeMultiLeafChoiceView<Category> {
    private List<Category> selectedCategories;
    public MultiLeafCategoryTreeView(Context context) {
        this(context, null);
    }

    public MultiLeafCategoryTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadCategories(Long appId, Long projectId, BaseTreeMultiLeafChoiceView.OnCheckedChangeListener onCheckedChangeListener) {
        List<Category> allLeafCategories = CategoryManager.getInstance().getCategoryList(appId, projectId);
        // With no categories, this returns before anything is set. selectedCategories stays null,
        // so loadChildren shows all children, and no listener is attached.
        if (ListUtils.isEmpty(allLeafCategories)) {
            return;
        }
        // 包含所有祖先节点的分类列表
        selectedCategories = CategoryManager.getInstance().addAncestorCategories(allLeafCategories);

        // The root is looked up among the list with ancestors, while filterChildCategories
        // receives the leaf list to pick what the first level shows.
        Category rootCategory = CategoryManager.getInstance().findRootCategory(selectedCategories);

        List<Category> rootChildCategoryList = CategoryManager.getInstance().filterChildCategories(rootCategory, allLeafCategories);

        adapter.setList(rootChildCategoryList);
        setOnNodeSelectListener(onCheckedChangeListener);
    }

    @Override
    public List<Category> loadChildren(Category node) {
        List<Category> allChildren = node.getChildren();
        if (selectedCategories != null) {
            // Filters a copy, so node.getChildren() itself is left unchanged; matching uses
            // contains, so Category equality decides. For children A, B, C with only A and C in
            // selectedCategories, the result is A, C.
            List<Category> list = new ArrayList<>(allChildren);
            for (Iterator<Category> iterator = list.iterator(); iterator.hasNext();) {
                Category tmpCategory = iterator.next();
                if (!selectedCategories.contains(tmpCategory)) {
                    iterator.remove();
                }
            }

            return list;
        }

        return allChildren;
    }

    @Override
    public String getNodeText(Category node) {
        return node.getName();
    }
}
