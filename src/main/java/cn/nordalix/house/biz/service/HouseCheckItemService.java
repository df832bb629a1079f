/*
 * Reads check items from the local database by key or by category, and builds a display label from
 * the item's category path.
 */
package cn.nordalix.house.biz.service;

import cn.nordalix.bizcore.db.dataobject.CheckItemDao;
import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.service.base.category.CategoryBaseService;
import cn.nordalix.bizcore.sort.CheckItemComparator;
import cn.nordalix.util.common.ListUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.Collections;
import java.util.List;

/**
 * 检查项统一管理类
 */
public class HouseCheckItemService {

    private static HouseCheckItemService instance;

    /**
     * Resolved through ARouter once, when the singleton is built, and used only for the category
     * path name.
     */
    private CategoryBaseService categoryService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryBaseService.class);

    private CheckItemDao getCheckItemDao() {
        return DbManager.getInstance().getDaoSession().getCheckItemDao();
    }

    private HouseCheckItemService() {

    }

    public static HouseCheckItemService getInstance() {
        if (instance == null) {
            instance = new HouseCheckItemService();
        }
        return instance;
    }

    /**
     * Returns the category path name and item name joined by "-", or an empty string when no item
     * has this key.
     */
    public String getItemDisplayName(String itemKey) {
        CheckItem item = loadItem(itemKey);
        if (item == null) {
            return "";
        }
        return categoryService.getPathNameByKey(item.getCategory_key()) + "-" + item.getName();
    }

    /**
     * 通过key查检查项
     */
    public CheckItem loadItem(String key) {
        return getCheckItemDao().load(key);
    }

    /**
     * 获取检查类的所有检查项
     */
    public List<CheckItem> listItemsByCategory(String categoryKey) {
        QueryBuilder<CheckItem> queryBuilder = getCheckItemDao().queryBuilder();
        queryBuilder.where(CheckItemDao.Properties.Category_key.eq(categoryKey));
        // The list is sorted with CheckItemComparator only when it is non-empty; an empty result
        // is returned as the query gave it.
        List<CheckItem> list = queryBuilder.list();
        if (!ListUtils.isEmpty(list)) {
            Collections.sort(list, new CheckItemComparator());
        }
        return list;
    }
}
