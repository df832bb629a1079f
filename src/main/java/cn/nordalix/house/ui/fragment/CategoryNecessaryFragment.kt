/*
 * Shows the required check-item logs for the task and area held in the host activity's shared
 * ApartmentViewModel, and lets the user record items through the presenter. Items are saved with
 * status 1 after a confirmation dialog, either one at a time or as a multi-selection. Items can
 * also be saved with status 2 when the issue screen returns result 11. onCreateView inflates the
 * layout once, then runs initData before initViews so the presenter, task and area exist before
 * any listener or refresh can use them. refresh reloads the whole list from the presenter on
 * resume, when the presenter calls back, and after a matching issue result.
 */
package cn.nordalix.house.ui.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.common.CheckItem
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.house.R
import cn.nordalix.house.biz.viewmodel.ApartmentViewModel
import cn.nordalix.house.domain.vo.CategoryNecessaryLogVO
import cn.nordalix.house.necessarylog.presenter.CategoryNecessaryLogPresenter
import cn.nordalix.house.necessarylog.presenter.CategoryNecessaryLogPresenterImpl
import cn.nordalix.house.necessarylog.presenter.RefreshCallback
import cn.nordalix.house.ui.activity.CategoryNecessaryLogActivity
import cn.nordalix.house.ui.activity.issue.IssueAddActivity
import cn.nordalix.house.ui.adapter.CategoryNecessaryLogAdapter
import cn.nordalix.widget.fragment.BaseFragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener

/**
 * Acts as its own RefreshCallback, so the presenter created in initData can ask it to reload after
 * saving.
 */
class CategoryNecessaryFragment : BaseFragment(), BaseFragment.PageEventCallback, RefreshCallback {
    /**
     * Cached across onCreateView calls, so the layout is inflated and initialised only on the
     * first call.
     */
    private var rootView: View? = null
    lateinit var presenter: CategoryNecessaryLogPresenter
    private lateinit var viewModel: ApartmentViewModel
    private lateinit var area: Area
    private lateinit var task: HouseTask
    private lateinit var adapter: CategoryNecessaryLogAdapter
    /**
     * Item whose issue screen was launched last, kept so onActivityResult knows what to save.
     */
    private var checkItem: CheckItem? = null
    /**
     * Toggled by SelectMoreClickListener; it starts as NORMAL, so the adapter begins
     * non-selectable.
     */
    private var mode: Model = Model.NORMAL

    private fun initViews() {
        val list = mutableListOf<CategoryNecessaryLogVO>()
        // The adapter starts empty and is filled by the first refresh in onResume.
        adapter = CategoryNecessaryLogAdapter(list, mode == Model.SELECT)
        adapter.addChildClickViewIds(R.id.tv_check_with_no_problem, R.id.tv_check_after_problem, R.id.tv_log_detail)
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val log = adapter.getItem(position) as CategoryNecessaryLogVO
                if (view.id == R.id.tv_check_with_no_problem) {
                    // A single row skips selection and goes straight to the same dialog as the
                    // batch button, with a one-item list.
                    showConfirmDialog(listOf(log.checkItem))
                } else if (view.id == R.id.tv_check_after_problem) {
                    // 106 is the request code handled in onActivityResult
                    IssueAddActivity.startWithCheckItem(hostActivity, task.task_id, area.id, log.checkItem.key, 106)
                    // Set after the launch, and not cleared once onActivityResult has used it.
                    checkItem = log.checkItem
                } else if (view.id == R.id.tv_log_detail) {
                    val vo = this@CategoryNecessaryFragment.adapter.getItem(position) as CategoryNecessaryLogVO?
                    if (vo != null) {
                        // The !! throws if the fragment is detached when the row is tapped.
                        CategoryNecessaryLogActivity.launch(context!!, vo.log.pkey)
                    }
                }
            }
        })
        rootView?.findViewById<RecyclerView>(R.id.rv_list)?.apply {
            this.adapter = this@CategoryNecessaryFragment.adapter
            layoutManager = LinearLayoutManager(hostActivity)
            addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        }
        rootView?.findViewById<TextView>(R.id.tv_select_more)?.apply {
            setOnClickListener(SelectMoreClickListener(this, this@CategoryNecessaryFragment))
        }
        rootView?.findViewById<TextView>(R.id.tv_select_all)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                adapter.selectUnchecked()
            }
        })
        rootView?.findViewById<Button>(R.id.btn_check_no_problem)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Rows are matched by log pkey, so only selected rows still in the current data
                // are included; with no selection the dialog still opens with an empty list.
                val pkeys = adapter.selectedPkeysList
                val log = adapter.data.filter { pkeys.contains(it.log.pkey) }
                val checkItemList = arrayListOf<CheckItem>()
                for (checkLog in log) {
                    checkItemList.add(checkLog.checkItem)
                }
                showConfirmDialog(checkItemList)
            }
        })
    }

    private fun showConfirmDialog(list: List<CheckItem>) {
        val builder = AlertDialog.Builder(hostActivity).apply {
            setTitle(R.string.hint)
            setMessage(R.string.building_hint_category_must_check_finish)
            setPositiveButton(R.string.ok, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    // The list captured when the dialog was built is saved in one call with status
                    // 1, and the presenter reports back through onCompleted.
                    presenter.saveCheckItems(task.task_id, area.id, list, 1)
                    dialog!!.dismiss()
                }
            })
            // One shared listener instance serves every dialog's cancel button because it holds no
            // state.
            setNegativeButton(R.string.cancel, DismissClickListener.instance)
        }
        builder.show()
    }

    private class SelectMoreClickListener(
            private val textView: TextView,
            private val fragment: CategoryNecessaryFragment) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Each tap flips the mode and shows or hides the select-all and batch buttons to
            // match.
            if (fragment.mode == Model.SELECT) {
                textView.text = textView.resources.getString(R.string.house_select_more)
                fragment.rootView?.findViewById<TextView>(R.id.tv_select_all)?.visibility = View.GONE
                fragment.rootView?.findViewById<Button>(R.id.btn_check_no_problem)?.visibility = View.GONE
                fragment.mode = Model.NORMAL
                fragment.adapter.setSelectable(false)
                // Leaving select mode drops the selection, so stale picks can't reach a later
                // batch save.
                fragment.adapter.clearSelection()
            } else if (fragment.mode == Model.NORMAL) {
                textView.text = textView.resources.getString(R.string.house_select_more_cancel)
                fragment.rootView?.findViewById<TextView>(R.id.tv_select_all)?.visibility = View.VISIBLE
                fragment.rootView?.findViewById<Button>(R.id.btn_check_no_problem)?.visibility = View.VISIBLE
                fragment.mode = Model.SELECT
                fragment.adapter.setSelectable(true)
                // Redraws every row so each one can show its selection control.
                fragment.adapter.notifyDataSetChanged()
            }
        }
    }

    private class DismissClickListener private constructor() : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog!!.dismiss()
        }

        companion object {

            val instance = DismissClickListener()
        }
    }

    /**
     * Called by the presenter after saveCheckItems, so the list reflects the saved state.
     */
    override fun onCompleted() {
        refresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only acts for request 106 with result 11 and a remembered item, saving it with status 2
        // and reloading at once.
        if (requestCode == 106) {
            if (resultCode == 11) {
                if (checkItem != null) {
                    presenter.saveCheckItem(task.task_id, area.id, checkItem!!, 2)
                    refresh()
                }
            }
        }
    }

    private fun initData() {
        presenter = CategoryNecessaryLogPresenterImpl(this)
        viewModel = ViewModelProviders.of(hostActivity).get(ApartmentViewModel::class.java)
        task = viewModel.task
        area = viewModel.area
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.house_fragment_category_necessary, container, false)
            // initData must run first, since the adapter's listeners and refresh use the
            // presenter, task and area it sets.
            initData()
            initViews()
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including the first one, which fills the initially empty
        // adapter.
        refresh()
    }

    override fun refresh() {
        val list = presenter.loadNecessaryLogs(task, area)
        // Replaces the adapter's whole data set, while the pkey-based selection state kept by the
        // adapter is left as it is.
        adapter.setList(list)
    }

    internal enum class Model {
        NORMAL,
        SELECT
    }
}
