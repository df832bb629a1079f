/*
 * Shows a horizontal bar of four top-level sheet tools and writes the chosen tool into the
 * activity-scoped SheetToolViewModel, which other views read to decide how touches behave. DRAG
 * and TEXT are set directly. GRAPH and LINK open a popup of variants anchored above the tapped
 * item, and only picking a variant sets the tool. An observer on the same LiveData moves the
 * adapter's highlight, so the highlight follows the view model rather than the tap. The popup is
 * measured before display so that its x position and arrow margin can be computed.
 */
package cn.nordalix.document.ui.widget

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.document.R
import cn.nordalix.document.adapter.SheetToolMenuAdapter
import cn.nordalix.document.adapter.SheetToolSubMenuAdapter
import cn.nordalix.document.biz.vm.SheetToolViewModel
import cn.nordalix.document.entity.enumeration.SheetToolMenu
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlinx.android.synthetic.main.doc_view_sheet_toolbar_layer.view.*
import common.base.util.display.DensityUtil

class SheetToolBarLayer(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Starts empty; init fills it with the four top-level entries.
     */
    private val adapter = SheetToolMenuAdapter(mutableListOf<SheetToolMenu>())
    private val sheetToolViewModel: SheetToolViewModel by lazy {
        // Scoped to the activity, so this bar and MarkView share one instance; the context must be
        // an AppCompatActivity.
        ViewModelProviders.of(context as AppCompatActivity).get(SheetToolViewModel::class.java)
    }

    init {
        // Inflating with this as root attaches the layout, so the synthetic rv_sheet_tool_menu
        // reference below resolves.
        LayoutInflater.from(context).inflate(R.layout.doc_view_sheet_toolbar_layer, this)

        rv_sheet_tool_menu.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        rv_sheet_tool_menu.adapter = adapter

        adapter.setList(listOf(
                SheetToolMenu.DRAG,
                SheetToolMenu.TEXT,
                SheetToolMenu.GRAPH,
                SheetToolMenu.LINK
        ))
        adapter.setOnItemClickListener( object : OnItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // The child view at position i becomes the popup anchor for GRAPH and LINK.
                val childItemView = findViewById<RecyclerView>(R.id.rv_sheet_tool_menu).getChildAt(i)
                val menu = adapter.getItem(i)!!
                when (menu) {
                    SheetToolMenu.DRAG -> {
                        sheetToolViewModel.setToolMenu(SheetToolMenu.DRAG)
                    }
                    SheetToolMenu.TEXT -> {
                        sheetToolViewModel.setToolMenu(SheetToolMenu.TEXT)

                    }
                    SheetToolMenu.GRAPH -> {
                        showSubToolPopup(childItemView, listOf(
                                SheetToolMenu.GRAPH_RECTANGLE, SheetToolMenu.GRAPH_ELLIPSE, SheetToolMenu.GRAPH_LINE))
                    }
                    SheetToolMenu.LINK -> {
                        showSubToolPopup(childItemView, listOf(SheetToolMenu.LINK_RECTANGLE, SheetToolMenu.LINK_ELLIPSE))

                    }
                    else -> {
                        sheetToolViewModel.setToolMenu(menu)
                    }
                }
            }
        })

        // Highlights whatever tool the view model holds, including tools picked in the popup,
        // which never pass through this adapter's click handler.
        sheetToolViewModel.getToolMenu().observe(context as AppCompatActivity, Observer<SheetToolMenu> {toolMenu ->
            adapter.setSelectedMenu(toolMenu)
        })
    }

    /**
     * Turns a layout dimension into a measure spec. WRAP_CONTENT gets mode 0 (UNSPECIFIED), so the
     * content picks its own size, while a pixel value such as 300 becomes EXACTLY 300.
     */
    private fun makeMeasureSpec(param: Int) : Int {
        val measureSpecMode = if (param == ViewGroup.LayoutParams.WRAP_CONTENT)
            0 else View.MeasureSpec.EXACTLY
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(param), measureSpecMode)
    }

    private fun showSubToolPopup(anchorView: View, tools: List<SheetToolMenu>) {
        // A new popup and sub-menu adapter are built on every tap, so no selection state carries
        // over between openings.
        val popupWindow = PopupWindow(this)
        val view: View = LayoutInflater.from(context).inflate(R.layout.doc_popup_window_sheet_sub_tool_list, null, false)

        val subToolMenuRV = view.findViewById<RecyclerView>(R.id.rv_sheet_tool_tool_menu)
        val adapter = SheetToolSubMenuAdapter(tools.toMutableList())
        subToolMenuRV.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        subToolMenuRV.adapter = adapter

        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                val toolMenu = adapter.getItem(i) as SheetToolMenu
                // Setting the tool before dismissing means the bar's highlight updates through the
                // observer even though this adapter is separate.
                sheetToolViewModel.setToolMenu(toolMenu)
                popupWindow.dismiss()
            }
        })

        popupWindow.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT

            contentView = view
            isTouchable = true
            isOutsideTouchable = true
            // A non-null background is set so that, together with isOutsideTouchable, touches
            // outside the popup dismiss it.
            setBackgroundDrawable(BitmapDrawable(resources, null as Bitmap?))
        }

        // Measuring now gives the content and its children measured widths before display; the x
        // and arrow calculations below depend on them.
        popupWindow.contentView.measure(makeMeasureSpec(popupWindow.width), makeMeasureSpec(popupWindow.height))

        val location = IntArray(2)
        anchorView.getLocationInWindow(location)
        // Centres the popup on the anchor. An anchor at 100 with width 80 has its centre at 140,
        // so content 200 wide starts at 40. A centre of 50 would give -50, which is clamped to 0.
        var x = (location[0] + anchorView.width / 2) - popupWindow.contentView.measuredWidth / 2
        if (x < 0) {
            x = 0
        }

        // With BOTTOM gravity, y is an offset up from the window bottom. The popup sits just above
        // the tool list, and it is raised further by the navigation bar height when that bar is
        // visible.
        val y = if (DensityUtil.isNavigationBarVisible(context as Activity)) { // 判断是否有虚拟按键
            val buttonBarHeight = DensityUtil.getNavigationBarHeight(context)
            buttonBarHeight + rv_sheet_tool_menu.height
        } else {
            rv_sheet_tool_menu.height
        }

        // 让箭头在anchorView的正上方
        val arrowView = view.findViewById<ImageView>(R.id.iv_sheet_tool_tool_bar_arrow)
        // The margin is the anchor centre minus the list's left edge inside the content and half
        // the arrow width. With centre 140, x 40, content 200, list 180 and arrow 20, the margin
        // is 140 - (40 + 10 + 10) = 80.
        val leftMargin = (location[0] + anchorView.width / 2) - (x + (popupWindow.contentView.measuredWidth - subToolMenuRV.measuredWidth) / 2 + arrowView.measuredWidth / 2)
        // LayoutParams here resolves to LinearLayout.LayoutParams, so the arrow's parent in the
        // popup layout must be a LinearLayout or this cast fails.
        val layoutParams = arrowView.layoutParams as LayoutParams
        layoutParams.leftMargin = leftMargin

        // With left-bottom gravity, x and y are offsets from the bottom-left corner of the window
        // that holds the tool list.
        popupWindow.showAtLocation(rv_sheet_tool_menu, Gravity.BOTTOM or Gravity.LEFT, x, y)
    }
}
