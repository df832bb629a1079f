/*
 * Lets a user pick options for a list of customer info items and saves the picks before moving on
 * to creating a first project. On create it observes the view model's loading, sync and save
 * results, then asks it to load the items. A successful sync fills the adapter, and a failed one
 * offers a retry. The next button is enabled only while every item has at least one option picked,
 * and saving hands those picks to the view model. A successful save opens CreateProjectActivity,
 * and a result for request 117 closes this screen and passes its outcome back to the caller that
 * started it with request 128.
 */
package cn.nordalix.combine.ui.activity.register

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.bizbase.util.TeldaRoHelper
import cn.nordalix.bizcore.helper.PaymentTypeHelper
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.vm.CustomerViewModel
import cn.nordalix.combine.adapter.CustomerInfoAdapter
import cn.nordalix.combine.ui.fragment.WaitingForCreateProjectDialogFragment
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import kotlinx.android.synthetic.main.combine_activity_collect_info.*

class CollectInfoActivity : BaseTitleActivity() {

    // Starts empty and is filled only when the customer sync succeeds. Its selectedOptions map is
    // what gets saved.
    private val customerInfoAdapter = CustomerInfoAdapter(ArrayList())
    private val collectInfoViewModel by lazy { ViewModelProviders.of(this).get(CustomerViewModel::class.java) }

    companion object Launcher {

        fun start(activity: Activity) {
            val intent = Intent(activity, CollectInfoActivity::class.java)
            activity.startActivityForResult(intent, 128)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for any other request code are ignored and leave this screen open.
        if (requestCode == 117) {
            // Result 14 is passed on as it is, any other result is reported as OK
            setResult(if (resultCode == 14) resultCode else RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_collect_info)
        initViews()
        TeldaRoHelper.trackEvent(this, "UC-finishRegister-2022")
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    // Leaves the screen with result 14 once the template project is ready
    private fun initToolbar() {
        PaymentTypeHelper.setDefaultPaymentType()
        setResult(14)
        finish()
    }

    private fun initViews() {
        setToolbarTitleRes(R.string.combine_collect_info)
        customerInfoAdapter.listener = object : CustomerInfoAdapter.OptionSelectionListener {
            override fun onChanged() {
                // Checked again on every option change, so the button follows the current
                // selections.
                btn_next.isEnabled = isAllInfoFilled()
            }
        }
        rv_collect_info_list.adapter = customerInfoAdapter
        rv_collect_info_list.layoutManager = LinearLayoutManager(this)
        btn_next.setOnClickListener {
            // Guards the save itself: incomplete selections show a toast instead of saving.
            if (!isAllInfoFilled()) {
                ToastUtil.showToast(this, R.string.please_input_need_content)
                return@setOnClickListener
            }
            // The outcome comes back through the saveSuccess observer below, not as a return
            // value.
            collectInfoViewModel.saveResultMap(this, customerInfoAdapter.selectedOptions)
        }

        collectInfoViewModel.loading.observe(this, Observer<Boolean> { isLoading ->
            if (isLoading) {
                LoadingDialog.getInstance().show(this)
            } else {
                LoadingDialog.getInstance().dismiss()
            }
        })

        collectInfoViewModel.customerSyncSuccess.observe(this, Observer<Boolean> { isSucceed ->
            if (isSucceed) {
                // A null customer list leaves the adapter as it is.
                collectInfoViewModel.customers?.apply {
                    customerInfoAdapter.setList(this)
                }
            } else {
                showSyncErrorDialog()
            }
        })

        collectInfoViewModel.saveSuccess.observe(this, Observer<Boolean> { isSucceed ->
            if (isSucceed) {
                // The new group's first project is made next, from the demo template or by hand.
                CreateProjectActivity.start(this)
            } else {
                ToastUtil.showToast(this, R.string.do_unsuccessfully)
            }
        })

        collectInfoViewModel.loadCustomers(this)
    }

    private fun isAllInfoFilled(): Boolean {
        // Every item needs an entry, and each entry needs at least one option. With 3 items and
        // only 2 entries, this returns false here. With 3 entries where one option list is empty,
        // it returns false in the loop.
        if (customerInfoAdapter.data.size != customerInfoAdapter.selectedOptions.size) {
            return false
        }
        for ((_, optionIds) in customerInfoAdapter.selectedOptions) {
            if (optionIds.isEmpty()) {
                return false
            }
        }
        return true
    }

    private fun showSyncErrorDialog() {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle(R.string.hint)
        dialogBuilder.setMessage(R.string.sync_error_timeout)
        dialogBuilder.setPositiveButton(R.string.yes) { _, _ ->
            collectInfoViewModel.loadCustomers(this)
        }
        dialogBuilder.setNegativeButton(R.string.no) { _, _ ->
            finish()
        }
        dialogBuilder.create().apply {
            // Touching outside does not close the dialog, so the user chooses yes, which loads
            // again, or no, which finishes the screen.
            setCanceledOnTouchOutside(false)
        }.show()

        // Shown in addition to the retry dialog when the device has no network.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            AlertDialogs.showNoNetworkDialog(this)
        }
    }
}
