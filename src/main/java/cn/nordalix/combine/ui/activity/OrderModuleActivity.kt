/*
 * Lets the user arrange module titles between two lists. The upper list is a draggable joined list
 * (mJoinAdapter in rv_list) in which pinned rows stay ahead of unpinned ones; the lower list
 * (mAuthorizedAdapter in rv_list_reverse) does not scroll by itself. Adding, removing, pinning and
 * dragging each change the adapter data first, then pass the joined list to the presenter and set
 * RESULT_OK so the caller started through start can see a change. A throttled search box refills
 * both lists from the presenter on a background thread.
 */
package cn.nordalix.combine.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import common.base.util.ui.StorageInfo
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.presenter.module.ModuleOrderPresenter
import cn.nordalix.combine.biz.presenter.module.ModuleOrderView
import cn.nordalix.combine.biz.presenter.module.ModuleTitlePresenter
import cn.nordalix.combine.constant.RequestCodes
import cn.nordalix.combine.entity.ModuleTitleBO
import cn.nordalix.combine.adapter.ProjectReverseAdapter
import cn.nordalix.combine.adapter.ProjectDragAdapter
import cn.nordalix.widget.activity.TitleActivity
import cn.nordalix.widget.recyclerview.DividerItemDecoration
import com.chad.library.adapter.base.listener.OnItemDragListener
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.combine_activity_order_module.*

open class OrderModuleActivity : TitleActivity(), ModuleOrderView {

    // Open so subclasses can replace it; onCreate assigns it before initViews wires up the
    // listeners that call it.
    open lateinit var mPresenter: ModuleOrderPresenter

    private lateinit var mJoinAdapter: ProjectDragAdapter
    private lateinit var mAuthorizedAdapter: ProjectReverseAdapter
    // Captured when a drag starts and read by reorderJoinItem when the drag ends; it stays null
    // until the first drag.
    private var selectedModule: ModuleTitleBO? = null
    // Holds the search subscription so onDestroy can dispose of it.
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    // Becomes true on the first non-empty text and is never reset, so the initial empty emission
    // is ignored but clearing the box later restores the full lists.
    private var searching = false

    override fun isStatisticsDisabled() = false

    private fun initViews() {
        // Text changes are sampled on the main thread once per 800 ms window, so quickly typing
        // "abc" gives a single lookup for "abc".
        com.jakewharton.rxbinding2.widget.RxTextView.textChanges(et_search)
                .subscribeOn(AndroidSchedulers.mainThread())
                .throttleLast(800, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .filter {
                    if (it.isNotEmpty()) {
                        searching = true
                    }
                    if (!searching) {
                        return@filter false
                    }
                    // The join adapter receives the raw text as its keyword, while the other
                    // adapter only receives a highlight flag.
                    mJoinAdapter.keyword = it.toString()
                    mAuthorizedAdapter.setHighlighted(!TextUtils.isEmpty(it.toString()))
                    // Empty text after a search reloads both lists synchronously with "" and stops
                    // here, so no background lookup runs for it.
                    if (it.isEmpty()) {
                        showFilteredTitles(mPresenter.filterModuleTitles(""))
                        showOrderedTitles(mPresenter.searchModuleTitles(""))
                        return@filter false
                    }
                    return@filter true
                }
                .observeOn(Schedulers.io())
                .switchMap {
                    val keyword = it.toString().toUpperCase()
                    val projects = mPresenter.filterModuleTitles(keyword)
                    val members = mPresenter.searchModuleTitles(keyword)

                    // The first list goes to the joined list and the second to the lower list.
                    return@switchMap Observable.just(Pair(projects, members))
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Pair<List<ModuleTitleBO>, List<ModuleTitleBO>>> {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(pair: Pair<List<ModuleTitleBO>, List<ModuleTitleBO>>) {
                        showFilteredTitles(pair.first)
                        showOrderedTitles(pair.second)
                    }

                    // An error ends the stream, so text typed after it no longer triggers a
                    // search.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {
                    }
                })
        // Posted so the search field has been measured before its height is passed as one of
        // sv_list's margins.
        et_search.post({
            StorageInfo.setMargins(sv_list, false, 0, 0, et_search.height, 0)
        })
        mJoinAdapter = ProjectDragAdapter(mutableListOf())
        mJoinAdapter.apply {
            addChildClickViewIds(R.id.tv_stick, R.id.iv_delete)
            // Delete sends the row to the lower list, and stick toggles its pin.
            setOnItemChildClickListener { adapter, view, position ->
                adapter as ProjectDragAdapter
                val item = adapter.getItem(position)
                when (view.id) {
                    R.id.iv_delete -> moveJoinToAuthorized(adapter, item, position)
                    R.id.tv_stick -> toggleJoinTop(adapter, item, position)
                }
            }
        }
        rv_list.run {
            addItemDecoration(DividerItemDecoration(this@OrderModuleActivity, DividerItemDecoration.VERTICAL))
            adapter = mJoinAdapter
            layoutManager = LinearLayoutManager(this@OrderModuleActivity)
        }
        mJoinAdapter.run {
            // Rows are dragged by the iv_exchange handle; the end position goes to
            // reorderJoinItem, which may move the row again to keep pin order.
            draggableModule.run {
                isDragEnabled = true
                isSwipeEnabled = true
                toggleViewId = R.id.iv_exchange
                setOnItemDragListener(object : OnItemDragListener {
                    override fun onItemDragMoving(source: RecyclerView.ViewHolder, from: Int, target: RecyclerView.ViewHolder, to: Int) {
                        // do nothing
                    }
                    override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                        reorderJoinItem(pos)
                    }

                    override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                        selectedModule = getItem(pos)
                    }
                })
            }
        }

        mAuthorizedAdapter = ProjectReverseAdapter(mutableListOf())
        mAuthorizedAdapter.apply {
            addChildClickViewIds(R.id.iv_add)
            setOnItemChildClickListener { adapter, view, position ->
                adapter as ProjectReverseAdapter
                val item = adapter.getItem(position)
                when (view.id) {
                    R.id.iv_add -> moveAuthorizedToJoin(adapter, item, position)
                }
            }
        }
        rv_list_reverse.run {
            adapter = mAuthorizedAdapter
            layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

    }

    // The row is appended to the end of the joined list, and the presenter then gets the whole
    // joined list together with the moved item.
    private fun moveAuthorizedToJoin(adapter: ProjectReverseAdapter, item: ModuleTitleBO, position: Int) {
        adapter.removeAt(position)
        mJoinAdapter.addData(item)
        mPresenter.moveTitleDown(mJoinAdapter.data, item)
        setResult(Activity.RESULT_OK)
    }

    // The pin is cleared before the row moves to the head of the lower list, so a row that is
    // added back starts unpinned.
    private fun moveJoinToAuthorized(adapter: ProjectDragAdapter, item: ModuleTitleBO, position: Int) {
        adapter.removeAt(position)
        item.top = false
        mAuthorizedAdapter.addData(0, item)
        mPresenter.moveTitleUp(mJoinAdapter.data, item)
        setResult(Activity.RESULT_OK)
    }

    // The target index is computed before flipping item.top, so the row still counts under its old
    // state. With [A*, B*, C, D], pinning C at 2 gives newPos 2, so the row is only rebound;
    // unpinning A at 0 gives newPos 1, which yields [B*, A, C, D].
    private fun toggleJoinTop(adapter: ProjectDragAdapter, item: ModuleTitleBO, position: Int) {
        val newTopState = !item.top
        val newPos = getTopInsertIndex(newTopState)
        item.top = newTopState
        if (position == newPos) {
            adapter.setData(position, item)
        } else {
            adapter.removeAt(position)
            adapter.addData(newPos, item)
        }
        mPresenter.updateModuleOrder(mJoinAdapter.data)
        setResult(Activity.RESULT_OK)
    }

    // After a drag the row already sits at `to`, so from equals to; the row moves again only if it
    // crossed the boundary between pinned and unpinned rows.
    private fun reorderJoinItem(to: Int) {
        if (selectedModule == null) return
        val item = selectedModule!!
        val from = to
        //重新计算位置后，如果数据位置发生转换，则更新adapter数据
        val newPos = getNewPositionWhenReorder(item, from)
        if (newPos != from) {
            mJoinAdapter.removeAt(from)
            mJoinAdapter.addData(newPos, item)
        }
        //更新排序
        mPresenter.updateModuleOrder(mJoinAdapter.data)
        setResult(Activity.RESULT_OK)
    }


    // Clamps a dragged row into its own group. If pinned A is dragged from [A*, B*, C, D] to index
    // 3, the list is [B*, C, D, A*], the first unpinned index is 1, and 3 ≥ 1 gives 1, yielding
    // [B*, A*, C, D]. If D is dragged to 0, the list is [D, A*, B*, C], the last pinned index is
    // 2, and 0 ≤ 2 gives 2, yielding [A*, B*, D, C].
    private fun getNewPositionWhenReorder(item: ModuleTitleBO, from: Int): Int {
        var newPos = -1
        if (item.top) {
            //找到第一个未置顶的item
            for ((idx, it) in mJoinAdapter.data.withIndex()) {
                if (!it.top) {
                    newPos = idx
                    break
                }
            }

            return if (newPos == -1) {
                //都是置顶，直接返回from位置
                from
            } else {
                if (from < newPos) {
                    //正常移动到from的位置
                    from
                } else {
                    newPos
                }
            }
        } else {
            //倒序找到最后一个置顶的item
            for (idx in mJoinAdapter.data.indices.reversed()) {
                val it = mJoinAdapter.getItem(idx)
                if (it.top) {
                    newPos = idx
                    break
                }
            }
            return if (newPos == -1) {
                //都不是置顶，直接返回from位置
                from
            } else {
                if (from > newPos) {
                    //正常移动到from的位置
                    from
                } else {
                    newPos
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_order_module)
        setToolbarTitleRes(R.string.combine_adjustment)

        mPresenter = ModuleTitlePresenter(this)
        initViews()
        // Called after initViews, so the adapters that showFilteredTitles and showOrderedTitles
        // write into already exist if the presenter calls back.
        mPresenter.confirmEdit()
        mPresenter.cancelEdit()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes of the search subscription so it stops calling into the presenter and adapters.
        disposables.clear()
    }

    // The adapter gets its own mutable copy of the list.
    override fun showFilteredTitles(list: List<ModuleTitleBO>) {
        mJoinAdapter.setList(list.toMutableList())
    }

    override fun showOrderedTitles(list: List<ModuleTitleBO>) {
        mAuthorizedAdapter.setList(list.toMutableList())
    }

    // When pinning, returns the first unpinned index; when unpinning, returns the slot just before
    // it; if every row is pinned, returns lastIndex. For example, unpinning A in [A*, B*, C*]
    // gives 2, which yields [B*, C*, A].
    private fun getTopInsertIndex(topState: Boolean): Int {
        for ((idx, it) in mJoinAdapter.data.withIndex()) {
            if (!it.top) {

                return if (topState) {
                    idx
                } else {
                    if (idx == 0) {
                        0
                    } else {
                        idx - 1
                    }
                }
            }
        }
        return mJoinAdapter.data.lastIndex
    }

    companion object {
        /**
         * Started for a result with the module-order request code, and any edit made here sets
         * RESULT_OK.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, OrderModuleActivity::class.java)
            activity.startActivityForResult(intent, RequestCodes.getOrderModuleRequestCode())
        }
    }
}
