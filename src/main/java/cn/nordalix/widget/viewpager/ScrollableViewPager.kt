/*
 * ViewPager whose swiping can be switched off; setCurrentItem is not overridden, so pages can
 * still be changed in code.
 */
package cn.nordalix.widget.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 自定义可控制的ViewPager
 */
class ScrollableViewPager : ViewPager {

    //true表示允许滑动，false表示禁止滑动
    private var canScroll: Boolean = true

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // When scrolling is off, super is skipped and false is returned, so touches are neither
        // intercepted nor consumed and children still receive them.
        return canScroll && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return canScroll && super.onTouchEvent(ev)
    }

    fun setCanScroll(canScroll: Boolean) {
        this.canScroll = canScroll
    }
}
