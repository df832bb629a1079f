/*
 * Turns a file download URL response into a single string: the first entry of url_list, or "" when
 * ListUtils.isEmpty reports it empty.
 */
package cn.nordalix.document.biz.sync.api

import cn.nordalix.document.entity.response.FileResourceUrlResponse
import cn.nordalix.util.common.ListUtils

import io.reactivex.functions.Function

internal object FileResourceUrlMapper : Function<FileResourceUrlResponse, String> {
    @Throws(Exception::class)
    override fun apply(response: FileResourceUrlResponse): String {
        return if (ListUtils.isEmpty(response.url_list)) {
            ""
        } else response.url_list[0]
    }
}
