/*
 * Vertical row view that inflates a check-item layout, shows an optional star image and a name
 * title, and lists check items in a RecyclerView backed by CheckItemSelectAdapter. Callers set
 * checkItems and onSelectListener first and then call bindCheckItems, because the adapter and its
 * listener wrapper are only built during that call. Changing either field later has no effect
 * until bindCheckItems runs again. A result chosen in the adapter is forwarded through a private
 * wrapper to OnSelectListener as a check-item position and a result position.
 */
package cn.nordalix.collaboration.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.ui.adapter.CheckItemSelectAdapter
import cn.nordalix.util.common.ListUtils
import com.growingio.android.sdk.autoburry.VdsAgent
import kotlinx.android.synthetic.main.collaboration_view_check_item.view.*

class IssueCheckItemRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.collaboration_view_check_item, this)
        orientation = VERTICAL
        setBackgroundColor(resources.getColor(R.color.theme_widget_background))
    }

    var onSelectListener: OnSelectListener? = null

    @JvmField
    var checkItems: List<CheckItemInfo>? = null

    fun setStarsVisible(visible: Boolean) {
        image_stars.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setNameTitle(nameTitle: CharSequence?) {
        tv_name_title.text = nameTitle
    }

    // Bridges the adapter's callback interface to this row's own interface, so callers implement
    // only OnSelectListener.
    private class OnSelectListenerAdapter(val listener: OnSelectListener) : CheckItemSelectAdapter.OnResultSelectListener {
        override fun onResultSelected(checkItemPosition: Int, resultPosition: Int) {
            listener.onItemSelected(checkItemPosition, resultPosition)
        }
    }

    interface OnSelectListener {
        fun onItemSelected(checkItemPosition: Int, resultPosition: Int)
    }

    // A null or empty list hides the recycler and leaves any earlier adapter attached. A non-empty
    // list gets a new layout manager and adapter on every call.
    fun bindCheckItems() {
        if (checkItems != null && !ListUtils.isEmpty(checkItems)) {
            rv_check_item.layoutManager = LinearLayoutManager(context)
            rv_check_item.adapter = CheckItemSelectAdapter(
                checkItems!!.toMutableList(),
                onSelectListener?.let { OnSelectListenerAdapter(it) }
            )
            rv_check_item.visibility = View.VISIBLE
            // Passes the visibility change on to VdsAgent after the view is updated; the else
            // branch below does the same for GONE.
            VdsAgent.onSetViewVisibility(rv_check_item, View.VISIBLE)
        } else {
            rv_check_item.visibility = View.GONE
            VdsAgent.onSetViewVisibility(rv_check_item, View.GONE)
        }
    }
}
