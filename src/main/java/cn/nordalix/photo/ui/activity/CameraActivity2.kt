/*
 * Builds a camera screen from the TakePhotoConfig in its intent and keeps that one config object
 * as shared state: savePhoto writes flags into it, and every TakePhotoResult and CameraResult is
 * built from it. The capture button drives the CameraView, whose listener hands photos to
 * savePhoto and videos to a preview screen. The watermark ViewModel feeds the overlay through
 * LiveData. Two fields carry state across callbacks: takenVideo from recording to the preview's
 * answer, and isWatermarkEnabled from the toggle to saving. The only place that sets a result is
 * finishWithResult.
 */
package cn.nordalix.photo.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.bizbase.entity.CameraResult
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.entity.TakePhotoConfig
import cn.nordalix.bizbase.entity.TakePhotoResult
import cn.nordalix.bizbase.entity.rxbus.TakePhotoDoneEvent
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.bizbase.util.PermissionHelper
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizcore.service.define.TakePhotoService
import cn.nordalix.photo.R
import cn.nordalix.photo.adapter.ConfigSettingAdapter
import cn.nordalix.photo.entity.ConfigSetting
import cn.nordalix.photo.helper.AudioToTextHelper
import cn.nordalix.photo.helper.PopupWindowHelper
import cn.nordalix.photo.helper.TakePhotoConfigDispatcher
import cn.nordalix.photo.helper.TakePhotoProcessor
import cn.nordalix.photo.helper.WatermarkHelper
import cn.nordalix.photo.ui.widget.CaptureButton
import cn.nordalix.photo.vm.WatermarkInfoViewModel
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseActivity
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.bizcore.db.dataobject.common.WatermarkInfo
import com.alibaba.android.arouter.launcher.ARouter
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.controls.Mode
import common.base.constant.BizConstant
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.photo_activity_camera.*
import java.io.File
import java.io.FileOutputStream

/**
 * The camera of "/photo/activity/camera", opened by TakePhotoHelper with a TakePhotoConfig. A tap on
 * the capture button takes a photo (with the watermark drawn in when it is on) into the config's photo
 * path and hands it to the config's TakePhotoService, which goes on to the editor (result 101) or
 * keeps the photo itself; holding records a video into the config's video path. A photo back from the
 * editor, a video, or photos picked in the album (result 101/102 of request 103) end the camera with
 * RESULT_OK and a CameraResult under "camera_result", also posted as a TakePhotoDoneEvent when the
 * caller gave a VIEW_ID.
 */
class CameraActivity2 : BaseActivity() {

    /**
     * Read once on first use. A missing extra, or one of another type, gives null, and onCreate
     * then finishes before any view is set up.
     */
    private val config: TakePhotoConfig? by lazy {
        intent.getParcelableExtra<Parcelable>("TAKE_PHOTO_CONFIG") as? TakePhotoConfig
    }
    /**
     * VIEW_ID is optional. Without it, the result goes back only through setResult.
     */
    private val viewId: String? by lazy { intent.getStringExtra("VIEW_ID") }
    /**
     * Resolved through ARouter from the config's servicePath. It is null when there is no config
     * or the route does not give a TakePhotoService, and then every ?. call on it is skipped.
     */
    private val takePhotoService: TakePhotoService? by lazy {
        config?.let { ARouter.getInstance().build(it.servicePath).navigation(this) as? TakePhotoService }
    }
    /**
     * Scoped to this activity by ViewModelProviders, so the same instance survives configuration
     * changes of this screen.
     */
    private val watermarkViewModel: WatermarkInfoViewModel by lazy {
        ViewModelProviders.of(this).get(WatermarkInfoViewModel::class.java)
    }

    /**
     * Starts from the stored switch. The long click on tv_watermark flips it and stores it back,
     * and savePhoto reads it to decide whether the overlay goes into the photo.
     */
    private var isWatermarkEnabled = WatermarkHelper.isPhotoWatermarkEnable
    /**
     * Path of the last recorded video. It is set in onVideoTaken and read when the preview answers
     * request 125.
     */
    private var takenVideo: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copied to a local because a delegated property cannot be smart-cast after the null
        // check.
        val config = this.config
        if (config == null) {
            finish()
            return
        }
        // The layout is set only after the config check, because every setup step below uses both
        // its views and the config.
        setContentView(R.layout.photo_activity_camera)
        setupCamera(config)
        setupWatermark(config)
        setupButtons(config)
        // The camera is bound to the lifecycle, which opens and closes it with the screen, only
        // when camera and microphone permissions are both already granted. Otherwise only the
        // permission dialog is shown here.
        if (PermissionHelper.hasPermission(this, Manifest.permission.CAMERA)
            && PermissionHelper.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            camera_view.setLifecycleOwner(this)
        } else {
            AlertDialogs.showCameraPermissionDialog(this, PermissionsDialogCallback(this))
        }
    }

    override fun onDestroy() {
        // Ends the location updates that watermarkViewModel.start began in setupWatermark or
        // resetTimer.
        watermarkViewModel.stopLocationUpdates()
        super.onDestroy()
    }

    override fun isStatisticsDisabled(): Boolean = true

    /**
     * Starts the time and location watermarks again, as after the permissions were granted.
     */
    fun resetTimer() {
        watermarkViewModel.start(this, this)
    }

    private fun setupCamera(config: TakePhotoConfig) {
        // Feature 1 takes photos only; 2 and 3 record videos too, and then photos are snapshots.
        camera_view.mode = if (config.cameraFeature == 1) Mode.PICTURE else Mode.VIDEO
        // Both kinds of result arrive through this one listener: picture bytes go to savePhoto,
        // and a recorded file goes to the preview screen.
        camera_view.addCameraListener(object : CameraListener() {
            override fun onPictureTaken(result: PictureResult) {
                savePhoto(config, result.data)
            }

            // createVideoThumbnail can return null, and then the ?.let skips writing any cover.
            override fun onVideoTaken(result: VideoResult) {
                // The cover is the video's first frame, written beside the temp files.
                ThumbnailUtils.createVideoThumbnail(result.file.absolutePath, MediaStore.Images.Thumbnails.MINI_KIND)?.let { frame ->
                    FileOutputStream(videoCover()).use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                }
                // The video is shown to the user first; the preview answers request 125.
                takenVideo = result.file.absolutePath
                // Team and project ids fall back to LONG_INVALID_NUMBER when the config has none.
                PreviewVideoActivity.start(this@CameraActivity2, result.file.absolutePath, config.isSupportSendPicture,
                    config.teamId ?: BizConstant.LONG_INVALID_NUMBER, config.projectId ?: BizConstant.LONG_INVALID_NUMBER,
                    config.isSupportAudioToText, "")
            }
        })
        // The button gets the same feature value that chose the camera mode above, so the two
        // agree on photo versus video.
        view_capture_button.setButtonFeatures(config.cameraFeature)
        view_capture_button.setCaptureListener(object : CaptureButton.CaptureListener {
            override fun onReset() {
                // A tap gives a full picture in PICTURE mode and a preview snapshot in VIDEO mode.
                // Both end in onPictureTaken.
                if (camera_view.mode == Mode.PICTURE) camera_view.takePicture() else camera_view.takePictureSnapshot()
            }

            override fun onRecordStart() {
                camera_view.takeVideo(File(config.videoPath))
            }

            override fun onRecordEnd(duration: Long) {
                camera_view.stopVideo()
            }

            // The short hold had already started a recording, so it is stopped, and the button is
            // set back to idle here.
            override fun onTooShort(duration: Long) {
                camera_view.stopVideo()
                ToastUtil.showToast(this@CameraActivity2, R.string.photo_video_too_short)
                view_capture_button.setIdle()
            }

            override fun onZoom(distance: Float) {
                // Zoom is the drag distance as a share of the view height, clamped to 0..1. On a
                // 1080 px tall view, 540 px gives 0.5, 1500 px gives 1, and a negative drag gives
                // 0.
                camera_view.zoom = (distance / camera_view.height).coerceIn(0f, 1f)
            }
        })
    }

    private fun setupWatermark(config: TakePhotoConfig) {
        view_watermark.visibility = if (isWatermarkEnabled) View.VISIBLE else View.GONE
        val position = WatermarkHelper.lastWatermarkPosition
        // A saved position is reused only when both coordinates are set. The invalid marker on
        // either axis leaves the mark where the layout puts it.
        if (position.x != BizConstant.INTEGER_INVALID_NUMBER && position.y != BizConstant.INTEGER_INVALID_NUMBER) {
            view_drag_mark.setWaterMarkPosition(position)
        }
        // Every new watermark list, including one set by the watermark popup, is pushed into the
        // overlay. Observing with this activity ends the observer on destroy.
        watermarkViewModel.watermarkLiveData.observe(this, Observer {
            view_watermark.setWatermarkInfos(it)
        })
        // updateWatermarks runs on an io thread. A failure is only printed, so the screen carries
        // on without the refreshed watermarks.
        Completable.fromAction {
            watermarkViewModel.updateWatermarks(this, config.teamId ?: BizConstant.LONG_INVALID_NUMBER,
                config.projectId ?: BizConstant.LONG_INVALID_NUMBER, config.projectName, config.userName)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, { it.printStackTrace() })
        watermarkViewModel.start(this, this)
    }

    private fun setupButtons(config: TakePhotoConfig) {
        // Cancel finishes without setResult, so the caller gets RESULT_CANCELED and no event is
        // posted.
        tv_cancel.setOnClickListener { finish() }
        tv_album.visibility = if (config.showAlbum) View.VISIBLE else View.GONE
        tv_album.setOnClickListener {
            // The album answers request 103, which onActivityResult handles. The whole config is
            // passed along.
            PhotoAlbumActivity2.start(this, config.maxPhotoNum, config.onlyShowAppAlbum, config.cameraFeature,
                config.teamId ?: BizConstant.LONG_INVALID_NUMBER, config.projectId ?: BizConstant.LONG_INVALID_NUMBER, config)
        }
        // Each tap builds a fresh TakePhotoResult from the current config and hands it to the
        // service. Without a service, nothing happens.
        iv_thumbnail.setOnClickListener { takePhotoService?.onPhotoTaken(buildTakePhotoResult(config)) }
        refreshThumbnail(config)
        tv_flash.setOnClickListener {
            // OFF, AUTO and ON take turns.
            camera_view.flash = when (FlashSwitchMap.`$SwitchMap$com$otaliastudios$cameraview$controls$Flash`[camera_view.flash.ordinal]) {
                1 -> Flash.AUTO
                2 -> Flash.ON
                else -> Flash.OFF
            }
        }
        tv_watermark.setOnClickListener {
            // An empty list stands in when the LiveData holds none yet, so the popup always gets a
            // list.
            val list = watermarkViewModel.watermarkLiveData.value ?: mutableListOf()
            PopupWindowHelper.showWatermarkListPopup(this, fl_camera_root, null,
                config.teamId ?: BizConstant.LONG_INVALID_NUMBER, config.projectId ?: BizConstant.LONG_INVALID_NUMBER, list,
                object : PopupWindowHelper.WatermarkListListener {
                    override fun onWatermarkListChanged(watermarkInfoList: MutableList<WatermarkInfo>) {
                        // Setting the LiveData rather than the view lets the observer from
                        // setupWatermark redraw the overlay.
                        watermarkViewModel.watermarkLiveData.value = watermarkInfoList
                    }
                })
        }
        tv_watermark.setOnLongClickListener {
            isWatermarkEnabled = !isWatermarkEnabled
            WatermarkHelper.setPhotoWatermarkEnable(isWatermarkEnabled)
            view_watermark.visibility = if (isWatermarkEnabled) View.VISIBLE else View.GONE
            // Returning true consumes the long click, so the plain click that opens the popup does
            // not fire as well.
            true
        }
        // Only options the config supports are offered, each starting from its stored checked
        // state. With none, the settings button is hidden.
        val settings = mutableListOf<ConfigSetting>()
        if (config.isSupportSkipDIYOption) {
            settings.add(ConfigSetting("KEY_SKIP_DIY_OPTION", getString(R.string.photo_skip_diy_option),
                TakePhotoProcessor.isSkipDiySwitchChecked(config)))
        }
        if (config.isSupportAudioToText) {
            settings.add(ConfigSetting("KEY_AUDIO_TO_TEXT", getString(R.string.photo_audio_to_text),
                AudioToTextHelper.isAudioToTextChecked(config)))
        }
        tv_config_setting.visibility = if (settings.isEmpty()) View.GONE else View.VISIBLE
        tv_config_setting.setOnClickListener {
            PopupWindowHelper.showConfigSettingPopup(this, tv_config_setting, settings,
                object : ConfigSettingAdapter.ConfigChangeListener {
                    override fun onConfigChanged(item: ConfigSetting) {
                        // Each change goes straight to the dispatcher with the same config object
                        // that savePhoto later reads.
                        TakePhotoConfigDispatcher.dispatch(config, item)
                    }
                })
        }
    }

    private fun buildTakePhotoResult(config: TakePhotoConfig): TakePhotoResult {
        // Builds a new result on each call from the config as it is at that moment, carrying this
        // activity.
        return TakePhotoResult(config).apply { activity = this@CameraActivity2 }
    }

    private fun refreshThumbnail(config: TakePhotoConfig) {
        // Without a service the path is null, and the thumbnail then falls back to the custom
        // drawable or is hidden when there is none.
        val path = takePhotoService?.getPhotoPath(buildTakePhotoResult(config))
        // Without a photo to show, the button shows the caller's own drawing (polling's classify).
        iv_thumbnail.visibility = if (TextUtils.isEmpty(path) && config.btnCustomDrawableId == null) View.GONE else View.VISIBLE
        if (!TextUtils.isEmpty(path)) {
            ImageLoader.loadFilePath(this, path!!, iv_thumbnail, false)
        } else {
            config.btnCustomDrawableId?.let { iv_thumbnail.setImageResource(it) }
        }
    }

    /**
     * Writes the photo (watermarked when the watermark is on) to the config's photo path and passes it
     * to the service, telling it whether the editor may be skipped.
     */
    private fun savePhoto(config: TakePhotoConfig, data: ByteArray) {
        // With the watermark off, null is passed in place of the overlay view.
        val watermarkView = if (isWatermarkEnabled) view_watermark else null
        WatermarkHelper.saveWatermarkedPhoto(data, File(config.photoPath), false, watermarkView, null,
            view_drag_mark.width, view_drag_mark.height, 0, {
                // On success the config is filled in first and the service is called afterwards,
                // so the result built for the call already carries the watermark flag, the
                // watermark text and both bundle flags.
                config.isAlreadyAddCustomWatermark = isWatermarkEnabled
                config.customWatermarkJsonString = watermarkViewModel.getWatermarkText()
                config.bundle.putBoolean("IS_PHOTO_FROM_ALBUM", false)
                // The editor may be skipped only when the config supports it and the stored switch
                // is on.
                config.bundle.putBoolean("is_skip_diy_picture",
                    config.isSupportSkipDIYOption && TakePhotoProcessor.isSkipDiySwitchChecked(config))
                takePhotoService?.onPhotoRemoved(buildTakePhotoResult(config))
                // The button returns to idle after success as well as after failure, so another
                // capture can start.
                view_capture_button.setIdle()
                refreshThumbnail(config)
            }, {
                ToastUtil.showToast(this, R.string.photo_save_photo_failed)
                view_capture_button.setIdle()
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without a config, no answer is handled.
        val config = this.config ?: return
        when (requestCode) {
            // The editor answers RESULT_OK with the saved path; leaving it goes back to the camera.
            101 -> if (resultCode == Activity.RESULT_OK) {
                finishWithResult(CameraResult().apply {
                    isPhoto = true
                    // Falls back to the config's photo path when the editor gives no PATH.
                    photoPath = data?.getStringExtra("PATH") ?: config.photoPath
                    isWaterMark = config.isAlreadyAddCustomWatermark
                    isSendPhoto = data?.getBooleanExtra("IS_SEND_PICTURE", false) ?: false
                    projectId = config.projectId ?: BizConstant.LONG_INVALID_NUMBER
                    teamId = config.teamId ?: BizConstant.LONG_INVALID_NUMBER
                })
            }
            // The video preview answers RESULT_OK to use (or send) the video; leaving it goes back to the camera.
            125 -> if (resultCode == Activity.RESULT_OK) {
                finishWithResult(CameraResult().apply {
                    isVideo = true
                    videoPath = takenVideo
                    videoCoverPath = videoCover().absolutePath
                    isSendPhoto = data?.getBooleanExtra("IS_SEND_PICTURE", false) ?: false
                    projectId = config.projectId ?: BizConstant.LONG_INVALID_NUMBER
                    teamId = config.teamId ?: BizConstant.LONG_INVALID_NUMBER
                })
            } else {
                // A declined preview keeps the camera open and makes the button ready again.
                // takenVideo is left as it is until the next recording.
                view_capture_button.setIdle()
            }
            // The crop screen answers 100.
            109 -> if (resultCode == 100) {
                // The crop answer carries no path, so the config's photo path is reported.
                finishWithResult(CameraResult().apply {
                    isPhoto = true
                    photoPath = config.photoPath
                    projectId = config.projectId ?: BizConstant.LONG_INVALID_NUMBER
                    teamId = config.teamId ?: BizConstant.LONG_INVALID_NUMBER
                })
            }
            // The album answers 101 (app album) or 102 (system album); the picked files stay where
            // they are.
            103 -> if (resultCode == 101 || resultCode == 102) {
                val photos = data?.getParcelableArrayListExtra<PhotoInfo>("media_info_array_list")
                // A null or empty pick does nothing, and the camera stays open.
                if (!photos.isNullOrEmpty()) {
                    finishWithResult(CameraResult().apply {
                        isAppAlbum = true
                        isDelete = false
                        photoInfoList = photos
                        projectId = config.projectId ?: BizConstant.LONG_INVALID_NUMBER
                        teamId = config.teamId ?: BizConstant.LONG_INVALID_NUMBER
                    })
                }
            }
        }
    }

    /**
     * Uses one fixed file name in the temp dir, so each video's cover replaces the previous one.
     */
    private fun videoCover(): File = File(FileDirs.getTmpDir(this), "temp_video_cover.jpg")

    private fun finishWithResult(cameraResult: CameraResult) {
        val data = Intent()
        data.putExtra("camera_result", cameraResult)
        setResult(Activity.RESULT_OK, data)
        // The event is posted only for callers that gave a VIEW_ID. setResult has already run
        // either way, before finish.
        if (!TextUtils.isEmpty(viewId)) {
            RxBus.getInstance().post(TakePhotoDoneEvent(viewId, cameraResult))
        }
        finish()
    }
}
