/*
 * Reads Category rows through the greenDAO CategoryDao of DbManager's current session, behind a
 * single instance that getInstance creates on first use. Callers can page through the children of
 * a parent key with an optional name filter, load a category by key, or fetch several by id.
 * Results fetched by id come back either sorted by CategoryComparator or in the order of the input
 * list. Two methods turn a category into strings: a slash-terminated key path, or a name path
 * joined with "-". The class holds no state besides the instance, so every query reads the
 * database afresh.
 */
package cn.nordalix.collaboration.attachment;

import cn.nordalix.bizcore.db.dataobject.CategoryDao;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.sort.CategoryComparator;
import cn.nordalix.util.common.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

@Deprecated
public class CategoryManager {

    private static CategoryManager instance = null;

    private CategoryManager() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CategoryManager getInstance() {
        if (instance == null) {
            instance = new CategoryManager();
        }
        return instance;
    }

    /**
     * Asks DbManager for the session on each call instead of caching the DAO, so queries always
     * use whatever session DbManager currently holds.
     */
    public CategoryDao getCategoryDao() {
        return DbManager.getInstance().getDaoSession().getCategoryDao();
    }


    /**
     * 根据一个CategoryKey 获取其子Category 的列表
     */
    public List<Category> queryChildren(String fatherKey, int beginIndex, int size, String nameKeyWord) {
        // Callers choose the page by number, not by row, so a caller that passes a row offset
        // skips far too many rows.
        QueryBuilder<Category> builder = getCategoryDao().queryBuilder();
        if (StringUtil.isNotEmpty(nameKeyWord)) {
            // greenDAO joins the two conditions with AND. The % wrappers make LIKE match the
            // keyword anywhere in the name, so "wall" matches "Outer wall".
            builder.where(CategoryDao.Properties.Father_key.eq(fatherKey),
                CategoryDao.Properties.Name.like("%" + nameKeyWord + "%")
            );
        } else {
            builder.where(CategoryDao.Properties.Father_key.eq(fatherKey));
        }
        // beginIndex is a zero-based page number. For example, beginIndex 2 with size 20 skips 40
        // rows and returns at most 20.
        builder.offset(beginIndex * size);
        builder.limit(size);
        builder.distinct();
        return builder.list();
    }

    public Category loadCategory(String categoryKey) {
        return getCategoryDao().load(categoryKey);
    }

    public List<Category> querySortedByIds(List<Long> categoryIdList) {
        QueryBuilder<Category> builder = getCategoryDao().queryBuilder();
        builder.where(CategoryDao.Properties.Id.in(categoryIdList));
        builder.distinct();
        List<Category> categories = builder.list();
        // The query has no ORDER BY, so SQL gives the rows in no defined order; sorting in memory
        // is what fixes the order callers see.
        Collections.sort(categories, new CategoryComparator());
        return categories;
    }

    /**
     * Appends the category's own key and a slash to its stored path, so path "/a/" and key "b"
     * give "/a/b/". An unknown key gives "".
     */
    public String getCategoryPath(String categoryKey) {
        Category cat = getInstance().getCategoryDao().load(categoryKey);
        if (cat != null) {
            return cat.getPath() + cat.getKey() + "/";
        }
        return "";
    }

    /**
     * Runs one query per id, so the result keeps the input order. It keeps only the first match
     * for each id and skips ids with no row.
     */
    public List<Category> loadAllByIds(List<Long> categoryIdList) {
        List<Category> categoryList = new ArrayList<>();
        for (Long categoryId : categoryIdList) {
            QueryBuilder<Category> cdb = getCategoryDao().queryBuilder();
            cdb.where(CategoryDao.Properties.Id.eq(categoryId));
            List<Category> categories = cdb.list();
            if (categories != null && categories.size() > 0) {
                categoryList.add(categories.get(0));
            }
        }
        return categoryList;
    }

    /**
     * 根据Category 的pathNodeKeys 构造路径名的字符串
     */
    public String buildPathName(String categoryKey) {
        Category category = loadCategory(categoryKey);
        // An unknown key yields "" rather than null.
        if (category == null) {
            return "";
        }
        StringBuilder name = new StringBuilder();
        // getPathNodeKeys must not return null, because isEmpty is called on it directly.
        List<String> pathNodeKeys = category.getPathNodeKeys();
        if (!pathNodeKeys.isEmpty()) {
            // Fetches every listed category in one IN query. The names are ordered by ascending
            // id, not by their order in pathNodeKeys, and keys with no row drop out.
            QueryBuilder<Category> queryBuilder = getCategoryDao().queryBuilder();
            queryBuilder.where(CategoryDao.Properties.Key.in(pathNodeKeys));
            queryBuilder.orderAsc(CategoryDao.Properties.Id);
            List<Category> categories = queryBuilder.list();
            for (Category cat : categories) {
                // Each listed name is followed by "-" and the category's own name goes last, so
                // "A", "B" and then "C" give "A-B-C". An empty key list gives just the category's
                // name.
                name.append(cat.getName()).append("-");
            }
        }
        name.append(category.getName());
        return name.toString();
    }
}
