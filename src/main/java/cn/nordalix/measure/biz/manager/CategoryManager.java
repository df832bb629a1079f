/*
 * Reads categories through the Category DAO and works on their paths, strings of "/"-separated
 * ancestor keys such as "/a/b/". Name builders load each key on a path and join the names. Path
 * LIKE queries find descendants or narrow results by key lists. getCategoryList prefers a task
 * filter's kept categories from MeasureTaskFilterManager, then falls back to everything under the
 * project's root category from MeasureTaskManager.
 */
package cn.nordalix.measure.biz.manager;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.CategoryDao;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.session.SqlUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CategoryManager {

    private static CategoryManager instance;

    private CategoryManager() {
    }

    public static CategoryManager getInstance() {
        if (instance == null) {
            instance = new CategoryManager();
        }
        return instance;
    }

    public String joinAllKeys() {
        String result = "";

        List<Category> categories = getCategoryDao().loadAll();
        List<String> keys = new ArrayList<>();
        for (Category category : categories) {
            keys.add(category.getKey());
        }

        // Keys join with ",", e.g. "a,b"; an empty table gives an empty string.
        result = TextUtils.join(",", keys);

        return result;
    }

    public CategoryDao getCategoryDao() {
        return DbManager.getInstance().getDaoSession().getCategoryDao();
    }

    public List<Category> getChildCategories(String fatherKey) {
        org.greenrobot.greendao.query.QueryBuilder<Category> queryBuilder = getCategoryDao().queryBuilder();
        queryBuilder.where(CategoryDao.Properties.Father_key.eq(fatherKey));
        return queryBuilder.build().list();
    }

    public Category getCategory(String categoryKey) {
        return getCategoryDao().load(categoryKey);
    }

    public String getFullNameByKey(String categoryKey) {
        Category category = getCategory(categoryKey);
        return getFullName(category);
    }

    public List<Category> getCategoriesByKeys(List<String> keys) {
        org.greenrobot.greendao.query.QueryBuilder<Category> queryBuilder = getCategoryDao().queryBuilder();
        List<org.greenrobot.greendao.query.WhereCondition> wherePropertyList = new ArrayList<>();
        for (String key : keys) {
            // Each key adds a path LIKE condition built by SqlUtils.likePattern, and one Key IN
            // condition over all keys follows, so n keys give n + 1 conditions ORed together.
            wherePropertyList.add(CategoryDao.Properties.Path.like(SqlUtils.likePattern(key, "/")));
        }
        wherePropertyList.add(CategoryDao.Properties.Key.in(keys));
        // greenDAO's whereOr takes two conditions plus optional extras, so the list is split to
        // fit. With keys "a" and "b", the three conditions become whereOr(like a, like b, [key
        // in]). One key gives exactly two. An empty key list leaves only the IN condition, used as
        // a plain where.
        if (wherePropertyList.size() == 1) {
            queryBuilder.where(wherePropertyList.get(0));
        } else if (wherePropertyList.size() == 2) {
            queryBuilder.whereOr(wherePropertyList.get(0), wherePropertyList.get(1));
        } else {
            org.greenrobot.greendao.query.WhereCondition[] properties = new org.greenrobot.greendao.query.WhereCondition[wherePropertyList.size() - 2];
            for (int i = 2; i < wherePropertyList.size(); i++) {
                properties[i - 2] = wherePropertyList.get(i);
            }
            queryBuilder.whereOr(wherePropertyList.get(0), wherePropertyList.get(1), properties);
        }
        return queryBuilder.list();
    }

    public String getFullName(Category category) {
        if (category == null) {
            return "";
        }

        // Same naming as AreaManager.getFullName, on category keys: path "/a/b/" with names A and
        // B and this category named C gives "A-B-C"; every key on the path must load.
        List<String> categoryKeys = Arrays.asList(category.getPath().split("/"));
        StringBuilder name = new StringBuilder();
        for (String key : categoryKeys) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            String categoryName = getCategory(key).getName();
            name.append(categoryName);
            name.append("-");
        }
        name.append(category.getName());
        return name.toString();
    }

    public List<Category> getAllDescendants(String categoryKey) {
        org.greenrobot.greendao.query.QueryBuilder queryBuilder = getCategoryDao().queryBuilder();
        // Matches rows whose path holds categoryKey as a whole segment, e.g. "/a/b/" matches for
        // key "a" but not for key "ab".
        queryBuilder.where(CategoryDao.Properties.Path.like("%/" + categoryKey + "/%"));
        return queryBuilder.build().list();
    }

    public List<Category> addAncestorCategories(List<Category> categories) {
        // As in AreaManager.addAncestorAreas, a HashSet merges shared ancestors and the result has
        // no set order.
        Set<Category> categorySet = new HashSet<>(categories);
        for (Category category : categories) {
            String[] paths = category.getPath().split("/");
            for (String key : Arrays.asList(paths)) {
                if (!TextUtils.isEmpty(key)) {
                    Category category1 = getCategory(key);
                    categorySet.add(category1);
                }
            }
        }
        return new ArrayList<>(categorySet);
    }

    public List<Category> getCategoryList(Long projectId, Long filterId) {
        List<Category> categoryListFilter = null;
        // A filter that restricts categories wins outright. With no filterId, or one that keeps
        // all categories, the list is every category under the project's root, or null when the
        // project has no root category.
        if (filterId != null) {
            if (!MeasureTaskFilterManager.getInstance().isKeepAllCategory(filterId)) {
                categoryListFilter = MeasureTaskFilterManager.getInstance().getKeepCategories(filterId);
            }
        }

        if (categoryListFilter != null) {
            return categoryListFilter;
        }

        Category rootCategory = MeasureTaskManager.getInstance().getRootCategory(projectId);
        if (rootCategory == null) {
            return null;
        }
        org.greenrobot.greendao.query.QueryBuilder queryBuilder = getCategoryDao().queryBuilder();
        queryBuilder.where(CategoryDao.Properties.Path.like("%/" + rootCategory.getKey() + "/%"));
        return queryBuilder.list();
    }

    public Category findRootCategory(List<Category> categoryList) {
        List<Category> categories = new ArrayList<>();
        for (Category category : categoryList) {
            // The first category with an empty father key is returned; later roots are ignored,
            // and null means none.
            if (TextUtils.isEmpty(category.getFather_key())) {
                return category;
            }
        }
        return null;
    }

    public List<String> extractKeys(List<Category> categoryHierarchy) {
        List<String> keys = new ArrayList<>();
        // A null list gives an empty key list rather than null.
        if (categoryHierarchy != null) {
            for (Category category : categoryHierarchy) {
                keys.add(category.getKey());
            }
        }
        return keys;
    }

    /**
     * A child stays only when some entry in categoryList has the child's key in its path. This is
     * a test for the whole "/"-separated segment on the path string.
     */
    public List<Category> filterChildCategories(Category category, List<Category> categoryList) {
        List<Category> childCategories = getChildCategories(category.getKey());
        Iterator<Category> iterator = childCategories.iterator();
        while (iterator.hasNext()) {
            Category childCategory = iterator.next();
            String childCategoryKey = childCategory.getKey();
            boolean remove = true;
            for (Category keptCategory : categoryList) {
                // Only paths are tested, so a child that appears in categoryList but whose key is
                // on no listed path is still removed.
                if (keptCategory.getPath().contains("/" + childCategoryKey + "/")) {
                    remove = false;
                    break;
                }
            }
            if (remove) {
                // Removing through the iterator changes the queried list in place while it is
                // walked, avoiding the ConcurrentModificationException a list remove inside a
                // for-each would raise.
                iterator.remove();
            }
        }
        return childCategories;
    }

    public String getDisplayName(Category nodeData) {
        if (nodeData == null) {
            return "";
        }

        List<String> categoryKeys = Arrays.asList(nodeData.getPath().split("/"));
        StringBuilder name = new StringBuilder();
        for (String key : categoryKeys) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            String categoryName = getCategory(key).getName();
            name.append(categoryName);
            name.append("-");
        }
        String displayName = name.toString();
        // Unlike getFullName, the node's own name is not added: path "/a/b/" gives "A-B" once the
        // trailing "-" is cut, and a path with no keys gives an empty string.
        if (displayName.endsWith("-")) {
            name.deleteCharAt(name.length() - 1);
            displayName = name.toString();
        }
        return displayName;
    }

    public String getPathPrefix(String key) {
        Category category = CategoryManager.getInstance().getCategoryDao().load(key);
        if (category == null) {
            return "";
        }
        // Path plus own key plus "/", e.g. path "/a/" and key "b" give "/a/b/"; a key that doesn't
        // load gives an empty string.
        return category.getPath() + category.getKey() + "/";
    }

    public String formatNames(List<Category> categorys) {
        List<String> nameList = new ArrayList<>();
        for (Category category : categorys) {
            nameList.add("【" + category.getName() + "】");
        }
        // Each name is wrapped in 【】 and joined by 、, e.g. "【A】、【B】".
        return TextUtils.join("、", nameList);
    }
}
