/*
 * Opens AddIssueLogActivity when a view is clicked, passing the detail fragment's identifiers, the
 * issue's status, and the log type, field type and content held in shared Ref.ObjectRef cells. The
 * cells are read only at click time, so any code sharing them can change the values after this
 * listener is built.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue
import cn.nordalix.collaboration.ui.activity.AddIssueLogActivity
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import kotlin.jvm.internal.Ref

class AddIssueLogClickListener(private val issueLogType: Ref.ObjectRef<Int>,
                               private val issueFieldType: Ref.ObjectRef<Int>,
                               private val content: Ref.ObjectRef<String>,
                               private val issue: CollaborationIssue,
                               private val fragment: IssueDetailFragment) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        // Throws NullPointerException if either type cell is still null or the fragment has no
        // activity, while a null content is passed on as null.
        AddIssueLogActivity.start(fragment.activity!!, fragment.jobClsId,
                fragment.groupId, fragment.projectId, fragment.issueGroupId, fragment.issueUuid,
                issueLogType.element!!, issueFieldType.element!!, content.element, issue.status)
    }

}
