/*
 * On click, writes log type 5001 and a field type derived from the issue's type into shared Ref
 * cells. It then opens AddIssueLogActivity with those values, the fragment's identifiers and a
 * fixed string label.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue
import cn.nordalix.collaboration.ui.activity.AddIssueLogActivity
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import kotlin.jvm.internal.Ref

class IssueLogTypeClickListener(private val issueLogType: Ref.ObjectRef<Int>,
                                private val issueFieldType: Ref.ObjectRef<Int>,
                                private val issue: CollaborationIssue,
                                private val fragment: IssueDetailFragment) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        // The values stay in the cells after the click, so any other holder of the same Ref
        // objects sees them.
        issueLogType.element = 5001
        // issue_type 20 maps to 4, 30 to 8, and any other value to 0. For example, an issue of
        // type 30 stores 8.
        issueFieldType.element = when (issue.issue_type) {
            20 -> 4
            30 -> 8
            else -> 0
        }

        AddIssueLogActivity.start(fragment.activity!!, fragment.jobClsId,
                fragment.groupId, fragment.projectId, fragment.issueGroupId, fragment.issueUuid,
                issueLogType.element!!, issueFieldType.element!!,
                "\u5de5\u7a0b\u534f\u540c-App-\u6dfb\u52a0\u8865\u5145\u8bb0\u5f55\u9875")
    }

}
