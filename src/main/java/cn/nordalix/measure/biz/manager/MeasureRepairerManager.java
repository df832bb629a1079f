/*
 * Keeps the local repairer records that tie users to tasks with a role type, and answers questions
 * about a user in a task. It checks whether the user has any record, whether they have a given
 * role type, and whether issues must be fixed only by repairers. That last check also depends on a
 * project setting. Saving replaces all of a task's records with a delete-then-insert.
 */
package cn.nordalix.measure.biz.manager;

import cn.nordalix.bizcore.db.dataobject.MeasureRepairerDao;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureRepairer;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.service.base.SettingService;
import cn.nordalix.measure.MeasureDefaults;
import cn.nordalix.util.common.ListUtils;
import framework.service.core.api.locator.ServiceLocator;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.Collections;
import java.util.List;

public class MeasureRepairerManager {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static MeasureRepairerManager instance;

    private MeasureRepairerManager() {
    }

    public static MeasureRepairerManager getInstance() {
        if (instance == null) {
            instance = new MeasureRepairerManager();
        }
        return instance;
    }

    public MeasureRepairerDao getRepairerDao() {
        return DbManager.getInstance().getDaoSession().getMeasureRepairerDao();
    }

    /**
     * 根据是否存在数据确定该用户是否为整改人
     *
     * @param taskId 任务ID
     * @param userId 用户ID
     * @return 是否为整改人
     */
    public boolean hasRepairer(Long taskId, Long userId) {
        // Any record for the task and user counts, whatever its role type; null ids give false
        // through getRepairers.
        List<MeasureRepairer> repairers = getRepairers(taskId, userId);
        return repairers.size() > 0;
    }

    /**
     * 获取用户在任务中的整改人记录
     *
     * @param taskId 任务ID
     * @param userId 用户ID
     * @return List<MeasureRepairer>
     */
    public List<MeasureRepairer> getRepairers(Long taskId, Long userId) {
        // With a null task or user no query runs and an immutable empty list comes back, so
        // callers must not add to it.
        if (taskId == null || userId == null) {
            return Collections.emptyList();
        }
        QueryBuilder<MeasureRepairer> qb = getRepairerDao().queryBuilder();
        qb.where(MeasureRepairerDao.Properties.Task_id.eq(taskId));
        qb.where(MeasureRepairerDao.Properties.User_id.eq(userId));
        return qb.build().list();
    }

    public void saveRepairers(Long taskId, List<MeasureRepairer> repairers) {
        QueryBuilder<MeasureRepairer> qb = getRepairerDao().queryBuilder();
        qb.where(MeasureRepairerDao.Properties.Task_id.eq(taskId));
        // The bulk delete leaves cached entities attached, so detachAll is needed to keep later
        // loads from returning deleted rows.
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
        getRepairerDao().detachAll();
        // A null or empty list leaves the task with no repairers; records are inserted or replaced
        // in one transaction.
        if (!ListUtils.isEmpty(repairers)) {
            getRepairerDao().insertOrReplaceInTx(repairers);
        }
    }

    public boolean hasRoleType2(Long taskId, Long userId) {
        // Null ids give false without a query; limit 1 turns the query into a pure existence
        // check.
        boolean isRoleType2 = false;
        if (taskId != null && userId != null) {
            QueryBuilder<MeasureRepairer> qb = getRepairerDao().queryBuilder();
            qb.where(MeasureRepairerDao.Properties.Task_id.eq(taskId));
            qb.where(MeasureRepairerDao.Properties.User_id.eq(userId));
            qb.where(MeasureRepairerDao.Properties.Role_type.eq(2));
            qb.limit(1);
            List<MeasureRepairer> repairers = qb.list();
            if (repairers.size() > 0) {
                isRoleType2 = true;
            }
        }
        return isRoleType2;
    }

    /**
     * 根据任务ID删除整改
     *
     * @param taskIds 任务ID
     */
    public void deleteRepairersByTaskIds(List<Long> taskIds) {
        QueryBuilder<MeasureRepairer> qb = getRepairerDao().queryBuilder();
        // Same delete-then-detach order as saveRepairers, over all tasks in the list at once.
        qb.where(MeasureRepairerDao.Properties.Task_id.in(taskIds));
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
        getRepairerDao().detachAll();
    }

    public boolean hasRoleType3(Long taskId, Long userId) {
        // Same as hasRoleType2 but for role type 3; null ids give false.
        boolean isRoleType3 = false;
        if (taskId != null && userId != null) {
            QueryBuilder<MeasureRepairer> qb = getRepairerDao().queryBuilder();
            qb.where(MeasureRepairerDao.Properties.Task_id.eq(taskId));
            qb.where(MeasureRepairerDao.Properties.User_id.eq(userId));
            qb.where(MeasureRepairerDao.Properties.Role_type.eq(3));
            qb.limit(1);
            List<MeasureRepairer> repairers = qb.list();
            if (repairers.size() > 0) {
                isRoleType3 = true;
            }
        }
        return isRoleType3;
    }

    /**
     * 获取任务下的整改人员列表
     *
     * @param taskId        任务ID
     * @param roleType2Only 是否仅查询角色类型为2的人员
     * @return 整改列表
     */
    public List<MeasureRepairer> getRepairersByTask(Long taskId, boolean roleType2Only) {
        QueryBuilder<MeasureRepairer> qb = getRepairerDao().queryBuilder();
        qb.where(MeasureRepairerDao.Properties.Task_id.eq(taskId));
        // Without the flag every role type in the task is returned.
        if (roleType2Only) {
            qb.where(MeasureRepairerDao.Properties.Role_type.eq(2));
        }

        return qb.build().list();
    }

    public boolean isFixOnlyByRepairer(Long projectId, Long taskId, Long userId) {
        SettingService settingService = ServiceLocator.getInstance().getService(SettingService.class);
        // The constant is the receiver, so a missing setting value gives false. Both the setting
        // match and at least one repairer record for the user in the task are required.
        return (MeasureDefaults.NO_TEXT.equals(settingService.getSettingValue(projectId,
                "MEASURE_ISSUE_ONLY_FIX_BY_REPAIRER")) && hasRepairer(taskId, userId));
    }
}
