/*
 * Opens the plan screen for the project, drawing and position recorded on an issue log when its
 * view is clicked.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueLog
import cn.nordalix.bizcore.db.dataobject.collaboration.IssueLogExtraInfo
import cn.nordalix.collaboration.ui.activity.PlanActivity
import com.airbnb.epoxy.EpoxyController
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class PlanLogClickListener(i: Int, info: IssueLogExtraInfo, j: Int, private val log: CollaborationIssueLog, private val controller: PileColumnEpoxyController, epoxyController: EpoxyController) :
    View.OnClickListener {
    @Instrumented
    override fun onClick(view: View) {
        // Reports the click to the analytics agent before navigating.
        VdsAgent.onClick(this, view)
        // A missing drawing hash becomes an empty string. The log's x and y coordinates pass
        // through unchanged, and false is passed as given.
        PlanActivity.LAUNCHER.startPlanActivity(controller.fragment.activity!!, false, controller.fragment.projectId, log.drawing_md5
            ?: "", log.pos_x, log.pos_y)
    }
}
