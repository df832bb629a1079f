/*
 * Builds the bottom-anchored watermark list popup, the two editor popups opened from it, and a
 * drop-down popup listing config settings. Tapping a row or the add button goes through
 * chooseWatermarkEditor, which picks the default-watermark editor or the custom editor and wraps
 * the list's data, adapter, listener and RecyclerView in a WatermarkEditorCallback. The editors
 * write the WatermarkInfo fields and call that callback, which rebuilds a copy of the list, passes
 * the item to WatermarkHelper, swaps the adapter data and reports the new list to the
 * WatermarkListListener. The helper object keeps no fields; all state lives in the views and
 * listener objects created on each call. Editor buttons close through dismissPopupWindow, so the
 * soft keyboard is hidden before the popup goes away.
 */
package cn.nordalix.photo.helper

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.nordalix.bizcore.db.dataobject.common.WatermarkInfo
import cn.nordalix.photo.R
import cn.nordalix.photo.adapter.ConfigSettingAdapter
import cn.nordalix.photo.adapter.WatermarkInfoAdapter
import cn.nordalix.photo.entity.ConfigSetting
import cn.nordalix.widget.recyclerview.DividerItemDecoration
import cn.nordalix.widget.span.VerticalCenteredImageSpan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

import common.base.util.display.DensityUtil
import common.base.util.keyboard.KeyboardUtils

import java.util.UUID

object PopupWindowHelper {

    /**
     * Shows the list full-screen at the bottom of rootView. The caller hears about changes twice:
     * on each adapter change, as a fresh copy of the list, and once on dismiss, with the adapter's
     * own data list.
     */
    fun showWatermarkListPopup(
        context: Context,
        rootView: View,
        configSettingTitle: CharSequence?,
        pickPointId: Long,
        pickRoutePointId: Long,
        dataList: MutableList<WatermarkInfo>,
        onWatermarkListListener: WatermarkListListener
    ) {
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.photo_popup_window_watermark_list, null)
        // The last argument makes the popup focusable, so the editors it leads to and its own
        // views can take focus and key input.
        val popupWindow = PopupWindow(
            contentView,
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            true
        )
        val viewClose = contentView.findViewById<View>(R.id.view_close)
        val rlSelect = contentView.findViewById<View>(R.id.rl_select)
        val tvAddWaterMark = contentView.findViewById<Button>(R.id.tv_add_water_mark)
        val llTitle = contentView.findViewById<LinearLayout>(R.id.ll_title)
        val tvTitle = contentView.findViewById<TextView>(R.id.tv_title)
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recyclerView)
        // The adapter's list-changed callback is forwarded with toMutableList, so the caller gets
        // a new list and not the adapter's backing list.
        val watermarkAdapter = WatermarkInfoAdapter(dataList, object :
            WatermarkInfoAdapter.WatermarkListListener {
            override fun onWatermarksChanged(data: List<WatermarkInfo>) {
                onWatermarkListListener.onWatermarkListChanged(data.toMutableList())
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = watermarkAdapter
        watermarkAdapter.setOnItemClickListener(object :
            OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The list and row are read from watermarkAdapter.data at click time, so position
                // indexes the data the editor callbacks have already replaced.
                chooseWatermarkEditor(
                    context, rootView, watermarkAdapter.data, watermarkAdapter, recyclerView,
                    pickPointId, pickRoutePointId, watermarkAdapter.data[position], onWatermarkListListener
                )
            }
        })
        setAddWatermarkButtonText(context, tvAddWaterMark)
        viewClose.setOnClickListener { popupWindow.dismiss() }
        rlSelect.setOnClickListener { popupWindow.dismiss() }
        tvAddWaterMark.setOnClickListener {
            // Passing null as the watermark means the custom editor opens empty and its Done
            // button creates a new watermark.
            chooseWatermarkEditor(
                context, rootView, watermarkAdapter.data, watermarkAdapter, recyclerView,
                pickPointId, pickRoutePointId, null, onWatermarkListListener
            )
        }
        // A null title hides the whole title row. An empty but non-null title still shows the row,
        // with no text.
        tvTitle.text = configSettingTitle ?: ""
        llTitle.visibility = if (configSettingTitle == null) View.GONE else View.VISIBLE
        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        // Gives the popup a non-null but empty background drawable, so it draws nothing of its own
        // behind the inflated layout.
        popupWindow.setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
        // Fires on every way of closing, including outside touches, and hands over the adapter's
        // live data list, not a copy.
        popupWindow.setOnDismissListener {
            onWatermarkListListener.onWatermarkListChanged(watermarkAdapter.data)
        }
    }

    /**
     * Routes a tap to one of the two editors. Default watermarks get the content-only editor;
     * everything else, including a new watermark (null), gets the name and content editor. Both
     * report back through one WatermarkEditorCallback.
     */
    private fun chooseWatermarkEditor(
        context: Context,
        rootView: View,
        watermarkList: MutableList<WatermarkInfo>,
        watermarkAdapter: WatermarkInfoAdapter,
        recyclerView: RecyclerView,
        pickPointId: Long,
        pickRoutePointId: Long,
        watermarkInfo: WatermarkInfo?,
        watermarkListListener: WatermarkListListener
    ) {
        // A null watermark counts as not default, so the add button always leads to the custom
        // editor.
        val defaultWatermark = watermarkInfo?.isDefaultWatermark ?: false
        val watermarkEditorCallback = WatermarkEditorCallback(
            watermarkList,
            watermarkAdapter,
            watermarkListListener,
            recyclerView
        )
        if (defaultWatermark) {
            showEditDefaultWatermarkPopup(
                context, rootView, pickPointId, pickRoutePointId,
                watermarkInfo, watermarkEditorCallback
            )
        } else {
            val validWatermarkCount = watermarkList.count { it.available }
            // True when deleting this watermark would leave no available one. Example:
            // availability [true, false, false], editing the first item gives a count of 1 and an
            // available item, so this is true and delete is hidden. Editing the second gives
            // false, so its own canDelete flag decides.
            val canNotNotDelete = validWatermarkCount <= 1 && (watermarkInfo?.available ?: false)
            // A new watermark (null) can never be deleted, and the custom editor hides the delete
            // icon for it anyway.
            val canDelete = (watermarkInfo?.canDelete ?: false) && !canNotNotDelete
            showEditCustomWatermarkPopupWindow(
                context, rootView, pickPointId, pickRoutePointId, watermarkInfo,
                canDelete, watermarkEditorCallback
            )
        }
    }

    /**
     * Builds the add button label as an icon followed by coloured text in one spannable.
     */
    private fun setAddWatermarkButtonText(context: Context, button: Button) {
        val buttonText = context.resources.getString(R.string.photo_add_custom_watermark)
        val sp = SpannableStringBuilder()
        // The first space is the character the image span replaces. The second space separates the
        // icon from the text.
        sp.append("  ") // 不能删除
        sp.append(buttonText)
        val span = VerticalCenteredImageSpan(
            context,
            R.mipmap.photo_ic_add_water_mark
        )
        // The icon covers only index 0, so it replaces the first space and no text.
        sp.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // The colour runs from index 1 to the end, covering the second space and the whole label.
        sp.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.theme_primary_v2)),
            1,
            sp.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        button.text = sp
    }

    /**
     * Edits only the content of a default watermark; the name is shown read-only. It is only
     * reached with a non-null watermark, because chooseWatermarkEditor takes this path only when
     * isDefaultWatermark is true.
     */
    private fun showEditDefaultWatermarkPopup(
        context: Context,
        rootView: View,
        pickPointId: Long,
        pickRoutePointId: Long,
        watermarkInfo: WatermarkInfo?,
        listener: EditWatermarkListener
    ) {
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.photo_popup_window_edit_default_watermark, null)
        val popupWindow = PopupWindow(
            contentView,
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            true
        )
        val viewClose = contentView.findViewById<View>(R.id.view_close)
        val tvTitle = contentView.findViewById<TextView>(R.id.tv_title)
        val tvName = contentView.findViewById<TextView>(R.id.tv_name)
        val etContent = contentView.findViewById<EditText>(R.id.et_content)
        val llReset = contentView.findViewById<LinearLayout>(R.id.ll_reset)
        val btnDone = contentView.findViewById<Button>(R.id.btn_done)
        val ivClose = contentView.findViewById<ImageView>(R.id.iv_close)
        tvTitle.text = context.resources.getString(
            R.string.photo_setting_default_watermark,
            watermarkInfo?.name ?: ""
        )
        tvName.text = watermarkInfo?.name ?: ""
        // Empty or null content leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(watermarkInfo?.content)) {
            etContent.setText(watermarkInfo?.content)
        }
        // Done starts disabled for empty content. From then on ButtonStateWatcher keeps it in step
        // with the field.
        btnDone.isEnabled = !TextUtils.isEmpty(watermarkInfo?.content)
        focusEditText(etContent)
        etContent.addTextChangedListener(
            ButtonStateWatcher(btnDone)
        )
        ivClose.setOnClickListener {
            dismissPopupWindow(
                context,
                etContent,
                popupWindow
            )
        }
        viewClose.setOnClickListener {
            dismissPopupWindow(
                context,
                etContent,
                popupWindow
            )
        }
        llReset.setOnClickListener {
            // Replaces the text with defaultContent, or empty if there is none. The watcher then
            // updates Done, so resetting to an empty default disables it.
            etContent.setText(watermarkInfo?.defaultContent ?: "")
        }
        btnDone.setOnClickListener(
            SaveDefaultWatermarkClickListener(
                watermarkInfo, etContent,
                pickPointId, pickRoutePointId, listener, context, popupWindow
            )
        )
        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
        // Registered after showAtLocation. It fires for outside touches as well as for the button
        // paths.
        popupWindow.setOnDismissListener(EditDismissListener(listener))
    }

    /**
     * Edits the name and content of a custom watermark, or creates one when watermarkInfo is null.
     * Done needs both fields to be non-empty. Delete appears only for an existing watermark whose
     * canDelete was granted by chooseWatermarkEditor.
     */
    private fun showEditCustomWatermarkPopupWindow(
        context: Context,
        rootView: View,
        pickPointId: Long,
        pickRoutePointId: Long,
        watermarkInfo: WatermarkInfo?,
        canDelete: Boolean,
        listener: EditWatermarkListener
    ) {
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.photo_popup_window_edit_custom_watermark, null)
        val popupWindow = PopupWindow(
            contentView,
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            true
        )
        val viewClose = contentView.findViewById<View>(R.id.view_close)
        val etName = contentView.findViewById<EditText>(R.id.et_name)
        val etContent = contentView.findViewById<EditText>(R.id.et_content)
        val tvContentLength = contentView.findViewById<TextView>(R.id.tv_content_length)
        val btnDone = contentView.findViewById<Button>(R.id.btn_done)
        val ivDelete = contentView.findViewById<ImageView>(R.id.iv_delete)
        val ivClose = contentView.findViewById<ImageView>(R.id.iv_close)
        if (!TextUtils.isEmpty(watermarkInfo?.name)) {
            etName.setText(watermarkInfo?.name)
        }
        if (!TextUtils.isEmpty(watermarkInfo?.content)) {
            etContent.setText(watermarkInfo?.content)
            // The length label is set here only when there is initial content. Otherwise it keeps
            // the layout's text until the first content edit.
            val contentLength = watermarkInfo?.content?.length ?: 0
            tvContentLength.text =
                context.resources.getString(R.string.photo_watermark_content_length, contentLength)
        }
        // Example: name "A" with null content gives false. Each field's watcher then re-checks the
        // other field, so Done turns on once both hold text.
        val enable = !TextUtils.isEmpty(watermarkInfo?.name) && !TextUtils.isEmpty(watermarkInfo?.content)
        btnDone.isEnabled = enable
        focusEditText(if (watermarkInfo != null) etContent else etName) //编辑已有水印时光标落在内容，新建时光标落在名称
        // The two fields use different watchers: only content edits refresh the length label,
        // while both refresh Done.
        etName.addTextChangedListener(
            ButtonEnableWatcher(btnDone, etContent)
        )
        etContent.addTextChangedListener(
            ContentLengthWatcher(btnDone, etName, tvContentLength, context)
        )
        // When delete is hidden, no click listener is attached at all.
        if (watermarkInfo != null && canDelete) {
            ivDelete.visibility = View.VISIBLE
            ivDelete.setOnClickListener(
                DeleteWatermarkClickListener(context, listener, watermarkInfo, etName, popupWindow)
            )
        } else {
            ivDelete.visibility = View.GONE
        }
        // Both close targets use etName for hiding the keyboard, even when focus started in the
        // content field.
        ivClose.setOnClickListener(
            DismissPopupClickListener(context, etName, popupWindow)
        )
        viewClose.setOnClickListener(
            DismissPopupClickListener(context, etName, popupWindow)
        )
        btnDone.setOnClickListener(
            CustomDoneClickListener(
                watermarkInfo, etName, etContent, pickPointId,
                pickRoutePointId, listener, context, popupWindow
            )
        )
        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
        popupWindow.setOnDismissListener(EditDismissListener(listener))
    }

    /**
     * Asks for confirmation. Cancel only closes the dialog; OK runs confirmListener and then
     * closes the dialog.
     */
    private fun showDeleteConfirmDialog(context: Context, confirmListener: () -> Unit) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(context.resources.getString(R.string.photo_delete_watermark_confirm))
        builder.setNegativeButton(R.string.cancel, DismissDialogListener)
        builder.setPositiveButton(R.string.ok, ConfirmDeleteListener(confirmListener))
        builder.show()
    }

    /**
     * Shared singleton, because cancelling needs no state.
     */
    private object DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    private class ConfirmDeleteListener(
        private val confirmListener: () -> Unit
    ) : DialogInterface.OnClickListener {

        /**
         * The action runs before the dialog is dismissed. In delete, that action also closes the
         * editor popup.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            confirmListener.invoke()
            dialog.dismiss()
        }
    }

    /**
     * Hides the keyboard through the given field first, then dismisses, which triggers the popup's
     * dismiss listener.
     */
    private fun dismissPopupWindow(context: Context, editText: EditText, popupWindow: PopupWindow) {
        KeyboardUtils.hideSoftInput(context, editText)
        popupWindow.dismiss()
    }

    /**
     * Makes the field focusable, focuses it, and opens the keyboard 50 ms later from the view's
     * message queue.
     */
    private fun focusEditText(editText: EditText) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        //稍作延迟再弹出软键盘
        editText.postDelayed(Runnable {
            KeyboardUtils.showSoftInput(editText)
        }, 50)
    }

    /**
     * Drives Done from the name field: enabled only when this field and otherEditText both hold at
     * least one character. Spaces count as text.
     */
    class ButtonEnableWatcher(
        private val button: Button,
        private val otherEditText: EditText
    ) : TextWatcher {

        override fun afterTextChanged(editable: Editable?) {
            button.isEnabled =
                !TextUtils.isEmpty(editable) && !TextUtils.isEmpty(otherEditText.text.toString())
        }

        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * Drives Done from the content field, checking the name field too, and rewrites the length
     * label on every edit.
     */
    class ContentLengthWatcher(
        private val button: Button,
        private val nameEditText: EditText,
        private val contentLengthView: TextView,
        private val context: Context
    ) : TextWatcher {

        override fun afterTextChanged(editable: Editable?) {
            button.isEnabled =
                !TextUtils.isEmpty(editable) && !TextUtils.isEmpty(nameEditText.text.toString())
            // Counts UTF-16 chars of the content. Example: "ab" shows 2, and an empty field shows
            // 0.
            val contentLength = editable?.toString()?.length ?: 0
            contentLengthView.text =
                context.resources.getString(R.string.photo_watermark_content_length, contentLength)
        }

        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * The same close path as dismissPopupWindow, as a reusable listener object.
     */
    private class DismissPopupClickListener(
        private val context: Context,
        private val editText: EditText,
        private val popupWindow: PopupWindow
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            PopupWindowHelper.dismissPopupWindow(context, editText, popupWindow)
        }
    }

    /**
     * Contract between an editor popup and the list it edits: save and delete carry the affected
     * item, and onDismiss fires when the editor closes.
     */
    interface EditWatermarkListener {
        fun onSaveWatermark(watermarkInfo: WatermarkInfo)
        fun onDeleteWatermark(watermarkInfo: WatermarkInfo)
        fun onDismiss()
    }

    interface WatermarkListListener {
        fun onWatermarkListChanged(watermarkInfoList: MutableList<WatermarkInfo>)
    }

    /**
     * Applies editor results to the list popup. It holds the list as it was when the editor
     * opened, and every change builds a new list from it instead of mutating it.
     */
    class WatermarkEditorCallback(
        private val watermarkList: MutableList<WatermarkInfo>,
        private val watermarkAdapter: WatermarkInfoAdapter,
        private val watermarkListListener: WatermarkListListener,
        private val recyclerView: RecyclerView
    ) : EditWatermarkListener {

        /**
         * Replaces the item in place if indexOf finds it, by WatermarkInfo equality, or else
         * appends it. Then it persists, refreshes, reports and scrolls. Example: 3 items, editing
         * index 1 keeps it at 1. A new item lands at 3 in a list of 4.
         */
        override fun onSaveWatermark(watermarkInfo: WatermarkInfo) {
            val list: MutableList<WatermarkInfo> = ArrayList()
            list.addAll(watermarkList)
            var editPosition = list.indexOf(watermarkInfo)
            if (editPosition != -1 && editPosition < list.size) {
                list.removeAt(editPosition)
                list.add(editPosition, watermarkInfo)
            } else {
                // Records the append position before adding, so it equals the new item's index.
                editPosition = list.size
                list.add(watermarkInfo)
            }
            WatermarkHelper.saveWatermark(watermarkInfo)
            // Swaps the adapter to the rebuilt list. Later taps then read this list through
            // watermarkAdapter.data.
            watermarkAdapter.setNewData(list)
            watermarkListListener.onWatermarkListChanged(watermarkAdapter.data)
            // No scroll for position 0, which is also where appending to an empty list lands.
            if (editPosition > 0 && editPosition < list.size) {
                recyclerView.scrollToPosition(editPosition)
                // Scrolls to the item, then with a LinearLayoutManager pins it to the top edge
                // with offset 0.
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val mLayoutManager = layoutManager as LinearLayoutManager
                    mLayoutManager.scrollToPositionWithOffset(editPosition, 0)
                }
            }
        }

        /**
         * Removes the first equal item from a copy. If the item is not found, the list is
         * unchanged but is still passed to WatermarkHelper, reloaded and reported.
         */
        override fun onDeleteWatermark(watermarkInfo: WatermarkInfo) {
            val list: MutableList<WatermarkInfo> = ArrayList()
            list.addAll(watermarkList)
            list.remove(watermarkInfo)
            WatermarkHelper.updateWatermark(watermarkInfo)
            watermarkAdapter.setNewData(list)
            watermarkListListener.onWatermarkListChanged(watermarkAdapter.data)
        }

        /**
         * Nothing to do on close; list updates already happened in save and delete.
         */
        override fun onDismiss() {
        }
    }

    /**
     * Shows the config list as a wrap-content drop-down under rootView. Choices are reported by
     * ConfigSettingAdapter straight to onConfigSettingListener; this popup sets no dismiss
     * listener.
     */
    fun showConfigSettingPopup(
        context: Context,
        rootView: View,
        configList: MutableList<ConfigSetting>,
        onConfigSettingListener: ConfigSettingAdapter.ConfigChangeListener
    ) {
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.photo_popup_window_config_setting, null)
        val popupWindow = PopupWindow(
            contentView,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            true
        )
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = ConfigSettingAdapter(configList, onConfigSettingListener)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.defaultOrientation
            )
        )
        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))
        // A 10 dp gap below the anchor, converted to pixels for showAsDropDown.
        val yOffset = DensityUtil.dp2px(context, 10f)
        popupWindow.showAsDropDown(rootView, 0, yOffset)
    }

    /**
     * Enables the button while the field holds text.
     */
    private class ButtonStateWatcher(private val button: Button) : TextWatcher {

        /**
         * A null or zero-length field disables the button. Spaces alone still enable it.
         */
        override fun afterTextChanged(editable: Editable?) {
            button.isEnabled = !TextUtils.isEmpty(editable)
        }

        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * Tells the editor's listener that the editor closed.
     */
    private class EditDismissListener(private val listener: EditWatermarkListener) : PopupWindow.OnDismissListener {
        override fun onDismiss() {
            listener.onDismiss()
        }
    }

    /**
     * Saves the edited content of a default watermark and closes the editor.
     */
    private class SaveDefaultWatermarkClickListener(
        private val watermarkInfo: WatermarkInfo?,
        private val etContent: EditText,
        private val pickPointId: Long,
        private val pickRoutePointId: Long,
        private val listener: EditWatermarkListener,
        private val context: Context,
        private val popupWindow: PopupWindow
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            // With a null watermark nothing is saved, but the popup still closes.
            watermarkInfo?.let {
                it.content = etContent.text.toString()
                listener.onSaveWatermark(it)
            }
            dismissPopupWindow(context, etContent, popupWindow)
        }
    }

    /**
     * Saves a custom watermark from the name and content fields: the one being edited, or a new one of
     * the team (pickPointId) and project (pickRoutePointId) the list was opened for.
     */
    private class CustomDoneClickListener(
        private val watermarkInfo: WatermarkInfo?,
        private val etName: EditText,
        private val etContent: EditText,
        private val pickPointId: Long,
        private val pickRoutePointId: Long,
        private val listener: EditWatermarkListener,
        private val context: Context,
        private val popupWindow: PopupWindow
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            // An existing watermark is updated in place. A new one gets a random UUID key and
            // flags that make it editable, deletable, available and non-default.
            val info = watermarkInfo ?: WatermarkInfo().apply {
                key = UUID.randomUUID().toString()
                teamId = pickPointId
                projectId = pickRoutePointId
                canEdit = true
                canDelete = true
                available = true
                isDefaultWatermark = false
            }
            // Fields are read only at click time, and Done is enabled only when both are
            // non-empty.
            info.name = etName.text.toString()
            info.content = etContent.text.toString()
            listener.onSaveWatermark(info)
            dismissPopupWindow(context, etName, popupWindow)
        }
    }

    /**
     * Asks before deleting the watermark being edited; on confirm it is deleted and the editor closes.
     */
    private class DeleteWatermarkClickListener(
        private val context: Context,
        private val listener: EditWatermarkListener,
        private val watermarkInfo: WatermarkInfo,
        private val etName: EditText,
        private val popupWindow: PopupWindow
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            // The lambda runs only on OK. It deletes through the callback, then closes the editor
            // with the keyboard hidden.
            showDeleteConfirmDialog(context) {
                listener.onDeleteWatermark(watermarkInfo)
                dismissPopupWindow(context, etName, popupWindow)
            }
        }
    }

}
