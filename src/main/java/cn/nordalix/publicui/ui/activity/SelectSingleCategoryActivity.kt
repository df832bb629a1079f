/*
 * Shows a picker in which the user chooses one category or check item, and returns the choice to
 * the launching screen as an RESULT_OK Intent before finishing. onCreate inflates the binding and
 * runs initViews. initViews may first wait for a view-model network load. It then shows the tree
 * fragment, or a toolbar toggle that swaps between the tree and cascade fragments, and builds the
 * optional guess-you-want and recent-use header sections. A throttled search box hides the
 * fragment area and the header while a keyword is present, and shows search results in their
 * place. Every selection path ends in selectCategoryNode or selectCheckItemKey, which record
 * history, send tracking events, set the result and finish.
 */
package cn.nordalix.publicui.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import common.base.constant.BizConstant
import common.base.util.display.DensityUtil
import common.base.util.keyboard.KeyboardUtils

import cn.nordalix.bizbase.util.GrowingIoHelper
import cn.nordalix.bizcore.entity.biz.CategoryCheckItemNode
import cn.nordalix.bizcore.entity.biz.IssueMatchCategory
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.publicui.R
import cn.nordalix.publicui.binding.SelectSingleCategoryBinding
import cn.nordalix.publicui.ui.adapter.CategoryRecentUseAdapter
import cn.nordalix.publicui.ui.adapter.CategorySelectAdapter
import cn.nordalix.publicui.ui.adapter.IssueMatchCategoryAdapter
import cn.nordalix.publicui.ui.fragment.SelectCascadeSingleCategoryFragment
import cn.nordalix.publicui.ui.fragment.SelectTreeSingleCategoryFragment
import cn.nordalix.publicui.ui.fragment.WebViewShareDialogFragment
import cn.nordalix.publicui.util.CategoryShowWayHelper
import cn.nordalix.publicui.vm.SelectSingleCategoryViewModel
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.recyclerview.DividerItemDecoration

import com.chad.library.adapter.base.entity.node.BaseNode
import com.jakewharton.rxbinding2.widget.RxTextView
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import org.json.JSONObject

/**
 * All configuration is read lazily from the launching Intent's extras, so nothing is read before
 * the first use. The result set in the select methods reaches only a caller that started this
 * activity for a result.
 */
class SelectSingleCategoryActivity : BaseTitleActivity() {
    private lateinit var viewBinding: SelectSingleCategoryBinding
    private lateinit var searchResultAdapter: CategorySelectAdapter
    /**
     * ViewModelProviders scopes the view model to this activity, so every lazy access returns the
     * same instance for the activity's lifetime.
     */
    private val viewModel: SelectSingleCategoryViewModel by lazy {
        ViewModelProviders.of(this)[SelectSingleCategoryViewModel::class.java]
    }
    private val recentUseAdapter by lazy {
        CategoryRecentUseAdapter(mutableListOf())
    }
    private val guessYouWantAdapter by lazy {
        IssueMatchCategoryAdapter(mutableListOf())
    }
    /**
     * The initial expand states come from SyncPreferences, and each toggle writes its new value back,
     * so the choice carries over to the next time the screen opens.
     */
    private var recentUseExpanded = SyncPreferences.getInstance().isShowExpand
    private var guessYouWantExpanded = SyncPreferences.getInstance().isShowExpandMoreGuessYouWant
    private var autoIdentifySwitch = SyncPreferences.getInstance().isShowExpandAllGuessYouWant
    /**
     * Holds the wall-clock start of the guess-you-want load until its callback runs, and then
     * holds the elapsed milliseconds. For example, a start of 1000 and a callback at 1350 leave
     * 350, which reportAutoIdentify sends as loading_time.
     */
    private var loadStartTime: Long = 0
    /**
     * Set by the guess-you-want load callback: true unless that callback reported a network
     * failure.
     */
    private var loadSuccess: Boolean = false
    /**
     * Despite its name, this holds the ll_recent_use container from the recent-use layout.
     * setupRecentUseItems hides it when no history exists.
     */
    private var guessYouWantLayout: LinearLayout? = null
    /**
     * Null until initGuessYouWantView inflates its section. Until then, completedLiveData updates
     * have no view to change.
     */
    private var guessYouWantProgressBar: ProgressBar? = null
    /**
     * Names the fragment currently shown by the toolbar toggle: MODEL_LEFT_AND_RIGHT while the
     * cascade fragment is visible, MODEL_TOP_AND_BOTTOM while the tree fragment is visible.
     */
    private var layoutMode = "MODEL_TOP_AND_BOTTOM"

    /**
     * An empty string is used when the extra is missing. This value feeds both the network load
     * and the fallback key query in loadCategoryKeyList.
     */
    private val rootCategoryIds: String by lazy { intent.getStringExtra("CATEGORY_IDS") ?: "" }
    private val filterCheckItemKeyList: ArrayList<String>? by lazy {
        intent.getStringArrayListExtra("FILTER_CHECK_ITEM_KEY_LIST")
    }
    /**
     * Defaults to true, so only leaves are selectable unless the caller passes false.
     */
    private val isSelectLeafOnly by lazy { intent.getBooleanExtra("IS_SELECT_LEAF_ONLY", true) }
    private val isShowCategoryOnly by lazy { intent.getBooleanExtra("IS_SHOW_CATEGORY_ONLY", false) }
    private val mNeedNetwork by lazy { intent.getBooleanExtra("NEED_NETWORK", false) }
    /**
     * When the extra is missing, this is BizConstant.INTEGER_INVALID_NUMBER, and it is passed on
     * unchanged to loadCategoryAndCheckItems.
     */
    private val categoryCls: Int by lazy {
        intent.getIntExtra("CATEGORY_CLS", BizConstant.INTEGER_INVALID_NUMBER)
    }
    private val groupId: Long by lazy { intent.getLongExtra("GROUP_ID", BizConstant.LONG_INVALID_NUMBER) }
    private val pageTitle: String by lazy { intent.getStringExtra("TITLE") ?: "" }
    /**
     * Also gates history recording in both select methods and the whole guess-you-want section,
     * not only the recent-use list.
     */
    private val isShowRecentUse by lazy { intent.getBooleanExtra("is_show_recent_use", false) }
    private val recentUseStoreKey: String by lazy { intent.getStringExtra("recent_use_store_key") ?: "" }
    private val currentCategoryKey: String by lazy { intent.getStringExtra("CATEGORY_KEY") ?: "" }
    private val filterCategoryKey: String by lazy { intent.getStringExtra("FILTER_CATEGORY_KEY") ?: "" }
    private val currentCheckItemKey: String by lazy { intent.getStringExtra("CHECK_ITEM_KEY") ?: "" }
    private val isShowCascadeSelect by lazy { intent.getBooleanExtra("IS_SHOW_CASCADE_SELECT", false) }
    private val isShowGuessYouWant by lazy { intent.getBooleanExtra("IS_SHOW_GUESS_YOU_WANT", false) }
    private val guessYouWantText: String? by lazy { intent.getStringExtra("GUESS_YOU_WANT_TEXT") }

    /**
     * Built on first access, so loadCategoryKeyList runs at that moment. When mNeedNetwork is set,
     * the first access happens inside the load callback, after the load has returned. The isAdded
     * check in showCascadeFragment also counts as an access, and it creates this fragment even if
     * it is never shown.
     */
    private val selectTreeSingleCategoryFragment: SelectTreeSingleCategoryFragment by lazy {
        SelectTreeSingleCategoryFragment.newInstance(
            isSelectLeafOnly,
            isShowCategoryOnly,
            currentCategoryKey,
            currentCheckItemKey,
            loadCategoryKeyList(),
            filterCheckItemKeyList,
            filterCategoryKey)
    }

    /**
     * Like the tree fragment, this is created on first access. showTreeFragment's isAdded check
     * triggers that access, so the instance exists, with its key list computed, even when only the
     * tree mode is ever shown.
     */
    private val selectCascadeSingleCategoryFragment: SelectCascadeSingleCategoryFragment by lazy {
        SelectCascadeSingleCategoryFragment.newInstance(
            isShowCategoryOnly,
            currentCategoryKey,
            currentCheckItemKey,
            loadCategoryKeyList(),
            filterCheckItemKeyList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = SelectSingleCategoryBinding.inflate(layoutInflater)
        // The binding must be set before initViews, because every view reference below goes
        // through viewBinding.
        setContentView(viewBinding.root)

        initViews()
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    private fun initViews() {
        // A caller that passes filterCategoryKey gets no search box, so only the fragment view is
        // available for choosing.
        viewBinding.llSearchBox.visibility = if (TextUtils.isEmpty(filterCategoryKey)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (!TextUtils.isEmpty(pageTitle)) {
            setToolbarTitleText(pageTitle)
        } else {
            setToolbarTitleRes(R.string.check_item)
        }

        // With a network load, the fragment and the guess section are built only in the load
        // callback. Recent use and search are set up at once either way. The guess section is
        // inserted at index 0, so it stays above recent use whichever is added first.
        if (mNeedNetwork) {
            viewModel.loadCategoryAndCheckItems(this, categoryCls, groupId, rootCategoryIds) {
                showDefaultFragment()
                initHeaderViews()
            }
        } else {
            showDefaultFragment()
            initHeaderViews()
        }

        initRecentUseView()
        initSearchView()

        // The shared LoadingDialog singleton follows loadingLiveData: it is shown on true and
        // dismissed on false.
        viewModel
            .loadingLiveData
            .observe(this, Observer {
                if (it) {
                    LoadingDialog.getInstance().show(this)
                } else {
                    LoadingDialog.getInstance().dismiss()
                }
            })
        // The observer is registered with this activity as owner, so updates stop once the
        // activity's lifecycle is destroyed.
        viewModel
            .completedLiveData
            .observe(this, Observer {
                if (it) {
                    guessYouWantProgressBar?.visibility = View.VISIBLE
                } else {
                    guessYouWantProgressBar?.visibility = View.GONE
                }
            })
    }

    private fun initHeaderViews() {
        // All three must hold: the flag is set, the first category key is non-empty, and guess
        // text was supplied. initGuessYouWantView additionally returns early unless
        // isShowRecentUse is set.
        if (isShowGuessYouWant && loadCategoryKeyList().firstOrNull().orEmpty()
                .isNotEmpty() && !TextUtils.isEmpty(guessYouWantText)
        ) {
            initGuessYouWantView()
        }
    }

    /**
     * 从 intent 中获取分类的 key 列表。
     * 如果 intent 中没有保存任何分类的 key，则加载 rootCategoryIds 下分类的 key 列表。
     */
    private fun loadCategoryKeyList(): ArrayList<String> {
        // Re-reads the Intent on every call, so callers such as each search keyword each get a
        // fresh list. They do not share one instance.
        var categoryKeyList = intent.getStringArrayListExtra("CATEGORY_KEY_ARRAY_LIST")
        if (categoryKeyList == null) {
            categoryKeyList = ArrayList()
        }
        // Both a missing extra and an empty one fall back to querying the view model for the keys
        // under rootCategoryIds.
        if (categoryKeyList.isEmpty()) {
            categoryKeyList = ArrayList(viewModel.queryCategoryKeys(rootCategoryIds))
        }
        return categoryKeyList
    }

    private fun showDefaultFragment() {
        // In cascade mode, updateActionBar chooses which fragment to show from the saved display
        // mode. Otherwise only the tree fragment is ever shown.
        if (isShowCascadeSelect) {
            updateActionBar()
        } else {
            showTreeFragment()
        }
    }

    private fun initSearchView() {
        // Search picks report type 0, and selectCategoryNode's position defaults to 0, so search
        // selections are tracked with order 0.
        searchResultAdapter = CategorySelectAdapter(isSelectLeafOnly, isShowCategoryOnly,
            object : CategorySelectAdapter.OnCategoryItemSelectListener {
                override fun onItemSelected(node: CategoryCheckItemNode) {
                    selectCategoryNode(node, 0)
                }
            })
        viewBinding.rvSearchResult.run {
            adapter = searchResultAdapter
            layoutManager = LinearLayoutManager(this@SelectSingleCategoryActivity)
            // initSearchView runs again after a search error on the same RecyclerView. The count
            // check keeps dividers from stacking on each run.
            if (itemDecorationCount == 0) addItemDecoration(DividerItemDecoration(this@SelectSingleCategoryActivity,
                                                    DividerItemDecoration.defaultOrientation).apply {
                this.leftPadding = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
                this.rightPadding = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
            })
        }

        // skip(1) drops the current text that textChanges emits on subscribe. throttleLast then
        // passes only the newest text in each 600 ms window, so typing a, ab and abc within one
        // window searches only abc.
        RxTextView.textChanges(viewBinding.etSearch)
                .subscribeOn(AndroidSchedulers.mainThread())
                .skip(1)
                .throttleLast(600, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .filter {
                    // Runs on the main thread and switches the screen: empty text restores the
                    // fragment area and the header, while non-empty text swaps them for the
                    // results list. Only non-empty text continues downstream.
                    if (TextUtils.isEmpty(it)) {
                        viewBinding.rvSearchResult.visibility = View.GONE
                        searchResultAdapter.setSearchKeyword(null)
                        viewBinding.frameContent.visibility = View.VISIBLE
                        viewBinding.llHeader.visibility = View.VISIBLE
                    } else {
                        viewBinding.rvSearchResult.visibility = View.VISIBLE
                        searchResultAdapter.setSearchKeyword(it.toString())
                        // Clears the previous keyword's results at once, so stale rows are not
                        // shown while the new list is being built.
                        searchResultAdapter.setList(null)
                        viewBinding.frameContent.visibility = View.GONE
                        viewBinding.llHeader.visibility = View.GONE
                    }

                    it.isNotEmpty()
                }
                .observeOn(Schedulers.io())
                .switchMap {
                    val checkItemList = viewModel.buildSectionList(
                        isShowCategoryOnly,
                        loadCategoryKeyList(),
                        it.toString(),
                        filterCheckItemKeyList)
                    // On the trampoline scheduler the inner observable emits immediately on the
                    // current IO thread. switchMap therefore adds no further thread hop.
                    Observable.just(checkItemList).subscribeOn(Schedulers.trampoline())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(this)
                .subscribe(object : io.reactivex.Observer<List<BaseNode>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(resultList: List<BaseNode>) {
                        searchResultAdapter.setList(resultList)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()

                        // An error ends this stream, so this call creates a fresh adapter and a
                        // new text subscription. Later typing is handled again, while the current
                        // text is skipped by skip(1).
                        initSearchView()
                    }

                    override fun onComplete() {

                    }
                })

    }


    private fun initGuessYouWantView() {
        if (!isShowRecentUse) {
            return
        }
        val guessYouWantView =
            View.inflate(this, R.layout.view_select_category_guess_you_want, null)
        guessYouWantProgressBar = guessYouWantView.findViewById(R.id.pb_guess_you_want)
        // Every view for the section comes from this freshly inflated layout. Only the progress
        // bar is kept in a field, so completedLiveData can reach it.
        val rvGuessYouWant: RecyclerView = guessYouWantView.findViewById(R.id.rv_guess_you_want)
        val tvExpandGuessYouWant = guessYouWantView.findViewById<TextView>(R.id.tv_expand_guess_you_want)
        val ivTip = guessYouWantView.findViewById<ImageView>(R.id.iv_tip)
        // Added at the top of llHeader, so this section sits above the recent-use section.
        viewBinding.llHeader.addView(guessYouWantView, 0)
        // The list's first visibility follows autoIdentifySwitch, which is loaded from
        // SyncPreferences.
        updateExpandButton(tvExpandGuessYouWant, rvGuessYouWant)
        // A fast repeat click is ignored. Otherwise the tip is hidden for good, the switch flips,
        // the view is redrawn, and the new value is saved for the next visit.
        tvExpandGuessYouWant.setOnClickListener {
            if (ClickThrottle.isFastClick()) {
                return@setOnClickListener
            }
            ivTip.visibility = View.GONE
            autoIdentifySwitch = !autoIdentifySwitch
            updateExpandButton(tvExpandGuessYouWant, rvGuessYouWant)
            SyncPreferences.getInstance().setShowExpandAllGuessYouWant(autoIdentifySwitch)
        }
        // Guess picks return only the check-item key, with type 4 and a 1-based position for
        // tracking.
        guessYouWantAdapter.setOnItemClickListener { _, _, position ->
            selectCheckItemKey(guessYouWantAdapter.getItem(position).key, 4, position + 1)
        }
        // The empty view's text is filled in by the load callback, once it is known whether the
        // network failed.
        val emptyView = View.inflate(this, R.layout.view_select_category_empty_data, null)
        val tvEmptyData: TextView = emptyView.findViewById(R.id.tv_empty_data)
        guessYouWantAdapter.setEmptyView(emptyView)

        rvGuessYouWant.adapter = guessYouWantAdapter
        rvGuessYouWant.layoutManager = LinearLayoutManager(this)
        rvGuessYouWant.addItemDecoration(DividerItemDecoration(this).apply {
            leftPadding = resources.getDimensionPixelOffset(R.dimen.base_common_gap_16)
        })

        // Started just before the load, so the measured time covers the view-model call until its
        // callback.
        loadStartTime = System.currentTimeMillis()
        viewModel.loadCategories(this,
                                 loadCategoryKeyList().firstOrNull().orEmpty(),
                                 guessYouWantText,
                                 filterCheckItemKeyList) { categories, isNetworkFail ->
            loadStartTime = System.currentTimeMillis() - loadStartTime
            loadSuccess = !isNetworkFail
            // The tip shows only when the list is collapsed and the load succeeded. A network
            // failure hides it.
            ivTip.visibility = if (!autoIdentifySwitch && !isNetworkFail) View.VISIBLE else View.GONE
            tvEmptyData.text = if (isNetworkFail) {
                resources.getString(R.string.category_select_network_fail)
            } else {
                resources.getString(R.string.category_select_no_data)
            }
            // The header toggle built here uses guessYouWantExpanded, which is separate from
            // autoIdentifySwitch that shows or hides the whole list.
            setupGuessYouWantItems(categories)
        }
    }

    private fun updateExpandButton(textView: TextView, view: RecyclerView) {
        val icon = resources.getDrawable(
            if (autoIdentifySwitch)
                R.drawable.ic_more_expand_up
            else
                R.drawable.ic_more_expand_down)
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first.
        icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
        textView.setCompoundDrawables(null, null, icon, null)
        textView.text = if (autoIdentifySwitch)
            resources.getString(R.string.pack_up)
        else
            resources.getString(R.string.social_expend)
        // The same switch controls the icon, the label and the visibility of the list, so the
        // three always agree.
        view.visibility = if (autoIdentifySwitch) View.VISIBLE else View.GONE
    }

    private fun initRecentUseView() {
        if (!isShowRecentUse) {
            return
        }
        val recentUseView = View.inflate(this, R.layout.view_select_category_recent_use, null)
        guessYouWantLayout = recentUseView.findViewById(R.id.ll_recent_use)
        val rvRecentUse: RecyclerView = recentUseView.findViewById(R.id.rv_recent_use)
        // Appended at the end of llHeader, after any section already added.
        viewBinding.llHeader.addView(recentUseView)

        // Recent-use picks go through selectCategoryNode with type 1 and a 1-based position.
        recentUseAdapter.setOnItemClickListener { _, _, position ->
            selectCategoryNode(recentUseAdapter.getItem(position), 1, position + 1)
        }

        rvRecentUse.adapter = recentUseAdapter
        rvRecentUse.layoutManager = LinearLayoutManager(this)
        rvRecentUse.addItemDecoration(DividerItemDecoration(this).apply {
            leftPadding = resources.getDimensionPixelOffset(R.dimen.base_common_gap_16)
        })

        // loadHistoryNodes runs on an IO thread. The list is applied on the main thread, and a
        // failure is only printed, which leaves the section empty.
        Single.create<List<CategoryCheckItemNode>> {
            it.onSuccess(viewModel.loadHistoryNodes(
                recentUseStoreKey,
                filterCheckItemKeyList))
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(this)
                .subscribe({
                               setupRecentUseItems(it)
                           }, {
                               it.printStackTrace()
                           })
    }

    private fun updateActionBar() {
        // The menu is placed at the right end of the toolbar, with a 16 dp end margin.
        val layoutParams = Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                Gravity.RIGHT)
        layoutParams.marginEnd = DensityUtil.dp2px(this, 16f)
        val viewModelMenu = LayoutInflater.from(this).inflate(
            R.layout.layout_select_category_show_way_menu,
            null)
        val tvName = viewModelMenu.findViewById<TextView>(R.id.tv_name)
        // Both mode icons get explicit 16 dp square bounds, because setCompoundDrawables needs
        // bounds to be set.
        val drawable =
            resources.getDrawable(R.mipmap.ic_category_model_left_and_right).apply {
                setBounds(0,
                          0,
                          DensityUtil.dp2px(this@SelectSingleCategoryActivity, 16f),
                          DensityUtil.dp2px(this@SelectSingleCategoryActivity, 16f))
            }
        val drawableTwo = resources.getDrawable(R.mipmap.ic_category_model_top_and_bottom)
            .apply {
                setBounds(0,
                          0,
                          DensityUtil.dp2px(this@SelectSingleCategoryActivity, 16f),
                          DensityUtil.dp2px(this@SelectSingleCategoryActivity, 16f))
            }

        // Each non-throttled click swaps the fragment, flips layoutMode and saves the new mode.
        // The label and icon show the mode that the next click switches to.
        viewModelMenu.setOnClickListener {
            if (ClickThrottle.isFastClick()) {
                return@setOnClickListener
            }

            when (layoutMode) {
                "MODEL_LEFT_AND_RIGHT" -> {
                    tvName.text = getString(R.string.category_select_model_left_and_right)
                    tvName.setCompoundDrawables(drawable, null, null, null)

                    showTreeFragment()

                    layoutMode = "MODEL_TOP_AND_BOTTOM"
                    CategoryShowWayHelper.setShowWay(layoutMode)
                }
                "MODEL_TOP_AND_BOTTOM" -> {
                    tvName.text = getString(R.string.category_select_model_top_and_bottom)
                    tvName.setCompoundDrawables(drawableTwo, null, null, null)

                    showCascadeFragment()

                    layoutMode = "MODEL_LEFT_AND_RIGHT"
                    CategoryShowWayHelper.setShowWay(layoutMode)
                }
            }
        }

        // Any saved value other than MODEL_LEFT_AND_RIGHT, an unset one included, starts in the
        // tree view.
        if (CategoryShowWayHelper.getShowWay() == "MODEL_LEFT_AND_RIGHT") {
            tvName.text = getString(R.string.category_select_model_top_and_bottom)
            tvName.setCompoundDrawables(drawableTwo, null, null, null)

            showCascadeFragment()

            layoutMode = "MODEL_LEFT_AND_RIGHT"
        } else {
            tvName.text = getString(R.string.category_select_model_left_and_right)
            tvName.setCompoundDrawables(drawable, null, null, null)

            showTreeFragment()

            layoutMode = "MODEL_TOP_AND_BOTTOM"
        }


        // If the base class has no toolbar, the mode menu is simply not shown, while the fragment
        // chosen above still is.
        toolbar?.addView(viewModelMenu, layoutParams)
    }

    /**
     * Fragments are only hidden and shown, never removed, so each keeps its state across mode
     * switches. The first show adds the fragment to frameContent.
     */
    private fun showCascadeFragment() {
        val fragmentManager: FragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        if (selectTreeSingleCategoryFragment.isAdded) {
            transaction.hide(selectTreeSingleCategoryFragment)
        }

        if (!selectCascadeSingleCategoryFragment.isAdded) {
            transaction.add(R.id.frameContent,
                            selectCascadeSingleCategoryFragment,
                            SelectCascadeSingleCategoryFragment::class.java.simpleName)
            transaction.commit()
        } else {
            transaction.show(selectCascadeSingleCategoryFragment)
            transaction.commit()
        }
    }

    /**
     * The mirror of showCascadeFragment. The tree fragment is added under its TAG constant, while
     * the cascade one uses its class's simple name.
     */
    private fun showTreeFragment() {
        val fragmentManager: FragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        if (selectCascadeSingleCategoryFragment.isAdded) {
            transaction.hide(selectCascadeSingleCategoryFragment)
        }
        if (!selectTreeSingleCategoryFragment.isAdded) {
            transaction.add(R.id.frameContent,
                            selectTreeSingleCategoryFragment,
                            SelectTreeSingleCategoryFragment.TAG)
            transaction.commit()
        } else {
            transaction.show(selectTreeSingleCategoryFragment)
            transaction.commit()
        }
    }

    /** 收起、展开按钮 */
    private fun setupGuessYouWantItems(b: List<IssueMatchCategory>) {
        // Three items or fewer are listed in full with no toggle. With more, collapsed mode shows
        // the first three; for example, 5 items show 3 until expanded. The toggle is added as a
        // header view, and its state is saved to SyncPreferences on each click.
        if (b.size <= 3) {
            guessYouWantAdapter.setList(b)
        } else {
            if (guessYouWantExpanded) {
                guessYouWantAdapter.setList(b)
            } else {
                guessYouWantAdapter.setList(b.subList(0, 3))
            }

            val guessYouWantExpand = LayoutInflater.from(this)
                    .inflate(R.layout.view_item_history_expand, null)
            val moreGuessYouWantExpand =
                guessYouWantExpand.findViewById<RelativeLayout>(R.id.rl_expand)
            val image_up_down = guessYouWantExpand.findViewById<ImageView>(R.id.iv_expand)
            image_up_down.setImageResource(if (guessYouWantExpanded)
                                               R.drawable.ic_more_expand_up
                                           else
                                               R.drawable.ic_more_expand_down)
            val text_more_up_down = guessYouWantExpand.findViewById<TextView>(R.id.tv_expand)
            text_more_up_down.text =
                resources.getString(if (guessYouWantExpanded)
                                        R.string.recent_use_history_up
                                    else
                                        R.string.recent_use_history_down)
            moreGuessYouWantExpand.setOnClickListener {
                if (guessYouWantExpanded) {
                    guessYouWantAdapter.setList(b.subList(0, 3))
                    image_up_down.setImageResource(R.drawable.ic_more_expand_down)
                    text_more_up_down.text =
                        resources.getString(R.string.recent_use_history_down)
                    guessYouWantExpanded = false
                } else {
                    guessYouWantAdapter.setList(b)
                    image_up_down.setImageResource(R.drawable.ic_more_expand_up)
                    text_more_up_down.text = resources.getString(R.string.recent_use_history_up)
                    guessYouWantExpanded = true
                }

                SyncPreferences.getInstance().setShowExpandMoreGuessYouWant(guessYouWantExpanded)
            }
            guessYouWantAdapter.addHeaderView(guessYouWantExpand)
        }
    }

    /** 收起、展开按钮 */
    private fun setupRecentUseItems(b: List<CategoryCheckItemNode>) {
        // An empty history hides the whole recent-use container, while the adapter still gets the
        // empty list below.
        if (b.isEmpty()) {
            guessYouWantLayout?.visibility = View.GONE
        }
        // The same three-item rule as the guess list applies: with seven history nodes, three show
        // while collapsed.
        if (b.size <= 3) {
            recentUseAdapter.setList(b)
        } else {
            if (recentUseExpanded) {
                recentUseAdapter.setList(b)
            } else {
                recentUseAdapter.setList(b.subList(0, 3))
            }

            val recentUseExpand =
                LayoutInflater.from(this).inflate(R.layout.view_item_history_expand, null)
            val rlExpand = recentUseExpand.findViewById<RelativeLayout>(R.id.rl_expand)
            val imageUpDown = recentUseExpand.findViewById<ImageView>(R.id.iv_expand)
            imageUpDown.setImageResource(if (recentUseExpanded)
                                             R.drawable.ic_more_expand_up
                                         else
                                             R.drawable.ic_more_expand_down)
            val textMoreUpDown = recentUseExpand.findViewById<TextView>(R.id.tv_expand)
            textMoreUpDown.text =
                resources.getString(if (recentUseExpanded)
                                        R.string.recent_use_history_up
                                    else
                                        R.string.recent_use_history_down)
            // Each toggle swaps between the full list and its first three entries. The state is
            // saved with setShowExpand, separately from the guess list's own flag.
            rlExpand.setOnClickListener {
                if (recentUseExpanded) {
                    recentUseAdapter.setList(b.subList(0, 3))
                    imageUpDown.setImageResource(R.drawable.ic_more_expand_down)
                    textMoreUpDown.text =
                        resources.getString(R.string.recent_use_history_down)
                    recentUseExpanded = false
                } else {
                    recentUseAdapter.setList(b)
                    imageUpDown.setImageResource(R.drawable.ic_more_expand_up)
                    textMoreUpDown.text = resources.getString(R.string.recent_use_history_up)
                    recentUseExpanded = true
                }

                SyncPreferences.getInstance().setShowExpand(recentUseExpanded)
            }
            recentUseAdapter.addHeaderView(recentUseExpand)
        }
    }

    private fun reportAutoIdentify() {
        // Sends events only when the guess list is switched on and the guess section's
        // preconditions held. It reports the duration and success recorded by that load's
        // callback.
        if (autoIdentifySwitch && loadCategoryKeyList().firstOrNull().orEmpty()
                .isNotEmpty() && !TextUtils.isEmpty(guessYouWantText)) {
            GrowingIoHelper.track("auto_identify", JSONObject().apply {
                put("loading_time", loadStartTime)
                put("loading_success", if (loadSuccess) "true" else "false")
            })
            GrowingIoHelper.track("auto_identification_switch", JSONObject().apply {
                put("auto_identification_switch",
                    if (autoIdentifySwitch) "\u5c55\u5f00" else "\u6536\u53d6")
            })
        }
    }

    private fun reportSelectCheckItem(type: Int, position: Int) {
        // Types 0, 1, 4 and 3 each map to their own module label, and any other type gets the
        // final label. The call sites shown pass 0 for search, 1 for recent use and 4 for
        // guess-you-want.
        val moduleName = when (type) {
            0 -> "\u641c\u7d22"
            1 -> "\u6700\u8fd1\u4f7f\u7528"
            4 -> "\u63a8\u8350"
            3 -> "\u5de6\u53f3"
            else -> "\u4e0a\u4e0b"
        }
        GrowingIoHelper.track("select_check_item", JSONObject().apply {
            put("select_check_item_module", moduleName)
            put("check_item_order", position)
        })
    }

    /**
     * A null item finishes without calling setResult, so the caller receives no RESULT_OK. The
     * position defaults to 0 for callers that have no order to report.
     */
    fun selectCategoryNode(
        item: CategoryCheckItemNode?,
        type: Int,
        position: Int = 0) {
        val intent = Intent()
        if (item == null) {
            finish()
            return
        }

        // History is written before the result is built, under recentUseStoreKey, so the pick can
        // appear in recent use on the next visit.
        if (isShowRecentUse) {
            viewModel.recordHistory(recentUseStoreKey, item)
        }
        // The item must carry either a category or a check item. A category returns only its key.
        // With neither, the !! on checkItem throws.
        if (item.category != null) {
            intent.putExtra("CATEGORY_KEY", item.category!!.key)
        } else {
            intent.putExtra("CHECK_ITEM_KEY", item.checkItem!!.key)

            // Only the scores that are present are put as Double extras. A missing one is simply
            // absent, and the caller's default for that extra applies.
            item.checkItem?.run {
                min_score?.let {
                    intent.putExtra("CATEGORY_MIN_SCORE", min_score!!.toDouble())
                }
                max_score?.let {
                    intent.putExtra("CATEGORY_MAX_SCORE", max_score!!.toDouble())
                }
                fixed_score?.let {
                    intent.putExtra("CATEGORY_FIXED_SCORE", fixed_score!!.toDouble())
                }
            }
        }
        // Lets the caller tell which section the pick came from, using the same type codes sent to
        // tracking.
        intent.putExtra("category_select_type", type)
        // The keyboard is hidden before finishing, so it does not linger over the caller's screen.
        KeyboardUtils.hideSoftInput(this, viewBinding.etSearch)
        reportAutoIdentify()
        reportSelectCheckItem(type, position)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Used for picks that have only a check-item key. No score extras are returned, and history is
     * recorded by key through recordCheckItemHistory.
     */
    fun selectCheckItemKey(checkItemKey: String, type: Int, position: Int) {
        val intent = Intent()
        if (isShowRecentUse) {
            viewModel.recordCheckItemHistory(recentUseStoreKey, checkItemKey)
        }
        intent.putExtra("CHECK_ITEM_KEY", checkItemKey)
        intent.putExtra("category_select_type", type)
        KeyboardUtils.hideSoftInput(this, viewBinding.etSearch)
        reportAutoIdentify()
        reportSelectCheckItem(type, position)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
