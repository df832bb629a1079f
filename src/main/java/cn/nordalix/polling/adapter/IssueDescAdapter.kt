/*
 * Binds each issue log to a row showing the sender and time, optional text, a photo grid and audio
 * clips, with a tap on the title collapsing or expanding the content. Audio lists are loaded from
 * the presenter once at construction and looked up by row position, while the sender and photos
 * are fetched from the presenter on every bind. Listeners set through the setters are handed to
 * each row's photo adapter and audio layout only when that row is bound.
 */
package cn.nordalix.polling.adapter

import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.db.dataobject.polling.PollingIssueLog
import cn.nordalix.polling.R
import cn.nordalix.polling.biz.presenter.issue.IssueRepository
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.photo.PhotoAdapter2
import cn.nordalix.widget.photo.PhotoConfig

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.nordalix.audiorecordsdk.domain.AudioInfo
import com.nordalix.audiorecordsdk.layout.MyMp3LinearLayout

import java.util.ArrayList

class IssueDescAdapter(list: List<PollingIssueLog>, private val presenter: IssueRepository) : BaseQuickAdapter<PollingIssueLog, BaseViewHolder>(R.layout.polling_item_issue_desc, list.toMutableList()) {
    // One audio list per log, built once from the initial data
    private val audioInfoLists: MutableList<List<AudioInfo>> = ArrayList()
    /**
     * Read during convert, so a listener set after rows are bound only reaches rows bound later.
     */
    private var notifierListener: MyMp3LinearLayout.NotifierListener? = null
    private var photoListener: PhotoAdapter2.PhotoSelectListener? = null
    private var photoDeleteListener: PhotoAdapter2.PhotoLoadListener? = null

    init {
        loadAudioInfos()
    }

    /**
     * Runs from init, after the base adapter holds the copied list, so data already contains every
     * log passed in.
     */
    private fun loadAudioInfos() {
        for (log in data) {
            audioInfoLists.add(presenter.getAudioInfos(log))
        }
    }

    fun setPhotoListener(listener: PhotoAdapter2.PhotoSelectListener?) {
        photoListener = listener
    }

    fun setPhotoDeleteListener(listener: PhotoAdapter2.PhotoLoadListener?) {
        photoDeleteListener = listener
    }

    override fun convert(baseViewHolder: BaseViewHolder, issueLog: PollingIssueLog) {
        // Used as the index into audioInfoLists rather than to look up the log itself.
        val position = baseViewHolder.adapterPosition
        val user = presenter.getUserById(issueLog.sender_id)
        val timeStr = DateUtil.formatMillisWithPattern(issueLog.create_time, "yyyy-MM-dd HH:mm")
        // An unknown sender falls back to the raw sender id, so the title reads as the id, a
        // space, then the "yyyy-MM-dd HH:mm" time.
        if (user == null) {
            baseViewHolder.setText(R.id.tv_title, "${issueLog.sender_id} $timeStr")
        } else {
            baseViewHolder.setText(R.id.tv_title, user.real_name + " " + timeStr)
        }
        val imageView = baseViewHolder.getView<ImageView>(R.id.iv_issue_desc)
        val drawable = imageView.drawable
        // Tints the row's icon with the theme colour on every bind.
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(baseViewHolder.itemView.context.resources.getColor(R.color.theme_primary)))
        // With a single log there is nothing to fold, so the indicator is hidden and no click
        // listener is attached to the title.
        if (getItemCount() == 1) {
            baseViewHolder.setVisible(R.id.iv_indicator, false)
        } else {
            baseViewHolder.setVisible(R.id.iv_indicator, true)
            val llTitle = baseViewHolder.getView<LinearLayout>(R.id.ll_title)
            val llTextObjs = baseViewHolder.getView<LinearLayout>(R.id.ll_content)
            // A fresh listener is made on each bind and captures this holder's content layout.
            llTitle.setOnClickListener(ExpandClickListener(llTextObjs, baseViewHolder))
        }
        val desc = issueLog.desc
        if (TextUtils.isEmpty(desc)) {
            baseViewHolder.setGone(R.id.tv_text, true)
        } else {
            baseViewHolder.setGone(R.id.tv_text, false)
            baseViewHolder.setText(R.id.tv_text, desc)
        }

        val photoRecyclerView = baseViewHolder.getView<RecyclerView>(R.id.rv_photo)
        val photoInfos: List<PhotoInfo>? = presenter.getPhotoInfos(issueLog)
        // A null or empty photo list hides the grid entirely instead of leaving an empty
        // RecyclerView.
        if (!ListUtils.isEmpty(photoInfos)) {
            val photoConfig = PhotoConfig()
            photoConfig.itemSize = (50)
            val urlPrefix = FileDirs.getResourceDir(baseViewHolder.itemView.context, "xunjian", 1, 1)
            photoConfig.urlPrefix = (urlPrefix)
            // Five columns of 50-sized items; a new PhotoAdapter2 is built for each bind and gets
            // the current photo listeners.
            photoRecyclerView.layoutManager = GridLayoutManager(baseViewHolder.itemView.context, 5)
            val photoAdapter = PhotoAdapter2(photoConfig, photoInfos!!)
            photoAdapter.selectListener = (photoListener)
            photoAdapter.loadListener = photoDeleteListener
            photoRecyclerView.adapter = photoAdapter
            photoRecyclerView.visibility = View.VISIBLE
            // Each visibility change is also reported to the VdsAgent tracker.
            VdsAgent.onSetViewVisibility(photoRecyclerView, View.VISIBLE)
        } else {
            photoRecyclerView.visibility = View.GONE
            VdsAgent.onSetViewVisibility(photoRecyclerView, View.GONE)
        }
        val audioInfos = audioInfoLists[position]
        // Rows without audio hide the clip layout; otherwise clips are shown read-only, without
        // delete controls or creation times.
        if (!ListUtils.isEmpty(audioInfos)) {
            baseViewHolder.setGone(R.id.linl_desc_mp3s, false)
            val llMp3s = baseViewHolder.getView<MyMp3LinearLayout>(R.id.linl_desc_mp3s)
            llMp3s.setDeletable(false)
            llMp3s.setShouldShowCreateTime(false)
            llMp3s.setAudioInfoList(audioInfos)
            llMp3s.setShouldShowCreateTime(false)
            // The notifier is attached only when one has been set.
            notifierListener?.let {
                llMp3s.setNotifierListener(it)
            }
        } else {
            baseViewHolder.setGone(R.id.linl_desc_mp3s, true)
        }
    }

    fun setNotifierListener(onNotifierListener: MyMp3LinearLayout.NotifierListener) {
        notifierListener = onNotifierListener
    }

    /**
     * Toggles the content area under the title: collapsing it shows the up arrow and the primary
     * text colour, expanding it shows the down arrow and the theme colour on the title.
     */
    private class ExpandClickListener(private val expandLayout: LinearLayout, private val holder: BaseViewHolder) : View.OnClickListener {
        @Instrumented
        override fun onClick(v: View) {
            VdsAgent.onClick(this, v)
            // The current visibility decides the direction, so repeated taps alternate between the
            // two states.
            if (expandLayout.visibility == View.VISIBLE) {
                expandLayout.visibility = View.GONE
                VdsAgent.onSetViewVisibility(expandLayout, View.GONE)
                holder.setImageResource(R.id.iv_indicator, R.drawable.ic_black_expand_up)
                holder.setTextColor(R.id.tv_title, ContextCompat.getColor(holder.itemView.context, R.color.primary_text_color))
            } else {
                expandLayout.visibility = View.VISIBLE
                VdsAgent.onSetViewVisibility(expandLayout, View.VISIBLE)
                holder.setImageResource(R.id.iv_indicator, R.drawable.ic_black_expand_down)
                holder.setTextColor(R.id.tv_title, ContextCompat.getColor(holder.itemView.context, R.color.theme_primary))
            }
        }
    }
}
