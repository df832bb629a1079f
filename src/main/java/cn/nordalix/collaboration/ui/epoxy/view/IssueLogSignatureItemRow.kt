/*
 * Shows a titled signature image in a vertical row. The caller sets photoInfo and signListener,
 * then calls refreshPhoto to load the image and wire up the tap. The image source is chosen in
 * order: a path that is a regular local file, then a non-empty url, then a placeholder.
 */
package cn.nordalix.collaboration.ui.epoxy.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.collaboration.R
import cn.nordalix.util.common.FileUtils
import kotlinx.android.synthetic.main.collaboration_view_issule_log_signature.view.*

class IssueLogSignatureItemRow @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  // Only refreshPhoto reads this, so changing it shows nothing until refreshPhoto is called again.
  @JvmField
  var photoInfo: PhotoInfo? = null
  @JvmField
  var signListener: OnSignClickListener? = null

  init {
    inflate(context, R.layout.collaboration_view_issule_log_signature, this)
    orientation = LinearLayout.VERTICAL
    setBackgroundResource(R.color.theme_widget_background)
  }

  fun setTitle(title: CharSequence?) {
    tv_log_pic_title.text = title ?: ""
  }

  fun refreshPhoto() {
    if (photoInfo != null) {
      tv_log_pic_title.visibility = View.VISIBLE
      ll_log_pic.visibility = View.VISIBLE
      // A local file wins over the url, so a photo with both a valid path and a url is loaded from
      // disk.
      if (FileUtils.isRegularFile(photoInfo!!.path)) {
        ImageLoader.loadFilePath(context, photoInfo!!.path, ig_sign)
      } else if (!TextUtils.isEmpty(photoInfo!!.url)) {
        ImageLoader.loadUrl(context, photoInfo!!.url, ig_sign)
      } else {
        ImageLoader.loadPlaceholder(context, ig_sign)
      }

      // signListener is read at tap time, so replacing it later takes effect without another
      // refresh.
      ig_sign.setOnClickListener {
        signListener?.onSignClick()
      }
    } else {
      // With no photo, the image area is hidden and taps are detached, but the title keeps its
      // current visibility.
      ll_log_pic.visibility = View.GONE
      ig_sign.setOnClickListener(null)
    }
  }

  interface OnSignClickListener {
    fun onSignClick()
  }
}
