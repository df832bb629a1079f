/*
 * A video player view that shows a PhotoInfo's cover image, finds a playable file for its video
 * and drives a VideoView with play/pause buttons, a seek bar and time labels. The path comes
 * straight from a local file, or else is found on an io thread through the md5 resource cache, a
 * blocking URL lookup and a download, and the result is passed to setVideoPath on the main thread.
 * The controls are wired only in onVideoPrepared. While playing, a Handler message with what 100
 * repeats every 500 ms to refresh progress; pausing, starting a drag and detaching remove it.
 * Views are looked up through findCachedView.
 */
package cn.nordalix.widget.media

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.bizcore.util.FileResourceUtils
import cn.nordalix.util.common.FileMd5Util
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.R
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CountDownLatch

class VideoPlayerView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Maps view ids to views; created on first use by findCachedView.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * 手势，单击时切换播放状态
     */
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true marks the down event as handled, so the touch listener keeps getting the
        // rest of the gesture and a single tap can be detected.
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            togglePlayback()
            return true
        }
    })

    private val progressHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Each tick reads the position, updates the label and the seek bar, then schedules
            // itself again, so the loop runs until removeMessages(100).
            if (msg.what == 100) {
                val videoPosition = (findCachedView(R.id.video_view) as VideoView).currentPosition
                // For example, a position of 1500 ms shows as 00:02.
                setTimeText((findCachedView(R.id.tv_current_time) as TextView), videoPosition)
                (findCachedView(R.id.video_seek_bar) as SeekBar).progress = videoPosition
                sendEmptyMessageDelayed(100, 500)
            }
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_video_player, this)
    }

    private fun stopProgressUpdates() {
        progressHandler.removeMessages(100)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detaching removed the pending tick, so the loop is restarted here; removing first keeps
        // two chains of messages from running at once.
        if ((findCachedView(R.id.video_view) as VideoView).isPlaying) {
            stopProgressUpdates()
            startProgressUpdates()
        }
    }

    override fun onDetachedFromWindow() {
        stopProgressUpdates()
        super.onDetachedFromWindow()
    }

    fun pausePlayback() {
        (findCachedView(R.id.video_view) as VideoView).pause()
        stopProgressUpdates()
        (findCachedView(R.id.iv_play_or_pause) as ImageView).setImageResource(R.drawable.ic_video_player_control_bar_play)
        (findCachedView(R.id.iv_center_play_btn) as ImageView).visibility = View.VISIBLE
    }

    private fun setVideoPath(videoPath: String?) {
        // A null or empty path is ignored, for example the empty string emitted when offline, and
        // the video stays unset.
        if (TextUtils.isEmpty(videoPath)) {
            return
        }
        (findCachedView(R.id.video_view) as VideoView).setVideoPath(videoPath)
        (findCachedView(R.id.video_view) as VideoView).setOnPreparedListener { mp -> onVideoPrepared(mp) }
        (findCachedView(R.id.video_view) as VideoView).setOnCompletionListener { (findCachedView(R.id.iv_play_or_pause) as ImageView).setImageResource(R.drawable.ic_video_player_control_bar_play) }
    }

    private fun startProgressUpdates() {
        progressHandler.sendEmptyMessage(100)
    }

    private fun togglePlayback() {
        if ((findCachedView(R.id.video_view) as VideoView).isPlaying) {
            pausePlayback()
        } else {
            startPlayback()
        }
    }

    private fun startPlayback() {
        (findCachedView(R.id.video_view) as VideoView).start()
        (findCachedView(R.id.iv_play_or_pause) as ImageView).setImageResource(R.drawable.ic_video_player_control_bar_pause)
        startProgressUpdates()
        (findCachedView(R.id.iv_center_play_btn) as ImageView).visibility = View.GONE
        (findCachedView(R.id.iv_video_cover) as ImageView).visibility = View.GONE
    }

    fun bindPhoto(photoInfo: PhotoInfo) {
        // The cover comes from the local thumbnail file first, then from the thumbnail URL; with
        // neither, the image is left as it is.
        if (FileUtils.isRegularFile(photoInfo.thumbnailPath)) {
            ImageLoader.loadFilePath(context, photoInfo.thumbnailPath, (findCachedView(R.id.iv_video_cover) as ImageView))
        } else if (!TextUtils.isEmpty(photoInfo.thumbnailUrl)) {
            ImageLoader.loadUrl(context, photoInfo.thumbnailUrl, (findCachedView(R.id.iv_video_cover) as ImageView))
        }

        if (FileUtils.isRegularFile(photoInfo.path)) {
            setVideoPath(photoInfo.path)
        } else {
            // Runs on the io thread because the lookup below blocks and the download does file
            // work; exactly one path is emitted.
            Observable.create(ObservableOnSubscribe<String> { e ->
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    e.onNext("")
                    return@ObservableOnSubscribe
                }
                var videoPath = ""

                val videoCachePath = FileDirs.getVideoCacheDir(context)
                // With an md5, the resource service is checked for a cached file before the URL is
                // requested from the server.
                if (!TextUtils.isEmpty(photoInfo.md5)) {
                    val fileResourceService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService::class.java)
                    val resourcePath = fileResourceService.getResourcePath(photoInfo.md5)
                    if (FileUtils.isRegularFile(resourcePath)) {
                        e.onNext(resourcePath)
                        return@ObservableOnSubscribe
                    }

                    var fileUrl = ""
                    // The request runs on the trampoline scheduler and the latch makes this thread
                    // wait until it succeeds or fails; on failure CountDownErrorConsumer releases
                    // the latch and fileUrl stays empty.
                    val latch = CountDownLatch(1)
                    val fileUuids = ArrayList<String>()
                    fileUuids.add(photoInfo.md5)
                    CommonBizHttpService.getInstance()
                            .getFileUrls(fileUuids, false, io.reactivex.schedulers.Schedulers.trampoline())
                            .subscribe(io.reactivex.functions.Consumer<Map<String, List<String>>> { map ->
                                val mapList = map[photoInfo.md5]
                                if (!ListUtils.isEmpty(mapList)) {
                                    // Only the first URL listed for the md5 is used.
                                    fileUrl = mapList!![0]
                                }
                                latch.countDown()
                            }, CountDownErrorConsumer<Any>(latch))
                    try {
                        latch.await()
                    } catch (ex: InterruptedException) {
                        // After an interrupt the code goes on with whatever fileUrl holds,
                        // possibly empty.
                        ex.printStackTrace()
                    }

                    if (!TextUtils.isEmpty(fileUrl)) {
                        photoInfo.url = fileUrl
                        videoPath = FileResourceUtils.downloadFile(photoInfo.md5, videoCachePath, fileUrl)
                    }
                } else if (!TextUtils.isEmpty(photoInfo.url)) {
                    // Without an md5, the cache file name is the md5 hash of the URL, so a URL
                    // already downloaded is reused instead of fetched again.
                    videoPath = videoCachePath + FileMd5Util.getStringMd5(photoInfo.url)
                    if (!FileUtils.isRegularFile(videoPath)) {
                        videoPath = FileResourceUtils.downloadToDiskPath(videoPath, photoInfo.url)
                    }
                }

                e.onNext(videoPath)
            })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(io.reactivex.functions.Consumer<String> { path: String ->
                        photoInfo.path = path
                        // The path is stored back on photoInfo, so binding the same object again
                        // finds a regular file and skips the background work.
                        setVideoPath(path)
                    }, ErrorLogConsumer.ERROR_LOGGER)
        }
    }

    /**
     * Called once the player is prepared: it hides the spinner, sets the durations and only then
     * attaches the tap, button and seek bar listeners.
     */
    private fun onVideoPrepared(mp: MediaPlayer) {
        (findCachedView(R.id.pb_loading) as ProgressBar).visibility = View.GONE
        (findCachedView(R.id.iv_center_play_btn) as ImageView).visibility = View.VISIBLE

        // Playback starts after every finished seek, so releasing the seek bar while paused also
        // resumes play.
        mp.setOnSeekCompleteListener { mp1 -> startPlayback() }
        mp.setOnCompletionListener {
            // At the end the bar is set to the full duration; this also calls onProgressChanged,
            // so the current time shows the total length.
            pausePlayback()
            (findCachedView(R.id.video_seek_bar) as SeekBar).progress = (findCachedView(R.id.video_view) as VideoView).duration
        }

        (findCachedView(R.id.video_seek_bar) as SeekBar).max = mp.duration
        (findCachedView(R.id.tv_max_time) as TextView).let { setTimeText(it, mp.duration) }
        (findCachedView(R.id.tv_current_time) as TextView).let { setTimeText(it, mp.currentPosition) }

        (findCachedView(R.id.iv_play_or_pause) as ImageView).setOnClickListener { togglePlayback() }
        (findCachedView(R.id.iv_center_play_btn) as ImageView).setOnClickListener { togglePlayback() }
        (findCachedView(R.id.video_view) as VideoView).setOnTouchListener { v, event -> gestureDetector.onTouchEvent(event) }

        (findCachedView(R.id.video_seek_bar) as SeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Stops the ticks while dragging so they do not move the thumb under the finger;
                // startPlayback restarts them after the seek.
                stopProgressUpdates()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val videoProgress = seekBar.progress
                (findCachedView(R.id.video_view) as VideoView).seekTo(videoProgress)
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Called for both user drags and programmatic progress, so the label follows the
                // thumb while dragging.
                setTimeText((findCachedView(R.id.tv_current_time) as TextView), progress)
            }
        })
    }

    private fun setTimeText(textView: TextView, millis: Int) {
        // Rounds up to whole seconds: 1001 ms gives 1.001, then 2, shown as 00:02; 0 ms shows
        // 00:00.
        val seconds = Math.ceil((millis / 1000f).toDouble()).toFloat().toInt()
        textView.text = DateUtils.formatElapsedTime(seconds.toLong())
    }

    fun findCachedView(layoutResId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A missing view caches null, so the map returns null and the next call tries findViewById
        // again.
        var view: View? = viewCache!!.get(layoutResId)
        if (view == null) {
            view = findViewById<View>(layoutResId)
            viewCache!!.put(layoutResId, view)
        }
        return view
    }

    companion object
}
