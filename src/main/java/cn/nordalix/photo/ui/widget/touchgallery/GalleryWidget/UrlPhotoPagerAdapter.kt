/*
 * Builds each gallery page as a UrlTouchImageView loaded from the photo's path and sized to fill
 * the pager. Pages are not cached, so notifyDataSetChanged does not rebind existing ones.
 */
package cn.nordalix.photo.ui.widget.touchgallery.GalleryWidget

import android.content.Context
import android.view.ViewGroup
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.photo.ui.widget.listener.ActionListener
import cn.nordalix.photo.ui.widget.touchgallery.TouchView.UrlTouchImageView

class UrlPhotoPagerAdapter(
        context: Context,
        resources: List<PhotoInfo>,
        private val listener: ActionListener
) : GalleryPagerAdapter<PhotoInfo>(context, resources) {

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        // 这里进行实例化
        val img = UrlTouchImageView(context, null)
        val photoInfo = items[position]
        img.setUrl(photoInfo.path)
        val imgLP =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
        img.layoutParams = imgLP
        img.setListener(listener)
        // The image view itself is the page key that isViewFromObject compares against.
        collection.addView(img, 0)
        return img
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        // After the base call recycles the old image, this page's inner view becomes the one
        // recycled on the next change.
        val imageView = (obj as UrlTouchImageView).imageView
        (container as GalleryViewPager).imageView = imageView
    }
}
