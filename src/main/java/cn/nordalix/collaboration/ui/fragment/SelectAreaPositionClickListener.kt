/*
 * Handles a click on an area-position field. When no drawing is set, or no position has been
 * chosen, it shows a toast. Otherwise it opens the plan screen at the stored coordinates. The
 * checks run in order, so a missing drawing is reported before a missing position.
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

internal class SelectAreaPositionClickListener(
    private val field: CollaborationIssueField,
    private val controller: IssueDetailEpoxyController,
    epoxyController: EpoxyController,
    private val state: IssueDetailState
) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        // Reports the click to the GrowingIO SDK before any handling.
        VdsAgent.onClick(this, v)
        when {
            state.drawingMD5.isNullOrEmpty() -> {
                ToastUtil.showFormattedToast(
                    controller.fragment.context,
                    controller.fragment.resources.getString(R.string.collaboration_select_area_empty)
                )
            }
            // Only posX is compared with POSITION_NONE. posY is passed on unchecked.
            state.posX == BizConstant.POSITION_NONE -> {
                ToastUtil.showFormattedToast(
                    controller.fragment.context,
                    controller.fragment.resources.getString(R.string.collaboration_issue_area_never_set_position)
                )
            }
            else -> {
                // The first branch guarantees drawingMD5 is non-empty here. The elvis fallback
                // only turns the nullable type into the non-null argument.
                PlanActivity.LAUNCHER.startPlanActivity(
                    controller.fragment.activity!!,
                    false,
                    controller.fragment.projectId,
                    state.drawingMD5 ?: "",
                    state.posX,
                    state.posY
                )
                // Records the field key on the fragment after the plan screen is started. The
                // person and role-category listeners do the same for their flows.
                controller.fragment.currentFieldKey = field.key
            }
        }
    }
}
