/*
 * Lets the user pick a root category for the job class id passed in the launch intent, and returns
 * the choice to the caller as a Serializable "root_category_info" extra with RESULT_OK.
 * RootCategoryViewModel loads the categories: its loadingState shows or hides the shared
 * LoadingDialog, and its loadedState either fills the adapter or asks the user whether to retry.
 * Tapping the select view returns the item at once. Tapping the name opens a preview screen, and
 * an OK result from it (request code 10) is returned through the same finishWithCategory path.
 */
package cn.nordalix.collaboration.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.bizcore.entity.biz.RootCategoryInfo
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.vm.RootCategoryViewModel
import cn.nordalix.collaboration.ui.adapter.RootCategoryAdapter
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.recyclerview.DividerItemDecoration
import common.base.constant.BizConstant
import java.io.Serializable
import kotlinx.android.synthetic.main.collaboration_activity_select_root_category.*

class SelectRootCategoryActivity : BaseTitleActivity() {
    // This is read lazily because the intent is only available once the activity exists. It falls
    // back to LONG_INVALID_NUMBER when the extra is absent, and it is passed unchanged to both the
    // first load and every retry.
    private val jobClsId by lazy {
        intent.getLongExtra("job_cls_id", BizConstant.LONG_INVALID_NUMBER)
    }
    private val rootCategoryAdapter = RootCategoryAdapter()
    private val rootCategoryViewModel by lazy {
        ViewModelProviders.of(this).get(RootCategoryViewModel::class.java)
    }

    // This screen returns false here, while the two issue list screens below return true.
    override fun isStatisticsDisabled(): Boolean = false

    companion object Launcher {
        fun launch(
            activity: Activity,
            jobClsId: Long
        ) {
            val intent = Intent(activity, SelectRootCategoryActivity::class.java)
            intent.putExtra("job_cls_id", jobClsId)
            // The caller sees request code 9 in its onActivityResult, with the chosen category
            // under "root_category_info".
            activity.startActivityForResult(intent, 9)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.collaboration_activity_select_root_category)
        initViews()
    }

    // If the result extra is missing or is not a RootCategoryInfo, the elvis return leaves this
    // method early and the screen stays open.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A category confirmed on the preview screen is returned as the selection
        if (requestCode == 10
            && resultCode == Activity.RESULT_OK && data != null) {
            finishWithCategory(
                data.getSerializableExtra("root_category_info") as? RootCategoryInfo ?: return
            )
        }
    }

    private fun initViews() {
        setToolbarTitleRes(R.string.collaboration_select_root_category)

        rv_root_category_list.adapter = rootCategoryAdapter
        rv_root_category_list.layoutManager = LinearLayoutManager(this)
        rv_root_category_list.addItemDecoration(DividerItemDecoration(
            this, DividerItemDecoration.VERTICAL).apply {
            leftPadding = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
        })
        rootCategoryAdapter.addHeaderView(TextView(this).apply {
            setTextColor(ContextCompat.getColor(this@SelectRootCategoryActivity,
                R.color.second_text_color))
            text = getString(R.string.collaboration_manage_root_category_hint)
            resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin).let {
                setPadding(it, it, it, it)
            }
            setBackgroundColor(ContextCompat.getColor(this@SelectRootCategoryActivity,
                R.color.theme_window_background))
        })
        // Only views with these two ids reach the listener below, so any new tappable view in the
        // item must be registered here as well.
        rootCategoryAdapter.addChildClickViewIds(R.id.tv_root_category_name, R.id.tv_select_root_category)
        rootCategoryAdapter.setOnItemChildClickListener { _, view, position ->
            val category = rootCategoryAdapter.getItem(position)
            when (view.id) {
                R.id.tv_select_root_category -> finishWithCategory(category)
                R.id.tv_root_category_name ->
                    PreviewRootCategoryActivity.startPreviewActivity(this@SelectRootCategoryActivity, category)
            }
        }

        // Loading starts before the observers are attached. Because LiveData hands its latest
        // value to an observer once the owner is started, a state set before observe still reaches
        // these callbacks.
        rootCategoryViewModel.loadRootCategories(this, this, jobClsId)
        rootCategoryViewModel.loadingState.observe(this, Observer { isLoading ->
            if (isLoading) {
                LoadingDialog.getInstance().show(this)
            } else {
                LoadingDialog.getInstance().dismiss()
            }
        })

        rootCategoryViewModel.loadedState.observe(this, Observer { isLoaded ->
            if (isLoaded) {
                // toMutableList gives the adapter a new list, so later changes the adapter makes
                // do not touch the view model's collection.
                rootCategoryAdapter.setNewData(rootCategoryViewModel.rootCategories.toMutableList())
            } else {
                // The dialog cannot be cancelled, so the user must choose. Yes reloads with the
                // same jobClsId, and the outcome comes back through this same observer; No closes
                // the screen without a result.
                val builder = AlertDialog.Builder(this).apply {
                    setMessage(R.string.collaboration_reload_root_category_info_hint)
                    setPositiveButton(R.string.yes) { _, _ ->
                        rootCategoryViewModel.loadRootCategories(this@SelectRootCategoryActivity, this@SelectRootCategoryActivity, jobClsId)
                    }
                    setNegativeButton(R.string.no) { _, _ ->
                        finish()
                    }
                    setCancelable(false)
                }
                builder.show()
                // The no-network dialog is shown in addition to the retry dialog, not instead of
                // it.
                if (!NetworkUtil.isNetworkAvailable(this@SelectRootCategoryActivity)) {
                    AlertDialogs.showNoNetworkDialog(this@SelectRootCategoryActivity)
                }
            }
        })
    }

    // The Serializable cast selects that putExtra overload. Both the direct select tap and the
    // preview result end here, and the extra key matches the one read in onActivityResult.
    private fun finishWithCategory(category: RootCategoryInfo) {
        val intent = Intent()
        intent.putExtra("root_category_info", category as Serializable)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
