/*
 * Offers two ways to set up a project: downloading a template project, or configuring an
 * organization manually through a routed page. Both paths end in completeCreateProject, which sets
 * the default payment type and finishes with result code 14. The manual path completes only when
 * the routed page returns RESULT_OK under request code 116.
 */
package cn.nordalix.combine.ui.activity.register

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.bizcore.helper.PaymentTypeHelper
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.vm.TemplateProjectViewModel
import cn.nordalix.combine.ui.fragment.WaitingForCreateProjectDialogFragment
import cn.nordalix.widget.activity.BaseTitleActivity
import kotlinx.android.synthetic.main.combine_activity_create_project.*

class CreateProjectActivity : BaseTitleActivity() {

    private val viewModel by lazy {
        ViewModelProviders.of(this).get(TemplateProjectViewModel::class.java)
    }


    companion object {
        fun start(activity: Activity) {
            // CollectInfoActivity passes this screen's result up under request code 117.
            activity.startActivityForResult(Intent(activity, CreateProjectActivity::class.java), 117)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Must match the request code passed to navigation in the manual set-up handler; other
            // codes and non-OK results leave this screen open.
            116 -> {
                if (resultCode == RESULT_OK) {
                    completeCreateProject()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_create_project)
        initData()
        initView()
    }

    override fun isStatisticsDisabled(): Boolean = false

    // Shared completion for both set-up paths; 14 is the code CreateGroupActivity forwards
    // unchanged to its own caller.
    private fun completeCreateProject() {
        PaymentTypeHelper.setDefaultPaymentType()
        setResult(14)
        finish()
    }

    private fun initData() {
    }

    private fun initView() {
        setToolbarTitleRes(R.string.combine_create_project_title)
        hideHomeAsUp()

        card_create_by_demo.setOnClickListener {
            val dialog = WaitingForCreateProjectDialogFragment()
            dialog.show(supportFragmentManager.beginTransaction(), WaitingForCreateProjectDialogFragment.getTag())
            // Success completes and finishes the activity before dismissing the waiting dialog;
            // failure only dismisses it, leaving both cards available for another attempt.
            viewModel.downloadTemplateProject(this, {
                completeCreateProject()
                dialog.dismiss()
            }, {
                dialog.dismiss()
            })
        }
        card_create_by_self.setOnClickListener {
            val bundle = Bundle()
            // Sent to the routed page as an extra in the postcard bundle.
            bundle.putBoolean("is_manual_set_up_org", true)
            // route to the organization management page and wait for its result
            val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/combine/activity/manage_organization")
            postcard.with(bundle)
            // Navigating with an activity and a request code starts the page for a result, which
            // comes back to onActivityResult as 116.
            postcard.navigation(this, 116)
        }
    }

}
