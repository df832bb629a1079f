/*
 * Shows an area's drawings as pages of a ViewPager, one PlanView per drawing md5, and forwards
 * pin, issue and listener settings to those pages. loadPlans must run first: it fills the lateinit
 * adapter that allPlanView reads, so any other call before it throws. It also stores taskId and
 * planMode, which updateAllPlans passes to setDrawingArea to give each page its drawing. Most
 * settings reach every page, but the load listener, the image listener and pinPositionList use
 * only the first page.
 */
package cn.nordalix.house.widget.plan

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.house.R
import cn.nordalix.house.ui.adapter.PlanViewPagerAdapter
import cn.nordalix.house.widget.plan.issuelistener.IssueClickListener
import cn.nordalix.house.widget.plan.issuelistener.IssueListener
import cn.nordalix.widget.planview.BasePlanView
import cn.nordalix.widget.viewpager.ScaleGestureFixedViewPager

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

class PlanListView : LinearLayout {
    private lateinit var planViewPagerAdapter: PlanViewPagerAdapter
    // Index of the only drawing shown when a single drawing md5 was requested
    private var selectedIndex: Int? = null
    private var taskId: String? = null
    private var planMode: Int? = null

    /**
     * Maps view ids to views found under this layout, created lazily by findCachedView.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private val allPlanView: List<PlanView>
        get() = planViewPagerAdapter.planViewList

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.house_layout_plan_list, this)
    }

    /**
     * Moves to the last page whose drawing md5 is in hasPinMd5, without animation, so pins on
     * pages 1 and 3 land on page 3. When only page 0 matches, or nothing does, position stays 0
     * and the pager is left where it is.
     */
    fun selectPageWithPin(hasPinMd5: List<String>) {
        var position = 0
        for ((index, planView) in allPlanView.withIndex()) {
            val md5 = planView.drawingMd5
            if (hasPinMd5.contains(md5)) {
                position = index
            }
        }
        if (position != 0) {
            (findCachedView(R.id.vp_plan) as ScaleGestureFixedViewPager).setCurrentItem(position, false)
        }
    }

    fun pauseAll() {
        allPlanView.forEach {
            it.switchToNormalMode()
        }
    }

    fun resumeAll() {
        allPlanView.forEach {
            it.switchToAddMode()
        }
    }

    val pinPositionList: List<HouseIssue>
        get() = allPlanView.firstOrNull()?.pinPositionList ?: listOf()

    fun setAddAndEditIssueEnable(enable: Boolean) {
        allPlanView.forEach {
            it.setAddAndEditIssueEnable(enable)
        }
    }

    fun setIsShowIssueByPin(boolean: Boolean) {
        allPlanView.forEach {
            it.setIsShowIssueByPin(boolean)
        }
    }

    fun setIssueClickable(boolean: Boolean) {
        allPlanView.forEach {
            it.setIssueClickable(boolean)
        }
    }

    /**
     * Each page gets a fresh list holding only the issues whose drawing_md5 equals its own md5. An
     * issue on no shown drawing is dropped, and a page with no issues gets an empty list.
     */
    fun setIssueList(issues: List<HouseIssue>) {

        for (planView in allPlanView) {
            val issueList = arrayListOf<HouseIssue>()
            for (issue in issues) {
                if (issue.drawing_md5 == planView.drawingMd5) {
                    issueList.add(issue)
                }
            }
            planView.setIssueList(issueList)
        }
    }

    fun setLoadPlanListener(loadPlanListener: BasePlanView.LoadPlanListener) {
        allPlanView.firstOrNull()?.setLoadPlanListener(loadPlanListener)
    }

    fun setMultiMarkEnable(boolean: Boolean) {
        allPlanView.forEach { it.setMultiMarkEnable(boolean) }
    }

    fun setOnAddOrEditIssueListener(addIssueListener: IssueListener) {
        allPlanView.forEach { it.setOnAddOrEditIssueListener(addIssueListener) }
    }

    fun setOnImageEventListener(onImageEventListener: SubsamplingScaleImageView.OnImageEventListener) {
        allPlanView.firstOrNull()?.setOnImageEventListener(onImageEventListener)
    }

    fun setOnLongPressDeleteListener(onLongPressDeleteListener: IssueClickListener) {
        allPlanView.forEach { it.setOnLongPressDeleteListener(onLongPressDeleteListener) }
    }

    fun setOnlyOnePinPosition(pinPosition: HouseIssue) {
        allPlanView.forEach { it.setOnlyOnePinPosition(pinPosition) }
    }

    fun loadPlans(area: Area, drawingMd5: String?, taskId: String?, planMode: Int) {
        this@PlanListView.taskId = taskId
        this@PlanListView.planMode = planMode
        val md5List = arrayListOf<String>()
        // With a drawing md5, only matching entries of the task's list are kept. selectedIndex
        // records the match's position in that full list so updateAllPlans can load that drawing,
        // and the page label is set once here.
        if (drawingMd5 != null) {
            val mds = area.getDrawingMD5ListNew(taskId)
            for ((position, md5) in mds.withIndex()) {
                if (drawingMd5 == md5) {
                    md5List.add(md5)
                    selectedIndex = position
                    updatePageIndex(area, position)
                }
            }
        } else {
            if (taskId != null) {
                md5List += area.getDrawingMD5ListNew(taskId)
            } else {
                md5List += area.compatDrawingMD5List
            }
        }

        // Only the context is passed here; which drawing each page shows is set later by
        // updateAllPlans.
        val planViews = ArrayList<PlanView>(md5List.size)
        for (md5 in md5List) {
            planViews.add(PlanView(context))
        }
        // The offscreen limit of size minus one below keeps every page retained by the pager
        // rather than destroyed when scrolled away.
        planViewPagerAdapter = PlanViewPagerAdapter(planViews)
        (findCachedView(R.id.vp_plan) as ScaleGestureFixedViewPager).offscreenPageLimit = md5List.size - 1
        (findCachedView(R.id.vp_plan) as ScaleGestureFixedViewPager).adapter = planViewPagerAdapter
        (findCachedView(R.id.vp_plan) as ScaleGestureFixedViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // Do nothing
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // The label follows scrolling only in all-drawings mode. In single-drawing mode
                // the pager position is 0 within the filtered list and would not match the name
                // list.
                if (drawingMd5 == null) {
                    updatePageIndex(area, position)
                }
            }

            override fun onPageSelected(position: Int) {}
        })
    }

    fun invalidateAll() {
        allPlanView.forEach {
            it.resetSelection()
        }
    }

    fun addIssue(issue: HouseIssue) {
        allPlanView.forEach {
            it.removePinPosition(issue)
        }
    }

    /**
     * Writes a label such as 2/3 for index 1 when the area has three drawing names. It is skipped
     * when compatDrawingMD5List has one drawing or none, or when no name exists at index.
     */
    private fun updatePageIndex(area: Area, index: Int) {
        if (area.compatDrawingMD5List.size <= 1) {
            return
        }
        if (area.drawing_md5s_name?.getOrNull(index) != null) {
            (findCachedView(R.id.tv_page_index) as TextView).text = "${index + 1}/${area.drawing_md5s_name!!.size}"
        }
    }

    /**
     * In all-drawings mode page i gets drawing index i, while in single-drawing mode every page
     * gets selectedIndex. Nothing is set while planMode is still null, that is, before loadPlans.
     */
    fun updateAllPlans(area: Area) {
        if (selectedIndex == null) {
            allPlanView.forEachIndexed { index: Int, planView: PlanView ->
                if (planMode != null) planView.setDrawingArea(area, index, taskId, planMode!!)
            }
        } else {
            allPlanView.forEach {
                if (planMode != null) it.setDrawingArea(area, selectedIndex!!, taskId, planMode!!)
            }
        }
    }

    fun addPinPosition(newPinPosition: HouseIssue) {
        allPlanView.forEach {
            it.addPinPosition(newPinPosition)
        }
    }

    fun setPinPositionList(pinPositionList: List<HouseIssue>) {
        allPlanView.forEach {
            it.addPinPositions(pinPositionList)
        }
    }

    fun resetAll() {
        allPlanView.forEach {
            it.resetSelection()
        }
    }


    /**
     * Looks up each id once and reuses the result. A null result is stored too, but a stored null
     * reads the same as a missing key, so it is looked up again next time.
     */
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }
}
