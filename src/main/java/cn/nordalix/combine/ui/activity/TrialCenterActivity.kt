/*
 * Lists trial center projects in a pull-to-refresh list and switches to the account of a tapped
 * project. TrialCenterViewModel drives the screen: loadTrialCenterInfo fills trialCenterInfos,
 * which is pushed into the adapter, while loadingState turns the refresh spinner on and off. Users
 * for whom PaymentTypeHelper reports a payment type see a hint dialog once.
 */
package cn.nordalix.combine.ui.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.helper.PaymentTypeHelper
import cn.nordalix.combine.R
import cn.nordalix.combine.adapter.TrialCenterAdapter
import cn.nordalix.combine.binding.TrialCenterBinding
import cn.nordalix.combine.biz.vm.TrialCenterViewModel
import cn.nordalix.combine.ui.fragment.TrialCenterHintDialogFragment
import cn.nordalix.widget.activity.BaseTitleActivity

class TrialCenterActivity : BaseTitleActivity() {

    private val viewBinding by lazy {
        TrialCenterBinding.inflate(layoutInflater)
    }
    private var adapter: TrialCenterAdapter? = null
    /**
     * Obtained through ViewModelProviders with this activity as owner, so the same instance is
     * kept across configuration changes.
     */
    private val trialCenterViewModel by lazy {
        ViewModelProviders.of(this).get(TrialCenterViewModel::class.java)
    }

    /**
     * Returns false, so this screen does not opt out of the base class statistics.
     */
    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    private fun initViews() {
        setToolbarTitleRes(R.string.select_project)
        adapter = TrialCenterAdapter(arrayListOf())
        adapter?.setEmptyView(layoutInflater.inflate(R.layout.base_layout_empty_data, null))
        adapter?.setOnItemClickListener { _, _, i ->
            adapter?.getItem(i)?.let {
                // Both the id and the group_code of the tapped project are passed when switching
                // accounts.
                trialCenterViewModel.changeToTrialCenterAccount(this, it.id, it.group_code)
            }
        }
        viewBinding.rvProjectList.layoutManager = LinearLayoutManager(this)
        viewBinding.rvProjectList.adapter = adapter
        viewBinding.swipeRefreshLayout.setOnRefreshListener {
            trialCenterViewModel.loadTrialCenterInfo(this)
        }

        trialCenterViewModel.loadingState.observe(this, Observer { isLoading ->
            viewBinding.swipeRefreshLayout.isRefreshing = isLoading
        })

        trialCenterViewModel.trialCenterInfos.observe(this, Observer {
            // A null list is ignored, so the rows already shown stay in place.
            it?.let {
                adapter?.setList(it)
            }
        })

        // The first load is posted to the refresh layout's queue, so it runs after onCreate has
        // finished rather than during it.
        viewBinding.swipeRefreshLayout.post {
            trialCenterViewModel.loadTrialCenterInfo(this)
        }

        if (PaymentTypeHelper.hasCurrentUserPaymentType()) {
            // 提示对话框只弹出一次
            val shown = SharedPrefs.getInstance().getUserBoolean("is_trial_center_hint_dialog_already_showed")
            // The flag is written right after show() is called, so the dialog appears at most once
            // even if the user dismisses it at once.
            if (!shown) {
                TrialCenterHintDialogFragment.newInstance().show(supportFragmentManager, TrialCenterHintDialogFragment.getTag())
                SharedPrefs.getInstance().putUserBoolean("is_trial_center_hint_dialog_already_showed", true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        setPageTitle("体验中心-App-体验中心列表")
        initViews()
    }

}
