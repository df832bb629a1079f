/*
 * Bread-crumb bar: a LinearLayout that inflates a back button and a WrapLayout container, then
 * appends one clickable view per addCrumb call. The trail shrinks by one crumb from the back
 * button, or by every crumb after an earlier crumb that is clicked. Each addCrumb, back press and
 * removing click ends in updateTextStyles, which restyles all crumbs and then calls
 * onCrumbsUpdated. Removal callbacks fire before the views go, so the listener still sees the old
 * count.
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
import cn.nordalix.widget.ShadowLayout
import cn.nordalix.widget.WrapLayout

open class BreadCrumbCustomView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    val itemCount: Int
        get() = container.childCount

    private lateinit var rootView: View
    private lateinit var container: WrapLayout
    private var textColorNormal: Int = 0
    private var textColorLight: Int = 0
    private var stakeListener: StakeChangeListener? = null

    fun setStakeChangeListener(listener: StakeChangeListener?) {
        stakeListener = listener
    }

    interface StakeChangeListener {
        fun onCrumbsUpdated()
        fun onCrumbRemoved(currentLevel: Int)

        fun onCrumbRangeRemoved(fromIndex: Int, count: Int)
    }

    private fun updateTextStyles() {
        val count = container.childCount
        var i = 0
        while (i < count) {
            val item = container.getChildAt(i)
            val textView = item.findViewById<View>(R.id.crumb_name) as TextView
            val icon = item.findViewById<View>(R.id.iv_crumb_icon) as ImageView
            // && binds before ||, so the last crumb and a first crumb with empty text get the
            // normal colour and no icon; for "", "A", "B" only "A" is light with its icon shown.
            if (i == count - 1 || i == 0 && TextUtils.isEmpty(textView.text)) {
                textView.setTextColor(textColorNormal)
                icon.visibility = GONE
            } else {
                textView.setTextColor(textColorLight)
                icon.visibility = VISIBLE
            }
            i++
        }

        stakeListener?.onCrumbsUpdated()
    }


    fun clearCrumbs() {
        // Removes from the end; it neither restyles nor notifies the listener.
        for (i in container.childCount - 1 downTo 0) {
            container.removeViewAt(i)
        }
    }

    private fun initView(context: Context) {
        isHorizontalScrollBarEnabled = false
        rootView = LayoutInflater.from(context).inflate(R.layout.item_bread_crumb_custom_view, null)
        container = rootView.findViewById<View>(R.id.crumb_layout) as WrapLayout
        val backBtn = rootView.findViewById<View>(R.id.crumb_back) as ImageView
        textColorLight = context.resources.getColor(R.color.crumb_view_text_light)
        textColorNormal = context.resources.getColor(R.color.crumb_view_text_normal)

        backBtn.setOnClickListener {
            // The first crumb can never be removed this way. With 3 crumbs the listener gets level
            // 2, the index of the crumb being dropped.
            if (itemCount > 1) {
                removeLastCrumb(itemCount - 1)
            }
        }

        addView(rootView)
    }

    fun addCrumb(name: String) {
        val item = LayoutInflater.from(context).inflate(R.layout.subitem_bread_crumb_view, null)
        val textView = item.findViewById<View>(R.id.crumb_name) as TextView
        textView.text = name

        item.setOnClickListener {
            val count = container.childCount
            val position = container.indexOfChild(item)

            // Position is read at click time, so it reflects earlier removals. With 4 crumbs and
            // index 1 clicked, itemsToDelete is 2, and the listener gets (1, 2) before indexes 3
            // and 2 are removed; clicking the last crumb does nothing.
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

    fun resetShadow() {
        val backgroundView = rootView.findViewById<ShadowLayout>(R.id.sl_background)
        backgroundView.setShadowColor(resources.getColor(R.color.transparent))
        backgroundView.refreshShadow()
        backgroundView.setPadding(0, 0, 0, 0)
    }

    /**
     * Placed after the property initializers, which run in text order, so the colours set in
     * initView are not reset to 0 afterwards.
     */
    init {
        initView(context)
    }
}
