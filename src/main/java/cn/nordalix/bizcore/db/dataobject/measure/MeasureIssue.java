/*
 * Holds one measurement issue as a greenDAO entity keyed by a string uuid, with location,
 * category, people, status, drawing position, timestamps and upload, sync and conflict flags. It
 * also has a lazily loaded MeasureZone and a lazily loaded list of MeasureIssueLog rows.
 * getMeasureZone loads by zone_uuid and getIssueLogs queries by uuid; both work only after
 * __setDaoSession has bound a session, and both cache their result on the instance. clone makes a
 * field-by-field copy that shares those caches and the session with the original.
 */
package cn.nordalix.bizcore.db.dataobject.measure;

import cn.nordalix.bizcore.db.dataobject.DaoSession;
import cn.nordalix.bizcore.db.dataobject.MeasureIssueDao;
import cn.nordalix.bizcore.db.dataobject.MeasureIssueLogDao;
import cn.nordalix.bizcore.db.dataobject.MeasureZoneDao;
import org.greenrobot.greendao.DaoException;

import java.util.List;

public class MeasureIssue implements Cloneable {

    private String uuid;
    private Long project_id;
    private String category_key;
    private String category_path_and_key;
    private Long task_id;
    /**
     * getMeasureZone loads by zone_uuid and setMeasureZone overwrites it; neither touches
     * region_uuid below.
     */
    private String zone_uuid;
    private String region_uuid;
    private Long squad_id;
    private Long sender_id;
    private Long repairer_id;
    /**
     * area_id and area_path_and_id are independent fields; setting one does not update the other.
     */
    private Long area_id;
    private String area_path_and_id;
    private Integer type;
    private Integer status;
    private Long plan_end_on;
    private Long end_on;
    private String drawing_md5;
    /**
     * pos_x and pos_y are boxed, so an issue can carry no position at all (null) as distinct from
     * a position of 0.
     */
    private Integer pos_x;
    private Integer pos_y;
    private String desc;
    private Integer condition;
    private String attachment_md5_list;
    private String photo_info;
    private Long last_assigner;
    private Long last_assigner_at;
    private Long destroy_user;
    private Long destroy_at;
    private Long close_user;
    private Long close_time;
    private Long client_create_at;
    private Long update_at;
    private Long delete_at;
    /**
     * These primitive flags default to 0 and false with the no-argument constructor and cannot be
     * null.
     */
    private int upload_flag;
    private boolean sync_flag;
    private boolean conflict_flag;
    private int conflict_type;

    /**
     * Assigns all thirty-six columns in parameter order; the zone and log caches stay empty, so
     * the first relation get goes to the DAO.
     */
    public MeasureIssue(String uuid, Long project_id, String category_key, String category_path_and_key, Long task_id, String zone_uuid, String region_uuid, Long squad_id, Long sender_id, Long repairer_id, Long area_id, String area_path_and_id, Integer type, Integer status, Long plan_end_on, Long end_on, String drawing_md5, Integer pos_x, Integer pos_y, String desc, Integer condition, String attachment_md5_list, String photo_info, Long last_assigner, Long last_assigner_at, Long destroy_user, Long destroy_at, Long close_user, Long close_time, Long client_create_at, Long update_at, Long delete_at, int upload_flag, boolean sync_flag, boolean conflict_flag, int conflict_type) {
        this.uuid = uuid;
        this.project_id = project_id;
        this.category_key = category_key;
        this.category_path_and_key = category_path_and_key;
        this.task_id = task_id;
        this.zone_uuid = zone_uuid;
        this.region_uuid = region_uuid;
        this.squad_id = squad_id;
        this.sender_id = sender_id;
        this.repairer_id = repairer_id;
        this.area_id = area_id;
        this.area_path_and_id = area_path_and_id;
        this.type = type;
        this.status = status;
        this.plan_end_on = plan_end_on;
        this.end_on = end_on;
        this.drawing_md5 = drawing_md5;
        this.pos_x = pos_x;
        this.pos_y = pos_y;
        this.desc = desc;
        this.condition = condition;
        this.attachment_md5_list = attachment_md5_list;
        this.photo_info = photo_info;
        this.last_assigner = last_assigner;
        this.last_assigner_at = last_assigner_at;
        this.destroy_user = destroy_user;
        this.destroy_at = destroy_at;
        this.close_user = close_user;
        this.close_time = close_time;
        this.client_create_at = client_create_at;
        this.update_at = update_at;
        this.delete_at = delete_at;
        this.upload_flag = upload_flag;
        this.sync_flag = sync_flag;
        this.conflict_flag = conflict_flag;
        this.conflict_type = conflict_type;
    }

    /**
     * Boxed fields start null and the flags at 0 or false; no session is bound.
     */
    public MeasureIssue() {
    }

    public String getUuid() {
        return this.uuid;
    }

    /**
     * Changing uuid does not reset an issueLogs list that is already loaded; call resetIssueLogs
     * before getIssueLogs to query by the new uuid.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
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

    public Long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public String getZone_uuid() {
        return this.zone_uuid;
    }

    /**
     * Setting zone_uuid directly leaves the cached MeasureZone in place; getMeasureZone reloads
     * only when the new value is not the same String object as the resolved key.
     */
    public void setZone_uuid(String zone_uuid) {
        this.zone_uuid = zone_uuid;
    }

    public String getRegion_uuid() {
        return this.region_uuid;
    }

    public void setRegion_uuid(String region_uuid) {
        this.region_uuid = region_uuid;
    }

    public Long getSquad_id() {
        return this.squad_id;
    }

    public void setSquad_id(Long squad_id) {
        this.squad_id = squad_id;
    }

    public Long getSender_id() {
        return this.sender_id;
    }

    public void setSender_id(Long sender_id) {
        this.sender_id = sender_id;
    }

    public Long getRepairer_id() {
        return this.repairer_id;
    }

    public void setRepairer_id(Long repairer_id) {
        this.repairer_id = repairer_id;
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

    public Integer getType() {
        return this.type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getPlan_end_on() {
        return this.plan_end_on;
    }

    public void setPlan_end_on(Long plan_end_on) {
        this.plan_end_on = plan_end_on;
    }

    public Long getEnd_on() {
        return this.end_on;
    }

    public void setEnd_on(Long end_on) {
        this.end_on = end_on;
    }

    public String getDrawing_md5() {
        return this.drawing_md5;
    }

    public void setDrawing_md5(String drawing_md5) {
        this.drawing_md5 = drawing_md5;
    }

    public Integer getPos_x() {
        return this.pos_x;
    }

    public void setPos_x(Integer pos_x) {
        this.pos_x = pos_x;
    }

    public Integer getPos_y() {
        return this.pos_y;
    }

    public void setPos_y(Integer pos_y) {
        this.pos_y = pos_y;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getCondition() {
        return this.condition;
    }

    public void setCondition(Integer condition) {
        this.condition = condition;
    }

    public String getAttachment_md5_list() {
        return this.attachment_md5_list;
    }

    public void setAttachment_md5_list(String attachment_md5_list) {
        this.attachment_md5_list = attachment_md5_list;
    }

    public String getPhoto_info() {
        return this.photo_info;
    }

    public void setPhoto_info(String photo_info) {
        this.photo_info = photo_info;
    }

    public Long getLast_assigner() {
        return this.last_assigner;
    }

    public void setLast_assigner(Long last_assigner) {
        this.last_assigner = last_assigner;
    }

    public Long getLast_assigner_at() {
        return this.last_assigner_at;
    }

    public void setLast_assigner_at(Long last_assigner_at) {
        this.last_assigner_at = last_assigner_at;
    }

    public Long getDestroy_user() {
        return this.destroy_user;
    }

    public void setDestroy_user(Long destroy_user) {
        this.destroy_user = destroy_user;
    }

    public Long getDestroy_at() {
        return this.destroy_at;
    }

    public void setDestroy_at(Long destroy_at) {
        this.destroy_at = destroy_at;
    }

    public Long getClose_user() {
        return this.close_user;
    }

    public void setClose_user(Long close_user) {
        this.close_user = close_user;
    }

    public Long getClose_time() {
        return this.close_time;
    }

    public void setClose_time(Long close_time) {
        this.close_time = close_time;
    }

    public Long getClient_create_at() {
        return this.client_create_at;
    }

    public void setClient_create_at(Long client_create_at) {
        this.client_create_at = client_create_at;
    }

    public Long getUpdate_at() {
        return this.update_at;
    }

    public void setUpdate_at(Long update_at) {
        this.update_at = update_at;
    }

    public Long getDelete_at() {
        return this.delete_at;
    }

    public void setDelete_at(Long delete_at) {
        this.delete_at = delete_at;
    }

    public int getUpload_flag() {
        return this.upload_flag;
    }

    public void setUpload_flag(int upload_flag) {
        this.upload_flag = upload_flag;
    }

    public boolean getSync_flag() {
        return this.sync_flag;
    }

    public void setSync_flag(boolean sync_flag) {
        this.sync_flag = sync_flag;
    }

    public boolean getConflict_flag() {
        return this.conflict_flag;
    }

    public void setConflict_flag(boolean conflict_flag) {
        this.conflict_flag = conflict_flag;
    }

    public int getConflict_type() {
        return this.conflict_type;
    }

    public void setConflict_type(int conflict_type) {
        this.conflict_type = conflict_type;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MeasureIssueDao myDao;

    /**
     * Cached zone plus the zone_uuid it was loaded for; the key is transient, so after Java
     * deserialization it is null and the next get reloads.
     */
    private MeasureZone measureZone;
    private transient String measureZone__resolvedKey;

    /**
     * Null until the first getIssueLogs or after resetIssueLogs; every caller shares the list
     * object, and so do copies made through clone.
     */
    private List<MeasureIssueLog> issueLogs;

    /** To-one relationship, resolved on first access. */
    public MeasureZone getMeasureZone() {
        // Reads zone_uuid once so the load and the stored resolved key agree even if the field is
        // set concurrently.
        String __key = this.zone_uuid;
        // Reloads when nothing is cached or the keys differ by reference. A zone_uuid with the
        // same text but built as a separate String still reloads, and a null zone_uuid reloads on
        // every call because the resolved key then stays null.
        if (measureZone__resolvedKey == null || measureZone__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MeasureZoneDao targetDao = daoSession.getMeasureZoneDao();
            // The DAO load runs without the lock; only storing the zone and its key together is
            // synchronized.
            MeasureZone measureZoneNew = targetDao.load(__key);
            synchronized (this) {
                measureZone = measureZoneNew;
                measureZone__resolvedKey = __key;
            }
        }
        return measureZone;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setMeasureZone(MeasureZone measureZone) {
        synchronized (this) {
            this.measureZone = measureZone;
            // Example: passing a zone with uuid "z1" stores that same String as both zone_uuid and
            // the resolved key, so the next getMeasureZone matches by reference and returns this
            // zone with no DAO call.
            zone_uuid = measureZone == null ? null : measureZone.getUuid();
            measureZone__resolvedKey = zone_uuid;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<MeasureIssueLog> getIssueLogs() {
        // Only a null field triggers the query, so any loaded list is reused until resetIssueLogs,
        // even an empty one.
        if (issueLogs == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MeasureIssueLogDao targetDao = daoSession.getMeasureIssueLogDao();
            // The issue's uuid is the query value; the query runs outside the lock, and the
            // re-check below keeps the first stored list if two threads load at once.
            List<MeasureIssueLog> issueLogsNew = targetDao._queryMeasureIssue_IssueLogs(uuid);
            synchronized (this) {
                if (issueLogs == null) {
                    issueLogs = issueLogsNew;
                }
            }
        }
        return issueLogs;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetIssueLogs() {
        // Clears only this instance's field; a clone made earlier keeps pointing at the old list.
        issueLogs = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, and any relation get that needs a load then throws
        // DaoException.
        myDao = daoSession != null ? daoSession.getMeasureIssueDao() : null;
    }

    /**
     * Shallow copy via Object.clone: every field is copied by reference, including the transient
     * daoSession, myDao, the cached measureZone, its resolved key and the issueLogs list. The copy
     * therefore stays attached to the same session, and a change to the shared list shows in both.
     */
    @Override
    public MeasureIssue clone() {
        try {
            return (MeasureIssue) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot be reached while the class implements Cloneable, since Object.clone throws
            // only for classes that do not; the AssertionError keeps clone free of a checked
            // exception.
            throw new AssertionError(e);
        }
    }
}
