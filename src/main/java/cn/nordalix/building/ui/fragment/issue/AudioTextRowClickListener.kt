/*
 * Handles clicks on the audio text row by passing the row model's description to the fragment's
 * openIssueSuggestion. Clicks that ClickThrottle reports as fast are dropped.
 */
package cn.nordalix.building.ui.fragment.issue

import android.view.View

import cn.nordalix.building.biz.helper.PageNavigator
import cn.nordalix.building.ui.epoxy.vm.AddIssueState
import cn.nordalix.building.notice.TaskTypeHelper
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextWithAudioRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueEditTextWithAudioRowModel
import cn.nordalix.util.common.ClickThrottle

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener

class AudioTextRowClickListener<T : EpoxyModel<*>, V>(private val controller: AddIssueEpoxyController,
                                                     addIssueState: AddIssueState,
                                                     val audioViewId: Int?) : OnModelClickListener<BasicIssueEditTextWithAudioRowModel, BasicIssueEditTextWithAudioRow> {
    /**
     * model is declared non-null, so a null model from the Java caller fails Kotlin's parameter
     * check before the body runs.
     */
    override fun onClick(model: BasicIssueEditTextWithAudioRowModel, view: BasicIssueEditTextWithAudioRow?, clickedView: View?, position: Int) {
        // When isFastClick returns true, nothing is opened, so a rapid double tap triggers at most
        // one open.
        if (ClickThrottle.isFastClick()) {
            return
        }
        // The editor opens with the row's description and offers the common descriptions of the
        // chosen check item.
        controller.fragment.openIssueSuggestion(model.description)
    }
}
