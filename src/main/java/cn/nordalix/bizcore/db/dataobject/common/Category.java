/*
 * Represents one category node keyed by a string key. It links to its father through father_key,
 * to its ancestors through a slash path of keys, and sorts by a dotted order string such as 1.2.3.
 * Parsed views of path and order are built lazily and cached; setOrder clears the order caches.
 * Once the DAO attaches a session through __setDaoSession, getFather and getChildren load related
 * categories by key and cache them, and delete, update and refresh pass this entity to the DAO.
 * Without a session these throw DaoException. Equality and hash use only key.
 */
package cn.nordalix.bizcore.db.dataobject.common;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.CategoryDao;
import cn.nordalix.bizcore.db.dataobject.DaoSession;
import cn.nordalix.bizcore.sort.CategoryComparator;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Category {

    private Long id;
    /**
     * 父节点的KEY
     */
    private String father_key;
    private String key;
    /**
     * 存放当前的path结构
     */
    private String path;
    /**
     * Gson maps this field to the JSON name category_cls.
     */
    @SerializedName("category_cls")
    private Integer cls;
    private Long root_category_id;

    private long team_id;

    /**
     * 标识是否是节点还是叶子
     */
    private Integer node_status;

    /**
     * 排序，以.分隔的整数，如1.2.3
     */
    private String order;

    private String name;
    private String desc;
    private Long update_at;
    private Long delete_at;
    private Integer status;
    private String custom_key;
    private String zj_std_key;
    /**
     * orderList中的最后一个值
     */
    private Integer lastOrder;
    /**
     * 存放path中各节点的key
     */
    private List<String> pathNodeKeys;
    /**
     * 标志子项是否已经排序过
     */
    private boolean isChildrenSorted = false;

    /**
     * 根据order得到的INT类型数组
     */
    private List<Integer> orderList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CategoryDao myDao;

    /**
     * Cached father, valid only while father__resolvedKey matches the current father_key.
     */
    private Category father;
    /**
     * Records which father_key the cached father was loaded for; transient, so Java serialization
     * and Gson skip it.
     */
    private transient String father__resolvedKey;

    /**
     * Null until getChildren loads it; resetChildren sets it back to null.
     */
    private List<Category> children;

    public Category() {
    }

    /**
     * Sets the stored columns only; the parsed caches and DAO links stay unset until first use or
     * __setDaoSession.
     */
    public Category(Long id, String father_key, String key, String path, Integer cls, Long root_category_id, long team_id, Integer node_status, String order, String name, String desc, Long update_at, Long delete_at, String custom_key, String zj_std_key, Integer status) {
        this.id = id;
        this.father_key = father_key;
        this.key = key;
        this.path = path;
        this.cls = cls;
        this.root_category_id = root_category_id;
        this.team_id = team_id;
        this.node_status = node_status;
        this.order = order;
        this.name = name;
        this.desc = desc;
        this.update_at = update_at;
        this.delete_at = delete_at;
        this.custom_key = custom_key;
        this.zj_std_key = zj_std_key;
        this.status = status;
    }

    /**
     * 根据当前分类的path，获取路径上各节点的key
     */
    private void generateKeyListInPath() {
        //根节点或者没有数据
        if (path == null || path.isEmpty() || father_key == null || father_key.isEmpty()) {
            pathNodeKeys = new ArrayList<>();
        } else {
            // Example: "/a/b/" splits to "", "a", "b"; empty pieces are skipped, giving [a, b].
            String[] split = path.split("\\/");
            List<String> keyNodeList = new ArrayList<>();
            for (String tmpKey : split) {
                if (tmpKey.length() > 0) {
                    keyNodeList.add(tmpKey);
                }
            }
            pathNodeKeys = keyNodeList;

        }
    }
    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Takes the Category DAO from the session so delete, update and refresh can use it; a null
        // session clears both.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCategoryDao() : null;
    }
    /**
     * Appends this key to the path, e.g. path "/a/b/" and key "c" give "/a/b/c/".
     */
    public String buildCategoryPathAndKey(){
        return path+key+"/";
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // A Category that was never attached, or was given a null session, has no myDao, so this
        // throws instead of deleting.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Categories with equal keys are equal whatever their ids or other fields; hashCode uses
        // the same key so the two stay consistent.
        if (this == obj)
            return true;
        if (obj == null || obj.getClass() != Category.class)
            return false;
        String otherKey = ((Category)obj).key;
        return key != null ? key.equals(otherKey) : otherKey == null;
    }

    /**
     * 按father_key加载父分类，father_key变化时重新加载
     */
    public Category getFather() {
        String __key =this.father_key;
        // Reloads only when no father has been resolved yet or father_key differs from the key of
        // the last load.
        if (father__resolvedKey == null || father__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryDao targetDao = daoSession.getCategoryDao();
            // Loads by key outside the lock; only storing the result together with its key is
            // synchronized, so the pair is written as one.
            Category fatherNew = targetDao.load(__key);
            synchronized (this) {
                father = fatherNew;
            	father__resolvedKey = __key;
            }
        }
        return father;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setFather(Category father) {
        synchronized (this) {
            this.father = father;
            // Keeps father_key and the resolved key in step with the given father, so the next
            // getFather returns it without a database load.
            father_key = father == null ? null : father.getKey();
            father__resolvedKey = father_key;
        }
    }

    /**
     * Queries children by this key on the first call and then returns the cached list; the second
     * null check inside the lock keeps the first stored list if two threads load at once.
     */
    public List<Category> getChildren() {
        if (children == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryDao targetDao = daoSession.getCategoryDao();
            List<Category> childrenNew = targetDao._queryCategory_Children(key);
            synchronized (this) {
                if(children == null) {
                    children = childrenNew;
                }
            }
        }
        return children;
    }

    public Integer getCls() {
        return cls;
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

    public String getFather_key() {
        return father_key;
    }

    public Long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public Integer getLastOrder() {
        //延迟加载
        if (lastOrder == null) {
            // Example: order "1.2.3" gives lastOrder 3. An empty or null order gives 0. The value
            // is cached until setOrder is called.
            lastOrder = 0;
            if (getOrderList().size() > 0) {
                lastOrder = getOrderList().get(getOrderList().size() - 1);
            }
        }
        return lastOrder;

    }

    public String getName() {
        return name;
    }

    public Integer getNode_status() {
        return node_status;
    }

    public String getOrder() {
        return order;
    }

    /**
     * Parses order once into integers, skipping empty pieces: "1..2" gives [1, 2] and null gives
     * an empty list. A non-numeric piece makes Integer.parseInt throw NumberFormatException. The
     * cache lasts until setOrder.
     */
    public List<Integer> getOrderList() {
        //延迟加载
        if (orderList == null) {
            orderList = new ArrayList<>();
            if (order != null) {
                String[] tempOrders = order.split("\\.");
                for (String tempOrder : tempOrders) {
                    if (!TextUtils.isEmpty(tempOrder)) {
                        orderList.add(Integer.parseInt(tempOrder));
                    }
                }
            }
        }
        return orderList;
    }

    public String getPath() {
        return path;
    }

    public List<String> getPathNodeKeys() {
        //延迟加载
        if (pathNodeKeys == null) {
            generateKeyListInPath();
        }
        return pathNodeKeys;
    }

    public Long getRoot_category_id() {
        return root_category_id;
    }

    /**
     * Sorts the cached children list in place with CategoryComparator, then returns it. The
     * children == null check makes a fresh load get sorted, and resetChildren clears the flag so
     * the next call sorts again.
     */
    public List<Category> getSortedChildren() {
        if (children == null || !isChildrenSorted) {
            Collections.sort(getChildren(), new CategoryComparator());
            isChildrenSorted = true;
        }
        return getChildren();
    }

    public Integer getStatus() {
        return status;
    }

    public long getTeam_id() {
        return team_id;
    }

    public Long getUpdate_at() {
        return update_at;
    }

    public String getZj_std_key() {
        return zj_std_key;
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }

    public boolean isLeaf() {
        // Treats node_status 1 as a leaf; the Integer is unboxed here, so node_status must not be
        // null.
        return node_status == 1;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     *  释放缓存空间
     */
    public synchronized void resetChildren() {
        // Dropping both the list and the sorted flag makes the next getChildren query the DAO
        // again and the next getSortedChildren sort the new list.
        children = null;
        isChildrenSorted = false;
    }

    public void setCls(Integer cls) {
        this.cls = cls;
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

    public void setFather_key(String father_key) {
        this.father_key = father_key;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNode_status(Integer node_status) {
        this.node_status = node_status;
    }

    public void setOrder(String order) {
        // Clears both parsed caches so getOrderList and getLastOrder rebuild from the new order.
        this.order = order;
        this.orderList = null;
        this.lastOrder = null;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRoot_category_id(Long root_category_id) {
        this.root_category_id = root_category_id;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTeam_id(long team_id) {
        this.team_id = team_id;
    }

    public void setUpdate_at(Long update_at) {
        this.update_at = update_at;
    }

    public void setZj_std_key(String zj_std_key) {
        this.zj_std_key = zj_std_key;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
