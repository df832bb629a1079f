/*
 * Declares the provider contract for reading and saving one boolean setting per group.
 */
package cn.nordalix.bizcore.service.common

import com.alibaba.android.arouter.facade.template.IProvider

interface GroupYzkfrSettingService: IProvider {
    fun isYzkfrEnabled(groupId: Long): Boolean

    fun saveYzkfrSetting(groupId: Long, res: Boolean)
}
