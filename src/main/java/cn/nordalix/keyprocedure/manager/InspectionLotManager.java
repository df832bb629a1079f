/*
 * Keeps the local table of inspection lots in step with a project's server list and builds display
 * text for lots. replaceByProjectId first clears every stored lot of the project and then writes
 * back only the supplied lots that are not marked deleted. getAreaNames resolves area names
 * through AreaManager, and getDisplayName joins a lot's name and description. findByTaskIds
 * reaches lots from the task side through the task's lot id column. Each DAO call fetches its DAO
 * from the session held by DbManager, so all methods share that session's entity cache.
 */
package cn.nordalix.keyprocedure.manager;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.KeyProInspectionLotDao;
import cn.nordalix.bizcore.db.dataobject.KeyProTaskDao;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProInspectionLot;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.bizcore.db.session.DbManager;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class InspectionLotManager {

    /**
     * One shared instance, created on the first getInstance call and reused by every later call.
     */
    private static InspectionLotManager instance;

    public static InspectionLotManager getInstance() {
        if (instance == null) {
            instance = new InspectionLotManager();
        }
        return instance;
    }

    private InspectionLotManager() {
    }

    public KeyProInspectionLotDao getLotDao() {
        return DbManager.getInstance().getDaoSession().getKeyProInspectionLotDao();
    }

    /**
     * Replaces the project's lots as a whole, so a lot that is absent from the new list, or marked
     * deleted in it, ends up removed locally.
     */
    public void replaceByProjectId(Long projectId, List<KeyProInspectionLot> inspectionLotList) {
        QueryBuilder<KeyProInspectionLot> queryBuilder = getLotDao().queryBuilder();
        queryBuilder.where(KeyProInspectionLotDao.Properties.Project_id.eq(projectId));
        // The bulk delete leaves already loaded entities in the session cache, so detachAll drops
        // them; otherwise a later load could still return a lot whose row is gone.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        getLotDao().detachAll();

        // The delete has already run, so a null or empty list leaves the project with no lots at
        // all.
        if (inspectionLotList == null || inspectionLotList.isEmpty()) {
            return;
        }
        // keep only lots that are not deleted
        List<KeyProInspectionLot> list = new ArrayList<>();
        for (KeyProInspectionLot inspectionLot : inspectionLotList) {
            // Only a delete time of zero or less counts as live; a lot with delete time 0 is kept,
            // while one with any positive delete time is dropped.
            if (inspectionLot.getDelete_at() <= 0L) {
                list.add(inspectionLot);
            }
        }
        if (list.size() > 0) {
            // Written in one transaction; a lot whose key already exists is replaced rather than
            // duplicated.
            getLotDao().insertOrReplaceInTx(list);
        }
    }

    /**
     * Returns the full names of the lot's areas joined by commas, in the order findAreasByIds
     * returns them. For example, two areas give "A,B" with no trailing comma. A null lot, or no
     * matching areas, gives an empty string.
     */
    public String getAreaNames(KeyProInspectionLot lot) {
        if (lot == null) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        List<Area> areas = AreaManager.getInstance().findAreasByIds(lot.getAreaIdsList());
        for (Area area : areas) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(AreaManager.getInstance().getFullName(area));
        }
        return stringBuilder.toString();
    }

    /**
     * A lot named "B1" with description "east" gives "B1-east"; with an empty or null description
     * it gives just "B1".
     */
    public String getDisplayName(KeyProInspectionLot lot) {
        if (lot == null) {
            return "";
        }

        StringBuilder nameBuilder = new StringBuilder();
        nameBuilder.append(lot.getName());
        if (!TextUtils.isEmpty(lot.getDesc())) {
            nameBuilder.append("-").append(lot.getDesc());
        }
        return nameBuilder.toString();
    }

    /**
     * Inner join from lots to tasks on the lot id. distinct makes a lot that is linked to several
     * of the listed tasks appear only once.
     */
    public List<KeyProInspectionLot> findByTaskIds(List<Long> taskIds) {
        QueryBuilder<KeyProInspectionLot> queryBuilder = getLotDao().queryBuilder();
        queryBuilder.distinct();
        queryBuilder.join(KeyProInspectionLotDao.Properties.Id, KeyProTask.class, KeyProTaskDao.Properties.Inspection_lot_id)
                .where(KeyProTaskDao.Properties.Id.in(taskIds));
        return queryBuilder.list();
    }
}
