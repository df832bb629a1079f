/*
 * Hosts the issue list for one task. start() opens it for a result with the task id as an extra.
 * onCreate sets the title and attaches an IssueListFragment under its tag, and activity results
 * are passed on to the fragment found by that tag.
 */
package cn.nordalix.assessment.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import common.base.constant.BizConstant
import cn.nordalix.assessment.R
import cn.nordalix.assessment.ui.fragment.IssueListFragment
import cn.nordalix.widget.activity.TitleActivity

class IssueListActivity : TitleActivity() {

    /**
     * Read on first access, once the intent is set; LONG_INVALID_NUMBER when the extra is missing.
     */
    private val taskId: Long by lazy {
        intent.getLongExtra("TASK_ID", BizConstant.LONG_INVALID_NUMBER)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded by hand, so the fragment gets them even when the request was
        // started from the activity.
        supportFragmentManager.findFragmentByTag(IssueListFragment.getTag())?.apply {
            this.onActivityResult(requestCode, resultCode, data)
        }

    }


    companion object {
        fun start(activity: Activity, taskId: Long) {
            val intent = Intent(activity, IssueListActivity::class.java)
            intent.putExtra("TASK_ID", taskId)
            // The caller's onActivityResult receives 2 as the request code.
            activity.startActivityForResult(intent, 2)
        }
    }

    private fun initToolbar() {
        setToolbarTitleRes(R.string.issue_list)
        // The tag check keeps a fragment restored after recreation from being added a second time.
        if (supportFragmentManager.findFragmentByTag(IssueListFragment.getTag()) == null) supportFragmentManager.beginTransaction().apply {
            val fragment = IssueListFragment.newInstance(taskId)
            add(R.id.content_container, fragment, IssueListFragment.getTag())
        }.commit()
        supportFragmentManager.beginTransaction()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar()

    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

}
