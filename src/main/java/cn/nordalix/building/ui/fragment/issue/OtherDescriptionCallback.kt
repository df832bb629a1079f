/*
 * Receives a SaveDescInfo already filled by the description dialog and adds the state's audio to
 * it. It then saves it through the issue detail fragment and closes the hosting activity with
 * result 10, leaving status unchanged.
 */
package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.building.domain.biz.SaveDescInfo
import cn.nordalix.building.ui.activity.issue.IssueDetailActivity
import cn.nordalix.building.ui.fragment.DescDialogFragment
import com.airbnb.mvrx.withState

/**
 * 添加其他描述
 */
class OtherDescriptionCallback(
    private val fragment: IssueDetailFragment
) : DescDialogFragment.DescCallback {
    override fun onResume() {
    }

    override fun onSave(saveDescInfo: SaveDescInfo) {
        withState(fragment.viewModel) { state ->
            with(fragment) {
                collectAudioFromState(state, saveDescInfo)
                saveDescFromState(state, saveDescInfo)
                (activity as? IssueDetailActivity)?.finishWithResult(10)
            }
        }
    }
}
