package cn.nordalix.bizcore.helper

import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.bizcore.service.common.GroupYzkfrSettingService

/**
 * module tools
 */
object ModuleCodeHelper {
    /**
     * Base codes come first, then the single-code modules. Codes from getSpecialModuleCodes are
     * not included.
     */
    fun getAllModuleCodes(): List<Int> {
        val moduleCodes = ArrayList<Int>()
        moduleCodes.addAll(ModuleCodeHelper.getBaseModuleCodes())
        moduleCodes.add(29) // safety_inspect
        moduleCodes.add(32) // quality_inspect
        moduleCodes.add(33) // working_log
        moduleCodes.add(34) // visual_progress
        moduleCodes.add(35) // temporary_inspection
        moduleCodes.add(36) // design_inspect
        moduleCodes.add(38) // property_inspect
        return moduleCodes
    }

    fun getSpecialModuleCodes(): List<Int> {
        val moduleCodes = ArrayList<Int>()
        moduleCodes.add(26) // rhyf
        moduleCodes.add(28) // fhys
        moduleCodes.add(30) // cjcy
        moduleCodes.add(31) // gdkf
        return moduleCodes
    }

    fun getBaseModuleCodes(): List<Int> {
        val moduleCodes = ArrayList<Int>()
        moduleCodes.add(21)
        moduleCodes.add(22)
        moduleCodes.add(23)
        moduleCodes.add(24)
        moduleCodes.add(25)
        moduleCodes.add(27)
        return moduleCodes
    }

    /**
     * Only code 31 can have this setting. Throws if there is no current team, since currentTeam is
     * asserted non-null.
     */
    fun isGroupYzkfrEnabled(moduleCode: Int): Boolean {
        if (moduleCode != 31) {
            return false
        }
        val teamId = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TeamService::class.java).currentTeam!!.id
        return com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(GroupYzkfrSettingService::class.java).isYzkfrEnabled(teamId)
    }

    /**
     * Code 26 is always enabled and 31 follows the current team's setting, as in
     * isGroupYzkfrEnabled; every other code returns false.
     */
    fun isModuleEnabled(moduleCode: Int): Boolean {
        return when (moduleCode) {
            26 -> true
            31 -> {
                val teamId = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TeamService::class.java).currentTeam!!.id
                com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(GroupYzkfrSettingService::class.java).isYzkfrEnabled(teamId)
            }
            else -> false
        }
    }

    /**
     * Whether the task type hands houses over to their owners with an inspection report (move-in
     * inspection, 26).
     */
    fun isReceiveCategoryCls(moduleCode: Int): Boolean = moduleCode == 26

    /**
     * Whether the task type is household acceptance (28), whose houses are audited rather than repaired.
     */
    fun isContractHouse(moduleCode: Int): Boolean = moduleCode == 28

    /**
     * Whether the house statistics of the task type show the repair progress in detail (the handover
     * types).
     */
    fun shouldShowDetailProgress(moduleCode: Int): Boolean = isReceiveCategoryCls(moduleCode)
}
