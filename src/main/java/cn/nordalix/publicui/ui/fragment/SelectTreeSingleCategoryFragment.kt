/*
 * Shows a tree of category and check-item sections in a RecyclerView and passes the picked node to
 * the hosting SelectSingleCategoryActivity. newInstance writes the arguments, and lazy properties
 * read them back on first use. onCreateView builds the view only once, starts watching the loading
 * state and calls setupAdapter, which in turn calls loadData. loadData builds the sections through
 * the view model away from the main thread, can narrow them to one category subtree, hands them to
 * the adapter and, after a delay, scrolls to the current selection. A long scroll runs in two
 * passes: scrollToPosition sets a pending target, and scrollListener finishes the scroll once
 * scrolling stops.
 */
package cn.nordalix.publicui.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizcore.entity.biz.CategoryCheckItemNode
import cn.nordalix.bizcore.entity.biz.CategoryCheckItemSection
import cn.nordalix.publicui.R
import cn.nordalix.publicui.binding.TreeSingleCategorySelectBinding
import cn.nordalix.publicui.ui.activity.SelectSingleCategoryActivity
import cn.nordalix.publicui.ui.adapter.CategorySelectAdapter
import cn.nordalix.publicui.vm.SelectSingleCategoryViewModel
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.gesture.ImageLoadScrollListener
import cn.nordalix.widget.recyclerview.DividerItemDecoration
import com.chad.library.adapter.base.entity.node.BaseNode
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class SelectTreeSingleCategoryFragment : BaseFragment() {

    //region 静态方法
    companion object Factory {

        val TAG: String = SelectTreeSingleCategoryFragment::class.java.simpleName

        /**
         * The bundle keys written here must match the keys read by the lazy properties below. A
         * null filterCategoryKey is read back as "" and a null filterCheckItemKeyList stays null.
         */
        fun newInstance(isSelectLeafOnly: Boolean, isShowCategoryOnly: Boolean, currentCategoryKey: String,
                        currentCheckItemKey: String, rootCategoryKeyList: ArrayList<String>,
                        filterCheckItemKeyList: ArrayList<String>?, filterCategoryKey: String?): SelectTreeSingleCategoryFragment {
            val selectMultiCategoryFragment = SelectTreeSingleCategoryFragment()
            val bundle = Bundle()
            bundle.putBoolean("IS_SELECT_LEAF_ONLY", isSelectLeafOnly)
            bundle.putBoolean("IS_SHOW_CATEGORY_ONLY", isShowCategoryOnly)
            bundle.putString("CATEGORY_KEY", currentCategoryKey)
            bundle.putString("CHECK_ITEM_KEY", currentCheckItemKey)
            bundle.putString("FILTER_CATEGORY_KEY", filterCategoryKey)
            bundle.putStringArrayList("CATEGORY_KEY_ARRAY_LIST", rootCategoryKeyList)
            bundle.putStringArrayList("FILTER_CHECK_ITEM_KEY_LIST", filterCheckItemKeyList)
            selectMultiCategoryFragment.arguments = bundle
            return selectMultiCategoryFragment
        }
    }

    //endregion

    //region 属性变量
    private lateinit var viewBinding: TreeSingleCategorySelectBinding

    /**
     * Cached so that later calls to onCreateView return the same view instead of inflating and
     * loading again.
     */
    private var rootView: View? = null

    private lateinit var categoryCheckItemNodeAdapter: CategorySelectAdapter

    /**
     * Set together with scrollTargetPosition when the target lies below the visible rows, and
     * cleared by scrollListener once that target has been scrolled to.
     */
    private var isScrollPending: Boolean = false

    private var scrollTargetPosition: Int = 0

    private val viewModel: SelectSingleCategoryViewModel by lazy { ViewModelProviders.of(this).get(SelectSingleCategoryViewModel::class.java) }
    private val filterCheckItemKeyList: ArrayList<String>? by lazy { arguments?.getStringArrayList("FILTER_CHECK_ITEM_KEY_LIST") }
    /**
     * A missing argument defaults to true, so only leaves can be picked unless the caller passes
     * false.
     */
    private val isSelectLeafOnly: Boolean by lazy { arguments?.getBoolean("IS_SELECT_LEAF_ONLY", true) ?: true }
    private val isShowCategoryOnly: Boolean by lazy { arguments?.getBoolean("IS_SHOW_CATEGORY_ONLY", false) ?: false }
    /**
     * A missing key becomes "". scrollToSelectedItem treats "" and "-1" alike as no current
     * selection.
     */
    private val currentCategoryKey: String by lazy { arguments?.getString("CATEGORY_KEY") ?: "" }
    private val filterCategoryKey: String by lazy { arguments?.getString("FILTER_CATEGORY_KEY") ?: "" }
    private val currentCheckItemKey: String by lazy { arguments?.getString("CHECK_ITEM_KEY") ?: "" }
    private val rootCategoryKeyList: ArrayList<String> by lazy { arguments?.getStringArrayList("CATEGORY_KEY_ARRAY_LIST") ?: ArrayList() }
    //endregion

    //region observe 方法
    private fun observeLoading() {
        // The same LoadingDialog singleton is also shown and dismissed directly by loadData and
        // ErrorHandler.
        viewModel.loadingLiveData.observe(this, Observer { isLoading ->
            if (isLoading) LoadingDialog.getInstance().show(context) else LoadingDialog.getInstance().dismiss()
        })
    }
    //endregion

    //region 初始化方法
    private fun setupAdapter() {
        // Adapter
        categoryCheckItemNodeAdapter = CategorySelectAdapter(isSelectLeafOnly, isShowCategoryOnly, object : CategorySelectAdapter.OnCategoryItemSelectListener {
            // The pick only reaches the activity when the host is a SelectSingleCategoryActivity.
            // Under any other host the safe cast yields null and the pick is ignored.
            override fun onItemSelected(node: CategoryCheckItemNode) {
                (activity as? SelectSingleCategoryActivity)?.selectCategoryNode(node, 2)
            }
        })
        // Because of this header, adapter positions are one or more places ahead of the data
        // indices. scrollToSelectedItem adds headerLayoutCount to make up for that.
        val headView = LayoutInflater.from(context).inflate(R.layout.view_select_category_header, null)
        categoryCheckItemNodeAdapter.addHeaderView(headView)

        viewBinding.rvCategory.adapter = categoryCheckItemNodeAdapter
        viewBinding.rvCategory.layoutManager = LinearLayoutManager(context)
        // Divider
        val divider = DividerItemDecoration(context!!, DividerItemDecoration.VERTICAL)
        divider.leftPadding = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
        divider.rightPadding = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
        viewBinding.rvCategory.addItemDecoration(divider)

        // ImageLoader
        viewBinding.rvCategory.addOnScrollListener(scrollListener)

        // 加载数据
        loadData()
    }

    /**
     * smoothScrollToPosition toward a row below the screen stops with that row at the bottom. When
     * scrolling goes idle, this calls scrollToPosition again; the row is now visible, so it is
     * scrolled up to the top.
     */
    private val scrollListener = object : ImageLoadScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (isScrollPending && newState == RecyclerView.SCROLL_STATE_IDLE) {
                isScrollPending = false
                scrollToPosition(scrollTargetPosition)
            }
        }
    }

    private fun loadData() {

        // The tree is built on the scheduler from Schedulers.io(), not the main thread. The loading
        // dialog shown on subscribe is dismissed in both the success and error paths.
        Observable.create<Collection<BaseNode>> {
            // The filter list and the current keys come from the fragment arguments.
            var sectionList: Collection<BaseNode> = viewModel.buildSectionList(isShowCategoryOnly, rootCategoryKeyList, null,
                    filterCheckItemKeyList, currentCategoryKey, currentCheckItemKey)
            // The subtree filter runs only when a filter key was given. If nothing matches, the
            // full list is kept, so a bad key does not leave the list empty.
            if (!TextUtils.isEmpty(filterCategoryKey)) {
                val categoryTree: Collection<BaseNode> = filterCategoryTree(sectionList.toList(), filterCategoryKey)
                sectionList = if (categoryTree.isNotEmpty()) {
                    categoryTree
                } else {
                    sectionList
                }
            }
            it.onNext(sectionList)
        }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(this)
                .doOnSubscribe {
                    LoadingDialog.getInstance().show(context)
                }
                .subscribe(Consumer {
                    categoryCheckItemNodeAdapter.setList(it as MutableList<BaseNode>?)
                    // The 200 ms delay lets the RecyclerView lay out its children first, because
                    // scrollToPosition reads the positions of the attached children.
                    viewBinding.rvCategory.postDelayed({ scrollToSelectedItem() }, 200)
                    LoadingDialog.getInstance().dismiss()
                }, ErrorHandler, { LoadingDialog.getInstance().dismiss() })
    }

    private fun scrollToSelectedItem() {
        val baseNodeList = categoryCheckItemNodeAdapter.data
        val position: Int
        // A check-item key takes precedence over a category key. Either key counts as absent when
        // it is empty or "-1", and then the list scrolls to the top.
        position = if (!TextUtils.isEmpty(currentCheckItemKey) && currentCheckItemKey != "-1") {
            baseNodeList.indexOfFirst { (it as? CategoryCheckItemSection)?.categoryCheckItem?.checkItem?.key == currentCheckItemKey }
        } else if (!TextUtils.isEmpty(currentCategoryKey) && currentCategoryKey != "-1") {
            baseNodeList.indexOfFirst { (it as? CategoryCheckItemSection)?.categoryCheckItem?.category?.key == currentCategoryKey }
        } else {
            RecyclerView.NO_POSITION
        }

        if (position != RecyclerView.NO_POSITION) {
            // Example: with one header view, a section at data index 3 sits at adapter position 4.
            this.scrollToPosition(position + categoryCheckItemNodeAdapter.headerLayoutCount)
        } else this.scrollToPosition(0)
    }

    /**
     * Works recursively. A section whose categoryCheckItem.key equals categoryKey is kept whole. A
     * section with a category is also kept if some descendant matches, but its childList is
     * replaced by the matching children and it is marked expanded, which changes the nodes in
     * place. All other nodes are dropped. Example: root A with children B (matching) and C gives
     * [A], where A.childList is [B].
     */
    private fun filterCategoryTree(list: List<BaseNode>?, categoryKey: String): List<BaseNode> {
        val result = mutableListOf<BaseNode>()
        if (list == null) {
            return result
        }
        for (node in list) {
            if (node is CategoryCheckItemSection) {
                val nodeCategory = node.categoryCheckItem.category
                val nodeCategoryKey = node.categoryCheckItem.key
                if (nodeCategory != null && nodeCategoryKey == categoryKey) {
                    result.add(node)
                    continue
                }
                if (nodeCategory != null) {
                    val filterList = filterCategoryTree(node.childList, categoryKey)
                    if (filterList.isNotEmpty()) {
                        node.childList = filterList
                        node.isExpanded = true
                        result.add(node)
                    }
                }
            }
        }

        return result
    }

    /**
     * Logs the error and dismisses the dialog, so a failed build does not leave the loading dialog
     * on screen.
     */
    private object ErrorHandler : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
            LoadingDialog.getInstance().dismiss()
        }
    }
    //endregion

    //region private 方法
    private fun scrollToPosition(position: Int) {
        // Layout positions of the first and last attached rows, which make up the visible window
        // the target is compared against.
        val startPosition = viewBinding.rvCategory.getChildLayoutPosition(viewBinding.rvCategory.getChildAt(0))
        val endPosition = viewBinding.rvCategory.getChildLayoutPosition(viewBinding.rvCategory.getChildAt(viewBinding.rvCategory.childCount - 1))
        // Three cases. Above the window, a smooth scroll brings the row to the top. Inside the
        // window, the list scrolls by the row's top offset. Example: rows 10 to 18 are visible and
        // the target is 14, so movePosition is 4 and the list scrolls by child 4's top. Below the
        // window, the row only reaches the bottom, so a second pass is queued.
        when {
            position < startPosition -> viewBinding.rvCategory.smoothScrollToPosition(position)
            position <= endPosition -> {
                val movePosition = position - startPosition
                if (movePosition < 0 || movePosition >= viewBinding.rvCategory.childCount) {
                    return
                }
                val top = viewBinding.rvCategory.getChildAt(movePosition).top
                viewBinding.rvCategory.smoothScrollBy(0, top)
            }
            else -> {
                viewBinding.rvCategory.smoothScrollToPosition(position)
                scrollTargetPosition = position
                isScrollPending = true
            }
        }
    }

    //endregion

    //region Fragment 生命周期
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When the view is recreated, for example on return from the back stack, the cached view
        // is reused, so observers are not added twice and the data is not loaded again.
        if (rootView == null) {
            viewBinding = TreeSingleCategorySelectBinding.inflate(inflater)
            rootView = viewBinding.root

            observeLoading()
            setupAdapter()
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //endregion
}
