/*
 * Syncs label classes, labels and label mappings into greenDAO tables and answers lookups over
 * them. The three save methods share one pattern: entries whose delete_at is positive are removed
 * by id, and the rest are inserted or replaced. Every lookup keeps only rows with status true, so
 * inactive rows stay stored but never returned. Each DAO is taken from DbManager's current session
 * on every access.
 */
package cn.nordalix.bizcore.service.base

import android.content.Context
import android.text.TextUtils

import cn.nordalix.bizcore.db.dataobject.CategoryLabelClsDao
import cn.nordalix.bizcore.db.dataobject.CategoryLabelDao
import cn.nordalix.bizcore.db.dataobject.CategoryLabelMapDao
import cn.nordalix.bizcore.db.dataobject.common.CategoryLabel
import cn.nordalix.bizcore.db.dataobject.common.CategoryLabelCls
import cn.nordalix.bizcore.db.dataobject.common.CategoryLabelMap
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.util.common.ListUtils

class CategoryLabelServiceImpl : CategoryLabelService {
    /**
     * Resolved on each access, so these follow whichever session DbManager holds at the time.
     */
    private val labelClsDao: CategoryLabelClsDao
        get() = DbManager.getInstance().daoSession.categoryLabelClsDao

    private val labelDao: CategoryLabelDao
        get() = DbManager.getInstance().daoSession.categoryLabelDao

    private val labelMapDao: CategoryLabelMapDao
        get() = DbManager.getInstance().daoSession.categoryLabelMapDao

    /**
     * E.g. ids 1 (delete_at 0) and 2 (delete_at 5) save 1 and delete 2; null or empty input does
     * nothing.
     */
    override fun saveLabelClasses(labelClses: List<out CategoryLabelCls>?) {
        if (labelClses != null && !labelClses.isEmpty()) {
            val needSaveList = ArrayList<CategoryLabelCls>()
            val delList = ArrayList<Long>()
            for (categoryLabelCls in labelClses) {
                if (categoryLabelCls.delete_at > 0) {
                    delList.add(categoryLabelCls.id)
                } else {
                    needSaveList.add(categoryLabelCls)
                }
            }
            if (needSaveList.size > 0) {
                // Saves run before deletes, in separate transactions, so an id that appears both
                // live and deleted in one batch ends up deleted.
                labelClsDao.insertOrReplaceInTx(needSaveList)
            }
            if (delList.size > 0) {
                labelClsDao.deleteByKeyInTx(delList)
            }
        }
    }

    /**
     * Returns null, not an empty list, for null or empty rootMappeds; otherwise returns the active
     * mappings whose root mapping is in the list and whose class matches.
     */
    override fun findMapsByRootMapped(rootMappeds: List<String>?, clsId: Long?): List<CategoryLabelMap>? {
        if (ListUtils.isEmpty(rootMappeds)) {
            return null
        }
        var qb = labelMapDao.queryBuilder()
        qb.where(CategoryLabelMapDao.Properties.Root_mapped.`in`(rootMappeds))
        qb.where(CategoryLabelMapDao.Properties.Label_cls_id.eq(clsId))
        qb.where(CategoryLabelMapDao.Properties.Status.eq(true))
        return qb.build().list()
    }

    override fun findLabelMapByMappedId(mappedId: Long, labelType: String): CategoryLabelMap? {
        var qb = labelMapDao.queryBuilder()
        qb.where(CategoryLabelMapDao.Properties.Mapped.eq(mappedId))
        qb.where(CategoryLabelMapDao.Properties.Label_type.eq(labelType))
        qb.where(CategoryLabelMapDao.Properties.Status.eq(true))
        val list = qb.build().list()
        // With no ordering set, several matching rows leave the choice to the database; only the
        // first one is used.
        return if (list.isEmpty()) null else list.get(0)
    }

    override fun getLabelsByClsId(clsId: Long): List<CategoryLabel> {
        var qb = labelDao.queryBuilder()
        qb.where(CategoryLabelDao.Properties.Label_cls_id.eq(clsId))
        qb.where(CategoryLabelDao.Properties.Status.eq(true))
        return qb.build().list()
    }

    override fun getLabelClassesByGroupId(groupId: Long): List<CategoryLabelCls> {
        var qb = labelClsDao.queryBuilder()
        qb.where(CategoryLabelClsDao.Properties.Group_id.eq(groupId))
        qb.where(CategoryLabelClsDao.Properties.Status.eq(true))
        return qb.build().list()
    }

    /**
     * Same split as saveLabelClasses, applied to mappings.
     */
    override fun saveLabelMaps(labelMaps: List<out CategoryLabelMap>?) {
        if (labelMaps != null && !labelMaps.isEmpty()) {
            val needSaveList = ArrayList<CategoryLabelMap>()
            val delList = ArrayList<Long>()
            for (categoryLabelMap in labelMaps) {
                if (categoryLabelMap.delete_at > 0) {
                    delList.add(categoryLabelMap.id)
                } else {
                    needSaveList.add(categoryLabelMap)
                }
            }
            if (needSaveList.size > 0) {
                labelMapDao.insertOrReplaceInTx(needSaveList)
            }
            if (delList.size > 0) {
                labelMapDao.deleteByKeyInTx(delList)
            }
        }
    }

    /**
     * Same split as saveLabelClasses, applied to labels.
     */
    override fun saveLabels(labels: List<out CategoryLabel>?) {
        if (labels != null && !labels.isEmpty()) {
            val needSaveList = ArrayList<CategoryLabel>()
            val delList = ArrayList<Long>()
            for (categoryLabel in labels) {
                if (categoryLabel.delete_at > 0) {
                    delList.add(categoryLabel.id)
                } else {
                    needSaveList.add(categoryLabel)
                }
            }
            if (needSaveList.size > 0) {
                labelDao.insertOrReplaceInTx(needSaveList)
            }
            if (delList.size > 0) {
                labelDao.deleteByKeyInTx(delList)
            }
        }
    }

    /**
     * A null or empty mappedPrefix adds no prefix condition, so mappings with any prefix qualify;
     * checkItemKey is compared with the same mapped column that findLabelMapByMappedId matches
     * with a Long.
     */
    override fun findLabelMap(checkItemKey: String, mappedPrefix: String?, labelType: String, clsId: Long): CategoryLabelMap? {
        var qb = labelMapDao.queryBuilder()
        qb.where(CategoryLabelMapDao.Properties.Mapped.eq(checkItemKey))
        qb.where(CategoryLabelMapDao.Properties.Label_cls_id.eq(clsId))
        qb.where(CategoryLabelMapDao.Properties.Label_type.eq(labelType))
        if (!TextUtils.isEmpty(mappedPrefix)) {
            qb.where(CategoryLabelMapDao.Properties.Mapped_prefix.eq(mappedPrefix))
        }
        qb.where(CategoryLabelMapDao.Properties.Status.eq(true))
        val list = qb.build().list()
        return if (list.isEmpty()) null else list.get(0)
    }

    /**
     * A null labelId returns null; the prefix and root filters apply only when non-empty, while
     * labelType and active status always apply.
     */
    override fun findLabelMaps(labelId: Long?, mappedPrefix: String?, labelType: String, rootMappedId: String?): List<CategoryLabelMap>? {
        if (labelId == null) {
            return null
        }
        var qb = labelMapDao.queryBuilder()
        qb.where(CategoryLabelMapDao.Properties.Label_id.eq(labelId))
        if (!TextUtils.isEmpty(mappedPrefix)) {
            qb.where(CategoryLabelMapDao.Properties.Mapped_prefix.eq(mappedPrefix))
        }
        if (!TextUtils.isEmpty(rootMappedId)) {
            qb.where(CategoryLabelMapDao.Properties.Root_mapped.eq(rootMappedId))
        }
        qb.where(CategoryLabelMapDao.Properties.Label_type.eq(labelType))
        qb.where(CategoryLabelMapDao.Properties.Status.eq(true))
        return qb.build().list()
    }

    override fun init(context: Context) {

    }
}
