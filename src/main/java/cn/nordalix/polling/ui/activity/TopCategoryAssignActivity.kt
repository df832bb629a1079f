/*
 * Lets the user enable each top-level category of a polling task and pick its checkers, then
 * uploads the result. onCreate creates the presenter, which supplies the task and its top
 * categories, and initViews copies them into the categories list that also backs the adapter.
 * Tapping the checker text of an enabled row stores selectedIndex and opens a person selector with
 * request code 104. onActivityResult writes the returned ids into that row. Save serializes every
 * category to JSON and reports it over HTTP, closing on success and offering a retry on failure.
 */
package cn.nordalix.polling.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask
import cn.nordalix.bizcore.entity.biz.SelectPersonTagInfo
import cn.nordalix.polling.R
import cn.nordalix.polling.biz.sync.api.PollingHttpService
import cn.nordalix.polling.category.TaskPresenterHost
import cn.nordalix.polling.category.TaskTopCategoryPresenter
import cn.nordalix.polling.category.TaskTopCategoryView
import cn.nordalix.polling.entity.bo.upload.UploadTopCategoryAssign
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.LegacyTitleActivity
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson

import common.base.constant.BizConstant
import common.base.util.log.Logger
import common.ui.dialog.listener.ConfirmDialogListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.polling_activity_top_category_assign.*

class TopCategoryAssignActivity : LegacyTitleActivity(), TaskPresenterHost {

    lateinit var mPresenter: TaskTopCategoryView
    // Resolved on first use in initViews, after onCreate has assigned mPresenter; touching it
    // earlier would hit the uninitialized lateinit. The !! throws if the presenter finds no task,
    // for example when the extra is missing and the default LONG_INVALID_NUMBER is looked up.
    private val mTask: PollingTask by lazy {
        mPresenter.getTask(intent.getLongExtra("TASK_ID", BizConstant.LONG_INVALID_NUMBER))!!
    }
    private lateinit var mListAdapter: TopCategoryAdapter
    // Row whose selector is open; kept in a field because the picked ids arrive later in
    // onActivityResult, not in the click callback.
    private var selectedIndex: Int = 0

    // The same list instance is handed to the adapter, so edits from the switch listener and
    // setCheckers are both what is shown and what submitAssignments uploads.
    private val categories = ArrayList<IssueCategory>()

    companion object Launcher {
        // Puts the task id under "TASK_ID", the key mTask reads back.
        fun start(activity: Activity, taskId: Long) {
            val intent = Intent(activity, TopCategoryAssignActivity::class.java)
            intent.putExtra("TASK_ID", taskId)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.polling_activity_top_category_assign)
        mPresenter = TaskTopCategoryPresenter(this)
        initViews()
    }

    private fun initViews() {
        val title = mTask.name
        setToolbarTitleText(title)

        // A non-null status becomes level, otherwise the IssueCategory default stays; the checker
        // string is split on commas with empty pieces dropped, so "u1,,u2" gives [u1, u2].
        val list = mPresenter.getTopCategories(mTask.id)
        for (item in list) {
            val category = IssueCategory(item.key, item.name)
            if (item.status != null) {
                category.level = item.status
            }
            if (!TextUtils.isEmpty(item.checker)) {
                category.items.addAll(item.checker.split(",").filter { !TextUtils.isEmpty(it) })
            }
            categories.add(category)
        }

        // Built in code and added as the adapter header, above the category rows.
        val header = TextView(this.activityContext)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, 10, 0, 10)
        header.layoutParams = layoutParams
        header.gravity = Gravity.CENTER
        header.setText(R.string.polling_top_category_assign_setting)
        header.setTextColor(header.resources.getColor(R.color.second_text_color))
        header.setTextSize(TypedValue.COMPLEX_UNIT_PX, header.resources.getDimension(R.dimen.base_text_size_20))

        val adapter = TopCategoryAdapter(categories)
        adapter.addHeaderView(header)
        adapter.addChildClickViewIds(R.id.tv_selected_person)
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tv_selected_person -> {
                    val category = categories[position]
                    // Only rows whose switch is on (level 1) open the selector; taps on disabled
                    // rows do nothing.
                    if (category.level == 1) {
                        openCheckerSelector(position)
                    }
                }
            }
        }
        mListAdapter = adapter
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = mListAdapter

        btn_save.setOnClickListener {
            submitAssignments()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed selections leave the current checkers unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            104 -> {
                // Expects the selector to return extras; a missing USER_IDS falls back to an empty
                // string, which clears the row's checkers.
                val extra = data!!.extras!!
                val userIds = extra.getString("USER_IDS", "")
                setCheckers(selectedIndex, userIds)
            }
        }
    }

    // Replaces rather than merges the checker list, then setData redraws just that row. An empty
    // userIds string gives an empty list, so the row falls back to "please select".
    private fun setCheckers(index: Int, userIds: String) {
        val category = categories[index]
        category.items.clear()
        category.items.addAll(userIds.split(",").filter { !TextUtils.isEmpty(it) })

        mListAdapter.setData(index, category)
    }

    private fun openCheckerSelector(index: Int) {
        selectedIndex = index

        val selectConditions = ArrayList<SelectPersonTagInfo>()
        val teamIds = ArrayList<String>()
        // The task id is sent as the single team id in the selector's filter condition.
        teamIds.add(mTask.id.toString())
        selectConditions.add(SelectPersonTagInfo("", teamIds))

        val bundle = Bundle()
        // Current checkers are passed in, comma joined, so the selector can start with them
        // chosen; request code 104 routes the answer to onActivityResult.
        bundle.putString("USER_IDS", TextUtils.join(",", categories[index].items))
        bundle.putBoolean("IS_MULTIPLE", true)
        bundle.putString("NAME", this.getString(R.string.polling_checker))
        bundle.putString("PATH", "/polling/service/select_checker")
        bundle.putSerializable("LIST", selectConditions)
        ARouter.getInstance().build("/publicui/activity/select_person").with(bundle).navigation(activityContext as Activity, 104)
    }

    inner class TopCategoryAdapter(data: MutableList<IssueCategory>) : BaseQuickAdapter<IssueCategory, BaseViewHolder>(R.layout.polling_item_top_category_assign, data) {

        /**
         * The new listener is installed before isChecked is set, so a state change caused by
         * rebinding a recycled row reaches this item's listener rather than the one left from the
         * previous item.
         */
        override fun convert(holder: BaseViewHolder, item: IssueCategory) {
            holder.setText(R.id.tv_name, item.name)
            val scSelect = holder.getView<SwitchCompat>(R.id.sc_select)
            val tvCheckerName = holder.getView<TextView>(R.id.tv_selected_person)

            scSelect.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    item.level = 1
                } else {
                    item.level = 0
                    item.items.clear()
                }
                updateSelectionState(tvCheckerName, isChecked)
            }
            scSelect.isChecked = item.level == 1

            // Shows the count of chosen checkers, for example 2 for [u1, u2], or the prompt when
            // none are chosen.
            if (item.items.isEmpty()) {
                holder.setText(R.id.tv_selected_person, R.string.please_select)
            } else {
                holder.setText(R.id.tv_selected_person, this@TopCategoryAssignActivity.getString(R.string.polling_selected_n_person, item.items.size))
            }
            // Runs after the text is set because for a switched-off row it overwrites that text
            // with the prompt.
            updateSelectionState(tvCheckerName, scSelect.isChecked)
        }

        private fun updateSelectionState(textView: TextView, isSelected:Boolean) {
            if(isSelected) {
                textView.setTextColor(this@TopCategoryAssignActivity.resources.getColor(R.color.primary_text_color))
            } else {
                textView.setText(R.string.please_select)
                textView.setTextColor(this@TopCategoryAssignActivity.resources.getColor(R.color.second_text_color))
            }
        }
    }

    // Asks for confirmation first; only the positive button calls the superclass to actually
    // leave, while cancel just closes the dialog.
    override fun onBackPressed() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(R.string.polling_hint_top_category_assign_not_finished)
        builder.setTitle(R.string.hint)
        builder.setPositiveButton(R.string.ok) { _, _ ->
            super@TopCategoryAssignActivity.onBackPressed()
        }
        builder.setNegativeButton(R.string.cancel, DismissClickListener)
        builder.show()
    }

    private fun submitAssignments() {
        // Stops before the loading dialog is shown, so no dialog is left open when there is no
        // network.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            AlertDialogs.showNoNetworkDialog(this)
            return
        }
        LoadingDialog.getInstance().show(this)
        val assignments = ArrayList<UploadTopCategoryAssign>(categories.size)
        // Every category is sent, enabled or not: level 1 with [u1, u2] becomes status 1 and
        // checker "u1,u2".
        for (category in categories) {
            val assignment = UploadTopCategoryAssign()
            assignment.categoryKey = category.categoryKey
            assignment.status = category.level
            assignment.checker = TextUtils.join(",", category.items)
            assignments.add(assignment)
        }
        val gson = Gson()
        val content = gson.toJson(assignments)
        Logger.debug("report top category assign:$content")
        // The request runs on the io scheduler passed in, and its result is delivered on the main
        // thread so the UI calls below are allowed.
        PollingHttpService.getInstance().reportTopCategoryAssign(mTask.id, content, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ToastUtil.showToast(activityContext, R.string.save_success)
                    finish()
                    LoadingDialog.getInstance().dismiss()
                }, { throwable ->
                    val e = BizExceptionHelper.toBizException(throwable, "P21")
                    BizExceptionHelper.showExceptionDialog(activityContext as Activity, e, object : ConfirmDialogListener {
                        override fun onConfirm(dialog: DialogInterface?) {
                            submitAssignments()
                        }

                        override fun onCancel(dialog: DialogInterface?) {
                            dialog?.dismiss()
                        }

                    })
                    LoadingDialog.getInstance().dismiss()
                })
    }

    // Keeps statistics enabled for this screen.
    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    // Shared negative-button handler that only closes the dialog.
    private object DismissClickListener: DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
