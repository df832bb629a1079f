/*
 * Defines how a batch of extended-resource rows is saved in one call.
 */
package cn.nordalix.document.biz.service

import cn.nordalix.bizcore.db.dataobject.document.DocumentExtendResource
import com.alibaba.android.arouter.facade.template.IProvider

interface ExtendResourceService : IProvider {
    fun saveExtendResources(spaceExtendResources: List<DocumentExtendResource>)
}
