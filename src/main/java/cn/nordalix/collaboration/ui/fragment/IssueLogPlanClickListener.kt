/*
 * Opens PlanActivity for the fragment's project when a view bound to an issue log is clicked,
 * passing false, the log's drawing MD5 and its x and y position. Of the constructor arguments,
 * only the log and controller are kept and read.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueLog
import cn.nordalix.bizcore.db.dataobject.collaboration.IssueLogExtraInfo
import cn.nordalix.collaboration.ui.activity.PlanActivity
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import com.airbnb.epoxy.EpoxyController
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

class IssueLogPlanClickListener(index: Int, info: IssueLogExtraInfo, subIndex: Int,
                        private val log: CollaborationIssueLog,
                        private val controller: IssueDetailEpoxyController,
                        simpleController: EpoxyController,
                        issueDetailState: IssueDetailState) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        // A null drawing_md5 is sent as an empty string, and activity!! throws if the fragment is
        // detached.
        PlanActivity.LAUNCHER.startPlanActivity(
                controller.fragment.activity!!,
                false,
                controller.fragment.projectId,
                log.drawing_md5?:"",
                log.pos_x,
                log.pos_y
        )
    }

}
