/*
 * Routable provider contract for check items keyed by string: lists by category keys, by item
 * keys, by one category, or by categories plus a name filter, batch save or delete, and path and
 * full-name lookups.
 */
package cn.nordalix.bizcore.service.base;

import cn.nordalix.bizcore.db.dataobject.common.CheckItem;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

public interface CheckItemService extends IProvider {

    List<CheckItem> listByCategoryKeys(List<String> categoryKeys);

    List<CheckItem> listByKeys(List<String> checkItemKeys);

    List<CheckItem> listByCategoryKey(String categoryKey);

    CheckItem findByKey(String key);

    void saveOrDelete(List<CheckItem> checkItemList);

    List<CheckItem> listByCategoriesAndName(List<String> categoryKeys, String name);

    String getPathByKey(String key);

    String getFullNameByKey(String key);

}
