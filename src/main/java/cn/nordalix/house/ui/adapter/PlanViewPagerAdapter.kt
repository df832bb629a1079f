/*
 * Pages through a fixed list of prebuilt PlanView instances. Each page adds its view to the
 * container and uses that same view as its key, so isViewFromObject compares them and destroyItem
 * detaches the view without discarding it.
 */
package cn.nordalix.house.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import cn.nordalix.house.widget.plan.PlanView

class PlanViewPagerAdapter(val planViewList: List<PlanView>) : PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(planViewList[position])
    }

    override fun getCount(): Int {
        return planViewList.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(planViewList[position])
        return planViewList[position]
    }
}
