/*
 * Draws the theme's list divider after each RecyclerView item: below it in vertical mode and to
 * its right in horizontal mode. getItemOffsets reserves the divider's intrinsic height or width on
 * that side of each item, and onDraw paints into that space for the attached children. leftPadding
 * and rightPadding inset vertical dividers. drawFirstDivider set to false skips the divider after
 * adapter position 0, and enableLastDivider gives the last attached child a divider too.
 */
package cn.nordalix.widget.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * [RecyclerView] item的分隔线
 */
class DividerItemDecoration(context: Context, orientation: Int = defaultOrientation) : RecyclerView.ItemDecoration() {

    private var divider: Drawable

    private var drawLastDivider = false
    var leftPadding = 0
    var rightPadding = 0
    var drawFirstDivider = true
    /**
     * Only HORIZONTAL or VERTICAL is accepted, and any other value throws
     * IllegalArgumentException. This also applies at construction, because init assigns through
     * this setter.
     */
    var orientation = defaultOrientation
        set(value) {
            if (value != HORIZONTAL && value != VERTICAL) {
                throw IllegalArgumentException("invalid orientation")
            } else {
                field = value
            }
        }

    init {
        val a = context.obtainStyledAttributes(ATTRS)
        // Throws if the theme defines no listDivider drawable.
        divider = a.getDrawable(0)!!
        a.recycle()
        this.orientation = orientation
    }

    fun enableLastDivider() {
        drawLastDivider = true
    }

    /**
     * 绘制分隔线
     */
    override fun onDraw(c: Canvas, parent: RecyclerView) {
        if (orientation == VERTICAL) {
            drawVertical(c, parent)
        } else {
            drawHorizontal(c, parent)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val adapterPosition = parent.getChildAdapterPosition(view)
        // Adapter position 0 gets no space when drawFirstDivider is off, matching the drawing that
        // skips it.
        if (!drawFirstDivider && adapterPosition == 0) {
            outRect.set(0, 0, 0, 0)
        } else if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, divider.intrinsicHeight)
        } else {
            outRect.set(0, 0, divider.intrinsicWidth, 0)
        }
    }

    private fun drawVertical(c: Canvas, parent: RecyclerView) {
        val left = parent.paddingLeft + leftPadding
        val right = parent.width - parent.paddingRight - rightPadding
        var childCount = parent.childCount
        // Drops the last attached child, which need not be the adapter's last item. With no
        // children the loop range is empty.
        if (!drawLastDivider) {
            childCount -= 1
        }
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val childAdapterPosition = parent.getChildAdapterPosition(child)
            if (drawFirstDivider || childAdapterPosition != 0) {
                val length = child.layoutParams as RecyclerView.LayoutParams
                // The divider starts just past the child's bottom margin. For example, bottom 100,
                // bottomMargin 4 and an intrinsic height of 2 give bounds from 104 to 106.
                val top = child.bottom + length.bottomMargin
                val bottom = top + divider.intrinsicHeight
                divider.setBounds(left, top, right, bottom)
                divider.draw(c)
            }
        }
    }

    private fun drawHorizontal(c: Canvas, parent: RecyclerView) {
        // Horizontal dividers span the parent's full padded height, and leftPadding and
        // rightPadding are not applied here.
        val top = parent.paddingTop
        val bottom = parent.height - parent.paddingBottom
        var childCount = parent.childCount
        if (!drawLastDivider) {
            childCount -= 1
        }
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            // Same first-item rule as the vertical path: adapter position 0 is skipped when
            // drawFirstDivider is off.
            if (!drawFirstDivider && parent.getChildAdapterPosition(child) == 0) {
                continue
            }
            val params = child.layoutParams as RecyclerView.LayoutParams
            // For example, right 200, rightMargin 8 and an intrinsic width of 2 give bounds from
            // 208 to 210.
            val left = child.right + params.rightMargin
            val right = left + divider.intrinsicWidth
            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
        }
    }

    companion object {
        private val ATTRS = intArrayOf(android.R.attr.listDivider)
        val HORIZONTAL = LinearLayoutManager.HORIZONTAL
        val VERTICAL = LinearLayoutManager.VERTICAL
        val defaultOrientation: Int
            get() = VERTICAL
    }
}
