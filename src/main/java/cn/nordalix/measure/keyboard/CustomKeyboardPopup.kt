/*
 * Shows a custom keyboard in a bottom popup in place of the system soft keyboard, and removes it
 * again. The singleton keeps at most one popup in popupWindow. show() builds a popup only when
 * none exists, and dismiss() closes it and clears the field, so dismiss() must run before a new
 * keyboard can appear. The popup is placed against the field's window, so the field must be
 * attached when show() runs. Key presses go straight to the listener the caller passes in.
 */
package cn.nordalix.measure.keyboard

import android.content.Context
import android.graphics.Rect
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import cn.nordalix.measure.R
import common.base.util.display.DensityUtil
import common.base.util.keyboard.KeyboardUtils

object CustomKeyboardPopup {

    private var popupWindow: PopupWindow? = null

    fun show(context: Context, editText: EditText, onKeyboardActionListener: KeyboardView.OnKeyboardActionListener) {
        // A second show() while a popup exists is ignored, even for a different field or listener.
        if (popupWindow != null) {
            return
        }
        val view = LayoutInflater.from(context).inflate(R.layout.measure_pop_custom_keyboard, null)
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val keyboardView = view.findViewById<KeyboardView>(R.id.custom_keyboard)
        keyboardView.keyboard = Keyboard(keyboardView.context, R.xml.layout_measure_input_keyboard)
        keyboardView.isEnabled = true
        keyboardView.isPreviewEnabled = false
        keyboardView.setOnKeyboardActionListener(onKeyboardActionListener)

        // 隐藏系统键盘
        KeyboardUtils.hideSoftInput(context, editText)
        // When the field is not attached, the popup is never shown and the field is cleared, so
        // a later show() can try again.
        if (editText.windowToken == null || !editText.windowToken.isBinderAlive) {
            popupWindow = null
            return
        }
        val rect = Rect()
        editText.rootView.getGlobalVisibleRect(rect) //获取可视区域
        val dm = editText.context.applicationContext.resources.displayMetrics
        // When the visible bottom equals the display height, for example 1920 and 1920, y is 0 and
        // the popup sits flush with the bottom edge.
        val y = rect.bottom - dm.heightPixels //这个值在非全屏下是负数或零，在全屏下是可视区域的坐标
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            popupWindow?.isAttachedInDecor = false //不让popup填充decor
        }
        popupWindow?.run {
            isTouchable = true
            showAtLocation(editText, Gravity.BOTTOM or Gravity.LEFT, 0, y)
            update(DensityUtil.getScreenWidth(context), height)
        }
    }

    fun dismiss() {
        popupWindow?.dismiss()
        popupWindow = null
    }
}
