/*
 * Writes the field list passed to the callback into a shared Ref box, replacing any earlier value,
 * for the caller to read later.
 */
package cn.nordalix.collaboration.ui.epoxy.vm

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueFieldList
import kotlin.jvm.internal.Ref

internal class StoreFieldListCallback(private val fieldList: Ref.ObjectRef<CollaborationIssueFieldList?>) :
    (CollaborationIssueFieldList?) -> Unit {
    override fun invoke(it: CollaborationIssueFieldList?) {
        fieldList.element = it
    }
}
