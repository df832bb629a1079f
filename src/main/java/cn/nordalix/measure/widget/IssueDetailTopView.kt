/*
 * A compound status header that inflates its layout into itself and keeps references to the status
 * icon, status text and time text. Callers then set an issue state code and an overdue day count.
 * setIssueState and setTimeText only touch those cached views, so they work once any constructor
 * has run initViews.
 */
package cn.nordalix.measure.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.nordalix.measure.R

class IssueDetailTopView : LinearLayout {
    var layoutBg: LinearLayout? = null
    var ivStatus: ImageView? = null
    var tvStatus: TextView? = null
    var tvTime: TextView? = null

    /**
     * Every constructor calls initViews, so the child views exist whether the view is built in
     * code or inflated from XML.
     */
    constructor(context: Context?) : super(context) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initViews()
    }

    private fun initViews() {
        val inflater = LayoutInflater.from(context)
        // Passing this as root attaches the inflated children directly to this LinearLayout, which
        // is why the findViewById calls below on this view find them.
        inflater.inflate(R.layout.view_base_issue_detail_top, this)
        layoutBg = findViewById(R.id.layout_issue_status)
        ivStatus = findViewById(R.id.iv_status)
        tvStatus = findViewById(R.id.tv_status)
        tvTime = findViewById(R.id.tv_time)
    }

    fun setIssueState(state: Int) {
        // Codes 0 to 5 each pick a string and an icon; any other value leaves the previous text
        // and icon in place.
        when (state) {
            0 -> {
                tvStatus?.text = resources.getString(R.string.record)
                ivStatus?.setImageResource(R.mipmap.ic_issue_record)
            }
            1 -> {
                tvStatus?.text = resources.getString(R.string.wait_appoint)
                ivStatus?.setImageResource(R.mipmap.ic_issue_wait_appoint)
            }
            2 -> {
                tvStatus?.text = resources.getString(R.string.wait_repair)
                ivStatus?.setImageResource(R.mipmap.ic_issue_wait_repair)
            }
            3 -> {
                tvStatus?.text = resources.getString(R.string.wait_audit)
                ivStatus?.setImageResource(R.mipmap.ic_issue_wait_audit)
            }
            4 -> {
                tvStatus?.text = resources.getString(R.string.pass_audit)
                ivStatus?.setImageResource(R.mipmap.ic_issue_pass_audit)
            }
            5 -> {
                tvStatus?.text = resources.getString(R.string.cancel)
                ivStatus?.setImageResource(R.mipmap.ic_issue_closed)
            }
        }
    }

    fun setTimeText(alreadyDay: Long) {
        // For example 3 gives the exceed string followed by day2 formatted with "3"; zero or a
        // negative count hides the text with GONE, so it takes no space.
        if (alreadyDay > 0) {
            tvTime?.text = context.getString(R.string.exceed) + context.getString(R.string.day2, alreadyDay.toString())
            tvTime?.visibility = View.VISIBLE
        } else {
            tvTime?.visibility = View.GONE
        }
    }
}
