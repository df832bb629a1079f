/*
 * Returns the items list of a next category response as Category entries for an RxJava map step,
 * with no conversion.
 */
package cn.nordalix.collaboration.biz.sync

import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.collaboration.entity.response.NextCategoryResponse

import io.reactivex.functions.Function

object NextCategoryFetch : Function<NextCategoryResponse, List<Category>> {

    override fun apply(item: NextCategoryResponse): List<Category> {
        return item.items
    }
}
