/*
 * On a click, opens the plan screen at the stored coordinates if the state holds a drawing md5,
 * and otherwise shows a toast. In both cases the field key is then stored on the fragment.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.ui.activity.PlanActivity
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueLogState
import cn.nordalix.util.common.ToastUtil
import com.airbnb.epoxy.EpoxyController

/**
 * Opens the chosen area's drawing to place the log's position; without a drawing it says an area
 * must be chosen first.
 */
class LogPositionClickListener(
    private val field: CollaborationIssueField,
    private val controller: AddIssueLogFieldsBuilder,
    epoxyController: EpoxyController,
    private val state: AddIssueLogState
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val fragment = controller.fragment
        // isNullOrEmpty treats both null and an empty md5 as no drawing.
        if (state.drawingMD5.isNullOrEmpty()) {
            ToastUtil.showFormattedToast(fragment.context, fragment.resources.getString(R.string.collaboration_select_area_empty))
        } else {
            // state.posX and state.posY give the starting point on the drawing. activity!! throws
            // if the fragment is detached.
            PlanActivity.LAUNCHER.startPlanActivity(fragment.activity!!, true, fragment.projectId, state.drawingMD5,
                state.posX, state.posY)
        }
        // Runs even when only the toast was shown.
        fragment.selectedFieldKey = field.key
    }
}
