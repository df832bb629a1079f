/*
 * Stores and queries categories in the local greenDAO table. Each category keeps its ancestor keys
 * in path, separated by "/". The naming method loads each ancestor by key to read its name, and
 * the full-path method appends the category's own key to path. queryCategories hands a fresh query
 * builder to applyFilter, which adds one condition per filled filter field; greenDAO joins
 * repeated where calls with AND. The root-key filter calls queryCategories again to turn keys into
 * ids. Every call fetches the DAO from the DbManager singleton, so the class holds no state.
 */
package cn.nordalix.bizcore.service.base.category;

import android.content.Context;
import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.CategoryDao;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.session.SqlUtils;
import cn.nordalix.bizcore.entity.condition.CategoryFilterCondition;
import cn.nordalix.util.common.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class CategoryBaseServiceImpl implements CategoryBaseService {
    @Override
    public void init(Context context) {

    }

    /**
     * The DAO is looked up on every call, so the current DbManager session is always used.
     */
    private CategoryDao getCategoryDao() {
        return DbManager.getInstance().getDaoSession().getCategoryDao();
    }

    @Override
    public Category loadByKey(String key) {
        return getCategoryDao().load(key);
    }

    @Override
    public String getPathNameByKey(String key) {
        Category category = loadByKey(key);
        return buildPathName(category);
    }

    @Override
    public void saveOrDeleteCategories(List<Category> categories) {
        // A null or empty list writes nothing.
        if(categories==null||categories.isEmpty())
            return;

        List<Category> categoriesWillSave = new ArrayList<>();
        List<String> categoryKeysWillDelete = new ArrayList<>();//删除本地已保存的 更新后删除的 类别
        // A positive delete_at marks a row for removal, while zero or a negative value keeps it.
        // For example, delete_at 0 is saved and delete_at 5 is deleted by key.
        for (Category edt : categories) {
            //根据delete_at来删除本地原来存的数据
            if (edt.getDelete_at() > 0) {
                categoryKeysWillDelete.add(edt.getKey());
            } else {
                categoriesWillSave.add(edt);
            }
        }
        // Saves run before deletes, each in its own transaction. If one key arrives once with
        // delete_at 0 and once with delete_at 3, it is inserted and then deleted, so the delete
        // wins.
        if (categoriesWillSave.size() > 0) {
            getCategoryDao().insertOrReplaceInTx(categoriesWillSave);
        }
        if(categoryKeysWillDelete.size()>0){
            getCategoryDao().deleteByKeyInTx(categoryKeysWillDelete);
        }
    }


    @Override
    public String getFullPathByKey(String key) {
        Category category = getCategoryDao().load(key);
        // Appends the own key and a slash to the ancestor path. For example, path "a/b/" and key
        // "c" give "a/b/c/".
        return category != null ? category.getPath() + category.getKey() + "/" : "";
    }

    @Override
    public String buildPathName(Category category) {
        if (category == null)
            return "";
        // Every ancestor key in path must be stored locally, because the name is read from the
        // loaded row without a null check. Empty pieces from leading or doubled slashes are
        // skipped. For example, path "/a/b/" with names A, B and own name C gives "A-B-C".
        List<String> keyPath = Arrays.asList(category.getPath().split("/"));

        StringBuilder result = new StringBuilder();
        for (String key : keyPath) {
            if (!TextUtils.isEmpty(key)) {
                result.append(loadByKey(key).getName());
                result.append("-");
            }
        }
        result.append(category.getName());
        return result.toString();
    }

    @Override
    public List<Category> queryCategories(CategoryFilterCondition categoryFilterCondition) {

        QueryBuilder<Category> queryBuilder = getCategoryDao().queryBuilder();
        applyFilter(queryBuilder, categoryFilterCondition);
        return queryBuilder.list();
    }

    /**
     * Each filled field adds one condition, and all conditions are ANDed. An empty condition
     * therefore leaves the query unfiltered and returns every category.
     */
    private void applyFilter(QueryBuilder<Category> queryBuilder, CategoryFilterCondition categoryFilterCondition) {

        if (!TextUtils.isEmpty(categoryFilterCondition.getFatherKey())) {
            queryBuilder.where(CategoryDao.Properties.Father_key.eq(categoryFilterCondition.getFatherKey()));
        }

        if (!ListUtils.isEmpty(categoryFilterCondition.getFatherKeyList())) {
            queryBuilder.where(CategoryDao.Properties.Father_key.in(categoryFilterCondition.getFatherKeyList()));
        }

        if (!TextUtils.isEmpty(categoryFilterCondition.getCategoryKey())) {
            queryBuilder.where(CategoryDao.Properties.Key.eq(categoryFilterCondition.getCategoryKey()));
        }

        if (!ListUtils.isEmpty(categoryFilterCondition.getCategoryKeyList())) {
            queryBuilder.where(SqlUtils.buildInClause(queryBuilder, CategoryDao.Properties.Key, categoryFilterCondition.getCategoryKeyList()));
        }

        if (!TextUtils.isEmpty(categoryFilterCondition.getCategoryKeyInPath())) {
            // Path holds only ancestor keys (getFullPathByKey appends the own key), so this
            // matches categories that lie below the given key.
            queryBuilder.where(CategoryDao.Properties.Path.like(SqlUtils.likePattern(categoryFilterCondition.getCategoryKeyInPath(), "/")));
        }

        if (!ListUtils.isEmpty(categoryFilterCondition.getCategoryKeyInPathList())) {
            // The per-key path matches are ORed into one group, and that group is ANDed with the
            // other filters.
            List<WhereCondition> conditions = new ArrayList<>();
            for (String key : categoryFilterCondition.getCategoryKeyInPathList()) {
                conditions.add(CategoryDao.Properties.Path.like(SqlUtils.likePattern(key, "/")));
            }
            // whereOr takes two fixed conditions plus an array, so the count decides the call. For
            // example, three keys give whereOr(c0, c1, [c2]), while one key uses a plain where.
            if (conditions.size() == 1) {
                queryBuilder.where(conditions.get(0));
            } else if (conditions.size() == 2) {
                queryBuilder.whereOr(conditions.get(0), conditions.get(1));
            } else {
                WhereCondition[] and = new WhereCondition[conditions.size() - 2];
                for (int i = 2; i < conditions.size(); i++) {
                    and[i - 2] = conditions.get(i);
                }
                queryBuilder.whereOr(conditions.get(0), conditions.get(1), and);
            }
        }
        // true selects node_status 1, false selects 0, and null adds no filter.
        if (categoryFilterCondition.getLeaf() != null) {
            if (categoryFilterCondition.getLeaf()) {
                queryBuilder.where(CategoryDao.Properties.Node_status.eq(1));
            } else {
                queryBuilder.where(CategoryDao.Properties.Node_status.eq(0));
            }
        }
        // Only null skips this filter. An empty string still adds a LIKE clause, unlike the key
        // fields, which are checked with TextUtils.isEmpty.
        if (categoryFilterCondition.getSearchText() != null) {
            queryBuilder.where(CategoryDao.Properties.Name.like(SqlUtils.likePattern(categoryFilterCondition.getSearchText(), "")));
        }

        // Root keys are first turned into ids by a nested query. If none of those keys exist, the
        // query matches no category.
        if (!ListUtils.isEmpty(categoryFilterCondition.getRootCategoryKeyList())) {
            CategoryFilterCondition cfc = new CategoryFilterCondition();
            cfc.setCategoryKeyList(categoryFilterCondition.getRootCategoryKeyList());
            List<Category> categoryList = queryCategories(cfc);
            if (!ListUtils.isEmpty(categoryList)) {
                // Only roots actually stored contribute ids. For example, keys "r1" and "r2" with
                // only "r1" stored restrict the query to r1's id.
                List<Long> rootCategoryIdList = new ArrayList<>();
                for (Category category : categoryList) {
                    rootCategoryIdList.add(category.getId());
                }
                if (!ListUtils.isEmpty(rootCategoryIdList)) {
                    queryBuilder.where(CategoryDao.Properties.Root_category_id.in(rootCategoryIdList));
                }
            } else {
                queryBuilder.where(new WhereCondition.StringCondition("0 = 1"));
            }
        }

        // Matches categories by numeric id rather than by string key.
        if (!ListUtils.isEmpty(categoryFilterCondition.getCategoryIdList())) {
            queryBuilder.where(CategoryDao.Properties.Id.in(categoryFilterCondition.getCategoryIdList()));
        }
    }

}
