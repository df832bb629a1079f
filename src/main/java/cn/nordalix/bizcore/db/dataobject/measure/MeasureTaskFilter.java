/*
 * Holds one saved filter for a task, pairing a name with a string of area ids and a string of
 * category keys to keep, plus two flags for keeping all areas or all categories. Every value is
 * set through the full constructor or the plain accessors, and nothing here parses or checks the
 * stored strings. After __setDaoSession attaches it, the entity holds its session and the matching
 * DAO, but none of its own methods read either one.
 */
package cn.nordalix.bizcore.db.dataobject.measure;

import cn.nordalix.bizcore.db.dataobject.DaoSession;
import cn.nordalix.bizcore.db.dataobject.MeasureTaskFilterDao;
import org.greenrobot.greendao.DaoException;

public class MeasureTaskFilter {

    /**
     * Wrapper Long, so a row not yet inserted can carry a null id, while task_id below is a
     * primitive and reads as 0 when unset.
     */
    private Long id;
    private long task_id;
    private String name;
    private String keepAreaIds;
    private String keepCategoryKeys;
    /**
     * These wrapper Booleans can be null, for example after the no-arg constructor, and a caller
     * that unboxes getKeepAllArea or getKeepAllCategory into a boolean then gets a
     * NullPointerException.
     */
    private Boolean keepAllArea;
    private Boolean keepAllCategory;
    private Long update_at;

    public MeasureTaskFilter(Long id, long task_id, String name, String keepAreaIds, String keepCategoryKeys, Boolean keepAllArea, Boolean keepAllCategory, Long update_at) {
        this.id = id;
        this.task_id = task_id;
        this.name = name;
        this.keepAreaIds = keepAreaIds;
        this.keepCategoryKeys = keepCategoryKeys;
        this.keepAllArea = keepAllArea;
        this.keepAllCategory = keepAllCategory;
        this.update_at = update_at;
    }

    public MeasureTaskFilter() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(long task_id) {
        this.task_id = task_id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKeepAreaIds() {
        return this.keepAreaIds;
    }

    public void setKeepAreaIds(String keepAreaIds) {
        this.keepAreaIds = keepAreaIds;
    }

    public String getKeepCategoryKeys() {
        return this.keepCategoryKeys;
    }

    public void setKeepCategoryKeys(String keepCategoryKeys) {
        this.keepCategoryKeys = keepCategoryKeys;
    }

    public Boolean getKeepAllArea() {
        return this.keepAllArea;
    }

    public void setKeepAllArea(Boolean keepAllArea) {
        this.keepAllArea = keepAllArea;
    }

    public Boolean getKeepAllCategory() {
        return this.keepAllCategory;
    }

    public void setKeepAllCategory(Boolean keepAllCategory) {
        this.keepAllCategory = keepAllCategory;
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
    private transient MeasureTaskFilterDao myDao;

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears the DAO, so attaching and detaching keep the two fields in
        // step.
        myDao = daoSession != null ? daoSession.getMeasureTaskFilterDao() : null;
    }
}
