/*
 * Keeps each task's squads and squad memberships in the local greenDAO database and answers
 * membership questions about them. The two replace methods and deleteByTaskIds remove rows by task
 * id before anything is written, and then clear the DAO identity scope. findSquadId joins squads
 * to their members, and both hasSquad and getRoleTypesString build on it. getRoleTypesString also
 * reads repairer rows from MeasureRepairerManager to work out the user's roles. The single
 * instance is created on the first getInstance call.
 */
package cn.nordalix.measure.biz.manager;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.MeasureSquadDao;
import cn.nordalix.bizcore.db.dataobject.MeasureSquadUserDao;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureRepairer;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureSquad;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureSquadUser;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.util.common.ListUtils;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class MeasureSquadManager {


    private static MeasureSquadManager instance;

    private MeasureSquadManager() {
    }

    public static MeasureSquadManager getInstance() {
        if (instance == null) {
            instance = new MeasureSquadManager();
        }
        return instance;
    }

    /**
     * The DAO is looked up from the current DbManager session on every call and is not kept in a
     * field.
     */
    public MeasureSquadDao squadDao() {
        return DbManager.getInstance().getDaoSession().getMeasureSquadDao();
    }

    public MeasureSquadUserDao squadUserDao() {
        return DbManager.getInstance().getDaoSession().getMeasureSquadUserDao();
    }

    public MeasureSquad loadSquad(Long squada_id) {
        return squadDao().load(squada_id);
    }


    public void replaceSquadUsers(Long taskId, List<MeasureSquadUser> squadUsers) {
        QueryBuilder<MeasureSquadUser> qb = squadUserDao().queryBuilder();
        qb.where(MeasureSquadUserDao.Properties.Task_id.eq(taskId));
        // The bulk delete leaves deleted entities in the identity scope, so detachAll clears that
        // cache and later loads cannot return rows that are gone.
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
        squadUserDao().detachAll();

        // A null or empty list leaves the task with no member rows at all.
        if (!ListUtils.isEmpty(squadUsers)) {
            squadUserDao().insertOrReplaceInTx(squadUsers);
        }
    }

    /**
     * Works the same way as replaceSquadUsers, but on squad rows.
     */
    public void replaceSquads(Long taskId, List<MeasureSquad> squads) {
        QueryBuilder<MeasureSquad> qb = squadDao().queryBuilder();
        qb.where(MeasureSquadDao.Properties.Task_id.eq(taskId));
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
        squadDao().detachAll();

        if (!ListUtils.isEmpty(squads)) {
            squadDao().insertOrReplaceInTx(squads);
        }
    }


    public Long findSquadId(Long taskId, Long userId) {
        if (taskId == null || userId == null) {
            return null;
        }
        QueryBuilder<MeasureSquad> qb = squadDao().queryBuilder();
        qb.where(MeasureSquadDao.Properties.Task_id.eq(taskId));
        // Joins on squad.id = squad_user.squad_id and filters both tables by task, so a squad only
        // counts if the user's membership row is for the same task.
        Join<MeasureSquad, MeasureSquadUser> join = qb.join(MeasureSquadDao.Properties.Id,
                MeasureSquadUser.class,
                MeasureSquadUserDao.Properties.Squad_id);
        join.where(MeasureSquadUserDao.Properties.User_id.eq(userId));
        join.where(MeasureSquadUserDao.Properties.Task_id.eq(taskId));
        List<MeasureSquad> list = qb.list();
        if (ListUtils.isEmpty(list)) {
            return null;
        }
        // The query sets no order, so if several squads match, the id returned is simply that of
        // the first row.
        return list.get(0).getId();
    }

    public List<MeasureSquad> getSquadsByTask(Long taskId) {
        QueryBuilder<MeasureSquad> qb = squadDao().queryBuilder();
        qb.where(MeasureSquadDao.Properties.Task_id.eq(taskId));
        // list loads all entities at once and closes its cursor before returning.
        return qb.build().list();
    }


    /**
     * Squads and their members are cleared for all given tasks in one delete statement per table,
     * with each DAO's cache detached afterwards.
     */
    public void deleteByTaskIds(List<Long> taskIds) {
        QueryBuilder<MeasureSquad> qb = squadDao().queryBuilder();
        qb.where(MeasureSquadDao.Properties.Task_id.in(taskIds));
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
        squadDao().detachAll();

        QueryBuilder<MeasureSquadUser> qb2 = squadUserDao().queryBuilder();
        qb2.where(MeasureSquadUserDao.Properties.Task_id.in(taskIds));
        qb2.buildDelete().executeDeleteWithoutDetachingEntities();
        squadUserDao().detachAll();
    }


    /**
     * Builds the roles in a fixed order: 1 if the user is in a squad, then 2 and 3 from the
     * repairer rows. Each role appears at most once, even when several repairers carry the same
     * role type. Example: a squad member with one repairer row of role 3 gives "1,3". No matches
     * give "".
     */
    public String getRoleTypesString(Long taskId, Long userId) {
        List<Integer> roles = new ArrayList<>();
        Long squadId = findSquadId(taskId, userId);
        boolean isWorkerInSquad = squadId != null ? true : false;
        if (isWorkerInSquad) {
            roles.add(1);
        }

        boolean isVicePrincipal = false;
        boolean isPrincipal = false;
        List<MeasureRepairer> repairers = MeasureRepairerManager.getInstance().getRepairers(taskId, userId);
        for (MeasureRepairer repairer : repairers) {
            if (repairer.getRole_type().equals(2)) {
                isVicePrincipal = true;
            }
            if (repairer.getRole_type().equals(3)) {
                isPrincipal = true;
            }
        }
        if (isVicePrincipal) {
            roles.add(2);
        }
        if (isPrincipal) {
            roles.add(3);
        }
        return TextUtils.join(",", roles);
    }

    public boolean hasSquad(Long taskId, Long userId) {
        if (taskId == null || userId == null) {
            return false;
        }

        Long squadId = findSquadId(taskId, userId);
        return squadId != null;
    }
}
