/*
 * Syncs category extra rows into the local database and reads them back by root category key.
 * saveCategoryExtras splits an incoming batch by delete_at: rows with a positive value are removed
 * by id, and all others are inserted or replaced. getNecessaryCategoryExtras queries every row for
 * a root key, then keeps only those whose necessary_item is 10.
 */
package cn.nordalix.bizcore.service.base.category

import android.content.Context

import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.dataobject.CategoryExtraDao
import cn.nordalix.bizcore.db.dataobject.common.CategoryExtra

class CategoryExtraServiceImpl : CategoryExtraService {
    private val categoryExtraDao: CategoryExtraDao
        get() = DbManager.getInstance().daoSession.categoryExtraDao

    override fun init(context: Context?) {

    }

    override fun saveCategoryExtras(inputList: List<CategoryExtra>) {
        // Unlike a full replace, an empty batch changes nothing, because rows absent from the
        // input are left as they are.
        if (inputList.isEmpty()) {
            return
        }
        val updateCategoryExtraList = ArrayList<CategoryExtra>()
        val deleteCategoryExtraIdList = ArrayList<Long>()
        for (categoryExtra in inputList) {
            // A row with delete_at 0 or below is upserted; a row with delete_at 5 is deleted by
            // its id.
            if (categoryExtra.delete_at > 0) {
                deleteCategoryExtraIdList.add(categoryExtra.id)
            } else {
                updateCategoryExtraList.add(categoryExtra)
            }
        }
        // Upserts run before deletes, and each runs in its own transaction.
        if (!updateCategoryExtraList.isEmpty()) {
            categoryExtraDao.insertOrReplaceInTx(updateCategoryExtraList)
        }
        if (!deleteCategoryExtraIdList.isEmpty()) {
            categoryExtraDao.deleteByKeyInTx(deleteCategoryExtraIdList)
        }
    }

    fun getCategoryExtrasByRootKey(rootCategorykey: String): List<CategoryExtra> {
        val qb = categoryExtraDao.queryBuilder()
        qb.where(CategoryExtraDao.Properties.Root_category_key.eq(rootCategorykey))
        return qb.list()
    }

    override fun getNecessaryCategoryExtras(rootCategorykey: String): List<CategoryExtra> {
        val categoryExtraList = getCategoryExtrasByRootKey(rootCategorykey)
        val result = ArrayList<CategoryExtra>()
        // Filtering is done in memory after the query, so all rows for the key are loaded first.
        for (categoryExtra in categoryExtraList) {
            if (categoryExtra.necessary_item == 10) {
                result.add(categoryExtra)
            }
        }
        return result
    }

}
