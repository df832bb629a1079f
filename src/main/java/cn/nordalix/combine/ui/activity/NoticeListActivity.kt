/*
 * Hosts a NoticeListFragment under a radio-button bar that filters notices by read status. On
 * creation it inflates the bar into the content container and places the fragment with the
 * NOTICE_ID extra as its project id. Each change in the radio group is forwarded to whichever
 * NoticeListFragment is in the container.
 */
package cn.nordalix.combine.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import cn.nordalix.bizbase.util.replaceFragmentInActivity
import cn.nordalix.combine.R
import cn.nordalix.combine.ui.fragment.NoticeListFragment
import cn.nordalix.widget.activity.BaseTitleActivity
import common.base.constant.BaseConstant

class NoticeListActivity : BaseTitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_notice_list)
        initToolbar()
    }

    private fun initToolbar() {
        // The title is left empty, so the filter bar below it is the visible header.
        setToolbarTitleText("")
        addReadStatusFilterBar()

        // The NOTICE_ID extra is the fragment's project id, and a missing extra gives
        // LONG_INVALID_NUMBER.
        val projectId = intent.getLongExtra("NOTICE_ID", BaseConstant.LONG_INVALID_NUMBER)
        val fragment = NoticeListFragment.newInstance(projectId, false)
        this.replaceFragmentInActivity(fragment, R.id.fl_fragment_container)
    }

    private fun addReadStatusFilterBar() {
        // Inflated with a null parent, so it has no layout params until addView supplies default
        // ones. The width is therefore set only after addView.
        val readStatusFilterBar = layoutInflater.inflate(R.layout.combine_layout_notice_read_status_filter_bar, null)
        contentContainer.addView(readStatusFilterBar)
        readStatusFilterBar.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

        // Checked before the listener is attached, so this setup does not trigger a filter call.
        readStatusFilterBar.findViewById<RadioButton>(R.id.rb_read_status_all).isChecked = true
        readStatusFilterBar.findViewById<RadioGroup>(R.id.rg_notice_read_status).setOnCheckedChangeListener { _, checkedId ->
            val onlyNotRead = checkedId == R.id.rb_read_status_not_read
            val noticeFragment = supportFragmentManager.findFragmentById(R.id.fl_fragment_container)
            // The is-check skips the call when the container is empty or holds a different
            // fragment.
            if (noticeFragment is NoticeListFragment) {
                noticeFragment.onlyShowNoticeWithoutRead(onlyNotRead)
            }
        }
    }

    companion object Launcher {
        fun start(fragment: Fragment, noticeId: Long) {
            val intent = Intent(fragment.context, NoticeListActivity::class.java)
            intent.putExtra("NOTICE_ID", noticeId)
            // Started through the fragment, so the result for request code 13 returns to that
            // fragment rather than to its activity.
            fragment.startActivityForResult(intent, 13)
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return true
    }
}
