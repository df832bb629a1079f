/*
 * Shows four bottom-anchored, full-screen popup windows: a plain list pick, a single pick with a
 * preselected id, a multi-select with a select-all toggle, and a numeric text input. Each method
 * inflates its own layout, wires the close views to dismiss, fills an adapter or field, and
 * reports the result through one of the three callback interfaces at the end. Nothing is shared
 * between calls; each popup's state lives in locals captured by its listeners.
 */
package cn.nordalix.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.nordalix.bizcore.entity.biz.BasicItemEntity
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.adapter.BasicSelectAdapter
import cn.nordalix.widget.adapter.BasicSingleSelectAdapter
import cn.nordalix.widget.adapter.MultiSelectAdapter

import com.chad.library.adapter.base.listener.OnItemClickListener

object SelectPopups {

    /**
     * Picks one item from dataList and hands it to onItemSelectedListener; any of the three close
     * views, or a row tap, dismisses the popup.
     */
    fun showBasicSelectPopup(context: Context, rootView: View, title: CharSequence?, dataList: List<BasicItemEntity>, onItemSelectedListener: ItemSelectedListener) {
        val window = LayoutInflater.from(context).inflate(R.layout.layout_pop_basic_select_item, null)
        // The trailing true makes the window focusable, so it takes key and touch focus while
        // shown.
        val popupWindow = PopupWindow(window, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)

        val closeView = window!!.findViewById<View>(R.id.view_close)
        val rlSelect = window.findViewById<View>(R.id.rl_select)
        val tvCancel = window.findViewById<View>(R.id.tv_cancel)

        val llTitle: LinearLayout = window.findViewById(R.id.ll_title)
        val tvTitle: TextView = window.findViewById(R.id.tv_title)

        val recyclerView: RecyclerView = window.findViewById(R.id.recyclerView)

        closeView.setOnClickListener { popupWindow.dismiss() }
        rlSelect.setOnClickListener { popupWindow.dismiss() }
        tvCancel.setOnClickListener { popupWindow.dismiss() }

        tvTitle.text = title ?: ""
        // Only a null title hides the title row; an empty string keeps the row visible with no
        // text.
        llTitle.visibility = if (title == null) View.GONE else View.VISIBLE

        val mBasicAdapter = BasicSelectAdapter(dataList)
        recyclerView.layoutManager = LinearLayoutManager(context)
        mBasicAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            mBasicAdapter.data[position]?.let {
                onItemSelectedListener.onItemSelected(it)
            }
            popupWindow.dismiss()
        })
        recyclerView.adapter = mBasicAdapter

        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        // A non-null background drawable, here one with no bitmap, is what lets the outside-touch
        // setting above dismiss the window on platform versions that require a background.
        popupWindow.setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Same flow as showBasicSelectPopup, but the adapter also receives selectId, and the title row
     * is never hidden.
     */
    fun showSingleSelectPopup(context: Context, rootView: View, title: CharSequence?, dataList: List<BasicItemEntity>, selectId: Int?, onItemSelectedListener: ItemSelectedListener) {
        val window = LayoutInflater.from(context).inflate(R.layout.layout_pop_single_select_item, null)
        val popupWindow = PopupWindow(window, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)

        val closeView = window!!.findViewById<View>(R.id.view_close)
        val closeIcon = window.findViewById<ImageView>(R.id.iv_close)

        val tvTitle: TextView = window.findViewById(R.id.tv_title)
        val recyclerView: RecyclerView = window.findViewById(R.id.recyclerView)

        closeView.setOnClickListener { popupWindow.dismiss() }
        closeIcon.setOnClickListener { popupWindow.dismiss() }

        tvTitle.text = title ?: ""
        val mBasicAdapter = BasicSingleSelectAdapter(dataList, selectId)
        mBasicAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            onItemSelectedListener.onItemSelected(mBasicAdapter.data[position])
            popupWindow.dismiss()
        })
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mBasicAdapter

        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Collects checked items in mDataList and reports them only when confirm is tapped; closing by
     * any other route reports nothing.
     */
    fun showMultiSelectPopup(context: Context, rootView: View, title: CharSequence?, dataList: List<BasicItemEntity>, selectIds: List<Int>?, listener: MultiSelectCallback?) {
        // Check callbacks are ignored while the preselected items are being restored
        var enableCheckListener = true
        val window = LayoutInflater.from(context).inflate(R.layout.layout_pop_multi_select_item, null)
        val popupWindow = PopupWindow(window, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)

        val closeView = window!!.findViewById<View>(R.id.view_close)
        val closeIcon = window.findViewById<ImageView>(R.id.iv_close)

        val tvTitle: TextView = window.findViewById(R.id.tv_title)
        val recyclerView: RecyclerView = window.findViewById(R.id.recyclerView)
        val llSelectAll: LinearLayout = window.findViewById(R.id.ll_select_all)
        val cbSelectAll: AppCompatCheckBox = window.findViewById(R.id.cb_select_all)
        val tvConfirm: TextView = window.findViewById(R.id.tv_confirm)

        closeView.setOnClickListener { popupWindow.dismiss() }
        closeIcon.setOnClickListener { popupWindow.dismiss() }
        tvTitle.text = title ?: ""

        // Holds the current selection in check order, with preselected items first in dataList
        // order; this same list object is passed to the callback.
        val mDataList: MutableList<BasicItemEntity> = mutableListOf()
        val mMultiAdapter = MultiSelectAdapter(context, dataList, true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mMultiAdapter

        mMultiAdapter.setItemCheckListener(object : MultiSelectAdapter.ItemCheckListener {
            override fun onItemClick(sortedDetailInfoEntity: BasicItemEntity?) {
                // A plain row click dismisses without reporting, while the flag is on.
                if (!enableCheckListener) return
                popupWindow.dismiss()
            }

            override fun onItemCheckChanged(isChecked: Boolean, sortedDetailInfoEntity: BasicItemEntity?) {
                if (!enableCheckListener) return
                sortedDetailInfoEntity?.let {
                    if (isChecked) {
                        mDataList.add(it)
                    } else {
                        mDataList.remove(it)
                    }
                    // Select-all mirrors whether every item is chosen; with an empty dataList
                    // containsAll returns true, so it shows checked.
                    cbSelectAll.isChecked = mDataList.containsAll(dataList)
                }
            }
        })

        // Preselection adds items to mDataList directly, so the flag is cleared while checkItem
        // runs; any check callback it fires is then ignored instead of adding the same item a
        // second time.
        if (selectIds != null) {
            enableCheckListener = false
            var isAllChecked = true
            for (i in 0 until dataList.size) {
                // Example: three items with ids 1, 2, 3 and selectIds [2] give mDataList [item 2],
                // and isAllChecked ends false.
                if (selectIds.contains(dataList[i].id)) {
                    mDataList.add(dataList[i])
                    mMultiAdapter.checkItem(i)
                } else {
                    isAllChecked = false
                }
            }
            // With a null selectIds this block is skipped and select-all keeps its layout default.
            cbSelectAll.isChecked = isAllChecked
            enableCheckListener = true
        }

        llSelectAll.setOnClickListener {
            // The list is cleared after checkAll or uncheckAll, so it ends as exactly dataList or
            // empty whatever check callbacks those calls fire.
            if (!cbSelectAll.isChecked) {
                mMultiAdapter.checkAll()
                mDataList.clear()
                mDataList.addAll(dataList)
            } else {
                mMultiAdapter.uncheckAll()
                mDataList.clear()
            }
            // The box is flipped last because the branch above is chosen from its value before the
            // click.
            cbSelectAll.isChecked = !cbSelectAll.isChecked
        }

        tvConfirm.setOnClickListener {
            // A null listener still lets confirm dismiss the popup.
            listener?.onMultiSelected(mDataList)
            popupWindow.dismiss()
        }

        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Takes a score as text, checks it, and passes the trimmed string, not the parsed number, to
     * inputListener.
     */
    fun showInputPopup(context: Context, rootView: View, title: CharSequence?, min: Double?, max: Double?, inputListener: InputCallback) {
        val window = LayoutInflater.from(context).inflate(R.layout.layout_pop_input_item, null)
        val popupWindow = PopupWindow(window, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)

        val closeView = window!!.findViewById<View>(R.id.view_close)
        val closeIcon = window.findViewById<ImageView>(R.id.iv_close)

        val tvTitle: TextView = window.findViewById(R.id.tv_title)
        val tvContent: EditText = window.findViewById(R.id.tvContent)
        val tvSave: Button = window.findViewById(R.id.tvSave)

        closeView.setOnClickListener { popupWindow.dismiss() }
        closeIcon.setOnClickListener { popupWindow.dismiss() }
        tvTitle.text = title ?: ""
        // The range hint appears only when both bounds are given; Double formatting shows a bound
        // of 0 as 0.0.
        if (min != null && max != null) {
            tvContent.hint = "请输入" + min + "~" + max + "之间的分值"
        } else {
            tvContent.hint = "请输入"
        }
        tvContent.setText("")

        tvSave.setOnClickListener {
            // Input is trimmed first, so spaces alone count as empty.
            val content = tvContent.text?.toString()?.trim()
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showFormattedToast(context, "请输入分值")
                return@setOnClickListener
            }
            // Text that is not a number, such as "abc", shows the same toast as empty input.
            val value = content?.toDoubleOrNull()
            if (value == null) {
                ToastUtil.showFormattedToast(context, "请输入分值")
                return@setOnClickListener
            }
            if (value != null && min != null && max != null) {
                // Bounds are inclusive and checked only when both exist: with min 0 and max 100,
                // "100" passes and "100.5" is rejected.
                if (value < min || value > max) {
                    ToastUtil.showFormattedToast(context, "分值需在指定范围内")
                    return@setOnClickListener
                }
            }
            if (null != inputListener && content != null) {
                inputListener.onInput(content)
                // The popup closes only after a value has passed every check; a failed check
                // leaves it open for another try.
                popupWindow.dismiss()
            }
        }

        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Receives the confirmed multi-select list, which may be empty.
     */
    interface MultiSelectCallback {
        fun onMultiSelected(selectItems: List<BasicItemEntity>)
    }

    /**
     * Receives the single tapped item from either list popup.
     */
    interface ItemSelectedListener {
        fun onItemSelected(selectItem: BasicItemEntity)
    }

    /**
     * Receives the trimmed, checked input text.
     */
    interface InputCallback {
        fun onInput(input: String)
    }
}
