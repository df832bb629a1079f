/*
 * Declares the ARouter-provided operation that builds a checkable tree of the categories below a
 * given key.
 */
package cn.nordalix.bizcore.service.base.category;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.util.structure.tree.CheckTree;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface CategoryTreeService extends IProvider {
    CheckTree<Category, String> buildTree(String fatherKey);
}
