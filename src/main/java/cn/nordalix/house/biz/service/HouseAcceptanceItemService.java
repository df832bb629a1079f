/*
 * Lazily created singleton over the greenDAO table of house acceptance (meter) items. Rows with a
 * null task id act as project-wide items, and rows with a task id belong to that task. The replace
 * methods delete the matching rows and then bulk insert-or-replace the new ones. Lookups try task
 * rows first and fall back to rows matched by project id.
 */
package cn.nordalix.house.biz.service;

import cn.nordalix.bizcore.db.dataobject.HouseAcceptanceItemDao;
import cn.nordalix.bizcore.db.dataobject.house.HouseAcceptanceItem;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.util.common.ListUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class HouseAcceptanceItemService {

    private static HouseAcceptanceItemService instance = null;

    private HouseAcceptanceItemService() {
        // do nothing
    }

    public static HouseAcceptanceItemService getInstance() {
        if (instance == null) {
            instance = new HouseAcceptanceItemService();
        }

        return instance;
    }

    /**
     * The DAO is taken from DbManager's current session on every call rather than cached.
     */
    public HouseAcceptanceItemDao getDao() {
        return DbManager.getInstance().getDaoSession().getHouseAcceptanceItemDao();
    }

    /**
     *
     * 全量替换
     * */
    public void replaceAllItems(List<HouseAcceptanceItem> items) {
        // Deletes every row with a null task id for all projects, not only those of the incoming
        // items. This runs before the empty check, so a null or empty list just clears them.
        QueryBuilder<HouseAcceptanceItem> qb =  getDao().queryBuilder();
        qb.where(HouseAcceptanceItemDao.Properties.Task_id.isNull());
        qb.buildDelete().executeDeleteWithoutDetachingEntities();

        if (ListUtils.isEmpty(items)) {
            return;
        }

        getDao().insertOrReplaceInTx(items);
    }

    /**
     *
     * 指定任务替换
     * */
    public void replaceTaskItems(List<HouseAcceptanceItem> items) {
        // An empty or null list returns before any delete, so existing task rows remain.
        if (ListUtils.isEmpty(items)) {
            return;
        }
        // The task id comes from the first item, so all items are expected to share it. When it is
        // null, nothing is deleted and the items are only inserted or replaced.
        Long taskId = items.get(0).getTask_id();
        if (taskId != null) {
            QueryBuilder<HouseAcceptanceItem> qb =  getDao().queryBuilder();
            qb.where(HouseAcceptanceItemDao.Properties.Task_id.eq(taskId));
            qb.buildDelete().executeDeleteWithoutDetachingEntities();
        }


        getDao().insertOrReplaceInTx(items);
    }

    /**
     * 查询所有水电项
     *
     * */
    public List<HouseAcceptanceItem> queryItems(Long projectId, Long taskId) {
        // When the task has no rows of its own, the project's rows are returned instead.
        if (taskId != null) {
            // 先按任务查询
            List<HouseAcceptanceItem> items = queryByTask(taskId);
            if (ListUtils.isEmpty(items)) {
                // 再按项目查询
                items = queryByProject(projectId);
            }
            return items;
        }

        return queryByProject(projectId);
    }

    private List<HouseAcceptanceItem> queryByProject(Long projectId) {
        QueryBuilder<HouseAcceptanceItem> qb = getDao().queryBuilder();
        qb.where(HouseAcceptanceItemDao.Properties.Project_id.eq(projectId));
        List<HouseAcceptanceItem> items = qb.list();

        return items;
    }

    private List<HouseAcceptanceItem> queryByTask(Long taskId) {
        QueryBuilder<HouseAcceptanceItem> qb = getDao().queryBuilder();
        qb.where(HouseAcceptanceItemDao.Properties.Task_id.eq(taskId));
        List<HouseAcceptanceItem> items = qb.build().list();

        return items;
    }

    /**
     * Matches both task and item id, returning the first match or null.
     */
    private HouseAcceptanceItem findByTaskAndItem(Long taskId, int itemId) {
        QueryBuilder<HouseAcceptanceItem> qb = getDao().queryBuilder();
        qb.where(HouseAcceptanceItemDao.Properties.Task_id.eq(taskId));
        qb.where(HouseAcceptanceItemDao.Properties.Item_id.eq(itemId));

        List<HouseAcceptanceItem> items = qb.list();
        if (!ListUtils.isEmpty(items)) {
            return items.get(0);
        } else {
            return null;
        }
    }

    /**
     * Tries the task-specific row first and falls back to the project row when taskId is null or
     * no task row matches.
     */
    public HouseAcceptanceItem findItem(Long projectId, Long taskId, int itemId) {
        HouseAcceptanceItem item = null;
        if (taskId != null) {
            // 先按任务查询
            item = findByTaskAndItem(taskId, itemId);
            if (item != null) {
               return item;
            }
        }

        return findByProjectAndItem(projectId, itemId);
    }

    /**
     * Returns the first row matching project and item id, or null when there is none.
     */
    private HouseAcceptanceItem findByProjectAndItem(Long projectId, int itemId) {
        QueryBuilder<HouseAcceptanceItem> qb = getDao().queryBuilder();
        qb.where(HouseAcceptanceItemDao.Properties.Project_id.eq(projectId));
        qb.where(HouseAcceptanceItemDao.Properties.Item_id.eq(itemId));

        List<HouseAcceptanceItem> items = qb.list();
        if (!ListUtils.isEmpty(items)) {
            return items.get(0);
        } else {
            return null;
        }
    }

}
