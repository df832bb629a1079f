/*
 * Area filter spinner: a status bar that opens a popup listing areas one level at a time, with a
 * breadcrumb path and a reset button, and reports the chosen area, or null for all, to an
 * OnOperationListener. initView must run first: it binds the activity-scoped
 * SelectAreaFilterViewModel, inflates the bar and the popup, and wires the adapter; loadData or
 * refresh then fetch the data. A tap on an area row asks the view model for that area's
 * sub-sections and either drills down or selects the area as a leaf, and the section LiveData
 * observer redraws the list. The breadcrumb crumbs and the view model's area stack are kept in
 * step, and selectedAreaId, filterCount and filterCondition feed every reload.
 */
package cn.nordalix.publicui.ui.spinner

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.widget.PopupWindowCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager

import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.entity.biz.FilterAreaSection
import cn.nordalix.bizcore.entity.condition.FilterCondition
import cn.nordalix.publicui.ui.adapter.SelectAreaSpinnerAdapter
import cn.nordalix.publicui.vm.SelectAreaFilterViewModel
import cn.nordalix.publicui.vm.SelectAreaFilterViewModelFactory
import cn.nordalix.widget.R
import cn.nordalix.widget.crumbview.BreadCrumbCustomView2
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.gesture.ImageLoadScrollListener
import cn.nordalix.widget.recyclerview.DividerItemDecoration
import cn.nordalix.widget.recyclerview.MaxHeightRecyclerView

import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ListUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import common.base.util.display.DensityUtil
import common.base.util.keyboard.KeyboardUtils

/**
 * mContext is also used to inflate layouts, build the divider and show the loading dialog.
 */
class SelectAreaSpinner(
        val mContext: Context,
        attrs: AttributeSet?
) : FrameLayout(mContext, attrs) {

    /**
     * The status bar click calls onPopupOpened but does not open the popup itself. onAreaSelected
     * receives null when "all" or reset is chosen.
     */
    interface OnOperationListener {
        fun onPopupOpened()

        fun onAreaSelected(area: Area?)
    }

    private lateinit var lifecycleOwner: LifecycleOwner
    /**
     * Id of the chosen area, where null means all areas. It marks the checked row in the adapter,
     * picks the status text colour on dismiss, and tells reloadSelectedArea which path to rebuild.
     */
    private var selectedAreaId: Long? = null
    private var anchorView: View? = null // 弹出框的锚点
    private var mPopupWindow: PopupWindow? = null

    private var statusNameView: TextView? = null  // 状态栏标题

    /**
     * When true, showPopup sets the popup width to the screen width before showing it.
     */
    private var defaultWidth: Boolean = true
    /**
     * Set to false by hide() and only read back through getIsEnabled.
     */
    private var enabled: Boolean = true
    private var operationListener: OnOperationListener? = null

    private lateinit var queryArgs: Bundle


    /**
     * When true, loadData first re-initializes the shared view model with this spinner's queryArgs
     * and only then refreshes.
     */
    private var useActivityScope = false

    var filterCount = false // 是否筛选“数量”
    /**
     * True while a reload started by removing crumbs is pending. It is cleared in that reload's
     * callback and by refresh.
     */
    var needUpdate = false
    /**
     * Passed to every view model load. It is set by initView and replaced by refresh.
     */
    private var filterCondition: FilterCondition? = null

    fun getIsEnabled() = enabled

    fun setDefaultWidth(defaultWidth: Boolean) {
        this.defaultWidth = defaultWidth
    }

    fun setOnOperationSpinnerListener(listener: OnOperationListener?) {
        operationListener = listener
    }

    private var breadCrumbView: BreadCrumbCustomView2? = null
    private var resetView: TextView? = null

    private lateinit var selectAreaViewModel: SelectAreaFilterViewModel
    private lateinit var mActivity: Activity
    private lateinit var servicePath: String

    private val baseStatusLayoutId = R.layout.layout_spinner_main_base_status
    private val dropViewLayoutId = R.layout.layout_spinner_dropview_select_area

    companion object {
        /**
         * WRAP_CONTENT maps to UNSPECIFIED and every other value to EXACTLY. For example, a width
         * of 1080 gives an EXACTLY spec of 1080, and MATCH_PARENT is also sent as EXACTLY.
         */
        private fun buildMeasureSpec(size: Int): Int {
            var mode = View.MeasureSpec.EXACTLY
            if (size == ViewGroup.LayoutParams.WRAP_CONTENT) {
                // Use UNSPECIFIED mode for WRAP_CONTENT.
                mode = View.MeasureSpec.UNSPECIFIED
            }
            return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), mode)
        }
    }

    fun setHighlightSelected(show: Boolean) {
    }

    private fun setBreadCrumbViewVisibility(visible: Boolean) {
        breadCrumbView?.visibility = if (visible) View.VISIBLE else View.GONE
        resetView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The adapter is built on first access and reads selectAreaViewModel, so nothing may touch it
     * before initViewModel. initView calls initViewModel before it attaches the adapter to the
     * RecyclerView.
     */
    private val areaAdapterLazy = lazy {
        SelectAreaSpinnerAdapter(ArrayList(), selectAreaViewModel)
    }
    private val areaAdapter by areaAdapterLazy

    private fun initAreaAdapter() {
        // 设置区域列表数据点击监听
        areaAdapter.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Only item types 0 and 1 react, so taps on rows of any other type do nothing.
                when (areaAdapter.getItem(position).itemType) {
                    // 区域
                    1 -> {
                        // 有下级区域时进入下一层级，否则直接选中该区域
                        val area = areaAdapter.getItem(position).area
                        if (area != null) {
                            // The load is asynchronous, so the area is only selected, or drilled
                            // into, in the callback. The crumb and the pushed area are added
                            // together so the breadcrumb depth and the view model stack stay
                            // equal. Posting the sections fires the list observer below, which
                            // draws the next level.
                            selectAreaViewModel.loadSectionsOfArea(lifecycleOwner, area, true, false, filterCount, filterCondition) { sectionsOfArea ->
                                if (ListUtils.isEmpty(sectionsOfArea)) {
                                    selectedAreaId = area.id
                                    areaAdapter.setSelectedAreaIdAndRefresh(selectedAreaId)
                                    operationListener?.onAreaSelected(area)
                                    mPopupWindow?.dismiss()
                                } else {
                                    breadCrumbView?.addCrumb(area.name)
                                    selectAreaViewModel.pushArea(area)
                                    selectAreaViewModel.getSectionList().postValue(sectionsOfArea)
                                }
                            }
                        }
                    }
                    // 全部
                    0 -> {
                        selectedAreaId = null
                        areaAdapter.setSelectedAreaIdAndRefresh(selectedAreaId)
                        operationListener?.onAreaSelected(null)
                        mPopupWindow?.dismiss()
                    }
                }
            }
        })

        // Only registered ids reach the child click listener. iv_checked has no branch there, so
        // its taps are consumed without effect.
        areaAdapter.addChildClickViewIds(cn.nordalix.publicui.R.id.tv_select_this_level)
        areaAdapter.addChildClickViewIds(cn.nordalix.publicui.R.id.iv_checked)

        // 设置区域列表子 view 点击监听
        areaAdapter.setOnItemChildClickListener(object : com.chad.library.adapter.base.listener.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    // 选择本层
                    cn.nordalix.publicui.R.id.tv_select_this_level -> {
                        val area = areaAdapter.getItem(position).area
                        if (area != null) {
                            selectedAreaId = area.id
                            areaAdapter.setSelectedAreaIdAndRefresh(selectedAreaId)
                            operationListener?.onAreaSelected(area)
                            mPopupWindow?.dismiss()
                        }
                    }
                }
            }
        })

        // The selected id is set before setList so the rebuilt rows already show the check mark.
        // buildSections turns the raw sections into adapter rows.
        selectAreaViewModel.getSectionList().observe(lifecycleOwner, Observer<List<FilterAreaSection>> { list ->
            areaAdapter.setSelectedAreaId(selectedAreaId)
            areaAdapter.setList(selectAreaViewModel.buildSections(list))
        })

        // One shared LoadingDialog is shown while the view model reports loading and dismissed
        // when it reports false.
        selectAreaViewModel.getLoadingLiveData().observe(lifecycleOwner, Observer<Boolean> {
            if (it) {
                LoadingDialog.getInstance().show(mContext)
            } else {
                LoadingDialog.getInstance().dismiss()
            }
        })

        // Both steps need views from the drop-down layout; initView assigns breadCrumbView before
        // it calls this method.
        initEmptyView()
        initBreadCrumbView()
    }

    private fun initBreadCrumbView() {
        setBreadCrumbViewVisibility(false)
        // The first crumb is the fixed "all areas" root and has no matching entry in the view
        // model stack.
        breadCrumbView?.addCrumb(resources.getString(R.string.all_area))
        breadCrumbView?.setStakeChangeListener(object : BreadCrumbCustomView2.StakeChangeListener {
            override fun onCrumbsUpdated() {
                // 默认第一层（全部）
                if ((breadCrumbView?.itemCount ?: 0) > 1) {
                    setBreadCrumbViewVisibility(true)
                } else {
                    setBreadCrumbViewVisibility(false)
                }
            }

            override fun onCrumbRemoved(index: Int) {
                // Removing one crumb pops one area so the stack still matches, then reloads the
                // level of the new last area with the current filters.
                selectAreaViewModel.removeLastArea()
                // 更新选择区域中对应的 Section 的数据
                needUpdate = true
                selectAreaViewModel.reloadArea4CurrentSection(lifecycleOwner, filterCount, filterCondition) {
                    needUpdate = false
                }
            }

            override fun onCrumbRangeRemoved(start: Int, end: Int) {
                needUpdate = true
                // popAreas receives the first removed crumb index. refresh and reset call it with
                // 0 to empty the path.
                selectAreaViewModel.popAreas(start)

                selectAreaViewModel.reloadArea4CurrentSection(lifecycleOwner, filterCount, filterCondition) {
                    needUpdate = false
                }
            }
        })
    }

    private fun initEmptyView() {
        val emptyView = LayoutInflater.from(mContext)
                .inflate(R.layout.base_layout_empty_data, null)
        areaAdapter.setEmptyView(emptyView)
    }

    /**
     * Marks the spinner disabled, so getIsEnabled returns false from then on.
     */
    fun hide() {
        showPopup(false)
        enabled = false
    }

    // 按当前选择的区域重新加载区域路径
    fun refresh(isFilterCount: Boolean, filterCondition: FilterCondition?) {
        this.filterCondition = filterCondition
        this.filterCount = isFilterCount
        // The view model resolves selectedAreaId into its ancestor path. The callback clears the
        // crumbs and the stack, restores the root crumb, then pushes each path area with a
        // matching crumb.
        selectAreaViewModel.reloadSelectedArea(lifecycleOwner, isFilterCount, filterCondition, selectedAreaId) { areaPathList ->
            breadCrumbView?.clearCrumbs()
            selectAreaViewModel.popAreas(0)
            initBreadCrumbView()
            // For a path [province, city] the crumbs become all, province, city, itemCount is 3
            // and the breadcrumb is visible.
            areaPathList.map {
                selectAreaViewModel.pushArea(it)
                breadCrumbView?.addCrumb(it.name)
            }
            needUpdate = false
        }
    }

    // 显示下拉框，show 为 true 时显示在锚点上方
    private fun showPopup(show: Boolean) {
        // Does nothing while the popup is already showing.
        val p = mPopupWindow
        if (p == null || !p.isShowing) {
            if (defaultWidth) {
                mPopupWindow?.width = KeyboardUtils.getScreenWidth(context)
            }

            if (show && mPopupWindow != null) {
                if (mPopupWindow?.contentView != null) {
                    mPopupWindow!!.contentView.measure(
                            buildMeasureSpec(mPopupWindow!!.width),
                            buildMeasureSpec(mPopupWindow!!.height)
                    )
                }
                // The popup is placed above the anchor by shifting it up by its own height plus
                // the anchor's height. For content 300 wide and 400 high on an anchor 100 wide and
                // 50 high, xOffset is 100 and yOffset is -450.
                var xOffset = (Math.abs(mPopupWindow!!.contentView.measuredWidth - anchorView!!.width) / 2)
                var yOffset = -(mPopupWindow!!.contentView.measuredHeight + anchorView!!.height)
                PopupWindowCompat.showAsDropDown(mPopupWindow!!, anchorView!!, xOffset, yOffset, Gravity.START)
            } else {
                // Otherwise the popup drops below the anchor with no offset.
                mPopupWindow?.showAsDropDown(anchorView, 0, 0)
            }
        }
    }

    /**
     * 数据加载
     */
    fun loadData(isFilterCount: Boolean, filterCondition: FilterCondition?) {
        // Only filterCount is stored here; refresh stores the condition.
        this.filterCount = isFilterCount

        if (useActivityScope) {
            // 先按这个 spinner 自身的参数重新初始化 viewModel，再加载数据
            selectAreaViewModel.initDataFromNetwork(mActivity, queryArgs) {
                refresh(isFilterCount, filterCondition)
            }
        } else {
            refresh(isFilterCount, filterCondition)
        }
    }

    fun initView(mActivity: Activity, lifecycleOwner: LifecycleOwner, servicePath: String, queryArgs: Bundle, useActivityScope: Boolean, filterCondition: FilterCondition?) {
        // A non-null anchor means the view is already built, so repeated calls are ignored.
        if (anchorView != null) {
            return
        }

        initViewModel(mActivity, lifecycleOwner, servicePath, queryArgs, useActivityScope, filterCondition)

        // 添加状态栏
        anchorView = LayoutInflater.from(mContext).inflate(baseStatusLayoutId, this)
        statusNameView = anchorView?.findViewById(R.id.tv_status_name)
        // The status bar is inflated into this FrameLayout and serves as the popup's anchor.
        statusNameView?.text = resources?.getString(R.string.area)

        // 添加 pop view
        val dropView = LayoutInflater.from(mContext).inflate(dropViewLayoutId, null)
        breadCrumbView = dropView?.findViewById(R.id.view_area_path_bread_crumb)
        resetView = dropView?.findViewById(R.id.tv_reset)
        val btnCancel = dropView.findViewById<View>(R.id.view_cancel)
        val rvArea = dropView.findViewById<View>(R.id.rv_area) as MaxHeightRecyclerView
        rvArea.layoutManager = LinearLayoutManager(mContext)
        rvArea.adapter = areaAdapter
        // The area list is capped at two thirds of the screen height, so 1600 px on a 2400 px
        // screen.
        rvArea.setMaxHeight(DensityUtil.getScreenHeight(mContext) * 2 / 3)
        val itemDecoration = DividerItemDecoration(mContext)
        itemDecoration.leftPadding = resources.getDimensionPixelOffset(R.dimen.base_common_gap_16)
        itemDecoration.rightPadding = resources.getDimensionPixelOffset(R.dimen.base_common_gap_16)
        rvArea.addItemDecoration(itemDecoration)
        rvArea.addOnScrollListener(ImageLoadScrollListener())
        // 初始化区域列表
        initAreaAdapter()

        // 初始化 PopupWindow
        mPopupWindow = PopupWindow(
                dropView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mPopupWindow?.isOutsideTouchable = true
        mPopupWindow?.isFocusable = true
        // The popup gets a background, and outside touches and focus are enabled, so it can close
        // on an outside tap.
        mPopupWindow?.setBackgroundDrawable(BitmapDrawable())
        // On dismiss the status bar returns to its normal style. Its text stays blue while an area
        // is selected and is black when selectedAreaId is null.
        mPopupWindow?.setOnDismissListener {
            statusNameView?.setBackgroundResource(R.drawable.base_common_button_normal_2)
            statusNameView?.setTextColor(if (selectedAreaId == null) resources.getColor(R.color.base_text_black_3) else resources.getColor(R.color.base_blue_1))
            val expandDrawable = resources.getDrawable(R.drawable.ic_black_expand_down)
            expandDrawable.setBounds(0, 0, expandDrawable.minimumWidth, expandDrawable.minimumHeight)
            statusNameView?.setCompoundDrawables(null, null, expandDrawable, null)
        }

        // 设置按钮监听
        btnCancel.setOnClickListener {
            mPopupWindow?.dismiss()
        }

        // 设置状态栏监听
        anchorView?.setOnClickListener {
            // Taps that ClickThrottle reports as too fast are ignored.
            if (ClickThrottle.isFastClick()) {
                return@setOnClickListener
            }
            if (mPopupWindow?.isShowing == true) {
                mPopupWindow?.dismiss()
            } else {
                // Without a listener the tap changes nothing. With one, the bar takes the pressed
                // style and the up arrow before onPopupOpened is called.
                if (operationListener != null) {
                    statusNameView?.setBackgroundResource(R.drawable.base_common_button_pressed_3)
                    statusNameView?.setTextColor(resources.getColor(R.color.base_blue_1))
                    val expandDrawable = resources.getDrawable(R.drawable.ic_blue_expand_up)
                    expandDrawable.setBounds(0, 0, expandDrawable.minimumWidth, expandDrawable.minimumHeight)
                    statusNameView?.setCompoundDrawables(null, null, expandDrawable, null)
                    operationListener?.onPopupOpened()
                }
            }
        }

        // 设置重置监听
        resetView?.setOnClickListener {
            // Reset clears the crumbs and the stack, restores the root crumb and clears the
            // selection. The listener is told about null only after the root level has reloaded.
            breadCrumbView?.clearCrumbs()
            selectAreaViewModel.popAreas(0)
            initBreadCrumbView()
            selectedAreaId = null
            selectAreaViewModel.reloadArea4CurrentSection(lifecycleOwner, filterCount, filterCondition) {
                operationListener?.onAreaSelected(null)
            }
        }
    }

    private fun initViewModel(mActivity: Activity, lifecycleOwner: LifecycleOwner, servicePath: String, queryArgs: Bundle, useActivityScope: Boolean, filterCondition: FilterCondition?) {
        this.mActivity = mActivity
        this.lifecycleOwner = lifecycleOwner
        this.servicePath = servicePath
        this.queryArgs = queryArgs
        this.useActivityScope = useActivityScope
        this.filterCondition = filterCondition

        val factory = SelectAreaFilterViewModelFactory(servicePath, queryArgs)
        // The view model is scoped to the activity, so spinners in the same activity share one
        // instance, and the factory's servicePath and queryArgs only apply when that instance is
        // first created.
        selectAreaViewModel = ViewModelProvider(mActivity as ViewModelStoreOwner, factory).get(SelectAreaFilterViewModel::class.java)
    }
}
