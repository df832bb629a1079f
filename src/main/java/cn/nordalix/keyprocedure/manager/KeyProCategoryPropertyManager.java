/*
 * Stores category properties synced in batches and answers two yes/no questions about a category
 * from its most recently updated property row. Both checks take the row found by findByCategoryKey
 * and compare one field with 10, returning false when the category has no row. Batch writes split
 * the input by delete_at into rows to save and ids to delete.
 */
package cn.nordalix.keyprocedure.manager;

import cn.nordalix.bizcore.db.dataobject.KeyProCategoryPropertyDao;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCategoryProperty;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.util.common.ListUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class KeyProCategoryPropertyManager {
    private static KeyProCategoryPropertyManager instance;

    private KeyProCategoryPropertyManager() {
    }

    public static KeyProCategoryPropertyManager getInstance() {
        if (instance == null) {
            instance = new KeyProCategoryPropertyManager();
        }
        return instance;
    }

    private KeyProCategoryPropertyDao getDao() {
        return DbManager.getInstance().getDaoSession().getKeyProCategoryPropertyDao();
    }

    /**
     * Several rows may share a category key, and sorting by update_at descending makes the first
     * row the latest one. When there are no rows, the result is null.
     */
    private KeyProCategoryProperty findByCategoryKey(String categoryKey) {
        QueryBuilder<KeyProCategoryProperty> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(KeyProCategoryPropertyDao.Properties.Category_key.eq(categoryKey));
        queryBuilder.orderDesc(KeyProCategoryPropertyDao.Properties.Update_at);
        List<KeyProCategoryProperty> properties = queryBuilder.list();
        return properties.isEmpty() ? null : properties.get(0);
    }

    public boolean isTypeTen(String categoryKey) {
        KeyProCategoryProperty kcp = findByCategoryKey(categoryKey);
        return kcp != null && kcp.getTyp() == 10;
    }

    public void saveOrDeleteAll(List<KeyProCategoryProperty> properties) {
        if (ListUtils.isEmpty(properties)) {
            return;
        }

        List<KeyProCategoryProperty> saveList = new ArrayList<>();
        List<Long> deleteIdList = new ArrayList<>();
        for (KeyProCategoryProperty property : properties) {
            // A positive delete_at marks a row as deleted, so it is removed by id instead of
            // stored; zero or less keeps it.
            if (property.getDelete_at() > 0L) {
                deleteIdList.add(property.getId());
            } else {
                saveList.add(property);
            }
        }

        // Each list is written in its own transaction, saves before deletes.
        if (saveList.size() > 0) {
            getDao().insertOrReplaceInTx(saveList);
        }
        if (deleteIdList.size() > 0) {
            getDao().deleteByKeyInTx(deleteIdList);
        }
    }

    public boolean isFigureProgressTen(String categoryKey) {
        KeyProCategoryProperty kcp = findByCategoryKey(categoryKey);
        return kcp != null && kcp.getFigure_progress() == 10;
    }
}
