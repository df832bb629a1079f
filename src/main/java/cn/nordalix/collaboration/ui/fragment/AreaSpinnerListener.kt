/*
 * Handles the area picker popup: a picked area selects its tab and directly requests that area's
 * form data with the fragment's current filters, and dismissing restores the window alpha the
 * fragment dimmed when it opened the popup.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.collaboration.entity.bo.ElevationWay
import cn.nordalix.collaboration.ui.widget.SelectMoreAreaSpinner
import common.base.util.display.DensityUtil

internal class AreaSpinnerListener(
        private val spinner: SelectMoreAreaSpinner,
        private val elevationFragment: ElevationFragment
) : SelectMoreAreaSpinner.AreaSelectListener {

    override fun onAreaSelected(area: Area?) {
        // indexOf gives -1 for a null area or one not in the fragment's list, and the request is
        // then skipped. It is also skipped when the index is past the tab layout's tab count, so
        // the index always names an existing tab.
        val index = elevationFragment.areaList.indexOf(area)
        if (index != -1 && elevationFragment.tabLayout != null && index < elevationFragment.tabLayout!!.tabCount) {
            elevationFragment.tabLayout?.getTabAt(index)?.select()
            elevationFragment.viewModel.loadElevationFormData(
                context = spinner.context,
                groupId = elevationFragment.groupId,
                projectId = elevationFragment.projectId,
                jobClsId = elevationFragment.jobClsId,
                areaId = elevationFragment.areaList[index].id!!,
                issueGrpId = elevationFragment.issueGrpId,
                categoryList = elevationFragment.categoryList,
                timeStart = elevationFragment.timeStart,
                timeEnd = elevationFragment.timeEnd,
                showKey = elevationFragment.showKey,
                areaWithHouse = elevationFragment.showType == ElevationWay.ShowType.AREA_WITH_HOUSE,
                path = elevationFragment.categoryList.getOrNull(0)?.path ?: "/"
            )
        }
    }

    override fun onDismiss() {
        DensityUtil.setBackgroundAlpha(elevationFragment.activity, 1f)
    }
}
