/*
 * A horizontally scrolling breadcrumb trail. Each added name is inflated from a layout and
 * appended to an inner horizontal LinearLayout. Tapping any earlier item tells the listener and
 * then removes every item after it. After each add or removal, updateItemStyles recolors all items
 * so that only the last one, the current item, uses the current-item color with its icon hidden.
 * It then calls the listener's onChanged.
 */
package cn.nordalix.widget.crumbview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.nordalix.widget.R

class BreadCrumbView(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {
    /**
     * Crumbs are this layout's children in trail order, so a child's index is its position in the
     * trail.
     */
    private val container = LinearLayout(getContext())
    private var linkTextColor: Int = 0
    private var currentTextColor: Int = 0
    /**
     * When true, taps are ignored entirely and the listener hears nothing.
     */
    var disableClick: Boolean = false
    var stakeChangeListener: StakeChangeListener? = null

    val itemCount: Int
        get() = container.childCount

    init {
        initView()
    }

    fun removeLastItem() {
        if (container.childCount > 0) {
            container.removeViewAt(container.childCount - 1)
            updateItemStyles()
        }
    }

    fun addItem(name: String) {
        val view = LayoutInflater.from(context).inflate(R.layout.item_bread_crumb_view, null)
        val textView = view.findViewById<View>(R.id.crumb_name) as TextView
        textView.text = name
        textView.setOnClickListener { v: View? ->
            if (disableClick) {
                return@setOnClickListener
            }
            val count = container.childCount
            val index = container.indexOfChild(view)
            // Tapping the last item, which is the current one, does nothing.
            if (index >= count - 1) {
                return@setOnClickListener
            }
            // For example, with count 5 and a tap on index 1, number is 3, and the items at
            // indices 2, 3 and 4 are removed. The listener hears (1, 3) before the views go.
            val number = count - index - 1
            stakeChangeListener?.onItemsRemoved(index, number)
            for (i in 0 until number) {
                container.removeViewAt(container.childCount - 1)
            }
            updateItemStyles()
        }

        container.addView(view)

        updateItemStyles() // 重置颜色和图标
    }

    fun initView() {

        container.orientation = LinearLayout.HORIZONTAL
        val res = context.resources

        container.setPadding(res.getDimensionPixelOffset(R.dimen.base_common_gap_16), 0, res.getDimensionPixelOffset(R.dimen.base_common_gap_16), 0)
        container.gravity = Gravity.CENTER_VERTICAL

        // These colors are read once here, so the links and the current item keep them for the
        // life of the view.
        linkTextColor = res.getColor(R.color.theme_primary)
        currentTextColor = res.getColor(R.color.second_text_color)

        addView(container)
    }

    fun updateItemStyles() {
        val count = container.childCount
        for (i in 0 until count) {
            val itemView: View = container.getChildAt(i)
            val textView = itemView.findViewById<View>(R.id.crumb_name) as TextView
            val iconView = itemView.findViewById<View>(R.id.crumb_icon) as ImageView

            if (i == count - 1) {  // 最后一个
                textView.setTextColor(currentTextColor)
                iconView.visibility = View.GONE
            } else {
                textView.setTextColor(linkTextColor)
                iconView.visibility = View.VISIBLE
            }
        }

        stakeChangeListener?.onChanged()
    }

    interface StakeChangeListener {
        // 改变的位置，和移除的个数
        fun onItemsRemoved(position: Int, count: Int)

        // 栈有变化
        fun onChanged()
    }
}
