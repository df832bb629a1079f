/*
 * When the shared AddIssueState holds a drawing MD5, a click opens PlanActivity for the fragment's
 * project at the stored posX and posY. Without one, it shows a toast chosen by how many area ids
 * are selected. In both cases the field key is then stored on the fragment.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.ui.activity.PlanActivity
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import cn.nordalix.util.common.ToastUtil
import com.airbnb.epoxy.EpoxyController
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

class FieldClickListener(
		private val field: CollaborationIssueField,
		private val controller: AddPileColumnFieldBuilder,
		model: EpoxyController,
		private val state: AddIssueState
) : View.OnClickListener {

	@Instrumented
	override fun onClick(v: View?) {
		VdsAgent.onClick(this, v)
		// The plan can only be opened once a drawing is known
		if (!state.drawingMD5.isNullOrEmpty()) {
			PlanActivity.LAUNCHER.startPlanActivity(
					controller.fragment.activity!!,
					true,
					controller.fragment.projectId,
					state.drawingMD5,
					state.posX,
					state.posY
			)
		} else {
			// Elvis binds tighter than >, so a null areaIds counts as 0. For example, two area ids
			// give the not-enabled toast, while zero or one id gives the empty-area toast.
			if (state.areaIds?.size ?: 0 > 1) {
				ToastUtil.showFormattedToast(controller.fragment.context,
						controller.fragment.resources.getString(R.string.collaboration_select_area_not_enable))
			} else {
				ToastUtil.showFormattedToast(controller.fragment.context,
						controller.fragment.resources.getString(R.string.collaboration_select_area_empty))
			}
		}
		// This runs after either branch, so the key is recorded even when only a toast was shown.
		controller.fragment.currentFieldKey = field.key
	}
}
