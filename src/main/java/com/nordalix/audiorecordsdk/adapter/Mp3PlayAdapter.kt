/*
 * Binds AudioInfo items to one fixed row layout, working on its own mutable copy of the list it is
 * given. On every bind it styles the row's progress view and registers it with the optional
 * PlaybackManager under the item's path. It also sets the icon to stop or play from the player's
 * state for that path, shows the formatted creation time, and shows the delete icon according to
 * the deletable flag. The RecordCallback passed in is handed to each row's progress view.
 */
package com.nordalix.audiorecordsdk.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.nordalix.util.common.DateUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nordalix.audiorecordsdk.R
import com.nordalix.audiorecordsdk.manager.PlaybackManager
import com.nordalix.audiorecordsdk.manager.RecordCallback
import com.nordalix.audiorecordsdk.domain.AudioInfo
import com.nordalix.audiorecordsdk.widget.SpringProgressView
import common.base.util.display.DensityUtil

/**
 * mp3播放适配器
 */
class Mp3PlayAdapter(
    private val player: PlaybackManager?, private val audioManageEvent: RecordCallback, data: List<AudioInfo>
) : BaseQuickAdapter<AudioInfo, BaseViewHolder>(R.layout.audio_base_mp3_play_item, data.toMutableList()) {

    /**
     * Starts as true. setDeletable triggers no refresh, so a change only affects rows bound after
     * it.
     */
    private var deletable = true

    /**
     * 是否可以删除
     * @param deletable true 可以删除  false 不可删除
     */
    fun setDeletable(deletable: Boolean) {
        this.deletable = deletable
    }

    override fun convert(holder: BaseViewHolder, item: AudioInfo) {

        val view = holder.getView<SpringProgressView>(R.id.progressview)
        view.setBackgroundResource(R.drawable.base_bg_round_line)
        val strokeWidth = DensityUtil.dp2px(context, 16f)
        view.setRadius(strokeWidth)
        // Registration runs on every bind, including rebinds of recycled rows, and is skipped
        // entirely when there is no player.
        player?.register(context, item.path, view)
        val startView = holder.getView<ImageView>(R.id.iv_icon)
        // With no player, the play icon is always shown.
        if (player != null && player.isPlaying(item.path)) {
            startView.setImageResource(R.mipmap.audio_base_ic_stop)
        } else {
            startView.setImageResource(R.mipmap.audio_base_ic_play)
        }

        // A null creation time sets empty text, which also clears text left over from a recycled
        // row.
        holder.getView<TextView>(R.id.tv_create_time).text =
                if (item.createTime != null) DateUtil.formatDateTimeSeconds(item.createTime) else ""
        holder.getView<ImageView>(R.id.iv_delete).visibility = if (this@Mp3PlayAdapter.deletable) View.VISIBLE else View.GONE

        view.setManageEvent(audioManageEvent)
    }


}
