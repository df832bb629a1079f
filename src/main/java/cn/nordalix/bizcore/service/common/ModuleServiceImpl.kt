/*
 * Keeps the module list in a local table behind CombineModuleDao and answers lookups against it.
 * saveModules replaces the whole table, and the other methods query by app name, app id, source
 * and source id, or primary key. The single-result lookups differ: some take the first row of a
 * list, some use unique(), and getAppName loads by primary key. The name and id mappings run one
 * single lookup per input element.
 */
package cn.nordalix.bizcore.service.common

import android.content.Context

import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.dataobject.CombineModuleDao
import cn.nordalix.bizcore.db.dataobject.combine.CombineModule
import cn.nordalix.util.common.ListUtils

class ModuleServiceImpl : ModuleService {

    private val combineModuleDao: CombineModuleDao
        get() = DbManager.getInstance().daoSession.combineModuleDao

    override fun hasCategoryRecognitionModule(): Boolean {
        val queryBuilder = combineModuleDao.queryBuilder()
        queryBuilder.where(CombineModuleDao.Properties.App_name.eq("categoryrecognition"))
        // limit(1) lets the existence check stop at the first matching row.
        queryBuilder.limit(1)
        val res = queryBuilder.list()
        return res.isNotEmpty()
    }

    override fun saveModules(moduleList: List<CombineModule>) {
        // The delete runs before the empty check, so an empty list clears the table.
        combineModuleDao.deleteAll()
        if (ListUtils.isEmpty(moduleList)) {
            return
        }
        combineModuleDao.insertOrReplaceInTx(moduleList)
    }

    override fun getAppIdsByAppNames(appNames: List<String>): List<Long> {
        val qb = combineModuleDao.queryBuilder()
        // Rows come back in database order, not input order; names with no module add nothing.
        qb.where(CombineModuleDao.Properties.App_name.`in`(appNames))
        val modules = qb.list()
        return modules.map { it.app_id }
    }

    override fun hasSourceTwoModules(): Boolean {
        val queryBuilder = combineModuleDao.queryBuilder()
        queryBuilder.where(CombineModuleDao.Properties.Source.eq(2))
        queryBuilder.limit(1)
        val res = queryBuilder.list()
        return res.isNotEmpty()
    }

    override fun getModulesByAppNames(appNames: List<String>): List<CombineModule> {
        val qb = combineModuleDao.queryBuilder()
        qb.where(CombineModuleDao.Properties.App_name.`in`(appNames))
        return qb.list()
    }

    override fun getModulesByAppIds(follows: List<Long>): List<CombineModule> {
        val res = mutableListOf<CombineModule>()
        // map is used only for its side effect. Output order follows the input, and ids with no
        // module are skipped. unique() throws if several rows share an app id.
        follows.map {
            it->
            val builder = combineModuleDao.queryBuilder()
            builder.where(CombineModuleDao.Properties.App_id.eq(it))
            builder.unique()?.let { res.add(it) }
        }
        return res
    }

    override fun getModuleBySource(source: Int, sourceId: Long): CombineModule? {
        val qb = combineModuleDao.queryBuilder()
        qb.where(CombineModuleDao.Properties.Source.eq(source))
        qb.where(CombineModuleDao.Properties.Source_id.eq(sourceId))
        val result = qb.list()
        // No ordering is applied, so with several matches the first row returned is used.
        return if (result.isEmpty()) null else result[0]
    }

    override fun getModuleByAppName(appName: String): CombineModule? {
        val qb = combineModuleDao.queryBuilder()
        // Only rows with source 1 are searched, so a module stored under another source is not
        // found by name.
        qb.where(CombineModuleDao.Properties.Source.eq(1))
        qb.where(CombineModuleDao.Properties.App_name.eq(appName))
        return qb.list().firstOrNull()
    }

    override fun getModuleByAppId(appId: Long): CombineModule? {
        val qb = combineModuleDao.queryBuilder()
        // A one-element in() behaves like eq; unique() returns null on no match and throws on
        // several.
        qb.where(CombineModuleDao.Properties.App_id.`in`(*arrayOf<Any>(appId)))
        return qb.unique()
    }

    override fun getAppName(appId: Long): String {
        // This loads by primary key, unlike getModuleByAppId, which queries the App_id column; a
        // missing row gives an empty string.
        val module = combineModuleDao.load(appId)
        return if (module != null) module.app_name else ""
    }

    override fun getAllModules(): List<CombineModule> {
        return combineModuleDao.loadAll()
    }

    override fun getAppNamesByAppIds(appIds: List<Long>): List<String> {
        val res = mutableListOf<String>()
        // Each id costs one query, and ids with no module are skipped, so the output can be
        // shorter than the input and positions may not line up.
        appIds.map {
            val module = this.getModuleByAppId(it)
            module?.let {
                res.add(it.app_name)
            }
        }
        return res
    }

    override fun init(context: Context) {

    }
}
