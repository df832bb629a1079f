/*
 * Handles the tap that starts recording an audio memo on IssueAddActivity. It follows the same
 * sequence as the attachment recorder: VdsAgent sees the click first, then record-audio permission
 * is requested. When it is granted, memoAudioLayout is checked against its limit. The recorder is
 * then opened through ARouter with its own directory, a record-only flag and a separate request
 * code, so memo results can be told apart. When permission is denied, a toast is shown.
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

internal class InitAudioMemoClickListener(private val activity: IssueAddActivity) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        PermissionHelper.applyRecordAudioPermission(this.activity, {
            // at most five audio memos may be attached
            if (this.activity.memoAudioLayout!!.size >= 5) {
                ToastUtil.showFormattedToast(this.activity.hostContext, this.activity.getString(R.string.building_memo_tip))
            } else {
                val bundle = Bundle()
                bundle.putString("audio_dir_path", FileDirs.getResourceDir(this.activity.hostContext, this.activity.sourceTag, 2, 1))
                // The directory arguments differ from the attachment recorder's in the last value,
                // and audio_is_only_record is set to true for this screen.
                bundle.putBoolean("audio_is_only_record", true)
                val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/record_audio")
                postcard.with(bundle)
                // 135 is the request code for the record-only result
                postcard.navigation(this.activity, 135)
                this.activity.stopAllAudio()
            }
        }, { ToastUtil.showToast(this.activity.hostContext, R.string.no_audio_record_permission) })
    }

}
