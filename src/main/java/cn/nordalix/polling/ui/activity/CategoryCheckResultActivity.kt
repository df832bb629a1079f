/*
 * Shows the stored check result for one category of a polling task and lets the user record a new
 * result for it. The activity acts as the CategoryDetailView of a CategoryPresenterImpl. onCreate
 * builds the binding, resolves the category and its parent through the presenter, then wires the
 * views. onStart and taps in the side list both go through showCategory, which reads the saved
 * result, sets the state display and asks the presenter for the score total and attachments. The
 * callbacks showScoreTotal and showAttachments fill that data in, and showScoreTotal reads the
 * state that showCheckState left in binding.status.
 */
package cn.nordalix.polling.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizbase.entity.ShowDescAndPhotoInfo
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask
import cn.nordalix.polling.R
import cn.nordalix.polling.category.CategoryDetailView
import cn.nordalix.polling.category.CategoryPresenter
import cn.nordalix.polling.category.CategoryPresenterImpl
import cn.nordalix.polling.databinding.IssueScoreBinding
import cn.nordalix.polling.entity.bo.score.notmeasure.CategoryScoreTotalBO
import cn.nordalix.polling.entity.bo.task.TaskInfoBO
import cn.nordalix.widget.activity.LegacyTitleActivity
import cn.nordalix.widget.recyclerview.DividerItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.text.DecimalFormat
import java.util.ArrayList

class CategoryCheckResultActivity : LegacyTitleActivity(), CategoryDetailView {

    companion object {
        /**
         * Builds the launch intent. The extra keys must match the ones read by the taskInfo lazy
         * and by loadCategories, and taskInfo is read back with getSerializableExtra.
         */
        fun start(context: Context, taskInfo: TaskInfoBO, categoryKey: String) {
            val intent = Intent(context, CategoryCheckResultActivity::class.java)
            intent.putExtra("TASK_INFO", taskInfo)
            intent.putExtra("CATEGORY_KEY", categoryKey)
            context.startActivity(intent)
        }
    }

    /**
     * Set in loadCategories. Any use before that, including the task lazy below, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: CategoryPresenter

    private lateinit var binding: IssueScoreBinding

    private val taskInfo: TaskInfoBO by lazy { intent.getSerializableExtra("TASK_INFO") as TaskInfoBO }

    /**
     * Resolved on first access through the presenter. The !! throws if no task exists for the id.
     */
    private val task: PollingTask by lazy { presenter.getTask(taskInfo.taskId)!! }

    private lateinit var fatherCategory: Category

    private var confirmDialog: AlertDialog? = null

    /**
     * Starts as the category named in the launch intent and is replaced by showCategory each time
     * another sibling is shown.
     */
    private lateinit var category: Category

    private lateinit var attachmentAdapter: AttachmentAdapter

    override fun isStatisticsDisabled(): Boolean = false

    /**
     * Must run before initViews, because initViews reads presenter, category and fatherCategory.
     * The parent is looked up by the child's father_key, so its children list is the sibling list
     * shown on the left.
     */
    private fun loadCategories() {
        presenter = CategoryPresenterImpl(this)
        val categoryKey = intent.getStringExtra("CATEGORY_KEY")
        category = presenter.getCategoryByKey(categoryKey ?: "")
        fatherCategory = presenter.getCategoryByKey(category.father_key)
    }

    private fun initViews() {
        setToolbarTitleText(fatherCategory.name)
        //设置 button
        if (!presenter.canCheck(task, category.key, taskInfo.roleList)) {
            binding.llOper.visibility = View.GONE
        }

        // 设置分类列表
        binding.rvCategory.layoutManager = LinearLayoutManager(this)
        // The navigation adapter highlights the row whose key equals the key it holds. A click
        // first moves the highlight, then shows that category.
        val categoryNavigationAdapter = CategoryNavAdapter(category.key, fatherCategory.children)
        binding.rvCategory.adapter = categoryNavigationAdapter
        categoryNavigationAdapter.setOnItemClickListener { _, _, position ->
            val clickedCategory = categoryNavigationAdapter.getItem(position)
            categoryNavigationAdapter.setCurrentCategoryKey(clickedCategory.key)
            showCategory(clickedCategory)
        }
        // 操作
        binding.tvCategory.setOnClickListener { _ ->
            submitReduceScore()
        }
        binding.tvCount.setOnClickListener { _ ->
            submitFullMarkScore()
        }
        binding.tvSuggestion.setOnClickListener { _ ->
            openAddIssueActivity()
        }
        binding.tvAction.setOnClickListener { _ ->
            showCheckOptionDialog()
        }
        binding.cardPhoto.setOnClickListener {
            IssueListActivity.start(activityContext, taskInfo.taskId, category.key)
        }
        binding.cardAttach.setOnClickListener {
            val intent = Intent(activityContext, CategoryScoreActivity::class.java)
            intent.putExtra("TASK_ID", taskInfo.taskId)
            intent.putExtra("CATEGORY_KEY", category.key)
            startActivity(intent)
        }
        binding.cardAttach.setOnLongClickListener {
            CategoryScoreRuleActivity.start(activityContext as Activity, category.key)
            true
        }
        // Starts empty. Rows arrive later through showAttachments.
        attachmentAdapter = AttachmentAdapter(ArrayList())
        // Only iv_photo is registered as a child view, in convert, so this fires for photo taps.
        // Position is the adapter index, and the path list keeps adapter order, so the gallery
        // opens at the tapped item. For example, tapping row 2 of three attachments sends POSITION
        // 2 with all three paths.
        attachmentAdapter.setOnItemChildClickListener { adapter, view, position ->
            val descAndPhotoInfoList = attachmentAdapter.data
            val photoList = descAndPhotoInfoList.map { it.photoPath }.toList()
            val extras = Bundle()
            extras.putBoolean("NEED_NETWORK", false)
            extras.putInt("POSITION", position)
            extras.putStringArrayList("PATH", ArrayList(photoList))
            val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/photo/activity/photo_gallery")
            postcard.with(extras)
            postcard.navigation(activityContext)
        }
        binding.rvAttachment.adapter = attachmentAdapter
        binding.rvAttachment.layoutManager = LinearLayoutManager(this)
    }

    private fun showCheckOptionDialog() {
        // Option order fixes the dispatch below: position 0 records the full-mark status 1,
        // position 1 opens the add-issue screen, and position 2 does nothing.
        val options = mutableListOf(getString(R.string.polling_get_full_mark), getString(R.string.polling_reduce), getString(R.string.cancel))
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.polling_confirm_re_check)
        val optionsList = RecyclerView(this)
        val adapter = SimpleTextAdapter(android.R.layout.simple_list_item_1, options)
        optionsList.adapter = adapter
        optionsList.layoutManager = LinearLayoutManager(activityContext)
        optionsList.addItemDecoration(
            DividerItemDecoration(
                activityContext,
                DividerItemDecoration.defaultOrientation
            )
        )
        adapter.setOnItemClickListener { _, _, position ->
            when (position) {
                0 -> submitFullMarkScore()
                1 -> openAddIssueActivity()
                else -> {

                }
            }
            // The dialog is dismissed after any choice, including the cancel row.
            confirmDialog?.dismiss()
        }
        builder.setView(optionsList)
        confirmDialog = builder.create()
        confirmDialog?.show()
    }

    private fun submitFullMarkScore() {
        // Status 1 is the value showCheckState paints as full mark and for which it loads a score
        // total.
        presenter.checkCategory(taskInfo.taskId, category, 1)
    }

    private fun submitReduceScore() {
        // Records status 0. showCheckState treats that value as the no-need-check state and shows
        // "-" as the score.
        presenter.checkCategory(taskInfo.taskId, category, 0)
    }

    private fun openAddIssueActivity() {
        // Request code 106 is matched in onActivityResult.
        AddIssueActivity.start(activityContext as Activity, taskInfo, category.key, 106)
    }

    override fun showAttachments(infos: List<ShowDescAndPhotoInfo>) {
        attachmentAdapter.setList(infos)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 11 from the add-issue screen records status 2. Any other result, such
        // as a back press, leaves the stored result unchanged.
        if (requestCode == 106) {
            if (resultCode == 11) {
                presenter.checkCategory(taskInfo.taskId, category, 2)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated detached and then set as the content view. This must happen
        // before loadCategories and initViews, because both touch binding fields.
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.polling_activity_category_check_result, null, false)
        setContentView(binding.root)
        loadCategories()
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onEvent()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning from the issue list, score or add-issue screens
        // refreshes the state, score and attachments of the current category.
        showCategory(category)
    }

    /**
     * Stores the state in binding.status for the layout and for showScoreTotal. Then it picks the
     * hint text and score colour: -1 when no result exists, and 0, 1 or 2 from the stored result.
     * Any other value keeps the previous text and colour.
     */
    private fun showCheckState(state: Int) {
        binding.status = state
        when(state) {
            -1 -> {
                binding.tvHit.text = getString(R.string.polling_hit_not_check)
                binding.tvScore.setTextColor(resources.getColor(R.color.polling_check_state_not_check))
            }
            0 -> {
                binding.tvHit.text = getString(R.string.polling_hit_no_need_check)
                binding.tvScore.setTextColor(resources.getColor(R.color.polling_check_state_no_need_check))
            }
            1 -> {
                binding.tvHit.text = getString(R.string.polling_hit_full_mark)
                binding.tvScore.setTextColor(resources.getColor(R.color.polling_check_state_pass))
            }
            2 -> {
                // Status 2 first shows a loading hint. showScoreTotal then replaces it with the
                // reduce-score text once a total is available.
                binding.tvHit.text = getString(R.string.loading)
                binding.tvScore.setTextColor(resources.getColor(R.color.polling_check_state_not_pass))
            }

        }
        // A score total is requested only for states 1 and 2. Every other state clears the score
        // to "-" straight away.
        if (state == 1 || state == 2) {
            presenter.loadScoreTotal(task.id, category)
        } else {
            showScoreTotal(null)
        }
    }

    /**
     * A null total shows "-". Otherwise the real score is formatted with two decimals, so 7.5
     * becomes "7.50" and 12 becomes "12.00".
     */
    override fun showScoreTotal(scoreTotal: CategoryScoreTotalBO?) {
        if (scoreTotal == null) {
            binding.tvScore.text = "-"
        }else {
            val decimalFormat = DecimalFormat("#0.00")
            binding.tvScore.text = decimalFormat.format(scoreTotal.realScore)
            // The reduced amount is shown only when the last state set by showCheckState is 2.
            // This relies on showCheckState running before the total arrives.
            if (binding.status == 2) {
                val s = decimalFormat.format(scoreTotal.reduceScore)
                binding.tvHit.text = getString(R.string.polling_hit_reduce_score, s)
            }
        }
    }

    override fun showCategory(category: Category) {
        this.category = category
        // 滚动列表，让显示的分类在列表顶部
        val index = fatherCategory.children.indexOf(category)
        if (index >= 0) {
            (binding.rvCategory.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
        }
        // A missing result is shown as state -1. Otherwise the stored status picks the display.
        val checkResult = presenter.getCheckResult(taskInfo.taskId, category.key)
        if (checkResult == null) {
            showCheckState(-1)
        } else {
            showCheckState(checkResult.status)
        }

        if (!TextUtils.isEmpty(category.desc)) {
            binding.tvMainDesc.visibility = View.VISIBLE
            binding.tvMainDesc.text = category.desc
        } else {
            binding.tvMainDesc.visibility = View.GONE
        }


        // Attachments are requested last. The list is refilled through showAttachments.
        presenter.loadAttachments(category.key)
    }


    inner class AttachmentAdapter(list: MutableList<ShowDescAndPhotoInfo>) : BaseQuickAdapter<ShowDescAndPhotoInfo, BaseViewHolder>(R.layout.polling_item_category_attachment, list) {
        /**
         * Rows are reused, so each branch sets both visibility and image. This keeps stale text or
         * photos from an earlier item out of a recycled row.
         */
        override fun convert(holder: BaseViewHolder, item: ShowDescAndPhotoInfo) {
            if (!TextUtils.isEmpty(item.desc)) {
                holder.setText(R.id.tv_desc, item.desc)
                holder.setGone(R.id.tv_desc, false)
            } else {
                holder.setGone(R.id.tv_desc, true)
            }

            if (item.isHasPhoto) {
                val imageView = holder.getView<View>(R.id.iv_photo) as ImageView
                // Registering iv_photo as a child-click view is what lets the click listener set
                // in initViews receive photo taps.
                addChildClickViewIds(R.id.iv_photo)
                ImageLoader.loadFilePath(activityContext, item.photoPath, imageView)
            } else {
                (holder.getView<View>(R.id.iv_photo) as ImageView).setImageDrawable(null)
            }

        }
    }

    /**
     * Holds the key of the highlighted category. Rows compare their own key with it on every bind.
     */
    inner class CategoryNavAdapter(private var currentCategoryKey: String, list: MutableList<Category>) : BaseQuickAdapter<Category, BaseViewHolder>(R.layout.polling_item_left_category_navigation, list) {

        override fun convert(holder: BaseViewHolder, category: Category) {
            val tvName = holder.getView<TextView>(R.id.tv_name)
            tvName.text = category.name
            // The selected row gets the navigation marker and the widget background. All other
            // rows use the window background and secondary text colour.
            if (category.key == currentCategoryKey) {
                holder.setVisible(R.id.view_navigation, true)
                tvName.setBackgroundColor(activityContext.resources.getColor(R.color.theme_widget_background))
                tvName.setTextColor(activityContext.resources.getColor(R.color.primary_text_color))
            } else {
                holder.setVisible(R.id.view_navigation, false)
                tvName.setBackgroundColor(activityContext.resources.getColor(R.color.theme_window_background))
                tvName.setTextColor(activityContext.resources.getColor(R.color.second_text_color))
            }
        }


        /**
         * Rebinds every row, so the highlight moves from the old category to the new one in a
         * single pass.
         */
        fun setCurrentCategoryKey(categoryKey: String) {
            this.currentCategoryKey = categoryKey
            notifyDataSetChanged()
        }
    }

    /**
     * Binds plain strings into android.R.layout.simple_list_item_1, whose text view is
     * android.R.id.text1, and centres the text. The option dialog uses it for its choices.
     */
    class SimpleTextAdapter(layoutResId: Int, data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
        override fun convert(holder: BaseViewHolder, item: String) {
            val textView = holder.getView<View>(android.R.id.text1) as TextView
            textView.text = item
            textView.gravity = Gravity.CENTER
        }
    }
}
