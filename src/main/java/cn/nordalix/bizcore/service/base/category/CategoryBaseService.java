/*
 * Declares the category operations that other modules obtain through ARouter, since the interface
 * extends IProvider. These operations are key lookup, hierarchical names and paths, syncing server
 * rows by delete_at, and filtered queries. The implementation in this package serves all of them
 * from the local greenDAO category table.
 */
package cn.nordalix.bizcore.service.base.category;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.entity.condition.CategoryFilterCondition;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

public interface CategoryBaseService extends IProvider {
    /**
     * Loads one category by its string key. The implementation returns null when no row has that
     * key.
     */
    Category loadByKey(String key);

    /**
     * 通过分类的key获取分类的名字，名字还包括上层各级的名字，用"-"连接
     */
    String getPathNameByKey(String key);

    /**
     * Description: 通过delete_at来删除本地数据库跟Category 的内容，
     * delete_at大于0的分类被删除，其余的分类被保存
     *
     * @param categories
     */
    public void saveOrDeleteCategories(List<Category> categories);

    /**
     * 通过分类的key获取分类的完整地址串，找不到分类时返回空串
     */
    String getFullPathByKey(String key);

    /**
     * 构造分类的名字显示，名字还包括上层各级的名字，用"-"连接
     */
    String buildPathName(Category category);

    /**
     * Returns every stored category that matches all filled fields of the condition. The condition
     * must not be null.
     */
    List<Category> queryCategories(
            CategoryFilterCondition condition);
}
