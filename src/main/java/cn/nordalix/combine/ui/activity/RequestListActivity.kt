/*
 * Lists join requests and opens RequestDetailActivity for the one the user taps.
 * JoinRequestViewModel loads the list, and two LiveData streams drive the loading dialog and the
 * adapter contents. When a detail screen comes back with RESULT_OK, the list is fetched again.
 * This screen then also sets RESULT_OK, so its own caller learns that a request changed.
 */
package cn.nordalix.combine.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import cn.nordalix.bizcore.entity.biz.JoinRequest
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.vm.JoinRequestViewModel
import cn.nordalix.combine.adapter.JoinRequestAdapter
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.recyclerview.DividerItemDecoration

import common.base.util.display.DensityUtil

import kotlinx.android.synthetic.main.combine_activity_request_list.*

class RequestListActivity : BaseTitleActivity() {
    // Starts empty and is filled only by the joinRequestsLiveData observer set up in initViews.
    private val requestListAdapter: JoinRequestAdapter by lazy {
        JoinRequestAdapter(mutableListOf<JoinRequest>())
    }
    private val requestListViewModel: JoinRequestViewModel by lazy {
        ViewModelProviders.of(this).get(JoinRequestViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_request_list)
        initViews()
    }

    private fun initViews() {
        setToolbarTitleRes(R.string.combine_request_list)

        rv_request_list.layoutManager = LinearLayoutManager(this)
        // The divider starts 16dp in from the left, converted to pixels for this device's density.
        rv_request_list.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.defaultOrientation).apply {
            leftPadding = DensityUtil.dp2px(this@RequestListActivity, 16f)
        })
        rv_request_list.adapter = requestListAdapter
        requestListAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_empty_list_hint_3, null))
        requestListAdapter.setOnItemClickListener { _, _, position ->
            requestListAdapter.getItem(position)?.let {
                RequestDetailActivity.start(this, it)
            }
        }

        requestListViewModel.loadingLiveData.observe(this, Observer<Boolean> { isLoading ->
            if (isLoading) {
                LoadingDialog.getInstance().show(this)
            } else {
                LoadingDialog.getInstance().dismiss()
            }
        })
        // Each emission replaces the whole adapter list rather than appending to it.
        requestListViewModel.joinRequestsLiveData.observe(this, Observer<List<JoinRequest>> { list ->
            requestListAdapter.setList(list)
        })
        // Initial load. Later loads happen only from onActivityResult.
        requestListViewModel.loadJoinRequests(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 20 is the request code RequestDetailActivity.start uses. A detail screen closed without
        // RESULT_OK triggers no reload.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            requestListViewModel.loadJoinRequests(this)
            setResult(Activity.RESULT_OK)
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    companion object {
        fun start(activity: Activity) {
            // Started for a result with request code 18, so the caller can react to the RESULT_OK
            // set in onActivityResult.
            activity.startActivityForResult(Intent(activity, RequestListActivity::class.java), 18, null)
        }
    }
}
