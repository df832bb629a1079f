/*
 * Shows one breadcrumb level of areas as named rows with tri-state checkboxes, hosted by an
 * AreaSelectActivity. initData casts the host activity, builds the adapter from the base class's
 * items, and sends a row tap to the activity's navigateToChildAreas with this fragment's level.
 * Each row's checkbox state lives only in the adapter's own list.
 */
package cn.nordalix.publicui.ui.fragment

import android.annotation.SuppressLint
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.publicui.R
import cn.nordalix.publicui.ui.activity.AreaSelectActivity
import cn.nordalix.widget.crumbview.BaseBreadCrumbFragment
import com.buildware.widget.indeterm.IndeterminateCheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

@SuppressLint("ValidFragment")
class AreaMultiSelectBreadCrumbFragment(level: Int, areaList: MutableList<Area>) : BaseBreadCrumbFragment<Area>(level, areaList) {
    private lateinit var mFatherActivity: AreaSelectActivity
    private lateinit var mAdapter: AreaCheckAdapter

    override fun initData() {
        // The cast throws if the fragment is hosted by any other activity, and it must run before
        // the click listener below can fire.
        mFatherActivity = getActivity() as AreaSelectActivity
        // toMutableList gives the adapter its own copy, so changes to the adapter's list do not
        // touch the base class's items.
        mAdapter = AreaCheckAdapter(items.toMutableList())
        recyclerView?.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            val area = mAdapter.data[position]
            mFatherActivity.navigateToChildAreas(area, level)
        }
    }

    private class AreaCheckAdapter internal constructor(data: MutableList<Area>) : BaseQuickAdapter<Area, BaseViewHolder>(R.layout.item_cardview_name_and_checkbox, data) {
        // Check state of each item, indexed by adapter position
        private var checkStates = ArrayList<Boolean>()

        init {
            // Starts every row unchecked, one entry per item in construction order.
            data.forEachIndexed { index, _ ->
                checkStates.add(index, false)
            }
        }

        override fun convert(baseViewHolder: BaseViewHolder, area: Area) {
            val position = baseViewHolder.adapterPosition
            baseViewHolder.setText(R.id.tv_name, area.name)

            val cb: IndeterminateCheckBox = baseViewHolder.getView(R.id.cb) as IndeterminateCheckBox
            // The listener captures the position from bind time and writes the new state back to
            // checkStates.
            cb.setOnStateChangedListener { _, state -> this.checkStates[position] = state!! }
            // Restores the stored state because row views are reused for other positions.
            cb.state = this.checkStates[position]
        }
    }
}
