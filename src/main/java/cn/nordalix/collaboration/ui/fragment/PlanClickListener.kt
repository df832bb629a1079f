/*
 * Handles a click on the plan row: with a drawing in the state it opens the plan activity at the
 * stored position, otherwise it only shows a toast explaining why no point can be chosen.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.ui.activity.PlanActivity
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.util.common.ToastUtil
import com.airbnb.epoxy.EpoxyController

/**
 * 启动Plan选点Activity
 */
class PlanClickListener(private val field: CollaborationIssueField,
                        private val controller: EpoxyControllerBuilder,
                        model: EpoxyController,
                        private val state: AddIssueState) : View.OnClickListener {
    override fun onClick(v: View) {
        // A null or empty drawing MD5 means there is no drawing to place a point on.
        if (state.drawingMD5.isNullOrEmpty()) {
            // A null area list counts as size 0; for example, two selected areas show the "not
            // enable" message, while none or one shows the "empty" message.
            if ((state.areaIds?.size ?: 0) > 1) {
                ToastUtil.showFormattedToast(controller.fragment.context, controller.fragment.resources.getString(R.string.collaboration_select_area_not_enable))
            } else {
                ToastUtil.showFormattedToast(controller.fragment.context, controller.fragment.resources.getString(R.string.collaboration_select_area_empty))
            }
        } else {
            // Sends the project id, drawing MD5 and current posX and posY, so the plan opens at
            // the point already stored.
            PlanActivity.LAUNCHER.startPlanActivity(controller.fragment.activity!!, true, controller.fragment.projectId,
                    state.drawingMD5, state.posX, state.posY)
        }
        // Runs in every branch, so the field becomes current even when only a toast was shown.
        controller.fragment.currentFieldKey = field.key
    }
}
