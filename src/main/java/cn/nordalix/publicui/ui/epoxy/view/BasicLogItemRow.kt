/*
 * Shows a log entry as two text lines plus an optional grid of photos built from a comma-separated
 * path string. setLogPhotos turns the paths into PhotoInfo objects through a FileResourceService
 * looked up with ARouter. It then binds them to a five-column PhotoAdapter2 grid, and tapping a
 * photo opens a gallery. The two message setters only fill the text views inflated in init.
 */
package cn.nordalix.publicui.ui.epoxy.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.publicui.R
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.photo.PhotoAdapter2
import cn.nordalix.widget.photo.PhotoConfig
import kotlinx.android.synthetic.main.view_common_log_item.view.*

class BasicLogItemRow @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        LinearLayout.inflate(context, R.layout.view_common_log_item, this)
        orientation = VERTICAL
        setPadding(resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin), paddingTop, resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin), paddingBottom)
        setBackgroundColor(resources.getColor(R.color.theme_widget_background))
    }

    fun setLogPhotos(logPhotosStr: String?) {
        // Null or empty input skips the service lookup and hides the grid; otherwise "a.jpg,b.jpg"
        // is split into two paths that are resolved in one call.
        val logPhotos = if (TextUtils.isEmpty(logPhotosStr)) {
            emptyList<PhotoInfo>()
        } else {
            val fileResourceService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService::class.java)
            fileResourceService.getPhotoInfosByPaths(logPhotosStr?.split(","))
        }

        if (!ListUtils.isEmpty(logPhotos)) {
            rv_photo.layoutManager = GridLayoutManager(context, 5)
            val photoConfig = PhotoConfig()
            photoConfig.itemSize = 50
            photoConfig.maxCount = 5
            val photoAdapter = PhotoAdapter2(photoConfig, logPhotos)
            photoAdapter.selectListener = object : PhotoAdapter2.PhotoSelectListener {
                override fun onItemClick(photoInfos: List<PhotoInfo>, position: Int) {
                    // Photos without a path are dropped, so the tapped index can exceed the list:
                    // with three photos whose second path is null, paths has two entries and
                    // tapping position 2 opens the gallery at 0 instead.
                    val paths = ArrayList(photoInfos.filter { it.path != null }.map { it.path })
                    // The gallery needs an Activity, so in any other context a tap does nothing.
                    if (context is Activity) {
                        if (paths.size > 0) {
                            TakePhotoHelper.openPhotoGallery(context as Activity, false, if (position >= paths.size) 0 else position, paths)
                        } else {
                            ToastUtil.showToast(context, R.string.loading_photo_failed)
                        }
                    }
                }
            }
            rv_photo.adapter = photoAdapter
            rv_photo.visibility = View.VISIBLE
        } else {
            rv_photo.visibility = View.GONE
        }
    }

    fun setMessage1(text: CharSequence?) {
        tv_log_message_1.text = text
    }

    fun setMessage2(text: CharSequence?) {
        tv_log_message_2.text = text
    }
}
