/*
 * Reads and writes the task squads stored locally through greenDAO, and relates users to squads
 * through their task role rows. Membership lookups join user rows to role rows by user id and
 * filter on squad id. hasSharedSquad takes role rows from TaskRoleManager.getTaskRoles and loads
 * each squad row here, to test whether two users sit in a common squad of type 10. saveTaskSquads
 * replaces a task's squads from a list in which a positive delete_at marks removed entries.
 */
package cn.nordalix.building.data.area;

import cn.nordalix.bizcore.db.dataobject.BuildingTaskRoleDao;
import cn.nordalix.bizcore.db.dataobject.BuildingTaskSquadDao;
import cn.nordalix.bizcore.db.dataobject.building.BuildingTaskRole;
import cn.nordalix.bizcore.db.dataobject.building.BuildingTaskSquad;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.util.common.ListUtils;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class SquadHelper {
    private static SquadHelper instance;

    private SquadHelper() {
    }

    public static SquadHelper getInstance() {
        if (instance == null) {
            instance = new SquadHelper();
        }
        return instance;
    }

    private BuildingTaskSquadDao getTaskSquadDao() {
        return DbManager.getInstance().getDaoSession().getBuildingTaskSquadDao();
    }


    public List<Long> getUserIdsInSquad(Long squadId) {
        // Joins user rows to task role rows on user id and keeps the users whose role row names
        // this squad, then returns only their ids.
        QueryBuilder<User> builder = UserHelper.getInstance().getUserDao().queryBuilder();
        Join<User, BuildingTaskRole> qf = builder.join(BuildingTaskRole.class, BuildingTaskRoleDao.Properties.User_id);
        qf.where(BuildingTaskRoleDao.Properties.Squad_id.eq(squadId));
        List<User> userList = builder.list();

        List<Long> result = new ArrayList<>();
        for (User user : userList) {
            result.add(user.getId());
        }
        return result;
    }

    public void saveTaskSquads(Long taskId, List<BuildingTaskSquad> squadList) {
        if (squadList == null) {
            return;
        }
        // Clears every stored squad of this task first, so squads absent from the new list
        // disappear. detachAll then drops the cached entities that the bulk delete left in the
        // identity scope, so later loads cannot return stale objects.
        QueryBuilder<BuildingTaskSquad> builder = getTaskSquadDao().queryBuilder();
        builder.where(BuildingTaskSquadDao.Properties.Task_id.eq(taskId));
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
        getTaskSquadDao().detachAll();

        List<BuildingTaskSquad> saveList = new ArrayList<>();
        List<Long> deleteIdList = new ArrayList<>();

        // A positive delete_at marks an entry as removed, and its id is deleted by key after the
        // upsert; every other entry is inserted or replaced. For example, entries with delete_at 0
        // and 5 give one upsert and one delete.
        for (BuildingTaskSquad squad : squadList) {
            if (squad.getDelete_at() > 0) {
                deleteIdList.add(squad.getId());
            } else {
                saveList.add(squad);
            }
        }

        if (saveList.size() > 0) {
            getTaskSquadDao().insertOrReplaceInTx(saveList);
        }

        if (deleteIdList.size() > 0) {
            getTaskSquadDao().deleteByKeyInTx(deleteIdList);
        }
    }

    public Long getSquadTaskId(Long squadId) {
        // Loads by primary key and returns null when no squad row exists for that key.
        BuildingTaskSquad taskSquad = getTaskSquadDao().load(squadId);
        if (taskSquad == null) {
            return null;
        } else {
            return taskSquad.getTask_id();
        }
    }

    public boolean hasSharedSquad(Long senderId, Long receiverId, Long taskId) {
        // Collects the receiver's squads of type 10, skipping role rows whose squad row is not
        // stored locally. A receiver with no role rows in the task shares no squad.
        List<BuildingTaskRole> taskRoles = TaskRoleManager.getInstance().getTaskRoles(receiverId, taskId);
        if (ListUtils.isEmpty(taskRoles)) {
            return false;
        }
        List<Long> squadIds1 = new ArrayList<>();
        for (BuildingTaskRole role : taskRoles) {
            long squadId = role.getSquad_id();
            BuildingTaskSquad squad = getTaskSquadDao().load(squadId);
            if (squad == null) {
                continue;
            }
            if (squad.getSquad_type() == 10) {
                squadIds1.add(squadId);
            }
        }

        // Repeats the collection for the sender, then checks the two lists for any common id. For
        // example, receiver squads [5, 7] and sender squads [7] give true, while [5] and [8] give
        // false.
        taskRoles = TaskRoleManager.getInstance().getTaskRoles(senderId, taskId);
        if (ListUtils.isEmpty(taskRoles)) {
            return false;
        }
        List<Long> squadIds2 = new ArrayList<>();
        for (BuildingTaskRole role : taskRoles) {
            long squadId = role.getSquad_id();
            BuildingTaskSquad squad = getTaskSquadDao().load(squadId);
            if (squad == null) {
                continue;
            }
            if (squad.getSquad_type() == 10) {
                squadIds2.add(squadId);
            }
        }
        for (Long squadId : squadIds1) {
            if (squadIds2.contains(squadId)) {
                return true;
            }
        }

        return false;
    }
}
