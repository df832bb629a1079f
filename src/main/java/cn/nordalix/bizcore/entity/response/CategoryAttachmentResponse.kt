/*
 * Wraps a category attachment list reply; items starts empty, not null.
 */
package cn.nordalix.bizcore.entity.response

import cn.nordalix.bizcore.db.dataobject.common.CategoryAttachment
import cn.nordalix.network.response.BaseBizResponse

class CategoryAttachmentResponse : BaseBizResponse() {
    var items: List<CategoryAttachment> = emptyList()
}
