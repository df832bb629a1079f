/*
 * Lets the user choose several auditors and returns the chosen audit settings to the caller.
 * MultiAuditorLauncher.start packs the issue group, job class and project ids and the current
 * settings list into the intent and launches with request code 13. The activity reads them back
 * and passes them to SelectMultiAuditorFragment. The confirm menu item is coloured from the
 * fragment's getPageName() result. When that result is true, a tap returns the fragment's list
 * with RESULT_OK and closes the screen.
 */
package cn.nordalix.collaboration.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.entity.bo.AuditSettingItem
import cn.nordalix.collaboration.ui.fragment.SelectMultiAuditorFragment
import cn.nordalix.widget.activity.BaseTitleActivity
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import common.base.constant.BizConstant

class SelectMultiAuditorActivity : BaseTitleActivity() {
    /**
     * Lazy, so it is built only after readIntentExtras has filled the four fields it captures;
     * initFragment is its first use.
     */
    private val multiAuditorFragment: SelectMultiAuditorFragment by lazy {
        SelectMultiAuditorFragment.newInstance(issueGroupId, jobClassId, projectId, auditSettingItems)
    }

    private var issueGroupId: Long = BizConstant.LONG_INVALID_NUMBER
    private var jobClassId: Long = BizConstant.LONG_INVALID_NUMBER
    private var projectId: Long = BizConstant.LONG_INVALID_NUMBER
    /**
     * Starts empty and stays empty when the intent carries no list.
     */
    private var auditSettingItems = ArrayList<AuditSettingItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.collaboration_activity_multi_auditor)
        readIntentExtras()
        initFragment()
    }

    private fun readIntentExtras() {
        intent?.run {
            // These keys must match the ones written in MultiAuditorLauncher.start.
            issueGroupId = getLongExtra("issue_grp_id", BizConstant.LONG_INVALID_NUMBER)
            jobClassId = getLongExtra("job_cls_id", BizConstant.LONG_INVALID_NUMBER)
            projectId = getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
            auditSettingItems = getParcelableArrayListExtra("audit_setting_list")
                    ?: ArrayList()
        }
    }

    private fun initFragment() {
        setToolbarTitleRes(R.string.collaboration_select_multi_auditor_title)
        val fragmentTag = SelectMultiAuditorFragment.TAG
        val transaction = supportFragmentManager.beginTransaction()
                .replace(R.id.frameContent, multiAuditorFragment, fragmentTag)
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.frameContent, multiAuditorFragment, fragmentTag, transaction)
        transaction.commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        supportFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.collaboration_menu_multi_auditor_action, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Colours the confirm title white when multiAuditorFragment.getPageName() is true and grey
     * otherwise, applying the colour as a span over the whole title.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.let {
            it.findItem(R.id.action_confirm)?.let {
                val color = if (multiAuditorFragment.getPageName()) R.color.white else R.color.base_text_grey_3
                val s = SpannableString(it.title)
                s.setSpan(ForegroundColorSpan(resources.getColor(color)), 0, s.length, 0)
                it.title = s
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Makes the system run onPrepareOptionsMenu again, which recolours the confirm item from the
     * fragment's current state.
     */
    fun initToolbar() {
        invalidateOptionsMenu()
    }

    @Instrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        VdsAgent.onOptionsItemSelected(this, item)
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                VdsAgent.handleClickResult(true)
                return true
            }
            R.id.action_confirm -> {

                // When getPageName() is false the tap is still consumed, but the screen stays open
                // and no result is set.
                if (multiAuditorFragment.getPageName()) {
                    val intent = Intent().apply {
                        // The caller reads the chosen list back under the same key it used to send
                        // the starting list.
                        putParcelableArrayListExtra("audit_setting_list", multiAuditorFragment.getAuditSettingList())
                    }
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                VdsAgent.handleClickResult(true)
                return true
            }
        }
        VdsAgent.handleClickResult(false)
        // Items other than home and confirm return false, so they are reported as not handled
        // here.
        return false
    }

    // Turns off the base activity's default behaviour for this screen
    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    /**
     * Launches the screen for a result with request code 13; the caller gets the edited list in
     * onActivityResult under "audit_setting_list".
     */
    companion object MultiAuditorLauncher {

        fun start(activity: Activity, issueGroupId: Long, jobClassId: Long, projectId: Long, auditSettingList: ArrayList<AuditSettingItem>) {
            val intent = Intent(activity, SelectMultiAuditorActivity::class.java).apply {
                putExtra("issue_grp_id", issueGroupId)
                putExtra("job_cls_id", jobClassId)
                putExtra("PROJECT_ID", projectId)
                val bundle = Bundle().apply {
                    putParcelableArrayList("audit_setting_list", auditSettingList)
                }
                putExtras(bundle)
            }
            activity.startActivityForResult(intent, 13)
        }
    }

}
