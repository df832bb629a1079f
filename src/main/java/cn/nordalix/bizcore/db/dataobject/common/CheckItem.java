/*
 * Check item entity in a parent/child tree, keyed by a string key, that links to its parent
 * through father_key. Instances become attached by receiving a DaoSession in __setDaoSession. Once
 * attached, getFather and getChildren load related items lazily through CheckItemDao and cache
 * them. The entity's own delete, refresh and update calls also go through that DAO.
 * getSortedChildren orders the cached child list in place with CheckItemComparator, and
 * resetChildren clears both the cache and the sorted flag so the next access queries again.
 * Equality and hashing use only key.
 */
package cn.nordalix.bizcore.db.dataobject.common;

import android.text.TextUtils;

import cn.nordalix.bizcore.sort.CheckItemComparator;
import cn.nordalix.bizcore.db.dataobject.CheckItemDao;
import cn.nordalix.bizcore.db.dataobject.DaoSession;

import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class CheckItem {

    public Long getCi_type_id() {
        return ci_type_id;
    }

    public void setCi_type_id(Long ci_type_id) {
        this.ci_type_id = ci_type_id;
    }

    private String father_key;
    private String key;
    private String path;
    private long team_id;
    private String order;
    private Integer root_category_id;
    private String category_key;
    private String name;
    private String desc;
    /** 常见问题标签*/
    private String common_issues;
    private Long update_at;
    private Long delete_at;
    private String custom_key;
    private Integer required_type;
    private Long ci_type_id;
    private Integer star;
    private Double min_score;
    private Double max_score;
    private Double fixed_score;

    /**
     * Transient session and DAO are set only by __setDaoSession; while they are null, every
     * relation getter and persistence call throws DaoException.
     */
    private transient DaoSession daoSession;
    private CheckItem father;
    /**
     * Father_key value that the cached father was loaded for; getFather reloads when it no longer
     * matches the current father_key.
     */
    private transient String father__resolvedKey;
    private transient CheckItemDao myDao;
    /**
     * Cached result of getLastOrder, computed from order on first call.
     */
    private Integer lastOrder;
    private List<CheckItem> children;
    /**
     * True once the cached children list has been sorted in place; cleared only by resetChildren.
     */
    private boolean isChildrenSorted = false;

    public CheckItem(String father_key, String key, String path, long team_id, String order, Integer root_category_id, String category_key, String name, String desc, String common_issues, Long update_at, Long delete_at, String custom_key, Integer required_type, Long ci_type_id, Integer star, Double min_score, Double max_score, Double fixed_score) {
        this.father_key = father_key;
        this.key = key;
        this.path = path;
        this.team_id = team_id;
        this.order = order;
        this.root_category_id = root_category_id;
        this.category_key = category_key;
        this.name = name;
        this.desc = desc;
        this.common_issues = common_issues;
        this.update_at = update_at;
        this.delete_at = delete_at;
        this.custom_key = custom_key;
        this.required_type = required_type;
        this.ci_type_id = ci_type_id;
        this.star = star;
        this.min_score = min_score;
        this.max_score = max_score;
        this.fixed_score = fixed_score;
    }

    public CheckItem() {
    }

    /**
     * Passing null detaches the entity, because myDao is then set to null as well.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCheckItemDao() : null;
    }

    /**
     * Requires an attached entity; otherwise it throws instead of silently doing nothing.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        } else {
            myDao.delete(this);
        }
    }

    /**
     * Only key decides equality, matching hashCode, so two items with the same key are equal even
     * if every other field differs, and a subclass instance never equals a CheckItem.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && CheckItem.class == obj.getClass()) {
            CheckItem checkItem = (CheckItem) obj;
            return this.key.equals(checkItem.key);
        }
        return false;
    }

    public String getCategory_key() {
        return category_key;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<CheckItem> getChildren() {
        if (children == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CheckItemDao targetDao = daoSession.getCheckItemDao();
            // Queries items whose parent is this item's key; the result is stored only if no other
            // thread filled children while the query ran.
            List<CheckItem> childrenNew = targetDao._queryCheckItem_Children(key);
            synchronized (this) {
                if (children == null) {
                    children = childrenNew;
                }
            }
        }
        return children;
    }

    public String getCommon_issues() {
        return common_issues;
    }

    public String getCustom_key() {
        return custom_key;
    }

    public Long getDelete_at() {
        return delete_at;
    }

    public String getDesc() {
        return desc;
    }


    /** To-one relationship, resolved on first access. */
    public CheckItem getFather() {
        // Takes a local copy of father_key so the key that is compared, loaded and recorded is the
        // same value throughout the call.
        String __key = this.father_key;
        if (father__resolvedKey == null || father__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CheckItemDao targetDao = daoSession.getCheckItemDao();
            // Loads by primary key through the DAO; the result is cached with the key it was
            // loaded for, so repeated calls with an unchanged father_key skip the query.
            CheckItem fatherNew = targetDao.load(__key);
            synchronized (this) {
                father = fatherNew;
                father__resolvedKey = __key;
            }
        }
        return father;
    }

    public String getFather_key() {
        return father_key;
    }

    public Double getFixed_score() {
        return fixed_score;
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns the number after the last dot in order, cached after the first call: "1.2.10" splits
     * into ["1","2","10"] and gives 10, and "5" gives 5. An empty or null order gives 0.
     */
    public Integer getLastOrder() {
        if (lastOrder == null) {
            lastOrder = 0;
            if (!TextUtils.isEmpty(order)) {
                String[] orders = order.split("\\.");
                if (orders.length > 0) {
                    lastOrder = Integer.parseInt(orders[orders.length - 1]);
                } else {
                    lastOrder = Integer.parseInt(order);
                }
            }
        }
        return lastOrder;
    }

    public Double getMax_score() {
        return max_score;
    }

    public Double getMin_score() {
        return min_score;
    }

    public String getName() {
        return name;
    }

    public String getOrder() {
        return order;
    }

    public String getPath() {
        return path;
    }

    public Integer getRequired_type() {
        return required_type;
    }

    public Integer getRoot_category_id() {
        return root_category_id;
    }

    /**
     * Sorts the same list object held in children, so callers of getChildren also see the sorted
     * order afterwards; the sort runs once until resetChildren.
     */
    public List<CheckItem> getSortedChildren() {
        List<CheckItem> children = getChildren();
        if (!isChildrenSorted) {
            Collections.sort(children, new CheckItemComparator());
            isChildrenSorted = true;
        }
        return children;
    }

    public Integer getStar() {
        return star;
    }

    public long getTeam_id() {
        return team_id;
    }

    public Long getUpdate_at() {
        return update_at;
    }

    /**
     * Uses key alone, keeping hash codes consistent with equals.
     */
    @Override
    public int hashCode() {
        return this.key.hashCode();
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        } else {
            myDao.refresh(this);
        }
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetChildren() {
        children = null;
        isChildrenSorted = false;
    }

    public void setCategory_key(String category_key) {
        this.category_key = category_key;
    }

    public void setCommon_issues(String common_issues) {
        this.common_issues = common_issues;
    }

    public void setCustom_key(String custom_key) {
        this.custom_key = custom_key;
    }

    public void setDelete_at(Long delete_at) {
        this.delete_at = delete_at;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Keeps father, father_key and the resolved key in step, so the next getFather returns this
     * object without a database load; null clears the link.
     */
    public void setFather(CheckItem father) {
        synchronized (this) {
            this.father = father;

            father_key = father == null ? null : father.getKey();
            father__resolvedKey = father_key;
        }
    }

    /**
     * Only changes the key; the cached father is replaced on the next getFather call, which
     * reloads it.
     */
    public void setFather_key(String father_key) {
        this.father_key = father_key;
    }

    public void setFixed_score(Double fixed_score) {
        this.fixed_score = fixed_score;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMax_score(Double max_score) {
        this.max_score = max_score;
    }

    public void setMin_score(Double min_score) {
        this.min_score = min_score;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRequired_type(Integer required_type) {
        this.required_type = required_type;
    }

    public void setRoot_category_id(Integer root_category_id) {
        this.root_category_id = root_category_id;
    }

    public void setStar(Integer star) {
        this.star = star;
    }

    public void setTeam_id(long team_id) {
        this.team_id = team_id;
    }

    public void setUpdate_at(Long update_at) {
        this.update_at = update_at;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        } else {
            myDao.update(this);
        }
    }

}
