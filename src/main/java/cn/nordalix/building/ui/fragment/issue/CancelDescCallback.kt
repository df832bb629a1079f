package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.building.domain.biz.SaveDescInfo
import cn.nordalix.building.ui.activity.issue.IssueDetailActivity
import cn.nordalix.widget.fragment.AddDescAndPhotoDialogFragment
import com.airbnb.mvrx.withState

/**
 * 取消问题
 */
class CancelDescCallback(
    private val fragment: IssueDetailFragment
) : AddDescAndPhotoDialogFragment.OnDescAndPhotoCallback {

    override fun onResume() {

    }

    /**
     * Status 70 is set before saving; as in the withdraw callback, the audio added in the state
     * goes along with the description.
     */
    override fun onSubmit(desc: String, photoInfoList: List<PhotoInfo>) {
        with(fragment) {
            withState(viewModel) { state ->
                status = 70
                val saveDescInfo = SaveDescInfo()
                saveDescInfo.photoInfoList = photoInfoList
                saveDescInfo.desc = desc
                collectAudioFromState(state, saveDescInfo)
                saveDescFromState(state, saveDescInfo)
                (activity as? IssueDetailActivity)?.finishWithResult(10)
            }
        }
    }
}
