/*
 * RecyclerView that lists playable audio items and serves as the RecordCallback for their rows.
 * setPlayer must be called first: it stores and initialises the player, and on its first call it
 * creates the adapter, a vertical linear layout, and the click handlers. Until then,
 * setAudioInfoList and setDeletable do nothing because the adapter is null. Tapping a row toggles
 * playback of that row's path. Tapping a delete icon removes the item unless it is synced, then
 * reports the remaining list. Playback start, complete and onStateChanged all redraw every row.
 */
package com.nordalix.audiorecordsdk.layout

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.util.common.ToastUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nordalix.audiorecordsdk.R
import com.nordalix.audiorecordsdk.adapter.Mp3PlayAdapter
import com.nordalix.audiorecordsdk.manager.PlaybackManager
import com.nordalix.audiorecordsdk.manager.RecordCallback
import com.nordalix.audiorecordsdk.player.AudioPlayer
import com.nordalix.audiorecordsdk.domain.AudioInfo
import java.io.File

class BaseMyMp3RecyclerView : RecyclerView, RecordCallback {

    /**
     * onAudioListChanged receives a copy of the list after a deletion, and onPlay fires when a row
     * click starts preparing playback.
     */
    interface OnAudioChangeListener {
        fun onAudioListChanged(audioInfoList: List<AudioInfo>)
        fun onPlay()
    }

    /**
     * Every constructor sets this field, and setPlayer passes it to player.init; the other code
     * paths call getContext() instead.
     */
    private var context: Context? = null
    private var player: PlaybackManager? = null
    private var notifierListener: OnAudioChangeListener? = null

    /**
     * Reports 0 until setPlayer has created the adapter.
     */
    val size: Int
        get() = if (audioAdapter?.data != null) audioAdapter!!.data!!.size else 0

    private var audioAdapter: Mp3PlayAdapter? = null

    constructor(context: Context) : super(context) {
        setContext(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setContext(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setContext(context)
    }

    fun setNotifierListener(notifierListener: OnAudioChangeListener?) {
        this.notifierListener = notifierListener
    }

    /**
     * 设置播放数据
     * @param list 播放数据
     */
    fun setAudioInfoList(list: List<AudioInfo>?) {
        // Empty paths are dropped first; paths starting with "http" are kept without further
        // checks; local paths survive only if the file exists and its duration is non-zero. For
        // example, an empty path, an "http" path and a missing local file leave only the "http"
        // entry.
        audioAdapter?.setList(list?.filter {
            TextUtils.isEmpty(it.path).not()
        }?.filter {
            // startsWith is case-sensitive, so a path starting with "HTTP" goes through the file
            // checks.
            if (it.path.startsWith("http")){
                return@filter true
            }
            val file = File(it.path)
            return@filter file.exists() && AudioPlayer.getFileDuration(getContext(), it.path) != 0L
        })
    }

    /**
     * 是否可以删除
     * @param b true 可以删除  false 不可删除
     */
    fun setDeletable(b: Boolean) {
        // Does nothing before setPlayer has created the adapter.
        audioAdapter?.setDeletable(b)
    }

    private fun setContext(context: Context) {
        this.context = context
    }

    /**
     * 设置播放器,当要控制播放时，手动设置
     * @param player
     */
    fun setPlayer(player: PlaybackManager?) {
        // A later call replaces the stored player and its start listener, but the adapter built on
        // the first call keeps the player it was given.
        this.player = player
        player?.init(context)
        // Every playback start calls notifyDataSetChanged() on the adapter.
        this.player?.setPlayListener(object : AudioPlayer.StartListener {
            override fun onStart() {
                audioAdapter?.notifyDataSetChanged()
            }
        })
        if (audioAdapter == null) {
            // This view is passed in as the adapter's RecordCallback, and the adapter hands it on
            // to each row's progress view.
            audioAdapter = Mp3PlayAdapter(player, this, ArrayList())
            setAdapter(audioAdapter)
            layoutManager = LinearLayoutManager(getContext())

            audioAdapter?.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // All rows are refreshed through complete() before the tapped row's playback
                    // state is checked.
                    complete()
                    // A playing path is stopped; otherwise it is prepared and onPlay fires. With a
                    // null player, prepare is skipped but onPlay still fires.
                    if (player!=null && player .isPlaying(audioAdapter?.getItemOrNull(position)?.path)) {
                        player.stopView(audioAdapter?.getItemOrNull(position)?.path)
                    } else {
                        player?.prepare(audioAdapter?.getItemOrNull(position)?.path)
                        notifierListener?.onPlay()
                    }
                }
            })
            // The delete icon's id is registered here so that taps on it reach the child click
            // listener below.
            audioAdapter?.addChildClickViewIds(R.id.iv_delete)
            audioAdapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    if (view.id == R.id.iv_delete) {
                        val audioInfo = audioAdapter?.getItemOrNull(position)
                        // A synced item is never removed; a toast is shown instead.
                        if (audioInfo != null && audioInfo.isSyncFlag) {
                            ToastUtil.showFormattedToast(getContext(), getContext().resources.getString(R.string.audio_tip))
                        } else {
                            // The path is read and unregistered before removeAt(position) runs, while
                            // position still refers to this item.
                            deleteAudio(audioAdapter?.getItemOrNull(position)?.path)
                            // The listener receives a new ArrayList of the remaining items, or an
                            // empty list if the adapter is gone.
                            audioAdapter?.removeAt(position)
                            if (notifierListener != null) {
                                notifierListener?.onAudioListChanged(ArrayList(audioAdapter?.data ?: emptyList()))
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Null or empty paths skip the unregister call.
     */
    private fun deleteAudio(path: String?) {
        if (!TextUtils.isEmpty(path)) {
            player?.unregister(path)
        }
    }

    override fun complete() {
        onStateChanged()
    }

    override fun onStateChanged() {
        // Goes through the RecyclerView's current adapter, so before setPlayer this does nothing.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Progress updates are ignored here.
     */
    override fun onProgress(positon: Long) {
    }
}
