/*
 * Pairs an issue action label with the click listener that runs it.
 */
package cn.nordalix.house.domain.issue

import android.view.View

data class IssueOperateItem(
    val name: String,
    val clickListener: View.OnClickListener
)
