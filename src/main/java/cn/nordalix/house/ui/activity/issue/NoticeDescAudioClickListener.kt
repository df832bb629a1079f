/*
 * Description-recording flow for NoticeIssueViewActivity. It mirrors the issue version but looks
 * up the clip list by view id, keys the directory by moduleAppName, and sets no recognize-only
 * flag. After permission is granted and the count check passes, it launches the recorder with
 * request code 134 and then calls releaseAudioPlayers.
 */
package cn.nordalix.house.ui.activity.issue

import android.app.Activity
import android.os.Bundle
import android.view.View
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizbase.util.PermissionHelper
import cn.nordalix.house.R
import cn.nordalix.util.common.ToastUtil
import com.nordalix.audiorecordsdk.layout.MyMp3LinearLayout

internal class NoticeDescAudioClickListener(private val activity: NoticeIssueViewActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        PermissionHelper.applyRecordAudioPermission(activity, {
            // The lookup happens on each click, and only after permission is granted, so no
            // reference to the list is kept between clicks.
            val linlDescMp3s: MyMp3LinearLayout = activity.findViewById(R.id.linl_desc_mp3s)
            // 长度限制
            if (linlDescMp3s.size >= 5) {
                // Five listed clips block a new recording, while four allow one.
                ToastUtil.showFormattedToast(activity, activity.getString(R.string.building_memo_tip))
                return@applyRecordAudioPermission
            }

            val audioBundle = Bundle()
            audioBundle.putString("audio_dir_path", FileDirs.getResourceDir(activity,
                    activity.moduleAppName, 2, 0))
            val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/record_audio")
            postcard.with(audioBundle)
            // Code 134 matches the issue description flow's request code.
            postcard.navigation(activity, 134)

            activity.releaseAudioPlayers()
        }, {
            ToastUtil.showToast(activity, R.string.no_audio_record_permission)
        })
    }
}
