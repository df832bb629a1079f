/*
 * Same crumb trail as BreadCrumbCustomView, built from its own layouts and v2 colours and without
 * a shadow reset. addCrumb appends crumbs to a WrapLayout, the back button drops the last one
 * while more than one remains, and clicking an earlier crumb drops all crumbs after it. After each
 * of these, updateTextStyles marks the last crumb as current and tells the listener.
 */
package cn.nordalix.widget.crumbview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.nordalix.widget.R
import cn.nordalix.widget.WrapLayout

open class BreadCrumbCustomView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    val itemCount: Int
        get() = container.childCount

    private lateinit var rootView: View
    private lateinit var container: WrapLayout
    private var textColorNormal = 0
    private var textColorLight = 0
    private var stakeListener: StakeChangeListener? = null
    fun setStakeChangeListener(listener: StakeChangeListener?) {
        stakeListener = listener
    }

    /**
     * onCrumbRemoved and onCrumbRangeRemoved are called before the views are removed;
     * onCrumbsUpdated is called after restyling.
     */
    interface StakeChangeListener {
        fun onCrumbsUpdated()
        fun onCrumbRemoved(currentLevel: Int)
        fun onCrumbRangeRemoved(fromIndex: Int, count: Int)
    }

    private fun updateTextStyles() {
        val count = container.childCount
        for (i in 0 until count) {
            val item = container.getChildAt(i)
            val textView: TextView = item.findViewById<View>(R.id.crumb_name) as TextView
            val icon: ImageView = item.findViewById<View>(R.id.iv_crumb_icon) as ImageView
            // Read as (last) || (first && empty text). With one crumb it is always the current
            // one, so it shows the normal colour and no icon.
            if (i == count - 1 || i == 0 && TextUtils.isEmpty(textView.text)) {
                textView.setTextColor(textColorNormal)
                icon.visibility = GONE
            } else {
                textView.setTextColor(textColorLight)
                icon.visibility = VISIBLE
            }
        }
        stakeListener?.onCrumbsUpdated()
    }

    private fun initView(context: Context) {
        isHorizontalScrollBarEnabled = false
        rootView = LayoutInflater.from(context).inflate(R.layout.item_bread_crumb_custom_view_2, null)
        container = rootView.findViewById<View>(R.id.crumb_layout) as WrapLayout
        val backBtn: ImageView = rootView.findViewById<View>(R.id.crumb_back) as ImageView
        textColorLight = context.resources.getColor(R.color.crumb_view_text_light_v2)
        textColorNormal = context.resources.getColor(R.color.crumb_view_text_normal_v2)
        backBtn.setOnClickListener {
            if (itemCount > 1) {
                // Passes the index of the crumb about to be removed; a single crumb stays.
                removeLastCrumb(itemCount - 1)
            }
        }
        addView(rootView)
    }

    fun addCrumb(name: String) {
        // Inflated with no parent, so the item's XML root layout params are dropped when it is
        // added to the container.
        val item = LayoutInflater.from(context).inflate(R.layout.subitem_bread_crumb_view2, null)
        val textView: TextView = item.findViewById<View>(R.id.crumb_name) as TextView
        textView.text = name
        item.setOnClickListener {
            val count = container.childCount
            // indexOfChild is looked up at click time, so it stays correct after earlier crumbs
            // were removed. For example, with 5 crumbs, clicking index 2 gives
            // onCrumbRangeRemoved(2, 2).
            val position = container.indexOfChild(item)
            if (position < count - 1) {
                // Clicked in the middle of the trail, drop the crumbs after it
                val itemsToDelete = count - position - 1
                stakeListener?.onCrumbRangeRemoved(position, itemsToDelete)
                for (i in 0 until itemsToDelete) {
                    container.removeViewAt(container.childCount - 1)
                }
                updateTextStyles()
            }
        }
        container.addView(item)
        updateTextStyles()
    }

    private fun removeLastCrumb(currentLevel: Int) {
        stakeListener?.onCrumbRemoved(currentLevel)
        container.removeViewAt(container.childCount - 1)
        updateTextStyles()
    }

    fun clearCrumbs() {
        // Unlike the other removals this skips updateTextStyles, so the listener hears nothing.
        for (i in container.childCount - 1 downTo 0) {
            container.removeViewAt(i)
        }
    }

    /**
     * Must stay below the property initializers; otherwise those would run after initView and
     * reset the colours to 0.
     */
    init {
        initView(context)
    }
}
