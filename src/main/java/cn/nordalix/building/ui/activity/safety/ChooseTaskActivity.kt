/*
 * Lets the user pick a task and returns that choice to the fragment that opened the screen. start
 * launches it with request code 1001 through the fragment, so the result goes to that fragment's
 * onActivityResult. The screen hosts a TaskListFragment built from 1 and the DATE extra.
 * finishWithResult returns the chosen task id and category keys as RESULT_OK and closes the
 * activity.
 */
package cn.nordalix.building.ui.activity.safety

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import cn.nordalix.building.R
import cn.nordalix.building.sync.SyncView
import cn.nordalix.building.ui.fragment.safety.TaskListFragment
import cn.nordalix.widget.activity.LegacyTitleActivity

/**
 * 选择任务页
 */
class ChooseTaskActivity : LegacyTitleActivity(), SyncView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.building_activity_choose_task)
        initToolbar()
        addTaskListFragment()
        setToolbarTitleText("请选择任务")
    }

    override fun isForeground(): Boolean {
        return true
    }

    private fun initToolbar() {
    }

    private fun addTaskListFragment() {
        // A missing DATE extra falls back to an empty string.
        val date = intent.getStringExtra("DATE") ?: ""
        val fragment = TaskListFragment.newInstance(1, date)

        // replace puts a new list into realtabcontent even when one was restored.
        // commitAllowingStateLoss lets the commit go ahead after state has been saved, but then
        // the change can be lost on restore.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.realtabcontent,
                fragment,
                TaskListFragment.getTag()
            )
            .commitAllowingStateLoss()
    }

    /**
     * The caller reads the task id under "extra_task_id" and the keys under
     * "CATEGORY_KEY_ARRAY_LIST".
     */
    fun finishWithResult(taskId: Long, categoryKeyList: ArrayList<String>) {
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("extra_task_id", taskId)
            putStringArrayListExtra("CATEGORY_KEY_ARRAY_LIST", categoryKeyList)
        })
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every attached fragment receives the result; null entries are skipped.
        supportFragmentManager.fragments.forEach {
            it?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun refreshList() {}

    override fun showEmptyView() {
    }

    override fun showSyncProgress(step: Int) {}

    override fun showSyncProgressDetail(progress: Int, total: Int) {}

    override fun dismissDialog() {}

    override fun isStatisticsDisabled(): Boolean {
        return true
    }

    companion object {
        fun start(fragment: Fragment, groupId: Long, teamId: Long, projectId: Long, inspectionObjectId: Long, date: String) {
            // Started through the fragment rather than its activity, so the result with code 1001
            // goes to this fragment's onActivityResult.
            fragment.startActivityForResult(Intent(fragment.context, ChooseTaskActivity::class.java).apply {
                putExtras(Bundle().apply {
                    putLong("GROUP_ID", groupId)
                    putLong("TEAM_ID", teamId)
                    putString("DATE", date)
                    putLong("PROJECT_ID", projectId)
                    putLong("INSPECTION_OBJECT_ID", inspectionObjectId)
                })
            }, 1001)
        }
    }

}
