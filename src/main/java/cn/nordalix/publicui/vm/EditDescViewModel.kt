/*
 * Gives a description-editing screen access to an EditDescService that ARouter finds lazily at
 * servicePath. Every property calls the service again with queryArgs on each read, so nothing is
 * cached here.
 */
package cn.nordalix.publicui.vm

import android.os.Bundle
import androidx.lifecycle.ViewModel
import cn.nordalix.bizcore.entity.biz.BasicItemEntity
import cn.nordalix.bizcore.service.define.EditDescService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService

class EditDescViewModel(private val servicePath: String, private val queryArgs: Bundle) : ViewModel() {
    private val editDescService: EditDescService by lazy {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build(servicePath).navigation() as EditDescService
    }

    val basicItems: List<BasicItemEntity>?
        get() = editDescService.getDescItems(queryArgs)

    /**
     * A null pair from the service becomes (false, null), so callers never see null.
     */
    val selectedItemState: Pair<Boolean, BasicItemEntity?>
        get() = editDescService.getDescItemPair(queryArgs) ?: Pair(false, null)

    val isCommonDescAvailable: Boolean
        get() = editDescService.isDescEditable(queryArgs)

    /**
     * Backed by the service's isDescRequired result.
     */
    val isItemSelectable: Boolean
        get() = editDescService.isDescRequired(queryArgs)

    fun getDescriptionsFor(entity: BasicItemEntity?): List<String> {
        return editDescService.getDescriptions(queryArgs, entity)
    }

    /**
     * Forwards keyword, groupType and orderBy; the result arrives through commonDescCallback, not
     * as a return value.
     */
    fun fetchCommonDescs(keyword: String, groupType: Long, orderBy: Int, commonDescCallback: CommonBizHttpService.CommonDescCallback) {
        editDescService.syncDescription(keyword, groupType, orderBy, commonDescCallback)
    }
}
