/*
 * Shows a titled filter row holding one chip, the current selection name, in a chip-layout
 * RecyclerView. Construction inflates the layout, seeds mNodeList with one name, wires a
 * ChoiceState adapter to it and selects the first item; tapping any chip calls
 * mOnStartActivityForResultListener.onClear. refreshNodes rewrites the list with selectedName and
 * tells the adapter to redraw.
 */
package cn.nordalix.publicui.ui.epoxy.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.nordalix.publicui.R
import cn.nordalix.widget.adapter.ChoiceState
import cn.nordalix.widget.filter.OnClearListener
import cn.nordalix.widget.gesture.GestureHelper

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager

import java.util.ArrayList
import java.util.HashMap

class BasicItemFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /**
     * init and refreshNodes each leave exactly one entry here, the chip name.
     */
    var mNodeList: ArrayList<String> = ArrayList()

    @JvmField
    var selectedName: String? = null
    var mOnStartActivityForResultListener: OnClearListener? = null
    var onResetDataListener: OnResetDataListener? = null
    @JvmField
    var defaultName: String? = null
    private var viewCache: HashMap<Int, View?>? = null
    var mAdapter: ChoiceState<String>? = null

    init {
        val root = inflate(context, R.layout.view_issue_filter_view, this)
        this.orientation = LinearLayout.VERTICAL
        setBackgroundColor(context.resources.getColor(R.color.theme_widget_background))
        // defaultName still holds its null initializer here, as it can only be assigned after
        // construction, so the chip starts with the R.string.all text.
        selectedName = if (!TextUtils.isEmpty(defaultName))
            defaultName
        else
            context.getString(R.string.all)

        mNodeList.add(selectedName!!)
        mAdapter = object : ChoiceState<String>(context, mNodeList) {
            override fun getItemLayoutId(): Int {
                return R.layout.item_multic_choice_flow4
            }

            // Falls back to an empty string when dataList or its entry at position is null.
            override fun getItemText(position: Int): String {
                var name = ""
                if (dataList != null) {
                    val bean = dataList!![position]
                    if (bean != null) {
                        name = bean
                    }
                }
                return name
            }

        }

        val manager = ChipsLayoutManager.newBuilder(context)
            .setRowStrategy(1)
            .build()
        if (root != null) {
            val rv = root.findViewById<RecyclerView>(R.id.rv_container)
            if (rv != null) {
                // The same gap dimension is passed for both spacing arguments.
                rv.addItemDecoration(
                    com.beloo.widget.chipslayoutmanager.SpacingItemDecoration(
                        rv.resources
                            .getDimensionPixelOffset(R.dimen.base_common_gap_16), rv.resources
                            .getDimensionPixelOffset(R.dimen.base_common_gap_16)
                    )
                )
                rv.addOnItemTouchListener(GestureHelper(object : GestureHelper.SingleTapListener {
                    // The tapped position is ignored; every chip tap only asks the listener to
                    // clear.
                    override fun onItemSingleTap(view: View?, position: Int) {
                        mOnStartActivityForResultListener?.onClear()
                    }

                }))
                rv.layoutManager = manager
                rv.adapter = mAdapter
            }
        }
        // Marks the single seeded chip as selected.
        mAdapter?.select(0)
    }

    interface OnResetDataListener {
    }

    /**
     * Keeps any non-null selectedName; only a null one is replaced by defaultName or the
     * R.string.all text, and the list is then rebuilt with that one name.
     */
    fun refreshNodes() {

        if (selectedName == null) {
            selectedName = if (!TextUtils.isEmpty(defaultName))
                defaultName
            else
                context.getString(R.string.all)
        }

        mNodeList.clear()
        mNodeList.add(selectedName!!)
        mAdapter?.notifyDataSetChanged()
    }

    fun setCustomName(info: CharSequence?) {
        (findCachedView(R.id.tv_title) as TextView).text = info
    }

    /**
     * Caches each looked-up child by id; ids that resolve to null are searched again on every
     * call.
     */
    private fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            viewCache!![viewId] = view
        }
        return view
    }
}
