package cn.nordalix.publicui.vm

import android.os.Bundle
import androidx.lifecycle.ViewModel
import cn.nordalix.bizcore.entity.biz.BasicItemEntity
import cn.nordalix.bizcore.service.define.EditDescService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService

class EditDescViewModel(private val servicePath: String, private val queryArgs: Bundle) : ViewModel() {
    /**
     * Resolved on first use. The object found at servicePath must implement EditDescService, or
     * the cast throws.
     */
    private val editDescService: EditDescService by lazy {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build(servicePath).navigation() as EditDescService
    }

    /**
     * Every query passes the Bundle given at construction, so the answers follow those arguments.
     */
    fun getBasicItems(): List<BasicItemEntity> {
        return editDescService.getBasicItems(queryArgs)
    }

    fun getSelectedItemState(): Pair<Boolean, BasicItemEntity?> {
        return editDescService.getSelectedItemState(queryArgs)
    }

    fun isCommonDescAvailable(): Boolean {
        return editDescService.isCommonDescAvailable(queryArgs)
    }

    fun isItemSelectable(): Boolean {
        return editDescService.isItemSelectable(queryArgs)
    }

    fun getDescriptionsFor(entity: BasicItemEntity?): List<String> {
        return editDescService.getDescriptionsFor(queryArgs, entity)
    }

    fun fetchCommonDescs(keyword: String, groupType: Long, orderBy: Int, commonDescCallback: CommonBizHttpService.CommonDescCallback) {
        editDescService.fetchCommonDescs(keyword, groupType, orderBy, commonDescCallback)
    }
}
