/*
 * Shows a titled row with a single chip whose text starts as the create-order description, and
 * opens a picker dialog built from `options` whenever the row is tapped. The constructor puts that
 * one label into `mNodeList`, passes the list to a `ChoiceState` adapter and selects position 0,
 * so the chip starts out chosen. When the user picks a dialog entry, only the matching `options`
 * key goes to `itemSelectedListener`, and the chip text is not changed here. `resetData` cuts the
 * list back to the single `defaultLabel` entry and redraws it.
 */
package cn.nordalix.collaboration.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.collaboration.R
import cn.nordalix.widget.R as WidgetR
import cn.nordalix.widget.adapter.ChoiceState
import cn.nordalix.widget.gesture.GestureHelper
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration

class OrderSelectItemFilterView : LinearLayout {
    private var viewCache: HashMap<Int, View?>? = null
    private var onResetDataListener: OnResetDataListener? = null

    private var mNodeList = arrayListOf<String>()
    /**
     * Dialog entries appear in the map's iteration order. `mutableMapOf` keeps insertion order, so
     * callers control the order by the order in which they add keys.
     */
    @JvmField
    var options = mutableMapOf<Int, String>()
    @JvmField
    var defaultLabel: String? = null
    private var mAdapter: ChoiceState<String>? = null

    @JvmField
    var itemSelectedListener: OnItemSelectedListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = inflate(context, R.layout.collaboration_view_issue_filter_view, this)
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(resources.getColor(R.color.theme_widget_background))
        defaultLabel = context.getString(R.string.collaboration_issue_order_create_desc)
        // The list starts with exactly one entry, so `select(0)` below picks this label.
        mNodeList.add(context.getString(R.string.collaboration_issue_order_create_desc))

        mAdapter = object : ChoiceState<String>(context, mNodeList) {

            override fun getItemText(position: Int): String {
                return dataList?.get(position) ?: ""
            }

            override fun getItemLayoutId(): Int {
                return R.layout.item_multic_choice_flow4
            }
        }
        val layoutManager = ChipsLayoutManager.newBuilder(context).setOrientation(ChipsLayoutManager.HORIZONTAL).build()

        view?.apply {
            val rvContainer = findViewById<RecyclerView>(R.id.rv_container)
            rvContainer?.apply {
                addItemDecoration(SpacingItemDecoration(resources.getDimensionPixelOffset(WidgetR.dimen.base_common_gap_16),
                        resources.getDimensionPixelOffset(WidgetR.dimen.base_common_gap_16)))
                // Every tap opens the dialog. The tapped position is ignored, because the row only
                // ever holds the one label.
                addOnItemTouchListener(GestureHelper(object : GestureHelper.SingleTapListener {
                    override fun onItemSingleTap(view: View?, position: Int) {
                        showSelectDialog()
                    }
                }))
                setLayoutManager(layoutManager)
                adapter = mAdapter
            }
        }
        mAdapter?.select(0)
    }


    fun setCustomName(name: CharSequence?) {
        val nameTv = getCachedView(R.id.tv_title) as TextView
        nameTv.text = name
    }

    private fun showSelectDialog() {
        // Keys and labels are filled in the same pass, so the dialog index `which` maps back to
        // the right key. For example, options {3=A, 7=B}: tapping B gives which=1, and key 7 is
        // reported.
        val keys = arrayListOf<Int>()
        val labels = arrayListOf<String>()
        options.forEach {
            keys.add(it.key)
            labels.add(it.value)
        }

        val builder = AlertDialog.Builder(context).apply {
            setTitle("")
            setItems(labels.toTypedArray()) { _, which ->
                itemSelectedListener?.onItemSelected(keys[which])
            }
        }
        builder.create().show()
    }

    fun resetData() {
        if (defaultLabel == null) {
            defaultLabel = context.getString(R.string.collaboration_issue_order_create_desc)
        }
        // After this the list again holds exactly one entry, the same shape the constructor built,
        // so position 0 is still the only valid index.
        mNodeList.clear()
        mNodeList.add(defaultLabel ?: throw NullPointerException())
        mAdapter?.notifyDataSetChanged()
    }

    // Looks up a child view once and caches it by id
    private fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v: View? = viewCache!![id]
        // A cached null counts as a miss, so an id that was not found before is searched for again
        // on the next call.
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }
        return v
    }

    fun getMNodeList(): ArrayList<String> {
        return mNodeList
    }

    fun getMAdapter(): ChoiceState<String>? {
        return mAdapter
    }

    fun getOnResetDataListener(): OnResetDataListener? {
        return onResetDataListener
    }

    fun setMNodeList(mNodeList: ArrayList<String>) {
        // Only the field is replaced. The adapter is not rebuilt or notified, and later
        // `resetData` calls clear and refill the new list.
        this.mNodeList = mNodeList
    }

    fun setMAdapter(mAdapter: ChoiceState<String>?) {
        this.mAdapter = mAdapter
    }

    fun setOnResetDataListener(onResetDataListener: OnResetDataListener?) {
        this.onResetDataListener = onResetDataListener
    }

    /**
     * Declares no methods. The view only stores and returns this listener and never calls it.
     */
    interface OnResetDataListener {
    }

    interface OnItemSelectedListener {
        fun onItemSelected(key: Int)
    }
}
