/*
 * Opens a person picker filtered by the role ids in the field's extra data and preloaded with the
 * person already chosen for this field, then records the field key as current.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.building.cache.SelectRouter
import cn.nordalix.collaboration.ui.epoxy.vm.AddIssueState
import com.airbnb.epoxy.EpoxyController

/**
 * 自定义字段，包含[角色]的选择点击事件
 */
class RoleSelectClickListener(private val field: CollaborationIssueField,
                              private val controller: EpoxyControllerBuilder,
                              model: EpoxyController,
                              private val state: AddIssueState) : View.OnClickListener {

    override fun onClick(v: View) {
        // A null custom name and a missing entry for this field in customPersonInfo both become an
        // empty string; the first value of the stored pair is sent as the prior selection, and a
        // null extra passes null role ids.
        SelectRouter.startSelectPersonByRole(controller.fragment.activity!!,
                controller.fragment.issueGroupId, true, field.custom_name ?: "",
                state.customPersonInfo[field.key]?.first ?: "", controller.fragment.jobClsId,
                controller.fragment.projectId, field.extra?.role_ids)
        // Stored after launch, so a later result can be matched to this field key.
        controller.fragment.currentFieldKey = field.key
    }
}
