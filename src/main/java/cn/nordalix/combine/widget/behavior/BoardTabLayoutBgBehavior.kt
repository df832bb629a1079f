/*
 * Ties a child view to the scrolling root with id ll_nested_scroll_root. While that root sits at y
 * 0, the child is shown and the root's tab-layout row is made transparent. At any other y, the
 * child is hidden and the row gets the bottom-line drawable. childVisible makes each switch run
 * once per crossing, not on every callback.
 */
package cn.nordalix.combine.widget.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout

import cn.nordalix.combine.R

class BoardTabLayoutBgBehavior(context: Context?, attrs: AttributeSet?) :
    CoordinatorLayout.Behavior<View>(context, attrs) {
    /**
     * Starts false, so a root first seen at y 0 shows the child, while a root first seen elsewhere
     * leaves the child as laid out.
     */
    private var childVisible: Boolean = false

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency.id == R.id.ll_nested_scroll_root
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // This is an exact float match, so a root at y 0.5 already counts as moved.
        if (dependency.y == 0f) {
            if (!childVisible) {
                child.visibility = View.VISIBLE
                updateTabLayoutBackground(dependency, false)
                childVisible = true
            }
        } else {
            if (childVisible) {
                child.visibility = View.GONE
                updateTabLayoutBackground(dependency, true)
                childVisible = false
            }
        }
        return true
    }

    private fun updateTabLayoutBackground(view: View, showBottomLine: Boolean) {
        if (showBottomLine) {
            view.findViewById<LinearLayout>(R.id.ll_tab_layout_root)?.setBackgroundResource(R.drawable.combine_shape_tab_layout_bottom_line)
        } else {
            view.findViewById<LinearLayout>(R.id.ll_tab_layout_root)?.setBackgroundColor(view.context.resources.getColor(R.color.transparent))
        }
    }
}
