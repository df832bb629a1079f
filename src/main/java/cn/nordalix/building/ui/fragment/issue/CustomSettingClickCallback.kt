/*
 * Click callback for an edit-text row tied to one custom project setting: tapping the row asks the
 * fragment to show an input for that setting.
 */
package cn.nordalix.building.ui.fragment.issue

import android.view.View
import cn.nordalix.bizcore.db.dataobject.building.BuildingProjCustomSetting
import cn.nordalix.building.ui.epoxy.vm.IssueDetailState
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextRowModel

import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener

/**
 * 修改自定义字段
 */
internal class CustomSettingClickCallback<T : EpoxyModel<*>, V>(private val setting: BuildingProjCustomSetting,
                                                      private val owner: IssueDetailRowBuilder,
                                                      controller: EpoxyController,
                                                      state: IssueDetailState) : OnModelClickListener<BasicIssueEditTextRowModel, BasicIssueEditTextRow> {

    /**
     * The model, row view, clicked view and adapter position are not used; only the setting given
     * at construction decides what is edited.
     */
    override fun onClick(model: BasicIssueEditTextRowModel, row: BasicIssueEditTextRow, view: View, position: Int) {
        owner.fragment.showCustomSettingInput(setting)
    }
}
