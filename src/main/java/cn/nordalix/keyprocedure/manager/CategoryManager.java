/*
 * Answers category queries for the task screens: lookups by key, root categories of a team, child
 * and search listings, readable path names and task counts per category. Categories belong to the
 * root team that ProjectTeamManager resolves, and a root category has an empty father_key.
 * Filtering and counting work on clones of a TaskFilterCondition handed to KeyProTaskService.
 * Search results are widened with their ancestors and regrouped under their root categories before
 * sorting. Permission filtering goes through CategoryPermissionChecker and keeps the input order.
 */
package cn.nordalix.keyprocedure.manager;

import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;

import android.text.TextUtils;

import cn.nordalix.bizcore.sort.CategoryComparator;
import cn.nordalix.bizcore.db.dataobject.CategoryDao;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.session.SqlUtils;
import cn.nordalix.keyprocedure.domain.biz.TaskFilterCondition;
import cn.nordalix.keyprocedure.domain.comparator.AllLevelCategoryComparator;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CategoryManager {
    private static CategoryManager instance;

    private CategoryManager() {

    }

    public static CategoryManager getInstance() {

        // Lazily creates the instance on first call; there is no locking around the null check.
        if (instance == null) {
            instance = new CategoryManager();
        }
        return instance;
    }

    public List<Category> queryByKeys(List<String> keys) {
        QueryBuilder<Category> queryBuilder = getCategoryDao()
                .queryBuilder();
        // Matches rows whose key is in the list; keys with no stored category simply produce no
        // row.
        queryBuilder.where(CategoryDao.Properties.Key.in(keys));

        return queryBuilder.list();
    }

    public CategoryDao getCategoryDao() {
        return DbManager.getInstance()
                .getDaoSession()
                .getCategoryDao();
    }

    public boolean hasNoChildren(String key) {
        QueryBuilder<Category> queryBuilder =
                getCategoryDao().queryBuilder();
        queryBuilder.where(CategoryDao.Properties.Father_key.eq(key));
        // Limiting to one row is enough, because only whether any child exists matters.
        queryBuilder.limit(1);
        return queryBuilder.list().isEmpty();
    }

    public Category loadCategory(String categoryKey) {
        return getCategoryDao().load(categoryKey);
    }

    public List<Category> queryByKeysOrderedByPath(List<String> keys) {
        QueryBuilder<Category> queryBuilder = getCategoryDao()
                .queryBuilder();
        queryBuilder.where(CategoryDao.Properties.Key.in(keys));
        // A string sorts before every longer string that starts with it. So when ancestor paths
        // nest, ascending path order lists them from the root downward.
        queryBuilder.orderAsc(CategoryDao.Properties.Path);

        return queryBuilder.list();
    }

    public List<Category> filterCategories(TaskFilterCondition filterCondition) {
        // Works on a clone, so anything done to the condition during the checks stays off the
        // caller's object.
        TaskFilterCondition newCondition = filterCondition.clone();
        List<Category> categories = getRootCategories(newCondition.getProjectId());
        Iterator<Category> iterator = categories.iterator();
        while (iterator.hasNext()) {
            Category category = iterator.next();
            // Root categories with no task matching the condition are dropped before the remaining
            // ones are sorted.
            if (!KeyProTaskService.getInstance().hasTaskWithCategory(newCondition, category.getKey())) {
                iterator.remove();
            }
        }

        Collections.sort(categories, new CategoryComparator());
        return categories;
    }

    public String getCategoryPathName(String categoryKey) {
        Category category = loadCategory(categoryKey);

        // An unknown key yields an empty name rather than null.
        if (category == null) {
            return "";
        }

        List<Category> parentCategories =
                queryByKeysOrderedByPath(category.getPathNodeKeys());
        StringBuilder pathName = new StringBuilder();
        // Ancestors are joined root-first with "-" and the category's own name is added last.
        // Example: ancestors Structure and Floor, name Wall, give "Structure-Floor-Wall". A root
        // category yields just its own name.
        for (Category parentCategory : parentCategories) {
            if (pathName.length() > 0) {
                pathName.append("-");
            }
            pathName.append(parentCategory.getName());
        }

        if (pathName.length() > 0) {
            pathName.append("-");
        }
        pathName.append(category.getName());

        return pathName.toString();
    }

    public int countTasks(Category category, TaskFilterCondition filterCondition) {
        TaskFilterCondition categoryFilterCondition = filterCondition.clone();
        // The clone is narrowed to tasks whose category path contains this key, with grouping by
        // category turned on before counting rows.
        categoryFilterCondition.setCategoryKeyInPath(category.getKey());
        categoryFilterCondition.setGroupByCategory(true);
        return KeyProTaskService.getInstance().countTaskRows(categoryFilterCondition);
    }

    private List<Category> queryByTeamAndName(Long teamId, String name) {
        // Categories are stored under the root team, so the given team id is first mapped to its
        // root team.
        Long rootTeamId = ProjectTeamManager.getInstance().getRootTeamId(teamId);

        QueryBuilder<Category> queryBuilder =
                getCategoryDao().queryBuilder();

        queryBuilder.where(CategoryDao.Properties.Team_id.eq(rootTeamId));
        // Name matching uses a LIKE pattern built by SqlUtils; distinct drops duplicate rows.
        queryBuilder.where(CategoryDao.Properties.Name.like(SqlUtils.likePattern(name, "")));
        queryBuilder.distinct();

        return queryBuilder.list();
    }

    public List<Category> getRootCategories(Long teamId) {
        Long rootTeamId = ProjectTeamManager.getInstance().getRootTeamId(teamId);

        QueryBuilder<Category> queryBuilder =
                getCategoryDao().queryBuilder();
        queryBuilder.where(CategoryDao.Properties.Team_id.eq(rootTeamId));
        // An empty father_key selects only root categories.
        queryBuilder.where(CategoryDao.Properties.Father_key.eq(""));

        List<Category> rootCategories = queryBuilder.list();
        Collections.sort(rootCategories, new CategoryComparator());
        return rootCategories;
    }

    private List<Category> sortByHierarchy(List<Category> categories) {
        Set<Category> allCategories = new HashSet<>();
        // Each match is collected together with every ancestor on its path. The set keeps an
        // ancestor shared by several matches only once.
        for (Category category : categories) {
            allCategories.add(category);
            List<Category> parentCategories = queryByKeys(category.getPathNodeKeys());
            allCategories.addAll(parentCategories);
        }
        // 按根分类分组
        androidx.collection.LongSparseArray<List<Category>> rootToCategoriesMap = new androidx.collection.LongSparseArray<>();
        for (Category category : allCategories) {
            // A root category groups under its own id, and any other category under its
            // root_category_id, so a root and its descendants land in the same list.
            Long rootCategoryId = TextUtils.isEmpty(category.getFather_key()) ?
                    category.getId() : category.getRoot_category_id();
            List<Category> categoriesToAdd = rootToCategoriesMap.get(rootCategoryId);
            if (categoriesToAdd == null) {
                categoriesToAdd = new ArrayList<>();
                if (TextUtils.isEmpty(category.getFather_key())) {
                    rootToCategoriesMap.put(category.getId(), categoriesToAdd);
                } else {
                    rootToCategoriesMap.put(category.getRoot_category_id(), categoriesToAdd);
                }
            }
            categoriesToAdd.add(category);
        }

        List<Category> sortedCategories = new ArrayList<>();
        // LongSparseArray keeps keys in ascending order, so groups are emitted by ascending root
        // id, each sorted internally by AllLevelCategoryComparator.
        for (int i = 0; i < rootToCategoriesMap.size(); i++) {
            List<Category> groupCategories = rootToCategoriesMap.valueAt(i);
            Collections.sort(groupCategories, new AllLevelCategoryComparator());
            sortedCategories.addAll(groupCategories);
        }
        return sortedCategories;
    }

    public List<Category> getSortedRootCategories(Long teamId) {
        List<Category> rootCategories = getRootCategories(teamId);

        // Root categories arrive already sorted; the permission filter removes entries without
        // changing their order.
        return filterByPermission(teamId, rootCategories);
    }

    public List<Category> getAllRootCategories() {
        QueryBuilder<Category> queryBuilder =
                getCategoryDao().queryBuilder();
        // Unlike getRootCategories, this covers every team and applies no sorting.
        queryBuilder.where(CategoryDao.Properties.Father_key.eq(""));

        return queryBuilder.list();
    }

    public List<Category> filterChildren(Category fatherCategory, TaskFilterCondition filterCondition) {
        TaskFilterCondition newCondition = filterCondition.clone();
        // Filters a copy, so removing entries leaves the father category's own child list intact.
        List<Category> children = new ArrayList<>(fatherCategory.getChildren());
        Iterator<Category> iterator = children.iterator();
        while (iterator.hasNext()) {
            Category category = iterator.next();
            if (!KeyProTaskService.getInstance().hasTaskWithCategory(newCondition, category.getKey())) {
                iterator.remove();
            }
        }

        Collections.sort(children, new CategoryComparator());
        return children;
    }

    public void fillTaskCounts(HashMap<String, Integer> taskCountMap, List<Category> categories, TaskFilterCondition filterCondition) {
        for (Category category : categories) {
            // Keys already in the map are kept as they are, so the map works as a cache across
            // calls and only missing categories are counted.
            if (!taskCountMap.containsKey(category.getKey())) {
                int taskCount = countTasks(category, filterCondition);
                taskCountMap.put(category.getKey(), taskCount);
            }
        }
    }

    public String getCategoryPathPrefix(String categoryKey) {
        Category category = CategoryManager.getInstance().getCategoryDao().load(categoryKey);
        if (category != null) {
            // The prefix is the stored path plus the category key and a slash, e.g. path "a/" and
            // key "b" give "a/b/". An unknown key yields "".
            return category.getPath() + category.getKey() + "/";
        }

        return "";
    }

    public List<Category> filterByPermission(Long teamId, List<Category> categories) {
        List<Category> filterCategories = new ArrayList<>();
        for (Category category : categories) {
            if (CategoryPermissionChecker.getInstance().isAllowed(teamId, category.getKey())) {
                filterCategories.add(category);
            }
        }

        return filterCategories;
    }

    /**
     * Name matches are returned together with their ancestors, grouped under their root
     * categories.
     */
    public List<Category> searchCategories(Long teamId, String searchKey) {
        List<Category> categories = queryByTeamAndName(teamId, searchKey);
        return sortByHierarchy(categories);
    }
}
