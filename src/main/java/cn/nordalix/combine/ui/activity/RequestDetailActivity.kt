/*
 * Shows one join request and, while it is still waiting, lets the user pass it with a chosen role
 * or reject it. The request arrives as a serializable intent extra and is shown through a one-item
 * JoinRequestAdapter. Its state decides which panel appears. Passing first loads roles through
 * MemberRoleViewModel, and its rolesLoaded signal opens PassRequestRoleDialogFragment. Rejecting
 * goes through JoinViewModel after a confirm dialog. Both paths end in initToolbar, which returns
 * RESULT_OK and closes the screen so the caller can reload.
 */
package cn.nordalix.combine.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import cn.nordalix.bizcore.entity.biz.JoinRequest
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.vm.MemberRoleViewModel
import cn.nordalix.combine.biz.vm.JoinViewModel
import cn.nordalix.combine.adapter.JoinRequestAdapter
import cn.nordalix.combine.ui.fragment.PassRequestRoleDialogFragment
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog

import kotlinx.android.synthetic.main.combine_activity_request_detail.*

class RequestDetailActivity : BaseTitleActivity() {
    // Read once, on first use. The cast throws if the activity was started without this extra, so
    // the activity must be opened through start().
    private val joinRequest: JoinRequest by lazy {
        intent.getSerializableExtra(KEY_JOIN_REQUEST) as JoinRequest
    }
    // Set in initViews before anything reads it, and holds a list containing only the shown
    // request.
    private lateinit var requestListAdapter: JoinRequestAdapter
    private val userRoleViewModel: MemberRoleViewModel by lazy {
        ViewModelProviders.of(this).get(MemberRoleViewModel::class.java)
    }
    private val updateRequestViewModel: JoinViewModel by lazy {
        ViewModelProviders.of(this).get(JoinViewModel::class.java)
    }
    // Shared by the loading streams of both view models, so a busy state from either one shows or
    // hides the same LoadingDialog instance.
    private val loadingObserver = Observer<Boolean> { isLoading ->
        if (isLoading) {
            LoadingDialog.getInstance().show(this)
        } else {
            LoadingDialog.getInstance().dismiss()
        }
    }

    // Reached only after roles have loaded and are non-empty. When the dialog reports a passed
    // request, initToolbar ends this screen with RESULT_OK.
    private fun showPassRequestRoleDialog() {
        val dialog = PassRequestRoleDialogFragment(userRoleViewModel.roles, joinRequest,
            object : PassRequestRoleDialogFragment.OnRequestPassedListener {
                override fun onRequestPassed(request: JoinRequest) {
                    initToolbar()
                }
            })
        dialog.show(supportFragmentManager.beginTransaction(), PassRequestRoleDialogFragment.TAG_NAME)
    }

    private fun showRejectConfirmDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(R.string.combine_hint_confirm_reject_request)
        // Sends the request id with the fixed value 99 and a null last argument. The outcome
        // arrives through the joinRequest observer in initViews, which closes the screen.
        builder.setPositiveButton(R.string.ok) { _, _ ->
            updateRequestViewModel.joinProject(this, joinRequest.id, 99, null)
        }
        builder.setNegativeButton(R.string.cancel, null)
        builder.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_request_detail)
        initViews()
    }

    private fun initViews() {
        setToolbarTitleRes(R.string.combine_request_detail)

        rv_request_list.layoutManager = LinearLayoutManager(this)
        // A one-item list lets the detail view reuse the list adapter's row layout and its
        // getCheckResultText.
        requestListAdapter = JoinRequestAdapter(mutableListOf(joinRequest))
        rv_request_list.adapter = requestListAdapter

        // 0: request already handled, 1: request waiting to be handled
        when (joinRequest.state) {
            // Handled requests show who handled them, followed by the result text, and the time
            // taken from update_at. Any state other than 0 or 1 changes neither panel's
            // visibility.
            0 -> {
                ll_deal_result.visibility = View.VISIBLE
                tv_operator_name.text = "${joinRequest.operator_name}${requestListAdapter.getCheckResultText(joinRequest.check_result)}"
                tv_deal_time.text = getString(R.string.combine_request_time, DateUtil.formatDateTime(joinRequest.update_at))
            }
            1 -> {
                ll_deal_action.visibility = View.VISIBLE
                // Tapping pass does not open the dialog directly. It loads the roles for this
                // request's type, and the rolesLoaded observer decides what happens next.
                btn_pass_request.setOnClickListener {
                    userRoleViewModel.loadRoles(this, joinRequest.type)
                }
                btn_reject_request.setOnClickListener { showRejectConfirmDialog() }
            }
        }

        userRoleViewModel.loading.observe(this, loadingObserver)
        // Null or empty roles only show a toast, so the dialog never opens without roles to pick
        // from.
        userRoleViewModel.rolesLoaded.observe(this, Observer<Boolean> { isLoaded ->
            if (isLoaded) {
                if (userRoleViewModel.roles.isNullOrEmpty()) {
                    ToastUtil.showToast(this@RequestDetailActivity, R.string.combine_role_data_is_empty)
                } else {
                    showPassRequestRoleDialog()
                }
            }
        })
        updateRequestViewModel.loading.observe(this, loadingObserver)
        // A non-null value means the reject call finished. A null value is ignored and the screen
        // stays open.
        updateRequestViewModel.joinRequest.observe(this, Observer {
            if (it != null) {
                initToolbar()
            }
        })
    }

    // Ends the screen with RESULT_OK, which RequestListActivity takes as its cue to reload the
    // list.
    private fun initToolbar() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    companion object {
        private const val KEY_JOIN_REQUEST = "join_request"

        /**
         * Uses request code 20, the same code RequestListActivity.onActivityResult checks before
         * reloading.
         */
        fun start(activity: Activity, joinRequest: JoinRequest) {
            val intent = Intent(activity, RequestDetailActivity::class.java)
            intent.putExtra(KEY_JOIN_REQUEST, joinRequest)
            activity.startActivityForResult(intent, 20, null)
        }
    }
}
