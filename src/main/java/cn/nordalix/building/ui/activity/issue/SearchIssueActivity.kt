/*
 * Implements a search screen for building issues. It reads a project id, task ids and a starting
 * vertical position from the launching intent, then builds the presenter's search cache. Each text
 * change splits the input into keywords and asks the presenter to search within the chosen target
 * type. Results return through showResult, which caps the list and adds a footer hint. On first
 * layout the search bar animates from the launcher's position into place; back runs the reverse
 * animation and finishes the activity only when the fade ends.
 */
package cn.nordalix.building.ui.activity.issue

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue
import cn.nordalix.building.R
import cn.nordalix.building.biz.helper.IssueFilterHelper
import cn.nordalix.building.biz.presenter.issue.SearchIssueContract
import cn.nordalix.building.biz.presenter.issue.SearchIssuePresenter
import cn.nordalix.building.biz.presenter.issue.SearchIssueView
import cn.nordalix.building.domain.biz.issue.SearchIssueResult
import cn.nordalix.building.ui.adapter.SearchIssueTileAdapter
import cn.nordalix.widget.activity.BaseTitleActivity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import common.base.constant.BizConstant
import common.base.util.display.DensityUtil
import common.base.util.keyboard.KeyboardUtils

import java.util.Collections

import kotlinx.android.synthetic.main.building_activity_search_issue.*

class SearchIssueActivity : BaseTitleActivity(), SearchIssueView {

    companion object {

        /**
         * Key of the float extra that getSearchBarY reads as the starting screen Y, falling back
         * to et_text.y when the extra is absent.
         */
        val screenYKey = "SEARCH_VIEW_SCREEN_Y"

        /**
         * The slideOffset argument is stored under screenYKey and later read as a screen Y
         * position; it is unrelated to the slideOffset field below.
         */
        fun start(
            activity: Activity,
            projectId: Long,
            taskIds: List<Long>,
            slideOffset: Float
        ) {
            val intent = Intent(activity, SearchIssueActivity::class.java)
            intent.putExtra("PROJECT_ID", projectId)
            intent.putExtra("TASK_ID", taskIds.toLongArray())
            intent.putExtra(screenYKey, slideOffset)
            // Request code 13 is the same code onActivityResult checks before re-running a search.
            activity.startActivityForResult(intent, 13)
        }

    }

    // index becomes targetType and is passed straight to the presenter's search.
    private class SearchTarget(val index: Int, val name: String)

    lateinit var mPresenter: SearchIssueContract
    private lateinit var adapter: SearchIssueTileAdapter

    private val projectId: Long by lazy {
        intent.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
    }
    private val taskIds: List<Long> by lazy {
        // A missing extra gives an empty list rather than null.
        intent.getLongArrayExtra("TASK_ID")?.toList() ?: emptyList()
    }

    // Starts at 0, matching the index of the first entry in searchTargetData.
    private var targetType: Int = 0

    // Caps displayed results; for example, 73 matches show the first 50 plus a footer hint naming
    // 50.
    private val maxResultCount: Int = 50
    private val animationDuration = 500L
    // Final x, in raw pixels, of the target selector after sliding in, and the start x when
    // sliding out.
    private val slideOffset = 10F
    // Lazy because dp-to-px conversion needs the activity as a context; this 5dp margin is used on
    // every side by default.
    private val ET_TEXT_DEFAULT_MARGIN_PX: Int by lazy { DensityUtil.dp2px(this, 5F) }
    // The 90dp left margin leaves room for the target selector to the left of the text field.
    private val ET_TEXT_SHOW_LEFT_MARGIN_PX: Int by lazy { DensityUtil.dp2px(this, 90F) }

    private val searchTargetData: MutableList<SearchTarget> by lazy {
        mutableListOf(
            SearchTarget(0, getString(R.string.all)),
            SearchTarget(1, getString(R.string.area)),
            SearchTarget(2, getString(R.string.check_item)),
            SearchTarget(3, getString(R.string.corrective_person)),
            SearchTarget(4, getString(R.string.describe))
        )
    }

    // onCreate calls this before initViews, so the presenter exists before any listener can call
    // it.
    private fun initPresenter() {
        mPresenter = SearchIssuePresenter(this)
        // The cache is built for the project from the intent. If the extra is missing, it falls
        // back to BizConstant.LONG_INVALID_NUMBER.
        mPresenter.rebuildSearchIssueCache(projectId)
    }

    private fun initViews() {
        adapter = SearchIssueTileAdapter(ArrayList())
        // Items are cast to BuildingIssue, so the adapter must hold only that type.
        adapter.setOnItemClickListener { adapter, view, position ->
            val issue = adapter.getItem(position) as BuildingIssue
            IssueFilterHelper.openIssueDetail(this, issue)
        }
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_list_hint, null)
        adapter.setEmptyView(emptyView)
        // The empty view stays hidden until the user has typed non-blank text, so an untouched
        // screen shows no "empty" hint.
        adapter.isUseEmpty = false

        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter

        et_text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                // Whitespace-only text counts as empty: any running search is cancelled and the
                // list is cleared.
                if (text.trim().isEmpty()) {
                    mPresenter.cancelSearch()
                    showResult(null)
                    adapter.isUseEmpty = false
                } else {
                    searchIssues(text.toString())
                    adapter.isUseEmpty = true
                }
            }
        })

        tv_search_target.setOnClickListener { showTargetPopup() }

        // Pull-to-refresh cancels any running search, then searches again with the current trimmed
        // text.
        swipe_refresh_layout.setOnRefreshListener {
            mPresenter.cancelSearch()
            searchIssues(et_text.text?.trim().toString())
        }

        et_text.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removing the listener first makes the intro animation run once, after
                    // et_text has its laid-out y and height.
                    et_text.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    animateSearchBarIn()
                }
            }
        )
    }

    // Captures the laid-out y and height, moves the field to the launcher-derived y and the
    // selector off-screen left, then starts four 500 ms animators together.
    private fun animateSearchBarIn() {
        val etTextY = et_text.y
        val etTextHeight = et_text.height

        // 动画开始前更新 y
        et_text.y = getSearchBarY()

        val lpLeft = ll_search_target.x
        // Shifts the selector left by its own width so it slides in from fully out of view.
        ll_search_target.x = lpLeft - ll_search_target.width
        // Resets all margins to the default so the margin animator starts from the same value it
        // assumes.
        et_text.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, etTextHeight).apply {
                setMargins(ET_TEXT_DEFAULT_MARGIN_PX, ET_TEXT_DEFAULT_MARGIN_PX,
                           ET_TEXT_DEFAULT_MARGIN_PX, ET_TEXT_DEFAULT_MARGIN_PX)
            }

        val llAnimatorIn = createTranslationAnimator(ll_search_target.x, slideOffset)
        val etMarginAnimatorIn = createMarginAnimator(ET_TEXT_DEFAULT_MARGIN_PX, ET_TEXT_SHOW_LEFT_MARGIN_PX)
        // Runs from the launcher-derived y back to the y captured before the field was moved.
        val etYAnimatorIn = createYAnimator(et_text.y, etTextY)
        val alphaAnimatorIn = createAlphaAnimator(0F, 1F)

        llAnimatorIn.start()
        etMarginAnimatorIn.start()
        etYAnimatorIn.start()
        alphaAnimatorIn.start()
    }

    // Reverses the intro animation. All four animators share one duration, so finishing on the
    // fade's end also finishes after the others.
    private fun animateSearchBarOut() {
        val llAnimatorOut = createTranslationAnimator(slideOffset, -ll_search_target.width.toFloat())
        val etMarginAnimatorOut = createMarginAnimator(ET_TEXT_SHOW_LEFT_MARGIN_PX, ET_TEXT_DEFAULT_MARGIN_PX)
        val etYAnimatorOut = createYAnimator(et_text.y, getSearchBarY())
        val alphaAnimatorOut = createAlphaAnimator(1F, 0F)
        alphaAnimatorOut.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    finish()
                    // Disables the system exit transition, since the fade has already hidden the
                    // window.
                    overridePendingTransition(0, 0)
                }
            }
        )

        etMarginAnimatorOut.start()
        llAnimatorOut.start()
        etYAnimatorOut.start()
        alphaAnimatorOut.start()
    }

    // Turns the launcher's screen Y into a y inside this content area by subtracting the status
    // bar and action bar heights. Example: screen Y 400, status bar 60, action bar 140 gives 200.
    private fun getSearchBarY(): Float {
        val screenY = intent.getFloatExtra(screenYKey, et_text.y)
        val value = TypedValue()
        theme.resolveAttribute(android.R.attr.actionBarSize, value, true)
        val actionBarHeight = TypedValue.complexToDimensionPixelSize(value.data, resources.displayMetrics)
        return screenY - DensityUtil.getStatusBarHeight(this) - actionBarHeight
    }

    // Builds a new popup and list each time it is opened. The indicator shows the up arrow while
    // the popup is open and the down arrow after dismissal.
    private fun showTargetPopup() {
        iv_indicate.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_black_expand_up))
        val contentView = RecyclerView(this)
        contentView.layoutManager = LinearLayoutManager(this)
        val popup = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Lets a touch outside the popup dismiss it, which also restores the arrow.
        popup.isOutsideTouchable = true
        popup.showAsDropDown(ll_search_target)
        popup.setOnDismissListener {
            iv_indicate.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_black_expand_down))
        }

        // Binds the shared searchTargetData list, so every popup lists the same five targets.
        val targetAdapter = object : BaseQuickAdapter<SearchTarget, BaseViewHolder>(
            R.layout.item_list_only_name, searchTargetData) {

            override fun convert(helper: BaseViewHolder, target: SearchTarget) {
                val tvName = helper.getView<TextView>(R.id.tv_name)
                tvName.text = target.name
                tvName.setTextColor(ContextCompat.getColor(activityContext, R.color.second_text_color))
                tvName.setBackgroundColor(ContextCompat.getColor(activityContext, R.color.theme_widget_background))
            }
        }

        targetAdapter.setOnItemClickListener { adapter, view, position ->
            val target = adapter.getItem(position) as SearchTarget
            tv_search_target.text = target.name
            // targetType is updated before the search call so the new search uses the chosen
            // target.
            targetType = target.index
            // 选择搜索对象后，立即以新的对象进行搜索
            searchIssues(et_text.text?.trim().toString())
            popup.dismiss()
        }

        contentView.adapter = targetAdapter
    }

    private fun searchIssues(text: String) {
        // Splits on single spaces and drops empty pieces; for example, "a  b" gives ["a", "b"].
        val keywords = text.split(" ").filter { it.isNotEmpty() }.toList()
        mPresenter.search(projectId, taskIds, keywords, targetType)
    }

    // Removes any previous footer first, so at most one hint is shown; an empty hint only clears
    // the footer.
    private fun showEmptyHint(hint: String) {
        adapter.removeAllFooterView()
        if (hint.isNotEmpty()) {
            val tvHint = TextView(this)
            tvHint.gravity = Gravity.CENTER
            val lpHint = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // These margins are raw pixels, not dp.
            lpHint.setMargins(5, 10, 5, 10)
            tvHint.layoutParams = lpHint
            tvHint.text = hint

            adapter.addFooterView(tvHint)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 13 with result code 10, 11 or 12 triggers a fresh search.
        if (requestCode == 13 &&
            (resultCode == 10 ||
            resultCode == 11 ||
            resultCode == 12) ) {
            // 重新拉取问题列表
            mPresenter.cancelSearch()
            searchIssues(et_text.text?.trim().toString())
            // Passes the same result code on to whoever launched this screen.
            setResult(resultCode)
        }
    }

    // super is not called; the exit animation's listener finishes the activity instead.
    override fun onBackPressed() {
        animateSearchBarOut()
        KeyboardUtils.hideSoftInput(this, fl_search_bar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.building_activity_search_issue)
        setToolbarTitleRes(R.string.search)
        initPresenter()
        initViews()
    }

    override fun onDestroy() {
        // Cancels any running search before the activity is torn down.
        mPresenter.cancelSearch()
        super.onDestroy()
    }

    // Fades the selector, the text field and the whole window together, so the window fades in on
    // entry and out on exit.
    private fun createAlphaAnimator(fromAlpha: Float, toAlpha: Float): ValueAnimator {
        val alphaAnimator = ValueAnimator.ofFloat(fromAlpha, toAlpha)
        alphaAnimator.addUpdateListener {
            val alpha = it.animatedValue as Float
            ll_search_target.alpha = alpha
            et_text.alpha = alpha
            window.decorView.alpha = alpha
        }
        alphaAnimator.duration = animationDuration
        return alphaAnimator
    }

    // Also sets fl_search_bar's minimum height to y + field height + bottom margin, so the bar
    // keeps enclosing the moving field; for example, y 200, height 120 and margin 14 give 334.
    private fun createYAnimator(fromYPx: Float, toYPx: Float): ValueAnimator {
        val yAnimator = ValueAnimator.ofFloat(fromYPx, toYPx)
        yAnimator.addUpdateListener {
            val y = it.animatedValue as Float
            et_text.y = y
            fl_search_bar.minimumHeight = y.toInt() + et_text.height +
                    (et_text.layoutParams as FrameLayout.LayoutParams).bottomMargin
        }
        yAnimator.duration = animationDuration
        return yAnimator
    }

    // Moves only the target selector's x.
    private fun createTranslationAnimator(fromXPx: Float, toXPx: Float): ValueAnimator {
        val translationAnimator = ValueAnimator.ofFloat(fromXPx, toXPx)
        translationAnimator.addUpdateListener {
            val x = it.animatedValue as Float
            ll_search_target.x = x
        }
        translationAnimator.duration = animationDuration
        return translationAnimator
    }

    // Replaces et_text's layout params each frame with a new left margin; the other three margins
    // stay at the default.
    private fun createMarginAnimator(fromMargin: Int, toMargin: Int): ValueAnimator {
        val marginAnimator = ValueAnimator.ofInt(fromMargin, toMargin)
        marginAnimator.addUpdateListener {
            val margin = it.animatedValue as Int
            et_text.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, et_text.height).apply {
                    setMargins(margin, ET_TEXT_DEFAULT_MARGIN_PX, ET_TEXT_DEFAULT_MARGIN_PX, ET_TEXT_DEFAULT_MARGIN_PX)
            }
        }
        marginAnimator.duration = animationDuration
        return marginAnimator
    }

    // A null result clears the list; a list over the cap is cut to its first maxResultCount items.
    override fun showResult(result: SearchIssueResult?) {
        if (result != null) {
            if (result.issues.size > maxResultCount) {
                // subList is a view of the result, so toMutableList gives the adapter its own
                // list.
                val newIssues = result.issues.subList(0, maxResultCount)
                adapter.setNewData(newIssues.toMutableList())
                showEmptyHint(getString(R.string.building_search_issue_max_hint, maxResultCount))
            } else {
                adapter.setNewData(result.issues.toMutableList())
                showEmptyHint("")
            }
        } else {
            adapter.setNewData(Collections.emptyList())
            showEmptyHint("")
        }

        // Reuses showError to stop the refresh spinner after any result.
        showError()
    }

    // Stops the pull-to-refresh indicator; showResult calls this too.
    override fun showError() {
        swipe_refresh_layout.isRefreshing = false
    }

    // Shows the pull-to-refresh indicator while a search runs.
    override fun showLoading() {
        swipe_refresh_layout.isRefreshing = true
    }

    override fun isStatisticsDisabled(): Boolean = false

    fun isAutoHideKeyboard(): Boolean {
        return false
    }

}
