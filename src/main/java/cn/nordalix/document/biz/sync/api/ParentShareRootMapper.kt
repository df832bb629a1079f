package cn.nordalix.document.biz.sync.api

import cn.nordalix.bizcore.db.dataobject.document.DocumentShareRoot
import cn.nordalix.document.entity.response.ParentShareRootResponse

import io.reactivex.e0.n

/**
 * Returns share_files unchanged, without filtering or conversion.
 */
internal object ParentShareRootMapper : n<ParentShareRootResponse, List<DocumentShareRoot>> {
    override fun apply(it: ParentShareRootResponse): List<DocumentShareRoot> {
        return it.share_files
    }
}
