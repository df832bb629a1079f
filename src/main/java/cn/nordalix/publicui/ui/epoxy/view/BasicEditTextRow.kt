/*
 * A vertical form row with a title label and an editable description field, padded on the left by
 * the activity horizontal margin. Typed text flows from the edit field through one watcher into
 * the onDescriptionChanged callback. setDescription pushes text the other way through
 * setTextIfDifferent.
 */
package cn.nordalix.publicui.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import cn.nordalix.publicui.R
import cn.nordalix.widget.epoxy.OnTextChangedWatcher
import cn.nordalix.widget.epoxy.setTextIfDifferent
import kotlinx.android.synthetic.main.view_basic_edit_text.view.*

class BasicEditTextRow @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // The watcher reads onDescriptionChanged at each change, so the callback can be replaced at
    // any time; while it is null, edits are not reported.
    private val descriptionWatcher = OnTextChangedWatcher { onDescriptionChanged?.invoke(it) }

    init {
        inflate(context, R.layout.view_basic_edit_text, this)
        orientation = VERTICAL
        setPadding(resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin),
                paddingTop, paddingRight, paddingBottom)
        setBackgroundColor(resources.getColor(R.color.theme_widget_background))
        et_desc.addTextChangedListener(descriptionWatcher)
    }

    fun setTitle(title: CharSequence?) {
        tv_title.text = title
    }

    fun setDescription(description: CharSequence?) {
        et_desc.setTextIfDifferent(description)
    }

    var onDescriptionChanged: ((description: String) -> Unit)? = null
}
