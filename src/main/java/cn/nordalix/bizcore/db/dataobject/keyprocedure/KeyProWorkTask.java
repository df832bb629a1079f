/*
 * Holds one work task as a greenDAO entity identified by a string uuid alongside a nullable
 * numeric id, with upload and sync flags and a lazily loaded list of KeyProWorkTaskLog rows.
 * getWorkTaskLogs queries the log DAO by this task's uuid on first access, once a DaoSession has
 * been bound through __setDaoSession. It caches the list and keeps returning it until
 * resetWorkTaskLogs clears it.
 */
package cn.nordalix.bizcore.db.dataobject.keyprocedure;

import cn.nordalix.bizcore.db.dataobject.DaoSession;
import cn.nordalix.bizcore.db.dataobject.KeyProWorkTaskDao;
import cn.nordalix.bizcore.db.dataobject.KeyProWorkTaskLogDao;
import org.greenrobot.greendao.DaoException;

import java.util.List;

public class KeyProWorkTask {

    /**
     * The log query is passed uuid, not id, so the log list follows this field.
     */
    private String uuid;
    private Long id;
    private Long project_id;
    private Long big_task_id;
    private Long task_id;
    private String check_item_code;
    private Long sender_id;
    private Integer status;
    private Long client_create_at;
    private Long update_at;
    private Long delete_at;
    /**
     * Primitive flags: the no-argument constructor leaves upload_flag at 0 and sync_flag false
     * rather than null.
     */
    private int upload_flag;
    private boolean sync_flag;

    public KeyProWorkTask(String uuid, Long id, Long project_id, Long big_task_id, Long task_id, String check_item_code, Long sender_id, Integer status, Long client_create_at, Long update_at, Long delete_at, int upload_flag, boolean sync_flag) {
        this.uuid = uuid;
        this.id = id;
        this.project_id = project_id;
        this.big_task_id = big_task_id;
        this.task_id = task_id;
        this.check_item_code = check_item_code;
        this.sender_id = sender_id;
        this.status = status;
        this.client_create_at = client_create_at;
        this.update_at = update_at;
        this.delete_at = delete_at;
        this.upload_flag = upload_flag;
        this.sync_flag = sync_flag;
    }

    public KeyProWorkTask() {
    }

    public String getUuid() {
        return this.uuid;
    }

    /**
     * Changing uuid does not clear a workTaskLogs list that is already loaded; call
     * resetWorkTaskLogs so the next get queries by the new value.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public String getCheck_item_code() {
        return this.check_item_code;
    }

    public void setCheck_item_code(String check_item_code) {
        this.check_item_code = check_item_code;
    }

    public Long getSender_id() {
        return this.sender_id;
    }

    public void setSender_id(Long sender_id) {
        this.sender_id = sender_id;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(Integer status) {
        this.status = status;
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

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient KeyProWorkTaskDao myDao;

    /**
     * Null means not yet loaded or reset; once set, every caller gets this same list instance.
     */
    private List<KeyProWorkTaskLog> workTaskLogs;

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<KeyProWorkTaskLog> getWorkTaskLogs() {
        // Only a null field triggers a query, so a loaded list is reused, even an empty one.
        if (workTaskLogs == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            KeyProWorkTaskLogDao targetDao = daoSession.getKeyProWorkTaskLogDao();
            // The query runs outside the lock, so two threads can both run it; the re-check under
            // the lock keeps whichever list was stored first and discards the other result.
            List<KeyProWorkTaskLog> workTaskLogsNew = targetDao._queryKeyProWorkTask_WorkTaskLogs(uuid);
            synchronized (this) {
                if (workTaskLogs == null) {
                    workTaskLogs = workTaskLogsNew;
                }
            }
        }
        return workTaskLogs;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetWorkTaskLogs() {
        // Only drops the cached reference; lists already handed out keep their contents.
        workTaskLogs = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao is cleared, and the next getWorkTaskLogs that
        // needs a query throws DaoException.
        myDao = daoSession != null ? daoSession.getKeyProWorkTaskDao() : null;
    }
}
