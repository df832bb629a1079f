/*
 * On click, sets the log-type and field-type references for a supplement log, then opens the
 * add-log screen with them and the fragment's identifiers.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue
import cn.nordalix.collaboration.ui.activity.AddIssueLogActivity
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import kotlin.jvm.internal.Ref

internal class SupplementLogClickListener(private val logTypeRef: Ref.ObjectRef<Int>, private val fieldTypeRef: Ref.ObjectRef<Int>, private val issue: CollaborationIssue, private val fragment: PileColumnIssueDetailFragment) : View.OnClickListener {
    @Instrumented
    override fun onClick(view: View) {
        VdsAgent.onClick(this, view)
        // These references are shared objects, so anything else holding them later reads the
        // values written here.
        logTypeRef.element = 5001
        // Field type depends on the issue type; other issue types use 0
        fieldTypeRef.element = when (issue.issue_type) {
            // Example: issue type 30 gives field type 8, and issue type 10 falls through to 0.
            20 -> {
                4
            }
            30 -> {
                8
            }
            else -> {
                0
            }
        }
        // A fixed page title string is passed here instead of a title reference.
        AddIssueLogActivity.start(fragment.activity!!, fragment.jobClsId, fragment.groupId, fragment.projectId, fragment.issueGroupId, fragment.issueUuid, logTypeRef.element!!, fieldTypeRef.element!!, "工程协同-App-添加补充记录页")
    }
}
