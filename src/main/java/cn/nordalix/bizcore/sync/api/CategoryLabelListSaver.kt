/*
 * Maps a CategoryLabelResponse to its label_list after handing that list to
 * TimestampConverter.toMillis with the CategoryLabel class; the returned list is the one that was
 * processed.
 */
package cn.nordalix.bizcore.sync.api

import cn.nordalix.bizcore.db.dataobject.common.CategoryLabel
import cn.nordalix.bizcore.entity.response.CategoryLabelResponse
import cn.nordalix.bizcore.sync.TimestampConverter

import io.reactivex.functions.Function

internal object CategoryLabelListSaver : Function<CategoryLabelResponse, List<CategoryLabel>> {
    override fun apply(response: CategoryLabelResponse): List<CategoryLabel> {
        TimestampConverter.toMillis(CategoryLabel::class.java, response.label_list)
        return response.label_list
    }
}
