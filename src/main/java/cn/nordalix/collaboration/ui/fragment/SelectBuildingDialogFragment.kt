/*
 * Shows a full-screen, undimmed dialog that lists buildings and reports the one the user taps.
 * newInstance stores the top cancel-strip height and the listener directly on the instance. During
 * onCreateView, setupViews builds the list with an empty adapter, and updateData fills it later.
 * Tapping a row passes that row's item to the listener and dismisses the dialog, while tapping any
 * of the three cancel views only dismisses it.
 */
package cn.nordalix.collaboration.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.entity.bo.BuildingInfo
import cn.nordalix.collaboration.ui.adapter.BuildingSelectAdapter
import common.base.constant.BaseConstant
import common.base.util.display.DensityUtil

class SelectBuildingDialogFragment : AppCompatDialogFragment() {

    private lateinit var dialogView: View
    /**
     * Height in pixels of the top cancel strip; it stays 100 unless newInstance sets another
     * value.
     */
    private var cancelHeight = 100
    private var listener: OnBuildingSelectedListener? = null
    private var adapter: BuildingSelectAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Base_DialogFullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        dialogView = inflater.inflate(R.layout.collaboration_fragment_select_building_dialog,
                container)

        setupViews()
        return dialogView
    }

    /**
     * This runs once the dialog window exists, so the layout and gravity set here take the place
     * of the theme's: the window fills the screen, sits at the top, has no dim behind it and no
     * decor padding.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog!!.window!!
        val windowParams = window.attributes
        window.decorView.setPadding(0, 0, 0, 0)
        windowParams.dimAmount = 0f
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        windowParams.gravity = Gravity.TOP
        window.attributes = windowParams
    }

    private fun setupViews() {
        val llRoot = dialogView.findViewById<LinearLayout>(R.id.ll_root)
        // The listener stays registered and checks on each layout pass until the root is found at
        // screen y 0. It then adds the status bar height to the top margin once and unregisters,
        // so the relayout this causes does not add the margin again.
        llRoot.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val location = IntArray(2)
                llRoot.getLocationOnScreen(location)
                // Content laid out at the very top of the screen is moved below the status bar
                if (location[1] == 0) {
                    // The cast requires ll_root to sit directly inside a FrameLayout.
                    val params = llRoot.layoutParams as FrameLayout.LayoutParams
                    params.topMargin += DensityUtil.getStatusBarHeight(context)
                    llRoot.layoutParams = params

                    llRoot.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
        val viewTopCancel = dialogView.findViewById<View>(R.id.view_top_cancel)
        // A fixed height replaces whatever the layout file gives this strip; for example,
        // newInstance(300, l) makes it 300 px tall.
        viewTopCancel.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, cancelHeight)
        viewTopCancel.setOnClickListener { dialog?.dismiss() }
        val viewBottomCancel1 = dialogView.findViewById<View>(R.id.view_bottom_cancel_1)
        viewBottomCancel1.setOnClickListener { dialog?.dismiss() }
        val viewBottomCancel2 = dialogView.findViewById<View>(R.id.view_bottom_cancel_2)
        viewBottomCancel2.setOnClickListener { dialog?.dismiss() }

        val recyclerView = dialogView.findViewById<View>(R.id.recyclerView) as RecyclerView
        // The adapter starts with no rows and INVALID_ID as the selection, so no row is marked
        // until updateData supplies data.
        adapter = BuildingSelectAdapter(ArrayList(), BaseConstant.INVALID_ID)
        adapter!!.setOnItemClickListener { _, _, position ->
            if (listener != null) {
                // The item is looked up by the clicked position, and the dialog closes whether or
                // not a listener was set.
                listener!!.onBuildingSelected(adapter?.getItem(position))
            }
            dialog?.dismiss()
        }
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    /**
     * This has no effect before onCreateView, because the adapter is still null then. The list is
     * copied into a new mutable list, so the adapter never holds the caller's list.
     */
    fun updateData(buildingInfoList: List<BuildingInfo>, selectedId: Long?) {
        adapter?.setSelectedId(selectedId)
        adapter?.setNewData(buildingInfoList.toMutableList())
    }

    interface OnBuildingSelectedListener {
        fun onBuildingSelected(buildingInfo: BuildingInfo?)
    }

    companion object {

        val TAG: String = SelectBuildingDialogFragment::class.java.simpleName

        /**
         * The Bundle stays empty; cancelHeight and listener live only on this instance.
         */
        fun newInstance(cancelHeight: Int, listener: OnBuildingSelectedListener): SelectBuildingDialogFragment {
            val args = Bundle()

            val fragment = SelectBuildingDialogFragment()
            fragment.arguments = args
            fragment.cancelHeight = cancelHeight
            fragment.listener = listener
            return fragment
        }
    }
}
