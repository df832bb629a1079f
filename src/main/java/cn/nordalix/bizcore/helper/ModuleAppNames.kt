/*
 * Maps module codes to module app names and sorts names into a primary group and a secondary
 * group. Each list is rebuilt on every call, so each is-check allocates a new list. A name from
 * getModuleAppNameByCode need not fall in either group: "collaboration" (60) is in neither, and an
 * unknown code yields an empty string that both checks reject.
 */
package cn.nordalix.bizcore.helper

/**
 * 模块名
 */
object ModuleAppNames {
    fun getPrimaryModuleAppNames(): List<String> {
        val result = ArrayList<String>()
        result.add("gcgl")//工程管理
        result.add("safety_inspect")//安全巡检
        result.add("working_log")//工作日志
        result.add("visual_progress")//进度管理
        result.add("quality_inspect")//科技云检
        result.add("temporary_inspection")//临时检查
        result.add("design_inspect")//深度报告
        result.add("property_inspect")// 物业验房
        return result
    }

    fun getSecondaryModuleAppNames(): List<String> {
        val result = ArrayList<String>()
        // "ydyf" is in the secondary list, but no code in getModuleAppNameByCode maps to it.
        result.add("ydyf") //月度用房
        result.add("cjcy")  //参建抽样
        result.add("fhys")  //分户验收
        result.add("gdkf")  //工地开放
        result.add("rhyf")  //入户用房
        return result
    }

    /**
     * The check is an exact, case-sensitive string match.
     */
    fun isSecondaryModuleApp(moduleAppName: String): Boolean {
        return getSecondaryModuleAppNames().contains(moduleAppName)
    }

    fun isPrimaryModuleApp(moduleAppName: String): Boolean {
        return getPrimaryModuleAppNames().contains(moduleAppName)
    }

    /**
     * Codes 21 to 25 and 27 all give "gcgl", so a name cannot be traced back to a single code; a
     * code such as 37 falls to the else branch and gives "".
     */
    fun getModuleAppNameByCode(moduleCode: Int): String {
        return when (moduleCode) {
            21,
            22,
            23,
            24,
            25,
            27 -> "gcgl"
            // Codes 26, 28, 30 and 31 give secondary names; every other mapped code except 60
            // gives a primary name.
            26 -> "rhyf"
            28 -> "fhys"
            29 -> "safety_inspect"
            30 -> "cjcy"
            31 -> "gdkf"
            32 -> "quality_inspect"
            33 -> "working_log"
            34 -> "visual_progress"
            35 -> "temporary_inspection"
            36 -> "design_inspect"
            38 -> "property_inspect"
            60 -> "collaboration"
            else -> ""
        }
    }
}
