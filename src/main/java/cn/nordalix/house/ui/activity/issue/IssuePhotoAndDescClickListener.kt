/*
 * Handles clicks to record a description clip for IssueViewActivity. After permission is granted,
 * it checks the description clip count and opens the shared recorder through ARouter, with the
 * recognize-only-text flag set. It uses request code 134, which differs from the memo flow's 135,
 * so the activity can tell the two results apart.
 */
package cn.nordalix.house.ui.activity.issue

import android.app.Activity
import android.os.Bundle
import android.view.View
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizbase.util.PermissionHelper
import cn.nordalix.house.R
import cn.nordalix.util.common.ToastUtil

internal class IssuePhotoAndDescClickListener(private val activity: IssueViewActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        PermissionHelper.applyRecordAudioPermission(activity, {
            // 长度限制
            if (activity.linlDescMp3s.size >= 5) {
                // Same limit as the memo flow: five description clips stop here with a tip, and
                // four let recording start.
                ToastUtil.showFormattedToast(activity, activity.getString(R.string.building_memo_tip))
                return@applyRecordAudioPermission
            }

            val audioBundle = Bundle()
            audioBundle.putBoolean("audio_recognize_only_text_result", true)
            audioBundle.putString("audio_dir_path", FileDirs.getResourceDir(activity,
                    activity.tag, 2, 0))
            val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/record_audio")
            postcard.with(audioBundle)
            // The result comes back to the activity as code 134.
            postcard.navigation(activity, 134)

            activity.playDescAudio()
        }, {
            ToastUtil.showToast(activity, R.string.no_audio_record_permission)
        })
    }
}
