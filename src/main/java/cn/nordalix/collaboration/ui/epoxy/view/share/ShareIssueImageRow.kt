/*
 * Shows a photo's thumbnail as one row of the share view. It pads itself like the text rows, and
 * setImageInfo hands the thumbnail URL to ImageLoader, which draws into this view.
 */
package cn.nordalix.collaboration.ui.epoxy.view.share

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.collaboration.R

@SuppressLint("AppCompatCustomView")
class ShareIssueImageRow @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attributeSet, defStyleAttr) {

    init {
        // Lets the view resize to match the loaded image's aspect ratio instead of stretching it
        // to fill its bounds.
        adjustViewBounds = true
        setPadding(resources.getDimensionPixelSize(R.dimen.collaboration_share_issue_content_horizontal_margin),
                resources.getDimensionPixelSize(R.dimen.base_common_gap_8),
                resources.getDimensionPixelSize(R.dimen.collaboration_share_issue_content_horizontal_margin),
                resources.getDimensionPixelSize(R.dimen.base_common_gap_8))

    }

    fun setImageInfo(photoInfo: PhotoInfo) {
        // Only the thumbnail URL is used, and a null URL throws at the !! before any load starts.
        ImageLoader.loadUrl(context, photoInfo.thumbnailUrl!!, this)
    }

}
