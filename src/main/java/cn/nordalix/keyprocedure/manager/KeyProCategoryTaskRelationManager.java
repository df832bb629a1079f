/*
 * Keeps a per-project cache of task counts grouped by category path and key, and answers whether a
 * project has cached counts, either overall or under a given category. refreshRelations recomputes
 * the counts with a raw SQL GROUP BY over the task table, then replaces the project's cached rows
 * with the result. The lookup methods read only the cached rows, so they reflect the state as of
 * the last refresh.
 */
package cn.nordalix.keyprocedure.manager;

import android.database.Cursor;

import common.base.util.log.Logger;
import cn.nordalix.bizcore.db.dataobject.KeyProCategoryTaskRelationDao;
import cn.nordalix.bizcore.db.dataobject.KeyProTaskDao;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCategoryTaskRelation;
import cn.nordalix.bizcore.db.session.DbManager;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class KeyProCategoryTaskRelationManager {

    private KeyProCategoryTaskRelationManager() {}

    /**
     * The holder class is loaded on the first getInstance call. That call creates the single
     * instance lazily, and JVM class initialisation guards against creating it twice.
     */
    private static class InstanceHolder {
        public static final KeyProCategoryTaskRelationManager INSTANCE = new KeyProCategoryTaskRelationManager();
    }

    public static KeyProCategoryTaskRelationManager getInstance() {
        return KeyProCategoryTaskRelationManager.InstanceHolder.INSTANCE;
    }

    private KeyProCategoryTaskRelationDao getDao() {
        return DbManager.getInstance().getDaoSession().getKeyProCategoryTaskRelationDao();
    }

    /**
     * Rewrites the project's cached relation rows with the given list. A null list returns
     * before anything is touched, so the old rows stay; an empty list clears them.
     */
    private void replaceRelations(Long projectId, List<KeyProCategoryTaskRelation> relations) {
        if (relations == null) {
            return;
        }

        QueryBuilder<KeyProCategoryTaskRelation> qb = getDao().queryBuilder();
        qb.where(KeyProCategoryTaskRelationDao.Properties.Project_id.eq(projectId));
        // This delete leaves removed rows in the session's entity cache, so detachAll clears the
        // cache before the new rows are inserted. Without it, later loads could return stale
        // cached relations.
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
        getDao().detachAll();
        getDao().insertInTx(relations);
    }

    // Counts the project's tasks per category path and key
    private List<KeyProCategoryTaskRelation> queryCountsByProject(Long projectId) {
        long start = System.currentTimeMillis();
        List<KeyProCategoryTaskRelation> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "SELECT "
                    + KeyProTaskDao.Properties.Category_path_and_key.columnName + ", "
                    + KeyProTaskDao.Properties.Project_id.columnName + ", "
                    + "COUNT(" + KeyProTaskDao.Properties.Category_path_and_key.columnName + ") "
                    + "FROM " + "KEY_PRO_TASK"
                    + " WHERE " + KeyProTaskDao.Properties.Project_id.columnName + " = " + projectId
                    + " GROUP BY " + KeyProTaskDao.Properties.Category_path_and_key.columnName;

            // Columns come back in SELECT order, with path and key at 0, project id at 1 and count
            // at 2. The reads below rely on that order.
            cursor = DbManager.getInstance().getDaoMaster().getDatabase().rawQuery(sql, null);
            while (cursor.moveToNext()) {
                KeyProCategoryTaskRelation ctr = new KeyProCategoryTaskRelation();
                ctr.setCategory_path_and_key(cursor.getString(0));
                ctr.setProject_id(cursor.getLong(1));
                ctr.setTask_count(cursor.getInt(2));
                result.add(ctr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        long timeCost = System.currentTimeMillis() - start;
        Logger.log("category task relation use time = " + timeCost + "ms");
        return result;
    }

    public boolean hasCategoryRelation(Long projectId, String categoryKey) {
        Category category = CategoryManager.getInstance().loadCategory(categoryKey);
        QueryBuilder<KeyProCategoryTaskRelation> qb = getDao().queryBuilder();
        qb.where(KeyProCategoryTaskRelationDao.Properties.Project_id.eq(projectId));
        // The LIKE pattern is the category's path, key and a slash followed by a wildcard. So
        // category path "p/" and key "c" match stored values beginning with "p/c/".
        qb.where(KeyProCategoryTaskRelationDao.Properties.Category_path_and_key.like(category.getPath() + category.getKey() + "/%"));
        return qb.list().size() > 0;
    }

    public boolean hasAnyRelation(Long projectId) {
        QueryBuilder<KeyProCategoryTaskRelation> qb = getDao().queryBuilder();
        qb.where(KeyProCategoryTaskRelationDao.Properties.Project_id.eq(projectId));
        // One row is enough to answer, so the query reads at most one.
        qb.limit(1);
        return qb.list().size() > 0;
    }

    public void refreshRelations(long projectId) {
        // Because the counts list is never null, this call always clears and rewrites the
        // project's cached rows.
        List<KeyProCategoryTaskRelation> relations = getInstance().queryCountsByProject(projectId);
        getInstance().replaceRelations(projectId, relations);
    }
}
