/*
 * Hosts an IssueListFragment for one task: start() launches this screen for a result with the task
 * id as an extra, onCreate sets the title and attaches the fragment once under its tag, and
 * incoming activity results are handed to that fragment.
 */
package cn.nordalix.routing.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import common.base.constant.BizConstant
import cn.nordalix.routing.R
import cn.nordalix.routing.ui.fragment.IssueListFragment
import cn.nordalix.widget.activity.TitleActivity

class IssueListActivity : TitleActivity() {

    /**
     * Read lazily on first use in initToolbar; falls back to BizConstant.LONG_INVALID_NUMBER when
     * the launching intent has no TASK_ID.
     */
    private val taskId: Long by lazy {
        intent.getLongExtra("TASK_ID", BizConstant.LONG_INVALID_NUMBER)
    }

    private fun initToolbar() {
        setToolbarTitleRes(R.string.issue_list)

        // The tag lookup skips adding when the fragment manager has already restored the fragment
        // after recreation, so no duplicate list is stacked.
        if (supportFragmentManager.findFragmentByTag(IssueListFragment.logTag) == null) supportFragmentManager
                .beginTransaction()
                .add(R.id.content_container,
                        IssueListFragment.newInstance(taskId),
                        IssueListFragment.logTag)
                .commit()

        supportFragmentManager.beginTransaction()

    }

    companion object {

        fun start(activity: Activity, taskId: Long) {
            val intent = Intent(activity, IssueListActivity::class.java)
            intent.putExtra("TASK_ID", taskId)
            // Request code 2 lets the caller recognise this screen's result.
            activity.startActivityForResult(intent, 2)
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Uses the same tag as when adding; if no fragment is found, the result goes nowhere.
        supportFragmentManager.findFragmentByTag(IssueListFragment.logTag)?.
                onActivityResult(requestCode, resultCode, data)
    }
}
