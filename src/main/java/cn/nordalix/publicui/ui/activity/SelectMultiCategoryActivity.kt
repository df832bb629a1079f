/*
 * Lets the user check several categories in a tree list and returns the checked keys to the caller
 * as the activity result. All of its behaviour comes from intent extras, each read lazily on first
 * use. On creation it sets up the list and observes the view model's loading flag and sections. It
 * then either syncs categories over the network first or loads them straight away. Loading builds
 * the nodes on an io thread and hands them to the adapter on the main thread. The select-all row,
 * the reset button and the adapter's change listener keep the checkbox and the adapter's checked
 * state in step.
 */
package cn.nordalix.publicui.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.bizcore.entity.biz.CategoryCheckItemSection
import cn.nordalix.publicui.R
import cn.nordalix.publicui.binding.SelectMultiCategoryBinding
import cn.nordalix.publicui.ui.adapter.CategoryCheckAdapter
import cn.nordalix.publicui.vm.SelectMultiCategoryViewModel
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.gesture.ImageLoadScrollListener
import cn.nordalix.widget.recyclerview.DividerItemDecoration
import com.chad.library.adapter.base.entity.node.BaseNode
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import common.base.constant.BizConstant
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SelectMultiCategoryActivity : BaseTitleActivity() {
    private lateinit var viewBinding: SelectMultiCategoryBinding

    /**
     * ViewModelProviders.of(this) scopes the view model to this activity, and lazy defers the
     * lookup until the activity is ready to provide it.
     */
    private val viewModel by lazy { ViewModelProviders.of(this).get(SelectMultiCategoryViewModel::class.java) }

    /**
     * A missing extra becomes an empty string, and that value reaches both syncCategories and
     * loadCategoryKeys.
     */
    private val rootCategoryIds by lazy {
        intent.getStringExtra("CATEGORY_IDS") ?: ""
    }

    /**
     * Passed to the adapter's constructor and defaults to true when the extra is absent.
     */
    private val isSelectLeafOnly by lazy {
        intent.getBooleanExtra("IS_SELECT_LEAF_ONLY", true)
    }

    private val isCanSelectAll by lazy {
        intent.getBooleanExtra("IS_CAN_SELECT_ALL", false)
    }

    private val isCanRest by lazy {
        intent.getBooleanExtra("IS_CAN_RESET", false)
    }

    private val isShowCategoryOnly by lazy {
        intent.getBooleanExtra("IS_SHOW_CATEGORY_ONLY", false)
    }

    /**
     * Decides in initViews whether a network sync must finish before the local load runs.
     */
    private val mNeedNetwork by lazy {
        intent.getBooleanExtra("NEED_NETWORK", false)
    }

    /**
     * Both this and groupId fall back to the BizConstant invalid values and are only used by
     * syncCategories.
     */
    private val categoryCls by lazy {
        intent.getIntExtra("CATEGORY_CLS", BizConstant.INTEGER_INVALID_NUMBER)
    }

    private val groupId by lazy {
        intent.getLongExtra("GROUP_ID", BizConstant.LONG_INVALID_NUMBER)
    }

    // Falls back to the keys under the root categories when none were passed in
    private val categoryKeys: List<String>
        get() {
            // Being a getter rather than lazy, every read re-reads the extra and may call
            // loadCategoryKeys again. loadCategories reads it inside the io-thread block, so that
            // lookup runs off the main thread.
            val categoryKeys = intent.getStringArrayListExtra("CATEGORY_KEY_ARRAY_LIST") ?: ArrayList()
            return if (categoryKeys.isEmpty()) {
                viewModel.loadCategoryKeys(rootCategoryIds)
            } else {
                categoryKeys
            }
        }

    private lateinit var categoryCheckItemNodeAdapter: CategoryCheckAdapter

    private val pageTitle by lazy() {
        intent.getStringExtra("TITLE") ?: ""
    }

    /**
     * May be null when the extra is missing, and is passed on unchanged to
     * selectHistoryCategories.
     */
    private val historyCategoryKeyList by lazy {
        intent.getStringArrayListExtra("HISTORY_CATEGORY_KEY_ARRAY_LIST")
    }

    private val scrollListener = ImageLoadScrollListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = SelectMultiCategoryBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // Must follow setContentView, because initViews reaches every view through viewBinding.
        initViews()
    }

    private fun initViews() {
        if (!TextUtils.isEmpty(pageTitle)) {
            setToolbarTitleText(pageTitle)
        } else {
            setToolbarTitleRes(R.string.check_item)
        }

        categoryCheckItemNodeAdapter = CategoryCheckAdapter(isSelectLeafOnly)
        viewBinding.rvCategory.adapter = categoryCheckItemNodeAdapter
        viewBinding.rvCategory.layoutManager = LinearLayoutManager(this)
        val decorationStyle = DividerItemDecoration.defaultOrientation
        val decoration = DividerItemDecoration(this, decorationStyle)
        decoration.apply {
            leftPadding = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
            rightPadding = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
        }

        viewBinding.rvCategory.addItemDecoration(decoration)

        viewBinding.rvCategory.addOnScrollListener(scrollListener)
        // Drives the shared LoadingDialog singleton, which loadCategories also shows and dismisses
        // directly.
        viewModel.loading.observe(this, Observer {
            if (it) {
                LoadingDialog.getInstance().show(this)
            } else {
                LoadingDialog.getInstance().dismiss()
            }
        })

        // Null or empty section lists are ignored, so markChecked only ever receives non-empty
        // data.
        viewModel.categorySections.observe(this, Observer<List<CategoryCheckItemSection>> {
            if (!ListUtils.isEmpty(it)) {
                categoryCheckItemNodeAdapter.markChecked(it)
            }
        })

        // With a network sync, the local load is passed as the callback, so the list stays empty
        // until the sync invokes it.
        if (mNeedNetwork) {
            viewModel.syncCategories(this, categoryCls, groupId, rootCategoryIds) {
                loadCategories()
            }
        } else {
            loadCategories()
        }

        categoryCheckItemNodeAdapter.setDataChangedListener(object : CategoryCheckAdapter.OnDataChangedListener {
            override fun onDataChanged() {
                viewBinding.cbSelectAll.isChecked = categoryCheckItemNodeAdapter.isAllChecked()
            }
        })

        viewBinding.btnConfirm.setOnClickListener { confirmSelection() }

        if (!isCanSelectAll) {
            viewBinding.llSelectAll.visibility = View.GONE
        } else {

            viewBinding.llSelectAll.visibility = View.VISIBLE
            viewBinding.cbSelectAll.buttonDrawable = resources.getDrawable(R.drawable.base_custom_indeterminate_check_box)
            viewBinding.llSelectAll.setOnClickListener {
                // The new state is the inverse of the box's current state and is written to both
                // the adapter and the box, so the two stay equal.
                val selectAll = !viewBinding.cbSelectAll.isChecked
                categoryCheckItemNodeAdapter.setAllChecked(selectAll)
                viewBinding.cbSelectAll.isChecked = selectAll
            }
            viewBinding.cbSelectAll.run {
                setOnStateChangedListener { checkBox, state ->
                    if (!checkBox.isPressed()) {
                        // Changes that are not user presses stop here, so programmatic isChecked
                        // writes from onDataChanged or after loading never loop back into
                        // setAllChecked.
                        return@setOnStateChangedListener
                    }
                    // A null state is skipped, and the adapter is only updated when the new state
                    // differs from what isAllChecked already reports.
                    if (state != null && state != categoryCheckItemNodeAdapter.isAllChecked()) {
                        categoryCheckItemNodeAdapter.setAllChecked(state)
                    }
                }
            }
        }

        if (isCanRest) {
            viewBinding.btnReset.visibility = View.VISIBLE
            viewBinding.btnReset.setOnClickListener {
                categoryCheckItemNodeAdapter.clearSelection()

            }
        } else {
            viewBinding.btnReset.visibility = View.GONE
        }
    }

    private fun loadCategories() {
        val observable = Observable.create(ObservableOnSubscribe<List<BaseNode>> { emitter ->
            val list = viewModel.searchCategorySections(isShowCategoryOnly, categoryKeys, null)
            // History keys are applied to the list before it is emitted, so the adapter receives
            // the list with them already applied.
            viewModel.selectHistoryCategories(isCanSelectAll, historyCategoryKeyList, list)
            // Only one onNext is sent and no onComplete, and an exception thrown in this block
            // reaches the error consumer below.
            emitter.onNext(list)
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // Binding to the activity lifecycle ends the subscription at the matching lifecycle event,
        // so the callbacks stop touching views once the activity goes away.
        observable.bindToLifecycle(this)
                .doOnSubscribe { LoadingDialog.getInstance().show(this@SelectMultiCategoryActivity) }
                .subscribe({
                    categoryCheckItemNodeAdapter.setList(it)
                    // Syncs the box directly once the new list is in place.
                    viewBinding.cbSelectAll.isChecked = categoryCheckItemNodeAdapter.isAllChecked()
                    LoadingDialog.getInstance().dismiss()
                }, {
                    it.printStackTrace()
                    // The failure path also dismisses the dialog, so it does not stay open after
                    // an error; the adapter keeps its previous list.
                    LoadingDialog.getInstance().dismiss()
                })
    }

    private fun confirmSelection() {
        val intent = Intent()
        val bundle = Bundle()
        // Uses the same key as the incoming key list, so a caller can pass this result straight
        // back in as CATEGORY_KEY_ARRAY_LIST.
        bundle.putStringArrayList("CATEGORY_KEY_ARRAY_LIST", categoryCheckItemNodeAdapter.getCheckedKeys())
        intent.putExtras(bundle)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun isStatisticsDisabled() = false
}
