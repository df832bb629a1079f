/*
 * Variant of the check-item row that binds items to CheckItemAdapter, whose listener reports both
 * a chosen result and an edited remark. Callers set checkItems and onSelectListener and then call
 * bindCheckItems, which builds the adapter and passes the fromPileColumn flag to it as editable.
 * fromPileColumn starts as true. Because it is read only during bindCheckItems, changing it or the
 * listener later needs another bindCheckItems call. A null or empty list hides the recycler.
 */
package cn.nordalix.collaboration.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.ui.adapter.CheckItemAdapter
import cn.nordalix.util.common.ListUtils
import com.growingio.android.sdk.autoburry.VdsAgent
import kotlinx.android.synthetic.main.collaboration_view_check_item.view.*

class IssueCheckItemRowFromPileColumn @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var onSelectListener: OnPileColumnSelectListener? = null

    @JvmField
    var checkItems: List<CheckItemInfo>? = null

    @JvmField
    var fromPileColumn: Boolean? = null

    init {
        inflate(context, R.layout.collaboration_view_check_item, this)
        orientation = VERTICAL
        setBackgroundColor(resources.getColor(R.color.theme_widget_background))
        // Property initializers and init blocks run in declaration order, so this runs after
        // fromPileColumn's null initializer and the default ends up true. If this block moved
        // above that declaration, the null would overwrite it.
        fromPileColumn = true
    }

    fun setStarsVisible(visible: Boolean) {
        image_stars.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setNameTitle(nameTitle: CharSequence?) {
        tv_name_title.text = nameTitle
    }

    private class OnSelectListenerAdapter(val listener: OnPileColumnSelectListener) : CheckItemAdapter.ResultListener {
        override fun onResultSelected(checkItemPosition: Int, resultPosition: Int) {
            listener.onItemSelected(checkItemPosition, resultPosition)
        }

        /**
         * A remark edit in the adapter reaches callers as onRemarkSelected with the item's
         * position.
         */
        override fun onDescChanged(checkItemPosition: Int, remark: String) {
            listener.onRemarkSelected(checkItemPosition, remark)
        }
    }

    interface OnPileColumnSelectListener {
        fun onItemSelected(checkItemPosition: Int, resultPosition: Int)
        fun onRemarkSelected(checkItemPosition: Int, remark: String)
    }

    fun bindCheckItems() {
        if (checkItems != null && !ListUtils.isEmpty(checkItems)) {
            rv_check_item.layoutManager = LinearLayoutManager(context)
            rv_check_item.adapter = CheckItemAdapter(
                checkItems!!.toMutableList(),
                onSelectListener?.let { OnSelectListenerAdapter(it) }
            ).apply {
                // The flag is copied into the adapter once, when it is created here.
                editable = fromPileColumn
            }
            rv_check_item.visibility = View.VISIBLE
            VdsAgent.onSetViewVisibility(rv_check_item, View.VISIBLE)
        } else {
            // On an empty list the previous adapter and its editable state remain attached but
            // hidden.
            rv_check_item.visibility = View.GONE
            VdsAgent.onSetViewVisibility(rv_check_item, View.GONE)
        }
    }
}
