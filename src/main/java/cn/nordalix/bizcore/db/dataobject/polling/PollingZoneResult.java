/*
 * greenDAO-style entity for one zone result, holding project, task, area and category identifiers,
 * a list of group results, sender and timing values, and two boolean flags. Besides plain
 * accessors it keeps a transient DaoSession, handed in through __setDaoSession. getZone uses that
 * session to load the PollingZone whose key is zone_uuid and caches it together with the key it
 * was loaded for. setZone writes the object and zone_uuid in one step. Calling getZone on an
 * unresolved entity before a session is set throws DaoException.
 */
package cn.nordalix.bizcore.db.dataobject.polling;

import cn.nordalix.bizcore.db.dataobject.DaoSession;
import cn.nordalix.bizcore.db.dataobject.PollingZoneDao;
import cn.nordalix.bizcore.db.dataobject.PollingZoneResultDao;
import org.greenrobot.greendao.DaoException;

import java.util.List;

public class PollingZoneResult {

    private String uuid;
    private Long project_id;
    private Long task_id;
    private String zone_uuid;
    private Long area_id;
    private String area_path_and_id;
    private String category_key;
    private String category_path_and_key;
    private List<PollingZoneGroupResult> data;
    private Long sender_id;
    private Long client_create_at;
    private Long delete_at;
    private boolean upload_flag;
    private boolean is_data_completed;

    /**
     * Fills every persistent field and keeps the list by reference. The session, cached zone and
     * resolved key stay unset, so an entity built here is detached until __setDaoSession runs.
     */
    public PollingZoneResult(String uuid, Long project_id, Long task_id, String zone_uuid, Long area_id, String area_path_and_id, String category_key, String category_path_and_key, List<PollingZoneGroupResult> data, Long sender_id, Long client_create_at, Long delete_at, boolean upload_flag, boolean is_data_completed) {
        this.uuid = uuid;
        this.project_id = project_id;
        this.task_id = task_id;
        this.zone_uuid = zone_uuid;
        this.area_id = area_id;
        this.area_path_and_id = area_path_and_id;
        this.category_key = category_key;
        this.category_path_and_key = category_path_and_key;
        this.data = data;
        this.sender_id = sender_id;
        this.client_create_at = client_create_at;
        this.delete_at = delete_at;
        this.upload_flag = upload_flag;
        this.is_data_completed = is_data_completed;
    }

    public PollingZoneResult() {
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public String getZone_uuid() {
        return this.zone_uuid;
    }

    public void setZone_uuid(String zone_uuid) {
        this.zone_uuid = zone_uuid;
    }

    public Long getArea_id() {
        return this.area_id;
    }

    public void setArea_id(Long area_id) {
        this.area_id = area_id;
    }

    public String getArea_path_and_id() {
        return this.area_path_and_id;
    }

    public void setArea_path_and_id(String area_path_and_id) {
        this.area_path_and_id = area_path_and_id;
    }

    public String getCategory_key() {
        return this.category_key;
    }

    public void setCategory_key(String category_key) {
        this.category_key = category_key;
    }

    public String getCategory_path_and_key() {
        return this.category_path_and_key;
    }

    public void setCategory_path_and_key(String category_path_and_key) {
        this.category_path_and_key = category_path_and_key;
    }

    public List<PollingZoneGroupResult> getData() {
        return this.data;
    }

    public void setData(List<PollingZoneGroupResult> data) {
        this.data = data;
    }

    public Long getSender_id() {
        return this.sender_id;
    }

    public void setSender_id(Long sender_id) {
        this.sender_id = sender_id;
    }

    public Long getClient_create_at() {
        return this.client_create_at;
    }

    public void setClient_create_at(Long client_create_at) {
        this.client_create_at = client_create_at;
    }

    public Long getDelete_at() {
        return this.delete_at;
    }

    public void setDelete_at(Long delete_at) {
        this.delete_at = delete_at;
    }

    public boolean getUpload_flag() {
        return this.upload_flag;
    }

    public void setUpload_flag(boolean upload_flag) {
        this.upload_flag = upload_flag;
    }

    public boolean getIs_data_completed() {
        return this.is_data_completed;
    }

    public void setIs_data_completed(boolean is_data_completed) {
        this.is_data_completed = is_data_completed;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PollingZoneResultDao myDao;

    /**
     * Cached target of the to-one link; it is reused only while zone__resolvedKey matches
     * zone_uuid.
     */
    private PollingZone zone;
    /**
     * The zone_uuid that zone was loaded or set for; null means nothing has been resolved yet.
     */
    private transient String zone__resolvedKey;

    /** To-one relationship, resolved on first access. */
    public PollingZone getZone() {
        String __key = this.zone_uuid;
        // The check compares references with !=, so the cache holds only while zone_uuid is the
        // very String object last resolved; assigning an equal but distinct string costs one more
        // load. When zone_uuid is null the resolved key stays null, so every call goes through the
        // session again.
        if (zone__resolvedKey == null || zone__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PollingZoneDao targetDao = daoSession.getPollingZoneDao();
            // The load runs outside the lock; only the two assignments below are synchronized, so
            // zone and its key are written together.
            PollingZone zoneNew = targetDao.load(__key);
            synchronized (this) {
                zone = zoneNew;
                zone__resolvedKey = __key;
            }
        }
        return zone;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setZone(PollingZone zone) {
        // Example: setZone(z) with z.getUuid() "u1" sets zone_uuid and the resolved key to that
        // same string, so a later getZone returns z without a session. setZone(null) clears both,
        // and the next getZone must then load through the session.
        synchronized (this) {
            this.zone = zone;
            zone_uuid = zone == null ? null : zone.getUuid();
            zone__resolvedKey = zone_uuid;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session also clears myDao, leaving the entity detached.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPollingZoneResultDao() : null;
    }
}
