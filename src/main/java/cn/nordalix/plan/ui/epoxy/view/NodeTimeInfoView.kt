/*
 * Shows one plan node's name, status badge, warning level and its planned and actual date ranges
 * inside an inflated layout. Callers assign the four nullable timestamp fields and then call
 * refreshTimeInfo, because assigning them alone changes nothing on screen. The name, state and
 * level setters write straight to their views. Every method looks up its children with
 * findViewById on each call and keeps no other state, so a null argument or field leaves the
 * matching view showing whatever it showed before. setNodeState sets the warning-level label's
 * color and background, while setNodeWarningLevel sets its text, so the two can be called in
 * either order.
 */
package cn.nordalix.plan.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.nordalix.bizcore.db.dataobject.plan.PlanNode
import cn.nordalix.plan.R
import cn.nordalix.util.common.DateUtil
import java.util.Date

class NodeTimeInfoView : ConstraintLayout {

    @JvmField
    var planStartTime: Long? = null
    /**
     * Planned end, with the same null and 0 rules as the planned start.
     */
    @JvmField
    var planEndTime: Long? = null

    /**
     * Actual start and end follow the same rules as the planned pair, but they fill their own
     * labels and interval.
     */
    @JvmField
    var realStartTime: Long? = null
    @JvmField
    var realEndTime: Long? = null


    /**
     * Delegates with no attributes, so defStyleAttr falls back to its default of 0.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Inflates the layout with this view as its root. That is what lets every later
        // findViewById call in the setters find the text and image children, so the setters depend
        // on construction having finished.
        inflate(context, R.layout.plan_view_node_time_info, this)
    }

    // A time of 0 is shown as "----"; intervals are only shown when both ends are set
    fun refreshTimeInfo() {
        // Copies the mutable field into a local of the same name so the null checks below
        // smart-cast it to Long. A mutable property can't be smart-cast, because it could change
        // between the check and its use.
        var planStartTime = planStartTime
        if (planStartTime != null) {
            findViewById<TextView>(R.id.tv_plan_start_time).text =
                if (planStartTime != 0L) DateUtil.formatDate(planStartTime) else "----"
        }
        // The same local copy is needed here for the end time, which is also used in the interval
        // check below.
        var planEndTime = planEndTime
        if (planEndTime != null) {
            findViewById<TextView>(R.id.tv_plan_end_time).text =
                if (planEndTime != 0L) DateUtil.formatDate(planEndTime) else "----"
        }
        // The day count is inclusive: the DateUtil.daysBetween result plus one. If it reports 2
        // for the two dates, the string gets 3, and a node that starts and ends on the same day
        // (0) gets 1. If either end is null or 0, this label keeps its previous text rather than
        // being cleared.
        if(planStartTime != null && planStartTime != 0L && planEndTime != null && planEndTime != 0L){
            findViewById<TextView>(R.id.tv_plan_time_interval).text = resources.getString(R.string.plan_time_interval,
                DateUtil.daysBetween(Date(planStartTime), Date(planEndTime)) + 1)
        }

        // The actual times repeat the planned-time steps, using their own label ids.
        var realStartTime = realStartTime
        if (realStartTime != null) {
            findViewById<TextView>(R.id.tv_real_start_time).text =
                if (realStartTime != 0L) DateUtil.formatDate(realStartTime) else "----"
        }
        var realEndTime = realEndTime
        if (realEndTime != null) {
            findViewById<TextView>(R.id.tv_real_end_time).text =
                if (realEndTime != 0L) DateUtil.formatDate(realEndTime) else "----"
        }
        // The same inclusive plus-one rule applies to the actual range, formatted with a separate
        // string resource.
        if(realStartTime != null && realStartTime != 0L && realEndTime != null && realEndTime != 0L){
            findViewById<TextView>(R.id.tv_real_time_interval).text =
                resources.getString(R.string.plan_real_time_interval , DateUtil.daysBetween(Date(realStartTime), Date(realEndTime)) + 1)
        }

    }

    /**
     * A null name leaves the previous name in place rather than clearing it, which matters when
     * the view is reused for another node.
     */
    fun setNodeName(nodeName: String?) {
        if (nodeName != null) {
            findViewById<TextView>(R.id.tv_node_name).text = nodeName
        }
    }

    // The display status takes precedence; the node's own status is the fallback
    fun setNodeState(node: PlanNode?) {
        // A null node changes nothing. show_status is tested first, against 10, 20, 30, 40, 50,
        // 80, 90 and 100. Only when it matches none of these does status 10 to 50 decide. If
        // neither field matches, the previous styling stays. Each branch sets the same five
        // things: the state text, the icon, the state background, and the warning label's text
        // color and background.
        node?.let {
            if (it.show_status == 10) {
                findViewById<TextView>(R.id.tv_node_state).text =
                    context.getString(R.string.plan_node_state_not_start)
                findViewById<ImageView>(R.id.iv_node_state).setImageResource(R.drawable.progress_node_state_not_start)
                findViewById<View>(R.id.view_state_bg).setBackgroundResource(R.drawable.shape_bg_node_state_not_start)
                // The warning label's color and background follow the node state, not the warning
                // level.
                findViewById<TextView>(R.id.tv_warning_level).setTextColor(resources.getColor(R.color.plan_node_state_not_start))
                findViewById<TextView>(R.id.tv_warning_level).setBackgroundResource(R.drawable.shape_bg_warning_level_state_not_start)
            } else if (it.show_status == 20) {
                findViewById<TextView>(R.id.tv_node_state).text =
                    context.getString(R.string.plan_node_state_doing)
                findViewById<ImageView>(R.id.iv_node_state).setImageResource(R.drawable.progress_node_state_doing)
                findViewById<View>(R.id.view_state_bg).setBackgroundResource(R.drawable.shape_bg_node_state_doing)
                findViewById<TextView>(R.id.tv_warning_level).setTextColor(resources.getColor(R.color.plan_node_state_doing))
                findViewById<TextView>(R.id.tv_warning_level).setBackgroundResource(R.drawable.shape_bg_warning_level_state_doing)
            } else if (it.show_status == 30) {
                findViewById<TextView>(R.id.tv_node_state).text =
                    context.getString(R.string.plan_node_state_wait_for_audit)
                findViewById<ImageView>(R.id.iv_node_state).setImageResource(R.drawable.progress_node_state_wait_audit)
                findViewById<View>(R.id.view_state_bg).setBackgroundResource(R.drawable.shape_bg_node_state_wait_audit)
                findViewById<TextView>(R.id.tv_warning_level).setTextColor(resources.getColor(R.color.plan_node_state_wait_audit))
                findViewById<TextView>(R.id.tv_warning_level).setBackgroundResource(R.drawable.shape_bg_warning_level_state_wait_audit)
            } else if (it.show_status == 40) {
                findViewById<TextView>(R.id.tv_node_state).text =
                    context.getString(R.string.plan_node_state_being_audit)
                findViewById<ImageView>(R.id.iv_node_state).setImageResource(R.drawable.progress_node_state_being_audit)
                findViewById<View>(R.id.view_state_bg).setBackgroundResource(R.drawable.shape_bg_node_state_being_audit)
                findViewById<TextView>(R.id.tv_warning_level).setTextColor(resources.getColor(R.color.plan_node_state_being_audit))
                findViewById<TextView>(R.id.tv_warning_level).setBackgroundResource(R.drawable.shape_bg_warning_level_state_being_audit)
            } else if (it.show_status == 50) {
                findViewById<TextView>(R.id.tv_node_state).text =
                    context.getString(R.string.plan_node_state_finish)
                findViewById<ImageView>(R.id.iv_node_state).setImageResource(R.drawable.progress_node_state_finish)
                findViewById<View>(R.id.view_state_bg).setBackgroundResource(R.drawable.shape_bg_node_state_finish)
                findViewById<TextView>(R.id.tv_warning_level).setTextColor(resources.getColor(R.color.plan_node_state_finish))
                findViewById<TextView>(R.id.tv_warning_level).setBackgroundResource(R.drawable.shape_bg_warning_level_state_finish)
            } else if (it.show_status == 80) {
                // 80 shares every drawable and color of 50; only its text differs.
                findViewById<TextView>(R.id.tv_node_state).text =
                    context.getString(R.string.plan_node_state_finish_delay)
                findViewById<ImageView>(R.id.iv_node_state).setImageResource(R.drawable.progress_node_state_finish)
                findViewById<View>(R.id.view_state_bg).setBackgroundResource(R.drawable.shape_bg_node_state_finish)
                findViewById<TextView>(R.id.tv_warning_level).setTextColor(resources.getColor(R.color.plan_node_state_finish))
                findViewById<TextView>(R.id.tv_warning_level).setBackgroundResource(R.drawable.shape_bg_warning_level_state_finish)
            } else if (it.show_status == 90) {
                // 90 is the only branch using the delayed unfinished icon, and its
                // delayed-in-progress background and colors are shared with 100.
                findViewById<TextView>(R.id.tv_node_state).text =
                    context.getString(R.string.plan_node_state_doing_delay)
                findViewById<ImageView>(R.id.iv_node_state).setImageResource(R.drawable.progress_node_state_delay_un_finish)
                findViewById<View>(R.id.view_state_bg).setBackgroundResource(R.drawable.shape_bg_node_state_delay_doing)
                findViewById<TextView>(R.id.tv_warning_level).setTextColor(resources.getColor(R.color.plan_node_state_delay_doing))
                findViewById<TextView>(R.id.tv_warning_level).setBackgroundResource(R.drawable.shape_bg_warning_level_state_delay_doing)
            } else if (it.show_status == 100) {
                // 100 pairs the not-started icon with the delayed-in-progress background and
                // warning colors, so it differs from 10 in everything but the icon.
                findViewById<TextView>(R.id.tv_node_state).text =
                    context.getString(R.string.plan_node_state_not_start_delay)
                findViewById<ImageView>(R.id.iv_node_state).setImageResource(R.drawable.progress_node_state_not_start)
                findViewById<View>(R.id.view_state_bg).setBackgroundResource(R.drawable.shape_bg_node_state_delay_doing)
                findViewById<TextView>(R.id.tv_warning_level).setTextColor(resources.getColor(R.color.plan_node_state_delay_doing))
                findViewById<TextView>(R.id.tv_warning_level).setBackgroundResource(R.drawable.shape_bg_warning_level_state_delay_doing)
            } else if (it.status == 10) {
                // This status fallback repeats exactly the styling of the show_status branches
                // with the same numbers, 10 to 50. Status has no delay variants here.
                findViewById<TextView>(R.id.tv_node_state).text =
                    context.getString(R.string.plan_node_state_not_start)
                findViewById<ImageView>(R.id.iv_node_state).setImageResource(R.drawable.progress_node_state_not_start)
                findViewById<View>(R.id.view_state_bg).setBackgroundResource(R.drawable.shape_bg_node_state_not_start)
                findViewById<TextView>(R.id.tv_warning_level).setTextColor(resources.getColor(R.color.plan_node_state_not_start))
                findViewById<TextView>(R.id.tv_warning_level).setBackgroundResource(R.drawable.shape_bg_warning_level_state_not_start)
            } else if (it.status == 20) {
                findViewById<TextView>(R.id.tv_node_state).text =
                    context.getString(R.string.plan_node_state_doing)
                findViewById<ImageView>(R.id.iv_node_state).setImageResource(R.drawable.progress_node_state_doing)
                findViewById<View>(R.id.view_state_bg).setBackgroundResource(R.drawable.shape_bg_node_state_doing)
                findViewById<TextView>(R.id.tv_warning_level).setTextColor(resources.getColor(R.color.plan_node_state_doing))
                findViewById<TextView>(R.id.tv_warning_level).setBackgroundResource(R.drawable.shape_bg_warning_level_state_doing)
            } else if (it.status == 30) {
                findViewById<TextView>(R.id.tv_node_state).text =
                    context.getString(R.string.plan_node_state_wait_for_audit)
                findViewById<ImageView>(R.id.iv_node_state).setImageResource(R.drawable.progress_node_state_wait_audit)
                findViewById<View>(R.id.view_state_bg).setBackgroundResource(R.drawable.shape_bg_node_state_wait_audit)
                findViewById<TextView>(R.id.tv_warning_level).setTextColor(resources.getColor(R.color.plan_node_state_wait_audit))
                findViewById<TextView>(R.id.tv_warning_level).setBackgroundResource(R.drawable.shape_bg_warning_level_state_wait_audit)
            } else if (it.status == 40) {
                findViewById<TextView>(R.id.tv_node_state).text =
                    context.getString(R.string.plan_node_state_being_audit)
                findViewById<ImageView>(R.id.iv_node_state).setImageResource(R.drawable.progress_node_state_being_audit)
                findViewById<View>(R.id.view_state_bg).setBackgroundResource(R.drawable.shape_bg_node_state_being_audit)
                findViewById<TextView>(R.id.tv_warning_level).setTextColor(resources.getColor(R.color.plan_node_state_being_audit))
                findViewById<TextView>(R.id.tv_warning_level).setBackgroundResource(R.drawable.shape_bg_warning_level_state_being_audit)
            } else if (it.status == 50) {
                findViewById<TextView>(R.id.tv_node_state).text =
                    context.getString(R.string.plan_node_state_finish)
                findViewById<ImageView>(R.id.iv_node_state).setImageResource(R.drawable.progress_node_state_finish)
                findViewById<View>(R.id.view_state_bg).setBackgroundResource(R.drawable.shape_bg_node_state_finish)
                findViewById<TextView>(R.id.tv_warning_level).setTextColor(resources.getColor(R.color.plan_node_state_finish))
                findViewById<TextView>(R.id.tv_warning_level).setBackgroundResource(R.drawable.shape_bg_warning_level_state_finish)
            }
        }
    }

    fun setNodeWarningLevel(level: Int?) {
        if (level != null) {
            // Levels 1 to 5 each pick their own string. Any other number, such as 0 or 6, sets the
            // text to an empty string, which clears a previous level. A null level, checked above,
            // leaves the text untouched.
            findViewById<TextView>(R.id.tv_warning_level).text =
                    if(level == 1)  context.getString(R.string.plan_node_level_1) else
                        if(level == 2) context.getString(R.string.plan_node_level_2)
                    else if(level == 3) context.getString(R.string.plan_node_level_3)
                    else if(level == 4) context.getString(R.string.plan_node_level_4)
                    else if(level == 5) context.getString(R.string.plan_node_level_5)
            else ""

        }
    }

}
