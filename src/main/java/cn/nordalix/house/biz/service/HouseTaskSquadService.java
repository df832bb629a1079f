/*
 * Reads and rewrites squad rows and squad membership through the greenDAO session that DbManager
 * holds. A single lazily created instance keeps no state of its own, so every call works on the
 * session as it is at that moment. Membership comes from role rows that link a user to a squad:
 * getUserIdsBySquadId joins these against users, and shareSquadOfType reads them through
 * TaskRoleHelper. replaceSquads clears and rewrites the squads of one task, and getTaskIdBySquadId
 * maps a squad back to its task.
 */
package cn.nordalix.house.biz.service;

import cn.nordalix.bizcore.db.dataobject.HouseTaskRoleDao;
import cn.nordalix.bizcore.db.dataobject.HouseTaskSquadDao;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.dataobject.house.HouseTaskRole;
import cn.nordalix.bizcore.db.dataobject.house.HouseTaskSquad;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.util.common.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class HouseTaskSquadService {

    /**
     * Created on the first getInstance call and then reused; the service has no other fields.
     */
    private static HouseTaskSquadService instance = null;
    private HouseTaskSquadService() {

    }
    public static HouseTaskSquadService getInstance(){
        if(instance==null){
            instance=new HouseTaskSquadService();
        }
        return instance;
    }

    /**
     * Fetched on each call rather than cached, so it always follows the current DAO session.
     */
    private HouseTaskSquadDao getSquadDao() {
        return DbManager.getInstance().getDaoSession().getHouseTaskSquadDao();
    }

    /**
     * 小组成员
     */
    public List<Long> getUserIdsBySquadId(Long squadId) {
        // Joins role rows whose user_id matches the user primary key and keeps those in the given
        // squad; the result is not de-duplicated, so a user with several role rows in that squad
        // appears once per row.
        QueryBuilder<User> uh = DbManager.getInstance().getDaoSession().getUserDao().queryBuilder();
        uh.join(HouseTaskRole.class, HouseTaskRoleDao.Properties.User_id)
                .where(HouseTaskRoleDao.Properties.Squad_id.eq(squadId));
        List<User> userList = uh.list();
        List<Long> userIdList = new ArrayList<>();
        for (User user : userList) {
            userIdList.add(user.getId());
        }
        return userIdList;
    }

    /**
     * 替换task的squad
     */
    public void replaceSquads(Long taskId, List<HouseTaskSquad> squadList) {
        // A null list leaves the task's rows alone, while an empty list still deletes all of them.
        if(squadList == null) {
            return;
        }
        QueryBuilder<HouseTaskSquad> queryBuilder = getSquadDao().queryBuilder();
        // The delete runs in SQL and leaves cached entities in the DAO's identity scope; detachAll
        // below drops them so later loads read the database again.
        queryBuilder.where(HouseTaskSquadDao.Properties.Task_id.eq(taskId), new WhereCondition[0])
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        getSquadDao().detachAll();
        List<HouseTaskSquad> insertList = new ArrayList<>();
        List<Long> deleteIdList = new ArrayList<>();
        for(HouseTaskSquad dataObject:squadList) {
            // Rows with delete_at above zero are removed by primary key instead of being written
            // back; every other row is inserted or replaced. Example: A with delete_at 0 and B
            // with delete_at 5 gives A reinserted and B's id deleted.
            if(dataObject.getDelete_at() > 0) {
                deleteIdList.add(dataObject.getId());
            } else {
                insertList.add(dataObject);
            }

        }

        if(insertList.size() > 0) {
            getSquadDao().insertOrReplaceInTx(insertList);
        }

        if(deleteIdList.size() > 0) {
            getSquadDao().deleteByKeyInTx(deleteIdList);
        }

    }

    /**
     * squadId获取任务Id
     */
    public Long getTaskIdBySquadId(Long squad_id){
        // Loads by primary key; an unknown id yields null.
        HouseTaskSquad houseTaskSquad = getSquadDao().load(squad_id);
        if(houseTaskSquad==null){
            return null;
        }
        return houseTaskSquad.getTask_id();
    }

    /**
     * 两个用户在任务中是否同属类型为10的小组
     */
    public boolean shareSquadOfType(Long userId_1,Long userId_2,Long taskId) {
        // userId_2's roles are read first; if that user has none, userId_1 is never queried and
        // the answer is false.
        List<HouseTaskRole> tmpOrgRoleList= TaskRoleHelper.getInstance().getTaskRoles(userId_2,taskId);
        if (ListUtils.isEmpty(tmpOrgRoleList)) {
            return false;
        }
        List<Long> ownerSquadIds=new ArrayList<>();
        for (HouseTaskRole houseTaskRole:tmpOrgRoleList) {
            long squad_id=houseTaskRole.getSquad_id();
            HouseTaskSquad houseTaskSquad=getSquadDao().load(squad_id);

            // Only squads that exist and have type 10 count; roles pointing at a missing squad row
            // are skipped.
            if(houseTaskSquad!=null&& houseTaskSquad.getSquad_type()==10) {
                ownerSquadIds.add(squad_id);
            }
        }
        List<HouseTaskRole> roleList= TaskRoleHelper.getInstance().getTaskRoles(userId_1,taskId);
        if (ListUtils.isEmpty(roleList)) {
            return false;
        }
        List<Long> userSquadIds=new ArrayList<>();
        for (HouseTaskRole houseTaskRole:roleList) {
            long squad_id=houseTaskRole.getSquad_id();
            HouseTaskSquad houseTaskSquad=getSquadDao().load(squad_id);
            if(houseTaskSquad!=null&& houseTaskSquad.getSquad_type()==10) {
                userSquadIds.add(squad_id);
            }
        }

        // Example: user 2 is in squads 5 (type 10) and 7 (type 3), and user 1 only in 7, so the
        // result is false because 7 was filtered out; if user 1 were also in 5, the result would
        // be true.
        for (Long squad:ownerSquadIds){
            if(userSquadIds.contains(squad)){
                return true;
            }
        }
        return false;
    }

}
