/*
 * Reads and writes CheckItem rows, keyed by their string Key, through the shared greenDAO session,
 * and uses CategoryBaseService for category data. listByCategoriesAndName first turns category
 * keys into category ids through queryCategories. It then matches items on Root_category_id, with
 * an optional LIKE filter on the name. getFullNameByKey joins the category path name with the item
 * name.
 */
package cn.nordalix.bizcore.service.base;

import android.content.Context;
import android.text.TextUtils;

import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.session.SqlUtils;
import cn.nordalix.bizcore.db.dataobject.CheckItemDao;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.bizcore.entity.condition.CategoryFilterCondition;
import cn.nordalix.bizcore.service.base.category.CategoryBaseService;
import cn.nordalix.bizcore.sort.CheckItemComparator;
import cn.nordalix.util.common.ListUtils;

import framework.service.core.api.locator.ServiceLocator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.query.QueryBuilder;

public class CheckItemServiceImpl implements CheckItemService {
    /**
     * Looked up once at construction and used only by getFullNameByKey.
     */
    private CategoryBaseService categoryService = ServiceLocator.getInstance().getService(CategoryBaseService.class);
    private CheckItemDao getDao() {
        return DbManager.getInstance().getDaoSession().getCheckItemDao();
    }

    @Override
    public List<CheckItem> listByCategoryKeys(List<String> categoryKeys) {
        QueryBuilder qb = getDao().queryBuilder();
        // Matches items whose category key is one of categoryKeys, through SqlUtils.buildInClause.
        qb.where(SqlUtils.buildInClause(qb, CheckItemDao.Properties.Category_key, categoryKeys));
        return qb.build().list();
    }

    @Override
    public List<CheckItem> listByKeys(List<String> checkItemKeys) {
        QueryBuilder qb = getDao().queryBuilder();
        qb.where(SqlUtils.buildInClause(qb, CheckItemDao.Properties.Key, checkItemKeys));
        return qb.build().list();
    }

    @Override
    public List<CheckItem> listByCategoryKey(String categoryKey) {
        QueryBuilder<CheckItem> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(CheckItemDao.Properties.Category_key.eq(categoryKey));
        List<CheckItem> list = queryBuilder.list();
        // An empty result skips sorting; otherwise CheckItemComparator sets the order.
        if (!ListUtils.isEmpty(list)) {
            //排序
            Collections.sort(list, new CheckItemComparator());
        }
        return list;
    }

    @Override
    public CheckItem findByKey(String key) {
        QueryBuilder<CheckItem> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(CheckItemDao.Properties.Key.eq(key));
        // unique() returns null when no row has this key and throws if more than one does.
        return queryBuilder.unique();
    }

    @Override
    public void saveOrDelete(List<CheckItem> checkItemList) {

        if (checkItemList == null || checkItemList.isEmpty()) {
            return;
        }

        List<CheckItem> saveList = new ArrayList<>();
        List<String> deleteList = new ArrayList<>();

        //分出保存和删除
        for (CheckItem checkItem : checkItemList) {
            // Deletes are collected by Key, which matches the DAO's string primary key that load
            // uses in getPathByKey.
            if (checkItem.getDelete_at() > 0) {
                deleteList.add(checkItem.getKey());
            } else {
                saveList.add(checkItem);
            }
        }

        //插入或者更新
        if (saveList.size() > 0) {
            getDao().insertOrReplaceInTx(saveList);
        }

        //删除
        if (deleteList.size() > 0) {
            // Deletes run after the upserts, so a key that is both live and deleted in one batch
            // is removed.
            getDao().deleteByKeyInTx(deleteList);
        }
    }

    @Override
    public List<CheckItem> listByCategoriesAndName(List<String> categoryKeys, String name) {
        CategoryFilterCondition condition = new CategoryFilterCondition();
        condition.setCategoryKeyList(categoryKeys);
        // Looks up the categories by key to collect their ids, which are then compared with each
        // item's Root_category_id.
        List<Category> categoryList = ServiceLocator.getInstance().getService(CategoryBaseService.class).queryCategories(condition);
        Set<Long> rootCategoryIdSet = new HashSet<>();
        for (Category category : categoryList) {
            rootCategoryIdSet.add(category.getId());
        }
        QueryBuilder qb = getDao().queryBuilder();
        qb.where(SqlUtils.buildInClause(qb, CheckItemDao.Properties.Root_category_id, rootCategoryIdSet));
        if (!TextUtils.isEmpty(name)) {
            // The name filter applies only when a name is given, and likePattern builds the
            // pattern.
            qb.where(CheckItemDao.Properties.Name.like(SqlUtils.likePattern(name, "")));
        }
        return qb.list();
    }

    @Override
    public String getPathByKey(String key) {
        CheckItem checkItem = getDao().load(key);
        if (checkItem != null) {
            // Appends the key and a slash to the stored path, so path "/a/" with key "b" gives
            // "/a/b/"; a missing item gives an empty string.
            return checkItem.getPath() + key + "/";
        }
        return "";
    }

    @Override
    public String getFullNameByKey(String key) {
        CheckItem checkItem = findByKey(key);
        if (checkItem == null) {
            return "";
        }
        // A category path name "Lobby" and an item named "Door" give "Lobby-Door".
        return categoryService.getPathNameByKey(checkItem.getCategory_key()) + "-" + checkItem.getName();
    }

    @Override
    public void init(Context context) {

    }
}
