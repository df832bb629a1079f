/*
 * Reduces a parent-share-root response to its share_files list, which is returned unchanged, for
 * the map step in getParentShareRoot.
 */
package cn.nordalix.document.biz.sync.api

import cn.nordalix.bizcore.db.dataobject.document.DocumentShareRoot
import cn.nordalix.document.entity.response.ParentShareRootResponse

import io.reactivex.functions.Function

internal object ParentShareRootMapper : Function<ParentShareRootResponse, List<DocumentShareRoot>> {
    override fun apply(it: ParentShareRootResponse): List<DocumentShareRoot> {
        return it.share_files
    }
}
