/*
 * Holds one record row as a greenDAO-style entity with boxed fields, two primitive flags, an
 * all-fields constructor and an empty one. It follows the same pattern as the issue entity. Once
 * __setDaoSession attaches a DaoSession, the first getRecordLogs call queries that session's
 * KeyProRecordLogDao with this record's uuid and caches the returned KeyProRecordLog list.
 * resetRecordLogs drops the cache so the next call queries again. Reading the logs before any
 * session is attached raises a DaoException, so a session must be attached first.
 */
package cn.nordalix.bizcore.db.dataobject.keyprocedure;

import cn.nordalix.bizcore.db.dataobject.DaoSession;
import cn.nordalix.bizcore.db.dataobject.KeyProRecordDao;
import cn.nordalix.bizcore.db.dataobject.KeyProRecordLogDao;
import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * daoSession, myDao and recordLogs are declared after the accessors and left out of the all-fields
 * constructor, so a freshly built record is detached with nothing cached.
 */
public class KeyProRecord {

    /**
     * Boxed, so it is null rather than 0 on an instance from the no-argument constructor.
     */
    private Long id;
    /**
     * Also the argument to the log query in getRecordLogs, so the value held at the first call
     * decides which logs are cached.
     */
    private String uuid;
    private Long project_id;
    private Long big_task_id;
    private Long task_id;
    private Integer typ;
    private String drawing_md5;
    private Integer pos_x;
    private Integer pos_y;
    private Long close_at;
    private Long close_user;
    private Long area_id;
    private String area_path_and_id;
    private String check_item_code;
    private String check_item_path_and_code;
    private Long sender_id;
    private String category_key;
    private String category_path_and_key;
    private String attachment_md5_list;
    private String photo_info;
    private String desc;
    private Long client_create_at;
    private Long create_at;
    private Long update_at;
    private Long delete_at;
    /**
     * Primitive, so it defaults to 0 and cannot be null, unlike the boxed columns.
     */
    private int upload_flag;
    /**
     * Primitive, defaulting to false, so getSync_flag always returns a real boolean.
     */
    private boolean sync_flag;

    /**
     * Assigns purely by position, with id first and the two primitive flags last. Many
     * neighbouring arguments share a type (pos_x/pos_y; close_at/close_user; the four trailing
     * Long timestamps), so swapping them compiles and stores values in the wrong fields.
     */
    public KeyProRecord(Long id, String uuid, Long project_id, Long big_task_id, Long task_id, Integer typ, String drawing_md5, Integer pos_x, Integer pos_y, Long close_at, Long close_user, Long area_id, String area_path_and_id, String check_item_code, String check_item_path_and_code, Long sender_id, String category_key, String category_path_and_key, String attachment_md5_list, String photo_info, String desc, Long client_create_at, Long create_at, Long update_at, Long delete_at, int upload_flag, boolean sync_flag) {
        this.id = id;
        this.uuid = uuid;
        this.project_id = project_id;
        this.big_task_id = big_task_id;
        this.task_id = task_id;
        this.typ = typ;
        this.drawing_md5 = drawing_md5;
        this.pos_x = pos_x;
        this.pos_y = pos_y;
        this.close_at = close_at;
        this.close_user = close_user;
        this.area_id = area_id;
        this.area_path_and_id = area_path_and_id;
        this.check_item_code = check_item_code;
        this.check_item_path_and_code = check_item_path_and_code;
        this.sender_id = sender_id;
        this.category_key = category_key;
        this.category_path_and_key = category_path_and_key;
        this.attachment_md5_list = attachment_md5_list;
        this.photo_info = photo_info;
        this.desc = desc;
        this.client_create_at = client_create_at;
        this.create_at = create_at;
        this.update_at = update_at;
        this.delete_at = delete_at;
        this.upload_flag = upload_flag;
        this.sync_flag = sync_flag;
    }

    /**
     * Every reference field starts null, the flags start at 0 and false, and no session is
     * attached. getRecordLogs throws until __setDaoSession runs.
     */
    public KeyProRecord() {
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
        // Does not touch recordLogs. After a uuid change, call resetRecordLogs, or getRecordLogs
        // keeps returning logs loaded under the previous uuid.
        this.uuid = uuid;
    }

    public Long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public Long getBig_task_id() {
        return this.big_task_id;
    }

    public void setBig_task_id(Long big_task_id) {
        this.big_task_id = big_task_id;
    }

    public Long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public Integer getTyp() {
        return this.typ;
    }

    public void setTyp(Integer typ) {
        this.typ = typ;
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

    public Long getClose_at() {
        return this.close_at;
    }

    public void setClose_at(Long close_at) {
        this.close_at = close_at;
    }

    public Long getClose_user() {
        return this.close_user;
    }

    public void setClose_user(Long close_user) {
        this.close_user = close_user;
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

    public String getCheck_item_code() {
        return this.check_item_code;
    }

    public void setCheck_item_code(String check_item_code) {
        this.check_item_code = check_item_code;
    }

    public String getCheck_item_path_and_code() {
        return this.check_item_path_and_code;
    }

    public void setCheck_item_path_and_code(String check_item_path_and_code) {
        this.check_item_path_and_code = check_item_path_and_code;
    }

    public Long getSender_id() {
        return this.sender_id;
    }

    public void setSender_id(Long sender_id) {
        this.sender_id = sender_id;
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

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Long getClient_create_at() {
        return this.client_create_at;
    }

    public void setClient_create_at(Long client_create_at) {
        this.client_create_at = client_create_at;
    }

    public Long getCreate_at() {
        return this.create_at;
    }

    public void setCreate_at(Long create_at) {
        this.create_at = create_at;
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

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient KeyProRecordDao myDao;

    /**
     * Null means "not loaded". Written only by getRecordLogs and cleared by resetRecordLogs.
     */
    private List<KeyProRecordLog> recordLogs;

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<KeyProRecordLog> getRecordLogs() {
        // A cached list is returned directly, with no lock, query or session check. This works
        // even after the session has been detached.
        if (recordLogs == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Only reached when nothing is cached. A record that was never attached, or was
                // detached with null, fails here without querying.
                throw new DaoException("Entity is detached from DAO context");
            }
            KeyProRecordLogDao targetDao = daoSession.getKeyProRecordLogDao();
            // Runs before the lock is taken, so concurrent first calls can each perform the query.
            List<KeyProRecordLog> recordLogsNew = targetDao._queryKeyProRecord_RecordLogs(uuid);
            synchronized (this) {
                // Only the first list to arrive is stored. A thread that lost the race discards
                // its result and returns the stored one.
                if (recordLogs == null) {
                    recordLogs = recordLogsNew;
                }
            }
        }
        return recordLogs;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetRecordLogs() {
        // Synchronizes on the same monitor as the store in getRecordLogs and keeps the session.
        // The next getRecordLogs call queries afresh with the current uuid.
        recordLogs = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null argument clears both fields. getRecordLogs then throws unless a list is already
        // cached.
        myDao = daoSession != null ? daoSession.getKeyProRecordDao() : null;
    }
}
