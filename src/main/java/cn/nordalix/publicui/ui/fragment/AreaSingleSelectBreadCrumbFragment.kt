/*
 * Lists one breadcrumb level of areas for picking a single area inside AreaSelectActivity. Tapping
 * a row moves into that area's children through navigateToChildAreas with this fragment's level.
 * Tapping the row's tv_select view returns that area's id through finishWithAreaId. A row shows as
 * selected when the activity reports child areas for its id.
 */
package cn.nordalix.publicui.ui.fragment

import android.annotation.SuppressLint
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.publicui.R
import cn.nordalix.publicui.ui.activity.AreaSelectActivity
import cn.nordalix.publicui.ui.adapter.SelectableNameAdapter
import cn.nordalix.widget.crumbview.BaseBreadCrumbFragment

@SuppressLint("ValidFragment")
class AreaSingleSelectBreadCrumbFragment(level: Int, areaList: MutableList<Area>) : BaseBreadCrumbFragment<Area>(level, areaList) {

    private lateinit var mAdapter: SelectableNameAdapter<Area, Long>
    private lateinit var mFatherActivity: AreaSelectActivity

    override fun initData() {
        // Assigned before the adapter is built because isItemSelected reads mFatherActivity.
        mFatherActivity = getActivity() as AreaSelectActivity
        mAdapter = object : SelectableNameAdapter<Area, Long>(items) {
            override fun getItemName(entity: Area): String {
                return entity.name
            }

            override fun getItemKey(entity: Area): Long {
                return entity.id
            }

            override fun isItemSelected(key: Long): Boolean {
                // Selection is looked up by area id, the key returned by getItemKey.
                return this@AreaSingleSelectBreadCrumbFragment.mFatherActivity.hasChildAreas(key)
            }
        }
        recyclerView?.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            val area = mAdapter.getItem(position)
            mFatherActivity.navigateToChildAreas(area, level)
        }
        // Child clicks are delivered only for registered view ids, so without this the listener
        // below would never fire.
        mAdapter.addChildClickViewIds(R.id.tv_select)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tv_select) {
                val selectedArea = mAdapter.getItem(position)
                mFatherActivity.finishWithAreaId(selectedArea.id)
            }
        }
    }
}
