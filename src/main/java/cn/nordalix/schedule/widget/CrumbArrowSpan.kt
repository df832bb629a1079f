package cn.nordalix.schedule.widget

import android.content.Context
import android.text.style.ImageSpan

/**
 * Shows the crumb arrow drawable in place of the "/" between the names of a task path.
 */
class CrumbArrowSpan(context: Context, resourceId: Int) : ImageSpan(context, resourceId)
