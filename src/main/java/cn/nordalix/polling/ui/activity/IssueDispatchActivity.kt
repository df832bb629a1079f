/*
 * Drives a three-step dispatch of the selected photos: choosing a category, then a condition, then
 * a description, each a fragment swapped into R.id.container. The activity-scoped
 * IssueCategoryViewModel is loaded with the task id and the photo md5 strings before any step is
 * shown. Step one replaces the container without a back stack entry, while steps two and three are
 * pushed onto the back stack. Back therefore walks from description to condition to category, and
 * then leaves the screen.
 */
package cn.nordalix.polling.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import common.base.constant.BizConstant
import cn.nordalix.polling.R
import cn.nordalix.polling.viewmodel.issue.IssueCategoryViewModel
import cn.nordalix.polling.ui.fragment.issuedispatch.StepOneCategoryFragment
import cn.nordalix.polling.ui.fragment.issuedispatch.StepThreeDescFragment
import cn.nordalix.polling.ui.fragment.issuedispatch.StepTwoConditionFragment
import cn.nordalix.widget.activity.LegacyTitleActivity
import com.growingio.android.sdk.autoburry.VdsAgent

class IssueDispatchActivity : LegacyTitleActivity() {

    private lateinit var viewModel: IssueCategoryViewModel

    /**
     * Falls back to LONG_INVALID_NUMBER when TASK_ID is missing.
     */
    private val mTaskId: Long by lazy {
        intent.getLongExtra("TASK_ID", BizConstant.LONG_INVALID_NUMBER)
    }

    /**
     * A missing LIST extra gives an empty list, so the title then counts zero photos.
     */
    private val mSelectedPhotoMd5s: List<String> by lazy {
        intent.getStringArrayListExtra("LIST") ?: ArrayList()
    }

    companion object {
        fun start(activity: Activity, taskId: Long, md5s: ArrayList<String>) {
            val intent = Intent(activity, IssueDispatchActivity::class.java)
            intent.putExtra("TASK_ID", taskId)
            intent.putStringArrayListExtra("LIST", md5s)
            // 106 is the request code the caller gets back in onActivityResult.
            activity.startActivityForResult(intent, 106)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.polling_activity_issue_dispatch)
        // The number of md5 strings fills the title's format argument; three photos give the
        // string formatted with 3.
        val title = getString(R.string.polling_photo_dispatch2, mSelectedPhotoMd5s.size)
        setToolbarTitleText(title)
        initViewModel()
        // After process death the view model is new and holds no category, so step one is shown again.
        if (savedInstanceState == null || viewModel.getSelectedCategory() == null) {
            showFirstStep()
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return true
    }

    private fun initViewModel() {
        // Scoped to this activity, so the same instance survives configuration changes and comes
        // back on each get.
        viewModel = ViewModelProviders.of(this).get(IssueCategoryViewModel::class.java)
        viewModel.loadTask(mTaskId)
        viewModel.addPhotoMd5s(mSelectedPhotoMd5s)
    }

    /**
     * Runs on the first onCreate; on recreation with a chosen category the restored step is kept.
     */
    private fun showFirstStep() {
        showCategoryStep()
    }

    private fun showCategoryStep() {
        val transaction = supportFragmentManager.beginTransaction()
        val fragment = StepOneCategoryFragment.newInstance(mTaskId)
        transaction.replace(R.id.container, fragment)
        // Each transaction is passed to VdsAgent after replace and before commit.
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, fragment, transaction)
        transaction.commit()
    }

    fun showConditionStep() {
        val transaction = supportFragmentManager.beginTransaction()
        val fragment = StepTwoConditionFragment.newInstance()
        transaction.replace(R.id.container, fragment)
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, fragment, transaction)
        // The back stack entry lets Back return to the category step.
        transaction.addToBackStack(null)
        transaction.commit()
    }

    fun showDescStep() {
        val transaction = supportFragmentManager.beginTransaction()
        val fragment = StepThreeDescFragment.newInstance()
        transaction.replace(R.id.container, fragment)
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, fragment, transaction)
        // Lets Back return to the condition step.
        transaction.addToBackStack(null)
        transaction.commit()
    }

}
