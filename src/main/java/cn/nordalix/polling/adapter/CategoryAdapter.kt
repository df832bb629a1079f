/*
 * Binds each category row of a measure list. The title comes from the presenter's path for the
 * category key. The row's zone container is refilled with one ZoneDisplayView per zone value, and
 * each view gets the presenter and the zone operation listener.
 */
package cn.nordalix.polling.adapter

import android.text.TextUtils
import android.widget.LinearLayout

import cn.nordalix.polling.R
import cn.nordalix.polling.entity.vo.CategoryDataVO
import cn.nordalix.polling.issue.presenter.IssuePresenter2
import cn.nordalix.polling.ui.widget.measure.ZoneDisplayView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CategoryAdapter(data: MutableList<CategoryDataVO>,
                      private val mPresenter: IssuePresenter2,
                      private val mOperationZoneListener: ZoneDisplayView.OperationZoneListener) : BaseQuickAdapter<CategoryDataVO, BaseViewHolder>(R.layout.polling_item_measure_data, data) {

    override fun convert(baseViewHolder: BaseViewHolder, categoryDataVO: CategoryDataVO) {
        baseViewHolder.setText(R.id.tv_check_item_name, mPresenter.getRemotePath(categoryDataVO.category.key))

        val llZoneRoot = baseViewHolder.getView<LinearLayout>(R.id.ll_measure_zone_data_list_root)
        // Rows are recycled, so the container is emptied first; otherwise zone views from a
        // category bound earlier would stay in it.
        llZoneRoot.removeAllViews()
        val zoneListVO = categoryDataVO.zoneDisplayVOList
        val zoneViewList = ArrayList<ZoneDisplayView>()

        for ((key, zoneDisplayVO) in zoneListVO.withIndex()) {
            // The loop index goes to each view as its position within this category's zone list.
            zoneViewList.add(ZoneDisplayView(context, zoneDisplayVO, key, mPresenter, mOperationZoneListener))
        }

        for (zoneDisplayView in zoneViewList) {
            llZoneRoot.addView(zoneDisplayView)
        }

        //标准详情
        if (!TextUtils.isEmpty(categoryDataVO.category.desc)) {
            // A non-empty description shows the normal info icon; an empty one gets the negative
            // variant.
            baseViewHolder.setImageResource(R.id.iv_show_check_item_info, R.drawable.ic_information)
        } else {
            baseViewHolder.setImageResource(R.id.iv_show_check_item_info, R.drawable.ic_informationn_negative)
        }
    }
}
