/*
 * Drives a drill-down area picker. The intent extras start a search through AreaSelectPresenter,
 * which calls back showAreas with the root areas. Each chosen area that has children pushes a
 * fragment one level deeper onto the back stack. The breadcrumb and the back stack stay in step:
 * new entries add crumbs, removed crumbs pop entries, and the back key pops one of each. Picking
 * an area without children ends the activity with its id.
 */
package cn.nordalix.publicui.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.bizcore.sort.AreaComparator
import cn.nordalix.publicui.R
import cn.nordalix.publicui.presenter.area.AreaPresenter
import cn.nordalix.publicui.presenter.area.AreaSelectPresenter
import cn.nordalix.publicui.presenter.area.AreaSelectView
import cn.nordalix.publicui.ui.fragment.AreaMultiSelectBreadCrumbFragment
import cn.nordalix.publicui.ui.fragment.AreaSingleSelectBreadCrumbFragment
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.LegacyTitleActivity
import cn.nordalix.widget.crumbview.BreadCrumbView
import cn.nordalix.widget.dialog.LoadingDialog
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.android.synthetic.main.activity_area_select.*

class AreaSelectActivity : LegacyTitleActivity(), AreaSelectView {
    // Assigned only in readIntentExtras once AREA_IDS is non-empty; hasChildAreas and
    // navigateToChildAreas rely on it.
    lateinit var mPresenter: AreaPresenter

    // Read from IS_MULTIPLE; chooses the multi- or single-select fragment at every level.
    private var isMultiple = false



    // Seeds six linked sample areas when IS_DEBUG is set. Each path lists the ancestor ids and
    // father_id names the parent; for example, id 4 has path /1/2/ and father 2.
    private fun insertDebugAreas() {
        val areas = ArrayList<Area>()

        var area = Area()
        area.id = 1
        area.name = "楼栋1"
        area.path = "/"
        area.type = 2
        areas.add(area)

        area = Area()
        area.id = 2
        area.name = "楼层1"
        area.path = "/1/"
        area.father_id = 1
        area.type = 3
        areas.add(area)

        area = Area()
        area.id = 3
        area.name = "楼层2"
        area.path = "/1/"
        area.father_id = 1
        area.type = 3
        areas.add(area)

        area = Area()
        area.id = 4
        area.name = "户1"
        area.path = "/1/2/"
        area.father_id = 2
        area.type = 4
        areas.add(area)

        area = Area()
        area.id = 5
        area.name = "户2"
        area.path = "/1/2/"
        area.father_id = 2
        area.type = 3
        areas.add(area)

        area = Area()
        area.id = 6
        area.name = "户3"
        area.path = "/1/3/"
        area.father_id = 3
        area.type = 3
        areas.add(area)

        ARouter.getInstance().navigation(AreaBaseService::class.java).saveAreas(areas)
    }

    private fun readIntentExtras() {


        val isDebug = intent.getBooleanExtra("IS_DEBUG", false)
        val areaIdsString = intent.getStringExtra("AREA_IDS")
        val areaTypes = intent.getIntegerArrayListExtra("AREA_TYPE")
        isMultiple = intent.getBooleanExtra("IS_MULTIPLE", false)
        // An empty AREA_IDS only shows a toast and returns, so no presenter is created and no
        // search runs.
        if (TextUtils.isEmpty(areaIdsString)) {
            ToastUtil.showFormattedToast(this, "target area id is null")
            return
        }
        if (isDebug) {
            insertDebugAreas()
        }
        // areaTypes is null when the AREA_TYPE extra is absent and is passed on as is.
        mPresenter = AreaSelectPresenter(this, areaTypes)
        mPresenter.searchAreas(areaIdsString, isMultiple)
    }

    private fun setupBreadCrumb() {

        supportFragmentManager.addOnBackStackChangedListener {

            // Adds a crumb only when the stack has grown past the crumb count, labelled with the
            // newest entry's title. For example, the first commit gives count 1 and 0 crumbs, so
            // entry 0 adds one. Pops leave the count at or below the crumbs, so nothing is added.
            var c = supportFragmentManager.backStackEntryCount
            if(crumb_view.itemCount < c){
                c--
                val backStackEntry = supportFragmentManager.getBackStackEntryAt(c)
                crumb_view.addItem(backStackEntry.breadCrumbTitle.toString())
            }
        }
        crumb_view.stakeChangeListener = object : BreadCrumbView.StakeChangeListener {
            override fun onItemsRemoved(index: Int, oldCount: Int) {

                val backStackEntry = supportFragmentManager.getBackStackEntryAt(index)
                // Flag 0 keeps the entry at index and pops every entry above it.
                supportFragmentManager.popBackStack(backStackEntry.id, 0)
            }

            override fun onChanged() {

                // The breadcrumb is hidden while only the first level exists.
                if (crumb_view.itemCount > 1) {
                    crumb_view.visibility = View.VISIBLE
                } else {
                    crumb_view.visibility = View.GONE
                }
            }
        }
    }


    override fun onBackPressed() {
        finish()
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_area_select)
        this.setToolbarTitleRes(R.string.area_select)


        readIntentExtras()
        setupBreadCrumb()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val handled: Boolean
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Want to have back navigate within bread crumbed fragments
            if (crumb_view.itemCount > 1) {
                // Popping the fragment and dropping the crumb together keeps the two counts equal.
                // At one level the key finishes the activity instead of emptying the container.
                supportFragmentManager.popBackStackImmediate()
                crumb_view.removeLastItem()


            } else {
                finish()
            }
            handled = true
        } else {
            handled = super.onKeyDown(keyCode, event)
        }
        return handled
    }

    override fun showAreas(rootAreas: List<Area>) {

        // With no roots, nothing is added to the back stack, so only the toast appears.
        if (rootAreas.isEmpty()) {
            ToastUtil.showFormattedToast(this, getString(R.string.no_area_info))
            return
        }

        val areaList = rootAreas.sortedWith(AreaComparator()).toList()

        val transaction = supportFragmentManager.beginTransaction()
        // The root is level 1, and this title becomes the first crumb through the back-stack
        // listener.
        transaction.setBreadCrumbTitle(R.string.first_page)
        if (isMultiple) {
            transaction.replace(R.id.frag_container, AreaMultiSelectBreadCrumbFragment(1, areaList.toMutableList()))


        } else {
            transaction.replace(R.id.frag_container, AreaSingleSelectBreadCrumbFragment(1, areaList.toMutableList()))


        }


        transaction.addToBackStack(null)
        transaction.commit()
    }

    // The id is returned as a string extra under AREA_ID with RESULT_OK.
    fun finishWithAreaId(id: Long) {
        val data = Intent()
        data.putExtra("AREA_ID", id.toString())
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    fun hasChildAreas(id: Long): Boolean {
        // Queries the presenter for children on each call.
        return !mPresenter.getChildAreas(id).isEmpty()
    }

    // For example, a level-1 area with children opens a level-2 fragment whose crumb is the area's
    // name. A leaf area ends the activity with its id.
    fun navigateToChildAreas(selectedArea: Area, dataLevel: Int) {
        val areaList = mPresenter.getChildAreas(selectedArea.id)
        if (!ListUtils.isEmpty(areaList)) {

            val transaction = supportFragmentManager.beginTransaction()
            transaction.setBreadCrumbTitle(selectedArea.name)
            if (isMultiple) {
                transaction.replace(R.id.frag_container, AreaMultiSelectBreadCrumbFragment(dataLevel + 1, areaList))


            } else {
                transaction.replace(R.id.frag_container, AreaSingleSelectBreadCrumbFragment(dataLevel + 1, areaList))


            }


            transaction.addToBackStack(null)
            transaction.commit()
        } else {
            finishWithAreaId(selectedArea.id)
        }
    }

    override fun showLoading() {
        // Uses the same LoadingDialog singleton as the presenters, so any caller's dismiss closes
        // it.
        LoadingDialog.getInstance().show(this)
    }

    override fun hideLoading() {
        LoadingDialog.getInstance().dismiss()
    }
}
