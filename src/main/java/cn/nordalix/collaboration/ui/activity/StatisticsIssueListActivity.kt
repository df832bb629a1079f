/*
 * Hosts a StatisticsIssueListFragment built from the "PATH" and "json_string" intent extras, with
 * empty strings when either is missing. onCreate must run readArgs before setupIssueListFragment,
 * because the lazy fragment captures path and jsonString the first time it is accessed. Activity
 * results are passed on to every attached fragment, and a back press first asks the fragment
 * whether to finish with RESULT_OK.
 */
package cn.nordalix.collaboration.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.building.cache.CollaborationSyncInitializer
import cn.nordalix.collaboration.ui.fragment.StatisticsIssueListFragment
import cn.nordalix.widget.activity.BaseTitleActivity

class StatisticsIssueListActivity : BaseTitleActivity() {

    private var path = ""
    private var jsonString = ""

    private val statisticsIssueListFragment: StatisticsIssueListFragment by lazy {
        StatisticsIssueListFragment.newInstance(path, jsonString)
    }

    override fun isStatisticsDisabled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.collaboration_activity_statistics_issue_list)
        CollaborationSyncInitializer.initCollaborationSync(this)
        readArgs()
        setupIssueListFragment()
    }

    private fun readArgs() {
        path = intent?.getStringExtra("PATH") ?: ""
        jsonString = intent?.getStringExtra("json_string") ?: ""
    }

    private fun setupIssueListFragment() {
        setToolbarTitleRes(R.string.collaboration_statistics_issue_list_title)
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fl_issue_list, statisticsIssueListFragment, StatisticsIssueListFragment.TAG)
            commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each fragment held by the manager gets the result, whatever the request code, so each
        // fragment must filter by code itself.
        supportFragmentManager.fragments.forEach { fragment ->
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // If reportPageView returns true, the screen finishes with RESULT_OK and skips the default
        // back handling.
        if (statisticsIssueListFragment.reportPageView()) {
            setResult(Activity.RESULT_OK)
            finish()
            return
        }
        super.onBackPressed()
    }

}
