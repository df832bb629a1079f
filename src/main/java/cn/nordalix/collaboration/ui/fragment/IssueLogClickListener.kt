/*
 * Opens the add-log screen with the fragment's job, group, project and issue identifiers, plus a
 * log type, field type and page title read from shared mutable references.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.collaboration.ui.activity.AddIssueLogActivity
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import kotlin.jvm.internal.Ref

internal class IssueLogClickListener(private val logTypeRef: Ref.ObjectRef<Int>, private val fieldTypeRef: Ref.ObjectRef<Int>, private val pageTitleRef: Ref.ObjectRef<String?>, private val fragment: PileColumnIssueDetailFragment) : View.OnClickListener {
    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        // The references are read at click time, so later assignments take effect. Both type
        // references must be non-null or !! throws, and a null title becomes an empty string.
        AddIssueLogActivity.start(fragment.activity!!, fragment.jobClsId, fragment.groupId, fragment.projectId, fragment.issueGroupId, fragment.issueUuid, logTypeRef.element!!, fieldTypeRef.element!!, pageTitleRef.element ?: "")
    }
}
