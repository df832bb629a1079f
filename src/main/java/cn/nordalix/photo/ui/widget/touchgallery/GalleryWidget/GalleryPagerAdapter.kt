/*
 * Base ViewPager adapter for the gallery, holding a fixed list of items and tracking which page is
 * primary. When the primary page changes, it recycles the image view GalleryViewPager remembers
 * from the previous page and notifies an optional OnPageSelectedListener. Subclasses then store
 * the new page's image view on the pager after calling this. Saving state returns null and
 * restoring does nothing.
 */
package cn.nordalix.photo.ui.widget.touchgallery.GalleryWidget

import android.content.Context
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

open class GalleryPagerAdapter<T>(val context: Context, mResources: List<T>) : PagerAdapter() {

    interface OnPageSelectedListener {
        fun onPageSelected(position: Int)
    }

    val items: List<T> = mResources
    /**
     * -1 means no page has been primary yet, so the first setPrimaryItem call always counts as a
     * change.
     */
    var currentPosition = -1
        private set

    private var pageSelectedListener: OnPageSelectedListener? = null

    fun setOnPageSelectedListener(listener: OnPageSelectedListener) {
        pageSelectedListener = listener
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun startUpdate(container: ViewGroup) {

    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun finishUpdate(container: ViewGroup) {
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        // ViewPager calls setPrimaryItem repeatedly for the same page; returning early keeps the
        // visible image from being recycled and the listener from firing again.
        if (currentPosition == position) {
            return
        }
        val imageView = (container as GalleryViewPager).imageView
        // Still the previous page's view here, since subclasses overwrite it only after calling
        // super.
        imageView?.recycle()

        currentPosition = position
        pageSelectedListener?.onPageSelected(position)
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
    }

    override fun saveState(): Parcelable? {
        return null
    }
}
