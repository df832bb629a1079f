/*
 * Extensions on the Material TabLayout. Both read its first child as the LinearLayout that holds
 * the tab views. One narrows each tab with side margins so the indicator is as wide as its label,
 * and the other draws dividers between tabs.
 */
package cn.nordalix.widget.tablayout

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import common.base.app.BaseApplication

/**
 * 给TabLayout设置与标题相同的指示器宽度
 */
fun TabLayout.setIndicatorWidthAsText() {
    // Posted so it runs after layout, when tab and text widths are usually known.
    post(object : Runnable {
        override fun run() {
            try {
                val mTabsLinearLayout = getChildAt(0) as LinearLayout

                for (i in 0 until mTabsLinearLayout.childCount) {
                    val tabView = mTabsLinearLayout.getChildAt(i)

                    // Reads the tab view's private "textView" field by reflection; if it is
                    // missing, the catch below prints the error and the remaining tabs are left
                    // unchanged.
                    val mTextViewField = tabView.javaClass.getDeclaredField("textView")
                    mTextViewField.isAccessible = true

                    val mTextView = mTextViewField.get(tabView) as TextView

                    tabView.setPadding(0, 0, 0, 0)

                    // 字多宽，线就多宽，所以测量mTextView的宽度
                    var width = mTextView.width
                    if (width == 0) {
                        // measure(0, 0) asks for the natural, unconstrained size when the view has
                        // not been laid out yet.
                        mTextView.measure(0, 0)
                        width = mTextView.measuredWidth
                    }

                    // tab左右外边距设为 (tab宽度 - 文字宽度) / 2 - 50
                    var tabWidth = tabView.width
                    if (tabWidth == 0) {
                        tabView.measure(0, 0)
                        tabWidth = tabView.measuredWidth
                    }
                    val params = tabView.layoutParams as LinearLayout.LayoutParams
                    // Example: a 300 px tab with 120 px text gets (300-120)/2-50 = 40 px on each
                    // side; a gap under 100 px gives negative margins.
                    params.leftMargin = (tabWidth - width) / 2 - 50
                    params.rightMargin = (tabWidth - width) / 2 - 50
                    tabView.layoutParams = params

                    tabView.invalidate()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    })
}

/**
 * 给TabLayout设置分割线
 */
fun TabLayout.setTabDivider(dividerPadding: Int, dividerDrawableRes: Int) {
    val linearLayout = getChildAt(0) as LinearLayout
    linearLayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
    linearLayout.dividerPadding = dividerPadding
    // The drawable is loaded with the application context, not the TabLayout's own.
    linearLayout.dividerDrawable = ContextCompat.getDrawable(BaseApplication.getContext(), dividerDrawableRes)
}
