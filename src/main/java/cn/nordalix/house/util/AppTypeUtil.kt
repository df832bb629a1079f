package cn.nordalix.house.util

import cn.nordalix.house.category.TaskTypeMapper

/**
 * The category classes (task types) of a module: without a name those of the module the user is in,
 * else those of the named module app(s), a comma-separated list such as "fhys,rhyf".
 */
object AppTypeUtil {

    @JvmStatic
    @JvmOverloads
    fun listCategoryClsByModule(moduleAppNames: String? = null): List<Int> {
        if (moduleAppNames == null) {
            return TaskTypeMapper.getCurrentTypeIds()
        }
        return moduleAppNames.split(",").flatMap { TaskTypeMapper.getIdsByTypeKey(it) }
    }
}
