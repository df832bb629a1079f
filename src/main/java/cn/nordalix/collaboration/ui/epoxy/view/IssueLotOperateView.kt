/*
 * Lists lot areas with per-row selection plus a select-all checkbox, and reports the selected
 * issue_uuid values to onCheckedChangedListener. The caller assigns lotAreaInfos and then calls
 * updateLotList. That method creates the LotAreaAdapter on first use or passes it the new list,
 * then setupSelectAll selects every uuid and notifies the listener. Selection state lives in the
 * adapter's getSelectedUuids list, which the row callback and the select-all box both read and
 * change.
 */
package cn.nordalix.collaboration.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.entity.bo.LotAreaInfo
import cn.nordalix.collaboration.ui.adapter.LotAreaAdapter
import cn.nordalix.util.common.ListUtils
import kotlinx.android.synthetic.main.collaboration_view_issue_lot_operate.view.*

class IssueLotOperateView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
  @JvmField
  var lotAreaInfos: MutableList<LotAreaInfo>? = null
  var onCheckedChangedListener: OnCheckedChangedListener? = null
  private var adapter: LotAreaAdapter? = null

  init {
    inflate(context, R.layout.collaboration_view_issue_lot_operate, this)
    orientation = LinearLayout.VERTICAL
    setPadding(
      resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin),
      this.paddingTop,
      resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin),
      this.paddingBottom
    )
    setBackgroundColor(resources.getColor(R.color.theme_widget_background))
  }

  fun updateLotList() {
    // A null or empty list hides both the select-all row and the list, and empties the adapter's
    // data.
    if(ListUtils.isEmpty(lotAreaInfos)) {
      adapter?.data?.clear()
      adapter?.notifyDataSetChanged()
      ll_select_all.visibility = View.GONE
      rv_lot_area_list.visibility = View.GONE
    } else{
      // Example: three areas give three uuids, and setupSelectAll below marks all three selected.
      val uuidArray = lotAreaInfos?.map { it.issue_uuid }?.toMutableList() ?: ArrayList()
      if (adapter == null) {
        adapter = LotAreaAdapter(lotAreaInfos ?: emptyList())
        rv_lot_area_list.adapter = adapter
        rv_lot_area_list.layoutManager = LinearLayoutManager(context)

        // The listener is created only with the adapter, so it reads the current lotAreaInfos
        // on each change.
        adapter?.setListener(object : LotAreaAdapter.SelectionListener {
          override fun onSelectionChanged() {
            val selectUuidArray = adapter?.getSelectedUuids() ?: ArrayList()
            // The box is checked when the selection holds every uuid in the list. For example,
            // selected [a, b, c] against list [a, b] checks it.
            cb_select_all.isChecked = selectUuidArray.containsAll(lotAreaInfos?.map { it.issue_uuid } ?: ArrayList())
            onCheckedChangedListener?.onSelectionChanged(adapter?.getSelectedUuids() ?: ArrayList())
          }
        })
      } else {
        adapter?.setList(lotAreaInfos)
      }
      setupSelectAll(uuidArray)
      ll_select_all.visibility = View.VISIBLE
      rv_lot_area_list.visibility = View.VISIBLE
    }
  }


  //全选
  private fun setupSelectAll(uuidList: List<String>) {
    // Registering again replaces the earlier listener, so it always uses the latest uuidList.
    cb_select_all.setOnCheckedChangeListener { buttonView, isChecked ->
      if (buttonView.isPressed) {
        // Clearing and then adding replaces the selection rather than merging it: checked selects
        // every uuid, unchecked leaves none.
        adapter?.getSelectedUuids()?.clear()
        if (isChecked) {
          adapter?.getSelectedUuids()?.addAll(uuidList)
        }
        onCheckedChangedListener?.onSelectionChanged(adapter?.getSelectedUuids() ?: ArrayList())
        adapter?.notifyDataSetChanged()
      }
    }

    // Each list update resets the selection to all items, dropping earlier picks, and reports the
    // full list.
    cb_select_all.isChecked = true
    adapter?.getSelectedUuids()?.clear()
    adapter?.getSelectedUuids()?.addAll(uuidList)
    adapter?.notifyDataSetChanged()
    onCheckedChangedListener?.onSelectionChanged(uuidList)
  }

  interface OnCheckedChangedListener {
    fun onSelectionChanged(uuids: List<String>)
  }
}
