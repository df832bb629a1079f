/*
 * A compound LinearLayout that inflates view_base_issue_detail_top into itself and shows an
 * issue's status icon, status label, an optional status background and an overdue-days line. Every
 * constructor runs initViews, which binds the four child views once. Callers then drive the
 * display through setTimeText and setStatusAppearance, in either order. Each setter touches only
 * its own views and never resets the others.
 */
package cn.nordalix.building.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue
import cn.nordalix.building.R
import cn.nordalix.building.data.area.IssueHelper

class IssueDetailTopView : LinearLayout {

    /**
     * Public nullable fields filled by initViews from layout ids; every later access goes through
     * ?., so a child the layout lacks is skipped rather than failing.
     */
    var layoutBg: LinearLayout? = null
    var ivStatus: ImageView? = null
    var tvStatus: TextView? = null
    var tvTime: TextView? = null

    constructor(context: Context?) : super(context) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    /**
     * Passing this as the root attaches the inflated children to this view, so the findViewById
     * calls below can find them; binding must come after the inflate.
     */
    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_base_issue_detail_top, this)
        layoutBg = findViewById(R.id.layout_issue_status)
        ivStatus = findViewById(R.id.iv_status)
        tvStatus = findViewById(R.id.tv_status)
        tvTime = findViewById(R.id.tv_time)
    }

    /**
     * Gets the day count from IssueHelper and then applies the same show-or-hide rule as the Long
     * overload below.
     */
    fun setTimeText(issue: BuildingIssue) {
        val overdueDays = IssueHelper.getInstance().getOverdueDays(issue)
        if (overdueDays > 0) {
            // The text is the exceed string followed by day2 formatted with the count, so 3
            // overdue days gives exceed + day2("3"); zero or negative days take the else branch
            // and hide the line.
            tvTime?.text = context.getString(R.string.exceed) + context.getString(R.string.day2, overdueDays.toString())
            tvTime?.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden time line takes no space in the layout.
            tvTime?.visibility = View.GONE
        }
    }

    fun setTimeText(overdueDays: Long) {
        if (overdueDays > 0) {
            tvTime?.text = context.getString(R.string.exceed) + context.getString(R.string.day2, overdueDays.toString())
            tvTime?.visibility = View.VISIBLE
        } else {
            tvTime?.visibility = View.GONE
        }
    }

    /**
     * Maps a status code to a label, an icon and, only when changeBackground is true, a background
     * drawable. For example, 50 shows wait_audit with ic_issue_wait_audit. Codes other than 10,
     * 20, 30, 50, 60 and 70, such as 40, fall into the empty else and leave all three views as the
     * previous call set them.
     */
    fun setStatusAppearance(status: Int, changeBackground: Boolean) {
        when (status) {
            10 -> {//记录
                tvStatus?.text = resources.getString(R.string.record)
                ivStatus?.setImageResource(R.mipmap.ic_issue_record)
                // When changeBackground is false, the background keeps whatever it had before,
                // either an earlier status drawable or the layout's default.
                if (changeBackground) {
                    layoutBg?.setBackgroundResource(R.drawable.base_bg_issue_status_record)
                }
            }
            20 -> {//待指派
                tvStatus?.text = resources.getString(R.string.wait_appoint)
                ivStatus?.setImageResource(R.mipmap.ic_issue_wait_appoint)
                if (changeBackground) {
                    layoutBg?.setBackgroundResource(R.drawable.base_bg_issue_status_wait_appoint)
                }
            }
            30 -> {//待整改
                tvStatus?.text = resources.getString(R.string.wait_repair)
                ivStatus?.setImageResource(R.mipmap.ic_issue_wait_repair)
                if (changeBackground) {
                    layoutBg?.setBackgroundResource(R.drawable.base_bg_issue_status_wait_repair)
                }
            }
            50 -> {//待审核
                tvStatus?.text = resources.getString(R.string.wait_audit)
                ivStatus?.setImageResource(R.mipmap.ic_issue_wait_audit)
                if (changeBackground) {
                    layoutBg?.setBackgroundResource(R.drawable.base_bg_issue_status_wait_audit)
                }
            }
            60 -> {//已通过
                tvStatus?.text = resources.getString(R.string.pass_audit)
                ivStatus?.setImageResource(R.mipmap.ic_issue_pass_audit)
                if (changeBackground) {
                    layoutBg?.setBackgroundResource(R.drawable.base_bg_issue_status_pass_audit)
                }
            }
            70 -> {//已关闭
                tvStatus?.text = resources.getString(R.string.had_cancel)
                ivStatus?.setImageResource(R.mipmap.ic_issue_cancel)
                if (changeBackground) {
                    layoutBg?.setBackgroundResource(R.drawable.base_bg_issue_status_cancel)
                }
            }
            else -> {
            }
        }
    }

}
