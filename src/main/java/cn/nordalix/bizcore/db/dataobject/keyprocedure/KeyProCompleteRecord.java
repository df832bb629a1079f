/*
 * Represents one completion record for a key-procedure check item as a greenDAO entity. The scalar
 * fields map to a stored row, while the transient daoSession and myDao let the object delete,
 * refresh and update itself. The object must first be attached through __setDaoSession; until then
 * those three methods and getCompleteRecordList throw DaoException. getCompleteRecordList loads
 * the related KeyProCompleteRecordLog rows by this record's uuid on first access and keeps them
 * until resetCompleteRecordList clears the cache.
 */
package cn.nordalix.bizcore.db.dataobject.keyprocedure;

import cn.nordalix.bizcore.db.dataobject.DaoSession;
import cn.nordalix.bizcore.db.dataobject.KeyProCompleteRecordDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class KeyProCompleteRecord {
    /** id */
    private Long id;
    /** uuid */
    private String uuid;
    /** 项目id */
    private Long project_id;
    /** 关键控制专项id */
    private Long big_task_id;
    /** 关键控制细项id */
    private Long task_id;
    /** 关键工序key */
    private String category_key;
    /** 关键工序id和key */
    private String category_path_and_key;
    /** 专项检查项细项code */
    private String check_item_code;
    /** 专项检查项细项id和code */
    private String check_item_path_and_code;
    /** 角色类型 */
    private Integer role_type;
    /** 发送人 */
    private Long sender_id;
    /** 客户端创建时间 */
    private Long client_create_at;
    /** 创建时间 */
    private Long create_at;
    /** 更新时间 */
    private Long update_at;
    /** 删除时间 */
    private Long delete_at;
    /** 上传标志 */
    private int upload_flag;
    /** 同步标记位 */
    private boolean sync_flag;

    /**
     * Used for active entity operations.
     */
    private transient KeyProCompleteRecordDao myDao;

    /**
     * Transient like myDao, so Java serialization drops both, and a restored object stays detached
     * until __setDaoSession is called again.
     */
    private transient DaoSession daoSession;

    /**
     * Lazily filled cache of related log rows; null means not loaded yet, not that there are no
     * rows.
     */
    private List<KeyProCompleteRecordLog> CompleteRecordList;

    /**
     * Takes the 17 persisted fields in declaration order and leaves the entity detached, with no
     * session and no cached log list.
     */
    public KeyProCompleteRecord(Long id, String uuid, Long project_id, Long big_task_id, Long task_id, String category_key, String category_path_and_key, String check_item_code, String check_item_path_and_code, Integer role_type, Long sender_id, Long client_create_at, Long create_at, Long update_at, Long delete_at, int upload_flag, boolean sync_flag) {
        this.id = id;
        this.uuid = uuid;
        this.project_id = project_id;
        this.big_task_id = big_task_id;
        this.task_id = task_id;
        this.category_key = category_key;
        this.category_path_and_key = category_path_and_key;
        this.check_item_code = check_item_code;
        this.check_item_path_and_code = check_item_path_and_code;
        this.role_type = role_type;
        this.sender_id = sender_id;
        this.client_create_at = client_create_at;
        this.create_at = create_at;
        this.update_at = update_at;
        this.delete_at = delete_at;
        this.upload_flag = upload_flag;
        this.sync_flag = sync_flag;
    }

    public KeyProCompleteRecord() {
    }

    /**
     * Passing null detaches the entity: myDao also becomes null, so later delete, refresh and
     * update calls throw, while an already cached CompleteRecordList is left as it is.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getKeyProCompleteRecordDao() : null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Attachment is checked before delegating, so a detached entity fails with a clear
        // DaoException instead of a NullPointerException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public Long getBig_task_id() {
        return big_task_id;
    }

    public String getCategory_key() {
        return category_key;
    }

    public String getCategory_path_and_key() {
        return category_path_and_key;
    }

    public String getCheck_item_code() {
        return check_item_code;
    }

    public String getCheck_item_path_and_code() {
        return check_item_path_and_code;
    }

    public Long getClient_create_at() {
        return client_create_at;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<KeyProCompleteRecordLog> getCompleteRecordList() {
        // Fast path with no locking: once the list is loaded, every call returns the same cached
        // list, even if rows have changed in the database since.
        if (CompleteRecordList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock and is keyed by uuid, not id, so uuid must be set;
            // two threads racing here may both query, but only the first result stored is kept.
            List<KeyProCompleteRecordLog> CompleteRecordListNew = daoSession.getKeyProCompleteRecordLogDao()
                    ._queryKeyProCompleteRecord_CompleteRecordList(uuid);
            // The second null check under the lock keeps the first list assigned, so every later
            // caller sees that one list instance.
            synchronized (this) {
                if (CompleteRecordList == null) {
                    CompleteRecordList = CompleteRecordListNew;
                }
            }
        }
        return CompleteRecordList;
    }

    public Long getCreate_at() {
        return create_at;
    }

    public Long getDelete_at() {
        return delete_at;
    }

    public Long getId() {
        return id;
    }

    public Long getProject_id() {
        return project_id;
    }

    public Integer getRole_type() {
        return role_type;
    }

    public Long getSender_id() {
        return sender_id;
    }

    public boolean getSync_flag() {
        return sync_flag;
    }

    public Long getTask_id() {
        return task_id;
    }

    public Long getUpdate_at() {
        return update_at;
    }

    public int getUpload_flag() {
        return upload_flag;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // Delegates to myDao.refresh to reload this object's fields from its stored row; nothing
        // in this method itself touches CompleteRecordList.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCompleteRecordList() {
        // Synchronized on the same monitor as the store in getCompleteRecordList, so a reset
        // cannot interleave with that assignment, and the next get runs a fresh query.
        CompleteRecordList = null;
    }

    public void setBig_task_id(Long big_task_id) {
        this.big_task_id = big_task_id;
    }

    public void setCategory_key(String category_key) {
        this.category_key = category_key;
    }

    public void setCategory_path_and_key(String category_path_and_key) {
        this.category_path_and_key = category_path_and_key;
    }

    public void setCheck_item_code(String check_item_code) {
        this.check_item_code = check_item_code;
    }

    public void setCheck_item_path_and_code(String check_item_path_and_code) {
        this.check_item_path_and_code = check_item_path_and_code;
    }

    public void setClient_create_at(Long client_create_at) {
        this.client_create_at = client_create_at;
    }

    public void setCreate_at(Long create_at) {
        this.create_at = create_at;
    }

    public void setDelete_at(Long delete_at) {
        this.delete_at = delete_at;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public void setRole_type(Integer role_type) {
        this.role_type = role_type;
    }

    public void setSender_id(Long sender_id) {
        this.sender_id = sender_id;
    }

    public void setSync_flag(boolean sync_flag) {
        this.sync_flag = sync_flag;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public void setUpdate_at(Long update_at) {
        this.update_at = update_at;
    }

    public void setUpload_flag(int upload_flag) {
        this.upload_flag = upload_flag;
    }

    /**
     * Changing uuid does not clear an already loaded CompleteRecordList, which keeps the logs for
     * the old uuid until resetCompleteRecordList is called.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Writes the current field values to the existing row through myDao; as with delete and
        // refresh, an unattached entity throws DaoException first.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
