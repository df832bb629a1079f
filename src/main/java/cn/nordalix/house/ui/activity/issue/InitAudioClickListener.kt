/*
 * Handles the tap that starts recording an audio attachment on IssueAddActivity. After VdsAgent
 * sees the click, record-audio permission is requested. When it is granted, the count in
 * audioLayout is checked before the recorder screen is opened through ARouter for a result. When
 * it is denied, a toast explains the missing permission.
 */
package cn.nordalix.house.ui.activity.issue

import android.app.Activity
import android.os.Bundle
import android.view.View
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizbase.util.PermissionHelper
import cn.nordalix.house.R
import cn.nordalix.util.common.ToastUtil
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class InitAudioClickListener(private val activity: IssueAddActivity) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        PermissionHelper.applyRecordAudioPermission(this.activity, {
            // at most five audio records may be attached
            if (this.activity.audioLayout!!.size >= 5) {
                ToastUtil.showFormattedToast(this.activity.hostContext, this.activity.getString(R.string.building_memo_tip))
            } else {
                // The recorder gets its output directory under audio_dir_path, built from the
                // activity's sourceTag. Any playback in the activity is stopped after the
                // navigation is issued.
                val bundle = Bundle()
                bundle.putString("audio_dir_path", FileDirs.getResourceDir(this.activity.hostContext, this.activity.sourceTag, 2, 0))
                val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/record_audio")
                postcard.with(bundle)
                // 134 is the request code for the recorder result
                postcard.navigation(this.activity, 134)
                this.activity.stopAllAudio()
            }
        }, { ToastUtil.showToast(this.activity.hostContext, R.string.no_audio_record_permission) })
    }

}
