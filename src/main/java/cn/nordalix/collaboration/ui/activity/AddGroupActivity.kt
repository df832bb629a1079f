/*
 * Hosts AddGroupFragment on a titled screen for adding a group. The static start() puts the
 * project and job class ids into the intent, and onCreate reads them back before it builds the
 * fragment from them. returnGroupId sends the chosen group id back to the starting fragment as an
 * OK result and closes the screen. Activity results are passed on to every attached fragment.
 */
package cn.nordalix.collaboration.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.ui.fragment.AddGroupFragment
import cn.nordalix.widget.activity.BaseTitleActivity
import common.base.constant.BizConstant

class AddGroupActivity : BaseTitleActivity() {

    /**
     * Both ids keep the invalid marker when the intent lacks the extra. They must be read before
     * addGroupFragment is first touched, because the lazy block takes their values at that moment.
     */
    private var jobClsId = BizConstant.LONG_INVALID_NUMBER
    private var projectId = BizConstant.LONG_INVALID_NUMBER

    private val addGroupFragment: AddGroupFragment  by lazy {
        AddGroupFragment.newInstance(projectId, jobClsId)
    }

    override fun isStatisticsDisabled() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.collaboration_activity_add_group)
        readIntentExtras()
        initFragment()
    }

    private fun readIntentExtras() {
        // The elvis fallback covers a null intent. The keys must match those written in start().
        jobClsId = intent?.getLongExtra("job_cls_id", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        projectId = intent?.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
    }

    private fun initFragment() {
        setToolbarTitleRes(R.string.collaboration_add_group)
        // A fragment with this tag already exists when the activity is recreated, so the restored
        // instance is kept rather than replaced by a new one.
        if (supportFragmentManager.findFragmentByTag(AddGroupFragment.TAG) != null) return
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fl_add_group_fragment, addGroupFragment, AddGroupFragment.TAG)
            .commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every fragment the manager holds gets the result before the default handling runs.
        for (fragment in supportFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun returnGroupId(groupId: Long) {
        val data = Intent()
        // The starter reads the group id from this extra key.
        data.putExtra("new_issue_group_id", groupId)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    companion object {

        fun start(fragment: Fragment, projectId: Long, jobClsId: Long) {
            val intent = Intent(fragment.context, AddGroupActivity::class.java)
            intent.putExtra("job_cls_id", jobClsId)
            intent.putExtra("PROJECT_ID", projectId)
            // The calling fragment receives returnGroupId's result under request code 6.
            fragment.startActivityForResult(intent, 6)
        }
    }
}
