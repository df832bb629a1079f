package cn.nordalix.schedule.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts space above every row of a list and, below the last row, room for the button that floats
 * over the list's bottom.
 */
class SpaceItemDecoration(private val space: Int, private val lastBottomSpace: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = space
        val position = parent.getChildAdapterPosition(view)
        outRect.bottom = if (position != RecyclerView.NO_POSITION && position == state.itemCount - 1) lastBottomSpace else 0
    }
}
