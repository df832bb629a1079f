/*
 * Holds one polling zone, which ties a task, an area and a category together with upload and sync
 * flags. It is persisted through greenDAO and exchanged as JSON through Gson. The Category is a
 * to-one relation keyed by category_key: getCategory loads it from the session on demand, and
 * setCategory keeps the object, the key and the resolved key in step. getCategory, delete, refresh
 * and update need the session supplied by __setDaoSession.
 */
package cn.nordalix.bizcore.db.dataobject.polling;

import cn.nordalix.bizcore.db.dataobject.DaoSession;
import cn.nordalix.bizcore.db.dataobject.PollingZoneDao;
import cn.nordalix.bizcore.db.dataobject.common.Category;

import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.DaoException;

public class PollingZone {
    private Long id;
    private String uuid;
    /**
     * The JSON uses proj_id here and delete_time for delete_at below, while every other field
     * keeps its Java name.
     */
    @SerializedName("proj_id")
    private Long project_id;
    private Long task_id;
    private Long area_id;
    private String area_path_and_id;
    private String category_key;
    private String category_path_and_key;
    private Long client_create_at;
    @SerializedName("delete_time")
    private Long delete_at;
    /**
     * Primitive booleans default to false, so both flags read false after the no-argument
     * constructor or JSON that omits them.
     */
    private boolean upload_flag;
    private boolean sync_flag;
    /**
     * Not transient, so Gson includes a resolved Category when it writes this object. Neither
     * constructor sets it.
     */
    private Category category;
    /**
     * Records which category_key the cached category was loaded for. It is transient, so Gson
     * skips it.
     */
    private transient String category__resolvedKey;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient PollingZoneDao myDao;

    /**
     * Leaves category, its resolved key and the session fields unset, so the first getCategory on
     * an attached zone goes to the DAO.
     */
    public PollingZone(Long id, String uuid, Long project_id, Long task_id,
                       Long area_id, String area_path_and_id, String category_key,
                       String category_path_and_key, Long client_create_at, Long delete_at,
                       boolean upload_flag, boolean sync_flag) {
        this.id = id;
        this.uuid = uuid;
        this.project_id = project_id;
        this.task_id = task_id;
        this.area_id = area_id;
        this.area_path_and_id = area_path_and_id;
        this.category_key = category_key;
        this.category_path_and_key = category_path_and_key;
        this.client_create_at = client_create_at;
        this.delete_at = delete_at;
        this.upload_flag = upload_flag;
        this.sync_flag = sync_flag;
    }

    public PollingZone() {
    }

    public Long getArea_id() {
        return area_id;
    }

    public String getArea_path_and_id() {
        return area_path_and_id;
    }

    public String getCategory_key() {
        return category_key;
    }

    public String getCategory_path_and_key() {
        return category_path_and_key;
    }

    public Long getClient_create_at() {
        return client_create_at;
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

    public boolean getSync_flag() {
        return sync_flag;
    }

    public Long getTask_id() {
        return task_id;
    }

    public boolean getUpload_flag() {
        return upload_flag;
    }

    public String getUuid() {
        return uuid;
    }

    public void setArea_id(Long area_id) {
        this.area_id = area_id;
    }

    public void setArea_path_and_id(String area_path_and_id) {
        this.area_path_and_id = area_path_and_id;
    }

    public void setCategory_key(String category_key) {
        this.category_key = category_key;
    }

    public void setCategory_path_and_key(String category_path_and_key) {
        this.category_path_and_key = category_path_and_key;
    }

    public void setClient_create_at(Long client_create_at) {
        this.client_create_at = client_create_at;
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

    public void setSync_flag(boolean sync_flag) {
        this.sync_flag = sync_flag;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public void setUpload_flag(boolean upload_flag) {
        this.upload_flag = upload_flag;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * To-one relationship, resolved on first access and again whenever category_key changes.
     */
    public Category getCategory() {
        String __key = this.category_key;
        // Reloads when nothing has been resolved yet or when the resolved key is not the same
        // String reference as category_key. With a null category_key the first test stays true, so
        // each call queries the DAO.
        if (category__resolvedKey == null
                || category__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // For example, setCategory_key with a new key leaves the old category cached, and the
            // next getCategory sees the mismatch and replaces it with the row loaded here.
            Category categoryNew = daoSession.getCategoryDao().load(__key);
            // Both writes happen under the same lock setCategory uses, so they cannot interleave
            // with a setCategory call.
            synchronized (this) {
                category = categoryNew;
                category__resolvedKey = __key;
            }
        }
        return category;
    }

    public void setCategory(Category category) {
        synchronized (this) {
            this.category = category;
            // Takes the key from the object, so setCategory(null) also clears category_key.
            category_key = category == null ? null : category.getKey();
            // Marks the new object as already resolved for this key, so the next getCategory
            // returns it without a query.
            category__resolvedKey = category_key;
        }
    }

    /**
     * Deletes this entity through its DAO.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Reloads this entity through its DAO.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Writes this entity through its DAO.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao and detaches the zone. After that, getCategory throws
        // whenever it needs to load.
        myDao = daoSession != null ? daoSession.getPollingZoneDao() : null;
    }
}
