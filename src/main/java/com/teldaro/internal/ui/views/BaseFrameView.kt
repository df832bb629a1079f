/*
 * Base for the survey's FrameLayout views: during construction it inflates the layout given by
 * rootLayoutToInflate into itself, then calls onInitialize so subclasses can wire up the inflated
 * children.
 */
package com.teldaro.internal.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.teldaro.R

internal abstract class BaseFrameView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    abstract val rootLayoutToInflate: Int

    @SuppressLint("ResourceType")
    fun defaultThemeColor() = resources.getString(R.color.teldaro_colorPrimary)

    // Overrides of rootLayoutToInflate and onInitialize run here, before any subclass property
    // initializer, so they must not depend on subclass fields.
    init {
        internalInit(context, attrs, defStyleAttr, defStyleRes)
    }

    private fun internalInit(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        inflate(context, rootLayoutToInflate, this)
        onInitialize(context, attrs, defStyleAttr, defStyleRes)
    }

    open fun onInitialize(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        // No op
    }

    protected fun refresh() {
        invalidate()
        requestLayout()
    }
}
