/*
 * Builds a row of status chips from the current module's job info and reports the chosen status
 * key to `onDataChangedListener`. The constructor maps each numeric `filter_status` code to an
 * `IssueStatusEnum` value and labels it with the server-provided `paperwork` text. The status-0
 * entry (ALL) goes to the front, so position 0 is the fallback selection. A tap on the selected
 * chip goes back to position 0 and reports `ALL.key`, while a tap on any other chip selects it and
 * reports that chip's key. `syncSelection` lets a caller push `selectedKey` into the chips without
 * firing the listener.
 */
package cn.nordalix.collaboration.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.building.cache.CollaborationJobInfoProvider
import cn.nordalix.collaboration.entity.enumeration.IssueStatusEnum
import cn.nordalix.widget.R as WidgetR
import cn.nordalix.widget.adapter.ChoiceState
import cn.nordalix.widget.gesture.GestureHelper
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration

class StatusFilterView : LinearLayout {
    private var viewCache: HashMap<Int, View?>? = null
    private var onDataChangedListener: OnDataChangedListener? = null


    private var mNodeList: MutableList<IssueStatusEnum> = mutableListOf()
    private var mAdapter: ChoiceState<IssueStatusEnum>? = null
    @JvmField
    var selectedKey: Int? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = inflate(context, R.layout.collaboration_view_issue_filter_view, this)
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(resources.getColor(R.color.theme_widget_background))
        var allStatus: IssueStatusEnum? = null
        // Codes outside -1..9 map to null and are skipped, so unknown statuses never become chips.
        // If the provider returns no info or no `filter_status`, the list stays empty.
        CollaborationJobInfoProvider.getJobClsInfo(CollaborationJobInfoProvider.getModuleSourceId())?.filter_status?.forEach { status ->
            val statusEnum = when (status.status) {
                -1 -> {
                    IssueStatusEnum.CLOSED
                }
                0 -> {
                    IssueStatusEnum.ALL
                }
                1 -> {
                    IssueStatusEnum.NOT_START
                }
                2 -> {
                    IssueStatusEnum.DOING
                }
                3 -> {
                    IssueStatusEnum.WAIT_AUDIT
                }
                4 -> {
                    IssueStatusEnum.AUDITED
                }
                5 -> {
                    IssueStatusEnum.RECORD
                }
                6 -> {
                    IssueStatusEnum.DONE_ON_TIME
                }
                7 -> {
                    IssueStatusEnum.DONE_DELAY
                }
                8 -> {
                    IssueStatusEnum.NOT_DONE_DELAY
                }
                9 -> {
                    IssueStatusEnum.AUDITING
                }
                else -> {
                    null
                }
            }
            statusEnum?.apply {
                // The chip label comes from `paperwork`, stored in the status object's `value`
                // field, which `getItemText` reads.
                value = status.paperwork
                if (status.status == 0) {
                    // ALL is held back rather than appended, so it can be placed first wherever
                    // code 0 appears. If several code-0 entries arrive, the last one wins.
                    allStatus = statusEnum
                } else {
                    mNodeList.add(statusEnum)
                }
            }
        }
        allStatus?.apply {
            // For example, codes [1, 0, 3] give the list [ALL, NOT_START, WAIT_AUDIT]. Without a
            // code-0 entry, position 0 is simply the first mapped status.
            mNodeList.add(0, allStatus!!)
        }

        mAdapter = object : ChoiceState<IssueStatusEnum>(context, mNodeList) {

            override fun getItemText(position: Int): String {
                return dataList?.get(position)?.value ?: ""
            }

            override fun getItemLayoutId(): Int {
                return R.layout.item_multic_choice_flow2
            }
        }
        val layoutManager = ChipsLayoutManager.newBuilder(context).setOrientation(ChipsLayoutManager.HORIZONTAL).build()

        view?.apply {
            val rvContainer = findViewById<RecyclerView>(R.id.rv_container)
            rvContainer?.apply {
                addItemDecoration(SpacingItemDecoration(resources.getDimensionPixelOffset(WidgetR.dimen.base_common_gap_16),
                        resources.getDimensionPixelOffset(WidgetR.dimen.base_common_gap_16)))
                addOnItemTouchListener(GestureHelper(object : GestureHelper.SingleTapListener {
                    override fun onItemSingleTap(view: View?, position: Int) {
                        // Tapping the chip that is already selected works as a toggle back to
                        // position 0. The reported key is always `ALL.key`, even when position 0
                        // holds some other status.
                        if (mAdapter?.isSelected(position) == true) {
                            // 选中态
                            mAdapter?.selectOnly(0)
                            onDataChangedListener?.onDataChanged(IssueStatusEnum.ALL.key)
                        } else {
                            // The earlier choice is cleared before the tapped chip is selected.
                            // The listener then gets the key read from `mNodeList` at the tapped
                            // position.
                            mAdapter?.clearSelection()
                            mAdapter?.select(position)
                            onDataChangedListener?.onDataChanged(mNodeList[position].key)
                        }
                    }
                }))
                setLayoutManager(layoutManager)
                adapter = mAdapter
            }
        }
        // The initial selection is made without telling the listener, so creating the view sends
        // no event.
        mAdapter?.selectOnly(0)
    }

    fun syncSelection() {
        // Despite its name, this holds the key of the first selected item, not an index, and it is
        // compared directly with `selectedKey`.
        val selectedIndex = mAdapter?.getSelectedItems()?.getOrNull(0)?.key
        // Nothing is reported to `onDataChangedListener` here, so syncing from outside does not
        // call back into the caller.
        if (selectedIndex != selectedKey) {
            // `indexOfFirst` gives -1 when no chip carries `selectedKey`. A key for a status the
            // server did not send therefore falls back to position 0, the same as a null key.
            val position = mNodeList.indexOfFirst { it.key == selectedKey }
            mAdapter?.selectOnly(if (selectedKey != null && position >= 0) position else 0) // default:全部
        }
    }

    fun setCustomName(name: CharSequence?) {
        val nameTv = getCachedView(R.id.tv_title) as TextView
        nameTv.text = name
    }

    // Looks up a child view once and caches it by id
    private fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v: View? = viewCache!![id]
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }
        return v
    }

    fun getMNodeList(): MutableList<IssueStatusEnum> {
        return mNodeList
    }

    fun getMAdapter(): ChoiceState<IssueStatusEnum>? {
        return mAdapter
    }

    fun getOnDataChangedListener(): OnDataChangedListener? {
        return onDataChangedListener
    }

    fun setMNodeList(mNodeList: MutableList<IssueStatusEnum>) {
        // Only the field is replaced and the adapter is not rebuilt. Tap handling and
        // `syncSelection` read keys from the new list from then on.
        this.mNodeList = mNodeList
    }

    fun setMAdapter(mAdapter: ChoiceState<IssueStatusEnum>?) {
        this.mAdapter = mAdapter
    }

    fun setOnDataChangedListener(onDataChangedListener: OnDataChangedListener?) {
        this.onDataChangedListener = onDataChangedListener
    }

    interface OnDataChangedListener {
        /**
         * Receives the chosen status key, or `IssueStatusEnum.ALL.key` when a selected chip is
         * tapped again.
         */
        fun onDataChanged(selectedKey: Int)
    }
}
