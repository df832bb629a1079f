/*
 * Shows a recorded video full-screen under a black status bar, loops it, and lets the user cancel,
 * accept it, or save and send it, reporting the choice to the caller as an activity result. The
 * companion start method packs six intent extras and launches with request code 125, and the lazy
 * properties read those extras back when init first touches them. The save-and-send button either
 * returns RESULT_OK with IS_SEND_PICTURE so the caller does the sending, or shares the file here
 * through shareVideoFile, which finishes only once sharing reports that it is done.
 */
package cn.nordalix.photo.ui.activity

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.service.common.ModuleService
import cn.nordalix.bizcore.util.AppendedFileHelper
import cn.nordalix.bizcore.util.ProjectSelector
import cn.nordalix.photo.R
import cn.nordalix.widget.activity.BaseActivity
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.statusbar.StatusBarHelper
import com.alibaba.android.arouter.launcher.ARouter
import common.base.constant.BizConstant
import kotlinx.android.synthetic.main.photo_activity_preview_video.*

class PreviewVideoActivity : BaseActivity() {

    // Read on first access, which happens in init after the intent is in place, so each extra is
    // parsed at most once.
    private val videoFilePath: String by lazy {
        intent.getStringExtra("video_file_path")
    }

    private val isSupportSendPicture: Boolean by lazy {
        intent.getBooleanExtra("IS_SUPPORT_SEND_PICTURE", false)
    }

    private val teamId: Long by lazy {
        // Falls back to LONG_INVALID_NUMBER when the caller passed no team id.
        intent.getLongExtra("TEAM_ID", BizConstant.LONG_INVALID_NUMBER)
    }

    private val projectId: Long by lazy {
        intent.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
    }

    private val isSupportAudioToText: Boolean by lazy {
        intent.getBooleanExtra("IS_SUPPORT_AUDIO_TO_TEXT", false)
    }

    private val audioToTextStr: String by lazy {
        intent.getStringExtra("audio_text")
    }

    // A single shared listener that starts playback once the player is prepared and turns on
    // looping, so the clip repeats until the screen closes.
    private object VideoPreparedListener : MediaPlayer.OnPreparedListener {
        override fun onPrepared(mp: MediaPlayer) {
            mp.start()
            mp.isLooping = true
        }
    }

    companion object {
        fun start(
                activity: Activity,
                videoFilePath: String,
                isSupportSendPicture: Boolean,
                teamId: Long,
                projectId: Long,
                isSupportAudioToText: Boolean,
                audioToTextStr: String) {
            // The caller must match request code 125 in its onActivityResult to see which button
            // closed this screen.
            activity.startActivityForResult(
                    Intent(activity, PreviewVideoActivity::class.java).apply {
                        putExtra("video_file_path", videoFilePath)
                        putExtra("IS_SUPPORT_SEND_PICTURE", isSupportSendPicture)
                        putExtra("TEAM_ID", teamId)
                        putExtra("PROJECT_ID", projectId)
                        putExtra("IS_SUPPORT_AUDIO_TO_TEXT", isSupportAudioToText)
                        putExtra("audio_text", audioToTextStr)
                    },
                    125
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.photo_activity_preview_video)
        init()
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    private fun init() {
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.black))

        video_view.setVideoPath(videoFilePath)
        // 设置循环播放
        video_view.setOnPreparedListener (VideoPreparedListener)
        video_view.start()

        tv_cancel.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        // When sending is supported, the done button becomes a plain save with a different
        // background and the extra send button appears; otherwise only the done button stays.
        if (isSupportSendPicture) {
            btn_save_and_send.visibility = View.VISIBLE
            btn_done.text = resources.getString(R.string.save)
            btn_done.setBackgroundResource(R.drawable.common_theme_v2_button_disable_2)
        } else {
            btn_save_and_send.visibility = View.GONE
            btn_done.text = resources.getString(R.string.photo_use_result)
            btn_done.setBackgroundResource(R.drawable.selector_common_theme_v2_button_bg)
        }

        btn_save_and_send.setOnClickListener {
            val moduleService = ARouter.getInstance().navigation(ModuleService::class.java)
            // The result goes back to the caller only if the module check passes and teamId
            // resolves to a valid project id; in every other case the file is shared from here.
            if (moduleService.hasSourceTwoModules() && ProjectSelector.resolveProjectId(teamId) != BizConstant.LONG_INVALID_NUMBER) {
                val data = Intent().apply {
                    putExtra("IS_SEND_PICTURE", true)
                }
                setResult(Activity.RESULT_OK, data)
                finish()
            } else {
                shareVideoFile()
            }
        }

        // An empty text hides the panel even when the feature is on.
        if (isSupportAudioToText && !TextUtils.isEmpty(audioToTextStr)) {
            ll_audio_to_text.visibility = View.VISIBLE
            et_audio_to_text.setText(audioToTextStr)
        } else {
            ll_audio_to_text.visibility = View.GONE
        }

        btn_done.setOnClickListener {
            // Unlike the send path, this result carries no data, so the caller can tell a plain
            // accept from a send.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun shareVideoFile() {
        // The share helper takes a list, so the single video path is wrapped in one PhotoInfo.
        val sendList = ArrayList<PhotoInfo>().apply {
            val photoInfo = PhotoInfo()
            photoInfo.path = videoFilePath
            this.add(photoInfo)
        }

        // While sharing runs, the callback shows a loading dialog that can't be dismissed with the
        // message; when it reports done, the dialog closes and the screen finishes with RESULT_OK.
        AppendedFileHelper.shareFileList(this, sendList) { isSharing, message ->
            if (isSharing) {
                LoadingDialog.getInstance().showWithResource(this, message, false)
            } else {
                LoadingDialog.getInstance().dismiss()
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

}
