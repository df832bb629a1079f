/*
 * Looks up check items in the local greenDAO store by key, by category, by a list of keys, or by
 * name within a root category. It also builds display names that put the item's category path from
 * CategoryManager before the item name. The single instance is created lazily on first call.
 */
package cn.nordalix.building.data.area;

import cn.nordalix.bizcore.db.dataobject.CheckItemDao;
import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.session.SqlUtils;
import cn.nordalix.bizcore.sort.CheckItemComparator;
import cn.nordalix.util.common.ListUtils;

import network.api.base.BaseBizRequest;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * 检查项的查询
 * </p>
 *
 */

public class CheckItemManager {

    private static CheckItemManager instance = null;

    private CheckItemManager() {

    }

    private CheckItemDao getCheckItemDao() {
        return DbManager.getInstance().getDaoSession().getCheckItemDao();
    }

    public static CheckItemManager getInstance() {
        if (instance == null) {
            instance = new CheckItemManager();
        }
        return instance;
    }

    /**
     * Returns "" when the item is missing. When only its category is missing, getCategoryPath
     * yields "", so the result starts with "-".
     */
    public String getCheckItemFullName(String checkItemKey) {
        CheckItem checkItem = loadCheckItem(checkItemKey);
        if (checkItem == null) {
            return "";
        }
        CategoryManager categoryManager = CategoryManager.getInstance();
        return categoryManager.getCategoryPath(checkItem.getCategory_key()) + "-" + checkItem.getName();
    }

    public CheckItem loadCheckItem(String key) {
        return getCheckItemDao().load(key);
    }

    public List<CheckItem> findCheckItems(String categoryKey, String key) {
        CategoryManager categoryManager = CategoryManager.getInstance();
        Long catId = categoryManager.loadCategory(categoryKey) == null
                ? null : categoryManager.loadCategory(categoryKey).getId();
        // A missing category, or one whose id equals BaseBizRequest.EXCEPTION_ID, returns an empty
        // list without querying.
        if (catId == null || catId == BaseBizRequest.EXCEPTION_ID) {
            return new ArrayList<>();
        }
        String escapedKey = SqlUtils.likePattern(key, "");

        QueryBuilder<CheckItem> qb = getCheckItemDao().queryBuilder();
        qb.where(CheckItemDao.Properties.Name.like(escapedKey));
        // Items match on Root_category_id, so the category key should name a root category. The
        // two where calls are combined with AND together with the LIKE pattern built from the
        // search text by SqlUtils.likePattern.
        qb.where(CheckItemDao.Properties.Root_category_id.eq(catId));

        qb.distinct();
        return qb.list();
    }

    public List<CheckItem> findCheckItemsByCategory(String categoryKey) {
        QueryBuilder<CheckItem> qb = getCheckItemDao().queryBuilder();
        qb.where(CheckItemDao.Properties.Category_key.eq(categoryKey));
        List<CheckItem> checkItemList = qb.list();
        if (!ListUtils.isEmpty(checkItemList)) {
            Collections.sort(checkItemList, new CheckItemComparator());
        }
        return checkItemList;
    }

    /**
     * Unlike the category lookup, this result is not sorted and keeps whatever order the query
     * returns.
     */
    public List<CheckItem> findCheckItemsByKeys(List<String> checkItemKeys) {
        QueryBuilder<CheckItem> qb = getCheckItemDao().queryBuilder();
        qb.where(CheckItemDao.Properties.Key.in(checkItemKeys));
        qb.distinct();
        return qb.list();
    }
}
