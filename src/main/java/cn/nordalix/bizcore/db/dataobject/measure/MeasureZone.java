/*
 * Describes one zone tied to a project, task, region, area and category, with integer status,
 * source and upload codes plus conflict markers, and exposes its category and region as lazily
 * loaded relations. The column fields are plain values set through the long constructor or the
 * setters. getCategory and getRegion read the current foreign key, load the target through the
 * session given to __setDaoSession, and cache the object together with the key it came from.
 * setCategory and setRegion go the other way, copying the related object's key into the foreign
 * key field. A zone without a session can still read its plain fields but cannot resolve a
 * relation that is not already cached.
 */
package cn.nordalix.bizcore.db.dataobject.measure;

import cn.nordalix.bizcore.db.dataobject.CategoryDao;
import cn.nordalix.bizcore.db.dataobject.DaoSession;
import cn.nordalix.bizcore.db.dataobject.MeasureRegionDao;
import cn.nordalix.bizcore.db.dataobject.MeasureZoneDao;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import org.greenrobot.greendao.DaoException;

public class MeasureZone {

    /**
     * Nullable row id, kept apart from uuid; MeasureZoneResult finds zones by passing a uuid
     * string to MeasureZoneDao.load, and its setMeasureZone copies getUuid into its own foreign
     * key.
     */
    private Long id;
    private String uuid;
    private Long project_id;
    private Long task_id;
    private String region_uuid;
    private Long area_id;
    private String area_path_and_id;
    private String category_key;
    private String category_path_and_key;
    private int finish_status;
    private int close_status;
    private int src_type;
    private Long update_at;
    private Long delete_at;
    private int upload_flag;
    /**
     * Primitive flag and int codes, so a zone built with the no-arg constructor starts with
     * conflict_flag false and the status, type and upload codes at 0.
     */
    private boolean conflict_flag;
    private int conflict_type;

    public MeasureZone(Long id, String uuid, Long project_id, Long task_id, String region_uuid, Long area_id, String area_path_and_id, String category_key, String category_path_and_key, int finish_status, int close_status, int src_type, Long update_at, Long delete_at, int upload_flag, boolean conflict_flag, int conflict_type) {
        this.id = id;
        this.uuid = uuid;
        this.project_id = project_id;
        this.task_id = task_id;
        this.region_uuid = region_uuid;
        this.area_id = area_id;
        this.area_path_and_id = area_path_and_id;
        this.category_key = category_key;
        this.category_path_and_key = category_path_and_key;
        this.finish_status = finish_status;
        this.close_status = close_status;
        this.src_type = src_type;
        this.update_at = update_at;
        this.delete_at = delete_at;
        this.upload_flag = upload_flag;
        this.conflict_flag = conflict_flag;
        this.conflict_type = conflict_type;
    }

    public MeasureZone() {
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

    public Long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public String getRegion_uuid() {
        return this.region_uuid;
    }

    public void setRegion_uuid(String region_uuid) {
        this.region_uuid = region_uuid;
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

    public int getFinish_status() {
        return this.finish_status;
    }

    public void setFinish_status(int finish_status) {
        this.finish_status = finish_status;
    }

    public int getClose_status() {
        return this.close_status;
    }

    public void setClose_status(int close_status) {
        this.close_status = close_status;
    }

    public int getSrc_type() {
        return this.src_type;
    }

    public void setSrc_type(int src_type) {
        this.src_type = src_type;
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
    private transient MeasureZoneDao myDao;

    /**
     * Cached related Category plus the key it was loaded for; getCategory checks
     * category__resolvedKey against category_key to decide whether the cache still applies.
     */
    private Category category;
    private transient String category__resolvedKey;

    private MeasureRegion region;
    private transient String region__resolvedKey;

    /** To-one relationship, resolved on first access. */
    public Category getCategory() {
        // The key is read once, so the load, the cached object and the recorded key all use one
        // value even if category_key changes during the call.
        String __key = this.category_key;
        if (category__resolvedKey == null || category__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            // Only a cache miss needs the session: a zone never attached, or given a null session,
            // throws here, while an already cached category is still returned.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryDao targetDao = daoSession.getCategoryDao();
            // The load runs outside the lock, so two threads that miss at the same time can both
            // query, and whichever enters the block below last sets the cache.
            Category categoryNew = targetDao.load(__key);
            // Object and key are written together under the lock, so setCategory running at the
            // same time cannot leave a category paired with another category's key.
            synchronized (this) {
                category = categoryNew;
                category__resolvedKey = __key;
            }
        }
        return category;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setCategory(Category category) {
        synchronized (this) {
            this.category = category;
            // Example: a category whose getKey returns "k" sets category_key and
            // category__resolvedKey to that same String, so the next getCategory returns this
            // object without a load; passing null clears both keys, and the next getCategory needs
            // the session again.
            category_key = category == null ? null : category.getKey();
            category__resolvedKey = category_key;
        }
    }

    /** To-one relationship, resolved on first access. */
    public MeasureRegion getRegion() {
        String __key = this.region_uuid;
        // Same lazy rule as getCategory, keyed by region_uuid; giving setRegion_uuid a different
        // value makes the next call load again, which needs an attached session.
        if (region__resolvedKey == null || region__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MeasureRegionDao targetDao = daoSession.getMeasureRegionDao();
            MeasureRegion regionNew = targetDao.load(__key);
            synchronized (this) {
                region = regionNew;
                region__resolvedKey = __key;
            }
        }
        return region;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setRegion(MeasureRegion region) {
        synchronized (this) {
            this.region = region;
            // The relation key is the region's uuid, so a region whose uuid is still null leaves
            // region_uuid and the resolved key null, and the next getRegion takes the loading
            // path.
            region_uuid = region == null ? null : region.getUuid();
            region__resolvedKey = region_uuid;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Has to run before any relation access that misses the cache; the DAO comes from the same
        // session, so both fields always belong to one context.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMeasureZoneDao() : null;
    }
}
