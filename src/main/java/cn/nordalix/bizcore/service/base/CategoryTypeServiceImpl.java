/*
 * Stores CategoryType rows in greenDAO through the shared DbManager session. saveOrDelete splits a
 * batch by Delete_at into upserts and deletes by Id. The read methods load one row by key or list
 * a group ordered by Order_by.
 */
package cn.nordalix.bizcore.service.base;

import android.content.Context;

import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.dataobject.CategoryTypeDao;
import cn.nordalix.bizcore.db.dataobject.common.CategoryType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class CategoryTypeServiceImpl implements CategoryTypeService {

    private CategoryTypeDao getDao() {
        return DbManager.getInstance().getDaoSession().getCategoryTypeDao();
    }

    @Override
    public void saveOrDelete(List<CategoryType> categoryTypeList) {

        if (categoryTypeList == null || categoryTypeList.isEmpty()) {
            return;
        }

        List<CategoryType> saveList = new ArrayList<>();
        List<Long> deleteList = new ArrayList<>();

        //分出保存和删除
        for (CategoryType categoryType : categoryTypeList) {
            // A positive Delete_at means remove, and the rest are inserted or replaced by Id.
            // Deletes run last, so an Id that is in both groups ends up deleted.
            if (categoryType.getDelete_at() > 0) {
                deleteList.add(categoryType.getId());
            } else {
                saveList.add(categoryType);
            }
        }

        //插入或者更新
        if (saveList.size() > 0) {
            getDao().insertOrReplaceInTx(saveList);
        }

        //删除
        if (deleteList.size() > 0) {
            getDao().deleteByKeyInTx(deleteList);
        }

    }

    @Override
    public CategoryType findById(Long id) {
        // load returns null when no row has this key.
        return getDao().load(id);
    }

    @Override
    public List<CategoryType> listByGroupId(long groupId) {

        // 获取巡检项分类
        QueryBuilder qb = getDao().queryBuilder();
        qb.where(CategoryTypeDao.Properties.Group_id.eq(groupId));
        // Rows come back in ascending Order_by.
        qb.orderAsc(CategoryTypeDao.Properties.Order_by);
        return qb.list();
    }



    @Override
    public void init(Context context) {
    }
}
