/*
 * A vertical row that inflates a title and a description text and applies fixed padding and the
 * window background colour. Its two setters display a null value as an empty string.
 */
package cn.nordalix.collaboration.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.nordalix.collaboration.R
import common.base.util.display.DensityUtil

class CategoryDescItemRow : LinearLayout {

    /**
     * Each constructor chains to the three-argument one, so inflation and styling always run.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.collaboration_view_category_desc, this)
        orientation = VERTICAL
        // Values in dp are converted to pixels for the device: 16 on the left and right, 10 on the
        // top and bottom.
        setPadding(DensityUtil.dp2px(context, 16f),
                DensityUtil.dp2px(context, 10f),
                DensityUtil.dp2px(context, 16f),
                DensityUtil.dp2px(context, 10f))
        setBackgroundResource(R.color.theme_window_background)
    }

    fun setDesc(desc: CharSequence?) {
        findViewById<TextView>(R.id.tv_desc).text = desc ?: ""
    }

    fun setTitle(title: CharSequence?) {
        findViewById<TextView>(R.id.tv_title).text = title ?: ""
    }
}
