/*
 * A FrameLayout that shows a status label and a popup list of categories, with the list filled
 * from a SelectCategoryFilterViewModel. initView must run before anything else: it creates the
 * ViewModel and adapter, inflates the label and the drop view, wires the LiveData observers and
 * builds the PopupWindow. loadCategories and refreshCategories ask the ViewModel to load; its
 * sectionList emissions replace the adapter's list. Picking an item goes to
 * SpinnerOperationListener and closes the popup, and the dismiss listener then restyles the label.
 * A tap on the label does not show the popup itself; it styles the label as open and calls
 * onPopupOpened.
 */
package cn.nordalix.publicui.ui.spinner

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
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
import common.base.util.display.DensityUtil
import cn.nordalix.bizcore.entity.biz.CategoryCheckItemNode
import cn.nordalix.bizcore.entity.condition.FilterCondition
import cn.nordalix.publicui.ui.adapter.CategoryCheckItemAdapter
import cn.nordalix.publicui.vm.SelectCategoryFilterViewModel
import cn.nordalix.publicui.vm.SelectCategoryFilterViewModelFactory
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.widget.R
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.gesture.ImageLoadScrollListener
import cn.nordalix.widget.recyclerview.DividerItemDecoration
import cn.nordalix.widget.recyclerview.MaxHeightRecyclerView

class SelectCategorySpinner(
    mContext: Context,
    set: AttributeSet?
) : FrameLayout(mContext, set) {

    /**
     * Set only in initViewModel, like lifecycleOwner and selectCategoryViewModel, so calling
     * loadCategories or refreshCategories before initView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity
    private lateinit var lifecycleOwner: LifecycleOwner
    /**
     * Passed unchanged to every loadData call.
     */
    private var isMultiSelect = false
    private var operationListener: SpinnerOperationListener? = null
    /**
     * Non-null once initView has run, which is what initView checks to ignore later calls.
     */
    private var anchorView: View? = null
    private var statusTextView: TextView? = null
    private var popupWindow: PopupWindow? = null
    private lateinit var selectCategoryViewModel: SelectCategoryFilterViewModel
    private var adapter: CategoryCheckItemAdapter? = null
    /**
     * Cleared only by refreshCategories; callers set it and read it back through isNeedUpdate.
     */
    private var needUpdate = false

    val mContext: Context = mContext

    /**
     * When true, showPopup widens the popup to the full screen width before measuring and showing
     * it.
     */
    var defaultWidth = true

    private val statusLayoutId: Int = R.layout.layout_spinner_main_base_status
    private val dropViewLayoutId = R.layout.layout_spinner_dropview_select_category
    /**
     * Starts true and hide sets it false; it is only reported through isSelectable, because
     * showPopup's parameter of the same name shadows it.
     */
    private var selectable = true

    /**
     * 设置需要更新
     */
    fun setNeedUpdate(needUpdate: Boolean) {
        this.needUpdate = needUpdate
    }

    /**
     * 设置Spinner 相关操作 监听
     */
    fun setOnOperationSpinnerListener(listener: SpinnerOperationListener?) {
        operationListener = listener
    }

    /**
     * 设置Spinner 空页面 View
     */
    private fun setupEmptyView() {
        // Inflated with a null parent, so the adapter decides how the empty view is laid out.
        val emptyView = LayoutInflater.from(mContext).inflate(R.layout.base_layout_empty_data, null)

        adapter?.setEmptyView(emptyView)
    }

    private fun observeViewModel() {
        // Dismissing here also fires the popup's dismiss listener, which recolours the label using
        // the adapter's selection keys.
        adapter?.onCategorySelectedListener = object : CategoryCheckItemAdapter.OnCategorySelectedListener {
            override fun onCategorySelected(node: CategoryCheckItemNode?) {
                operationListener?.onCategorySelected(node)
                popupWindow?.dismiss()
            }
        }

        // A null value is treated like false and dismisses the shared LoadingDialog.
        selectCategoryViewModel.loadingLiveData.observe(lifecycleOwner, Observer {
            if (it == true) {
                LoadingDialog.getInstance().show(mContext)
            } else {
                LoadingDialog.getInstance().dismiss()
            }
        })

        // Each emission replaces the adapter's whole list.
        selectCategoryViewModel.sectionList.observe(lifecycleOwner, Observer {
            adapter?.setList(it)
        })


        setupEmptyView()
    }

    fun isSelectable(): Boolean {
        return selectable
    }

    fun isNeedUpdate(): Boolean {
        return this.needUpdate
    }

    fun hide() {
        // showPopup runs before the flag changes, and it returns early if the popup is already
        // showing.
        showPopup(false)
        selectable = false
    }

    private fun initViewModel(activity: Activity, lifecycleOwner: LifecycleOwner, servicePath: String, multiSelect: Boolean, highlightSelected: Boolean) {
        this.activity = activity
        this.lifecycleOwner = lifecycleOwner
        this.isMultiSelect = multiSelect

        val factory = SelectCategoryFilterViewModelFactory(servicePath)
        // The ViewModel is scoped to the activity, so ViewModelProvider returns any instance
        // already stored there and uses this factory and servicePath only when it creates a new
        // one.
        selectCategoryViewModel = ViewModelProvider(this.activity as ViewModelStoreOwner, factory).get(SelectCategoryFilterViewModel::class.java)
        adapter = CategoryCheckItemAdapter(highlightSelected)
    }

    fun initView(activity: Activity, lifecycleOwner: LifecycleOwner, servicePath: String, multiSelect: Boolean, highlightSelected: Boolean) {
        if (anchorView != null) {
            return    // 防止重复调用
        }

        initViewModel(activity, lifecycleOwner, servicePath, multiSelect, highlightSelected)

        // 添加主 View
        anchorView = LayoutInflater.from(mContext).inflate(statusLayoutId, this)
        // inflate with a root attaches the layout and returns that root, so anchorView is this
        // spinner and the lookup searches the inflated status layout.
        statusTextView = anchorView?.findViewById(R.id.tv_status_name)
        statusTextView?.setText(resources?.getString(R.string.check_item))

        // 添加 DropView
        val dropView = LayoutInflater.from(mContext).inflate(dropViewLayoutId, null)
        val cancelView = dropView.findViewById<View>(R.id.view_cancel)
        val rvCategory = dropView.findViewById<View>(R.id.rv_category) as MaxHeightRecyclerView
        rvCategory.layoutManager = LinearLayoutManager(mContext)
        rvCategory.adapter = adapter
        // Caps the list at two thirds of the screen height, for example 1920 px gives 1280 px.
        rvCategory.setMaxHeight(DensityUtil.getScreenHeight(mContext) * 2 / 3)
        val itemDecoration = DividerItemDecoration(mContext)
        // Insets each divider by the 16 dp gap on both sides.
        itemDecoration.leftPadding = resources.getDimensionPixelOffset(R.dimen.base_common_gap_16)
        itemDecoration.rightPadding = resources.getDimensionPixelOffset(R.dimen.base_common_gap_16)
        rvCategory.addItemDecoration(itemDecoration)
        rvCategory.addOnScrollListener(ImageLoadScrollListener())

        // Must follow initViewModel, because the observers need lifecycleOwner, the ViewModel and
        // the adapter to exist.
        observeViewModel()

        // Both sizes start as WRAP_CONTENT; showPopup may then replace the width with the screen
        // width.
        popupWindow = PopupWindow(dropView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow?.isOutsideTouchable = true
        popupWindow?.isFocusable = true

        popupWindow?.setBackgroundDrawable(BitmapDrawable())
        popupWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                statusTextView?.setBackgroundResource(R.drawable.base_common_button_normal_2)
                // Blue when either a category key or a check item key is selected, otherwise
                // black; the arrow is reset to point down.
                statusTextView?.setTextColor(
                    if (adapter?.selectedCategoryKey != null) {
                        resources.getColor(R.color.base_blue_1)
                    } else if (adapter?.selectedCheckItemKey != null) {
                        resources.getColor(R.color.base_blue_1)
                    } else {
                        resources.getColor(R.color.base_text_black_3)
                    }
                )

                val drawable = resources.getDrawable(R.drawable.ic_black_expand_down)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                statusTextView?.setCompoundDrawables(null, null, drawable, null)
            }
        })
        cancelView.setOnClickListener {
            popupWindow?.dismiss()
        }
        anchorView?.setOnClickListener {
            // Taps that ClickThrottle reports as too fast are dropped.
            if (ClickThrottle.isFastClick()) {
                return@setOnClickListener
            }

            // A second tap while the popup is open closes it.
            if (popupWindow != null && popupWindow!!.isShowing) {
                popupWindow?.dismiss()
                return@setOnClickListener
            }

            // With no listener the tap does nothing; otherwise the label takes the pressed style
            // and an up arrow, and the listener decides what happens next.
            if (operationListener != null) {
                statusTextView?.setBackgroundResource(R.drawable.base_common_button_pressed_3)
                statusTextView?.setTextColor(resources.getColor(R.color.base_blue_1))
                val drawable = resources.getDrawable(R.drawable.ic_blue_expand_up)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                statusTextView?.setCompoundDrawables(null, null, drawable, null)

                operationListener?.onPopupOpened()
            }
        }
    }

    private fun showPopup(selectable: Boolean) {
        if (popupWindow != null && popupWindow!!.isShowing) {
            return
        }
        // Runs on every show, so a width set from outside is overwritten while defaultWidth is
        // true.
        if (defaultWidth) popupWindow?.width = DensityUtil.getScreenWidth(getContext())

        if (selectable && popupWindow != null) {
            //实现 PopupWindow 宽度自适应内容
            popupWindow?.contentView?.measure(
                computeMeasureSpec(popupWindow!!.width),
                computeMeasureSpec(popupWindow!!.height)
            )
            // Centres the content under the anchor, for example with a 1080 px content width and a
            // 300 px anchor, xoff is 390.
            val xoff: Int = Math.abs(popupWindow!!.contentView.measuredWidth - anchorView!!.width) / 2
            // Lifts the popup above the anchor: with content 500 px high and an anchor 120 px
            // high, yoff is -620, so the popup's top sits 500 px above the anchor's top.
            val yoff: Int = -(popupWindow!!.contentView.measuredHeight +  anchorView!!.height)
            PopupWindowCompat.showAsDropDown(popupWindow!!, anchorView!!, xoff, yoff, Gravity.START)
        } else {
            // Shows the popup directly below the anchor with no offset and without measuring it.
            popupWindow?.showAsDropDown(anchorView)
        }
    }

    fun loadCategories(
        errorItemType: Int,
        roleId: Long,
        rootCategoryKeyList: List<String>,
        canEdit: Boolean,
        showCreateTaskCategoryOnly: Boolean,
        condition: FilterCondition?
    ) {
        // The first load passes no selected keys.
        selectCategoryViewModel.loadData(
            activity,
            lifecycleOwner,
            isMultiSelect,
            errorItemType,
            roleId,
            canEdit,
            rootCategoryKeyList,
            showCreateTaskCategoryOnly,
            condition
        )
    }

    fun refreshCategories(
        errorItemType: Int,
        roleId: Long,
        rootCategoryKeyList: List<String>,
        canEdit: Boolean,
        showCreateTaskCategoryOnly: Boolean,
        condition: FilterCondition?
    ) {
        // The current category and check item keys are passed back so the reload can keep the
        // selection, then needUpdate is cleared.
        val rootCategoryKey = adapter?.selectedCategoryKey
        selectCategoryViewModel.loadData(
            activity,
            lifecycleOwner,
            isMultiSelect,
            errorItemType,
            roleId,
            canEdit,
            rootCategoryKeyList,
            showCreateTaskCategoryOnly,
            condition,
            rootCategoryKey,
            adapter?.selectedCheckItemKey
        )
        needUpdate = false
    }

    fun setHighlightSelected(b: Boolean) {

    }

    /**
     * onPopupOpened runs on each tap that opens the spinner, and onCategorySelected runs for each
     * adapter selection, with a possibly null node.
     */
    interface SpinnerOperationListener {
        fun onPopupOpened()
        fun onCategorySelected(categoryTree: CategoryCheckItemNode?)
    }

    companion object {
        // WRAP_CONTENT 时不限制测量尺寸，否则按给定尺寸精确测量
        private fun computeMeasureSpec(size: Int): Int {
            // The height stays WRAP_CONTENT from the constructor, so the height is measured
            // unconstrained; a real width such as 1080 is measured EXACTLY.
            val mode = if (size == ViewGroup.LayoutParams.WRAP_CONTENT) View.MeasureSpec.UNSPECIFIED
            else View.MeasureSpec.EXACTLY
            return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), mode)
        }
    }

}
