/*
 * Shows category and check-item sections in a RecyclerView and reports taps to a listener.
 * newInstance stores the display options in the fragment arguments and sets the view model and
 * listener directly on the fragment. The lazy properties read those arguments back on first use.
 * onCreateView builds the view once, then setupRecyclerView attaches the adapter and calls
 * loadCheckItems. That method fetches sections from the view model on an IO thread and shows a
 * loading dialog until completion or error. A tap moves the adapter's highlighted category path
 * and check item to the tapped entry.
 */
package cn.nordalix.publicui.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import cn.nordalix.bizcore.entity.biz.CascadeCategoryCheckItemSection
import cn.nordalix.bizcore.entity.biz.CategoryCheckItemNode
import cn.nordalix.publicui.R
import cn.nordalix.publicui.binding.CascadeCategoryBinding
import cn.nordalix.publicui.ui.adapter.CascadeCategoryAdapter
import cn.nordalix.publicui.vm.CascadeCategoryViewModelBase
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.fragment.BaseFragment

import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class CascadeCategoryFragment : BaseFragment() {

    private lateinit var binding: CascadeCategoryBinding
    private var rootView: View? = null

    private var listener: OnCheckItemSelectedListener? = null

    private var adapter: CascadeCategoryAdapter? = null

    private var viewModel: CascadeCategoryViewModelBase? = null

    // Cache of looked-up views, cleared when the view is destroyed
    private var cachedViews: HashMap<Int, View>? = null

    /**
     * Null when there are no arguments or the key is absent, and passed to the view model as it
     * is.
     */
    private val filterCheckItemKeyList: ArrayList<String>? by lazy {
        arguments?.getStringArrayList("FILTER_CHECK_ITEM_KEY_LIST")
    }
    private val isShowCategoryOnly: Boolean by lazy {
        arguments?.getBoolean("IS_SHOW_CATEGORY_ONLY", false) ?: false
    }
    private val rootCategoryKeyList: ArrayList<String> by lazy {
        arguments?.getStringArrayList("CATEGORY_KEY_ARRAY_LIST") ?: arrayListOf()
    }
    private val currentCategoryKeyList: ArrayList<String> by lazy {
        arguments?.getStringArrayList("CATEGORY_KEY") ?: arrayListOf()
    }
    /**
     * An empty string when the argument is missing, so no check item matches at first.
     */
    private val currentCheckItemKey: String by lazy {
        arguments?.getString("CHECK_ITEM_KEY") ?: ""
    }
    private val fatherKey: String by lazy {
        arguments?.getString("KEY") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is kept across view recreation, so inflation, initViews and setupRecyclerView
        // run only on the first call, and later calls return the same view.
        if (rootView == null) {
            binding = CascadeCategoryBinding.inflate(inflater)
            rootView = binding.root
            initViews()
            setupRecyclerView()
        }
        return rootView
    }

    private fun initViews() {
    }

    private fun setupRecyclerView() {
        adapter = CascadeCategoryAdapter(arrayListOf(), currentCategoryKeyList, currentCheckItemKey)
        // Each tap is throttled. The listener hears of the tap before the highlight changes, and a
        // null category key is looked up as an empty string.
        adapter?.setOnItemClickListener { _, _, index ->
            if (ClickThrottle.isFastClick()) {
                return@setOnItemClickListener
            }
            // The nullable cast accepts a null entry but still throws if the item at index is of
            // another type.
            val section = adapter?.data?.get(index) as CascadeCategoryCheckItemSection?
            val categoryCheckItem = section?.categoryCheckItem
            listener?.onCheckItemSelected(categoryCheckItem)
            adapter?.setCurrentCategoryKeyList(viewModel?.getCategoryPathKeys(categoryCheckItem?.category?.key
                    ?: "") ?: arrayListOf())
            adapter?.setCurrentCheckItemKey(categoryCheckItem?.checkItem?.key ?: "")
            // The whole list is redrawn because both the old and the new highlighted rows may
            // change.
            adapter?.notifyDataSetChanged()
        }
        adapter?.let {
            it.setEmptyView(View.inflate(context, R.layout.base_layout_empty_data, null))
        }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // Loading starts only after the adapter is attached, so setNewData fills the list that is
        // on screen.
        loadCheckItems()
    }

    private fun loadCheckItems() {
        // Subscribed on the main thread, so doOnSubscribe shows the dialog there while the view
        // model call runs on the IO scheduler.
        Observable.create<List<CascadeCategoryCheckItemSection>> {
            viewModel?.let { viewModel ->
                val sections = viewModel.getCascadeCategorySections(isShowCategoryOnly, rootCategoryKeyList, filterCheckItemKeyList, fatherKey)
                // When the view model or its result is null, nothing is emitted, and the adapter
                // keeps its empty data and shows the empty view.
                sections?.let { sectionList ->
                    it.onNext(sectionList)
                }
            }
            // Completion is always signalled after a successful fetch, and the completion callback
            // dismisses the loading dialog.
            it.onComplete()
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(this)
                .doOnSubscribe { LoadingDialog.getInstance().show(context) }
                .subscribe({ categoryList ->
                    adapter?.setNewData(categoryList.toMutableList())
                }, ErrorConsumer(), {
                    // Dismissed on completion, after any new data is in the adapter.
                    LoadingDialog.getInstance().dismiss()
                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    fun clearCachedViews() {
        cachedViews?.clear()
    }

    /**
     * After an error, onComplete is not delivered, so this consumer must dismiss the dialog
     * itself.
     */
    private class ErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
            LoadingDialog.getInstance().dismiss()
        }
    }

    interface OnCheckItemSelectedListener {
        /**
         * The node may be null when the tapped section carries none.
         */
        fun onCheckItemSelected(categoryCheckItem: CategoryCheckItemNode?)
    }


    companion object {
        private val TAG = CascadeCategoryFragment::class.java.simpleName
        /**
         * The keys written here must match the ones read by the lazy properties. The listener and
         * view model are held as fields and are not stored in the Bundle.
         */
        fun newInstance(viewModel: CascadeCategoryViewModelBase, listener: OnCheckItemSelectedListener?,
                        showCategoryOnly: Boolean, currentCategoryKeyList: ArrayList<String>,
                        currentCheckItemKey: String, fatherKey: String, rootCategoryKeyList: ArrayList<String>,
                        filterCheckItemKey: java.util.ArrayList<String>?): CascadeCategoryFragment {
            val fragment = CascadeCategoryFragment()
            val arg = Bundle()
            arg.putBoolean("IS_SHOW_CATEGORY_ONLY", showCategoryOnly)
            arg.putStringArrayList("CATEGORY_KEY", currentCategoryKeyList)
            arg.putString("CHECK_ITEM_KEY", currentCheckItemKey)
            arg.putString("KEY", fatherKey)
            arg.putStringArrayList("CATEGORY_KEY_ARRAY_LIST", rootCategoryKeyList)
            arg.putStringArrayList("FILTER_CHECK_ITEM_KEY_LIST", filterCheckItemKey)
            fragment.arguments = arg
            fragment.listener = listener
            fragment.viewModel = viewModel
            return fragment
        }
    }
}
