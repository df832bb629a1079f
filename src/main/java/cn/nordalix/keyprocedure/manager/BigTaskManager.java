/*
 * Keeps the local big-task table in step with incoming server rows, and removes everything tied to
 * a big task when that task arrives deleted. saveBigTasks splits a batch by delete_at. Live rows
 * are upserted. Deleted ones first have their data cleared through the other managers and
 * services, then their per-big-task sync timestamps are reset, and only then are their own rows
 * dropped. getBigTaskIds reads back the ids stored for one project.
 */
package cn.nordalix.keyprocedure.manager;

import cn.nordalix.keyprocedure.biz.manager.DaoManager;

import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;

import cn.nordalix.bizcore.db.dataobject.KeyProBigTaskDao;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProBigTask;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.service.common.HttpPortService;
import cn.nordalix.util.common.ListUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class BigTaskManager {

    /**
     * The holder class, and with it the single instance, is initialized by the JVM the first time
     * getInstance touches it.
     */
    private static class InstanceHolder {
        private static final BigTaskManager INSTANCE = new BigTaskManager();
    }

    public static BigTaskManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The DAO is fetched from the current DbManager session on every call rather than cached in a
     * field.
     */
    private KeyProBigTaskDao getBigTaskDao() {
        return DbManager.getInstance().getDaoSession().getKeyProBigTaskDao();
    }

    private BigTaskManager() {

    }

    /**
     * 删除大任务的所有相关数据，依赖 HttpPortService 清空同步时间戳
     */
    private void deleteRelatedData(List<Long> bigTaskIds) {
        IssueManager.getInstance().deleteByBigTaskIds(bigTaskIds);
        WorkRecordHelper.getInstance().deleteByBigTaskIds(bigTaskIds);
        KeyProRecordManager.getInstance().deleteByBigTaskIds(bigTaskIds);
        CompleteRecordManager.getInstance().deleteByBigTaskIds(bigTaskIds);
        CheckRecordLogManager.getInstance().deleteByBigTaskIds(bigTaskIds);
        KeyProTaskService.getInstance().deleteTasksByBigTaskIds(bigTaskIds);
        DaoManager.getInstance().deleteRoleGroupsByBigTaskIds(bigTaskIds);
        // For each deleted id, every listed sync key has its stored update second set back to 0,
        // keyed by the id's decimal string.
        for (Long bigTaskId : bigTaskIds) {
            String bigTaskIdString = bigTaskId.toString();
            HttpPortService httpPortService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService.class);
            httpPortService.saveUpdatedSecond("K07", 0L, bigTaskIdString);
            httpPortService.saveUpdatedSecond("K08", 0L, bigTaskIdString);
            httpPortService.saveUpdatedSecond("K09", 0L, bigTaskIdString);
            httpPortService.saveUpdatedSecond("K10", 0L, bigTaskIdString);
            httpPortService.saveUpdatedSecond("K11", 0L, bigTaskIdString);
            httpPortService.saveUpdatedSecond("K12", 0L, bigTaskIdString);
            httpPortService.saveUpdatedSecond("K15", 0L, bigTaskIdString);
            httpPortService.saveUpdatedSecond("K03", 0L, bigTaskIdString);
            httpPortService.saveUpdatedSecond("K04", 0L, bigTaskIdString);
        }
    }

    public void saveBigTasks(List<KeyProBigTask> bigTasks) {
        if (ListUtils.isEmpty(bigTasks)) {
            return;
        }

        List<KeyProBigTask> saveBigTasks = new ArrayList<>();
        List<Long> deleteBigTaskIds = new ArrayList<>();
        for (KeyProBigTask bigTask : bigTasks) {
            // A delete_at above 0 marks a deleted row. Example: a batch of A (delete_at 0) and B
            // (delete_at 5) upserts A in one transaction and purges B.
            if (bigTask.getDelete_at() > 0) {
                deleteBigTaskIds.add(bigTask.getId());
            } else {
                saveBigTasks.add(bigTask);
            }
        }
        if (saveBigTasks.size() > 0) {
            getBigTaskDao().insertOrReplaceInTx(saveBigTasks);
        }

        // Related rows are removed before the big task rows themselves, and both steps are skipped
        // when the batch holds no deleted rows.
        if (deleteBigTaskIds.size() > 0) {
            deleteRelatedData(deleteBigTaskIds);
            getBigTaskDao().deleteByKeyInTx(deleteBigTaskIds);
        }
    }

    /**
     * Returns an empty list when the project has no stored big tasks; ids come back in query
     * order.
     */
    public List<Long> getBigTaskIds(Long projectId) {
        QueryBuilder<KeyProBigTask> queryBuilder = getBigTaskDao().queryBuilder();
        queryBuilder.where(KeyProBigTaskDao.Properties.Project_id.eq(projectId));
        List<KeyProBigTask> bigTasks = queryBuilder.list();
        List<Long> bigTaskIds = new ArrayList<>();
        for (KeyProBigTask bigTask : bigTasks) {
            bigTaskIds.add(bigTask.getId());
        }
        return bigTaskIds;
    }
}
