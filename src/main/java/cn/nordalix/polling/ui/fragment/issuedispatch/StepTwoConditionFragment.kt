/*
 * Shows the second step of issue dispatch, where the user picks a condition from a list held by
 * the activity-scoped IssueCategoryViewModel. onViewCreated first binds the shared view model and
 * its observer. It then sets up the header, the list adapter and the click handlers, and only
 * after that asks the view model to load names. Picking an item or pressing next hands control
 * back to IssueDispatchActivity to show the description step, and a picked item is first stored in
 * viewModel.condition.
 */
package cn.nordalix.polling.ui.fragment.issuedispatch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.polling.R
import cn.nordalix.polling.adapter.IssueConditionAdapter
import cn.nordalix.polling.ui.activity.IssueDispatchActivity
import cn.nordalix.polling.viewmodel.issue.IssueCategoryViewModel
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.recyclerview.DividerItemDecoration
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlinx.android.synthetic.main.polling_fragment_issue_dispatch_step_two.*

class StepTwoConditionFragment : BaseFragment() {

    companion object {

        /**
         * Filled into polling_step_info to show which step this is in the header.
         */
        private var stepNum = 2

        private val TAG = StepTwoConditionFragment::class.java.simpleName

        fun newInstance(): StepTwoConditionFragment {
            return  StepTwoConditionFragment()
        }
    }

    private lateinit var adapter: IssueConditionAdapter

    private lateinit var viewModel: IssueCategoryViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.polling_fragment_issue_dispatch_step_two, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reportPageView()
        getPageName()
        // Runs last because the observer writes into adapter, which getPageName creates.
        viewModel.loadRepairCategoryNames()
    }

    private fun reportPageView() {
        // Scoped to hostActivity, so the condition and names live in the view model instance held
        // for the activity rather than in this fragment.
        viewModel = ViewModelProviders.of(hostActivity).get(IssueCategoryViewModel::class.java)
        viewModel.repairCategoryNames.observe(viewLifecycleOwner, Observer<List<String>> {
            updateConditionList(it)
            onConditionsChanged(it)
        })
    }


    private fun getPageName() {
        tv_step_num.text = getString(R.string.polling_step_info, stepNum)
        tv_step_name.text = getString(R.string.polling_mark_condition)

        val nameList = mutableListOf<String>()
        adapter = IssueConditionAdapter(nameList)
        rv_list.layoutManager = LinearLayoutManager(hostActivity)

        rv_list.adapter = adapter
        rv_list.addItemDecoration(DividerItemDecoration(hostActivity).apply { enableLastDivider() })

        // A tap both selects the item and advances to the next step; there is no separate confirm.
        adapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            if (ClickThrottle.isFastClick()) {
                return@OnItemClickListener
            }
            this.adapter.setSelectedPosition(position)

            // Stores the list index, not the name, so it only stays meaningful while the list
            // order is unchanged.
            viewModel.condition = position
            markPageStart()
        })

        btn_next_step.setOnClickListener {
            markPageStart()
        }

    }

    private fun updateConditionList(conditions: List<String>?) {
        // A null list means there are no conditions: the list card is hidden, the next button is
        // shown and condition is set to -1 to mark that nothing was chosen.
        if (conditions == null) {
            btn_next_step.visibility = View.VISIBLE
            cv_condition.visibility = View.GONE
            tv_step_name.text = getString(R.string.polling_no_condition_hint)

            viewModel.condition = -1
        } else {
            adapter.setList(conditions)
        }
    }

    private fun onConditionsChanged(conditions: List<String>?) {
        // Restores an earlier choice only when there are at least two names; a null condition also
        // leaves nothing selected.
        if (conditions == null || conditions.size <= 1) {
            return
        }
        // 回调时回显
        viewModel.condition?.let { adapter.setSelectedPosition(it) }
    }

    // The cast means this fragment only works inside IssueDispatchActivity; any other host throws
    // ClassCastException.
    private fun markPageStart() {
        (hostActivity as IssueDispatchActivity).showDescStep()
    }
}
