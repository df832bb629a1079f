/*
 * Toggles the fragment's area name filter on each click, ignoring rapid repeats, passes the new
 * state to the adapter's setTopFloorOnly and swaps the icon to match.
 */
package cn.nordalix.collaboration.ui.fragment

import android.view.View
import android.widget.ImageView
import cn.nordalix.collaboration.R
import cn.nordalix.util.common.ClickThrottle

/**
 * Description: 区域过滤监听器
 */
internal class AreaNameFilterListener(
        private val imageView: ImageView,
        private val elevationFragment: ElevationFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (ClickThrottle.isFastClick()) return
        // The fragment's flag is flipped first, so the adapter call and the icon both read the new
        // value.
        elevationFragment.areaNameFilterOn = !elevationFragment.areaNameFilterOn
        elevationFragment.adapter?.setTopFloorOnly(elevationFragment.areaNameFilterOn)
        imageView.setImageResource(if (elevationFragment.areaNameFilterOn) R.mipmap.ic_elevation_area_name_selected else R.mipmap.ic_elevation_area_name)
    }
}
