/*
 * Handles submission of the repair description dialog. The entered text and photos, plus the audio
 * held in the state, go into one SaveDescInfo, which the issue detail fragment saves before the
 * hosting activity is closed with result 10. The fragment's status is left unchanged.
 */
package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.building.domain.biz.SaveDescInfo
import cn.nordalix.building.ui.activity.issue.IssueDetailActivity
import cn.nordalix.widget.fragment.AddDescAndPhotoDialogFragment
import com.airbnb.mvrx.withState

/**
 * 修复问题
 */
class AddRepairDescCallback(
    private val fragment: IssueDetailFragment
) : AddDescAndPhotoDialogFragment.OnDescAndPhotoCallback {

    override fun onResume() {
    }

    override fun onSubmit(desc: String, photoInfoList: List<PhotoInfo>) {
        withState(fragment.viewModel) { state ->
            val saveDescInfo = SaveDescInfo()
            saveDescInfo.photoInfoList = photoInfoList
            saveDescInfo.desc = desc
            fragment.collectAudioFromState(state, saveDescInfo)
            fragment.saveDescFromState(state, saveDescInfo)
            (fragment.activity as? IssueDetailActivity)?.finishWithResult(10)
        }
    }
}
