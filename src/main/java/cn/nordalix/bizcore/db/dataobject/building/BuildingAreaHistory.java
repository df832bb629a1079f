/*
 * Entity that records an area id and area path against project and task ids, along with an
 * update_at value. It also holds a to-one link to Area, resolved through a DaoSession. The session
 * must be attached with __setDaoSession before getArea is called, otherwise getArea throws. Once
 * attached, getArea loads the Area for area_id and reuses it until area_id stops matching the
 * recorded key. setArea works the other way, writing area_id from the given Area.
 */
package cn.nordalix.bizcore.db.dataobject.building;

import cn.nordalix.bizcore.db.dataobject.AreaDao;
import cn.nordalix.bizcore.db.dataobject.BuildingAreaHistoryDao;
import cn.nordalix.bizcore.db.dataobject.DaoSession;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import org.greenrobot.greendao.DaoException;

public class BuildingAreaHistory {

    private Long id;
    private Long project_id;
    private Long task_id;
    private Long area_id;
    private String area_path;
    private Long update_at;

    public BuildingAreaHistory(Long id, Long project_id, Long task_id, Long area_id, String area_path, Long update_at) {
        this.id = id;
        this.project_id = project_id;
        this.task_id = task_id;
        this.area_id = area_id;
        this.area_path = area_path;
        this.update_at = update_at;
    }

    public BuildingAreaHistory() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public Long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public Long getArea_id() {
        return this.area_id;
    }

    /**
     * Changing area_id here does not touch the cached area. getArea sees the different key on its
     * next call and loads again.
     */
    public void setArea_id(Long area_id) {
        this.area_id = area_id;
    }

    public String getArea_path() {
        return this.area_path;
    }

    public void setArea_path(String area_path) {
        this.area_path = area_path;
    }

    public Long getUpdate_at() {
        return this.update_at;
    }

    public void setUpdate_at(Long update_at) {
        this.update_at = update_at;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient BuildingAreaHistoryDao myDao;

    /**
     * Cached Area; area__resolvedKey records which area_id it was loaded for.
     */
    private Area area;
    private transient Long area__resolvedKey;

    /** To-one relationship, resolved on first access. */
    public Area getArea() {
        // Reads area_id once, so the load and the recorded key use the same value even if area_id
        // is changed during the call.
        Long __key = this.area_id;
        // Loads when nothing has been resolved yet, or when the recorded key is not the same Long
        // as area_id. The two are compared as Long references.
        if (area__resolvedKey == null || area__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            // Without a session no DAO is reachable, so a detached entity fails here with a
            // DaoException.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AreaDao targetDao = daoSession.getAreaDao();
            Area areaNew = targetDao.load(__key);
            // The load runs outside the lock. Only the two assignments are synchronized, so area
            // and its key are always updated together.
            synchronized (this) {
                area = areaNew;
                area__resolvedKey = __key;
            }
        }
        return area;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setArea(Area area) {
        // Sets area, area_id and the resolved key under one lock, so a later getArea sees a
        // matching key and returns this area without a load. Passing null clears area_id as well.
        synchronized (this) {
            this.area = area;
            area_id = area == null ? null : area.getId();
            area__resolvedKey = area_id;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, leaving the entity detached.
        myDao = daoSession != null ? daoSession.getBuildingAreaHistoryDao() : null;
    }
}
