/*
 * Displays one issue log entry: a sender title with a greyed time and an optional dial button,
 * plus a description, a photo grid and an audio list that show only while the row is expanded. A
 * caller sets the public fields and listeners, then calls bindData, which reads them and sets each
 * section's content and visibility; changing isExpand needs another bindData. The row owns one
 * PlaybackManager, attached to the audio list at construction and handed out through
 * setOnManagerListener, and needNotifyUI lets a caller refresh that list after playback stops.
 */
package cn.nordalix.publicui.ui.epoxy.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.publicui.R
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.media.MediaAdapter
import cn.nordalix.widget.media.MediaConfig

import com.nordalix.audiorecordsdk.manager.PlaybackManager
import com.nordalix.audiorecordsdk.domain.AudioInfo
import com.nordalix.audiorecordsdk.layout.BaseMyMp3RecyclerView

import java.util.ArrayList
import java.util.HashMap

/**
 * 问题日志的列表行
 */
class BasicIssueLogItemRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Called with the indicator view on taps that ClickThrottle does not drop; it is read at tap
     * time, so it may be set after construction.
     */
    var onClickIndicatorListener: View.OnClickListener? = null

    /**
     * Read by bindData and given to each new MediaAdapter, so it must be set before bindData to
     * take effect.
     */
    var savePhotoListener: MediaAdapter.MediaLoadListener? = null
    /**
     * Read when a photo is tapped, and receives the adapter's photo list and the tapped position.
     */
    var onClickIssueLogPhotoListener: OnIssuePhotoClickListener? = null
    /**
     * Registered on the audio list only by a bindData call where it is non-null; a later null
     * leaves the earlier listener in place.
     */
    var onNotifierListener: BaseMyMp3RecyclerView.OnAudioChangeListener? = null

    @JvmField
    var senderName: String? = null
    @JvmField
    var senderMobile: String? = null
    @JvmField
    var clientCreateAt: Long? = null
    @JvmField
    var desc: String? = null
    @JvmField
    var photoInfoList: List<@JvmWildcard PhotoInfo>? = null
    @JvmField
    var audioInfoList: List<@JvmWildcard AudioInfo>? = null

    /**
     * Created once per row and shared by the audio list and every caller of setOnManagerListener.
     */
    private val audioManager: PlaybackManager = PlaybackManager()
    /**
     * Only true expands the row; false and null both hide the description, photos and audio. init
     * sets it to true.
     */
    @JvmField
    var isExpand: Boolean? = null
    /**
     * Built lazily by findCachedView and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        // Must run before any findCachedView call, since lookups search this view's inflated
        // children.
        View.inflate(context, R.layout.view_basic_issue_log_item, this)
        orientation = VERTICAL
        setPadding(
            resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin),
            paddingTop,
            resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin),
            paddingBottom
        )
        setBackgroundColor(resources.getColor(R.color.theme_widget_background))
        (findCachedView(R.id.rv_my_mp3) as BaseMyMp3RecyclerView).setPlayer(audioManager)
        bindIndicatorClick()
        isExpand = true
    }

    private fun bindIndicatorClick() {
        val ivIndicator = findCachedView(R.id.iv_indicator) as ImageView
        ivIndicator.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Taps arriving too soon after the previous one are dropped here and never reach
                // onClickIndicatorListener.
                if (ClickThrottle.isFastClick()) {
                    return
                }
                onClickIndicatorListener?.onClick(v)
            }
        })
    }

    /**
     * Reads the current property values, so set them first and call this again after changing
     * isExpand. When senderName is empty, the title text and dial icon keep whatever the last bind gave
     * them.
     */
    fun bindData() {
        if (!TextUtils.isEmpty(senderName)) {
            if (!TextUtils.isEmpty(senderMobile)) {
                (findCachedView(R.id.iv_dial) as ImageView).visibility = View.VISIBLE
                (findCachedView(R.id.iv_dial) as ImageView).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // senderMobile is read when the icon is tapped, not when bindData ran.
                        AlertDialogs.showCallDialog(context, senderMobile)
                    }
                })
            } else {
                (findCachedView(R.id.iv_dial) as ImageView).visibility = View.GONE
            }
            // A null clientCreateAt formats as epoch 0 rather than failing.
            val titleText = senderName + " " + DateUtil.formatMillisWithPattern(clientCreateAt ?: 0, "yyyy-MM-dd HH:mm")
            val spannable = SpannableString(titleText).apply {
                //设置标题和时间颜色不同
                val foregroundColorSpan = ForegroundColorSpan(
                    context.resources.getColor(R.color.base_text_grey_2)
                )
                // For a 4-character senderName the grey span starts at index 5, just past the
                // space, and runs to the end, so only the time is grey; the !! holds because this
                // branch needs a non-empty senderName.
                setSpan(
                    foregroundColorSpan,
                    senderName!!.length + 1, this.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            (findCachedView(R.id.tv_log_title) as TextView).text = ""
            (findCachedView(R.id.tv_log_title) as TextView).append(spannable)
        }

        // Each section below stays hidden unless isExpand is true and its content is non-empty.
        if (isExpand == true) {
            if (!TextUtils.isEmpty(desc)) {
                (findCachedView(R.id.tv_log_desc) as TextView).text = desc
                (findCachedView(R.id.tv_log_desc) as TextView).visibility = View.VISIBLE
            } else {
                (findCachedView(R.id.tv_log_desc) as TextView).visibility = View.GONE
            }
        } else {
            (findCachedView(R.id.tv_log_desc) as TextView).visibility = View.GONE
        }

        if (isExpand == true) {
            if (!ListUtils.isEmpty(photoInfoList)) {
                val mediaConfig = MediaConfig()
                mediaConfig.urlPrefix = FileDirs.getResourceDir(getContext(), "gongcheng", 1, 1)
                // A new adapter and 5-column grid are built on every expanded bind that has
                // photos, replacing any previous adapter.
                val adapter = MediaAdapter(mediaConfig, photoInfoList!!)
                adapter.loadListener = savePhotoListener
                adapter.selectListener = object : MediaAdapter.MediaSelectListener {
                    override fun onItemClick(mediaInfoList: ArrayList<PhotoInfo>, position: Int) {
                        onClickIssueLogPhotoListener?.onPhotoClick(mediaInfoList, position)
                    }
                }
                (findCachedView(R.id.rv_log_photo) as RecyclerView).adapter = adapter
                (findCachedView(R.id.rv_log_photo) as RecyclerView).layoutManager =
                    GridLayoutManager(context, 5)
                (findCachedView(R.id.rv_log_photo) as RecyclerView).visibility = View.VISIBLE
            } else {
                (findCachedView(R.id.rv_log_photo) as RecyclerView).visibility = View.GONE
            }
        } else {
            (findCachedView(R.id.rv_log_photo) as RecyclerView).visibility = View.GONE
        }

        if (isExpand == true) {
            if (!ListUtils.isEmpty(audioInfoList)) {
                (findCachedView(R.id.rv_my_mp3) as BaseMyMp3RecyclerView).setAudioInfoList(audioInfoList)
                (findCachedView(R.id.rv_my_mp3) as BaseMyMp3RecyclerView).visibility = View.VISIBLE
                (findCachedView(R.id.rv_my_mp3) as BaseMyMp3RecyclerView).setDeletable(false)
                if (onNotifierListener != null) {
                    (findCachedView(R.id.rv_my_mp3) as BaseMyMp3RecyclerView).setNotifierListener(onNotifierListener!!)
                }
            } else {
                (findCachedView(R.id.rv_my_mp3) as BaseMyMp3RecyclerView).visibility = View.GONE
            }
        } else {
            (findCachedView(R.id.rv_my_mp3) as BaseMyMp3RecyclerView).visibility = View.GONE
        }
    }

    /**
     * Hands over the row's PlaybackManager at once; a null listener does nothing, and the listener
     * is not stored.
     */
    fun setOnManagerListener(onManagerListener: OnAudioManagerListener?) {
        if (onManagerListener != null) {
            onManagerListener.onManagerReady(audioManager)
        }
    }

    /**
     * Only true triggers onStateChanged on the audio list; false and null do nothing.
     */
    fun needNotifyUI(stop: Boolean?) {
        if (stop == true) {
            (findCachedView(R.id.rv_my_mp3) as BaseMyMp3RecyclerView).onStateChanged()
        }
    }

    /**
     *  更新一下点击展开收起指示器
     */
    fun hideExpandIndicator(isIssue: Boolean?) {
        // INVISIBLE, unlike GONE, keeps the indicator's space so the row layout does not shift;
        // null counts as false and shows the indicator.
        if (isIssue == true) {
            (findCachedView(R.id.iv_indicator) as ImageView).visibility = View.INVISIBLE
        } else {
            (findCachedView(R.id.iv_indicator) as ImageView).visibility = View.VISIBLE
        }
    }

    /**
     * Returns the child with viewId and caches it; an id that resolves to null is looked up again
     * on every call, since a null entry counts as a miss.
     */
    private fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    /**
     * Receives the photo list passed by MediaAdapter and the index of the tapped photo.
     */
    interface OnIssuePhotoClickListener {
        fun onPhotoClick(mediaInfoList: ArrayList<PhotoInfo>, position: Int)
    }

    interface OnAudioManagerListener {
        fun onManagerReady(manager: PlaybackManager)
    }

}
