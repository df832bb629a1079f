/*
 * Represents one inspection issue as a greenDAO entity: drawing and x/y position, area, category,
 * people, attachment strings, timestamps and flags, plus a lazily loaded list of its log entries.
 * __setDaoSession attaches the entity to a DaoSession and derives its own DAO from that session.
 * getIssueLogs then uses the session's PollingIssueLogDao to query the logs for this issue's uuid,
 * and it caches the result until resetIssueLogs clears it. The first load therefore needs an
 * attached session, and a copy made by clone has none. The remaining members are plain accessors
 * over the stored fields.
 */
package cn.nordalix.bizcore.db.dataobject.polling;

import cn.nordalix.bizcore.db.dataobject.DaoSession;
import cn.nordalix.bizcore.db.dataobject.PollingIssueDao;
import cn.nordalix.bizcore.db.dataobject.PollingIssueLogDao;
import org.greenrobot.greendao.DaoException;

import java.util.List;

public class PollingIssue {

    /**
     * Boxed, so it may be null, unlike the two flags at the end, which are primitive booleans that
     * default to false.
     */
    private Long id;
    /**
     * getIssueLogs queries with this value, so changing uuid after the list is cached does not
     * reload it until resetIssueLogs is called.
     */
    private String uuid;
    private Long project_id;
    private String category_key;
    private String category_path_and_key;
    private Long task_id;
    private Long area_id;
    private String area_path_and_id;
    /**
     * Boxed Integer, so unboxing a null status into an int throws NullPointerException.
     */
    private Integer status;
    private String zone_uuid;
    private String zone_result_uuid;
    private Long plan_end_on;
    private Long end_on;
    private String drawing_md5;
    private Integer pos_x;
    private Integer pos_y;
    private Long sender_id;
    private Long repairer_id;
    /**
     * Held as one String rather than a List; these accessors neither split nor validate it.
     */
    private String repairer_follower_ids;
    private Integer condition;
    private String attachment_md5_list;
    private String audio_md5_list;
    private String desc;
    private Long create_time;
    private Long update_at;
    /**
     * A boxed Long here, while PollingIssueLog keeps delete_at as a primitive long, so passing a
     * null value across to it fails on unboxing.
     */
    private Long delete_at;
    private boolean upload_flag;
    private boolean sync_flag;

    /**
     * Takes all 28 fields in declaration order, and clone calls it with the same order, so adding
     * or reordering a field means changing both.
     */
    public PollingIssue(Long id, String uuid, Long project_id, String category_key, String category_path_and_key, Long task_id, Long area_id, String area_path_and_id, Integer status, String zone_uuid, String zone_result_uuid, Long plan_end_on, Long end_on, String drawing_md5, Integer pos_x, Integer pos_y, Long sender_id, Long repairer_id, String repairer_follower_ids, Integer condition, String attachment_md5_list, String audio_md5_list, String desc, Long create_time, Long update_at, Long delete_at, boolean upload_flag, boolean sync_flag) {
        this.id = id;
        this.uuid = uuid;
        this.project_id = project_id;
        this.category_key = category_key;
        this.category_path_and_key = category_path_and_key;
        this.task_id = task_id;
        this.area_id = area_id;
        this.area_path_and_id = area_path_and_id;
        this.status = status;
        this.zone_uuid = zone_uuid;
        this.zone_result_uuid = zone_result_uuid;
        this.plan_end_on = plan_end_on;
        this.end_on = end_on;
        this.drawing_md5 = drawing_md5;
        this.pos_x = pos_x;
        this.pos_y = pos_y;
        this.sender_id = sender_id;
        this.repairer_id = repairer_id;
        this.repairer_follower_ids = repairer_follower_ids;
        this.condition = condition;
        this.attachment_md5_list = attachment_md5_list;
        this.audio_md5_list = audio_md5_list;
        this.desc = desc;
        this.create_time = create_time;
        this.update_at = update_at;
        this.delete_at = delete_at;
        this.upload_flag = upload_flag;
        this.sync_flag = sync_flag;
    }

    /**
     * Leaves daoSession null, so getIssueLogs throws DaoException until __setDaoSession attaches a
     * session.
     */
    public PollingIssue() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getZone_uuid() {
        return this.zone_uuid;
    }

    public void setZone_uuid(String zone_uuid) {
        this.zone_uuid = zone_uuid;
    }

    public String getZone_result_uuid() {
        return this.zone_result_uuid;
    }

    public void setZone_result_uuid(String zone_result_uuid) {
        this.zone_result_uuid = zone_result_uuid;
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

    public String getRepairer_follower_ids() {
        return this.repairer_follower_ids;
    }

    public void setRepairer_follower_ids(String repairer_follower_ids) {
        this.repairer_follower_ids = repairer_follower_ids;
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

    public String getAudio_md5_list() {
        return this.audio_md5_list;
    }

    public void setAudio_md5_list(String audio_md5_list) {
        this.audio_md5_list = audio_md5_list;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Long getCreate_time() {
        return this.create_time;
    }

    public void setCreate_time(Long create_time) {
        this.create_time = create_time;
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

    public boolean getUpload_flag() {
        return this.upload_flag;
    }

    public void setUpload_flag(boolean upload_flag) {
        this.upload_flag = upload_flag;
    }

    public boolean getSync_flag() {
        return this.sync_flag;
    }

    public void setSync_flag(boolean sync_flag) {
        this.sync_flag = sync_flag;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PollingIssueDao myDao;

    /**
     * A null value means the logs are not loaded yet; getIssueLogs fills it once, and
     * resetIssueLogs sets it back to null.
     */
    private List<PollingIssueLog> issueLogs;

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<PollingIssueLog> getIssueLogs() {
        // Unlocked fast path: once the list is cached, later calls return it without querying or
        // locking.
        if (issueLogs == null) {
            // Reads the field once into a local, so the null check and the DAO lookup use the same
            // session even if __setDaoSession runs in the meantime.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Thrown when no session was ever attached or when __setDaoSession(null) cleared
                // it, for example on an issue made by clone or by the empty constructor.
                throw new DaoException("Entity is detached from DAO context");
            }
            PollingIssueLogDao targetDao = daoSession.getPollingIssueLogDao();
            // The query runs outside the lock, so two threads arriving together may both query.
            List<PollingIssueLog> issueLogsNew = targetDao._queryPollingIssue_IssueLogs(uuid);
            // Rechecks under the lock so that the first finished query wins and later results are
            // dropped, leaving one list instance for all callers.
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
        // Synchronized on the same monitor as the store in getIssueLogs, so a reset cannot
        // interleave with that check-and-set.
        issueLogs = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao follows the session: a null session clears both, and otherwise myDao becomes the
        // session's PollingIssueDao.
        myDao = daoSession != null ? daoSession.getPollingIssueDao() : null;
    }

    /**
     * A detached copy of the issue's fields; the log relation is not copied.
     */
    @Override
    public PollingIssue clone() {
        // Builds the copy through the constructor rather than super.clone(), so Cloneable is not
        // needed and no CloneNotSupportedException can arise. The copy starts with no session and
        // a null log list, and it shares the same String and boxed values as the source.
        return new PollingIssue(id, uuid, project_id, category_key, category_path_and_key, task_id, area_id, area_path_and_id, status, zone_uuid, zone_result_uuid, plan_end_on, end_on, drawing_md5, pos_x, pos_y, sender_id, repairer_id, repairer_follower_ids, condition, attachment_md5_list, audio_md5_list, desc, create_time, update_at, delete_at, upload_flag, sync_flag);
    }
}
