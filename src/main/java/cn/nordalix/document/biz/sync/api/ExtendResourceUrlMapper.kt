/*
 * Turns an extend-resource URL response into a single string: the first entry of url_list, or ""
 * when ListUtils.isEmpty reports the list empty.
 */
package cn.nordalix.document.biz.sync.api

import cn.nordalix.document.entity.response.ExtendResourceUrlResponse
import cn.nordalix.util.common.ListUtils

import io.reactivex.functions.Function

internal object ExtendResourceUrlMapper : Function<ExtendResourceUrlResponse, String> {
    @Throws(Exception::class)
    override fun apply(response: ExtendResourceUrlResponse): String {
        return if (ListUtils.isEmpty(response.url_list)) {
            ""
        } else response.url_list[0]
    }
}
