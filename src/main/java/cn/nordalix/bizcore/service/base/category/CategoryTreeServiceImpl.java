/*
 * Builds a CheckTree of the categories below a root key. buildTree loads the root, then gathers
 * every category whose path contains the root key through CategoryBaseService.queryCategories.
 * Those categories and the root's children go to the tree, which links entries through their own
 * key and father key. categoryBaseService must be set, by init or by the autowired injector,
 * before buildTree runs.
 */
package cn.nordalix.bizcore.service.base.category;

import android.content.Context;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.entity.condition.CategoryFilterCondition;
import cn.nordalix.util.structure.tree.CheckTree;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

public class CategoryTreeServiceImpl implements CategoryTreeService {
    /**
     * Set both by ARouter's generated injector and by init.
     */
    @Autowired
    CategoryBaseService categoryBaseService;

    @Override
    public void init(Context context) {
        categoryBaseService = ARouter.getInstance().navigation(CategoryBaseService.class);
    }

    @Override
    public CheckTree<Category, String> buildTree(String rootKey) {

        // rootKey must name a stored category, because its key and children are read without a
        // null check.
        Category rootCategory = categoryBaseService.loadByKey(rootKey);

        CategoryFilterCondition categoryFilterCondition = new CategoryFilterCondition();
        // Path matching returns every descendant at any depth, not only the direct children.
        categoryFilterCondition.setCategoryKeyInPath(rootCategory.getKey());
        List<Category> categoryList = categoryBaseService.queryCategories(categoryFilterCondition);
        // The tree links each entry to its parent through the father key. keyToString loads the
        // category again on each call to read its name.
        CheckTree<Category, String> result = new CheckTree<Category, String>() {

            @Override
            public String getParentKey(Category entity) {
                return entity.getFather_key();
            }

            @Override
            public String keyToString(String integer) {
                return categoryBaseService.loadByKey(integer).getName();
            }

            @Override
            public String getKey(Category entity) {
                return entity.getKey();
            }
        };
        // The root's children are passed together with the full descendant list.
        result.initTree(rootCategory.getChildren(), categoryList);
        return result;

    }
}
