/*
 * Declares an ARouter provider for editing descriptions. It reads description items and strings
 * from a Bundle, tells whether a description is editable or required, and syncs descriptions for a
 * project through a CommonDescCallback.
 */
package cn.nordalix.bizcore.service.define

import android.os.Bundle
import cn.nordalix.bizcore.entity.biz.BasicItemEntity
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import com.alibaba.android.arouter.facade.template.IProvider

interface EditDescService : IProvider {
    fun getDescItemPair(bundle: Bundle): Pair<Boolean, BasicItemEntity>?

    fun syncDescription(moduleName: String, projectId: Long, flag: Int, callback: CommonBizHttpService.CommonDescCallback)

    fun getDescriptions(bundle: Bundle?, basicItem: BasicItemEntity?): List<String>

    fun isDescEditable(bundle: Bundle): Boolean

    fun isDescRequired(bundle: Bundle): Boolean

    fun getDescItems(bundle: Bundle): List<BasicItemEntity>?
}
