/*
 * Shows one changed field of an issue log: its name, the new content and, only when the entry is
 * marked as changed, the old content.
 */
package cn.nordalix.collaboration.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import cn.nordalix.bizcore.db.dataobject.collaboration.IssueLogExtraInfo
import cn.nordalix.collaboration.R
import com.growingio.android.sdk.autoburry.VdsAgent
import kotlinx.android.synthetic.main.collaboration_view_issule_log_change_text.view.*

class IssueLogChangeTextItemRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.collaboration_view_issule_log_change_text, this)
        orientation = VERTICAL
        setBackgroundResource(R.color.theme_widget_background)
    }

    fun setBasicInfoContent(basicInfoContent: IssueLogExtraInfo) {
        tv_log_basic_info_name.text = basicInfoContent.name
        // For example, isChange false shows just the name and new content. The old content view is
        // collapsed to GONE, so it takes no space.
        if (basicInfoContent.isChange) {
            tv_old_content.visibility = View.VISIBLE
            VdsAgent.onSetViewVisibility(tv_old_content, View.VISIBLE)
        } else {
            tv_old_content.visibility = View.GONE
            VdsAgent.onSetViewVisibility(tv_old_content, View.GONE)
        }
        // Text is set whether or not the view is shown, so a reused row never keeps stale old
        // content behind a hidden view.
        tv_old_content.text = basicInfoContent.old_content
        tv_new_content.text = basicInfoContent.new_content
    }
}
