/*
 * Handles clicks to record a memo clip for IssueViewActivity. Once record-audio permission is
 * granted, it checks how many memo clips exist and opens the shared recorder through ARouter in
 * record-only mode. The result returns to the activity under request code 135. If permission is
 * refused, a toast is the only effect.
 */
package cn.nordalix.house.ui.activity.issue

import android.app.Activity
import android.os.Bundle
import android.view.View
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizbase.util.PermissionHelper
import cn.nordalix.house.R
import cn.nordalix.util.common.ToastUtil

internal class IssueMemoAudioClickListener(private val activity: IssueViewActivity) : View.OnClickListener {


    override fun onClick(v: View) {
        PermissionHelper.applyRecordAudioPermission(activity, {
            // 长度限制
            if (activity.linlMemoMp3s.size >= 5) {
                // With five clips already listed, the tip toast shows and no recorder opens; with
                // four, recording proceeds.
                ToastUtil.showFormattedToast(activity, activity.getString(R.string.building_memo_tip))
                return@applyRecordAudioPermission
            }
            val audioBundle = Bundle()
            audioBundle.putString("audio_dir_path", FileDirs.getResourceDir(activity,
                    activity.tag, 2, 1))
            audioBundle.putBoolean("audio_is_only_record", true)
            val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/record_audio")
            postcard.with(audioBundle)
            // Starting with a request code makes the activity receive the recorder's result as
            // code 135. playDescAudio runs right after the recorder is launched.
            postcard.navigation(activity, 135)
            activity.playDescAudio()
        }, {
            ToastUtil.showToast(activity, R.string.no_audio_record_permission)
        })
    }
}
