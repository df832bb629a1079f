/*
 * Routable provider contract for category types: apply a batch of saves and deletes, load one by
 * id, and list a group.
 */
package cn.nordalix.bizcore.service.base;

import cn.nordalix.bizcore.db.dataobject.common.CategoryType;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

public interface CategoryTypeService extends IProvider {

    void saveOrDelete(List<CategoryType> categoryTypeList);

    CategoryType findById(Long id);

    List<CategoryType> listByGroupId(long groupId);

}
