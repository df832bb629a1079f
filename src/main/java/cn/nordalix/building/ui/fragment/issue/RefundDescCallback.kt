/*
 * On submission of the refund dialog, clears the fragment's repairer, follower list and planned
 * end time, and sets status to 20. It then saves the entered text, photos and state audio together
 * and closes the hosting activity with result 10.
 */
package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.building.domain.biz.SaveDescInfo
import cn.nordalix.building.ui.activity.issue.IssueDetailActivity
import cn.nordalix.widget.fragment.AddDescAndPhotoDialogFragment
import com.airbnb.mvrx.withState

/**
 * 打回问题
 */
class RefundDescCallback(
    private val fragment: IssueDetailFragment
) : AddDescAndPhotoDialogFragment.OnDescAndPhotoCallback {
    override fun onResume() {
    }

    override fun onSubmit(desc: String, photoInfoList: List<PhotoInfo>) {
        with(fragment) {
            // All field resets and the status change happen before saveDescFromState is called.
            withState(viewModel) { state ->
                repairerId = 0L
                repairerFollowerIds = ""
                planEndOn = 0L
                status = 20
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
