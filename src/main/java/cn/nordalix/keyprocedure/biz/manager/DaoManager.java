/*
 * Keeps the local database's task role groups and their user memberships in step with incoming
 * data, and deletes both by big task id. Each DAO getter asks DbManager for the current DAO
 * session on every call, so the methods always work against whatever session DbManager holds at
 * that moment. The delete and save methods are independent of each other and need no particular
 * call order.
 */
package cn.nordalix.keyprocedure.biz.manager;

import cn.nordalix.bizcore.db.dataobject.KeyProTaskRoleGroupDao;
import cn.nordalix.bizcore.db.dataobject.KeyProUserInTaskRoleGroupDao;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTaskRoleGroup;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProUserInTaskRoleGroup;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.util.common.ListUtils;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class DaoManager {

    /**
     * The JVM creates INSTANCE when this holder class is first loaded, which happens on the first
     * getInstance call, so creation is lazy without any explicit locking.
     */
    private static class SingletonHolder {
        private static final DaoManager INSTANCE = new DaoManager();
    }

    public static DaoManager getInstance() {
        return DaoManager.SingletonHolder.INSTANCE;
    }

    public KeyProUserInTaskRoleGroupDao getUserInTaskRoleGroupDao() {
        return DbManager.getInstance().getDaoSession().getKeyProUserInTaskRoleGroupDao();
    }

    protected KeyProTaskRoleGroupDao getTaskRoleGroupDao() {
        return DbManager.getInstance().getDaoSession().getKeyProTaskRoleGroupDao();
    }

    private DaoManager() {
    }

    /**
     * The bulk delete runs straight in SQL and leaves greenDAO's identity cache untouched, so
     * detachAll afterwards clears the cached entities; without it, a later load of a deleted id
     * could still return the stale object from the cache.
     */
    public void deleteRoleGroupsByBigTaskIds(List<Long> bigTaskIds) {
        QueryBuilder<KeyProTaskRoleGroup> qb = getTaskRoleGroupDao().queryBuilder();
        qb.where(KeyProTaskRoleGroupDao.Properties.Big_task_id.in(bigTaskIds));
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
        getTaskRoleGroupDao().detachAll();

        // Membership rows carry their own Big_task_id column, so they are removed by the same id
        // list rather than through the role groups just deleted.
        QueryBuilder<KeyProUserInTaskRoleGroup> qb2 = getUserInTaskRoleGroupDao().queryBuilder();
        qb2.where(KeyProUserInTaskRoleGroupDao.Properties.Big_task_id.in(bigTaskIds));
        qb2.buildDelete().executeDeleteWithoutDetachingEntities();
        getUserInTaskRoleGroupDao().detachAll();
    }

    /**
     * Same split as KeyProTaskService.saveOrDeleteTasks: delete_at above 0 removes the row by id,
     * otherwise the row is insert-or-replaced. Empty input returns early. Saves run first, so an
     * id present both ways ends up deleted.
     */
    public void saveTaskRoleGroups(List<KeyProTaskRoleGroup> taskRoleGroups) {
        if (ListUtils.isEmpty(taskRoleGroups)) {
            return;
        }
        List<KeyProTaskRoleGroup> toSaveGroups = new ArrayList<>();
        List<Long> idsToDelete = new ArrayList<>();
        for (KeyProTaskRoleGroup taskRoleGroup : taskRoleGroups) {
            if (taskRoleGroup.getDelete_at() > 0) {
                idsToDelete.add(taskRoleGroup.getId());
            } else {
                toSaveGroups.add(taskRoleGroup);
            }
        }
        if (toSaveGroups.size() > 0) {
            getTaskRoleGroupDao().insertOrReplaceInTx(toSaveGroups);
        }
        if (idsToDelete.size() > 0) {
            getTaskRoleGroupDao().deleteByKeyInTx(idsToDelete);
        }
    }

    /**
     * Splits membership rows the same way as saveTaskRoleGroups: rows with delete_at above 0 are
     * deleted by id, all others are insert-or-replaced, each batch in its own transaction, saves
     * first.
     */
    public void saveUserInTaskRoleGroups(List<KeyProUserInTaskRoleGroup> userInTaskRoleGroups) {
        if (ListUtils.isEmpty(userInTaskRoleGroups)) {
            return;
        }
        List<KeyProUserInTaskRoleGroup> toSaveGroups = new ArrayList<>();
        List<Long> idsToDelete = new ArrayList<>();
        for (KeyProUserInTaskRoleGroup userInTaskRoleGroup : userInTaskRoleGroups) {
            if (userInTaskRoleGroup.getDelete_at() > 0) {
                idsToDelete.add(userInTaskRoleGroup.getId());
            } else {
                toSaveGroups.add(userInTaskRoleGroup);
            }
        }
        if (toSaveGroups.size() > 0) {
            getUserInTaskRoleGroupDao().insertOrReplaceInTx(toSaveGroups);
        }
        if (idsToDelete.size() > 0) {
            getUserInTaskRoleGroupDao().deleteByKeyInTx(idsToDelete);
        }
    }

}
