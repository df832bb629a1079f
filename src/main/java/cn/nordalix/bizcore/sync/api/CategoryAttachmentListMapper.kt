/*
 * Extracts the list of CategoryAttachment items from a check-item attachment response, as an
 * RxJava Function for use in a map step.
 */
package cn.nordalix.bizcore.sync.api

import cn.nordalix.bizcore.db.dataobject.common.CategoryAttachment
import cn.nordalix.bizcore.entity.response.CheckItemAttachmentResponse

import io.reactivex.functions.Function

internal object CategoryAttachmentListMapper : Function<CheckItemAttachmentResponse, List<CategoryAttachment>> {
    override fun apply(response: CheckItemAttachmentResponse): List<CategoryAttachment> {
        return response.items
    }

}
