/*
 * Handles a tap on the area row. It checks the issue state for a drawing and a position, shows a
 * toast about the first one that is missing, and otherwise opens the plan screen at that drawing
 * and position.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import common.base.constant.BizConstant
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.ui.activity.PlanActivity
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailState
import cn.nordalix.util.common.ToastUtil
import com.airbnb.epoxy.EpoxyController
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class SelectAreaClickListener(
    private val field: CollaborationIssueField,
    private val controller: IssueDetailEpoxyController,
    epoxyController: EpoxyController,
    private val state: IssueDetailState) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View) {
        // This runs before the checks, so VdsAgent sees the click even when only a toast follows.
        VdsAgent.onClick(this, v)
        // The drawing is checked first. With an empty drawingMD5 and posX at POSITION_NONE, only
        // the empty-area message shows.
        if (state.drawingMD5.isNullOrEmpty()) {
            ToastUtil.showFormattedToast(
                controller.fragment.context,
                controller.fragment.resources.getString(R.string.collaboration_select_area_empty)
            )
        } else if (state.posX == BizConstant.POSITION_NONE) {
            // Only posX is compared here. posY is passed on without a check.
            ToastUtil.showFormattedToast(
                controller.fragment.context,
                controller.fragment.resources.getString(R.string.collaboration_issue_area_never_set_position)
            )
        } else {
            // The !! throws if the fragment has no activity.
            PlanActivity.LAUNCHER.startPlanActivity(
                controller.fragment.activity!!, false, controller.fragment.projectId,
                state.drawingMD5 ?: "",
                state.posX, state.posY
            )
            // Set only when the plan screen launches. The toast branches leave currentFieldKey unchanged.
            controller.fragment.currentFieldKey = field.key
        }
    }
}
