/*
 * Hosts one IssueListFragment that shows the issues of a task and category. start packs the task
 * id, the category key and an optional list of issue uuids into the intent, and initFragment turns
 * them into the fragment's arguments. The category key is resolved to a Category through the
 * CategoryBaseService that ARouter finds, and that Category's key is what the fragment receives.
 * The fragment is added only once, so a recreated activity keeps the one the fragment manager
 * restored.
 */
package cn.nordalix.polling.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import common.base.constant.BizConstant
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.polling.R
import cn.nordalix.polling.ui.fragment.IssueListFragment
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.activity.LegacyTitleActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.growingio.android.sdk.autoburry.VdsAgent

class IssueListActivity : LegacyTitleActivity() {

    companion object {

        fun start(context: Context, taskId: Long, categoryKey: String, list: ArrayList<String>? = null) {
            val intent = Intent(context, IssueListActivity::class.java)
            intent.putExtra("TASK_ID", taskId)
            intent.putExtra("CATEGORY_KEY", categoryKey)
            // The LIST extra is put only when ListUtils.isEmpty says the list has items; otherwise
            // mIssueUuids reads as null.
            if (!ListUtils.isEmpty(list)) {
                intent.putStringArrayListExtra("LIST", list)
            }
            context.startActivity(intent)
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return true
    }

    private val mTaskId: Long by lazy {
        intent.getLongExtra("TASK_ID", BizConstant.LONG_INVALID_NUMBER)
    }

    /**
     * Loaded lazily, so the service is queried only when initFragment gets past its guard, that
     * is, on first creation.
     */
    private val mCategory: Category by lazy {
        ARouter.getInstance()
                .navigation(CategoryBaseService::class.java)
                .loadByKey(intent.getStringExtra("CATEGORY_KEY"))
    }

    private val mIssueUuids: ArrayList<String>? by lazy {
        intent.getStringArrayListExtra("LIST")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.polling_activity_issue_list)
        initFragment()
    }

    private fun initFragment() {
        setToolbarTitleRes(R.string.polling_item_issue)
        // On recreation the restored fragment is found by its tag, and returning here avoids
        // adding a second copy; the lazy extras are then never read.
        if (supportFragmentManager.findFragmentByTag(IssueListFragment.TAG) != null) return
        val bundle = IssueListFragment.newArguments(mTaskId, mCategory.key, mIssueUuids)
        val transaction = supportFragmentManager.beginTransaction()
        val fragment: Fragment = IssueListFragment().apply { arguments = bundle }
        // Adding under IssueListFragment.TAG lets the fragment be looked up by that tag.
        val tag = IssueListFragment.TAG
        transaction.add(R.id.fragment_container, fragment, tag)
        VdsAgent.onFragmentTransactionAdd(transaction, R.id.fragment_container, fragment, tag, transaction)
        transaction.commit()
    }

}
