/*
 * Reads categories from the local greenDAO store. It builds dash-joined name paths and slash-ended
 * path prefixes, and it finds the sorted set of root categories used by one task or by all
 * eligible tasks of a project. The single instance is created lazily and looks up the task service
 * once, at construction. Every query gets a fresh DAO from the shared DbManager session.
 */
package cn.nordalix.building.data.area;

import cn.nordalix.bizcore.db.dataobject.CategoryDao;
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.sort.CategoryComparator;
import cn.nordalix.building.biz.service.task.BuildingTaskService;
import cn.nordalix.building.domain.biz.TaskFilterCondition;
import cn.nordalix.building.notice.TaskTypeHelper;

import framework.service.core.api.locator.ServiceLocator;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * 类的模块目录
 * </p>
 *
 */
@Deprecated
public class CategoryManager {

    private static CategoryManager instance = null;

    private BuildingTaskService buildingTaskService = ServiceLocator.getInstance().getService(BuildingTaskService.class);

    private CategoryManager() {

    }

    public static CategoryManager getInstance() {
        if (instance == null) {
            instance = new CategoryManager();
        }
        return instance;
    }

    public CategoryDao getCategoryDao() {
        return DbManager.getInstance().getDaoSession().getCategoryDao();
    }

    /**
     * Returns "" for an unknown key. Ancestor names come from one IN query ordered by Id, not by
     * the order of getPathNodeKeys, and keys with no row are skipped. For example, ancestors A (id
     * 1) and B (id 2) of category C give "A-B-C".
     */
    public String getCategoryPath(String categoryKey) {
        Category category = loadCategory(categoryKey);
        if (category == null) {
            return "";
        }
        StringBuilder path = new StringBuilder();
        List<String> pathNodeKeys = category.getPathNodeKeys();

        if (!pathNodeKeys.isEmpty()) {
            QueryBuilder<Category> qb = getCategoryDao().queryBuilder();
            qb.where(CategoryDao.Properties.Key.in(pathNodeKeys));
            qb.orderAsc(CategoryDao.Properties.Id);
            List<Category> pathCategories = qb.list();
            for (Category pathNode : pathCategories) {
                path.append(pathNode.getName());
                path.append("-");
            }
        }

        path.append(category.getName());

        return path.toString();
    }

    /**
     * A non-null task limits the result to its own root category. Otherwise it gathers the root
     * keys of the project's tasks that are not forbidden by the user and belong to the current
     * task types. The IN query returns each matching category once even when many tasks share a
     * root key, and the list is then sorted with CategoryComparator.
     */
    public List<Category> getCategoriesForTasks(Long project_id, BuildingTask task) {
        List<String> categoryKeys = new ArrayList<>();
        if (task != null) {
            categoryKeys.add(task.getRoot_category_key());
        } else {
            TaskFilterCondition taskFilterCondition = new TaskFilterCondition();
            taskFilterCondition.setForbiddenByUser(false);
            taskFilterCondition.setProjectId(project_id);
            taskFilterCondition.setCategoryClsList(TaskTypeHelper.getCurrentTaskTypeIds());
            for (BuildingTask task1 : buildingTaskService.queryTasks(taskFilterCondition)) {
                categoryKeys.add(task1.getRoot_category_key());
            }
        }

        QueryBuilder<Category> qb = getCategoryDao().queryBuilder();
        qb.where(CategoryDao.Properties.Key.in(categoryKeys));
        qb.distinct();
        List<Category> categories = qb.list();
        Collections.sort(categories, new CategoryComparator());
        return categories;
    }

    public Category loadCategory(String key) {
        return getCategoryDao().load(key);
    }

    public List<Category> findCategoriesById(long id) {
        QueryBuilder<Category> qb = getCategoryDao().queryBuilder();
        qb.where(CategoryDao.Properties.Id.eq(id));
        qb.distinct();
        List<Category> categories = qb.list();
        Collections.sort(categories, new CategoryComparator());
        return categories;
    }

    /**
     * Builds the prefix from the stored path plus the key and a slash; for example, path "p/" and
     * key "k" give "p/k/". An unknown key gives "".
     */
    public String getCategoryPathPrefix(String categoryKey) {
        Category category = CategoryManager.getInstance().getCategoryDao().load(categoryKey);
        if (category != null) {
            return category.getPath() + category.getKey() + "/";
        }
        return "";
    }
}
