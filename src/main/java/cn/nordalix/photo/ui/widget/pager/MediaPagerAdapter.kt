/*
 * Adapts a fixed list to a ViewPager and tracks which page is primary. When the pager reports a
 * different primary position, the old position goes to onPageDeselected, the new one is stored,
 * and the listener is told. Subclasses must override onPageDeselected, because the base version
 * throws and is reached on the very first selection with -1.
 */
package cn.nordalix.photo.ui.widget.pager

import android.content.Context
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

open class MediaPagerAdapter<T>(val context: Context, val items: List<T>) : PagerAdapter() {
    /**
     * Stays -1 until the first primary item is set.
     */
    private var selectedPosition = -1
    private var pageListener: OnPageSelectedListener? = null

    /**
     * 待看图的图片数量
     */
    override fun getCount(): Int {
        return items.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun startUpdate(container: ViewGroup) {

    }

    override fun finishUpdate(container: ViewGroup) {

    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)

        val currentPosition = this.selectedPosition
        // The pager may report the same primary page many times, so returning early fires the
        // listener only once per change.
        if (currentPosition == position) {
            return
        }
        this.onPageDeselected(currentPosition)
        this.selectedPosition = position
        pageListener?.onPageSelected(position)
    }

    fun setPageListener(listener: OnPageSelectedListener) {
        this.pageListener = listener
    }

    open fun onPageDeselected(position: Int) {
        throw NullPointerException()
    }

    override fun saveState(): Parcelable? {
        return null
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {

    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    interface OnPageSelectedListener {

        fun onPageSelected(position: Int)
    }
}
