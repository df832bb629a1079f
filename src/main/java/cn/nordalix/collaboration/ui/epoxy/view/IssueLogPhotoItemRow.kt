/*
 * Shows a titled grid of photos attached to an issue log, and tapping a photo opens a media
 * gallery at that photo. The MediaAdapter is created lazily on the first non-empty list. Later
 * calls only swap its data with setList, so the config and click listener are set once per row. A
 * null or empty list hides the whole section.
 */
package cn.nordalix.collaboration.ui.epoxy.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.collaboration.R
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.CameraHelper
import cn.nordalix.widget.media.MediaAdapter
import cn.nordalix.widget.media.MediaConfig
import com.growingio.android.sdk.autoburry.VdsAgent
import kotlinx.android.synthetic.main.collaboration_view_issule_log_photo.view.*

class IssueLogPhotoItemRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.collaboration_view_issule_log_photo, this)
        orientation = VERTICAL
        setBackgroundResource(R.color.theme_widget_background)
    }

    fun setTitle(title: CharSequence?) {
        tv_log_pic_title.text = title ?: ""
    }

    fun setLogPhotos(logPhotos: List<PhotoInfo>?) {
        if (!ListUtils.isEmpty(logPhotos)) {
            // On the first non-empty call, logPhotos is known to be non-null, which is why the !!
            // below holds.
            if (rv_photo.adapter == null) {
                val config = MediaConfig().apply {
                    // The config takes an item size of 50 and a max count of 100 when the adapter
                    // is created; later lists reuse it.
                    itemSize = 50
                    maxCount = 100
                }
                val mediaAdapter = MediaAdapter(config, logPhotos!!)
                mediaAdapter.selectListener = (object : MediaAdapter.MediaSelectListener {
                    override fun onItemClick(mediaInfoList: ArrayList<PhotoInfo>, position: Int) {
                        // The gallery opens only when the row's context is an Activity; otherwise
                        // the click is ignored.
                        val context = this@IssueLogPhotoItemRow.context
                        if (context is Activity) {
                            // Receives the list the adapter passes in, not the list given to
                            // setLogPhotos, together with the tapped position.
                            CameraHelper.openMediaGallery(
                                context,
                                position,
                                mediaInfoList,
                                false
                            )
                        }
                    }
                })
                rv_photo.adapter = mediaAdapter
                // Lays the photos out in 5 columns, so 7 photos fill one full row and put 2 on a
                // second.
                rv_photo.layoutManager = GridLayoutManager(context, 5)
            } else {
                (rv_photo.adapter as? MediaAdapter)?.setList(logPhotos)
            }
            ll_log_pic.visibility = View.VISIBLE
            VdsAgent.onSetViewVisibility(ll_log_pic, View.VISIBLE)
        } else {
            // Hiding keeps the existing adapter and its old photos, which setList replaces on the
            // next non-empty call.
            ll_log_pic.visibility = View.GONE
            VdsAgent.onSetViewVisibility(ll_log_pic, View.GONE)
        }
    }
}
