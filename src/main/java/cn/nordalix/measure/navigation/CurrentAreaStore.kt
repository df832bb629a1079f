/*
 * Stores one current area id per project in the "measure_sp" preferences, under a name that
 * includes the project id.
 */
package cn.nordalix.measure.navigation

import cn.nordalix.bizbase.util.SharedPrefs
import common.base.constant.BizConstant

object CurrentAreaStore {
    fun saveCurrentAreaId(projectId: Long, currentAreaId: Long) {
        val key = "measure_current_area_id_$projectId"
        SharedPrefs.getInstance()
            .putCustomLong("measure_sp", key, currentAreaId)
    }

    fun getCurrentAreaId(projectId: Long): Long {
        val key = "measure_current_area_id_$projectId"
        // A project with nothing saved yields BizConstant.LONG_INVALID_NUMBER; the key must match
        // the one used when saving.
        return SharedPrefs.getInstance()
            .getCustomLong("measure_sp", key, BizConstant.LONG_INVALID_NUMBER)
    }
}
