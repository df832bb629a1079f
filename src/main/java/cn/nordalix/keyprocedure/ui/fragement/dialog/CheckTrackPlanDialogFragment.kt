/*
 * A full-screen dialog shows an area's plan through RequestCheckPlanView. In it the user either
 * picks one sub-area, which goes straight to the callback, or switches to batch mode, toggles
 * sub-areas and submits them together. The constructor supplies the area, the status maps and the
 * selection set, and refreshPlan pushes them into the plan view and recomputes the batch count
 * label. Views exist only after onCreateDialog has inflated and bound them, so refreshPlan must
 * not run before that. On dismissal the plan view's selection set and the current mode are handed
 * back to the listener.
 */
package cn.nordalix.keyprocedure.ui.fragement.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import androidx.collection.LongSparseArray
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.keyprocedure.R
import cn.nordalix.keyprocedure.widget.RequestCheckPlanView
import cn.nordalix.util.common.ObjectUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.planview.BasePlanView

@SuppressLint("ValidFragment")
class CheckTrackPlanDialogFragment(
        private var mArea: Area,
        private var mAreaStatusMap: LongSparseArray<Int>,
        private val mSelectedAreaIdSet: HashSet<Long>,
        private val mHasTaskSubAreaIdList: List<Long>,
        private var mAreaCheckStatusMap: LongSparseArray<Int>,
        private var batchCheckMode: Boolean,
        private var listener: SelectionCallback?
) : DialogFragment() {

    interface SelectionCallback {
        fun onSubAreaSelected(subAreaId: Long)

        /**
         * Gets the mode active at dismissal along with the selection, so the caller can reopen the
         * dialog in the same state.
         */
        fun onDismissed(selectedAreaIdSet: HashSet<Long>, batchCheckMode: Boolean)

        fun onBatchCheck(subAreaIds: List<Long>)
    }

    private lateinit var backImage: ImageView
    private lateinit var planView: RequestCheckPlanView
    private lateinit var loadingProgress: ProgressBar
    private lateinit var batchCheckRoot: LinearLayout
    private lateinit var batchMenuText: TextView
    private lateinit var doBatchCheckText: TextView
    private lateinit var cancelBatchCheckText: TextView

    /**
     * Assigned in onCreateDialog; the back button's click handler dismisses through it.
     */
    private lateinit var dialog: Dialog

    // Sub-areas that have a task, are selected and have a location on the plan
    private fun getSelectedSubAreaIdList(): List<Long> {
        val existedAreaIdSet = planView.hasLocationSubAreaIdList
        // Keeps the order of mHasTaskSubAreaIdList. For example, with task ids [1, 2, 3], selected
        // {2, 3} and located {3}, the result is [3].
        return mHasTaskSubAreaIdList.filter { it in mSelectedAreaIdSet && it in existedAreaIdSet }
    }

    private fun updateBatchCheckCount() {
        doBatchCheckText.text = getString(R.string.keyprocedure_batch_check_select_count, getSelectedSubAreaIdList().size)
    }

    fun refreshPlan() {
        planView.setAreaData(mArea, mAreaStatusMap, mSelectedAreaIdSet,
                mHasTaskSubAreaIdList, mAreaCheckStatusMap)
        updateBatchCheckCount()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reports the plan view's own selection set, which holds any toggles made inside the
        // dialog.
        listener?.onDismissed(planView.selectedAreaIdSet, batchCheckMode)
    }

    private fun applyBatchCheckMode(enabled: Boolean) {
        // The sub-area click handler reads this flag to decide between toggling a sub-area and
        // forwarding the click.
        batchCheckMode = enabled
        if (enabled) {
            batchCheckRoot.visibility = View.VISIBLE
            batchMenuText.visibility = View.GONE
        } else {
            batchCheckRoot.visibility = View.GONE
            batchMenuText.visibility = View.VISIBLE
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contentView = LayoutInflater.from(context).inflate(R.layout.keyprocedure_dialog_check_track_plan, null) as ViewGroup
        bindViews(contentView)
        // Needs the fragment to be attached, because the context is unwrapped with !!.
        dialog = Dialog(context!!, android.R.style.Theme_Translucent_NoTitleBar)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(contentView)
        return dialog
    }

    private fun bindViews(rootView: ViewGroup) {
        backImage = rootView.findViewById(R.id.iv_dialog_back)
        batchMenuText = rootView.findViewById(R.id.tv_menu_bath_check)
        planView = rootView.findViewById(R.id.pv_plan)
        loadingProgress = rootView.findViewById(R.id.pb_loading_plan)
        batchCheckRoot = rootView.findViewById(R.id.ll_batch_check_root)
        doBatchCheckText = rootView.findViewById(R.id.tv_do_batch_check)
        cancelBatchCheckText = rootView.findViewById(R.id.tv_cancel_batch_check)
        backImage.setOnClickListener { dialog.dismiss() }
        planView.setLoadPlanListener(object : BasePlanView.LoadPlanListener {
            override fun onLoadStarted() {
                loadingProgress.visibility = View.VISIBLE
            }

            override fun onLoadSucceeded() {
                loadingProgress.visibility = View.GONE
            }

            override fun onLoadFailed() {
                loadingProgress.visibility = View.GONE
                ToastUtil.showToast(context, R.string.keyprocedure_can_not_find_plan_file)
            }

            override fun onImageError() {
                loadingProgress.visibility = View.GONE
                ToastUtil.showToast(context, R.string.keyprocedure_load_plan_error)
            }
        })
        // The count label is refreshed after every click, whichever branch ran.
        planView.setOnSubAreaClickListener { areaId: Long ->
            if (batchCheckMode) {
                // Only sub-areas whose status in mAreaStatusMap equals 1 can be toggled; other
                // ids, including ones absent from the map (LongSparseArray.get returns null), are
                // ignored.
                if (ObjectUtil.isEqual(mAreaStatusMap.get(areaId), 1)) {
                    planView.toggleSelected(areaId)
                }
            } else {
                listener?.onSubAreaSelected(areaId)
            }
            updateBatchCheckCount()
        }
        // Runs after the load and click listeners are registered, so the plan data is set only
        // once its handlers are in place.
        refreshPlan()
        batchMenuText.setOnClickListener {
            applyBatchCheckMode(true)
        }
        doBatchCheckText.setOnClickListener {
            // With no listener the button does nothing; with an empty qualifying selection a toast
            // is shown and onBatchCheck is not called.
            listener?.let {
                val selectedSubAreaIds = getSelectedSubAreaIdList()
                if (selectedSubAreaIds.isEmpty()) {
                    ToastUtil.showFormattedToast(context, getString(R.string.keyprocedure_at_least_select_one_check_area))
                    return@setOnClickListener
                }
                it.onBatchCheck(selectedSubAreaIds)
            }
        }
        cancelBatchCheckText.setOnClickListener {
            applyBatchCheckMode(false)
        }
        // Shows the bar or the menu entry to match the mode passed to the constructor.
        applyBatchCheckMode(batchCheckMode)
    }


    /**
     * Only swaps the stored maps; call refreshPlan afterwards so the plan view and count reflect
     * them.
     */
    fun updateAreaStatusMaps(areaStatusMap: LongSparseArray<Int>, areaCheckStatusMap: LongSparseArray<Int>) {
        mAreaStatusMap = areaStatusMap
        mAreaCheckStatusMap = areaCheckStatusMap
    }
}
