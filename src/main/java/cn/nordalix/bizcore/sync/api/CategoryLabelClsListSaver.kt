/*
 * Maps a CategoryLabelClsResponse to its label_cls_list after handing that list to
 * TimestampConverter.toMillis with the CategoryLabelCls class, so the stream emits the same list
 * instance that was processed.
 */
package cn.nordalix.bizcore.sync.api

import cn.nordalix.bizcore.db.dataobject.common.CategoryLabelCls
import cn.nordalix.bizcore.entity.response.CategoryLabelClsResponse
import cn.nordalix.bizcore.sync.TimestampConverter

import io.reactivex.functions.Function

internal object CategoryLabelClsListSaver : Function<CategoryLabelClsResponse, List<CategoryLabelCls>> {
    override fun apply(response: CategoryLabelClsResponse): List<CategoryLabelCls> {
        TimestampConverter.toMillis(CategoryLabelCls::class.java, response.label_cls_list)
        return response.label_cls_list
    }
}
