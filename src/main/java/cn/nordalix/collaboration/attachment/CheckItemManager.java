/*
 * Returns the CheckItem rows that belong to a category key, sorted with CheckItemComparator. The
 * DAO comes from DbManager's current session on each call, and getInstance creates the single
 * instance the first time it is called.
 */
package cn.nordalix.collaboration.attachment;

import cn.nordalix.bizcore.db.dataobject.CheckItemDao;
import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.sort.CheckItemComparator;
import cn.nordalix.util.common.ListUtils;

import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class CheckItemManager {

    private static CheckItemManager instance = null;

    private CheckItemManager() {
    }

    /**
     * Fetched on each call so queries follow whatever session DbManager currently holds.
     */
    private CheckItemDao getCheckItemDao() {
        return DbManager.getInstance().getDaoSession().getCheckItemDao();
    }

    public static CheckItemManager getInstance() {
        if (instance == null) {
            instance = new CheckItemManager();
        }
        return instance;
    }

    public List<CheckItem> findByCategoryKey(String categoryKey) {
        QueryBuilder<CheckItem> builder = getCheckItemDao().queryBuilder();
        // Exact match on the category key. A key with no items gives an empty list.
        builder.where(CheckItemDao.Properties.Category_key.eq(categoryKey));
        List<CheckItem> checkItems = builder.list();
        // Sorting is skipped when the list is empty, since there is nothing to order.
        if (!ListUtils.isEmpty(checkItems)) {
            Collections.sort(checkItems, new CheckItemComparator());
        }
        return checkItems;
    }
}
